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
 * Service-tool database for build ALTI_ESS_CP_hw, revision 7. It bundles the screens, panels,
 * faults and data items for that build into one shared instance, reached through getInstance().
 */
public class ALTI_ESS_CP_hw_007 extends EcuDb {
	
	/**
	 * Returns the instance built by the static block at the bottom of the class. Every caller gets
	 * the same object.
	 */
	public static EcuDb getInstance() {
		return ALTI_ESS_CP_hw_007._SINGLETON;
	}

	/**
	 * Private, so the only instance is the one the static block creates. It runs during class
	 * initialization, so every static table it reads must already be assigned above the static
	 * block.
	 */
	private ALTI_ESS_CP_hw_007() {
		// The counts passed here have to agree with the array data items. There are 384 cell
		// groups, which is the length of L_cg_vector, NV_SOC_cg and LMU_Volt_cg. There are 96
		// temperatures, which is the length of LMU_Temp_meas. Changing a count here without
		// changing those lengths leaves the two out of step.
		super(
			/*guid*/ALTI_ESS_CP_hw_007.createEcuDbID(),
			/*screens*/Arrays.asList(ALTI_ESS_CP_hw_007.createScreens()),
			/*panels*/Arrays.asList(ALTI_ESS_CP_hw_007.createPanels()),
			/*faults*/Arrays.asList(ALTI_ESS_CP_hw_007.createFaults()),
			/*dataItems*/Arrays.asList(ALTI_ESS_CP_hw_007.createDataItems()),
			/*number of cells/slave*/16,
			/*number of Cell Groups*/384,
			/*number of temperatures/slave*/24,
			/*number of temperatures*/96,
			/*number of Slaves*/1,
			/*assembly Code Name*/"SuperModule"
		);
	}
	
	/**
	 * Creates a new ID each time it is called, for build ALTI_ESS_CP_hw revision 7. createFaults()
	 * calls this again so that every fault ID carries the same ECU ID as the database.
	 */
	public static EcuDb.ID	createEcuDbID() {
		return new EcuDb.ID(BuildTypes.ALTI_ESS_CP_hw, 7);
	}
	
	/**
	 * Screens are passed as class names, not instances. The arrays are rebuilt on every call, so
	 * callers never share one.
	 */
	public static View[] createScreens() {
		return new View[] {
			  new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.HVACInformationScreen2", null)
			, new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen2", null)
			, new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen2", null)
			, new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null)
			, new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null)
			, new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CalibrationScreen3", null)
			, new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.DiagnosticInformationScreen", null)
			, new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FlashProgrammingScreen", null)
			, new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null)
			, new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen2", null)
		};
	}
	
	/**
	 * Panels are declared the same way as the screens: a class name with a null third argument.
	 */
	public static View[] createPanels() {
		return new View[] {
			  new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.PowerModuleHMIPanel", null)
			, new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.GenericContactorPanel2", null)
			, new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.AhMeterPanel", null)
			, new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null)
			, new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null)
			, new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel5", null)
			, new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel", null)
			, new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null)
			, new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null)
		};
	}

	/**
	 * Builds one FaultDb for every five consecutive strings in fault_info. The table holds 220
	 * strings, which gives 44 faults. That count matches the 44-element fault_counter,
	 * fault_parameter, fault_state and fault_timer data items.
	 */
	public static FaultDb[] createFaults() {
		// Integer division drops a trailing partial record. If fault_info had 221 strings, the
		// last one would be ignored with no error.
		FaultDb[] retVal = new FaultDb[ALTI_ESS_CP_hw_007.fault_info.length / 5];
		EcuDb.ID ecuID = ALTI_ESS_CP_hw_007.createEcuDbID();
		// Record k starts at index 5*k. The fields are id, name, parameter label, multiplier and
		// description, in that order. For example, k = 2 reads indices 10 to 14, which is fault
		// 104.
		for (int k=0; k < retVal.length; k++) {
			// The id string is parsed twice, once for the guid and once for faultIdentifier, so
			// the two always hold the same number. A non-numeric id or multiplier throws
			// NumberFormatException. Because this runs during class initialization, that exception
			// makes the whole class unusable.
			retVal[k] = new FaultDb(
				/*guid*/new FaultDb.ID(ecuID, Integer.parseInt(ALTI_ESS_CP_hw_007.fault_info[(5*k)+0])),
				/*faultIdentifier*/Integer.parseInt(ALTI_ESS_CP_hw_007.fault_info[(5*k)+0]),
				/*name*/ALTI_ESS_CP_hw_007.fault_info[(5*k)+1],
				/*faultParameterLabel*/ALTI_ESS_CP_hw_007.fault_info[(5*k)+2],
				/*faultParameterMultiplier*/Float.parseFloat(ALTI_ESS_CP_hw_007.fault_info[(5*k)+3]),
				/*description*/ALTI_ESS_CP_hw_007.fault_info[(5*k)+4]
			);
		}
		
		// Faults are returned in table order, not sorted by id.
		return retVal;
	}
	
	/**
	 * This must stay declared above the static block. Static initializers run in textual order, so
	 * if it were declared below the block, the constructor would read this array while it is still
	 * null. Each fault takes exactly five entries. An empty label means the fault has no
	 * parameter. The description for 132 is the four-letter string "null", not a Java null.
	 */
	private static final String[] fault_info = {
		  "101"//fault_id
		, "FC101_EXTERNAL_ESTOP_FAULT"//fcn_name
		, ""//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>The application has requested an emergency-stop.</CENTER></HTML>"//fault_description
		, "103"//fault_id
		, "FC103_COMM_TIMEOUT_APP_BUS"//fcn_name
		, ""//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>Communication is lost with the application controller. This communication could be over the external CAN bus or on MODBUS RS-485.</CENTER></HTML>"//fault_description
		, "104"//fault_id
		, "FC104_LMU_NOT_REPORTING"//fcn_name
		, "LMU ID"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>No information has been received from a particular LMU for a period of time.</CENTER></HTML>"//fault_description
		, "105"//fault_id
		, "FC105_PACK_VOLTAGE_MISMATCH"//fcn_name
		, ""//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>The measured unswitched pack voltage differs significantly from the sum of the cell-group voltages.</CENTER></HTML>"//fault_description
		, "106"//fault_id
		, "FC106_CELL_TEMPERATURE_ABOVE_NORMAL_RANGE"//fcn_name
		, "Zone"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>One or more battery temperature inputs is reading above the normal operating range.</CENTER></HTML>"//fault_description
		, "107"//fault_id
		, "FC107_CELL_TEMPERATURE_BELOW_NORMAL_RANGE"//fcn_name
		, "Zone"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>One or more battery temperature inputs is reading below the normal operating range.</CENTER></HTML>"//fault_description
		, "108"//fault_id
		, "FC108_CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE"//fcn_name
		, "Zone"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>One or more battery temperature inputs is reading far above the normal operating range.</CENTER></HTML>"//fault_description
		, "109"//fault_id
		, "FC109_CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE"//fcn_name
		, "Zone"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>One or more battery temperature inputs is reading far below the normal operating range.</CENTER></HTML>"//fault_description
		, "110"//fault_id
		, "FC110_CELL_VOLTAGE_ABOVE_NORMAL_RANGE"//fcn_name
		, "Cell group ID"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>One or more cell-group voltage measurements is reading above the normal operating range.</CENTER></HTML>"//fault_description
		, "111"//fault_id
		, "FC111_CELL_VOLTAGE_BELOW_NORMAL_RANGE"//fcn_name
		, "Cell group ID"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>One or more cell-group voltage measurements is reading below the normal operating range.</CENTER></HTML>"//fault_description
		, "112"//fault_id
		, "FC112_CELL_VOLTAGE_FAR_ABOVE_NORMAL_RANGE"//fcn_name
		, "Cell group ID"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>One or more cell-group voltage measurements is reading far above the normal operating range.</CENTER></HTML>"//fault_description
		, "113"//fault_id
		, "FC113_CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE"//fcn_name
		, "Cell group ID"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>One or more cell-group voltage measurements is reading far below the normal operating range.</CENTER></HTML>"//fault_description
		, "114"//fault_id
		, "FC114_MCU_POWER_SUPPLY_FAULT"//fcn_name
		, ""//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>The battery management MCU's power supply output, which powers the LMUs, is experiencing a current overload. This can be caused by any of the following conditions:<BR></CENTER>(a) power supply input voltage too high, (b) power supply input voltage too low, (c) power supply output current overload, (d) power supply output short circuit</HTML>"//fault_description
		, "115"//fault_id
		, "FC115_CELL_VOLTAGE_SENSOR_OOR"//fcn_name
		, "Cell group ID"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>One or more cell-group voltage input readings is out of range. This typically occurs when the wiring harness is disconnected.</CENTER></HTML>"//fault_description
		, "118"//fault_id
		, "FC118_FIRE_SUPPRESSION_WARNING"//fcn_name
		, "Code"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>The Fire Suppression System reports conditions indicating a warning.</CENTER></HTML>"//fault_description
		, "119"//fault_id
		, "FC119_HVAC_ALARM"//fcn_name
		, "unit#"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>The HVAC system has an alarm.</CENTER></HTML>"//fault_description
		, "120"//fault_id
		, "FC120_DOOR_AJAR"//fcn_name
		, ""//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>At least one of the battery container doors is open.</CENTER></HTML>"//fault_description
		, "121"//fault_id
		, "FC121_HVAC_COMM_TIMEOUT"//fcn_name
		, "unit#"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>Communication is lost between the BMS and the HVAC system.  This is typically over MODBUS RS-485.</CENTER></HTML>"//fault_description
		, "122"//fault_id
		, "FC122_DISCONNECT_TOO_SLOW"//fcn_name
		, ""//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML></CENTER>The BMS attempted a normal disconnect sequence, but current didn't go to zero as fast as required.</CENTER</HTML>"//fault_description
		, "125"//fault_id
		, "FC125_UPS_LOW_BATTERY"//fcn_name
		, ""//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>The UPS which powers the BMS electronics is reporting a low battery.</CENTER></HTML>"//fault_description
		, "126"//fault_id
		, "FC126_UPS_ON_BATTERY"//fcn_name
		, ""//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>The UPS is operating on battery power."//fault_description
		, "127"//fault_id
		, "FC127_FIRE_SUPPRESSION_DISCONNECT"//fcn_name
		, "Code"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>The Fire Suppression System reports conditions indicating the battery should be disconnected from the load.</CENTER></HTML>"//fault_description
		, "128"//fault_id
		, "FC128_CURRENT_SENSOR_LARGE_OFFSET"//fcn_name
		, "Sensor"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML> <CENTER>The current sensor has a offset that is larger than normal range.</CENTER></HTML>"//fault_description
		, "129"//fault_id
		, "FC129_APP_NOT_RESPONDING"//fcn_name
		, "Response error ID"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>The application control unit is not responding to a request from the BMS. The fault parameter indicates which kind of response problem is occuring:<BR></CENTER>Response Type(1) <I>Application did not go offline</I></HTML>"//fault_description
		, "132"//fault_id
		, "FC132_HVAC_INACTIVE"//fcn_name
		, "unit #"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "null"//fault_description
		, "137"//fault_id
		, "FC137_MCU_TEMP_BELOW_NORMAL_RANGE"//fcn_name
		, ""//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>The MCU internal temperature is below the normal operating range.</CENTER></HTML>"//fault_description
		, "138"//fault_id
		, "FC138_MCU_TEMP_FAR_BELOW_NORMAL_RANGE"//fcn_name
		, ""//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>The MCU internal temperature is far below the normal operating range.</CENTER></HTML>"//fault_description
		, "139"//fault_id
		, "FC139_MCU_TEMP_ABOVE_NORMAL_RANGE"//fcn_name
		, ""//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>The MCU internal temperature is above the normal operating range.</CENTER></HTML>"//fault_description
		, "140"//fault_id
		, "FC140_MCU_TEMP_FAR_ABOVE_NORMAL_RANGE"//fcn_name
		, ""//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>The MCU internal temperature is far above the normal operating range.</CENTER></HTML>"//fault_description
		, "142"//fault_id
		, "FC142_LMU_HW_OVERTEMP"//fcn_name
		, "LMU ID"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>The internal temperature of one or more of the LMUs is above the normal operating range.</CENTER></HTML>"//fault_description
		, "143"//fault_id
		, "FC143_PACK_OUT_OF_BALANCE"//fcn_name
		, "Low Cell group ID"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "The state-of-charge difference between the most charged and least charged cell-groups is too high."//fault_description
		, "150"//fault_id
		, "FC150_PACK_CURRENT_SENSOR_OOR"//fcn_name
		, ""//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>A pack current sensor is out-of-range. Typically this indicates the sensor is not properly connected to the BMS.</CENTER></HTML>"//fault_description
		, "151"//fault_id
		, "FC151_PACK_CURRENT_SENSOR_PARTIAL_OOR"//fcn_name
		, "Sensor"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>In the case of a dual-pickup current sensor, one of the two sensor pickups is out-of-range (most likely disconnected from the BMS), but the other is operating in range.</CENTER></HTML>"//fault_description
		, "152"//fault_id
		, "FC152_PACK_VOLTAGE_SENSOR_OOR"//fcn_name
		, ""//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>The pack voltage sense input is out-of-range. Typically this occurs if the wiring harness is not connected.</CENTER></HTML>"//fault_description
		, "153"//fault_id
		, "FC153_CURRENT_SENSOR_MISMATCH"//fcn_name
		, ""//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>In a dual-sensor configuration, the currents reported by the two current sensors are mismatched.</CENTER></HTML>"//fault_description
		, "154"//fault_id
		, "FC154_MCU_HW_FAILURE"//fcn_name
		, "MCU_HW_failure ID"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>The MCU hardware has failed.<BR></CENTER>Failure Type(0) <I>EEPROM ACK failure</I>, Failure Type(1) <I>EEPROM comm failure</I>, Failure Type(2) <I>Supply comm failure</I>, Failure Type(3) <I>AN1 comm failure</I>, Failure Type(4) <I>AN2 comm failure</I>, Failure Type(5) <I>MCU internal temp sensor failure</I>, Failure Type(6) <I>Current sensor 1 failure</I>, Failure Type(7) <I>Current sensor 2 failure</I></HTML>"//fault_description
		, "155"//fault_id
		, "FC155_MCU_SUPPLY_VOLTAGE_ABOVE_NORMAL_RANGE"//fcn_name
		, ""//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>The power supply voltage to the MCU is above the normal operating range.</CENTER></HTML>"//fault_description
		, "156"//fault_id
		, "FC156_MCU_SUPPLY_VOLTAGE_FAR_ABOVE_NORMAL_RANGE"//fcn_name
		, ""//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>The power supply voltage to the MCU is far above the normal operating range.</CENTER></HTML>"//fault_description
		, "157"//fault_id
		, "FC157_MCU_SUPPLY_VOLTAGE_BELOW_NORMAL_RANGE"//fcn_name
		, ""//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>The power supply voltage to the MCU is below the normal operating range.</CENTER></HTML>"//fault_description
		, "158"//fault_id
		, "FC158_MCU_SUPPLY_VOLTAGE_FAR_BELOW_NORMAL_RANGE"//fcn_name
		, ""//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>The power supply voltage to the MCU is far below the normal operating range.</CENTER></HTML>"//fault_description
		, "159"//fault_id
		, "FC159_TEMPERATURE_SENSOR_OOR"//fcn_name
		, "Zone"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>One or more of the battery temperature sense inputs is out of range. Typically this indicates the temperature sensor is not connected to the BMS.</CENTER></HTML>"//fault_description
		, "160"//fault_id
		, "FC160_CONFIGURATION_ERROR"//fcn_name
		, "Config error ID"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>The BMS is not properly configured. The fault parameter indicates which kind of configuration problem is occuring:<BR></CENTER>Config Type(0) <I>LMU version mismatch</I>, Config Type(1) <I>Number of cell groups mismatch</I>, Config Type(2) <I>Number of temperature sensors mismatch</I>, Config Type(3) <I>Contactor config mismatch</I>, Config Type(4) <I>Incompatible software version</I>, Config Type(5) <I>Incompatible BMU interface version</I>, Config Type(6) <I>Incompatible APP interface version</I>, Config Type(7) <I>Unconfigured LMU</I>, Config Type(8) <I>Incompatible BMU build ID</I>, Config Type(9) <I>Multi-String Identity</I>, Config Type(10) <I>Number of cell groups per LMU mismatch</I>, Config Type(11) <I>Number of temperature sensors per LMU mismatch</I></HTML>"//fault_description
		, "161"//fault_id
		, "FC161_EXTERNAL_ISOLATION_DETECTOR"//fcn_name
		, ""//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>An input from an external isolation fault sensor indicates there is insufficient resistance between the battery and ground."//fault_description
		, "162"//fault_id
		, "FC162_LMU_HW_FAILURE"//fcn_name
		, "LMU"//fault_parameter_label
		, "0"//fault_parameter_multiplier
		, "<HTML><CENTER>One or more slaves have internal failures.</CENTER></HTML>"//fault_description
	};
	
	/**
	 * Data item numbers run from 1 to 144, in the same order as the array. Entries with a string
	 * such as "C_Number_of_Cell_Groups" after the element count tie that array's length to the
	 * configuration item of that name. Scaled items multiply the raw embedded value by the float
	 * factor. For example, 0.015625 is 1/64, so a raw value of 1600 reads 25.0 deg C.
	 * 0.00012207031 is 1/8192, so a raw value of 29491 reads about 3.6 volts. 0.000061035156 is
	 * 1/16384, so a raw value of 16384 reads a ratio of 1.0. 0.00390625 is 1/256, so a raw value
	 * of 12800 reads 50.0 %. 0.125 is 1/8, so a raw value of 800 reads 100.0 Ah or amps.
	 */
	public static DataItemDb[] createDataItems() {
		DataItemDb[] dataItems = new DataItemDb[]{
			 new DataItemDb(1, "C_Service_Tool_AppDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)// ID for the Application Database.
			,new DataItemDb(2, "C_Service_Tool_EcuDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)// ID for the ECU Database.
			,new DataItemDb(3, "C_Service_Tool_FlashDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)// ID for the Flash Database.
			,new DataItemDb(4, "C_Service_Tool_BuildTypeDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)// ID for the BuildType Database.
			,new DataItemDb(5, "C_Fire_Suppression_Alarm_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)//defines when an alarm is faulted based on input state
			,new DataItemDb(6, "C_Fire_Suppression_Supervisory_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)//defines when an alarm is faulted based on input state
			,new DataItemDb(7, "C_Fire_Suppression_Trouble_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)//defines when an alarm is faulted based on input state
			,new DataItemDb(8, "Fire_Suppression_Alarm_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//state of digital input channels
			,new DataItemDb(9, "Fire_Suppression_Supervisory_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)
			,new DataItemDb(10, "Fire_Suppression_Trouble_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//state of digital input channels
			,new DataItemDb(11, "HVAC_Actual_Air_Humidity_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00390625f, 1, "%", false, false)//humidity (percent relative humidity) of the comining air into the HVAC system.
			,new DataItemDb(12, "HVAC_Actual_Air_Humidity_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00390625f, 1, "%", false, false)//humidity (percent relative humidity) of the comining air into the HVAC system.
			,new DataItemDb(13, "HVAC_Actual_Air_Temperature_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false)//temperature of the comining air into the HVAC system.
			,new DataItemDb(14, "HVAC_Actual_Air_Temperature_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false)//temperature of the comining air into the HVAC system.
			,new DataItemDb(15, "HVAC_Alarm_Reset", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//Manual reset of HVAC alarm (Modbus).
			,new DataItemDb(16, "HVAC_Common_Alarm_Unit1", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//the HVAC system has encounterd a "common alarm".
			,new DataItemDb(17, "HVAC_Common_Alarm_Unit2", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//the HVAC system has encounterd a "common alarm".
			,new DataItemDb(18, "HVAC_Communication_Counter_Unit1", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)//counter increments for each successful transaction with the HVAC system
			,new DataItemDb(19, "HVAC_Communication_Counter_Unit2", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)//counter increments for each successful transaction with the HVAC system
			,new DataItemDb(20, "HVAC_Humidity_Setpoint_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00390625f, 1, "%", false, false)//desired relative humidity in the HVAC air steram.
			,new DataItemDb(21, "HVAC_Humidity_Setpoint_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00390625f, 1, "%", false, false)//desired relative humidity in the HVAC air steram.
			,new DataItemDb(22, "HVAC_On_Unit1", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//Flag to indicate the HVAC system is on.
			,new DataItemDb(23, "HVAC_On_Unit2", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//Flag to indicate the HVAC system is on.
			,new DataItemDb(24, "HVAC_Temperature_Setpoint_Auto_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false)//Auto control setpoint for HVAC temperature.
			,new DataItemDb(25, "HVAC_Temperature_Setpoint_Auto_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false)//Auto control setpoint for HVAC temperature.
			,new DataItemDb(26, "HVAC_Temperature_Setpoint_Final_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false)//Final temperature setpoint for HVAC system.
			,new DataItemDb(27, "HVAC_Temperature_Setpoint_Final_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false)//Final temperature setpoint for HVAC system.
			,new DataItemDb(28, "HVAC_Temperature_Setpoint_Override_Unit1", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false)//Override/Manual control setpoint for HVAC temperature.
			,new DataItemDb(29, "HVAC_Temperature_Setpoint_Override_Unit2", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false)//Override/Manual control setpoint for HVAC temperature.
			,new DataItemDb(30, "Temp_Setpoint_Mode_Unit1", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//Setpoint mode. Override is manual while Auto as the name suggests is automatic.
			,new DataItemDb(31, "Temp_Setpoint_Mode_Unit2", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//Setpoint mode. Override is manual while Auto as the name suggests is automatic.
			,new DataItemDb(32, "HVAC_Comm_Status_Unit1", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//indicates if communication has been established OK between the BMS and HVAC
			,new DataItemDb(33, "HVAC_Comm_Status_Unit2", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//indicates if communication has been established OK between the BMS and HVAC
			,new DataItemDb(34, "C_Facility_Door_1_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)//mask used for doors 1-8 logic input state
			,new DataItemDb(35, "Intrusion_Detection_Door_1_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//state of 8 x Intrusion detection inputs. One bit per channel.
			,new DataItemDb(36, "Allowed_Op_Mode_PM_HMI", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)
			,new DataItemDb(37, "BMS_P_Charge_Limit_Mgmt", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.0078125f, 0, "kW", false, false)//BMS commanded charge power limit. When in Calibration charge mode, value represents nominal power.Only Uncalibrated (Low Rate) current can be commanded above this value.
			,new DataItemDb(38, "C_UPS_Low_Battery_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)
			,new DataItemDb(39, "C_UPS_On_Battery_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)
			,new DataItemDb(40, "UPS_Low_Battery_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)
			,new DataItemDb(41, "UPS_On_Battery_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)
			,new DataItemDb(42, "APP_External_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//indicates external contactor state
			,new DataItemDb(43, "Bios_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)//MCU BIOS version number.
			,new DataItemDb(44, "LMU_Configuration", 192, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false)//Configuration data for each LMU.
			,new DataItemDb(45, "MCU_Boot_Loader_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)//MCU boot loader version number.
			,new DataItemDb(46, "MCU_Discrete_Input_State_Bit_Map", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)//The current state of each of the 16 discrete inputs into the MCU.  Bit N = the state of discrete input N.  Inputs are labeled DI_00 through DI_15.
			,new DataItemDb(47, "MCU_Hardware_Part_Number", 1, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER, "n/a", false, false)//MCU part number.
			,new DataItemDb(48, "MCU_Hardware_Version", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)//MCU hardware version number.
			,new DataItemDb(49, "MCU_Production_Date", 3, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false)//Production date. Year (20xx), Month of year (1-12), Day of month(1-31) as digits 0-5.
			,new DataItemDb(50, "MCU_Serial_Number", 5, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, false)//MCU serial number. Digits 0-5 represent A-F of an ASCII character and digits 6-9 represent serial number 0-9999.
			,new DataItemDb(51, "SVC_Tool_Enter_Boot", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//BMU enter boot mode command from svc tool.
			,new DataItemDb(52, "SVC_Tool_Notify_LMU_Config_Changed", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)
			,new DataItemDb(53, "Lifetime_Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah", true, false)//lifetime charging amp-hours. Amp-hours increase when current is flowing into the battery and the Ah-meter is reset
			,new DataItemDb(54, "Lifetime_Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah", true, false)//lifetime discharging amp-hours. Amp-hours increase when current is flowing out of the battery and the Ah-meter is reset.
			,new DataItemDb(55, "User_command_reset_Ah_meter", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)
			,new DataItemDb(56, "C_cg_Temperature_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false)//monitors the current extreme lower limit where at this limit the pack is completely shut down and will flash memory.
			,new DataItemDb(57, "C_cg_Temperature_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false)//configures the maximum allowed temperature over any one pack. Extreme lower limit is tied to the profile. Over temp extreme fault value
			,new DataItemDb(58, "C_cg_Temperature_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false)//monitors the normal lower limit where below this limit the pack is derated.
			,new DataItemDb(59, "C_cg_Temperature_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false)//monitors the normal higher limit where above this limit the pack is derated.
			,new DataItemDb(60, "C_cg_Voltage_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts", false, false)//monitors the voltage extreme lower limit where at this limit the pack is completely shut down and will flash memory.
			,new DataItemDb(61, "C_cg_Voltage_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts", false, false)//monitors the cg voltage extreme upper limit where at this limit the pack is completely shut down and will flash memory. "cg" - cell group. Over voltage extreme fault value.
			,new DataItemDb(62, "C_cg_Voltage_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts", false, false)//monitors the voltage normal lower limit where below this limit the pack is derated. Under voltage normal fault value.
			,new DataItemDb(63, "C_cg_Voltage_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts", false, false)//configures the maximum allowed voltage for any one pack. "cg" - cell group. Over voltage normal fault value.
			,new DataItemDb(64, "Capacity_cg_type", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", true, false)
			,new DataItemDb(65, "L_cg_average", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.0625f, 3, "Ah", true, false)//when an update is requested all of the CG capacities are tested and the average is calculated. "cg" - cell group. The capacity of the cell group is based on the selected cell type. "sync" - synchronize.
			,new DataItemDb(66, "L_cg_vector", 384, "C_Number_of_Cell_Groups", EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", true, false)//variable identifies how much each cg is above or below the average
			,new DataItemDb(67, "NV_SOC_cg", 384, "C_Number_of_Cell_Groups", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 0.000061035156f, 3, "ratio", false, false)//synchronize cg Soc with pack SOC
			,new DataItemDb(68, "CELL0_R0", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0000009536743f, 10, "n/a", false, false)
			,new DataItemDb(69, "CELL0_V_R0", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.00012207031f, 10, "n/a", false, false)
			,new DataItemDb(70, "CELL0_V_R0_gain", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.000061035156f, 10, "n/a", false, false)
			,new DataItemDb(71, "CELL0_V_Tau", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.00012207031f, 10, "n/a", false, false)
			,new DataItemDb(72, "CELL0_Vc_err", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.00012207031f, 10, "n/a", false, false)
			,new DataItemDb(73, "CELL0_ddv", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0000009536743f, 10, "n/a", false, false)
			,new DataItemDb(74, "LOG_Min_Charge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625f, 10, "n/a", false, false)
			,new DataItemDb(75, "LOG_Min_Discharge", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625f, 10, "n/a", false, false)
			,new DataItemDb(76, "LOG_Cap_Target", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625f, 10, "n/a", false, false)
			,new DataItemDb(77, "LOG_Capacity_CG", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0625f, 10, "n/a", false, false)
			,new DataItemDb(78, "APP_Commanded_Charge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.125f, 0, "Amps", false, false)
			,new DataItemDb(79, "APP_Commanded_Discharge_Current_Limit", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.125f, 0, "Amps", false, false)
			,new DataItemDb(80, "Amp_Hours_Charging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah", true, false)//cumulative charging amp-hours since last reset.
			,new DataItemDb(81, "Amp_Hours_Discharging", 1, EmbeddedDataType.UINT32, PhysicalDataType.FLOAT, 0.125f, 1, "Ah", true, false)//cumulative discharging amp-hours since last reset.
			,new DataItemDb(82, "CORE_Tmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false)//Maximum temperature measured of the pack.
			,new DataItemDb(83, "CORE_Tmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false)//Minimum temperature measured of the pack.
			,new DataItemDb(84, "CORE_Vmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts", false, false)//Maximum voltage measured of the pack.
			,new DataItemDb(85, "CORE_Vmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "volts", false, false)//Minimum voltage measured of the pack.
			,new DataItemDb(86, "CORE_pack_Capacity", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.0625f, 1, "Amp-hours", false, false)//Capacity value of the pack.
			,new DataItemDb(87, "CORE_pack_SOC", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.000061035156f, 1, "ratio", false, false)//The state of charge of the pack. Use this value to get a better resolution of the SOC value.
			,new DataItemDb(88, "CORE_pack_SOC_pct", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.00390625f, 1, "%", false, false)//provides current equivalent state of charge readback
			,new DataItemDb(89, "CORE_pack_curr_avg", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.125f, 1, "amps", false, false)//averaged pack current: Positive current indicates discharge. Negative current indicates charge.
			,new DataItemDb(90, "CORE_pack_power_kw", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.0078125f, 1, "kW", false, false)//Present pack power.
			,new DataItemDb(91, "CORE_pack_volt", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.0625f, 1, "volts", false, false)//Present voltage reading of the pack.
			,new DataItemDb(92, "Tmax_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//ID of the temperature maximum in the pack.
			,new DataItemDb(93, "Tmin_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//ID of the temperature minimum in the pack.
			,new DataItemDb(94, "Vmax_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)//ID of the cell group with the maximum voltage.
			,new DataItemDb(95, "Vmin_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)//ID of the cell group with the minimum voltage.
			,new DataItemDb(96, "C_Number_Cell_Groups_per_LRU", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cell Groups / LRU", false, false)//Configuration constant: number of cell groups in an LRU. Many embedded systems track data by component ID so this function is used to convert from LRU ID to Cell Group ID
			,new DataItemDb(97, "C_Number_Cells_per_CellGroup", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cells / Cell Group", false, false)//Configuration constant: number of cells in a cell group.
			,new DataItemDb(98, "C_Number_Zones_per_LRU", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Zones / LRU", false, false)//Configuration constant: One temperature sensor is monitored per zone. Multiple zones are contained within an LRU.
			,new DataItemDb(99, "C_Number_of_Cell_Groups", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Cell Groups", false, false)//Configuration constant: total number of CG in the system.
			,new DataItemDb(100, "C_Number_of_Temp_Sensors", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "Temp Sensors", false, false)//Configuration constant: total number of temperature sensors in the system.
			,new DataItemDb(101, "C_Number_of_Cell_Groups_per_LMU", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "Cell Groups", false, false)//Configuration constant: number of Cell Groups per LMU.
			,new DataItemDb(102, "C_Number_of_Temp_Sensors_per_LMU", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "Temp Sensors", false, false)//Configuration constant: number of temperature sensors per LMU.
			,new DataItemDb(103, "C_Mid_Pack_Contactor_Enable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//Configuration constant: Indicates the presence of a mid-pack contactor: 1 = present, 2 = not present.
			,new DataItemDb(104, "C_Mid_Pack_Contactor_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)//Configuration constant: Configuration masks for contactors drivers. Used by output driver task to determine when to drive pack contactor output.
			,new DataItemDb(105, "BMS_Main_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//Indicates state of hardware contactors, must be valid for proper operation: 1 = contactor open, 2= contactor closed.
			,new DataItemDb(106, "BMS_Main_Neg_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//Indicates state of hardware contactors, must be valid for proper operation: 1 = contactor open, 2= contactor closed.
			,new DataItemDb(107, "BMS_Mid_Pack_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//Indicates state of hardware contactors, must be valid for proper operation: 1 = contactor open, 2= contactor closed.
			,new DataItemDb(108, "BMS_PC_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//Indicates state of hardware contactors, must be valid for proper operation: 1 = contactor open, 2= contactor closed.
			,new DataItemDb(109, "C_Contactor_Control", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//Configuration constant: The contactors are driven by default upon power-up.  For undefined usage put in state that derates the battery pack.
			,new DataItemDb(110, "C_Fan1_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)//Bit mask to turn ON/OFF AuxA fan1 in auto mode.
			,new DataItemDb(111, "C_Fan1_Off_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false)//Configuration constant: Turn off Fan 1 at this temperature.
			,new DataItemDb(112, "C_Fan1_On_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false)//Configuration constant: Turn on Fan 1 at this temperature.
			,new DataItemDb(113, "C_Fan2_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)//Bit mask to turn ON/OFF AuxA fan2 in auto mode.
			,new DataItemDb(114, "C_Fan2_Off_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false)//Configuration constant: Turn off Fan 2 at this temperature.
			,new DataItemDb(115, "C_Fan2_On_Temp", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 1, "deg C", false, false)//Configuration constant: Turn on Fan 2 at this temperature.
			,new DataItemDb(116, "Fan_1_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//AuxA Fan 1 real-world output status.
			,new DataItemDb(117, "Fan_2_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//AuxA Fan 2 real-world output status.
			,new DataItemDb(118, "User_Fan_1_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false)//for debug and diagnosing issues.

			,new DataItemDb(119, "User_Fan_2_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false)//for debug and diagnosing issues.

			,new DataItemDb(120, "C_Isolation_Detector_Mask", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)
			,new DataItemDb(121, "Isolation_Detector_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)
			,new DataItemDb(122, "Svc_Tool_Save_Nonvolatiles", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)
			,new DataItemDb(123, "User_command_reset_faults", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)
			,new DataItemDb(124, "fault_counter", 44, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true)
			,new DataItemDb(125, "fault_parameter", 44, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true)
			,new DataItemDb(126, "fault_state", 44, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true)
			,new DataItemDb(127, "fault_timer", 44, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER_ARRAY, "n/a", false, true)
			,new DataItemDb(128, "CORE_Flash_File_CRC", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)
			,new DataItemDb(129, "Fault_Accommodation", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "null", false, false)//When disabled the fault monitors are no longer ran and the faults that were cleared have their fault states turned off. This can open a window of time without fault monitoring if the measurement is bad.
			,new DataItemDb(130, "C_Current_Sensor_Config", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//Configuration constant: For systems with 1 pack current sensor. 0 = 400A sensor, 1 = 500A and 600A sensor, 2 = 800A sensor. For systems with 2 pack current sensors. 0 = 500A and 250A sensor configuration, 1 = 500A and 375A sensor configuration.
			,new DataItemDb(131, "C_Current_Sensor_Field_Calibratable", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//Bit mask specifying whether current sensor is field calibratable (calibration saved in FLASH).
			,new DataItemDb(132, "Current_Slope_01", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.000030517578f, 7, "amps/count", true, false)//sensor 1 current slope calibration.
			,new DataItemDb(133, "Current_Slope_02", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 0.000030517578f, 7, "amps/count", true, false)//sensor 2 current slope calibration.
			,new DataItemDb(134, "MCU_Current_Sensor_ADC_Counts_01", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts", false, false)//Pack current sensor 1 measured ADC counts.
			,new DataItemDb(135, "MCU_Current_Sensor_ADC_Counts_02", 1, EmbeddedDataType.INT16, PhysicalDataType.INTEGER, "counts", false, false)//Pack current sensor 2 measured ADC counts.
			,new DataItemDb(136, "User_Current_Sensor_override", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//User requested CS1 or CS2 control: 0 = none, 1 = CS1, 2 = CS2. Control is by CAN initiated commands only.
			,new DataItemDb(137, "BMU_Power_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)//Indicates output status of the BMU Power relay.
			,new DataItemDb(138, "BMU_Power_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, "n/a", false, false)//User Over-Ride.
			,new DataItemDb(139, "HVU_state", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false)
			,new DataItemDb(140, "LMU_Temp_meas", 96, "C_Number_of_Temp_Sensors", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 0.015625f, 1, "deg C", false, false)//Thermistor temperature senser readings.
			,new DataItemDb(141, "LMU_Volt_cg", 384, "C_Number_of_Cell_Groups", EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 0.00012207031f, 3, "volts", false, false)//Voltage at each cell group.
			,new DataItemDb(142, "MCU_Discrete_Out_Command_Bit_Map", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false)//The current state of each of the 16 discrete output from the MCU.  Bit N = the state of discrete output N.  Outputs are labeled DO_00 through DO_15.
			,new DataItemDb(143, "MCU_High_Isolated_Voltage_01", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.0625f, 1, "volts", false, false)//Pack voltage reported from external isolation board - sensor 1.
			,new DataItemDb(144, "MCU_High_Isolated_Voltage_02", 1, EmbeddedDataType.INT16S, PhysicalDataType.FLOAT, 0.0625f, 1, "volts", false, false)//Pack voltage reported from external isolation board - sensor 2.
		};
		// Returns a new array on every call. The constructor wraps it with Arrays.asList, which
		// gives a fixed-size list.
		return dataItems;
	}
	
	/**
	 * Assigned only by the static block below. It is public and not final, so any code that writes
	 * to it replaces the instance that getInstance() returns.
	 */
	public static EcuDb		_SINGLETON;
		
	static {
		// Runs after every static field above has been initialized, so fault_info is already
		// filled when the constructor calls createFaults().
		ALTI_ESS_CP_hw_007._SINGLETON = new ALTI_ESS_CP_hw_007();
	}

}
