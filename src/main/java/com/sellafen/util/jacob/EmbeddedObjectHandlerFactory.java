package com.sellafen.util.jacob;

/**
 * Finds the handler for an embedded object. Such objects are edited through the Windows COM
 * bridge of their application; no such bridge is part of this program, so no object has a
 * handler and image views offer no edit action.
 */
public class EmbeddedObjectHandlerFactory
{
	private EmbeddedObjectHandlerFactory()
	{
	}

	/** Null when the object cannot be edited. */
	public static EmbeddedObjectHandler createHandler(String objectName)
	{
		// Always null; callers must treat every object as not editable.
		return null;
	}
}
