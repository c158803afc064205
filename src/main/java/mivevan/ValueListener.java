/*
 * Callback that ValueChangeNotifier calls with each changed value.
 */
package mivevan;

public interface ValueListener {
	void onValueChanged(int value);
}
