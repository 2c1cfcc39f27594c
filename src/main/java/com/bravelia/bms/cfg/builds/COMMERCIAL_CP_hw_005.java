/*
 * Builds the fixed description of one ECU configuration, keyed by build type COMMERCIAL_CP_hw and
 * number 0x5, and passes it to the EcuDb base class. Static factory methods each produce one part:
 * the ID, the screen views, the panel views, the fault records and the data items. The private
 * constructor collects those parts together with fixed numeric settings and the label
 * "SuperModule". Fault records are parsed from a flat string table five strings at a time. One
 * instance is made during class initialization and served by getInstance, so that table must be
 * initialized before the instance field.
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
 * Declares no instance fields of its own; everything the base class receives goes through the
 * single super call, so screens, faults and data items change only by editing the factory methods
 * or the fault table.
 */
public class COMMERCIAL_CP_hw_005 extends EcuDb {

	/**
	 * Returns whatever _SINGLETON holds. The first use of the class runs class initialization, and
	 * that builds the whole database, parsing every fault record, before a value comes back. A
	 * parse failure there surfaces as an ExceptionInInitializerError, not as a null result.
	 */
	public static EcuDb getInstance() { return _SINGLETON; }

    /**
     * Private, so code outside the class cannot build more copies; in the shown code it runs only
     * once, from the _SINGLETON initializer.
     */
    private COMMERCIAL_CP_hw_005() {
        // The arguments are evaluated left to right before the base constructor runs, and only
        // static methods can be called here because instance members cannot be used before super.
        // Arrays.asList gives a fixed-size list backed by each array, in the same order, so adding
        // to or removing from that very list throws UnsupportedOperationException. Of the plain
        // numbers, 16 * 24 evaluates to 384, the same element count given to NV_SOC_cg,
        // CORE_Temp_cg and LMU_Volt_cg, and 16 * 6 evaluates to 96.
        super(
            createEcuDbID(),
            Arrays.asList(createScreens()),
            Arrays.asList(createPanels()),
            Arrays.asList(createFaults()),
            Arrays.asList(createDataItems()),
            16,
            16 * 24,
            24,
            16 * 6,
            1,
            "SuperModule"
        );
    }

    /**
     * Creates a new ID object on every call rather than caching one, so callers each get their own
     * instance built from the same two values.
     */
    public static EcuDb.ID createEcuDbID() {
        // 0x5 is decimal 5. Because createFaults calls this method too, changing either argument
        // changes the database ID and every fault ID together.
        return new EcuDb.ID(BuildTypes.COMMERCIAL_CP_hw, 0x5);
    }

    /**
     * Returns a new array on each call, so one caller's changes to it are never seen by another.
     * Each View pairs SCREEN_TYPE with a fully qualified class name held as a plain string, which
     * the compiler does not check. Renaming or moving one of those classes therefore leaves this
     * list out of step without any build error. The third argument is null on all eight entries.
     */
    public static View[] createScreens() {
        // Eight screens, kept in this order by Arrays.asList in the constructor. The trailing
        // comma after the last element is allowed in an array initializer and adds no element.
        return new View[] {
                new View(ViewType.SCREEN_TYPE,"com.bravelia.bms.ui.screens.MultiStringInformationScreen", null),

                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen", null),

                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen", null),

                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null),

                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null),
                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen2", null),

                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null),
                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen", null),
        };
    }

    /**
     * Built the same way as the screen list, but with PANEL_TYPE: a new array per call, class
     * names only as unchecked strings, and a null third argument on each of the eight entries.
     */
    public static View[] createPanels() {
        // Order here carries into the list handed to the base class. This initializer has no
        // trailing comma, which makes no difference to its eight elements.
        return new View[] {
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.GenericContactorPanel", null),

                new View(ViewType.PANEL_TYPE,"com.bravelia.bms.ui.panels.AhMeterPanel", null),
                new View(ViewType.PANEL_TYPE,"com.bravelia.bms.ui.panels.CellVoltagePanel", null),

                new View(ViewType.PANEL_TYPE,"com.bravelia.bms.ui.panels.TemperaturePanel", null),
                new View(ViewType.PANEL_TYPE,"com.bravelia.bms.ui.panels.SummaryPanel3", null),
                new View(ViewType.PANEL_TYPE,"com.bravelia.bms.ui.panels.FaultsPanel", null),
                new View(ViewType.PANEL_TYPE,"com.bravelia.bms.ui.panels.BMSStatePanel", null),

                new View(ViewType.PANEL_TYPE,"com.bravelia.bms.ui.panels.CurrentSensorPanel2", null)
        };
    }

    /**
     * Turns the flat fault_info table into FaultDb records, reading strings 5*i through 5*i+4 for
     * record i. It reads a static field, so it only works once fault_info has been initialized.
     * When the constructor calls it during class initialization, that holds only because
     * fault_info is declared above _SINGLETON.
     */
    public static FaultDb[] createFaults() {
        // Integer division fixes the record count: the table holds 215 strings, and 215 / 5 gives
        // 43 records. A table length that is not a multiple of five would silently drop its last
        // partial record. A string missing from the middle would shift every later record out of
        // alignment.
        FaultDb[] faults = new FaultDb[fault_info.length / 5];
        // Computed once before the loop, so every FaultDb.ID in the array refers to this same ID
        // object.
        final EcuDb.ID fEcuId = createEcuDbID();
        // Visits every index, so no slot in the returned array is left null.
        for(int i = 0; i < faults.length; i++) {
            // String 5*i goes through Integer.parseInt twice, supplying both the number inside
            // FaultDb.ID and the separate integer argument. Strings 5*i+1, 5*i+2 and 5*i+4 pass
            // through unchanged, and 5*i+3 goes through Float.parseFloat. For example, i = 2 reads
            // indices 10 to 14, giving 103, FC103_COMM_TIMEOUT_APP_BUS, an empty label, 0.0f and
            // its HTML text. Text that does not parse throws NumberFormatException, which aborts
            // class initialization; later uses of the class then fail with NoClassDefFoundError.
            faults[i] = new FaultDb(
                new FaultDb.ID(fEcuId, Integer.parseInt(fault_info[5 * i + 0])),
                Integer.parseInt(fault_info[5 * i + 0]),
                fault_info[5 * i + 1],
                fault_info[5 * i + 2],
                Float.parseFloat(fault_info[5 * i + 3]),
                fault_info[5 * i + 4]);
        }
        // Records come out in table order; nothing here sorts them by code.
        return faults;
    }

    /**
     * Lists the data items as DataItemDb rows in two constructor forms. Every INTEGER or
     * INTEGER_ARRAY row uses six arguments, and every FLOAT or FLOAT_ARRAY row uses eight, adding
     * a float and an int before the last string. The third argument is 1 on every INTEGER or FLOAT
     * row and larger on every array row. Every float given is a power of two: 0.125 is 2^-3,
     * 0.015625 is 2^-6 and 6.103515625e-05 is 2^-14. The literal 0.00012207031F rounds to the
     * float 2^-13.
     */
    public static DataItemDb[] createDataItems() {
        // The first argument runs from 1 to 75 in order with no gaps or repeats, so a new row
        // would continue with 76. The 43 elements given to fault_counter, fault_parameter,
        // fault_state and fault_timer coincide with the 43 records createFaults builds. The 384
        // given to the three _cg arrays coincides with 16 * 24 in the constructor. Changing either
        // side leaves the other untouched. Fault_Accommodation's last argument is the
        // four-character string "null", not a null reference.
        final DataItemDb[] items = new DataItemDb[] {
            new DataItemDb( 1, "C_Service_Tool_AppDb_ID" , 1 , EmbeddedDataType.UINT16 , PhysicalDataType.INTEGER , "" ),
            new DataItemDb( 2, "C_Service_Tool_EcuDb_ID" , 1 , EmbeddedDataType.UINT16 , PhysicalDataType.INTEGER , "" ),
            new DataItemDb( 3, "C_Service_Tool_FlashDb_ID" , 1 , EmbeddedDataType.UINT16 , PhysicalDataType.INTEGER , "" ),
            new DataItemDb( 4, "C_Service_Tool_BuildTypeDb_ID" , 1 , EmbeddedDataType.UINT16 , PhysicalDataType.INTEGER , "" ),

            new DataItemDb(5, "C_Num_Strings" , 1 , EmbeddedDataType.UINT8 , PhysicalDataType.INTEGER , "n/a" ),
            new DataItemDb(6, "User_command_clear_BMU_address" , 1 , EmbeddedDataType.UINT8 , PhysicalDataType.INTEGER , "n/a" ),

            new DataItemDb( 7, "APP_External_Contactor_State" , 1 , EmbeddedDataType.UINT8 , PhysicalDataType.INTEGER , "n/a" ),

            new DataItemDb( 8, "LMU_Configuration" , 192 , EmbeddedDataType.UINT8 , PhysicalDataType.INTEGER_ARRAY , "n/a" ),

            new DataItemDb(9, "MCU_Discrete_Input_State_Bit_Map" , 1 , EmbeddedDataType.UINT16 , PhysicalDataType.INTEGER , "n/a" ),
            new DataItemDb(10, "SVC_Tool_Notify_LMU_Config_Changed" , 1 , EmbeddedDataType.UINT8 , PhysicalDataType.INTEGER , "n/a" ),

            // #####  Required for reading <Charge Ah meter> and <Discharge Ah meter>  ###########
            new DataItemDb(11, "Lifetime_Amp_Hours_Charging" , 1 , EmbeddedDataType.UINT32 , PhysicalDataType.FLOAT , 0.125F, 1 , "Ah" ),
            new DataItemDb(12, "Lifetime_Amp_Hours_Discharging" , 1 , EmbeddedDataType.UINT32 , PhysicalDataType.FLOAT , 0.125F, 1 , "Ah" ),
            new DataItemDb(13, "User_command_reset_Ah_meter" , 1 , EmbeddedDataType.UINT8 , PhysicalDataType.INTEGER , "n/a" ),


            // #####  Required for reading <Cell Parameters>  ##########
            new DataItemDb(14, "C_cg_Temperature_Extreme_LL" , 1 , EmbeddedDataType.INT16 , PhysicalDataType.FLOAT , 0.015625F, 1 , "deg C" ),
            new DataItemDb(15, "C_cg_Temperature_Extreme_UL" , 1 , EmbeddedDataType.INT16 , PhysicalDataType.FLOAT , 0.015625F, 1 , "deg C" ),
            new DataItemDb(16, "C_cg_Temperature_Normal_LL" , 1 , EmbeddedDataType.INT16 , PhysicalDataType.FLOAT , 0.015625F, 1 , "deg C" ),
            new DataItemDb(17, "C_cg_Temperature_Normal_UL" , 1 , EmbeddedDataType.INT16 , PhysicalDataType.FLOAT , 0.015625F, 1 , "deg C" ),
            new DataItemDb(18, "C_cg_Voltage_Extreme_LL" , 1 , EmbeddedDataType.INT16 , PhysicalDataType.FLOAT , 0.00012207031F, 3 , "volts" ),
            new DataItemDb(19, "C_cg_Voltage_Extreme_UL" , 1 , EmbeddedDataType.INT16 , PhysicalDataType.FLOAT , 0.00012207031F, 3 , "volts" ),
            new DataItemDb(20, "C_cg_Voltage_Normal_LL" , 1 , EmbeddedDataType.INT16 , PhysicalDataType.FLOAT , 0.00012207031F, 3 , "volts" ),
            new DataItemDb(21, "C_cg_Voltage_Normal_UL" , 1 , EmbeddedDataType.INT16 , PhysicalDataType.FLOAT , 0.00012207031F, 3 , "volts" ),

            //NV_SOC_cg[], 0x180 = Width(2) * Cells(384) = 768 bytes!
            new DataItemDb(22, "NV_SOC_cg" , 384 , EmbeddedDataType.INT16 , PhysicalDataType.FLOAT_ARRAY , 6.103515625e-05F, 2 , "ratio" ),

            new DataItemDb(23, "CELL0_R0" , 1 , EmbeddedDataType.INT32 , PhysicalDataType.FLOAT , 9.5367431640625e-07F, 10 , "n/a" ),
            new DataItemDb(24, "CELL0_V_R0" , 1 , EmbeddedDataType.INT32 , PhysicalDataType.FLOAT , 0.00012207031F, 10 , "n/a" ),
            new DataItemDb(25, "CELL0_V_R0_gain" , 1 , EmbeddedDataType.INT32 , PhysicalDataType.FLOAT , 6.103515625e-05F, 10 , "n/a" ),
            new DataItemDb(26, "CELL0_V_Tau" , 1 , EmbeddedDataType.INT32 , PhysicalDataType.FLOAT , 0.00012207031F, 10 , "n/a" ),
            new DataItemDb(27, "CELL0_Vc_err" , 1 , EmbeddedDataType.INT32 , PhysicalDataType.FLOAT , 0.00012207031F, 10 , "n/a" ),
            new DataItemDb(28, "CELL0_ddv" , 1 , EmbeddedDataType.INT32 , PhysicalDataType.FLOAT , 9.5367431640625e-07F, 10 , "n/a" ),

            new DataItemDb(29, "LOG_Min_Charge" , 1 , EmbeddedDataType.INT32 , PhysicalDataType.FLOAT , 0.0625F, 10 , "n/a" ),
            new DataItemDb(30, "LOG_Min_Discharge" , 1 , EmbeddedDataType.INT32 , PhysicalDataType.FLOAT , 0.0625F, 10 , "n/a" ),
            new DataItemDb(31, "LOG_Cap_Target" , 1 , EmbeddedDataType.INT32 , PhysicalDataType.FLOAT , 0.0625F, 10 , "n/a" ),
            new DataItemDb(32, "LOG_Capacity_CG" , 1 , EmbeddedDataType.INT32 , PhysicalDataType.FLOAT , 0.0625F, 10 , "n/a" ),

            new DataItemDb(33, "Amp_Hours_Charging" , 1 , EmbeddedDataType.UINT32 , PhysicalDataType.FLOAT , 0.125F, 1 , "Ah" ),
            new DataItemDb(34, "Amp_Hours_Discharging" , 1 , EmbeddedDataType.UINT32 , PhysicalDataType.FLOAT , 0.125F, 1 , "Ah" ),
            new DataItemDb(35, "APP_Commanded_Charge_Current_Limit" , 1 , EmbeddedDataType.INT16 , PhysicalDataType.FLOAT , 0.125F, 0 , "Amps" ),
            new DataItemDb(36, "APP_Commanded_Discharge_Current_Limit" , 1 , EmbeddedDataType.INT16 , PhysicalDataType.FLOAT , 0.125F, 0 , "Amps" ),

            new DataItemDb(37, "CORE_Temp_cg" , 384 , EmbeddedDataType.INT16 , PhysicalDataType.FLOAT_ARRAY , 0.015625F, 1 , "dec C" ),

            new DataItemDb(38, "CORE_Tmax" , 1 , EmbeddedDataType.INT16 , PhysicalDataType.FLOAT , 0.015625F, 1 , "deg C" ),
            new DataItemDb(39, "CORE_Tmin" , 1 , EmbeddedDataType.INT16 , PhysicalDataType.FLOAT , 0.015625F, 1 , "deg C" ),
            new DataItemDb(40, "CORE_Vmax" , 1 , EmbeddedDataType.INT16 , PhysicalDataType.FLOAT , 0.00012207031F, 3 , "volts" ),
            new DataItemDb(41, "CORE_Vmin" , 1 , EmbeddedDataType.INT16 , PhysicalDataType.FLOAT , 0.00012207031F, 3 , "volts" ),
            new DataItemDb(42, "CORE_pack_Capacity" , 1 , EmbeddedDataType.INT16 , PhysicalDataType.FLOAT , 0.0625F, 1 , "Amp-hours" ),
            new DataItemDb(43, "CORE_pack_SOC" , 1 , EmbeddedDataType.INT16 , PhysicalDataType.FLOAT , 6.103515625e-05F, 1 , "ratio" ),
            new DataItemDb(44, "CORE_pack_SOC_pct" , 1 , EmbeddedDataType.UINT16 , PhysicalDataType.FLOAT , 0.00390625F, 1 , "%" ),
            new DataItemDb(45, "CORE_pack_curr_avg" , 1 , EmbeddedDataType.INT16S , PhysicalDataType.FLOAT , 0.125F, 1 , "amps" ),
            new DataItemDb(46, "CORE_pack_volt" , 1 , EmbeddedDataType.INT16S , PhysicalDataType.FLOAT , 0.0625F, 1 , "volts" ),

            new DataItemDb(47, "Tmax_ID" , 1 , EmbeddedDataType.UINT8 , PhysicalDataType.INTEGER , "n/a" ),
            new DataItemDb(48, "Tmin_ID" , 1 , EmbeddedDataType.UINT8 , PhysicalDataType.INTEGER , "n/a" ),
            new DataItemDb(49, "Vmax_ID" , 1 , EmbeddedDataType.UINT16 , PhysicalDataType.INTEGER , "n/a" ),
            new DataItemDb(50, "Vmin_ID" , 1 , EmbeddedDataType.UINT16 , PhysicalDataType.INTEGER , "n/a" ),


            new DataItemDb(51, "C_Number_of_Cell_Groups" , 1 , EmbeddedDataType.UINT16 , PhysicalDataType.INTEGER , "n/a" ),
            new DataItemDb(52, "C_Number_of_Temp_Sensors" , 1 , EmbeddedDataType.UINT16 , PhysicalDataType.INTEGER , "n/a" ),
            new DataItemDb(53, "BMS_Main_Contactor_State" , 1 , EmbeddedDataType.UINT8 , PhysicalDataType.INTEGER , "n/a" ),
            new DataItemDb(54, "BMS_Main_Neg_Contactor_State" , 1 , EmbeddedDataType.UINT8 , PhysicalDataType.INTEGER , "n/a" ),
            new DataItemDb(55, "BMS_PC_Contactor_State" , 1 , EmbeddedDataType.UINT8 , PhysicalDataType.INTEGER , "n/a" ),
            new DataItemDb(56, "C_Contactor_Control" , 1 , EmbeddedDataType.UINT8 , PhysicalDataType.INTEGER , "n/a" ),
            new DataItemDb(57, "Svc_Tool_Save_Nonvolatiles" , 1 , EmbeddedDataType.UINT8 , PhysicalDataType.INTEGER , "n/a" ),
            new DataItemDb(58, "User_command_reset_faults" , 1 , EmbeddedDataType.UINT8 , PhysicalDataType.INTEGER , "n/a" ),
            new DataItemDb(59, "fault_counter" , 43 , EmbeddedDataType.UINT16 , PhysicalDataType.INTEGER_ARRAY , "n/a" ),
            new DataItemDb(60, "fault_parameter" , 43 , EmbeddedDataType.UINT16 , PhysicalDataType.INTEGER_ARRAY , "n/a" ),
            new DataItemDb(61, "fault_state" , 43 , EmbeddedDataType.UINT8 , PhysicalDataType.INTEGER_ARRAY , "n/a" ),
            new DataItemDb(62, "fault_timer" , 43 , EmbeddedDataType.UINT32 , PhysicalDataType.INTEGER_ARRAY , "n/a" ),


            //Disable/Accommodate this Fault.
            new DataItemDb(63, "Fault_Accommodation" , 1 , EmbeddedDataType.UINT8 , PhysicalDataType.INTEGER , "null" ),

            new DataItemDb(64, "C_Current_Sensor_Config" , 1 , EmbeddedDataType.UINT8 , PhysicalDataType.INTEGER , "n/a" ),
            new DataItemDb(65, "C_Current_Sensor_Field_Calibratable" , 1 , EmbeddedDataType.UINT8 , PhysicalDataType.INTEGER , "n/a" ),
            new DataItemDb(66, "Current_Slope_01" , 1 , EmbeddedDataType.INT32 , PhysicalDataType.FLOAT , 3.0517578125e-05F, 7, "amps/count" ),
            new DataItemDb(67, "Current_Slope_02" , 1 , EmbeddedDataType.INT32 , PhysicalDataType.FLOAT , 3.0517578125e-05F, 7, "amps/count" ),
            new DataItemDb(68, "MCU_Current_Sensor_ADC_Counts_01" , 1 , EmbeddedDataType.INT16 , PhysicalDataType.INTEGER , "counts" ),
            new DataItemDb(69, "MCU_Current_Sensor_ADC_Counts_02" , 1 , EmbeddedDataType.INT16 , PhysicalDataType.INTEGER , "counts" ),
            new DataItemDb(70, "User_Current_Sensor_override" , 1 , EmbeddedDataType.UINT8 , PhysicalDataType.INTEGER , "n/a" ),

            new DataItemDb(71, "BMU_Power_RealWorld_Output" , 1 , EmbeddedDataType.UINT8 , PhysicalDataType.INTEGER , "n/a" ),
            new DataItemDb(72, "BMU_Power_override" , 1 , EmbeddedDataType.INT8 , PhysicalDataType.INTEGER , "n/a" ),

            new DataItemDb(73, "HVU_state" , 1 , EmbeddedDataType.UINT8 , PhysicalDataType.INTEGER , "n/a" ),
            new DataItemDb(74, "LMU_Volt_cg" , 384 , EmbeddedDataType.INT16 , PhysicalDataType.FLOAT_ARRAY , 0.00012207031F, 3 , "volts" ),

            new DataItemDb(75, "MCU_High_Isolated_Voltage_02" , 1 , EmbeddedDataType.INT16S , PhysicalDataType.FLOAT , 0.0625F, 1 , "volts" ),
        };
        // Returned as built, in row order, with its length fixed at 75 by the initializer above.
        return items;
    }

    // Five entries per fault: code, name, parameter label, default value, HTML description.
    private final static String[] fault_info = new String[] {
        "101",
            "FC101_EXTERNAL_ESTOP_FAULT",
                "",
                "0",
                "<HTML><CENTER>The application has requested an emergency-stop.</CENTER></HTML>",
        "102",
            "FC102_COMM_TIMEOUT_BAT_BUS",
                "",
                "0",
                "<HTML><CENTER>Communication is lost on the Battery internal communication bus. The internal communication bus is CAN in most cases, but is RS-485 in some product configurations.</CENTER></HTML>",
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
        "116",
            "FC116_CHARGE_CURRENT_ABOVE_CMD_LIMIT",
                "Pack current",
                "0",
                "<HTML><CENTER>The charge current is above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
        "117",
            "FC117_CHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT",
                "Pack current",
                "0",
                "<HTML><CENTER>The charge current is far above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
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
        "133",
            "FC133_DISCHARGE_CURRENT_ABOVE_CMD_LIMIT",
                "Pack current",
                "0",
                "<HTML><CENTER>The discharge current is above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
        "134",
            "FC134_DISCHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT",
                "Pack current",
                "0",
                "<HTML><CENTER>The charge current is far above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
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
                "The state-of-charge difference between the most charged and least charged cell-groups is too high.",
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
                "<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of configuration problem is occuring:<BR></CENTER>Config Type(0) <I>LMU version mismatch</I>, Config Type(1) <I>Number of cell groups mismatch</I>, Config Type(2) <I>Number of temperature sensors mismatch</I>, Config Type(3) <I>Contactor config mismatch</I>, Config Type(4) <I>Incompatible software version</I>, Config Type(5) <I>Incompatible BMU interface version</I>, Config Type(6) <I>Incompatible APP interface version</I>, Config Type(7) <I>Unconfigured LMU</I>, Config Type(8) <I>Incompatible BMU build ID</I>, Config Type(9) <I>Multi-String Identity</I></HTML>",
        "162",
            "FC162_LMU_HW_FAILURE",
                "LMU",
                "0",
                "<HTML> <CENTER>One or more slaves have internal failures.</CENTER></HTML>",
    };

    /**
     * Static fields are initialized in textual order, so fault_info is already filled when this
     * initializer runs the constructor. Moving this line above fault_info would make createFaults
     * read a null array and throw NullPointerException during class initialization. The field is
     * public and not final, so getInstance returns whatever it holds at the moment of the call.
     */
    public static EcuDb _SINGLETON = new COMMERCIAL_CP_hw_005();
}
