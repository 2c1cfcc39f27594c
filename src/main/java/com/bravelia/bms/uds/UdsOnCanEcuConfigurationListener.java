/*
 * Callback pair reporting whether a UdsOnCanEcu finished or failed retrieving its configuration.
 */
package com.bravelia.bms.uds;

public interface UdsOnCanEcuConfigurationListener
{
	
	public void ecuConfigurationComplete(UdsOnCanEcu ecu);	

	public void ecuConfigurationFailed(UdsOnCanEcu ecu, Exception ex);	
	
}
