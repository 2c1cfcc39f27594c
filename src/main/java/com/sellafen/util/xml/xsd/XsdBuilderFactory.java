/*
 * Chooses a builder from the XML Schema local type name. "string", "date" and "decimal" get
 * builders for text, Date and Double, and any other name returns null. Only the local name is
 * compared; the namespace is not checked here.
 */
package com.sellafen.util.xml.xsd;

import com.sellafen.util.xml.Builder;
import com.sellafen.util.xml.BuilderFactory;
import com.sellafen.util.xml.XsiType;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class XsdBuilderFactory implements BuilderFactory, XsdConstants {
   public XsdBuilderFactory() {
   }
   
   public String getNamespaceURI() {
      return XSD_NAMESPACE_URI;
   }
   public Builder createBuilder(XsiType xsiType, Attributes attrs)
         throws SAXException {
      String strXSDType = xsiType.getLocalTypeName();
      
      if (strXSDType.equals("string")) {
         return new StringBuilder(this);
      }
      if (strXSDType.equals("date")) {
         return new DateBuilder(this);
      }
      if (strXSDType.equals("decimal")) {
         return new DecimalBuilder(this);
      }
      return null;
   }
}
