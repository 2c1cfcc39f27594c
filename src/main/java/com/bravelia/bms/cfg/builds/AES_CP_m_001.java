/*
 * Describes one ECU build as a single EcuDb holding its screens, panels, faults and data items,
 * plus fixed numbers and a label that go to the superclass. The constructor calls the four static
 * create methods and createEcuDbID, wraps each array with Arrays.asList and hands everything to
 * EcuDb. Faults come from a flat string table that is parsed five cells at a time. Class loading
 * builds the one instance kept in _SINGLETON, which getInstance returns. The fault table must
 * already be set when that happens, so its declaration has to stay above _SINGLETON.
 */
package com.bravelia.bms.cfg.builds;

import com.bravelia.bms.model.View;
import com.bravelia.bms.model.ViewType;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.db.EmbeddedDataType;
import com.bravelia.bms.model.db.FaultDb;
import com.bravelia.bms.model.db.PhysicalDataType;

import java.util.Arrays;

public class AES_CP_m_001 extends EcuDb
{
    /**
     * Returns the instance built once at class load; every caller shares it.
     */
    public static EcuDb getInstance()
    {
        return _SINGLETON;
    }

    /**
     * Private, so the static field initializer is the only place an instance is made. Each
     * Arrays.asList wraps an array made fresh for this call and gives a fixed-size list backed by
     * that array. Arguments are evaluated left to right, so createFaults runs before
     * createDataItems; neither one reads the other's result.
     */
    private AES_CP_m_001()
    {
        super(createEcuDbID(),
              Arrays.asList(createScreens()),
              Arrays.asList(createPanels()),
              Arrays.asList(createFaults()),
              Arrays.asList(createDataItems()),
              16,
              384,
              24,
              96,
              1,
              "Super-Module");
    }

    /**
     * Flattened fault table. Each row is five cells, in order: numeric code, name, parameter
     * label, a number that createFaults parses as a float, and an HTML description. Rows are read
     * by position, so the length must stay a multiple of five and every row must have all five
     * cells. A missing cell shifts every later row, a name lands in a code slot, and
     * Integer.parseInt throws while the class loads. The table holds 170 cells, which is 34 rows.
     * Codes rise with gaps, such as 117 to 133. Rows without a parameter use an empty string as
     * the label.
     */
    private final static String[] fault_info =  {
            "102",   "COMM_TIMEOUT_BAT_BUS_FAULT",                       "",       "0", "<HTML> <CENTER>Lost communication with LMUs and other devices in the BMS.",
            "103",   "COMM_TIMEOUT_APP_BUS_FAULT",                       "",       "0", "<HTML> <CENTER>Lost communication with Appliation electronics.",
            "104",   "LMU_NOT_REPORTING_FAULT",                          "LMU",    "0", "<HTML> <CENTER>Lost communication with the specified LMU.",
            "105",   "PACK_VOLTAGE_MISMATCH_FAULT",                      "",       "0", "<HTML> <CENTER>Reported pack voltage differs significantly from the sum of the cell group voltages.",
            "106",   "CELL_TEMPERATURE_ABOVE_NORMAL_RANGE_FAULT",        "Zone",   "0", "<HTML> <CENTER>The specified temperature sensor is reading above normal battery operating range.",
            "107",   "CELL_TEMPERATURE_BELOW_NORMAL_RANGE_FAULT",        "Zone",   "0", "<HTML> <CENTER>The specified temperature sensor is reading below normal battery operating range.",
            "108",   "CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE_FAULT",    "Zone",   "0", "<HTML> <CENTER>The specified temperature sensor is reading above a shutdown threshold.",
            "109",   "CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE_FAULT",    "Zone",   "0", "<HTML> <CENTER>The specified temperature sensor is reading below a shutdown threshold.",
            "110",   "CELL_VOLTAGE_ABOVE_NORMAL_RANGE_FAULT",            "ID",     "0", "<HTML> <CENTER>The specified cell voltage sensor is reading above normal battery operating range.",
            "111",   "CELL_VOLTAGE_BELOW_NORMAL_RANGE_FAULT",            "ID",     "0", "<HTML> <CENTER>The specified cell voltage sensor is reading below normal battery operating range.",
            "112",   "CELL_VOLTAGE_FAR_ABOVE_NORMAL_RANGE_FAULT",        "ID",     "0", "<HTML> <CENTER>The specified cell voltage sensor is reading above a shutdown threshold.",
            "113",   "CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE_FAULT",        "ID",     "0", "<HTML> <CENTER>The specified cell voltage sensor is reading below a shutdown threshold.",
            "114",   "MCU_SUPPLY_OUTPUT_OVERLOAD_FAULT",                 "",       "0", "<HTML> <CENTER>The power supply in the master previously had shutdown due to overload or short circuit.",
            "115",   "CELL_VOLTAGE_SENSOR_OOR_FAULT",                    "ID",     "1", "<HTML> <CENTER>Cell voltage sensor is reporting out of range.",
            "116",   "CHARGE_CURRENT_ABOVE_CMD_LIMIT_FAULT",             "",       "1", "<HTML> <CENTER>The pack current sensor is reading a charge current above normal battery operating range.",
            "117",   "CHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT_FAULT",         "",       "1", "<HTML> <CENTER>The pack current sensor is reading a charge current above a shutdown threshold.",
            "133",   "DISCHARGE_CURRENT_ABOVE_CMD_LIMIT_FAULT",          "",       "1", "<HTML> <CENTER>The pack current sensor is reading a discharge current above normal battery operating range.",
            "134",   "DISCHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT_FAULT",      "",       "1", "<HTML> <CENTER>The pack current sensor is reading a discharge current above a shutdown threshold.",
            "137",   "MCU_TEMP_BELOW_NORMAL_RANGE_FAULT",                "",       "0", "<HTML> <CENTER>The MCU temperature sensor is reading below normal battery operating range.",
            "138",   "MCU_TEMP_FAR_BELOW_NORMAL_RANGE_FAULT",            "",       "0", "<HTML> <CENTER>The MCU temperature sensor is reading below a shutdown threshold.",
            "139",   "MCU_TEMP_ABOVE_NORMAL_RANGE_FAULT",                "",       "0", "<HTML> <CENTER>The MCU temperature sensor is reading above normal battery operating range.",
            "140",   "MCU_TEMP_FAR_ABOVE_NORMAL_RANGE_FAULT",            "",       "0", "<HTML> <CENTER>The MCU temperature sensor is reading above a shutdown threshold.",
            "142",   "LMU_HW_OVERTEMP_FAULT",                            "LMU",    "0", "<HTML> <CENTER>One or more slaves is reading above normal operating temperature.",
            "150",   "PACK_CURRENT_SENSOR_OOR_FAULT",                    "",       "0", "<HTML> <CENTER>Pack current sensor is reporting out of range",
            "152",   "PACK_VOLTAGE_SENSOR_OOR_FAULT",                    "",       "0", "<HTML> <CENTER>Pack voltage sensor is reporting out of range.",
            "154",   "MCU_HW_FAILURE_FAULT",                             "",       "0", "<HTML> <CENTER>The MCU hardware has failed.",
            "155",   "MCU_SUPPLY_VOLTAGE_ABOVE_NORMAL_RANGE_FAULT",      "",       "0", "<HTML> <CENTER>The MCU supply voltage sensor is reading above normal battery operating range.",
            "156",   "MCU_SUPPLY_VOLTAGE_FAR_ABOVE_NORMAL_RANGE_FAULT",  "",       "0", "<HTML> <CENTER>The MCU supply voltage sensor is reading above a shutdown threshold.",
            "157",   "MCU_SUPPLY_VOLTAGE_BELOW_NORMAL_RANGE_FAULT",      "",       "0", "<HTML> <CENTER>The MCU supply voltage sensor is reading below normal battery operating range.",
            "158",   "MCU_SUPPLY_VOLTAGE_FAR_BELOW_NORMAL_RANGE_FAULT",  "",       "0", "<HTML> <CENTER>The MCU supply voltage sensor is reading below a shutdown threshold.",
            "159",   "TEMP_SENSOR_OOR_FAULT",                            "Zone",   "1", "<HTML> <CENTER>Temperature sensor is reporting out of range.",
            "160",   "CONFIGURATION_FAULT",                              "Config Type",   "0", "<HTML> <CENTER>The system is misconfigured: <BR> </CENTER> <I> Config Type(0) </I>LMU version mismatch <I> Config Type(1) </I>Number of cell groups mismatch  <I> Config Type(2) </I> Number of temperature sensors mismatch  <I> Config Type(3) </I> Contactor config mismatch  <I> Config Type(4) </I> Incompatible software version <I> Config Type(5) </I> Incompatible BMU interface version  <I> Config Type(6) </I> Incompatible APP interface version  <I> Config Type(7) </I> Unconfigured LMU",
            "161",   "EXTERNAL_ISOLATION_DETECTOR_FAULT",                "",       "0", "<HTML> <CENTER>Isolation resistance fault from reading analog input.",
            "162",   "LMU_HW_FAILURE_FAULT",                             "LMU",    "0", "<HTML> <CENTER>One or more slaves have internal failures."
                                  };


    /**
     * Builds the data-item table for the constructor; each call returns a new array. Two
     * constructor forms appear. The six-argument form ends with count, embedded type, physical
     * type and a string, and every INTEGER or INTEGER_ARRAY item uses it. The eight-argument form
     * adds a float and an int before the string, and every FLOAT or FLOAT_ARRAY item uses it. The
     * floats are exact binary fractions that a float stores without rounding: 3.0517578125e-05 is
     * 2^-15, 0.09765625 is 25/256, 0.015625 is 2^-6, 1.220703125e-04 is 2^-13 and 0.0625 is 2^-4.
     */
    public static DataItemDb[] createDataItems()
    {
        // Ids are hex and run upward with no repeats, from 0x0001 to 0x1150. A count of 1 marks a
        // single value, 384 is used for CORE_Temp_cg and LMU_Volt_cg, and 34 is used for the four
        // fault_* arrays, the same 34 as the rows in fault_info. CORE_Vmax, CORE_Vmin, LMU_Volt_cg
        // and the four C_cg_Voltage items share the pair 2^-13 and 3. CORE_Temp_cg, CORE_Tmax,
        // CORE_Tmin and the four C_cg_Temperature items share 2^-6 and 1. HVU_pack_volt_meas uses
        // 2^-4 and 1.
        DataItemDb[] dataItemDbs = new DataItemDb[] {

                new DataItemDb(0x0001,  "C_Service_Tool_AppDb_ID",                         1, EmbeddedDataType.UINT16,  PhysicalDataType.INTEGER,       ""),
                new DataItemDb(0x0002,  "C_Service_Tool_EcuDb_ID",                         1, EmbeddedDataType.UINT16,  PhysicalDataType.INTEGER,       ""),
                new DataItemDb(0x0003,  "C_Service_Tool_FlashDb_ID",                       1, EmbeddedDataType.UINT16,  PhysicalDataType.INTEGER,       ""),
                new DataItemDb(0x0004,  "C_Service_Tool_BuildTypeDb_ID",                   1, EmbeddedDataType.UINT16,  PhysicalDataType.INTEGER,       ""),
                
                new DataItemDb(0x0125,  "APP_External_Contactor_State",                    1, EmbeddedDataType.UINT8,   PhysicalDataType.INTEGER,       ""),
                new DataItemDb(0x0150,  "C_Number_of_Cell_Groups",                         1, EmbeddedDataType.UINT16,  PhysicalDataType.INTEGER,       ""),
                new DataItemDb(0x0175,  "C_Number_of_Temp_Sensors",                        1, EmbeddedDataType.UINT8,   PhysicalDataType.INTEGER,       ""),
                new DataItemDb(0x0200,  "CORE_pack_curr_avg",                              1, EmbeddedDataType.INT32,   PhysicalDataType.FLOAT,         3.05175781250000e-05f, 1,  ""),
                new DataItemDb(0x0225,  "CORE_pack_SOC_int",                               1, EmbeddedDataType.UINT16,  PhysicalDataType.FLOAT,         0.097656250f, 1,            ""),
                new DataItemDb(0x0250,  "CORE_Temp_cg",                                  384, EmbeddedDataType.INT16,   PhysicalDataType.FLOAT_ARRAY,   0.015625000f, 1,             ""),
                new DataItemDb(0x0275,  "CORE_Tmax",                                       1, EmbeddedDataType.INT16,   PhysicalDataType.FLOAT,         0.015625000f, 1,             ""),
                new DataItemDb(0x0300,  "CORE_Tmin",                                       1, EmbeddedDataType.INT16,   PhysicalDataType.FLOAT,         0.015625000f, 1,             ""),
                new DataItemDb(0x0325,  "CORE_Vmax",                                       1, EmbeddedDataType.INT16,   PhysicalDataType.FLOAT,         1.22070312500000e-04f, 3 , ""),
                new DataItemDb(0x0350,  "CORE_Vmin",                                       1, EmbeddedDataType.INT16,   PhysicalDataType.FLOAT,         1.22070312500000e-04f, 3 , ""),
                new DataItemDb(0x0375,  "Fan_1_RealWorld_Output",                          1, EmbeddedDataType.UINT8,   PhysicalDataType.INTEGER,       ""),
                new DataItemDb(0x0400,  "Fan_2_RealWorld_Output",                          1, EmbeddedDataType.UINT8,   PhysicalDataType.INTEGER,       ""),
                new DataItemDb(0x0425,  "Fault_Accommodation",                             1, EmbeddedDataType.UINT8,   PhysicalDataType.INTEGER,       ""),
                new DataItemDb(0x0450,  "fault_counter",                                  34, EmbeddedDataType.UINT16,  PhysicalDataType.INTEGER_ARRAY, ""),
                new DataItemDb(0x0475,  "fault_parameter",                                34, EmbeddedDataType.UINT16,  PhysicalDataType.INTEGER_ARRAY, ""),
                new DataItemDb(0x0500,  "fault_state",                                    34, EmbeddedDataType.UINT8,   PhysicalDataType.INTEGER_ARRAY, ""),
                new DataItemDb(0x0525,  "fault_timer",                                    34, EmbeddedDataType.UINT32,  PhysicalDataType.INTEGER_ARRAY, ""),
                new DataItemDb(0x0550,  "HVU_pack_volt_meas",                              1, EmbeddedDataType.INT16,   PhysicalDataType.FLOAT,         6.25000000000000e-02f, 1,   ""),
                new DataItemDb(0x0575,  "HVU_state",                                       1, EmbeddedDataType.UINT8,   PhysicalDataType.INTEGER,       ""),
                new DataItemDb(0x0600,  "LMU_Volt_cg",                                   384, EmbeddedDataType.INT16,   PhysicalDataType.FLOAT_ARRAY,   1.22070312500000e-04f, 3 , ""),
                new DataItemDb(0x0625,  "Tmax_ID",                                         1, EmbeddedDataType.UINT8,   PhysicalDataType.INTEGER,       ""),
                new DataItemDb(0x0650,  "Tmin_ID",                                         1, EmbeddedDataType.UINT8,   PhysicalDataType.INTEGER,       ""),
                new DataItemDb(0x0675,  "User_command_reset_faults",                                   1, EmbeddedDataType.UINT8,   PhysicalDataType.INTEGER,       ""),
                new DataItemDb(0x0700,  "User_Fan_1_override",                                  1, EmbeddedDataType.INT8,    PhysicalDataType.INTEGER,       ""),
                new DataItemDb(0x0725,  "User_Fan_2_override",                                  1, EmbeddedDataType.INT8,    PhysicalDataType.INTEGER,       ""),
                new DataItemDb(0x0750,  "Vmax_ID",                                             1, EmbeddedDataType.UINT16,  PhysicalDataType.INTEGER,       ""),
                new DataItemDb(0x0775,  "Vmin_ID",                                             1, EmbeddedDataType.UINT16,  PhysicalDataType.INTEGER,       ""),
                new DataItemDb(0x0800,  "C_cg_Temperature_Extreme_LL",                         1, EmbeddedDataType.INT16,   PhysicalDataType.FLOAT,    0.015625000f, 1,             ""),
                new DataItemDb(0x0825,  "C_cg_Temperature_Extreme_UL",                         1, EmbeddedDataType.INT16,   PhysicalDataType.FLOAT,    0.015625000f, 1,             ""),
                new DataItemDb(0x0850,  "C_cg_Temperature_Normal_LL",                          1, EmbeddedDataType.INT16,   PhysicalDataType.FLOAT,    0.015625000f, 1,             ""),
                new DataItemDb(0x0875,  "C_cg_Temperature_Normal_UL",                          1, EmbeddedDataType.INT16,   PhysicalDataType.FLOAT,    0.015625000f, 1,             ""),
                new DataItemDb(0x0900,  "C_cg_Voltage_Extreme_LL",                             1, EmbeddedDataType.INT16,   PhysicalDataType.FLOAT,    1.22070312500000e-04f, 3 , ""),
                new DataItemDb(0x0925,  "C_cg_Voltage_Extreme_UL",                             1, EmbeddedDataType.INT16,   PhysicalDataType.FLOAT,    1.22070312500000e-04f, 3 , ""),
                new DataItemDb(0x0950,  "C_cg_Voltage_Normal_LL",                              1, EmbeddedDataType.INT16,   PhysicalDataType.FLOAT,    1.22070312500000e-04f, 3 , ""),
                new DataItemDb(0x0975,  "C_cg_Voltage_Normal_UL",                              1, EmbeddedDataType.INT16,   PhysicalDataType.FLOAT,    1.22070312500000e-04f, 3 , ""),

                new DataItemDb(0x1000,  "BMU_Power_RealWorld_Output",                          1, EmbeddedDataType.UINT8,   PhysicalDataType.INTEGER, ""),
                new DataItemDb(0x1025,  "BMU_Power_override",                                  1, EmbeddedDataType.INT8,    PhysicalDataType.INTEGER, ""),
                new DataItemDb(0x1050,  "APP_Commanded_Charge_Current_Limit_int",              1, EmbeddedDataType.INT16,   PhysicalDataType.INTEGER, ""),
                new DataItemDb(0x1075,  "APP_Commanded_Discharge_Current_Limit_int",           1, EmbeddedDataType.INT16,   PhysicalDataType.INTEGER, ""),
                new DataItemDb(0x1100,  "Pack_Current_Raw_Counts",                             1, EmbeddedDataType.UINT16,  PhysicalDataType.INTEGER, ""),
                new DataItemDb(0x1125,  "Current_Slope",                                       1, EmbeddedDataType.INT32,   PhysicalDataType.INTEGER, ""),
                new DataItemDb(0x1150,  "User_Current_Sensor_override",                        1, EmbeddedDataType.UINT8,   PhysicalDataType.INTEGER, "")
        };

        return dataItemDbs;
    }

    /**
     * Turns fault_info into FaultDb objects, one per five-cell row. Each row's code is parsed
     * twice: once inside FaultDb.ID, paired with this build's ECU id, and once as a separate
     * argument.
     */
    public static FaultDb[] createFaults()
    {
        // Integer division: 170 cells give 34 faults. A trailing partial row would be dropped
        // rather than rejected, because 172 cells would also give 34.
        FaultDb[] faults = new FaultDb[fault_info.length / 5];

        // createEcuDbID returns a new object on every call, so this ID is built separately from
        // the one the constructor passes to super, though from the same values.
        EcuDb.ID ecuId = createEcuDbID();

        // Trace for f = 2: cells 10 through 14 give code 104, name LMU_NOT_REPORTING_FAULT, label
        // "LMU", 0.0f parsed from "0", and the description. Integer.parseInt and Float.parseFloat
        // throw NumberFormatException on a non-numeric cell. Here that happens inside the static
        // _SINGLETON initializer, so the class fails to load with ExceptionInInitializerError.
        for(int f = 0; f < faults.length; f++)
        {
            faults[f] = new FaultDb(new FaultDb.ID(ecuId, Integer.parseInt(fault_info[5 * f + 0])),
                    Integer.parseInt(fault_info[5 * f + 0]),
                    fault_info[5 * f + 1],
                    fault_info[5 * f + 2],
                    Float.parseFloat(fault_info[5 * f + 3]),
                    fault_info[5 * f + 4]);
        }

        return faults;
    }

    /**
     * Each screen is named by a fully qualified class name held in a string, so the compiler does
     * not check these names against real classes, and renaming or moving a class leaves the string
     * unchanged. Every screen passes null as the third argument, and each call returns a new
     * array. The comma after the last element is legal Java and adds no element.
     */
    public static View[] createScreens()
    {
        return new View[]{
                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null),
                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen", null),
                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null),
                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen", null),
                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen", null),
                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null),
        };
    }

    /**
     * Follows the same pattern as createScreens but uses PANEL_TYPE. It lists nine panels, all
     * with null as the third argument and names checked only as strings.
     */
    public static View[] createPanels()
    {
        return new View[]{

                // String to Create View
                // 1. com.bravelia.bms.ui.panels.BMSStatePanel
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null),
                // 2. com.bravelia.bms.ui.panels.SummaryPanel
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel", null),
                // 3. com.bravelia.bms.ui.panels.TemperaturePanel
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null),
                // 4. com.bravelia.bms.ui.panels.CellVoltagePanel
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null),
                 // 5. com.bravelia.bms.ui.panels.CurrentSensorPanel
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CurrentSensorPanel", null),
                // 6. com.bravelia.bms.ui.panels.ExternalContactorPanel
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.ExternalContactorPanel", null),
                // 7. com.bravelia.bms.ui.panels.FanDriveOutputPanel
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel", null),
                // 8. com.bravelia.bms.ui.panels.MCUPowerOutputPanel
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.MCUPowerOutputPanel", null),
                // 9. com.bravelia.bms.ui.panels.FaultsPanel
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null)
        };
    }

    /**
     * Pairs BuildTypes.AES_CP_m with 0 and returns a new ID on every call. Both the constructor
     * and createFaults call it, so the ECU and each FaultDb.ID are built from the same values.
     */
    public static EcuDb.ID createEcuDbID()
    {
        return new EcuDb.ID(BuildTypes.AES_CP_m, 0);
    }

    /**
     * Must stay below fault_info. Static initializers run in textual order, and the constructor
     * reaches fault_info through createFaults. If _SINGLETON were placed above it, createFaults
     * would read a null array and fail with NullPointerException during class loading.
     */
    public static EcuDb _SINGLETON = new AES_CP_m_001();
}
