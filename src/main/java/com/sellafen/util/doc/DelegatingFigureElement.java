package com.sellafen.util.doc;

import javax.swing.JComponent;

/**
 * A figure shown by a component the element creates, with an optional caption.
 */
public abstract class DelegatingFigureElement extends AbstractFigureElement
{
	private String _captionText;

	public void setCaptionText(String captionText)
	{
		_captionText = captionText;
	}

	/** Null for no caption. */
	public String getCaptionText()
	{
		return _captionText;
	}

	protected abstract JComponent createComponent();

	/** 1 puts the caption above the component, 2 below it. */
	protected int getCaptionPosition()
	{
		// The view tests only for 1; every other value puts the caption below.
		return 2;
	}

	protected boolean isResizable()
	{
		return false;
	}
}
