package com.sellafen.util.misc;

import java.io.File;
import java.io.IOException;

/**
 * EditorLauncher subclass that opens files with the desktop's default
 * application (xdg-open) on Linux machines.
 */
public class LinuxEditorLauncher
  extends
          EditorLauncher
  {
  protected void launch
    (
    File file
    )
      throws IOException
    {
    // Returns once the process starts, without waiting for it; its output goes to this process's
    // streams.
    new ProcessBuilder("xdg-open", file.getAbsolutePath()).inheritIO().start();
    }
  }
