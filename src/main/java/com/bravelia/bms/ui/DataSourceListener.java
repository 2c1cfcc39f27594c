package com.bravelia.bms.ui;

/**
 * Told by a data source when its ECU connects or disconnects, and asked to stop its service.
 */
public interface DataSourceListener {

	/**
	 * @param isApplication true if the connected ECU runs its application code
	 */
	public void notifyConnected(boolean isApplication);

	public void notifyDisconnected();

	/**
	 * A request to end the service, separate from the disconnect notice.
	 */
	public void stopService();
}
