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
 * ECU database for the Commercial / CP_V3 build, revision 12
 */
public class COMMERCIAL_CP_V3_012 extends EcuDb {

    /**
     * Return a singleton instance of this BuildType
     * @return a singleton instance of this BuildType
     */
    public static EcuDb getInstance() { return _SINGLETON; }

    // -- Configuration constants --------------------------------------------------------------------------------------
    private final static String BMS_CONFIGURATION = "SuperModule";

    // -- Construction & initialization --------------------------------------------------------------------------------
    private COMMERCIAL_CP_V3_012() {
        // The literal arguments to the base constructor are tied to the array lengths in
        // createDataItems. 420 is the length of the cell-group arrays (CORE_SOC_cg, L_cg_vector,
        // LMU_Volt_cg, NV_CLI_cg). 168 is the length of LMU_Temp_meas. 42 is the length of every
        // Warranty_* array. If one of these counts changes, change the matching lengths in the
        // same revision, or the two will disagree. The fault_* arrays use 46, which does not
        // appear here.
        super(
                createEcuDbID(),
                Arrays.asList(createScreens()),
                Arrays.asList(createPanels()),
                Arrays.asList(createFaults()),
                Arrays.asList(createDataItems()),
                16,
                420,
                42,
                168,
                1,
                BMS_CONFIGURATION /* BMS configuration */
        );
    }

    // -- Functionality ------------------------------------------------------------------------------------------------

    /**
     * Create a unique ID for this BuildType
     * @return a unique ID for this BuildType
     */
    public static EcuDb.ID createEcuDbID() {
        // The pair (build type, revision) is the identity of this database. The revision 12
        // matches the 012 suffix in the class name. A new revision of this build needs a new class
        // and a new number here, so two databases never share one ID.
        return new EcuDb.ID(BuildTypes.COMMERCIAL_CP_V3, // Build type, CP_V3 commercial
                12); // Revision
    }

    /**
     * This build offers only the flash-programming screen. The screen is named by its fully
     * qualified class name as a string, so renaming or moving that class breaks it without any
     * compile error. The third argument is passed as null.
     */
    public static View[] createScreens() {
        return new View[]{
                /* 1.  Flash Programming */
                            new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FlashProgrammingScreen", null),
        };
    }

    /**
     * No panels are defined for this build. The method returns an empty array, not null, so
     * callers can iterate over the result without a check.
     */
    public static View[] createPanels() {
        return new View[]{
        };
    }

    /**
     * No faults are defined for this build. The method returns an empty array, not null. The
     * fault_counter, fault_parameter, fault_state and fault_timer data items still carry 46
     * entries each.
     */
    public static FaultDb[] createFaults() {
        return new FaultDb[]{
        };
    }

    /**
     * The dataID values run consecutively from 0x0001 to 0x009C, and each equals the entry's
     * position number in the leading comment (entry 79 is 0x004F). The IDs must stay unique.
     * Inserting an item in the middle shifts every later ID.
     */
    public static DataItemDb[] createDataItems() {
        // The entries are ordered roughly alphabetically by mnemonic, and that order is why the
        // dataIDs fall as they do. Mnemonics must match the firmware's names exactly, including
        // case, since case differs between entries such as "Svc_Tool" and "SVC_Tool".
        return new DataItemDb[]{
/* 1.  */ new DataItemDb(/* dataID */ 0x0001, /* mnemonic */ "C_Service_Tool_AppDb_ID", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 2.  */ new DataItemDb(/* dataID */ 0x0002, /* mnemonic */ "C_Service_Tool_EcuDb_ID", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 3.  */ new DataItemDb(/* dataID */ 0x0003, /* mnemonic */ "C_Service_Tool_FlashDb_ID", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 4.  */ new DataItemDb(/* dataID */ 0x0004, /* mnemonic */ "C_Service_Tool_BuildTypeDb_ID", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 5.  */ new DataItemDb(/* dataID */ 0x0005, /* mnemonic */ "Amp_Hours_Charging", /* length */ 1, /* buffer */ EmbeddedDataType.UINT32, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.125f, /* precision */1, /* units */ "Ah", /* persistent */ true, /* hidden */ false),
/* 6.  */ new DataItemDb(/* dataID */ 0x0006, /* mnemonic */ "Amp_Hours_Discharging", /* length */ 1, /* buffer */ EmbeddedDataType.UINT32, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.125f, /* precision */1, /* units */ "Ah", /* persistent */ true, /* hidden */ false),
/* 7.  */ new DataItemDb(/* dataID */ 0x0007, /* mnemonic */ "APP_Commanded_Charge_Current_Limit", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.125f, /* precision */0, /* units */ "Amps", /* persistent */ false, /* hidden */ false),
/* 8.  */ new DataItemDb(/* dataID */ 0x0008, /* mnemonic */ "APP_Commanded_Discharge_Current_Limit", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.125f, /* precision */0, /* units */ "Amps", /* persistent */ false, /* hidden */ false),
/* 9.  */ new DataItemDb(/* dataID */ 0x0009, /* mnemonic */ "APP_External_Contactor_State", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 10. */ new DataItemDb(/* dataID */ 0x000A, /* mnemonic */ "Bios_Version", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 11. */ new DataItemDb(/* dataID */ 0x000B, /* mnemonic */ "BMS_Main_Contactor_State", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 12. */ new DataItemDb(/* dataID */ 0x000C, /* mnemonic */ "BMS_Main_Contactor_State_Actual", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 13. */ new DataItemDb(/* dataID */ 0x000D, /* mnemonic */ "BMS_Main_Neg_Contactor_State", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 14. */ new DataItemDb(/* dataID */ 0x000E, /* mnemonic */ "BMS_Main_Neg_Contactor_State_Actual", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 15. */ new DataItemDb(/* dataID */ 0x000F, /* mnemonic */ "BMS_Mid_Pack_Contactor_State", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 16. */ new DataItemDb(/* dataID */ 0x0010, /* mnemonic */ "BMS_PC_Contactor_State", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 17. */ new DataItemDb(/* dataID */ 0x0011, /* mnemonic */ "BMU_Power_override", /* length */ 1, /* buffer */ EmbeddedDataType.INT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 18. */ new DataItemDb(/* dataID */ 0x0012, /* mnemonic */ "BMU_Power_RealWorld_Output", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 19. */ new DataItemDb(/* dataID */ 0x0013, /* mnemonic */ "C_AUX_Input_Pin_Mask", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 20. */ new DataItemDb(/* dataID */ 0x0014, /* mnemonic */ "C_AUX_Output_Pin_Mask", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 21. */ new DataItemDb(/* dataID */ 0x0015, /* mnemonic */ "C_Cell_Capacity_Ah", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "Ah", /* readOnly */ false, /* hidden */ false),
/* 22. */ new DataItemDb(/* dataID */ 0x0016, /* mnemonic */ "C_cg_Temperature_Extreme_LL", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.015625f, /* precision */1, /* units */ "deg C", /* persistent */ false, /* hidden */ false),
/* 23. */ new DataItemDb(/* dataID */ 0x0017, /* mnemonic */ "C_cg_Temperature_Extreme_UL", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.015625f, /* precision */1, /* units */ "deg C", /* persistent */ false, /* hidden */ false),
/* 24. */ new DataItemDb(/* dataID */ 0x0018, /* mnemonic */ "C_cg_Temperature_Normal_LL", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.015625f, /* precision */1, /* units */ "deg C", /* persistent */ false, /* hidden */ false),
/* 25. */ new DataItemDb(/* dataID */ 0x0019, /* mnemonic */ "C_cg_Temperature_Normal_UL", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.015625f, /* precision */1, /* units */ "deg C", /* persistent */ false, /* hidden */ false),
/* 26. */ new DataItemDb(/* dataID */ 0x001A, /* mnemonic */ "C_cg_Voltage_Extreme_LL", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.00012207031f, /* precision */3, /* units */ "volts", /* persistent */ false, /* hidden */ false),
/* 27. */ new DataItemDb(/* dataID */ 0x001B, /* mnemonic */ "C_cg_Voltage_Extreme_UL", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.00012207031f, /* precision */3, /* units */ "volts", /* persistent */ false, /* hidden */ false),
/* 28. */ new DataItemDb(/* dataID */ 0x001C, /* mnemonic */ "C_cg_Voltage_Normal_LL", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.00012207031f, /* precision */3, /* units */ "volts", /* persistent */ false, /* hidden */ false),
/* 29. */ new DataItemDb(/* dataID */ 0x001D, /* mnemonic */ "C_cg_Voltage_Normal_UL", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.00012207031f, /* precision */3, /* units */ "volts", /* persistent */ false, /* hidden */ false),
/* 30. */ new DataItemDb(/* dataID */ 0x001E, /* mnemonic */ "C_Contactor_Control", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 31. */ new DataItemDb(/* dataID */ 0x001F, /* mnemonic */ "C_Current_Sensor_Config", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 32. */ new DataItemDb(/* dataID */ 0x0020, /* mnemonic */ "C_Current_Sensor_Field_Calibratable", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 33. */ new DataItemDb(/* dataID */ 0x0021, /* mnemonic */ "C_Fan1_Mask", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 34. */ new DataItemDb(/* dataID */ 0x0022, /* mnemonic */ "C_Fan1_Off_Temp", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.015625f, /* precision */1, /* units */ "deg C", /* persistent */ false, /* hidden */ false),
/* 35. */ new DataItemDb(/* dataID */ 0x0023, /* mnemonic */ "C_Fan1_On_Temp", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.015625f, /* precision */1, /* units */ "deg C", /* persistent */ false, /* hidden */ false),
/* 36. */ new DataItemDb(/* dataID */ 0x0024, /* mnemonic */ "C_Fan2_Mask", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 37. */ new DataItemDb(/* dataID */ 0x0025, /* mnemonic */ "C_Fan2_Off_Temp", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.015625f, /* precision */1, /* units */ "deg C", /* persistent */ false, /* hidden */ false),
/* 38. */ new DataItemDb(/* dataID */ 0x0026, /* mnemonic */ "C_Fan2_On_Temp", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.015625f, /* precision */1, /* units */ "deg C", /* persistent */ false, /* hidden */ false),
/* 39. */ new DataItemDb(/* dataID */ 0x0027, /* mnemonic */ "C_Fan_Control_Enable", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 40. */ new DataItemDb(/* dataID */ 0x0028, /* mnemonic */ "C_HVIL_Mask", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 41. */ new DataItemDb(/* dataID */ 0x0029, /* mnemonic */ "C_Isolation_Detector_Mask", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 42. */ new DataItemDb(/* dataID */ 0x002A, /* mnemonic */ "C_Isolation_Fault_Status_Mask", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 43. */ new DataItemDb(/* dataID */ 0x002B, /* mnemonic */ "C_Main_Neg_Contactor_Mask", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 44. */ new DataItemDb(/* dataID */ 0x002C, /* mnemonic */ "C_Main_Neg_Contactor_Status_Mask", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 45. */ new DataItemDb(/* dataID */ 0x002D, /* mnemonic */ "C_Main_Pos_Contactor_Mask", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 46. */ new DataItemDb(/* dataID */ 0x002E, /* mnemonic */ "C_Main_Pos_Contactor_Status_Mask", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 47. */ new DataItemDb(/* dataID */ 0x002F, /* mnemonic */ "C_Max_Number_of_LRUs", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 48. */ new DataItemDb(/* dataID */ 0x0030, /* mnemonic */ "C_Mid_Pack_Contactor_Enable", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 49. */ new DataItemDb(/* dataID */ 0x0031, /* mnemonic */ "C_Mid_Pack_Contactor_Mask", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 50. */ new DataItemDb(/* dataID */ 0x0032, /* mnemonic */ "C_Multi_String_Identity_Mask", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 51. */ new DataItemDb(/* dataID */ 0x0033, /* mnemonic */ "C_Num_Strings", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 52. */ new DataItemDb(/* dataID */ 0x0034, /* mnemonic */ "C_Number_Cell_Groups_per_LRU", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "Cell Groups / LRU", /* readOnly */ false, /* hidden */ false),
/* 53. */ new DataItemDb(/* dataID */ 0x0035, /* mnemonic */ "C_Number_Cells_per_CellGroup", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "Cells / Cell Group", /* readOnly */ false, /* hidden */ false),
/* 54. */ new DataItemDb(/* dataID */ 0x0036, /* mnemonic */ "C_Number_of_Cell_Groups", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "Cell Groups", /* readOnly */ false, /* hidden */ false),
/* 55. */ new DataItemDb(/* dataID */ 0x0037, /* mnemonic */ "C_Number_of_Cell_Groups_per_LMU", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "Cell Groups", /* readOnly */ false, /* hidden */ false),
/* 56. */ new DataItemDb(/* dataID */ 0x0038, /* mnemonic */ "C_Number_of_Temp_Sensors", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "Temp Sensors", /* readOnly */ false, /* hidden */ false),
/* 57. */ new DataItemDb(/* dataID */ 0x0039, /* mnemonic */ "C_Number_of_Temp_Sensors_per_LMU", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "Temp Sensors", /* readOnly */ false, /* hidden */ false),
/* 58. */ new DataItemDb(/* dataID */ 0x003A, /* mnemonic */ "C_Number_Zones_per_LRU", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "Zones / LRU", /* readOnly */ false, /* hidden */ false),
/* 59. */ new DataItemDb(/* dataID */ 0x003B, /* mnemonic */ "C_PC_Contactor_Mask", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 60. */ new DataItemDb(/* dataID */ 0x003C, /* mnemonic */ "C_Warranty_Temp_UL", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.015625f, /* precision */1, /* units */ "deg C", /* persistent */ false, /* hidden */ false),
/* 61. */ new DataItemDb(/* dataID */ 0x003D, /* mnemonic */ "C_Warranty_Volt_cg_LL", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.00012207031f, /* precision */3, /* units */ "volts", /* persistent */ false, /* hidden */ false),
/* 62. */ new DataItemDb(/* dataID */ 0x003E, /* mnemonic */ "C_Warranty_Volt_cg_UL", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.00012207031f, /* precision */3, /* units */ "volts", /* persistent */ false, /* hidden */ false),
/* 63. */ new DataItemDb(/* dataID */ 0x003F, /* mnemonic */ "CAN_Init_Count", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 64. */ new DataItemDb(/* dataID */ 0x0040, /* mnemonic */ "CELL0_ddv", /* length */ 1, /* buffer */ EmbeddedDataType.INT32, /* presentation */ PhysicalDataType.FLOAT, /* scale */9.536743e-07f, /* precision */10, /* units */ "n/a", /* persistent */ false, /* hidden */ false),
/* 65. */ new DataItemDb(/* dataID */ 0x0041, /* mnemonic */ "CELL0_R0", /* length */ 1, /* buffer */ EmbeddedDataType.INT32, /* presentation */ PhysicalDataType.FLOAT, /* scale */9.536743e-07f, /* precision */10, /* units */ "n/a", /* persistent */ false, /* hidden */ false),
/* 66. */ new DataItemDb(/* dataID */ 0x0042, /* mnemonic */ "CELL0_V_R0", /* length */ 1, /* buffer */ EmbeddedDataType.INT32, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.00012207031f, /* precision */10, /* units */ "n/a", /* persistent */ false, /* hidden */ false),
/* 67. */ new DataItemDb(/* dataID */ 0x0043, /* mnemonic */ "CELL0_V_R0_gain", /* length */ 1, /* buffer */ EmbeddedDataType.INT32, /* presentation */ PhysicalDataType.FLOAT, /* scale */6.1035156e-05f, /* precision */10, /* units */ "n/a", /* persistent */ false, /* hidden */ false),
/* 68. */ new DataItemDb(/* dataID */ 0x0044, /* mnemonic */ "CELL0_V_Tau", /* length */ 1, /* buffer */ EmbeddedDataType.INT32, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.00012207031f, /* precision */10, /* units */ "n/a", /* persistent */ false, /* hidden */ false),
/* 69. */ new DataItemDb(/* dataID */ 0x0045, /* mnemonic */ "CELL0_Vc_err", /* length */ 1, /* buffer */ EmbeddedDataType.INT32, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.00012207031f, /* precision */10, /* units */ "n/a", /* persistent */ false, /* hidden */ false),
/* 70. */ new DataItemDb(/* dataID */ 0x0046, /* mnemonic */ "Contactor_Command_Bitmap", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 71. */ new DataItemDb(/* dataID */ 0x0047, /* mnemonic */ "Contactor_Status_Bitmap", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 72. */ new DataItemDb(/* dataID */ 0x0048, /* mnemonic */ "CORE_Flash_File_CRC", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 73. */ new DataItemDb(/* dataID */ 0x0049, /* mnemonic */ "CORE_pack_Capacity", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.0625f, /* precision */1, /* units */ "Amp-hours", /* persistent */ false, /* hidden */ false),
/* 74. */ new DataItemDb(/* dataID */ 0x004A, /* mnemonic */ "CORE_pack_curr_avg", /* length */ 1, /* buffer */ EmbeddedDataType.INT16S, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.125f, /* precision */1, /* units */ "amps", /* persistent */ false, /* hidden */ false),
/* 75. */ new DataItemDb(/* dataID */ 0x004B, /* mnemonic */ "CORE_pack_power_kw", /* length */ 1, /* buffer */ EmbeddedDataType.INT32, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.0078125f, /* precision */1, /* units */ "kW", /* persistent */ false, /* hidden */ false),
/* 76. */ new DataItemDb(/* dataID */ 0x004C, /* mnemonic */ "CORE_pack_SOC", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */6.1035156e-05f, /* precision */1, /* units */ "ratio", /* persistent */ false, /* hidden */ false),
/* 77. */ new DataItemDb(/* dataID */ 0x004D, /* mnemonic */ "CORE_pack_SOC_pct", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.00390625f, /* precision */1, /* units */ "%", /* persistent */ false, /* hidden */ false),
/* 78. */ new DataItemDb(/* dataID */ 0x004E, /* mnemonic */ "CORE_pack_volt", /* length */ 1, /* buffer */ EmbeddedDataType.INT16S, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.0625f, /* precision */1, /* units */ "volts", /* persistent */ false, /* hidden */ false),
/* 79. */ new DataItemDb(/* dataID */ 0x004F, /* mnemonic */ "CORE_SOC_cg", /* length */ 420, /* index */ "C_Number_of_Cell_Groups", /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT_ARRAY, /* scale */6.1035156e-05f, /* precision */3, /* units */ "ratio", /* persistent */ false, /* hidden */ false),
/* 80. */ new DataItemDb(/* dataID */ 0x0050, /* mnemonic */ "CORE_Tmax", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.015625f, /* precision */1, /* units */ "deg C", /* persistent */ false, /* hidden */ false),
/* 81. */ new DataItemDb(/* dataID */ 0x0051, /* mnemonic */ "CORE_Tmin", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.015625f, /* precision */1, /* units */ "deg C", /* persistent */ false, /* hidden */ false),
/* 82. */ new DataItemDb(/* dataID */ 0x0052, /* mnemonic */ "CORE_Vmax", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.00012207031f, /* precision */3, /* units */ "volts", /* persistent */ false, /* hidden */ false),
/* 83. */ new DataItemDb(/* dataID */ 0x0053, /* mnemonic */ "CORE_Vmin", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.00012207031f, /* precision */3, /* units */ "volts", /* persistent */ false, /* hidden */ false),
/* 84. */ new DataItemDb(/* dataID */ 0x0054, /* mnemonic */ "CPU_Utilization", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.1f, /* precision */1, /* units */ "%", /* persistent */ false, /* hidden */ false),
/* 85. */ new DataItemDb(/* dataID */ 0x0055, /* mnemonic */ "Current_Slope_01", /* length */ 1, /* buffer */ EmbeddedDataType.INT32, /* presentation */ PhysicalDataType.FLOAT, /* scale */3.0517578e-05f, /* precision */7, /* units */ "amps/count", /* persistent */ true, /* hidden */ false),
/* 86. */ new DataItemDb(/* dataID */ 0x0056, /* mnemonic */ "Current_Slope_02", /* length */ 1, /* buffer */ EmbeddedDataType.INT32, /* presentation */ PhysicalDataType.FLOAT, /* scale */3.0517578e-05f, /* precision */7, /* units */ "amps/count", /* persistent */ true, /* hidden */ false),
/* 87. */ new DataItemDb(/* dataID */ 0x0057, /* mnemonic */ "Fan_1_RealWorld_Output", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 88. */ new DataItemDb(/* dataID */ 0x0058, /* mnemonic */ "Fan_2_RealWorld_Output", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 89. */ new DataItemDb(/* dataID */ 0x0059, /* mnemonic */ "Fault_Accommodation", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "null", /* readOnly */ false, /* hidden */ false),
/* 90. */ new DataItemDb(/* dataID */ 0x005A, /* mnemonic */ "fault_counter", /* length */ 46, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER_ARRAY, /* units */ "n/a", /* readOnly */ false, /* hidden */ true),
/* 91. */ new DataItemDb(/* dataID */ 0x005B, /* mnemonic */ "fault_parameter", /* length */ 46, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER_ARRAY, /* units */ "n/a", /* readOnly */ false, /* hidden */ true),
/* 92. */ new DataItemDb(/* dataID */ 0x005C, /* mnemonic */ "fault_state", /* length */ 46, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER_ARRAY, /* units */ "n/a", /* readOnly */ false, /* hidden */ true),
/* 93. */ new DataItemDb(/* dataID */ 0x005D, /* mnemonic */ "fault_timer", /* length */ 46, /* buffer */ EmbeddedDataType.UINT32, /* presentation */ PhysicalDataType.INTEGER_ARRAY, /* units */ "n/a", /* readOnly */ false, /* hidden */ true),
/* 94. */ new DataItemDb(/* dataID */ 0x005E, /* mnemonic */ "FD_Current_Slope_01", /* length */ 1, /* buffer */ EmbeddedDataType.INT32, /* presentation */ PhysicalDataType.FLOAT, /* scale */3.0517578e-05f, /* precision */7, /* units */ "amps/count", /* persistent */ false, /* hidden */ false),
/* 95. */ new DataItemDb(/* dataID */ 0x005F, /* mnemonic */ "FD_Current_Slope_02", /* length */ 1, /* buffer */ EmbeddedDataType.INT32, /* presentation */ PhysicalDataType.FLOAT, /* scale */3.0517578e-05f, /* precision */7, /* units */ "amps/count", /* persistent */ false, /* hidden */ false),
/* 96. */ new DataItemDb(/* dataID */ 0x0060, /* mnemonic */ "HVIL_State", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 97. */ new DataItemDb(/* dataID */ 0x0061, /* mnemonic */ "HVU_state", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 98. */ new DataItemDb(/* dataID */ 0x0062, /* mnemonic */ "ICAN_Init_Count", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 99. */ new DataItemDb(/* dataID */ 0x0063, /* mnemonic */ "Isolation_Fault_Status", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 100.*/ new DataItemDb(/* dataID */ 0x0064, /* mnemonic */ "L_cg_average", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.0625f, /* precision */3, /* units */ "Ah", /* persistent */ true, /* hidden */ false),
/* 101.*/ new DataItemDb(/* dataID */ 0x0065, /* mnemonic */ "L_cg_vector", /* length */ 420, /* index */ "C_Number_of_Cell_Groups", /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER_ARRAY, /* units */ "n/a", /* readOnly */ true, /* hidden */ false),
/* 102.*/ new DataItemDb(/* dataID */ 0x0066, /* mnemonic */ "Lifetime_Amp_Hours_Charging", /* length */ 1, /* buffer */ EmbeddedDataType.UINT32, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.125f, /* precision */1, /* units */ "Ah", /* persistent */ true, /* hidden */ false),
/* 103.*/ new DataItemDb(/* dataID */ 0x0067, /* mnemonic */ "Lifetime_Amp_Hours_Discharging", /* length */ 1, /* buffer */ EmbeddedDataType.UINT32, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.125f, /* precision */1, /* units */ "Ah", /* persistent */ true, /* hidden */ false),
/* 104.*/ new DataItemDb(/* dataID */ 0x0068, /* mnemonic */ "LMU_Configuration", /* length */ 252, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER_ARRAY, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 105.*/ new DataItemDb(/* dataID */ 0x0069, /* mnemonic */ "LMU_Temp_meas", /* length */ 168, /* index */ "C_Number_of_Temp_Sensors", /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT_ARRAY, /* scale */0.015625f, /* precision */1, /* units */ "deg C", /* persistent */ false, /* hidden */ false),
/* 106.*/ new DataItemDb(/* dataID */ 0x006A, /* mnemonic */ "LMU_Volt_cg", /* length */ 420, /* index */ "C_Number_of_Cell_Groups", /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT_ARRAY, /* scale */0.00012207031f, /* precision */3, /* units */ "volts", /* persistent */ false, /* hidden */ false),
/* 107.*/ new DataItemDb(/* dataID */ 0x006B, /* mnemonic */ "LOG_Cap_Target", /* length */ 1, /* buffer */ EmbeddedDataType.INT32, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.0625f, /* precision */10, /* units */ "n/a", /* persistent */ false, /* hidden */ false),
/* 108.*/ new DataItemDb(/* dataID */ 0x006C, /* mnemonic */ "LOG_Capacity_CG", /* length */ 1, /* buffer */ EmbeddedDataType.INT32, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.0625f, /* precision */10, /* units */ "n/a", /* persistent */ false, /* hidden */ false),
/* 109.*/ new DataItemDb(/* dataID */ 0x006D, /* mnemonic */ "LOG_Min_Charge", /* length */ 1, /* buffer */ EmbeddedDataType.INT32, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.0625f, /* precision */10, /* units */ "n/a", /* persistent */ false, /* hidden */ false),
/* 110.*/ new DataItemDb(/* dataID */ 0x006E, /* mnemonic */ "LOG_Min_Discharge", /* length */ 1, /* buffer */ EmbeddedDataType.INT32, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.0625f, /* precision */10, /* units */ "n/a", /* persistent */ false, /* hidden */ false),
/* 111.*/ new DataItemDb(/* dataID */ 0x006F, /* mnemonic */ "Max_CAN_Time_Cumulative", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.0016f, /* precision */1, /* units */ "ms", /* persistent */ false, /* hidden */ false),
/* 112.*/ new DataItemDb(/* dataID */ 0x0070, /* mnemonic */ "Max_CAN_Time_One_Sec", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.0016f, /* precision */1, /* units */ "ms", /* persistent */ false, /* hidden */ false),
/* 113.*/ new DataItemDb(/* dataID */ 0x0071, /* mnemonic */ "Max_Frame_Index_Cumulative", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "frame", /* readOnly */ false, /* hidden */ false),
/* 114.*/ new DataItemDb(/* dataID */ 0x0072, /* mnemonic */ "Max_Frame_Index_One_Sec", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "frame", /* readOnly */ false, /* hidden */ false),
/* 115.*/ new DataItemDb(/* dataID */ 0x0073, /* mnemonic */ "Max_Frame_Time_Cumulative", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.0016f, /* precision */1, /* units */ "ms", /* persistent */ false, /* hidden */ false),
/* 116.*/ new DataItemDb(/* dataID */ 0x0074, /* mnemonic */ "Max_Frame_Time_One_Sec", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.0016f, /* precision */1, /* units */ "ms", /* persistent */ false, /* hidden */ false),
/* 117.*/ new DataItemDb(/* dataID */ 0x0075, /* mnemonic */ "MCU_Boot_Loader_Version", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 118.*/ new DataItemDb(/* dataID */ 0x0076, /* mnemonic */ "MCU_Current_Sensor_ADC_Counts_01", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "counts", /* readOnly */ false, /* hidden */ false),
/* 119.*/ new DataItemDb(/* dataID */ 0x0077, /* mnemonic */ "MCU_Current_Sensor_ADC_Counts_02", /* length */ 1, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "counts", /* readOnly */ false, /* hidden */ false),
/* 120.*/ new DataItemDb(/* dataID */ 0x0078, /* mnemonic */ "MCU_Discrete_Input_State_Bit_Map", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 121.*/ new DataItemDb(/* dataID */ 0x0079, /* mnemonic */ "MCU_Discrete_Out_Command_Bit_Map", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 122.*/ new DataItemDb(/* dataID */ 0x007A, /* mnemonic */ "MCU_Hardware_Part_Number", /* length */ 1, /* buffer */ EmbeddedDataType.UINT32, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 123.*/ new DataItemDb(/* dataID */ 0x007B, /* mnemonic */ "MCU_Hardware_Version", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 124.*/ new DataItemDb(/* dataID */ 0x007C, /* mnemonic */ "MCU_High_Isolated_Voltage_01", /* length */ 1, /* buffer */ EmbeddedDataType.INT16S, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.0625f, /* precision */1, /* units */ "volts", /* persistent */ false, /* hidden */ false),
/* 125.*/ new DataItemDb(/* dataID */ 0x007D, /* mnemonic */ "MCU_High_Isolated_Voltage_02", /* length */ 1, /* buffer */ EmbeddedDataType.INT16S, /* presentation */ PhysicalDataType.FLOAT, /* scale */0.0625f, /* precision */1, /* units */ "volts", /* persistent */ false, /* hidden */ false),
/* 126.*/ new DataItemDb(/* dataID */ 0x007E, /* mnemonic */ "MCU_Production_Date", /* length */ 3, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER_ARRAY, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 127.*/ new DataItemDb(/* dataID */ 0x007F, /* mnemonic */ "MCU_Serial_Number", /* length */ 5, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER_ARRAY, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 128.*/ new DataItemDb(/* dataID */ 0x0080, /* mnemonic */ "NV_CLI_cg", /* length */ 420, /* buffer */ EmbeddedDataType.FLOAT, /* presentation */ PhysicalDataType.FLOAT_ARRAY, /* scale */1f, /* precision */7, /* units */ "n/a", /* persistent */ true, /* hidden */ false),
/* 129.*/ new DataItemDb(/* dataID */ 0x0081, /* mnemonic */ "SVC_Tool_Enter_Boot", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 130.*/ new DataItemDb(/* dataID */ 0x0082, /* mnemonic */ "SVC_Tool_Notify_LMU_Config_Changed", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 131.*/ new DataItemDb(/* dataID */ 0x0083, /* mnemonic */ "Svc_Tool_Save_Nonvolatiles", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 132.*/ new DataItemDb(/* dataID */ 0x0084, /* mnemonic */ "Svc_Tool_Warranty_Reset", /* length */ 1, /* buffer */ EmbeddedDataType.INT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "LRU", /* readOnly */ false, /* hidden */ false),
/* 133.*/ new DataItemDb(/* dataID */ 0x0085, /* mnemonic */ "Svc_Tool_Warranty_Reset_All", /* length */ 1, /* buffer */ EmbeddedDataType.INT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 134.*/ new DataItemDb(/* dataID */ 0x0086, /* mnemonic */ "Tmax_ID", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 135.*/ new DataItemDb(/* dataID */ 0x0087, /* mnemonic */ "Tmin_ID", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 136.*/ new DataItemDb(/* dataID */ 0x0088, /* mnemonic */ "User_command_clear_BMU_address", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 137.*/ new DataItemDb(/* dataID */ 0x0089, /* mnemonic */ "User_command_extreme_low_voltage_derate", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 138.*/ new DataItemDb(/* dataID */ 0x008A, /* mnemonic */ "User_command_reset_Ah_meter", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 139.*/ new DataItemDb(/* dataID */ 0x008B, /* mnemonic */ "User_command_reset_faults", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 140.*/ new DataItemDb(/* dataID */ 0x008C, /* mnemonic */ "User_Current_Sensor_override", /* length */ 1, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 141.*/ new DataItemDb(/* dataID */ 0x008D, /* mnemonic */ "User_Fan_1_override", /* length */ 1, /* buffer */ EmbeddedDataType.INT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 142.*/ new DataItemDb(/* dataID */ 0x008E, /* mnemonic */ "User_Fan_2_override", /* length */ 1, /* buffer */ EmbeddedDataType.INT8, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 143.*/ new DataItemDb(/* dataID */ 0x008F, /* mnemonic */ "Vmax_ID", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 144.*/ new DataItemDb(/* dataID */ 0x0090, /* mnemonic */ "Vmin_ID", /* length */ 1, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ false, /* hidden */ false),
/* 145.*/ new DataItemDb(/* dataID */ 0x0091, /* mnemonic */ "Warranty_Ready_Time", /* length */ 1, /* buffer */ EmbeddedDataType.UINT32, /* presentation */ PhysicalDataType.INTEGER, /* units */ "n/a", /* readOnly */ true, /* hidden */ false),
/* 146.*/ new DataItemDb(/* dataID */ 0x0092, /* mnemonic */ "Warranty_Reset_Time", /* length */ 42, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.FLOAT_ARRAY, /* scale */256f, /* precision */0, /* units */ "n/a", /* persistent */ true, /* hidden */ false),
/* 147.*/ new DataItemDb(/* dataID */ 0x0093, /* mnemonic */ "Warranty_Temp_Intg", /* length */ 42, /* buffer */ EmbeddedDataType.UINT32, /* presentation */ PhysicalDataType.FLOAT_ARRAY, /* scale */0.0625f, /* precision */1, /* units */ "n/a", /* persistent */ true, /* hidden */ false),
/* 148.*/ new DataItemDb(/* dataID */ 0x0094, /* mnemonic */ "Warranty_Tmax", /* length */ 42, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT_ARRAY, /* scale */0.015625f, /* precision */1, /* units */ "deg C", /* persistent */ true, /* hidden */ false),
/* 149.*/ new DataItemDb(/* dataID */ 0x0095, /* mnemonic */ "Warranty_Tmax_Duration_LSW", /* length */ 42, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER_ARRAY, /* units */ "sec", /* readOnly */ true, /* hidden */ false),
/* 150.*/ new DataItemDb(/* dataID */ 0x0096, /* mnemonic */ "Warranty_Tmax_Duration_MSB", /* length */ 42, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER_ARRAY, /* units */ "sec", /* readOnly */ true, /* hidden */ false),
/* 151.*/ new DataItemDb(/* dataID */ 0x0097, /* mnemonic */ "Warranty_Vmax", /* length */ 42, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.FLOAT_ARRAY, /* scale */0.00012207031f, /* precision */3, /* units */ "volts", /* persistent */ true, /* hidden */ false),
/* 152.*/ new DataItemDb(/* dataID */ 0x0098, /* mnemonic */ "Warranty_Vmax_Duration_LSW", /* length */ 42, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER_ARRAY, /* units */ "sec", /* readOnly */ true, /* hidden */ false),
/* 153.*/ new DataItemDb(/* dataID */ 0x0099, /* mnemonic */ "Warranty_Vmax_Duration_MSB", /* length */ 42, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER_ARRAY, /* units */ "sec", /* readOnly */ true, /* hidden */ false),
/* 154.*/ new DataItemDb(/* dataID */ 0x009A, /* mnemonic */ "Warranty_Vmin", /* length */ 42, /* buffer */ EmbeddedDataType.INT16, /* presentation */ PhysicalDataType.FLOAT_ARRAY, /* scale */0.00012207031f, /* precision */3, /* units */ "volts", /* persistent */ true, /* hidden */ false),
/* 155.*/ new DataItemDb(/* dataID */ 0x009B, /* mnemonic */ "Warranty_Vmin_Duration_LSW", /* length */ 42, /* buffer */ EmbeddedDataType.UINT16, /* presentation */ PhysicalDataType.INTEGER_ARRAY, /* units */ "sec", /* readOnly */ true, /* hidden */ false),
/* 156.*/ new DataItemDb(/* dataID */ 0x009C, /* mnemonic */ "Warranty_Vmin_Duration_MSB", /* length */ 42, /* buffer */ EmbeddedDataType.UINT8, /* presentation */ PhysicalDataType.INTEGER_ARRAY, /* units */ "sec", /* readOnly */ true, /* hidden */ false),
        };
    }

    // -- Attributes ---------------------------------------------------------------------------------------------------
    public static EcuDb _SINGLETON = new COMMERCIAL_CP_V3_012();
}
