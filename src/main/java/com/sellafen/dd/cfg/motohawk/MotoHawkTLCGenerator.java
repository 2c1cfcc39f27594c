/*
 * Writes a TLC file by copying a template and filling two placeholders from the build's source
 * list. Each .c or .h file adds lines to $DD_SOURCE_FILES$ that locate the file with
 * FEVAL("which", ...) and copy it locally. Each .c file also adds an openfile,
 * LibAddToMHModelSources and closefile group to $DD_ADD_TO_MODEL_SOURCES$. Files with any other
 * ending are ignored.
 */
package com.sellafen.dd.cfg.motohawk;

import com.sellafen.util.misc.FileLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;

public class MotoHawkTLCGenerator
{
    public static void genTLC(File templateTlcFile, File outTlcFile, ArrayList srcFileListForBuild) throws Exception
    {
        PrintWriter pw = null;

        try
        {
            // The output file is opened, and so truncated, before the template is read.
            FileOutputStream fos   = new FileOutputStream(outTlcFile);
            pw                     = new PrintWriter(fos);
            String s = new String(FileLoader.load(templateTlcFile));
            StringBuffer copyStrBuf = new StringBuffer();
            StringBuffer addToMdlBuf = new StringBuffer();

            addToMdlBuf.append("\r\n"); // newline, for visual separation in
            // the block

            for (int k=0; k<srcFileListForBuild.size(); k++)
            {
                File file = (File) srcFileListForBuild.get(k);
                String fileName = file.getName();

                if (fileName.endsWith(".c") || fileName.endsWith(".h"))
                {
                    copyStrBuf.append("    %assign full_c_file = FEVAL(\"which\", \"" + fileName + "\")\r\n");
                    copyStrBuf.append("    %<AddCopyLocal(full_c_file)>\r\n");
                }

                if (fileName.endsWith(".c"))
                {
                    // Strips the two-character .c suffix, so foo.c registers the model source foo.
                    String nm = fileName.substring(0, fileName.length() - 2);
                    // The handle name uses the list index k, so it is unique per file but may skip
                    // numbers where .h or other files sit in between, e.g. file0 then file2.
                    addToMdlBuf.append("    %openfile file" + k + " = \"" + file.getName() + "\"\r\n");
                    addToMdlBuf.append("    %assign result = LibAddToMHModelSources(\"" + nm + "\")\r\n");
                    addToMdlBuf.append("    %closefile file" + k + "\r\n");
                }
            }

            s = MotoHawkUtilities.replace("$DD_SOURCE_FILES$", copyStrBuf.toString(), s);
            s = MotoHawkUtilities.replace("$DD_ADD_TO_MODEL_SOURCES$", addToMdlBuf.toString(), s);

            // println adds a line separator after the filled template; the finally block closes
            // the writer and with it the stream.
            pw.println(s);
        }
        finally
        {
            if (pw != null) pw.close();
        }
    }
}
