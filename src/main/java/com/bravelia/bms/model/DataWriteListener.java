package com.bravelia.bms.model;

/**
 * On success only the data name is reported; there is no value or request ID.
 */
public interface DataWriteListener extends InterfaceListener
{
	/**
	 * Called if a write request succeeds.
	 * @param dataName the name of the data requested
	 */
	public void writeRequestSucceeded(String dataName);
}
