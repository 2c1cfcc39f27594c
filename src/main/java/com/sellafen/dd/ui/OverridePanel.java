/*
 * Shows a sortable table of parameters in which only the override value can be edited, and only
 * for non-volatile parameters. setParameters sorts the given list by name and replaces every row,
 * and getParameters reads the rows back from the underlying model. Cell edits reach the Parameter
 * objects through ParameterRowModel.setField. An edit that alters a value raises the changed flag
 * and fires a "changed" property event, which clearChanged later resets. The default and override
 * columns hand the whole Parameter to their renderers and editors, so those classes can read the
 * type, scale and both values together.
 */
package com.sellafen.dd.ui;

import com.sellafen.dd.model.DataType;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.StorageClass;
import com.sellafen.dd.ui.types.DelegateType;
import com.sellafen.util.gui.GuiUtils;
import com.sellafen.util.gui.SelectablePanel;
import com.sellafen.util.gui.table.FieldTableModel;
import com.sellafen.util.gui.table.NotComparableException;
import com.sellafen.util.gui.table.RowModel;
import com.sellafen.util.gui.table.SortedJTable;
import com.sellafen.util.gui.table.SortedTableModel;
import com.sellafen.util.gui.table.StringCellEditor;
import com.sellafen.util.gui.table.StringCellRenderer;
import com.sellafen.util.misc.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class OverridePanel extends SelectablePanel {


   /**
    * Column indices shared by the table setup and every switch in ParameterRowModel; they must
    * stay 0..4 to match its field count of 5.
    */
   private static final int _NAME_COL = 0;
   private static final int _DATA_TYPE_COL = 1;
   private static final int _DEF_VAL_COL = 2;
   private static final int _OVR_VAL_COL = 3;
   private static final int _DESCR_COL = 4;
     
   /**
    * Set by _changed on the first edit that alters a value, and cleared only by clearChanged.
    */
   private boolean _changed;
   private SortedJTable _table;
   private SortedTableModel _stm;
   private FieldTableModel _ftm;
   
   
   public OverridePanel() {
      super("Overrides", new BorderLayout());
      JScrollPane sp = new JScrollPane(_createTable());
      sp.setPreferredSize(new Dimension(640,250));
      add(sp, BorderLayout.CENTER);
   }
   
   public boolean isChanged() {
      return _changed;
   }
   
   
   public void clearChanged() {
      if (_changed) {
         _changed = false;
         firePropertyChange("changed", true, false);
      }
   }
   
   /**
    * Sorts the caller's list in place before loading it, so every name must be non-null for
    * compareTo. Loading does not raise the changed flag.
    */
   public void setParameters(List<Parameter> pList) {
      
      // sort by name
      Collections.sort(pList, new Comparator() {
         public int compare(Object o1, Object o2) {
            Parameter p1 = (Parameter)o1;
            Parameter p2 = (Parameter)o2;
            return p1.getName().compareTo(p2.getName());
         }
      });
   
      // Old rows are dropped first so the table holds exactly the new list.
      _ftm.removeAllRows();
      _ftm.addRows(pList);   
   }
   
   /**
    * Rows come back in underlying model order, not in the on-screen sort order.
    */
   public ArrayList<Parameter> getParameters() {
      ArrayList pList = new ArrayList();
      for (int k = 0; k < _ftm.getRowCount(); k++) {
         pList.add(_ftm.getRowObject(k));
      }
      return pList;
   }
    

   private SortedJTable _createTable() {
      
      // The field model must exist before the sorted view that wraps it, and the table must exist
      // before _setColProps reads its column model.
      _ftm = new FieldTableModel(new ParameterRowModel());
      try {
         _stm = new SortedTableModel(_ftm, _NAME_COL);
      } 
      catch (NotComparableException ex) {
      }
      
      _table = new SortedJTable(_stm);
      _table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
      
      StringCellEditor strCellEd = new StringCellEditor();
      StringCellRenderer strCellRend = new StringCellRenderer();
      
      _setColProps(_NAME_COL, 100, true, strCellEd, strCellRend);
      // Name and description columns stay resizable; the other three are pinned to their width.
      _setColProps(_DATA_TYPE_COL, 60, false, new DefaultCellEditor(new JComboBox(DataType.DATA_TYPES)), null);
      _setColProps(_DEF_VAL_COL, 60, false, _createValueCellEditor(), new DefaultValueCellRenderer());
      _setColProps(_OVR_VAL_COL, 65, false, _createValueCellEditor(), new OverrideValueCellRenderer());
      _setColProps(_DESCR_COL, 200, true, strCellEd, strCellRend);
     
      return _table;
   }
      
   
   /**
    * A non-resizable column gets min and max widths equal to w, which fixes its size. A null
    * editor or renderer leaves the table's default for that column's type.
    */
   private void _setColProps(int col, int w, boolean resize, TableCellEditor ed, TableCellRenderer r) {
      TableColumnModel tcm = _table.getColumnModel();
      TableColumn tc = tcm.getColumn(col);
      tc.setPreferredWidth(w);
      tc.setWidth(w);
      if (!resize) {
         tc.setMinWidth(w);
         tc.setMaxWidth(w);
      }
      if (ed != null)
         tc.setCellEditor(ed);
      if (r != null)
         tc.setCellRenderer(r);
   }
   
 
   private TableCellEditor _createValueCellEditor() {
      // Each call builds a separate editor, so the default and override columns do not share
      // editor state. The root frame is cast to JFrame.
      return  new ParameterValueEditor((JFrame)GuiUtils.getRootFrame(this), DelegateType.OVERRIDE);
   }
      

   private class ParameterRowModel implements RowModel {

      public int getFieldCount() {
         return 5;
      }


      public String getFieldName(int fieldIndex) {
         switch (fieldIndex) {
            case _NAME_COL: return "Parameter";
            case _DATA_TYPE_COL: return "Type";
            case _DEF_VAL_COL: return "Default";
            case _OVR_VAL_COL: return "Override";
            case _DESCR_COL: return "Description";
         }
         return null;
      }


      public Object getField(Object targetObject, int fieldIndex) {
         Parameter p = (Parameter)targetObject;
         switch (fieldIndex) {
            case _NAME_COL: return p.getName();
            case _DATA_TYPE_COL: return p.getDataType();
            case _DEF_VAL_COL: return p;
            case _OVR_VAL_COL: return p;
            case _DESCR_COL: return p.getDescription();
         }
         return null;
      }


      public void setField(Object targetObject, int fieldIndex, Object value) {
         // The current value is read before the setter runs, so the flag reflects whether this
         // edit altered the field. For the default and override columns the current value read is
         // the Parameter itself.
         boolean changed = !Utilities.equalsNonNull(value, getField(targetObject, fieldIndex));
         Parameter p = (Parameter)targetObject;
         switch (fieldIndex) {
            case _NAME_COL: p.setName((String)value); break;
            case _DATA_TYPE_COL: p.setDataType((DataType)value); break;
            case _DEF_VAL_COL: p.setDefaultValue(value); break;
            case _OVR_VAL_COL: p.setOverrideValue(value); break;
            case _DESCR_COL: p.setDescription((String)value); break;
         }
         if (changed)
            _changed();
      }


      public Class getFieldType(int fieldIndex) {
         switch (fieldIndex) {
            case _NAME_COL: return String.class;
            case _DATA_TYPE_COL: return DataType.class;
            case _DEF_VAL_COL: return Object.class;
            case _OVR_VAL_COL: return Object.class;
            case _DESCR_COL: return String.class;
         }
         return null;
      }


      /**
       * Only the override column can be edited, and only when the storage class is not VOLATILE.
       */
      public boolean isEditable(Object targetObject, int fieldIndex) {
         Parameter p = (Parameter)targetObject;
         if (fieldIndex == _OVR_VAL_COL) {
            // volatile values can't be overridden
            if (!p.getStorageClass().equals(StorageClass.VOLATILE))
               return true;
         }
         // everything else is read only
         return false;
      }
   }
   

   private void _changed() {
      boolean oldChanged = _changed;
      _changed = true;
      // Passing the old value means Swing fires nothing when the flag was already true, so
      // listeners hear only the false-to-true transition.
      firePropertyChange("changed", oldChanged, true);
   }
     
}
