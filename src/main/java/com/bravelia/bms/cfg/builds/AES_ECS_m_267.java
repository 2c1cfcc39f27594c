/*
 * Describes one controller build as an EcuDb: the screens and panels to show, the faults it can
 * report, the data items it exposes and a set of fixed numeric settings. The private constructor
 * collects these from the static create methods and passes them to EcuDb, and the single instance
 * lives in _SINGLETON, returned by getInstance. Faults are not written out as objects but parsed
 * from the flat fault_info string table, five strings per fault. Wiring diagram pages are not
 * passed to EcuDb; callers build them on demand from resources stored next to this class.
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

public class AES_ECS_m_267 extends EcuDb
{
	/**
	 * Returns the instance made when the class is first initialized, so every caller shares one
	 * object.
	 */
	public static EcuDb getInstance() 
	{
		return _SINGLETON;
	}
	
	/**
	 * Runs only once, from the _SINGLETON initializer. Java runs static initializers in
	 * declaration order, and createFaults reads fault_info, so fault_info must stay declared above
	 * _SINGLETON; if the order were swapped, fault_info would still be null here and construction
	 * would fail with a NullPointerException. Arrays.asList wraps each returned array in a
	 * fixed-size list backed by that array.
	 */
	private AES_ECS_m_267() 
	{	
		super (	createEcuDbID(),
				Arrays.asList(createScreens()),
				Arrays.asList(createPanels()),
				Arrays.asList(createFaults()),
				Arrays.asList(createDataItems()),
				24,
				384,
				16,
				96,
				1,
				"Super-Module");
	}

	
	/* Construction Helpers  
	 * 
	 *  This method is based on the app ROM id of this file.  It is used in a couple
	 *  of places, so you only need to change it here.
	 */
	
	public static ID createEcuDbID() { return new EcuDb.ID(BuildTypes.AES_ECS_m, 267); }
	
	/**
	 * Each View names a screen class by its fully qualified name, so a typo only surfaces when
	 * that name is used. Entries keep the order written here.
	 */
	public static View[] createScreens()
	{
		View[] retval = {
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.PackMonitorScreen", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.CellGroupMonitorScreen", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FaultInformationScreen", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.LoggingScreen", null),
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.WiringDiagramScreen", null)
		};

		return retval;
	}

	/**
	 * Panel views are built the same way as screens. The list order matches the array order below.
	 */
	public static View[] createPanels()
	{
		View[] retval = {
				// Monitor Screen Panels
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.BMSStatePanel", null),
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.SummaryPanel", null),
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.TemperaturePanel", null),
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CellVoltagePanel", null),
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.CurrentSensorPanel", null),
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.ExternalContactorPanel", null),
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FanDriveOutputPanel", null),
				new View(ViewType.PANEL_TYPE, "com.bravelia.bms.ui.panels.FaultsPanel", null)
			};

			return retval;
	}
	
	/**
	 * Builds one FaultDb per five-string group in fault_info: ID, name, parameter label,
	 * conversion value and description. With the current table of 110 strings this gives 22
	 * faults.
	 */
	public static FaultDb[] createFaults()
	{
		// Integer division drops any trailing group of fewer than five strings, so an incomplete
		// last row is ignored rather than read past the end of the array.
		FaultDb[] retval =  new FaultDb[fault_info.length / 5];
		// Reuses the same ECU ID the constructor passes to EcuDb, so every fault ID is tied to
		// this build's ID.
		ID ecuDbId = createEcuDbID();
		
		for(int i = 0; i < retval.length; i++)
		{
			// For i = 2 the loop reads indices 10 to 14: "104" becomes the fault number in both
			// the FaultDb.ID and the second argument, then "LMU_NOT_REPORTING_FAULT", "LMU", 1.0f
			// and the description. Integer.parseInt throws NumberFormatException on a non-numeric
			// ID. Float.parseFloat accepts the trailing "f" seen in some conversion values, so
			// "3.0517578125e-5f" parses.
			retval[i] = new FaultDb(
					new FaultDb.ID(ecuDbId, Integer.parseInt(fault_info[5*i + 0])),
					Integer.parseInt(fault_info[5*i + 0]),
					fault_info[5*i + 1],
					fault_info[5*i + 2],
					Float.parseFloat(fault_info[5*i + 3]),
					fault_info[5*i + 4]					
			);
		}
		return retval; 
	}
	
	/**
	 * Each entry gives a hex identifier, a name, an element count, the embedded type and the
	 * physical type. The identifiers are in ascending order and the names are not used as keys
	 * here, so a new item needs its own identifier.
	 */
	public static DataItemDb[] createDataItems()
	{
		// Items with an INTEGER or INTEGER_ARRAY physical type use the six-argument constructor.
		// FLOAT and FLOAT_ARRAY items use the eight-argument form, which adds a float and an int
		// after the physical type. The two 384-element arrays match the 384 passed to EcuDb in the
		// constructor. The four fault_* arrays each hold 30 elements.
		DataItemDb[] retval = {
			new DataItemDb(0x01, "C_Service_Tool_AppDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
			new DataItemDb(0x02, "C_Service_Tool_EcuDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
			new DataItemDb(0x03, "C_Service_Tool_FlashDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
			new DataItemDb(0x125, "APP_External_Contactor_State", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
			new DataItemDb(0x150, "C_Number_of_Cell_Groups", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
			new DataItemDb(0x175, "C_Number_of_Temp_Sensors", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
			new DataItemDb(0x200, "CORE_pack_curr_avg", 1, EmbeddedDataType.INT32, PhysicalDataType.FLOAT, 3.05175781250E-5f, 1, ""),
			new DataItemDb(0x225, "CORE_pack_SOC_int", 1, EmbeddedDataType.UINT16, PhysicalDataType.FLOAT, 0.09765625f, 1, ""),
			new DataItemDb(0x250, "CORE_Temp_cg", 384, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 0.015625f, 0, ""),
			new DataItemDb(0x275, "CORE_Tmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 0, ""),
			new DataItemDb(0x300, "CORE_Tmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 0, ""),
			new DataItemDb(0x325, "CORE_Vmax", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.22070312500E-4f, 3, ""),
			new DataItemDb(0x350, "CORE_Vmin", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.22070312500E-4f, 3, ""),
			new DataItemDb(0x375, "Fan_1_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
			new DataItemDb(0x400, "Fan_2_RealWorld_Output", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
			new DataItemDb(0x425, "Fault_Accommodation", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
			new DataItemDb(0x450, "fault_counter", 30, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, ""),
			new DataItemDb(0x475, "fault_parameter", 30, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER_ARRAY, ""),
			new DataItemDb(0x500, "fault_state", 30, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER_ARRAY, ""),
			new DataItemDb(0x525, "fault_timer", 30, EmbeddedDataType.UINT32, PhysicalDataType.INTEGER_ARRAY, ""),
			new DataItemDb(0x550, "HVU_pack_volt_meas", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.0625f, 0, ""),
			new DataItemDb(0x575, "HVU_state", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
			new DataItemDb(0x600, "LMU_Volt_cg", 384, EmbeddedDataType.INT16, PhysicalDataType.FLOAT_ARRAY, 1.22070312500E-4f, 3, ""),
			new DataItemDb(0x625, "Tmax_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
			new DataItemDb(0x650, "Tmin_ID", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
			new DataItemDb(0x675, "User_command_reset_faults", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, ""),
			new DataItemDb(0x700, "User_Fan_1_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, ""),
			new DataItemDb(0x725, "User_Fan_2_override", 1, EmbeddedDataType.INT8, PhysicalDataType.INTEGER, ""),
			new DataItemDb(0x750, "Vmax_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
			new DataItemDb(0x775, "Vmin_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, ""),
			new DataItemDb(0x800, "C_cg_Temperature_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 0, ""),
			new DataItemDb(0x825, "C_cg_Temperature_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 0, ""),
			new DataItemDb(0x850, "C_cg_Temperature_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 0, ""),
			new DataItemDb(0x875, "C_cg_Temperature_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 0.015625f, 0, ""),
			new DataItemDb(0x900, "C_cg_Voltage_Extreme_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.22070312500E-4f, 3, ""),
			new DataItemDb(0x925, "C_cg_Voltage_Extreme_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.22070312500E-4f, 3, ""),
			new DataItemDb(0x950, "C_cg_Voltage_Normal_LL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.22070312500E-4f, 3, ""),
			new DataItemDb(0x975, "C_cg_Voltage_Normal_UL", 1, EmbeddedDataType.INT16, PhysicalDataType.FLOAT, 1.22070312500E-4f, 3, "")
		};
		
		return retval;		
	}
	
	/**
	 * Not called from the constructor, so the image and the image map are only loaded when a
	 * caller asks for the pages. Each call opens a new stream and builds new page objects.
	 */
	public static WiringDiagramPage[] createWiringDiagramPages()
	{
		// Class.getResourceAsStream resolves a name without a leading slash against this class's
		// package, and returns null rather than throwing when the resource is absent. The open
		// stream is handed to WiringDiagramPage along with the image.
		InputStream imageMap = AES_ECS_m_267.class.getResourceAsStream("AES_ECS_wiring_diagram_image_map.properties");		
		WiringDiagramPage page1 = new WiringDiagramPage(
				new ImageIcon(AES_ECS_m_267.class.getResource("AES_ECS_wiring_diagram.png")), 
				imageMap,
				"Page 1");
		
		// The build has a single diagram page, labelled "Page 1". More pages would be added as
		// further entries in this array.
		WiringDiagramPage[] retval = {
			page1
		};
		
		return retval;
	}
	
	/* The stored fault information.
	 *
	 * Each fault takes five entries: fault ID, name, parameter, conversion and description.
	 */
	private final static String[] fault_info = {
		"102", "COMM_TIMEOUT_BAT_BUS_FAULT", "", "0", "Lost communication with LMUs and other devices in the BMS.",  
		"103", "COMM_TIMEOUT_APP_BUS_FAULT", "", "0", "Lost communication with Application electronics.",  
		"104", "LMU_NOT_REPORTING_FAULT", "LMU", "1", "Lost communication with the specified LMU.",  
		"106", "CELL_TEMPERATURE_ABOVE_NORMAL_RANGE_FAULT", "Zone", "1", "The specified temperature sensor is reading above normal battery operating range.", 
		"107", "CELL_TEMPERATURE_BELOW_NORMAL_RANGE_FAULT", "Zone", "1", "The specified temperature sensor is reading below normal battery operating range.",   
		"108", "CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE_FAULT", "Zone", "1", "The specified temperature sensor is reading above a shutdown threshold.",   
		"109", "CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE_FAULT", "Zone", "1", "The specified temperature sensor is reading below a shutdown threshold.",   
		"110", "CELL_VOLTAGE_ABOVE_NORMAL_RANGE_FAULT", "ID", "1", "The specified cell voltage sensor is reading above normal battery operating range.",  
		"111", "CELL_VOLTAGE_BELOW_NORMAL_RANGE_FAULT", "ID", "1", "The specified cell voltage sensor is reading below normal battery operating range.",   
		"112", "CELL_VOLTAGE_FAR_ABOVE_NORMAL_RANGE_FAULT", "ID", "1", "The specified cell voltage sensor is reading above a shutdown threshold.",  
		"113", "CELL_VOLTAGE_FAR_BELOW_NORMAL_RANGE_FAULT", "ID", "1", "The specified cell voltage sensor is reading below a shutdown threshold.",   
		"115", "CELL_VOLTAGE_SENSOR_OOR_FAULT", "ID", "1", "Cell voltage sensor is reporting out of range.",  
		"116", "CHARGE_CURRENT_ABOVE_CMD_LIMIT_FAULT", "Current", "3.0517578125e-5f", "The pack current sensor is reading a charge current above normal battery operating range.",   
		"117", "CHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT_FAULT", "Current", "3.0517578125e-5f", "The pack current sensor is reading a charge current above a shutdown threshold.",  
		"133", "DISCHARGE_CURRENT_ABOVE_CMD_LIMIT_FAULT", "Current", "3.0517578125e-5f", "The pack current sensor is reading a discharge current above normal battery operating range.",   
		"134", "DISCHARGE_CURRENT_FAR_ABOVE_CMD_LIMIT_FAULT", "Current", "3.0517578125e-5f", "The pack current sensor is reading a discharge current above a shutdown threshold.",  
		"141", "ISOLATION_FAULT", "Resistance", "0.001", "Isolation resistance sensor is reading below a shutdown threshold.", 
		"150", "PACK_CURRENT_SENSOR_OOR_FAULT", "", "0", "Pack current sensor is reporting out of range.", 
		"152", "PACK_VOLTAGE_SENSOR_OOR_FAULT", "", "0", "Pack voltage sensor is reporting out of range.", 
		"159", "TEMP_SENSOR_OOR_FAULT", "Zone", "1", "Temperature sensor is reporting out of range.", 
		"160", "CONFIGURATION_FAULT", "Config Type", "0", "The system is misconfigured - Check fault parameter.", 
		"161", "EXTERNAL_ISOLATION_DETECTOR_FAULT", "", "0", "Isolation resistance fault from reading analog input."
	};
	
	/**
	 * Reference to singleton instance. 
	 */
	public static EcuDb _SINGLETON = new AES_ECS_m_267();
}
