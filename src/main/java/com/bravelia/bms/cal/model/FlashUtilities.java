package com.bravelia.bms.cal.model;

import com.bravelia.bms.model.DataReadListener;
import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Main;
import com.sellafen.util.misc.FileLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.zip.ZipFile;

/**
 * Loads a settings file for flash programming and checks that it fits the connected ECU: the
 * application and flash ids held in the image must equal the ones the ECU reports.
 */
public class FlashUtilities {
	/**
	 * Each id is read from both the image and the ECU, and ResponseManager is sized by this count
	 * for both sides.
	 */
	private static final String[] _COMPATIBILITY_PARAMS = { "C_Service_Tool_AppDb_ID", "C_Service_Tool_FlashDb_ID" };

	private final Main _main;
	private final FlashUtilListener _listener;
	private FactorySettings _settings;
	private MemoryMap _memMap;
	private Exception _loadException;
	private MemoryImage _memImage;
	private ResponseManager _rspManager;

	/**
	 * Opens the file at once, so getParameterSize works right after construction; a file that
	 * cannot be read is reported by requestMemoryImage.
	 */
	public FlashUtilities(File file, Main main, FlashUtilListener listener) {
		_main = main;
		_listener = listener;
		try {
			_settings = new FactorySettings(file);
			ZipFile zipFile = new ZipFile(file);
			try {
				// The map inside the zip is DES-encoded; the finally closes the zip even when
				// decoding fails.
				_memMap = new MemoryMap(new ByteArrayInputStream(new DESCryptography().decrypt(FileLoader.load(zipFile, "cal.map"))));
			} finally {
				zipFile.close();
			}
		} catch (Exception ex) {
			// Kept for requestMemoryImage to report as FILE_ERROR; _memMap stays null, so
			// getParameterSize returns -1.
			_loadException = ex;
		}
	}

	/**
	 * Builds the image to flash (the settings merged into the hex, as exported) and reads the ids
	 * from the ECU; the listener hears the outcome once all of them have answered.
	 */
	public void requestMemoryImage() {
		try {
			if (_loadException != null) {
				// Rethrown so that it reaches the listener as FILE_ERROR below.
				throw _loadException;
			}
			File hexFile = File.createTempFile("flash", ".hex");
			try {
				// As the settings screen does before an export: the text (read or generated) is
				// parsed into values.
				_settings.getCalValueMap().setCalText(_settings.getCalValueMap().getCalText());
				_settings.exportHex(hexFile);
				_memImage = new MemoryImage(new ByteArrayInputStream(FileLoader.load(hexFile)), _memMap.isKeyContained("sFlashLoaderMsA"));
			} finally {
				// The temporary file is removed whether the export or the parse fails.
				hexFile.delete();
			}
			_rspManager = new ResponseManager(_COMPATIBILITY_PARAMS.length, _COMPATIBILITY_PARAMS.length);
			for (String pName : _COMPATIBILITY_PARAMS) {
				// An id missing from the map is recorded as NO_SUCH_VALUE instead of failing the
				// request.
				_rspManager.addMemImageResponse(pName, _getImageValue(pName));
			}
		} catch (Exception ex) {
			_listener.requestFailed(FlashUtilListener.FailureType.FILE_ERROR, ex);
			return;
		}
		// Reads are sent only after every image value is in _rspManager, so each answer finds them
		// there.
		for (String pName : _COMPATIBILITY_PARAMS) {
			_main.requestReadData(pName, 0, _readListener);
		}
	}

	/**
	 * Elements of a parameter in the file (its size in the map), or -1 if the file has no such
	 * parameter or could not be read.
	 */
	public int getParameterSize(String parameterName) {
		if (_memMap == null || !_memMap.isKeyContained(parameterName)) {
			return ResponseManager.NO_SUCH_VALUE;
		}
		return _memMap.getSize(parameterName);
	}

	// A 16-bit id as the Pic33 layout holds it: low byte first, then high byte.
	private Integer _getImageValue(String pName) throws Exception {
		if (!_memMap.isKeyContained(pName)) {
			return ResponseManager.NO_SUCH_VALUE;
		}
		byte[] b = _memImage.getMemory(_memMap.getAddress(pName), 2);
		// Example: bytes 0x34, 0x12 give 0x1234.
		return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8);
	}

	private void _addUDSResponse(String pName, Integer value) {
		_rspManager.addUDSResponse(pName, value);
		// Nothing is compared until every ECU read has answered, whether it succeeded or failed.
		if (_rspManager.getRemainingUDSResponses() != 0) {
			return;
		}
		for (String name : _COMPATIBILITY_PARAMS) {
			Integer fileValue = _rspManager.getMemImageResponseMap().get(name);
			Integer ecuValue = _rspManager.getUDSResponseMap().get(name);
			// The first id that differs fails the request; NO_SUCH_VALUE is shown as "unknown" in
			// the message.
			if (!fileValue.equals(ecuValue)) {
				_listener.requestFailed(FlashUtilListener.FailureType.COMPATIBILITY_ERROR,
						new Exception("The file is not made for the connected BMS: " + name + " is "
								+ _toText(fileValue) + " in the file but " + _toText(ecuValue) + " in the BMS."));
				return;
			}
		}
		_listener.requestSucceeded(_memImage);
	}

	private static String _toText(Integer value) {
		return value.equals(ResponseManager.NO_SUCH_VALUE) ? "unknown" : value.toString();
	}

	private final DataReadListener _readListener = new DataReadListener() {
		public void readRequestSucceeded(String dataName, DataValue value, int requestID) {
			_addUDSResponse(dataName, ((IntegerDataValue) value).getIntValue());
		}

		public void requestFailed(Ecu.Activity activity, String dataName, Exception ex) {
			// A failed read still counts as an answer, as NO_SUCH_VALUE, so the comparison always
			// runs.
			_addUDSResponse(dataName, ResponseManager.NO_SUCH_VALUE);
		}
	};
}
