/*
 * Tests the factory settings screen through its menu bar, with a fresh service tool started on a
 * PEAK driver over loopback before each test and every window disposed after it. One test opens a
 * packed calibration file through the file chooser, edits its text, saves it and exports hex, then
 * reads both the saved file and the exported image back. The other resets the licence and checks
 * that none remains. The licence stored in user preferences is saved first and put back after each
 * test. Dialogs are reached by polling for a showing JDialog, since the menu clicks that open them
 * are queued with invokeLater.
 */
package com.bravelia.bms.ui.screens;

import com.bravelia.bms.cal.model.CalTestFiles;
import com.bravelia.bms.cal.model.FactorySettings;
import com.bravelia.bms.cal.model.MemoryImage;
import com.bravelia.bms.ui.FSLU;
import com.bravelia.bms.ui.Main;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The screen is created directly, behind the licence check that Main runs for the factory tool;
 * the Main it reports to is the service tool.
 */
public class FactorySettingsScreenTest {

	/**
	 * Temporary directory for each test, holding the packed file and the hex export.
	 */
	@TempDir
	File _dir;

	private FactorySettingsScreen _screen;
	/**
	 * The licence from preferences before the test, or null when none was stored; only a non-null
	 * value is written back.
	 */
	private String _storedLicense;

	@BeforeEach
	public void createScreen() throws Exception {
		_storedLicense = Preferences.userNodeForPackage(FSLU.class).get("factorySettings.license", null);
		Main.main(new String[] { "-tool", "service", "-driver", "peak{local_host=127.0.0.1,adapter_host=127.0.0.1}" });
		SwingUtilities.invokeAndWait(() -> {
			// A screen is built for every showing Main, so _screen ends up with the last one
			// found.
			for (Frame f : Frame.getFrames())
				if (f instanceof Main && f.isShowing())
					_screen = new FactorySettingsScreen((Main) f);
		});
	}

	@AfterEach
	public void closeWindows() throws Exception {
		// Disposes all windows, including the tool's Main and any dialog a failed test left open.
		for (Window w : Window.getWindows())
			w.dispose();
		if (_storedLicense != null)
			FSLU.setLicense(_storedLicense);
	}

	@Test
	public void openWithPreviewEditSaveAndExport() throws Exception {
		File bms = CalTestFiles.pack(_dir, "test.bms");
		SwingUtilities.invokeLater(() -> _item("Open").doClick());
		JFileChooser chooser = _find(_dialog(), JFileChooser.class, null);
		SwingUtilities.invokeAndWait(() -> chooser.setSelectedFile(bms));
		// the preview shows the build id of the selected file
		for (int t = 0; t < 50 && _find(chooser, JLabel.class, "018") == null; t++)
			Thread.sleep(100);
		assertNotNull(_find(chooser, JLabel.class, "018"));
		SwingUtilities.invokeAndWait(() -> chooser.approveSelection());

		SwingUtilities.invokeAndWait(() -> {
			JTextComponent text = _find(_screen, JTextComponent.class, null);
			// The value shown as 400.000 becomes 512, which the reopened file must then report as
			// C_Current_Max.
			text.setText(text.getText().replace("= 400.000", "= 512"));
			_item("Save").doClick();
		});
		assertEquals(512, _reopen(bms).getCalValueMap().getCalValue("C_Current_Max"));

		File hex = new File(_dir, "export.hex");
		SwingUtilities.invokeLater(() -> _item("Export Hex").doClick());
		JFileChooser exportChooser = _find(_dialog(), JFileChooser.class, null);
		SwingUtilities.invokeAndWait(() -> {
			exportChooser.setSelectedFile(hex);
			exportChooser.approveSelection();
		});
		// waits for the menu action to finish
		SwingUtilities.invokeAndWait(() -> {
		});
		MemoryImage image = new MemoryImage(new FileInputStream(hex), false);
		// 512 is 0x0200, so the two bytes at twice CURRENT_MAX_ADDR read low byte first: 0x00,
		// then 0x02.
		assertArrayEquals(new byte[] { 0x00, 0x02 }, image.getMemory(CalTestFiles.CURRENT_MAX_ADDR * 2, 2));
	}

	@Test
	public void resetLicenseRemovesStoredLicense() throws Exception {
		// A known licence is installed first so the reset has something to remove.
		FSLU.setLicense("AAAA");
		SwingUtilities.invokeLater(() -> _item("Reset License").doClick());
		JOptionPane pane = _find(_dialog(), JOptionPane.class, null);
		// Setting the pane's value to YES answers the confirmation as if Yes were pressed.
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.YES_OPTION));
		// waits for the menu action to finish
		SwingUtilities.invokeAndWait(() -> {
		});
		Exception ex = assertThrows(Exception.class, FSLU::checkLicense);
		assertEquals("No license installed for the BMS Configuration Tool.", ex.getMessage());
	}

	private FactorySettings _reopen(File f) throws Exception {
		// The file is loaded, then its calibration text is parsed back into its own value map
		// before any value is read.
		FactorySettings fs = new FactorySettings(f);
		fs.getCalValueMap().setCalText(fs.getCalValueMap().getCalText());
		return fs;
	}

	private JMenuItem _item(String text) {
		JMenuBar mb = _find(_screen, JMenuBar.class, null);
		for (int i = 0; i < mb.getMenuCount(); i++)
			for (int j = 0; j < mb.getMenu(i).getItemCount(); j++)
				if (mb.getMenu(i).getItem(j) != null && text.equals(mb.getMenu(i).getItem(j).getText()))
					return mb.getMenu(i).getItem(j);
		return null;
	}

	private static Container _dialog() throws Exception {
		// Up to 100 tries 100 ms apart, about 10 seconds, for any showing JDialog; its content
		// pane is returned so searches start inside it.
		for (int t = 0; t < 100; t++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					return ((JDialog) w).getContentPane();
			Thread.sleep(100);
		}
		throw new Exception("no dialog shown");
	}

	private static <T extends Component> T _find(Container c, Class<T> cls, String labelText) {
		for (Component k : c.getComponents()) {
			// A label text may be given only with a label class, since a match is then cast to
			// JLabel; null matches any component of the class.
			if (cls.isInstance(k) && (labelText == null || labelText.equals(((JLabel) k).getText())))
				return cls.cast(k);
			if (k instanceof Container) {
				T t = _find((Container) k, cls, labelText);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
