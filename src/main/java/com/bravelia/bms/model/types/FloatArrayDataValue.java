/*
 * Wraps an array of floats as a DataValue and keeps the array by reference. An index outside 0 to
 * getElementCount()-1 throws ArrayIndexOutOfBoundsException.
 */
package com.bravelia.bms.model.types;

import com.bravelia.bms.model.DataValue;

public class FloatArrayDataValue extends DataValue
{
    private float [] _value;

    public FloatArrayDataValue(float [] value)
    {
       _value = value;
    }

    public int getElementCount()
    {
        return _value.length;
    }

    public float getElementValue(int index)
    {
        return _value[index];
    }
}
