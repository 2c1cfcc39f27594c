/*
 * Shows charge and discharge amp-hour readings in a one-column table beside a Reset button.
 * startView requests each of four named data items. Each successful read stores its float in a
 * static field, refreshes the table and, while the view is started, requests the next read after
 * 500; failed reads retry after 100. The table model gets its cells from AhRowModel through two
 * AhInfo rows that read those static fields, and FixedFractionRenderer formats them. Reset asks
 * for confirmation, then writes 1 to the reset command item at highest priority.
 */
package com.bravelia.bms.ui.panels;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.types.FloatDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.PanelView;
import com.bravelia.bms.ui.TableRowHeightUtil;
import com.sellafen.util.gui.table.FieldTableModel;
import com.sellafen.util.gui.table.FilteredJTable;
import com.sellafen.util.gui.table.RowModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * The AmpHours panel
 */
public class AhMeterPanel extends PanelView implements ActionListener {
	public AhMeterPanel(Main main) {
		super("Ah Meter", 1, main);
		// The table and button are built once here; startView only starts the reads.
		_createPanel();
	}

	// ActionListener interface
	public void actionPerformed(ActionEvent ev) {
		// Only the Reset button registers this listener, so any other source is ignored.
		if (ev.getSource() == _resetButton) {
			_resetMeter();
		}

	}

	// ************************************************************************
	// ** Data Management
	// ************************************************************************

	protected void startView() {
		// All four items are polled, including the two lifetime ones, whether or not the Lifetime
		// column is shown.
		for (int k = 0; k < _NUM_ITEMS; k++) {
			requestReadData(_ITEM_DATA_NAME[k]);
		}
	}

	private void _resetMeter() {

		// With a null parent the dialog uses the option pane's default frame instead of this
		// panel's window.
		int resetOption = JOptionPane
				.showConfirmDialog(
						null,
						"<HTML><CENTER>Are you sure you want to clear Ah Meters?<BR>"
								+ "<CENTER></HTML>", "Ah Meter Reset",
						JOptionPane.YES_NO_OPTION);
		// Any other answer, including closing the dialog, sends nothing.
		if (resetOption == JOptionPane.YES_OPTION) {
			// Only the command is sent; the table changes when later reads return new values.
			requestWriteData("User_command_reset_Ah_meter",
					new IntegerDataValue(1), Ecu.Priority.HIGHEST_PRIORITY);
		}

	}

	protected void dataReadSucceeded(String dataName, DataValue value,
			int fraction_digits) {
		// A name not in _ITEM_DATA_NAME gives -1 and falls to default, which stores nothing but
		// still requests the next read.
		int index = _getDataIndex(dataName);

		switch (index) {

		case AMP_HOURS_CHARGING:
			// Each of these items must arrive as a FloatDataValue, or the cast throws
			// ClassCastException.
			FloatDataValue Ah_charge = (FloatDataValue) value;
			_AhChargeResettable = Ah_charge.getFloatValue();
			// updateUI reinstalls the table's UI delegate, which repaints every cell from the
			// static fields.
			_table.updateUI();
			break;

		case AMP_HOURS_DISCHARGING:
			FloatDataValue Ah_discharge = (FloatDataValue) value;
			_AhDischargeResettable = Ah_discharge.getFloatValue();
			_table.updateUI();
			break;

		case LIFETIME_AMP_HOURS_CHARGING:
			FloatDataValue Ah_charge_lifetime = (FloatDataValue) value;
			_AhChargeLifetime = Ah_charge_lifetime.getFloatValue();
			_table.updateUI();
			break;

		case LIFETIME_AMP_HOURS_DISCHARGING:
			FloatDataValue Ah_discharge_lifetime = (FloatDataValue) value;
			_AhDischargeLifetime = Ah_discharge_lifetime.getFloatValue();
			_table.updateUI();
			break;

		default:
			break;
		}

		// Polling continues only while the view is started; once it stops, each item's chain of
		// reads ends with its next reply.
		if (isViewStarted()) {
			requestReadData(dataName, 500);
		}
	}

	protected void dataReadFailed(String dataName, Exception ex) {
		// A failure is retried after 100 rather than the 500 used after a success.
		if (isViewStarted()) {
			requestReadData(dataName, 100);
		}
	}

	// ************************************************************************
	// ** Panel Management
	// ************************************************************************

	private void _createPanel() {

		JPanel reset_p = new JPanel(new FlowLayout());

		// Ah Table
		JScrollPane Ah_Table = _createAhTbl();
		// The result Table
		this.add(Ah_Table, BorderLayout.WEST);

		_resetButton = new JButton("Reset");
		_reduceFontSize(_resetButton);
		_resetButton.addActionListener(this);

		reset_p.add(_resetButton);

		// The button goes straight into the panel's EAST region, opposite the table in WEST.
		this.add(_resetButton, BorderLayout.EAST);
	}

	private void _reduceFontSize(JButton b) {
		Font f = b.getFont();
		// Example: a 14-point font becomes 13 with the same family and style.
		Font f2 = new Font(f.getFamily(), f.getStyle(), f.getSize() - 1);
		b.setFont(f2);
	}

	private JScrollPane _createAhTbl() {
		// Create the object list
		ArrayList ll = new ArrayList();

		// Row 0 is AhInfo(0) for charge and row 1 is AhInfo(1) for discharge, matching the row
		// header order below.
		for (int k = 0; k < 2; k++) {
			ll.add(new AhInfo(k));
		}

		// List for the Row Header
		ListModel lm = new AbstractListModel() {
			// The padding spaces widen the labels and so the row header's preferred width, which
			// feeds the table width below.
			String[] headers = { " Charge ", " Discharge " };

			public int getSize() {
				return headers.length;
			}

			public Object getElementAt(int index) {
				return headers[index];
			}
		};

		// Create the Table Model with a RowModel that describes how to query the
		// attributes for a given AhInfo object
		_ftm = new FieldTableModel(new AhRowModel(), ll);
		// Wrap the TableModel in a FilteredJTable
		_table = FilteredJTable.getFilteredJTable(_ftm);
		_table.setRowHeight(TableRowHeightUtil.getTableRowHeight());

		JList rowHeader = new JList(lm);
		// Same fixed height as the table rows, so each label stays level with its row.
		rowHeader.setFixedCellHeight(TableRowHeightUtil.getTableRowHeight());
		// The renderer copies the table header's colors, font and border so the row labels match
		// the column header.
		RowHeaderRenderer rhr = new RowHeaderRenderer(_table);
		rowHeader.setCellRenderer(rhr);

		JScrollPane AhTable_p = new JScrollPane(_table);
		AhTable_p.setRowHeaderView(rowHeader);
		AhTable_p.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		AhTable_p.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

		Dimension sz1 = AhTable_p.getPreferredSize();
		// Height fits exactly two rows plus one header cell and the scroll pane's border, e.g. rows
		// of 30, a header of 30 and a border of 3 give 93, which is why both scroll bars are off.
		sz1.height = 2 * TableRowHeightUtil.getTableRowHeight() + rhr.getPreferredSize().height
				+ AhTable_p.getInsets().top + AhTable_p.getInsets().bottom;

		// Set the table column size
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		// Create a cell renderer for the Value column
		TableColumnModel colModel = _table.getColumnModel();
		// Only column 0 gets this renderer; column 1 exists only when _DISPLAY_LIFETIME is true.
		colModel.getColumn(0).setCellRenderer(new FixedFractionRenderer());

		// Now set the table width
		JLabel l = new JLabel("Resettable");

		// Row header width plus a 20 pixel margin plus the width of a "Resettable" label; for
		// example 90 + 20 + 70 gives 180.
		sz1.width = rowHeader.getPreferredSize().width + 20 + l.getPreferredSize().width;

		// This also applies the height computed above; without it the scroll pane keeps its
		// default preferred size.
		AhTable_p.setPreferredSize(sz1);

		return AhTable_p;
	}

	/**
	 * Field 0 is the resettable value and field 1 the lifetime value, both returned as Float;
	 * other indexes give "???" or null.
	 */
	private static class AhRowModel implements RowModel {
		public int getFieldCount() {
			// With _DISPLAY_LIFETIME false only the Resettable column appears.
			if (_DISPLAY_LIFETIME) {
				return 2;
			}
			return 1;
		}

		public String getFieldName(int fieldIndex) {
			switch (fieldIndex) {
			case 0:
				return "Resettable";
			case 1:
				return "Lifetime";
			default:
				return "???";
			}
		}

		public Object getField(Object targetObject, int fieldIndex) {
			AhInfo Ah = (AhInfo) targetObject;
			switch (fieldIndex) {
			case 0:
				return new Float(Ah.getAhResettable());
			case 1:
				return new Float(Ah.getAhLifetime());
			default:
				return "???";
			}
		}

		/**
		 * Left empty; isEditable returns false for every cell.
		 */
		public void setField(Object targetObject, int fieldIndex,
				Object value) {
		}

		public Class getFieldType(int fieldIndex) {
			switch (fieldIndex) {
			case 0:
				return Float.class;
			case 1:
				return Float.class;
			default:
				return null;
			}
		}

		public boolean isEditable(Object targetObject, int fieldIndex) {
			return false;
		}
	}

	/**
	 * One table row: _AhIndex 0 reads the charge fields, 1 reads the discharge fields, and any
	 * other index gives 0.
	 */
	private static class AhInfo {
		private int _AhIndex;

		public AhInfo(int AhIndex) {
			_AhIndex = AhIndex;
		}

		public float getAhResettable() {
			// In both getters _RESETTABLE_AH_INDEX (0) selects the charge values and
			// _LIFETIME_AH_INDEX (1) the discharge values.
			if (_AhIndex == _RESETTABLE_AH_INDEX) {
				return _AhChargeResettable;
			} else if (_AhIndex == _LIFETIME_AH_INDEX) {
				return _AhDischargeResettable;
			} else {
				return 0;
			}
		}

		public float getAhLifetime() {
			if (_AhIndex == _RESETTABLE_AH_INDEX) {
				return _AhChargeLifetime;
			} else if (_AhIndex == _LIFETIME_AH_INDEX) {
				return _AhDischargeLifetime;
			} else {
				return 0;
			}
		}

	}

	class RowHeaderRenderer extends JLabel implements ListCellRenderer {
		RowHeaderRenderer(JTable table) {
			JTableHeader header = table.getTableHeader();
			setOpaque(true);
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			setHorizontalAlignment(CENTER);
			setForeground(header.getForeground());
			setBackground(header.getBackground());
			setFont(header.getFont());
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			// A null element shows as empty text; the same label instance is reused for every row.
			setText((value == null) ? "" : value.toString());
			return this;
		}
	}

	// A table cell renderer that shows one digit after the dec point, none for large values.
	private class FixedFractionRenderer extends DefaultTableCellRenderer {
		private NumberFormat _nf;

		public FixedFractionRenderer() {
			setHorizontalAlignment(CENTER);
			_nf = NumberFormat.getNumberInstance();
			try {
				// Try to get the exact number of fraction digits
				EcuDb ecuDb = getEcu().getEcuDb();
				DataItemDb dataItemDb = ecuDb.getDataItem("Amp_Hours_Charging");
				int fraction_digits = dataItemDb.getFractionDigits();
				_nf.setMinimumFractionDigits(fraction_digits);
				_nf.setMaximumFractionDigits(fraction_digits);
				_nf.setGroupingUsed(true);
			} catch (Exception ex) {
				// Otherwise, default to zero
				_nf.setMinimumFractionDigits(0);
				_nf.setMaximumFractionDigits(0);
				_nf.setGroupingUsed(true);
			}
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			if (value == null) {
				return null;
			}
			Number v = (Number) value;
			// Digits are chosen per value and replace whatever the constructor set: 123.45 shows
			// as "123.5 Ah" and 100000 as "100,000 Ah" in an English locale.
			if (v.floatValue() > 99999.9) {
				_nf.setMinimumFractionDigits(0);
				_nf.setMaximumFractionDigits(0);
			} else {
				_nf.setMinimumFractionDigits(1);
				_nf.setMaximumFractionDigits(1);
			}
			// The default renderer receives the formatted string, not the number, so it draws
			// centered text.
			String s = _nf.format(v.floatValue()) + " Ah";
			return super.getTableCellRendererComponent(table, s, isSelected,
					hasFocus, row, column);
		}

	}

	/**
	 * Linear search; the returned position matches the case constants used in dataReadSucceeded.
	 */
	private int _getDataIndex(String dataName) {
		for (int k = 0; k < _NUM_ITEMS; k++) {
			if (_ITEM_DATA_NAME[k].equals(dataName)) {
				return k;
			}
		}
		return -1;
	}

	/**
	 * Display name and data item name pairs; the static block splits them by even and odd index.
	 */
	private static final String[] _ITEM_TABLE = { "Ah Charging - clearable",
		"Amp_Hours_Charging",
		"Ah Discharging - clearable",
		"Amp_Hours_Discharging",
		"Ah Charging - lifetime",
		"Lifetime_Amp_Hours_Charging",
		"Ah Discharging - lifetime",
		"Lifetime_Amp_Hours_Discharging" };

	private static final int _RESETTABLE_AH_INDEX = 0;
	private static final int _LIFETIME_AH_INDEX = 1;

	private static final int _NUM_ITEMS = (_ITEM_TABLE.length / 2);

	/**
	 * Each constant must equal its item's pair position in _ITEM_TABLE, because dataReadSucceeded
	 * switches on that position.
	 */
	private static final int AMP_HOURS_CHARGING = 0;
	private static final int AMP_HOURS_DISCHARGING = 1;
	private static final int LIFETIME_AMP_HOURS_CHARGING = 2;
	private static final int LIFETIME_AMP_HOURS_DISCHARGING = 3;
	

	private static final String[] _ITEM_DISPLAY_NAME = new String[_NUM_ITEMS];
	private static final String[] _ITEM_DATA_NAME = new String[_NUM_ITEMS];

	static {
		for (int k = 0; k < _NUM_ITEMS; k++) {
			_ITEM_DISPLAY_NAME[k] = _ITEM_TABLE[(k * 2) + 0];
			_ITEM_DATA_NAME[k] = _ITEM_TABLE[(k * 2) + 1];
		}
	}

	/**
	 * Static, so every new panel overwrites the model the previous panel stored.
	 */
	private static FieldTableModel _ftm;

	private FilteredJTable _table;
	private JButton _resetButton;

	/**
	 * Shared by every AhMeterPanel instance and read by the static AhInfo rows, so a read on any
	 * panel changes what all panels show.
	 */
	private static float _AhChargeResettable;
	private static float _AhChargeLifetime;
	private static float _AhDischargeResettable;
	private static float _AhDischargeLifetime;

	/**
	 * Fixed at compile time; false keeps the table to the Resettable column.
	 */
	private static final boolean _DISPLAY_LIFETIME = false;

}
