package mivevan;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.meldenex.candycrack.utils.AnimalFaces;

public interface AnimalFaces2 {
	String []gameOverMessages={"Oh!!! ","Wanna try again? "};
	String []almostMessages={"Oops...","You almost made it "};
	// each face is a pair of drawable resource ids
	AnimalFaces[] faces={
		 new AnimalFaces(2130837514, 2130837515),
		 new AnimalFaces(2130837581, 2130837582),
		 new AnimalFaces(2130837555, 2130837556),
		 new AnimalFaces(2130837509, 2130837510),
		 new AnimalFaces(2130837592, 2130837593)
	 };
	int[] powerFaceIds={2130837584, 2130837552, 2130837525};
	/**
	 * One shared animation instance; it grows the view to 104% and back around the view's own
	 * centre (pivot 0.5, 0.5 relative to self).
	 */
	ScaleAnimation pulseAnimation=new ScaleAnimation(1.0f, 1.04f,1.0f,1.04f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
	
}
