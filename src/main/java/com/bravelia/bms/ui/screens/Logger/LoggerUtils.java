package com.bravelia.bms.ui.screens.Logger;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.types.IntegerDataValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Properties;

/**
 * Static helpers of the logger: its properties (kept under PROPERTY_PREFIX in the configuration
 * folder), resources, files, and the column arithmetic that splits a log over several files.
 */
public class LoggerUtils implements LoggerConstants
{
    public static String getProperty(Properties props, String key, String def)
    {
        // Keys are stored as PROPERTY_PREFIX, a dot, then the key, e.g. key "x" is stored under
        // PROPERTY_PREFIX + ".x".
        return props.getProperty(PROPERTY_PREFIX + "." + key, def);
    }

    public static void setProperty(Properties props, String key, String value)
    {
        props.setProperty(PROPERTY_PREFIX + "." + key, value);
    }

    public static void setProperty(Properties props, String key, String value, boolean storeNow)
    {
        setProperty(props, key, value);
        if (storeNow)
            storeProperties(props);
    }

    /**
     * The key is the full key, as the property names of the set give it.
     */
    public static void removeProperty(Properties props, String key)
    {
        // No prefix is added here, unlike getProperty and setProperty.
        props.remove(key);
    }

    public static void storeProperties(Properties props)
    {
        // Always written to logger.properties in CONF_DIR; a write error is printed, not thrown.
        try (FileOutputStream fos = new FileOutputStream(CONF_DIR + "logger.properties"))
        {
            props.store(fos, null);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * A file that cannot be read (e.g. not written yet) gives no properties.
     */
    public static Properties getPropertiesFile(String path)
    {
        Properties props = new Properties();
        try (FileInputStream fis = new FileInputStream(path))
        {
            // A file that is missing or unreadable leaves props empty.
            props.load(fis);
        }
        catch (IOException ex) {}
        return props;
    }

    /**
     * Returns the text of a resource found relative to the class, or null if it cannot be read.
     */
    public static String loadResource(Class<?> cls, String path)
    {
        // A missing resource gives a null stream; the NullPointerException this causes is caught
        // and null is returned.
        try (InputStream is = cls.getResourceAsStream(path))
        {
            return new String(is.readAllBytes(), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    public static void copyFile(File src, File dest) throws IOException
    {
        // An existing destination file is overwritten.
        Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Number of the item's elements that the ECU's configuration uses, i.e. its columns in a log.
     */
    public static int getNumUsedElements(Ecu ecu, DataItemDb dataItem) {
        // Check for array dimensioned by a configuration parameter
        String numUsedElementsConfigParam = dataItem.getNumUsedElementsParam();
        // A null parameter name means every element is used. Any problem with the named parameter
        // also falls back to the total element count, so the column count is never left undefined.
        if( numUsedElementsConfigParam==null ) {
            // Not an array, or the entire array is used
            return ( dataItem.getTotalNumElements() );
        } else {
            // Get number of elements used
            try {
                // Any exception from the ECU is printed, and the code falls back to the total
                // element count.
                DataValue v = ecu.getConfigParamValue(numUsedElementsConfigParam);
                if( v instanceof IntegerDataValue ) {
                    return ( ((IntegerDataValue) v ).getIntValue() );
                } else {
                    // Configuration parameter exists, but is not an integer
                       new Exception("Configuration parameter: " + numUsedElementsConfigParam + ": not an integer" ).printStackTrace();
                }
            } catch (Exception ex) {
                // Configuration parameter does not exist
                new Exception("Invalid configuration parameter: " + numUsedElementsConfigParam,ex).printStackTrace();
            }
            
            // Default num elements = total
            return ( dataItem.getTotalNumElements() );
        }
    }

    public static int getNumDataColumnsNeeded(Ecu ecu, List<DataItemDb> dataItemList) {
        // Number of columns is the sum of the used elements of each selected data item
        int colCount = 0;
        // The total matches the number of data columns in the header, not counting the time
        // column.
        for( int k=0; k<dataItemList.size(); ++k ) {
            DataItemDb dataItem = dataItemList.get(k);
            // Each item's configuration parameter is queried again on every call.
            int numUsedElements = getNumUsedElements(ecu, dataItem);
            colCount += numUsedElements;
        }
        
        return ( colCount );
    }

    /**
     * One file unless splitting is allowed; then one file per MAX_NUM_DATA_COLUMNS_PER_FILE data
     * columns.
     */
    public static int getNumFilesNeeded(Ecu ecu, LoggerConfiguration config)
    {
        if ( ! config.getDoSplit())
            return 1;
        // Division rounding up: with a limit of 100, 250 columns give 3 files, and 0 columns give
        // 1, because Java integer division truncates toward zero.
        return (getNumDataColumnsNeeded(ecu, config.getDataItemList()) - 1) / MAX_NUM_DATA_COLUMNS_PER_FILE + 1;
    }

    /**
     * Index of the file holding element elem (1-based) of the named item: its data columns run in
     * list order, MAX_NUM_DATA_COLUMNS_PER_FILE to a file.
     */
    public static int getFileIndex(Ecu ecu, LoggerConfiguration config, String dataName, int elem)
    {
        if ( ! config.getDoSplit())
            return 0;

        // elem is 1-based; the used columns of every item listed before dataName are added to it.
        int column = elem;
        for (DataItemDb dataItem : config.getDataItemList())
        {
            if (dataItem.getName().equals(dataName))
                break;
            column += getNumUsedElements(ecu, dataItem);
        }
        // With a limit of 100, column 100 falls in file 0 and column 101 in file 1.
        return (column - 1) / MAX_NUM_DATA_COLUMNS_PER_FILE;
    }

    public static int getFileIndex(Ecu ecu, LoggerConfiguration config, DataItemDb dataItem, int elem)
    {
        return getFileIndex(ecu, config, dataItem.getName(), elem);
    }
}
