/*
 * Starts the whole service tool through Main.main against the simulated ECU and drives its Swing
 * window as a user would. Helpers find the new window, run code on the Swing thread and wait up to
 * about ten seconds for a condition. Component reads and actions go through the Swing thread. The
 * tests cover connecting, screen history and disconnecting, storing a chosen BMU address, and
 * starting the power module HMI in a separate JVM.
 */
package com.bravelia.bms.ui;

import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The service tool from its start on the project's simulated ECU (needs a display: xvfb-run).
 */
public class MainTest {

    /** UDP on this machine only, on a free port; the simulated ECU sends nothing over it. */
    static final String DRIVER = "peak{local_host=127.0.0.1,local_port=0,adapter_host=127.0.0.1,adapter_port=50099}";

    /** Starts the tool through Main.main with the simulated ECU and returns its window. */
    static Main start(String... extra) throws Exception {
        // Frames already open are noted so only the window created by Main.main is returned; that
        // window must exist by the time main returns.
        List<Frame> before = Arrays.asList(Frame.getFrames());
        List<String> args = new ArrayList<>(Arrays.asList("-ecu", "com.bravelia.bms.sim.SimEcuFactory", "-driver", DRIVER));
        args.addAll(Arrays.asList(extra));
        Main.main(args.toArray(new String[0]));
        for (Frame f : Frame.getFrames())
            if (f instanceof Main && !before.contains(f))
                return (Main) f;
        throw new AssertionError("no window");
    }

    static void await(Callable<Boolean> cond) throws Exception {
        // Checks up to 100 times, 100 ms apart, then asserts once more, so a condition that never
        // holds fails after about ten seconds.
        for (int k = 0; k < 100 && !onEdt(cond); k++)
            Thread.sleep(100);
        assertTrue(onEdt(cond));
    }

    static <T> T onEdt(Callable<T> c) throws Exception {
        Object[] r = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            // Checked exceptions are wrapped, and invokeAndWait then hands them to the caller
            // inside an InvocationTargetException.
            try { r[0] = c.call(); } catch (Exception ex) { throw new RuntimeException(ex); }
        });
        return (T) r[0];
    }

    /**
     * Searches depth-first: a matching component is returned before its children are searched, and
     * null means no match in the tree.
     */
    static <T extends Component> T find(Container c, Class<T> cls, Predicate<T> p) {
        for (Component k : c.getComponents()) {
            if (cls.isInstance(k) && p.test(cls.cast(k)))
                return cls.cast(k);
            if (k instanceof Container) {
                T t = find((Container) k, cls, p);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    static List<String> screenNames(Main m) throws Exception {
        return onEdt(() -> {
            List<String> l = new ArrayList<>();
            // Screens are named by their simple class name, so tests can check which screens the
            // build shows.
            for (Object s : m.getScreens())
                l.add(s.getClass().getSimpleName());
            return l;
        });
    }

    @Test
    public void connectsShowsTheBuildsScreensNavigatesAndDisconnects() throws Exception {
        Main m = start("-connect", "auto");
        try {
            // The screen list is read only after the tool reports connected.
            await(() -> m.isConnected());
            List<String> names = screenNames(m);
            assertTrue(names.containsAll(Arrays.asList("HomeScreen", "InitializationScreen", "PackMonitorScreen",
                    "FaultInformationScreen", "CalibrationScreen3", "CellGroupMonitorScreen2")), names.toString());
            assertFalse(names.contains("WiringDiagramScreen"));
            ScreenView pack = (ScreenView) m.getScreens().get(names.indexOf("PackMonitorScreen"));
            ScreenView faults = (ScreenView) m.getScreens().get(names.indexOf("FaultInformationScreen"));
            onEdt(() -> { m.showScreen(pack.getClass().getName()); m.showScreen(faults.getClass().getName()); return null; });
            // Buttons are found by tooltip text; if no tooltip matches, find returns null and the
            // click below throws.
            AbstractButton back = find(m.getContentPane(), AbstractButton.class, b -> "<HTML><H3>Back</H3></HTML>".equals(b.getToolTipText()));
            AbstractButton fwd = find(m.getContentPane(), AbstractButton.class, b -> "<HTML><H3>Forward</H3></HTML>".equals(b.getToolTipText()));
            onEdt(() -> { back.doClick(); return null; });
            // Back shows the previous screen: only that screen's view is started, and Forward
            // becomes enabled.
            assertTrue(pack.isViewStarted() && !faults.isViewStarted() && fwd.isEnabled());
            onEdt(() -> { fwd.doClick(); return null; });
            // At the newest history entry, Forward is disabled again.
            assertTrue(faults.isViewStarted() && !pack.isViewStarted() && !fwd.isEnabled());
            onEdt(() -> { m.disconnect(); return null; });
            // After disconnecting, two screens remain and status field 2 reads Not Connected.
            await(() -> !m.isConnected() && m.getScreens().size() == 2);
            assertEquals("Not Connected", m.getStatusText(2).trim());
        } finally {
            m.dispose();
        }
    }

    @Test
    public void canSettingsStoreTheChosenBmuAddress() throws Exception {
        Preferences prefs = Preferences.userNodeForPackage(Main.class);
        // -1 marks that no address was stored, so finally removes the key instead of writing a
        // value back.
        int old = prefs.getInt("ecu_address", -1);
        Main m = start();
        try {
            JLabel link = find(m.getContentPane(), JLabel.class, l -> l.getText().contains("CAN Settings"));
            // CAN Settings is a label, so a mouse click event is dispatched to it instead of
            // calling doClick.
            onEdt(() -> { link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)); return null; });
            // Swing places popup menus in the window's layered pane, not in its content pane.
            JMenuItem item = onEdt(() -> find(m.getLayeredPane(), JMenuItem.class, i -> i.getText().equals("Choose BMU Address")));
            // invokeLater returns at once, so the test thread can go on to wait for the dialog
            // while the click is handled.
            SwingUtilities.invokeLater(item::doClick);
            await(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JDialog && w.isShowing()));
            onEdt(() -> {
                JDialog d = (JDialog) Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing()).findFirst().get();
                // Choosing 5 and pressing OK must store 5 under ecu_address.
                find(d, JComboBox.class, c -> true).setSelectedItem(5);
                find(d, AbstractButton.class, b -> "OK".equals(b.getText())).doClick();
                return null;
            });
            await(() -> prefs.getInt("ecu_address", -1) == 5);
        } finally {
            m.dispose();
            if (old == -1)
                prefs.remove("ecu_address");
            else
                prefs.putInt("ecu_address", old);
        }
    }

    @Test
    public void startPowerModuleHmiAsAnEmbeddingProgramDoes() throws Exception {
        // Its own JVM: the HMI keeps retrying its connect for as long as the program runs.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), Embedder.class.getName()).redirectErrorStream(true).start();
        List<String> out = new ArrayList<>();
        // Lines are read until the child closes its output, which ends the loop when the child
        // exits.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String s; (s = r.readLine()) != null; )
                out.add(s);
        }
        assertEquals(0, p.waitFor(), out.toString());
        // The HMI must report unconnected, the read must have failed with this message, and its
        // window must be undecorated and carry the HMI's tool name.
        assertTrue(out.contains("EMBEDDED connected=false read=ECU not connected"), out.toString());
        assertTrue(out.contains("EMBEDDED tool=ALTI-ESS Power Module HMI undecorated=true"), out.toString());
    }

    /** A program that embeds the power module HMI (the default CAN adapter is absent here). */
    public static class Embedder {
        public static void main(String[] args) throws Exception {
            // The returned DataSource is also cast to Main below, so it must be the tool's window.
            DataSource ds = Main.startPowerModuleHMI();
            String[] read = new String[1];
            ds.requestReadData("CORE_pack_SOC", 0, new com.bravelia.bms.model.DataReadListener() {
                public void readRequestSucceeded(String n, com.bravelia.bms.model.DataValue v, int d) {
                    read[0] = "ok";
                }

                public void requestFailed(com.bravelia.bms.model.Ecu.Activity a, String n, Exception ex) {
                    read[0] = ex.getMessage();
                }
            });
            // Gives the read time to fail before the results are printed.
            Thread.sleep(1500);
            Main m = (Main) ds;
            System.out.println("EMBEDDED connected=" + ds.isConnected() + " read=" + read[0]);
            System.out.println("EMBEDDED tool=" + m.getToolName() + " undecorated=" + m.isUndecorated());
            // Exits explicitly so the JVM ends even though the HMI is still running.
            System.exit(0);
        }
    }
}
