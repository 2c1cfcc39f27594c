package com.sellafen.util.misc;

import java.io.File;

/**
 * This class is a convenience class that allows a jar file to be mapped to a {@link ClassLoader} instance.
 */
public class JarClassLoader extends ProximityClassLoader
{
    public JarClassLoader(File jarFile)
        throws Exception
    {
        super(jarFile.getPath());
    }
}
