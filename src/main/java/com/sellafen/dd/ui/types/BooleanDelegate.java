/*
 * Edits a parameter's Boolean value in a table cell through a combo box offering false and true;
 * the DelegateType given at construction selects whether the override value or the default value
 * is loaded.
 */
package com.sellafen.dd.ui.types;

import com.sellafen.dd.model.Parameter;
import com.sellafen.util.gui.table.DelegatingTableCellEditor;

import java.awt.Component;

import javax.swing.JComboBox;

/**
 * Edits a Boolean parameter value with a false/true combo box.
 */
public class BooleanDelegate implements DelegatingTableCellEditor.Delegate {

   private final DelegateType _type;
   private JComboBox _cb;

   public BooleanDelegate(DelegateType type) {
      _type = type;
      _cb = new JComboBox(new Object[] { Boolean.FALSE, Boolean.TRUE });
   }

   public void setValue(Object value, Object editOnEvent) {
      Parameter p = (Parameter)value;
      _cb.setSelectedItem((_type == DelegateType.OVERRIDE) ? p.getOverrideValue() : p.getDefaultValue());
   }

   public Object getValue() {
      return _cb.getSelectedItem();
   }

   public Component getComponent() {
      return _cb;
   }

   public boolean isOkToStopEditing() {
      return true;
   }

   /**
    * Every selectable item is one of the two Boolean values.
    */
   public boolean isValueOk() {
      return true;
   }
}
