package com.bravelia.bms.cal.model;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encoding of each entry of a factory settings file: DES (ECB, PKCS5 padding) with the key held
 * in this class.
 */
public class DESCryptography {
	private static final String _TRANSFORMATION = "DES/ECB/PKCS5Padding";
	/**
	 * DESKeySpec uses the first 8 bytes of this array and throws if it holds fewer.
	 */
	private static final byte[] _KEY = "BMS-CAL1".getBytes();

	public byte[] encrypt(byte[] data) throws Exception {
		return _crypt(Cipher.ENCRYPT_MODE, data);
	}

	public byte[] decrypt(byte[] data) throws Exception {
		return _crypt(Cipher.DECRYPT_MODE, data);
	}

	private byte[] _crypt(int mode, byte[] data) throws Exception {
		// A new Cipher on each call, so no cipher state is shared between calls or threads.
		Cipher cipher = Cipher.getInstance(_TRANSFORMATION);
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(_KEY)));
		// Decrypting input that is not a whole number of 8-byte blocks, or has bad padding,
		// throws.
		return cipher.doFinal(data);
	}
}
