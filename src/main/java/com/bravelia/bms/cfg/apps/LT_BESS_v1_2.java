/*
 * Creates the LT-BESS v1.2 ApplicationDb once, when the class loads, with four wiring-diagram
 * pages labelled Left-Front, Left-Rear, Right-Front and Right-Rear, each drawn from its own PNG
 * resource.
 */
package com.bravelia.bms.cfg.apps;

import com.bravelia.bms.model.WiringDiagramPage;
import com.bravelia.bms.model.db.ApplicationDb;

import java.util.Arrays;

import javax.swing.ImageIcon;

public class LT_BESS_v1_2 extends ApplicationDb
{
    public static ApplicationDb getInstance()
    {
        return _SINGLETON;
    }

    private LT_BESS_v1_2()
    {
        super(Applications.LT_BESS_v1_2,
              "LT-BESS v1.2",
              Arrays.asList(_createWiringDiagramPages()));
    }

    private static WiringDiagramPage[] _createWiringDiagramPages()
    {
        // Unlike v1.0, every page gets null as its second argument. The upper-case .PNG extension
        // has to match the resource name exactly wherever lookup is case-sensitive, as it is
        // inside a JAR.
        WiringDiagramPage page1 = new WiringDiagramPage(new ImageIcon(LT_BESS_v1_2.class.getResource("LT_BESS_v1_2_wiring_diagram_LF.PNG")), null, "Left-Front");
        WiringDiagramPage page2 = new WiringDiagramPage(new ImageIcon(LT_BESS_v1_2.class.getResource("LT_BESS_v1_2_wiring_diagram_LR.PNG")), null, "Left-Rear");
        WiringDiagramPage page3 = new WiringDiagramPage(new ImageIcon(LT_BESS_v1_2.class.getResource("LT_BESS_v1_2_wiring_diagram_RF.PNG")), null, "Right-Front");
        WiringDiagramPage page4 = new WiringDiagramPage(new ImageIcon(LT_BESS_v1_2.class.getResource("LT_BESS_v1_2_wiring_diagram_RR.PNG")), null, "Right-Rear");

        // Array order becomes list order: LF, LR, RF, RR.
        WiringDiagramPage[] wiringDiagramPages = {page1, page2, page3, page4};

        return wiringDiagramPages;
    }

    private static LT_BESS_v1_2 _SINGLETON = new LT_BESS_v1_2();
}
