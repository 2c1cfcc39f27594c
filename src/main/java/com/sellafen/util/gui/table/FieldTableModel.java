package com.sellafen.util.gui.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Implementation of a TableModel that represents a list of 'row objects'
 * using a 'row model'.
 */

public class FieldTableModel<T> implements TableModel {

	private List<T>	_list;
	private RowModel<T> _rowModel;
	private ArrayList<TableModelListener>	_listeners;

	/**
	 * Create a new field row table model.
	 * @param rm	row model
	 * @param rows	list of row objects
	 */
	public FieldTableModel(RowModel<T> rm, List<T> rows) {
		// Copy in the list.
		if (rows != null) {
			// The incoming list is copied, so later changes to the caller's list neither alter
			// this model nor fire events.
			_list = new ArrayList<T>(rows);
		}
		else {
			_list = new ArrayList<T>();
		}

		// Create the internals.
		_listeners = new ArrayList<TableModelListener>(1);
		// The row model may be null here, but every column and cell query dereferences it, so one
		// must be set before a table uses this model.
		_rowModel = rm;
	}

	/**
	 * Create a field row table model.
	 * @param rm	row model
	 */
	public FieldTableModel(RowModel<T> rm) {
		this(rm, null);
	}

	/**
	 * Add a row.
	 * @param index	row index where to add row.
	 * @param row	row to add.
	 */
	@SuppressWarnings("synthetic-access")
	public void addRow(int index, T row) {
		// Add to list
		_list.add(index, row);

		// Issue table event.
		fireTableModelEvent(new TableModelEvent(this, index, index, -1, TableModelEvent.INSERT));
	}

	/**
	 * Add a row at end of list.
	 * @param row	row to add.
	 */
	public void addRow(T row) {
		// Appending at index getRowCount() is the only position add() accepts past the last row.
		addRow(getRowCount(), row);
	}

	/**
	 * Remove a row.
	 * @param row	row index.
	 */
	@SuppressWarnings("synthetic-access")
	public void removeRow(int row) {
		// Remove from list
		_list.remove(row);

		// Issue table event.
		fireTableModelEvent(new TableModelEvent(this, row, row, -1, TableModelEvent.DELETE));
	}
	
	/**
	 * Remove all rows.
	 */
	public void removeAllRows() {
		// The size is read before clearing because the delete event must cover rows 0 to size-1;
		// with 0 rows no event is fired, since a range of 0 to -1 would be invalid.
		int size = _list.size();
		if (size >= 1) {
			_list.clear();
			fireTableModelEvent(new TableModelEvent(this, 0, size - 1, -1, TableModelEvent.DELETE));
		}
	}

	/**
	 * @return true if the row object is in the list.
	 */
	public boolean containsRowObject(T row) {
		return _list.contains(row);
	}

	/**
	 * Get the row object for a row index.
	 * @param row	row index.
	 */
	public T getRowObject(int row) {
		return _list.get(row);
	}

	/**
	 * Set the row object for a row index.
	 * @param row		row index.
	 * @param rowObject	row object
	 */
	@SuppressWarnings("synthetic-access")
	public void setRowObject(int row, T rowObject) {
		// Fill
		_list.set(row, rowObject);

		// Event
		fireTableModelEvent(new TableModelEvent(this, row, row, -1, TableModelEvent.UPDATE));
	}

	/**
	 * @return index for row object (-1 if doesn't exist)
	 */
	public int getRowIndex(T rowObject) {
		return _list.indexOf(rowObject);
	}

	/**
	 * Add all row objects in list to end of table model.
	 * @param rows	list of row objects.
	 */
	@SuppressWarnings("synthetic-access")
	public void addRows(List<T> rows) {
		if (rows.size() > 0) {
			int firstIndex = _list.size();
			// Example: 3 rows already present and 2 added gives an insert event for rows 3 to 4.
			int lastIndex = firstIndex + rows.size() - 1;

			_list.addAll(rows);
			fireTableModelEvent(new TableModelEvent(this, firstIndex, lastIndex, -1, TableModelEvent.INSERT));
		}
	}

	/**
	 * @return row model
	 */
	public RowModel getRowModel() {
		return _rowModel;
	}

	/**
	 * Set the row model
	 */
	@SuppressWarnings("synthetic-access")
	public void setRowModel(RowModel<T> rm) {
		_rowModel = rm;

		// Row -1 is HEADER_ROW, telling listeners the column structure may have changed, since a
		// new row model can have different fields.
		fireTableModelEvent(new TableModelEvent(this, -1));
	}

	@Override
	public int getRowCount() {
		return _list.size();
	}

	@Override
	public int getColumnCount() {
		return _rowModel.getFieldCount();
	}

	@Override
	public String getColumnName(int column) {
		return _rowModel.getFieldName(column);
	}

	@Override
	public Class getColumnClass(int column) {
		return _rowModel.getFieldType(column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Throws IndexOutOfBoundsException for a row outside 0 to getRowCount()-1.
		return _rowModel.isEditable(_list.get(row), column);
	}

	@Override
	public Object getValueAt(int row, int column) {
		return _rowModel.getField(_list.get(row), column);
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public void setValueAt(Object aValue, int row, int column) {
		// Edits to cells the row model reports as read-only are silently dropped and fire no
		// event.
		if (isCellEditable(row, column)) {
			_rowModel.setField(_list.get(row), column, aValue);
			// The update event names the single changed cell so views repaint only it.
			fireTableModelEvent(new TableModelEvent(this, row, row, column, TableModelEvent.UPDATE));
		}
	}

    @Override
	public void addTableModelListener(TableModelListener l) {
        _listeners.add(l);
    }

    @Override
	public void removeTableModelListener(TableModelListener l) {
        _listeners.remove(l);
    }

	protected void fireTableModelEvent(TableModelEvent event) {
		// Listeners are called in the order they were added, on the caller's thread.
		for (int i = 0; i < _listeners.size(); i++) {
			_listeners.get(i).tableChanged(event);
		}
	}
}
