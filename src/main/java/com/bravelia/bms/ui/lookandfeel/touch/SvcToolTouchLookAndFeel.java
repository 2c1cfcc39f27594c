/*
 * Installs a Swing look and feel for a touch screen tool, using the parent look and feel with a
 * default-size theme and a 5,10,5 button border. After the parent's component defaults it enlarges
 * scroll bar width, combo box button width and the minimum combo box button height.
 */
package com.bravelia.bms.ui.lookandfeel.touch;

import com.sellafen.util.plaf.IdiBorders;
import com.sellafen.util.plaf.IdiFontSize;
import com.sellafen.util.plaf.IdiLookAndFeel2;
import com.sellafen.util.plaf.IdiTheme;

import javax.swing.UIDefaults;

/**
 * BMS Application Look and Feel. 
 */
public class SvcToolTouchLookAndFeel extends IdiLookAndFeel2
{
    public SvcToolTouchLookAndFeel() 
    {
    	super( new IdiTheme(IdiFontSize.getDefault()), new IdiBorders.ButtonBorderSize(5,10,5) );
    }
    
	public String getName() 
	{
		return "Bravelia BMS Service Tool";
	}

	public String getID() 
	{
		return "Bravelia BMS Service Tool";
	}

	public String getDescription() 
	{
		return "Touch Screen Service Tool Look and Feel";
	}

	protected void initComponentDefaults(UIDefaults table) 
	{
		super.initComponentDefaults(table);
		// Keys and values alternate; putDefaults reads them two at a time, so dropping one entry
		// would pair every later key with the wrong value.
		Object[] uiDefaultOverrides = 
			{
				"ScrollBar.width", new Integer(40),
				"ComboBox.buttonWidth", new Integer(30),
				"ComboBox.minButtonHeight", new Integer(25)
			};
		table.putDefaults(uiDefaultOverrides);
	}
}
