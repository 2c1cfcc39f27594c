/*
 * Provides a Swing screen for opening a factory-settings text file, editing its contents in a
 * monospaced text pane, and saving it or exporting it as hex. Menu items all route through
 * actionPerformed, which dispatches to an _action method and then refreshes menu enables and the
 * status bar. A document listener re-parses the text into the FactorySettings model on every edit,
 * so _isCalChecked and the enabled menu items follow the text as it is typed. _uneditedCalText
 * holds the text as last loaded or saved, and comparing the pane against it decides whether the
 * screen counts as modified. Save, Save As and Export Hex share one recovery path: when the model
 * reports parameters "missing from text file", the user may repair the text and retry the same
 * target.
 */
package com.bravelia.bms.ui.screens;

import com.bravelia.bms.cal.model.FactorySettings;
import com.bravelia.bms.ui.FSLU;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;
import com.sellafen.dd.model.Parameter;
import com.sellafen.util.gui.IdiTextPane;
import com.sellafen.util.gui.IdiFileChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FactorySettingsScreen extends ScreenView implements ActionListener
{

	private static final String _HTML = "<HTML><H3>BMS Configuration</H3></HTML>";

	private static final String _DEFAULT_DIR_PROP = "flashSettings.defaultDir";

	private JMenuItem _miOpen;
	private JMenuItem _miSave;
	private JMenuItem _miSaveAs;
	private JMenuItem _miExit;
	private JMenuItem _miRevertAll;
	private JMenuItem _miExportHex;
	private JMenuItem _miResetLicense;
	private JMenuItem _miDisplayBMSVersion;

	/**
	 * Created at field initialization so it already exists when _createFactorySettingsPanel
	 * attaches it to the document.
	 */
	private DocumentListener _textAreaListener = new DocListener();

	private File _calFile;

	private IdiTextPane _cal_ta;

	/**
	 * Replaced by each open; the listener pushes edited text into it, so it holds the last text
	 * that parsed without error.
	 */
	private FactorySettings _flashSettings;

	/**
	 * True only when the latest setCalText on the current text succeeded; it gates Save, Save As
	 * and Export Hex in _updateEnables.
	 */
	private boolean _isCalChecked;

	/**
	 * Baseline for "modified": the text as last loaded, saved or repaired; null after
	 * _flashSettingsScreenInit, when no file is open.
	 */
	private String _uneditedCalText;

	/**
	 * Remembered Save As target, so the missing-parameter retry in _actionSaveAs can write to the
	 * same file without asking again.
	 */
	private File _selectedFile;
	/**
	 * Set just before exportHex is called, so the retry after a repair in _actionExportHex reuses
	 * the file the user already chose.
	 */
	private File _selectedHexFile;

	public FactorySettingsScreen(Main main)
	{
		super(main, _HTML, "images/cell_group_monitor.png");
		JPanel factorySettings_p = _createFactorySettingsPanel();
		add(_createMenuBar(), BorderLayout.NORTH);
		add(factorySettings_p, BorderLayout.CENTER);
		// Must run after the menu bar is built, because it disables menu items through the fields
		// that _createMenuBar assigns.
		_flashSettingsScreenInit();
	}

	@Override
	protected void startView()
	{
		_updateFileNameStatusText();
	}

	public void open(File factorySettingsFile) throws Exception
	{
		// Builds the new model first; if reading throws, the method exits before the pane,
		// baseline or _calFile change.
		String tempCalText = _openCalFile(factorySettingsFile);
		// Each text change here fires the document listener, and _calFile still names the previous
		// file during those callbacks, so the enables they compute are stale; the explicit
		// _checkCal below recomputes them for the new file.
		_clearTextArea();
		// Set before setText so that, when the listener fires for the new text, it matches the
		// baseline and Revert All stays disabled.
		_uneditedCalText = tempCalText;
		_cal_ta.setText(tempCalText);
		_cal_ta.setBackground(_isDevBuild() ? Color.YELLOW : Color.WHITE);
		// Clears undo history so that undo cannot step back into the previous file's text.
		_cal_ta.clearEditHistory();
		_cal_ta.setCaretPosition(0);
		_calFile = factorySettingsFile;
		Preferences prefs = Preferences.userNodeForPackage(getClass());
		// Remembers the file's folder as the starting directory for later Open, Save As and Export
		// dialogs.
		prefs.put(_DEFAULT_DIR_PROP, factorySettingsFile.getParent());
		_checkCal();
		_updateFileNameStatusText();
	}

	private JMenuBar _createMenuBar()
	{
		JMenuBar mb = new JMenuBar();
		JMenu mFile;
		JMenu mEdit;
		JMenu mTools;
		mFile = new JMenu("File");
		_miOpen = _createMI(mFile, "Open");
		mFile.addSeparator();
		_miSave = _createMI(mFile, "Save");
		_miSaveAs = _createMI(mFile, "Save As...");
		mFile.addSeparator();
		_miExit = _createMI(mFile, "Close");
		mb.add(mFile);
		mEdit = new JMenu("Edit");
		_miRevertAll = _createMI(mEdit, "Revert All");
		mb.add(mEdit);
		mTools = new JMenu("Tools");
		_miExportHex = _createMI(mTools, "Export Hex");
		_miResetLicense = _createMI(mTools, "Reset License");
		_miDisplayBMSVersion = _createMI(mTools, "Display BMS Version");
		mb.add(mTools);
		mb.setBorder(null);
		return mb;
	}

	private JPanel _createFactorySettingsPanel()
	{
		JPanel panel = new JPanel(new BorderLayout());
		_cal_ta = new IdiTextPane()
		{
			@Override
			public boolean getScrollableTracksViewportWidth()
			{
				// Returning false turns off line wrapping, so long lines run past the viewport and
				// the always-shown horizontal scroll bar is used.
				return false;
			}
		};
		_cal_ta.getDocument().addDocumentListener(_textAreaListener);
		_cal_ta.setFont(new Font("Monospaced", Font.PLAIN, 12));
		JScrollPane text_sp = new JScrollPane(_cal_ta);
		// Matches the viewport to the pane's background so that space below short text doesn't
		// show in a different color.
		text_sp.getViewport().setBackground(_cal_ta.getBackground());
		text_sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		text_sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		text_sp.setBackground(Color.WHITE);
		panel.add(text_sp, BorderLayout.CENTER);
		return panel;
	}

	private JMenuItem _createMI(JMenu menu, String txt)
	{
		JMenuItem mi = new JMenuItem(txt);
		mi.addActionListener(this);
		menu.add(mi);
		return mi;
	}

	/**
	 * Returns null when the dialog is cancelled; otherwise it stores the chooser's final directory
	 * as the new default and returns the chosen file.
	 */
	private File _loadFile() throws Exception
	{
		Preferences prefs = Preferences.userNodeForPackage(getClass());
		File defaultDir = new File(prefs.get(_DEFAULT_DIR_PROP, "."));
		FileFilter filter = new FileNameExtensionFilter("BMS Configuration Files (*.sw, *.bms, *.bmsr)",
				"sw", "bms", "bmsr");
		IdiFileChooser fileChooser = new IdiFileChooser();
		BMSFilePreviewPanel preview = new BMSFilePreviewPanel();
		// The preview is registered both as accessory and as property-change listener, so it can
		// react as the selection in the chooser changes.
		fileChooser.setAccessory(preview);
		fileChooser.addPropertyChangeListener(preview);
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setCurrentDirectory(defaultDir);
		fileChooser.addChoosableFileFilter(filter);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setDialogTitle("Open");
		if (JFileChooser.APPROVE_OPTION != fileChooser.showOpenDialog(this))
			return null;
		prefs.put(_DEFAULT_DIR_PROP, fileChooser.getCurrentDirectory().toString());
		File selectedFile = fileChooser.getSelectedFile();
		return selectedFile;
	}

	private void _saveFile() throws Exception
	{
		// Pushes the current pane text into the model before writing; a parse failure here throws,
		// and nothing is saved.
		_flashSettings.getCalValueMap().setCalText(_cal_ta.getText());
		_flashSettings.save(_calFile);
		// Reloading from disk resets the baseline, the model and the enables to match what was
		// just written.
		open(_calFile);
	}

	/**
	 * Offers the current name as default, mapping ".sw" to ".bms" (for example "pack.sw" becomes
	 * "pack.bms"), and returns null on cancel or a declined overwrite.
	 */
	private File _saveAsFile() throws Exception
	{
		Preferences prefs = Preferences.userNodeForPackage(getClass());
		File defaultDir = new File(prefs.get(_DEFAULT_DIR_PROP, "."));
		FileFilter filter = new FileNameExtensionFilter("BMS Files (*.bms)", "bms");
		IdiFileChooser fileChooser = new IdiFileChooser();
		String currentFileName = _calFile.getName();
		String defaultFileName = currentFileName;
		if (currentFileName.endsWith(".sw"))
			defaultFileName = new String(currentFileName.replace(".sw", ".bms"));
		else if (currentFileName.endsWith(".bms"))
			defaultFileName = currentFileName;
		File defaultFile = new File(defaultFileName);
		fileChooser.setSelectedFile(defaultFile);
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setCurrentDirectory(defaultDir);
		fileChooser.addChoosableFileFilter(filter);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setDialogTitle("Save As");
		if (JFileChooser.APPROVE_OPTION != fileChooser.showSaveDialog(this))
			return null;
		File selectedFile = fileChooser.getSelectedFile();

		String fileName = selectedFile.getName();
		// Adds the extension when it is missing: "pack" becomes "pack.bms", while "pack.BMS" is
		// kept because the check is on the lowercased name.
		if (!fileName.toLowerCase().endsWith(".bms"))
		{
			fileName = fileName + ".bms";
			selectedFile = new File(selectedFile.getParentFile(), fileName);
		}

		if (selectedFile.exists())
		{
			int result = JOptionPane.showConfirmDialog(this, "Overwrite existing file?", "Confirm",
					JOptionPane.YES_NO_OPTION);
			if (result != JOptionPane.YES_OPTION)
				return null;
		}

		// Stored only after any overwrite prompt is accepted, so a declined save leaves the
		// default directory unchanged.
		prefs.put(_DEFAULT_DIR_PROP, fileChooser.getCurrentDirectory().toString());
		return selectedFile;
	}

	private String _openCalFile(File calFile) throws Exception
	{
		_flashSettings = new FactorySettings(calFile);
		return _flashSettings.getCalValueMap().getCalText();
	}

	private void _saveAsCalFile(File selectedFile) throws Exception
	{
		_flashSettings.getCalValueMap().setCalText(_cal_ta.getText());
		_flashSettings.save(selectedFile);
		open(selectedFile);
	}

	private void _actionOpen()
	{
		try
		{
			File file = _loadFile();
			if (file != null)
			{ // can be null if no file was selected
				open(file);
			}
		} catch (Exception ex)
		{
			JOptionPane.showMessageDialog(this, ex.getMessage(), "File Open Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	private void _actionSave()
	{
		try
		{
			_saveFile();
			_cal_ta.clearEditHistory();
		} catch (Exception ex)
		{
			// The model's error text is matched by substring; only the "missing from text file"
			// case offers an automatic repair, and every other failure is just reported.
			String message = new String(ex.getMessage());
			if (message.contains("missing from text file"))
			{
				int answer = JOptionPane.showConfirmDialog(this,
						ex.getMessage() + "\n Add missing parameters with default values?", "Missing Parameters",
						JOptionPane.YES_NO_OPTION);

				if (answer == JOptionPane.YES_OPTION)
				{
					// The caret is saved before the text is replaced, so after the repair the user
					// returns to the same offset rather than the start.
					int caretPosition = _cal_ta.getCaretPosition();
					_clearTextArea();
					_flashSettings.getCalValueMap().repairCalText();
					_cal_ta.setText(_flashSettings.getCalValueMap().getCalText());
					_cal_ta.setCaretPosition(caretPosition);
					try
					{
						_saveFile();
						// Given _saveFile has already reloaded the file, this sets the baseline
						// again from the repaired text in the pane.
						_uneditedCalText = new String(_cal_ta.getText());
					} catch (Exception ex2)
					{
						JOptionPane.showMessageDialog(this, ex2.getMessage(), "File Save Error",
								JOptionPane.ERROR_MESSAGE);
					}
				}
			} else
			{
				JOptionPane.showMessageDialog(this, ex.getMessage(), "File Save Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	private void _actionSaveAs()
	{
		try
		{
			File selectedFile = _saveAsFile();
			if (selectedFile != null)
			{ // can be null if no file was selected
				// Stored before saving, because a failure inside _saveAsCalFile takes the catch
				// path, which needs this target for the retry.
				_selectedFile = selectedFile;
				_saveAsCalFile(selectedFile);
				_cal_ta.clearEditHistory();
			}
		} catch (Exception ex)
		{
			String message = new String(ex.getMessage());
			if (message.contains("missing from text file"))
			{
				int answer = JOptionPane.showConfirmDialog(this,
						ex.getMessage() + "\n Add missing parameters with default values?", "Missing Parameters",
						JOptionPane.YES_NO_OPTION);

				if (answer == JOptionPane.YES_OPTION)
				{
					int caretPosition = _cal_ta.getCaretPosition();
					_clearTextArea();
					_flashSettings.getCalValueMap().repairCalText();
					_cal_ta.setText(_flashSettings.getCalValueMap().getCalText());
					_cal_ta.setCaretPosition(caretPosition);
					try
					{
						_saveAsCalFile(_selectedFile);
						// Cleared after a successful retry so a later failure cannot reuse this
						// target.
						_selectedFile = null;
						_uneditedCalText = new String(_cal_ta.getText());
					} catch (Exception ex2)
					{
						JOptionPane.showMessageDialog(this, ex2.getMessage(), "File Save Error",
								JOptionPane.ERROR_MESSAGE);
					}
				}
			} else
			{
				JOptionPane.showMessageDialog(this, ex.getMessage(), "File Save Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	private void _actionExit()
	{
		// Prompts only when the pane differs from a loaded baseline; with no file open,
		// _uneditedCalText is null and the screen simply closes.
		if (!_cal_ta.getText().equals(_uneditedCalText) && _cal_ta.getText() != null && _uneditedCalText != null)
		{
			if (_isCalChecked)
			{
				int result = JOptionPane.showConfirmDialog(this,
						"Save modifications to " + _calFile.getName() + "?", "Unsaved Changes",
						JOptionPane.YES_NO_CANCEL_OPTION);
				if (result == JOptionPane.YES_OPTION)
				{
					// After Save As, re-entering _actionExit tests the text again; if the save was
					// cancelled or failed, the user is prompted once more, and if it succeeded the
					// screen closes.
					_actionSaveAs();
					_actionExit();
				} else if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION)
				{
					return;
				}
			} else
			{
				// With text that fails to parse, saving is impossible, so the only choices are to
				// discard the edits or stay.
				int result = JOptionPane.showConfirmDialog(this,
						"This configuration cannot be save due to errors.\nContinue to exit and lose all pending changes?",
						"Unsaved Changes", JOptionPane.YES_NO_OPTION);
				if (result != JOptionPane.YES_OPTION)
				{
					return;
				}
			}
		}
		_flashSettingsScreenInit();
		this.setVisible(false);
	}

	private void _actionRevertAll()
	{
		int caretPosition = _cal_ta.getCaretPosition();
		_clearTextArea();
		// Setting the baseline text fires the listener, which re-validates it and disables Revert
		// All again.
		_cal_ta.setText(_uneditedCalText);
		_cal_ta.setCaretPosition(caretPosition);
	}

	private void _actionExportHex()
	{
		try
		{
			_exportHexWithChooser();
		} catch (Exception ex)
		{
			// Mirrors the repair path of _actionSave, but the retry exports to _selectedHexFile
			// without showing the chooser again.
			String message = new String(ex.getMessage());
			if (message.contains("missing from text file"))
			{
				int answer = JOptionPane.showConfirmDialog(this,
						ex.getMessage() + "\n Add missing parameters with default values?", "Missing Parameters",
						JOptionPane.YES_NO_OPTION);

				if (answer == JOptionPane.YES_OPTION)
				{
					int caretPosition = _cal_ta.getCaretPosition();
					_clearTextArea();
					_flashSettings.getCalValueMap().repairCalText();
					_cal_ta.setText(_flashSettings.getCalValueMap().getCalText());
					_cal_ta.setCaretPosition(caretPosition);
					try
					{
						_exportHexWithoutChooser(_selectedHexFile);
						_selectedHexFile = null;
					} catch (Exception ex2)
					{
						ex2.printStackTrace();
						JOptionPane.showMessageDialog(this, ex2.getMessage(), "Export Hex Error",
								JOptionPane.ERROR_MESSAGE);
					}
				}
			} else
			{
				JOptionPane.showMessageDialog(this, ex.getMessage(), "Export Hex Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	private boolean _isDevBuild()
	{
		return _flashSettings.isDevBuild();
	}

	private void _actionDisplayBMSVersion()
	{
		String cfgID;

		// Each value is the parameter's override when present, otherwise its default (see
		// _getIntValue).
		Parameter ecuDbP = _flashSettings.getParameter("C_Service_Tool_EcuDb_ID");
		Parameter buildTypeDbP = _flashSettings.getParameter("C_Service_Tool_BuildTypeDb_ID");
		Parameter flashCRCP = _flashSettings.getParameter("CORE_Flash_File_CRC");
		int ecuDb = _getIntValue(ecuDbP);
		int buildTypeDb = _getIntValue(buildTypeDbP);
		int flashCRC = _getIntValue(flashCRCP);

		String buildID = BMSFilePreviewPanel.getBuildIDText(ecuDb);
		// The configuration ID is derived from the flash CRC parameter, so while the text differs
		// from the baseline a placeholder is shown in its place.
		if (_isModified())
			cfgID = "??? [modified]";
		else
			cfgID = BMSFilePreviewPanel.getConfigIDText(flashCRC);

		String buildType = BMSFilePreviewPanel.getBuildTypeText(buildTypeDb, _flashSettings.isDevBuild());

		String html = "<HTML>" + "<CENTER><table border=0>" + "<tr><td>" + "Build Type:" + "</td><td><B><FONT COLOR='"
				+ "blue" + "'>" + buildType + "</B></FONT></td></tr>" + "<tr><td>" + "Build ID:"
				+ "</td><td><B><FONT COLOR='" + "blue" + "'>" + buildID + "</B></FONT></td></tr>" + "<tr><td>"
				+ "Configuration ID:" + "</td><td><B><FONT COLOR='" + "blue" + "'>" + cfgID + "</B></FONT></td></tr>"
				+ "</table></CENTER></HTML>";

		JOptionPane.showMessageDialog(this, html, "BMS Version", JOptionPane.PLAIN_MESSAGE);
	}

	private void _actionResetLicense()
	{
		String html = "<HTML>" + "<TABLE WIDTH=400>" + "<TR><TD><B><FONT COLOR='red'>" + "IF YOU RESET THE "
				+ "BMS Configuration Tool License, YOU WILL NOT BE ABLE TO RUN THE TOOL AGAIN.</FONT></B>"
				+ "<BR><BR>" + "Do you really want to reset the license?" + "</TD></TR>" + "</TABLE>" + "</HTML>";
		int option = JOptionPane.showConfirmDialog(this, html, "Confirm", JOptionPane.YES_NO_OPTION);
		if (option == JOptionPane.YES_OPTION)
		{
			// Asked only after an explicit Yes; No or closing the dialog leaves the license as it
			// is.
			FSLU.resetLicense();
		}
	}

	@Override
	public void actionPerformed(ActionEvent ev)
	{
		Object source = ev.getSource();
		// Matches the event source by identity against the stored menu items, so each item must be
		// created through _createMI and kept in its field.
		if (source == _miOpen)
		{
			_actionOpen();
		} else if (source == _miSave)
		{
			_actionSave();
		} else if (source == _miSaveAs)
		{
			_actionSaveAs();
		} else if (source == _miExit)
		{
			_actionExit();
			// Returns early because _flashSettingsScreenInit has already reset the enables and the
			// status text, and the screen is hidden.
			return;
		} else if (source == _miRevertAll)
		{
			_actionRevertAll();
		} else if (source == _miExportHex)
		{
			_actionExportHex();
		} else if (source == _miResetLicense)
		{
			_actionResetLicense();
		} else if (source == _miDisplayBMSVersion)
		{
			_actionDisplayBMSVersion();
		}
		// Every other action falls through to here, so the menus and the "(modified)" marker
		// reflect the result of that action.
		_updateEnables();
		_updateFileNameStatusText();
	}

	private void _updateFileNameStatusText()
	{
		if (_calFile != null)
			setStatusText(0, _isModified() ? _calFile.getName() + " (modified)" : _calFile.getName());
		else
			setStatusText(0, "[ No Calibration File Selected ]");
	}

	/**
	 * Returns the screen to its no-file state: empty pane, no baseline, save and export items
	 * disabled; _updateEnables then disables the version item because _calFile is null.
	 */
	private void _flashSettingsScreenInit()
	{
		_clearTextArea();
		_calFile = null;
		_miSave.setEnabled(false);
		_miSaveAs.setEnabled(false);
		_miRevertAll.setEnabled(false);
		_miExportHex.setEnabled(false);
		_isCalChecked = false;
		_uneditedCalText = null;
		_updateEnables();
		setStatusText(0, "");
	}

	private static int _getIntValue(Parameter parameter)
	{
		// An override value takes precedence over the default; the value is unboxed from Integer,
		// so a non-integer parameter would throw ClassCastException.
		return parameter.getHasOverrideValue() ? (Integer) parameter.getOverrideValue()
				: (Integer) parameter.getDefaultValue();
	}

	private void _exportHexWithoutChooser(File _selectedHexFile) throws Exception
	{
		// Re-parses the repaired pane text into the model before exporting to the file remembered
		// from the earlier chooser.
		_flashSettings.getCalValueMap().setCalText(_cal_ta.getText());
		_flashSettings.exportHex(_selectedHexFile);
	}

	private void _exportHexWithChooser() throws Exception
	{
		Preferences prefs = Preferences.userNodeForPackage(getClass());
		File defaultDir = new File(prefs.get(_DEFAULT_DIR_PROP, "."));
		FileFilter filter = new FileNameExtensionFilter("Hex File (*.hex)", "hex");
		IdiFileChooser fileChooser = new IdiFileChooser();
		// Derives the default hex name from the open file, e.g. "pack.bmsr" becomes "pack.hex";
		// names with none of the three extensions are offered unchanged.
		String currentFileName = _calFile.getName();
		String defaultFileName = currentFileName;
		if (currentFileName.endsWith(".sw"))
			defaultFileName = new String(currentFileName.replace(".sw", ".hex"));
		else if (currentFileName.endsWith(".bms"))
			defaultFileName = new String(currentFileName.replace(".bms", ".hex"));
		else if (currentFileName.endsWith(".bmsr"))
			defaultFileName = new String(currentFileName.replace(".bmsr", ".hex"));
		File defaultFile = new File(defaultFileName);
		fileChooser.setSelectedFile(defaultFile);
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setCurrentDirectory(defaultDir);
		fileChooser.addChoosableFileFilter(filter);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setDialogTitle("Export");
		// Cancelling simply returns without exporting, so the caller shows nothing.
		if (JFileChooser.APPROVE_OPTION != fileChooser.showDialog(this, "Export"))
			return;
		File selectedFile = fileChooser.getSelectedFile();

		String fileName = selectedFile.getName();
		if (!fileName.toLowerCase().endsWith(".hex"))
		{
			fileName = fileName + ".hex";
			selectedFile = new File(selectedFile.getParentFile(), fileName);
		}

		if (selectedFile.exists())
		{
			int result = JOptionPane.showConfirmDialog(this, "Overwrite existing file?", "Confirm",
					JOptionPane.YES_NO_OPTION);
			if (result != JOptionPane.YES_OPTION)
				return;
		}

		prefs.put(_DEFAULT_DIR_PROP, fileChooser.getCurrentDirectory().toString());
		// Recorded before exportHex, so if the export throws a "missing" error, _actionExportHex
		// can retry to this same file after the repair.
		_selectedHexFile = selectedFile;
		_flashSettings.exportHex(selectedFile);
	}

	private void _checkCal()
	{
		try
		{
			// Validation works by parsing: setCalText throws on bad text, and its message is shown
			// in status slot 1 until the text parses again.
			_flashSettings.getCalValueMap().setCalText(_cal_ta.getText());
			setStatusText(1, "");
			_isCalChecked = true;
		} catch (Exception ex)
		{
			setStatusText(1, ex.getMessage());
			_isCalChecked = false;
		}
		_updateEnables();
	}

	private void _clearTextArea()
	{
		_cal_ta.setText(null);
	}

	/**
	 * Enables depend on the extension: ".bmsr" files are read-only; ".bms" allows Save only when
	 * the text is modified and valid; ".sw" only ever allows Save As. Any other extension leaves
	 * Save and Save As as they were.
	 */
	private void _updateEnables()
	{
		if (_calFile != null)
		{
			if (_calFile.getName().toLowerCase().endsWith("bmsr"))
			{
				_miSave.setEnabled(false);
				_miSaveAs.setEnabled(false);
			} else if (_calFile.getName().toLowerCase().endsWith("bms"))
			{
				if (!_cal_ta.getText().equals(_uneditedCalText))
				{
					if (_isCalChecked)
					{
						_miSave.setEnabled(true);
						_miSaveAs.setEnabled(true);
					} else
					{
						_miSave.setEnabled(false);
						_miSaveAs.setEnabled(false);
					}
				} else
				{
					// Unmodified text has nothing to write in place, but Save As stays available
					// to copy the file under a new name.
					_miSave.setEnabled(false);
					_miSaveAs.setEnabled(true);
				}
			} else if (_calFile.getName().toLowerCase().endsWith("sw"))
			{
				if (!_cal_ta.getText().equals(_uneditedCalText))
				{
					if (_isCalChecked)
					{
						_miSaveAs.setEnabled(true);
						_miSave.setEnabled(false);
					} else
					{
						_miSaveAs.setEnabled(false);
						_miSave.setEnabled(false);
					}
				} else
				{
					_miSaveAs.setEnabled(true);
					_miSave.setEnabled(false);
				}
			}

			if (_isCalChecked)
			{
				_miExportHex.setEnabled(true);
			} else
			{
				_miExportHex.setEnabled(false);
			}

			// Revert All's enabled state doubles as the modified flag that _isModified reads, so
			// it is only current after this method runs.
			if (!_cal_ta.getText().equals(_uneditedCalText))
			{
				_miRevertAll.setEnabled(true);
			} else
			{
				_miRevertAll.setEnabled(false);
			}

			_miDisplayBMSVersion.setEnabled(true);
		} else
		{
			_miDisplayBMSVersion.setEnabled(false);
		}
	}

	/**
	 * Runs on every document change, including the clears and setText calls in open and revert, so
	 * validation, enables and status always follow the pane.
	 */
	private void _checkForTAChange()
	{
		_checkCal();
		_updateEnables();
		_updateFileNameStatusText();
	}

	private boolean _isModified()
	{
		// Reads the menu state rather than comparing text, so it depends on _updateEnables having
		// run since the last edit.
		return _miRevertAll.isEnabled();
	}

	/**
	 * All three callbacks do the same full re-check, whether characters were inserted, removed or
	 * attributes changed.
	 */
	private class DocListener implements DocumentListener
	{

		@Override
		public void changedUpdate(DocumentEvent event)
		{
			_checkForTAChange();
		}

		@Override
		public void insertUpdate(DocumentEvent event)
		{
			_checkForTAChange();
		}

		@Override
		public void removeUpdate(DocumentEvent event)
		{
			_checkForTAChange();
		}
	}

}
