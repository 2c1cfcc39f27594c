/*
 * Paints rectangles or shapes with one of four methods fixed at construction, using a top and a
 * bottom colour. fill passes the rectangle to fillRect. fillShape draws both gradient methods the
 * same way, from top to bottom over the shape's bounds. fillRect treats them differently and picks
 * the gradient direction from the rectangle's proportions. NONE paints nothing, and SOLID uses
 * only the top colour.
 */
package com.sellafen.util.plaf;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * A Java representation of a fill that can be
 * solid, half-gradient, full-gradient or not applicable.
 *
 */
public class IdiFill {

	/**
	 * Fill methods.
	 */
	public enum Method {
		NONE,

		SOLID,

		HALF_GRADIENT,

		FULL_GRADIENT,
	}

	public IdiFill(Method method, Color top, Color bottom) {

		_method = method;

		_top = top;

		_bottom = bottom;
	}

	public void fill(Graphics2D graphics2D, Rectangle rectangle) {

		fillRect(graphics2D, rectangle.x, rectangle.y, rectangle.width, rectangle.height);
	}

	public void fillShape(Graphics2D graphics2D, Shape shape) {

		switch (_method) {
			case HALF_GRADIENT:
				Rectangle bounds = shape.getBounds();

				Paint paint = new GradientPaint(
						bounds.x, bounds.y, _top,
						bounds.x, bounds.y + bounds.height, _bottom);

				graphics2D.setPaint(paint);

				graphics2D.fill(shape);

				break;

			case FULL_GRADIENT:
				bounds = shape.getBounds();

				paint = new GradientPaint(bounds.x, bounds.y, _top,
						bounds.x, bounds.y + bounds.height, _bottom);

				graphics2D.setPaint(paint);

				graphics2D.fill(shape);

				break;

			case SOLID:
				graphics2D.setColor(_top);

				graphics2D.fill(shape);

				break;

			default:
				break;
		}
	}

	public void fillRect(Graphics2D graphics2D, int x, int y, int width, int height) {

		switch (_method) {
			case HALF_GRADIENT:
				// The gradient runs vertically unless the width is less than half the height.
				// Example: width 10 and height 30 give 10 < 15, so it runs horizontally.
				if (width >= height / 2) {
					// The gradient covers about the first half, and the rest is solid bottom
					// colour. Example: height 21 gives halfHeight 10, so 10 gradient rows are
					// followed by 11 solid rows.
					int halfHeight = (height - 1) / 2;

					graphics2D.setPaint(new GradientPaint(
							x, y, _top,
							x, y + halfHeight, _bottom));

					graphics2D.fillRect(x, y, width, halfHeight);

					graphics2D.setColor(_bottom);

					graphics2D.fillRect(x, y + halfHeight, width, height - halfHeight);
				}
				else {
					int halfWidth = (width - 1) / 2;
					graphics2D.setPaint(new GradientPaint(
							x, y, _top,
							x + halfWidth, y, _bottom));

					graphics2D.fillRect(x, y, halfWidth, height);

					graphics2D.setColor(_bottom);

					graphics2D.fillRect(x + halfWidth, y, width - halfWidth, height);
				}
				break;

			case FULL_GRADIENT:
				// The gradient spans from the first to the last pixel row, or column for tall
				// narrow rectangles, so the far edge is exactly _bottom.
				if (width >= height / 2) {
					graphics2D.setPaint(new GradientPaint(
							x, y, _top,
							x, y + height - 1, _bottom)
					);
				}
				else {
					graphics2D.setPaint(new GradientPaint(
							x, y, _top,
							x + width - 1, y, _bottom));
				}

				graphics2D.fillRect(x, y, width, height);

				break;

			case SOLID:
				graphics2D.setColor(_top);

				graphics2D.fillRect(x, y, width, height);

				break;

			default:
				break;
		}
	}

	/**
	 * SOLID and NONE never read _bottom.
	 */
	private final Method _method;

	private final Color _top;

	private final Color _bottom;
}
