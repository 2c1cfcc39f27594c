/*
 * Generates a Win32 build from a project's data definitions. It loads every .dd source file,
 * copies the project's .c and .h files into an emptied generation directory, and writes C headers
 * and sources for parameters, faults, init functions and periodic update functions, plus a batch
 * script that compiles and links them. generate drives the run in a fixed order and fills shared
 * maps (definitions per .dd file, index per fault, config overrides) that later steps such as
 * _genDD and _genFaultTable read. Faults are numbered by their position in a name-sorted list, so
 * the #define emitted for each fault matches its row in Fault_Config. Every emitted file starts
 * with the banner from _open, and headers get matching include guards from _openHFile and
 * _closeHFile.
 */
package com.sellafen.dd.cfg.win32;

import com.sellafen.dd.model.BuildConfig;
import com.sellafen.dd.model.BuildOptions;
import com.sellafen.dd.model.ConfigGenerator;
import com.sellafen.dd.model.DataType;
import com.sellafen.dd.model.FaultDefn;
import com.sellafen.dd.model.FunctionDefn;
import com.sellafen.dd.model.NumElements;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.Project;
import com.sellafen.dd.model.SVCToolAccess;
import com.sellafen.dd.model.StorageClass;
import com.sellafen.dd.model.types.BooleanDataType;
import com.sellafen.dd.model.types.FloatDataType;
import com.sellafen.dd.model.types.FunctionRateType;
import com.sellafen.dd.model.types.IntegerDataType;
import com.sellafen.dd.model.types.TableDataType;
import com.sellafen.dd.model.types.XYTable;
import com.sellafen.dd.model.types.XYTableDataType;
import com.sellafen.dd.model.types.XYZTable;
import com.sellafen.dd.model.types.XYZTableDataType;
import com.sellafen.dd.tools.DDTVersion;
import com.sellafen.dd.tools.Tools;
import com.sellafen.dd.tools.UserOptions;
import com.sellafen.util.misc.FileLoader;
import com.sellafen.util.misc.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Most fields are reassigned by each call to generate, but _compNamePrefix is computed only while
 * null, so it keeps the first project's source root for the life of the instance.
 */
public class Win32 implements ConfigGenerator {
    /**
     * Source root path with backslashes turned into '/' and a trailing '/', built lazily by
     * _getCompName and stripped from source directories to form component names.
     */
    private String _compNamePrefix;
    private Project _ddPrj;
    private File _ddGenDir;
    /**
     * Root of the toolkit whose Include and Lib subdirectories are written into build.bat as
     * compiler and linker search paths.
     */
    private File _sdkDir;
    /**
     * Built from the fault count and config; _getDeclaration passes it to NumElements to resolve
     * array lengths, so it must exist before any declaration is generated.
     */
    private BuildOptions _options;
    /**
     * FaultDefn to Integer index in the name-sorted fault list, filled in generate and read by
     * _genDD when it writes each fault's #define.
     */
    private HashMap _mFaultDefnToFaultIndex;
    /**
     * Config parameter name to override value; _genDD hands each parameter the entry for its name,
     * which HashMap.get returns as null when the name is absent.
     */
    private HashMap<String,Object> _mConfigParamNameToValue;
    /**
     * Each loaded .dd file to the definition list read by _loadDD; _genDD looks the file up here,
     * so _loadDD must have run for that file first.
     */
    private HashMap _mDDFileToDefnList;

    /** {@inheritDoc} */
    @Override
    public String generate(final Project ddPrj, BuildConfig cfg, boolean isDevBuild ) throws Exception {

        // Sources files
        final ArrayList srcFileList = Tools.getSourceFileList(ddPrj, cfg);

        // Steps run in dependency order: definitions are loaded and faults indexed before _genDD
        // writes fault #defines, _options exists before any declaration needs an array size, and
        // the *_dd.h files exist before the directory is listed for dd_faults.h. Returns a message
        // naming the output directory; any exception propagates and leaves whatever files were
        // already written.
        _ddPrj =  ddPrj;
        _mConfigParamNameToValue = cfg.getConfigParamMap();

        final String targetRootDir = UserOptions.getTargetRootDir();
        
        // The dd_gen_dir property is resolved relative to the user's target root directory.
        _ddGenDir = new File(targetRootDir, cfg.getProperty("dd_gen_dir"));
        _sdkDir   = new File(UserOptions.getSdkDir());
        
        // Recreated on each call, so lookups only see definitions loaded during this run.
        _mDDFileToDefnList = new HashMap();         
        
        // To ensure fault IDs are predictable, we will internally map FaultIDs from 0, 1, ... See below.
        _mFaultDefnToFaultIndex = new HashMap();
         
        // Goto 'dd_gen' directory to delete all pre-existing files
        _deleteAllChildren(_ddGenDir);

        // Faults, function definitions and parameters from all .dd files collect into these three
        // lists. The directory was emptied just above because _copy throws when a target file
        // already exists.
        final ArrayList fList  = new ArrayList();
        final ArrayList fdList = new ArrayList();
        final ArrayList<Parameter> pList = new ArrayList();
        
        // Only files ending in .dd are parsed here; .c and .h files are handled by the copy step
        // below.
        for (int k=0; k<srcFileList.size(); k++) {
            File file = (File)srcFileList.get(k);
            String fileName = file.getName();
            if (fileName.endsWith(".dd")) {
                _loadDD(file, fList, fdList, pList);
            }
        }
        // Sort all faults based from name
        Collections.sort(fList, new Comparator() {
            // String.compareTo is case-sensitive and compares code points, so "Zeta" sorts before
            // "alpha" because uppercase letters have lower values.
            public int compare(Object o1, Object o2) {
                final FaultDefn f1 = (FaultDefn)o1;
                final FaultDefn f2 = (FaultDefn)o2;
                return f1.getName().compareTo(f2.getName());
            }
        });
        
        // Map each fault to its index in the name-sorted list
        for (int k=0; k<fList.size(); k++) {
            final FaultDefn f = (FaultDefn)fList.get(k);
            // Each fault's index is its position after sorting; faults named A, B and C get 0, 1
            // and 2.
            _mFaultDefnToFaultIndex.put(f, new Integer(k));   
        }
        
        // Options determines array sizes based on the number of faults
        _options = new BuildOptions(fList.size(), cfg);

        // Copy .c/.h into DD-gen dir
        _copyFiles(srcFileList, _ddGenDir, new String[]{ ".h",".c" });


        // Header files that should be included by *.c, *_dd.h
        final HashMap mCompNameToHFileList = new HashMap();
        
        // Ensure each component has a list of generated/copied header files
        for (int k=0; k<srcFileList.size(); k++) {
            // Seeds an empty list for every component that owns any source file, so the global
            // pass below reaches components holding only .c files and the lookup in the non-global
            // branch finds a list for every source file.
            File file = (File)srcFileList.get(k);
            String compName = _getCompName(file);
            if (mCompNameToHFileList.get(compName) == null) {
                mCompNameToHFileList.put(compName, new ArrayList());    
            }
        }
        
        // Assign each copied *.h and each generated *_dd.h to the components that include it
        for (int k=0; k<srcFileList.size(); k++) {
            // Copied headers keep their name, each .dd file maps to the _dd.h that _genDD will
            // write, and other files contribute no header.
            File file = (File)srcFileList.get(k);
            String fileName = file.getName();            
            
            final String target_name;
            
            if (fileName.endsWith(".h")) {
                target_name = fileName;
            } else if (fileName.endsWith(".dd")) {
                // Example: "motor.dd" becomes "motor_dd.h", the same name _genDD derives by
                // dropping ".dd" and appending "_dd.h".
                target_name = fileName.replace('.','_') + ".h";
            } else {
                target_name = null;
            }
            
            if (target_name != null) {
                // The path points into the generation directory, because that is where every
                // copied and generated header lives when the C code is compiled.
                File target = new File(_ddGenDir, target_name);

                String compName = _getCompName(file);
            
                // isGlobal means interface header that must be included in ALL other modules
                boolean is_global = compName.endsWith("/intf");
                
                // A header in a component whose path ends in "/intf", such as "motor/intf", is
                // appended to every component's list, its own included.
                if (is_global) {
                    Iterator itr = mCompNameToHFileList.values().iterator();
                    while (itr.hasNext()) {
                        ArrayList ll = (ArrayList)itr.next();
                        ll.add(target);
                    } 
                } else {
                    // A header from any other component is visible only to .c files of that same
                    // component.
                    ArrayList ll = (ArrayList)mCompNameToHFileList.get(compName);
                    ll.add(target);
                }
            }
        }
                
        // Create *_dd.h / *_dd.c
        for (int k=0; k<srcFileList.size(); k++) {
            // Each .dd file is generated only after fault indices and _options are set up above.
            File file = (File)srcFileList.get(k);
            String fileName = file.getName();            
            if (fileName.endsWith(".dd")) {
                _genDD(file);
            }
        }

        // Create local *.h for *.c; include other *_dd.h and all other .h in same component
        for (int k=0; k<srcFileList.size(); k++) {
            // Each .c file gets a companion header, e.g. "pump.c" gets "pump_inputs.h", that
            // includes the header list built for its component.
            File srcFile = (File)srcFileList.get(k);
            String fileName = srcFile.getName();
            if (fileName.endsWith(".c")) {
                String compName = _getCompName(srcFile);
                ArrayList hFiles = (ArrayList)mCompNameToHFileList.get(compName);
                _genCFileHeader(fileName, hFiles); 
            }

        }
        
        // Listed after _genDD has run, so every generated *_dd.h is present; a copied header whose
        // name ends in _dd.h would match as well. File order is whatever listFiles returns.
        final File[] targetFiles = _ddGenDir.listFiles();
        
        final ArrayList<File> ddHeaderList = new ArrayList();        
        for (int i=0; i< targetFiles.length; i++) {
            if ( targetFiles[i].getName().endsWith("_dd.h") ) {
                ddHeaderList.add(targetFiles[i]);
            }
        }
        
        // Fault table
        _genFaultTable(fList, pList, ddHeaderList);
        
        // Generate initialization file
        _genInitFile(fdList, cfg, mCompNameToHFileList);
        
        // Generate update file
        _genUpdateFile(fdList, cfg,mCompNameToHFileList);
        
        // The non-volatile data table source and its header are written next to the other
        // generated files.
        final File nvDataTableFile = new File(_ddGenDir, "non_volatile_data_table.c");
        final File nvDataTableHeaderFile = new File( _ddGenDir, "non_volatile_data_table.h" );
        
        // The table generator receives the source list, project and _options; the result of
        // genDataTable feeds the header generator, so the table must be built first.
        final com.sellafen.dd.cfg.ClaytonPower.NVDataTableGenerator nvDataTable = new com.sellafen.dd.cfg.ClaytonPower.NVDataTableGenerator(nvDataTableFile, srcFileList, ddPrj, _options);
        
        NVDataTableHeaderGenerator.genDataTableHeader( nvDataTableHeaderFile, ddPrj, ddHeaderList, nvDataTable.genDataTable() );        
        
        // The build script comes last and compiles whatever .c files are then in the directory.
        _genBuildFile(cfg, _ddGenDir);
        
        return "Generated source code into DD-gen directory: " + _ddGenDir;
    }
    
    /**
     * Emitted as MAX_NUM_FAULTS in dd_faults.h and fixed regardless of how many faults the project
     * defines.
     */
    private static int _getFaultConfigArraySize() {
        return 100;
    }  

    /**
     * Writes dd_faults.h (status enums, the Fault_config_t struct, size macros) and dd_faults.c
     * (one initializer row per fault, in fList order). fList must already be name-sorted so that
     * row k matches the index _genDD emitted for that fault. Throws before writing anything when
     * two faults share an ID, and throws during the row loop when a derating fault lacks a
     * required parameter.
     */
    private void _genFaultTable(final ArrayList fList, ArrayList<Parameter> pList, final ArrayList<File> headerFileList) throws Exception {
        // Do some QA checks first...all fault IDs unique
        final HashMap mFaultIDToFaultName = new HashMap();        

        // QA, Fault IDs
        for (int k=0; k<fList.size(); k++) {
            // The map keeps the first fault seen for each ID, so the error message can name both
            // faults in a clash.
            final FaultDefn fault = (FaultDefn)fList.get(k);
            final Integer id = new Integer(fault.getID());
            FaultDefn prevFault = (FaultDefn)mFaultIDToFaultName.get(id);
            if (prevFault != null) {
                throw new Exception("Duplicate fault IDs: " + fault.getName() + " and " + prevFault.getName());
            }
            mFaultIDToFaultName.put(id, fault);
        }

        // Generate dd_faults.h
        File dd_faults_h = new File(_ddGenDir, "dd_faults.h");
        PrintWriter pw = _openHFile(dd_faults_h);

        // dd_faults.h includes every _dd.h so the fault index macros are visible wherever the
        // fault table is used.
        for( int i=0; i <headerFileList.size(); i++){
            pw.println("#include \"" + headerFileList.get(i).getName() + "\"");
        }
        pw.println("");
        pw.println("enum {\r\n" +
                    "    FAULT_DISABLED = 0,\r\n" +
                    "    FAULT_ENABLED  = 1,\r\n" +
                    "    FAULT_STICKY   = 2\r\n" +
                    "};");
        pw.println("enum {\r\n" +
                    "    FAULT_AUTO_CLEAR_ON_POWER_UP = 0,\r\n" +
                    "    FAULT_PERSISTENT = 1\r\n" +
                    "};");
        // The struct fields follow the same order as each row printed into dd_faults.c: id, x, y,
        // mode, persist, accommodation level, derate pointer.
        pw.println("typedef struct {\r\n" +
                    "    UINT16 id;\r\n" +
                    "    UINT8  x;\r\n" +
                    "    UINT8  y;\r\n" +
                    "    UINT8  mode;\r\n" +
                    "    UINT8  persist;\r\n" +
                    "    UINT8  accommodationLevel;\r\n" +
                    "    const UINT8* derate;\r\n" +
                    "} Fault_config_t;");                    
        // NUM_FAULTS is declared as a variable here and initialised to DEFAULT_NUM_FAULTS at the
        // end of dd_faults.c.
        pw.println("extern int NUM_FAULTS;");
        pw.println("#define DEFAULT_NUM_FAULTS   (" + fList.size()  + ")");
        pw.println("#define MAX_NUM_FAULTS       (" + _getFaultConfigArraySize() + ") ");
        pw.println("extern Fault_config_t Fault_Config[ DEFAULT_NUM_FAULTS ];" );
        pw.println();
        _closeHFile(pw, dd_faults_h);
        
        // derateName is reused across loop iterations; every branch of the selection below assigns
        // it before the row is printed.
        int accomLevel = 0;
        String zeroDerateName = "Derate_0_Pct";
        String fullDerateName = "Derate_100_Pct";
        String derateName = "";
        
        // Generate dd_faults.c
        pw = _open(new File(_ddGenDir, "dd_faults.c"));
        pw.println("#include \"dd_faults.h\"");
        pw.println();
        // Two shared constants that rows outside the derating band point at instead of at a
        // per-fault parameter.
        pw.println("UINT8 const " + zeroDerateName + " = 0;");
        pw.println("UINT8 const " + fullDerateName + " = 100;");        
        pw.println();
        pw.println("Fault_config_t Fault_Config[ DEFAULT_NUM_FAULTS ] = {");
        for (int k=0; k<fList.size(); k++) {
            // The separator is printed before every row except the first, so the initializer has
            // no trailing comma.
            if (k!=0) pw.println(",");
            FaultDefn f = (FaultDefn)fList.get(k);
            
            //TODO: 20 and 90; appropriate values??
            accomLevel = f.getAccommodationLevel();
            // Accommodation level picks the derate pointer: a level of 50 needs per-fault derate
            // parameters, 10 uses Derate_0_Pct, and 90 or more uses Derate_100_Pct.
            if( accomLevel >= 20 && accomLevel < 90 ) {
                //determine what kind of enablement function this is
                boolean containsDynamicDerate = false;
                boolean containsCalibratableDerate = false;
                boolean containsDerateMethod = false;
                
                //look for derate method parameter
                //TODO: we might consider not hard-coding the names of these derate methods, or something?
                String dynamicDerateName = "Dyn_FC"+f.getID()+"_Derate";
                String calibratableDerateName = "C_FC"+f.getID()+"_Derate";
                String derateMethodName = "C_FC"+f.getID()+"_Derate_Method";
                
                //check for derate method
                for (Parameter p : pList){
                    if( p.getName().equals(derateMethodName) ){
                        if( p.getStorageClass() != StorageClass.CALIBRATION ) throw new Exception(p.getName()+" must be of storage type: " + StorageClass.CALIBRATION.getName());
                        containsDerateMethod = true;
                        break;
                    }
                }
                //check for dynamic derate parameter
                for (Parameter p : pList){
                    if( p.getName().equals(dynamicDerateName) ){
                        if( p.getStorageClass() != StorageClass.VOLATILE ) throw new Exception(p.getName()+" must be of storage type: " + StorageClass.VOLATILE.getName());
                        containsDynamicDerate = true;
                        break;
                    }
                }
                //check for calibratable derate parameter
                for (Parameter p : pList){
                    if( p.getName().equals(calibratableDerateName) ){
                        if( p.getStorageClass() != StorageClass.CALIBRATION ) throw new Exception(p.getName()+" must be of storage type: " + StorageClass.CALIBRATION.getName());
                        containsCalibratableDerate = true;
                        break;
                    }
                }

                //figure out how to handle the derate pointer based on the types of parameters we found
                //TODO: some of these errors should probably be asserts if we decide to hardcode?
                if( containsDerateMethod ) {
                    if( !containsCalibratableDerate || !containsDynamicDerate ) throw new Exception("Derate fault '" + f.getName()+"' requires both dynamic and calibratable derate parameters");
                    derateName = dynamicDerateName;
                } else {
                    if( !containsCalibratableDerate ) throw new Exception("Derate fault '" + f.getName()+"' requires a calibratable derate parameter");
                    derateName = calibratableDerateName; 
                }
                
            } else if( accomLevel < 20 ) {
                derateName = zeroDerateName;
            } else {
                 derateName = fullDerateName;
            }
            
            // The mode constant is "FAULT_" plus the upper-cased legacy name, so a legacy name of
            // Sticky yields FAULT_STICKY from the enum above. Each row prints a comment with the
            // name padded to 40 columns, then ID, right-aligned x and y, mode, persistence, level
            // and the address of the chosen derate object.
            String modeStr = "FAULT_" + f.getMode().getLegacyName().toUpperCase();
            // Only the exact, case-sensitive string "Persistant" gives FAULT_PERSISTENT; any other
            // value gives FAULT_AUTO_CLEAR_ON_POWER_UP.
            String persistStr;
            if (f.getPersistance().equals("Persistant")) persistStr = "FAULT_PERSISTENT";
            else persistStr = "FAULT_AUTO_CLEAR_ON_POWER_UP";
            
            //TODO: alignment
            pw.print("    { " +
                     "/** " + Utilities.padLeftJustified(f.getName(), 40) + " **/ " + 
                     " " + f.getID() + ", " +
                     _padRightJustfied(f.getX(),3) + ", " +  
                     _padRightJustfied(f.getY(),3) + ", " +
                     Utilities.padLeftJustified(modeStr, 10) + ", " + 
                     Utilities.padLeftJustified(persistStr, 20) + ", " +
                     f.getAccommodationLevel() + ", " + "&" + derateName + "}");
        }
        // Ends the last row, which has no comma, before the closing brace of the array.
        pw.println();
        pw.println("};");
        pw.println("int NUM_FAULTS = DEFAULT_NUM_FAULTS;");
        pw.close();  
    }

    /****
     * Generate COMP_init.c which includes header files and defines the COMP_init() function
     * which calls the init functions in priority order.
     */
    private void _genInitFile(ArrayList fdList, BuildConfig cfg, HashMap mCompNameToHFileList) throws Exception {
        // Every INIT-rate function is called once from COMP_init, in ascending priority order,
        // after the component headers are included.
        ArrayList<File> includesList = _getComponentIncludesList(cfg, mCompNameToHFileList);
        Iterator<File> includesListItr = includesList.listIterator();        
        HashMap<Integer, String> functMap = new HashMap();
        HashSet<String> functNameSet = new HashSet();
        ArrayList<Integer> functPriorityList = new ArrayList();
        
        PrintWriter pw = _open(new File(_ddGenDir, "COMP_init.c"));
        pw.println( " " );    
        while( includesListItr.hasNext()) {
            pw.println("#include \"" + includesListItr.next().getName() + "\"");
        }    
        pw.println( " " );
        pw.println("void COMP_init(void) {");

        // Only INIT-rate functions are collected; all other rates belong to the update file.
        for (int i=0; i <fdList.size(); i++) {
            FunctionDefn fd = (FunctionDefn)fdList.get(i);
            FunctionRateType frt = FunctionRateType.getByName(fd.getRate());
            if (frt != FunctionRateType.INIT) continue;

            // Check for duplicates
            if( functNameSet.add(fd.getName()) == false ) {
                throw new Exception("Duplicate Init Function: "  + fd.getName());
            }
            
            // Check for duplicates
            if( functPriorityList.contains( fd.getPriority() ) ) {
                throw new Exception("Duplicate Init Function Priority: "  + fd.getName());
            }
            
            // Priorities are the map keys, which is why duplicate priorities are rejected above
            // before they could overwrite a name.
            functMap.put(fd.getPriority(), fd.getName());
            functPriorityList.add(Integer.valueOf(fd.getPriority()));
        }
        
        // Sort init function priority
        Collections.sort(functPriorityList, new Comparator() {
            // Sorts numerically ascending, so functions with priorities 30, 10 and 20 are called
            // in the order 10, 20, 30.
            public int compare(Object o1, Object o2) {
                final Integer i1 = (Integer)o1;
                final Integer i2 = (Integer)o2;
                return i1.compareTo(i2);
            }
        });
        
        // Check if functMap and functPriorityList are more or less equal in number
        if( functMap.size() != functPriorityList.size() ) {
            throw new Exception("Number of functions(" + functMap.size() + ") not equals to number of function priorities(" + functPriorityList.size() +")");
            
        } else {
            for( int j=0; j < functMap.size(); j++) {
                // Each function's name text, trimmed, is emitted verbatim as one line of the
                // COMP_init body.
                pw.println("    " + functMap.get(functPriorityList.get(j)).trim());
            }
        }
        
        pw.println("}");
        pw.close();
    }
    
    
    /**
     * Buckets non-disabled, non-INIT functions by rate and writes COMP_update_5msec(frame), which
     * calls each bucket on every N-th frame with N equal to the rate divided by 5, e.g. 100 gives
     * frame % 20. Functions keep fdList order within a bucket. A rate that matches none of the
     * listed cases lands in no bucket and is never called.
     */
    private void _genUpdateFile(ArrayList fdList, BuildConfig cfg, HashMap mCompNameToHFileList) throws Exception {
        
        ArrayList<FunctionDefn> fd_5 = new ArrayList();
        ArrayList<FunctionDefn> fd_10 = new ArrayList();
        ArrayList<FunctionDefn> fd_50 = new ArrayList();
        ArrayList<FunctionDefn> fd_100 = new ArrayList();
        ArrayList<FunctionDefn> fd_200 = new ArrayList();
        ArrayList<FunctionDefn> fd_300 = new ArrayList();
        ArrayList<FunctionDefn> fd_400 = new ArrayList();
        ArrayList<FunctionDefn> fd_500 = new ArrayList();
        ArrayList<FunctionDefn> fd_1000 = new ArrayList();
        
        // Uses the same deduplicated include list as COMP_init.c.
        final ArrayList<File> includesList = _getComponentIncludesList(cfg, mCompNameToHFileList);
        Iterator<File> includesListItr = includesList.listIterator();        
        
        PrintWriter pw = _open(new File(_ddGenDir, "COMP_update.c"));
        pw.println( " " );       
        while( includesListItr.hasNext()) {
            pw.println("#include \"" + includesListItr.next().getName()  + "\"");
        }    
        pw.println( " " );         
        pw.println("void COMP_update_5msec( UINT16 frame ) {");
        
        // First, determine the update loop each function fits in...initial population
        for (int i=0; i <fdList.size(); i++) {
            FunctionDefn fd = (FunctionDefn)fdList.get(i);
            FunctionRateType frt = FunctionRateType.getByName(fd.getRate());
            if (frt == FunctionRateType.DISABLED) continue;
            if (frt == FunctionRateType.INIT) continue;

            // getRate returns the numeric period that the switch below matches exactly.
            int rate = FunctionRateType.getRate(fd.getRate());
            
            switch( rate ) {
                case    5:  fd_5.add(fd);
                            break;
                            
                case   10:  fd_10.add(fd);
                            break;
                            
                case   50:  fd_50.add(fd);
                            break;

                case  100:  fd_100.add(fd);
                            break;
                            
                case  200:  fd_200.add(fd);
                            break;

                case  300:  fd_300.add(fd);
                            break;
                            
                case  400:  fd_400.add(fd);
                            break;
                            
                case  500:  fd_500.add(fd);
                            break;

                case 1000:  fd_1000.add(fd);
                            break;
            }
        }

        // Create the main 5ms update loop
        if( !fd_5.isEmpty() ) {
            // Functions at rate 5 are called on every frame, without a frame test.
            for( int i=0; i < fd_5.size(); i++) {
                pw.println("    " + fd_5.get(i).getName());
            }

            pw.println( " " );
        }
        
        if( !fd_10.isEmpty() ) {
            // A rate of 10 divided by 5 gives 2, so these calls run on frames 0, 2, 4 and so on;
            // the blocks below follow the same rule.
            pw.println("    if( frame % 2 == 0 ) {");
            for( int i=0; i < fd_10.size(); i++) {
                pw.println("        " + fd_10.get(i).getName());
            }
            pw.println("    }");
            pw.println( " " );
        }        
        
        if( !fd_50.isEmpty() ) {
            // 50 divided by 5 gives every 10th frame.
            pw.println("    if( frame % 10 == 0 ) {");
            for( int i=0; i < fd_50.size(); i++) {
                pw.println("        " + fd_50.get(i).getName());
            }
            pw.println("    }");
            pw.println( " " );
        }        
        
        if( !fd_100.isEmpty() ) {
            // 100 divided by 5 gives every 20th frame.
            pw.println("    if( frame % 20 == 0 ) {");
            for( int i=0; i < fd_100.size(); i++) {
                pw.println("        " + fd_100.get(i).getName());
            }
            pw.println("    }");
            pw.println( " " );
        }        
        
        if( !fd_200.isEmpty() ) {
            // 200 divided by 5 gives every 40th frame.
            pw.println("    if( frame % 40 == 0 ) {");
            for( int i=0; i < fd_200.size(); i++) {
                pw.println("        " + fd_200.get(i).getName());
            }
            pw.println("    }");
            pw.println( " " );
        }            
        
        if( !fd_300.isEmpty() ) {
            // 300 divided by 5 gives every 60th frame.
            pw.println("    if( frame % 60 == 0 ) {");
            for( int i=0; i < fd_300.size(); i++) {
                pw.println("        " + fd_300.get(i).getName());
            }
            pw.println("    }");
            pw.println( " " );
        }            
        
        if( !fd_400.isEmpty() ) {
            // 400 divided by 5 gives every 80th frame.
            pw.println("    if( frame % 80 == 0 ) {");
            for( int i=0; i < fd_400.size(); i++) {
                pw.println("        " + fd_400.get(i).getName());
            }
            pw.println("    }");
            pw.println( " " );
        }        
        
        if( !fd_500.isEmpty() ) {
            // 500 divided by 5 gives every 100th frame.
            pw.println("    if( frame % 100 == 0 ) {");
            for( int i=0; i < fd_500.size(); i++) {
                pw.println("        " + fd_500.get(i).getName());
            }
            pw.println("    }");
            pw.println( " " );
        }            
        
        // Runs every 200th frame
        if( !fd_1000.isEmpty() ) {
            pw.println("    if( frame % 200 == 0 ) {");
            for( int i=0; i < fd_1000.size(); i++) {
                pw.println("        " + fd_1000.get(i).getName());
            }
            pw.println("    }");
        }
        
        pw.println("}");
        
        pw.close();
    }
    
    
    /**
     * Walks components in the config's order and collects each plain .h file once, leaving out
     * generated *_dd.h files, so COMP_init.c and COMP_update.c share one include list with
     * portable.h moved to the front.
     */
    private ArrayList<File> _getComponentIncludesList(BuildConfig cfg, HashMap mCompNameToHFileList ) {
        ArrayList<String> compList = cfg.getCompNameList(); 
        ArrayList<File> includesList = new ArrayList();
        Iterator compListItr = compList.listIterator();
        while( compListItr.hasNext() ) {
            String compName = compListItr.next().toString();
            ArrayList<File> ll = (ArrayList<File>)mCompNameToHFileList.get(compName);
             for (int i=0; i<ll.size(); i++){
                // A file is taken only if it is not already listed, does not end in _dd.h and does
                // end in .h.
                if((includesList.contains( ll.get(i) ))== false && (!ll.get(i).getName().endsWith("_dd.h")) && (ll.get(i).getName().endsWith(".h"))){
                    // portable.h must come first
                    if(ll.get(i).getName().equalsIgnoreCase("portable.h") && !includesList.isEmpty()){
                        // When portable.h appears after other headers, it takes slot 0 and the
                        // header previously first moves to the end of the list.
                        File temp = includesList.get(0); //swap out
                        includesList.set(0,ll.get(i));
                        includesList.add(temp);
                    }
                    includesList.add( ll.get(i) );
                }
            }
        }
        return includesList;
    }
    
    /**
     * Pads with leading spaces up to len characters; longer values are left as they are, e.g. (7,
     * 3) gives "  7" and (1234, 3) gives "1234".
     */
    private static String _padRightJustfied( int value, int len ) {
        String s = Integer.toString(value);
        while( s.length() < len ) s = " " + s;
        return s;
    }
    

    //Generate *_inputs.h
    private void _genCFileHeader(String cFileName, ArrayList hFiles) throws Exception {
        // Drops the two-character ".c" suffix, so "pump.c" becomes "pump_inputs.h"; callers pass
        // only names ending in .c.
        String hFileName = cFileName.substring(0,cFileName.length() - 2) + "_inputs.h";
        File cFileHeader = new File(_ddGenDir, hFileName);
        PrintWriter pw = _openHFile(cFileHeader);

        // Interface headers are emitted first, then the component's own headers, each group in
        // hFiles order.
        ArrayList<String> intfArray = new ArrayList();
        ArrayList<String> implArray = new ArrayList();

        // this prints out the parts of the 'includes' list that is to be included in .c files
        for (int k=0; k<hFiles.size(); k++) {
            File hFile = (File)hFiles.get(k);
            String nm = hFile.getName();

            // Any name containing "intf" counts as an interface header; portable.h is dropped
            // because _openHFile already includes it.
            if (nm.equals("portable.h") || nm.contains("intf")) {

                //portable.h is already included by _openHFile
                if( !nm.equals("portable.h")) intfArray.add(nm);
            } else {
                implArray.add(nm);
            }
        }

        for (int i=0; i < intfArray.size(); i++) {
            pw.println("#include \"" + intfArray.get(i) + "\"");
        }


        for (int i=0; i < implArray.size(); i++) {
            pw.println("#include \"" + implArray.get(i) + "\"");
        }

        // Close *_inputs.h and create the file
        _closeHFile(pw, cFileHeader);
    }

    /**
     * Caches the full definition list for _genDD and sorts faults, function definitions and
     * parameters into the caller's lists; other definition types stay only in the cached list.
     */
    private void _loadDD(File ddFile, ArrayList fList, ArrayList fdList, ArrayList pList) throws Exception {
        final ArrayList defnList = Tools.loadDataDefns(ddFile);
        _mDDFileToDefnList.put(ddFile, defnList);

        final Iterator itr = defnList.iterator();
        while (itr.hasNext()) {
            final Object defn = itr.next();
            if (defn instanceof FaultDefn) {
                fList.add(defn);
            } else if (defn instanceof FunctionDefn) {
                fdList.add(defn);
            } else if (defn instanceof Parameter) {
                pList.add(defn);
            }
        }
    }

    private File _genDD(File ddFile) throws Exception {
        // Iterates the cached list while appending mirrors to a copy, so the cache never gains FD_
        // entries and the iteration is not disturbed by additions.
        final ArrayList baseDefnList = (ArrayList)_mDDFileToDefnList.get(ddFile);
        final ArrayList defnList = new ArrayList(baseDefnList);

        // First add all the FD_ data mirror data types
        Iterator baseDefnListIterator = baseDefnList.listIterator();
        String ddFileName = ddFile.getName();
        // Add all non-volatile parameters as calibrations with a different name

        while (baseDefnListIterator.hasNext()) {
            Object defn = baseDefnListIterator.next();
            if (defn instanceof Parameter) {
                // Augment the parameter list to include a mirror
                Parameter p = (Parameter)defn;

                StorageClass s = p.getStorageClass();
                // The four non-volatile storage classes each get a mirror: a clone renamed with an
                // FD_ prefix, stored as CALIBRATION and not accessible to the service tool, e.g.
                // "Odometer" gains "FD_Odometer".
                if (s == StorageClass.NON_VOLATILE ||
                    s == StorageClass.NV_CALIBRATION ||
                    s == StorageClass.NV_SAVE_RESTORE ||
                    s == StorageClass.NV_CAL_RESTORE) {
                      Parameter p_fd = Tools.clone(p);
                      p_fd.setName("FD_" + p.getName());
                      p_fd.setStorageClass(StorageClass.CALIBRATION);
                      p_fd.setSVCAccessType(SVCToolAccess.N0N_ACCESSIBLE);
                      defnList.add(p_fd);
                }
            }
        }

        // Drops ".dd" and appends "_dd.h", so "motor.dd" gives "motor_dd.h", matching the name
        // generate assigned to component header lists.
        File hFile = new File(_ddGenDir, ddFileName.substring(0,ddFileName.length() - 3) + "_dd.h");
        PrintWriter pw = _openHFile(hFile);

        for (int k=0; k<defnList.size(); k++) {
            Object defn = defnList.get(k);
            if (defn instanceof Parameter) {
                Parameter p = (Parameter)defn;
                // The override is set before the validity check so the check sees the value that
                // will be emitted, and the header gets the extern form of the declaration.
                p.setOverrideValue(_mConfigParamNameToValue.get(p.getName()));
                p.checkValidity();
                pw.println(_getDeclaration(p, true /** isExtern **/));
            } else if (defn instanceof FaultDefn) {
                FaultDefn f = (FaultDefn)defn;
                f.checkValidity();

                // The index comes from the name-sorted list, so the third fault by name is defined
                // as (2), its row in Fault_Config.
                Integer faultIndex = (Integer)_mFaultDefnToFaultIndex.get(f);
                pw.println("#define " + f.getName() + "    (" + faultIndex + ")");
            } else if (defn instanceof FunctionDefn) {
                FunctionDefn fd = (FunctionDefn)defn;
                fd.checkValidity();
            }
        }

        _closeHFile(pw, hFile);

        // =================== CREATE THE *_DD.C =================================
        File cFile = new File(_ddGenDir, ddFileName.substring(0, ddFileName.length() - 3) + "_dd.c");
        // The _dd.c file holds the definitions, with initializers where allowed, for every
        // parameter including the FD_ mirrors; faults and functions produce nothing here.
        PrintWriter pw1 = _open(cFile);
        pw1.println("#include \"portable.h\"");

        for (int k=0; k<defnList.size(); k++) {
            if (defnList.get(k) instanceof Parameter) {
                Parameter p = (Parameter)defnList.get(k);
                pw1.println(_getDeclaration(p, false /** isExtern **/));
            }
        }
        pw1.close();

        return hFile;
    }

    /**
     * Writes dest as a guarded header whose only content is an include of src by absolute path.
     */
    private void _createSymLink(File src, File dest) throws Exception {
        PrintWriter pw = _openHFile(dest);
        pw.println("#include \"" + src.getAbsolutePath() + "\"");
        _closeHFile(pw, dest);
    }

    /** return true for basic primitive types (without array element counts) **/
    private static boolean _getIsPrimitive(DataType dt) {
        return dt instanceof FloatDataType ||
               dt instanceof IntegerDataType ||
               dt instanceof BooleanDataType;
    }
    /**
     * Only CALIBRATION and CONSTANT parameters are emitted as const.
     */
    private static boolean _getIsCalibration(StorageClass sc) {
        if (sc == StorageClass.CALIBRATION ||
            sc == StorageClass.CONSTANT) return true;
        else return false;
    }
    /**
     * Integer types use the upper-cased toString of the data type as the C type name;
     * non-primitive types return null and are only reached through the table branches.
     */
    private static String _getPrimitveCTypeName(DataType dt) {
        if (dt instanceof FloatDataType) {
            return "FLOAT";
        } else if (dt instanceof IntegerDataType) {
            return dt.toString().toUpperCase();
        } else if (dt instanceof BooleanDataType) {
            return "BOOLEAN";
        } else {
            return null;
        }
    }

    /**
     * Writes build.bat, which sets up the compiler environment, compiles every .c file in the
     * current directory and links the objects into one console executable.
     */
    private void _genBuildFile(BuildConfig cfg, File ddGenDir) throws Exception {
        File releaseSubDir = new File(ddGenDir, "Release");
        // Objects, the precompiled header and debug files go to Release, so it must exist before
        // the script runs; the mkdir result is ignored, which also covers an existing directory.
        releaseSubDir.mkdir();

        // Create a script for running the VisualStudio C compiler
        File target = new File(ddGenDir, "build.bat");
        PrintWriter pw = new PrintWriter(new FileOutputStream(target));
        // Include and Lib paths come from the SDK directory and are quoted in the script so paths
        // with spaces still work.
        String win32IncludePath = _sdkDir + "/Include";
        String win32LibPath = _sdkDir + "/Lib";
        pw.println("@ECHO OFF");

        // Invocation of 'vsvars32.bat' creates quite an amount of overhead...check if was done
        // already, do not redo a 2nd time
        pw.println("IF \"%VC_VARS%\"==\"true\" GOTO SKIP_ENV");
        pw.println("CALL \"%VS80COMNTOOLS%vsvars32.bat\"");
        pw.println("SET VC_VARS=true");
        pw.println(":SKIP_ENV");
        pw.println("cl /O2 /D \"WIN32\" /D \"NDEBUG\" /D \"_CONSOLE\" /D \"_UNICODE\" /D \"UNICODE\" " +
                   "/D \"LSB_FIRST\" /FD /EHsc /MT /Fp\"Release/Testing.pch\" /Fo\"Release/\" " +
                   "/I \"" + win32IncludePath + "\" " +
                   "/Fd\"Release/vc80.pdb\" /W3 /nologo /c /Wp64 /Zi /TC " +
                   "/errorReport:prompt *.c");
        // Spaces in the config name become underscores, so "Bench Test" builds "Bench_Test.exe".
        String exeFileName = cfg.getName().replace(' ' , '_') + ".exe";

        pw.println("link /OUT:\"" + exeFileName + "\" /INCREMENTAL:NO /NOLOGO " +
                   "/MANIFEST /MANIFESTFILE:\"Release/Testing.exe.intermediate.manifest\" " +
                   " /PDB:\"Release/Testing.pdb\" /SUBSYSTEM:CONSOLE /OPT:REF " +
                   "/LIBPATH:\"" + win32LibPath + "\" " +
                   "/OPT:ICF /MACHINE:X86 /ERRORREPORT:PROMPT kernel32.lib  Ws2_32.lib Release/*.obj");
        pw.flush();    
        pw.close();
    }

    private static String _getPrimitiveConstant(final Object value) {
       // Booleans become the TRUE and FALSE macros, floats get an F suffix so 1.5f prints "1.5F",
       // and any other value uses its toString, e.g. 3 prints "3".
       if (value.equals(Boolean.TRUE)) {
           return "TRUE";
       } else if (value.equals(Boolean.FALSE)) {
           return "FALSE";
       } else if (value instanceof Float) {
           return value.toString() + "F";
       } else {
           return value.toString();
       }
    }
    
    /** Build the extern declaration (doExtern) or the definition of a parameter **/
    private String _getDeclaration(Parameter p, boolean doExtern) {
        // Builds either the extern declaration, with resolution and shift macros, for _dd.h, or
        // the definition, with initializer values, for _dd.c. Primitives, XY tables and XYZ tables
        // each have their own branch; any other data type yields only a marker comment.
        final String indentStr = "    ";
        final DataType dt = p.getDataType();
        final StringBuilder sb = new StringBuilder();
        final NumElements ne = p.getNumElements();
        boolean isArray = ne.isArray();
        boolean isPrimitive = _getIsPrimitive(dt);
        boolean isCalibration = _getIsCalibration(p.getStorageClass());
        int numElements = ne.getNumberOfElements(_options);
        String cTypeName = _getPrimitveCTypeName(dt);
        // Volatile parameters are defined without an initializer, and extern declarations never
        // have one.
        boolean doInitializer = !doExtern && !p.getStorageClass().equals(StorageClass.VOLATILE);

        if (isPrimitive) {
            if (doExtern) {
                sb.append("extern ");
                if (isCalibration) sb.append("const ");
                sb.append(cTypeName + " " + p.getName());
                // Arrays declare their resolved element count, e.g. "extern const FLOAT Gain[4];".
                if (isArray) sb.append("[" + numElements + "]");
                sb.append(";");
                sb.append("\r\n");
                
                // Integer parameters also get a RESOLUTION macro holding the scale as a float
                // literal.
                if (p.getDataType() instanceof IntegerDataType) {
                    // Scaling for integers
                    float scale = p.getScale();
                    
                        
                    sb.append("\r\n#define " + p.getName().toUpperCase() + "_RESOLUTION   (" + scale + "F)");

                    // Scale resolution
                    for (int k=0; k<20; k++) {
                        // Looks for k in 0..19 where scale times 2^k is within 0.001 of 1: a scale
                        // of 0.0625 gives SHIFT 4, while 0.1 matches no k and gets no SHIFT macro.
                        float x = scale*(1 << k);
                        if (Math.abs(x - 1.0f) < 0.001) {
                            sb.append("\r\n#define " + p.getName().toUpperCase() + "_SHIFT   (" + k + ")");
                            break;
                        }
                    }
                }

            } else {
                if (isCalibration) sb.append("const ");
                sb.append(cTypeName + " " + p.getName());
                if (isArray) {
                    sb.append("[" + numElements + "]");
                    if (doInitializer) {
                        sb.append(" = { ");
                        // Every element receives the same scalar, so 3 elements with value 5 give
                        // " = { 5, 5, 5};".
                        for (int k=0; k<numElements; k++) {
                            if (k!=0) sb.append(", ");
                            sb.append(_getPrimitiveConstant(p.getHasOverrideValue() ? p.getOverrideValue() : p.getDefaultValue()));
                        }
                        sb.append("};");
                    } else {
                        sb.append(";");
                    }
                } else {
                    if (doInitializer) {
                        sb.append(" = " + _getPrimitiveConstant(p.getHasOverrideValue() ? p.getOverrideValue() : p.getDefaultValue()) + ";");
                    } else {
                        sb.append(";");
                    }
                }
            }
        } else if (dt instanceof XYTableDataType) {
            // The default value carries the axis and value arrays together with their scales and
            // table type.
            XYTable t = (XYTable)p.getDefaultValue();

            String variableType = new String();
            String tableType = new String();
            String variableSuffix = new String();

            // initialize variable type and suffix
            if ( t.getTableDataType() == TableDataType.FLOATING_POINT ) {
                // Floating-point tables use FLOAT arrays and LookupTbl_1D; any other table type
                // uses INT16 arrays and LookupTbl_1D_FixedPt.
                variableType = "FLOAT ";
                variableSuffix = "F";
                tableType = "LookupTbl_1D";
            } else {
                variableType = "INT16 ";
                variableSuffix = "";
                tableType = "LookupTbl_1D_FixedPt";
            }

            // The extern branch returns early with declarations and macros only; the array
            // definitions are built below.
            if (doExtern) {
                String axisName =  p.getName() + "_Axis";
                String tableName = p.getName() + "_Values";
                String tableSize = p.getName().toUpperCase() + "_ELEM_COUNT";
                
                sb.append("/* XY-TABLE */\r\n");
                
                sb.append("extern " + variableType + axisName +  "  [" + t.getElementCount() + "];\r\n");
                sb.append("extern " + variableType + tableName + "[" + t.getElementCount() + "];\r\n");
                sb.append("#define " + p.getName().toUpperCase() + "_ELEM_COUNT   (" + t.getElementCount() + ")\r\n");
                // LOOKUP passes (x, axis, values, count), and LOOKUP_INVERSE swaps axis and values
                // so the lookup runs from values back to axis.
                sb.append("#define LOOKUP_"+ p.getName() + "(x)   " + tableType + "( x, " + axisName + ", " + tableName + ", " + tableSize + ")\r\n");
                sb.append("#define " + Utilities.padLeftJustified("LOOKUP_INVERSE_" + p.getName() + "(x)", 50) + " " + tableType + "( x, " + tableName + ", " + axisName + ", " + tableSize + ")\r\n");
                // AXIS_MIN and AXIS_MAX name the first and last axis elements, index 0 and element
                // count minus one.
                sb.append("#define AXIS_MIN_"+ p.getName() + "    (" + axisName + "[0])\r\n");
                sb.append("#define AXIS_MAX_"+ p.getName() + "    (" + axisName + "[" + (t.getElementCount()-1) + "])\r\n");                
                
                float axisScale = t.getAxisScale();
                sb.append("#define " + p.getName().toUpperCase() + "_AXIS_RESOLUTION   (" + axisScale + "F)\r\n");
                // The same shift search as for integer parameters, over k from 0 to 20, is applied
                // to the axis and value scales.
                for (int k=0; k<21; k++) {
                    float x = axisScale*(1 << k);
                    if (Math.abs(x - 1.0f) < 0.001) {
                        sb.append("#define " + p.getName().toUpperCase() + "_AXIS_SHIFT   (" + k + ")\r\n");
                        break;
                    }
                }
                
                float valueScale = t.getValueScale();
                sb.append("#define " + p.getName().toUpperCase() + "_VALUE_RESOLUTION   (" + valueScale + "F)\r\n");
                for (int k=0; k<21; k++) {
                    float x = valueScale*(1 << k);
                    if (Math.abs(x - 1.0f) < 0.001) {
                        sb.append("#define " + p.getName().toUpperCase() + "_VALUE_SHIFT   (" + k + ")\r\n");
                        break;
                    }
                }
                
                return sb.toString();
            } 
            
            // Stored elements are divided by their scale: an axis element of 2.5 with scale 0.5
            // prints "5.0F" in a floating-point table and "5" in a fixed-point one.
            sb.append(variableType + p.getName() + "_Axis[] = {\r\n" + indentStr);           
            for (int k=0; k<t.getElementCount(); k++) {
                if (k!=0) sb.append(", ");

                // If Floating point print out the actual values
                if ( t.getTableDataType() == TableDataType.FLOATING_POINT ) {
                    sb.append(t.getAxisElement(k)/t.getAxisScale() + variableSuffix);
                // If Fixed Point print out the rounded attenuated values
                } else {
                    // Math.round on a float returns an int, so 2.6 prints as 3 and no fractional
                    // part or suffix is printed.
                    sb.append(Math.round((t.getAxisElement(k)/t.getAxisScale())) + variableSuffix);
                }
            }
            sb.append("\r\n};\r\n");
            sb.append(variableType + p.getName() + "_Values[] = {\r\n" + indentStr);                        
            for (int k=0; k<t.getElementCount(); k++) {
                if (k!=0) sb.append(", ");
                
                // If Floating point print out the actual values
                if ( t.getTableDataType() == TableDataType.FLOATING_POINT ) {
                    sb.append(t.getValue(k)/t.getValueScale() + variableSuffix);
                // If Fixed Point print out the rounded attenuated values
                } else {
                    sb.append(Math.round((t.getValue(k)/t.getValueScale())) + variableSuffix);
                }
            }
            sb.append("\r\n};");            
            
            
        } else if (dt instanceof XYZTableDataType) {
            // XYZ tables follow the XY pattern with separate X and Y axes and a two-dimensional
            // value array.
            XYZTable t = (XYZTable)p.getDefaultValue();
            String variableType = new String();
            String tableType = new String();
            String variableSuffix = new String();
            
            // initialize variable type and suffix
            if ( t.getTableDataType() == TableDataType.FLOATING_POINT ) {
                variableType = "FLOAT ";
                variableSuffix = "F";
                tableType = "LookupTbl_2D";
            } else {
                variableType = "INT16 ";
                variableSuffix = "";
                tableType = "LookupTbl_2D_FixedPt";
            }
            
            if( doExtern ) {
                // Rows follow the Y axis and columns the X axis, so values are declared as [Y
                // count][X count].
                int rowCount = t.getYAxisElementCount();
                int colCount = t.getXAxisElementCount();
                String xAxisName =  p.getName() + "_X_Axis";
                String yAxisName =  p.getName() + "_Y_Axis";
                String tableName = p.getName() + "_Values";
                String xAxisSize = p.getName().toUpperCase() + "_X_ELEM_COUNT";
                String yAxisSize = p.getName().toUpperCase() + "_Y_ELEM_COUNT";   

                sb.append("/* XYZ-TABLE */\r\n");  
                
                sb.append("extern " + variableType + xAxisName + "[" + colCount + "];\r\n");
                sb.append("extern " + variableType + yAxisName + "[" + rowCount + "];\r\n");
                sb.append("extern " + variableType + tableName + "[" + rowCount + "][" + colCount + "];\r\n");   
                sb.append("#define " + xAxisSize + "    ("+ t.getXAxisElementCount() +")\r\n"); 
                sb.append("#define " + yAxisSize + "    ("+ t.getYAxisElementCount() +")\r\n");                 
                // The 2D array is cast to a pointer to its element type so the lookup function
                // receives it as a flat array with both axis counts.
                sb.append("#define LOOKUP_"+ p.getName()+ "(x,y)    "            +
                                                    tableType +     "( x"  + 
                                                                ", y" +
                                                                ", " + xAxisName + ", " +  
                                                                        yAxisName + ", " +  "(" + variableType + "*)" + tableName + ", " +
                                                                        xAxisSize + ", " + yAxisSize                  +
                                                                ")\r\n");
                
                float xAxisScale = t.getXAxisScale();
                sb.append("#define " + p.getName().toUpperCase() + "_X_AXIS_RESOLUTION   (" + xAxisScale + "F)\r\n");
                for (int k=0; k<21; k++) {
                    float x = xAxisScale*(1 << k);
                    if (Math.abs(x - 1.0f) < 0.001) {
                        sb.append("#define " + p.getName().toUpperCase() + "_X_AXIS_SHIFT   (" + k + ")\r\n");
                        break;
                    }
                }
                
                float yAxisScale = t.getYAxisScale();
                sb.append("#define " + p.getName().toUpperCase() + "_Y_AXIS_RESOLUTION   (" + yAxisScale + "F)\r\n");
                for (int k=0; k<21; k++) {
                    float x = yAxisScale*(1 << k);
                    if (Math.abs(x - 1.0f) < 0.001) {
                        sb.append("#define " + p.getName().toUpperCase() + "_Y_AXIS_SHIFT   (" + k + ")\r\n");
                        break;
                    }
                }
                
                float valueScale = t.getValueScale();
                sb.append("#define " + p.getName().toUpperCase() + "_VALUE_RESOLUTION   (" + valueScale + "F)\r\n");
                for (int k=0; k<21; k++) {
                    float x = valueScale*(1 << k);
                    if (Math.abs(x - 1.0f) < 0.001) {
                        sb.append("#define " + p.getName().toUpperCase() + "_VALUE_SHIFT   (" + k + ")\r\n");
                        break;
                    }
                }
                
                return sb.toString();
            } 
            
            sb.append(variableType + p.getName() + "_X_Axis[] = {\r\n" + indentStr);           
            for (int k=0; k<t.getXAxisElementCount(); k++) {
                if (k!=0) sb.append(", ");

                // If Floating point print out the actual values
                if ( t.getTableDataType() == TableDataType.FLOATING_POINT ) {
                    sb.append(t.getXAxisElement(k)/t.getXAxisScale() + variableSuffix);
                // If Fixed Point print out the rounded attenuated values
                } else {
                    sb.append(Math.round((t.getXAxisElement(k)/t.getXAxisScale())) + variableSuffix);
                }
            }
            sb.append("\r\n};\r\n");
            sb.append(variableType + p.getName() + "_Y_Axis[] = {\r\n" + indentStr);                        
            for (int k=0; k<t.getYAxisElementCount(); k++) {
                if (k!=0) sb.append(", ");
                
                // If Floating point print out the actual values
                if ( t.getTableDataType() == TableDataType.FLOATING_POINT ) {
                    sb.append(t.getYAxisElement(k)/t.getYAxisScale() + variableSuffix);
                // If Fixed Point print out the rounded attenuated values
                } else {
                    sb.append(Math.round((t.getYAxisElement(k)/t.getYAxisScale())) + variableSuffix);
                }
            }
            sb.append("\r\n};\r\n");

            int rowCount = t.getYAxisElementCount();
            int colCount = t.getXAxisElementCount();
            // For 2 rows and 3 columns the output is "{ a, b, c} ," then "{ d, e, f}" and the
            // closing "};", with each value read as getValue(x, y).
            sb.append(variableType + p.getName() + "_Values[" + rowCount + "][" + colCount + "] = {\r\n" + indentStr);            
            // Values are emitted row by row, indexed [y][x]
            for (int y_index=0; y_index<t.getYAxisElementCount(); y_index++) {
                if (y_index!=0) sb.append("} ,\r\n" + indentStr);
                sb.append("{ ");
                for (int x_index=0; x_index<t.getXAxisElementCount(); x_index++) {
                    if (x_index!=0) sb.append(", ");
                
                    // If Floating point print out the actual values
                    if ( t.getTableDataType() == TableDataType.FLOATING_POINT ) {
                        sb.append(t.getValue(x_index, y_index)/t.getValueScale() + variableSuffix);
                    // If Fixed Point print out the rounded attenuated values
                    } else {
                        sb.append(Math.round(t.getValue(x_index, y_index)/t.getValueScale()) + variableSuffix);
                    }
                }
            } 
            sb.append("}\r\n};");

            
        } else {
            // TODO: Look at all data types
            sb.append("/** NOT IMPLEMENTED: " + p.getName() + ", dataType=" + p.getDataType() + " **/");
        }

        return sb.toString();
    }


    /**
     * Recurse down tree, deleting all files/subdirs.
     */
    private static void _deleteAllChildren(File dir) {
        // listFiles returns null for a missing path or a non-directory, which deletes nothing.
        // Subdirectories are emptied before their own delete; failed deletes are not reported, and
        // dir itself is kept.
        final File[] childFiles = dir.listFiles();
        if (childFiles != null) {
            for (int k=0; k<childFiles.length; k++) {
                if (childFiles[k].isDirectory()) {
                    _deleteAllChildren(childFiles[k]);
                }
                childFiles[k].delete();
            }
        }
    }

    /**
     * Every generated file starts with this banner of file name, tool version, tool build time,
     * project, user and generation date. The writer uses the platform default charset, and the
     * caller must close it.
     */
    private PrintWriter _open(File outFile) throws Exception {
        final FileOutputStream fos = new FileOutputStream(outFile);
        final OutputStreamWriter osw = new OutputStreamWriter(fos);
        final PrintWriter pw = new PrintWriter(osw);
        pw.println("/****************************************************************************");
        pw.println("     File:              " + outFile.getName());
        pw.println("     DDTool Build Ver.  " + DDTVersion.getVersion());
        pw.println("     DDTool Build Date: " + DDTVersion.getBuildTimetstamp());    
        pw.println("     Project:           " + _ddPrj.getName());
        pw.println("     User:              " + System.getProperty("user.name"));
        pw.println("     Generated Date:    " + Tools.getDate()); 
        pw.println("****************************************************************************/");    
        pw.println(" ");
        return pw;
    }

    private PrintWriter _openHFile(File hFile) throws Exception {
        PrintWriter pw = _open(hFile);

        // The guard name derives from the file name, e.g. "dd_faults.h" gives _DD_GEN_DD_FAULTS_H,
        // and portable.h is included in every generated header.
        String hFileDefn = "_DD_GEN_" + hFile.getName().replace('.','_').toUpperCase();
        pw.println("#ifndef " + hFileDefn);
        pw.println("#define " + hFileDefn);
        pw.println("#include \"portable.h\"");
        pw.println(" ");
        return pw;
    }

    private static void _closeHFile(PrintWriter pw, File outFile) throws Exception {
        // Must compute the same guard name as _openHFile, since the #endif comment names it.
        String hFileDefn = "_DD_GEN_" + outFile.getName().replace('.','_').toUpperCase();
        pw.println("#endif /** " + hFileDefn + " **/");
        pw.close();
    }

    /**
     * Copy a file; an existing .mexw32 target is kept, any other existing target is an error.
     */
    private static void _copy(File fromFile, File toFile) throws Exception {
        // An existing .mexw32 target is kept as is; any other existing target throws, so two
        // sources with the same file name in different components cannot both be copied.
        if (toFile.exists()) {
            String toFileName = toFile.getName();
            if (toFileName.endsWith(".mexw32")) {
                return;
            } else {
                throw new Exception("File already exists: " + toFile);
            }
        }

        // The whole source content is loaded into memory and written in one call; the stream is
        // closed even if the write fails.
        final FileOutputStream fos = new FileOutputStream(toFile);
        try {
            fos.write(FileLoader.load(fromFile));
        } finally {
            fos.close();
        }
    }

    private static void _copyFiles(ArrayList srcFileList, File toDir, String[] ext) throws Exception {
        final Iterator itr = srcFileList.iterator();
        while (itr.hasNext()) {
            final File file = (File)itr.next();
            // Matching is by file name suffix only, ignoring the directory.
            if (_isMatch(file, ext)) {
                _copy(file, new File(toDir, file.getName()));
            }
        }
    }

    /**
     * True on the first matching suffix; ".h" also matches generated names such as "pump_dd.h".
     */
    private static boolean _isMatch(File file, String[] ext) {
        String fileName = file.getName();
        for (int k=0; k<ext.length; k++) {
            if (fileName.endsWith(ext[k])) {
                return true;
            }
        }
        return false;
    }

    /**
     * With source root "/prj/Source", the file "/prj/Source/motor/intf/m.h" gives component
     * "motor/intf".
     */
    private String _getCompName(File srcFile) {
        // Strip off 'Source/' leave rest of path as component name
        if (_compNamePrefix == null) {     
            _compNamePrefix = _ddPrj.getSourceRootDir().getPath().replace('\\', '/');
            if (!_compNamePrefix.endsWith("/")) _compNamePrefix += "/";
        }      
        String s = srcFile.getPath().replace('\\','/');
        // Keeps only the directory part, so every file in one directory shares a component name.
        int index = s.lastIndexOf("/");
        if (index != -1) {
            s = s.substring(0, index);
        }

        // The prefix is removed only when the path starts with it; otherwise the full directory
        // path, with forward slashes, is used as the name.
        if (s.startsWith(_compNamePrefix)) {
            s = s.substring(_compNamePrefix.length());
        }

        return s;
    }


}
