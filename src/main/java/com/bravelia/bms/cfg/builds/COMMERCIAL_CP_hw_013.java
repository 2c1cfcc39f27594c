/*
 * Builds the fixed description of one battery management controller build, build type
 * COMMERCIAL_CP_hw number 13, and passes it to the EcuDb base class. The private constructor takes
 * five parts from static factory methods: the ID, the screen view list, the panel view list, the
 * fault table and the data item table. It then adds six hardware constants. Faults are read from
 * the flat string table fault_info, five strings per fault, while data items are written out in
 * full. One instance is made when the class is initialized and kept in _SINGLETON, which
 * getInstance returns. The factory methods build new arrays on every call.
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
 * Keeps no instance state of its own; everything it describes reaches EcuDb through the
 * constructor arguments. Static field initializers run in text order, so fault_info, declared
 * above _SINGLETON, is filled before the constructor calls createFaults. Moving _SINGLETON above
 * fault_info would make createFaults read a null array and throw during class initialization. The
 * factory methods are public and static, so other code can call them without creating an instance
 * or touching the singleton.
 */
public class COMMERCIAL_CP_hw_013 extends EcuDb
{
	/**
	 * Returns the instance built during class initialization. The first use of any static member
	 * of this class triggers that build, so the constructor and all of its factory calls have
	 * finished before a value is returned here. Repeated calls return the object held in
	 * _SINGLETON.
	 */
	public static EcuDb getInstance()
	{return _SINGLETON;}

	/**
	 * Private, so the only instance comes from the _SINGLETON initializer. Each argument below
	 * comes from a fresh factory call, so this instance shares no arrays with later callers of
	 * those static methods.
	 */
	private COMMERCIAL_CP_hw_013()
	{
		// Arguments follow the EcuDb constructor order: ID, screens, panels, faults, data items,
		// then the six hardware values. Arrays.asList gives a fixed-size list view of each new
		// array, so adding to or removing from those lists throws UnsupportedOperationException.
		// The per-string totals of 384 cell groups and 96 temperature sensors equal the fixed
		// lengths given for L_cg_vector, NV_SOC_cg and LMU_Volt_cg (384) and LMU_Temp_meas (96) in
		// createDataItems, so a change to one side needs the other checked.
		super(	// ID
				createEcuDbID(),

				// Interface Views
				Arrays.asList(createScreens()),		// Screen Views
				Arrays.asList(createPanels()),		// Panel Views

				// ECU Data
				Arrays.asList(createFaults()),
				Arrays.asList(createDataItems()),

				// Associated Hardware Values
				16,		// # of Cell Groups per LMU
				384,	// # of Cell Groups per String
				24,		// # of Temp Sensors per LMU
				96,		// # of Temp Sensors per String
				1,		// # of Strings per Pack
				"SuperModule"	// Name of the slave module (LMU)
		);
	}

	/**
	 * Makes a new ID from build type COMMERCIAL_CP_hw and number 13 on each call. Both the
	 * constructor and createFaults call this method, so the ECU ID and every fault's FaultDb.ID
	 * name the same build only while both go through here.
	 */
	public static EcuDb.ID createEcuDbID()
	{return new ID(BuildTypes.COMMERCIAL_CP_hw, 13);}

	/**
	 * Returns 11 screen views in the order listed, in a new array on each call. Each view names
	 * its screen class as a fully qualified string, so a misspelled or moved class name still
	 * compiles without error.
	 */
	public static View[] createScreens()
	{
		// Each entry uses ViewType.SCREEN_TYPE with a null last argument. One of these names sits
		// in com.bravelia.bms.ui rather than the screens subpackage.
		return new View[]
		{
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.MultiStringConfigurationScreen", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.MultiStringInformationScreen", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen2", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen2", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen3", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.DiagnosticInformationScreen", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FlashProgrammingScreen", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen2", null)

		};
	}

	/**
	 * Returns 7 panel views in a new array on each call. Each view pairs ViewType.PANEL_TYPE with
	 * a fully qualified class name in com.bravelia.bms.ui.panels and a null last argument. As with
	 * the screens, the names are plain strings that the compiler does not check.
	 */
	public static View[] createPanels()
	{
		// The constructor wraps this array with Arrays.asList, which keeps element order, so the
		// order here is the order EcuDb receives.
		return new View[]
		{
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.GenericContactorPanel2", null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel", null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel4", null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null)
		};
	}

	/**
	 * Turns the flat fault_info table into one FaultDb for each row of five strings: ID, short
	 * name, parameter label, odds percent and detail text. The table holds 40 rows, or 200
	 * strings, and 40 is also the length of the fault_counter, fault_parameter, fault_state and
	 * fault_timer arrays in createDataItems. If a row's ID or odds string is not a number,
	 * Integer.parseInt or Float.parseFloat throws NumberFormatException. Because the constructor
	 * runs this during class initialization, that exception surfaces as an
	 * ExceptionInInitializerError.
	 */
	public static FaultDb[] createFaults()
	{
		// Integer division drops any remainder: 200 strings give 40 faults, and 202 would still
		// give 40, leaving the last two strings unread. Each row must have exactly five strings,
		// otherwise every later row shifts and its values land in the wrong columns.
		FaultDb[] faults = new FaultDb[fault_info.length / 5];

		// One ECU ID is made before the loop and shared by every FaultDb.ID built in this call.
		EcuDb.ID ecuID = createEcuDbID();

		// Row i starts at index 5*i. For i = 1 that covers indices 5 to 9: ID "103", name
		// FC103_COMM_TIMEOUT_APP_BUS, an empty parameter label, odds "0" parsed to 0.0f, and the
		// HTML detail text. The ID string is parsed twice, once for the FaultDb.ID key and once as
		// the plain ID argument, so both hold the same number. Fault IDs have gaps, such as 101 to
		// 103 and 115 to 122, so the loop index and the fault ID are unrelated.
		for(int i = 0; i < faults.length; ++i)
			faults[i] = new FaultDb(
				new FaultDb.ID(ecuID, Integer.parseInt(fault_info[(5 * i) + 0])),
				Integer.parseInt(fault_info[(5 * i) + 0]),	// ID
				fault_info[(5 * i) + 1],	// Description
				fault_info[(5 * i) + 2],	// Parameter
				Float.parseFloat(fault_info[(5 * i) + 3]),	// Odds %
				fault_info[(5 * i) + 4]);	// Description Detail
		// Faults stay in fault_info order. As the table stands, that order is also ascending by
		// fault ID, from 101 to 162, even though the section headings there repeat.
		return faults;
	}

	/**
	 * Lists 103 data items with IDs 1 to 103 in order, in a new array on each call. Entries use
	 * three constructor shapes. Integer items give a count, embedded type, physical type, units
	 * and two booleans. Scaled items add a slope and a digit count before the units. Array items
	 * whose length is tied to another item add that item's name right after the count.
	 */
	public static DataItemDb[] createDataItems()
	{
		// Every slope is a power of two: 0.125 is 2^-3, 0.0625 is 2^-4, 0.015625 is 2^-6,
		// 0.0078125 is 2^-7, 0.00390625 is 2^-8, 0.00012207031f is the float for 2^-13,
		// 0.00006103515625 is 2^-14, 3.0517578e-5 is 2^-15, and 0.00000095367431640625 is 2^-20.
		// Read as units per count, 1600 temperature counts at 2^-6 give 25.0 deg C, and 27034 cell
		// voltage counts at 2^-13 give about 3.300 volts. The names C_Number_of_Cell_Groups and
		// C_Number_of_Temp_Sensors after the counts of items 32, 33, 99 and 100 are the names of
		// items 65 and 66.
		DataItemDb[] dataItems =
		{
			new DataItemDb(
					1,		// id
					"C_Service_Tool_AppDb_ID",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					2,		// id
					"C_Service_Tool_EcuDb_ID",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					3,		// id
					"C_Service_Tool_FlashDb_ID",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					4,		// id
					"C_Service_Tool_BuildTypeDb_ID",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					5,		// id
					"C_Multi_String_Identity_Mask",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					6,		// id
					"C_Num_Strings",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					7,		// id
					"User_command_clear_BMU_address",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					8,		// id
					"APP_External_Contactor_State",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					9,		// id
					"Bios_Version",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					10,		// id
					"LMU_Configuration",
					192,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER_ARRAY,
					"n/a",	// units
					false, false),
			new DataItemDb(
					11,		// id
					"MCU_Boot_Loader_Version",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					12,		// id
					"MCU_Discrete_Input_State_Bit_Map",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					13,		// id
					"MCU_Hardware_Part_Number",
					1,
					EmbeddedDataType.UINT32,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					14,		// id
					"MCU_Hardware_Version",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					15,		// id
					"MCU_Production_Date",
					3,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER_ARRAY,
					"n/a",	// units
					false, false),
			new DataItemDb(
					16,		// id
					"MCU_Serial_Number",
					5,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER_ARRAY,
					"n/a",	// units
					false, false),
			new DataItemDb(
					17,		// id
					"SVC_Tool_Enter_Boot",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					18,		// id
					"SVC_Tool_Notify_LMU_Config_Changed",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					19,		// id
					"Lifetime_Amp_Hours_Charging",
					1,
					EmbeddedDataType.UINT32,
					PhysicalDataType.FLOAT,
					0.125f,	// slope
					1,		// # Digits
					"Ah",	// Units, Alias
					true, false),
			new DataItemDb(
					20,		// id
					"Lifetime_Amp_Hours_Discharging",
					1,
					EmbeddedDataType.UINT32,
					PhysicalDataType.FLOAT,
					0.125f,	// slope
					1,		// # Digits
					"Ah",	// Units, Alias
					true, false),
			new DataItemDb(
					21,		// id
					"User_command_reset_Ah_meter",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					22,		// id
					"C_cg_Temperature_Extreme_LL",
					1,
					EmbeddedDataType.INT16,
					PhysicalDataType.FLOAT,
					0.015625f,	// slope
					1,		// # Digits
					"deg C",	// Units, Alias
					false, false),
			new DataItemDb(
					23,		// id
					"C_cg_Temperature_Extreme_UL",
					1,
					EmbeddedDataType.INT16,
					PhysicalDataType.FLOAT,
					0.015625f,	// slope
					1,		// # Digits
					"deg C",	// Units, Alias
					false, false),
			new DataItemDb(
					24,		// id
					"C_cg_Temperature_Normal_LL",
					1,
					EmbeddedDataType.INT16,
					PhysicalDataType.FLOAT,
					0.015625f,	// slope
					1,		// # Digits
					"deg C",	// Units, Alias
					false, false),
			new DataItemDb(
					25,		// id
					"C_cg_Temperature_Normal_UL",
					1,
					EmbeddedDataType.INT16,
					PhysicalDataType.FLOAT,
					0.015625f,	// slope
					1,		// # Digits
					"deg C",	// Units, Alias
					false, false),
			new DataItemDb(
					26,		// id
					"C_cg_Voltage_Extreme_LL",
					1,
					EmbeddedDataType.INT16,
					PhysicalDataType.FLOAT,
					0.00012207031f,	// slope
					3,		// # Digits
					"volts",	// Units, Alias
					false, false),
			new DataItemDb(
					27,		// id
					"C_cg_Voltage_Extreme_UL",
					1,
					EmbeddedDataType.INT16,
					PhysicalDataType.FLOAT,
					0.00012207031f,	// slope
					3,		// # Digits
					"volts",	// Units, Alias
					false, false),
			new DataItemDb(
					28,		// id
					"C_cg_Voltage_Normal_LL",
					1,
					EmbeddedDataType.INT16,
					PhysicalDataType.FLOAT,
					0.00012207031f,	// slope
					3,		// # Digits
					"volts",	// Units, Alias
					false, false),
			new DataItemDb(
					29,		// id
					"C_cg_Voltage_Normal_UL",
					1,
					EmbeddedDataType.INT16,
					PhysicalDataType.FLOAT,
					0.00012207031f,	// slope
					3,		// # Digits
					"volts",	// Units, Alias
					false, false),
			new DataItemDb(
					30,		// id
					"Capacity_cg_type",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					true, false),
			new DataItemDb(
					31,		// id
					"L_cg_average",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.FLOAT,
					0.0625f,	// slope
					3,		// # Digits
					"Ah",	// Units, Alias
					true, false),
			new DataItemDb(
					32,		// id
					"L_cg_vector",
					384, "C_Number_of_Cell_Groups",
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER_ARRAY,
					"n/a",	// units
					true, false),
			new DataItemDb(
					33,		// id
					"NV_SOC_cg",
					384, "C_Number_of_Cell_Groups",
					EmbeddedDataType.INT16,
					PhysicalDataType.FLOAT_ARRAY,
					0.00006103515625f,	// slope
					3,		// # Digits
					"ratio",		// Units, Alias
					false, false),
			new DataItemDb(
					34,		// id
					"CELL0_R0",
					1,
					EmbeddedDataType.INT32,
					PhysicalDataType.FLOAT,
					0.00000095367431640625f,	// slope
					10,		// # Digits
					"n/a",	// units
					false, false),
			new DataItemDb(
					35,		// id
					"CELL0_V_R0",
					1,
					EmbeddedDataType.INT32,
					PhysicalDataType.FLOAT,
					0.00012207031f,	// slope
					10,		// # Digits
					"n/a",	// units
					false, false),
			new DataItemDb(
					36,		// id
					"CELL0_V_R0_gain",
					1,
					EmbeddedDataType.INT32,
					PhysicalDataType.FLOAT,
					0.00006103515625f,	// slope
					10,		// # Digits
					"n/a",	// units
					false, false),
			new DataItemDb(
					37,		// id
					"CELL0_V_Tau",
					1,
					EmbeddedDataType.INT32,
					PhysicalDataType.FLOAT,
					0.00012207031f,	// slope
					10,		// # Digits
					"n/a",	// units
					false, false),
			new DataItemDb(
					38,		// id
					"CELL0_Vc_err",
					1,
					EmbeddedDataType.INT32,
					PhysicalDataType.FLOAT,
					0.00012207031f,	// slope
					10,		// # Digits
					"n/a",	// units
					false, false),
			new DataItemDb(
					39,		// id
					"CELL0_ddv",
					1,
					EmbeddedDataType.INT32,
					PhysicalDataType.FLOAT,
					0.00000095367431640625f,	// slope
					10,		// # Digits
					"n/a",	// units
					false, false),
			new DataItemDb(
					40,		// id
					"LOG_Min_Charge",
					1,
					EmbeddedDataType.INT32,
					PhysicalDataType.FLOAT,
					0.0625f,	// slope
					10,		// # Digits
					"n/a",	// units
					false, false),
			new DataItemDb(
					41,		// id
					"LOG_Min_Discharge",
					1,
					EmbeddedDataType.INT32,
					PhysicalDataType.FLOAT,
					0.0625f,	// slope
					10,		// # Digits
					"n/a",	// units
					false, false),
			new DataItemDb(
					42,		// id
					"LOG_Cap_Target",
					1,
					EmbeddedDataType.INT32,
					PhysicalDataType.FLOAT,
					0.0625f,	// slope
					10,		// # Digits
					"n/a",	// units
					false, false),
			new DataItemDb(
					43,		// id
					"LOG_Capacity_CG",
					1,
					EmbeddedDataType.INT32,
					PhysicalDataType.FLOAT,
					0.0625f,	// slope
					10,		// # Digits
					"n/a",	// units
					false, false),
			new DataItemDb(
					44,		// id
					"APP_Commanded_Charge_Current_Limit",
					1,
					EmbeddedDataType.INT16,
					PhysicalDataType.FLOAT,
					0.125f,	// slope
					0,		// # Digits
					"Amps",	// Units, Alias
					false, false),
			new DataItemDb(
					45,		// id
					"APP_Commanded_Discharge_Current_Limit",
					1,
					EmbeddedDataType.INT16,
					PhysicalDataType.FLOAT,
					0.125f,	// slope
					0,		// # Digits
					"Amps",	// Units, Alias
					false, false),
			new DataItemDb(
					46,		// id
					"Amp_Hours_Charging",
					1,
					EmbeddedDataType.UINT32,
					PhysicalDataType.FLOAT,
					0.125f,	// slope
					1,		// # Digits
					"Ah",	// Units, Alias
					true, false),
			new DataItemDb(
					47,		// id
					"Amp_Hours_Discharging",
					1,
					EmbeddedDataType.UINT32,
					PhysicalDataType.FLOAT,
					0.125f,	// slope
					1,		// # Digits
					"Ah",	// Units, Alias
					true, false),
			new DataItemDb(
					48,		// id
					"CORE_Tmax",
					1,
					EmbeddedDataType.INT16,
					PhysicalDataType.FLOAT,
					0.015625f,	// slope
					1,		// # Digits
					"deg C",	// Units, Alias
					false, false),
			new DataItemDb(
					49,		// id
					"CORE_Tmin",
					1,
					EmbeddedDataType.INT16,
					PhysicalDataType.FLOAT,
					0.015625f,	// slope
					1,		// # Digits
					"deg C",	// Units, Alias
					false, false),
			new DataItemDb(
					50,		// id
					"CORE_Vmax",
					1,
					EmbeddedDataType.INT16,
					PhysicalDataType.FLOAT,
					0.00012207031f,	// slope
					3,		// # Digits
					"volts",	// Units, Alias
					false, false),
			new DataItemDb(
					51,		// id
					"CORE_Vmin",
					1,
					EmbeddedDataType.INT16,
					PhysicalDataType.FLOAT,
					0.00012207031f,	// slope
					3,		// # Digits
					"volts",	// Units, Alias
					false, false),
			new DataItemDb(
					52,		// id
					"CORE_pack_Capacity",
					1,
					EmbeddedDataType.INT16,
					PhysicalDataType.FLOAT,
					0.0625f,	// slope
					1,		// # Digits
					"Amp-hours",	// Units, Alias
					false, false),
			new DataItemDb(
					53,		// id
					"CORE_pack_SOC",
					1,
					EmbeddedDataType.INT16,
					PhysicalDataType.FLOAT,
					0.00006103515625f,	// slope
					1,		// # Digits
					"ratio",		// Units, Alias
					false, false),
			new DataItemDb(
					54,		// id
					"CORE_pack_SOC_pct",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.FLOAT,
					0.00390625f,	// slope
					1,		// # Digits
					"%",		// Units, Alias
					false, false),
			new DataItemDb(
					55,		// id
					"CORE_pack_curr_avg",
					1,
					EmbeddedDataType.INT16S,
					PhysicalDataType.FLOAT,
					0.125f,	// slope
					1,		// # Digits
					"amps",	// Units, Alias
					false, false),
			new DataItemDb(
					56,		// id
					"CORE_pack_power",
					1,
					EmbeddedDataType.INT32,
					PhysicalDataType.FLOAT,
					0.0078125f,	// slope
					1,		// # Digits
					"watts",	// Units, Alias
					false, false),
			new DataItemDb(
					57,		// id
					"CORE_pack_volt",
					1,
					EmbeddedDataType.INT16S,
					PhysicalDataType.FLOAT,
					0.0625f,	// slope
					1,		// # Digits
					"volts",	// Units, Alias
					false, false),
			new DataItemDb(
					58,		// id
					"Tmax_ID",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					59,		// id
					"Tmin_ID",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					60,		// id
					"Vmax_ID",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					61,		// id
					"Vmin_ID",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					62,		// id
					"C_Number_Cell_Groups_per_LRU",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER,
					"Cell Groups / LRU",	// units
					false, false),
			new DataItemDb(
					63,		// id
					"C_Number_Cells_per_CellGroup",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER,
					"Cells / Cell Group",	// units
					false, false),
			new DataItemDb(
					64,		// id
					"C_Number_Zones_per_LRU",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER,
					"Zones / LRU",	// units
					false, false),
			new DataItemDb(
					65,		// id
					"C_Number_of_Cell_Groups",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER,
					"Cell Groups",	// units
					false, false),
			new DataItemDb(
					66,		// id
					"C_Number_of_Temp_Sensors",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER,
					"Temp Sensors",	// units
					false, false),
			new DataItemDb(
					67,		// id
					"C_Number_of_Cell_Groups_per_LMU",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"Cell Groups",	// units
					false, false),
			new DataItemDb(
					68,		// id
					"C_Number_of_Temp_Sensors_per_LMU",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"Temp Sensors",	// units
					false, false),
			new DataItemDb(
					69,		// id
					"C_Main_Neg_Contactor_Mask",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					70,		// id
					"C_Main_Pos_Contactor_Mask",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					71,		// id
					"C_PC_Contactor_Mask",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					72,		// id
					"C_Mid_Pack_Contactor_Enable",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					73,		// id
					"C_Mid_Pack_Contactor_Mask",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					74,		// id
					"BMS_Main_Contactor_State",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					75,		// id
					"BMS_Main_Neg_Contactor_State",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					76,		// id
					"BMS_Mid_Pack_Contactor_State",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					77,		// id
					"BMS_PC_Contactor_State",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					78,		// id
					"C_Contactor_Control",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					79,		// id
					"C_Isolation_Detector_Mask",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					80,		// id
					"Isolation_Detector_State",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
				    false, false),
			new DataItemDb(
					81,		// id
					"Svc_Tool_Save_Nonvolatiles",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					82,		// id
					"User_command_reset_faults",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					83,		// id
					"fault_counter",
					40,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER_ARRAY,
					"n/a",	// units
					false, true),
			new DataItemDb(
					84,		// id
					"fault_parameter",
					40,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER_ARRAY,
					"n/a",	// units
					false, true),
			new DataItemDb(
					85,		// id
					"fault_state",
					40,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER_ARRAY,
					"n/a",	// units
					false, true),
			new DataItemDb(
					86,		// id
					"fault_timer",
					40,
					EmbeddedDataType.UINT32,
					PhysicalDataType.INTEGER_ARRAY,
					"n/a",	// units
					false, true),
			new DataItemDb(
					87,		// id
					"CORE_Flash_File_CRC",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					88,		// id
					"Fault_Accommodation",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"null",	// units
					false, false),
			new DataItemDb(
					89,		// id
					"C_Current_Sensor_Config",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					90,		// id
					"C_Current_Sensor_Field_Calibratable",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					91,		// id
					"Current_Slope_01",
					1,
					EmbeddedDataType.INT32,
					PhysicalDataType.FLOAT,
					3.0517578e-5f,	// slope
					7,		// # Digits
					"amps/count",	// Units, Alias
					false, false),
			new DataItemDb(
					92,		// id
					"Current_Slope_02",
					1,
					EmbeddedDataType.INT32,
					PhysicalDataType.FLOAT,
					3.0517578e-5f,	// slope
					7,		// # Digits
					"amps/count",	// Units, Alias
					false, false),
			new DataItemDb(
					93,		// id
					"MCU_Current_Sensor_ADC_Counts_01",
					1,
					EmbeddedDataType.INT16,
					PhysicalDataType.INTEGER,
					"counts",	// units
					false, false),
			new DataItemDb(
					94,		// id
					"MCU_Current_Sensor_ADC_Counts_02",
					1,
					EmbeddedDataType.INT16,
					PhysicalDataType.INTEGER,
					"counts",	// units
					false, false),
			new DataItemDb(
					95,		// id
					"User_Current_Sensor_override",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					96,		// id
					"BMU_Power_RealWorld_Output",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					97,		// id
					"BMU_Power_override",
					1,
					EmbeddedDataType.INT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					98,		// id
					"HVU_state",
					1,
					EmbeddedDataType.UINT8,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					99,		// id
					"LMU_Temp_meas",
					96, "C_Number_of_Temp_Sensors",
					EmbeddedDataType.INT16,
					PhysicalDataType.FLOAT_ARRAY,
					0.015625f,
					1,		// # Digits
					"deg C",	// Units Alias
					false, false),
			new DataItemDb(
					100,	// id
					"LMU_Volt_cg",
					384, "C_Number_of_Cell_Groups",
					EmbeddedDataType.INT16,
					PhysicalDataType.FLOAT_ARRAY,
					0.00012207031f,
					3,		// # Digits
					"volts",	// Units Alias
					false, false),
			new DataItemDb(
					101,	// id
					"MCU_Discrete_Out_Command_Bit_Map",
					1,
					EmbeddedDataType.UINT16,
					PhysicalDataType.INTEGER,
					"n/a",	// units
					false, false),
			new DataItemDb(
					102,	// id
					"MCU_High_Isolated_Voltage_01",
					1,
					EmbeddedDataType.INT16S,
					PhysicalDataType.FLOAT,
					0.0625f,
					1,		// # Digits
					"volts",	// Units Alias
					false, false),
			new DataItemDb(
					103,	// id
					"MCU_High_Isolated_Voltage_02",
					1,
					EmbeddedDataType.INT16S,
					PhysicalDataType.FLOAT,
					0.0625f,
					1,		// # Digits
					"volts",	// Units Alias
					false, false),
		};

		// Items are returned in declaration order. Items 83 to 86 are the only ones with true as
		// the last argument, and each holds 40 entries, one per row of fault_info. Items 19, 20,
		// 30, 31, 32, 46 and 47 are the only ones with true as the first of the two booleans. Item
		// 88 passes the four-letter text "null" as its units, which is a string literal and not a
		// null reference.
		return dataItems;
	}

	// 5 columns being ID, ShortDescription, Details of parameter, Odds %, Description Detail
	private static final String[] fault_info =
	{
		// --------------------------------------------------------------------
		// Application Related
		// --------------------------------------------------------------------
		"101",	"FC101_EXTERNAL_ESTOP_FAULT",
			"",			// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>The application has requested an emergency-stop.</CENTER></HTML>",

		"103",	"FC103_COMM_TIMEOUT_APP_BUS",
			"",			// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>Communication is lost with the application controller. "+
			"This communication could be over the external CAN bus or on "+
			"MODBUS RS-485.</CENTER></HTML>",

		"104",	"FC104_LMU_NOT_REPORTING",
			"LMU ID",	// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>No information has been received from "+
			"a particular LMU for a period of time.</CENTER></HTML>",

		"105",	"FC105_PACK_VOLTAGE_MISMATCH",
			"",			// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>The measured unswitched pack voltage differs "+
			"significantly from the sum of the cell-group voltages.</CENTER></HTML>",

		// --------------------------------------------------------------------
		// Battery Related
		// --------------------------------------------------------------------
		"106",	"FC106_CELL_TEMPERATURE_ABOVE_NORMAL_RANGE",
			"Zone",		// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>One or more battery temperature inputs is reading "+
			"above the normal operating range.</CENTER></HTML>",

		"107",	"FC107_CELL_TEMPERATURE_BELOW_NORMAL_RANGE",
			"Zone",		// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>One or more battery temperature inputs is reading "+
			"below the normal operating range.</CENTER></HTML>",

		"108",	"FC108_CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE",
			"Zone",		// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>One or more battery temperature inputs is reading "+
			"far above the normal operating range.</CENTER></HTML>",

		"109",	"FC109_CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE",
			"Zone",		// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>One or more battery temperature inputs is reading "+
			"far below the normal operating range.</CENTER></HTML>",

		"110",	"FC110_CELL_VOLTAGE_ABOVE_NORMAL_RANGE",
			"Cell group ID",	// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>One or more cell-group voltage measurements "+
			"is reading above the normal operating range.</CENTER></HTML>",

		"111",	"FC111_CELL_VOLTAGE_BELOW_NORMAL_RANGE",
			"Cell group ID",	// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>One or more cell-group voltage measurements "+
			"is reading below the normal operating range.</CENTER></HTML>",

		"112",	"FC112_CELL_VOLTAGE_FAR_ABOVE_NORMAL_RANGE",
			"Cell group ID",	// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>One or more cell-group voltage measurements "+
			"is reading far above the normal operating range.</CENTER></HTML>",

		"113",	"FC113_CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE",
			"Cell group ID",	// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>One or more cell-group voltage measurements "+
			"is reading far below the normal operating range.</CENTER></HTML>",

		// --------------------------------------------------------------------
		// Hardware Related
		// --------------------------------------------------------------------
		"114",	"FC114_MCU_POWER_SUPPLY_FAULT",
			"",		// Parameter
			"0",	// Odds %,
			"<HTML><CENTER>The battery management MCU's power supply output, "+
			"which powers the LMUs, is experiencing a current overload. This "+
			"can be caused by any of the following conditions:<BR></CENTER>"+
			"(a) power supply input voltage too high, "+
			"(b) power supply input voltage too low, "+
			"(c) power supply output current overload, "+
			"(d) power supply output short circuit"+
			"</HTML>",

		"115",	"FC115_CELL_VOLTAGE_SENSOR_OOR",
			"Cell group ID",	// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>One or more cell-group voltage input readings is out of "+
			"range. This typically occurs when the wiring harness is disconnected.</CENTER></HTML>",

		"122",	"FC122_DISCONNECT_TOO_SLOW",
			"",		// Parameter
			"0",	// Odds %,
			"<HTML></CENTER>The BMS attempted a normal disconnect sequence, but "+
			"current didn't go to zero as fast as required.</CENTER</HTML>",

		"123",	"FC123_MAIN_CONTACTOR_FAULT",
			"",		// Parameter
			"0",	// Odds %,
			"<HTML><CENTER>The BMS attempted to close the main contactor but switched "+
			"pack voltage is not equal to unswitched pack voltage.</CENTER></HTML>",

		"128",	"FC128_CURRENT_SENSOR_LARGE_OFFSET",
			"Sensor",	// Parameter
			"0",		// Odds %,
			"<HTML> <CENTER>The current sensor has a offset "+
			"that is larger than normal range.</CENTER></HTML>",

		"130",	"FC130_MULTI_STRING_ADDRESS_MISMATCH",
			"",		// Parameter
			"0",	// Odds %,
			"<HTML><CENTER>In a multi-string configuration, the CAN address "+
			"stored in EEPROM from a previous run of the BMU differs from that "+
			"determined from the current value of discrete inputs.</CENTER></HTML>",

		"131",	"FC131_MULTI_STRING_COMM_TIMEOUT",
			"BMU #",	// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>The BMU acting as multi-string coordinator has not "+
			"received communication from one of the BMU strings for a pre-configured period of time." +
			"</CENTER></HTML>",

		// --------------------------------------------------------------------
		// MCU Related
		// --------------------------------------------------------------------
		"137",	"FC137_MCU_TEMP_BELOW_NORMAL_RANGE",
			"",			// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>The MCU internal temperature is "+
			"below the normal operating range.</CENTER></HTML>",

		"138",	"FC138_MCU_TEMP_FAR_BELOW_NORMAL_RANGE",
			"",			// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>The MCU internal temperature is far below "+
			"the normal operating range.</CENTER></HTML>",

		"139",	"FC139_MCU_TEMP_ABOVE_NORMAL_RANGE",
			"",			// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>The MCU internal temperature is "+
			"above the normal operating range.</CENTER></HTML>",

		"140",	"FC140_MCU_TEMP_FAR_ABOVE_NORMAL_RANGE",
			"",			// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>The MCU internal temperature is far "+
			"above the normal operating range.</CENTER></HTML>",

		// --------------------------------------------------------------------
		// LMU Related
		// --------------------------------------------------------------------
		"142",	"FC142_LMU_HW_OVERTEMP",
			"LMU ID",	// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>The internal temperature of one or more of the LMUs "+
			"is above the normal operating range.</CENTER></HTML>",

		// --------------------------------------------------------------------
		// BMS State Related
		// --------------------------------------------------------------------
		"143", "FC143_PACK_OUT_OF_BALANCE",
			"Low Cell group ID",  // Parameter
			"0",        // Odds %
			"The state-of-charge difference between the most charged and " +
			"least charged cell-groups is too high.",

		"144", "FC144_PRECHARGE_RESISTOR_PROTECTION",
			"",			// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>The pre-charge sequence is temporarily disabled to "+
			"prevent excessive temperature from building up in the precharge resistor.</CENTER></HTML>",

		"146", "FC146_PRECHARGE_FAILURE",
			"",		// Parameter
			"0",						// Odds %
			"<HTML><CENTER>The attempt to precharge the load failed.</CENTER></HTML>",

		// --------------------------------------------------------------------
		// Current Sensor Related
		// --------------------------------------------------------------------
		"150",	"FC150_PACK_CURRENT_SENSOR_OOR",
			"",			// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>A pack current sensor is out-of-range. "+
			"Typically this indicates the sensor is not properly connected to the BMS." +
			"</CENTER></HTML>",

		"151",	"FC151_PACK_CURRENT_SENSOR_PARTIAL_OOR",
			"Sensor",	// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>In the case of a dual-pickup current sensor, "+
			"one of the two sensor pickups is out-of-range "+
			"(most likely disconnected from the BMS), but the other is operating in range.</CENTER></HTML>",

		// --------------------------------------------------------------------
		// Sensor Related
		// --------------------------------------------------------------------
		"152",	"FC152_PACK_VOLTAGE_SENSOR_OOR",
			"",		// Parameter
			"0",	// Odds %,
			"<HTML><CENTER>The pack voltage sense input is out-of-range. "+
			"Typically this occurs if the wiring harness is not connected.</CENTER></HTML>",

		"153",	"FC153_CURRENT_SENSOR_MISMATCH",
			"",		// Parameter
			"0",	// Odds %,
			"<HTML><CENTER>In a dual-sensor configuration, the currents "+
			"reported by the two current sensors are mismatched.</CENTER></HTML>",

		// --------------------------------------------------------------------
		// MCU Related
		// --------------------------------------------------------------------
		"154",	"FC154_MCU_HW_FAILURE",
			"MCU_HW_failure ID",	// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>The MCU hardware has failed.<BR></CENTER>" +
			"Failure Type(0) <I>EEPROM ACK failure</I>, " +
			"Failure Type(1) <I>EEPROM comm failure</I>, " +
			"Failure Type(2) <I>Supply comm failure</I>, " +
			"Failure Type(3) <I>AN1 comm failure</I>, " +
			"Failure Type(4) <I>AN2 comm failure</I>, " +
			"Failure Type(5) <I>MCU internal temp sensor failure</I>, " +
			"Failure Type(6) <I>Current sensor 1 failure</I>, " +
			"Failure Type(7) <I>Current sensor 2 failure</I>" +
			"</HTML>",

		"155",	"FC155_MCU_SUPPLY_VOLTAGE_ABOVE_NORMAL_RANGE",
			"",			// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>The power supply voltage to the MCU is "+
			"above the normal operating range.</CENTER></HTML>",

		"156",	"FC156_MCU_SUPPLY_VOLTAGE_FAR_ABOVE_NORMAL_RANGE",
			"",			// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>The power supply voltage to the MCU is "+
			"far above the normal operating range.</CENTER></HTML>",

		"157",	"FC157_MCU_SUPPLY_VOLTAGE_BELOW_NORMAL_RANGE",
			"",			// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>The power supply voltage to the MCU is "+
			"below the normal operating range.</CENTER></HTML>",

		"158",	"FC158_MCU_SUPPLY_VOLTAGE_FAR_BELOW_NORMAL_RANGE",
			"",			// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>The power supply voltage to the MCU is "+
			"far below the normal operating range.</CENTER></HTML>",

		// --------------------------------------------------------------------
		// Battery Related
		// --------------------------------------------------------------------
		"159",	"FC159_TEMPERATURE_SENSOR_OOR",
			"Zone",		// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>One or more of the battery temperature sense inputs "+
			"is out of range. Typically this indicates the temperature sensor is not connected to the BMS." +
			"</CENTER></HTML>",

		// --------------------------------------------------------------------
		// Application Related
		// --------------------------------------------------------------------
		"160",	"FC160_CONFIGURATION_ERROR",
			"Config error ID",	// Parameter
			"0",		// Odds %,
			"<HTML><CENTER>The BMS is not properly configured. The fault parameter "+
			"indicates which kind of configuration problem is occuring:<BR></CENTER>" +
			"Config Type(0) <I>LMU version mismatch</I>, " +
			"Config Type(1) <I>Number of cell groups mismatch</I>, " +
			"Config Type(2) <I>Number of temperature sensors mismatch</I>, " +
			"Config Type(3) <I>Contactor config mismatch</I>, " +
			"Config Type(4) <I>Incompatible software version</I>, " +
			"Config Type(5) <I>Incompatible BMU interface version</I>, " +
			"Config Type(6) <I>Incompatible APP interface version</I>, " +
			"Config Type(7) <I>Unconfigured LMU</I>, " +
			"Config Type(8) <I>Incompatible BMU build ID</I>, " +
			"Config Type(9) <I>Multi-String Identity</I>, " +
			"Config Type(10) <I>Number of cell groups per LMU mismatch</I>, " +
			"Config Type(11) <I>Number of temperature sensors per LMU mismatch</I>" +
			"</HTML>",

		// --------------------------------------------------------------------
		// Hardware Related
		// --------------------------------------------------------------------
		"161",	"FC161_EXTERNAL_ISOLATION_DETECTOR",
			"",		// Parameter
			"0",	// Odds %,
			"<HTML><CENTER>An input from an external isolation fault sensor "+
			"indicates there is insufficient resistance between the battery and ground.",

		"162",	"FC162_LMU_HW_FAILURE",
			"LMU",   // Slave module (LMU) ID
			"0",        // Odds %
			"<HTML><CENTER>One or more slaves have internal failures.</CENTER></HTML>"
	};

	// Singleton instance
	public static EcuDb _SINGLETON = new COMMERCIAL_CP_hw_013();
}
