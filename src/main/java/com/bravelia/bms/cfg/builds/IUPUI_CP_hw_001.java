/*
 * Describes one battery-management controller build to the service tool as a single EcuDb
 * instance, made up of its screens, panels, fault definitions and data items. Class initialization
 * first assigns the fault_info table and then builds _SINGLETON. Its private constructor calls the
 * static create methods and hands their arrays, wrapped as lists, to the EcuDb constructor
 * together with fixed numbers and a name. createFaults reads the flat fault_info table five
 * strings at a time and turns each group into a FaultDb keyed by this build's ID. createDataItems
 * lists 117 DataItemDb entries, numbered 1 to 117 in order, and getInstance returns the one shared
 * instance.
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
 * Keeps no instance fields of its own; every fact about the build is fixed at construction and
 * passed to EcuDb. The static create methods can also be called without the instance, and each
 * call returns fresh copies of the same arrays.
 */
public class IUPUI_CP_hw_001 extends EcuDb {

	/**
	 * Returns the instance built during class initialization, so every call returns the same
	 * object. The first use of the class, such as this call, is what builds every screen, panel,
	 * fault and data item, so any parse error in the tables shows up at that point.
	 */
	public static EcuDb getInstance(){
		// Reads the static field directly; nothing is created lazily here.
		return _SINGLETON;
	}
	
	/**
	 * Private, so _SINGLETON is the only instance this class creates. It runs during static
	 * initialization, after fault_info has already been assigned, and createFaults depends on
	 * that.
	 */
	private IUPUI_CP_hw_001() {
		// The create methods run as argument expressions, left to right, before EcuDb's
		// constructor runs. Arrays.asList returns fixed-size lists, so add or remove calls on them
		// throw UnsupportedOperationException. Among the numbers, 384 equals the length given to
		// L_cg_vector, NV_SOC_cg and LMU_Volt_cg, and 96 equals the length of LMU_Temp_meas; the
		// role of each argument is set by EcuDb's constructor.
		super(createEcuDbID(), 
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
	 * Builds a new ID object on every call. The constructor and createFaults each call it, so the
	 * ID passed to EcuDb and the one inside each FaultDb.ID are built from the same two values but
	 * are separate objects.
	 */
	public static EcuDb.ID createEcuDbID(){
		// The build type constant and the number 1 together identify this build.
		return new EcuDb.ID(BuildTypes.IUPUI_CP_hw, 1);
	}
	
	/**
	 * Lists eleven screens by fully qualified class name, with null as the third View argument for
	 * each. Because the names are plain strings, the compiler cannot catch a misspelled or moved
	 * class. The array order is kept in the list passed to EcuDb.
	 */
	public static View[] createScreens(){
		// A new array is made on each call, so writing into one result does not affect any other
		// call's result.
		return new View[]{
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
		};		
	}
	
	/**
	 * Uses the same pattern as createScreens, here with nine PANEL_TYPE views named by class-name
	 * strings and a null third argument.
	 */
	public static View[] createPanels(){
		// The comma after the last element is legal in a Java array initializer and adds no
		// element, so this array holds nine views.
		return new View[]{
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.GenericContactorPanel2", null),		
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel", null),		
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null),		
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null),		
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel5", null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel2", null),		
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AppCmdOverridePanel", null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null),
		};	
	}
	           
	/**
	 * Converts fault_info into FaultDb objects in table order. Each record is five strings: the
	 * fault code, the fault name, a label for the fault parameter (empty when the fault has none),
	 * a number parsed as float, and an HTML description. The 205 strings now in the table yield 41
	 * faults.
	 */
	public static FaultDb[] createFaults(){
		// Integer division sizes the array. A trailing group of fewer than five strings would be
		// dropped without any error; for example, 207 strings would still give 41 faults.
		FaultDb[] faults = new FaultDb[(fault_info.length/5)];
		// Built once, outside the loop, so every FaultDb.ID in the result shares this one ID
		// object.
		EcuDb.ID ecuID = createEcuDbID();
		// Walks record by record. Reading past the last full record cannot happen because
		// faults.length already discards any remainder.
		for(int k = 0; k < faults.length; k++){
			// j is the index of record k's first string. For k = 2, j = 10, so entries 10 to 14
			// give code 104, name FC104_LMU_NOT_REPORTING, label "LMU ID", the value 0.0 and its
			// description.
			int j = 5*k;
			// The code string is parsed twice, once for the FaultDb.ID and once as a separate
			// argument, so both always hold the same number. If a code or the fourth field is not
			// numeric, parseInt or parseFloat throws NumberFormatException. Because this runs
			// during static initialization, the error surfaces as ExceptionInInitializerError on
			// first use, and later uses of the class then fail with NoClassDefFoundError.
			faults[k] = new FaultDb(new FaultDb.ID(ecuID,Integer.parseInt(fault_info[0+j]))
									,Integer.parseInt(fault_info[0+j])
									,fault_info[1+j]
									,fault_info[2+j]
									,Float.parseFloat(fault_info[3+j])
									,fault_info[4+j]);                                    
			}
		// Codes are not checked for duplicates or order here. The table lists them in ascending
		// order, from 101 to 162, and each appears once.
		return faults;                      
		}
	
	/**
	 * Builds the data-item table using three argument shapes. Integer items take a count, embedded
	 * type, physical type, unit string and two flags. Float items add a conversion factor and a
	 * digit count after the physical type. Array items 32, 33, 113 and 114 insert, after the
	 * count, the name of another item in this list: C_Number_of_Cell_Groups (65) or
	 * C_Number_of_Temp_Sensors (66). Because those references are plain strings, renaming items 65
	 * or 66 compiles without error. The sync flag is true only for items 19, 20, 30, 31, 32, 46,
	 * 47, 105 and 106.
	 */
	public static DataItemDb[] createDataItems(){  
		 //         ID     Name                                           Num     Data-Type                Application-Type       	               unit-convrsn	unit-digits	Phys-unit		sync?			sharedRAM?

			DataItemDb[] dataItems = new DataItemDb[]{
				new DataItemDb(   1, 	"C_Service_Tool_AppDb_ID",		            1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER				,           			"n/a",		false,			false),
				new DataItemDb(   2, 	"C_Service_Tool_EcuDb_ID",			        1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER         			,          			"n/a",		false,           	false),
				new DataItemDb(   3, 	"C_Service_Tool_FlashDb_ID",      			1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER         			,          			"n/a",		false,		    false),
				new DataItemDb(   4, 	"C_Service_Tool_BuildTypeDb_ID",		    1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER         			,          			"n/a",		false,    		false),
				new DataItemDb(   5, 	"C_Multi_String_Identity_Mask", 		    1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER         			,          			"n/a",		false,	    	false),
				new DataItemDb(   6, 	"C_Num_Strings", 			    			1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER         			,          			"n/a",		false,		    false),
				new DataItemDb(   7, 	"User_command_clear_BMU_address", 			1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER         			,          			"n/a",		false,		    false),
				
				new DataItemDb(  8, 	"APP_External_Contactor_State",          	1, EmbeddedDataType.UINT8, 	PhysicalDataType.INTEGER         			,          "n/a"				,		false,    		false),	
            new DataItemDb(   9, 	"Bios_Version",					    1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER         			,          			"n/a",		false,    		false),
            new DataItemDb(  10, 	"LMU_Configuration",					    192, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY      			,          			"n/a",		false,    		false),
            new DataItemDb(  11, 	"MCU_Boot_Loader_Version",					1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER      			,          			"n/a",		false,    		false),		
            new DataItemDb(  12, 	"MCU_Discrete_Input_State_Bit_Map",         1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER         			,          			"n/a",		false,    		false),            
            new DataItemDb(  13, 	"MCU_Hardware_Part_Number",              1, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER         			,          			"n/a",		false,    		false),
            new DataItemDb(  14, 	"MCU_Hardware_Version",              1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER     	     			,          			"n/a",		false,	    	false),
            new DataItemDb(  15, 	"MCU_Production_Date",             3, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY	     		,          			"n/a",		false,    		false),
            new DataItemDb(  16, 	"MCU_Serial_Number",             5, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY	     		,          			"n/a",		false,	    	false),
            new DataItemDb(  17, 	"SVC_Tool_Enter_Boot",          				1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER         			,          			"n/a",		false,    		false),          
            new DataItemDb(  18, 	"SVC_Tool_Notify_LMU_Config_Changed",   		1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER         			,          			"n/a",		false,    		false),            

			new DataItemDb(  19, 	"Lifetime_Amp_Hours_Charging",					1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT				, (float)(1.0/ 8.0)      ,  1		    ,                "Ah",		true,    		false),
			new DataItemDb(  20, 	"Lifetime_Amp_Hours_Discharging",				1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT				, (float)(1.0/ 8.0)      ,  1		    ,                "Ah",		true,    		false),                        
			new DataItemDb(  21, 	"User_command_reset_Ah_meter",					1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER 			,           	 "n/a",				false,    		false),

			new DataItemDb(  22, 	"C_cg_Temperature_Extreme_LL",	        1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT		, (1.0f/64.0f)      ,  1	        ,          	  	"deg C",		false,			false),
			new DataItemDb(  23, 	"C_cg_Temperature_Extreme_UL",         	1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT		, (1.0f/64.0f)      ,  1	        ,          	  	"deg C",		false,          false),
			new DataItemDb(  24, 	"C_cg_Temperature_Normal_LL",			1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT		, (1.0f/64.0f)      ,  1           ,          	  	"deg C",		false, 			false),
			new DataItemDb(  25, 	"C_cg_Temperature_Normal_UL",    		1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT		, (1.0f/64.0f)      ,  1            ,          	  	"deg C",	    false, 			false),
			new DataItemDb(  26, 	"C_cg_Voltage_Extreme_LL",        		1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT		, ((float) 4.0 / 32768.0F)      ,  3   ,                     "volts",		false,         false),
			new DataItemDb(  27, 	"C_cg_Voltage_Extreme_UL",			1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT		, ((float) 4.0 / 32768.0F)      ,  3  ,                      "volts",	    false,          false),
			new DataItemDb(  28, 	"C_cg_Voltage_Normal_LL",		    1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT		, ((float) 4.0 / 32768.0F)      ,  3       		 ,           "volts",	    false, 			false),
			new DataItemDb(  29, 	"C_cg_Voltage_Normal_UL",    	    1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT		, ((float) 4.0 / 32768.0F)      ,  3        		 ,           "volts",	    false, 			false),
			new DataItemDb(  30, 	"Capacity_cg_type",    	    	1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER		,           "n/a",  true, 				false),
			new DataItemDb(  31, 	"L_cg_average",                	1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT		, ((float)1.0 / 16.0f)      ,  3    		 ,                "Ah",  true, 			false),
			new DataItemDb(  32, 	"L_cg_vector", 		            384, "C_Number_of_Cell_Groups", EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY,       "n/a",	                true, 			false),
			new DataItemDb(  33, 	"NV_SOC_cg",            		384, "C_Number_of_Cell_Groups", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY,        (1.0F /  16384.0F),       3,       "ratio",		                false, 			false),

			new DataItemDb(  34, 	"CELL0_R0",                		1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT			,  (float) 1.0 /  ((float) 1024.0 * (float) 1024.0)		 ,          10,           "n/a",    false, 			false),		
			new DataItemDb(  35, 	"CELL0_V_R0",                	1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT			,	  (float) 4.0 /  32768.0f					 		 ,          10,          "n/a",    false, 			false),		
			new DataItemDb(  36, 	"CELL0_V_R0_gain",              1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT			,  (float) 8.0 /  ((float)128.0 * (float)1024.0)         ,          10,           "n/a",    false, 			false),		
			new DataItemDb(  37, 	"CELL0_V_Tau",                	1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT			,	  (float) 4.0 /  32768.0f 					 		 ,          10,          "n/a",    false, 			false),		
			new DataItemDb(  38, 	"CELL0_Vc_err",                	1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT			,  (float) 4.0 / 32768.0f  					 		 ,          10,           "n/a",    false, 			false),		
			new DataItemDb(  39, 	"CELL0_ddv",                	1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT			,  (float) 1.0 /  ((float) 1024.0 * (float) 1024.0)		 ,          10,           "n/a",    false, 			false),		
	
			new DataItemDb(  40, 	"LOG_Min_Charge",              	1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT			, ( float ) 1.0f /  16.0f ,        10,   "n/a",                false, 			false),		
			new DataItemDb(  41, 	"LOG_Min_Discharge",           	1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT			, ( float ) 1.0f / 16.0f ,        10,   "n/a",                false, 			false), 
			new DataItemDb(  42, 	"LOG_Cap_Target",              	1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT			,   ( float ) 1.0f/ 16.0f ,        10,   "n/a",                false, 			false),	
			new DataItemDb(  43, 	"LOG_Capacity_CG",   	    	1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT			,  ( float ) 1.0f/ 16.0f,        10,   "n/a",                false, 			false),
			
			new DataItemDb(  44, 	"APP_Commanded_Charge_Current_Limit",           	1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT	,   (  float) 1.0 / 8.0f,    0       ,    	    "Amps", 	false, 			false),
			new DataItemDb(  45, 	"APP_Commanded_Discharge_Current_Limit",        	1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT	,   (  float) 1.0 / 8.0f,    0     ,    		"Amps", 	false, 			false),
         
			new DataItemDb(  46, 	"Amp_Hours_Charging",                  1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, (float) (1.0 / 8.0),  1        ,             "Ah",		        true,    		false),
			new DataItemDb(  47, 	"Amp_Hours_Discharging",               1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, (float) (1.0 / 8.0),  1        ,             "Ah",		        true,    		false),

			new DataItemDb(  48, 	"CORE_Tmax",           	1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,                      (float) (1.0f / 64.0f),          1       ,   "deg C", 			false, 			false),
			new DataItemDb(  49, 	"CORE_Tmin",           	1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,              (float) (1.0f / 64.0f),          1       ,   "deg C", 			false, 			false),
			new DataItemDb(  50, 	"CORE_Vmax",           	1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,                      (float) (4.0f / 32768.0f),       3       ,   "volts", 			false, 			false),
			new DataItemDb(  51,    "CORE_Vmin",           	1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,              (float) (4.0f / 32768.0f),       3       ,   "volts", 			false, 			false),
			new DataItemDb(  52, 	"CORE_pack_Capacity",   1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,                      (1.0f / 16.0f),                     1       ,   "Amp-hours", 			false, 			false),       
			new DataItemDb(  53, 	"CORE_pack_SOC",       	1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,                      (float) (1.0f / 16384.0f),       1       ,   "ratio",     			false, 			false),
			new DataItemDb(  54, 	"CORE_pack_SOC_pct",   	1, EmbeddedDataType.UINT16,PhysicalDataType.FLOAT,                 (float) (100.0f / 25600.0f),     1       ,   "%",         			false, 			false),
			new DataItemDb(  55, 	"CORE_pack_curr_avg",  	1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT,              (float) (1.0f / 8.0f),               1       ,   "amps", 			false, 			false),                
			new DataItemDb(  56, 	"CORE_pack_power_kw",  	1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT,                      (float) (128.0f / 16384.0f),     1       ,   "kW",        			false, 			false),
			new DataItemDb(  57, 	"CORE_pack_volt",      	1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT,                 (float) (4.0f / 64.0f),          1       ,   "volts", 			false, 			false),
			new DataItemDb(  58, 	"Tmax_ID",                   	1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER,           "n/a",               false, 			false),
			new DataItemDb(  59, 	"Tmin_ID",                   	1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER,           "n/a",               false, 			false),
			new DataItemDb(  60, 	"Vmax_ID",                   	1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER,          "n/a",               false, 			false),
			new DataItemDb(  61, 	"Vmin_ID",                   	1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER,          "n/a",               false, 			false),


			
			new DataItemDb(  62,	 "C_Number_Cell_Groups_per_LRU",           1,  EmbeddedDataType.UINT16, PhysicalDataType.INTEGER,              	      "Cell Groups / LRU", 		false,    		false),
			new DataItemDb(  63, "C_Number_Cells_per_CellGroup",           1,   EmbeddedDataType.UINT16, PhysicalDataType.INTEGER,              	  "Cells / Cell Group", 		false,          false),
			new DataItemDb(  64,    "C_Number_Zones_per_LRU",                   1,   EmbeddedDataType.UINT16, PhysicalDataType.INTEGER,              "Zones / LRU", 		false,     		false),
			new DataItemDb(  65,   "C_Number_of_Cell_Groups",                   1,   EmbeddedDataType.UINT16, PhysicalDataType.INTEGER,              "Cell Groups", 		false,          false),
			new DataItemDb(  66,   "C_Number_of_Temp_Sensors",                   1,   EmbeddedDataType.UINT16, PhysicalDataType.INTEGER,              "Temp Sensors", 		false,          false),
			new DataItemDb(  67,    "C_Number_of_Cell_Groups_per_LMU",    1,  EmbeddedDataType.UINT8,  PhysicalDataType.INTEGER,              "Cell Groups", 		false,           false),
			new DataItemDb(  68,    "C_Number_of_Temp_Sensors_per_LMU",      1,  EmbeddedDataType.UINT8,  PhysicalDataType.INTEGER,              "Temp Sensors", 		false,           false),
		    
			
			new DataItemDb(  69,    "C_Main_Neg_Contactor_Mask",            1,   EmbeddedDataType.UINT16, PhysicalDataType.INTEGER,    "n/a", 		false,        false),
			new DataItemDb(  70,    "C_Main_Pos_Contactor_Mask",            1,   EmbeddedDataType.UINT16, PhysicalDataType.INTEGER,    "n/a", 		false,        false),
			new DataItemDb(  71,    "C_PC_Contactor_Mask",            1,   EmbeddedDataType.UINT16,         PhysicalDataType.INTEGER, "n/a", 		false,        false),
			new DataItemDb(  72,   "C_Mid_Pack_Contactor_Enable",                   1,   EmbeddedDataType.UINT8, PhysicalDataType.INTEGER,              "n/a", 		false,           false),
			new DataItemDb(  73,    "C_Mid_Pack_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER,              "n/a", 		false,           false),

						
			new DataItemDb(  74,   "BMS_Main_Contactor_State",   1, EmbeddedDataType.UINT8,  PhysicalDataType.INTEGER, 	"n/a", 		false,  			false),
			new DataItemDb(  75,   "BMS_Main_Neg_Contactor_State",   1, EmbeddedDataType.UINT8,  PhysicalDataType.INTEGER, "n/a", 		false,  			false),
			new DataItemDb(  76,   "BMS_Mid_Pack_Contactor_State",   1, EmbeddedDataType.UINT8,  PhysicalDataType.INTEGER,    "n/a", 		false,			false),
			new DataItemDb(  77,   "BMS_PC_Contactor_State",   1,    EmbeddedDataType.UINT8,  PhysicalDataType.INTEGER,         "n/a", 	false,			false),
			new DataItemDb(  78,    "C_Contactor_Control",   1,      EmbeddedDataType.UINT8,  PhysicalDataType.INTEGER,          "n/a", 	false,			false),
			
                             
   		    new DataItemDb(  79,   "C_Fan1_Mask", 1,        EmbeddedDataType.UINT16, PhysicalDataType.INTEGER,             "n/a",	false,  	false),
			new DataItemDb(  80,   "C_Fan1_Off_Temp",   1,  EmbeddedDataType.INT16, PhysicalDataType.FLOAT,      (1.0f / 64.0f),      1,      "deg C",	false,			false),
		    new DataItemDb(  81,   "C_Fan1_On_Temp", 1,     EmbeddedDataType.INT16, PhysicalDataType.FLOAT,         (1.0f / 64.0f),      1,       "deg C",  false,			false),
            new DataItemDb(  82,   "C_Fan2_Mask", 1,        EmbeddedDataType.UINT16, PhysicalDataType.INTEGER,             "n/a",  false,			false),
            new DataItemDb(  83,   "C_Fan2_Off_Temp",      1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,         (1.0f / 64.0f),      1,      "deg C",	false,			false),
            new DataItemDb(  84,   "C_Fan2_On_Temp",     1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT,         (1.0f / 64.0f),      1,      "deg C",	false,			false),
			new DataItemDb(  85,   "C_Fan_Control_Enable", 1, EmbeddedDataType.UINT8,        PhysicalDataType.INTEGER,               "n/a",	false,			false),          

			new DataItemDb(  86,    "Fan_1_RealWorld_Output",                     1,  EmbeddedDataType.UINT8,       PhysicalDataType.INTEGER,         "n/a", 		false,    		false),
			new DataItemDb(  87,   "Fan_2_RealWorld_Output",                    1,  EmbeddedDataType.UINT8,       PhysicalDataType.INTEGER,         "n/a", 		false,   		false),
			new DataItemDb(  88,   	"User_Fan_1_override",                     1,  EmbeddedDataType.INT8,       PhysicalDataType.INTEGER,         "n/a", 		false,   		false),
            new DataItemDb(  89,   	"User_Fan_2_override",                     1,  EmbeddedDataType.INT8,       PhysicalDataType.INTEGER,         "n/a", 		false,   		false),
		   
			new DataItemDb(  90,    "C_HVIL_Mask",                        1,  EmbeddedDataType.UINT16,       PhysicalDataType.INTEGER,         "n/a", 		false,    	false),
			new DataItemDb(  91,   	"HVIL_State",                    1,  EmbeddedDataType.UINT8,       PhysicalDataType.INTEGER,         "n/a", 		false,  		false),
           new DataItemDb(  92,    "C_Isolation_Detector_Mask",             1,  EmbeddedDataType.UINT16,       PhysicalDataType.INTEGER,         "n/a", 		false,    		false),
			new DataItemDb(  93,   	"Isolation_Detector_State",                 1,  EmbeddedDataType.UINT8,        PhysicalDataType.INTEGER,         "n/a", 		false,	    	false),

             
                         
			new DataItemDb(  94,    "Svc_Tool_Save_Nonvolatiles",               1,  EmbeddedDataType.UINT8,       PhysicalDataType.INTEGER,       "n/a" ,					false,			false),			
			new DataItemDb(  95,    "User_command_reset_faults",             1,  EmbeddedDataType.UINT8,       PhysicalDataType.INTEGER,      "n/a" ,					false,			false),
		    new DataItemDb(  96,    "fault_counter",             41,  EmbeddedDataType.UINT16,       PhysicalDataType.INTEGER_ARRAY,      "n/a" ,					false,			true ),
			new DataItemDb(  97,    "fault_parameter",              41,  EmbeddedDataType.UINT16,       PhysicalDataType.INTEGER_ARRAY,      "n/a" ,					false,			true ),
			new DataItemDb(  98,    "fault_state",              41,  EmbeddedDataType.UINT8,       PhysicalDataType.INTEGER_ARRAY,      "n/a" ,					false,			true ),
			new DataItemDb(  99,    "fault_timer",              41,  EmbeddedDataType.UINT32,       PhysicalDataType.INTEGER_ARRAY,      "n/a" ,					false,			true ),
			
			
			new DataItemDb(100,    "CORE_Flash_File_CRC",              1,  EmbeddedDataType.UINT16, PhysicalDataType.INTEGER,      "n/a" ,					false,			false ),
			new DataItemDb(101,    "Fault_Accommodation",              1,  EmbeddedDataType.UINT8, PhysicalDataType.INTEGER,      "null" ,					false,			false ),
			new DataItemDb(102,  "IUPUI_app_desired_state",            1,  EmbeddedDataType.UINT8, PhysicalDataType.INTEGER,      "n/a" ,					false,			false ),
				
			
            new DataItemDb(103,     "C_Current_Sensor_Config",           1,  EmbeddedDataType.UINT8, PhysicalDataType.INTEGER,            "n/a" ,	false,			false ),                       
            new DataItemDb(104,     "C_Current_Sensor_Field_Calibratable",   		            1,  EmbeddedDataType.UINT8, PhysicalDataType.INTEGER,            "n/a" ,	false,			false ),
			new DataItemDb(105,     "Current_Slope_01",                                             1,  EmbeddedDataType.INT32, PhysicalDataType.FLOAT,              (float)(1.0/32768.0f),                        7, 	            "amps/count" ,	true,			false ),
			new DataItemDb(106,     "Current_Slope_02",                             1,  EmbeddedDataType.INT32, PhysicalDataType.FLOAT,              (float)(1.0/32768.0f),                        7, 	            "amps/count" ,	true,			false ),
			
		   new DataItemDb(107,     "MCU_Current_Sensor_ADC_Counts_01",  	1,  EmbeddedDataType.INT16,  PhysicalDataType.INTEGER,     "counts" ,	false,			false ),
		   new DataItemDb(108,     "MCU_Current_Sensor_ADC_Counts_02",  	1,  EmbeddedDataType.INT16,  PhysicalDataType.INTEGER,     "counts" ,	false,			false ),
		   new DataItemDb(109,    "User_Current_Sensor_override",         	1,  EmbeddedDataType.UINT8,  PhysicalDataType.INTEGER,      "n/a" ,	    false,			false ),
		   new DataItemDb(110, "BMU_Power_RealWorld_Output",  1,  EmbeddedDataType.UINT8,   PhysicalDataType.INTEGER,                "n/a" ,	    false,			false ),
			new DataItemDb(111,     "BMU_Power_override",  	1,  EmbeddedDataType.INT8,  PhysicalDataType.INTEGER, "n/a" ,	    false,			false ),
			
			
			new DataItemDb(112,   "HVU_state",     1,  EmbeddedDataType.UINT8,  PhysicalDataType.INTEGER, "n/a" ,	false,			false ),
   
			
			new DataItemDb(113,  "LMU_Temp_meas",          96,  "C_Number_of_Temp_Sensors",   EmbeddedDataType.INT16,   PhysicalDataType.FLOAT_ARRAY,      (float)(1.0 / 64.0f),       1,             "deg C" ,	false,			false ),
			new DataItemDb(114,  "LMU_Volt_cg",    384,  "C_Number_of_Cell_Groups",   EmbeddedDataType.INT16,   PhysicalDataType.FLOAT_ARRAY,        (float)(4.0f / 32768.0f),  		3, 	           "volts" ,	false,			false ),
			
			
			new DataItemDb(115,   "MCU_Discrete_Out_Command_Bit_Map",   1,  EmbeddedDataType.UINT16,   PhysicalDataType.INTEGER,                "n/a" ,	false,			false ),
			
			new DataItemDb(116,     "MCU_High_Isolated_Voltage_01",  	1,  EmbeddedDataType.INT16S,  PhysicalDataType.FLOAT,     (float)(1.0/ 16.0),  	  1, 	      "volts" ,	false,			false ),
			new DataItemDb(117,     "MCU_High_Isolated_Voltage_02",  	1,  EmbeddedDataType.INT16S,  PhysicalDataType.FLOAT,     (float)(1.0/ 16.0),  	  1, 	      "volts" ,	false,			false ),
				
							
		};				
				
	// Every conversion factor above is a power of two, so narrowing it to float is exact. For
	// example, 4.0/32768 is 1/8192 (0.0001220703125), 1/(1024*1024) is 1/1048576, 8/(128*1024) is
	// 1/16384, 100/25600 is 1/256 and 128/16384 is 1/128. In forms like (float) 4.0 / 32768.0F,
	// the cast applies only to 4.0 and the division is then done in float. Only the four fault_*
	// arrays set the last flag to true, and their length, 41, equals the number of records in
	// fault_info.
	return dataItems;
}	
	
	
	
	/**
	 * Holds the flat table that createFaults reads in groups of five. Adding a fault means adding
	 * exactly five strings in the same field order. A missing or extra string shifts every later
	 * record, so later codes would be read from name or description fields, which parseInt rejects
	 * unless they happen to be numeric. The fourth field is "0" in all 41 records, and the
	 * descriptions are HTML fragments passed to FaultDb unchanged.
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

	 "147",
	 "FC147_HVIL_FAULT",
	 "",
	 "0",
	 "<HTML><CENTER>The High Voltage Interlock Loop circuit is open.</CENTER></HTML>",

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
	 "<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of configuration problem is occuring:<BR></CENTER>Config Type(0) <I>LMU version mismatch</I>, Config Type(1) <I>Number of cell groups mismatch</I>, Config Type(2) <I>Number of temperature sensors mismatch</I>, Config Type(3) <I>Contactor config mismatch</I>, Config Type(4) <I>Incompatible software version</I>, Config Type(5) <I>Incompatible BMU interface version</I>, Config Type(6) <I>Incompatible APP interface version</I>, Config Type(7) <I>Unconfigured LMU</I>, Config Type(8) <I>Incompatible BMU build ID</I>, Config Type(9) <I>Multi-String Identity</I>, Config Type(10) <I>Number of cell groups per LMU mismatch</I>, Config Type(11) <I>Number of temperature sensors per LMU mismatch</I>, Config Type(12) <I>BMU CAN Address</I></HTML>",
                              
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
	 * This line must stay after fault_info. Static fields are initialized in textual order, and
	 * the constructor's call to createFaults reads fault_info. If this line came first, fault_info
	 * would still be null and class initialization would fail with a NullPointerException.
	 */
	public static EcuDb _SINGLETON = new IUPUI_CP_hw_001();
}
