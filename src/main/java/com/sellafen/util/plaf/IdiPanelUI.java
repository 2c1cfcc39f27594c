/*
 * Panel UI delegate shared by all panels. It sets rendering hints in update, so both the
 * background fill and the paint use them.
 */
package com.sellafen.util.plaf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class IdiPanelUI extends BasicPanelUI {

	public static ComponentUI createUI(JComponent c) {
		return _singleton;
	}

	public void update(Graphics g, JComponent c) {
		IdiLookAndFeel.setRenderingHints(g);

		super.update(g, c);
	}

	private static IdiPanelUI _singleton = new IdiPanelUI();
}
