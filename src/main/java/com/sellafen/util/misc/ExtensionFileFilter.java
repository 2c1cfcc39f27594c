package com.sellafen.util.misc;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A convenience implementation of FileFilter that filters out
 * all files except for those type extensions that it knows about.
 *
 * Extensions are of the type ".foo", which is typically found on
 * windows platforms, but is not confined to them.
 *
 * Example - create a new filter <code>ExtensionFileFilter</code>
 * to filter out all files except those that are <code>.png</code>
 * image file extensions:
 *
 * <pre>new ExtensionFileFilter(".png", "PNG Images");</pre>
 */
public class ExtensionFileFilter extends FileFilter {

    private String[] _ext;
    private String _description;
    private boolean _isCaseSensitive;


    /**
     * Convenience constructor for case-sensitive file matches.  Authors may provide more than one type of acceptable extension for their file types.
     *
     * @param extension a filename extension
     * @param description descriptive file type name ("PNG Images", for example.)
     */
    public ExtensionFileFilter(String extension, String description) {
        // A single extension defaults to case-sensitive matching.
        this(new String[]{extension}, description, true);
    }

    /**
     * Convenience constructor for a single extension with selectable case-sensitivity.  Authors may provide more than one type of acceptable extension for their file types.
     *
     * @param extension       a filename extension
     * @param description     descriptive file type name ("PNG Images", for example.)
     * @param isCaseSensitive set to true to require case-matching on filenames (common for Unixiods.)
     */
    public ExtensionFileFilter(String extension, String description, boolean isCaseSensitive) {
        this(new String[]{extension}, description, isCaseSensitive);
    }

    /**
     * Constructs specified extension file filter.  Users may provide more than one type of acceptable extension for their file types.
     *
     * @param exts        a list of acceptable filename extensions
     * @param description descriptive file type name ("PNG Images", for example.)
     */
    public ExtensionFileFilter(String[] exts, String description) {
        this(exts, description, true);
    }

    /**
     * Constructs specified extension file filter.  Users may provide more than one type
     * of acceptable extension for their file types.
     *
     * @param exts            a list of acceptable filename extensions
     * @param description     descriptive file type name ("PNG Images", for example.)
     * @param isCaseSensitive set to true to require case-matching on filenames (common for Unixiods.)
     */
    public ExtensionFileFilter(String[] exts, String description, boolean isCaseSensitive) {
        // The array is stored without copying, so later changes by the caller alter what the
        // filter accepts.
        _ext = exts;
        _description = description;
        _isCaseSensitive = isCaseSensitive;
    }

    /**
     * Set to true to enforce file extension case-sensitivity.
     */
    public void setCaseSensitive(boolean value) {
        _isCaseSensitive = value;
    }

    /**
     * Returns true if user requires specified file extension case-sensitivity.
     */
    public boolean isCaseSensitive() {
        return _isCaseSensitive;
    }



    /**
     * Returns true if the file is accepted, false otherwise.
     */
    public boolean accept(File file) {
        // Directories are always accepted so the user can still move through folders in the
        // chooser.
        if (file.isDirectory()) {
            return true;
        }
        // Extensions are compared as plain name suffixes, so ".png" also matches "a.PNG" only when
        // case-insensitive, and an extension given without a dot matches any name ending in those
        // letters.
        for (int i = 0; i < _ext.length; i++) {
            String n = file.getName();
            String x = _ext[i];
            // Case folding happens per comparison, so a change through setCaseSensitive takes
            // effect on the next accept().
            if (_isCaseSensitive == false) {
                n = n.toLowerCase();
                x = x.toLowerCase();
            }
            // The first matching extension accepts the file; the order of the array does not
            // change the outcome.
            if (n.endsWith(x)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the file type description.
     */
    public String getDescription() {
        return _description;
    }
}
