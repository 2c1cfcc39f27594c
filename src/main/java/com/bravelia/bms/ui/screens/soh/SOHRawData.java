/*
 * Bundles the six time series and the test phase start times that the SOH calculation and reports
 * read, and is serialized whole as one dump file. Each add method wraps a DataValue and its
 * timestamp in a DataPoint and appends it to the matching series. The getters return the live
 * series objects rather than copies. Phase start times are kept in a map keyed by SOHTestPhase,
 * and the whole object, maps and series included, is written and read through Java serialization.
 */
package com.bravelia.bms.ui.screens.soh;

import com.bravelia.bms.model.DataValue;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Bundle of all time series data required to generate SOH info.
 */
public class SOHRawData implements Serializable
{
	/**
	 * Fixed so that dump files stay readable after compatible changes to the class; changing it
	 * makes older dumps fail to deserialize.
	 */
	private static final long serialVersionUID = 10990348934034L;

	private int _numCgsPerLMU;
    private int _numTempsPerLMU;
    
	private TimeSeries _packCurrent;
	private TimeSeries _socCg;
	private TimeSeries _temperatureMeas;
	private TimeSeries _voltageCg;
	private TimeSeries _ampHourCharge;
	private TimeSeries _ampHourDischarge;
	/**
	 * Holds at most one start time per phase; setting a phase again replaces its earlier value.
	 */
	private HashMap<SOHTestPhase,Long> _mTestPhaseToStartTime;
	
	public SOHRawData(int numCgsPerLMU,int numTempsPerLMU)
	{
	    _numCgsPerLMU    = numCgsPerLMU;
	    _numTempsPerLMU  = numTempsPerLMU;
	    _packCurrent     = new TimeSeries();
	    _socCg           = new TimeSeries();
	    _temperatureMeas = new TimeSeries();
	    _voltageCg       = new TimeSeries();
	    _ampHourCharge   = new TimeSeries();
	    _ampHourDischarge= new TimeSeries();
	    _mTestPhaseToStartTime = new HashMap<>();
	}

	public void addPackCurrent(long timeStamp,DataValue packCurrent)
	{
	    // The DataPoint constructor accepts only float scalar or float array values and throws
	    // IllegalArgumentException for any other type.
	    _packCurrent.addDataPoint(new DataPoint(timeStamp,packCurrent));
	}

    public void addSocCg(long timeStamp,DataValue socCg)
    {
        _socCg.addDataPoint(new DataPoint(timeStamp,socCg));
    }

    public void addTemperatureMeas(long timeStamp,DataValue temperatureMeas)
    {
        _temperatureMeas.addDataPoint(new DataPoint(timeStamp,temperatureMeas));
    }

    public void addVoltageCg(long timeStamp,DataValue voltageCg)
    {
        _voltageCg.addDataPoint(new DataPoint(timeStamp,voltageCg));
    }

    public void addAmpHourCharge(long timeStamp,DataValue ampHourCharge)
    {
        _ampHourCharge.addDataPoint(new DataPoint(timeStamp,ampHourCharge));
    }

    public void addAmpHourDischarge(long timeStamp,DataValue ampHourDischarge)
    {
        _ampHourDischarge.addDataPoint(new DataPoint(timeStamp,ampHourDischarge));
    }

    public TimeSeries getPackCurrent()
    {
        return _packCurrent;
    }

    public TimeSeries getSocCg()
    {
        return _socCg;
    }

    public TimeSeries getTemperatureMeas()
    {
        return _temperatureMeas;
    }

    public TimeSeries getVoltageCg()
    {
        return _voltageCg;
    }

    public TimeSeries getAmpHourCharge()
    {
        return _ampHourCharge;
    }

    public TimeSeries getAmpHourDischarge()
    {
        return _ampHourDischarge;
    }

    public int getNumCgsPerLMU()
    {
        return _numCgsPerLMU;
    }

    public int getNumTempsPerLMU()
    {
        return _numTempsPerLMU;
    }
    
    
    /*
     * Test phase start times.
     */

    public void setTestPhaseStartTime(SOHTestPhase segment,long startTimeStamp)
	{
		_mTestPhaseToStartTime.put(segment,startTimeStamp);
	}

	/**
	 * Throws a checked Exception for a phase that was never set, rather than returning a default
	 * time.
	 */
	public long getTestPhaseStartTime(SOHTestPhase segment) throws Exception
	{
		Long tm = _mTestPhaseToStartTime.get(segment);
		
		if (tm == null)
			throw new Exception("No start time available for segment: " + segment);
		else
			return tm;
	}
	
}
