package com.sellafen.util.gui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;
import java.util.prefs.Preferences;

/************************************************************************
  Generic application template class used to house and
  manage the main program window. Performs the following
  common and generic service:

  <ul><li>License checking. If user declines license, system is
  exited gracefully.
  <li>Stores prefs in and uses prefs in retrieving the main
  window size, position etc.
  <li>When exiting, asks okToExit so subclasses can warn the user
  if there are changes that need saving.
  </ul>
 */
public abstract class MainProgram
    extends WaitFrame
    implements WindowListener {

    /*******************************************************************
      A title is the only thing you need to have some resemblance of a frame.
      Closing the window is handled by the window listener, which calls exit.
     */
    public MainProgram(String title) {
	super(title);
	// Closing goes through windowClosing, which calls exit(false), so okToExit can stop the close.
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	addWindowListener(this);

	// handle user preferences and make re-entrance to the program
	// a great experience.
        _loadPrefs();
	_initFromPrefs();
    }

    /******************************************************************
      This is given the name of the license as well as the class path
      resource of the license text to let user accept it once. If user
      accepts the license once, no need to prompt for it later on.
     */
    public MainProgram(String title, String license, String licensePath) {
	this(title);
	// Runs after the prefs are loaded by this(title), so an earlier acceptance is found. A missing
	// resource makes the dialog throw, which counts as declined and exits.
	if (!_isLicenseAccepted(license, getClass().getClassLoader().getResource(licensePath))) {
	    System.exit(-1);
	}
    }

    /**********************************************************
      Exit the program, possibly muffling the user if
      they're not ready to shut down yet.
     */
    public void exit(boolean exitNow) {
	if (exitNow || okToExit()) {
	    dispose();
	    System.exit(0);
	}
    }

    /*****************************************************************
      Returns whether or not the user is ready to exit. Warn them if
      this is not where you want to be exiting.
     */
    protected boolean okToExit() {
	return true;
    }

    /****************************************************************
      If you don't have your own preference stored, the main program
      will propose a default size. This is used as the default size
      to suggest to the user.
     */
    protected Dimension getDefaultSize() {
	return new Dimension(640, 480);
    }

    /****************************************************************
      Main program can come and save settings for you. The main
      program loads the stored preferences and initializes them
      into your program alongside its own. Since
      there is no predefined schema, the user will just grab and
      store whatever they care about.
     */
    protected int getPrefInt(String key, int defaultV) {
	String tmp = (String) _prefs.get(key);
	// A stored value that is not a number throws NumberFormatException to the caller.
	return (tmp != null) ? Integer.parseInt(tmp) : defaultV;
    }

    protected String getPrefString(String key, String defaultV) {
	String tmp = (String) _prefs.get(key);
	return (tmp != null) ? tmp : defaultV;
    }

    protected void storePrefInt(String key, int value) {
	_prefs.put(key, Integer.toString(value));
    }

    protected void storePrefString(String key, String value) {
	_prefs.put(key, value);
    }

    /***************************************************************
      Store preferences that are relevant to the main program.
      Subclasses can override this to store their own preferences.
     */
    protected void storePrefs() {
	// clear out all prefs except for the license acceptance one that we
	// always store and should only grab when we revalidate. Otherwise when we
	// know the user has accepted a license (from the dialog) there would be no
	// way to store it through the Preferences interface.
	String license = getPrefString("mp.license", "decline");
	// Clearing drops every key that is not stored again here. Only the license choice survives,
	// and subclass overrides must store their own keys after calling this.
	_prefs.clear();
	storePrefString("mp.license", license);

	// store default directory
	File defaultDir = IdiFileChooser.getDefaultDirectory();
	if (defaultDir != null) _prefs.put("mp.defaultDir", defaultDir.getAbsolutePath());

	// get location
	Point p = getLocation();
	if (p != null) {
	    storePrefInt("mp.x", p.x);
	    storePrefInt("mp.y", p.y);
	}

	// get size
	Dimension d = getSize();
	if (d != null) {
	    storePrefInt("mp.w", d.width);
	    storePrefInt("mp.h", d.height);
	}
    }

    /******************************************************************
      Sub classes should be sure to invoke this during a dispose
      of the main window. This will trigger a storage of preferences.
     */
    public void dispose() {
	try {
	    storePrefs();
	    Preferences prefs = Preferences.userNodeForPackage(getClass());
	    // Only keys in the map are written. Keys already in the Preferences node but cleared from
	    // the map stay there.
	    for (String key : (Set<String>) _prefs.keySet()) {
		prefs.put(key, (String) _prefs.get(key));
	    }
	    // Any failure while saving is ignored so the window still disposes.
	    prefs.flush();
	} catch (Exception e) {
	}
	super.dispose();
    }

    /***************************************************************
      WindowListener implementation
     */
    public void windowOpened(WindowEvent we) { }
    /**
     * exit(false) calls dispose, which saves the prefs, before System.exit(0).
     */
    public void windowClosing(WindowEvent we) { exit(false); }
    public void windowClosed(WindowEvent we) { }
    public void windowIconified(WindowEvent we) { }
    public void windowDeiconified(WindowEvent we) { }
    public void windowActivated(WindowEvent we) { }
    public void windowDeactivated(WindowEvent we) { }

    /************************************************************************
      Helper internal methods
     */
    private boolean _isLicenseAccepted(String licenseVersion, URL resourceURL) {
	// get the preference to see if we've already accepted it
	if (licenseVersion.equals(getPrefString("mp.license", "decline"))) return true;

	// we have to now ask for the user to accept the license, fetch it from the given URL
	try {
	    LicenseDialog ld = new LicenseDialog(getTitle(), resourceURL);
	    ld.setVisible(true);
	    if (!ld.isAccepted()) return false;

	    // save the fact that user has accepted for this version of the app.
	    storePrefString("mp.license", licenseVersion);
	} catch (Exception e) {
	    return false;
	}
	return true;
    }

    private void _loadPrefs() {
        try {
	    // Created first so a failed read still leaves an empty map instead of null.
	    _prefs = new HashMap();

	    // get all the keys and values for this class.
	    Preferences prefs = Preferences.userNodeForPackage(getClass());
	    String[] keys = prefs.keys();
	    for (int i = 0; i < keys.length; i++) {
	    	String val = prefs.get(keys[i], null);
		_prefs.put(keys[i], val);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    private void _initFromPrefs() {
	try {
	    // default directory and file settings
	    String defaultDir = getPrefString("mp.defaultDir", null);
	    if (defaultDir != null) {
		File f = new File(defaultDir);
		if (f.exists()) IdiFileChooser.setDefaultDirectory(f);
	    }

	    // location and size settings
	    Point p = new Point();
	    p.x = getPrefInt("mp.x", 0);
	    p.y = getPrefInt("mp.y", 0);
	    Dimension d = new Dimension();
	    Dimension dmnsn = getDefaultSize();
	    d.width = getPrefInt("mp.w", dmnsn.width);
	    d.height = getPrefInt("mp.h", dmnsn.height);

	    // peek at the device to see if we should attempt to place at those coordinates
	    Dimension ds = Toolkit.getDefaultToolkit().getScreenSize();
	    // A saved position that is negative or would overflow the current screen falls back to the
	    // default size, centered.
	    if (p.x < 0 || p.y < 0 || p.x + d.width > ds.width
			    || p.y + d.height > ds.height) {
		// skip it if there is a screen mismatch
		setSize(getDefaultSize());
		GuiUtils.moveToCenter(this);
	    } else {
		setLocation(p);
		setSize(d);
	    }
	} catch (Exception e) { }
    }

    /***************************************************************
      REP
     */
    private HashMap _prefs; // used because of dynamic nature of keys
}
