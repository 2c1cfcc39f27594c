/*
 * Shows a read-only table with one row per cell group and keeps the rows that are on screen
 * refreshed by polling the ECU. The row count comes from the configuration parameter
 * C_Number_of_Cell_Groups, and row i holds a CellGroupInfo for cell group i. Starting the view
 * requests "CellInfo[i]" for each visible row. Each successful read is parsed back to its row
 * index and stored in that row. When the last request of a round succeeds, the next round is
 * issued, so polling runs in a loop while the view is started. Values whose state is UNKNOWN
 * become the sentinel _UNKNOWN, which the renderers show as "Unknown" on a pale red background.
 */
package com.bravelia.bms.ui.screens;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.EcuConfigurationException;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.types.CellDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Icons;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;
import com.bravelia.bms.ui.TableRowHeightUtil;
import com.sellafen.util.gui.IdiTitledBorder;
import com.sellafen.util.gui.table.FieldTableModel;
import com.sellafen.util.gui.table.RowModel;
import com.sellafen.util.gui.table.SearchableJTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class CellGroupMonitorScreen4 extends ScreenView {

    /**
     * Creates an Instance.
     *
     * @param main an instance of Main
     */
	public CellGroupMonitorScreen4(final Main main) {
		// The _HTML heading and the image path go to ScreenView, which presents them.
		super(main, _HTML, "images/cell_group_monitor.png");
		EcuDb ecuDb = getEcu().getEcuDb();

		// This must come before _createCellGroupTbl(), which reads the cell group count through
		// _main.getEcu().
		_main = main;
		_createCellGroupTbl();
	}

    /**
     * Method startView
     */
    @Override
	protected void startView() {
		// This starts the first polling round; dataReadSucceeded and dataReadFailed start every
		// later round.
		_requestVisibleCells();
	}

    /**
     * Method allowCANSwitch
     * @return boolean
     */
    @Override
	public boolean allowCANSwitch() {
		return true;
	}

    /**
     * Method dataReadSucceeded
     *
     * @param dataName String
     * @param value DataValue
     * @param fraction_digits int
     */
    @Override
	protected void dataReadSucceeded(final String dataName, final DataValue value, int fraction_digits) {
		// The cast assumes every successful read delivered here is a CellDataValue named
		// "CellInfo[n]".
		CellDataValue cellData = (CellDataValue) value;
		// The index is taken from between the brackets: for "CellInfo[12]", '[' is at 8 and ']' at
		// 11, so substring(9, 11) gives "12" and cgIndex is 12.
		int startIndex = dataName.indexOf("[") + 1;
		int endIndex = dataName.indexOf("]");
		int cgIndex = Integer.parseInt(dataName.substring(startIndex, endIndex));

		// An index outside the table is ignored, though it can still end the round below.
		if (cgIndex >= 0 && cgIndex < _ftm.getRowCount()) {
			CellGroupInfo ci = (CellGroupInfo) _ftm.getRowObject(cgIndex);
			// Data equal to what the row already holds is not stored, so an unchanged reading
			// leaves the row untouched.
			if (!cellData.equals(ci._cellData)) {
				ci.setCellData(cellData);
				// The updated object is put back through the model rather than relying only on the
				// mutation of ci.
				_ftm.setRowObject(cgIndex, ci);
			}
		}

		// Only the final request of a round starts the next one, so a single round is in flight at
		// a time. Once the view has stopped, the loop ends here.
		if (isViewStarted() && dataName.equals(_lastRequestedDataName)) {
			_requestVisibleCells();
		}
	}

    /**
     * Method dataReadFailed
     *
     * @param dataName String
     * @param ex Exception
     */
    @Override
	protected void dataReadFailed(final String dataName, final Exception ex) {
		// While the view is not started, failures are dropped, so no retries outlive the view.
		if (isViewStarted()) {
			// A failed last-requested row restarts the whole round at once. Other failed rows are
			// read again by that round, and any other failed item is retried alone after 1000, so
			// one bad row neither stalls nor duplicates the round.
			if (dataName.equals(_lastRequestedDataName))
				_requestVisibleCells();
			else if (!dataName.startsWith("CellInfo["))
				requestReadData(dataName, 1000);
		}
	}

    /**
     * Method getConfigParamNamesUsed
     * @return String[]
     */
    public static String[] getConfigParamNamesUsed() {
		// Static, so the configuration parameters this screen depends on can be queried without
		// building the screen.
		return new String[] { "C_Number_of_Cell_Groups",
				"C_Number_of_Temp_Sensors", "C_Number_of_Cell_Groups_per_LMU",
				"C_Number_of_Temp_Sensors_per_LMU", "C_Number_Cells_per_CellGroup" };
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	// Center panel (TABLE)
	// //////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Field _ID_INDEX
     */
    private final static int _ID_INDEX = 0;
    /**
     * Field _LMU_INDEX
     */
    private final static int _LMU_INDEX = 1;
    /**
     * Field _CG_INDEX
     */
    private final static int _CG_INDEX = 2;
    /**
     * Field _SOC_INDEX
     */
    private final static int _SOC_INDEX = 3;
    /**
     * Field _VOLT_INDEX
     */
    private final static int _VOLT_INDEX = 4;
    /**
     * Field _TEMP_INDEX
     */
    private final static int _TEMP_INDEX = 5;
    /**
     * Field _CELL_BALANCE_INDEX
     */
    private final static int _CELL_BALANCE_INDEX = 6;

	/**
	 * Builds the model, the table, its renderers and column widths, and puts the scroll pane in
	 * the centre of the screen.
	 */
	private void _createCellGroupTbl() {
		int num_CGs;
		try {
			IntegerDataValue numCellGroupsValue = (IntegerDataValue) _main
					.getEcu().getConfigParamValue(
							"C_Number_of_Cell_Groups");
			num_CGs = numCellGroupsValue.getIntValue();
		} catch (EcuConfigurationException ex) {
			// A configuration failure leaves the table with no rows, and then _requestVisibleCells
			// issues no reads at all.
			num_CGs = 0;
		}

		ArrayList cellGroups = new ArrayList();
		// The row index equals the cell group index, which is what lets "CellInfo[i]" in
		// dataReadSucceeded address row i directly.
		for (int i = 0; i < num_CGs; ++i)
			cellGroups.add(new CellGroupInfo(i));

		_ftm = new FieldTableModel(new CellGroupRowModel(), cellGroups);
		_table = new SearchableJTable(_ftm);
		SOCRenderer socRenderer = new SOCRenderer();

		_table.setRowHeight(TableRowHeightUtil.getTableRowHeight());
		// Columns 0 to 6 follow the order of the _ID_INDEX.._CELL_BALANCE_INDEX constants, so a
		// change to that order must be matched here and in the widths below.
		_table.getColumnModel().getColumn(0).setCellRenderer(new FixedFractionRenderer(0));
		_table.getColumnModel().getColumn(1).setCellRenderer(new FixedFractionRenderer(0));
		_table.getColumnModel().getColumn(2).setCellRenderer(new FixedFractionRenderer(0));
		// One SOCRenderer instance serves both as the column renderer and as the source of the
		// column width below.
		_table.getColumnModel().getColumn(3).setCellRenderer(socRenderer);
		_table.getColumnModel().getColumn(4).setCellRenderer(new VoltageRenderer());
		_table.getColumnModel().getColumn(5).setCellRenderer(new TemperatureRenderer());
		_table.getColumnModel().getColumn(6).setCellRenderer(new CellBalanceRenderer());

		_table.getColumnModel().getColumn(0).setPreferredWidth(65);
		_table.getColumnModel().getColumn(1).setPreferredWidth(65);
		_table.getColumnModel().getColumn(2).setPreferredWidth(65);
		// The width follows the renderer's preferred size, which its "100.0%" label and progress
		// bar set.
		_table.getColumnModel().getColumn(3).setPreferredWidth(
				socRenderer.getPreferredSize().width);
		_table.getColumnModel().getColumn(4).setPreferredWidth(150);
		_table.getColumnModel().getColumn(5).setPreferredWidth(150);
		_table.getColumnModel().getColumn(6).setPreferredWidth(50);

		JScrollPane sp = new JScrollPane(_table);
		sp.setBorder(IdiTitledBorder.createSpacedBorder("Cell Group Summary", 1, 1));

		add(sp, BorderLayout.CENTER);
	}

	/**
	 * Requests the cell data of every row visible in the first column that has
	 * any visible cell; falls back to the first row when nothing is visible.
	 */
	private void _requestVisibleCells() {
		// This is the part of the table in table coordinates that the scroll pane currently shows.
		Rectangle visible = _table.getVisibleRect();
		int colIndex = 0;
		// Clearing this makes the column loop run and marks that nothing has been requested yet in
		// this round.
		_lastRequestedDataName = null;
		// Columns are scanned only until one column yields a visible row; in practice that is
		// column 0, so each visible row is requested once.
		for (; _lastRequestedDataName == null && colIndex < _ftm.getColumnCount(); colIndex++) {
			for (int rowIndex = 0; rowIndex < _ftm.getRowCount(); rowIndex++) {
				Rectangle r = _table.getCellRect(rowIndex, colIndex, true);
				// With rows 5 to 14 on screen, CellInfo[5] to CellInfo[14] are requested in that
				// order and _lastRequestedDataName ends as "CellInfo[14]".
				if (visible.intersects(r)) {
					String dataName = "CellInfo[" + rowIndex + "]";
					requestReadData(dataName, 100);
					_lastRequestedDataName = dataName;
				}
			}
		}

		// When no cell intersects the visible area, for example before the table has been laid out
		// and its visible rectangle is empty, row 0 is requested so that the polling loop still
		// has a last request to continue from.
		if (_lastRequestedDataName == null && _ftm.getRowCount() > 0 && _ftm.getColumnCount() > 0) {
			String dataName = "CellInfo[0]";
			requestReadData(dataName, 100);
			_lastRequestedDataName = dataName;
		}
	}

    /**
     * Maps a CellGroupInfo row onto the seven table columns, each one read-only.
     */
    private static class CellGroupRowModel implements RowModel {
        /**
         * Method getFieldCount
         * @return int
         */
        public int getFieldCount() {
            // Matches the seven column constants, 0 through 6.
            return 7;
        }

        /**
         * Method getFieldName
         *
         * @param fieldIndex int
         *
         * @return String
         */
        public String getFieldName(final int fieldIndex) {
			switch (fieldIndex) {
                case _ID_INDEX:				return "ID";
                case _LMU_INDEX:			return "LMU";
                case _CG_INDEX:				return "Cell Group";
				case _SOC_INDEX:			return "SOC";
				case _VOLT_INDEX:			return "Volts";
				case _TEMP_INDEX:			return "Temperature";
				case _CELL_BALANCE_INDEX:	return "Balance";

            }
			// Any index outside 0..6 gets the placeholder name.
			return "???";
		}

        /**
         * Method getField
         *
         * @param targetObject Object
         * @param fieldIndex int
         *
         * @return Object
         */
        public Object getField(Object targetObject, final int fieldIndex) {
			// The cast relies on every row object having been created in _createCellGroupTbl as a
			// CellGroupInfo.
			CellGroupInfo cg = (CellGroupInfo) targetObject;

			switch (fieldIndex) {
			    case _ID_INDEX:
			        return new Integer(cg.getID());
			    case _LMU_INDEX:
				    return new Integer(cg.getLMU());
			    case _CG_INDEX:
				    return new Integer(cg.getCG());
				case _SOC_INDEX:
					// SOC is passed as a fraction; SOCRenderer scales it to percent. An unknown
					// state arrives as _UNKNOWN.
					return new Float(cg.getSOC());
				case _VOLT_INDEX:
					return new Float(cg.getVoltage());
				case _TEMP_INDEX:
					return new Float(cg.getTemperature());
				case _CELL_BALANCE_INDEX:
					// The raw enum is what CellBalanceRenderer switches on.
					return cg.getBalanceState();
			}
			return "???";
		}

        /**
         * Method setField
         *
         * @param targetObject Object
         * @param fieldIndex int
         * @param value Object
         */
        public void setField(Object targetObject, int fieldIndex, Object value) { }

        /**
         * Method getFieldType
         *
         * @param fieldIndex int
         *
         * @return Class
         */
        public Class getFieldType(final int fieldIndex) {
			// These types match the objects getField returns for each column.
			switch (fieldIndex) {
			    case _ID_INDEX:             return Integer.class;
			    case _LMU_INDEX:		    return Integer.class;
			    case _CG_INDEX:			    return Integer.class;
				case _SOC_INDEX:			return Float.class;
				case _VOLT_INDEX:			return Float.class;
				case _TEMP_INDEX:			return Float.class;
				case _CELL_BALANCE_INDEX:	return CellDataValue.BalanceState.class;
			}
			return null;
		}

        /**
         * Method isEditable
         *
         * @param targetObject Object
         * @param fieldIndex int
         *
         * @return boolean
         */
        public boolean isEditable(Object targetObject, final int fieldIndex) {
			// No cell can be edited, which is why setField does nothing.
			return false;
		}
    }

    /**
     * Holds one cell group's index and its latest data. It is an inner class because the LMU and
     * cell group lookups go through _main.
     */
    private class CellGroupInfo {
        private final int _cgIndex;
        private CellDataValue _cellData;

        /**
         * Constructor CellGroupInfo
         *
         * @param cgIndex int
         */
        public CellGroupInfo(int cgIndex) {
            _cgIndex = cgIndex;
			// Every value starts as UNKNOWN, so each cell shows "Unknown" and no balance icon
			// until its first read arrives.
			_cellData = new CellDataValue(
										0.0f, CellDataValue.ValueState.UNKNOWN,
										0.0f, CellDataValue.ValueState.UNKNOWN,
										0.0f, CellDataValue.ValueState.UNKNOWN,
										0.0f, CellDataValue.ValueState.UNKNOWN,
										CellDataValue.BalanceState.BALANCE_OFF);
		}

        /**
         * Method setCellData
         *
         * @param cellData CellDataValue
         */
        public void setCellData(CellDataValue cellData) {
            _cellData = cellData;
        }

		/**
		 * A 1-based display ID: cell group index 0 is shown as 1.
		 */
		public int getID() { return (_cgIndex + 1); }

        /**
         * Method getLMU
         * @return int
         */
        public int getLMU() {
            try {
                return _main.getSysConfig().getLMU_forCG(_cgIndex)+1; // convert 0-based index to 1-based text
            } catch (EcuConfigurationException ex) {
                // Zero can only mean a configuration failure, since a successful lookup yields at
                // least 1.
                return 0;
            }
        }

        /**
         * Method getCG
         * @return int
         */
        public int getCG() {
            try {
                return _main.getSysConfig().getCg_InLMU(_cgIndex)+1; // convert 0-based index to 1-based text
            } catch (EcuConfigurationException ex) {
                return 0;
            }
        }

        /**
         * Method getTemperature
         * @return float
         */
        public float getTemperature() {
			// The state, not the value, decides: an UNKNOWN temperature returns the sentinel
			// whatever number it carries.
			if (_cellData.getTemperatureState() == CellDataValue.ValueState.UNKNOWN)
				return _UNKNOWN;
			else
            return _cellData.getTemperature();
        }

        /**
         * Method getVoltage
         * @return float
         */
        public float getVoltage() {
			if (_cellData.getVoltageValueState() == CellDataValue.ValueState.UNKNOWN)
				return _UNKNOWN;
			else
            return _cellData.getVoltage();
        }

        /**
         * Method getSOC
         * @return float
         */
        public float getSOC() {
			if (_cellData.getSOCValueState() == CellDataValue.ValueState.UNKNOWN)
				return _UNKNOWN;
			else
            return _cellData.getSOC();
        }

        /**
         * Method getCapacity
         * @return float
         */
        public float getCapacity() {
			if (_cellData.getCapacityState() == CellDataValue.ValueState.UNKNOWN)
				return _UNKNOWN;
			else
            return _cellData.getCapacity();
        }

        /**
         * Method getBalanceState
         * @return CellDataValue.BalanceState
         */
        public CellDataValue.BalanceState getBalanceState() {
            // The balance state has no unknown case and is passed through unchanged.
            return _cellData.getBalance();
        }
    }

    /**
     * Shows numbers centred with exactly the given number of fraction digits, using the default
     * locale, so 1234 with 0 digits shows as "1,234" where that locale groups thousands.
     */
    private static class FixedFractionRenderer extends DefaultTableCellRenderer {
        private final NumberFormat _nf;

        /**
         * Constructor FixedFractionRenderer
         *
         * @param fractionDigits int
         */
        public FixedFractionRenderer(int fractionDigits) {
            setHorizontalAlignment(SwingConstants.CENTER);
            _nf = NumberFormat.getNumberInstance();
            _nf.setMinimumFractionDigits(fractionDigits);
            _nf.setMaximumFractionDigits(fractionDigits);
        }

        /**
         * Method getTableCellRendererComponent
         *
         * @param table JTable
         * @param value Object
         * @param isSelected boolean
         * @param hasFocus boolean
         * @param row int
         * @param column int
         *
         * @return Component
         */
        public Component getTableCellRendererComponent(final JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, final int row,
                                                       final int column) {
            // A null value yields no component at all.
            if (value == null)
                return null;

			Number v = (Number) value;
			// Integer columns go through floatValue, which holds every integer up to 2^24 exactly.
			String s = _nf.format(v.floatValue());
            return super.getTableCellRendererComponent(table, s,
                    isSelected, hasFocus, row, column);
        }
    }

	public static class CellBalanceRenderer extends DefaultTableCellRenderer {
		private CellBalanceRenderer() {
			setHorizontalAlignment(SwingConstants.CENTER);
		}

        /**
         * Method getTableCellRendererComponent
         *
         * @param table JTable
         * @param value Object
         * @param isSelected boolean
         * @param hasFocus boolean
         * @param row int
         * @param column int
         *
         * @return Component
         */
        public Component getTableCellRendererComponent(final JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, final int row,
                                                       final int column) {
			CellDataValue.BalanceState b = (CellDataValue.BalanceState) value;
			// Passing "" means only the icon is shown, while the superclass still applies the
			// selection and focus colours.
			super.getTableCellRendererComponent(table, "", isSelected, hasFocus,	row, column);

			switch (b) {
			case BALANCE_ON:
			// Both the on state and the state whose command is off but actual is on show the icon;
			// every other state shows none.
			case BALANCE_CMD_OFF_ACTUAL_ON:
				setIcon(Icons.ON_ICON);
				break;
			default:
				// The icon must be cleared here because the same renderer instance paints every
				// cell in the column.
				setIcon(null);
				break;
			}

			return this;
		}
	}

    /**
     * Draws a temperature cell as a panel holding a label. The inner DefaultTableCellRenderer is
     * used only to get the right background for selected and unselected rows.
     */
    private class TemperatureRenderer extends JPanel implements TableCellRenderer {
        private final JLabel _label;
        private final DefaultTableCellRenderer _tempRenderer;
        private final NumberFormat _nf = NumberFormat.getNumberInstance();

        /**
         * Constructor TemperatureRenderer
         *
         */
        public TemperatureRenderer() {
            EcuDb ecuDb;
            int _fraction_digits;
            try {
                ecuDb = getEcu().getEcuDb();
                DataItemDb dataItemDb = ecuDb.getDataItem(
                        "CORE_Tmax");
                // The fraction digits come from the "CORE_Tmax" data item; any exception while
                // looking it up falls back to whole degrees.
                _fraction_digits = dataItemDb.getFractionDigits();
                _nf.setMinimumFractionDigits(_fraction_digits);
                _nf.setMaximumFractionDigits(_fraction_digits);
            } catch (Exception ex) {
                _nf.setMinimumFractionDigits(0);
                _nf.setMaximumFractionDigits(0);
            }
            _label = new JLabel();
            add(_label);
            setOpaque(true);

            _tempRenderer = new DefaultTableCellRenderer();
        }

        /**
         * Method getTableCellRendererComponent
         *
         * @param table JTable
         * @param value Object
         * @param isSelected boolean
         * @param hasFocus boolean
         * @param row int
         * @param column int
         *
         * @return Component
         */
        public Component getTableCellRendererComponent(final JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, final int row,
                                                       final int column) {
			if (value == null)
				return null;

			// Called only so that _tempRenderer's background reflects the selection state, which
			// is copied below.
			_tempRenderer.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);

			Float v = (Float) value;
            EcuDb ecuDb = getEcu().getEcuDb();
            // The zone text is looked up by the row index the table passes in.
            String zoneText = ecuDb.getTemperatureZoneText(row, _main.getSysConfig());
			if (((Float) value).floatValue() != _UNKNOWN) {
                // With 1 fraction digit, 23.5 is shown as "23.5 °C  (zone)", followed by that
                // row's zone text.
                _label.setText(_nf.format(v.floatValue()) + " " + _degC + "  (" + zoneText + ")");
                setBackground(_tempRenderer.getBackground());
            } else {
		        _label.setText("Unknown (" + zoneText + ")");
                // Unknown readings get a lighter tint of _INVALID_COLOR so they stand out from
                // valid rows.
                setBackground(_INVALID_COLOR.brighter());
			}

			// The tooltip shows HTML location details for the same row.
			setToolTipText(ecuDb.getLocationDetailsHTML(row, _main.getSysConfig()));

            return this;
        }
    }

    /**
     * Same panel-and-label scheme as TemperatureRenderer, with the fraction digits taken from the
     * "LMU_Volt_cg" data item.
     */
    private class VoltageRenderer extends JPanel implements TableCellRenderer {
        private JLabel _label;
        private DefaultTableCellRenderer _voltRenderer;
        private NumberFormat _nf = NumberFormat.getNumberInstance();

        /**
         * Constructor VoltageRenderer
         *
         */
        public VoltageRenderer() {
            EcuDb ecuDb;
            int _fraction_digits;
            try {
                ecuDb = getEcu().getEcuDb();
                DataItemDb dataItemDb = ecuDb.getDataItem(
                        "LMU_Volt_cg");
                _fraction_digits = dataItemDb.getFractionDigits();
                _nf.setMinimumFractionDigits(_fraction_digits);
                _nf.setMaximumFractionDigits(_fraction_digits);
            } catch (Exception ex) {
                _nf.setMinimumFractionDigits(0);
                _nf.setMaximumFractionDigits(0);
            }

            _label = new JLabel();
            this.add(_label);
            this.setOpaque(true);

            _voltRenderer = new DefaultTableCellRenderer();
        }

        /**
         * Method getTableCellRendererComponent
         *
         * @param table JTable
         * @param value Object
         * @param isSelected boolean
         * @param hasFocus boolean
         * @param row int
         * @param column int
         *
         * @return Component
         */
        public Component getTableCellRendererComponent(final JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, final int row,
                                                       final int column) {
            if (value == null)
                return null;

            _voltRenderer.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);

            Float v = (Float) value;
            if (((Float) value).floatValue() != _UNKNOWN) {
                // With 3 fraction digits, 3.712 is shown as "3.712 V".
                _label.setText(_nf.format(v.floatValue()) + " V");
                setBackground(_voltRenderer.getBackground());
            } else {
                _label.setText("Unknown");
                this.setBackground(_INVALID_COLOR.brighter());
            }

            return this;
        }
    }

    /**
     * Shows SOC as a one-decimal percentage label next to a progress bar.
     */
    private static class SOCRenderer extends JPanel implements TableCellRenderer {
        private JProgressBar _progress = new JProgressBar();
        private JLabel _label;
        private DefaultTableCellRenderer _SOCRenderer;
        private NumberFormat _nf;

        /**
         * Constructor SOCRenderer
         *
         */
        public SOCRenderer() {
            _progress.setForeground(Color.green.darker());

            // The initial text sizes the label for the widest expected value, and
            // _createCellGroupTbl takes the column width from that size.
            _label = new JLabel("100.0%");
            _nf = NumberFormat.getNumberInstance();
            _nf.setMinimumFractionDigits(1);
            _nf.setMaximumFractionDigits(1);

            this.add(_label);
            this.add(_progress);

            this.setOpaque(true);

            _SOCRenderer = new DefaultTableCellRenderer();
        }

        /**
         * Method getTableCellRendererComponent
         *
         * @param table JTable
         * @param value Object
         * @param isSelected boolean
         * @param hasFocus boolean
         * @param row int
         * @param column int
         *
         * @return Component
         */
        public Component getTableCellRendererComponent(final JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, final int row,
                                                       final int column) {
			if (value == null)
				return null;

			_SOCRenderer.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);

			Float v = (Float) value;
			if (((Float) value).floatValue() != _UNKNOWN) {
                // The fraction is scaled to percent: 0.456 is shown as "45.6%".
                _label.setText(_nf.format(v.floatValue() * 100.0f) + "%");
                // JProgressBar's default range is 0 to 100, and adding 0.5 rounds the value: 0.456
                // gives 45.6 + 0.5 = 46.1, so the bar is set to 46.
                _progress.setValue((int) (v * 100.0f + 0.5));
                setBackground(_SOCRenderer.getBackground());
            } else {
		        _label.setText("Unknown SOC");
                this.setBackground(_INVALID_COLOR.brighter());
            }

			return this;
		}
	}

    // /////////////////////////////////////////////////////////////////////
    // Members
    // /////////////////////////////////////////////////////////////////////

    private static final Color _INVALID_COLOR = new Color(255, 170, 170);

	/**
	 * This names the final read of the current round, the only one whose success or failure starts
	 * the next round. It is null before the first round.
	 */
	private String _lastRequestedDataName;
	/**
	 * Set in the constructor before the table is built; the inner classes read configuration
	 * through it.
	 */
	private Main _main;
	/**
	 * Holds the CellGroupInfo rows, indexed by cell group.
	 */
	private FieldTableModel _ftm;
	private JTable _table;
	/**
	 * A sentinel meaning "state unknown". The renderers compare against it, so a real reading of
	 * exactly 32767 would also be shown as Unknown.
	 */
	private static final float _UNKNOWN = (float) 0x7fff;/* 32767 float */
	private static final String _degC = "\u00b0C";
	private JPanel _legend_p;
	private JPanel _sidebar_p;
	/**
	 * The heading passed to ScreenView in the constructor.
	 */
	private final static String _HTML = "<HTML><H3>Cell Group Information</H3></HTML>";
}
