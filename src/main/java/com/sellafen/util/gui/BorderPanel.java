/*
 * Panel with an empty border of the same width on all four sides, optionally with a given layout
 * or with a single component centered in a BorderLayout.
 */
package com.sellafen.util.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;

public class BorderPanel extends UtilityPanel {

    public BorderPanel(LayoutManager lm, int border) {
        super(lm);
        setBorder(BorderFactory.createEmptyBorder(border, border, border, border));
    }


    /**
     * The layout is whatever UtilityPanel's no-argument constructor sets.
     */
    public BorderPanel(int border) {
        setBorder(BorderFactory.createEmptyBorder(border, border, border, border));
    }



    public BorderPanel(Component c, int border) {
        this(new BorderLayout(), border);
        add(c, BorderLayout.CENTER);
    }

}
