/*
 * Converts an XYZTable to a grid that has one extra row and one extra column for the axes, and
 * back. _setTable sets the type box, creates the three scale boxes and the two count spinners, and
 * fills the grid. _getTable reads the axes and values back from the grid and builds a new
 * XYZTable. As in the XY editor, the boxes and spinners exist only after _setTable, so it has to
 * run first.
 */
package com.sellafen.dd.ui.types;

import com.sellafen.dd.model.types.TableDataType;
import com.sellafen.dd.model.types.XYZTable;
import com.sellafen.dd.ui.ParameterValueEditor;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;

/**
 * Edits an XYZTable: the first grid row holds the X axis, the first column the Y axis, and the
 * cell at X column x and Y row y the value for (x, y); the top left cell is not used.
 */
public class XYZTableDelegate extends TableDelegate {

   private JComboBox _xScaleCB;
   private JComboBox _yScaleCB;
   private JComboBox _valueScaleCB;
   private JSpinner _xCountSP;
   private JSpinner _yCountSP;

   public XYZTableDelegate(JFrame parentFrame, ParameterValueEditor ed) {
      super(parentFrame, ed);
   }

   protected void _setTable(Object value) {
      XYZTable t = (XYZTable)value;
      int nx = t.getXAxisElementCount();
      int ny = t.getYAxisElementCount();
      _typeCB.setSelectedItem(t.getTableDataType());
      _xScaleCB = _createScaleCB(t.getXAxisScale());
      _yScaleCB = _createScaleCB(t.getYAxisScale());
      _valueScaleCB = _createScaleCB(t.getValueScale());
      _xCountSP = _createSizeSpinner(nx);
      _yCountSP = _createSizeSpinner(ny);
      // Rows come from the Y count and columns from the X count, each plus one for its axis. For
      // example, nx 3 and ny 2 give a 3 by 4 grid.
      _setSize(ny + 1, nx + 1);
      for (int x = 0; x < nx; x++) {
         _tm.setValueAt(new Float(t.getXAxisElement(x)), 0, x + 1);
         for (int y = 0; y < ny; y++) {
            _tm.setValueAt(new Float(t.getValue(x, y)), y + 1, x + 1);
         }
      }
      // The Y axis is filled in its own loop. Inside the X loop it would be skipped whenever nx is
      // 0.
      for (int y = 0; y < ny; y++) {
         _tm.setValueAt(new Float(t.getYAxisElement(y)), y + 1, 0);
      }
   }

   protected Object _getTable() {
      // Minus one for the axis row and the axis column. A 3 by 4 grid gives nx 3 and ny 2.
      int nx = _tm.getColumnCount() - 1;
      int ny = _tm.getRowCount() - 1;
      float[] x = new float[nx];
      float[] y = new float[ny];
      // With nx 3, the value at x 2, y 1 comes from grid row 2, column 3 and goes to z index 2 +
      // 1*3 = 5.
      float[] z = new float[nx * ny];
      for (int i = 0; i < nx; i++) {
         x[i] = _get(0, i + 1);
      }
      for (int j = 0; j < ny; j++) {
         y[j] = _get(j + 1, 0);
         for (int i = 0; i < nx; i++) {
            // Same layout as XYZTable.getValue: x index plus y index times the X count.
            z[i + j * nx] = _get(j + 1, i + 1);
         }
      }
      return new XYZTable(x, y, z, _getScale(_xScaleCB), _getScale(_yScaleCB), _getScale(_valueScaleCB),
                          (TableDataType)_typeCB.getSelectedItem());
   }

   protected void _addSettings(JPanel p) {
      _addSetting(p, "X Axis Scale", _xScaleCB);
      _addSetting(p, "Y Axis Scale", _yScaleCB);
      _addSetting(p, "Value Scale", _valueScaleCB);
      _addSetting(p, "X Elements", _xCountSP);
      _addSetting(p, "Y Elements", _yCountSP);
   }

   protected void _resize() {
      // The spinner values get the same plus-one for the axes as in _setTable, with rows from the
      // Y count.
      _setSize(((Integer)_yCountSP.getValue()).intValue() + 1, ((Integer)_xCountSP.getValue()).intValue() + 1);
   }

   protected String _getGridTitle() {
      return "First row: X axis, first column: Y axis, other cells: values";
   }
}
