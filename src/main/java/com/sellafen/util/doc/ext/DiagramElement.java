/*
 * Base for diagram figures: the constructor sets the caption. Unless a subclass supplies its own
 * component, an orange 300 by 200 label with centered placeholder text is shown. The figure
 * reports itself resizable and uses caption position 2.
 */
package com.sellafen.util.doc.ext;

import com.sellafen.util.doc.DelegatingFigureElement;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * An element presenting an application-specific diagram. The default
 * component is a placeholder label.
 *
 */
public abstract class DiagramElement extends DelegatingFigureElement {
	
	public DiagramElement(String captionText) {
		setCaptionText(captionText);
	}
	
	protected JComponent createComponent() {
		JLabel label = new JLabel("DEFAULT DIAGRAM");
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setOpaque(true);
        label.setBackground(Color.orange);
        label.setPreferredSize(new Dimension(300,200));
		return label;
	}
    protected int getCaptionPosition() {
    	return 2;
    }
    protected boolean isResizable() {
    	return true;
    }

}
