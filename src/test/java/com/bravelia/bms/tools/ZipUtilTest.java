/*
 * Checks the calibration package built from test files: its entries open, the map entry decrypts
 * back to its source file, and a failed pack leaves no output file behind.
 */
package com.bravelia.bms.tools;

import com.bravelia.bms.cal.model.CalTestFiles;
import com.bravelia.bms.cal.model.DESCryptography;
import com.bravelia.bms.cal.model.FactorySettings;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import static org.junit.jupiter.api.Assertions.*;

public class ZipUtilTest {

	@TempDir
	File _dir;

	@Test
	public void packedFileOpens() throws Exception {
		File bms = CalTestFiles.pack(_dir, "out.bms");
		ZipFile zip = new ZipFile(bms);
		byte[] map = zip.getInputStream(zip.getEntry("cal.map")).readAllBytes();
		// The map entry is stored encrypted, so it is compared after DES decryption with the
		// cal.map written into the temp folder.
		assertArrayEquals(Files.readAllBytes(new File(_dir, "cal.map").toPath()), new DESCryptography().decrypt(map));
		assertNotNull(zip.getEntry("cal.hex"));
		assertNotNull(zip.getEntry("cal.dd"));
		zip.close();
		assertEquals(18, new FactorySettings(bms).getParameter("C_Service_Tool_EcuDb_ID").getDefaultValue());
	}

	@Test
	public void twoFilesForOneNameLeaveNoFile() throws Exception {
		CalTestFiles.write(_dir);
		Files.copy(new File(_dir, "cal.hex").toPath(), new File(_dir, "app.hex").toPath());
		assertThrows(Exception.class, () -> CalTestFiles.zip(_dir, "out.bms"));
		// The copy of cal.hex adds a second hex file, which makes zipping throw, and no package
		// file may remain after that failure.
		assertFalse(new File(_dir, "out.bms").exists());
	}
}
