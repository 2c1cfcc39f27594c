package com.bravelia.bms.model;

/**
 * Common failure callback shared by the read, write and Ecu listeners.
 */
public interface InterfaceListener
{
	/**
	 * Called if a HMI request fails.
	 * @param activity the activity of the failed request
	 * @param dataName the name of the data involved in the failed request
	 * @param ex an exception
	 */
	public void requestFailed(Ecu.Activity activity, String dataName, Exception ex);
}
