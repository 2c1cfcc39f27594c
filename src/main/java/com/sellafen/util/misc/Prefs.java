/*
 * Provides a string key/value preference store whose backend is picked at runtime. When the
 * java.version property starts with "11.0.", it returns a file-backed instance that holds every
 * value in an in-memory HashMap and writes the whole map, serialized and gzip-compressed, to a
 * per-class file under ~/.rdf. Otherwise it wraps the java.util.prefs node for the class's
 * package. Typed putters turn values into decimal text through put, so either backend can read
 * them back with getInt or getLong. File-backed instances are cached per File under a lock, and
 * the first such lookup registers a shutdown hook that writes unsaved instances at JVM exit;
 * otherwise changes reach disk only through sync or store.
 */
package com.sellafen.util.misc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * User preferences.  This class is similar to {@link java.util.prefs.Preferences}, except that it works around a bug
 * in java.util.prefs.Preferences.
 *
 * <P>On Java versions 11.0.x preferences are stored in ~/.rdf/PREF.${canonical class name}, otherwise it uses {@link
 * java.util.prefs.Preferences}.</P>
 *
 * @see java.util.prefs.Preferences
 */
public abstract class Prefs
{
    //--PUBLIC INTERFACE--------------------------------------------------------------------------------------

    /**
     * Return the preferences for a specific class
     */
    public static Prefs userNodeForPackage(Class c)
    {
        // The backend choice depends only on the java.version property, so it comes out the same
        // on every call within one JVM.
        if (_hasKnownPrefsBug())
        {
            // The .rdf directory is created only when missing, and the mkdir result is not
            // checked; if the directory is absent, the FileOutputStream in store throws and the
            // failure surfaces as PrefsException.
            File rdfDir = new File(System.getProperty("user.home"), ".rdf");
            if (!rdfDir.exists())
                rdfDir.mkdir();
            // For example, class com.example.Foo maps to ~/.rdf/PREF.com.example.Foo; a class
            // without a canonical name (anonymous or local) concatenates as PREF.null.
            File prefFile = new File(rdfDir, "PREF."+c.getCanonicalName());
            // Both branches share this static flag, so only the backend chosen by the first call
            // is reported.
            if (!_prefTypePrinted)
            {
                System.err.println("IDIUtils: Using workaround in com.sellafen.util.misc.Prefs for bug in java.util.Preferences");
                _prefTypePrinted = true;
            }
            // _get hands back the cached instance for this File, so repeated calls for the same
            // class share one in-memory map and one dirty flag.
            return _get(prefFile);
        }
        else
        {
            if (!_prefTypePrinted)
            {
                System.err.println("Prefs: Using java.util.Preferences");
                _prefTypePrinted = true;
            }
            // A new wrapper is made on every call, but it wraps the node for the class's package,
            // so all classes in one package share the same stored keys.
            return new BuiltInPrefs(Preferences.userNodeForPackage(c));
        }
    }

    /**
     * Return the preferences for the Prefs class; the application name is ignored
     */
    public static Prefs getPrefsForUser(String app)
    {
        // This uses the package of Prefs itself, so every caller of this overload shares one node
        // or file.
        return getPrefsForUser(app, Prefs.class);
    }

    /**
     * Return the preferences for the given class; the application name is ignored
     */
    public static Prefs getPrefsForUser(String app, Class c)
    {
        // The app argument is not used; the result depends only on the class.
        return userNodeForPackage(c);
    }

    /**
     * Store array of bytes
     */
    public abstract void putByteArray(String key, byte[] array);

    /**
     * Retrieve array of bytes stored at the key, or default value if none exists
     */
    public abstract byte[] getByteArray(String key, byte[] defaultValue);

    /**
     * Store an integer
     */
    public final void putInt(String key, int value)
    {
        // The value is stored as decimal text, e.g. putInt("w", 42) stores "42", which getInt
        // parses back.
        put(key, Integer.toString(value));
    }

    /**
     * Retrieve a string at the key, or null if none exists
     *
     * @see #get(String,String)
     */
    public final String get(String key)
    {
        // Passing null as the default makes an absent key return null.
        return get(key, null);
    }

    /**
     * Store a long integer
     */
    public final void putLong(String key, long value)
    {
        // Same text form as putInt; getLong parses it back.
        put(key, Long.toString(value));
    }

    /**
     * Flush these preferences to the backing store
     */
    public final void sync() throws PrefsException
    {
        // For the file backend this writes only when something has changed since the last
        // successful write.
        store();
    }

    public abstract void put(String key, String value);

    public abstract String get(String key, String defaultValue);

    public abstract int getInt(String key, int defaultValue);

    public abstract long getLong(String key, long defaultValue);

    public abstract void remove(String key);

    /**
     * Backend failures are reported as PrefsException rather than as the underlying IOException or
     * BackingStoreException.
     */
    public abstract void store() throws PrefsException;

    //--PRIVATE INTERFACE-------------------------------------------------------------------------------------

    private static boolean _prefTypePrinted = false;

    /**
     * Map is used to store the FilePref of a given file, so multiple Prefs objects can't be created for the same file.
     *
     * @see #_get
     */
    private static final Map<File, FilePrefs> _mFileToPrefs = new HashMap<File, FilePrefs>();

    /**
     * This is set once, inside _get while holding the _mFileToPrefs lock, so at most one shutdown
     * hook is registered.
     */
    private static FilePrefShutdownHook _saver;

    /**
     * Return true if JVM has known bug in java.util.Preferences.
     */
    private static boolean _hasKnownPrefsBug()
    {
        final String version = System.getProperty("java.version");
        // For example, "11.0.2" matches, while "11" and "17.0.1" do not.
        return version.startsWith("11.0.");
    }

    /**
     * Return FilePrefs instance for given file, creating a new one if necessary.
     */
    private static FilePrefs _get(File file)
    {
        // Holding the map's lock makes lookup-or-create atomic, so two threads asking for the same
        // file get the same instance.
        synchronized (_mFileToPrefs)
        {
            FilePrefs prefs = _mFileToPrefs.get(file);
            if (prefs == null)
            {
                // The constructor reads the existing file at once, so the returned instance
                // already holds the stored values.
                prefs = new FilePrefs(file);
                _mFileToPrefs.put(prefs._file, prefs);
            }
            // The hook is registered on the first file-backed lookup only; BuiltInPrefs never
            // triggers it.
            if (_saver == null)
            {
                _saver = new FilePrefShutdownHook();
                Runtime.getRuntime().addShutdownHook(_saver);
            }
            return prefs;
        }
    }

    /**
     * Preferences backed by a java.util.Preferences
     */
    private static class BuiltInPrefs extends Prefs
    {
        //----------------------------------------------------------------------------------------
        private final Preferences _prefs;

        private BuiltInPrefs(Preferences prefs)
        {
            _prefs = prefs;
        }

        public void put(String key, String value)
        {
            _prefs.put(key,value);
        }

        public String get(String key, String defaultValue)
        {
            return _prefs.get(key, defaultValue);
        }

        public int getInt(String key, int defaultValue)
        {
            return _prefs.getInt(key, defaultValue);
        }

        public long getLong(String key, long defaultValue)
        {
            return _prefs.getLong(key, defaultValue);
        }

        public void remove(String key)
        {
            _prefs.remove(key);
        }

        public void putByteArray(String key, byte[] array)
        {
            _prefs.putByteArray(key, array);
        }

        public byte[] getByteArray(String key, byte[] defaultValue)
        {
            return _prefs.getByteArray(key, defaultValue);
        }

        public void store() throws PrefsException
        {
            try
            {
                // Pending changes to this node are pushed to the platform store; a
                // BackingStoreException is wrapped with its cause kept.
                _prefs.sync();
            }
            catch (BackingStoreException e)
            {
                throw new PrefsException("Unable to store settings", e);
            }
        }
    }

    /**
     * Simple file-based Preferences, using HexEncoder to store array of bytes
     */
    private static class FilePrefs extends Prefs
    {
        //----------------------------------------------------------------------------------------
        private File _file;
        /**
         * Every value, including hex-encoded byte arrays, is held here as a string; _load may
         * replace the whole map object.
         */
        private HashMap<String, String> _mNameToValue;
        /**
         * put and remove set this flag, and a successful store clears it; store and the shutdown
         * hook skip instances where it is false.
         */
        private boolean _changed;

        private FilePrefs(File file)
        {
            _file = file;
            _mNameToValue = new HashMap<String, String>();
            // A missing file leaves the map empty; an unreadable file prints a stack trace and
            // also leaves it empty, since the map was created just before.
            _load();
        }

        public void put(String key, String value)
        {
            _mNameToValue.put(key, value);
            // The flag is set even when the new value equals the old one, so the next store
            // rewrites the file.
            _changed = true;
        }

        public String get(String key, String defaultValue)
        {
            String sValue = _mNameToValue.get(key);
            // A key that is absent, or stored with a null value, yields the default.
            if (sValue == null)
                sValue = defaultValue;
            return sValue;
        }

        public int getInt(String key, int defaultValue)
        {
            try
            {
                String sValue = get(key, null);
                if (sValue == null)
                    return defaultValue;
                // Text that does not parse, e.g. "abc" or "3000000000" for an int, raises
                // NumberFormatException, which is caught below so the default is returned.
                return Integer.parseInt(sValue);
            }
            catch (Exception e)
            {
                return defaultValue;
            }
        }

        public long getLong(String key, long defaultValue)
        {
            try
            {
                String sValue = get(key, null);
                if (sValue == null)
                    return defaultValue;
                // Same fallback as getInt: an absent key or unparsable text gives the default.
                return Long.parseLong(sValue);
            }
            catch (Exception e)
            {
                return defaultValue;
            }
        }

        public void remove(String key)
        {
            _mNameToValue.remove(key);
            _changed = true;
        }

        public void putByteArray(String key, byte[] array)
        {
            // The bytes are kept as the string HexEncoder produces, and getByteArray decodes them
            // back.
            put(key, HexEncoder.encode(array));
        }

        public byte[] getByteArray(String key, byte[] defaultValue)
        {
            final String s = get(key, null);
            if (s == null)
                return defaultValue;
            else
                return HexEncoder.decode(s);
        }

        public void store() throws PrefsException
        {
            // An instance with no changes never touches the disk.
            if (_changed)
            {
                FileOutputStream fout = null;
                try
                {
                    // The file is overwritten with the whole map each time, not appended to.
                    fout = new FileOutputStream(_file);
                    GZIPOutputStream zout = new GZIPOutputStream(fout);
                    ObjectOutputStream oout = new ObjectOutputStream(zout);
                    oout.writeObject(_mNameToValue);
                    oout.flush();
                    // Closing the object stream finishes the gzip trailer and closes the chain
                    // down to the file.
                    oout.close();
                    zout.close();
                    // The flag is cleared only after a full write, so a failed write leaves it set
                    // and the next store or the shutdown hook tries again.
                    _changed = false;
                }
                catch (IOException e)
                {
                    Utilities.close(fout);
                    throw new PrefsException("Unable to save settings to file "+_file);
                }
            }
        }

        @SuppressWarnings({"unchecked"})
        private void _load()
        {
            FileInputStream fin = null;
            try
            {
                if (_file.exists())
                {
                    fin = new FileInputStream(_file);
                    GZIPInputStream zin = new GZIPInputStream(fin);
                    ObjectInputStream oin = new ObjectInputStream(zin);
                    // This reads back exactly what store writes: a serialized HashMap inside gzip.
                    _mNameToValue = (HashMap<String, String>) oin.readObject();
                }
                else
                {
                    _mNameToValue.clear();
                }
            }
            catch (Exception e)
            {
                // Any read failure, such as a corrupt or non-gzip file, is printed and swallowed,
                // so the constructor never fails because of the file's contents.
                e.printStackTrace();
            }
            finally
            {
                // fin is still null when the file is absent.
                Utilities.close(fin);
            }
        }
    }

    private static class FilePrefShutdownHook extends Thread
    {
        //----------------------------------------------------------------------------------------

        @Override
        public void run()
        {
            // The values are copied into a list first, so the loop does not iterate over the live
            // map that is cleared afterwards.
            List<FilePrefs> prefsList = new ArrayList<FilePrefs>(_mFileToPrefs.values());
            for (FilePrefs prefs : prefsList)
            {
                try
                {
                    // Exceptions are ignored so that one file that cannot be written does not stop
                    // the others from being saved.
                    if (prefs._changed)
                        prefs.store();
                }
                catch (Exception ignored)
                {
                }
            }
            _mFileToPrefs.clear();
        }
    }

    /**
     * The constructors are private, so only Prefs code creates these exceptions.
     */
    public static class PrefsException extends Exception
    {
        private PrefsException(String msg)
        {
            super(msg);
        }

        private PrefsException(String msg, Throwable tCause)
        {
            super(msg, tCause);
        }
    }
}
