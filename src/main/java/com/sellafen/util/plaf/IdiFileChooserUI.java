package com.sellafen.util.plaf;

import com.sun.java.swing.plaf.windows.WindowsFileChooserUI;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
 * Picks the file chooser delegate from the operating system.
 */
public class IdiFileChooserUI {

	public static ComponentUI createUI(JComponent c) {

		String os = System.getProperty("os.name");
		String osVer = System.getProperty("os.version");

		try {
			// Use the native Windows chooser on Windows versions starting with '5' or later
			if (os.indexOf("Windows") != -1 && (osVer.charAt(0) >= '5')) {
				return WindowsFileChooserUI.createUI(c);
			}
		}
		catch (Exception e) {
		}

		// The cast requires c to be a JFileChooser.
		return new MetalFileChooserUI((JFileChooser) c);
	}
}
