/*
 * Checkbox menu item delegate that keeps the basic behaviour but applies this look and feel's
 * rendering hints before painting, widens the icon-to-text gap and hands background painting to
 * MenuItemBackgroundPainter.
 */
package com.sellafen.util.plaf;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;

public class IdiCheckBoxMenuItemUI extends BasicCheckBoxMenuItemUI
{
    public IdiCheckBoxMenuItemUI()
    {
        super();
    }

    //----------------------------------------------------------------------------
    // INSTALL METHODS
    //---------------------------------------------------------------------------

    public static ComponentUI createUI(JComponent c)
    {
        // Builds a new delegate for each component, unlike the shared button UI.
        return new IdiCheckBoxMenuItemUI();
    }

    public void paint(Graphics g, JComponent c)
    {
        IdiLookAndFeel.setRenderingHints(g);
        super.paint(g, c);
    }

    // Widens the gap between the check icon and the text
    public void installDefaults()
    {
        super.installDefaults();
        // Assigned after super.installDefaults, which sets its own gap, so layout uses 9 pixels.
        defaultTextIconGap = 9;
    }

    public void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor)
    {
        MenuItemBackgroundPainter.paintBackground(g, menuItem, bgColor);
    }
}
