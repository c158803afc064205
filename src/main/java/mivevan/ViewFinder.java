/*
 * Interface for looking up a view by its integer id.
 */
package mivevan;

import android.view.View;

	public interface ViewFinder {
    public View findViewById(int id);
}
