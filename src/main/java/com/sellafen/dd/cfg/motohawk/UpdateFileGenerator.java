/*
 * Generates a C source file holding one function, COMP_update_5msec(UINT16 frame), with a line for
 * each enabled function definition read from the .dd files, grouped by rate. The 5 ms group is
 * written unconditionally, and each slower group is wrapped in a frame % (rate / 5) == 0 test.
 * genUpdateFile fixes the order of calls: open the stream, create the writer, load and sort the
 * definitions into the per-rate lists, write the banner and the opening of the function, write the
 * rate groups, then write the closing brace and close everything.
 */
package com.sellafen.dd.cfg.motohawk;

import com.sellafen.dd.model.BuildConfig;
import com.sellafen.dd.model.FunctionDefn;
import com.sellafen.dd.model.Project;
import com.sellafen.dd.model.types.FunctionRateType;
import com.sellafen.dd.tools.DDTVersion;
import com.sellafen.dd.tools.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * UpdateFileGenerator is responsible for creating the component update file
 * that calls each enabled function definition at its configured rate.
 */
public class UpdateFileGenerator {
	
    /**
     * Method to be invoked to auto-generate the component update file.
     */
    public static void genUpdateFile(BuildConfig cfg, File compInitFile, Project ddPrj, ArrayList srcFileList) 
        throws Exception{
    	
        // Each call builds a new instance, so the rate lists start empty and nothing carries over
        // between generated files.
        UpdateFileGenerator updateFileGen = new UpdateFileGenerator();
        updateFileGen._openFileStream( compInitFile );
        updateFileGen._createPrintWriter();
        // Loading happens after the stream is opened, so a .dd load failure leaves the output file
        // created but empty, because nothing has been written to the writer yet.
        updateFileGen._loadFunctionDefns( srcFileList );
        updateFileGen._createFileHeader( compInitFile, ddPrj );
        // This must follow _loadFunctionDefns, because it reads the rate lists that method fills.
        updateFileGen._addComponentUpdates();
        updateFileGen._createFileTrailer();
        updateFileGen._closeFileStream();
    }
    
    
    /**
     * Internal method used for generating a standard header for the auto-generated
     * component update file.
     */
    private void _createFileHeader( File file, Project ddPrj ) {
        _pw.println( "/****************************************************************************" );
        _pw.println( "     File:              " + file.getName() );
        _pw.println( "     DDTool Build Ver.  " + DDTVersion.getVersion() );
        _pw.println( "     DDTool Build Date: " + DDTVersion.getBuildTimetstamp() );
        _pw.println( "     Project:           " + ddPrj.getName() );
        _pw.println( "     User:              " + System.getProperty( "user.name" ) );
        _pw.println( "     Generated Date:    " + Tools.getDate() );
        _pw.println( "****************************************************************************/" );
        _pw.println( "" );
        _pw.println( "#include \"COMP_update_inputs.h\"" );
        _pw.println( " " );
        // The brace opened here is closed only by _createFileTrailer, so the rate groups written
        // between these two calls form the function body.
        _pw.println( "void COMP_update_5msec( UINT16 frame ) {" );
    }
    
    
    /**
     * Internal method used to add the function calls for each rate group,
     * guarded by the matching frame check.
     */
    private void _addComponentUpdates() {
    	
        // The 5 ms group has no frame test, so its lines run on every call of the generated
        // function.
        if( !_fdList_5.isEmpty() ) {
            for( int i=0; i < _fdList_5.size(); i++ ) {
                // Each line is the name exactly as getName() returns it, indented, with nothing
                // appended.
                _pw.println( "    " + _fdList_5.get( i ).getName() );
            }
        }
        
        if( !_fdList_10.isEmpty() ) {
            _pw.println( " " );
            // The divisor is the rate divided by 5: for 10 ms it is 2, so the block runs when
            // frame is 0, 2, 4 and so on, i.e. on every second call.
            _pw.println( "    if( frame % 2 == 0 ) {" );
            for( int i=0; i < _fdList_10.size(); i++ ) {
                _pw.println( "        " + _fdList_10.get( i ).getName() );
            }
            _pw.println( "    }" );
        }
        
        if( !_fdList_50.isEmpty() ) {
            _pw.println( " " );
            // 50 / 5 = 10, so this block runs on every tenth frame.
            _pw.println( "    if( frame % 10 == 0 ) {" );
            for( int i=0; i < _fdList_50.size(); i++ ) {
                _pw.println( "        " + _fdList_50.get( i ).getName() );
            }
            _pw.println( "    }" );
        }
        
        if( !_fdList_100.isEmpty() ) {
            _pw.println( " " );
            // 100 / 5 = 20.
            _pw.println( "    if( frame % 20 == 0 ) {" );
            for( int i=0; i < _fdList_100.size(); i++ ) {
                _pw.println( "        " + _fdList_100.get( i ).getName() );
            }
            _pw.println( "    }" );
        }
        
        if( !_fdList_200.isEmpty() ) {
            _pw.println( " " );
            _pw.println( "    if( frame % 40 == 0 ) {" );
            for( int i=0; i < _fdList_200.size(); i++ ) {
                _pw.println( "        " + _fdList_200.get( i ).getName() );
            }
            _pw.println( "    }" );
        }
        
        if( !_fdList_300.isEmpty() ) {
            _pw.println( " " );
            // 300 / 5 = 60, so this block runs once in every sixty frames.
            _pw.println( "    if( frame % 60 == 0 ) {" );
            for( int i=0; i < _fdList_300.size(); i++ ) {
                _pw.println( "        " + _fdList_300.get( i ).getName() );
            }
            _pw.println( "    }" );
        }
        
        if( !_fdList_400.isEmpty() ) {
            _pw.println( " " );
            _pw.println( "    if( frame % 80 == 0 ) {" );
            for( int i=0; i < _fdList_400.size(); i++ ) {
                _pw.println( "        " + _fdList_400.get( i ).getName() );
            }
            _pw.println( "    }" );
        }
        
        if( !_fdList_500.isEmpty() ) {
            _pw.println( " " );
            _pw.println( "    if( frame % 100 == 0 ) {" );
            for( int i=0; i < _fdList_500.size(); i++ ) {
                _pw.println( "        " + _fdList_500.get( i ).getName() );
            }
            _pw.println( "    }" );
        }
        
        if( !_fdList_1000.isEmpty() ) {
            _pw.println( " " );
            // The 1000 ms group uses the same modulo test, with a divisor of 200, which is 1000/5.
            _pw.println( "    if( frame % 200 == 0 ) {" );
            for( int i=0; i < _fdList_1000.size(); i++ ) {
                _pw.println( "        " + _fdList_1000.get( i ).getName() );
            }
            _pw.println( "    }" );
        }
    }
    
    
    /**
     * Internal method used to initialize a file stream for the update file
     * that is going to be created.
     */
    private void _openFileStream( File file ) {
        try {
            // If opening fails, the exception is discarded and _fos is left null for
            // _createPrintWriter.
            _fos = new FileOutputStream( file );
        } catch( Exception ex ) {
            _fos = null;
        }
    }

    /**
     * Internal method used to close the file stream for the update file
     * being created. 
     */
    private void _closeFileStream() {
        try {
            // _createFileTrailer has already closed the writer, and with it this stream; any error
            // here is ignored.
            _fos.close();
        } catch( Exception ex ) { }    
    }
    
    
    /**
     * Internal method used to initialize the PrintWriter for generating 
     * the update file.
     */
    private void _createPrintWriter() {
        _pw = new PrintWriter( _fos );
    }
    
    
    /**
     * Internal method that loads all function definitions and sorts the enabled
     * ones into lists by rate.
     */
    private void _loadFunctionDefns( ArrayList srcFileList ) {
    	
        // Only the 5 ms list is re-created here; the other eight lists keep the instances from
        // their field initialisers.
        _fdList_5 = new ArrayList<FunctionDefn>();
        _defnList = new ArrayList();
        
        for( int k = 0; k < srcFileList.size(); k++ ) {
            File file = (File)srcFileList.get( k );
            String fileName = file.getName(); 
            
            // Files without the .dd suffix are skipped, and the suffix match is case-sensitive.
            if( fileName.endsWith( ".dd" ) ) {
                try {
                    // The definition list is replaced for each file. If loading throws, generation
                    // stops with the error.
                    _defnList = Tools.loadDataDefns( file );
                } catch( Exception ex ) {
                    // The original exception is kept as the cause, and files after the failing one
                    // are not read.
                    throw new RuntimeException( "Failed to load " + fileName, ex );
                }
                
                Iterator itr = _defnList.iterator();
                while( itr.hasNext() ) {
                    Object defn = itr.next();
                    // Other kinds of definition in the same file are ignored.
                    if( defn instanceof FunctionDefn ) {
                    	FunctionDefn fd = (FunctionDefn)defn;
                    	
                    	FunctionRateType frt = FunctionRateType.getByName( fd.getRate() );
                    	// DISABLED and INIT definitions are left out of the update function
                    	// entirely.
                    	if( ( frt != FunctionRateType.DISABLED ) && ( frt != FunctionRateType.INIT ) ) {
	                    	int rate = FunctionRateType.getRate( fd.getRate() );
	                   	    // A rate with no matching case, e.g. 20 or 250, falls through the
	                   	    // switch, and the definition is dropped without any message.
	                   	    switch( rate ) {
	                    	case 5:
	                    		_fdList_5.add( fd );
	                    		break;
	                    	case 10:
	                    		_fdList_10.add( fd );
	                    		break;
	                    	case 50:
	                    		_fdList_50.add( fd );
	                    		break;
	                    	case 100:
	                    		_fdList_100.add( fd );
	                    		break;
	                    	case 200:
	                    		_fdList_200.add( fd );
	                    		break;
	                    	case 300:
	                    		_fdList_300.add( fd );
	                    		break;
	                    	case 400:
	                    		_fdList_400.add( fd );
	                    		break;
	                    	case 500:
	                    		_fdList_500.add( fd );
	                    		break;
	                    	case 1000:
	                    		_fdList_1000.add( fd );
	                    		break;
	                    	}
                    	}
                    }
                }
            }
        }
    }
    

    /**
     * Internal method used for closing the function body of the update file.
     */
    private void _createFileTrailer() {
        // This closes the body opened by _createFileHeader; closing _pw flushes the buffered text
        // into the file.
        _pw.println( "}" );
        _pw.close();
    }
    
    private PrintWriter _pw;    
    private FileOutputStream _fos;
    
    /**
     * There is one list per supported rate. Entries follow the file order in srcFileList and then
     * the definition order inside each file, and that is the order of the generated lines.
     */
    private ArrayList<FunctionDefn> _fdList_5    = new ArrayList<FunctionDefn>();
    private ArrayList<FunctionDefn> _fdList_10   = new ArrayList<FunctionDefn>();
    private ArrayList<FunctionDefn> _fdList_50   = new ArrayList<FunctionDefn>();
    private ArrayList<FunctionDefn> _fdList_100  = new ArrayList<FunctionDefn>();
    private ArrayList<FunctionDefn> _fdList_200  = new ArrayList<FunctionDefn>();
    private ArrayList<FunctionDefn> _fdList_300  = new ArrayList<FunctionDefn>();
    private ArrayList<FunctionDefn> _fdList_400  = new ArrayList<FunctionDefn>();
    private ArrayList<FunctionDefn> _fdList_500  = new ArrayList<FunctionDefn>();
    private ArrayList<FunctionDefn> _fdList_1000 = new ArrayList<FunctionDefn>();
    
    // STORE ALL DATA ITEMS
    private ArrayList _defnList;

}
