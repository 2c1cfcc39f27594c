/*
 * Runs a data-logging screen that periodically reads chosen data items from the ECU and writes
 * them as rows to a CSV file. The user moves items from the available list to the selected list,
 * picks a rate and a file, then presses Start. startLogger opens the file and requests every
 * selected item. The dataReadSucceeded and dataReadFailed callbacks pass each reply to
 * _writeLogData, and the reply for the last selected item triggers the next round of requests.
 * _loggerStatus gates the callbacks and the control enables, and stopLogger closes the file and
 * advances a numeric suffix in the file name for the next run.
 */
package com.bravelia.bms.ui.screens;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.types.CellDataValue;
import com.bravelia.bms.model.types.FloatArrayDataValue;
import com.bravelia.bms.model.types.FloatDataValue;
import com.bravelia.bms.model.types.IntArrayDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.BackgroundTaskHandler;
import com.bravelia.bms.ui.Icons;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;
import com.bravelia.bms.ui.screens.Logger.LoggerUtils;
import com.sellafen.util.gui.IdiFileChooser;
import com.sellafen.util.gui.IdiGridLayout;
import com.sellafen.util.gui.IdiVerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * This is the handler for the logging screen.
 */
public class LoggingScreen extends ScreenView implements ActionListener, ListSelectionListener {
    
    /**
     * Order matters here: the number format and separator are set up before any value is written,
     * and the panels must exist before stopLogger runs, because it touches the button and text
     * field.
     */
    public LoggingScreen(Main main) {
        super(main,_HTML,"images/logging.png");
        _main = main;
        
        setLayout(new BorderLayout(20, 20) );
        
        // We want generic number format without any grouping
        // (Thousands' separator will be incorrect CSV column separator)
        _nf = NumberFormat.getNumberInstance();
        _nf.setGroupingUsed( false );
        
        // Chooses a column separator that cannot clash with the decimal mark: if 1.1 formats as
        // "1,1", cells are separated by ";", otherwise by ",".
        String one_pt_one = _nf.format(1.1);
        if( one_pt_one.contains(",") ) {
            _cellSeparator = ";";
        } else {
            _cellSeparator = ",";
        }
        
        // Calculate number of CGs and LMUs
        try {
            // Any exception, whether the parameter is missing or its value is not an
            // IntegerDataValue, leaves the count at 0, which also makes the computed count below
            // 0.
            _numCGs = ((IntegerDataValue)_main.getEcu().getConfigParamValue("C_Number_of_Cell_Groups")).getIntValue();
        } catch (Exception ex) {
            _numCGs = 0;
        }
        int countPerLMU = (this.getEcuConfig().getMaxNumberOfCGsPerLMU());
        // Ceiling division, so a partly filled last group still counts. For example, 10 groups
        // with 4 per group gives (10+3)/4 = 3. countPerLMU must be nonzero, or the division throws
        // ArithmeticException.
        _numLMUs = (_numCGs + countPerLMU -1 ) / countPerLMU;
        
        _createPanels();
        
        // Call stopLogger() to set UI correctly
        stopLogger();
    }
    
    /**
     * Returns an empty array, so callers get no configuration parameter names from this screen.
     */
    public static String[] getConfigParamNamesUsed() {
        return new String[] {
        };
    }
    
    @Override
    protected void dataReadSucceeded(String dataName, DataValue value, int fraction_digits) {
        // Replies that arrive while OFF are dropped, so reads still in flight after Stop write
        // nothing.
        if( _loggerStatus==LoggerStatus.ON ) {
            _writeLogData(dataName,value,fraction_digits);
            // The last item in the selected list closes a round, and its reply starts the next
            // one. Values are expected back in list order, because the first item opens each row.
            if( dataName.equals(_dataSelectedList.lastElement().getName()) ) {
                _submitReadRequests();
            }
        }
    }
    
    @Override
    protected void dataReadFailed(String dataName, Exception ex) {
        if( _loggerStatus==LoggerStatus.ON ) {
            // A null value maps to DataType.INVALID, so a failed read writes "???" cells for each
            // used element of the item.
            _writeLogData(dataName,null,0);
            if( dataName.equals(_dataSelectedList.lastElement().getName()) ) {
                _submitReadRequests();
            }
        }
    }
    
    // Map the class of a data value to its log data type
    private DataType _getDataType(DataValue value) {
        
        try {
            // Matching is by simple class name, so a subclass with another name maps to INVALID. A
            // null value throws NullPointerException at getClass, which the catch turns into
            // INVALID.
            String dataTypeString = new String(value.getClass().getSimpleName());
            
            if( dataTypeString.equals("FloatDataValue") ) {
                return DataType.FLOAT;
            } else if(  dataTypeString.equals("IntegerDataValue")) {
                return DataType.INT;
            } else if(  dataTypeString.equals("CellDataValue")) {
                return DataType.CELL_DATA;
            } else if(  dataTypeString.equals("FloatArrayDataValue")) {
                return DataType.FLOAT_ARRAY;
            } else if(  dataTypeString.equals("IntArrayDataValue")) {
                return DataType.INT_ARRAY;
            } else {
                return DataType.INVALID;
            }
            
        } catch (Exception exception) {
            return DataType.INVALID;
        }
    }
    
    /**
     * Writes the metadata rows as "label, separator, value", then a blank line, then the column
     * header row. That row starts with "Time(sec)" and has one column per used element, for
     * example "V[0]", "V[1]", "V[2]" for an item with three used elements, or just the name for
     * one element. Every cell ends with the separator, and the row has no trailing newline because
     * each data row begins with "\n".
     */
    private void _createHeader() {
        
        _pw.printf("User:" + _cellSeparator);
        
        _pw.printf(System.getProperty("user.name"));
        
        _pw.printf("\nDate Created:" + _cellSeparator);
        
        // %tc prints the full date and time of the current Calendar.
        _pw.printf("%tc",Calendar.getInstance());
        
        _pw.printf("\nUpdate Rate:" + _cellSeparator);
        
        // Shows the rate in whole units, using integer division: 5000 becomes "5 sec" and 300000
        // becomes "5 min".
        if( _loggingRateMsec < 1000 ) {
            _pw.printf("%d msec",_loggingRateMsec);
        } else if( ( _loggingRateMsec >= 1000 ) & (_loggingRateMsec<60000)) {
            _pw.printf( "%d sec",_loggingRateMsec/1000);
        } else {
            _pw.printf("%d min",_loggingRateMsec/60000);
        }
        
        EcuDb ecuDb = getEcu().getEcuDb();
        _pw.printf("\nCell Groups:" + _cellSeparator + "%d", _numCGs);
        _pw.printf("\nLMUs:" + _cellSeparator + "%d", _numLMUs);
        // The label comes from the ECU database terminology, and the value is its super-module
        // count.
        _pw.printf("\n"+ ecuDb.getSuperModuleTerminology() + ":" + _cellSeparator + "%d",ecuDb.getNumberOfSuperModules());
        
        _pw.printf( "\n");
        
        _pw.printf( "\nTime(sec)" + _cellSeparator);
        
        for (int i = 0; i < _dataSelectedList.size(); i++) {
            DataItemDb dataItem = _dataSelectedList.get(i);
            // Uses the same count as the data rows, so the header and the values stay
            // column-aligned. An item with a used count of 0 gets no column.
            int numUsedElements = _getNumUsedElements(dataItem);
            if( numUsedElements == 1 ) {
                _pw.printf("%s" + _cellSeparator,dataItem.getName());
            } else {
                for( int k=0; k<numUsedElements; ++k ) {
                    _pw.printf("%s" + _cellSeparator, dataItem.getName() + "[" + k + "]" );
                }
            }
        }
    }

    /**
     * Return number of elements used for this item.
     *
     * Note that this count is based on the configuration.  This is
     * the number of elements actually used/logged, not the total number
     * of elements in the array.
     */
    private int _getNumUsedElements(DataItemDb dataItem) {
        // Delegates to LoggerUtils with the current ECU, so the header, the data rows and the
        // column warning all share one count.
        return LoggerUtils.getNumUsedElements(getEcu(), dataItem);
    }

    // Number of used elements of the selected item with this name, or 0 if it is not selected.
    private int _getNumUsedElements(String dataName) {
        // Linear search of the selected list by name; returns the count for the first match.
        for( int k=0; k<_dataSelectedList.size(); ++k ) {
            if( _dataSelectedList.get(k).getName().equals(dataName) ) {
                return _getNumUsedElements(_dataSelectedList.get(k));
            }
        }
        return 0;
    }
    
    /**
     * Appends one value, or one run of values for an array, to the current row. The header is
     * written on the first call after startLogger, and a new row starts whenever the value belongs
     * to the first selected item. Example with ",": a float item V at 2 digits and an int array A
     * with 2 used elements give the row "\n1.2,3.500,7,8,".
     */
    private void _writeLogData(String dataName, DataValue value,int fractionDigits) {
        // If a first data value written to the file, insert a header row before writing
        if( _newLogFile ) {
            _createHeader();
            _newLogFile = false;
        }
        
        // If this was the first data, then start a new row by first writing the time
        if( dataName.equals(_dataSelectedList.firstElement().getName()) ) {
            // Elapsed milliseconds are shown as seconds with one decimal, for example 1234 ms
            // becomes "1.2". printf uses the default locale's decimal mark, which matches the
            // separator chosen in the constructor.
            long split = System.currentTimeMillis() - _startTime;
            _pw.printf("\n%1.1f" + _cellSeparator, (double)split*.001 );
            
            // Flushes once per new row, so the file on disk holds every row before the current
            // one.
            _pw.flush();
        }
        
        if( _getDataType(value) != DataType.INVALID ) {
            // write data for the selected dataItem to the log file
            switch (_getDataType(value)) {
                case FLOAT: {
                    FloatDataValue f = (FloatDataValue) value;
                    // Formatted with one more fraction digit than the item reports; see _format.
                    _pw.print(_format(f.getFloatValue(),fractionDigits) + _cellSeparator);
                } break;
                    
                case INT: {
                    IntegerDataValue i = (IntegerDataValue)value;
                    _pw.print(i.getIntValue() + _cellSeparator);
                    
                } break;
                    
                case FLOAT_ARRAY: {
                    FloatArrayDataValue fa = (FloatArrayDataValue) value;
                    // This writes no more than the configured used count, as the header declares.
                    int numFloat = Math.min(fa.getElementCount(), _getNumUsedElements(dataName));
                    for( int i=0; i<numFloat; ++i ) {
                        float floatValue = fa.getElementValue(i);
                        _pw.print(  _format( floatValue, fractionDigits ) + _cellSeparator );
                    }
                    
                } break;
                    
                case INT_ARRAY: {
                    IntArrayDataValue ia = (IntArrayDataValue) value;
                    int numInt = Math.min(ia.getElementCount(), _getNumUsedElements(dataName));
                    for( int i=0; i<numInt; ++i ) {
                        _pw.print(ia.getElementValue(i) + _cellSeparator );
                    }
                    
                } break;
                
                case CELL_DATA: {
                    CellDataValue cd = (CellDataValue)value;
                } break;
                
                default:
            }
        } else {
            // Print number of ?? for read error
            // Need to find number of elements...
            DataItemDb dataItem = null;
            // The loop keeps the last match, and _addParam prevents duplicates, so at most one
            // item matches.
            for( int k=0; k<_dataSelectedList.size(); ++k ) {
                if( _dataSelectedList.get(k).getName().equals(dataName) ) {
                    dataItem = _dataSelectedList.get(k);
                }
            }
            
            if( dataItem!=null ) {
                int numUsedElements = _getNumUsedElements(dataItem);
                for( int k=0; k < numUsedElements; ++k ) {
                    // Each missing element writes "???" plus the separator plus a space, so the
                    // following cell starts with a space.
                    _pw.printf( "???" + _cellSeparator + " ");
                }
            }
}

        _newLogFile = false;
    }
    
    /*
     * Button Handler
     */
    public void actionPerformed(ActionEvent ep) {
        // Dispatches by source identity. The rate combo box also reports here but matches no
        // branch, so the rate is read only when logging starts.
        Object source = ep.getSource() ;
        
        if( (source == _addParamJButton)           )   _addParam() ;
        else if( (source == _removeParamJButton)   )   _removeParam() ;
        else if( (source == _selectFileJButton)      ) _selectFile();
        else if( (source == _startStopLoggingJButton) ) _startStopLogger();
    }
    
    /*
     * List Selection Handler
     */
    public void valueChanged (ListSelectionEvent e) {
        // Fires for selection changes in either list, so add and remove follow the current
        // selections.
        _updateEnables();
    }
    
    /**
     * Sets both the minimum and maximum to fractionDigits+1, so trailing zeros are kept: 3.5f with
     * 2 digits gives "3.500". This changes the shared _nf on every call, and grouping stays off,
     * so 12345.6 has no thousands separator.
     */
    private String _format(float value, int fractionDigits ) {
        int fraction_digits_for_log = fractionDigits + 1;
        _nf.setMaximumFractionDigits(fraction_digits_for_log);
        _nf.setMinimumFractionDigits(fraction_digits_for_log);

        return ( _nf.format(value) );
    }
    
    private void _addParam() {
        // Get Items selected from the available list and add to selected list
        Object[] obj = _itemsAvailableJList.getSelectedValues() ;
        
        // Moves each chosen item from available to selected, skipping any already selected.
        for (int k = 0; k<obj.length; ++k ) {
            // check for duplicate parameter
            if( !_dataSelectedList.contains((DataItemDb)obj[k]) ) {
                _dataSelectedList.add((DataItemDb)obj[k]);
                _dataAvailableList.remove((DataItemDb)obj[k]);
            }
        }
        
        // Sort this list by measured parameter name
        Collections.sort(_dataSelectedList,new DataItemComparator()) ;
        
        // Enable the Remove Button
        _removeParamJButton.setEnabled(true);
        
        // Enable the Start button
        if( _logFileTF.getText().length()>0 ) {
            // Start needs both a file name and at least one selected item.
            _startStopLoggingJButton.setEnabled(true);
        }
        
        // Call function to update both List
        _setItemSelectedJList();
        // Rebuilding the models clears both list selections, so _updateEnables then disables add
        // and remove until something is selected again.
        _setItemAvailableJList();
        
        // Update the enables
        _updateEnables();
        
        // Warn if there are more than 255 columns
        if( _countColumns() > 255 ) {
            // Only a warning: the items stay selected.
            JOptionPane.showMessageDialog(this, "Total number of columns will be greater than 255.\nMS-Excel may not be able to read the log file.", "WARNING" , JOptionPane.WARNING_MESSAGE);
        }
    }
    
    /**
     * The selected list allows only single-interval selection, so the removed items form one
     * contiguous block. The selected list stays sorted because removal keeps the order of the
     * rest.
     */
    private void _removeParam() {
        // Get Items selected from the info selected list and remove
        Object[] obj = _itemsSelectedJList.getSelectedValues();
        
        for (int i = 0; i<obj.length; ++i) {
            _dataSelectedList.remove((DataItemDb)obj[i]);
            _dataAvailableList.add((DataItemDb)obj[i]);
        }
        
        // Sort this list by measured parameter name
        Collections.sort(_dataAvailableList,new DataItemComparator());
        
        // Disable the Remove Button if there is nothing in the selected list
        if( _dataSelectedList.isEmpty() )  {
            _removeParamJButton.setEnabled(false);
            _startStopLoggingJButton.setEnabled(false);
         }
        // Call function to update both List
        _setItemAvailableJList();
        _setItemSelectedJList();
        
        // Update the enabled
        _updateEnables();
    }
    
    /**
     * A cancelled dialog or a declined overwrite returns null and leaves the current file name
     * unchanged.
     */
    private void _selectFile() {
        File file = _getFile();
        if( file!=null ) _logFileTF.setText(file.getPath());
        
        _updateEnables();
    }
    
    private void _startStopLogger() {
        if( _loggerStatus == LoggerStatus.ON ) {
            stopLogger();
        } else if ( _loggerStatus == LoggerStatus.OFF ) {
            // Start log
            try {
                // If the file cannot be opened, FileOutputStream throws before the status changes,
                // so the logger stays OFF and only the error dialog appears.
                startLogger();
            } catch (Exception ex ) {
                JOptionPane.showMessageDialog(this, "Unable to write to log file:\n" + _logFileTF.getText(), "ERROR" , JOptionPane.ERROR_MESSAGE);

            }
        }

    }
    
    /**
     * Parses the combo text into milliseconds: "5 sec" gives 5000 and "10 min" gives 600000. Any
     * other text falls back to 1000.
     */
    private void _calculateLoggingRate() {
        String v = (String) _comboUpdateRate.getSelectedItem();
        if( v.endsWith(" sec" ) ) {
            int end = v.indexOf(" sec");
            _loggingRateMsec = Integer.parseInt(v.substring(0,end)) * 1000;
        } else if( v.endsWith(" min") )  {
            int end = v.indexOf(" min");
            _loggingRateMsec = Integer.parseInt(v.substring(0,end)) * 1000 * 60;
        } else {
            // Default logging time to 1 sec
            _loggingRateMsec = 1000;
        }
    }
    
    private void _setItemSelectedJList() {
        // Builds a fresh model from the Vector each time, rather than editing the current one.
        DefaultListModel dlm = new DefaultListModel();
        for (int k=0; k<_dataSelectedList.size();++k) {
            dlm.addElement(_dataSelectedList.get(k));
        }
        _itemsSelectedJList.setModel(dlm);
    }

    private void _setItemAvailableJList() {
        DefaultListModel dlm = new DefaultListModel();
        for (int k=0; k<_dataAvailableList.size();++k) {
            dlm.addElement(_dataAvailableList.get(k));
        }
        _itemsAvailableJList.setModel(dlm);
    }
    
    /**
     * Shows a save dialog filtered to CSV files. Returns the chosen file with ".csv" added when
     * missing (the check ignores case), or null on cancel or a declined overwrite. Example: "run"
     * becomes "run.csv" in the same directory.
     */
    private File _getFile() {
        FileFilter filter = new FileNameExtensionFilter("CSV file", "csv" );
        
        IdiFileChooser fileChooser = new IdiFileChooser();
        fileChooser.addChoosableFileFilter(filter);
        
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setDialogTitle("Choose file for Log");
        
        if( JFileChooser.APPROVE_OPTION != fileChooser.showSaveDialog(this) )
            return null;

            
        File selectedFile = fileChooser.getSelectedFile();
        String fileName = selectedFile.getName();
        
        // Add .CSV if not supplied
        if( !fileName.toLowerCase().endsWith(".csv") ) {
            fileName = fileName + ".csv";
            selectedFile = new File( selectedFile.getParentFile(), fileName );
        }
        
        // Warn if file exists.
        if( selectedFile.exists() ) {
            int result = JOptionPane.showConfirmDialog(this, "Overwrite existing file?", "Confirm", JOptionPane.YES_NO_OPTION);

            if( result != JOptionPane.YES_OPTION ) {
                selectedFile = null;
            }
        }
        
        return selectedFile;
    }
    
    /**
     * Editing controls are enabled only while OFF. Start/Stop depends only on having items and a
     * file name, so it stays usable as Stop while logging.
     */
    private void _updateEnables() {
        
        // add button is enabled if there's something selected in the available list
        _addParamJButton.setEnabled((_itemsAvailableJList.getSelectedIndex() != -1) && (_loggerStatus == LoggerStatus.OFF) );
        
        // remove button is enabled if there's something selected in the selected list
        _removeParamJButton.setEnabled((_itemsSelectedJList.getSelectedIndex() != -1) && (_loggerStatus == LoggerStatus.OFF) );
        
        // select file
        _selectFileJButton.setEnabled(_loggerStatus == LoggerStatus.OFF);
        
        // log file text field
        _logFileTF.setEnabled(_loggerStatus == LoggerStatus.OFF);
     
        // start/stop button is enabled if there is at least one selected item
        // and a log file name
        _startStopLoggingJButton.setEnabled((_dataSelectedList.size() > 0) &&
                (_logFileTF.getText().length()>0));
        
        // update rate
        _comboUpdateRate.setEnabled(_loggerStatus == LoggerStatus.OFF);
        
        // The button text is colored black or gray to match its enabled state.
        _startStopLoggingJButton.setForeground(_startStopLoggingJButton.isEnabled()
                ? _ENABLED_TXT_COLOR : _DISABLED_TXT_COLOR);
        
    }
    
    private void startLogger() throws IOException {
        
        File file = new File(_logFileTF.getText());
        // Opening the stream truncates an existing file; overwrite was confirmed when the file was
        // chosen.
        _fos = new FileOutputStream(file);
        _pw = new PrintWriter(_fos);
        
        _calculateLoggingRate();
        
        _loggerStatus = LoggerStatus.ON;
        // Makes the first _writeLogData call write the header before any value.
        _newLogFile = true;
        
        _startStopLoggingJButton.setText("<HTML><H2>Stop Logging</H2></HTML>");
        // Setting the next request time to now makes the first round use the minimum delay.
        _dataNextRequestTime = System.currentTimeMillis() ;
        _updateEnables();
        
        // Start timing and submit first read requests.
        _startTime = System.currentTimeMillis() ;
        // _startTime is set before the first request so the first row's elapsed time counts from
        // this moment.
        _submitReadRequests() ;
        
        // Schedule first status bar update.
        BackgroundTaskHandler.schedule(500, new BackgroundTaskHandler.SwingTask(){

            // Repeats every 500 ms while logging. The run after Stop finds OFF, shows "Logging:
            // OFF" and does not reschedule.
            public void run() {
                _updateStatusBar();
                if ( _loggerStatus != LoggerStatus.OFF) {
                    BackgroundTaskHandler.schedule( 500, this);
                }
            }
            
        });
        
        
    }
    
    private void stopLogger() {
        // Set first, so replies that arrive during or after closing are ignored by the callbacks.
        _loggerStatus = LoggerStatus.OFF;
        if( _pw != null ) {
            _pw.flush();
            _pw.close();
            _pw = null;
        }
        
        _startStopLoggingJButton.setText( "<HTML><H2>Start Logging</H2></HTML>" ) ;

        _updateEnables() ;
        
        String filePath = _logFileTF.getText();
        // Proposes the next file name so the next run does not overwrite this log: "run.csv"
        // becomes "run-001.csv", "run-007.csv" becomes "run-008.csv", and "run12.csv" becomes
        // "run-013.csv". The check is case-sensitive, so "RUN.CSV" is left as is.
        if( filePath.endsWith(".csv") ) {
            // Get two components of current file name:
            //   Characters before the ".csv", and
            //   Characters before this that are a numeric sequence
            StringBuffer sb = new StringBuffer();
            // Index of the character just before ".csv"; the loop walks left while it sees digits.
            int len = filePath.length() - 5;
            while( len >= 0 ) {
                char ch = filePath.charAt(len);
                if( Character.isDigit(ch)==false ) break;
                
                // Digit.  Insert at beginning of string.
                sb.insert(0, ch);
                
                // Next character in name.
                --len;
            }
            
            // Prefix: Everything up to but not including digits (if any) 
            String prefix = filePath.substring(0,len+1);
            
            // Suffix: Integer value of digits (if any)
            String s = null;
            if( sb.length()==0 ) {
                // If there were no digits, then start with 1
                filePath = prefix + "-001.csv";
            } else {
                // There were digits, increment
                int n = Integer.parseInt( sb.toString() );
                // Padded to at least three digits ("5" becomes "005"); larger numbers keep all
                // their digits, so 999 becomes "1000".
                s = Integer.toString(n+1);
                while( s.length()<3 )  s = '0' + s;
                
                // Create new file name
                if( prefix.endsWith("-") ) {
                    filePath = prefix + s + ".csv";
                } else {
                    filePath = prefix + "-" + s + ".csv";
                }
            }
            
            // Update UI
            _logFileTF.setText(filePath);
        }
    }
    
    //------------------------------------------------------------
    private static String _toStr(int v) {
        // Pads to two digits for the clock display: 7 becomes "07", and 42 stays "42".
        String s = Integer.toString(v);
        
        if( s.length()<2 ) {
            s = '0' + s;
        }
        
        return s;
    }
    
    //------------------------------------------------------------
    private void _updateStatusBar() {
        if( _loggerStatus == LoggerStatus.ON ) {
            // The cast applies to the millisecond difference before dividing, so 3,725,000 ms
            // gives 3725 s, shown as "1:02:05".
            int tm_sec = (int)(System.currentTimeMillis()-_startTime)/1000;
            int tm_hr = tm_sec/3600;
            tm_sec -= 3600*tm_hr;
            int tm_min = tm_sec/60;
            tm_sec -= 60*tm_min;
            String tm_str = Integer.toString(tm_hr) + ":" + _toStr(tm_min) + ":" + _toStr(tm_sec);
            
            String filePath = _logFileTF.getText() ;
            File file = new File(filePath) ;
            
            // Shows only the file name, not the full path, in status field 3.
            setStatusText(3, "Logging: ON [" + file.getName() + "] " + tm_str);
        } else if( _loggerStatus == LoggerStatus.OFF ) {
            setStatusText(3, "Logging: OFF");
        } else {
            int tm_sec = (int)(System.currentTimeMillis()-_pauseTime)/1000;
            int tm_hr = tm_sec/3600;
            tm_sec -= 3600*tm_hr;
            int tm_min = tm_sec/60;
            tm_sec -= 60*tm_min;
            String tm_str = Integer.toString(tm_hr) + ":" + _toStr(tm_min) + ":" + _toStr(tm_sec);
            
            String filePath = _logFileTF.getText() ;
            File file = new File(filePath) ;
            
            setStatusText(3, "Logging: PAUSED [" + file.getName() + "] " + tm_str);
        }
    }
    
    /**
     * Submit requests to read data.
     */
    private void _submitReadRequests() {
        // Delays each round toward a fixed schedule. Example at 5000 ms: the first round at t0
        // gets 100 ms and the next time becomes t0+5000; if the last reply arrives at t0+300, the
        // next delay is 4700. A late round gets a negative value, clamped to 100.
        int dtMsec = (int) (_dataNextRequestTime - System.currentTimeMillis());
        if( dtMsec < _MIN_DELAY_MSEC ) {
            dtMsec = _MIN_DELAY_MSEC;
        }
        
        // Add data items in list order
        for( int i=0; i<_dataSelectedList.size(); ++i ) {
            DataItemDb dataItem = _dataSelectedList.get(i);

            // Read HIGH PRIORITY.
            requestReadData(dataItem.getName(),Ecu.Priority.HIGH_PRIORITY,dtMsec);
        }

        // Next read based on the selected logging rate
        _dataNextRequestTime += ((long) _loggingRateMsec);
    }
    
    //------------------------------------------------------------
    private int _countColumns() {
        // Counts the columns the selected items need, using the same per-item counts as the
        // header.
        return LoggerUtils.getNumDataColumnsNeeded(getEcu(), _dataSelectedList);
    }
    
    //------------------------------------------------------------
    private void _createPanels() {
        // Builds a three-column grid (available list, arrow buttons, selected list) above an
        // Options panel with the rate, the file field and the Start/Stop button. Every data item
        // from the configuration is offered except C_Number_of_Cell_Groups.
        JPanel log_data_p = new JPanel();
        
        // Button panel
        IdiVerticalFlowLayout vfl = new IdiVerticalFlowLayout() ;
        vfl.setAlignment(1) ;
        
        JPanel button_p = new JPanel( vfl ) ;
        
        // measured parameters JList
        Collection<DataItemDb> params = getEcuConfig().getDataItems() ;
        _dataAvailableList = new Vector();
        Iterator<DataItemDb> itr = params.iterator();
        while( itr.hasNext() ) {
            DataItemDb dataItem = itr.next();
            
            // Do not log or display the Number of Cell Groups parameter
            if( dataItem.getName().equals("C_Number_of_Cell_Groups") ) continue;
            
            _dataAvailableList.add(dataItem);
        }
        Collections.sort(_dataAvailableList,new DataItemComparator());
        _itemsAvailableJList = new JList(_dataAvailableList);
        
        _itemsAvailableJList.setCellRenderer(new DataItemRenderer());
        _itemsAvailableJList.setFixedCellWidth(350);
        // The available list allows any multiple selection, while the selected list allows only
        // one contiguous range.
        _itemsAvailableJList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _itemsAvailableJList.addListSelectionListener(this);
        JScrollPane availSP = new JScrollPane(_itemsAvailableJList);
        availSP.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
        availSP.setBorder(BorderFactory.createTitledBorder(null, "Parameters Available"));

        IdiGridLayout igl = new IdiGridLayout( 1, 3 ) ;
        igl.setHgap( 40 ) ;
        igl.setVgap( 40 ) ;
        igl.setColumnStyle( 0, 1 ) ;
        igl.setColumnStyle( 1, 2 ) ;
        igl.setColumnStyle( 2, 1 ) ;

        log_data_p.setLayout( igl ) ;
        
        // Set 30 pixel border around edge of whole panel
        log_data_p.setBorder( BorderFactory.createEmptyBorder(30,30,30,30) );
        
        log_data_p.add(availSP);
        
        // Add button
        _addParamJButton = new JButton(Icons.RIGHT_ARROW_ICON);
        _addParamJButton.setToolTipText("Add parameter to Log");
        _addParamJButton.addActionListener(this);
        button_p.add(_addParamJButton);
        
        // Remove Button
        _removeParamJButton = new JButton(Icons.LEFT_ARROW_ICON);
        _removeParamJButton.setToolTipText("Remove parameter from Log");
        // Starts disabled because the selected list begins empty.
        _removeParamJButton.setEnabled(false);
        _removeParamJButton.addActionListener(this);
        button_p.add(_removeParamJButton);
        
        log_data_p.add(button_p);
        
        // Selected items JList
        _dataSelectedList = new Vector<DataItemDb>();
        _itemsSelectedJList = new JList();
        _itemsSelectedJList.setCellRenderer(new DataItemRenderer());
        _itemsSelectedJList.setFixedCellWidth(350);
        _itemsSelectedJList.addListSelectionListener(this);
        _itemsSelectedJList.setSelectionMode(
                ListSelectionModel.SINGLE_INTERVAL_SELECTION
        );
        JScrollPane selectedSP = new JScrollPane(_itemsSelectedJList);
        selectedSP.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
        selectedSP.setBorder(BorderFactory.createTitledBorder(null, "Parameters Selected"));
        log_data_p.add(selectedSP);
        
        // Create a second panel for this and then include the first screen
        JPanel top_p = new JPanel(new BorderLayout(30,30));
        top_p.setBorder(BorderFactory.createTitledBorder(null, "Parameters"));
        top_p.add(log_data_p);
        
        // Update rate combo box
        _comboUpdateRate = new JComboBox(_UPDATE_RATES);
        _comboUpdateRate.setEnabled(true);
        // Its events reach actionPerformed but match no branch there.
        _comboUpdateRate.addActionListener(this);
        
        // Output file selector
        JFileChooser  fileChooser  = new  JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        
        // Select file button
        _selectFileJButton = new JButton("Browse");
        _selectFileJButton.addActionListener(this);
        
        // Titles
        _update_rate_title = new JLabel("Date Logging Rate");
        _update_rate_title.setHorizontalAlignment(SwingConstants.CENTER);
        _update_rate_title.setFont( new Font("arial", Font.BOLD, 11 ) ) ;
        
        _log_file_title = new JLabel("Log File");
        _log_file_title.setHorizontalAlignment(SwingConstants.CENTER);
        _log_file_title.setFont( new Font("arial", Font.BOLD, 11 ) ) ;
        
        // Output File TextField
        _logFileTF = new JTextField();
        
        // Start/Stop Button
        _startStopLoggingJButton = new JButton();
        _startStopLoggingJButton.setPreferredSize( new Dimension(250,50) ) ;
        _startStopLoggingJButton.addActionListener( this ) ;
        
        // Create panel
        JPanel bottom_p = new JPanel( new IdiVerticalFlowLayout() ) ;
        
        JPanel pp = new JPanel( new BorderLayout() ) ;
        // The text field fills the row, and Browse sits to its right.
        pp.add( _logFileTF,             BorderLayout.CENTER ) ;
        pp.add( _selectFileJButton,     BorderLayout.EAST   ) ;
        
        JPanel qq = new JPanel( new FlowLayout( FlowLayout.LEFT ) ) ;
        qq.add( _comboUpdateRate     ) ;

        JPanel startStop_p =   new JPanel() ;
        startStop_p.add( _startStopLoggingJButton ) ;

        IdiGridLayout igl1 = new IdiGridLayout( 2, 3 ) ;
        igl1.setColumnStyle( 0, 2 ) ;
        igl1.setColumnStyle( 1, 1 ) ;
        igl1.setColumnStyle( 2, 2 ) ;

        JPanel options_p = new JPanel( igl1 ) ;
        options_p.setBorder
            ( BorderFactory.createCompoundBorder
                ( BorderFactory.createTitledBorder( null, "Options" ),
                  BorderFactory.createEmptyBorder
                      ( 10, 30, 15, 30 ) ) ) ;
        options_p.add( _update_rate_title ) ;
        options_p.add( qq ) ;
        options_p.add( Box.createGlue() ) ;
      
        options_p.add( _log_file_title ) ;
        options_p.add( pp ) ;
        options_p.add( Box.createGlue() ) ;
        
        bottom_p.add( options_p ) ;

        bottom_p.add( startStop_p ) ;

        add(top_p,BorderLayout.CENTER);
        add(bottom_p,BorderLayout.SOUTH);
    }
    
//------------------------------------------------------------
    
    private static final String[] _UPDATE_RATES =
    {
        "1 sec",
        "5 sec",
        "10 sec",
        "30 sec",
        "1 min",
        "5 min",
        "10 min"
    };
    
    /**
     * Title passed to the ScreenView constructor.
     */
    private static final String _HTML = "<HTML><H3>Data Logging</H3></HTML>" ;
    
    /**
     * Lower bound in milliseconds on each request delay, also used when a round is already late.
     */
    private static final int _MIN_DELAY_MSEC = 100;
    
    
    /**
     * Shows each DataItemDb by its name only.
     */
    private static class DataItemRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent( JList list,Object value, int index, boolean isSelected,boolean cellHasFocus ) {
            DataItemDb dataItem = (DataItemDb) value ;
            return super.getListCellRendererComponent(list,dataItem.getName(),index,isSelected,cellHasFocus) ;
        }
    }
    
    /**
     * Compares names ignoring case, so "abc" and "ABC" tie, and Collections.sort keeps their
     * existing order.
     */
    private static class DataItemComparator implements Comparator<DataItemDb> {
        public int compare(DataItemDb d1, DataItemDb d2) {
            return d1.getName().compareToIgnoreCase(d2.getName());
        }
    }
    
//------------------------------------------------------------
    private enum DataType {
        FLOAT,
        INT,
        CELL_DATA,
        FLOAT_ARRAY,
        INT_ARRAY,
        INVALID
    }
    
//------------------------------------------------------------
    private enum LoggerStatus {
        /**
         * Only ON and OFF exist; the callbacks, the enables and the status bar all branch on
         * these.
         */
        ON,
        OFF
    }

    
//------------------------------------------------------------
    
    private static final Color _ENABLED_TXT_COLOR = Color.black;
    private static final Color _DISABLED_TXT_COLOR = Color.gray;
    
    /**
     * Shared by every call to _format, which resets its fraction digits each time.
     */
    private NumberFormat _nf;
    private String _cellSeparator;
    
    private Main _main;
    
    private int _numCGs;
    private int _numLMUs;
    
    /**
     * Period between rounds, set by _calculateLoggingRate at start.
     */
    private int _loggingRateMsec;
    private long _startTime;
    private long _pauseTime;
    /**
     * Absolute time in milliseconds that the next round aims for.
     */
    private long _dataNextRequestTime;
    
    /**
     * Being static, it is shared by all instances of this screen; true means the header is still
     * to be written.
     */
    private static boolean _newLogFile;
    
    private FileOutputStream _fos;
    /**
     * Non-null only between startLogger and stopLogger.
     */
    private PrintWriter _pw;
    
    private Vector<DataItemDb> _dataAvailableList;
    /**
     * Kept sorted and free of duplicates. Its first and last items mark where each row starts and
     * where each round ends.
     */
    private Vector<DataItemDb> _dataSelectedList;
    
    private JLabel _update_rate_title ;
    private JLabel _log_file_title ;
    
    private JList _itemsAvailableJList;
    private JList _itemsSelectedJList;
    private JButton _addParamJButton;
    private JButton _removeParamJButton;
    private JButton _selectFileJButton;
    private JButton _startStopLoggingJButton;
    private JTextField _logFileTF;
    private JComboBox _comboUpdateRate;
    
    private LoggerStatus _loggerStatus;

//------------------------------------------------------------
}
