/*
 * Defines one fixed database for the COMMERCIAL_NON_CAN_CP_V3 build type with number 3, built once
 * and shared. The private constructor calls the static factories createEcuDbID, createScreens,
 * createPanels, createFaults and createDataItems in turn and passes their results, together with
 * five numeric values and a label, to the EcuDb base constructor. createFaults turns the flat
 * fault_info string table into FaultDb objects by reading it five strings at a time. The single
 * instance is stored in _SINGLETON during class initialization, which needs fault_info to be set
 * first, and getInstance hands that instance out.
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
 * All content of this EcuDb subclass comes from the static factories and tables below. The
 * constructor is private, so the only instance is the one created by the _SINGLETON initializer at
 * the bottom of the class.
 */
public class COMMERCIAL_NON_CAN_CP_V3_003 extends EcuDb
{
    /**
     * The first call can trigger class initialization, which builds the instance before the field
     * is read. Each call afterwards returns that same object without building anything new.
     */
    public static EcuDb getInstance()
    {
        // Reads the static field rather than building anything, so every caller shares the one
        // instance.
        return _SINGLETON;
    }

    /**
     * Runs only from the _SINGLETON initializer. By then fault_info has been assigned, because
     * static fields are initialized in the order they appear in the source.
     */
    private COMMERCIAL_NON_CAN_CP_V3_003()
    {
        // Each factory call builds a fresh array, and Arrays.asList wraps it in a fixed-size list
        // backed by that array, so the base class receives the views, faults and data items in
        // exactly the order written below. The hexadecimal values and the trailing string are
        // passed through unchanged. createFaults must run after fault_info is set, otherwise
        // indexing the table would throw a NullPointerException during class initialization.
        super(  createEcuDbID(),
                Arrays.asList(createScreens()),
                Arrays.asList(createPanels()),
                Arrays.asList(createFaults()),
                Arrays.asList(createDataItems()),
                0x10,
                0x180,
                0x18,
                0x60,
                0x01,
                "SuperModule"
        );
    }

    /**
     * Returns a new ID on each call, made from the build type constant and the number 3. Both the
     * constructor and createFaults call it, so the ID passed to the base class and the ID stored
     * inside every FaultDb.ID are separate objects built from the same two values.
     */
    public static ID createEcuDbID()
    {
        // The number 3 matches the trailing digits of the class name. If the build number changes,
        // the class name and this value have to be kept in step by hand.
        return new ID(BuildTypes.COMMERCIAL_NON_CAN_CP_V3, 3);
    }

    /**
     * Every entry is a SCREEN_TYPE view whose class is named only by a fully qualified string,
     * with null as the third argument. Because these are plain strings, the compiler does not
     * check them, and a renamed or moved class goes unnoticed until the string is used. The array
     * keeps the order written here, and the constructor passes that order on to the base class.
     */
    public static View[] createScreens()
    {
        // One class sits in com.bravelia.bms.ui, not in ui.screens. Keep that path exactly as it
        // stands.
        return new View[]{
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen2", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.SOHScreen", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen2", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WarrantyInfoScreen", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen3", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.DiagnosticInformationScreen", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen3", null),
            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FlashProgrammingScreen", null)
        };
    }

    /**
     * Builds the PANEL_TYPE views in the same way as createScreens, naming each class by a string
     * and passing null as the third argument. A fresh array is built on every call.
     */
    public static View[] createPanels()
    {
        // Seven panels, all in the ui.panels package. As with the screens, the compiler does not
        // check these strings, so each class name must match an existing class exactly.
        return new View[]{
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.GenericContactorPanel2", null),
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel", null),
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null),
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null),
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel5", null),
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null),
            new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null)
        };
    }

    /**
     * Builds one FaultDb for each five-string record in fault_info, in table order. Every fault
     * receives an ID made from this database's ID and the fault's numeric code. The method is
     * public and static, so it also works without the singleton, but only once fault_info has been
     * initialized.
     */
    public static FaultDb[] createFaults()
    {
        // Integer division sets the record count. The table holds 195 strings, which gives 39
        // faults. Two extra strings would still give 39, and the leftover strings would be dropped
        // without any error. That count of 39 is also the element count given below for
        // fault_counter, fault_parameter, fault_state and fault_timer.
        FaultDb[] faults = new FaultDb[fault_info.length/5];
        // Built once before the loop, so all faults from one call share a single ID object instead
        // of allocating one per fault.
        ID ecuID = createEcuDbID();
        // Index k picks the record whose fields start at 5*k. With 39 records, k runs from 0 to
        // 38, and the last field read is at 5*38+4 = 194, the final string in the table.
        for (int k=0; k < faults.length; k++)
        {
            // For record k, field 5k is the fault code, 5k+1 the symbolic name, 5k+2 the parameter
            // label (empty when a fault has no parameter), 5k+3 a value parsed as a float, and
            // 5k+4 the HTML text. For example, k=2 reads indices 10 to 14: code 104,
            // FC104_LMU_NOT_REPORTING, label "LMU ID", 0.0 and its description. The code is parsed
            // twice, once for the ID and once as a separate argument. A non-numeric code or fourth
            // field throws NumberFormatException, and because this runs during class
            // initialization, that failure stops the class from loading.
            faults[k] = new FaultDb(
                    new FaultDb.ID(ecuID, Integer.parseInt(fault_info[0+5*k+0])),
                    Integer.parseInt(fault_info[0+5*k+0]),
                    fault_info[0+5*k+1],
                    fault_info[0+5*k+2],
                    Float.parseFloat(fault_info[0+5*k+3]),
                    fault_info[0+5*k+4]
            );
        }
        // The array position of each fault equals its record position in fault_info, not its
        // numeric code. For example, code 122 sits at index 14.
        return faults;
    }

    /**
     * Lists every data item with fixed ids 1 to 139, in order and with no gaps. The rows use three
     * constructor shapes. Integer items pass a name, element count, embedded type, physical type,
     * unit text and two flags. FLOAT and FLOAT_ARRAY items add a float and an int after the
     * physical type. A few arrays also put the name of another item after the count.
     */
    public static DataItemDb[] createDataItems()
    {
        // The float factors on FLOAT rows are mostly powers of two: 1.2207031e-4 is 2^-13,
        // 1.5625e-2 is 2^-6, 6.25e-2 is 2^-4, 1.25e-1 is 2^-3 and 6.1035156e-5 is 2^-14. The
        // exception is 1.6e-3. Arrays sized 416 that also name C_Number_of_Cell_Groups (item 77),
        // and the 104-element LMU_Temp_meas that names C_Number_of_Temp_Sensors (item 79), point
        // at other items in this list, so renaming those two items means editing these strings
        // too. The second-to-last flag is true on the Ah counters, NV_CLI_cg, L_cg items, the
        // Warranty_* items and Current_Slope_01/02. The last flag is true only on the four fault_*
        // arrays. The trailing comma after item 139 is legal Java.
        DataItemDb[] dataItems = new DataItemDb[] {
            new DataItemDb(1 , "C_Service_Tool_AppDb_ID", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER  ,"n/a", false, false),
            new DataItemDb(2 , "C_Service_Tool_EcuDb_ID", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER  ,"n/a", false, false),
            new DataItemDb(3 , "C_Service_Tool_FlashDb_ID", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER, "n/a",false, false),
            new DataItemDb(4 , "C_Service_Tool_BuildTypeDb_ID", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER, "n/a",false, false),
            new DataItemDb(5 , "C_Hi_Low_Charge_Mask", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER  ,"n/a", false, false),
            new DataItemDb(6 , "C_Ok_To_Charge_Mask", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER   ,"n/a", false, false),
            new DataItemDb(7 , "C_DTC_Active_Mask", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER    ,"n/a", false, false),
            new DataItemDb(8 , "C_SOC_Mask", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER           ,"n/a", false, false),
            new DataItemDb(9 , "APP_External_Contactor_State", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(10 , "Bios_Version", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER       ,"n/a", false, false),
            new DataItemDb(11 , "CPU_Utilization", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.FLOAT ,0.1F ,1,"%", false, false),
            new DataItemDb(12 , "LMU_Configuration", 192, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER_ARRAY ,"n/a", false, false),
            new DataItemDb(13 , "MCU_Boot_Loader_Version", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(14 , "MCU_Discrete_Input_State_Bit_Map", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(15 , "MCU_Hardware_Part_Number", 1, EmbeddedDataType.UINT32 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(16 , "MCU_Hardware_Version", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(17 , "MCU_Production_Date", 3, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER_ARRAY ,"n/a", false, false),
            new DataItemDb(18 , "MCU_Serial_Number", 5, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER_ARRAY ,"n/a", false, false),
            new DataItemDb(19 , "Max_CAN_Time_Cumulative", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.FLOAT ,1.6e-3F ,1,"ms", false, false),
            new DataItemDb(20 , "Max_CAN_Time_One_Sec", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.FLOAT ,1.6e-3F ,1,"ms", false, false),
            new DataItemDb(21 , "Max_Frame_Index_Cumulative", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"frame", false, false),
            new DataItemDb(22 , "Max_Frame_Index_One_Sec", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"frame", false, false),
            new DataItemDb(23 , "Max_Frame_Time_Cumulative", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.FLOAT ,1.6e-3F ,1,"ms", false, false),
            new DataItemDb(24 , "Max_Frame_Time_One_Sec", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.FLOAT ,1.6e-3F ,1,"ms", false, false),
            new DataItemDb(25 , "SVC_Tool_Enter_Boot", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(26 , "SVC_Tool_Notify_LMU_Config_Changed", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(27 , "ICAN_Init_Count", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(28 , "CAN_Init_Count", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(29 , "User_command_reset_Ah_meter", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(30 , "C_cg_Temperature_Extreme_LL", 1, EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT ,1.5625e-2F ,1,"deg C", false, false),
            new DataItemDb(31 , "C_cg_Temperature_Extreme_UL", 1, EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT ,1.5625e-2F ,1,"deg C", false, false),
            new DataItemDb(32 , "C_cg_Temperature_Normal_LL", 1, EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT ,1.5625e-2F ,1,"deg C", false, false),
            new DataItemDb(33 , "C_cg_Temperature_Normal_UL", 1, EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT ,1.5625e-2F ,1,"deg C", false, false),
            new DataItemDb(34 , "C_cg_Voltage_Extreme_LL", 1, EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT ,1.2207031e-4F ,3,"volts", false, false),
            new DataItemDb(35 , "C_cg_Voltage_Extreme_UL", 1, EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT ,1.2207031e-4F ,3,"volts", false, false),
            new DataItemDb(36 , "C_cg_Voltage_Normal_LL", 1, EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT ,1.2207031e-4F ,3,"volts", false, false),
            new DataItemDb(37 , "C_cg_Voltage_Normal_UL", 1, EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT ,1.2207031e-4F ,3,"volts", false, false),
            new DataItemDb(38 , "User_command_extreme_low_voltage_derate", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(39 , "L_cg_average", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.FLOAT ,6.25e-2F ,3,"Ah", true, false),
            new DataItemDb(40 , "L_cg_vector", 416, "C_Number_of_Cell_Groups", EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER_ARRAY ,"n/a", true, false),
            new DataItemDb(41 , "CELL0_R0", 1, EmbeddedDataType.INT32 ,PhysicalDataType.FLOAT ,9.536743e-7F ,10,"n/a", false, false),
            new DataItemDb(42 , "CELL0_V_R0", 1, EmbeddedDataType.INT32 ,PhysicalDataType.FLOAT ,1.2207031e-4F ,10,"n/a", false, false),
            new DataItemDb(43 , "CELL0_V_R0_gain", 1, EmbeddedDataType.INT32 ,PhysicalDataType.FLOAT ,6.1035156e-5F ,10,"n/a", false, false),
            new DataItemDb(44 , "CELL0_V_Tau", 1, EmbeddedDataType.INT32 ,PhysicalDataType.FLOAT ,1.2207031e-4F ,10,"n/a", false, false),
            new DataItemDb(45 , "CELL0_Vc_err", 1, EmbeddedDataType.INT32 ,PhysicalDataType.FLOAT ,1.2207031e-4F ,10,"n/a", false, false),
            new DataItemDb(46 , "CELL0_ddv", 1, EmbeddedDataType.INT32 ,PhysicalDataType.FLOAT ,9.536743e-7F ,10,"n/a", false, false),
            new DataItemDb(47 , "LOG_Min_Charge", 1, EmbeddedDataType.INT32 ,PhysicalDataType.FLOAT ,6.25e-2F ,10,"n/a", false, false),
            new DataItemDb(48 , "LOG_Min_Discharge", 1, EmbeddedDataType.INT32 ,PhysicalDataType.FLOAT ,6.25e-2F ,10,"n/a", false, false),
            new DataItemDb(49 , "LOG_Cap_Target", 1, EmbeddedDataType.INT32 ,PhysicalDataType.FLOAT ,6.25e-2F ,10,"n/a", false, false),
            new DataItemDb(50 , "LOG_Capacity_CG", 1, EmbeddedDataType.INT32 ,PhysicalDataType.FLOAT ,6.25e-2F ,10,"n/a", false, false),
            new DataItemDb(51 , "APP_Commanded_Charge_Current_Limit", 1, EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT ,1.25e-1F ,0,"Amps", false, false),
            new DataItemDb(52 , "APP_Commanded_Discharge_Current_Limit", 1, EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT ,1.25e-1F ,0,"Amps", false, false),
            new DataItemDb(53 , "Amp_Hours_Charging", 1, EmbeddedDataType.UINT32 ,PhysicalDataType.FLOAT ,1.25e-1F ,1,"Ah", true, false),
            new DataItemDb(54 , "Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32 ,PhysicalDataType.FLOAT ,1.25e-1F ,1,"Ah", true, false),
            new DataItemDb(55 , "CORE_SOC_cg", 416, "C_Number_of_Cell_Groups", EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT_ARRAY ,6.1035156e-5F ,3,"ratio", false, false),
            new DataItemDb(56 , "CORE_Tmax", 1, EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT ,1.5625e-2F ,1,"deg C", false, false),
            new DataItemDb(57 , "CORE_Tmin", 1, EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT ,1.5625e-2F ,1,"deg C", false, false),
            new DataItemDb(58 , "CORE_Vmax", 1, EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT ,1.2207031e-4F ,3,"volts", false, false),
            new DataItemDb(59 , "CORE_Vmin", 1, EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT ,1.2207031e-4F ,3,"volts", false, false),
            new DataItemDb(60 , "CORE_pack_Capacity", 1, EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT ,0.0625F ,1,"Amp-hours", false, false),
            new DataItemDb(61 , "CORE_pack_SOC", 1, EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT ,6.1035156e-5F ,1,"ratio", false, false),
            new DataItemDb(62 , "CORE_pack_SOC_pct", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.FLOAT ,0.00390625F ,1,"%", false, false),
            new DataItemDb(63 , "CORE_pack_curr_avg", 1, EmbeddedDataType.INT16S ,PhysicalDataType.FLOAT  ,1.25e-1F ,1,"amps", false, false),
            new DataItemDb(64 , "CORE_pack_power_kw", 1, EmbeddedDataType.INT32 ,PhysicalDataType.FLOAT   ,7.8125e-3F ,1,"kW", false, false),
            new DataItemDb(65 , "CORE_pack_volt", 1, EmbeddedDataType.INT16S ,PhysicalDataType.FLOAT       ,6.25e-2F ,1,"volts", false, false),
            new DataItemDb(66 , "Lifetime_Amp_Hours_Charging", 1, EmbeddedDataType.UINT32 ,PhysicalDataType.FLOAT ,1.25e-1F ,1,"Ah", true, false),
            new DataItemDb(67 , "Lifetime_Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32 ,PhysicalDataType.FLOAT ,1.25e-1F ,1,"Ah", true, false),
            new DataItemDb(68 , "NV_CLI_cg", 416, EmbeddedDataType.FLOAT ,PhysicalDataType.FLOAT_ARRAY ,1.0F ,7,"n/a", true, false),
            new DataItemDb(69 , "Tmax_ID", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(70 , "Tmin_ID", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(71 , "Vmax_ID", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(72 , "Vmin_ID", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(73 , "C_Cell_Capacity_Ah", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER ,"Ah", false, false),
            new DataItemDb(74 , "C_Number_Cell_Groups_per_LRU", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER ,"Cell Groups / LRU", false, false),
            new DataItemDb(75 , "C_Number_Cells_per_CellGroup", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER ,"Cells / Cell Group", false, false),
            new DataItemDb(76 , "C_Number_Zones_per_LRU", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER ,"Zones / LRU", false, false),
            new DataItemDb(77 , "C_Number_of_Cell_Groups", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER ,"Cell Groups", false, false),
            new DataItemDb(78 , "C_Number_of_Cell_Groups_per_LMU", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"Cell Groups", false, false),
            new DataItemDb(79 , "C_Number_of_Temp_Sensors", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER ,"Temp Sensors", false, false),
            new DataItemDb(80 , "C_Number_of_Temp_Sensors_per_LMU", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"Temp Sensors", false, false),
            new DataItemDb(81 , "C_Max_Number_of_LRUs", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(82 , "C_Contactor_Control", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(83 , "C_Main_Neg_Contactor_Mask", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(84 , "C_Main_Neg_Contactor_Status_Mask", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(85 , "C_Main_Pos_Contactor_Mask", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(86 , "C_Main_Pos_Contactor_Status_Mask", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(87 , "C_PC_Contactor_Mask", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(88 , "C_Mid_Pack_Contactor_Enable", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(89 , "C_Mid_Pack_Contactor_Mask", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(90 , "BMS_Main_Contactor_State", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(91 , "BMS_Main_Contactor_State_Actual", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(92 , "BMS_Main_Neg_Contactor_State", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(93 , "BMS_Main_Neg_Contactor_State_Actual", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(94 , "BMS_Mid_Pack_Contactor_State", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(95 , "BMS_PC_Contactor_State", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(96 , "Contactor_Command_Bitmap", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(97 , "Contactor_Status_Bitmap", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(98 , "Svc_Tool_Save_Nonvolatiles", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(99 , "User_command_reset_faults", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(100 , "fault_counter", 39, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER_ARRAY ,"n/a", false, true),
            new DataItemDb(101 , "fault_parameter", 39, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER_ARRAY ,"n/a", false, true),
            new DataItemDb(102 , "fault_state", 39, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER_ARRAY ,"n/a", false, true),
            new DataItemDb(103 , "fault_timer", 39, EmbeddedDataType.UINT32 ,PhysicalDataType.INTEGER_ARRAY ,"n/a", false, true),
            new DataItemDb(104 , "CORE_Flash_File_CRC", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(105 , "Fault_Accommodation", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"null", false, false),
            new DataItemDb(106 , "C_Warranty_Temp_UL", 1, EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT ,1.5625e-2F ,1,"deg C", false, false),
            new DataItemDb(107 , "C_Warranty_Volt_cg_LL", 1, EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT ,1.2207031e-4F ,3,"volts", false, false),
            new DataItemDb(108 , "C_Warranty_Volt_cg_UL", 1, EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT ,1.2207031e-4F ,3,"volts", false, false),
            new DataItemDb(109 , "Svc_Tool_Warranty_Reset", 1, EmbeddedDataType.INT8 ,PhysicalDataType.INTEGER ,"LRU", false, false),
            new DataItemDb(110 , "Svc_Tool_Warranty_Reset_All", 1, EmbeddedDataType.INT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(111 , "Warranty_Ready_Time", 1, EmbeddedDataType.UINT32 ,PhysicalDataType.INTEGER ,"n/a", true, false),
            new DataItemDb(112 , "Warranty_Reset_Time", 42, EmbeddedDataType.UINT16 ,PhysicalDataType.FLOAT_ARRAY ,256.0F ,0,"n/a", true, false),
            new DataItemDb(113 , "Warranty_Temp_Intg", 42, EmbeddedDataType.UINT32 ,PhysicalDataType.FLOAT_ARRAY ,6.25e-2F ,1,"n/a", true, false),
            new DataItemDb(114 , "Warranty_Tmax", 42, EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT_ARRAY ,1.5625e-2F ,1,"deg C", true, false),
            new DataItemDb(115 , "Warranty_Tmax_Duration_LSW", 42, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER_ARRAY ,"sec", true, false),
            new DataItemDb(116 , "Warranty_Tmax_Duration_MSB", 42, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER_ARRAY ,"sec", true, false),
            new DataItemDb(117 , "Warranty_Vmax", 42, EmbeddedDataType.UINT16 ,PhysicalDataType.FLOAT_ARRAY ,1.2207031e-4F ,3,"volts", true, false),
            new DataItemDb(118 , "Warranty_Vmax_Duration_LSW", 42, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER_ARRAY ,"sec", true, false),
            new DataItemDb(119 , "Warranty_Vmax_Duration_MSB", 42, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER_ARRAY ,"sec", true, false),
            new DataItemDb(120 , "Warranty_Vmin", 42, EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT_ARRAY ,1.2207031e-4F ,3,"volts", true, false),
            new DataItemDb(121 , "Warranty_Vmin_Duration_LSW", 42, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER_ARRAY ,"sec", true, false),
            new DataItemDb(122 , "Warranty_Vmin_Duration_MSB", 42, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER_ARRAY ,"sec", true, false),
            new DataItemDb(123 , "C_Current_Sensor_Config", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(124 , "C_Current_Sensor_Field_Calibratable", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(125 , "Current_Slope_01", 1, EmbeddedDataType.INT32 ,PhysicalDataType.FLOAT ,3.0517578e-5F ,7,"amps/count", true, false),
            new DataItemDb(126 , "Current_Slope_02", 1, EmbeddedDataType.INT32 ,PhysicalDataType.FLOAT ,3.0517578e-5F ,7,"amps/count", true, false),
            new DataItemDb(127 , "MCU_Current_Sensor_ADC_Counts_01", 1, EmbeddedDataType.INT16 ,PhysicalDataType.INTEGER ,"counts", false, false),
            new DataItemDb(128 , "MCU_Current_Sensor_ADC_Counts_02", 1, EmbeddedDataType.INT16 ,PhysicalDataType.INTEGER ,"counts", false, false),
            new DataItemDb(129 , "User_Current_Sensor_override", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(130 , "FD_Current_Slope_01", 1, EmbeddedDataType.INT32 ,PhysicalDataType.FLOAT ,3.0517578e-5F ,7,"amps/count", false, false),
            new DataItemDb(131 , "FD_Current_Slope_02", 1, EmbeddedDataType.INT32 ,PhysicalDataType.FLOAT ,3.0517578e-5F ,7,"amps/count", false, false),
            new DataItemDb(132 , "BMU_Power_RealWorld_Output", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(133 , "BMU_Power_override", 1, EmbeddedDataType.INT8 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(134 , "HVU_state", 1, EmbeddedDataType.UINT8 ,PhysicalDataType.INTEGER  ,"n/a", false, false),
            new DataItemDb(135 , "LMU_Temp_meas", 104, "C_Number_of_Temp_Sensors", EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT_ARRAY ,1.5625e-2F ,1,"deg C", false, false),
            new DataItemDb(136 , "LMU_Volt_cg", 416, "C_Number_of_Cell_Groups", EmbeddedDataType.INT16 ,PhysicalDataType.FLOAT_ARRAY ,1.2207031e-4F ,3,"volts", false, false),
            new DataItemDb(137 , "MCU_Discrete_Out_Command_Bit_Map", 1, EmbeddedDataType.UINT16 ,PhysicalDataType.INTEGER ,"n/a", false, false),
            new DataItemDb(138 , "MCU_High_Isolated_Voltage_01", 1, EmbeddedDataType.INT16S ,PhysicalDataType.FLOAT ,6.25e-2F ,1,"volts", false, false),
            new DataItemDb(139 , "MCU_High_Isolated_Voltage_02", 1, EmbeddedDataType.INT16S ,PhysicalDataType.FLOAT ,6.25e-2F ,1,"volts", false, false),
        };
        // Returns a new array on each call. The constructor calls this once, so the singleton
        // holds exactly the items listed above in id order.
        return dataItems;
    }

    /**
     * A flat table holding five strings per fault, in the order code, name, parameter label,
     * numeric value and HTML description, as read by createFaults. Every record must keep exactly
     * five fields; one missing or extra string shifts all later records and makes parseInt or
     * parseFloat fail or read the wrong field. The declaration has to stay above _SINGLETON,
     * because static initializers run in source order and the constructor reads this table. Codes
     * are unique and ascending but not contiguous, for example 115 is followed by 122.
     */
    private static final String[] fault_info=new String[]{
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
        "122", "FC122_DISCONNECT_TOO_SLOW", "", "0", "<HTML></CENTER>The BMS attempted a normal disconnect sequence, but current didn't go to zero as fast as required.</CENTER</HTML>",
        "123", "FC123_MAIN_CONTACTOR_FAULT", "", "0", "<HTML><CENTER>The BMS attempted to close the main contactor but switched pack voltage is not equal to unswitched pack voltage.</CENTER></HTML>",
        "128", "FC128_CURRENT_SENSOR_LARGE_OFFSET", "Sensor", "0", "<HTML> <CENTER>The current sensor has a offset that is larger than normal range.</CENTER></HTML>",
        "137", "FC137_MCU_TEMP_BELOW_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is below the normal operating range.</CENTER></HTML>",
        "138", "FC138_MCU_TEMP_FAR_BELOW_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is far below the normal operating range.</CENTER></HTML>",
        "139", "FC139_MCU_TEMP_ABOVE_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is above the normal operating range.</CENTER></HTML>",
        "140", "FC140_MCU_TEMP_FAR_ABOVE_NORMAL_RANGE", "", "0", "<HTML><CENTER>The MCU internal temperature is far above the normal operating range.</CENTER></HTML>",
        "142", "FC142_LMU_HW_OVERTEMP", "LMU ID", "0", "<HTML><CENTER>The internal temperature of one or more of the LMUs is above the normal operating range.</CENTER></HTML>",
        "143", "FC143_PACK_OUT_OF_BALANCE", "Low Cell group ID", "0", "<HTML><CENTER>The state-of-charge difference between the most charged and least charged cell-groups is too high.</CENTER></HTML>",
        "144", "FC144_PRECHARGE_RESISTOR_PROTECTION", "", "0", "<HTML><CENTER>The pre-charge sequence is temporarily disabled to prevent excessive temperature from building up in the precharge resistor.</CENTER></HTML>",
        "146", "FC146_PRECHARGE_FAILURE", "", "0", "<HTML><CENTER>The attempt to precharge the load failed.</CENTER></HTML>",
        "148", "FC148_CONTACTOR_STATUS_MISMATCH", "Mismatch ID", "0", "<HTML><CENTER>The sensed status of a contactor differs from its commanded status. The fault parameter indicates which kind of contactor mismatch is occuring:<BR></CENTER>Mismatch ID(0) <I>Main postive contactor commanded open but sensed closed</I>, Mismatch ID(1) <I>Main positive contactor commanded closed but sensed open</I>, Mismatch ID(2) <I>Main negative contactor commanded open but sensed closed</I>, Mismatch ID(3) <I>Main negative contactor commanded closed but sensed open</I></HTML>",
        "149", "FC149_CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE_DERATE", "Cell group ID", "0", "<HTML><CENTER>One or more cell-group voltage measurements is reading far below the normal operating range.</CENTER></HTML>",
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
        "162", "FC162_LMU_HW_FAILURE", "LMU", "0", "<HTML><CENTER>One or more slaves have internal failures.</CENTER></HTML>",
    };

    /**
     * Built when the class initializes, after fault_info, because static fields are set in source
     * order. Moving this line above fault_info would make createFaults index a null array and fail
     * class initialization. The field is public as well as returned by getInstance, so callers can
     * reach the instance either way.
     */
    public static EcuDb _SINGLETON = new COMMERCIAL_NON_CAN_CP_V3_003();

}
