package com.bravelia.bms.ui.screens.Logger;

import com.bravelia.bms.model.DataReadListener;
import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.types.CellDataValue;
import com.bravelia.bms.model.types.FloatArrayDataValue;
import com.bravelia.bms.model.types.FloatDataValue;
import com.bravelia.bms.model.types.IntArrayDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.BackgroundTaskHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class is used for writing data to CSV file. It reads data item by item and
 * writes them to their appropriate columns with same sequence as argument
 *
 */

public class MultiFileWriter implements LoggerConstants
{

    private File[] _file;
    private PrintWriter[] _pw;
    private BufferedOutputStream [] _bos;
    private Ecu _ecu;
    private NumberFormat _nf;  // number formatter
    private int _numFiles;  // number of files needed - 1-N
    private long _dataNextRequestTime;
    private EventHandler _eHandler;
    private LoggerStatus _loggerStatus;
    private String _cellSeparator;
    private String _lineSeparator;
    private HashMap<DataItemDb, Integer> _mDataItemDbToNumElements;
    private LoggerConfiguration _loggerConfig;
    private Vector<DataItemDb> _dataItemList;
    private String _fileName;

    public MultiFileWriter(Ecu ecu,  LoggerConfiguration loggerConfig, String fileName) throws Exception
    {
        _ecu = ecu;
        _eHandler = new EventHandler();

        // get the LoggerConfig
        _loggerConfig = loggerConfig;

        _nf = NumberFormat.getNumberInstance();
        _nf.setGroupingUsed(false);

        // get the data item list
        _dataItemList = loggerConfig.getDataItemList();

        _numFiles = LoggerUtils.getNumFilesNeeded(ecu, loggerConfig);
        _fileName = fileName;

        _loggerStatus = LoggerStatus.OFF;

        // create the constants
        String one_pt_one = _nf.format(1.1);
        // The number formatter follows the default locale, so when it renders 1.1 with a comma as
        // decimal mark, a comma separator would split numbers across cells; semicolon is used
        // instead.
        if (one_pt_one.contains(",")){_cellSeparator = ";";} else{_cellSeparator = ",";};
        _lineSeparator = System.getProperty("line.separator");
       
        _cacheParamData();
        _createFiles();
        _createOutputStreams();
        _createPrintWriters();
        _createHeaders();
    }

    /**
     * Maps each configured data item to its number of used elements, which sets how many columns
     * it takes in the header and in placeholder rows.
     */
    private void _cacheParamData()
    {
        try
        {
            _mDataItemDbToNumElements = new HashMap<DataItemDb,Integer> ();

            Iterator<DataItemDb> dataDbListItr = _loggerConfig.getDataItemList().listIterator();
            while (dataDbListItr.hasNext()) 
            {
                DataItemDb dataItem = dataDbListItr.next();

                _mDataItemDbToNumElements.put(dataItem, LoggerUtils.getNumUsedElements(_ecu, dataItem));
            }

        }
        catch (Exception ex)
        {
            // On any failure the map is left null, so header writing and placeholder writing will
            // throw when they look up element counts.
            _mDataItemDbToNumElements = null;
        }

    }

    /**
     * private method to build the list of file names and to set _file[idx]
     * The file name will be the logger file name with an added index ("-N_of_M")
     * if the number of csv files is greater than 1.  In a single item case,
     * there will be no modified file name
     */
    private void _createFiles()
    {

        // strip the ".csv" from the file name to use as a base for all
        // generated files
        String fileName = _fileName.replace(".csv", "");

        // With more than one file the arrays get one extra slot that is never filled; loops run
        // only to _numFiles, so that slot stays null.
        _file = new File[_numFiles > 1? _numFiles + 1 : _numFiles];

        // generate N file names
        for (int i = 0; i < _numFiles; i++)
        {
            if (_numFiles > 1)
            {
                // Example: base "run" with three files gives run-1_of_3.csv, run-2_of_3.csv and
                // run-3_of_3.csv.
                _file[i] = new File(fileName + "-" + (i+1) + "_of_" + _numFiles + ".csv");
            }
            else
            {
                _file[i] = new File(fileName + ".csv");
            }
        }

    }


    private void _createOutputStreams() throws IOException
    {
        _bos = new BufferedOutputStream[_numFiles > 1? _numFiles + 1 : _numFiles];
        
        for(int i=0; i < _numFiles; i++)
        {
            _bos[i] = new BufferedOutputStream(new FileOutputStream(_file[i]));
        }

    }

    private void _createPrintWriters()
    {
        _pw = new PrintWriter[_numFiles > 1? _numFiles + 1 : _numFiles];

        for(int i=0; i < _numFiles; i++)
        {
            _pw[i] = new PrintWriter(_bos[i]);
        }

    }

    //public method to start logging
    public void startLogger()
    {
        _loggerStatus = LoggerStatus.ON;

        // set initial data time for scheduling
        _dataNextRequestTime = System.currentTimeMillis();

        //start reading data
        _submitReadRequests();
    }

    //public methods to stop the cycling of the Logger
    //and close the currently open files
    public void stopLogger()
    {
        _loggerStatus = LoggerStatus.OFF;
        _closeFiles();

    }

    //Close all the currently open Files
    private void _closeFiles()
    {
        for(int i = 0; i < _numFiles; i++)
        {
            if (_pw[i] != null)
            {
                _pw[i].close();
                _pw[i] = null;
            }
        }

    }

    private void _flushWriters()
    {
        for(int i = 0;i < _numFiles; i++)
        {
            if (_pw[i] != null)
            {
                _pw[i].flush();
            }
        }
    }


    /**
     * submits read requests
     */
    private void _submitReadRequests()
    {
        if (_loggerStatus==LoggerStatus.ON)
        {
            // Delay until the next scheduled sample; it goes negative when a cycle runs late, and
            // is then raised to the 100 ms floor below.
            final int dtMsec = (int) (_dataNextRequestTime - System.currentTimeMillis());

            for (int i = 0; i < _dataItemList.size(); i++)
            {
                final DataItemDb dataItem = _dataItemList.get(i);

                // Every item in the list is requested with the same delay, so one full row is
                // gathered per cycle.
                BackgroundTaskHandler.schedule(dtMsec >= 100 ? dtMsec : 100, new  BackgroundTaskHandler.SwingTask()
                {
                    public void run()
                    {
                        _ecu.requestReadData(dataItem.getName(), Ecu.Priority.HIGH_PRIORITY, _eHandler);
                    }
                });
            }

            // The schedule advances by the fixed logging rate from the previous target, not from
            // now, so a late cycle does not shift later targets.
            _dataNextRequestTime += _loggerConfig.getLoggingRateMsec();
        }
    }

    /**
     * called when each reading of data is done and the event handler has
     * a value(or null if no value is available). If a reading for a
     * dataname is null then "???" is logged in place of the value.
     * @param dataName name of the data item
     * @param value the value that was read
     */
    private void _writeLog(String dataName, DataValue value, int fractionDigits)
    {
        if (_loggerStatus == LoggerStatus.ON)
        {
            // A new row begins only when the first configured item arrives; this relies on replies
            // coming back in list order.
            if(dataName.equals(_dataItemList.firstElement().getName()))
            {
                // get time
                long split = System.currentTimeMillis() - _loggerConfig.getStartTime();
                Calendar calendar = Calendar.getInstance();
                Timestamp currentTimestamp = new java.sql.Timestamp(calendar.getTime().getTime());

                for(int i = 0; i < _numFiles;i++)
                {
                    //check for the type of the file and print the time
                    //in appropriate format
                    if (_loggerConfig.getLoggerTarget() == LoggerTarget.LOCAL_CSV)
                    {
                        //print the time stamp
                        _pw[i].print(_lineSeparator + TIME_STAMP_FORMAT.format(currentTimestamp) + _cellSeparator);

                        //print the test time (seconds)
                        _pw[i].printf("%1.1f" + _cellSeparator, split * 0.001);
                    }
                    else  //write mSec
                    {
                        //write time in mseconds
                        _pw[i].print(_lineSeparator + String.format("%d",System.currentTimeMillis()) + _cellSeparator);
                    }
                }

            }

            // if data value is valid...
            if (_getDataType(value) != DataType.INVALID)
            {
                // based on the data type write the column in the csv file
                switch(_getDataType(value))
                {
                    //print one cell to the appropriate column (defined by the
                    //dataName for a float data value
                    case FLOAT:
                        FloatDataValue f = (FloatDataValue) value;
                        float floatValue = f.getFloatValue();
                        // Scalar values go to element 1 of the item, which selects the file
                        // holding its column.
                        _pw[LoggerUtils.getFileIndex(_ecu, _loggerConfig, dataName, 1)].print(_format(floatValue, fractionDigits) + _cellSeparator);


                        break;
                    //print one cell to the appropriate column (defined by the
                    //dataName for a integer data value
                    case INT:
                        IntegerDataValue i = (IntegerDataValue) value;
                        int intValue = i.getIntValue();
                        _pw[LoggerUtils.getFileIndex(_ecu, _loggerConfig, dataName, 1)].print(intValue + _cellSeparator);

                        break;

                    //print cell elements to the respective columns (defined by the
                    //dataName and the system index for the float Array Type
                    case FLOAT_ARRAY:

                          // find the array reading and write each element the header has a column for
                          FloatArrayDataValue fa = (FloatArrayDataValue) value;
                          int numFloat = Math.min(fa.getElementCount(), _getNumUsedElements(dataName));
                          for(int i1 = 0; i1 < numFloat; i1++)
                          {
                              float floatValue1 = fa.getElementValue(i1);
                              _pw[LoggerUtils.getFileIndex(_ecu, _loggerConfig, dataName, i1+1)].print(_format(floatValue1, fractionDigits)  + _cellSeparator);
                          }

                          break;


                    //print cell elements to the respective columns (defined by the
                    //dataName and the system index for the integer Array Type
                    case INT_ARRAY:
                        //find the array reading and write each element the header has a column for
                        IntArrayDataValue ia = (IntArrayDataValue) value;
                        int numInt = Math.min(ia.getElementCount(), _getNumUsedElements(dataName));
                        for(int i1 = 0; i1 < numInt; i1++)
                        {
                            int intValue1 = ia.getElementValue(i1);
                            _pw[LoggerUtils.getFileIndex(_ecu, _loggerConfig, dataName, i1+1)].print(intValue1 + _cellSeparator);
                        }

                        break;

                    //CellData values are not written
                    case CELL_DATA:
                        CellDataValue cd = (CellDataValue) value;
                        break;
                }


            }
            else 
            {

                // find the dataItem
                DataItemDb dataItem=null;
                for (int k = 0; k < _dataItemList.size(); k++)
                {
                    if (_dataItemList.get(k).getName().equals(dataName))
                    {
                        dataItem=_dataItemList.get(k);
                    }
                }

                // write placeholders for the data item in all the columns that apply
                if (dataItem!=null)
                {
                    // One placeholder per used element keeps later columns aligned with the
                    // header.
                    for (int k = 0; k < _mDataItemDbToNumElements.get(dataItem); k++)
                    {
                          _pw[LoggerUtils.getFileIndex(_ecu, _loggerConfig, dataItem, k+1)].printf("???" + _cellSeparator + " ");
                    }
                }

            }
        }
    }




    /**
     * Number of columns the header gives the named item, or 0 if it is not in the list.
     */
    private int _getNumUsedElements(String dataName)
    {
        for (DataItemDb dataItem : _dataItemList)
        {
            if (dataItem.getName().equals(dataName))
            {
                return _mDataItemDbToNumElements.get(dataItem);
            }
        }
        return 0;
    }

    /**
     * Write the header to the CSV file(s).
     * For local CSV logging the first rows hold the user name, the date and
     * the logging settings; otherwise only the time column title is written.
     * The last header row is the signal name(dataName)
     */
    private void _createHeaders() throws Exception
    {
        boolean numLMUsFixedByConfig = _loggerConfig.isNumLMUsFixedByConfig();
        int numLMUs = _loggerConfig.getNumLMUs();
        int numCGs = _loggerConfig.getNumCGs();

        int logRate = _loggerConfig.getLoggingRateMsec();

        for(int i=0; i < _numFiles; i++)
        {
            //write the rows of current log files
            switch(_loggerConfig.getLoggerTarget())
            {
                case LOCAL_CSV:

                    //write User: and user's name
                    _pw[i].printf("User:" + _cellSeparator);
                    _pw[i].printf(System.getProperty("user.name"));

                    //write Date Created: and actual date
                    _pw[i].printf(_lineSeparator + "Date Created:" + _cellSeparator);
                    _pw[i].printf("%tc",Calendar.getInstance());

                    // write update rate
                    _pw[i].printf(_lineSeparator + "Update Rate:" + _cellSeparator);
                    // Rates are shown in the largest whole unit: 500 prints "500 msec", 2500
                    // prints "2 sec", 90000 prints "1 min".
                    if (logRate < 1000)
                    {
                      _pw[i].printf("%d msec", logRate);
                    }
                    else if (logRate >= 1000 & logRate < 60000)
                    {
                      _pw[i].printf("%d sec", logRate/1000);
                    }
                    else
                    {
                      _pw[i].printf("%d min", logRate/60000);
                    }

                    // write max cell groups
                    _pw[i].printf(_lineSeparator + "Cell Groups:" + _cellSeparator + "%d",numCGs);

                    // write max LMUs if LMUs are defined by the selected signals
                    if (numLMUsFixedByConfig)
                    {
                        _pw[i].printf(_lineSeparator + "LMUs:" + _cellSeparator + "%d",numLMUs);
                    }
                    
                    // write max SMMs
                    _pw[i].printf(_lineSeparator + _ecu.getEcuDb().getSuperModuleTerminology() + ":" + _cellSeparator + "%d",_ecu.getEcuDb().getNumberOfSuperModules());

                    _pw[i].printf(_lineSeparator);

                    _pw[i].printf(_lineSeparator + "Current Time" + _cellSeparator + "Test Time(sec)" + _cellSeparator);
                    break;

                 default:
                     _pw[i].printf("Time(msec)" + _cellSeparator);
                    break;

                }
        }

        // write names per data item for each column (and element assigned to each column)
        for (DataItemDb dataItem : _dataItemList)
        {
            // Header columns are written in list order and per element, which must match the order
            // values arrive in _writeLog.
            for (int j = 0; j < _mDataItemDbToNumElements.get(dataItem); j++)
            {
                _pw[LoggerUtils.getFileIndex(_ecu, _loggerConfig, dataItem, j+1)].printf("%s"+_cellSeparator , _ecu.getEcuDb().getElemementName(dataItem.getName(), j));
            }
        }

        _flushWriters();

    }


   private String _format(float value, int fractionDigits)
   {
       // One more fraction digit than the reported precision is always printed; e.g. 2 digits
       // gives 3.142 for 3.14159.
       _nf.setMaximumFractionDigits(fractionDigits+1);
       _nf.setMinimumFractionDigits(fractionDigits+1);
      
       return _nf.format(value);
   }

    /**
     * returns the data type (e.g. float, integer, array) of a DataValue
     * @param value the data value
     * @return DataType the data type of the value
     */
    private DataType _getDataType(DataValue value)
    {
        try
        {
            // Matching is by simple class name, so a subclass of a known value type is reported as
            // INVALID.
            String dataTypeString = value.getClass().getSimpleName();

            if(dataTypeString.equals("FloatDataValue"))
            {
                return DataType.FLOAT;
            }
            else if (dataTypeString.equals("IntegerDataValue"))
            {
                return DataType.INT;
            }
            else if (dataTypeString.equals("CellDataValue"))
            {
                return DataType.CELL_DATA;
            }
            else if (dataTypeString.equals("FloatArrayDataValue"))
            {
                return DataType.FLOAT_ARRAY;
            }
            else if (dataTypeString.equals("IntArrayDataValue"))
            {
                return DataType.INT_ARRAY;
            }
            else
            {
                // default data type
                return DataType.INVALID;
            }
        }
        catch(Exception exception)
        {
            return DataType.INVALID;
        }

    }

    /**
     *
     * generate the next file name, based on the current date and time
     * @return next file name to create
     */
    private String _getNextFileName()
    {
            DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
            Date date = new Date();
            String myDate = dateFormat.format(date);

            // Example name: DATA_DIR + "LTS-2024_01_31_235959.csv" built from year, month, day and
            // 24-hour time.
            return DATA_DIR + "LTS-" + myDate + ".csv";
    }


    /**
     * This method checks to see if the current file is more than
     * 10MB.  If so it creates a new file.
     */
    private void _checkFileSize()
    {
        // check to see if this test is for LTS
        if (_loggerConfig.getLoggerTarget() == LoggerTarget.LTS_DATABASE)
        {
           // only roll over when a single file is in use
           if (_file.length == 1)
           {
                try
                {
                    // get the current file size
                    long fileSize = _file[0].length();

                    // check if the file size is greater than 10MB
                    if (fileSize > 10000000L)
                    {
                        // close the first file
                        _closeFiles();

                        // change the file name
                        _fileName = _getNextFileName();

                        // start next file(s)
                        _createFiles();
                        _createOutputStreams();
                        _createPrintWriters();
                        // Each new file gets its own header block before data resumes.
                        _createHeaders();

                    }
                }

                catch(Exception ex)
                {
                    // stop logging, close what was opened and print error
                    _loggerStatus = LoggerStatus.OFF;
                    _closeFiles();
                    ex.printStackTrace();
                }

            }
        }
    }



    /**
     * This class tracks both a success and failure event for a data read
     * operation.  It receives the success when the request is fulfilled.  It
     * receives a failure when the request is not fulfilled.
     */
    private class EventHandler implements DataReadListener
    {
        EventHandler()
        {
        }

        //The success is only a read of the data item per signal (e.g. a single
        //cell or a row of cells)
        public void readRequestSucceeded(String dataName,DataValue value, int fraction_digits)
        {
            _writeLog(dataName, value, fraction_digits);

            //once all the logging for current rate is done submit another log request
            if(dataName.equals(_dataItemList.lastElement().getName()))
            {
                _flushWriters();
                _checkFileSize();
                _submitReadRequests();
            }
        }

        //the failure event will log ??? in place of the value
        public void requestFailed(Ecu.Activity activity, String dataName, Exception ex)
        {
            // A failed read is logged as placeholders so the row keeps its column layout.
            _writeLog(dataName,null,0);
                //once all the logging for current rate is done submit another log request
            if(dataName.equals(_dataItemList.lastElement().getName()))
            {
                _flushWriters();
                _checkFileSize();
                _submitReadRequests();
            }
        }
    }


}
