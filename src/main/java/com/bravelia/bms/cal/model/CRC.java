package com.bravelia.bms.cal.model;

/**
 * 16-bit CRC of the flash file (the ASCII text of the hex image), stored in CORE_Flash_File_CRC.
 * Variant: CRC-16/CCITT-FALSE (polynomial 0x1021, initial value 0xFFFF, no reflection, no final
 * XOR); "123456789" gives 0x29B1.
 */
public class CRC {
	private static final int _POLYNOMIAL = 0x1021;
	private static final int _INITIAL_VALUE = 0xFFFF;

	public static int calculateCRC16(byte[] data) {
		int crc = _INITIAL_VALUE;
		for (int i = 0; i < data.length; i++) {
			// The byte enters the top 8 bits of the register and is shifted out most significant
			// bit first, with no reflection.
			crc ^= (data[i] & 0xFF) << 8;
			for (int bit = 0; bit < 8; bit++) {
				if ((crc & 0x8000) != 0) {
					crc = (crc << 1) ^ _POLYNOMIAL;
				} else {
					crc = crc << 1;
				}
			}
			// Up to 8 bits can be shifted above bit 15 during a byte; masking once per byte drops
			// them.
			crc &= 0xFFFF;
		}
		return crc;
	}
}
