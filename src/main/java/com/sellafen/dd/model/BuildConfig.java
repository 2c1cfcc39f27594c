package com.sellafen.dd.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class BuildConfig implements Serializable
{
    private static final long serialVersionUID = -68497944707546000L;

    public static final String DEFAULT_GENERATOR_ID = "default";


    private ArrayList<String> _compNameList = new ArrayList<String>();
    private String _cfgName;
    private String _generatorID;
    
    private HashMap _mSettingNameToValue;    // name --> String value
    private HashMap<String,Object> _mParamNameToValue;    // name --> Float or boolean


    //  Constructors  ----------
    public BuildConfig() 
    { 
        _mSettingNameToValue = new HashMap<String,String>(); 
        _mParamNameToValue = new HashMap<String,Object>(); 
        _generatorID = DEFAULT_GENERATOR_ID;
    }


    public static BuildConfig createCopy(BuildConfig cfg)
        {
        BuildConfig c = new BuildConfig();

        if(cfg._mParamNameToValue == null)
            cfg._mParamNameToValue = new HashMap<String,Object>();

        c._compNameList = new ArrayList<String>(cfg._compNameList);
        c._generatorID = cfg.getGeneratorID();
        c._cfgName = cfg._cfgName;
        c._mSettingNameToValue = new HashMap<String, String>(cfg._mSettingNameToValue);
        c._mParamNameToValue = new HashMap<String, Object>(cfg._mParamNameToValue);

        return c;
        }



    //  Public Methods -------------------------
    public String getName()
    {
        return _cfgName != null ? _cfgName : "???";
    }


    public void setName(String configName)
    {
        _cfgName = configName;
    }
    
    
    public void setGeneratorID(String generatorID)
    {
        if(generatorID == null)
            throw new NullPointerException("null generator ID");
        _generatorID = generatorID;
    }


    public String getGeneratorID()
        {
        if(_generatorID == null)
            _generatorID = DEFAULT_GENERATOR_ID;
        return _generatorID;
        }


    public void addCompName(String compName)
    {
        _compNameList.add(compName);
    }


    public void removeCompName(String compName)
    {
        _compNameList.remove(compName);
    }


    public ArrayList<String> getCompNameList()
    {
        return new ArrayList(_compNameList);
    }


    public void setConfigParam(String name, Object value)
        {
        _checkInits();
        _mParamNameToValue.put(name, value);
        }


    public Object getConfigParam(String name)
        {
        _checkInits();
        return _mParamNameToValue.get(name);
        }


    public HashMap<String, Object> getConfigParamMap()
        {
        return _mParamNameToValue;
        }
    
    
    public Collection<String> getPropertyNames()
    {
        return new ArrayList<String>(_mSettingNameToValue.keySet());
    }
    
    
    /**
     *  Sets a custom property
     */
    public void setProperty(String name, String value)
    {
        _mSettingNameToValue.put(name, value);
    }
    
    
    public String getProperty(String name)
    {
        return (String)_mSettingNameToValue.get(name);
    }


    public String getBuildVersion()
    {
        return getProperty("buildVersion");
    }



    //  Private Methods  -----------------

    private void _checkInits()
        {
        if(_mParamNameToValue == null)
            _mParamNameToValue = new HashMap<String,Object>();
        }


    private int _value(int index)
        {
        return Integer.parseInt(_valueStr(index, "-1"));
        }


    // Reads the given comma-separated field of the "buildConfig" property
    private String _valueStr(int index, String defVal)
        {
        String s = getProperty("buildConfig");
        if(s != null)
            {
            String[] result = s.split(",");
            if (result!=null && index<result.length)
                return result[index].trim();
            }

        return defVal;
        }


    public int getCGsPerLMU()
        {
        return _value(0);
        }


    public int getMaxCGs()
        {
        return _value(1);
        }


    public int getMaxLMUs()
        {
        return _value(2);
        }


    public int getMaxTemps()
        {
        return _value(3);
        }


    public int getMaxLRUs()
        {
        return _value(4);
        }


    public String getLRUTerminology()
        {
        return _valueStr(5, "not_used");
        }
}
