package com.sellafen.util.system;

/**  Thrown when a principal doesn't have permission for the requested
 * operation
 */
public class AuthorizationException extends IDIException {
   /**
    * No cause is passed, so the exception carries only the message.
    */
   public AuthorizationException(String msg)   {
      super(msg, null);
   }
}
