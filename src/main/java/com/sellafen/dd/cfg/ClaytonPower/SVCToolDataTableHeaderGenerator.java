/*
 * Writes the C header for the service tool data table. It contains a generated comment block, an
 * include guard built from the file name, includes for portable.h and each given header, the
 * Data_Table_Entry_t struct, and extern declarations for Data_Table and Data_Table_Number_Entries.
 * genDataTableHeader opens the stream, wraps it in a writer, writes everything in one pass, and
 * then closes the writer and the stream.
 */
package com.sellafen.dd.cfg.ClaytonPower;

import com.sellafen.dd.model.Project;
import com.sellafen.dd.tools.DDTVersion;
import com.sellafen.dd.tools.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;

public class SVCToolDataTableHeaderGenerator {
	
	public static void genDataTableHeader(File dataTableHeaderFile, Project ddPrj, ArrayList<File>headerFileList) throws Exception {
				
		SVCToolDataTableHeaderGenerator dataTableHeaderGen = new SVCToolDataTableHeaderGenerator();
		FileOutputStream fos = dataTableHeaderGen._openFileStream(dataTableHeaderFile);	
		PrintWriter pw = dataTableHeaderGen._createPrintWriter(fos);
		
		dataTableHeaderGen._createTableHeaderFile(dataTableHeaderFile, ddPrj, pw, headerFileList);
		
		dataTableHeaderGen._closePrintWriter(pw);
		dataTableHeaderGen._closeFileStream(fos);
	}

	private void _createTableHeaderFile(File dataTableHeaderFile, Project ddPrj, PrintWriter pw, ArrayList<File>headerFileList ) {
		// Dots become underscores and the result is upper-cased, so "service_tool_data_table.h"
		// gives "_DD_GEN_SERVICE_TOOL_DATA_TABLE_H".
		String hFileDefn = "_DD_GEN_"+dataTableHeaderFile.getName().replace('.', '_').toUpperCase();
		pw.println("/****************************************************************************");
		pw.println("     File:              "+dataTableHeaderFile.getName());
		pw.println("     DDTool Build Ver.  "+DDTVersion.getVersion());
		pw.println("     DDTool Build Date: "+DDTVersion.getBuildTimetstamp());
		pw.println("     Project:           "+ddPrj.getName());
		pw.println("     User:              "+System.getProperty("user.name"));
		pw.println("     Generated Date:    "+Tools.getDate());
		pw.println("****************************************************************************/");		
		pw.println(" ");
		pw.println(" #ifndef "+hFileDefn);
		pw.println(" #define "+hFileDefn);
		pw.println(" #include \"portable.h\""); 
		// Only each header's file name is written, not its path, so the C build must find it on
		// its include path.
		for(int i=0; i< headerFileList.size();i++) {
			pw.println(" #include \""+headerFileList.get(i).getName()+"\"");
		}
		pw.println(" ");
		// The field order matches the rows SVCToolDataTableGenerator writes: id, sizeof length,
		// address, then the writable flag.
		pw.println(" typedef struct {");
		pw.println("     UINT16 data_id;");
		pw.println("     UINT16 data_length;");
		pw.println("     const void   *data_addr;");
		pw.println("     BOOLEAN data_writable;");
		pw.println(" } Data_Table_Entry_t;");
		pw.println(" ");
		pw.println(" extern Data_Table_Entry_t Data_Table[];");
		pw.println(" extern const UINT16 Data_Table_Number_Entries;");
		pw.println(" ");
		pw.println(" #endif"+" /** " +hFileDefn+ " **/");
		// The writer is closed here; _closePrintWriter closes it again later, which PrintWriter
		// ignores.
		pw.close();							
	}

	/**
	 * Returns null when the file cannot be opened.
	 */
	private FileOutputStream _openFileStream(File file) {
		try {
			return new FileOutputStream(file);
		} catch (Exception ex) {
			return null;
		}
	}
	
	/**
	 * Any exception on close is swallowed.
	 */
	private void _closeFileStream(FileOutputStream fos) {
		try {
			fos.close();
		} catch (Exception ex) {
		}
	}

	private PrintWriter _createPrintWriter(FileOutputStream fos) {
		return new PrintWriter(fos);
	}
	
	private void _closePrintWriter(PrintWriter pw){
		pw.close();
	}	
}
