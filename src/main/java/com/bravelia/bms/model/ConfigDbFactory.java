package com.bravelia.bms.model;

import com.bravelia.bms.model.db.ConfigDb;

/**
 * Creates instances of classes implementing the ConfigDb interface.
 *
 * Use the system property "com.bravelia.bms.model.ConfigDbFactory.className" to set the
 * concrete factory class which will be used.
 */
public abstract class ConfigDbFactory
{
	/**
	 * Set either from the system property on first use or by setFactoryClassName; after that the
	 * property is not read again.
	 */
	private static String _factoryClassName;

	/**
	 * Creates a configuration DB using the configured concrete factory.
	 *
	 * @param includeDevBuilds passed on to the concrete factory
	 * @return ConfigDb instance containing the requested configuration DB.
	 * @throws Exception if the factory class property is missing or the factory cannot be created
	 */
	public static ConfigDb getConfigDb(boolean includeDevBuilds) throws Exception
	{
		//make sure that we know which concrete factory to pick up
		if (_factoryClassName == null)
		{
			// The property name is this class's fully qualified name plus ".className".
			String propName = ConfigDbFactory.class.getName() + ".className";
			String factoryClsName = System.getProperty(propName);

			if (factoryClsName == null)
			{
				throw new Exception("Missing required property: \"" + propName + "\"");
			}

			// The name is cached here, so later changes to the system property have no effect
			// unless setFactoryClassName is called.
			ConfigDbFactory.setFactoryClassName(factoryClsName);
		}

		// A new factory instance is created on every call, so the concrete factory needs a public
		// no-argument constructor and must not keep state between calls.
		Class factoryCls = Class.forName(_factoryClassName);
		ConfigDbFactory factory = (ConfigDbFactory) factoryCls.newInstance();

		return factory.getConfigDbImpl(includeDevBuilds);
	}

	/**
	 * Each subclass must implement this method to build a configuration DB.
	 */
	protected abstract ConfigDb getConfigDbImpl(boolean includeDevBuilds) throws Exception;

	/**
	 * Sets the property used to define the concrete ConfigDbFactory instance used.  The
	 * property name is com.bravelia.bms.model.ConfigDbFactory.className.
	 *
	 * @param factoryClassName the name of the factory class to be used.
	 */
	public static void setFactoryClassName(String factoryClassName)
	{
		// Setting null makes the next getConfigDb call read the system property again.
		ConfigDbFactory._factoryClassName = factoryClassName;
	}
}
