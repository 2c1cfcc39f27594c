/*
 * Panel with an editable, sortable three-column table of SVCDefn entries (class name, type,
 * description), with Add and Remove on a toolbar. Rows live in a FieldTableModel and are displayed
 * through a SortedTableModel, so view rows are translated to model rows with getUnderlyingRowIndex
 * before selecting or removing. Loading, adding, removing and any cell edit set a changed flag and
 * fire a "changed" property event; clearChanged resets the flag after the owner has saved.
 */
package com.sellafen.dd.ui;

import com.sellafen.dd.model.Project;
import com.sellafen.dd.model.SVCDefn;
import com.sellafen.dd.tools.UserOptions;
import com.sellafen.util.gui.CommonIcons;
import com.sellafen.util.gui.SelectablePanel;
import com.sellafen.util.gui.table.FieldTableModel;
import com.sellafen.util.gui.table.NotComparableException;
import com.sellafen.util.gui.table.RowModel;
import com.sellafen.util.gui.table.SortedJTable;
import com.sellafen.util.gui.table.SortedTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SVCDefnPanel extends SelectablePanel {
  
  private Project _ddPrj;
  /**
   * Set by every edit, add, remove and load; only clearChanged resets it.
   */
  private boolean _changed;
  private SortedJTable _table;
  /**
   * Sorted view over _ftm; its row numbers generally differ from the model's.
   */
  private SortedTableModel _stm;
  private FieldTableModel _ftm;
    
  private static final int _CLASS_COL = 0;
  private static final int _TYPE_COL = 1;
  private static final int _DESCRIPTION_COL = 2;
  
  public SVCDefnPanel(Project ddPrj) {
    super("Service Tool", new BorderLayout());
    _ddPrj = ddPrj;
    JScrollPane sp = new JScrollPane(_createTable());
    sp.setPreferredSize(new Dimension(640, 250));
    
    JToolBar tb = new JToolBar();
    tb.setFloatable(false);
    tb.add(new AddClassAction());
    tb.add(new RemoveClassAction());
    
    add(tb, BorderLayout.NORTH);
    add(sp, BorderLayout.CENTER);
  }
    
  /**
   * Sorts the caller's list in place by name, replaces every row, and marks the panel changed even
   * though this is a load.
   */
  public void setSVCDefns(ArrayList sList) {
    
    // sort defns by class name
    Collections.sort(sList, new Comparator() {
      public int compare(Object o1, Object o2) {
        SVCDefn s1 = (SVCDefn)o1;
        SVCDefn s2 = (SVCDefn)o2;
        return s1.getName().compareTo(s2.getName());
      }
    });
    _ftm.removeAllRows();
    _ftm.addRows(sList);
    _changed();
  }
  
  
  public ArrayList getSVCDefns() { 
    // Rows come back in model order, not the order shown on screen.
    ArrayList sList = new ArrayList();
    for (int k = 0 ; k < _ftm.getRowCount() ; k++) {
      sList.add(_ftm.getRowObject(k));
    }
    return sList;
  }
  
  
  public boolean select(SVCDefn s) {
    // The model index is found first; the view rows are then scanned for the one that maps to it,
    // so the selection lands on the row the user sees.
    int k = _ftm.getRowIndex(s);
    if (k != -1) {
      for (int row = 0 ; row < _ftm.getRowCount() ; row++) {
        int urow = _stm.getUnderlyingRowIndex(row);
        if (urow == k) {
          ListSelectionModel m = _table.getSelectionModel();
          m.setSelectionInterval(row, row);
          Rectangle rect = _table.getCellRect(row, 0, true);
          _table.scrollRectToVisible(rect);
          return true;
        }
      }
    }
    return false;
  }
  
  
  public void clearChanged() {
    if (_changed) {
      _changed = false;
      // Fires only on a true-to-false change, so listeners see one event per reset.
      firePropertyChange("changed", true, false);
    }
  }
  
  
  public boolean isChanged() {
    return _changed;
  }
  
  
  private void _changed() {
    boolean oldChanged = _changed;
    
    _changed = true;
    // Property change support fires nothing when old and new are equal, so only the first change
    // after a clear notifies listeners.
    firePropertyChange("changed", oldChanged, true);
  }
  
  
  private SortedJTable _createTable() {
    _ftm = new FieldTableModel(new SVCDefnRowModel());
    try {
      // The table starts sorted on the class-name column.
      _stm = new SortedTableModel(_ftm, _CLASS_COL);
    } catch (NotComparableException ex) {
    }
    _table = new SortedJTable(_stm);
    _table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    
    // The user option only affects the Type column; the name and description columns are always
    // resizable.
    boolean resize = UserOptions.getColResize();
    _setColProps(_CLASS_COL, 300,  true, null, null);
    // The Type column is edited with a combo box limited to SVCDefn.MODES.
    _setColProps(_TYPE_COL, 100,  resize, new DefaultCellEditor(new JComboBox(SVCDefn.MODES)), null);
    _setColProps(_DESCRIPTION_COL, 350,  true, null, null);
    
    return _table;
  }
  
  
  private void _setColProps(int col, int width, boolean resize, TableCellEditor editor, TableCellRenderer renderer) {
      
    TableColumnModel tcm = _table.getColumnModel();
    final TableColumn tc = tcm.getColumn(col);
    
    tc.setWidth(width);
    tc.setPreferredWidth(width);
    
    // Setting min and max to the same width locks the column at that width.
    if (!resize) {
      tc.setMinWidth(width);
      tc.setMaxWidth(width);
    }
    if (editor != null) {
      tc.setCellEditor(editor);
    }
    if (renderer != null) {
      tc.setCellRenderer(renderer);
    }
  }
  
  
  private void _remove() {
    int[] row = _table.getSelectedRows();
     
    // View rows are mapped to model rows, sorted, and removed from the highest index down so
    // earlier removals do not shift later ones; for example, model rows [2, 5] remove 5 and then
    // 2.
    int[] urow = new int[row.length];
    for (int k = 0 ; k < row.length ; k++) {
      urow[k] = _stm.getUnderlyingRowIndex(row[k]);
    }

    Arrays.sort(urow);
    for (int k = urow.length - 1 ; k >= 0 ; k--) {
      _ftm.removeRow(urow[k]);
    }
    // Marks the panel changed even when no row was selected.
    _changed();
  }
  

  /**
   * Maps SVCDefn properties to table fields, with the field index equal to the column constant.
   */
  private class SVCDefnRowModel implements RowModel {

    public int getFieldCount() {
      return 3;
    }
    
    public String getFieldName(int fieldIndex) {
        switch (fieldIndex) {
            case _CLASS_COL: return "Screen / Panel Class Name"; 
            case _TYPE_COL: return "Type"; 
            case _DESCRIPTION_COL: return "Description"; 
            default: return null;
        }
    }
    
    public Object getField(Object targetObject, int fieldIndex) {
      SVCDefn s = (SVCDefn)targetObject;
      switch (fieldIndex) {
        case _CLASS_COL: return s.getName(); 
        case _TYPE_COL: return s.getMode(); 
        case _DESCRIPTION_COL: return s.getDescription(); 
        default: return null;
      }
    }  
    
    public void setField(Object targetObject, int fieldIndex, Object value) {
      // Any cell edit marks the panel changed before the value is written, even when the new text
      // equals the old.
      _changed();
      SVCDefn s = (SVCDefn)targetObject;
      switch (fieldIndex) {
        case _CLASS_COL: s.setName((String)value); break;
        case _TYPE_COL: s.setMode((String)value); break;
        case _DESCRIPTION_COL: s.setDescription((String)value); break;
        default: break;
      }
    }
    
    public Class getFieldType(int fieldIndex) {
        switch (fieldIndex) {
            case _CLASS_COL: return String.class;  
            case _TYPE_COL: return String.class; 
            case _DESCRIPTION_COL: return String.class;  
            default: return Object.class;
        }    
    }
    
    /**
     * Every cell of every row is editable.
     */
    public boolean isEditable(Object targetObject, int fieldIndex) {
      return true;
    }
  }

  
  private class AddClassAction extends AbstractAction {

    private AddClassAction() {
      super("Add", CommonIcons.getIcon("add"));
      putValue(SHORT_DESCRIPTION, "Add class");
    }
    
    public void actionPerformed(ActionEvent ev) {
      SVCDefn s = new SVCDefn();
      // The new blank entry goes into the model; where it shows depends on the current sort.
      _ftm.addRow(s);
      _changed();
    }
  }
  

  private class RemoveClassAction extends AbstractAction {

    private RemoveClassAction() {
      super("Remove", CommonIcons.getIcon("remove"));
      putValue(SHORT_DESCRIPTION, "Remove class");
    }
    
    public void actionPerformed(ActionEvent ev) {
      _remove();
    }
  }
}
