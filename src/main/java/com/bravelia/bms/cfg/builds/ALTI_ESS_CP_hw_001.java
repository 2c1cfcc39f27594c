/*
 * Defines the fixed database for one BMS controller build as a singleton EcuDb: its ID, the names
 * of the UI screen and panel classes, the fault codes with their HTML descriptions, and the data
 * items with their element counts, types and units. Static initialization builds the fault_info
 * table first and then the _SINGLETON instance. Its private constructor calls the static create
 * methods and passes their arrays to the EcuDb superclass as lists. createFaults turns the flat
 * fault_info string table into FaultDb objects, five strings per fault, and tags each with an ECU
 * ID built the same way createEcuDbID builds the database's own. Callers reach the result through
 * getInstance, and each public create method builds a fresh array every time it is called.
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
 * Holds one build's ECU configuration as a singleton EcuDb. All content is fixed in code: the
 * screen and panel lists, the fault_info table and the data item table. The constructor passes
 * these, together with six positional values, to EcuDb, whose constructor gives those values their
 * meaning.
 */
public class ALTI_ESS_CP_hw_001 extends EcuDb {

	/**
	 * Access this instance.
	 */
	public static EcuDb getInstance() {
		// Calling a static method triggers class initialization first, and that runs every static
		// initializer in textual order. So from outside the class this returns the instance built
		// by the _SINGLETON initializer, never a null from a half-finished setup.
		return _SINGLETON;
	}

	/**
	 * Being private, this constructor can only be called inside this class, and the shown code
	 * calls it only from the _SINGLETON initializer. It runs during static initialization, after
	 * fault_info has been assigned.
	 */
	private ALTI_ESS_CP_hw_001() {
		// Arguments to super are evaluated left to right before the EcuDb constructor runs, and no
		// instance state exists yet at that point. The create methods can be called here only
		// because they are static. Arrays.asList wraps each returned array in a fixed-size list
		// backed by that array, so the lists keep the array order. The trailing numbers and the
		// string are positional EcuDb arguments with no names at this call site, so they must stay
		// in this order.
		super(createEcuDbID(), Arrays.asList(createScreens()), Arrays
				.asList(createPanels()), Arrays.asList(createFaults()),
				Arrays.asList(createDataItems()), 16, 384, 24, 96, 1,
				"SuperModule");
	}

	/**
	 * Builds the identity of this database from the build type and the number 1. The constructor
	 * calls it for the superclass, and createFaults calls it again to key every fault to the same
	 * build.
	 */
	public static EcuDb.ID createEcuDbID() {
		// Each call creates a new ID object from the same two arguments, so every caller sees
		// equal inputs but never a shared instance.
		return new EcuDb.ID(BuildTypes.ALTI_ESS_CP_hw, 1);
	}

	/**
	 * Lists the screen views for this build in a fixed order, each one identified by a fully
	 * qualified class name string.
	 */
	public static View[] createScreens() {
		// The class names are plain strings, so renaming or moving one of these screen classes is
		// not caught at compile time here. The third constructor argument is null for every entry,
		// and the trailing comma after the last element adds no extra element.
		return new View[] {
				new View(ViewType.SCREEN_TYPE,
						"com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen",
						null),
				new View(ViewType.SCREEN_TYPE,
						"com.bravelia.bms.ui.screens.LoggingScreen",
						null),
				new View(ViewType.SCREEN_TYPE,
						"com.bravelia.bms.ui.screens.WiringDiagramScreen",
						null),
				new View(ViewType.SCREEN_TYPE,
						"com.bravelia.bms.ui.screens.FaultInformationScreen",
						null),
				new View(ViewType.SCREEN_TYPE,
						"com.bravelia.bms.ui.screens.CalibrationScreen2",
						null),
				new View(ViewType.SCREEN_TYPE,
						"com.bravelia.bms.ui.PackMonitorScreen",
						null),
				new View(ViewType.SCREEN_TYPE,
						"com.bravelia.bms.ui.screens.CellGroupMonitorScreen",
						null),

		};
	}

	/**
	 * Lists the panel views for this build in the same style as createScreens, tagged PANEL_TYPE
	 * instead of SCREEN_TYPE.
	 */
	public static View[] createPanels() {
		// As with the screens, these are unchecked class name strings with a null third argument.
		// The blank lines and the trailing comma add no elements, so the array holds exactly nine
		// views.
		return new View[] {

				new View(ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.GenericContactorPanel",
						null),
				new View(ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.AhMeterPanel",
						null),
				new View(ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.CellVoltagePanel",
						null),
				new View(ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.TemperaturePanel",
						null),
				new View(ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.SummaryPanel3",
						null),
				new View(ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.FanDriveOutputPanel",
						null),
				new View(ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.FaultsPanel",
						null),
				new View(ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.BMSStatePanel",
						null),
				new View(ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.CurrentSensorPanel2",
						null),

		};
	}

	/**
	 * Decodes the flat fault_info table into FaultDb objects. Each record takes five consecutive
	 * strings: the fault number, the symbolic name, the label of the fault parameter (empty when
	 * none), a numeric field, and an HTML description.
	 */
	public static FaultDb[] createFaults() {
		// Integer division sets the fault count, so a trailing partial record would be dropped
		// silently rather than rejected. fault_info holds 220 strings, giving 220 / 5 = 44 faults.
		final FaultDb[] faults = new FaultDb[fault_info.length / 5];
		// The ID is computed once, outside the loop, so all 44 faults reference one ID object.
		final EcuDb.ID ecuID = createEcuDbID();
		// Record k occupies indices 5k through 5k+4. For example, k = 2 reads indices 10 to 14,
		// giving "103", "FC103_COMM_TIMEOUT_APP_BUS", "", "0" and the description of the
		// application-bus timeout.
		for (int k = 0; k < faults.length; k++) {
			// The fault number string is parsed twice: once for the FaultDb.ID and once for the
			// separate number argument. Integer.parseInt and Float.parseFloat throw
			// NumberFormatException on malformed text. Because this runs inside the _SINGLETON
			// initializer, such an error would surface as an ExceptionInInitializerError on first
			// use of the class. In the current table every numeric field is "0", which parses to
			// 0.0f.
			faults[k] = new FaultDb(new FaultDb.ID(ecuID, Integer
					.parseInt(fault_info[(5 * k) + 0])),
					Integer.parseInt(fault_info[(5 * k) + 0]), // initially, the
					// "id" is the
					// same as the
					// "faultNumber"
					fault_info[(5 * k) + 1],
					fault_info[(5 * k) + 2],
					Float.parseFloat(fault_info[(5 * k) + 3]),
					fault_info[(5 * k) + 4]);
		}
		// Returns the array itself; the constructor wraps it with Arrays.asList, so the list seen
		// by EcuDb is backed by this same array.
		return faults;
	}

	/**
	 * Builds the data item table: each entry has an ID, a name, an element count, an embedded
	 * type, a physical type and a unit string. Every FLOAT or FLOAT_ARRAY item uses the
	 * eight-argument constructor, which inserts a float and an int before the unit. Every INTEGER
	 * or INTEGER_ARRAY item uses the six-argument form.
	 */
	public static DataItemDb[] createDataItems() {
		// IDs run from 1 to 76 in order with no gaps, so the item with ID n sits at index n - 1;
		// inserting an entry out of order would break that correspondence. Most items hold a
		// single element. The exceptions are LMU_Configuration with 192 elements, CORE_Temp_cg and
		// LMU_Volt_cg with 384 each, and the four fault arrays (counter, parameter, state, timer)
		// with 44 each. That 44 equals the number of records in fault_info, so adding or removing
		// a fault record leaves those element counts unchanged unless they are edited as well.
		final DataItemDb[] dataItems = {
				new DataItemDb(1,
						"C_Service_Tool_AppDb_ID",
						1, /* elements */
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						""),
				new DataItemDb(2,
						"C_Service_Tool_EcuDb_ID",
						1, /* elements */
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						""),
				new DataItemDb(3,
						"C_Service_Tool_FlashDb_ID",
						1, /* elements */
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						""),
				new DataItemDb(4,
						"C_Service_Tool_BuildTypeDb_ID",
						1, /* elements */
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						""),
				new DataItemDb(5,
						"Fire_Suppression_Alarm_State",
						1, /* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(6,
						"Fire_Suppression_Supervisory_State",
						1, /* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(7,
						"Fire_Suppression_Trouble_State",
						1, /* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(8,
						"Intrusion_Detection_Door_1_State",
						1, /* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(9,
						"Intrusion_Detection_Door_2_State",
						1, /* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(10,
						"UPS_Low_Battery_State",
						1, /* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(11,
						"UPS_On_Battery_State",
						1, /* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(12,
						"APP_External_Contactor_State",
						1, /* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(13,
						"LMU_Configuration",
						192, /* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER_ARRAY,
						"n/a"),
				new DataItemDb(14,
						"SVC_Tool_Notify_LMU_Config_Changed",
						1, /* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(15,
						"Amp_Hours_Charging",
						1, /* elements */
						EmbeddedDataType.UINT32,
						PhysicalDataType.FLOAT,
						0.125F,
						1,
						"Ah"),
				new DataItemDb(16,
						"Amp_Hours_Discharging",
						1, /* elements */
						EmbeddedDataType.UINT32,
						PhysicalDataType.FLOAT,
						0.125F,
						1,
						"Ah"),
				new DataItemDb(17,
						"Lifetime_Amp_Hours_Charging",
						1, /* elements */
						EmbeddedDataType.UINT32,
						PhysicalDataType.FLOAT,
						0.125F,
						1,
						"Ah"),
				new DataItemDb(18,
						"Lifetime_Amp_Hours_Discharging",
						1, /* elements */
						EmbeddedDataType.UINT32,
						PhysicalDataType.FLOAT,
						0.125F,
						1,
						"Ah"),
				new DataItemDb(19,
						"User_command_reset_Ah_meter",
						1, /* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(
						20,
						"C_cg_Temperature_Extreme_LL",
						1, /* elements */
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.015625F,
						1,
						"deg C"),
				new DataItemDb(
						21,
						"C_cg_Temperature_Extreme_UL",
						1, /* elements */
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.015625F,
						1,
						"deg C"),
				new DataItemDb(
						22,
						"C_cg_Temperature_Normal_LL",
						1, /* elements */
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.015625F,
						1,
						"deg C"),
				new DataItemDb(
						23,
						"C_cg_Temperature_Normal_UL",
						1, /* elements */
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.015625F,
						1,
						"deg C"),
				new DataItemDb(
						24,
						"C_cg_Voltage_Extreme_LL",
						1, /* elements */
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.00012207031F,
						3,
						"volts"),
				new DataItemDb(
						25,
						"C_cg_Voltage_Extreme_UL",
						1, /* elements */
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.00012207031F,
						3,
						"volts"),
				new DataItemDb(
						26,
						"C_cg_Voltage_Normal_LL",
						1, /* elements */
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.00012207031F,
						3,
						"volts"),
				new DataItemDb(
						27,
						"C_cg_Voltage_Normal_UL",
						1, /* elements */
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.00012207031F,
						3,
						"volts"),
				new DataItemDb(28,
						"APP_Commanded_Charge_Current_Limit",
						1, /* elements */
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.125F,
						0,
						"Amps"),
				new DataItemDb(29,
						"APP_Commanded_Discharge_Current_Limit",
						1, /* elements */
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.125F,
						0,
						"Amps"),
				new DataItemDb(
						30,
						"CORE_Temp_cg",
						384, /* elements */
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT_ARRAY,
						0.015625F,
						1,
						"dec C"),
				new DataItemDb(31,
						"CORE_Tmax",
						1, /* elements */
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.015625F,
						1,
						"deg C"),
				new DataItemDb(32,
						"CORE_Tmin",
						1, /* elements */
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.015625F,
						1,
						"deg C"),
				new DataItemDb(33,
						"CORE_Vmax",
						1, /* elements */
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.00012207031F,
						3,
						"volts"),
				new DataItemDb(34,
						"CORE_Vmin",
						1, /* elements */
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.00012207031F,
						3,
						"volts"),
				new DataItemDb(35,
						"CORE_pack_SOC",
						1, /* elements */
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						6.1035156e-05F,
						1,
						"ratio"),
				new DataItemDb(36,
						"CORE_pack_SOC_pct",
						1, /* elements */
						EmbeddedDataType.UINT16,
						PhysicalDataType.FLOAT,
						0.00390625F,
						1,
						"%"),
				new DataItemDb(37,
						"CORE_pack_curr_avg",
						1, /* elements */
						EmbeddedDataType.INT16S,
						PhysicalDataType.FLOAT,
						0.125F,
						1,
						"amps"),
				new DataItemDb(38,
						"CORE_pack_volt",
						1, /* elements */
						EmbeddedDataType.INT16S,
						PhysicalDataType.FLOAT,
						0.0625F,
						1,
						"volts"),
				new DataItemDb(39, "Tmax_ID",
						1, /* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(40, "Tmin_ID",
						1, /* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(41, "Vmax_ID",
						1, /* elements */
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(42, "Vmin_ID",
						1, /* elements */
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(43,
						"C_Number_of_Cell_Groups",
						1, /* elements */
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(44,
						"C_Number_of_Temp_Sensors",
						1, /* elements */
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(45,
						"BMS_Main_Contactor_State",
						1, /* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(46,
						"BMS_Main_Neg_Contactor_State",
						1,
						/* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(47,
						"BMS_PC_Contactor_State",
						1,
						/* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(48,
						"C_Contactor_Control",
						1, /* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(
						49,
						"C_Fan1_Off_Temp",
						1, /* elements */
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.015625F,
						1,
						"deg C"),
				new DataItemDb(
						50,
						"C_Fan1_On_Temp",
						1, /* elements */
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.015625F,
						1,
						"deg C"),
				new DataItemDb(
						51,
						"C_Fan2_Off_Temp",
						1, /* elements */
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.015625F,
						1,
						"deg C"),
				new DataItemDb(
						52,
						"C_Fan2_On_Temp",
						1, /* elements */
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.015625F,
						1,
						"deg C"),
				new DataItemDb(53,
						"Fan_1_RealWorld_Output",
						1, /* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(54,
						"Fan_2_RealWorld_Output",
						1, /* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(55,
						"User_Fan_1_override",
						1, /* elements */
						EmbeddedDataType.INT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(56,
						"User_Fan_2_override",
						1, /* elements */
						EmbeddedDataType.INT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(57,
						"Isolation_Detector_State",
						1, /* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(58,
						"Svc_Tool_Save_Nonvolatiles",
						1, /* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(59,
						"User_command_reset_faults",
						1, /* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(60,
						"fault_counter",
						44, /* elements */
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER_ARRAY,
						"n/a"),
				new DataItemDb(61,
						"fault_parameter",
						44, /* elements */
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER_ARRAY,
						"n/a"),
				new DataItemDb(62,
						"fault_state",
						44, /* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER_ARRAY,
						"n/a"),
				new DataItemDb(63,
						"fault_timer",
						44, /* elements */
						EmbeddedDataType.UINT32,
						PhysicalDataType.INTEGER_ARRAY,
						"n/a"),
				new DataItemDb(64,
						"Fault_Accommodation",
						1, /* elements */
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"null"),
				new DataItemDb(65,
						"C_Current_Sensor_Config",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(66,
						"C_Current_Sensor_Field_Calibratable",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(67,
						"Current_Slope_01",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						3.0517578e-05F,
						7,
						"amps/count"),
				new DataItemDb(68,
						"Current_Slope_02",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						3.0517578e-05F,
						7,
						"amps/count"),
				new DataItemDb(69,
						"MCU_Current_Sensor_ADC_Counts_01",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.INTEGER,
						"counts"),
				new DataItemDb(70,
						"MCU_Current_Sensor_ADC_Counts_02",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.INTEGER,
						"counts"),
				new DataItemDb(71,
						"User_Current_Sensor_override",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(72,
						"BMU_Power_RealWorld_Output",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(73,
						"BMU_Power_override",
						1,
						EmbeddedDataType.INT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(74,
						"HVU_state",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"),
				new DataItemDb(
						75,
						"LMU_Volt_cg",
						384,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT_ARRAY,
						0.00012207031F,
						3,
						"volts"),
				new DataItemDb(76,
						"MCU_High_Isolated_Voltage_02",
						1,
						EmbeddedDataType.INT16S,
						PhysicalDataType.FLOAT,
						0.0625F,
						1,
						"volts"),
		};
		// Returns a freshly built array on each call, so a caller that changes it does not alter
		// the table used by _SINGLETON.
		return dataItems;
	}

	/**
	 * Holds the flat fault table read by createFaults, exactly five strings per record. Fault
	 * numbers rise from 101 to 162 but skip values such as 119 and 121, so a record's position
	 * does not follow from its number: index 18 holds fault 120. This field must stay declared
	 * above _SINGLETON, because static initializers run in textual order. If it were moved below,
	 * the constructor's call to createFaults would find fault_info still null and fail on
	 * fault_info.length. Descriptions are HTML strings, built from adjacent literals joined with
	 * +, which Java joins at compile time.
	 */
	private static final String[] fault_info = {
		"101",
		"FC101_EXTERNAL_ESTOP_FAULT",
		"",
		"0",
		"<HTML><CENTER>The application has requested an emergency-stop.</CENTER></HTML>",
		"102",
		"FC102_COMM_TIMEOUT_BAT_BUS",
		"",
		"0",
		"<HTML><CENTER>Communication is lost on the Battery internal communication bus. The internal communication bus "
		+ "is CAN in most cases, but is RS-485 in some product configurations.</CENTER></HTML>",
		"103",
		"FC103_COMM_TIMEOUT_APP_BUS",
		"",
		"0",
		"<HTML><CENTER>Communication is lost with the application controller. This communication could be over the"
		+ " external CAN bus or on MODBUS RS-485.</CENTER></HTML>",
		"104",
		"FC104_LMU_NOT_REPORTING",
		"LMU ID",
		"0",
		"<HTML><CENTER>No information has been received from a particular LMU for a period of time.</CENTER></HTML>",
		"105",
		"FC105_PACK_VOLTAGE_MISMATCH",
		"",
		"0",
		"<HTML><CENTER>The measured unswitched pack voltage differs significantly from the sum of the cell-group"
		+ " voltages.</CENTER></HTML>",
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
		"<HTML><CENTER>The battery management MCU's power supply output, which powers the LMUs, is experiencing "
		+ "a current overload. This can be caused by any of the following conditions:"
		+ "<BR></CENTER>"
		+ "(a) power supply input voltage too high, "
		+ "(b) power supply input voltage too low, "
		+ "(c) power supply output current overload, "
		+ "(d) power supply output short circuit"
		+ "</HTML>",
		"115",
		"FC115_CELL_VOLTAGE_SENSOR_OOR",
		"Cell group ID",
		"0",
		"<HTML><CENTER>One or more cell-group voltage input readings is out of range. This typically occurs when the "
		+ "wiring harness is disconnected.</CENTER></HTML>",
		"116",
		"FC116_CHARGE_CURRENT_ABOVE_CMD_LIMIT",
		"Pack current",
		"0",
		"<HTML><CENTER>The charge current is above the BMS' charge current limit for a period of time. This indicates the "
		+ "Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a "
		+ "coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
		"117",
		"FC117_CHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT",
		"Pack current",
		"0",
		"<HTML><CENTER>The charge current is far above the BMS' charge current limit for a period of time. This indicates the "
		+ "Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a "
		+ "coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
		"118",
		"FC118_FIRE_SUPPRESSION_WARNING",
		"Fire Suppression Code",
		"0",
		"<HTML><CENTER>The Fire Suppression System reports conditions indicating a warning.</CENTER></HTML>",
		"120",
		"FC120_DOOR_AJAR",
		"Door #",
		"0",
		"<HTML><CENTER>At least one doors of the battery container is open.</CENTER></HTML>",
		"122",
		"FC122_DISCONNECT_TOO_SLOW",
		"",
		"0",
		"<HTML></CENTER>The BMS attempted a normal disconnect sequence, but current didn't go to zero as fast as required.</CENTER</HTML>",
		"125",
		"FC125_UPS_LOW_BATTERY",
		"",
		"0",
		"<HTML><CENTER>The UPS which powers the BMS electronics is reporting a low battery.</CENTER></HTML>",
		"126",
		"FC126_UPS_ON_BATTERY",
		"",
		"0",
		"<HTML><CENTER>The UPS is operating on battery power.",
		"127",
		"FC127_FIRE_SUPPRESSION_DISCONNECT",
		"Fire Suppression Code",
		"0",
		"<HTML><CENTER>The Fire Suppression System reports conditions indicating the battery should be disconnected from the load.</CENTER></HTML>",
		"128",
		"FC128_CURRENT_SENSOR_LARGE_OFFSET",
		"Sensor",
		"0",
		"<HTML> <CENTER>The current sensor has a offset that is larger than normal range.</CENTER></HTML>",
		"133",
		"FC133_DISCHARGE_CURRENT_ABOVE_CMD_LIMIT",
		"Pack current",
		"0",
		"<HTML><CENTER>The discharge current is above the BMS' charge current limit for a period of time. This indicates the "
		+ "Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a "
		+ "coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
		"134",
		"FC134_DISCHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT",
		"Pack current",
		"0",
		"<HTML><CENTER>The charge current is far above the BMS' charge current limit for a period of time. This indicates the "
		+ "Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a "
		+ "coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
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
		"150",
		"FC150_PACK_CURRENT_SENSOR_OOR",
		"",
		"0",
		"<HTML><CENTER>A pack current sensor is out-of-range. Typically this indicates the sensor is not properly connected to the BMS.</CENTER></HTML>",
		"151",
		"FC151_PACK_CURRENT_SENSOR_PARTIAL_OOR",
		"Sensor",
		"0",
		"<HTML><CENTER>In the case of a dual-pickup current sensor, one of the two sensor pickups is out-of-range "
		+ "(most likely disconnected from the BMS), but the other is operating in range.</CENTER></HTML>",
		"152",
		"FC152_PACK_VOLTAGE_SENSOR_OOR",
		"",
		"0",
		"<HTML><CENTER>The pack voltage sense input is out-of-range. Typically this occurs if the wiring harness is not connected.</CENTER></HTML>",
		"154",
		"FC154_MCU_HW_FAILURE",
		"MCU_HW_failure ID",
		"0",
		"<HTML><CENTER>The MCU hardware has failed.<BR></CENTER>"
		+ "Failure Type(0) <I>EEPROM ACK failure</I>, "
		+ "Failure Type(1) <I>EEPROM comm failure</I>, "
		+ "Failure Type(2) <I>Supply comm failure</I>, "
		+ "Failure Type(3) <I>AN1 comm failure</I>, "
		+ "Failure Type(4) <I>AN2 comm failure</I>, "
		+ "Failure Type(5) <I>MCU internal temp sensor failure</I>, "
		+ "Failure Type(6) <I>Current sensor 1 failure</I>, "
		+ "Failure Type(7) <I>Current sensor 2 failure</I></HTML>",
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
		"<HTML><CENTER>One or more of the battery temperature sense inputs is out of range. Typically this indicates the "
		+ "temperature sensor is not connected to the BMS.</CENTER></HTML>",
		"160",
		"FC160_CONFIGURATION_ERROR",
		"Config error ID",
		"0",
		"<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of configuration problem is occuring:<BR></CENTER>"
		+ "Config Type(0) <I>LMU version mismatch</I>, "
		+ "Config Type(1) <I>Number of cell groups mismatch</I>, "
		+ "Config Type(2) <I>Number of temperature sensors mismatch</I>, "
		+ "Config Type(3) <I>Contactor config mismatch</I>, "
		+ "Config Type(4) <I>Incompatible software version</I>, "
		+ "Config Type(5) <I>Incompatible BMU interface version</I>, "
		+ "Config Type(6) <I>Incompatible APP interface version</I>, "
		+ "Config Type(7) <I>Unconfigured LMU</I>, "
		+ "Config Type(8) <I>Incompatible BMU build ID</I></HTML>",
		"161",
		"FC161_EXTERNAL_ISOLATION_DETECTOR",
		"",
		"0",
		"<HTML><CENTER>An input from an external isolation fault sensor indicates there is insufficient resistance between the "
		+ "battery and ground.",
		"162",
		"FC162_LMU_HW_FAILURE",
		"LMU",
		"0",
		"<HTML> <CENTER>One or more slaves have internal failures.</CENTER></HTML>",
	};

	/**
	 * Singleton instance.
	 */
	public static EcuDb _SINGLETON = new ALTI_ESS_CP_hw_001();
}
