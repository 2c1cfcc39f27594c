/*
 * Checked exception carrying only a message, declared by the ConfigDb ID lookups.
 */
package com.bravelia.bms.model.db;

public class DbException extends Exception
{
   public DbException(String msg)
   {
      super(msg);
   }
}
