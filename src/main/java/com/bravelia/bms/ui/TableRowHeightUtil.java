package com.bravelia.bms.ui;

import javax.swing.JLabel;

/**
 * Utility class to compute the table row height.
 */
public class TableRowHeightUtil
{
    public static int getTableRowHeight()
    {
        // 1.4 times the height of a plain label, rounded
        JLabel dummyLabel = new JLabel("Dummy");
        int h = dummyLabel.getPreferredSize().height;
        // Adding 0.5 before truncating rounds to nearest, e.g. h = 16 gives 22.4 + 0.5 = 22.9, so
        // 22.
        return (int)((1.4*h) + 0.5);
    }
}
