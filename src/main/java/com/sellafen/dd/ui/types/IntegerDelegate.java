package com.sellafen.dd.ui.types;

import com.sellafen.dd.model.types.IntegerDataType;

/**
 * Edits an Integer parameter value; the typed value is rounded to the nearest stored integer and
 * must lie within the range of the parameter's integer type.
 */
public class IntegerDelegate extends TextFieldDelegate {

   public IntegerDelegate(DelegateType type) {
      super(type);
   }

   protected String _toText(float scaled) {
      // Scale 1 shows a plain integer, as the renderers do.
      if (_p.getScale() == 1.0f)
         return Integer.toString(Math.round(scaled));
      return Float.toString(scaled);
   }

   protected Object _toValue(float unscaled) {
      // Rounded as a double to a long, because Math.round(float) saturates at the int range. For
      // example, 3e9 would become 2147483647 and could pass the check. 2.5 rounds to 3, and -2.5
      // rounds to -2.
      long v = Math.round((double)unscaled);
      IntegerDataType dt = (IntegerDataType)_p.getDataType();
      if (v < dt.getMinValue() || v > dt.getMaxValue())
         return null;
      return new Integer((int)v);
   }
}
