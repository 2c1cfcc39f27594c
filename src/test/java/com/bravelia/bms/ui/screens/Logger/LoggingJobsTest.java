/*
 * Runs the service tool once for the whole class against the simulated ECU and drives its Logging
 * screen. Each test chooses items in the screen's two lists, starts and stops logging with its
 * buttons, and reads the CSV files written into a shared temporary directory. startTool points the
 * logger's output at that directory through logger.properties before Main starts, and emptyOutput
 * clears it before each test so a test sees only its own files. Options a test switches on are
 * switched back in finally because the screen is shared. The last test logs to the LTS target and
 * follows the watcher from login through upload to archive.
 */
package com.bravelia.bms.ui.screens.Logger;

import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.screens.LoggingScreen2;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The logging jobs, run on the Logging screen of the service tool started on the simulated ECU.
 */
public class LoggingJobsTest {

    /**
     * Shared by all tests; static so the BeforeAll setup can name it in the logger's
     * configuration.
     */
    @TempDir
    static File _out;
    /**
     * The one Logging screen all tests drive, found among Main's screens after connecting.
     */
    private static LoggingScreen2 _screen;

    @BeforeAll
    public static void startTool() throws Exception {
        new File(LoggerConstants.CONF_DIR).mkdirs();
        try (FileWriter w = new FileWriter(LoggerConstants.CONF_DIR + "logger.properties")) {
            // Backslashes become forward slashes because a properties file reads a backslash as an
            // escape.
            w.write("com.bravelia.bms.logger.output.file.path=" + new File(_out, "run.csv").getPath().replace("\\", "/") + "\n");
        }
        // Frames present before startup are noted so that the new Main can be picked out below.
        List<Frame> before = Arrays.asList(Frame.getFrames());
        Main.main(new String[] { "-ecu", "com.bravelia.bms.sim.SimEcuFactory", "-driver",
                "peak{local_host=127.0.0.1,local_port=" + _freePort() + ",adapter_host=127.0.0.1,adapter_port=" + _freePort() + "}" });
        Main main = (Main) Arrays.stream(Frame.getFrames()).filter(f -> f instanceof Main && !before.contains(f)).findFirst().get();
        SwingUtilities.invokeAndWait(main::connect);
        // The Logging screen is among Main's screens only after connecting, so the screen list is
        // polled, each time read on the event thread.
        _waitFor(() -> _onEdt(() -> main.getScreens().stream().anyMatch(s -> s instanceof LoggingScreen2)));
        _screen = _onEdt(() -> (LoggingScreen2) main.getScreens().stream().filter(s -> s instanceof LoggingScreen2).findFirst().get());
    }

    @BeforeEach
    public void emptyOutput() {
        // Every file is removed so that listFiles()[0] in a test is the file that test just wrote.
        for (File f : _out.listFiles())
            f.delete();
    }

    @Test
    public void logsChosenItemsToCsv() throws Exception {
        _choose("Amp_Hours_Charging", "CORE_pack_volt");
        List<String> lines = _logFor(1);
        // The header names the two time columns and then each chosen item, ending in a comma.
        assertTrue(lines.contains("Current Time,Test Time(sec),Amp_Hours_Charging,CORE_pack_volt,"));
        String row = lines.get(lines.size() - 1);
        // A row is a date and time, the seconds since start, and one decimal value for each item,
        // with a trailing comma.
        assertTrue(row.matches("\\d\\d/\\d\\d/\\d{4} [\\d:]+,[\\d.]+,\\d+\\.\\d+,\\d+\\.\\d+,"), row);
    }

    @Test
    public void splitsColumnsOverFiles() throws Exception {
        _choose("Amp_Hours_Charging", "LMU_Volt_cg");
        // Splitting is switched on here and back off in finally, so later tests on the shared
        // screen log to one file.
        _click(_besideLabel("Allow Split Among Multiple Files", AbstractButton.class));
        try {
            _logFor(1);
        } finally {
            _click(_besideLabel("Allow Split Among Multiple Files", AbstractButton.class));
        }
        String[] names = _out.list();
        Arrays.sort(names);
        // The sorted names put the 1_of_2 file first.
        assertEquals(2, names.length);
        assertTrue(names[0].endsWith("-1_of_2.csv") && names[1].endsWith("-2_of_2.csv"));
        String[] head1 = _header(new File(_out, names[0]));
        String[] head2 = _header(new File(_out, names[1]));
        // 255 header entries: the two time columns plus 253 data columns, which are
        // Amp_Hours_Charging and 252 LMU_Volt_cg columns ending at [252]; the second file resumes
        // at [253] with 132 more.
        assertEquals(2 + 253, head1.length);
        assertEquals("Amp_Hours_Charging", head1[2]);
        assertEquals("LMU_Volt_cg[252]", head1[254]);
        assertEquals("LMU_Volt_cg[253]", head2[2]);
        assertEquals(2 + 132, head2.length);
        List<String> rows2 = _lines(new File(_out, names[1]));
        // The last row of the second file must have exactly as many fields as its header.
        assertEquals(head2.length, rows2.get(rows2.size() - 1).split(",").length);
    }

    @Test
    public void arrayRowsKeepTheHeaderColumns() throws Exception {
        // The simulated ECU answers LMU_Configuration with 204 elements; its database entry has 192.
        _choose("CORE_pack_volt", "LMU_Configuration");
        List<String> lines = _logFor(1);
        String[] head = _header(_out.listFiles()[0]);
        // Two time columns, one for CORE_pack_volt and 192 for the array's database size; the last
        // row must match that count even though 204 elements arrive.
        assertEquals(2 + 1 + 192, head.length);
        assertEquals(head.length, lines.get(lines.size() - 1).split(",").length);
    }

    @Test
    public void restartsAtMidnight() throws Exception {
        _choose("Amp_Hours_Charging");
        _click(_besideLabel("Restart At Midnight", AbstractButton.class));
        try {
            _click(_button("Start"));
            // Exactly one file exists before the restart is forced.
            _waitFor(() -> _out.list().length == 1);
            Thread.sleep(1100); // file names go by the second
            // The private timer is read by reflection so that the midnight check can be driven
            // directly.
            Field f = LoggingScreen2.class.getDeclaredField("_midnightTimer");
            f.setAccessible(true);
            MidnightTimer timer = (MidnightTimer) f.get(_screen);
            SwingUtilities.invokeAndWait(() -> {
                timer.stop(); // its own ticks stay out of the way; the restart starts it again
                // Checking a time 24 hours ahead must trigger the restart, which the running timer
                // and the second file then confirm.
                timer._check(System.currentTimeMillis() + 24 * 3600 * 1000L);
            });
            assertTrue(_onEdt(timer::isRunning));
            _waitFor(() -> _out.list().length == 2);
            _click(_button("Stop"));
        } finally {
            _click(_besideLabel("Restart At Midnight", AbstractButton.class));
        }
    }

    @Test
    public void uploadsToLtsThroughTheWatcher() throws Exception {
        _choose("Amp_Hours_Charging");
        // DS1 is the dataset the watcher's properties must later carry.
        SwingUtilities.invokeAndWait(() -> _besideLabel("Dataset", JTextField.class).setText("DS1"));
        _click(_button("LTS Database"));
        try {
            List<String> before = Arrays.asList(new File(LoggerConstants.DATA_DIR).list());
            // Queued with invokeLater because the click opens the login dialog, and this thread
            // must stay free to answer it.
            SwingUtilities.invokeLater(() -> _button("Start").doClick());
            _waitFor(() -> _loginDialog() != null);
            SwingUtilities.invokeAndWait(() -> _find(_loginDialog(), AbstractButton.class, b -> "Cancel".equals(b.getText())).get(0).doClick());
            // After Cancel, Start is enabled again and DATA_DIR holds no new file.
            assertTrue(_onEdt(() -> _button("Start").isEnabled()));
            assertEquals(before.size(), new File(LoggerConstants.DATA_DIR).list().length);

            SwingUtilities.invokeLater(() -> _button("Start").doClick());
            _waitFor(() -> _loginDialog() != null);
            SwingUtilities.invokeAndWait(() -> {
                LoginDialog dlg = _loginDialog();
                List<JTextField> fields = _find(dlg, JTextField.class, t -> true);
                fields.get(0).setText("u1");
                fields.get(1).setText("pw1");
                _find(dlg, AbstractButton.class, b -> "OK".equals(b.getText())).get(0).doClick();
            });
            JTextArea events = _find(_screen, JTextArea.class, t -> true).get(0);
            _waitFor(() -> _onEdt(events::getText).contains("Server certificate: CN=LTS stand-in server"));
            String props = Files.readString(Path.of(LoggerConstants.CONF_DIR, "LTS_Watcher.properties"));
            // The login and dataset are found in LTS_Watcher.properties while logging runs; after
            // Stop the file must be gone.
            assertTrue(props.contains("lts.dataset=DS1") && props.contains("lts.userid=u1") && props.contains("lts.password=pw1"));
            // Exactly one file was added to DATA_DIR by this run.
            File[] data = new File(LoggerConstants.DATA_DIR).listFiles(f -> !before.contains(f.getName()));
            assertEquals(1, data.length);
            // More than two lines means data rows have been written.
            _waitFor(() -> _lines(data[0]).size() > 2);
            _click(_button("Stop"));
            _waitFor(() -> _onEdt(events::getText).contains("Watcher stopped"));
            assertTrue(_onEdt(events::getText).contains("Stored LTS-"));
            // Once the watcher stops, the uploaded file must be in ARCHIVE_GOOD_DIR under the same
            // name.
            assertTrue(new File(LoggerConstants.ARCHIVE_GOOD_DIR, data[0].getName()).exists());
            assertFalse(new File(LoggerConstants.CONF_DIR, "LTS_Watcher.properties").exists());
        } finally {
            // Stop and the CSV File target are clicked in any case, so later tests log to CSV
            // again.
            _click(_button("Stop"));
            _click(_button("CSV File"));
        }
    }

    /** Moves the named items, and only those, to the selected list. */
    private static void _choose(String... names) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            List<JList> lists = _find(_screen, JList.class, l -> true);
            // Everything in the selected list, index 1, is selected and removed first, so only the
            // named items end up chosen.
            lists.get(1).setSelectionInterval(0, lists.get(1).getModel().getSize() - 1);
            _button("Remove parameter from Log").doClick();
            JList avail = lists.get(0);
            List<Integer> idx = new ArrayList<>();
            // Available items are matched by DataItemDb name; a name with no matching item adds
            // nothing.
            for (int k = 0; k < avail.getModel().getSize(); k++)
                if (Arrays.asList(names).contains(((DataItemDb) avail.getModel().getElementAt(k)).getName()))
                    idx.add(k);
            avail.setSelectedIndices(idx.stream().mapToInt(Integer::intValue).toArray());
            _button("Add parameter to Log").doClick();
        });
    }

    /** Logs for about the given seconds, stops, and returns the lines of the one file written. */
    private static List<String> _logFor(int sec) throws Exception {
        _click(_button("Start"));
        // Waits the given seconds plus 600 ms before Stop; for 1 second that is 1.6 seconds.
        Thread.sleep(sec * 1000L + 600);
        _click(_button("Stop"));
        // The first listed file is read; the split test reads the directory itself.
        return _lines(_out.listFiles()[0]);
    }

    private static List<String> _lines(File f) {
        try {
            return Files.readAllLines(f.toPath());
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private static String[] _header(File f) {
        // The header is the first line starting with "Current Time"; String.split drops the empty
        // field after the trailing comma.
        return _lines(f).stream().filter(l -> l.startsWith("Current Time")).findFirst().get().split(",");
    }

    private static void _click(AbstractButton b) throws Exception {
        SwingUtilities.invokeAndWait(b::doClick);
    }

    private static AbstractButton _button(String textOrTip) {
        // Matches a button by its text or its tooltip; the first match in tree order is used, and
        // no match throws IndexOutOfBoundsException.
        return _find(_screen, AbstractButton.class,
                b -> textOrTip.equals(b.getText()) || textOrTip.equals(b.getToolTipText())).get(0);
    }

    private static <T extends Component> T _besideLabel(String label, Class<T> cls) {
        JLabel l = _find(_screen, JLabel.class, x -> label.equals(x.getText())).get(0);
        // The control is the first component of the class in the label's parent container.
        return _find(l.getParent(), cls, x -> true).get(0);
    }

    private static LoginDialog _loginDialog() {
        // null when no login dialog is showing, which is what _waitFor polls on.
        return (LoginDialog) Arrays.stream(Window.getWindows()).filter(w -> w instanceof LoginDialog && w.isShowing())
                .findFirst().orElse(null);
    }

    /**
     * Collects all matches depth-first in component order, including matches nested inside a
     * matching container.
     */
    private static <T extends Component> List<T> _find(Container c, Class<T> cls, java.util.function.Predicate<T> p) {
        List<T> found = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (cls.isInstance(k) && p.test(cls.cast(k)))
                found.add(cls.cast(k));
            if (k instanceof Container)
                found.addAll(_find((Container) k, cls, p));
        }
        return found;
    }

    /**
     * Runs c on the event thread and returns its result; a checked exception from c comes out
     * wrapped in a RuntimeException, inside invokeAndWait's InvocationTargetException.
     */
    private static <T> T _onEdt(Callable<T> c) throws Exception {
        Object[] r = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                r[0] = c.call();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        return (T) r[0];
    }

    private interface Check {
        boolean ok() throws Exception;
    }

    private static void _waitFor(Check check) throws Exception {
        // Up to 150 checks 100 ms apart, about 15 seconds, then one final check is asserted.
        for (int k = 0; k < 150 && !check.ok(); k++)
            Thread.sleep(100);
        assertTrue(check.ok());
    }

    private static int _freePort() throws Exception {
        // Port 0 lets the system pick a free UDP port on loopback; the socket is closed once its
        // port number is read.
        try (DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }
}
