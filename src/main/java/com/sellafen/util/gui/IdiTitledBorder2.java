/*
 * Draws a rounded rectangle and paints a title component, by default a label, over its top edge,
 * so the title can be any Swing component. _init stores the component, sizes it to its preferred
 * size and derives the insets from its height. paintBorder reuses that height to drop the
 * rectangle's top line to the middle of the title. The static createSpacedBorder methods wrap a
 * new instance in empty space using IdiTitledBorder's package-level helpers.
 */
package com.sellafen.util.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;

/*****************************************************************
  Customized titled border. This one can take any component
  as the title, that is just set as a part of this border.
 */
public class IdiTitledBorder2
    implements Border {

    public IdiTitledBorder2(String title) {
	this(_createDefaultLabel(title));
    }

    public IdiTitledBorder2(Component titleComp) {
	// _init must run here because paintBorder and getBorderInsets both read _comp and _insets.
	_init(titleComp);
    }

    public void setTitleComp(Component comp) {
	_init(comp);
    }

    /**********************************************
      CAUTION: Setting title on this object will eventually
      result in a new component being maintained internally.
      If you held on to the original component and were
      modifying it over and over, you'll now be modifying
      the wrong component!
     */
    public void setTitle(String title) {
	// A fresh label gets the default font and colour, so any font set earlier through setTitleFont
	// is lost.
	_init(_createDefaultLabel(title));
    }

    /**************************************************************
      Interface implementation
     */
    public void paintBorder(Component c, Graphics g,
			int x, int y, int w, int h) {
	// Any other Graphics gets nothing drawn, neither the frame nor the title.
	if (!(g instanceof Graphics2D)) return;
	Graphics2D g2D = (Graphics2D) g;
	g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
	g2D.setColor(_getLineColor());
	int titleHeight = _comp.getPreferredSize().height;
	// With a title 16 high, the frame's top sits at y+8 and its height is h-10, so the bottom
	// lands at y+h-2; the right edge lands at x+w-3.
	g2D.drawRoundRect(x+2, y + (titleHeight/2),
		w-5, h - (titleHeight/2 + 2),
		8, 8);
	// The clip is replaced by the border's rectangle, so the title cannot paint outside it.
	g2D.setClip(x, y, w, h);

	// draw the title component along top
	int xloc = x + 15;
	int yloc = y;
	// The component paints at its own origin, so the graphics is shifted to 15 pixels in along the
	// top edge, then shifted back for later painting.
	g2D.translate(xloc, yloc);
	// The component is not in a container and paints at the size set in _init. The default label
	// is opaque, so its background hides the frame line behind the text.
	_comp.paint(g2D);
	g2D.translate(-xloc, -yloc);
    }

    public Insets getBorderInsets(Component c) {
	// Every component gets the same Insets instance.
	return _insets;
    }

    public boolean isBorderOpaque() {
	return false;
    }

    /*********************************************************
      Special methods, forwarded to the internal title component
     */
    public Font getTitleFont() {
	return _comp.getFont();
    }

    public void setTitleFont(Font f) {
	// Size and insets keep the values from the last _init and are not recomputed for the new font.
	_comp.setFont(f);
    }


    /**********************************************************
      Special static methods to help manage spaced borders.
     */
    public static Border createSpacedBorder(JComponent titleComp, int innerSpace, int outterSpace) {
        // Spaces of zero or less add no empty border on that side of the nesting.
        return IdiTitledBorder.createSpacedBorder(new IdiTitledBorder2(titleComp),
	    innerSpace, outterSpace);
    }

    public static Border createSpacedBorder(JComponent titleComp,
				    int innerTop, int innerLeft,
				    int innerBottom, int innerRight,
                                    int outterTop, int outterLeft,
                                    int outterBottom, int outterRight) {
        // The per-side form always nests two compound borders, even when every value is zero.
        return IdiTitledBorder.createSpacedBorder(new IdiTitledBorder2(titleComp),
			innerTop, innerLeft, innerBottom, innerRight,
			outterTop, outterLeft, outterBottom, outterRight);
    }

    public static Border createSpacedBorder(String title, int innerSpace, int outterSpace) {
        return IdiTitledBorder.createSpacedBorder(new IdiTitledBorder2(title),
	    innerSpace, outterSpace);
    }

    public static Border createSpacedBorder(String title,
				    int innerTop, int innerLeft,
				    int innerBottom, int innerRight,
                                    int outterTop, int outterLeft,
                                    int outterBottom, int outterRight) {
        return IdiTitledBorder.createSpacedBorder(new IdiTitledBorder2(title),
			innerTop, innerLeft, innerBottom, innerRight,
			outterTop, outterLeft, outterBottom, outterRight);
    }

    /**************************************************************
      Internal rep
     */
    private void _init(Component comp) {
	_comp = comp;
	// Without an explicit size the unparented component would paint with zero size.
	_comp.setSize(_comp.getPreferredSize());

	int titleHeight = _comp.getPreferredSize().height;
	// For a title 16 high the insets are 18 at the top and 3 on each other side.
	_insets = new Insets(titleHeight + 2, 3, 3, 3);
    }
    private Component _comp;
    private Insets _insets;

    /*************************************************************
      Helper internal methods
     */
    private static JLabel _createDefaultLabel(String text) {
	JLabel l = new JLabel(text);
	l.setForeground(Color.blue);
	l.setFont(_getDefaultTitleFont());
        l.setForeground(_getDefaultTitleColor());
        l.setOpaque(true);
	return l;
    }

    private Color _getLineColor() {
	return GuiUtils.getPrimaryControlShadow();
    }

    private static Font _getDefaultTitleFont() {
        // Falls back to the look-and-feel's titled-border font, then to a plain 12-point Dialog
        // font.
        Font font = UIManager.getFont("TitledBorder.font");
        if (font != null) {
            return font;
        }
        return new Font("Dialog", Font.PLAIN, 12);
    }

    private static Color _getDefaultTitleColor() {
        Color color = UIManager.getColor("TitledBorder.titleColor");
        if (color != null) {
            return color;
        }
        return Color.blue;
    }
}
