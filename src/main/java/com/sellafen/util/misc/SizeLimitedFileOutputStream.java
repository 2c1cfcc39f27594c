package com.sellafen.util.misc;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Writes data to a file whose maximum size is limited.  When a write would exceed the maximum size, the file is closed 
 * and renamed to "name-01.ext", where "name.ext" is the name of the original file, and a new file with the original 
 * name is opened.  Existing backup files are renumbered in turn; backups whose index reaches the maximum number of 
 * files are deleted.
 */
public class SizeLimitedFileOutputStream extends OutputStream
{
    //--PUBLIC INTERFACE----------------------------------------------------------------------------------------
    
    public SizeLimitedFileOutputStream(File outFile, int maxSize, boolean append) throws IOException
    {
        this(outFile, maxSize, append, Integer.MAX_VALUE);
    }
    
    public SizeLimitedFileOutputStream(File outFile, int maxSize, boolean append, int maxIndexSize)
        throws IOException
    {
        _file = outFile;
        _maxFileSize = maxSize;
        _maxNumFiles = maxIndexSize;
        if (append)
        {
            _fos = new FileOutputStream(outFile.getPath(), true);
            // The length is cast to int, so an existing file over 2 GB gives a wrong starting
            // size.
            _size = (int) _file.length();
        }
        else
        {
            _fos = _createNewStream(_file);
            _size = 0;
        }
    }
    
    public void write(int b) throws IOException
    {
        _checkSize(1);
        _fos.write(b);
        _size++;
    }

    public void write(byte[] b, int off, int len) throws IOException
    {
        // The rollover happens before the write, so one write is never split across files. A
        // single write larger than maxSize still goes to a fresh file whole.
        _checkSize(len);
        _fos.write(b, off, len);
        _size += len;
    }

    public void close() throws IOException
    {
        _fos.close();
    }
    
    //--PRIVATE INTERFACE----------------------------------------------------------------------------------------

    private File _file;
    private FileOutputStream _fos;
    private int _size;
    private int _maxFileSize;
    private int _maxNumFiles;

    private void _checkSize(int nBytes) throws IOException
    {
        // With maxSize=100 and _size=95, a 10-byte write first rolls the file over and then writes
        // to the empty new file.
        if (_size+nBytes > _maxFileSize)
        {
            _fos.close();
            _fos = _createNewStream(_file);
            _size = 0;
        }
    }

    private FileOutputStream _createNewStream(final File file) throws FileNotFoundException
    {
        // The result is returned as an Object because a PrivilegedAction can't throw a checked
        // exception. The FileNotFoundException is carried out as a value and rethrown below.
        final Object o = AccessController.doPrivileged(new PrivilegedAction()
        {
            public Object run()
            {
                String path = file.getPath();
                if (file.exists())
                {
                    String prefix;
                    String suffix;
                    // Only a dot in the file name itself splits off the extension; dots in
                    // directory names are ignored.
                    int ix = path.lastIndexOf(".");
                    if (ix <= path.lastIndexOf(File.separatorChar))
                    {
                        prefix = path;
                        suffix = "";
                    }
                    else
                    {
                        prefix = path.substring(0, ix);
                        suffix = path.substring(ix+1);
                    }
                    // The chain is shifted from the base name at index 0 upward, and this happens
                    // before the new file is created.
                    _backup(prefix, 0, suffix);
                }
                try
                {
                    // If the backup could not move the file away, append instead of truncating it.
                    return new FileOutputStream(file, file.exists());
                }
                catch (FileNotFoundException e)
                {
                    return e;
                }
            }
        });
        if (o instanceof FileOutputStream)
            return (FileOutputStream) o;
        else
            throw (FileNotFoundException) o;
    }

    private void _backup(String path, int index, String suffix)
    {
        File inFile = _toFile(path, index, suffix);
        // The rename results are not checked. With maxIndexSize=3, "-03" is deleted when it would
        // have to move to "-04".
        if (index >= _maxNumFiles)
            inFile.delete();
        else
        {
            File outFile = _toFile(path, index+1, suffix);
            // The higher slot is emptied first by recursion, so that each rename has a free
            // target.
            if (outFile.exists())
                _backup(path, index+1, suffix);
            inFile.renameTo(outFile);
        }
    }

    private File _toFile(String path, int index, String suffix)
    {
        // Files without an extension get no trailing dot
        String ext = suffix.length() == 0 ? "" : "."+suffix;
        if (index > 0)
        {
            String chunk = Integer.toString(index);
            // Indexes are padded to two digits: 1 gives "-01" and 12 gives "-12". Past 99 the
            // names no longer sort in order.
            if (chunk.length() == 1)
                chunk = "0"+chunk;
            return new File(path+"-"+chunk+ext);
        }
        else
            return new File(path+ext);
    }
}
