package com.sellafen.dd.ui.types;

/**
 * Which value of a parameter a cell editor delegate edits: the default value or the build
 * configuration's override value.
 */
public enum DelegateType {
   /**
    * BooleanDelegate treats every value other than OVERRIDE as DEFAULT.
    */
   DEFAULT,
   OVERRIDE;
}
