/*
 * A BuildConfig subclass for MotoHawk that adds only a default constructor and an empty generate
 * method.
 */
package com.sellafen.dd.cfg.motohawk;

import com.sellafen.dd.model.BuildConfig;

public class MotoHawkBuildConfig extends BuildConfig
{
	private static final long serialVersionUID = 1L;

	/**
	 * Default Constructor
	 */
	public MotoHawkBuildConfig()
	{
		super();	
	}

	public void generate() {
		
	}

}
