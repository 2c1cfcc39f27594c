/*
 * Checks that merging a boot loader hex file into an application hex file rewrites the application
 * file, adding only the boot loader records that are kept.
 */
package com.bravelia.bms.tools;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.*;

public class BootLoaderMergeTest {

	@TempDir
	File _dir;

	@Test
	public void bootLoaderRecordsAreAppendedToApplication() throws Exception {
		File app = new File(_dir, "app.hex");
		File boot = new File(_dir, "boot.hex");
		Files.write(app.toPath(), ":0400000000040400f4\r\n:043000001122334422\r\n:00000001FF\r\n".getBytes());
		// boot data at 0 and 0xA000 is left out, data at 0x2000 is taken
		Files.write(boot.toPath(), (":020000040000fa\r\n:0400000000200400d8\r\n:042000000a0b0c0dae\r\n"
				+ ":04a00000aabbccdd4e\r\n:00000001FF\r\n").getBytes());
		BootLoaderMerge.main(new String[] { app.getPath(), boot.getPath() });
		// The application file itself is rewritten: its own records come first, the kept boot
		// loader records follow, and a single end record closes the file with no line break after
		// it.
		assertEquals(":0400000000040400f4\r\n:043000001122334422\r\n:020000040000fa\r\n:042000000a0b0c0dae\r\n"
				+ ":00000001FF", new String(Files.readAllBytes(app.toPath())));
	}
}
