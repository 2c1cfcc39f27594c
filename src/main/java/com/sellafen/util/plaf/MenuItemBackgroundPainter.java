package com.sellafen.util.plaf;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ButtonModel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Fills the background of menu items.
 */
class MenuItemBackgroundPainter {

	/**
	 * An armed item, or a selected menu, is filled with bgColor; any other
	 * opaque item with its own background.
	 *
	 * @param g       the graphics to paint with
	 * @param item    the menu item
	 * @param bgColor the colour of an armed item
	 */
	static void paintBackground(Graphics g, JMenuItem item, Color bgColor) {
		ButtonModel model = item.getModel();
		// The caller's colour is restored at the end, whichever branch ran.
		Color oldColor = g.getColor();
		int w = item.getWidth();
		int h = item.getHeight();

		// A JMenu stays selected while its popup is open, so its title keeps the highlight then.
		if (model.isArmed() || (item instanceof JMenu && model.isSelected())) {
			g.setColor(bgColor);
			g.fillRect(0, 0, w, h);
		}
		else if (item.isOpaque()) {
			g.setColor(item.getBackground());
			g.fillRect(0, 0, w, h);
		}
		g.setColor(oldColor);
	}
}
