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
                if (m.getName().equals("getConfigParamValue") && a[0].equals("C_Used"))
                    return new IntegerDataValue(100);
                throw new IllegalArgumentException("Unsupported configuration parameter");
            });

    private static DataItemDb _item(String name, int numElements, String usedParam) {
        return new DataItemDb(1, name, numElements, usedParam, EmbeddedDataType.FLOAT,
                PhysicalDataType.FLOAT_ARRAY, "V", false, false);
    }

    private static LoggerConfiguration _config(boolean split, DataItemDb... items) {
        return new LoggerConfiguration(0, 0, 1000, 0, new Vector<>(java.util.List.of(items)), split,
                LoggerConstants.LoggerTarget.LOCAL_CSV);
    }

    @Test
    public void filesHold253DataColumnsEach() {
        assertEquals(1, LoggerUtils.getNumFilesNeeded(_ECU, _config(true, _item("A", 253, null))));
        assertEquals(2, LoggerUtils.getNumFilesNeeded(_ECU, _config(true, _item("A", 254, null))));
        assertEquals(3, LoggerUtils.getNumFilesNeeded(_ECU, _config(true, _item("A", 507, null))));
        assertEquals(1, LoggerUtils.getNumFilesNeeded(_ECU, _config(false, _item("A", 600, null))));
    }

    @Test
    public void fileIndexFollowsColumnsOfItemsBefore() {
        LoggerConfiguration config = _config(true, _item("A", 250, null), _item("B", 10, null));
        assertEquals(0, LoggerUtils.getFileIndex(_ECU, config, "A", 1));
        assertEquals(0, LoggerUtils.getFileIndex(_ECU, config, "B", 3));
        assertEquals(1, LoggerUtils.getFileIndex(_ECU, config, config.getDataItemList().get(1), 4));
        assertEquals(0, LoggerUtils.getFileIndex(_ECU, _config(false, _item("A", 600, null)), "A", 600));
    }

    @Test
    public void usedElementsComeFromConfigurationOrTotal() {
        Vector<DataItemDb> items = new Vector<>();
        items.add(_item("A", 384, "C_Used"));
        items.add(_item("B", 384, "C_Missing"));
        assertEquals(100, LoggerUtils.getNumUsedElements(_ECU, items.get(0)));
        assertEquals(484, LoggerUtils.getNumDataColumnsNeeded(_ECU, items));
    }
}
