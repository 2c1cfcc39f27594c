/*
 * Builds the fixed configuration for one ECU build: the screens and panels a service tool offers,
 * a fault table, and a dictionary of data items, all from literals. A single instance is created
 * during class initialization by the private constructor. That constructor calls the static
 * factory methods in argument order and hands their arrays, wrapped as lists, to EcuDb along with
 * several fixed numbers and a label. createFaults turns the flat string table fault_info into
 * FaultDb records five strings at a time, each keyed by an ID from createEcuDbID, so that table
 * has to be initialized before the instance is built.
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
 * EcuDb subclass with no instance fields of its own; its state is whatever the inherited
 * constructor keeps from the lists and numbers passed in. The static members are the string table
 * fault_info and the instance held in _SINGLETON.
 */
public class ALTI_ESS_CP_V3_005 extends EcuDb {

	/**
	 * Static accessor for the configuration object. The first use of any static member of this
	 * class runs class initialization, which builds the instance, so by the time this returns the
	 * constructor has finished.
	 */
	public static EcuDb getInstance()
	{
		// If a string in fault_info fails to parse during that initialization, the exception
		// surfaces as ExceptionInInitializerError on first access and later accesses fail with
		// NoClassDefFoundError, rather than this returning null.
		return _SINGLETON;
	}



	/**
	 * Private, so code outside this class cannot create another copy; the one call in this class
	 * is the _SINGLETON initializer. Because the work happens inside the super(...) call, every
	 * argument must come from static methods or static fields, since Java forbids touching
	 * instance members before the superclass constructor has run.
	 */
	private ALTI_ESS_CP_V3_005 ( )
	{
	  // Java evaluates these arguments left to right, so the ID, screens, panels, faults and data
	  // items are built in that order. Arrays.asList wraps each freshly made array in a fixed-size
	  // list backed by that array, so the lists cannot grow or shrink. The values 16, 416, 32, 104
	  // and 1 and the label are passed through unchanged. 416 and 104 are the same counts given to
	  // the cell-group arrays and to the temperature array in createDataItems, so a change to one
	  // side leaves them out of step.
	  super ( createEcuDbID ( ), Arrays.asList ( createScreens ( ) ), Arrays.asList ( createPanels ( ) ), Arrays.asList ( createFaults ( ) ), Arrays.asList ( createDataItems ( ) ), 16, 416, 32, 104, 1, "SuperModule" );
	}



	/**
	 * Public and static, so other code can get this build's ID without forcing the instance to
	 * exist. It caches nothing and returns a new object on every call.
	 */
	public static EcuDb.ID createEcuDbID ( )
	{
	  // The constructor and createFaults each call this, so the EcuDb and every FaultDb.ID are
	  // given IDs built from the same two values, BuildTypes.ALTI_ESS_CP_V3 and 5. Because these
	  // are distinct objects, any code comparing them must rely on EcuDb.ID equality rather than
	  // reference identity.
	  return ( new EcuDb.ID ( BuildTypes.ALTI_ESS_CP_V3, 5 ) );
	}



	/**
	 * Returns eleven screen views, each given by a fully qualified class name as a string with
	 * null as the third argument. The names are plain strings, so the compiler will not catch a
	 * screen class that is renamed or moved. Such a mismatch shows only where the name is later
	 * used. Array order becomes the list order handed to EcuDb.
	 */
	public static View [ ] createScreens ( )
	{
	  // A trailing comma after the last element is legal in a Java array initializer, which lets
	  // entries be added, removed or reordered one line at a time without editing a neighbour.
	  return ( new View [ ] {
	    new View ( ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.HVACInformationScreen2", null ),
	   	new View ( ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen2", null ),
	   	new View ( ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.SOHScreen", null ),
	   	new View ( ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen2", null ),
	   	new View ( ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null ),
	   	new View ( ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null ),
	   	new View ( ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen3", null ),
	   	new View ( ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.DiagnosticInformationScreen", null ),
	   	new View ( ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null ),
	   	new View ( ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen3", null ),
	   	new View ( ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FlashProgrammingScreen", null ), } );
	}



	/**
	 * Returns nine views built the same way as the screens but tagged PANEL_TYPE. A new array and
	 * new View objects are made on every call, so changing an array returned here has no effect on
	 * the list held by the instance in _SINGLETON.
	 */
	public static View [ ] createPanels ( )
	{
	  // These names are also strings, so they carry the same risk as the screens: a panel class
	  // renamed in its package is not caught here at compile time.
	  return ( new View [ ] {
	    new View ( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.PowerModuleHMIPanel", null ),
	   	new View ( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.GenericContactorPanel2", null ),
	   	new View ( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel", null ),
	   	new View ( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null ),
	   	new View ( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null ),
	   	new View ( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel5", null ),
	   	new View ( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel2", null ),
	   	new View ( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null ),
	   	new View ( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null ), } );
	}



	/**
	 * Converts fault_info into an array of FaultDb, one per five-string record, keeping table
	 * order. It re-parses the whole table on every call and keeps no result, so repeated calls
	 * return equal but separate arrays.
	 */
	public static FaultDb [ ] createFaults ( )
	{
	  // Integer division sets the record count. The table holds 220 strings, so 220 / 5 gives 44
	  // records. A table of 222 strings would still give 44, and the last two strings would be
	  // silently ignored. This line also needs fault_info to be set already: if it were still null
	  // during class initialization, reading .length would throw NullPointerException.
	  FaultDb [ ] faults = new FaultDb [ ( fault_info.length / 5 ) ];
	  // Built once before the loop, so every FaultDb.ID in the result holds the same ID object
	  // instead of one new object per fault.
	  EcuDb.ID ecuID = createEcuDbID ( );
	  // Record k occupies indices 5k to 5k+4. For k = 2 these are indices 10 to 14: "104",
	  // "FC104_LMU_NOT_REPORTING", "LMU ID", "0", and the HTML description.
	  for ( int k = 0; k < faults.length; k++ )
	  {
	    // Field 0 is parsed as an int twice, once for the FaultDb.ID key and once as a separate
	    // argument. Fields 1, 2 and 4 are passed as strings, and field 3 is parsed as a float. For
	    // k = 2 the result has code 104 in both places, name FC104_LMU_NOT_REPORTING, label "LMU
	    // ID", float 0.0 and the description text. A non-numeric field 0 or 3 throws
	    // NumberFormatException, and no record is skipped.
	    faults [ k ] = new FaultDb ( new FaultDb.ID ( ecuID, Integer.parseInt ( fault_info [ ( 5 * k ) + 0 ] ) ), Integer.parseInt ( fault_info [ ( 5 * k ) + 0 ] ), fault_info [ ( 5 * k ) + 1 ], fault_info [ ( 5 * k ) + 2 ], Float.parseFloat ( fault_info [ ( 5 * k ) + 3 ] ), fault_info [ ( 5 * k ) + 4 ] );
	  }
	  // Nothing here checks for duplicate codes or for the order of codes; the array simply
	  // mirrors fault_info record by record.
	  return ( faults );
	}



	/**
	 * Returns a new array of DataItemDb on every call. Four constructor forms appear. Integer
	 * items take id, name, element count, embedded type, physical type, units and two flags. Float
	 * items add a float factor and an int before the units. Array items can add, right after the
	 * count, the name of another item in this list. Element counts other than 1 appear on the
	 * INTEGER_ARRAY and FLOAT_ARRAY items, such as 192 for LMU_Configuration and 44 for the
	 * fault_* arrays.
	 */
	public static DataItemDb [ ] createDataItems ( )
	{
	  // IDs run in hex from 1 upward in list order. The fault_counter, fault_parameter,
	  // fault_state and fault_timer arrays each hold 44 elements, the same as the number of
	  // records fault_info yields, and they are the only items with the last flag true. The
	  // strings "C_Number_of_Cell_Groups" and "C_Number_of_Temp_Sensors" equal the names of items
	  // 0x6e and 0x70, so renaming those items leaves the array entries that quote them naming
	  // nothing in this list. Most float factors are binary fractions, for example 0.015625 =
	  // 1/64, 0.00390625 = 1/256, 0.0078125 = 1/128, 0.0625 = 1/16 and 0.125 = 1/8. Others are
	  // decimal approximations cast to float: 0.00012207031 ≈ 1/8192, 0.000061035156 ≈ 1/16384,
	  // 0.000030517578 ≈ 1/32768 and 9.536743E-7 ≈ 1/1048576. The values 0.1 and 0.0016 are not
	  // binary fractions.
	  return ( new DataItemDb [ ] {
	    new DataItemDb ( 1, "C_Service_Tool_AppDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 2, "C_Service_Tool_EcuDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 3, "C_Service_Tool_FlashDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 4, "C_Service_Tool_BuildTypeDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 5, "C_Fire_Suppression_Alarm_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 6, "C_Fire_Suppression_Supervisory_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 7, "C_Fire_Suppression_Trouble_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 8, "Fire_Suppression_Alarm_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 9, "Fire_Suppression_Supervisory_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0xa, "Fire_Suppression_Trouble_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0xb, "C_Num_Controllers", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0xc, "HVAC_Actual_Air_Humidity_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.00390625, 1, "%", false, false ),
	   	new DataItemDb ( 0xd, "HVAC_Actual_Air_Humidity_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.00390625, 1, "%", false, false ),
	   	new DataItemDb ( 0xe, "HVAC_Actual_Air_Temperature_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.015625, 1, "deg C", false, false ),
	   	new DataItemDb ( 0xf, "HVAC_Actual_Air_Temperature_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.015625, 1, "deg C", false, false ),
	   	new DataItemDb ( 0x10, "HVAC_Alarm_Reset", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x11, "HVAC_Comm_Status_Unit1", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x12, "HVAC_Comm_Status_Unit2", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x13, "HVAC_Common_Alarm_Unit1", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x14, "HVAC_Common_Alarm_Unit2", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x15, "HVAC_Communication_Counter_Unit1", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x16, "HVAC_Communication_Counter_Unit2", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x17, "HVAC_Humidity_Setpoint_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.00390625, 1, "%", false, false ),
	   	new DataItemDb ( 0x18, "HVAC_Humidity_Setpoint_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.00390625, 1, "%", false, false ),
	   	new DataItemDb ( 0x19, "HVAC_On_Unit1", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x1a, "HVAC_On_Unit2", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x1b, "HVAC_Temperature_Setpoint_Auto_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.015625, 1, "deg C", false, false ),
	   	new DataItemDb ( 0x1c, "HVAC_Temperature_Setpoint_Auto_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.015625, 1, "deg C", false, false ),
	   	new DataItemDb ( 0x1d, "HVAC_Temperature_Setpoint_Final_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.015625, 1, "deg C", false, false ),
	   	new DataItemDb ( 0x1e, "HVAC_Temperature_Setpoint_Final_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.015625, 1, "deg C", false, false ),
	   	new DataItemDb ( 0x1f, "HVAC_Temperature_Setpoint_Override_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.015625, 1, "deg C", false, false ),
	   	new DataItemDb ( 0x20, "HVAC_Temperature_Setpoint_Override_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.015625, 1, "deg C", false, false ),
	   	new DataItemDb ( 0x21, "Temp_Setpoint_Mode_Unit1", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x22, "Temp_Setpoint_Mode_Unit2", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x23, "C_Facility_Door_1_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x24, "Intrusion_Detection_Door_1_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x25, "Allowed_Op_Mode_PM_HMI", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x26, "BMS_P_Charge_Limit_Mgmt", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.0078125, 0, "kW", false, false ),
	   	new DataItemDb ( 0x27, "C_UPS_Low_Battery_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x28, "C_UPS_On_Battery_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x29, "UPS_Low_Battery_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x2a, "UPS_On_Battery_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x2b, "APP_External_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x2c, "Bios_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x2d, "CPU_Utilization", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, ( float ) 0.1, 1, "%", false, false ),
	   	new DataItemDb ( 0x2e, "LMU_Configuration", 192, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false ),
	   	new DataItemDb ( 0x2f, "MCU_Boot_Loader_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x30, "MCU_Discrete_Input_State_Bit_Map", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x31, "MCU_Hardware_Part_Number", 1, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x32, "MCU_Hardware_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x33, "MCU_Production_Date", 3, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false ),
	   	new DataItemDb ( 0x34, "MCU_Serial_Number", 5, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false ),
	   	new DataItemDb ( 0x35, "Max_CAN_Time_Cumulative", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, ( float ) 0.0016, 1, "ms", false, false ),
	   	new DataItemDb ( 0x36, "Max_CAN_Time_One_Sec", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, ( float ) 0.0016, 1, "ms", false, false ),
	   	new DataItemDb ( 0x37, "Max_Frame_Index_Cumulative", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "frame", false, false ),
	   	new DataItemDb ( 0x38, "Max_Frame_Index_One_Sec", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "frame", false, false ),
	   	new DataItemDb ( 0x39, "Max_Frame_Time_Cumulative", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, ( float ) 0.0016, 1, "ms", false, false ),
	   	new DataItemDb ( 0x3a, "Max_Frame_Time_One_Sec", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, ( float ) 0.0016, 1, "ms", false, false ),
	   	new DataItemDb ( 0x3b, "SVC_Tool_Enter_Boot", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x3c, "SVC_Tool_Notify_LMU_Config_Changed", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x3d, "ICAN_Init_Count", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x3e, "CAN_Init_Count", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x3f, "User_command_reset_Ah_meter", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x40, "C_cg_Temperature_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.015625, 1, "deg C", false, false ),
	   	new DataItemDb ( 0x41, "C_cg_Temperature_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.015625, 1, "deg C", false, false ),
	   	new DataItemDb ( 0x42, "C_cg_Temperature_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.015625, 1, "deg C", false, false ),
	   	new DataItemDb ( 0x43, "C_cg_Temperature_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.015625, 1, "deg C", false, false ),
	   	new DataItemDb ( 0x44, "C_cg_Voltage_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.00012207031, 3, "volts", false, false ),
	   	new DataItemDb ( 0x45, "C_cg_Voltage_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.00012207031, 3, "volts", false, false ),
	   	new DataItemDb ( 0x46, "C_cg_Voltage_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.00012207031, 3, "volts", false, false ),
	   	new DataItemDb ( 0x47, "C_cg_Voltage_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.00012207031, 3, "volts", false, false ),
	   	new DataItemDb ( 0x48, "L_cg_average", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, ( float ) 0.0625, 3, "Ah", true, false ),
	   	new DataItemDb ( 0x49, "L_cg_vector", 416, "C_Number_of_Cell_Groups", EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", true, false ),
	   	new DataItemDb ( 0x4a, "CELL0_R0", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, ( float ) 9.536743E-7, 10, "n/a", false, false ),
	   	new DataItemDb ( 0x4b, "CELL0_V_R0", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, ( float ) 0.00012207031, 10, "n/a", false, false ),
	   	new DataItemDb ( 0x4c, "CELL0_V_R0_gain", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, ( float ) 0.000061035156, 10, "n/a", false, false ),
	   	new DataItemDb ( 0x4d, "CELL0_V_Tau", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, ( float ) 0.00012207031, 10, "n/a", false, false ),
	   	new DataItemDb ( 0x4e, "CELL0_Vc_err", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, ( float ) 0.00012207031, 10, "n/a", false, false ),
	   	new DataItemDb ( 0x4f, "CELL0_ddv", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, ( float ) 9.536743E-7, 10, "n/a", false, false ),
	   	new DataItemDb ( 0x50, "LOG_Min_Charge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, ( float ) 0.0625, 10, "n/a", false, false ),
	   	new DataItemDb ( 0x51, "LOG_Min_Discharge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, ( float ) 0.0625, 10, "n/a", false, false ),
	   	new DataItemDb ( 0x52, "LOG_Cap_Target", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, ( float ) 0.0625, 10, "n/a", false, false ),
	   	new DataItemDb ( 0x53, "LOG_Capacity_CG", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, ( float ) 0.0625, 10, "n/a", false, false ),
	   	new DataItemDb ( 0x54, "APP_Commanded_Charge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.125, 0, "Amps", false, false ),
	   	new DataItemDb ( 0x55, "APP_Commanded_Discharge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.125, 0, "Amps", false, false ),
	   	new DataItemDb ( 0x56, "Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, ( float ) 0.125, 1, "Ah", true, false ),
	   	new DataItemDb ( 0x57, "Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, ( float ) 0.125, 1, "Ah", true, false ),
	   	new DataItemDb ( 0x58, "CORE_SOC_cg", 416, "C_Number_of_Cell_Groups", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, ( float ) 0.000061035156, 3, "ratio", false, false ),
	   	new DataItemDb ( 0x59, "CORE_Tmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.015625, 1, "deg C", false, false ),
	   	new DataItemDb ( 0x5a, "CORE_Tmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.015625, 1, "deg C", false, false ),
	   	new DataItemDb ( 0x5b, "CORE_Vmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.00012207031, 3, "volts", false, false ),
	   	new DataItemDb ( 0x5c, "CORE_Vmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.00012207031, 3, "volts", false, false ),
	   	new DataItemDb ( 0x5d, "CORE_pack_Capacity", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.0625, 1, "Amp-hours", false, false ),
	   	new DataItemDb ( 0x5e, "CORE_pack_SOC", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.000061035156, 1, "ratio", false, false ),
	   	new DataItemDb ( 0x5f, "CORE_pack_SOC_pct", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, ( float ) 0.00390625, 1, "%", false, false ),
	   	new DataItemDb ( 0x60, "CORE_pack_curr_avg", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, ( float ) 0.125, 1, "amps", false, false ),
	   	new DataItemDb ( 0x61, "CORE_pack_power_kw", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, ( float ) 0.0078125, 1, "kW", false, false ),
	   	new DataItemDb ( 0x62, "CORE_pack_volt", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, ( float ) 0.0625, 1, "volts", false, false ),
	   	new DataItemDb ( 0x63, "Lifetime_Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, ( float ) 0.125, 1, "Ah", true, false ),
	   	new DataItemDb ( 0x64, "Lifetime_Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, ( float ) 0.125, 1, "Ah", true, false ),
	   	new DataItemDb ( 0x65, "NV_CLI_cg", 416, EmbeddedDataType.FLOAT, PhysicalDataType.FLOAT_ARRAY, ( float ) 1.0, 7, "n/a", true, false ),
	   	new DataItemDb ( 0x66, "Tmax_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x67, "Tmin_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x68, "Vmax_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x69, "Vmin_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x6a, "C_Cell_Capacity_Ah", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Ah", false, false ),
	   	new DataItemDb ( 0x6b, "C_Number_Cell_Groups_per_LRU", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cell Groups / LRU", false, false ),
	   	new DataItemDb ( 0x6c, "C_Number_Cells_per_CellGroup", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cells / Cell Group", false, false ),
	   	new DataItemDb ( 0x6d, "C_Number_Zones_per_LRU", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Zones / LRU", false, false ),
	   	new DataItemDb ( 0x6e, "C_Number_of_Cell_Groups", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cell Groups", false, false ),
	   	new DataItemDb ( 0x6f, "C_Number_of_Cell_Groups_per_LMU", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "Cell Groups", false, false ),
	   	new DataItemDb ( 0x70, "C_Number_of_Temp_Sensors", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Temp Sensors", false, false ),
	   	new DataItemDb ( 0x71, "C_Number_of_Temp_Sensors_per_LMU", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "Temp Sensors", false, false ),
	   	new DataItemDb ( 0x72, "C_Max_Number_of_LRUs", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x73, "C_Mid_Pack_Contactor_Enable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x74, "C_Mid_Pack_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x75, "BMS_Main_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x76, "BMS_Main_Contactor_State_Actual", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x77, "BMS_Main_Neg_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x78, "BMS_Main_Neg_Contactor_State_Actual", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x79, "BMS_Mid_Pack_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x7a, "BMS_PC_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x7b, "Contactor_Command_Bitmap", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x7c, "Contactor_Status_Bitmap", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x7d, "C_Fan1_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x7e, "C_Fan1_Off_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.015625, 1, "deg C", false, false ),
	   	new DataItemDb ( 0x7f, "C_Fan1_On_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.015625, 1, "deg C", false, false ),
	   	new DataItemDb ( 0x80, "C_Fan2_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x81, "C_Fan2_Off_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.015625, 1, "deg C", false, false ),
	   	new DataItemDb ( 0x82, "C_Fan2_On_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, ( float ) 0.015625, 1, "deg C", false, false ),
	   	new DataItemDb ( 0x83, "C_Fan_Control_Enable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x84, "Fan_1_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x85, "Fan_2_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x86, "User_Fan_1_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x87, "User_Fan_2_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x88, "C_Isolation_Detector_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x89, "Isolation_Fault_Status", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x8a, "C_Isolation_Fault_Status_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x8b, "Svc_Tool_Save_Nonvolatiles", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x8c, "User_command_reset_faults", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x8d, "fault_counter", 44, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true ),
	   	new DataItemDb ( 0x8e, "fault_parameter", 44, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true ),
	   	new DataItemDb ( 0x8f, "fault_state", 44, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true ),
	   	new DataItemDb ( 0x90, "fault_timer", 44, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true ),
	   	new DataItemDb ( 0x91, "CORE_Flash_File_CRC", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x92, "Fault_Accommodation", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "null", false, false ),
	   	new DataItemDb ( 0x93, "C_Current_Sensor_Config", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x94, "C_Current_Sensor_Field_Calibratable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x95, "Current_Slope_01", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, ( float ) 0.000030517578, 7, "amps/count", true, false ),
	   	new DataItemDb ( 0x96, "Current_Slope_02", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, ( float ) 0.000030517578, 7, "amps/count", true, false ),
	   	new DataItemDb ( 0x97, "MCU_Current_Sensor_ADC_Counts_01", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts", false, false ),
	   	new DataItemDb ( 0x98, "MCU_Current_Sensor_ADC_Counts_02", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts", false, false ),
	   	new DataItemDb ( 0x99, "User_Current_Sensor_override", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x9a, "BMU_Power_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x9b, "BMU_Power_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x9c, "HVU_state", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0x9d, "LMU_Temp_meas", 104, "C_Number_of_Temp_Sensors", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, ( float ) 0.015625, 1, "deg C", false, false ),
	   	new DataItemDb ( 0x9e, "LMU_Volt_cg", 416, "C_Number_of_Cell_Groups", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, ( float ) 0.00012207031, 3, "volts", false, false ),
	   	new DataItemDb ( 0x9f, "MCU_Discrete_Out_Command_Bit_Map", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false ),
	   	new DataItemDb ( 0xa0, "MCU_High_Isolated_Voltage_01", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, ( float ) 0.0625, 1, "volts", false, false ),
	   	new DataItemDb ( 0xa1, "MCU_High_Isolated_Voltage_02", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, ( float ) 0.0625, 1, "volts", false, false ), } );
	}



	/**
	 * Flat table read only by createFaults, laid out as five strings per fault: numeric code,
	 * symbolic name, parameter label (empty in some records), a numeric string parsed as float
	 * ("0" in every record here), and an HTML description. The length must stay a multiple of
	 * five; otherwise every later record shifts and parsing a name as a number throws. Codes
	 * ascend from 101 to 162 with gaps, and the table yields 44 records.
	 */
	private static final String [ ] fault_info = {
	  "101", "FC101_EXTERNAL_ESTOP_FAULT", "", "0", "<HTML><CENTER>The application has requested an emergency-stop.</CENTER></HTML>",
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
	  "118", "FC118_FIRE_SYSTEM_FAILURE", "Code", "0", "<HTML><CENTER>The Fire Suppression System reports equipment malfunction or low CO2.</CENTER></HTML>",
	  "119", "FC119_HVAC_ALARM", "unit#", "0", "<HTML><CENTER>The HVAC system has an alarm.</CENTER></HTML>",
	  "120", "FC120_DOOR_AJAR", "", "0", "<HTML><CENTER>At least one of the battery container doors is open.</CENTER></HTML>",
	  "121", "FC121_HVAC_COMM_TIMEOUT", "unit#", "0", "<HTML><CENTER>Communication is lost between the BMS and the HVAC system.  This is typically over MODBUS RS-485.</CENTER></HTML>",
	  "122", "FC122_DISCONNECT_TOO_SLOW", "", "0", "<HTML></CENTER>The BMS attempted a normal disconnect sequence, but current didn't go to zero as fast as required.</CENTER</HTML>",
	  "125", "FC125_UPS_LOW_BATTERY", "", "0", "<HTML><CENTER>The UPS which powers the BMS electronics is reporting a low battery.</CENTER></HTML>",
	  "126", "FC126_UPS_ON_BATTERY", "", "0", "<HTML><CENTER>The UPS is operating on battery power.",
	  "127", "FC127_FIRE_ALARM", "Code", "0", "<HTML><CENTER>The Fire Suppression System reports a smoke detector has tripped an alarm.</CENTER></HTML>",
	  "128", "FC128_CURRENT_SENSOR_LARGE_OFFSET", "Sensor", "0", "<HTML> <CENTER>The current sensor has a offset that is larger than normal range.</CENTER></HTML>",
	  "129", "FC129_APP_NOT_RESPONDING", "Response error ID", "0", "<HTML><CENTER>The application control unit is not responding to a request from the BMS. The fault parameter indicates which kind of response problem is occuring:<BR></CENTER>Response Type(1) <I>Application did not go offline</I></HTML>",
	  "132", "FC132_HVAC_INACTIVE", "unit #", "0", "<HTML><CENTER>At least one HVAC unit reports that its status is INACTIVE.</CENTER></HTML>",
	  "137", "FC137_MCU_TEMP_BELOW_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is below the normal operating range.</CENTER></HTML>",
	  "138", "FC138_MCU_TEMP_FAR_BELOW_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is far below the normal operating range.</CENTER></HTML>",
	  "139", "FC139_MCU_TEMP_ABOVE_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is above the normal operating range.</CENTER></HTML>",
	  "140", "FC140_MCU_TEMP_FAR_ABOVE_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is far above the normal operating range.</CENTER></HTML>",
	  "142", "FC142_LMU_HW_OVERTEMP", "LMU ID", "0", "<HTML><CENTER>The internal temperature of one or more of the LMUs is above the normal operating range.</CENTER></HTML>",
	  "143", "FC143_PACK_OUT_OF_BALANCE", "Low Cell group ID", "0", "<HTML><CENTER>The state-of-charge difference between the most charged and least charged cell-groups is too high.</CENTER></HTML>",
	  "150", "FC150_PACK_CURRENT_SENSOR_OOR", "", "0", "<HTML><CENTER>A pack current sensor is out-of-range. Typically this indicates the sensor is not properly connected to the BMS.</CENTER></HTML>",
	  "151", "FC151_PACK_CURRENT_SENSOR_PARTIAL_OOR", "Sensor", "0", "<HTML><CENTER>In the case of a dual-pickup current sensor, one of the two sensor pickups is out-of-range (most likely disconnected from the BMS), but the other is operating in range.</CENTER></HTML>",
	  "152", "FC152_PACK_VOLTAGE_SENSOR_OOR", "", "0", "<HTML><CENTER>The pack voltage sense input is out-of-range. Typically this occurs if the wiring harness is not connected.</CENTER></HTML>",
	  "153", "FC153_CURRENT_SENSOR_MISMATCH", "", "0", "<HTML><CENTER>In a dual-sensor configuration, the currents reported by the two current sensors are mismatched.</CENTER></HTML>",
	  "154", "FC154_MCU_HW_FAILURE", "MCU_HW_failure ID", "0", "<HTML><CENTER>The MCU hardware has failed.<BR></CENTER>Failure Type(0) <I>EEPROM ACK failure</I>, Failure Type(1) <I>EEPROM comm failure</I>, Failure Type(2) <I>Supply comm failure</I>, Failure Type(3) <I>AN1 comm failure</I>, Failure Type(4) <I>AN2 comm failure</I>, Failure Type(5) <I>MCU internal temp sensor failure</I>, Failure Type(6) <I>Current sensor 1 failure</I>, Failure Type(7) <I>Current sensor 2 failure</I></HTML>",
	  "155", "FC155_MCU_SUPPLY_VOLTAGE_ABOVE_NORMAL_RANGE", "", "0", "<HTML><CENTER>The power supply voltage to the MCU is above the normal operating range.</CENTER></HTML>",
	  "156", "FC156_MCU_SUPPLY_VOLTAGE_FAR_ABOVE_NORMAL_RANGE", "", "0", "<HTML><CENTER>The power supply voltage to the MCU is far above the normal operating range.</CENTER></HTML>",
	  "157", "FC157_MCU_SUPPLY_VOLTAGE_BELOW_NORMAL_RANGE", "", "0", "<HTML><CENTER>The power supply voltage to the MCU is below the normal operating range.</CENTER></HTML>",
	  "158", "FC158_MCU_SUPPLY_VOLTAGE_FAR_BELOW_NORMAL_RANGE", "", "0", "<HTML><CENTER>The power supply voltage to the MCU is far below the normal operating range.</CENTER></HTML>",
	  "159", "FC159_TEMPERATURE_SENSOR_OOR", "Zone", "0", "<HTML><CENTER>One or more of the battery temperature sense inputs is out of range. Typically this indicates the temperature sensor is not connected to the BMS.</CENTER></HTML>",
	  "160", "FC160_CONFIGURATION_ERROR", "Config error ID", "0", "<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of configuration problem is occuring:<BR></CENTER>Config Type(0) <I>LMU version mismatch</I>, Config Type(1) <I>Number of cell groups mismatch</I>, Config Type(2) <I>Number of temperature sensors mismatch</I>, Config Type(3) <I>Contactor config mismatch</I>, Config Type(4) <I>Incompatible software version</I>, Config Type(5) <I>Incompatible BMU interface version</I>, Config Type(6) <I>Incompatible APP interface version</I>, Config Type(7) <I>Unconfigured LMU</I>, Config Type(8) <I>Incompatible BMU build ID</I>, Config Type(9) <I>Multi-String Identity</I>, Config Type(10) <I>Number of cell groups per LMU mismatch</I>, Config Type(11) <I>Number of temperature sensors per LMU mismatch</I>, Config Type(12) <I>BMU CAN Address</I></HTML>",
	  "161", "FC161_EXTERNAL_ISOLATION_DETECTOR", "", "0", "<HTML><CENTER>An input from an external isolation fault sensor indicates there is insufficient resistance between the battery and ground.</CENTER></HTML>",
	  "162", "FC162_LMU_HW_FAILURE", "LMU", "0", "<HTML><CENTER>One or more slaves have internal failures.</CENTER></HTML>",
	   };

	// Must stay after fault_info so the table is initialized before the constructor reads it
	static public EcuDb _SINGLETON = new ALTI_ESS_CP_V3_005 ( );
}
