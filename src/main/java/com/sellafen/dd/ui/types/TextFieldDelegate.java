package com.sellafen.dd.ui.types;

import com.sellafen.dd.model.Parameter;
import com.sellafen.util.gui.table.DelegatingTableCellEditor;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * Edits a scalar number of a parameter in a text field. The field shows the stored value times
 * the parameter's scale, the same way the value renderers show it; the typed value is divided by
 * the scale before it is stored.
 */
abstract class TextFieldDelegate implements DelegatingTableCellEditor.Delegate {

   protected final DelegateType _type;
   protected Parameter _p;
   private JTextField _tf;

   protected TextFieldDelegate(DelegateType type) {
      _type = type;
      _tf = new JTextField();
      _tf.setHorizontalAlignment(JTextField.CENTER);
   }

   public void setValue(Object value, Object editOnEvent) {
      _p = (Parameter)value;
      // The delegate type picks the value to edit: the override value for OVERRIDE, the default
      // value otherwise.
      Object v = (_type == DelegateType.OVERRIDE) ? _p.getOverrideValue() : _p.getDefaultValue();
      // Example: a stored 2.5 with scale 10 shows as the text for 25.0, and getValue turns a typed
      // 25 back into 2.5.
      _tf.setText(_toText(((Number)v).floatValue() * _p.getScale()));
      // A key that started the edit replaces the selected text.
      _tf.selectAll();
   }

   /**
    * Returns null while the text is not a valid value.
    */
   public Object getValue() {
      try {
         // Spaces around the number are ignored; text that is not a float gives null.
         return _toValue(Float.parseFloat(_tf.getText().trim()) / _p.getScale());
      }
      catch (NumberFormatException ex) {
         return null;
      }
   }

   public Component getComponent() {
      return _tf;
   }

   public boolean isOkToStopEditing() {
      return true;
   }

   public boolean isValueOk() {
      // Parses the text again on each call; a value _toValue rejects as out of range also counts
      // as not ok.
      return getValue() != null;
   }

   /** The text shown for a scaled value. */
   protected abstract String _toText(float scaled);

   /** The value to store for an unscaled number, or null if it is out of range. */
   protected abstract Object _toValue(float unscaled);
}
