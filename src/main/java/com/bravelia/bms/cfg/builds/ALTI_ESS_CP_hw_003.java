/*
 * Builds one fixed ECU database description and exposes it as a single shared EcuDb. The
 * description holds the screens and panels, named by class-name strings, a table of fault
 * definitions, a table of data-item definitions, and a handful of integer settings handed straight
 * to the EcuDb constructor. Static initialization drives everything: assigning _SINGLETON runs the
 * private constructor, which calls createEcuDbID, createScreens, createPanels, createFaults and
 * createDataItems in argument order and wraps each array in a list. createFaults reads the static
 * fault_info table, so that table must already be assigned when _SINGLETON is built, and the
 * textual order of the two static fields ensures this.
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
 * Subclass that only supplies data: it adds no instance fields and no behaviour beyond the static
 * factory methods, so any use of these screens, faults and data items happens in EcuDb or its
 * callers.
 */
public class ALTI_ESS_CP_hw_003 extends EcuDb
{
   /**
    * Returns the instance created when the class was initialized; calling this method is itself
    * enough to trigger that initialization, so the first call pays for building every screen,
    * panel, fault and data-item object.
    */
   public static EcuDb getInstance()
   {
      // The field's reference is returned directly, so every caller shares the same EcuDb object.
      return _SINGLETON;
   }


   /**
    * Private so that the static _SINGLETON initializer is the only place an instance is made. Each
    * factory call builds fresh arrays, and Arrays.asList wraps them in fixed-size lists backed by
    * those arrays, so EcuDb receives lists that reject add and remove. The five integer literals
    * and the string are passed through unchanged; 384 equals the element count declared below for
    * NV_SOC_cg, CORE_Temp_cg and LMU_Volt_cg.
    */
   private ALTI_ESS_CP_hw_003()
   {
      // Java evaluates these arguments left to right, so the ID is created first and the faults
      // are built before the data items; none of the factories uses another's result, so that
      // sequence affects no values.
      super(
         createEcuDbID(),
         Arrays.asList( createScreens() ),
         Arrays.asList( createPanels() ),
         Arrays.asList( createFaults() ),
         Arrays.asList( createDataItems() ),
         16,
         384,
         24,
         96,
         1,
         "SuperModule"
      );
   }

   /**
    * Builds a new ID on each call from BuildTypes.ALTI_ESS_CP_hw and the number 3. The constructor
    * and createFaults each call it, so the database and its faults carry separate ID objects made
    * from the same two values.
    */
   public static ID createEcuDbID()
   {
      // createFaults calls this method instead of repeating the literal, so changing the 3 here
      // changes both the database ID and every fault ID together.
      return new ID( BuildTypes.ALTI_ESS_CP_hw, 3 );
   }

   /**
    * Lists seven screens as View objects of SCREEN_TYPE, each naming its class by a fully
    * qualified string and passing null as the third argument. The compiler does not check these
    * strings against real classes, so renaming or moving a screen class means editing the string
    * here by hand. PackMonitorScreen, for example, is named in com.bravelia.bms.ui rather than in
    * com.bravelia.bms.ui.screens like the other six. Arrays.asList in the constructor keeps this
    * array order.
    */
   public static View[] createScreens()
   {
      return    new View[] 
      {
         new View( ViewType.SCREEN_TYPE,
                   "com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen",
                   null ),

         new View( ViewType.SCREEN_TYPE,
                   "com.bravelia.bms.ui.screens.LoggingScreen",
                   null ),

         new View( ViewType.SCREEN_TYPE,
                   "com.bravelia.bms.ui.screens.WiringDiagramScreen",
                   null ),

          new View( ViewType.SCREEN_TYPE,
                   "com.bravelia.bms.ui.screens.FaultInformationScreen",
                   null ),

         new View( ViewType.SCREEN_TYPE,
                   "com.bravelia.bms.ui.screens.CalibrationScreen2",
                   null ),

          new View( ViewType.SCREEN_TYPE,
                   "com.bravelia.bms.ui.PackMonitorScreen",
                   null ),

          new View( ViewType.SCREEN_TYPE,
                   "com.bravelia.bms.ui.screens.CellGroupMonitorScreen",
                   null )
      };
   }

   /**
    * Lists ten panels the same way as createScreens but with PANEL_TYPE. All ten names point into
    * com.bravelia.bms.ui.panels and pass null as the third View argument. As with the screens, a
    * string that names no existing class is not caught at compile time, and entry order carries
    * into the list passed to EcuDb.
    */
   public static View[] createPanels()
   {
      return    new View[]
      {
         new View( ViewType.PANEL_TYPE,
                   "com.bravelia.bms.ui.panels.PowerModuleHMIPanel",
                   null ),

         new View( ViewType.PANEL_TYPE,
                   "com.bravelia.bms.ui.panels.GenericContactorPanel",
                   null ),

         new View( ViewType.PANEL_TYPE,
                   "com.bravelia.bms.ui.panels.AhMeterPanel",
                   null ),

          new View( ViewType.PANEL_TYPE,
                   "com.bravelia.bms.ui.panels.CellVoltagePanel",
                   null ),

         new View( ViewType.PANEL_TYPE,
                   "com.bravelia.bms.ui.panels.TemperaturePanel",
                   null ),

          new View( ViewType.PANEL_TYPE,
                   "com.bravelia.bms.ui.panels.SummaryPanel3",
                   null ),

          new View( ViewType.PANEL_TYPE,
                   "com.bravelia.bms.ui.panels.FanDriveOutputPanel",
                   null ),

          new View( ViewType.PANEL_TYPE,
                   "com.bravelia.bms.ui.panels.FaultsPanel",
                   null ),

          new View( ViewType.PANEL_TYPE,
                   "com.bravelia.bms.ui.panels.BMSStatePanel",
                   null ),

          new View( ViewType.PANEL_TYPE,
                   "com.bravelia.bms.ui.panels.CurrentSensorPanel2",
                   null )

      };
   }

   /**
    * Turns the flat fault_info table into FaultDb objects by reading it in strides of five. Index
    * 5k is the numeric code, 5k+1 the symbolic name, 5k+2 the label for the fault parameter (empty
    * when there is none), 5k+3 a number parsed as float, and 5k+4 the description text. Integer
    * division in the array size drops any incomplete trailing group without error. With the 225
    * strings now in the table this yields 45 faults.
    */
   public static FaultDb[] createFaults() 
   {
      // each fault takes five consecutive entries of fault_info
      FaultDb[] faults = new FaultDb[ fault_info.length / 5 ];

      // One ID is made before the loop and shared: every FaultDb.ID in the array references this
      // same ecuID object, tying each fault code to build type ALTI_ESS_CP_hw version 3.
      ID ecuID = createEcuDbID();

      // Runs 45 times for the current table. For k = 2 it reads indices 10 to 14, giving code 103,
      // name FC103_COMM_TIMEOUT_APP_BUS, an empty parameter label, 0.0f and the description of the
      // application-bus timeout.
      for( int k = 0; k < faults.length; k++ )
	  {
	     // The code string is parsed twice, once into the FaultDb.ID and once as a separate
	     // argument, so both always hold the same integer. A non-numeric code or float field
	     // throws NumberFormatException; if that happens while _SINGLETON is being built, the
	     // class fails to initialize with ExceptionInInitializerError. Index 5k+3 is "0" in every
	     // current row, so each fault gets 0.0f.
	     faults[k] = new FaultDb( new FaultDb.ID( ecuID, Integer.parseInt( fault_info[ (5 * k) + 0] ) ),
				      Integer.parseInt( fault_info[(5 * k) + 0] ),
				      fault_info[(5 * k) + 1],
				      fault_info[(5 * k) + 2],
				      Float.parseFloat( fault_info[(5 * k) + 3] ),
				      fault_info[(5 * k) + 4] );
	  }

	  // Faults come back in table order, which rises by code but has gaps (119, 121, 123 and
	  // others are absent), so an array index is not the code minus 101: code 120 sits at index
	  // 18.
	  return faults;
   }

   /**
    * Declares every data item for this build, identified by the integer in the first argument; the
    * IDs run 1 through 89 without gaps. Two DataItemDb constructors appear. INTEGER and
    * INTEGER_ARRAY items use six arguments: ID, name, element count, embedded type, physical type
    * and unit string. FLOAT and FLOAT_ARRAY items use eight, inserting a float resolution and an
    * int count of decimal places before the unit.
    */
   public static DataItemDb[] createDataItems()
   {
      // Every float resolution here is a power of two, including those written without a note.
      // 1.22070313e-4F on items 25 to 28 and 88 is 2^(-13), the same value item 45 labels as one
      // LSB in volts, and 6.1035156e-5F is 2^(-14). Read as volts per LSB, a raw INT16 count of
      // 29491 at 2^(-13) is 29491 / 8192 = 3.59997, shown as 3.600 with the three decimal places
      // those items request.
      DataItemDb[] dataItems = new DataItemDb[]
      {

         new DataItemDb ( 1,
                "C_Service_Tool_AppDb_ID",
                1,
                EmbeddedDataType.UINT16,
                PhysicalDataType.INTEGER,
                "" ),

         new DataItemDb ( 2,
                "C_Service_Tool_EcuDb_ID",
                1,
                EmbeddedDataType.UINT16,
                PhysicalDataType.INTEGER,
                "" ),

         new DataItemDb ( 3,
                "C_Service_Tool_FlashDb_ID",
                1,
                EmbeddedDataType.UINT16,
                PhysicalDataType.INTEGER,
                "" ),

         new DataItemDb ( 4,
                "C_Service_Tool_BuildTypeDb_ID",
                1,
                EmbeddedDataType.UINT16,
                PhysicalDataType.INTEGER,
                "" ),

         new DataItemDb ( 5,
                "Fire_Suppression_Alarm_State",
                1,
                EmbeddedDataType.UINT8,
                PhysicalDataType.INTEGER,
                "n/a" ),

         new DataItemDb ( 6,
                "Fire_Suppression_Supervisory_State",
                1,
                EmbeddedDataType.UINT8,
                PhysicalDataType.INTEGER,
                "n/a" ),

         new DataItemDb ( 7,
                "Fire_Suppression_Trouble_State",
                1,
                EmbeddedDataType.UINT8,
                PhysicalDataType.INTEGER,
                "n/a" ),

         new DataItemDb ( 8,
                "Intrusion_Detection_Door_1_State",
                1,
                EmbeddedDataType.UINT8,
                PhysicalDataType.INTEGER,
                "n/a" ),

         new DataItemDb ( 9,
                "Allowed_Op_Mode_PM_HMI",
                1,
                EmbeddedDataType.UINT8,
                PhysicalDataType.INTEGER,
                "n/a" ),

         new DataItemDb ( 10,
                "BMS_P_Charge_Limit_Mgmt",
                1,
                EmbeddedDataType.INT16,
                PhysicalDataType.FLOAT,
                0.0078125F, // 2^(-7)
                0,
                "kW" ),

         new DataItemDb ( 11,
                "UPS_Low_Battery_State",
                1,
                EmbeddedDataType.UINT8,
                PhysicalDataType.INTEGER,
                "n/a" ),

         new DataItemDb ( 12,
                "UPS_On_Battery_State",
                1,
                EmbeddedDataType.UINT8,
                PhysicalDataType.INTEGER,
                "n/a" ),

         new DataItemDb ( 13,
                "APP_External_Contactor_State",
                1,
                EmbeddedDataType.UINT8,
                PhysicalDataType.INTEGER,
                "n/a" ),

         new DataItemDb ( 14,
                "LMU_Configuration",
                192 	/* vector of uint8 */,
                EmbeddedDataType.UINT8,
                PhysicalDataType.INTEGER_ARRAY,
                "n/a" ),

		 new DataItemDb ( 15,
                "SVC_Tool_Notify_LMU_Config_Changed",
                1,
                EmbeddedDataType.UINT8,
                PhysicalDataType.INTEGER,
                "n/a" ),

		 new DataItemDb ( 16,
                "Amp_Hours_Charging",
                1	/* scalar uint32 */,
                EmbeddedDataType.UINT32,
                PhysicalDataType.FLOAT,
                0.125F, // resolution: 2^(-3) Amp-Hr
                1, // decimal places
                "Ah" ),

		 new DataItemDb ( 17,
                "Amp_Hours_Discharging",
                1	/* scalar uint32 */ ,
                EmbeddedDataType.UINT32,
                PhysicalDataType.FLOAT,
                0.125F, // resolution: 2^(-3) Amp-Hr
                1, // decimal places
                "Ah" ),

		 new DataItemDb( 18,
		             "Lifetime_Amp_Hours_Charging",
					 1,
					 EmbeddedDataType.UINT32,
					 PhysicalDataType.FLOAT,
					 0.125F, // resolution: 2^(-3) Amp-Hr
					 1, // decimal places
					 "Ah" ),

		 new DataItemDb( 19,
		             "Lifetime_Amp_Hours_Discharging",
					 1,
					 EmbeddedDataType.UINT32, 
					 PhysicalDataType.FLOAT,
					 0.125F, // resolution: 2^(-3) Amp-Hr
					 1, // decimal places
					 "Ah" ),
		 new DataItemDb( 20,
		             "User_command_reset_Ah_meter",
					  1,
					  EmbeddedDataType.UINT8,
					  PhysicalDataType.INTEGER,
					  "n/a" ),

		 new DataItemDb( 21,
		             "C_cg_Temperature_Extreme_LL",
					 1,
					 EmbeddedDataType.INT16,
					 PhysicalDataType.FLOAT,
					 0.015625F, // 2^(-6)
					 1,
					 "deg C" ),

		 new DataItemDb( 22,
		             "C_cg_Temperature_Extreme_UL",
					 1,
					 EmbeddedDataType.INT16,
					 PhysicalDataType.FLOAT,
					 0.015625F, // 2^(-6)
					 1,
					 "deg C" ),

		 new DataItemDb( 23,
		             "C_cg_Temperature_Normal_LL",
					 1,
					 EmbeddedDataType.INT16,
					 PhysicalDataType.FLOAT,
					 0.015625F, // 2^(-6)
					 1,
					 "deg C" ),

		 new DataItemDb( 24,
		             "C_cg_Temperature_Normal_UL",
					 1,
					 EmbeddedDataType.INT16,
					 PhysicalDataType.FLOAT,
					 0.015625F, // 2^(-6)
					 1,
					 "deg C" ),

		 new DataItemDb( 25,
		             "C_cg_Voltage_Extreme_LL",
					 1,
					 EmbeddedDataType.INT16,
					 PhysicalDataType.FLOAT,
					 1.22070313e-4F,
					 3,
					 "volts"),

		 new DataItemDb( 26,
		             "C_cg_Voltage_Extreme_UL",
					 1,
					 EmbeddedDataType.INT16,
					 PhysicalDataType.FLOAT,
					 1.22070313e-4F,
					 3,
					 "volts"),

		 new DataItemDb( 27,
		             "C_cg_Voltage_Normal_LL",
					 1,
					 EmbeddedDataType.INT16,
					 PhysicalDataType.FLOAT,
					 1.22070313e-4F,
					 3, // decimal places 
					 "volts" ),
					 
		new DataItemDb( 28,
		             "C_cg_Voltage_Normal_UL",
					 1,
					 EmbeddedDataType.INT16,
					 PhysicalDataType.FLOAT,
					 1.22070313e-4F,
					 3,
					 "volts" ),


		 new DataItemDb( 29,
		             "NV_SOC_cg",
					 384,
					 EmbeddedDataType.INT16,
			         PhysicalDataType.FLOAT_ARRAY,
					 6.1035156e-5F, //2^-14,
					 2, // decimal places
					 "ratio" ),

		new DataItemDb( 30,
		             "CELL0_R0",
					 1,
					 EmbeddedDataType.INT32,
					 PhysicalDataType.FLOAT,
					 9.53674316e-7F, // 2^(-20)
					 10,
					 "n/a" ),


		new DataItemDb( 31,
		             "CELL0_V_R0",
					 1,
					 EmbeddedDataType.INT32,
					 PhysicalDataType.FLOAT,
					 0.00012207031F, // 2^(-13)
					 10,
					 "n/a" ),

		new DataItemDb( 32,
		             "CELL0_V_R0_gain",
					 1,
					 EmbeddedDataType.INT32,
					 PhysicalDataType.FLOAT,
					 6.1035156e-5F, // 2^(-14)
					 10,
					 "n/a"  ),
					 
		new DataItemDb( 33,
		             "CELL0_V_Tau",
					 1,
					 EmbeddedDataType.INT32,
					 PhysicalDataType.FLOAT,
					 0.00012207031F, // 2^(-13) 
					 10,
					 "n/a"  ),

		 
		
		new DataItemDb( 34,
		             "CELL0_Vc_err",
					 1,
					 EmbeddedDataType.INT32,
					 PhysicalDataType.FLOAT,
					 0.00012207031F, // 2^(-13) 
					 10,
					 "n/a"  ),

		new DataItemDb( 35,
		             "CELL0_ddv",
					 1,
					 EmbeddedDataType.INT32,
					 PhysicalDataType.FLOAT,
					 9.53674316e-7F, // 2^(-20)
					 10,
					 "n/a"  ),

		
		new DataItemDb( 36,
		             "LOG_Min_Charge",
					 1,
					 EmbeddedDataType.INT32,
					 PhysicalDataType.FLOAT,
					 0.0625F, // 2^(-4)
					 10,
					 "n/a"  ),


					 
		new DataItemDb( 37,
		             "LOG_Min_Discharge",
					 1,
					 EmbeddedDataType.INT32,
					 PhysicalDataType.FLOAT,
					 0.0625F, // 2^(-4)
					 10,
					 "n/a"  ),


		new DataItemDb( 38,
		             "LOG_Cap_Target",
					 1,
					 EmbeddedDataType.INT32,
					 PhysicalDataType.FLOAT,
					 0.0625F, // 2^(-4)
					 10,
					 "n/a" ),

		new DataItemDb( 39,
		              "LOG_Capacity_CG",
					  1,
					  EmbeddedDataType.INT32,
					  PhysicalDataType.FLOAT,
					  0.0625F, // 2^(-4)
					  10,
					  "n/a"  ),               

		new DataItemDb( 40,
		             "APP_Commanded_Charge_Current_Limit",
					 1,
					 EmbeddedDataType.INT16,
					 PhysicalDataType.FLOAT,
					 0.125F, // 2^(-3)
					 0,
					 "Amps"  ),

		new DataItemDb( 41,
		             "APP_Commanded_Discharge_Current_Limit",
					 1,
					 EmbeddedDataType.INT16,
					 PhysicalDataType.FLOAT,
					 0.125F, // 2^(-3)
					 0,
					 "Amps"  ),

		new DataItemDb( 42,
		             "CORE_Temp_cg",
					 384,
					 EmbeddedDataType.INT16,
			         PhysicalDataType.FLOAT_ARRAY,
					 0.015625F, // 2^(-6)
					 1,
					 "dec C" ),

		new DataItemDb( 43,
		             "CORE_Tmax",
					 1,
					 EmbeddedDataType.INT16,
					 PhysicalDataType.FLOAT,
					 0.015625F, // 2^(-6)
					 1,
					 "deg C" ),

		new DataItemDb( 44,
		             "CORE_Tmin",
					 1,
					 EmbeddedDataType.INT16,
					 PhysicalDataType.FLOAT,
					 0.015625F, // 2^(-6)
					 1,
					 "deg C" ),

		new DataItemDb( 45,
		             "CORE_Vmax",
					 1,
					 EmbeddedDataType.INT16,
					 PhysicalDataType.FLOAT,
					 1.22070313e-4F, // 1 LSB = 2^(-13) volts
					 3, // decimal places 
					 "volts" ),
					 
		new DataItemDb( 46,
		             "CORE_Vmin",
					 1,
					 EmbeddedDataType.INT16,
					 PhysicalDataType.FLOAT,
					 1.22070313e-4F, // 1 LSB = 2^(-13) volts
					 3, // decimal places 
					 "volts" ),

					 
		new DataItemDb( 47,
		             "CORE_pack_Capacity",
					 1,
					 EmbeddedDataType.INT16,
					 PhysicalDataType.FLOAT,
					 0.0625F, 
					 1,
					 "Amp-hours" ),

		
		new DataItemDb( 48,
		             "CORE_pack_SOC",
					 1,
					 EmbeddedDataType.INT16,
					 PhysicalDataType.FLOAT,
					  6.1035156e-5F, // 2^-14,
					  1, // decimal places
					  "ratio" ),
					  
		new DataItemDb( 49,
		             "CORE_pack_SOC_pct",
					 1,
					 EmbeddedDataType.UINT16,
					 PhysicalDataType.FLOAT,
					 0.00390625F,  // 2^-8
					 1,
					 "%"),

		new DataItemDb( 50,
		             "CORE_pack_curr_avg",
					 1,
					 EmbeddedDataType.INT16S,
					 PhysicalDataType.FLOAT,
					 0.125F, // 2^(-3)
					 1,
					 "amps"  ),

		 new DataItemDb( 51,
		             "CORE_pack_volt",
					 1,
					 EmbeddedDataType.INT16S,
					 PhysicalDataType.FLOAT,
					 0.0625F, // 2^(-4)
					 1,
					 "volts"  ),
		
		 new DataItemDb( 52,
		             "Tmax_ID",
					 1,
					 EmbeddedDataType.UINT8,
					 PhysicalDataType.INTEGER,
					 "n/a"  ),

		 new DataItemDb( 53,
		             "Tmin_ID",
					 1,
					 EmbeddedDataType.UINT8,
					 PhysicalDataType.INTEGER,
					 "n/a"  ),

		 new DataItemDb( 54,
		             "Vmax_ID",
					 1,
					 EmbeddedDataType.UINT16,
					 PhysicalDataType.INTEGER,
					 "n/a"  ),

		 new DataItemDb( 55,
		             "Vmin_ID",
					 1,
					 EmbeddedDataType.UINT16,
					 PhysicalDataType.INTEGER,
					 "n/a"  ),

		 new DataItemDb( 56,
		             "C_Number_of_Cell_Groups",
					 1,
					 EmbeddedDataType.UINT16,
					 PhysicalDataType.INTEGER,
					 "n/a" ),

		 new DataItemDb( 57,
		             "C_Number_of_Temp_Sensors",
					 1,
					 EmbeddedDataType.UINT16,
					 PhysicalDataType.INTEGER,
					 "n/a" ),

		 new DataItemDb( 58,
		             "BMS_Main_Contactor_State",
					  1,
					  EmbeddedDataType.UINT8,
					  PhysicalDataType.INTEGER,
					  "n/a" ),

		 new DataItemDb( 59,
		             "BMS_Main_Neg_Contactor_State",
					  1,
					  EmbeddedDataType.UINT8,
					  PhysicalDataType.INTEGER,
					  "n/a" ),

		 new DataItemDb( 60,
		             "BMS_PC_Contactor_State",
					  1,
					  EmbeddedDataType.UINT8,
					  PhysicalDataType.INTEGER,
					  "n/a" ),

		 new DataItemDb( 61,
		             "C_Contactor_Control",
					 1,
					 EmbeddedDataType.UINT8,
					 PhysicalDataType.INTEGER,
					 "n/a" ),
					 
				 
		new DataItemDb( 62,
		             "C_Fan1_Off_Temp",
					 1,
					 EmbeddedDataType.INT16,
					 PhysicalDataType.FLOAT,
					 0.015625F, // 2^(-6)
					 1,
					 "deg C" ),

		new DataItemDb( 63,
		             "C_Fan1_On_Temp",
					 1,
					 EmbeddedDataType.INT16,
					 PhysicalDataType.FLOAT,
					 0.015625F, // 2^(-6)
					 1,
					 "deg C" ),
					 
		new DataItemDb( 64,
		             "C_Fan2_Off_Temp",
					 1,
					 EmbeddedDataType.INT16,
					 PhysicalDataType.FLOAT,
					 0.015625F, // 2^(-6)
					 1,
					 "deg C" ),

		new DataItemDb( 65,
		             "C_Fan2_On_Temp",
					 1,
					 EmbeddedDataType.INT16,
					 PhysicalDataType.FLOAT,
					 0.015625F, // 2^(-6)
					 1,
					 "deg C" ),			

		new DataItemDb( 66,
		             "Fan_1_RealWorld_Output",
					 1,
					 EmbeddedDataType.UINT8,
					 PhysicalDataType.INTEGER,
					 "n/a"  ),

        new DataItemDb( 67,
		             "Fan_2_RealWorld_Output",
					 1,
					 EmbeddedDataType.UINT8,
					 PhysicalDataType.INTEGER,
					 "n/a"  ),

		new DataItemDb( 68,
		             "User_Fan_1_override",
					 1,
					 EmbeddedDataType.INT8,
					 PhysicalDataType.INTEGER,
					 "n/a"  ),

        new DataItemDb( 69,
		             "User_Fan_2_override",
					 1,
					 EmbeddedDataType.INT8,
					 PhysicalDataType.INTEGER,
					 "n/a"  ),

		new DataItemDb( 70,
		             "Isolation_Detector_State",
					 1,
					 EmbeddedDataType.UINT8,
					 PhysicalDataType.INTEGER,
					 "n/a"  ),

		new DataItemDb( 71,
		             "Svc_Tool_Save_Nonvolatiles",
					 1,
					 EmbeddedDataType.UINT8,
					 PhysicalDataType.INTEGER,
					 "n/a"  ),

		new DataItemDb( 72,
		             "User_command_reset_faults",
					 1,
					 EmbeddedDataType.UINT8,
					 PhysicalDataType.INTEGER,
					 "n/a" ), // Fault diagnostic

		new DataItemDb( 73, "fault_counter",          45, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a" ),  // Fault diagnostic fault_counter[45] 
		new DataItemDb( 74, "fault_parameter",        45, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a" ),  // Fault diagnostic fault_parameter[45]
		new DataItemDb( 75, "fault_state",            45, EmbeddedDataType.UINT8,  PhysicalDataType.INTEGER_ARRAY, "n/a" ),  // Fault diagnostic fault_state[45]
		
		new DataItemDb( 76, "fault_timer",            45, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER_ARRAY, "n/a" ),  // Fault diagnostic fault_timer[45] 

		new DataItemDb( 77, 
		             "Fault_Accommodation",
					 1,
					 EmbeddedDataType.UINT8,
					 PhysicalDataType.INTEGER,
					 "null" ),

		new DataItemDb( 78,
		             "C_Current_Sensor_Config",
					 1,
					 EmbeddedDataType.UINT8,
					 PhysicalDataType.INTEGER,
					 "n/a" ),

		new DataItemDb( 79,
		             "C_Current_Sensor_Field_Calibratable",
					 1,
					 EmbeddedDataType.UINT8,
					 PhysicalDataType.INTEGER,
					 "n/a" ),

		new DataItemDb( 80,
		             "Current_Slope_01",
					 1,
					 EmbeddedDataType.INT32,
					 PhysicalDataType.FLOAT,
					 3.0517578e-5F, // 2^(-15)
					 7,
					 "amps/count"),

		new DataItemDb( 81,
		             "Current_Slope_02",
					 1,
					 EmbeddedDataType.INT32,
					 PhysicalDataType.FLOAT,
					 3.0517578e-5F, // 2^(-15)
					 7,
					 "amps/count" ),

		new DataItemDb( 82,
		             "MCU_Current_Sensor_ADC_Counts_01",
					 1,
					 EmbeddedDataType.INT16,
					 PhysicalDataType.INTEGER,
					 "counts" ),

		new DataItemDb( 83,
		             "MCU_Current_Sensor_ADC_Counts_02",
					 1,
					 EmbeddedDataType.INT16,
					 PhysicalDataType.INTEGER,
					 "counts" ),

		new DataItemDb( 84,
		              "User_Current_Sensor_override",
					  1,
					  EmbeddedDataType.UINT8,
					  PhysicalDataType.INTEGER,
					  "n/a" ),


		new DataItemDb( 85,
		             "BMU_Power_RealWorld_Output",
					  1,
					  EmbeddedDataType.UINT8,
					  PhysicalDataType.INTEGER,
					  "n/a" ),


		new DataItemDb( 86,
		             "BMU_Power_override",
					  1,
					  EmbeddedDataType.INT8,
					  PhysicalDataType.INTEGER,
					  "n/a" ),

		new DataItemDb( 87,
		             "HVU_state",
					  1,
					  EmbeddedDataType.UINT8,
					  PhysicalDataType.INTEGER,
					  "n/a" ),


		new DataItemDb( 88,
		              "LMU_Volt_cg",
					  384,
					  EmbeddedDataType.INT16,
			          PhysicalDataType.FLOAT_ARRAY,
					  1.22070313e-4F,
					  3, // decimal places 
					  "volts" ),


		new DataItemDb( 89,
		             "MCU_High_Isolated_Voltage_02",
					 1,
					 EmbeddedDataType.INT16S,
					 PhysicalDataType.FLOAT,
					 0.0625F, // 2^(-4)
					 1,
					 "volts"  )


      };

      // Most items are scalars with an element count of 1. The arrays are LMU_Configuration with
      // 192 UINT8 elements; NV_SOC_cg, CORE_Temp_cg and LMU_Volt_cg with 384 INT16 elements each;
      // and fault_counter, fault_parameter, fault_state and fault_timer with 45 each. That 45
      // matches the number of faults createFaults builds, so adding or removing a fault row leaves
      // those four counts out of step. Ranges follow from type and resolution: an INT16 at 2^(-6)
      // spans -512.0 to about 511.98 deg C, and a UINT32 at 0.125 tops out near 536.9 million Ah.
      return dataItems;
   }

   
   private static final String[] fault_info =
   {
		"101", "FC101_EXTERNAL_ESTOP_FAULT", "", "0", "<HTML><CENTER>The application has requested an emergency-stop.</CENTER></HTML>",
		"102", "FC102_COMM_TIMEOUT_BAT_BUS", "", "0", "<HTML><CENTER>Communication is lost on the Battery internal communication bus. The internal communication bus is CAN in most cases, but is RS-485 in some product configurations.</CENTER></HTML>", 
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
		"116", "FC116_CHARGE_CURRENT_ABOVE_CMD_LIMIT", "Pack current", "0", "<HTML><CENTER>The charge current is above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>", 
		"117", "FC117_CHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT", "Pack current", "0", "<HTML><CENTER>The charge current is far above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
		"118", "FC118_FIRE_SUPPRESSION_WARNING", "Fire Suppression Code", "0", "<HTML><CENTER>The Fire Suppression System reports conditions indicating a warning.</CENTER></HTML>", 
		"120", "FC120_DOOR_AJAR", "", "0", "<HTML><CENTER>At least one of the battery container doors is open.</CENTER></HTML>",
		"122", "FC122_DISCONNECT_TOO_SLOW", "", "0", "<HTML></CENTER>The BMS attempted a normal disconnect sequence, but current didn't go to zero as fast as required.</CENTER</HTML>",
		"125", "FC125_UPS_LOW_BATTERY", "", "0", "<HTML><CENTER>The UPS which powers the BMS electronics is reporting a low battery.</CENTER></HTML>", 
		"126", "FC126_UPS_ON_BATTERY", "", "0", "<HTML><CENTER>The UPS is operating on battery power.", 
		"127", "FC127_FIRE_SUPPRESSION_DISCONNECT", "Fire Suppression Code", "0", "<HTML><CENTER>The Fire Suppression System reports conditions indicating the battery should be disconnected from the load.</CENTER></HTML>",  
		"128", "FC128_CURRENT_SENSOR_LARGE_OFFSET", "Sensor", "0", "<HTML> <CENTER>The current sensor has a offset that is larger than normal range.</CENTER></HTML>",
		"129", "FC129_APP_NOT_RESPONDING", "Response error ID", "0", "<HTML><CENTER>The application control unit is not responding to a request from the BMS. The fault parameter indicates which kind of response problem is occuring:<BR></CENTER>Response Type(1) <I>Application did not go offline</I></HTML>", 
		"133", "FC133_DISCHARGE_CURRENT_ABOVE_CMD_LIMIT", "Pack current", "0", "<HTML><CENTER>The discharge current is above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
		"134", "FC134_DISCHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT", "Pack current", "0", "<HTML><CENTER>The charge current is far above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>", 
		"137", "FC137_MCU_TEMP_BELOW_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is below the normal operating range.</CENTER></HTML>",
		"138", "FC138_MCU_TEMP_FAR_BELOW_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is far below the normal operating range.</CENTER></HTML>", 
		"139", "FC139_MCU_TEMP_ABOVE_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is above the normal operating range.</CENTER></HTML>",
		"140", "FC140_MCU_TEMP_FAR_ABOVE_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is far above the normal operating range.</CENTER></HTML>", 
		"142", "FC142_LMU_HW_OVERTEMP", "LMU ID", "0", "<HTML><CENTER>The internal temperature of one or more of the LMUs is above the normal operating range.</CENTER></HTML>",
		"143", "FC143_PACK_OUT_OF_BALANCE", "Low Cell group ID", "0", "The state-of-charge difference between the most charged and least charged cell-groups is too high.", 
		"150", "FC150_PACK_CURRENT_SENSOR_OOR", "", "0", "<HTML><CENTER>A pack current sensor is out-of-range. Typically this indicates the sensor is not properly connected to the BMS.</CENTER></HTML>",
		"151", "FC151_PACK_CURRENT_SENSOR_PARTIAL_OOR", "Sensor", "0", "<HTML><CENTER>In the case of a dual-pickup current sensor, one of the two sensor pickups is out-of-range (most likely disconnected from the BMS), but the other is operating in range.</CENTER></HTML>", 
		"152", "FC152_PACK_VOLTAGE_SENSOR_OOR", "", "0", "<HTML><CENTER>The pack voltage sense input is out-of-range. Typically this occurs if the wiring harness is not connected.</CENTER></HTML>",
		"154", "FC154_MCU_HW_FAILURE", "MCU_HW_failure ID", "0", "<HTML><CENTER>The MCU hardware has failed.<BR></CENTER>Failure Type(0) <I>EEPROM ACK failure</I>, Failure Type(1) <I>EEPROM comm failure</I>, Failure Type(2) <I>Supply comm failure</I>, Failure Type(3) <I>AN1 comm failure</I>, Failure Type(4) <I>AN2 comm failure</I>, Failure Type(5) <I>MCU internal temp sensor failure</I>, Failure Type(6) <I>Current sensor 1 failure</I>, Failure Type(7) <I>Current sensor 2 failure</I></HTML>",
		"155", "FC155_MCU_SUPPLY_VOLTAGE_ABOVE_NORMAL_RANGE", "", "0", "<HTML><CENTER>The power supply voltage to the MCU is above the normal operating range.</CENTER></HTML>", 
		"156", "FC156_MCU_SUPPLY_VOLTAGE_FAR_ABOVE_NORMAL_RANGE", "", "0", "<HTML><CENTER>The power supply voltage to the MCU is far above the normal operating range.</CENTER></HTML>",
		"157", "FC157_MCU_SUPPLY_VOLTAGE_BELOW_NORMAL_RANGE", "", "0", "<HTML><CENTER>The power supply voltage to the MCU is below the normal operating range.</CENTER></HTML>", 
		"158", "FC158_MCU_SUPPLY_VOLTAGE_FAR_BELOW_NORMAL_RANGE", "", "0", "<HTML><CENTER>The power supply voltage to the MCU is far below the normal operating range.</CENTER></HTML>",
		"159", "FC159_TEMPERATURE_SENSOR_OOR", "Zone", "0", "<HTML><CENTER>One or more of the battery temperature sense inputs is out of range. Typically this indicates the temperature sensor is not connected to the BMS.</CENTER></HTML>", 
		"160", "FC160_CONFIGURATION_ERROR", "Config error ID", "0", "<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of configuration problem is occuring:<BR></CENTER>Config Type(0) <I>LMU version mismatch</I>, Config Type(1) <I>Number of cell groups mismatch</I>, Config Type(2) <I>Number of temperature sensors mismatch</I>, Config Type(3) <I>Contactor config mismatch</I>, Config Type(4) <I>Incompatible software version</I>, Config Type(5) <I>Incompatible BMU interface version</I>, Config Type(6) <I>Incompatible APP interface version</I>, Config Type(7) <I>Unconfigured LMU</I>, Config Type(8) <I>Incompatible BMU build ID</I></HTML>",
		"161", "FC161_EXTERNAL_ISOLATION_DETECTOR", "", "0", "<HTML><CENTER>An input from an external isolation fault sensor indicates there is insufficient resistance between the battery and ground.", 
		"162", "FC162_LMU_HW_FAILURE", "LMU", "0", "<HTML> <CENTER>One or more slaves have internal failures.</CENTER></HTML>"
   };
 

   /**
    * Static initializers run in textual order, so this assignment runs after fault_info is set.
    * Moving it above fault_info would make fault_info.length in createFaults throw
    * NullPointerException during class initialization. This is also the only call of the private
    * constructor.
    */
   public static EcuDb _SINGLETON = new ALTI_ESS_CP_hw_003();

}
