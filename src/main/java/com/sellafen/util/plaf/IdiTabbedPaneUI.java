/*
 * Metal tabbed pane UI that applies the look and feel's rendering hints before each update, omits
 * the content border when there are no tabs, and sizes tabs by the taller of text and icon. Mouse
 * presses go through IdiMouseHandler, which hands them to the basic handler on a later event-queue
 * turn, and only if nothing consumed them in the meantime.
 */
package com.sellafen.util.plaf;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

public class IdiTabbedPaneUI extends MetalTabbedPaneUI
{
	public static ComponentUI createUI(JComponent c)
	{
		return new IdiTabbedPaneUI();
	}

    protected MouseListener createMouseListener() {
		return new IdiMouseHandler();
    }

	public void update(Graphics g, JComponent c)
	{
		IdiLookAndFeel.setRenderingHints(g);

		super.update(g, c);
	}

	protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex)
	{
		if (tabPane.getTabCount() > 0) {
			super.paintContentBorder(g, tabPlacement, selectedIndex);
		}
	}

	protected int calculateMaxTabHeight(int tabPlacement) {
		FontMetrics metrics = getFontMetrics();
		int tabCount = tabPane.getTabCount();
		int result = 0;
		int fontHeight = metrics.getHeight();

		for (int i = 0; i < tabCount; ++i) {
			Icon icon = tabPane.getIconAt(i);
			int height;

			if (icon != null) {
				// An icon needs three pixels more than its own height; for example, font height 15
				// with a 16-pixel icon gives 19 before calculateTabHeight adjusts it. With no tabs
				// the result stays 0.
				height = Math.max(fontHeight, icon.getIconHeight() + 3);
			} else {
				height = fontHeight;
			}
			height = calculateTabHeight(tabPlacement, i, height);
			result = Math.max(height, result);
		}
		return result;
	}

	public class IdiMouseHandler extends BasicTabbedPaneUI.MouseHandler {
		public void mousePressed(MouseEvent e) {
			final MouseEvent event = e;

			// defer handling so other listeners can consume the event first
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					handle(event);
				}
			});
		}

		public void handle(MouseEvent e) {
			if (!e.isConsumed()) {
				super.mousePressed(e);
			}
		}
	}

}
