package com.sellafen.util.misc;

/**
 * Encodes a byte[] into the Hex format
 */

public class HexEncoder
   {

   // don't allow this class to be instantiated
   private HexEncoder() {}

   //
   // constants
   //

   private static final char[] _b2c =
      {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

   /**
    * Encodes the specified bytes as hexadecimal character array.
    *
    * @param data to encode
    * @return encoded bytes as hex characters
    */
   public static String encode
      (
      byte[] data
      )
      {
      // Two hex characters per byte; the extra 5 only pads the starting capacity.
      StringBuffer result = new StringBuffer(data.length*2+5);
      for (int i = 0; i < data.length; ++i)
         {
         byte b = data[i];
         // Masking before the shift keeps a negative byte from sign-extending, so 0xAB gives 10
         // and 11 and becomes "AB".
         int  h = (b & 0xF0) >> 4;
         int  l = (b & 0x0F);
         result.append(_b2c[h]);
         result.append(_b2c[l]);
         }
      return result.toString();
      }

   /**
    * Decodes the hex character string back into a byte array assuming that
    * {@link #encode} was used to create the array.
    *
    * @param data to decode
    * @return extracted bytes
    */
   public static byte[] decode
      (
      String data
      )
      {
      // An odd trailing character is ignored, since length/2 rounds down.
      byte[] result = new byte[data.length()/2];
      for (int i = 0; i < result.length; ++i)
         {
         int h = data.charAt(2*i);
         int l = data.charAt(2*i+1);
         // Only upper-case digits from encode() decode correctly; lower-case letters give wrong
         // values.
         h = h >= 'A' ? h-'A'+10 : h-'0';
         l = l >= 'A' ? l-'A'+10 : l-'0';
         result[i] = (byte)((h << 4)+l);
         }
      return result;
      }
   }
