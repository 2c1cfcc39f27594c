package com.sellafen.util.gui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/******************************************************************
  Customized titled border. This titled border
  takes care of smoothing things out and applying the
  standard gui settings.
 */

public class IdiTitledBorder
    extends TitledBorder {

    /**********************************************
      Allocate a titled border with given title.
      border gets installed on a component later.
     */
    public IdiTitledBorder(String title) {
	super(title);
    }

    /**********************************************************
      Called by a component to draw itself along with this
      border. Set the graphics and invoke the super.
     */
    public void paintBorder(Component c, Graphics g,
	    int x, int y, int width, int height) {
	// Applies the shared graphics settings before delegating, so the title is drawn with them.
	GuiUtils.configure(g);
	super.paintBorder(c, g, x, y, width, height);
    }

    /*************************************************************
      Create border with given title and specified insets on all
      sides for inner and outter space. All of these are packaged
      and compounded together as standard empty borders.
     */
    public static Border createSpacedBorder(String title,
		    int innerSpace, int outterSpace) {
        return createSpacedBorder(new IdiTitledBorder(title), innerSpace,
		outterSpace);
    }

    public static Border createSpacedBorder(String title,
		    int innerTop, int innerLeft,
		    int innerBottom, int innerRight,
                    int outterTop, int outterLeft,
                    int outterBottom, int outterRight) {
        return createSpacedBorder(new IdiTitledBorder(title),
			innerTop, innerLeft,
			innerBottom, innerRight,
			outterTop, outterLeft,
			outterBottom, outterRight);
    }

    /******************************************************
      Wraps the given border with inner and outer empty space.
     */
    protected static Border createSpacedBorder(Border b, int innerSpace, int outterSpace) {
        // Values of zero or less add no layer, so createSpacedBorder(b, 0, 0) returns b unchanged.
        if (innerSpace > 0) {
            // The inner space goes inside the titled border, between it and the content.
            b = BorderFactory.createCompoundBorder(b, _empty(innerSpace));
        }
        if (outterSpace > 0) {
            // The outer space wraps everything, so it ends up outside the title and its line.
            b = BorderFactory.createCompoundBorder(_empty(outterSpace), b);
        }
        return b;
    }

    protected static Border createSpacedBorder(Border b,
                    int innerTop, int innerLeft,
                    int innerBottom, int innerRight,
                    int outterTop, int outterLeft,
                    int outterBottom, int outterRight) {
	// Unlike the two-value version, this always builds both compound layers, even when every value
	// is zero.
	CompoundBorder cb = BorderFactory.createCompoundBorder(b,
	    _empty(innerTop, innerLeft, innerBottom, innerRight));
        return BorderFactory.createCompoundBorder(
	    _empty(outterTop, outterLeft, outterBottom, outterRight), cb);
    }

    private static Border _empty(int top, int left, int bottom, int right) {
	return BorderFactory.createEmptyBorder(top, left, bottom, right);
    }

    private static Border _empty(int sides) {
	return BorderFactory.createEmptyBorder(sides, sides, sides, sides);
    }
}
