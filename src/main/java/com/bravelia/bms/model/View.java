/*
 * Pairs a ViewType with a UI class name held as a string. Both are fixed at construction and only
 * read through the getters.
 */
package com.bravelia.bms.model;

public class View
{
   private String _uiClassName;
   private ViewType _type;

   // the "obsolete" param is never used
   public View(ViewType uiType, String uiClassName, String obsolete)
   {
      this(uiType, uiClassName);
   }

   public View(ViewType uiType, String uiClassName)
   {
      _type = uiType;
      _uiClassName = uiClassName;
   }

   public ViewType getViewType()
   {
      return _type;
   }

   public String getUIClassName()
   {
      return _uiClassName;
   }
}
