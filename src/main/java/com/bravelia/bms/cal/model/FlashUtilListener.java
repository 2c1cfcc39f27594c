package com.bravelia.bms.cal.model;

/**
 * Receives the outcome of FlashUtilities.requestMemoryImage().
 */
public interface FlashUtilListener {

	/**
	 * FILE_ERROR comes straight from requestMemoryImage; COMPATIBILITY_ERROR only once every ECU
	 * read has answered.
	 */
	public enum FailureType { FILE_ERROR, COMPATIBILITY_ERROR }

	/**
	 * The file was read and fits the connected ECU.
	 * @param memImage the image to flash
	 */
	public void requestSucceeded(MemoryImage memImage);

	/**
	 * @param type FILE_ERROR if the file could not be read, COMPATIBILITY_ERROR if it does not fit
	 * @param ex the failure exception
	 */
	public void requestFailed(FailureType type, Exception ex);
}
