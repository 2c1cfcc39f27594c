package com.sellafen.util.system;

import java.util.Properties;

/**
 * A <code>Properties</code> object which throws a
 * {@link ConfigurationException} if the requested property value is not found.
 */
public class RequiredProperties extends Properties {

    public String getRequiredProperty(String key)
            throws ConfigurationException {
        String value = getProperty(key);
        // A key present in the defaults table counts as found, because getProperty falls back to
        // it.
        if (value == null) {
            throw new ConfigurationException("Property '" + key
                    + "' not found.");
        }
        return value;
    }
}
