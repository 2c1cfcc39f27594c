package com.sellafen.util.misc;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * This class is a basic implementation of a {@link DefaultTreeCellRenderer} for {@link HierarchicalDiff.Difference} objects.
 * The default {@link DefaultTreeCellRenderer} only knows how to display Strings.  This class makes it possible to leverage an underlying
 * string-representation of arbitrary objects.
 * 
 * @see HierarchicalDiff
 * @see HierarchicalDiff.Difference
 */

public abstract class HierarchicalDiffTreeCellRenderer<T> extends DefaultTreeCellRenderer
{
    public static final String TEXT_COLOR_SIMILAR = "orange";
    public static final String TEXT_COLOR_ADDED = "green";
    public static final String TEXT_COLOR_DELETED= "red";

    private int _toolTipTextWidth;

    public HierarchicalDiffTreeCellRenderer()
    {
        // The default tooltip table width is 300.
        this(300);
    }

    public HierarchicalDiffTreeCellRenderer(int toolTipTextWidth)
    {
        _toolTipTextWidth = toolTipTextWidth;
    }

    /**
     * The result is inserted straight into HTML, so any markup in it is rendered.
     */
    protected abstract String getHtmlStringRepresentation(T t);

    @SuppressWarnings("unchecked")
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // Assumes every tree node is a Difference, as HierarchicalDiffTreeModel supplies; any
        // other node type throws ClassCastException.
        HierarchicalDiff.Difference<T> change = (HierarchicalDiff.Difference<T>) value;
        T item = change.getItem();
        String desc = getHtmlStringRepresentation(item);
        String typeColor = getRendererTextColor(change.getType(), selected);
        super.getTreeCellRendererComponent(tree,
            // change details are grayed out unless selected
            "<HTML><FONT COLOR='" + (selected ? typeColor : "gray") + "'>" +
            // change type
            change.getType() + "[" + change.getOldItemIndex() + ";" + change.getNewItemIndex() + "] </FONT>"
            // description is in color specific to hierarchical difference
            + "<FONT COLOR=\"" + typeColor + "\">" + desc + "</FONT></HTML>",
            selected, expanded,leaf, row, hasFocus);
        setToolTipText("<HTML><TABLE WIDTH='" + _toolTipTextWidth + "'><TR><TD>" + desc + "</TD></TR></TABLE></HTML>");
        return this;
    }

    protected String getRendererTextColor(HierarchicalDiff.Type hdiffType, boolean isSelected)
    {
        if (isSelected)
        {
            Color color = getTextSelectionColor();
            // Formats the selection colour as a CSS-style #RRGGBB value so that it can go into the
            // FONT COLOR attribute.
            return "#" + _toHex(color.getRGB());
        }
        else
            switch(hdiffType)
            {
                case ADDED:
                    return TEXT_COLOR_ADDED;
                case DELETED:
                    return TEXT_COLOR_DELETED;
                default:
                    // Covers the CHILDREN type.
                    return TEXT_COLOR_SIMILAR;
            }
    }

    private static final String _toHex(int argb)
    {
        // Masking drops the alpha byte, and the padding keeps six digits, for example 0x0000FF
        // becomes "0000FF".
        String hc = Integer.toHexString(argb & 0x00FFFFFF).toUpperCase();
        while(hc.length() < 6)
            hc = "0" + hc;
        return hc;
    }

}
