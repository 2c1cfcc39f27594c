/*
 * Lookup interface for application, ECU, flash and fault records. Applications can be reached by
 * index, with getApplicationCount giving the count, or by ID, and ID lookups may throw
 * DbException.
 */
package com.bravelia.bms.model.db;

import java.util.List;

public interface ConfigDb
{
   public int getApplicationCount();
   public ApplicationDb getApplicationDb(int index);
   public ApplicationDb getApplicationDb(ApplicationDb.ID id) throws DbException;

   public EcuDb getBaseEcuDb();
   public EcuDb getEcuDb(EcuDb.ID id) throws DbException;

   public FlashDb getFlashDb(FlashDb.ID id) throws DbException;
   public FaultDb getFaultDb(FaultDb.ID id) throws DbException;

   public List<FlashDb> getFlashDbs(ApplicationDb.ID appId) throws DbException;

}
