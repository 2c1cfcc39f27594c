/*
 * Provides a fixed set of three shared tool-access levels, each identified by its display name,
 * with the empty-named level as the default. getByName maps a stored name back to its shared
 * instance. equals and hashCode use only the name, so a deserialized copy compares equal to the
 * matching constant.
 */
package com.sellafen.dd.model;

public class SVCToolAccess implements java.io.Serializable {

   //
   // MEMBER ELEMENTS
   //
   public static final SVCToolAccess N0N_ACCESSIBLE = new SVCToolAccess("");
   public static final SVCToolAccess READ_ONLY = new SVCToolAccess("Read-Only");
   public static final SVCToolAccess READ_WRITE = new SVCToolAccess("Read/Write");
   private static final long serialVersionUID = -68497944707546000L;
   public static final SVCToolAccess ACCESS_TYPES[] = {
      SVCToolAccess.N0N_ACCESSIBLE,
      SVCToolAccess.READ_ONLY,
      SVCToolAccess.READ_WRITE
   };
   private String _name;


   //
   // CONSTRUCTOR
   //
   public static SVCToolAccess getDefault() {
      // The default is the entry whose name is the empty string.
      return ACCESS_TYPES[0];
   }

   private SVCToolAccess(String name) {
      _name = name;
   }

   //
   // PUBLIC API
   //
   public static SVCToolAccess getByName(String name) {
      // The match is exact and case-sensitive, so "read-only" throws while "Read-Only" returns
      // READ_ONLY.
      for (int k = 0; k < ACCESS_TYPES.length; k++) {
         if (ACCESS_TYPES[k].getName().equals(name)) {
            return ACCESS_TYPES[k];
         }
      }
      throw new IllegalArgumentException("Unsupported SVC Tool access type: " + name);
   }

   public int hashCode() {
      return _name.hashCode();
   }

   public boolean equals(Object obj) {
      if (obj instanceof SVCToolAccess) {
         final SVCToolAccess sta = (SVCToolAccess) obj;
         return sta._name.equals(_name);
      }
      return false;
   }

   public String getName() {
      return _name;
   }

   public String toString() {
      return _name;
   }


}
