package com.bravelia.bms.model;

/**
 * Interface for communicating flash programming progress.
 */
public interface FlashProgressListener
{
	/**
	 * Requests the listener update its notification that progress has been made.
	 * @param progress the step the process is currently on
	 * @param stepName the name of the current programming step
	 * @param maxProgress number of steps until completion
	 */
	public void notifyProgress(int progress, String stepName, int maxProgress);

	/**
	 * Requests the listener update its notification that the flash programming operation failed.
	 * @param ex an exception
	 */
	public void notifyFlashFail(Exception ex);

	/**
	 * Requests the listener update its notification that the flash programming operation succeeded.
	 */
	public void notifyFlashSuccess();

}
