/*
 * Checked exception that carries only a caller-supplied message, passed unchanged to Exception.
 */
package com.sellafen.util.gui.table;

public class NotComparableException extends Exception {
	public NotComparableException(String message) {
		super(message);
	}
}
