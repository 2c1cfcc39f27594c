/*
 * Read-only pair from AuthorizationSource.getAuthInfo: a user's license level and the ACLContext
 * their ACL checks run against.
 */
package com.sellafen.util.system;

public class AuthorizationInfo {
   private String _licenseLevel;
   private ACLContext _aclContext;

   public AuthorizationInfo(String p_licenseLevel, ACLContext p_aclContext) {
      _licenseLevel = p_licenseLevel;
      _aclContext = p_aclContext;
   }

   public String getLicenseLevel() {
      return _licenseLevel;
   }

   public ACLContext getACLContext() {
      return _aclContext;
   }
}
