/*
 * Tests a set of utility classes: a class loader that finds jars beside a path, two editor
 * launchers, file loading, string helpers, a self-clearing cache and a size-limited log stream.
 * The launcher tests write small shell scripts into the temporary directory and read what they
 * print or write, so they need a POSIX shell. The cache test builds and reads its cache on the
 * Swing event thread.
 */
package com.sellafen.util.misc;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.SwingUtilities;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import static org.junit.jupiter.api.Assertions.*;

public class ProgramsTest {

	@TempDir
	File _dir;

	/**
	 * The entry point the class loader test starts: it records in a system property the class name
	 * of the loader that loaded this class.
	 */
	public static void main(String[] args) {
		System.setProperty("pcl.test.loader", ProgramsTest.class.getClassLoader().getClass().getName());
	}

	@Test
	public void proximityClassLoaderStartsMainClass() {
		ProximityClassLoader.main(new String[] { ProgramsTest.class.getName() });
		// The property shows that ProximityClassLoader itself loaded ProgramsTest when it ran
		// main.
		assertEquals(ProximityClassLoader.class.getName(), System.getProperty("pcl.test.loader"));
	}

	@Test
	public void proximityClassLoaderFindsJarsBesideClassPathEntry() throws Exception {
		// The resource name of LRUCache's class file, whose bytes are copied into lib.jar in the
		// temporary directory.
		String name = LRUCache.class.getName().replace('.', '/') + ".class";
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(_dir, "lib.jar")))) {
			jar.putNextEntry(new JarEntry(name));
			jar.write(FileLoader.load(ProgramsTest.class.getClassLoader().getResourceAsStream(name)));
		}
		Class c = new ProximityClassLoader(_dir.getPath()).loadClass(LRUCache.class.getName());
		assertTrue(c.getClassLoader() instanceof ProximityClassLoader);
		// A distinct Class object shows that the loader defined the class from lib.jar instead of
		// handing back the test's own copy.
		assertNotSame(LRUCache.class, c);
	}

	@Test
	public void editorLauncherUsesDesktopOpenerOnLinux() throws Exception {
		// Its own JVM, whose PATH (where a started program is looked up) holds only a stand-in xdg-open.
		File opener = new File(_dir, "xdg-open");
		// A script that prints "opened" followed by its arguments.
		Files.writeString(opener.toPath(), "#!/bin/sh\necho \"opened $*\"\n");
		opener.setExecutable(true);
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), EditorLauncher.class.getName(), "a.txt").redirectErrorStream(true);
		// With PATH holding only the temporary directory, the child process can start no other
		// xdg-open.
		pb.environment().put("PATH", _dir.getPath());
		// the output ends only when the stand-in, which shares it, has ended too
		assertEquals("opened " + new File("a.txt").getAbsolutePath(), new String(pb.start().getInputStream().readAllBytes()).trim());
	}

	@Test
	public void windowsEditorLauncherPassesPathWithSpacesAsOneArgument() throws Exception {
		// A stand-in editor that writes each argument it gets on a line of its own.
		File editor = new File(_dir, "editor"), out = new File(_dir, "args");
		// Writing to a .tmp file and then moving it makes the output file appear only when
		// complete, which the polling below relies on.
		Files.writeString(editor.toPath(), "#!/bin/sh\nprintf '%s\\n' \"$@\" > " + out + ".tmp && mv " + out + ".tmp " + out + "\n");
		editor.setExecutable(true);
		WindowsEditorLauncher launcher = new WindowsEditorLauncher();
		// Maps the .txt extension to the editor command, with %1 standing for the file.
		launcher.setOverrides(java.util.Map.of(".txt", editor + " %1"));
		File f = new File(_dir, "my notes.txt");
		launcher.launch(f);
		// The launch does not wait for the editor, so the test polls up to 100 times at 50 ms.
		for (int i = 0; i < 100 && !out.exists(); i++)
			Thread.sleep(50);
		// A single line proves the path with a space arrived as one argument.
		assertEquals(f.getPath() + "\n", Files.readString(out.toPath()));
	}

	@Test
	public void fileLoaderLoadsFileAndFailsOnShortStream() throws Exception {
		File f = new File(_dir, "data.bin");
		byte[] data = new byte[20000];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) i;
		Files.write(f.toPath(), data);
		assertArrayEquals(data, FileLoader.load(f.getPath()));
		IOException e = assertThrows(IOException.class,
				() -> FileLoader.load(new java.io.ByteArrayInputStream(new byte[3]), 5));
		assertEquals("Expected 5 bytes, but found only 3 bytes.", e.getMessage());
	}

	@Test
	public void utilitiesPadEscapeAndMatch() {
		assertEquals("00042", Utilities.padRightJustified("42", '0', 5));
		assertEquals("ab  ", Utilities.padLeftJustified("ab", 4));
		// A string longer than the width is returned unchanged.
		assertEquals("toolong", Utilities.padRightJustified("toolong", 3));
		String[] data = { "a/b", "c;d" };
		assertArrayEquals(data, Utilities.escapeDecode(Utilities.escapeEncode(data)));
		// % matches any run of characters; with false, case is ignored, so "cell" matches "Cell".
		assertTrue(Utilities.patternMatches("Cell Voltage", "cell%age", false));
		// With true, case counts, and "cell" does not match "Cell".
		assertFalse(Utilities.patternMatches("Cell Voltage", "cell%", true));
		assertEquals("a &lt;b&gt;<BR>&deg;", Utilities.convertToHtmlString("a <b>\r\n\u00b0", true));
		assertTrue(Utilities.equalsNonNull(null, null));
		// 1.2.3 is below 1.10 since 2 < 10 compares as numbers.
		assertThrows(Exception.class, () -> Utilities.checkMinimumVersion("x", "1.2.3", "1.10"));
	}

	@Test
	public void autoClearingCacheDropsEldestAndClearsWhenIdle() throws Exception {
		int[] cleared = { 0 };
		AutoClearingCache[] cache = { null };
		SwingUtilities.invokeAndWait(() -> {
			// Holds at most 2 entries and clears itself after 200 ms of idle time.
			cache[0] = new AutoClearingCache(2, 200);
			cache[0].addCacheListener(new CacheListener() {
				public void cacheChanged(Object c) {
					cleared[0]++;
				}

				public void loadFailed(Object c, Exception e) {
				}

				public boolean isOkToClearCache(Object c) {
					return true;
				}
			});
			cache[0].put("a", "1");
			cache[0].put("b", "2");
			// Reading "a" makes it the most recent entry, so adding "c" drops "b".
			cache[0].get("a");
			cache[0].put("c", "3");
			assertTrue(cache[0].isFull());
			assertEquals(java.util.Set.of("a", "c"), cache[0].keySet());
		});
		// 600 ms is well past the 200 ms idle time, so the cache clears once and the listener
		// counts one change.
		Thread.sleep(600);
		SwingUtilities.invokeAndWait(() -> assertTrue(cache[0].isEmpty()));
		assertEquals(1, cleared[0]);
	}

	@Test
	public void sizeLimitedStreamKeepsBackupBesideLogInDottedDirectory() throws Exception {
		File dir = new File(_dir, "logs.d");
		dir.mkdir();
		File log = new File(dir, "service");
		// The limit is 8 bytes: "first" fits (5), but "second" would make 11, so the old log moves
		// to service-01 and "second" starts a new one.
		try (SizeLimitedFileOutputStream out = new SizeLimitedFileOutputStream(log, 8, false)) {
			out.write("first".getBytes());
			out.write("second".getBytes());
		}
		// The backup is named from the file name "service", not from the dot in the directory
		// name.
		assertEquals("first", Files.readString(new File(dir, "service-01").toPath()));
		assertEquals("second", Files.readString(log.toPath()));
	}
}
