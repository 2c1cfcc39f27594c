package com.sellafen.util.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.border.LineBorder;

/**
 * This is an IdiTitledBorder (qv) that also contains an icon.  It doesn't
 * deal with alignment, justification, border position, etc.
 * <p>
 * An optional constructor takes the component for which the border is
 * drawn; that component is repainted whenever the title or icon changes.
 *
 * @see com.sellafen.util.gui.IdiTitledBorder
 */
public class IconTitledBorder extends IdiTitledBorder
{
	private String _title;
	private javax.swing.Icon _icon;
	private Color _lineColor;
	private Insets _insets;
	private Component _c;
	private int _h, _w;

	/**
	 * Create an IconTitledBorder from an Icon, a title and the component
	 * to repaint on changes.
	 */
	public IconTitledBorder(Icon icon, String title, Component c) {
		this(icon, title);

		// Set after the delegated constructor, so the setIcon call made during construction does
		// not repaint.
		_c = c;
	}


	/**
	 * Create an IconTitledBorder from an Icon and a title.
	 */
	public IconTitledBorder(Icon icon, String title) {
		// No title goes to the super constructor; this class draws _title itself in paintBorder.
		super(null);

		_title = title;
		_c = null;

		// Reuses the superclass line colour when its border is a LineBorder, so both border types
		// look alike.
		if (getBorder() instanceof LineBorder)
			_lineColor = ((LineBorder)getBorder()).getLineColor();
		else
			_lineColor = Color.darkGray;

		setIcon(icon);
	}


	/**
	 * Sets the title bar text for this border.
	 */
	public void setTitle(String title)
	{
		super.setTitle(title);
		_title = title;

		if (_c != null)
			_c.repaint();
	}


	/**
	 * Sets the icon to be used by this border.  The top of the icon is
	 * lined up with the top of the border.  The size of the first icon
	 * with a non-zero width and height determines the insets; later
	 * icons do not change it.
	 */
	public void setIcon(Icon icon)
	{
		_icon = icon;

		// Once both sizes are non-zero they stay fixed, so a later bigger icon can overlap the
		// title and the content.
		if ((_h == 0) || (_w == 0)) {
			_h = icon != null ? icon.getIconHeight() : 0;
			_w = icon != null ? icon.getIconWidth() : 0;
		}

		// Top inset is the icon height plus one pixel; with no icon the content starts one pixel
		// below the top.
		_insets = new Insets(_h+1, 5, 5, 5);

		if (_c != null)
			_c.repaint();
	}


	/* paint the border */
	public void paintBorder(Component comp, Graphics g, int x, int y, int width, int height) {
		GuiUtils.configure(g);

		int lmargin = 10;

		if (_icon != null)
			_icon.paintIcon(comp, g, x+lmargin, y);

		// Title starts 5 pixels right of the icon, for example x+31 for a 16-pixel icon.
		int start = lmargin+5+_w;

		int top = _h;
		int w = width-4;
		int height2 = height - (top/2) - 3;

		g.setFont(getTitleFont());
		g.setColor(getTitleColor());

		FontMetrics fm = g.getFontMetrics();

		int lineH = fm.getAscent()+fm.getDescent();

		// Text baseline sits a third of the line height below the top line's middle, so the title
		// straddles the line.
		g.drawString(_title, x+start, y+(top/2)+(lineH/3));

		// ensure a space between the title and the top line
		start += fm.stringWidth(_title)+5;

		g.setColor(_lineColor);

		g.drawLine(x+2, y+(top/2), x+2+5, y+(top/2));
		g.drawLine(x+2, y+(top/2), x+2, y+height2+top/2);
		g.drawLine(x+2, y+height2+top/2, x+1+w, y+height2+top/2);
		g.drawLine(x+1+w, y+top/2, x+1+w, y+height2+top/2);

		// Top line runs from the end of the title to the right edge, which leaves a gap for the
		// icon and text.
		g.drawLine(x+start, y+top/2, x+1+w, y+top/2);
	}


	/* return the borders insets */
	public Insets getBorderInsets(Component c) {
		return _insets;
	}

	/*
	 * Returns whether or not the border is opaque.
	 */
	public boolean isBorderOpaque() {
		return false;
	}
}
