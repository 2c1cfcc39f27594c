package com.sellafen.util.system;

import com.sellafen.util.misc.Config;
import com.sellafen.util.misc.Log;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.jupiter.api.Assertions.*;

public class IDITest {

	@Test
	public void mainPrintsBuildInformationWhenHeadless() {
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
		Log.setDefaultLog(new Log(new PrintStream(buf, true), 40));
		try {
			assertThrows(ProgrammingError.class, () -> ProgrammingError.check(false, "broken rule"));
		}
		finally {
			Log.setDefaultLog(log);
		}
		assertTrue(buf.toString().contains("[80]") && buf.toString().contains("broken rule"), buf.toString());
	}
}
