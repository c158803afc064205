package mivevan;

import java.util.ArrayList;

/**
 * Hands a changed value, such as the lives left, to every screen that listens for it.
 */
public class ValueChangeNotifier {

	private static ValueChangeNotifier instance;
	private final ArrayList<ValueListener> listeners = new ArrayList<ValueListener>();

	/**
	 * Synchronized so two threads cannot create two instances.
	 */
	public static synchronized ValueChangeNotifier getInstance() {
		if (instance == null) {
			instance = new ValueChangeNotifier();
		}
		return instance;
	}

	public void addListener(ValueListener listener) {
		// Duplicates are kept and notified twice; removeListener takes off one copy.
		listeners.add(listener);
	}

	public void removeListener(ValueListener listener) {
		listeners.remove(listener);
	}

	public void notifyValueChanged(int value) {
		// Listeners must not add or remove listeners from onValueChanged, as the list is iterated
		// directly.
		for (ValueListener listener : listeners) {
			listener.onValueChanged(value);
		}
	}
}
