package com.bravelia.bms.model.db;

import com.bravelia.bms.model.EcuConfigurationException;
import com.bravelia.bms.model.SysConfig;
import com.bravelia.bms.model.View;
import com.bravelia.bms.model.ViewType;

import java.util.Collections;
import java.util.List;

/**
 * Static immutable representation of the ECU.
 */
public class EcuDb {

	/**
	 * Identifies an ECU software entry within the build type given as its context.
	 */
	public static class ID extends AbstractDbID {

		public ID(BuildTypeDbID ctx, int id) {
			super(ctx, id);
		}

		public BuildTypeDbID getBuildID() {
			return (BuildTypeDbID) ctx;
		}

		@Override
		public String getIdTypeName() {
			return "SW-ID";
		}
	}

	private ID _id;
	private List<View> _screens;
	private List<View> _panels;
	private List<FaultDb> _faults;
	private List<DataItemDb> _dataItems;
	private int _maxNumCGsPerLMU;
	private int _maxNumTempsPerLMU;
	private int _maxNumCellGroups;
	private int _maxNumTemperatures;
	private int _maxNumLMUs;
	private int _numSuperModules;
	private String _superModuleTerminology;

	/**
	 * The four lists are wrapped, not copied, so later changes to the passed lists still show
	 * through; a null list fails here. The temperatures-per-LMU limit is not a parameter and is
	 * always 4.
	 */
	public EcuDb(ID id, List<View> screens, List<View> panels,
			List<FaultDb> faults, List<DataItemDb> dataItems,
			int maxNumCGsPerLMU, int maxNumCellGroups,
			int maxNumLMUs, int maxNumTemperatures, int numSuperModules, String superModuleTerminology) {
		_id = id;
		_screens = Collections.unmodifiableList(screens);
		_panels = Collections.unmodifiableList(panels);
		_faults = Collections.unmodifiableList(faults);

		_maxNumCGsPerLMU = maxNumCGsPerLMU;
		_maxNumCellGroups = maxNumCellGroups;
		_maxNumLMUs = maxNumLMUs;
		_maxNumTempsPerLMU = 4;
		_maxNumTemperatures = maxNumTemperatures;
		_numSuperModules = numSuperModules;
		_superModuleTerminology = superModuleTerminology;

		_dataItems = Collections.unmodifiableList(dataItems);
	}

	public ID getID() {
		return _id;
	}

	/**
	 * Any view type other than screen or panel yields an empty, immutable list rather than null.
	 */
	public List<View> getViews(ViewType type) {
		switch (type) {
		case SCREEN_TYPE:
			return _screens;
		case PANEL_TYPE:
			return _panels;
		default:
			return Collections.emptyList();
		}
	}

	public ClassLoader getClassLoader() {
		return getClass().getClassLoader();
	}

	public List<DataItemDb> getDataItems() {
		return _dataItems;
	}

	/**
	 * Fault-related items take their name from the fault at the same index in the fault list, so
	 * index must be a valid fault index, not an element index. Other items get a 1-based suffix
	 * only when they have more than one element, e.g. index 0 of a 3-element "Volt" gives
	 * "Volt[1]".
	 */
	public String getElemementName(String dataName, int index)
			throws DbException {
		DataItemDb dataItem = getDataItem(dataName);
		boolean faultRelated = dataItem.getFaultRelated();
		int totNumElements = dataItem.getTotalNumElements();

		if (faultRelated) {
			// Prefix the data name with the first token of the fault's name
			String[] tokenizedName = _faults.get(index).getName().split("_");
			return tokenizedName[0] + "_" + dataName;
		} else if (index >= 0 && index < totNumElements) {
			if (totNumElements > 1) {
				return dataName + "[" + (index + 1) + "]";
			} else
				return dataName;
		} else {
			throw new DbException("Index out of range: "
					+ dataName + "[" + index + "]");
		}

	}

	/**
	 * Linear search by exact, case-sensitive name; the first match wins if names repeat.
	 */
	public DataItemDb getDataItem(String dataName) throws DbException {
		for (int k = 0; k < _dataItems.size(); k++) {
			DataItemDb dataItem = _dataItems.get(k);
			if (dataItem.getName().equals(dataName)) {
				return dataItem;
			}
		}
		throw new DbException("Data item not found: " + dataName);
	}

	/**
	 * Matches by ID equality, not by fault code; the first match wins.
	 */
	public FaultDb getFaultDb(FaultDb.ID id) throws DbException {
		for (int k = 0; k < _faults.size(); k++) {
			if (_faults.get(k).getID().equals(id))
				return _faults.get(k);
		}
		throw new DbException("Fault not found: " + id);
	}

	public List<FaultDb> getFaultDbs() {
		return _faults;
	}
	
	public int getMaxNumberOfCGsPerLMU() {
		return _maxNumCGsPerLMU;
	}

	public int getMaxNumberOfTempsPerLMU() {
		return _maxNumTempsPerLMU;
	}
	public int getMaxNumberOfCellGroups() {
		return _maxNumCellGroups;
	}

	public int getMaxNumberOfLMUs() {
		return _maxNumLMUs;
	}

	public int getMaxNumberOfTemperatures() {
		return _maxNumTemperatures;
	}

	/**
	 * Gets the number of modules within the battery system
	 * 
	 * @return The number of modules
	 */
	public int getNumberOfSuperModules() {
		return _numSuperModules;
	}

	public String getSuperModuleTerminology(){
		return _superModuleTerminology;
	}

	/**
	 * @deprecated
	 * Gets the zone text for temperatures
	 * 
	 * @param cgIndex
	 *            - The cell group index
	 * @return The zone text
	 */
	@Deprecated
	public String getTemperatureZoneText(int cgIndex) {
		// Integer division: 24 cell groups over 6 temperatures gives 4, so cgIndex 5 is in "Zone
		// 2". A zero temperature count throws ArithmeticException here, unlike the SysConfig
		// overload.
		int numTempsPerCellGroup = _maxNumCellGroups / _maxNumTemperatures;
		if (numTempsPerCellGroup > 0) {
			return "Zone " + (1 + (cgIndex / numTempsPerCellGroup));
		} else {
			return "Zone ERROR";
		}
	}
	
	/**
	 * @deprecated
	 * Gets the zone text for temperatures
	 * 
	 * @param cgIndex
	 *            - The cell group index
	 * @param numCGs
	 *            - The number of cell groups in the battery
	 * @param numTemps
	 *            - The number of temperature devices in the battery
	 * @return The zone text
	 */
	@Deprecated
	public String getTemperatureZoneText(int cgIndex, int numCGs, int numTemps) {
		// Same rule with caller-supplied counts; numTemps of zero gives the error text.
		int numTempsPerCellGroup = (numTemps > 0) ? numCGs / numTemps : 0;
		if (numTempsPerCellGroup > 0) {
			return "Zone " + ((cgIndex / numTempsPerCellGroup) + 1);
		} else {
			return "Zone ERROR";
		}
	}

	/**
	 * Gets the zone text for temperatures
	 * 
	 * @param cgIndex
	 *            - The cell group index
	 * @param sysCfg
	 *            - The system configuration
	 * @return The zone text
	 */
	public String getTemperatureZoneText(int cgIndex, SysConfig sysCfg) {
		// Checking the temperature count first avoids division by zero; fewer cell groups than
		// temperatures gives a quotient of 0 and the error text.
		if (sysCfg.getTotalTemps() > 0) {
			int numCellGroupsPerTemp = sysCfg.getTotalCgs() / sysCfg.getTotalTemps();
			if (numCellGroupsPerTemp > 0) {
				return "Zone " + ((cgIndex / numCellGroupsPerTemp) + 1);
			}
		}
		return "Zone ERROR";

	}
	
	/**
	 * Numeric form of the zone text: 1-based zone, or -1 where the text overload returns "Zone
	 * ERROR".
	 */
	public int getTemperatureZone(int cgIndex, SysConfig sysCfg) {
		if (sysCfg.getTotalTemps() > 0) {
			int numCellGroupsPerTemp = sysCfg.getTotalCgs() / sysCfg.getTotalTemps();
			if (numCellGroupsPerTemp > 0) {
				return (cgIndex / numCellGroupsPerTemp) + 1;
			}
		}
		return -1;
	}
	
	public String getLocationDetailsHTML(int cgIndex, SysConfig sysCfg) {
		StringBuilder h = new StringBuilder();
		h.append("<HTML>");
		try {
			// SysConfig indexes are 0-based; one is added throughout for display.
			int cg_in_lmu = sysCfg.getCg_InLMU(cgIndex) + 1;
			int lmu_cg = sysCfg.getLMU_forCG(cgIndex) + 1;

			int cg_in_lru = sysCfg.getCg_InLRU(cgIndex) + 1;
			int lru_cg = sysCfg.getLRU_forCG(cgIndex) + 1;
			h.append("<U>ID " + (cgIndex + 1) + "</U><BR>");
			h.append("&nbsp;&nbsp;Voltage #" + cg_in_lmu + " on LMU #"
					+ lmu_cg + "<BR>");
			h.append("&nbsp;&nbsp;Cell Group #" + cg_in_lru
					+ " on LRU #" + lru_cg + "<BR>");
			h.append("<BR>");

			// Here the zone number comes from SysConfig's temperature index for the group, not
			// from the division used by getTemperatureZone, so the two can differ.
			int tempIndex = sysCfg.getTempIndexForCG(cgIndex);
			int zoneNumber = tempIndex + 1;
			int lmu_temp = sysCfg.getLMU_forTemp(tempIndex) + 1;
			int zone_in_lmu = sysCfg.getTemp_InLMU(tempIndex) + 1;
			int lru_temp = sysCfg.getLRU_forTemp(tempIndex) + 1;
			int zone_in_lru = sysCfg.getTemp_InLRU(tempIndex) + 1;
			h.append("<U>Zone " + (zoneNumber) + "</U><BR>");
			h.append("&nbsp;&nbsp;Temp #" + (zone_in_lmu)
					+ " on LMU #" + (lmu_temp) + "<BR>");
			h.append("&nbsp;&nbsp;Thermistor #" + (zone_in_lru)
					+ " on LRU #" + (lru_temp));
			h.append("</HTML>");
			return h.toString();
		} catch (EcuConfigurationException ex) {
			// Falls back to the plain division rule without HTML tags; a zero temperature or
			// per-temperature count gives the error text.
			return getTemperatureZoneText(cgIndex, sysCfg);
		}
	}
}
