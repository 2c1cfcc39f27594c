/*
 * Builds a minimal ECU description for an ID with no matching entry. It offers only a flash
 * programming screen, no panels or faults, and a few service-tool data items whose set depends on
 * the ID's build and ECU numbers.
 */
package com.bravelia.bms.cfg;

import com.bravelia.bms.model.View;
import com.bravelia.bms.model.ViewType;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.db.EmbeddedDataType;
import com.bravelia.bms.model.db.FaultDb;
import com.bravelia.bms.model.db.PhysicalDataType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UNKNOWN_ECU_DB extends EcuDb
{
	/**
	 * Creates a new object on every call; nothing is cached, so each lookup that falls back here
	 * gets its own instance.
	 */
	public static EcuDb getInstance(final EcuDb.ID ecuDbID)
	{
		return new UNKNOWN_ECU_DB(ecuDbID);
	}
	
	private UNKNOWN_ECU_DB(final EcuDb.ID ecuDbID)
	{
		super(ecuDbID,
				Arrays.asList(createScreens()),
				Arrays.asList(createPanels()),
				Arrays.asList(createFaults()),
				Arrays.asList(createDataItems(ecuDbID)),
				1, 1, 1, 1, 1,
				"SuperModule");
	}

	public static View[] createScreens()
	{
		return new View[]
				{
				new View(ViewType.SCREEN_TYPE,"com.bravelia.bms.ui.screens.FlashProgrammingScreen", null),
				};
	}

	public static View[] createPanels()
	{
		return new View[] { };
	}

	public static FaultDb[] createFaults()
	{
		return new FaultDb[] { };
	}

	public static DataItemDb[] createDataItems(final EcuDb.ID ecuDbID)
	{
		List<DataItemDb> dataItems = new ArrayList<DataItemDb>();
		
		dataItems.add(new DataItemDb(1, "C_Service_Tool_AppDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false));
		dataItems.add(new DataItemDb(2, "C_Service_Tool_EcuDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false));
		dataItems.add(new DataItemDb(3, "C_Service_Tool_FlashDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false));
		dataItems.add(new DataItemDb(4, "C_Service_Tool_BuildTypeDb_ID", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, "n/a", false, false));

		// Only some builds expose the enter-boot item
		int buildTypeID = ecuDbID.getBuildID().getIdValue();
		int ecuDbId = ecuDbID.getIdValue();
		// Example: build 101 adds item 5 whatever the ECU number; build 8 adds it only from ECU 13
		// up, so ECU 12 does not get it; build 100, or any other build up to 100 besides 8, never
		// adds it.
		if(buildTypeID > 100)
		{
			dataItems.add(new DataItemDb(5, "SVC_Tool_Enter_Boot", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false));
		}
		else if(buildTypeID == 8 && ecuDbId >= 13)
		{
			dataItems.add(new DataItemDb(5, "SVC_Tool_Enter_Boot", 1, EmbeddedDataType.UINT8, PhysicalDataType.INTEGER, "n/a", false, false));
		}
		
		// Copied into an array because the constructor wraps each result with Arrays.asList.
		DataItemDb dataItemArray[] = new DataItemDb[dataItems.size()];
		dataItems.toArray(dataItemArray);
		return dataItemArray;
	}
}
