/*
 * Checked exception that carries only a message string.
 */
package com.bravelia.bms.can;

public class CANConnectionClosedException extends Exception {

	public CANConnectionClosedException(String msg) {
		super(msg);
	}
}
