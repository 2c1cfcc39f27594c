/*
 * Describes one fixed controller configuration as a single EcuDb: an identity, the screens and
 * panels to show, the faults it can report and the data items it exposes. The static builder
 * methods each make new arrays of model objects from literals, and the private constructor passes
 * their results to the superclass as lists. createFaults turns the flat fault_info string table
 * into FaultDb objects, five strings per fault. Class initialization runs the constructor once
 * through the _SINGLETON field, and getInstance hands that object out. Because that field's
 * initializer calls createFaults, fault_info must already be set when it runs, which is why
 * _SINGLETON is declared last.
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
 * Holds no instance fields of its own; every piece of configuration lives in the superclass,
 * filled in through the single constructor call. The public static builders can also be called on
 * their own, and each such call yields a fresh set of objects separate from those held by the
 * singleton.
 */
public class COMMERCIAL_CP_V3_010
extends EcuDb
{

   /**
    * Returns the object built during class initialization rather than creating one on demand, so
    * the first call (or any other first use of the class) pays the full cost of building every
    * screen, panel, fault and data item. The JVM runs a class's static initialization once, even
    * when several threads touch the class at the same time, so every caller gets the same instance
    * without extra locking here.
    */
   public static EcuDb getInstance()
   {
      return(_SINGLETON);
   }

   /**
    * Private so the only instance is the one created by the _SINGLETON initializer; outside code
    * gets it through getInstance. Java evaluates constructor arguments left to right, so the
    * builders run in the order written: identity, screens, panels, faults, then data items. None
    * of them reads anything the others produce, so reordering the calls would not change the
    * result. createFaults does call createEcuDbID a second time for its own copy of the identity.
    */
   private COMMERCIAL_CP_V3_010()
   {
      // Arrays.asList wraps each builder's array in a fixed-size list backed by that array, so a
      // later add or remove on one of these lists throws UnsupportedOperationException, while
      // element replacement writes through to the array. The five integers and the trailing string
      // are passed to EcuDb unchanged and by position only. Inserting, dropping or swapping one of
      // them still compiles as long as the types line up, so their order has to be checked against
      // the superclass constructor by hand.
      super(
         createEcuDbID(),
         Arrays.asList(createScreens()),
         Arrays.asList(createPanels()),
         Arrays.asList(createFaults()),
         Arrays.asList(createDataItems()),
         16, 384, 32, 96, 1,
         "SuperModule");
   }

   /**
    * Builds the identity key for this configuration. It is public and static so createFaults and
    * outside code can make the same key without building the whole database.
    */
   public static EcuDb.ID createEcuDbID()
   {
      // Pairs the build-type constant with the number 10. A new EcuDb.ID object is returned on
      // every call, so two calls give two objects holding the same pair of values.
      return(
         new EcuDb.ID(
            /* buildType */          BuildTypes.COMMERCIAL_CP_V3,
            10));
   }

   /**
    * Lists the screen views for this configuration. A new array and new View objects are built on
    * each call.
    */
   public static View[] createScreens()
   {
      // Each view names its class by a fully qualified string, so the compiler does not check
      // these strings against real classes. A renamed or moved class must be updated here by hand,
      // and a typo is only caught when the string is resolved. One entry uses a different package
      // prefix from the others, so the prefix can't be assumed to be the same for all. The third
      // argument is null for all thirteen screens.
      return(
         new View[]
         {
            new View(
               ViewType.SCREEN_TYPE,
               "com.bravelia.bms.ui.screens.MultiStringConfigurationScreen",
               null),

            new View(
               ViewType.SCREEN_TYPE,
               "com.bravelia.bms.ui.screens.MultiStringInformationScreen",
               null),

            new View(
               ViewType.SCREEN_TYPE,
               "com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen2",
               null),

            new View(
               ViewType.SCREEN_TYPE,
               "com.bravelia.bms.ui.screens.SOHScreen",
               null),

            new View(
               ViewType.SCREEN_TYPE,
               "com.bravelia.bms.ui.screens.LoggingScreen2",
               null),

            new View(
               ViewType.SCREEN_TYPE,
               "com.bravelia.bms.ui.screens.WiringDiagramScreen",
               null),

            new View(
               ViewType.SCREEN_TYPE,
               "com.bravelia.bms.ui.screens.FaultInformationScreen",
               null),

            new View(
               ViewType.SCREEN_TYPE,
               "com.bravelia.bms.ui.screens.WarrantyInfoScreen",
               null),

            new View(
               ViewType.SCREEN_TYPE,
               "com.bravelia.bms.ui.screens.CalibrationScreen3",
               null),

            new View(
               ViewType.SCREEN_TYPE,
               "com.bravelia.bms.ui.screens.DiagnosticInformationScreen",
               null),

            new View(
               ViewType.SCREEN_TYPE,
               "com.bravelia.bms.ui.PackMonitorScreen",
               null),

            new View(
               ViewType.SCREEN_TYPE,
               "com.bravelia.bms.ui.screens.CellGroupMonitorScreen3",
               null),

            new View(
               ViewType.SCREEN_TYPE,
               "com.bravelia.bms.ui.screens.FlashProgrammingScreen",
               null)
         });
   }

   /**
    * Lists the panel views for this configuration, built fresh on each call like the screens.
    */
   public static View[] createPanels()
   {
      // Each of the eight entries uses PANEL_TYPE, a class name given as a string, and null as the
      // third argument. As with the screens, the compiler cannot check the strings, so any renamed
      // panel class must be changed here too.
      return(
         new View[]
         {
            new View(
               ViewType.PANEL_TYPE,
               "com.bravelia.bms.ui.panels.GenericContactorPanel2",
               null),

            new View(
               ViewType.PANEL_TYPE,
               "com.bravelia.bms.ui.panels.AhMeterPanel",
               null),

            new View(
               ViewType.PANEL_TYPE,
               "com.bravelia.bms.ui.panels.CellVoltagePanel",
               null),

            new View(
               ViewType.PANEL_TYPE,
               "com.bravelia.bms.ui.panels.TemperaturePanel",
               null),

            new View(
               ViewType.PANEL_TYPE,
               "com.bravelia.bms.ui.panels.SummaryPanel5",
               null),

            new View(
               ViewType.PANEL_TYPE,
               "com.bravelia.bms.ui.panels.FanDriveOutputPanel2",
               null),

            new View(
               ViewType.PANEL_TYPE,
               "com.bravelia.bms.ui.panels.FaultsPanel",
               null),

            new View(
               ViewType.PANEL_TYPE,
               "com.bravelia.bms.ui.panels.BMSStatePanel",
               null)
         });
   }

   /**
    * Turns the flat fault_info table into FaultDb objects. Each fault takes five consecutive
    * strings: number, name, parameter name, parameter minimum and an HTML description. This method
    * runs from the constructor during static initialization, so a malformed number string makes
    * Integer.parseInt or Float.parseFloat throw. That exception surfaces as
    * ExceptionInInitializerError, and the class can no longer be used.
    */
   public static FaultDb[] createFaults()
   {
      // Integer division sets the count. The 215 strings now in the table give 43 faults. If a row
      // were left one string short or long, the division would round down, the leftover strings
      // would be dropped, and every later row would be read shifted out of line with its fields.
      // With fewer than five strings the result is an empty array.
      FaultDb[]   faults = new FaultDb[fault_info.length / 5];
      // Built once before the loop, so every FaultDb.ID made below shares this one identity object
      // instead of creating a new one for each fault.
      EcuDb.ID ecuID = createEcuDbID();

      // Row k starts at index 5*k. The loop stops at faults.length, so it never reads past the
      // last complete row.
      for (int k = 0; k < faults.length; k++)
      {
      // The number string is parsed twice, once for the FaultDb.ID key and once for faultNumber,
      // so both always hold the same value. Worked example: for k = 2 the indices are 10 through
      // 14, which give number 104, name FC104_LMU_NOT_REPORTING, parameter name "LMU ID", minimum
      // Float.parseFloat("0") = 0.0f, and the matching HTML description.
      faults[k] = new FaultDb(
         new FaultDb.ID(ecuID, Integer.parseInt(fault_info[5*k+0])),
         /* faultNumber */      Integer.parseInt(fault_info[5*k+0]),
         /* faultName */        fault_info[5*k+1],
         /* parameterName */    fault_info[5*k+2],
         /* parameterMinimum */ Float.parseFloat(fault_info[5*k+3]),
         /* description */      fault_info[5*k+4]);
      }

      // Returns a newly filled array on each call. No slot is left null, because the loop writes
      // every index from 0 to length - 1.
      return(faults);
   }

   /**
    * Lists every data item this configuration exposes, one DataItemDb per entry, built fresh on
    * each call. The entries use four constructor shapes, told apart by Java overload resolution on
    * argument count and types. Integer entries pass number, name, size, datatype, interpretation,
    * units and two booleans. Float entries add a float scale and an unlabeled int after the
    * interpretation. Entries with a sizeMultiplier string insert it after dataSize, in either the
    * integer or the float shape. Arguments are positional, so swapping two of the same type still
    * compiles and only the inline labels show the intended order.
    */
   public static DataItemDb[] createDataItems()
   {
      // The items are numbered 1 through 154 in order with no gaps, so item n currently sits at
      // index n - 1. Adding an entry in the middle means renumbering the ones after it if that
      // pattern is to be kept. The sizeMultiplier strings "C_Number_of_Cell_Groups" and
      // "C_Number_of_Temp_Sensors" are spelled exactly like the names of items 76 and 78, so keep
      // the spellings the same if either side changes. The four fault_* items have dataSize 43,
      // the same number as the faults in fault_info. The variable is final, but that only stops
      // reassigning the reference; the elements can still be replaced. Java allows the comma after
      // the last element.
      final DataItemDb[] dataItems =
      {
         new DataItemDb(
            /* dataItemNumber */
            1,

            /* dataItemName */
            "C_Service_Tool_AppDb_ID",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            2,

            /* dataItemName */
            "C_Service_Tool_EcuDb_ID",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            3,

            /* dataItemName */
            "C_Service_Tool_FlashDb_ID",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            4,

            /* dataItemName */
            "C_Service_Tool_BuildTypeDb_ID",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            5,

            /* dataItemName */
            "C_Multi_String_Identity_Mask",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            6,

            /* dataItemName */
            "C_Num_Strings",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            7,

            /* dataItemName */
            "User_command_clear_BMU_address",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            8,

            /* dataItemName */
            "APP_External_Contactor_State",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            9,

            /* dataItemName */
            "Bios_Version",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            10,

            /* dataItemName */
            "CPU_Utilization",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .1F,

            1,

            /* units */
            "%",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            11,

            /* dataItemName */
            "LMU_Configuration",

            /* dataSize */
            192,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER_ARRAY,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            12,

            /* dataItemName */
            "MCU_Boot_Loader_Version",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            13,

            /* dataItemName */
            "MCU_Discrete_Input_State_Bit_Map",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            14,

            /* dataItemName */
            "MCU_Hardware_Part_Number",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT32,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            15,

            /* dataItemName */
            "MCU_Hardware_Version",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            16,

            /* dataItemName */
            "MCU_Production_Date",

            /* dataSize */
            3,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER_ARRAY,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            17,

            /* dataItemName */
            "MCU_Serial_Number",

            /* dataSize */
            5,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER_ARRAY,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            18,

            /* dataItemName */
            "Max_CAN_Time_Cumulative",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .0016F,

            1,

            /* units */
            "ms",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            19,

            /* dataItemName */
            "Max_CAN_Time_One_Sec",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .0016F,

            1,

            /* units */
            "ms",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            20,

            /* dataItemName */
            "Max_Frame_Index_Cumulative",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "frame",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            21,

            /* dataItemName */
            "Max_Frame_Index_One_Sec",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "frame",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            22,

            /* dataItemName */
            "Max_Frame_Time_Cumulative",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .0016F,

            1,

            /* units */
            "ms",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            23,

            /* dataItemName */
            "Max_Frame_Time_One_Sec",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .0016F,

            1,

            /* units */
            "ms",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            24,

            /* dataItemName */
            "SVC_Tool_Enter_Boot",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            25,

            /* dataItemName */
            "SVC_Tool_Notify_LMU_Config_Changed",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            26,

            /* dataItemName */
            "ICAN_Init_Count",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            27,

            /* dataItemName */
            "CAN_Init_Count",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            28,

            /* dataItemName */
            "User_command_reset_Ah_meter",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            29,

            /* dataItemName */
            "C_cg_Temperature_Extreme_LL",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .015625F,

            1,

            /* units */
            "deg C",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            30,

            /* dataItemName */
            "C_cg_Temperature_Extreme_UL",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .015625F,

            1,

            /* units */
            "deg C",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            31,

            /* dataItemName */
            "C_cg_Temperature_Normal_LL",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .015625F,

            1,

            /* units */
            "deg C",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            32,

            /* dataItemName */
            "C_cg_Temperature_Normal_UL",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .015625F,

            1,

            /* units */
            "deg C",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            33,

            /* dataItemName */
            "C_cg_Voltage_Extreme_LL",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .00012207031F,

            3,

            /* units */
            "volts",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            34,

            /* dataItemName */
            "C_cg_Voltage_Extreme_UL",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .00012207031F,

            3,

            /* units */
            "volts",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            35,

            /* dataItemName */
            "C_cg_Voltage_Normal_LL",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .00012207031F,

            3,

            /* units */
            "volts",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            36,

            /* dataItemName */
            "C_cg_Voltage_Normal_UL",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .00012207031F,

            3,

            /* units */
            "volts",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            37,

            /* dataItemName */
            "User_command_extreme_low_voltage_derate",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            38,

            /* dataItemName */
            "L_cg_average",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .0625F,

            3,

            /* units */
            "Ah",

            true,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            39,

            /* dataItemName */
            "L_cg_vector",

            /* dataSize */
            416,

            /* sizeMultiplier */
            "C_Number_of_Cell_Groups",

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER_ARRAY,

            /* units */
            "n/a",

            true,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            40,

            /* dataItemName */
            "CELL0_R0",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT32,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            9.536743e-07F,

            10,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            41,

            /* dataItemName */
            "CELL0_V_R0",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT32,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .00012207031F,

            10,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            42,

            /* dataItemName */
            "CELL0_V_R0_gain",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT32,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            6.1035156e-05F,

            10,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            43,

            /* dataItemName */
            "CELL0_V_Tau",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT32,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .00012207031F,

            10,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            44,

            /* dataItemName */
            "CELL0_Vc_err",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT32,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .00012207031F,

            10,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            45,

            /* dataItemName */
            "CELL0_ddv",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT32,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            9.536743e-07F,

            10,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            46,

            /* dataItemName */
            "LOG_Min_Charge",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT32,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .0625F,

            10,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            47,

            /* dataItemName */
            "LOG_Min_Discharge",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT32,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .0625F,

            10,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            48,

            /* dataItemName */
            "LOG_Cap_Target",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT32,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .0625F,

            10,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            49,

            /* dataItemName */
            "LOG_Capacity_CG",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT32,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .0625F,

            10,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            50,

            /* dataItemName */
            "APP_Commanded_Charge_Current_Limit",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .125F,

            0,

            /* units */
            "Amps",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            51,

            /* dataItemName */
            "APP_Commanded_Discharge_Current_Limit",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .125F,

            0,

            /* units */
            "Amps",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            52,

            /* dataItemName */
            "Amp_Hours_Charging",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT32,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .125F,

            1,

            /* units */
            "Ah",

            true,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            53,

            /* dataItemName */
            "Amp_Hours_Discharging",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT32,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .125F,

            1,

            /* units */
            "Ah",

            true,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            54,

            /* dataItemName */
            "CORE_SOC_cg",

            /* dataSize */
            416,

            /* sizeMultiplier */
            "C_Number_of_Cell_Groups",

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT_ARRAY,

            /* scale */
            6.1035156e-05F,

            3,

            /* units */
            "ratio",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            55,

            /* dataItemName */
            "CORE_Tmax",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .015625F,

            1,

            /* units */
            "deg C",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            56,

            /* dataItemName */
            "CORE_Tmin",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .015625F,

            1,

            /* units */
            "deg C",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            57,

            /* dataItemName */
            "CORE_Vmax",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .00012207031F,

            3,

            /* units */
            "volts",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            58,

            /* dataItemName */
            "CORE_Vmin",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .00012207031F,

            3,

            /* units */
            "volts",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            59,

            /* dataItemName */
            "CORE_pack_Capacity",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .0625F,

            1,

            /* units */
            "Amp-hours",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            60,

            /* dataItemName */
            "CORE_pack_SOC",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            6.1035156e-05F,

            1,

            /* units */
            "ratio",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            61,

            /* dataItemName */
            "CORE_pack_SOC_pct",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .00390625F,

            1,

            /* units */
            "%",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            62,

            /* dataItemName */
            "CORE_pack_curr_avg",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16S,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .125F,

            1,

            /* units */
            "amps",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            63,

            /* dataItemName */
            "CORE_pack_power_kw",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT32,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .0078125F,

            1,

            /* units */
            "kW",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            64,

            /* dataItemName */
            "CORE_pack_volt",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16S,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .0625F,

            1,

            /* units */
            "volts",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            65,

            /* dataItemName */
            "Lifetime_Amp_Hours_Charging",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT32,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .125F,

            1,

            /* units */
            "Ah",

            true,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            66,

            /* dataItemName */
            "Lifetime_Amp_Hours_Discharging",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT32,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .125F,

            1,

            /* units */
            "Ah",

            true,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            67,

            /* dataItemName */
            "NV_CLI_cg",

            /* dataSize */
            416,

            /* datatype */
            EmbeddedDataType.FLOAT,

            /* interpretation */
            PhysicalDataType.FLOAT_ARRAY,

            /* scale */
            1.0F,

            7,

            /* units */
            "n/a",

            true,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            68,

            /* dataItemName */
            "Tmax_ID",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            69,

            /* dataItemName */
            "Tmin_ID",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            70,

            /* dataItemName */
            "Vmax_ID",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            71,

            /* dataItemName */
            "Vmin_ID",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            72,

            /* dataItemName */
            "C_Cell_Capacity_Ah",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "Ah",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            73,

            /* dataItemName */
            "C_Number_Cell_Groups_per_LRU",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "Cell Groups / LRU",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            74,

            /* dataItemName */
            "C_Number_Cells_per_CellGroup",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "Cells / Cell Group",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            75,

            /* dataItemName */
            "C_Number_Zones_per_LRU",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "Zones / LRU",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            76,

            /* dataItemName */
            "C_Number_of_Cell_Groups",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "Cell Groups",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            77,

            /* dataItemName */
            "C_Number_of_Cell_Groups_per_LMU",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "Cell Groups",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            78,

            /* dataItemName */
            "C_Number_of_Temp_Sensors",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "Temp Sensors",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            79,

            /* dataItemName */
            "C_Number_of_Temp_Sensors_per_LMU",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "Temp Sensors",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            80,

            /* dataItemName */
            "C_Max_Number_of_LRUs",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            81,

            /* dataItemName */
            "C_Contactor_Control",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            82,

            /* dataItemName */
            "C_Main_Neg_Contactor_Mask",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            83,

            /* dataItemName */
            "C_Main_Neg_Contactor_Status_Mask",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            84,

            /* dataItemName */
            "C_Main_Pos_Contactor_Mask",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            85,

            /* dataItemName */
            "C_Main_Pos_Contactor_Status_Mask",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            86,

            /* dataItemName */
            "C_PC_Contactor_Mask",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            87,

            /* dataItemName */
            "C_Mid_Pack_Contactor_Enable",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            88,

            /* dataItemName */
            "C_Mid_Pack_Contactor_Mask",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            89,

            /* dataItemName */
            "BMS_Main_Contactor_State",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            90,

            /* dataItemName */
            "BMS_Main_Contactor_State_Actual",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            91,

            /* dataItemName */
            "BMS_Main_Neg_Contactor_State",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            92,

            /* dataItemName */
            "BMS_Main_Neg_Contactor_State_Actual",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            93,

            /* dataItemName */
            "BMS_Mid_Pack_Contactor_State",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            94,

            /* dataItemName */
            "BMS_PC_Contactor_State",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            95,

            /* dataItemName */
            "Contactor_Command_Bitmap",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            96,

            /* dataItemName */
            "Contactor_Status_Bitmap",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            97,

            /* dataItemName */
            "C_Fan1_Mask",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            98,

            /* dataItemName */
            "C_Fan1_Off_Temp",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .015625F,

            1,

            /* units */
            "deg C",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            99,

            /* dataItemName */
            "C_Fan1_On_Temp",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .015625F,

            1,

            /* units */
            "deg C",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            100,

            /* dataItemName */
            "C_Fan2_Mask",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            101,

            /* dataItemName */
            "C_Fan2_Off_Temp",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .015625F,

            1,

            /* units */
            "deg C",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            102,

            /* dataItemName */
            "C_Fan2_On_Temp",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .015625F,

            1,

            /* units */
            "deg C",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            103,

            /* dataItemName */
            "C_Fan_Control_Enable",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            104,

            /* dataItemName */
            "Fan_1_RealWorld_Output",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            105,

            /* dataItemName */
            "Fan_2_RealWorld_Output",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            106,

            /* dataItemName */
            "User_Fan_1_override",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            107,

            /* dataItemName */
            "User_Fan_2_override",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            108,

            /* dataItemName */
            "C_HVIL_Mask",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            109,

            /* dataItemName */
            "HVIL_State",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            110,

            /* dataItemName */
            "C_Isolation_Detector_Mask",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            111,

            /* dataItemName */
            "Isolation_Fault_Status",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

                    false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            112,

            /* dataItemName */
            "C_Isolation_Fault_Status_Mask",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            113,

            /* dataItemName */
            "Svc_Tool_Save_Nonvolatiles",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            114,

            /* dataItemName */
            "User_command_reset_faults",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            115,

            /* dataItemName */
            "fault_counter",

            /* dataSize */
            43,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER_ARRAY,

            /* units */
            "n/a",

            false,

            /* isLogged */
            true),

         new DataItemDb(
            /* dataItemNumber */
            116,

            /* dataItemName */
            "fault_parameter",

            /* dataSize */
            43,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER_ARRAY,

            /* units */
            "n/a",

            false,

            /* isLogged */
            true),

         new DataItemDb(
            /* dataItemNumber */
            117,

            /* dataItemName */
            "fault_state",

            /* dataSize */
            43,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER_ARRAY,

            /* units */
            "n/a",

            false,

            /* isLogged */
            true),

         new DataItemDb(
            /* dataItemNumber */
            118,

            /* dataItemName */
            "fault_timer",

            /* dataSize */
            43,

            /* datatype */
            EmbeddedDataType.UINT32,

            /* interpretation */
            PhysicalDataType.INTEGER_ARRAY,

            /* units */
            "n/a",

            false,

            /* isLogged */
            true),

         new DataItemDb(
            /* dataItemNumber */
            119,

            /* dataItemName */
            "CORE_Flash_File_CRC",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            120,

            /* dataItemName */
            "Fault_Accommodation",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "null",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            121,

            /* dataItemName */
            "C_Warranty_Temp_UL",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .015625F,

            1,

            /* units */
            "deg C",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            122,

            /* dataItemName */
            "C_Warranty_Volt_cg_LL",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .00012207031F,

            3,

            /* units */
            "volts",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            123,

            /* dataItemName */
            "C_Warranty_Volt_cg_UL",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .00012207031F,

            3,

            /* units */
            "volts",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            124,

            /* dataItemName */
            "Svc_Tool_Warranty_Reset",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "LRU",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            125,

            /* dataItemName */
            "Svc_Tool_Warranty_Reset_All",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            126,

            /* dataItemName */
            "Warranty_Ready_Time",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT32,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            true,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            127,

            /* dataItemName */
            "Warranty_Reset_Time",

            /* dataSize */
            42,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.FLOAT_ARRAY,

            /* scale */
            256.0F,

            0,

            /* units */
            "n/a",

            true,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            128,

            /* dataItemName */
            "Warranty_Temp_Intg",

            /* dataSize */
            42,

            /* datatype */
            EmbeddedDataType.UINT32,

            /* interpretation */
            PhysicalDataType.FLOAT_ARRAY,

            /* scale */
            .0625F,

            1,

            /* units */
            "n/a",

            true,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            129,

            /* dataItemName */
            "Warranty_Tmax",

            /* dataSize */
            42,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT_ARRAY,

            /* scale */
            .015625F,

            1,

            /* units */
            "deg C",

            true,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            130,

            /* dataItemName */
            "Warranty_Tmax_Duration_LSW",

            /* dataSize */
            42,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER_ARRAY,

            /* units */
            "sec",

            true,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            131,

            /* dataItemName */
            "Warranty_Tmax_Duration_MSB",

            /* dataSize */
            42,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER_ARRAY,

            /* units */
            "sec",

            true,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            132,

            /* dataItemName */
            "Warranty_Vmax",

            /* dataSize */
            42,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.FLOAT_ARRAY,

            /* scale */
            .00012207031F,

            3,

            /* units */
            "volts",

            true,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            133,

            /* dataItemName */
            "Warranty_Vmax_Duration_LSW",

            /* dataSize */
            42,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER_ARRAY,

            /* units */
            "sec",

            true,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            134,

            /* dataItemName */
            "Warranty_Vmax_Duration_MSB",

            /* dataSize */
            42,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER_ARRAY,

            /* units */
            "sec",

            true,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            135,

            /* dataItemName */
            "Warranty_Vmin",

            /* dataSize */
            42,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT_ARRAY,

            /* scale */
            .00012207031F,

            3,

            /* units */
            "volts",

            true,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            136,

            /* dataItemName */
            "Warranty_Vmin_Duration_LSW",

            /* dataSize */
            42,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER_ARRAY,

            /* units */
            "sec",

            true,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            137,

            /* dataItemName */
            "Warranty_Vmin_Duration_MSB",

            /* dataSize */
            42,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER_ARRAY,

            /* units */
            "sec",

            true,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            138,

            /* dataItemName */
            "C_Current_Sensor_Config",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            139,

            /* dataItemName */
            "C_Current_Sensor_Field_Calibratable",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            140,

            /* dataItemName */
            "Current_Slope_01",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT32,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            3.0517578e-05F,

            7,

            /* units */
            "amps/count",

            true,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            141,

            /* dataItemName */
            "Current_Slope_02",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT32,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            3.0517578e-05F,

            7,

            /* units */
            "amps/count",

            true,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            142,

            /* dataItemName */
            "MCU_Current_Sensor_ADC_Counts_01",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "counts",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            143,

            /* dataItemName */
            "MCU_Current_Sensor_ADC_Counts_02",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "counts",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            144,

            /* dataItemName */
            "User_Current_Sensor_override",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            145,

            /* dataItemName */
            "FD_Current_Slope_01",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT32,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            3.0517578e-05F,

            7,

            /* units */
            "amps/count",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            146,

            /* dataItemName */
            "FD_Current_Slope_02",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT32,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            3.0517578e-05F,

            7,

            /* units */
            "amps/count",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            147,

            /* dataItemName */
            "BMU_Power_RealWorld_Output",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            148,

            /* dataItemName */
            "BMU_Power_override",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            149,

            /* dataItemName */
            "HVU_state",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT8,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            150,

            /* dataItemName */
            "LMU_Temp_meas",

            /* dataSize */
            104,

            /* sizeMultiplier */
            "C_Number_of_Temp_Sensors",

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT_ARRAY,

            /* scale */
            .015625F,

            1,

            /* units */
            "deg C",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            151,

            /* dataItemName */
            "LMU_Volt_cg",

            /* dataSize */
            416,

            /* sizeMultiplier */
            "C_Number_of_Cell_Groups",

            /* datatype */
            EmbeddedDataType.INT16,

            /* interpretation */
            PhysicalDataType.FLOAT_ARRAY,

            /* scale */
            .00012207031F,

            3,

            /* units */
            "volts",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            152,

            /* dataItemName */
            "MCU_Discrete_Out_Command_Bit_Map",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.UINT16,

            /* interpretation */
            PhysicalDataType.INTEGER,

            /* units */
            "n/a",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            153,

            /* dataItemName */
            "MCU_High_Isolated_Voltage_01",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16S,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .0625F,

            1,

            /* units */
            "volts",

            false,

            /* isLogged */
            false),

         new DataItemDb(
            /* dataItemNumber */
            154,

            /* dataItemName */
            "MCU_High_Isolated_Voltage_02",

            /* dataSize */
            1,

            /* datatype */
            EmbeddedDataType.INT16S,

            /* interpretation */
            PhysicalDataType.FLOAT,

            /* scale */
            .0625F,

            1,

            /* units */
            "volts",

            false,

            /* isLogged */
            false),

      };

      // Hands back the array just built. Each call allocates all 154 DataItemDb objects again, so
      // the singleton's list and any array from a later call are separate objects.
      return(dataItems);
   }

   /**
    * A flat table read five strings at a time by createFaults: fault number, fault name, parameter
    * name, parameter minimum and an HTML description. The first string of each row must parse with
    * Integer.parseInt and the fourth with Float.parseFloat, and each row must have exactly five
    * strings or every later row is read out of line. The fault numbers rise in order but skip
    * values, so a fault's position in the array is not its number. final fixes the reference, not
    * the contents.
    */
   private static final String[] fault_info =
   {
      "101", "FC101_EXTERNAL_ESTOP_FAULT", "", "0",
      "<HTML><CENTER>The application has requested an emergency-stop.</CENTER></HTML>",

      "103", "FC103_COMM_TIMEOUT_APP_BUS", "", "0",
      "<HTML><CENTER>Communication is lost with the application controller. This communication could be over the external CAN bus or on MODBUS RS-485.</CENTER></HTML>",

      "104", "FC104_LMU_NOT_REPORTING", "LMU ID", "0",
      "<HTML><CENTER>No information has been received from a particular LMU for a period of time.</CENTER></HTML>",

      "105", "FC105_PACK_VOLTAGE_MISMATCH", "", "0",
      "<HTML><CENTER>The measured unswitched pack voltage differs significantly from the sum of the cell-group voltages.</CENTER></HTML>",

      "106", "FC106_CELL_TEMPERATURE_ABOVE_NORMAL_RANGE", "Zone", "0",
      "<HTML><CENTER>One or more battery temperature inputs is reading above the normal operating range.</CENTER></HTML>",

      "107", "FC107_CELL_TEMPERATURE_BELOW_NORMAL_RANGE", "Zone", "0",
      "<HTML><CENTER>One or more battery temperature inputs is reading below the normal operating range.</CENTER></HTML>",

      "108", "FC108_CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE", "Zone", "0",
      "<HTML><CENTER>One or more battery temperature inputs is reading far above the normal operating range.</CENTER></HTML>",

      "109", "FC109_CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE", "Zone", "0",
      "<HTML><CENTER>One or more battery temperature inputs is reading far below the normal operating range.</CENTER></HTML>",

      "110", "FC110_CELL_VOLTAGE_ABOVE_NORMAL_RANGE", "Cell group ID", "0",
      "<HTML><CENTER>One or more cell-group voltage measurements is reading above the normal operating range.</CENTER></HTML>",

      "111", "FC111_CELL_VOLTAGE_BELOW_NORMAL_RANGE", "Cell group ID", "0",
      "<HTML><CENTER>One or more cell-group voltage measurements is reading below the normal operating range.</CENTER></HTML>",

      "112", "FC112_CELL_VOLTAGE_FAR_ABOVE_NORMAL_RANGE", "Cell group ID", "0",
      "<HTML><CENTER>One or more cell-group voltage measurements is reading far above the normal operating range.</CENTER></HTML>",

      "113", "FC113_CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE", "Cell group ID", "0",
      "<HTML><CENTER>One or more cell-group voltage measurements is reading far below the normal operating range.</CENTER></HTML>",

      "114", "FC114_MCU_POWER_SUPPLY_FAULT", "", "0",
      "<HTML><CENTER>The battery management MCU's power supply output, which powers the LMUs, is experiencing a current overload. This can be caused by any of the following conditions:<BR></CENTER>(a) power supply input voltage too high, (b) power supply input voltage too low, (c) power supply output current overload, (d) power supply output short circuit</HTML>",

      "115", "FC115_CELL_VOLTAGE_SENSOR_OOR", "Cell group ID", "0",
      "<HTML><CENTER>One or more cell-group voltage input readings is out of range. This typically occurs when the wiring harness is disconnected.</CENTER></HTML>",

      "122", "FC122_DISCONNECT_TOO_SLOW", "", "0",
      "<HTML></CENTER>The BMS attempted a normal disconnect sequence, but current didn't go to zero as fast as required.</CENTER</HTML>",

      "123", "FC123_MAIN_CONTACTOR_FAULT", "", "0",
      "<HTML><CENTER>The BMS attempted to close the main contactor but switched pack voltage is not equal to unswitched pack voltage.</CENTER></HTML>",

      "128", "FC128_CURRENT_SENSOR_LARGE_OFFSET", "Sensor", "0",
      "<HTML> <CENTER>The current sensor has a offset that is larger than normal range.</CENTER></HTML>",

      "130", "FC130_MULTI_STRING_ADDRESS_MISMATCH", "", "0",
      "<HTML><CENTER>In a multi-string configuration, the CAN address stored in EEPROM from a previous run of the BMU differs from that determined from the current value of discrete inputs.</CENTER></HTML>",

      "131", "FC131_MULTI_STRING_COMM_TIMEOUT", "BMU #", "0",
      "<HTML><CENTER>The BMU acting as multi-string coordinator has not received communication from one of the BMU strings for a pre-configured period of time.</CENTER></HTML>",

      "137", "FC137_MCU_TEMP_BELOW_NORMAL_RANGE", "", "0",
      "<HTML><CENTER>The MCU internal temperature is below the normal operating range.</CENTER></HTML>",

      "138", "FC138_MCU_TEMP_FAR_BELOW_NORMAL_RANGE", "", "0",
      "<HTML><CENTER>The MCU internal temperature is far below the normal operating range.</CENTER></HTML>",

      "139", "FC139_MCU_TEMP_ABOVE_NORMAL_RANGE", "", "0",
      "<HTML><CENTER>The MCU internal temperature is above the normal operating range.</CENTER></HTML>",

      "140", "FC140_MCU_TEMP_FAR_ABOVE_NORMAL_RANGE", "", "0",
      "<HTML><CENTER>The MCU internal temperature is far above the normal operating range.</CENTER></HTML>",

      "142", "FC142_LMU_HW_OVERTEMP", "LMU ID", "0",
      "<HTML><CENTER>The internal temperature of one or more of the LMUs is above the normal operating range.</CENTER></HTML>",

      "143", "FC143_PACK_OUT_OF_BALANCE", "Low Cell group ID", "0",
      "<HTML><CENTER>The state-of-charge difference between the most charged and least charged cell-groups is too high.</CENTER></HTML>",

      "144", "FC144_PRECHARGE_RESISTOR_PROTECTION", "", "0",
      "<HTML><CENTER>The pre-charge sequence is temporarily disabled to prevent excessive temperature from building up in the precharge resistor.</CENTER></HTML>",

      "146", "FC146_PRECHARGE_FAILURE", "", "0",
      "<HTML><CENTER>The attempt to precharge the load failed.</CENTER></HTML>",

      "147", "FC147_HVIL_FAULT", "", "0",
      "<HTML><CENTER>The High Voltage Interlock Loop circuit is open.</CENTER></HTML>",

      "148", "FC148_CONTACTOR_STATUS_MISMATCH", "Mismatch ID", "0",
      "<HTML><CENTER>The sensed status of a contactor differs from its commanded status. The fault parameter indicates which kind of contactor mismatch is occuring:<BR></CENTER>Mismatch ID(0) <I>Main postive contactor commanded open but sensed closed</I>, Mismatch ID(1) <I>Main positive contactor commanded closed but sensed open</I>, Mismatch ID(2) <I>Main negative contactor commanded open but sensed closed</I>, Mismatch ID(3) <I>Main negative contactor commanded closed but sensed open</I></HTML>",

      "149", "FC149_CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE_DERATE", "Cell group ID", "0",
      "<HTML><CENTER>One or more cell-group voltage measurements is reading far below the normal operating range.</CENTER></HTML>",

      "150", "FC150_PACK_CURRENT_SENSOR_OOR", "", "0",
      "<HTML><CENTER>A pack current sensor is out-of-range. Typically this indicates the sensor is not properly connected to the BMS.</CENTER></HTML>",

      "151", "FC151_PACK_CURRENT_SENSOR_PARTIAL_OOR", "Sensor", "0",
      "<HTML><CENTER>In the case of a dual-pickup current sensor, one of the two sensor pickups is out-of-range (most likely disconnected from the BMS), but the other is operating in range.</CENTER></HTML>",

      "152", "FC152_PACK_VOLTAGE_SENSOR_OOR", "", "0",
      "<HTML><CENTER>The pack voltage sense input is out-of-range. Typically this occurs if the wiring harness is not connected.</CENTER></HTML>",

      "153", "FC153_CURRENT_SENSOR_MISMATCH", "", "0",
      "<HTML><CENTER>In a dual-sensor configuration, the currents reported by the two current sensors are mismatched.</CENTER></HTML>",

      "154", "FC154_MCU_HW_FAILURE", "MCU_HW_failure ID", "0",
      "<HTML><CENTER>The MCU hardware has failed.<BR></CENTER>Failure Type(0) <I>EEPROM ACK failure</I>, Failure Type(1) <I>EEPROM comm failure</I>, Failure Type(2) <I>Supply comm failure</I>, Failure Type(3) <I>AN1 comm failure</I>, Failure Type(4) <I>AN2 comm failure</I>, Failure Type(5) <I>MCU internal temp sensor failure</I>, Failure Type(6) <I>Current sensor 1 failure</I>, Failure Type(7) <I>Current sensor 2 failure</I></HTML>",

      "155", "FC155_MCU_SUPPLY_VOLTAGE_ABOVE_NORMAL_RANGE", "", "0",
      "<HTML><CENTER>The power supply voltage to the MCU is above the normal operating range.</CENTER></HTML>",

      "156", "FC156_MCU_SUPPLY_VOLTAGE_FAR_ABOVE_NORMAL_RANGE", "", "0",
      "<HTML><CENTER>The power supply voltage to the MCU is far above the normal operating range.</CENTER></HTML>",

      "157", "FC157_MCU_SUPPLY_VOLTAGE_BELOW_NORMAL_RANGE", "", "0",
      "<HTML><CENTER>The power supply voltage to the MCU is below the normal operating range.</CENTER></HTML>",

      "158", "FC158_MCU_SUPPLY_VOLTAGE_FAR_BELOW_NORMAL_RANGE", "", "0",
      "<HTML><CENTER>The power supply voltage to the MCU is far below the normal operating range.</CENTER></HTML>",

      "159", "FC159_TEMPERATURE_SENSOR_OOR", "Zone", "0",
      "<HTML><CENTER>One or more of the battery temperature sense inputs is out of range. Typically this indicates the temperature sensor is not connected to the BMS.</CENTER></HTML>",

      "160", "FC160_CONFIGURATION_ERROR", "Config error ID", "0",
      "<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of configuration problem is occuring:<BR></CENTER>Config Type(0) <I>LMU version mismatch</I>, Config Type(1) <I>Number of cell groups mismatch</I>, Config Type(2) <I>Number of temperature sensors mismatch</I>, Config Type(3) <I>Contactor config mismatch</I>, Config Type(4) <I>Incompatible software version</I>, Config Type(5) <I>Incompatible BMU interface version</I>, Config Type(6) <I>Incompatible APP interface version</I>, Config Type(7) <I>Unconfigured LMU</I>, Config Type(8) <I>Incompatible BMU build ID</I>, Config Type(9) <I>Multi-String Identity</I>, Config Type(10) <I>Number of cell groups per LMU mismatch</I>, Config Type(11) <I>Number of temperature sensors per LMU mismatch</I>, Config Type(12) <I>BMU CAN Address</I></HTML>",

      "161", "FC161_EXTERNAL_ISOLATION_DETECTOR", "", "0",
      "<HTML><CENTER>An input from an external isolation fault sensor indicates there is insufficient resistance between the battery and ground.</CENTER></HTML>",

      "162", "FC162_LMU_HW_FAILURE", "LMU", "0",
      "<HTML><CENTER>One or more slaves have internal failures.</CENTER></HTML>",

   };

   /**
    * Must stay below fault_info. Static fields are initialized in the order they appear in the
    * source, and this initializer runs the constructor, which calls createFaults and reads
    * fault_info.length. If this line came first, fault_info would still be null at that point, the
    * read would throw NullPointerException, and class initialization would fail with
    * ExceptionInInitializerError. getInstance returns whatever this field holds.
    */
   public static EcuDb _SINGLETON = new COMMERCIAL_CP_V3_010();
};
