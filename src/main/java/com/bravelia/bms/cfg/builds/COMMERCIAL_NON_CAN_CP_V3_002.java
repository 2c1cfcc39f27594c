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
 * Describes one firmware build: its screens, panels, fault table and data-item table. The shared
 * instance is reached through getInstance().
 */
public class COMMERCIAL_NON_CAN_CP_V3_002
	extends
		EcuDb
{

	/**
	 * Returns the shared instance built when the class initialises. Each call returns the same
	 * object.
	 */
	public static EcuDb getInstance() {
		// This is non-null only because _SINGLETON is declared after fault_info. Static fields
		// initialise in textual order, so fault_info is already filled when the constructor runs.
		return _SINGLETON;
	}

	/**
	 * Private so that _SINGLETON is the only instance. Every create method runs once here, and
	 * their arrays become the lists handed to EcuDb.
	 */
	private COMMERCIAL_NON_CAN_CP_V3_002() {
		// Arrays.asList gives fixed-size lists backed by freshly built arrays, so no other caller
		// shares them. The numeric arguments and the name are passed to EcuDb unchanged.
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
			"SuperModule");
	}

	/**
	 * Each call builds a new ID with the same build type and number 2. The constructor and
	 * createFaults therefore get equal values, not one shared object.
	 */
	public static ID createEcuDbID() {
		// The number 2 matches the _002 suffix of the class name. Change both together if the
		// build number changes.
		return new
			ID(
				BuildTypes.COMMERCIAL_NON_CAN_CP_V3,
				2);
	}

	/**
	 * Each entry names a screen class by its fully qualified name as a string. A rename of that
	 * class is not caught at compile time. The null third argument is passed to every View here.
	 */
	public static View[] createScreens() {
		// A new array is built on every call. Callers may modify the result without affecting
		// other callers.
		return
			new
				View[] {
				new
					View(
						ViewType.SCREEN_TYPE,
						"com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen2",
						null),
				new
					View(
						ViewType.SCREEN_TYPE,
						"com.bravelia.bms.ui.screens.SOHScreen",
						null),
				new
					View(
						ViewType.SCREEN_TYPE,
						"com.bravelia.bms.ui.screens.LoggingScreen2",
						null),
				new
					View(
						ViewType.SCREEN_TYPE,
						"com.bravelia.bms.ui.screens.WiringDiagramScreen",
						null),
				new
					View(
						ViewType.SCREEN_TYPE,
						"com.bravelia.bms.ui.screens.FaultInformationScreen",
						null),
				new
					View(
						ViewType.SCREEN_TYPE,
						"com.bravelia.bms.ui.screens.WarrantyInfoScreen",
						null),
				new
					View(
						ViewType.SCREEN_TYPE,
						"com.bravelia.bms.ui.screens.CalibrationScreen3",
						null),
				new
					View(
						ViewType.SCREEN_TYPE,
						"com.bravelia.bms.ui.screens.DiagnosticInformationScreen",
						null),
				new
					View(
						ViewType.SCREEN_TYPE,
						"com.bravelia.bms.ui.PackMonitorScreen",
						null),
				new
					View(
						ViewType.SCREEN_TYPE,
						"com.bravelia.bms.ui.screens.CellGroupMonitorScreen3",
						null),
				new
					View(
						ViewType.SCREEN_TYPE,
						"com.bravelia.bms.ui.screens.FlashProgrammingScreen",
						null)};
	}

	/**
	 * Same pattern as createScreens, but the entries are of PANEL_TYPE. Class names are strings,
	 * so a mistyped name only shows up when they are resolved.
	 */
	public static View[] createPanels() {
		// The array is rebuilt on each call, like createScreens.
		return
			new
				View[] {
				new
					View(
						ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.GenericContactorPanel2",
						null),
				new
					View(
						ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.AhMeterPanel",
						null),
				new
					View(
						ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.CellVoltagePanel",
						null),
				new
					View(
						ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.TemperaturePanel",
						null),
				new
					View(
						ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.SummaryPanel5",
						null),
				new
					View(
						ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.FaultsPanel",
						null),
				new
					View(
						ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.BMSStatePanel",
						null)};
	}

	/**
	 * Turns the flat fault_info table into FaultDb objects, one for each group of five strings.
	 * The table holds 190 strings, which gives 38 faults. That count matches the array size of 38
	 * on the fault_counter, fault_parameter, fault_state and fault_timer items, so adding or
	 * removing a fault means updating those sizes as well.
	 */
	public static FaultDb[] createFaults() {
		// Integer division drops a trailing partial group. If an entry loses one of its five
		// strings, every later entry shifts by one and is misread, without any error at this line.
		FaultDb[] ret_val = new FaultDb[fault_info.length / 5];

		// Fetched once and shared by every FaultDb.ID built in the loop.
		ID ecu_db_id = createEcuDbID();

		// Fault i occupies indices 5*i through 5*i+4. For example, fault 2 uses indices 10 to 14:
		// code "104" and name "FC104_LMU_NOT_REPORTING".
		for (int i = 0; i < ret_val.length; i++) {
			// The code string is parsed twice, once for the ID key and once for the code field, so
			// both always agree. A non-numeric code or value string throws NumberFormatException.
			// Because this runs while the class initialises, that failure makes the whole class
			// unusable. An empty parameter label ("") is passed through as is.
			ret_val[i] =
				new FaultDb(
					new FaultDb.ID(ecu_db_id, Integer.parseInt(COMMERCIAL_NON_CAN_CP_V3_002.fault_info[5 * i + 0])),
					Integer.parseInt(COMMERCIAL_NON_CAN_CP_V3_002.fault_info[5 * i + 0]),
					COMMERCIAL_NON_CAN_CP_V3_002.fault_info[5 * i + 1],
					COMMERCIAL_NON_CAN_CP_V3_002.fault_info[5 * i + 2],
					Float.parseFloat(COMMERCIAL_NON_CAN_CP_V3_002.fault_info[5 * i + 3]),
					COMMERCIAL_NON_CAN_CP_V3_002.fault_info[5 * i + 4]);
		}

		// The length is fault_info.length / 5, and every slot is filled, so no element is null.
		return ret_val;
	}

	/**
	 * Builds the data-item table. Ids run 1 to 134 without gaps. The scale converts a raw embedded
	 * count into the displayed value. For example, 0.000122070310 is 1/8192, so a raw INT16 of
	 * 8192 shows as 1.000 volts. 0.015625 is 1/64, so 1600 shows as 25.0 deg C. 0.000061035156 is
	 * 1/16384, so 16384 shows as a ratio of 1.000. 0.0016 turns 1000 counts into 1.6 ms. 0.1 turns
	 * 500 into 50.0 %. Precision is the number of decimals shown.
	 */
	public static DataItemDb[] createDataItems() {
		// Items that give a string after array_size (such as "C_Number_of_Cell_Groups" or
		// "C_Number_of_Temp_Sensors") name another item in this same table. Those names must match
		// exactly: "C_Number_of_Cell_Groups" is item 74 and "C_Number_of_Temp_Sensors" is item 76.
		// The fixed 416 or 104 is the size set alongside that name. Items whose displayable type
		// is INTEGER use the constructor without scale and precision. The FLOAT types pass both.
		DataItemDb[] ret_val =
			new
				DataItemDb[] {
				new
					DataItemDb(
						1,// id
						"C_Service_Tool_AppDb_ID",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						2,// id
						"C_Service_Tool_EcuDb_ID",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						3,// id
						"C_Service_Tool_FlashDb_ID",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						4,// id
						"C_Service_Tool_BuildTypeDb_ID",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						5,// id
						"C_Hi_Low_Charge_Mask",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						6,// id
						"C_Ok_To_Charge_Mask",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						7,// id
						"C_DTC_Active_Mask",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						8,// id
						"C_SOC_Mask",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						9,// id
						"APP_External_Contactor_State",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						10,// id
						"Bios_Version",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						11,// id
						"CPU_Utilization",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.100000F,// scale
						1,// precision
						"%",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						12,// id
						"LMU_Configuration",// name
						192,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER_ARRAY,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						13,// id
						"MCU_Boot_Loader_Version",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						14,// id
						"MCU_Discrete_Input_State_Bit_Map",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						15,// id
						"MCU_Hardware_Part_Number",// name
						1,// array_size
						EmbeddedDataType.UINT32,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						16,// id
						"MCU_Hardware_Version",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						17,// id
						"MCU_Production_Date",// name
						3,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER_ARRAY,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						18,// id
						"MCU_Serial_Number",// name
						5,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER_ARRAY,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						19,// id
						"Max_CAN_Time_Cumulative",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.001600F,// scale
						1,// precision
						"ms",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						20,// id
						"Max_CAN_Time_One_Sec",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.001600F,// scale
						1,// precision
						"ms",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						21,// id
						"Max_Frame_Index_Cumulative",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"frame",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						22,// id
						"Max_Frame_Index_One_Sec",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"frame",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						23,// id
						"Max_Frame_Time_Cumulative",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.001600F,// scale
						1,// precision
						"ms",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						24,// id
						"Max_Frame_Time_One_Sec",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.001600F,// scale
						1,// precision
						"ms",// unit
						false,// is_calibratable
						false),// is_logged

				new
					DataItemDb(
						25,// id
						"SVC_Tool_Enter_Boot",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						26,// id
						"SVC_Tool_Notify_LMU_Config_Changed",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						27,// id
						"User_command_reset_Ah_meter",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						28,// id
						"C_cg_Temperature_Extreme_LL",// name
						1,// array_size
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.015625F,// scale
						1,// precision
						"deg C",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						29,// id
						"C_cg_Temperature_Extreme_UL",// name
						1,// array_size
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.015625F,// scale
						1,// precision
						"deg C",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						30,// id
						"C_cg_Temperature_Normal_LL",// name
						1,// array_size
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.015625F,// scale
						1,// precision
						"deg C",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						31,// id
						"C_cg_Temperature_Normal_UL",// name
						1,// array_size
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.015625F,// scale
						1,// precision
						"deg C",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						32,// id
						"C_cg_Voltage_Extreme_LL",// name
						1,// array_size
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.000122070310F,// scale
						3,// precision
						"volts",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						33,// id
						"C_cg_Voltage_Extreme_UL",// name
						1,// array_size
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.000122070310F,// scale
						3,// precision
						"volts",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						34,// id
						"C_cg_Voltage_Normal_LL",// name
						1,// array_size
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.000122070310F,// scale
						3,// precision
						"volts",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						35,// id
						"C_cg_Voltage_Normal_UL",// name
						1,// array_size
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.000122070310F,// scale
						3,// precision
						"volts",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						36,// id
						"L_cg_average",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.062500F,// scale
						3,// precision
						"Ah",// unit
						true,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						37,// id
						"L_cg_vector",// name
						416,// array_size
						"C_Number_of_Cell_Groups",// array_size_db_name
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER_ARRAY,// displayable_data_type
						"n/a",// unit
						true,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						38,// id
						"CELL0_R0",// name
						1,// array_size
						EmbeddedDataType.INT32,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.000000953674316F,// scale
						10,// precision
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						39,// id
						"CELL0_V_R0",// name
						1,// array_size
						EmbeddedDataType.INT32,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.000122070310F,// scale
						10,// precision
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						40,// id
						"CELL0_V_R0_gain",// name
						1,// array_size
						EmbeddedDataType.INT32,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.000061035156F,// scale
						10,// precision
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						41,// id
						"CELL0_V_Tau",// name
						1,// array_size
						EmbeddedDataType.INT32,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.000122070310F,// scale
						10,// precision
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						42,// id
						"CELL0_Vc_err",// name
						1,// array_size
						EmbeddedDataType.INT32,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.000122070310F,// scale
						10,// precision
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						43,// id
						"CELL0_ddv",// name
						1,// array_size
						EmbeddedDataType.INT32,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.000000953674316F,// scale
						10,// precision
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						44,// id
						"LOG_Min_Charge",// name
						1,// array_size
						EmbeddedDataType.INT32,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.062500F,// scale
						10,// precision
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						45,// id
						"LOG_Min_Discharge",// name
						1,// array_size
						EmbeddedDataType.INT32,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.062500F,// scale
						10,// precision
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						46,// id
						"LOG_Cap_Target",// name
						1,// array_size
						EmbeddedDataType.INT32,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.062500F,// scale
						10,// precision
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						47,// id
						"LOG_Capacity_CG",// name
						1,// array_size
						EmbeddedDataType.INT32,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.062500F,// scale
						10,// precision
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged

				new
					DataItemDb(
						48,// id
						"APP_Commanded_Charge_Current_Limit",// name
						1,// array_size
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.125F,// scale
						0,// precision
						"Amps",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						49,// id
						"APP_Commanded_Discharge_Current_Limit",// name
						1,// array_size
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.125F,// scale
						0,// precision
						"Amps",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						50,// id
						"Amp_Hours_Charging",// name
						1,// array_size
						EmbeddedDataType.UINT32,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.125F,// scale
						1,// precision
						"Ah",// unit
						true,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						51,// id
						"Amp_Hours_Discharging",// name
						1,// array_size
						EmbeddedDataType.UINT32,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.125F,// scale
						1,// precision
						"Ah",// unit
						true,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						52,// id
						"CORE_SOC_cg",// name
						416,// array_size
						"C_Number_of_Cell_Groups",// array_size_db_name
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT_ARRAY,// displayable_data_type
						0.000061035156F,// scale
						3,// precision
						"ratio",// unit
						false,// is_calibratable
						false),// is_logged

				new
					DataItemDb(
						53,// id
						"CORE_Tmax",// name
						1,// array_size
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.015625F,// scale
						1,// precision
						"deg C",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						54,// id
						"CORE_Tmin",// name
						1,// array_size
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.015625F,// scale
						1,// precision
						"deg C",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						55,// id
						"CORE_Vmax",// name
						1,// array_size
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.000122070310F,// scale
						3,// precision
						"volts",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						56,// id
						"CORE_Vmin",// name
						1,// array_size
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.000122070310F,// scale
						3,// precision
						"volts",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						57,// id
						"CORE_pack_Capacity",// name
						1,// array_size
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.062500F,// scale
						1,// precision
						"Amp-hours",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						58,// id
						"CORE_pack_SOC",// name
						1,// array_size
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.000061035156F,// scale
						1,// precision
						"ratio",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						59,// id
						"CORE_pack_SOC_pct",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.003906250F,// scale
						1,// precision
						"%",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						60,// id
						"CORE_pack_curr_avg",// name
						1,// array_size
						EmbeddedDataType.INT16S,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.125F,// scale
						1,// precision
						"amps",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						61,// id
						"CORE_pack_power_kw",// name
						1,// array_size
						EmbeddedDataType.INT32,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.007812500F,// scale
						1,// precision
						"kW",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						62,// id
						"CORE_pack_volt",// name
						1,// array_size
						EmbeddedDataType.INT16S,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.0625F,// scale
						1,// precision
						"volts",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						63,// id
						"Lifetime_Amp_Hours_Charging",// name
						1,// array_size
						EmbeddedDataType.UINT32,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.125F,// scale
						1,// precision
						"Ah",// unit
						true,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						64,// id
						"Lifetime_Amp_Hours_Discharging",// name
						1,// array_size
						EmbeddedDataType.UINT32,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.125F,// scale
						1,// precision
						"Ah",// unit
						true,// is_calibratable
						false),// is_logged

				new
					DataItemDb(
						65,// id
						"NV_CLI_cg",// name
						416,// array_size
						EmbeddedDataType.FLOAT,// embedded_data_type
						PhysicalDataType.FLOAT_ARRAY,// displayable_data_type
						1F,// scale
						7,// precision
						"n/a",// units
						true,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						66,// id
						"Tmax_ID",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						67,// id
						"Tmin_ID",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						68,// id
						"Vmax_ID",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						69,// id
						"Vmin_ID",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged

				new
					DataItemDb(
						70,// id
						"C_Cell_Capacity_Ah",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"Ah",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						71,// id
						"C_Number_Cell_Groups_per_LRU",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"Cell Groups / LRU",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						72,// id
						"C_Number_Cells_per_CellGroup",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"Cells / Cell Group",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						73,// id
						"C_Number_Zones_per_LRU",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"Zones / LRU",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						74,// id
						"C_Number_of_Cell_Groups",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"Cell Groups",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						75,// id
						"C_Number_of_Cell_Groups_per_LMU",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"Cell Groups",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						76,// id
						"C_Number_of_Temp_Sensors",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"Temp Sensors",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						77,// id
						"C_Number_of_Temp_Sensors_per_LMU",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"Temp Sensors",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						78,// id
						"C_Max_Number_of_LRUs",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged

				new
					DataItemDb(
						79,// id
						"C_Contactor_Control",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						80,// id
						"C_Main_Neg_Contactor_Mask",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						81,// id
						"C_Main_Neg_Contactor_Status_Mask",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						82,// id
						"C_Main_Pos_Contactor_Mask",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						83,// id
						"C_Main_Pos_Contactor_Status_Mask",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						84,// id
						"C_PC_Contactor_Mask",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						85,// id
						"C_Mid_Pack_Contactor_Enable",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						86,// id
						"C_Mid_Pack_Contactor_Mask",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						87,// id
						"BMS_Main_Contactor_State",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						88,// id
						"BMS_Main_Contactor_State_Actual",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						89,// id
						"BMS_Main_Neg_Contactor_State",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						90,// id
						"BMS_Main_Neg_Contactor_State_Actual",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						91,// id
						"BMS_Mid_Pack_Contactor_State",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						92,// id
						"BMS_PC_Contactor_State",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						93,// id
						"Contactor_Command_Bitmap",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						94,// id
						"Contactor_Status_Bitmap",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						95,// id
						"Svc_Tool_Save_Nonvolatiles",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						96,// id
						"User_command_reset_faults",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						97,// id
						"fault_counter",// name
						38,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER_ARRAY,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						true),// is_logged
				new
					DataItemDb(
						98,// id
						"fault_parameter",// name
						38,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER_ARRAY,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						true),// is_logged
				new
					DataItemDb(
						99,// id
						"fault_state",// name
						38,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER_ARRAY,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						true),// is_logged
				new
					DataItemDb(
						100,// id
						"fault_timer",// name
						38,// array_size
						EmbeddedDataType.UINT32,// embedded_data_type
						PhysicalDataType.INTEGER_ARRAY,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						true),// is_logged
				new
					DataItemDb(
						101,// id
						"CORE_Flash_File_CRC",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						102,// id
						"Fault_Accommodation",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"null",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						103,// id
						"C_Warranty_Temp_UL",// name
						1,// array_size
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.015625F,// scale
						1,// precision
						"deg C",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						104,// id
						"C_Warranty_Volt_cg_LL",// name
						1,// array_size
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.000122070310F,// scale
						3,// precision
						"volts",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						105,// id
						"C_Warranty_Volt_cg_UL",// name
						1,// array_size
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.000122070310F,// scale
						3,// precision
						"volts",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						106,// id
						"Svc_Tool_Warranty_Reset",// name
						1,// array_size
						EmbeddedDataType.INT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"LRU",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						107,// id
						"Svc_Tool_Warranty_Reset_All",// name
						1,// array_size
						EmbeddedDataType.INT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						108,// id
						"Warranty_Ready_Time",// name
						1,// array_size
						EmbeddedDataType.UINT32,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						true,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						109,// id
						"Warranty_Reset_Time",// name
						42,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.FLOAT_ARRAY,// displayable_data_type
						256F,// scale
						0,// precision
						"n/a",// unit
						true,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						110,// id
						"Warranty_Temp_Intg",// name
						42,// array_size
						EmbeddedDataType.UINT32,// embedded_data_type
						PhysicalDataType.FLOAT_ARRAY,// displayable_data_type
						0.0625F,// scale
						1,// precision
						"n/a",// unit
						true,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						111,// id
						"Warranty_Tmax",// name
						42,// array_size
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT_ARRAY,// displayable_data_type
						0.015625F,// scale
						1,// precision
						"deg C",// unit
						true,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						112,// id
						"Warranty_Tmax_Duration_LSW",// name
						42,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER_ARRAY,// displayable_data_type
						"sec",// unit
						true,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						113,// id
						"Warranty_Tmax_Duration_MSB",// name
						42,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER_ARRAY,// displayable_data_type
						"sec",// unit
						true,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						114,// id
						"Warranty_Vmax",// name
						42,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.FLOAT_ARRAY,// displayable_data_type
						0.000122070310F,// scale
						3,// precision
						"volts",// unit
						true,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						115,// id
						"Warranty_Vmax_Duration_LSW",// name
						42,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER_ARRAY,// displayable_data_type
						"sec",// unit
						true,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						116,// id
						"Warranty_Vmax_Duration_MSB",// name
						42,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER_ARRAY,// displayable_data_type
						"sec",// unit
						true,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						117,// id
						"Warranty_Vmin",// name
						42,// array_size
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT_ARRAY,// displayable_data_type
						0.000122070310F,// scale
						3,// precision
						"volts",// unit
						true,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						118,// id
						"Warranty_Vmin_Duration_LSW",// name
						42,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER_ARRAY,// displayable_data_type
						"sec",// unit
						true,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						119,// id
						"Warranty_Vmin_Duration_MSB",// name
						42,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER_ARRAY,// displayable_data_type
						"sec",// unit
						true,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						120,// id
						"C_Current_Sensor_Config",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						121,// id
						"C_Current_Sensor_Field_Calibratable",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						122,// id
						"Current_Slope_01",// name
						1,// array_size
						EmbeddedDataType.INT32,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.000030517578F,// scale
						7,// precision
						"amps/count",// unit
						true,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						123,// id
						"Current_Slope_02",// name
						1,// array_size
						EmbeddedDataType.INT32,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.000030517578F,// scale
						7,// precision
						"amps/count",// unit
						true,// is_calibratable
						false),// is_logged

				new
					DataItemDb(
						124,// id
						"MCU_Current_Sensor_ADC_Counts_01",// name
						1,// array_size
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"counts",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						125,// id
						"MCU_Current_Sensor_ADC_Counts_02",// name
						1,// array_size
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"counts",// unit
						false,// is_calibratable
						false),// is_logged

				new
					DataItemDb(
						126,// id
						"User_Current_Sensor_override",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged

				new
					DataItemDb(
						127,// id
						"BMU_Power_RealWorld_Output",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						128,// id
						"BMU_Power_override",// name
						1,// array_size
						EmbeddedDataType.INT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged

				new
					DataItemDb(
						129,// id
						"HVU_state",// name
						1,// array_size
						EmbeddedDataType.UINT8,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						130,// id
						"LMU_Temp_meas",// name
						104,// array_size
						"C_Number_of_Temp_Sensors",// array_size_db_name
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT_ARRAY,// displayable_data_type
						0.015625F,// scale
						1,// precision
						"deg C",// unit
						false,// is_calibratable
						false),// is_logged

				new
					DataItemDb(
						131,// id
						"LMU_Volt_cg",// name
						416,// array_size
						"C_Number_of_Cell_Groups",// array_size_db_name
						EmbeddedDataType.INT16,// embedded_data_type
						PhysicalDataType.FLOAT_ARRAY,// displayable_data_type
						0.000122070310F,// scale
						3,// precision
						"volts",// unit
						false,// is_calibratable
						false),// is_logged

				new
					DataItemDb(
						132,// id
						"MCU_Discrete_Out_Command_Bit_Map",// name
						1,// array_size
						EmbeddedDataType.UINT16,// embedded_data_type
						PhysicalDataType.INTEGER,// displayable_data_type
						"n/a",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						133,// id
						"MCU_High_Isolated_Voltage_01",// name
						1,// array_size
						EmbeddedDataType.INT16S,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.0625F,// scale
						1,// precision
						"volts",// unit
						false,// is_calibratable
						false),// is_logged
				new
					DataItemDb(
						134,// id
						"MCU_High_Isolated_Voltage_02",// name
						1,// array_size
						EmbeddedDataType.INT16S,// embedded_data_type
						PhysicalDataType.FLOAT,// displayable_data_type
						0.0625F,// scale
						1,// precision
						"volts",// unit
						false,// is_calibratable
						false),// is_logged
			};

		// A new array is built on every call, so the constructor's list is not shared with other
		// callers.
		return ret_val;
	}

	// Five entries per fault: code, name, parameter label, value, HTML description
	private final static String[] fault_info =
		{
				// 0-4
				"101",
				"FC101_EXTERNAL_ESTOP_FAULT",
				"",
				"0",
				"<HTML><CENTER>The application has requested an emergency-stop.</CENTER></HTML>",
				// 5-9
				"103",
				"FC103_COMM_TIMEOUT_APP_BUS",
				"",
				"0",
				"<HTML><CENTER>Communication is lost with the application controller. This communication could be over the external CAN bus or on MODBUS RS-485.</CENTER></HTML>",
				// 10-14
				"104",
				"FC104_LMU_NOT_REPORTING",
				"LMU ID",
				"0",
				"<HTML><CENTER>No information has been received from a particular LMU for a period of time.</CENTER></HTML>",
				// 15-19
				"105",
				"FC105_PACK_VOLTAGE_MISMATCH",
				"",
				"0",
				"<HTML><CENTER>The measured unswitched pack voltage differs significantly from the sum of the cell-group voltages.</CENTER></HTML>",
				// 20-24
				"106",
				"FC106_CELL_TEMPERATURE_ABOVE_NORMAL_RANGE",
				"Zone",
				"0",
				"<HTML><CENTER>One or more battery temperature inputs is reading above the normal operating range.</CENTER></HTML>",
				// 25-29
				"107",
				"FC107_CELL_TEMPERATURE_BELOW_NORMAL_RANGE",
				"Zone",
				"0",
				"<HTML><CENTER>One or more battery temperature inputs is reading below the normal operating range.</CENTER></HTML>",
				// 30-34
				"108",
				"FC108_CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE",
				"Zone",
				"0",
				"<HTML><CENTER>One or more battery temperature inputs is reading far above the normal operating range.</CENTER></HTML>",
				// 35-39
				"109",
				"FC109_CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE",
				"Zone",
				"0",
				"<HTML><CENTER>One or more battery temperature inputs is reading far below the normal operating range.</CENTER></HTML>",
				// 40-44
				"110",
				"FC110_CELL_VOLTAGE_ABOVE_NORMAL_RANGE",
				"Cell group ID",
				"0",
				"<HTML><CENTER>One or more cell-group voltage measurements is reading above the normal operating range.</CENTER></HTML>",
				// 45-49
				"111",
				"FC111_CELL_VOLTAGE_BELOW_NORMAL_RANGE",
				"Cell group ID",
				"0",
				"<HTML><CENTER>One or more cell-group voltage measurements is reading below the normal operating range.</CENTER></HTML>",
				// 50-54
				"112",
				"FC112_CELL_VOLTAGE_FAR_ABOVE_NORMAL_RANGE",
				"Cell group ID",
				"0",
				"<HTML><CENTER>One or more cell-group voltage measurements is reading far above the normal operating range.</CENTER></HTML>",
				// 55-59
				"113",
				"FC113_CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE",
				"Cell group ID",
				"0",
				"<HTML><CENTER>One or more cell-group voltage measurements is reading far below the normal operating range.</CENTER></HTML>",
				// 60-64
				"114",
				"FC114_MCU_POWER_SUPPLY_FAULT",
				"",
				"0",
				"<HTML><CENTER>The battery management MCU's power supply output, which powers the LMUs, is experiencing a current overload. This can be caused by any of the following conditions:<BR></CENTER>" +
					"(a) power supply input voltage too high, (b) power supply input voltage too low, (c) power supply output current overload, (d) power supply output short circuit</HTML>",
				// 65-69
				"115",
				"FC115_CELL_VOLTAGE_SENSOR_OOR",
				"Cell group ID",
				"0",
				"<HTML><CENTER>One or more cell-group voltage input readings is out of range. This typically occurs when the wiring harness is disconnected.</CENTER></HTML>",
				// 70-74
				"122",
				"FC122_DISCONNECT_TOO_SLOW",
				"",
				"0",
				"<HTML></CENTER>The BMS attempted a normal disconnect sequence, but current didn't go to zero as fast as required.</CENTER</HTML>",
				// 75-79
				"123",
				"FC123_MAIN_CONTACTOR_FAULT",
				"",
				"0",
				"<HTML><CENTER>The BMS attempted to close the main contactor but switched pack voltage is not equal to unswitched pack voltage.</CENTER></HTML>",
				// 80-84
				"128",
				"FC128_CURRENT_SENSOR_LARGE_OFFSET",
				"Sensor",
				"0",
				"<HTML> <CENTER>The current sensor has a offset that is larger than normal range.</CENTER></HTML>",
				// 85-89
				"137",
				"FC137_MCU_TEMP_BELOW_NORMAL_RANGE",
				"",
				"0",
				"<HTML><CENTER>The MCU internal temperature is below the normal operating range.</CENTER></HTML>",
				// 90-94
				"138",
				"FC138_MCU_TEMP_FAR_BELOW_NORMAL_RANGE",
				"",
				"0",
				"<HTML><CENTER>The MCU internal temperature is far below the normal operating range.</CENTER></HTML>",
				// 95-99
				"139",
				"FC139_MCU_TEMP_ABOVE_NORMAL_RANGE",
				"",
				"0",
				"<HTML><CENTER>The MCU internal temperature is above the normal operating range.</CENTER></HTML>",
				// 100-104
				"140",
				"FC140_MCU_TEMP_FAR_ABOVE_NORMAL_RANGE",
				"",
				"0",
				"<HTML><CENTER>The MCU internal temperature is far above the normal operating range.</CENTER></HTML>",
				// 105-109
				"142",
				"FC142_LMU_HW_OVERTEMP",
				"LMU ID",
				"0",
				"<HTML><CENTER>The internal temperature of one or more of the LMUs is above the normal operating range.</CENTER></HTML>",
				// 110-114
				"143",
				"FC143_PACK_OUT_OF_BALANCE",
				"Low Cell group ID",
				"0",
				"<HTML><CENTER>The state-of-charge difference between the most charged and least charged cell-groups is too high.</CENTER></HTML>",
				// 115-119
				"144",
				"FC144_PRECHARGE_RESISTOR_PROTECTION",
				"",
				"0",
				"<HTML><CENTER>The pre-charge sequence is temporarily disabled to prevent excessive temperature from building up in the precharge resistor.</CENTER></HTML>",
				// 120-124
				"146",
				"FC146_PRECHARGE_FAILURE",
				"",
				"0",
				"<HTML><CENTER>The attempt to precharge the load failed.</CENTER></HTML>",
				// 125-129
				"148",
				"FC148_CONTACTOR_STATUS_MISMATCH",
				"Mismatch ID",
				"0",
				"<HTML><CENTER>The sensed status of a contactor differs from its commanded status. The fault parameter indicates which kind of contactor mismatch is occuring:<BR></CENTER>" +
					"Mismatch ID(0) <I>Main postive contactor commanded open but sensed closed</I>, Mismatch ID(1) <I>Main positive contactor commanded closed but sensed open</I>, Mismatch ID(2) <I>Main negative contactor commanded open but sensed closed</I>, Mismatch ID(3) <I>Main negative contactor commanded closed but sensed open</I></HTML>",
				// 130-134
				"150",
				"FC150_PACK_CURRENT_SENSOR_OOR",
				"",
				"0",
				"<HTML><CENTER>A pack current sensor is out-of-range. Typically this indicates the sensor is not properly connected to the BMS.</CENTER></HTML>",
				// 135-139
				"151",
				"FC151_PACK_CURRENT_SENSOR_PARTIAL_OOR",
				"Sensor",
				"0",
				"<HTML><CENTER>In the case of a dual-pickup current sensor, one of the two sensor pickups is out-of-range (most likely disconnected from the BMS), but the other is operating in range.</CENTER></HTML>",
				// 140-144
				"152",
				"FC152_PACK_VOLTAGE_SENSOR_OOR",
				"",
				"0",
				"<HTML><CENTER>The pack voltage sense input is out-of-range. Typically this occurs if the wiring harness is not connected.</CENTER></HTML>",
				// 145-149
				"153",
				"FC153_CURRENT_SENSOR_MISMATCH",
				"",
				"0",
				"<HTML><CENTER>In a dual-sensor configuration, the currents reported by the two current sensors are mismatched.</CENTER></HTML>",
				// 150-154
				"154",
				"FC154_MCU_HW_FAILURE",
				"MCU_HW_failure ID",
				"0",
				"<HTML><CENTER>The MCU hardware has failed.<BR></CENTER>" +
					"Failure Type(0) <I>EEPROM ACK failure</I>, Failure Type(1) <I>EEPROM comm failure</I>, Failure Type(2) <I>Supply comm failure</I>, Failure Type(3) <I>AN1 comm failure</I>, Failure Type(4) <I>AN2 comm failure</I>, Failure Type(5) <I>MCU internal temp sensor failure</I>, Failure Type(6) <I>Current sensor 1 failure</I>, Failure Type(7) <I>Current sensor 2 failure</I></HTML>",
				// 155-159
				"155",
				"FC155_MCU_SUPPLY_VOLTAGE_ABOVE_NORMAL_RANGE",
				"",
				"0",
				"<HTML><CENTER>The power supply voltage to the MCU is above the normal operating range.</CENTER></HTML>",
				// 160-164
				"156",
				"FC156_MCU_SUPPLY_VOLTAGE_FAR_ABOVE_NORMAL_RANGE",
				"",
				"0",
				"<HTML><CENTER>The power supply voltage to the MCU is far above the normal operating range.</CENTER></HTML>",
				// 165-169
				"157",
				"FC157_MCU_SUPPLY_VOLTAGE_BELOW_NORMAL_RANGE",
				"",
				"0",
				"<HTML><CENTER>The power supply voltage to the MCU is below the normal operating range.</CENTER></HTML>",
				// 170-174
				"158",
				"FC158_MCU_SUPPLY_VOLTAGE_FAR_BELOW_NORMAL_RANGE",
				"",
				"0",
				"<HTML><CENTER>The power supply voltage to the MCU is far below the normal operating range.</CENTER></HTML>",
				// 175-179
				"159",
				"FC159_TEMPERATURE_SENSOR_OOR",
				"Zone",
				"0",
				"<HTML><CENTER>One or more of the battery temperature sense inputs is out of range. Typically this indicates the temperature sensor is not connected to the BMS.</CENTER></HTML>",
				// 180-184
				"160",
				"FC160_CONFIGURATION_ERROR",
				"Config error ID",
				"0",
				"<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of configuration problem is occuring:<BR></CENTER>" +
					"Config Type(0) <I>LMU version mismatch</I>, Config Type(1) <I>Number of cell groups mismatch</I>, Config Type(2) <I>Number of temperature sensors mismatch</I>, Config Type(3) <I>Contactor config mismatch</I>, Config Type(4) <I>Incompatible software version</I>, Config Type(5) <I>Incompatible BMU interface version</I>, Config Type(6) <I>Incompatible APP interface version</I>, Config Type(7) <I>Unconfigured LMU</I>, Config Type(8) <I>Incompatible BMU build ID</I>, Config Type(9) <I>Multi-String Identity</I>, Config Type(10) <I>Number of cell groups per LMU mismatch</I>, Config Type(11) <I>Number of temperature sensors per LMU mismatch</I>, Config Type(12) <I>BMU CAN Address</I></HTML>",
				// 185-189
				"162",
				"FC162_LMU_HW_FAILURE",
				"LMU",
				"0",
				"<HTML><CENTER>One or more slaves have internal failures.</CENTER></HTML>"

		};

	/**
	 * This must stay below fault_info. Static fields initialise top to bottom, and the constructor
	 * reads fault_info through createFaults. Moving this line above fault_info would make
	 * fault_info still null at that point, and class initialisation would fail with a
	 * NullPointerException.
	 */
	public static EcuDb _SINGLETON =
		new
			COMMERCIAL_NON_CAN_CP_V3_002();
}
