/*
 * Provides a fixed set of eleven function rates: Disabled, Initialize, and nine periodic rates
 * named "<milliseconds>_msec". Rates can be looked up by name, by instance or by an integer
 * period, and getRate parses the period back out of a name. equals and hashCode use only the name,
 * so lookups work on deserialized copies as well as on the constants.
 */
package com.sellafen.dd.model.types;

public class FunctionRateType {

   //
   // MEMBER ELEMENTS
   //
   public static final FunctionRateType DISABLED = new FunctionRateType("Disabled");
   public static final FunctionRateType INIT = new FunctionRateType("Initialize");
   public static final FunctionRateType MSEC_5 = new FunctionRateType("5_msec");
   public static final FunctionRateType MSEC_10 = new FunctionRateType("10_msec");
   public static final FunctionRateType MSEC_50 = new FunctionRateType("50_msec");
   public static final FunctionRateType MSEC_100 = new FunctionRateType("100_msec");
   public static final FunctionRateType MSEC_200 = new FunctionRateType("200_msec");
   public static final FunctionRateType MSEC_300 = new FunctionRateType("300_msec");
   public static final FunctionRateType MSEC_400 = new FunctionRateType("400_msec");
   public static final FunctionRateType MSEC_500 = new FunctionRateType("500_msec");
   public static final FunctionRateType MSEC_1000 = new FunctionRateType("1000_msec");

   private static final long serialVersionUID = -68497944707546000L;
   public static final FunctionRateType RATE_TYPES[] = {
      DISABLED,
      INIT,
      MSEC_5,
      MSEC_10,
      MSEC_50,
      MSEC_100,
      MSEC_200,
      MSEC_300,
      MSEC_400,
      MSEC_500,
      MSEC_1000
   };
   private String _name;


   //
   // CONSTRUCTOR
   //
   public static FunctionRateType getDefault() {
      return RATE_TYPES[0];
   }

   private FunctionRateType(String name) {
      _name = name;
   }

   //
   // PUBLIC API
   //
   public static FunctionRateType getByName(String name) {
      // The match is exact and case-sensitive; "5_MSEC" throws.
      for (int k = 0; k < RATE_TYPES.length; k++) {
         if (RATE_TYPES[k].getName().equals(name)) {
            return RATE_TYPES[k];
         }
      }
      throw new IllegalArgumentException("Unsupported Function Rate1: " + name);
   }

   /**
    * Returns the name of the constant equal to type, which is always the same as type's own name,
    * because equality is by name.
    */
   public static String getByType(FunctionRateType type) {
      for (int k = 0; k < RATE_TYPES.length; k++) {
         if (type.equals(RATE_TYPES[k])) {
            return RATE_TYPES[k].getName();
         }
      }
      throw new IllegalArgumentException("Unsupported Function Rate2: " + type.getName());
   }

   public static String getByRate(int rate) {
      for (int k = 0; k < RATE_TYPES.length; k++) {
         // The part before "_" is compared with the decimal rate: 50 matches "50_msec". "Disabled"
         // and "Initialize" have no underscore, so their single piece never equals a number.
         String[] rateName = RATE_TYPES[k].getName().split("_");
         if (rateName[0].equals(String.valueOf(rate))) {
            return RATE_TYPES[k].getName();
         }
      }
      throw new IllegalArgumentException("Unsupported Function Rate3: " + rate);
   }

   public int hashCode() {
      return _name.hashCode();
   }

   public boolean equals(Object obj) {
      if (obj instanceof FunctionRateType) {
         final FunctionRateType funcRate = (FunctionRateType) obj;
         return funcRate._name.equals(_name);
      }
      return false;
   }

   public String getName() {
      return _name;
   }

   /**
    * "100_msec" splits to "100", which gives 100. DISABLED and INIT throw because their names do
    * not end in "msec".
    */
   public static int getRate(FunctionRateType functionRate) {
      String rateName = new String(functionRate.toString());
      if (rateName.endsWith("msec")) {
         String[] rate = rateName.split("_");
         return Integer.parseInt(rate[0]);
      } else {
         throw new IllegalArgumentException("Function does not have an associated rate");
      }
   }

   /**
    * This works the same way on a raw name. A string ending in "msec" with a non-numeric prefix
    * fails in Integer.parseInt with a NumberFormatException.
    */
   public static int getRate(String rateName) {
      if (rateName.endsWith("msec")) {
         String[] rate = rateName.split("_");
         return Integer.parseInt(rate[0]);
      } else {
         throw new IllegalArgumentException("Function does not have an associated rate");
      }
   }

   public String toString() {
      return _name;
   }


}
