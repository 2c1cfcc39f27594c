/*
 * Simulates an ECU: read requests are answered from an in-memory table of named values built in
 * the constructor, and each answer reaches the listener after a short delay through
 * BackgroundTaskHandler. Writes always report success, and flash programming runs as a timed
 * background thread that reports progress. Float values get up to ±2.5% random jitter on each
 * read, and the pack SOC percent entry is stepped on every read request so it sweeps between 0 and
 * 100. At most one flash job exists at a time: the shared _flashJob field is set when a job starts
 * and cleared by the job itself when it ends or is cancelled.
 */
package com.bravelia.bms.sim;

import com.bravelia.bms.cal.model.MemoryImage;
import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.cfg.apps.LT_BESS_v1_2;
import com.bravelia.bms.model.DataReadListener;
import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.DataWriteListener;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.EcuConfigurationException;
import com.bravelia.bms.model.EcuListener;
import com.bravelia.bms.model.EcuPrintListener;
import com.bravelia.bms.model.FlashProgressListener;
import com.bravelia.bms.model.View;
import com.bravelia.bms.model.WiringDiagramPage;
import com.bravelia.bms.model.db.ApplicationDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.db.FaultDb;
import com.bravelia.bms.model.db.FlashDb;
import com.bravelia.bms.model.types.CellDataValue;
import com.bravelia.bms.model.types.Endianness;
import com.bravelia.bms.model.types.FloatArrayDataValue;
import com.bravelia.bms.model.types.FloatDataValue;
import com.bravelia.bms.model.types.IntArrayDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.BackgroundTaskHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Random;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * An implementation of the Ecu interface that simulates an ECU.
 */
public class SimEcu implements Ecu
{
  //==========================================================================
  // Constructor(s)
  //==========================================================================

  public SimEcu(EcuDb ecuDb)
  {
    // The EcuDb is only stored and handed back by getEcuDb; none of the simulated reads or writes
    // consult it.
    _ecuDb = ecuDb;
    // One Random per instance supplies the jitter applied to Float reads.
    _rnd = new Random();

    // Initialize the name/value HashMaps...
    String[] nm_to_value = new String[]
    {
      // The first column is the data name; the second column is the raw data
      // value; and the third column is the number of digits after the decimal
      // point to display.
      "CORE_pack_SOC",     "67.0",      "1",
      "CORE_Vmax",         "2.521",     "3",
      "CORE_Vmin",         "2.456",     "3",
      "CORE_pack_curr_avg", "352.1",      "1",
      "CORE_pack_volt",     "921.0",     "1",
      "C_cg_Voltage_Extreme_LL",  "1.5",   "3",
      "C_cg_Voltage_Extreme_UL",  "3.0",   "3",
      "C_cg_Voltage_Normal_LL",   "1.7",   "3",
      "C_cg_Voltage_Normal_UL",   "2.8",   "3",
      "C_cg_Temperature_Extreme_LL", "-40.0", "3",
      "C_cg_Temperature_Extreme_UL", "60.0",  "3",
      "C_cg_Temperature_Normal_LL",  "-20.0", "3",
      "C_cg_Temperature_Normal_UL",  "55.0",  "3",
      "CORE_Tmax",         "33.0",      "1",
      "CORE_Tmin",         "28.0",      "1",
      "C_Number_of_Cell_Groups", "384", "0",
      "C_Service_Tool_AppDb_ID", "1", "0",
      "C_Service_Tool_FlashDb_ID","1", "0",
      "C_Service_Tool_BuildTypeDb_ID", "6", "0",
      "C_Contactor_Control", "1", "0",
      "C_Current_Sensor_Config", "2", "0",
      "LMU_Configuration", "1", "3",
      "LMU_Volt_cg", "array,2.3,384", "4",
      "NV_SOC_cg", "array,0.5,384", "4",
      "Amp_Hours_Discharging",  "100.0", "3",
      "Amp_Hours_Charging",     "100.0", "3",
      "CORE_pack_SOC_pct", "63.0", "1",
      "LMU_Temp_meas", "array,23.5,96", "1",
    };
    
    // Both maps are keyed by data name: the first holds a Float, Integer or FloatArrayDataValue,
    // and the second holds the fraction-digit count passed back with reads.
    _mNameToValue = new HashMap();
    _mNameToFractionDigits = new HashMap();
    
    // Stepping by 3 walks the table one row at a time, so the table length must stay a multiple of
    // 3 or k+2 runs past the end.
    for (int k=0; k<nm_to_value.length; k+=3)
    {
      Object val;
      String valueStr = nm_to_value[k+1];
      // An "array,<value>,<count>" entry becomes a FloatArrayDataValue of count copies of value;
      // for example "array,2.3,384" gives 384 elements that are each 2.3f.
      if (valueStr.startsWith("array,"))
      {
        StringTokenizer tok = new StringTokenizer(valueStr,",");
        tok.nextToken(); // Get the 'array' tag out.
        float vv = Float.parseFloat(tok.nextToken());
        int nn = Integer.parseInt(tok.nextToken());
        float[] a = new float[nn];
        for (int ii=0; ii<a.length; ii++)
          a[ii] = vv;
        FloatArrayDataValue faDataValue = new FloatArrayDataValue(a);
        val = faDataValue;
      }
      else
      {
        // A decimal point decides the type: "67.0" and "-40.0" become Float, while "384" becomes
        // Integer.
        if (nm_to_value[k+1].indexOf(".") != -1)
          val = new Float(nm_to_value[k+1]);
        else
          val = new Integer(nm_to_value[k+1]);
      }
      _mNameToValue.put(nm_to_value[k],val);
      // Fraction digits are stored for every entry, but only Float and float-array reads pass them
      // on; Integer reads always report 0.
      _mNameToFractionDigits.put(nm_to_value[k],new Integer(nm_to_value[k+2]));
    }

    // Initialize the LMU info...
    String lmu_info[] = new String[]
         {"100-123","100-435","200-422","400-322","322-444",
          "132-283","763-282","622-821","224-728","822-272",
          "525-282","762-928","272-863","267-282","437-829",
          "278-383","282-478","222-483","229-843","928-373",
          "636-333","929-484","283-846","632-773"};
    String super_module_info[] = new String[]
        {"1ac73s65","3hc6383g",
         "37djd7g5","3kd8dk33"};
    

    // The wiring-diagram image and image map are loaded here, once per instance.
    _initWiringDiagramPages();
  }

  //==========================================================================
  // Interface Implementations
  //==========================================================================

  @Override
  public EcuDb getEcuDb()
  {
    return _ecuDb;
  }
  
  @Override
  public ApplicationDb getApplicationDb()
  {
    // Every instance reports the same application database singleton, whatever EcuDb it was built
    // with.
    return LT_BESS_v1_2.getInstance();
  }
  
  @Override
  public void update5Msec()
  {
    // Nothing to do.
  }

  @Override
  public void close()
  {
    // Nothing to do.
  }

  @Override
  public void disconnect()
  {
    // Nothing to do.
  }
  
  @Override
  public boolean isDisconnected()
  {
    // This is a simulated ECU so it is never disconnected.
    return false;
  }

  @Override
  public DataValue getConfigParamValue(String paramName)
  throws EcuConfigurationException
  {
    // No configuration parameters are simulated, so every lookup fails with an exception that
    // names the parameter.
    throw new EcuConfigurationException
    ("Unsupported configuration parameter: "+paramName);
  }
  
  @Override
  public void addPrintListener(EcuPrintListener l)
  {
    // Do nothing.
  }
  
  @Override
  public void removePrintListener(EcuPrintListener l)
  {
    // Do nothing.
  }

  @Override
  public void requestReadData(String dataName, Priority priority, 
                              final DataReadListener listener)
  {
    // SOC is advanced at request time, before the delay, so a read request of any name moves the
    // simulated SOC one step.
    _updateValues();
    // Delay depends on the name: 550 ms for the two 384-element arrays and 5 ms for everything
    // else.
    int delay = _getReadDelay(dataName);
    BackgroundTaskHandler.schedule(delay,new BackgroundTaskHandler.SwingTask()
    {
      public void run()
      {
        // The lookup runs when the task fires, not when the read is requested, so it sees any SOC
        // steps made by requests issued in between.
        Object vv = _mNameToValue.get(dataName);
        // LMU_Configuration is checked before the map type, so the Integer stored under that name
        // is never returned; a fixed int array is returned instead.
        if (dataName.equals("LMU_Configuration"))
        {
          int value[] = new int[] 
          {
            99,99,99,99,99,127,0,0,0,0,1,64,0,0,0,0,2,81,0,4,1,2,2,46,0,0,0,3,
            15,3,0,4,1,2,2,46,0,0,0,3,15,3,0,4,1,2,2,46,0,0,0,3,15,3,0,4,1,2,
            2,46,0,0,0,3,15,3,0,4,1,2,2,46,0,0,0,3,15,3,0,4,1,2,2,46,0,0,0,3,
            15,3,0,4,1,2,2,46,0,0,0,3,15,3,0,4,1,2,2,46,0,0,0,3,15,3,0,4,1,2,
            2,46,0,0,0,3,15,3,0,4,1,2,2,46,0,0,0,3,15,3,0,4,1,2,2,46,0,0,0,3,
            15,3,0,4,1,2,2,46,0,0,0,3,15,3,0,4,1,2,2,46,0,0,0,3,15,3,0,4,1,2,
            2,46,0,0,0,3,15,3,0,4,1,2,2,46,0,0,0,3,15,3,0,0,0,4,15,3
          };
          // Reported with 0 fraction digits.
          IntArrayDataValue array = new IntArrayDataValue(value);
          listener.readRequestSucceeded(dataName,array,0);
        }
        else
          if (vv instanceof FloatArrayDataValue)
          {
            // The same stored FloatArrayDataValue object is passed on every read, with no jitter
            // applied.
            Integer fraction_digits = 
                                 (Integer)_mNameToFractionDigits.get(dataName);
            listener.readRequestSucceeded(dataName,(FloatArrayDataValue)vv,
                                          fraction_digits);
          }
          else if (vv instanceof Float)
          {
            Float ff = (Float)vv;
            double v = ff != null ? ff.floatValue() : (float)12.3;
            // Return a slightly different value every time this method is 
            // called to make sure the data is not "cached" anywhere.
            v *= 1.0 + (_rnd.nextFloat()-0.5)*5e-2; // +/- 2.5%
            Integer fraction_digits = 
                                 (Integer)_mNameToFractionDigits.get(dataName);
            // The double is narrowed back to float and paired with the name's stored fraction
            // digits, for example 3 for CORE_Vmax.
            listener.readRequestSucceeded(dataName,
                                          new FloatDataValue((float)v),
                                          fraction_digits);
          }
          else
          {
            if (vv instanceof Integer)
            {
              int iVal = ((Integer)vv).intValue();
              listener.readRequestSucceeded(dataName,new IntegerDataValue(iVal),0);
            }
            else
            {
              // Names missing from the map but shaped like "CellInfo[n]" are synthesized from n; a
              // missing ']' or a non-numeric index throws from substring or parseInt instead of
              // reaching requestFailed.
              if (dataName.startsWith("CellInfo["))
              {
                int startIndex = dataName.indexOf("[")+1;
                int endIndex = dataName.indexOf("]");
                String number = dataName.substring(startIndex, endIndex);
                int index = Integer.parseInt(number);
                // Values scale with the index over 384 cells: for CellInfo[96] the fraction is
                // 0.25, giving 1.0, 0.25 and 20.0 for the first three values, with the fourth
                // fixed at 350.0.
                float fraction = (float)index / 384.0f;
                CellDataValue.BalanceState resistorDiode;
                // Every tenth index, including 0, shows balancing off, and all other indexes show
                // it on.
                if ((index % 10) == 0)
                  resistorDiode = CellDataValue.BalanceState.BALANCE_OFF;
                else
                  resistorDiode = CellDataValue.BalanceState.BALANCE_ON;
                
                CellDataValue.ValueState validState =
                    CellDataValue.ValueState.VALID;
                CellDataValue cellData = new CellDataValue(
                        fraction*4.0f,validState,
                        fraction,validState,
                        80.0f * fraction,validState,
                        350.0f,validState,
                        resistorDiode     
                );
                listener.readRequestSucceeded(dataName,cellData,0);
              }
              else
              {
                // Any other unknown name fails the read under Activity.READ.
                listener.requestFailed(Activity.READ,dataName,
                                     new Exception("Not found: "+dataName));
              }
            }
          }
      }
    });
  }

  @Override
  public void requestWriteData(String dataName, DataValue value, 
                               Priority priority, 
                               final DataWriteListener listener)
  {
    // For LMU_Configuration the value must be an IntArrayDataValue or the cast throws before any
    // task is scheduled; its elements are only printed to standard output.
    if (dataName.equals("LMU_Configuration"))
    {
      IntArrayDataValue test = (IntArrayDataValue)value;
      for (int i = 0; i < test.getElementCount(); i++)
      {
        System.out.println("Index[" + i + "]: " + test.getElementValue(i));
      }
    }
    // Every write succeeds after 5 ms and nothing is stored, so a later read still returns the old
    // value.
    BackgroundTaskHandler.schedule(5,new BackgroundTaskHandler.SwingTask()
    {
      public void run()
      {
        listener.writeRequestSucceeded(dataName);
      }
    });
  }

  
  @Override
  public void requestEcuFlush(Ecu ecu, EcuListener ecuListener)
  {
    // Nothing to do.
  }

  @Override
  public CANDriver getCANDriver()
  {
    // No CAN hardware backs the simulation, so callers get null.
    return null;
  }

  @Override
  public int getEcuAddress()
  {
    return 0;
  }

  @Override
  public Endianness.EndiannessType getEndiannessType()
  {
    return Endianness.EndiannessType.BIG_ENDIAN;
  }

  @Override
  public boolean isApplication()
  {
    return true;
  }

  @Override
  public Integer getFlashFileCRC()
  {
    return null;
  }

  @Override
  public void startFlashProgramming(MemoryImage memImage, 
                                    FlashProgressListener listener)
  throws Exception
  {
    // The field is set here and cleared by the job's own thread through _close, so a new job can
    // start only after the previous one finishes or is cancelled.
    SimFlashJob flashJob = _flashJob;
    if (flashJob == null)
    {
      flashJob = new SimFlashJob(listener);
      flashJob.start();
      _flashJob = flashJob;
    }
    else
    {
      // A second start while a job runs fails at once instead of queueing.
      throw new Exception("Flash download already in process");
    }
  }
  
  @Override
  public void cancelFlashProgramming()
  {
    // With no job running, cancelling does nothing.
    SimFlashJob flashJob = _flashJob;
    if (flashJob != null)
      flashJob.cancel();
  }

  //==========================================================================
  // Inner Classes
  //==========================================================================

  /**
   * An instance of this class represents an ongoing "in progress" Flash 
   * download job to update the application firmware in a simulated ECU.
   */
  private class SimFlashJob extends Thread
  {
    /**
     * The job starts uncancelled; its listener receives progress on the Swing thread, and the
     * final success or failure on this job's thread.
     */
    private SimFlashJob(FlashProgressListener listener)
    {
      _listener = listener;
      _isCancelled = false;
    }

    public void run()
    {
      // Seven fixed stages each run from 0 to 99 percent with a 30 ms pause per step, so a full
      // job takes about 7×100×30 ms, roughly 21 s.
      String taskName[] = new String[]
      {
          "Reprogramming SMCU",
          "Reprogramming MCU",
          "Reprogramming LMU #1",
          "Reprogramming LMU #2",
          "Reprogramming LMU #3",
          "Reprogramming LMU #4",
          "Reprogramming LMU #5",
      };
      
      for (int k=0; k<taskName.length; k++)
      {
        final String currentTaskName = taskName[k];
        for (int pct=0; pct<100; pct++)
        {
          // Cancellation is checked once per percent step, so it takes effect within about 30 ms,
          // and the failure is reported directly from this thread.
          if (_isCancelled)
          { // Cancel this flash download operation now:
            _listener.notifyFlashFail
            (new Exception("Flash Programming cancelled by user"));
            _close();
            return;
          }
          int tot = taskName.length*100;
          int index = k*100+pct;
          // Example: stage k=2 at pct=50 gives index 250 of tot 700, so overall is 25000/700 = 35
          // by integer division; the last step reports 99, never 100.
          final int overall_pct = (index * 100) / tot;
          final int task_pct = pct;
          // invokeLater runs the progress callback on the event dispatch thread, and the final
          // locals give the runnable fixed copies of this step's values.
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              _listener.notifyProgress(overall_pct,currentTaskName,task_pct);
            }
          });
          // An interruption is swallowed, so interrupting the thread does not stop the job; only
          // cancel() ends it early.
          try { Thread.sleep(30); } catch (Exception e) { };
        }
      }
      // Success is reported from the job thread, so it can arrive before the last queued progress
      // updates have run.
      _listener.notifyFlashSuccess();
      _close();
    }
    
    public void cancel()
    {
      // Only a flag is set; the job notices it at its next progress step.
      _isCancelled = true;
    }
    
    private void _close()
    {
      // Clearing the outer field lets startFlashProgramming accept a new job.
      _flashJob = null;  
    }
    
    private FlashProgressListener _listener;
    private boolean _isCancelled;
  }


  //==========================================================================
  // Private Methods
  //==========================================================================
  
  private int _getReadDelay(String dataName)
  {
    // The two 384-element arrays take 550 ms, simulating a slower bulk read, and every other name
    // takes 5 ms.
    if (dataName.equals("LMU_Volt_cg") ||dataName.equals("NV_SOC_cg"))
      return 550;
    else
      return 5;
  }

  private void _initWiringDiagramPages()
  {
    // Both resources are looked up next to this class on the classpath, and the image-map stream
    // is handed to WiringDiagramPage.
    InputStream imageMapXml = 
        getClass().getResourceAsStream
          ("example_wiring_diagram_image_map.properties");
    WiringDiagramPage page1 = new WiringDiagramPage(
        new ImageIcon(getClass().getResource("example_wiring_diagram.png")),
        imageMapXml,
        "Page 1"
        );
    _pages = new WiringDiagramPage[] {
        page1
    };
  }
  
  /**
   * Example: starting at 0 with a step of 1, the 101st read reaches 101, is clamped to 100 and the
   * step becomes -0.5; the value then falls in half-percent steps until it drops below 0, where it
   * is clamped and turns back up at +0.5.
   */
  private void _updateValues()
  {
    // Simulate changing SOC:
    CORE_pack_SOC_pct += pack_soc_pct_diff;
    if (CORE_pack_SOC_pct > 100f)
    {
      CORE_pack_SOC_pct = 100f;
      pack_soc_pct_diff = -0.5f;
    }
    else if (CORE_pack_SOC_pct < 0f)
    {
      CORE_pack_SOC_pct = 0f;
      pack_soc_pct_diff = 0.5f;
    }
    // Storing the value in the map lets the next lookup see it, and it replaces the 63.0 from the
    // constructor table on the first read request.
    _mNameToValue.put("CORE_pack_SOC_pct",new Float(CORE_pack_SOC_pct));
  }
    
  //==========================================================================
  // Private Attributes
  //==========================================================================
  
  private static final String _FAULT_TABLE[] = new String[]
  {
    "1", "102", "COMM_TIMEOUT_BAT_BUS_FAULT",
    "2", "103", "COMM_TIMEOUT_APP_BUS_FAULT",
    "3", "104", "LMU_NOT_REPORTING_FAULT",
    "4", "106", "CELL_TEMPERATURE_ABOVE_NORMAL_RANGE_FAULT",
    "5", "107", "CELL_TEMPERATURE_BELOW_NORMAL_RANGE_FAULT",
    "6", "108", "CELL_TEMPERATURE_FAR_ABOVE_NORMAL_RANGE_FAULT",
    "7", "109", "CELL_TEMPERATURE_FAR_BELOW_NORMAL_RANGE_FAULT",
  };

  private EcuDb _ecuDb;
  private Random _rnd;
  private HashMap _mNameToValue;
  private HashMap _mNameToFractionDigits;
  private View[] _screens;
  private View[] _panels;
  private FaultDb[] _faults;
  private FlashDb[] _flashConfigs;
  private WiringDiagramPage[] _pages;
  
  private int _numLMUs = 16;
  private int _numSuperModules = 20;
  private String _superModuleTerminology = "Super-Module";
  /**
   * Holds the running flash job, or null when none is running; it is set on the caller's thread
   * and cleared on the job's thread.
   */
  private SimFlashJob _flashJob;
  
  // Simulated pack SOC and the step it changes by on each read:
  private float CORE_pack_SOC_pct = 0.0f;
  private float pack_soc_pct_diff = 1.0f;
  
  
}
