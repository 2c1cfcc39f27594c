package com.bravelia.bms.model;

/**
 * Receives the outcome of requests queued through EcuManager.requestEcu.
 */
public interface EcuManagerListener
{
	/**
	 *
	 * Called when an ecu request succeeds
	 *
	 * @param activity the request activity type
	 * @param ecu the ecu which was operated on
	 */
	public void ecuRequestSucceeded(Ecu.Activity activity, Ecu ecu);

	/**
	 *
	 * @param activity the kind of request being made
	 * @param ecuRqstAddress the address requested
	 * @param ex the exception returned by it.
	 */
	public void ecuRequestFailed(Ecu.Activity activity, int ecuRqstAddress, Exception ex);
	
}
