/*
 * Builds the fixed configuration tables for one ECU build and hands them to the EcuDb superclass.
 * The tables are twelve screen views, eight panel views, forty-one faults and one hundred eighteen
 * data items describing cell voltages, temperatures, contactors, fans, current sensors and fault
 * records. Each static create method allocates fresh arrays. The private constructor calls these
 * methods once and passes the results to EcuDb, and class initialization stores that single
 * instance in _SINGLETON for getInstance to return. Faults are decoded five strings at a time from
 * the flat fault_info table, so that table must be initialized before the singleton is built, and
 * the declaration order ensures this.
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

/**
 * Apart from the private constructor, every member is static. The public create methods return
 * newly allocated arrays filled with newly constructed View, FaultDb and DataItemDb objects on
 * every call. A caller can therefore obtain and alter its own copy of any table without affecting
 * what the singleton received.
 */
public class COMMERCIAL_CP_V3_003 extends EcuDb {

    /**
     * Returns the object assigned to _SINGLETON when the class was initialized. The JVM runs a
     * class initializer once and makes other threads wait until it completes, so every caller sees
     * the fully constructed instance without any locking here. Repeated calls return the same
     * object unless the field is reassigned.
     */
    public static EcuDb getInstance() {
        // _SINGLETON is public and not final, so an assignment to it anywhere changes what this
        // method returns from then on.
        return _SINGLETON;
    }

    /**
     * Private, so the only instance is the one the static field creates. Each construction
     * rebuilds every table from scratch, including reparsing all of fault_info.
     */
    private COMMERCIAL_CP_V3_003() {
        // The superclass receives its arguments by position: the ID, then screens, panels, faults
        // and data items, then five integers and a string. Arrays.asList wraps each new array in a
        // fixed-size list backed by that array, so add or remove on those lists throws
        // UnsupportedOperationException, while set writes through to the array. The integer
        // constants and the string are passed unchanged. Two of the integers could be swapped and
        // the code would still compile, so check the EcuDb constructor's parameter order before
        // editing them.
        super(createEcuDbID(),
                Arrays.asList(createScreens()),
                Arrays.asList(createPanels()),
                Arrays.asList(createFaults()),
                Arrays.asList(createDataItems()),
                16,
                384,
                32,
                96,
                1,
                "SuperModule"
        );
    }

    /**
     * Pairs the COMMERCIAL_CP_V3 build type with the number 3. A new ID object is made on every
     * call, and both the constructor and createFaults call this method. The database ID and the
     * key shared by the faults are therefore distinct objects built from the same two values.
     */
    public static EcuDb.ID createEcuDbID() {
        // Both values are compile-time constants, so every call produces an ID with identical
        // contents.
        return new EcuDb.ID(BuildTypes.COMMERCIAL_CP_V3, 3);
    }

    /**
     * Builds the screen views. The numbered comments give each view's index in the array, and so
     * in the list handed to EcuDb. Inserting or removing an entry shifts every later index. Views
     * name their classes by fully qualified strings rather than class literals, so the compiler
     * does not check that the named classes exist or are spelled correctly. Index 9 names a class
     * directly in the ui package rather than in ui.screens. Every entry passes null as its third
     * argument.
     */
    public static View[] createScreens() {
        // Each call allocates a new array and twelve new View objects. Only the string literals
        // are shared between calls.
        return new View[] {
                // 0
                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.MultiStringConfigurationScreen", null),
                // 1
                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.MultiStringInformationScreen", null),
                // 2
                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen2", null),
                // 3
                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.SOHScreen", null),
                // 4
                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen2", null),
                // 5
                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null),
                // 6
                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null),
                // 7
                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen3", null),
                // 8
                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.DiagnosticInformationScreen", null),
                // 9
                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null),
                // 10
                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen3", null),
                // 11
                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FlashProgrammingScreen", null)
        };
    }

    /**
     * Builds the eight panel views the same way createScreens builds its screens. The entries use
     * PANEL_TYPE, name their classes by unchecked strings and pass null as the third argument. The
     * numbered comments give each panel's array index, and reordering entries changes which view
     * sits at each index of the list EcuDb receives.
     */
    public static View[] createPanels() {
        // No entry here refers to a data item or fault by id. The view tables and the data tables
        // in this class are built independently of each other.
        return new View[] {
            // 0
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.GenericContactorPanel2", null),
            // 1
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel", null),
            // 2
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null),
            // 3
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null),
            // 4
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel5", null),
            // 5
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel2", null),
            // 6
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null),
            // 7
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null)
        };
    }

    /**
     * Converts fault_info into FaultDb objects, one per row. The code string of each row is parsed
     * twice, once for the FaultDb.ID key and once as the plain code argument, so the key and the
     * code always agree. The name, the label and the HTML description are passed through as
     * strings. The value column is parsed with Float.parseFloat. With 205 strings in the table,
     * this yields 41 faults with codes 101 through 162, in table order.
     */
    public static FaultDb[] createFaults() {
        // fault_info holds five entries per fault: code, name, parameter label, value, description
        FaultDb[] faults = new FaultDb[fault_info.length / 5];
        // Computed once before the loop, so every FaultDb.ID built in one call shares this single
        // ID object. Another call to createFaults makes its own.
        EcuDb.ID ecuID = createEcuDbID();
        // The row count comes from integer division: 205 / 5 = 41. If the table length were not a
        // multiple of five, the leftover strings would be silently ignored. A row missing one
        // entry would shift every later field, and a name landing in a code slot, for example,
        // makes parseInt throw NumberFormatException.
        for (int k=0; k<faults.length; ++k) {
            // Trace for k = 2: indices 10 to 14 hold "104", "FC104_LMU_NOT_REPORTING", "LMU ID",
            // "0" and the description, giving code 104, that name and label, value 0.0f and the
            // HTML text. This method runs inside class initialization through _SINGLETON. A parse
            // exception here therefore surfaces as ExceptionInInitializerError on first use of the
            // class, and any later use then fails with NoClassDefFoundError.
            faults[k] = new FaultDb(new FaultDb.ID(ecuID, Integer.parseInt(fault_info[5*k+0])),
                    Integer.parseInt(fault_info[5*k+0]), fault_info[5*k+1], fault_info[5*k+2], Float.parseFloat(fault_info[5*k+3]), fault_info[5*k+4]);
        }
        // The array has no null slots, because the loop assigns every index from 0 to length - 1.
        // Any parse exception propagates to the caller instead of producing a partial array.
        return faults;
    }

    /**
     * Declares every data item by hand. Two constructor shapes appear. Integer items take an id, a
     * name, a count, an embedded type, a physical type, a unit string and two booleans. Float
     * items add a float factor and another integer between the physical type and the unit. The
     * count is 1 for every scalar item and larger for each ARRAY physical type, for example 192
     * for LMU_Configuration. Four array items insert another item's name after the count:
     * "C_Number_of_Cell_Groups" matches item #66 here, and "C_Number_of_Temp_Sensors" matches item
     * #68.
     */
    public static DataItemDb[] createDataItems() {
        // The length 118 equals the highest id. Slot i receives the item whose first argument is i
        // + 1, as the '#n' comments show. Adding an item requires growing this size, or the new
        // assignment throws ArrayIndexOutOfBoundsException. A slot left unassigned would return a
        // null element to the caller.
        DataItemDb[] dataItems = new DataItemDb[118];

        // data item #1
        dataItems[0] = new DataItemDb(1, "C_Service_Tool_AppDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #2
        dataItems[1] = new DataItemDb(2, "C_Service_Tool_EcuDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #3
        dataItems[2] = new DataItemDb(3, "C_Service_Tool_FlashDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #4
        dataItems[3] = new DataItemDb(4, "C_Service_Tool_BuildTypeDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #5
        dataItems[4] = new DataItemDb(5, "C_Multi_String_Identity_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #6
        dataItems[5] = new DataItemDb(6, "C_Num_Strings", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #7
        dataItems[6] = new DataItemDb(7, "User_command_clear_BMU_address", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #8
        dataItems[7] = new DataItemDb(8, "APP_External_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #9
        dataItems[8] = new DataItemDb(9, "Bios_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #10
        dataItems[9] = new DataItemDb(10, "LMU_Configuration", 192, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false);

        // data item #11
        dataItems[10] = new DataItemDb(11, "MCU_Boot_Loader_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #12
        dataItems[11] = new DataItemDb(12, "MCU_Discrete_Input_State_Bit_Map", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #13
        dataItems[12] = new DataItemDb(13, "MCU_Hardware_Part_Number", 1, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #14
        dataItems[13] = new DataItemDb(14, "MCU_Hardware_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #15
        dataItems[14] = new DataItemDb(15, "MCU_Production_Date", 3, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false);

        // data item #16
        dataItems[15] = new DataItemDb(16, "MCU_Serial_Number", 5, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false);

        // data item #17
        dataItems[16] = new DataItemDb(17, "SVC_Tool_Enter_Boot", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #18
        dataItems[17] = new DataItemDb(18, "SVC_Tool_Notify_LMU_Config_Changed", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #19
        dataItems[18] = new DataItemDb(19, "User_command_reset_Ah_meter", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #20
        dataItems[19] = new DataItemDb(20, "C_cg_Temperature_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false);

        // data item #21
        dataItems[20] = new DataItemDb(21, "C_cg_Temperature_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false);

        // data item #22
        dataItems[21] = new DataItemDb(22, "C_cg_Temperature_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false);

        // data item #23
        dataItems[22] = new DataItemDb(23, "C_cg_Temperature_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false);

        // data item #24
        dataItems[23] = new DataItemDb(24, "C_cg_Voltage_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts", false, false);

        // data item #25
        dataItems[24] = new DataItemDb(25, "C_cg_Voltage_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts", false, false);

        // data item #26
        dataItems[25] = new DataItemDb(26, "C_cg_Voltage_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts", false, false);

        // data item #27
        dataItems[26] = new DataItemDb(27, "C_cg_Voltage_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts", false, false);

        // data item #28
        dataItems[27] = new DataItemDb(28, "L_cg_average", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.0625f, 3, "Ah", true, false);

        // data item #29
        dataItems[28] = new DataItemDb(29, "L_cg_vector", 384, "C_Number_of_Cell_Groups", EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", true, false);

        // data item #30
        dataItems[29] = new DataItemDb(30, "CELL0_R0", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 9.536743e-07f, 10, "n/a", false, false);

        // data item #31
        dataItems[30] = new DataItemDb(31, "CELL0_V_R0", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.00012207031f, 10, "n/a", false, false);

        // data item #32
        dataItems[31] = new DataItemDb(32, "CELL0_V_R0_gain", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 6.1035156e-05f, 10, "n/a", false, false);

        // data item #33
        dataItems[32] = new DataItemDb(33, "CELL0_V_Tau", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.00012207031f, 10, "n/a", false, false);

        // data item #34
        dataItems[33] = new DataItemDb(34, "CELL0_Vc_err", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.00012207031f, 10, "n/a", false, false);

        // data item #35
        dataItems[34] = new DataItemDb(35, "CELL0_ddv", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 9.536743e-07f, 10, "n/a", false, false);

        // data item #36
        dataItems[35] = new DataItemDb(36, "LOG_Min_Charge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625f, 10, "n/a", false, false);

        // data item #37
        dataItems[36] = new DataItemDb(37, "LOG_Min_Discharge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625f, 10, "n/a", false, false);

        // data item #38
        dataItems[37] = new DataItemDb(38, "LOG_Cap_Target", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625f, 10, "n/a", false, false);

        // data item #39
        dataItems[38] = new DataItemDb(39, "LOG_Capacity_CG", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625f, 10, "n/a", false, false);

        // data item #40
        dataItems[39] = new DataItemDb(40, "APP_Commanded_Charge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.125f, 0, "Amps", false, false);

        // data item #41
        dataItems[40] = new DataItemDb(41, "APP_Commanded_Discharge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.125f, 0, "Amps", false, false);

        // data item #42
        dataItems[41] = new DataItemDb(42, "Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah", true, false);

        // data item #43
        dataItems[42] = new DataItemDb(43, "Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah", true, false);

        // data item #44
        dataItems[43] = new DataItemDb(44, "CORE_SOC_cg", 384, "C_Number_of_Cell_Groups", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 6.1035156e-05f, 3, "ratio", false, false);

        // data item #45
        dataItems[44] = new DataItemDb(45, "CORE_Tmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false);

        // data item #46
        dataItems[45] = new DataItemDb(46, "CORE_Tmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false);

        // data item #47
        dataItems[46] = new DataItemDb(47, "CORE_Vmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts", false, false);

        // data item #48
        dataItems[47] = new DataItemDb(48, "CORE_Vmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts", false, false);

        // data item #49
        dataItems[48] = new DataItemDb(49, "CORE_pack_Capacity", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.0625f, 1, "Amp-hours", false, false);

        // data item #50
        dataItems[49] = new DataItemDb(50, "CORE_pack_SOC", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 6.1035156e-05f, 1, "ratio", false, false);

        // data item #51
        dataItems[50] = new DataItemDb(51, "CORE_pack_SOC_pct", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.00390625f, 1, "%", false, false);

        // data item #52
        dataItems[51] = new DataItemDb(52, "CORE_pack_curr_avg", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.125f, 1, "amps", false, false);

        // data item #53
        dataItems[52] = new DataItemDb(53, "CORE_pack_power_kw", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0078125f, 1, "kW", false, false);

        // data item #54
        dataItems[53] = new DataItemDb(54, "CORE_pack_volt", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.0625f, 1, "volts", false, false);

        // data item #55
        dataItems[54] = new DataItemDb(55, "Lifetime_Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah", true, false);

        // data item #56
        dataItems[55] = new DataItemDb(56, "Lifetime_Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah", true, false);

        // data item #57
        dataItems[56] = new DataItemDb(57, "NV_CLI_cg", 384, EmbeddedDataType.FLOAT, PhysicalDataType.FLOAT_ARRAY, 1.0f, 7, "n/a", true, false);

        // data item #58
        dataItems[57] = new DataItemDb(58, "Tmax_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #59
        dataItems[58] = new DataItemDb(59, "Tmin_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #60
        dataItems[59] = new DataItemDb(60, "Vmax_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #61
        dataItems[60] = new DataItemDb(61, "Vmin_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #62
        dataItems[61] = new DataItemDb(62, "C_Cell_Capacity_Ah", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Ah", false, false);

        // data item #63
        dataItems[62] = new DataItemDb(63, "C_Number_Cell_Groups_per_LRU", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cell Groups / LRU", false, false);

        // data item #64
        dataItems[63] = new DataItemDb(64, "C_Number_Cells_per_CellGroup", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cells / Cell Group", false, false);

        // data item #65
        dataItems[64] = new DataItemDb(65, "C_Number_Zones_per_LRU", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Zones / LRU", false, false);

        // data item #66
        dataItems[65] = new DataItemDb(66, "C_Number_of_Cell_Groups", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cell Groups", false, false);

        // data item #67
        dataItems[66] = new DataItemDb(67, "C_Number_of_Cell_Groups_per_LMU", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "Cell Groups", false, false);

        // data item #68
        dataItems[67] = new DataItemDb(68, "C_Number_of_Temp_Sensors", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Temp Sensors", false, false);

        // data item #69
        dataItems[68] = new DataItemDb(69, "C_Number_of_Temp_Sensors_per_LMU", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "Temp Sensors", false, false);

        // data item #70
        dataItems[69] = new DataItemDb(70, "C_Contactor_Control", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #71
        dataItems[70] = new DataItemDb(71, "C_Main_Neg_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #72
        dataItems[71] = new DataItemDb(72, "C_Main_Pos_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #73
        dataItems[72] = new DataItemDb(73, "C_PC_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #74
        dataItems[73] = new DataItemDb(74, "C_Mid_Pack_Contactor_Enable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #75
        dataItems[74] = new DataItemDb(75, "C_Mid_Pack_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #76
        dataItems[75] = new DataItemDb(76, "BMS_Main_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #77
        dataItems[76] = new DataItemDb(77, "BMS_Main_Neg_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #78
        dataItems[77] = new DataItemDb(78, "BMS_Mid_Pack_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #79
        dataItems[78] = new DataItemDb(79, "BMS_PC_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #80
        dataItems[79] = new DataItemDb(80, "C_Fan1_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #81
        dataItems[80] = new DataItemDb(81, "C_Fan1_Off_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false);

        // data item #82
        dataItems[81] = new DataItemDb(82, "C_Fan1_On_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false);

        // data item #83
        dataItems[82] = new DataItemDb(83, "C_Fan2_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #84
        dataItems[83] = new DataItemDb(84, "C_Fan2_Off_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false);

        // data item #85
        dataItems[84] = new DataItemDb(85, "C_Fan2_On_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false);

        // data item #86
        dataItems[85] = new DataItemDb(86, "C_Fan_Control_Enable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #87
        dataItems[86] = new DataItemDb(87, "Fan_1_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #88
        dataItems[87] = new DataItemDb(88, "Fan_2_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #89
        dataItems[88] = new DataItemDb(89, "User_Fan_1_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #90
        dataItems[89] = new DataItemDb(90, "User_Fan_2_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #91
        dataItems[90] = new DataItemDb(91, "C_HVIL_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #92
        dataItems[91] = new DataItemDb(92, "HVIL_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #93
        dataItems[92] = new DataItemDb(93, "C_Isolation_Detector_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #94
        dataItems[93] = new DataItemDb(94, "Isolation_Fault_Status", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #95
        dataItems[94] = new DataItemDb(95, "C_Isolation_Fault_Status_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #96
        dataItems[95] = new DataItemDb(96, "Svc_Tool_Save_Nonvolatiles", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #97
        dataItems[96] = new DataItemDb(97, "User_command_reset_faults", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #98
        dataItems[97] = new DataItemDb(98, "fault_counter", 41, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true);

        // data item #99
        dataItems[98] = new DataItemDb(99, "fault_parameter", 41, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true);

        // data item #100
        dataItems[99] = new DataItemDb(100, "fault_state", 41, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true);

        // data item #101
        dataItems[100] = new DataItemDb(101, "fault_timer", 41, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true);

        // data item #102
        dataItems[101] = new DataItemDb(102, "CORE_Flash_File_CRC", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #103
        dataItems[102] = new DataItemDb(103, "Fault_Accommodation", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "null", false, false);

        // data item #104
        dataItems[103] = new DataItemDb(104, "C_Current_Sensor_Config", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #105
        dataItems[104] = new DataItemDb(105, "C_Current_Sensor_Field_Calibratable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #106
        dataItems[105] = new DataItemDb(106, "Current_Slope_01", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 3.0517578e-05f, 7, "amps/count", true, false);

        // data item #107
        dataItems[106] = new DataItemDb(107, "Current_Slope_02", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 3.0517578e-05f, 7, "amps/count", true, false);

        // data item #108
        dataItems[107] = new DataItemDb(108, "MCU_Current_Sensor_ADC_Counts_01", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts", false, false);

        // data item #109
        dataItems[108] = new DataItemDb(109, "MCU_Current_Sensor_ADC_Counts_02", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts", false, false);

        // data item #110
        dataItems[109] = new DataItemDb(110, "User_Current_Sensor_override", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #111
        dataItems[110] = new DataItemDb(111, "BMU_Power_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #112
        dataItems[111] = new DataItemDb(112, "BMU_Power_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #113
        dataItems[112] = new DataItemDb(113, "HVU_state", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #114
        dataItems[113] = new DataItemDb(114, "LMU_Temp_meas", 96, "C_Number_of_Temp_Sensors", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 0.015625f, 1, "deg C", false, false);

        // data item #115
        dataItems[114] = new DataItemDb(115, "LMU_Volt_cg", 384, "C_Number_of_Cell_Groups", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 0.00012207031f, 3, "volts", false, false);

        // data item #116
        dataItems[115] = new DataItemDb(116, "MCU_Discrete_Out_Command_Bit_Map", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false);

        // data item #117
        dataItems[116] = new DataItemDb(117, "MCU_High_Isolated_Voltage_01", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.0625f, 1, "volts", false, false);

        // data item #118
        dataItems[117] = new DataItemDb(118, "MCU_High_Isolated_Voltage_02", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.0625f, 1, "volts", false, false);

        // As set here, the last boolean is true only for fault_counter, fault_parameter,
        // fault_state and fault_timer. Each of those has 41 elements, the same as the number of
        // rows in fault_info. The second-to-last boolean is true for nine items: L_cg_average,
        // L_cg_vector, the four Amp_Hours items, NV_CLI_cg and both Current_Slope items. Every
        // float factor is a power of two; for example, 0.015625f is 2^-6 and 0.00012207031f rounds
        // to the float 2^-13, so these literals are exact. NV_CLI_cg is the only item using the
        // FLOAT embedded type, with factor 1.0f.
        return dataItems;
    }

    /**
     * Flat table of fault rows, five strings each, read only by createFaults. Each row's code
     * equals the number in its FC name, and the codes rise strictly from 101 to 162 with gaps.
     * Every value entry is "0", which parses to 0.0f. Descriptions are HTML fragments, passed to
     * FaultDb unchanged. This field must stay above _SINGLETON: static fields initialize in source
     * order, and the singleton's constructor reads this array.
     */
    private static final String[] fault_info = {
        "101",
        "FC101_EXTERNAL_ESTOP_FAULT",
        "",
        "0",
        "<HTML><CENTER>The application has requested an emergency-stop.</CENTER></HTML>",
        "103",
        "FC103_COMM_TIMEOUT_APP_BUS",
        "",
        "0",
        "<HTML><CENTER>Communication is lost with the application controller. This communication could be over the external CAN bus or on MODBUS RS-485.</CENTER></HTML>",
        "104",
        "FC104_LMU_NOT_REPORTING",
        "LMU ID",
        "0",
        "<HTML><CENTER>No information has been received from a particular LMU for a period of time.</CENTER></HTML>",
        "105",
        "FC105_PACK_VOLTAGE_MISMATCH",
        "",
        "0",
        "<HTML><CENTER>The measured unswitched pack voltage differs significantly from the sum of the cell-group voltages.</CENTER></HTML>",
        "106",
        "FC106_CELL_TEMPERATURE_ABOVE_NORMAL_RANGE",
        "Zone",
        "0",
        "<HTML><CENTER>One or more battery temperature inputs is reading above the normal operating range.</CENTER></HTML>",
        "107",
        "FC107_CELL_TEMPERATURE_BELOW_NORMAL_RANGE",
        "Zone",
        "0",
        "<HTML><CENTER>One or more battery temperature inputs is reading below the normal operating range.</CENTER></HTML>",
        "108",
        "FC108_CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE",
        "Zone",
        "0",
        "<HTML><CENTER>One or more battery temperature inputs is reading far above the normal operating range.</CENTER></HTML>",
        "109",
        "FC109_CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE",
        "Zone",
        "0",
        "<HTML><CENTER>One or more battery temperature inputs is reading far below the normal operating range.</CENTER></HTML>",
        "110",
        "FC110_CELL_VOLTAGE_ABOVE_NORMAL_RANGE",
        "Cell group ID",
        "0",
        "<HTML><CENTER>One or more cell-group voltage measurements is reading above the normal operating range.</CENTER></HTML>",
        "111",
        "FC111_CELL_VOLTAGE_BELOW_NORMAL_RANGE",
        "Cell group ID",
        "0",
        "<HTML><CENTER>One or more cell-group voltage measurements is reading below the normal operating range.</CENTER></HTML>",
        "112",
        "FC112_CELL_VOLTAGE_FAR_ABOVE_NORMAL_RANGE",
        "Cell group ID",
        "0",
        "<HTML><CENTER>One or more cell-group voltage measurements is reading far above the normal operating range.</CENTER></HTML>",
        "113",
        "FC113_CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE",
        "Cell group ID",
        "0",
        "<HTML><CENTER>One or more cell-group voltage measurements is reading far below the normal operating range.</CENTER></HTML>",
        "114",
        "FC114_MCU_POWER_SUPPLY_FAULT",
        "",
        "0",
        "<HTML><CENTER>The battery management MCU's power supply output, which powers the LMUs, is experiencing a current overload. This can be caused by any of the following conditions:<BR></CENTER>(a) power supply input voltage too high, (b) power supply input voltage too low, (c) power supply output current overload, (d) power supply output short circuit</HTML>",
        "115",
        "FC115_CELL_VOLTAGE_SENSOR_OOR",
        "Cell group ID",
        "0",
        "<HTML><CENTER>One or more cell-group voltage input readings is out of range. This typically occurs when the wiring harness is disconnected.</CENTER></HTML>",
        "122",
        "FC122_DISCONNECT_TOO_SLOW",
        "",
        "0",
        "<HTML></CENTER>The BMS attempted a normal disconnect sequence, but current didn't go to zero as fast as required.</CENTER</HTML>",
        "123",
        "FC123_MAIN_CONTACTOR_FAULT",
        "",
        "0",
        "<HTML><CENTER>The BMS attempted to close the main contactor but switched pack voltage is not equal to unswitched pack voltage.</CENTER></HTML>",
        "128",
        "FC128_CURRENT_SENSOR_LARGE_OFFSET",
        "Sensor",
        "0",
        "<HTML> <CENTER>The current sensor has a offset that is larger than normal range.</CENTER></HTML>",
        "130",
        "FC130_MULTI_STRING_ADDRESS_MISMATCH",
        "",
        "0",
        "<HTML><CENTER>In a multi-string configuration, the CAN address stored in EEPROM from a previous run of the BMU differs from that determined from the current value of discrete inputs.</CENTER></HTML>",
        "131",
        "FC131_MULTI_STRING_COMM_TIMEOUT",
        "BMU #",
        "0",
        "<HTML><CENTER>The BMU acting as multi-string coordinator has not received communication from one of the BMU strings for a pre-configured period of time.</CENTER></HTML>",
        "137",
        "FC137_MCU_TEMP_BELOW_NORMAL_RANGE",
        "",
        "0",
        "<HTML><CENTER>The MCU internal temperature is below the normal operating range.</CENTER></HTML>",
        "138",
        "FC138_MCU_TEMP_FAR_BELOW_NORMAL_RANGE",
        "",
        "0",
        "<HTML><CENTER>The MCU internal temperature is far below the normal operating range.</CENTER></HTML>",
        "139",
        "FC139_MCU_TEMP_ABOVE_NORMAL_RANGE",
        "",
        "0",
        "<HTML><CENTER>The MCU internal temperature is above the normal operating range.</CENTER></HTML>",
        "140",
        "FC140_MCU_TEMP_FAR_ABOVE_NORMAL_RANGE",
        "",
        "0",
        "<HTML><CENTER>The MCU internal temperature is far above the normal operating range.</CENTER></HTML>",
        "142",
        "FC142_LMU_HW_OVERTEMP",
        "LMU ID",
        "0",
        "<HTML><CENTER>The internal temperature of one or more of the LMUs is above the normal operating range.</CENTER></HTML>",
        "143",
        "FC143_PACK_OUT_OF_BALANCE",
        "Low Cell group ID",
        "0",
        "<HTML><CENTER>The state-of-charge difference between the most charged and least charged cell-groups is too high.</CENTER></HTML>",
        "144",
        "FC144_PRECHARGE_RESISTOR_PROTECTION",
        "",
        "0",
        "<HTML><CENTER>The pre-charge sequence is temporarily disabled to prevent excessive temperature from building up in the precharge resistor.</CENTER></HTML>",
        "146",
        "FC146_PRECHARGE_FAILURE",
        "",
        "0",
        "<HTML><CENTER>The attempt to precharge the load failed.</CENTER></HTML>",
        "147",
        "FC147_HVIL_FAULT",
        "",
        "0",
        "<HTML><CENTER>The High Voltage Interlock Loop circuit is open.</CENTER></HTML>",
        "150",
        "FC150_PACK_CURRENT_SENSOR_OOR",
        "",
        "0",
        "<HTML><CENTER>A pack current sensor is out-of-range. Typically this indicates the sensor is not properly connected to the BMS.</CENTER></HTML>",
        "151",
        "FC151_PACK_CURRENT_SENSOR_PARTIAL_OOR",
        "Sensor",
        "0",
        "<HTML><CENTER>In the case of a dual-pickup current sensor, one of the two sensor pickups is out-of-range (most likely disconnected from the BMS), but the other is operating in range.</CENTER></HTML>",
        "152",
        "FC152_PACK_VOLTAGE_SENSOR_OOR",
        "",
        "0",
        "<HTML><CENTER>The pack voltage sense input is out-of-range. Typically this occurs if the wiring harness is not connected.</CENTER></HTML>",
        "153",
        "FC153_CURRENT_SENSOR_MISMATCH",
        "",
        "0",
        "<HTML><CENTER>In a dual-sensor configuration, the currents reported by the two current sensors are mismatched.</CENTER></HTML>",
        "154",
        "FC154_MCU_HW_FAILURE",
        "MCU_HW_failure ID",
        "0",
        "<HTML><CENTER>The MCU hardware has failed.<BR></CENTER>Failure Type(0) <I>EEPROM ACK failure</I>, Failure Type(1) <I>EEPROM comm failure</I>, Failure Type(2) <I>Supply comm failure</I>, Failure Type(3) <I>AN1 comm failure</I>, Failure Type(4) <I>AN2 comm failure</I>, Failure Type(5) <I>MCU internal temp sensor failure</I>, Failure Type(6) <I>Current sensor 1 failure</I>, Failure Type(7) <I>Current sensor 2 failure</I></HTML>",
        "155",
        "FC155_MCU_SUPPLY_VOLTAGE_ABOVE_NORMAL_RANGE",
        "",
        "0",
        "<HTML><CENTER>The power supply voltage to the MCU is above the normal operating range.</CENTER></HTML>",
        "156",
        "FC156_MCU_SUPPLY_VOLTAGE_FAR_ABOVE_NORMAL_RANGE",
        "",
        "0",
        "<HTML><CENTER>The power supply voltage to the MCU is far above the normal operating range.</CENTER></HTML>",
        "157",
        "FC157_MCU_SUPPLY_VOLTAGE_BELOW_NORMAL_RANGE",
        "",
        "0",
        "<HTML><CENTER>The power supply voltage to the MCU is below the normal operating range.</CENTER></HTML>",
        "158",
        "FC158_MCU_SUPPLY_VOLTAGE_FAR_BELOW_NORMAL_RANGE",
        "",
        "0",
        "<HTML><CENTER>The power supply voltage to the MCU is far below the normal operating range.</CENTER></HTML>",
        "159",
        "FC159_TEMPERATURE_SENSOR_OOR",
        "Zone",
        "0",
        "<HTML><CENTER>One or more of the battery temperature sense inputs is out of range. Typically this indicates the temperature sensor is not connected to the BMS.</CENTER></HTML>",
        "160",
        "FC160_CONFIGURATION_ERROR",
        "Config error ID",
        "0",
        "<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of configuration problem is occuring:<BR></CENTER>Config Type(0) <I>LMU version mismatch</I>, Config Type(1) <I>Number of cell groups mismatch</I>, Config Type(2) <I>Number of temperature sensors mismatch</I>, Config Type(3) <I>Contactor config mismatch</I>, Config Type(4) <I>Incompatible software version</I>, Config Type(5) <I>Incompatible BMU interface version</I>, Config Type(6) <I>Incompatible APP interface version</I>, Config Type(7) <I>Unconfigured LMU</I>, Config Type(8) <I>Incompatible BMU build ID</I>, Config Type(9) <I>Multi-String Identity</I>, Config Type(10) <I>Number of cell groups per LMU mismatch</I>, Config Type(11) <I>Number of temperature sensors per LMU mismatch</I>, Config Type(12) <I>BMU CAN Address</I></HTML>",
        "161",
        "FC161_EXTERNAL_ISOLATION_DETECTOR",
        "",
        "0",
        "<HTML><CENTER>An input from an external isolation fault sensor indicates there is insufficient resistance between the battery and ground.</CENTER></HTML>",
        "162",
        "FC162_LMU_HW_FAILURE",
        "LMU",
        "0",
        "<HTML><CENTER>One or more slaves have internal failures.</CENTER></HTML>"
    };

    /**
     * Created during class initialization, after fault_info above has been assigned. If this
     * declaration were moved above fault_info, the constructor would run while fault_info is still
     * null. createFaults would then throw NullPointerException at fault_info.length, and class
     * initialization would fail. Because the field is public, other code can read it directly
     * without going through getInstance.
     */
    public static EcuDb _SINGLETON = new COMMERCIAL_CP_V3_003();
}
