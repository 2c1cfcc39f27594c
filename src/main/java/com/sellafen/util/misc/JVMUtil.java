/*
 * Reports OS and architecture from JVM system properties, and on Windows can relaunch a JNLP
 * application through a 32-bit javaws executable and then exit. The 32-bit bin directory is picked
 * from java.specification.version: either by scanning the x86 Java install folder for a matching
 * directory or from fixed paths, with the system folder as the fallback.
 */
package com.sellafen.util.misc;

import java.io.File;
import java.util.Arrays;

public class JVMUtil
{
    private static final String _DEFAULT_DIR = "C:\\Windows\\System32";

    public static boolean isWindows()
    {
        String os = System.getProperty("os.name");
        // Substring test on the property; a missing property gives false.
        return os != null && os.contains("Windows");
    }

    public static boolean isLinux()
    {
        String os = System.getProperty("os.name");
        return os != null && os.contains("Linux");
    }

    public static boolean is64Bit()
    {
        String os = System.getProperty("os.arch");
        return os != null && os.contains("64");
    }

    public static boolean is32Bit()
    {
        String os = System.getProperty("os.arch");
        return os != null && (os.contains("x86") || os.contains("32"));
    }

    public static void force32BitJnlp(String jnlpFile) throws Exception
    {
        // Already 32-bit, so no relaunch happens and the caller continues.
        if(is32Bit())
            return;
        if(!isWindows())
            throw new Exception("Re-launching as 32-bit not implemented for " + System.getProperty("os.name"));
        System.err.println("Re-launch as 32-bit: " + jnlpFile);
        String javawsPath = _get32BitJvmPath() + "\\javaws.exe";
        String[] javawsCmd = { javawsPath, jnlpFile };
        // The child process is not waited on; the sleep delays the exit by 5 s after starting it,
        // and the current JVM then ends with status -1.
        Runtime.getRuntime().exec(javawsCmd);
        Thread.sleep(5000);
        System.exit(-1);
    }

    private static String _findLatests32BitJrePath(String dirPrefix)
    {
        File jreDir = new File("C:\\Program Files (x86)\\Java");
        String[] jreList = jreDir.list();
        if(jreList != null)
        {
            // Sorting is lexicographic, not numeric, and the scan from the end returns the last
            // matching name in that order.
            Arrays.sort(jreList);
            // get the most recent JRE (by sorting the directory names)
            for(int x = jreList.length - 1; x >= 0; x--)
                if(jreList[x].contains(dirPrefix))
                    return new File(jreDir, jreList[x] + "\\bin").getPath();
        }
        // Used when the folder cannot be listed or no entry contains the prefix.
        return _DEFAULT_DIR;
    }

    private static String _get32BitJvmPath()
    {
        String javaVersion = System.getProperty("java.specification.version");
        if(javaVersion == null)
            return _DEFAULT_DIR;
        // Prefix tests on the specification version; any unlisted version falls back to the
        // default directory.
        if(javaVersion.startsWith("1.8"))
            return _findLatests32BitJrePath("jre1.8.");
        else if(javaVersion.startsWith("1.9"))
            return _findLatests32BitJrePath("jre1.9.");
        else if(javaVersion.startsWith("1.7"))
            return "C:\\Program Files (x86)\\Java\\jre7\\bin";
        else if(javaVersion.startsWith("1.6"))
            return "C:\\Program Files (x86)\\Java\\jre6\\bin";
        else
            return _DEFAULT_DIR;
    }
}
