package com.bravelia.bms.sim;

import com.bravelia.bms.model.ConfigDbFactory;
import com.bravelia.bms.model.db.ConfigDb;

/**
 * Factory for instances of a configuration database for the simulator.
 */
public class SimConfigDbFactory extends ConfigDbFactory
{
    @Override
    protected ConfigDb getConfigDbImpl(boolean includeDevBuilds)
        throws Exception
    {
        // Ignores includeDevBuilds; every call goes to the simulator's configuration database.
        return Sim.getConfigDbInstance();
    }
}
