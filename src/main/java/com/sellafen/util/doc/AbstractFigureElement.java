package com.sellafen.util.doc;

/**
 * A figure (table, image, ...) inside a paragraph. It takes up one placeholder character, which
 * can never be edited.
 */
public abstract class AbstractFigureElement extends ContentElement
{
	public AbstractFigureElement()
	{
		// The single space is the placeholder, so a figure always takes up one character of the
		// document text.
		super(" ");
	}

	public String getLockedReason(int level)
	{
		// Level 1 is changing characters; the other levels follow the element's own rules.
		if (level == 1)
			return "A figure has no text to edit.";
		return super.getLockedReason(level);
	}
}
