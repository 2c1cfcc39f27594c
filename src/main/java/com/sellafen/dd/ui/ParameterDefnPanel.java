/*
 * Edits parameter definitions in an eleven-column sortable table, with toolbar actions that append
 * a blank parameter or delete the selected rows. setParameters sorts and loads a list, and
 * getParameters returns the rows in model order. Cell edits, adds and removals all go through
 * _changed, which fires a "changed" property event on the false-to-true transition. Because the
 * table shows a sorted view over the field model, select and _remove translate between view rows
 * and model rows through the sorted model. Whether most columns may be resized comes from a user
 * option read once when the table is built.
 */
package com.sellafen.dd.ui;

import com.sellafen.dd.model.BuildDependancy;
import com.sellafen.dd.model.DataType;
import com.sellafen.dd.model.NumElements;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.SVCToolAccess;
import com.sellafen.dd.model.StorageClass;
import com.sellafen.dd.tools.UserOptions;
import com.sellafen.dd.ui.types.DelegateType;
import com.sellafen.util.gui.CommonIcons;
import com.sellafen.util.gui.GuiUtils;
import com.sellafen.util.gui.SelectablePanel;
import com.sellafen.util.gui.table.ExternalTableCellEditor;
import com.sellafen.util.gui.table.FieldTableModel;
import com.sellafen.util.gui.table.NotComparableException;
import com.sellafen.util.gui.table.RowModel;
import com.sellafen.util.gui.table.SortedJTable;
import com.sellafen.util.gui.table.SortedTableModel;
import com.sellafen.util.gui.table.StringCellEditor;
import com.sellafen.util.gui.table.StringCellRenderer;
import com.sellafen.util.misc.Utilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ParameterDefnPanel  extends SelectablePanel {
   
    /**
     * Column indices used by the table setup and every switch in ParameterRowModel; they must stay
     * 0..10 to match its field count of 11.
     */
    private static final int _NAME_COL = 0;
    private static final int _STORAGE_COL = 1;
    private static final int _DATA_TYPE_COL = 2;
    private static final int _NUM_ELEM_COL = 3;
    private static final int _SCALE_COL = 4;
    private static final int _DIGITS_COL = 5;
    private static final int _DEF_VAL_COL = 6;
    private static final int _UNITS_COL = 7;
    private static final int _DESCR_COL = 8;
    private static final int _SVC_COL = 9;
    private static final int _BUILD_DEPENDANCY_COL = 10;        
    
    private boolean _changed;
    private SortedJTable _table;
    private SortedTableModel _stm;
    private FieldTableModel _ftm;
    
   
   public ParameterDefnPanel() {
      super("Parameters", new BorderLayout());  
      JScrollPane sp = new JScrollPane(_createTable());
      sp.setPreferredSize(new Dimension(640,250));
      
      JToolBar tb = new JToolBar();
      tb.setFloatable(false);
      tb.add(new AddParamAction());
      tb.add(new RemoveParamAction());
      
      add(tb, BorderLayout.NORTH);
      add(sp, BorderLayout.CENTER);
   }
   
   
   /**
    * Sorts the caller's list in place by name, so names must be non-null. Unlike the override
    * panel, loading here marks the panel changed.
    */
   public void setParameters(ArrayList paramList) {
      
      Collections.sort(paramList, new Comparator() {
         public int compare(Object o1, Object o2) {
            Parameter p1 = (Parameter)o1;
            Parameter p2 = (Parameter)o2;
            return p1.getName().compareTo(p2.getName());
         }
      });

      _ftm.removeAllRows();
      _ftm.addRows(paramList);
      _changed();
   }
   
   public ArrayList getParameters() {
      ArrayList pList = new ArrayList();
      for (int k = 0; k < _ftm.getRowCount(); k++) {
         pList.add(_ftm.getRowObject(k));
      }
      return pList;
   }
       
   /**
    * getRowIndex gives the row's position in the field model, or -1 when p is absent. Each view
    * row is then mapped back to its model row until one matches. For example, if p sits at model
    * row 2 and the name sort shows it first, view row 0 is selected and scrolled into view.
    */
   public boolean select(Parameter p) {
      int k = _ftm.getRowIndex(p);
      if (k == -1)
         return false;
      
      // need to match up to _stm, which determines the table row order
      for (int row = 0; row < _ftm.getRowCount(); row++)
      {
         int urow = _stm.getUnderlyingRowIndex(row);
         if (urow == k)
         {
             ListSelectionModel m = _table.getSelectionModel();
            m.setSelectionInterval(row, row);

            // scroll table so that row is visible
            Rectangle rect = _table.getCellRect(row, ParameterDefnPanel._NAME_COL, true);
            _table.scrollRectToVisible(rect);

            return true;
         }
      }
      return false;
   }
   

   /**
    * Resets the flag without firing an event, so the next edit fires a fresh false-to-true change.
    */
   public void clearChanged() {
      _changed = false;
   }
   
   public boolean isChanged() {
      return _changed;
   }
       
   private void _changed() {
      boolean oldChanged = _changed;
      _changed = true;
      firePropertyChange("changed", oldChanged, true);
   }
   

    private SortedJTable _createTable() {
       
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
      
      // Read once here, so a later change to the option has no effect on an existing table.
      boolean resizable = UserOptions.getColResize();
      
      // Name, array length and description are always resizable; the other columns follow the user
      // option.
      _setColProps(_NAME_COL, 100, true, strCellEd, strCellRend);
      _setColProps(_STORAGE_COL, 90, resizable, new DefaultCellEditor(new JComboBox(StorageClass.STORAGE_CLASS)), null);
      _setColProps(_DATA_TYPE_COL, 60, resizable, new DefaultCellEditor(new JComboBox(DataType.DATA_TYPES)), null);
      // Array length is edited through ParameterNumElementsEditor wrapped as a table editor, with
      // this panel passed in.
      _setColProps(_NUM_ELEM_COL, 90, true, _createNumElemCellEditor(), null);
      // Scale and digits have no custom editor, so the table edits them by their declared Float
      // and Integer types.
      _setColProps(_SCALE_COL, 50, resizable, null, new ScaleRenderer());
      _setColProps(_DIGITS_COL, 50, resizable, null, null);
      _setColProps(_DEF_VAL_COL, 70, resizable, _createValueCellEditor(), new DefaultValueCellRenderer());
      _setColProps(_UNITS_COL, 70, resizable, null, null);
      _setColProps(_DESCR_COL, 200, true, strCellEd, strCellRend);
      _setColProps(_SVC_COL, 70, resizable, new DefaultCellEditor(new JComboBox(SVCToolAccess.ACCESS_TYPES)), null);
      _setColProps(_BUILD_DEPENDANCY_COL, 50, resizable, new DefaultCellEditor(new JComboBox(BuildDependancy.BUILD_DEPENDANCY_TYPES)), null);
     
      return _table;
   }
   

   
   /**
    * A non-resizable column gets min and max widths equal to w. A null editor or renderer keeps
    * the table default.
    */
   private void _setColProps(int col, int w, boolean resize, TableCellEditor ed, TableCellRenderer r) {
      TableColumnModel tcm = _table.getColumnModel();
      TableColumn tc = tcm.getColumn(col);
      tc.setWidth(w);
      tc.setPreferredWidth(w);
      if (!resize) {
         tc.setMinWidth(w);
         tc.setMaxWidth(w);
      }
      if (ed != null)
         tc.setCellEditor(ed);
      if (r != null)
         tc.setCellRenderer(r);
   }
   
    
   private TableCellEditor _createNumElemCellEditor() {            
      return new ExternalTableCellEditor(new ParameterNumElementsEditor(this));      
   }
   
   
   private TableCellEditor _createValueCellEditor() {
      // DelegateType.DEFAULT makes this editor work on the default value; the override panel
      // passes OVERRIDE to the same editor class.
      return  new ParameterValueEditor((JFrame)GuiUtils.getRootFrame(this), DelegateType.DEFAULT);
   }
      
    
   private class ParameterRowModel implements RowModel {


      public int getFieldCount() {  
         return 11;
      }


      public String getFieldName(int fieldIndex) {   
         switch (fieldIndex) {
            case _NAME_COL: return "Parameter";
            case _STORAGE_COL: return "Storage";
            case _DATA_TYPE_COL: return "Type";
            case _NUM_ELEM_COL: return "ArrayLen";
            case _SCALE_COL: return "Scale";
            case _DIGITS_COL: return "Digits";
            case _DEF_VAL_COL: return "Default";
            case _UNITS_COL: return "Units";
            case _DESCR_COL: return "Description";
            case _BUILD_DEPENDANCY_COL: return "Build?";
            case _SVC_COL: return "SVC Tool";
         }
         return null;         
      }


      public Object getField(Object targetObject, int fieldIndex) {  
         Parameter p = (Parameter)targetObject;
         switch (fieldIndex) {
            case _NAME_COL: return p.getName();
            case _STORAGE_COL: return p.getStorageClass();
            case _DATA_TYPE_COL: return p.getDataType();
            case _NUM_ELEM_COL: return p.getNumElements();
            // Scale and digits are boxed so the table can sort and render them as objects; the
            // default column returns the Parameter for its renderer and editor.
            case _SCALE_COL: return new Float(p.getScale());
            case _DIGITS_COL: return new Integer(p.getDecimalDigits());
            case _DEF_VAL_COL: return p;
            case _UNITS_COL: return p.getUnits();
            case _DESCR_COL: return p.getDescription();
            case _BUILD_DEPENDANCY_COL: return p.getBuildDependancyType();
            case _SVC_COL: return p.getSVCAccessType();
         }
         return null;          
      }


      public void setField(Object targetObject, int fieldIndex, Object value) {       
         // Compares the incoming value with the field's current value, read before the setter
         // runs. Any value whose class does not match getFieldType for its column fails the cast
         // below.
         boolean changed = !Utilities.equalsNonNull(value, getField(targetObject, fieldIndex));    
         Parameter p = (Parameter)targetObject;
         switch (fieldIndex) {
            case _NAME_COL: p.setName((String)value); break;
            case _STORAGE_COL: p.setStorageClass((StorageClass)value); break;
            case _DATA_TYPE_COL: p.setDataType((DataType)value); break;
            case _NUM_ELEM_COL: p.setNumElements((NumElements)value); break;
            case _SCALE_COL: p.setScale((Float)value); break;
            case _DIGITS_COL: p.setDecimalDigits((Integer)value); break;
            case _DEF_VAL_COL: p.setDefaultValue(value); break;
            case _UNITS_COL: p.setUnits((String)value); break;
            case _DESCR_COL: p.setDescription((String)value); break;
            case _BUILD_DEPENDANCY_COL: p.setBuildDependancyType((BuildDependancy)value); break;
            case _SVC_COL: p.setSVCAccessType((SVCToolAccess)value); break;

         }         
         if (changed)
            _changed();
      }


      public Class getFieldType(int fieldIndex) {
         switch (fieldIndex) {
            case _NAME_COL: return String.class;
            case _STORAGE_COL: return StorageClass.class;
            case _DATA_TYPE_COL: return DataType.class;
            case _NUM_ELEM_COL: return NumElements.class;
            case _SCALE_COL: return Float.class;
            case _DIGITS_COL: return Integer.class;
            case _DEF_VAL_COL: return Object.class;
            case _UNITS_COL: return String.class;
            case _DESCR_COL: return String.class;
            case _BUILD_DEPENDANCY_COL: return BuildDependancy.class;
            case _SVC_COL: return SVCToolAccess.class;
         }
         return null;
      }


      /**
       * A volatile parameter has only its default value locked. Every column of a non-volatile
       * parameter is editable, including the name.
       */
      public boolean isEditable(Object targetObject, int fieldIndex) {
         Parameter p = (Parameter)targetObject;
         if (p.getStorageClass().equals(StorageClass.VOLATILE)) {
            switch (fieldIndex) {
               case _DEF_VAL_COL:
                  return false;   // volatile parameters have no editable default value
               default: return true;
            }
         }
         else 
            return true;
      }

   }
    

    private class AddParamAction extends AbstractAction {
       private AddParamAction() {
          super("Add", CommonIcons.getIcon("add"));
          this.putValue(Action.SHORT_DESCRIPTION, "Add parameter");    
       }
       public void actionPerformed(ActionEvent ev) {
          Parameter p = new Parameter();
          // The new row is appended to the field model, and the sorted view decides where it
          // appears.
          _ftm.addRow(p);
          _changed();
       }
    }
    
    
    private class RemoveParamAction extends AbstractAction {
       private RemoveParamAction() {
          super("Remove", CommonIcons.getIcon("remove"));
          this.putValue(Action.SHORT_DESCRIPTION, "Remove parameter");  
       }
       public void actionPerformed(ActionEvent ev) {
          _remove();
       }
    }
    
    
    private void _remove() {
       // Selected view rows are mapped to model rows because the two orders differ once the table
       // is sorted.
       int[] row = _table.getSelectedRows();
       int[] urow = new int[row.length];
       for (int k = 0; k < row.length; k++) {
          urow[k] = _stm.getUnderlyingRowIndex(row[k]);
       }
       Arrays.sort(urow);   // sorted in ascending order, so remove backwards!
       // Deleting the highest model index first keeps the lower indices valid. For example, with
       // model rows 1 and 4 selected, row 4 goes first; removing row 1 first would shift old row 4
       // to 3. An empty selection removes nothing but still marks the panel changed.
       for (int k = urow.length-1; k >= 0; k--) {
         _ftm.removeRow(urow[k]);
       }
       _changed();
    }
    

   /**
    * Accepts only decimal digits, with an optional minus sign as the first character. Both an
    * empty string and "-" alone pass, since no character fails the test.
    */
   private boolean _isNumeric(String s) {
      char[] chars = s.toCharArray();
      for (int x = 0; x < chars.length; x++) {
         char c = chars[x];
         // allow minus at front
         if (c == '-' && x == 0)
            continue;
         if ((c < '0') || (c > '9'))
            return false;
      }
      return true;
   }   
  

  private static class ScaleRenderer extends DefaultTableCellRenderer {

     private ScaleRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);       
     }

      public Component getTableCellRendererComponent(JTable table, Object value, 
           boolean isSelected, boolean hasFocus, int row, int column) {

         if (value == null)
            return null;

         Float v = (Float)value;
         String s = _toString(v);
         return super.getTableCellRendererComponent(table, s, isSelected, hasFocus, row, column);       
      }
         
      
      // shows powers of two as 2^exp, anything else as a plain number
      private String _toString(float v) {

         // Tries exponents -30 through 29 and accepts a ratio within 0.1 percent of 1. For example
         // 0.125 gives 2^-3, 1.0 gives 2^0 and 3.0 matches none, so it prints "3.0". A negative or
         // zero scale never matches because its ratio is not above 0.999.
         for (int exp = -30; exp < 30; exp++) {
            double vv = Math.pow(2.0, exp);
            double rr = v / vv;
            if ((rr > 0.999) && (rr < 1.001)) {
               return "<HTML>2<sup>" + exp + "</sup></HTML>";
            }
         }
         return Float.toString(v);
      }
      
   }
}
