/*
 * Lists the two kinds of table data: fixed point and floating point.
 */
package com.sellafen.dd.model.types;

public enum TableDataType {
   FIXED_POINT,
   FLOATING_POINT;
}
