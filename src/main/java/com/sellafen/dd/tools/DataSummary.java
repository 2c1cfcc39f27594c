/*
 * Writes a plain-text listing of every .dd file under a source root, with the names of the data,
 * fault and service definitions each one contains. doDataSummary opens the output file and _append
 * walks the tree recursively. Entries are visited in sorted name order, so files and
 * subdirectories interleave alphabetically.
 */
package com.sellafen.dd.tools;

import com.sellafen.dd.model.FaultDefn;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.SVCDefn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class DataSummary {

    public static void doDataSummary(File srcRootDir, File outFile) throws Exception {
        FileOutputStream fos = new FileOutputStream(outFile);
        OutputStreamWriter osw = new OutputStreamWriter(fos);
        PrintWriter pw = new PrintWriter(osw);

        _append(srcRootDir, pw);

        pw.flush();
        pw.close();
    }

    /**
     * A directory that cannot be listed yields null and is skipped silently. Load errors from a
     * .dd file propagate and stop the summary.
     */
    private static void _append(File dir, PrintWriter pw) throws Exception {
        String[] names = dir.list();
        if (names == null)
            return;
        Arrays.sort(names);
        for (int i = 0; i < names.length; i++) {
            File child = new File(dir, names[i]);
            if (child.isFile() && child.getName().endsWith(".dd")) {
                pw.println(child);
                // Counts every definition, including kinds that get no label below. A file holding
                // only such definitions therefore still gets the trailing blank line while listing
                // nothing.
                int cnt = 0;
                ArrayList dataDefnList = Tools.loadDataDefns(child);
                Iterator itr = dataDefnList.iterator();
                while (itr.hasNext()) {
                    Object defn = itr.next();
                    cnt++;
                    if (defn instanceof Parameter) {
                        Parameter p = (Parameter) defn;
                        // The labels are padded to the same width so the names line up.
                        pw.println("    DATA:  " + p.getName());
                        continue;
                    }

                    if (defn instanceof FaultDefn) {
                        FaultDefn f = (FaultDefn) defn;
                        pw.println("    FAULT: " + f.getName());
                        continue;
                    }

                    if (defn instanceof SVCDefn) {
                        SVCDefn s = (SVCDefn) defn;
                        pw.println("    SVC:   " + s.getName());
                        continue;
                    }
                }
                if (cnt > 0)
                    pw.println();
            }
            else if (child.isDirectory())
                _append(child, pw);
        }
    }
}
