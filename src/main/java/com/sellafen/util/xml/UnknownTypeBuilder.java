/*
 * Fallback builder for elements with no matching builder: it records attributes, children and text
 * in an UnknownTypeElement named after the type's local name. Having no factory, it never supplies
 * a default type to its children.
 */
package com.sellafen.util.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UnknownTypeBuilder extends Builder
{
  public UnknownTypeBuilder(XsiType xsiType, Attributes attrs)
  {
     super((BuilderFactory)null);
     _elem = new UnknownTypeElement(xsiType.getLocalTypeName(), attrs);
  }

  public Object getElement()
  {
    return _elem;
  }

  public XsiType getDefaultXsiType(String elementLocalName) throws SAXException
  {
    return null;
  }

  public void childElementCreated(String localName, Object element)
    throws SAXException
  {
    _elem.addChild(localName, element);
  }

  public void characters(char[] ch, int start, int length)
    throws SAXException
  {
    _elem.addChars(ch, start, length);
  }

  private UnknownTypeElement _elem;
}
