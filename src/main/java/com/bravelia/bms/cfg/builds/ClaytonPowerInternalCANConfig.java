/*
 * Builds the ECU database for the CP_INTERNAL build as one instance created when the class loads.
 * The private constructor wraps the static create methods' arrays as lists, which gives one screen
 * view and no panels, faults or data items, and passes them with the ID, fixed numbers and
 * "Super-Module" to EcuDb.
 */
package com.bravelia.bms.cfg.builds;

import com.bravelia.bms.model.View;
import com.bravelia.bms.model.ViewType;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.db.FaultDb;

import java.util.Arrays;

public class ClaytonPowerInternalCANConfig extends EcuDb
{
	/**
	 * Created once at class load, and the private constructor keeps getInstance returning this
	 * same object.
	 */
	public static EcuDb _SINGLETON = new ClaytonPowerInternalCANConfig();

	public static EcuDb getInstance()
	{
		return _SINGLETON;
	}

	private ClaytonPowerInternalCANConfig()
	{
		super(
			createEcuDbID(),
			Arrays.asList(createScreens()),
			Arrays.asList(createPanels()),
			Arrays.asList(createFaults()),
			Arrays.asList(createDataItems()),
			16,
			384,
			32,
			96,
			1,
			"Super-Module");
	}

	public static ID createEcuDbID() { return new ID(BuildTypes.CP_INTERNAL, 0); }

	public static View[] createScreens()
	{
		return new View[]
		{
			new View(ViewType.SCREEN_TYPE, "com.bravelia.bms.ui.screens.ClaytonPowerInternalCANConfigScreen", null),
		};
	}

	public static View[] createPanels() { return new View[0]; }

	public static FaultDb[] createFaults() { return new FaultDb[0]; }

	public static DataItemDb[] createDataItems() { return new DataItemDb[0]; }


}
