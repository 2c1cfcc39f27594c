package com.bravelia.bms.ui;

/**
 * The kinds of listener a data source holds, one of each kind.
 */
public enum DataSourceType {
	/**
	 * The only kind; it keys the listener in add and get calls.
	 */
	SERVICE_TOOL_LOGGER
}
