package com.sellafen.util.system;

/**
 * An access controlled object whose ACL can be read and replaced.
 */
public interface AccessControlManaged extends AccessControlled {
   /**
    * The ACL of this object; setting it may be refused with an AuthorizationException.
    */
   public ACL getACL();
   public void setACL(ACL acl) throws AuthorizationException;
}
