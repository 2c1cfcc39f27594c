/*
 * Picks the file chooser UI. On Windows, when the OS version's first character is '5' or higher,
 * it borrows the Windows look and feel's delegate. Otherwise, or if that lookup throws, it uses
 * the Metal chooser.
 */
package com.sellafen.util.plaf;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

public class IdiFileChooserUI {

	public static ComponentUI createUI(JComponent c) {

		String os = System.getProperty("os.name");
		String osVer = System.getProperty("os.version");

		try {
			// Use the native Windows chooser on Windows versions starting with '5' or later
			if (os.indexOf("Windows") != -1 && (osVer.charAt(0) >= '5')) {
				return UIManager.createLookAndFeel("Windows").getDefaults().getUI(c);
			}
		}
		catch (Exception e) {
		}

		return new MetalFileChooserUI((JFileChooser) c);
	}
}
