/*
 * Base class for typed integer database IDs, optionally scoped by another ID as context. Two IDs
 * are equal only if they are of the exact same class and have equal values, and, unless the other
 * ID has no context, equal contexts.
 */
package com.bravelia.bms.model.db;

public abstract class AbstractDbID
{
   protected AbstractDbID ctx;      // context id, or null
   private int _id;

   public AbstractDbID(AbstractDbID ctx, int id)
   {
      this.ctx = ctx;
      _id = id;
   }

   public abstract String getIdTypeName();

   public int getIdValue()
   {
      return _id;
   }

   public final boolean equals(Object obj)
   {
      if (obj != null)
      {
         // must be EXACT same class
         if (obj.getClass() == getClass())
         {
            AbstractDbID appID = (AbstractDbID) obj;
            if (appID.ctx == null)  return appID._id == _id;
            return appID.ctx.equals(ctx) && appID._id == _id;
         }
      }
      return false;
   }

   public final int hashCode()
   {
      // Uses XOR to combine the value with the context's hash, and uses 0 when there is no
      // context.
      return (_id ^ (ctx != null ? ctx.hashCode() : 0));
   }

   public String toString()
   {
      // An Application-ID of 5 with no context prints as "Application-ID[ 5]". With a context of
      // value 3, it prints as TypeName[3, 5].
      return getIdTypeName() + "[" + (ctx != null ? (ctx.getIdValue() + ",") : "") +
             " " + _id + "]";
   }
}
