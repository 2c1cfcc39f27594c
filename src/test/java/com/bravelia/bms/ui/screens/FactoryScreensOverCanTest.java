package com.bravelia.bms.ui.screens;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.can.CANDriverImpl;
import com.bravelia.bms.can.TestBus;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_018;
import com.bravelia.bms.cfg.builds.CP_BOOT_LOADER_0300;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;
import com.bravelia.stubs.ecu.BatteryEcu;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The factory tool's Debugging and CAN monitor screens, created directly behind the licence check
 * that Main runs for the factory tool, on a service tool connected over the default Kvaser driver
 * to the battery ECU stand-in at address 3.
 */
public class FactoryScreensOverCanTest {

    private static CANDriver _ecuDriver;
    private static BatteryEcu _ecu;
    private static Thread _ecuThread;
    /**
     * The Main frame found after startup; every screen is built against it.
     */
    private static Main _main;
    /**
     * Frame of the current test's screen, replaced by each _show call and disposed after each
     * test.
     */
    private JFrame _frame;

    @BeforeAll
    static void connect() throws Exception {
        CANDriver.Settings settings = CANDriverImpl.setDriver("kvaser");
        _ecuDriver = CANDriverImpl.getInstance();
        _ecuDriver.initialize(settings);
        BatteryEcu ecu = _ecu = new BatteryEcu(_ecuDriver, 3, 0xF9, COMMERCIAL_CP_V3_018.getInstance(), 0, CP_BOOT_LOADER_0300.getInstance(), false);
        ecu.loadValues("stubs/ecu/COMMERCIAL_CP_V3_018.values");
        ecu.setValue("CPU_Utilization", 37.5f);
        ecu.setValue("Max_Frame_Index_Cumulative", 7);
        ecu.setValue("Max_CAN_Time_One_Sec", 0.8f);
        _ecuThread = new Thread(() -> {
            try { ecu.run(); } catch (InterruptedException ex) { _ecuDriver.close(); }
        });
        // As a daemon, the ECU thread cannot keep the JVM alive if disconnect is never reached.
        _ecuThread.setDaemon(true);
        _ecuThread.start();
        Main.main(new String[] { "-tool", "service" });
        // Main's window is found by polling the open frames for a showing Main, for up to 10
        // seconds.
        assertTrue(TestBus.poll(10000, null, () -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof Main && f.isShowing()) _main = (Main) f;
            }
            return _main != null;
        }));
        // connect is called on the event thread; the connection itself is awaited by polling
        // isConnected for up to 15 seconds.
        SwingUtilities.invokeAndWait(_main::connect);
        assertTrue(TestBus.poll(15000, null, () -> _main.isConnected()));
    }

    @AfterEach
    void closeScreen() throws Exception {
        SwingUtilities.invokeAndWait(_frame::dispose);
    }

    @AfterAll
    static void disconnect() throws Exception {
        // Disconnection is awaited before the frame is disposed and the ECU thread interrupted.
        SwingUtilities.invokeAndWait(_main::disconnect);
        assertTrue(TestBus.poll(5000, null, () -> !_main.isConnected()));
        SwingUtilities.invokeAndWait(_main::dispose);
        _ecuThread.interrupt();
    }

    /**
     * Creation, framing and start all run on the event thread; task.get hands back the screen, or
     * throws an ExecutionException if creating or starting it failed.
     */
    private <T extends ScreenView> T _show(Callable<T> create) throws Exception {
        FutureTask<T> task = new FutureTask<>(() -> {
            T screen = create.call();
            _frame = new JFrame();
            _frame.add(screen);
            _frame.setSize(1000, 700);
            _frame.setVisible(true);
            screen.start();
            return screen;
        });
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /**
     * Depth-first in component order: the first component matching p, testing a container before
     * anything inside it, or null.
     */
    private static Component _find(Container c, Predicate<Component> p) {
        for (Component k : c.getComponents()) {
            if (p.test(k)) return k;
            Component found = (k instanceof Container) ? _find((Container) k, p) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** True when a shown text field or label of the screen holds text (trimmed), or contains it. */
    private static boolean _shows(Container screen, String text, boolean whole) {
        return _find(screen, k -> {
            String s = (k instanceof JTextComponent) ? ((JTextComponent) k).getText()
                : (k instanceof JLabel) ? ((JLabel) k).getText() : null;
            // A component counts only while showing; whole compares the trimmed text for equality,
            // otherwise a substring is enough.
            return k.isShowing() && s != null && (whole ? s.trim().equals(text) : s.contains(text));
        }) != null;
    }

    @Test
    public void debuggingShowsValuesReadFromTheEcuAndEachPrintFrameOnce() throws Exception {
        DebuggingScreen screen = _show(() -> new DebuggingScreen(_main));
        // a print frame of the ECU at address 3
        _ecuDriver.send(new CANDriver.Packet(0x18AABB03, true, "BMU up\0\0".getBytes()));
        assertTrue(TestBus.poll(5000, null, () -> _shows(screen, "CPU Utilization: 37.5%", true)
            && _shows(screen, "7", true) && _shows(screen, "0.800", true) && _shows(screen, "BMU up", true)));

        // Main starts a screen each time it is shown: each print frame is still shown once
        SwingUtilities.invokeAndWait(() -> {
            screen.stop();
            screen.start();
        });
        _ecuDriver.send(new CANDriver.Packet(0x18AABB03, true, " again\0\0".getBytes()));
        // The exact match on "BMU up again" fails if either part is shown twice, so a restarted
        // screen must not show the frames twice.
        assertTrue(TestBus.poll(5000, null, () -> _shows(screen, "BMU up again", true)));
    }

    @Test
    public void canMonitorShowsFramesOnTheBusThatPassItsFilter() throws Exception {
        CANMonitorScreen screen = _show(() -> new CANMonitorScreen(_main));
        AbstractButton start = (AbstractButton) _find(screen, k -> k instanceof AbstractButton
            && "Start".equals(((AbstractButton) k).getText()));
        // the stand-in broadcasts its pack status each second, on 0x18FF0003 to 0x18FF0403
        SwingUtilities.invokeAndWait(start::doClick);
        // Any frame from 0x18FF0003 shows the monitor is receiving before the filter is set.
        assertTrue(TestBus.poll(5000, null, () -> _shows(screen, "0x18FF0003", false)));

        // options: Pause, Clear, CAN Filter, "Mask:", mask, "Code:", code
        Container options = start.getParent();
        // By the listed order, index 2 is the CAN Filter button, 4 the mask field, 6 the code
        // field and 1 Clear. With a mask of all 29 identifier bits, only id 0x18FF0103 matches the
        // code, and Clear drops frames already shown.
        SwingUtilities.invokeAndWait(() -> {
            ((AbstractButton) options.getComponent(2)).doClick();
            ((JTextField) options.getComponent(4)).setText("0x1FFFFFFF");
            ((JTextField) options.getComponent(6)).setText("18FF0103");
            ((AbstractButton) options.getComponent(1)).doClick();
        });
        assertTrue(TestBus.poll(5000, null, () -> _shows(screen, "0x18FF0103", false)));
        // Checked once 0x18FF0103 is shown, so frames from 0x18FF0003 must have been both cleared
        // and kept out by the filter.
        assertFalse(_shows(screen, "0x18FF0003", false));
    }

    @Test
    public void calibrationShowsTheCountErrorOfTheZeroCurrentStep() throws Exception {
        _ecu.setValue("C_Current_Sensor_Config", 1);
        _ecu.setValue("C_Current_Sensor_Field_Calibratable", 1);
        CalibrationScreen2 screen = _show(() -> new CalibrationScreen2(_main));
        // The table is polled for before use rather than looked up at once.
        assertTrue(TestBus.poll(5000, null, () -> _find(screen, k -> k instanceof JTable) != null));
        JTable table = (JTable) _find(screen, k -> k instanceof JTable);
        AbstractButton start = (AbstractButton) _find(screen, k -> k instanceof AbstractButton
            && "Start".equals(((AbstractButton) k).getText()));
        // The click is queued with invokeLater so this thread stays free to find and fill in the
        // dialog it opens.
        SwingUtilities.invokeLater(start::doClick);
        JDialog[] dlg = new JDialog[1];
        assertTrue(TestBus.poll(5000, null, () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) dlg[0] = (JDialog) w;
            }
            return dlg[0] != null;
        }));
        JTextField amps = (JTextField) _find(dlg[0], k -> k instanceof JTextField);
        AbstractButton ok = (AbstractButton) _find(dlg[0], k -> k instanceof AbstractButton
            && "OK".equals(((AbstractButton) k).getText()));
        // the 0 A step is read 1 count above the line through the other steps (800 counts at 0 A)
        int[] counts = { 1000, 900, 801, 700, 600 };
        String[] currents = { "80", "40", "0", "-40", "-80" };
        for (int k = 0; k < 5; k++) {
            // row is a fixed copy of k for the lambdas below.
            int row = k;
            _ecu.setValue("MCU_Current_Sensor_ADC_Counts_01", counts[k]);
            SwingUtilities.invokeAndWait(() -> { amps.setText(currents[row]); ok.doClick(); });
            assertTrue(TestBus.poll(5000, null, () -> Integer.valueOf(counts[row]).equals(table.getValueAt(row, 1))));
        }
        AbstractButton check = (AbstractButton) _find(screen, k -> k instanceof AbstractButton
            && "Check".equals(((AbstractButton) k).getText()));
        SwingUtilities.invokeAndWait(check::doClick);
        // the percent error of the 0 A step is that of its count: 1 in 801
        assertEquals(100.0 / 801, ((Number) table.getValueAt(2, 3)).doubleValue(), 1e-3);
    }
}
