/*
 * Label UI delegate shared by all labels. When a label is opaque, update fills its background
 * itself, drawing a gradient if the background is an IdiGradientColorUIResource. paint sets the
 * rendering hints first.
 */
package com.sellafen.util.plaf;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLabelUI;

public class IdiLabelUI extends MetalLabelUI {

	public IdiLabelUI() {
	}

	public static ComponentUI createUI(JComponent c) {

		return idiLabelUI;
	}

	public void paint(Graphics g, JComponent c) {

		IdiLookAndFeel.setRenderingHints(g);

		super.paint(g, c);
	}

	public void update(Graphics g, JComponent c) {

		// The graphics colour is saved and restored around the fill, so the text is painted with
		// the colour it was given.
		if (c.isOpaque()) {

			// Set the background of the graphics to the background color of the component.

			Color controlColor = g.getColor();

			_setColor(g, c, c.getBackground());

			g.fillRect(0, 0, c.getWidth(), c.getHeight());

			_setColor(g, c, controlColor);
		}

		paint(g, c);
	}

	protected static IdiLabelUI idiLabelUI = new IdiLabelUI();

	private static void _setColor(Graphics g, JComponent c, Color color) {

		if (!(g instanceof Graphics2D)) {
			g.setColor(color);
		}
		else {
			Graphics2D g2d = (Graphics2D) g;

			if (color instanceof IdiGradientColorUIResource) {
				IdiGradientColorUIResource gradientColor = (IdiGradientColorUIResource) color;

				// Cyclic gradient from the top colour at y 0 to the bottom colour at half the
				// height, then mirrored back to the top colour at the bottom edge.
				int h = c.getHeight() / 2;

				Paint paint = new GradientPaint(0, 0, gradientColor.getTop(), 0, h, gradientColor.getBottom(), true);

				g2d.setPaint(paint);
			}
			else {
				g2d.setPaint(null);

				g2d.setColor(color);
			}
		}
	}
}
