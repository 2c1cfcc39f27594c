package com.bravelia.bms.model.types;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.db.DataItemDb;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static codec between physical values and the byte layout of a data item: a 2-byte big-endian
 * data ID, then the element bytes. Element size, signedness and byte order come from the data item
 * and the ECU. decode must consume exactly as many bytes as encode writes for the same item, or
 * every later item in the stream is misaligned.
 */
public class ConversionUtil
{
    /**
     * Converts a physical value from the system to bytes that can be written to a flash partition.
     *
     */
    public static void encode(DataItemDb dataItem, DataValue value, OutputStream os, Ecu ecu) throws Exception
    {
        // write the data-item ID.
        _writeDataID(dataItem.getDataID(), os);

        // write the corresponding bytes
        switch(dataItem.getPhysicalType())
        {
            case FLOAT:
            {
                // The cast fails with ClassCastException when the value's class does not match the
                // item's physical type. No conversion is attempted.
                FloatDataValue floatValue = (FloatDataValue) value;
                float x = floatValue.getFloatValue();

                _writeFloat(dataItem, x, os, ecu.getEndiannessType());
                break;
            }
            case INTEGER:
            {
                IntegerDataValue intValue = (IntegerDataValue) value;
                // Integers go through the same float path as FLOAT items so that scaling and
                // rounding are shared. Magnitudes above 2^24 lose precision in this cast.
                float x = (float) intValue.getIntValue();

                _writeFloat(dataItem, x, os, ecu.getEndiannessType());
                break;
            }
            case FLOAT_ARRAY:
            {
                FloatArrayDataValue arrayValue = (FloatArrayDataValue) value;
                // The array is sized from the item, not the value, so the written length is fixed.
                // Missing trailing elements stay 0 and surplus elements are dropped. Example: 8
                // elements configured and 5 supplied writes 5 values plus 3 zeros.
                float[] valueArray = new float [dataItem.getTotalNumElements()];

                for (int i = 0; i < dataItem.getTotalNumElements(); i++)
                {
                    if (i < arrayValue.getElementCount())
                    {
                        valueArray[i] = arrayValue.getElementValue(i);
                    }
                }

                _writeFloatArray(dataItem, valueArray, os, ecu.getEndiannessType());
                break;
            }
            case INTEGER_ARRAY:
            {
                IntArrayDataValue arrayValue = (IntArrayDataValue) value;
                float[] valueArray = new float [dataItem.getTotalNumElements()];

                for (int i = 0; i < dataItem.getTotalNumElements(); i++)
                {
                    if (i < arrayValue.getElementCount())
                    {
                        valueArray[i] = (float) arrayValue.getElementValue(i);
                    }
                }

                _writeFloatArray(dataItem, valueArray, os, ecu.getEndiannessType());
                break;
            }
            default:
            {
                throw new Exception("Does not support writing of physical data type: "
                        + dataItem.getPhysicalType());
            }
        }
    }

    /**
     * Converts a sequence of bytes that have been read from a flash partition to a physical value.
     * The kind of returned physical value is a function of the physical type of the data-Item.
     */
    public static DataValue decode(DataItemDb dataItem, InputStream is, Ecu ecu) throws Exception
    {
        // Read the data-item ID.
        int did = _readDataID(is);
        // The ID check comes before any payload is read, so a mismatched response fails before its
        // payload bytes are consumed.
        if (did != dataItem.getDataID())
        {
            throw new Exception("Response has wrong data-ID, expected " + dataItem.getDataID()
                    + "[" + dataItem.getName() + "], found " + did);
        }

        switch (dataItem.getPhysicalType())
        {
            case FLOAT:
            {
                return new FloatDataValue(_convertFloat(dataItem, is, ecu.getEndiannessType()));
            }
            case INTEGER:
            {
                // The cast truncates toward zero after scaling. A scaled 2.9 becomes 2, unlike
                // encode, which rounds to nearest.
                return new IntegerDataValue((int) _convertFloat(dataItem, is, ecu.getEndiannessType()));
            }
            case FLOAT_ARRAY:
            {
                int totalNumElements = dataItem.getTotalNumElements();
                // This is the number of elements returned, which can be smaller than the stored
                // length.
                int numUsedElements =_getNumUsedElements(dataItem, ecu);
                float[] values = new float [numUsedElements];

                // Every stored element is read even past the used count, so the stream ends
                // positioned after the whole array. Unused elements are discarded. If the used
                // count exceeds the total, the extra slots stay 0.
                for (int i = 0; i < totalNumElements; i++)
                {
                    float x = _convertFloat(dataItem, is, ecu.getEndiannessType());
                    if (i < numUsedElements)
                    {
                        values[i] = x;
                    }
                }
                return new FloatArrayDataValue(values);
            }
            case INTEGER_ARRAY:
            {
                int totalNumElements = dataItem.getTotalNumElements();
                int numUsedElements =_getNumUsedElements(dataItem, ecu);
                int[] values = new int [numUsedElements];

                for (int i = 0; i < totalNumElements; i++)
                {
                    float x = _convertFloat(dataItem, is, ecu.getEndiannessType());
                    if (i < numUsedElements)
                    {
                        values[i] = (int) x;
                    }
                }
                return new IntArrayDataValue(values);
            }
            default:
            {
                throw new Exception("Unsupported physical data type: "
                        + dataItem.getPhysicalType());
            }
        }
    }

    /**
     * Decodes a fixed 9-byte cell record: four signed big-endian 16-bit fields (voltage,
     * temperature, SOC, capacity) and one balance byte. The read order must match the record
     * layout.
     */
    public static CellDataValue decodeCellInfo(InputStream is) throws Exception
    {
        // Each scale is a power of two, e.g. voltage raw 26214 × 2^-13 ≈ 3.2. The value is
        // computed even when the raw word is a sentinel, so callers must check the state.
        FloatStateVoltTemp voltage = new FloatStateVoltTemp(_readCellInfo(is), 0.00012207031f);
        FloatStateVoltTemp temperature = new FloatStateVoltTemp(_readCellInfo(is), 0.015625f);
        FloatState soc = new FloatState(_readCellInfo(is), 0.0009765625f);
        FloatState capacity = new FloatState(_readCellInfo(is), 0.0625f);
        int balanceBits = _readINT8(is);
        // Only the low 3 bits index the map, so any byte value stays within the 8 entries.
        CellDataValue.BalanceState balance = _BALANCE_BIT_MAP[balanceBits & 0x07];

        CellDataValue cell = new CellDataValue(
                voltage.value, voltage.state,
                soc.value, soc.state,
                temperature.value, temperature.state,
                capacity.value, capacity.state,
                balance
        );
        return cell;
    }

    /**
     * Returns the element count to expose. With no config parameter this is the full array.
     * Otherwise the value of that ECU parameter is used, and it must be an IntegerDataValue or
     * decoding fails.
     */
    private static int _getNumUsedElements(DataItemDb dataItem, Ecu ecu) throws Exception
    {
        String numUsedElementsConfigParam = dataItem.getNumUsedElementsParam();
        if (numUsedElementsConfigParam == null)
        {
            return dataItem.getTotalNumElements();
        }
        else
        {
            DataValue v = ecu.getConfigParamValue(numUsedElementsConfigParam);

            if (v instanceof IntegerDataValue)
            {
                return ((IntegerDataValue)v).getIntValue();
            }
            else
            {
                throw new Exception("Missing configuration parameter: "
                        + numUsedElementsConfigParam);
            }
        }
    }

    /**
     * Converts a floating point physical value into an array of element values based on the configuration of the data-item.
     */
    private static void _writeFloatArray(DataItemDb dataItem, float[] value, OutputStream os, Endianness.EndiannessType endiannessType) throws Exception
    {
        long[] iValue = null;
        float[] scaledValue = new float [dataItem.getTotalNumElements()];
        iValue = new long[dataItem.getTotalNumElements()];

        // apply the scale factor to get all values
        // on the same scale
        for (int i = 0; i < dataItem.getTotalNumElements(); i++)
        {
            // Scaling divides by the factor, the inverse of decode's multiply. Example: 3.2 with
            // factor 0.1 gives 32.
            scaledValue[i] = value[i] / dataItem.getScaleFactor();

            // round off to nearest integer value
            iValue[i] = (scaledValue[i] >= 0.f) ? ((long) (scaledValue[i] + 0.5))
                    : ((long) (scaledValue[i] - 0.5));
        }

        switch(dataItem.getElementType())
        {
            case INT8:   _writeINT8Array(iValue, os);      break;
            case UINT8:  _writeUINT8Array(iValue, os);     break;
            case INT16:  _writeINT16Array(iValue, os, endiannessType);     break;
            case UINT16: _writeUINT16Array(iValue, os, endiannessType);    break;
            case INT32:  _writeINT32Array(iValue, os, endiannessType);     break;
            case UINT32: _writeUINT32Array(iValue, os, endiannessType);    break;
            // FLOAT elements take the scaled float unrounded. Single-value _writeFloat has no
            // FLOAT or INT16S case and throws for them.
            case FLOAT: _writeFLOATArray(scaledValue, os, endiannessType); break;
            default:
            {
                throw new Exception("Unsupported data type: "
                        + dataItem.getElementType());
            }
        }
    }

    /**
     * Converts a floating point physical value into a sequence of element values based on the configuration of the data-item.
     */
    private static void _writeFloat(DataItemDb dataItem, float value, OutputStream os, Endianness.EndiannessType endiannessType) throws Exception
    {
        long iValue = 0;
        float scaledValue = 0.f;

        // apply the scale factor
        scaledValue = value / dataItem.getScaleFactor();

        // round off to nearest integer value
        iValue = ((scaledValue >= 0.f) ? ((long) (scaledValue + 0.5)) : ((long) (scaledValue - 0.5)));

        switch(dataItem.getElementType())
        {
            case INT8:   _writeINT8(iValue, os);      break;
            case UINT8:  _writeUINT8(iValue, os);     break;
            case INT16: _writeINT16(iValue, os, endiannessType);     break;
            case UINT16: _writeUINT16(iValue, os, endiannessType);    break;
            case INT32:  _writeINT32(iValue, os, endiannessType);     break;
            case UINT32: _writeUINT32(iValue, os, endiannessType);    break;
            default:
            {
                throw new Exception("Unsupported data type: "
                        + dataItem.getElementType());
            }
        }
    }


    /**
     * Converts a sequence of element values to a floating point physical value based on the configuration of the data-item.
     */
    private static float _readFloat(DataItemDb dataItem, InputStream is, Endianness.EndiannessType endiannessType) throws Exception
    {
        switch (dataItem.getElementType())
        {
            case INT8:   return  _readINT8(is);
            case UINT8:  return  _readUINT8(is);
            case INT16:  return  _readINT16(is, endiannessType);
            case UINT16: return  _readUINT16(is, endiannessType);
            case INT32:  return  _readINT32(is, endiannessType);
            case UINT32: return  _readUINT32(is, endiannessType);
            case FLOAT:  return  _readFLOAT(is, endiannessType);
            // The INT16S raw value is first sign-extended, so only 0x7F00..0x7FFF match the N/A
            // test. Negative readings pass through unchanged.
            case INT16S:
            {
                // Signed sensor values where 0x7F00 and above
                // signal N/A; those are reported as 0.
                int temp = _readINT16(is, endiannessType);
                if (temp >= 0x7F00)
                {
                    return 0.0f;
                }
                else
                {
                    return temp;
                }
            }
            default:
            {
                throw new Exception("Unsupported data type: "
                        + dataItem.getElementType());
            }
        }
    }

    /**
     * Converts a sequence of element values to a floating point physical value based on the configuration of the data-item.
     */
    private static float _convertFloat(DataItemDb dataItem, InputStream is, Endianness.EndiannessType endiannessType) throws Exception
    {
        // Example: raw 32 with scale factor 0.1 gives 3.2. The product is float, so UINT32 and
        // INT32 values above 2^24 lose low bits.
        return _readFloat(dataItem, is, endiannessType) * dataItem.getScaleFactor();
    }

    /**
     * Reads an unsigned 8-bit value from the input stream.
     */
    private static int _readUINT8(InputStream is) throws Exception
    {
        // At end of stream read() returns -1, and the mask turns it into 255 rather than
        // signalling an error.
        int b = is.read();
        return b & 0xFF;
    }

    /**
     * Reads a signed 8-bit value from the input stream.
     */
    private static int _readINT8(InputStream is) throws Exception
    {
        return (byte) is.read();
    }

    /**
     * Reads an unsigned 16-bit value from the input stream. 
     */
    private static int _readUINT16(InputStream is, Endianness.EndiannessType endiannessType) throws Exception
    {
        byte[] bytes = new byte [2];
        // The return count of read is ignored. A short read leaves trailing bytes 0, and the
        // caller is not told.
        is.read(bytes);
        if (endiannessType == Endianness.EndiannessType.BIG_ENDIAN)
        {
            return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        }
        else
        {
            return ((bytes[1] & 0xFF) << 8) | (bytes[0] & 0xFF);
        }
    }

    /**
     * Reads a signed 16-bit value from the input stream. 
     */
    private static int _readINT16(InputStream is, Endianness.EndiannessType endiannessType) throws Exception
    {
        // Narrowing to short sign-extends, e.g. 0xFFFE becomes -2.
        return (short) _readUINT16(is, endiannessType);
    }

    /**
     * Reads an unsigned 32-bit value from the input stream.
     */
    private static long _readUINT32(InputStream is, Endianness.EndiannessType endiannessType) throws Exception
    {
        byte[] b = new byte[4];
        // The result is built in a long so that values above 0x7FFFFFFF stay positive.
        is.read(b);
        long result = 0;
        if (endiannessType == Endianness.EndiannessType.BIG_ENDIAN)
        {
            for (int i = 0; i < 4; i++)
            {
                result = (result << 8) | (b[i] & 0xFF);
            }
        }
        else
        {
            for (int i = 3; i >=0 ; i--)
            {
                result = (result << 8) | (b[i] & 0xFF);
            }
        }

        return result;
    }

    /**
     * Reads a signed floating point value from the input stream.
     */

    private static float _readFLOAT(InputStream is, Endianness.EndiannessType endiannessType) throws Exception
    {
        byte[] b = new byte[4];
        is.read(b);
        int bits = 0;
        if (endiannessType == Endianness.EndiannessType.BIG_ENDIAN)
        {
            for (int i = 0; i < 4; i++)
            {
                bits = (bits << 8) | (b[i] & 0xFF);
            }
        }
        else
        {
            for (int i = 3; i >=0 ; i--)
            {
                bits = (bits << 8) | (b[i] & 0xFF);
            }
        }

        return Float.intBitsToFloat(bits);
    }

    /**
     * Reads a signed 32-bit value from the input stream.
     */
    private static int _readINT32(InputStream is, Endianness.EndiannessType endiannessType)
            throws Exception 
    {
        // Truncating to int reinterprets the top bit as the sign, e.g. 0xFFFFFFFF becomes -1.
        return (int) _readUINT32(is, endiannessType);
    }

    /**
     * Reads an unsigned 16-bit value representing the data-item ID.
     * The value is always encoded in MOTOROLA format.
     */
    private static int _readDataID(InputStream is) throws Exception
    {
        byte[] bytes = new byte [2];
        is.read(bytes);

        // The data ID is always big-endian, regardless of the ECU's endianness.
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }

    private static int _readCellInfo(InputStream is) throws Exception
    {
        byte[] bytes = new byte [2];
        is.read(bytes);

        // Cell fields are always big-endian and signed, so sentinels 0x7F00..0x7FFF compare as
        // positive ints.
        return (short) (((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
    }

    /**
     * Writes a signed 8-bit value.
     */
    private static void _writeINT8(long value, OutputStream os) throws Exception
    {
        // Only the low 8 bits are written. Out-of-range values wrap, e.g. 256 is written as 0.
        os.write((byte) (value >> 0));
    }

    /**
     * Writes an unsigned 8-bit value.
     */
    private static void _writeUINT8(long value, OutputStream os) throws Exception
    {
        // Unsigned and signed variants share one writer because truncation yields the same bytes
        // for in-range values.
        _writeINT8(value, os);
    }

    /**
     * Writes a signed 16-bit value.
     */
    private static void _writeINT16(long value, OutputStream os, Endianness.EndiannessType endiannessType) throws Exception
    {
        if (endiannessType == Endianness.EndiannessType.BIG_ENDIAN)
        {
            os.write((byte) (value >> 8));
            os.write((byte) (value >> 0));
        }
        else
        {
            os.write((byte) (value >> 0));
            os.write((byte) (value >> 8));
        }
    }

    /**
     * Writes an unsigned 16-bit value.
     */
    private static void _writeUINT16(long value, OutputStream os, Endianness.EndiannessType endiannessType) throws Exception
    {
        _writeINT16(value, os, endiannessType);
    }

    /**
     * Writes a signed 32-bit value.
     */
    private static void _writeINT32(long value, OutputStream os, Endianness.EndiannessType endiannessType) throws Exception
    {

        if (endiannessType == Endianness.EndiannessType.BIG_ENDIAN)
        {
            os.write((byte) (value >> 24));
            os.write((byte) (value >> 16));
            os.write((byte) (value >> 8));
            os.write((byte) (value >> 0));
        }
        else
        {
            os.write((byte) (value >> 0));
            os.write((byte) (value >> 8));
            os.write((byte) (value >> 16));
            os.write((byte) (value >> 24));
        }
    }

    /**
     * Writes an unsigned 32-bit value.
     */
    private static void _writeUINT32(long value, OutputStream os, Endianness.EndiannessType endiannessType) throws Exception
    {
        _writeINT32(value, os, endiannessType);
    }

    /**
     * Writes an unsigned 16-bit data-item ID. Always written in MOTOROLA format.
     */
    private static void _writeDataID(long value, OutputStream os) throws Exception
    {
        os.write((byte) (value >> 8));
        os.write((byte) (value >> 0));
    }

    /**
     * Converts a sequence of signed and unsigned 8-bit values to a byte array and writes it to the output stream.
     */
    private static void _writeINT8Array(long[] values, OutputStream os) throws Exception
    {
        byte[] byteArray = new byte[values.length];
        for (int i = 0; i < values.length; i++)
        {
            byteArray [i] = (byte) values [i];
        }
        os.write(byteArray);
    }

    /**
     * Converts a sequence of unsigned 8-bit values to a byte array and writes it to the output stream.
     */
    private static void _writeUINT8Array(long[] values, OutputStream os) throws Exception
    {
        _writeINT8Array(values, os);
    }

    /**
     * Converts a sequence of signed 16-bit values to a byte array and writes it to the output stream.
     */
    private static void _writeINT16Array(long[] values, OutputStream os, Endianness.EndiannessType endiannessType) throws Exception
    {
        if (endiannessType == Endianness.EndiannessType.BIG_ENDIAN)
        {
            for (int i = 0; i < values.length; i++)
            {
                os.write((byte) (values[i] >> 8));
                os.write((byte) (values [i] >> 0));
            }
        }
        else
        {
            for (int i = 0; i < values.length; i++)
            {
                os.write((byte) (values[i] >> 0));
                os.write((byte) (values [i] >> 8));
            }
        }
    }

    /**
     * Converts a sequence of unsigned 16-bit values to a byte array and writes it to the output stream.
     */
    private static void _writeUINT16Array(long[] values, OutputStream os, Endianness.EndiannessType endiannessType) throws Exception
    {
        _writeINT16Array(values, os, endiannessType);
    }

    /**
     * Converts a sequence of signed 32-bit values to a byte array and writes it to the output stream.
     */
    private static void _writeINT32Array(long[] values, OutputStream os, Endianness.EndiannessType endiannessType) throws Exception
    {
        if (endiannessType == Endianness.EndiannessType.BIG_ENDIAN)
        {
            for (int i = 0; i < values.length; i++)
            {
                os.write((byte) (values[i] >> 24));
                os.write((byte) (values[i] >> 16));
                os.write((byte) (values[i] >> 8));
                os.write((byte) (values [i] >> 0));
            }
        }
        else
        {
            for (int i = 0; i < values.length; i++)
            {
                os.write((byte) (values[i] >> 0));
                os.write((byte) (values[i] >> 8));
                os.write((byte) (values[i] >> 16));
                os.write((byte) (values[i] >> 24));
            }
        }
    }

    /**
     * Converts a sequence of unsigned 32-bit values to a byte array and writes it to the output stream.
     */
    private static void _writeUINT32Array(long[] values, OutputStream os, Endianness.EndiannessType endiannessType) throws Exception
    {
        _writeINT32Array(values, os, endiannessType);
    }

    /**
     * Converts a sequence of floating point values to a byte array and writes it to the output stream.
     */
    private static void _writeFLOATArray(float[] values, OutputStream os, Endianness.EndiannessType endiannessType) throws Exception
    {
        if (endiannessType == Endianness.EndiannessType.BIG_ENDIAN)
        {
            for (int i = 0; i < values.length; i++)
            {
                int intVal = Float.floatToIntBits(values[i]);

                os.write((byte) (intVal >> 24));
                os.write((byte) (intVal >> 16));
                os.write((byte) (intVal >> 8));
                os.write((byte) (intVal >> 0));
            }
        }
        else
        {
            for (int i = 0; i < values.length; i++)
            {
                int intVal = Float.floatToIntBits(values[i]);

                os.write((byte) (intVal >> 0));
                os.write((byte) (intVal >> 8));
                os.write((byte) (intVal >> 16));
                os.write((byte) (intVal >> 24));
            }
        }
    }

    /**
     * For SOC and capacity, only 0x7FFF marks the value unknown. Every other raw value, including
     * the other voltage/temperature sentinels, counts as valid.
     */
    private static class FloatState
    {
        float value;
        CellDataValue.ValueState state;

        private FloatState(int raw, float scale)
        {
            value = raw * scale;
            state = (raw != SENSOR_LMU_NOT_REPORTING) ? CellDataValue.ValueState.VALID : CellDataValue.ValueState.UNKNOWN;
        }
    }

    /**
     * Maps the reserved raw codes 0x7FFB..0x7FFF and 0x7F00 to sensor states. Any other raw value,
     * including 0x7F01..0x7FFA, is treated as valid.
     */
    private static class FloatStateVoltTemp
    {
        float value;
        CellDataValue.ValueState state;

        private FloatStateVoltTemp(int raw, float scale)
        {
            value = raw * scale;
            switch(raw) {
                case SENSOR_BAD_VALUE:
                    state = CellDataValue.ValueState.SENSOR_BAD_VALUE;
                    break;

                case SENSOR_LMU_NOT_REPORTING:
                    state = CellDataValue.ValueState.UNKNOWN;
                    break;

                case SENSOR_INPUT_OOR_LOW:
                    state = CellDataValue.ValueState.SENSOR_INPUT_OOR_LOW;
                    break;

                case SENSOR_MCU_CIRCUIT_FAILURE:
                    state = CellDataValue.ValueState.SENSOR_MCU_CIRCUIT_FAILURE;
                    break;

                case SENSOR_INPUT_OOR_HIGH:
                    state = CellDataValue.ValueState.SENSOR_INPUT_OOR_HIGH;
                    break;

                case SENSOR_NOT_CONFIGURED:
                    state = CellDataValue.ValueState.SENSOR_NOT_CONFIGURED;
                    break;

                default:
                    state = CellDataValue.ValueState.VALID;
            }
        }
    }

    private static final int SENSOR_BAD_VALUE = 0x7F00;
    private static final int SENSOR_LMU_NOT_REPORTING = 0x7FFF;
    private static final int SENSOR_INPUT_OOR_LOW = 0x7FFE;
    private static final int SENSOR_MCU_CIRCUIT_FAILURE = 0x7FFD;
    private static final int SENSOR_INPUT_OOR_HIGH = 0x7FFC;
    private static final int SENSOR_NOT_CONFIGURED = 0x7FFB;

    /**
     * Indexed by bits 2..0 of the balance byte. The comments give (bit1.bit0). When bit 2 is set,
     * only bit 0 decides the state, so entries 4..7 alternate OFF/ON.
     */
    private static CellDataValue.BalanceState [] _BALANCE_BIT_MAP = {
            CellDataValue.BalanceState.BALANCE_OFF,                  /* 0.0 */
            CellDataValue.BalanceState.BALANCE_CMD_ON_ACTUAL_OFF,    /* 0.1 */
            CellDataValue.BalanceState.BALANCE_CMD_OFF_ACTUAL_ON,    /* 1.0 */
            CellDataValue.BalanceState.BALANCE_ON,                   /* 1.1 */
            CellDataValue.BalanceState.BALANCE_OFF,                  /* 0.0 */
            CellDataValue.BalanceState.BALANCE_ON,                   /* 1.1 */
            CellDataValue.BalanceState.BALANCE_OFF,                  /* 0.0 */
            CellDataValue.BalanceState.BALANCE_ON,                   /* 1.1 */
    };
}
