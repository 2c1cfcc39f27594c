package com.bravelia.bms.model.types;

import com.bravelia.bms.model.DataValue;

/**
 * Implements the BMS software's integer array data value type.
 */
public class IntArrayDataValue extends DataValue
{
    /**
     * Keeps the caller's array as given, so later changes to that array show through this value.
     */
    public IntArrayDataValue(int[] value)
    {
        _value = value;
    }

    public int getElementCount()
    {
        return _value.length;
    }

    public int getElementValue(int index)
    {
        return _value[index];
    }



    private int[] _value;
}
