/*
 * Builds the full description of one battery-management ECU build: its ID, the screens and panels
 * to offer, 46 fault definitions and 162 data items. A private constructor calls the static create
 * methods in argument order and passes their results to the EcuDb superclass. The arrays are
 * wrapped as lists, and six fixed values go along with them. Fault definitions are parsed from a
 * flat string table, five strings per record. Data items are written out directly as objects, in
 * ID order.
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
 * Keeps one instance, built during class initialization and reached through getInstance or the
 * public _SINGLETON field. The create methods are public and static, so callers can also get fresh
 * copies of the ID, views, faults or data items without using that instance. Each such call
 * allocates new arrays and new objects rather than handing back the ones given to the superclass.
 */
public class COMMERCIAL_CP_V3_016 extends EcuDb {
    
    /**
     * Takes no arguments and gives every caller the same object, as long as _SINGLETON has not
     * been reassigned.
     */
    public static EcuDb getInstance() {
        // Any first access to this class, this call included, runs the static initializers to
        // completion beforehand. So the returned object has already gone through createFaults and
        // createDataItems, and its tables are fully built by the time a caller sees it.
        return _SINGLETON;
    }
    
    //  Blocking extra Ctor
    
    private COMMERCIAL_CP_V3_016() {   
        // Java evaluates these arguments left to right before the superclass constructor runs,
        // which is why only static helpers appear here: instance methods cannot be called before
        // super. Arrays.asList wraps each freshly built array in a fixed-size list backed by that
        // array. Among the trailing values, 16 equals the build number in createEcuDbID. 512
        // equals the declared length of CORE_SOC_cg, L_cg_vector, LMU_Volt_cg and NV_CLI_cg, and
        // 208 equals the length of LMU_Temp_meas. The values 52 and 1 and the string argument are
        // passed exactly as written.
        super(createEcuDbID(), Arrays.asList(createScreens()), 
                               Arrays.asList(createPanels()), 
                               Arrays.asList(createFaults()), 
                               Arrays.asList(createDataItems()), 16, 512, 52, 208, 1, "SuperModule");
    }
    
    /**
     * Builds a new ID that pairs the COMMERCIAL_CP_V3 build type with number 16. It is called once
     * for the superclass and again inside createFaults, so the ECU and every fault ID hold
     * separate but identically built ID objects. Any change here therefore reaches both the ECU
     * and all of its faults at once.
     */
    public static EcuDb.ID createEcuDbID()
    {   
        // BuildTypes is used without an import, so it resolves from this class's own package. The
        // number 16 here and the first numeric super argument are written separately, so changing
        // one does not change the other.
        return new EcuDb.ID(BuildTypes.COMMERCIAL_CP_V3, 16);
    }
    
    /**
     * Returns the full-screen views, each named by a fully qualified class-name string with a null
     * third argument. Nothing in this method loads or checks those classes, so a misspelled name
     * still compiles without any error or warning.
     */
    public static View[] createScreens()
    {
        // Thirteen entries. The first names a class directly under com.bravelia.bms.ui, while the
        // other twelve sit in the ui.screens subpackage. The comma after the last entry is allowed
        // in Java array initializers and adds no null element, so the array length is exactly 13.
        View[] screens = new View[]
        {
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen3", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen5", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen2", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.DiagnosticInformationScreen", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FlashProgrammingScreen", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen2", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.MultiStringConfigurationScreen", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.MultiStringInformationScreen", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.SOHScreen", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WarrantyInfoScreen", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null),
 
        };        
        // Each call returns a new array. The one built during construction becomes the backing
        // store of the list handed to the superclass, so writes to that array would show through
        // that list. A later call to createScreens yields an independent array.
        return screens;
    }
 
    //Panels
        public static View[] createPanels()
        {
            // Eight panel views, built the same way as the screens but with PANEL_TYPE, all named
            // under com.bravelia.bms.ui.panels. Several names carry numeric suffixes, such as
            // FanDriveOutputPanel2, GenericContactorPanel2 and SummaryPanel6. They are plain
            // strings copied as written, and the trailing comma again adds no element.
            View[] panels = new View[]
            {
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel",null),
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel",null),
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel",null),
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel2",null),
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel",null),
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.GenericContactorPanel2",null),
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel6",null),
                new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel",null),
    
            };
            
            // As with createScreens, each call returns a fresh array. The array built during
            // construction becomes the backing store of the panel list passed to the superclass.
            return panels;
        }
        
    
    
    //Faults
      public static FaultDb[] createFaults()
            {   
                // The table stores five strings per fault, so integer division gives the fault
                // count: 230 strings / 5 = 46. That matches the 46-element fault_counter,
                // fault_parameter, fault_state and fault_timer data items. If the table length is
                // not a multiple of five, leftover strings at the end are dropped without notice.
                // If one field goes missing mid-table, every later record shifts by one and
                // parsing fails on a name string.
                FaultDb[] faults = new FaultDb[fault_info.length/5];
                // This ID object is separate from the one the constructor builds, but it comes
                // from the same method. So every FaultDb.ID created below carries the
                // COMMERCIAL_CP_V3 build type and number 16.
                EcuDb.ID ecuID = createEcuDbID();
    
                // Record k occupies indices 5k through 5k+4, and faults come out in table order.
                // For k = 2 those are indices 10 to 14: "104", "FC104_LMU_NOT_REPORTING", "LMU
                // ID", "0" and the help text. The last pass, k = 45, reads indices 225 to 229,
                // which hold fault 165.
                for(int k=0; k<faults.length; ++k)
                {
                    // The id string is parsed twice, once for the composite FaultDb.ID and once as
                    // a plain int, so both always carry the same number. The fourth field goes
                    // through Float.parseFloat; every entry holds "0", which gives 0.0f. A
                    // non-numeric string in the first or fourth slot throws NumberFormatException.
                    // Because this runs while the singleton is built during static initialization,
                    // such an exception would stop the class from initializing, surfacing as
                    // ExceptionInInitializerError.
                    faults[k] = new FaultDb(new FaultDb.ID(ecuID,Integer.parseInt(fault_info[5*k+0])),
                            Integer.parseInt(fault_info[5*k+0]),
                            fault_info[5*k+1],
                            fault_info[5*k+2],
                            Float.parseFloat(fault_info[5*k+3]),
                            fault_info[5*k+4]);
                }
                // The result holds one FaultDb per complete record, in table order. Duplicate ids
                // are not detected here, and an empty table would give an empty array.
                return faults;
            }

    
    private static final String[] fault_info = new String[]
            {    
                "101",  //fault id
                "FC101_EXTERNAL_ESTOP_FAULT", //name
                "", //parameter name            
                "0", //param unit/scale
                "<HTML><CENTER>The application has requested an emergency-stop.</CENTER></HTML>", //help
                
                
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

                "148",
                "FC148_CONTACTOR_STATUS_MISMATCH",
                "Mismatch ID",
                "0",
		"<HTML><CENTER>The sensed status of a contactor differs from its commanded status. The fault parameter indicates which kind of contactor mismatch is occuring:<BR></CENTER>Mismatch ID(0) <I>Main postive contactor commanded open but sensed closed</I>, Mismatch ID(1) <I>Main positive contactor commanded closed but sensed open</I>, Mismatch ID(2) <I>Main negative contactor commanded open but sensed closed</I>, Mismatch ID(3) <I>Main negative contactor commanded closed but sensed open</I></HTML>",

                "149",
                "FC149_CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE_DERATE",
                "Cell group ID",
                "0",
		"<HTML><CENTER>One or more cell-group voltage measurements is reading far below the normal operating range.</CENTER></HTML>",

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
		"<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of configuration problem is occuring:<BR></CENTER>Config Type(0) <I>LMU version mismatch</I>, Config Type(1) <I>Number of cell groups mismatch</I>, Config Type(2) <I>Number of temperature sensors mismatch</I>, Config Type(3) <I>Contactor config mismatch</I>, Config Type(4) <I>Incompatible software version</I>, Config Type(5) <I>Incompatible BMU interface version</I>, Config Type(6) <I>Incompatible APP interface version</I>, Config Type(7) <I>Unconfigured LMU</I>, Config Type(8) <I>Incompatible BMU build ID</I>, Config Type(9) <I>Multi-String Identity</I>, Config Type(10) <I>Number of cell groups per LMU mismatch</I>, Config Type(11) <I>Number of temperature sensors per LMU mismatch</I>, Config Type(12) <I>BMU CAN Address</I>, Config Type(13) <I>Mismatched cell groups per LRU</I>, Confg Type(14) <I>Mismatched temperatures per LRU</I></HTML>",

                "161",
                "FC161_EXTERNAL_ISOLATION_DETECTOR",
                "",
                "0",
		"<HTML><CENTER>An input from an external isolation fault sensor indicates there is insufficient resistance between the battery and ground.</CENTER></HTML>",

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
		"<HTML><CENTER>An input from an external Aux fault active.</CENTER></HTML>"
            };
      
    
    /**
     * Declares every data item directly, with IDs running consecutively from 1 to 162. Items vary
     * along two choices. INTEGER-style items leave out scale and digits, while FLOAT-style items
     * add a float scale and an int digit count before the units. Separately, four arrays add a
     * size-index string after their element count. That gives four argument shapes, matched to
     * overloaded DataItemDb constructors. The size-index strings "C_Number_of_Cell_Groups" and
     * "C_Number_of_Temp_Sensors" match the names of items 59 and 61 letter for letter. Renaming
     * either item does not update those strings.
     */
    public static DataItemDb[] createDataItems()
    {
        // Every scale factor is a power of two except 0.1f and 0.0016f. For example, 0.125 is 1/8,
        // 0.0625 is 1/16, 0.015625 is 1/64, 0.0078125 is 1/128 and 0.00390625 is 1/256.
        // 0.00012207031 is about 1/8192, 6.1035156e-05 about 1/16384, 3.0517578e-05 about 1/32768
        // and 9.536743e-07 about 1/1048576. Taken as a multiplier on the raw value, a raw INT16
        // temperature of 1600 at 1/64 gives 25.0 deg C, shown with one digit. Likewise, a raw cell
        // voltage of 29491 at 1/8192 gives about 3.600 volts, shown with three digits.
        DataItemDb[] dataItems = new DataItemDb[]
        {
            /*                ID              Name                                                       Size             Size Index                   type        Format            scale   digits      units     logged  scal    */
                         new DataItemDb(          1,"C_Service_Tool_AppDb_ID"                                                ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(          2,"C_Service_Tool_EcuDb_ID"                                                ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(          3,"C_Service_Tool_FlashDb_ID"                                              ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(          4,"C_Service_Tool_BuildTypeDb_ID"                                          ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(          5,"SVC_Tool_Enter_Boot"                                                    ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(          6,"Amp_Hours_Charging"                                                     ,1                    ,EmbeddedDataType.UINT32    ,PhysicalDataType.FLOAT         ,0.125f        ,1     ,"Ah"    ,true   ,false  ),
                         new DataItemDb(          7,"Amp_Hours_Discharging"                                                  ,1                    ,EmbeddedDataType.UINT32    ,PhysicalDataType.FLOAT         ,0.125f        ,1     ,"Ah"    ,true   ,false  ),
                         new DataItemDb(          8,"APP_Commanded_Charge_Current_Limit"                                     ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT         ,0.125f        ,0     ,"Amps"  ,false  ,false  ),
                         new DataItemDb(          9,"APP_Commanded_Discharge_Current_Limit"                                  ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT         ,0.125f        ,0     ,"Amps"  ,false  ,false  ),
                         new DataItemDb(         10,"APP_External_Contactor_State"                                           ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         11,"Bios_Version"                                                           ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         12,"BMS_Main_Contactor_State"                                               ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         13,"BMS_Main_Contactor_State_Actual"                                        ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         14,"BMS_Main_Neg_Contactor_State"                                           ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         15,"BMS_Main_Neg_Contactor_State_Actual"                                    ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         16,"BMS_Mid_Pack_Contactor_State"                                           ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         17,"BMS_PC_Contactor_State"                                                 ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         18,"BMU_Power_override"                                                     ,1                    ,EmbeddedDataType.INT8      ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         19,"BMU_Power_RealWorld_Output"                                             ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         20,"C_AUX_Input_Pin_Mask"                                                   ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         21,"C_AUX_Output_Pin_Mask"                                                  ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         22,"C_Cell_Capacity_Ah"                                                     ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"Ah"   ,false  ,false  ),
                         new DataItemDb(         23,"C_cg_Temperature_Extreme_LL"                                            ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT         ,0.015625f     ,1     ,"deg C" ,false  ,false  ),
                         new DataItemDb(         24,"C_cg_Temperature_Extreme_UL"                                            ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT         ,0.015625f     ,1     ,"deg C" ,false  ,false  ),
                         new DataItemDb(         25,"C_cg_Temperature_Normal_LL"                                             ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT         ,0.015625f     ,1     ,"deg C" ,false  ,false  ),
                         new DataItemDb(         26,"C_cg_Temperature_Normal_UL"                                             ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT         ,0.015625f     ,1     ,"deg C" ,false  ,false  ),
                         new DataItemDb(         27,"C_cg_Voltage_Extreme_LL"                                                ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT         ,0.00012207031f ,3     ,"volts" ,false  ,false  ),
                         new DataItemDb(         28,"C_cg_Voltage_Extreme_UL"                                                ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT         ,0.00012207031f ,3     ,"volts" ,false  ,false  ),
                         new DataItemDb(         29,"C_cg_Voltage_Normal_LL"                                                 ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT         ,0.00012207031f ,3     ,"volts" ,false  ,false  ),
                         new DataItemDb(         30,"C_cg_Voltage_Normal_UL"                                                 ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT         ,0.00012207031f ,3     ,"volts" ,false  ,false  ),
                         new DataItemDb(         31,"C_Contactor_Control"                                                    ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         32,"C_Current_Sensor_Config"                                                ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         33,"C_Current_Sensor_Field_Calibratable"                                    ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         34,"C_DTC_Active_IO_Mask"                                                   ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         35,"C_DTC_Reset_IO_Mask"                                                    ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         36,"C_DTC_Reset_Limp_Mode_IO_Mask"                                          ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         37,"C_Fan1_Mask"                                                            ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         38,"C_Fan1_Off_Temp"                                                        ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT         ,0.015625f     ,1     ,"deg C" ,false  ,false  ),
                         new DataItemDb(         39,"C_Fan1_On_Temp"                                                         ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT         ,0.015625f     ,1     ,"deg C" ,false  ,false  ),
                         new DataItemDb(         40,"C_Fan2_Mask"                                                            ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         41,"C_Fan2_Off_Temp"                                                        ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT         ,0.015625f     ,1     ,"deg C" ,false  ,false  ),
                         new DataItemDb(         42,"C_Fan2_On_Temp"                                                         ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT         ,0.015625f     ,1     ,"deg C" ,false  ,false  ),
                         new DataItemDb(         43,"C_Fan_Control_Enable"                                                   ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         44,"C_Hi_Low_Curr_Charge_IO_Mask"                                           ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         45,"C_HVIL_Mask"                                                            ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         46,"C_Isolation_Detector_Mask"                                              ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         47,"C_Isolation_Fault_Status_Mask"                                          ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         48,"C_Main_Neg_Contactor_Mask"                                              ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         49,"C_Main_Neg_Contactor_Status_Mask"                                       ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         50,"C_Main_Pos_Contactor_Mask"                                              ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         51,"C_Main_Pos_Contactor_Status_Mask"                                       ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         52,"C_Max_Number_of_LRUs"                                                   ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         53,"C_Mid_Pack_Contactor_Enable"                                            ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         54,"C_Mid_Pack_Contactor_Mask"                                              ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         55,"C_Multi_String_Identity_Mask"                                           ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         56,"C_Num_Strings"                                                          ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         57,"C_Number_Cell_Groups_per_LRU"                                           ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"Cell Groups / LRU/Module"  ,false  ,false  ),
                         new DataItemDb(         58,"C_Number_Cells_per_CellGroup"                                           ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"Cells / Cell Group"  ,false  ,false  ),
                         new DataItemDb(         59,"C_Number_of_Cell_Groups"                                                ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"Cell Groups"  ,false  ,false  ),
                         new DataItemDb(         60,"C_Number_of_Cell_Groups_per_LMU"                                        ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"Cell Groups"  ,false  ,false  ),
                         new DataItemDb(         61,"C_Number_of_Temp_Sensors"                                               ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"Temp Sensors"  ,false  ,false  ),
                         new DataItemDb(         62,"C_Number_of_Temp_Sensors_per_LMU"                                       ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"Temp Sensors"  ,false  ,false  ),
                         new DataItemDb(         63,"C_Number_Zones_per_LRU"                                                 ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"Zones / LRU/Module"  ,false  ,false  ),
                         new DataItemDb(         64,"C_Ok_To_Charge_IO_Mask"                                                 ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         65,"C_PC_Contactor_Mask"                                                    ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         66,"C_SOC_IO_Mask"                                                          ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         67,"C_SOC_Show_IO_Mask"                                                     ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         68,"C_Use_SOC_IO"                                                           ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         69,"C_Warranty_Temp_UL"                                                     ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT         ,0.015625f     ,1     ,"deg C" ,false  ,false  ),
                         new DataItemDb(         70,"C_Warranty_Volt_cg_LL"                                                  ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT         ,0.00012207031f ,3     ,"volts" ,false  ,false  ),
                         new DataItemDb(         71,"C_Warranty_Volt_cg_UL"                                                  ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT         ,0.00012207031f ,3     ,"volts" ,false  ,false  ),
                         new DataItemDb(         72,"CELL0_ddv"                                                              ,1                    ,EmbeddedDataType.INT32     ,PhysicalDataType.FLOAT         ,9.536743e-07f  ,10    ,"n/a"   ,false  ,false  ),
                         new DataItemDb(         73,"CELL0_R0"                                                               ,1                    ,EmbeddedDataType.INT32     ,PhysicalDataType.FLOAT         ,9.536743e-07f  ,10    ,"n/a"   ,false  ,false  ),
                         new DataItemDb(         74,"CELL0_V_R0"                                                             ,1                    ,EmbeddedDataType.INT32     ,PhysicalDataType.FLOAT         ,0.00012207031f ,10    ,"n/a"   ,false  ,false  ),
                         new DataItemDb(         75,"CELL0_V_R0_gain"                                                        ,1                    ,EmbeddedDataType.INT32     ,PhysicalDataType.FLOAT         ,6.1035156e-05f ,10    ,"n/a"   ,false  ,false  ),
                         new DataItemDb(         76,"CELL0_V_Tau"                                                            ,1                    ,EmbeddedDataType.INT32     ,PhysicalDataType.FLOAT         ,0.00012207031f ,10    ,"n/a"   ,false  ,false  ),
                         new DataItemDb(         77,"CELL0_Vc_err"                                                           ,1                    ,EmbeddedDataType.INT32     ,PhysicalDataType.FLOAT         ,0.00012207031f ,10    ,"n/a"   ,false  ,false  ),
                         new DataItemDb(         78,"Contactor_Command_Bitmap"                                               ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         79,"Contactor_Status_Bitmap"                                                ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         80,"CORE_Flash_File_CRC"                                                    ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         81,"CORE_pack_Capacity"                                                     ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT         ,0.0625f       ,1     ,"Amp-hours" ,false  ,false  ),
                         new DataItemDb(         82,"CORE_pack_curr_avg"                                                     ,1                    ,EmbeddedDataType.INT16S    ,PhysicalDataType.FLOAT         ,0.125f        ,1     ,"amps"  ,false  ,false  ),
                         new DataItemDb(         83,"CORE_pack_power_kw"                                                     ,1                    ,EmbeddedDataType.INT32     ,PhysicalDataType.FLOAT         ,0.0078125f    ,1     ,"kW"    ,false  ,false  ),
                         new DataItemDb(         84,"CORE_pack_SOC"                                                          ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT         ,6.1035156e-05f ,1     ,"ratio" ,false  ,false  ),
                         new DataItemDb(         85,"CORE_pack_SOC_pct"                                                      ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.FLOAT         ,0.00390625f   ,1     ,"%"     ,false  ,false  ),
                         new DataItemDb(         86,"CORE_pack_volt"                                                         ,1                    ,EmbeddedDataType.INT16S    ,PhysicalDataType.FLOAT         ,0.0625f       ,1     ,"volts" ,false  ,false  ),
                         new DataItemDb(         87,"CORE_SOC_cg"                                                            ,512   ,"C_Number_of_Cell_Groups"            ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT_ARRAY   ,6.1035156e-05f ,3     ,"ratio" ,false  ,false  ),
                         new DataItemDb(         88,"CORE_Tmax"                                                              ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT         ,0.015625f     ,1     ,"deg C" ,false  ,false  ),
                         new DataItemDb(         89,"CORE_Tmin"                                                              ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT         ,0.015625f     ,1     ,"deg C" ,false  ,false  ),
                         new DataItemDb(         90,"CORE_Vmax"                                                              ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT         ,0.00012207031f ,3     ,"volts" ,false  ,false  ),
                         new DataItemDb(         91,"CORE_Vmin"                                                              ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT         ,0.00012207031f ,3     ,"volts" ,false  ,false  ),
                         new DataItemDb(         92,"CPU_Utilization"                                                        ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.FLOAT         ,0.1f          ,1     ,"%"     ,false  ,false  ),
                         new DataItemDb(         93,"Current_Slope_01"                                                       ,1                    ,EmbeddedDataType.INT32     ,PhysicalDataType.FLOAT         ,3.0517578e-05f ,7     ,"amps/count"            ,true   ,false  ),
                         new DataItemDb(         94,"Current_Slope_02"                                                       ,1                    ,EmbeddedDataType.INT32     ,PhysicalDataType.FLOAT         ,3.0517578e-05f ,7     ,"amps/count"            ,true   ,false  ),
                         new DataItemDb(         95,"Fan_1_RealWorld_Output"                                                 ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         96,"Fan_2_RealWorld_Output"                                                 ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(         97,"Fault_Accommodation"                                                    ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"null" ,false  ,false  ),
                         new DataItemDb(         98,"fault_counter"                                      ,46                         ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER_ARRAY ,"n/a"  ,false  ,true   ),
                         new DataItemDb(         99,"fault_parameter"                                    ,46                         ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER_ARRAY ,"n/a"  ,false  ,true   ),
                         new DataItemDb(        100,"fault_state"                                        ,46                         ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER_ARRAY ,"n/a"  ,false  ,true   ),
                         new DataItemDb(        101,"fault_timer"                                        ,46                         ,EmbeddedDataType.UINT32    ,PhysicalDataType.INTEGER_ARRAY ,"n/a"  ,false  ,true   ),
                         new DataItemDb(        102,"FD_Current_Slope_01"                                                   ,1                    ,EmbeddedDataType.INT32     ,PhysicalDataType.FLOAT         ,3.0517578e-05f ,7     ,"amps/count"  ,false  ,false  ),
                         new DataItemDb(        103,"FD_Current_Slope_02"                                                   ,1                    ,EmbeddedDataType.INT32     ,PhysicalDataType.FLOAT         ,3.0517578e-05f ,7     ,"amps/count"  ,false  ,false  ),
                         new DataItemDb(        104,"HVIL_State"                                                            ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        105,"HVU_state"                                                             ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        106,"Isolation_Fault_Status"                                                ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        107,"L_cg_average"                                                          ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.FLOAT         ,0.0625f       ,3     ,"Ah"    ,true   ,false  ),
                         new DataItemDb(        108,"L_cg_vector"                                       ,512   ,"C_Number_of_Cell_Groups"            ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER_ARRAY ,"n/a"  ,true   ,false  ),
                         new DataItemDb(        109,"Lifetime_Amp_Hours_Charging"                                           ,1                    ,EmbeddedDataType.UINT32    ,PhysicalDataType.FLOAT         ,0.125f        ,1     ,"Ah"    ,true   ,false  ),
                         new DataItemDb(        110,"Lifetime_Amp_Hours_Discharging"                                        ,1                    ,EmbeddedDataType.UINT32    ,PhysicalDataType.FLOAT         ,0.125f        ,1     ,"Ah"    ,true   ,false  ),
                         new DataItemDb(        111,"LMU_Configuration"                                 ,312                        ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER_ARRAY ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        112,"LMU_Temp_meas"                                     ,208  ,"C_Number_of_Temp_Sensors"            ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT_ARRAY   ,0.015625f     ,1     ,"deg C" ,false  ,false  ),
                         new DataItemDb(        113,"LMU_Volt_cg"                                       ,512  ,"C_Number_of_Cell_Groups"             ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT_ARRAY   ,0.00012207031f ,3     ,"volts" ,false  ,false  ),
                         new DataItemDb(        114,"LOG_Cap_Target"                                                        ,1                    ,EmbeddedDataType.INT32     ,PhysicalDataType.FLOAT         ,0.0625f       ,10    ,"n/a"   ,false  ,false  ),
                         new DataItemDb(        115,"LOG_Capacity_CG"                                                       ,1                    ,EmbeddedDataType.INT32     ,PhysicalDataType.FLOAT         ,0.0625f       ,10    ,"n/a"   ,false  ,false  ),
                         new DataItemDb(        116,"LOG_Min_Charge"                                                        ,1                    ,EmbeddedDataType.INT32     ,PhysicalDataType.FLOAT         ,0.0625f       ,10    ,"n/a"   ,false  ,false  ),
                         new DataItemDb(        117,"LOG_Min_Discharge"                                                     ,1                    ,EmbeddedDataType.INT32     ,PhysicalDataType.FLOAT         ,0.0625f       ,10    ,"n/a"   ,false  ,false  ),
                         new DataItemDb(        118,"Max_CAN_Time_Cumulative"                                               ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.FLOAT         ,0.0016f       ,1     ,"ms"    ,false  ,false  ),
                         new DataItemDb(        119,"Max_CAN_Time_One_Sec"                                                  ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.FLOAT         ,0.0016f       ,1     ,"ms"    ,false  ,false  ),
                         new DataItemDb(        120,"Max_Frame_Index_Cumulative"                                            ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"frame" ,false  ,false  ),
                         new DataItemDb(        121,"Max_Frame_Index_One_Sec"                                               ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"frame" ,false  ,false  ),
                         new DataItemDb(        122,"Max_Frame_Time_Cumulative"                                             ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.FLOAT         ,0.0016f       ,1     ,"ms"    ,false  ,false  ),
                         new DataItemDb(        123,"Max_Frame_Time_One_Sec"                                                ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.FLOAT         ,0.0016f       ,1     ,"ms"    ,false  ,false  ),
                         new DataItemDb(        124,"MCU_Boot_Loader_Version"                                               ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        125,"MCU_Current_Sensor_ADC_Counts_01"                                      ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.INTEGER       ,"counts"  ,false  ,false  ),
                         new DataItemDb(        126,"MCU_Current_Sensor_ADC_Counts_02"                                      ,1                    ,EmbeddedDataType.INT16     ,PhysicalDataType.INTEGER       ,"counts"  ,false  ,false  ),
                         new DataItemDb(        127,"MCU_Discrete_Input_State_Bit_Map"                                      ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        128,"MCU_Discrete_Out_Command_Bit_Map"                                      ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        129,"MCU_Hardware_Part_Number"                                              ,1                    ,EmbeddedDataType.UINT32    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        130,"MCU_Hardware_Version"                                                  ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        131,"MCU_High_Isolated_Voltage_01"                                          ,1                    ,EmbeddedDataType.INT16S    ,PhysicalDataType.FLOAT         ,0.0625f       ,1     ,"volts" ,false  ,false  ),
                         new DataItemDb(        132,"MCU_High_Isolated_Voltage_02"                                          ,1                    ,EmbeddedDataType.INT16S    ,PhysicalDataType.FLOAT         ,0.0625f       ,1     ,"volts" ,false  ,false  ),
                         new DataItemDb(        133,"MCU_Production_Date"                               ,3                          ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER_ARRAY ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        134,"MCU_Serial_Number"                                 ,5                          ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER_ARRAY ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        135,"NV_CLI_cg"                                         ,512                        ,EmbeddedDataType.FLOAT     ,PhysicalDataType.FLOAT_ARRAY   ,1.0f          ,7     ,"n/a"   ,true   ,false  ),
                         new DataItemDb(        136,"SVC_Tool_Notify_LMU_Config_Changed"                                    ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        137,"Svc_Tool_Save_Nonvolatiles"                                            ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        138,"Svc_Tool_Warranty_Reset"                                               ,1                    ,EmbeddedDataType.INT8      ,PhysicalDataType.INTEGER       ,"LRU"  ,false  ,false  ),
                         new DataItemDb(        139,"Svc_Tool_Warranty_Reset_All"                                           ,1                    ,EmbeddedDataType.INT8      ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        140,"Tmax_ID"                                                               ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        141,"Tmin_ID"                                                               ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        142,"User_command_clear_BMU_address"                                        ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        143,"User_command_extreme_low_voltage_derate"                               ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        144,"User_command_reset_Ah_meter"                                           ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        145,"User_command_reset_faults"                                             ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        146,"User_Current_Sensor_override"                                          ,1                    ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        147,"User_Fan_1_override"                                                   ,1                    ,EmbeddedDataType.INT8      ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        148,"User_Fan_2_override"                                                   ,1                    ,EmbeddedDataType.INT8      ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        149,"Vmax_ID"                                                               ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        150,"Vmin_ID"                                                               ,1                    ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER       ,"n/a"  ,false  ,false  ),
                         new DataItemDb(        151,"Warranty_Ready_Time"                                                   ,1                    ,EmbeddedDataType.UINT32    ,PhysicalDataType.INTEGER       ,"n/a"  ,true   ,false  ),
                         new DataItemDb(        152,"Warranty_Reset_Time"                               ,84                         ,EmbeddedDataType.UINT16    ,PhysicalDataType.FLOAT_ARRAY   ,256f          ,0     ,"n/a"   ,true   ,false  ),
                         new DataItemDb(        153,"Warranty_Temp_Intg"                                ,84                         ,EmbeddedDataType.UINT32    ,PhysicalDataType.FLOAT_ARRAY   ,0.0625f       ,1     ,"n/a"   ,true   ,false  ),
                         new DataItemDb(        154,"Warranty_Tmax"                                     ,84                         ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT_ARRAY   ,0.015625f     ,1     ,"deg C" ,true   ,false  ),
                         new DataItemDb(        155,"Warranty_Tmax_Duration_LSW"                        ,84                         ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER_ARRAY ,"sec"  ,true   ,false  ),
                         new DataItemDb(        156,"Warranty_Tmax_Duration_MSB"                        ,84                         ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER_ARRAY ,"sec"  ,true   ,false  ),
                         new DataItemDb(        157,"Warranty_Vmax"                                     ,84                         ,EmbeddedDataType.UINT16    ,PhysicalDataType.FLOAT_ARRAY   ,0.00012207031f ,3     ,"volts" ,true   ,false  ),
                         new DataItemDb(        158,"Warranty_Vmax_Duration_LSW"                        ,84                         ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER_ARRAY ,"sec"  ,true   ,false  ),
                         new DataItemDb(        159,"Warranty_Vmax_Duration_MSB"                        ,84                         ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER_ARRAY ,"sec"  ,true   ,false  ),
                         new DataItemDb(        160,"Warranty_Vmin"                                     ,84                         ,EmbeddedDataType.INT16     ,PhysicalDataType.FLOAT_ARRAY   ,0.00012207031f ,3     ,"volts" ,true   ,false  ),
                         new DataItemDb(        161,"Warranty_Vmin_Duration_LSW"                        ,84                         ,EmbeddedDataType.UINT16    ,PhysicalDataType.INTEGER_ARRAY ,"sec"  ,true   ,false  ),
                         new DataItemDb(        162,"Warranty_Vmin_Duration_MSB"                        ,84                         ,EmbeddedDataType.UINT8     ,PhysicalDataType.INTEGER_ARRAY ,"sec"  ,true   ,false  ),
            };
        // Returns 162 items, each ID equal to its array index plus one because they are written
        // consecutively from 1. Item 97's units column is the four-letter text "null", not a null
        // reference. The logged column is true for the amp-hour counters, the L_cg items,
        // NV_CLI_cg, the two non-FD current slopes and the warranty group. Only the four
        // 46-element fault arrays set the final boolean to true.
        return dataItems;
    }
    
    /**
     * Declared last among the static fields, so fault_info is already filled when this constructor
     * call runs; static initializers execute in source order on the first use of the class. The
     * field is public and not final, so getInstance returns whatever this field refers to at the
     * time of the call.
     */
    public static EcuDb _SINGLETON = new COMMERCIAL_CP_V3_016();
}
