/*
 * Builds a fixed, simulated battery-management configuration once, when the class is first
 * initialised, and exposes it through static getters. The static field initialisers run first, in
 * textual order, and create the application ID, config and flash records. The static block then
 * turns the flat fault_info table into FaultDb records and lists the screen and panel views. It
 * also loads a wiring-diagram page from class-path resources, declares the data items, and bundles
 * the faults, views, data items and pack sizes into one EcuDb. Calling any getter starts this
 * initialisation, so callers only receive objects that are already filled in.
 */
package com.bravelia.bms.sim;

import com.bravelia.bms.model.View;
import com.bravelia.bms.model.ViewType;
import com.bravelia.bms.model.WiringDiagramPage;
import com.bravelia.bms.model.db.ApplicationDb;
import com.bravelia.bms.model.db.BuildTypeDbID;
import com.bravelia.bms.model.db.ConfigDb;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.db.EmbeddedDataType;
import com.bravelia.bms.model.db.FaultDb;
import com.bravelia.bms.model.db.FlashDb;
import com.bravelia.bms.model.db.PhysicalDataType;

import java.io.InputStream;
import java.util.Arrays;

import javax.swing.ImageIcon;

/**
 * Holds only static state built during class initialisation; no method here replaces it, so every
 * caller shares the same objects.
 */
public class Sim {
   /**
    * Returns the single SimConfigDb created by the field initialiser, typed as ConfigDb; each call
    * yields the same instance.
    */
   public static ConfigDb getConfigDbInstance() {
      return _configDb;
   }

   /**
    * Returns the one shared FlashDb built by the field initialiser below, the same object on every
    * call.
    */
   public static FlashDb getFlashDbInstance() {
      return _flashDb;
   }

   /**
    * Returns the array itself, not a copy, so a caller writing into it changes what every later
    * caller sees; it holds one FaultDb per five-string group of fault_info, 37 in all.
    */
   public static FaultDb[] getFaultDbInstances() {
      return _faults;
   }

   /**
    * Returns the EcuDb assembled at the end of the static block; calling this method first
    * initialises the class, so the field is already set by then unless that initialisation threw.
    */
   public static EcuDb getEcuDbInstance() {
      return _ecuDb;
   }


   /**
    * Must stay declared above _flashDb, which reads it in its own initialiser; static fields are
    * set in textual order, so a field declared below would still be null at that point.
    */
   private static ApplicationDb.ID _appID = new ApplicationDb.ID(1);
   private static SimConfigDb _configDb = new SimConfigDb();
   /**
    * Version string and numbers are literals; the second ApplicationDb.ID is a separate object
    * carrying the same value 1 as _appID.
    */
   private static FlashDb _flashDb = new FlashDb(new FlashDb.ID(_appID, 1), new ApplicationDb.ID(1), 1, "1.0.0");
   /**
    * These four fields start null and are filled only by the static block; because any getter call
    * runs that block first, code outside class initialisation never observes null here.
    */
   private static FaultDb[] _faults;
   private static EcuDb _ecuDb;
   private static View[] _screens;
   private static View[] _panels;


   // Five entries per fault: code, name, parameter label, default value, HTML description
   private static final String[] fault_info = {
      "101", "FC101_EXTERNAL_ESTOP_FAULT", "", "0", "<HTML><CENTER>The application has requested an emergency-stop.</CENTER></HTML>",
      "102", "FC102_COMM_TIMEOUT_BAT_BUS_FAULT", "", "0", "<HTML><CENTER>Communication is lost on the Battery internal communication bus. The internal communication bus is CAN in most cases, but is RS-485 in some product configurations.</CENTER></HTML>",
      "103", "FC103_COMM_TIMEOUT_APP_BUS_FAULT", "", "0", "<HTML><CENTER>Communication is lost with the application controller. This communication could be over the external CAN bus or on MODBUS RS-485.</CENTER></HTML>",
      "104", "FC104_LMU_NOT_REPORTING_FAULT", "LMU ID", "0", "<HTML><CENTER>No information has been received from a particular LMU for a period of time.</CENTER></HTML>",
      "105", "FC105_PACK_VOLTAGE_MISMATCH_FAULT", "", "0", "<HTML><CENTER>The measured unswitched pack voltage differs significantly from the sum of the cell-group voltages.</CENTER></HTML>",
      "106", "FC106_CELL_TEMPERATURE_ABOVE_NORMAL_RANGE_FAULT", "Zone", "0", "<HTML><CENTER>One or more battery temperature inputs is reading above the normal operating range.</CENTER></HTML>",
      "107", "FC107_CELL_TEMPERATURE_BELOW_NORMAL_RANGE_FAULT", "Zone", "0", "<HTML><CENTER>One or more battery temperature inputs is reading below the normal operating range.</CENTER></HTML>",
      "108", "FC108_CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE_FAULT", "Zone", "0", "<HTML><CENTER>One or more battery temperature inputs is reading far above the normal operating range.</CENTER></HTML>",
      "109", "FC109_CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE_FAULT", "Zone", "0", "<HTML><CENTER>One or more battery temperature inputs is reading far below the normal operating range.</CENTER></HTML>",
      "110", "FC110_CELL_VOLTAGE_ABOVE_NORMAL_RANGE_FAULT", "Cell group ID", "0", "<HTML><CENTER>One or more cell-group voltage measurements is reading above the normal operating range.</CENTER></HTML>",
      "111", "FC111_CELL_VOLTAGE_BELOW_NORMAL_RANGE_FAULT", "Cell group ID", "0", "<HTML><CENTER>One or more cell-group voltage measurements is reading below the normal operating range.</CENTER></HTML>",
      "112", "FC112_CELL_VOLTAGE_FAR_ABOVE_NORMAL_RANGE_FAULT", "Cell group ID", "0", "<HTML><CENTER>One or more cell-group voltage measurements is reading far above the normal operating range.</CENTER></HTML>",
      "113", "FC113_CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE_FAULT", "Cell group ID", "0", "<HTML><CENTER>One or more cell-group voltage measurements is reading far below the normal operating range.</CENTER></HTML>",
      "114", "FC114_MCU_POWER_SUPPLY_FAULT", "", "0", "<HTML><CENTER>The battery management MCU's power supply output, which powers the LMUs, is experiencing a current overload. This can be caused by any of the following conditions:<BR></CENTER>(a) power supply input voltage too high, (b) power supply input voltage too low, (c) power supply output current overload, (d) power supply output short circuit</HTML>",
      "115", "FC115_CELL_VOLTAGE_SENSOR_OOR_FAULT", "Cell group ID", "0", "<HTML><CENTER>One or more cell-group voltage input readings is out of range. This typically occurs when the wiring harness is disconnected.</CENTER></HTML>",
      "116", "FC116_CHARGE_CURRENT_ABOVE_CMD_LIMIT_FAULT", "Pack current", "0", "<HTML><CENTER>The charge current is above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
      "117", "FC117_CHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT_FAULT", "Pack current", "0", "<HTML><CENTER>The charge current is far above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
      "122", "FC122_DISCONNECT_TOO_SLOW_FAULT", "", "0", "<HTML></CENTER>The BMS attempted a normal disconnect sequence, but current didn't go to zero as fast as required.</CENTER</HTML>",
      "133", "FC133_DISCHARGE_CURRENT_ABOVE_CMD_LIMIT_FAULT", "Pack current", "0", "<HTML><CENTER>The discharge current is above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
      "134", "FC134_DISCHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT_FAULT", "Pack current", "0", "<HTML><CENTER>The charge current is far above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
      "137", "FC137_MCU_TEMP_BELOW_NORMAL_RANGE_FAULT", "", "0", "<HTML><CENTER>The MCU internal temperature is below the normal operating range.</CENTER></HTML>",
      "138", "FC138_MCU_TEMP_FAR_BELOW_NORMAL_RANGE_FAULT", "", "0", "<HTML><CENTER>The MCU internal temperature is far below the normal operating range.</CENTER></HTML>",
      "139", "FC139_MCU_TEMP_ABOVE_NORMAL_RANGE_FAULT", "", "0", "<HTML><CENTER>The MCU internal temperature is above the normal operating range.</CENTER></HTML>",
      "140", "FC140_MCU_TEMP_FAR_ABOVE_NORMAL_RANGE_FAULT", "", "0", "<HTML><CENTER>The MCU internal temperature is far above the normal operating range.</CENTER></HTML>",
      "142", "FC142_LMU_HW_OVERTEMP_FAULT", "LMU ID", "0", "<HTML><CENTER>The internal temperature of one or more of the LMUs is above the normal operating range.</CENTER></HTML>",
      "150", "FC150_PACK_CURRENT_SENSOR_OOR_FAULT", "", "0", "<HTML><CENTER>A pack current sensor is out-of-range. Typically this indicates the sensor is not properly connected to the BMS.</CENTER></HTML>",
      "151", "FC151_PACK_CURRENT_SENSOR_PARTIAL_OOR_FAULT", "Sensor", "0", "<HTML><CENTER>In the case of a dual-pickup current sensor, one of the two sensor pickups is out-of-range (most likely disconnected from the BMS), but the other is operating in range.</CENTER></HTML>",
      "152", "FC152_PACK_VOLTAGE_SENSOR_OOR_FAULT", "", "0", "<HTML><CENTER>The pack voltage sense input is out-of-range. Typically this occurs if the wiring harness is not connected.</CENTER></HTML>",
      "154", "FC154_MCU_HW_FAILURE_FAULT", "MCU_HW_failure ID", "0", "<HTML><CENTER>The MCU hardware has failed.<BR></CENTER>Failure Type(0) <I>EEPROM ACK failure</I>, Failure Type(1) <I>EEPROM comm failure</I>, Failure Type(2) <I>Supply comm failure</I>, Failure Type(3) <I>AN1 comm failure</I>, Failure Type(4) <I>AN2 comm failure</I>, Failure Type(5) <I>MCU internal temp sensor failure</I>, Failure Type(6) <I>Current sensor 1 failure</I>, Failure Type(7) <I>Current sensor 2 failure</I></HTML>",
      "155", "FC155_MCU_SUPPLY_VOLTAGE_ABOVE_NORMAL_RANGE_FAULT", "", "0", "<HTML><CENTER>The power supply voltage to the MCU is above the normal operating range.</CENTER></HTML>",
      "156", "FC156_MCU_SUPPLY_VOLTAGE_FAR_ABOVE_NORMAL_RANGE_FAULT", "", "0", "<HTML><CENTER>The power supply voltage to the MCU is far above the normal operating range.</CENTER></HTML>",
      "157", "FC157_MCU_SUPPLY_VOLTAGE_BELOW_NORMAL_RANGE_FAULT", "", "0", "<HTML><CENTER>The power supply voltage to the MCU is below the normal operating range.</CENTER></HTML>",
      "158", "FC158_MCU_SUPPLY_VOLTAGE_FAR_BELOW_NORMAL_RANGE_FAULT", "", "0", "<HTML><CENTER>The power supply voltage to the MCU is far below the normal operating range.</CENTER></HTML>",
      "159", "FC159_TEMPERATURE_SENSOR_OOR_FAULT", "Zone", "0", "<HTML><CENTER>One or more of the battery temperature sense inputs is out of range. Typically this indicates the temperature sensor is not connected to the BMS.</CENTER></HTML>",
      "160", "FC160_CONFIGURATION_FAULT", "Config error ID", "0", "<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of configuration problem is occuring:<BR></CENTER>Config Type(0) <I>LMU version mismatch</I>, Config Type(1) <I>Number of cell groups mismatch</I>, Config Type(2) <I>Number of temperature sensors mismatch</I>, Config Type(3) <I>Contactor config mismatch</I>, Config Type(4) <I>Incompatible software version</I>, Config Type(5) <I>Incompatible BMU interface version</I>, Config Type(6) <I>Incompatible APP interface version</I>, Config Type(7) <I>Unconfigured LMU</I>, Config Type(8) <I>Incompatible BMU build ID</I></HTML>",
      "161", "FC161_EXTERNAL_ISOLATION_DETECTOR_FAULT", "", "0", "<HTML><CENTER>Isolation resistance fault from reading analog input.</CENTER></HTML>",
      "162", "FC162_LMU_HW_FAILURE_FAULT", "LMU", "0", "<HTML> <CENTER>One or more slaves have internal failures.",
   };


   private static final String[] _MONITOR_PARAM_NAMES = {
      "CORE_Temp_meas",
      "CORE_BMS_Supply_Voltage",
   };


   // Initialization of static information
   static {
      // Build type 0 and ECU number 1 form the ECU ID; this same ecuID goes into every FaultDb ID
      // and into the EcuDb, tying them all to one ECU.
      BuildTypeDbID buildTypeID = new BuildTypeDbID(0);
      EcuDb.ID ecuID = new EcuDb.ID(buildTypeID, 1);
      // Integer division gives 185 strings / 5 = 37 faults; a trailing group of fewer than five
      // strings would be dropped silently instead of raising an error. This needs fault_info
      // already set, which holds because it is declared above this static block.
      _faults = new FaultDb[fault_info.length / 5];
      // Entry k starts at index 5k; for k = 2 it reads indices 10 to 14, giving code 103, an empty
      // parameter label and a default of 0.0.
      for (int k = 0; k < _faults.length; k++) {
         // The code string is parsed twice, once for the ID and once as the plain code, so the two
         // always match; a non-numeric code or default throws NumberFormatException, which makes
         // class initialisation fail with ExceptionInInitializerError.
         _faults[k] = new FaultDb(
            new FaultDb.ID(ecuID, Integer.parseInt(fault_info[5 * k + 0])),
            Integer.parseInt(fault_info[5 * k + 0]),
            fault_info[5 * k + 1],
            fault_info[5 * k + 2],
            Float.parseFloat(fault_info[5 * k + 3]),
            fault_info[5 * k + 4]);
      }
      // Screens are named by fully qualified class-name strings with a null third argument; the
      // compiler does not check these strings, so renaming or moving a screen class needs this
      // list updated by hand. The array order becomes the order of the list handed to EcuDb.
      _screens = new View[]{
         new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen", null),
         new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen", null),
         new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null),
         new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null),
         new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen2", null),
         new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null),
         new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen", null),
      };
      // Same pattern as the screens but with PANEL_TYPE; these ten panels keep this order in the
      // list passed to EcuDb.
      _panels = new View[]{
         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.ExternalContactorPanel", null),
         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel", null),
         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null),
         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null),
         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel3", null),
         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel", null),
         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null),
         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null),
         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CurrentSensorPanel2", null),
         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.MCUPowerOutputPanel", null),
      };
      // The name has no leading slash, so the lookup is relative to this class's package
      // directory; getResourceAsStream returns null rather than throwing when the file is absent,
      // and the stream is passed as is to WiringDiagramPage.
      InputStream imageMapXml = Sim.class.getResourceAsStream("example_wiring_diagram_image_map.properties");
      // The PNG is found the same package-relative way through getResource, which returns a URL,
      // or null if the file is missing.
      WiringDiagramPage page1 = new WiringDiagramPage(
         new ImageIcon(Sim.class.getResource("example_wiring_diagram.png")),
         imageMapXml,
         "Page 1");
      WiringDiagramPage[] pages = new WiringDiagramPage[]{
         page1};
      // Pack dimensions passed to EcuDb below; the 384-element data items further down repeat
      // numCellGroups as a literal rather than reading this variable, so the two are changed
      // together by hand.
      int numCellGroups = 384;
      int numLMUs = 32;
      int numTemperatures = 96;
      int numSuperModules = 16;
      int cellGroupsPerLMU = 16;
      // Data items are numbered 1 to 61 in order. Every float factor here is an exact power of
      // two, such as 0.125 = 1/8, 0.015625 = 1/64, 1.2207031250e-4 = 1/8192, 6.1035156250e-5 =
      // 1/16384, 0.00390625 = 1/256 and 3.0517578125e-5 = 1/32768, so each literal is stored
      // exactly as a float. The fault_counter, fault_parameter, fault_state and fault_timer items
      // have length 37, kept equal by hand to the 37 faults built above.
      DataItemDb[] dataItems = new DataItemDb[]{
         new DataItemDb(1, "C_Service_Tool_AppDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
         new DataItemDb(2, "C_Service_Tool_EcuDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
         new DataItemDb(3, "C_Service_Tool_FlashDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
         new DataItemDb(4, "C_Service_Tool_BuildTypeDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
         new DataItemDb(5, "APP_External_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
         new DataItemDb(6, "LMU_Configuration", 192, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a"),
         new DataItemDb(7, "Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.1250f, 1, "Ah"),
         new DataItemDb(8, "Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.1250f, 1, "Ah"),
         new DataItemDb(9, "Lifetime_Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.1250f, 1, "Ah"),
         new DataItemDb(10, "Lifetime_Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.1250f, 1, "Ah"),
         new DataItemDb(11, "User_command_reset_Ah_meter", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
         new DataItemDb(12, "C_cg_Temperature_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625000f, 1, "deg C"),
         new DataItemDb(13, "C_cg_Temperature_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625000f, 1, "deg C"),
         new DataItemDb(14, "C_cg_Temperature_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625000f, 1, "deg C"),
         new DataItemDb(15, "C_cg_Temperature_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625000f, 1, "deg C"),
         new DataItemDb(16, "C_cg_Voltage_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.000122070312500f, 3, "volts"),
         new DataItemDb(17, "C_cg_Voltage_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.000122070312500f, 3, "volts"),
         new DataItemDb(18, "C_cg_Voltage_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.000122070312500f, 3, "volts"),
         new DataItemDb(19, "C_cg_Voltage_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.000122070312500f, 3, "volts"),
         new DataItemDb(20, "Svc_Tool_Save_Nonvolatiles", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
         new DataItemDb(21, "APP_Commanded_Charge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.125000f, 1, "Amps"),
         new DataItemDb(22, "APP_Commanded_Discharge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.125000f, 1, "Amps"),
         new DataItemDb(23, "CORE_Temp_cg", 384, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 0.0156250f, 1, "dec C"),
         new DataItemDb(24, "CORE_Tmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625000f, 1, "deg C"),
         new DataItemDb(25, "CORE_Tmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625000f, 1, "deg C"),
         new DataItemDb(26, "CORE_Vmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.22070312500e-4f, 3, "volts"),
         new DataItemDb(27, "CORE_Vmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.22070312500e-4f, 3, "volts"),
         new DataItemDb(28, "CORE_pack_SOC", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 6.10351562500e-5f, 1, "ratio"),
         new DataItemDb(29, "CORE_pack_SOC_pct", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.00390625f, 1, "%"),
         new DataItemDb(30, "CORE_pack_curr_avg", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.1250000f, 1, "amps"),
         new DataItemDb(31, "CORE_pack_volt", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.06250f, 1, "volts"),
         new DataItemDb(32, "Tmax_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
         new DataItemDb(33, "Tmin_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
         new DataItemDb(34, "Vmax_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a"),
         new DataItemDb(35, "Vmin_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a"),
         new DataItemDb(36, "C_Number_of_Cell_Groups", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a"),
         new DataItemDb(37, "C_Number_of_Temp_Sensors", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a"),
         new DataItemDb(38, "C_Fan1_Off_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.0156250f, 1, "deg C"),
         new DataItemDb(39, "C_Fan1_On_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.0156250f, 1, "deg C"),
         new DataItemDb(40, "C_Fan2_Off_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.0156250f, 1, "deg C"),
         new DataItemDb(41, "C_Fan2_On_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.0156250f, 1, "deg C"),
         new DataItemDb(42, "Fan_1_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
         new DataItemDb(43, "Fan_2_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
         new DataItemDb(44, "User_Fan_1_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a"),
         new DataItemDb(45, "User_Fan_2_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a"),
         new DataItemDb(46, "User_command_reset_faults", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
         new DataItemDb(47, "fault_counter", 37, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a"),
         new DataItemDb(48, "fault_parameter", 37, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a"),
         new DataItemDb(49, "fault_state", 37, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a"),
         new DataItemDb(50, "fault_timer", 37, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER_ARRAY, "n/a"),
         new DataItemDb(51, "Fault_Accommodation", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "null"),
         new DataItemDb(52, "C_Current_Sensor_Config", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
         new DataItemDb(53, "Current_Slope_01", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0000305175781250f, 0, "amps/count"),
         new DataItemDb(54, "Current_Slope_02", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0000305175781250f, 0, "amps/count"),
         new DataItemDb(55, "MCU_Current_Sensor_ADC_Counts_01", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts"),
         new DataItemDb(56, "MCU_Current_Sensor_ADC_Counts_02", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts"),
         new DataItemDb(57, "User_Current_Sensor_override", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
         new DataItemDb(58, "BMU_Power_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
         new DataItemDb(59, "BMU_Power_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a"),
         new DataItemDb(60, "HVU_state", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a"),
         new DataItemDb(61, "LMU_Volt_cg", 384, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 1.22070312500e-4f, 3, "volts"),
      };
      // Each list is an Arrays.asList view backed by its array above and fixed in size. The five
      // int arguments go in the order cellGroupsPerLMU, numCellGroups, numLMUs, numTemperatures,
      // numSuperModules; because all are int, swapping two would still compile, so keep this order
      // when editing. The final string is a literal label.
      _ecuDb = new EcuDb(
         ecuID,
         Arrays.asList(_screens),
         Arrays.asList(_panels),
         Arrays.asList(_faults),
         Arrays.asList(dataItems),
         cellGroupsPerLMU,
         numCellGroups,
         numLMUs,
         numTemperatures,
         numSuperModules,
         "Super-Simulated-Module");
   }
}
