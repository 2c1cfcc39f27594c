package com.sellafen.util.system;

import java.io.Serializable;
import java.security.Principal;
import java.util.Collection;
import java.util.Iterator;

/**
 * Context for Acl checking.  Holds the principals against which
 *   ACLs are checked, plus an optional sub-context.
 */
public final class ACLContext implements Serializable {
   // Context containing only the system principal
   public static final ACLContext SYSTEM = new ACLContext(ACL.SYSTEM_PRINCIPAL);

   private Principal      _primary;
   private Principal[]      _principals;
   private ACLContext      _subContext;
   
   /**
    * The single principal is also the primary one.
    */
   public ACLContext( Principal p ) {
      _principals = new Principal[1];
      _principals[0] = p;
      _primary = p;
   }
   
      /* Build a principal context.
       *
       * @param c Collection of principals with which to test ACLs
       * @param primary The primary context as identified by login - may not be null
       */
   public ACLContext( Collection c, Principal primary ) {
      int             i = 0;

      _principals = new Principal[c.size()];
      Iterator  it =  c.iterator();
      _primary = null;
      for( ; it.hasNext(); ) {
         _principals[i] = (Principal) it.next();
         if (primary.equals(_principals[i])) {
            _primary = primary;
         }
         i++;
      }
      if (_primary == null) {
         throw new IllegalArgumentException( "Primary must be in the collection." );
      }
   }

   public void setSubContext(  ACLContext subctx ) {
      _subContext = subctx;
   }

   public ACLContext getSubContext() {
      return _subContext;
   }

   public Principal getPrimaryPrincipal() {
      // Returns the primary principal as identified by login.
      if (_principals == null || _principals.length == 0 ) {
         return null;
      }
      return _primary;
   }

   public String getPrimaryName()  {
      return( getPrimaryPrincipal().getName() );
   }

   int getPrincipalCount() {
      return _principals.length;
   }

   Principal getPrincipal( int ix ) {
      return _principals[ix];
   }

   /**
    * Checks this context only, ignoring the sub-context.
    */
   boolean containsBase( Principal p ) {
      for (int i = 0; i < _principals.length; i++) {
         if (p.equals(_principals[i])) {
            return true;
         }
      }
      return false;
   }
   
   // A principal counts only if every nested sub-context contains it too
   public boolean contains( Principal p ) {
      for (int i = 0; i < _principals.length; i++) {
         if (p.equals(_principals[i])) {
            if (_subContext != null) {
               return _subContext.contains(p);
            }
            return true;
         }
      }
      return false;
   }

   public String toString() {
     StringBuffer buf = new StringBuffer("ACLContext{");
     for (int i = 0; i < _principals.length; i++) {
       if (i != 0)
         buf.append(", ");
       buf.append(_principals[i]);
     }
     if (_subContext != null) {
       buf.append("; sub=");
       buf.append(_subContext);
     }
     buf.append("}");
     return buf.toString();
   }
}
