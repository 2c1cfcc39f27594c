package com.bravelia.bms.ui;

import com.sellafen.util.misc.MacAddress;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * Licence check of the factory settings tool. A licence key is the supplier's Ed25519 signature
 * of this computer's MAC address (standard format, e.g. "02-FC-00-00-00-01"), given in Base64; it
 * is checked against the supplier's public key below and kept in the user preferences. The
 * signing key is held by the supplier only and is not part of this project.
 */
public final class FSLU {
	private static final String _LICENSE_PROP = "factorySettings.license";
	/**
	 * X.509 SubjectPublicKeyInfo encoding in Base64, the form X509EncodedKeySpec needs.
	 */
	private static final String _SUPPLIER_PUBLIC_KEY = "MCowBQYDK2VwAyEANFUVUKwoDOW4BZGRmZSB/5Lcz8fgqui3TgKsoYSFdnI=";

	private FSLU() {
	}

	/**
	 * Throws with a message for the user unless a licence for one of this computer's MAC
	 * addresses is stored.
	 */
	public static void checkLicense() throws Exception {
		String license = _getPrefs().get(_LICENSE_PROP, null);
		if (license == null)
			throw new Exception("No license installed for the BMS Configuration Tool.");
		// A computer with several interfaces passes if the licence matches any one of its MAC
		// addresses.
		for (String mac : MacAddress.getAllMacAddresses()) {
			if (_isSignatureOf(license, MacAddress.getStdMacFormat(mac)))
				return;
		}
		throw new Exception("The installed license is not valid for this computer.");
	}

	public static String getMacAddress() {
		List<String> macs = MacAddress.getAllMacAddresses();
		// An empty string when the computer reports no MAC address.
		return macs.isEmpty() ? "" : MacAddress.getStdMacFormat(macs.get(0));
	}

	public static void setLicense(String license) {
		// Surrounding whitespace is trimmed, because the Base64 decoder rejects characters outside
		// its alphabet.
		_getPrefs().put(_LICENSE_PROP, license.trim());
	}

	public static void resetLicense() {
		_getPrefs().remove(_LICENSE_PROP);
	}

	private static boolean _isSignatureOf(String license, String mac) {
		try {
			PublicKey key = KeyFactory.getInstance("Ed25519").generatePublic(
					new X509EncodedKeySpec(Base64.getDecoder().decode(_SUPPLIER_PUBLIC_KEY)));
			Signature sig = Signature.getInstance("Ed25519");
			sig.initVerify(key);
			// The signed message is the ASCII text of the MAC address in standard format.
			sig.update(mac.getBytes("US-ASCII"));
			return sig.verify(Base64.getDecoder().decode(license));
		} catch (Exception ex) {
			// Bad Base64, a wrong signature, or a JVM without Ed25519 all count as no match.
			return false;
		}
	}

	private static Preferences _getPrefs() {
		return Preferences.userNodeForPackage(FSLU.class);
	}
}
