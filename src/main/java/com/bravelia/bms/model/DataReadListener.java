package com.bravelia.bms.model;

/**
 * Adds a success callback to the failure callback inherited from InterfaceListener.
 */
public interface DataReadListener extends InterfaceListener
{
	/**
	 * Called if a read request succeeds.
	 * @param dataName the name of the data requested
	 * @param value the data requested
	 * @param requestID the ID for the request
	 */
	void readRequestSucceeded(String dataName, DataValue value, int requestID);
}
