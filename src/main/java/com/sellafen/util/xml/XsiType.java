/*
 * Holds an immutable pair of namespace URI and local type name. XMLWriter uses it to prefix
 * element names, and builder factories use it to choose how element content is parsed. Equality
 * and the hash code both depend on the two strings, so instances work as map keys.
 */
package com.sellafen.util.xml;

public final class XsiType {
   private String _namespaceURI;
   private String _localTypeName;
   
   public XsiType(String namespaceURI_in, String localTypeName_in) {
      _namespaceURI = namespaceURI_in;
      _localTypeName = localTypeName_in;
   }
   
   public String getNamespaceURI() {
      return _namespaceURI;
   }
   public String getLocalTypeName() {
      return _localTypeName;
   }
   public String toString() {
      return "XsiType[" + _namespaceURI + ":" + _localTypeName + "]";
   }
   public int hashCode() {
      return (_namespaceURI.hashCode() ^ _localTypeName.hashCode());
   }
   
   public boolean equals(Object other) {
      if (other instanceof XsiType) {
         XsiType otherType = (XsiType)other;
         return ((otherType.getLocalTypeName().equals(getLocalTypeName())) &&
             (otherType.getNamespaceURI().equals(getNamespaceURI())));
      }
      else {
         return false;
      }
   }
}
