/*
 * Edits a list of FunctionDefn objects in a sortable table with Add and Remove toolbar buttons.
 * setInitDefns loads the list, sorted by name, into a FieldTableModel. InitDefnRowModel maps each
 * object to five columns and writes edits straight back into the objects, and getInitDefns reads
 * them back in model order. A SortedTableModel sits between that model and the SortedJTable, so
 * view row numbers are translated to model rows before selecting or removing. Every load, edit,
 * add and remove sets the "changed" flag and fires a property change; clearChanged resets it.
 */
package com.sellafen.dd.ui;

import com.sellafen.dd.model.FunctionDefn;
import com.sellafen.dd.model.Project;
import com.sellafen.dd.model.types.FunctionRateType;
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
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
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

public class FunctionDefnPanel extends SelectablePanel
{
   //////////////////
   // Constructors //
   //////////////////

   public FunctionDefnPanel(Project ddPrj)
   {
      super("Functions", new BorderLayout());

      _ddPrj = ddPrj;

      ///////////
      // Table //
      ///////////

      JScrollPane sp = new JScrollPane(_createTable());
      sp.setPreferredSize(new Dimension(640, 250));

      /////////////
      // Toolbar //
      /////////////

      JToolBar tb = new JToolBar();
      tb.setFloatable(false);
      tb.add(new AddClassAction());
      tb.add(new RemoveClassAction());

      add(tb, BorderLayout.NORTH);
      add(sp, BorderLayout.CENTER);
   }

   ////////////////////
   // Public Methods //
   ////////////////////

   ///////////////////
   // Init Data I/O //
   ///////////////////

   public void setInitDefns(ArrayList fdList)
   {
      // Sorts the caller's own list in place, case-sensitively by name, before it becomes the
      // table contents.
      Collections.sort(fdList, new Comparator() {
         public int compare(Object o1, Object o2)
         {
            FunctionDefn fd1 = (FunctionDefn) o1;
            FunctionDefn fd2 = (FunctionDefn) o2;
            return fd1.getName().compareTo(fd2.getName());
         }
      });
      // Replaces all rows, so a load counts as a change even when the list is identical.
      _ftm.removeAllRows();
      _ftm.addRows(fdList);
      _changed();
   }

   public ArrayList getInitDefns()
   {
      ArrayList fdList = new ArrayList();
      // Iterates model rows, not view rows, so the result ignores any column sort the user
      // applied.
      for (int k = 0; k < _ftm.getRowCount(); k++) {
         fdList.add(_ftm.getRowObject(k));
      }

      return fdList;
   }

   /**
    * Selects and scrolls to the view row holding fd, returning false when fd is not in the model.
    */
   public boolean select(FunctionDefn fd)
   {
      // get row in FieldTableModel
      int k = _ftm.getRowIndex(fd);
      if (k != -1) {

         // find corresponding row in table
         for (int row = 0; row < _ftm.getRowCount(); row++) {

            // Scans view rows until one maps back to model row k; if the sorted view shows model
            // row 3 at view row 0, view row 0 is selected.
            int urow = _stm.getUnderlyingRowIndex(row);
            if (urow == k) {

               ListSelectionModel m = _table.getSelectionModel();
               m.setSelectionInterval(row, row);

               Rectangle rect = _table.getCellRect(row, _FUNCTION_COL, true);
               _table.scrollRectToVisible(rect);
               return true;
            }
         }
      }

      // not found
      return false;
   }

   //////////////////
   // Change State //
   //////////////////

   public void clearChanged()
   {
      // Fires only on a true-to-false transition, so repeated calls are silent.
      if (_changed) {

         boolean oldChanged = _changed;
         _changed = false;
         firePropertyChange("changed", oldChanged, false);
      }
   }

   public boolean isChanged()
   {
      return _changed;
   }

   private void _changed()
   {
      // Called from every mutating path, including each cell edit.
      boolean oldChanged = _changed;
      _changed = true;
      firePropertyChange("changed", oldChanged, true);
   }

   ///////////////////////////////
   // Private Table Data Helper //
   ///////////////////////////////

   private SortedJTable _createTable()
   {
      // centered renderer for table cells
      DefaultTableCellRenderer r = new DefaultTableCellRenderer();
      r.setHorizontalAlignment(SwingConstants.CENTER);

      // create table model and sorting
      _ftm = new FieldTableModel(new InitDefnRowModel());
      try {

         // The view starts sorted on the function name column.
         _stm = new SortedTableModel(_ftm, _FUNCTION_COL);
      }
      catch (NotComparableException ex) {
      }

      // create table
      _table = new SortedJTable(_stm);
      _table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
      // The user option decides whether the fixed-width columns can be resized; the description
      // column is always resizable.
      boolean resize = UserOptions.getColResize();
      _setColProps(_FUNCTION_COL,      300, resize,   null,      null);
      // Rate is edited through a combo box of the rate types, so setField receives one of those
      // values.
      _setColProps(_RATE_COL,          150, resize,   new DefaultCellEditor(new JComboBox(FunctionRateType.RATE_TYPES)),   r);
      _setColProps(_PHASE_COL,         100, resize,   null,      r);
      _setColProps(_PRIORITY_COL,      100, resize,   null,      r);
      _setColProps(_DESCRIPTION_COL,   350, true,     null,      null);

      return _table;
   }

   private void _setColProps(int col,
                             int w,
                             boolean resize,
                             TableCellEditor ed,
                             TableCellRenderer r)
   {
      TableColumnModel tcm = _table.getColumnModel();
      TableColumn tc = tcm.getColumn(col);
      tc.setPreferredWidth(w);
      tc.setWidth(w);
      // A non-resizable column gets equal minimum and maximum widths, pinning it at w pixels.
      if (! resize) {

         tc.setMinWidth(w);
         tc.setMaxWidth(w);
      }
      if (ed != null) {
         tc.setCellEditor(ed);
      }
      if (r != null) {
         tc.setCellRenderer(r);
      }
   }

   private void _remove()
   {
      // get map of underlying rows (avoid removing when they have sorted)
      int[] row = _table.getSelectedRows();
      // Converts selected view rows to model rows first, because the sorted view order differs
      // from the model order.
      int[] urow = new int[row.length];
      for (int k = 0; k < row.length; k++) {
         urow[k] = _stm.getUnderlyingRowIndex(row[k]);
      }
      // Sorting ascending lets the loop below delete from the highest index down: for model rows
      // {2, 5}, row 5 is removed before row 2, so removing 2 never shifts 5.
      Arrays.sort(urow);

      // remove classes (go backwards so rows remain correct)
      for (int k = urow.length - 1; k >= 0; k--) {
         _ftm.removeRow(urow[k]);
      }

      // Marks the panel changed even when no row was selected.
      _changed();
   }

   ///////////////
   // Constants //
   ///////////////

   // see createTable
   private static final int     _FUNCTION_COL     = 0;
   /**
    * Column indices shared by the row model, the column setup and select; they must match the
    * names and fields returned by InitDefnRowModel.
    */
   private static final int     _RATE_COL         = 1;
   private static final int     _PHASE_COL        = 2;
   private static final int     _PRIORITY_COL     = 3;
   private static final int     _DESCRIPTION_COL  = 4;

   ////////////////////
   // Class Instance //
   ////////////////////

   private Project         _ddPrj;
   private boolean         _changed;
   private SortedJTable    _table;
   private SortedTableModel  _stm;
   /**
    * Holds the FunctionDefn rows in load order; _stm only reorders them for display.
    */
   private FieldTableModel _ftm;

   ///////////////////////////
   // Private Inner Classes //
   ///////////////////////////

   private class InitDefnRowModel implements RowModel
   {
      /**
       * Must equal the number of column constants.
       */
      public int getFieldCount()
      {
         return 5;
      }

      public String getFieldName(int fieldIndex)
      {
         switch (fieldIndex) {

            case _FUNCTION_COL    : return "Function Name";
            case _RATE_COL        : return "Rate";
            case _PHASE_COL       : return "Phase";
            case _PRIORITY_COL    : return "Priority";
            case _DESCRIPTION_COL : return "Description";
         }

         // Out-of-range indices yield a null name.
         return null;
      }

      public Object getField(Object targetObject, int fieldIndex)
      {
         FunctionDefn fd = (FunctionDefn) targetObject;
         switch (fieldIndex) {

            case _FUNCTION_COL    : return fd.getName();
            case _RATE_COL        : return fd.getRate();
            case _PHASE_COL       : return fd.getPhase();
            case _PRIORITY_COL    : return fd.getPriority();
            case _DESCRIPTION_COL : return fd.getDescription();
         }

         return null;
      }

      public void setField(Object targetObject, int fieldIndex, Object value)
      {
         // The flag is set before the edit is applied, so even an ignored value, such as a
         // non-Integer priority, marks the panel changed.
         _changed();

         FunctionDefn fd = (FunctionDefn) targetObject;
         FunctionRateType frt;
         switch (fieldIndex) {

            case _FUNCTION_COL: {

               fd.setName((String) value);
               break;
            }

            case _RATE_COL: {

               frt = FunctionRateType.getByName(value.toString());
               // Disabled and init rates take no phase, so the phase is reset to 0.
               if ((frt == FunctionRateType.DISABLED) || (frt == FunctionRateType.INIT)) {
                  fd.setRate(value.toString());
                  fd.setPhase(0);
               }
               else {

                  // Otherwise the highest allowed phase is rate / 5 - 1; for rate 20 that is 3, so
                  // a stored phase of 5 drops to 3 while a phase of 2 is kept.
                  int rate = FunctionRateType.getRate(value.toString());
                  if (((rate / 5) - 1) < fd.getPhase()) {

                     fd.setRate(value.toString());
                     fd.setPhase((rate / 5) - 1);
                  }
                  else {

                     fd.setRate(value.toString());
                  }
               }

               break;
            }

            case _PHASE_COL: {

               // Phase edits are checked against the current rate: forced to 0 for disabled or
               // init, otherwise clamped to 0..rate / 5 - 1.
               frt = FunctionRateType.getByName(fd.getRate());
               if ((frt == FunctionRateType.DISABLED) || (frt == FunctionRateType.INIT)) {
                  fd.setPhase(0);
               }
               else {

                  int rate = FunctionRateType.getRate(fd.getRate());
                  // Non-Integer values leave the phase untouched.
                  if (value instanceof Integer) {

                     // With rate 20, an entry of 7 becomes 3, -2 becomes 0 and 2 is kept.
                     if (((Integer) value).intValue() > ((rate / 5) - 1)) {
                        fd.setPhase((rate / 5) - 1);
                     }
                     else {

                        if (((Integer) value).intValue() < 0) {
                           fd.setPhase(0);
                        }
                        else {
                           fd.setPhase((Integer) value);
                        }
                     }
                  }
               }

               break;
            }

            case _PRIORITY_COL: {

               // Only Integer values are stored; anything else is dropped.
               if (value instanceof Integer) {
                  fd.setPriority((Integer) value);
               }

               break;
            }

            case _DESCRIPTION_COL: {

               fd.setDescription((String) value);
               break;
            }
         }
      }

      /**
       * Phase and priority are typed Integer, matching the instanceof checks in setField; unknown
       * indices give Object.
       */
      public Class getFieldType(int fieldIndex)
      {
         switch (fieldIndex) {

            case _FUNCTION_COL: {

               return String.class;
            }

            case _RATE_COL: {

               return String.class;
            }

            case _PHASE_COL: {

               return Integer.class;
            }

            case _PRIORITY_COL: {

               return Integer.class;
            }

            case _DESCRIPTION_COL: {

               return String.class;
            }
         }

         return Object.class;
      }

      /**
       * Every cell of every row is editable.
       */
      public boolean isEditable(Object targetObject, int fieldIndex)
      {
         return true;
      }

   }  /* InitDefnRowModel */

   //////////////////
   // Class Action //
   //////////////////

   private class AddClassAction extends AbstractAction
   {
      private AddClassAction()
      {
         super("Add", CommonIcons.getIcon("add"));
         putValue(Action.SHORT_DESCRIPTION, "Add class");
      }

      public void actionPerformed(ActionEvent ev)
      {
         // Appends a new default FunctionDefn to the end of the model rows.
         FunctionDefn fd = new FunctionDefn();
         _ftm.addRow(fd);
         _changed();
      }
   }  /* AddClassAction */

   private class RemoveClassAction extends AbstractAction
   {
      private RemoveClassAction()
      {
         super("Remove", CommonIcons.getIcon("remove"));
         putValue(Action.SHORT_DESCRIPTION, "Remove class");
      }

      public void actionPerformed(ActionEvent ev)
      {
         // Removes every selected row.
         _remove();
      }
   }  /* RemoveClassAction */
}
