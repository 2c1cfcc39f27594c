/*
 * Builds one fixed EcuDb description for build type COMMERCIAL_CP_hw, number 6. It covers the
 * screens and panels named by class, the fault table, and the data items with their wire types,
 * scaling and units. The private constructor gathers the results of the static create methods and
 * passes them, with six fixed values, to the EcuDb superclass. getInstance returns the single
 * instance made when the class initializes. createFaults reads the flat fault_info table, so that
 * table must be set before the instance is built, and static fields initialize in source order.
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
 * Extends EcuDb without overriding any method in the code here; all of its content reaches the
 * base class through the one super call.
 */
public class COMMERCIAL_CP_hw_006 extends EcuDb {

  /**
   * Returns the instance built during class initialization. The first use of any static member of
   * this class runs that initialization, so all tables are built before the first result is
   * returned.
   */
  public static EcuDb getInstance() {
    return _SINGLETON;
  }

  /**
   * No other class can call this constructor, and within this class only the _SINGLETON
   * initializer does. Each list comes from Arrays.asList over a newly built array, which gives a
   * fixed-size list backed by that array: it keeps the array's order and rejects add and remove.
   * The values 16, 384, 24, 96, 1 and "SuperModule" go to the superclass unchanged.
   */
  private COMMERCIAL_CP_hw_006() {
    // Arguments are evaluated left to right. createEcuDbID runs first, and createFaults later
    // calls it again, building a second ID with the same build type and number. Because
    // createFaults reads fault_info, that field must already hold its table when this line runs.
    super(createEcuDbID(), Arrays.asList(createScreens()), Arrays.asList(createPanels()), Arrays.asList(createFaults()), Arrays.asList(createDataItems()), 16, 384, 24, 96, 1,
      "SuperModule");
  }

  /**
   * Pairs the build type with the number 6. Every call returns a new ID object. The constructor
   * and createFaults each call this method, so the faults carry IDs built the same way as the
   * database's own ID, but not the same object.
   */
  public static EcuDb.ID createEcuDbID() {
    return new EcuDb.ID(BuildTypes.COMMERCIAL_CP_hw, 6);
  }

  /**
   * Builds ten screen views, each naming its class as a fully qualified string, so a misspelled or
   * moved class is not caught when this file compiles. The third argument is null for all of them.
   * PackMonitorScreen sits in the ui package, while the other nine are in ui.screens. The array
   * order is the order of the list the constructor builds.
   */
  public static View[] createScreens() {
    return (new View[] {
    (new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.MultiStringConfigurationScreen", null)), (new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.MultiStringInformationScreen", null)),
    (new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen", null)), (new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen", null)),
    (new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null)), (new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null)),
    (new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen3", null)), (new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.DiagnosticInformationScreen", null)),
    (new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null)), (new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen", null))
    });
}

  /**
   * Builds seven panel views the same way, with PANEL_TYPE and a null third argument. Their array
   * order becomes the list order.
   */
  public static View[] createPanels() {
    return (new View[] {
    (new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.GenericContactorPanel", null)), (new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel", null)),
    (new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null)), (new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null)),
    (new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel3", null)), (new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null)),
    (new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null))
    });
}

  /**
   * Turns fault_info into FaultDb objects, reading each fault as five strings in a row: code,
   * name, parameter name, a number parsed as float, and help text. Fault k starts at index 5 * k.
   * For k = 2 that is indices 10 to 14, which give code 104, name FC104_LMU_NOT_REPORTING,
   * parameter name "LMU ID", 0.0, and its help text. The code string is parsed twice, once for the
   * FaultDb.ID and once as a plain field, so both always hold the same number.
   */
  public static FaultDb[] createFaults() {
    // Uses integer division. The table has 195 strings, giving 39 faults. A string missing in the
    // middle shifts every later row, so a name lands in a code slot and Integer.parseInt throws
    // NumberFormatException. A string missing at the very end leaves 194, which gives 38 and
    // silently drops the last fault. One extra string at the end is ignored.
    FaultDb faults[] = new FaultDb[fault_info.length / 5];
    // One ID object is shared by every fault built in this call.
    EcuDb.ID ecuID = createEcuDbID();
    // A non-numeric code or fourth field makes parseInt or parseFloat throw, and so does an empty
    // one. When this runs from the static initializer, that exception surfaces as an
    // ExceptionInInitializerError, and the class cannot be used.
    for (int k = 0; k < faults.length; k++)
      faults[k] = (new FaultDb(
      new FaultDb.ID(ecuID, Integer.parseInt(fault_info[5 * k + 0])),
      Integer.parseInt(fault_info[5 * k + 0]),
      fault_info[5 * k + 1],
      fault_info[5 * k + 2],
      Float.parseFloat(fault_info[5 * k + 3]),
      fault_info[5 * k + 4]));

    // Faults come out in the order of fault_info, which runs in ascending code order from 101 to
    // 162.
    return faults;
  }

  /**
   * Builds data items with ids 1 through 84 in sequence. Three constructor shapes appear. Six
   * arguments (id, name, element count, embedded type, physical type, units) are used for integer
   * values. Eight arguments add a float scale and an int after the physical type, for float
   * values. Nine arguments are used for items 23, 80 and 81, which also pass a string between
   * count and embedded type. That string matches the name of another item here:
   * "C_Number_of_Cell_Groups" is item 54 and "C_Number_of_Temp_Sensors" is item 55.
   */
  public static DataItemDb[] createDataItems() {
    // As float values, every scale below is an exact power of two: 0.125 is 2^-3, 0.0625 is 2^-4,
    // 0.015625 is 2^-6, 0.0078125 is 2^-7, 0.00390625 is 2^-8, 0.00012207031 is 2^-13,
    // 6.1035156E-05 is 2^-14, 3.0517578E-05 is 2^-15 and 9.536743E-07 is 2^-20. Items with the
    // same unit share a scale and trailing int. Every "deg C" item uses 0.015625 and 1, every
    // INT16 "volts" item uses 0.00012207031 and 3, and every INT16S "volts" item uses 0.0625 and
    // 1.
    @SuppressWarnings("UnnecessaryLocalVariable")
    final DataItemDb[] dataItems = {
    (new DataItemDb(1, "C_Service_Tool_AppDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "")),
    (new DataItemDb(2, "C_Service_Tool_EcuDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "")),
    (new DataItemDb(3, "C_Service_Tool_FlashDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "")),
    (new DataItemDb(4, "C_Service_Tool_BuildTypeDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "")),
    (new DataItemDb(5, "C_Multi_String_Identity_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(6, "C_Num_Strings", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(7, "User_command_clear_BMU_address", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(8, "APP_External_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(9, "LMU_Configuration", 192, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a")),
    (new DataItemDb(10, "MCU_Discrete_Input_State_Bit_Map", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(11, "SVC_Tool_Notify_LMU_Config_Changed", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(
    12,
    "Lifetime_Amp_Hours_Charging",
    1,
    EmbeddedDataType.UINT32,
    PhysicalDataType.FLOAT,
    0.125F,
    1,
    "Ah")),
    (new DataItemDb(
    13,
    "Lifetime_Amp_Hours_Discharging",
    1,
    EmbeddedDataType.UINT32,
    PhysicalDataType.FLOAT,
    0.125F,
    1,
    "Ah")),
    (new DataItemDb(14, "User_command_reset_Ah_meter", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(
    15,
    "C_cg_Temperature_Extreme_LL",
    1,
    EmbeddedDataType.INT16,
    PhysicalDataType.FLOAT,
    0.015625F,
    1,
    "deg C")),
    (new DataItemDb(
    16,
    "C_cg_Temperature_Extreme_UL",
    1,
    EmbeddedDataType.INT16,
    PhysicalDataType.FLOAT,
    0.015625F,
    1,
    "deg C")),
    (new DataItemDb(
    17,
    "C_cg_Temperature_Normal_LL",
    1,
    EmbeddedDataType.INT16,
    PhysicalDataType.FLOAT,
    0.015625F,
    1,
    "deg C")),
    (new DataItemDb(
    18,
    "C_cg_Temperature_Normal_UL",
    1,
    EmbeddedDataType.INT16,
    PhysicalDataType.FLOAT,
    0.015625F,
    1,
    "deg C")),
    (new DataItemDb(
    19,
    "C_cg_Voltage_Extreme_LL",
    1,
    EmbeddedDataType.INT16,
    PhysicalDataType.FLOAT,
    0.00012207031F,
    3,
    "volts")),
    (new DataItemDb(
    20,
    "C_cg_Voltage_Extreme_UL",
    1,
    EmbeddedDataType.INT16,
    PhysicalDataType.FLOAT,
    0.00012207031F,
    3,
    "volts")),
    (new DataItemDb(
    21,
    "C_cg_Voltage_Normal_LL",
    1,
    EmbeddedDataType.INT16,
    PhysicalDataType.FLOAT,
    0.00012207031F,
    3,
    "volts")),
    (new DataItemDb(
    22,
    "C_cg_Voltage_Normal_UL",
    1,
    EmbeddedDataType.INT16,
    PhysicalDataType.FLOAT,
    0.00012207031F,
    3,
    "volts")),
    (new DataItemDb(
    23,
    "NV_SOC_cg",
    384,
    "C_Number_of_Cell_Groups",
    EmbeddedDataType.INT16,
    PhysicalDataType.FLOAT_ARRAY,
    6.1035156E-05F,
    2,
    "ratio")),
    (new DataItemDb(24, "CELL0_R0", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 9.536743E-07F, 10, "n/a")),
    (new DataItemDb(
    25,
    "CELL0_V_R0",
    1,
    EmbeddedDataType.INT32,
    PhysicalDataType.FLOAT,
    0.00012207031F,
    10,
    "n/a")),
    (new DataItemDb(
    26,
    "CELL0_V_R0_gain",
    1,
    EmbeddedDataType.INT32,
    PhysicalDataType.FLOAT,
    6.1035156E-05F,
    10,
    "n/a")),
    (new DataItemDb(
    27,
    "CELL0_V_Tau",
    1,
    EmbeddedDataType.INT32,
    PhysicalDataType.FLOAT,
    0.00012207031F,
    10,
    "n/a")),
    (new DataItemDb(
    28,
    "CELL0_Vc_err",
    1,
    EmbeddedDataType.INT32,
    PhysicalDataType.FLOAT,
    0.00012207031F,
    10,
    "n/a")),
    (new DataItemDb(29, "CELL0_ddv", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 9.536743E-07F, 10, "n/a")),
    (new DataItemDb(30, "LOG_Min_Charge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625F, 10, "n/a")),
    (new DataItemDb(31, "LOG_Min_Discharge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625F, 10, "n/a")),
    (new DataItemDb(32, "LOG_Cap_Target", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625F, 10, "n/a")),
    (new DataItemDb(33, "LOG_Capacity_CG", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625F, 10, "n/a")),
    (new DataItemDb(
    34,
    "APP_Commanded_Charge_Current_Limit",
    1,
    EmbeddedDataType.INT16,
    PhysicalDataType.FLOAT,
    0.125F,
    0,
    "Amps")),
    (new DataItemDb(
    35,
    "APP_Commanded_Discharge_Current_Limit",
    1,
    EmbeddedDataType.INT16,
    PhysicalDataType.FLOAT,
    0.125F,
    0,
    "Amps")),
    (new DataItemDb(
    36,
    "Amp_Hours_Charging",
    1,
    EmbeddedDataType.UINT32,
    PhysicalDataType.FLOAT,
    0.125F,
    1,
    "Ah")),
    (new DataItemDb(
    37,
    "Amp_Hours_Discharging",
    1,
    EmbeddedDataType.UINT32,
    PhysicalDataType.FLOAT,
    0.125F,
    1,
    "Ah")),
    (new DataItemDb(
    38,
    "CORE_Tmax",
    1,
    EmbeddedDataType.INT16,
    PhysicalDataType.FLOAT,
    0.015625F,
    1,
    "deg C")),
    (new DataItemDb(
    39,
    "CORE_Tmin",
    1,
    EmbeddedDataType.INT16,
    PhysicalDataType.FLOAT,
    0.015625F,
    1,
    "deg C")),
    (new DataItemDb(
    40,
    "CORE_Vmax",
    1,
    EmbeddedDataType.INT16,
    PhysicalDataType.FLOAT,
    0.00012207031F,
    3,
    "volts")),
    (new DataItemDb(
    41,
    "CORE_Vmin",
    1,
    EmbeddedDataType.INT16,
    PhysicalDataType.FLOAT,
    0.00012207031F,
    3,
    "volts")),
    (new DataItemDb(
    42,
    "CORE_pack_Capacity",
    1,
    EmbeddedDataType.INT16,
    PhysicalDataType.FLOAT,
    0.0625F,
    1,
    "Amp-hours")),
    (new DataItemDb(
    43,
    "CORE_pack_SOC",
    1,
    EmbeddedDataType.INT16,
    PhysicalDataType.FLOAT,
    6.1035156E-05F,
    1,
    "ratio")),
    (new DataItemDb(
    44,
    "CORE_pack_SOC_pct",
    1,
    EmbeddedDataType.UINT16,
    PhysicalDataType.FLOAT,
    0.00390625F,
    1,
    "%")),
    (new DataItemDb(
    45,
    "CORE_pack_curr_avg",
    1,
    EmbeddedDataType.INT16S,
    PhysicalDataType.FLOAT,
    0.125F,
    1,
    "amps")),
    (new DataItemDb(
    46,
    "CORE_pack_power",
    1,
    EmbeddedDataType.INT32,
    PhysicalDataType.FLOAT,
    0.0078125F,
    0,
    "kW")),
    (new DataItemDb(
    47,
    "CORE_pack_volt",
    1,
    EmbeddedDataType.INT16S,
    PhysicalDataType.FLOAT,
    0.0625F,
    1,
    "volts")),
    (new DataItemDb(48, "Tmax_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(49, "Tmin_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(50, "Vmax_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(51, "Vmin_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(
    52,
    "C_Number_Cell_Groups_per_LRU",
    1,
    EmbeddedDataType.UINT16,
    PhysicalDataType.INTEGER,
    "Cell Groups / LRU")),
    (new DataItemDb(
    53,
    "C_Number_Zones_per_LRU",
    1,
    EmbeddedDataType.UINT16,
    PhysicalDataType.INTEGER,
    "Zones / LRU")),
    (new DataItemDb(
    54,
    "C_Number_of_Cell_Groups",
    1,
    EmbeddedDataType.UINT16,
    PhysicalDataType.INTEGER,
    "Cell Groups")),
    (new DataItemDb(
    55,
    "C_Number_of_Temp_Sensors",
    1,
    EmbeddedDataType.UINT16,
    PhysicalDataType.INTEGER,
    "Temp Sensors")),
    (new DataItemDb(56, "C_Main_Neg_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(57, "C_Main_Pos_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(58, "C_PC_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(59, "BMS_Main_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(60, "BMS_Main_Neg_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(61, "BMS_PC_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(62, "C_Contactor_Control", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(63, "Svc_Tool_Save_Nonvolatiles", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(64, "User_command_reset_faults", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(65, "fault_counter", 39, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a")),
    (new DataItemDb(66, "fault_parameter", 39, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a")),
    (new DataItemDb(67, "fault_state", 39, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a")),
    (new DataItemDb(68, "fault_timer", 39, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER_ARRAY, "n/a")),
    (new DataItemDb(69, "Fault_Accommodation", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "null")),
    (new DataItemDb(70, "C_Current_Sensor_Config", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(
    71,
    "C_Current_Sensor_Field_Calibratable",
    1,
    EmbeddedDataType.UINT8,
    PhysicalDataType.INTEGER,
    "n/a")),
    (new DataItemDb(
    72,
    "Current_Slope_01",
    1,
    EmbeddedDataType.INT32,
    PhysicalDataType.FLOAT,
    3.0517578E-05F,
    7,
    "amps/count")),
    (new DataItemDb(
    73,
    "Current_Slope_02",
    1,
    EmbeddedDataType.INT32,
    PhysicalDataType.FLOAT,
    3.0517578E-05F,
    7,
    "amps/count")),
    (new DataItemDb(
    74,
    "MCU_Current_Sensor_ADC_Counts_01",
    1,
    EmbeddedDataType.INT16,
    PhysicalDataType.INTEGER,
    "counts")),
    (new DataItemDb(
    75,
    "MCU_Current_Sensor_ADC_Counts_02",
    1,
    EmbeddedDataType.INT16,
    PhysicalDataType.INTEGER,
    "counts")),
    (new DataItemDb(76, "User_Current_Sensor_override", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(77, "BMU_Power_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(78, "BMU_Power_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(79, "HVU_state", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a")),
    (new DataItemDb(
    80,
    "LMU_Temp_meas",
    96,
    "C_Number_of_Temp_Sensors",
    EmbeddedDataType.INT16,
    PhysicalDataType.FLOAT_ARRAY,
    0.015625F,
    1,
    "deg C")),
    (new DataItemDb(
    81,
    "LMU_Volt_cg",
    384,
    "C_Number_of_Cell_Groups",
    EmbeddedDataType.INT16,
    PhysicalDataType.FLOAT_ARRAY,
    0.00012207031F,
    3,
    "volts")),
    (new DataItemDb(
    82,
    "MCU_Discrete_Out_Command_Bit_Map",
    1,
    EmbeddedDataType.UINT16,
    PhysicalDataType.INTEGER,
    "n/a")),
    (new DataItemDb(
    83,
    "MCU_High_Isolated_Voltage_01",
    1,
    EmbeddedDataType.INT16S,
    PhysicalDataType.FLOAT,
    0.0625F,
    1,
    "volts")),
    (new DataItemDb(
    84,
    "MCU_High_Isolated_Voltage_02",
    1,
    EmbeddedDataType.INT16S,
    PhysicalDataType.FLOAT,
    0.0625F,
    1,
    "volts"))
    };

  // Returns the array itself, which the constructor then wraps with Arrays.asList. fault_counter,
  // fault_parameter, fault_state and fault_timer each declare 39 elements, equal to the number of
  // faults in fault_info. Item 9 is the other array declared without a count-name string, and it
  // has 192 elements.
  return dataItems;
}

  /**
   * Holds the flat fault table that createFaults reads in rows of five. The fourth string in each
   * row carries no trailing comment, but it is the value passed to Float.parseFloat, and it is "0"
   * in every row. Codes are not contiguous (115 is followed by 122), so a fault's position in this
   * array, not its code, gives its index k. The help text for 154 and 160 is joined with + into
   * one string, so each still fills a single slot in its row. Faults without a parameter use an
   * empty parameter name.
   */
  private static final String fault_info[] = {
  "101", // Code
  "FC101_EXTERNAL_ESTOP_FAULT", // Name
  "", // Parameter name
  "0",
  "<HTML><CENTER>The application has requested an emergency-stop.</CENTER></HTML>", // Help text
  "103", // Code
  "FC103_COMM_TIMEOUT_APP_BUS", // Name
  "", // Parameter name
  "0",
  "<HTML><CENTER>Communication is lost with the application controller. This communication could be over the external CAN bus or on MODBUS RS-485.</CENTER></HTML>", // Help text
  "104", // Code
  "FC104_LMU_NOT_REPORTING", // Name
  "LMU ID", // Parameter name
  "0",
  "<HTML><CENTER>No information has been received from a particular LMU for a period of time.</CENTER></HTML>", // Help text
  "105", // Code
  "FC105_PACK_VOLTAGE_MISMATCH", // Name
  "", // Parameter name
  "0",
  "<HTML><CENTER>The measured unswitched pack voltage differs significantly from the sum of the cell-group voltages.</CENTER></HTML>", // Help text
  "106", // Code
  "FC106_CELL_TEMPERATURE_ABOVE_NORMAL_RANGE", // Name
  "Zone", // Parameter name
  "0",
  "<HTML><CENTER>One or more battery temperature inputs is reading above the normal operating range.</CENTER></HTML>", // Help text
  "107", // Code
  "FC107_CELL_TEMPERATURE_BELOW_NORMAL_RANGE", // Name
  "Zone", // Parameter name
  "0",
  "<HTML><CENTER>One or more battery temperature inputs is reading below the normal operating range.</CENTER></HTML>", // Help text
  "108", // Code
  "FC108_CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE", // Name
  "Zone", // Parameter name
  "0",
  "<HTML><CENTER>One or more battery temperature inputs is reading far above the normal operating range.</CENTER></HTML>", // Help text
  "109", // Code
  "FC109_CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE", // Name
  "Zone", // Parameter name
  "0",
  "<HTML><CENTER>One or more battery temperature inputs is reading far below the normal operating range.</CENTER></HTML>", // Help text
  "110", // Code
  "FC110_CELL_VOLTAGE_ABOVE_NORMAL_RANGE", // Name
  "Cell group ID", // Parameter name
  "0",
  "<HTML><CENTER>One or more cell-group voltage measurements is reading above the normal operating range.</CENTER></HTML>", // Help text
  "111", // Code
  "FC111_CELL_VOLTAGE_BELOW_NORMAL_RANGE", // Name
  "Cell group ID", // Parameter name
  "0",
  "<HTML><CENTER>One or more cell-group voltage measurements is reading below the normal operating range.</CENTER></HTML>", // Help text
  "112", // Code
  "FC112_CELL_VOLTAGE_FAR_ABOVE_NORMAL_RANGE", // Name
  "Cell group ID", // Parameter name
  "0",
  "<HTML><CENTER>One or more cell-group voltage measurements is reading far above the normal operating range.</CENTER></HTML>", // Help text
  "113", // Code
  "FC113_CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE", // Name
  "Cell group ID", // Parameter name
  "0",
  "<HTML><CENTER>One or more cell-group voltage measurements is reading far below the normal operating range.</CENTER></HTML>", // Help text
  "114", // Code
  "FC114_MCU_POWER_SUPPLY_FAULT", // Name
  "", // Parameter name
  "0",
  "<HTML><CENTER>The battery management MCU's power supply output, which powers the LMUs, is experiencing a current overload. This can be caused by any of the following conditions:<BR></CENTER>(a) power supply input voltage too high, (b) power supply input voltage too low, (c) power supply output current overload, (d) power supply output short circuit</HTML>", // Help text
  "115", // Code
  "FC115_CELL_VOLTAGE_SENSOR_OOR", // Name
  "Cell group ID", // Parameter name
  "0",
  "<HTML><CENTER>One or more cell-group voltage input readings is out of range. This typically occurs when the wiring harness is disconnected.</CENTER></HTML>", // Help text
  "122", // Code
  "FC122_DISCONNECT_TOO_SLOW", // Name
  "", // Parameter name
  "0",
  "<HTML></CENTER>The BMS attempted a normal disconnect sequence, but current didn't go to zero as fast as required.</CENTER</HTML>", // Help text
  "123", // Code
  "FC123_MAIN_CONTACTOR_FAULT", // Name
  "", // Parameter name
  "0",
  "<HTML><CENTER>The BMS attempted to close the main contactor but switched pack voltage is not equal to unswitched pack voltage.</CENTER></HTML>", // Help text
  "128", // Code
  "FC128_CURRENT_SENSOR_LARGE_OFFSET", // Name
  "Sensor", // Parameter name
  "0",
  "<HTML> <CENTER>The current sensor has a offset that is larger than normal range.</CENTER></HTML>", // Help text
  "130", // Code
  "FC130_MULTI_STRING_ADDRESS_MISMATCH", // Name
  "", // Parameter name
  "0",
  "<HTML><CENTER>In a multi-string configuration, the CAN address stored in EEPROM from a previous run of the BMU differs from that determined from the current value of discrete inputs.</CENTER></HTML>", // Help text
  "131", // Code
  "FC131_MULTI_STRING_COMM_TIMEOUT", // Name
  "BMU #", // Parameter name
  "0",
  "<HTML><CENTER>The BMU acting as multi-string coordinator has not received communication from one of the BMU strings for a pre-configured period of time.</CENTER></HTML>", // Help text
  "137", // Code
  "FC137_MCU_TEMP_BELOW_NORMAL_RANGE", // Name
  "", // Parameter name
  "0",
  "<HTML><CENTER>The MCU internal temperature is below the normal operating range.</CENTER></HTML>", // Help text
  "138", // Code
  "FC138_MCU_TEMP_FAR_BELOW_NORMAL_RANGE", // Name
  "", // Parameter name
  "0",
  "<HTML><CENTER>The MCU internal temperature is far below the normal operating range.</CENTER></HTML>", // Help text
  "139", // Code
  "FC139_MCU_TEMP_ABOVE_NORMAL_RANGE", // Name
  "", // Parameter name
  "0",
  "<HTML><CENTER>The MCU internal temperature is above the normal operating range.</CENTER></HTML>", // Help text
  "140", // Code
  "FC140_MCU_TEMP_FAR_ABOVE_NORMAL_RANGE", // Name
  "", // Parameter name
  "0",
  "<HTML><CENTER>The MCU internal temperature is far above the normal operating range.</CENTER></HTML>", // Help text
  "142", // Code
  "FC142_LMU_HW_OVERTEMP", // Name
  "LMU ID", // Parameter name
  "0",
  "<HTML><CENTER>The internal temperature of one or more of the LMUs is above the normal operating range.</CENTER></HTML>", // Help text
  "143", // Code
  "FC143_PACK_OUT_OF_BALANCE", // Name
  "Low Cell group ID", // Parameter name
  "0",
  "The state-of-charge difference between the most charged and least charged cell-groups is too high.", // Help text
  "144", // Code
  "FC144_PRECHARGE_RESISTOR_PROTECTION", // Name
  "", // Parameter name
  "0",
  "<HTML><CENTER>The pre-charge sequence is temporarily disabled to prevent excessive temperature from building up in the precharge resistor.</CENTER></HTML>", // Help text
  "146", // Code
  "FC146_PRECHARGE_FAILURE", // Name
  "", // Parameter name
  "0",
  "<HTML><CENTER>The attempt to precharge the load failed.</CENTER></HTML>", // Help text
  "150", // Code
  "FC150_PACK_CURRENT_SENSOR_OOR", // Name
  "", // Parameter name
  "0",
  "<HTML><CENTER>A pack current sensor is out-of-range. Typically this indicates the sensor is not properly connected to the BMS.</CENTER></HTML>", // Help text
  "151", // Code
  "FC151_PACK_CURRENT_SENSOR_PARTIAL_OOR", // Name
  "Sensor", // Parameter name
  "0",
  "<HTML><CENTER>In the case of a dual-pickup current sensor, one of the two sensor pickups is out-of-range (most likely disconnected from the BMS), but the other is operating in range.</CENTER></HTML>", // Help text
  "152", // Code
  "FC152_PACK_VOLTAGE_SENSOR_OOR", // Name
  "", // Parameter name
  "0",
  "<HTML><CENTER>The pack voltage sense input is out-of-range. Typically this occurs if the wiring harness is not connected.</CENTER></HTML>", // Help text
  "153", // Code
  "FC153_CURRENT_SENSOR_MISMATCH", // Name
  "", // Parameter name
  "0",
  "<HTML><CENTER>In a dual-sensor configuration, the currents reported by the two current sensors are mismatched.</CENTER></HTML>", // Help text
  "154", // Code
  "FC154_MCU_HW_FAILURE", // Name
  "MCU_HW_failure ID", // Parameter name
  "0",
  "<HTML><CENTER>The MCU hardware has failed.<BR></CENTER>Failure Type(0) <I>EEPROM ACK failure</I>,"
      + " Failure Type(1) <I>EEPROM comm failure</I>,"
      + " Failure Type(2) <I>Supply comm failure</I>,"
      + " Failure Type(3) <I>AN1 comm failure</I>,"
      + " Failure Type(4) <I>AN2 comm failure</I>,"
      + " Failure Type(5) <I>MCU internal temp sensor failure</I>,"
      + " Failure Type(6) <I>Current sensor 1 failure</I>,"
      + " Failure Type(7) <I>Current sensor 2 failure</I></HTML>", // Help text
  "155", // Code
  "FC155_MCU_SUPPLY_VOLTAGE_ABOVE_NORMAL_RANGE", // Name
  "", // Parameter name
  "0",
  "<HTML><CENTER>The power supply voltage to the MCU is above the normal operating range.</CENTER></HTML>", // Help text
  "156", // Code
  "FC156_MCU_SUPPLY_VOLTAGE_FAR_ABOVE_NORMAL_RANGE", // Name
  "", // Parameter name
  "0",
  "<HTML><CENTER>The power supply voltage to the MCU is far above the normal operating range.</CENTER></HTML>", // Help text
  "157", // Code
  "FC157_MCU_SUPPLY_VOLTAGE_BELOW_NORMAL_RANGE", // Name
  "", // Parameter name
  "0",
  "<HTML><CENTER>The power supply voltage to the MCU is below the normal operating range.</CENTER></HTML>", // Help text
  "158", // Code
  "FC158_MCU_SUPPLY_VOLTAGE_FAR_BELOW_NORMAL_RANGE", // Name
  "", // Parameter name
  "0",
  "<HTML><CENTER>The power supply voltage to the MCU is far below the normal operating range.</CENTER></HTML>", // Help text
  "159", // Code
  "FC159_TEMPERATURE_SENSOR_OOR", // Name
  "Zone", // Parameter name
  "0",
  "<HTML><CENTER>One or more of the battery temperature sense inputs is out of range. Typically this indicates the temperature sensor is not connected to the BMS.</CENTER></HTML>", // Help text
  "160", // Code
  "FC160_CONFIGURATION_ERROR", // Name
  "Config error ID", // Parameter name
  "0",
  "<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of configuration problem is occuring:<BR></CENTER>Config Type(0) <I>LMU version mismatch</I>,"
      + " Config Type(1) <I>Number of cell groups mismatch</I>,"
      + " Config Type(2) <I>Number of temperature sensors mismatch</I>,"
      + " Config Type(3) <I>Contactor config mismatch</I>,"
      + " Config Type(4) <I>Incompatible software version</I>,"
      + " Config Type(5) <I>Incompatible BMU interface version</I>,"
      + " Config Type(6) <I>Incompatible APP interface version</I>,"
      + " Config Type(7) <I>Unconfigured LMU</I>,"
      + " Config Type(8) <I>Incompatible BMU build ID</I>,"
      + " Config Type(9) <I>Multi-String Identity</I></HTML>", // Help text
  "162", // Code
  "FC162_LMU_HW_FAILURE", // Name
  "LMU", // Parameter name
  "0",
  "<HTML><CENTER>One or more slaves have internal failures.</CENTER></HTML>" // Help text
  };

  /**
   * Must stay below fault_info. Static fields initialize in source order, and this initializer
   * runs the constructor, whose createFaults call reads fault_info.length. If this line came
   * first, fault_info would still be null, and class initialization would fail with a
   * NullPointerException.
   */
  public static EcuDb _SINGLETON = new COMMERCIAL_CP_hw_006();
}
