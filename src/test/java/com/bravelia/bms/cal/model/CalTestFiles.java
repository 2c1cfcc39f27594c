/*
 * Builds a matching set of calibration inputs from the address constants. Each program-memory
 * symbol in the linker map comes from a constant, the Intel HEX image zero-fills the doubled range
 * those constants span, and the element counts of the data definitions fit the gaps between them.
 * write must run before zip, because zip only packs files already in the folder; pack does both in
 * that order.
 */
package com.bravelia.bms.cal.model;

import com.sellafen.dd.model.DataDefn;
import com.sellafen.dd.model.DataType;
import com.sellafen.dd.model.NumElements;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.StorageClass;
import com.sellafen.dd.model.types.TableDataType;
import com.sellafen.dd.model.types.XYTable;
import com.sellafen.dd.model.types.XYZTable;
import com.sellafen.dd.tools.Tools;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

/**
 * Writes the inputs of a small factory settings file into a folder: cal.hex (Intel HEX image),
 * cal.map (linker map with the symbols FactorySettings and BlockMemoryStructure need) and cal.dd
 * (data definitions: CRC, build ids, a scalar, an array, an XY and an XYZ table). Pack them with
 * ZipUtil (ZipUtil out.bms .dd .hex=cal.hex .map=cal.map, run in that folder): zip(), or pack() to write and zip.
 */
public class CalTestFiles {
	/** map (program word) addresses; image addresses are twice these */
	public static final int CRC_ADDR = 0x1000;
	public static final int ECU_DB_ADDR = 0x1002;
	public static final int BUILD_TYPE_ADDR = 0x1004;
	public static final int CURRENT_MAX_ADDR = 0x1006;
	/**
	 * Each 16-bit element takes two map address units. C_Temp_Limits has four elements, so the
	 * next symbol sits at 0x1008 + 4 × 2 = 0x1010, and the four-point temperature axis then ends
	 * at 0x1018.
	 */
	public static final int TEMP_LIMITS_ADDR = 0x1008;
	public static final int TEMP_TABLE_AXIS_ADDR = 0x1010;
	public static final int TEMP_TABLE_VALUES_ADDR = 0x1018;
	/**
	 * The power table has 3 x points (0x1020 + 6 = 0x1026) and 2 y points (+4 = 0x102A). Its 3 × 2
	 * = 6 values add 12, ending at 0x1036, which matches the XYZTable in _defns.
	 */
	public static final int POWER_X_AXIS_ADDR = 0x1020;
	public static final int POWER_Y_AXIS_ADDR = 0x1026;
	public static final int POWER_VALUES_ADDR = 0x102A;
	public static final int BLOCK_MEMORY_ADDR = 0x1036;
	public static final int END_OF_CAL_ADDR = 0x1056;

	public static void write(File dir) throws Exception {
		dir.mkdirs();
		_writeText(new File(dir, "cal.map"), _map());
		_writeText(new File(dir, "cal.hex"), _hex());
		Tools.writeDataDefns(new File(dir, "cal.dd"), _defns());
	}

	/** Writes the inputs into dir and packs them into dir/name. */
	public static File pack(File dir, String name) throws Exception {
		write(dir);
		return zip(dir, name);
	}

	/** Packs the inputs in dir with ZipUtil (run in dir) into dir/name. */
	public static File zip(File dir, String name) throws Exception {
		// ZipUtil runs in a separate JVM launched from this runtime's java.home with the same
		// class path. directory(dir) makes the relative .dd, cal.hex and cal.map names resolve
		// inside dir, and inheritIO sends the child's output to this process's console.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "com.bravelia.bms.tools.ZipUtil", name, ".dd", ".hex=cal.hex",
				".map=cal.map").directory(dir).inheritIO().start();
		// Only exit code 0 counts as success; any other code throws.
		if (p.waitFor() != 0)
			throw new Exception("ZipUtil failed");
		return new File(dir, name);
	}

	private static String _map() {
		// The data-memory symbols are fixed text and the by-name sections stay empty. Each
		// program-memory line comes from _sym, in ascending address order.
		return "External Symbols in Data Memory (by address):\n\n"
				+ "                    0x000800                  _fault_x\n"
				+ "                    0x000808                  _LMU_Configuration\n"
				+ "                    0x000814                  _LMU_Volt_cg\n"
				+ "                    0x00081c                  _LMU_Temp_meas\n"
				+ "                    0x000820                  _end_of_vars\n\n"
				+ "External Symbols in Data Memory (by name):\n\n"
				+ "External Symbols in Program Memory (by address):\n\n"
				+ _sym(CRC_ADDR, "CORE_Flash_File_CRC") + _sym(ECU_DB_ADDR, "C_Service_Tool_EcuDb_ID")
				+ _sym(BUILD_TYPE_ADDR, "C_Service_Tool_BuildTypeDb_ID") + _sym(CURRENT_MAX_ADDR, "C_Current_Max")
				+ _sym(TEMP_LIMITS_ADDR, "C_Temp_Limits") + _sym(TEMP_TABLE_AXIS_ADDR, "C_Temp_Table_Axis")
				+ _sym(TEMP_TABLE_VALUES_ADDR, "C_Temp_Table_Values") + _sym(POWER_X_AXIS_ADDR, "C_Power_Table_X_Axis")
				+ _sym(POWER_Y_AXIS_ADDR, "C_Power_Table_Y_Axis") + _sym(POWER_VALUES_ADDR, "C_Power_Table_Values")
				+ _sym(BLOCK_MEMORY_ADDR, "Block_Memory_Structure") + _sym(END_OF_CAL_ADDR, "end_of_cal")
				+ "\nExternal Symbols in Program Memory (by name):\n";
	}

	private static String _sym(int address, String name) {
		// For example, _sym(0x1000, "CORE_Flash_File_CRC") gives 0x001000 followed by
		// _CORE_Flash_File_CRC, padded with the same runs of spaces as the fixed lines.
		return String.format("                    0x%06x                  _%s\n", address, name);
	}

	/** a reset vector at 0, the calibration area and a configuration word past 64k */
	private static String _hex() {
		StringBuilder sb = new StringBuilder();
		sb.append(_record(0, 0, new int[] { 0x00, 0x02, 0x04, 0x00, 0x00, 0x00, 0x00, 0x00 }));
		// Writes zero records of 16 bytes from image address 0x2000 while the address is below
		// 0x20AC. The span is 0xAC, or 172 bytes, so 11 records are written from 0x2000 to 0x20A0,
		// covering 176 bytes.
		int[] zeros = new int[16];
		for (int a = CRC_ADDR * 2; a < END_OF_CAL_ADDR * 2; a += 16)
			sb.append(_record(0, a, zeros));
		// A type 4 extended linear address record sets the upper 16 address bits to 0x00F8. The
		// next data record, at offset 0, therefore lands at 0xF80000, above the first 64k.
		sb.append(_record(4, 0, new int[] { 0x00, 0xF8 }));
		sb.append(_record(0, 0, new int[] { 0xCF, 0x00, 0x00, 0x00 }));
		// The end-of-file record is written literally. Its checksum is 0xFF because count, address
		// and type sum to 1.
		sb.append(":00000001FF\r\n");
		return sb.toString();
	}

	private static String _record(int type, int address, int[] data) {
		StringBuilder sb = new StringBuilder(String.format(":%02x%04x%02x", data.length, address, type));
		// The checksum covers the count, both address bytes, the type and every data byte. For the
		// type 4 record above, 2 + 0 + 0 + 4 + 0x00 + 0xF8 = 0xFE, so the checksum is 0x100 - 0xFE
		// = 0x02; the final mask turns a low byte of 0 into 00 rather than 0x100.
		int sum = data.length + (address >> 8) + (address & 0xFF) + type;
		for (int d : data) {
			sb.append(String.format("%02x", d));
			sum += d;
		}
		return sb.append(String.format("%02x\r\n", (0x100 - (sum & 0xFF)) & 0xFF)).toString();
	}

	private static ArrayList<DataDefn> _defns() {
		ArrayList<DataDefn> list = new ArrayList<DataDefn>();
		list.add(_param("CORE_Flash_File_CRC", DataType.UINT16, 1, 0));
		list.add(_param("C_Service_Tool_EcuDb_ID", DataType.UINT16, 1, 18));
		list.add(_param("C_Service_Tool_BuildTypeDb_ID", DataType.UINT16, 1, 8));
		list.add(_param("C_Current_Max", DataType.UINT16, 1, 400));
		list.add(_param("C_Temp_Limits", DataType.INT16, 4, 5));
		Parameter xy = _param("C_Temp_Table", DataType.XY_TABLE, 1, 0);
		xy.setDefaultValue(new XYTable(new float[] { 100, 200, 300, 400 }, new float[] { -10, 0, 25, 50 }, 1f, 1f,
				TableDataType.FIXED_POINT));
		list.add(xy);
		Parameter xyz = _param("C_Power_Table", DataType.XYZ_TABLE, 1, 0);
		xyz.setDefaultValue(new XYZTable(new float[] { 0, 50, 100 }, new float[] { -20, 40 },
				new float[] { 1, 2, 3, 4, 5, 6 }, 1f, 1f, 1f, TableDataType.FIXED_POINT));
		list.add(xyz);
		return list;
	}

	/**
	 * Only integer types receive defaultValue. Table parameters get their defaults from the
	 * caller, so the 0 passed for them is ignored.
	 */
	private static Parameter _param(String name, DataType type, int numElements, int defaultValue) {
		Parameter p = new Parameter();
		p.setName(name);
		p.setStorageClass(StorageClass.CALIBRATION);
		p.setDataType(type);
		p.setNumElements(new NumElements(numElements, null));
		if (type instanceof com.sellafen.dd.model.types.IntegerDataType)
			p.setDefaultValue(defaultValue);
		return p;
	}

	private static void _writeText(File f, String text) throws Exception {
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}
}
