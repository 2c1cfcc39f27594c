/*
 * Writes a C header that declares the NV data table. The header has a banner with tool version,
 * project, user and date, an include guard, includes for portable.h and each listed header, a
 * MAX_BUF_SIZE define, the entry struct and two extern declarations. genDataTableHeader makes one
 * instance, opens the output stream, wraps it in a PrintWriter, writes the text and then closes
 * both. The writer must be closed so its buffered text reaches the file.
 */
package com.sellafen.dd.cfg.ClaytonPower;

import com.sellafen.dd.model.Project;
import com.sellafen.dd.tools.DDTVersion;
import com.sellafen.dd.tools.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;

public class NVDataTableHeaderGenerator {

    public static void genDataTableHeader(File dataTableHeaderFile, Project ddPrj, ArrayList<File> headerFileList, int bufferSize) 
    throws Exception 
    {
        NVDataTableHeaderGenerator dataTableHeaderGen = new NVDataTableHeaderGenerator();
        // The writer wraps this stream, so the stream is opened first and closed after the writer.
        FileOutputStream fos = dataTableHeaderGen._openFileStream(dataTableHeaderFile);
        PrintWriter pw = dataTableHeaderGen._createPrintWriter(fos);
        dataTableHeaderGen._createTableHeaderFile(dataTableHeaderFile, ddPrj, pw, headerFileList, bufferSize);
        dataTableHeaderGen._closePrintWriter(pw);
        dataTableHeaderGen._closeFileStream(fos);
    }
    
    private void _createTableHeaderFile(File dataTableHeaderFile, Project ddPrj, PrintWriter pw, ArrayList<File> headerFileList, int bufferSize) {
        // Guard symbol taken from the file name. For nv_data_table.h, dots become underscores and
        // letters are upper-cased, giving _DD_GEN_NV_DATA_TABLE_H.
        String hFileDefn = "_DD_GEN_" + dataTableHeaderFile.getName().replace('.', '_').toUpperCase();

        pw.println("/****************************************************************************");
        pw.println("     File:              " + dataTableHeaderFile.getName());
        pw.println("     DDTool Build Ver.  " + DDTVersion.getVersion());
        pw.println("     DDTool Build Date: " + DDTVersion.getBuildTimetstamp());
        pw.println("     Project:           " + ddPrj.getName());
        pw.println("     User:              " + System.getProperty("user.name"));
        pw.println("     Generated Date:    " + Tools.getDate());
        pw.println("****************************************************************************/");
        pw.println(" ");
        pw.println(" #ifndef " + hFileDefn);
        pw.println(" #define " + hFileDefn);
        pw.println(" #include \"portable.h\"");

        // Only the base name of each file is written, so the C compiler must find these headers on
        // its include path. An empty list adds no extra includes.
        for (int i=0; i<headerFileList.size(); i++) {
            pw.println(" #include \"" + headerFileList.get(i).getName() + "\"");
        }
        
        pw.println(" #define MAX_BUF_SIZE (" + bufferSize + ")");
        pw.println(" ");
        pw.println(" typedef struct {");
        pw.println("     UINT16 data_length;");
        pw.println("     void        *volatile_addr;");
        pw.println("     const void  *factory_default_addr;");
        pw.println(" } NV_Data_Table_Entry_t;");
        pw.println(" ");
        pw.println(" extern const NV_Data_Table_Entry_t NV_Data_Table[];");
        pw.println(" extern const UINT16 Num_NV_Data_Table_Entries;");
        pw.println(" ");
        pw.println(" #endif /** " + hFileDefn + " **/");
        // The writer is closed here, so the later close in genDataTableHeader finds it already
        // closed, which PrintWriter allows without error.
        pw.close();
    }

    /**
     * Any exception while opening the file is swallowed and null is returned instead.
     */
    private FileOutputStream _openFileStream(File file) {
        try {
            return new FileOutputStream(file);
        } catch (Exception ex) {
            return null;
        }

    }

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
}
