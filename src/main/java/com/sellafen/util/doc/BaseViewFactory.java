/*
 * Picks a Swing view for each element of a structured document: section elements stack their
 * children in a vertical box, paragraphs flow their text, delegating figures get a component view,
 * and any other element falls back to a label view. The figure view builds its component from the
 * element and adds the caption when one is set.
 */
package com.sellafen.util.doc;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.LabelView;
import javax.swing.text.ParagraphView;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Views of the base schema: sections (and the root) stack their children, paragraphs flow their
 * text, delegating figures show their component.
 */
public class BaseViewFactory implements ViewFactory
{
	public View create(Element elem)
	{
		if (elem instanceof SectionElement)
			return new ExtendedBoxView(elem, View.Y_AXIS);
		if (elem instanceof ParagraphElement)
			return new ParagraphView(elem);
		if (elem instanceof DelegatingFigureElement)
			return new DelegatingFigureView((DelegatingFigureElement)elem);
		return new LabelView(elem);
	}

	public static class ExtendedBoxView extends BoxView
	{
		public ExtendedBoxView(Element elem, int axis)
		{
			super(elem, axis);
		}
	}

	private static class DelegatingFigureView extends AbstractComponentView
	{
		private DelegatingFigureView(DelegatingFigureElement elem)
		{
			super(elem);
		}

		protected JComponent createUserComponent()
		{
			DelegatingFigureElement elem = (DelegatingFigureElement)getElement();
			JComponent comp = elem.createComponent();
			// With a null caption the element's component is used bare; otherwise it is centred in
			// a border layout panel, with the caption above for position 1 and below for any other
			// value.
			if (elem.getCaptionText() == null)
				return comp;
			JPanel panel = new JPanel(new BorderLayout());
			panel.add(comp, BorderLayout.CENTER);
			panel.add(new JLabel(elem.getCaptionText(), JLabel.CENTER),
				elem.getCaptionPosition() == 1 ? BorderLayout.NORTH : BorderLayout.SOUTH);
			return panel;
		}

		protected boolean isResizable()
		{
			return ((DelegatingFigureElement)getElement()).isResizable();
		}
	}
}
