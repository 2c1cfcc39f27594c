package com.sellafen.util.misc;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Table of terms substituted in messages shown to users.
 */
public class Lexicon
   {
   //
   // Variables
   //

   private static Map _terms = new LinkedHashMap();

   // don't allow this class to be instantiated
   private Lexicon() {}

   /**
    * Registers a term and the text that replaces it.
    *
    * @param term         to replace
    * @param replacement  text to use instead
    */
   public static synchronized void register
      (
      String term,
      String replacement
      )
      {
      // Registering a term again replaces its text but keeps its first position.
      _terms.put(term, replacement);
      }

   /**
    * Replaces every registered term in the message.
    *
    * @param message  to convert; may be null
    * @return the converted message.
    */
   public static synchronized String convert
      (
      String message
      )
      {
      if (message == null)
         return null;
      for (Iterator it = _terms.entrySet().iterator(); it.hasNext(); )
         {
         Map.Entry e = (Map.Entry)it.next();
         // Terms apply in registration order to the output so far: with a→b registered before b→c,
         // "a" becomes "c".
         message = message.replace((String)e.getKey(), (String)e.getValue());
         }
      return message;
      }
   }
