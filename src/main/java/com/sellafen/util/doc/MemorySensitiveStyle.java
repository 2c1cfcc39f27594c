package com.sellafen.util.doc;

import javax.swing.event.ChangeListener;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;

/**
 * A named attribute set. The styles of a StyleMap are set up once and not changed afterwards, so
 * there are no changes to tell listeners about.
 */
public class MemorySensitiveStyle extends SimpleAttributeSet implements Style
{
	private String _name;

	public MemorySensitiveStyle(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	/**
	 * Listeners are neither kept nor called, so registering one has no effect.
	 */
	public void addChangeListener(ChangeListener l)
	{
	}

	public void removeChangeListener(ChangeListener l)
	{
	}
}
