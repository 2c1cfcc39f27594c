/*
 * Modal dialog for a project's name and source directory, with the directory kept as a path
 * relative to the folder of the project file. Ok checks that this relative path names an existing
 * directory and stores a new Project that getProject returns; Cancel clears it, so after the
 * dialog hides a null result means it was cancelled. Browse lets the user pick a directory and
 * writes it back as a relative path. Any exception from these handlers is passed to showError, and
 * the dialog stays open because the hide call is never reached.
 */
package com.sellafen.dd.ui;

import com.sellafen.dd.model.Project;
import com.sellafen.util.gui.BorderPanel;
import com.sellafen.util.gui.IdiFileChooser;
import com.sellafen.util.gui.IdiGridLayout;
import com.sellafen.util.gui.WaitDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class ProjectDialog extends WaitDialog implements ActionListener {

  private File _ddPrjFile;
  
  private JTextField _nameTf;
  private JTextField _srcDirTf;
  private JButton _browseBtn;
  private JButton _okBtn;
  private JButton _cancelBtn;
  private Project _ddPrj;
    
  public ProjectDialog(JFrame owner, Project project) {
    super(owner, "Project Properties", true);
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

    _ddPrjFile = project.getProjectFile();    
    _nameTf = new JTextField(project.getName());
    // The text field shows the source root relative to the project file's folder, 30 columns wide.
    _srcDirTf = new JTextField(project.getSourceRootDirRelativePath(), 30);
      
    IdiGridLayout igl = new IdiGridLayout(2,3);
    igl.setColumnStyle(0, 2);
    igl.setColumnStyle(1, 1);
    igl.setColumnStyle(2, 2);
    JPanel c = new JPanel(igl);
    c.add(new JLabel("Project Name:"));
    c.add(_nameTf);
    c.add(Box.createGlue());
    c.add(new JLabel("Source Directory:"));
    c.add(_srcDirTf);
    _browseBtn = _createBtn(c, "Browse");
    
    // Stays null until Ok succeeds.
    _ddPrj = null;

    JPanel s = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    _okBtn = _createBtn(s, "Ok");
    _cancelBtn = _createBtn(s, "Cancel");

    JPanel pp = new BorderPanel(new BorderLayout(), 20);
    pp.add(c, BorderLayout.CENTER);
    pp.add(s, BorderLayout.SOUTH);
    getContentPane().add(pp);
    
    pack();
    setResizable(false);
    setLocationRelativeTo(owner);
  }

  public Project getProject() {
    return _ddPrj;
  }
  
  public void actionPerformed(ActionEvent ev) {
    try {
      Object src = ev.getSource();
      if (src == _okBtn) {
        _ok();
      } else if (src == _cancelBtn) {
        _cancel();
      } else if (src == _browseBtn) {
        _browse();
      }
    } catch (Exception ex) {
      showError(ex);
    }
  }
  
  private void _ok() throws Exception {
    
    // check source directory
    File srcDir = new File(_ddPrjFile.getParentFile(), _srcDirTf.getText());
    if (!srcDir.isDirectory()) {
      throw new Exception("Source Directory is not valid");
    }
       
    // create new project
    _ddPrj = new Project(_ddPrjFile);
    setVisible(false);
  }
  
  private void _cancel() {
    _ddPrj = null;
    setVisible(false);
  }


  private void _browse() throws Exception {     
    // A relative text here resolves against the process's working directory, not the project
    // folder, so it only sets where the chooser starts.
    File srcDir = new File(_srcDirTf.getText());
    IdiFileChooser fc = new IdiFileChooser();
    fc.setSelectedFile(srcDir);
    fc.setDialogTitle("Source Directory");
    fc.setFileSelectionMode(IdiFileChooser.DIRECTORIES_ONLY);
    fc.setSelectedFile(srcDir);
    if (IdiFileChooser.APPROVE_OPTION != fc.showDialog(this, "Select")) {
        return;
    }
    srcDir = fc.getSelectedFile();
    if (!srcDir.isDirectory()) {
        throw new Exception("Does not exist.");
    }
    // The chosen directory is stored relative to the project folder so that _ok can resolve it the
    // same way.
    _srcDirTf.setText(_getRelativePath(_ddPrjFile.getParentFile(), srcDir));
  }
  
  /**
   * Walks up from dir, adding one ".." per level, until an ancestor's path plus separator prefixes
   * the target. For example, dir /a/b and target /a/c/d fail at /a/b/ and match at /a/, giving
   * ../c/d. A target equal to dir gives ../b, since /a/b does not start with /a/b/. If no ancestor
   * matches, the absolute target path is returned.
   */
  private static String _getRelativePath(File dir, File target) {
    String targetStr = target.getAbsolutePath();
    String backStr = "";
    while (dir != null) {
      String dirStr = dir.getAbsolutePath() + File.separator;
      if (targetStr.startsWith(dirStr)) {
        targetStr = backStr + targetStr.substring(dirStr.length(), targetStr.length());
        break;
      }
      dir = dir.getParentFile();
      backStr += ".." + File.separator;
    }
    return targetStr;
  }
  
  /**
   * Every button built here reports to this dialog's actionPerformed, which tells them apart by
   * source.
   */
  private JButton _createBtn(JPanel p, String txt) {
    JButton b = new JButton(txt);
    b.addActionListener(this);
    p.add(b);
    return b;
  }

}
