package com.sellafen.dd.cfg.ClaytonPower;

import com.sellafen.dd.model.BuildOptions;
import com.sellafen.dd.model.DataType;
import com.sellafen.dd.model.NumElements;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.Project;
import com.sellafen.dd.model.StorageClass;
import com.sellafen.dd.model.types.XYTable;
import com.sellafen.dd.model.types.XYZTable;
import com.sellafen.dd.tools.DDTVersion;
import com.sellafen.dd.tools.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Writes a C source file listing every non-volatile parameter with its size, and returns the
 * largest single parameter size in bytes.
 */
public class NVDataTableGenerator {
	
	public NVDataTableGenerator(File dataTableFile, ArrayList srcFileList
			, Project ddPrj, BuildOptions options) {
		_dataTableFile = dataTableFile;
		_srcFileList = srcFileList;
		_ddPrj = ddPrj;
		_options = options;
	}
	
	/**
	 * The steps must run in this order: sizes are computed from the loaded list, and the table
	 * relies on the sorted list and the size map.
	 */
	public int genDataTable() throws Exception {
		// open an output stream and associate with the filewriter
		_openFileStream();
		
		// create a print writer for this file stream
		_createPrintWriter();
		
		// create the header
		_createTableHeader();
		
		// load the NV data definitions
		_loadNVDataDfns();
		
		// calculate the buffer size to use (max of all NV storage)
		_calculateBufferSize();
		
		// create the data table
		_createDataTable();
		
		// close print writer
		_closePrintWriter();
		
		// close data stream
		_closeFileStream();
		
		return _bytesNeeded;
	}
	
    // Create Table Header method
    private void _createTableHeader() {
        _pw.println("/****************************************************************************");
        _pw.println("     File:              " + _dataTableFile.getName());
        _pw.println("     DDTool Build Ver.  " + DDTVersion.getVersion());
        _pw.println("     DDTool Build Date: " + DDTVersion.getBuildTimetstamp());
        _pw.println("     Project:           " + _ddPrj.getName());
        _pw.println("     User:              " + System.getProperty("user.name"));
        _pw.println("     Generated Date:    " + Tools.getDate());
        _pw.println("****************************************************************************/");
        _pw.println("");
        _pw.println("#include \"non_volatile_data_table.h\"");
    }
    
    // open a file stream
    private void _openFileStream() {
    	try	{
        	_fos = new FileOutputStream(_dataTableFile);
    	} catch (Exception ex) {
    		// If opening fails, _fos stays null and the PrintWriter created next will fail.
    		_fos = null;
    	}
    }
    
    // close the file stream
    private void _closeFileStream() {
    	try	{
        	_fos.close();
    	} catch (Exception ex) { }
    }
   
    // create a print writer from the file stream
    private void _createPrintWriter() {
    	_pw = new PrintWriter(_fos);
    }
    
    // load NV data definitions
    private void _loadNVDataDfns() {
    	_pList = new ArrayList<Parameter>();
    	_defnList = new ArrayList();
    	for (int k = 0; k < _srcFileList.size(); k++) {
			File file = (File) _srcFileList.get(k);
			String fileName = file.getName();
			if (fileName.endsWith(".dd")) {
				// load it
				try {
					// Each .dd file replaces _defnList, so only the current file's definitions are
					// scanned below. If a load fails, generation stops with the error.
					_defnList = Tools.loadDataDefns(file);
				} catch (Exception ex) {
					throw new RuntimeException("Failed to load data definitions from " + fileName, ex);
				}
				// grab all non-volatile data definitions
				Iterator itr = _defnList.iterator();
				while (itr.hasNext()) {
					Object defn = itr.next();
					if (defn instanceof Parameter) {
						Parameter p = (Parameter) defn;
						StorageClass storageClass = p.getStorageClass();
						if (storageClass == StorageClass.NV_CALIBRATION
								|| storageClass == StorageClass.NON_VOLATILE
								|| storageClass == StorageClass.NV_SAVE_RESTORE
								|| storageClass == StorageClass.NV_CAL_RESTORE)
							_pList.add(p);
					}
				}
			}
    	}
    }
    
    /**
     * Records each parameter's byte size and tracks the maximum in _bytesNeeded. Types not listed
     * below get no map entry, which breaks the sort and the table output.
     */
    private void _calculateBufferSize() {
    	Iterator<Parameter> pListIterator = _pList.listIterator();
    	_NVDataSizeMap = new HashMap<Parameter, Integer>();
    	int totalNumBytes = 0;
    	_bytesNeeded = 0;
    	while(pListIterator.hasNext()) {
    		Parameter p = pListIterator.next();
    		if(p.getDataType() == DataType.XY_TABLE) {
    			// get the elements of x and y table
    			XYTable t = (XYTable) p.getDefaultValue();
    			// XY tables use two bytes per element on each axis. For 10 elements this is 20 +
    			// 20 = 40 bytes.
    			int numXBytes = t.getElementCount() * 2;
    			int numYBytes = t.getElementCount() * 2;
    			totalNumBytes = numXBytes + numYBytes;
    			if(_bytesNeeded < totalNumBytes) {
    				_bytesNeeded = totalNumBytes;
    			}
    			_NVDataSizeMap.put(p, totalNumBytes);
    		}
    		if(p.getDataType() == DataType.XYZ_TABLE) {
    			// get the elements of x, y and z table
    			XYZTable t = (XYZTable) p.getDefaultValue();
    			int numXBytes = t.getXAxisElementCount() * 2;
    			int numYBytes = t.getYAxisElementCount() * 2;
    			// Z holds two bytes per X/Y element pair. For 4 and 5 elements it
    			// gives 8 + 10 + 40 = 58.
    			int numZBytes = t.getXAxisElementCount() * t.getYAxisElementCount() * 2;
    			totalNumBytes = numXBytes + numYBytes + numZBytes; 
    			if(_bytesNeeded < totalNumBytes) {
    				_bytesNeeded = totalNumBytes;
    			}
    			_NVDataSizeMap.put(p, totalNumBytes);
    		}
    		NumElements ne = p.getNumElements();
    		if(p.getDataType() == DataType.BOOLEAN || p.getDataType() == DataType.UINT8
    				|| p.getDataType() == DataType.INT8) {
    			totalNumBytes = ne.getNumberOfElements(_options);
    			if(_bytesNeeded < totalNumBytes)
    				_bytesNeeded = totalNumBytes;
    			_NVDataSizeMap.put(p, totalNumBytes);
    		}
    		if(p.getDataType() == DataType.UINT16 || p.getDataType() == DataType.INT16
    				|| p.getDataType() == DataType.INT16S) {
    			totalNumBytes = ne.getNumberOfElements(_options) * 2;
    			if(_bytesNeeded < totalNumBytes) {
    				_bytesNeeded = totalNumBytes;
    			}
    			_NVDataSizeMap.put(p, totalNumBytes);
    		}
    		if(p.getDataType() == DataType.UINT32 || p.getDataType() == DataType.INT32
    				|| p.getDataType() == DataType.FLOAT) {
    			totalNumBytes = ne.getNumberOfElements(_options) * 4;
    			if(_bytesNeeded < totalNumBytes) {
    				_bytesNeeded = totalNumBytes;
    			}
    			_NVDataSizeMap.put(p, totalNumBytes);
    		}
    	}
    	
    	// sort parameter list on size
    	Collections.sort(_pList, new Comparator() {
    		@Override
    		public int compare(Object o1, Object o2) {
    			Parameter p1 = (Parameter)o1;
    			Parameter p2 = (Parameter)o2;
    			return (_NVDataSizeMap.get(p1).compareTo(_NVDataSizeMap.get(p2)));
    			}
    		});
    }
    
    private void _createDataTable() {
    	int i = 0;
    	_pw.println();
    	_pw.println();
    	_pw.println("const NV_Data_Table_Entry_t NV_Data_Table[] = ");
    	int total_nv_bytes = 0;
    	// An empty list prints a single zeroed entry after the declaration line.
    	if(_pList.isEmpty()) _pw.println("{ { 0 } };");
    	else {
    		_pw.print("{");
    		for(i = 0; i < _pList.size(); i++) {
    			Parameter p = (Parameter) _pList.get(i);
    			StorageClass storageClass = p.getStorageClass();
    			if(storageClass == StorageClass.NV_CALIBRATION
    					|| storageClass == StorageClass.NV_CAL_RESTORE) {
    				// The last entry closes the array initializer. Calibration classes also
    				// reference an "FD_" copy of the variable.
    				if(i == _pList.size()-1)
    					_pw.printf("{ sizeof(%s), &%s, &%s }};", p.getName(), p.getName(), "FD_"+p.getName());
    				else
    					_pw.printf("{ sizeof(%s), &%s, &%s },", p.getName(), p.getName(), "FD_"+p.getName());
    			} else if(storageClass == StorageClass.NON_VOLATILE
        					|| storageClass == StorageClass.NV_SAVE_RESTORE) {
    				if(i == _pList.size()-1)
    					_pw.printf("{ sizeof(%s), &%s, 0 }};", p.getName(), p.getName());
    				else
    					_pw.printf("{ sizeof(%s), &%s, 0 },", p.getName(), p.getName());
    			}
    			
    			// print the bytes needed for this parameter
    			int size_bytes = _NVDataSizeMap.get(p);
    			total_nv_bytes += size_bytes;
    			_pw.printf(" // %d bytes", size_bytes);
    			_pw.println();
    		}
		}
    	
    	// print the number of data table entries
    	_pw.println();
    	_pw.println("const UINT16 Num_NV_Data_Table_Entries = " + _pList.size() + ";");
    	
    	// print the total number of bytes required for non-volatile memory
    	_pw.printf("// Total NV data size: %d bytes (%d %% of %d bytes)\n"
    			, total_nv_bytes, 100*total_nv_bytes/MAX_NV_SIZE, MAX_NV_SIZE);
    	
        // The emitted #error makes the C build fail when the table exceeds the limit.
        if (total_nv_bytes > MAX_NV_SIZE)
        	_pw.println("#error Too much non-volatile data ... uses " + total_nv_bytes +
        		" bytes, max = " + MAX_NV_SIZE + " bytes");
    }

    // close the print stream
    private void _closePrintWriter() {
    	_pw.println();
    	_pw.close();
    }
    
	private PrintWriter 	_pw;
	private FileOutputStream _fos;
	private File 			_dataTableFile;
	private ArrayList 		_pList;
	private ArrayList 		_defnList;
	private ArrayList 		_srcFileList;
	private HashMap<Parameter, Integer> _NVDataSizeMap;
	private Project			_ddPrj;
	private BuildOptions	_options;
	private int				_bytesNeeded;
	
	/**
	 * 7680 bytes of non-volatile space.
	 */
	private static final int MAX_NV_SIZE = 15 * 512;

}
