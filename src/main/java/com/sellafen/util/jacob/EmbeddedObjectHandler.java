package com.sellafen.util.jacob;

import java.io.File;
import java.io.IOException;

/**
 * Edits an embedded object (the data of an image element) in the application that made it.
 */
public interface EmbeddedObjectHandler
{
	/** The kind of object as shown to the user, e.g. "Drawing". */
	public String getObjectPresentationTypeName(String objectName);

	/** Opens the object in file for editing; true when it was changed and saved. */
	public boolean edit(File file) throws IOException;

	/** A PNG picture of the object in file. */
	public byte[] getPngImage(File file) throws IOException;
}
