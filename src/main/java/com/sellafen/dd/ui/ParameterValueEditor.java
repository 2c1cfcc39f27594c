/*
 * Table cell editor for parameter values that picks a per-cell delegate from the runtime class of
 * the Parameter's default value. The DelegateType given at construction goes to the scalar
 * delegates and decides whether getCellEditorValue hands back the override or the default value.
 */
package com.sellafen.dd.ui;

import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.types.XYTable;
import com.sellafen.dd.model.types.XYZTable;
import com.sellafen.dd.ui.types.BooleanDelegate;
import com.sellafen.dd.ui.types.DelegateType;
import com.sellafen.dd.ui.types.IntegerDelegate;
import com.sellafen.dd.ui.types.RealNumberDelegate;
import com.sellafen.dd.ui.types.XYTableDelegate;
import com.sellafen.dd.ui.types.XYZTableDelegate;
import com.sellafen.util.gui.table.DelegatingTableCellEditor;

import javax.swing.JFrame;

public class ParameterValueEditor extends DelegatingTableCellEditor {

  private JFrame _parentFrame;
  private DelegateType _type;

  public ParameterValueEditor(JFrame parentFrame, DelegateType type) {
    _parentFrame = parentFrame;
    _type = type;
  }

  protected Delegate createDelegate(Object value, int row, int col) {
    // The cell value must be a Parameter; only its default value decides the delegate, so a cell
    // with an unlisted type such as a String gets null.
    Parameter p = (Parameter)value;
    value = p.getDefaultValue();
    if (value instanceof Boolean) {
      return new BooleanDelegate(_type);
    } else if (value instanceof Float) {
      return new RealNumberDelegate(_type);
    } else if (value instanceof Integer) {
      return new IntegerDelegate(_type);
    } else if (value instanceof XYTable) {
      // The table delegates get the parent frame and this editor rather than the DelegateType.
      return new XYTableDelegate(_parentFrame, this);
    } else if (value instanceof XYZTable) {
      return new XYZTableDelegate(_parentFrame, this);
    } else {
      return null;
    }
  }

  public Object getCellEditorValue() {
    Object value = super.getCellEditorValue();
    // A Parameter coming from the delegate is reduced to the value for this editor's type: the
    // override value for OVERRIDE, otherwise the default value; any other result passes through
    // unchanged.
    if (value instanceof Parameter) {
      Parameter p = (Parameter)value;
      if (_type == DelegateType.OVERRIDE) {
        return p.getOverrideValue();
      } else {
        return p.getDefaultValue();
      }
    } else {
      return value;
    }
  }

}
