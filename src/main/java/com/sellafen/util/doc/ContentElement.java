package com.sellafen.util.doc;

import javax.swing.text.BadLocationException;

/**
 * A leaf element that owns its characters.
 */
public abstract class ContentElement extends BaseElement
{
	private char[] _chars;

	public ContentElement(String text)
	{
		// Text must not be null.
		_chars = text.toCharArray();
	}

	/** The element's own buffer, not a copy. */
	public char[] getChars()
	{
		return _chars;
	}

	public void setChars(char[] chars, boolean flagTouch)
	{
		// Touches before the swap; the array is kept as given, not copied.
		touch(flagTouch);
		_chars = chars;
	}

	public String getText()
	{
		return new String(_chars);
	}

	/**
	 * Text of the range given in document offsets.
	 */
	public String getText(int offset, int len) throws BadLocationException
	{
		// Converts to an offset within this element; start plus len may reach the element's end
		// but not pass it.
		int start = offset - getStartOffset();
		if (start < 0 || len < 0 || start + len > _chars.length)
			throw new BadLocationException("Outside the element", offset);
		return new String(_chars, start, len);
	}

	public int getLength()
	{
		return _chars.length;
	}

	/**
	 * Tells the document's listeners that the element changed.
	 */
	public void fireDocEvent()
	{
		StructuredDocument doc = getStructuredDocument();
		if (doc != null)
		{
			try
			{
				// The event is fired under the document's write lock, which is released even if
				// firing throws.
				doc.writeLock();
				doc.fireModifiedContent(this);
			}
			finally
			{
				doc.writeUnlock();
			}
		}
	}
}
