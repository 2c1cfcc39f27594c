/*
 * Checks that CRC.calculateCRC16 returns 0x29B1 for the ASCII bytes of 123456789.
 */
package com.bravelia.bms.cal.model;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

public class CRCTest {

	@Test
	public void crc16OfCheckString() {
		// CRC-16/CCITT-FALSE check value
		assertEquals(0x29B1, CRC.calculateCRC16("123456789".getBytes()));
	}
}
