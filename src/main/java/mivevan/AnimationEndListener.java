/*
 * When a fragment's exit animation ends, clears the fragment's animating marker and asks the
 * manager to move it to the state it was waiting to reach; start and repeat events do nothing.
 */
package mivevan;

import android.support.v4.app.Fragment;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final FragmentStackManager manager;
    final Fragment fragment;
    
    AnimationEndListener(FragmentStackManager manager, Fragment fragment) {
        this.manager = manager;
        this.fragment = fragment;
    }

    public void onAnimationEnd(Animation animation) {
        
        // finish the pending state change once the animation is over
        if (fragment.mAnimatingAway != null) {
            fragment.mAnimatingAway = null;
            manager.moveToState(fragment, fragment.mStateAfterAnimating,
                    0, 0, false);
        }
    }

    public void onAnimationRepeat(Animation animation) {
       
    }

    public void onAnimationStart(Animation animation) {
     
    }
}
