/*
 * Renders a cross-reference element as a bordered, light blue Swing label. The label shows the
 * element's text underlined in blue, and its tooltip shows the link.
 */
package com.sellafen.util.doc.ext;

import com.sellafen.util.doc.AbstractComponentView;
import com.sellafen.util.misc.Utilities;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * View used to show a CrossReferenceElement.
 *
 */
public class CrossReferenceView extends AbstractComponentView {

	private static final Color _BG_COLOR = new Color(200,200,255);
	
	public CrossReferenceView(CrossReferenceElement elem) {
		super(elem);
	}
	
	protected JComponent createUserComponent() {
		CrossReferenceElement crElem = (CrossReferenceElement)getElement();
		// The text is converted before it is placed inside the HTML markup; the non-breaking
		// spaces pad it inside the border.
		String styledText = "<HTML>&nbsp;<FONT COLOR='blue'><U>" + Utilities.convertToHtmlString(crElem.getCrossRefText(),false) + "</U></FONT>&nbsp;</HTML>";
		JLabel jlabel = new JLabel(styledText);
		jlabel.setBorder(BorderFactory.createLineBorder(Color.darkGray, 1));

		jlabel.setBackground(_BG_COLOR);
		// JLabel is not opaque by default, so without this the background color would not be
		// painted.
		jlabel.setOpaque(true);
		jlabel.setToolTipText(crElem.getCrossRefLink());     
		jlabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));     
	
		return jlabel;
	}

}
