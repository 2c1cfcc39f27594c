/*
 * Wraps a single float as a DataValue that cannot be changed after construction.
 */
package com.bravelia.bms.model.types;

import com.bravelia.bms.model.DataValue;

public class FloatDataValue extends DataValue
{
    private float _value;

    public FloatDataValue(float value)
    {
       _value = value;
    }

    public float getFloatValue()
    {
       return _value;
    }
}
