/*
 * A Swing panel that edits data-logger options and exposes them through getters: the output target
 * (CSV file or LTS database), the logging rate, auto-start, midnight restart, file splitting, the
 * log file or dataset name, and which strings to log from. The constructor adds the caller's
 * components, then _create builds the widgets and layout, then _init fills them from the shared
 * Properties and calls requestEcu for each string other than the main ECU's. EventHandler writes
 * each user change back into the same Properties and notifies the listener. ECUs for the other
 * strings arrive later through requestEcuSucceeded, and a string can stay selected only if its
 * flash-file CRC matches the one captured from the main ECU when the panel is built.
 */
package com.bravelia.bms.ui.screens.Logger;

import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.PanelView;
import com.sellafen.util.gui.IdiFileChooser;
import com.sellafen.util.gui.IdiGridLayout;
import com.sellafen.util.gui.IdiVerticalFlowLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class LoggerOptionsPanel extends PanelView implements LoggerConstants {
	
    /**
     * getLoggingRateMsec parses these labels and _getLoggingRateString rebuilds them from
     * milliseconds, so the "<n> sec" / "<n> min" format must stay exact. For example, 300000 ms
     * becomes "5 min". A stored rate with no matching label leaves the uneditable combo on its
     * current selection.
     */
    private static final String[] _UPDATE_RATES = 
        { "1 sec",  "5 sec", "10 sec", "30 sec", "1 min", "5 min", "10 min" };

	private JButton _browseBtn;
	private JRadioButton _csvOutRB;
	private JRadioButton _ltsOutRB;
	private JComboBox _updateRateCombo;
	private JCheckBox _autoStartCB;
	private JCheckBox _autoRestartCB;
	private JCheckBox _splitColsCB;
	/**
	 * Indexed from 0 to _numStrings-1; the string number shown to the user is index + 1.
	 */
	private JCheckBox[] _logStringCB;
	private JTextField _datasetTF;
	private JTextField _logFileTF;
	
	/**
	 * Built once in _create from the main ECU; every later string selection is checked against
	 * this CRC.
	 */
	private CRCInfo _crcInfo;
	/**
	 * An entry stays null until that string's ECU is known, either from _init (main ECU) or from
	 * requestEcuSucceeded.
	 */
	private Ecu[] _ecuList;
	
	private int _numStrings;
	private EventHandler _eHandler;
	private LoggerOptionsListener _listener;
	/**
	 * Decides which sub-panel _updateEnables shows and which text field getAllowLogging requires
	 * to be filled.
	 */
	private LoggerTarget _target;
	private JPanel _csvP;
	private JPanel _ltsP;
	/**
	 * Owned by the caller and shared: _init reads from it, and EventHandler and _selectFile write
	 * changes back through LoggerUtils.setProperty.
	 */
	private Properties _props;

	private Main _main;
	
	public LoggerOptionsPanel(Main main, int numStrings, LoggerOptionsListener listener, 
			Properties props, Component... comp) {
		super("Options", 1, main);
		_main = main;
		_numStrings = numStrings;
		_listener = listener;
		_props = props;
		
		// Add in any components used for storing the datalogger run
		setLayout(new IdiVerticalFlowLayout(0));
		// Caller components go in first, so they sit above the options panel in the vertical flow.
		for (Component c : comp) {
			add(c);
		}
		
		// _create must run before _init, because _init sets values on widgets that _create makes.
		_create();
		_init();
	}
	
	
    /**
     * Splits the label at its unit and scales the number, e.g. "10 sec" gives 10*1000 = 10000 and
     * "5 min" gives 5*1000*60 = 300000; any other text falls back to 1000.
     */
    public int getLoggingRateMsec() {
        String v = (String)_updateRateCombo.getSelectedItem();
        if (v.endsWith(" sec")) {
            int endIndex = v.indexOf(" sec");
            return (Integer.parseInt(v.substring(0, endIndex)) * 1000);
        }
        else if (v.endsWith(" min")) {
            int endIndex = v.indexOf(" min");
            return (Integer.parseInt(v.substring(0, endIndex)) * 1000 * 60);
        }
        else {
            return 1000;
        }
    }
    
    
    public String getDataSetName() {
    	return _datasetTF.getText().trim();
    }
    
    
    /**
     * Expects a non-negative index; an index at or past _numStrings gives null, as does a string
     * whose ECU has not initialized yet.
     */
    public Ecu getEcu(int index) {
    	if (index < _numStrings) {
    		return _ecuList[index];
    	}
    	return null;
    }
    
    
    public boolean logString(int index) {
    	if (index < _numStrings) {
    		return _logStringCB[index].isSelected();
    	}
    	return false;
    }
    
    
    public boolean splitColumns() {
    	return _splitColsCB.isSelected();
    }
    
    
    public boolean doAutoStart() {
    	return _autoStartCB.isSelected();
    }
    
    
    /**
     * Midnight restart only applies to CSV output; for LTS this returns false even if the box is
     * checked.
     */
    public boolean doAutoRestart() {
		if (_target == LoggerConstants.LoggerTarget.LOCAL_CSV) {
			return _autoRestartCB.isSelected();
		}
		else {
			return false;
		}    	
    }
    
    
    public String getLogFileName() {
    	return _logFileTF.getText();
    }
    
    
    public LoggerTarget getTarget() {
    	return _target;
    }

    
    /**
     * Logging is allowed only when the field for the current target is non-empty (dataset for LTS,
     * log file for CSV) and, with several strings, at least one string box is checked. The log
     * file field holds the displayed name pattern, not the stored path.
     */
    public boolean getAllowLogging() {
    	boolean stringSelected = false;
		switch (_target) {
			case LTS_DATABASE :
				if (_datasetTF.getText().isEmpty()) {
					return false;
				}
				break;
			default :
				if (_logFileTF.getText().isEmpty()) {
					return false;
				}
				break;
		}
		// With a single string, its box is preselected in _init and is not shown, so it always
		// counts as selected.
		if (_numStrings > 1) {
	    	for (int i = 0; i < _numStrings; i++) {
	    		if (logString(i)) {
	    			stringSelected = true;
	    		}
	    	}
		}
		else {
			stringSelected = true;
		}
		if (!stringSelected) {
			return false;
		}
		return true;
    }

    
    public void setLoggerStatus(LoggerStatus status) {
    	// All these option changes options only when logger not running.
    	_updateRateCombo.setEnabled(status == LoggerStatus.OFF);
    	_splitColsCB.setEnabled(status == LoggerStatus.OFF);
    	_browseBtn.setEnabled(status == LoggerStatus.OFF);
    	_csvOutRB.setEnabled(status == LoggerStatus.OFF);
    	_ltsOutRB.setEnabled(status == LoggerStatus.OFF);
    	_datasetTF.setEnabled(status == LoggerStatus.OFF);
    	_autoStartCB.setEnabled(status == LoggerStatus.OFF);
    	_autoRestartCB.setEnabled(status == LoggerStatus.OFF);
    	for (int i = 0; i < _numStrings; i++) {
    		// Boxes for strings whose ECU is not yet known are left alone, so they stay disabled
    		// even when the logger is OFF.
    		if (_ecuList[i] != null) {
    			_logStringCB[i].setEnabled(status == LoggerStatus.OFF);
    		}
    	}
    }
    
    
    /**
     * ECU addresses are string numbers, so address 2 maps to index 1. Enabling the box and storing
     * the ECU is what makes that string selectable and lets getEcu return it.
     */
    @Override
    public void requestEcuSucceeded(Ecu.Activity activity, Ecu ecu) {   	
    	switch (activity) {
    		case INITIALIZE :
    			int stringIndex = _getStringIndexFromStringNumber(ecu.getEcuAddress());
    			_logStringCB[stringIndex].setEnabled(true);
    			_ecuList[stringIndex] = ecu;
    			break;
    		default :
    			break;
    	}
    }
    
    
    @Override
    public void requestEcuFailed(Ecu.Activity activity, int ecuAddress, Exception ex) {
    	// While the main connection is down or closing, failures are dropped with no retry, so the
    	// string box keeps its current state.
    	switch (getConnState()) {
    		case NOT_CONNECTED :
    		case DISCONNECTING :
        		if (getVerbose()) System.out.println("LOGGER.OPTIONS main not connected >>> DON'T RETRY addr=" + ecuAddress);
        		return;
    		default :
        		if (getVerbose()) System.out.println("LOGGER.OPTIONS main connected >>> RETRY addr=" + ecuAddress);
        		break;
    	}
    	
    	switch (activity) {
			case INITIALIZE :
				int stringIndex = _getStringIndexFromStringNumber(ecuAddress);
				_logStringCB[stringIndex].setEnabled(false);
				// Only INITIALIZE failures are retried: the box is disabled and the same request
				// is issued again, passing 5000 to requestEcu.
				requestEcu(activity, ecuAddress, 5000);
				break;
			default :
				break;
    	}
    }
    
    
	private void _create() {
		// The handler must exist before the _create* helpers run, since each helper registers it
		// as a listener.
		_eHandler = new EventHandler();
		_updateRateCombo = _createJComboBox(_UPDATE_RATES);
		_logStringCB = new JCheckBox[_numStrings];
		_splitColsCB = _createJCheckBox(null);		
		_autoStartCB = _createJCheckBox(null);		
		_autoRestartCB = _createJCheckBox(null);		
		_logFileTF = _createJTextField(50, Color.WHITE, false);
		_datasetTF = _createJTextField(18, Color.WHITE, true);
		_browseBtn = _createJButton(null, "Browse", null, null);
		_csvOutRB = _createJRadioButton("CSV File");
		_ltsOutRB = _createJRadioButton("LTS Database");
		_ecuList = new Ecu[_numStrings];
		// Captures the main ECU and its flash-file CRC as the reference that EventHandler compares
		// each newly checked string against.
		_crcInfo = new CRCInfo(_main.getEcu(), _main.getEcu().getFlashFileCRC());
		
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(_csvOutRB);
		btnGroup.add(_ltsOutRB);
		
    	for (int i = 0; i < _numStrings; i++) {
    		_logStringCB[i] = _createJCheckBox("String #" + 
    				_getStringNumberFromIndex(i));
    	}
    		
    	final String labelFont = "arial";

    	// Standardize label widths
    	JLabel formatLbl = _createJLabel("Allow Split Among Multiple Files",
    			labelFont, 11, Font.BOLD, SwingConstants.LEFT);
    	// The longest label sets one common width, plus 20 px, that every row label is padded to,
    	// so the controls line up in a column.
    	int wLabel = formatLbl.getPreferredSize().width + 20;
    	
    	JLabel l;
    	
    	JPanel target_p = new JPanel(new FlowLayout(FlowLayout.LEFT));
    	l = _createJLabel("Output Target", labelFont, 11, Font.BOLD, SwingConstants.LEFT);    	
    	_setWidth(l, wLabel);
    	target_p.add(l);
    	target_p.add(_csvOutRB);
    	target_p.add(_ltsOutRB);
    	
    	JPanel combo_p = new JPanel(new FlowLayout(FlowLayout.LEFT));
    	l = _createJLabel("Date Logging Rate", labelFont, 11, Font.BOLD, SwingConstants.LEFT);    	
    	_setWidth(l, wLabel);
    	combo_p.add(l);
    	combo_p.add(_updateRateCombo);
    	
    	JPanel autoStart_p = new JPanel(new FlowLayout(FlowLayout.LEFT));
    	l = _createJLabel("Auto-Start On Connect", labelFont, 11, Font.BOLD, SwingConstants.LEFT);    	
    	_setWidth(l, wLabel);
    	autoStart_p.add(l);
    	autoStart_p.add(_autoStartCB);

    	JPanel autoRestart_p = new JPanel(new FlowLayout(FlowLayout.LEFT));
    	l = _createJLabel("Restart At Midnight", labelFont, 11, Font.BOLD, SwingConstants.LEFT);    	
    	_setWidth(l, wLabel);
    	autoRestart_p.add(l);
    	autoRestart_p.add(_autoRestartCB);

		JPanel format_p = new JPanel(new FlowLayout(FlowLayout.LEFT));
    	_setWidth(formatLbl, wLabel);
    	format_p.add(formatLbl);
    	format_p.add(_splitColsCB);
    	
    	// Standard file browse panel
    	IdiGridLayout igl = new IdiGridLayout(1,3);
    	igl.setColumnStyle(0, 2);
    	igl.setColumnStyle(1, 1);
    	igl.setColumnStyle(2, 2);
    	JPanel logFile_p = new JPanel(igl);
    	l = _createJLabel("  Log File", labelFont, 11, Font.BOLD, SwingConstants.LEFT); 
    	_setWidth(l, wLabel + 10);
    	logFile_p.add(l);
    	logFile_p.add(_logFileTF);
    	logFile_p.add(_browseBtn);

    	// Log from string # panel
    	JPanel multiString_p = new JPanel(new FlowLayout(FlowLayout.LEFT));
    	multiString_p.add(_createJLabel("Log From String:", labelFont, 11, Font.BOLD, SwingConstants.LEFT));
    	for (int i = 0; i < _numStrings; i++) {
        	multiString_p.add(_logStringCB[i]);    		
    	}
    	
    	JPanel stdOptions_p = new JPanel(new IdiVerticalFlowLayout(0));
    	// The target row appears only when LTS is supported; otherwise _init forces the target to
    	// CSV.
    	if (Watcher.supportsLTS()) stdOptions_p.add(target_p);
    	stdOptions_p.add(combo_p);
    	stdOptions_p.add(autoStart_p);
    	
		// The CSV and LTS sub-panels are both added, and _updateEnables shows exactly one of them
		// based on _target.
		_csvP = new JPanel(new IdiVerticalFlowLayout(0));
		_csvP.add(autoRestart_p);
		_csvP.add(format_p);
		_csvP.add(logFile_p);
    	
		_ltsP = new JPanel(new FlowLayout(FlowLayout.LEFT));
    	l = _createJLabel("Dataset", labelFont, 11, Font.BOLD, SwingConstants.LEFT);
    	_setWidth(l, wLabel);
    	_ltsP.add(l);
		_ltsP.add(_datasetTF);
		
		JPanel options_p = new JPanel(new IdiVerticalFlowLayout(0));
    	options_p.add(stdOptions_p);
    	options_p.add(_csvP);
    	options_p.add(_ltsP);
    	// The string selection row is shown only when there is more than one string to choose
    	// from.
    	if (_numStrings > 1) {
    		options_p.add(multiString_p);
    	}
		add(options_p);
	}

	
	private void _init() {
		boolean allowSplit = Boolean.parseBoolean(LoggerUtils.getProperty(_props, "allow.split", "false"));
		boolean autoStart = Boolean.parseBoolean(LoggerUtils.getProperty(_props, "auto.start", "false"));
		boolean autoRestart = Boolean.parseBoolean(LoggerUtils.getProperty(_props, "auto.restart", "false"));
		String target = LoggerUtils.getProperty(_props, 
				"output.target", LoggerConstants.LoggerTarget.LOCAL_CSV.name());		
		String updateRateStr = _getLoggingRateString(
				Integer.parseInt(LoggerUtils.getProperty(_props, "logging.rate.msec", "1000")));
		String dataset = LoggerUtils.getProperty(_props, "lts.dataset", "");
		String logFile = LoggerUtils.getProperty(_props, "output.file.path", "");
		
		_splitColsCB.setSelected(allowSplit);
		_autoStartCB.setSelected(autoStart);
		_autoRestartCB.setSelected(autoRestart);
		_logFileTF.setEnabled(true);
		// The file name is shown only when its parent directory exists, and it is shown as the
		// timestamped pattern. An empty stored path has no parent, so the field stays blank.
		File file = new File(logFile);
		File parent = file.getParentFile();
    	if (parent != null && parent.isDirectory()) {
			_logFileTF.setText(_getLogFileNameSyntax(file));
    	}
    	if (!dataset.isEmpty()) {
    		_datasetTF.setText(dataset);
    	}
    	if (Watcher.supportsLTS()) {
	    	// Any stored target other than the LOCAL_CSV name selects the LTS database.
	    	if (target.equals(LoggerConstants.LoggerTarget.LOCAL_CSV.name())) {
	    		_target = LoggerTarget.LOCAL_CSV;
	    	}
	    	else {
	    		_target = LoggerTarget.LTS_DATABASE;
	    	}
			if (_target == LoggerTarget.LOCAL_CSV) {
				_csvOutRB.setSelected(true);
			}
			else {
				_ltsOutRB.setSelected(true);
			}
    	}
    	else {
    		_target = LoggerTarget.LOCAL_CSV;
    	}
		_updateRateCombo.setSelectedItem(updateRateStr);
    	// With several strings, only the main ECU's string starts enabled and checked. The others
    	// start disabled and unchecked until requestEcuSucceeded delivers their ECU.
    	if (_numStrings > 1) {
    		for (int i = 0; i < _numStrings; i++) {
    			int stringNum = _getStringNumberFromIndex(i);
    			if (_main.getEcu().getEcuAddress() == stringNum) {
    				_logStringCB[i].setEnabled(true);
    				_logStringCB[i].setSelected(true);
    				_ecuList[i] = _main.getEcu();
    			}
        		else {
        			_logStringCB[i].setEnabled(false);
        			_logStringCB[i].setSelected(false);
        			requestEcu(Ecu.Activity.INITIALIZE, _getStringNumberFromIndex(i));
        		}
    		}
    	}
    	else {
    		// With one string, index 0 is always the main ECU, whatever its address is.
    		_logStringCB[0].setEnabled(true);
    		_logStringCB[0].setSelected(true);
    		_ecuList[0] = _main.getEcu();
    	}
    	_updateEnables();
	}
	
	
	private void _updateEnables() {
		// Only these two targets are handled; the visibility of both panels must be updated
		// together so that exactly one is shown.
		switch (_target) {
			case LTS_DATABASE :
				_ltsP.setVisible(true);
				_csvP.setVisible(false);				
				break;
			case LOCAL_CSV :
				_ltsP.setVisible(false);
				_csvP.setVisible(true);				
				break;
		}
	}

	
	private void _setWidth(JComponent c, int width) {
		// Keeps the preferred height and replaces only the width.
		Dimension sz = c.getPreferredSize();
		sz.width = width;
		c.setPreferredSize(sz);
	}
	
    
    private JComboBox _createJComboBox(String[] options) {
    	JComboBox comboBox = new JComboBox(options);
        comboBox.addActionListener(_eHandler);
    	return comboBox;
    }
    
    
    private JCheckBox _createJCheckBox(String text) {
        JCheckBox checkBox = new JCheckBox(text);        
        checkBox.addActionListener(_eHandler);
    	return checkBox;
    }
    
    
    private JButton _createJButton(Dimension dimension, 
    		String text, String tipText, Icon icon) {
    	
        JButton button = new JButton(text);
        button.addActionListener(_eHandler);
        button.setIcon(icon);
        button.setToolTipText(tipText);
        if (dimension != null) {
            button.setPreferredSize(dimension);
        }
        return button;
    }
    
    
    private JTextField _createJTextField(int width, Color bkgColor, boolean editable) {
        JTextField textField = new JTextField(width);
        textField.setBackground(bkgColor);
        textField.setEditable(editable);
        // Every text field reports key events, so each keystroke in the dataset field notifies the
        // listener. The log file field is not editable and changes only through Browse.
        textField.addKeyListener(_eHandler);
        return textField;
    }
    
    
    private JRadioButton _createJRadioButton(String text) {
    	JRadioButton rb = new JRadioButton(text);
    	rb.addActionListener(_eHandler);
    	return rb;
    }
    
    
    private JLabel _createJLabel(String text, String font, int fontSize, int fontStyle, int alignment) {
        JLabel label = new JLabel(text);
        label.setHorizontalAlignment(alignment);
        label.setFont(new Font(font, fontStyle, fontSize));
        return label;
    }

    
	private int _getStringIndexFromStringNumber(int stringNum) {
		// String numbers are 1-based; a number outside 1.._numStrings yields -1.
		if (stringNum > 0 && stringNum <= _numStrings) {
			return stringNum - 1;
		}
		else {
			return -1;
		}
	}
	

	private int _getStringNumberFromIndex(int index) {
		// The inverse of _getStringIndexFromStringNumber: index 0 becomes 1, and an index out of
		// range gives -1.
		if (index >= 0 && index < _numStrings) {
			return index + 1;
		}
		else {
			return -1;
		}
	}
    
    
	private void _selectFile() {
		File file = _getFile();
		if (file != null) {
			// The real chosen path is what gets persisted; the text field only shows the name
			// pattern built from it.
			LoggerUtils.setProperty(_props, "output.file.path", file.getPath(), true);
			_logFileTF.setText(_getLogFileNameSyntax(file));
		}
	}
	
	
	private String _getLoggingRateString(int msec) {
		// Integer division truncates the value: 90000 ms gives 90 sec, then 90/60 = 1, so "1 min";
		// 500 ms gives "0 sec".
		int sec = msec/1000;		
		return ((sec >= 60 ? Integer.toString(sec/60) + " min" : Integer.toString(sec) + " sec"));
	}
	

    private String _getLogFileNameSyntax(File logFile) {
        String fileName = logFile.getPath();
        // The extension starts at the last dot, so "C:/logs/run.csv" becomes
        // "C:/logs/run-year_month_day_hhmmss[string_num].csv", and the "[string_num]" part is
        // added only with several strings. With no dot, the extension is "" and the path is kept
        // whole.
        String fileExt = ((fileName.lastIndexOf(".") == -1) ? "" : 
			fileName.substring(fileName.lastIndexOf("."), fileName.length()));

        StringBuffer sb = new StringBuffer();
        sb.append(fileName.replace(fileExt, "") + "-");
        sb.append("year_month_day_");
        sb.append("hhmmss");
        if (_numStrings > 1) {
            sb.append("[string_num]");        	
        }
        sb.append(fileExt);
        return sb.toString();
    }
    
    
	private File _getFile() {
		FileFilter filter = new FileNameExtensionFilter("CSV file", "csv");
		IdiFileChooser fileChooser = new IdiFileChooser();
		fileChooser.addChoosableFileFilter(filter);
		fileChooser.setFileSelectionMode((JFileChooser.FILES_ONLY));
		fileChooser.setDialogTitle("Choose file for Log");
		// Any result other than 0 (the approve option) means the dialog was cancelled or failed,
		// and null is returned.
		if (0 != fileChooser.showSaveDialog(this.getParent())) {
			return null;
		}

		File selectedFile = fileChooser.getSelectedFile();
		String fileName = selectedFile.getName();
		// A name without ".csv" (in any case) gets the extension appended in the same directory,
		// e.g. "run" becomes "run.csv".
		if (!fileName.toLowerCase().endsWith(".csv")) {
			fileName = fileName + ".csv";
			selectedFile = new File(selectedFile.getParentFile(), fileName);
		}
		if (selectedFile.exists()) {
			int result = JOptionPane.showConfirmDialog(this,
					"Overwrite existing file?", "Confirm",
					JOptionPane.YES_NO_OPTION);
			// Declining the overwrite returns null, so _selectFile leaves both the property and
			// the field unchanged.
			if (result != 0) { // option selection done with YES_NO_OPTION - 0=yes
				selectedFile = null;
			}
		}
		return (selectedFile);
	}
	
	
    /**
     * Shared by every control this panel creates; each handled change is persisted to _props and
     * reported through the listener.
     */
    private class EventHandler implements ActionListener, KeyListener {
    	
    	/**
    	 * All three key callbacks notify, so a single keystroke reports a change more than once.
    	 */
    	public void keyReleased(KeyEvent ev) {
    		if (_listener != null) {
    			_listener.notifyOptionsChanged();
    		}
    	}
    	
    	public void keyPressed(KeyEvent ev) {
    		if (_listener != null) {
    			_listener.notifyOptionsChanged();
    		}
    	}
    	
    	public void keyTyped(KeyEvent ev) {
    		if (_listener != null) {
    			_listener.notifyOptionsChanged();
    		}	
    	}

        public void actionPerformed(ActionEvent ev) {
            Object src = ev.getSource();

            // Either radio button firing re-reads which one is selected, because the ButtonGroup
            // lets only one be on.
            if (src == _csvOutRB || src == _ltsOutRB) {
            	if (_csvOutRB.isSelected()) {
            		LoggerUtils.setProperty(_props, "output.target", LoggerTarget.LOCAL_CSV.name(), true);
            		_target = LoggerTarget.LOCAL_CSV;            		
            	}
            	else {
            		LoggerUtils.setProperty(_props, "output.target", LoggerTarget.LTS_DATABASE.name(), true);
            		_target = LoggerTarget.LTS_DATABASE;
            	}
        		if (_listener != null) {
        			_listener.notifyOptionsChanged();
        		}            	
            }
            
            if (src == _splitColsCB) {
                LoggerUtils.setProperty(_props, "allow.split", 
                        _splitColsCB.isSelected() ? "true" : "false", true);
        		if (_listener != null) {
        			_listener.notifyOptionsChanged();
        		}
            }
            
            if (src == _autoStartCB) {
                LoggerUtils.setProperty(_props, "auto.start", 
                        _autoStartCB.isSelected() ? "true" : "false", true);
        		if (_listener != null) {
        			_listener.notifyOptionsChanged();
        		}
            }
            
            if (src == _autoRestartCB) {
                LoggerUtils.setProperty(_props, "auto.restart", 
                        _autoRestartCB.isSelected() ? "true" : "false", true);
        		if (_listener != null) {
        			_listener.notifyOptionsChanged();
        		}
            }
                        
            if (src == _updateRateCombo) {
                // A rate change alone does not notify the listener when there is one string; with
                // several strings, the block below notifies for every event.
                LoggerUtils.setProperty(_props, "logging.rate.msec", 
                    Integer.toString(getLoggingRateMsec()), true);
            }
            
            if (_numStrings > 1) {
				for (int i = 0; i < _numStrings; i++) {
					// The check runs only when a box becomes checked. Unchecking never needs a CRC
					// match.
					if (src == _logStringCB[i] && _logStringCB[i].isSelected()) {
						int stringNum = _getStringNumberFromIndex(i);
						Integer stringCRC = _main.getEcuManager().getEcuByAddress(stringNum).getFlashFileCRC();
						Integer initCRC = _crcInfo.getFlashFileCRC();
						boolean addString;
						// Two missing CRCs count as a match and one missing CRC counts as a
						// mismatch; otherwise the integer values must be equal.
						if (initCRC == null && stringCRC == null) {
							addString = true;
						}
						else if (initCRC == null || stringCRC == null) {
							addString = false;
						}
						else {
							addString = (initCRC.intValue() == stringCRC.intValue());
						}
						if (!addString) {
							JOptionPane.showMessageDialog(LoggerOptionsPanel.this.getParent(),		
									"<HTML><CENTER>String# " + stringNum + 
									"'s CRC does not match the CRC of string# " + _crcInfo._ecu.getEcuAddress() + 
									" which was<BR>first to connect to the Service Tool. In order to prevent data<BR> corruption, data logging from" +
									" string# " + stringNum + " will be disabled.</CENTER></HTML>", "CRC / Configuration Mismatch", JOptionPane.INFORMATION_MESSAGE);
							// Unchecking programmatically here keeps a mismatched string out of
							// logString, and so out of getAllowLogging.
							_logStringCB[i].setSelected(false);
						}
					}
				}
        		if (_listener != null) {
        			_listener.notifyOptionsChanged();
        		}
            }
            
            if (src == _browseBtn) {
				_selectFile();
        		if (_listener != null) {
        			_listener.notifyOptionsChanged();
        		}
            }
			// Runs after every action, so switching the target radio shows the matching sub-panel
			// right away.
			_updateEnables();
        }
    }
    
    
    /**
     * Pairs the reference ECU with its CRC. The mismatch dialog reads _ecu directly to name the
     * string number that connected first.
     */
    private class CRCInfo {
		private Ecu _ecu;
		private Integer _flashFileCRC;

		public CRCInfo(Ecu ecu, Integer flashFileCRC) {
			_ecu = ecu;
			_flashFileCRC = flashFileCRC;
        }

        public Ecu getEcu() {
			return _ecu;
        }

        public Integer getFlashFileCRC() {
			return _flashFileCRC;

        }
    }
}
