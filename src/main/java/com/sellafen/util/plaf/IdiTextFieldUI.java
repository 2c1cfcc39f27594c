/*
 * Metal text field UI that sets the look and feel's rendering hints on each Graphics before Metal
 * paints the field's contents.
 */
package com.sellafen.util.plaf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTextFieldUI;

public class IdiTextFieldUI
	extends MetalTextFieldUI
{

	//
	// Public methods
	//

	public static ComponentUI createUI(JComponent c)
	{
		return new IdiTextFieldUI();
	}

	protected void paintSafely(Graphics g)
	{
		IdiLookAndFeel.setRenderingHints(g);

		super.paintSafely(g);
	}

} // class IdiTextFieldUI
