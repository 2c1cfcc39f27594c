/*
 * Keeps an ordered list of SelectablePanels, with a separate list of the visible ones, and shows
 * at most one of them in the center next to a strip of vertical tabs. A tab click or a
 * programmatic call goes through setSelectedIndex, which swaps the center content and toggles the
 * panels' active state. It then refreshes the tab fonts, relays out the container and fires one
 * ChangeEvent. Tab icons in LeftTabBar are added in the same call as their panels, so a tab's
 * index always equals its panel's index. Hiding a panel deselects it if needed and then calls
 * uninit, so its next activation runs init again.
 */
package com.sellafen.util.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
  * In this Selection container implementation, a panel is made
  * selected by clicking on a vertical tab label on the left.
  * <p>
  * Another unique component is the integral "hide" button present
  * on the toolbar in the top right of the currently selected panel,
  * which deselects it.  Hiding the currently selected panel also
  * deselects it.
  *
 */
public class TabSelectionContainer extends JPanel
implements SelectionContainer {

    public TabSelectionContainer() {
        super(new BorderLayout());

        // The tab strip is the only child that setSelectedIndex keeps when it swaps the center
        // content.
        _leftTabs = new LeftTabBar();
        add(_leftTabs, BorderLayout.WEST);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  SelectionContainer interface
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public void setVisible(int index, boolean b) {
        SelectablePanel panel = getPanel(index);
        // Removing first means the add below never leaves duplicates, and hiding a panel that is
        // already hidden is harmless.
        _visiblePanels.remove(panel);
        if (b)
            _visiblePanels.add(panel);
        else {
            // Deselecting before uninit means the panel gets setActive(false) while it is still
            // initialized, then goes back to IDLE.
            if (index == getSelectedIndex())
                setSelectedIndex(-1);
            panel.uninit();
        }
        _forceRepaint();
    }

    public boolean isVisible(int index) {
        SelectablePanel panel = getPanel(index);
        return _visiblePanels.contains(panel);
    }

    public int getPanelIndex(String title) {
        // Returns the first panel whose title matches, so duplicate titles resolve to the lowest
        // index.
        for (int ii=0; ii<_sPanels.size(); ii++) {
            if (((SelectablePanel)_sPanels.get(ii)).getTitle().equals(title))
                return ii;
        }
        return -1;
    }


    public void addSelectablePanel(SelectablePanel pan) {
        // The panel must be in _sPanels before addTab runs, because addTab calls isVisible for
        // each tab index, and that reads _sPanels.
        _sPanels.add(pan);
        _visiblePanels.add(pan);
        _leftTabs.addTab(pan.getTitle());

        // The first panel is selected automatically, and that call fires the change event itself.
        // Later adds fire their own event here, so each add fires exactly one event.
        if (_sPanels.size() == 1)
            setSelectedIndex(0);
        else
             _fireStateChanged();
    }

    public int getSelectedIndex() {
        for (int ii=0; ii<_sPanels.size(); ii++) {
            // Matches by identity, so the result is -1 while nothing is selected.
            if (_sPanels.get(ii) == _selected)
                return ii;
        }
        return -1;
    }

    public void setSelectedPanel(String title) {
        // An unknown title leaves the selection unchanged and fires no event.
        for (int ii=0; ii<_sPanels.size(); ii++) {
            if (((SelectablePanel)_sPanels.get(ii)).getTitle().equals(title)) {
                setSelectedIndex(ii);
                return;
            }
        }
    }

    public int getPanelCount() {
        return _sPanels.size();
    }

    public SelectablePanel getPanel(int index) {
        return (SelectablePanel)_sPanels.get(index);
    }

    /**
     * Reselecting the current index still deactivates and reactivates the panel, rebuilds its
     * toolbar and fires an event.
     */
    public void setSelectedIndex(int index) {
        if (_selected != null) {
            _selected.setActive(false);
            // Clears out the previous wrapper panel, so the new panel is the only center child.
            for (int ii=0; ii<getComponentCount(); ii++) {
                Component cur = getComponent(ii);
                if (cur != _leftTabs)
                    remove(cur);
            }
        }

        if (index >= 0) {
            // Selecting a hidden panel makes it visible again. The setVisible call with true does
            // not come back into this method.
            if (!isVisible(index))
                setVisible(index, true);

            _selected = (SelectablePanel)_sPanels.get(index);
            _selected.setActive(true);

            // A fresh toolbar is built on each selection from the panel's own actions, right
            // aligned, with the hide action always last.
            JToolBar bar = new JToolBar();
            bar.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
            bar.setFloatable(false);
            bar.setOpaque(false);

            JPanel northPuntil = new JPanel(new BorderLayout());

            Action[] toolbar = _selected.getToolBarActions();
            if (toolbar != null) {
                for (int ii=0; ii<toolbar.length; ii++)
                    bar.add(toolbar[ii]);
            }
            bar.add(new HideAction());
            northPuntil.add(bar, BorderLayout.NORTH);

            northPuntil.add(_selected, BorderLayout.CENTER);
            northPuntil.setBorder(BorderFactory.createEmptyBorder(0,7,7,7));
            add(northPuntil, BorderLayout.CENTER);
            _forceRepaint();
        }
        else
            _selected = null;

        // Fonts are updated after _selected changes, so that getSelectedIndex reports the new tab
        // as the bold one.
        _leftTabs.updateFonts();
        _forceRepaint();
        _fireStateChanged();
    }

    /**
      * Add a listener notified when the selection changes.
      *
      * @param l      the listener to add
      */
    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    /**
      * Remove a selection change listener.
      *
      * @param l      the listener to remove
      */
    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
      * Toggles the visibility to force the container to be laid out
      * and repainted again.
      */
    private void _forceRepaint() {
        // These are Component's one-argument setVisible calls, not the per-panel setVisible(int,
        // boolean).
        setVisible(false);
        setVisible(true);
    }

    private void _fireStateChanged() {
        ChangeEvent evt = new ChangeEvent(this);
        Object[] listeners = listenerList.getListenerList();
        // The listener list holds class and listener pairs, so the loop steps by two and checks
        // the class before the cast. Every listener gets the same event object.
        for (int ii=0; ii<listeners.length; ii+=2) {
            if (listeners[ii] == ChangeListener.class) {
                ChangeListener l = (ChangeListener)listeners[ii+1];
                l.stateChanged(evt);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
      * Custom panel that knows how to paint the vertical text tabs
      * and manage the mouse click events to handle selection.
      */
    private class LeftTabBar extends JPanel {
        private Font _boldFont;

        private static final int EDGE = 2;

        /**
         * Parallel to _sPanels: entry ii is the tab for panel ii.
         */
        private ArrayList _tabIcons = new ArrayList();

        /**
          * Computed based on look and feel
          */
        private Color _lineColor =
            UIManager.getColor("TabbedPane.darkShadow");

        private Color _highlight;

        private LeftTabBar() {
            super(new BorderLayout());
            // Fall back to defaults when the look and feel has no values
            if (_lineColor == null)
                _lineColor = Color.black;

            _highlight =
                UIManager.getColor("TabbedPane.selectHighlight");
            if (_highlight == null)
                _highlight = Color.lightGray;

            setBackground(TabSelectionContainer.this.getBackground().darker());
            setOpaque(true);

            addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    // Repeats the geometry in paintComponent. For example, with a widest icon of
                    // 16 we get start 20 and yoff 10. A first tab 50 high spans y 20 to 92
                    // (20+20+50+2), and the next tab starts at 82. A click in the overlap from 82
                    // to 92 picks the first tab, because tabs are tested in order. Hidden tabs are
                    // skipped without moving previ.
                    int start = 4 + _getMaxIconWidth();
                    int previ = start;

                    int x1 = EDGE;
                    int x2 = EDGE + start;

                    int yoff = start / 2;

                    for (int ii=0; ii<_tabIcons.size(); ii++) {
                        if (!TabSelectionContainer.this.isVisible(ii))
                            continue;

                        Icon icon = (Icon)_tabIcons.get(ii);
                        int y1 = previ;
                        int y2 = previ + start + icon.getIconHeight() + EDGE;

                        if (evt.getX() < x1
                            || evt.getX() > x2
                            || evt.getY() < y1
                            || evt.getY() > y2)
                        {
                            previ = y2 - yoff;
                            continue;
                        }
                        TabSelectionContainer.this.setSelectedIndex(ii);
                        break;
                    }
                }
            });
        }

        /**
          * Paints the vertical tabs.
          */
        protected void paintComponent(Graphics g) {
            GuiUtils.configure(g);
            Dimension size = getSize();
            g.setColor(getBackground());
            g.fillRect(0, 0, size.width, size.height);

            // Each visible tab is a polygon from y1 to y3 whose top edge slants from (x1,y2) up to
            // (x2,y1). The icon sits below y2.
            int start = 4 + _getMaxIconWidth();      // From the icons
            int previ = start;
            int yoff = start / 2;

            int x1 = EDGE;
            int x2 = EDGE + start;

            int selected = TabSelectionContainer.this.getSelectedIndex();

            /**
              * Index of the previous visible tab; the tab following
              * the selected one gets a slanted top edge.
              */
            int previ_save = -2;
            for (int ii=0; ii<_tabIcons.size(); ii++) {
                if (!TabSelectionContainer.this.isVisible(ii))
                    continue;

                Icon icon = (Icon)_tabIcons.get(ii);
                int y1 = previ;
                int y2 = previ + start;
                int y3 = previ + start + icon.getIconHeight() + EDGE;

                int x3, x4;
                int y4, y5;

                // After the selected tab, the slant is cut off at y2-yoff and runs flat to x2.
                // This keeps the following tab from drawing over the selected tab's lower edge.
                if (previ_save == selected) {
                    x3 = EDGE + yoff;
                    x4 = x2;

                    y4 = y2 - yoff;
                    y5 = y2 - yoff;
                }
                else {
                    x3 = x2;
                    x4 = x2;

                    y4 = y1;
                    y5 = y1;
                }

                int[] selectPolyX = {x1, x3, x4, x2, x1};
                int[] selectPolyY = {y2, y4, y5, y3, y3};

                // ---------- the main fill

                g.setColor(_getTabColor());

                g.fillPolygon(selectPolyX, selectPolyY, selectPolyX.length);

                // ---------- highlight

                g.translate(1, 0);
                g.setColor(_highlight);
                g.drawPolygon(selectPolyX, selectPolyY, selectPolyX.length);
                g.translate(-1, 0);

                // ----------  dark line
                g.setColor(_lineColor);
                g.drawPolygon(selectPolyX, selectPolyY, selectPolyX.length);

                icon.paintIcon(this, g, EDGE + 2, y2);

                // Paints over the dark right border of the selected tab in the content color, so
                // that tab looks joined to the panel beside it.
                if (ii == selected) {
                    g.setColor(_getTabColor());
                    g.drawLine(x2, y3, x2, y1+1);
                    g.drawLine(x2+1, y3, x2+1, y1+1);
                }

                previ = y3 - yoff;

                previ_save = ii;
            }
            g.setColor(_lineColor);
            // Draws the divider below the last visible tab: previ+yoff is that tab's y3, or start
            // when no tab is visible.
            g.drawLine(x2, previ + yoff, x2, size.height);

            // line above the first tab
            g.drawLine(x2, 0, x2, start);


            // The highlight lines are drawn one pixel to the right of the dark lines, as they are
            // for each tab outline.
            g.translate(1, 0);
            g.setColor(_highlight);
            g.drawLine(x2, previ + yoff, x2, size.height);
            // line above the first tab
            g.drawLine(x2, 0, x2, start);
            g.translate(-1, 0);
        }

        public void updateFonts() {
            int selected = TabSelectionContainer.this.getSelectedIndex();
            for (int ii=0; ii<_tabIcons.size(); ii++) {
                VerticalTextIcon icon = (VerticalTextIcon)_tabIcons.get(ii);
                icon.setFont(getFont(ii == selected));
            }
        }

        public Font getFont(boolean b) {
            Font normal = TabSelectionContainer.this.getFont();
            // The bold font is built once, from the container's font on first use, and reused
            // afterwards.
            if (_boldFont == null)
                _boldFont = new Font(normal.getFamily(), Font.BOLD, normal.getSize());
            return b ? _boldFont : normal;
        }

        public void addTab(String title) {
            VerticalTextIcon icon = new VerticalTextIcon(this, title, 2);
            _tabIcons.add(icon);
            // The preferred size is worked out only when a tab is added. For example, a widest
            // icon of 16 gives h = 21 and a width of 24. The height adds h + EDGE + icon height
            // for each visible tab.
            int h = EDGE + 1 + _getMaxIconWidth() + EDGE;
            int tot = 0;
            for (int ii=0; ii<_tabIcons.size(); ii++) {
                if (!TabSelectionContainer.this.isVisible(ii))
                    continue;
                tot += (h + EDGE + ((Icon)_tabIcons.get(ii)).getIconHeight());
            }
            Dimension size = new Dimension(h + EDGE + 1, tot);
            setMinimumSize(size);
            setPreferredSize(size);
        }

        //////////////////////////////////////////////////////////////////////////////////////////
        private Color _getTabColor() {
            return TabSelectionContainer.this.getBackground();
        }

        private int _getMaxIconWidth() {
            int max = 0;
            for (int ii=0; ii<_tabIcons.size(); ii++) {
                Icon icon = (Icon)_tabIcons.get(ii);
                if (max < icon.getIconWidth())
                    max = icon.getIconWidth();
            }
            return max;
        }

    }

    /**
      * simple action for the hide button on the top tool bar
      */
    private class HideAction extends AbstractAction {
        protected HideAction() {
            putValue(SMALL_ICON, CommonIcons.getIcon("close_x"));
            putValue(NAME, "Hide");
            putValue(SHORT_DESCRIPTION, "Hide");
        }

        /**
         * Only deselects. The panel stays visible and initialized, unlike setVisible(index,
         * false), which also calls uninit.
         */
        public void actionPerformed(ActionEvent evt) {
            setSelectedIndex(-1);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private LeftTabBar _leftTabs;
    /**
     * The list order sets the panel indexes used throughout. _visiblePanels is only checked for
     * membership.
     */
    private ArrayList _sPanels = new ArrayList();
    private SelectablePanel _selected;
    private ArrayList _visiblePanels = new ArrayList();
}
