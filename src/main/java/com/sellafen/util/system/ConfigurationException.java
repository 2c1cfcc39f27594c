package com.sellafen.util.system;

/**
 * This exception indicates that the state of the 
 *   configuration files is not sufficient or 
 *   consistent enough to continue the requested operation.
 */
public class ConfigurationException extends RuntimeException {
   /**
    * Unchecked, so configuration failures propagate without declaration.
    */
   public ConfigurationException( String message, Throwable ex )   {
      super(  message,  ex );
   }

   /**
    * Used where only a message is available, as in the ACL policy and class loading.
    */
   public ConfigurationException( String message )   {
      super(  message );
   }
}
