/*
 * Creates builders for elements whose type lies in the single namespace this factory reports.
 */
package com.sellafen.util.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public interface BuilderFactory
{
  public String getNamespaceURI();

  public Builder createBuilder(XsiType xsiType, Attributes attrs)
    throws SAXException;
}
