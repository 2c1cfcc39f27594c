/*
 * Runs the whole service tool GUI against BatteryEcu objects over CAN. The ECUs run on daemon
 * threads on the driver chosen by CANDriverImpl.setDriver. Tests find Swing components by
 * predicate, click them on the event thread and poll for the results. A test starts its ECUs with
 * _startEcu and opens the tool with _startTool or _openTool. After each test the ECU threads are
 * interrupted, the main window is disposed and the driver is reset to the default.
 */
package com.bravelia.bms.uds;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.can.CANDriverImpl;
import com.bravelia.bms.can.TestBus;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_018;
import com.bravelia.bms.cfg.builds.CP_BOOT_LOADER_0300;
import com.bravelia.bms.model.DataReadListener;
import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.DataWriteListener;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Main;
import com.bravelia.stubs.ecu.BatteryEcu;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The service tool (ui.Main, default UDS-on-CAN ECU factory) against the battery ECU stand-in at
 * the tool's default ECU address 3, on the default Kvaser driver (channel 0) and on the Peak driver
 * over UDP on 127.0.0.1.
 */
public class ServiceToolOverCanTest {

    /**
     * Threads running this test's ECUs, interrupted after the test.
     */
    private final List<Thread> _ecuThreads = new ArrayList<>();
    private Main _main;
    /**
     * Results from read and write listeners, which run off the test thread; tests poll its size.
     */
    private final List<Object> _results = new ArrayList<>();

    private BatteryEcu _startEcu(String driverSpec, int addr) throws Exception {
        // setDriver selects the driver and returns its settings, and getInstance then gives that
        // driver, so the order of these calls matters.
        CANDriver.Settings s = CANDriverImpl.setDriver(driverSpec);
        CANDriver d = CANDriverImpl.getInstance();
        d.initialize(s);
        BatteryEcu ecu = new BatteryEcu(d, addr, 0xF9, COMMERCIAL_CP_V3_018.getInstance(), 0, CP_BOOT_LOADER_0300.getInstance(), false);
        ecu.loadValues("stubs/ecu/COMMERCIAL_CP_V3_018.values");
        Thread t = new Thread(() -> {
            // Interrupting the thread ends run and closes this ECU's driver.
            try { ecu.run(); } catch (InterruptedException ex) { d.close(); }
        });
        // A daemon thread that is left running does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
        _ecuThreads.add(t);
        return ecu;
    }

    @AfterEach
    void stop() throws Exception {
        _ecuThreads.forEach(Thread::interrupt);
        if (_main != null) {
            SwingUtilities.invokeAndWait(_main::dispose);
        }
        // Going back to the default driver keeps a test that chose another driver from affecting
        // the next test.
        CANDriverImpl.setDriver("kvaser");
    }

    /**
     * Searches depth first through nested containers and returns the first match in component
     * order, or null when nothing matches.
     */
    private static Component _find(Container c, Predicate<Component> p) {
        for (Component k : c.getComponents()) {
            if (p.test(k)) {
                return k;
            }
            if (k instanceof Container && _find((Container) k, p) != null) {
                return _find((Container) k, p);
            }
        }
        return null;
    }

    private boolean _await(long msec, java.util.function.BooleanSupplier done) throws Exception {
        // True once done holds within msec.
        return TestBus.poll(msec, null, done);
    }

    /** Clicks the shown button whose text or action command contains text. */
    private void _click(String text) throws Exception {
        // Only showing buttons match, so buttons on hidden screens are never clicked. Text is
        // matched as a substring and the action command exactly, so a screen class name passed as
        // text selects that screen's navigation button.
        Predicate<Component> isButton = k -> k instanceof AbstractButton && k.isShowing()
            && (((AbstractButton) k).getText().contains(text) || ((AbstractButton) k).getActionCommand().equals(text));
        // The button may appear only after a screen change, so the search waits. The failure
        // message names the button.
        assertTrue(_await(10000, () -> _find(_main, isButton) != null), text);
        // invokeAndWait returns only after the click's handlers have run on the event thread.
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) _find(_main, isButton)).doClick());
    }

    private boolean _shows(String text) {
        // Text fields and labels must match the text exactly and be showing.
        return _find(_main, k -> k.isShowing() && ((k instanceof JTextComponent && ((JTextComponent) k).getText().equals(text))
            || (k instanceof JLabel && text.equals(((JLabel) k).getText())))) != null;
    }

    private void _openTool(String... args) throws Exception {
        // main returns without handing back the window, so the showing Main frame is looked up
        // among all frames; _main stays null until it shows.
        Main.main(args);
        assertTrue(_await(10000, () -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof Main && f.isShowing()) _main = (Main) f;
            }
            return _main != null;
        }));
    }

    private void _startTool(String... args) throws Exception {
        _openTool(args);
        _click("Connect to BMS");
        assertTrue(_await(15000, () -> _main.isConnected()));
        // The tool must have identified the ECU database of the build the ECU runs.
        assertEquals(COMMERCIAL_CP_V3_018.createEcuDbID(), _main.getEcu().getEcuDb().getID());
        _click("com.bravelia.bms.ui.PackMonitorScreen");
        // Both values on the pack monitor screen show that reads from the ECU reach the screen.
        assertTrue(_await(5000, () -> _shows("76.5") && _shows("105.6")));
    }

    private void _disconnect() throws Exception {
        // The disconnect button is on the home screen, so that screen is shown first.
        _main.showScreen("com.bravelia.bms.ui.HomeScreen");
        _click("Disconnect from BMS");
        assertTrue(_await(5000, () -> !_main.isConnected()));
    }

    @Test
    public void connectsShowsWritesReadsBackClearsFaultsAndDisconnects() throws Exception {
        BatteryEcu ecu = _startEcu("kvaser", 3);
        _startTool();

        // The write is requested on the event thread. The listener adds the data name on success
        // or the exception on failure, so exactly one result follows either way.
        SwingUtilities.invokeAndWait(() -> _main.requestWriteData("C_Cell_Capacity_Ah", new IntegerDataValue(120), new DataWriteListener() {
            public void writeRequestSucceeded(String dataName) { _results.add(dataName); }
            public void requestFailed(Ecu.Activity a, String dataName, Exception ex) { _results.add(ex); }
        }));
        assertTrue(_await(5000, () -> _results.size() == 1));
        // The ECU holds the written value as a float.
        assertEquals(120f, ecu.getValue("C_Cell_Capacity_Ah", 0));
        _main.requestReadData("C_Cell_Capacity_Ah", 0, new DataReadListener() {
            public void readRequestSucceeded(String dataName, DataValue value, int fd) { _results.add(value); }
            public void requestFailed(Ecu.Activity a, String dataName, Exception ex) { _results.add(ex); }
        });
        assertTrue(_await(5000, () -> _results.size() == 2));
        // If the read failed, the stored exception makes this cast fail.
        assertEquals(120, ((IntegerDataValue) _results.get(1)).getIntValue());

        // FC104 is the third fault: count 3
        _click("com.bravelia.bms.ui.screens.FaultInformationScreen");
        // The first showing table is the fault table. Rows count from 0, so row 2 is the third
        // fault and column 3 holds its count.
        JTable table = (JTable) _find(_main, k -> k instanceof JTable && k.isShowing());
        assertTrue(_await(5000, () -> "3".equals(String.valueOf(table.getValueAt(2, 3)))));
        assertEquals("FC104", table.getValueAt(2, 0));
        _click("Clear Faults + History");
        // Clearing must reset both the shown count and the ECU's fault_counter at index 2.
        assertTrue(_await(5000, () -> "0".equals(String.valueOf(table.getValueAt(2, 3)))));
        assertEquals(0f, ecu.getValue("fault_counter", 2));

        _disconnect();
    }

    /** Strings 1 and 2 (SOC 42.5 and 62.5) in turn: the open Pack Summary screen follows each switch. */
    @Test
    public void switchingStringsShowsTheChosenStringsValues() throws Exception {
        // One ECU answers at address 3 and the string ECUs at 1 and 2. SOC 22.5 + 20 * addr gives
        // 42.5 for string 1 and 62.5 for string 2.
        _startEcu("kvaser", 3).loadValues("stubs/ecu/two-strings.values");
        for (int addr = 1; addr <= 2; addr++) {
            BatteryEcu ecu = _startEcu("kvaser", addr);
            ecu.loadValues("stubs/ecu/two-strings.values");
            ecu.setValue("CORE_pack_SOC_pct", 22.5f + 20 * addr);
        }
        _startTool();
        Predicate<Component> ok = k -> k instanceof AbstractButton && k.isShowing() && "OK".equals(((AbstractButton) k).getText());
        // Four switches alternate: even n picks String# 1, which shows 42.5, and odd n picks
        // String# 2, which shows 62.5.
        for (int n = 0; n < 4; n++) {
            String string = "String# " + (1 + n % 2);
            // The test waits until the chosen string's button is enabled.
            Predicate<Component> isString = k -> k instanceof AbstractButton && k.isEnabled() && string.equals(((AbstractButton) k).getToolTipText());
            assertTrue(_await(10000, () -> _find(_main, isString) != null), string);
            // The switch is confirmed in a modal dialog, so the button is pressed later on the event thread.
            SwingUtilities.invokeLater(((AbstractButton) _find(_main, isString))::doClick);
            // The confirm dialog is a separate window, so every window is searched for its OK
            // button.
            assertTrue(_await(5000, () -> Arrays.stream(Window.getWindows()).anyMatch(w -> _find(w, ok) != null)));
            SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).map(w -> (AbstractButton) _find(w, ok))
                .filter(b -> b != null).findFirst().get().doClick());
            String soc = n % 2 == 0 ? "42.5" : "62.5";
            assertTrue(_await(5000, () -> _shows(soc)), "switch " + (n + 1) + " to " + string);
        }
        _disconnect();
    }

    /** The LMU setup screen's table, once it shows the first LMU's batch number. */
    JTable _lmuSetupTable() throws Exception {
        // The screen is chosen by its action command. 141301 in column 2 of row 0 shows that the
        // LMU data has been read.
        _click("com.bravelia.bms.ui.screens.ClaytonPowerExternalCANConfigScreen2");
        JTable table = (JTable) _find(_main, k -> k instanceof JTable && k.isShowing());
        assertTrue(_await(5000, () -> Integer.valueOf(141301).equals(table.getValueAt(0, 2))));
        return table;
    }

    /** LMU 3 unassigned, LMU 4 disabled with batch 141302: LMU 4 is listed in the first disabled row. */
    @Test
    public void lmuSetupListsDisabledAssignedLmusBeforeUnassignedOnes() throws Exception {
        // The configuration is set on the running ECU before the tool connects, so the screen
        // reads it the first time it is shown.
        _startEcu("kvaser", 3).setValue("LMU_Configuration", 14, 13, 1, 0, 11, 127, 14, 13, 1, 0, 12, 127,
            0, 0, 0, 0, 0, 0, 14, 13, 2, 0, 13, 63, 0);
        _startTool();
        JTable table = _lmuSetupTable();
        // Row index 2 is the third row.
        assertEquals(141302, table.getValueAt(2, 2));
        _disconnect();
    }

    /** On the touch tool, Ok on an emptied keypad keeps it open; Cancel then ends the edit with the count kept. */
    @Test
    public void lmuSetupKeypadOkWithNoNumberKeepsTheCount() throws Exception {
        _startEcu("kvaser", 3);
        // These arguments start the touch variant of the tool, whose cell editors use a keypad.
        _startTool("-tool", "service-touch");
        JTable table = _lmuSetupTable();
        // a touch on the Cell Groups cell focuses its editor, which opens the keypad
        SwingUtilities.invokeAndWait(() -> table.editCellAt(0, 4));
        SwingUtilities.invokeLater(() -> table.getEditorComponent().requestFocus());
        Predicate<Component> ce = k -> k instanceof AbstractButton && k.isShowing() && "CE".equals(((AbstractButton) k).getText());
        assertTrue(_await(5000, () -> Arrays.stream(Window.getWindows()).anyMatch(w -> _find(w, ce) != null)));
        Window keypad = Arrays.stream(Window.getWindows()).filter(w -> _find(w, ce) != null).findFirst().get();
        // Each key is clicked and its handlers finish before the next key. The keypad window found
        // above is reused for all three keys.
        for (String key : new String[] { "CE", "Ok", "Cancel" }) {
            SwingUtilities.invokeAndWait(() -> ((AbstractButton) _find(keypad, k -> k instanceof AbstractButton
                && key.equals(((AbstractButton) k).getText()))).doClick());
        }
        assertTrue(_await(5000, () -> !table.isEditing()));
        // The cell keeps its count of 16.
        assertEquals(16, table.getValueAt(0, 4));
        _disconnect();
    }

    @Test
    public void connectsOverPeakDriverOnLoopback() throws Exception {
        // The two ends use mirrored ports: each local port is the other end's adapter port, so ECU
        // and tool exchange datagrams on loopback.
        _startEcu("peak{local_host=127.0.0.1,local_port=50421,adapter_host=127.0.0.1,adapter_port=50420}", 3);
        _startTool("-driver", "peak{local_host=127.0.0.1,local_port=50420,adapter_host=127.0.0.1,adapter_port=50421}");
        _disconnect();
    }

    /** A record that is no CAN data frame is skipped; the frames after it still arrive. */
    @Test
    public void peakDriverReceivesFramesAfterARecordOfAnotherType() throws Exception {
        // Tool and adapter ends run in one process. Each is initialized with its own settings
        // before the next setDriver call.
        CANDriver.Settings s = CANDriverImpl.setDriver("peak{local_host=127.0.0.1,local_port=50440,adapter_host=127.0.0.1,adapter_port=50441}");
        CANDriver tool = CANDriverImpl.getInstance();
        tool.initialize(s);
        s = CANDriverImpl.setDriver("peak{local_host=127.0.0.1,local_port=50441,adapter_host=127.0.0.1,adapter_port=50440}");
        CANDriver adapter = CANDriverImpl.getInstance();
        adapter.initialize(s);
        List<CANDriver.Packet> rx = new ArrayList<>();
        tool.addRxListener(rx::add);
        try (DatagramSocket raw = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            // The record is sent from a separate socket straight to the tool's port, ahead of a
            // real frame from the adapter. Apart from its length and type bytes it is zero.
            byte[] rec = new byte[36];
            rec[1] = 36;
            rec[3] = (byte) 0x81; // not 0x80, the CAN data frame
            raw.send(new DatagramPacket(rec, rec.length, new InetSocketAddress("127.0.0.1", 50440)));
            assertTrue(adapter.send(new CANDriver.Packet(0x123, false, new byte[] { 1, 2 })));
            // Exactly one packet must arrive: the frame, not the record.
            assertTrue(TestBus.poll(2000, null, () -> rx.size() == 1, tool));
            assertEquals(0x123, rx.get(0).getCanID());
        }
        finally {
            // Closing both ends frees their ports for later tests.
            tool.close();
            adapter.close();
        }
    }

    /** A failed attempt closes its driver, so the retries can open the Peak port again. */
    @Test
    public void autoConnectOverPeakRetriesUntilTheEcuAnswers() throws Exception {
        // The tool starts with automatic connection before any ECU exists.
        String tool = "peak{local_host=127.0.0.1,local_port=50430,adapter_host=127.0.0.1,adapter_port=50431}";
        _openTool("-connect", "auto", "-driver", tool);
        // The wait lets connection attempts fail while no ECU answers.
        Thread.sleep(6000);
        _startEcu("peak{local_host=127.0.0.1,local_port=50431,adapter_host=127.0.0.1,adapter_port=50430}", 3);
        CANDriverImpl.setDriver(tool); // the tool's retries take the default settings
        // The retries get up to 20 seconds to reach the ECU started late.
        assertTrue(_await(20000, () -> _main.isConnected()));
        _disconnect();
    }
}
