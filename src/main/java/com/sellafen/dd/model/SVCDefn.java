/*
 * Holds a named definition with a mode and a description, where the mode is stored as an index
 * into MODES so that only the listed mode strings can be set. checkValidity rejects null names and
 * names containing spaces. equals first compares names and then reflectively compares every
 * private field declared on the runtime class. hashCode uses only the name, which stays consistent
 * with equals because equal objects always share a name.
 */
package com.sellafen.dd.model;

import com.sellafen.util.misc.Utilities;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class SVCDefn implements Serializable, DataDefn {

   private static final long serialVersionUID = -68497943847546001L;
   //
   // MEMBER ELEMENTS
   //
   private String _name = "No Name";
   /**
    * Index into MODES. The constructor sets it through setMode, so it starts at 0 (Disabled) and
    * only ever holds a valid index.
    */
   private int _modeIndex;
   private String _description;

   //
   // CONSTRUCTOR
   //
   public SVCDefn() {
      // Don't forget to add fields to all copy constructors and equal methods!!
      setMode(DISABLED_MODE);
      _description = "";
   }

   //
   // PUBLIC API
   //
   public String getName() {
      return _name;
   }

   public void checkValidity() throws Exception {
      // Check the name cannot be null
      if (_name == null) {
         throw new Exception("Class has null Name");
      }
      // A name such as "My Class" is rejected here, while "MyClass" passes.
      if (_name.contains(" ")) {
         throw new Exception("Class names cannot contain spaces: " + _name);
      }
   }

   public String getMode() {
      return MODES[_modeIndex];
   }

   public String getDescription() {
      return _description;
   }

   public void setName(String name) {
      _name = name;
   }

   /**
    * Linear, case-sensitive search: "Screen" stores index 1, but "screen" throws. A null mode
    * fails with a NullPointerException at mode.equals.
    */
   public void setMode(String mode) {
      for (int k = 0; k < MODES.length; k++) {
         if (mode.equals(MODES[k])) {
            _modeIndex = k;
            return;
         }
      }
      throw new IllegalArgumentException("Unrecognized mode: " + mode);
   }

   public void setDescription(String description) {
      _description = description;
   }

   public int hashCode() {
      return _name.hashCode();
   }

   public boolean equals(Object obj) {
      if (obj instanceof SVCDefn) {
         final SVCDefn s = (SVCDefn) obj;
         if (!Utilities.equalsNonNull(s.getName(), getName())) {
            return false;
         }
         // The loop picks up _modeIndex, _description and any private field added later without
         // further changes. It also reads the static serialVersionUID, which is the same for both
         // objects.
         final Field[] fld = getClass().getDeclaredFields();
         for (int k = 0; k < fld.length; k++) {
            if (Modifier.isPrivate(fld[k].getModifiers())) {
               try {
                  final Object v1 = fld[k].get(this);
                  final Object v2 = fld[k].get(s);
                  if (!Utilities.equalsNonNull(v1, v2)) {
                     return false;
                  }
               } catch (IllegalAccessException ex) {
                  // Shouldn't happen
                  return false;
               }
            }
         }
         return true;
      }
      return false;
   }

   //
   // SUPPORT STATIC MEMBERS
   //
   public static final String DISABLED_MODE = "Disabled";
   public static final String SCREEN_MODE = "Screen";
   public static final String PANEL_MODE = "Panel";
   /**
    * The position of each entry is the value kept in _modeIndex, so serialized objects depend on
    * this order staying fixed.
    */
   public static final String MODES[] = {
      DISABLED_MODE,
      SCREEN_MODE,
      PANEL_MODE,
   };


}
