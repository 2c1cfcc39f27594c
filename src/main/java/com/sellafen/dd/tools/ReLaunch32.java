/*
 * Restarts the current program under a 32-bit Java 8 runtime, found in fixed Windows install
 * folders, when the running JVM is not 32-bit. launch uses _findLatest to pick the newest Oracle
 * or OpenJDK install, then builds a javaw command line with the same classpath and main class. It
 * runs that command with its output piped through and waits for it to finish. True means the child
 * ran; false means there was no relaunch, because the JVM is already 32-bit or no install was
 * found.
 */
package com.sellafen.dd.tools;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class ReLaunch32 {

    public static boolean launch(Class mainClass, String[] args) throws Exception {
        return launch(mainClass, args, JVM.OPENJDK);
    }

    public static boolean launch(Class mainClass, String[] args, JVM prefJVM) throws Exception {

        if (is32Bit()) {
            return false;
        }

        File javaHome1 = _findLatest("jre1.8.0_", "C:\\Program Files (x86)\\Java\\");
        File javaHome2 = _findLatest("openjdk-1.8.0.", "C:\\Program Files (x86)\\RedHat\\");

        File javaHome;
        // The preferred vendor is used if present; otherwise the other one.
        if (prefJVM == JVM.ORACLE)
            javaHome = javaHome1 != null ? javaHome1 : javaHome2;
        else
            javaHome = javaHome2 != null ? javaHome2 : javaHome1;

        if (javaHome == null) {
            return false;
        }// NO JVM32

        String cp = System.getProperty("java.class.path");
        Runtime r = Runtime.getRuntime();
        String cmd = "\"" + javaHome + "\\bin\\javaw.exe\" -cp \"" + cp + "\" " + mainClass.getName();
        // The -relaunch argument is dropped. The rest are appended, separated by spaces, with no
        // added quoting.
        for (String arg : args)
            if (!arg.equals("-relaunch"))
                cmd += " " + arg;
        System.err.println("RE-LAUNCH USING " + cmd);
        Process p = r.exec(cmd);
        // Both child streams are drained on their own threads before waiting, so the child cannot
        // block on a full pipe.
        _consume(p.getErrorStream(), System.err);
        _consume(p.getInputStream(), System.out);
        p.waitFor();
        return true;
    }

    public static boolean is32Bit() {
        String osArch = System.getProperty("os.arch");
        // Any os.arch containing "x86" or "32" counts as 32-bit; a missing property counts as not
        // 32-bit.
        return osArch != null && (osArch.contains("x86") || osArch.contains("32"));
    }

    public enum JVM {
        ORACLE, OPENJDK
    };

    /**
     * Returns the entry whose name, after the pattern, parses to the highest number; for example,
     * jre1.8.0_281 beats jre1.8.0_202. Names that fail to parse give 0 and never win, and on a tie
     * the first one listed stays.
     */
    private static File _findLatest(String pattern, String dirStr) {
        File dir = new File(dirStr);
        String[] names = dir.list();
        if (names == null) {
            return null;
        }
        File javaHome = null;
        int javaHomeVer = 0;

        for (String nm : names) {
            if (nm.contains(pattern)) {
                int pos = nm.indexOf(pattern) + pattern.length();
                int ver = _parseVersion(nm.substring(pos));
                if (ver > javaHomeVer) {
                    javaHomeVer = ver;
                    javaHome = new File(dir, nm);
                }
            }
        }
        return javaHome;
    }

    /**
     * Text from the first hyphen on is dropped, so "292-1" parses as 292. Anything non-numeric
     * gives 0.
     */
    private static int _parseVersion(String nm) {
        try {
            int end = nm.indexOf("-");
            if (end != -1)
                nm = nm.substring(0, end);
            return Integer.parseInt(nm);
        }
        catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Copies is to os on a new thread until the end of the stream. Any read or write error ends
     * the copy silently.
     */
    private static void _consume(final InputStream is, final OutputStream os) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[50000];
                try {
                    for (;;) {
                        int cnt = is.read(buffer);
                        if (cnt == -1)
                            return;
                        os.write(buffer, 0, cnt);
                    }
                }
                catch (Exception ex) {
                }
            }
        });
        th.start();
    }
}
