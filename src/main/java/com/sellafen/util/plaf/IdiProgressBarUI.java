/*
 * Progress bar UI delegate, one per bar. For Graphics2D it paints through a wrapper whose setColor
 * installs a gradient in place of a solid colour.
 */
package com.sellafen.util.plaf;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicProgressBarUI;

public class IdiProgressBarUI extends BasicProgressBarUI {

	public static ComponentUI createUI(JComponent c) {

		return new IdiProgressBarUI();
	}

	@Override
	public void paint(Graphics g, JComponent c) {

		if (g instanceof Graphics2D) {
			// Stores the bar so the wrapper's setColor can read its height and background during
			// this paint.
			_currentComponent = c;

			// Paint through a wrapper that turns every colour change into a gradient.

			_gext.setDelegate((Graphics2D) g);

			super.paint(_gext, c);
		}
		else {
			super.paint(g, c);
		}
	}

	private JComponent _currentComponent;

	private GraphicsExtender _gext = new GraphicsExtender() {

		@Override
		public void setColor(Color c) {
			// Cyclic gradient from the bar's background at the top to the requested colour at
			// mid-height, mirrored back below. Example: a 20-pixel bar reaches the colour at y 10.
			int h = _currentComponent.getHeight() / 2;
			Color controlColor = _currentComponent.getBackground();

			Paint paint = new GradientPaint(0, 0, controlColor, 0, h, c, true);

			setPaint(paint);
		}
	};

}
