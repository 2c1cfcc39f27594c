package com.bravelia.bms.model.types;

import com.bravelia.bms.model.DataValue;

/**
 * Implements the BMS software's integer data value type.
 */
public class IntegerDataValue extends DataValue
{
    /**
     * Holds a single int fixed at construction.
     */
    public IntegerDataValue(int value)
    {
        _value = value;
    }

    public int getIntValue()
    {
        return _value;
    }



    private int _value;
}
