/*
 * Describes one firmware database, for the AES_ECS_m build type at number 268, as a single EcuDb.
 * Static factory methods build its screens, panels, faults and data items, and the superclass
 * constructor receives them when the class initializes. Faults are decoded from a flat string
 * table five entries at a time, while screens, panels and data items are literal arrays. The
 * static _SINGLETON field creates the only instance, and getInstance returns it. Wiring diagram
 * pages are built separately on demand and are not part of the constructed object.
 */
package com.bravelia.bms.cfg.builds;

import com.bravelia.bms.model.View;
import com.bravelia.bms.model.ViewType;
import com.bravelia.bms.model.WiringDiagramPage;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.db.EmbeddedDataType;
import com.bravelia.bms.model.db.FaultDb;
import com.bravelia.bms.model.db.PhysicalDataType;

import java.io.InputStream;
import java.util.Arrays;

import javax.swing.ImageIcon;

public class AES_ECS_m_268 extends EcuDb
{
	/**
	 * Returns the instance built during class initialization. Because the constructor is private,
	 * no other instance of this class can be made, so every caller gets the same object.
	 */
	public static EcuDb getInstance()
	{
		return _SINGLETON;
	}
	/**
	 * Each factory returns a new array, and Arrays.asList wraps it as a fixed-size list. The
	 * numbers and the string after the lists go to EcuDb unchanged, and EcuDb decides what they
	 * mean.
	 */
	private AES_ECS_m_268()
	{
		super( createEcuDbID(),
				Arrays.asList(createScreens()),
				Arrays.asList(createPanels()),
				Arrays.asList(createFaults()),
				Arrays.asList(createDataItems()),
				24,
				384,
				16,
				96,
				1,
				"Super-Module" );
	}

	/**
	 * Builds a new ID on each call from the AES_ECS_m build type, whose value in BuildTypes is 1,
	 * and the number 268. createFaults calls this again, so every fault ID carries the same build
	 * type and number.
	 */
	public static EcuDb.ID createEcuDbID() { return new EcuDb.ID( BuildTypes.AES_ECS_m, 268 ); }
	/**
	 * Each View names its UI class as a string literal, so the compiler cannot catch a renamed or
	 * moved screen class, and the string must be changed by hand.
	 */
	public static View[] createScreens ()
	{
		View[] screens =
		{
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null),
		};
		return screens;
	}
	/**
	 * Panels use the same string-named form as the screens, tagged PANEL_TYPE instead of
	 * SCREEN_TYPE.
	 */
	public static View[] createPanels ()
	{
		View[] panels =
		{
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel",null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel",null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel",null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel",null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CurrentSensorPanel",null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.ExternalContactorPanel",null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel",null),
			new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel",null),
		};
		return panels;
	}
	/**
	 * Decodes fault_info in records of five strings. The code string is parsed twice: once into a
	 * FaultDb.ID with this database's ID, and once as a plain argument. A malformed number throws
	 * NumberFormatException, and because the constructor runs this during class initialization,
	 * the class would then fail to load.
	 */
	public static FaultDb[] createFaults()
	{
		// Integer division drops any incomplete trailing record. The current table holds 110
		// strings, giving 22 faults, and an empty table gives a zero-length array without entering
		// the loop.
		FaultDb[] faults = new FaultDb[fault_info.length / 5];
		EcuDb.ID ecuID = createEcuDbID();
		for( int k=0; k<faults.length; k++ )
		{
			// For k = 2 the record starts at index 10, so "104" becomes the code, "LMU" the label
			// and 1.0 the float. Float.parseFloat accepts the trailing f in entries such as
			// "3.0517578125e-5f", so those parse as written.
			faults[k] = new FaultDb( new FaultDb.ID( ecuID,Integer.parseInt( fault_info[5*k+0] ) ),
									 Integer.parseInt( fault_info[5*k+0] ),
									 fault_info[5*k+1],
									 fault_info[5*k+2],
									 Float.parseFloat( fault_info[5*k+3] ),
									 fault_info[5*k+4]);
		}
		return faults;
	}
	/**
	 * Each item gets an ID, a name, a count that is 1 for single values and 30 or 384 for the
	 * array types, the embedded and physical types, and a trailing string. FLOAT and FLOAT_ARRAY
	 * items use the longer constructor, which adds a float and an int, while INTEGER items use the
	 * shorter one. The IDs are listed in ascending order, and 1 to 3 match the boot loader
	 * databases.
	 */
	public static DataItemDb[] createDataItems()
	{
		DataItemDb[] dataItems =
		{
			new DataItemDb(1,"C_Service_Tool_AppDb_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,""),
			new DataItemDb(2,"C_Service_Tool_EcuDb_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,""),
			new DataItemDb(3,"C_Service_Tool_FlashDb_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,""),
			new DataItemDb(293,"APP_External_Contactor_State",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,""),
			new DataItemDb(336,"C_Number_of_Cell_Groups",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,""),
			new DataItemDb(373,"C_Number_of_Temp_Sensors",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,""),
			new DataItemDb(512,"CORE_pack_curr_avg",1,EmbeddedDataType.INT32,PhysicalDataType.FLOAT,3.0517578125E-5f,1,""),
			new DataItemDb(549,"CORE_pack_SOC_int",1,EmbeddedDataType.UINT16,PhysicalDataType.FLOAT,9.765625E-2f,1,""),
			new DataItemDb(592,"CORE_Temp_cg",384,EmbeddedDataType.INT16,PhysicalDataType.FLOAT_ARRAY,1.5625E-2f,0,""),
			new DataItemDb(629,"CORE_Tmax",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.5625E-2f,0,""),
			new DataItemDb(768,"CORE_Tmin",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.5625E-2f,0,""),
			new DataItemDb(805,"CORE_Vmax",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.220703125E-4f,3,""),
			new DataItemDb(848,"CORE_Vmin",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.220703125E-4f,3,""),
			new DataItemDb(885,"Fan_1_RealWorld_Output",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,""),
			new DataItemDb(1024,"Fan_2_RealWorld_Output",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,""),
			new DataItemDb(1061,"Fault_Accommodation",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,""),
			new DataItemDb(1104,"fault_counter",30,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER_ARRAY,""),
			new DataItemDb(1141,"fault_parameter",30,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER_ARRAY,""),
			new DataItemDb(1280,"fault_state",30,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER_ARRAY,""),
			new DataItemDb(1317,"fault_timer",30,EmbeddedDataType.UINT32,PhysicalDataType.INTEGER_ARRAY,""),
			new DataItemDb(1360,"HVU_pack_volt_meas",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,6.25E-2f,0,""),
			new DataItemDb(1397,"HVU_state",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,""),
			new DataItemDb(1536,"LMU_Volt_cg",384,EmbeddedDataType.INT16,PhysicalDataType.FLOAT_ARRAY,1.220703125E-4f,3,""),
			new DataItemDb(1573,"Tmax_ID",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,""),
			new DataItemDb(1616,"Tmin_ID",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,""),
			new DataItemDb(1653,"User_command_reset_faults",1,EmbeddedDataType.UINT8,PhysicalDataType.INTEGER,""),
			new DataItemDb(1792,"User_Fan_1_override",1,EmbeddedDataType.INT8,PhysicalDataType.INTEGER,""),
			new DataItemDb(1829,"User_Fan_2_override",1,EmbeddedDataType.INT8,PhysicalDataType.INTEGER,""),
			new DataItemDb(1872,"Vmax_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,""),
			new DataItemDb(1909,"Vmin_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,""),
			new DataItemDb(2048,"C_cg_Temperature_Extreme_LL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.5625E-2f,0,""),
			new DataItemDb(2085,"C_cg_Temperature_Extreme_UL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.5625E-2f,0,""),
			new DataItemDb(2128,"C_cg_Temperature_Normal_LL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.5625E-2f,0,""),
			new DataItemDb(2165,"C_cg_Temperature_Normal_UL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.5625E-2f,0,""),
			new DataItemDb(2304,"C_cg_Voltage_Extreme_LL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.220703125E-4f,3,""),
			new DataItemDb(2341,"C_cg_Voltage_Extreme_UL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.220703125E-4f,3,""),
			new DataItemDb(2384,"C_cg_Voltage_Normal_LL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.220703125E-4f,3,""),
			new DataItemDb(2421,"C_cg_Voltage_Normal_UL",1,EmbeddedDataType.INT16,PhysicalDataType.FLOAT,1.220703125E-4f,3,"")

		};
		return dataItems;
	}
	/**
	 * Loads the image and its map from resources named relative to this class's package, so both
	 * files must sit in that package's directory. Each call opens a new InputStream for the map
	 * and passes it to WiringDiagramPage. The constructor never calls this method, so a missing
	 * resource shows up only when this method runs.
	 */
	public static WiringDiagramPage[] createWiringDiagramPages()
	{
		Class _this = AES_ECS_m_268.class;
		InputStream imageMapXml = _this.getResourceAsStream("AES_ECS_wiring_diagram_image_map.properties");
		WiringDiagramPage page1 = new WiringDiagramPage( new ImageIcon(_this.getResource("AES_ECS_wiring_diagram.png")),
														 imageMapXml,
														 "Page 1" );
		WiringDiagramPage[] pages = { page1 };
		return pages;
	}
	/**
	 * Each fault takes five strings: numeric code, name, parameter label, a value parsed as float,
	 * and description. Entries with an empty label carry "0" as their float. Keep rows whole,
	 * because one missing or extra string shifts every later record.
	 */
	private static final String[] fault_info =
	{
		"102","COMM_TIMEOUT_BAT_BUS_FAULT","","0","Lost communication with LMUs and other devices in the BMS.",
		"103","COMM_TIMEOUT_APP_BUS_FAULT","","0","Lost communication with Application electronics.",
		"104","LMU_NOT_REPORTING_FAULT","LMU","1","Lost communication with the specified LMU.",
		"106","CELL_TEMPERATURE_ABOVE_NORMAL_RANGE_FAULT","Zone","1","The specified temperature sensor is reading above normal battery operating range.",
		"107","CELL_TEMPERATURE_BELOW_NORMAL_RANGE_FAULT","Zone","1","The specified temperature sensor is reading below normal battery operating range.",
		"108","CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE_FAULT","Zone","1","The specified temperature sensor is reading above a shutdown threshold.",
		"109","CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE_FAULT","Zone","1","The specified temperature sensor is reading below a shutdown threshold.",
		"110","CELL_VOLTAGE_ABOVE_NORMAL_RANGE_FAULT","ID","1","The specified cell voltage sensor is reading above normal battery operating range.",
		"111","CELL_VOLTAGE_BELOW_NORMAL_RANGE_FAULT","ID","1","The specified cell voltage sensor is reading below normal battery operating range.",
		"112","CELL_VOLTAGE_FAR_ABOVE_NORMAL_RANGE_FAULT","ID","1","The specified cell voltage sensor is reading above a shutdown threshold.",
		"113","CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE_FAULT","ID","1","The specified cell voltage sensor is reading below a shutdown threshold.",
		"115","CELL_VOLTAGE_SENSOR_OOR_FAULT","ID","1","Cell voltage sensor is reporting out of range.",
		"116","CHARGE_CURRENT_ABOVE_CMD_LIMIT_FAULT","Current","3.0517578125e-5f","The pack current sensor is reading a charge current above normal battery operating range.",
		"117","CHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT_FAULT","Current","3.0517578125e-5f","The pack current sensor is reading a charge current above a shutdown threshold.",
		"133","DISCHARGE_CURRENT_ABOVE_CMD_LIMIT_FAULT","Current","3.0517578125e-5f","The pack current sensor is reading a discharge current above normal battery operating range.",
		"134","DISCHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT_FAULT","Current","3.0517578125e-5f","The pack current sensor is reading a discharge current above a shutdown threshold.",
		"141","ISOLATION_FAULT","Resistance","0.001","Isolation resistance sensor is reading below a shutdown threshold.",
		"150","PACK_CURRENT_SENSOR_OOR_FAULT","","0","Pack current sensor is reporting out of range.",
		"152","PACK_VOLTAGE_SENSOR_OOR_FAULT","","0","Pack voltage sensor is reporting out of range.",
		"159","TEMP_SENSOR_OOR_FAULT","Zone","1","Temperature sensor is reporting out of range.",
		"160","CONFIGURATION_FAULT","Config Type","0","The system is misconfigured - Check fault parameter.",
		"161","EXTERNAL_ISOLATION_DETECTOR_FAULT","","0","Isolation resistance fault from reading analog input.",
	};

	/**
	 * Declared after fault_info so that the array is already assigned when this constructor runs
	 * createFaults. Moved above it, fault_info would still be null then, and class initialization
	 * would fail with a NullPointerException.
	 */
	public static EcuDb _SINGLETON = new AES_ECS_m_268();
}
