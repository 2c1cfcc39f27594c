/*
 * Describes one controller configuration as static tables and passes them once to the EcuDb base
 * constructor, through a single instance built when the class initializes. The private constructor
 * takes everything from static builders: an identity made from a build type and the number 7,
 * twelve screen views and nine panel views named by class-name strings, 45 FaultDb objects
 * expanded from the flat fault_info table, and 182 data item definitions. Each data item gives an
 * element count, storage and physical types, scale factors and units. A single super call sends
 * these lists and six more constants up to EcuDb, and getInstance then returns the stored object.
 * The only shared state is the two static fields, and their textual order matters: fault_info must
 * be assigned before the singleton initializer runs createFaults. Each builder is public and makes
 * new arrays on every call.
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
 * Declares no instance fields of its own; everything the instance knows is passed up through the
 * super call, so the data lives in the EcuDb base class. Outside code reaches it either through
 * getInstance or by calling the public static builders directly, which give equal but separate
 * arrays.
 */
public class ALTI_ESS_CP_V3_007 extends EcuDb {
	/**
	 * Returns the object created during class initialization. If nothing has touched the class
	 * yet, this static call triggers that initialization, which runs the whole build below exactly
	 * once. Later calls return the same object as long as _SINGLETON still refers to it.
	 */
	public static EcuDb getInstance () { return _SINGLETON; }
	
	
	/**
	 * Private, so the only instance is the one made by the _SINGLETON initializer at the bottom of
	 * the class. It therefore runs during static initialization, after fault_info has already been
	 * assigned, which createFaults depends on.
	 */
	private ALTI_ESS_CP_V3_007 () {
		// Arguments follow the EcuDb constructor order: identity, then the screen, panel, fault
		// and data item lists, then six further values. Arrays.asList wraps each fresh array in a
		// fixed-size list backed by that array, so the lists reject add and remove. Of the plain
		// numbers, 416 equals the declared length of L_cg_vector, CORE_SOC_cg, NV_CLI_cg and
		// LMU_Volt_cg, and 104 equals the length of LMU_Temp_meas. Anyone changing those array
		// lengths should check these arguments too. The remaining numbers and the closing string
		// are passed as they stand.
		super(
				createEcuDbID(),
				Arrays.asList(createScreens()),
				Arrays.asList(createPanels()),
				Arrays.asList(createFaults()),
				Arrays.asList(createDataItems()),
				16,
				416,
				32,
				104,
				1,
				"SuperModule");
	}
	
	
	/**
	 * Builds the identity shared by this configuration and all its faults: the build type constant
	 * paired with 7. Both the constructor and createFaults call it, and each call makes a new ID
	 * object holding the same two values, so the instance and every fault carry matching
	 * identities.
	 */
	public static EcuDb.ID createEcuDbID () {
		return new EcuDb.ID(BuildTypes.ALTI_ESS_CP_V3, 7); 
	}
	
	
	/**
	 * Lists the twelve screen views by fully qualified class name; every entry uses SCREEN_TYPE
	 * and passes null as the third argument. Because the names are plain strings, the compiler
	 * does not check them. Renaming or moving a screen class leaves this table naming a class that
	 * no longer exists, and the mismatch only shows when the string is used. PackMonitorScreen is
	 * listed one package above the other screens, so its string must keep that shorter package
	 * path.
	 */
	public static View[] createScreens () {
		// A new array is made on each call. The constructor wraps it into a list in the same order
		// as written here, so reordering these lines reorders the list EcuDb receives.
		return new View[] {
				   new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.HVACInformationScreen2", null), 
				   new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen2", null), 
				   new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.SOHScreen", null), 
				   new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen2", null), 
				   new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null), 
				   new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null), 
				   new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WarrantyInfoScreen", null), 
				   new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen3", null), 
				   new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.DiagnosticInformationScreen", null), 
				   new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null), 
				   new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen3", null), 
				   new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FlashProgrammingScreen", null), 
		};
	}
	
	
	/**
	 * Lists the nine panel views the same way as the screens, each with PANEL_TYPE and a null
	 * third argument. The same caution applies: the class names are strings, checked only when
	 * something resolves them, so a moved or renamed panel class must be updated here by hand.
	 */
	public static View[] createPanels () {
		// Fresh array on every call, wrapped into a list in the written order by the constructor.
		return new View[] {
				   new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.PowerModuleHMIPanel", null), 
				   new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.GenericContactorPanel2", null), 
				   new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel", null), 
				   new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null), 
				   new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null), 
				   new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel5", null), 
				   new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel2", null), 
				   new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null), 
				   new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null), 
		};
	}
	
	
	/**
	 * Turns the flat fault_info table into one FaultDb per record, so the result length is
	 * fault_info.length / 5, which is 45 for the current table. Integer division drops trailing
	 * strings that do not fill a whole record. A record missing one field therefore shifts every
	 * later record by one string instead of raising an error. Numeric fields go through
	 * Integer.parseInt and Float.parseFloat, which throw NumberFormatException on text that is not
	 * a number. When called from the singleton initializer, such an exception stops the class from
	 * initializing.
	 */
	public static FaultDb[] createFaults () {
		// fault_info holds five entries per fault: code, name, parameter label, value, HTML description
		FaultDb[] faults = new FaultDb[fault_info.length / 5];
		// Computed once before the loop, so every fault's ID is built from the same ECU identity
		// values rather than calling createEcuDbID for each record.
		EcuDb.ID ecuID = createEcuDbID();
		// k counts records, not strings: record k occupies indices 5k through 5k+4. The bound is
		// the record count, so the highest index read is 5·44+4 = 224, the last of the 225
		// strings.
		for (int k=0; k<faults.length; ++k) {
			// The code string is parsed twice, once for the FaultDb.ID and once as the plain code,
			// so both always hold the same number. For k = 2 the loop reads indices 10 to 14 and
			// builds a fault with code 104, name FC104_LMU_NOT_REPORTING, parameter label LMU ID,
			// value 0.0 and its HTML text. An empty label string, as in record 0, is passed
			// through unchanged.
			faults[k] = new FaultDb(
					new FaultDb.ID(ecuID, Integer.parseInt(fault_info[5*k+0])),
					Integer.parseInt(fault_info[5*k+0]),
					fault_info[5*k+1],
					fault_info[5*k+2],
					Float.parseFloat(fault_info[5*k+3]),
				fault_info[5*k+4]);
		}
		// Entries keep the order of the records in fault_info, which runs by ascending code from
		// 101 to 162 with gaps, so index k here matches record k there.
		return faults;
	}
	
	
	/**
	 * Defines 182 data items in one array literal. The DataItemDb constructor is used in two
	 * shapes: INTEGER and INTEGER_ARRAY items pass a unit string right after the physical type.
	 * FLOAT and FLOAT_ARRAY items insert a float factor and a small integer before the unit. The
	 * number after the name is an element count: 1 for every scalar, and above 1 for every ARRAY
	 * physical type, from 3 for MCU_Production_Date up to 416. Four items also give the name of
	 * another item right after that count.
	 */
	public static DataItemDb[] createDataItems () {
		// Each entry's ID equals its position plus one, running 1 to 182 without gaps or repeats;
		// inserting an item mid-list means renumbering everything after it to keep that pattern.
		// Items 75, 90 and 179 name C_Number_of_Cell_Groups, which is item 112, and item 178 names
		// C_Number_of_Temp_Sensors, item 114. These are plain strings, so renaming a count item is
		// not caught by the compiler. The first of the two trailing booleans is true only for
		// items 74, 75, 88, 89, 101 to 103, 154 to 165, 168 and 169.
		DataItemDb[] dataItems = new DataItemDb[] {
				   new DataItemDb(1, "C_Service_Tool_AppDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(2, "C_Service_Tool_EcuDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(3, "C_Service_Tool_FlashDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(4, "C_Service_Tool_BuildTypeDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(5, "C_Fire_Suppression_Alarm_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(6, "C_Fire_Suppression_Supervisory_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(7, "C_Fire_Suppression_Trouble_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(8, "Fire_Suppression_Alarm_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(9, "Fire_Suppression_Supervisory_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(10, "Fire_Suppression_Trouble_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(11, "C_Num_Controllers", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(12, "HVAC_Actual_Air_Humidity_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.00390625, 1, "%", false, false), 
				   new DataItemDb(13, "HVAC_Actual_Air_Humidity_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.00390625, 1, "%", false, false), 
				   new DataItemDb(14, "HVAC_Actual_Air_Temperature_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.015625, 1, "deg C", false, false), 
				   new DataItemDb(15, "HVAC_Actual_Air_Temperature_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.015625, 1, "deg C", false, false), 
				   new DataItemDb(16, "HVAC_Alarm_Reset", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(17, "HVAC_Comm_Status_Unit1", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(18, "HVAC_Comm_Status_Unit2", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(19, "HVAC_Common_Alarm_Unit1", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(20, "HVAC_Common_Alarm_Unit2", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(21, "HVAC_Communication_Counter_Unit1", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(22, "HVAC_Communication_Counter_Unit2", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(23, "HVAC_Humidity_Setpoint_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.00390625, 1, "%", false, false), 
				   new DataItemDb(24, "HVAC_Humidity_Setpoint_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.00390625, 1, "%", false, false), 
				   new DataItemDb(25, "HVAC_On_Unit1", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(26, "HVAC_On_Unit2", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(27, "HVAC_Temperature_Setpoint_Auto_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.015625, 1, "deg C", false, false), 
				   new DataItemDb(28, "HVAC_Temperature_Setpoint_Auto_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.015625, 1, "deg C", false, false), 
				   new DataItemDb(29, "HVAC_Temperature_Setpoint_Final_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.015625, 1, "deg C", false, false), 
				   new DataItemDb(30, "HVAC_Temperature_Setpoint_Final_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.015625, 1, "deg C", false, false), 
				   new DataItemDb(31, "HVAC_Temperature_Setpoint_Override_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.015625, 1, "deg C", false, false), 
				   new DataItemDb(32, "HVAC_Temperature_Setpoint_Override_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.015625, 1, "deg C", false, false), 
				   new DataItemDb(33, "Temp_Setpoint_Mode_Unit1", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(34, "Temp_Setpoint_Mode_Unit2", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(35, "C_Facility_Door_1_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(36, "Intrusion_Detection_Door_1_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(37, "Allowed_Op_Mode_PM_HMI", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(38, "BMS_P_Charge_Limit_Mgmt", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.0078125, 0, "kW", false, false), 
				   new DataItemDb(39, "C_Ext_Contactor_Trip_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(40, "C_UPS_Low_Battery_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(41, "C_UPS_On_Battery_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(42, "UPS_Low_Battery_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(43, "UPS_On_Battery_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(44, "APP_External_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(45, "Bios_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(46, "CPU_Utilization", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, (float)0.1, 1, "%", false, false), 
				   new DataItemDb(47, "LMU_Configuration", 192, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false), 
				   new DataItemDb(48, "MCU_Boot_Loader_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(49, "MCU_Discrete_Input_State_Bit_Map", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(50, "MCU_Hardware_Part_Number", 1, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(51, "MCU_Hardware_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(52, "MCU_Production_Date", 3, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false), 
				   new DataItemDb(53, "MCU_Serial_Number", 5, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false), 
				   new DataItemDb(54, "Max_CAN_Time_Cumulative", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, (float)0.0016, 1, "ms", false, false), 
				   new DataItemDb(55, "Max_CAN_Time_One_Sec", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, (float)0.0016, 1, "ms", false, false), 
				   new DataItemDb(56, "Max_Frame_Index_Cumulative", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "frame", false, false), 
				   new DataItemDb(57, "Max_Frame_Index_One_Sec", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "frame", false, false), 
				   new DataItemDb(58, "Max_Frame_Time_Cumulative", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, (float)0.0016, 1, "ms", false, false), 
				   new DataItemDb(59, "Max_Frame_Time_One_Sec", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, (float)0.0016, 1, "ms", false, false), 
				   new DataItemDb(60, "SVC_Tool_Enter_Boot", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(61, "SVC_Tool_Notify_LMU_Config_Changed", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(62, "ICAN_Init_Count", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(63, "CAN_Init_Count", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(64, "User_command_reset_Ah_meter", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(65, "C_cg_Temperature_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.015625, 1, "deg C", false, false), 
				   new DataItemDb(66, "C_cg_Temperature_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.015625, 1, "deg C", false, false), 
				   new DataItemDb(67, "C_cg_Temperature_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.015625, 1, "deg C", false, false), 
				   new DataItemDb(68, "C_cg_Temperature_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.015625, 1, "deg C", false, false), 
				   new DataItemDb(69, "C_cg_Voltage_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.00012207031, 3, "volts", false, false), 
				   new DataItemDb(70, "C_cg_Voltage_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.00012207031, 3, "volts", false, false), 
				   new DataItemDb(71, "C_cg_Voltage_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.00012207031, 3, "volts", false, false), 
				   new DataItemDb(72, "C_cg_Voltage_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.00012207031, 3, "volts", false, false), 
				   new DataItemDb(73, "User_command_extreme_low_voltage_derate", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(74, "L_cg_average", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, (float)0.0625, 3, "Ah", true, false), 
				   new DataItemDb(75, "L_cg_vector", 416, "C_Number_of_Cell_Groups", EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", true, false), 
				   new DataItemDb(76, "CELL0_R0", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)9.536743E-7, 10, "n/a", false, false), 
				   new DataItemDb(77, "CELL0_V_R0", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)0.00012207031, 10, "n/a", false, false), 
				   new DataItemDb(78, "CELL0_V_R0_gain", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)0.000061035156, 10, "n/a", false, false), 
				   new DataItemDb(79, "CELL0_V_Tau", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)0.00012207031, 10, "n/a", false, false), 
				   new DataItemDb(80, "CELL0_Vc_err", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)0.00012207031, 10, "n/a", false, false), 
				   new DataItemDb(81, "CELL0_ddv", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)9.536743E-7, 10, "n/a", false, false), 
				   new DataItemDb(82, "LOG_Min_Charge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)0.0625, 10, "n/a", false, false), 
				   new DataItemDb(83, "LOG_Min_Discharge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)0.0625, 10, "n/a", false, false), 
				   new DataItemDb(84, "LOG_Cap_Target", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)0.0625, 10, "n/a", false, false), 
				   new DataItemDb(85, "LOG_Capacity_CG", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)0.0625, 10, "n/a", false, false), 
				   new DataItemDb(86, "APP_Commanded_Charge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.125, 0, "Amps", false, false), 
				   new DataItemDb(87, "APP_Commanded_Discharge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.125, 0, "Amps", false, false), 
				   new DataItemDb(88, "Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, (float)0.125, 1, "Ah", true, false), 
				   new DataItemDb(89, "Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, (float)0.125, 1, "Ah", true, false), 
				   new DataItemDb(90, "CORE_SOC_cg", 416, "C_Number_of_Cell_Groups", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, (float)0.000061035156, 3, "ratio", false, false), 
				   new DataItemDb(91, "CORE_Tmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.015625, 1, "deg C", false, false), 
				   new DataItemDb(92, "CORE_Tmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.015625, 1, "deg C", false, false), 
				   new DataItemDb(93, "CORE_Vmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.00012207031, 3, "volts", false, false), 
				   new DataItemDb(94, "CORE_Vmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.00012207031, 3, "volts", false, false), 
				   new DataItemDb(95, "CORE_pack_Capacity", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.0625, 1, "Amp-hours", false, false), 
				   new DataItemDb(96, "CORE_pack_SOC", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.000061035156, 1, "ratio", false, false), 
				   new DataItemDb(97, "CORE_pack_SOC_pct", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, (float)0.00390625, 1, "%", false, false), 
				   new DataItemDb(98, "CORE_pack_curr_avg", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, (float)0.125, 1, "amps", false, false), 
				   new DataItemDb(99, "CORE_pack_power_kw", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)0.0078125, 1, "kW", false, false), 
				   new DataItemDb(100, "CORE_pack_volt", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, (float)0.0625, 1, "volts", false, false), 
				   new DataItemDb(101, "Lifetime_Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, (float)0.125, 1, "Ah", true, false), 
				   new DataItemDb(102, "Lifetime_Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, (float)0.125, 1, "Ah", true, false), 
				   new DataItemDb(103, "NV_CLI_cg", 416, EmbeddedDataType.FLOAT, PhysicalDataType.FLOAT_ARRAY, (float)1, 7, "n/a", true, false), 
				   new DataItemDb(104, "Tmax_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(105, "Tmin_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(106, "Vmax_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(107, "Vmin_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(108, "C_Cell_Capacity_Ah", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Ah", false, false), 
				   new DataItemDb(109, "C_Number_Cell_Groups_per_LRU", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cell Groups / LRU", false, false), 
				   new DataItemDb(110, "C_Number_Cells_per_CellGroup", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cells / Cell Group", false, false), 
				   new DataItemDb(111, "C_Number_Zones_per_LRU", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Zones / LRU", false, false), 
				   new DataItemDb(112, "C_Number_of_Cell_Groups", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cell Groups", false, false), 
				   new DataItemDb(113, "C_Number_of_Cell_Groups_per_LMU", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "Cell Groups", false, false), 
				   new DataItemDb(114, "C_Number_of_Temp_Sensors", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Temp Sensors", false, false), 
				   new DataItemDb(115, "C_Number_of_Temp_Sensors_per_LMU", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "Temp Sensors", false, false), 
				   new DataItemDb(116, "C_Max_Number_of_LRUs", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(117, "C_Mid_Pack_Contactor_Enable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(118, "C_Mid_Pack_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(119, "BMS_Main_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(120, "BMS_Main_Contactor_State_Actual", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(121, "BMS_Main_Neg_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(122, "BMS_Main_Neg_Contactor_State_Actual", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(123, "BMS_Mid_Pack_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(124, "BMS_PC_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(125, "Contactor_Command_Bitmap", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(126, "Contactor_Status_Bitmap", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(127, "C_Fan1_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(128, "C_Fan1_Off_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.015625, 1, "deg C", false, false), 
				   new DataItemDb(129, "C_Fan1_On_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.015625, 1, "deg C", false, false), 
				   new DataItemDb(130, "C_Fan2_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(131, "C_Fan2_Off_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.015625, 1, "deg C", false, false), 
				   new DataItemDb(132, "C_Fan2_On_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.015625, 1, "deg C", false, false), 
				   new DataItemDb(133, "C_Fan_Control_Enable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(134, "Fan_1_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(135, "Fan_2_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(136, "User_Fan_1_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(137, "User_Fan_2_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(138, "C_Isolation_Detector_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(139, "Isolation_Fault_Status", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(140, "C_Isolation_Fault_Status_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(141, "Svc_Tool_Save_Nonvolatiles", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(142, "User_command_reset_faults", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(143, "fault_counter", 45, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true), 
				   new DataItemDb(144, "fault_parameter", 45, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true), 
				   new DataItemDb(145, "fault_state", 45, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true), 
				   new DataItemDb(146, "fault_timer", 45, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true), 
				   new DataItemDb(147, "CORE_Flash_File_CRC", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(148, "Fault_Accommodation", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "null", false, false), 
				   new DataItemDb(149, "C_Warranty_Temp_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.015625, 1, "deg C", false, false), 
				   new DataItemDb(150, "C_Warranty_Volt_cg_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.00012207031, 3, "volts", false, false), 
				   new DataItemDb(151, "C_Warranty_Volt_cg_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)0.00012207031, 3, "volts", false, false), 
				   new DataItemDb(152, "Svc_Tool_Warranty_Reset", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "LRU", false, false), 
				   new DataItemDb(153, "Svc_Tool_Warranty_Reset_All", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(154, "Warranty_Ready_Time", 1, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER, "n/a", true, false), 
				   new DataItemDb(155, "Warranty_Reset_Time", 42, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT_ARRAY, (float)256, 0, "n/a", true, false), 
				   new DataItemDb(156, "Warranty_Temp_Intg", 42, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT_ARRAY, (float)0.0625, 1, "n/a", true, false), 
				   new DataItemDb(157, "Warranty_Tmax", 42, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, (float)0.015625, 1, "deg C", true, false), 
				   new DataItemDb(158, "Warranty_Tmax_Duration_LSW", 42, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "sec", true, false), 
				   new DataItemDb(159, "Warranty_Tmax_Duration_MSB", 42, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "sec", true, false), 
				   new DataItemDb(160, "Warranty_Vmax", 42, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT_ARRAY, (float)0.00012207031, 3, "volts", true, false), 
				   new DataItemDb(161, "Warranty_Vmax_Duration_LSW", 42, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "sec", true, false), 
				   new DataItemDb(162, "Warranty_Vmax_Duration_MSB", 42, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "sec", true, false), 
				   new DataItemDb(163, "Warranty_Vmin", 42, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, (float)0.00012207031, 3, "volts", true, false), 
				   new DataItemDb(164, "Warranty_Vmin_Duration_LSW", 42, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "sec", true, false), 
				   new DataItemDb(165, "Warranty_Vmin_Duration_MSB", 42, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "sec", true, false), 
				   new DataItemDb(166, "C_Current_Sensor_Config", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(167, "C_Current_Sensor_Field_Calibratable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(168, "Current_Slope_01", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)0.000030517578, 7, "amps/count", true, false), 
				   new DataItemDb(169, "Current_Slope_02", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)0.000030517578, 7, "amps/count", true, false), 
				   new DataItemDb(170, "MCU_Current_Sensor_ADC_Counts_01", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts", false, false), 
				   new DataItemDb(171, "MCU_Current_Sensor_ADC_Counts_02", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts", false, false), 
				   new DataItemDb(172, "User_Current_Sensor_override", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(173, "FD_Current_Slope_01", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)0.000030517578, 7, "amps/count", false, false), 
				   new DataItemDb(174, "FD_Current_Slope_02", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)0.000030517578, 7, "amps/count", false, false), 
				   new DataItemDb(175, "BMU_Power_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(176, "BMU_Power_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(177, "HVU_state", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(178, "LMU_Temp_meas", 104, "C_Number_of_Temp_Sensors", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, (float)0.015625, 1, "deg C", false, false), 
				   new DataItemDb(179, "LMU_Volt_cg", 416, "C_Number_of_Cell_Groups", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, (float)0.00012207031, 3, "volts", false, false), 
				   new DataItemDb(180, "MCU_Discrete_Out_Command_Bit_Map", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), 
				   new DataItemDb(181, "MCU_High_Isolated_Voltage_01", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, (float)0.0625, 1, "volts", false, false), 
				   new DataItemDb(182, "MCU_High_Isolated_Voltage_02", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, (float)0.0625, 1, "volts", false, false), 
		};
		
		// Most float factors above are powers of two. For example, 0.015625 is 1/64, so a raw 1600
		// times it gives 25.0 deg C. 0.00012207031 is about 1/8192, so 26624 gives about 3.25
		// volts. 0.00390625 is 1/256, so 12800 gives 50.0 percent. 0.000061035156 is about
		// 1/16384, so 8192 gives 0.5 as a ratio. A few are not powers of two: 0.1 for
		// CPU_Utilization, 0.0016 for the CAN and frame times, and 256 for Warranty_Reset_Time.
		// NV_CLI_cg uses 1 with a FLOAT storage type.
		return dataItems;
	}

	
	/**
	 * Flat table of 45 records of five strings each, 225 strings in all, read only by
	 * createFaults. Codes rise from 101 to 162 with gaps and none repeats. The parameter label is
	 * empty where a fault has none, and every value field here is "0". The record count matches
	 * the 45 elements of fault_counter, fault_parameter, fault_state and fault_timer, the only
	 * items whose last boolean is true. Check those lengths when adding or removing records.
	 */
	private final static String[] fault_info = new String[] {
	"101","FC101_EXTERNAL_ESTOP_FAULT","","0","<HTML><CENTER>The application has requested an emergency-stop.</CENTER></HTML>",
	"103","FC103_COMM_TIMEOUT_APP_BUS","","0","<HTML><CENTER>Communication is lost with the application controller. This communication could be over the external CAN bus or on MODBUS RS-485.</CENTER></HTML>",
	"104","FC104_LMU_NOT_REPORTING","LMU ID","0","<HTML><CENTER>No information has been received from a particular LMU for a period of time.</CENTER></HTML>",
	"105","FC105_PACK_VOLTAGE_MISMATCH","","0","<HTML><CENTER>The measured unswitched pack voltage differs significantly from the sum of the cell-group voltages.</CENTER></HTML>",
	"106","FC106_CELL_TEMPERATURE_ABOVE_NORMAL_RANGE","Zone","0","<HTML><CENTER>One or more battery temperature inputs is reading above the normal operating range.</CENTER></HTML>",
	"107","FC107_CELL_TEMPERATURE_BELOW_NORMAL_RANGE","Zone","0","<HTML><CENTER>One or more battery temperature inputs is reading below the normal operating range.</CENTER></HTML>",
	"108","FC108_CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE","Zone","0","<HTML><CENTER>One or more battery temperature inputs is reading far above the normal operating range.</CENTER></HTML>",
	"109","FC109_CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE","Zone","0","<HTML><CENTER>One or more battery temperature inputs is reading far below the normal operating range.</CENTER></HTML>",
	"110","FC110_CELL_VOLTAGE_ABOVE_NORMAL_RANGE","Cell group ID","0","<HTML><CENTER>One or more cell-group voltage measurements is reading above the normal operating range.</CENTER></HTML>",
	"111","FC111_CELL_VOLTAGE_BELOW_NORMAL_RANGE","Cell group ID","0","<HTML><CENTER>One or more cell-group voltage measurements is reading below the normal operating range.</CENTER></HTML>",
	"112","FC112_CELL_VOLTAGE_FAR_ABOVE_NORMAL_RANGE","Cell group ID","0","<HTML><CENTER>One or more cell-group voltage measurements is reading far above the normal operating range.</CENTER></HTML>",
	"113","FC113_CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE","Cell group ID","0","<HTML><CENTER>One or more cell-group voltage measurements is reading far below the normal operating range.</CENTER></HTML>",
	"114","FC114_MCU_POWER_SUPPLY_FAULT","","0","<HTML><CENTER>The battery management MCU's power supply output, which powers the LMUs, is experiencing a current overload. This can be caused by any of the following conditions:<BR></CENTER>(a) power supply input voltage too high, (b) power supply input voltage too low, (c) power supply output current overload, (d) power supply output short circuit</HTML>",
	"115","FC115_CELL_VOLTAGE_SENSOR_OOR","Cell group ID","0","<HTML><CENTER>One or more cell-group voltage input readings is out of range. This typically occurs when the wiring harness is disconnected.</CENTER></HTML>",
	"118","FC118_FIRE_SYSTEM_FAILURE","Code","0","<HTML><CENTER>The Fire Suppression System reports equipment malfunction or low CO2.</CENTER></HTML>",
	"119","FC119_HVAC_ALARM","unit#","0","<HTML><CENTER>The HVAC system has an alarm.</CENTER></HTML>",
	"120","FC120_DOOR_AJAR","","0","<HTML><CENTER>At least one of the battery container doors is open.</CENTER></HTML>",
	"121","FC121_HVAC_COMM_TIMEOUT","unit#","0","<HTML><CENTER>Communication is lost between the BMS and the HVAC system.  This is typically over MODBUS RS-485.</CENTER></HTML>",
	"122","FC122_DISCONNECT_TOO_SLOW","","0","<HTML></CENTER>The BMS attempted a normal disconnect sequence, but current didn't go to zero as fast as required.</CENTER</HTML>",
	"125","FC125_UPS_LOW_BATTERY","","0","<HTML><CENTER>The UPS which powers the BMS electronics is reporting a low battery.</CENTER></HTML>",
	"126","FC126_UPS_ON_BATTERY","","0","<HTML><CENTER>The UPS is operating on battery power.",
	"127","FC127_FIRE_ALARM","Code","0","<HTML><CENTER>The Fire Suppression System reports a smoke detector has tripped an alarm.</CENTER></HTML>",
	"128","FC128_CURRENT_SENSOR_LARGE_OFFSET","Sensor","0","<HTML> <CENTER>The current sensor has a offset that is larger than normal range.</CENTER></HTML>",
	"129","FC129_APP_NOT_RESPONDING","Response error ID","0","<HTML><CENTER>The application control unit is not responding to a request from the BMS. The fault parameter indicates which kind of response problem is occuring:<BR></CENTER>Response Type(1) <I>Application did not go offline</I></HTML>",
	"132","FC132_HVAC_INACTIVE","unit #","0","<HTML><CENTER>At least one HVAC unit reports that its status is INACTIVE.</CENTER></HTML>",
	"137","FC137_MCU_TEMP_BELOW_NORMAL_RANGE","","0","<HTML><CENTER>The MCU internal temperature is below the normal operating range.</CENTER></HTML>",
	"138","FC138_MCU_TEMP_FAR_BELOW_NORMAL_RANGE","","0","<HTML><CENTER>The MCU internal temperature is far below the normal operating range.</CENTER></HTML>",
	"139","FC139_MCU_TEMP_ABOVE_NORMAL_RANGE","","0","<HTML><CENTER>The MCU internal temperature is above the normal operating range.</CENTER></HTML>",
	"140","FC140_MCU_TEMP_FAR_ABOVE_NORMAL_RANGE","","0","<HTML><CENTER>The MCU internal temperature is far above the normal operating range.</CENTER></HTML>",
	"142","FC142_LMU_HW_OVERTEMP","LMU ID","0","<HTML><CENTER>The internal temperature of one or more of the LMUs is above the normal operating range.</CENTER></HTML>",
	"143","FC143_PACK_OUT_OF_BALANCE","Low Cell group ID","0","<HTML><CENTER>The state-of-charge difference between the most charged and least charged cell-groups is too high.</CENTER></HTML>",
	"149","FC149_CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE_DERATE","Cell group ID","0","<HTML><CENTER>One or more cell-group voltage measurements is reading far below the normal operating range.</CENTER></HTML>",
	"150","FC150_PACK_CURRENT_SENSOR_OOR","","0","<HTML><CENTER>A pack current sensor is out-of-range. Typically this indicates the sensor is not properly connected to the BMS.</CENTER></HTML>",
	"151","FC151_PACK_CURRENT_SENSOR_PARTIAL_OOR","Sensor","0","<HTML><CENTER>In the case of a dual-pickup current sensor, one of the two sensor pickups is out-of-range (most likely disconnected from the BMS), but the other is operating in range.</CENTER></HTML>",
	"152","FC152_PACK_VOLTAGE_SENSOR_OOR","","0","<HTML><CENTER>The pack voltage sense input is out-of-range. Typically this occurs if the wiring harness is not connected.</CENTER></HTML>",
	"153","FC153_CURRENT_SENSOR_MISMATCH","","0","<HTML><CENTER>In a dual-sensor configuration, the currents reported by the two current sensors are mismatched.</CENTER></HTML>",
	"154","FC154_MCU_HW_FAILURE","MCU_HW_failure ID","0","<HTML><CENTER>The MCU hardware has failed.<BR></CENTER>Failure Type(0) <I>EEPROM ACK failure</I>, Failure Type(1) <I>EEPROM comm failure</I>, Failure Type(2) <I>Supply comm failure</I>, Failure Type(3) <I>AN1 comm failure</I>, Failure Type(4) <I>AN2 comm failure</I>, Failure Type(5) <I>MCU internal temp sensor failure</I>, Failure Type(6) <I>Current sensor 1 failure</I>, Failure Type(7) <I>Current sensor 2 failure</I></HTML>",
	"155","FC155_MCU_SUPPLY_VOLTAGE_ABOVE_NORMAL_RANGE","","0","<HTML><CENTER>The power supply voltage to the MCU is above the normal operating range.</CENTER></HTML>",
	"156","FC156_MCU_SUPPLY_VOLTAGE_FAR_ABOVE_NORMAL_RANGE","","0","<HTML><CENTER>The power supply voltage to the MCU is far above the normal operating range.</CENTER></HTML>",
	"157","FC157_MCU_SUPPLY_VOLTAGE_BELOW_NORMAL_RANGE","","0","<HTML><CENTER>The power supply voltage to the MCU is below the normal operating range.</CENTER></HTML>",
	"158","FC158_MCU_SUPPLY_VOLTAGE_FAR_BELOW_NORMAL_RANGE","","0","<HTML><CENTER>The power supply voltage to the MCU is far below the normal operating range.</CENTER></HTML>",
	"159","FC159_TEMPERATURE_SENSOR_OOR","Zone","0","<HTML><CENTER>One or more of the battery temperature sense inputs is out of range. Typically this indicates the temperature sensor is not connected to the BMS.</CENTER></HTML>",
	"160","FC160_CONFIGURATION_ERROR","Config error ID","0","<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of configuration problem is occuring:<BR></CENTER>Config Type(0) <I>LMU version mismatch</I>, Config Type(1) <I>Number of cell groups mismatch</I>, Config Type(2) <I>Number of temperature sensors mismatch</I>, Config Type(3) <I>Contactor config mismatch</I>, Config Type(4) <I>Incompatible software version</I>, Config Type(5) <I>Incompatible BMU interface version</I>, Config Type(6) <I>Incompatible APP interface version</I>, Config Type(7) <I>Unconfigured LMU</I>, Config Type(8) <I>Incompatible BMU build ID</I>, Config Type(9) <I>Multi-String Identity</I>, Config Type(10) <I>Number of cell groups per LMU mismatch</I>, Config Type(11) <I>Number of temperature sensors per LMU mismatch</I>, Config Type(12) <I>BMU CAN Address</I></HTML>",
	"161","FC161_EXTERNAL_ISOLATION_DETECTOR","","0","<HTML><CENTER>An input from an external isolation fault sensor indicates there is insufficient resistance between the battery and ground.</CENTER></HTML>",
	"162","FC162_LMU_HW_FAILURE","LMU","0","<HTML><CENTER>One or more slaves have internal failures.</CENTER></HTML>",
	};
	/**
	 * Must stay below fault_info because Java runs static initializers in textual order. This
	 * initializer calls the constructor, which calls createFaults, which reads fault_info. If this
	 * line moved above fault_info, that field would still be null at this moment, and
	 * fault_info.length would throw a NullPointerException during class initialization.
	 */
	public static EcuDb _SINGLETON = new ALTI_ESS_CP_V3_007();
}
