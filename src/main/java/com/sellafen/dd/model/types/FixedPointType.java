/*
 * Provides a fixed set of 33 signed 16-bit fixed-point formats, SFix16_0 to SFix16_32. Each name
 * holds the format and, after a dash, its resolution 2^-n as text. getByName matches only the part
 * before the first dash, ignoring case and surrounding spaces. getScale parses n back out of the
 * name and returns 2^-n. getFixedPointType goes the other way, mapping a scale to a format through
 * its binary exponent.
 */
package com.sellafen.dd.model.types;

public class FixedPointType {

   //
   // MEMBER ELEMENTS
   //
   public static final FixedPointType SFIX16_0 = new FixedPointType("SFix16_0   -   (1.0000e+0)");
   public static final FixedPointType SFIX16_1 = new FixedPointType("SFix16_1   -   (5.0000e-1)");
   public static final FixedPointType SFIX16_2 = new FixedPointType("SFix16_2   -   (2.5000e-1)");
   public static final FixedPointType SFIX16_3 = new FixedPointType("SFix16_3   -   (1.2500e-1)");
   public static final FixedPointType SFIX16_4 = new FixedPointType("SFix16_4   -   (6.2500e-2)");
   public static final FixedPointType SFIX16_5 = new FixedPointType("SFix16_5   -   (3.1250e-2)");
   public static final FixedPointType SFIX16_6 = new FixedPointType("SFix16_6   -   (1.5625e-2)");
   public static final FixedPointType SFIX16_7 = new FixedPointType("SFix16_7   -   (7.8125e-3)");
   public static final FixedPointType SFIX16_8 = new FixedPointType("SFix16_8   -   (3.9062e-3)");
   public static final FixedPointType SFIX16_9 = new FixedPointType("SFix16_9   -   (1.9531e-3)");
   public static final FixedPointType SFIX16_10 = new FixedPointType("SFix16_10   -   (9.7656e-4)");
   public static final FixedPointType SFIX16_11 = new FixedPointType("SFix16_11   -   (4.8828e-4)");
   public static final FixedPointType SFIX16_12 = new FixedPointType("SFix16_12   -   (2.4414e-4)");
   public static final FixedPointType SFIX16_13 = new FixedPointType("SFix16_13   -   (1.2207e-4)");
   public static final FixedPointType SFIX16_14 = new FixedPointType("SFix16_14   -   (6.1035e-5)");
   public static final FixedPointType SFIX16_15 = new FixedPointType("SFix16_15   -   (3.0518e-5)");
   public static final FixedPointType SFIX16_16 = new FixedPointType("SFix16_16   -   (1.5259e-5)");
   public static final FixedPointType SFIX16_17 = new FixedPointType("SFix16_17   -   (7.6294e-6)");
   public static final FixedPointType SFIX16_18 = new FixedPointType("SFix16_18   -   (3.8147e-6)");
   public static final FixedPointType SFIX16_19 = new FixedPointType("SFix16_19   -   (1.9073e-6)");
   public static final FixedPointType SFIX16_20 = new FixedPointType("SFix16_20   -   (9.5367e-7)");
   public static final FixedPointType SFIX16_21 = new FixedPointType("SFix16_21   -   (4.7684e-7)");
   public static final FixedPointType SFIX16_22 = new FixedPointType("SFix16_22   -   (2.3842e-7)");
   public static final FixedPointType SFIX16_23 = new FixedPointType("SFix16_23   -   (1.1921e-7)");
   public static final FixedPointType SFIX16_24 = new FixedPointType("SFix16_24   -   (5.9605e-8)");
   public static final FixedPointType SFIX16_25 = new FixedPointType("SFix16_25   -   (2.9802e-8)");
   public static final FixedPointType SFIX16_26 = new FixedPointType("SFix16_26   -   (1.4901e-8)");
   public static final FixedPointType SFIX16_27 = new FixedPointType("SFix16_27   -   (7.4506e-9)");
   public static final FixedPointType SFIX16_28 = new FixedPointType("SFix16_28   -   (3.7253e-9)");
   public static final FixedPointType SFIX16_29 = new FixedPointType("SFix16_29   -   (1.8626e-9)");
   public static final FixedPointType SFIX16_30 = new FixedPointType("SFix16_30   -   (9.3132e-10)");
   public static final FixedPointType SFIX16_31 = new FixedPointType("SFix16_31   -   (4.6566e-10)");
   public static final FixedPointType SFIX16_32 = new FixedPointType("SFix16_32   -   (2.3283e-10)");


   //
   // CLASS VARIABLES
   //
   public static final FixedPointType[] FIXED_POINT_TYPES = {
      SFIX16_0,
      SFIX16_1,
      SFIX16_2,
      SFIX16_3,
      SFIX16_4,
      SFIX16_5,
      SFIX16_6,
      SFIX16_7,
      SFIX16_8,
      SFIX16_9,
      SFIX16_10,
      SFIX16_11,
      SFIX16_12,
      SFIX16_13,
      SFIX16_14,
      SFIX16_15,
      SFIX16_16,
      SFIX16_17,
      SFIX16_18,
      SFIX16_19,
      SFIX16_20,
      SFIX16_21,
      SFIX16_22,
      SFIX16_23,
      SFIX16_24,
      SFIX16_25,
      SFIX16_26,
      SFIX16_27,
      SFIX16_28,
      SFIX16_29,
      SFIX16_30,
      SFIX16_31,
      SFIX16_32
   };
   private static final long serialVersionUID = -68497944707546000L;

   /**
    * The full display text, including the dash and the resolution part.
    */
   private String _name;

   //
   // CONSTRUCTOR
   //
   public static FixedPointType getDefault() {
      // The default is SFix16_0, whose scale is 1.
      return FIXED_POINT_TYPES[0];
   }

   private FixedPointType(String name) {
      _name = name;
   }

   //
   // PUBLIC API
   //
   public static FixedPointType getByName(String name) {
      for (int k = 0; k < FIXED_POINT_TYPES.length; k++) {
         // "SFix16_3   -   (1.2500e-1)" splits into "SFix16_3   ", "   (1.2500e" and "1)". Only
         // the first piece is trimmed and compared, so "sfix16_3" and "SFIX16_3" both match.
         String[] nameStringSplit = FIXED_POINT_TYPES[k].toString().split("-");
         if (nameStringSplit[0].trim().equalsIgnoreCase(name.trim())) {
            return FIXED_POINT_TYPES[k];
         }
      }
      throw new IllegalArgumentException("Unsupported Fixed Point Type: " + name);
   }

   public int hashCode() {
      return _name.hashCode();
   }

   public boolean equals(Object obj) {
      if (obj instanceof FixedPointType) {
         final FixedPointType fpt = (FixedPointType) obj;
         return fpt._name.equals(_name);
      }
      return false;
   }

   public String getName() {
      return _name;
   }

   public String toString() {
      return _name;
   }

   public static float getScale(FixedPointType fixedPointType) {
      int index = 1;
      String fixType = new String(fixedPointType.toString());
      String[] exponent = new String[2];
      // For SFix16_3 the split on "_" gives "SFix16" and "3   -   (1.2500e-1)". The second piece
      // contains a dash, so it is split again and piece 0, "3", is the exponent; index 1 is used
      // only for a name that has no dash after the underscore.
      exponent = fixType.split("_");
      if (exponent[1].contains("-")) {
         exponent = exponent[1].split("-");
         index = 0;
      }
      // With exponent 3 this returns 1 / 2^3 = 0.125.
      return (float) (1.0 / Math.pow(2, Double.parseDouble(exponent[index].trim())));
   }

   public static FixedPointType getFixedPointType(float scale) {
      // Math.getExponent returns the unbiased binary exponent. For example, 0.125 gives -3, so the
      // lookup is "SFIX16_3", which matches case-insensitively. A scale that is not a power of two
      // rounds down to the exponent below it: 0.1 gives -4, which maps to SFix16_4 (0.0625). An
      // exponent above 32, for example from 2^-40, makes getByName throw.
      int scaleTemp = Math.abs(Math.getExponent(scale));
      return getByName("SFIX16_" + Integer.toString(scaleTemp));
   }

}
