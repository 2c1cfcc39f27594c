package com.bravelia.bms.ui.screens.Logger;

import java.io.File;
import java.lang.reflect.Method;
import java.util.logging.Handler;
import java.util.logging.Level;

/**
 * This class is only present for LTS. If this class is not being included, it won't matter.
 * This is an optional use of looking for this class and then calling its methods to
 * launch LTS, if this class is there.
 * We do this via reflection
 */

public class Watcher
{
    private static Class _cls;
    static
    {
        try
        {
            // The class is looked up once at load; if it is absent, _cls stays null and
            // supportsLTS reports false.
            _cls = Class.forName("com.sellafen.lts.watcher.Main");
        }
        catch(Exception ex)
        {
            _cls = null;
        }
    }
    private Object _watcher;

    public Watcher(File properties, Handler extHandler) throws Exception
    {
        // Constructing a Watcher when supportsLTS() is false fails with a NullPointerException, so
        // callers must check first.
        Method method = _cls.getMethod("launch",File.class, Level.class, Handler.class);
        //invoke launch method which starts the watcher
        _watcher = method.invoke(null, properties, null, extHandler);
    }

    public static boolean supportsLTS()
    {
        return (_cls != null);
    }

    public void stop() throws Exception
    {
        //get the actual class
        Class cls = _watcher.getClass();
        //call the stop method to stop the watcher object
        //free the system resources used by the watcher
        Method method = cls.getMethod("stop");
        method.invoke(_watcher);
    }
}
