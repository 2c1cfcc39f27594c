package com.sellafen.util.system;

import com.sellafen.util.misc.Log;
import com.sellafen.util.misc.Utilities;

import java.io.Serializable;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 *  This class provides access control for the operations of a protected object.
 *
 *  <p> A permission is granted only if the current license allows it (checked through
 *    the policy's required access level) and the current ACLContext holds a principal
 *    listed for that permission, or for a permission the policy considers sufficient.
 *  </p>
 *
 *  <p> Implementation notes:  privileges on an object are stored in a single string,
 *    <i>eg</i> "{priv1}a1,a2;b1,b2;c1,c2...;{priv2}...", with one ';'-terminated
 *    section per configured principal class.
 *  </p>
 *
 * @see com.sellafen.util.system.AccessControlled
 */
public final class ACL implements AccessControlled, Serializable {
   // ---- Permissions ------------------
   public static final String ADMIN_PERMISSION        = "{admin}";
   public static final String WRITE_PERMISSION        = "{write}";
   public static final String MESSAGE_PERMISSION      = "{msg}";
   public static final String READ_PERMISSION         = "{read}";
   public static final String QUERY_PERMISSION        = "{query}";
   public static final String SYSTEM_PSUEDO_PERMISSION    = "{system}";
   public static final String PUBLIC_PSUEDO_PERMISSION    = "{public}";
   public static final String PROFILE_PSUEDO_PERMISSION   = "{profile}";

   // A context containing the global administrator holds admin permission
   //   on every ACL.
   public static final Principal GLOBAL_ADMIN = new SystemPrincipal("Global Admin");
   
   // A context containing this principal holds the system pseudo-permission
   public static final Principal SYSTEM_PRINCIPAL =
      new SystemPrincipal("System");

   /**
    * Loaded lazily from the "principalClasses" property; the position of a class in this array
    * picks its ';'-terminated section in every permission entry.
    */
   private static Class[]  _principalClasses;
   private static ACLPolicy _policy;

   /**
    * Never null: constructors and fromPersistentStore start from "" at least, and updates go
    * through _updateAclString, which caps the length at _MAX_LENGTH.
    */
   private String _aclString;

   // Either a single ACLChangeListener or an ArrayList of them
   private transient Object  _listener;
    /* Size of the underlying storage
     */
   private static final int _MAX_LENGTH    = 500;

   /**
    * A null principal gives an empty ACL in which no one holds any stored permission.
    */
   public ACL( Principal principal )  throws AuthorizationException {
      _aclString = "";
      if ( principal != null ) {
         //Add the new admin.
         TmpAcl tmp = new TmpAcl( _aclString );
         tmp.add( ADMIN_PERMISSION, principal );
         _updateAclString(tmp.getAclString(), null);
      }
   }

   public ACL() throws AuthorizationException {
      this( (Principal) null );
   }

      /* Create a copy of ACL - requires admin permission on the source
       */
   public ACL( ACL acl ) throws AuthorizationException {
      // The check runs against the source ACL, so the caller needs admin on it before its string
      // is shared.
      acl.checkPermission(ADMIN_PERMISSION);
      _aclString = acl._aclString;
   }

   private ACL( String aclString ) {
      _aclString = aclString;
   }

   /** A single listener is stored directly; further listeners
    *    turn the storage into a list.
    */
   public void addACLChangeListener( ACLChangeListener listener ) {
      if ( _listener == null ) {
         _listener = listener;

      } else if ( _listener instanceof ACLChangeListener ) {
         // Adding the same listener again while it is the only one does nothing, but once a list
         // exists duplicates are appended and called twice.
         if ( listener == _listener ) {
            // Already there
         } else {
            ArrayList list = new ArrayList();
            list.add( _listener );
            list.add( listener );
            _listener = list;
         }
      } else {
         ArrayList list = (ArrayList) _listener;
         list.add( listener );
      }
   }

   public void removeACLChangeListener( ACLChangeListener listener ) {
      if ( _listener != null ) {
         if (  _listener == listener ) {
            _listener = null;
         } else if ( _listener instanceof ArrayList ) {
            ArrayList list    =  ( ArrayList ) _listener;

            list.remove(  listener );
            // The storage shrinks back to a single reference, so dispatch never has to handle a
            // list with one entry.
            if ( list.size() == 1 ) {
               _listener = list.get(0);
            } else if ( list.size() == 0 ) {
               _listener = null;
            }
         }
      }
   }

   /**
    * Unlike the copy constructor, this needs no permission and carries over no listeners.
    */
   public ACL createCopy() {
      return new ACL(_aclString);
   }

   // Add will fail if the resulting _aclString grows beyond the storage
   //    bound; listeners may also veto the change.
   public void add( String permission,
                    Principal p     )   throws AuthorizationException {
      checkTargetPermission( ADMIN_PERMISSION );
      _validatePermission( permission );

      ACLChangeEvent  ev   =  new ACLChangeEvent( this,
                                                  ACLChangeEvent.ADD_PERMISSION,
                                                  permission,
                                                  p );
      // Listeners may veto by throwing before anything changes; _aclString stays untouched if any
      // proposeChange throws.
      _fireProposedChange( ev );
      // Now do the add by parsing out the tmpAcl and then reserializing
      //   it to _aclString.
      TmpAcl   tmp   =  new TmpAcl(  _aclString );

      tmp.add(  permission,  p );
      // If the new string exceeds _MAX_LENGTH an IllegalStateException is thrown after listeners
      // already approved, and aclChanged is not fired.
      _updateAclString( tmp.getAclString(),  ev );
   }

      /* Remove a <permission,p> combination.
       *
       * @param permission name of access control permission(delete, write..)
       * @param p Principal to remove from the permission
       * @throws AuthorizationException if admin permission is missing or a listener rejects the change
       */
   public void remove(  String permission,
                        Principal p       )   throws AuthorizationException
   {
      checkTargetPermission( ADMIN_PERMISSION );
      _validatePermission( permission );

      ACLChangeEvent  ev   =  new ACLChangeEvent( this,
                                                  ACLChangeEvent.REMOVE_PERMISSION,
                                                  permission,
                                                  p );
      _fireProposedChange( ev );
      TmpAcl   tmp   =  new TmpAcl(  _aclString );

      tmp.remove(  permission,  p );
      _updateAclString( tmp.getAclString(),  ev );
   }


   // These methods test ACLContext
   public void checkTargetPermission( String permission, 
                                      String name)         throws AuthorizationException
   {
      _checkTargetPermission(permission, Context.getCurrentACLContext(), name);
   }

   /**
    * This is the method that should be used by most applications.
    * It checks against the current ACLContext.
    */
   public void checkTargetPermission( String permission ) throws AuthorizationException
   {
      //  No name is included in the error message
      _checkTargetPermission(permission, Context.getCurrentACLContext(), null);
   }

   private void _checkTargetPermission( String permission,
                                        ACLContext ctx,
                                        String name         )   throws AuthorizationException
   {
      if ( ! hasTargetPermission( permission, ctx  ) ) {
         //  A license failure is reported with its own exception first
         _checkLicensePermission( permission );
         StringBuffer sb   = new StringBuffer( "Requires " );

         sb.append(permission);
         sb.append(" permission");
         if (name != null) {
            sb.append(" for '");
            sb.append(name);
            sb.append("'");
         }
         sb.append(".");
         throw new AuthorizationException( sb.toString() );
      }
   }

   public boolean hasTargetPermission( String permission ) {
      return hasTargetPermission( permission, Context.getCurrentACLContext() );
   }


   /**
   * Test if the context, and its sub-context if there is one, has permission.
   * @param permission String name of permission bit
   * @param ctx ACL context to test on.
   * @return boolean  True if permission is given
   */
   public boolean hasTargetPermission( String permission, ACLContext ctx )
   {
      if (ProgrammingError.isAssertEnabled()) {
         ProgrammingError.check( ctx != null, "Current ACLContext is null - thread '" + Thread.currentThread() + "'" );
      }

      /* Deny all permissions that are not within the license */
      try {
         // The license check runs first, so a permission outside the license is denied even to
         // GLOBAL_ADMIN.
         _checkLicensePermission( permission );
      }
      catch (AuthorizationException e) {
         return false;
      }

      boolean ret = _hasSufficientPermission( permission, ctx );

      // With a sub-context, both contexts must grant the permission, each on its own; sufficient
      // permissions are tested per context.
      if (ret && ctx.getSubContext() != null) {
         ret = _hasSufficientPermission( permission, ctx.getSubContext() );
      }

      return( ret );
   }
   
   /** The permission is held directly or through any permission
    *  the policy lists as sufficient for it.
    */
   private boolean _hasSufficientPermission(String permission, ACLContext ctx)
   {
      if (_hasPermissionBase( permission, ctx )) {
         return true;
      }

      // Sufficients are checked one level only: a permission sufficient for a sufficient
      // permission is not followed.
      List sufficients = getPolicy().getSufficientPermissions( permission );
      for (int i = 0; i < sufficients.size(); i++) {
         if (_hasPermissionBase( (String) sufficients.get(i), ctx )) {
            return true;
         }
      }
      return false;
   }

   /**
    * Return the set of names of entities listed for the permission.
    * @param permission Permission you're interested in
    * @param cls The class of the principal interested in - should be bounded by elements in _principalClasses
    * @return Set of entities with permission
    */
   public Set getPrincipalNames( String permission,  Class cls) {
      TmpAcl tmpAcl = new TmpAcl( _aclString );
      return( tmpAcl.getPrincipalNames( permission, cls ) );
   }

   public String toString() {
      // The raw string is shown only to admins, so logging an ACL does not reveal its principals
      // to others.
      if ( hasTargetPermission( ADMIN_PERMISSION ) ) {
         return "ACL[" + _aclString + "]";
      }
      return "ACL[admin-permission-denied]";
   }

   public static String toPersistentStore( ACL acl ) {
       return acl._aclString;
   }

   public static ACL fromPersistentStore( String aclStr ) {
       if (aclStr == null) {
           aclStr = "";
       }
       return new ACL( aclStr );
   }

   public int hashCode() {
      return _aclString.hashCode();
   }

   public boolean equals(Object obj) {
      if (obj instanceof ACL) {
         ACL acl = (ACL) obj;

         return _aclString.equals(acl._aclString);
      }
      return false;
   }
   
   public void notifyPermissionsChanged() {
   }

   /**
    * Write permission on the ACL itself requires admin permission;
    * every other permission is checked as a target permission.
    */
   public boolean hasPermission(String p_permission) {
      // Writing the ACL means editing it, which add and remove guard with admin permission.
      if (p_permission.equals(WRITE_PERMISSION)){
         return hasTargetPermission(ADMIN_PERMISSION);
      }
      return hasTargetPermission(p_permission);
   }

   public void checkPermission(String permission)
           throws AuthorizationException {
      if (!hasPermission(permission)) {
         throw new AuthorizationException("Requires " + permission + " permission.");
      }
   }

   public String getDeleteErrorMessage() {
      ProgrammingError.check(false, "Cannot delete access control lists");
      return null;
   }

   // Test only the given context, not its sub-context
   private boolean _hasPermissionBase(String name, ACLContext ctx) {
      Class[] classes = _getPrincipalClasses();

      // These shortcuts test the context itself, not the stored string, so GLOBAL_ADMIN and
      // SYSTEM_PRINCIPAL hold their permission on any ACL, even an empty one.
      if (name.equals(ACL.ADMIN_PERMISSION) && 
         ctx.containsBase(GLOBAL_ADMIN)) {
         return true;
      }
      if (name.equals(ACL.SYSTEM_PSUEDO_PERMISSION) && 
         ctx.containsBase(SYSTEM_PRINCIPAL)) {
         return true;
      }
      // Public is granted to every context without looking at the ACL.
      if (name.equals(PUBLIC_PSUEDO_PERMISSION)) {
         return true;
      }
      // Only the first occurrence is scanned, relying on each permission appearing once in the
      // string, as TmpAcl writes it.
      int ix = _aclString.indexOf(name);
      if (ix == -1) {
         return false;
      }
      int lastIx = ix + name.length();

      // Scan the principal sections, one per principal class
      for (int i = 0; i < classes.length; i++) {

         // Section i ends at the next ';'; section count follows the configured classes, so a
         // string written under another class list is read misaligned.
         int sc = _aclString.indexOf(";", lastIx);
         if (sc == -1) {
            sc = _aclString.length();
         }
         StringTokenizer prin = new StringTokenizer(_aclString.substring(lastIx, sc),
                                                    ",");
         while (prin.hasMoreTokens()) {
            String val = prin.nextToken();
            // Find context principal with clazz and value such that
            //  principal appears in current ACL section with sufficient permission

            for (int j = 0; j < ctx.getPrincipalCount(); j++) {
               Principal p = ctx.getPrincipal(j);
               // Class must match exactly; a subclass principal does not match here even though
               // TmpAcl.add files it by isInstance.
               if (p.getClass() == classes[i] &&
                   p.getName().equals(val)) {
                  return true;
               }
            }
         }
         lastIx = sc + 1;
      }
      return false;
   }
   
   /**
    * Lazily created from a required property; a missing or unloadable class is logged and turned
    * into a ConfigurationException.
    */
   public static ACLPolicy getPolicy() {
      if (_policy != null) {
         return _policy;
      }
      String clsName;
      try {
         clsName = IDI.getRequiredProperty("com.sellafen.util.system.ACL.policyClass");
         _policy = (ACLPolicy) Class.forName(clsName).newInstance();
      }
      catch (Exception e) {
         Log.getDefaultLog().println(70, e);
         throw new ConfigurationException(e.getMessage());
      }
      return _policy;
   }
   
   public static Class[] _getPrincipalClasses() {
      if (_principalClasses != null) {
         return _principalClasses;
      }
      String line;
      try {
         line = IDI.getRequiredProperty("com.sellafen.util.system.ACL.principalClasses");
         // Class names may be separated by ';' or spaces, e.g. "a.B; c.D" gives two classes.
         StringTokenizer stoke = new StringTokenizer(line, "; ");
         ArrayList classes = new ArrayList();
         while (stoke.hasMoreTokens()) {
            classes.add(Class.forName(stoke.nextToken()));
         }
         _principalClasses = new Class[classes.size()];
         classes.toArray(_principalClasses);

      }
      catch (Exception e) {
         Log.getDefaultLog().println(70, e);
         throw new ConfigurationException(e.getMessage());
      }
      return _principalClasses;
   }
   
   private void _checkLicensePermission( String permission ) 
      throws AuthorizationException {
      Context.checkPermission( getPolicy().getRequiredAccessLevel(permission ) );
   }

   private void _validatePermission(  String permission ) {
      if (  permission == null
            || permission.length() < 2
            || permission.charAt( 0 ) != '{'
            || permission.charAt( permission.length() - 1 ) != '}' )
      {
         throw new IllegalArgumentException( "Permissions must start with '{' and end with '}'" );
      }
      // Only the name between the braces is checked, e.g. "{read}" checks "read".
      Utilities.checkAlphaNumericWithUnderscores( permission.substring( 1,
                                                                        permission.length() - 1 ),
                                               "Permission"                                     );
   }

   private static int _indexOrEnd( String s,  String sep,  int start ) {
      int n =  s.indexOf( sep,  start );

      return ( n == -1 ? s.length()  :  n );
   }

   private void _updateAclString( String aclString,  ACLChangeEvent ev ) {
      // The length limit applies to the serialized result, e.g. 501 characters is rejected while
      // 500 is stored.
      if ( aclString.length() > _MAX_LENGTH ) {
         throw new IllegalStateException( "The Access Control List is too complicated to store in the database. Please simplify and try again.\n  ==>    Attempted Length: "
                                          + aclString.length()
                                          + ",\n  ==>    Allowed Length  : "
                                          + _MAX_LENGTH );
      }
      _aclString = aclString;
      _fireACLChange( ev );
   }

   private void _fireProposedChange( ACLChangeEvent ev )  throws AuthorizationException {
      if ( _listener != null ) {
         if ( _listener instanceof ArrayList ) {
            ArrayList list = (ArrayList) _listener;
            for (int i = 0; i < list.size(); i++) {
               ((ACLChangeListener) list.get(i)).proposeChange( ev );
            }
         } else {
            ((ACLChangeListener) _listener).proposeChange( ev );
         }
      }
   }

   private void _fireACLChange( ACLChangeEvent ev ) {
      if ( _listener != null ) {
         if ( _listener instanceof ArrayList ) {
            ArrayList list = (ArrayList) _listener;
            for (int i = 0; i < list.size(); i++) {
               ((ACLChangeListener) list.get(i)).aclChanged( ev );
            }
         } else {
            ((ACLChangeListener) _listener).aclChanged( ev );
         }
      }
   }

   /*  Parsed, editable form of an ACL string.
    */
   private static class TmpAcl {
      // Info on permissions currently contained in the ACL
      HashSet  _permissions = new HashSet();
      // One map per principal class, from permission to principal names
      HashMap[]   _mapPermissionToPrincipal;

      /**
       * Parses "{p}a,b;c;" into permission "{p}" with names {a,b} for class 0 and {c} for class 1.
       */
      public TmpAcl( String acl ) {
         Class[] classes = _getPrincipalClasses();

         _mapPermissionToPrincipal = new HashMap[classes.length];
         for (int i = 0; i < classes.length; i++) {
            _mapPermissionToPrincipal[i] = new HashMap();
         }
         StringTokenizer toke = new StringTokenizer( acl, "{" );
         for (; toke.hasMoreTokens(); ) {
            String perm = toke.nextToken();
            int    lb   = perm.indexOf("}");
            String nm   = "{" + perm.substring(0, lb) + "}";
            _permissions.add(nm);
            for (int i = 0; i < classes.length; i++) {
               int     sc = _indexOrEnd( perm, ";",  lb + 1 );
               int     ob = _indexOrEnd( perm, "{",  lb + 1 );
               // A '{' before the next ';' means this permission has fewer sections than classes,
               // so the rest stay unset.
               if ( ob < sc ) {
                  //  We've transited from classes to new permission, so
                  //    break out of the loop
                  break;
               }
               String  prnames = perm.substring( lb + 1, sc );
               StringTokenizer prin = new StringTokenizer(prnames, ",");
               HashSet         names = new HashSet();
               for (; prin.hasMoreTokens(); ) {
                  names.add( prin.nextToken() );
               }
                  // Future attempts to add as the listed permissions will merge
                  //   with this set
               _mapPermissionToPrincipal[i].put( nm, names );
               // Next section starts after the ';' just consumed.
               lb = sc;
            }
         }
      }

      public String getAclString()
      {
         StringBuffer dest = new StringBuffer();
         Iterator it =   _permissions.iterator();

         while (it.hasNext()) {
            String perm = (String) it.next();
            StringBuffer one = new StringBuffer();
            one.append(perm);
            int sum = 0;
            // Every class section is written, empty or not, so the positional layout matches the
            // class array on re-parse.
            for (int i = 0; i < _mapPermissionToPrincipal.length; i++) {
               HashSet sct = (HashSet) _mapPermissionToPrincipal[i].get(perm);

               if (sct != null && sct.size() > 0) {
                  Iterator it2 = sct.iterator();

                  for (; it2.hasNext(); ) {
                     Object o = it2.next();
                     one.append(o);
                     ++ sum;
                     if (it2.hasNext()) {
                        one.append(",");
                     }
                  }
               }
                  // Class section always closed with ";"
               one.append(";");
            }
               // If nothing, append nothing
            if (sum > 0) {
               dest.append( one.toString() ) ;
            }
         }
         return dest.toString();
      }

      public void addPermission( String perm ) {
         if ( ! _permissions.contains( perm ) ) {
            _permissions.add( perm );
         }
      }
         /** Explicit adds are permitted -- no check that principal
          *   should have permission ("{admin}","{read}",...)
          */
      public void add( String perm,
                       Principal p  )
      {
         if ( ! _permissions.contains( perm ) ) {
            _permissions.add( perm );
         }
         Class[] classes = _getPrincipalClasses();
         HashMap h = null;

         for (int i = 0; i < classes.length; i++) {
            if ( classes[i].isInstance( p ) ) {
               h = _mapPermissionToPrincipal[i];
               break;
            }
         }
         // With assertions off, an unmatched principal class leaves h null and the next line
         // throws a NullPointerException.
         if (ProgrammingError.isAssertEnabled()) {
            ProgrammingError.check( h != null,
                                    "Unsupported principal class: " + p.getClass() );
         }
         HashSet s =  (HashSet) h.get( perm );
         if (s == null) {
            s = new HashSet();
            h.put( perm,  s );
         }
         s.add( p.getName() );
      }

      public void remove( String perm,  Principal p )
      {
         if ( ! _permissions.contains( perm ) ) {
            _permissions.add( perm );
         }
         Class[] classes = _getPrincipalClasses();
         HashMap h = null;

         for (int i = 0; i < classes.length; i++) {
            if ( classes[i].isInstance( p ) ) {
               h = _mapPermissionToPrincipal[i];
               break;
            }
         }
         if (ProgrammingError.isAssertEnabled()) {
            ProgrammingError.check( h != null,
                                    "Unsupported principal class: " + p.getClass() );
         }
         HashSet  s  =  (HashSet) h.get( perm );
         if (s == null) {
            s = new HashSet();
            h.put(perm, s);
         }
         s.remove( p.getName() );
      }
      
      public Set getPrincipalNames( String perm, Class cls )
      {
         Class[] classes = _getPrincipalClasses();
         int i;

         for (i = 0; i < classes.length && cls != classes[i]; i++) {
         }
         if ( i == classes.length ) {
            return Collections.EMPTY_SET;
         }
         HashSet h =  (HashSet) _mapPermissionToPrincipal[i].get(perm);
         if (h == null) {
            return Collections.EMPTY_SET;
         }
         // Returns the live set, so changes by the caller affect this TmpAcl only, not the stored
         // string.
         return h;
      }
   }

   private static class SystemPrincipal implements Principal, Serializable {
      private String  _name;
      private SystemPrincipal( String name ) {
         _name = name;
      }

      public boolean equals(Object o) {
         if (o instanceof SystemPrincipal) {
            return ((SystemPrincipal) o)._name.equals(_name);
         }
         return false;
      }
      public int hashCode() {
         return _name.hashCode();
      }

      public String toString() {
         return "SystemPrincipal[" + _name + "]";
      }

      public String getName() {
         return _name;
      }
   }
}
