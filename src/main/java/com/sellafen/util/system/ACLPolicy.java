/*
 * Tells ACL which permissions imply a given one and what license level each permission needs.
 */
package com.sellafen.util.system;

import java.util.List;

public interface ACLPolicy {
   List getSufficientPermissions(String permission);
   List getAllPermissions();
   int getRequiredAccessLevel( String permission );
}
