package com.sellafen.util.gui.table;

import com.sellafen.util.misc.Help;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table that is filterable.  Any TableModel can be transformed into a FilterTableModel,
 * such that columns can then be filtered.
 * <p>
 * Filters are stored at a FilterTableModel level, one per underlying column.
 */

public class FilteredJTable extends SearchableJTable {
	/**
	 * Loaded once for all tables; the images must be on the class path next to this class.
	 */
	private static final ImageIcon		_filterIcon = new ImageIcon(FilteredJTable.class.getResource("images/Filtered.gif"));
	private static final ImageIcon		_nonFilterIcon = new ImageIcon(FilteredJTable.class.getResource("images/UnFiltered.gif"));

	private TableFilterEditor[]			_filterEditorForUColumn;	// UColumn:Editor


	/**
	 * Create a new filtered table
	 */
	public FilteredJTable(FilterTableModel tm) {
		super(tm);

		// The editor array is sized by the model's column count, so it is rebuilt whenever the
		// structure changes.
		_refreshFilterEditors();
		_refreshHeaderRenderer();
	}

	/**
	 * Create a filtered jtable
	 */
	public static FilteredJTable getFilteredJTable(TableModel tm) {
		FilterTableModel ftm = new FilterTableModel(tm);
		return new FilteredJTable(ftm);
	}

	/**
	 * Set filter for underlying column
	 */
	public void setFilter(int UColumn, TableFilter f) {
		_ftm().setFilter(UColumn, f);
	}

	/**
	 * Set filter editor for underlying column
	 */
	public void setFilterEditor(int UColumn, TableFilterEditor editor) {
		_filterEditorForUColumn[UColumn] = editor;
	}

	/**
	 * Get filter editor for underlying column
	 */
	public TableFilterEditor getFilterEditor(int UColumn) {
		return _filterEditorForUColumn[UColumn];
	}

	protected TableCellRenderer createDefaultHeaderRenderer() {
		return new FilterHeaderRenderer();
	}

	@Override
	public void setModel(TableModel dm) {
		if (dm instanceof FilterTableModel) {
			super.setModel(dm);
		}
		else {
			// Other models are rejected because filters and editors rely on FilterTableModel's
			// index maps.
			throw new IllegalArgumentException("Requires FilterTableModel.class, found " + dm.getClass());
		}
	}

	@Override
	protected JTableHeader createDefaultTableHeader() {
		JTableHeader TH = super.createDefaultTableHeader();
		// Header clicks open the filter editor for the clicked column.
		TH.addMouseListener(new EventHandler());
		return TH;
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);

		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			// A structure change rebuilds the editor array, so every previously set editor is
			// dropped and must be set again.
			_refreshFilterEditors();
			_refreshHeaderRenderer();
		}
	}

	/**
	 * Get the filter table model.
	 */
	private FilterTableModel _ftm() {
		return (FilterTableModel)getModel();
	}

	/**
	 * Refresh filter editors
	 */
	@SuppressWarnings("synthetic-access") private void _refreshFilterEditors() {
		_filterEditorForUColumn = new TableFilterEditor[_ftm().getColumnCount()];
	}

	/**
	 * Refresh header renderers.
	 */
	@SuppressWarnings("synthetic-access") private void _refreshHeaderRenderer() {
		// One renderer instance is shared by all columns, which works because it reconfigures
		// itself on each call.
		TableCellRenderer renderer = createDefaultHeaderRenderer();

		TableColumnModel CM = getColumnModel();
		for (int i = 0; i < CM.getColumnCount(); i++) {
			TableColumn TC = CM.getColumn(i);
			TC.setHeaderRenderer(renderer);
		}
	}

	/**
	 * Show the filter editor for the specified column.
	 * @param UColumn underlying column index
	 * @param column column index
	 * @return true if must be redisplayed.
	 */
	@SuppressWarnings("synthetic-access") private boolean _showFilterEditor(int UColumn, int column, TableFilterEditor filterEditor) {
		// Options
		String[] options;

		// Get help
		if (filterEditor.getHelpTopic() != null) {
			// The option position decides the result code handled below, so the order must match
			// the switch cases 0 to 3.
			options = new String[] { "Ok", "No Filter", "Cancel", "Help" };
		}
		else {
			options = new String[] { "Ok", "No Filter", "Cancel" };
		}

		// Title
		String title = _ftm().getColumnName(column);
		if (title != null) {
			title = "Filter for '" + title + "'";
		}
		else {
			title = "Filter";
		}

		// Show dialog
		int id = JOptionPane.showOptionDialog(
			SwingUtilities.getRoot(this),
			filterEditor,
			title,
			JOptionPane.DEFAULT_OPTION,
			JOptionPane.QUESTION_MESSAGE,
			null,
			options,
			null
			);

		// Process result
		switch (id) {
		case 0:
			{
				// Ok applies a new filter object built from the editor's current state.
				_ftm().setFilter(UColumn, filterEditor.getFilter());
				return false;
			}
		case 1:
			_ftm().setFilter(UColumn, null);
			return false;
		case 2:
			return false;
		// Help shows the topic and returns true so the caller reopens the dialog afterwards.
		case 3:
			{
				// Find the 1st Frame
				Frame frame = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, this);
				if (frame != null) {
					Help.show(frame, filterEditor.getHelpTopic(), false, true);
				}
				else {
					Help.show((Dialog)SwingUtilities.getAncestorOfClass(Dialog.class, this),
								filterEditor.getHelpTopic(),
								false,
								true);
				}
			}
			return true;
		}

		// Closing the dialog returns -1 and is treated like Cancel.
		return false;
	}

	/*****************************************************************************************
	*
	*	Class: FilterHeaderRenderer
	*
	*****************************************************************************************/

	protected class FilterHeaderRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table,
												       Object value,
												       boolean isSelected, boolean hasFocus,
												       int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			JTableHeader H = table.getTableHeader();
			if (H != null) {
				setForeground(H.getForeground());
				setBackground(H.getBackground());
				setFont(H.getFont());
				setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			}

			// Icon for showing filter.
			FilterTableModel ftm = (FilterTableModel)table.getModel();

			// Get editor and filter
			int VCol = table.convertColumnIndexToModel(column);
			// The view column is converted to a model column and then to an underlying column,
			// because editors and filters are stored per underlying column.
			int UCol = ftm.getUnderlyingColumnIndex(VCol);
			TableFilterEditor editor = getFilterEditor(UCol);
			TableFilter filter = ftm.getFilter(UCol);
			// Columns without an editor show no icon, since they cannot be filtered from the
			// header.
			if (editor == null) {
				setIcon(null);
			}
			else if (filter != null) {
				setIcon(_filterIcon);
			}
			else {
				setIcon(_nonFilterIcon);
			}

			// Set placement
			setHorizontalTextPosition(SwingConstants.LEFT);
			setHorizontalAlignment(SwingConstants.CENTER);
			setIconTextGap(10);

			return this;
		}
	}


	/*********************************************************************************************
	*
	*	Class: EventHandler
	*	Role : Handle header clicks that open the column's filter editor.
	*
	*********************************************************************************************/

	private class EventHandler extends MouseAdapter {

		@SuppressWarnings("synthetic-access")
		@Override
		public void mouseClicked(MouseEvent e) {
			// Get table header
			JTableHeader H = getTableHeader();

			// Mouse event for filter.
			if (e.getSource() == H) {

				// Get column
				if (isPopUpVisible()) {
					return;
				}

				// Don't process consumed.
				if ( e.isConsumed() ) {
					return;
				}

				// Find column
				int VColumn = columnAtPoint(e.getPoint());
				if (VColumn == -1) {
					return;
				}
				int column = convertColumnIndexToModel( VColumn );
				if (column == -1) {
					return;
				}
				int UCol = _ftm().getUnderlyingColumnIndex( column );

				// Get filter editor
				TableFilterEditor filterEditor = _filterEditorForUColumn[UCol];
				if (filterEditor != null) {
					// Display filter editor
					while (true) {
						// The dialog is shown again as long as Help was chosen, and closes on any
						// other choice.
						if (_showFilterEditor(UCol, column, filterEditor)) {
							continue;
						}
						else {
							break;
						}
					}
				}

				// The header is repainted so the icon follows the new filter state.
				H.repaint();

				// Consume
				e.consume();
			}
		}
	}
}
