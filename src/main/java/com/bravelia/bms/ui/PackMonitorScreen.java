/*
 * Builds the pack summary screen from PanelView subclasses named by the ECU database's PANEL_TYPE
 * views, creating each one reflectively with the Main instance. The panels are sorted by
 * priorities from a properties resource and then placed into west, center or east columns. The
 * same list drives startView and stopView.
 */
package com.bravelia.bms.ui;

import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.View;
import com.bravelia.bms.model.ViewType;
import com.sellafen.util.gui.IdiVerticalFlowLayout;

import java.awt.BorderLayout;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.JPanel;

public class PackMonitorScreen extends ScreenView
{

    /**
     * Holds every panel that was created, including ones whose getIsUsed is false and so are never
     * laid out; startView and stopView still reach those too.
     */
    private ArrayList<PanelView> _panelViewList = new ArrayList<PanelView>();

    private static final String _HTML =
        "<HTML><H3>Pack Summary Information</H3></HTML>";

    public PackMonitorScreen(Main main)
    {
        super(main, _HTML, "images/pack_monitor.png");

        JPanel left   = new JPanel(new IdiVerticalFlowLayout());
        JPanel center = new JPanel(new IdiVerticalFlowLayout());
        JPanel right  = new JPanel(new IdiVerticalFlowLayout());
        
        Ecu ecu = main.getEcu();
        ClassLoader loader = ecu.getEcuDb().getClassLoader();
        Collection<View> panels = ecu.getEcuDb().getViews(ViewType.PANEL_TYPE);

        Iterator<View> itr = panels.iterator();
        while (itr.hasNext()) {
            try {
                // Each class is loaded through the ECU database's class loader and must have a
                // public constructor taking Main; a failure of any kind skips just that panel and
                // the loop goes on.
                Class panelClass = loader.loadClass(itr.next().getUIClassName());
                Constructor ctor =
                    panelClass.getConstructor(Main.class);
                PanelView v = (PanelView)ctor.newInstance(main);
                _panelViewList.add(v);
            } catch (ClassNotFoundException ex) {
                System.err.println("UNABLE TO CREATE PANEL: " + ex);                               
            } catch (InvocationTargetException ex) {
                // Prints the exception thrown inside the panel's own constructor rather than the
                // reflective wrapper.
                ex.getTargetException().printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        _sortPanels(_panelViewList);
        
        for (int i=0; i < _panelViewList.size(); i++) {

            PanelView v = _panelViewList.get(i);
            if (!v.getIsUsed()) {
                continue;
            }

            // Column 0 goes west, 1 goes to the center, and any other value, such as 2 or -1,
            // falls through to east.
            switch (v.getPreferredColumn()) 
                {
                case 0: left.add(v);   break;
                case 1: center.add(v); break;
                default: right.add(v); break;
                }
        }
        
        add(left,   BorderLayout.WEST);
        add(center, BorderLayout.CENTER);
        add(right,  BorderLayout.EAST);
    }
    
    private Collection<View> _sortPanels(List list) {

        final Properties props = new Properties();
        
        try {
            
            // If the resource is missing, getResourceAsStream returns null, so load throws and the
            // catch below skips the sort.
            props.load(getClass().getResourceAsStream("panels/display_preferences.properties"));
        
            Collections.sort(list, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        String clsName1 = o1.getClass().getName();
                        String clsName2 = o2.getClass().getName();
                
                        String priStr1 = props.getProperty(clsName1);
                        String priStr2 = props.getProperty(clsName2);
                
                        // Keys are fully qualified class names, and a class with no entry gets
                        // 1000, so a panel listed with 5 sorts before an unlisted one; lower
                        // numbers come first.
                        int pri1 = priStr1 != null ? Integer.parseInt(priStr1) : 1000;
                        int pri2 = priStr2 != null ? Integer.parseInt(priStr2) : 1000;

                        if (pri1 < pri2) {
                            return -1;
                        } else if (pri2 < pri1) {
                            return 1;
                        }

                        return 0;
                     }
                });

        } catch (Exception ex) {
            // Just eat the exception; the panels stay in their original order
        }
        
        return list;
    }

    /**
     * Overrides ScreenView's false, marking this screen as one that allows a CAN switch.
     */
    public boolean allowCANSwitch() {
        return true;
    }
    
    /**
     * Starts the panels in sorted order; stopView below stops them in the same order.
     */
    public void startView()
    {
        for (int k=0; k < _panelViewList.size(); k++) {
            _panelViewList.get(k).start();
        }
    }

    public void stopView()
    {
        for (int k=0; k < _panelViewList.size(); k++) {
            _panelViewList.get(k).stop();
        }
    }
    
}
