/*
 * Checks that decrypt reverses encrypt on an Intel HEX end record, that the ciphertext does not
 * contain the record text, and that unencrypted bytes make decrypt throw.
 */
package com.bravelia.bms.cal.model;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

public class DESCryptographyTest {

	@Test
	public void encryptDecryptRoundTrip() throws Exception {
		byte[] text = ":00000001FF\r\n".getBytes();
		byte[] encrypted = new DESCryptography().encrypt(text);
		assertFalse(new String(encrypted).contains(":00000001FF"));
		assertArrayEquals(text, new DESCryptography().decrypt(encrypted));
	}

	@Test
	public void plainTextDoesNotDecrypt() {
		assertThrows(Exception.class, () -> new DESCryptography().decrypt("cal.map plain text".getBytes()));
	}
}
