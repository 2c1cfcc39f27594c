/*
 * Edits a Float parameter value as text, showing it with Float.toString and storing it as a Float.
 */
package com.sellafen.dd.ui.types;

/**
 * Edits a Float parameter value.
 */
public class RealNumberDelegate extends TextFieldDelegate {

   public RealNumberDelegate(DelegateType type) {
      super(type);
   }

   protected String _toText(float scaled) {
      return Float.toString(scaled);
   }

   protected Object _toValue(float unscaled) {
      return new Float(unscaled);
   }
}
