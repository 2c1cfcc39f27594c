/*
 * Gives the simulator a configuration database with a single application and no real storage. The
 * ECU, flash and fault lookups are passed on to Sim's static instances, and the application
 * lookups always return the one application built in the constructor. getBaseEcuDb is not
 * supported and throws, so callers must not rely on it.
 */
package com.bravelia.bms.sim;

import com.bravelia.bms.model.db.ApplicationDb;
import com.bravelia.bms.model.db.BuildTypeDbID;
import com.bravelia.bms.model.db.ConfigDb;
import com.bravelia.bms.model.db.DbException;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.db.FaultDb;
import com.bravelia.bms.model.db.FlashDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Database for a simulated ECU.
 */
public class SimConfigDb implements ConfigDb
{
    /**
     * Creates an instance.
     */
    public SimConfigDb()
    {
        // Create the single simulated application.

        new BuildTypeDbID(1);
        ApplicationDb.ID appID = new ApplicationDb.ID(1);

        _app = new ApplicationDb(appID,
                                 "Simulated Application",
                                 Collections.emptyList());
    }

    @Override
    public int getApplicationCount()
    {
        // The count is fixed at 1, matching the single application built in the constructor.
        return 1;
    }

    @Override
    public ApplicationDb getApplicationDb(int index)
    {
        // The index is not checked; any value returns the same application.
        return _app;
    }

    @Override
    public ApplicationDb getApplicationDb(ApplicationDb.ID appID)
    {
        return _app;
    }

    @Override
    public EcuDb getBaseEcuDb()
    {
        throw new UnsupportedOperationException("not implemented");
    }

    @Override
    public EcuDb getEcuDb(EcuDb.ID ecuID)
    {
        // The ID is ignored, so every ECU lookup returns Sim's single ECU database.
        return Sim.getEcuDbInstance();
    }

    @Override
    public FlashDb getFlashDb(FlashDb.ID flashID)
    {
        return Sim.getFlashDbInstance();
    }

    @Override
    public FaultDb getFaultDb(FaultDb.ID faultID)
        throws DbException
    {
        // Get all of the dummy faults stored for the simulator.

        FaultDb[] faults = Sim.getFaultDbInstances();

        // Loop through all faults looking for the one with the matching ID.

        for (int k = 0; k < faults.length; k++)
        {
            // Faults are matched with equals on their IDs, and the first match wins.
            if (faults[k].getID().equals(faultID))
                return faults[k];
        }

        // Callers get a DbException instead of null when no simulated fault has this ID.
        throw new DbException("Fault not found - ID = " + faultID);
    }

    @Override
    public List<FlashDb> getFlashDbs(ApplicationDb.ID appID)
        throws DbException
    {
        // A new list is built on each call and always holds Sim's one flash database, whatever
        // application ID is passed in.
        ArrayList<FlashDb> flashDbs = new ArrayList<FlashDb>();

        flashDbs.add(Sim.getFlashDbInstance());

        return flashDbs;
    }



    private ApplicationDb _app;

}
