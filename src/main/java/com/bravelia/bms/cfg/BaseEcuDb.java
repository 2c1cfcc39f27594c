/*
 * Provides one fallback ECU database with no views or faults and only four required identity data
 * items, built on first request and reused afterwards.
 */
package com.bravelia.bms.cfg;

import com.bravelia.bms.model.View;
import com.bravelia.bms.model.db.BuildTypeDbID;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.db.EmbeddedDataType;
import com.bravelia.bms.model.db.FaultDb;
import com.bravelia.bms.model.db.PhysicalDataType;

import java.util.Arrays;

/**
 * The base (i.e. null) ECU configuration.
 */
public class BaseEcuDb {

    private static EcuDb _baseEcuDb;

    public static EcuDb getBaseEcuDb() {
        if (_baseEcuDb == null) {
            // Built on the first call and cached, so later calls return the same instance.
            _baseEcuDb = new EcuDb(
                    new EcuDb.ID(new BuildTypeDbID(0), 0),
                    Arrays.asList(new View[]{}),
                    Arrays.asList(new View[]{}),
                    Arrays.asList(new FaultDb[]{}),
                    Arrays.asList(_REQUIRED_DATA_ITEMS),
                    16, 0, 0, 0, 0, "n/a");
        }
        return _baseEcuDb;
    }
    /**
     * Static initializers run when the class loads, before getBaseEcuDb can be called, so this
     * array is filled even though it is declared after the method.
     */
    private static DataItemDb[] _REQUIRED_DATA_ITEMS = new DataItemDb[]{
        new DataItemDb(1, "C_Service_Tool_AppDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
        new DataItemDb(2, "C_Service_Tool_EcuDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
        new DataItemDb(3, "C_Service_Tool_FlashDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
        new DataItemDb(4, "C_Service_Tool_BuildTypeDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "")
    };


}
