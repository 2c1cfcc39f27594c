/*
 * Builds the fixed ECU database for build type ALTI_ESS_CP_hw at number 2 and shares it as a
 * single EcuDb instance. The private constructor calls the four static factories for screens,
 * panels, faults and data items, wraps each array as a list and passes them to the EcuDb
 * constructor together with the ID from createEcuDbID. Faults are built by parsing the flat
 * fault_info string table in groups of five, so that table must be filled before the instance is
 * made. Static fields initialise in source order, and fault_info sits above _SINGLETON, which is
 * what makes this work. Callers reach the instance through getInstance.
 */
package com.bravelia.bms.cfg.builds;

import com.bravelia.bms.model.View;
import com.bravelia.bms.model.ViewType;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.db.FaultDb;

import static com.bravelia.bms.model.db.EmbeddedDataType.*;
import static com.bravelia.bms.model.db.PhysicalDataType.*;
import static com.bravelia.bms.model.db.PhysicalDataType.FLOAT;

import java.util.Arrays;

/**
 * An EcuDb subclass with one instance; every list it hands to the superclass comes from the
 * literal tables in this class, so changing a screen, panel, fault or data item means editing
 * those tables.
 */
public class ALTI_ESS_CP_hw_002 extends EcuDb {

	/**
	 * Returns the instance built during class initialisation. If nothing has loaded the class yet,
	 * the first call does so, which runs createFaults and parses every fault_info record, so a
	 * malformed number there surfaces as an ExceptionInInitializerError on first access.
	 */
	public static EcuDb getInstance() {
		return _SINGLETON;
	}
	
	/**
	 * Private, so _SINGLETON is the only instance. Each factory builds new arrays here, and
	 * Arrays.asList turns them into fixed-size lists backed by those arrays: add or remove on such
	 * a list throws UnsupportedOperationException, while set writes through to the array.
	 */
	private ALTI_ESS_CP_hw_002() {
		// The literal arguments after the lists go to the EcuDb constructor as given; 16*24
		// evaluates to 384, the same count as the 96*4 used for the CORE_Temp_cg and LMU_Volt_cg
		// arrays below.
		super(
				createEcuDbID(), 
				Arrays.asList(createScreens()), 
				Arrays.asList(createPanels()), 
				Arrays.asList(createFaults()), 
				Arrays.asList(createDataItems()), 
				16,
				16*24, 
				24, 
				96, 1, "SuperModule");
	}
	
	/**
	 * Builds a new ID on every call. Both the constructor and createFaults call it, so they get
	 * separate objects built from the same arguments, and a change to the build type or the number
	 * 2 here reaches both.
	 */
	public static EcuDb.ID createEcuDbID() {
		return new ID(BuildTypes.ALTI_ESS_CP_hw, 2);
	}

	/**
	 * Seven screen views, each naming its class as a fully qualified string with a null third
	 * argument. The compiler doesn't check these strings, so renaming or moving one of those
	 * classes won't break the build here. PackMonitorScreen sits in the ui package while the
	 * others are in ui.screens, and its string has to follow that.
	 */
	public static View[] createScreens() {
		return new View[] {
				        new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen", null),
				         new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen", null),
				         new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null),
				         new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null),
				         new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen2", null),
				         new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null),
				         new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen", null)
		};
	}

	/**
	 * Ten panel views built the same way as the screens, all naming classes in the ui.panels
	 * package; their order here is the order of the list passed to EcuDb.
	 */
	public static View[] createPanels() {
		return new View[] {
				        new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.PowerModuleHMIPanel", null),
				         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.GenericContactorPanel", null),
				         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel", null),
				         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null),
				         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null),
				         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel3", null),
				         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel", null),
				         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null),
				         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null),
				         new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CurrentSensorPanel2", null)
		};
	}

	
	/**
	 * Turns the flat fault_info table into FaultDb objects, one per five consecutive strings:
	 * code, name, parameter name, parameter scalar and description. The fault code is taken from
	 * the text rather than from k, so gaps in the codes, such as 119 and 121, don't matter.
	 */
	public static FaultDb[] createFaults() {
		// Integer division drops any trailing strings that don't make a whole record, so a record
		// missing a field would not throw here but would shift every later record by one string.
		// With the 225 strings in the table this gives 45 faults.
		FaultDb[] faults = new FaultDb[fault_info.length / 5];
		// Built once per call and shared by the ID of every fault made in this loop.
		EcuDb.ID ecuID = createEcuDbID();
		// faults.length bounds k, so the highest index read, 5*k+4, stays below 5*faults.length
		// and inside the table.
		for (int k = 0; k < faults.length; k++) {
			// Worked example: for k = 2 the record spans indices 10 to 14, giving code 103 for
			// both the FaultDb.ID and the plain ID argument, name FC103_COMM_TIMEOUT_APP_BUS, an
			// empty parameter name, a scalar of 0.0f and the HTML description. Integer.parseInt
			// and Float.parseFloat throw NumberFormatException on text that isn't a number, and
			// because this runs during static initialisation, that aborts loading the class.
			faults[k] = new FaultDb(
					new FaultDb.ID(ecuID, Integer.parseInt(fault_info[5*k+0])), 
			        Integer.parseInt(fault_info[5*k+0]), // ID
			        fault_info[5*k+1],  // fault name
			        fault_info[5*k+2], // fault parameter name
			        Float.parseFloat(fault_info[5*k+3]), // fault parameter scalar
			        fault_info[5*k+4]); // fault description
	    }
		return faults;
	}
	
	/**
	 * Lists the 78 data items, numbered 1 to 78 in order. Two constructor forms appear.
	 * Integer-valued items use a six-argument form ending in a unit string. FLOAT and FLOAT_ARRAY
	 * items use an eight-argument form that adds a float scale and an int before the unit. FLOAT
	 * here resolves to PhysicalDataType.FLOAT because the single static import of that name takes
	 * precedence over the on-demand imports.
	 */
	public static DataItemDb[] createDataItems() {
		// Every float scale in this table is an exact power of two, so each is held exactly in a
		// float: for example, 0.015625 is 1/64, 0.125 is 1/8, and 0.00012207031f rounds to 1/8192.
		// Array sizes are written as products: 1*12*16 gives 192 elements for LMU_Configuration,
		// and 96*4 gives 384 for CORE_Temp_cg and LMU_Volt_cg. The four fault arrays, items 62 to
		// 65, have 45 elements each, the same count as the records in fault_info.
		DataItemDb[] dataItems = 		        new DataItemDb[] {
				        new DataItemDb(1,"C_Service_Tool_AppDb_ID",1,UINT16,INTEGER,""),
				         new DataItemDb(2,"C_Service_Tool_EcuDb_ID",1,UINT16,INTEGER,""),
				         new DataItemDb(3,"C_Service_Tool_FlashDb_ID",1,UINT16,INTEGER,""),
				         new DataItemDb(4,"C_Service_Tool_BuildTypeDb_ID",1,UINT16,INTEGER,""),
				         new DataItemDb(5,"Fire_Suppression_Alarm_State",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(6,"Fire_Suppression_Supervisory_State",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(7,"Fire_Suppression_Trouble_State",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(8,"Intrusion_Detection_Door_1_State",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(9,"Intrusion_Detection_Door_2_State",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(10,"Allowed_Op_Mode_PM_HMI",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(11,"BMS_P_Charge_Limit_Mgmt",1,INT16,FLOAT,0.0078125f,0,"kW"),
				         new DataItemDb(12,"UPS_Low_Battery_State",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(13,"UPS_On_Battery_State",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(14,"APP_External_Contactor_State",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(15,"LMU_Configuration",1*12*16,UINT8,INTEGER_ARRAY,"n/a"),
				         new DataItemDb(16,"SVC_Tool_Notify_LMU_Config_Changed",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(17,"Amp_Hours_Charging",1,UINT32,FLOAT,0.125f,1,"Ah"),
				         new DataItemDb(18,"Amp_Hours_Discharging",1,UINT32,FLOAT,0.125f,1,"Ah"),
				         new DataItemDb(19,"Lifetime_Amp_Hours_Charging",1,UINT32,FLOAT,0.125f,1,"Ah"),
				         new DataItemDb(20,"Lifetime_Amp_Hours_Discharging",1,UINT32,FLOAT,0.125f,1,"Ah"),
				         new DataItemDb(21,"User_command_reset_Ah_meter",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(22,"C_cg_Temperature_Extreme_LL",1,INT16,FLOAT,0.015625f,1,"deg C"),
				         new DataItemDb(23,"C_cg_Temperature_Extreme_UL",1,INT16,FLOAT,0.015625f,1,"deg C"),
				         new DataItemDb(24,"C_cg_Temperature_Normal_LL",1,INT16,FLOAT,0.015625f,1,"deg C"),
				         new DataItemDb(25,"C_cg_Temperature_Normal_UL",1,INT16,FLOAT,0.015625f,1,"deg C"),
				         new DataItemDb(26,"C_cg_Voltage_Extreme_LL",1,INT16,FLOAT,0.00012207031f,3,"volts"),
				         new DataItemDb(27,"C_cg_Voltage_Extreme_UL",1,INT16,FLOAT,0.00012207031f,3,"volts"),
				         new DataItemDb(28,"C_cg_Voltage_Normal_LL",1,INT16,FLOAT,0.00012207031f,3,"volts"),
				         new DataItemDb(29,"C_cg_Voltage_Normal_UL",1,INT16,FLOAT,0.00012207031f,3,"volts"),
				         new DataItemDb(30,"APP_Commanded_Charge_Current_Limit",1,INT16,FLOAT,0.125f,0,"Amps"),
				         new DataItemDb(31,"APP_Commanded_Discharge_Current_Limit",1,INT16,FLOAT,0.125f,0,"Amps"),
				         new DataItemDb(32,"CORE_Temp_cg",96*4,INT16,FLOAT_ARRAY,0.015625f,1,"dec C"),
				         new DataItemDb(33,"CORE_Tmax",1,INT16,FLOAT,0.015625f,1,"deg C"),
				         new DataItemDb(34,"CORE_Tmin",1,INT16,FLOAT,0.015625f,1,"deg C"),
				         new DataItemDb(35,"CORE_Vmax",1,INT16,FLOAT,0.00012207031f,3,"volts"),
				         new DataItemDb(36,"CORE_Vmin",1,INT16,FLOAT,0.00012207031f,3,"volts"),
				         new DataItemDb(37,"CORE_pack_SOC",1,INT16,FLOAT,0.000061035156f,1,"ratio"),
				         new DataItemDb(38,"CORE_pack_SOC_pct",1,UINT16,FLOAT,0.00390625f,1,"%"),
				         new DataItemDb(39,"CORE_pack_curr_avg",1,INT16S,FLOAT,0.125f,1,"amps"),
				         new DataItemDb(40,"CORE_pack_volt",1,INT16S,FLOAT,0.0625f,1,"volts"),
				         new DataItemDb(41,"Tmax_ID",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(42,"Tmin_ID",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(43,"Vmax_ID",1,UINT16,INTEGER,"n/a"),
				         new DataItemDb(44,"Vmin_ID",1,UINT16,INTEGER,"n/a"),
				         new DataItemDb(45,"C_Number_of_Cell_Groups",1,UINT16,INTEGER,"n/a"),
				         new DataItemDb(46,"C_Number_of_Temp_Sensors",1,UINT16,INTEGER,"n/a"),
				         new DataItemDb(47,"BMS_Main_Contactor_State",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(48,"BMS_Main_Neg_Contactor_State",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(49,"BMS_PC_Contactor_State",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(50,"C_Contactor_Control",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(51,"C_Fan1_Off_Temp",1,INT16,FLOAT,0.015625f,1,"deg C"),
				         new DataItemDb(52,"C_Fan1_On_Temp",1,INT16,FLOAT,0.015625f,1,"deg C"),
				         new DataItemDb(53,"C_Fan2_Off_Temp",1,INT16,FLOAT,0.015625f,1,"deg C"),
				         new DataItemDb(54,"C_Fan2_On_Temp",1,INT16,FLOAT,0.015625f,1,"deg C"),
				         new DataItemDb(55,"Fan_1_RealWorld_Output",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(56,"Fan_2_RealWorld_Output",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(57,"User_Fan_1_override",1,INT8,INTEGER,"n/a"),
				         new DataItemDb(58,"User_Fan_2_override",1,INT8,INTEGER,"n/a"),
				         new DataItemDb(59,"Isolation_Detector_State",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(60,"Svc_Tool_Save_Nonvolatiles",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(61,"User_command_reset_faults",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(62,"fault_counter",45,UINT16,INTEGER_ARRAY,"n/a"),
				         new DataItemDb(63,"fault_parameter",45,UINT16,INTEGER_ARRAY,"n/a"),
				         new DataItemDb(64,"fault_state",45,UINT8,INTEGER_ARRAY,"n/a"),
				         new DataItemDb(65,"fault_timer",45,UINT32,INTEGER_ARRAY,"n/a"),
				         new DataItemDb(66,"Fault_Accommodation",1,UINT8,INTEGER,"null"),
				         new DataItemDb(67,"C_Current_Sensor_Config",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(68,"C_Current_Sensor_Field_Calibratable",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(69,"Current_Slope_01",1,INT32,FLOAT,0.000030517578f,7,"amps/count"),
				         new DataItemDb(70,"Current_Slope_02",1,INT32,FLOAT,0.000030517578f,7,"amps/count"),
				         new DataItemDb(71,"MCU_Current_Sensor_ADC_Counts_01",1,INT16,INTEGER,"counts"),
				         new DataItemDb(72,"MCU_Current_Sensor_ADC_Counts_02",1,INT16,INTEGER,"counts"),
				         new DataItemDb(73,"User_Current_Sensor_override",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(74,"BMU_Power_RealWorld_Output",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(75,"BMU_Power_override",1,INT8,INTEGER,"n/a"),
				         new DataItemDb(76,"HVU_state",1,UINT8,INTEGER,"n/a"),
				         new DataItemDb(77,"LMU_Volt_cg",96*4,INT16,FLOAT_ARRAY,0.00012207031f,3,"volts"),
				         new DataItemDb(78,"MCU_High_Isolated_Voltage_02",1,INT16S,FLOAT,0.0625f,1,"volts")
		};
		// Each call builds fresh DataItemDb objects. The constructor's call is the only one whose
		// result feeds the singleton, so calling this method from elsewhere leaves the shared
		// instance unchanged.
		return dataItems;
	}

	
	/**
	 * Fault records flattened five strings at a time and read only by createFaults. The scalar
	 * field is "0" in every record and parses to 0.0f. Declaring this above _SINGLETON matters:
	 * static initialisers run in source order, and if this array came after it, createFaults would
	 * read null here and class loading would fail with a NullPointerException.
	 */
	private static final String[] fault_info = {
"101","FC101_EXTERNAL_ESTOP_FAULT","","0","<HTML><CENTER>The application has requested an emergency-stop.</CENTER></HTML>",
"102","FC102_COMM_TIMEOUT_BAT_BUS","","0","<HTML><CENTER>Communication is lost on the Battery internal communication bus. The internal communication bus is CAN in most cases, but is RS-485 in some product configurations.</CENTER></HTML>",
"103","FC103_COMM_TIMEOUT_APP_BUS","","0","<HTML><CENTER>Communication is lost with the application controller. This communication could be over the external CAN bus or on MODBUS RS-485.</CENTER></HTML>",
"104","FC104_LMU_NOT_REPORTING","LMU ID","0","<HTML><CENTER>No information has been received from a particular LMU for a period of time.</CENTER></HTML>",
"105","FC105_PACK_VOLTAGE_MISMATCH","","0","<HTML><CENTER>The measured unswitched pack voltage differs significantly from the sum of the cell-group voltages.</CENTER></HTML>",
"106","FC106_CELL_TEMPERATURE_ABOVE_NORMAL_RANGE","Zone","0","<HTML><CENTER>One or more battery temperature inputs is reading above the normal operating range.</CENTER></HTML>",
"107","FC107_CELL_TEMPERATURE_BELOW_NORMAL_RANGE","Zone","0","<HTML><CENTER>One or more battery temperature inputs is reading below the normal operating range.</CENTER></HTML>",
"108","FC108_CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE","Zone","0","<HTML><CENTER>One or more battery temperature inputs is reading far above the normal operating range.</CENTER></HTML>",
"109","FC109_CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE","Zone","0","<HTML><CENTER>One or more battery temperature inputs is reading far below the normal operating range.</CENTER></HTML>",
"110","FC110_CELL_VOLTAGE_ABOVE_NORMAL_RANGE","Cell group ID","0","<HTML><CENTER>One or more cell-group voltage measurements is reading above the normal operating range.</CENTER></HTML>",
"111","FC111_CELL_VOLTAGE_BELOW_NORMAL_RANGE","Cell group ID","0","<HTML><CENTER>One or more cell-group voltage measurements is reading below the normal operating range.</CENTER></HTML>",
"112","FC112_CELL_VOLTAGE_FAR_ABOVE_NORMAL_RANGE","Cell group ID","0","<HTML><CENTER>One or more cell-group voltage measurements is reading far above the normal operating range.</CENTER></HTML>",
"113","FC113_CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE","Cell group ID","0","<HTML><CENTER>One or more cell-group voltage measurements is reading far below the normal operating range.</CENTER></HTML>",
"114","FC114_MCU_POWER_SUPPLY_FAULT","","0","<HTML><CENTER>The battery management MCU's power supply output, which powers the LMUs, is experiencing a current overload. This can be caused by any of the following conditions:<BR></CENTER>(a) power supply input voltage too high, (b) power supply input voltage too low, (c) power supply output current overload, (d) power supply output short circuit</HTML>",
"115","FC115_CELL_VOLTAGE_SENSOR_OOR","Cell group ID","0","<HTML><CENTER>One or more cell-group voltage input readings is out of range. This typically occurs when the wiring harness is disconnected.</CENTER></HTML>",
"116","FC116_CHARGE_CURRENT_ABOVE_CMD_LIMIT","Pack current","0","<HTML><CENTER>The charge current is above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
"117","FC117_CHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT","Pack current","0","<HTML><CENTER>The charge current is far above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
"118","FC118_FIRE_SUPPRESSION_WARNING","Fire Suppression Code","0","<HTML><CENTER>The Fire Suppression System reports conditions indicating a warning.</CENTER></HTML>",
"120","FC120_DOOR_AJAR","Door #","0","<HTML><CENTER>At least one doors of the battery container is open.</CENTER></HTML>",
"122","FC122_DISCONNECT_TOO_SLOW","","0","<HTML></CENTER>The BMS attempted a normal disconnect sequence, but current didn't go to zero as fast as required.</CENTER</HTML>",
"125","FC125_UPS_LOW_BATTERY","","0","<HTML><CENTER>The UPS which powers the BMS electronics is reporting a low battery.</CENTER></HTML>",
"126","FC126_UPS_ON_BATTERY","","0","<HTML><CENTER>The UPS is operating on battery power.",
"127","FC127_FIRE_SUPPRESSION_DISCONNECT","Fire Suppression Code","0","<HTML><CENTER>The Fire Suppression System reports conditions indicating the battery should be disconnected from the load.</CENTER></HTML>",
"128","FC128_CURRENT_SENSOR_LARGE_OFFSET","Sensor","0","<HTML> <CENTER>The current sensor has a offset that is larger than normal range.</CENTER></HTML>",
"129","FC129_APP_NOT_RESPONDING","Response error ID","0","<HTML><CENTER>The application control unit is not responding to a request from the BMS. The fault parameter indicates which kind of response problem is occuring:<BR></CENTER>Response Type(1) <I>Application did not go offline</I></HTML>",
"133","FC133_DISCHARGE_CURRENT_ABOVE_CMD_LIMIT","Pack current","0","<HTML><CENTER>The discharge current is above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
"134","FC134_DISCHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT","Pack current","0","<HTML><CENTER>The charge current is far above the BMS' charge current limit for a period of time. This indicates the Application Control Unit is not respecting the limits set by the BMS. Hence, if this occurs there is a coordination problem between the BMS and the Application Control Unit.</CENTER></HTML>",
"137","FC137_MCU_TEMP_BELOW_NORMAL_RANGE","","0","<HTML><CENTER>The MCU internal temperature is below the normal operating range.</CENTER></HTML>",
"138","FC138_MCU_TEMP_FAR_BELOW_NORMAL_RANGE","","0","<HTML><CENTER>The MCU internal temperature is far below the normal operating range.</CENTER></HTML>",
"139","FC139_MCU_TEMP_ABOVE_NORMAL_RANGE","","0","<HTML><CENTER>The MCU internal temperature is above the normal operating range.</CENTER></HTML>",
"140","FC140_MCU_TEMP_FAR_ABOVE_NORMAL_RANGE","","0","<HTML><CENTER>The MCU internal temperature is far above the normal operating range.</CENTER></HTML>",
"142","FC142_LMU_HW_OVERTEMP","LMU ID","0","<HTML><CENTER>The internal temperature of one or more of the LMUs is above the normal operating range.</CENTER></HTML>",
"143","FC143_PACK_OUT_OF_BALANCE","Low Cell group ID","0","The state-of-charge difference between the most charged and least charged cell-groups is too high.",
"150","FC150_PACK_CURRENT_SENSOR_OOR","","0","<HTML><CENTER>A pack current sensor is out-of-range. Typically this indicates the sensor is not properly connected to the BMS.</CENTER></HTML>",
"151","FC151_PACK_CURRENT_SENSOR_PARTIAL_OOR","Sensor","0","<HTML><CENTER>In the case of a dual-pickup current sensor, one of the two sensor pickups is out-of-range (most likely disconnected from the BMS), but the other is operating in range.</CENTER></HTML>",
"152","FC152_PACK_VOLTAGE_SENSOR_OOR","","0","<HTML><CENTER>The pack voltage sense input is out-of-range. Typically this occurs if the wiring harness is not connected.</CENTER></HTML>",
"154","FC154_MCU_HW_FAILURE","MCU_HW_failure ID","0","<HTML><CENTER>The MCU hardware has failed.<BR></CENTER>Failure Type(0) <I>EEPROM ACK failure</I>, Failure Type(1) <I>EEPROM comm failure</I>, Failure Type(2) <I>Supply comm failure</I>, Failure Type(3) <I>AN1 comm failure</I>, Failure Type(4) <I>AN2 comm failure</I>, Failure Type(5) <I>MCU internal temp sensor failure</I>, Failure Type(6) <I>Current sensor 1 failure</I>, Failure Type(7) <I>Current sensor 2 failure</I></HTML>",
"155","FC155_MCU_SUPPLY_VOLTAGE_ABOVE_NORMAL_RANGE","","0","<HTML><CENTER>The power supply voltage to the MCU is above the normal operating range.</CENTER></HTML>",
"156","FC156_MCU_SUPPLY_VOLTAGE_FAR_ABOVE_NORMAL_RANGE","","0","<HTML><CENTER>The power supply voltage to the MCU is far above the normal operating range.</CENTER></HTML>",
"157","FC157_MCU_SUPPLY_VOLTAGE_BELOW_NORMAL_RANGE","","0","<HTML><CENTER>The power supply voltage to the MCU is below the normal operating range.</CENTER></HTML>",
"158","FC158_MCU_SUPPLY_VOLTAGE_FAR_BELOW_NORMAL_RANGE","","0","<HTML><CENTER>The power supply voltage to the MCU is far below the normal operating range.</CENTER></HTML>",
"159","FC159_TEMPERATURE_SENSOR_OOR","Zone","0","<HTML><CENTER>One or more of the battery temperature sense inputs is out of range. Typically this indicates the temperature sensor is not connected to the BMS.</CENTER></HTML>",
"160","FC160_CONFIGURATION_ERROR","Config error ID","0","<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of configuration problem is occuring:<BR></CENTER>Config Type(0) <I>LMU version mismatch</I>, Config Type(1) <I>Number of cell groups mismatch</I>, Config Type(2) <I>Number of temperature sensors mismatch</I>, Config Type(3) <I>Contactor config mismatch</I>, Config Type(4) <I>Incompatible software version</I>, Config Type(5) <I>Incompatible BMU interface version</I>, Config Type(6) <I>Incompatible APP interface version</I>, Config Type(7) <I>Unconfigured LMU</I>, Config Type(8) <I>Incompatible BMU build ID</I></HTML>",
"161","FC161_EXTERNAL_ISOLATION_DETECTOR","","0","<HTML><CENTER>An input from an external isolation fault sensor indicates there is insufficient resistance between the battery and ground.",
"162","FC162_LMU_HW_FAILURE","LMU","0","<HTML> <CENTER>One or more slaves have internal failures.</CENTER></HTML>",
	};
	
	/**
	 * Created during class initialisation, after fault_info is set; getInstance returns this
	 * field.
	 */
	public static EcuDb _SINGLETON = new ALTI_ESS_CP_hw_002();
	
}
