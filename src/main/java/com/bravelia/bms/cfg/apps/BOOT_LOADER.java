/*
 * Creates the single Boot Loader ApplicationDb when the class loads, with Applications.BOOT_LOADER
 * as its ID and no wiring-diagram pages.
 */
package com.bravelia.bms.cfg.apps;

import com.bravelia.bms.model.WiringDiagramPage;
import com.bravelia.bms.model.db.ApplicationDb;

import java.util.Arrays;

public class BOOT_LOADER extends ApplicationDb
{
    public static ApplicationDb getInstance()
    {
        return _SINGLETON;
    }

    private BOOT_LOADER()
    {
        super(Applications.BOOT_LOADER,
                "Boot Loader",
                Arrays.asList(_createWiringDiagramPages()));
    }

   /**
    * Returns an empty array, which becomes an empty page list.
    */
   private static WiringDiagramPage[] _createWiringDiagramPages()
    {
       return new WiringDiagramPage[0];
    }

    private static BOOT_LOADER _SINGLETON = new BOOT_LOADER();
}
