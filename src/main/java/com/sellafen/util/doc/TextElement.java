/*
 * A TextElement is one run of identically styled characters stored as a char array, and every edit
 * builds a new array and hands it to setChars. Methods taking a trueOffset treat it as a document
 * offset and subtract getStartOffset() to get an index into the array. A newline may only appear
 * as the final character, where insertEndOfParagraphMarker puts it. removeText will not empty the
 * element, though createEmptyInstance builds an element with no characters by calling setChars
 * directly.
 */
package com.sellafen.util.doc;

import com.sellafen.util.xml.XMLWriter;
import com.sellafen.util.xml.XsiType;

import javax.swing.text.BadLocationException;

/** The atomic part of an element.  Atomic meaning all the content is styled the same. */
public class TextElement extends ContentElement {

	public static TextElement createEmptyInstance() {
		TextElement elem = new TextElement("@");
		elem.setChars("".toCharArray(), false);
		return elem;
	}

	public TextElement(String styleKeyString) {
		super(styleKeyString);
	}

	public String getTextContent() {
		try {
			// A BadLocationException yields null instead of propagating, so callers of
			// getTextContent must allow for null.
			return getText(getStartOffset(), getLength());
		} catch (BadLocationException ble) {
			return null;
		}
	}

	public XsiType getXsiType() {
		return TEXT_TYPE;
	}

	protected void writeXMLContent(XMLWriter writer) {
		writer.print("<chars>");
		writer.print(XMLWriter.convertToXmlString(getTextContent()));
		writer.println("</chars>");
	}

	protected void setText(String text, BaseDocumentEvent event, boolean flagTouch) {
		// The loop stops one short of the last index, so a trailing newline passes: "ab\n" is
		// accepted, "a\nb" throws.
		for (int i = 0; i + 1 < text.length(); i++) {
			if (text.charAt(i) == '\n') {
				throw new IllegalArgumentException("Newline can only the the last character in the text.");
			}
		}
		setChars(text.toCharArray(), flagTouch);
	}

	public void removeText(int trueOffset, int length, boolean flagTouch) {
		// Make sure there's at least one char left in the element.
		if (!(trueOffset == getStartOffset() && length == getLength())) {
			_removeText(trueOffset, length, flagTouch);
		} else {
			throw new IllegalArgumentException("A text element must have at least one character.");
		}
	}

	private void _removeText(int trueOffset, int length, boolean flagTouch) {
		int offset = trueOffset - getStartOffset();
		// The range is checked against the element's length, so a removal running past the last
		// character throws.
		if (offset + length <= getLength()) {
			char[] oldChars = getChars();
			char[] newChars = new char[oldChars.length - length];
			// Keeps the chars before the cut, then shifts the tail left; "hello" with offset 1 and
			// length 2 becomes "h" + "lo" = "hlo".
			System.arraycopy(oldChars, 0, newChars, 0, offset);
			System.arraycopy(oldChars, offset + length, newChars, offset, oldChars.length - offset - length);
			setChars(newChars, flagTouch);
		} else {
			throw new IllegalArgumentException("Length too long - off the end of the available text.");
		}
	}

	public void insertEndOfParagraphMarker(boolean flagTouch) {
		char[] oldChars = getChars();
		// Scanning the whole array means an element holds at most one newline.
		for (int i = 0; i < oldChars.length; i++) {
			if (oldChars[i] == '\n') {
				throw new IllegalStateException("Already contains a newline.");
			}
		}
		_insert(oldChars.length, "\n", flagTouch);
	}

	public void insertNonNewlineText(int trueOffset, String text, boolean flagTouch) {
		if (text.indexOf("\n") != -1) {
			throw new IllegalArgumentException("Text contains newline -- cannot insert.");
		} else {
			int offset = trueOffset - getStartOffset();
			_insert(offset, text, flagTouch);
		}
	}

	private void _insert(int offset, String text, boolean flagTouch) {
		// An offset equal to the length is allowed and appends at the end.
		if (offset <= getLength()) {
			// Empty text leaves the array untouched, so setChars is not called.
			if (text.length() > 0) {
				char[] oldChars = getChars();
				char[] newChars = new char[oldChars.length + text.length()];
				char[] insChars = text.toCharArray();
				System.arraycopy(oldChars, 0, newChars, 0, offset);
				System.arraycopy(insChars, 0, newChars, offset, insChars.length);
				System.arraycopy(oldChars, offset, newChars, offset + insChars.length, oldChars.length - offset);
				setChars(newChars, flagTouch);
			}
		} else {
			throw new IllegalArgumentException("Length too long - off the end of the available text.");
		}
	}

	protected String getContentDescription() {
		char[] chars = getChars();
		// The description shows at most the first 50 characters, with newline, tab and backslash
		// escaped so it stays on one line.
		int size = Math.min(50, chars.length);
		StringBuffer text = new StringBuffer();
		text.append("[");
		text.append(getStyleMapKey().getStyleName());
		text.append("]");
		for (int i = 0; i < size; i++) {
			char c = chars[i];
			switch (c) {
				case '\n': text.append("\\n"); break;
				case '\t': text.append("\\t"); break;
				case '\\': text.append("\\\\"); break;
				default: text.append(c);
			}
		}
		return text.toString();
	}
}
