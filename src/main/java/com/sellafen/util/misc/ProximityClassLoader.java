/*
 * Builds a search list from a class path string, by default java.class.path. The list holds each
 * existing entry plus every .jar in that entry's directory, or in a JAR entry's parent directory,
 * with no JAR added twice. Lookups are child-first. loadClass tries already-loaded classes, then
 * this list in order, and only then the parent. getResource likewise tries findResource before the
 * parent. Each lookup opens a JAR anew and closes it afterwards. main builds a loader over the JVM
 * class path, loads the named class and calls its static main with an empty array. A -v option
 * sets a static flag that prints lookups.
 */
package com.sellafen.util.misc;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * ClassLoader that searches the entries of a class path, plus every JAR file found in each class path directory (or
 * in the directory containing each class path JAR), before falling back to the parent class loader.
 */
public class ProximityClassLoader extends ClassLoader
{
    //--PUBLIC INTERFACE------------------------------------------------------------------------------
    
    /**
     * Create and initialize the ClassLoader based on the 
     * system property <code>java.class.path</code>.
     */
    public ProximityClassLoader() throws Exception
    {
        this(System.getProperty("java.class.path"));
    }
    
    /**
     * Create and initialize the ClassLoader based on the specified path.
     */
    protected ProximityClassLoader(String classPath) throws Exception
    {
        // The path is split on the platform separator, ':' or ';'.
        StringTokenizer tokenizer = new StringTokenizer(classPath, File.pathSeparator);
        while (tokenizer.hasMoreTokens())
        {
            // Backslashes become slashes so that the suffix checks below work on paths written
            // with either separator.
            String dn = tokenizer.nextToken().replace('\\', '/');
            {
            	// For example, "lib/classes" becomes "lib/classes/", while "lib/a.jar" is left as
            	// it is.
            	if (!dn.endsWith(".jar") && !dn.endsWith(".zip") && !dn.endsWith("/")) 
            		dn = dn + "/";
            }
            // Making the path absolute keeps it consistent with the files built from dir.list
            // below, so the contains check compares like with like.
            File dir = new File(dn).getAbsoluteFile();
            String pathDn = dir.getPath();
            
            // Missing entries are warned about and left out of the search list.
            if (!dir.exists())
            {
                System.err.println("WARNING: Class path entry does not exist: "+dir);
                continue;
            }
            // Each entry is added before the JARs found beside it, so it is searched ahead of
            // them.
            _pathFileList.add(dir);
            
            // For /app/lib/a.jar, /app/lib is scanned and its other JARs are added after a.jar; a
            // .zip entry is not a directory, so it triggers no scan.
            if (pathDn.endsWith(".jar"))
            	dir = new File(pathDn).getParentFile();
            
            if (dir.isDirectory())
            {
                final String dirName[] = dir.list();
                for (int i = 0; i < dirName.length; i++)
                {
                    if (dirName[i].endsWith(".jar"))
                    {
                        File file = new File(dir, dirName[i]);
                        // contains relies on File.equals, so the class path JAR itself, or a JAR
                        // already found in another scan, is not added twice.
                        if (! _pathFileList.contains(file))
                            _pathFileList.add(file);
                    }
                }
            }
        }
        // _verbose is true here only when main has parsed -v before constructing the loader.
        if (_verbose)
            System.out.println("CLASS PATH HAS "+_pathFileList.size()+" ENTRIES");
    }
    
    public List<File> getClassPathFileList()
    {
        // This returns the live internal list, not a copy.
        return _pathFileList;
    }

    /**
     * Main method allows ProximityClassLoader to be used as a java program starter.
     */
    public static void main(String argv[])
    {
        try
        {
            if (argv.length == 0)
            {
                System.out.println("USAGE: java "+ProximityClassLoader.class.getName()+" mainClassName [options]");
                System.out.println("Options are:");
                System.out.println("       -v = verbose");
                return;
            }
            
            // Parse options:
            { for (int i = 1; i < argv.length; i++)
            {
                final String argValue = argv[i];
                // Only -v is recognised; every other argument is ignored and none is passed on to
                // the started program.
                if (argValue.equals("-v"))
                {
                    _verbose = true;
                }
            }}
    
            String mainClassName = argv[0];
            final ProximityClassLoader loader = new ProximityClassLoader();
            final Class mainClass = loader.loadClass(mainClassName);
    
            Class c = mainClass;
            // String[] is looked up by its class so that main(String[]) is found.
            final Method mm = c.getMethod("main", new String[0].getClass());
            String xargs[] = new String[0];
            // The array is wrapped in Object[] so that it is passed as the single argument rather
            // than spread as varargs; the null receiver works because main is static.
            mm.invoke(null, new Object[] {xargs});
        }
        catch (Exception e)
        {
            // This also catches an InvocationTargetException carrying anything the started
            // program's main throws.
            e.printStackTrace();
        }
    }

    /**
     * Return string form of pathList.
     */
    @Override
    public String toString()
    {
        final StringBuffer out = new StringBuffer();
        out.append("ProximityClassLoader");
        out.append(_pathFileList);
        return out.toString();
    }

    /**
     * Finds the a resource with the specified name on the class path of this class loader.
     */
    public URL findResource(String name)
    {
        if (_verbose)
            System.out.println("FIND_RESOURCE: "+name);
        
        // Entries are searched in list order, and the first hit wins.
        for (int i = 0; i < _pathFileList.size(); i++)
        {
            try
            {
                final File dir = _pathFileList.get(i);

                final String fn = dir.getName();
                if (fn.endsWith(".zip") || fn.endsWith(".jar"))
                {
                    // The exception is caught below, so an unreadable archive is simply skipped.
                    if (! dir.exists() || ! dir.canRead())
                        throw new ZipException("NOT EXIST: "+dir);
                    else
                    {
                        // A new ZipFile is opened for each lookup and closed afterwards.
                        final ZipFile zf = new ZipFile(dir);
                        try
                        {
                            // For example, this yields jar:file:/app/lib/a.jar!/conf/x.properties.
                            if (zf.getEntry(name) != null)
                                return new URL("jar:"+dir.toURL()+"!/"+name);
                        }
                        finally
                        {
                            zf.close();
                        }
                    }
                }
                else
                {
                    File file = new File(dir, name);
                    if (! file.exists())
                        continue;
                    return file.toURL();
                }   
            }
            catch (Exception ignored)
            {
                // Failures are swallowed per entry so that the search moves on to the next one.
                if (_verbose)
                    ignored.printStackTrace();
            }
        }
        // Returning null lets getResource fall back to the parent loader.
        return null;        
    }
    
    /**
     * Overrides ClassLoader.getResource() method.
     */
    public URL getResource(String name)
    {
        // The loader's own path is searched before the parent, the reverse of the usual delegation
        // order.
        URL url = findResource(name);
        if (url == null)
            url = super.getResource(name);
        return url;
    }
    
    /**
     * Finds the class with the specified binary name on the class path of this class loader.
     */
    public Class findClass(String className) throws ClassNotFoundException
    {
        // _findClass returns null when nothing is found, which becomes the ClassNotFoundException
        // that findClass must throw.
        Class c = _findClass(className);
        if (c != null)
            return c;
        throw new ClassNotFoundException(className);
    }
    
    /**
     * Loads the class with specified name, looking on this class path before the parent class loader.
     */
    protected synchronized Class loadClass(String className, boolean resolve) throws ClassNotFoundException
    {
        // Try to find it.
        Class c = findLoadedClass(className);
        if (c == null)
        {
            // Looking here before the parent lets copies of a class on this path take precedence
            // over the parent's.
            c = _findClass(className);
            if (c == null)
                c = super.loadClass(className, resolve);
        }
        if (resolve)
            resolveClass(c);
        return c;
    }
    
    protected Package getPackage(String pckagename)
    {
        throw new UnsupportedOperationException("getPackage - is not implemented in ProximityClassLoader");
    }
    
    //--PRIVATE INTERFACE-----------------------------------------------------------------------------
    
    private ArrayList<File> _pathFileList = new ArrayList<File>();
    
    /**
     * The flag is static, so -v affects every instance.
     */
    private static boolean _verbose;

    private Class _findClass(String className) throws ClassNotFoundException
    {
        final Object classData = _loadClassData(className);
        // A null result, rather than an exception, lets loadClass fall back to the parent.
        if (classData != null)
            return defineClass(className, (byte[]) classData, 0, ((byte[]) classData).length, null);
        else
            return null;
    }
    
    /**
    * Loads the class data from the specified path.
    */
    private Object _loadClassData(String className)
    {
        try
        {
            byte[] classData = null;
            // For example, a.b.C becomes a/b/C.class and a nested a.b.C$D becomes a/b/C$D.class.
            final String fn = className.replace('.', '/')+".class";
            if (_verbose)
                System.out.println("FIND "+fn);
            for (int i = 0; i < _pathFileList.size(); i++)
            {
                File id = _pathFileList.get(i);
                final String eName = id.getName();
                final boolean isZipped = eName.endsWith(".zip") || eName.endsWith(".jar");

                if (isZipped)
                    classData = _loadJarData(fn, id);
                else
                {
                    classData = _loadFileData(fn, id);
                }
                if (classData != null)
                    return classData;
            }
            return null;
        }
        catch (Exception e)
        {
            // Any read error is treated the same as not found.
            return null;
        }
    }
    
    private byte[] _loadFileData(String fn, File id) throws Exception
    {
        final File file = new File(id, fn);
        if (file.exists())
        {
            FileInputStream fis = new FileInputStream(file);
            return _loadStream(file.length(), fis);
        }
        else
            return null;
    }
    
    private byte[] _loadJarData(String fn, File id) throws Exception
    {
        if (id.exists())
        {
            ZipFile zipFile = new ZipFile(id);
            try
            {
                ZipEntry zipEntry = zipFile.getEntry(fn);
                if (zipEntry != null)
                    return _loadStream(zipEntry.getSize(), zipFile.getInputStream(zipEntry));
            }
            finally
            {
                zipFile.close();
            }
        }
        return null;
    }
    
    private byte[] _loadStream(long len, InputStream is) throws Exception
    {
        // The buffer is sized to len up front, and the loop repeats until it is full.
        byte[] data = new byte[(int) len];
        int offset = 0;
        do
        {
            int read = is.read(data, offset, data.length - offset);
            if (read > 0)
                offset += read;
        }
        while (offset < data.length);
        is.close();
        return data;
    }    
}
