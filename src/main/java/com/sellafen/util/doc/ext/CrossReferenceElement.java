/*
 * Holds a cross-reference as a single line of display text plus a link. The link is either a
 * parseable URL or a local anchor starting with '#'. The constructor and both setters run the same
 * checks before assigning anything. The link is written as an attribute in the ext namespace and
 * the text as escaped element content.
 */
package com.sellafen.util.doc.ext;

import com.sellafen.util.doc.AbstractFigureElement;
import com.sellafen.util.misc.BadFormatException;
import com.sellafen.util.xml.XMLWriter;
import com.sellafen.util.xml.XsiType;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * CrossReference element
 *
 */
public class CrossReferenceElement extends AbstractFigureElement implements ExtConstants {
	private String _crossRefText;
	
	private String _link;
	
	
	/**
	 * Both checks run before either field is set, so a bad argument yields no element at all;
	 * empty text is accepted.
	 */
	public CrossReferenceElement(String crossRefText, String link) throws MalformedURLException, BadFormatException {
		_checkValidText(crossRefText);
		_checkValidLink(link);
		_crossRefText = crossRefText;
		_link = link;
	}
	
	/**
	 * Validation comes first, so rejected text throws before touch is called or the field changes.
	 */
	public void setCrossRefText(String text,boolean touch) throws BadFormatException {
		_checkValidText(text);
		touch(touch);
		_crossRefText = text;
	}
	
	public String getCrossRefText() {
		return _crossRefText;
	}
	
	public void setCrossRefLink(String link,boolean touch) throws MalformedURLException {
		_checkValidLink(link);
		touch(touch);
		_link = link;
	}
	
	public String getCrossRefLink() {
		return _link;
	}
	
	public XsiType getXsiType() {
		return CROSS_REF_TYPE;
	}
	
	protected void writeXMLAttributes(XMLWriter out) {
		super.writeXMLAttributes(out);
		_printAttr(out,"link", _link);
	}
	
	protected void writeXMLContent(XMLWriter out) {
		out.print(XMLWriter.convertToXmlString(_crossRefText));
	}
	
	protected String getContentDescription() {
		return "Txt='" + _crossRefText + "'" + ",Link='" + _link + "'";
	}
	
	private void _printAttr(XMLWriter out, String name, String value) {
		out.print(" ");
		out.printPrefixedName(EXT_NAMESPACE_URI, name);
		out.print("=\"" + XMLWriter.convertToXmlString(value) + "\"");
	}
	
	private void _checkValidLink(String link) throws MalformedURLException {
		//this enables local anchors
		if(link.startsWith("#")) return;
		// The URL is built only for its MalformedURLException; for example 'intro', having no
		// protocol, fails. A null link has already thrown NullPointerException at startsWith.
		new URL(link);
	}
	
	private void _checkValidText(String text) throws BadFormatException {
		if(text == null) {
			throw new BadFormatException("Null crossRefText", null);
		} else if(text.indexOf("\n") != -1) {
			throw new BadFormatException("CrossRefText cannot contain newline", null);
		}
	}
}
