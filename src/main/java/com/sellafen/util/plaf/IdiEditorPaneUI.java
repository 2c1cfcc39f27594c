/*
 * Editor pane UI delegate, one per pane, that applies the look and feel's rendering hints before
 * the base class paints the text.
 */
package com.sellafen.util.plaf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicEditorPaneUI;

public class IdiEditorPaneUI extends BasicEditorPaneUI {

	public static ComponentUI createUI(JComponent c) {

		return new IdiEditorPaneUI();
	}

	public IdiEditorPaneUI()
	{
	}

	@Override
	protected void paintSafely(Graphics g) {
		IdiLookAndFeel.setRenderingHints(g);

		super.paintSafely(g);
	}
}
