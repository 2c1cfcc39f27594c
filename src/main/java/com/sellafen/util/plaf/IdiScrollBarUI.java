/*
 * Paints scroll bars on top of Metal's scroll bar painting, using gradient arrow buttons and its
 * own thumb drawing. The create*Button methods store their buttons in Metal's decreaseButton and
 * increaseButton fields, which Metal reads later. paintThumb sizes the thumb, fills it with a
 * gradient running across the bar, outlines it, then centers two rows of grip dots whose count
 * shrinks to fit.
 */
package com.sellafen.util.plaf;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollBarUI;

public class IdiScrollBarUI 
	extends MetalScrollBarUI
{
	public static ComponentUI createUI(JComponent c)
	{
		return new IdiScrollBarUI();
	}

	protected JButton createDecreaseButton(final int orientation)
	{
		// Passes Metal's scrollBarWidth and isFreeStanding so the button gets the same size and
		// edge treatment Metal would give it.
		decreaseButton = new IdiScrollButton(orientation, scrollBarWidth, isFreeStanding);
		return decreaseButton;
	}

	protected JButton createIncreaseButton(final int orientation)
	{
		increaseButton = new IdiScrollButton(orientation, scrollBarWidth, isFreeStanding);
		return increaseButton;
	}

	protected void paintTrack(Graphics g,
								  JComponent c,
								  Rectangle trackBounds)
	{
		JScrollBar sb = (JScrollBar)c;
		Rectangle bounds = trackBounds;

		// a free-standing horizontal track is painted one pixel shorter
		if (sb.getOrientation() == JScrollBar.HORIZONTAL && isFreeStanding) {
			// Copies the rectangle so shrinking it does not alter the trackBounds object the
			// caller passed in.
			bounds = new Rectangle(trackBounds);
			bounds.height--;
		}

		super.paintTrack(g, c, bounds);
	}

	protected void paintThumb(Graphics g,
								  JComponent c,
								  Rectangle thumbBounds)
	{
		JScrollBar scrollbar = (JScrollBar)c;
		Graphics2D g2d = (Graphics2D)g;

		int left = thumbBounds.x;
		int top = thumbBounds.y;
		int width;
		int height;
		int endx;
		int endy;
		if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
			// Free-standing thumbs lose two pixels across the bar, and endx/endy make the gradient
			// run across the thumb rather than along it.
			width = thumbBounds.width - (isFreeStanding ? 2 : 0);
			height = thumbBounds.height;
			endx = left + width;
			endy = top;
		} else {// JScrollBar.HORIZONTAL
			width = thumbBounds.width;
			height = thumbBounds.height - (isFreeStanding ? 2 : 0);
			endx = left;
			endy = top + height;
		}

		Color c1 = UIManager.getColor("ScrollBar.thumb.1");
		Color c2 = UIManager.getColor("ScrollBar.thumb.2");
		Color c3 = new Color(221, 221, 221);

		{
			// fill interior
			GradientPaint gp = new GradientPaint(left, top, c1, endx, endy, c2);
			g2d.setPaint(gp);
			g2d.fillRect(left, top, width, height);

			g2d.setPaint(null);

			g2d.setColor(c3);
			g2d.drawLine(left + 1, top + 1, left + width - 1, top + 1);
			g2d.drawLine(left + 1, top + 1, left + 1, top + height - 1);
		}
		g2d.setColor(Color.gray);
		// drawRect covers width+1 by height+1 pixels, so the outline also takes one pixel to the
		// right of and below the filled area.
		g2d.drawRect(left, top, width, height);


		int gripSize = 2;
		int gripN = 3;
		int gripsizeN = 2 * gripN - 1;
		// Example: a 20-pixel thumb leaves space 12, and 2*5=10 fits, so each row gets three dots;
		// at 18 pixels space is 10, so each row gets one dot.
		int space = Math.max(height, width) - 4 * gripSize;

		// reduce the number of dots until the grip fits into the thumb
		while (gripSize * gripsizeN >= space) {
			// Steps from 3 dots to 1; a very short thumb goes on to -1, and the dot loop then
			// draws nothing.
			gripN -= 2;
			gripsizeN = 2 * gripN - 1;
		}

		// draw grip
		{
			int x, y;
			int dx, dy;

			for (int stripe = 0; stripe < 2; ++stripe)
			{
				if (scrollbar.getOrientation() == JScrollBar.VERTICAL)
				{
					x = left + (width - gripSize * 3) / 2 + 1 + stripe *2 * gripSize;
					y = top + (height - gripSize * gripsizeN) / 2;
					dx = 0;
					dy = 2 * gripSize;
				}
				else // JScrollBar.HORIZONTAL
				{
					x = left + (width - gripSize * gripsizeN) / 2;
					y = top + (height - gripSize * 3) / 2 + 1 + stripe * 2 * gripSize;
					dx = 2 * gripSize;
					dy = 0;
				}
				for (int i = 0; i < gripN; ++i)		// dots
				{
					g2d.setColor(c3);
					// Each dot is a light 3x3 outline with a 2x2 fill at its top-left, which
					// leaves a highlight on its right and bottom edges.
					g2d.drawRect(x, y, gripSize, gripSize);

					g2d.setColor(c2);
					g2d.fillRect(x, y, gripSize, gripSize);

					x += dx;
					y += dy;
				}
			}
		}
	}
}
