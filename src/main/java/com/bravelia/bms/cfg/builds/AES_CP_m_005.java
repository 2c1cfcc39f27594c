/*
 * Describes one ECU configuration as an EcuDb: the UI screens and panels to show, the fault table,
 * the data items the service tool can address, and a fixed set of sizing values with the label
 * "Super-Module". The single instance is built during class initialization. At that point the
 * private constructor calls the four static create methods and wraps each resulting array with
 * Arrays.asList before handing it to the EcuDb constructor. Faults are read from the flat string
 * table fault_info, five strings per fault, while views and data items are written out directly.
 * The order of the static fields matters, because the constructor runs while _SINGLETON is being
 * initialized.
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
 * Only code inside this class can call the constructor, so the instance in _SINGLETON is the only
 * one created here, and getInstance hands it out.
 */
public class AES_CP_m_005 extends EcuDb {

	/**
	 * Returns the instance made during class initialization. Because the constructor runs inside
	 * the static initializer, a parse error in fault_info surfaces as an
	 * ExceptionInInitializerError when the class is first initialized, not as an error from this
	 * method.
	 */
	public static EcuDb getInstance() {
		return _SINGLETON;
	}
	
	/**
	 * Private, so the only construction path is the _SINGLETON initializer at the bottom of the
	 * class.
	 */
	private AES_CP_m_005() {
		// Arrays.asList returns fixed-size lists backed by the freshly built arrays, so add or
		// remove on them throws UnsupportedOperationException. The numeric arguments are passed
		// through unchanged. The value 384 is the same figure used as the element count of
		// CORE_Temp_cg and LMU_Volt_cg in createDataItems.
		super(	createEcuDbID(), 				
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
	
	
	//////////////////////////////////////////////////////////////
	//
	//	Utility Functions
	//
	///////////////////////////////////////////////
	
	public static ID createEcuDbID() {
		// Builds a new ID from build type AES_CP_m and number 5 on every call. createFaults calls
		// this too, so every FaultDb.ID it makes carries this same build type and number.
		return new ID(BuildTypes.AES_CP_m, 5);
	}
	
	
	public static View[] createScreens() {
		// Each screen is named by its fully qualified class name as a plain string, so a misspelt
		// or renamed class is not caught by the compiler here. The third argument is null for
		// every entry.
		return new View[]{
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen",null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen",null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen",null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen",null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen",null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen",null)
		};
	}
	
	
	public static View[] createPanels() {
		// Panels are named by class-name strings in the same way as screens, with a null third
		// argument. The array keeps the order written here.
		return new View[] {
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel",null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel",null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel",null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel",null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CurrentSensorPanel",null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.ExternalContactorPanel",null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel",null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.MCUPowerOutputPanel",null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel",null)
		};
	}
	
	
	/**
	 * Turns fault_info into FaultDb objects, one per group of five strings: fault number, name,
	 * parameter label (empty when the fault has no parameter), a value parsed as a float, and an
	 * HTML description. For example, k=2 reads fault_info[10..14] and yields number 104,
	 * "LMU_NOT_REPORTING_FAULT", label "LMU", 0.0f and its description text.
	 */
	public static FaultDb[] createFaults() {
		
		// Integer division: the 170 strings in the table give 34 faults. A trailing incomplete
		// group would be dropped silently rather than causing an error.
		FaultDb[] faults = new FaultDb[fault_info.length/5];
		// Built once before the loop so that all 34 FaultDb.ID keys share one ID object.
		EcuDb.ID ecuID = AES_CP_m_005.createEcuDbID();
		
		// Field 0 is parsed twice, once for the ID key and once as the plain number argument. The
		// numbers are not contiguous (117 is followed by 133), so they must come from the table
		// rather than from k. A non-numeric field 0 or field 3 throws NumberFormatException, which
		// aborts class initialization.
		for(int k=0; k<faults.length; k++)
			faults[k] = new FaultDb(
					new FaultDb.ID(ecuID, Integer.parseInt(fault_info[5*k+0])),
					Integer.parseInt(fault_info[5*k+0]),
					fault_info[5*k+1],
					fault_info[5*k+2],
					Float.parseFloat(fault_info[5*k+3]),
					fault_info[5*k+4]					
					);
		// Faults appear in table order; the array is not sorted here, and the table happens to be
		// in ascending number order.
		return faults;
	}
	
	
	/**
	 * Lists every data item with a numeric id, a name, an element count, and an embedded and a
	 * physical type. INTEGER and INTEGER_ARRAY items use the six-argument form, while FLOAT and
	 * FLOAT_ARRAY items use the eight-argument form with an extra float factor and a small integer
	 * (1 or 3).
	 */
	public static DataItemDb[] createDataItems() {
		// The ids ascend but have gaps, so nothing here derives an id from array position.
		// fault_counter, fault_parameter, fault_state and fault_timer each declare 34 elements,
		// the same as the number of faults in fault_info. These counts are literals, so adding or
		// removing a fault leaves them unchanged unless they are edited as well.
		DataItemDb[] dataItems =  new DataItemDb[]{		
				new DataItemDb(1, 	"C_Service_Tool_AppDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
				new DataItemDb(2, 	"C_Service_Tool_EcuDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
				new DataItemDb(3, 	"C_Service_Tool_FlashDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
				new DataItemDb(4, 	"C_Service_Tool_BuildTypeDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
				new DataItemDb(5, 	"Svc_Tool_Save_Nonvolatiles", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
				new DataItemDb(293, 	"APP_External_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
				new DataItemDb(336, 	"C_Number_of_Cell_Groups", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
				new DataItemDb(373, 	"C_Number_of_Temp_Sensors", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
				new DataItemDb(512, 	"CORE_pack_curr_avg", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 3.0517578E-5f, 1, ""),
				new DataItemDb(549, 	"CORE_pack_SOC_int", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 9.765625E-2f, 1, ""),
				new DataItemDb(592, 	"CORE_Temp_cg", 384, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 1.5625E-2f, 1, ""),
				new DataItemDb(629, 	"CORE_Tmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.5625E-2f, 1, ""),
				new DataItemDb(768, 	"CORE_Tmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.5625E-2f, 1, ""),
				new DataItemDb(805, 	"CORE_Vmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.2207031E-4f, 3, ""),
				new DataItemDb(848, 	"CORE_Vmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.2207031E-4f, 3, ""),
				new DataItemDb(885, 	"Fan_1_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
				new DataItemDb(1024, 	"Fan_2_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
				new DataItemDb(1061, 	"Fault_Accommodation", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
				new DataItemDb(1104, 	"fault_counter", 34, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, ""),
				new DataItemDb(1141, 	"fault_parameter", 34, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, ""),
				new DataItemDb(1280, 	"fault_state", 34, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, ""),
				new DataItemDb(1317, 	"fault_timer", 34, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER_ARRAY, ""),
				new DataItemDb(1360, 	"HVU_pack_volt_meas", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 6.25E-2f, 1, ""),
				new DataItemDb(1397, 	"HVU_state", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
				new DataItemDb(1536, 	"LMU_Volt_cg", 384, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 1.2207031E-4f, 3, ""),
				new DataItemDb(1573, 	"Tmax_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
				new DataItemDb(1616, 	"Tmin_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
				new DataItemDb(1653, 	"User_command_reset_faults", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
				new DataItemDb(1792, 	"User_Fan_1_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, ""),
				new DataItemDb(1829, 	"User_Fan_2_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, ""),
				new DataItemDb(1872, 	"Vmax_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
				new DataItemDb(1909, 	"Vmin_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
				new DataItemDb(2048, 	"C_cg_Temperature_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.5625E-2f, 1, ""),
				new DataItemDb(2085, 	"C_cg_Temperature_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.5625E-2f, 1, ""),
				new DataItemDb(2128, 	"C_cg_Temperature_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.5625E-2f, 1, ""),
				new DataItemDb(2165, 	"C_cg_Temperature_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.5625E-2f, 1, ""),
				new DataItemDb(2304, 	"C_cg_Voltage_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.2207031E-4f, 3, ""),
				new DataItemDb(2341, 	"C_cg_Voltage_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.2207031E-4f, 3, ""),
				new DataItemDb(2384, 	"C_cg_Voltage_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.2207031E-4f, 3, ""),
				new DataItemDb(2421, 	"C_cg_Voltage_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.2207031E-4f, 3, ""),
				new DataItemDb(4096, 	"BMU_Power_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
				new DataItemDb(4133, 	"BMU_Power_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, ""),
				new DataItemDb(4176, 	"APP_Commanded_Charge_Current_Limit_int", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, ""),
				new DataItemDb(4213, 	"APP_Commanded_Discharge_Current_Limit_int", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, ""),
				new DataItemDb(4352, 	"Pack_Current_Raw_Counts", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
				new DataItemDb(4389, 	"Current_Slope", 1, EmbeddedDataType.INT32, PhysicalDataType.INTEGER, ""),
				new DataItemDb(4432, 	"User_Current_Sensor_override", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "")
		};
		// A new array is built on each call, so a caller changing the returned array does not
		// affect the next call.
		return dataItems;
	}
	
	
	/**
	 * Flat table with five strings per fault, in the order number, name, parameter label, numeric
	 * value, HTML description. Every field 3 here is "0" or "1". It must be initialized before
	 * _SINGLETON, because static field initializers run in textual order and the constructor reads
	 * this table through createFaults.
	 */
	private static final String[] fault_info = 
		{
			"102", "COMM_TIMEOUT_BAT_BUS_FAULT","","0","<HTML> <CENTER>Lost communication with LMUs and other devices in the BMS.",
			"103", "COMM_TIMEOUT_APP_BUS_FAULT","","0","<HTML> <CENTER>Lost communication with Appliation electronics.",
			"104", "LMU_NOT_REPORTING_FAULT","LMU","0","<HTML> <CENTER>Lost communication with the specified LMU.",
			"105", "PACK_VOLTAGE_MISMATCH_FAULT","","0","<HTML> <CENTER>Reported pack voltage differs significantly from the sum of the cell group voltages.",
			"106", "CELL_TEMPERATURE_ABOVE_NORMAL_RANGE_FAULT","Zone","0","<HTML> <CENTER>The specified temperature sensor is reading above normal battery operating range.",
			"107", "CELL_TEMPERATURE_BELOW_NORMAL_RANGE_FAULT","Zone","0","<HTML> <CENTER>The specified temperature sensor is reading below normal battery operating range.",
			"108", "CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE_FAULT","Zone","0","<HTML> <CENTER>The specified temperature sensor is reading above a shutdown threshold.",
			"109", "CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE_FAULT","Zone","0","<HTML> <CENTER>The specified temperature sensor is reading below a shutdown threshold.",
			"110", "CELL_VOLTAGE_ABOVE_NORMAL_RANGE_FAULT","ID","0","<HTML> <CENTER>The specified cell voltage sensor is reading above normal battery operating range.",
			"111", "CELL_VOLTAGE_BELOW_NORMAL_RANGE_FAULT","ID","0","<HTML> <CENTER>The specified cell voltage sensor is reading below normal battery operating range.",
			"112", "CELL_VOLTAGE_FAR_ABOVE_NORMAL_RANGE_FAULT","ID","0","<HTML> <CENTER>The specified cell voltage sensor is reading above a shutdown threshold.",
			"113", "CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE_FAULT","ID","0","<HTML> <CENTER>The specified cell voltage sensor is reading below a shutdown threshold.",
			"114", "MCU_SUPPLY_OUTPUT_OVERLOAD_FAULT","","0","<HTML> <CENTER>The power supply in the master previously had shutdown due to overload or short circuit.",
			"115", "CELL_VOLTAGE_SENSOR_OOR_FAULT","ID","1","<HTML> <CENTER>Cell voltage sensor is reporting out of range.",
			"116", "CHARGE_CURRENT_ABOVE_CMD_LIMIT_FAULT","","1","<HTML> <CENTER>The pack current sensor is reading a charge current above normal battery operating range.",
			"117", "CHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT_FAULT","","1","<HTML> <CENTER>The pack current sensor is reading a charge current above a shutdown threshold.",
			"133", "DISCHARGE_CURRENT_ABOVE_CMD_LIMIT_FAULT","","1","<HTML> <CENTER>The pack current sensor is reading a discharge current above normal battery operating range.",
			"134", "DISCHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT_FAULT","","1","<HTML> <CENTER>The pack current sensor is reading a discharge current above a shutdown threshold.",
			"137", "MCU_TEMP_BELOW_NORMAL_RANGE_FAULT","","0","<HTML> <CENTER>The MCU temperature sensor is reading below normal battery operating range.",
			"138", "MCU_TEMP_FAR_BELOW_NORMAL_RANGE_FAULT","","0","<HTML> <CENTER>The MCU temperature sensor is reading below a shutdown threshold.",
			"139", "MCU_TEMP_ABOVE_NORMAL_RANGE_FAULT","","0","<HTML> <CENTER>The MCU temperature sensor is reading above normal battery operating range.",
			"140", "MCU_TEMP_FAR_ABOVE_NORMAL_RANGE_FAULT","","0","<HTML> <CENTER>The MCU temperature sensor is reading above a shutdown threshold.",
			"142", "LMU_HW_OVERTEMP_FAULT","LMU","0","<HTML> <CENTER>One or more slaves is reading above normal operating temperature.",
			"150", "PACK_CURRENT_SENSOR_OOR_FAULT","","0","<HTML> <CENTER>Pack current sensor is reporting out of range",
			"152", "PACK_VOLTAGE_SENSOR_OOR_FAULT","","0","<HTML> <CENTER>Pack voltage sensor is reporting out of range.",
			"154", "MCU_HW_FAILURE_FAULT","Failure Type","0","<HTML> <CENTER>The MCU hardware has failed.<BR></CENTER>Failure Type(0) <I>EEPROM ACK failure</I>, Failure Type(1) <I>EEPROM comm failure</I>, Failure Type(2) <I>Supply comm failure</I>, Failure Type(3) <I>AN1 comm failure</I>, Failure Type(4) <I>AN2 comm failure</I>, Failure Type(5) <I>MCU internal temp sensor failure</I></HTML>",
			"155", "MCU_SUPPLY_VOLTAGE_ABOVE_NORMAL_RANGE_FAULT","","0","<HTML> <CENTER>The MCU supply voltage sensor is reading above normal battery operating range.",
			"156", "MCU_SUPPLY_VOLTAGE_FAR_ABOVE_NORMAL_RANGE_FAULT","","0","<HTML> <CENTER>The MCU supply voltage sensor is reading above a shutdown threshold.",
			"157", "MCU_SUPPLY_VOLTAGE_BELOW_NORMAL_RANGE_FAULT","","0","<HTML> <CENTER>The MCU supply voltage sensor is reading below normal battery operating range.",
			"158", "MCU_SUPPLY_VOLTAGE_FAR_BELOW_NORMAL_RANGE_FAULT","","0","<HTML> <CENTER>The MCU supply voltage sensor is reading below a shutdown threshold.",
			"159", "TEMP_SENSOR_OOR_FAULT","Zone","1","<HTML> <CENTER>Temperature sensor is reporting out of range.",
			"160", "CONFIGURATION_FAULT","Config Type","0","<HTML> <CENTER>The system is misconfigured:<BR></CENTER>Config Type(0) <I>LMU version mismatch</I>, Config Type(1) <I>Number of cell groups mismatch</I>, Config Type(2) <I>Number of temperature sensors mismatch</I>, Config Type(3) <I>Contactor config mismatch</I>, Config Type(4) <I>Incompatible software version</I>, Config Type(5) <I>Incompatible BMU interface version</I>, Config Type(6) <I>Incompatible APP interface version</I>, Config Type(7) <I>Unconfigured LMU</I></HTML>",
			"161", "EXTERNAL_ISOLATION_DETECTOR_FAULT","","0","<HTML> <CENTER>Isolation resistance fault from reading analog input.",
			"162", "LMU_HW_FAILURE_FAULT","LMU","0","<HTML> <CENTER>One or more slaves have internal failures."
		};
	
	/**
	 * Declared last so that fault_info is already set when the constructor calls createFaults. If
	 * this line were moved above fault_info, createFaults would read a null array and fail with a
	 * NullPointerException during class initialization.
	 */
	public static EcuDb _SINGLETON = new AES_CP_m_005();
}
