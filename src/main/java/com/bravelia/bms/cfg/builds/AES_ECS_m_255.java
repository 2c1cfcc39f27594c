/*
 * Builds the fixed description of one battery management ECU build and hands it to the EcuDb base
 * class: its ID, five screen views, eight panel views, a fault table and a list of data items. The
 * constructor calls the static create methods in argument order, and createFaults expands the flat
 * fault_info string table into FaultDb objects keyed by the same ECU ID. The single instance is
 * built when the class is initialised and is reached through getInstance. The wiring diagram pages
 * are not passed to the constructor and are built only when createWiringDiagramPages is called.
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

/**
 * Only one instance can exist, since the constructor is private and the instance is built once in
 * the static field at the end of the class.
 */
public class AES_ECS_m_255 extends EcuDb {
	/**
	 * Returns the instance built during class initialisation, so the first call triggers
	 * construction of all screens, panels, faults and data items.
	 */
	public static EcuDb getInstance() {
		return _SINGLETON;
	}
	
	private AES_ECS_m_255() {
		// The numeric and string arguments after the four lists go straight to the EcuDb
		// constructor unchanged; their meaning lives in that class.
		super(createEcuDbID(), Arrays.asList(createScreens()),
    			Arrays.asList(createPanels()), Arrays.asList(createFaults()),
    			Arrays.asList(createDataItems()),  24, 384, 16, 96, 1, "Super-Module");
	}
	
	/**
	 * Called both by the constructor and by createFaults, so each fault's FaultDb.ID carries an
	 * ECU ID equal to the one the base class holds.
	 */
	public static EcuDb.ID createEcuDbID() {
		return new EcuDb.ID(BuildTypes.AES_ECS_m, 1);
	}
	
	/**
	 * Views name their UI classes as plain strings, so renaming or moving one of those classes is
	 * not caught by the compiler and must be mirrored here.
	 */
	public static View[] createScreens() {
		return new View[] {
				new View(ViewType.SCREEN_TYPE,
						"com.bravelia.bms.ui.PackMonitorScreen", null),
				new View(ViewType.SCREEN_TYPE,
						"com.bravelia.bms.ui.screens.CellGroupMonitorScreen", null),
				new View(ViewType.SCREEN_TYPE,
						"com.bravelia.bms.ui.screens.FaultInformationScreen", null),
				new View(ViewType.SCREEN_TYPE,
						"com.bravelia.bms.ui.screens.LoggingScreen", null),
				new View(ViewType.SCREEN_TYPE,
						"com.bravelia.bms.ui.screens.WiringDiagramScreen", null)
		};
	}

	/**
	 * Same string-named views as the screens, but of PANEL_TYPE; the trailing comma after the last
	 * entry is legal Java and adds no element.
	 */
	public static View[] createPanels() {
		return new View[] {
				new View(ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.BMSStatePanel", null),
				new View(ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.SummaryPanel", null),
				new View(ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.TemperaturePanel", null),
				new View(ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.CellVoltagePanel", null),
				new View(ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.CurrentSensorPanel", null),
				new View(ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.ExternalContactorPanel", null),
				new View(ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.FanDriveOutputPanel", null),
				new View(ViewType.PANEL_TYPE,
						"com.bravelia.bms.ui.panels.FaultsPanel", null),
		};
	}

	/**
	 * Reads fault_info as rows of five strings: id, name, parameter header, multiplier and
	 * description.
	 */
	public static FaultDb[] createFaults() {
		// Integer division sets the row count, so any incomplete trailing row would be dropped
		// silently; the current table has 110 strings, giving 22 faults.
		FaultDb[] faults = new FaultDb[fault_info.length / 5];
		// Built once before the loop and shared by every FaultDb.ID created below.
		EcuDb.ID ecuID = createEcuDbID();
    	for (int k = 0;k < faults.length;k++) {
    		// Row k starts at index 5*k; for k = 2 the row is "104", "LMU_NOT_REPORTING_FAULT",
    		// "LMU", "1", giving fault id 104 with multiplier 1.0. The id is parsed twice, once
    		// for the key and once for the field, so a non-numeric id throws NumberFormatException
    		// and stops class initialisation.
    		faults[k] = new FaultDb(
							new FaultDb.ID(ecuID, Integer.parseInt(fault_info[5*k+0])), 
							Integer.parseInt(fault_info[5*k+0]), // fault id
							fault_info[5*k+1], // fault name
							fault_info[5*k+2], // parameter header: Zone, ID, Current, Etc...
							Float.parseFloat(fault_info[5*k+3]), // multiplier.
							fault_info[5*k+4]); // description of fault.
    	}
        return faults;
	}

	/**
	 * Each entry gives an id, a name, an element count, the embedded type and the physical type;
	 * FLOAT and FLOAT_ARRAY entries take two extra numeric arguments before the final string,
	 * while INTEGER entries use the shorter constructor.
	 */
	public static DataItemDb[] createDataItems() {
		// Ids appear in ascending order. Element counts above 1 appear on the 384-element
		// per-cell-group arrays and on the four 30-element fault arrays, each paired with an
		// _ARRAY physical type.
		DataItemDb[] dataItems = new DataItemDb[] {
    			new DataItemDb(1, "C_Service_Tool_AppDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
    			new DataItemDb(2, "C_Service_Tool_EcuDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
    			new DataItemDb(3, "C_Service_Tool_FlashDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
    			new DataItemDb(293, "APP_External_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
    			new DataItemDb(336, "C_Number_of_Cell_Groups", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
    			new DataItemDb(373, "C_Number_of_Temp_Sensors", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
    			new DataItemDb(512, "CORE_pack_curr_avg", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 3.0517578e-05f, 1, ""),
    			new DataItemDb(549, "CORE_pack_SOC_int", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.09765625f, 1, ""),
    			new DataItemDb(592, "CORE_Temp_cg", 384, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 0.015625f, 0, ""),
    			new DataItemDb(629, "CORE_Tmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 0, ""),
    			new DataItemDb(768, "CORE_Tmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 0, ""),
    			new DataItemDb(805, "CORE_Vmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, ""),
    			new DataItemDb(848, "CORE_Vmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, ""),
    			new DataItemDb(885, "Fan_1_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
    			new DataItemDb(1024, "Fan_2_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
    			new DataItemDb(1061, "Fault_Accommodation", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
    			new DataItemDb(1104, "fault_counter", 30, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, ""),
    			new DataItemDb(1141, "fault_parameter", 30, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, ""),
    			new DataItemDb(1280, "fault_state", 30, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, ""),
    			new DataItemDb(1317, "fault_timer", 30, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER_ARRAY, ""),
    			new DataItemDb(1360, "HVU_pack_volt_meas", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.0625f, 0, ""),
    			new DataItemDb(1397, "HVU_state", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
    			new DataItemDb(1536, "LMU_Volt_cg", 384, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 0.00012207031f, 3, ""),
    			new DataItemDb(1573, "Tmax_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
    			new DataItemDb(1616, "Tmin_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
    			new DataItemDb(1653, "User_command_reset_faults", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
    			new DataItemDb(1792, "User_Fan_1_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, ""),
    			new DataItemDb(1829, "User_Fan_2_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, ""),
    			new DataItemDb(1872, "Vmax_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
    			new DataItemDb(1909, "Vmin_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
    			new DataItemDb(2048, "C_cg_Temperature_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 0, ""),
    			new DataItemDb(2085, "C_cg_Temperature_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 0, ""),
    			new DataItemDb(2128, "C_cg_Temperature_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 0, ""),
    			new DataItemDb(2165, "C_cg_Temperature_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 0, ""),
    			new DataItemDb(2304, "C_cg_Voltage_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, ""),
    			new DataItemDb(2341, "C_cg_Voltage_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, ""),
    			new DataItemDb(2384, "C_cg_Voltage_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, ""),
    			new DataItemDb(2421, "C_cg_Voltage_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.00012207031f, 3, "")
    		};
		return dataItems;
	}
	
	/**
	 * Not used by the constructor, so the image and properties resources are loaded only when this
	 * is called, and each call loads them again.
	 */
	public static WiringDiagramPage[] createWiringDiagramPages() {
		// The name has no leading slash, so it is resolved relative to this class's package; the
		// stream is passed to the page and is not closed here.
		InputStream propsStream = AES_ECS_m_255.class.getResourceAsStream(
				"AES_ECS_wiring_diagram_image_map.properties");
		// Loaded the same package-relative way as the properties file, so both resources must sit
		// beside this class on the classpath.
		ImageIcon imageIcon = new ImageIcon(AES_ECS_m_255.class.getResource(
				"AES_ECS_wiring_diagram.png"));
		// The diagram is a single page holding both the image and the properties stream.
		WiringDiagramPage pages[] = new WiringDiagramPage[] {
			new WiringDiagramPage(imageIcon, propsStream, "Page 1")
		};
		return pages;
	}

    /**
     * Flat table read five strings per fault by createFaults; the fourth string must parse as a
     * float, and values such as "3.0517578125e-5f" parse because Float.parseFloat accepts a
     * trailing f suffix.
     */
    private static final String[] fault_info = new String[]{
    	"102","COMM_TIMEOUT_BAT_BUS_FAULT","","0","Lost communication with LMUs and other devices in the BMS.",
    	"103","COMM_TIMEOUT_APP_BUS_FAULT","","0","Lost communication with Application electronics.",
    	"104","LMU_NOT_REPORTING_FAULT","LMU","1","Lost communication with the specified LMU.",
    	"106","CELL_TEMPERATURE_ABOVE_NORMAL_RANGE_FAULT","Zone","1","The specified temperature sensor is reading above normal " +
    																 "battery operating range.",
    	"107","CELL_TEMPERATURE_BELOW_NORMAL_RANGE_FAULT","Zone","1","The specified temperature sensor is reading below normal " +
    																   "battery operating range.",
    	"108","CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE_FAULT","Zone","1","The specified temperature sensor is reading above a " +
    																	 "shutdown threshold.",
    	"109","CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE_FAULT","Zone","1","The specified temperature sensor is reading below a " +
    																	 "shutdown threshold.",
    	"110","CELL_VOLTAGE_ABOVE_NORMAL_RANGE_FAULT","ID","1","The specified cell voltage sensor is reading above normal " +
    																"battery operating range.",
    	"111","CELL_VOLTAGE_BELOW_NORMAL_RANGE_FAULT","ID","1","The specified cell voltage sensor is reading below normal " +
    																"battery operating range.",
    	"112","CELL_VOLTAGE_FAR_ABOVE_NORMAL_RANGE_FAULT","ID","1","The specified cell voltage sensor is reading above a " +
    																  "shutdown threshold.",
    	"113","CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE_FAULT","ID","1","The specified cell voltage sensor is reading below a " +
    																  "shutdown threshold.",
    	"115","CELL_VOLTAGE_SENSOR_OOR_FAULT","ID","1","Cell voltage sensor is reporting out of range.",
    	"116","CHARGE_CURRENT_ABOVE_CMD_LIMIT_FAULT","Current","3.0517578125e-5f","The pack current sensor is reading a charge current above " +
																				  "normal battery operating range.",
    	"117","CHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT_FAULT","Current","3.0517578125e-5f","The pack current sensor is reading a charge " +
    																					 "current above a shutdown threshold.",
    	"133","DISCHARGE_CURRENT_ABOVE_CMD_LIMIT_FAULT","Current","3.0517578125e-5f","The pack current sensor is reading a discharge " +
																					  "current above normal battery operating range.",
    	"134","DISCHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT_FAULT","Current","3.0517578125e-5f","The pack current sensor is reading a " +
    																					 "discharge current above a shutdown threshold.",
    	"141","ISOLATION_FAULT","Resistance","0.001","Isolation resistance sensor is reading below a shutdown threshold.",
    	"150","PACK_CURRENT_SENSOR_OOR_FAULT","","0","Pack current sensor is reporting out of range.",
    	"152","PACK_VOLTAGE_SENSOR_OOR_FAULT","","0","Pack voltage sensor is reporting out of range.",
    	"159","TEMP_SENSOR_OOR_FAULT","Zone","1","Temperature sensor is reporting out of range.",
    	"160","CONFIGURATION_FAULT","Config Type","0","The system is misconfigured - Check fault parameter.",
    	"161","EXTERNAL_ISOLATION_DETECTOR_FAULT","","0","Isolation resistance fault from reading analog input.",
    };
    
	/**
	 * Must stay declared after fault_info: static fields initialise in text order, and the
	 * constructor reads fault_info through createFaults, so moving this line above the table would
	 * make fault_info null and throw during class initialisation.
	 */
	public static EcuDb _SINGLETON = new AES_ECS_m_255();
}
