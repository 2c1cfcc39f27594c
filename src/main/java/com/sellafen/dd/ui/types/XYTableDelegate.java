/*
 * Converts an XYTable to a two-row grid and back. _setTable sets the type box from the table,
 * creates the scale boxes and element-count spinner, and fills the grid one column per element.
 * _getTable builds a new XYTable from the grid's columns and the current box selections. Because
 * the boxes and spinner are created only in _setTable, that method must run before _addSettings,
 * _resize or _getTable use them.
 */
package com.sellafen.dd.ui.types;

import com.sellafen.dd.model.types.TableDataType;
import com.sellafen.dd.model.types.XYTable;
import com.sellafen.dd.ui.ParameterValueEditor;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;

/**
 * Edits an XYTable: the first grid row holds the axis, the second the values.
 */
public class XYTableDelegate extends TableDelegate {

   private JComboBox _axisScaleCB;
   private JComboBox _valueScaleCB;
   private JSpinner _countSP;

   public XYTableDelegate(JFrame parentFrame, ParameterValueEditor ed) {
      super(parentFrame, ed);
   }

   protected void _setTable(Object value) {
      XYTable t = (XYTable)value;
      _typeCB.setSelectedItem(t.getTableDataType());
      _axisScaleCB = _createScaleCB(t.getAxisScale());
      _valueScaleCB = _createScaleCB(t.getValueScale());
      _countSP = _createSizeSpinner(t.getElementCount());
      // Two rows (axis, then values) and one column per element. A table with 4 elements gives a 2
      // by 4 grid.
      _setSize(2, t.getElementCount());
      for (int k = 0; k < t.getElementCount(); k++) {
         _tm.setValueAt(new Float(t.getAxisElement(k)), 0, k);
         _tm.setValueAt(new Float(t.getValue(k)), 1, k);
      }
   }

   protected Object _getTable() {
      // The element count comes from the grid's width, not the spinner. Any change to the spinner
      // only counts once _resize has applied it.
      int n = _tm.getColumnCount();
      float[] x = new float[n];
      float[] y = new float[n];
      for (int k = 0; k < n; k++) {
         x[k] = _get(0, k);
         y[k] = _get(1, k);
      }
      return new XYTable(x, y, _getScale(_axisScaleCB), _getScale(_valueScaleCB),
                         (TableDataType)_typeCB.getSelectedItem());
   }

   protected void _addSettings(JPanel p) {
      _addSetting(p, "Axis Scale", _axisScaleCB);
      _addSetting(p, "Value Scale", _valueScaleCB);
      _addSetting(p, "Elements", _countSP);
   }

   protected void _resize() {
      _setSize(2, ((Integer)_countSP.getValue()).intValue());
   }

   protected String _getGridTitle() {
      return "First row: axis, second row: values";
   }
}
