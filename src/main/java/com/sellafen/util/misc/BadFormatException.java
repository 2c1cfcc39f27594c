package com.sellafen.util.misc;

import com.sellafen.util.system.IDIException;

/**
 * This exception is thrown when a getXXX/setXXX pair of methods are
 * given a formatting object that does not work with the values.
 */
public class BadFormatException
	extends
        IDIException
	{
	//
	// Constructors
	//

	/**
	 * Constructs the <code>BadFormatException</code>.
	 *
	 * @param  message    description of what went wrong, or null if unknown
    * @param  helpTopic  help topic meaningful to end user
	 */
	public BadFormatException
		(
		String message,
      String helpTopic
		)
		{
		// The message may be null; the help topic is passed through unchanged for the dialog to
		// show help on.
		super(message,helpTopic);
		}
  }
