package com.bravelia.bms.ui;

import com.sellafen.util.gui.IdiTitledBorder;

/**
 * A PanelView represents a single GUI "Panel" within a ScreenView.
 * PanelViews are put into columns (i.e. EAST, WEST, and CENTER).  Each individual
 * Panel may or may not be used on a screen.
 */
public abstract class PanelView extends AbstractView 
{

    private int _col;

    /**
     * Column is 0 for the left (WEST), 1 for CENTER, and anything else for the right (EAST).
     */
    protected PanelView(String title, int col, Main main) 
    {
        super(main);
        setBorder(IdiTitledBorder.createSpacedBorder(title, 4, 4));
        _col = col;
    }

    public int getPreferredColumn() {
        return _col;
    }

}
