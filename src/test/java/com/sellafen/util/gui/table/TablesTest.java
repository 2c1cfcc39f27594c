/*
 * Exercises the sorted and filtered table wrappers over a field-based table model, and the cell
 * copy handler. A row model over Object[] rows exposes a String "Name" column and an Integer
 * "Value" column, seeded with b 1, c 3, a 2 in that order. Each test reads column 0 top to bottom
 * as one string to show which rows are visible and in what order after header clicks, filters, row
 * replacement, added rows or a whole-model change.
 */
package com.sellafen.util.gui.table;

import org.junit.jupiter.api.Test;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import java.awt.datatransfer.DataFlavor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

public class TablesTest {

	/**
	 * Cells are read and written in place through the array index, and no cell is editable.
	 */
	private static FieldTableModel<Object[]> _model() {
		RowModel<Object[]> rm = new RowModel<Object[]>() {
			public int getFieldCount() {
				return 2;
			}

			public String getFieldName(int i) {
				return i == 0 ? "Name" : "Value";
			}

			public Object getField(Object[] row, int i) {
				return row[i];
			}

			public void setField(Object[] row, int i, Object value) {
				row[i] = value;
			}

			public Class getFieldType(int i) {
				return i == 0 ? String.class : Integer.class;
			}

			public boolean isEditable(Object[] row, int i) {
				return false;
			}
		};
		// Model order is b, c, a, so an unsorted view would read "bca".
		return new FieldTableModel<>(rm, List.of(new Object[] { "b", 1 }, new Object[] { "c", 3 }, new Object[] { "a", 2 }));
	}

	/**
	 * Concatenates the view's column 0 values, e.g. "abc" for rows a, b, c.
	 */
	private static String _column0(javax.swing.JTable t) {
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r < t.getRowCount(); r++)
			sb.append(t.getValueAt(r, 0));
		return sb.toString();
	}

	@Test
	public void headerClicksSortTable() {
		FieldTableModel<Object[]> model = _model();
		SortedJTable table = SortedJTable.getSortedJTable(model);
		// A new sorted table already orders by the first column, giving "abc".
		assertEquals("abc", _column0(table));
		JTableHeader header = table.getTableHeader();
		Rectangle cell = table.getCellRect(0, 1, true);
		// Clicks two pixels inside the header of column 1, located through the x of its cell in
		// row 0 because header and column share x positions.
		MouseEvent click = new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, 2, 1, false);
		header.dispatchEvent(click);
		// First click sorts Value ascending: 1, 2, 3 gives b, a, c.
		assertEquals("bac", _column0(table));
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, 2, 1, false));
		// Second click reverses it: 3, 2, 1 gives c, a, b.
		assertEquals("cab", _column0(table));
		// The added row with value 0 lands last under the descending sort, showing that model
		// inserts are sorted into the view.
		model.addRow(new Object[] { "d", 0 });
		assertEquals("cabd", _column0(table));
	}

	@Test
	public void columnFilterHidesRows() {
		FieldTableModel<Object[]> model = _model();
		FilteredJTable table = FilteredJTable.getFilteredJTable(model);
		OptionTableFilterEditor editor = new OptionTableFilterEditor(new Object[] { 3, 2 });
		table.setFilterEditor(1, editor);
		table.setFilter(1, editor.getFilter());
		// With this editor's filter on Value, only c, the row holding 3, stays visible.
		assertEquals("c", _column0(table));
		// Added rows are filtered as they arrive: d with 3 shows, e with 4 does not.
		model.addRow(new Object[] { "d", 3 });
		model.addRow(new Object[] { "e", 4 });
		assertEquals("cd", _column0(table));
		// A null filter shows every row again in model order, b c a d e.
		table.setFilter(1, null);
		assertEquals("bcade", _column0(table));
	}

	@Test
	public void replacedRowIsSortedIntoPlace() {
		FieldTableModel<Object[]> model = _model();
		SortedJTable table = SortedJTable.getSortedJTable(model);
		// Replacing b with z re-sorts the view by name to a, c, z.
		model.setRowObject(0, new Object[] { "z", 1 });
		assertEquals("acz", _column0(table));
	}

	@Test
	public void filterFollowsWholeTableChange() {
		DefaultTableModel base = new DefaultTableModel(new Object[][] { { "a" }, { "b" }, { "c" } }, new Object[] { "Name" });
		FilteredJTable table = FilteredJTable.getFilteredJTable(base);
		// The row is removed from the data vector directly; fireTableDataChanged then makes the
		// filtered view rebuild from the model.
		base.getDataVector().remove(2);
		base.fireTableDataChanged();
		assertEquals("ab", _column0(table));
	}

	@Test
	public void emptyCellsCopyAsEmptyText() throws Exception {
		JTable table = new JTable(new DefaultTableModel(new Object[][] { { "a", null } }, new Object[] { "A", "B" }));
		table.selectAll();
		CellDataTransferHandler handler = new CellDataTransferHandler();
		// A null cell copies as empty text; cells are tab-separated and each row ends with a
		// newline, so the single row a, null gives "a\t\n".
		assertEquals("a\t\n", handler.createTransferable(table).getTransferData(DataFlavor.stringFlavor));
	}
}
