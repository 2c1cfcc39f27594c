/*
 * Describes one ECU database build, build type COMMERCIAL_CP_V3 number 14, as a fixed set of
 * screens, panels, faults and data items. When the class initializes, the private constructor
 * calls the static create methods, wraps each returned array with Arrays.asList and passes them to
 * the EcuDb superclass with the ID and six literal settings. Faults come from a flat string table
 * read five entries per record, while screens, panels and data items are written as literals. Java
 * runs static initializers in textual order, so fault_info has to stay above _SINGLETON for
 * createFaults to find it filled. Callers reach the one instance through getInstance.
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
 * Subclass of EcuDb whose only instance is the _SINGLETON field at the bottom of the class. The
 * constructor is private, so no other class can make a second one. Apart from getInstance and
 * _SINGLETON, the public members are static factories that build fresh objects on every call, so
 * calling them from elsewhere yields new arrays rather than the ones passed to the superclass.
 */
public class COMMERCIAL_CP_V3_014 extends EcuDb
{
	/**
	 * Returns the shared instance without creating anything. Calling a static method first
	 * triggers class initialization, and initialization ends by assigning _SINGLETON, so by the
	 * time this body runs the field has been set. If the constructor throws, for example on a bad
	 * number in fault_info, initialization fails and this call throws instead of returning.
	 */
	public static EcuDb getInstance()
	{
		return _SINGLETON;
	}

	/**
	 * Runs once, from the _SINGLETON initializer. Java evaluates the arguments left to right
	 * before the superclass constructor runs, so createEcuDbID, createScreens, createPanels,
	 * createFaults and createDataItems each run exactly once here, in that order, and an exception
	 * from any of them aborts class initialization. Arrays.asList gives fixed-size lists backed by
	 * the newly built arrays. The six trailing literals are passed as they are; 420 and 168 are
	 * the same numbers used as element counts for the cell-group and temperature-sensor arrays in
	 * createDataItems.
	 */
	private COMMERCIAL_CP_V3_014()
	{
		// 13 screens, 8 panels, 46 faults, 154 data items
		super(createEcuDbID(), Arrays.asList(createScreens()), Arrays.asList(createPanels()), Arrays.asList(createFaults()), Arrays.asList(createDataItems()), 
				16, 420, 42, 168, 1, "SuperModule");
	}

	/**
	 * Builds the identity of this database from the build type constant and a number. Each call
	 * returns a new ID object: the constructor calls it once for the superclass, and createFaults
	 * calls it once and shares that single object among all its fault IDs, so the two sides
	 * receive separate ID objects built from the same two values.
	 */
	public static ID createEcuDbID()
	{
		// The number 14 here and the suffix 014 in the class name are separate literals; nothing
		// in the code ties them together.
		return new ID(BuildTypes.COMMERCIAL_CP_V3, 14);
	}

	/**
	 * Each view names its screen by a fully qualified class name held as a string, so the compiler
	 * does not check it: a renamed or moved screen class leaves a stale name here that is not
	 * caught at compile time. Every view passes null as its third argument. A new array and new
	 * View objects are made on each call, and the array holds thirteen entries, matching the count
	 * in the constructor's remark.
	 */
	public static View[] createScreens()
	{
		// The first entry sits in the ui package while the other twelve sit in ui.screens; after
		// it, entries run in alphabetical order of class name. The trailing comma after the last
		// element is legal Java and adds no element.
		return new View[] {
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null),
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen3", null),
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen5", null),
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen2", null),
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.DiagnosticInformationScreen", null),
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null),
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FlashProgrammingScreen", null),
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen2", null),
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.MultiStringConfigurationScreen", null),
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.MultiStringInformationScreen", null),
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.SOHScreen", null),
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WarrantyInfoScreen", null),
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null),
		};
	}
	
	/**
	 * Built the same way as the screens but with PANEL_TYPE, all from the ui.panels package, with
	 * null as each third argument. Several names carry a numeric suffix, such as
	 * FanDriveOutputPanel2 and SummaryPanel6; since the name is a plain string, the exact suffix
	 * has to match an existing class name, and a wrong one is not reported by the compiler.
	 */
	public static View[] createPanels()
	{
		// Eight entries in alphabetical order of class name; the trailing comma after the last one
		// adds no element, so the array length is eight, as the constructor's remark states.
		return new View[] {
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel", null),
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null),
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null),
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel2", null),
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null),
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.GenericContactorPanel2", null),
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel6", null),
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null),
		};
	}

	/**
	 * Turns fault_info into FaultDb objects, one record of five consecutive strings per fault:
	 * numeric id, name, parameter name, parameter scale and HTML description. Record k starts at
	 * index 5*k. Ids go through Integer.parseInt and scales through Float.parseFloat, so a
	 * non-numeric id or scale throws NumberFormatException; because this runs inside the
	 * constructor of _SINGLETON, that failure stops the whole class from initializing.
	 */
	public static FaultDb[] createFaults()
	{
		// Integer division sets the count: 230 strings give 230/5 = 46 faults. If the table length
		// were not a multiple of five, the leftover strings at the end would be dropped without
		// error, e.g. 232 strings still give 46 faults. An empty table gives a zero-length array
		// and the loop never runs. Each insertion or removal has to add or remove all five strings
		// of a record, or every later record shifts and reads its fields from the wrong positions.
		FaultDb[] faults = new FaultDb[COMMERCIAL_CP_V3_014.fault_info.length/5];
		// Computed once outside the loop, so all 46 FaultDb.ID objects share the same ecu ID
		// object instead of each getting its own.
		EcuDb.ID ecuID = createEcuDbID();  
			// Each pass reads only indexes 5*k through 5*k+4, so records stay independent; the
			// last pass, k = 45, reads indexes 225 to 229, the final five entries of the table.
			for (int k=0; k < faults.length; k++)
			{
				// Worked trace for k = 2: index 10 holds "104", which is parsed twice, once for
				// the FaultDb.ID and once as the plain id argument, so both always carry the same
				// value; index 11 gives the name FC104_LMU_NOT_REPORTING, index 12 the parameter
				// name "LMU ID", index 13 holds "0", which parses to 0.0f, and index 14 holds the
				// HTML description. Every scale string in the table is "0".
				faults[k] = new FaultDb(
						new FaultDb.ID(ecuID, Integer.parseInt(COMMERCIAL_CP_V3_014.fault_info[5*k+0])),
						Integer.parseInt(COMMERCIAL_CP_V3_014.fault_info[5*k+0]),  // id
						COMMERCIAL_CP_V3_014.fault_info[5*k+1],  // name
						COMMERCIAL_CP_V3_014.fault_info[5*k+2],  // param name
						Float.parseFloat(COMMERCIAL_CP_V3_014.fault_info[5*k+3]),  // param scale
						COMMERCIAL_CP_V3_014.fault_info[5*k+4]  // description
						); 
			}

		// The array keeps fault_info order, which ascends by id (101, 103, 104 up to 165) with
		// gaps. Nothing here sorts the records or checks for duplicates, so a repeated id string
		// would produce two FaultDb entries with equal ids.
		return faults;
	}

	/**
	 * Returns the 154 data item descriptors as one array literal. The ids run 1 to 154 in array
	 * order, so each id equals its index plus one; the ids are literals, so inserting an item in
	 * the middle keeps that pattern only if every later id is renumbered by hand. Four constructor
	 * shapes appear: with or without a float and an int between the physical type and the unit
	 * string, and with or without a name string after the element count.
	 */
	public static DataItemDb[] createDataItems()
	{
		// Items 79, 100, 104 and 105 pass a string after their element count that equals the name
		// of another item in this array: "C_Number_of_Cell_Groups" (item 55) with count 420, and
		// "C_Number_of_Temp_Sensors" (item 57) with count 168. Renaming item 55 or 57 without
		// changing these strings leaves them naming an item that is no longer in the list. The
		// float arguments are powers of two, such as 0.125 = 2^-3, 0.015625 = 2^-6 and
		// 1.2207031e-4 = 2^-13, except 0.1 and 0.0016. After the first five items, names appear in
		// alphabetical order ignoring case.
		DataItemDb[] dataItems = {
			new DataItemDb(1, "C_Service_Tool_AppDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(2, "C_Service_Tool_EcuDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(3, "C_Service_Tool_FlashDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(4, "C_Service_Tool_BuildTypeDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(5, "SVC_Tool_Enter_Boot", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(6, "Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah", true, false),  // static
			new DataItemDb(7, "Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah", true, false),  // static
			new DataItemDb(8, "APP_Commanded_Charge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.125f, 0, "Amps", false, false),  // static
			new DataItemDb(9, "APP_Commanded_Discharge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.125f, 0, "Amps", false, false),  // static
			new DataItemDb(10, "APP_External_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(11, "Bios_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(12, "BMS_Main_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(13, "BMS_Main_Contactor_State_Actual", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(14, "BMS_Main_Neg_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(15, "BMS_Main_Neg_Contactor_State_Actual", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(16, "BMS_Mid_Pack_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(17, "BMS_PC_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(18, "BMU_Power_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(19, "BMU_Power_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(20, "C_AUX_Input_Pin_Mask", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(21, "C_AUX_Output_Pin_Mask", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(22, "C_Cell_Capacity_Ah", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Ah", false, false),  // static
			new DataItemDb(23, "C_cg_Temperature_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false),  // static
			new DataItemDb(24, "C_cg_Temperature_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false),  // static
			new DataItemDb(25, "C_cg_Temperature_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false),  // static
			new DataItemDb(26, "C_cg_Temperature_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false),  // static
			new DataItemDb(27, "C_cg_Voltage_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.2207031e-4f, 3, "volts", false, false),  // static
			new DataItemDb(28, "C_cg_Voltage_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.2207031e-4f, 3, "volts", false, false),  // static
			new DataItemDb(29, "C_cg_Voltage_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.2207031e-4f, 3, "volts", false, false),  // static
			new DataItemDb(30, "C_cg_Voltage_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.2207031e-4f, 3, "volts", false, false),  // static
			new DataItemDb(31, "C_Contactor_Control", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(32, "C_Current_Sensor_Config", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(33, "C_Current_Sensor_Field_Calibratable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(34, "C_Fan1_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(35, "C_Fan1_Off_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false),  // static
			new DataItemDb(36, "C_Fan1_On_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false),  // static
			new DataItemDb(37, "C_Fan2_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(38, "C_Fan2_Off_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false),  // static
			new DataItemDb(39, "C_Fan2_On_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false),  // static
			new DataItemDb(40, "C_Fan_Control_Enable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(41, "C_HVIL_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(42, "C_Isolation_Detector_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(43, "C_Isolation_Fault_Status_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(44, "C_Main_Neg_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(45, "C_Main_Neg_Contactor_Status_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(46, "C_Main_Pos_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(47, "C_Main_Pos_Contactor_Status_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(48, "C_Max_Number_of_LRUs", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(49, "C_Mid_Pack_Contactor_Enable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(50, "C_Mid_Pack_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(51, "C_Multi_String_Identity_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(52, "C_Num_Strings", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(53, "C_Number_Cell_Groups_per_LRU", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cell Groups / LRU/Module", false, false),  // static
			new DataItemDb(54, "C_Number_Cells_per_CellGroup", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cells / Cell Group", false, false),  // static
			new DataItemDb(55, "C_Number_of_Cell_Groups", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cell Groups", false, false),  // static
			new DataItemDb(56, "C_Number_of_Cell_Groups_per_LMU", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "Cell Groups", false, false),  // static
			new DataItemDb(57, "C_Number_of_Temp_Sensors", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Temp Sensors", false, false),  // static
			new DataItemDb(58, "C_Number_of_Temp_Sensors_per_LMU", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "Temp Sensors", false, false),  // static
			new DataItemDb(59, "C_Number_Zones_per_LRU", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Zones / LRU/Module", false, false),  // static
			new DataItemDb(60, "C_PC_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(61, "C_Warranty_Temp_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false),  // static
			new DataItemDb(62, "C_Warranty_Volt_cg_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.2207031e-4f, 3, "volts", false, false),  // static
			new DataItemDb(63, "C_Warranty_Volt_cg_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.2207031e-4f, 3, "volts", false, false),  // static
			new DataItemDb(64, "CELL0_ddv", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 9.536743e-7f, 10, "n/a", false, false),  // static
			new DataItemDb(65, "CELL0_R0", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 9.536743e-7f, 10, "n/a", false, false),  // static
			new DataItemDb(66, "CELL0_V_R0", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1.2207031e-4f, 10, "n/a", false, false),  // static
			new DataItemDb(67, "CELL0_V_R0_gain", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 6.1035156e-5f, 10, "n/a", false, false),  // static
			new DataItemDb(68, "CELL0_V_Tau", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1.2207031e-4f, 10, "n/a", false, false),  // static
			new DataItemDb(69, "CELL0_Vc_err", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1.2207031e-4f, 10, "n/a", false, false),  // static
			new DataItemDb(70, "Contactor_Command_Bitmap", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(71, "Contactor_Status_Bitmap", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(72, "CORE_Flash_File_CRC", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(73, "CORE_pack_Capacity", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.0625f, 1, "Amp-hours", false, false),  // static
			new DataItemDb(74, "CORE_pack_curr_avg", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.125f, 1, "amps", false, false),  // static
			new DataItemDb(75, "CORE_pack_power_kw", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0078125f, 1, "kW", false, false),  // static
			new DataItemDb(76, "CORE_pack_SOC", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 6.1035156e-5f, 1, "ratio", false, false),  // static
			new DataItemDb(77, "CORE_pack_SOC_pct", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.00390625f, 1, "%", false, false),  // static
			new DataItemDb(78, "CORE_pack_volt", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.0625f, 1, "volts", false, false),  // static
			new DataItemDb(79, "CORE_SOC_cg", 420, "C_Number_of_Cell_Groups", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 6.1035156e-5f, 3, "ratio", false, false),  // static
			new DataItemDb(80, "CORE_Tmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false),  // static
			new DataItemDb(81, "CORE_Tmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false),  // static
			new DataItemDb(82, "CORE_Vmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.2207031e-4f, 3, "volts", false, false),  // static
			new DataItemDb(83, "CORE_Vmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.2207031e-4f, 3, "volts", false, false),  // static
			new DataItemDb(84, "CPU_Utilization", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.1f, 1, "%", false, false),  // static
			new DataItemDb(85, "Current_Slope_01", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 3.0517578e-5f, 7, "amps/count", true, false),  // static
			new DataItemDb(86, "Current_Slope_02", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 3.0517578e-5f, 7, "amps/count", true, false),  // static
			new DataItemDb(87, "Fan_1_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(88, "Fan_2_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(89, "Fault_Accommodation", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "null", false, false),  // static
			new DataItemDb(90, "fault_counter", 46, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),
			new DataItemDb(91, "fault_parameter", 46, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),
			new DataItemDb(92, "fault_state", 46, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),
			new DataItemDb(93, "fault_timer", 46, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),
			new DataItemDb(94, "FD_Current_Slope_01", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 3.0517578e-5f, 7, "amps/count", false, false),  // static
			new DataItemDb(95, "FD_Current_Slope_02", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 3.0517578e-5f, 7, "amps/count", false, false),  // static
			new DataItemDb(96, "HVIL_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(97, "HVU_state", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(98, "Isolation_Fault_Status", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(99, "L_cg_average", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.0625f, 3, "Ah", true, false),  // static
			new DataItemDb(100, "L_cg_vector", 420, "C_Number_of_Cell_Groups", EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", true, false),  // static
			new DataItemDb(101, "Lifetime_Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah", true, false),  // static
			new DataItemDb(102, "Lifetime_Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah", true, false),  // static
			new DataItemDb(103, "LMU_Configuration", 252, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false),  // static
			new DataItemDb(104, "LMU_Temp_meas", 168, "C_Number_of_Temp_Sensors", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 0.015625f, 1, "deg C", false, false),  // static
			new DataItemDb(105, "LMU_Volt_cg", 420, "C_Number_of_Cell_Groups", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 1.2207031e-4f, 3, "volts", false, false),  // static
			new DataItemDb(106, "LOG_Cap_Target", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625f, 10, "n/a", false, false),  // static
			new DataItemDb(107, "LOG_Capacity_CG", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625f, 10, "n/a", false, false),  // static
			new DataItemDb(108, "LOG_Min_Charge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625f, 10, "n/a", false, false),  // static
			new DataItemDb(109, "LOG_Min_Discharge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625f, 10, "n/a", false, false),  // static
			new DataItemDb(110, "Max_CAN_Time_Cumulative", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.0016f, 1, "ms", false, false),  // static
			new DataItemDb(111, "Max_CAN_Time_One_Sec", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.0016f, 1, "ms", false, false),  // static
			new DataItemDb(112, "Max_Frame_Index_Cumulative", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "frame", false, false),  // static
			new DataItemDb(113, "Max_Frame_Index_One_Sec", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "frame", false, false),  // static
			new DataItemDb(114, "Max_Frame_Time_Cumulative", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.0016f, 1, "ms", false, false),  // static
			new DataItemDb(115, "Max_Frame_Time_One_Sec", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.0016f, 1, "ms", false, false),  // static
			new DataItemDb(116, "MCU_Boot_Loader_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(117, "MCU_Current_Sensor_ADC_Counts_01", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts", false, false),  // static
			new DataItemDb(118, "MCU_Current_Sensor_ADC_Counts_02", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts", false, false),  // static
			new DataItemDb(119, "MCU_Discrete_Input_State_Bit_Map", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(120, "MCU_Discrete_Out_Command_Bit_Map", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(121, "MCU_Hardware_Part_Number", 1, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(122, "MCU_Hardware_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(123, "MCU_High_Isolated_Voltage_01", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.0625f, 1, "volts", false, false),  // static
			new DataItemDb(124, "MCU_High_Isolated_Voltage_02", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.0625f, 1, "volts", false, false),  // static
			new DataItemDb(125, "MCU_Production_Date", 3, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false),  // static
			new DataItemDb(126, "MCU_Serial_Number", 5, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false),  // static
			new DataItemDb(127, "NV_CLI_cg", 420, EmbeddedDataType.FLOAT, PhysicalDataType.FLOAT_ARRAY, 1f, 7, "n/a", true, false),  // static
			new DataItemDb(128, "SVC_Tool_Notify_LMU_Config_Changed", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(129, "Svc_Tool_Save_Nonvolatiles", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(130, "Svc_Tool_Warranty_Reset", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "LRU", false, false),  // static
			new DataItemDb(131, "Svc_Tool_Warranty_Reset_All", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(132, "Tmax_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(133, "Tmin_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(134, "User_command_clear_BMU_address", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(135, "User_command_extreme_low_voltage_derate", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(136, "User_command_reset_Ah_meter", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(137, "User_command_reset_faults", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(138, "User_Current_Sensor_override", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(139, "User_Fan_1_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(140, "User_Fan_2_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(141, "Vmax_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(142, "Vmin_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),  // static
			new DataItemDb(143, "Warranty_Ready_Time", 1, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER, "n/a", true, false),  // static
			new DataItemDb(144, "Warranty_Reset_Time", 84, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT_ARRAY, 256f, 0, "n/a", true, false),  // static
			new DataItemDb(145, "Warranty_Temp_Intg", 84, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT_ARRAY, 0.0625f, 1, "n/a", true, false),  // static
			new DataItemDb(146, "Warranty_Tmax", 84, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 0.015625f, 1, "deg C", true, false),  // static
			new DataItemDb(147, "Warranty_Tmax_Duration_LSW", 84, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "sec", true, false),  // static
			new DataItemDb(148, "Warranty_Tmax_Duration_MSB", 84, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "sec", true, false),  // static
			new DataItemDb(149, "Warranty_Vmax", 84, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT_ARRAY, 1.2207031e-4f, 3, "volts", true, false),  // static
			new DataItemDb(150, "Warranty_Vmax_Duration_LSW", 84, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "sec", true, false),  // static
			new DataItemDb(151, "Warranty_Vmax_Duration_MSB", 84, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "sec", true, false),  // static
			new DataItemDb(152, "Warranty_Vmin", 84, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 1.2207031e-4f, 3, "volts", true, false),  // static
			new DataItemDb(153, "Warranty_Vmin_Duration_LSW", 84, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "sec", true, false),  // static
			new DataItemDb(154, "Warranty_Vmin_Duration_MSB", 84, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "sec", true, false),  // static
			};
		// fault_counter, fault_parameter, fault_state and fault_timer (ids 90 to 93) each declare
		// 46 elements, the same number as the records createFaults reads from fault_info; these
		// lengths are literals, so changing the fault count does not change them. Those four are
		// the only items whose last boolean is true and the only ones without the trailing static
		// remark. The warranty arrays (ids 144 to 154) all declare 84 elements. A new array is
		// built on each call.
		return dataItems;
	}

	/**
	 * Flat table of fault records, five strings each in fixed order: id, name, parameter name,
	 * parameter scale, description. The bracketed remarks are array indexes, so record k begins at
	 * remark [5k]; for example, [145] starts the record for fault 149, with k = 29. The remarks
	 * are plain comments and have to be renumbered by hand after an insertion. Each name begins
	 * with FC and the same number as its id string, which nothing checks. Java fills static fields
	 * in textual order, so if this table were moved below _SINGLETON, createFaults would read null
	 * and initialization would fail with NullPointerException.
	 */
	private static final String[] fault_info = {
			"101",  //[0]
			"FC101_EXTERNAL_ESTOP_FAULT",  //[1]
			"",  //[2]
			"0",  //[3]
			"<HTML><CENTER>The application has requested an emergency-stop.</CENTER></HTML>",  //[4]
			"103",  //[5]
			"FC103_COMM_TIMEOUT_APP_BUS",  //[6]
			"",  //[7]
			"0",  //[8]
			"<HTML><CENTER>Communication is lost with the application controller. This communication could be over the external CAN bus or on MODBUS RS-485.</CENTER></HTML>",  //[9]
			"104",  //[10]
			"FC104_LMU_NOT_REPORTING",  //[11]
			"LMU ID",  //[12]
			"0",  //[13]
			"<HTML><CENTER>No information has been received from a particular LMU for a period of time.</CENTER></HTML>",  //[14]
			"105",  //[15]
			"FC105_PACK_VOLTAGE_MISMATCH",  //[16]
			"",  //[17]
			"0",  //[18]
			"<HTML><CENTER>The measured unswitched pack voltage differs significantly from the sum of the cell-group voltages.</CENTER></HTML>",  //[19]
			"106",  //[20]
			"FC106_CELL_TEMPERATURE_ABOVE_NORMAL_RANGE",  //[21]
			"Zone",  //[22]
			"0",  //[23]
			"<HTML><CENTER>One or more battery temperature inputs is reading above the normal operating range.</CENTER></HTML>",  //[24]
			"107",  //[25]
			"FC107_CELL_TEMPERATURE_BELOW_NORMAL_RANGE",  //[26]
			"Zone",  //[27]
			"0",  //[28]
			"<HTML><CENTER>One or more battery temperature inputs is reading below the normal operating range.</CENTER></HTML>",  //[29]
			"108",  //[30]
			"FC108_CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE",  //[31]
			"Zone",  //[32]
			"0",  //[33]
			"<HTML><CENTER>One or more battery temperature inputs is reading far above the normal operating range.</CENTER></HTML>",  //[34]
			"109",  //[35]
			"FC109_CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE",  //[36]
			"Zone",  //[37]
			"0",  //[38]
			"<HTML><CENTER>One or more battery temperature inputs is reading far below the normal operating range.</CENTER></HTML>",  //[39]
			"110",  //[40]
			"FC110_CELL_VOLTAGE_ABOVE_NORMAL_RANGE",  //[41]
			"Cell group ID",  //[42]
			"0",  //[43]
			"<HTML><CENTER>One or more cell-group voltage measurements is reading above the normal operating range.</CENTER></HTML>",  //[44]
			"111",  //[45]
			"FC111_CELL_VOLTAGE_BELOW_NORMAL_RANGE",  //[46]
			"Cell group ID",  //[47]
			"0",  //[48]
			"<HTML><CENTER>One or more cell-group voltage measurements is reading below the normal operating range.</CENTER></HTML>",  //[49]
			"112",  //[50]
			"FC112_CELL_VOLTAGE_FAR_ABOVE_NORMAL_RANGE",  //[51]
			"Cell group ID",  //[52]
			"0",  //[53]
			"<HTML><CENTER>One or more cell-group voltage measurements is reading far above the normal operating range.</CENTER></HTML>",  //[54]
			"113",  //[55]
			"FC113_CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE",  //[56]
			"Cell group ID",  //[57]
			"0",  //[58]
			"<HTML><CENTER>One or more cell-group voltage measurements is reading far below the normal operating range.</CENTER></HTML>",  //[59]
			"114",  //[60]
			"FC114_MCU_POWER_SUPPLY_FAULT",  //[61]
			"",  //[62]
			"0",  //[63]
			"<HTML><CENTER>The battery management MCU's power supply output, which powers the LMUs, is experiencing a current overload. This can be caused by any of the following conditions:<BR></CENTER>(a) power supply input voltage too high, (b) power supply input voltage too low, (c) power supply output current overload, (d) power supply output short circuit</HTML>",  //[64]
			"115",  //[65]
			"FC115_CELL_VOLTAGE_SENSOR_OOR",  //[66]
			"Cell group ID",  //[67]
			"0",  //[68]
			"<HTML><CENTER>One or more cell-group voltage input readings is out of range. This typically occurs when the wiring harness is disconnected.</CENTER></HTML>",  //[69]
			"122",  //[70]
			"FC122_DISCONNECT_TOO_SLOW",  //[71]
			"",  //[72]
			"0",  //[73]
			"<HTML></CENTER>The BMS attempted a normal disconnect sequence, but current didn't go to zero as fast as required.</CENTER</HTML>",  //[74]
			"123",  //[75]
			"FC123_MAIN_CONTACTOR_FAULT",  //[76]
			"",  //[77]
			"0",  //[78]
			"<HTML><CENTER>The BMS attempted to close the main contactor but switched pack voltage is not equal to unswitched pack voltage.</CENTER></HTML>",  //[79]
			"128",  //[80]
			"FC128_CURRENT_SENSOR_LARGE_OFFSET",  //[81]
			"Sensor",  //[82]
			"0",  //[83]
			"<HTML> <CENTER>The current sensor has a offset that is larger than normal range.</CENTER></HTML>",  //[84]
			"130",  //[85]
			"FC130_MULTI_STRING_ADDRESS_MISMATCH",  //[86]
			"",  //[87]
			"0",  //[88]
			"<HTML><CENTER>In a multi-string configuration, the CAN address stored in EEPROM from a previous run of the BMU differs from that determined from the current value of discrete inputs.</CENTER></HTML>",  //[89]
			"131",  //[90]
			"FC131_MULTI_STRING_COMM_TIMEOUT",  //[91]
			"BMU #",  //[92]
			"0",  //[93]
			"<HTML><CENTER>The BMU acting as multi-string coordinator has not received communication from one of the BMU strings for a pre-configured period of time.</CENTER></HTML>",  //[94]
			"137",  //[95]
			"FC137_MCU_TEMP_BELOW_NORMAL_RANGE",  //[96]
			"",  //[97]
			"0",  //[98]
			"<HTML><CENTER>The MCU internal temperature is below the normal operating range.</CENTER></HTML>",  //[99]
			"138",  //[100]
			"FC138_MCU_TEMP_FAR_BELOW_NORMAL_RANGE",  //[101]
			"",  //[102]
			"0",  //[103]
			"<HTML><CENTER>The MCU internal temperature is far below the normal operating range.</CENTER></HTML>",  //[104]
			"139",  //[105]
			"FC139_MCU_TEMP_ABOVE_NORMAL_RANGE",  //[106]
			"",  //[107]
			"0",  //[108]
			"<HTML><CENTER>The MCU internal temperature is above the normal operating range.</CENTER></HTML>",  //[109]
			"140",  //[110]
			"FC140_MCU_TEMP_FAR_ABOVE_NORMAL_RANGE",  //[111]
			"",  //[112]
			"0",  //[113]
			"<HTML><CENTER>The MCU internal temperature is far above the normal operating range.</CENTER></HTML>",  //[114]
			"142",  //[115]
			"FC142_LMU_HW_OVERTEMP",  //[116]
			"LMU ID",  //[117]
			"0",  //[118]
			"<HTML><CENTER>The internal temperature of one or more of the LMUs is above the normal operating range.</CENTER></HTML>",  //[119]
			"143",  //[120]
			"FC143_PACK_OUT_OF_BALANCE",  //[121]
			"Low Cell group ID",  //[122]
			"0",  //[123]
			"<HTML><CENTER>The state-of-charge difference between the most charged and least charged cell-groups is too high.</CENTER></HTML>",  //[124]
			"144",  //[125]
			"FC144_PRECHARGE_RESISTOR_PROTECTION",  //[126]
			"",  //[127]
			"0",  //[128]
			"<HTML><CENTER>The pre-charge sequence is temporarily disabled to prevent excessive temperature from building up in the precharge resistor.</CENTER></HTML>",  //[129]
			"146",  //[130]
			"FC146_PRECHARGE_FAILURE",  //[131]
			"",  //[132]
			"0",  //[133]
			"<HTML><CENTER>The attempt to precharge the load failed.</CENTER></HTML>",  //[134]
			"147",  //[135]
			"FC147_HVIL_FAULT",  //[136]
			"",  //[137]
			"0",  //[138]
			"<HTML><CENTER>The High Voltage Interlock Loop circuit is open.</CENTER></HTML>",  //[139]
			"148",  //[140]
			"FC148_CONTACTOR_STATUS_MISMATCH",  //[141]
			"Mismatch ID",  //[142]
			"0",  //[143]
			"<HTML><CENTER>The sensed status of a contactor differs from its commanded status. The fault parameter indicates which kind of contactor mismatch is occuring:<BR></CENTER>Mismatch ID(0) <I>Main postive contactor commanded open but sensed closed</I>, Mismatch ID(1) <I>Main positive contactor commanded closed but sensed open</I>, Mismatch ID(2) <I>Main negative contactor commanded open but sensed closed</I>, Mismatch ID(3) <I>Main negative contactor commanded closed but sensed open</I></HTML>",  //[144]
			"149",  //[145]
			"FC149_CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE_DERATE",  //[146]
			"Cell group ID",  //[147]
			"0",  //[148]
			"<HTML><CENTER>One or more cell-group voltage measurements is reading far below the normal operating range.</CENTER></HTML>",  //[149]
			"150",  //[150]
			"FC150_PACK_CURRENT_SENSOR_OOR",  //[151]
			"",  //[152]
			"0",  //[153]
			"<HTML><CENTER>A pack current sensor is out-of-range. Typically this indicates the sensor is not properly connected to the BMS.</CENTER></HTML>",  //[154]
			"151",  //[155]
			"FC151_PACK_CURRENT_SENSOR_PARTIAL_OOR",  //[156]
			"Sensor",  //[157]
			"0",  //[158]
			"<HTML><CENTER>In the case of a dual-pickup current sensor, one of the two sensor pickups is out-of-range (most likely disconnected from the BMS), but the other is operating in range.</CENTER></HTML>",  //[159]
			"152",  //[160]
			"FC152_PACK_VOLTAGE_SENSOR_OOR",  //[161]
			"",  //[162]
			"0",  //[163]
			"<HTML><CENTER>The pack voltage sense input is out-of-range. Typically this occurs if the wiring harness is not connected.</CENTER></HTML>",  //[164]
			"153",  //[165]
			"FC153_CURRENT_SENSOR_MISMATCH",  //[166]
			"",  //[167]
			"0",  //[168]
			"<HTML><CENTER>In a dual-sensor configuration, the currents reported by the two current sensors are mismatched.</CENTER></HTML>",  //[169]
			"154",  //[170]
			"FC154_MCU_HW_FAILURE",  //[171]
			"MCU_HW_failure ID",  //[172]
			"0",  //[173]
			"<HTML><CENTER>The MCU hardware has failed.<BR></CENTER>Failure Type(0) <I>EEPROM ACK failure</I>, Failure Type(1) <I>EEPROM comm failure</I>, Failure Type(2) <I>Supply comm failure</I>, Failure Type(3) <I>AN1 comm failure</I>, Failure Type(4) <I>AN2 comm failure</I>, Failure Type(5) <I>MCU internal temp sensor failure</I>, Failure Type(6) <I>Current sensor 1 failure</I>, Failure Type(7) <I>Current sensor 2 failure</I></HTML>",  //[174]
			"155",  //[175]
			"FC155_MCU_SUPPLY_VOLTAGE_ABOVE_NORMAL_RANGE",  //[176]
			"",  //[177]
			"0",  //[178]
			"<HTML><CENTER>The power supply voltage to the MCU is above the normal operating range.</CENTER></HTML>",  //[179]
			"156",  //[180]
			"FC156_MCU_SUPPLY_VOLTAGE_FAR_ABOVE_NORMAL_RANGE",  //[181]
			"",  //[182]
			"0",  //[183]
			"<HTML><CENTER>The power supply voltage to the MCU is far above the normal operating range.</CENTER></HTML>",  //[184]
			"157",  //[185]
			"FC157_MCU_SUPPLY_VOLTAGE_BELOW_NORMAL_RANGE",  //[186]
			"",  //[187]
			"0",  //[188]
			"<HTML><CENTER>The power supply voltage to the MCU is below the normal operating range.</CENTER></HTML>",  //[189]
			"158",  //[190]
			"FC158_MCU_SUPPLY_VOLTAGE_FAR_BELOW_NORMAL_RANGE",  //[191]
			"",  //[192]
			"0",  //[193]
			"<HTML><CENTER>The power supply voltage to the MCU is far below the normal operating range.</CENTER></HTML>",  //[194]
			"159",  //[195]
			"FC159_TEMPERATURE_SENSOR_OOR",  //[196]
			"Zone",  //[197]
			"0",  //[198]
			"<HTML><CENTER>One or more of the battery temperature sense inputs is out of range. Typically this indicates the temperature sensor is not connected to the BMS.</CENTER></HTML>",  //[199]
			"160",  //[200]
			"FC160_CONFIGURATION_ERROR",  //[201]
			"Config error ID",  //[202]
			"0",  //[203]
			"<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of configuration problem is occuring:<BR></CENTER>Config Type(0) <I>LMU version mismatch</I>, Config Type(1) <I>Number of cell groups mismatch</I>, Config Type(2) <I>Number of temperature sensors mismatch</I>, Config Type(3) <I>Contactor config mismatch</I>, Config Type(4) <I>Incompatible software version</I>, Config Type(5) <I>Incompatible BMU interface version</I>, Config Type(6) <I>Incompatible APP interface version</I>, Config Type(7) <I>Unconfigured LMU</I>, Config Type(8) <I>Incompatible BMU build ID</I>, Config Type(9) <I>Multi-String Identity</I>, Config Type(10) <I>Number of cell groups per LMU mismatch</I>, Config Type(11) <I>Number of temperature sensors per LMU mismatch</I>, Config Type(12) <I>BMU CAN Address</I>, Config Type(13) <I>Mismatched cell groups per LRU</I>, Confg Type(14) <I>Mismatched temperatures per LRU</I></HTML>",  //[204]
			"161",  //[205]
			"FC161_EXTERNAL_ISOLATION_DETECTOR",  //[206]
			"",  //[207]
			"0",  //[208]
			"<HTML><CENTER>An input from an external isolation fault sensor indicates there is insufficient resistance between the battery and ground.</CENTER></HTML>",  //[209]
			"162",  //[210]
			"FC162_LMU_HW_FAILURE",  //[211]
			"LMU",  //[212]
			"0",  //[213]
			"<HTML><CENTER>One or more slaves have internal failures.</CENTER></HTML>",  //[214]
			"163",  //[215]
			"FC163_AUX_WARN",  //[216]
			"",  //[217]
			"0",  //[218]
			"<HTML><CENTER>An input from an external Aux fault active.</CENTER></HTML>",  //[219]
			"164",  //[220]
			"FC164_AUX_DISCONNECT",  //[221]
			"",  //[222]
			"0",  //[223]
			"<HTML><CENTER>An input from an external Aux fault active.</CENTER></HTML>",  //[224]
			"165",  //[225]
			"FC165_AUX_ESTOP",  //[226]
			"",  //[227]
			"0",  //[228]
			"<HTML><CENTER>An input from an external Aux fault active.</CENTER></HTML>",  //[229]
			};

	//////////////////////////////////////////////////////////////////////
	//	Data Members
	//////////////////////////////////////////////////////////////////////

	public static EcuDb _SINGLETON = new COMMERCIAL_CP_V3_014();
}
