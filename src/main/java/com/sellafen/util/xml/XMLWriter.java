/*
 * Writes indented XML text as UTF-8 to an output stream, and tracks whether output is at the start
 * of a line so that indentation is written only before the first text of each line. Element names
 * are qualified through a map from namespace URI to prefix. The map starts with the XSI namespace
 * under "xsi" and callers extend it before writing. Callers pair startElement with endElement and
 * incrIndentLevel with decrIndentLevel themselves. println(namespace, name, XMLWritable) writes a
 * whole element and passes the writer back to the writable for its content. Output is buffered, so
 * flush or close is needed before the stream holds all of it.
 */
package com.sellafen.util.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XMLWriter {
   /**
    * Seeded under prefix "xsi" in each new writer; println(namespace, name, writable) uses it to
    * write the xsi:type attribute.
    */
   public static final String XSI_NAMESPACE_URI = 
         "http://www.w3.org/2001/XMLSchema-instance"; 
   
   public interface Converter {
      public void writeXML(XMLWriter writer);
   }   
   
   private static final String DEFAULT_NEWLINE_STRING = "\n";
   private static final String DEFAULT_INDENT_STRING = "\t";
   
   private PrintWriter _pw;
   private String _indentString;
   private String _newlineString;
   /**
    * True right after a newline; print and println check it so the indentation is written once,
    * before the first text of a line.
    */
   private boolean _atStartOfLine;
   /**
    * Number of indent strings written at the start of each line; decrIndentLevel keeps it at zero
    * or above.
    */
   private int _indentLevel;
 
   /**
    * Keys are namespace URIs and values are prefixes; an empty prefix stands for the default
    * namespace and is written without a colon.
    */
   private HashMap _mNamespaceURItoPrefix;
   /**
    * Set once printNamespacePrefixMap has run; println(namespace, name, writable) checks it so the
    * declarations appear only on the first such element.
    */
   private boolean _prefixMapWritten;
   
   public XMLWriter(OutputStream os, boolean bWriteXMLTag)
         throws IOException {
      this(os, DEFAULT_INDENT_STRING, DEFAULT_NEWLINE_STRING, bWriteXMLTag);
   }

   public XMLWriter(OutputStream os, String indentString, 
         String newlineString, boolean bWriteXMLTag)
         throws IOException {
      // The encoding here matches the UTF-8 declaration written below, so the bytes agree with
      // what the XML tag announces.
      OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
      _pw = new PrintWriter(osw);    
      _indentLevel = 0;
      _atStartOfLine = true;
      _newlineString = newlineString;
      _indentString = indentString;
      _mNamespaceURItoPrefix = new HashMap(1);    
      _prefixMapWritten = false;
      
      _mNamespaceURItoPrefix.put(XSI_NAMESPACE_URI,"xsi");
      
      if (bWriteXMLTag) {
         _pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      }
   }
   /**
    * Keyed by URI, so a second call for the same URI replaces its prefix; an empty prefix makes
    * the URI the default namespace.
    */
   public void addNamespaceURI(String prefix_in,String namespaceURI_in) {
      _mNamespaceURItoPrefix.put(namespaceURI_in,prefix_in);
   }
  
   public void removeNamespaceURI(String namespaceURI_in) {
      _mNamespaceURItoPrefix.remove(namespaceURI_in);
   }
    
   public void flush() {
      _pw.flush();
   }
   
   public void close() {
      _pw.close();  
   }   
  
   public void startElement(XsiType xsiType_in, boolean bDeclareNamespaces_in) {
      startElement(xsiType_in.getLocalTypeName(), 
            xsiType_in,bDeclareNamespaces_in, Collections.EMPTY_MAP);
   }

   public void startElement(XsiType xsiType_in, boolean bDeclareNamespaces_in,
         Map mAttributes_in) {
      startElement(xsiType_in.getLocalTypeName(), 
            xsiType_in,bDeclareNamespaces_in,mAttributes_in);
   }
   
   public void startElement(String localName_in, XsiType xsiType_in) {
      startElement(localName_in,xsiType_in,false, Collections.EMPTY_MAP);
   }

   public void startElement(String localName_in, XsiType xsiType_in, 
         Map mAttributes_in) {
      startElement(localName_in,xsiType_in,false, mAttributes_in);
   }

   public void startElement(String localName_in, XsiType xsiType_in, 
         boolean bDeclareNamespaces_in) {
      startElement(localName_in,xsiType_in,bDeclareNamespaces_in,Collections.EMPTY_MAP);
   }
   
   /**
    * Writes only the opening tag and a newline and leaves the indent level unchanged, so the
    * caller raises it for child content. A null type prints the name bare; otherwise the type's
    * namespace must be mapped or printPrefixedName throws. Attribute values are escaped but names
    * are not, and the attributes come out in the map's iteration order.
    */
   public void startElement(String localName_in, XsiType xsiType_in, 
         boolean bDeclareNamespaces_in, Map mAttributes_in) {
      print("<");
      if (xsiType_in != null) {
         printPrefixedName(xsiType_in.getNamespaceURI(), localName_in);
      }      
      else {
         print(localName_in);
      }
    
      // printNamespacePrefixMap starts with incrIndentLevel, which forces a newline here, so each
      // declaration lands on its own line one level deeper than the tag.
      if (bDeclareNamespaces_in) {
         print(" "); // namespace declarations start with a space!!!
         printNamespacePrefixMap();
      }
      
      String strName;
      for (Iterator iter = mAttributes_in.keySet().iterator(); iter.hasNext(); ) {
         strName = (String)iter.next();
         String strValue = (String)mAttributes_in.get(strName);
         print(" " + strName + "=\"" + convertToXmlString(strValue) + "\"");
      }
      println(">");
   }   

   public void endElement(XsiType xsiType_in) {
      endElement(xsiType_in.getLocalTypeName(),xsiType_in);
   }
   
   public void endElement(String localName_in, XsiType xsiType_in) {
      print("</");
      if (xsiType_in != null) {
         printPrefixedName(xsiType_in.getNamespaceURI(), localName_in);
      }
      else {
         print(localName_in);
      }
      println(">");
   }   
      
   /**
    * Breaks the line when output is mid-line, so the next text starts on a fresh line at the
    * deeper indent.
    */
   public void incrIndentLevel() {
      _indentLevel++;
      
      // if not at beginning of line, force a newline
      if (!_atStartOfLine) {
         _pw.print(_newlineString);
         _atStartOfLine = true;
      }
   }
   
   /**
    * When the level would drop below zero it is reset to zero before throwing, so one unbalanced
    * call fails without leaving a negative level behind.
    */
   public void decrIndentLevel() {
      _indentLevel--;
      
      if (_indentLevel < 0) {
         //  indent level went below 0.
         _indentLevel = 0;
         throw new IllegalStateException("Indent level less than 0.");
      }
   }
   
   /**
    * Calls toString, so a null argument throws NullPointerException.
    */
   public void print(Object obj_in) {
      if (_atStartOfLine) {
         _indent();
      }
      _pw.print(obj_in.toString());
      _atStartOfLine = false;
   }
   
   /**
    * Throws for an unmapped URI. For example, the XSI URI with "type" prints xsi:type, and a URI
    * mapped to "" prints just the local name.
    */
   public void printPrefixedName(String namespaceURI_in,String localName_in) {
      String prefix = (String)_mNamespaceURItoPrefix.get(namespaceURI_in);
      if (prefix == null) {
         throw new IllegalStateException("namespace " + namespaceURI_in + " not configured.");
      }
      if (prefix.length() > 0) {
         print(prefix);
         print(":");
      }
      print(localName_in);
   }
   
   /**
    * Writes a one-line element with escaped text; prefix "p", name "n" and value "a&b" give
    * <p:n>a&amp;b</p:n>.
    */
   public void printPrefixedNameAndValue(
         String namespaceURI_in, 
         String localName_in, 
         String value_in) {
      print("<");
      printPrefixedName(namespaceURI_in,localName_in);
      
      print(">");
      print(XMLWriter.convertToXmlString(value_in));
      print("</");
      printPrefixedName(namespaceURI_in,localName_in);
      println(">");
   }
   
   public boolean isPrefixMapWritten() {
      return _prefixMapWritten;
   }
   
   /**
    * Writes xmlns="uri" or xmlns:prefix="uri" for each mapped namespace in the map's iteration
    * order. A line break goes between entries but not after the last, so the caller's next text
    * completes the last line. The indent is one level deeper only while the entries are written.
    */
   public void printNamespacePrefixMap() {
      incrIndentLevel();
      for (Iterator iter = _mNamespaceURItoPrefix.keySet().iterator(); iter.hasNext(); ) {
         String namespaceURI = (String)iter.next();
         String prefix = (String)_mNamespaceURItoPrefix.get(namespaceURI);
         
         print("xmlns");
         if (prefix.length() > 0) {
            print(":");
            print(prefix);
         }
         print("=\"");
         print(namespaceURI);
         print("\"");
         if (iter.hasNext()) {
            println("");
         }
      }
      decrIndentLevel();
      _prefixMapWritten = true;
   }

   // write the named element, with an XSI type given by writable
   public void println(String namespaceURI_in, String localName_in, XMLWritable writable) {
      // The type attribute's value is itself a prefixed name, so the writable type's namespace
      // must be mapped as well as the element's.
      print("<");
      printPrefixedName(namespaceURI_in,localName_in);
      print(" ");
      printPrefixedName(XSI_NAMESPACE_URI,"type");
      print("=\"");
      XsiType xsiType = writable.getXsiType();      
      printPrefixedName(xsiType.getNamespaceURI(),xsiType.getLocalTypeName());
      print("\"");

      if (!isPrefixMapWritten()) {
         printNamespacePrefixMap();
      }
     
      // Always print attributes in the same (sorted) order
      Map mAttr;
      Collection cKeys;
      mAttr = writable.getAttributeMap();
      if (mAttr != null) {
         // throw the keys into a list, and sort them for consistency!
         cKeys = mAttr.keySet();
         // A single key needs no sorting, so the key list is copied and sorted only when there are
         // two or more keys; the keys must be Strings.
         if (cKeys.size() > 1) {
            List keyList = new ArrayList(mAttr.keySet());
            
            Collections.sort(keyList);
            cKeys = keyList;
         }
         
         String attrName;
         String attrValue;
         for (Iterator iter = cKeys.iterator(); iter.hasNext(); ) {
            attrName = (String)iter.next();
            attrValue = (String)mAttr.get(attrName);
            print(" ");
            print(attrName);
            print("=\"");
            print(XMLWriter.convertToXmlString(attrValue));
            print("\"");
         }
      }
      println(">");
      // The writable's content sits one level deeper, and decrIndentLevel brings the level back
      // before the end tag is written.
      incrIndentLevel();
      
      // call method to write element content
      writable.writeXMLContent(this);
      
      decrIndentLevel();
      print("</");
      
      printPrefixedName(namespaceURI_in,localName_in);
      println(">");
  }

   /**
    * An empty string writes only the newline with no indentation, so blank lines carry no trailing
    * whitespace.
    */
   public void println(Object obj_in) {
      if (obj_in.toString().length() > 0) {
         if (_atStartOfLine) {
            _indent();
         }
         _pw.print(obj_in.toString());
      }
      _pw.print(_newlineString);
      _atStartOfLine = true;
   }    
   
   /**
    * Null input yields an empty string. Both quote characters are escaped, so the result fits
    * inside an attribute delimited by either quote. '\n' becomes &#10; and '\r' becomes &#13;, so
    * line breaks are kept as character references.
    */
   public static String convertToXmlString(String sIn_) {
      StringBuffer buf = new StringBuffer();
      int cIn;
      int i;

      cIn = (sIn_ != null ? sIn_.length() : 0);
      for (i = 0; i < cIn; i++) {
         char c = sIn_.charAt(i);
         switch (c) {

            case '<':
               buf.append("&lt;");
               break;

            case '>':
               buf.append("&gt;");
               break;

            case '&':
               buf.append("&amp;");
               break;

            case '"':
               buf.append("&quot;");
               break;

            case '\'':
               buf.append("&apos;");
               break;

            // convert newlines and carriage returns to character references
            case '\n':
            case '\r':
               buf.append("&#");
               buf.append( Integer.toString( c ) );
               buf.append( ';' );
               break;

                  default:
                     buf.append(c);
                     break;
         }
      }
      return buf.toString();
   }
   
   /**
    * Called only when _atStartOfLine is true, so indentation never appears in the middle of a
    * line.
    */
   private void _indent() {
      for (int i = 0; i < _indentLevel; i++) {
         _pw.print(_indentString);
      }
   }
}
