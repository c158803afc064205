/*
 * Runnable that flushes a FragmentStackManager's pending actions when run, so the flush can be
 * posted and done later.
 */
package mivevan;

class CommitRunnable implements Runnable {
    final FragmentStackManager manager;
    
    CommitRunnable(FragmentStackManager manager) {
        this.manager = manager;
    }
    
    public void run() {
        manager.execPendingActions();
    }
}
