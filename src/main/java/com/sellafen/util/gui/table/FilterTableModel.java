package com.sellafen.util.gui.table;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * FilterTableModel is a TableModel that filters the data of another
 * TableModel based on individual column filters. FilterTableModel provides
 * the transformation capabilities.
 * <p>
 * The filter TableModel can be disposed using the dispose method that
 * cleans up it's references to another TableModel.
 */

public class FilterTableModel implements TableModel {

	private ArrayList				_listeners;
	private TableModel				_tm;
	private EventHandler			_eHandler;			// not null
	/**
	 * Indexed by underlying column; null means that column does not restrict rows.
	 */
	private TableFilter[]			_UColumnFilters;	// UColumn:Filter
	/**
	 * Only the first _VRowCount entries are meaningful, held in ascending underlying order; the
	 * array may be longer.
	 */
	private int[]					_rowIndexMap;		// VRow:URow
	private int						_VRowCount;
	private int[]					_columnIndexMap;	// VColumn:UColumn
	private int						_VColumnCount;

	/**
	 * Create a filter table model for another model.
	 */
	public FilterTableModel(TableModel model) {
		_eHandler = new EventHandler();
		_listeners = new ArrayList<TableModelListener>(1);
		// The underlying model must not be null, since setModel registers a listener on it at
		// once.
		setModel(model);
	}

	/**
	 * Clean up any associations with another TableModel, and clean up it's listeners.
	 */
	public void dispose() {
		if (_tm != null) {
			_tm.removeTableModelListener(_eHandler);
		}
		_listeners.clear();
	}

	/**
	 * Set another model.
	 */
	public void setModel(TableModel model) {
		if (_tm != null) {
			_tm.removeTableModelListener(_eHandler);
		}

		_tm = model;
		// Registering before _updateAll means structure changes that happen during the rebuild are
		// still delivered.
		_tm.addTableModelListener(_eHandler);

		_updateAll();
	}

	/**
	 * Set a filter for a column.
	 */
	public void setFilter(int column, TableFilter f) {
		// Changing a filter fires insert and delete events only for rows whose visibility actually
		// changed, so selection on other rows is kept.
		_UColumnFilters[column] = f;

		// Update
		_updateRowIndexMap(true);
	}

	/**
	 * Get a filter for a column.
	 */
	public TableFilter getFilter(int column) {
		return _UColumnFilters[column];
	}

	/**
	 * Get the another (underlying) row index for a visible row.
	 */
	public int getUnderlyingRowIndex(int VRow) {
		// Valid only for 0 to getRowCount()-1; entries past the visible count hold stale values.
		return _rowIndexMap[VRow];
	}

	/**
	 * Get the another (underlying) column index for a visible column.
	 */
	public int getUnderlyingColumnIndex(int VColumn) {
		return _columnIndexMap[VColumn];
	}

	/**
	 * Get the visible row index for an underlying row.
	 */
	public int getVisibleRowIndex(int URow) {
		return _getVRow(URow);
	}

	/**
	 * Get the visible column index for an underlying column.
	 */
	public int getVisibleColumnIndex(int UColumn) {
		return _getVColumn(UColumn);
	}

	@Override
	public int getRowCount() {
		return _VRowCount;
	}

	@Override
	public int getColumnCount() {
		return _VColumnCount;
	}

	@Override
	public String getColumnName(int columnIndex) {
		int UCI = getUnderlyingColumnIndex(columnIndex);
		return _tm.getColumnName(UCI);
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		int UCI = getUnderlyingColumnIndex(columnIndex);
		return _tm.getColumnClass(UCI);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		int URI = getUnderlyingRowIndex(rowIndex);
		int UCI = getUnderlyingColumnIndex(columnIndex);
		return _tm.isCellEditable(URI, UCI);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		int URI = getUnderlyingRowIndex(rowIndex);
		int UCI = getUnderlyingColumnIndex(columnIndex);
		return _tm.getValueAt(URI, UCI);
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		int URI = getUnderlyingRowIndex(rowIndex);
		int UCI = getUnderlyingColumnIndex(columnIndex);
		_tm.setValueAt(aValue, URI, UCI);
	}

    @Override
	public void addTableModelListener(TableModelListener l) {
        _listeners.add(l);
    }

    @Override
	public void removeTableModelListener(TableModelListener l) {
        _listeners.remove(l);
    }

	/**
	 * Get the visible column index for an underlying column.
	 */
	private int _getVColumn(int UColumn) {
		for (int VColumn = 0; VColumn < _VColumnCount; VColumn++) {
			if (_columnIndexMap[VColumn] == UColumn) {
				return VColumn;
			}
		}
		return -1;
	}

	/**
	 * Get the visible row index for a underlying row.
	 */
	private int _getVRow(int URow) {
		// Linear search, so cost grows with the number of visible rows; -1 means the row is hidden
		// or absent.
		for (int VRow = 0; VRow < _VRowCount; VRow++) {
			if (_rowIndexMap[VRow] == URow) {
				return VRow;
			}
		}
		return -1;
	}

	/**
	 * Update rows
	 */
	@SuppressWarnings("synthetic-access") private void _updateRows() {
		// A row insert or delete shifts underlying indices, so the map is rebuilt from scratch and
		// a full data-changed event is fired instead of fine-grained ones.
		_rowIndexMap = new int[_tm.getRowCount()];
		_updateRowIndexMap(false);
		fireTableModelEvent(new TableModelEvent(this));
	}

	/**
	 * Update everything.
	 */
	@SuppressWarnings("synthetic-access") private void _updateAll() {
		// Create column filters.
		_UColumnFilters = new TableFilter[_tm.getColumnCount()];

		// Clear index maps
		_columnIndexMap = new int[ _tm.getColumnCount() ];
		// Rebuilding the filter array drops every filter, because column indices may no longer
		// mean the same columns.
		_rowIndexMap    = new int[ _tm.getRowCount() ];

		// Update
		_updateColumnIndexMap(false);
		_updateRowIndexMap(false);

		// Event
		fireTableModelEvent(new TableModelEvent(this, -1));
	}

	/**
	 * Update the row index map.
	 * @param doEvents If true, insert and delete events are fired for the
	 * rows whose visibility changed.
	 */
	@SuppressWarnings("synthetic-access") private void _updateRowIndexMap(boolean doEvents) {
		// Initialize index _rowIndexMap
		int oldCursor = 0;
		int currentCursor = 0;
		// Sized to the underlying row count, the most rows that can be visible.
		int[] newRowIndexMap = new int[_rowIndexMap.length];

		ArrayList eventInfoList = new ArrayList();

		for (int URow = 0; URow < _tm.getRowCount(); URow++) {
			boolean wellOldRow = false;
			if (oldCursor < _VRowCount) {
				// Both the old map and this loop move in ascending order, so one cursor finds
				// whether URow was visible before.
				if (URow == _rowIndexMap[oldCursor]) {
					wellOldRow = true;
					oldCursor++;
				}
			}

			boolean isVisible = true;
			for (int UColumn = 0; UColumn < _UColumnFilters.length; UColumn++) {
				TableFilter colFilter = _UColumnFilters[UColumn];
				if (colFilter != null) {
					Object val = _tm.getValueAt(URow, UColumn);
					// A row is visible only if every non-null column filter accepts its value; the
					// loop stops at the first rejection.
					isVisible = isVisible && colFilter.isRowVisible(val);
					if (!isVisible)
						break;
				}
			}

			if (isVisible) {
				if (!wellOldRow) {
					// Add event
					EventInfo info = null;
					if (eventInfoList.size() > 0) {
						info = (EventInfo)eventInfoList.get(eventInfoList.size()-1);
						if (info.type != TableModelEvent.INSERT) {
							info = null;
						}
						else if (info.lastRow != currentCursor - 1) {
							info = null;
						}
					}

					if (info == null) {
						info = new EventInfo();
						info.type = TableModelEvent.INSERT;
						info.firstRow = currentCursor;
						// lastRow starts one below firstRow so the increment below makes a one-row
						// range.
						info.lastRow = currentCursor - 1;
						eventInfoList.add( info );
					}

					info.lastRow++;
				}

				// Add to new row map
				newRowIndexMap[currentCursor++] = URow;
			}
			else if (wellOldRow) {
				// Add event
				EventInfo info = null;
				if (eventInfoList.size() > 0) {
					info = (EventInfo)eventInfoList.get(eventInfoList.size()-1);
					if (info.type != TableModelEvent.DELETE) {
						info = null;
					}
					else if (info.firstRow != currentCursor) {
						info = null;
					}
				}

				if (info == null) {
					info = new EventInfo();
					info.type = TableModelEvent.DELETE;
					info.firstRow = currentCursor;
					info.lastRow  = currentCursor - 1;
					eventInfoList.add( info );
				}

				info.lastRow++;
			}
		}

		// Update
		_rowIndexMap = newRowIndexMap;
		_VRowCount = currentCursor;

		if (doEvents) {
			for (int i = 0; i < eventInfoList.size(); i++) {
				EventInfo info = (EventInfo)eventInfoList.get(i);
				// Ranges are fired in ascending order, each in the indices of the new map after
				// earlier ranges were applied.
				fireTableModelEvent(new TableModelEvent(this, info.firstRow, info.lastRow, -1, info.type));
			}
		}
	}

	/**
	 * Update the column index map.
	 */
	@SuppressWarnings("synthetic-access") private void _updateColumnIndexMap(boolean doEvents) {
		// Initialize index _columnIndexMap
		int cursor = 0;

		for (int i = 0; i < _tm.getColumnCount(); i++) {
			// Every underlying column is currently shown, in its own order, so the column map is
			// the identity.
			_columnIndexMap[cursor++] = i;
		}

		_VColumnCount = cursor;

		if (doEvents) {
			fireTableModelEvent(new TableModelEvent(this, -1));
		}
	}

	/**
	 * Simple table model event info
	 */
	private static class EventInfo {
		private int		firstRow;
		private int		lastRow;
		private int		type;
	}

	protected void fireTableModelEvent(TableModelEvent event) {
		for (int i = 0; i < _listeners.size(); i++) {
			TableModelListener L = (TableModelListener)_listeners.get(i);
			L.tableChanged(event);
		}
	}

	/*****************************************************************************************
	*
	* Class: EventHandler
	* Role : Handles table model events of filter table model's underlying table model.
	*
	*****************************************************************************************/

	private class EventHandler implements TableModelListener {

		@Override
		public void tableChanged(TableModelEvent e) {

			// Not our event
			if (e.getSource() != _tm) {
				return;
			}

			// Mass event
			if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
				_updateAll();
				return;
			}

			// Update row filter map
			switch (e.getType()) {
			case TableModelEvent.DELETE:
			case TableModelEvent.INSERT:
				// Visibility of the changed rows is not rechecked for row updates, only for
				// inserts, deletes and whole-table changes.
				_updateRows();
				break;
			case TableModelEvent.UPDATE:
				if (e.getLastRow() == Integer.MAX_VALUE) {
					_updateRows();
					break;
				}
				{
					int col = -1;
					if (e.getColumn() != TableModelEvent.ALL_COLUMNS) {
						int VCol = _getVColumn(e.getColumn());
						if (VCol != -1) {
							col = VCol;
						}
					}

					int firstRow = _getVRow(e.getFirstRow());
					if (firstRow == -1) {
						// An updated row that is hidden maps to -1, so the range is widened to the
						// start or end of the visible rows to be sure every affected visible row
						// repaints.
						firstRow = 0;
					}
					int lastRow = _getVRow(e.getLastRow());
					if (lastRow == -1) {
						lastRow = _VRowCount - 1;
					}

					fireTableModelEvent(new TableModelEvent(FilterTableModel.this,
															firstRow,
															lastRow,
															col));
				}
				break;
			}
		}
	}
}
