/*
 * Creates the LT-BESS v1.0 ApplicationDb once, when the class loads, with one wiring-diagram page
 * built from a PNG image and a properties file, both loaded as resources that sit beside this
 * class.
 */
package com.bravelia.bms.cfg.apps;

import com.bravelia.bms.model.WiringDiagramPage;
import com.bravelia.bms.model.db.ApplicationDb;

import java.io.InputStream;
import java.util.Arrays;

import javax.swing.ImageIcon;

public class LT_BESS_v1_0 extends ApplicationDb
{
    public static ApplicationDb getInstance()
    {
        return _SINGLETON;
    }

    private LT_BESS_v1_0()
    {
        super(Applications.LT_BESS_v1_0,
              "LT-BESS v1.0",
              Arrays.asList(_createWiringDiagramPages()));
    }

    private static WiringDiagramPage[] _createWiringDiagramPages()
    {
        // Both resource names resolve relative to this class's package; getResourceAsStream
        // returns null if the file is absent, and that value is passed to the page as is.
        InputStream imageMapXml = LT_BESS_v1_0.class.getResourceAsStream("LT_BESS_v1_0_wiring_diagram_image_map.properties");
        WiringDiagramPage page1 = new WiringDiagramPage(new ImageIcon(LT_BESS_v1_0.class.getResource("LT_BESS_v1_0_wiring_diagram.png")), imageMapXml, "Page 1");
        WiringDiagramPage[] wiringDiagramPages = {page1};
        return wiringDiagramPages;
    }

    private static LT_BESS_v1_0 _SINGLETON = new LT_BESS_v1_0();
}
