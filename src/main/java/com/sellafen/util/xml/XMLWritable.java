/*
 * Lets an object supply its xsi type, attributes and XML content.
 */
package com.sellafen.util.xml;

import java.util.Map;

public interface XMLWritable
{
  public XsiType getXsiType();

  public void writeXMLContent(XMLWriter xw);

  public Map getAttributeMap();
}
