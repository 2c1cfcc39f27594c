/*
 * Builds the settings panel for the Clayton Power build configuration: five rows, each a label, an
 * input, and a Browse button or empty placeholder, filled from the BuildConfig properties
 * dd_gen_dir, tools_dir, compiler_dir, buildConfig and buildVersion. Any edit in a text field or
 * in the nested build-config editor calls fireChanged. The Browse buttons open directory choosers
 * that write the chosen path back into their field, which again counts as an edit. prepare copies
 * the five current values back under the same keys for the caller to read.
 */
package com.sellafen.dd.cfg.ClaytonPower;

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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ClaytonPowerSettingsEditor extends ConfigSettingsEditor
	implements ActionListener, ChangeListener, DocumentListener {
	
	public ClaytonPowerSettingsEditor(Project ddPrj, BuildConfig cfg) {
		// The add calls below place three components per row, padding the two rows without a
		// button with empty labels, to match this 5 by 3 grid.
		IdiGridLayout igl = new IdiGridLayout(5,3);
		igl.setColumnStyle(0, 2);
		igl.setColumnStyle(1, 1);
		igl.setColumnStyle(2, 2);
		setLayout(igl);
		_ddPrj = ddPrj;
		_ddGenDirTF = new JTextField(cfg.getProperty("dd_gen_dir"));
		_toolsDirTF = new JTextField(cfg.getProperty("tools_dir"));
		_compilerDirTF = new JTextField(cfg.getProperty("compiler_dir"));
		// The nested editor parses the buildConfig property itself and uses its default string
		// when the property is null.
		_configTF = new CPBuildConfigEditor(cfg.getProperty("buildConfig"));
		_buildVerTF = new JTextField(cfg.getProperty("buildVersion"));
		_ddGenBtn = _createBtn("Browse");
		_toolsBtn = _createBtn("Browse");
		_compilerBtn = _createBtn("Browse");
// target dir (dd_gen)		
		add(new JLabel("Target Directory"));
		add(_ddGenDirTF);
		add(_ddGenBtn);
// IDI tools location
		add(new JLabel("Tools Directory"));
		add(_toolsDirTF);
		add(_toolsBtn);
// Compiler/Linker location
		add(new JLabel("Compiler/Linker Directory"));
		add(_compilerDirTF);
		add(_compilerBtn);
// Build Configuration box
		add(new JLabel("Build Configuration"));
		add(_configTF);
		add(new JLabel());
// Build Version box
		add(new JLabel("Build Version"));
		add(_buildVerTF);
		add(new JLabel());
		
// listeners for property changes		
		_ddGenDirTF.getDocument().addDocumentListener(this);
		_toolsDirTF.getDocument().addDocumentListener(this);
		_compilerDirTF.getDocument().addDocumentListener(this);
		_configTF.addChangeListener(this);
		_buildVerTF.getDocument().addDocumentListener(this);
	}

	/** Copies the values in the child controls to the ConfigSettingsEditor's
	 *  value list.
	 */
	@Override
	public void prepare() {
		// Clearing first drops the keys from an earlier call before the five are put again.
		clearProperties();
		putProperty("dd_gen_dir", _ddGenDirTF.getText());
		putProperty("tools_dir", _toolsDirTF.getText());
		putProperty("compiler_dir", _compilerDirTF.getText());
		putProperty("buildConfig", _configTF.getText());
		putProperty("buildVersion", _buildVerTF.getText());
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) {
		// The source checks are separate ifs, and a cancelled dialog returns from the whole
		// method.
		if(ev.getSource()==_ddGenBtn) {
			IdiFileChooser fc = new IdiFileChooser();
			String ddGenRelativePath = _ddGenDirTF.getText();
			// The chooser starts at the stored path resolved against the project file's folder,
			// but the chosen folder is stored relative to the target root directory, not the
			// project folder.
			File projDir = _ddPrj.getProjectFile().getParentFile();
			fc.setSelectedFile(new File(projDir, ddGenRelativePath));
			fc.setDialogTitle("Select Target Directory");
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			// Any result other than 0 leaves the field as it was.
			if(0!=fc.showDialog(this, "Select"))
				return;
			File ddGenDir = fc.getSelectedFile();
			String relativePath = _getTargetRelativePath(ddGenDir);
			_ddGenDirTF.setText(relativePath);
		}
		if(ev.getSource()==_toolsBtn) {
			IdiFileChooser fc = new IdiFileChooser();
			String targetPath = _toolsDirTF.getText();
			fc.setSelectedFile(new File(targetPath));
			fc.setDialogTitle("Select IDI Tools Directory");
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if(0!=fc.showDialog(this, "Select"))
				return;
			// The tools and compiler folders are stored as the chooser's path, unlike the target
			// directory, which is made relative.
			_toolsDirTF.setText(fc.getSelectedFile().getPath());
		}
		if(ev.getSource()==_compilerBtn) {
			IdiFileChooser fc = new IdiFileChooser();
			String targetPath = _compilerDirTF.getText();
			fc.setSelectedFile(new File(targetPath));
			fc.setDialogTitle("Select Compiler/Linker Directory");
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            if(0!=fc.showDialog(this, "Select"))
                return;
            _compilerDirTF.setText(fc.getSelectedFile().getPath());
        }
    }

	/**
	 * This and the three document callbacks below all go to fireChanged, which notifies only on
	 * the first change after clearChanged.
	 */
	@Override
	public void stateChanged(ChangeEvent e)
		{ fireChanged(); }
	
	@Override
	public void insertUpdate(DocumentEvent e)
		{ fireChanged(); }

	@Override
	public void removeUpdate(DocumentEvent e)
		{ fireChanged(); }

	@Override
	public void changedUpdate(DocumentEvent e)
		{ fireChanged(); }

	/**
	 * Every Browse button reports to this panel's actionPerformed, which tells the buttons apart
	 * by source.
	 */
	private JButton _createBtn(String txt)
		{ JButton b = new JButton(txt); b.addActionListener(this); return b; }

    private String _getTargetRelativePath(File ddGenDir) {
    	// On any exception the error goes to Tools.handleError and null is returned, which
    	// actionPerformed passes on to setText.
    	try	{
        	File targetRootDir = new File(UserOptions.getTargetRootDir());
    		// Both paths are made canonical and use forward slashes before comparing, so
    		// separators and dot segments do not upset the prefix test.
    		String targetRootDirPath = targetRootDir.getCanonicalPath().replace('\\', '/');
    		String ddGenDirPath = ddGenDir.getCanonicalPath().replace('\\', '/');
    		// With root /work/t and choice /work/t/gen/a the result is gen/a; a folder outside the
    		// root, or the root itself, stays absolute.
    		if(!ddGenDirPath.startsWith(targetRootDirPath + "/"))
    			return ddGenDirPath;		// absolute path
    		else 
    			return ddGenDirPath.substring(targetRootDirPath.length() + 1); // (+1 for "/" in path)
    	} catch (Exception ex){ Tools.handleError(ex);return null; }
    }
	
	private Project		_ddPrj;
	private JTextField	_ddGenDirTF;
	private JTextField	_toolsDirTF;
	private JTextField	_compilerDirTF;
	private CPBuildConfigEditor
						_configTF;
	private JTextField	_buildVerTF;
	private JButton		_ddGenBtn;
	private JButton		_toolsBtn;
	private JButton		_compilerBtn;

}
