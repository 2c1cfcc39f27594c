package com.sellafen.util.gui.table;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * <code>SortedTableModel</code> is a substitute model intended for use with JTable.
 * The purpose of this substitute is to provide a table model wrapper that
 * will sort the table with out changing the base model.
 *
 * @see     SortedJTable
 * @see     javax.swing.table.TableModel
 * @see     javax.swing.table.TableModelEvent
 * @see     javax.swing.event.TableModelListener
 */
public class SortedTableModel implements TableModel, TableModelListener {
    /** Constant indicating ASCENDING sort direction  */
    public final static int ASCENDING = -1;
    /** Constant indicating DESCENDING sort direction  */
    public final static int DESCENDING = 1;
    
    /* Constant indicating UNSORTED index */
    private final static int _UNSORTED = -1;

    /**
     * The base model is never reordered; only _sortIndex records the view order.
     */
    private TableModel _baseModel;
    private int _sortColumnIndex;
    /**
     * View row r shows base row _sortIndex[r], so the array length must track the base model's row
     * count.
     */
    private int[] _sortIndex;
    private ArrayList _listeners;
    /**
     * Both the unsorted constructor and a fresh column choice start in ascending order.
     */
    private int _sortDir = ASCENDING;

    /**
     * Creates a sortable version of <code>tm</code> with sort initialized
     * to the table model's internal index.
     */
    public SortedTableModel(TableModel tm) {
        _baseModel = tm;
        _listeners = new ArrayList();
        // With no sort column, _sort() does nothing, so the identity mapping stays in place.
        _sortColumnIndex = _UNSORTED;

        _sortIndex = new int[tm.getRowCount()];
        for (int i = 0; i < _sortIndex.length; i++) {
            _sortIndex[i] = i;
        }

        // Registering here means every wrapper must be removed from the base model when it is
        // dropped, or it keeps receiving events.
        tm.addTableModelListener(this);
    }

    /**
     * Creates a sortable version of <code>tm</code> sorted by
     * <code>column</code>.
     *
     * @throws  NotComparableException
     *          if the specified column does not contain comparable objects
     */
    public SortedTableModel(TableModel tm, int column)
            throws NotComparableException {
        // Runs the unsorted constructor first, so the identity index and listener registration
        // exist before the first sort.
        this(tm);

        try {
            setSortColumn(column);
        }
        catch(NotComparableException e) {
            // Undoes the listener registration so a wrapper that failed to build is not left
            // attached to the base model.
            tm.removeTableModelListener(this);
            throw e;
        }
    }
    
    /**
     * Sets the index of the column to be sorted.
     *
     * @throws  NotComparableException
     *          if the specified column does not contain comparable objects
     */
    public void setSortColumn(int column) throws NotComparableException {
        // Only the column's declared class is checked, so individual values that are not
        // Comparable still fail with a ClassCastException in _sort().
        if(!_isComparable(column)) {
          throw new NotComparableException("Column " + column);
        }
        else if(_sortColumnIndex != column) {
          _sortColumnIndex = column;
          _sort();
        }
    }

    /**
     * Returns the index of the column by which the table is sorted.
     */
    public int getSortColumn() {
        return _sortColumnIndex;
    }

    /**
     * Sets the sort direction ASCENDING or DESCENDING.
     */
    public void setSortDirection(int direction) {
        // Any int other than DESCENDING sorts like ascending order, because _sort() only tests for
        // the two constants.
        if(_sortDir != direction) {
          _sortDir = direction;
          _sort();
        }
    }

    /**
     * Returns the sort direction ASCENDING or DESCENDING.
     */
    public int getSortDirection() {
        return _sortDir;
    }

    /**
     * Returns the table model's row index associated with <code>row</code>.
     */
    public int getUnderlyingRowIndex(int row) {
        // The row is a view row; an index outside the current row count throws
        // ArrayIndexOutOfBoundsException.
        return _sortIndex[row];
    }

/***************************************************************************
* TABLE MODEL IMPLEMENTATION
****************************************************************************/

    /**
     * Returns the number of rows in the model.
     */
    public int getRowCount() {
        // This reads the base model directly, so it can briefly differ from _sortIndex.length
        // until the base model's change event is handled.
        return _baseModel.getRowCount();
    }

    /**
     * Returns the number of columns in the model.
     */
    public int getColumnCount() {
        return _baseModel.getColumnCount();
    }

    /**
     * Returns the name of the column at <code>columnIndex</code>.
     *
     * @param   columnIndex
     *          the index of the column
     */
    public String getColumnName(int columnIndex) {
        return _baseModel.getColumnName(columnIndex);
    }

    /**
     * Returns the base model's class for the cell values in the column.
     *
     * @param   columnIndex
     *          the index of the column
     */
    public Class getColumnClass(int columnIndex) {
        return _baseModel.getColumnClass(columnIndex);
    }

    /**
     * Returns true if the cell at <code>rowIndex</code> and <code>columnIndex</code>
     * is editable.
     *
     * @param   rowIndex
     *          the row index of the cell being queried
     *
     * @param   columnIndex
     *          the column index of the cell being queried
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Row indexes are translated to base rows, while column indexes pass through unchanged.
        return _baseModel.isCellEditable(_sortIndex[rowIndex], columnIndex);
    }

    /**
     * Returns the value for the cell at <code>rowIndex</code> and <code>columnIndex</code>.
     *
     * @param   rowIndex
     *          the row index
     *
     * @param   columnIndex
     *          the column index
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        return _baseModel.getValueAt(_sortIndex[rowIndex], columnIndex);
    }

    /**
     * Sets the value for the cell at <code>rowIndex</code> and <code>columnIndex</code>
     * to <code>aValue</code>.  If the column being edited is the same column by which the
     * table is sorted, the table becomes unsorted.
     *
     * @param   aValue
     *          the new value
     *
     * @param   rowIndex
     *          the row index
     *
     * @param   columnIndex
     *          the column index
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        /* don't sort if sorted column is being edited */
        if(columnIndex == _sortColumnIndex) {
            // Unsorting happens before the write, so the base model's resulting update event is
            // forwarded as a single cell change instead of triggering a re-sort. The arrow stays
            // hidden until a column is chosen again.
            _sortColumnIndex = _UNSORTED;
        }

        _baseModel.setValueAt(aValue, _sortIndex[rowIndex], columnIndex);
    }

    /**
     * Adds a listener for table model events.
     *
     * @param   tml
     *          the listener to add
     *
     * @see     TableModelEvent
     */
    public void addTableModelListener(TableModelListener tml) {
        _listeners.add(tml);
    }

    /**
     * Removes a listener for table model events.
     *
     * @param   tml
     *          the listener to remove
     *
     * @see     TableModelEvent
     */
    public void removeTableModelListener(TableModelListener tml) {
        _listeners.remove(tml);
    }

/***************************************************************************
* TABLE MODEL LISTENER IMPLEMENTATION
****************************************************************************/
    
    /**
     * Re-sorts the table model after the base model has been updated.  The table model
     * is not re-sorted if the cell being updated is not in the sorted column.  Instead
     * the appropriate view table model is updated respecting whether or not the table
     * is sorted.
     *
     * @param   ev
     *          the underlying table model event
     *
     * @see     javax.swing.table.TableModelEvent
     */
    public void tableChanged(TableModelEvent ev) {
      // -1 when the base row is not in the index.
      int vr; /* view row */
      
        switch(ev.getType()) {
            case TableModelEvent.INSERT:
                _insert(ev.getFirstRow(), ev.getLastRow());
                // The forwarded range is the view positions of the new rows at the end of the
                // view; the full update fired by _sort() covers the rest.
                fireTableModelEvent(new TableModelEvent(
                    this,                                       /* source                             */
                    _sortIndex.length-(ev.getLastRow()-ev.getFirstRow())-1, /* first row              */
                    _sortIndex.length-1,                        /* last row                           */
                    TableModelEvent.ALL_COLUMNS,                /* specifies the column being updated */
                    TableModelEvent.INSERT));                   /* event type                         */

                // When the model is unsorted, _sort() fires nothing, and the new rows stay at the
                // end of the view.
                _sort();
            break;
            
            case TableModelEvent.DELETE:
                // The index must shrink before listeners run, or a table reading rows would index
                // past the base model's new end.
                _delete(ev.getFirstRow(), ev.getLastRow());
                // Deleted rows may be scattered through the view, so all data is reported as changed.
                fireTableModelEvent(new TableModelEvent(this));

                _sort();
            break;
            
            case TableModelEvent.UPDATE:
                // Values that do not affect the sort column leave the order valid, so each row is
                // forwarded as its own cell update. An ALL_COLUMNS update takes this path only while
                // unsorted or for a structure change, as it may change the sort column.
                if(ev.getLastRow() == Integer.MAX_VALUE) {
                  _sortIndex = new int[_baseModel.getRowCount()];
                  for (int i = 0; i < _sortIndex.length; i++) {
                      _sortIndex[i] = i;
                  }
                  fireTableModelEvent(new TableModelEvent(
                      this, ev.getFirstRow(), ev.getLastRow(), ev.getColumn()));
                  _sort();
                }
                else if((_sortColumnIndex == _UNSORTED)
                || ((_sortColumnIndex != ev.getColumn())
                    && ((ev.getColumn() != TableModelEvent.ALL_COLUMNS)
                        || (ev.getFirstRow() == TableModelEvent.HEADER_ROW)))) {
                  for(int r=ev.getFirstRow(); r<=ev.getLastRow(); r++) {
                    // Each row costs a linear search, so an update spanning n rows is O(n times
                    // row count).
                    vr = _getViewRow(r); /* get view row corresponding to this model row */
                    
                    /* simply update cell in view table model's column */
                    fireTableModelEvent(new TableModelEvent(
                        this,                               /* source                     */
                        vr,                                 /* row index                  */
                        vr,                                 /* row index                  */
                        ev.getColumn()));                   /* specifies column being updated*/                
                  }
                }
                else {
                  // A change in the sort column can move rows, so the whole table is re-sorted and
                  // reported as fully updated.
                  _sort();
                }
            break;
        }   
    }

/***************************************************************************
* PRIVATE METHODS
****************************************************************************/

    /**
     * Sorts the table model ascending or descending.
     */
    private void _sort() {
        // Sorting re-reads values through getValueAt while swapping entries, so each comparison
        // sees the current view order.
        if(_sortColumnIndex != _UNSORTED) {
            /* sort rows */
            for (int i = _sortIndex.length / 2; i > 0; i /= 2) {
                boolean swapped;

                do {
                    swapped = false;

                    for (int j = 0; j + i < _sortIndex.length; j += 1) {
                        int k = _compare(
                            (Comparable)getValueAt(j, _sortColumnIndex),
                            (Comparable)getValueAt(j + i, _sortColumnIndex));

                        // ASCENDING is -1 and DESCENDING is 1; they are tested by name, so k is
                        // never multiplied by the direction.
                        if((_sortDir == ASCENDING && k > 0)
                        || (_sortDir == DESCENDING && k < 0)) {
                            int tmp = _sortIndex[j];
                            _sortIndex[j] = _sortIndex[j + i];
                            _sortIndex[j + i] = tmp;
                            swapped = true;
                        }
                    }
                }
                while (swapped);
            }

            /* notify listeners that entire table changed */
            fireTableModelEvent(new TableModelEvent(
                this,                               /* source                        */
                0,                                  /* first row                     */
                getRowCount()-1,                    /* last row                      */
                TableModelEvent.ALL_COLUMNS,        /* specifies the column updated  */
                TableModelEvent.UPDATE));           /* event type                    */
        }
    }

    /**
     * Compares to Comparable objects.  <code>null</code> is greater than all items.
     * Both <code>null</code> is equal to both <code>null</code>.
     *
     * @return  value <  0 if <code>m</code> is less than <code>n</code>;
     *          value == 0 if <code>m</code> is equal to <code>n</code>; and
     *          value >  0 if <code>m</code> is greater than <code>n</code>.
     */
    private int _compare(Comparable m, Comparable n) {
        // Nulls sort as the largest value: last in ascending order and first in descending order.
        if (m == null) {
            return n == null ? 0 : 1;
        }
        else if (n == null) {
            return -1;
        }
        else {
            // Values whose classes differ may throw a ClassCastException here.
            return m.compareTo(n);
        }
    }

    /**
     * Returns the view row associated with <code>modelRow</code>.  This method is needed
     * by modified update methods so that the model can be queried for the values.
     */
    private int _getViewRow(int modelRow) {
      // A linear search; the index is not inverted, because this lookup only runs for updates
      // outside the sort column.
      for(int r=0; r < _sortIndex.length; r++) {
        if(_sortIndex[r] == modelRow) {
          return r;
        }
      }
      
      return _UNSORTED;
    }

    /**
     * Returns <code>true</code> if the specified table column contains objects that are
     * comparable to each other.  Objects that are comparable to each other implement the
     * comparable interface.
     */
    private boolean _isComparable(int column) {
        // Depends on the base model reporting an accurate column class; the default of Object is
        // not Comparable.
        return _isComparable(_baseModel.getColumnClass(column));
    }

    /**
     * <code>Recursive</code>:Returns <code>true</code> if the <code>Class</code> type implements
     * <code>Comparable</code>, <code>false</code> otherwise.  This method
     * POSSIBLY restricts the generic use of this model.  It is only used in this
     * model for testing the data to sort.
     * <br /><br />
     * It is a necessity to test the ability for the data to be sorted.  If not, the
     * allowable exception, <code>ClassCastException</code> would be thrown.
     * <code>ClassCastException</code>
     * cannot always be caught until the call is made in the <code>_compare(Comparable,
     * Comparable)</code> method.
     */
    private static boolean _isComparable(Class type) {
        // getInterfaces lists only interfaces declared directly, so a class that gets Comparable
        // through a subinterface is not detected.
        Class[] interfaces = type.getInterfaces();

        for (int i = 0; i < interfaces.length; i++) {
            if(interfaces[i] == Comparable.class) {
                return true;
            }
        }
        
        // Walks the superclasses, so Comparable declared on any ancestor counts. Interface types
        // have no superclass and stop here.
        if(type.getSuperclass() != null) {
          return _isComparable(type.getSuperclass());
        }
        
        return false;
    }

    /**
     * Inserts virtual rows into the current sort index.
     *
     * @param   firstRow
     *          the first table model row to be updated
     *
     * @param   lastRow
     *          the last table model row to be updated
     */
     private void _insert(int firstRow, int lastRow) {
        // Example: inserting base rows 2 to 4 gives newItems = 3, so an existing index 5 becomes
        // 8.
        int newItems = lastRow - firstRow + 1;
        int[] newIndex = new int[_sortIndex.length + newItems];
        int j = 0;
        
        /* for each sorted row index */
        for(int i=0; i<_sortIndex.length; i++) {
          /* update row index for rows that come after the inserted rows */
          if(_sortIndex[i] < firstRow) { /* row lies before the inserted rows */
              // Existing view positions are kept in order; only the base row numbers at or after
              // the insertion point are shifted.
              newIndex[j++] = _sortIndex[i];
          }
          else {
             newIndex[j++] = _sortIndex[i] + newItems;
          }
        }

        /* add new rows to end of list */
        for(int i=0; i<newItems; i++) {
          // New rows are appended to the view in base order until the next sort places them.
          newIndex[_sortIndex.length+i] = firstRow+i;
        }

        /* update sort index with new indexes */
        _sortIndex = newIndex;
     }

     /*
     * Removes virtual rows from the current sort index.
     *
     * @param   firstRow
     *          the first table model row to be updated
     *
     * @param   lastRow
     *          the last table model row to be updated
     */
     private void _delete(int firstRow, int lastRow) {
        // Example: deleting base rows 2 to 4 drops those entries and turns index 7 into 4.
        int deletedItems = lastRow - firstRow + 1;
        // This assumes the deleted range lies inside the current index; otherwise the array size
        // is wrong and the copy overflows.
        int[] newIndex = new int[_sortIndex.length - deletedItems];
        int j = 0;

        /* for each sorted row index */
        for(int i=0; i<_sortIndex.length; i++) {
          /* remove row index for deleted rows */
          if(_sortIndex[i] < firstRow) { /* row lies before the deleted rows */
              newIndex[j++] = _sortIndex[i];
          }
          else if(_sortIndex[i] > lastRow) {
             newIndex[j++] = _sortIndex[i] - deletedItems;
          }
          else {
             continue; /* remove an item */
          }
        }

        /* update sort index with new indexes */
        _sortIndex = newIndex;
     }

     /**
     * Forwards the given notification event to all <code>TableModelListeners</code>.
      *
     * @param   ev
     *          the event to forward
     *
     * @see     TableModelEvent
     */
     protected void fireTableModelEvent(TableModelEvent ev) {
        TableModelListener listener;
        
        // Listeners are called in the order they were registered. The loop reads size on every
        // pass, so a listener added during dispatch is also called for this event.
        for(int i=0; i<_listeners.size(); i++) {
          listener = (TableModelListener)_listeners.get(i);
          listener.tableChanged(ev);
        }
     }
}
