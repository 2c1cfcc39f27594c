/*
 * Checks the hard-coded configuration database in four ways. A registered build is found by its
 * id, and a development build is found only when development builds are requested. Every panel and
 * screen that lists config parameters names only data items its build holds, and location details
 * fall back to the temperature zone text for a fake Ecu.
 */
package com.bravelia.bms.cfg;

import com.bravelia.bms.cfg.builds.ALTI_ESS_CP_V3_002;
import com.bravelia.bms.cfg.builds.BuildTypes;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_119_DEV;
import com.bravelia.bms.cfg.builds.ClaytonPowerInternalCANConfig;
import com.bravelia.bms.model.ConfigDbFactory;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.SysConfig;
import com.bravelia.bms.model.View;
import com.bravelia.bms.model.ViewType;
import com.bravelia.bms.model.db.ConfigDb;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.types.IntArrayDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

public class HardCodedConfigDbTest {

    @BeforeAll
    static void useHardCodedDb() {
        // Runs before any test, so every getConfigDb call below builds the database from
        // HardCodedConfigDbFactory.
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
        // With false, the development build's id resolves to an UNKNOWN_ECU_DB rather than null;
        // with true, the same id returns the build's singleton.
        assertTrue(ConfigDbFactory.getConfigDb(false).getEcuDb(id) instanceof UNKNOWN_ECU_DB);
        assertSame(COMMERCIAL_CP_V3_119_DEV.getInstance(), ConfigDbFactory.getConfigDb(true).getEcuDb(id));
    }

    @Test
    public void viewsRequireOnlyConfigParamsTheirBuildHolds() throws Exception {
        // A required parameter the build lacks makes every connect to that build fail.
        EcuDb db = ConfigDbFactory.getConfigDb(false).getEcuDb(ALTI_ESS_CP_V3_002.createEcuDbID());
        Set<String> items = new HashSet<>();
        for (DataItemDb d : db.getDataItems())
            items.add(d.getName());
        for (ViewType t : new ViewType[] {ViewType.PANEL_TYPE, ViewType.SCREEN_TYPE})
            for (View v : db.getViews(t)) {
                Method m;
                try {
                    // A UI class is checked only if it declares a public getConfigParamNamesUsed,
                    // and classes without one are skipped. The method is invoked with a null
                    // target, so it has to be static.
                    m = Class.forName(v.getUIClassName()).getMethod("getConfigParamNamesUsed");
                } catch (NoSuchMethodException ex) {
                    continue;
                }
                for (String name : (String[]) m.invoke(null))
                    assertTrue(items.contains(name), v.getUIClassName() + " needs " + name);
            }
    }

    /**
     * The proxy Ecu answers getConfigParamValue with 2 for the cell group count and 4 for the
     * temperature sensor count. It returns 3 from any other int method and null from everything
     * else.
     */
    @Test
    public void locationDetailsWithFewerCellGroupsThanTemperaturesGiveTheZoneText() throws Exception {
        // 2 cell groups and 4 temperatures, no LMU fitted yet.
        Ecu ecu = (Ecu) Proxy.newProxyInstance(Ecu.class.getClassLoader(), new Class[] {Ecu.class}, (p, m, a) ->
                m.getName().equals("getConfigParamValue") && a[0].equals("C_Number_of_Cell_Groups") ? new IntegerDataValue(2)
                : m.getName().equals("getConfigParamValue") && a[0].equals("C_Number_of_Temp_Sensors") ? new IntegerDataValue(4)
                : m.getReturnType() == int.class ? (Object) 3 : null);
        // The empty int array is the ECU value; with it, index 0 must give exactly the temperature
        // zone text.
        SysConfig cfg = new SysConfig();
        cfg.setFromEcuValue(ecu, new IntArrayDataValue(new int[0]));
        EcuDb db = ConfigDbFactory.getConfigDb(false).getEcuDb(ALTI_ESS_CP_V3_002.createEcuDbID());
        assertEquals(db.getTemperatureZoneText(0, cfg), db.getLocationDetailsHTML(0, cfg));
    }
}
