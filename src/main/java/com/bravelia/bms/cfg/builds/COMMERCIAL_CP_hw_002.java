/*
 * Defines the configuration database for one ECU build, identified by BuildTypes.COMMERCIAL_CP_hw
 * with the number 2, and exposes it as one shared EcuDb instance. When the class initializes, the
 * static _SINGLETON initializer runs the private constructor. The constructor calls the four
 * public create methods and passes their arrays, wrapped as lists, to the EcuDb constructor
 * together with fixed numeric settings and a name string. Screens and panels are given as UI class
 * names, data items are written out in place, and faults are parsed from the flat fault_info
 * string table, five strings per fault. The create methods are public and build new objects on
 * every call, so they can also be used apart from the singleton.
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
 * 
 * ECU information.
 *  
 * 
 */


public class COMMERCIAL_CP_hw_002  extends EcuDb
{
  
  /**
   * Returns the object stored in _SINGLETON, so repeated calls give the same instance while that
   * field is not reassigned. If the class is not yet initialized, this call starts initialization,
   * which builds the whole database and parses every fault entry. An exception thrown there
   * reaches the caller as ExceptionInInitializerError.
   */
  public static EcuDb getInstance() 
  {
      return _SINGLETON;
  }
  
  /**
   * Private, so only code inside this class can create an instance, and the _SINGLETON initializer
   * is the only place that does. The constructor's only work is to gather the arguments for the
   * EcuDb constructor.
   */
  private COMMERCIAL_CP_hw_002()
  {
      // Java evaluates the arguments left to right: createEcuDbID runs first, then screens,
      // panels, faults and data items. createFaults reads fault_info, which is already set because
      // its initializer comes before _SINGLETON in the file. Arrays.asList wraps each array in a
      // fixed-size list backed by that array, keeping element order. The five integers and the
      // final string are positional, and the EcuDb constructor decides what each one means, so
      // reordering them changes which setting each value fills.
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
   * Builds a new ID from the build type constant and the number 2 on every call. Both the
   * constructor and createFaults call it, so the EcuDb and its faults hold separate ID objects
   * with the same contents.
   */
  public static EcuDb.ID createEcuDbID()
  {
        return new EcuDb.ID(
                BuildTypes.COMMERCIAL_CP_hw,
                2
            );
  }
  
  /**
   * Lists this build's screens as SCREEN_TYPE views, each naming a UI class by its fully qualified
   * name, with null as the third argument. The names are plain strings, so the compiler does not
   * check that the classes exist, and a renamed screen class needs its string changed here as
   * well.
   */
  public static View[] createScreens()
  {
      return new View[]{
                      new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen", null),
                      new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen", null),
                      new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null),
                      new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null),
                      new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen2", null),
                      new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null),
                      new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen", null),
          };
      
  }
  /**
   * Follows the same pattern as createScreens but uses PANEL_TYPE views, with eight panel class
   * names against seven screens. The trailing comma inside each array initializer is legal Java
   * and adds no extra element.
   */
  public static View[] createPanels()
  {
      return new View[]{
          
                      new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.GenericContactorPanel", null),
                      new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel", null),
                      new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null),
                      new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null),
                      new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel3", null),
                      new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null),
                      new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null),
                      new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CurrentSensorPanel2", null),
          };
  }
  
  /**
   * Turns the flat fault_info table into FaultDb objects, one per group of five strings. Each
   * group holds the code, the name, a text that is empty for many codes (otherwise something like
   * "Zone" or "LMU ID"), a number parsed as float, and the description. The table now holds 210
   * strings, giving 42 faults; this matches the element count of the fault_counter,
   * fault_parameter, fault_state and fault_timer data items.
   */
  public static FaultDb[] createFaults()
  {
        // Integer division sets the array size: 210 / 5 = 42. With 212 strings the size would
        // still be 42, and the last two strings would be ignored.
        FaultDb[] faults = new FaultDb[(fault_info.length/5)];
        // Built once before the loop, then shared by every FaultDb.ID created in it.
        EcuDb.ID ecuID = createEcuDbID();
        // Index k covers strings 5k to 5k+4. For k = 1 that is indices 5 to 9, the FC102 entry:
        // code "102", name "FC102_COMM_TIMEOUT_BAT_BUS", an empty third text, "0", and its
        // description.
        for (int k=0; k<faults.length; k++) {
            // The code string is parsed twice, once for the FaultDb.ID and once as a separate
            // argument, so both hold the fault code (e.g. 101) and not the loop index. A
            // non-numeric code or fourth string throws NumberFormatException. Because this runs
            // inside the static initializer, the class then fails to initialize.
            faults[k] = new FaultDb(
                new FaultDb.ID(
                    ecuID,
                    Integer.parseInt(fault_info[5*k+0])
                ),
                Integer.parseInt(fault_info[5*k+0]),
                fault_info[5*k+1],
                fault_info[5*k+2],
                Float.parseFloat(fault_info[5*k+3]),
                fault_info[5*k+4]
            );
        }
        // Faults keep table order, which is ascending by code with gaps: 101 to 117, then 122,
        // 123, 128 and onward up to 162.
        return faults;
  }
  
  /**
   * Lists every data item of this build in place: 60 entries with IDs 1 to 60 in order and no
   * gaps. Two DataItemDb constructor forms appear. Every INTEGER and INTEGER_ARRAY item uses the
   * short form: ID, name, element count, embedded type, physical type, unit text. Every FLOAT and
   * FLOAT_ARRAY item uses the long form, which adds a float and an int before the unit. The
   * element count is 1 for scalars and 192, 384 or 42 for arrays.
   */
  public static  DataItemDb[]  createDataItems()
  {
      // Each ID is a float literal cast to int. The cast truncates toward zero, and float holds
      // whole numbers up to 2^24 exactly, so 1.000000f through 60.000000f become 1 through 60. The
      // block comment on each line repeats the name string. Nothing in this method checks IDs or
      // names for duplicates, so a copied line keeps its old ID unless it is edited.
      DataItemDb[] dataItems = new DataItemDb[]{
          
new DataItemDb( ((int) (  1.000000f ) ), /* C_Service_Tool_AppDb_ID */ "C_Service_Tool_AppDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "" ),
new DataItemDb( ((int) (  2.000000f ) ), /* C_Service_Tool_EcuDb_ID */ "C_Service_Tool_EcuDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "" ),
new DataItemDb( ((int) (  3.000000f ) ), /* C_Service_Tool_FlashDb_ID */ "C_Service_Tool_FlashDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "" ),
new DataItemDb( ((int) (  4.000000f ) ), /* C_Service_Tool_BuildTypeDb_ID */ "C_Service_Tool_BuildTypeDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "" ),
new DataItemDb( ((int) (  5.000000f ) ), /* APP_External_Contactor_State */ "APP_External_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a" ),
new DataItemDb( ((int) (  6.000000f ) ), /* LMU_Configuration */ "LMU_Configuration", 192, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a" ),
new DataItemDb( ((int) (  7.000000f ) ), /* SVC_Tool_Notify_LMU_Config_Changed */ "SVC_Tool_Notify_LMU_Config_Changed", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a" ),
new DataItemDb( ((int) (  8.000000f ) ), /* Amp_Hours_Charging */ "Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah" ),
new DataItemDb( ((int) (  9.000000f ) ), /* Amp_Hours_Discharging */ "Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah" ),
new DataItemDb( ((int) (  10.000000f ) ), /* Lifetime_Amp_Hours_Charging */ "Lifetime_Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah" ),
new DataItemDb( ((int) (  11.000000f ) ), /* Lifetime_Amp_Hours_Discharging */ "Lifetime_Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah" ),
new DataItemDb( ((int) (  12.000000f ) ), /* User_command_reset_Ah_meter */ "User_command_reset_Ah_meter", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a" ),
new DataItemDb( ((int) (  13.000000f ) ), /* C_cg_Temperature_Extreme_LL */ "C_cg_Temperature_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C" ),
new DataItemDb( ((int) (  14.000000f ) ), /* C_cg_Temperature_Extreme_UL */ "C_cg_Temperature_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C" ),
new DataItemDb( ((int) (  15.000000f ) ), /* C_cg_Temperature_Normal_LL */ "C_cg_Temperature_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C" ),
new DataItemDb( ((int) (  16.000000f ) ), /* C_cg_Temperature_Normal_UL */ "C_cg_Temperature_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C" ),
new DataItemDb( ((int) (  17.000000f ) ), /* C_cg_Voltage_Extreme_LL */ "C_cg_Voltage_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts" ),
new DataItemDb( ((int) (  18.000000f ) ), /* C_cg_Voltage_Extreme_UL */ "C_cg_Voltage_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts" ),
new DataItemDb( ((int) (  19.000000f ) ), /* C_cg_Voltage_Normal_LL */ "C_cg_Voltage_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts" ),
new DataItemDb( ((int) (  20.000000f ) ), /* C_cg_Voltage_Normal_UL */ "C_cg_Voltage_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts" ),
new DataItemDb( ((int) (  21.000000f ) ), /* APP_Commanded_Charge_Current_Limit */ "APP_Commanded_Charge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.125f, 0, "Amps" ),
new DataItemDb( ((int) (  22.000000f ) ), /* APP_Commanded_Discharge_Current_Limit */ "APP_Commanded_Discharge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.125f, 0, "Amps" ),
new DataItemDb( ((int) (  23.000000f ) ), /* CORE_Temp_cg */ "CORE_Temp_cg", 384, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 0.015625f, 1, "dec C" ),
new DataItemDb( ((int) (  24.000000f ) ), /* CORE_Tmax */ "CORE_Tmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C" ),
new DataItemDb( ((int) (  25.000000f ) ), /* CORE_Tmin */ "CORE_Tmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C" ),
new DataItemDb( ((int) (  26.000000f ) ), /* CORE_Vmax */ "CORE_Vmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts" ),
new DataItemDb( ((int) (  27.000000f ) ), /* CORE_Vmin */ "CORE_Vmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts" ),
new DataItemDb( ((int) (  28.000000f ) ), /* CORE_pack_SOC */ "CORE_pack_SOC", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.000061035156f, 1, "ratio" ),
new DataItemDb( ((int) (  29.000000f ) ), /* CORE_pack_SOC_pct */ "CORE_pack_SOC_pct", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.00390625f, 1, "%" ),
new DataItemDb( ((int) (  30.000000f ) ), /* CORE_pack_curr_avg */ "CORE_pack_curr_avg", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.125f, 1, "amps" ),
new DataItemDb( ((int) (  31.000000f ) ), /* CORE_pack_volt */ "CORE_pack_volt", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.0625f, 1, "volts" ),
new DataItemDb( ((int) (  32.000000f ) ), /* Tmax_ID */ "Tmax_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a" ),
new DataItemDb( ((int) (  33.000000f ) ), /* Tmin_ID */ "Tmin_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a" ),
new DataItemDb( ((int) (  34.000000f ) ), /* Vmax_ID */ "Vmax_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a" ),
new DataItemDb( ((int) (  35.000000f ) ), /* Vmin_ID */ "Vmin_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a" ),
new DataItemDb( ((int) (  36.000000f ) ), /* C_Number_of_Cell_Groups */ "C_Number_of_Cell_Groups", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a" ),
new DataItemDb( ((int) (  37.000000f ) ), /* C_Number_of_Temp_Sensors */ "C_Number_of_Temp_Sensors", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a" ),
new DataItemDb( ((int) (  38.000000f ) ), /* BMS_Main_Contactor_State */ "BMS_Main_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a" ),
new DataItemDb( ((int) (  39.000000f ) ), /* BMS_Main_Neg_Contactor_State */ "BMS_Main_Neg_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a" ),
new DataItemDb( ((int) (  40.000000f ) ), /* BMS_PC_Contactor_State */ "BMS_PC_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a" ),
new DataItemDb( ((int) (  41.000000f ) ), /* C_Contactor_Control */ "C_Contactor_Control", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a" ),
new DataItemDb( ((int) (  42.000000f ) ), /* Svc_Tool_Save_Nonvolatiles */ "Svc_Tool_Save_Nonvolatiles", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a" ),
new DataItemDb( ((int) (  43.000000f ) ), /* User_command_reset_faults */ "User_command_reset_faults", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a" ),
new DataItemDb( ((int) (  44.000000f ) ), /* fault_counter */ "fault_counter", 42, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a" ),
new DataItemDb( ((int) (  45.000000f ) ), /* fault_parameter */ "fault_parameter", 42, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a" ),
new DataItemDb( ((int) (  46.000000f ) ), /* fault_state */ "fault_state", 42, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a" ),
new DataItemDb( ((int) (  47.000000f ) ), /* fault_timer */ "fault_timer", 42, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER_ARRAY, "n/a" ),
new DataItemDb( ((int) (  48.000000f ) ), /* Fault_Accommodation */ "Fault_Accommodation", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "null" ),
new DataItemDb( ((int) (  49.000000f ) ), /* C_Current_Sensor_Config */ "C_Current_Sensor_Config", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a" ),
new DataItemDb( ((int) (  50.000000f ) ), /* C_Current_Sensor_Field_Calibratable */ "C_Current_Sensor_Field_Calibratable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a" ),
new DataItemDb( ((int) (  51.000000f ) ), /* Current_Slope_01 */ "Current_Slope_01", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.000030517578f, 7, "amps/count" ),
new DataItemDb( ((int) (  52.000000f ) ), /* Current_Slope_02 */ "Current_Slope_02", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.000030517578f, 7, "amps/count" ),
new DataItemDb( ((int) (  53.000000f ) ), /* MCU_Current_Sensor_ADC_Counts_01 */ "MCU_Current_Sensor_ADC_Counts_01", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts" ),
new DataItemDb( ((int) (  54.000000f ) ), /* MCU_Current_Sensor_ADC_Counts_02 */ "MCU_Current_Sensor_ADC_Counts_02", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts" ),
new DataItemDb( ((int) (  55.000000f ) ), /* User_Current_Sensor_override */ "User_Current_Sensor_override", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a" ),
new DataItemDb( ((int) (  56.000000f ) ), /* BMU_Power_RealWorld_Output */ "BMU_Power_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a" ),
new DataItemDb( ((int) (  57.000000f ) ), /* BMU_Power_override */ "BMU_Power_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a" ),
new DataItemDb( ((int) (  58.000000f ) ), /* HVU_state */ "HVU_state", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a" ),
new DataItemDb( ((int) (  59.000000f ) ), /* LMU_Volt_cg */ "LMU_Volt_cg", 384, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 0.00012207031f, 3, "volts" ),
new DataItemDb( ((int) (  60.000000f ) ), /* MCU_High_Isolated_Voltage_02 */ "MCU_High_Isolated_Voltage_02", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.0625f, 1, "volts" )          };
        // Each call returns a newly built array with new DataItemDb objects in listing order.
        // Changes a caller makes to the returned array do not reach the list built for the
        // singleton.
        return dataItems;
  }
  
  /**
   * Flat table read only by createFaults, five strings per fault in a fixed order. Add or remove
   * entries only as whole groups of five, because one missing string shifts the fields of every
   * later fault. The first string is parsed as int, and the fourth, "0" in every entry here, is
   * parsed as float. Every description except FC143's is wrapped in HTML tags. This initializer
   * must stay above _SINGLETON: static fields initialize in textual order, and the constructor
   * reads this array.
   */
  private static final String[] fault_info = 
  new String[]{
"101",
"FC101_EXTERNAL_ESTOP_FAULT",
"",
"0",
"<HTML><CENTER>The application has requested an emergency-stop.</CENTER></HTML>",
"102",
"FC102_COMM_TIMEOUT_BAT_BUS",
"",
"0",
"<HTML><CENTER>Communication is lost on the Battery internal communication bus. The internal communication bus is CAN in most cases, but is RS-485 in some product configurations.</CENTER></HTML>",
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
"116",
"FC116_CHARGE_CURRENT_ABOVE_CMD_LIMIT",
"Pack current",
"0",
"<HTML><CENTER>The charge current is above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
"117",
"FC117_CHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT",
"Pack current",
"0",
"<HTML><CENTER>The charge current is far above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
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
"133",
"FC133_DISCHARGE_CURRENT_ABOVE_CMD_LIMIT",
"Pack current",
"0",
"<HTML><CENTER>The discharge current is above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
"134",
"FC134_DISCHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT",
"Pack current",
"0",
"<HTML><CENTER>The charge current is far above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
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
"<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of configuration problem is occuring:<BR></CENTER>Config Type(0) <I>LMU version mismatch</I>, Config Type(1) <I>Number of cell groups mismatch</I>, Config Type(2) <I>Number of temperature sensors mismatch</I>, Config Type(3) <I>Contactor config mismatch</I>, Config Type(4) <I>Incompatible software version</I>, Config Type(5) <I>Incompatible BMU interface version</I>, Config Type(6) <I>Incompatible APP interface version</I>, Config Type(7) <I>Unconfigured LMU</I>, Config Type(8) <I>Incompatible BMU build ID</I></HTML>",
"161",
"FC161_EXTERNAL_ISOLATION_DETECTOR",
"",
"0",
"<HTML><CENTER>Isolation resistance fault from reading analog input.</CENTER></HTML>",
"162",
"FC162_LMU_HW_FAILURE",
"LMU",
"0",
"<HTML> <CENTER>One or more slaves have internal failures.</CENTER></HTML>",
 
  };    
    
  /**
   * Set once when the class initializes, after fault_info. getInstance returns it, and because the
   * field is public, other code can also read it directly.
   */
  public static EcuDb _SINGLETON = new COMMERCIAL_CP_hw_002();      
  
}
