/*
 * Colour resource that carries a top and a bottom gradient colour. Used as a plain colour it is
 * black, so painters test for this type to draw the gradient.
 */
package com.sellafen.util.plaf;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

public class IdiGradientColorUIResource extends ColorUIResource {

	public IdiGradientColorUIResource(Color top, Color bottom) {
		super(0, 0, 0);

		_topColor = top;

		_bottomColor = bottom;
	}

	public Color getTop()
	{
		return _topColor;
	}

	public Color getBottom()
	{
		return _bottomColor;
	}

	private Color _topColor;

	private Color _bottomColor;
}
