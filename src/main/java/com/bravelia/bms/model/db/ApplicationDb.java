/*
 * Named application record holding its ID and its wiring diagram pages. The list is kept by
 * reference as passed in and returned the same way.
 */
package com.bravelia.bms.model.db;

import com.bravelia.bms.model.WiringDiagramPage;

import java.util.List;

public class ApplicationDb
{
   private ID _id;
   private String _appName;
   private List<WiringDiagramPage> _pages;

   public ApplicationDb(ID id, String appName, List<WiringDiagramPage> pages)
   {
      _id = id;
      _appName = appName;
      _pages = pages;
   }

   public String getApplicationName()
   {
      return _appName;
   }

   public ID getID()
   {
      return _id;
   }

   public List<WiringDiagramPage> getWiringDiagramPages()
   {
      return _pages;
   }

   /**
    * Application IDs have no context, so they compare by value alone.
    */
   public static class ID extends AbstractDbID
   {
      public ID(int id)
      {
         super(null, id);
      }

      public String getIdTypeName() { return "Application-ID"; }
   }
}
