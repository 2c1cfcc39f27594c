package com.sellafen.dd.cfg;

import com.sellafen.dd.cfg.ClaytonPower.ClaytonPower;
import com.sellafen.dd.cfg.ClaytonPower.ClaytonPowerSettingsEditor;
import com.sellafen.dd.cfg.motohawk.MotoHawk;
import com.sellafen.dd.cfg.motohawk.MotoHawkSettingsEditor;
import com.sellafen.dd.cfg.win32.Win32;
import com.sellafen.dd.cfg.win32.Win32SettingsEditor;
import com.sellafen.dd.model.BuildConfig;
import com.sellafen.dd.model.ConfigGenerator;
import com.sellafen.dd.model.Project;

/**
 * Maps generator IDs to generators and settings editors. "default" is treated everywhere as an
 * alias for "Win32".
 */
public class ConfigGenerators {
	
	public static String[] getGeneratorIDs() {
		// Returns a copy so callers cannot reorder or overwrite the shared ID table.
		return _GEN_IDS.clone();
	}
	
	public static String getGeneratorDisplayName(String genID) {
		if(genID.equals("default"))
			genID = "Win32";
		return genID;
	}
	
	/** Expects a genID value as returned by one of the members of the array
	 *  returned by <code>getGeneratorIDs</code>.
	 */
	public static ConfigGenerator createGenerator(String genID) {
		// Stored configs may carry "default", so it is mapped to Win32 before dispatch.
		if(genID.equals("default"))
			genID = "Win32";
		if(genID.equals("MotoHawk"))
			return new MotoHawk();
		else if(genID.equals("Win32"))
			return new Win32();
		else if(genID.equals("Clayton Power"))
			return new ClaytonPower();
		else
			throw new IllegalArgumentException("Bad generator name: " + genID);
	}
	
	/** Takes a BuildConfig and returns something that can edit all the 
	 *  properties of the config that are relevant to the generator ID stored
	 *  in the config. The BuildConfig might be able to read/write just some of the
	 *  properties that the editor can see.
	 */
	public static ConfigSettingsEditor createSettingsEditor(Project ddPrj
			, BuildConfig cfg)
	{
		String genID = cfg.getGeneratorID();
		if(genID.equals("default"))
			genID = "Win32";
		if(genID.equals("MotoHawk"))
			return new MotoHawkSettingsEditor(ddPrj, cfg);
		else if(genID.equals("Win32"))
			return new Win32SettingsEditor(ddPrj, cfg);
		else if(genID.equals("Clayton Power"))
			return new ClaytonPowerSettingsEditor(ddPrj, cfg);
		else
			throw new IllegalArgumentException("Bad generator name: " 
				+ cfg.getGeneratorID());
	}

	/**
	 * "CygWin32" is listed here but has no branch in createGenerator or createSettingsEditor, so
	 * passing it there throws IllegalArgumentException.
	 */
	private static final String[] _GEN_IDS = {
		"MotoHawk"
		, "Win32"
		, "Clayton Power"
		, "CygWin32"
	};

}
