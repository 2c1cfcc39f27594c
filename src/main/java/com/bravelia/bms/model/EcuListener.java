/*
 * Callback for Ecu requests; failures arrive through the inherited requestFailed.
 */
package com.bravelia.bms.model;

public interface EcuListener extends InterfaceListener
{
	public void requestSucceeded(Ecu ecu);
}
