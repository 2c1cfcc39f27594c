/*
 * Serves as the configuration database whose contents are fixed in code. The constructor fills one
 * list with ECU descriptions and one with application descriptions, and each lookup method scans
 * its list in order, returning the first entry whose ID equals the one requested. The
 * includeDevBuilds flag does not change what is stored; it only acts inside getEcuDb, which hides
 * entries whose build counts as a dev build. ECU lookups that find nothing fall back to a
 * placeholder description instead of failing, while application and flash lookups throw
 * DbException. Fault lookups go through getEcuDb, so they see the same filtering and fallback.
 */
package com.bravelia.bms.cfg;

import com.bravelia.bms.cfg.apps.ALTI_ESS_Power_Module;
import com.bravelia.bms.cfg.apps.BOOT_LOADER;
import com.bravelia.bms.cfg.apps.LT_BESS_v1_0;
import com.bravelia.bms.cfg.apps.LT_BESS_v1_2;
import com.bravelia.bms.cfg.apps.StandardApplication;
import com.bravelia.bms.cfg.builds.AES_CP_m_001;
import com.bravelia.bms.cfg.builds.AES_CP_m_005;
import com.bravelia.bms.cfg.builds.AES_CP_m_010;
import com.bravelia.bms.cfg.builds.AES_CP_m_014;
import com.bravelia.bms.cfg.builds.AES_ECS_m_255;
import com.bravelia.bms.cfg.builds.AES_ECS_m_265;
import com.bravelia.bms.cfg.builds.AES_ECS_m_266;
import com.bravelia.bms.cfg.builds.AES_ECS_m_267;
import com.bravelia.bms.cfg.builds.AES_ECS_m_268;
import com.bravelia.bms.cfg.builds.ALTI_ESS_CP_V3_001;
import com.bravelia.bms.cfg.builds.ALTI_ESS_CP_V3_002;
import com.bravelia.bms.cfg.builds.ALTI_ESS_CP_V3_003;
import com.bravelia.bms.cfg.builds.ALTI_ESS_CP_V3_004;
import com.bravelia.bms.cfg.builds.ALTI_ESS_CP_V3_005;
import com.bravelia.bms.cfg.builds.ALTI_ESS_CP_V3_006;
import com.bravelia.bms.cfg.builds.ALTI_ESS_CP_V3_007;
import com.bravelia.bms.cfg.builds.ALTI_ESS_CP_hw_001;
import com.bravelia.bms.cfg.builds.ALTI_ESS_CP_hw_002;
import com.bravelia.bms.cfg.builds.ALTI_ESS_CP_hw_003;
import com.bravelia.bms.cfg.builds.ALTI_ESS_CP_hw_004;
import com.bravelia.bms.cfg.builds.ALTI_ESS_CP_hw_005;
import com.bravelia.bms.cfg.builds.ALTI_ESS_CP_hw_006;
import com.bravelia.bms.cfg.builds.ALTI_ESS_CP_hw_007;
import com.bravelia.bms.cfg.builds.BuildTypes;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_001;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_002;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_003;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_004;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_005;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_006;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_007;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_008;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_009;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_010;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_011;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_012;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_013;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_014;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_015;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_016;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_017;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_018;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_119_DEV;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_hw_001;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_hw_002;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_hw_003;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_hw_004;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_hw_005;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_hw_006;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_hw_007;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_hw_008;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_hw_009;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_hw_010;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_hw_011;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_hw_012;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_hw_013;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_hw_014;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_hw_015;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_hw_016;
import com.bravelia.bms.cfg.builds.COMMERCIAL_NON_CAN_CP_V3_001;
import com.bravelia.bms.cfg.builds.COMMERCIAL_NON_CAN_CP_V3_002;
import com.bravelia.bms.cfg.builds.COMMERCIAL_NON_CAN_CP_V3_003;
import com.bravelia.bms.cfg.builds.CP_BOOT_LOADER_0200;
import com.bravelia.bms.cfg.builds.CP_BOOT_LOADER_0300;
import com.bravelia.bms.cfg.builds.ClaytonPowerInternalCANConfig;
import com.bravelia.bms.cfg.builds.IUPUI_CP_hw_001;
import com.bravelia.bms.model.db.ApplicationDb;
import com.bravelia.bms.model.db.ConfigDb;
import com.bravelia.bms.model.db.DbException;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.db.FaultDb;
import com.bravelia.bms.model.db.FlashDb;

import java.util.ArrayList;
import java.util.List;

public class HardCodedConfigDb implements ConfigDb
{
	/**
	 * Set once at construction; when false, getEcuDb treats any ID whose build BuildTypes reports
	 * as a dev build as if it were absent.
	 */
	private final boolean _includeDevBuilds;
	/**
	 * Scanned front to back by getEcuDb, so if two entries ever report equal IDs, the one added
	 * earlier in the constructor wins.
	 */
	private final ArrayList<EcuDb> _ecuDbList;
	/**
	 * Created empty in the constructor; with no entries, getFlashDb throws for every ID and
	 * getFlashDbs returns an empty list.
	 */
	private final ArrayList<FlashDb> _flashDbList;
	/**
	 * Searched by ID in getApplicationDb(ID); unlike ECU lookups, no dev-build filtering applies
	 * to applications.
	 */
	private final ArrayList<ApplicationDb> _appDbList;

	/**
	 * Registers every ECU description regardless of includeDevBuilds; dev entries stay in the list
	 * and are only hidden at lookup time. A build that is not added here is answered by the
	 * placeholder in getEcuDb.
	 */
	public HardCodedConfigDb(final boolean includeDevBuilds)
	{
		_includeDevBuilds = includeDevBuilds;

		_ecuDbList = new ArrayList<EcuDb>();
		_ecuDbList.add(ALTI_ESS_CP_hw_001.getInstance());
		_ecuDbList.add(ALTI_ESS_CP_hw_002.getInstance());
        _ecuDbList.add(ALTI_ESS_CP_hw_003.getInstance());
        _ecuDbList.add(ALTI_ESS_CP_hw_004.getInstance());
        _ecuDbList.add(ALTI_ESS_CP_hw_005.getInstance());
        _ecuDbList.add(ALTI_ESS_CP_hw_006.getInstance());
        _ecuDbList.add(ALTI_ESS_CP_hw_007.getInstance());



        _ecuDbList.add(ALTI_ESS_CP_V3_001.getInstance());
        _ecuDbList.add(ALTI_ESS_CP_V3_002.getInstance());
        _ecuDbList.add(ALTI_ESS_CP_V3_003.getInstance());
        _ecuDbList.add(ALTI_ESS_CP_V3_004.getInstance());
        _ecuDbList.add(ALTI_ESS_CP_V3_005.getInstance());
        _ecuDbList.add(ALTI_ESS_CP_V3_006.getInstance());
        _ecuDbList.add(ALTI_ESS_CP_V3_007.getInstance());

		_ecuDbList.add(COMMERCIAL_CP_hw_001.getInstance());
        _ecuDbList.add(COMMERCIAL_CP_hw_002.getInstance());
        _ecuDbList.add(COMMERCIAL_CP_hw_003.getInstance());
        _ecuDbList.add(COMMERCIAL_CP_hw_004.getInstance());
        _ecuDbList.add(COMMERCIAL_CP_hw_005.getInstance());
        _ecuDbList.add(COMMERCIAL_CP_hw_006.getInstance());
        _ecuDbList.add(COMMERCIAL_CP_hw_007.getInstance());
        _ecuDbList.add(COMMERCIAL_CP_hw_008.getInstance());
        _ecuDbList.add(COMMERCIAL_CP_hw_009.getInstance());
        _ecuDbList.add(COMMERCIAL_CP_hw_010.getInstance());
        _ecuDbList.add(COMMERCIAL_CP_hw_011.getInstance());
        _ecuDbList.add(COMMERCIAL_CP_hw_012.getInstance());
        _ecuDbList.add(COMMERCIAL_CP_hw_013.getInstance());
        _ecuDbList.add(COMMERCIAL_CP_hw_014.getInstance());
        _ecuDbList.add(COMMERCIAL_CP_hw_015.getInstance());
        _ecuDbList.add(COMMERCIAL_CP_hw_016.getInstance());

		_ecuDbList.add(COMMERCIAL_CP_V3_001.getInstance());
		_ecuDbList.add(COMMERCIAL_CP_V3_002.getInstance());
		_ecuDbList.add(COMMERCIAL_CP_V3_003.getInstance());
		_ecuDbList.add(COMMERCIAL_CP_V3_004.getInstance());
	    _ecuDbList.add(COMMERCIAL_CP_V3_005.getInstance());
	    _ecuDbList.add(COMMERCIAL_CP_V3_006.getInstance());
	    _ecuDbList.add(COMMERCIAL_CP_V3_007.getInstance());
	    _ecuDbList.add(COMMERCIAL_CP_V3_008.getInstance());
	    _ecuDbList.add(COMMERCIAL_CP_V3_009.getInstance());
	    _ecuDbList.add(COMMERCIAL_CP_V3_010.getInstance());
	    _ecuDbList.add(COMMERCIAL_CP_V3_011.getInstance());
	    _ecuDbList.add(COMMERCIAL_CP_V3_012.getInstance());
	    _ecuDbList.add(COMMERCIAL_CP_V3_013.getInstance());
	    _ecuDbList.add(COMMERCIAL_CP_V3_014.getInstance());
	    _ecuDbList.add(COMMERCIAL_CP_V3_015.getInstance());
        _ecuDbList.add(COMMERCIAL_CP_V3_016.getInstance());
        _ecuDbList.add(COMMERCIAL_CP_V3_017.getInstance());
        _ecuDbList.add(COMMERCIAL_CP_V3_018.getInstance());
        _ecuDbList.add(COMMERCIAL_CP_V3_119_DEV.getInstance());

		_ecuDbList.add(COMMERCIAL_NON_CAN_CP_V3_001.getInstance());
		_ecuDbList.add(COMMERCIAL_NON_CAN_CP_V3_002.getInstance());
		_ecuDbList.add(COMMERCIAL_NON_CAN_CP_V3_003.getInstance());

		_ecuDbList.add(AES_ECS_m_255.getInstance());
		_ecuDbList.add(AES_ECS_m_265.getInstance());
        _ecuDbList.add(AES_ECS_m_266.getInstance());
        _ecuDbList.add(AES_ECS_m_267.getInstance());
        _ecuDbList.add(AES_ECS_m_268.getInstance());
		
		_ecuDbList.add(AES_CP_m_001.getInstance());
		_ecuDbList.add(AES_CP_m_005.getInstance());
		_ecuDbList.add(AES_CP_m_010.getInstance());
        _ecuDbList.add(AES_CP_m_014.getInstance());

        _ecuDbList.add(CP_BOOT_LOADER_0200.getInstance());
        _ecuDbList.add(CP_BOOT_LOADER_0300.getInstance());
		
		_ecuDbList.add(IUPUI_CP_hw_001.getInstance());

		_ecuDbList.add(ClaytonPowerInternalCANConfig.getInstance());

		_flashDbList = new ArrayList<FlashDb>();
		
		// Five application descriptions; getApplicationCount reports this size, and the order of
		// these calls is the index order seen by getApplicationDb(int).
		_appDbList = new ArrayList<ApplicationDb>();
		_appDbList.add(StandardApplication.getInstance());
        _appDbList.add(LT_BESS_v1_0.getInstance());
        _appDbList.add(LT_BESS_v1_2.getInstance());
		_appDbList.add(ALTI_ESS_Power_Module.getInstance());
		_appDbList.add(BOOT_LOADER.getInstance());
	}

	/**
	 * Lets callers iterate with getApplicationDb(int) over indices 0 to count minus 1; with the
	 * five entries added here that is 0 to 4.
	 */
	public int getApplicationCount()
	{
		return _appDbList.size();
	}

	/**
	 * The index is passed straight to ArrayList.get, so anything outside 0 to
	 * getApplicationCount() minus 1 raises IndexOutOfBoundsException rather than DbException.
	 */
	public ApplicationDb getApplicationDb(final int index)
	{
		return _appDbList.get(index);
	}

	/**
	 * Returns the first application whose ID equals appID; when none matches, the exception
	 * message embeds the ID's string form.
	 */
	public ApplicationDb getApplicationDb(final ApplicationDb.ID appID) throws DbException
	{
		for (int k = 0; k < _appDbList.size(); k++)
		{
			if (_appDbList.get(k).getID().equals(appID))
			{
				return _appDbList.get(k);
			}
		}
		throw new DbException("Application [" + appID + "] is not supported in the current version of the service tool.");
	}

	/**
	 * Delegates to BaseEcuDb's static accessor; the result depends neither on includeDevBuilds nor
	 * on the ECU list built here.
	 */
	public EcuDb getBaseEcuDb()
	{
		return BaseEcuDb.getBaseEcuDb();
	}

	/**
	 * Never throws for an unmatched ID: a dev-build ID with dev builds excluded skips the search,
	 * and any ID not found in the list also ends at the placeholder.
	 */
	public EcuDb getEcuDb(final EcuDb.ID ecuID) throws DbException
	{
		// Example: with includeDevBuilds false and a build that isDevBuild reports as dev, the
		// condition is false and the loop never runs, so even a listed dev entry is answered by
		// the placeholder; with the flag true, the same ID is searched normally.
		boolean bmuHasDevBuild = BuildTypes.isDevBuild(ecuID.getBuildID());
		if (!bmuHasDevBuild || _includeDevBuilds)
		{
			for (int k = 0; k < _ecuDbList.size(); k++)
			{
				if (_ecuDbList.get(k).getID().equals(ecuID))
				{
					return _ecuDbList.get(k);
				}
			}			
		}

		// Fallback for both filtered and unmatched IDs; UNKNOWN_ECU_DB.getInstance builds a new
		// object each time, so repeated lookups of the same ID get distinct objects.
		return UNKNOWN_ECU_DB.getInstance(ecuID);
	}

	/**
	 * Returns the first flash entry whose ID equals flashID; throws DbException naming the ID when
	 * nothing matches.
	 */
	public FlashDb getFlashDb(final FlashDb.ID flashID) throws DbException
	{
		for (int k = 0; k < _flashDbList.size(); k++)
		{
			if (_flashDbList.get(k).getID().equals(flashID))
			{
				return _flashDbList.get(k);
			}
		}
		throw new DbException("FLASH [" + flashID + "] is not supported in the current version of the service tool.");
	}

	/**
	 * Filters by the application ID carried inside each flash entry's own ID. It returns a new
	 * list, empty rather than null when nothing matches, so callers may change it without
	 * affecting this database.
	 */
	public List<FlashDb> getFlashDbs(final ApplicationDb.ID appID) throws DbException
	{
		ArrayList<FlashDb> flashDbs = new ArrayList<FlashDb>();
		for (int k = 0; k < _flashDbList.size(); k++)
		{
			if (_flashDbList.get(k).getID().getAppID().equals(appID))
			{
				flashDbs.add(_flashDbList.get(k));
			}
		}
		return flashDbs;
	}

	/**
	 * Resolves the owning ECU through getEcuDb, so a fault ID for a hidden dev build or an
	 * unlisted ECU is answered by the placeholder description, whose fault list is empty.
	 */
	public FaultDb getFaultDb(final FaultDb.ID faultID) throws DbException
	{
		EcuDb ecuDb = getEcuDb(faultID.getEcuID());
		return ecuDb.getFaultDb(faultID);
	}
}
