/*
 * Builds the configuration database for one ECU build: the screens and panels to show, the fault
 * definitions and the data items, all handed to the EcuDb superclass constructor. One instance is
 * created during class initialization and returned by getInstance. The private constructor calls
 * the static create methods inside its super argument list. Of these, createFaults turns the flat
 * fault_info string table into FaultDb objects, five strings per fault, while views and data items
 * are written out as literals. The singleton field is declared after fault_info, and Java runs
 * static initializers in text order, so the table is already filled when the constructor reads it.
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
 * Concrete EcuDb whose whole content is fixed at construction. Every builder method is public and
 * static, so callers can get freshly built arrays or an ID for this build without going through
 * the shared instance.
 */
public class COMMERCIAL_CP_V3_006 extends EcuDb {

	/**
	 * Returns the instance stored in _SINGLETON. That field is assigned by a static initializer,
	 * so the first access to the class runs the constructor and all the create methods. If any
	 * fault_info string fails to parse during that run, the class fails to initialize and the
	 * caller sees an ExceptionInInitializerError rather than a NumberFormatException. The declared
	 * return type is EcuDb, so callers depend only on the base type.
	 */
	public static EcuDb getInstance() {
		// No lazy creation happens here: the object already exists once the class has initialized,
		// so this call only reads the field.
		return _SINGLETON;
	}

	/**
	 * Private, so instances can only be made inside this class. The static field at the bottom
	 * makes the single one.
	 */
	private COMMERCIAL_CP_V3_006() {
			// Java only allows static calls in the arguments of an explicit super call, which is
			// why every create method is static. Arguments are evaluated left to right: ID,
			// screens, panels, faults, then data items. Arrays.asList wraps each array in a
			// fixed-size list backed by that array, keeping the declared order. The trailing
			// values 16, 384, 32, 96, 1 and "SuperModule" bind to EcuDb's constructor parameters
			// by position. The compiler accepts swapped ints of the same type, so keep their order
			// when editing.
			super(
					COMMERCIAL_CP_V3_006.createEcuDbID(),			// this ECU's ID
					Arrays.asList(COMMERCIAL_CP_V3_006.createScreens()),		// all the screens for this ECU build
					Arrays.asList(COMMERCIAL_CP_V3_006.createPanels()),			// all the panels for this ECU build
					Arrays.asList(COMMERCIAL_CP_V3_006.createFaults()),		// all the fault events for this ECU build
					Arrays.asList(COMMERCIAL_CP_V3_006.createDataItems()),	// all the data items for this ECU build
					16,
					384,
					32,
					96,
					1,
					"SuperModule"
				);
	}

	/**
	 * Identifies the build as type COMMERCIAL_CP_V3 with number 6, the same pair as the class name
	 * suffix _006. A new ID object is built on each call. createFaults calls this too, so every
	 * FaultDb.ID refers to the same build as the database passed to super.
	 */
	public static EcuDb.ID createEcuDbID() {
		// Both parts of the key are constants, so repeated calls yield IDs built from identical
		// values.
		return new EcuDb.ID(BuildTypes.COMMERCIAL_CP_V3, 6);
	}

	/**
	 * Screens are named by fully qualified class-name strings rather than class references, so the
	 * compiler does not check them; each string must match an existing class name exactly. Every
	 * entry uses SCREEN_TYPE and passes null as the third argument. The array order is kept when
	 * the constructor wraps it in a list.
	 */
	public static View[] createScreens() {
		// PackMonitorScreen lives in com.bravelia.bms.ui, not in the screens subpackage like the
		// others. Its string has to match that package exactly.
		return new View[] {
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.MultiStringConfigurationScreen", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.MultiStringInformationScreen", null),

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
	 * Builds the panel list the same way as the screens: eight entries, all PANEL_TYPE, all in
	 * com.bravelia.bms.ui.panels, each with null as the third argument. The order written here is
	 * the order the superclass receives.
	 */
	public static View[] createPanels() {
		// The trailing comma after the last entry is allowed in a Java array initializer and adds
		// no element.
		return new View[] {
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
	 * Decodes fault_info, which stores each fault as five consecutive strings: code, name, help
	 * caption, help range parameter and help text. Example for k = 2: the record starts at index
	 * 10. Indices 10 to 14 give "104", "FC104_LMU_NOT_REPORTING", "LMU ID", "0" and the help text,
	 * so the result is a FaultDb with code 104, caption "LMU ID" and range parameter 0.0f. A new
	 * array is built on each call.
	 */
	public static FaultDb[] createFaults() {
		// Integer division gives the record count: the table holds 210 strings, so 210 / 5 = 42
		// faults. If strings are added that do not complete a record, the remainder is silently
		// dropped, and every later record stays aligned only if each record has exactly five
		// strings. An empty table would give an empty array and skip the loop.
		FaultDb[] faults = new FaultDb[fault_info.length / 5];
		// Built once, outside the loop, so all 42 FaultDb.IDs share the same ECU ID object instead
		// of creating one per fault.
		EcuDb.ID ecuID = createEcuDbID();
		// Record k starts at index 5 * k, so the last record (k = 41) starts at index 205 and ends
		// at index 209, the last element of the table.
		for (int k = 0; k < faults.length; k++) {
			// The code string is parsed twice: once for the FaultDb.ID key and once as the plain
			// fault code, so both always carry the same number. Integer.parseInt and
			// Float.parseFloat throw NumberFormatException on non-numeric text, including an empty
			// string. That is why the fourth field of every record is "0", never "". The empty
			// caption strings used by many records are passed through unparsed, so they are
			// allowed.
			faults[k] = new FaultDb(
					new FaultDb.ID(ecuID, Integer.parseInt(fault_info[5 * k + 0])), 
					Integer.parseInt(fault_info[5 * k + 0]),	// faultCode
					fault_info[5 * k + 1],						// faultName
					fault_info[5 * k + 2],						// helpCaption
					Float.parseFloat(fault_info[5 * k + 3]),	// helpRangeParameter (we expect a float)
					fault_info[5 * k + 4]						// helpText
					);
		}
		// Faults come back in table order, which runs by ascending code from 101 to 162, with gaps
		// (102, 116 to 121 and others are absent).
		return faults;
	}

	/**
	 * Builds all 149 data items as literals, with ids 1 to 149 in array order, so item n sits at
	 * index n - 1 of the returned array. Three constructor shapes appear. Integer items pass a
	 * units string right after the physical type. Scaled items add a float factor and an int
	 * before the units. Array items whose length depends on configuration add the name of another
	 * item between the element count and the embedded type. A new array and new objects are built
	 * on each call.
	 */
	public static DataItemDb[] createDataItems() {
		// The size-reference names "C_Number_of_Cell_Groups" and "C_Number_of_Temp_Sensors" are
		// the names of items 73 and 75 in this same array, so renaming either item requires
		// changing these strings too. The factors are written as exact fractions. For example,
		// 1f/(1f * 0x100000L) is 1/1048576 because 0x100000 is 1048576. The 0.015625f on
		// LMU_Temp_meas equals the 1f/64f used by the other deg C items, and 1f/64 in CORE_Tmax
		// promotes the int 64 to float, giving the same value.
		DataItemDb[] dataItems = {
			new DataItemDb( 1, "C_Service_Tool_AppDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 2, "C_Service_Tool_EcuDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 3, "C_Service_Tool_FlashDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 4, "C_Service_Tool_BuildTypeDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			
			new DataItemDb( 5, "C_Multi_String_Identity_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 6, "C_Num_Strings", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 7, "User_command_clear_BMU_address", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 8, "APP_External_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 9, "Bios_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 10, "CPU_Utilization", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.1f, 1, "%", false, false),
			new DataItemDb( 11, "LMU_Configuration", 192, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false),
			new DataItemDb( 12, "MCU_Boot_Loader_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 13, "MCU_Discrete_Input_State_Bit_Map", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 14, "MCU_Hardware_Part_Number", 1, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 15, "MCU_Hardware_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 16, "MCU_Production_Date", 3, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false),
			new DataItemDb( 17, "MCU_Serial_Number", 5, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false),
			new DataItemDb( 18, "Max_CAN_Time_Cumulative", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.0016f, 1, "ms", false, false),
			new DataItemDb( 19, "Max_CAN_Time_One_Sec", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.0016f, 1, "ms", false, false),
			new DataItemDb( 20, "Max_Frame_Index_Cumulative", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "frame", false, false),
			new DataItemDb( 21, "Max_Frame_Index_One_Sec", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "frame", false, false),
			new DataItemDb( 22, "Max_Frame_Time_Cumulative", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.0016f, 1, "ms", false, false),
			new DataItemDb( 23, "Max_Frame_Time_One_Sec", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.0016f, 1, "ms", false, false),
			new DataItemDb( 24, "SVC_Tool_Enter_Boot", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 25, "SVC_Tool_Notify_LMU_Config_Changed", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 26, "User_command_reset_Ah_meter", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 27, "C_cg_Temperature_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1f/64f, 1, "deg C", false, false),
			new DataItemDb( 28, "C_cg_Temperature_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1f/64f, 1, "deg C", false, false),
			new DataItemDb( 29, "C_cg_Temperature_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1f/64f, 1, "deg C", false, false),
			new DataItemDb( 30, "C_cg_Temperature_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1f/64f, 1, "deg C", false, false),
			new DataItemDb( 31, "C_cg_Voltage_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1f/8192f, 3, "volts", false, false),
			new DataItemDb( 32, "C_cg_Voltage_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1f/8192f, 3, "volts", false, false),
			new DataItemDb( 33, "C_cg_Voltage_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1f/8192f, 3, "volts", false, false),
			new DataItemDb( 34, "C_cg_Voltage_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1f/8192f, 3, "volts", false, false),
			new DataItemDb( 35, "L_cg_average", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 1f/16f, 3, "Ah", true, false),
			new DataItemDb( 36, "L_cg_vector", 416, "C_Number_of_Cell_Groups", EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", true, false),
			new DataItemDb( 37, "CELL0_R0", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1f/(1f * 0x100000L), 10, "n/a", false, false),
			new DataItemDb( 38, "CELL0_V_R0", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1f/8192f, 10, "n/a", false, false),
			new DataItemDb( 39, "CELL0_V_R0_gain", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1f/16384f, 10, "n/a", false, false),
			new DataItemDb( 40, "CELL0_V_Tau", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1f/8192f, 10, "n/a", false, false),
			new DataItemDb( 41, "CELL0_Vc_err", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1f/8192f, 10, "n/a", false, false),
			new DataItemDb( 42, "CELL0_ddv", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1f/(1f * 0x100000L), 10, "n/a", false, false),
			new DataItemDb( 43, "LOG_Min_Charge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1f/16f, 10, "n/a", false, false),	 
			new DataItemDb( 44, "LOG_Min_Discharge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1f/16f, 10, "n/a", false, false),
			new DataItemDb( 45, "LOG_Cap_Target", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1f/16f, 10, "n/a", false, false),
			new DataItemDb( 46, "LOG_Capacity_CG", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1f/16f, 10, "n/a", false, false),
			new DataItemDb( 47, "APP_Commanded_Charge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1f / 8f, 0, "Amps", false, false),
			new DataItemDb( 48, "APP_Commanded_Discharge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1f / 8f, 0, "Amps", false, false),
			new DataItemDb( 49, "Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 1f/8f, 1, "Ah", true, false),
			new DataItemDb( 50, "Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 1f/8f, 1, "Ah", true, false),
			new DataItemDb( 51, "CORE_SOC_cg", 416, "C_Number_of_Cell_Groups", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 1f/16384f, 3, "ratio", false, false),
			new DataItemDb( 52, "CORE_Tmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1f/64, 1, "deg C", false, false),
			new DataItemDb( 53, "CORE_Tmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1f/64, 1, "deg C", false, false),
			new DataItemDb( 54, "CORE_Vmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1f/8192f, 3, "volts", false, false),
			new DataItemDb( 55, "CORE_Vmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1f/8192f, 3, "volts", false, false),
			new DataItemDb( 56, "CORE_pack_Capacity", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1f/16f, 1, "Amp-hours", false, false),
			new DataItemDb( 57, "CORE_pack_SOC", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1f/16384f, 1, "ratio", false, false),
			new DataItemDb( 58, "CORE_pack_SOC_pct", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 1f/256f, 1, "%", false, false),
			new DataItemDb( 59, "CORE_pack_curr_avg", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 1f/(8f), 1, "amps", false, false),
			new DataItemDb( 60, "CORE_pack_power_kw", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1f/128f, 1, "kW", false, false),
			new DataItemDb( 61, "CORE_pack_volt", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 1f/(16f), 1, "volts", false, false),
			new DataItemDb( 62, "Lifetime_Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 1f/8f, 1, "Ah", true, false),
			new DataItemDb( 63, "Lifetime_Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 1f/8f, 1, "Ah", true, false),
			new DataItemDb( 64, "NV_CLI_cg", 416, EmbeddedDataType.FLOAT, PhysicalDataType.FLOAT_ARRAY, 1f, 7, "n/a", true, false),
			new DataItemDb( 65, "Tmax_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 66, "Tmin_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 67, "Vmax_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 68, "Vmin_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 69, "C_Cell_Capacity_Ah", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Ah", false, false),
			new DataItemDb( 70, "C_Number_Cell_Groups_per_LRU", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cell Groups / LRU", false, false),
			new DataItemDb( 71, "C_Number_Cells_per_CellGroup", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cells / Cell Group", false, false),
			new DataItemDb( 72, "C_Number_Zones_per_LRU", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Zones / LRU", false, false),
			new DataItemDb( 73, "C_Number_of_Cell_Groups", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cell Groups", false, false),
			new DataItemDb( 74, "C_Number_of_Cell_Groups_per_LMU", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "Cell Groups", false, false),
			new DataItemDb( 75, "C_Number_of_Temp_Sensors", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Temp Sensors", false, false),
			new DataItemDb( 76, "C_Number_of_Temp_Sensors_per_LMU", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "Temp Sensors", false, false),
			new DataItemDb( 77, "C_Max_Number_of_LRUs", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 78, "C_Contactor_Control", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 79, "C_Main_Neg_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 80, "C_Main_Neg_Contactor_Status_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 81, "C_Main_Pos_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 82, "C_Main_Pos_Contactor_Status_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 83, "C_PC_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 84, "C_Mid_Pack_Contactor_Enable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 85, "C_Mid_Pack_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 86, "BMS_Main_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 87, "BMS_Main_Contactor_State_Actual", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 88, "BMS_Main_Neg_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 89, "BMS_Main_Neg_Contactor_State_Actual", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 90, "BMS_Mid_Pack_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 91, "BMS_PC_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 92, "Contactor_Command_Bitmap", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 93, "Contactor_Status_Bitmap", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 94, "C_Fan1_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 95, "C_Fan1_Off_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1f/64f, 1, "deg C", false, false),
			new DataItemDb( 96, "C_Fan1_On_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1f/64f, 1, "deg C", false, false),
			new DataItemDb( 97, "C_Fan2_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb( 98, "C_Fan2_Off_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1f/64f, 1, "deg C", false, false),
			new DataItemDb( 99, "C_Fan2_On_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1f/64f, 1, "deg C", false, false),
			new DataItemDb(100, "C_Fan_Control_Enable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb(101, "Fan_1_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb(102, "Fan_2_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb(103, "User_Fan_1_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb(104, "User_Fan_2_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb(105, "C_HVIL_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb(106, "HVIL_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb(107, "C_Isolation_Detector_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb(108, "Isolation_Fault_Status", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb(109, "C_Isolation_Fault_Status_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb(110, "Svc_Tool_Save_Nonvolatiles", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb(111, "User_command_reset_faults", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb(112, "fault_counter", 42, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),
			new DataItemDb(113, "fault_parameter", 42, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),
			new DataItemDb(114, "fault_state", 42, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),
			new DataItemDb(115, "fault_timer", 42, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),
			new DataItemDb(116, "CORE_Flash_File_CRC", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb(117, "Fault_Accommodation", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "null", false, false),
			new DataItemDb(118, "C_Warranty_Temp_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1f/64f, 1, "deg C", false, false),
			new DataItemDb(119, "C_Warranty_Volt_cg_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1f/8192f, 3, "volts", false, false),
			new DataItemDb(120, "C_Warranty_Volt_cg_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1f/8192f, 3, "volts", false, false),
			new DataItemDb(121, "Svc_Tool_Warranty_Reset", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "LRU", false, false),
			new DataItemDb(122, "Svc_Tool_Warranty_Reset_All", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb(123, "Warranty_Ready_Time", 1, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER, "n/a", true, false),
			new DataItemDb(124, "Warranty_Reset_Time", 42, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT_ARRAY, 256f, 0, "n/a", true, false),
			new DataItemDb(125, "Warranty_Temp_Intg", 42, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT_ARRAY, 1f/16f, 1, "n/a", true, false),
			new DataItemDb(126, "Warranty_Tmax", 42, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 1f/64f, 1, "deg C", true, false),
			new DataItemDb(127, "Warranty_Tmax_Duration_LSW", 42, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "sec", true, false),
			new DataItemDb(128, "Warranty_Tmax_Duration_MSB", 42, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "sec", true, false),
			new DataItemDb(129, "Warranty_Vmax", 42, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT_ARRAY, 1f/8192f, 3, "volts", true, false),
			new DataItemDb(130, "Warranty_Vmax_Duration_LSW", 42, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "sec", true, false),
			new DataItemDb(131, "Warranty_Vmax_Duration_MSB", 42, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "sec", true, false),
			new DataItemDb(132, "Warranty_Vmin", 42, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 1f/8192f, 3, "volts", true, false),
			new DataItemDb(133, "Warranty_Vmin_Duration_LSW", 42, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "sec", true, false),
			new DataItemDb(134, "Warranty_Vmin_Duration_MSB", 42, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "sec", true, false),
			new DataItemDb(135, "C_Current_Sensor_Config", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb(136, "C_Current_Sensor_Field_Calibratable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb(137, "Current_Slope_01", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1f/32768f, 7, "amps/count", true, false),
			new DataItemDb(138, "Current_Slope_02", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1f/32768f, 7, "amps/count", true, false),
			new DataItemDb(139, "MCU_Current_Sensor_ADC_Counts_01", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts", false, false),
			new DataItemDb(140, "MCU_Current_Sensor_ADC_Counts_02", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts", false, false),
			new DataItemDb(141, "User_Current_Sensor_override", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb(142, "BMU_Power_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb(143, "BMU_Power_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb(144, "HVU_state", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb(145, "LMU_Temp_meas", 104, "C_Number_of_Temp_Sensors", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 0.015625f, 1, "deg C", false, false),
			new DataItemDb(146, "LMU_Volt_cg", 416, "C_Number_of_Cell_Groups", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 1f/8192f, 3, "volts", false, false),
			new DataItemDb(147, "MCU_Discrete_Out_Command_Bit_Map", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
			new DataItemDb(148, "MCU_High_Isolated_Voltage_01", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 1f/16f, 1, "volts", false, false),
			new DataItemDb(149, "MCU_High_Isolated_Voltage_02", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 1f/16f, 1, "volts", false, false),
		};
		// The fault_counter, fault_parameter, fault_state and fault_timer items, and the Warranty_
		// arrays, are declared with 42 elements. That equals the 42 records that createFaults
		// decodes from fault_info. The returned array is the only reference to these objects until
		// the constructor wraps it in a list.
		return dataItems;
	}

	/**
	 * Flat table read only by createFaults: five strings per fault, 42 faults, 210 strings in all.
	 * The first and fourth strings of each record must parse as int and float, and the total must
	 * stay a multiple of five. The help texts for 148 and 160 are built with +; Java joins
	 * constant strings at compile time, so each still counts as one element and record alignment
	 * holds. This field must stay above _SINGLETON. Static initializers run in text order, and if
	 * the singleton were built first, createFaults would read a null table and throw
	 * NullPointerException.
	 */
	private static final String[] fault_info = new String[] { 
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
	"147",
	"FC147_HVIL_FAULT",
	"",
	"0",
	"<HTML><CENTER>The High Voltage Interlock Loop circuit is open.</CENTER></HTML>",
	"148",
	"FC148_CONTACTOR_STATUS_MISMATCH",
	"Mismatch ID",
	"0",
	"<HTML><CENTER>The sensed status of a contactor differs from its commanded status. The fault parameter indicates which kind of contactor mismatch is occuring:<BR></CENTER>" +
		"Mismatch ID(0) <I>Main postive contactor commanded open but sensed closed</I>, " +
		"Mismatch ID(1) <I>Main positive contactor commanded closed but sensed open</I>, " +
		"Mismatch ID(2) <I>Main negative contactor commanded open but sensed closed</I>, " +
		"Mismatch ID(3) <I>Main negative contactor commanded closed but sensed open</I>" +
		"</HTML>",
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
	"<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of configuration problem is occuring:<BR></CENTER>" +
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
		"Config Type(11) <I>Number of temperature sensors per LMU mismatch</I>, " +
		"Config Type(12) <I>BMU CAN Address</I>" +
		"</HTML>",
	"161",
	"FC161_EXTERNAL_ISOLATION_DETECTOR",
	"",
	"0",
	"<HTML><CENTER>An input from an external isolation fault sensor indicates there is insufficient resistance between the battery and ground.</CENTER></HTML>",
	"162",
	"FC162_LMU_HW_FAILURE",
	"LMU",
	"0",
	"<HTML><CENTER>One or more slaves have internal failures.</CENTER></HTML>"
};
	
	/**
	 * Shared instance returned by getInstance()
	 */
	public static EcuDb _SINGLETON = new COMMERCIAL_CP_V3_006();
}
