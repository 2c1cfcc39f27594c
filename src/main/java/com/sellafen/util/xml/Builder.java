/*
 * Base for per-element builders used while parsing: each keeps the factory that made it and yields
 * a finished object. By default it rejects every child element and ignores character text.
 */
package com.sellafen.util.xml;

import org.xml.sax.SAXException;

public abstract class Builder
{
  public Builder(BuilderFactory fact)
  {
    _factory = fact;
  }

  public BuilderFactory getFactory()
  {
    return _factory;
  }

  public abstract Object getElement() throws SAXException;

  public XsiType getDefaultXsiType(String elementLocalName)
    throws SAXException
  {
    throw new SAXException("No such child: " + elementLocalName);
  }

  public void childElementCreated(String localName, Object element)
    throws SAXException
  {
    throw new SAXException("No such child: " + localName);
  }

  public void characters(char[] ch, int start, int length)
    throws SAXException
  {
  }

  private BuilderFactory _factory;
}
