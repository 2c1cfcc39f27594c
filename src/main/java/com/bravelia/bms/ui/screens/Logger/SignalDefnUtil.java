/*
 * Writes a CSV file that defines signals. It has a header row, then one row for each used element
 * of every data item whose element type is supported. Each row holds the element name, a min and
 * max taken from the range of the element type times the scale factor, a resolution, the units and
 * the valid time in seconds.
 */
package com.bravelia.bms.ui.screens.Logger;

import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EmbeddedDataType;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;

public class SignalDefnUtil
{
    public static void writeSignalDefnFile(List<DataItemDb> availableDataItems, HashMap<String, Long> mNameToValidTimeMsec, File signalDefnFile, Ecu ecu) throws Exception
    {

        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(signalDefnFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            PrintWriter pw = new PrintWriter(bos);
            // The column order here must match the order in which _printItem joins its values;
            // fields are always split by a plain comma, whatever the locale.
            pw.println("CsvSignalName,DbSignalName,MinValue,MaxValue,Resolution,Units,ValidSec");

            for(DataItemDb dataItem : availableDataItems)
            {
                // This filter keeps min/max lookups away from types they reject with
                // IllegalArgumentException, so all three switches must list the same types.
                if(_isDataTypeSupported(dataItem))
                {
                    Long validTmMsecObject = mNameToValidTimeMsec.get(dataItem.getName());
                    // When an item has no entry in the map, one day (24*60*60*1000 msec) is used, which prints
                    // as 86400.0 in the ValidSec column after the 0.001 scaling.
                    long validTmMsec = validTmMsecObject != null ? validTmMsecObject.longValue() : 24*60*60*1000L;
                    // One row is written per used element, with the element name looked up by
                    // index; an item with zero used elements writes no rows.
                    int numUsedElements = LoggerUtils.getNumUsedElements(ecu, dataItem);
                    for (int j = 0; j < numUsedElements; j++)
                    {
                        _printItem(pw,ecu.getEcuDb().getElemementName(dataItem.getName(), j), dataItem,validTmMsec );
                    }
                }
            }

            pw.flush();
            pw.close();
        }
        finally
        {
            // If an exception skips pw.close, the underlying stream is still closed here; a
            // failure while closing is only printed, so the first exception still reaches the
            // caller.
            try
            {
                if(fos != null)
                {
                    fos.close();
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }

    }

    private static void _printItem(PrintWriter pw, String name, DataItemDb dataItem,long validTmMsec)
    {
        // The CsvSignalName and DbSignalName columns get the same element name.
        String dbName = name;
        // Resolution is the scale factor for integer types and 0 for FLOAT; a valid time of 5000
        // msec prints as 5.0.
        pw.println(name + "," + dbName + "," + _getDataItemMin(dataItem) + "," + _getDataItemMax(dataItem) + ","
                + (dataItem.getElementType() != EmbeddedDataType.FLOAT ? dataItem.getScaleFactor() : 0 ) + ","
                + dataItem.getUnits() +  "," + ((double)validTmMsec * .001));
    }

    private static float _getDataItemMax(DataItemDb dataItem)
    {
        switch(dataItem.getElementType())
        {
            case FLOAT:
                return 0;
            case INT8:
                // For example, INT8 with scale 0.1 gives a max of 127 * 0.1 = 12.7, and
                // _getDataItemMin gives -128 * 0.1 = -12.8.
                return ((float)Byte.MAX_VALUE) * dataItem.getScaleFactor();
            case INT16:
                return ((float)Short.MAX_VALUE) * dataItem.getScaleFactor();
            case INT16S:
                return ((float)Short.MAX_VALUE) * dataItem.getScaleFactor();
            case INT32:
                return ((float)Integer.MAX_VALUE) * dataItem.getScaleFactor();
            case UINT8:
                return 255.0F * dataItem.getScaleFactor();
            case UINT16:
                return 65535.0F * dataItem.getScaleFactor();
            case UINT32:
                // The product is done in float, so the max is about 4294967294 times the scale,
                // subject to float rounding.
                return ((float)Integer.MAX_VALUE * (long)2) * dataItem.getScaleFactor();
            default:
                throw new IllegalArgumentException("BackgroundDataLogger._prepareDatabase() - Unsupported data type: " + dataItem.getElementType());
        }
    }

    private static float _getDataItemMin(DataItemDb dataItem)
    {
        switch(dataItem.getElementType())
        {
            case FLOAT:
                return 0;
            case INT8:
                return ((float)Byte.MIN_VALUE) * dataItem.getScaleFactor();
            case INT16:
                return ((float)Short.MIN_VALUE) * dataItem.getScaleFactor();
            case INT16S:
                return ((float)Short.MIN_VALUE) * dataItem.getScaleFactor();
            case INT32:
                return ((float)Integer.MIN_VALUE) * dataItem.getScaleFactor();
            case UINT8:
                // Unsigned types always start at 0, whatever the scale factor.
                return 0;
            case UINT16:
                return 0;
            case UINT32:
                return 0;
            default:
                throw new IllegalArgumentException("BackgroundDataLogger._prepareDatabase() - Unsupported data type: " + dataItem.getElementType());
        }
    }

    private static boolean _isDataTypeSupported(DataItemDb dataItem)
    {
        switch(dataItem.getElementType())
        {
            case FLOAT:
            case INT8:
            case INT16:
            case INT16S:
            case INT32:
            case UINT8:
            case UINT16:
            case UINT32:
                return true;
            default:
                return false;
        }
    }
 }
