/*
 * Describes one controller build to the service tool as a fixed EcuDb: its identifier, the screens
 * and panels to show, its fault table and its data items. A private constructor passes these, plus
 * several literal numbers and a name, to the EcuDb superclass, and the static _SINGLETON field
 * holds the one instance that getInstance returns. Faults are parsed from the flat fault_info
 * string table five strings at a time, while screens, panels and data items are literal arrays.
 * All of it is built during static initialization of the class, so the order of the two static
 * fields at the bottom matters.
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
 * Adds no instance state of its own; everything it contributes goes through the superclass
 * constructor. Because the create methods are public and static, the same tables can also be built
 * without going through the singleton.
 */
public class COMMERCIAL_CP_hw_004 extends EcuDb {

    /**
     * Returns the instance made by the _SINGLETON initializer; with the constructor private, that
     * is the only instance the shown code creates. The first call triggers class initialization,
     * which is when fault_info is parsed.
     */
    public static EcuDb getInstance() { return _SINGLETON; }

    /**
     * Private, so construction happens only through the _SINGLETON initializer. Java evaluates the
     * super arguments left to right, so the ID is built first, then screens, panels, faults and
     * data items.
     */
    private COMMERCIAL_CP_hw_004() {
        // Each array is wrapped by Arrays.asList, which gives a fixed-size list backed by the
        // array, so entries cannot be added or removed through it. The five integers and the name
        // are literals with no meaning given here; of them, 384 equals the element count of the
        // NV_SOC_cg, CORE_Temp_cg and LMU_Volt_cg data items.
        super(createEcuDbID(), 
              Arrays.asList(createScreens()), Arrays.asList(createPanels()), Arrays.asList(createFaults()), Arrays.asList(createDataItems()), 
              16, 
              384, 
              24, 
              96, 
              1, 
              "SuperModule");
    }

    /**
     * Pairs the build type constant with 4, the number in this class's _004 suffix. Each call
     * returns a new ID; createFaults calls it again rather than sharing the constructor's copy, so
     * fault IDs and the EcuDb ID are separate objects built from the same two values.
     */
    public static EcuDb.ID createEcuDbID() { return new EcuDb.ID(BuildTypes.COMMERCIAL_CP_hw, 4); }

    /**
     * Seven screens, each named by a fully qualified class name in a string, so the compiler does
     * not check them: renaming or moving one of those classes leaves a stale string here. The
     * third View argument is null for every entry.
     */
    public static View[] createScreens() { 
        // Unlike the other six, PackMonitorScreen is named under com.bravelia.bms.ui rather than
        // com.bravelia.bms.ui.screens.
        return new View[] {
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen", null), 
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen", null), 
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null), 
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null), 
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen2", null), 
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null), 
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen", null)
        };
    }

    /**
     * Eight panels built the same way as the screens, with PANEL_TYPE instead of SCREEN_TYPE and
     * names under com.bravelia.bms.ui.panels; again nothing checks these strings at compile time.
     */
    public static View[] createPanels() { 
        return new View[] {
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.GenericContactorPanel", null), 
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel", null), 
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null), 
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null), 
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel3", null), 
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null), 
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null), 
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CurrentSensorPanel2", null)
        };
    }

    /**
     * Turns the flat fault_info table into FaultDb objects, one per group of five strings. It
     * reads a static field, so it works only once fault_info is initialized; the constructor
     * reaches it from the _SINGLETON initializer, which is declared later in the class.
     */
    public static FaultDb[] createFaults() { 
        // Integer division: 205 strings give 41 faults. If a row lost or gained a string, the
        // count would stop being a multiple of five, trailing strings would be silently dropped
        // and every later row would read shifted fields.
        FaultDb[] faults = new FaultDb[fault_info.length / 5];
        // Built once outside the loop and shared by every FaultDb.ID this call creates.
        EcuDb.ID ecuID = createEcuDbID();
        // Row k starts at index 5 * k. For k = 3 that is strings 15 to 19: "104",
        // "FC104_LMU_NOT_REPORTING", "LMU ID", "0" and the HTML description.
        for (int k = 0; k < faults.length; k++) {
            // The code string is parsed twice, once into the FaultDb.ID and once as a plain
            // argument, so both carry the same number (104 for the row above). A non-numeric code
            // or value throws NumberFormatException during static initialization, so the first use
            // of the class would fail with ExceptionInInitializerError. Every value string is "0",
            // which parses to 0.0f. Descriptions pass through unchanged; most are HTML fragments,
            // but the 143 row is plain text.
            faults[k] = new FaultDb(new FaultDb.ID(ecuID, Integer.parseInt(fault_info[5 * k + 0])), 
                                    Integer.parseInt(fault_info[5 * k + 0]), fault_info[5 * k + 1], fault_info[5 * k + 2], Float.parseFloat(fault_info[5 * k + 3]), fault_info[5 * k + 4]);
        }
        // Each call returns a new array of new FaultDb objects, not the ones held by _SINGLETON.
        return faults;
    }

    /**
     * Lists 72 data items with ids 1 to 72 in ascending order. Items whose physical type is
     * INTEGER or INTEGER_ARRAY use the six-argument constructor; each FLOAT and FLOAT_ARRAY item
     * uses the eight-argument form, which adds a float and an int before the unit string. The
     * third argument is 1 for scalars and larger for arrays: 192 for LMU_Configuration, 384 for
     * the three _cg arrays and 41 for the four fault_ arrays, the same as the number of faults in
     * fault_info.
     */
    public static DataItemDb[] createDataItems() { 
        // Every float literal in this array, once rounded to float, is an exact power of two:
        // 0.125f is 2^-3, 0.0625f is 2^-4, 0.015625f is 2^-6, 0.00390625f is 2^-8, 0.000122070315f
        // is 2^-13, 0.000061035156f is 2^-14, 0.000030517578f is 2^-15 and 0.0000009536743f is
        // 2^-20. The longer literals are decimal renderings that round to those powers, so
        // changing one digit can move the value off the power of two.
        DataItemDb[] dataItems = new DataItemDb[] {
            new DataItemDb(1, "C_Service_Tool_AppDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""), 
            new DataItemDb(2, "C_Service_Tool_EcuDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""), 
            new DataItemDb(3, "C_Service_Tool_FlashDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""), 
            new DataItemDb(4, "C_Service_Tool_BuildTypeDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""), 
            new DataItemDb(5, "APP_External_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"), 
            new DataItemDb(6, "LMU_Configuration", 192, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a"), 
            new DataItemDb(7, "SVC_Tool_Notify_LMU_Config_Changed", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"), 
            new DataItemDb(8, "Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah"), 
            new DataItemDb(9, "Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah"), 
            new DataItemDb(10, "Lifetime_Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah"), 
            new DataItemDb(11, "Lifetime_Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah"), 
            new DataItemDb(12, "User_command_reset_Ah_meter", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"), 
            new DataItemDb(13, "C_cg_Temperature_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C"), 
            new DataItemDb(14, "C_cg_Temperature_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C"), 
            new DataItemDb(15, "C_cg_Temperature_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C"), 
            new DataItemDb(16, "C_cg_Temperature_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C"), 
            new DataItemDb(17, "C_cg_Voltage_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.000122070315f, 3, "volts"), 
            new DataItemDb(18, "C_cg_Voltage_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.000122070315f, 3, "volts"), 
            new DataItemDb(19, "C_cg_Voltage_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.000122070315f, 3, "volts"), 
            new DataItemDb(20, "C_cg_Voltage_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.000122070315f, 3, "volts"), 
            new DataItemDb(21, "NV_SOC_cg", 384, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 0.000061035156f, 2, "ratio"), 
            new DataItemDb(22, "CELL0_R0", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0000009536743f, 10, "n/a"), 
            new DataItemDb(23, "CELL0_V_R0", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.000122070315f, 10, "n/a"), 
            new DataItemDb(24, "CELL0_V_R0_gain", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.000061035156f, 10, "n/a"), 
            new DataItemDb(25, "CELL0_V_Tau", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.000122070315f, 10, "n/a"), 
            new DataItemDb(26, "CELL0_Vc_err", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.000122070315f, 10, "n/a"), 
            new DataItemDb(27, "CELL0_ddv", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0000009536743f, 10, "n/a"), 
            new DataItemDb(28, "LOG_Min_Charge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625f, 10, "n/a"), 
            new DataItemDb(29, "LOG_Min_Discharge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625f, 10, "n/a"), 
            new DataItemDb(30, "LOG_Cap_Target", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625f, 10, "n/a"), 
            new DataItemDb(31, "LOG_Capacity_CG", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625f, 10, "n/a"), 
            new DataItemDb(32, "APP_Commanded_Charge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.125f, 0, "Amps"), 
            new DataItemDb(33, "APP_Commanded_Discharge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.125f, 0, "Amps"), 
            new DataItemDb(34, "CORE_Temp_cg", 384, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 0.015625f, 1, "dec C"), 
            new DataItemDb(35, "CORE_Tmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C"), 
            new DataItemDb(36, "CORE_Tmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C"), 
            new DataItemDb(37, "CORE_Vmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.000122070315f, 3, "volts"), 
            new DataItemDb(38, "CORE_Vmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.000122070315f, 3, "volts"), 
            new DataItemDb(39, "CORE_pack_Capacity", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.0625f, 1, "Amp-hours"), 
            new DataItemDb(40, "CORE_pack_SOC", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.000061035156f, 1, "ratio"), 
            new DataItemDb(41, "CORE_pack_SOC_pct", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.00390625f, 1, "%"), 
            new DataItemDb(42, "CORE_pack_curr_avg", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.125f, 1, "amps"), 
            new DataItemDb(43, "CORE_pack_volt", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.0625f, 1, "volts"), 
            new DataItemDb(44, "Tmax_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"), 
            new DataItemDb(45, "Tmin_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"), 
            new DataItemDb(46, "Vmax_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a"), 
            new DataItemDb(47, "Vmin_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a"), 
            new DataItemDb(48, "C_Number_of_Cell_Groups", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a"), 
            new DataItemDb(49, "C_Number_of_Temp_Sensors", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a"), 
            new DataItemDb(50, "BMS_Main_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"), 
            new DataItemDb(51, "BMS_Main_Neg_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"), 
            new DataItemDb(52, "BMS_PC_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"), 
            new DataItemDb(53, "C_Contactor_Control", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"), 
            new DataItemDb(54, "Svc_Tool_Save_Nonvolatiles", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"), 
            new DataItemDb(55, "User_command_reset_faults", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"), 
            new DataItemDb(56, "fault_counter", 41, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a"), 
            new DataItemDb(57, "fault_parameter", 41, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a"), 
            new DataItemDb(58, "fault_state", 41, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a"), 
            new DataItemDb(59, "fault_timer", 41, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER_ARRAY, "n/a"), 
            new DataItemDb(60, "Fault_Accommodation", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "null"), 
            new DataItemDb(61, "C_Current_Sensor_Config", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"), 
            new DataItemDb(62, "C_Current_Sensor_Field_Calibratable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"), 
            new DataItemDb(63, "Current_Slope_01", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.000030517578f, 7, "amps/count"), 
            new DataItemDb(64, "Current_Slope_02", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.000030517578f, 7, "amps/count"), 
            new DataItemDb(65, "MCU_Current_Sensor_ADC_Counts_01", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts"), 
            new DataItemDb(66, "MCU_Current_Sensor_ADC_Counts_02", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts"), 
            new DataItemDb(67, "User_Current_Sensor_override", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"), 
            new DataItemDb(68, "BMU_Power_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"), 
            new DataItemDb(69, "BMU_Power_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a"), 
            new DataItemDb(70, "HVU_state", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"), 
            new DataItemDb(71, "LMU_Volt_cg", 384, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 0.000122070315f, 3, "volts"), 
            new DataItemDb(72, "MCU_High_Isolated_Voltage_02", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.0625f, 1, "volts")
        };
        // As in createFaults, each call returns a new array of new DataItemDb objects.
        return dataItems; 
    }

    // Five entries per fault: code, name, parameter label, numeric value, description.
    private static final String[] fault_info = {
    "101", "FC101_EXTERNAL_ESTOP_FAULT", "", "0", "<HTML><CENTER>The application has requested an emergency-stop.</CENTER></HTML>", 
    "102", "FC102_COMM_TIMEOUT_BAT_BUS", "", "0", "<HTML><CENTER>Communication is lost on the Battery internal communication bus. The internal communication bus is CAN in most cases, but is RS-485 in some product configurations.</CENTER></HTML>", 
    "103", "FC103_COMM_TIMEOUT_APP_BUS", "", "0", "<HTML><CENTER>Communication is lost with the application controller. This communication could be over the external CAN bus or on MODBUS RS-485.</CENTER></HTML>", 
    "104", "FC104_LMU_NOT_REPORTING", "LMU ID", "0", "<HTML><CENTER>No information has been received from a particular LMU for a period of time.</CENTER></HTML>", 
    "105", "FC105_PACK_VOLTAGE_MISMATCH", "", "0", "<HTML><CENTER>The measured unswitched pack voltage differs significantly from the sum of the cell-group voltages.</CENTER></HTML>", 
    "106", "FC106_CELL_TEMPERATURE_ABOVE_NORMAL_RANGE", "Zone", "0", "<HTML><CENTER>One or more battery temperature inputs is reading above the normal operating range.</CENTER></HTML>", 
    "107", "FC107_CELL_TEMPERATURE_BELOW_NORMAL_RANGE", "Zone", "0", "<HTML><CENTER>One or more battery temperature inputs is reading below the normal operating range.</CENTER></HTML>", 
    "108", "FC108_CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE", "Zone", "0", "<HTML><CENTER>One or more battery temperature inputs is reading far above the normal operating range.</CENTER></HTML>", 
    "109", "FC109_CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE", "Zone", "0", "<HTML><CENTER>One or more battery temperature inputs is reading far below the normal operating range.</CENTER></HTML>", 
    "110", "FC110_CELL_VOLTAGE_ABOVE_NORMAL_RANGE", "Cell group ID", "0", "<HTML><CENTER>One or more cell-group voltage measurements is reading above the normal operating range.</CENTER></HTML>", 
    "111", "FC111_CELL_VOLTAGE_BELOW_NORMAL_RANGE", "Cell group ID", "0", "<HTML><CENTER>One or more cell-group voltage measurements is reading below the normal operating range.</CENTER></HTML>", 
    "112", "FC112_CELL_VOLTAGE_FAR_ABOVE_NORMAL_RANGE", "Cell group ID", "0", "<HTML><CENTER>One or more cell-group voltage measurements is reading far above the normal operating range.</CENTER></HTML>", 
    "113", "FC113_CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE", "Cell group ID", "0", "<HTML><CENTER>One or more cell-group voltage measurements is reading far below the normal operating range.</CENTER></HTML>", 
    "114", "FC114_MCU_POWER_SUPPLY_FAULT", "", "0", "<HTML><CENTER>The battery management MCU's power supply output, which powers the LMUs, is experiencing a current overload. This can be caused by any of the following conditions:<BR></CENTER>(a) power supply input voltage too high, (b) power supply input voltage too low, (c) power supply output current overload, (d) power supply output short circuit</HTML>", 
    "115", "FC115_CELL_VOLTAGE_SENSOR_OOR", "Cell group ID", "0", "<HTML><CENTER>One or more cell-group voltage input readings is out of range. This typically occurs when the wiring harness is disconnected.</CENTER></HTML>", 
    "116", "FC116_CHARGE_CURRENT_ABOVE_CMD_LIMIT", "Pack current", "0", "<HTML><CENTER>The charge current is above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>", 
    "117", "FC117_CHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT", "Pack current", "0", "<HTML><CENTER>The charge current is far above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>", 
    "122", "FC122_DISCONNECT_TOO_SLOW", "", "0", "<HTML></CENTER>The BMS attempted a normal disconnect sequence, but current didn't go to zero as fast as required.</CENTER</HTML>", 
    "123", "FC123_MAIN_CONTACTOR_FAULT", "", "0", "<HTML><CENTER>The BMS attempted to close the main contactor but switched pack voltage is not equal to unswitched pack voltage.</CENTER></HTML>", 
    "128", "FC128_CURRENT_SENSOR_LARGE_OFFSET", "Sensor", "0", "<HTML> <CENTER>The current sensor has a offset that is larger than normal range.</CENTER></HTML>", 
    "133", "FC133_DISCHARGE_CURRENT_ABOVE_CMD_LIMIT", "Pack current", "0", "<HTML><CENTER>The discharge current is above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>", 
    "134", "FC134_DISCHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT", "Pack current", "0", "<HTML><CENTER>The charge current is far above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>", 
    "137", "FC137_MCU_TEMP_BELOW_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is below the normal operating range.</CENTER></HTML>", 
    "138", "FC138_MCU_TEMP_FAR_BELOW_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is far below the normal operating range.</CENTER></HTML>", 
    "139", "FC139_MCU_TEMP_ABOVE_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is above the normal operating range.</CENTER></HTML>", 
    "140", "FC140_MCU_TEMP_FAR_ABOVE_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is far above the normal operating range.</CENTER></HTML>", 
    "142", "FC142_LMU_HW_OVERTEMP", "LMU ID", "0", "<HTML><CENTER>The internal temperature of one or more of the LMUs is above the normal operating range.</CENTER></HTML>", 
    "143", "FC143_PACK_OUT_OF_BALANCE", "Low Cell group ID", "0", "The state-of-charge difference between the most charged and least charged cell-groups is too high.", 
    "144", "FC144_PRECHARGE_RESISTOR_PROTECTION", "", "0", "<HTML><CENTER>The pre-charge sequence is temporarily disabled to prevent excessive temperature from building up in the precharge resistor.</CENTER></HTML>", 
    "146", "FC146_PRECHARGE_FAILURE", "", "0", "<HTML><CENTER>The attempt to precharge the load failed.</CENTER></HTML>", 
    "150", "FC150_PACK_CURRENT_SENSOR_OOR", "", "0", "<HTML><CENTER>A pack current sensor is out-of-range. Typically this indicates the sensor is not properly connected to the BMS.</CENTER></HTML>", 
    "151", "FC151_PACK_CURRENT_SENSOR_PARTIAL_OOR", "Sensor", "0", "<HTML><CENTER>In the case of a dual-pickup current sensor, one of the two sensor pickups is out-of-range (most likely disconnected from the BMS), but the other is operating in range.</CENTER></HTML>", 
    "152", "FC152_PACK_VOLTAGE_SENSOR_OOR", "", "0", "<HTML><CENTER>The pack voltage sense input is out-of-range. Typically this occurs if the wiring harness is not connected.</CENTER></HTML>", 
    "154", "FC154_MCU_HW_FAILURE", "MCU_HW_failure ID", "0", "<HTML><CENTER>The MCU hardware has failed.<BR></CENTER>Failure Type(0) <I>EEPROM ACK failure</I>, Failure Type(1) <I>EEPROM comm failure</I>, Failure Type(2) <I>Supply comm failure</I>, Failure Type(3) <I>AN1 comm failure</I>, Failure Type(4) <I>AN2 comm failure</I>, Failure Type(5) <I>MCU internal temp sensor failure</I>, Failure Type(6) <I>Current sensor 1 failure</I>, Failure Type(7) <I>Current sensor 2 failure</I></HTML>", 
    "155", "FC155_MCU_SUPPLY_VOLTAGE_ABOVE_NORMAL_RANGE", "", "0", "<HTML><CENTER>The power supply voltage to the MCU is above the normal operating range.</CENTER></HTML>", 
    "156", "FC156_MCU_SUPPLY_VOLTAGE_FAR_ABOVE_NORMAL_RANGE", "", "0", "<HTML><CENTER>The power supply voltage to the MCU is far above the normal operating range.</CENTER></HTML>", 
    "157", "FC157_MCU_SUPPLY_VOLTAGE_BELOW_NORMAL_RANGE", "", "0", "<HTML><CENTER>The power supply voltage to the MCU is below the normal operating range.</CENTER></HTML>", 
    "158", "FC158_MCU_SUPPLY_VOLTAGE_FAR_BELOW_NORMAL_RANGE", "", "0", "<HTML><CENTER>The power supply voltage to the MCU is far below the normal operating range.</CENTER></HTML>", 
    "159", "FC159_TEMPERATURE_SENSOR_OOR", "Zone", "0", "<HTML><CENTER>One or more of the battery temperature sense inputs is out of range. Typically this indicates the temperature sensor is not connected to the BMS.</CENTER></HTML>", 
    "160", "FC160_CONFIGURATION_ERROR", "Config error ID", "0", "<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of configuration problem is occuring:<BR></CENTER>Config Type(0) <I>LMU version mismatch</I>, Config Type(1) <I>Number of cell groups mismatch</I>, Config Type(2) <I>Number of temperature sensors mismatch</I>, Config Type(3) <I>Contactor config mismatch</I>, Config Type(4) <I>Incompatible software version</I>, Config Type(5) <I>Incompatible BMU interface version</I>, Config Type(6) <I>Incompatible APP interface version</I>, Config Type(7) <I>Unconfigured LMU</I>, Config Type(8) <I>Incompatible BMU build ID</I></HTML>", 
    "162", "FC162_LMU_HW_FAILURE", "LMU", "0", "<HTML> <CENTER>One or more slaves have internal failures.</CENTER></HTML>"
    };

    /**
     * Must stay below fault_info: static fields initialize in textual order, and this initializer
     * runs the constructor, which calls createFaults. Declared above fault_info, it would find
     * fault_info still null and throw NullPointerException at fault_info.length, surfacing as
     * ExceptionInInitializerError.
     */
    public static EcuDb _SINGLETON = new COMMERCIAL_CP_hw_004();
}
