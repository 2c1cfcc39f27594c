/*
 * Expands a parameter's raw bytes into a padded memory layout chosen by its data type. Each 8-bit
 * value is copied, with two zero bytes after any that sits at an odd address. Each 16-bit value
 * becomes its two bytes swapped plus two zeros, and each 32-bit value becomes two such 16-bit
 * words. Types outside these groups give null, and the private helpers serve only the 8-bit case.
 */
package com.bravelia.bms.cal.model;

import com.sellafen.dd.model.DataType;
import com.sellafen.dd.model.Parameter;

public class Pic33CPUAddressHandler
{
    public Pic33CPUAddressHandler()
    {
    }

    public byte[] getMemory(Parameter param, byte[] data, Integer memoryAddr) {
        if (param.getDataType() == DataType.INT8 || param.getDataType() == DataType.UINT8 || param.getDataType() == DataType.BOOLEAN) {
            // Size depends on start address and count: start 0 with 3 bytes gives 5 slots (d0 at
            // 0, d1 at 1 plus two zeros, d2 at 4), and start 1 with 2 bytes gives 4.
            byte[] totalArray = _getFormattedDataBuffer(data.length, memoryAddr);
            int tmpMemAddr = memoryAddr.intValue();

            int l = 0;

            for (int k = 0; k < data.length; k++) {
                totalArray[(l++)] = data[k];

                if (!_isEvenNumber(tmpMemAddr)) {
                    totalArray[(l++)] = 0;
                    totalArray[(l++)] = 0;
                }

                // An odd address used three output slots, so the next value's address moves on by
                // 3 instead of 1.
                tmpMemAddr += (_isEvenNumber(tmpMemAddr) ? 1 : 3);
            }

            return totalArray;
        }
        if ((param.getDataType() == DataType.INT16) || (param.getDataType() == DataType.INT16S) || (param.getDataType() == DataType.UINT16) || (param.getDataType() == DataType.XY_TABLE) || (param.getDataType() == DataType.XYZ_TABLE))
        {
            // Expects an even data length; input {A,B} becomes {B,A,0,0}, and the loop's own k++
            // steps past the last zero.
            byte[] totalArray = new byte[data.length * 2];
            int l = 0;

            for (int k = 0; k < totalArray.length; k++) {
                totalArray[(k++)] = data[(l + 1)];
                totalArray[k++] = data[l];
                totalArray[k++] = 0;
                totalArray[k] = 0;
                l += 2;
            }

            return totalArray;
        }
        if ((param.getDataType() == DataType.INT32) || (param.getDataType() == DataType.UINT32))
        {
            // Each 4-byte value {A,B,C,D} becomes {D,C,0,0,B,A,0,0}, so the data length must be a
            // multiple of 4.
            byte[] totalArray = new byte[data.length * 2];
            int l = 0;

            for (int k = 0; k < totalArray.length; k++)
            {
                totalArray[(k++)] = data[(l + 3)];
                totalArray[k++] = data[(l + 2)];
                totalArray[k++] = 0;
                totalArray[k++] = 0;
                totalArray[k++] = data[(l + 1)];
                totalArray[k++] = data[l];
                totalArray[k++] = 0;
                totalArray[k] = 0;
                l += 4;
            }

            return totalArray;
        }
        return null;
    }

    private boolean _isEvenNumber(int num)
    {
        return num % 2 == 0;
    }

    private byte[] _getFormattedDataBuffer(int numElements, int memoryAddr)
    {
        if (_isEvenNumber(memoryAddr))
        {
            return new byte[_isEvenNumber(numElements) ? 2 * numElements : 2 * numElements - 1];
        }

        return new byte[_isEvenNumber(numElements) ? 2 * numElements : 2 * numElements + 1];
    }
}
