/*
 * Shows the project as a tree of source files and build configurations, beside a panel holding the
 * editor of the selected node. A selection goes through EventHandler to _showEditor, which reuses
 * the node's editor or creates it and keeps it in _mKeyToEditor. Each editor's "changed" property
 * refreshes the title's star. Switching projects and exiting ask _okToDiscard, which checks every
 * editor in that map. Menu actions send any exception to Tools.handleError, and the project is
 * stored by serializing it to its project file.
 */
package com.sellafen.dd.ui;

import com.sellafen.dd.cfg.ConfigGenerators;
import com.sellafen.dd.model.BuildConfig;
import com.sellafen.dd.model.Project;
import com.sellafen.dd.tools.DDTVersion;
import com.sellafen.dd.tools.DataSummary;
import com.sellafen.dd.tools.ReLaunch32;
import com.sellafen.dd.tools.Tools;
import com.sellafen.util.gui.IdiFileChooser;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Main window of the data definition tool: the project tree on the left (component sources and
 * build configurations), the editor of the selected .dd file or configuration on the right.
 * Editors stay open while other nodes are shown, so unsaved edits are kept until saved or exit.
 */
public class Main extends JFrame {

    /**
     * When ReLaunch32.launch reports that it handled the launch, this process does nothing more.
     */
    public static void main(final String[] args) {
        try {
            if (ReLaunch32.launch(Main.class, args))
                return;
            // A project named on the command line goes to the running tool, if there is one.
            if (args.length > 0 && MultiDocLocator.openInExistingProcess(new File(args[0]).getAbsolutePath()))
                return;
            // The window is built and shown on the event dispatch thread, as Swing requires.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    final Main m = new Main();
                    m.setVisible(true);
                    // The project is opened after the window is visible, so a load error is
                    // reported over it.
                    if (args.length > 0)
                        m._open(new File(args[0]));
                    MultiDocLocator.listenForExternalOpenRequests(new MultiDocLocator.Listener() {
                        public boolean openRequest(final String fileName) {
                            // The open is queued onto the event dispatch thread, whichever thread
                            // delivers the request.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    // A refusal keeps the current project, but the window is still
                                    // brought to the front.
                                    if (m._okToDiscard())
                                        m._open(new File(fileName));
                                    m.toFront();
                                }
                            });
                            // True is returned as soon as the open is queued, before the user
                            // answers any discard question.
                            return true;
                        }
                    });
                }
            });
        }
        catch (Exception ex) {
            // Only startup failures reach here; errors inside the queued Runnable are not caught
            // by this try.
            Tools.handleError(ex);
        }
    }

    private Project _ddPrj;
    private JTree _tree;
    private JPanel _editorPanel;
    /**
     * The editor now shown, or null when the panel is empty; Save and the title use it.
     */
    private JComponent _editor;
    /**
     * Child 1 of the root; _reloadConfigs rebuilds its children from the project's configurations.
     */
    private DefaultMutableTreeNode _cfgsNode;
    // Open editors by their .dd File or BuildConfig.
    private HashMap<Object, JComponent> _mKeyToEditor = new HashMap<Object, JComponent>();
    /**
     * One handler serves both tree selection and every editor's "changed" property.
     */
    private EventHandler _eHandler = new EventHandler();

    public Main() {
        // The tree has no root until a project is set.
        _tree = new JTree(new DefaultTreeModel(null));
        _tree.addTreeSelectionListener(_eHandler);
        _editorPanel = new JPanel(new BorderLayout());

        JScrollPane sp = new JScrollPane(_tree);
        sp.setPreferredSize(new Dimension(250, 500));
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, sp, _editorPanel);
        getContentPane().add(split);
        setJMenuBar(_createMenuBar());

        // Closing the window goes through _okToDiscard, so answering No keeps the window open.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (_okToDiscard())
                    System.exit(0);
            }
        });
        _updateTitle();
        setSize(1100, 650);
        setLocationRelativeTo(null);
    }

    private JMenuBar _createMenuBar() {
        JMenu file = new JMenu("File");
        file.add(new Action("New Project...") { void run() throws Exception { _newProject(); } });
        file.add(new Action("Open Project...") { void run() throws Exception { _openProject(); } });
        file.add(new Action("Save Project") { void run() throws Exception { _saveProject(); } });
        file.addSeparator();
        file.add(new Action("New Data Definition File...") { void run() throws Exception { _newDD(); } });
        // With no editor shown, _save changes nothing but the title.
        file.add(new Action("Save") { void run() throws Exception { _save(_editor); } });
        file.addSeparator();
        file.add(new Action("Exit") { void run() { if (_okToDiscard()) System.exit(0); } });

        JMenu build = new JMenu("Build");
        build.add(new Action("New Configuration") { void run() throws Exception { _newConfig(); } });
        build.add(new Action("Delete Configuration") { void run() throws Exception { _deleteConfig(); } });
        build.addSeparator();
        build.add(new Action("Generate") { void run() throws Exception { _generate(false); } });
        build.add(new Action("Generate Dev Build") { void run() throws Exception { _generate(true); } });

        JMenu tools = new JMenu("Tools");
        tools.add(new Action("Data Summary...") { void run() throws Exception { _dataSummary(); } });
        tools.add(new Action("Options...") { void run() { new OptionsDialog(Main.this).setVisible(true); } });

        JMenu help = new JMenu("Help");
        help.add(new Action("About") { void run() { _about(); } });

        JMenuBar mb = new JMenuBar();
        mb.add(file);
        mb.add(build);
        mb.add(tools);
        mb.add(help);
        return mb;
    }

    // ==========================================================================
    // PROJECT
    // ==========================================================================
    private void _newProject() throws Exception {
        // The file is chosen before the discard question, so cancelling the chooser leaves
        // everything as it is.
        File f = _chooseFile("New Project", null, false);
        if (f == null || !_okToDiscard())
            return;
        Project prj = new Project(f);
        // The dialog checks that the source directory exists.
        prj.getSourceRootDir().mkdirs();
        ProjectDialog dlg = new ProjectDialog(this, prj);
        dlg.setVisible(true);
        // A null project means the dialog was cancelled; the current project and its editors stay.
        if (dlg.getProject() == null)
            return;
        _setProject(dlg.getProject());
        // A new project is written to its file at once.
        _saveProject();
    }

    private void _openProject() throws Exception {
        File f = _chooseFile("Open Project", null, true);
        if (f != null && _okToDiscard())
            _open(f);
    }

    /**
     * Errors are handled here rather than thrown, so startup, external requests and the menu all
     * keep the current project when a load fails.
     */
    private void _open(File f) {
        try {
            _setProject(Tools.loadProject(f));
        }
        catch (Exception ex) {
            Tools.handleError(ex);
        }
    }

    /**
     * Written the way Tools.loadProject reads it: the serialized Project.
     */
    private void _saveProject() throws Exception {
        // The whole project file is rewritten on each call, and the stream is closed even if
        // writeObject fails.
        ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(_ddPrj.getProjectFile()));
        try {
            oos.writeObject(_ddPrj);
        }
        finally {
            oos.close();
        }
    }

    /**
     * Drops every open editor without asking, so callers must call _okToDiscard first.
     */
    private void _setProject(Project prj) {
        _ddPrj = prj;
        _mKeyToEditor.clear();
        _showEditor(null);
        _cfgsNode = new DefaultMutableTreeNode("Build Configurations");
        _tree.setCellRenderer(new DDTreeCellRenderer(prj.getName()));
        // The root has the source tree at index 0 and the configurations at index 1.
        _tree.setModel(new DefaultTreeModel(new ProjectNode(new FileTreeNode(prj.getSourceRootDir()), _cfgsNode)));
        _reloadConfigs();
        _updateTitle();
    }

    private void _reloadConfigs() {
        _cfgsNode.removeAllChildren();
        ArrayList<BuildConfig> cfgList = new ArrayList<BuildConfig>(_ddPrj.getBuildConfigs());
        for (BuildConfig cfg : cfgList)
            _cfgsNode.add(new DefaultMutableTreeNode(cfg));
        ((DefaultTreeModel)_tree.getModel()).reload();
        // Row 2 is expanded before row 1: with the root at row 0 and its two children at rows 1
        // and 2, expanding the source tree first would push the configurations node below row 2.
        _tree.expandRow(2);
        _tree.expandRow(1);
    }

    // ==========================================================================
    // EDITORS
    // ==========================================================================
    private void _showEditor(Object key) {
        // Editors are cached per key, so unsaved edits survive switching to another node and back.
        _editorPanel.removeAll();
        _editor = null;
        try {
            if (key != null) {
                _editor = _mKeyToEditor.get(key);
                if (_editor == null) {
                    if (key instanceof File) {
                        DataDefnPanel p = new DataDefnPanel(_ddPrj);
                        p.setFile((File)key);
                        p.setDataDefns(Tools.loadDataDefns((File)key));
                        // The loaded content is marked unchanged, so a fresh editor shows no star.
                        p.clearChanged();
                        _editor = p;
                    }
                    else {
                        _editor = new BuildConfigPanel(_ddPrj, (BuildConfig)key);
                    }
                    // A change to an editor's "changed" property redraws the title's star.
                    _editor.addPropertyChangeListener("changed", _eHandler);
                    _mKeyToEditor.put(key, _editor);
                }
                _editorPanel.add(_editor);
            }
        }
        catch (Exception ex) {
            Tools.handleError(ex);
        }
        // Revalidate and repaint are needed after removeAll and add, or the old editor stays
        // drawn.
        _editorPanel.revalidate();
        _editorPanel.repaint();
        _updateTitle();
    }

    private void _save(JComponent ed) throws Exception {
        // A data definition editor writes its .dd file; a configuration editor replaces its
        // configuration in the project and saves the project file.
        if (ed instanceof DataDefnPanel) {
            DataDefnPanel p = (DataDefnPanel)ed;
            Tools.writeDataDefns(p.getFile(), p.getDataDefns());
            p.clearChanged();
        }
        else if (ed instanceof BuildConfigPanel) {
            BuildConfigPanel p = (BuildConfigPanel)ed;
            BuildConfig cfg = p.getBuildConfig();
            // The configuration is removed under its original name, so a rename does not leave the
            // old entry in the project.
            _ddPrj.removeBuildConfig(p.getOrigName());
            _ddPrj.putBuildConfig(cfg);
            _saveProject();
            p.clearChanged();
            // The mapping is removed by value, because the old key may be a different BuildConfig
            // object from cfg.
            _mKeyToEditor.values().remove(p);
            _mKeyToEditor.put(cfg, p);
            _reloadConfigs();
            // Reselected after the reload, which rebuilt the nodes and dropped the selection.
            _select(cfg);
        }
        _updateTitle();
    }

    /**
     * Asks a single question for all changed editors, and returns true without asking when none
     * has changed; every cached editor must be a TreeNodeEditor.
     */
    private boolean _okToDiscard() {
        for (JComponent ed : _mKeyToEditor.values()) {
            if (((TreeNodeEditor)ed).isChanged()) {
                return JOptionPane.showConfirmDialog(this, "Discard unsaved changes?", "Unsaved Changes",
                                                     JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
            }
        }
        return true;
    }

    /**
     * For example, "DD Tool <version> - MyPrj - Release *" for a changed configuration named
     * Release.
     */
    private void _updateTitle() {
        String s = "DD Tool " + DDTVersion.getVersion();
        if (_ddPrj != null)
            s += " - " + _ddPrj.getName();
        if (_editor != null)
            s += " - " + ((TreeNodeEditor)_editor).getTitle() + (((TreeNodeEditor)_editor).isChanged() ? " *" : "");
        setTitle(s);
    }

    // ==========================================================================
    // DATA DEFINITION FILES AND CONFIGURATIONS
    // ==========================================================================
    private void _newDD() throws Exception {
        File f = _chooseFile("New Data Definition File", _ddPrj.getSourceRootDir(), false);
        if (f == null)
            return;
        // A missing extension is added, so "pump" becomes "pump.dd".
        if (!f.getName().endsWith(".dd"))
            f = new File(f.getPath() + ".dd");
        // The scope check comes after the extension is added, so it tests the file that will be
        // written.
        if (!_ddPrj.isInScope(f))
            throw new Exception("Not in the project's source directory: " + f);
        // An empty file is written so the reloaded tree lists it; the editor opens on it directly,
        // without changing the tree selection.
        Tools.writeDataDefns(f, new ArrayList());
        ((DefaultTreeModel)_tree.getModel()).reload();
        _tree.expandRow(2);
        _tree.expandRow(1);
        _showEditor(f);
    }

    private void _newConfig() throws Exception {
        String nm = JOptionPane.showInputDialog(this, "Configuration Name");
        // Null means the input dialog was cancelled.
        if (nm == null)
            return;
        BuildConfig cfg = new BuildConfig();
        cfg.setName(nm);
        _ddPrj.putBuildConfig(cfg);
        _saveProject();
        _reloadConfigs();
        _select(cfg);
    }

    /**
     * The configuration is deleted without confirmation, and its cached editor is dropped with any
     * unsaved edits.
     */
    private void _deleteConfig() throws Exception {
        BuildConfig cfg = _getSelectedConfig();
        _ddPrj.removeBuildConfig(cfg.getName());
        _mKeyToEditor.remove(cfg);
        _saveProject();
        _showEditor(null);
        _reloadConfigs();
    }

    /**
     * The generator is picked by the configuration's generator ID and runs on the event dispatch
     * thread; the finally block restores the cursor even when generation throws, and the Action
     * reports the error.
     */
    private void _generate(boolean dev) throws Exception {
        BuildConfig cfg = _getSelectedConfig();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            String msg = ConfigGenerators.createGenerator(cfg.getGeneratorID()).generate(_ddPrj, cfg, dev);
            JOptionPane.showMessageDialog(this, msg);
        }
        finally {
            setCursor(null);
        }
    }

    /**
     * The exception's message is what the user sees when the selection is not a configuration
     * node.
     */
    private BuildConfig _getSelectedConfig() throws Exception {
        TreePath tp = _tree.getSelectionPath();
        Object obj = (tp != null) ? ((TreeNode)tp.getLastPathComponent()) : null;
        if (obj instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode)obj).getUserObject() instanceof BuildConfig)
            return (BuildConfig)((DefaultMutableTreeNode)obj).getUserObject();
        throw new Exception("Select a build configuration first");
    }

    /**
     * Matches nodes by identity, so cfg must be the very object held by a node under _cfgsNode.
     */
    private void _select(BuildConfig cfg) {
        for (Enumeration e = _cfgsNode.children(); e.hasMoreElements();) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode)e.nextElement();
            if (n.getUserObject() == cfg)
                _tree.setSelectionPath(new TreePath(new Object[] { _tree.getModel().getRoot(), _cfgsNode, n }));
        }
    }

    // ==========================================================================
    // TOOLS
    // ==========================================================================
    private void _dataSummary() throws Exception {
        // The chosen file receives a summary of everything under the project's source root.
        File f = _chooseFile("Data Summary", null, false);
        if (f == null)
            return;
        DataSummary.doDataSummary(_ddPrj.getSourceRootDir(), f);
        JOptionPane.showMessageDialog(this, "Data summary written to " + f);
    }

    private void _about() {
        JOptionPane.showMessageDialog(this,
            "DD Tool\nVersion: " + DDTVersion.getVersion() +
            "\nBuild date: " + DDTVersion.getBuildTimetstamp() +
            "\nBuilt by: " + DDTVersion.getBuildUserName(),
            "About", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Returns null on cancel; with a null dir the chooser opens in its default directory.
     */
    private File _chooseFile(String title, File dir, boolean open) {
        IdiFileChooser fc = new IdiFileChooser();
        if (dir != null)
            fc.setCurrentDirectory(dir);
        fc.setDialogTitle(title);
        int ans = open ? fc.showOpenDialog(this) : fc.showSaveDialog(this);
        return (ans == IdiFileChooser.APPROVE_OPTION) ? fc.getSelectedFile() : null;
    }

    // ==========================================================================
    // SUPPORT
    // ==========================================================================

    /**
     * A menu action; errors go to Tools.handleError.
     */
    private abstract class Action extends AbstractAction {
        /**
         * Subclasses supply run(); actionPerformed catches any exception it throws and passes it
         * to Tools.handleError.
         */
        Action(String name) {
            super(name);
        }

        abstract void run() throws Exception;

        public void actionPerformed(ActionEvent ev) {
            try {
                run();
            }
            catch (Exception ex) {
                Tools.handleError(ex);
            }
        }
    }

    /**
     * valueChanged leaves the current editor in place for directories, the root, the
     * configurations node itself and an empty selection.
     */
    private class EventHandler implements TreeSelectionListener, PropertyChangeListener {
        public void valueChanged(TreeSelectionEvent ev) {
            TreePath tp = ev.getNewLeadSelectionPath();
            Object node = (tp != null) ? tp.getLastPathComponent() : null;
            if (node instanceof FileTreeNode && ((FileTreeNode)node).getFile().isFile())
                _showEditor(((FileTreeNode)node).getFile());
            else if (node instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode)node).getUserObject() instanceof BuildConfig)
                _showEditor(((DefaultMutableTreeNode)node).getUserObject());
        }

        public void propertyChange(PropertyChangeEvent ev) {
            _updateTitle();
        }
    }

    /**
     * The project root: the component source tree and the build configurations.
     */
    private static class ProjectNode implements TreeNode {
        /**
         * Always exactly two children, fixed at construction; getParent returns null because this
         * node is the root.
         */
        private final TreeNode[] _children;

        ProjectNode(TreeNode srcNode, TreeNode cfgsNode) {
            _children = new TreeNode[] { srcNode, cfgsNode };
        }

        public TreeNode getChildAt(int childIndex) { return _children[childIndex]; }
        public int getChildCount() { return _children.length; }
        public TreeNode getParent() { return null; }
        /**
         * Returns -1 for a node that is not one of the two children.
         */
        public int getIndex(TreeNode node) { return Arrays.asList(_children).indexOf(node); }
        public boolean getAllowsChildren() { return true; }
        public boolean isLeaf() { return false; }
        public Enumeration children() { return Collections.enumeration(Arrays.asList(_children)); }
    }
}
