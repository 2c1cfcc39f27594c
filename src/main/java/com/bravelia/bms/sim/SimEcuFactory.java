/*
 * Creates simulated ECUs asynchronously: each request schedules a task through
 * BackgroundTaskHandler that runs after 10 ms, looks up a fixed EcuDb entry in the given ConfigDb,
 * and passes a new SimEcu to the listener. The CAN driver, both addresses and the caching and
 * verbose flags are ignored.
 */
package com.bravelia.bms.sim;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.EcuFactory;
import com.bravelia.bms.model.EcuListener;
import com.bravelia.bms.model.db.BuildTypeDbID;
import com.bravelia.bms.model.db.ConfigDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.ui.BackgroundTaskHandler;

/**
 * A class used to construct a new simulated "SimEcu" instance.
 */
public class SimEcuFactory extends EcuFactory
{
  @Override
  public void requestEcuInstanceImpl(final CANDriver canDriver, 
                                 final ConfigDb db,
                                 final EcuListener listener,
                                 final int notUsedToolAddress,
                                 final int notUsedEcuAddress,
                                 final boolean doCacheCALData,
                                 final boolean isVerbose)
  {
    int delayMsec = 10;
    BackgroundTaskHandler.schedule(delayMsec,
                         new BackgroundTaskHandler.SwingTask()
    {
      public void run()
      {
        // Initialize the simulated ECU:
        try
        {
          BuildTypeDbID buildTypeID;
          // The lookup ID is fixed as build type 4 with value 9, so every request gets the same
          // EcuDb whatever the arguments are.
          buildTypeID = new BuildTypeDbID(4);
          EcuDb.ID id = new EcuDb.ID(buildTypeID,9);
          // Any exception from the lookup or from the SimEcu constructor is reported as an
          // INITIALIZE failure with no data name.
          listener.requestSucceeded(new SimEcu(db.getEcuDb(id)));
        }
        catch (Exception ex)
        {
          // Notify the caller the request failed:
          listener.requestFailed(Ecu.Activity.INITIALIZE,null,ex);
        }
      }
    });
  }
}
