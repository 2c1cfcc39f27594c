/*
 * Describes one controller build as a set of fixed tables: an identifier, the screens and panels
 * to offer, a catalogue of fault codes, and the data items with their encodings. The private
 * constructor calls the static create methods and passes their results, wrapped as lists, to the
 * EcuDb constructor along with six fixed values and a label. One instance is built while the class
 * initializes, and getInstance hands it out. Fault objects are parsed from the flat string table
 * fault_info, so that table must be initialized before the instance; the order of the two static
 * fields at the bottom of the class ensures this.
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
 * Holds no instance fields of its own. Everything it contributes is produced by static methods and
 * handed to the superclass once, inside the private constructor. Outside code reaches the data
 * through getInstance or the public _SINGLETON field. It can also call the public static create
 * methods directly, but each of those builds fresh objects on every call rather than returning the
 * ones held by the instance.
 */
public class ALTI_ESS_CP_V3_003 extends EcuDb
{

    /**
     * Returns the instance made during static initialization; there is no lazy creation or locking
     * here. Invoking a static method of the class starts its initialization the first time, so the
     * first call runs the whole constructor, including the string parsing in createFaults. The JVM
     * runs class initialization once and makes other threads wait for it, so concurrent first
     * callers all see the same object.
     */
    public static EcuDb getInstance()
    {
        return _SINGLETON;
    }
    
    /**
     * Private, so no code outside this class can build another instance; the one call shown is the
     * initializer of _SINGLETON. Construction does real work: it allocates all views, parses every
     * fault record and creates every data item. A bad entry in any of those tables therefore shows
     * up as a failure while the class is loading, not later when something first asks for the
     * data.
     */
    private ALTI_ESS_CP_V3_003()
    {
        // Arguments are evaluated left to right: the ID first, then screens, panels, faults and
        // data items. Arrays.asList wraps each new array in a fixed-size list backed by that same
        // array, with no copy at this step; adding or removing through such a list throws
        // UnsupportedOperationException. The six trailing values pass through unchanged, in the
        // positions the EcuDb constructor defines. An exception thrown by any create call here
        // escapes static initialization as ExceptionInInitializerError, and later uses of the
        // class then fail with NoClassDefFoundError.
        super(
            createEcuDbID(), 
            Arrays.asList(createScreens()), 
            Arrays.asList(createPanels()), 
            Arrays.asList(createFaults()),
            Arrays.asList(createDataItems()),
            16,
            0x01A0,
            0x0020,
            0x0068,
            0x0001,
            "SuperModule");
    }
    
    /**
     * Builds a new identifier object on every call from the fixed build-type constant and the
     * number 3, with no caching. The constructor calls it once for the database itself, and
     * createFaults calls it again for the fault keys. The two therefore receive distinct objects
     * made from identical arguments; whether those compare equal is decided by the ID type, not
     * here.
     */
    public static ID createEcuDbID()
    {
        // These two arguments appear nowhere else in the class, so this line is the single place
        // that fixes which build is described. createFaults obtains its identifier through this
        // method rather than repeating the values, so changing them here changes the database key
        // and every fault key together.
        return new ID(BuildTypes.ALTI_ESS_CP_V3, 3);
    }

    /**
     * The brackets after the empty parameter list are Java's older array-return syntax, so the
     * return type is View[], as in createFaults. Each call allocates a new array of eleven screen
     * entries, each with SCREEN_TYPE, a fully qualified class name written as a string, and null
     * as the third argument. The comma after the last entry is legal in an array initializer and
     * adds no element. The names are plain strings the compiler does not check. PackMonitorScreen
     * is named in the ui package itself, unlike the other ten.
     */
    public static View createScreens()[]
    {
        return new View[] {
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.HVACInformationScreen2", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen2", null ),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.SOHScreen", null ),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen2", null ),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null ),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null ),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen3", null ),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.DiagnosticInformationScreen", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null ),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen3", null ),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FlashProgrammingScreen", null ),

        };
    }
    
    /**
     * Same shape as createScreens: nine PANEL_TYPE entries whose class names all lie in the
     * ui.panels package, a null third argument, and a legal trailing comma. A fresh array is
     * returned on each call. The order written here is the order the list passed to EcuDb keeps,
     * since Arrays.asList does not reorder; whether that order matters on screen is up to the code
     * that reads the list.
     */
    public static View createPanels()[]
    {
        return new View[] {
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.PowerModuleHMIPanel", null),
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.GenericContactorPanel2", null ),
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel", null ),
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null ),
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null ),
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel5", null ),
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel2", null ),
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null ),
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null ),

        };
    }
    
    /**
     * Turns the flat fault_info table into one FaultDb per five-string record, keyed by this
     * build's identifier plus the numeric fault code. The table is read through a static field, so
     * this method depends on fault_info already being initialized. When reached from the
     * constructor during class loading, that holds only because fault_info is declared above
     * _SINGLETON.
     */
    public static FaultDb[] createFaults()
    {
        // fault_info holds five strings per fault: code, name, parameter name, response, description
        FaultDb[] faults = new FaultDb[fault_info.length/5];
        // Built once before the loop and shared by every fault key, so all 44 FaultDb.ID values
        // carry the same identifier object. It is a separate object from the one the constructor
        // passes to EcuDb, though both come from the same arguments.
        ID ecuID = createEcuDbID();
        // The array length is fault_info.length/5 using integer division, so a table whose size is
        // not a multiple of five silently drops its last partial record instead of failing. With
        // the 220 strings present, that gives 44 records. Record k starts at index 5k: for k = 2
        // the loop reads indices 10 to 14, giving code 104, name FC104_LMU_NOT_REPORTING,
        // parameter name LMU ID, value 0, and the HTML text.
        for (int k = 0; k < faults.length; ++k)
        {
            // The code string is parsed twice, once into the FaultDb.ID key alongside ecuID and
            // once as a plain int argument, so both always hold the same number. The fourth string
            // goes through Float.parseFloat, so "0" becomes 0.0f. A field that is not a valid
            // number, including an empty string, makes parseInt or parseFloat throw
            // NumberFormatException and aborts construction. Name, parameter name and description
            // are passed as they are, so an empty parameter name stays an empty string, not null.
            faults[k] = new FaultDb(
                    new FaultDb.ID(ecuID, Integer.parseInt(fault_info[k*5+0])),
                    Integer.parseInt(fault_info[k*5+0]), 
                    fault_info[k*5+1], fault_info[k*5+2],
                    Float.parseFloat(fault_info[k*5+3]), fault_info[k*5+4]);
        }
        // Faults come back in table order, which in fault_info is ascending by code from 101 to
        // 162, with gaps such as 102 and 116. Nothing here sorts or checks for duplicate codes, so
        // two records with the same code would both be created.
        return faults;
    }
    
    /**
     * Every call allocates a new array of 154 DataItemDb objects whose first argument runs from 1
     * to 154 in declaration order, equal to the array index plus one; the trailing numeric
     * comments repeat that number where present. Three constructor shapes appear. Integer items
     * pass count, embedded type, physical type, a unit string and two booleans. Float items insert
     * a float factor and an int between the physical type and the unit. Some array items add,
     * after the count, the name of another item in this same list.
     */
    public static DataItemDb[] createDataItems() 
    {
        // Most float factors are written as 1 over a power of two with at least one float operand.
        // Examples are 1.0f/64 = 0.015625, 1/8192.0f = 0.0001220703125 and 1/(8.0f*16) =
        // 0.0078125, all of which a float holds exactly. The float operand matters: written as
        // 1/64, the division would be integer division and yield 0. The factors 1.0f/10 for
        // CPU_Utilization and 0.0016F for the four CAN and frame timing items are not power-of-two
        // fractions and are stored as the nearest float.
        DataItemDb[] dataItems =
        {
                new DataItemDb(1, "C_Service_Tool_AppDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 1
                new DataItemDb(2, "C_Service_Tool_EcuDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 2
                new DataItemDb(3, "C_Service_Tool_FlashDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 3
                new DataItemDb(4, "C_Service_Tool_BuildTypeDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 4
                new DataItemDb(5, "C_Fire_Suppression_Alarm_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 5
                new DataItemDb(6, "C_Fire_Suppression_Supervisory_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 6
                new DataItemDb(7, "C_Fire_Suppression_Trouble_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 7
                new DataItemDb(8, "Fire_Suppression_Alarm_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 8
                new DataItemDb(9, "Fire_Suppression_Supervisory_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 9
                new DataItemDb(10, "Fire_Suppression_Trouble_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 10
                new DataItemDb(11, "C_Num_Controllers", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 11
                new DataItemDb(12, "HVAC_Actual_Air_Humidity_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f/256, 1, "%", false, false), // 12
                new DataItemDb(13, "HVAC_Actual_Air_Humidity_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f/256, 1, "%", false, false), // 13
                new DataItemDb(14, "HVAC_Actual_Air_Temperature_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f/64, 1, "deg C", false, false), // 14
                new DataItemDb(15, "HVAC_Actual_Air_Temperature_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f/64, 1, "deg C", false, false), // 15
                new DataItemDb(16, "HVAC_Alarm_Reset", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 16
                new DataItemDb(17, "HVAC_Comm_Status_Unit1", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 17
                new DataItemDb(18, "HVAC_Comm_Status_Unit2", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 18
                new DataItemDb(19, "HVAC_Common_Alarm_Unit1", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 19
                new DataItemDb(20, "HVAC_Common_Alarm_Unit2", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 20
                new DataItemDb(21, "HVAC_Communication_Counter_Unit1", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 21
                new DataItemDb(22, "HVAC_Communication_Counter_Unit2", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 22
                new DataItemDb(23, "HVAC_Humidity_Setpoint_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f/256, 1, "%", false, false), // 23
                new DataItemDb(24, "HVAC_Humidity_Setpoint_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f/256, 1, "%", false, false), // 24
                new DataItemDb(25, "HVAC_On_Unit1", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 25
                new DataItemDb(26, "HVAC_On_Unit2", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 26
                new DataItemDb(27, "HVAC_Temperature_Setpoint_Auto_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f/64, 1, "deg C", false, false), // 27
                new DataItemDb(28, "HVAC_Temperature_Setpoint_Auto_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f/64, 1, "deg C", false, false), // 28
                new DataItemDb(29, "HVAC_Temperature_Setpoint_Final_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f/64, 1, "deg C", false, false), // 29
                new DataItemDb(30, "HVAC_Temperature_Setpoint_Final_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f/64, 1, "deg C", false, false), // 30
                new DataItemDb(31, "HVAC_Temperature_Setpoint_Override_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f/64, 1, "deg C", false, false), // 31
                new DataItemDb(32, "HVAC_Temperature_Setpoint_Override_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f/64, 1, "deg C", false, false), // 32
                new DataItemDb(33, "Temp_Setpoint_Mode_Unit1", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 33
                new DataItemDb(34, "Temp_Setpoint_Mode_Unit2", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 34
                new DataItemDb(35, "C_Facility_Door_1_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 35
                new DataItemDb(36, "Intrusion_Detection_Door_1_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 36
                new DataItemDb(37, "Allowed_Op_Mode_PM_HMI", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 37
                new DataItemDb(38, "BMS_P_Charge_Limit_Mgmt", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f/128, 0, "kW", false, false), // 38
                new DataItemDb(39, "C_UPS_Low_Battery_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 39
                new DataItemDb(40, "C_UPS_On_Battery_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 40
                new DataItemDb(41, "UPS_Low_Battery_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 41
                new DataItemDb(42, "UPS_On_Battery_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 42
                new DataItemDb(43, "APP_External_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 43
                new DataItemDb(44, "Bios_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 44
                new DataItemDb(45, "CPU_Utilization", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 1.0f/10, 1, "%", false, false), // 45
                new DataItemDb(46, "LMU_Configuration", 192, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false), // 46
                new DataItemDb(47, "MCU_Boot_Loader_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 47
                new DataItemDb(48, "MCU_Discrete_Input_State_Bit_Map", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 48
                new DataItemDb(49, "MCU_Hardware_Part_Number", 1, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER, "n/a", false, false), // 49
                new DataItemDb(50, "MCU_Hardware_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 50
                new DataItemDb(51, "MCU_Production_Date", 3, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false), // 51
                new DataItemDb(52, "MCU_Serial_Number", 5, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false), // 52
                new DataItemDb(53, "Max_CAN_Time_Cumulative", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.0016F, 1, "ms", false, false), // 53
                new DataItemDb(54, "Max_CAN_Time_One_Sec", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.0016F, 1, "ms", false, false), // 54
                new DataItemDb(55, "Max_Frame_Index_Cumulative", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "frame", false, false), // 55
                new DataItemDb(56, "Max_Frame_Index_One_Sec", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "frame", false, false), // 56
                new DataItemDb(57, "Max_Frame_Time_Cumulative", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.0016F, 1, "ms", false, false), // 57
                new DataItemDb(58, "Max_Frame_Time_One_Sec", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.0016F, 1, "ms", false, false), // 58
                new DataItemDb(59, "SVC_Tool_Enter_Boot", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 59
                new DataItemDb(60, "SVC_Tool_Notify_LMU_Config_Changed", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 60
                new DataItemDb(61, "User_command_reset_Ah_meter", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 61
                new DataItemDb(62, "C_cg_Temperature_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1/64.0f, 1, "deg C", false, false), // 62
                new DataItemDb(63, "C_cg_Temperature_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1/64.0f, 1, "deg C", false, false), // 63
                new DataItemDb(64, "C_cg_Temperature_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1/64.0f, 1, "deg C", false, false), // 64
                new DataItemDb(65, "C_cg_Temperature_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1/64.0f, 1, "deg C", false, false), // 65
                new DataItemDb(66, "C_cg_Voltage_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1/8192.0f, 3, "volts", false, false), // 66
                new DataItemDb(67, "C_cg_Voltage_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1/8192.0f, 3, "volts", false, false), // 67
                new DataItemDb(68, "C_cg_Voltage_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1/8192.0f, 3, "volts", false, false), // 68
                new DataItemDb(69, "C_cg_Voltage_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1/8192.0f, 3, "volts", false, false), // 69
                new DataItemDb(70, "L_cg_average", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 1/16.0f, 3, "Ah", true, false), // 70
                new DataItemDb(71, "L_cg_vector", 416, "C_Number_of_Cell_Groups", EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", true, false),
                new DataItemDb(72, "CELL0_R0", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1/1048576.0f, 10, "n/a", false, false),
                new DataItemDb(73, "CELL0_V_R0", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1/8192.0f, 10, "n/a", false, false),
                new DataItemDb(74, "CELL0_V_R0_gain", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1/16384.0f, 10, "n/a", false, false),
                new DataItemDb(75, "CELL0_V_Tau", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1/8192.0f, 10, "n/a", false, false),
                new DataItemDb(76, "CELL0_Vc_err", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1.0f/8192.0f, 10, "n/a", false, false),
                new DataItemDb(77, "CELL0_ddv", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1.0f/1048576.0f, 10, "n/a", false, false),
                new DataItemDb(78, "LOG_Min_Charge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1/16.0f, 10, "n/a", false, false),
                new DataItemDb(79, "LOG_Min_Discharge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1/16.0f, 10, "n/a", false, false),
                new DataItemDb(80, "LOG_Cap_Target", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1/16.0f, 10, "n/a", false, false),
                new DataItemDb(81, "LOG_Capacity_CG", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1/16.0f, 10, "n/a", false, false),
                new DataItemDb(82, "APP_Commanded_Charge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f/8, 0, "Amps", false, false), // 82
                new DataItemDb(83, "APP_Commanded_Discharge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f/8, 0, "Amps", false, false), // 83
                new DataItemDb(84, "Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 1.0f/8, 1, "Ah", true, false), // 84
                new DataItemDb(85, "Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 1.0f/8, 1, "Ah", true, false), // 85
                new DataItemDb(86, "CORE_SOC_cg", 416, "C_Number_of_Cell_Groups", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 1/16384.0f, 3, "ratio", false, false),
                new DataItemDb(87, "CORE_Tmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1/64.0f, 1, "deg C", false, false),
                new DataItemDb(88, "CORE_Tmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1/64.0f, 1, "deg C", false, false),
                new DataItemDb(89, "CORE_Vmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1/8192.0f, 3, "volts", false, false),
                new DataItemDb(90, "CORE_Vmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1/8192.0f, 3, "volts", false, false),
                new DataItemDb(91, "CORE_pack_Capacity", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1/16.0f, 1, "Amp-hours", false, false),
                new DataItemDb(92, "CORE_pack_SOC", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1/16384.0f, 1, "ratio", false, false),
                new DataItemDb(93, "CORE_pack_SOC_pct", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 1/256.0f, 1, "%", false, false),
                new DataItemDb(94, "CORE_pack_curr_avg", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 1/8.0f, 1, "amps", false, false),
                new DataItemDb(95, "CORE_pack_power_kw", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1/(8.0f*16), 1, "kW", false, false),
                new DataItemDb(96, "CORE_pack_volt", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 1/(16.0f), 1, "volts", false, false),
                new DataItemDb(97, "Lifetime_Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 1.0f/8, 1, "Ah", true, false), // 97
                new DataItemDb(98, "Lifetime_Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 1.0f/8, 1, "Ah", true, false), // 98
                new DataItemDb(99, "NV_CLI_cg", 416, EmbeddedDataType.FLOAT, PhysicalDataType.FLOAT_ARRAY, 1.0f, 7, "n/a", true, false),
                new DataItemDb(100, "Tmax_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 100
                new DataItemDb(101, "Tmin_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 101
                new DataItemDb(102, "Vmax_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 102
                new DataItemDb(103, "Vmin_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 103
                new DataItemDb(104, "C_Cell_Capacity_Ah", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Ah", false, false), // 104
                new DataItemDb(105, "C_Number_Cell_Groups_per_LRU", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cell Groups / LRU", false, false), // 105
                new DataItemDb(106, "C_Number_Cells_per_CellGroup", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cells / Cell Group", false, false), // 106
                new DataItemDb(107, "C_Number_Zones_per_LRU", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Zones / LRU", false, false), // 107
                new DataItemDb(108, "C_Number_of_Cell_Groups", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cell Groups", false, false), // 108
                new DataItemDb(109, "C_Number_of_Cell_Groups_per_LMU", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "Cell Groups", false, false), // 109
                new DataItemDb(110, "C_Number_of_Temp_Sensors", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Temp Sensors", false, false), // 110
                new DataItemDb(111, "C_Number_of_Temp_Sensors_per_LMU", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "Temp Sensors", false, false), // 111
                new DataItemDb(112, "C_Mid_Pack_Contactor_Enable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 112
                new DataItemDb(113, "C_Mid_Pack_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 113
                new DataItemDb(114, "BMS_Main_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 114
                new DataItemDb(115, "BMS_Main_Neg_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 115
                new DataItemDb(116, "BMS_Mid_Pack_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 116
                new DataItemDb(117, "BMS_PC_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 117
                new DataItemDb(118, "C_Fan1_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 118
                new DataItemDb(119, "C_Fan1_Off_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f/64, 1, "deg C", false, false), // 119
                new DataItemDb(120, "C_Fan1_On_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f/64, 1, "deg C", false, false), // 120
                new DataItemDb(121, "C_Fan2_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 121
                new DataItemDb(122, "C_Fan2_Off_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f/64, 1, "deg C", false, false), // 122
                new DataItemDb(123, "C_Fan2_On_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.0f/64, 1, "deg C", false, false), // 123
                new DataItemDb(124, "C_Fan_Control_Enable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 124
                new DataItemDb(125, "Fan_1_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 125
                new DataItemDb(126, "Fan_2_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 126
                new DataItemDb(127, "User_Fan_1_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false), // 127
                new DataItemDb(128, "User_Fan_2_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false), // 128
                new DataItemDb(129, "C_Isolation_Detector_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 129
                new DataItemDb(130, "Isolation_Fault_Status", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 130
                new DataItemDb(131, "C_Isolation_Fault_Status_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 131
                new DataItemDb(132, "Svc_Tool_Save_Nonvolatiles", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 132
                new DataItemDb(133, "User_command_reset_faults", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 133
                new DataItemDb(134, "fault_counter", 44, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),
                new DataItemDb(135, "fault_parameter", 44, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),
                new DataItemDb(136, "fault_state", 44, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),
                new DataItemDb(137, "fault_timer", 44, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true),        
                new DataItemDb(138, "CORE_Flash_File_CRC",1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false),
                new DataItemDb(139, "Fault_Accommodation", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "null", false, false),
                new DataItemDb(140, "C_Current_Sensor_Config", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 140
                new DataItemDb(141, "C_Current_Sensor_Field_Calibratable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 141
                new DataItemDb(142, "Current_Slope_01", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1/32768.0f, 7, "amps/count", true, false), // 142
                new DataItemDb(143, "Current_Slope_02", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 1/32768.0f, 7, "amps/count", true, false), // 143
                new DataItemDb(144, "MCU_Current_Sensor_ADC_Counts_01", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts", false, false), // 144
                new DataItemDb(145, "MCU_Current_Sensor_ADC_Counts_02", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts", false, false), // 145
                new DataItemDb(146, "User_Current_Sensor_override", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 146
                new DataItemDb(147, "BMU_Power_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 147
                new DataItemDb(148, "BMU_Power_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false), // 148
                new DataItemDb(149, "HVU_state", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false), // 149
                new DataItemDb(150, "LMU_Temp_meas", 104, "C_Number_of_Temp_Sensors", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 1/64.0f, 1, "deg C", false, false),
                new DataItemDb(151, "LMU_Volt_cg", 416, "C_Number_of_Cell_Groups", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 1/8192.0f, 3, "volts", false, false),
                new DataItemDb(152, "MCU_Discrete_Out_Command_Bit_Map", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false), // 152
                new DataItemDb(153, "MCU_High_Isolated_Voltage_01", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 1/(16.0f), 1, "volts", false, false), // 153
                new DataItemDb(154, "MCU_High_Isolated_Voltage_02", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 1/(16.0f), 1, "volts", false, false), // 154
        };
        // Items 71, 86 and 151 name C_Number_of_Cell_Groups, declared as item 108, and item 150
        // names C_Number_of_Temp_Sensors, item 110. The link is only a string, so the compiler
        // does not catch a rename; changing either name means changing these strings to match.
        // Separately, items 134 to 137 declare 44 elements, the same as the 44 records in
        // fault_info. They are the only items whose last boolean is true, and the two counts are
        // independent literals.
        return dataItems;
    }

    /**
     * Each record is five consecutive strings, with codes in ascending order from 101 to 162. The
     * third field is empty when a fault has no parameter label; otherwise it holds a label such as
     * Zone or Cell group ID. The fourth is "0" in every record here and must stay parseable as a
     * float. The fifth is HTML text passed through unchanged. The field is final, which fixes only
     * the reference, not the array's elements; within this class only createFaults reads it.
     */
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
    "118", "FC118_FIRE_SYSTEM_FAILURE", "Code", "0", "<HTML><CENTER>The Fire Suppression System reports equipment malfunction or low CO2.</CENTER></HTML>",
    "119", "FC119_HVAC_ALARM", "unit#", "0", "<HTML><CENTER>The HVAC system has an alarm.</CENTER></HTML>",
    "120", "FC120_DOOR_AJAR", "", "0", "<HTML><CENTER>At least one of the battery container doors is open.</CENTER></HTML>",
    "121", "FC121_HVAC_COMM_TIMEOUT", "unit#", "0", "<HTML><CENTER>Communication is lost between the BMS and the HVAC system.  This is typically over MODBUS RS-485.</CENTER></HTML>",
    "122", "FC122_DISCONNECT_TOO_SLOW", "", "0", "<HTML></CENTER>The BMS attempted a normal disconnect sequence, but current didn't go to zero as fast as required.</CENTER</HTML>",
    "125", "FC125_UPS_LOW_BATTERY", "", "0", "<HTML><CENTER>The UPS which powers the BMS electronics is reporting a low battery.</CENTER></HTML>",
    "126", "FC126_UPS_ON_BATTERY", "", "0", "<HTML><CENTER>The UPS is operating on battery power.",
    "127", "FC127_FIRE_ALARM", "Code", "0", "<HTML><CENTER>The Fire Suppression System reports a smoke detector has tripped an alarm.</CENTER></HTML>",
    "128", "FC128_CURRENT_SENSOR_LARGE_OFFSET", "Sensor", "0", "<HTML> <CENTER>The current sensor has a offset that is larger than normal range.</CENTER></HTML>",
    "129", "FC129_APP_NOT_RESPONDING", "Response error ID", "0", "<HTML><CENTER>The application control unit is not responding to a request from the BMS. The fault parameter indicates which kind of response problem is occuring:<BR></CENTER>Response Type(1) <I>Application did not go offline</I></HTML>",
    "132", "FC132_HVAC_INACTIVE", "unit #", "0", "<HTML><CENTER>At least one HVAC unit reports that its status is INACTIVE.</CENTER></HTML>",
    "137", "FC137_MCU_TEMP_BELOW_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is below the normal operating range.</CENTER></HTML>",
    "138", "FC138_MCU_TEMP_FAR_BELOW_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is far below the normal operating range.</CENTER></HTML>",
    "139", "FC139_MCU_TEMP_ABOVE_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is above the normal operating range.</CENTER></HTML>",
    "140", "FC140_MCU_TEMP_FAR_ABOVE_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is far above the normal operating range.</CENTER></HTML>",
    "142", "FC142_LMU_HW_OVERTEMP", "LMU ID", "0", "<HTML><CENTER>The internal temperature of one or more of the LMUs is above the normal operating range.</CENTER></HTML>",
    "143", "FC143_PACK_OUT_OF_BALANCE", "Low Cell group ID", "0", "<HTML><CENTER>The state-of-charge difference between the most charged and least charged cell-groups is too high.</CENTER></HTML>",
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
    "162", "FC162_LMU_HW_FAILURE", "LMU", "0", "<HTML><CENTER>One or more slaves have internal failures.</CENTER></HTML>",
        };

    /**
     * Static initializers run in textual order, so when this line runs, fault_info above it
     * already holds its 220 strings and the constructor can parse them. If this field were placed
     * above fault_info, the constructor would see fault_info still null. fault_info.length in
     * createFaults would then throw NullPointerException, and class loading would fail with
     * ExceptionInInitializerError. This initializer is the only place shown that calls the private
     * constructor.
     */
    public static EcuDb _SINGLETON = new ALTI_ESS_CP_V3_003();
    
}
