/*
 * Tabbed pane that puts a close icon in front of every tab icon and turns a mouse press on that
 * icon into a CloseRequestEvent for its listeners; it never removes tabs itself. insertTab and
 * setIconAt wrap the given icon, paint caches font metrics, and getCloseTabIndex uses those
 * metrics with the tab bounds to estimate where the close icon lies. Before the first paint, and
 * after each setFont until the next paint, no close hit is detected.
 */
package com.sellafen.util.gui;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;

public class ClosableTabbedPane extends JTabbedPane {

    private static final ImageIcon _CLOSE_ICON;
    static {
        _CLOSE_ICON =
            new ImageIcon(ClosableTabbedPane.class.getResource(
                "images/close.gif"));
    }

    /**
     * Set on first paint and cleared by setFont, so the next paint measures the new font.
     */
    private FontMetrics _fm;
    private ArrayList _listeners;


    public ClosableTabbedPane() {
        super(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
        addMouseListener(new EventHandler());
        _listeners = new ArrayList(1);
    }

    /**
     * Returns the index of the tab whose close icon lies under the event point, or -1.
     */
    public int getCloseTabIndex(MouseEvent evt) {

        if (_fm != null) {

            // get the tab intersected by the mouse
            int tabIndex = indexAtLocation(evt.getX(), evt.getY());
            if (tabIndex != -1) {

                // Use the UI to get the tab extent
                Rectangle r = getUI().getTabBounds(ClosableTabbedPane.this, tabIndex);
                int tw = _fm.stringWidth(getTitleAt(tabIndex));
                // Every tab has an icon because insertTab and setIconAt always substitute a
                // non-null one, and its width includes the close icon.
                int iw = getIconAt(tabIndex).getIconWidth();

                // guess bounds of close icon
                int cx1 = r.x + (r.width - tw - iw) / 2;
                int cx2 = cx1 + _CLOSE_ICON.getIconWidth();

                // if this tab was closed, return its index
                if (evt.getX() > cx1 && evt.getX() < cx2) {
                    return tabIndex;
                }
            }
        }

        // no tab closed
        return -1;
    }


    public void addCloseRequestListener(CloseRequestListener l) {
        // Listeners are called in the order they were added.
        _listeners.add(l);
    }


    public void removeCloseRequestListener(CloseRequestListener l) {
        _listeners.remove(l);
    }


    // JTabbedPane ============================================================
    /**
     * Adds an icon to the close tab icon
     */
    public void insertTab(String title, Icon icon, Component c, String tip, int index) {
        super.insertTab(title, _getExtendedIcon(icon), c, tip, index);
    }


    /**
     * Adds an icon to the close tab icon
     */
    public void setIconAt(int index, Icon icon) {
        super.setIconAt(index, _getExtendedIcon(icon));
    }


    // Component =============================================================
    public void paint(Graphics g) {
        super.paint(g);
        // Metrics come from the first Graphics used to paint, for the pane's current font.
        if (_fm == null) {
            _fm = g.getFontMetrics(getFont());
        }
    }


    public void setFont(Font f) {
        super.setFont(f);
        _fm = null;
    }


    // private ================================================================
    private static Icon _getExtendedIcon(Icon icon) {

        if (icon != null) {
            // CompoundIcon combines the close icon with the caller's icon; a null icon leaves only
            // the close icon.
            return new CompoundIcon(_CLOSE_ICON, icon, 2);
        } else {
            return _CLOSE_ICON;
        }
    }


    private void _fireCloseRequestEvent(int tabIndex) {
        CloseRequestEvent evt =
            new CloseRequestEvent(this, tabIndex);

        for (int i = 0; i < _listeners.size(); i++) {
            ((CloseRequestListener)_listeners.get(i)).closeRequestReceived(evt);
        }
    }


    private class EventHandler extends MouseAdapter {
        /**
         * A click on the close icon is consumed without firing, so each press and click raises a
         * single request, from mousePressed.
         */
        public void mouseClicked(MouseEvent evt) {
            int closeIndex = getCloseTabIndex(evt);
            if (closeIndex != -1) {
                evt.consume();
            }
        }

        public void mousePressed(MouseEvent evt) {
            int closeIndex = getCloseTabIndex(evt);
            if (closeIndex != -1) {
                _fireCloseRequestEvent(closeIndex);
                evt.consume();
            }
        }
    }


    /**
     * Receives each close request; the pane leaves closing the tab to its listeners.
     */
    public static interface CloseRequestListener extends EventListener {
        public void closeRequestReceived(ClosableTabbedPane.CloseRequestEvent evt);
    }


    /**
     * The CloseRequestEvent knows the index of the tab the user wants closed
     */
    public static class CloseRequestEvent extends EventObject {
        /**
         * Index at the time of the press; it no longer matches the tab if tabs are inserted or
         * removed before the event is handled.
         */
        private int _tabIndex;

        public CloseRequestEvent(Object source, int tabIndex) {
            super(source);
            _tabIndex = tabIndex;
        }

        public int getTabIndex() {
            return _tabIndex;
        }
    }
}
