/*
 * Works like the authentication factory: the subclass named by a required property is instantiated
 * once, and each call returns an AuthorizationSource it creates.
 */
package com.sellafen.util.system;

import com.sellafen.util.misc.Log;

import java.io.IOException;

public abstract class AuthorizationFactory {
   private static AuthorizationFactory   _singleton;

      /**
       * Return an AuthorizationSource from the configured factory.
       */
   public static AuthorizationSource getAuthorizationSource() 
      throws ConfigurationException, IOException 
   {
      if ( _singleton == null ) {
         String clsName = IDI.getRequiredProperty( "com.sellafen.util.misc.AuthorizationFactoryClass" );

         try {
            _singleton = (AuthorizationFactory) Class.forName( clsName ).newInstance();
         } catch ( Exception ex  ) {
            // The message names only the class; the caught exception's detail is not included.
            String msg = "Cannot instantiate authorization factory class: '" + clsName + "'";
            Log.getDefaultLog().println( 70, msg );
            throw new ConfigurationException( msg );
         }
      }
      return _singleton.createAuthorizationSource();
   }
   protected abstract AuthorizationSource createAuthorizationSource()
      throws IOException;
}
