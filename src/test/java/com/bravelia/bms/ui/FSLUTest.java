/*
 * Checks that license checking rejects both a missing and a forged license. The stored license is
 * saved before each test and put back afterwards, so the machine's own license is kept.
 */
package com.bravelia.bms.ui;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.prefs.Preferences;

import static org.junit.jupiter.api.Assertions.*;

public class FSLUTest {

	private static final String _PROP = "factorySettings.license";
	private String _stored;

	@BeforeEach
	public void keepStoredLicense() {
		_stored = Preferences.userNodeForPackage(FSLU.class).get(_PROP, null);
	}

	@AfterEach
	public void restoreStoredLicense() {
		// If none was stored before the test, the license is reset rather than set to null.
		if (_stored != null)
			FSLU.setLicense(_stored);
		else
			FSLU.resetLicense();
	}

	@Test
	public void checkRefusesMissingAndForgedLicense() {
		FSLU.resetLicense();
		Exception ex = assertThrows(Exception.class, FSLU::checkLicense);
		assertEquals("No license installed for the BMS Configuration Tool.", ex.getMessage());
		// a well-formed signature that the supplier's key did not make
		FSLU.setLicense("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA==");
		ex = assertThrows(Exception.class, FSLU::checkLicense);
		assertEquals("The installed license is not valid for this computer.", ex.getMessage());
	}
}
