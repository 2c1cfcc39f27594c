/*
 * Writes the C header for the service tool data table: a banner with tool version, project, user
 * and date, an include guard, the Data_Table_Entry_t struct, and extern declarations of Data_Table
 * and Data_Table_Number_Entries, both of which the generated table source defines. The static
 * entry point opens a stream, wraps it in a PrintWriter, writes all the text in one pass, then
 * closes the writer and the stream in that order.
 */
package com.sellafen.dd.cfg.motohawk;

import com.sellafen.dd.model.Project;
import com.sellafen.dd.tools.DDTVersion;
import com.sellafen.dd.tools.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class SVCToolDataTableHeaderGenerator {
    /**
     * Method to be invoked to auto-generate the service_tool_data_table file.
     */
    public static void genDataTableHeader(File dataTableHeaderFile, Project ddPrj) throws Exception {
        // The instance holds no state; the stream and writer are passed between the helpers as
        // arguments.
        SVCToolDataTableHeaderGenerator dataTableHeaderGen = new SVCToolDataTableHeaderGenerator();
        FileOutputStream fos = dataTableHeaderGen._openFileStream( dataTableHeaderFile );
        PrintWriter pw = dataTableHeaderGen._createPrintWriter( fos );
        // The writer is already closed when this call returns, so the two closes below act on
        // closed objects, where a repeated close has no further effect.
        dataTableHeaderGen._createTableHeaderFile( dataTableHeaderFile, ddPrj, pw );
        dataTableHeaderGen._closePrintWriter( pw );
        dataTableHeaderGen._closeFileStream( fos );
    }

    private void _createTableHeaderFile(File dataTableHeaderFile, Project ddPrj, PrintWriter pw) {

        // The include guard macro is built from the file name: dots become underscores, then the
        // result is upper-cased, e.g. service_tool_data_table.h gives
        // _DD_GEN_SERVICE_TOOL_DATA_TABLE_H.
        String hFileDefn = "_DD_GEN_" + dataTableHeaderFile.getName().replace( '.', '_' ).toUpperCase();
        pw.println( "/****************************************************************************" );
        pw.println( "     File:              " + dataTableHeaderFile.getName() );
        pw.println( "     DDTool Build Ver.  " + DDTVersion.getVersion() );
        pw.println( "     DDTool Build Date: " + DDTVersion.getBuildTimetstamp() );
        pw.println( "     Project:           " + ddPrj.getName() );
        pw.println( "     User:              " + System.getProperty( "user.name" ) );
        pw.println( "     Generated Date:    " + Tools.getDate() );
        pw.println( "****************************************************************************/" );
        pw.println( " " );
        pw.println( " #ifndef " + hFileDefn );
        pw.println( " #define " + hFileDefn );
        pw.println( " #include \"portable.h\"" );
        pw.println( " #include \"Constant.h\"" );
        pw.println( " #include \"NonVolatile.h\"" );
        pw.println( " #include \"Volatile.h\"" );
        pw.println( " " );
        // Field order and types match the four-value rows { id, sizeof(x), &x, TRUE/FALSE } that
        // SVCToolDataTableGenerator writes into Data_Table.
        pw.println( " typedef struct {" );
        pw.println( "     UINT16 data_id;" );
        pw.println( "     UINT16 data_length;" );
        pw.println( "     void   *data_addr;" );
        pw.println( "     BOOLEAN data_writable;" );
        pw.println( " } Data_Table_Entry_t;" );
        pw.println( " " );
        pw.println( " extern Data_Table_Entry_t Data_Table[];" );
        // The table source defines this as sizeof(Data_Table)/sizeof(Data_Table[0]), so the count
        // follows the number of rows actually written.
        pw.println( " extern const UINT16 Data_Table_Number_Entries;" );    
        pw.println( " " );
        pw.println( " #endif /** " + hFileDefn + " **/" );
        pw.close();
    }
    
    
    /**
     * Internal method used to initialize a file stream for the header file
     * that is going to be created.
     */
    private FileOutputStream _openFileStream( File file ) {
        // If the file can't be opened, the exception is dropped and null is returned to the
        // caller.
        try {
            return new FileOutputStream( file );
        } catch( Exception ex ) {
            return null;
        }
    }

    
    /**
     * Internal method used to close the file stream for the header file
     * being created. 
     */
    private void _closeFileStream( FileOutputStream fos ) {
        try {
            // Any error raised on close is ignored.
            fos.close();
        } catch( Exception ex ) { }    
    }

    
    /**
     * Internal method used to initialize the PrintWriter for generating 
     * the header file.
     */
    private PrintWriter _createPrintWriter( FileOutputStream fos ) {
        return new PrintWriter( fos );
    }
    
    
    /**
     * Internal method that closes the service_tool_data_table.h file stream.
     */
    private void _closePrintWriter( PrintWriter pw ) {
        pw.close();
    }

}
