/*
 * Generates the Java source of a service-tool database class for one build configuration.
 * genBuildFile runs a fixed sequence: parse six ECU values from the buildConfig property, collect
 * parameters, faults and SVC views from every .dd source file, check array-length references, then
 * write the class header, view lists, fault factory, data-item list, fault table and singleton
 * trailer. The list fields and ECU strings are instance state that the early steps fill and the
 * writer methods read, so loading must finish before any section is written. The emitted class is
 * a singleton subclass of EcuDb built from these arrays.
 */
package com.sellafen.dd.cfg.ClaytonPower;

import com.sellafen.dd.model.BuildConfig;
import com.sellafen.dd.model.BuildOptions;
import com.sellafen.dd.model.DataDefn;
import com.sellafen.dd.model.FaultDefn;
import com.sellafen.dd.model.NumElements;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.Project;
import com.sellafen.dd.model.SVCDefn;
import com.sellafen.dd.model.SVCToolAccess;
import com.sellafen.dd.model.StorageClass;
import com.sellafen.dd.model.types.BooleanDataType;
import com.sellafen.dd.model.types.FloatDataType;
import com.sellafen.dd.model.types.IntegerDataType;
import com.sellafen.dd.tools.DDTVersion;
import com.sellafen.dd.tools.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class SVCToolBuildFileGenerator implements GeneratorConstants {

    /**
     * Filled by _loadDataDefns across all source files. The parameter list keeps SVC-accessible
     * parameters, the fault list keeps enabled faults, and the SVC list keeps views, each sorted
     * by name before output.
     */
    private ArrayList<Parameter> _pList;        // parameter list
    private ArrayList<FaultDefn> _fList;        // fault list
    private ArrayList<SVCDefn> _sList;          // SVC defn list
    /**
     * Holds the definitions of the .dd file being scanned and is reassigned for each file.
     */
    private ArrayList _defnList;
    /**
     * Built from the enabled fault count and the build config once loading ends. It is passed to
     * getNumberOfElements when sizing data items.
     */
    private BuildOptions _options;

    /** Ecu Configuration **/
    private String _cgsPerLMU, _maxCGs, _maxLMUs, _maxTemps, _numSMs, _smTerminology;
    
    /**
     * Compared with SVCDefn.getMode() to split views into screens and panels. A view with any
     * other mode appears in neither list.
     */
    private static final String _SCREEN_MODE = "Screen";
    private static final String _PANEL_MODE  = "Panel";
    /**
     * Compared with the name of a parameter's SVC access type. Only these two names produce data
     * items.
     */
    private static final String _READ_ONLY_MODE  = "Read-Only";
    private static final String _READ_WRITE_MODE = "Read/Write";
    
    
    /** 
     * Generates the Java source of the SVC tool build class for the given build configuration
     */
    public static void genBuildFile(BuildConfig cfg, File svcBuildFile, Project ddPrj, ArrayList srcFileList, boolean isDevBuild) 
    throws Exception 
    {
        SVCToolBuildFileGenerator buildFileGen = new SVCToolBuildFileGenerator();
        // Example: config name Alpha with build version 3 gives Alpha_3, or Alpha_3_DEV for a
        // development build. The name is used for both the class declaration and its constructor.
        String className = cfg.getName() + "_" + cfg.getBuildVersion() + (isDevBuild ? "_DEV" : "");
        
        // Must run before _createFileHeader, which writes the six ECU strings into the generated
        // constructor.
        buildFileGen._processBuildConfig(cfg);
        
        FileOutputStream fos = buildFileGen._openFileStream(svcBuildFile);
        PrintWriter pw = buildFileGen._createPrintWriter(fos);

        buildFileGen._loadDataDefns(srcFileList, cfg);
        // Runs after loading because it looks up names in the collected parameter list.
        buildFileGen._validateParameters();

        buildFileGen._createFileHeader(cfg, svcBuildFile, ddPrj, pw, className, isDevBuild);
        
        buildFileGen._createScreenList(pw);     
        buildFileGen._createPanelList(pw);             
        buildFileGen._createFaults(pw);       

        buildFileGen._createDataItemList(pw);
        buildFileGen._createFaultList(pw);

        // Emits the singleton field and closing brace, so it must follow every other section.
        buildFileGen._createFileTrailer(pw, cfg, className);
        
        // Closing the writer flushes its buffer and also closes the stream beneath it.
        buildFileGen._closePrintWriter(pw);
        buildFileGen._closeFileStream(fos);
    }

    private void _processBuildConfig(BuildConfig cfg) {
        
        // The property must hold at least six comma-separated values, or the indexing below throws
        // ArrayIndexOutOfBoundsException; extra values are ignored. Example: "4, 32, 8, 16, 2,
        // Module" sets _cgsPerLMU to 4 and _smTerminology to Module after trimming.
        String result[] = cfg.getProperty("buildConfig").split(",");

        // The first five values are later pasted unquoted into generated Java, so they must be
        // valid Java expressions. The sixth is written inside quotes.
        _cgsPerLMU      = new String(result[0].trim()); 
        _maxCGs         = new String(result[1].trim());
        _maxLMUs        = new String(result[2].trim());
        _maxTemps       = new String(result[3].trim());
        _numSMs         = new String(result[4].trim());
        _smTerminology  = new String(result[5].trim());
    }
    
    private void _loadDataDefns(ArrayList srcFileList, BuildConfig cfg)
    throws Exception
    {
        /** 
         * Initialize "Parameter List" and "Fault List" and sort them in 
         * alphabetical order (by name) 
         **/
        _pList = new ArrayList<Parameter>();
        _fList = new ArrayList<FaultDefn>();
        _sList = new ArrayList<SVCDefn>();

        _defnList = new ArrayList();
        
         /** Extract all parameters, faults, and SVC views from the DD files **/
        for (int k=0; k<srcFileList.size(); k++) {
            File file = (File)srcFileList.get(k);
            String fileName = file.getName();
            // Files without the .dd suffix are skipped.
            if (fileName.endsWith(".dd")) {
                try {
                    // Each .dd file replaces _defnList, so only the current file's definitions are
                    // scanned. If loading throws, the error is passed on to the caller.
                    _defnList = Tools.loadDataDefns(file);           

                    /** Pull out all the factory default parameters from other data definition files **/
                    _defnList.addAll(Tools.getFactoryDefaultParameters(_defnList));

                } catch (Exception ex) {
                    throw ex;
                }        

                Iterator itr = _defnList.iterator(); 

                /** 
                 * This loop collects the parameters, faults and SVC views.
                 * Throw an error if a name (or a fault code) is already present
                 */
                while (itr.hasNext()) {

                    Object defn = itr.next();

                    if (defn instanceof Parameter) {
                        Parameter p = (Parameter)defn;
                        // Parameters marked N0N_ACCESSIBLE are dropped. The name check covers
                        // parameters kept from earlier files too, because _pList spans all files.
                        if (!p.getSVCAccessType().equals(SVCToolAccess.N0N_ACCESSIBLE)) {
                            for (int i=0; i<_pList.size(); i++) {
                                Parameter pList = _pList.get(i);
                                if (pList.getName().equals(p.getName())) {
                                    throw new Exception("Duplicate parameter names: " + p.getName()); 
                                }
                            }
                            _pList.add(p);
                        }
                    } else if (defn instanceof FaultDefn) {
                        FaultDefn f = (FaultDefn)defn;
                        // Name and code are compared only with faults already kept. A disabled
                        // fault is checked here but never added, so later faults are not compared
                        // with it.
                        for (int i=0; i<_fList.size(); i++) {
                            FaultDefn fList = _fList.get(i);
                            if (fList.getName().equals(f.getName())) {
                                throw new Exception("Duplicate fault names: " + f.getName()); 
                            }
                            if (fList.getID() == f.getID()) {
                                throw new Exception("Duplicate fault codes: " + f.getID()); 
                            }                                      
                        }
                        if (!f.getMode().equals(FaultDefn.Mode.DISABLED)) {
                            _fList.add(f);
                        }
                        // The list is re-sorted by name after each fault, so it stays ordered.
                        // This order fixes the order of fault_info records.
                        Collections.sort(_fList, new Comparator() {
                            public int compare(Object o1, Object o2) {
                                FaultDefn f1 = (FaultDefn)o1;
                                FaultDefn f2 = (FaultDefn)o2;
                                return f1.getName().compareTo(f2.getName());
                            }
                        });
                    } else if (defn instanceof SVCDefn) {
                        SVCDefn s = (SVCDefn)defn;
                        
                        s.checkValidity();
                        
                        /**
                         * Check for duplicate screens and panels 
                         */
                        for (int i=0; i<_sList.size(); i++) {
                            SVCDefn sList = _sList.get(i);
                            
                            if (sList.getName().equals(s.getName())) {
                                throw new Exception("Duplicate SVC class names: " + s.getName()); 
                            }
                        }
                        _sList.add(s);
                    }
                } 
            }
        }

        // Name order makes the screen and panel output alphabetical. The parameter sort also fixes
        // the order in which dynamic IDs are handed out.
        Collections.sort(_sList, DataDefn.NAME_SORT_ORDER);

        /** Sort the parameters based off of their names **/
        Collections.sort(_pList, DataDefn.NAME_SORT_ORDER);

        // Only enabled faults count here, since disabled ones were never added to _fList.
        _options = new BuildOptions(_fList.size(), cfg);
    }

    private void _createFileHeader(BuildConfig cfg, File svcBuildFile, Project ddPrj, PrintWriter pw, String className, boolean isDevBuild) {
        pw.println("/****************************************************************************");
        pw.println("     File:              " + svcBuildFile.getName());
        pw.println("     DDTool Build Ver.  " + DDTVersion.getVersion());
        pw.println("     DDTool Build Date: " + DDTVersion.getBuildTimetstamp());
        pw.println("     Project:           " + ddPrj.getName());
        pw.println("     User:              " + System.getProperty("user.name"));
        pw.println("     Generated Date:    " + Tools.getDate());
        pw.println("****************************************************************************/");
        pw.println("");
        pw.println("package com.bravelia.bms.cfg.builds;");
        pw.println("import com.bravelia.bms.model.*;");
        pw.println("import com.bravelia.bms.model.db.*;");
        pw.println("import java.util.*;");
        pw.println(" ");
        // The generated constructor is private. The only instance is the _SINGLETON field written
        // by the trailer, and getInstance returns it.
        pw.println("public class " + className + " extends EcuDb {"); 
        pw.println("    public static EcuDb getInstance() {"); 
        pw.println("        return _SINGLETON; ");
        pw.println("    }"); 
        pw.println(" ");    
        pw.println("    private " + className + "() {");
        pw.println("        super( createEcuDbID(),");
        pw.println("            Arrays.asList(createScreens()),");
        pw.println("            Arrays.asList(createPanels()),");
        pw.println("            Arrays.asList(createFaults()),");
        pw.println("            Arrays.asList(createDataItems()),");
        // Example: with the values above, this line reads 4, 32, 8, 16, and the next line reads 2,
        // "Module" );.
        pw.println("            " + _cgsPerLMU + ", " + _maxCGs +  ", " + _maxLMUs + ", " + _maxTemps + ", ");
        pw.println("            " + _numSMs + ", \"" + _smTerminology + "\" );");
        pw.println("    }");
        pw.println(" ");        
        
        pw.println("    public static EcuDb.ID createEcuDbID() {");
        String buildTypeStr;
        // A development build wraps the build type in BuildTypes.getDevelopment, matching the _DEV
        // class suffix.
        if (isDevBuild) {
            buildTypeStr = "BuildTypes.getDevelopment(BuildTypes." + cfg.getName() + ")";
        } else {
            buildTypeStr = "BuildTypes." + cfg.getName();
        }
        
        // The build version must parse as a decimal integer, or NumberFormatException is thrown.
        int buildTypeID = Integer.parseInt(cfg.getBuildVersion());
        pw.println("        return new EcuDb.ID( " + buildTypeStr + ", " + buildTypeID + ");");
        pw.println("    } ");    
        pw.println(" ");
    }
    
    private void _createScreenList(PrintWriter pw) {
        pw.println("    public static View[] createScreens() {");
        pw.println("        return new View[] {");
        for (int i=0; i<_sList.size(); i++) {
            SVCDefn s = _sList.get(i);
            // Only views whose mode is exactly Screen are listed. The trailing comma after the
            // last element is legal in a Java array initializer.
            if (s.getMode().equals(_SCREEN_MODE))
                pw.println("            new View( ViewType.SCREEN_TYPE, \"" + s.getName() + "\", null ), ");
        }    
        pw.println("        }; ");
        pw.println("    } ");
        pw.println(" ");

    }
    
    private void _createPanelList(PrintWriter pw) {
        pw.println("    public static View[] createPanels() {");
        pw.println("        return new View[] {");         
        for (int i=0; i<_sList.size(); i++) {
            SVCDefn s = _sList.get(i);
            // Same filter as createScreens, but for the Panel mode.
            if (s.getMode().equals(_PANEL_MODE))
                pw.println("            new View( ViewType.PANEL_TYPE, \"" + s.getName() + "\", null ),");
        }
        pw.println("        }; ");
        pw.println("    } ");
        pw.println(" ");
    }
    
    

    private void _createFaults(PrintWriter pw) {

        pw.println("    public static FaultDb[] createFaults() {");
        // The generated code reads fault_info in records of five strings: code, name, parameter, a
        // float value and description. Example: record k = 2 uses entries 10 to 14, and its code
        // is parsed twice, once for the ID and once for the plain code field.
        pw.println("        FaultDb faults[] = new FaultDb[fault_info.length/5];"); 
        pw.println("        EcuDb.ID ecuID = createEcuDbID();");
        pw.println("        for(int k=0; k<faults.length; k++){");
        pw.println("            faults[k] = new FaultDb(");
        pw.println("                        new FaultDb.ID(ecuID, Integer.parseInt(fault_info[5*k + 0])),");
        pw.println("                        Integer.parseInt(fault_info[5*k + 0]),");
        pw.println("                        fault_info[5*k+1],");
        pw.println("                        fault_info[5*k+2],");
        pw.println("                        Float.parseFloat(fault_info[5*k+3]),");
        pw.println("                        fault_info[5*k+4]");
        pw.println("            );");
        pw.println("        }");
        pw.println("        return faults;");
        pw.println("    }");
        pw.println(" ");
    }
    
    private void _createDataItemList(PrintWriter pw) 
    throws Exception 
    {
         
        String embeddedDataType, physicalDataType;
        // Entries are keyed by ID so they can be written in ID order rather than name order. A
        // second parameter with the same ID replaces the earlier string.
        HashMap<Integer, String> mIdToParamString = new HashMap<Integer, String>();
        
        /** Start dynamic data IDs right after the static data IDs **/
        int idIndex = STATIC_PARAM_LIST.length+1;
        int id;

        /** Begin parameter/data item list **/
        pw.println("    public static DataItemDb[] createDataItems() {");
        pw.println("        DataItemDb dataItems[] = new DataItemDb[] {"); 

        /**
         * Find the static ID for all static parameters and a dynamic ID for all dynamic
         * ones and load then into the HashMap
         */
        for (int i=0; i<_pList.size(); i++) {

            Parameter p = _pList.get(i);

            if (GeneratorUtils.isParameterStatic(p)) {
                id = GeneratorUtils.getStaticParameterID(p);
            } else {
                id = idIndex;
            }
                        
            // -1 from getStaticParameterID marks a static parameter with no known ID and stops
            // generation below. Dynamic IDs start above zero and only rise, so they never reach
            // -1.
            if (id != -1) {

                NumElements ne = p.getNumElements();

                /** Get the embedded data type **/
                if (p.getDataType() instanceof BooleanDataType) {
                            embeddedDataType = new String("UINT8");
                            if (ne.isArray()) {
                                physicalDataType = new String("INTEGER_ARRAY");
                            } else {
                                physicalDataType = new String("INTEGER");
                            }
                } else if (p.getDataType() instanceof IntegerDataType) {
                            embeddedDataType = new String(p.getDataType().getTypeName().toUpperCase());
                            if (ne.isArray()) {
                                if (p.getScale() == 1) {
                                    physicalDataType = new String("INTEGER_ARRAY");
                                } else {
                                    physicalDataType = new String("FLOAT_ARRAY");
                                }
                            } else {
                                if (p.getScale() == 1) {
                                    physicalDataType = new String("INTEGER");
                                } else {
                                    physicalDataType = new String("FLOAT");
                                }
                            }
                } else if (p.getDataType() instanceof FloatDataType) {
                            embeddedDataType = new String(p.getDataType().getTypeName().toUpperCase());
                            if (ne.isArray()) {
                                physicalDataType = new String("FLOAT_ARRAY");
                            } else {
                                physicalDataType = new String("FLOAT");
                            }
                } else {
                    // Any other data type gets "null" strings. Neither output branch below matches
                    // them, so no entry is written for such a parameter.
                    embeddedDataType = new String("null");
                    physicalDataType = new String("null");
                }
                                       
                // Parameters with any other access name produce no entry and do not consume a
                // dynamic ID.
                if (p.getSVCAccessType().getName().equals(_READ_ONLY_MODE) ||
                    p.getSVCAccessType().getName().equals(_READ_WRITE_MODE)) 
                {   
                    // Example: four elements with config parameter NumCells become the text 4,
                    // "NumCells". Without a config parameter, only 4 is written.
                    String numElements = Integer.toString(ne.getNumberOfElements(_options));
                    if (ne.getConfigParam() != null) {
                        numElements = new String(numElements.concat( ", " + "\"" + ne.getConfigParam() + "\""));
                    }
                    
                    /** Only the NV restore storage classes are flagged for restore **/
                    StorageClass s = p.getStorageClass();
                    String restore = (s == StorageClass.NV_SAVE_RESTORE || s == StorageClass.NV_CAL_RESTORE) ? "true" : "false";

                    // Marked fault-related when the element count is sized by the number of
                    // faults.
                    String faultRelated = (ne.getType() == NumElements.Type.NUM_FAULTS) ? "true" : "false";

                    if (physicalDataType.equals("INTEGER") || physicalDataType.equals("INTEGER_ARRAY")) {
                        mIdToParamString.put(id,  "            new DataItemDb( " + id + ", \"" + p.getName() + "\", " + numElements + 
                                ", EmbeddedDataType." + embeddedDataType + ", PhysicalDataType." + physicalDataType + 
                                ", \"" + p.getUnits() + "\", " + restore + ", " + faultRelated + " ),"); 
                    } else if (physicalDataType.equals("FLOAT") || physicalDataType.equals("FLOAT_ARRAY")) {
                        // Float entries also carry the scale with an f suffix and the decimal
                        // digit count. For example, a scale of 0.1 is written as 0.1f.
                        mIdToParamString.put(id,  "            new DataItemDb( " + id + ", \"" + p.getName() + "\", " + numElements + 
                                ", EmbeddedDataType." + embeddedDataType + ", PhysicalDataType." + physicalDataType + 
                                ", " + p.getScale() + "f, " + p.getDecimalDigits() + ", \"" + p.getUnits() + "\", " + restore + ", " + faultRelated + " ),"); 
                    }
                    
                    /** 
                     * Increment the idIndex (current ID number for dynamic data) if the 
                     * current parameter is dynamic 
                     **/
                    if (id > STATIC_PARAM_LIST.length) idIndex++;
                }
            } else {
                throw new Exception("Invalid ID: " + p.getName());
            }
        }

        /** Add all parameters from the HashMap to the file **/
        Collection<Integer> idSet = mIdToParamString.keySet();
        // HashMap keys have no defined order, so they are copied into a list and sorted to emit
        // IDs in ascending order.
        ArrayList<Integer> idList = new ArrayList<Integer>();
        Iterator<Integer> itr = idSet.iterator();
        while (itr.hasNext()) {
            idList.add(itr.next());
        }

        /** Sort the parameters based off of their IDs **/
        Collections.sort(idList);

        for (int i=0; i<idList.size(); i++) {
            pw.println(mIdToParamString.get(idList.get(i)));
        }

        /** End data item list **/
        pw.println("        };");
        pw.println("        return dataItems;");
        pw.println("    }");
        pw.println(" ");
    }
    
    private void _createFaultList(PrintWriter pw) {
        // One five-string record per enabled fault, in name order, matching the stride that
        // createFaults reads. The ID is written as text and parsed back there.
        pw.println("    private static final String fault_info[] = {");
        for (int i=0; i<_fList.size(); i++) {
            FaultDefn f = _fList.get(i);
            // The fourth field is always written as "0", which createFaults reads as the float
            // value. Only the description is escaped, so a quote in a name breaks the generated
            // source.
            pw.println("       \"" + f.getID() + "\", \"" + f.getName() + "\", \"" + f.getParam() + "\", \"0\", \"" + String.valueOf(f.getDescription()).replace("\\", "\\\\").replace("\"", "\\\"") + "\",");
        }        
        pw.println("    };");
        pw.println(" ");    
    }
    
    private void _createFileTrailer(PrintWriter pw, BuildConfig cfg, String className) {
        // Declared after fault_info, and Java runs static initializers in textual order. So
        // fault_info is already set when this constructor calls createFaults and reads it.
        pw.println("    public static EcuDb _SINGLETON = new " + className + "();");
        pw.println("}"); 
    }
    
    /**
     * Any exception while opening yields null rather than propagating.
     */
    private FileOutputStream _openFileStream(File file) {
        try {
            return new FileOutputStream(file);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Exceptions on close are ignored. Closing the PrintWriter has already closed this stream.
     */
    private void _closeFileStream(FileOutputStream fos) {
        try {
            fos.close();
        } catch (Exception ex) {}
    }

    private PrintWriter _createPrintWriter(FileOutputStream fos) {
        return new PrintWriter(fos);
    }
    
    private void _closePrintWriter(PrintWriter pw) {
        pw.close();
    }
    
    private void _validateParameters()
    throws Exception 
    { 

        // Every parameter that names an array-length parameter must find that name among the kept
        // parameters, meaning the SVC-accessible ones from all .dd files. Each check is a linear
        // scan, so the cost grows with the square of the list size.
        Iterator<Parameter> pListItr = _pList.listIterator();

        while (pListItr.hasNext()) {

            Parameter p = pListItr.next();

            /** Find any parameter that is arrayLen **/
            String configParam = p.getNumElements().getConfigParam();
            boolean configParamExists = false;

            if (configParam != null) {
                
                /** Check that the arrayLen parameter exists **/
                for (int i=0; i<_pList.size(); i++) {
                    if (configParam.equals(_pList.get(i).getName())) {
                        configParamExists = true;
                    }
                }
                /** Throw error for ArrayLen parameters that do not exist **/
                if (!configParamExists) throw new Exception("ArrayLen Parameter Does Not Exist: \"" + configParam + "\"");

            }
        }
    }
}
