package com.sellafen.util.doc;

/**
 * A field that brings its own content element into the document.
 */
public abstract class ContentField extends AbstractField
{
	/**
	 * Offset is a position in doc; the boolean result is defined per subclass.
	 */
	public abstract boolean insert(int offset, StructuredDocument doc);
}
