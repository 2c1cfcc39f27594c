package com.sellafen.util.misc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Load a native library as a resource.
 *
 * The library is written to the temporary directory before loading, so
 * a writable file system is needed.
 */
public class NativeLibResource
{
    /**
     * Load a native library called "libraryName" from the Jar of the
     * class "clsRef".
     *
     * Will try, in this order:
     * <ol>
     * <li>In resources as "libX.so".
     * <li>In resources as "libX32.so" (suffix 32 and 64 is added
     *     to better support bundled .32/.64 compiled .so:s).
     * </ol>
     * In this case, libX is the result from
     * {@link System#mapLibraryName(String)}(libraryName).
     *
     * The library is written to the temporary directory, unless an
     * identical file is already there, and then loaded with
     * {@link System#load(String)}.
     */
    public static void load(Class clsRef, String libraryName) throws UnsatisfiedLinkError
    {
        try
            {
                // Will become something like "libusb-1.0.so".
                String lincl = System.mapLibraryName(libraryName);
                // Splits at the last dot, e.g. "libusb-1.0.so" gives "libusb-1.0" and ".so", which
                // are used as the temp file prefix and suffix.
                int lpt = lincl.lastIndexOf(".");
                String libPre;
                String libPost;
                if (lpt != -1)
                    {
                        // -- Based on file-ending? --
                        libPre = lincl.substring(0, lpt);
                        libPost = lincl.substring(lpt);
                    }
                else
                    {
                        libPre = lincl;
                        // With no extension the suffix has no dot, so the temp name just ends in
                        // "tmp".
                        libPost = "tmp";
                    }

                String tmpdirid = System.getProperty("java.io.tmpdir");
                File tmpdir = new File(tmpdirid);

                // Read fully before the temp directory is searched, because the reuse check
                // compares bytes.
                byte[] lib = _loadResource(clsRef, lincl);

                // Only a byte-identical file with the same prefix and suffix is reused, so an
                // older or changed library is written again under a new name.
                File resFile = _findExistingFile(libPre, libPost, tmpdir, lib);
                if (resFile == null)
                    {
                        // createTempFile uses the default temp directory, the same one tmpdir
                        // names, and needs a prefix of at least three characters.
                        resFile = File.createTempFile(libPre, libPost);
                        FileOutputStream fout = new FileOutputStream(resFile);
                        fout.write(lib);
                        fout.close();
                    }

                System.load(resFile.getAbsolutePath());
            }
        catch (IOException e)
            {
                // Resource or write failures are reported as a link error, the same way failures
                // from System.load surface.
                throw new UnsatisfiedLinkError(e.toString());
            }
    }

    private static InputStream _findResource(Class clsRef, String lincl)
        {
            InputStream retval = clsRef.getResourceAsStream(lincl);
            if (retval == null)
                {
                    String arc = System.getProperty("os.arch");
                    int arcNum = 32;
                    if ((arc != null)
                        && (arc.contains("64")))
                        {
                            arcNum = 64;
                        }

                    // The last dot is used here, as in load, so "libusb-1.0.so"
                    // becomes "libusb-1.064.so".
                    int lpt = lincl.lastIndexOf(".");

                    // Try with <nativelib>32.so or <nativelib>64.so,
                    // depending on os.arch.
                    if (lpt != -1)
                        lincl = lincl.substring(0, lpt) + arcNum + "." + lincl.substring(lpt + 1);

                    // This may still be null; the caller turns that into an IOException.
                    retval = clsRef.getResourceAsStream(lincl);
                }
            return retval;
        }

    private static byte[] _loadResource(Class clsRef, String lincl)
        throws IOException
    {
        InputStream fis = _findResource(clsRef,  lincl);

        if (fis == null)
            throw new IOException("No such resource: " + lincl);

        try
            {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[5000];
                while (true)
                    {
                        int len = fis.read(buf);
                        // A read of 0 is treated as "no data yet": the loop sleeps and reads
                        // again, and stops only at end of stream (-1).
                        if (len > 0)
                            {
                                bos.write(buf, 0, len);
                            }
                        else if (len == 0)
                            {
                                try
                                    {
                                        Thread.sleep(5);
                                    }
                                catch (InterruptedException ie)
                                    {
                                    }
                            }
                        else // < 0
                            {
                                break;
                            }
                    }
                // The stream is also closed in the finally block; the second close is harmless.
                fis.close();
                bos.close();
                return bos.toByteArray();
            }
        finally
            {
                fis.close();
            }
    }

    private static File _findExistingFile(String libPre, String libPost, File tmpdir, byte[] lib)
        throws IOException
    {
        // list() gives null if the directory cannot be read, and the loop then throws
        // NullPointerException.
        String[] files = tmpdir.list();
        for (int i = 0; i < files.length; i ++)
            {
                if (files[i].startsWith(libPre)
                    && files[i].endsWith(libPost))
                    {
                        File retval = new File(tmpdir, files[i]);
                        // Comparing lengths first avoids reading files that cannot match.
                        if (retval.length() == lib.length)
                            {
                                byte[] tmpData = FileLoader.load(retval);

                                if (Arrays.equals(tmpData, lib))
                                    {
                                        return retval;
                                    }
                            }
                    }
            }

        return null;
    }
}
