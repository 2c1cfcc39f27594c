package com.sellafen.util.gui.table;

/**
 * Filters rows by a row object whose type is left to the implementor.
 */
public interface TableFilter {
	/**
	 * returns a boolean flag indicating whether or not the row represented by the specified <code>TableRow</code> should be visible.
	 * @param tableRow the object for which the filter will test.
	 */
	public boolean isRowVisible(Object tableRow);
}
