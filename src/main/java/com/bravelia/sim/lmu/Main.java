/*
 * Simulates a set of LMUs on one CAN channel to test an LMU coordinator. main checks the options,
 * the constructor creates one LMU per address on a shared driver, and run loops forever with a 10
 * ms sleep. Once a second run sets cell voltages by the chosen method, and on every pass it lets
 * each LMU update its timed messages and steps the driver. Each LMU registers as a receive
 * listener in its own constructor and answers coordinator requests through the same driver. close
 * removes those listeners before closing the driver.
 */
package com.bravelia.sim.lmu;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.can.CANDriverImpl;

import java.util.ArrayList;

//////////////////////////////////////////////////////////////////////
/**
 * A simulation application to test the LMU coordinator using
 * one or multiple simulated LMUs.
 * 
 * <p>
 * Specify the number of LMUs and the method used to set voltages, one of:
 * {@link VoltMethod#FIXED}, {@link VoltMethod#LMU_ID},
 * or {@link VoltMethod#RAMP}.
 * </p><pre><code>
 *     java -cp X.jar com.bravelia.sim.lmu.Main -n 10 -vMethod RAMP
 * </code></pre>
 *
 */
public class Main {

    //////////////////////////////////////////////////////////////////////
    
    /**
     * Enum for LMU voltage simulation methods.  The voltages
     * will either be fixed, based on their LMU ID, or ramped slowly.
     */
    public enum VoltMethod {
        FIXED, LMU_ID, RAMP
    }

    //////////////////////////////////////////////////////////////////////
    
    /**
     * Prints usage when no command line options given.
     */
    private static void _printUsage() {
        System.out.println("java -cp X.jar com.bravelia.sim.lmu.Main "
            +"[-canChannel NN][-n LL] [-vMethod FIXED|RAMP|LMU_ID] [-v_cg VV]\n"
            +"      NN = CAN channel, default=0\n"
            +"      LL = Num LMUs, default=1\n"
            +"      VV = Cell-group voltage all cells, all LMUs\n");
    }

    public static void main(String[] args) {
        if (args.length == 0) {
            Main._printUsage();
            return;
        }
        Main app = null;
        try {
            int can_channel = 0;
            int num_LMUs = 1;
            // -1 marks that no -v_cg was given, so the checks below can tell whether the option
            // was used.
            float v_cg = -1;
            VoltMethod vMethod = VoltMethod.FIXED;
            
            for (int k = 0; k < args.length; ++k) {
                if (args[k].equals("-canChannel")) {
                    ++k;
                    can_channel = Integer.parseInt(args[k]);
                } else if (args[k].equals("-n")) {
                    ++k;
                    num_LMUs = Integer.parseInt(args[k]);
                } else if (args[k].equals("-vMethod")) {
                    ++k;
                    vMethod = VoltMethod.valueOf(args[k]);
                } else if (args[k].equals("-v_cg")) {
                    ++k;
                    v_cg = Float.parseFloat(args[k]);
                } else {
                    System.err.println("Bad command line option: " + args[k]);
                    return;
                }
            }
            // -v_cg and FIXED must go together: FIXED needs it and the other methods reject it,
            // since they overwrite the voltages in run.
            if (vMethod != VoltMethod.FIXED && v_cg != -1) {
                throw new Exception("-v_cg can only be used with FIXED volt method");
            }
            if (vMethod == VoltMethod.FIXED && v_cg == -1) {
                throw new Exception("-v_cg must be specified when volt method is FIXED");
            }
            // For RAMP and LMU_ID the LMUs start with -1 V in every cell until the first pass of
            // run sets real values.
            app = new Main(num_LMUs, can_channel, vMethod, v_cg);
            app.run();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (app != null) {
                app.close();
            }
        }
    }
    
    public Main(int num_LMUs, int canChannel, VoltMethod vMethod, float v_cg)
            throws Exception {
        // Unlike the ACU tool, this always uses the default driver settings with channel and 125K
        // bit rate applied.
        CANDriver.Settings settings = CANDriverImpl.getDefaultSettings();
        settings.put("channel", canChannel);
        settings.put("baud_rate", CANDriver.BaudRate.BITRATE_125K);
        _vMethod = vMethod;
        // _driver is already set here because field initializers run before the constructor body.
        _driver.initialize(settings);
        
        _lmuList = new ArrayList<LMU>();
        for (int k = 0; k < num_LMUs; ++k) {
            // Addresses are consecutive from 0x40, so -n 3 gives LMUs at 0x40, 0x41 and 0x42.
            final int addr = LMU_ADDR_1 + k;
            final boolean doPrint = false; // for testing only
            _lmuList.add(new LMU(_driver, addr, v_cg, doPrint));
            System.out.printf("Created LMU addr 0x%02X\n", addr);
        }
    }
    
    /**
     * Sets all 16 cells of every LMU to the same voltage.
     */
    public void setVoltCg(float v_cg) {
        for (LMU lmu : _lmuList) {
            for (int k = 0; k < 16; ++k) {
                lmu.setVoltage(k, v_cg);
            }
        }
    }
    
    //////////////////////////////////////////////////////////////////////
    
    // voltage simulation method
    private final VoltMethod _vMethod;     
    
    /**
     * Main run method handles transmission of CAN packets.  Note that
     * it uses its own internal value for how often messages are sent, 
     * since it is simulating the LMUs.
     */
    public void run() throws Exception {
        // for v_cg ramp
        float v_cg_ramp = 2.0f;                      
        // With one step per second, the ramp moves 0.001 V per second and turns around above 2.7 V
        // or below 2.0 V, roughly 700 seconds per direction.
        float dv = 0.001f;
        long tm_next = 0;
        long tm_stop_lmu_9 = 30000;
        final long t0 = System.currentTimeMillis();
        
        while (true) {
            Thread.sleep(10);
            final long t = System.currentTimeMillis() - t0;
            if (t > tm_next) {
                if (_vMethod == VoltMethod.RAMP) {
                    v_cg_ramp += dv;
                    if (v_cg_ramp > 2.7) {
                        dv = -0.001f;
                    } else if (v_cg_ramp < 2.0) {
                        dv = 0.001f;
                    }
                    System.out.printf("    CELL VOLT = %5.3f\n", v_cg_ramp);
                }
                // Voltage changes happen once a second, while LMU updates below run every 10 ms
                // pass.
                tm_next = t + 1000;
                for (int i = 0; i < _lmuList.size(); i++) {
                    final LMU lmu = _lmuList.get(i);
                    
                    // Each LMU index gets its own level: index 0 gives 2.02 V and index 9 gives
                    // 2.11 V.
                    final float v_lmu = 2.0f + (i+2)*0.01f;
                    // After 30 s the LMU at index 9, if there are at least 10, is set to stop
                    // reporting.
                    if (t > tm_stop_lmu_9 && i == 9) {
                        lmu.setFault(LMU.Fault.NOT_REPORTING);
                        System.out.println("STOP LMU#" + i);
                        // Moving the threshold 10,000,000 ms ahead makes this fault and its
                        // message happen once per run in practice.
                        tm_stop_lmu_9 += 10000000;
                    }
                    for (int k = 0; k < 16; ++k) {
                        switch (_vMethod) {
                        // FIXED leaves the -v_cg value set in the constructor.
                        case FIXED:                                
                            break;
                        case RAMP:                                    
                            lmu.setVoltage(k, v_cg_ramp);
                            break;
                        case LMU_ID:                                    
                            lmu.setVoltage(k, v_lmu);
                            break;
                        }
                    }
                }
            }

            // Each LMU checks its own serial-number and status timers, so calling update every
            // pass is enough.
            for (LMU lmu : _lmuList) {
                lmu.update();
            }
            _driver.runOneTimeStep();
        }
    }
    
    /**
     * Listeners are removed first so no LMU gets packets from a driver being closed; any exception
     * is ignored and the driver reference is cleared.
     */
    public void close() {
        try {
            for (LMU lmu : _lmuList) {
                lmu.close();
            }
            _driver.close();
        } catch (Exception e) {
            // suppress
        }
        _driver = null;
    }

    // ---------------------------- PRIVATES ----------------------------
    
    private CANDriver _driver = CANDriverImpl.getInstance();
    /**
     * Index order matches address order, which run relies on for per-index voltages and the
     * index-9 fault.
     */
    private final ArrayList<LMU> _lmuList;
    
    //////////////////////////////////////////////////////////////////////
    // private constants
    
    // Address of the first simulated LMU; further LMUs follow consecutively.
    private static final int LMU_ADDR_1 = 0x40;
}
