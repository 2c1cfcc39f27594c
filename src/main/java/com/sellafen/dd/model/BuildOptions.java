/*
 * Holds the four sizes that NumElements multiplies when it works out array lengths: the fault
 * count and the maximum numbers of LMUs, cell groups and battery temperatures. All fields are
 * final, so the values are fixed at construction.
 */
package com.sellafen.dd.model;

/**
 * Build options describes the sizes that may be used to generate various elements in a def file.
 *
 */
public class BuildOptions
{
    private final int _numFaults;
    private final int _maxNumLMUs;
    private final int _maxNumCellGroups;
    private final int _maxNumBattTemps;

    /**
     * Takes the fields at indexes 2, 1 and 3 of the config's "buildConfig" property, in that
     * order; a missing field yields -1.
     */
    public BuildOptions(int numFaults, BuildConfig cfg)
        {
        this(numFaults, cfg.getMaxLMUs(), cfg.getMaxCGs(), cfg.getMaxTemps());
        }


    public BuildOptions( int numFaults, int maxNumLMUs, int maxNumCellGroups, int maxNumBattTemps )
    {
        _numFaults = numFaults;
        _maxNumLMUs = maxNumLMUs;
        _maxNumCellGroups = maxNumCellGroups;
        _maxNumBattTemps = maxNumBattTemps;
    }

    public int getNumFaults()
    {
        return _numFaults;
    }

    public int getMaxNumLMUs()
    {
        return _maxNumLMUs;
    }

    public int getMaxNumCellGroups()
    {
        return _maxNumCellGroups;
    }

    public int getMaxNumBattTemps()
    {
        return _maxNumBattTemps;
    }


}
