/*
 * Builds the fixed description of one ECU database, identified as build type AES_ECS_m number 266,
 * and hands it to EcuDb as a single shared instance. Class initialisation first fills fault_info
 * and then creates _SINGLETON, whose private constructor calls the static factories for the ID,
 * screens, panels, faults and data items and passes their arrays to the superclass as lists. The
 * factories are public and static, so other code can call them without the singleton; each call
 * builds new objects. The wiring diagram pages come from a separate factory that the constructor
 * does not call.
 */
package com.bravelia.bms.cfg.builds;

import com.bravelia.bms.model.View;
import com.bravelia.bms.model.ViewType;
import com.bravelia.bms.model.WiringDiagramPage;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.db.EmbeddedDataType;
import com.bravelia.bms.model.db.FaultDb;
import com.bravelia.bms.model.db.PhysicalDataType;

import java.io.InputStream;
import java.util.Arrays;

import javax.swing.ImageIcon;

public class AES_ECS_m_266 extends EcuDb
{
   /**
    * Returns the instance created during class initialisation, so every caller gets the same
    * object.
    */
   public static EcuDb getInstance()
   {
      return _SINGLETON;
   }

   private AES_ECS_m_266()
   {
      // Each factory array is wrapped by Arrays.asList, which gives a fixed-size list backed by
      // that array, so the superclass receives lists it cannot grow or shrink.
      super(createEcuDbID(), Arrays.asList(createScreens()), Arrays.asList(createPanels()),
            Arrays.asList(createFaults()), Arrays.asList(createDataItems()), 24, 384, 16, 96, 1, "Super-Module");
   }

   /**
    * Builds a new ID on each call; createFaults calls it again, so the ID stored in each fault is
    * a separate object from the one given to the superclass.
    */
   public static EcuDb.ID createEcuDbID()
   {
      return new EcuDb.ID(BuildTypes.AES_ECS_m, 266);
   }

   /**
    * Screens are named by fully qualified class name strings, so renaming or moving one of those
    * UI classes is not caught by the compiler here; the entries are kept in the order listed.
    */
   public static View[] createScreens()
   {
      return new View[]
      {
         new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null),
         new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen", null),
         new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null),
         new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen", null),
         new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null),
      };
   }

   /**
    * Panels follow the same string-naming rule as the screens, so the same care applies when UI
    * classes move.
    */
   public static View[] createPanels()
   {
      return new View[]
      {
         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null),
         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel", null),
         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null),
         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null),
         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CurrentSensorPanel", null),
         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.ExternalContactorPanel", null),
         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel", null),
         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null),
      };
   }

   public static FaultDb[] createFaults()
   {
      // fault_info holds five strings per fault: number, name, parameter name, parameter scale, description
      FaultDb faults[] = new FaultDb[fault_info.length / 5];

      // One ID is shared by every FaultDb built in this call, rather than a new one per fault.
      EcuDb.ID ecuId = createEcuDbID();

      for (int i = 0; i < faults.length; i++)
      {
         // The fault number string is parsed twice, once for the FaultDb.ID and once as a separate
         // constructor argument, so both always hold the same value. Float.parseFloat accepts a
         // trailing f, so scale strings such as "3.0517578125e-5f" parse the same as without it. A
         // malformed number throws NumberFormatException, and because this runs during class
         // initialisation that surfaces as a failure to load the class. Integer division drops a
         // trailing group of fewer than five strings, so the current 110 strings give 22 faults.
         faults[i] = new FaultDb(new FaultDb.ID(ecuId, Integer.parseInt(fault_info[5 * i + 0])),
                     Integer.parseInt(fault_info[5 * i + 0]), fault_info[5 * i + 1], fault_info[5 * i + 2],
                     Float.parseFloat(fault_info[5 * i + 3]), fault_info[5 * i + 4]);
      }

      return faults;
   }

   public static DataItemDb[] createDataItems()
   {
      // Entries use two constructor forms: the shorter one for integer items, and a longer one
      // with a float scale and an extra int for FLOAT and FLOAT_ARRAY items. The IDs are all
      // distinct and appear in ascending order.
      DataItemDb dataItemDBs[] =
      {
         new DataItemDb(1, "C_Service_Tool_AppDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
         new DataItemDb(2, "C_Service_Tool_EcuDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
         new DataItemDb(3, "C_Service_Tool_FlashDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),

         new DataItemDb(293, "APP_External_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
         new DataItemDb(336, "C_Number_of_Cell_Groups", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
         new DataItemDb(373, "C_Number_of_Temp_Sensors", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),

         new DataItemDb(512, "CORE_pack_curr_avg", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 3.0517578e-05f, 1, ""),
         new DataItemDb(549, "CORE_pack_SOC_int", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 9.765625e-02f, 1, ""),
         new DataItemDb(592, "CORE_Temp_cg", 384, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 1.5625e-02f, 0, ""),
         new DataItemDb(629, "CORE_Tmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.5625e-02f, 0, ""),
         new DataItemDb(768, "CORE_Tmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.5625e-02f, 0, ""),
         new DataItemDb(805, "CORE_Vmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.2207031e-04f, 3, ""),
         new DataItemDb(848, "CORE_Vmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.2207031e-04f, 3, ""),

         new DataItemDb(885, "Fan_1_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
         new DataItemDb(1024, "Fan_2_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
         new DataItemDb(1061, "Fault_Accommodation", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
         new DataItemDb(1104, "fault_counter", 30, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, ""),
         new DataItemDb(1141, "fault_parameter", 30, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, ""),
         new DataItemDb(1280, "fault_state", 30, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, ""),
         new DataItemDb(1317, "fault_timer", 30, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER_ARRAY, ""),
         new DataItemDb(1360, "HVU_pack_volt_meas", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 6.25e-02f, 0, ""),
         new DataItemDb(1397, "HVU_state", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
         new DataItemDb(1536, "LMU_Volt_cg", 384, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 1.2207031e-04f, 3, ""),
         new DataItemDb(1573, "Tmax_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
         new DataItemDb(1616, "Tmin_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
         new DataItemDb(1653, "User_command_reset_faults", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
         new DataItemDb(1792, "User_Fan_1_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, ""),
         new DataItemDb(1829, "User_Fan_2_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, ""),
         new DataItemDb(1872, "Vmax_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
         new DataItemDb(1909, "Vmin_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),

         new DataItemDb(2048, "C_cg_Temperature_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.5625e-02f, 0, ""),
         new DataItemDb(2085, "C_cg_Temperature_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.5625e-02f, 0, ""),
         new DataItemDb(2128, "C_cg_Temperature_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.5625e-02f, 0, ""),
         new DataItemDb(2165, "C_cg_Temperature_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.5625e-02f, 0, ""),

         new DataItemDb(2304, "C_cg_Voltage_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.2207031e-04f, 3, ""),
         new DataItemDb(2341, "C_cg_Voltage_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.2207031e-04f, 3, ""),
         new DataItemDb(2384, "C_cg_Voltage_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.2207031e-04f, 3, ""),
         new DataItemDb(2421, "C_cg_Voltage_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.2207031e-04f, 3, ""),
      };

      return dataItemDBs;
   }

   public static WiringDiagramPage[] createWiringDiagramPages()
   {
      // The resource is resolved relative to this class's package, and getResourceAsStream returns
      // null if it is absent. The stream is not closed in this method and stays open when handed
      // to the WiringDiagramPage.
      InputStream imageMapXml = AES_ECS_m_266.class.getResourceAsStream("AES_ECS_wiring_diagram_image_map.properties");

      WiringDiagramPage pages[] =
      {
         new WiringDiagramPage(new ImageIcon(AES_ECS_m_266.class.getResource("AES_ECS_wiring_diagram.png")),
               imageMapXml, "Page 1"),
      };

      return pages;
   }

   /**
    * Holds five strings per fault in the order read by createFaults; adding or removing a string
    * shifts every later fault. The fault numbers are all distinct and ascend. An empty parameter
    * name comes with a scale of "0". The four current faults use a scale written with more digits
    * than the scale on CORE_pack_curr_avg.
    */
   private static final String[] fault_info =
   {
      "102", "COMM_TIMEOUT_BAT_BUS_FAULT", "", "0", "Lost communication with LMUs and other devices in the BMS.",
      "103", "COMM_TIMEOUT_APP_BUS_FAULT", "", "0", "Lost communication with Application electronics.",
      "104", "LMU_NOT_REPORTING_FAULT", "LMU", "1", "Lost communication with the specified LMU.",
      "106", "CELL_TEMPERATURE_ABOVE_NORMAL_RANGE_FAULT", "Zone", "1", "The specified temperature sensor is reading above normal battery operating range.",
      "107", "CELL_TEMPERATURE_BELOW_NORMAL_RANGE_FAULT", "Zone", "1", "The specified temperature sensor is reading below normal battery operating range.",
      "108", "CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE_FAULT", "Zone", "1", "The specified temperature sensor is reading above a shutdown threshold.",
      "109", "CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE_FAULT", "Zone", "1", "The specified temperature sensor is reading below a shutdown threshold.",
      "110", "CELL_VOLTAGE_ABOVE_NORMAL_RANGE_FAULT", "ID", "1", "The specified cell voltage sensor is reading above normal battery operating range.",
      "111", "CELL_VOLTAGE_BELOW_NORMAL_RANGE_FAULT", "ID", "1", "The specified cell voltage sensor is reading below normal battery operating range.",
      "112", "CELL_VOLTAGE_FAR_ABOVE_NORMAL_RANGE_FAULT", "ID", "1", "The specified cell voltage sensor is reading above a shutdown threshold.",
      "113", "CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE_FAULT", "ID", "1", "The specified cell voltage sensor is reading below a shutdown threshold.",
      "115", "CELL_VOLTAGE_SENSOR_OOR_FAULT", "ID", "1", "Cell voltage sensor is reporting out of range.",
      "116", "CHARGE_CURRENT_ABOVE_CMD_LIMIT_FAULT", "Current", "3.0517578125e-5f", "The pack current sensor is reading a charge current above normal battery operating range.",
      "117", "CHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT_FAULT", "Current", "3.0517578125e-5f", "The pack current sensor is reading a charge current above a shutdown threshold.",
      "133", "DISCHARGE_CURRENT_ABOVE_CMD_LIMIT_FAULT", "Current", "3.0517578125e-5f", "The pack current sensor is reading a discharge current above normal battery operating range.",
      "134", "DISCHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT_FAULT", "Current", "3.0517578125e-5f", "The pack current sensor is reading a discharge current above a shutdown threshold.",
      "141", "ISOLATION_FAULT", "Resistance", "0.001", "Isolation resistance sensor is reading below a shutdown threshold.",
      "150", "PACK_CURRENT_SENSOR_OOR_FAULT", "", "0", "Pack current sensor is reporting out of range.",
      "152", "PACK_VOLTAGE_SENSOR_OOR_FAULT", "", "0", "Pack voltage sensor is reporting out of range.",
      "159", "TEMP_SENSOR_OOR_FAULT", "Zone", "1", "Temperature sensor is reporting out of range.",
      "160", "CONFIGURATION_FAULT", "Config Type", "0", "The system is misconfigured - Check fault parameter.",
      "161", "EXTERNAL_ISOLATION_DETECTOR_FAULT", "", "0", "Isolation resistance fault from reading analog input.",
   };

   /**
    * Must stay below fault_info: static fields are initialised in source order, and the
    * constructor reads fault_info through createFaults, which would meet a null array if this line
    * came first.
    */
   public static EcuDb _SINGLETON = new AES_ECS_m_266();
}
