package com.sellafen.util.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/***********************************************************************
  Generic status bar. This status bar displays a series of
  labels that you can set with strings and optional icons, along with
  an optional tooltip. Each label appears as a well defined region
  with a specific border. It maintains the etched border which makes it
  stand out appearing as if it's sunk into the panel. Each label's size
  may be controlled independently.
  
  <p>At allocation time you specify the number of regions to be managed.
  Once allocated, the number of regions cannot be changed. Use the
  setText/setIcon/setToolTipText methods to specify for each region
  a label with optional icon and tooltip.
 */

public class IdiStatusBar
    extends JPanel {

    public static final int PREFERRED	= 2;
    public static final int STRETCH	= 1;

    /**
     * Each region is one JLabel in a single-row grid; all start with the STRETCH column style and
     * share one border instance.
     */
    public IdiStatusBar(int numFields) {
	_igl = new IdiGridLayout(1, numFields);
	setLayout(_igl);
	_labels = new JLabel[numFields];
	for (int i = 0; i < _labels.length; i++) {
	    _labels[i] = new JLabel();
	    // One stateless border instance is shared by every label, so it must keep no per-component
	    // state.
	    _labels[i].setBorder(_BORDER);
	    add(_labels[i]);
	    _igl.setColumnStyle(i, STRETCH);
	}
    }

    /******************************************************
      Just sets the given field's preferred width,
      keeping its current preferred height.
     */
    public void setColumnWidth(int fieldNum, int width) {
	// Only the width changes; the height comes from the label's current preferred size, so later
	// text or font changes can still affect height.
	Dimension d = _labels[fieldNum].getPreferredSize();
	d.width = width;
	_labels[fieldNum].setPreferredSize(d);
    }

    public void setHGap(int hgap) {
	_igl.setHgap(hgap);
    }

    public void setStyle(int fieldNum, int style) {
	_igl.setColumnStyle(fieldNum, style);
    }

    public int getNumFields() {
	return _labels.length;
    }

    public void setText(int fieldNum, String text) {
	// Pads with one space on each side so text does not touch the border; getting the text back
	// returns it with the padding. A null text becomes " null ".
	_labels[fieldNum].setText(" " + text + " ");
    }

    public void setIcon(int fieldNum, Icon icon) {
	_labels[fieldNum].setIcon(icon);
    }

    public void setToolTipText(int fieldNum, String text) {
	_labels[fieldNum].setToolTipText(text);
    }

    // internal rep
    private IdiGridLayout _igl;
    private JLabel _labels[];

    /***************************************************
      Create standard status bar border.
      Maintained as a singleton.
     */
    private static final Border _BORDER = new StatusBarBorder();
    private static class StatusBarBorder
	implements Border {

	public void paintBorder(Component c, Graphics g, int x, int y,
		int width, int height) {
	    Color shadowColor = Color.lightGray;
	    Color hilight2Color = Color.white;
	    Color shadow2Color = Color.lightGray;

            g.setColor(shadowColor);
            g.drawLine(x,y, x+width, y);
            g.drawLine(x,y, x, y+height);

            g.setColor(hilight2Color);
            // The highlight and shadow lines on the bottom and right are offset by 2 and 1 pixels
            // to give the sunken look, and they fit inside the 2-pixel insets.
            g.drawLine(x+2, y+height-2, x+width, y+height-2);
            g.drawLine(x+width-2, y+height-2, x+width-2, y+2);

            g.setColor(shadow2Color);
            g.drawLine(x+2, y+height-1, x+width, y+height-1);
            g.drawLine(x+width-1, y+height-2, x+width-1, y+2);
	}

	public Insets getBorderInsets(Component c) {
	    return _insets;
	}

	/**
	 * Not opaque, so the label background shows through between the lines.
	 */
	public boolean isBorderOpaque() { return false; }

	private Insets _insets;

	{
	    // Two pixels on every side matches the deepest line drawn in paintBorder.
	    _insets = new Insets(2, 2, 2, 2);
	}
    }

}
