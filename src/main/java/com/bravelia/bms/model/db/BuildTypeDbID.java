/*
 * Context-free ID type whose string label is BuildType-ID.
 */
package com.bravelia.bms.model.db;

public class BuildTypeDbID extends AbstractDbID
{
   public BuildTypeDbID(int id)
   {
      super(null, id);
   }

   public String getIdTypeName()
   {
      return "BuildType-ID";
   }
}
