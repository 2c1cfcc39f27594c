/*
 * Swing panel for editing the Win32 build configuration's target directory, stored as the
 * dd_gen_dir property. The constructor loads the current value into a text field placed beside a
 * Browse button. Every edit to the field is passed on through fireChanged, and prepare copies the
 * field back into the properties. Browsing opens a directory chooser and replaces the field with
 * the chosen path, shortened to be relative to the user's target root directory when it lies below
 * that root.
 */
package com.sellafen.dd.cfg.win32;

import com.sellafen.dd.cfg.ConfigSettingsEditor;
import com.sellafen.dd.model.BuildConfig;
import com.sellafen.dd.model.Project;
import com.sellafen.dd.tools.Tools;
import com.sellafen.dd.tools.UserOptions;
import com.sellafen.util.gui.IdiFileChooser;
import com.sellafen.util.gui.IdiGridLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class Win32SettingsEditor extends ConfigSettingsEditor implements ActionListener,
    DocumentListener {
  private Project _ddPrj;
  private JTextField _ddGenDirTF;
  private JButton _ddGenBtn;

  public Win32SettingsEditor(Project ddPrj, BuildConfig cfg) {
    // create grid of 3 colums
    IdiGridLayout igl = new IdiGridLayout(1, 3);
    igl.setColumnStyle(0, 2);
    igl.setColumnStyle(1, 1);
    igl.setColumnStyle(2, 2);
    setLayout(igl);

    _ddPrj = ddPrj;

    _ddGenDirTF = new JTextField(cfg.getProperty("dd_gen_dir"));

    // create browse button to prompt for the directory
    _ddGenBtn = _createBtn("Browse");

    add(new JLabel("Target Directory"));
    add(_ddGenDirTF);
    add(_ddGenBtn);
    // The listener is added after the initial text is set, so loading the stored value raises no
    // change notice.
    _ddGenDirTF.getDocument().addDocumentListener(this);
  }

  @Override
  public void prepare() {
    // Clearing first means dd_gen_dir is the only property the editor reports.
    clearProperties();
    putProperty("dd_gen_dir", _ddGenDirTF.getText());
  }

  // EVENT HANDLING ----------------------------------------------------------------------

  @Override
  public void actionPerformed(ActionEvent ev) {
    if (ev.getSource() == _ddGenBtn) {
      // put up a file chooser to select the target directory
      IdiFileChooser fc = new IdiFileChooser();
      String ddGenRelativePath = _ddGenDirTF.getText();
      File projDir = _ddPrj.getProjectFile().getParentFile();
      // The chooser starts at the stored path resolved against the directory holding the project
      // file.
      fc.setSelectedFile(new File(projDir, ddGenRelativePath));
      fc.setDialogTitle("Select Target Directory");
      fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      // Cancelling leaves the field unchanged.
      if (JFileChooser.APPROVE_OPTION != fc.showDialog(this, "Select"))
        return; // user cancelled, so we are done
      File dd_gen_dir = fc.getSelectedFile();
      String relativePath = _getTargetRelativePath(dd_gen_dir);
      _ddGenDirTF.setText(relativePath);
    }
  }

  // DOCUMENT LISTENER ----------------------------------------------------------------------

  public void insertUpdate(DocumentEvent e) {
    fireChanged();
  }

  public void removeUpdate(DocumentEvent e) {
    fireChanged();
  }

  public void changedUpdate(DocumentEvent e) {
    fireChanged();
  }

  // CREATE BUTTONS ----------------------------------------------------------------------

  private JButton _createBtn(String txt) {
    JButton b = new JButton(txt);
    b.addActionListener(this);
    return b;
  }

  private String _getTargetRelativePath(File ddGenDir) {
    try {
      File targetRootDir = new File(UserOptions.getTargetRootDir());
      // Canonical paths with backslashes turned into slashes put both sides in one form before
      // they are compared.
      String targetRootDirPath = targetRootDir.getCanonicalPath().replace('\\', '/');
      String ddGenDirPath = ddGenDir.getCanonicalPath().replace('\\', '/');
      // Appending "/" makes the test match whole directory names. With root "C:/work", the path
      // "C:/work2/gen" stays absolute, while "C:/work/gen/dd" becomes "gen/dd".
      if (!ddGenDirPath.startsWith(targetRootDirPath + "/")) {
        return ddGenDirPath; // leave unchanged
      } else {
        return ddGenDirPath.substring(targetRootDirPath.length() + 1);
      }
    } catch (Exception ex) {
      // On any error the problem is reported and null is returned instead of a path.
      Tools.handleError(ex);
      return null;
    }
  }
}
