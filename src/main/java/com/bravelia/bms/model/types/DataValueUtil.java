package com.bravelia.bms.model.types;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EmbeddedDataType;
import com.bravelia.bms.model.db.PhysicalDataType;

/**
 * Range checks for single values against the embedded type of a data item.
 */
public class DataValueUtil {

    /**
     * Checks if the value fits into the range of the underlying embedded data type.
     */
    public static boolean isValueValid(DataItemDb itemDb, DataValue value)
    {
        // A missing definition counts as invalid rather than throwing.
        if(itemDb == null)
        {
            return false;
        }

        EmbeddedDataType dataTypeEmbedded  = itemDb.getElementType();
        PhysicalDataType dataTypePhysical  = itemDb.getPhysicalType();
        // this will check the limits of a single value -
        // it is useless to check arrays
        if (dataTypePhysical == PhysicalDataType.FLOAT_ARRAY
            || dataTypePhysical == PhysicalDataType.INTEGER_ARRAY)
        {
            return false;
        }

        // FLOAT and INTEGER items are both divided by the scale factor, as encode scales both.
        // The value's class must match the physical type, or the cast
        // throws.
        float scaledVal = (dataTypePhysical == PhysicalDataType.FLOAT)
                ? _getScaledValue(value, itemDb.getScaleFactor())
                : _getScaledValue(value, null)
                        / itemDb.getScaleFactor();

        switch (dataTypeEmbedded)
        {
            case INT8:
                // The comparison happens before encode's rounding, so e.g. 127.4 passes INT8.
                if ((scaledVal <= 127) && (scaledVal >= -128))                                    {return true;}
                else                                                                              {return false;}

            case UINT8:
                if ((scaledVal <= 255) && (scaledVal >= 0))                                       {return true;}
                else                                                                              {return false;}
            case INT16S:
            case INT16:
                if ((scaledVal <= Short.MAX_VALUE)  && (scaledVal >= Short.MIN_VALUE))            {return true;}
                else                                                                              {return false;}
            case UINT16:
                if ((scaledVal <= 65535) && (scaledVal >= 0))                                     {return true;}
                else                                                                              {return false;}
            case INT32:
                if ((scaledVal <= Integer.MAX_VALUE) && (scaledVal >= Integer.MIN_VALUE))         {return true;}
                else                                                                              {return false;}
            case UINT32:
                // 4294967295f rounds to 2^32 as a float, so values up to 2^32 pass.
                if ((scaledVal <= 4294967295f) && (scaledVal >= 0f))                              {return true;}
                else                                                                              {return false;}
            case FLOAT:
                if ((scaledVal <= Float.MAX_VALUE) && (scaledVal >= -Float.MAX_VALUE))            {return true;}
                else                                                                              {return false;}
            default:
                return false;
        }
    }

    /**
     * Returns the float data value divided by the scale factor, or the integer data value if no scale factor is given.
     */
    private static float _getScaledValue(DataValue dv, Float sf)
    {
        float scaledVal = 0.0f;
        float val       = 0.0f;
        if (sf != null)
        {
            // Dividing by a zero scale factor gives Infinity or NaN. NaN fails every range below.
            val = ((FloatDataValue) dv).getFloatValue();
            scaledVal = val/(float) sf;
        }
        else
        {
            scaledVal = (float) ((IntegerDataValue) dv).getIntValue();
        }

        return scaledVal;
    }
}
