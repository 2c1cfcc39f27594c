/*
 * Provides a Swing screen for choosing ECU data items to log and for starting and stopping
 * logging, either to local CSV files or to files handed to a Watcher for the LTS database. The
 * constructor reads cell-group and string counts from the ECU config, loads logger.properties and
 * fills in defaults. It then builds the lists and buttons, lays out the panels, sets initial
 * state, restores the saved signal selection and may auto-start. The order matters: the panels
 * need the lists and buttons, and _setInits needs the options panel. One EventHandler receives
 * button, list, option, data-source and midnight events. Selecting items moves DataItemDb objects
 * between two Vectors and rewrites the numbered signal properties. Starting the logger creates one
 * MultiFileWriter per enabled string and begins a repeating status-bar refresh; stopping undoes
 * each step.
 */
package com.bravelia.bms.ui.screens;

import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.DbException;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.BackgroundTaskHandler;
import com.bravelia.bms.ui.DataSourceListener;
import com.bravelia.bms.ui.DataSourceType;
import com.bravelia.bms.ui.Icons;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;
import com.bravelia.bms.ui.screens.Logger.LTSCredentials;
import com.bravelia.bms.ui.screens.Logger.LTSLogRecordPanel;
import com.bravelia.bms.ui.screens.Logger.LoggerConfiguration;
import com.bravelia.bms.ui.screens.Logger.LoggerConstants;
import com.bravelia.bms.ui.screens.Logger.LoggerOptionsListener;
import com.bravelia.bms.ui.screens.Logger.LoggerOptionsPanel;
import com.bravelia.bms.ui.screens.Logger.LoggerUtils;
import com.bravelia.bms.ui.screens.Logger.LoginDialog;
import com.bravelia.bms.ui.screens.Logger.MidnightTimer;
import com.bravelia.bms.ui.screens.Logger.MidnightTimerListener;
import com.bravelia.bms.ui.screens.Logger.MultiFileWriter;
import com.bravelia.bms.ui.screens.Logger.SignalDefnUtil;
import com.bravelia.bms.ui.screens.Logger.Watcher;
import com.sellafen.util.gui.IdiGridLayout;
import com.sellafen.util.gui.IdiTitledBorder;
import com.sellafen.util.gui.IdiVerticalFlowLayout;
import com.sellafen.util.misc.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Screen subclass; the directory constants, LoggerStatus and LoggerTarget are used below without
 * qualification.
 */
public class LoggingScreen2
extends ScreenView
implements LoggerConstants
{
    /**
     * Title markup handed to the ScreenView superclass along with the screen icon path.
     */
    private static final String _HTML =
        "<HTML><H3>Data Logging</H3></HTML>";
    

    /*
     * Constructor
     */
    public LoggingScreen2(Main main)
    {
        super(main, _HTML, "images/logging.png");
        
        _main = main;
        // A single handler instance serves every listener this screen registers, so each event
        // path ends in the private methods of this class.
        _eHandler = new EventHandler();
        
        // Set up the layout
        Ecu ecu = main.getEcu();
        
        setLayout(new BorderLayout(5,5));
        
        try
        {
            // Any failure here, such as a missing parameter or a value that is not an
            // IntegerDataValue, leaves the cell-group count at 0.
            IntegerDataValue int_data_value =
                (IntegerDataValue)ecu.getConfigParamValue(
                    "C_Number_of_Cell_Groups");
            _numCGs = int_data_value.getIntValue();
            
        }
        catch (Exception ex) { _numCGs = 0; }
        
        // Defaults to 1 so the division below still has a usable divisor when the parameter cannot
        // be read.
        int numCGsPerLMU = 1;
        try
        {
            IntegerDataValue int_data_value =
                (IntegerDataValue)ecu.getConfigParamValue(
                    "C_Number_of_Cell_Groups_per_LMU");   
            numCGsPerLMU = int_data_value.getIntValue();
        }
        catch (Exception ex) { numCGsPerLMU = 1; }
        
        try
        {           
            // If the EcuDb lookup or the read throws, the catch falls back to one string, which
            // still sizes the writer array to one slot.
            ecu.getEcuDb().getDataItem("C_Num_Strings");
            IntegerDataValue int_data_value =
                (IntegerDataValue)ecu.getConfigParamValue("C_Num_Strings");
            _numStrings = int_data_value.getIntValue();
            
        }catch (Exception ex) { _numStrings = 1; }
        
        // Integer division gives whole LMUs, for example 24 cell groups at 4 per LMU gives 6, and
        // 10 at 4 gives 2. A non-positive divisor yields 0 instead of dividing.
        _numLMUs = numCGsPerLMU > 0 ? _numCGs / numCGsPerLMU : 0;
        
        // Clamps the count so it never exceeds the maximum reported by the EcuDb, for example 12
        // computed against a maximum of 8 becomes 8.
        _numLMUs = _numLMUs > ecu.getEcuDb().getMaxNumberOfLMUs() ?
            ecu.getEcuDb().getMaxNumberOfLMUs() : _numLMUs;
        
        // get any user-defined properties
        _userProps = _initUserProps();
        // set up the panels and their contents
        _createVariables();
        _createPanels(main);
        // set up initial states
        _setInits();
        
        // Runs only after every panel and initial state exists. Passing false skips the login
        // dialog, so an LTS start uses the stored credentials.
        if (_optionsPanel.doAutoStart() && _startJButton.isEnabled())
            _startLogger(false);
    }
    
    
    
    /**
     * Returns only the two cell-group parameters read in the constructor.
     */
    public static String[] getConfigParamNamesUsed()
    {
        return new String[]
        {
            "C_Number_of_Cell_Groups_per_LMU",
            "C_Number_of_Cell_Groups"
        };
    }
    
    
    /*
     * Initializations
     */
    private void _createVariables()
    {
        // Holds one slot per string, indexed from 0; a slot is filled only when its string is
        // enabled at start.
        _multiFileWriter = new MultiFileWriter[_numStrings];
        // An item sits in either the available Vector or the selected Vector; add and remove move
        // items between the two.
        _dataAvailableList = new Vector<DataItemDb>();
        _dataSelectedList = new Vector<DataItemDb>();
        
        _startJButton = _createJButton(null, "Start", null, null);
        _stopJButton = _createJButton(null, "Stop", null, null);
        
        _addParamJButton = _createJButton(
            null, null, "Add parameter to Log", Icons.RIGHT_ARROW_ICON);
        
        _removeParamJButton = _createJButton(
            null, null, "Remove parameter from Log", Icons.LEFT_ARROW_ICON);
        
        // Several available items can be selected at once for adding, while removal works on one
        // contiguous range.
        _itemsAvailableJList = _createJList(
            new DataItemRenderer(), 350, ListSelectionModel.MULTIPLE_INTERVAL_SELECTION,
            _dataAvailableList);        
        
        _itemsSelectedJList =  _createJList(
            new DataItemRenderer(), 350, ListSelectionModel.SINGLE_INTERVAL_SELECTION, 
            _dataSelectedList);
        _itemsSelectedJList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    }
    
    
    /*
     * Intial Values
     */
    private void _setInits()
    {
        // Must be OFF before _updateEnables runs, because every enable test compares against this
        // status.
        _loggerStatus = LoggerStatus.OFF;
      
        _startJButton.setEnabled(false);
        _stopJButton.setEnabled(false);
        _addParamJButton.setEnabled(false);
        _removeParamJButton.setEnabled(false);
        
        // Remembers the dataset of the previous LTS start, so a change of dataset name can trigger
        // archiving in _startLogger.
        _lastDataset = LoggerUtils.getProperty(_userProps, "lts.dataset", "");
        
        // Created before _updateEnables, which starts or stops it according to the auto-restart
        // option.
        _midnightTimer = new MidnightTimer(_eHandler);
        _updateEnables();
        // Restores the signals saved in the properties; this goes through _addParam, so the Start
        // button and the saved list are refreshed too.
        _updateDataSelectedList();
    }
    
    
    /**
     * Moves every .csv file in DATA_DIR to ARCHIVE_GOOD_DIR by copying and then deleting it. A
     * file whose copy throws stays where it is. Every other file in the directory is deleted. It
     * is called only when an LTS start uses a dataset name different from the last one.
     */
    private void _archiveData()
    {
        File dir = new File(DATA_DIR);
        
        File[] files = dir.listFiles(new FilenameFilter()
            {
                public boolean accept(File dir, String filename)
                {
                    return filename.toLowerCase().endsWith(".csv");
                }
            });
        
        for (File file : files)
        {
            try
            {
                // The name is joined by plain concatenation, so ARCHIVE_GOOD_DIR must already end
                // with a path separator.
                File destFile = new File(ARCHIVE_GOOD_DIR + file.getName());
                LoggerUtils.copyFile(file, destFile);
                file.delete();
            }
            catch (Exception e) {}
        }
        
        // delete any other files left over
        files = dir.listFiles();
        // Non-CSV leftovers are deleted without being archived; CSV files whose copy failed are
        // kept for the next run.
        for (File file : files)
            if ( ! file.getName().toLowerCase().endsWith(".csv"))
                file.delete();
        
    }
    
    
    /**
     * mkdirs also creates missing parents and does nothing for directories that already exist; the
     * constructor calls this before any file in these directories is read or written.
     */
    private void _createDirectories()
    {
        File dataDir = new File(DATA_DIR);
        File confDir = new File(CONF_DIR);
        File logDir  = new File (LOG_DIR);
        File archiveGoodDir = new File(ARCHIVE_GOOD_DIR);
        File archiveBadDir = new File(ARCHIVE_BAD_DIR);
        
        dataDir.mkdirs();
        confDir.mkdirs();
        logDir.mkdirs();
        archiveGoodDir.mkdirs();
        archiveBadDir.mkdirs();
    }
    
    
    
    /**
     * Loads logger.properties, adds a default for each missing setting and saves the result, so
     * later reads find every key. The presence checks use the full prefixed key, while
     * LoggerUtils.setProperty receives only the short suffix.
     */
    private Properties _initUserProps()
    {
        // CONF_DIR has to exist before the properties file inside it is read.
        _createDirectories();
        
        Properties props = LoggerUtils.getPropertiesFile(CONF_DIR + "logger.properties");
        
        if ( ! props.containsKey("com.bravelia.bms.logger.allow.split"))
            LoggerUtils.setProperty(props, "allow.split", "FALSE");
        
        if ( ! props.containsKey("com.bravelia.bms.logger.output.target"))
            LoggerUtils.setProperty(props, "output.target", "LOCAL_CSV");
        
        if ( ! props.containsKey("com.bravelia.bms.logger.logging.rate.msec"))
            LoggerUtils.setProperty(props, "logging.rate.msec", "1000");
        
        if ( ! props.containsKey("com.bravelia.bms.logger.lts.userid"))
            LoggerUtils.setProperty(props, "lts.userid", "");
        
        if ( ! props.containsKey("com.bravelia.bms.logger.lts.dataset"))
            LoggerUtils.setProperty(props, "lts.dataset", "");
        
        // Writing the defaults back means the file holds every setting after the first run.
        LoggerUtils.storeProperties(props);
        
        return props;
    }
    
    
    /**
     * Resolves each saved signal name against the EcuDb and adds the matches to the selection.
     * Names the database rejects are skipped, and because _addParam then rewrites the saved list,
     * those names do not reappear in the file.
     */
    private void _updateDataSelectedList()
    {
        List<String> desiredSignalList = _getDesiredSignals();
        
        ArrayList<DataItemDb> desiredSignalDbList = new ArrayList<DataItemDb>(); 
        
        try
        {
            EcuDb ecuDb = _main.getEcuDb();
            
            for (String signal : desiredSignalList)
            {
                try
                {
                    DataItemDb dataItemDb = ecuDb.getDataItem(signal);
                    desiredSignalDbList.add(dataItemDb);
                }
                catch (DbException ex) {}
            }
            
            // toArray returns Object[], which matches the overload that also takes JList
            // selections.
            _addParam(desiredSignalDbList.toArray());
        }
        catch (Exception ex) {}
    }
    
    /**
     * Rewrites the saved selection: every existing signal_ key is removed, and then one key per
     * selected item is written in list order. The number is padded to three digits, so the seventh
     * item becomes signal_007.
     */
    private void _updateDesiredSignals()
    {
        Set<String> keySet =  _userProps.stringPropertyNames();
        
        int index = 1;
        NumberFormat nf = NumberFormat.getIntegerInstance();
        nf.setMinimumIntegerDigits(3);
        
        // stringPropertyNames returns a separate set, so removing properties inside this loop does
        // not disturb the iteration.
        for (String key : keySet)
        {
            if (key.startsWith("com.bravelia.bms.logger.signal_"))
            {
                LoggerUtils.removeProperty(_userProps, key);
            }
        }
        
        for (DataItemDb dataItemDb : _dataSelectedList)
        {
            String signalNumber = nf.format(index);
            LoggerUtils.setProperty(_userProps, "signal_" + signalNumber, dataItemDb.getName());  
            index++;
        }
        LoggerUtils.storeProperties(_userProps);
    }
    
    /**
     * Fills the LTS_Watcher.properties template with the dataset name, the credentials and the
     * home directory, and writes it and the public certificate into CONF_DIR. A write failure is
     * ignored, and the File is returned either way. _stopLogger deletes this file.
     */
    private File _updateWatcherProperties(LTSCredentials cred)
    {
        String watcherProps = LoggerUtils.loadResource(Main.class,
            "screens/Logger/resources/LTS_Watcher.properties");
        String publicCert = LoggerUtils.loadResource(Main.class,
            "screens/Logger/resources/public_cert");
        
        watcherProps = watcherProps.replace("$DATASET$", _optionsPanel.getDataSetName());
        watcherProps = watcherProps.replace("$USERID$", cred.getUserID());
        watcherProps = watcherProps.replace("$PASSWORD$", cred.getPassword());
        
        // Backslash is an escape character in properties files, so Windows separators are turned
        // into forward slashes to keep the path intact.
        watcherProps = watcherProps.replace("$USER.HOME$",
            System.getProperty("user.home").replace("\\", "/"));
        
        File propsFile = new File(CONF_DIR + "LTS_Watcher.properties");
        
        try
        {
            _copy(propsFile, watcherProps.getBytes());
            _copy(new File(CONF_DIR + "public_cert"), publicCert.getBytes());
        }
        catch (Exception e) {}
        
        return propsFile;
    }
    
    /**
     * Writes the byte array to the target in chunks of up to 3000 bytes. For a
     * ByteArrayInputStream, available() is the full remaining length, so 7000 bytes are written as
     * 3000, 3000 and 1000. The loop also stops if read reports end of stream.
     */
    private void _copy(File target, byte[] bytes)
    throws Exception
    {
        FileOutputStream fos = new FileOutputStream(target);
        InputStream is = new ByteArrayInputStream(bytes);
        
        byte buf[] = new byte[3000];
        long pos = 0;
        long size = is.available();
        
        while (pos < size)
        {
            int cnt = is.read(buf, 0, buf.length);
            
            if (cnt > 0)
            {
                fos.write(buf, 0, cnt);
                pos += cnt;
            }
            else if (cnt == -1) break;
        }
        
        is.close();
        
        fos.flush();
        fos.close();
    }
    
    /*
     * Create a signal definition file that the watcher uses to
     * write the signal data to the LTS database.
     */
    private void _createSignalDefnFile()
    throws Exception
    {
        // The watcher reads this file to learn how each signal is stored in the LTS database.
        File signalDefnFile = new File(CONF_DIR + "signal_definitions.csv");

        Collection<DataItemDb> signals = _main.getEcuDb().getDataItems();


        ArrayList<DataItemDb> availableSignalList = new ArrayList<DataItemDb>();    

        // Every known signal is first mapped to null, and then each selected one is overwritten
        // with a valid time, so only logged signals carry a value.
        HashMap<String, Long> mNameToValidTimeMsec = new HashMap<String, Long>();

        Iterator<DataItemDb> itr = signals.iterator();
        while (itr.hasNext())
        {
            DataItemDb dataItem = itr.next();
            availableSignalList.add(dataItem);        
        }
          
        // Sorted case-insensitively by name, so the definition file lists signals in the same
        // order as the screen lists.
        Collections.sort(availableSignalList, new DataItemComparator());
        
        for (int j = 0; j < availableSignalList.size(); j++)
        {
            mNameToValidTimeMsec.put(availableSignalList.get(j).getName(), null);
        }
        
        // The valid time is five logging periods, for example a 1000 ms rate gives 5000 ms; the
        // long literal makes the multiplication run in long.
        long updateRateMsec = _optionsPanel.getLoggingRateMsec() * 5L;
        
        for (DataItemDb dataItem : _dataSelectedList)
        {
            mNameToValidTimeMsec.put(dataItem.getName(), updateRateMsec);
        }
        
        SignalDefnUtil.writeSignalDefnFile(availableSignalList, mNameToValidTimeMsec, signalDefnFile, _main.getEcu());
    }
    
    
    /**
     * Returns the values of all signal_ properties. The set's iteration order is not the numeric
     * order, which does not matter because _addParam sorts the selection.
     */
    private List<String> _getDesiredSignals()
    {
        Set<String> keySet =  _userProps.stringPropertyNames();
        
        ArrayList<String> signalList = new ArrayList<String>();
        
        for (String key : keySet)
        {
            if (key.startsWith("com.bravelia.bms.logger.signal_"))
            {
                String signal = _userProps.getProperty(key);
                signalList.add(signal);
            }
        }
        return signalList;
    }
    
    
    /**
     * Moves each given item that is not already selected into the selected Vector and out of the
     * available one, re-sorts, rebuilds both list models and saves the selection. Duplicates are
     * ignored by the contains test. Every element must be a DataItemDb or the cast throws.
     */
    private void _addParam(Object[] obj)
    {
        
        for (int k = 0; k < obj.length; k++)
            // Defensive test
            if ( ! _dataSelectedList.contains((DataItemDb)obj[k]))
            {
                _dataSelectedList.add((DataItemDb)obj[k]);
                _dataAvailableList.remove((DataItemDb)obj[k]);            
            }
        
        Collections.sort(_dataSelectedList, new DataItemComparator());
        
        _removeParamJButton.setEnabled(true);
        if (_optionsPanel.getAllowLogging())
            _startJButton.setEnabled(true);
        
        _setItemSelectedJList();
        _setItemAvailableJList();
        
        // Recomputes all four button enables from the current selection and logger status, so it
        // decides the final state of the enables set just above.
        _updateEnables();
        
        // The column-count dialog appears only for local CSV output and only while isViewStarted()
        // is true.
        if (isViewStarted()
        && _optionsPanel.getTarget() == LoggerTarget.LOCAL_CSV)
        {
            int columnsNeeded =
                LoggerUtils.getNumDataColumnsNeeded(_main.getEcu(), _dataSelectedList);
            
            // Above 253 data columns, the user is warned when column splitting is off, or told
            // that the log will be split across files when it is on.
            if (columnsNeeded > 253)
            {
                if ( ! _optionsPanel.splitColumns())
                {
                    JOptionPane.showMessageDialog(this,
                        "<HTML><CENTER>Total number of columns will be greater than 255.<BR>" +
                        "MS-Excel may not be able to read the log file.</CENTER></HTML>",
                        "WARNING", JOptionPane.WARNING_MESSAGE);
                }
                else
                {
                    JOptionPane.showMessageDialog(this,
                        "<HTML><CENTER>Total number of columns will be greater than 255.<BR>" +
                        "Log data will be split over multiple files.</CENTER></HTML>",
                        null, JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
        
        // Saves the new selection so it is restored the next time the screen is built.
        _updateDesiredSignals();
    }
    
    
    /**
     * Button path: takes whatever is currently highlighted in the available list.
     */
    private void _addParam()
    {
        Object[] obj = _itemsAvailableJList.getSelectedValues();
        _addParam(obj);
    }
    
    
    
    /**
     * Moves the highlighted selected items back to the available list and re-sorts it; the
     * selected Vector stays sorted because only removals happen to it. An empty selection disables
     * Remove and Start.
     */
    private void _removeParam()
    {
        
        Object[] obj = _itemsSelectedJList.getSelectedValues();
        
        for (int i = 0; i < obj.length; i++)
        {
            _dataSelectedList.remove((DataItemDb)obj[i]);
            _dataAvailableList.add((DataItemDb)obj[i]);
        }
        
        Collections.sort(_dataAvailableList, new DataItemComparator());
        
        if (_dataSelectedList.isEmpty()) 
        {
            _removeParamJButton.setEnabled(false);
            _startJButton.setEnabled(false);
        }
        
        _setItemAvailableJList();
        _setItemSelectedJList();
        
        _updateEnables();
        
        _updateDesiredSignals();
    }
    
    
    /**
     * Builds a fresh model from a copy of the Vector each time, so changes to the Vector appear in
     * the list only after this runs.
     */
    private void _setItemSelectedJList()
    {
        DefaultListModel dlm = new DefaultListModel();
        for (int k = 0; k < _dataSelectedList.size(); k++)
            dlm.addElement(_dataSelectedList.get(k));
        _itemsSelectedJList.setModel(dlm);
    }
    
    
    private void _setItemAvailableJList()
    {
        DefaultListModel dlm = new DefaultListModel();
        for (int k = 0; k < _dataAvailableList.size(); k++)
            dlm.addElement(_dataAvailableList.get(k));
        _itemsAvailableJList.setModel(dlm);
    }
    
    
    /*
     * Update enables
     */
    private void _updateEnables()
    {
        // Add to log
        _addParamJButton.setEnabled((_itemsAvailableJList.getSelectedIndex() != -1) 
        && ( _loggerStatus == LoggerStatus.OFF ));
        
        // Remove from log
        _removeParamJButton.setEnabled(_itemsSelectedJList.getSelectedIndex() != -1
        && _loggerStatus == LoggerStatus.OFF);
        
        // Log button
        _startJButton.setEnabled(_dataSelectedList.size() > 0
        && _optionsPanel.getAllowLogging() 
        && _loggerStatus == LoggerStatus.OFF);
        
        // Stop is enabled only while logging is ON; the add, remove and start tests above all
        // require OFF, so the selection cannot change during logging.
        _stopJButton.setEnabled(_loggerStatus == LoggerStatus.ON);
        
        if (_optionsPanel != null)
        {
            _optionsPanel.setLoggerStatus(_loggerStatus);
            // The LTS log record panel is shown only when the target is the LTS database.
            _ltsLogRecordPanel.setVisible(
                _optionsPanel.getTarget() == LoggerTarget.LTS_DATABASE);
            
            // Each call makes the midnight timer match the auto-restart option, starting or
            // stopping it only when its running state differs.
            if (_optionsPanel.doAutoRestart())
            {
                if ( ! _midnightTimer.isRunning())
                    _midnightTimer.start();
            }
            else
            {
                if (_midnightTimer.isRunning())
                    _midnightTimer.stop();
            }
        }
    }
    
    
    /**
     * The Start button path always shows the login dialog for LTS output.
     */
    private void _startLogger()
    { _startLogger(true); }
    
    
    
    /**
     * Starts logging. The LTS steps run only for the LTS target and only when
     * Watcher.supportsLTS() is true; they get credentials, archive old data if the dataset
     * changed, write the signal definitions, save the credentials and create the Watcher. Every
     * target then gets writers, the ON status, the data-source listener and the repeating status
     * refresh. Any exception is shown in an error dialog.
     */
    private void _startLogger(boolean showDialog)
    {
        try
        {
            if (_optionsPanel.getTarget() == LoggerTarget.LTS_DATABASE
            &&  Watcher.supportsLTS())
            {
                String userID = LoggerUtils.getProperty(_userProps, "lts.userid", "");
                String userPW = LoggerUtils.getProperty(_userProps, "lts.password", "");
                
                LTSCredentials cred = null;
                
                if (showDialog)
                {
                    // The top-level window becomes the owner of the modal login dialog.
                    Frame owner = (Frame)SwingUtilities.getRoot(this);               
                    LoginDialog dlg = new LoginDialog(owner, userID, userPW);
                    dlg.setVisible(true);
                    
                    cred = dlg.getCredentials();
                }
                else
                    cred = new LTSCredentials(userID, userPW);
                
                // A null credential from the dialog ends the start before any file, property or
                // writer is touched.
                if (cred == null)
                    return;
                
                // _lastDataset is read from the properties in _setInits, so the first start
                // archives only if the name differs from the saved one.
                if ( ! _lastDataset.equals(_optionsPanel.getDataSetName()))
                    _archiveData();
                
                _lastDataset = _optionsPanel.getDataSetName();
                
                _createSignalDefnFile();
                
                LoggerUtils.setProperty(_userProps, "lts.userid", cred.getUserID());
                LoggerUtils.setProperty(_userProps, "lts.password", cred.getPassword());
                LoggerUtils.setProperty(_userProps, "lts.dataset",
                    _optionsPanel.getDataSetName().trim(), true);
                
                // The Watcher gets the freshly written properties file and a handler that routes
                // its log records to the on-screen panel.
                _watcher = new Watcher(_updateWatcherProperties(cred), new LogHandler());                
            }
            
            // This start time is shared by the LoggerConfiguration and by the elapsed time shown
            // in the status bar.
            _startTime = System.currentTimeMillis();
            
            LoggerConfiguration loggerConfig =
                new LoggerConfiguration(_numCGs, _numLMUs,
                    _optionsPanel.getLoggingRateMsec(), _startTime,
                    _dataSelectedList, _optionsPanel.splitColumns(),
                    _optionsPanel.getTarget());
            
            // Writers are created only for strings the options panel enables; each uses its own
            // ECU and its own file name from _getLogFileName.
            for (int i = 0; i < _numStrings; i++)
                if (_optionsPanel.logString(i))
                {
                    _multiFileWriter[i] = new MultiFileWriter
                    (
                        _optionsPanel.getEcu(i), loggerConfig,
                        _getLogFileName(i, false)
                    );
                    
                    _multiFileWriter[i].startLogger();
                }
            
            _loggerStatus = LoggerStatus.ON;
            
            // Registering here lets disconnect and stop-service events reach EventHandler, which
            // stops the logger; _stopLogger unregisters it.
            if (_eHandler != null)
                _main.addDataSourceListener(DataSourceType.SERVICE_TOOL_LOGGER, _eHandler);
            
            _updateEnables();
            
            // The task reschedules itself every 500 ms until the status is OFF, so its final run
            // after a stop shows the OFF text.
            BackgroundTaskHandler.schedule(500L, new BackgroundTaskHandler.SwingTask()
            {
                public void run()
                {
                    _updateStatusBar();
                    if (_loggerStatus !=  LoggerStatus.OFF)
                        BackgroundTaskHandler.schedule(500L, this);
                }
            });
        }
        catch (Exception ex)
        { JOptionPane.showMessageDialog(this, ex.getMessage(), "ERROR", JOptionPane.ERROR_MESSAGE); }
    }
    
    
    /**
     * Builds a file name from the target's template. The template is split at its last dot, the
     * year, month, day and hhmmss tokens in the stem are replaced, and the extension is added
     * back. At 9:05:07 the hhmmss token becomes 090507, and month, day and time parts are
     * zero-padded to two digits.
     */
    private String _getLogFileName(int idx, boolean displayName)
    {
        String fileName;
        
        switch (_optionsPanel.getTarget())
        {
            case LTS_DATABASE:
                fileName = DATA_DIR + "LTS-year_month_day_hhmmss.csv";
                break;
                
            default:
                fileName = _optionsPanel.getLogFileName();
                break;
        }
        
        // With no dot, the whole name is the stem and the extension is empty; for a.b.csv the stem
        // is a.b and the extension is .csv.
        String  fileNameTemp = (fileName.lastIndexOf(".") == -1 ? fileName
            : fileName.substring(0, fileName.lastIndexOf(".")));
        
        String  fileExt =
            (fileName.lastIndexOf(".") == -1 ? ""
            : fileName.substring(fileName.lastIndexOf("."), fileName.length()));
        
        
        Calendar c              = Calendar.getInstance();
        
        int     year            = c.get(Calendar.YEAR);
        int     month           = c.get(Calendar.MONTH) + 1; // calendar months are 0-relative
        int     day             = c.get(Calendar.DAY_OF_MONTH);
        int     hh              = c.get(Calendar.HOUR_OF_DAY);
        int     mm              = c.get(Calendar.MINUTE);
        int     ss              = c.get(Calendar.SECOND);
        
        fileNameTemp = new String(fileNameTemp.replace("year",   Integer.toString(year)));
        fileNameTemp = new String(fileNameTemp.replace("month",  Utilities.padRightJustified(Integer.toString(month), '0', 2)));
        fileNameTemp = new String(fileNameTemp.replace("day",    Utilities.padRightJustified(Integer.toString(day), '0', 2)));
        fileNameTemp = new String(fileNameTemp.replace("hhmmss",
            Utilities.padRightJustified(Integer.toString(hh), '0', 2) +
            Utilities.padRightJustified(Integer.toString(mm), '0', 2) +
            Utilities.padRightJustified(Integer.toString(ss), '0', 2)));
        
        // With a single string the [string_num] token is left untouched. Otherwise real file names
        // get the 1-based string number, so index 1 gives [0x02], while display names drop the
        // token.
        if (_numStrings > 1)
        {
            if ( ! displayName)
            {
                fileNameTemp = new String(fileNameTemp.replace("[string_num]",
                    "[0x" + Utilities.padRightJustified(
                    Integer.toString(_getStringNumberFromIndex(idx)), '0', 2) + "]" ));
            }
            else
                fileNameTemp = new String(fileNameTemp.replace("[string_num]", ""));
        }
        
        fileNameTemp += fileExt;
        
        // fileNameTemp contains the new file name
        return fileNameTemp;
    }
    
    
    /**
     * Stops the writers of the strings that are enabled now, sets OFF, unregisters the data-source
     * listener and stops and clears any Watcher. A Watcher stop failure is only printed. The
     * generated watcher properties file is deleted on every stop, whatever the target was.
     */
    private void _stopLogger()
    {
        for (int i = 0; i < _numStrings; i++)
            if (_optionsPanel.logString(i))
                if (_multiFileWriter[i] != null)
                    _multiFileWriter[i].stopLogger();
        
        _loggerStatus = LoggerStatus.OFF;
        
        if (_eHandler != null) _main.removeDataSourceListener(_eHandler);
        
        if (_watcher != null)
        {
            try { _watcher.stop(); } catch (Exception ex) { ex.printStackTrace(); }
            _watcher = null;
        }
        
        File propsFile = new File(CONF_DIR + "LTS_Watcher.properties");
        propsFile.delete();
        
        _updateEnables();
    }
    
    
    /**
     * Converts a 0-based writer index to a 1-based string number, so index 0 gives 1; an index
     * outside the string count gives -1.
     */
    private int _getStringNumberFromIndex(int idx)
    {
        if (idx < 0 || idx >= _numStrings)
            return -1;
        else
            return (idx+1);
    }
    
    
    /**
     * Pads to two digits, so 5 becomes 05 and 12 stays 12.
     */
    private static String _toStr(int v)
    {
        String s = Integer.toString(v);
        if (s.length() < 2) s = ('0' + s);
        return s;
    }
    
    
    /**
     * Shows the elapsed logging time in status slot 3. For example 3725 seconds gives 1 hour, then
     * 125 seconds gives 2 minutes and 5 seconds, shown as 1:02:05; hours are not padded.
     */
    private void _updateStatusBar()
    {
        if (_loggerStatus == LoggerStatus.ON)
        {
            int tm_sec = (int)((System.currentTimeMillis() - _startTime) / 1000);
            int tm_hr = (tm_sec / 3600);
            tm_sec -= (3600 * tm_hr);
            int tm_min = (tm_sec / 60);
            tm_sec -= (60 * tm_min);
            
            String tm_str =
                Integer.toString(tm_hr) + ":" + _toStr(tm_min) + ":" + _toStr(tm_sec);
            
            setStatusText(3, "Logging: ON [" +
                _getLogFileName(0, true /* for display */) + "] " + tm_str);
        }
        else
            setStatusText(3, "Logging: OFF");
    }
    
    
    /*
     * Panels for parameters and options
     */
    private void _createPanels(Main main)
    {
        // Fills the available list with every ECU config data item except C_Number_of_Cell_Groups.
        // It then lays out the available list, the add and remove buttons and the selected list in
        // one row, with the options and LTS panels below.
        JPanel log_data_p = new JPanel();
        IdiVerticalFlowLayout vfl = new IdiVerticalFlowLayout();
        vfl.setAlignment(1);
        JPanel button_p = new JPanel(vfl);
        // All parameters    
        Collection<DataItemDb> params = getEcuConfig().getDataItems();
        
        Iterator<DataItemDb> itr = params.iterator();
        while (itr.hasNext())
        {
            DataItemDb dataItem = itr.next();
            if (!dataItem.getName().equals("C_Number_of_Cell_Groups"))
                _dataAvailableList.add(dataItem);
        }
        
        Collections.sort(_dataAvailableList, new DataItemComparator());
        
        JScrollPane availSP = new JScrollPane(_itemsAvailableJList);    
        availSP.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        availSP.setBorder(BorderFactory.createTitledBorder(null, "Parameters Available"));
        
        // One row of three cells, holding the available list, the button column and the selected
        // list in the order they are added.
        IdiGridLayout igl = new IdiGridLayout(1,3);
        igl.setHgap(40);
        igl.setVgap(40);
        igl.setColumnStyle(0, 1);
        igl.setColumnStyle(1, 2);
        igl.setColumnStyle(2, 1);
        log_data_p.setLayout(igl);
        log_data_p.setBorder(BorderFactory.createEmptyBorder(10,30,10,30));
        log_data_p.add(availSP);
        
        button_p.add(_addParamJButton);
        button_p.add(_removeParamJButton);
        
        log_data_p.add(button_p);
        
        JScrollPane selectedSP = new JScrollPane(_itemsSelectedJList);
        
        selectedSP.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        selectedSP.setBorder(BorderFactory.createTitledBorder(null, "Parameters Selected"));
        
        log_data_p.add(selectedSP);
        
        JPanel top_p = new JPanel(new BorderLayout(30, 30));
        top_p.setBorder(IdiTitledBorder.createSpacedBorder("Parameters", 5, 5));
        top_p.add(log_data_p);
        
        FlowLayout fl = new FlowLayout();
        fl.setAlignment(FlowLayout.LEFT);
        JPanel startStop_p = new JPanel(fl);
        startStop_p.add(_stopJButton);
        startStop_p.add(_startJButton);
        
        // Gets the shared handler, so any option change calls _updateEnables; it must exist before
        // _setInits, which reads its settings.
        _optionsPanel = new LoggerOptionsPanel(main, _numStrings, _eHandler, _userProps, startStop_p);
        JPanel bottom_p = new JPanel(new BorderLayout());
        
        _ltsLogRecordPanel = new LTSLogRecordPanel();
        
        bottom_p.add(_optionsPanel, BorderLayout.WEST);
        bottom_p.add(_ltsLogRecordPanel, BorderLayout.CENTER);
        
        add(top_p, BorderLayout.NORTH);
        add(bottom_p, BorderLayout.CENTER);
    }
    
    
    /**
     * Every button reports to the shared handler, whose actionPerformed tells them apart by
     * identity; a null dimension keeps the default size.
     */
    private JButton _createJButton(Dimension dimension, String text,
                    String tipText, Icon icon)
    {
        JButton button = new JButton(text);
        button.addActionListener(_eHandler);
        button.setIcon(icon);
        button.setToolTipText(tipText);
        
        if (dimension != null)
            button.setPreferredSize(dimension);
        
        return button;
    }
    
    
    /**
     * Raw JList and Vector types need the unchecked suppression. Each list has a fixed 350-pixel
     * cell width and shows 13 rows, and any selection change calls _updateEnables.
     */
    @SuppressWarnings("unchecked")
    private JList _createJList(ListCellRenderer renderer, int width,
                    int selectionMode, Vector sourceVector)
    {
        JList list = new JList(sourceVector);
        list.setCellRenderer(renderer);
        list.setFixedCellWidth(width);
        list.setSelectionMode(selectionMode);
        list.setVisibleRowCount(13);
        list.addListSelectionListener(_eHandler);
        return list;
    }
    
    /* ************************************************
     * Custom renderer for list.  Makes JList display the
     * names of data items.
     */
    private static class DataItemRenderer
    extends DefaultListCellRenderer
    {
        /**
         * Renders the item's name instead of its toString; every list element must be a DataItemDb
         * for the cast to succeed.
         */
        public Component getListCellRendererComponent(JList list, Object value,
                                int index, boolean isSelected, boolean cellHasFocus)
        {
            DataItemDb dataItem = (DataItemDb) value;
            return super.getListCellRendererComponent(list, dataItem.getName(),
                    index, isSelected, cellHasFocus);
        }
    }
    
    
    
    /**
     * Orders items by name, ignoring case; names that differ only in case compare equal and keep
     * their relative order, because Collections.sort is stable.
     */
    private static class DataItemComparator
    implements Comparator<DataItemDb>
    {        
        public int compare(DataItemDb d1, DataItemDb d2)
        {
            return d1.getName().compareToIgnoreCase(d2.getName());
        }
    }
    
    /*
     * Forwards watcher log records to the LTS log record panel.
     */
    private class LogHandler
    extends Handler
    {
        /**
         * Time-only formatting, so each panel entry is stamped with the clock time of its record.
         */
        private DateFormat _df = DateFormat.getTimeInstance(DateFormat.MEDIUM);
        
        public LogHandler()
        {
        }
        
        public void close()
        {
        }
        
        public void flush()
        {
        }
        
        /**
         * Every record is shown whatever its level: a record carrying an exception shows the
         * exception's toString, and any other record shows its message.
         */
        public void publish(LogRecord record)
        {
            String tmStampStr = _df.format(new Date(record.getMillis()));
            
            if (record.getThrown() != null)
            {
                Throwable th = record.getThrown();
                String msg = tmStampStr + " " + th.toString();
                _ltsLogRecordPanel.setText(msg, true);
            }
            else
            {
                String msg = tmStampStr + " " + record.getMessage();
                _ltsLogRecordPanel.setText(msg, true);
            }
        }
    }
    
    /* ***********************************************************************
     * Private events, allows listening to events of only one instance.
     ****************************************************************************/
    private class EventHandler
    implements DataSourceListener, LoggerOptionsListener,
                ActionListener, ListSelectionListener, MidnightTimerListener
    {
        // DataSourceListener 
        public void notifyConnected(boolean isApplication)
        {
            
        }
        
        
        
        /**
         * Ignored unless logging is ON, so a disconnect while idle changes nothing.
         */
        public void notifyDisconnected()
        {
            if (_loggerStatus == LoggerStatus.ON)
                _stopLogger();
        }
        
        
        
        /**
         * Stops unconditionally, which also resets the enables and deletes the watcher properties
         * file.
         */
        public void stopService()
        {
            _stopLogger();
        }
        
        
        // LoggerOptionsListener 
        public void notifyOptionsChanged()
        { _updateEnables(); }
        
        
        
        // ActionListener 
        public void actionPerformed(ActionEvent ep)
        {
            // Compares event sources by identity against the four buttons; any other source is
            // ignored.
            Object source = ep.getSource();
            
            if (source == _addParamJButton)
            {
                _addParam();
            }
            else if (source == _removeParamJButton)
            {
                _removeParam();
            }
            else if (source == _startJButton)
            { _startLogger(); }
            else if (source == _stopJButton)
            { _stopLogger(); }
        }
        
        
        
        // ListSelectionListener
        public void valueChanged(ListSelectionEvent e)
        {
            // Any change of highlight in either list recomputes the Add and Remove enables.
            _updateEnables();
        }
        
        // MidnightTimerListener
        public void notifyMidnight()
        {
            // Restarts only if logging is ON, without the login dialog, so the new writers get
            // file names built from the new time.
            if (_loggerStatus == LoggerStatus.ON)
            {
                _stopLogger();
                _startLogger(false);
            }
        }
        
    }
    
    
    
    // Constants
    private static final Color
        _ENABLED_TXT_COLOR = Color.black;
    
    private static final Color
        _DISABLED_TXT_COLOR = Color.gray;
    
    
    // Private variables
    private int                         _numCGs;
    /**
     * Number of strings, 1 by default; it sizes the writer array and decides whether file names
     * carry a string number.
     */
    private int                         _numStrings;
    /**
     * Cell groups divided by groups per LMU, clamped to the EcuDb maximum, and passed to each
     * LoggerConfiguration.
     */
    private int                         _numLMUs;
    
    /**
     * Wall-clock milliseconds at the last start; used for the elapsed time in the status bar.
     */
    private long                        _startTime;
    
    private JList                       _itemsSelectedJList;
    private JList                       _itemsAvailableJList;
    
    private JButton                     _addParamJButton;
    private JButton                     _removeParamJButton;
   
    private JButton                     _startJButton;
    private JButton                     _stopJButton;
    
    /**
     * OFF until a start succeeds, and set back to OFF by _stopLogger; the enable rules, the
     * disconnect and midnight handlers and the status refresh all test it.
     */
    private LoggerStatus                _loggerStatus;
    
    /**
     * A slot keeps its writer after a stop and is replaced only when its string is enabled at the
     * next start.
     */
    private MultiFileWriter []          _multiFileWriter;
    
    private Vector<DataItemDb>          _dataAvailableList;
    private Vector<DataItemDb>          _dataSelectedList;
    
    /**
     * Backs logger.properties; changes go through LoggerUtils, and the saved signal list is
     * rewritten after each selection change.
     */
    private Properties                  _userProps;
    
    private Main                        _main;
    
    private String                      _lastDataset;
    /**
     * Set only during an LTS start and cleared by _stopLogger.
     */
    private Watcher                     _watcher;
    private LoggerOptionsPanel          _optionsPanel;
    private LTSLogRecordPanel           _ltsLogRecordPanel;
    
    private LoggingScreen2.EventHandler _eHandler;
    private MidnightTimer               _midnightTimer;
    
}
