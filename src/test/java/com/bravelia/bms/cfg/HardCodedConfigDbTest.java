package com.bravelia.bms.cfg;

import com.bravelia.bms.cfg.builds.BuildTypes;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_119_DEV;
import com.bravelia.bms.cfg.builds.ClaytonPowerInternalCANConfig;
import com.bravelia.bms.model.ConfigDbFactory;
import com.bravelia.bms.model.db.ConfigDb;
import com.bravelia.bms.model.db.EcuDb;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

public class HardCodedConfigDbTest {

    @BeforeAll
    static void useHardCodedDb() {
        ConfigDbFactory.setFactoryClassName(HardCodedConfigDbFactory.class.getName());
    }

    @Test
    public void registeredBuildIsFoundByItsId() throws Exception {
        ConfigDb db = ConfigDbFactory.getConfigDb(false);
        EcuDb.ID id = ClaytonPowerInternalCANConfig.createEcuDbID();
        assertEquals("CP_INTERNAL", BuildTypes.getBuildInfo(id.getBuildID().getIdValue()).getBuildName());
        assertSame(ClaytonPowerInternalCANConfig.getInstance(), db.getEcuDb(id));
    }

    @Test
    public void devBuildOnlyWithDevBuildsIncluded() throws Exception {
        EcuDb.ID id = COMMERCIAL_CP_V3_119_DEV.createEcuDbID();
        assertTrue(ConfigDbFactory.getConfigDb(false).getEcuDb(id) instanceof UNKNOWN_ECU_DB);
        assertSame(COMMERCIAL_CP_V3_119_DEV.getInstance(), ConfigDbFactory.getConfigDb(true).getEcuDb(id));
    }
}
