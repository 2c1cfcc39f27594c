/*
 * Installs a Swing look and feel built on the parent look and feel, with its own font theme and a
 * 5,10,5 button border size. It reports the same fixed name and ID, and after the parent's
 * component defaults it widens scroll bars and combo box buttons.
 */
package com.bravelia.bms.ui.lookandfeel.pm;

import com.sellafen.util.plaf.IdiBorders;
import com.sellafen.util.plaf.IdiLookAndFeel2;

import javax.swing.UIDefaults;

/**
 * BMS Application Look and Feel. 
 */
public class PowerModuleHMILookAndFeel extends IdiLookAndFeel2
{
    public PowerModuleHMILookAndFeel() 
    {
    	super( new PowerModuleHMITheme(), new IdiBorders.ButtonBorderSize(5,10,5) );
    }
    
	public String getName() 
	{
		return "PM-HMI";
	}

	public String getID() 
	{
		return "PM-HMI";
	}

	public String getDescription() 
	{
		return "ALTI-ESS Power Module HMI Look and Feel";
	}

	protected void initComponentDefaults(UIDefaults table) 
	{
		super.initComponentDefaults(table);
		Object[] uiDefaultOverrides = 
			{
				"ScrollBar.width", new Integer(40),
				"ComboBox.buttonWidth", new Integer(30),
			};
		// putDefaults runs after the parent's defaults, so these two keys replace any values the
		// parent set for them.
		table.putDefaults(uiDefaultOverrides);
	}

}
