package com.bravelia.bms.ui.screens.Logger;

/**
 * Callback for objects that must react when the local date changes.
 */
public interface MidnightTimerListener {

	/**
	 * Notifies the listener, on the event dispatch thread, that midnight has passed.
	 */
	public void notifyMidnight();

}
