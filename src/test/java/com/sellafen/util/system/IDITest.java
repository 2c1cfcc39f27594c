/*
 * Tests the IDI system class: its main, run headless, prints build information starting with a
 * product line and the configured version; a failed ProgrammingError check is logged at level 80
 * through the default log; and a property read from a properties file on the class path has its
 * version expanded, with defined names replaced only when a deployment is set.
 */
package com.sellafen.util.system;

import com.sellafen.util.misc.Config;
import com.sellafen.util.misc.Log;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.*;

public class IDITest {

	@Test
	public void mainPrintsBuildInformationWhenHeadless() {
		// The previous headless setting and standard output are saved and restored in finally, so
		// a failure in main leaves the JVM as it was.
		String headless = System.getProperty("java.awt.headless");
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setProperty("java.awt.headless", "true");
		System.setOut(new PrintStream(buf, true));
		try {
			IDI.main(new String[0]);
		}
		finally {
			System.setOut(out);
			if (headless == null)
				System.clearProperty("java.awt.headless");
			else
				System.setProperty("java.awt.headless", headless);
		}
		assertTrue(buf.toString().startsWith("Acme Utilities\nVersion   : " + Config.VERSION + "\n"), buf.toString());
		assertEquals(Config.VERSION, IDI.getVersion());
	}

	@Test
	public void programmingErrorIsLoggedThroughContextLog() {
		IDI.getVersion();
		Log log = Log.getDefaultLog();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Log output goes into a buffer, and the previous default log is put back in finally.
		Log.setDefaultLog(new Log(new PrintStream(buf, true), 40));
		try {
			assertThrows(ProgrammingError.class, () -> ProgrammingError.check(false, "broken rule"));
		}
		finally {
			Log.setDefaultLog(log);
		}
		// The entry must carry the level tag [80] and the message text.
		assertTrue(buf.toString().contains("[80]") && buf.toString().contains("broken rule"), buf.toString());
	}

	@Test
	public void definitionsExpandVersionWithAndWithoutDeployment(@TempDir File dir) throws Exception {
		// IDI reads its files from the class path once per loader, so each deployment gets a fresh loader
		Files.writeString(new File(dir, "pls_client.properties").toPath(), "client.url=http://HOSTNAME:PORTNO/v$PLS_VERSION\n"
				+ "com.sellafen.util.system.IDI.defns.lab=HOSTNAME=labhost; PORTNO=9000\n");
		// The temporary directory comes first on the path, so its properties file is found before
		// any at IDI's own code location; the platform loader as parent keeps the already loaded
		// IDI out of the way.
		URL[] path = { dir.toURI().toURL(), IDI.class.getProtectionDomain().getCodeSource().getLocation() };
		String[] urls = new String[2];
		try {
			for (int i = 0; i < urls.length; i++) {
				// Only the second pass sets the deployment, so the first read applies no
				// definitions.
				if (i == 1)
					System.setProperty("pls.deployment", "lab");
				Class c = new URLClassLoader(path, ClassLoader.getPlatformClassLoader()).loadClass(IDI.class.getName());
				urls[i] = (String) c.getMethod("getProperty", String.class).invoke(null, "client.url");
			}
		}
		finally {
			System.clearProperty("pls.deployment");
		}
		// Without a deployment HOSTNAME and PORTNO stay as written while $PLS_VERSION still
		// becomes the version; under lab they become labhost and 9000.
		assertEquals("http://HOSTNAME:PORTNO/v" + Config.VERSION, urls[0]);
		assertEquals("http://labhost:9000/v" + Config.VERSION, urls[1]);
	}
}
