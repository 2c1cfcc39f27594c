/*
 * Builds one eagerly created EcuDb describing a single hardware build: an identifier, the screen
 * and panel views it offers, its fault catalogue and its data items, followed by six literal
 * settings. The private constructor calls a static factory method for each piece and wraps the
 * resulting arrays as lists before handing everything to the superclass. Faults are decoded from a
 * flat string table, five strings per fault, while views and data items are written out literally.
 * The static fields must keep their textual order so that the fault table exists before the
 * singleton is built.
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
 * Holds no instance state of its own: everything is passed up to EcuDb in the constructor. Outside
 * callers reach the one instance through getInstance or the public _SINGLETON field. The factory
 * methods are public and static, so they can be called without the instance. Each of them builds a
 * new array or ID on every call, so a caller that wants its own copy of the views, faults or data
 * items can get one without touching the singleton's lists.
 */
public class ALTI_ESS_CP_hw_005 extends EcuDb {
	/**
	 * Returns the instance made during class initialisation, so the first call here also triggers
	 * building every view, fault and data item. An exception thrown while building them, such as a
	 * NumberFormatException from createFaults, reaches the caller as an
	 * ExceptionInInitializerError on that first use of the class. Any later use of the class then
	 * fails with NoClassDefFoundError. Because _SINGLETON is a plain static field, this returns
	 * whatever that field holds at the moment of the call.
	 */
	public static EcuDb getInstance() {
		return _SINGLETON;
	}
	/**
	 * Private, so the only instance is the one created by the _SINGLETON initialiser below. The
	 * factory calls in the super arguments run left to right, as Java guarantees for argument
	 * evaluation, so createEcuDbID runs first and createDataItems runs last. None of them uses
	 * another's result. createFaults does call createEcuDbID again for its fault IDs, so those IDs
	 * are built from the same build type and number as the one passed here.
	 */
	private ALTI_ESS_CP_hw_005() {
		// Arrays.asList wraps each array in a fixed-size list backed by that array: elements can
		// be replaced through the list, but add and remove throw UnsupportedOperationException.
		// The six literals after the lists are matched to the superclass constructor only by
		// position. Swapping two of the int values, or editing one, compiles without complaint
		// while changing the configuration, so any change must follow the EcuDb constructor's
		// parameter order exactly.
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
	 * Builds a new ID object on every call from the build-type constant and the number 5. The
	 * constructor and createFaults each call this separately. A change to the build type or number
	 * here therefore updates the database ID and every fault ID together, with no second place to
	 * keep in step.
	 */
	public static EcuDb.ID createEcuDbID() {
		return new EcuDb.ID(BuildTypes.ALTI_ESS_CP_hw, 5);
	}
	/**
	 * Initialize the screens that this EcuDb supports.
	 */
	public static View[] createScreens() {
		// Each View pairs the SCREEN_TYPE tag with a fully qualified class name held as a plain
		// string, and passes null as its third argument. Nothing here checks that a named class
		// exists, so a misspelt name still compiles and only shows up where the name is later
		// used. Arrays.asList keeps array order, so the list order is the order written here. One
		// name, PackMonitorScreen, sits outside the screens package, so a package move has to be
		// checked entry by entry. The trailing comma after the last element is legal in a Java
		// array initialiser.
		return new View[] {
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.HVACInformationScreen", null),
                        new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen3", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.DiagnosticInformationScreen", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen", null),
		};
	}
	/**
	 * Initialize the panels that this EcuDb supports.
	 */
	public static View[] createPanels() {
		// Same layout as createScreens, but every entry is tagged PANEL_TYPE and all nine names
		// sit in the panels package. The blank line between SummaryPanel3 and FanDriveOutputPanel
		// has no effect: the array still holds nine consecutive elements in source order. As with
		// screens, the class names are only strings, so renaming or moving a panel class requires
		// editing the matching string here by hand.
		return new View[] {
		new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.PowerModuleHMIPanel", null),
		new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.GenericContactorPanel", null),
		new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel", null),
		new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null),
		new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null),		
		new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel3", null),

		new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel", null),
		new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null),
		new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null),
		};
	}
	/**
	 * Initialize the fault list that this EcuDb supports.
	 */
	public static FaultDb[] createFaults() {
		// Sizes the array from the flat table, at five consecutive strings per fault. The 220
		// strings in fault_info give 44 faults. Integer division silently drops an incomplete
		// trailing group. A record missing a field in the middle would not fail here, though: it
		// would shift every later record out of alignment, putting names or labels into the
		// numeric slots, which usually fails in parseInt or parseFloat below.
		FaultDb[] faults = new FaultDb[fault_info.length / 5];
		// Built once before the loop and shared by every FaultDb.ID created below, instead of one
		// new ID object per fault.
		EcuDb.ID ecuID = createEcuDbID();
		// Record k starts at index 5*k. For k = 2 the fields are indices 10 to 14, holding 104,
		// FC104_LMU_NOT_REPORTING, LMU ID, 0 and the description text. The slots are, in order:
		// the code, an identifier-style name, a short label that is empty for many faults, a
		// number parsed as a float, and the description.
		for(int k = 0; k < faults.length; k++) {
			// The code string at offset 0 is parsed twice, once inside the FaultDb.ID and once as
			// a separate int argument, so both always carry the same number. Integer.parseInt and
			// Float.parseFloat throw NumberFormatException on non-numeric text, for example a name
			// that shifted into a numeric slot. Thrown here during static initialisation, that
			// stops the class from loading at all. Every offset-3 value in the table is 0, which
			// parses to 0.0f.
			faults[k] = new FaultDb(
				new FaultDb.ID(ecuID, Integer.parseInt(fault_info[5*k+0])),
				Integer.parseInt(fault_info[5*k+0]), 
				fault_info[5*k+1], 
				fault_info[5*k+2], 
				Float.parseFloat(fault_info[5*k+3]),
				fault_info[5*k+4]
			);
		}
		// Faults are returned in table order, not sorted by code. The table lists codes in
		// ascending order, but the codes are not contiguous: 102 and 116 are absent, for example.
		// Nothing checks for duplicate codes. Two records with the same code would yield two
		// FaultDb entries whose IDs are built from the same ECU ID and number.
		return faults;
	}
	/**
	 * Initialize the data items managed by this EcuDb.
	 */
	public static DataItemDb[] createDataItems() {
		// Each entry's numeric ID runs from 1 to 125 without gaps, and the Row comment above it is
		// always that ID minus one. Inserting an item in the middle therefore means renumbering
		// every later ID and Row tag. Integer items use the six-argument form ending in a unit
		// string. Float items add a float literal and an int before the unit. Three array items
		// also pass, as their fourth argument, the exact name of another item in this array:
		// C_Number_of_Cell_Groups (ID 86) or C_Number_of_Temp_Sensors (ID 87). Renaming either of
		// those items means editing these strings too.
		DataItemDb[] dataItems = new DataItemDb[] {

				/* Row 0 */
				new DataItemDb(
						1,
						"C_Service_Tool_AppDb_ID",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						""
				),
				/* Row 1 */
				new DataItemDb(
						2,
						"C_Service_Tool_EcuDb_ID",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						""
				),
				/* Row 2 */
				new DataItemDb(
						3,
						"C_Service_Tool_FlashDb_ID",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						""
				),
				/* Row 3 */
				new DataItemDb(
						4,
						"C_Service_Tool_BuildTypeDb_ID",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						""
				),
				/* Row 4 */
				new DataItemDb(
						5,
						"C_Fire_Suppression_Alarm_Mask",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 5 */
				new DataItemDb(
						6,
						"C_Fire_Suppression_Supervisory_Mask",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 6 */
				new DataItemDb(
						7,
						"C_Fire_Suppression_Trouble_Mask",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 7 */
				new DataItemDb(
						8,
						"Fire_Suppression_Alarm_State",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 8 */
				new DataItemDb(
						9,
						"Fire_Suppression_Supervisory_State",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 9 */
				new DataItemDb(
						10,
						"Fire_Suppression_Trouble_State",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 10 */
				new DataItemDb(
						11,
						"HVAC_Actual_Air_Humidity_Unit1",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.00390625,
						1,
						"%"
				),
				/* Row 11 */
				new DataItemDb(
						12,
						"HVAC_Actual_Air_Humidity_Unit2",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.00390625,
						1,
						"%"
				),
				/* Row 12 */
				new DataItemDb(
						13,
						"HVAC_Actual_Air_Temperature_Unit1",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.015625,
						1,
						"deg C"
				),
				/* Row 13 */
				new DataItemDb(
						14,
						"HVAC_Actual_Air_Temperature_Unit2",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.015625,
						1,
						"deg C"
				),
				/* Row 14 */
				new DataItemDb(
						15,
						"HVAC_Alarm_Reset",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 15 */
				new DataItemDb(
						16,
						"HVAC_Common_Alarm_Unit1",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 16 */
				new DataItemDb(
						17,
						"HVAC_Common_Alarm_Unit2",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 17 */
				new DataItemDb(
						18,
						"HVAC_Communication_Counter_Unit1",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 18 */
				new DataItemDb(
						19,
						"HVAC_Communication_Counter_Unit2",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 19 */
				new DataItemDb(
						20,
						"HVAC_Humidity_Setpoint_Unit1",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.00390625,
						1,
						"%"
				),
				/* Row 20 */
				new DataItemDb(
						21,
						"HVAC_Humidity_Setpoint_Unit2",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.00390625,
						1,
						"%"
				),
				/* Row 21 */
				new DataItemDb(
						22,
						"HVAC_On_Unit1",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 22 */
				new DataItemDb(
						23,
						"HVAC_On_Unit2",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 23 */
				new DataItemDb(
						24,
						"HVAC_Temperature_Setpoint_Auto_Unit1",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.015625,
						1,
						"deg C"
				),
				/* Row 24 */
				new DataItemDb(
						25,
						"HVAC_Temperature_Setpoint_Auto_Unit2",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.015625,
						1,
						"deg C"
				),
				/* Row 25 */
				new DataItemDb(
						26,
						"HVAC_Temperature_Setpoint_Final_Unit1",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.015625,
						1,
						"deg C"
				),
				/* Row 26 */
				new DataItemDb(
						27,
						"HVAC_Temperature_Setpoint_Final_Unit2",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.015625,
						1,
						"deg C"
				),
				/* Row 27 */
				new DataItemDb(
						28,
						"HVAC_Temperature_Setpoint_Override_Unit1",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.015625,
						1,
						"deg C"
				),
				/* Row 28 */
				new DataItemDb(
						29,
						"HVAC_Temperature_Setpoint_Override_Unit2",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.015625,
						1,
						"deg C"
				),
				/* Row 29 */
				new DataItemDb(
						30,
						"Temp_Setpoint_Mode_Unit1",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 30 */
				new DataItemDb(
						31,
						"Temp_Setpoint_Mode_Unit2",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 31 */
				new DataItemDb(
						32,
						"C_Facility_Door_1_Mask",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 32 */
				new DataItemDb(
						33,
						"Intrusion_Detection_Door_1_State",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 33 */
				new DataItemDb(
						34,
						"Allowed_Op_Mode_PM_HMI",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 34 */
				new DataItemDb(
						35,
						"BMS_P_Charge_Limit_Mgmt",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.0078125F,
						0,
						"kW"
				),
				/* Row 35 */
				new DataItemDb(
						36,
						"C_UPS_Low_Battery_Mask",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 36 */
				new DataItemDb(
						37,
						"C_UPS_On_Battery_Mask",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 37 */
				new DataItemDb(
						38,
						"UPS_Low_Battery_State",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 38 */
				new DataItemDb(
						39,
						"UPS_On_Battery_State",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 39 */
				new DataItemDb(
						40,
						"APP_External_Contactor_State",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 40 */
				new DataItemDb(
						41,
						"LMU_Configuration",
						192,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER_ARRAY,
						"n/a"
				),
				/* Row 41 */
				new DataItemDb(
						42,
						"MCU_Discrete_Input_State_Bit_Map",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 42 */
				new DataItemDb(
						43,
						"SVC_Tool_Notify_LMU_Config_Changed",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 43 */
				new DataItemDb(
						44,
						"Lifetime_Amp_Hours_Charging",
						1,
						EmbeddedDataType.UINT32,
						PhysicalDataType.FLOAT,
						(float) 0.125,
						1,
						"Ah"
				),
				/* Row 44 */
				new DataItemDb(
						45,
						"Lifetime_Amp_Hours_Discharging",
						1,
						EmbeddedDataType.UINT32,
						PhysicalDataType.FLOAT,
						(float) 0.125,
						1,
						"Ah"
				),
				/* Row 45 */
				new DataItemDb(
						46,
						"User_command_reset_Ah_meter",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 46 */
				new DataItemDb(
						47,
						"C_cg_Temperature_Extreme_LL",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.015625,
						1,
						"deg C"
				),
				/* Row 47 */
				new DataItemDb(
						48,
						"C_cg_Temperature_Extreme_UL",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.015625,
						1,
						"deg C"
				),
				/* Row 48 */
				new DataItemDb(
						49,
						"C_cg_Temperature_Normal_LL",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.015625,
						1,
						"deg C"
				),
				/* Row 49 */
				new DataItemDb(
						50,
						"C_cg_Temperature_Normal_UL",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.015625,
						1,
						"deg C"
				),
				/* Row 50 */
				new DataItemDb(
						51,
						"C_cg_Voltage_Extreme_LL",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.000122070312,
						3,
						"volts"
				),
				/* Row 51 */
				new DataItemDb(
						52,
						"C_cg_Voltage_Extreme_UL",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.000122070312,
						3,
						"volts"
				),
				/* Row 52 */
				new DataItemDb(
						53,
						"C_cg_Voltage_Normal_LL",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.000122070312,
						3,
						"volts"
				),
				/* Row 53 */
				new DataItemDb(
						54,
						"C_cg_Voltage_Normal_UL",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.000122070312,
						3,
						"volts"
				),
				/* Row 54 */
				new DataItemDb(
						55,
						"NV_SOC_cg",
						384,
						"C_Number_of_Cell_Groups",
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT_ARRAY,
						(float) 6.103515625e-05,
						2,
						"ratio"
				),
				/* Row 55 */
				new DataItemDb(
						56,
						"CELL0_R0",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						(float) 9.5367431640625e-07,
						10,
						"n/a"
				),
				/* Row 56 */
				new DataItemDb(
						57,
						"CELL0_V_R0",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						(float) 0.000122070312,
						10,
						"n/a"
				),
				/* Row 57 */
				new DataItemDb(
						58,
						"CELL0_V_R0_gain",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						(float) 6.103515625e-05,
						10,
						"n/a"
				),
				/* Row 58 */
				new DataItemDb(
						59,
						"CELL0_V_Tau",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						(float) 0.000122070312,
						10,
						"n/a"
				),
				/* Row 59 */
				new DataItemDb(
						60,
						"CELL0_Vc_err",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						(float) 0.000122070312,
						10,
						"n/a"
				),
				/* Row 60 */
				new DataItemDb(
						61,
						"CELL0_ddv",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						(float) 9.5367431640625e-07,
						10,
						"n/a"
				),
				/* Row 61 */
				new DataItemDb(
						62,
						"LOG_Min_Charge",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						(float) 0.0625,
						10,
						"n/a"
				),
				/* Row 62 */
				new DataItemDb(
						63,
						"LOG_Min_Discharge",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						(float) 0.0625,
						10,
						"n/a"
				),
				/* Row 63 */
				new DataItemDb(
						64,
						"LOG_Cap_Target",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						(float) 0.0625,
						10,
						"n/a"
				),
				/* Row 64 */
				new DataItemDb(
						65,
						"LOG_Capacity_CG",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						(float) 0.0625,
						10,
						"n/a"
				),
				/* Row 65 */
				new DataItemDb(
						66,
						"APP_Commanded_Charge_Current_Limit",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.125F,
						0,
						"Amps"
				),
				/* Row 66 */
				new DataItemDb(
						67,
						"APP_Commanded_Discharge_Current_Limit",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.125F,
						0,
						"Amps"
				),
				/* Row 67 */
				new DataItemDb(
						68,
						"Amp_Hours_Charging",
						1,
						EmbeddedDataType.UINT32,
						PhysicalDataType.FLOAT,
						(float) 0.125,
						1,
						"Ah"
				),
				/* Row 68 */
				new DataItemDb(
						69,
						"Amp_Hours_Discharging",
						1,
						EmbeddedDataType.UINT32,
						PhysicalDataType.FLOAT,
						(float) 0.125,
						1,
						"Ah"
				),
				/* Row 69 */
				new DataItemDb(
						70,
						"CORE_Tmax",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.015625,
						1,
						"deg C"
				),
				/* Row 70 */
				new DataItemDb(
						71,
						"CORE_Tmin",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.015625,
						1,
						"deg C"
				),
				/* Row 71 */
				new DataItemDb(
						72,
						"CORE_Vmax",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.000122070312,
						3,
						"volts"
				),
				/* Row 72 */
				new DataItemDb(
						73,
						"CORE_Vmin",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.000122070312,
						3,
						"volts"
				),
				/* Row 73 */
				new DataItemDb(
						74,
						"CORE_pack_Capacity",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.0625,
						1,
						"Amp-hours"
				),
				/* Row 74 */
				new DataItemDb(
						75,
						"CORE_pack_SOC",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 6.103515625e-05,
						1,
						"ratio"
				),
				/* Row 75 */
				new DataItemDb(
						76,
						"CORE_pack_SOC_pct",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.FLOAT,
						(float) 0.00390625,
						1,
						"%"
				),
				/* Row 76 */
				new DataItemDb(
						77,
						"CORE_pack_curr_avg",
						1,
						EmbeddedDataType.INT16S,
						PhysicalDataType.FLOAT,
						(float) 0.125,
						1,
						"amps"
				),
				/* Row 77 */
				new DataItemDb(
						78,
						"CORE_pack_power",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						(float) 0.0078125,
						0,
						"kW"
				),
				/* Row 78 */
				new DataItemDb(
						79,
						"CORE_pack_volt",
						1,
						EmbeddedDataType.INT16S,
						PhysicalDataType.FLOAT,
						(float) 0.0625,
						1,
						"volts"
				),
				/* Row 79 */
				new DataItemDb(
						80,
						"Tmax_ID",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 80 */
				new DataItemDb(
						81,
						"Tmin_ID",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 81 */
				new DataItemDb(
						82,
						"Vmax_ID",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 82 */
				new DataItemDb(
						83,
						"Vmin_ID",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 83 */
				new DataItemDb(
						84,
						"C_Number_Cell_Groups_per_LRU",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"Cell Groups / LRU"
				),
				/* Row 84 */
				new DataItemDb(
						85,
						"C_Number_Zones_per_LRU",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"Zones / LRU"
				),
				/* Row 85 */
				new DataItemDb(
						86,
						"C_Number_of_Cell_Groups",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"Cell Groups"
				),
				/* Row 86 */
				new DataItemDb(
						87,
						"C_Number_of_Temp_Sensors",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"Temp Sensors"
				),
				/* Row 87 */
				new DataItemDb(
						88,
						"BMS_Main_Contactor_State",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 88 */
				new DataItemDb(
						89,
						"BMS_Main_Neg_Contactor_State",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 89 */
				new DataItemDb(
						90,
						"BMS_PC_Contactor_State",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 90 */
				new DataItemDb(
						91,
						"C_Contactor_Control",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 91 */
				new DataItemDb(
						92,
						"C_Fan1_Mask",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 92 */
				new DataItemDb(
						93,
						"C_Fan1_Off_Temp",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.015625,
						1,
						"deg C"
				),
				/* Row 93 */
				new DataItemDb(
						94,
						"C_Fan1_On_Temp",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.015625,
						1,
						"deg C"
				),
				/* Row 94 */
				new DataItemDb(
						95,
						"C_Fan2_Mask",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 95 */
				new DataItemDb(
						96,
						"C_Fan2_Off_Temp",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.015625,
						1,
						"deg C"
				),
				/* Row 96 */
				new DataItemDb(
						97,
						"C_Fan2_On_Temp",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						(float) 0.015625,
						1,
						"deg C"
				),
				/* Row 97 */
				new DataItemDb(
						98,
						"Fan_1_RealWorld_Output",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 98 */
				new DataItemDb(
						99,
						"Fan_2_RealWorld_Output",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 99 */
				new DataItemDb(
						100,
						"User_Fan_1_override",
						1,
						EmbeddedDataType.INT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 100 */
				new DataItemDb(
						101,
						"User_Fan_2_override",
						1,
						EmbeddedDataType.INT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 101 */
				new DataItemDb(
						102,
						"C_Isolation_Detector_Mask",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 102 */
				new DataItemDb(
						103,
						"Isolation_Detector_State",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 103 */
				new DataItemDb(
						104,
						"Svc_Tool_Save_Nonvolatiles",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 104 */
				new DataItemDb(
						105,
						"User_command_reset_faults",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 105 */
				new DataItemDb(
						106,
						"fault_counter",
						44,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER_ARRAY,
						"n/a"
				),
				/* Row 106 */
				new DataItemDb(
						107,
						"fault_parameter",
						44,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER_ARRAY,
						"n/a"
				),
				/* Row 107 */
				new DataItemDb(
						108,
						"fault_state",
						44,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER_ARRAY,
						"n/a"
				),
				/* Row 108 */
				new DataItemDb(
						109,
						"fault_timer",
						44,
						EmbeddedDataType.UINT32,
						PhysicalDataType.INTEGER_ARRAY,
						"n/a"
				),
				/* Row 109 */
				new DataItemDb(
						110,
						"Fault_Accommodation",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"null"
				),
				/* Row 110 */
				new DataItemDb(
						111,
						"C_Current_Sensor_Config",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 111 */
				new DataItemDb(
						112,
						"C_Current_Sensor_Field_Calibratable",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 112 */
				new DataItemDb(
						113,
						"Current_Slope_01",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						(float) 3.0517578125e-05,
						7,
						"amps/count"
				),
				/* Row 113 */
				new DataItemDb(
						114,
						"Current_Slope_02",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						(float) 3.0517578125e-05,
						7,
						"amps/count"
				),
				/* Row 114 */
				new DataItemDb(
						115,
						"MCU_Current_Sensor_ADC_Counts_01",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.INTEGER,
						"counts"
				),
				/* Row 115 */
				new DataItemDb(
						116,
						"MCU_Current_Sensor_ADC_Counts_02",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.INTEGER,
						"counts"
				),
				/* Row 116 */
				new DataItemDb(
						117,
						"User_Current_Sensor_override",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 117 */
				new DataItemDb(
						118,
						"BMU_Power_RealWorld_Output",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 118 */
				new DataItemDb(
						119,
						"BMU_Power_override",
						1,
						EmbeddedDataType.INT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 119 */
				new DataItemDb(
						120,
						"HVU_state",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 120 */
				new DataItemDb(
						121,
						"LMU_Temp_meas",
						96,
						"C_Number_of_Temp_Sensors",
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT_ARRAY,
						(float) 0.015625,
						1,
						"deg C"
				),
				/* Row 121 */
				new DataItemDb(
						122,
						"LMU_Volt_cg",
						384,
						"C_Number_of_Cell_Groups",
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT_ARRAY,
						(float) 0.000122070312,
						3,
						"volts"
				),
				/* Row 122 */
				new DataItemDb(
						123,
						"MCU_Discrete_Out_Command_Bit_Map",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a"
				),
				/* Row 123 */
				new DataItemDb(
						124,
						"MCU_High_Isolated_Voltage_01",
						1,
						EmbeddedDataType.INT16S,
						PhysicalDataType.FLOAT,
						(float) 0.0625,
						1,
						"volts"
				),
				/* Row 124 */
				new DataItemDb(
						125,
						"MCU_High_Isolated_Voltage_02",
						1,
						EmbeddedDataType.INT16S,
						PhysicalDataType.FLOAT,
						(float) 0.0625,
						1,
						"volts"
				),
		};
		// Literals written as (float) 0.125 and as 0.125F give the same value. Many of the factors
		// are exact powers of two: 0.015625 is 1/64, 0.00390625 is 1/256 and 0.0078125 is 1/128.
		// The literal 0.000122070312 is written with a truncated tail, but under the float cast it
		// rounds to exactly 1/8192, because it differs from 0.0001220703125 by far less than float
		// precision. Element counts range from 1 up to 384. The four fault_ arrays each declare 44
		// elements, the same as the number of fault records in fault_info.
		return dataItems;
	}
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
		"118",
		"FC118_FIRE_SUPPRESSION_WARNING",
		"Code",
		"0",
		"<HTML><CENTER>The Fire Suppression System reports conditions indicating a warning.</CENTER></HTML>",
		"119",
		"FC119_HVAC_ALARM",
		"unit#",
		"0",
		"<HTML><CENTER>The HVAC system has an alarm.</CENTER></HTML>",
		"120",
		"FC120_DOOR_AJAR",
		"",
		"0",
		"<HTML><CENTER>At least one of the battery container doors is open.</CENTER></HTML>",
		"121",
		"FC121_HVAC_COMM_TIMEOUT",
		"unit#",
		"0",
		"<HTML><CENTER>Communication is lost between the BMS and the HVAC system.  This is typically over MODBUS RS-485.</CENTER></HTML>",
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
		"Code",
		"0",
		"<HTML><CENTER>The Fire Suppression System reports conditions indicating the battery should be disconnected from the load.</CENTER></HTML>",
		"128",
		"FC128_CURRENT_SENSOR_LARGE_OFFSET",
		"Sensor",
		"0",
		"<HTML> <CENTER>The current sensor has a offset that is larger than normal range.</CENTER></HTML>",
		"129",
		"FC129_APP_NOT_RESPONDING",
		"Response error ID",
		"0",
		"<HTML><CENTER>The application control unit is not responding to a request from the BMS. The fault parameter indicates which kind of response problem is occuring:<BR></CENTER>Response Type(1) <I>Application did not go offline</I></HTML>",
		"132",
		"FC132_HVAC_INACTIVE",
		"unit #",
		"0",
		"null",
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
		"<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of configuration problem is occuring:<BR></CENTER>Config Type(0) <I>LMU version mismatch</I>, Config Type(1) <I>Number of cell groups mismatch</I>, Config Type(2) <I>Number of temperature sensors mismatch</I>, Config Type(3) <I>Contactor config mismatch</I>, Config Type(4) <I>Incompatible software version</I>, Config Type(5) <I>Incompatible BMU interface version</I>, Config Type(6) <I>Incompatible APP interface version</I>, Config Type(7) <I>Unconfigured LMU</I>, Config Type(8) <I>Incompatible BMU build ID</I>, Config Type(9) <I>Multi-String Identity</I></HTML>",
		"161",
		"FC161_EXTERNAL_ISOLATION_DETECTOR",
		"",
		"0",
		"<HTML><CENTER>An input from an external isolation fault sensor indicates there is insufficient resistance between the battery and ground.",
		"162",
		"FC162_LMU_HW_FAILURE",
		"LMU",
		"0",
		"<HTML><CENTER>One or more slaves have internal failures.</CENTER></HTML>"
	};
	/**
	 * Static fields initialise in textual order, so fault_info is already assigned when this
	 * constructor runs createFaults. If this line were moved above fault_info, the constructor
	 * would see fault_info as null, createFaults would throw NullPointerException at
	 * fault_info.length, and class initialisation would fail. Any first use of the class,
	 * including a call to one of the static factory methods, runs this initialiser and builds the
	 * whole configuration once, before that first use completes.
	 */
	public static EcuDb _SINGLETON = new ALTI_ESS_CP_hw_005();
}
