/*
 * Provides a fixed set of seven storage classes as shared named instances, with Calibration as the
 * default and getByName resolving a name back to its instance. Each read of the name goes through
 * _fix, which rewrites an instance holding the legacy name "Constant" to "Calibration" the first
 * time it is read. None of the constants carries that name, because CONSTANT is "Constant-Cal".
 */
package com.sellafen.dd.model;

import java.io.Serializable;

public class StorageClass implements Serializable {

   //
   // MEMBER ELEMENTS
   //
   public static final StorageClass CALIBRATION = new StorageClass("Calibration");
   public static final StorageClass CONSTANT = new StorageClass("Constant-Cal");
   public static final StorageClass NON_VOLATILE = new StorageClass("Non-Volatile");
   public static final StorageClass NV_CALIBRATION = new StorageClass("NV-Calibration");
   public static final StorageClass NV_SAVE_RESTORE = new StorageClass("NV-Restore");
   public static final StorageClass NV_CAL_RESTORE = new StorageClass("NV-Cal-Restore");
   public static final StorageClass VOLATILE = new StorageClass("Volatile");
   public static final StorageClass STORAGE_CLASS[] = {
      CALIBRATION,
      CONSTANT,
      NON_VOLATILE,
      NV_CALIBRATION,
      NV_SAVE_RESTORE,
      NV_CAL_RESTORE,
      VOLATILE
   };
   private static final long serialVersionUID = -68497944707546002L;
   private String _name;

   //
   // CONSTRUCTOR
   //
   public static StorageClass getDefault() {
      return STORAGE_CLASS[0];
   }

   private StorageClass(String name) {
      _name = name;
   }

   //
   // PUBLIC APIs
   //
   public static StorageClass getByName(String name) {
      // This is an exact match, so a plain "Constant" throws here even though _fix would rename an
      // instance that already holds it.
      for (int k = 0; k < STORAGE_CLASS.length; k++) {
         if (STORAGE_CLASS[k].getName().equals(name)) {
            return STORAGE_CLASS[k];
         }
      }
      throw new IllegalArgumentException("Unsupported storage class: " + name);
   }

   public int hashCode() {
      _fix();
      return _name.hashCode();
   }

   public boolean equals(Object obj) {
      if (obj instanceof StorageClass) {
         final StorageClass dt = (StorageClass) obj;
         // Both sides go through getName, so both are normalized first. For example, an instance
         // holding "Constant" compares equal to CALIBRATION.
         return dt.getName().equals(getName());
      }
      return false;
   }

   public String getName() {
      _fix();
      return _name;
   }

   public String toString() {
      return getName();
   }

   // Maps the legacy "Constant" name onto "Calibration"
   private void _fix() {
      if (_name.equals("Constant")) {
         _name = "Calibration";
      }
   }


}
