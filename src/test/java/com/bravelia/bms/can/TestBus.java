package com.bravelia.bms.can;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper for the virtual CAN bus of the Kvaser driver stand-in: opens drivers, polls, and
 * starts programs in a process of their own.
 */
public class TestBus {

    /**
     * Every driver opened on one channel shares that channel's virtual bus. setDriver is called
     * each time so the Kvaser driver is used even if a test switched drivers. With rx null,
     * received packets are not recorded.
     */
    public static CANDriver open(int channel, List<CANDriver.Packet> rx) throws Exception {
        CANDriverImpl.setDriver("kvaser");
        CANDriver d = CANDriverImpl.getInstance();
        CANDriver.Settings s = CANDriverImpl.getDefaultSettings();
        s.put("channel", channel);
        d.initialize(s);
        if (rx != null) {
            d.addRxListener(p -> rx.add(p));
        }
        return d;
    }

    /**
     * Runs the drivers' time steps and the given tick every 5 ms until done is true or timeoutMsec
     * has passed; returns done's last value.
     */
    public static boolean poll(long timeoutMsec, Runnable tick, BooleanSupplier done, CANDriver... drivers)
        throws InterruptedException
    {
        // done is checked before each sleep, so a condition already true returns at once without
        // stepping. Each pass takes at least 5 ms of wall clock.
        long end = System.currentTimeMillis() + timeoutMsec;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            for (CANDriver d : drivers) {
                d.runOneTimeStep();
            }
            if (tick != null) {
                tick.run();
            }
        }
        // Checked once more, so a condition met on the last pass still counts after the timeout.
        return done.getAsBoolean();
    }

    public static List<CANDriver.Packet> withId(List<CANDriver.Packet> rx, int canId) {
        List<CANDriver.Packet> found = new ArrayList<>();
        // Scans a snapshot, so packets added by a listener during the scan do not disturb the
        // loop.
        for (CANDriver.Packet p : new ArrayList<>(rx)) {
            if (p.getCanID() == canId) {
                found.add(p);
            }
        }
        return found;
    }

    /**
     * Starts main(args) of a class in a new JVM with this test's class path and library path.
     */
    public static Process start(Class<?> mainClass, String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.add("-Djava.library.path=" + System.getProperty("java.library.path"));
        cmd.add("-cp");
        // Under Maven Surefire, java.class.path may hold only its booter jar, so Surefire's test
        // class path is preferred when set.
        cmd.add(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
        cmd.add(mainClass.getName());
        cmd.addAll(List.of(args));
        // Output is merged and discarded, so the child never blocks on a full pipe. The caller
        // must destroy the process.
        return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    }
}
