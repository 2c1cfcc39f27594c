/*
 * Appends every characters callback to one buffer, because a parser may deliver an element's text
 * in several pieces. It returns the joined text as the element, and subclasses convert that string
 * further.
 */
package com.sellafen.util.xml.xsd;

import com.sellafen.util.xml.Builder;
import com.sellafen.util.xml.BuilderFactory;

import org.xml.sax.SAXException;

class StringBuilder extends Builder {
   private StringBuffer _sb;
   public StringBuilder(BuilderFactory factory) {
      super(factory);
      _sb = new StringBuffer();
   }
   
   public Object getElement() throws SAXException {
      return _sb.toString();
   }
   
   public void characters(char[] ch, int start, int length) throws SAXException {
      _sb.append(ch,start,length);
   }
}
