package com.sellafen.util.misc;

import java.util.Base64;

/**
 * Encodes a byte[] into the (MIME) Base64 format and back.
 */
public class Base64Encoder
   {

   // don't allow this class to be instantiated
   private Base64Encoder() {}

   /**
    * Encodes the specified bytes as Base64 text, in lines of 76 characters.
    *
    * @param data to encode
    * @return encoded text
    */
   public static String encode
      (
      byte[] data
      )
      {
      // Lines end with CRLF, with none after the last line; an empty array gives an empty string.
      return Base64.getMimeEncoder().encodeToString(data);
      }

   /**
    * Decodes Base64 text; line breaks and indentation are ignored.
    *
    * @param data to decode
    * @return decoded bytes
    */
   public static byte[] decode
      (
      String data
      )
      {
      // Characters outside the Base64 alphabet are skipped, not rejected.
      return Base64.getMimeDecoder().decode(data);
      }
   }
