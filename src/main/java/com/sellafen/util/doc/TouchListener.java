package com.sellafen.util.doc;

/**
 * Receives touch notifications for LogicalNode changes.
 */
public interface TouchListener {

	/**
	 * Uniquely identifies a "touch change" that you wish to have
	 * ignored.  A "touch change" is a change in any
	 * part of a LogicalNode that is encompassed by a given
	 * touch notification.
	 */
	public String getChangeID();

	/**
	 * Tells listener that a touch event has been dispatched.
	 */
	public void touched(TouchEvent event);
}
