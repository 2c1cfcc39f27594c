/*
 * Starts one service tool window against a simulated ECU before all tests and shares it through
 * the static _main. The tests rely on that connection, which is closed only after the last test.
 * Each test builds a settings file in its own subfolder with settingsFile, derived from
 * CalTestFiles, then asks FlashUtilities for the memory image. It checks either the merged image
 * or the failure text the listener reports, and the last test also starts flash programming with
 * the image and cancels it.
 */
package com.bravelia.bms.cal.model;

import com.bravelia.bms.model.FlashProgressListener;
import com.bravelia.bms.ui.Main;
import com.sellafen.dd.model.DataDefn;
import com.sellafen.dd.model.DataType;
import com.sellafen.dd.model.NumElements;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.StorageClass;
import com.sellafen.dd.tools.Tools;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Picking a settings file on the flash screen, from the service tool's start on the simulated ECU
 * (which reports application id 1 and flash id 1).
 */
public class FlashUtilitiesTest {

	@TempDir
	File _dir;

	private static Main _main;

	@BeforeAll
	public static void startServiceTool() throws Exception {
		// Main.main returns nothing, so the new window is found as the Main frame that was not
		// open before the call.
		List<Frame> before = Arrays.asList(Frame.getFrames());
		Main.main(new String[] { "-ecu", "com.bravelia.bms.sim.SimEcuFactory", "-driver",
				"peak{local_host=127.0.0.1,local_port=0,adapter_host=127.0.0.1}" });
		for (Frame f : Frame.getFrames()) {
			if (f instanceof Main && !before.contains(f))
				_main = (Main) f;
		}
		SwingUtilities.invokeAndWait(() -> _main.connect());
		// Polls every 100 ms, up to 100 times, giving the connection about 10 seconds before the
		// assertion fails.
		for (int k = 0; k < 100 && !_main.isConnected(); k++)
			Thread.sleep(100);
		assertTrue(_main.isConnected());
	}

	@AfterAll
	public static void stopServiceTool() throws Exception {
		SwingUtilities.invokeAndWait(() -> _main.dispose());
	}

	/** A settings file (no cal.txt) whose image holds the given application and flash ids. */
	public static File settingsFile(File dir, String name, int appId, int flashId) throws Exception {
		// The map's two id symbols are renamed to the AppDb and FlashDb names at the same
		// addresses. cal.dd is then replaced by one holding only those two parameters with the
		// requested values.
		CalTestFiles.write(dir);
		File map = new File(dir, "cal.map");
		String text = new String(Files.readAllBytes(map.toPath()))
				.replace("_C_Service_Tool_EcuDb_ID", "_C_Service_Tool_AppDb_ID")
				.replace("_C_Service_Tool_BuildTypeDb_ID", "_C_Service_Tool_FlashDb_ID");
		Files.write(map.toPath(), text.getBytes());
		ArrayList<DataDefn> defns = new ArrayList<DataDefn>();
		defns.add(_id("C_Service_Tool_AppDb_ID", appId));
		defns.add(_id("C_Service_Tool_FlashDb_ID", flashId));
		Tools.writeDataDefns(new File(dir, "cal.dd"), defns);
		return CalTestFiles.zip(dir, name);
	}

	private static Parameter _id(String name, int value) {
		Parameter p = new Parameter();
		p.setName(name);
		p.setStorageClass(StorageClass.CALIBRATION);
		p.setDataType(DataType.UINT16);
		p.setNumElements(new NumElements(1, null));
		p.setDefaultValue(value);
		return p;
	}

	/** Runs requestMemoryImage on the Swing thread as the screen does; gives the image or the failure. */
	private CompletableFuture<Object> _request(File file) throws Exception {
		CompletableFuture<Object> result = new CompletableFuture<Object>();
		FlashUtilListener l = new FlashUtilListener() {
			public void requestSucceeded(MemoryImage memImage) {
				result.complete(memImage);
			}

			public void requestFailed(FailureType type, Exception ex) {
				result.complete(type + ": " + ex.getMessage());
			}
		};
		// The listener may complete the future after invokeAndWait returns, so the future is
		// handed back unfinished and each caller waits on it with a timeout. Failures become TYPE:
		// message strings, so a single assertEquals checks both the type and the text.
		SwingUtilities.invokeAndWait(() -> new FlashUtilities(file, _main, l).requestMemoryImage());
		return result;
	}

	@Test
	public void matchingFileGivesTheMergedImage() throws Exception {
		File file = settingsFile(new File(_dir, "a"), "ok.bms", 1, 1);
		FlashUtilities util = new FlashUtilities(file, _main, null);
		// 12 matches the map, where LMU_Configuration at 0x808 is followed by the next symbol at
		// 0x814, 0xC apart.
		assertEquals(12, util.getParameterSize("LMU_Configuration"));

		MemoryImage image = (MemoryImage) _request(file).get(10, TimeUnit.SECONDS);
		// ECU_DB_ADDR * 2 is image address 0x2004. The six bytes show each id of 1 stored low byte
		// first, with the FlashDb id four bytes later at 0x2008, because one map step of 2 spans
		// four image bytes.
		assertArrayEquals(new byte[] { 1, 0, 0, 0, 1, 0 }, image.getMemory(CalTestFiles.ECU_DB_ADDR * 2, 6));
	}

	@Test
	public void fileForAnotherBuildIsRefusedWithItsIds() throws Exception {
		File file = settingsFile(new File(_dir, "b"), "other.bms", 1, 2);
		// The simulated ECU reports flash id 1, so a file with flash id 2 fails the compatibility
		// check, and the message names both values.
		assertEquals("COMPATIBILITY_ERROR: The file is not made for the connected BMS: C_Service_Tool_FlashDb_ID is 2 in the file but 1 in the BMS.",
				_request(file).get(10, TimeUnit.SECONDS));
	}

	@Test
	public void unreadableFileIsAFileError() throws Exception {
		File file = new File(_dir, "junk.bms");
		Files.write(file.toPath(), "not a zip".getBytes());
		assertEquals(ResponseManager.NO_SUCH_VALUE, new FlashUtilities(file, _main, null).getParameterSize("LMU_Configuration"));
		assertEquals("FILE_ERROR: File: \"junk.bms\" is corrupt.", _request(file).get(10, TimeUnit.SECONDS));
	}

	@Test
	public void flashOnTheSimulatedEcuCanBeCancelled() throws Exception {
		MemoryImage image = (MemoryImage) _request(settingsFile(new File(_dir, "c"), "ok.bms", 1, 1)).get(10, TimeUnit.SECONDS);
		CompletableFuture<String> result = new CompletableFuture<String>();
		CompletableFuture<String> progress = new CompletableFuture<String>();
		FlashProgressListener l = new FlashProgressListener() {
			public void notifyProgress(int overallPct, String task, int taskPct) {
				progress.complete(task);
			}

			public void notifyFlashFail(Exception ex) {
				result.complete(ex.getMessage());
			}

			public void notifyFlashSuccess() {
				result.complete("success");
			}
		};
		_main.getEcu().startFlashProgramming(image, l);
		// Cancelling only after the first progress report ensures programming has started. The
		// listener keeps the first task name and ignores later reports.
		assertEquals("Reprogramming SMCU", progress.get(5, TimeUnit.SECONDS));
		_main.getEcu().cancelFlashProgramming();
		assertEquals("Flash Programming cancelled by user", result.get(5, TimeUnit.SECONDS));
	}
}
