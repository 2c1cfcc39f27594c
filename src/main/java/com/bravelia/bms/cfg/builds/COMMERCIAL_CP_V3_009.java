/*
 * Builds the fixed description of one ECU build and makes it available as one shared EcuDb object.
 * The private constructor calls four static factories, for screens, panels, faults and data items.
 * It wraps each array as a list and passes them to the EcuDb constructor together with an ID, five
 * integers and a name string. Faults come from the flat fault_info string table, five strings per
 * fault, which createFaults parses into objects. The instance is built during static
 * initialization and returned by getInstance. The factories are public and build fresh arrays on
 * every call.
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
 * Every table here is a hard-coded literal; nothing is read from a file or a device. Changing what
 * this build exposes means editing the arrays below and keeping their cross-references in step.
 * One example is the 42-element fault arrays in createDataItems, which line up with the 42 faults
 * in fault_info.
 */
public class COMMERCIAL_CP_V3_009 extends EcuDb 
{
  /**
   * Returns whatever _SINGLETON holds, which static initialization sets to the object made by the
   * private constructor. No other code can construct a second one, because the constructor is
   * private.
   */
  public static EcuDb getInstance()
  {
    // Nothing is created lazily here. Calling a static method forces class initialization first,
    // and that runs the _SINGLETON initializer, so the instance is normally built before this line
    // reads it.
    return _SINGLETON;
  }
  /**
   * Private, so the only call is the _SINGLETON initializer at the end of the class. All the work
   * is done through the arguments of the super call; no instance state is set after it.
   */
  private COMMERCIAL_CP_V3_009() 
  {  
    // Only static methods can be used in these arguments, because Java forbids touching instance
    // members before super() completes; that is why every factory is static. Arrays.asList gives
    // fixed-size lists backed by the freshly built arrays. The five integers and the name string
    // are passed to EcuDb exactly as written, and their meaning lives in EcuDb. createEcuDbID runs
    // here and again inside createFaults.
    super(
      createEcuDbID(),
      Arrays.asList(createScreens()),
      Arrays.asList(createPanels()),
      Arrays.asList(createFaults()),
      Arrays.asList(createDataItems()),
      16,
      384,
      32,
      96,
      1,
      "SuperModule");
  }
  
  /**
   * Builds the ECU ID from the build type COMMERCIAL_CP_V3 and the number 9. Both the constructor
   * and createFaults call this method. Changing either argument therefore changes the ECU ID and
   * the ECU part of every fault ID together.
   */
  public static EcuDb.ID createEcuDbID()
  {
    // Each call allocates a new ID object. The constructor's ID and the one embedded in each
    // FaultDb.ID are therefore distinct objects built from the same two arguments; whether they
    // compare equal depends on EcuDb.ID.
    return new EcuDb.ID(BuildTypes.COMMERCIAL_CP_V3, 9);
  }
  
  /**
   * Returns 13 screen views in a fixed order. The trailing comments record each entry's position,
   * 0 to 12, as its screen id. Inserting or removing an entry shifts the id of every entry after
   * it, so anything that refers to a screen by id must change with it.
   */
  public static View[] createScreens()
  {
    // Each view names its class as a plain string and passes null as the third argument. The
    // compiler does not check these strings, so a misspelt or renamed class name is only noticed
    // when something tries to use it.
    return new View[]
    {
      new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.MultiStringConfigurationScreen", null), // screen id 0
      new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.MultiStringInformationScreen", null), // screen id 1
      new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen2", null), // screen id 2
      new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.SOHScreen", null), // screen id 3
      new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen2", null), // screen id 4
      new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null), // screen id 5
      new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null), // screen id 6
      new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WarrantyInfoScreen", null), // screen id 7
      new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen3", null), // screen id 8
      new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.DiagnosticInformationScreen", null), // screen id 9
      new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null), // screen id 10
      new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen3", null), // screen id 11
      new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FlashProgrammingScreen", null)  // screen id 12
    };
  }
  
    
  /**
   * Returns the 8 panel views. They have no id comments, but their positions, 0 to 7, are still
   * fixed by this order. Reordering the entries changes the index each panel has in the list
   * handed to EcuDb.
   */
  public static View[] createPanels()
  {
    // As with the screens, every entry uses PANEL_TYPE, an unchecked class-name string and a null
    // third argument. A panel is added or removed by editing this literal alone.
    return new View[]
    {
      new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.GenericContactorPanel2", null),
      new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel", null),
      new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null),
      new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null),
      new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel5", null),
      new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel2", null),
      new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null),
      new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null)
    };
  }
  
  // Five entries per fault: id, name, parameter name, clear method, HTML description
  private static final String[] fault_info = 
  {
    "101", "FC101_EXTERNAL_ESTOP_FAULT", "", "0", "<HTML><CENTER>The application has requested an emergency-stop.</CENTER></HTML>",
    "103", "FC103_COMM_TIMEOUT_APP_BUS", "", "0", "<HTML><CENTER>Communication is lost with the application controller. This communication could be over the external CAN bus or on MODBUS RS-485.</CENTER></HTML>",
    "104", "FC104_LMU_NOT_REPORTING", "LMU ID", "0", "<HTML><CENTER>No information has been received from a particular LMU for a period of time.</CENTER></HTML>",
    "105", "FC105_PACK_VOLTAGE_MISMATCH", "", "0", "<HTML><CENTER>The measured unswitched pack voltage differs significantly from the sum of the cell-group voltages.</CENTER></HTML>",
    "106", "FC106_CELL_TEMPERATURE_ABOVE_NORMAL_RANGE", "Zone", "0", "<HTML><CENTER>One or more battery temperature inputs is reading above the normal operating range.</CENTER></HTML>",
    "107", "FC107_CELL_TEMPERATURE_BELOW_NORMAL_RANGE", "Zone", "0", "<HTML><CENTER>One or more battery temperature inputs is reading below the normal operating range.</CENTER></HTML>",
    "108", "FC108_CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE", "Zone", "0", "<HTML><CENTER>One or more battery temperature inputs is reading far above the normal operating range.</CENTER></HTML>",
    "109", "FC109_CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE", "Zone", "0", "<HTML><CENTER>One or more battery temperature inputs is reading far below the normal operating range.</CENTER></HTML>",
    "110", "FC110_CELL_VOLTAGE_ABOVE_NORMAL_RANGE", "Cell group ID", "0", "<HTML><CENTER>One or more cell-group voltage measurements is reading above the normal operating range.</CENTER></HTML>",
    "111", "FC111_CELL_VOLTAGE_BELOW_NORMAL_RANGE", "Cell group ID", "0", "<HTML><CENTER>One or more cell-group voltage measurements is reading below the normal operating range.</CENTER></HTML>",
    "112", "FC112_CELL_VOLTAGE_FAR_ABOVE_NORMAL_RANGE", "Cell group ID", "0", "<HTML><CENTER>One or more cell-group voltage measurements is reading far above the normal operating range.</CENTER></HTML>",
    "113", "FC113_CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE", "Cell group ID", "0", "<HTML><CENTER>One or more cell-group voltage measurements is reading far below the normal operating range.</CENTER></HTML>",
    "114", "FC114_MCU_POWER_SUPPLY_FAULT", "", "0", "<HTML><CENTER>The battery management MCU's power supply output, which powers the LMUs, is experiencing a current overload. This can be caused by any of the following conditions:<BR></CENTER>(a) power supply input voltage too high, (b) power supply input voltage too low, (c) power supply output current overload, (d) power supply output short circuit</HTML>",
    "115", "FC115_CELL_VOLTAGE_SENSOR_OOR", "Cell group ID", "0", "<HTML><CENTER>One or more cell-group voltage input readings is out of range. This typically occurs when the wiring harness is disconnected.</CENTER></HTML>",
    "122", "FC122_DISCONNECT_TOO_SLOW", "", "0", "<HTML></CENTER>The BMS attempted a normal disconnect sequence, but current didn't go to zero as fast as required.</CENTER</HTML>",
    "123", "FC123_MAIN_CONTACTOR_FAULT", "", "0", "<HTML><CENTER>The BMS attempted to close the main contactor but switched pack voltage is not equal to unswitched pack voltage.</CENTER></HTML>",
    "128", "FC128_CURRENT_SENSOR_LARGE_OFFSET", "Sensor", "0", "<HTML> <CENTER>The current sensor has a offset that is larger than normal range.</CENTER></HTML>",
    "130", "FC130_MULTI_STRING_ADDRESS_MISMATCH", "", "0", "<HTML><CENTER>In a multi-string configuration, the CAN address stored in EEPROM from a previous run of the BMU differs from that determined from the current value of discrete inputs.</CENTER></HTML>",
    "131", "FC131_MULTI_STRING_COMM_TIMEOUT", "BMU #", "0", "<HTML><CENTER>The BMU acting as multi-string coordinator has not received communication from one of the BMU strings for a pre-configured period of time.</CENTER></HTML>",
    "137", "FC137_MCU_TEMP_BELOW_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is below the normal operating range.</CENTER></HTML>",
    "138", "FC138_MCU_TEMP_FAR_BELOW_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is far below the normal operating range.</CENTER></HTML>",
    "139", "FC139_MCU_TEMP_ABOVE_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is above the normal operating range.</CENTER></HTML>",
    "140", "FC140_MCU_TEMP_FAR_ABOVE_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is far above the normal operating range.</CENTER></HTML>",
    "142", "FC142_LMU_HW_OVERTEMP", "LMU ID", "0", "<HTML><CENTER>The internal temperature of one or more of the LMUs is above the normal operating range.</CENTER></HTML>",
    "143", "FC143_PACK_OUT_OF_BALANCE", "Low Cell group ID", "0", "<HTML><CENTER>The state-of-charge difference between the most charged and least charged cell-groups is too high.</CENTER></HTML>",
    "144", "FC144_PRECHARGE_RESISTOR_PROTECTION", "", "0", "<HTML><CENTER>The pre-charge sequence is temporarily disabled to prevent excessive temperature from building up in the precharge resistor.</CENTER></HTML>",
    "146", "FC146_PRECHARGE_FAILURE", "", "0", "<HTML><CENTER>The attempt to precharge the load failed.</CENTER></HTML>",
    "147", "FC147_HVIL_FAULT", "", "0", "<HTML><CENTER>The High Voltage Interlock Loop circuit is open.</CENTER></HTML>",
    "148", "FC148_CONTACTOR_STATUS_MISMATCH", "Mismatch ID", "0", "<HTML><CENTER>The sensed status of a contactor differs from its commanded status. The fault parameter indicates which kind of contactor mismatch is occuring:<BR></CENTER>Mismatch ID(0) <I>Main postive contactor commanded open but sensed closed</I>, Mismatch ID(1) <I>Main positive contactor commanded closed but sensed open</I>, Mismatch ID(2) <I>Main negative contactor commanded open but sensed closed</I>, Mismatch ID(3) <I>Main negative contactor commanded closed but sensed open</I></HTML>",
    "150", "FC150_PACK_CURRENT_SENSOR_OOR", "", "0", "<HTML><CENTER>A pack current sensor is out-of-range. Typically this indicates the sensor is not properly connected to the BMS.</CENTER></HTML>",
    "151", "FC151_PACK_CURRENT_SENSOR_PARTIAL_OOR", "Sensor", "0", "<HTML><CENTER>In the case of a dual-pickup current sensor, one of the two sensor pickups is out-of-range (most likely disconnected from the BMS), but the other is operating in range.</CENTER></HTML>",
    "152", "FC152_PACK_VOLTAGE_SENSOR_OOR", "", "0", "<HTML><CENTER>The pack voltage sense input is out-of-range. Typically this occurs if the wiring harness is not connected.</CENTER></HTML>",
    "153", "FC153_CURRENT_SENSOR_MISMATCH", "", "0", "<HTML><CENTER>In a dual-sensor configuration, the currents reported by the two current sensors are mismatched.</CENTER></HTML>",
    "154", "FC154_MCU_HW_FAILURE", "MCU_HW_failure ID", "0", "<HTML><CENTER>The MCU hardware has failed.<BR></CENTER>Failure Type(0) <I>EEPROM ACK failure</I>, Failure Type(1) <I>EEPROM comm failure</I>, Failure Type(2) <I>Supply comm failure</I>, Failure Type(3) <I>AN1 comm failure</I>, Failure Type(4) <I>AN2 comm failure</I>, Failure Type(5) <I>MCU internal temp sensor failure</I>, Failure Type(6) <I>Current sensor 1 failure</I>, Failure Type(7) <I>Current sensor 2 failure</I></HTML>",
    "155", "FC155_MCU_SUPPLY_VOLTAGE_ABOVE_NORMAL_RANGE", "", "0", "<HTML><CENTER>The power supply voltage to the MCU is above the normal operating range.</CENTER></HTML>",
    "156", "FC156_MCU_SUPPLY_VOLTAGE_FAR_ABOVE_NORMAL_RANGE", "", "0", "<HTML><CENTER>The power supply voltage to the MCU is far above the normal operating range.</CENTER></HTML>",
    "157", "FC157_MCU_SUPPLY_VOLTAGE_BELOW_NORMAL_RANGE", "", "0", "<HTML><CENTER>The power supply voltage to the MCU is below the normal operating range.</CENTER></HTML>",
    "158", "FC158_MCU_SUPPLY_VOLTAGE_FAR_BELOW_NORMAL_RANGE", "", "0", "<HTML><CENTER>The power supply voltage to the MCU is far below the normal operating range.</CENTER></HTML>",
    "159", "FC159_TEMPERATURE_SENSOR_OOR", "Zone", "0", "<HTML><CENTER>One or more of the battery temperature sense inputs is out of range. Typically this indicates the temperature sensor is not connected to the BMS.</CENTER></HTML>",
    "160", "FC160_CONFIGURATION_ERROR", "Config error ID", "0", "<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of configuration problem is occuring:<BR></CENTER>Config Type(0) <I>LMU version mismatch</I>, Config Type(1) <I>Number of cell groups mismatch</I>, Config Type(2) <I>Number of temperature sensors mismatch</I>, Config Type(3) <I>Contactor config mismatch</I>, Config Type(4) <I>Incompatible software version</I>, Config Type(5) <I>Incompatible BMU interface version</I>, Config Type(6) <I>Incompatible APP interface version</I>, Config Type(7) <I>Unconfigured LMU</I>, Config Type(8) <I>Incompatible BMU build ID</I>, Config Type(9) <I>Multi-String Identity</I>, Config Type(10) <I>Number of cell groups per LMU mismatch</I>, Config Type(11) <I>Number of temperature sensors per LMU mismatch</I>, Config Type(12) <I>BMU CAN Address</I></HTML>",
    "161", "FC161_EXTERNAL_ISOLATION_DETECTOR", "", "0", "<HTML><CENTER>An input from an external isolation fault sensor indicates there is insufficient resistance between the battery and ground.</CENTER></HTML>",
    "162", "FC162_LMU_HW_FAILURE", "LMU", "0", "<HTML><CENTER>One or more slaves have internal failures.</CENTER></HTML>"
  };  
  
  /**
   * Turns fault_info into FaultDb objects, one per group of five strings, in table order. The
   * result follows the table's order, not a sorted one. The numeric ids happen to rise but skip
   * values such as 102 and 116 to 121. A new array and new FaultDb objects are built on each call,
   * including the call made by the constructor.
   */
  public static FaultDb[] createFaults()
  {
    // Integer division of the table length by five gives the fault count: 42 groups of five make
    // 210 strings, so 42 faults. If an entry lost or gained a string, the remainder would be
    // dropped silently. Every later fault would then be read from the wrong offsets, and a name
    // could land where a number is parsed.
    FaultDb[] faultDb = new FaultDb[fault_info.length / 5];
    
    // One ECU ID is made before the loop and shared by every fault ID built in this call. This
    // ties each fault to this build's type and number.
    EcuDb.ID ecuDbID = createEcuDbID();
    
    // k runs from 0 to faultDb.length - 1, which is 0 to 41 for the current table. Each pass reads
    // the five strings at indices 5k to 5k+4.
    for (int k = 0; k<faultDb.length; k++)
    {
      // Offset 5k+0 holds the numeric fault id. For k = 2 the indices are 10 to 14, giving "104",
      // "FC104_LMU_NOT_REPORTING", "LMU ID", "0" and its HTML text. Integer.parseInt throws
      // NumberFormatException for a non-numeric id. Because this runs from the _SINGLETON
      // initializer, that would surface as a failure to initialize the class.
      FaultDb.ID faultDbID = new FaultDb.ID(ecuDbID, Integer.parseInt(fault_info[5 * k + 0]));
      // The id string is parsed again for the second argument, so the FaultDb holds the same
      // number in its ID and as a plain value. Offsets 1 and 2 pass the name and the parameter
      // label unchanged; an empty string appears for faults with no label. Offset 3 goes through
      // Float.parseFloat, so "0" becomes 0.0f. Offset 4 is the HTML description, passed verbatim.
      faultDb[k] = new FaultDb(faultDbID,
        Integer.parseInt(fault_info[5 * k + 0]),
        fault_info[5 * k + 1],
        fault_info[5 * k + 2],
        Float.parseFloat(fault_info[5 * k + 3]),
        fault_info[5 * k + 4]);
    }
    // The returned array has fault_info.length / 5 entries, and entry k comes from strings 5k to
    // 5k+4. The constructor wraps it with Arrays.asList, so the fault list handed to EcuDb has a
    // fixed size.
    return faultDb;
  }
  
  /**
   * Lists 153 data items, numbered 1 to 153 in order, one DataItemDb call each. Several
   * constructor forms are used. Plain entries pass a count, embedded type, physical type, unit
   * text and two booleans. Entries with a FLOAT or FLOAT_ARRAY physical type add a float factor
   * and an int before the unit. Entries 38, 53, 149 and 150 also name another item in this table,
   * C_Number_of_Cell_Groups (item 75) or C_Number_of_Temp_Sensors (item 77).
   */
  public static DataItemDb[] createDataItems()
  {
// Some counts are written as products: 13*32 gives 416 elements for items 38, 53, 66 and 150, and
// 26*4 gives 104 for item 149. Items 114 to 117 are the only entries whose second boolean is true.
// Their 42 elements match the 42 faults that createFaults builds, so adding a fault to fault_info
// leaves these counts one short. The factor 100.0e-6f / 0.8192f equals 1/8192, about 0.000122. It
// is used by every volts entry except items 63, 152 and 153, which use 1.0f / 16.0f.
DataItemDb[] dataItems =
{
  new DataItemDb(1, "C_Service_Tool_AppDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(2, "C_Service_Tool_EcuDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(3, "C_Service_Tool_FlashDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(4, "C_Service_Tool_BuildTypeDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(5, "C_Multi_String_Identity_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(6,   "C_Num_Strings", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(7, "User_command_clear_BMU_address", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(8, "APP_External_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(9,   "Bios_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(10,   "CPU_Utilization", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.1f, 1, "%", false, false),
  new DataItemDb(11,    "LMU_Configuration", 192, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false),
  new DataItemDb(12,   "MCU_Boot_Loader_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(13,   "MCU_Discrete_Input_State_Bit_Map", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(14,   "MCU_Hardware_Part_Number", 1, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(15,   "MCU_Hardware_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(16,   "MCU_Production_Date", 3, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false),
  new DataItemDb(17,   "MCU_Serial_Number", 5, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false),
  new DataItemDb(18, "Max_CAN_Time_Cumulative", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.0016f, 1, "ms", false, false),
  new DataItemDb(19, "Max_CAN_Time_One_Sec", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.0016f, 1, "ms", false, false),
  new DataItemDb(20,   "Max_Frame_Index_Cumulative", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "frame", false, false),
  new DataItemDb(21,   "Max_Frame_Index_One_Sec", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "frame", false, false),
  new DataItemDb(22, "Max_Frame_Time_Cumulative", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.0016f, 1, "ms", false, false),
  new DataItemDb(23, "Max_Frame_Time_One_Sec", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.0016f, 1, "ms", false, false),
  new DataItemDb(24, "SVC_Tool_Enter_Boot", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(25, "SVC_Tool_Notify_LMU_Config_Changed", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(26, "ICAN_Init_Count", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(27, "CAN_Init_Count", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(28, "User_command_reset_Ah_meter", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(29, "C_cg_Temperature_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f / 64.0f, 1, "deg C", false, false),
  new DataItemDb(30, "C_cg_Temperature_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f / 64.0f, 1, "deg C", false, false),
  new DataItemDb(31, "C_cg_Temperature_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f / 64.0f, 1, "deg C", false, false),
  new DataItemDb(32, "C_cg_Temperature_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f / 64.0f, 1, "deg C", false, false),
  new DataItemDb(33, "C_cg_Voltage_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 100.0e-6f / 0.8192f, 3, "volts", false, false),
  new DataItemDb(34, "C_cg_Voltage_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 100.0e-6f / 0.8192f, 3, "volts", false, false),
  new DataItemDb(35, "C_cg_Voltage_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 100.0e-6f / 0.8192f, 3, "volts", false, false),
  new DataItemDb(36, "C_cg_Voltage_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 100.0e-6f / 0.8192f, 3, "volts", false, false),
  new DataItemDb(37,  "L_cg_average", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 1.0f / 16.0f, 3, "Ah", true, false),
  new DataItemDb(38, "L_cg_vector", 13*32, "C_Number_of_Cell_Groups", EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a",  true, false),
  new DataItemDb(39,   "CELL0_R0", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1.0f / 1048576.0f, 10, "n/a", false, false),
  new DataItemDb(40,   "CELL0_V_R0", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 100.0e-6f / 0.8192f, 10, "n/a", false, false),
  new DataItemDb(41,   "CELL0_V_R0_gain", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 50.0e-6f / 0.8192f, 10, "n/a", false, false),
  new DataItemDb(42,   "CELL0_V_Tau", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 100.0e-6f / 0.8192f, 10, "n/a", false, false),
  new DataItemDb(43,   "CELL0_Vc_err", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 100.0e-6f / 0.8192f, 10, "n/a", false, false),
  new DataItemDb(44,   "CELL0_ddv", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1.0f / 1048576.0f, 10, "n/a", false, false),
  new DataItemDb(45,   "LOG_Min_Charge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1.0f / 16.0f, 10, "n/a", false, false),
  new DataItemDb(46,   "LOG_Min_Discharge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1.0f / 16.0f, 10, "n/a", false, false),
  new DataItemDb(47,   "LOG_Cap_Target", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1.0f / 16.0f, 10, "n/a", false, false),
  new DataItemDb(48,   "LOG_Capacity_CG", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1.0f / 16.0f, 10, "n/a", false, false),
  new DataItemDb(49,   "APP_Commanded_Charge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f / 8.0f, 0, "Amps", false, false),
  new DataItemDb(50,   "APP_Commanded_Discharge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f / 8.0f, 0, "Amps", false, false),
  new DataItemDb(51,   "Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 1.0f / 8.0f, 1, "Ah", true, false),
  new DataItemDb(52,   "Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 1.0f / 8.0f, 1, "Ah", true, false),
  new DataItemDb(53,   "CORE_SOC_cg", 13*32, "C_Number_of_Cell_Groups", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 1.0f / 16384.0f, 3, "ratio", false, false),
  new DataItemDb(54,   "CORE_Tmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f / 64.0f, 1, "deg C", false, false),
  new DataItemDb(55,   "CORE_Tmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f / 64.0f, 1, "deg C", false, false),
  new DataItemDb(56,   "CORE_Vmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 100.0e-6f / 0.8192f, 3, "volts", false, false),
  new DataItemDb(57,   "CORE_Vmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 100.0e-6f / 0.8192f, 3, "volts", false, false),
  new DataItemDb(58,   "CORE_pack_Capacity", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f / 16.0f, 1, "Amp-hours", false, false),
  new DataItemDb(59,   "CORE_pack_SOC", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f / 16384.0f, 1, "ratio", false, false),
  new DataItemDb(60,   "CORE_pack_SOC_pct", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 1.0f / 256.0f, 1, "%", false, false),
  new DataItemDb(61,   "CORE_pack_curr_avg", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 1.0f / 8.0f, 1, "amps", false, false),
  new DataItemDb(62,   "CORE_pack_power_kw", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1.0f / 128.0f, 1, "kW", false, false),
  new DataItemDb(63,   "CORE_pack_volt", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 1.0f / 16.0f, 1, "volts", false, false),
  new DataItemDb(64,   "Lifetime_Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 1.0f / 8.0f, 1, "Ah", true, false),
  new DataItemDb(65,   "Lifetime_Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 1.0f / 8.0f, 1, "Ah", true, false),
  new DataItemDb(66,   "NV_CLI_cg", 13*32, EmbeddedDataType.FLOAT, PhysicalDataType.FLOAT_ARRAY, 1.0f, 7, "n/a", true, false),
  new DataItemDb(67,   "Tmax_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(68,   "Tmin_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(69,   "Vmax_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(70,   "Vmin_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(71,  "C_Cell_Capacity_Ah", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Ah", false, false),
  new DataItemDb(72,    "C_Number_Cell_Groups_per_LRU", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cell Groups / LRU", false, false),
  new DataItemDb(73,    "C_Number_Cells_per_CellGroup", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cells / Cell Group", false, false),
  new DataItemDb(74,    "C_Number_Zones_per_LRU", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Zones / LRU", false, false),
  new DataItemDb(75,    "C_Number_of_Cell_Groups", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cell Groups", false, false),
  new DataItemDb(76,    "C_Number_of_Cell_Groups_per_LMU", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "Cell Groups", false, false),
  new DataItemDb(77,    "C_Number_of_Temp_Sensors", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Temp Sensors", false, false),
  new DataItemDb(78,    "C_Number_of_Temp_Sensors_per_LMU", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "Temp Sensors", false, false),
  new DataItemDb(79,    "C_Max_Number_of_LRUs", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(80,  "C_Contactor_Control", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(81,  "C_Main_Neg_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(82,  "C_Main_Neg_Contactor_Status_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(83,  "C_Main_Pos_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(84,  "C_Main_Pos_Contactor_Status_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(85,  "C_PC_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(86,  "C_Mid_Pack_Contactor_Enable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(87,  "C_Mid_Pack_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(88,  "BMS_Main_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(89,  "BMS_Main_Contactor_State_Actual", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(90,  "BMS_Main_Neg_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(91,  "BMS_Main_Neg_Contactor_State_Actual", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(92,  "BMS_Mid_Pack_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(93,  "BMS_PC_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(94,  "Contactor_Command_Bitmap", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(95,  "Contactor_Status_Bitmap", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(96,   "C_Fan1_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(97,   "C_Fan1_Off_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f / 64.0f, 1, "deg C", false, false),
  new DataItemDb(98,   "C_Fan1_On_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f / 64.0f, 1, "deg C", false, false),
  new DataItemDb(99,   "C_Fan2_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(100,   "C_Fan2_Off_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f / 64.0f, 1, "deg C", false, false),
  new DataItemDb(101,   "C_Fan2_On_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f / 64.0f, 1, "deg C", false, false),
  new DataItemDb(102,   "C_Fan_Control_Enable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(103,  "Fan_1_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(104,  "Fan_2_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(105,  "User_Fan_1_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(106,  "User_Fan_2_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(107,  "C_HVIL_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(108,  "HVIL_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(109, "C_Isolation_Detector_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(110, "Isolation_Fault_Status", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(111, "C_Isolation_Fault_Status_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(112, "Svc_Tool_Save_Nonvolatiles", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(113, "User_command_reset_faults", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(114,  "fault_counter", 42, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),
  new DataItemDb(115,   "fault_parameter", 42, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),
  new DataItemDb(116,   "fault_state", 42, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),
  new DataItemDb(117,   "fault_timer", 42, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),
  new DataItemDb(118,   "CORE_Flash_File_CRC", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(119,   "Fault_Accommodation", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "null", false, false),
  new DataItemDb(120,   "C_Warranty_Temp_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f / 64.0f, 1, "deg C", false, false),
  new DataItemDb(121,   "C_Warranty_Volt_cg_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 100.0e-6f / 0.8192f, 3, "volts", false, false),
  new DataItemDb(122,   "C_Warranty_Volt_cg_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 100.0e-6f / 0.8192f, 3, "volts", false, false),
  new DataItemDb(123,   "Svc_Tool_Warranty_Reset", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "LRU", false, false),
  new DataItemDb(124,   "Svc_Tool_Warranty_Reset_All", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(125,   "Warranty_Ready_Time", 1, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER, "n/a", true, false),
  new DataItemDb(126,   "Warranty_Reset_Time", 42, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT_ARRAY, 256.0f, 0, "n/a", true, false),
  new DataItemDb(127,   "Warranty_Temp_Intg", 42, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT_ARRAY, 1.0f / 16.0f, 1, "n/a", true, false),
  new DataItemDb(128,   "Warranty_Tmax", 42, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 1.0f / 64.0f, 1, "deg C", true, false),
  new DataItemDb(129,  "Warranty_Tmax_Duration_LSW", 42, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "sec", true, false),
  new DataItemDb(130,  "Warranty_Tmax_Duration_MSB", 42, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "sec", true, false),
  new DataItemDb(131,   "Warranty_Vmax", 42, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT_ARRAY, 100.0e-6f / 0.8192f, 3, "volts", true, false),
  new DataItemDb(132,  "Warranty_Vmax_Duration_LSW", 42, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "sec", true, false),
  new DataItemDb(133,  "Warranty_Vmax_Duration_MSB", 42, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "sec", true, false),
  new DataItemDb(134,   "Warranty_Vmin", 42, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 100.0e-6f / 0.8192f, 3, "volts", true, false),
  new DataItemDb(135,  "Warranty_Vmin_Duration_LSW", 42, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "sec", true, false),
  new DataItemDb(136,  "Warranty_Vmin_Duration_MSB", 42, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "sec", true, false),
  new DataItemDb(137,  "C_Current_Sensor_Config", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(138,  "C_Current_Sensor_Field_Calibratable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(139,  "C_Nominal_Current_Slope_01", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1.0f / 32768.0f, 7, "amps/count", false, false),
  new DataItemDb(140,  "C_Nominal_Current_Slope_02", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1.0f / 32768.0f, 7, "amps/count", false, false),
  new DataItemDb(141,  "Current_Slope_01", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1.0f / 32768.0f, 7, "amps/count", true, false),
  new DataItemDb(142,  "Current_Slope_02", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1.0f / 32768.0f, 7, "amps/count", true, false),
  new DataItemDb(143,  "MCU_Current_Sensor_ADC_Counts_01", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER,  "counts", false, false),
  new DataItemDb(144,  "MCU_Current_Sensor_ADC_Counts_02", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER,  "counts", false, false),
  new DataItemDb(145,  "User_Current_Sensor_override", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(146,  "BMU_Power_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(147,  "BMU_Power_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(148,  "HVU_state", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(149,  "LMU_Temp_meas", 26*4, "C_Number_of_Temp_Sensors", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 1.0f / 64.0f, 1, "deg C", false, false),
  new DataItemDb(150,  "LMU_Volt_cg", 13*32, "C_Number_of_Cell_Groups", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 100.0e-6f / 0.8192f, 3, "volts", false, false),
  new DataItemDb(151,  "MCU_Discrete_Out_Command_Bit_Map", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
  new DataItemDb(152,  "MCU_High_Isolated_Voltage_01", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 1.0f / 16.0f, 1, "volts", false, false),
  new DataItemDb(153,  "MCU_High_Isolated_Voltage_02", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 1.0f / 16.0f, 1, "volts", false, false),
};
    // Entries sit in ascending id order, so in the current table an item's position is its id
    // minus one. The other factors evaluate as follows: 1.0f / 64.0f is 0.015625, shared by every
    // deg C entry; 50.0e-6f / 0.8192f on item 41 is 1/16384; 1.0f / 1048576.0f is 2 to the power
    // -20. Item 126 uses 256.0f, so one count there is 256. A new array is returned on each call.
    return dataItems;
  }
  
  /**
   * Java runs static field initializers in textual order, so fault_info is already filled when
   * this initializer runs the constructor and, through it, createFaults. If this declaration were
   * placed above fault_info, createFaults would read a null array, and class initialization would
   * fail with an exception.
   */
  public static EcuDb _SINGLETON = new COMMERCIAL_CP_V3_009();
}
