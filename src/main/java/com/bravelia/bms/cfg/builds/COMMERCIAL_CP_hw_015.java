/*
 * Builds the one configuration record for build type COMMERCIAL_CP_hw number 15 and hands it to
 * the EcuDb base class. Four tables go into that record: screen views and panel views named by
 * class-name strings, fault definitions parsed from a flat string table, and data-item definitions
 * with their sizes, encodings and scale factors. Five fixed integers and a label go in alongside
 * them. The instance is created once, by the static block at the end of the class, and is reached
 * through getInstance or _SINGLETON. The private constructor reads fault_info through
 * createFaults, so that table must be initialized before the static block runs.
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
 * Only one object of this class is made, because the constructor is private and the static block
 * is the only place that calls it. The public static create methods can still be called on their
 * own, and each call builds fresh arrays.
 */
public class COMMERCIAL_CP_hw_015 extends EcuDb {
    /**
     * Returns the object built during class initialization. Any outside call to this method first
     * triggers that initialization, so the static block has already run when it returns. If the
     * constructor throws while the class is being initialized, the class fails to load with
     * ExceptionInInitializerError, and later uses fail as well.
     */
    public static EcuDb getInstance() {
        return _SINGLETON;
    }

    /**
     * Java evaluates the arguments left to right, so screens, panels, faults and data items are
     * built in that order. Arrays.asList wraps each array in a fixed-size list backed by that
     * array, so the lists cannot grow or shrink. The trailing five integers and the label are
     * passed by position, so their order must match the EcuDb constructor. Two of them, 384 and
     * 96, are also the lengths given below to the cell-group arrays (items 32, 33, 113) and to the
     * temperature array (item 112).
     */
    private COMMERCIAL_CP_hw_015() {
        super(createEcuDbID(),
                Arrays.asList(createScreens()),
                Arrays.asList(createPanels()),
                Arrays.asList(createFaults()),
                Arrays.asList(createDataItems()),
	            16, 384, 24, 96, 1, "SuperModule");
    }


	/**
	 * Makes a new ID object on every call from the build type and the number 15. The constructor
	 * calls this once, and createFaults calls it again. Each fault's FaultDb.ID therefore holds a
	 * separate ID object carrying the same two values.
	 */
	public static EcuDb.ID createEcuDbID() {
		return new EcuDb.ID(BuildTypes.COMMERCIAL_CP_hw, 15);
	}


    /**
     * Eleven screens, each named by a fully qualified class name with a null third argument,
     * returned in the order listed. The method only stores strings and loads no class. A
     * misspelled or moved class name is therefore not caught while this array is built. One entry,
     * PackMonitorScreen, sits in com.bravelia.bms.ui rather than com.bravelia.bms.ui.screens, so
     * copy each name exactly rather than assuming a common package.
     */
    public static View[] createScreens() {
    	return new View[] {
			           new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.MultiStringConfigurationScreen", null)
			          ,new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.MultiStringInformationScreen", null)
			          ,new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen2", null)
			          ,new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen2", null)
			          ,new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null)
			          ,new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null)
			          ,new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen3", null)
			          ,new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.DiagnosticInformationScreen", null)
			          ,new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null)
			          ,new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen2", null)
			          ,new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FlashProgrammingScreen", null)
			          };
    }
    
    
    /**
     * Eight panels, built the same way as the screens but tagged PANEL_TYPE, all in the
     * com.bravelia.bms.ui.panels package. Their order here is the order of the list passed to
     * EcuDb. As with screens, nothing in this method checks that the named classes exist.
     */
    public static View[] createPanels() {
    	return new View[] {
			           new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.GenericContactorPanel2", null)
			          ,new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel", null)
			          ,new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null)
			          ,new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null)
			          ,new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel5", null)
			          ,new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel2", null)
			          ,new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null)
			          ,new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null)
			          };
    }
    

    /**
     * The array length is fault_info.length / 5 using integer division, so a trailing group of
     * fewer than five strings would be silently dropped rather than cause an error. With the
     * current table of 205 strings this gives 41 faults. Each call parses the whole table again
     * and returns a new array.
     */
    public static FaultDb[] createFaults() {
        // fault_info holds five entries per fault: code, name, parameter name, parameter scale, message
        FaultDb[] faults = new FaultDb[fault_info.length / 5];
        // The ID is fetched once, outside the loop. The same object is then shared by every
        // FaultDb.ID built below, instead of a new ID being made per fault.
        EcuDb.ID  ecuID  = createEcuDbID();
        
        // Record k occupies indices 5k to 5k+4. For example, k = 2 reads indices 10 to 14, giving
        // code 104, name FC104_LMU_NOT_REPORTING, parameter name "LMU ID", scale "0" and the
        // message. The code string is parsed twice: once for the FaultDb.ID and once as a separate
        // constructor argument. Integer.parseInt throws NumberFormatException on any non-numeric
        // code, and Float.parseFloat does the same for a bad scale. Because this runs from the
        // constructor, either exception aborts class initialization.
        for (int k=0; k<faults.length; ++k)
            faults[k] = new FaultDb(new FaultDb.ID(ecuID, Integer.parseInt(fault_info[5*k+0]))
                                    ,Integer.parseInt(fault_info[5*k+0])
                                    ,fault_info[5*k+1]
                                    , fault_info[5*k+2]
                                    , Float.parseFloat(fault_info[5*k+3])
                                    , fault_info[5*k+4]);
        
        // For the current table the result has 41 entries. That equals the length 41 given below
        // to the fault_counter, fault_parameter, fault_state and fault_timer items, so adding or
        // removing a fault record changes this count but not those lengths.
        return faults;
    }
    

    /**
     * The table is a flat list of 41 records of five strings each, with codes ascending from 101
     * to 162 and some numbers skipped. The scale field is "0" in every record and parses to 0.0f.
     * Messages are HTML strings passed through unchanged. A record with a missing or extra string
     * shifts every later record, so a name would land in a code slot and fail parsing. Java runs
     * static initializers in textual order, so this field is set before the static block at the
     * bottom runs the constructor. If that block were moved above this declaration, fault_info
     * would still be null and createFaults would throw NullPointerException.
     */
    private static final String[] fault_info = { 
    	   "101","FC101_EXTERNAL_ESTOP_FAULT","","0","<HTML><CENTER>The application has requested an emergency-stop.</CENTER></HTML>"
    	  ,"103","FC103_COMM_TIMEOUT_APP_BUS","","0","<HTML><CENTER>Communication is lost with the application controller. This communication could be over the external CAN bus or on MODBUS RS-485.</CENTER></HTML>"
    	  ,"104","FC104_LMU_NOT_REPORTING","LMU ID","0","<HTML><CENTER>No information has been received from a particular LMU for a period of time.</CENTER></HTML>"
    	  ,"105","FC105_PACK_VOLTAGE_MISMATCH","","0","<HTML><CENTER>The measured unswitched pack voltage differs significantly from the sum of the cell-group voltages.</CENTER></HTML>"
    	  ,"106","FC106_CELL_TEMPERATURE_ABOVE_NORMAL_RANGE","Zone","0","<HTML><CENTER>One or more battery temperature inputs is reading above the normal operating range.</CENTER></HTML>"
    	  ,"107","FC107_CELL_TEMPERATURE_BELOW_NORMAL_RANGE","Zone","0","<HTML><CENTER>One or more battery temperature inputs is reading below the normal operating range.</CENTER></HTML>"
    	  ,"108","FC108_CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE","Zone","0","<HTML><CENTER>One or more battery temperature inputs is reading far above the normal operating range.</CENTER></HTML>"
    	  ,"109","FC109_CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE","Zone","0","<HTML><CENTER>One or more battery temperature inputs is reading far below the normal operating range.</CENTER></HTML>"
    	  ,"110","FC110_CELL_VOLTAGE_ABOVE_NORMAL_RANGE","Cell group ID","0","<HTML><CENTER>One or more cell-group voltage measurements is reading above the normal operating range.</CENTER></HTML>"
    	  ,"111","FC111_CELL_VOLTAGE_BELOW_NORMAL_RANGE","Cell group ID","0","<HTML><CENTER>One or more cell-group voltage measurements is reading below the normal operating range.</CENTER></HTML>"
    	  ,"112","FC112_CELL_VOLTAGE_FAR_ABOVE_NORMAL_RANGE","Cell group ID","0","<HTML><CENTER>One or more cell-group voltage measurements is reading far above the normal operating range.</CENTER></HTML>"
    	  ,"113","FC113_CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE","Cell group ID","0","<HTML><CENTER>One or more cell-group voltage measurements is reading far below the normal operating range.</CENTER></HTML>"
    	  ,"114","FC114_MCU_POWER_SUPPLY_FAULT","","0","<HTML><CENTER>The battery management MCU's power supply output, which powers the LMUs, is experiencing a current overload. This can be caused by any of the following conditions:<BR></CENTER>(a) power supply input voltage too high, (b) power supply input voltage too low, (c) power supply output current overload, (d) power supply output short circuit</HTML>"
    	  ,"115","FC115_CELL_VOLTAGE_SENSOR_OOR","Cell group ID","0","<HTML><CENTER>One or more cell-group voltage input readings is out of range. This typically occurs when the wiring harness is disconnected.</CENTER></HTML>"
    	  ,"122","FC122_DISCONNECT_TOO_SLOW","","0","<HTML></CENTER>The BMS attempted a normal disconnect sequence, but current didn't go to zero as fast as required.</CENTER</HTML>"
    	  ,"123","FC123_MAIN_CONTACTOR_FAULT","","0","<HTML><CENTER>The BMS attempted to close the main contactor but switched pack voltage is not equal to unswitched pack voltage.</CENTER></HTML>"
    	  ,"128","FC128_CURRENT_SENSOR_LARGE_OFFSET","Sensor","0","<HTML> <CENTER>The current sensor has a offset that is larger than normal range.</CENTER></HTML>"
    	  ,"130","FC130_MULTI_STRING_ADDRESS_MISMATCH","","0","<HTML><CENTER>In a multi-string configuration, the CAN address stored in EEPROM from a previous run of the BMU differs from that determined from the current value of discrete inputs.</CENTER></HTML>"
    	  ,"131","FC131_MULTI_STRING_COMM_TIMEOUT","BMU #","0","<HTML><CENTER>The BMU acting as multi-string coordinator has not received communication from one of the BMU strings for a pre-configured period of time.</CENTER></HTML>"
    	  ,"137","FC137_MCU_TEMP_BELOW_NORMAL_RANGE","","0","<HTML><CENTER>The MCU internal temperature is below the normal operating range.</CENTER></HTML>"
    	  ,"138","FC138_MCU_TEMP_FAR_BELOW_NORMAL_RANGE","","0","<HTML><CENTER>The MCU internal temperature is far below the normal operating range.</CENTER></HTML>"
    	  ,"139","FC139_MCU_TEMP_ABOVE_NORMAL_RANGE","","0","<HTML><CENTER>The MCU internal temperature is above the normal operating range.</CENTER></HTML>"
    	  ,"140","FC140_MCU_TEMP_FAR_ABOVE_NORMAL_RANGE","","0","<HTML><CENTER>The MCU internal temperature is far above the normal operating range.</CENTER></HTML>"
    	  ,"142","FC142_LMU_HW_OVERTEMP","LMU ID","0","<HTML><CENTER>The internal temperature of one or more of the LMUs is above the normal operating range.</CENTER></HTML>"
    	  ,"143","FC143_PACK_OUT_OF_BALANCE","Low Cell group ID","0","<HTML><CENTER>The state-of-charge difference between the most charged and least charged cell-groups is too high.</CENTER></HTML>"
    	  ,"144","FC144_PRECHARGE_RESISTOR_PROTECTION","","0","<HTML><CENTER>The pre-charge sequence is temporarily disabled to prevent excessive temperature from building up in the precharge resistor.</CENTER></HTML>"
    	  ,"146","FC146_PRECHARGE_FAILURE","","0","<HTML><CENTER>The attempt to precharge the load failed.</CENTER></HTML>"
    	  ,"147","FC147_HVIL_FAULT","","0","<HTML><CENTER>The High Voltage Interlock Loop circuit is open.</CENTER></HTML>"
    	  ,"150","FC150_PACK_CURRENT_SENSOR_OOR","","0","<HTML><CENTER>A pack current sensor is out-of-range. Typically this indicates the sensor is not properly connected to the BMS.</CENTER></HTML>"
    	  ,"151","FC151_PACK_CURRENT_SENSOR_PARTIAL_OOR","Sensor","0","<HTML><CENTER>In the case of a dual-pickup current sensor, one of the two sensor pickups is out-of-range (most likely disconnected from the BMS), but the other is operating in range.</CENTER></HTML>"
    	  ,"152","FC152_PACK_VOLTAGE_SENSOR_OOR","","0","<HTML><CENTER>The pack voltage sense input is out-of-range. Typically this occurs if the wiring harness is not connected.</CENTER></HTML>"
    	  ,"153","FC153_CURRENT_SENSOR_MISMATCH","","0","<HTML><CENTER>In a dual-sensor configuration, the currents reported by the two current sensors are mismatched.</CENTER></HTML>"
    	  ,"154","FC154_MCU_HW_FAILURE","MCU_HW_failure ID","0","<HTML><CENTER>The MCU hardware has failed.<BR></CENTER>Failure Type(0) <I>EEPROM ACK failure</I>, Failure Type(1) <I>EEPROM comm failure</I>, Failure Type(2) <I>Supply comm failure</I>, Failure Type(3) <I>AN1 comm failure</I>, Failure Type(4) <I>AN2 comm failure</I>, Failure Type(5) <I>MCU internal temp sensor failure</I>, Failure Type(6) <I>Current sensor 1 failure</I>, Failure Type(7) <I>Current sensor 2 failure</I></HTML>"
    	  ,"155","FC155_MCU_SUPPLY_VOLTAGE_ABOVE_NORMAL_RANGE","","0","<HTML><CENTER>The power supply voltage to the MCU is above the normal operating range.</CENTER></HTML>"
    	  ,"156","FC156_MCU_SUPPLY_VOLTAGE_FAR_ABOVE_NORMAL_RANGE","","0","<HTML><CENTER>The power supply voltage to the MCU is far above the normal operating range.</CENTER></HTML>"
    	  ,"157","FC157_MCU_SUPPLY_VOLTAGE_BELOW_NORMAL_RANGE","","0","<HTML><CENTER>The power supply voltage to the MCU is below the normal operating range.</CENTER></HTML>"
    	  ,"158","FC158_MCU_SUPPLY_VOLTAGE_FAR_BELOW_NORMAL_RANGE","","0","<HTML><CENTER>The power supply voltage to the MCU is far below the normal operating range.</CENTER></HTML>"
    	  ,"159","FC159_TEMPERATURE_SENSOR_OOR","Zone","0","<HTML><CENTER>One or more of the battery temperature sense inputs is out of range. Typically this indicates the temperature sensor is not connected to the BMS.</CENTER></HTML>"
    	  ,"160","FC160_CONFIGURATION_ERROR","Config error ID","0","<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of configuration problem is occuring:<BR></CENTER>Config Type(0) <I>LMU version mismatch</I>, Config Type(1) <I>Number of cell groups mismatch</I>, Config Type(2) <I>Number of temperature sensors mismatch</I>, Config Type(3) <I>Contactor config mismatch</I>, Config Type(4) <I>Incompatible software version</I>, Config Type(5) <I>Incompatible BMU interface version</I>, Config Type(6) <I>Incompatible APP interface version</I>, Config Type(7) <I>Unconfigured LMU</I>, Config Type(8) <I>Incompatible BMU build ID</I>, Config Type(9) <I>Multi-String Identity</I>, Config Type(10) <I>Number of cell groups per LMU mismatch</I>, Config Type(11) <I>Number of temperature sensors per LMU mismatch</I>, Config Type(12) <I>BMU CAN Address</I></HTML>"
    	  ,"161","FC161_EXTERNAL_ISOLATION_DETECTOR","","0","<HTML><CENTER>An input from an external isolation fault sensor indicates there is insufficient resistance between the battery and ground.</CENTER></HTML>"
    	  ,"162","FC162_LMU_HW_FAILURE","LMU","0","<HTML><CENTER>One or more slaves have internal failures.</CENTER></HTML>"
    };

    
    /**
     * Builds 116 data items with ids 1 to 116 in array order, so each id equals its array index
     * plus one. Integer items pass count, embedded type, physical type, a units string and two
     * booleans. Float items also pass a scale factor and another integer before the units. Every
     * item with a count of 1 uses a scalar physical type (INTEGER or FLOAT). Every item with a
     * count above 1 uses an array type (INTEGER_ARRAY or FLOAT_ARRAY). The second boolean is true
     * only on the four fault_* items (96 to 99).
     */
    public static DataItemDb[] createDataItems() {
        // Every scale factor here is a power of two, so each float literal is exact: 0.125 is
        // 2^-3, 0.0625 is 2^-4, 0.015625 is 2^-6, 0.0078125 is 2^-7 and 0.00390625 is 2^-8. The
        // literal 0.00012207031f rounds to 2^-13, 0.000061035156f rounds to 2^-14,
        // 0.000030517578125 is 2^-15 and 0.00000095367431640625 is 2^-20. Items 32, 33 and 113
        // take an extra string equal to the name of item 65, and item 112 takes one equal to the
        // name of item 66. Renaming items 65 or 66 leaves those strings unmatched.
        DataItemDb[] dataItems = {
                new DataItemDb(1, "C_Service_Tool_AppDb_ID",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(2, "C_Service_Tool_EcuDb_ID",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(3, "C_Service_Tool_FlashDb_ID",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(4, "C_Service_Tool_BuildTypeDb_ID",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(5, "C_Multi_String_Identity_Mask",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(6, "C_Num_Strings",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(7, "User_command_clear_BMU_address",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(8, "APP_External_Contactor_State",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(9, "Bios_Version",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(10, "LMU_Configuration",  (int) 192, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false),
                new DataItemDb(11, "MCU_Boot_Loader_Version",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(12, "MCU_Discrete_Input_State_Bit_Map",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(13, "MCU_Hardware_Part_Number",  (int) 1, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(14, "MCU_Hardware_Version",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(15, "MCU_Production_Date",  (int) 3, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false),
                new DataItemDb(16, "MCU_Serial_Number",  (int) 5, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false),
                new DataItemDb(17, "SVC_Tool_Enter_Boot",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(18, "SVC_Tool_Notify_LMU_Config_Changed",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(19, "Lifetime_Amp_Hours_Charging",  (int) 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah", true, false),
                new DataItemDb(20, "Lifetime_Amp_Hours_Discharging",  (int) 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah", true, false),
                new DataItemDb(21, "User_command_reset_Ah_meter",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(22, "C_cg_Temperature_Extreme_LL",  (int) 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false),
                new DataItemDb(23, "C_cg_Temperature_Extreme_UL",  (int) 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false),
                new DataItemDb(24, "C_cg_Temperature_Normal_LL",  (int) 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false),
                new DataItemDb(25, "C_cg_Temperature_Normal_UL",  (int) 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false),
                new DataItemDb(26, "C_cg_Voltage_Extreme_LL",  (int) 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts", false, false),
                new DataItemDb(27, "C_cg_Voltage_Extreme_UL",  (int) 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts", false, false),
                new DataItemDb(28, "C_cg_Voltage_Normal_LL",  (int) 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts", false, false),
                new DataItemDb(29, "C_cg_Voltage_Normal_UL",  (int) 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts", false, false),
                new DataItemDb(30, "Capacity_cg_type",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", true, false),
                new DataItemDb(31, "L_cg_average",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.0625f, 3, "Ah", true, false),
                new DataItemDb(32, "L_cg_vector",  (int) 384, "C_Number_of_Cell_Groups", EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", true, false),
                new DataItemDb(33, "NV_SOC_cg",  (int) 384, "C_Number_of_Cell_Groups", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 0.000061035156f, 3, "ratio", false, false),
                new DataItemDb(34, "CELL0_R0",  (int) 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.00000095367431640625f, 10, "n/a", false, false),
                new DataItemDb(35, "CELL0_V_R0",  (int) 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.00012207031f, 10, "n/a", false, false),
                new DataItemDb(36, "CELL0_V_R0_gain",  (int) 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.000061035156f, 10, "n/a", false, false),
                new DataItemDb(37, "CELL0_V_Tau",  (int) 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.00012207031f, 10, "n/a", false, false),
                new DataItemDb(38, "CELL0_Vc_err",  (int) 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.00012207031f, 10, "n/a", false, false),
                new DataItemDb(39, "CELL0_ddv",  (int) 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.00000095367431640625f, 10, "n/a", false, false),
                new DataItemDb(40, "LOG_Min_Charge",  (int) 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625f, 10, "n/a", false, false),
                new DataItemDb(41, "LOG_Min_Discharge",  (int) 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625f, 10, "n/a", false, false),
                new DataItemDb(42, "LOG_Cap_Target",  (int) 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625f, 10, "n/a", false, false),
                new DataItemDb(43, "LOG_Capacity_CG",  (int) 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625f, 10, "n/a", false, false),
                new DataItemDb(44, "APP_Commanded_Charge_Current_Limit",  (int) 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.125f, 0, "Amps", false, false),
                new DataItemDb(45, "APP_Commanded_Discharge_Current_Limit",  (int) 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.125f, 0, "Amps", false, false),
                new DataItemDb(46, "Amp_Hours_Charging",  (int) 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah", true, false),
                new DataItemDb(47, "Amp_Hours_Discharging",  (int) 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah", true, false),
                new DataItemDb(48, "CORE_Tmax",  (int) 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false),
                new DataItemDb(49, "CORE_Tmin",  (int) 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false),
                new DataItemDb(50, "CORE_Vmax",  (int) 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts", false, false),
                new DataItemDb(51, "CORE_Vmin",  (int) 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts", false, false),
                new DataItemDb(52, "CORE_pack_Capacity",  (int) 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.0625f, 1, "Amp-hours", false, false),
                new DataItemDb(53, "CORE_pack_SOC",  (int) 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.000061035156f, 1, "ratio", false, false),
                new DataItemDb(54, "CORE_pack_SOC_pct",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.00390625f,1, "%", false, false),
                new DataItemDb(55, "CORE_pack_curr_avg",  (int) 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.125f, 1, "amps", false, false),
                new DataItemDb(56, "CORE_pack_power_kw",  (int) 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0078125f, 1, "kW", false, false),
                new DataItemDb(57, "CORE_pack_volt",  (int) 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.0625f, 1, "volts", false, false),
                new DataItemDb(58, "Tmax_ID",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(59, "Tmin_ID",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(60, "Vmax_ID",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(61, "Vmin_ID",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(62, "C_Number_Cell_Groups_per_LRU",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cell Groups / LRU", false, false),
                new DataItemDb(63, "C_Number_Cells_per_CellGroup",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cells / Cell Group", false, false),
                new DataItemDb(64, "C_Number_Zones_per_LRU",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Zones / LRU", false, false),
                new DataItemDb(65, "C_Number_of_Cell_Groups",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cell Groups", false, false),
                new DataItemDb(66, "C_Number_of_Temp_Sensors",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Temp Sensors", false, false),
                new DataItemDb(67, "C_Number_of_Cell_Groups_per_LMU",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "Cell Groups", false, false),
                new DataItemDb(68, "C_Number_of_Temp_Sensors_per_LMU",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "Temp Sensors", false, false),
                new DataItemDb(69, "C_Main_Neg_Contactor_Mask",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(70, "C_Main_Pos_Contactor_Mask",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(71, "C_PC_Contactor_Mask",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(72, "C_Mid_Pack_Contactor_Enable",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(73, "C_Mid_Pack_Contactor_Mask",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(74, "BMS_Main_Contactor_State",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(75, "BMS_Main_Neg_Contactor_State",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(76, "BMS_Mid_Pack_Contactor_State",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(77, "BMS_PC_Contactor_State",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(78, "C_Contactor_Control",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(79, "C_Fan1_Mask",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(80, "C_Fan1_Off_Temp",  (int) 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false),
                new DataItemDb(81, "C_Fan1_On_Temp",  (int) 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false),
                new DataItemDb(82, "C_Fan2_Mask",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(83, "C_Fan2_Off_Temp",  (int) 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false),
                new DataItemDb(84, "C_Fan2_On_Temp",  (int) 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false),
                new DataItemDb(85, "C_Fan_Control_Enable",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(86, "Fan_1_RealWorld_Output",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(87, "Fan_2_RealWorld_Output",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(88, "User_Fan_1_override",  (int) 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(89, "User_Fan_2_override",  (int) 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(90, "C_HVIL_Mask",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(91, "HVIL_State",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(92, "C_Isolation_Detector_Mask",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(93, "Isolation_Detector_State",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(94, "Svc_Tool_Save_Nonvolatiles",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(95, "User_command_reset_faults",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(96, "fault_counter",  (int) 41, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),
                new DataItemDb(97, "fault_parameter",  (int) 41, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),
                new DataItemDb(98, "fault_state",  (int) 41, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),
                new DataItemDb(99, "fault_timer",  (int) 41, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),
                new DataItemDb(100, "CORE_Flash_File_CRC",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(101, "Fault_Accommodation",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "null", false, false),
                new DataItemDb(102, "C_Current_Sensor_Config",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(103, "C_Current_Sensor_Field_Calibratable",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(104, "Current_Slope_01",  (int) 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.000030517578125f, 7, "amps/count", true, false),
                new DataItemDb(105, "Current_Slope_02",  (int) 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.000030517578125f, 7, "amps/count", true, false),
                new DataItemDb(106, "MCU_Current_Sensor_ADC_Counts_01",  (int) 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts", false, false),
                new DataItemDb(107, "MCU_Current_Sensor_ADC_Counts_02",  (int) 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts", false, false),
                new DataItemDb(108, "User_Current_Sensor_override",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(109, "BMU_Power_RealWorld_Output",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(110, "BMU_Power_override",  (int) 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(111, "HVU_state",  (int) 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(112, "LMU_Temp_meas",  (int) 96, "C_Number_of_Temp_Sensors", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 0.015625f, 1, "deg C", false, false),
                new DataItemDb(113, "LMU_Volt_cg",  (int) 384, "C_Number_of_Cell_Groups", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 0.00012207031f, 3, "volts", false, false),
                new DataItemDb(114, "MCU_Discrete_Out_Command_Bit_Map",  (int) 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(115, "MCU_High_Isolated_Voltage_01",  (int) 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.0625f, 1, "volts", false, false),
                new DataItemDb(116, "MCU_High_Isolated_Voltage_02",  (int) 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.0625f, 1, "volts", false, false)        
        };

        // A new array and new DataItemDb objects are created on every call. The constructor wraps
        // this array with Arrays.asList, so the list it passes is backed by the array returned
        // here.
        return dataItems;
    }
    

    
    /**
     * Public, static and not final, with no initializer of its own. Its only assignment in this
     * class is in the static block below, so it holds the single instance once class
     * initialization finishes. Code that reads it during that initialization, before the block
     * completes, would see null.
     */
    public static EcuDb _SINGLETON;
    
    static {
        // Runs the private constructor exactly once, during class initialization. This builds all
        // four tables and the five settings in one pass. It sits after the fault_info declaration,
        // which is why createFaults finds the table filled.
        _SINGLETON = new COMMERCIAL_CP_hw_015();
    }
    
}
