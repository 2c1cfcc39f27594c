/*
 * Builds a Swing panel for editing three build-configuration properties: a template directory, a
 * target directory and a build configuration string. The fields start from the BuildConfig
 * properties, and every text edit calls fireChanged. prepare then copies the current texts back as
 * properties under the same keys. Both Browse buttons share actionPerformed. It opens a directory
 * chooser rooted at the project file's folder or at the user's target root, and writes the chosen
 * path back relative to that root when the path lies inside it.
 */
package com.sellafen.dd.cfg.motohawk;

import com.sellafen.dd.cfg.ConfigSettingsEditor;
import com.sellafen.dd.model.BuildConfig;
import com.sellafen.dd.model.Project;
import com.sellafen.dd.tools.Tools;
import com.sellafen.dd.tools.UserOptions;
import com.sellafen.util.gui.IdiFileChooser;
import com.sellafen.util.gui.IdiGridLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class MotoHawkSettingsEditor
    extends ConfigSettingsEditor
    implements ActionListener, DocumentListener
{
    public MotoHawkSettingsEditor(Project ddPrj, BuildConfig cfg)
    {
        _ddPrj = ddPrj;

        // Rows are filled left to right as label, field, button, so each add below must keep that
        // three-per-row order.
        IdiGridLayout igl = new IdiGridLayout(3, 3);
        igl.setColumnStyle(0, 2);
        igl.setColumnStyle(1, 1);
        igl.setColumnStyle(2, 2);
        setLayout(igl);

        _targetDirTF = new JTextField(cfg.getProperty("targetDir"));
        _templateDirTF = new JTextField(cfg.getProperty("templateDir"));

        _configTF          = new JTextField(cfg.getProperty("buildConfig"));

        _targetBtn = new JButton("Browse");
        _templateBtn = new JButton("Browse");

        // Only the two directory fields get a fixed preferred width; the build configuration field
        // keeps its default size.
        _configure(_targetDirTF);
        _configure(_templateDirTF);

        add(new JLabel("Template Directory"));
        add(_templateDirTF);
        add(_templateBtn);

        add(new JLabel("Target Directory"));
        add(_targetDirTF);
        add(_targetBtn);

        add(new JLabel("Build Configuration"));
        add(_configTF);
        // An empty label fills the third column of the last row, which has no Browse button, so
        // the grid stays aligned.
        add(new JLabel());

        _templateDirTF.getDocument().addDocumentListener(this);
        _targetDirTF.getDocument().addDocumentListener(this);
        _configTF.getDocument().addDocumentListener(this);

        _templateBtn.addActionListener(this);
        _targetBtn.addActionListener(this);
    }

    public void prepare()
    {
        // Clearing first leaves only these three keys, and each key is written even when its field
        // is empty.
        clearProperties();
        putProperty("templateDir", _templateDirTF.getText());
        putProperty("targetDir", _targetDirTF.getText());
        putProperty("buildConfig", _configTF.getText());
    }

    public void actionPerformed(ActionEvent ev)
    {
        JTextField tf = null;
        String title = null;
        String rootDirPath = null;

        if (ev.getSource() == _templateBtn)
        {
            tf = _templateDirTF;
            title = "Select Template Directory";
            rootDirPath = _ddPrj.getProjectFile().getParent();
        }
        else if (ev.getSource() == _targetBtn)
        {
            tf = _targetDirTF;
            title = "Select Target Directory";
            rootDirPath = UserOptions.getTargetRootDir();
        }

        IdiFileChooser fc = new IdiFileChooser();
        // The current field text is resolved against the root, and its parent becomes the starting
        // folder; e.g. root /p and text tmpl/a start the chooser in /p/tmpl.
        File dir = new File(rootDirPath, tf.getText());
        fc.setCurrentDirectory(dir.getParentFile());
        fc.setDialogTitle(title);
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        // Any result other than 0, such as a cancelled dialog, leaves the field unchanged.
        if (0 != fc.showDialog(this, "Select"))
            return;

        String relativePath = _getRelativePath(fc.getSelectedFile(), rootDirPath);
        tf.setText(relativePath);
    }

    public void insertUpdate(DocumentEvent e){fireChanged();}
    public void removeUpdate(DocumentEvent e){fireChanged();}
    public void changedUpdate(DocumentEvent e){fireChanged();}

    private Project _ddPrj;
    private JTextField _targetDirTF;
    private JTextField _templateDirTF;
    private JTextField _configTF;
    private JButton _targetBtn;
    private JButton _templateBtn;

    /**
     * Keeps the preferred height but fixes the width at 100, so long paths do not widen the
     * column.
     */
    private static void _configure(JTextField tf)
    {
        Dimension d = tf.getPreferredSize();
        d.width = 100;
        tf.setPreferredSize(d);
    }

    /**
     * Both paths are made canonical and use forward slashes before they are compared. The root
     * plus a trailing slash must be a prefix, so root /p matches /p/tmpl/a and gives tmpl/a, but
     * does not match /pX. A path outside the root comes back absolute, and on an exception the
     * error is reported and null is returned.
     */
    private String _getRelativePath(File targetDir, String rootDirPath)
    {
        try
        {
            File targetRootDir = new File(rootDirPath);
            String targetRootDirPath = targetRootDir.getCanonicalPath().replace('\\', '/');
            String targetDirPath = targetDir.getCanonicalPath().replace('\\', '/');
            if (! targetDirPath.startsWith(targetRootDirPath + "/"))
                return targetDirPath;
            else
                return targetDirPath.substring(targetRootDirPath.length() + 1);
        }
        catch (Exception ex)
        {
            Tools.handleError(ex);
            return null;
        }
    }
}
