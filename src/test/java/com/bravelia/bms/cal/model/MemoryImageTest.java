package com.bravelia.bms.cal.model;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;

import static org.junit.jupiter.api.Assertions.*;

public class MemoryImageTest {

	/**
	 * Intel HEX text: an extended linear address record, two 4-byte data records at offsets 0x10
	 * and 0x14, then end of file. getHex must give it back unchanged, including case and CRLF.
	 */
	private static final String _HEX = ":020000040001f9\r\n:0400100001020304e2\r\n:0400140005060708ce\r\n:00000001FF\r\n";

	@Test
	public void parseEditAndWriteBack() throws Exception {
		MemoryImage image = new MemoryImage(new ByteArrayInputStream(_HEX.getBytes()), false);
		assertEquals(_HEX, image.getHex());
		// ELA 0x0001 puts the records at 0x10010; a range may span two records
		assertArrayEquals(new byte[] { 4, 5 }, image.getMemory(0x10013, 2));
		image.setMemory(0x10013, new byte[] { (byte) 0xAA, (byte) 0xBB });
		// Only the two touched records change, and each gets a new checksum. For example,
		// 04+00+10+00+01+02+03+aa sums to 0xC4, whose two's complement is 0x3C.
		assertEquals(":020000040001f9\r\n:04001000010203aa3c\r\n:04001400bb06070818\r\n:00000001FF\r\n", image.getHex());
	}

	@Test
	public void gapAfterARecordThatOpensAPageIsPadded() throws Exception {
		// the record at 0x7F8 does not fit the first page and opens its own; the next record
		// must still sit at its own address within that page
		String hex = ":10000000000102030405060708090a0b0c0d0e0f78\r\n:1007f800f8f9fafbfcfdfeff0001020304050607f9\r\n"
				+ ":10082000202122232425262728292a2b2c2d2e2f50\r\n:00000001FF\r\n";
		byte[] page = new MemoryImage(new ByteArrayInputStream(hex.getBytes()), false).getHexPageMap().get(0x7F8);
		// The record at 0x7F8 holds 16 bytes, so it ends at 0x807. Index 0x10 (0x808) falls in the
		// gap and must read 0xFF.
		assertEquals((byte) 0xFF, page[0x808 - 0x7F8]);
		// Index 0x28 is 0x820, the first byte of the third record.
		assertEquals(0x20, page[0x820 - 0x7F8]);
	}

	@Test
	public void segmentRecordIsRejected() {
		Exception ex = assertThrows(Exception.class,
				() -> new MemoryImage(new ByteArrayInputStream(":020000021000ec\r\n".getBytes()), false));
		// Type 02 records are refused. The message names the record type and the 1-based line.
		assertEquals("Invalid hex record type (ESA_RECORD): Line 1", ex.getMessage());
	}
}
