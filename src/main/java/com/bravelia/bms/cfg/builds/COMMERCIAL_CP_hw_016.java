/*
 * Describes one controller build as a single EcuDb object keyed by build type COMMERCIAL_CP_hw and
 * number 16. The object brings together screen and panel class names, a fault table and a
 * data-item table. Class initialization creates that one object through the private constructor,
 * which passes the results of the static create methods straight to the superclass constructor.
 * Faults are parsed at that moment from a flat string table read five entries at a time. Screens,
 * panels and data items are written out as literals. The whole setup therefore depends on the
 * fault table being assigned before the singleton field's initializer runs.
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
 * Declares no instance fields of its own, so everything the object holds is handed to EcuDb at
 * construction, and the only instance this class creates is the one stored in _SINGLETON.
 */
public class COMMERCIAL_CP_hw_016 extends EcuDb
{
	
	/**
	 * Returns the object built during class initialization rather than constructing a new one, so
	 * every caller shares the same instance. The first access to the class runs its static
	 * initializers. If parsing the fault table throws there, the JVM reports it as an
	 * ExceptionInInitializerError on that access, and every later attempt to use the class fails
	 * with NoClassDefFoundError.
	 */
	public static EcuDb getInstance()
	{
		return _SINGLETON;
	}
	
	
	/**
	 * Private, and its only call is the _SINGLETON initializer. Each call rebuilds every view,
	 * fault and data item from scratch, so it runs once per class initialization.
	 */
	private COMMERCIAL_CP_hw_016()
	{
		// The arguments come from static methods because Java lets no instance method or field be
		// used in the arguments to super. Each array is wrapped by Arrays.asList, which returns a
		// fixed-size list backed by the newly built array, so list order is the literal order in
		// each create method. The number 16 matches the one in createEcuDbID. 384 equals the
		// declared length of the cell-group arrays (items 32, 33 and 114), and 96 that of
		// LMU_Temp_meas (item 113); nothing here links them, so editing one set leaves the other
		// unchanged.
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
			"SuperModule");
	}	
	
	/**
	 * Each call returns a new ID made from the build type COMMERCIAL_CP_hw and the number 16. Both
	 * the constructor and createFaults call it, so they hold separate ID objects built from equal
	 * inputs.
	 */
	public static ID createEcuDbID()
	{
		// The number 16 also appears as the first numeric argument to super and as the suffix of
		// the class name.
		return new ID(BuildTypes.COMMERCIAL_CP_hw, 16); 
	}
	
	
	/**
	 * Each screen is named by a fully qualified class name string with a null third argument,
	 * eleven in all, returned in a new array on every call. The compiler does not check these
	 * strings against real classes, so renaming or moving a screen class needs a matching edit
	 * here. PackMonitorScreen is listed under com.bravelia.bms.ui rather than
	 * com.bravelia.bms.ui.screens, and its string must keep whatever package that class really
	 * has.
	 */
	public static View[] createScreens()
	{
		// Java allows the trailing comma after the last element, and it adds no extra null entry,
		// so the array holds exactly eleven views.
		return new View[]{
			 	new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.MultiStringConfigurationScreen", null) ,
			 	new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.MultiStringInformationScreen", null) ,
			 	new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen2", null) ,
			 	new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen2", null) ,
			 	new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null) ,
			 	new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null) ,
			 	new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen3", null) ,
			 	new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.DiagnosticInformationScreen", null) ,
			 	new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FlashProgrammingScreen", null) ,
			 	new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null) ,
			 	new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen2", null) ,
	     	};
	}
	
	/**
	 * Built the same way as the screens but with PANEL_TYPE, giving eight panels. Each string
	 * carries the whole package path, so moving a panel class means editing its string here.
	 */
	public static View[] createPanels()
	{
		// As with the screens, the trailing comma leaves the length at eight. The array order
		// becomes the order of the panel list handed to the superclass.
		return new View[]{
			 	new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.GenericContactorPanel2", null) ,
			 	new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel", null) ,
			 	new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null) ,
			 	new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null) ,
			 	new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel5", null) ,
			 	new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel2", null) ,
			 	new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null) ,
			 	new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null) ,
	     	};
	}
	
	/**
	 * Turns the flat fault_info table into FaultDb objects, one for each five strings. It reads
	 * the static array directly, so it only works once fault_info is assigned. A non-numeric id or
	 * fault type makes Integer.parseInt or Float.parseFloat throw NumberFormatException. Because
	 * the constructor calls this during class initialization, such an exception stops the class
	 * from initializing.
	 */
	public static FaultDb[] createFaults()
	{
		// Integer division sets the count: the table now has 205 strings, and 205 / 5 = 41 faults.
		// If the length is not a multiple of five, the leftover strings at the end are dropped
		// without an error.
		FaultDb[] faults = new FaultDb[fault_info.length / 5];
		
		// Built once before the loop, so all 41 faults share this one ID object instead of each
		// making its own.
		ID ecuID = createEcuDbID(); 

		// k counts records, not strings; record k starts at index 5*k, so k = 40 reads indexes 200
		// to 204.
		for(int k=0;k<faults.length; k++)
		{
			// Offsets within a record are fixed: +0 id, +1 name, +2 parameter description, +3
			// fault type, +4 description. The id string is parsed twice, once to pair with ecuID
			// in the FaultDb.ID key and once as a plain int argument. Tracing k = 2 gives indexes
			// 10 to 14: id 104, name FC104_LMU_NOT_REPORTING, parameter description "LMU ID",
			// fault type "0" parsed to 0.0f, and the HTML description.
			faults[k] = new FaultDb(new FaultDb.ID(
											ecuID, 
											Integer.parseInt(fault_info[5*k + 0])),
									Integer.parseInt(fault_info[5*k + 0]), 
									fault_info[5*k + 1], 
									fault_info[5*k + 2],
									Float.parseFloat(fault_info[5*k + 3]),
									fault_info[5*k + 4]
									); 
		}
		
		
		// The array is new on each call and keeps the table's record order, which in the current
		// table is ascending by id.
		return faults;
	}


	/**
	 * Lists 117 data items as literals, with ids 1 to 117 in order and no gaps, so a new item
	 * would take 118 to keep that pattern. The constructor shape follows the physical type.
	 * INTEGER and INTEGER_ARRAY entries go from the physical type straight to the unit text, while
	 * every FLOAT and FLOAT_ARRAY entry inserts a float and an int first. Each such float is a
	 * power of two written in decimal: 0.125 = 2^-3, 0.015625 = 2^-6, 0.00012207031 rounds to
	 * 2^-13, and 9.536743E-7 rounds to 2^-20.
	 */
	public static DataItemDb[] createDataItems()
	{
		// The third argument is 1 for scalars. Arrays use 192, 3, 5, 384 for the cell-group items,
		// 96 for LMU_Temp_meas, or 41 for fault arrays 97 to 100. That 41 equals the record count
		// of fault_info, so adding a fault leaves those counts behind unless they are edited too.
		// Items 32, 33, 113 and 114 add a string naming item 65 or 66 of this list. The compiler
		// does not check that string, so renaming either side needs both edits. The last flag is
		// true only for items 97 to 100. The first flag is true only for 19, 20, 30, 31, 32, 46,
		// 47, 105 and 106.
		return new DataItemDb[]{
				new DataItemDb(
						1,
						"C_Service_Tool_AppDb_ID",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						2,
						"C_Service_Tool_EcuDb_ID",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						3,
						"C_Service_Tool_FlashDb_ID",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						4,
						"C_Service_Tool_BuildTypeDb_ID",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						5,
						"C_Multi_String_Identity_Mask",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						6,
						"C_Num_Strings",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						7,
						"User_command_clear_BMU_address",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						8,
						"APP_External_Contactor_State",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						9,
						"Bios_Version",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						10,
						"LMU_Configuration",
						192,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER_ARRAY,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						11,
						"MCU_Boot_Loader_Version",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						12,
						"MCU_Discrete_Input_State_Bit_Map",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						13,
						"MCU_Hardware_Part_Number",
						1,
						EmbeddedDataType.UINT32,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						14,
						"MCU_Hardware_Version",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						15,
						"MCU_Production_Date",
						3,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER_ARRAY,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						16,
						"MCU_Serial_Number",
						5,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER_ARRAY,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						17,
						"SVC_Tool_Enter_Boot",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						18,
						"SVC_Tool_Notify_LMU_Config_Changed",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						19,
						"Lifetime_Amp_Hours_Charging",
						1,
						EmbeddedDataType.UINT32,
						PhysicalDataType.FLOAT,
						0.125f,
						1,
						"Ah",
						true,
						false
						),
				new DataItemDb(
						20,
						"Lifetime_Amp_Hours_Discharging",
						1,
						EmbeddedDataType.UINT32,
						PhysicalDataType.FLOAT,
						0.125f,
						1,
						"Ah",
						true,
						false
						),
				new DataItemDb(
						21,
						"User_command_reset_Ah_meter",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						22,
						"C_cg_Temperature_Extreme_LL",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.015625f,
						1,
						"deg C",
						false,
						false
						),
				new DataItemDb(
						23,
						"C_cg_Temperature_Extreme_UL",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.015625f,
						1,
						"deg C",
						false,
						false
						),
				new DataItemDb(
						24,
						"C_cg_Temperature_Normal_LL",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.015625f,
						1,
						"deg C",
						false,
						false
						),
				new DataItemDb(
						25,
						"C_cg_Temperature_Normal_UL",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.015625f,
						1,
						"deg C",
						false,
						false
						),
				new DataItemDb(
						26,
						"C_cg_Voltage_Extreme_LL",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.00012207031f,
						3,
						"volts",
						false,
						false
						),
				new DataItemDb(
						27,
						"C_cg_Voltage_Extreme_UL",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.00012207031f,
						3,
						"volts",
						false,
						false
						),
				new DataItemDb(
						28,
						"C_cg_Voltage_Normal_LL",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.00012207031f,
						3,
						"volts",
						false,
						false
						),
				new DataItemDb(
						29,
						"C_cg_Voltage_Normal_UL",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.00012207031f,
						3,
						"volts",
						false,
						false
						),
				new DataItemDb(
						30,
						"Capacity_cg_type",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						true,
						false
						),
				new DataItemDb(
						31,
						"L_cg_average",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.FLOAT,
						0.0625f,
						3,
						"Ah",
						true,
						false
						),
				new DataItemDb(
						32,
						"L_cg_vector",
						384,
						"C_Number_of_Cell_Groups",
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER_ARRAY,
						"n/a",
						true,
						false
						),
				new DataItemDb(
						33,
						"NV_SOC_cg",
						384,
						"C_Number_of_Cell_Groups",
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT_ARRAY,
						0.000061035156f,
						3,
						"ratio",
						false,
						false
						),
				new DataItemDb(
						34,
						"CELL0_R0",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						9.536743E-7f,
						10,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						35,
						"CELL0_V_R0",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						0.00012207031f,
						10,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						36,
						"CELL0_V_R0_gain",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						0.000061035156f,
						10,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						37,
						"CELL0_V_Tau",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						0.00012207031f,
						10,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						38,
						"CELL0_Vc_err",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						0.00012207031f,
						10,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						39,
						"CELL0_ddv",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						9.536743E-7f,
						10,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						40,
						"LOG_Min_Charge",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						0.0625f,
						10,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						41,
						"LOG_Min_Discharge",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						0.0625f,
						10,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						42,
						"LOG_Cap_Target",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						0.0625f,
						10,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						43,
						"LOG_Capacity_CG",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						0.0625f,
						10,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						44,
						"APP_Commanded_Charge_Current_Limit",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.125f,
						0,
						"Amps",
						false,
						false
						),
				new DataItemDb(
						45,
						"APP_Commanded_Discharge_Current_Limit",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.125f,
						0,
						"Amps",
						false,
						false
						),
				new DataItemDb(
						46,
						"Amp_Hours_Charging",
						1,
						EmbeddedDataType.UINT32,
						PhysicalDataType.FLOAT,
						0.125f,
						1,
						"Ah",
						true,
						false
						),
				new DataItemDb(
						47,
						"Amp_Hours_Discharging",
						1,
						EmbeddedDataType.UINT32,
						PhysicalDataType.FLOAT,
						0.125f,
						1,
						"Ah",
						true,
						false
						),
				new DataItemDb(
						48,
						"CORE_Tmax",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.015625f,
						1,
						"deg C",
						false,
						false
						),
				new DataItemDb(
						49,
						"CORE_Tmin",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.015625f,
						1,
						"deg C",
						false,
						false
						),
				new DataItemDb(
						50,
						"CORE_Vmax",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.00012207031f,
						3,
						"volts",
						false,
						false
						),
				new DataItemDb(
						51,
						"CORE_Vmin",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.00012207031f,
						3,
						"volts",
						false,
						false
						),
				new DataItemDb(
						52,
						"CORE_pack_Capacity",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.0625f,
						1,
						"Amp-hours",
						false,
						false
						),
				new DataItemDb(
						53,
						"CORE_pack_SOC",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.000061035156f,
						1,
						"ratio",
						false,
						false
						),
				new DataItemDb(
						54,
						"CORE_pack_SOC_pct",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.FLOAT,
						0.00390625f,
						1,
						"%",
						false,
						false
						),
				new DataItemDb(
						55,
						"CORE_pack_curr_avg",
						1,
						EmbeddedDataType.INT16S,
						PhysicalDataType.FLOAT,
						0.125f,
						1,
						"amps",
						false,
						false
						),
				new DataItemDb(
						56,
						"CORE_pack_power_kw",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						0.0078125f,
						1,
						"kW",
						false,
						false
						),
				new DataItemDb(
						57,
						"CORE_pack_volt",
						1,
						EmbeddedDataType.INT16S,
						PhysicalDataType.FLOAT,
						0.0625f,
						1,
						"volts",
						false,
						false
						),
				new DataItemDb(
						58,
						"Tmax_ID",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						59,
						"Tmin_ID",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						60,
						"Vmax_ID",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						61,
						"Vmin_ID",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						62,
						"C_Number_Cell_Groups_per_LRU",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"Cell Groups / LRU",
						false,
						false
						),
				new DataItemDb(
						63,
						"C_Number_Cells_per_CellGroup",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"Cells / Cell Group",
						false,
						false
						),
				new DataItemDb(
						64,
						"C_Number_Zones_per_LRU",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"Zones / LRU",
						false,
						false
						),
				new DataItemDb(
						65,
						"C_Number_of_Cell_Groups",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"Cell Groups",
						false,
						false
						),
				new DataItemDb(
						66,
						"C_Number_of_Temp_Sensors",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"Temp Sensors",
						false,
						false
						),
				new DataItemDb(
						67,
						"C_Number_of_Cell_Groups_per_LMU",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"Cell Groups",
						false,
						false
						),
				new DataItemDb(
						68,
						"C_Number_of_Temp_Sensors_per_LMU",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"Temp Sensors",
						false,
						false
						),
				new DataItemDb(
						69,
						"C_Main_Neg_Contactor_Mask",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						70,
						"C_Main_Pos_Contactor_Mask",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						71,
						"C_PC_Contactor_Mask",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						72,
						"C_Mid_Pack_Contactor_Enable",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						73,
						"C_Mid_Pack_Contactor_Mask",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						74,
						"BMS_Main_Contactor_State",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						75,
						"BMS_Main_Neg_Contactor_State",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						76,
						"BMS_Mid_Pack_Contactor_State",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						77,
						"BMS_PC_Contactor_State",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						78,
						"C_Contactor_Control",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						79,
						"C_Fan1_Mask",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						80,
						"C_Fan1_Off_Temp",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.015625f,
						1,
						"deg C",
						false,
						false
						),
				new DataItemDb(
						81,
						"C_Fan1_On_Temp",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.015625f,
						1,
						"deg C",
						false,
						false
						),
				new DataItemDb(
						82,
						"C_Fan2_Mask",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						83,
						"C_Fan2_Off_Temp",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.015625f,
						1,
						"deg C",
						false,
						false
						),
				new DataItemDb(
						84,
						"C_Fan2_On_Temp",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT,
						0.015625f,
						1,
						"deg C",
						false,
						false
						),
				new DataItemDb(
						85,
						"C_Fan_Control_Enable",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						86,
						"Fan_1_RealWorld_Output",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						87,
						"Fan_2_RealWorld_Output",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						88,
						"User_Fan_1_override",
						1,
						EmbeddedDataType.INT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						89,
						"User_Fan_2_override",
						1,
						EmbeddedDataType.INT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						90,
						"C_HVIL_Mask",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						91,
						"HVIL_State",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						92,
						"C_Isolation_Detector_Mask",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						93,
						"Isolation_Fault_Status",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						94,
						"C_Isolation_Fault_Status_Mask",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						95,
						"Svc_Tool_Save_Nonvolatiles",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						96,
						"User_command_reset_faults",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						97,
						"fault_counter",
						41,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER_ARRAY,
						"n/a",
						false,
						true
						),
				new DataItemDb(
						98,
						"fault_parameter",
						41,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER_ARRAY,
						"n/a",
						false,
						true
						),
				new DataItemDb(
						99,
						"fault_state",
						41,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER_ARRAY,
						"n/a",
						false,
						true
						),
				new DataItemDb(
						100,
						"fault_timer",
						41,
						EmbeddedDataType.UINT32,
						PhysicalDataType.INTEGER_ARRAY,
						"n/a",
						false,
						true
						),
				new DataItemDb(
						101,
						"CORE_Flash_File_CRC",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						102,
						"Fault_Accommodation",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"null",
						false,
						false
						),
				new DataItemDb(
						103,
						"C_Current_Sensor_Config",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						104,
						"C_Current_Sensor_Field_Calibratable",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						105,
						"Current_Slope_01",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						0.000030517578f,
						7,
						"amps/count",
						true,
						false
						),
				new DataItemDb(
						106,
						"Current_Slope_02",
						1,
						EmbeddedDataType.INT32,
						PhysicalDataType.FLOAT,
						0.000030517578f,
						7,
						"amps/count",
						true,
						false
						),
				new DataItemDb(
						107,
						"MCU_Current_Sensor_ADC_Counts_01",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.INTEGER,
						"counts",
						false,
						false
						),
				new DataItemDb(
						108,
						"MCU_Current_Sensor_ADC_Counts_02",
						1,
						EmbeddedDataType.INT16,
						PhysicalDataType.INTEGER,
						"counts",
						false,
						false
						),
				new DataItemDb(
						109,
						"User_Current_Sensor_override",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						110,
						"BMU_Power_RealWorld_Output",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						111,
						"BMU_Power_override",
						1,
						EmbeddedDataType.INT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						112,
						"HVU_state",
						1,
						EmbeddedDataType.UINT8,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						113,
						"LMU_Temp_meas",
						96,
						"C_Number_of_Temp_Sensors",
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT_ARRAY,
						0.015625f,
						1,
						"deg C",
						false,
						false
						),
				new DataItemDb(
						114,
						"LMU_Volt_cg",
						384,
						"C_Number_of_Cell_Groups",
						EmbeddedDataType.INT16,
						PhysicalDataType.FLOAT_ARRAY,
						0.00012207031f,
						3,
						"volts",
						false,
						false
						),
				new DataItemDb(
						115,
						"MCU_Discrete_Out_Command_Bit_Map",
						1,
						EmbeddedDataType.UINT16,
						PhysicalDataType.INTEGER,
						"n/a",
						false,
						false
						),
				new DataItemDb(
						116,
						"MCU_High_Isolated_Voltage_01",
						1,
						EmbeddedDataType.INT16S,
						PhysicalDataType.FLOAT,
						0.0625f,
						1,
						"volts",
						false,
						false
						),
				new DataItemDb(
						117,
						"MCU_High_Isolated_Voltage_02",
						1,
						EmbeddedDataType.INT16S,
						PhysicalDataType.FLOAT,
						0.0625f,
						1,
						"volts",
						false,
						false
						)
		};	
	}

	
	
	/**
	 * A flat table that createFaults reads in strides of five strings per fault, in the order the
	 * trailing comments mark. Its length must stay a multiple of five. One missing or extra string
	 * shifts every later record, so a name or an HTML description lands in an id slot and
	 * Integer.parseInt throws during class initialization. Ids ascend but are not contiguous, and
	 * createFaults uses each record as written without comparing ids. Every fault type is
	 * currently "0", which parses to 0.0f. Each description is one HTML string, with any line
	 * breaks given as BR tags inside it.
	 */
	private static final String[] fault_info 	= {
	    "101",		// id
	    "FC101_EXTERNAL_ESTOP_FAULT",		// name
	    "",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>The application has requested an emergency-stop.</CENTER></HTML>",			// description
	    "103",		// id
	    "FC103_COMM_TIMEOUT_APP_BUS",		// name
	    "",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>Communication is lost with the application controller. This communication could be over the external CAN bus or on MODBUS RS-485.</CENTER></HTML>",			// description
	    "104",		// id
	    "FC104_LMU_NOT_REPORTING",		// name
	    "LMU ID",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>No information has been received from a particular LMU for a period of time.</CENTER></HTML>",			// description
	    "105",		// id
	    "FC105_PACK_VOLTAGE_MISMATCH",		// name
	    "",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>The measured unswitched pack voltage differs significantly from the sum of the cell-group voltages.</CENTER></HTML>",			// description
	    "106",		// id
	    "FC106_CELL_TEMPERATURE_ABOVE_NORMAL_RANGE",		// name
	    "Zone",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>One or more battery temperature inputs is reading above the normal operating range.</CENTER></HTML>",			// description
	    "107",		// id
	    "FC107_CELL_TEMPERATURE_BELOW_NORMAL_RANGE",		// name
	    "Zone",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>One or more battery temperature inputs is reading below the normal operating range.</CENTER></HTML>",			// description
	    "108",		// id
	    "FC108_CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE",		// name
	    "Zone",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>One or more battery temperature inputs is reading far above the normal operating range.</CENTER></HTML>",			// description
	    "109",		// id
	    "FC109_CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE",		// name
	    "Zone",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>One or more battery temperature inputs is reading far below the normal operating range.</CENTER></HTML>",			// description
	    "110",		// id
	    "FC110_CELL_VOLTAGE_ABOVE_NORMAL_RANGE",		// name
	    "Cell group ID",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>One or more cell-group voltage measurements is reading above the normal operating range.</CENTER></HTML>",			// description
	    "111",		// id
	    "FC111_CELL_VOLTAGE_BELOW_NORMAL_RANGE",		// name
	    "Cell group ID",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>One or more cell-group voltage measurements is reading below the normal operating range.</CENTER></HTML>",			// description
	    "112",		// id
	    "FC112_CELL_VOLTAGE_FAR_ABOVE_NORMAL_RANGE",		// name
	    "Cell group ID",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>One or more cell-group voltage measurements is reading far above the normal operating range.</CENTER></HTML>",			// description
	    "113",		// id
	    "FC113_CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE",		// name
	    "Cell group ID",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>One or more cell-group voltage measurements is reading far below the normal operating range.</CENTER></HTML>",			// description
	    "114",		// id
	    "FC114_MCU_POWER_SUPPLY_FAULT",		// name
	    "",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>The battery management MCU's power supply output, which powers the LMUs, is experiencing a current overload. This can be caused by any of the following conditions:<BR></CENTER>(a) power supply input voltage too high, (b) power supply input voltage too low, (c) power supply output current overload, (d) power supply output short circuit</HTML>",			// description
	    "115",		// id
	    "FC115_CELL_VOLTAGE_SENSOR_OOR",		// name
	    "Cell group ID",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>One or more cell-group voltage input readings is out of range. This typically occurs when the wiring harness is disconnected.</CENTER></HTML>",			// description
	    "122",		// id
	    "FC122_DISCONNECT_TOO_SLOW",		// name
	    "",		// parameter description
	    "0",		// fault type 
	    "<HTML></CENTER>The BMS attempted a normal disconnect sequence, but current didn't go to zero as fast as required.</CENTER</HTML>",			// description
	    "123",		// id
	    "FC123_MAIN_CONTACTOR_FAULT",		// name
	    "",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>The BMS attempted to close the main contactor but switched pack voltage is not equal to unswitched pack voltage.</CENTER></HTML>",			// description
	    "128",		// id
	    "FC128_CURRENT_SENSOR_LARGE_OFFSET",		// name
	    "Sensor",		// parameter description
	    "0",		// fault type 
	    "<HTML> <CENTER>The current sensor has a offset that is larger than normal range.</CENTER></HTML>",			// description
	    "130",		// id
	    "FC130_MULTI_STRING_ADDRESS_MISMATCH",		// name
	    "",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>In a multi-string configuration, the CAN address stored in EEPROM from a previous run of the BMU differs from that determined from the current value of discrete inputs.</CENTER></HTML>",			// description
	    "131",		// id
	    "FC131_MULTI_STRING_COMM_TIMEOUT",		// name
	    "BMU #",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>The BMU acting as multi-string coordinator has not received communication from one of the BMU strings for a pre-configured period of time.</CENTER></HTML>",			// description
	    "137",		// id
	    "FC137_MCU_TEMP_BELOW_NORMAL_RANGE",		// name
	    "",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>The MCU internal temperature is below the normal operating range.</CENTER></HTML>",			// description
	    "138",		// id
	    "FC138_MCU_TEMP_FAR_BELOW_NORMAL_RANGE",		// name
	    "",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>The MCU internal temperature is far below the normal operating range.</CENTER></HTML>",			// description
	    "139",		// id
	    "FC139_MCU_TEMP_ABOVE_NORMAL_RANGE",		// name
	    "",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>The MCU internal temperature is above the normal operating range.</CENTER></HTML>",			// description
	    "140",		// id
	    "FC140_MCU_TEMP_FAR_ABOVE_NORMAL_RANGE",		// name
	    "",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>The MCU internal temperature is far above the normal operating range.</CENTER></HTML>",			// description
	    "142",		// id
	    "FC142_LMU_HW_OVERTEMP",		// name
	    "LMU ID",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>The internal temperature of one or more of the LMUs is above the normal operating range.</CENTER></HTML>",			// description
	    "143",		// id
	    "FC143_PACK_OUT_OF_BALANCE",		// name
	    "Low Cell group ID",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>The state-of-charge difference between the most charged and least charged cell-groups is too high.</CENTER></HTML>",			// description
	    "144",		// id
	    "FC144_PRECHARGE_RESISTOR_PROTECTION",		// name
	    "",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>The pre-charge sequence is temporarily disabled to prevent excessive temperature from building up in the precharge resistor.</CENTER></HTML>",			// description
	    "146",		// id
	    "FC146_PRECHARGE_FAILURE",		// name
	    "",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>The attempt to precharge the load failed.</CENTER></HTML>",			// description
	    "147",		// id
	    "FC147_HVIL_FAULT",		// name
	    "",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>The High Voltage Interlock Loop circuit is open.</CENTER></HTML>",			// description
	    "150",		// id
	    "FC150_PACK_CURRENT_SENSOR_OOR",		// name
	    "",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>A pack current sensor is out-of-range. Typically this indicates the sensor is not properly connected to the BMS.</CENTER></HTML>",			// description
	    "151",		// id
	    "FC151_PACK_CURRENT_SENSOR_PARTIAL_OOR",		// name
	    "Sensor",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>In the case of a dual-pickup current sensor, one of the two sensor pickups is out-of-range (most likely disconnected from the BMS), but the other is operating in range.</CENTER></HTML>",			// description
	    "152",		// id
	    "FC152_PACK_VOLTAGE_SENSOR_OOR",		// name
	    "",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>The pack voltage sense input is out-of-range. Typically this occurs if the wiring harness is not connected.</CENTER></HTML>",			// description
	    "153",		// id
	    "FC153_CURRENT_SENSOR_MISMATCH",		// name
	    "",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>In a dual-sensor configuration, the currents reported by the two current sensors are mismatched.</CENTER></HTML>",			// description
	    "154",		// id
	    "FC154_MCU_HW_FAILURE",		// name
	    "MCU_HW_failure ID",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>The MCU hardware has failed.<BR></CENTER>Failure Type(0) <I>EEPROM ACK failure</I>, Failure Type(1) <I>EEPROM comm failure</I>, Failure Type(2) <I>Supply comm failure</I>, Failure Type(3) <I>AN1 comm failure</I>, Failure Type(4) <I>AN2 comm failure</I>, Failure Type(5) <I>MCU internal temp sensor failure</I>, Failure Type(6) <I>Current sensor 1 failure</I>, Failure Type(7) <I>Current sensor 2 failure</I></HTML>",			// description
	    "155",		// id
	    "FC155_MCU_SUPPLY_VOLTAGE_ABOVE_NORMAL_RANGE",		// name
	    "",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>The power supply voltage to the MCU is above the normal operating range.</CENTER></HTML>",			// description
	    "156",		// id
	    "FC156_MCU_SUPPLY_VOLTAGE_FAR_ABOVE_NORMAL_RANGE",		// name
	    "",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>The power supply voltage to the MCU is far above the normal operating range.</CENTER></HTML>",			// description
	    "157",		// id
	    "FC157_MCU_SUPPLY_VOLTAGE_BELOW_NORMAL_RANGE",		// name
	    "",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>The power supply voltage to the MCU is below the normal operating range.</CENTER></HTML>",			// description
	    "158",		// id
	    "FC158_MCU_SUPPLY_VOLTAGE_FAR_BELOW_NORMAL_RANGE",		// name
	    "",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>The power supply voltage to the MCU is far below the normal operating range.</CENTER></HTML>",			// description
	    "159",		// id
	    "FC159_TEMPERATURE_SENSOR_OOR",		// name
	    "Zone",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>One or more of the battery temperature sense inputs is out of range. Typically this indicates the temperature sensor is not connected to the BMS.</CENTER></HTML>",			// description
	    "160",		// id
	    "FC160_CONFIGURATION_ERROR",		// name
	    "Config error ID",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of configuration problem is occuring:<BR></CENTER>Config Type(0) <I>LMU version mismatch</I>, Config Type(1) <I>Number of cell groups mismatch</I>, Config Type(2) <I>Number of temperature sensors mismatch</I>, Config Type(3) <I>Contactor config mismatch</I>, Config Type(4) <I>Incompatible software version</I>, Config Type(5) <I>Incompatible BMU interface version</I>, Config Type(6) <I>Incompatible APP interface version</I>, Config Type(7) <I>Unconfigured LMU</I>, Config Type(8) <I>Incompatible BMU build ID</I>, Config Type(9) <I>Multi-String Identity</I>, Config Type(10) <I>Number of cell groups per LMU mismatch</I>, Config Type(11) <I>Number of temperature sensors per LMU mismatch</I>, Config Type(12) <I>BMU CAN Address</I></HTML>",			// description
	    "161",		// id
	    "FC161_EXTERNAL_ISOLATION_DETECTOR",		// name
	    "",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>An input from an external isolation fault sensor indicates there is insufficient resistance between the battery and ground.</CENTER></HTML>",			// description
	    "162",		// id
	    "FC162_LMU_HW_FAILURE",		// name
	    "LMU",		// parameter description
	    "0",		// fault type 
	    "<HTML><CENTER>One or more slaves have internal failures.</CENTER></HTML>",			// description
	};
	
	
	
	
	/**
	 * Static initializers run in textual order, so fault_info is already assigned when this
	 * constructor call reaches createFaults. Placing this declaration above fault_info would leave
	 * fault_info null at that point. fault_info.length would then throw NullPointerException and
	 * class initialization would fail. This field is assigned when the class initializes, and
	 * getInstance returns whatever it holds.
	 */
	public static EcuDb _SINGLETON = new COMMERCIAL_CP_hw_016();
}
