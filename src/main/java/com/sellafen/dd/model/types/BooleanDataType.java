/*
 * Boolean data type whose conversion turns numbers into true or false and anything else into the
 * false default.
 */
package com.sellafen.dd.model.types;

import com.sellafen.dd.model.DataType;

public class BooleanDataType extends DataType {

   private static final long serialVersionUID = -68497944707546088L;

   //
   // CONSTRUCTOR
   //
   public BooleanDataType() {
      super("Boolean");
   }

   //
   // PUBLIC API
   //
   public Object convertValue(Object wrongTypeValue) {
      if (wrongTypeValue instanceof Number) {
         // The number is truncated first: 2.5 gives intValue 2 and so TRUE, while 0.4 gives 0 and
         // so FALSE.
         return ((Number) wrongTypeValue).intValue() != 0 ? Boolean.TRUE : Boolean.FALSE;
      } else {
         return createDefault();
      }
   }

   public Object createDefault() {
      return Boolean.FALSE;
   }

   /**
    * Any two instances are equal because there is no per-instance state, so the hash is a
    * constant.
    */
   public boolean equals(Object obj) {
      return (obj instanceof BooleanDataType);
   }

   public int hashCode() {
      return 0x12345678;
   }


}
