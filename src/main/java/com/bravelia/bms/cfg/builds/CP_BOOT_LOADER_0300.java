/*
 * Builds the CP_BOOT_LOADER database numbered 768 with the same single flash programming screen,
 * no panels, no faults and the same four data items as the 512 database. The number passed in
 * createEcuDbID is the only difference between the two. The instance is created once at class
 * initialization and served by getInstance.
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

public class CP_BOOT_LOADER_0300 extends EcuDb
{
	public static EcuDb getInstance()
	{
		return _SINGLETON;
	}
	private CP_BOOT_LOADER_0300()
	{
		super( createEcuDbID(),
				Arrays.asList(createScreens()),
				Arrays.asList(createPanels()),
				Arrays.asList(createFaults()),
				Arrays.asList(createDataItems()),
				16,
				384,
				24,
				96,
				1,
				"SuperModule" );
	}

	public static EcuDb.ID createEcuDbID() { return new EcuDb.ID( BuildTypes.CP_BOOT_LOADER, 768 ); }
	public static View[] createScreens ()
	{
		View[] screens = { new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.FlashProgrammingScreen", null)  };
		return screens;
	}
	public static View[] createPanels ()
	{
		return new View[0];
	}
	/**
	 * With the empty fault_info, 0 / 5 is 0, so this returns a zero-length array without parsing
	 * anything.
	 */
	public static FaultDb[] createFaults()
	{
		FaultDb[] faults = new FaultDb[fault_info.length / 5];
		EcuDb.ID ecuID = createEcuDbID();
		for( int k=0; k<faults.length; k++ )
		{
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
	 * The same four items as the 512 database, with ID 4 added beyond the three shared with
	 * AES_ECS_m.
	 */
	public static DataItemDb[] createDataItems()
	{
		DataItemDb[] dataItems =
			{
				new DataItemDb(1,"C_Service_Tool_AppDb_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,""),
				new DataItemDb(2,"C_Service_Tool_EcuDb_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,""),
				new DataItemDb(3,"C_Service_Tool_FlashDb_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,""),
				new DataItemDb(4,"C_Service_Tool_BuildTypeDb_ID",1,EmbeddedDataType.UINT16,PhysicalDataType.INTEGER,""),

			};
		return dataItems;
	}

	/**
	 * Kept above _SINGLETON so that it is assigned before the constructor reads it through
	 * createFaults during class initialization.
	 */
	private static final String[] fault_info =
	{
	};

	public static EcuDb _SINGLETON = new CP_BOOT_LOADER_0300();

}
