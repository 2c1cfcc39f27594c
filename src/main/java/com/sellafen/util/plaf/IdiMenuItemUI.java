/*
 * Menu item UI delegate, one per item, that sets rendering hints before painting. It passes
 * background painting to MenuItemBackgroundPainter, which the menu UI also uses.
 */
package com.sellafen.util.plaf;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

public class IdiMenuItemUI extends BasicMenuItemUI {

	public static ComponentUI createUI(JComponent b) {

		return new IdiMenuItemUI();
	}

	protected void installDefaults() {
		super.installDefaults();
	}

	public void paint(Graphics g, JComponent c) {

		IdiLookAndFeel.setRenderingHints(g);

		super.paint(g, c);
	}

	public void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
		MenuItemBackgroundPainter.paintBackground(g, menuItem, bgColor);
	}
}
