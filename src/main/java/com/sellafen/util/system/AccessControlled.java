package com.sellafen.util.system;

/**
 * A simple interface that must be implemented by 
 *   any access controlled objects.
 */
public interface AccessControlled {
   /**
    * Test if the current principals have permission.
    * @param  permission String name of permission bit
    * @return True if permission is given
    */
   public boolean hasPermission( String permission );

   /**
    * Throws an exception if the current principals do not have permission.
    * @param  permission String name of permission bit
    * @exception AuthorizationException  If the <code>permission</code>
    *    is not held.
    */
   public void checkPermission( String permission )
      throws AuthorizationException;

   /**
    * Provides an error message to the user when he or she cannot
    * delete an object.  Each object can specify its own message.
    */
   public String getDeleteErrorMessage();


   /**
    * Notify of updates in access control permissions, so that
    * cached permissions can be refreshed.
    */
   public void notifyPermissionsChanged();

}
