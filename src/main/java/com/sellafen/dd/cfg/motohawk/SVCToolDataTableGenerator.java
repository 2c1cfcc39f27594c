package com.sellafen.dd.cfg.motohawk;

import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.Project;
import com.sellafen.dd.model.SVCToolAccess;
import com.sellafen.dd.tools.DDTVersion;
import com.sellafen.dd.tools.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * SVCToolDataTableGenerator is responsible for creating "service_tool_data_table.c"
 * file for Service Tool Protocol support.
 * <br>
 * This class is part of a package of classes responsible for generation of Service
 * Tool Protocol interface layer support files.  
 * 
 */
public class SVCToolDataTableGenerator {
	
    /**
     * Method to be invoked to auto-generate service_tool_data_table.c file.
     */
    public static void genDataTable(File dataTableFile, ArrayList srcFileList, Project ddPrj) throws Exception {
        // Each generated table starts from a fresh instance, but the record counter is static, so
        // it is reset here before any row is written.
        SVCToolDataTableGenerator dataTableGen = new SVCToolDataTableGenerator();
        // IDs 1 to 4 are taken by the fixed entries written in _addStaticTableItems, so the first
        // loaded parameter gets ID 5; with three loaded parameters the IDs run 5, 6, 7.
        _id = 5;
        // The order of the steps matches the layout of the output file: comment banner and
        // include, the four fixed rows, the loaded rows with the closing brace, and then the entry
        // count.
        dataTableGen._openFileStream(dataTableFile);
        dataTableGen._createPrintWriter();
        dataTableGen._createTableHeader(dataTableFile, ddPrj);
        dataTableGen._addStaticTableItems();
        dataTableGen._loadSVCDataDfns(srcFileList);
        dataTableGen._createDataTable();
        dataTableGen._createTableTrailer();
        dataTableGen._closeFileStream();
    }
    
    
    /**
     * Internal method used for generating a standard header for the auto-generated
     * service_tool_data_table.c file.
     */
    private void _createTableHeader(File dataTableFile, Project ddPrj) {
        _pw.println( "/****************************************************************************" );
        _pw.println( "     File:              " + dataTableFile.getName() );
        _pw.println( "     DDTool Build Ver.  " + DDTVersion.getVersion() );
        _pw.println( "     DDTool Build Date: " + DDTVersion.getBuildTimetstamp() );
        _pw.println( "     Project:           " + ddPrj.getName() );
        _pw.println( "     User:              " + System.getProperty( "user.name" ) );
        _pw.println( "     Generated Date:    " + Tools.getDate() );
        _pw.println( "****************************************************************************/" );
        _pw.println( "" );
        _pw.println( "#include \"service_tool_data_table_inputs.h\"" );
    }
    
    
    /**
     * Writes the start of the array and its four fixed rows. The fourth row has no trailing comma,
     * so _createDataTable either closes the array or adds the separating comma.
     */
    private void _addStaticTableItems() {
        _pw.println();
        _pw.println();
        _pw.println( "Data_Table_Entry_t Data_Table[] = " );
        _pw.println( "{{ 1, sizeof(C_Service_Tool_AppDb_ID), &C_Service_Tool_AppDb_ID, FALSE }," );
        _pw.println( " { 2, sizeof(C_Service_Tool_EcuDb_ID), &C_Service_Tool_EcuDb_ID, FALSE }," );
        _pw.println( " { 3, sizeof(C_Service_Tool_FlashDb_ID), &C_Service_Tool_FlashDb_ID, FALSE }," );
        _pw.println( " { 4, sizeof(C_Service_Tool_BuildTypeDb_ID), &C_Service_Tool_BuildTypeDb_ID, FALSE }" );
    }

    
    /**
     * Internal method used to initialize a file stream for the data table file
     * that is going to be created.
     */
    private void _openFileStream( File file ) {
        try {
            _fos = new FileOutputStream( file );
        } catch( Exception ex ) {
            _fos = null;
        }
    }

    /**
     * Internal method used to close the file stream for the data table file
     * being created. 
     */
    private void _closeFileStream() {
        try {
            _fos.close();
        } catch( Exception ex ) { }    
    }
    
    
    /**
     * Internal method used to initialize the PrintWriter for generating 
     * the data table file.
     */
    private void _createPrintWriter() {
        _pw = new PrintWriter( _fos );
    }
    
    
    /**
     * Internal method that loads all service tool data items defined.
     */
    private void _loadSVCDataDfns(ArrayList srcFileList) {
        // Only parameters whose service tool access is not N0N_ACCESSIBLE get a row. Their order
        // across the .dd files decides their IDs.
        _pList = new ArrayList();
        _defnList = new ArrayList();
        
        for( int k = 0; k < srcFileList.size(); k++ ) {
            File file = (File)srcFileList.get( k );
            String fileName = file.getName(); 
            if( fileName.endsWith( ".dd" ) ) {
                try {
                    // The definition list is replaced for each file. If loading throws, generation
                    // stops with the error.
                    _defnList = Tools.loadDataDefns( file );
                } catch( Exception ex ) {
                    throw new RuntimeException( "Failed to load " + fileName, ex );
                }
                Iterator itr = _defnList.iterator();
                while( itr.hasNext() ) {
                    Object defn = itr.next();
                    if(defn instanceof Parameter){
                    	Parameter p = (Parameter)defn;
                    	if(!(p.getSVCAccessType().equals(SVCToolAccess.N0N_ACCESSIBLE))){
                    		_pList.add(p);
                    	}
                    }
                }
            }
        }
    }
    

    /**
     * Internal method used for creating the service_tool_data_table.c file.
     */
    private void _createDataTable() {
        // With no loaded parameters, the array is closed right after the fixed rows and holds
        // exactly four entries.
        int i = 0;
        // Process Data Definitions
        if(_pList.size() == 0) {
            _pw.println( "};" );
        } else {
        	// Add a trailing comma after the 4 static entries in the array
            _pw.println(",");
            
            for( i = 0; i < _pList.size(); i++ ) {
                String writable = new String();
                Parameter p = (Parameter)_pList.get(i);
                
                // Every access type except READ_ONLY is written as writable TRUE.
                if(p.getSVCAccessType().equals(SVCToolAccess.READ_ONLY)) {
                	writable = "FALSE";
                } else {
                    writable = "TRUE";
                }
                    
                // if this is the last item in the data table
                // make sure we add the record delimiters
                if( i == _pList.size()-1 ) {
                	// The last row closes the array with "}};" and gets no trailing comma, so the
                	// emitted C initializer stays valid.
                	_pw.printf( " { %d, sizeof(%s), &%s, %s }};", _id, p.getName(), p.getName(), writable ); 
                } else {
                	_pw.printf(" { %d, sizeof(%s), &%s, %s },", _id, p.getName(), p.getName(), writable ); 
                    _pw.println();
                }
                // Increment the ID for the next relocatable data item
                _id++;
            }
        }
    }
    
    
    /**
     * Internal method used to generation end the of service_tool_data_table.c file.  This
     * include code that is needed afte the static table entries and the stored table entries
     * in the data table but it includes the "Data_Table_Number_Entries" constant definition.
     */
    private void _createTableTrailer() {
        _pw.println();
        _pw.println();
        // The entry count is computed by the C compiler from the array size, so it always agrees
        // with the rows written above.
        _pw.println( "UINT16 const Data_Table_Number_Entries = (sizeof(Data_Table)/sizeof(Data_Table[0]));" );
        _pw.close();
    }
    
    
    private PrintWriter _pw;    
    private FileOutputStream _fos;
    
    // STORE ALL DATA ITEMS
    private ArrayList _pList;
    private ArrayList _defnList;
    
    // TRACK RECORD ID FOR EACH DEFINED DATA ITEM
    private static int _id;
}
