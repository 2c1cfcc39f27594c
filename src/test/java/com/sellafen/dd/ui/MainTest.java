/*
 * Drives the main window end to end on the Swing event thread. Each test opens a fresh Main,
 * builds a project and a data definition file through menus and file choosers, edits tables and
 * dialogs, then checks saved files, generated output or reloaded models. The support helpers look
 * for showing components by class and predicate across all windows, polling until they appear.
 * Buttons are clicked later so that a modal dialog opened by the click does not block the test
 * thread. Setup records the target root option, and teardown restores it and disposes every
 * window.
 */
package com.sellafen.dd.ui;

import com.sellafen.dd.model.BuildConfig;
import com.sellafen.dd.model.BuildDependancy;
import com.sellafen.dd.model.DataType;
import com.sellafen.dd.model.FaultDefn;
import com.sellafen.dd.model.FunctionDefn;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.Project;
import com.sellafen.dd.model.StorageClass;
import com.sellafen.dd.model.types.FunctionRateType;
import com.sellafen.dd.model.types.TableDataType;
import com.sellafen.dd.model.types.XYTable;
import com.sellafen.dd.model.types.XYZTable;
import com.sellafen.dd.tools.DDTVersion;
import com.sellafen.dd.tools.Tools;
import com.sellafen.dd.tools.UserOptions;
import com.sellafen.util.gui.TabSelectionContainer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Drives the DD tool's main window through its menus and editors, the way a user does.
 */
public class MainTest {

    /**
     * JUnit gives each test a fresh directory; the project, the .dd file, the summary and the
     * generated output are all written under it.
     */
    @TempDir
    File dir;
    private Main _main;
    /**
     * The target root user option, read before the test, so stop can put it back after tests that
     * change it.
     */
    private String _oldTargetRoot;

    @BeforeEach
    public void start() throws Exception {
        _oldTargetRoot = UserOptions.getTargetRootDir();
        // invokeAndWait makes the window exist and show before the test body runs.
        SwingUtilities.invokeAndWait(() -> {
            _main = new Main();
            _main.setVisible(true);
        });
    }

    @AfterEach
    public void stop() throws Exception {
        UserOptions.setTargetRootDir(_oldTargetRoot);
        SwingUtilities.invokeAndWait(() -> {
            // Disposing every window, dialogs and choosers included, stops them from being shown,
            // so later lookups that require isShowing skip them.
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    @Test
    public void newProjectEditDataDefinitionsSaveAndReopen() throws Exception {
        // C_Gain is already saved as the first parameter, which is why five parameters are
        // expected after reopening.
        _newProjectWithDd();
        JTable t = _table(ParameterDefnPanel.class);
        // Each new row is named "No Name"; _row returns the first such row, so each setValueAt
        // below renames a different row.
        for (int k = 0; k < 4; k++)
            _add(ParameterDefnPanel.class);
        _run(() -> {
            t.setValueAt("C_Count", _row(t, "No Name"), 0);
            t.setValueAt("C_Enable", _row(t, "No Name"), 0);
            t.setValueAt("C_Curve", _row(t, "No Name"), 0);
            t.setValueAt("C_Map", _row(t, "No Name"), 0);
            // Column 1 holds the storage class, column 2 the data type, column 4 the scale and
            // column 6 the default value.
            t.setValueAt(DataType.INT8, _row(t, "C_Count"), 2);
            t.setValueAt(0.5f, _row(t, "C_Count"), 4);
            t.setValueAt(StorageClass.NON_VOLATILE, _row(t, "C_Enable"), 1);
            t.setValueAt(DataType.BOOLEAN, _row(t, "C_Enable"), 2);
            t.setValueAt(DataType.XY_TABLE, _row(t, "C_Curve"), 2);
            t.setValueAt(DataType.XYZ_TABLE, _row(t, "C_Map"), 2);
        });
        // Typed values are shown scaled: 10 at scale 0.5 is stored as 20; 100 (200) is out of int8.
        assertFalse(_edit(t, "C_Count", 6, "100"));
        // A rejected stopCellEditing leaves the editor active, so it must be cancelled before the
        // next cell can be edited.
        _run(() -> t.getCellEditor().cancelCellEditing());
        assertTrue(_edit(t, "C_Count", 6, "10"));
        // C_Gain keeps its default type and scale, so 1.25 is stored as typed.
        assertTrue(_edit(t, "C_Gain", 6, "1.25"));
        _run(() -> {
            // The boolean cell edits through a combo box rather than a text field; the
            // double-click event meets editors that start only on a second click.
            t.editCellAt(_row(t, "C_Enable"), 6, _doubleClick(t));
            ((JComboBox) t.getEditorComponent()).setSelectedItem(Boolean.TRUE);
            t.getCellEditor().stopCellEditing();
        });
        // For an XY table the first row holds the X points and the second the values, so the
        // dialog is given 3 points.
        _editTable(t, "C_Curve", 6, new float[][] { { 0, 10, 20 }, { 1, 2, 4 } });
        // For an XYZ table the corner cell is followed by the X axis, and each later row starts
        // with its Y value, giving a 2 by 2 grid of values; cell (1,1) is 4.5.
        _editTable(t, "C_Map", 6, new float[][] { { 0, 1, 2 }, { 10, 1.5f, 2.5f }, { 20, 3.5f, 4.5f } });

        // Tab 1 holds the fault panel and tab 3 the function panel, which the _add calls below
        // rely on.
        DataDefnPanel dp = (DataDefnPanel) _find(DataDefnPanel.class, c -> true);
        _run(() -> dp.setSelectedIndex(1));
        _add(FaultDefnPanel.class);
        JTable ft = _table(FaultDefnPanel.class);
        // Column 3 of the fault table holds the mode.
        _run(() -> ft.setValueAt(FaultDefn.Mode.LATCHED, 0, 3));
        _run(() -> dp.setSelectedIndex(3));
        _add(FunctionDefnPanel.class);
        JTable fn = _table(FunctionDefnPanel.class);
        // Column 1 of the function table holds the rate, saved as "10_msec" and checked below.
        _run(() -> fn.setValueAt(FunctionRateType.MSEC_10, 0, 1));
        _menu("Save");

        // Reopening reads the project back from disk, so the checks below see what Save wrote.
        _menu("Open Project...");
        _choose(new File(dir, "demo.prj"));
        _selectDd();
        ArrayList<Parameter> pList = ((ParameterDefnPanel) _find(ParameterDefnPanel.class, c -> true)).getParameters();
        assertEquals(5, pList.size());
        for (Parameter p : pList) {
            Object v = p.getDefaultValue();
            if (p.getName().equals("C_Count"))
                assertEquals(20, v);
            else if (p.getName().equals("C_Gain"))
                assertEquals(1.25f, v);
            else if (p.getName().equals("C_Enable"))
                assertEquals(Boolean.TRUE, v);
            else if (p.getName().equals("C_Curve"))
                assertEquals(new XYTable(new float[] { 0, 10, 20 }, new float[] { 1, 2, 4 }, 1, 1, TableDataType.FLOATING_POINT), v);
            else
                assertEquals(4.5f, ((XYZTable) v).getValue(1, 1));
        }
        // Reads the .dd file directly, without the UI.
        ArrayList defns = Tools.loadDataDefns(new File(dir, "components/bms/bms.dd"));
        for (Object d : defns) {
            if (d instanceof FaultDefn)
                assertEquals(FaultDefn.Mode.LATCHED, ((FaultDefn) d).getMode());
            else if (d instanceof FunctionDefn)
                assertEquals("10_msec", ((FunctionDefn) d).getRate());
        }
        // 7 = 5 parameters + 1 fault + 1 function.
        assertEquals(7, defns.size());
    }

    @Test
    public void arrayLengthNotANumberIsCorrectedInTheOpenDialog() throws Exception {
        _newProjectWithDd();
        JTable t = _table(ParameterDefnPanel.class);
        // Column 3 is the array length; editing it opens a dialog instead of an in-cell editor.
        _run(() -> t.editCellAt(_row(t, "C_Gain"), 3));
        // "x" is not a number, so Ok keeps the dialog open and the same text field then receives
        // "3".
        _setText(JDialog.class, 0, "x");
        _click(JDialog.class, "Ok");
        _setText(JDialog.class, 0, "3");
        _click(JDialog.class, "Ok");
        _run(() -> assertFalse(t.isEditing()));
        assertEquals(3, ((com.sellafen.dd.model.NumElements) t.getValueAt(_row(t, "C_Gain"), 3)).getFixedNumElements());
    }

    @Test
    public void tableDefaultEditKeepsTheDefaultOfAParameterWithAnOverride() throws Exception {
        _newProjectWithDd();
        JTable t = _table(ParameterDefnPanel.class);
        // C_Gain becomes an XY table so that its default is a table value; it is the only
        // parameter, hence get(0) below.
        _run(() -> t.setValueAt(DataType.XY_TABLE, _row(t, "C_Gain"), 2));
        Parameter p = (Parameter) ((ParameterDefnPanel) _find(ParameterDefnPanel.class, c -> true)).getParameters().get(0);
        Object def = p.getDefaultValue();
        // The override is set on the model directly, so the dialog opened next must still show and
        // write back the default.
        p.setOverrideValue(new XYTable(new float[] { 0, 10 }, new float[] { 7, 8 }, 1, 1, TableDataType.FLOATING_POINT));
        _run(() -> t.editCellAt(_row(t, "C_Gain"), 6, _doubleClick(t)));
        _click(JDialog.class, "Ok");
        assertEquals(def, p.getDefaultValue());
    }

    @Test
    public void buildConfigWithOverridesSavedAndGeneratedForClaytonPower() throws Exception {
        // Generated output goes under the target root, and the "gen" directory named in the build
        // config is created beforehand.
        UserOptions.setTargetRootDir(new File(dir, "target").getPath());
        new File(dir, "target/gen").mkdirs();
        _newProjectWithDd();
        JTable t = _table(ParameterDefnPanel.class);
        // Column 10 marks C_Gain as build dependent, which is what lets the override panel offer
        // it.
        _run(() -> t.setValueAt(BuildDependancy.BUILD_DEPENDENT, _row(t, "C_Gain"), 10));
        _menu("Save");

        _menu("New Configuration");
        // The configuration name "CP" is used for the reload below and forms the start of the
        // generated file name.
        _setText(JOptionPane.class, 0, "CP");
        _click(JOptionPane.class, "OK");
        BuildConfigPanel bp = (BuildConfigPanel) _find(BuildConfigPanel.class, c -> true);
        // The first combo box in the panel chooses the generator, saved as its generator ID.
        _run(() -> _all(JComboBox.class, c -> SwingUtilities.isDescendingFrom(c, bp)).get(0).setSelectedItem("Clayton Power"));
        _setText(BuildConfigPanel.class, 1, "gen");
        _setText(BuildConfigPanel.class, 4, "Pack");
        // With this number the dev build writes CP_019_DEV.java: name, this field, then DEV.
        _setText(BuildConfigPanel.class, 5, "019");
        // The "bms" button adds the component, saved as the list [bms].
        _click(BuildConfigPanel.class, "bms");
        TabSelectionContainer tc = (TabSelectionContainer) _find(TabSelectionContainer.class, c -> SwingUtilities.isDescendingFrom(c, bp));
        // The second tab of the config panel holds the override table, whose column 3 is the
        // override value.
        _run(() -> tc.setSelectedIndex(1));
        JTable ot = _table(OverridePanel.class);
        assertTrue(_edit(ot, "C_Gain", 3, "2.5"));
        _menu("Save");

        _menu("Generate");
        assertTrue(_message().startsWith("Generated Clayton Power source code"));
        _menu("Generate Dev Build");
        // Only dismisses the dev build message; its text is not checked.
        _message();
        assertTrue(Files.readString(new File(dir, "target/gen/cal.ovr").toPath()).contains("C_Gain = 2.5"));
        assertTrue(new File(dir, "target/gen/CP_019_DEV.java").isFile());

        BuildConfig cfg = Tools.loadProject(new File(dir, "demo.prj")).getBuildConfig("CP");
        assertEquals("Clayton Power", cfg.getGeneratorID());
        assertEquals("[bms]", cfg.getCompNameList().toString());
        assertEquals(2.5f, cfg.getConfigParam("C_Gain"));
    }

    @Test
    public void optionsDataSummaryAndAbout() throws Exception {
        _newProjectWithDd();
        _menu("Options...");
        // Text field 0 of the options dialog is the target root; Ok then shows a message that must
        // be dismissed.
        _setText(OptionsDialog.class, 0, dir.getPath());
        _click(OptionsDialog.class, "Ok");
        _message();
        assertEquals(dir.getPath(), UserOptions.getTargetRootDir());

        _menu("Data Summary...");
        File out = new File(dir, "summary.txt");
        _choose(out);
        _message();
        assertTrue(Files.readString(out.toPath()).contains("    DATA:  C_Gain"));

        _menu("About");
        assertTrue(_message().contains(DDTVersion.getVersion()));
    }

    // ==========================================================================
    // SUPPORT
    // ==========================================================================
    private interface Step {
        /**
         * Unlike Runnable, a step may throw checked exceptions.
         */
        void run() throws Exception;
    }

    /**
     * Runs a step on the event thread and rethrows its Exception on the test thread unwrapped;
     * Errors such as failed assertions are not caught here and reach the caller wrapped by
     * invokeAndWait in an InvocationTargetException.
     */
    private static void _run(Step s) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        Exception[] ex = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                s.run();
            }
            catch (Exception e) {
                ex[0] = e;
            }
        });
        if (ex[0] != null)
            throw ex[0];
    }

    /**
     * Walks only showing windows, depth first; it reads Swing state, so callers run it on the
     * event thread.
     */
    private static <T extends Component> List<T> _all(Class<T> c, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (Window w : Window.getWindows())
            if (w.isShowing())
                _collect(w, c, p, out);
        return out;
    }

    private static <T extends Component> void _collect(Component comp, Class<T> c, Predicate<T> p, List<T> out) {
        // A component is added before its children, so a container comes before the matches inside
        // it.
        if (c.isInstance(comp) && comp.isShowing() && p.test(c.cast(comp)))
            out.add(c.cast(comp));
        // A JMenu's items sit in its popup menu, not among its own children, so they are reached
        // through getMenuComponents.
        Component[] kids = (comp instanceof JMenu) ? ((JMenu) comp).getMenuComponents()
                         : (comp instanceof Container) ? ((Container) comp).getComponents() : new Component[0];
        for (Component k : kids)
            _collect(k, c, p, out);
    }

    /** Waits for a showing component; menu items count as showing. */
    private static Component _find(Class<? extends Component> c, Predicate<Component> p) throws Exception {
        // Polls up to 100 times at 100 ms, giving a component about 10 s to show.
        for (int k = 0; k < 100; k++) {
            List<Component> l = new ArrayList<>();
            SwingUtilities.invokeAndWait(() -> l.addAll(_all((Class<Component>) c, p)));
            if (!l.isEmpty())
                return l.get(l.size() - 1);
            Thread.sleep(100);
        }
        throw new AssertionError("not shown: " + c.getSimpleName());
    }

    /** Clicks later, as a modal dialog opened by the click blocks. */
    private static void _click(AbstractButton b) throws Exception {
        // The 300 ms pause gives the click time to run and any dialog time to open.
        SwingUtilities.invokeLater(b::doClick);
        Thread.sleep(300);
    }

    private void _menu(String text) throws Exception {
        // Every item with that exact text in any menu is clicked, not just the first; each bar
        // component is cast to JMenu.
        for (Component m : _main.getJMenuBar().getComponents())
            for (Component i : ((JMenu) m).getMenuComponents())
                if (i instanceof AbstractButton && text.equals(((AbstractButton) i).getText()))
                    _click((AbstractButton) i);
    }

    private static void _click(Class<? extends Component> in, String text) throws Exception {
        Component w = _find(in, c -> true);
        // The button is searched for only inside the component found first, and its text must
        // match exactly.
        _click((AbstractButton) _find(AbstractButton.class, c -> SwingUtilities.isDescendingFrom(c, w) && text.equals(((AbstractButton) c).getText())));
    }

    /** Sets the k-th text field (not in a spinner) inside the showing component of a class. */
    private static void _setText(Class<? extends Component> in, int k, String text) throws Exception {
        Component w = _find(in, c -> true);
        // A JSpinner's editor is itself a text field, so fields inside spinners are left out and
        // do not shift index k.
        _run(() -> ((JTextComponent) _all(JTextField.class, c -> SwingUtilities.isDescendingFrom(c, w)
            && SwingUtilities.getAncestorOfClass(javax.swing.JSpinner.class, c) == null).get(k)).setText(text));
    }

    private static void _choose(File f) throws Exception {
        JFileChooser fc = (JFileChooser) _find(JFileChooser.class, c -> true);
        _run(() -> {
            fc.setSelectedFile(f);
            // approveSelection closes the chooser with the file as the user's choice.
            fc.approveSelection();
        });
        // Waits for the action that opened the chooser to go on with the chosen file.
        Thread.sleep(300);
    }

    private static String _message() throws Exception {
        JOptionPane op = (JOptionPane) _find(JOptionPane.class, c -> true);
        // String.valueOf also turns a non-string message object into text.
        String s = String.valueOf(op.getMessage());
        _click(JOptionPane.class, "OK");
        return s;
    }

    private static JTable _table(Class<? extends Component> panel) throws Exception {
        Component p = _find(panel, c -> true);
        return (JTable) _find(JTable.class, c -> SwingUtilities.isDescendingFrom(c, p));
    }

    private static void _add(Class<? extends Component> panel) throws Exception {
        Component p = _find(panel, c -> true);
        // The Add button is found by the name of its Action, not its text, and the first such
        // button is clicked.
        _run(() -> _all(AbstractButton.class, c -> SwingUtilities.isDescendingFrom(c, p) && c.getAction() != null
            && "Add".equals(c.getAction().getValue(javax.swing.Action.NAME))).get(0).doClick());
    }

    private static int _row(JTable t, String name) {
        // Compares column 0 exactly and returns the first match, so duplicate names always give
        // the upper row.
        for (int r = 0; r < t.getRowCount(); r++)
            if (name.equals(t.getValueAt(r, 0)))
                return r;
        throw new AssertionError("no row " + name);
    }

    private static MouseEvent _doubleClick(JTable t) {
        // A press with click count 2 at (1,1), for editors that start only on a double click.
        return new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 2, false);
    }

    /** Types a value into a value cell's editor; true if the editor took it. */
    private static boolean _edit(JTable t, String name, int col, String text) throws Exception {
        boolean[] ok = new boolean[1];
        _run(() -> {
            t.editCellAt(_row(t, name), col, _doubleClick(t));
            ((JTextField) t.getEditorComponent()).setText(text);
            // stopCellEditing returns false when the editor rejects the text.
            ok[0] = t.getCellEditor().stopCellEditing();
        });
        return ok[0];
    }

    /** Fills a table value's dialog: the first spinner(s) size the grid, then its cells. */
    private static void _editTable(JTable t, String name, int col, float[][] grid) throws Exception {
        // Opened as a double-click does: the press starts the edit, the click then reaches the table.
        _run(() -> {
            // Events go one pixel inside the cell's rectangle so that they hit that cell.
            java.awt.Rectangle r = t.getCellRect(_row(t, name), col, false);
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
                t.dispatchEvent(new MouseEvent(t, id, 0, java.awt.event.InputEvent.BUTTON1_DOWN_MASK, r.x + 1, r.y + 1, 2, false, MouseEvent.BUTTON1));
        });
        JDialog d = (JDialog) _find(JDialog.class, c -> true);
        _run(() -> {
            List<javax.swing.JSpinner> sp = _all(javax.swing.JSpinner.class, c -> SwingUtilities.isDescendingFrom(c, d));
            // One spinner means an XY dialog sized by point count; two mean an XYZ dialog, sized
            // by columns and rows minus the axis row and column.
            boolean xy = sp.size() == 1;
            sp.get(0).setValue(xy ? grid[0].length : grid[0].length - 1);
            if (!xy)
                sp.get(1).setValue(grid.length - 1);
            JTable g = _all(JTable.class, c -> SwingUtilities.isDescendingFrom(c, d)).get(0);
            // Axis values and table values are all written in grid order.
            for (int r = 0; r < grid.length; r++)
                for (int c = 0; c < grid[r].length; c++)
                    g.setValueAt(grid[r][c], r, c);
        });
        _click(JDialog.class, "Ok");
    }

    /** New project demo.prj with components/bms/bms.dd holding the parameter C_Gain. */
    private void _newProjectWithDd() throws Exception {
        // The project must exist before a data definition file is created.
        _menu("New Project...");
        _choose(new File(dir, "demo.prj"));
        _click(ProjectDialog.class, "Ok");
        // The component directory is made before the chooser is given a file inside it.
        new File(dir, "components/bms").mkdirs();
        _menu("New Data Definition File...");
        // Given without an extension; the file is later read as bms.dd.
        _choose(new File(dir, "components/bms/bms"));
        _add(ParameterDefnPanel.class);
        JTable t = _table(ParameterDefnPanel.class);
        _run(() -> t.setValueAt("C_Gain", 0, 0));
        _menu("Save");
    }

    private void _selectDd() throws Exception {
        _run(() -> {
            // Expands rows 1 and 2 in turn, then selects row 3, the bms.dd entry whose panels the
            // test reads next.
            javax.swing.JTree tree = _all(javax.swing.JTree.class, c -> true).get(0);
            tree.expandRow(1);
            tree.expandRow(2);
            tree.setSelectionRow(3);
        });
    }
}
