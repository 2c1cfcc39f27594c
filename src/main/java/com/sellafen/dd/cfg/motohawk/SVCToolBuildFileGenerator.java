/*
 * Generates Java source for one build's service-tool database class from .dd data definitions.
 * genBuildFile drives a fixed order: parse the six-part build configuration, open the output, then
 * load and check parameters, faults and SVC definitions into the instance lists. It then writes
 * the header, screens, panels, createFaults, data items, the fault_info array and the trailer. The
 * writers only read the lists and _options filled by _loadDataDefns, so loading must come first.
 * The generated class extends EcuDb, passes the lists and build values to its superclass in a
 * private constructor, and exposes one instance through getInstance.
 */
package com.sellafen.dd.cfg.motohawk;

import com.sellafen.dd.model.BuildConfig;
import com.sellafen.dd.model.BuildOptions;
import com.sellafen.dd.model.FaultDefn;
import com.sellafen.dd.model.NumElements;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.Project;
import com.sellafen.dd.model.SVCDefn;
import com.sellafen.dd.model.SVCToolAccess;
import com.sellafen.dd.model.types.BooleanDataType;
import com.sellafen.dd.model.types.IntegerDataType;
import com.sellafen.dd.tools.DDTVersion;
import com.sellafen.dd.tools.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class SVCToolBuildFileGenerator
{
    public static void genBuildFile( BuildConfig cfg,
                                     File svcBuildFile,
                                     Project ddPrj,
                                     String buildVerStr,
                                     ArrayList srcFileList ) throws Exception
    {
        // A fresh instance per call keeps the lists and build values of one build separate from
        // the next.
        SVCToolBuildFileGenerator buildFileGen = new SVCToolBuildFileGenerator();

        buildFileGen._processBuildConfig( cfg );

        FileOutputStream fos = buildFileGen._openFileStream( svcBuildFile );

        PrintWriter pw = buildFileGen._createPrintWriter( fos );

        buildFileGen._loadDataDefns( srcFileList, cfg );

        buildFileGen._createFileHeader( cfg, svcBuildFile, ddPrj, pw, buildVerStr );
        buildFileGen._createScreenList( pw );
        buildFileGen._createPanelList( pw );
        buildFileGen._createFaults( pw );
        buildFileGen._createDataItemList( pw );
        // fault_info must be written before the trailer: static fields initialize in textual
        // order, and _SINGLETON's constructor calls createFaults, which reads fault_info.
        buildFileGen._createFaultList( pw );
        buildFileGen._createFileTrailer( pw, cfg, buildVerStr );

        // The writer is closed first so its buffered text is flushed to the stream; closing the
        // stream afterwards has nothing left to write.
        buildFileGen._closePrintWriter( pw );
        buildFileGen._closeFileStream( fos );
    }

    /**
     * Expects at least six values separated by exactly a comma and a space. For example "4, 16, 8,
     * 2, 3, Module" gives _cgsPerLMU 4 and _smTerminology Module, while fewer parts throw an index
     * exception. The values are later emitted unchanged into the generated super(...) call.
     */
    private void _processBuildConfig( BuildConfig cfg )
    {
        String[] result = cfg.getProperty("buildConfig").split( ", " );
        _cgsPerLMU = new String( result[0].trim() );
        _maxCGs = new String( result[1].trim() );
        _maxLMUs = new String( result[2].trim() );
        _maxTemps = new String( result[3].trim() );
        _numSMs = new String( result[4].trim() );
        _smTerminology = new String( result[5].trim() );
    }

    /**
     * The three lists are created once per build, so the duplicate checks span all .dd files. Only
     * files ending in .dd are read, and definitions of any other type are ignored.
     */
    private void _loadDataDefns( ArrayList srcFileList,  BuildConfig cfg) throws Exception
    {
        _pList    = new ArrayList();
        _fList    = new ArrayList();
        _sList    = new ArrayList();
        _defnList = new ArrayList();

        for ( int k = 0; k < srcFileList.size(); k++ )
        {
            File file = ( File ) srcFileList.get( k );
            String fileName = file.getName();

            if ( fileName.endsWith( ".dd" ) )
            {
                try
                {
                    // Each .dd file replaces the list; a failed load stops the build.
                    _defnList = Tools.loadDataDefns( file );
                }
                catch (Exception ex)
                {
                    throw ex;
                }

                Iterator itr = _defnList.iterator();

                while ( itr.hasNext() )
                {
                    Object defn = itr.next();

                    if ( defn instanceof Parameter )
                    {
                        Parameter p = ( Parameter ) defn;

                        // Parameters marked N0N_ACCESSIBLE are left out entirely; all others must
                        // have unique names.
                        if ( ! p.getSVCAccessType().equals( SVCToolAccess.N0N_ACCESSIBLE ) )
                        {
                            for ( int i=0; i<_pList.size(); i++ )
                            {
                                Parameter pList = (Parameter)_pList.get(i);
                                if ( pList.getName().equals( p.getName() ) )
                                { throw new Exception( "Duplicate parameter names: " + p.getName() ); }
                            }

                            _pList.add( p );
                        }
                    }
                    else if ( defn instanceof FaultDefn )
                    {
                        FaultDefn f = ( FaultDefn ) defn;

                        // A new fault must differ from every earlier fault in both name and ID.
                        for ( int i=0; i<_fList.size(); i++ )
                        {
                            FaultDefn fList = (FaultDefn)_fList.get(i);
                            if ( fList.getName().equals( f.getName() ) )
                            { throw new Exception( "Duplicate fault names: " + f.getName() ); }

                            if ( fList.getID() == f.getID() )
                            { throw new Exception( "Duplicate fault codes: " + f.getID() ); }
                        }

                        _fList.add( f );

                        // Sorting the _fList
                        Collections.sort( _fList,
                            new Comparator()
                            {
                                public int compare( Object o1, Object o2 )
                                {
                                    FaultDefn f1 = (FaultDefn)o1;
                                    FaultDefn f2 = (FaultDefn)o2;

                                    return f1.getName().compareTo( f2.getName() );
                                }
                            }
                        );
                    }
                    else if ( defn instanceof SVCDefn )
                    {
                        SVCDefn s = ( SVCDefn ) defn;
                        // Validity is checked before the name check, so an invalid definition
                        // fails even if it is also a duplicate.
                        s.checkValidity();

                        for ( int i=0; i<_sList.size(); i++ )
                        {
                            SVCDefn sList = (SVCDefn)_sList.get(i);
                            if ( sList.getName().equals( s.getName() ) )
                            { throw new Exception( "Duplicate SVC class names: " + s.getName() ); }
                        }

                        _sList.add( s );
                    }
                }
            }
        }

        // Built after all files are loaded, from the final fault count; the data item writer uses
        // it to size parameter arrays.
        _options = new BuildOptions( _fList.size(), cfg );
    }

    private void _createFileHeader( BuildConfig cfg, File svcBuildFile, Project ddPrj, PrintWriter p, String buildVerStr )
    {
        /* Begin the header comment section */
        p.println( "/****************************************************************************" );
        p.println( "     File:              " + svcBuildFile.getName() );
        p.println( "     DDTool Build Ver.  " + DDTVersion.getVersion() );
        p.println( "     DDTool Build Date: " + DDTVersion.getBuildTimetstamp() );
        p.println( "     Project:           " + ddPrj.getName() );
        p.println( "     User:              " + System.getProperty( "user.name" ) );
        p.println( "     Generated Date:    " + Tools.getDate() );
        p.println( "****************************************************************************/" );
        p.println( "" );
        /* End the header comment section */

        p.println( "package com.bravelia.bms.cfg.builds;" );

        p.println( "import com.bravelia.bms.model.*;" );
        p.println( "import com.bravelia.bms.model.db.*;" );
        p.println( "import java.util.*;" );
        p.println( " " );

        /* Starting a new class - Begin */
        p.println( "public class " + cfg.getName() +"_" + buildVerStr + " extends EcuDb {" );
        p.println( "    public static EcuDb getInstance() {" );
        p.println( "        return _SINGLETON; " );
        p.println( "    }" );
        p.println( " " );
        p.println( "    private " + cfg.getName() + "_" + buildVerStr + "() {" );
        p.println( "        super( createEcuDbID()," );
        p.println( "            Arrays.asList(createScreens())," );
        p.println( "            Arrays.asList(createPanels())," );
        p.println( "            Arrays.asList(createFaults())," );
        p.println( "            Arrays.asList(createDataItems())," );
        p.println( "            " + _cgsPerLMU +", "+ _maxCGs +", "+ _maxLMUs +", "+ _maxTemps +", " );
        p.println( "            " + _numSMs + ", \"" + _smTerminology + "\" );" );
        p.println( "    }" );
        p.println( " " );

        /* Adding the ID of the class - Begin */
        p.println( "    public static EcuDb.ID createEcuDbID() {" );
        // buildVerStr must parse as an int here, otherwise a NumberFormatException ends generation
        // after the output file has been opened.
        p.println( "        return new EcuDb.ID( BuildTypes." + cfg.getName() + ", " + Integer.parseInt( buildVerStr ) + ");" );
        p.println( "    } " );
        p.println( " " );
    }

    /**
     * Emits one SCREEN_TYPE View per SVC definition whose mode is exactly Screen, in load order.
     * The trailing comma after the last entry is legal in a Java array initializer.
     */
    private void _createScreenList( PrintWriter p )
    {
        /* Begin createScreens method */
        p.println( "    public static View[] createScreens() {" );
        p.println( "        return new View[] {" );

        for ( int i=0; i<_sList.size(); i++ )
        {
            SVCDefn s = (SVCDefn)_sList.get(i);

            if ( s.getMode().equals( _SCREEN_MODE ) )
            {
                p.println( "            new View( ViewType.SCREEN_TYPE, \"" + s.getName() + "\", null ), " );
            }
        }

        p.println( "        }; " );
        p.println( "    } " );
        p.println( " " );
        /* End createScreens method */
    }

    /**
     * Works like the screen list but for mode Panel; definitions with any other mode appear in
     * neither list.
     */
    private void _createPanelList( PrintWriter p )
    {
        /* Begin createPanels method */
        p.println( "    public static View[] createPanels() {" );
        p.println( "        return new View[] {" );

        for ( int i=0; i<_sList.size(); i++ )
        {
            SVCDefn s = (SVCDefn)_sList.get(i);

            if ( s.getMode().equals( _PANEL_MODE ) )
            {
                p.println( "            new View( ViewType.PANEL_TYPE, \"" + s.getName() + "\", null )," );
            }
        }

        p.println( "        }; " );
        p.println( "    } " );
        p.println( " " );
        /* End createPanels method */
    }

    /**
     * The generated method reads fault_info as rows of five strings: code, name, parameter, a
     * float value and description. For example, a fault_info of length 10 gives two faults, and
     * the second is read from indices 5 to 9. The code string is parsed twice, once for the
     * FaultDb.ID and once as the code argument.
     */
    private void _createFaults( PrintWriter p )
    {
        /* Begin createFaults method */
        p.println( "    public static FaultDb[] createFaults() {" );
        p.println( "        FaultDb faults[] = new FaultDb[fault_info.length/5];" );
        p.println( "        EcuDb.ID ecuID = createEcuDbID();" );
        p.println( "        for(int k=0; k<faults.length; k++){" );
        p.println( "            faults[k] = new FaultDb(" );
        p.println( "                        new FaultDb.ID(ecuID, Integer.parseInt(fault_info[5*k + 0]))," );
        p.println( "                        Integer.parseInt(fault_info[5*k + 0])," );
        p.println( "                        fault_info[5*k+1]," );
        p.println( "                        fault_info[5*k+2]," );
        p.println( "                        Float.parseFloat(fault_info[5*k+3])," );
        p.println( "                        fault_info[5*k+4]" );
        p.println( "            );" );
        p.println( "        }" );                                                                   // End for loop
        p.println( "        return faults;" );
        p.println( "    }" );
        p.println( " " );
        /* End createFaults method */
    }

    private void _createDataItemList( PrintWriter pw )
    {
        // Starts after the four fixed items written below.
        int id = 5;

        /* Begin createDataItems method */
        pw.println( "    public static DataItemDb[] createDataItems() {" );
        pw.println( "        DataItemDb dataItems[] = new DataItemDb[] {" );
        pw.println( "            new DataItemDb( 1, \"C_Service_Tool_AppDb_ID\", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, \"\" )," );
        pw.println( "            new DataItemDb( 2, \"C_Service_Tool_EcuDb_ID\", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, \"\" )," );
        pw.println( "            new DataItemDb( 3, \"C_Service_Tool_FlashDb_ID\", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, \"\" )," );
        pw.println( "            new DataItemDb( 4, \"C_Service_Tool_BuildTypeDb_ID\", 1, EmbeddedDataType.UINT16, PhysicalDataType.INTEGER, \"\" )," );

        for ( int i=0; i<_pList.size(); i++ )
        {
            Parameter p = (Parameter)_pList.get(i);
            NumElements ne = p.getNumElements();
            String embeddedDataType, physicalDataType;

            // Boolean parameters are stored as UINT8 and shown as integers. Integer parameters
            // keep their type name in upper case and become FLOAT or FLOAT_ARRAY when their scale
            // is not exactly 1.0. Other types get null names and match neither output branch.
            if ( p.getDataType() instanceof BooleanDataType )
            {
                embeddedDataType = new String( "UINT8" );
                if ( ne.isArray() )
                physicalDataType = new String( "INTEGER_ARRAY" );
                else
                physicalDataType = new String( "INTEGER" );
            }
            else if ( p.getDataType() instanceof IntegerDataType )
            {
                embeddedDataType = new String( p.getDataType().getTypeName().toUpperCase() );
                if ( ne.isArray() )
                {
                    if ( p.getScale() == 1.0F )
                    physicalDataType = new String( "INTEGER_ARRAY" );
                    else
                    physicalDataType = new String( "FLOAT_ARRAY" );
                }
                else
                {
                    if ( p.getScale() == 1.0F )
                    physicalDataType = new String( "INTEGER" );
                    else
                    physicalDataType = new String( "FLOAT" );
                }
            }
            else
            {
                embeddedDataType = new String( "null" );
                physicalDataType = new String( "null" );
            }

            // Only Read-Only and Read/Write parameters produce an item, and id advances for each
            // of them; a parameter with another access name consumes no id.
            if ( p.getSVCAccessType().getName().equals( _READ_ONLY_MODE )  ||
                 p.getSVCAccessType().getName().equals( _READ_WRITE_MODE ) )
            {
                // The count comes from _options. A configuration parameter, when present, is
                // appended as a quoted second argument, e.g. 8, "X".
                String numElements = Integer.toString( ne.getNumberOfElements( _options ) );

                if ( ne.getConfigParam() != null )
                { numElements = new String( numElements.concat( ", \"" + ne.getConfigParam() + "\"" ) ); }

                if ( physicalDataType.equals( "INTEGER" ) || physicalDataType.equals( "INTEGER_ARRAY" ) )
                {
                    pw.println( "            new DataItemDb( " + id + ", \"" + p.getName() + "\", " +
                                numElements + ", EmbeddedDataType."+embeddedDataType + ", "+
                                "PhysicalDataType." + physicalDataType + ", \"" + p.getUnits() + "\"" + " )," );
                }
                else if ( physicalDataType.equals( "FLOAT" ) || physicalDataType.equals( "FLOAT_ARRAY" ) )
                {
                    // Float items also pass the scale as a float literal such as 0.1f, followed by
                    // the decimal digit count, before the units.
                    pw.println( "            new DataItemDb( " + id + ", \"" + p.getName() + "\", " +
                                numElements + ", EmbeddedDataType."+embeddedDataType + ", "+
                                "PhysicalDataType." + physicalDataType +
                                ", "+ p.getScale() + "f, "+ p.getDecimalDigits() + ", \"" + p.getUnits() + "\"" + " )," );
                }
                id ++;      // the values for id starts from 5 since
                            // 1,2,3 and 4 are allocated for internal use
            }
        }

        pw.println( "        };" );
        pw.println( "        return dataItems;" );
        pw.println( "    }" );
        pw.println( " " );
        /* End createDataItems method */

    }

    /**
     * Writes one five-string row per fault in name order, matching the layout createFaults reads.
     * The fourth value is always "0", and only the description is escaped.
     */
    private void _createFaultList( PrintWriter pw )
    {
        /* Begin variable declaration (fault_info) */
        pw.println( "    private static final String fault_info[] = {" );  // Declaring field - fault_info[]

        for ( int i=0; i<_fList.size(); i++ )
        {
            FaultDefn f = (FaultDefn)_fList.get(i);
            pw.println( "       \"" + f.getID() + "\", \"" + f.getName() + "\", \"" + f.getParam() + "\", \"0\", \"" + _escapeJava( f.getDescription() ) + "\"," );
        }

        pw.println( "    };" );
        pw.println( " " );
        /* End variable declaration */
    }

    /**
     * Closes the generated class after creating its single instance, which must follow fault_info
     * for the static initialization order.
     */
    private void _createFileTrailer( PrintWriter p, BuildConfig cfg, String buildVerStr )
    {
        /* Begin static declaration */
        p.println( "    public static EcuDb _SINGLETON = new " + cfg.getName() + "_" + buildVerStr + "();" );
        p.println( "}" );
        /* End static declaration */
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslashes added for quotes are
     * not doubled again. For example a"b\c becomes a\"b\\c, and null becomes the text null.
     */
    private static String _escapeJava( Object o )
    {
        return String.valueOf( o ).replace( "\\", "\\\\" ).replace( "\"", "\\\"" );
    }

    /**
     * Any exception while opening yields null instead of being thrown.
     */
    private FileOutputStream _openFileStream( File file )
    {
        FileOutputStream fos;
        try
        {
            fos = new FileOutputStream( file );
            return fos;
        }
        catch (Exception ex)
        {

        }
        return null;
    }

    /**
     * Exceptions from closing are ignored.
     */
    private void _closeFileStream( FileOutputStream fos )
    {
        try
        {
            fos.close();
        }
        catch (Exception ex)
        {

        }
    }

    private PrintWriter _createPrintWriter( FileOutputStream fos )
    {
        return new PrintWriter( fos );
    }

    private void _closePrintWriter( PrintWriter pw )
    {
        pw.close();
    }

    /**
     * Filled by _loadDataDefns: _options from the fault count, _pList with accessible parameters,
     * _fList with faults sorted by name, _sList with SVC definitions, and _defnList with the
     * definitions of the last .dd file read.
     */
    private BuildOptions _options;
    private ArrayList    _pList;
    private ArrayList    _fList;
    private ArrayList    _sList;
    private ArrayList 	 _defnList;

    /**
     * Raw strings from the build configuration, written verbatim into the generated constructor.
     */
    private String _cgsPerLMU;
    private String _maxCGs;
    private String _maxLMUs;
    private String _maxTemps;
    private String _numSMs;
    private String _smTerminology;

    /**
     * The mode names are compared with SVCDefn.getMode, and the access names with the access
     * type's getName.
     */
    private static final String _SCREEN_MODE = "Screen";
    private static final String _PANEL_MODE = "Panel";
    private static final String _READ_ONLY_MODE = "Read-Only";
    private static final String _READ_WRITE_MODE = "Read/Write";
}
