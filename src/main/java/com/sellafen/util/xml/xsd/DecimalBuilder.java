/*
 * Parses the collected text as a Double; malformed text raises NumberFormatException instead of
 * SAXException.
 */
package com.sellafen.util.xml.xsd;

import com.sellafen.util.xml.BuilderFactory;

import org.xml.sax.SAXException;

class DecimalBuilder extends StringBuilder {
   public DecimalBuilder(BuilderFactory factory) {
      super(factory);
   }
   
   public Object getElement() throws SAXException {
      String strValue = (String)super.getElement();
      return(new Double(strValue));
   }
}
