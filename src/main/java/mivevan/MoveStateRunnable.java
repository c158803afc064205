/*
 * Runnable that, when run, pops back stack state for its manager's host fragment, passing no name
 * and the stored transition and style.
 */
package mivevan;

class MoveStateRunnable implements Runnable {
    final FragmentStackManager manager;
    final int transit;
    final int transitStyle;
    
    MoveStateRunnable(FragmentStackManager manager, int transit, int transitStyle) {
        this.manager = manager;
        this.transit = transit;
        this.transitStyle = transitStyle;
    }
    
    public void run() {
    	manager.popBackStackState(manager.host.fragment, null, transit, transitStyle);
    }
}
