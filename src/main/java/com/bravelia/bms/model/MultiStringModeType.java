/*
 * Converts the two multi-string modes to and from their text names, using two lookup maps that are
 * filled once at class load.
 */
package com.bravelia.bms.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MultiStringModeType
{
	DC_PARALLEL("DC_Parallel"),
	DC_INDEPENDENT("DC_Independent");
	
	private static final Map<MultiStringModeType, String> mModeTypeToModeName = new HashMap<MultiStringModeType, String>();
	
    private static final Map<String, MultiStringModeType> mModeNameToModeType = new HashMap<String, MultiStringModeType>();
    
	private String _modeName;
	
    private String _getModeName() { return _modeName; }
    
	private MultiStringModeType(String name)
	{
		_modeName = name;
	}	
	
    /**
     * Comes after the map fields, so both maps exist, and each constant's name is set, when they
     * are filled.
     */
    static 
    {
        for(MultiStringModeType type : EnumSet.allOf(MultiStringModeType.class))
        {
            mModeTypeToModeName.put(type, type._getModeName());
            mModeNameToModeType.put(type._getModeName(), type);
        }
    }

    
    public static String getModeName(MultiStringModeType type)
    {
        // Returns null for a null type.
        return mModeTypeToModeName.get(type);
    }
    
    public static MultiStringModeType getModeType(String modeName)
    {
    	MultiStringModeType type = mModeNameToModeType.get(modeName);
    	// An unknown or null name falls back to DC_PARALLEL; for example, "DC_Independent" gives
    	// DC_INDEPENDENT, but "dc_independent" gives DC_PARALLEL because the lookup is
    	// case-sensitive.
    	return (type != null ? type : MultiStringModeType.DC_PARALLEL);
    }
}
