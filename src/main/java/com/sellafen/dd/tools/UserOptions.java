/*
 * Reads and writes three user settings in the per-user java.util.prefs node for this class's
 * package: the SDK directory and the target root directory, both defaulting to ".", and a table
 * column resize flag defaulting to false. Each call looks the node up again, so a value written by
 * a setter is what the next getter returns.
 */
package com.sellafen.dd.tools;

import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

public class UserOptions {

  public static String getSdkDir() {
    Preferences prefs = Preferences.userNodeForPackage(UserOptions.class);
    return prefs.get("win32_sdk_dir", ".");
  }

  public static void setSdkDir(String sdkDir) {
    Preferences prefs = Preferences.userNodeForPackage(UserOptions.class);
    prefs.put("win32_sdk_dir", sdkDir);
  }
  
  public static String getTargetRootDir() {
	    Preferences prefs = Preferences.userNodeForPackage(UserOptions.class);
	    return prefs.get("target_root_dir", ".");
	  }

	  public static void setTargetRootDir(String targetRootDir) {
	    Preferences prefs = Preferences.userNodeForPackage(UserOptions.class);
	    prefs.put("target_root_dir", targetRootDir);
	  }

  /**
   * The dialog appears on every call, whatever the old value was, and says the stored value
   * applies only after a restart.
   */
  public static void setColResize(boolean f) {
	    Preferences prefs = Preferences.userNodeForPackage(UserOptions.class);
	    prefs.putBoolean("table_col_resize", f);
   	  JOptionPane.showMessageDialog(null, "Column Resize will take effect afer you restart");

  }
  public static boolean getColResize() {
	    Preferences prefs = Preferences.userNodeForPackage(UserOptions.class);
	    return (prefs.getBoolean("table_col_resize",false));
  }

}
