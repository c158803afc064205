/*
 * Abstract API for starting transactions, flushing pending ones, finding a fragment by tag and
 * popping the back stack by index and flags.
 */
package mivevan;

import android.support.v4.app.Fragment;

public abstract class FragmentManager
{
    public abstract Transaction beginTransaction();

    public abstract boolean executePendingTransactions();

    public abstract Fragment findFragmentByTag(String tag);

    public abstract void popBackStack(int index, int flags);
	
}
