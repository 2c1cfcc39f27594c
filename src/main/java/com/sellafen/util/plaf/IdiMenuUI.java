/*
 * Menu UI delegate that sets rendering hints before painting. Like the menu item UI, it draws
 * backgrounds with MenuItemBackgroundPainter, so menus and their items look alike.
 */
package com.sellafen.util.plaf;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

public class IdiMenuUI extends BasicMenuUI {

	public static ComponentUI createUI(JComponent b) {

		return new IdiMenuUI();
	}

	public void paint(Graphics g, JComponent c) {

		IdiLookAndFeel.setRenderingHints(g);

		super.paint(g, c);
	}

	public void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
		MenuItemBackgroundPainter.paintBackground(g, menuItem, bgColor);
	}
}
