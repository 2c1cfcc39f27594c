/*
 * TextField is the base for fields whose content is a computed string held in a TextElement.
 * Subclasses supply getText, and update writes that string into the element only when it differs.
 * insert places a new TextElement into the document and fills it through update. The field is
 * automatic for no element class, and it refuses the caret inside its text.
 */
package com.sellafen.util.doc;

import java.util.List;

import javax.swing.event.DocumentEvent;

public abstract class TextField extends ContentField {

	protected abstract String getText(TextElement element);

	public void update(BaseElement element) {
		TextElement textElement = (TextElement) element;
		String fieldText = this.getText(textElement);

		// Only generate and event if we actually change something.
		if (! fieldText.equals(textElement.getTextContent())) {
			BaseDocumentEvent event = new BaseDocumentEvent(element.getStructuredDocument(),
					textElement.getStartOffset(), textElement.getEndOffset(), DocumentEvent.EventType.CHANGE);

			// flagTouch is false, so this refresh passes false on to setChars.
			textElement.setText(fieldText, event, false);
		}
	}

	public Class[] getAutomaticElementClasses() {
		return new Class[0];
	}

	public boolean insert(int offset, StructuredDocument doc) {
		TextElement element = doc.createTextElement("?");
		// update runs whether or not insertContent succeeded, and only insertContent's result is
		// returned.
		boolean result = doc.insertContent(offset, element);
		update(element);
		return result;
	}

	public boolean allowsCaret(ContentElement element, int offset) {
		// With start 5 and end 9, offset 5 allows the caret, offsets 6 to 9 refuse it, and 10
		// allows it.
		return (offset <= element.getStartOffset() || offset > element.getEndOffset());
	}

	public void appendStyleModifiers(BaseElement element, List modifiers) {
		modifiers.add(this.getName());
	}

	public String getLockedReason(BaseElement element, int offset) {
		// Every offset other than 3 reports the field text as locked.
		switch (offset) {
			case 3:
				return null;

			default:
				return "Cannot modify field text.";
		}
	}
}
