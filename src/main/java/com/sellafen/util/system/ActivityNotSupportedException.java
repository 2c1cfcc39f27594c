package com.sellafen.util.system;

/** An exception thrown to indicate that a set of required functionality was not
 *  available.
 */
public class ActivityNotSupportedException extends IDIException {
   /**
    * No cause is passed, so the exception carries only the message.
    */
   public ActivityNotSupportedException( String msg )   {
      super( msg, null );
   }
}
