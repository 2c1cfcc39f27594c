/*
 * Builds the fixed configuration record for one controller build, build type COMMERCIAL_CP_hw
 * number 14, and keeps it as one shared EcuDb instance. Class initialization first fills the
 * fault_info table and then runs the private constructor. The constructor calls the static
 * factories for the ID, screen views, panel views, faults and data items, and passes their results
 * to the EcuDb superclass along with fixed counts and a name. createFaults is the only factory
 * that reads shared state: it turns the flat fault_info string table into FaultDb objects tagged
 * with this build's ID. The other factories build fresh arrays from literals on each call, so they
 * can also be called without going through the singleton.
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
 * Subclass of EcuDb that adds no instance fields of its own; everything it describes reaches the
 * superclass through the super call, and the private constructor means the only instance is the
 * one held in _SINGLETON.
 */
public class COMMERCIAL_CP_hw_014 extends EcuDb
{
	/**
	 * Returns the object held in _SINGLETON. The first call to this method, or to any other static
	 * member, starts class initialization, which assigns that field before the method body runs;
	 * later calls get back the same object.
	 */
	public static EcuDb getInstance()
	{
		return _SINGLETON;
	}//end getInstance

	/**
	 * Private, so the only construction is the one in the _SINGLETON initializer. Java evaluates
	 * the super arguments left to right before the superclass constructor runs, which means
	 * createFaults executes during class initialization. That works only because fault_info is
	 * declared, and therefore initialized, above _SINGLETON.
	 */
	private COMMERCIAL_CP_hw_014()
	{
		// Every factory used here is static because Java does not let the arguments of a super
		// call refer to the instance under construction. Arrays.asList wraps each freshly built
		// array as a fixed-size List backed by that array, so adding or removing elements through
		// those lists throws UnsupportedOperationException. The counts 384 and 96 reappear as the
		// array sizes of data items 32, 33, 99 and 100, and nothing in this class links them. A
		// change to one of these counts has to be repeated in the others by hand.
		super(createEcuDbID(),
				Arrays.asList(createScreens()),
				Arrays.asList(createPanels()),
				Arrays.asList(createFaults()),
				Arrays.asList(createDataItems()),
				16, //numLogMsgs
				384, //numCellGroups
				24, //numZones
				96, //numTempSensors
				1, //numStrings
				"SuperModule"
				);
	}//end Constructor

	/**
	 * Builds the key for this configuration from the build type and the number 14, which matches
	 * the suffix of the class name. Each call returns a new ID object. createFaults calls this
	 * method again instead of receiving the constructor's ID, so the database and each of its
	 * faults carry IDs built from the same two values.
	 */
	public static EcuDb.ID createEcuDbID()
	{
		return new EcuDb.ID(BuildTypes.COMMERCIAL_CP_hw, 14);
	}

	/**
	 * Lists the eleven screen views. Each one names its class as a fully qualified string, with
	 * null as the third argument. Because the names are plain strings, the compiler does not check
	 * them, and renaming or moving one of those classes causes no error here. PackMonitorScreen is
	 * named under com.bravelia.bms.ui rather than the screens subpackage, so copy each name
	 * exactly as it appears when editing this list.
	 */
	public static View[] createScreens()
	{
		return new View[] {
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
		};//end return
	}//end createScreens

	/**
	 * Lists the seven panel views in the same string-name form as createScreens but tagged
	 * PANEL_TYPE. A new array is built on every call, and the names are not checked by the
	 * compiler.
	 */
	public static View[] createPanels()
	{
		return new View[] {
		new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.GenericContactorPanel2", null),
		new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel", null),
		new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null),
		new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null),
		new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel5", null),
		new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null),
		new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null)
		};//end return
	}//end createPanels

	/**
	 * Rebuilds the fault list by reading fault_info as consecutive five-string records: fault
	 * code, symbolic name, a parameter label such as "Zone" or "LMU ID", a number parsed as a
	 * float, and an HTML description. The result has one FaultDb per record, in table order, which
	 * runs through ascending codes from 101 to 162.
	 */
	public static FaultDb[] createFaults()
	{
		// Integer division sets the record count: the table's 200 strings give 40 faults. If one
		// field were left out of a record, the length would no longer be a multiple of five. The
		// leftover strings at the end would be dropped without error, and every record after the
		// gap would be read shifted by one field.
		FaultDb[] faults_out = new FaultDb[fault_info.length / 5];
		// The ID is built once, outside the loop, and every FaultDb.ID below refers to this same
		// object.
		EcuDb.ID ecuID = COMMERCIAL_CP_hw_014.createEcuDbID();

		// k counts records, and 5*k is the index of a record's first string. For example, k = 2
		// reads indices 10 through 14: "104", "FC104_LMU_NOT_REPORTING", "LMU ID", "0" and the
		// LMU-not-reporting description.
		for(int k=0; k<faults_out.length; k++)
		{
			// The code string is parsed twice, once for the FaultDb.ID key and once as a separate
			// constructor argument, so both always hold the same number. A non-numeric code or
			// fourth field throws NumberFormatException. Because this runs inside class
			// initialization, the error surfaces as ExceptionInInitializerError, and later uses of
			// the class fail with NoClassDefFoundError.
			faults_out[k] = new FaultDb(
				new FaultDb.ID(ecuID, Integer.parseInt(fault_info[(5*k)+0])),
				Integer.parseInt(fault_info[(5*k)+0]),
				fault_info[(5*k)+1],
				fault_info[(5*k)+2],
				Float.parseFloat(fault_info[(5*k)+3]),
				fault_info[(5*k)+4]);
		}//next

		// A new array is returned on each call, so callers can keep or change it without affecting
		// later calls.
		return faults_out;
	}//end createFaults

	/**
	 * Declares the data items with three constructor shapes. Plain integer items take ID, name,
	 * element count, embedded type, physical type, a units string and two booleans. Float items
	 * insert a float factor and an integer before the units. Array items sized from another item
	 * insert that item's name after the count. Each item's first argument equals the ID in its
	 * trailing comment, and the IDs run from 1 to 103 without gaps; keep that alignment when
	 * adding or removing items.
	 */
	public static DataItemDb[] createDataItems()
	{
		// Factors are shared by unit: cell-group voltages use 4.0/32768.0 = 0.0001220703125,
		// temperatures 1/64 = 0.015625, and the SOC ratios half the voltage factor,
		// 0.00006103515625. The sized arrays name their counts: L_cg_vector, NV_SOC_cg and
		// LMU_Volt_cg give 384 with "C_Number_of_Cell_Groups", which is item 65's name, and
		// LMU_Temp_meas gives 96 with item 66's name. fault_counter, fault_parameter, fault_state
		// and fault_timer each have 40 entries, the same as the number of fault_info records. The
		// final boolean is true only for those four items.
		DataItemDb[] dataItems = {
			new DataItemDb(1, "C_Service_Tool_AppDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 1
			new DataItemDb(2, "C_Service_Tool_EcuDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 2
			new DataItemDb(3, "C_Service_Tool_FlashDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 3
			new DataItemDb(4, "C_Service_Tool_BuildTypeDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 4
			new DataItemDb(5, "C_Multi_String_Identity_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 5
			new DataItemDb(6, "C_Num_Strings", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 6
			new DataItemDb(7, "User_command_clear_BMU_address", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 7
			new DataItemDb(8, "APP_External_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 8
			new DataItemDb(9, "Bios_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 9
			new DataItemDb(10, "LMU_Configuration", 192, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false),//ID: 10
			new DataItemDb(11, "MCU_Boot_Loader_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 11
			new DataItemDb(12, "MCU_Discrete_Input_State_Bit_Map", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 12
			new DataItemDb(13, "MCU_Hardware_Part_Number", 1, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 13
			new DataItemDb(14, "MCU_Hardware_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 14
			new DataItemDb(15, "MCU_Production_Date", 3, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false),//ID: 15
			new DataItemDb(16, "MCU_Serial_Number", 5, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false),//ID: 16
			new DataItemDb(17, "SVC_Tool_Enter_Boot", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 17
			new DataItemDb(18, "SVC_Tool_Notify_LMU_Config_Changed", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 18
			new DataItemDb(19, "Lifetime_Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah", true, false),//ID: 19
			new DataItemDb(20, "Lifetime_Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah", true, false),//ID: 20
			new DataItemDb(21, "User_command_reset_Ah_meter", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 21
			new DataItemDb(22, "C_cg_Temperature_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)(1.0 / 64.0), 1, "deg C", false, false),//ID: 22
			new DataItemDb(23, "C_cg_Temperature_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)(1.0 / 64.0), 1, "deg C", false, false),//ID: 23
			new DataItemDb(24, "C_cg_Temperature_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)(1.0 / 64.0), 1, "deg C", false, false),//ID: 24
			new DataItemDb(25, "C_cg_Temperature_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)(1.0 / 64.0), 1, "deg C", false, false),//ID: 25
			new DataItemDb(26, "C_cg_Voltage_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)(4.0 / 32768.0), 3, "volts", false, false),//ID: 26
			new DataItemDb(27, "C_cg_Voltage_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)(4.0 / 32768.0), 3, "volts", false, false),//ID: 27
			new DataItemDb(28, "C_cg_Voltage_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)(4.0 / 32768.0), 3, "volts", false, false),//ID: 28
			new DataItemDb(29, "C_cg_Voltage_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)(4.0 / 32768.0), 3, "volts", false, false),//ID: 29
			new DataItemDb(30, "Capacity_cg_type", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", true, false),//ID: 30
			new DataItemDb(31, "L_cg_average", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, (float)(1.0 / 16.0), 3, "Ah", true, false),//ID: 31
			new DataItemDb(32, "L_cg_vector", 384, "C_Number_of_Cell_Groups", EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", true, false),//ID: 32
			new DataItemDb(33, "NV_SOC_cg", 384, "C_Number_of_Cell_Groups", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, (float)((4.0 / 32768.0) / 2.0), 3, "ratio", false, false),//ID: 33
			new DataItemDb(34, "CELL0_R0", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)(1.0 * Math.pow(2.0, -20.0)), 10, "n/a", false, false),//ID: 34
			new DataItemDb(35, "CELL0_V_R0", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)(4.0 / 32768.0), 10, "n/a", false, false),//ID: 35
			new DataItemDb(36, "CELL0_V_R0_gain", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)((4.0 / 32768.0) / 2.0), 10, "n/a", false, false),//ID: 36
			new DataItemDb(37, "CELL0_V_Tau", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)(4.0 / 32768.0), 10, "n/a", false, false),//ID: 37
			new DataItemDb(38, "CELL0_Vc_err", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)(4.0 / 32768.0), 10, "n/a", false, false),//ID: 38
			new DataItemDb(39, "CELL0_ddv", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)(1.0 * Math.pow(2.0, -20.0)), 10, "n/a", false, false),//ID: 39
			new DataItemDb(40, "LOG_Min_Charge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)(1.0 / 16.0), 10, "n/a", false, false),//ID: 40
			new DataItemDb(41, "LOG_Min_Discharge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)(1.0 / 16.0), 10, "n/a", false, false),//ID: 41
			new DataItemDb(42, "LOG_Cap_Target", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)(1.0 / 16.0), 10, "n/a", false, false),//ID: 42
			new DataItemDb(43, "LOG_Capacity_CG", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)(1.0 / 16.0), 10, "n/a", false, false),//ID: 43
			new DataItemDb(44, "APP_Commanded_Charge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)(1.0 / 8.0), 0, "Amps", false, false),//ID: 44
			new DataItemDb(45, "APP_Commanded_Discharge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)(1.0 / 8.0), 0, "Amps", false, false),//ID: 45
			new DataItemDb(46, "Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah", true, false),//ID: 46
			new DataItemDb(47, "Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah", true, false),//ID: 47
			new DataItemDb(48, "CORE_Tmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)(1.0 / 64.0), 1, "deg C", false, false),//ID: 48
			new DataItemDb(49, "CORE_Tmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)(1.0 / 64.0), 1, "deg C", false, false),//ID: 49
			new DataItemDb(50, "CORE_Vmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)(4.0 / 32768.0), 3, "volts", false, false),//ID: 50
			new DataItemDb(51, "CORE_Vmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)(4.0 / 32768.0), 3, "volts", false, false),//ID: 51
			new DataItemDb(52, "CORE_pack_Capacity", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)(1.0 / 16.0), 1, "Amp-hours", false, false),//ID: 52
			new DataItemDb(53, "CORE_pack_SOC", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, (float)((4.0 / 32768.0) / 2.0), 1, "ratio", false, false),//ID: 53
			new DataItemDb(54, "CORE_pack_SOC_pct", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, (float)(1.0 / 256.0), 1, "%", false, false),//ID: 54
			new DataItemDb(55, "CORE_pack_curr_avg", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.125f, 1, "amps", false, false),//ID: 55
			new DataItemDb(56, "CORE_pack_power_kw", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)(1.0 / 128.0), 1, "kW", false, false),//ID: 56
			new DataItemDb(57, "CORE_pack_volt", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, (float)(1.0 / 16.0), 1, "volts", false, false),//ID: 57
			new DataItemDb(58, "Tmax_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 58
			new DataItemDb(59, "Tmin_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 59
			new DataItemDb(60, "Vmax_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 60
			new DataItemDb(61, "Vmin_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 61
			new DataItemDb(62, "C_Number_Cell_Groups_per_LRU", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cell Groups / LRU", false, false),//ID: 62
			new DataItemDb(63, "C_Number_Cells_per_CellGroup", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cells / Cell Group", false, false),//ID: 63
			new DataItemDb(64, "C_Number_Zones_per_LRU", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Zones / LRU", false, false),//ID: 64
			new DataItemDb(65, "C_Number_of_Cell_Groups", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cell Groups", false, false),//ID: 65
			new DataItemDb(66, "C_Number_of_Temp_Sensors", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Temp Sensors", false, false),//ID: 66
			new DataItemDb(67, "C_Number_of_Cell_Groups_per_LMU", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "Cell Groups", false, false),//ID: 67
			new DataItemDb(68, "C_Number_of_Temp_Sensors_per_LMU", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "Temp Sensors", false, false),//ID: 68
			new DataItemDb(69, "C_Main_Neg_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 69
			new DataItemDb(70, "C_Main_Pos_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 70
			new DataItemDb(71, "C_PC_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 71
			new DataItemDb(72, "C_Mid_Pack_Contactor_Enable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 72
			new DataItemDb(73, "C_Mid_Pack_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 73
			new DataItemDb(74, "BMS_Main_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 74
			new DataItemDb(75, "BMS_Main_Neg_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 75
			new DataItemDb(76, "BMS_Mid_Pack_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 76
			new DataItemDb(77, "BMS_PC_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 77
			new DataItemDb(78, "C_Contactor_Control", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 78
			new DataItemDb(79, "C_Isolation_Detector_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 79
			new DataItemDb(80, "Isolation_Detector_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 80
			new DataItemDb(81, "Svc_Tool_Save_Nonvolatiles", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 81
			new DataItemDb(82, "User_command_reset_faults", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 82
			new DataItemDb(83, "fault_counter", 40, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),//ID: 83
			new DataItemDb(84, "fault_parameter", 40, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),//ID: 84
			new DataItemDb(85, "fault_state", 40, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),//ID: 85
			new DataItemDb(86, "fault_timer", 40, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),//ID: 86
			new DataItemDb(87, "CORE_Flash_File_CRC", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 87
			new DataItemDb(88, "Fault_Accommodation", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "null", false, false),//ID: 88
			new DataItemDb(89, "C_Current_Sensor_Config", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 89
			new DataItemDb(90, "C_Current_Sensor_Field_Calibratable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 90
			new DataItemDb(91, "Current_Slope_01", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)(1.0 / 32768.0), 7, "amps/count", true, false),//ID: 91
			new DataItemDb(92, "Current_Slope_02", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, (float)(1.0 / 32768.0), 7, "amps/count", true, false),//ID: 92
			new DataItemDb(93, "MCU_Current_Sensor_ADC_Counts_01", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts", false, false),//ID: 93
			new DataItemDb(94, "MCU_Current_Sensor_ADC_Counts_02", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts", false, false),//ID: 94
			new DataItemDb(95, "User_Current_Sensor_override", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 95
			new DataItemDb(96, "BMU_Power_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 96
			new DataItemDb(97, "BMU_Power_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 97
			new DataItemDb(98, "HVU_state", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 98
			new DataItemDb(99, "LMU_Temp_meas", 96, "C_Number_of_Temp_Sensors", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, (float)(1.0 / 64.0), 1, "deg C", false, false),//ID: 99
			new DataItemDb(100, "LMU_Volt_cg", 384, "C_Number_of_Cell_Groups", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, (float)(4.0 / 32768.0), 3, "volts", false, false),//ID: 100
			new DataItemDb(101, "MCU_Discrete_Out_Command_Bit_Map", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),//ID: 101
			new DataItemDb(102, "MCU_High_Isolated_Voltage_01", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, (float)(1.0 / 16.0), 1, "volts", false, false),//ID: 102
			new DataItemDb(103, "MCU_High_Isolated_Voltage_02", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, (float)(1.0 / 16.0), 1, "volts", false, false),//ID: 103
		};

		// Hands back the array literal built on this call; the constructor wraps it with
		// Arrays.asList, and no other copy is kept in this class.
		return dataItems;
	}//end createDataItems

	/**
	 * Flat fault table read in groups of five by createFaults; it holds 40 records, and the record
	 * order is the order of the resulting faults. Every field is a string, so the code and the
	 * fourth field are parsed on each createFaults call; the fourth field is "0" in every record
	 * and parses to 0.0f. Descriptions are HTML, and some use <BR> and <I> to list what each fault
	 * parameter value means, as in codes 154 and 160. This field must stay above _SINGLETON,
	 * because the constructor reads it during class initialization.
	 */
	private static final String[] fault_info =
	{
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
		"122",
		"FC122_DISCONNECT_TOO_SLOW",
		"",
		"0",
		"<HTML></CENTER>The BMS attempted a normal disconnect sequence, but current didn't go to zero as fast as required.</CENTER</HTML>",
		"123",
		"FC123_MAIN_CONTACTOR_FAULT",
		"",
		"0",
		"<HTML><CENTER>The BMS attempted to close the main contactor but switched pack voltage is not equal to unswitched pack voltage.</CENTER></HTML>",
		"128",
		"FC128_CURRENT_SENSOR_LARGE_OFFSET",
		"Sensor",
		"0",
		"<HTML> <CENTER>The current sensor has a offset that is larger than normal range.</CENTER></HTML>",
		"130",
		"FC130_MULTI_STRING_ADDRESS_MISMATCH",
		"",
		"0",
		"<HTML><CENTER>In a multi-string configuration, the CAN address stored in EEPROM from a previous run of the BMU differs from that determined from the current value of discrete inputs.</CENTER></HTML>",
		"131",
		"FC131_MULTI_STRING_COMM_TIMEOUT",
		"BMU #",
		"0",
		"<HTML><CENTER>The BMU acting as multi-string coordinator has not received communication from one of the BMU strings for a pre-configured period of time.</CENTER></HTML>",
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
		"<HTML><CENTER>The state-of-charge difference between the most charged and least charged cell-groups is too high.</CENTER></HTML>",
		"144",
		"FC144_PRECHARGE_RESISTOR_PROTECTION",
		"",
		"0",
		"<HTML><CENTER>The pre-charge sequence is temporarily disabled to prevent excessive temperature from building up in the precharge resistor.</CENTER></HTML>",
		"146",
		"FC146_PRECHARGE_FAILURE",
		"",
		"0",
		"<HTML><CENTER>The attempt to precharge the load failed.</CENTER></HTML>",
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
		"<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of configuration problem is occuring:<BR></CENTER>Config Type(0) <I>LMU version mismatch</I>, Config Type(1) <I>Number of cell groups mismatch</I>, Config Type(2) <I>Number of temperature sensors mismatch</I>, Config Type(3) <I>Contactor config mismatch</I>, Config Type(4) <I>Incompatible software version</I>, Config Type(5) <I>Incompatible BMU interface version</I>, Config Type(6) <I>Incompatible APP interface version</I>, Config Type(7) <I>Unconfigured LMU</I>, Config Type(8) <I>Incompatible BMU build ID</I>, Config Type(9) <I>Multi-String Identity</I>, Config Type(10) <I>Number of cell groups per LMU mismatch</I>, Config Type(11) <I>Number of temperature sensors per LMU mismatch</I></HTML>",
		"161",
		"FC161_EXTERNAL_ISOLATION_DETECTOR",
		"",
		"0",
		"<HTML><CENTER>An input from an external isolation fault sensor indicates there is insufficient resistance between the battery and ground.</CENTER></HTML>",
		"162",
		"FC162_LMU_HW_FAILURE",
		"LMU",
		"0",
		"<HTML><CENTER>One or more slaves have internal failures.</CENTER></HTML>",
	};

	/**
	 * Created during class initialization, after fault_info, because Java runs static field
	 * initializers in textual order. If this line were moved above fault_info, the constructor's
	 * call to createFaults would read a null array, throw NullPointerException at
	 * fault_info.length, and leave the class unusable.
	 */
	public static EcuDb _SINGLETON = new COMMERCIAL_CP_hw_014();
}//end COMMERCIAL_CP_hw_014
