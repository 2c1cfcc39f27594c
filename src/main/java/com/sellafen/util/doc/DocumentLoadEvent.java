package com.sellafen.util.doc;

import java.util.EventObject;

/**
 * Load progress of a StructuredDocument. Status 1 = failed, 2 = done, 3 = loading,
 * 4 = done but some elements were of unknown type.
 */
public class DocumentLoadEvent extends EventObject
{
	/**
	 * One of the four codes listed above; not checked here.
	 */
	private int _status;
	private float _fraction;
	private Exception _error;

	public DocumentLoadEvent(StructuredDocument doc, int status, float fraction, Exception error)
	{
		// The document becomes the event source, returned by getSource().
		super(doc);
		_status = status;
		_fraction = fraction;
		_error = error;
	}

	public int getStatus()
	{
		return _status;
	}

	/** Part of the content loaded so far, 0 to 1. */
	public float getFraction()
	{
		return _fraction;
	}

	/** The failure of a status 1 event, else null. */
	public Exception getError()
	{
		return _error;
	}
}
