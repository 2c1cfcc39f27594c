/*
 * Holds the shared XML Schema namespace and the XsiType constants for string and date.
 * XsdBuilderFactory implements this interface so it can use the URI unqualified.
 */
package com.sellafen.util.xml.xsd;

import com.sellafen.util.xml.XsiType;

public interface XsdConstants {
   public static final String XSD_NAMESPACE_URI = 
      "http://www.w3.org/2001/XMLSchema"; 
   public static final XsiType STRING_TYPE = new XsiType(XSD_NAMESPACE_URI,"string");
   public static final XsiType DATE_TYPE = new XsiType(XSD_NAMESPACE_URI,"date");
}
