/*
 * ACL calls proposeChange before each add or remove, where a throw vetoes the edit, and calls
 * aclChanged after the new string is stored.
 */
package com.sellafen.util.system;

public interface ACLChangeListener {
   public void proposeChange( ACLChangeEvent ev )  
      throws AuthorizationException;

   public void aclChanged( ACLChangeEvent ev );
}
