/*
 * Unchecked exception that carries only a message; Ecu.getConfigParamValue declares it.
 */
package com.bravelia.bms.model;

public class EcuConfigurationException extends RuntimeException
{
	public EcuConfigurationException(String msg)
	{
		super(msg);
	}

}
