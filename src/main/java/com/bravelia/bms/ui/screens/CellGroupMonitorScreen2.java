/*
 * Shows one table row per configured cell group with its SOC, voltage, temperature, capacity and
 * balance state. A side panel lets the user choose which capacity source the BMS uses and start a
 * state-of-health test. The constructor reads counts from ECU configuration parameters, then
 * builds the side panel and the table. The table's rows are CellGroupInfo objects exposed through
 * CellGroupRowModel and drawn by per-column renderers. Once the view starts, it reads the capacity
 * type and queues CellInfo[n] reads for the rows currently in view; each reply updates its row,
 * and the reply or failure for the last queued row starts the next pass, so polling continues
 * while the view is started.
 */
package com.bravelia.bms.ui.screens;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.types.CellDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Icons;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;
import com.bravelia.bms.ui.TableRowHeightUtil;
import com.bravelia.bms.ui.screens.soh.SOHWizardDialog;
import com.sellafen.util.gui.GuiUtils;
import com.sellafen.util.gui.IdiGridLayout;
import com.sellafen.util.gui.IdiTitledBorder;
import com.sellafen.util.gui.IdiVerticalFlowLayout;
import com.sellafen.util.gui.table.FieldTableModel;
import com.sellafen.util.gui.table.RowModel;
import com.sellafen.util.gui.table.SearchableJTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/** Implements the cell group monitor screen
 *
 */

@SuppressWarnings("unchecked")
public class CellGroupMonitorScreen2 extends ScreenView {
	// Constants
	private static final int _ID_INDEX = 0;
	/**
	 * Column positions, starting with _ID_INDEX above, shared by CellGroupRowModel and the
	 * renderer setup in _createCellGroupTbl; their order is the table's column order.
	 */
	private static final int _LMU_INDEX = 1;
	private static final int _CG_INDEX = 2;
	private static final int _SOC_INDEX = 3;
	private static final int _VOLT_INDEX = 4;
	private static final int _TEMP_INDEX = 5;
	private static final int _CAPACITY_INDEX = 6;
	private static final int _CELL_BALANCE_INDEX = 7;

	/**
	 * Values of the Capacity_cg_type item: dataReadSucceeded maps 1 to the calculated button and 0
	 * or anything else to the nominal one, and EventHandler writes the same numbers.
	 */
	private static final int _NOMINAL_TYPE = 0;
	private static final int _CALCULATED_TYPE = 1;

	/**
	 * Sentinel returned by the CellGroupInfo getters when a value's state is UNKNOWN; the
	 * renderers compare against it, so a reading equal to 32767 is also shown as unknown.
	 */
	private static final float _UNKNOWN = (float)32767;
	private static final String _degC = "\u00B0C";
	private static final String _HTML = "<HTML><H3>Cell Group Information</H3></HTML>";

	private static final String _START = "Start";
	private static final String _L_NOMINAL = "Nominal Capacity";
	private static final String _L_CALCULATED = "Calculated Capacity";
	private static final String _L_NOMINAL_TOOLTIP = "<HTML><TABLE WIDTH=300><TR><TD>BMS uses nominal cell-group capacity for SOC and cell-balance calculations</TD></TR></TABLE></HTML>";
	private static final String _L_CALCULATED_TOOLTIP = "<HTML><TABLE WIDTH=300><TR><TD>BMS uses cell-group capacities calculated during SOH test for SOC and cell-balance calculations</TD></TR></TABLE></HTML>";

	// Instance fields
	private int _num_CGs_per_LMU;
	private int _num_temps_per_LMU;
	private int _num_cells_per_CG;
	private int _max_num_LMUs;
	private int _max_num_CGs;
	/**
	 * Holds the raw configured count: only the table's row count is clamped in
	 * _createCellGroupTbl, while the SOH dialog and the temperature zone lookups receive this
	 * value unchanged.
	 */
	private int _num_CGs;
	private int _num_temps;
	/**
	 * Name of the last CellInfo item queued by _requestVisibleCells; its reply or failure starts
	 * the next polling pass, and null means no pass is pending.
	 */
	private String _lastRequestedDataName;

	private EventHandler _eHandler;
	private Main _main;
	private FieldTableModel _ftm;
	private JTable _table;
	private JPanel _legend_p;
	private JPanel _sidebar_p;
	/**
	 * Both are set in _createSOHOptionPanel; EventHandler tells them apart by identity, and
	 * dataReadSucceeded selects one from the ECU value.
	 */
	private JRadioButton _L_Nominal_rb;
	private JRadioButton _L_Calculated_rb;

	/** Creates the cell group monitor screen.
	 */
	public CellGroupMonitorScreen2(Main main)
	{
		super(main, _HTML, "images/cell_group_monitor.png");
        // The maximum LMU and cell-group counts come from the ECU database, while the actual
        // counts come from the configuration parameters read below.
        EcuDb ecuConfig = getEcu().getEcuDb();
		// Created before _createSidebarPanel runs, because the buttons register this handler as
		// they are built.
		_eHandler = new EventHandler();

		_main = main;
        _max_num_LMUs = ecuConfig.getMaxNumberOfLMUs();
        _max_num_CGs = ecuConfig.getMaxNumberOfCellGroups();

		// A missing parameter or a value that is not an IntegerDataValue leaves the count at zero.
		// A zero _num_CGs gives an empty table, and a zero _num_CGs_per_LMU makes getLMU and getCG
		// return 0.
		try {
			_num_CGs = ((IntegerDataValue)(_main.getEcu().getConfigParamValue("C_Number_of_Cell_Groups"))).getIntValue(); 
		} catch(Exception ex) {
			_num_CGs = 0;
		}
		try {
			_num_CGs_per_LMU = ((IntegerDataValue)(_main.getEcu().getConfigParamValue("C_Number_of_Cell_Groups_per_LMU"))).getIntValue();
		} catch(Exception ex) {
			_num_CGs_per_LMU = 0;
		}
		try {
			_num_temps_per_LMU = ((IntegerDataValue)(_main.getEcu().getConfigParamValue("C_Number_of_Temp_Sensors_per_LMU"))).getIntValue();
		} catch(Exception ex) {
			_num_temps_per_LMU = 0;
		}
		try {
			_num_cells_per_CG = ((IntegerDataValue)(_main.getEcu().getConfigParamValue("C_Number_Cells_per_CellGroup"))).getIntValue();
		} catch(Exception ex) {
			_num_cells_per_CG = 0;
		}
		try {
			_num_temps = ((IntegerDataValue)(_main.getEcu().getConfigParamValue("C_Number_of_Temp_Sensors"))).getIntValue();
		} catch(Exception ex) {
			_num_temps = 0;
		}

		// The counts must be read before the table is built, since the row count and the
		// renderers' zone text depend on them.
		_createSidebarPanel();
		_createCellGroupTbl();
	}

	@Override
	protected void startView() {
		// The capacity type is read first at the highest priority; _requestVisibleCells then
		// starts the polling chain that dataReadSucceeded and dataReadFailed keep going.
		requestReadData("Capacity_cg_type", Ecu.Priority.HIGHEST_PRIORITY);
		_requestVisibleCells();
	}

	@Override
	public boolean allowCANSwitch() {
		return true;
	}

	@Override
	protected void dataReadSucceeded(String dataName, DataValue value, int fraction_digits)
	{
		if (dataName.equals("Capacity_cg_type")) {
			int capacity_type = ((IntegerDataValue)value).getIntValue();
			switch (capacity_type) {
			case _CALCULATED_TYPE:
				// setSelected on a grouped button fires the item listener when the selection
				// changes, so EventHandler then queues the same write pair a user click would; if
				// that button is already selected, no event fires.
				_L_Calculated_rb.setSelected(true);
			break;

			case _NOMINAL_TYPE:
			default:
				_L_Nominal_rb.setSelected(true);
			break; 
			}
		} else {
			// Any other reply is handled as a CellInfo[n] item whose row index is cut out between
			// the brackets, e.g. "CellInfo[12]" gives 12.
			CellDataValue cellData = (CellDataValue)value;
			int startIndex = dataName.indexOf("[") + 1;
			int endIndex = dataName.indexOf("]");
			int cgIndex = Integer.parseInt(dataName.substring(startIndex, endIndex));

			// Replies for rows outside the table are dropped; the updated row object is handed
			// back to the model at the same index.
			if (cgIndex >= 0 && cgIndex < _ftm.getRowCount()) {
				CellGroupInfo ci = (CellGroupInfo)_ftm.getRowObject(cgIndex);
				ci.setCellData(cellData);
				_ftm.setRowObject(cgIndex, ci);
			}
			// Only the reply for the last item of a pass starts the next pass, so each pass
			// finishes before the visible rows are queued again; after the view stops, replies
			// still update rows but start nothing.
			if (isViewStarted() && dataName.equals(_lastRequestedDataName)) {
				_requestVisibleCells();
			}
   		}
	}

	@Override
	protected void dataReadFailed(String dataName, Exception ex)
	{
		// Failures arriving after the view stops are ignored, which ends the polling chain.
		if(isViewStarted()) {
			// A failure on the last row of a pass still starts the next pass so polling never
			// stalls; other failed rows are read again by that pass, and any other failed item
			// is queued again on its own with priority 1000.
			if (dataName.equals(_lastRequestedDataName)) {
				_requestVisibleCells();
			} else if (!dataName.startsWith("CellInfo[")) {
				requestReadData(dataName, 1000);
			}
		}
	}

	/**
	 * Names exactly the five parameters the constructor reads.
	 */
	public static String[] getConfigParamNamesUsed() {
		return new String[] {
		"C_Number_of_Cell_Groups",
		"C_Number_of_Temp_Sensors",
		"C_Number_of_Cell_Groups_per_LMU",
		"C_Number_of_Temp_Sensors_per_LMU",
		"C_Number_Cells_per_CellGroup",
		};
	}

	/** Render the cell group table.
	 *
	 */
	private void _createCellGroupTbl()
	{
		int numCGs;
		// Clamps the row count to between zero and the maximum number of cell groups, e.g. a
		// configured 40 with a maximum of 32 gives 32 rows, and a negative count gives none.
		if (_num_CGs < 0) {
			numCGs = 0;
		} else if (_num_CGs > getEcuConfig().getMaxNumberOfCellGroups()) {
			numCGs = getEcuConfig().getMaxNumberOfCellGroups();
		} else {
			numCGs = _num_CGs;
		}

		ArrayList cellGroupInfos = new ArrayList();

		// Each row object keeps its 0-based index, which the row model turns into the ID, LMU and
		// cell-group numbers.
		for (int k=0; k<numCGs; k++) {
			cellGroupInfos.add(new CellGroupInfo(k));
		}

		_ftm = new FieldTableModel(new CellGroupRowModel(), cellGroupInfos);
		_table = new SearchableJTable(_ftm);
		// With auto resize off, the preferred widths set below are kept and the scroll pane
		// scrolls sideways when they exceed the view.
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// The SOC renderer is kept in a variable because its preferred width also sets the SOC
		// column width.
		SOCRenderer r = new SOCRenderer();
		_table.setRowHeight(TableRowHeightUtil.getTableRowHeight());
		_table.getColumnModel().getColumn(_ID_INDEX).setCellRenderer(new FixedFractionRenderer(0));
		_table.getColumnModel().getColumn(_LMU_INDEX).setCellRenderer(new FixedFractionRenderer(0));
		_table.getColumnModel().getColumn(_CG_INDEX).setCellRenderer(new FixedFractionRenderer(0));
		_table.getColumnModel().getColumn(_SOC_INDEX).setCellRenderer(r);
		_table.getColumnModel().getColumn(_VOLT_INDEX).setCellRenderer(new VoltageRenderer());
		_table.getColumnModel().getColumn(_TEMP_INDEX).setCellRenderer(new TemperatureRenderer());
		_table.getColumnModel().getColumn(_CAPACITY_INDEX).setCellRenderer(new CapacityRenderer());
		_table.getColumnModel().getColumn(_CELL_BALANCE_INDEX).setCellRenderer(new CellBalanceRenderer());

		_table.getColumnModel().getColumn(_ID_INDEX).setPreferredWidth(40);
		_table.getColumnModel().getColumn(_LMU_INDEX).setPreferredWidth(60);
		_table.getColumnModel().getColumn(_CG_INDEX).setPreferredWidth(100);
		_table.getColumnModel().getColumn(_SOC_INDEX).setPreferredWidth(r.getPreferredSize().width);
		_table.getColumnModel().getColumn(_VOLT_INDEX).setPreferredWidth(110);
		_table.getColumnModel().getColumn(_TEMP_INDEX).setPreferredWidth(190);
		_table.getColumnModel().getColumn(_CAPACITY_INDEX).setPreferredWidth(150);
		_table.getColumnModel().getColumn(_CELL_BALANCE_INDEX).setPreferredWidth(50);

		JScrollPane sp = new JScrollPane(_table);
		sp.setBorder(IdiTitledBorder.createSpacedBorder("Cell Group Summary", 1, 1));
		add(sp, BorderLayout.CENTER);
	}

	/** Requests all the values in the cell group table that are currently visible in the table clipping area.
	 *
	 */
	private void _requestVisibleCells()
	{
		// When this rectangle is empty, no cell intersects it and the fallback below applies.
		Rectangle visible = _table.getVisibleRect();

		int colIndex = 0;
		_lastRequestedDataName = null;
		// Columns are scanned only until one has a visible cell; in that column every row whose
		// rectangle meets the view is queued in row order, so the remembered name ends at the
		// highest visible index. E.g. with rows 5 to 12 in view, CellInfo[5] to CellInfo[12] are
		// queued and CellInfo[12] is remembered.
		for ( ; _lastRequestedDataName == null && colIndex<_ftm.getColumnCount(); colIndex++) {
			for (int rowIndex=0; rowIndex<_ftm.getRowCount(); rowIndex++) {
				Rectangle r = _table.getCellRect(rowIndex, colIndex, true);
				if (visible.intersects(r)) {
					// Cell is visible
					String dataName = "CellInfo[" + rowIndex + "]";
					requestReadData(dataName, 100);
					_lastRequestedDataName = dataName;
				}
			}
		}

		// When there are rows but none is visible, CellInfo[0] alone is read so passes keep
		// running; with zero rows nothing is queued and polling stops.
		if (_lastRequestedDataName == null && _ftm.getRowCount() > 0 && _ftm.getColumnCount() > 0) {
			String dataName = "CellInfo[0]";
			requestReadData(dataName, 100);
			_lastRequestedDataName = dataName;
		}
	} 

	/** Creates the side bar panel.
	 *
	 */
	private void _createSidebarPanel()
	{
		// The balance legend sits above the SOH panel, and the sidebar is placed east of the
		// table.
		_sidebar_p = new JPanel(new IdiVerticalFlowLayout());
		_sidebar_p.add(_createBalanceStateLegend());
		_sidebar_p.add(_createSOHOptionPanel());
		add(_sidebar_p, BorderLayout.EAST);
	}

	private JPanel _createBalanceStateLegend()
	{
		// Twelve entries fill a four-by-three grid: a blank corner with the Cmd and Actual
		// headings, then one row per icon giving the commanded and actual balance state it stands
		// for. This is the same icon mapping CellBalanceRenderer uses, and plain balance-off has
		// no icon and no legend row.
		IdiGridLayout igl = new IdiGridLayout(4, 3);
		_legend_p = new JPanel(igl);
		Object[] obj = {null, " Cmd ", "Actual", Icons.ON_ICON, "ON", "ON", Icons.ON_STRIKE_ICON, "ON", "OFF", Icons.OFF_STRIKE_ICON, "OFF", "ON"};
		for (int k=0; k<obj.length; k++) {
			Component c;
			if (obj[k] instanceof String) {
				JLabel l = new JLabel((String)obj[k]);
				l.setHorizontalAlignment(JLabel.CENTER);
				c = l;
			} else if (obj[k] instanceof Icon) {
				JLabel l = new JLabel((Icon)obj[k]);
				l.setHorizontalAlignment(JLabel.CENTER);
				c = l;
			} else {
				// The null entry becomes glue, leaving the top-left corner empty.
				c = javax.swing.Box.createGlue();
			}

			_legend_p.add(c);
		}
		_legend_p.setBorder(IdiTitledBorder.createSpacedBorder("Balance Legend", 5, 5));
		return _legend_p;
	}

	 private JPanel _createSOHOptionPanel()
	 {
	  JPanel SOHPanel = new JPanel(new IdiVerticalFlowLayout());
	  // The fields are assigned here and read later by EventHandler and dataReadSucceeded.
	  JRadioButton narb = _L_Nominal_rb = _createJRadioButton(SOHPanel, _L_NOMINAL, _L_NOMINAL_TOOLTIP);
	  JRadioButton carb = _L_Calculated_rb = _createJRadioButton(SOHPanel, _L_CALCULATED, _L_CALCULATED_TOOLTIP);
	  // Grouping makes the two choices exclusive; EventHandler acts only on SELECTED events, so
	  // each change gives a single pair of writes.
	  ButtonGroup bg = new ButtonGroup();
	  bg.add(narb);
	  bg.add(carb);
	  // The button carries the _START command that EventHandler matches to open the SOH wizard.
	  _createJButton(SOHPanel, "Start Test", _START);
	  SOHPanel.setBorder(IdiTitledBorder.createSpacedBorder("State Of Health", 5, 5));

	  return SOHPanel;
	 }

	 private void _createJButton(JPanel p, String text, String actionCmd) {
	  JButton b = new JButton(text);
	  b.setHorizontalTextPosition(JButton.LEFT);
	  b.setActionCommand(actionCmd);
	  b.setPreferredSize(new Dimension(40,20));
	  b.addActionListener(_eHandler);
	  p.add(b);
	 }

	 private JRadioButton _createJRadioButton(JPanel p, String text, String toolTipText) {
	  JRadioButton cb = new JRadioButton(text);
	  cb.setToolTipText(toolTipText);
	  cb.addItemListener(_eHandler);
	  p.add(cb);

	  return cb;
	 }

		private void _startSOHTest() {
			// The root frame is cast to JFrame, so this screen must sit inside a JFrame when a
			// test is started; the dialog receives the raw configured counts, not the clamped row
			// count.
			JFrame parent = (JFrame)GuiUtils.getRootFrame(this);
			SOHWizardDialog dlg = new SOHWizardDialog(parent,getEcu(),_num_CGs_per_LMU, _num_temps_per_LMU, _num_cells_per_CG, _num_CGs);
			dlg.setVisible(true);
			dlg.dispose();
		}

		/**
		 * Receives the Start button's action events and the item events of both capacity buttons.
		 */
		private class EventHandler implements ActionListener, ItemListener {

		@Override
		public void actionPerformed(ActionEvent aev) {
			final String actionCmd = aev.getActionCommand();

			if (actionCmd.equals(_START)) {
				_startSOHTest();
			}
		}

		@Override
		public void itemStateChanged(ItemEvent iev) {

			final ItemSelectable source = iev.getItemSelectable();

			// Each selection writes the capacity type and then sets Svc_Tool_Save_Nonvolatiles to
			// 1, both at the highest priority; DESELECTED events from the other button of the
			// group are ignored.
			if (source == _L_Nominal_rb) {
				if (iev.getStateChange() == ItemEvent.SELECTED) {
					// 0 = Nominal Capacity
					IntegerDataValue sendDataValue = new IntegerDataValue(0);
					requestWriteData("Capacity_cg_type", sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
					// 1 = Service Tool Save All NonVol Parameters
					sendDataValue = new IntegerDataValue(1);
					requestWriteData("Svc_Tool_Save_Nonvolatiles", sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
				}
			} else if (source == _L_Calculated_rb) {
				if (iev.getStateChange() == ItemEvent.SELECTED) {
					// 1 = Calculated Capacity
					IntegerDataValue sendDataValue = new IntegerDataValue(1);
					requestWriteData("Capacity_cg_type", sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
					// 1 = Service Tool Save All NonVol Parameters
					sendDataValue = new IntegerDataValue(1);
					requestWriteData("Svc_Tool_Save_Nonvolatiles", sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
				}
			}

		}
	}

		/**
		 * Base background, brightened before use, for cells whose value is unknown; shared by the
		 * temperature, capacity, voltage and SOC renderers.
		 */
		private static final Color _INVALID_COLOR = new Color(255,170,170);

	/** Model definition for the Cell Group Table.
	 *
	 */
	private static class CellGroupRowModel implements RowModel
	{

        // *** RowModel implementation methods

		@Override
		public int getFieldCount()
		{
			// Must equal the number of column constants, since _createCellGroupTbl sets renderers
			// and widths on columns 0 to 7.
			return 8;
		}

		@Override
		public String getFieldName(int fieldIndex)
		{
			switch (fieldIndex) {
			case _ID_INDEX:
				return "ID";

			case _LMU_INDEX:
				return "LMU";

			case _CG_INDEX:
				return "Cell Group";

			case _SOC_INDEX:
				return "SOC";

			case _VOLT_INDEX:
				return "Volts";

			case _TEMP_INDEX:
				return "Temperature";

		case _CAPACITY_INDEX:
	 			return "Capacity";


			case	_CELL_BALANCE_INDEX:
				return "Bal";
			default:
				return "???";
			}
		}

		@Override
		public Object getField(Object targetObject, int fieldIndex)
		{
			CellGroupInfo cg = (CellGroupInfo)targetObject;

			switch (fieldIndex) {
			case _ID_INDEX:
				// ID and cell group are shown 1-based by adding one, while getLMU is already
				// 1-based; e.g. index 25 with 12 groups per LMU shows ID 26, LMU 3, cell group 2.
				return new Integer(cg.getID()+1);

			case _LMU_INDEX:
				return new Integer(cg.getLMU());

			case _CG_INDEX:
				return new Integer(cg.getCG()+1);

			case _SOC_INDEX:
				return new Float(cg.getSOC());

			case _VOLT_INDEX:
				return new Float(cg.getVoltage());

			case _TEMP_INDEX:
				return new Float(cg.getTemperature());

		case _CAPACITY_INDEX:
				return new Float(cg.getCapacity());


			case _CELL_BALANCE_INDEX:
				// The enum itself is returned, and CellBalanceRenderer casts it back to
				// BalanceState.
				return cg.getBalanceState();

			default:
				return "???";
			}
		}

		@Override
		public void setField(Object targetObject, int fieldIndex, Object value)
		{
			// Can't be edited
		}

		@Override
		public Class getFieldType(int fieldIndex)
		{
			switch (fieldIndex) {
			case _ID_INDEX:
				return Integer.class;

			case _LMU_INDEX:
				return Integer.class;

			case _CG_INDEX:
				return Integer.class;

			case _SOC_INDEX:
				return Float.class;

			case _VOLT_INDEX:
				return Float.class;

			case _TEMP_INDEX:
				return Float.class;

		case _CAPACITY_INDEX:
				return Float.class;


			case _CELL_BALANCE_INDEX:
				// These types must match what getField returns, because each renderer casts the
				// value it receives.
				return CellDataValue.BalanceState.class;

			default:
				return null;
			}	
		}

		@Override
		public boolean isEditable(Object targetObject, int fieldIndex)
		{
			return false;
		}
	}

	/** Details of each cell group.
	 */
	private class CellGroupInfo
	{
		private int _cgIndex;
		private CellDataValue _cellData;

		/** Create a CellGroupInfo for the specified cell group index (0 based).
		 *
		 * @param cgIndex
		 */
		public CellGroupInfo(int cgIndex) 
		{
			_cgIndex = cgIndex;
			// Every row starts with all four values UNKNOWN and balancing off, so it renders as
			// unknown until its first CellInfo reply.
			_cellData = new CellDataValue(
					(float)0, CellDataValue.ValueState.UNKNOWN,
					(float)0, CellDataValue.ValueState.UNKNOWN,
					(float)0, CellDataValue.ValueState.UNKNOWN,
					(float)0, CellDataValue.ValueState.UNKNOWN,
					CellDataValue.BalanceState.BALANCE_OFF);
		}


		public void setCellData(CellDataValue cellData) 
		{
			// Replaces the whole value set at once; dataReadSucceeded calls it for each reply.
			_cellData = cellData;
		}

		/** Get ID of this cell group (0 based). 
		 */
		public int getID() {
			// Indexes above _max_num_CGs are reported as 0.
			if ((_cgIndex) <= _max_num_CGs) {
				return _cgIndex;
			} else {
				return 0;
			}
		}

		/** Get the LMU ID this cell group is in (1 based).
		 */
		public int getLMU() 
		{
			// Without a per-LMU count, both the LMU and cell-group numbers fall back to 0.
			// Otherwise the LMU is the index divided by groups per LMU, plus one, e.g. 25/12 + 1 =
			// 3, and an LMU above _max_num_LMUs is reported as 0.
			if (_num_CGs_per_LMU == 0) {
				return 0;
			}
			if ((_cgIndex/_num_CGs_per_LMU + 1)  <= _max_num_LMUs ) {
				return _cgIndex/_num_CGs_per_LMU + 1;
			} else {
				return 0;
			}

		}

		/** Get the cell group ID within the LMU (0 based).
		 */
		public int getCG() {
			if (_num_CGs_per_LMU == 0) {
				return 0;
			}
			if ((_cgIndex - (_cgIndex/_num_CGs_per_LMU) * _num_CGs_per_LMU) <= _num_CGs_per_LMU) {
				// Computes the remainder of the index divided by groups per LMU, e.g. 25 - 2*12 =
				// 1 for index 25 with 12 per LMU.
				return _cgIndex - (_cgIndex/_num_CGs_per_LMU) * (_num_CGs_per_LMU);
			} else {
				return 0;
			}
		}
        
        
        /** Get the temperature value for this cell group.
		 *
		 * @return temperature in centigrade
		 */
		public float getTemperature() {

			// Each value getter below returns the _UNKNOWN sentinel instead of the stored number
			// when that value's state is UNKNOWN, and the renderers test for it.
			if (_cellData.getTemperatureState() == CellDataValue.ValueState.UNKNOWN)
				return _UNKNOWN;
			else
				return _cellData.getTemperature();
		}
		
		
		

		/** Get the voltage for this cell group.
		 */
		public float getVoltage() {
			if (_cellData.getVoltageValueState() == CellDataValue.ValueState.UNKNOWN) 
				return _UNKNOWN;
			else
				return _cellData.getVoltage();
		}

		/** Get the state of charge for this cell group.
		 */
		public float getSOC() {
			if (_cellData.getSOCValueState() == CellDataValue.ValueState.UNKNOWN) 
				return _UNKNOWN;
			else
				return _cellData.getSOC();
		}



		/** Get the capacity of the cell group.
		 */
		public float getCapacity() {
			if (_cellData.getCapacityState() == CellDataValue.ValueState.UNKNOWN) 
				return _UNKNOWN;
			else
				return _cellData.getCapacity();
		}

		/** Get the cell balance state.
		 */
		public CellDataValue.BalanceState getBalanceState() 
		{
			// Balance has no unknown state and is returned as stored.
			return _cellData.getBalance();
		}
	}

	/**
	 * Formats any Number with a fixed count of fraction digits, centred; the table uses it with
	 * zero digits for the ID, LMU and cell-group columns.
	 */
	private static class FixedFractionRenderer extends DefaultTableCellRenderer
	{
		private NumberFormat _nf;

		public FixedFractionRenderer(int fractionDigits)
		{
			setHorizontalAlignment(CENTER);
			_nf = NumberFormat.getNumberInstance();
			_nf.setMinimumFractionDigits(fractionDigits);
			_nf.setMaximumFractionDigits(fractionDigits);
		}
        
        @Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			Number v = (Number)value;
			// The value is converted to float before formatting, so with zero digits it is rounded
			// to a whole number.
			String s = _nf.format(v.floatValue());
			return super.getTableCellRendererComponent(table, s, isSelected, hasFocus, row, column);
		}
	}

	public static class CellBalanceRenderer extends DefaultTableCellRenderer 
	{
		private CellBalanceRenderer() 
		{
			setHorizontalAlignment(CENTER);
		}

        @Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) 
		{
			CellDataValue.BalanceState b = (CellDataValue.BalanceState)value;
			// The superclass call sets colours and border with empty text. The switch then sets
			// the icon in every branch, null included, because the same component is reused for
			// each cell and would otherwise keep the previous cell's icon.
			super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
			switch(b) {
			case BALANCE_ON:
				setIcon(Icons.ON_ICON);
				break;

			case BALANCE_OFF:
				setIcon(null);
				break;

			case BALANCE_CMD_OFF_ACTUAL_ON:
				setIcon(Icons.OFF_STRIKE_ICON);
				break;

			case BALANCE_CMD_ON_ACTUAL_OFF:
				setIcon(Icons.ON_STRIKE_ICON);
				break;

			default:
				setIcon(null);
				break;
			}

			return this;
		}
	}

	/**
	 * Returns a panel holding one label rather than the default renderer; it is an inner class
	 * because it reads the ECU database and the configured group and sensor counts.
	 */
	private class TemperatureRenderer extends JPanel implements TableCellRenderer
	{
		private JLabel _label;
		private DefaultTableCellRenderer _tempRenderer;
		private NumberFormat _nf;

		public TemperatureRenderer()
		{
			int _fraction_digits;
			_nf = NumberFormat.getNumberInstance();
			
			try {
				EcuDb ecuDb = getEcu().getEcuDb();
				// Fraction digits come from the CORE_Tmax data item; any failure in the lookup
				// leaves whole-number formatting.
				DataItemDb dataItemDb = ecuDb.getDataItem("CORE_Tmax");
				_fraction_digits = dataItemDb.getFractionDigits();
				_nf.setMinimumFractionDigits(_fraction_digits);
				_nf.setMaximumFractionDigits(_fraction_digits);

			} catch (Exception ex) {
				// Leave as zero fraction digits
				_nf.setMinimumFractionDigits(0);
				_nf.setMaximumFractionDigits(0);
			}
			
			_label = new JLabel();
			add(_label);
			setOpaque(true);			// For background color changes
			_tempRenderer = new DefaultTableCellRenderer();
        }
        
        @Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// The default renderer is run only to obtain the background the table would give this
			// cell, selected or not; its component is not returned.
			_tempRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			Float v = (Float)value;

			EcuDb ecuDb = getEcu().getEcuDb();
			// Zone text is looked up per row from the configured cell-group and sensor counts, and
			// appears in both the known and the unknown case.
			String zoneText = ecuDb.getTemperatureZoneText(row, _num_CGs, _num_temps);

			if (((Float)value).floatValue() != _UNKNOWN) {
				_label.setText(_nf.format(v.floatValue()) + " " + _degC + "  (" + zoneText + ")");
				setBackground(_tempRenderer.getBackground());
			} else {
				_label.setText("Unknown" + " (" + zoneText + ")");
				setBackground(_INVALID_COLOR.brighter());
			}
			return this;
		}
	}
	
	private class CapacityRenderer extends JPanel implements TableCellRenderer
	{
		private JLabel _label;
		private DefaultTableCellRenderer _capacityRenderer;
		private NumberFormat _nf;
		
		public CapacityRenderer()
		{
			int _fraction_digits;
			_nf = NumberFormat.getNumberInstance();
			
			try {
				EcuDb ecuDb = getEcu().getEcuDb();
				// Capacity uses the fraction digits of the L_cg_average item.
				DataItemDb dataItemDb = ecuDb.getDataItem("L_cg_average");
				_fraction_digits = dataItemDb.getFractionDigits();
				_nf.setMinimumFractionDigits(_fraction_digits);
				_nf.setMaximumFractionDigits(_fraction_digits);
			} catch (Exception ex) {
				// Leave as zero fraction digits
				_nf.setMinimumFractionDigits(0);
				_nf.setMaximumFractionDigits(0);
			}
			
			_label = new JLabel();
			add(_label);
			setOpaque(true);			// For background color changes
			_capacityRenderer = new DefaultTableCellRenderer();
        }
        
        @Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			_capacityRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			Float v = (Float)value;

			EcuDb ecuDb = getEcu().getEcuDb();
			// The zone text is shown only when capacity is unknown.
			String zoneText = ecuDb.getTemperatureZoneText(row, _num_CGs, _num_temps);

			if (((Float)value).floatValue() != _UNKNOWN) {
				_label.setText(_nf.format(v.floatValue()) + " Ah");
				setBackground(_capacityRenderer.getBackground());
			} else {
				_label.setText("Unknown" + " (" + zoneText + ")");
				setBackground(_INVALID_COLOR.brighter());
			}
			return this;
		}
	}
	
	private class VoltageRenderer extends JPanel implements TableCellRenderer
	{
		private JLabel _label;
		private DefaultTableCellRenderer _voltRenderer;
		private NumberFormat _nf;

		
		public VoltageRenderer()
		{
			int _fraction_digits;
			_nf = NumberFormat.getNumberInstance();
			
			try {
				EcuDb ecuDb = getEcu().getEcuDb();
				// Voltage uses the fraction digits of the LMU_Volt_cg item.
				DataItemDb dataItemDb = ecuDb.getDataItem("LMU_Volt_cg");
				_fraction_digits = dataItemDb.getFractionDigits();
				_nf.setMinimumFractionDigits(_fraction_digits);
				_nf.setMaximumFractionDigits(_fraction_digits);
			} 
			catch (Exception ex) {
				// Leave as zero fraction digits
				_nf.setMinimumFractionDigits(0);
				_nf.setMaximumFractionDigits(0);
			}
			
			_label = new JLabel();
			add(_label);
			setOpaque(true);			// For background color changes
			_voltRenderer = new DefaultTableCellRenderer();
        }
		
		
        
        @Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			_voltRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			Float v = (Float)value;

			// Unlike temperature, voltage shows no zone text.
			if (((Float)value).floatValue() != _UNKNOWN) {
				_label.setText(_nf.format(v.floatValue()) + " V");
				setBackground(_voltRenderer.getBackground());
			} else {
				_label.setText("Unknown");
				setBackground(_INVALID_COLOR.brighter());
			}
			return this;
		}
	}

	/**
	 * Shows a percentage label beside a progress bar; it is static because it needs no outer
	 * state.
	 */
	private static class SOCRenderer extends JPanel implements TableCellRenderer
	{
		private JProgressBar _progress;
		private JLabel _label;
		private DefaultTableCellRenderer _SOCRenderer;
		private NumberFormat _nf;

		public SOCRenderer()
		{
			_progress = new JProgressBar();
			_progress.setForeground(Color.green.darker());
			// Starting the label at 100.0% sizes the panel for that text, and _createCellGroupTbl
			// reads this preferred size for the SOC column width.
			_label = new JLabel("100.0%");

			_nf = NumberFormat.getNumberInstance();
			_nf.setMinimumFractionDigits(1);
			_nf.setMaximumFractionDigits(1);

			add(_label);
			add(_progress);

			setOpaque(true);			// For background color changes
			_SOCRenderer = new DefaultTableCellRenderer();
        }

        @Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			_SOCRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			Float v = (Float)value;
			if (((Float)value).floatValue() != _UNKNOWN) {
				// The value is treated as a fraction and scaled by 100: 0.876 shows as 87.6% and
				// sets the bar, whose range stays at the default 0 to 100, to (int)(87.6 + 0.5) =
				// 88.
				_label.setText(_nf.format(v.floatValue()*100) + "%");
				_progress.setValue((int)(v*100 + .5));
				setBackground(_SOCRenderer.getBackground());
			} else {
				_label.setText("Unknown SOC");
				setBackground(_INVALID_COLOR.brighter());
			}
			return this;
		}
	}
}
