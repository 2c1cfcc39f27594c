/*
 * Basic text pane UI whose painting first applies the look and feel's rendering hints, then leaves
 * all drawing to the base class.
 */
package com.sellafen.util.plaf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextPaneUI;

public class IdiTextPaneUI
	extends BasicTextPaneUI
{

	//
	// Public methods
	//

	public static ComponentUI createUI(JComponent c)
	{
		return new IdiTextPaneUI();
	}


	protected void paintSafely(Graphics g)
	{
		IdiLookAndFeel.setRenderingHints(g);

		super.paintSafely(g);
	}

} // class IdiTextPaneUI
