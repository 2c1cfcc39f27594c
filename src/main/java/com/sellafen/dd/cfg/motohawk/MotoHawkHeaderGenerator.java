/*
 * Generates C headers and a fault configuration table from data-definition (.dd) files. A run
 * loads every .dd file in the source list and pools their fault definitions. It sorts those faults
 * by name across all files to give each one a global index. It then writes one _dd.h per .dd file,
 * holding #defines for parameters and fault indexes. Each .c file in the list gets an _inputs.h
 * that includes the full header set. Last come dd_faults.h and dd_faults.c; every file is written
 * into the library directory, and each file opened is recorded and returned.
 */
package com.sellafen.dd.cfg.motohawk;

import com.sellafen.dd.model.DataType;
import com.sellafen.dd.model.FaultDefn;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.Project;
import com.sellafen.dd.model.StorageClass;
import com.sellafen.dd.model.types.IntegerDataType;
import com.sellafen.dd.model.types.TableDataType;
import com.sellafen.dd.model.types.XYTable;
import com.sellafen.dd.model.types.XYTableDataType;
import com.sellafen.dd.model.types.XYZTable;
import com.sellafen.dd.model.types.XYZTableDataType;
import com.sellafen.dd.tools.DDTVersion;
import com.sellafen.dd.tools.Tools;
import com.sellafen.util.misc.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Instances hold per-run state and can only be created through generateHeaders, since the
 * constructor is private.
 */
public class MotoHawkHeaderGenerator {
    private Project _ddPrj;
    private File    _libraryDir;
    /**
     * Maps each FaultDefn instance to its position in the name-sorted fault list; generate fills
     * it before any _dd.h is written, and _genDD reads it.
     */
    private HashMap _mFaultDefnToFaultIndex;
    /**
     * Maps each .dd File to the definitions loaded from it, so _genDD reuses the first pass's
     * objects; this keeps its FaultDefn lookups on the same instances used as keys in the index
     * map.
     */
    private HashMap _mDDFileToDefnList;
    /**
     * Holds every file opened through _open, in opening order; existing .h files from the source
     * list are passed through but never added here.
     */
    private ArrayList _generatedFileList;

   /**
    * @return     List of generated files.
    */
    public static ArrayList generateHeaders(Project ddPrj, File libraryDir, ArrayList srcFileList) throws Exception {
        // A fresh generator is built per call, so no state carries over between runs.
        MotoHawkHeaderGenerator g = new MotoHawkHeaderGenerator(ddPrj, libraryDir);
        return g.generate(srcFileList);
    }

    private MotoHawkHeaderGenerator(Project ddPrj, File libraryDir) {
        _ddPrj = ddPrj;
        _libraryDir = libraryDir;
    }

    public ArrayList generate(ArrayList srcFileList) throws Exception {
        // The maps and the list are reset here, so each call starts from empty state.
        _mDDFileToDefnList = new HashMap();
        _mFaultDefnToFaultIndex = new HashMap();
        _generatedFileList = new ArrayList();
    // Load fault definitions...
      ArrayList fList = new ArrayList();
        // First pass: only names ending in .dd are loaded, and faults from all of them are pooled
        // into fList in source-list order.
        for (int k=0; k<srcFileList.size(); k++) {
              File file = (File) srcFileList.get(k);
              String fileName = file.getName();
              if (fileName.endsWith(".dd")) {
                  _loadDD(file,fList);
              }
        }
      // Sorting by name makes fault indexes independent of source-file order; Collections.sort is
      // stable, so equal names keep their load order.
      Collections.sort(fList,new Comparator() {
          public int compare(Object o1, Object o2) {
              FaultDefn f1 = (FaultDefn) o1;
              FaultDefn f2 = (FaultDefn) o2;
              return f1.getName().compareTo(f2.getName());
          }
      });
        // set the fault map's index mapping....
    for (int k=0; k<fList.size(); k++) {
       FaultDefn f = (FaultDefn) fList.get(k);
       // The index is the sorted position, so faults named B, A, C get A=0, B=1, C=2; this must
       // finish before _genDD runs, since it reads these indexes.
       _mFaultDefnToFaultIndex.put(f,new Integer(k));
    }

        ArrayList hFiles = new ArrayList();
      // Second pass keeps source-list order, so generated _dd.h files and existing .h files appear
      // interleaved as they were listed.
      for (int k=0; k<srcFileList.size(); k++) {
          File file = (File) srcFileList.get(k);
          String fileName = file.getName();
          if (fileName.endsWith(".dd")) {
              hFiles.add(_genDD(file));
          } else if (fileName.endsWith(".h")) {
              hFiles.add(file);
          }
      }

      // Third pass runs only after hFiles is complete, so every _inputs.h includes the same full
      // header set.
      for (int k=0; k<srcFileList.size(); k++) {
           File file = (File) srcFileList.get(k);
           String fileName = file.getName();
           if (fileName.endsWith(".c")) {
             _genCFileInputsHeader(fileName, hFiles);
           }
       }
      // The fault table is written last, so an ID clash raised there comes after the _dd.h and
      // _inputs.h files already exist.
      _genFaultTable(fList);
      return _generatedFileList;
    }
 /**-------------------------------------------------------------------------
  *** @design -- 1. Check that no two faults share an ID.
  ***            2. Generate the fault table header (dd_faults.h).
  ***            3. Generate the fault configuration table (dd_faults.c).
  --------------------------------------------------------------------------*/
  private void _genFaultTable(ArrayList fList) throws Exception {
      // check for fault-ID collisions
         HashMap mFaultIDToFaultName = new HashMap();
    // Map values are the FaultDefn itself, so the message can name both clashing faults; the first
    // clash throws before dd_faults.h is opened.
    for (int k=0; k<fList.size(); k++) {
           FaultDefn fault = (FaultDefn) fList.get(k);
           Integer   id    = new Integer(fault.getID());
           FaultDefn prevFault = (FaultDefn) mFaultIDToFaultName.get(id);
           if (prevFault != null) {
               throw new Exception("Duplicate fault IDs: " + fault.getName() + " and " + prevFault.getName());
           }
           mFaultIDToFaultName.put(id,fault);
    }

    //************************* DTC Fault Table ********************************************
       File dd_faults_h = new File(_libraryDir, "dd_faults.h");
    PrintWriter pw = _openHFile(dd_faults_h);

    pw.println("enum {\r\n" +
               "    FAULT_DISABLED = 0,\r\n" +
               "    FAULT_ENABLED  = 1,\r\n" +
               "    FAULT_STICKY   = 2\r\n" +
               "};");

    pw.println("enum {\r\n" +
               "    FAULT_AUTO_CLEAR_ON_POWER_UP = 0,\r\n" +
               "    FAULT_PERSISTENT = 1\r\n" +
               "};");

    pw.println("typedef struct {\r\n" +
               "    UINT16 id;\r\n" +
               "    UINT8  x;\r\n" +
               "    UINT8  y;\r\n" +
               "    UINT8  mode;\r\n" +
               "    UINT8  persist;\r\n" +
               "    UINT8  accommodationLevel;\r\n" +
               "} Fault_config_t;");
    // NUM_FAULTS equals the number of collected faults; the array in dd_faults.c is sized by its
    // initializer, one entry per fault in the same sorted order.
    pw.println("#define NUM_FAULTS    (" + fList.size()+ ")");
    pw.println("extern const Fault_config_t Fault_Config[ NUM_FAULTS ];");
    pw.println();
    _closeHFile(pw,dd_faults_h);
    // Opened with _open rather than _openHFile, so the .c file gets the banner but no include
    // guard or standard includes; it reaches those through dd_faults.h.
    PrintWriter pw1 = _open(new File(_libraryDir, "dd_faults.c"));
    pw1.println("#include \"dd_faults.h\"");
    pw1.println();
    pw1.println();
    pw1.println("const Fault_config_t Fault_Config[] = {");
    for (int k=0; k<fList.size(); k++) {
        // The separator is printed before every entry except the first, so no comma follows the
        // last entry.
        if (k != 0) {
              pw1.println(",");
        }
      FaultDefn f = (FaultDefn) fList.get(k);
      // The mode text is appended to FAULT_, so a mode of ENABLED yields FAULT_ENABLED from the
      // enum written above.
      String modeStr = "FAULT_" + f.getMode();
      String persistStr;
      // Only the exact string Persistant selects FAULT_PERSISTENT; any other value becomes
      // FAULT_AUTO_CLEAR_ON_POWER_UP.
      if (f.getPersistance().equals("Persistant")) {
             persistStr = "FAULT_PERSISTENT";
      } else {
             persistStr = "FAULT_AUTO_CLEAR_ON_POWER_UP";
      }
        // Entry fields follow Fault_config_t order: id, x, y, mode, persist, accommodationLevel,
        // each led by the fault name inside a C comment.
        pw1.print("    { " +
        "/** " + Utilities.padLeftJustified(f.getName(),40) + " **/  " +
                 f.getID() + ", " + _padRightJustfied(f.getX(),3) + ", " + _padRightJustfied(f.getY(),3) + ", " +
             Utilities.padLeftJustified(modeStr,10) + ", " + Utilities.padLeftJustified(persistStr,20) + ", " + f.getAccommodationLevel() +
        "}");
    }
    // Ends the last entry's line, which print left open.
    pw1.println();
    pw1.println("};");
    pw1.close();
  }

  private static String _padRightJustfied(int value, int len) {
      // Prepends spaces until the text reaches len characters: 7 with len 3 gives two spaces then
      // 7, while 1234 is returned unchanged because it is already wider.
      String padded = Integer.toString(value);
      while (padded.length() < len) {
             padded = " " + padded;
      }
      return padded;
  }
 /**-------------------------------------------------------------------------
  *** @design -- Generates a "<xxxx>_inputs.h" header for a .c file that
  ***            includes every DD-generated header and source header file.
  *** @param  cFileName - name of the .c source file
  *** @param  hFiles    - header files to include
  --------------------------------------------------------------------------*/
  private void _genCFileInputsHeader(String cFileName, ArrayList hFiles) throws Exception {
      // Drops the last two characters, the .c suffix, so engine.c becomes engine_inputs.h.
      String hFileName = cFileName.substring(0,cFileName.length()-2) + "_inputs.h";
      File cFileHeader = new File(_libraryDir,hFileName);
      PrintWriter pw = _openHFile(cFileHeader);
      for (int k=0; k<hFiles.size(); k++) {
           File hFile = (File) hFiles.get(k);
           String nm = hFile.getName();
           // Only the bare file name is written, so the compiler's include path must reach both
           // generated and source headers.
           pw.println("#include \"" + nm + "\"");
      }
      _closeHFile(pw,cFileHeader);
  }

 /**-------------------------------------------------------------------------
  *** @design -- Loads the definitions of a .dd file and collects its fault
  ***            definitions for fault index generation
  --------------------------------------------------------------------------*/
  private void _loadDD(File ddFile, ArrayList fList) throws Exception {
      // The loaded list is kept for _genDD; faults are appended in the order they appear in the
      // file.
      ArrayList defnList = Tools.loadDataDefns(ddFile);
      _mDDFileToDefnList.put(ddFile,defnList);
      Iterator itr = defnList.iterator();
      while(itr.hasNext()) {
            Object defn = itr.next();
        if (defn instanceof FaultDefn) {
              fList.add(defn);
        }
      }
  }
  private File _genDD(File ddFile) throws Exception {
      // Uses the list stored by _loadDD; generate calls this only for the same .dd files it loaded
      // in the first pass.
      ArrayList defnList = (ArrayList) _mDDFileToDefnList.get(ddFile);
      // create file
      String ddFileName = ddFile.getName();
      // Drops the three-character .dd suffix, so pump.dd becomes pump_dd.h.
      File hFile = new
      File(_libraryDir,ddFileName.substring(0,ddFileName.length()-3) + "_dd.h");
      PrintWriter pw = _openHFile(hFile);
      // defines
    for (int k=0; k<defnList.size(); k++) {
      // Each definition is validated as it is reached; types other than Parameter and FaultDefn
      // are skipped.
      Object defn = defnList.get(k);
      if (defn instanceof Parameter) {
         Parameter p = (Parameter) defn;
         p.checkValidity();
         pw.println(_getDeclaration(p));
      } else if (defn instanceof FaultDefn) {
         FaultDefn f = (FaultDefn) defn;
         f.checkValidity();
             // Uses the global index from the sorted list, not the fault's position within this
             // file.
             Integer faultIndex = (Integer) _mFaultDefnToFaultIndex.get(f);
         pw.println("#define " + Utilities.padLeftJustified(f.getName(),50) + " (" + faultIndex +")");
      }
    }
      _closeHFile(pw,hFile);
      return hFile;
  }

  private static String _getDeclaration(Parameter p) throws Exception {
      DataType dt = p.getDataType();
      StringBuffer sb = new StringBuffer();
      // XY tables become lookup macros over ConstantWork arrays whatever the parameter's storage
      // class is.
      if (dt instanceof XYTableDataType) {
          XYTable t = (XYTable) p.getDefaultValue();
          // Determine table type
          String tableType = new String();
          if (t.getTableDataType() == TableDataType.FLOATING_POINT) {
              tableType = " LookupTbl_1D";
          } else {
              tableType = " LookupTbl_1D_FixedPt";
          }
          String tableName= "ConstantWork.mh_" + p.getName() + "Tbl";
          String axisName= "ConstantWork.mh_" + p.getName() + "IdxArr";
          String tableSize= Integer.toString(t.getElementCount());
          sb.append("/* XY-TABLE */\r\n");
          sb.append("#define " + Utilities.padLeftJustified("LOOKUP_" + p.getName() + "(x) ",50) + tableType + "( x, " + axisName + ", " + tableName + ", " + tableSize + ")\r\n");
          // The inverse lookup swaps the axis and table arguments, so the table values act as the
          // lookup axis.
          sb.append("#define " + Utilities.padLeftJustified("LOOKUP_INVERSE_" + p.getName() + "(x) ",50) + tableType + "( x, " + tableName + ", " + axisName + ", " + tableSize + ")\r\n");
          sb.append("#define " + Utilities.padLeftJustified("AXIS_MIN_" + p.getName() + " ",50) + "(" + axisName + "[0])\r\n");
          // The last axis element sits at index count-1, so a 16-point table gives [15].
          sb.append("#define " + Utilities.padLeftJustified("AXIS_MAX_" + p.getName() + " ",50) + "(" + axisName + "[" + (t.getElementCount()-1) + "])\r\n");

          float axisScale = t.getAxisScale();
          // The float is written in Java's text form with an F suffix, so a scale of 0.125 becomes
          // (0.125F).
          sb.append("#define " + Utilities.padLeftJustified(p.getName().toUpperCase() + "_AXIS_RESOLUTION ",50) + "(" + axisScale + "F)\r\n");
          // emit a shift define when the resolution is a power of two
          for (int k=0; k<21; k++) {
              // Tries shifts 0 through 20: if the scale times 2^k is within 0.001 of 1, the scale
              // is 1/2^k and a SHIFT define is emitted. A scale of 0.125 matches at k=3, while 0.1
              // never matches, so it gets no shift define.
              float scaled = axisScale * (1 << k);
              if (Math.abs(scaled-1.0f) < 0.001) {
                  sb.append("#define " + Utilities.padLeftJustified(p.getName().toUpperCase() + "_AXIS_SHIFT ",50) + "(" + k + ")\r\n");
                  break;
              }
          }

          float valueScale = t.getValueScale();
          sb.append("#define " + Utilities.padLeftJustified(p.getName().toUpperCase() + "_VALUE_RESOLUTION ",50) + "(" + valueScale + "F)\r\n");
          for (int k=0; k<21; k++) {
              // The same power-of-two test is applied to the value scale.
              float scaled = valueScale * (1 << k);
              if (Math.abs(scaled-1.0f) < 0.001) {
                  sb.append("#define " + Utilities.padLeftJustified(p.getName().toUpperCase() + "_VALUE_SHIFT ",50) + "(" + k + ")\r\n");
                  break;
              }
          }
      } else if (dt instanceof XYZTableDataType) {
          // Two-dimensional tables produce a single lookup macro over column and row index arrays.
          XYZTable t = (XYZTable) p.getDefaultValue();
          // Determine table type and element type
          String tableType = new String();
          String variableType = new String();
          if (t.getTableDataType() == TableDataType.FLOATING_POINT) {
              tableType = " LookupTbl_2D";
              variableType="FLOAT";

          } else {
              tableType = " LookupTbl_2D_FixedPt";
              variableType="INT16";
          }
          // The map's data member is cast to a flat FLOAT or INT16 pointer, matching the table
          // kind chosen above.
          String tableName= "ConstantWork.mh_" + p.getName() + "Map.data";
          String xAxisName= "ConstantWork.mh_" + p.getName() + "ColIdxArr";
          String yAxisName= "ConstantWork.mh_" + p.getName() + "RowIdxArr";
          String xAxisSize= Integer.toString(t.getXAxisElementCount());
          String yAxisSize= Integer.toString(t.getYAxisElementCount());
          sb.append("/* XYZ-TABLE */\r\n");

          sb.append("#define " + Utilities.padLeftJustified("LOOKUP_" + p.getName() + "(x,y) ",50) + tableType + "( x, y, " + xAxisName + ", " + yAxisName + ", (" + variableType + "*)" + tableName + ", " + xAxisSize + ", " + yAxisSize + ")\r\n");

          float xAxisScale = t.getXAxisScale();
          sb.append("#define " + Utilities.padLeftJustified(p.getName().toUpperCase() + "_X_AXIS_RESOLUTION ",50) + "(" + xAxisScale + "F)\r\n");
          for (int k=0; k<21; k++) {
              // The shift search is repeated for each axis with the same 0.001 tolerance.
              float scaled = xAxisScale * (1 << k);
              if (Math.abs(scaled-1.0f) < 0.001) {
                  sb.append("#define " + Utilities.padLeftJustified(p.getName().toUpperCase() + "_X_AXIS_SHIFT ",50) + "(" + k + ")\r\n");
                  break;
              }
          }
          float yAxisScale = t.getYAxisScale();
          sb.append("#define " + Utilities.padLeftJustified(p.getName().toUpperCase() + "_Y_AXIS_RESOLUTION ",50) + "(" + yAxisScale + "F)\r\n");
          for (int k=0; k<21; k++) {
              float scaled = yAxisScale * (1 << k);
              if (Math.abs(scaled-1.0f) < 0.001) {
                  sb.append("#define " + Utilities.padLeftJustified(p.getName().toUpperCase() + "_Y_AXIS_SHIFT ",50) + "(" + k + ")\r\n");
                  break;
              }
          }

          float valueScale = t.getValueScale();
          sb.append("#define " + Utilities.padLeftJustified(p.getName().toUpperCase() + "_VALUE_RESOLUTION ",50) + "(" + valueScale + "F)\r\n");
          for (int k=0; k<21; k++) {
              float scaled = valueScale * (1 << k);
              if (Math.abs(scaled-1.0f) < 0.001) {
                  sb.append("#define " + Utilities.padLeftJustified(p.getName().toUpperCase() + "_VALUE_SHIFT ",50) + "(" + k + ")\r\n");
                  break;
              }
          }
      } else {
          // Scalar parameters become a macro naming their member in the work structure chosen by
          // storage class.
          sb.append("#define " + Utilities.padLeftJustified(p.getName() + " ",50) + " " + _getStructName(p.getStorageClass()) +  ".mh_" + p.getName());
          sb.append("\r\n");
          // Resolution and shift defines are added only for integer types; this search covers
          // shifts 0 through 19, one fewer than the table cases.
          if (p.getDataType() instanceof IntegerDataType) {
              float scale = p.getScale();
              sb.append("\r\n#define " + Utilities.padLeftJustified(p.getName().toUpperCase() + "_RESOLUTION ",50) + "(" + scale + "F)");
              sb.append("\r\n");
              for (int k=0; k<20; k++) {
                  float scaled = scale * (1 << k);
                  if (Math.abs(scaled-1.0f) < 0.001) {
                      sb.append("\r\n#define " + Utilities.padLeftJustified(p.getName().toUpperCase() + "_SHIFT ",50) + "(" + k + ")");
                      sb.append("\r\n");
                      break;
                  }
              }
          }
      }
      return sb.toString();
  }

    private static String _getStructName(StorageClass s) throws Exception {
        // Calibration and constant parameters share ConstantWork; any storage class not listed
        // throws, which stops generation.
        if (s.equals(StorageClass.CALIBRATION) || s.equals(StorageClass.CONSTANT)) {
            return "ConstantWork";
        } else if (s.equals(StorageClass.NON_VOLATILE)       ||
                   s.equals(StorageClass.NV_CALIBRATION)     ||
                   s.equals(StorageClass.NV_SAVE_RESTORE)    ||
                   s.equals(StorageClass.NV_CAL_RESTORE)) {
            return "NonVolatileWork";
        } else if (s.equals(StorageClass.VOLATILE)) {
            return "VolatileWork";
        } else {
            throw new Exception("Unsupported storage class: " + s);
        }
    }

    private PrintWriter _open(File outFile) throws Exception {
     // file header
         _generatedFileList.add(outFile);
         FileOutputStream fos = new FileOutputStream(outFile);
         // OutputStreamWriter without a charset uses the platform's default encoding.
         OutputStreamWriter osw = new OutputStreamWriter(fos);
         PrintWriter pw = new PrintWriter(osw);
     pw.println("/****************************************************************************");
     pw.println("     File:              " + outFile.getName());
     pw.println("     DDTool Build Ver.  " + DDTVersion.getVersion());
     pw.println("     DDTool Build Date: " + DDTVersion.getBuildTimetstamp());
         pw.println("     Project:           " + _ddPrj.getName());
         // The banner records the local user and the generation time, so output differs between
         // runs even for identical input.
         pw.println("     User:              " + System.getProperty("user.name"));
     pw.println("     Generated Date:    " + Tools.getDate());
     pw.println("****************************************************************************/");
         return pw;
    }

    /**
     * Opens a generated header file and writes its include guard and includes.
     *
     * @return  stream to file.
     * @throws Exception
     */
    private PrintWriter _openHFile(File hFile) throws Exception {
        PrintWriter pw = _open(hFile);
        // The guard name is the file name with dots turned into underscores and uppercased, so
        // pump_dd.h gives _DD_GEN_PUMP_DD_H.
        String hFileDefn = "_DD_GEN_" + hFile.getName().replace('.','_').toUpperCase();
      pw.println(" ");
      pw.println("#ifndef " + hFileDefn);
      pw.println("#define " + hFileDefn);
      pw.println("#include \"portable.h\"");
        pw.println("#include \"Constant.h\"");
        pw.println("#include \"NonVolatile.h\"");
      // The embedded line break adds a blank line after the includes, and println then adds the
      // platform line separator.
      pw.println("#include \"Volatile.h\"\r\n");
        return pw;
    }

    private static void _closeHFile(PrintWriter pw, File outFile) throws Exception {
        // Recomputes the guard from the file name, so it must receive the same File passed to
        // _openHFile for the #endif comment to match.
        String hFileDefn = "_DD_GEN_" + outFile.getName().replace('.','_').toUpperCase();
        pw.println("#endif /** " + hFileDefn + " **/");
        pw.close();
    }


}
