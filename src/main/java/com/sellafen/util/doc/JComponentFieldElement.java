/*
 * Shows a component passed in at construction as a figure in the text. createComponent hands back
 * that same instance on each call, and the element reports the jcomponentfield type.
 */
package com.sellafen.util.doc;

import com.sellafen.util.xml.XsiType;

import javax.swing.JComponent;

/**
 * A figure that shows a given component in the text.
 */
public class JComponentFieldElement extends DelegatingFigureElement
{
	public static final XsiType XSI_TYPE = new XsiType(NAMESPACE_URI, "jcomponentfield");

	private JComponent _component;

	public JComponentFieldElement(JComponent component)
	{
		_component = component;
	}

	protected JComponent createComponent()
	{
		return _component;
	}

	public XsiType getXsiType()
	{
		return XSI_TYPE;
	}
}
