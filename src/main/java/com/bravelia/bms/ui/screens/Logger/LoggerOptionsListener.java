package com.bravelia.bms.ui.screens.Logger;

/**
 * Callback for objects that must react when logger options change.
 */
public interface LoggerOptionsListener {
	
	/**
	 * Notifies the listener that a logger option has been changed.
	 */
	public void notifyOptionsChanged();

}
