/*
 * Checks LoggerUtils' file, index and column counts against an ECU proxy whose only answer is
 * C_Used = 100. An unsplit log keeps a 600-element item in one file at index 0. The column count
 * uses the configured used count where the lookup succeeds and the item's element total where it
 * fails.
 */
package com.bravelia.bms.ui.screens.Logger;

import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EmbeddedDataType;
import com.bravelia.bms.model.db.PhysicalDataType;
import com.bravelia.bms.model.types.IntegerDataValue;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.Vector;

import static org.junit.jupiter.api.Assertions.*;

public class LoggerUtilsTest {

    // An ECU whose configuration sets C_Used to 100 and knows no other parameter.
    private static final Ecu _ECU = (Ecu) Proxy.newProxyInstance(Ecu.class.getClassLoader(),
            new Class<?>[] { Ecu.class }, (p, m, a) -> {
                // Any method other than getConfigParamValue, and any other parameter name, falls
                // through to the exception.
                if (m.getName().equals("getConfigParamValue") && a[0].equals("C_Used"))
                    return new IntegerDataValue(100);
                throw new IllegalArgumentException("Unsupported configuration parameter");
            });

    /**
     * Float array items in V; only the name, element count and used-count parameter vary between
     * them.
     */
    private static DataItemDb _item(String name, int numElements, String usedParam) {
        return new DataItemDb(1, name, numElements, usedParam, EmbeddedDataType.FLOAT,
                PhysicalDataType.FLOAT_ARRAY, "V", false, false);
    }

    @Test
    public void unsplitLogKeepsAllColumnsInOneFile() {
        LoggerConfiguration config = new LoggerConfiguration(0, 0, 1000, 0, new Vector<>(java.util.List.of(_item("A", 600, null))),
                false, LoggerConstants.LoggerTarget.LOCAL_CSV);
        assertEquals(1, LoggerUtils.getNumFilesNeeded(_ECU, config));
        assertEquals(0, LoggerUtils.getFileIndex(_ECU, config, "A", 600));
    }

    @Test
    public void usedElementsComeFromConfigurationOrTotal() {
        Vector<DataItemDb> items = new Vector<>();
        items.add(_item("A", 384, "C_Used"));
        items.add(_item("B", 384, "C_Missing"));
        assertEquals(100, LoggerUtils.getNumUsedElements(_ECU, items.get(0)));
        // A contributes 100 used elements from C_Used; B's C_Missing makes the proxy throw, so all
        // 384 of B count: 100 + 384 = 484.
        assertEquals(484, LoggerUtils.getNumDataColumnsNeeded(_ECU, items));
    }
}
