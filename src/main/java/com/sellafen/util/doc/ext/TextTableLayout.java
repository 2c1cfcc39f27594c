/*
 * Lays out a TextTablePanel's children on a grid whose column widths and row heights come from the
 * panel. Each child is registered with a constraint string of four integers, "a,b:c,d", used as
 * top row, left column, bottom row and right column, both ends inclusive, so one child can span
 * several cells. A child's position is the inset plus the sizes of all rows and columns before it
 * plus one gap between each. Preferred and minimum size are the same total over all rows and
 * columns.
 */
package com.sellafen.util.doc.ext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * This class implements the Layout functionality for the TextTablePanel
 */
public class TextTableLayout implements LayoutManager {
    
    /**
     * Maps each child to the constraint string it was added with; every child laid out must have
     * one, since _getCorners parses it.
     */
    private HashMap _mCompToConstraints;
    
    /**
     * Pixels added between adjacent rows; _hGap does the same between columns.
     */
    private int _vGap = 2;
    public int getVGap() { return _vGap; }
    public void setVGap(int vgap) { _vGap = vgap; }
    
    private int _hGap = 2;
    public int getHGap() { return _hGap; }
    public void setHGap(int hgap) { _hGap = hgap; }
    
    protected TextTableLayout() {
        _mCompToConstraints = new HashMap();
    }
    
    public void addLayoutComponent(String constraints, Component	comp) {
        _mCompToConstraints.put(comp, constraints);
    }
    
    public void removeLayoutComponent(Component	comp) {
        _mCompToConstraints.remove(comp);
    }
    
    public Dimension preferredLayoutSize(Container parent) {
        return _getLayoutSize(parent);
    }
    
    public Dimension minimumLayoutSize(Container parent) {
        return _getLayoutSize(parent);
    }    // end minimumLayoutSize()
    
    public void layoutContainer(Container	parent) {
        for (int i=0; i<parent.getComponentCount(); i++) {
            Component obj = parent.getComponent(i);
            String constraints = (String)_mCompToConstraints.get(obj);
            Rectangle r = _getBounds(parent, constraints);
            obj.setBounds(r);
        }
    }    // end layoutContainer()
    
    /**
     * Builds the constraint string in the order _getCorners reads it back: the first two numbers
     * before the colon, the last two after.
     */
    static String getContraint(int upperox, int upperoy, int lowerox, int lowerox2) {
        return Integer.toString(upperox) + "," + Integer.toString(upperoy) + ":"
                + Integer.toString(lowerox) + "," + Integer.toString(lowerox2);
    }    // end getContraint()
    
    /**
     * Note that z-order is not accounted for.
     */
    Component getComponentAt(Container	parent, int	x, int	y) {
        // Returns the first child in container order whose constraint holds the point, or null; x
        // is checked against the first and third numbers and y against the second and fourth,
        // inclusive, directly as grid indices rather than pixels.
        Component comp = null;
        int size = parent.getComponentCount();
        for (int i=0; i<size; i++) {
            comp = parent.getComponent(i);
            String constraints = (String)_mCompToConstraints.get(comp);
            int [] cc = _getCorners(constraints);
            if ((cc[0] <= x) && (x <= cc[2])
                    && (cc[1] <= y) && (y <= cc[3])) {
                return comp;
            }
        }
        return null;
    }    // end getComponentAt()
    
    // private methods --------------------------------------------------------
    
    private Dimension _getLayoutSize(Container	parent) {
        TextTablePanel p = (TextTablePanel)parent;
        int[] cw = p.getColumnWidths();
        int[] rh = p.getRowHeights();
        int i;
        Insets ins = p.getInsets();
        
        // One gap fewer than there are columns or rows: three columns of 100, 80 and 60 with a gap
        // of 2 give 244, plus the side insets.
        int width = (cw.length - 1) * _hGap;
        int height = (rh.length - 1) * _vGap;
        if (ins != null) {
            width += ins.left + ins.right;
            height += ins.top + ins.bottom;
        }
        for (i=0; i<cw.length; i++) {
            width += cw[i];
        }
        for (i=0; i<rh.length; i++) {
            height += rh[i];
        }
        return new Dimension(width, height);
    }	// end _getLayoutSize()
    
    private Rectangle _getBounds(Container	parent, String	constraints) {
        TextTablePanel p = (TextTablePanel)parent;
        int[] cw = p.getColumnWidths();
        int[] rh = p.getRowHeights();
        int i;
        int x1, y1;
        int[] cc = _getCorners(constraints);
        // A span's size is its rows or columns plus the gaps inside it; columns 0 to 2 at 100, 80
        // and 60 with gap 2 give a width of 244.
        int width = (cc[3] - cc[1]) * _hGap;
        int height = (cc[2] - cc[0]) * _vGap;
        for (i=cc[0]; i<=cc[2]; i++) {
            height += rh[i];
        }
        for (i=cc[1]; i<=cc[3]; i++)
            width += cw[i];
        Insets ins = parent.getInsets();
        // The origin adds, after the inset, one gap and one size for each column or row before the
        // span: a span starting at column 2 begins at left inset + 4 + 100 + 80.
        x1 = ins.left + cc[1] * _hGap;
        y1 = ins.top + cc[0] * _vGap;
        for (i=0; i<cc[0]; i++) {
            y1 += rh[i];
        }
        for (i=0; i<cc[1]; i++)
            x1 += cw[i];
        return new Rectangle(x1, y1, width, height);
    }    // end _getBounds()
    
    private int[] _getCorners(String	constraints) {
        int[] cc = new int[4];
        // Splits on both comma and colon; fewer than four numbers or a non-numeric token throws.
        StringTokenizer st = new StringTokenizer(constraints, ",:");
        for (int i=0; i<cc.length; i++) {
            cc[i] = Integer.parseInt(st.nextToken());
        }
        return cc;
    } // end _getCorners()
    
}	// end class TextTableLayout
