/*
 * Holds one timestamped sample as either a scalar or a float vector, and both shapes are read
 * through the same index-based accessors. A point is built from a model DataValue, from a bare
 * float or from a float array. Whichever shape is stored, getVectorLength and getElementValue let
 * callers loop over element indexes without checking it. SOHRawData creates one of these for every
 * sample it records.
 */
package com.bravelia.bms.ui.screens.soh;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.types.FloatArrayDataValue;
import com.bravelia.bms.model.types.FloatDataValue;

import java.io.Serializable;

/**
 * Abstraction of a BMS Data Value that came in at a particular timestamp.
 */
public class DataPoint implements Serializable
{
    private long _timeStamp;
    /**
     * Non-null only for vector points. The null check in the getters is what tells the two shapes
     * apart, so a scalar point must keep this null.
     */
    private float[] _dv;
    private float _scalarValue;
        
    public DataPoint(long timeStamp,DataValue dv)
    {
        // Only the two float DataValue types are accepted; any other type ends in the final else
        // and throws IllegalArgumentException.
        if (dv instanceof FloatArrayDataValue)
        {
            FloatArrayDataValue fadv = (FloatArrayDataValue)dv;

            _timeStamp   = timeStamp;
            
            if (dv == null)
                throw new IllegalArgumentException("Null dv");
            
            // Copies the elements into a new array, so the point does not share storage with the
            // DataValue it was built from.
            _dv = new float[fadv.getElementCount()];
            
            for(int k=0; k < fadv.getElementCount(); k++)
                _dv[k] = fadv.getElementValue(k);
            
            _scalarValue = 0;
        }
        
        else if (dv instanceof FloatDataValue)
        {
            FloatDataValue fdv = (FloatDataValue)dv;
            
            _timeStamp    = timeStamp;
            _dv           = null;
            _scalarValue  = fdv.getFloatValue();
        }
        
        else
            throw new IllegalArgumentException("Unsupported data type: " + dv.getClass());
    }
    
    public DataPoint(long timeStamp,float scalarValue)
    {
        _timeStamp    = timeStamp;
        _dv           = null;
        _scalarValue  = scalarValue;
    }
    
    /**
     * Unlike the DataValue constructor, this keeps the caller's array itself without copying, so
     * later writes to that array show through this point.
     */
    public DataPoint(long timeStamp,float[] vectorValue)
    {
        if (vectorValue == null)
            throw new IllegalArgumentException("Null vector value");
         
        _timeStamp     = timeStamp;
        _dv            = vectorValue;
        _scalarValue   = 0;
    }
    
    public long getTimeStamp()
    {
        return _timeStamp;
    }

    /**
     * A scalar point counts as a vector of length 1, so a loop from 0 to this length reads it
     * through getElementValue(0).
     */
    public int getVectorLength()
    {
        if (_dv != null)
            return _dv.length;
        else
            return 1;
    }
    
    public float getElementValue(int index)
    {
        if (_dv != null)
            return _dv[index];
        else if (index == 0)
            return _scalarValue;
        else
            throw new IndexOutOfBoundsException("Bad index: " + index);
    }

    /**
     * Sums the vector elements and divides by their count; for example {3, 4, 5} gives 12 / 3 = 4.
     */
    public float getAverageValue()
    {
        float total=0;
        
        for(int k=0; k < _dv.length; k++)
            total += _dv[k];
        
        return total/_dv.length;
    }
}
