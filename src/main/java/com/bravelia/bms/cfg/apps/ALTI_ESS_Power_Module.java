/*
 * Creates the single ApplicationDb for the ALTI-ESS Power Module when the class loads, pairing
 * Applications.ALTI_ESS_POWER_MODULE and a name string with an empty wiring-diagram page list.
 */
package com.bravelia.bms.cfg.apps;

import com.bravelia.bms.model.WiringDiagramPage;
import com.bravelia.bms.model.db.ApplicationDb;

import java.util.Arrays;

public class ALTI_ESS_Power_Module extends ApplicationDb
{
    public static ApplicationDb getInstance()
    {
        return _SINGLETON;
    }

    private ALTI_ESS_Power_Module()
    {
        super(Applications.ALTI_ESS_POWER_MODULE,
              "ALTI-ESS Power Module",
              Arrays.asList(_createWiringDiagramPages()));
    }

    private static WiringDiagramPage[] _createWiringDiagramPages()
    {
        // A zero-length array, so Arrays.asList yields an empty list.
        return new WiringDiagramPage[0];
    }

    private static ALTI_ESS_Power_Module _SINGLETON = new ALTI_ESS_Power_Module();
}
