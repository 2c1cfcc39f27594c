package com.bravelia.bms.model;

/**
 * Messages are delivered one at a time as printed strings.
 */
public interface EcuPrintListener
{
	/**
	 * Method called when a print event occurs.
	 *
	 * @param message the message which occurred.
	 */
	public void notifyPrintMsg(String message);

}
