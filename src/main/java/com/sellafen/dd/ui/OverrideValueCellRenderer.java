/*
 * Renders the override column for a Parameter row by choosing the display value from the data
 * type. XY and XYZ tables show a fixed label, and float and integer overrides are multiplied by
 * the parameter's scale. Volatile parameters are blanked. The cell background turns yellow when
 * the override's text differs from the default's text.
 */
package com.sellafen.dd.ui;

import com.sellafen.dd.model.DataType;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.StorageClass;
import com.sellafen.dd.model.types.FloatDataType;
import com.sellafen.dd.model.types.IntegerDataType;
import com.sellafen.dd.model.types.XYTableDataType;
import com.sellafen.dd.model.types.XYZTableDataType;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class OverrideValueCellRenderer extends DefaultTableCellRenderer {

   public OverrideValueCellRenderer() {
      setHorizontalAlignment(SwingConstants.CENTER);
   }


   public Component getTableCellRendererComponent(JTable table, Object value, 
      boolean isSelected, boolean hasFocus, int row, int column) {

      if (value == null)
         return null;

      Parameter p = (Parameter)value;

      boolean isError = false;

      // determine the value to display
      // special display of XY data sets requires a string conversion
      DataType dt = p.getDataType();
      if (dt instanceof XYTableDataType) {
         value = "XY Data";
      }
      else if (dt instanceof XYZTableDataType) {
         value = "XYZ Data";
      }
      else if (dt instanceof FloatDataType) {
         // Float overrides are shown scaled; for example an override of 2.0 with scale 0.5
         // displays 1.0.
         Float v = (Float)p.getOverrideValue();
         value = new Float(v.floatValue() * p.getScale());
      }
      else if (dt instanceof IntegerDataType) {
         Integer v = (Integer)p.getOverrideValue();
         // An integer stays an integer only at scale 1.0; for example 3 at scale 0.25 displays as
         // the float 0.75.
         if (p.getScale() == 1.0f)
            value = v.intValue();
         else 
            value = new Float(v.intValue() * p.getScale());
      }
      else {
         value = p.getOverrideValue();
      }

      // volatile values are shown blank
      if (p.getStorageClass().equals(StorageClass.VOLATILE))
         value = "";

      // Colors are set after the superclass call because that call applies its own selection
      // colors, which these then replace.
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      // change color if the default and override values are not the same
      this.setForeground(isError ? Color.red : Color.black);
      this.setBackground(_isOverride(p) ? Color.yellow : Color.white);

      return this;
   }
   
   
   /**
    * Compares the string forms of default and override, so both values must be non-null. For
    * example Float 1.0 and Float 1.0 give "1.0" twice, which is no override.
    */
   private boolean _isOverride(Parameter p) {
      if (p.getDefaultValue().toString().equals(p.getOverrideValue().toString()))
         return false;
      else
         return true;
   }
}
