package com.sellafen.util.misc;

import java.io.File;
import java.io.IOException;

/**
 * Abstract class the launches a native editor for the indicated
 * file.  OS-dependant configurations must support the method
 * <code>launch()</code>.  If the configuration supports browsers,
 * they must be visible prior to the method <code>launch()</code>
 * returning.
 */
public abstract class EditorLauncher
  {
  //
  // Constants
  //

  // pairs of OS name fragment and launcher class name
  private final static String[] _cfgs =
    {
    "Windows","com.sellafen.util.misc.WindowsEditorLauncher",
    "Linux"  ,"com.sellafen.util.misc.LinuxEditorLauncher",
    };

  //
  // Constructors
  //

  protected EditorLauncher()
    {
    }

  //
  // Subclass responsibilities
  //

  /**
   * Launch the editor for the file.
   *
   * <P>If the configuration supports browsers, they must be visible prior to
   * the method returning.
   *
   * @param file to view with the editor
   * @throws java.io.IOException if the user cannot be notified
   */
  protected abstract void launch(File file) throws IOException;

  //
  // Main routine for testing
  //

  public static void main(String[] args)
    {
    try
      {
      // Expects the file path as the first argument; with none given, the index error is caught
      // and printed.
      launchEditor(new File(args[0]));
      }
    catch (Exception ex)
      {
      ex.printStackTrace();
      }
    }

  //
  // Public Routine to launch an editor
  //

  /**
   * Launches the editor for specified file.
   *
   * @param  file  to view with the editor
   * @throws IOException if the user cannot be notified
   */
  public static void launchEditor
    (
    File file
    )
      throws IOException
    {
    // The launcher class is picked by matching the OS name against the pairs in _cfgs, taking the
    // first match.
    String cls = _getLauncherClass();
    if (cls != null)
      try
        {
        Class clz = Class.forName(cls);
        ((EditorLauncher)clz.newInstance()).launch(file);
        return;
        }
      catch (IOException ex)
        {
        // An IOException from launch() goes to the caller unchanged; any other failure, such as a
        // class that cannot load, ends in the generic message below.
        throw ex;
        }
      catch (Exception ex) {}
    throw new IOException("Not configured for launching native editors on "+System.getProperty("os.name"));
    }

  public static boolean isLaunchSupported()
    {
    return _getLauncherClass() != null;
    }

  //
  // Utility Methods
  //

  private static String _getLauncherClass()
    {
    // The match is case-sensitive, so "Windows 10" matches and a lower-case name would not.
    String name = System.getProperty("os.name");
    // Steps by two because _cfgs holds an OS name fragment followed by its launcher class name.
    for (int i = 0; i < _cfgs.length; i += 2)
      if (name.indexOf(_cfgs[i]) != -1)
        return _cfgs[i+1];
    return null;
    }
  }
