/*
 * Describes one ECU build for the service tool as a fixed database. The constructor gathers an ID,
 * screen and panel view lists, fault definitions and data item definitions, and hands them with
 * fixed sizing numbers and a name to EcuDb. Screens and panels are named by fully qualified
 * class-name strings. Faults are parsed from the flat fault_info string table, five strings per
 * fault, and data items are listed inline with numbers 1 to 47. A single instance is created
 * during static initialization and returned by getInstance; creating it needs fault_info to be
 * initialized first.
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
 * The private constructor and the public static _SINGLETON field mean instances come only from
 * class initialization, once per class loader. The static create methods stay public and build
 * fresh arrays on every call, so callers can get the definitions without going through the
 * singleton.
 */
public class AES_CP_m_010 extends EcuDb {
	
	/**
	 * Returns the instance built when the class was initialized rather than creating one lazily,
	 * so the first call triggers the whole construction, including parsing every fault record.
	 */
	public static EcuDb getInstance() {
		return _SINGLETON;
	}
	
	/**
	 * Runs once, from the _SINGLETON initializer. Arrays.asList wraps each freshly built array as
	 * a fixed-size list backed by that array, keeping the element order of the create methods.
	 */
	private AES_CP_m_010() {
		// createFaults reads the static fault_info table, so this constructor can only succeed
		// after that field's initializer has run; see the placement of _SINGLETON.
		super(
			createEcuDbID(),
			Arrays.asList(createScreens()),
			Arrays.asList(createPanels()),
			Arrays.asList(createFaults()),
			Arrays.asList(createDataItems()),
			16, 384, 24, 96, 1,
			"SuperModule"
		);
	}
	
	/**
	 * Builds a new ID from the build type and the number 10 on every call. createFaults calls it
	 * again instead of reusing the constructor's ID, so both carry the same build type and number
	 * but are separate objects.
	 */
	public static EcuDb.ID createEcuDbID() {
		return new EcuDb.ID(BuildTypes.AES_CP_m, 10 );
	}
	
	/**
	 * Six screen views, each named by a class-name string with a null third argument. Their order
	 * here is the order of the list passed to EcuDb.
	 */
	public static View[] createScreens() {
		return new View[] {
			new View( ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen", null ),
			new View( ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null ),
			new View( ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null ),
			new View( ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen", null ),
			new View( ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null ),
			new View( ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen", null )
		};
	}
	
/**
 * Nine panel views built the same way as the screens, with PANEL_TYPE instead of SCREEN_TYPE. All
 * nine constructors sit on one source line, separated by tabs.
 */
public static View[] createPanels() {
	return new View[] {
		new View( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.ExternalContactorPanel", null ),		new View( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null ),		new View( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null ),		new View( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel2", null ),		new View( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel", null ),		new View( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null ),		new View( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null ),		new View( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CurrentSensorPanel", null ),		new View( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.MCUPowerOutputPanel", null )	};
	}
	
	/**
	 * Turns the flat fault_info table into FaultDb objects, reading each record as code, name,
	 * parameter label, a float, and HTML description text. The table holds 170 strings, so 170 / 5
	 * gives 34 faults. That matches the 34 elements of the fault_counter, fault_parameter,
	 * fault_state and fault_timer data items. Integer division drops an incomplete trailing record
	 * instead of failing on it.
	 */
	public static FaultDb[] createFaults() {
		FaultDb[] faults = new FaultDb[ fault_info.length / 5 ];
		// Fetched once before the loop, so every fault in this array shares one ID object.
		EcuDb.ID ecuID = createEcuDbID();
		for (int k = 0; k < faults.length; k++) {
			// Record k starts at index 5*k. For k = 2 that is indices 10 to 14, giving code 104,
			// name FC104_LMU_NOT_REPORTING_FAULT, label LMU, float 0.0 and the description. The
			// code string is parsed twice, once for the FaultDb.ID and once as a plain int. A
			// non-numeric code or float field throws NumberFormatException, which inside class
			// initialization surfaces as ExceptionInInitializerError.
			faults[k] = new FaultDb(
				new FaultDb.ID( ecuID, Integer.parseInt( fault_info[(5*k)+0] ) ),
				Integer.parseInt(   fault_info[(5*k)+0] ),
								fault_info[(5*k)+1],
								fault_info[(5*k)+2],
				Float.parseFloat(   fault_info[(5*k)+3] ),
								fault_info[(5*k)+4]
			);
		}
		return( faults );
	}
	
	/**
	 * Defines the 47 data items. Scalar items pass a count of 1, while array items pass 384
	 * (CORE_Temp_cg, LMU_Volt_cg) or 34 (the four fault_ arrays) together with an _ARRAY physical
	 * type. Items whose physical type is FLOAT use the longer constructor, with a float and an int
	 * after the physical type. The floats are powers of two, for example 0.125 = 1/8, 0.015625 =
	 * 1/64, 0.00012207031 ≈ 1/8192 and 3.0517578e-05 ≈ 1/32768. The int is 3 beside 1/8192, 0 for
	 * Current_Slope and 1 elsewhere.
	 */
	public static DataItemDb[] createDataItems() {
		// The first argument runs from 1 to 47 without gaps, so each item's number equals its
		// array index plus one. Inserting an entry in the middle would break that correspondence
		// unless every later number is shifted too.
		DataItemDb[] dataItems = new DataItemDb[] {
				new DataItemDb(    1, "C_Service_Tool_AppDb_ID",    1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""    ),
				new DataItemDb(    2, "C_Service_Tool_EcuDb_ID",    1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""    ),
				new DataItemDb(    3, "C_Service_Tool_FlashDb_ID",    1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""    ),
				new DataItemDb(    4, "C_Service_Tool_BuildTypeDb_ID",    1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""    ),
				new DataItemDb(    5, "APP_Commanded_Charge_Current_Limit",    1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,
	0.125f, 1,	""    ),
				new DataItemDb(    6, "APP_Commanded_Discharge_Current_Limit",    1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,
	0.125f, 1,	""    ),
				new DataItemDb(    7, "APP_External_Contactor_State",    1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""    ),
				new DataItemDb(    8, "C_cg_Temperature_Extreme_LL",    1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,
	0.015625f, 1,	""    ),
				new DataItemDb(    9, "C_cg_Temperature_Extreme_UL",    1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,
	0.015625f, 1,	""    ),
				new DataItemDb(   10, "C_cg_Temperature_Normal_LL",    1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,
	0.015625f, 1,	""    ),
				new DataItemDb(   11, "C_cg_Temperature_Normal_UL",    1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,
	0.015625f, 1,	""    ),
				new DataItemDb(   12, "C_cg_Voltage_Extreme_LL",    1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,
	0.00012207031f, 3,	""    ),
				new DataItemDb(   13, "C_cg_Voltage_Extreme_UL",    1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,
	0.00012207031f, 3,	""    ),
				new DataItemDb(   14, "C_cg_Voltage_Normal_LL",    1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,
	0.00012207031f, 3,	""    ),
				new DataItemDb(   15, "C_cg_Voltage_Normal_UL",    1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,
	0.00012207031f, 3,	""    ),
				new DataItemDb(   16, "Svc_Tool_Save_Nonvolatiles",    1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""    ),
				new DataItemDb(   17, "CORE_Temp_cg",  384, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY,
	0.015625f, 1,	""    ),
				new DataItemDb(   18, "CORE_Tmax",    1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,
	0.015625f, 1,	""    ),
				new DataItemDb(   19, "CORE_Tmin",    1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,
	0.015625f, 1,	""    ),
				new DataItemDb(   20, "CORE_Vmax",    1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,
	0.00012207031f, 3,	""    ),
				new DataItemDb(   21, "CORE_Vmin",    1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,
	0.00012207031f, 3,	""    ),
				new DataItemDb(   22, "CORE_pack_SOC_pct",    1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT,
	0.001953125f, 1,	""    ),
				new DataItemDb(   23, "CORE_pack_curr_avg",    1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,
	0.125f, 1,	""    ),
				new DataItemDb(   24, "Tmax_ID",    1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""    ),
				new DataItemDb(   25, "Tmin_ID",    1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""    ),
				new DataItemDb(   26, "Vmax_ID",    1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""    ),
				new DataItemDb(   27, "Vmin_ID",    1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""    ),
				new DataItemDb(   28, "C_Number_of_Cell_Groups",    1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""    ),
				new DataItemDb(   29, "C_Number_of_Temp_Sensors",    1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""    ),
				new DataItemDb(   30, "Fan_1_RealWorld_Output",    1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""    ),
				new DataItemDb(   31, "Fan_2_RealWorld_Output",    1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""    ),
				new DataItemDb(   32, "User_Fan_1_override",    1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, ""    ),
				new DataItemDb(   33, "User_Fan_2_override",    1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, ""    ),
				new DataItemDb(   34, "User_command_reset_faults",    1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""    ),
				new DataItemDb(   35, "fault_counter",   34, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, ""    ),
				new DataItemDb(   36, "fault_parameter",   34, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, ""    ),
				new DataItemDb(   37, "fault_state",   34, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, ""    ),
				new DataItemDb(   38, "fault_timer",   34, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER_ARRAY, ""    ),
				new DataItemDb(   39, "Fault_Accommodation",    1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""    ),
				new DataItemDb(   40, "Current_Slope",    1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT,
	3.0517578e-05f, 0,	""    ),
				new DataItemDb(   41, "Pack_Current_Raw_Counts",    1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, ""    ),
				new DataItemDb(   42, "User_Current_Sensor_override",    1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""    ),
				new DataItemDb(   43, "BMU_Power_RealWorld_Output",    1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""    ),
				new DataItemDb(   44, "BMU_Power_override",    1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, ""    ),
				new DataItemDb(   45, "HVU_pack_volt_meas",    1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,
	0.0625f, 1,	""    ),
				new DataItemDb(   46, "HVU_state",    1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""    ),
				new DataItemDb(   47, "LMU_Volt_cg",  384, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY,
	0.00012207031f, 3,	""    ),
			};
		return( dataItems);
	}
	
	/**
	 * Five strings per fault: numeric code, name, parameter label, a float field that createFaults
	 * parses, and HTML description. The label is empty when the fault has none and is otherwise a
	 * word such as LMU, Zone or ID. The float field is "0" in every entry. Codes ascend but are
	 * not contiguous; for example they jump from 117 to 133. The trailing comma after the last
	 * entry adds no element, so the length stays 170, a multiple of five. Adding or removing a
	 * single string shifts every later record out of alignment.
	 */
	private static final String fault_info[] = {
		"102",
		"FC102_COMM_TIMEOUT_BAT_BUS_FAULT",
		"",
		"0",
		"<HTML> <CENTER>Lost communication with LMUs and other devices in the BMS.",
		"103",
		"FC103_COMM_TIMEOUT_APP_BUS_FAULT",
		"",
		"0",
		"<HTML> <CENTER>Lost communication with Application electronics.",
		"104",
		"FC104_LMU_NOT_REPORTING_FAULT",
		"LMU",
		"0",
		"<HTML> <CENTER>Lost communication with the specified LMU.",
		"105",
		"FC105_PACK_VOLTAGE_MISMATCH_FAULT",
		"",
		"0",
		"<HTML> <CENTER>Reported pack voltage differs significantly from the sum of the cell group voltages.",
		"106",
		"FC106_CELL_TEMPERATURE_ABOVE_NORMAL_RANGE_FAULT",
		"Zone",
		"0",
		"<HTML> <CENTER>The specified temperature sensor is reading above normal battery operating range.",
		"107",
		"FC107_CELL_TEMPERATURE_BELOW_NORMAL_RANGE_FAULT",
		"Zone",
		"0",
		"<HTML> <CENTER>The specified temperature sensor is reading below normal battery operating range.",
		"108",
		"FC108_CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE_FAULT",
		"Zone",
		"0",
		"<HTML> <CENTER>The specified temperature sensor is reading above a shutdown threshold.",
		"109",
		"FC109_CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE_FAULT",
		"Zone",
		"0",
		"<HTML> <CENTER>The specified temperature sensor is reading below a shutdown threshold.",
		"110",
		"FC110_CELL_VOLTAGE_ABOVE_NORMAL_RANGE_FAULT",
		"ID",
		"0",
		"<HTML> <CENTER>The specified cell voltage sensor is reading above normal battery operating range.",
		"111",
		"FC111_CELL_VOLTAGE_BELOW_NORMAL_RANGE_FAULT",
		"ID",
		"0",
		"<HTML> <CENTER>The specified cell voltage sensor is reading below normal battery operating range.",
		"112",
		"FC112_CELL_VOLTAGE_FAR_ABOVE_NORMAL_RANGE_FAULT",
		"ID",
		"0",
		"<HTML> <CENTER>The specified cell voltage sensor is reading above a shutdown threshold.",
		"113",
		"FC113_CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE_FAULT",
		"ID",
		"0",
		"<HTML> <CENTER>The specified cell voltage sensor is reading below a shutdown threshold.",
		"114",
		"FC114_MCU_SUPPLY_OUTPUT_OVERLOAD_FAULT",
		"",
		"0",
		"<HTML> <CENTER>The power supply in the master previously had shutdown due to overload or short circuit.",
		"115",
		"FC115_CELL_VOLTAGE_SENSOR_OOR_FAULT",
		"ID",
		"0",
		"<HTML> <CENTER>Cell voltage sensor is reporting out of range.",
		"116",
		"FC116_CHARGE_CURRENT_ABOVE_CMD_LIMIT_FAULT",
		"",
		"0",
		"<HTML> <CENTER>The pack current sensor is reading a charge current above normal battery operating range.",
		"117",
		"FC117_CHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT_FAULT",
		"",
		"0",
		"<HTML> <CENTER>The pack current sensor is reading a charge current above a shutdown threshold.",
		"133",
		"FC133_DISCHARGE_CURRENT_ABOVE_CMD_LIMIT_FAULT",
		"",
		"0",
		"<HTML> <CENTER>The pack current sensor is reading a discharge current above normal battery operating range.",
		"134",
		"FC134_DISCHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT_FAULT",
		"",
		"0",
		"<HTML> <CENTER>The pack current sensor is reading a discharge current above a shutown threshold. ",
		"137",
		"FC137_MCU_TEMP_BELOW_NORMAL_RANGE_FAULT",
		"",
		"0",
		"<HTML> <CENTER>The MCU temperature sensor is reading below normal battery operating range.",
		"138",
		"FC138_MCU_TEMP_FAR_BELOW_NORMAL_RANGE_FAULT",
		"",
		"0",
		"<HTML> <CENTER>The MCU temperature sensor is reading below a shutdown threshold.",
		"139",
		"FC139_MCU_TEMP_ABOVE_NORMAL_RANGE_FAULT",
		"",
		"0",
		"<HTML> <CENTER>The MCU temperature sensor is reading above normal battery operating range.",
		"140",
		"FC140_MCU_TEMP_FAR_ABOVE_NORMAL_RANGE_FAULT",
		"",
		"0",
		"<HTML> <CENTER>The MCU temperature sensor is reading above a shutdown threshold.",
		"142",
		"FC142_LMU_HW_OVERTEMP_FAULT",
		"LMU",
		"0",
		"<HTML> <CENTER>One or more slaves are reading above normal operating temperature.",
		"150",
		"FC150_PACK_CURRENT_SENSOR_OOR_FAULT",
		"",
		"0",
		"<HTML> <CENTER>Pack current sensor is reporting out of range",
		"152",
		"FC152_PACK_VOLTAGE_SENSOR_OOR_FAULT",
		"",
		"0",
		"<HTML> <CENTER>Pack voltage sensor out of range",
		"154",
		"FC154_MCU_HW_FAILURE_FAULT",
		"Failure Type",
		"0",
		"<HTML> <CENTER>The MCU hardware has failed.<BR></CENTER>Failure Type(0) <I>EEPROM ACK failure</I>, Failure Type(1) <I>EEPROM comm failure</I>, Failure Type(2) <I>Supply comm failure</I>, Failure Type(3) <I>AN1 comm failure</I>, Failure Type(4) <I>AN2 comm failure</I>, Failure Type(5) <I>MCU internal temp sensor failure</I></HTML>",
		"155",
		"FC155_MCU_SUPPLY_VOLTAGE_ABOVE_NORMAL_RANGE_FAULT",
		"",
		"0",
		"<HTML> <CENTER>The MCU supply voltage sensor is reading above normal battery operating range.",
		"156",
		"FC156_MCU_SUPPLY_VOLTAGE_FAR_ABOVE_NORMAL_RANGE_FAULT",
		"",
		"0",
		"<HTML> <CENTER>The MCU supply voltage sensor is reading above a shutdown threshold.",
		"157",
		"FC157_MCU_SUPPLY_VOLTAGE_BELOW_NORMAL_RANGE_FAULT",
		"",
		"0",
		"<HTML> <CENTER>The MCU supply voltage sensor is reading below normal battery operating range.",
		"158",
		"FC158_MCU_SUPPLY_VOLTAGE_FAR_BELOW_NORMAL_RANGE_FAULT",
		"",
		"0",
		"<HTML> <CENTER>The MCU supply voltage sensor is reading below a shutdown threshold.",
		"159",
		"FC159_TEMPERATURE_SENSOR_OOR_FAULT",
		"Zone",
		"0",
		"<HTML> <CENTER>Temperature sensor is reporting out of range.",
		"160",
		"FC160_CONFIGURATION_FAULT",
		"Config Type",
		"0",
		"<HTML> <CENTER>The system is misconfigured:<BR></CENTER>Config Type(0) <I>LMU version mismatch</I>, Config Type(1) <I>Number of cell groups mismatch</I>, Config Type(2) <I>Number of temperature sensors mismatch</I>, Config Type(3) <I>Contactor config mismatch</I>, Config Type(4) <I>Incompatible software version</I>, Config Type(5) <I>Incompatible BMU interface version</I>, Config Type(6) <I>Incompatible APP interface version</I>, Config Type(7) <I>Unconfigured LMU</I></HTML>",
		"161",
		"FC161_EXTERNAL_ISOLATION_DETECTOR_FAULT",
		"",
		"0",
		"<HTML> <CENTER>Isolation resistance fault from reading analog input.",
		"162",
		"FC162_LMU_HW_FAILURE_FAULT",
		"LMU",
		"0",
		"<HTML> <CENTER>One or more slaves have internal failures.",
	};
		
	
	/**
	 * Java runs static initializers in textual order, and the constructor's createFaults call
	 * reads fault_info.length. Placing this line above fault_info would make that read hit null
	 * and fail class initialization with ExceptionInInitializerError.
	 */
	public static EcuDb _SINGLETON = new AES_CP_m_010();
	
}
