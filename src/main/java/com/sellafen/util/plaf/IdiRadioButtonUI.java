/*
 * Radio button UI delegate shared by all radio buttons. It applies rendering hints before
 * painting, and on install gives each button a one-pixel empty border wrapped as
 * IdiBorders.UIBorder.
 */
package com.sellafen.util.plaf;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalRadioButtonUI;

public class IdiRadioButtonUI extends MetalRadioButtonUI {

	public static ComponentUI createUI(JComponent c) {
		return idiRadioButtonUI;
	}

	public void installDefaults(AbstractButton b) {
		super.installDefaults(b);

		// Set after the base defaults, so it replaces whatever border they installed.
		IdiBorders.UIBorder border = new IdiBorders.UIBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

		b.setBorder(border);
	}

	public void paint(Graphics g, JComponent c) {

		IdiLookAndFeel.setRenderingHints(g);

		super.paint(g, c);
	}

	private static final IdiRadioButtonUI idiRadioButtonUI = new IdiRadioButtonUI();
}
