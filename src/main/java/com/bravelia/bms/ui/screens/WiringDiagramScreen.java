/*
 * Shows the application database's wiring diagram pages as tabs along the bottom, with one
 * scrollable panel per page. Each page panel paints its image centred on white, shrunk to fit but
 * never enlarged. While the mouse is over a panel, its hit test updates the tooltip from the
 * page's lookup and shows the pointer coordinates in status slot 0.
 */
package com.bravelia.bms.ui.screens;

import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.WiringDiagramPage;
import com.bravelia.bms.model.db.ApplicationDb;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class WiringDiagramScreen extends ScreenView {
    private static String _HTML = "<HTML><H3>Physical Layout</H3></HTML>"; //$NON-NLS-1$

    public WiringDiagramScreen(Main main) {
        super(main, _HTML, "images/wiring_diagram.png"); //$NON-NLS-1$
        Ecu ecu = main.getEcu();
        ApplicationDb app = ecu.getApplicationDb();
        List<WiringDiagramPage> pages;
        // A null application database gives an empty list, so the screen shows an empty tab pane
        // instead of failing.
        if (app != null) {
            pages = app.getWiringDiagramPages();
        } else {
            pages = Collections.emptyList();
        }

        JTabbedPane tabs = new JTabbedPane();
        tabs.setTabPlacement(JTabbedPane.BOTTOM);
        for (int k = 0; k < pages.size(); k++) {
            tabs.addTab(pages.get(k).getPageName(), _createPageView(pages.get(k)));
        }
        setLayout(new BorderLayout());
        add(tabs, BorderLayout.CENTER);
    }

    /**
     * Since this is a wiring diagram and physical layout, let it
     * be used regardless of what type of ECU is connected
     */
    public boolean allowCANSwitch() {
        return true;
    }

    private JComponent _createPageView(WiringDiagramPage page) {
        JPanel p = new JPanel(new BorderLayout());
        DiagramPanel d = new DiagramPanel(page);
        p.add(d);
        JScrollPane sp = new JScrollPane(p);
        // Each unit scroll moves 10 pixels instead of the default step.
        sp.getVerticalScrollBar().setUnitIncrement(10);

        return sp;
    }

    private class DiagramPanel extends JPanel {
        private WiringDiagramPage _page;
        private Image _img;

        private DiagramPanel(WiringDiagramPage page) {
            _page = page;
            _img = page.getImageIcon().getImage();
        }

        /**
         * Swing calls contains during mouse hit tests, so the tooltip and status text follow the
         * pointer; the hit result itself comes unchanged from the superclass.
         */
        public boolean contains(int x, int y) {
            setToolTipText(_page.getHtmlTip(x, y));
            setStatusText(0, "Mouse: " + x + ", " + y); //$NON-NLS-1$ //$NON-NLS-2$

            return super.contains(x, y);
        }

        public void paint(Graphics g) {
            Dimension sz = getSize();
            g.setColor(Color.white);
            g.fillRect(0, 0, sz.width, sz.height);

            int x = 0;
            int y = 0;
            // Clamped to 1 so the ratios below never divide by zero or by the -1 that Image
            // returns while its size is still unknown.
            int h = Math.max(1, _img.getHeight(null));
            int w = Math.max(1, _img.getWidth(null));

            float f = 1f;
            // The scale is the smaller fit ratio, capped at 1: a 2000x1000 image in an 800x600
            // panel gives min(1, 0.6, 0.4) = 0.4 and is drawn at 800x400.
            f = Math.min(f, (sz.height * 1f) / h);
            f = Math.min(f, (sz.width * 1f) / w);

            // shrink only
            if (f < 1f) {
                w = (int) (f * w);
                h = (int) (f * h);
            }

            // Centres the image: with those numbers x = 0 and y = (600 - 400) / 2 = 100; an image
            // smaller than the panel stays at full size in the middle.
            x = (sz.width - w) / 2;
            y = (sz.height - h) / 2;
            g.drawImage(_img, x, y, w, h, null);
        }
    }
}
