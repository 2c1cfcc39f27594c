/*
 * Describes one ECU build, type ALTI_ESS_CP_V3 at version 2, as a single EcuDb object holding its
 * screens, panels, fault table and data items. The private constructor calls the four static
 * create methods and passes their arrays, wrapped as lists, to the EcuDb superclass together with
 * six fixed values. createFaults turns the flat fault_info string table into FaultDb objects, five
 * strings per fault. createDataItems builds the DataItemDb array directly. The only instance is
 * built while the class is initialized, which needs fault_info to be assigned first, and
 * getInstance hands it out.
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
 * Declares no instance fields of its own. Everything this build adds comes from static factory
 * methods and the static fault_info table, and the EcuDb superclass receives it through the
 * constructor. Because the constructor is private, _SINGLETON is the only instance this class
 * creates, although the public create methods can still be called on their own to get fresh
 * arrays.
 */
public class ALTI_ESS_CP_V3_002 extends EcuDb
{
	/**
	 * Returns the instance created during class initialization. The first call triggers that
	 * initialization, which runs every create method once. Because _SINGLETON is public and not
	 * final, the value returned is whatever the field holds at the moment of the call.
	 */
	public static EcuDb getInstance() {return _SINGLETON;}

	/**
	 * Private so that only the static initializer of _SINGLETON builds an instance. It runs during
	 * class initialization, after fault_info has been assigned, because static fields are
	 * initialized in textual order and fault_info is declared above _SINGLETON.
	 */
	private ALTI_ESS_CP_V3_002()
	{
		// The create methods run in argument order: ID, screens, panels, faults, then data items.
		// Arrays.asList wraps each array in a fixed-size list backed by that array, so add or
		// remove on these lists throws UnsupportedOperationException. The six trailing values are
		// passed through as they stand. Of these, 384 and 96 are the same numbers used below as
		// the largest lengths of the arrays sized by C_Number_of_Cell_Groups and
		// C_Number_of_Temp_Sensors, and nothing ties the two places together, so a change to one
		// leaves the other as it was.
		super ( 
				createEcuDbID(), 
				Arrays.asList(createScreens()), 
				Arrays.asList(createPanels()), 
				Arrays.asList(createFaults()), 
				Arrays.asList(createDataItems()), 
				16, 384, 24, 96, 1, "SuperModule"
				);
	}
	
	/**
	 * Builds a new ID on every call from the build type ALTI_ESS_CP_V3 and the number 2. Both the
	 * constructor and createFaults call it, so the EcuDb and the FaultDb.IDs each get their own ID
	 * object carrying the same two values.
	 */
	public static EcuDb.ID createEcuDbID()
	{
		// The version number 2 is set only here. Because the constructor and createFaults both go
		// through this method, changing it updates the EcuDb ID and every fault ID together.
		return new EcuDb.ID(BuildTypes.ALTI_ESS_CP_V3, 2);
	}

	/**
	 * Returns a new array of eleven screen views on each call. Each view names its class by a
	 * fully qualified string and passes null as the third argument, so the compiler does not check
	 * that these classes exist. Renaming a screen class therefore also requires editing its string
	 * here.
	 */
	public static View[] createScreens()
	{
		// Nothing in this class sorts, filters or deduplicates these entries, so the list handed
		// to the superclass keeps exactly this order. Adding a screen means appending another View
		// with SCREEN_TYPE and the class's full name.
		return new View[] {
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.HVACInformationScreen2", null),
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen2", null),
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.SOHScreen", null),
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen2", null),
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null),
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null),
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen3", null),
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.DiagnosticInformationScreen", null),
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null),
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen3", null),
				new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FlashProgrammingScreen", null)
		};
	}

	/**
	 * Follows the same pattern as createScreens, but with nine views of PANEL_TYPE. A fresh array
	 * is made on each call, so a caller that edits the result does not change the array the
	 * constructor wrapped or the result of any later call.
	 */
	public static View[] createPanels()
	{
		// Each entry pairs PANEL_TYPE with a class-name string and a null third argument. The same
		// name could appear twice without complaint, since neither the array nor Arrays.asList
		// rejects duplicates.
		return new View[] {
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.PowerModuleHMIPanel", null),
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.GenericContactorPanel2", null),
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel", null),
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null) ,
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null),
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel5", null),
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel2", null),
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null),
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null)
		};
	}
	
	/**
	 * Converts fault_info into FaultDb objects, one per group of five strings. It reads the static
	 * fault_info table, which is why _SINGLETON must be declared after it. A code or value string
	 * that is not a number throws NumberFormatException. During class initialization that surfaces
	 * as ExceptionInInitializerError, and later uses of the class then fail with
	 * NoClassDefFoundError.
	 */
	public static FaultDb[] createFaults()
	{
		// The length comes from integer division. The table holds 220 strings, so 220/5 gives 44
		// slots. A 221st string would still give 44, and any strings that do not fill a whole
		// group of five are skipped.
		FaultDb[] result = new FaultDb[fault_info.length/5];
		// One ID is built and shared by every FaultDb.ID made in this call, instead of calling
		// createEcuDbID once per fault.
		EcuDb.ID ecudb_id = createEcuDbID();
		// Group i starts at index 5*i. For i=2 that is index 10, whose five strings are "104",
		// "FC104_LMU_NOT_REPORTING", "LMU ID", "0" and the HTML text.
		for (int i=0; i<result.length; ++i)
		{
			// The code string is parsed twice, once for the FaultDb.ID and once as the plain code
			// argument, so both always carry the same number. Field 3 goes through
			// Float.parseFloat, turning "0" into 0.0f. The name, parameter label and HTML text
			// pass through unchanged, including the empty label "" used by faults that have no
			// parameter.
			result[i] = new FaultDb(new FaultDb.ID(ecudb_id, Integer.parseInt(fault_info[5*i+0])), 
					Integer.parseInt(fault_info[5*i+0]), fault_info[5*i+1], fault_info[5*i+2], 
					Float.parseFloat(fault_info[5*i+3]), fault_info[5*i+4]);
		}
		// Entries keep the order of fault_info, which lists codes from 101 up to 162 with gaps.
		// This method neither sorts them nor checks for duplicate codes, so two groups with the
		// same code would produce two FaultDb objects with equal IDs.
		return result;
	}

	// Five entries per fault: code, name, parameter label, numeric value, HTML description
	private static final String[] fault_info = {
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
			"122", "FC122_DISCONNECT_TOO_SLOW", "", "0", ("<HTML></CENTER>The BMS attempted a normal disconnect sequence, but current didn't go to zero as fast as required.</CENTER</HTML>"),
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
	 * Builds a new array of 147 DataItemDb descriptions on each call, with IDs running from 1 to
	 * 147 in array order. Three constructor shapes appear. Integer items take a count, the two
	 * types, a unit text and two flags. Scaled items add a float factor and an int before the
	 * unit. Sized items take an extra string naming another item in this same list:
	 * C_Number_of_Cell_Groups (ID 100) or C_Number_of_Temp_Sensors (ID 102). Inserting an item in
	 * the middle means renumbering every later ID to keep the sequence unbroken.
	 */
	public static DataItemDb[] createDataItems()
	{
		// Every scale factor below is a power of two: 0.015625 is 2^-6, 0.00390625 is 2^-8,
		// 0.00012207031 is 2^-13, 6.1035156e-05 is 2^-14, 3.0517578e-05 is 2^-15 and 9.536743e-07
		// is 2^-20. If a raw value is multiplied by its factor, an INT16 temperature at 2^-6 spans
		// -32768/64 = -512 up to 32767/64, about 511.98 deg C, and a raw 1600 reads 25.0. The
		// fault arrays with IDs 127 to 130 hold 44 entries each, equal to the 44 groups in
		// fault_info. They are the only items whose last flag is true.
		DataItemDb[] result = {
	new DataItemDb(1,"C_Service_Tool_AppDb_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(2,"C_Service_Tool_EcuDb_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(3,"C_Service_Tool_FlashDb_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(4,"C_Service_Tool_BuildTypeDb_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),

	new DataItemDb(5,"C_Fire_Suppression_Alarm_Mask",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(6,"C_Fire_Suppression_Supervisory_Mask",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(7,"C_Fire_Suppression_Trouble_Mask",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),

	new DataItemDb(8,"Fire_Suppression_Alarm_State",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
		/*		 (Boolean)														   */
	new DataItemDb(9,"Fire_Suppression_Supervisory_State",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
		/*		 (Boolean)														   */
	new DataItemDb(10,"Fire_Suppression_Trouble_State",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
		/*		 (Boolean)														   */

	new DataItemDb(11,"HVAC_Actual_Air_Humidity_Unit1",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.00390625f,1,"%",false,false),
	new DataItemDb(12,"HVAC_Actual_Air_Humidity_Unit2",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.00390625f,1,"%",false,false),
	new DataItemDb(13,"HVAC_Actual_Air_Temperature_Unit1",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.015625f,1,"deg C",false,false),
	new DataItemDb(14,"HVAC_Actual_Air_Temperature_Unit2",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.015625f,1,"deg C",false,false),
	new DataItemDb(15,"HVAC_Alarm_Reset",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(16,"HVAC_Common_Alarm_Unit1",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
		/*		 (Boolean)														   */
	new DataItemDb(17,"HVAC_Common_Alarm_Unit2",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
		/*		 (Boolean)														   */
	new DataItemDb(18,"HVAC_Communication_Counter_Unit1",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(19,"HVAC_Communication_Counter_Unit2",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(20,"HVAC_Humidity_Setpoint_Unit1",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.00390625f,1,"%",false,false),
	new DataItemDb(21,"HVAC_Humidity_Setpoint_Unit2",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.00390625f,1,"%",false,false),

	new DataItemDb(22,"HVAC_On_Unit1",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(23,"HVAC_On_Unit2",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(24,"HVAC_Temperature_Setpoint_Auto_Unit1",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.015625f,1,"deg C",false,false),
		/*		 Temperature setpoint requested based on current mode.						   */
	new DataItemDb(25,"HVAC_Temperature_Setpoint_Auto_Unit2",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.015625f,1,"deg C",false,false),
	new DataItemDb(26,"HVAC_Temperature_Setpoint_Final_Unit1",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.015625f,1,"deg C",false,false),
	new DataItemDb(27,"HVAC_Temperature_Setpoint_Final_Unit2",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.015625f,1,"deg C",false,false),
	new DataItemDb(28,"HVAC_Temperature_Setpoint_Override_Unit1",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.015625f,1,"deg C",false,false),
		/*		 Temperature setpoint requested by USER.									   */
	new DataItemDb(29,"HVAC_Temperature_Setpoint_Override_Unit2",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.015625f,1,"deg C",false,false),
	new DataItemDb(30,"Temp_Setpoint_Mode_Unit1",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
		/*		 User selectable cooling mode for HVAC system					   */
	new DataItemDb(31,"Temp_Setpoint_Mode_Unit2",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(32,"HVAC_Comm_Status_Unit1",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(33,"HVAC_Comm_Status_Unit2",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(34,"C_Facility_Door_1_Mask",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(35,"Intrusion_Detection_Door_1_State",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(36,"Allowed_Op_Mode_PM_HMI",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
		/*		 Allowed Operation mode for application 							   */
	new DataItemDb(37,"BMS_P_Charge_Limit_Mgmt",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.0078125f,0,"kW",false,false),

	new DataItemDb(38,"C_UPS_Low_Battery_Mask",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(39,"C_UPS_On_Battery_Mask",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),

	new DataItemDb(40,"UPS_Low_Battery_State",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
		/*		 (Boolean)														   */
	new DataItemDb(41,"UPS_On_Battery_State",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
		/*		 (Boolean)														   */
		/*==============================================================================================

	                       Application Interface Data item definitions                                                     

										==============================================================================================																																							 */
	new DataItemDb(42,"APP_External_Contactor_State",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
		/*==============================================================================================

	                      BMU internal VARIABLES

										==============================================================================================                       */
	new DataItemDb(43,"Bios_Version",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
		/* Bios code version number                                                                             */
	new DataItemDb(44,"LMU_Configuration",192,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER_ARRAY,"n/a",false,false),
		/* Actual LMU configuration information                                                                 */
	new DataItemDb(45,"MCU_Boot_Loader_Version",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
		/* BMU boot-loader code version numbers                                                                 */
	new DataItemDb(46,"MCU_Discrete_Input_State_Bit_Map",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),

	new DataItemDb(47,"MCU_Hardware_Part_Number",1,EmbeddedDataType.UINT32,PhysicalDataType.INTEGER,"n/a",false,false),
		/* identification stuff                                                                                 */
	new DataItemDb(48,"MCU_Hardware_Version",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(49,"MCU_Production_Date",3,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER_ARRAY,"n/a",false,false),
	new DataItemDb(50,"MCU_Serial_Number",5,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER_ARRAY,"n/a",false,false),
	new DataItemDb(51,"SVC_Tool_Enter_Boot",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
		/* Data for SVC tool                                                                                    */
		/* Service Tool Commands                                                                                */
 /*==============================================================================================

			Variables written by the user via the service tool

												==============================================================================================*/
	new DataItemDb(52,"SVC_Tool_Notify_LMU_Config_Changed",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(53,"User_command_reset_Ah_meter",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(54,"C_cg_Temperature_Extreme_LL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.015625f,1,"deg C",false,false),
	new DataItemDb(55,"C_cg_Temperature_Extreme_UL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.015625f,1,"deg C",false,false),
	new DataItemDb(56,"C_cg_Temperature_Normal_LL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.015625f,1,"deg C",false,false),
	new DataItemDb(57,"C_cg_Temperature_Normal_UL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.015625f,1,"deg C",false,false),
	new DataItemDb(58,"C_cg_Voltage_Extreme_LL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.00012207031f,3,"volts",false,false),
	new DataItemDb(59,"C_cg_Voltage_Extreme_UL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.00012207031f,3,"volts",false,false),
	new DataItemDb(60,"C_cg_Voltage_Normal_LL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.00012207031f,3,"volts",false,false),
	new DataItemDb(61,"C_cg_Voltage_Normal_UL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.00012207031f,3,"volts",false,false),
	new DataItemDb(62,"L_cg_average",1,EmbeddedDataType.UINT16,PhysicalDataType.FLOAT,0.0625f,3,"Ah",true,false),
	new DataItemDb(63,"L_cg_vector",384,"C_Number_of_Cell_Groups",EmbeddedDataType.UINT8,PhysicalDataType.INTEGER_ARRAY,"n/a",true,false),

	new DataItemDb(64,"CELL0_R0",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,9.536743e-07f,10,"n/a",false,false),
	new DataItemDb(65,"CELL0_V_R0",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,0.00012207031f,10,"n/a",false,false),
	new DataItemDb(66,"CELL0_V_R0_gain",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,6.1035156e-05f,10,"n/a",false,false),
	new DataItemDb(67,"CELL0_V_Tau",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,0.00012207031f,10,"n/a",false,false),
	new DataItemDb(68,"CELL0_Vc_err",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,0.00012207031f,10,"n/a",false,false),
	new DataItemDb(69,"CELL0_ddv",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,9.536743e-07f,10,"n/a",false,false),

	new DataItemDb(70,"LOG_Min_Charge",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,0.0625f,10,"n/a",false,false),
	new DataItemDb(71,"LOG_Min_Discharge",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,0.0625f,10,"n/a",false,false),
	new DataItemDb(72,"LOG_Cap_Target",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,0.0625f,10,"n/a",false,false),
	new DataItemDb(73,"LOG_Capacity_CG",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,0.0625f,10,"n/a",false,false),
	new DataItemDb(74,"APP_Commanded_Charge_Current_Limit",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.125f,0,"Amps",false,false),
	new DataItemDb(75,"APP_Commanded_Discharge_Current_Limit",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.125f,0,"Amps",false,false),
	new DataItemDb(76,"Amp_Hours_Charging",1,EmbeddedDataType.UINT32,PhysicalDataType.FLOAT,0.125f,1,"Ah",true,false),
	new DataItemDb(77,"Amp_Hours_Discharging",1,EmbeddedDataType.UINT32,PhysicalDataType.FLOAT,0.125f,1,"Ah",true,false),
	new DataItemDb(78,"CORE_SOC_cg",384,"C_Number_of_Cell_Groups",EmbeddedDataType.INT16,PhysicalDataType.FLOAT_ARRAY,6.1035156e-05f,3,"ratio",false,false),
		/*		 State-of-charge of cell-groups								*/
	new DataItemDb(79,"CORE_Tmax",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.015625f,1,"deg C",false,false),
	new DataItemDb(80,"CORE_Tmin",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.015625f,1,"deg C",false,false),
	new DataItemDb(81,"CORE_Vmax",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.00012207031f,3,"volts",false,false),
	new DataItemDb(82,"CORE_Vmin",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.00012207031f,3,"volts",false,false),
	new DataItemDb(83,"CORE_pack_Capacity",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.0625f,1,"Amp-hours",false,false),
		/*		 Scaled in Amp-hours																			 */
	new DataItemDb(84,"CORE_pack_SOC",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,6.1035156e-05f,1,"ratio",false,false),
		/*		 Scaled in ratio																				 */
	new DataItemDb(85,"CORE_pack_SOC_pct",1,EmbeddedDataType.UINT16,PhysicalDataType.FLOAT,0.00390625f,1,"%",false,false),
		/*		 Scaled in percent																				*/
	new DataItemDb(86,"CORE_pack_curr_avg",1,EmbeddedDataType.INT16S,PhysicalDataType.FLOAT,0.125f,1,"amps",false,false),
	new DataItemDb(87,"CORE_pack_power_kw",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,0.0078125f,1,"kW",false,false),
	new DataItemDb(88,"CORE_pack_volt",1,EmbeddedDataType.INT16S,PhysicalDataType.FLOAT,0.0625f,1,"volts",false,false),

	new DataItemDb(89,"Lifetime_Amp_Hours_Charging",1,EmbeddedDataType.UINT32,PhysicalDataType.FLOAT,0.125f,1,"Ah",true,false),
	new DataItemDb(90,"Lifetime_Amp_Hours_Discharging",1,EmbeddedDataType.UINT32,PhysicalDataType.FLOAT,0.125f,1,"Ah",true,false),
	new DataItemDb(91,"NV_CLI_cg",384,EmbeddedDataType.FLOAT,PhysicalDataType.FLOAT_ARRAY,1.0f,7,"n/a",true,false),
	new DataItemDb(92,"Tmax_ID",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(93,"Tmin_ID",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(94,"Vmax_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(95,"Vmin_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),

	new DataItemDb(96,"C_Cell_Capacity_Ah",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"Ah",false,false),
	new DataItemDb(97,"C_Number_Cell_Groups_per_LRU",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"Cell Groups / LRU",false,false),
	new DataItemDb(98,"C_Number_Cells_per_CellGroup",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"Cells / Cell Group",false,false),
	new DataItemDb(99,"C_Number_Zones_per_LRU",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"Zones / LRU",false,false),
	new DataItemDb(100,"C_Number_of_Cell_Groups",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"Cell Groups",false,false),
	new DataItemDb(101,"C_Number_of_Cell_Groups_per_LMU",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"Cell Groups",false,false),
	new DataItemDb(102,"C_Number_of_Temp_Sensors",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"Temp Sensors",false,false),
	new DataItemDb(103,"C_Number_of_Temp_Sensors_per_LMU",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"Temp Sensors",false,false),
	new DataItemDb(104,"C_Mid_Pack_Contactor_Enable",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(105,"C_Mid_Pack_Contactor_Mask",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),

	new DataItemDb(106,"BMS_Main_Contactor_State",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(107,"BMS_Main_Neg_Contactor_State",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(108,"BMS_Mid_Pack_Contactor_State",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
		/*		 (Boolean)														  */
	new DataItemDb(109,"BMS_PC_Contactor_State",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
		/*		 (Boolean)			*/
	new DataItemDb(110,"C_Contactor_Control",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(111,"C_Fan1_Mask",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),

	new DataItemDb(112,"C_Fan1_Off_Temp",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.015625f,1,"deg C",false,false),
		/*											Tuneable variable.                     														   */
	new DataItemDb(113,"C_Fan1_On_Temp",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.015625f,1,"deg C",false,false),
		/*											Tuneable variable.                      													   */
	new DataItemDb(114,"C_Fan2_Mask",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(115,"C_Fan2_Off_Temp",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.015625f,1,"deg C",false,false),
	new DataItemDb(116,"C_Fan2_On_Temp",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,0.015625f,1,"deg C",false,false),
	new DataItemDb(117,"C_Fan_Control_Enable",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(118,"Fan_1_RealWorld_Output",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
		/*				 Final fan off/on		   														*/
	new DataItemDb(119,"Fan_2_RealWorld_Output",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),

	new DataItemDb(120,"User_Fan_1_override",1,EmbeddedDataType.INT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(121,"User_Fan_2_override",1,EmbeddedDataType.INT8,PhysicalDataType.INTEGER,"n/a",false,false),

	new DataItemDb(122,"C_Isolation_Detector_Mask",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),

	new DataItemDb(123,"Isolation_Fault_Status",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(124,"C_Isolation_Fault_Status_Mask",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
		/*/  Data items to make it possible for service tool to display current fault status                     */
/*==============================================================================================

	                       Data items necessary for the service tool (Out-of-bounds data)

										==============================================================================================																																							 */
	new DataItemDb(125,"Svc_Tool_Save_Nonvolatiles",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(126,"User_command_reset_faults",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(127,"fault_counter",44,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER_ARRAY,"n/a",false,true),
	new DataItemDb(128,"fault_parameter",44,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER_ARRAY,"n/a",false,true),
	new DataItemDb(129,"fault_state",44,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER_ARRAY,"n/a",false,true),
	new DataItemDb(130,"fault_timer",44,EmbeddedDataType.UINT32,PhysicalDataType.INTEGER_ARRAY,"n/a",false,true),
	new DataItemDb(131,"CORE_Flash_File_CRC",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
		/* 0b1 -> fault accommodated, 0b0 -> not accommodated                                                   */
	new DataItemDb(132,"Fault_Accommodation",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"null",false,false),
 //****** configuration data for Current Sensors                                             ******/
	new DataItemDb(133,"C_Current_Sensor_Config",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(134,"C_Current_Sensor_Field_Calibratable",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
		/*             ------------Miscellaneous Current Sensor variables-------------										 */
	new DataItemDb(135,"Current_Slope_01",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,3.0517578e-05f,7,"amps/count",true,false),
	new DataItemDb(136,"Current_Slope_02",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,3.0517578e-05f,7,"amps/count",true,false),
	new DataItemDb(137,"MCU_Current_Sensor_ADC_Counts_01",1,EmbeddedDataType.INT16,PhysicalDataType.INTEGER,"counts",false,false),
	new DataItemDb(138,"MCU_Current_Sensor_ADC_Counts_02",1,EmbeddedDataType.INT16,PhysicalDataType.INTEGER,"counts",false,false),
	new DataItemDb(139,"User_Current_Sensor_override",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(140,"BMU_Power_RealWorld_Output",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(141,"BMU_Power_override",1,EmbeddedDataType.INT8,PhysicalDataType.INTEGER,"n/a",false,false),
/*###########################################################################################################

	                  DEBUGGING stuff to be left operational

												======================================================= */
	new DataItemDb(142,"HVU_state",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(143,"LMU_Temp_meas",96,"C_Number_of_Temp_Sensors",EmbeddedDataType.INT16,PhysicalDataType.FLOAT_ARRAY,0.015625f,1,"deg C",false,false),
		/* Two's complement temperatures in degC Scaled                                  */
	new DataItemDb(144,"LMU_Volt_cg",384,"C_Number_of_Cell_Groups",EmbeddedDataType.INT16,PhysicalDataType.FLOAT_ARRAY,0.00012207031f,3,"volts",false,false),
		/* Voltage sensor list                                                                                  */
	new DataItemDb(145,"MCU_Discrete_Out_Command_Bit_Map",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,"n/a",false,false),
	new DataItemDb(146,"MCU_High_Isolated_Voltage_01",1,EmbeddedDataType.INT16S,PhysicalDataType.FLOAT,0.0625f,1,"volts",false,false),
	new DataItemDb(147,"MCU_High_Isolated_Voltage_02",1,EmbeddedDataType.INT16S,PhysicalDataType.FLOAT,0.0625f,1,"volts",false,false),
		};

		// Each call returns fresh objects. The constructor wraps the array from its own call, so
		// later calls share no DataItemDb objects with the singleton. The items that take a
		// count-source string, such as L_cg_vector, CORE_SOC_cg and LMU_Volt_cg, declare 384 or 96
		// as their largest length. NV_CLI_cg is fixed at 384 with no count source.
		return result;
	}

	/**
	 * Created once when the class is initialized. It must stay below fault_info: static
	 * initializers run in textual order, so if this line came first, createFaults would read a
	 * null fault_info and class initialization would fail with a NullPointerException. The field
	 * is public and not final, so any code can replace the instance that getInstance returns.
	 */
	public static EcuDb _SINGLETON = new ALTI_ESS_CP_V3_002();
}
