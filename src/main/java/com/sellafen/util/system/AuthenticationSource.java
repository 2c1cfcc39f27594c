package com.sellafen.util.system;

import com.sellafen.util.misc.Password;

import java.io.IOException;

/**
 * Interface to authentication services.
 *<p>
 * Implementations are returned by calling {@link AuthenticationFactory#getAuthenticationSource}.
 *</p>
 */
public interface AuthenticationSource {
      /**
       * Validate the authenticity of a users login and password.
       *
       * throws IOException if the source cannot be read
       */
   public boolean isAuthentic( String userId, Password pass ) 
      throws IOException;

      /**
       * This sources supports the indicated operation.
       */
   public boolean supportsActivity( String op );

      /**
       * Change a users password.
       */
   public void    setPassword( String userId, 
                               Password oldPass, 
                               Password newPass ) 
      throws IOException, 
             AuthorizationException, 
             ActivityNotSupportedException;
      /**
       * Perform orderly shutdown
       */
   public void    close();
}
