/*
 * Supplies the fonts for the power module theme: fixed sizes of 13, 14 and 16 for sub text, window
 * titles and control text, and a bold control font built from the preferred family.
 */
package com.bravelia.bms.ui.lookandfeel.pm;

import com.sellafen.util.plaf.IdiFontSize;
import com.sellafen.util.plaf.IdiTheme;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;

/**
 * Power Module HMI Default Theme.
 */
public class PowerModuleHMITheme extends IdiTheme
{
    public PowerModuleHMITheme()
    {
    	super(IdiFontSize.getDefault());
    }
	
    public FontUIResource getControlTextFont() 
    {
    	// The font is built on the first call and cached in _controlFont, so later calls return
    	// the same instance even if the preferred family or size would now differ.
    	if (_controlFont == null)
    	{
    		String fontFamily = getPreferredFontFamily();
    		_controlFont = new FontUIResource(fontFamily, Font.BOLD, getControlTextFontSize());
    	}
        return _controlFont;
    }
    
    protected int getSubTextFontSize()
    {
        return 13;
    }

    protected int getWindowTitleFontSize()
    {
        return 14;
    }

    protected int getControlTextFontSize()
    {
        return 16;
    }
    
    private FontUIResource _controlFont;
}
