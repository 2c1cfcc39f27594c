/*
 * Password field UI delegate, one per field, that applies rendering hints before the base class
 * paints the masked text.
 */
package com.sellafen.util.plaf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;

public class IdiPasswordFieldUI extends BasicPasswordFieldUI {

	public static ComponentUI createUI(JComponent c) {

		return new IdiPasswordFieldUI();
	}

	protected void paintSafely(Graphics g) {
		IdiLookAndFeel.setRenderingHints(g);

		super.paintSafely(g);
	}
}
