/*
 * Radio button menu item delegate that sets rendering hints before painting and widens the gap
 * between icon and text.
 */
package com.sellafen.util.plaf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRadioButtonMenuItemUI;

public class IdiRadioButtonMenuItemUI extends BasicRadioButtonMenuItemUI {

	public static ComponentUI createUI(JComponent c) {
		return new IdiRadioButtonMenuItemUI();
	}

	public void paint(Graphics g, JComponent c) {
		IdiLookAndFeel.setRenderingHints(g);

		super.paint(g, c);
	}

	public void installDefaults() {
		super.installDefaults();

		// Runs after super.installDefaults, so it overrides the gap the base defaults set.
		defaultTextIconGap = 9;
	}
}
