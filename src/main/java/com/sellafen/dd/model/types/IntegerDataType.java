/*
 * Integer data type described by a bit width and signedness, which together fix its byte size and
 * its minimum and maximum values. Conversion truncates any Number to an Integer, and other values
 * fall back to 0. Equality and hash use only the width and signedness, not the name.
 */
package com.sellafen.dd.model.types;

import com.sellafen.dd.model.DataType;

public class IntegerDataType extends DataType {

   private static final long serialVersionUID = -68497944707546006L;
   //
   // MEMBER ELEMENTS
   //
   private boolean _signed;
   /**
    * Width in bits. Only 8, 16 and 32 give real limits; any other width makes both limits 0.
    */
   private int _size;

   //
   // CONSTRUCTOR
   //
   public IntegerDataType(String name,
                          boolean signed,
                          int size) {
      super(name);
      _signed = signed;
      _size = size;
   }

   //
   // PUBLIC API
   //
   public String valueToString(Object value) {
      if (value instanceof Integer)
         return value.toString();
      throw new IllegalArgumentException("Not an integer: " + value);
   }

   public Object convertValue(Object wrongTypeValue) {
      if (wrongTypeValue instanceof Number) {
         return new Integer(((Number) wrongTypeValue).intValue());
      } else {
         return createDefault();
      }
   }

   public Object createDefault() {
      return new Integer(0);
   }

   public int getSizeBytes() {
      // Integer division: 16 bits gives 2 bytes.
      return _size / 8;
   }

   public long getMinValue() {
      switch (_size) {
         case 8:
            // Signed 8-bit gives -128, and every unsigned width gives 0.
            return (_signed ? Byte.MIN_VALUE : 0);
         case 16:
            return (_signed ? Short.MIN_VALUE : 0);
         case 32:
            return (_signed ? Integer.MIN_VALUE : 0);
      }
      return 0;
   }

   public long getMaxValue() {
      switch (_size) {
         case 8:
            return (_signed ? Byte.MAX_VALUE : 0x000000FF);
         case 16:
            return (_signed ? Short.MAX_VALUE : 0x0000FFFF);
         case 32:
            // The L suffix is needed because the int literal 0xFFFFFFFF is -1, while the long
            // literal is 4294967295.
            return (_signed ? Integer.MAX_VALUE : 0xFFFFFFFFL);
      }
      return 0;
   }

   public boolean equals(Object obj) {
      if (obj instanceof IntegerDataType) {
         final IntegerDataType t = (IntegerDataType) obj;
         if (_size != t._size) {
            return false;
         }
         if (_signed != t._signed) {
            return false;
         }
         return true;
      } else {
         return false;
      }
   }

   public int hashCode() {
      // For a signed 16-bit type this is 16 ^ 0x2389 = 0x2399, and for an unsigned one it is 16.
      return _size ^ (_signed ? 0x2389 : 0);
   }


}
