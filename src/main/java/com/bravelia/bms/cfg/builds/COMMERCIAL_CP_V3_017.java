/*
 * Defines one fixed ECU description as a single shared instance, built once when the class
 * initializes and returned by getInstance. The private constructor fills the EcuDb base from five
 * static builders and six literal arguments. The builders give an ID for build type
 * COMMERCIAL_CP_V3 number 17, screen and panel view lists named by fully qualified class-name
 * strings, fault entries parsed from the flat fault_info string table, and 163 data item
 * definitions. The fault builder reads fault_info, so fault_info must be initialized before
 * _SINGLETON; Java runs static initializers top to bottom, and the field order at the end of the
 * class provides this. Every builder creates new objects on each call.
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
 * ECU database information
 */
public class COMMERCIAL_CP_V3_017 extends EcuDb {
    /**
     * Returns the object made by the _SINGLETON initializer during class initialization, so every
     * caller shares one instance rather than building its own. The constructor is private, so
     * apart from reading the public field this is the only way outside code obtains this database.
     * The return type is the EcuDb base, so callers see only base-class members.
     */
    public static EcuDb getInstance() {
        return (_SINGLETON);
    }
    
    /**
     * Private so that instances come only from the static _SINGLETON initializer. That initializer
     * runs after fault_info has been assigned, which createFaults depends on. If the constructor
     * ran while fault_info was still null, fault_info.length would throw NullPointerException, and
     * the class would then fail to initialize with ExceptionInInitializerError.
     */
    private COMMERCIAL_CP_V3_017() {
        // Arguments are evaluated left to right, so the builders run in the order listed, and a
        // parse failure in createFaults stops construction before createDataItems runs.
        // Arrays.asList wraps each array as a fixed-size list backed by that array, so add or
        // remove through the list throws UnsupportedOperationException. Of the literals, 512
        // equals the element count given to CORE_SOC_cg, L_cg_vector, LMU_Volt_cg and NV_CLI_cg
        // below, and 208 equals that of LMU_Temp_meas. Check these pairs together when either side
        // is edited.
        super(
            createEcuDbID(),
            Arrays.asList(createScreens()),
            Arrays.asList(createPanels()),
            Arrays.asList(createFaults()),
            Arrays.asList(createDataItems()),
            16,
            512,
            52,
            208,
            1,
            "SuperModule"
        );
    }
    
    //--- BEGIN Helpers ---//
    
    public static EcuDb.ID createEcuDbID() {
        // Builds a fresh ID from build type COMMERCIAL_CP_V3 and number 17 on every call. The
        // constructor calls it once and createFaults calls it again. Each FaultDb.ID therefore
        // holds a separate ID object carrying the same two values as the one passed to the base
        // constructor.
        return (new EcuDb.ID(BuildTypes.COMMERCIAL_CP_V3, 17));
    }
    
    /**
     * Lists 13 screen views, each naming its implementing class by a fully qualified string, with
     * null as the third argument. Nothing here loads or checks those classes, so the compiler
     * cannot catch a misspelt class name; any such error appears only where the strings are
     * eventually used.
     */
    public static View [] createScreens() {
        // Entries keep this order in the list passed to super, because Arrays.asList preserves
        // array order. The trailing comma after the last element is legal Java and adds no entry.
        View screenViews[] = new View [] {
                new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen",null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen3",null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen5",null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen2",null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.DiagnosticInformationScreen",null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen",null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FlashProgrammingScreen",null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen2",null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.MultiStringConfigurationScreen",null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.MultiStringInformationScreen",null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.SOHScreen",null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WarrantyInfoScreen",null),
        	new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null),
        };
        
        // The caller gets the array itself, not a copy. Because Arrays.asList in the constructor
        // is backed by this array, a set through that list would change it.
        return screenViews;
    }
    
    /**
     * Builds eight panel views in the same form as createScreens, using ViewType.PANEL_TYPE and
     * class-name strings under com.bravelia.bms.ui.panels. The array and its View objects are
     * created anew on every call.
     */
    public static View [] createPanels() {
        View panelViews[] = new View [] {
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel",null),
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel",null),
        	new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel",null),
        	new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel2",null),
        	new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel",null),
        	new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.GenericContactorPanel2",null),
        	new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel6", null),
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel",null),
        };
        
        return panelViews;
    }
    
    /**
     * Turns the flat fault_info table into FaultDb objects, reading five consecutive strings per
     * fault: numeric code, symbolic name, parameter label, a number parsed as float, and an HTML
     * description. For k = 2 it reads indices 10 to 14, giving code 104, name
     * FC104_LMU_NOT_REPORTING, label LMU ID, 0.0f and the description text. The method needs
     * fault_info to be initialized already. That holds on the path through the constructor,
     * because fault_info is declared before _SINGLETON.
     */
    public static FaultDb [] createFaults() {
        // Integer division drops a trailing partial record. The current 250 strings give 50
        // faults, and 252 strings would still give 50, ignoring the last two. Fifty records is
        // also the element count of the fault_counter, fault_parameter, fault_state and
        // fault_timer data items.
        FaultDb faults[] = new FaultDb [(fault_info.length / 5)];
        
        // Built once before the loop and passed to every FaultDb.ID created in this call.
        EcuDb.ID ecuID = createEcuDbID();
        
        // Record k starts at index k*5, and offsets +0 to +4 select its five fields. Adding or
        // removing one string anywhere in fault_info therefore shifts every later record out of
        // alignment: names land in code slots and the parsing fails or misreads.
        for (int k=0; k<faults.length; ++k) {
            // The code string is parsed twice, once for the FaultDb.ID key and once as a plain int
            // argument, so both always carry the same value. Integer.parseInt and Float.parseFloat
            // throw NumberFormatException on a non-numeric field. Here that happens during class
            // initialization, so it aborts building _SINGLETON.
            faults[k] = new FaultDb(
                    new FaultDb.ID(
                            ecuID,
                            Integer.parseInt(fault_info[(k*5)+0])),
                    Integer.parseInt(fault_info[(k*5)+0]),
                    fault_info[(k*5)+1],
                    fault_info[(k*5)+2],
                    Float.parseFloat(fault_info[(k*5)+3]),
                    fault_info[(k*5)+4]);
        }
        
        // Faults come back in fault_info order, which is ascending by code as the table is
        // written. Nothing here sorts the entries or checks for repeated codes, so a duplicated
        // record would produce two FaultDb entries built from the same code.
        return (faults);
    }
    
    /**
     * Defines the 163 data items with IDs 1 to 163 in array order, so the item with ID n sits at
     * index n-1. Three constructor forms appear. Integer items pass count, embedded type, physical
     * type, a units string and two booleans. Float items insert a float and an int between
     * physical type and units. Four array items, IDs 88, 109, 113 and 114, insert after the count
     * a string equal to the name of item 59, C_Number_of_Cell_Groups, or item 61,
     * C_Number_of_Temp_Sensors. Renaming either of those items leaves the string naming no item in
     * this table.
     */
    public static DataItemDb [] createDataItems() {
    	// Fractions are written as 1.0f/(1<<n). 1<<6 is 64, giving 0.015625 on the deg C items,
    	// and 1<<13 is 8192, giving about 0.000122 on the volts items. Each power-of-two fraction
    	// is stored exactly in a float, unlike the decimal values 0.1f and 0.0016f used for
    	// CPU_Utilization and the CAN timing items. Array items carry their element count in the
    	// third argument, for example 50 for the fault_* arrays and 84 for the Warranty_* arrays.
    	DataItemDb dataItems[] = new DataItemDb [] {
    			new DataItemDb(1,"C_Service_Tool_AppDb_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(2,"C_Service_Tool_EcuDb_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(3,"C_Service_Tool_FlashDb_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(4,"C_Service_Tool_BuildTypeDb_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(5,"SVC_Tool_Enter_Boot",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(6,"Amp_Hours_Charging",1,EmbeddedDataType.UINT32,PhysicalDataType.FLOAT,0.125f,1,"Ah",true,false),
    			new DataItemDb(7,"Amp_Hours_Discharging",1,EmbeddedDataType.UINT32,PhysicalDataType.FLOAT,0.125f,1,"Ah",true,false),
    			new DataItemDb(8,"APP_Commanded_Charge_Current_Limit",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.125f,0,"Amps",false,false),
    			new DataItemDb(9,"APP_Commanded_Discharge_Current_Limit",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.125f,0,"Amps",false,false),
    			new DataItemDb(10,"APP_External_Contactor_State",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(11,"Bios_Version",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(12,"BMS_Main_Contactor_State",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(13,"BMS_Main_Contactor_State_Actual",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(14,"BMS_Main_Neg_Contactor_State",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(15,"BMS_Main_Neg_Contactor_State_Actual",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(16,"BMS_Mid_Pack_Contactor_State",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(17,"BMS_PC_Contactor_State",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(18,"BMU_Power_override",1,EmbeddedDataType.INT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(19,"BMU_Power_RealWorld_Output",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(20,"C_AUX_Input_Pin_Mask",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(21,"C_AUX_Output_Pin_Mask",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(22,"C_Cell_Capacity_Ah",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"Ah",false,false),
    			new DataItemDb(23,"C_cg_Temperature_Extreme_LL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,(1.0f/(1<<6)),1,"deg C",false,false),
    			new DataItemDb(24,"C_cg_Temperature_Extreme_UL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,(1.0f/(1<<6)),1,"deg C",false,false),
    			new DataItemDb(25,"C_cg_Temperature_Normal_LL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,(1.0f/(1<<6)),1,"deg C",false,false),
    			new DataItemDb(26,"C_cg_Temperature_Normal_UL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,(1.0f/(1<<6)),1,"deg C",false,false),
    			new DataItemDb(27,"C_cg_Voltage_Extreme_LL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,(1.0f/(1<<13)),3,"volts",false,false),
    			new DataItemDb(28,"C_cg_Voltage_Extreme_UL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,(1.0f/(1<<13)),3,"volts",false,false),
    			new DataItemDb(29,"C_cg_Voltage_Normal_LL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,(1.0f/(1<<13)),3,"volts",false,false),
    			new DataItemDb(30,"C_cg_Voltage_Normal_UL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,(1.0f/(1<<13)),3,"volts",false,false),
    			new DataItemDb(31,"C_Contactor_Control",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(32,"C_Current_Sensor_Config",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(33,"C_Current_Sensor_Field_Calibratable",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(34,"C_DTC_Active_IO_Mask",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(35,"C_DTC_Reset_IO_Mask",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(36,"C_DTC_Reset_Limp_Mode_IO_Mask",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(37,"C_Fan1_Mask",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(38,"C_Fan1_Off_Temp",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,(1.0f/(1<<6)),1,"deg C",false,false),
    			new DataItemDb(39,"C_Fan1_On_Temp",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,(1.0f/(1<<6)),1,"deg C",false,false),
    			new DataItemDb(40,"C_Fan2_Mask",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(41,"C_Fan2_Off_Temp",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,(1.0f/(1<<6)),1,"deg C",false,false),
    			new DataItemDb(42,"C_Fan2_On_Temp",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,(1.0f/(1<<6)),1,"deg C",false,false),
    			new DataItemDb(43,"C_Fan_Control_Enable",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(44,"C_Hi_Low_Curr_Charge_IO_Mask",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(45,"C_HVIL_Mask",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(46,"C_Isolation_Detector_Mask",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(47,"C_Isolation_Fault_Status_Mask",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(48,"C_Main_Neg_Contactor_Mask",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(49,"C_Main_Neg_Contactor_Status_Mask",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(50,"C_Main_Pos_Contactor_Mask",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(51,"C_Main_Pos_Contactor_Status_Mask",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(52,"C_Max_Number_of_LRUs",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(53,"C_Mid_Pack_Contactor_Enable",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(54,"C_Mid_Pack_Contactor_Mask",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(55,"C_Multi_String_Identity_Mask",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(56,"C_Num_Strings",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(57,"C_Number_Cell_Groups_per_LRU",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"Cell Groups / LRU/Module",false,false),
    			new DataItemDb(58,"C_Number_Cells_per_CellGroup",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"Cells / Cell Group",false,false),
    			new DataItemDb(59,"C_Number_of_Cell_Groups",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"Cell Groups",false,false),
    			new DataItemDb(60,"C_Number_of_Cell_Groups_per_LMU",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"Cell Groups",false,false),
    			new DataItemDb(61,"C_Number_of_Temp_Sensors",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"Temp Sensors",false,false),
    			new DataItemDb(62,"C_Number_of_Temp_Sensors_per_LMU",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"Temp Sensors",false,false),
    			new DataItemDb(63,"C_Number_Zones_per_LRU",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"Zones / LRU/Module",false,false),
    			new DataItemDb(64,"C_Ok_To_Charge_IO_Mask",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(65,"C_Overcurrent_Protection_Enable",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(66,"C_PC_Contactor_Mask",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(67,"C_SOC_IO_Mask",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(68,"C_SOC_Show_IO_Mask",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(69,"C_Use_SOC_IO",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(70,"C_Warranty_Temp_UL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,(1.0f/(1<<6)),1,"deg C",false,false),
    			new DataItemDb(71,"C_Warranty_Volt_cg_LL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,(1.0f/(1<<13)),3,"volts",false,false),
    			new DataItemDb(72,"C_Warranty_Volt_cg_UL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,(1.0f/(1<<13)),3,"volts",false,false),
    			new DataItemDb(73,"CELL0_ddv",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,(1.0f/(1<<20)),10,"n/a",false,false),
    			new DataItemDb(74,"CELL0_R0",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,(1.0f/(1<<20)),10,"n/a",false,false),
    			new DataItemDb(75,"CELL0_V_R0",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,(1.0f/(1<<13)),10,"n/a",false,false),
    			new DataItemDb(76,"CELL0_V_R0_gain",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,(1.0f/(1<<14)),10,"n/a",false,false),
    			new DataItemDb(77,"CELL0_V_Tau",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,(1.0f/(1<<13)),10,"n/a",false,false),
    			new DataItemDb(78,"CELL0_Vc_err",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,(1.0f/(1<<13)),10,"n/a",false,false),
    			new DataItemDb(79,"Contactor_Command_Bitmap",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(80,"Contactor_Status_Bitmap",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(81,"CORE_Flash_File_CRC",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(82,"CORE_pack_Capacity",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,(1.0f/(1<<4)),1,"Amp-hours",false,false),
    			new DataItemDb(83,"CORE_pack_curr_avg",1,EmbeddedDataType.INT16S,PhysicalDataType.FLOAT,(1.0f/(1<<3)),1,"amps",false,false),
    			new DataItemDb(84,"CORE_pack_power_kw",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,(1.0f/(1<<7)),1,"kW",false,false),
    			new DataItemDb(85,"CORE_pack_SOC",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,(1.0f/(1<<14)),1,"ratio",false,false),
    			new DataItemDb(86,"CORE_pack_SOC_pct",1,EmbeddedDataType.UINT16,PhysicalDataType.FLOAT,(1.0f/(1<<8)),1,"%",false,false),
    			new DataItemDb(87,"CORE_pack_volt",1,EmbeddedDataType.INT16S,PhysicalDataType.FLOAT,(1.0f/(1<<4)),1,"volts",false,false),
    			new DataItemDb(88,"CORE_SOC_cg",512,"C_Number_of_Cell_Groups",EmbeddedDataType.INT16,PhysicalDataType.FLOAT_ARRAY,(1.0f/(1<<14)),3,"ratio",false,false),
    			new DataItemDb(89,"CORE_Tmax",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,(1.0f/(1<<6)),1,"deg C",false,false),
    			new DataItemDb(90,"CORE_Tmin",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,(1.0f/(1<<6)),1,"deg C",false,false),
    			new DataItemDb(91,"CORE_Vmax",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,(1.0f/(1<<13)),3,"volts",false,false),
    			new DataItemDb(92,"CORE_Vmin",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,(1.0f/(1<<13)),3,"volts",false,false),
    			new DataItemDb(93,"CPU_Utilization",1,EmbeddedDataType.UINT16,PhysicalDataType.FLOAT,0.1f,1,"%",false,false),
    			new DataItemDb(94,"Current_Slope_01",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,(1.0f/(1<<15)),7,"amps/count",true,false),
    			new DataItemDb(95,"Current_Slope_02",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,(1.0f/(1<<15)),7,"amps/count",true,false),
    			new DataItemDb(96,"Fan_1_RealWorld_Output",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(97,"Fan_2_RealWorld_Output",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(98,"Fault_Accommodation",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"null",false,false),
    			new DataItemDb(99,"fault_counter",50,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER_ARRAY,"n/a",false,true),
    			new DataItemDb(100,"fault_parameter",50,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER_ARRAY,"n/a",false,true),
    			new DataItemDb(101,"fault_state",50,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER_ARRAY,"n/a",false,true),
    			new DataItemDb(102,"fault_timer",50,EmbeddedDataType.UINT32,PhysicalDataType.INTEGER_ARRAY,"n/a",false,true),
    			new DataItemDb(103,"FD_Current_Slope_01",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,(1.0f/(1<<15)),7,"amps/count",false,false),
    			new DataItemDb(104,"FD_Current_Slope_02",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,(1.0f/(1<<15)),7,"amps/count",false,false),
    			new DataItemDb(105,"HVIL_State",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(106,"HVU_state",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(107,"Isolation_Fault_Status",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(108,"L_cg_average",1,EmbeddedDataType.UINT16,PhysicalDataType.FLOAT,(1.0f/(1<<4)),3,"Ah",true,false),
    			new DataItemDb(109,"L_cg_vector",512,"C_Number_of_Cell_Groups",EmbeddedDataType.UINT8,PhysicalDataType.INTEGER_ARRAY,"n/a",true,false),
    			new DataItemDb(110,"Lifetime_Amp_Hours_Charging",1,EmbeddedDataType.UINT32,PhysicalDataType.FLOAT,(1.0f/(1<<3)),1,"Ah",true,false),
    			new DataItemDb(111,"Lifetime_Amp_Hours_Discharging",1,EmbeddedDataType.UINT32,PhysicalDataType.FLOAT,(1.0f/(1<<3)),1,"Ah",true,false),
    			new DataItemDb(112,"LMU_Configuration",312,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER_ARRAY,"n/a",false,false),
    			new DataItemDb(113,"LMU_Temp_meas",208,"C_Number_of_Temp_Sensors",EmbeddedDataType.INT16,PhysicalDataType.FLOAT_ARRAY,(1.0f/(1<<6)),1,"deg C",false,false),
    			new DataItemDb(114,"LMU_Volt_cg",512,"C_Number_of_Cell_Groups",EmbeddedDataType.INT16,PhysicalDataType.FLOAT_ARRAY,(1.0f/(1<<13)),3,"volts",false,false),
    			new DataItemDb(115,"LOG_Cap_Target",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,(1.0f/(1<<4)),10,"n/a",false,false),
    			new DataItemDb(116,"LOG_Capacity_CG",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,(1.0f/(1<<4)),10,"n/a",false,false),
    			new DataItemDb(117,"LOG_Min_Charge",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,(1.0f/(1<<4)),10,"n/a",false,false),
    			new DataItemDb(118,"LOG_Min_Discharge",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,(1.0f/(1<<4)),10,"n/a",false,false),
    			new DataItemDb(119,"Max_CAN_Time_Cumulative",1,EmbeddedDataType.UINT16,PhysicalDataType.FLOAT,0.0016f,1,"ms",false,false),
    			new DataItemDb(120,"Max_CAN_Time_One_Sec",1,EmbeddedDataType.UINT16,PhysicalDataType.FLOAT,0.0016f,1,"ms",false,false),
    			new DataItemDb(121,"Max_Frame_Index_Cumulative",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"frame",false,false),
    			new DataItemDb(122,"Max_Frame_Index_One_Sec",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"frame",false,false),
    			new DataItemDb(123,"Max_Frame_Time_Cumulative",1,EmbeddedDataType.UINT16,PhysicalDataType.FLOAT,0.0016f,1,"ms",false,false),
    			new DataItemDb(124,"Max_Frame_Time_One_Sec",1,EmbeddedDataType.UINT16,PhysicalDataType.FLOAT,0.0016f,1,"ms",false,false),
    			new DataItemDb(125,"MCU_Boot_Loader_Version",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(126,"MCU_Current_Sensor_ADC_Counts_01",1,EmbeddedDataType.INT16,PhysicalDataType.INTEGER,"counts",false,false),
    			new DataItemDb(127,"MCU_Current_Sensor_ADC_Counts_02",1,EmbeddedDataType.INT16,PhysicalDataType.INTEGER,"counts",false,false),
    			new DataItemDb(128,"MCU_Discrete_Input_State_Bit_Map",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(129,"MCU_Discrete_Out_Command_Bit_Map",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(130,"MCU_Hardware_Part_Number",1,EmbeddedDataType.UINT32,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(131,"MCU_Hardware_Version",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(132,"MCU_High_Isolated_Voltage_01",1,EmbeddedDataType.INT16S,PhysicalDataType.FLOAT,(1.0f/(1<<4)),1,"volts",false,false),
    			new DataItemDb(133,"MCU_High_Isolated_Voltage_02",1,EmbeddedDataType.INT16S,PhysicalDataType.FLOAT,(1.0f/(1<<4)),1,"volts",false,false),
    			new DataItemDb(134,"MCU_Production_Date",3,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER_ARRAY,"n/a",false,false),
    			new DataItemDb(135,"MCU_Serial_Number",5,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER_ARRAY,"n/a",false,false),
    			new DataItemDb(136,"NV_CLI_cg",512,EmbeddedDataType.FLOAT,PhysicalDataType.FLOAT_ARRAY,1.0f,7,"n/a",true,false),
    			new DataItemDb(137,"SVC_Tool_Notify_LMU_Config_Changed",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(138,"Svc_Tool_Save_Nonvolatiles",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(139,"Svc_Tool_Warranty_Reset",1,EmbeddedDataType.INT8,PhysicalDataType.INTEGER,"LRU",false,false),
    			new DataItemDb(140,"Svc_Tool_Warranty_Reset_All",1,EmbeddedDataType.INT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(141,"Tmax_ID",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(142,"Tmin_ID",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(143,"User_command_clear_BMU_address",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(144,"User_command_extreme_low_voltage_derate",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(145,"User_command_reset_Ah_meter",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(146,"User_command_reset_faults",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(147,"User_Current_Sensor_override",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(148,"User_Fan_1_override",1,EmbeddedDataType.INT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(149,"User_Fan_2_override",1,EmbeddedDataType.INT8,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(150,"Vmax_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(151,"Vmin_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
    			new DataItemDb(152,"Warranty_Ready_Time",1,EmbeddedDataType.UINT32,PhysicalDataType.INTEGER,"n/a",true,false),
    			new DataItemDb(153,"Warranty_Reset_Time",84,EmbeddedDataType.UINT16,PhysicalDataType.FLOAT_ARRAY,256.0f,0,"n/a",true,false),
    			new DataItemDb(154,"Warranty_Temp_Intg",84,EmbeddedDataType.UINT32,PhysicalDataType.FLOAT_ARRAY,(1.0f/(1<<4)),1,"n/a",true,false),
    			new DataItemDb(155,"Warranty_Tmax",84,EmbeddedDataType.INT16,PhysicalDataType.FLOAT_ARRAY,(1.0f/(1<<6)),1,"deg C",true,false),
    			new DataItemDb(156,"Warranty_Tmax_Duration_LSW",84,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER_ARRAY,"sec",true,false),
    			new DataItemDb(157,"Warranty_Tmax_Duration_MSB",84,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER_ARRAY,"sec",true,false),
    			new DataItemDb(158,"Warranty_Vmax",84,EmbeddedDataType.UINT16,PhysicalDataType.FLOAT_ARRAY,(1.0f/(1<<13)),3,"volts",true,false),
    			new DataItemDb(159,"Warranty_Vmax_Duration_LSW",84,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER_ARRAY,"sec",true,false),
    			new DataItemDb(160,"Warranty_Vmax_Duration_MSB",84,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER_ARRAY,"sec",true,false),
    			new DataItemDb(161,"Warranty_Vmin",84,EmbeddedDataType.INT16,PhysicalDataType.FLOAT_ARRAY,(1.0f/(1<<13)),3,"volts",true,false),
    			new DataItemDb(162,"Warranty_Vmin_Duration_LSW",84,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER_ARRAY,"sec",true,false),
    			new DataItemDb(163,"Warranty_Vmin_Duration_MSB",84,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER_ARRAY,"sec",true,false)
    	};
    	// Each call returns a new array of newly constructed DataItemDb objects. The list built in
    	// the constructor therefore shares no entries with arrays returned to later callers of
    	// this public method.
    	return dataItems;
    }
    
    //--- END Helpers ---//
    
    private static final String [] fault_info = new String [] {
        "101",
        "FC101_EXTERNAL_ESTOP_FAULT",
        "",
        "0",
        "<HTML><CENTER>The application has requested an emergency-stop.</CENTER></HTML>",
        
        "103",
        "FC103_COMM_TIMEOUT_APP_BUS",
        "",
        "0",
        "<HTML><CENTER>Communication is lost with the application controller. This " +
            "communication could be over the external CAN bus or on MODBUS RS-485.</CENTER></HTML>",
        
        "104",
        "FC104_LMU_NOT_REPORTING",
        "LMU ID",
        "0",
        "<HTML><CENTER>No information has been received from a particular LMU for a period " +
            "of time.</CENTER></HTML>",
        
        "105",
        "FC105_PACK_VOLTAGE_MISMATCH",
        "",
        "0",
        "<HTML><CENTER>The measured unswitched pack voltage differs significantly from the sum " +
            "of the cell-group voltages.</CENTER></HTML>",
        
        "106",
        "FC106_CELL_TEMPERATURE_ABOVE_NORMAL_RANGE",
        "Zone",
        "0",
        "<HTML><CENTER>One or more battery temperature inputs is reading above the normal operating " +
            "range.</CENTER></HTML>",
        
        "107",
        "FC107_CELL_TEMPERATURE_BELOW_NORMAL_RANGE",
        "Zone",
        "0",
        "<HTML><CENTER>One or more battery temperature inputs is reading below the normal operating " +
            "range.</CENTER></HTML>",
        
        "108",
        "FC108_CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE",
        "Zone",
        "0",
        "<HTML><CENTER>One or more battery temperature inputs is reading far above the normal operating " +
            "range.</CENTER></HTML>",
        
        "109",
        "FC109_CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE",
        "Zone",
        "0",
        "<HTML><CENTER>One or more battery temperature inputs is reading far below the normal operating " +
            "range.</CENTER></HTML>",
        
        "110",
        "FC110_CELL_VOLTAGE_ABOVE_NORMAL_RANGE",
        "Cell group ID",
        "0",
        "<HTML><CENTER>One or more cell-group voltage measurements is reading above the normal operating " +
            "range.</CENTER></HTML>",
        
        "111",
        "FC111_CELL_VOLTAGE_BELOW_NORMAL_RANGE",
        "Cell group ID",
        "0",
        "<HTML><CENTER>One or more cell-group voltage measurements is reading below the normal operating " +
            "range.</CENTER></HTML>",
        
        "112",
        "FC112_CELL_VOLTAGE_FAR_ABOVE_NORMAL_RANGE",
        "Cell group ID",
        "0",
        "<HTML><CENTER>One or more cell-group voltage measurements is reading far above the normal operating " +
            "range.</CENTER></HTML>",
        
        "113",
        "FC113_CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE",
        "Cell group ID",
        "0",
        "<HTML><CENTER>One or more cell-group voltage measurements is reading far below the normal operating " +
            "range.</CENTER></HTML>",
        
        "114",
        "FC114_MCU_POWER_SUPPLY_FAULT",
        "",
        "0",
        "<HTML><CENTER>The battery management MCU's power supply output, which powers the LMUs, is " +
            "experiencing a current overload. This can be caused by any of the following conditions:<BR></CENTER>" +
            "(a) power supply input voltage too high, " +
            "(b) power supply input voltage too low, " +
            "(c) power supply output current overload, " +
            "(d) power supply output short circuit" +
            "</HTML>",
        
        "115",
        "FC115_CELL_VOLTAGE_SENSOR_OOR",
        "Cell group ID",
        "0",
        "<HTML><CENTER>One or more cell-group voltage input readings is out of range. This typically occurs " +
            "when the wiring harness is disconnected.</CENTER></HTML>",
        
        "116",
        "FC116_CHARGE_CURRENT_ABOVE_CMD_LIMIT",
        "Pack current",
        "0",
        "<HTML><CENTER>The charge current is above the BMS' charge current limit for a period of time. " +
            "This indicates the Application Control Unit is not respecting the limits set by the BMS. " +
            "Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
        
        "117",
        "FC117_CHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT",
        "Pack current",
        "0",
        "<HTML><CENTER>The charge current is far above the BMS' charge current limit for a period of time. " +
            "This indicates the Application Control Unit is not respecting the limits set by the BMS. " +
            "Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
        
        "122",
        "FC122_DISCONNECT_TOO_SLOW",
        "",
        "0",
        "<HTML></CENTER>The BMS attempted a normal disconnect sequence, but current didn't " +
            "go to zero as fast as required.</CENTER</HTML>",
        
        "123",
        "FC123_MAIN_CONTACTOR_FAULT",
        "",
        "0",
        "<HTML><CENTER>The BMS attempted to close the main contactor but switched pack voltage is not " +
            "equal to unswitched pack voltage.</CENTER></HTML>",
        
        "128",
        "FC128_CURRENT_SENSOR_LARGE_OFFSET",
        "Sensor",
        "0",
        "<HTML> <CENTER>The current sensor has a offset that is larger than normal range.</CENTER></HTML>",
        
        "130",
        "FC130_MULTI_STRING_ADDRESS_MISMATCH",
        "",
        "0",
        "<HTML><CENTER>In a multi-string configuration, the CAN address stored in EEPROM from a previous run " +
            "of the BMU differs from that determined from the current value of discrete inputs.</CENTER></HTML>",
        
        "131",
        "FC131_MULTI_STRING_COMM_TIMEOUT",
        "BMU #",
        "0",
        "<HTML><CENTER>The BMU acting as multi-string coordinator has not received communication from one " +
            "of the BMU strings for a pre-configured period of time.</CENTER></HTML>",
        
        "133",
        "FC133_DISCHARGE_CURRENT_ABOVE_CMD_LIMIT",
        "Pack current",
        "0",
        "<HTML><CENTER>The discharge current is above the BMS' charge current limit for a period of time. " +
            "This indicates the Application Control Unit is not respecting the limits set by the BMS. " +
            "Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit. " +
            "To get actual current read by BMU, use Parameter Value - 65535.</CENTER></HTML>",
        
        "134",
        "FC134_DISCHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT",
        "Pack current",
        "0",
        "<HTML><CENTER>The discharge current is far above the BMS' discharge current limit for a period of time. " +
            "This indicates the Application Control Unit is not respecting the limits set by the BMS. " +
            "Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit. " +
            "To get actual current read by BMU, use Parameter Value - 65535.</CENTER></HTML>",
        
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
        "<HTML><CENTER>The internal temperature of one or more of the LMUs is above the normal operating " +
            "range.</CENTER></HTML>",
        
        "143",
        "FC143_PACK_OUT_OF_BALANCE",
        "Low Cell group ID",
        "0",
        "<HTML><CENTER>The state-of-charge difference between the most charged and least charged cell-groups " +
            "is too high.</CENTER></HTML>",
        
        "144",
        "FC144_PRECHARGE_RESISTOR_PROTECTION",
        "",
        "0",
        "<HTML><CENTER>The pre-charge sequence is temporarily disabled to prevent excessive temperature " +
            "from building up in the precharge resistor.</CENTER></HTML>",
        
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
        "<HTML><CENTER>The sensed status of a contactor differs from its commanded status. " +
            "The fault parameter indicates which kind of contactor mismatch is occuring:<BR></CENTER>" +
            "Mismatch ID(0) <I>Main postive contactor commanded open but sensed closed</I>, " +
            "Mismatch ID(1) <I>Main positive contactor commanded closed but sensed open</I>, " +
            "Mismatch ID(2) <I>Main negative contactor commanded open but sensed closed</I>, " +
            "Mismatch ID(3) <I>Main negative contactor commanded closed but sensed open</I></HTML>",
        
        "149",
        "FC149_CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE_DERATE",
        "Cell group ID",
        "0",
        "<HTML><CENTER>One or more cell-group voltage measurements is reading far below the normal operating " +
            "range.</CENTER></HTML>",
        
        "150",
        "FC150_PACK_CURRENT_SENSOR_OOR",
        "",
        "0",
        "<HTML><CENTER>A pack current sensor is out-of-range. Typically this indicates the sensor is not " +
            "properly connected to the BMS.</CENTER></HTML>",
        
        "151",
        "FC151_PACK_CURRENT_SENSOR_PARTIAL_OOR",
        "Sensor",
        "0",
        "<HTML><CENTER>In the case of a dual-pickup current sensor, one of the two sensor pickups is " +
            "out-of-range (most likely disconnected from the BMS), but the other is operating in range.</CENTER></HTML>",
        
        "152",
        "FC152_PACK_VOLTAGE_SENSOR_OOR",
        "",
        "0",
        "<HTML><CENTER>The pack voltage sense input is out-of-range. Typically this occurs if the wiring harness " +
            "is not connected.</CENTER></HTML>",
        
        "153",
        "FC153_CURRENT_SENSOR_MISMATCH",
        "",
        "0",
        "<HTML><CENTER>In a dual-sensor configuration, the currents reported by the two current sensors are mismatched.</CENTER></HTML>",
        
        "154",
        "FC154_MCU_HW_FAILURE",
        "MCU_HW_failure ID",
        "0",
        "<HTML><CENTER>The MCU hardware has failed.<BR></CENTER>" +
            "Failure Type(0) <I>EEPROM ACK failure</I>, " +
            "Failure Type(1) <I>EEPROM comm failure</I>, " +
            "Failure Type(2) <I>Supply comm failure</I>, " +
            "Failure Type(3) <I>AN1 comm failure</I>, " +
            "Failure Type(4) <I>AN2 comm failure</I>, " +
            "Failure Type(5) <I>MCU internal temp sensor failure</I>, " +
            "Failure Type(6) <I>Current sensor 1 failure</I>, " +
            "Failure Type(7) <I>Current sensor 2 failure</I></HTML>",
        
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
        "<HTML><CENTER>One or more of the battery temperature sense inputs is out of range. Typically this " +
            "indicates the temperature sensor is not connected to the BMS.</CENTER></HTML>",
        
        "160",
        "FC160_CONFIGURATION_ERROR",
        "Config error ID",
        "0",
        "<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of " +
            "configuration problem is occuring:<BR>" +
            "</CENTER>" +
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
            "Config Type(12) <I>BMU CAN Address</I>, " +
            "Config Type(13) <I>Mismatched cell groups per LRU</I>, " +
            "Confg Type(14) <I>Mismatched temperatures per LRU</I>" +
            "</HTML>",
        
        "161",
        "FC161_EXTERNAL_ISOLATION_DETECTOR",
        "",
        "0",
        "<HTML><CENTER>An input from an external isolation fault sensor indicates there is insufficient " +
            "resistance between the battery and ground.</CENTER></HTML>",
        
        "162",
        "FC162_LMU_HW_FAILURE",
        "LMU",
        "0",
        "<HTML><CENTER>One or more slaves have internal failures.</CENTER></HTML>",
        
        "163",
        "FC163_AUX_WARN",
        "",
        "0",
        "<HTML><CENTER>An input from an external Aux fault active.</CENTER></HTML>",
        
        "164",
        "FC164_AUX_DISCONNECT",
        "",
        "0",
        "<HTML><CENTER>An input from an external Aux fault active.</CENTER></HTML>",
        
        "165",
        "FC165_AUX_ESTOP",
        "",
        "0",
        "<HTML><CENTER>An input from an external Aux fault active.</CENTER></HTML>",
    };
    
    /**
     * Created during class initialization and declared after fault_info. Java runs static field
     * initializers in textual order, so when the constructor calls createFaults the table is
     * already populated. Moving this line above fault_info would make the constructor read a null
     * array, and class initialization would fail with ExceptionInInitializerError.
     */
    public static EcuDb _SINGLETON = new COMMERCIAL_CP_V3_017();
}
