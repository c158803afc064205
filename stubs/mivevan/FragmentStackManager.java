/* Stand-in for the support library's fragment manager, as the mivevan fragment-state helpers call it: runs what it is handed, nothing more. */
package mivevan;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class FragmentStackManager {

    public static boolean DEBUG = false;

    public static class Host {
        public Fragment fragment;
    }

    public Host host = new Host();

    public final ArrayList<Runnable> pendingActions = new ArrayList<Runnable>();

    public final ArrayList<Transaction> backStack = new ArrayList<Transaction>();

    /**
     * Only sets the fragment's state; the transition arguments and keepActive are not used.
     */
    public void moveToState(Fragment f, int newState, int transit, int transitStyle,
            boolean keepActive) {
        f.mState = newState;
    }

    /**
     * Runs the queued actions in order and clears them. Actions queued while running are run in
     * the same call. Answers whether any ran.
     */
    public boolean execPendingActions() {
        boolean ran = false;
        while (!pendingActions.isEmpty()) {
            ArrayList<Runnable> actions = new ArrayList<Runnable>(pendingActions);
            pendingActions.clear();
            for (Runnable action : actions) {
                action.run();
            }
            ran = true;
        }
        return ran;
    }

    /**
     * Pops the top transaction of the back stack, if there is one, and answers whether it popped.
     * The fragment, name, id and flags are not used.
     */
    public boolean popBackStackState(Fragment fragment, String name, int id, int flags) {
        if (backStack.isEmpty()) {
            return false;
        }
        backStack.remove(backStack.size() - 1);
        return true;
    }
}
