/*
 * Checks FactorySettings end to end on a packed test file. Calibration text is edited, saved and
 * read back, and the exported hex image is checked for the new values, the CRC field and the block
 * memory table. Further tests cover a map without the block memory symbol, 32-bit values and a
 * corrupt file. Each test builds its own files in the JUnit temporary directory, so the tests do
 * not depend on one another.
 */
package com.bravelia.bms.cal.model;

import com.sellafen.dd.model.DataType;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.StorageClass;
import com.sellafen.dd.model.types.XYTable;
import com.sellafen.dd.model.types.XYZTable;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.jupiter.api.Assertions.*;

public class FactorySettingsTest {

	@TempDir
	File _dir;

	@Test
	public void editSaveReopenAndExportHex() throws Exception {
		File bms = CalTestFiles.pack(_dir, "test.bms");
		FactorySettings fs = new FactorySettings(bms);
		// Each replace matches the calibration text exactly as getCalText prints it for the test
		// pack. If that formatting changes, the replace does nothing and the asserts below fail
		// instead of this step.
		String text = fs.getCalValueMap().getCalText()
				.replace("= 400.000", "= 512")
				.replace("Element[2] : 5.000", "Element[2] : -7")
				.replace("300.0      25.0", "300.0      33.0")
				.replace(" 40.0   4.0   5.0   6.0", " 40.0   4.0   9.0   6.0");
		fs.getCalValueMap().setCalText(text);
		fs.save(bms);

		FactorySettings reopened = new FactorySettings(bms);
		CalValueMap cal = reopened.getCalValueMap();
		assertEquals(512, cal.getCalValue("C_Current_Max"));
		assertEquals(-7, ((ArrayList<?>) cal.getCalValue("C_Temp_Limits")).get(2));
		assertEquals(33f, ((XYTable) cal.getCalValue("C_Temp_Table")).getValue(2));
		assertEquals(9f, ((XYZTable) cal.getCalValue("C_Power_Table")).getValue(1, 1));
		// After the save, the CRC value in the calibration map equals the parameter's default
		// value.
		int crc = (Integer) cal.getCalValue("CORE_Flash_File_CRC");
		assertEquals(crc, reopened.getParameter("CORE_Flash_File_CRC").getDefaultValue());

		File hex = new File(_dir, "out.hex");
		reopened.exportHex(hex);
		MemoryImage image = new MemoryImage(new FileInputStream(hex), false);
		// Addresses are doubled to index the byte image. 512 is 0x0200, laid out low byte first
		// over four bytes as 00 02 00 00.
		assertArrayEquals(new byte[] { 0x00, 0x02, 0, 0 }, image.getMemory(CalTestFiles.CURRENT_MAX_ADDR * 2, 4));
		// -7 as a 16-bit two's-complement value is 0xFFF9, stored low byte first as F9 FF.
		assertArrayEquals(new byte[] { (byte) 0xF9, (byte) 0xFF }, image.getMemory(CalTestFiles.TEMP_LIMITS_ADDR * 2 + 8, 2));
		assertEquals(33, image.getMemory(CalTestFiles.TEMP_TABLE_VALUES_ADDR * 2 + 8, 1)[0]);
		assertEquals(9, image.getMemory(CalTestFiles.POWER_VALUES_ADDR * 2 + 16, 1)[0]);
		byte[] crcBytes = image.getMemory(CalTestFiles.CRC_ADDR * 2, 2);
		// The two CRC bytes are joined low byte first.
		assertEquals(crc, (crcBytes[0] & 0xFF) | (crcBytes[1] & 0xFF) << 8);

		// the CRC covers the hex text with its own field and the block memory cleared
		MemoryMap map = new MemoryMap(new FileInputStream(new File(_dir, "cal.map")));
		new BlockMemoryStructure(map, image).clearBlockMemory();
		image.setMemory(CalTestFiles.CRC_ADDR * 2, new byte[2]);
		image = new MemoryImage(new ByteArrayInputStream(image.getHex().getBytes()), false);
		assertEquals(crc, CRC.calculateCRC16(image.getHex().getBytes()));
	}

	@Test
	public void crcNamedInACommentLeavesOtherValues() throws Exception {
		File bms = CalTestFiles.pack(_dir, "test.bms");
		FactorySettings fs = new FactorySettings(bms);
		// A comment line naming the CRC parameter is put first. The asserts show that the named
		// parameter in a comment leaves C_Current_Max at 400 and the CRC at its default.
		fs.getCalValueMap().setCalText("# CORE_Flash_File_CRC is set on save\n" + fs.getCalValueMap().getCalText());
		fs.save(bms);
		FactorySettings reopened = new FactorySettings(bms);
		assertEquals(400, reopened.getCalValueMap().getCalValue("C_Current_Max"));
		assertEquals(reopened.getParameter("CORE_Flash_File_CRC").getDefaultValue(),
				reopened.getCalValueMap().getCalValue("CORE_Flash_File_CRC"));
	}

	@Test
	public void exportedBlockMemoryListsTheBlocks() throws Exception {
		FactorySettings fs = new FactorySettings(CalTestFiles.pack(_dir, "test.bms"));
		fs.getCalValueMap().setCalText(fs.getCalValueMap().getCalText());
		File hex = new File(_dir, "out.hex");
		fs.exportHex(hex);
		MemoryImage image = new MemoryImage(new FileInputStream(hex), false);
		byte[] table = image.getMemory(CalTestFiles.BLOCK_MEMORY_ADDR * 2, 16 * 4);
		// 3 blocks: reset vector at 0 (8 bytes), calibration area at 0x2000, config word at 0xF80000
		assertEquals(3, table[0]);
		assertEquals(8, table[4 * 3]);
		assertEquals(0x20, table[4 * 6 + 1]);
		assertEquals((byte) 0xF8, table[4 * 12]);
		// The block CRC is taken over the 0xB0-byte calibration area, with every byte from the
		// block memory table onward zeroed. It is found low byte first in entry 10 of the table.
		byte[] calArea = image.getMemory(0x2000, 0xB0);
		for (int i = CalTestFiles.BLOCK_MEMORY_ADDR * 2 - 0x2000; i < calArea.length; i++)
			calArea[i] = 0;
		int blockCrc = CRC.calculateCRC16(calArea);
		assertEquals(blockCrc, (table[4 * 10] & 0xFF) | (table[4 * 10 + 1] & 0xFF) << 8);
	}

	@Test
	public void mapWithoutBlockMemoryStillOpensAndExports() throws Exception {
		CalTestFiles.write(_dir);
		File map = new File(_dir, "cal.map");
		// Renaming the symbol in the map takes the block memory structure away, so opening and
		// exporting must work without it.
		String text = new String(Files.readAllBytes(map.toPath())).replace("_Block_Memory_Structure", "_other_cal");
		FileWriter w = new FileWriter(map);
		w.write(text);
		w.close();
		// The map was written by CalTestFiles.write and edited before zipping, so the edited map
		// goes into the pack.
		FactorySettings fs = new FactorySettings(CalTestFiles.zip(_dir, "test.bms"));
		fs.getCalValueMap().setCalText(fs.getCalValueMap().getCalText());
		fs.exportHex(new File(_dir, "out.hex"));
		assertTrue(new File(_dir, "out.hex").length() > 0);
	}

	@Test
	public void thirtyTwoBitValuesKeepEveryDigit() throws Exception {
		ArrayList<Parameter> params = new ArrayList<Parameter>();
		for (DataType type : new DataType[] { DataType.UINT32, DataType.INT32 }) {
			Parameter p = new Parameter();
			p.setName(type.getTypeName());
			p.setDataType(type);
			p.setStorageClass(StorageClass.CALIBRATION);
			p.setDefaultValue(123456789);
			params.add(p);
		}
		// Both numbers have more digits than a float holds exactly: 4294901761 is 0xFFFF0001, and
		// 16777217 is 2^24 + 1. The uint32 value comes back as the int with the same 32 bits.
		CalValueMap cal = new CalValueMap(params, "uint32 = 4294901761\nint32 = -16777217\n", null);
		assertEquals(0xFFFF0001, cal.getCalValue("uint32"));
		assertEquals(-16777217, cal.getCalValue("int32"));
		// With no text, repairCalText fills in each parameter's default, here 123456789.
		cal = new CalValueMap(params, null, null);
		cal.repairCalText();
		assertEquals(123456789, cal.getCalValue("uint32"));
	}

	@Test
	public void corruptFileIsReported() throws Exception {
		File bad = new File(_dir, "bad.bms");
		Files.write(bad.toPath(), "not a zip".getBytes());
		Exception ex = assertThrows(Exception.class, () -> new FactorySettings(bad));
		// The message names the file by its name, without its directory.
		assertEquals("File: \"bad.bms\" is corrupt.", ex.getMessage());
	}
}
