package com.sellafen.dd.ui.types;

import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.types.FixedPointType;
import com.sellafen.dd.model.types.TableDataType;
import com.sellafen.dd.ui.ParameterValueEditor;
import com.sellafen.util.gui.IdiGridLayout;
import com.sellafen.util.gui.table.DelegatingTableCellEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

/**
 * Edits a lookup table value of a parameter in a modal dialog: the fixed or floating point choice,
 * the SFix16_n scales and the axes and values in a grid. The cell shows "Editing..." while the
 * dialog is open; Ok stops and Cancel cancels the cell edit through the ParameterValueEditor.
 * Until Ok the value is the Parameter itself, which the editor unwraps to the unchanged value.
 */
abstract class TableDelegate implements DelegatingTableCellEditor.Delegate, ActionListener, ChangeListener {

   private JFrame _parentFrame;
   private ParameterValueEditor _ed;
   private JLabel _label;
   private JDialog _dlg;
   private JButton _okBtn;
   private JButton _cancelBtn;
   private Object _value;
   private boolean _closed;
   protected JComboBox _typeCB;
   protected DefaultTableModel _tm;
   private JTable _table;
   private IdiGridLayout _igl;

   protected TableDelegate(JFrame parentFrame, ParameterValueEditor ed) {
      _parentFrame = parentFrame;
      _ed = ed;
      _label = new JLabel("Editing...", JLabel.CENTER);
   }

   public void setValue(Object value, Object editOnEvent) {
      Parameter p = (Parameter)value;
      _value = p;
      // The editor unwraps the Parameter to its column's value; an override column without an
      // override value starts as a copy of the default.
      Object t = (p.getOverrideValue() != null) ? _ed.getCellEditorValue() : p.getDefaultValue();
      _tm = new DefaultTableModel() {
         public Class getColumnClass(int col) {
            return Float.class;
         }
      };
      _typeCB = new JComboBox(TableDataType.values());
      _setTable(t);
      // The dialog is shown once this cell editor is in place, so its window can own the dialog.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            _showDialog(p.getName());
         }
      });
   }

   public Object getValue() {
      return _value;
   }

   public Component getComponent() {
      return _label;
   }

   /** Only Ok stops the edit; a stop asked while the dialog is open, as by a double-click, is refused. */
   public boolean isOkToStopEditing() {
      return _closed;
   }

   public boolean isValueOk() {
      return true;
   }

   public void actionPerformed(ActionEvent ev) {
      boolean ok = (ev.getSource() == _okBtn);
      // A grid cell still being typed in is taken on Ok, or stays open if it is not a number.
      if (ok && _table.isEditing() && !_table.getCellEditor().stopCellEditing())
         return;
      _dlg.dispose();
      _closed = true;
      if (ok) {
         _value = _getTable();
         _ed.stopCellEditing();
      }
      else {
         _ed.cancelCellEditing();
      }
   }

   /** A size spinner changed: resize the grid. */
   public void stateChanged(ChangeEvent ev) {
      if (_table.isEditing())
         _table.getCellEditor().stopCellEditing();
      _resize();
   }

   /** Fills the type, scale and size controls and the grid from a table value. */
   protected abstract void _setTable(Object t);

   /** Builds a new table value from the controls and the grid. */
   protected abstract Object _getTable();

   /** Adds the scale and size settings to the dialog's settings grid through _addSetting. */
   protected abstract void _addSettings(JPanel p);

   /** Sets the grid's size from the size spinners, keeping the values that still fit. */
   protected abstract void _resize();

   protected void _addSetting(JPanel p, String label, Component c) {
      _igl.addRow();
      p.add(new JLabel(label));
      p.add(c);
   }

   protected static JComboBox _createScaleCB(float scale) {
      JComboBox cb = new JComboBox(FixedPointType.FIXED_POINT_TYPES);
      cb.setSelectedItem(FixedPointType.getFixedPointType(scale));
      return cb;
   }

   protected static float _getScale(JComboBox cb) {
      return FixedPointType.getScale((FixedPointType)cb.getSelectedItem());
   }

   protected JSpinner _createSizeSpinner(int n) {
      JSpinner s = new JSpinner(new SpinnerNumberModel(n, 1, 1000, 1));
      s.addChangeListener(this);
      return s;
   }

   protected float _get(int row, int col) {
      Object v = _tm.getValueAt(row, col);
      return (v != null) ? ((Number)v).floatValue() : 0f;
   }

   /**
    * Sets the grid's size; cells that are new copy the value to their left, or above.
    */
   protected void _setSize(int rows, int cols) {
      _tm.setRowCount(rows);
      _tm.setColumnCount(cols);
      for (int r = 0; r < rows; r++) {
         for (int c = 0; c < cols; c++) {
            if (_tm.getValueAt(r, c) == null)
               _tm.setValueAt(new Float((c > 0) ? _get(r, c - 1) : (r > 0) ? _get(r - 1, c) : 0f), r, c);
         }
      }
   }

   private void _showDialog(String title) {
      Window owner = (_parentFrame != null) ? _parentFrame : SwingUtilities.getWindowAncestor(_label);
      _dlg = new JDialog(owner, title, Dialog.ModalityType.APPLICATION_MODAL);
      _dlg.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      _dlg.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            actionPerformed(new ActionEvent(_cancelBtn, ActionEvent.ACTION_PERFORMED, null));
         }
      });

      _igl = new IdiGridLayout(0, 2);
      _igl.setColumnStyle(0, IdiGridLayout.PREFERRED);
      JPanel n = new JPanel(_igl);
      _addSetting(n, "Table Data Type", _typeCB);
      _addSettings(n);

      _table = new JTable(_tm);
      _table.setTableHeader(null);
      _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      JScrollPane sp = new JScrollPane(_table);
      sp.setBorder(BorderFactory.createTitledBorder(_getGridTitle()));

      JPanel s = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      _okBtn = new JButton("Ok");
      _cancelBtn = new JButton("Cancel");
      _okBtn.addActionListener(this);
      _cancelBtn.addActionListener(this);
      s.add(_okBtn);
      s.add(_cancelBtn);

      JPanel c = new JPanel(new BorderLayout(10, 10));
      c.setBorder(BorderFactory.createEmptyBorder(20, 20, 0, 20));
      c.add(n, BorderLayout.NORTH);
      c.add(sp, BorderLayout.CENTER);
      _dlg.getContentPane().add(c, BorderLayout.CENTER);
      _dlg.getContentPane().add(s, BorderLayout.SOUTH);
      _dlg.setSize(600, 400);
      _dlg.setLocationRelativeTo(owner);
      _dlg.setVisible(true);
   }

   /** The title over the grid, telling where the axes and values are. */
   protected abstract String _getGridTitle();
}
