/*
 * Draws Metal's scroll arrow button but turns each fillRect into a top-to-bottom gradient taken
 * from the button's IdiButtonUI color scheme. paint wraps a Graphics2D in a GraphicsExtender whose
 * fillRect sets that paint on the delegate before the inherited fill runs, while other Graphics
 * objects go straight to Metal.
 */
package com.sellafen.util.plaf;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.plaf.metal.MetalScrollButton;

public class IdiScrollButton
	extends MetalScrollButton
{
	//
	// Constructor
	//

	public IdiScrollButton(int direction, int width, boolean freeStanding)
	{
		super(direction, width, freeStanding);
	}

	//
	// Public Methods
	//

	public void paint(Graphics g)
	{
		if (g instanceof Graphics2D)
		{
			GraphicsExtender g2d = new GraphicsExtender()
			{
				public void fillRect(int x, int y, int w, int h)
				{
					Graphics2D g2 = getDelegate();
					IdiButtonUI.ColorScheme s = IdiButtonUI.getColorScheme(IdiScrollButton.this);

					g2.setPaint(new GradientPaint(x, y, s.top, x, y+h, s.bottom));
					super.fillRect(x, y, w, h);
				}
			};
			g2d.setDelegate((Graphics2D)g);
			super.paint(g2d);
		}
		else
		{
			super.paint(g);
		}
	}
}
