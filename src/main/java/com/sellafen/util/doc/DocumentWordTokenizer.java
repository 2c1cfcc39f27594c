package com.sellafen.util.doc;

import com.sellafen.util.misc.WordTokenizer;

import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * The words of a document's text from a start offset on.
 */
public class DocumentWordTokenizer extends WordTokenizer
{
	public DocumentWordTokenizer(Document doc, Locale l)
	{
		this(doc, 0, l);
	}

	/**
	 * A start at or past the end gives no words.
	 */
	public DocumentWordTokenizer(Document doc, int start, Locale l)
	{
		super(l);
		String text = "";
		try
		{
			// A negative start makes getText throw, which is caught below and also leaves no
			// words.
			if (start < doc.getLength())
				text = doc.getText(start, doc.getLength() - start);
		}
		catch (BadLocationException ble) {}
		// Splits on the delimiters WordTokenizer gives.
		setEnumeration(new StringTokenizer(text, getDelimiters()));
	}
}
