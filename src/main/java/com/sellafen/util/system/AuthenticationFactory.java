/*
 * Loads the factory subclass named by a required property once, keeps it in a static field, and on
 * every call asks it to create an AuthenticationSource.
 */
package com.sellafen.util.system;

import com.sellafen.util.misc.Log;

import java.io.IOException;

public abstract class AuthenticationFactory {
   private static AuthenticationFactory   _singleton;

      /**
       *  Return an AuthenticationSource from the configured factory
       */
   public static AuthenticationSource getAuthenticationSource()
      throws ConfigurationException,
             IOException
   {
      if ( _singleton == null ) {
         String clsName = IDI.getRequiredProperty( "com.sellafen.util.misc.AuthenticationFactoryClass" );

         // Any failure to load, instantiate or cast the class is logged and rethrown as
         // ConfigurationException naming the class; _singleton stays null, so the next call tries
         // again.
         try {
            _singleton = (AuthenticationFactory) Class.forName( clsName ).newInstance();
         } catch ( Exception ex  ) {
            String msg = "Cannot instantiate authentication factory class: '" +
                         clsName + "': " + ex;

            Log.getDefaultLog().println( 70, msg );
            throw new ConfigurationException( msg );
         }
      }
      // Whether callers share a source depends on the subclass's createAuthenticationSource.
      return _singleton.createAuthenticationSource();
   }

      /**
       *  Create an AuthenticationSource
       */
   protected abstract AuthenticationSource createAuthenticationSource() 
      throws IOException;
}
