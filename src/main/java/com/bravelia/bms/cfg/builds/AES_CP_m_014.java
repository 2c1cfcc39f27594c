/*
 * Defines one fixed configuration record for an ECU build: a single EcuDb instance assembled from
 * hard-coded tables of screens, panels, fault definitions and data items. Loading the class runs
 * the static initializers in source order, so fault_info is filled before the _SINGLETON
 * initializer calls the constructor. The constructor calls each factory method. createFaults
 * slices the string table into FaultDb objects five entries at a time, while the other factories
 * build their arrays from literals. Callers reach the shared instance through getInstance.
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
 * Subclass whose instances can only be made inside the class itself, because the only constructor
 * is private; the one made here is stored in _SINGLETON.
 */
public class AES_CP_m_014 extends EcuDb
{
   /**
    * The first call triggers class initialization, which builds the instance. Every later call
    * returns the reference currently held in _SINGLETON, without building anything new.
    */
   public static EcuDb getInstance()
   {
       return _SINGLETON;
   }
   
    /**
     * Arguments are evaluated left to right, so the factories run in the order ID, screens,
     * panels, faults, data items. Each factory builds fresh objects on every call, so this
     * instance does not share arrays with any other caller of the public factory methods.
     */
    private AES_CP_m_014()
    {
        // Each array is wrapped with Arrays.asList, which gives a fixed-size list view backed by
        // that array, so elements cannot be added or removed through it. The six trailing
        // arguments (16, 384, 24, 96, 1 and "SuperModule") are passed exactly as written. Of
        // these, 384 matches the element count declared for data items 22 and 60, so changing one
        // without the others leaves them disagreeing.
        super( 
               createEcuDbID(),
               Arrays.asList( createScreens() ), 
               Arrays.asList( createPanels() ),
               Arrays.asList( createFaults() ), 
               Arrays.asList( createDataItems() ), 
               16, 384, 24, 96, 1, "SuperModule" );
    }

    /**
     * Creates a new ID object on every call, pairing the build type constant with the number 14.
     * The constructor calls it directly and createFaults calls it again for each fault key, so
     * editing the build type or number here changes both places together.
     */
    public static ID createEcuDbID()
    {
        return new EcuDb.ID( BuildTypes.AES_CP_m, 14 );
    }
    
    /**
     * Builds six screen entries. Each is a View of SCREEN_TYPE named by a fully qualified class
     * name string, with a null third argument. The names are plain strings, so a renamed or moved
     * class is not caught at compile time. The entries stay in this order in the list the
     * constructor passes on.
     */
    public static View[] createScreens()
    {
        return new View[] {
            new View( ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen", null ),
            new View( ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null ),
            new View( ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null ),
            new View( ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen2", null ),
            new View( ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null ),
            new View( ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen", null )        
        };
    }
   
    /**
     * Builds ten panel entries in the same way as the screens but tagged PANEL_TYPE. Their array
     * order is kept by the fixed-size list the constructor wraps around them.
     */
    public static View[] createPanels()
    {    
        return new View[] {
            new View( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.ExternalContactorPanel", null ),
            new View( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel", null ),
            new View( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null ),
            new View( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null ),
            new View( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel3", null ),
            new View( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel", null ),
            new View( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null ),
            new View( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null ),
            new View( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CurrentSensorPanel2", null ),
            new View( ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.MCUPowerOutputPanel", null )
        };
    }
    
    /**
     * Turns fault_info into FaultDb objects. Each record occupies five consecutive strings: the
     * numeric code, the symbolic name, a parameter label (sometimes empty), a float written as
     * text, and an HTML description. Record k starts at index 5*k. For example, k = 2 reads
     * indices 10 through 14, giving code 104, FC104_LMU_NOT_REPORTING_FAULT, label "LMU", 0.0f and
     * its description.
     */
    public static FaultDb[] createFaults()
    {
        // Integer division sets the record count: the table holds 175 strings, so 35 faults are
        // built. A trailing partial record would be silently dropped. A field missing from a
        // middle record would shift every later record out of alignment, so edits must add or
        // remove whole groups of five.
        FaultDb[] faults = new FaultDb[fault_info.length / 5];
        // A single ID is created once here and used as the ECU part of every FaultDb.ID built in
        // the loop.
        ID ecuID = createEcuDbID();
        // The code string is parsed twice, once for the FaultDb.ID key and once as a separate
        // argument, so both always carry the same value. A non-numeric code or float field throws
        // NumberFormatException. When this is reached through the _SINGLETON initializer, that
        // exception surfaces as ExceptionInInitializerError and leaves the class unusable.
        for( int k = 0; k < faults.length; ++k )
            faults[k] = new FaultDb(
                new FaultDb.ID( ecuID, Integer.parseInt( fault_info[5*k+0] ) ),
                Integer.parseInt( fault_info[5*k+0] ),
                fault_info[5*k+1],
                fault_info[5*k+2],
                Float.parseFloat( fault_info[5*k+3] ),
                fault_info[5*k+4] );
               
        // The array keeps table order, which lists codes ascending from 102 to 162 with gaps, for
        // example nothing between 117 and 133.
        return faults;
    }
    
    /**
     * Data item IDs run 1 to 60 in sequence. Items with a FLOAT or FLOAT_ARRAY physical type use
     * the eight-argument constructor, which adds a float and an int before the unit string.
     * INTEGER and INTEGER_ARRAY items use the six-argument form. The third argument is the element
     * count: 1 for scalars, 384 for the two FLOAT_ARRAY items and 35 for the four INTEGER_ARRAY
     * items.
     */
    public static DataItemDb[] createDataItems()
    {
        // Every float literal here is a power of two, for example 1.250000e-1 is 2^-3, 1.562500e-2
        // is 2^-6, 6.25e-2 is 2^-4, 3.906250e-3 is 2^-8, 6.103515625e-5 is 2^-14 and
        // 1.220703125e-4 is 2^-13. The literal 3.051757813e-5 differs from 2^-15 only in its last
        // printed digit, far below float precision there, so it rounds to exactly 2^-15. The fault
        // array items declare 35 elements, the same as the number of records in fault_info.
        DataItemDb[] dataItems = 
        {
            new DataItemDb( 1,"C_Service_Tool_AppDb_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,""), 
            new DataItemDb( 2,"C_Service_Tool_EcuDb_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,""), 
            new DataItemDb( 3,"C_Service_Tool_FlashDb_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,""), 
            new DataItemDb( 4,"C_Service_Tool_BuildTypeDb_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,""), 
              
            new DataItemDb( 5,"APP_External_Contactor_State",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a"), 
              
            new DataItemDb( 6,"Amp_Hours_Charging",1,EmbeddedDataType.UINT32,PhysicalDataType.FLOAT,1.250000e-1f,1,"Ah"), 
            new DataItemDb( 7,"Amp_Hours_Discharging",1,EmbeddedDataType.UINT32,PhysicalDataType.FLOAT,1.250000e-1f,1,"Ah"), 
            new DataItemDb( 8,"Lifetime_Amp_Hours_Charging",1,EmbeddedDataType.UINT32,PhysicalDataType.FLOAT,1.250000e-1f,1,"Ah"), 
            new DataItemDb( 9,"Lifetime_Amp_Hours_Discharging",1,EmbeddedDataType.UINT32,PhysicalDataType.FLOAT,1.250000e-1f,1,"Ah"), 
              
            new DataItemDb( 10,"User_command_reset_Ah_meter",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a"), 
              
            new DataItemDb( 11,"C_cg_Temperature_Extreme_LL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.562500e-2f,1,"deg C"), 
            new DataItemDb( 12,"C_cg_Temperature_Extreme_UL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.562500e-2f,1,"deg C"), 
            new DataItemDb( 13,"C_cg_Temperature_Normal_LL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.562500e-2f,1,"deg C"), 
            new DataItemDb( 14,"C_cg_Temperature_Normal_UL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.562500e-2f,1,"deg C"), 
              
            new DataItemDb( 15,"C_cg_Voltage_Extreme_LL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.220703125e-4f,3,"volts"), 
            new DataItemDb( 16,"C_cg_Voltage_Extreme_UL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.220703125e-4f,3,"volts"), 
            new DataItemDb( 17,"C_cg_Voltage_Normal_LL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.220703125e-4f,3,"volts"), 
            new DataItemDb( 18,"C_cg_Voltage_Normal_UL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.220703125e-4f,3,"volts"), 
              
            new DataItemDb( 19,"Svc_Tool_Save_Nonvolatiles",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"null"), 
              
            new DataItemDb( 20,"APP_Commanded_Charge_Current_Limit",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.250000e-1f,1,"Amps"), 
            new DataItemDb( 21,"APP_Commanded_Discharge_Current_Limit",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.250000e-1f,1,"Amps"), 
              
            new DataItemDb( 22,"CORE_Temp_cg",384,EmbeddedDataType.INT16,PhysicalDataType.FLOAT_ARRAY,1.562500e-2f,1,"dec C"), 
            new DataItemDb( 23,"CORE_Tmax",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.562500e-2f,1,"deg C"), 
            new DataItemDb( 24,"CORE_Tmin",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.562500e-2f,1,"deg C"), 
            new DataItemDb( 25,"CORE_Vmax",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.220703125e-4f,3,"volts"), 
            new DataItemDb( 26,"CORE_Vmin",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.220703125e-4f,3,"volts"), 
              
            new DataItemDb( 27,"CORE_pack_SOC",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,6.103515625e-5f,1,"null"), 
            new DataItemDb( 28,"CORE_pack_SOC_pct",1,EmbeddedDataType.UINT16,PhysicalDataType.FLOAT,3.906250e-3f,1,"%"), 
            new DataItemDb( 29,"CORE_pack_curr_avg",1,EmbeddedDataType.INT16S,PhysicalDataType.FLOAT,1.250000e-1f,1,"amps"), 
            new DataItemDb( 30,"CORE_pack_volt",1,EmbeddedDataType.INT16S,PhysicalDataType.FLOAT,6.250000e-2f,1,"volts"), 
              
            new DataItemDb( 31,"Tmax_ID",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a"), 
            new DataItemDb( 32,"Tmin_ID",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a"), 
            new DataItemDb( 33,"Vmax_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a"), 
            new DataItemDb( 34,"Vmin_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a"), 
              
            new DataItemDb( 35,"C_Number_of_Cell_Groups",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"null"), 
            new DataItemDb( 36,"C_Number_of_Temp_Sensors",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"null"), 
              
            new DataItemDb( 37,"C_Fan1_Off_Temp",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.562500e-2f,1,"deg C"), 
            new DataItemDb( 38,"C_Fan1_On_Temp",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.562500e-2f,1,"deg C"), 
            new DataItemDb( 39,"C_Fan2_Off_Temp",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.562500e-2f,1,"deg C"), 
            new DataItemDb( 40,"C_Fan2_On_Temp",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.562500e-2f,1,"deg C"), 
              
            new DataItemDb( 41,"Fan_1_RealWorld_Output",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a"), 
            new DataItemDb( 42,"Fan_2_RealWorld_Output",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a"), 
              
            new DataItemDb( 43,"User_Fan_1_override",1,EmbeddedDataType.INT8,PhysicalDataType.INTEGER,"n/a"), 
            new DataItemDb( 44,"User_Fan_2_override",1,EmbeddedDataType.INT8,PhysicalDataType.INTEGER,"n/a"), 
              
            new DataItemDb( 45,"User_command_reset_faults",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"null"), 
              
            new DataItemDb( 46,"fault_counter",35,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER_ARRAY,"null"), 
            new DataItemDb( 47,"fault_parameter",35,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER_ARRAY,"null"), 
            new DataItemDb( 48,"fault_state",35,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER_ARRAY,"null"), 
            new DataItemDb( 49,"fault_timer",35,EmbeddedDataType.UINT32,PhysicalDataType.INTEGER_ARRAY,"null"), 
              
            new DataItemDb( 50,"Fault_Accommodation",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"null"), 
              
            new DataItemDb( 51,"C_Current_Sensor_Config",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a"), 
            new DataItemDb( 52,"Current_Slope_01",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,3.051757813e-5f,0,"amps/count"), 
            new DataItemDb( 53,"Current_Slope_02",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,3.051757813e-5f,0,"amps/count"), 
            new DataItemDb( 54,"MCU_Current_Sensor_ADC_Counts_01",1,EmbeddedDataType.INT16,PhysicalDataType.INTEGER,"counts"), 
            new DataItemDb( 55,"MCU_Current_Sensor_ADC_Counts_02",1,EmbeddedDataType.INT16,PhysicalDataType.INTEGER,"counts"), 
            new DataItemDb( 56,"User_Current_Sensor_override",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a"), 
              
            new DataItemDb( 57,"BMU_Power_RealWorld_Output",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a"), 
            new DataItemDb( 58,"BMU_Power_override",1,EmbeddedDataType.INT8,PhysicalDataType.INTEGER,"n/a"), 
              
            new DataItemDb( 59,"HVU_state",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a"), 
              
            new DataItemDb( 60,"LMU_Volt_cg",384,EmbeddedDataType.INT16,PhysicalDataType.FLOAT_ARRAY,1.220703125e-4f,3,"volts")
        };
        
        // Returns the array built on this call. A second call produces a separate array of new
        // DataItemDb objects.
        return dataItems;
    }
    
    /**
     * Flat table read by createFaults in groups of five strings per fault. It holds 35 records,
     * and the fourth field of every record is "0", which parses to 0.0f. Several descriptions for
     * codes 154 and 160 list the meaning of each numbered parameter value inline. The blank lines
     * inside each group are layout only and do not affect indexing.
     */
    private final static String[] fault_info = {
          "102",
          "FC102_COMM_TIMEOUT_BAT_BUS_FAULT",
          "",

          "0",
          "<HTML> <CENTER>Lost communication with LMUs and other devices in the BMS.",

          "103",
          "FC103_COMM_TIMEOUT_APP_BUS_FAULT",
          "",

          "0",
          "<HTML> <CENTER>Lost communication with Application electronics.",

          "104",
          "FC104_LMU_NOT_REPORTING_FAULT",
          "LMU",

          "0",
          "<HTML> <CENTER>Lost communication with the specified LMU.",

          "105",
          "FC105_PACK_VOLTAGE_MISMATCH_FAULT",
          "",

          "0",
          "<HTML> <CENTER>Reported pack voltage differs significantly from the sum of the cell group voltages.",

          "106",
          "FC106_CELL_TEMPERATURE_ABOVE_NORMAL_RANGE_FAULT",
          "Zone",

          "0",
          "<HTML> <CENTER>The specified temperature sensor is reading above normal battery operating range.",

          "107",
          "FC107_CELL_TEMPERATURE_BELOW_NORMAL_RANGE_FAULT",
          "Zone",

          "0",
          "<HTML> <CENTER>The specified temperature sensor is reading below normal battery operating range.",

          "108",
          "FC108_CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE_FAULT",
          "Zone",

          "0",
          "<HTML> <CENTER>The specified temperature sensor is reading above a shutdown threshold.",

          "109",
          "FC109_CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE_FAULT",
          "Zone",

          "0",
          "<HTML> <CENTER>The specified temperature sensor is reading below a shutdown threshold.",

          "110",
          "FC110_CELL_VOLTAGE_ABOVE_NORMAL_RANGE_FAULT",
          "ID",

          "0",
          "<HTML> <CENTER>The specified cell voltage sensor is reading above normal battery operating range.",

          "111",
          "FC111_CELL_VOLTAGE_BELOW_NORMAL_RANGE_FAULT",
          "ID",

          "0",
          "<HTML> <CENTER>The specified cell voltage sensor is reading below normal battery operating range.",

          "112",
          "FC112_CELL_VOLTAGE_FAR_ABOVE_NORMAL_RANGE_FAULT",
          "ID",

          "0",
          "<HTML> <CENTER>The specified cell voltage sensor is reading above a shutdown threshold.",

          "113",
          "FC113_CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE_FAULT",
          "ID",

          "0",
          "<HTML> <CENTER>The specified cell voltage sensor is reading below a shutdown threshold.",

          "114",
          "FC114_MCU_SUPPLY_OUTPUT_OVERLOAD_FAULT",
          "",

          "0",
          "<HTML> <CENTER>The power supply in the master previously had shutdown due to overload or short circuit.</CENTER></HTML>",
          
          "115",
          "FC115_CELL_VOLTAGE_SENSOR_OOR_FAULT",
          "ID",

          "0",
          "<HTML> <CENTER>Cell voltage sensor is reporting out of range.",

          "116",
          "FC116_CHARGE_CURRENT_ABOVE_CMD_LIMIT_FAULT",
          "",

          "0",
          "<HTML> <CENTER>The pack current sensor is reading a charge current above normal battery operating range.",

          "117",
          "FC117_CHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT_FAULT",
          "",

          "0",
          "<HTML> <CENTER>The pack current sensor is reading a charge current above a shutdown threshold.",

          "133",
          "FC133_DISCHARGE_CURRENT_ABOVE_CMD_LIMIT_FAULT",
          "",

          "0",
          "<HTML> <CENTER>The pack current sensor is reading a discharge current above normal battery operating range.",

          "134",
          "FC134_DISCHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT_FAULT",
          "",

          "0",
          "<HTML> <CENTER>The pack current sensor is reading a discharge current above a shutown threshold. ",

          "137",
          "FC137_MCU_TEMP_BELOW_NORMAL_RANGE_FAULT",
          "",

          "0",
          "<HTML> <CENTER>The MCU temperature sensor is reading below normal battery operating range.</CENTER></HTML>",

          "138",
          "FC138_MCU_TEMP_FAR_BELOW_NORMAL_RANGE_FAULT",
          "",

          "0",
          "<HTML> <CENTER>The MCU temperature sensor is reading below a shutdown threshold.</CENTER></HTML>",

          "139",
          "FC139_MCU_TEMP_ABOVE_NORMAL_RANGE_FAULT",
          "",

          "0",
          "<HTML> <CENTER>The MCU temperature sensor is reading above normal battery operating range.</CENTER></HTML>",

          "140",
          "FC140_MCU_TEMP_FAR_ABOVE_NORMAL_RANGE_FAULT",
          "",

          "0",
          "<HTML> <CENTER>The MCU temperature sensor is reading above a shutdown threshold.</CENTER></HTML>",

          "142",
          "FC142_LMU_HW_OVERTEMP_FAULT",
          "LMU",

          "0",
          "<HTML> <CENTER>One or more slaves are reading above normal operating temperature. Cell-balancing temporarily disabled to protect electronics.</CENTER></HTML>",
          
          "150",
          "FC150_PACK_CURRENT_SENSOR_OOR_FAULT",
          "",

          "0",
          "<HTML> <CENTER>Pack current sensor(s) reporting out of range",

          "151",
          "FC151_PACK_CURRENT_SENSOR_PARTIAL_OOR_FAULT",
          "Sensor",

          "0",
          "<HTML><CENTER>One of the current sensors is reporting out of range.<BR>See fault parameter.</BR></CENTER></HTML>",

          "152",
          "FC152_PACK_VOLTAGE_SENSOR_OOR_FAULT",
          "",

          "0",
          "<HTML> <CENTER>Pack voltage sensor out of range",

          "154",
          "FC154_MCU_HW_FAILURE_FAULT",
          "Failure Type",

          "0",
          "<HTML> <CENTER>The MCU hardware has failed.<BR></CENTER>Failure Type(0) <I>EEPROM ACK failure</I>, Failure Type(1) <I>EEPROM comm failure</I>, Failure Type(2) <I>Supply comm failure</I>, Failure Type(3) <I>AN1 comm failure</I>, Failure Type(4) <I>AN2 comm failure</I>, Failure Type(5) <I>MCU internal temp sensor failure</I>, Failure Type(6) <I>Current sensor 1 failure</I>, Failure Type(7) <I>Current sensor 2 failure</I></HTML>",

          "155",
          "FC155_MCU_SUPPLY_VOLTAGE_ABOVE_NORMAL_RANGE_FAULT",
          "",

          "0",
          "<HTML> <CENTER>The MCU supply voltage sensor is reading above normal battery operating range.</CENTER></HTML>",

          "156",
          "FC156_MCU_SUPPLY_VOLTAGE_FAR_ABOVE_NORMAL_RANGE_FAULT",
          "",

          "0",
          "<HTML> <CENTER>The MCU supply voltage sensor is reading above a shutdown threshold.</CENTER></HTML>",

          "157",
          "FC157_MCU_SUPPLY_VOLTAGE_BELOW_NORMAL_RANGE_FAULT",
          "",

          "0",
          "<HTML> <CENTER>The MCU supply voltage sensor is reading below normal battery operating range.</CENTER></HTML>",

          "158",
          "FC158_MCU_SUPPLY_VOLTAGE_FAR_BELOW_NORMAL_RANGE_FAULT",
          "",

          "0",
          "<HTML> <CENTER>The MCU supply voltage sensor is reading below a shutdown threshold.</CENTER></HTML>",

          "159",
          "FC159_TEMPERATURE_SENSOR_OOR_FAULT",
          "Zone",

          "0",
          "<HTML> <CENTER>Temperature sensor is reporting out of range.",

          "160",
          "FC160_CONFIGURATION_FAULT",
          "Config Type",

          "0",
          "<HTML> <CENTER>The system is misconfigured:<BR></CENTER>Config Type(0) <I>LMU version mismatch</I>, Config Type(1) <I>Number of cell groups mismatch</I>, Config Type(2) <I>Number of temperature sensors mismatch</I>, Config Type(3) <I>Contactor config mismatch</I>, Config Type(4) <I>Incompatible software version</I>, Config Type(5) <I>Incompatible BMU interface version</I>, Config Type(6) <I>Incompatible APP interface version</I>, Config Type(7) <I>Unconfigured LMU</I>, Config Type(8) <I>Incompatible BMU build ID</I></HTML>",

          "161",
          "FC161_EXTERNAL_ISOLATION_DETECTOR_FAULT",
          "",

          "0",
          "<HTML> <CENTER>Isolation resistance fault from reading analog input.",

          "162",
          "FC162_LMU_HW_FAILURE_FAULT",
          "LMU",

          "0",
          "<HTML> <CENTER>One or more slaves have internal failures."
        };
    
    /**
     * Static fields are initialized in source order, so fault_info is already assigned when this
     * constructor runs. Moving this declaration above fault_info would make createFaults read a
     * null array and throw NullPointerException during class initialization.
     */
    public static EcuDb _SINGLETON = new AES_CP_m_014();
}
