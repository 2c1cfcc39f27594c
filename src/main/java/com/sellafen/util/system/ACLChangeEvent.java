/*
 * Carries one ACL edit to ACLChangeListener callbacks: the ACL being changed, whether a principal
 * is added to or removed from a permission, and which permission and principal.
 */
package com.sellafen.util.system;

import java.security.Principal;

public class ACLChangeEvent {
   public static final int  ADD_PERMISSION  = 1; 
   public static final int  REMOVE_PERMISSION = 2;

   private String _perm;
   private int _evType;
   private Principal _p;
   private ACL  _acl;

   /**
    * The constructor is package-private, so events come only from code in this package, such as
    * ACL's add and remove.
    */
   ACLChangeEvent( ACL acl,
                   int evType,
                   String perm,
                   Principal p )
   {
      _acl = acl;
      _perm = perm;
      _evType = evType;
      _p = p;
   }

   public ACL getAcl() {
      return _acl;
   }

   public int getChangeType() {
      return _evType;
   }

   public String getPermission() {
      return _perm;
   }

   public Principal getPrincipal() {
      return _p;
   }
}
