package com.sellafen.util.gui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * <code>Icon</code> implementation which combines one or more supplied
 * <code>Icon</code>s together by either overlaying them,
 * or arranging them next to each other, left to right.
 *
 * <table border="1" cellspacing="0" cellpadding="2">
 * <tr bgcolor="#eeeeff"><td colspan="2" nowrap align="center">
 * Example usage:
 * </td></tr>
 * <tr><td nowrap valign="top"><pre><code>
 * CompoundIcon i2 = new CompoundIcon(
 *    new ImageIcon("01.gif"),
 * 	  new ImageIcon("02.gif"));
 *
 * button2.setIcon(i2);
 * </code></pre></td><td nowrap align="center" valign="center"><pre><code>
 * <img src=icon-minimax.gif border=1>
 * </code></pre></td></tr>
 * <tr><td nowrap valign="top"><pre><code>
 * CompoundIcon i3 = new CompoundIcon(
 *    new ImageIcon("01.gif"),
 * 	  new ImageIcon("02.gif"));
 * CompoundIcon i4 = new CompoundIcon(i3, new ImageIcon("05.gif"));
 * CompoundIcon i5 = new CompoundIcon(i4, new ImageIcon("04.gif"));
 * CompoundIcon i6 = new CompoundIcon(i5, new ImageIcon("03.gif"));
 *
 * button3.setIcon(i6);
 * </code></pre></td><td nowrap align="center" valign="center"><pre><code>
 * <img src=icon-palindrome.gif border=1>
 * </code></pre></td></tr>
 * </table>
 *
 * Each child icon is painted up with the parent <code>CompoundIcon</code>,
 * starting with the first icon defined, and moving on to the right.  Icons
 * may be added at any time using the <code>addIcon()</code> method.
 */
public class CompoundIcon implements Icon
{
	/**
	 * Grows by one slot per addIcon call, so it is never null and its order is the paint order.
	 */
	private Icon[] _icon = new Icon[0];
	private int _method;

	public static final int OVERLAY		= 1;
	public static final int SIDE_BY_SIDE= 2;

	/**
	 * Create a new, empty <code>CompoundIcon</code> using the specifed
	 * merge method.  Icons may be added later via <code>addIcon()</code>.
	 *
	 * @param method The method used to combine the supplied icons.
	 *			May be one of: OVERLAY or SIDE_BY_SIDE.
	 */
	public CompoundIcon( int method )
	{
		_method = method;
	}


	/**
	 * Construct a new <code>CompoundIcon</code>, merging the two supplied
	 * <code>Icon</code>s according to the specified merge method.
	 *
	 * @param icon1 The first icon.
	 * @param icon2 The second icon.
	 * @param method The method used to combine the supplied icons.
	 *	May be one of: OVERLAY or SIDE_BY_SIDE.
	 */
	public CompoundIcon(Icon icon1, Icon icon2, int method)
	{
		this(method);
		addIcon(icon1);
		addIcon(icon2);
	}


	/**
	 * Checks to see if the first argument is a <code>CompoundIcon</code>.
	 * If it is, then the icon argument is appended to this icon using
	 * its own method.  Otherwise, a new <code>CompoundIcon</code> is
	 * created using the side_by_side method and both icons are appended.
	 *
	 * @param baseIcon The base icon.
	 * @param icon The icon to append
	 * @return the modified compound icon.
	 */
	public static Icon appendIcon(Icon baseIcon, Icon icon)
	{
		CompoundIcon icomp;

		if (baseIcon instanceof CompoundIcon)
			icomp = (CompoundIcon)baseIcon;
		else {
			// A plain base icon gets wrapped in a new SIDE_BY_SIDE compound and is left unchanged
			// itself.
			icomp = new CompoundIcon(SIDE_BY_SIDE);
			icomp.addIcon(baseIcon);
		}

		// A CompoundIcon base is changed in place and returned, so every holder of that instance
		// sees the new icon too.
		icomp.addIcon(icon);
		return icomp;
	}


	/**
	 * Construct a <code>CompoundIcon</code> combining two supplied icons
	 * by overlaying them.
	 *
	 * @param icon1 The first icon.
	 * @param icon2 The second icon.
	 */
	public CompoundIcon(Icon icon1, Icon icon2)
		{ this(icon1, icon2, OVERLAY); }


	/**
	 * Add the specified <code>Icon</code> to the <code>CompoundIcon</code>
	 * object.  Adding null icons will cause misalignment, so adding null
	 * icons will cause the <code>NullPointerException</code> to be thrown.
	 *
	 * @param icon The icon to add.
	 * @exception NullPointerException Thrown if any of the supplied icons
	 *	are null.
	 */
	public void addIcon(Icon icon)
	{
		if (icon == null)
			throw new NullPointerException("Null icon");

		//
		// If the icon parameter itself is a CompoundIcon which has been
		// combined with OVERLAY, and we are also combining using the
		// OVERLAY method, then its child icons are added individually
		// as well; the icon itself is still added afterwards.
		//

		if ((icon instanceof CompoundIcon) &&
		    (((CompoundIcon)icon)._method == OVERLAY) &&
		    (_method == OVERLAY))
		{
			CompoundIcon mergeIcon = (CompoundIcon)icon;

			for(int i=0; i < mergeIcon._icon.length; i++)
				addIcon(mergeIcon._icon[i]);
		}

		// Copy-on-grow costs O(n) per add; a paint running alongside still walks its own old
		// array.
		Icon[] ic = new Icon[ _icon.length + 1 ];

		System.arraycopy(_icon, 0, ic, 0, _icon.length);
		ic[_icon.length] = icon;

		_icon = ic;	// paint order is in order of addition
	}


	/* Return the icon's height. */
	public int getIconHeight()
	{
		// Height is the tallest child under both methods, because side by side places children on
		// one row; an empty icon gives 0.
		int max = 0;

		for(int i=0; i<_icon.length; i++)
			if ( _icon[i].getIconHeight() > max )
				max = _icon[i].getIconHeight();

		return max;
	}


	/* Return the icon's width. */
	public int getIconWidth()
	{
		int max = 0;

		// Any method value other than OVERLAY is summed like SIDE_BY_SIDE; for example widths 16
		// and 20 give 36 here and 20 when overlaid.
		if (_method == OVERLAY)
		{
			for(int i=0; i<_icon.length; i++)
				if ( _icon[i].getIconWidth() > max )
					max = _icon[i].getIconWidth();
		}
		else
		{
			for(int i=0; i<_icon.length; i++)
				max += _icon[i].getIconWidth();
		}

		return max;
	}


	/* Paint the icon on the component. */
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		for(int i=0; i<_icon.length; i++) {
			// Every child is painted at the same y, so shorter children stay top-aligned rather
			// than centred.
			_icon[i].paintIcon(c,g,x,y);

			if (_method == SIDE_BY_SIDE)
				x += _icon[i].getIconWidth();
		}
	}


	/**
	 * Compute a weak hash code based on the supplied icons.  Basically,
	 * a simple sum of the icons hash codes.
	 */
	public int hashCode()
	{
		// Sum-based hash ignores order, so two icons equal only with the same order may still
		// share a hash code.
		int hash = _method;

		for(int i=0; i < _icon.length; i++)
			hash += _icon[i].hashCode();

		return hash;
	}


	/**
	 * Check to see if two <code>CompoundIcon</code>s are equal.
	 */
	public boolean equals(Object that)
	{
		if (that instanceof CompoundIcon) {
			CompoundIcon that2 = (CompoundIcon)that;

			if (that2._method != _method)
				return false;

			if (that2._icon.length != _icon.length)
				return false;

			// Order matters here: the same children in a different order are not equal.
			for(int i=0; i < _icon.length; i++)
				if (!_icon[i].equals(that2._icon[i]))
					return false;

			return true;
		}

		return false;
	}
}
