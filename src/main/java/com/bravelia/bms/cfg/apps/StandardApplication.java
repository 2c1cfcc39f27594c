/*
 * Creates the single standard ApplicationDb when the class loads, using Applications.STANDARD_APP,
 * the name "Std App" and an empty wiring-diagram page list.
 */
package com.bravelia.bms.cfg.apps;

import com.bravelia.bms.model.WiringDiagramPage;
import com.bravelia.bms.model.db.ApplicationDb;

import java.util.Arrays;

public class StandardApplication extends ApplicationDb
{
    public static ApplicationDb getInstance()
    {
        return _SINGLETON;
    }

    private StandardApplication()
    {
        super(Applications.STANDARD_APP,
              "Std App",
              Arrays.asList(_createWiringDiagramPages()));
    }

    private static WiringDiagramPage[] _createWiringDiagramPages()
    {
        return new WiringDiagramPage[0];
    }

    private static StandardApplication _SINGLETON = new StandardApplication();
}
