/*
 * Tests the rules that AbstractView and several panels and screens rest on, using one tool started
 * for the whole class. The ECUs are dynamic proxies over SimEcu whose calls a handler can answer
 * or pass on. notingEcu records each read and write with its priority in a shared queue, and
 * NotingView records each hook in its own queue. Tests compare entries in the order they arrive,
 * waiting up to five seconds for each.
 */
package com.bravelia.bms.ui;

import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_hw_009;
import com.bravelia.bms.model.DataReadListener;
import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.types.CellDataValue.BalanceState;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.sim.SimEcu;
import com.bravelia.bms.ui.panels.BMSStatePanel;
import com.bravelia.bms.ui.panels.GenericContactorPanel;
import com.bravelia.bms.ui.panels.SummaryPanel4;
import com.bravelia.bms.ui.panels.SummaryPanel5;
import com.bravelia.bms.ui.screens.CellGroupMonitorScreen;
import com.bravelia.bms.ui.screens.CellGroupMonitorScreen2;
import com.bravelia.bms.ui.screens.CellGroupMonitorScreen4;
import com.bravelia.bms.ui.screens.CellGroupMonitorScreen5;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.awt.GridLayout;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The rules the screens and panels rest on, through views joined to a running tool.
 */
public class AbstractViewTest {

    /**
     * Shared by all tests: started before the first test and disposed after the last.
     */
    static Main _main;
    /**
     * Entries such as "read CORE_Tmax NORMAL_PRIORITY". Each connectedView clears the queue, so a
     * test sees only its own calls.
     */
    static final BlockingQueue<String> _ecuCalls = new LinkedBlockingQueue<>();

    /** What a handler given to simEcu returns to hand the call on to the simulated ECU. */
    static final Object PASS = new Object();

    /** The simulated ECU, each call first offered to handler (with the simulated ECU), which answers it or returns PASS. */
    static Ecu simEcu(InvocationHandler handler) {
        SimEcu sim = new SimEcu(COMMERCIAL_CP_hw_009.getInstance());
        // The proxy implements only Ecu, so every Ecu method called on it goes through this
        // lambda.
        return (Ecu) Proxy.newProxyInstance(Ecu.class.getClassLoader(), new Class[] {Ecu.class}, (p, m, a) -> {
            Object r = handler.invoke(sim, m, a);
            if (r != PASS)
                return r;
            try {
                // Method.invoke wraps what SimEcu throws. Unwrapping rethrows the original, so
                // callers see the same exception as from SimEcu directly.
                return m.invoke(sim, a);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
        });
    }

    /** The simulated ECU, noting the priority of each read and write it gets. */
    static Ecu notingEcu() {
        return simEcu((sim, m, a) -> {
            if (m.getName().matches("request(Read|Write)Data"))
                _ecuCalls.add(m.getName().replaceAll("request|Data", "").toLowerCase() + " " + a[0] + " " + a[a.length - 2]);
            return PASS;
        });
    }

    /** A view noting each hook it gets. */
    static class NotingView extends AbstractView {
        /**
         * Filled from whatever thread calls the hooks, so a blocking queue hands the entries to
         * the test thread.
         */
        final BlockingQueue<String> hooks = new LinkedBlockingQueue<>();

        NotingView() {
            super(_main);
        }

        protected void startView() { hooks.add("startView"); }
        protected void stopView() { hooks.add("stopView"); }
        protected void dataReadSucceeded(String n, DataValue v, int d) { hooks.add("read " + n + " " + d); }
        protected void dataReadFailed(String n, Exception ex) { hooks.add("readFailed " + n + " " + ex.getMessage()); }
        protected void dataWriteSucceeded(String n) { hooks.add("written " + n); }
        protected void dataWriteFailed(String n, Exception ex) { hooks.add("writeFailed " + n + " " + ex.getMessage()); }
        protected void requestEcuSucceeded(Ecu.Activity a, Ecu e) { hooks.add("ecu " + a + " " + (e != null)); }
        protected void requestEcuFailed(Ecu.Activity a, int addr, Exception ex) { hooks.add("ecuFailed " + a + " " + ex.getMessage()); }

        String next() throws InterruptedException {
            // Returns null if no hook arrives within five seconds, which fails the assertEquals
            // that follows.
            return hooks.poll(5, TimeUnit.SECONDS);
        }
    }

    @BeforeAll
    static void startTool() throws Exception {
        _main = MainTest.start();
    }

    @AfterAll
    static void closeTool() {
        _main.dispose();
    }

    static NotingView connectedView() throws Exception {
        // The ECU switch and the view's creation both run on the event thread. The queue is
        // cleared between them, so calls made while switching are not counted.
        MainTest.onEdt(() -> { _main.switchEcu(notingEcu()); return null; });
        _ecuCalls.clear();
        return MainTest.onEdt(NotingView::new);
    }

    static String nextEcuCall(String prefix) throws InterruptedException {
        // Skips entries that do not start with prefix. Returns null once five seconds pass with no
        // entry.
        for (String s; (s = _ecuCalls.poll(5, TimeUnit.SECONDS)) != null; )
            if (s.startsWith(prefix))
                return s;
        return null;
    }

    @Test
    public void readsAndWritesGoToTheEcuWithTheirPriority() throws Exception {
        NotingView v = connectedView();
        MainTest.onEdt(() -> { v.requestReadData("CORE_Tmax"); return null; });
        assertEquals("read CORE_Tmax NORMAL_PRIORITY", nextEcuCall("read CORE_Tmax"));
        assertEquals("read CORE_Tmax 1", v.next());
        MainTest.onEdt(() -> { v.requestReadData("CORE_Tmin", Ecu.Priority.HIGHEST_PRIORITY); return null; });
        assertEquals("read CORE_Tmin HIGHEST_PRIORITY", nextEcuCall("read CORE_Tmin"));
        // Results are not checked here, only after both writes were sent. The CORE_Tmin read and
        // the first write still arrive in the order requested.
        MainTest.onEdt(() -> { v.requestWriteData("User_command_reset_faults", new IntegerDataValue(1)); return null; });
        assertEquals("write User_command_reset_faults NORMAL_PRIORITY", nextEcuCall("write"));
        MainTest.onEdt(() -> { v.requestWriteData("User_command_reset_faults", new IntegerDataValue(1), Ecu.Priority.HIGH_PRIORITY); return null; });
        assertEquals("write User_command_reset_faults HIGH_PRIORITY", nextEcuCall("write"));
        assertEquals("read CORE_Tmin 1", v.next());
        assertEquals("written User_command_reset_faults", v.next());
    }

    @Test
    public void delayedReadIsSentAfterItsDelay() throws Exception {
        NotingView v = connectedView();
        // Time is measured from before the request, so the ECU call must come at least 400 ms
        // after it.
        long t0 = System.currentTimeMillis();
        MainTest.onEdt(() -> { v.requestReadData("CORE_Vmax", Ecu.Priority.HIGH_PRIORITY, 400); return null; });
        assertEquals("read CORE_Vmax HIGH_PRIORITY", nextEcuCall("read CORE_Vmax"));
        assertTrue(System.currentTimeMillis() - t0 >= 400);
    }

    @Test
    public void stopLeavesResultsDeliveredAndStartRunsTheHook() throws Exception {
        NotingView v = connectedView();
        // All three calls run in one event-thread task, so stop runs before any result can arrive.
        // The read result is still delivered after stopView.
        MainTest.onEdt(() -> { v.start(); v.requestReadData("CORE_Vmin"); v.stop(); return null; });
        assertEquals("startView", v.next());
        assertEquals("stopView", v.next());
        assertFalse(v.isViewStarted());
        assertEquals("read CORE_Vmin 3", v.next());
    }

    @Test
    public void failuresReachTheFailureHooks() throws Exception {
        NotingView v = connectedView();
        // The read is requested first, yet the FLUSH failure for address 5 reaches its hook first.
        MainTest.onEdt(() -> { v.requestReadData("No_such_item"); v.requestEcu(Ecu.Activity.FLUSH, 5); return null; });
        assertEquals("ecuFailed FLUSH Cannot switch strings - Source/destination string invalid", v.next());
        assertEquals("readFailed No_such_item Not found: No_such_item", v.next());
        MainTest.onEdt(() -> { _main.disconnect(); return null; });
        MainTest.await(() -> !_main.isConnected());
        // After the disconnect, a read and a write both reach their failure hooks with the same
        // message.
        MainTest.onEdt(() -> { v.requestReadData("CORE_Tmax"); v.requestWriteData("CORE_Tmax", new IntegerDataValue(1)); return null; });
        assertEquals("readFailed CORE_Tmax ECU not connected", v.next());
        assertEquals("writeFailed CORE_Tmax ECU not connected", v.next());
    }

    @Test
    public void initializeRequestBringsTheEcuAtThatAddress() throws Exception {
        NotingView v = connectedView();
        MainTest.onEdt(() -> { v.requestEcu(Ecu.Activity.INITIALIZE, 3, 100); return null; });
        // The hook receives a non-null Ecu.
        assertEquals("ecu INITIALIZE true", v.next());
    }

    /** The tool tip of the summary row whose label starts with prefix, after its ID read gives id. */
    static String summaryToolTip(AbstractView panel, String idName, int id, String prefix) throws Exception {
        return MainTest.onEdt(() -> {
            // The ID read's success hook is called directly, as if the ECU had answered with id.
            // The label is then found by its prefix.
            panel.dataReadSucceeded(idName, new IntegerDataValue(id), 0);
            return MainTest.find(panel, JLabel.class, l -> l.getText().startsWith(prefix)).getToolTipText();
        });
    }

    @Test
    public void summaryVoltToolTipWithoutLmuConfigGivesTheId() throws Exception {
        connectedView();
        SummaryPanel4 p = MainTest.onEdt(() -> new SummaryPanel4(_main));
        // Without an LMU configuration, the tool tip shows the raw ID.
        assertTrue(summaryToolTip(p, "Vmax_ID", 13, "V-Max").contains("<U>ID: 13</U>"));
    }

    @Test
    public void summaryTempToolTipGivesTheSensorOnItsLmu() throws Exception {
        // Only the sensors-per-LMU setting is answered here, with 4; every other call goes to the
        // simulated ECU.
        Ecu ecu = simEcu((sim, m, a) -> {
            if (m.getName().equals("getConfigParamValue") && a[0].equals("C_Number_of_Temp_Sensors_per_LMU"))
                return new IntegerDataValue(4);
            return PASS;
        });
        MainTest.onEdt(() -> { _main.switchEcu(ecu); return null; });
        SummaryPanel5 p = MainTest.onEdt(() -> new SummaryPanel5(_main));
        // Zone 5 with 4 sensors per LMU is the first sensor on LMU 2.
        String tip = summaryToolTip(p, "Tmax_ID", 5, "T-Max");
        assertTrue(tip.contains("<TD><I>LMU: </I></TD><TD>2</TD>") && tip.contains("<TD><I>Sensor:</I></TD><TD>1</TD>"), tip);
    }

    @Test
    public void bmsStateIndicatorsAppearWhenTheContactorSettingAnswersAfterShowing() throws Exception {
        // The contactor setting answers a second late, once the panel is already on screen.
        Ecu ecu = simEcu((sim, m, a) -> {
            if (m.getName().equals("requestReadData") && a[0].equals("C_Contactor_Control")) {
                // The proxy answers the read at once by returning null. A second later it sends
                // the real read to SimEcu at HIGH_PRIORITY with the same listener, so the answer
                // arrives after the panels show.
                BackgroundTaskHandler.schedule(1000, () -> ((Ecu) sim).requestReadData("C_Contactor_Control", Ecu.Priority.HIGH_PRIORITY, (DataReadListener) a[2]));
                return null;
            }
            return PASS;
        });
        MainTest.onEdt(() -> { _main.switchEcu(ecu); return null; });
        JFrame f = MainTest.onEdt(() -> {
            JFrame j = new JFrame();
            j.setLayout(new GridLayout(2, 1));
            j.add(new BMSStatePanel(_main));
            j.add(new GenericContactorPanel(_main));
            j.setSize(600, 400);
            j.setVisible(true);
            return j;
        });
        try {
            // Both labels must be laid out with a nonzero width, which shows the panels added them
            // after the late answer.
            MainTest.await(() -> MainTest.find(f.getContentPane(), Indicator.class, i -> i.getText().contains("Power-Up") && i.getWidth() > 0) != null
                    && MainTest.find(f.getContentPane(), JLabel.class, l -> l.getText().startsWith("Main (+)") && l.getWidth() > 0) != null);
        } finally {
            // The frame is disposed even when the wait fails.
            MainTest.onEdt(() -> { f.dispose(); return null; });
        }
    }

    @Test
    public void cellBalanceIconsAreThoseTheLegendGivesTheirState() throws Exception {
        connectedView();
        for (Callable<ScreenView> screen : List.<Callable<ScreenView>>of(() -> new CellGroupMonitorScreen(_main), () -> new CellGroupMonitorScreen2(_main))) {
            JTable t = MainTest.find(MainTest.onEdt(screen), JTable.class, k -> true);
            // The renderer of the Bal column is checked on each of the two screens.
            TableCellRenderer r = t.getColumn("Bal").getCellRenderer();
            // Legend: OFF_STRIKE is commanded off and actually on, ON_STRIKE commanded on and actually off.
            assertSame(Icons.OFF_STRIKE_ICON, MainTest.onEdt(() -> ((JLabel) r.getTableCellRendererComponent(t, BalanceState.BALANCE_CMD_OFF_ACTUAL_ON, false, false, 0, 0)).getIcon()));
            assertSame(Icons.ON_STRIKE_ICON, MainTest.onEdt(() -> ((JLabel) r.getTableCellRendererComponent(t, BalanceState.BALANCE_CMD_ON_ACTUAL_OFF, false, false, 0, 0)).getIcon()));
        }
    }

    @Test
    public void failedCellRowIsLeftToTheNextPollingRound() throws Exception {
        // Counts the reads of each of the two rows.
        int[] reads = new int[2];
        // Two cell groups; the first one never answers.
        Ecu ecu = simEcu((sim, m, a) -> {
            if (m.getName().equals("getConfigParamValue") && a[0].equals("C_Number_of_Cell_Groups"))
                return new IntegerDataValue(2);
            if (m.getName().equals("requestReadData") && a[0].toString().startsWith("CellInfo[")) {
                int row = a[0].equals("CellInfo[0]") ? 0 : 1;
                reads[row]++;
                if (row == 0) {
                    // Row 0's listener gets a failure 5 ms later instead of an answer; row 1
                    // passes on to the simulated ECU.
                    BackgroundTaskHandler.schedule(5, () -> ((DataReadListener) a[2]).requestFailed(Ecu.Activity.READ, "CellInfo[0]", new Exception("no reply")));
                    return null;
                }
            }
            return PASS;
        });
        MainTest.onEdt(() -> { _main.switchEcu(ecu); return null; });
        for (Callable<ScreenView> screen : List.<Callable<ScreenView>>of(() -> new CellGroupMonitorScreen4(_main), () -> new CellGroupMonitorScreen5(_main))) {
            ScreenView s = MainTest.onEdt(screen);
            JFrame f = MainTest.onEdt(() -> {
                JFrame j = new JFrame();
                j.add(s);
                j.setSize(800, 400);
                j.setVisible(true);
                // The screen starts in the same event-thread task, once its frame is visible.
                s.start();
                return j;
            });
            Thread.sleep(3000);
            // Both rows are read once a round.
            assertTrue(MainTest.onEdt(() -> { s.stop(); f.dispose(); return reads[0] <= reads[1] + 1; }), s.getClass() + " " + reads[0] + " " + reads[1]);
            // The counts are reset for the next screen.
            reads[0] = reads[1] = 0;
        }
    }
}
