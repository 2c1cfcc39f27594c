/*
 * Generates a C source file holding the non-volatile data table and returns the largest byte size
 * of any single entry. genDataTable runs a fixed sequence: open the output stream, wrap it in a
 * writer, write the banner and include, collect parameters from the .dd source files, size and
 * sort them, emit the table, then close. The collected list and the size map are fields shared
 * between these steps. Loading must therefore run before sizing, and sizing before the table is
 * written.
 */
package com.sellafen.dd.cfg.win32;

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

public class NVDataTableGenerator 
{
   private PrintWriter _pw;
   private FileOutputStream _fos;
   private File _dataTableFile;
   /**
    * Parameters with one of the four non-volatile storage classes, gathered across every .dd file
    * and later sorted by byte size; their order becomes the order of the emitted table rows.
    */
   private ArrayList _pList;
   private ArrayList _defnList;
   private ArrayList _srcFileList;
   /**
    * Byte size of each collected parameter, filled while sizing and read by the sort comparator.
    */
   private HashMap<Parameter, Integer> _NVDataSizeMap;   
   private Project _ddPrj;
   private BuildOptions _options;
   /**
    * Largest byte size of any single parameter, not the sum over all of them; this is the value
    * genDataTable returns.
    */
   private int _bytesNeeded;
   
   public NVDataTableGenerator(File dataTableFile,ArrayList srcFileList,Project ddPrj,BuildOptions options) 
   {
     _dataTableFile = dataTableFile;
     _srcFileList = srcFileList;
     _ddPrj = ddPrj;
     _options = options;       
   }
   
   /**
    * The header must be written before the table in the file, and _createDataTable reads the list
    * only after _calculateBufferSize has sorted it. The return value is 0 when no parameter is
    * collected.
    */
   public int genDataTable() throws Exception 
   {
      _openFileStream();
      _createPrintWriter();
      _createTableHeader();
      _loadNVDataDfns();  
      _calculateBufferSize();
      _createDataTable();
      _closePrintWriter();
      _closeFileStream();
      return _bytesNeeded;
   }
   
   private void _createTableHeader() 
   {
     _pw.println("/****************************************************************************");
     _pw.println("     File:              "+_dataTableFile.getName());
     _pw.println("     DDTool Build Ver.  "+DDTVersion.getVersion());
     _pw.println("     DDTool Build Date: "+DDTVersion.getBuildTimetstamp());
     _pw.println("     Project:           "+_ddPrj.getName());
     _pw.println("     User:              "+System.getProperty("user.name"));          
     _pw.println("     Generated Date:    "+Tools.getDate());
     _pw.println("****************************************************************************/");         
     _pw.println("");   
     _pw.println("#include \"non_volatile_data_table.h\"");   
   }
   
   private void _openFileStream() 
   {
     try 
     {
       _fos = new FileOutputStream(_dataTableFile);
     } 
     catch (Exception ex) 
     {
       _fos = null;     
     }
   }

   private void _closeFileStream() 
   {
     try 
     {
       _fos.close();     
     } 
     catch (Exception ex) 
     {
     }
   }
    
   private void _createPrintWriter() 
   {
     _pw = new PrintWriter(_fos); 
   }

   private void _loadNVDataDfns(){
      
     // Fresh lists on each call, so a second genDataTable call does not carry parameters over from
     // the first.
     _pList = new ArrayList();
     _defnList = new ArrayList();
     
     // search all source files for params
     for (int k=0; k < _srcFileList.size(); k++) 
     {
       File file = (File) _srcFileList.get(k);
       String fileName = file.getName();
       // Only .dd files are read; other entries in the source list are skipped.
       if (fileName.endsWith(".dd")) 
       {
         try
         {
           // Each .dd file replaces the previous list, so only the current file's definitions are
           // scanned. If loading fails, generation stops with the error.
           _defnList = Tools.loadDataDefns(file);
         }
         catch(Exception ex)
         {
           throw new RuntimeException("Failed to load data definitions from " + fileName, ex);
         }
         // if param has NV storage class or NV calibration storage class, added to p_list
         Iterator itr = _defnList.iterator();
         while (itr.hasNext()) 
         {
           Object defn = itr.next();
           if (defn instanceof Parameter) 
           {
             Parameter p = (Parameter) defn;
             StorageClass s = p.getStorageClass();
             // Parameters of any other storage class are left out of the table.
             if ((s == StorageClass.NV_CALIBRATION) || (s == StorageClass.NON_VOLATILE)
                  || (s == StorageClass.NV_SAVE_RESTORE) || (s == StorageClass.NV_CAL_RESTORE)) 
             {
               _pList.add(p);
             }
           }
         }
       }
     }
   }
   
   private void _calculateBufferSize()
   {
      Iterator<Parameter> pListIterator = _pList.listIterator();
      
      _NVDataSizeMap = new HashMap<Parameter,Integer>();
      int totalNumBytes = 0;
      _bytesNeeded = 0;

      while(pListIterator.hasNext()) 
         {
      	 Parameter p = pListIterator.next();
      
         // Tables count two bytes per axis element: an XY table of 4 elements gives 4*2 + 4*2 = 16
         // bytes.
         if (p.getDataType() == DataType.XY_TABLE) 
	 {
            XYTable t = (XYTable) p.getDefaultValue();
            int numXBytes = t.getElementCount() * 2;
	    int numYBytes = t.getElementCount() * 2;
	    totalNumBytes = numXBytes + numYBytes;
	    
	    // _bytesNeeded keeps the running maximum over all parameters seen so far.
	    if (_bytesNeeded < totalNumBytes )
		_bytesNeeded = totalNumBytes;
	    
            _NVDataSizeMap.put(p, totalNumBytes); 
	}

	if (p.getDataType() == DataType.XYZ_TABLE) 
	{
            XYZTable t = (XYZTable) p.getDefaultValue();
            int numXBytes = t.getXAxisElementCount() * 2;
	    int numYBytes = t.getYAxisElementCount() * 2;
	    // Z holds two bytes per X/Y element pair: 3 x 4 axes gives 6 + 8 + 24 = 38 bytes.
	    int numZBytes = t.getXAxisElementCount() * t.getYAxisElementCount() * 2;
	    totalNumBytes = numXBytes + numYBytes + numZBytes;
	    
	    if (_bytesNeeded < totalNumBytes )
		_bytesNeeded = totalNumBytes;
	    
            _NVDataSizeMap.put(p, totalNumBytes); 
	}

	// For scalar and array types the size is the element count times the element width. BOOLEAN,
	// UINT8 and INT8 take 1 byte, the 16-bit types take 2, and the 32-bit types and FLOAT take 4.
	// A UINT16 array of 5 elements therefore gives 10 bytes. The element count is resolved against
	// the build options.
	NumElements ne = p.getNumElements();

	if ((p.getDataType() == DataType.BOOLEAN) ||
            (p.getDataType() == DataType.UINT8)   ||
	    (p.getDataType() == DataType.INT8)) 
	{
	    totalNumBytes = ne.getNumberOfElements(_options);
	    
	    if (_bytesNeeded < totalNumBytes )
		_bytesNeeded = totalNumBytes;
	    
            _NVDataSizeMap.put(p, totalNumBytes);
        }
         
        if ((p.getDataType() == DataType.UINT16) || 
            (p.getDataType() == DataType.INT16)  ||
	    (p.getDataType() == DataType.INT16S)) 
	{
	    totalNumBytes = ne.getNumberOfElements(_options) * 2;
	    
	    if (_bytesNeeded < totalNumBytes )
		_bytesNeeded = totalNumBytes;
	    
            _NVDataSizeMap.put(p, totalNumBytes);
        }
         
        if ((p.getDataType() == DataType.UINT32) || 
            (p.getDataType() == DataType.INT32)  ||
	    (p.getDataType() == DataType.FLOAT)) 
	{
	    totalNumBytes = ne.getNumberOfElements(_options) * 4;
	    
            if (_bytesNeeded < totalNumBytes )
		_bytesNeeded = totalNumBytes;

	    _NVDataSizeMap.put(p, totalNumBytes);
        }         
      }
     
        // order the table entries by ascending data size
        Collections.sort(_pList, new Comparator() { 
        	
                public int compare(Object o1, Object o2) {
                    Parameter p1 = (Parameter) o1;
                    Parameter p2 = (Parameter) o2;
                    // Sizes compare as Integer values; Collections.sort is stable, so entries of
                    // equal size keep their load order.
                    return _NVDataSizeMap.get(p1).compareTo(_NVDataSizeMap.get(p2));
                }
        } );
     
   }
   
   private void _createDataTable()
   {
     int i = 0;
     
     _pw.println();  
     _pw.println(); 
     _pw.println("const NV_Data_Table_Entry_t NV_Data_Table[] = ");
      
     // An empty list yields a single zeroed placeholder entry, with the entry count 0.
     if(_pList.isEmpty())
       _pw.println("{ { 0 } };");
     else
     {
       _pw.print("{");
       for(i = 0; i < _pList.size(); i++)
       {
         Parameter p = (Parameter)_pList.get(i);
         
         // Calibration classes set the third initializer to a factory-default object named by
         // prefixing FD_ to the parameter name, while the other NV classes write 0 there. For a
         // parameter Gain the row is "{ sizeof(Gain), &Gain, &FD_Gain },".
         StorageClass s = p.getStorageClass();
         if ((s == StorageClass.NV_CALIBRATION)||(s == StorageClass.NV_CAL_RESTORE)) 
         {
           // The last entry closes both the row and the array with "}};", while every earlier row
           // ends with a comma.
           if(i == _pList.size() - 1)
           {
             _pw.printf("{ sizeof(%s), &%s, &%s }};", p.getName(), p.getName(), "FD_"+ p.getName());
             _pw.println();
           }
           else
           {
             _pw.printf("{ sizeof(%s), &%s, &%s },", p.getName(), p.getName(), "FD_"+ p.getName());
             _pw.println();
           }
         }
         else
         {
           if ((s == StorageClass.NON_VOLATILE)||(s == StorageClass.NV_SAVE_RESTORE)) 
             if(i == _pList.size() - 1)
             {
               _pw.printf("{ sizeof(%s), &%s, 0 }};", p.getName(), p.getName());
               _pw.println();
             }
             else
             {
               _pw.printf("{ sizeof(%s), &%s, 0 },", p.getName(), p.getName());
               _pw.println();
             }
         }
       
       }
     }
     _pw.println();
     // The count equals the number of collected parameters, matching the rows written when the
     // list is not empty.
     _pw.println("const UINT16 Num_NV_Data_Table_Entries = " + _pList.size() +";");
     
   }
   
   private void _closePrintWriter() 
   {
      // Closing the writer flushes everything it has buffered to the file.
      _pw.println();
      _pw.close();
   }
}
