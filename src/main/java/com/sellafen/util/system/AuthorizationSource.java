package com.sellafen.util.system;

import java.io.IOException;

/** AuthorizationSource provides authorization info for
 *  a given user.   It has a single method getAuthInfo
 */
public interface AuthorizationSource {
      /**
       * This getAuthInfo method returns the license level and ACLContext
       * of the user named by <code>userId</code>.
       */
   public AuthorizationInfo getAuthInfo( String userId )
      throws IOException;
}
