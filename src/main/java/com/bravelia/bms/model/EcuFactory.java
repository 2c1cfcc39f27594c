/*
 * Picks a concrete Ecu factory by class name at run time and hands it an Ecu request. The name
 * comes from setFactoryClassName or, if none was set, from the system property named after this
 * class plus ".className". Each request builds a new factory instance by reflection.
 * requestEcuInstanceImpl returns void, so the EcuListener passed in is the only way back for a
 * result.
 */
package com.bravelia.bms.model;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.model.db.ConfigDb;

public abstract class EcuFactory
{
	private static String _factoryClassName;

	public static void requestEcuInstance(CANDriver canDriver, ConfigDb configDb,
										  EcuListener listener, int toolAddress, int ecuAddress,
										  boolean debug, boolean verbose) throws Exception
	{
		// A name, once set, is kept, so the property is read only until it is found; a later
		// setFactoryClassName call still replaces it.
		if (_factoryClassName == null)
		{
			String propName = EcuFactory.class.getName() + ".className";
			String factoryClsName = System.getProperty(propName);

			if (factoryClsName == null)
			{
				throw new Exception("Missing required property: \"" + propName + "\"");
			}

			setFactoryClassName(factoryClsName);
		}

		Class factoryCls = Class.forName(_factoryClassName);
		EcuFactory factory = (EcuFactory) factoryCls.newInstance();

		factory.requestEcuInstanceImpl(canDriver, configDb, listener, toolAddress, ecuAddress, debug, verbose);
	}

	public abstract void requestEcuInstanceImpl(CANDriver canDriver, ConfigDb configDb,
												EcuListener listener, int toolAddress, int ecuAddress,
												boolean debug, boolean verbose);

	/**
	 * Sets the property used to define the concrete ECUFactory instance used.  The
	 * property name is com.bravelia.bms.model.EcuFactory.className
	 *
	 * @param factoryClassName the name of the factory class to be used.
	 */
	public static void setFactoryClassName(String factoryClassName)
	{
		EcuFactory._factoryClassName = factoryClassName;
	}
}
