package com.sellafen.util.plaf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolTipUI;

/** A tool tip UI that applies the look and feel's rendering hints before painting.
**/
public class IdiToolTipUI extends MetalToolTipUI {


    public static ComponentUI createUI( JComponent c )
    {
		return sharedInstance;
    }


    /**
     * One shared instance serves all tool tips.
     */
    static IdiToolTipUI sharedInstance = new IdiToolTipUI();


	public void paint(Graphics g, JComponent c)
	{
		// Hints are set before the superclass draws the tip text.
		IdiLookAndFeel.setRenderingHints(g);
		super.paint(g, c);
	}

}
