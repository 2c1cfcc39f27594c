/*
 * Describes one ECU build as static data for the EcuDb base class: the screens and panels to show,
 * 47 fault definitions and 110 data items, plus several fixed numbers and a label. When the class
 * is initialised, the fault_info table is filled first and then _SINGLETON is built. That private
 * constructor calls the static create methods and passes their arrays, wrapped as lists, to the
 * EcuDb constructor. getInstance hands that one object out. The create methods are public and
 * build new objects on every call, so outside callers get their own copies.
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
 * Each instance is one EcuDb filled from this class's static tables. The only constructor is
 * private, so outside code reaches the shared instance through getInstance or the public
 * _SINGLETON field, or calls the static create methods for fresh copies.
 */
public class ALTI_ESS_CP_hw_004 extends EcuDb {

    /**
     * Calling this static method first triggers class initialisation, which builds _SINGLETON, so
     * the returned value is the fully built instance and not null. Every call returns that same
     * object; no new one is created here.
     */
    public static EcuDb getInstance() {
      return _SINGLETON;
    }
    
    /*
     * locked initialisation 
     */
    private ALTI_ESS_CP_hw_004() {
        // Arguments go to EcuDb in this order: ID, screens, panels, faults, data items, then the
        // numbers 16, 384, 24, 96 and 1, and the label "SuperModule". Arrays.asList wraps each
        // fresh array in a fixed-size list backed by it, so the lists cannot grow or shrink. The
        // 384 here equals the element count given to NV_SOC_cg, CORE_Temp_cg and LMU_Volt_cg in
        // createDataItems, and 16 times 24 also gives 384.
        super(  
                createEcuDbID(), 
                Arrays.asList(createScreens()),  
                Arrays.asList(createPanels()),
                Arrays.asList(createFaults()), 
                Arrays.asList(createDataItems()), 
                16,
                384, 
                24, 
                96,
                1,
                "SuperModule"
                );
    }

    /**
     * Builds a new ID from the build type ALTI_ESS_CP_hw and the number 4 on every call. The
     * constructor and createFaults each call it, so the ECU's ID and the IDs stored in its faults
     * are separate objects with the same contents.
     */
    public static ID createEcuDbID() {
        return new ID(BuildTypes.ALTI_ESS_CP_hw, 4);
    }
    
    /**
     * Lists the screens as fully qualified class names held in plain strings. Because they are
     * strings, the compiler does not check them, and renaming or moving one of those classes
     * leaves the entry here unchanged.
     */
    public static View[] createScreens() {
        // Eight SCREEN_TYPE entries, kept in the order listed here. Each passes null as its third
        // argument; a new array is returned on every call.
        return new View[]{
                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.HVACInformationScreen", null),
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
     * Lists the panels the same way createScreens lists screens, as class-name strings tagged
     * PANEL_TYPE. Those names are likewise not checked at compile time.
     */
    public static View[] createPanels() {
        // Ten PANEL_TYPE entries in fixed order, each with null as its third argument. A new array
        // is built on every call, so changing one caller's copy leaves the instance's panels
        // unchanged.
        return new View[]{
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.PowerModuleHMIPanel", null),
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.GenericContactorPanel", null),
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel", null),
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null),
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null),
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel3", null),
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel", null),
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null),
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null),
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CurrentSensorPanel2", null)
        };
    }
    
    /*
     * fault_info holds five entries per fault: code, name, parameter label, value, description
     */
    public static FaultDb[] createFaults() {
        // Integer division sets the fault count. The table holds 235 strings, and 235 / 5 gives 47
        // faults. If an entry were left short, the leftover strings would be dropped and every
        // later fault would read the wrong columns.
        FaultDb[] faults = new FaultDb[  fault_info.length / 5 ];
        // Fetched once before the loop so that all 47 faults share this one ECU ID object rather
        // than building one each.
        EcuDb.ID ecuID = createEcuDbID();
        // Fault k reads indices k*5 to k*5+4. For k = 1 that is indices 5 to 9: "102",
        // "FC102_COMM_TIMEOUT_BAT_BUS", "", "0" and the description. Codes skip values, so k = 21
        // gives code 122 but k = 22 gives 125, and a fault must be found by its code, never by
        // position.
        for (int k = 0; k < faults.length; k++) {
            // The code string is parsed twice: once for the FaultDb.ID and once as a separate int
            // argument, so both always match. Integer.parseInt and Float.parseFloat throw
            // NumberFormatException on a bad entry. Because this runs inside _SINGLETON's static
            // initialiser, that exception surfaces as ExceptionInInitializerError, and later uses
            // of the class fail with NoClassDefFoundError. Every value column here is "0", which
            // parses to 0.0f.
            faults[k] = new FaultDb(new FaultDb.ID(ecuID, Integer.parseInt(fault_info[k * 5 + 0])) , Integer.parseInt(fault_info[k * 5 + 0]), 
                    fault_info[k * 5 + 1], fault_info[k * 5 + 2],
                    Float.parseFloat(fault_info[k * 5 + 3]), fault_info[k * 5 + 4]);
        }
        // Returns a fresh array; each call to createFaults builds 47 new FaultDb objects from the
        // same table.
        return faults;
    }
    
    /**
     * Builds the data-item table. Each entry gives an explicit id, a name, an element count, an
     * embedded type and a physical type. INTEGER and INTEGER_ARRAY items then take only a unit
     * string. FLOAT and FLOAT_ARRAY items take a float factor and an int before the unit.
     */
    public static DataItemDb[] createDataItems() {
        // Ids run from 1 to 110 in order with no gaps, so array position k holds id k+1. The array
        // items are LMU_Configuration with 192 elements, NV_SOC_cg, CORE_Temp_cg and LMU_Volt_cg
        // with 384 each, and the four fault_ arrays with 47 each, one per fault built by
        // createFaults. The (float) casts are needed because the decimal literals are double. The
        // comma after the last entry is legal in a Java array initialiser.
        DataItemDb[] dataItems = new DataItemDb[]{
                new DataItemDb(1, "C_Service_Tool_AppDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
                new DataItemDb(2, "C_Service_Tool_EcuDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
                new DataItemDb(3, "C_Service_Tool_FlashDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
                new DataItemDb(4, "C_Service_Tool_BuildTypeDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
                new DataItemDb(5, "Fire_Suppression_Alarm_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(6, "Fire_Suppression_Supervisory_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(7, "Fire_Suppression_Trouble_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(8, "HVAC_Actual_Air_Humidity_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.00390625, 1, "%"),
                new DataItemDb(9, "HVAC_Actual_Air_Humidity_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.00390625, 1, "%"),
                new DataItemDb(10, "HVAC_Actual_Air_Temperature_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.015625, 1, "deg C"),
                new DataItemDb(11, "HVAC_Actual_Air_Temperature_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.015625, 1, "deg C"),
                new DataItemDb(12, "HVAC_Alarm_Reset", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(13, "HVAC_Common_Alarm_Unit1", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(14, "HVAC_Common_Alarm_Unit2", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(15, "HVAC_Communication_Counter_Unit1", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(16, "HVAC_Communication_Counter_Unit2", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(17, "HVAC_Humidity_Setpoint_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.00390625, 1, "%"),
                new DataItemDb(18, "HVAC_Humidity_Setpoint_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.00390625, 1, "%"),
                new DataItemDb(19, "HVAC_On_Unit1", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(20, "HVAC_On_Unit2", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(21, "HVAC_Temperature_Setpoint_Auto_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.015625, 1, "deg C"),
                new DataItemDb(22, "HVAC_Temperature_Setpoint_Auto_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.015625, 1, "deg C"),
                new DataItemDb(23, "HVAC_Temperature_Setpoint_Final_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.015625, 1, "deg C"),
                new DataItemDb(24, "HVAC_Temperature_Setpoint_Final_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.015625, 1, "deg C"),
                new DataItemDb(25, "HVAC_Temperature_Setpoint_Override_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.015625, 1, "deg C"),
                new DataItemDb(26, "HVAC_Temperature_Setpoint_Override_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.015625, 1, "deg C"),
                new DataItemDb(27, "Temp_Setpoint_Mode_Unit1", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(28, "Temp_Setpoint_Mode_Unit2", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(29, "Intrusion_Detection_Door_1_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(30, "Allowed_Op_Mode_PM_HMI", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(31, "BMS_P_Charge_Limit_Mgmt", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.0078125, 0, "kW"),
                new DataItemDb(32, "UPS_Low_Battery_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(33, "UPS_On_Battery_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(34, "APP_External_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(35, "LMU_Configuration", 192, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a"),
                new DataItemDb(36, "SVC_Tool_Notify_LMU_Config_Changed", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(37, "Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, (float) 0.125, 1, "Ah"),
                new DataItemDb(38, "Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, (float) 0.125, 1, "Ah"),
                new DataItemDb(39, "Lifetime_Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, (float) 0.125, 1, "Ah"),
                new DataItemDb(40, "Lifetime_Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, (float) 0.125, 1, "Ah"),
                new DataItemDb(41, "User_command_reset_Ah_meter", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(42, "C_cg_Temperature_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.015625, 1, "deg C"),
                new DataItemDb(43, "C_cg_Temperature_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.015625, 1, "deg C"),
                new DataItemDb(44, "C_cg_Temperature_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.015625, 1, "deg C"),
                new DataItemDb(45, "C_cg_Temperature_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.015625, 1, "deg C"),
                new DataItemDb(46, "C_cg_Voltage_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.00012207031, 3, "volts"),
                new DataItemDb(47, "C_cg_Voltage_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.00012207031, 3, "volts"),
                new DataItemDb(48, "C_cg_Voltage_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.00012207031, 3, "volts"),
                new DataItemDb(49, "C_cg_Voltage_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.00012207031, 3, "volts"),
                new DataItemDb(50, "NV_SOC_cg", 384, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, (float) 6.1035156E-5, 2, "ratio"),
                new DataItemDb(51, "CELL0_R0", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float) 9.536743E-7, 10, "n/a"),
                new DataItemDb(52, "CELL0_V_R0", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float) 0.00012207031, 10, "n/a"),
                new DataItemDb(53, "CELL0_V_R0_gain", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float) 6.1035156E-5, 10, "n/a"),
                new DataItemDb(54, "CELL0_V_Tau", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float) 0.00012207031, 10, "n/a"),
                new DataItemDb(55, "CELL0_Vc_err", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float) 0.00012207031, 10, "n/a"),
                new DataItemDb(56, "CELL0_ddv", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float) 9.536743E-7, 10, "n/a"),
                new DataItemDb(57, "LOG_Min_Charge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float) 0.0625, 10, "n/a"),
                new DataItemDb(58, "LOG_Min_Discharge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float) 0.0625, 10, "n/a"),
                new DataItemDb(59, "LOG_Cap_Target", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float) 0.0625, 10, "n/a"),
                new DataItemDb(60, "LOG_Capacity_CG", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float) 0.0625, 10, "n/a"),
                new DataItemDb(61, "APP_Commanded_Charge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.125, 0, "Amps"),
                new DataItemDb(62, "APP_Commanded_Discharge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.125, 0, "Amps"),
                new DataItemDb(63, "CORE_Temp_cg", 384, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, (float) 0.015625, 1, "dec C"),
                new DataItemDb(64, "CORE_Tmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.015625, 1, "deg C"),
                new DataItemDb(65, "CORE_Tmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.015625, 1, "deg C"),
                new DataItemDb(66, "CORE_Vmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.00012207031, 3, "volts"),
                new DataItemDb(67, "CORE_Vmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.00012207031, 3, "volts"),
                new DataItemDb(68, "CORE_pack_Capacity", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.0625, 1, "Amp-hours"),
                new DataItemDb(69, "CORE_pack_SOC", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 6.1035156E-5, 1, "ratio"),
                new DataItemDb(70, "CORE_pack_SOC_pct", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, (float) 0.00390625, 1, "%"),
                new DataItemDb(71, "CORE_pack_curr_avg", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, (float) 0.125, 1, "amps"),
                new DataItemDb(72, "CORE_pack_volt", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, (float) 0.0625, 1, "volts"),
                new DataItemDb(73, "Tmax_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(74, "Tmin_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(75, "Vmax_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(76, "Vmin_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(77, "C_Number_of_Cell_Groups", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(78, "C_Number_of_Temp_Sensors", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(79, "BMS_Main_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(80, "BMS_Main_Neg_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(81, "BMS_PC_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(82, "C_Contactor_Control", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(83, "C_Fan1_Off_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.015625, 1, "deg C"),
                new DataItemDb(84, "C_Fan1_On_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.015625, 1, "deg C"),
                new DataItemDb(85, "C_Fan2_Off_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.015625, 1, "deg C"),
                new DataItemDb(86, "C_Fan2_On_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float) 0.015625, 1, "deg C"),
                new DataItemDb(87, "Fan_1_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(88, "Fan_2_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(89, "User_Fan_1_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(90, "User_Fan_2_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(91, "Isolation_Detector_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(92, "Svc_Tool_Save_Nonvolatiles", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(93, "User_command_reset_faults", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(94, "fault_counter", 47, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a"),
                new DataItemDb(95, "fault_parameter", 47, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a"),
                new DataItemDb(96, "fault_state", 47, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a"),
                new DataItemDb(97, "fault_timer", 47, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER_ARRAY, "n/a"),
                new DataItemDb(98, "Fault_Accommodation", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "null"),
                new DataItemDb(99, "C_Current_Sensor_Config", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(100, "C_Current_Sensor_Field_Calibratable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(101, "Current_Slope_01", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float) 3.0517578E-5, 7, "amps/count"),
                new DataItemDb(102, "Current_Slope_02", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float) 3.0517578E-5, 7, "amps/count"),
                new DataItemDb(103, "MCU_Current_Sensor_ADC_Counts_01", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts"),
                new DataItemDb(104, "MCU_Current_Sensor_ADC_Counts_02", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts"),
                new DataItemDb(105, "User_Current_Sensor_override", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(106, "BMU_Power_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(107, "BMU_Power_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(108, "HVU_state", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
                new DataItemDb(109, "LMU_Volt_cg", 384, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, (float) 0.00012207031, 3, "volts"),
                new DataItemDb(110, "MCU_High_Isolated_Voltage_02", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, (float) 0.0625, 1, "volts"),
        };
        
        // A new array and new DataItemDb objects are made on every call, so the constructor's list
        // and any caller's array share nothing.
        return dataItems; 
    }
    
    
    /**
     * Flat table with five strings per fault, read only by createFaults. Its length must stay a
     * multiple of five, and the first and fourth columns must parse as int and float. It is
     * declared above _SINGLETON because static fields are initialised in text order; placed below,
     * it would still be null when the constructor ran, and fault_info.length would throw. The
     * final keyword fixes only the reference, not the array's contents. Parameter labels are empty
     * for faults that carry no parameter. Most descriptions are HTML markup, but code 143 is plain
     * text.
     */
    private static final String fault_info[] = new String[]{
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
        "118", "FC118_FIRE_SUPPRESSION_WARNING", "Fire Suppression Code", "0", "<HTML><CENTER>The Fire Suppression System reports conditions indicating a warning.</CENTER></HTML>",
        "119", "FC119_HVAC_ALARM", "unit#", "0", "<HTML><CENTER>The HVAC system has an alarm.</CENTER></HTML>",
        "120", "FC120_DOOR_AJAR", "", "0", "<HTML><CENTER>At least one of the battery container doors is open.</CENTER></HTML>",
        "121", "FC121_HVAC_COMM_TIMEOUT", "unit#", "0", "<HTML><CENTER>Communication is lost between the BMS and the HVAC system.  This is typically over MODBUS RS-485.</CENTER></HTML>",
        "122", "FC122_DISCONNECT_TOO_SLOW", "", "0", "<HTML></CENTER>The BMS attempted a normal disconnect sequence, but current didn't go to zero as fast as required.</CENTER</HTML>",
        "125", "FC125_UPS_LOW_BATTERY", "", "0", "<HTML><CENTER>The UPS which powers the BMS electronics is reporting a low battery.</CENTER></HTML>",
        "126", "FC126_UPS_ON_BATTERY", "", "0", "<HTML><CENTER>The UPS is operating on battery power.",
        "127", "FC127_FIRE_SUPPRESSION_DISCONNECT", "Fire Suppression Code", "0", "<HTML><CENTER>The Fire Suppression System reports conditions indicating the battery should be disconnected from the load.</CENTER></HTML>",
        "128", "FC128_CURRENT_SENSOR_LARGE_OFFSET", "Sensor", "0", "<HTML> <CENTER>The current sensor has a offset that is larger than normal range.</CENTER></HTML>",
        "129", "FC129_APP_NOT_RESPONDING", "Response error ID", "0", "<HTML><CENTER>The application control unit is not responding to a request from the BMS. The fault parameter indicates which kind of response problem is occuring:<BR></CENTER>Response Type(1) <I>Application did not go offline</I></HTML>",
        "133", "FC133_DISCHARGE_CURRENT_ABOVE_CMD_LIMIT", "Pack current", "0", "<HTML><CENTER>The discharge current is above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
        "134", "FC134_DISCHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT", "Pack current", "0", "<HTML><CENTER>The charge current is far above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
        "137", "FC137_MCU_TEMP_BELOW_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is below the normal operating range.</CENTER></HTML>",
        "138", "FC138_MCU_TEMP_FAR_BELOW_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is far below the normal operating range.</CENTER></HTML>",
        "139", "FC139_MCU_TEMP_ABOVE_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is above the normal operating range.</CENTER></HTML>",
        "140", "FC140_MCU_TEMP_FAR_ABOVE_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is far above the normal operating range.</CENTER></HTML>",
        "142", "FC142_LMU_HW_OVERTEMP", "LMU ID", "0", "<HTML><CENTER>The internal temperature of one or more of the LMUs is above the normal operating range.</CENTER></HTML>",
        "143", "FC143_PACK_OUT_OF_BALANCE", "Low Cell group ID", "0", "The state-of-charge difference between the most charged and least charged cell-groups is too high.",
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
        "161", "FC161_EXTERNAL_ISOLATION_DETECTOR", "", "0", "<HTML><CENTER>An input from an external isolation fault sensor indicates there is insufficient resistance between the battery and ground.",
        "162", "FC162_LMU_HW_FAILURE", "LMU", "0", "<HTML> <CENTER>One or more slaves have internal failures.</CENTER></HTML>",
      
    };

    /*
     * must stay after fault_info, which the constructor reads
     */
    public static EcuDb _SINGLETON = new ALTI_ESS_CP_hw_004();

}
