/*
 * Shows a per-LRU warranty table for the connected ECU and lets the user refresh it, reset one or
 * all LRUs, and export it to CSV. The constructor first builds one LRUInfo per LRU from the ECU's
 * configuration values in _init, then builds the table around that list in _createUI. Later reads
 * arrive through dataReadSucceeded, are matched by name to their row in _ITEM_TABLE, and are
 * written into the LRUInfo objects, after which the table repaints. Button clicks go through
 * LRUSummary's event handler, which either calls back into the screen through WarrantyListener or
 * sends a reset write, and each successful write triggers a full re-read.
 */
package com.bravelia.bms.ui.screens;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.EcuConfigurationException;
import com.bravelia.bms.model.types.FloatArrayDataValue;
import com.bravelia.bms.model.types.FloatDataValue;
import com.bravelia.bms.model.types.IntArrayDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;
import com.sellafen.util.gui.IdiFileChooser;
import com.sellafen.util.gui.IdiTitledBorder;
import com.sellafen.util.gui.IdiVerticalFlowLayout;
import com.sellafen.util.gui.table.FieldTableModel;
import com.sellafen.util.gui.table.FilteredJTable;
import com.sellafen.util.gui.table.RowModel;
import com.sellafen.util.misc.Utilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * 
 * This is the Warranty Information screen.
 * 
 * 
 */
public class WarrantyInfoScreen extends ScreenView {
	// HTML String for title
	private static final String _HTML = "<HTML><H3>Warranty Information</H3></HTML>";

	// Figure out what data items are supported
	//
	// Start of important and relevant data
	//
	private enum DurationType {
		/**
		 * Selects which of an LRU's three DurationInfo objects getDurationInfo returns; any value
		 * other than VMAX or VMIN yields the Tmax one.
		 */
		VMAX, VMIN, TMAX
	};

	private enum DataSource {
		/**
		 * Groups items for _submitReadRequests: ALL selects every item, and NONE is what
		 * _getItemDataSource returns for a name missing from the table or a group text that is not
		 * a constant here.
		 */
		EXCURSION, EFFECTIVE_TEMP, NONE, ALL
	};

	/**
	 * Rows of three strings: data item name, DataSource constant name, and the rerequest rate
	 * parsed by _getItemRerequestRate. A row's position is the index _getDataIndex returns, so the
	 * case labels in _updateInput depend on this order; inserting or moving a row changes which
	 * branch handles which item.
	 */
	private static final String[] _ITEM_TABLE = new String[] { //
			"Warranty_Vmax_Duration_MSB", "EXCURSION", "10000", //
			"Warranty_Vmin_Duration_MSB", "EXCURSION", "10000", //
			"Warranty_Tmax_Duration_MSB", "EXCURSION", "10000", //
			"Warranty_Vmax_Duration_LSW", "EXCURSION", "10000", //
			"Warranty_Vmin_Duration_LSW", "EXCURSION", "10000", //
			"Warranty_Tmax_Duration_LSW", "EXCURSION", "10000", //
			"Warranty_Vmax", "EXCURSION", "10000", //
			"Warranty_Vmin", "EXCURSION", "10000", //
			"Warranty_Tmax", "EXCURSION", "10000", //
			"Warranty_Reset_Time", "EFFECTIVE_TEMP", "10000", //
			"Warranty_Temp_Intg", "EFFECTIVE_TEMP", "10000", //
			"Warranty_Ready_Time", "EFFECTIVE_TEMP", "10000", //
	};

	// Calculate the number of items in the table
	private static final int _NUM_ITEMS = (_ITEM_TABLE != null) ? _ITEM_TABLE.length / 3 : 0;

	// Create an array of DataItem names for easy reference
	private static final String[] _ITEM_DATA_NAME = new String[_NUM_ITEMS];

	// Create an array of DataSources for easy reference
	private static final String[] _ITEM_DATA_SOURCE = new String[_NUM_ITEMS];

	// Create an array of RerequestRates for easy reference
	private static final String[] _ITEM_REREQUEST_RATE = new String[_NUM_ITEMS];

	// End of important and relevant data
	static {

		// Initialize the arrays for easy reference
		for (int k = 0; k < _NUM_ITEMS; k++) {
			// Row k occupies entries 3k to 3k+2; for k = 9 that is entries 27, 28 and 29, giving
			// Warranty_Reset_Time, EFFECTIVE_TEMP and 10000. _NUM_ITEMS is 36 / 3 = 12 here, so
			// the table length must stay a multiple of three.
			_ITEM_DATA_NAME[k] = _ITEM_TABLE[k * 3 + 0];
			_ITEM_DATA_SOURCE[k] = _ITEM_TABLE[k * 3 + 1];
			_ITEM_REREQUEST_RATE[k] = _ITEM_TABLE[k * 3 + 2];
		}
	}

	// Indices for array data items by index. So not to confuse with the
	// relationship in _ITEM_TABLE.
	private static final int _LRU_INDEX = 0;
	/**
	 * These constants serve only as case labels in _updateInput, where each value is taken as a
	 * row position in _ITEM_TABLE; for example 1 selects the second row,
	 * Warranty_Vmin_Duration_MSB. Positions 8 to 11 are written there as bare numbers.
	 */
	private static final int _EFFECTIVE_AVG_TEMP_INDEX = 1;
	private static final int _DURATION_OVER_VOLT_INDEX = 2;
	private static final int _DURATION_UNDER_VOLT_INDEX = 3;
	private static final int _DURATION_OVER_TEMP_INDEX = 4;
	private static final int _VMAX_INDEX = 5;
	private static final int _VMIN_INDEX = 6;
	private static final int _TMAX_INDEX = 7;

	// Listener method interface for the WarrantyInfo Screen
	private interface WarrantyListener {
		/**
		 * Implemented by the screen's EventHandler; LRUSummary holds one and calls notifyRefresh
		 * when its Refresh button is pressed.
		 */
		public void notifyRefresh();

		public void notifyExport();
	}

	/**
	 * Char 176 is the degree sign, so this reads as a degree sign followed by C; used in a column
	 * header and by TemperatureRenderer.
	 */
	private static final String _degC = "" + ((char) 176) + "C";
	/**
	 * Static so that the static LRUSummaryRowModel can build its header texts from it; each new
	 * screen replaces it in _init before its table is created.
	 */
	private static LRUConfig _lruConfig;
	private LRUSummary _lruSummary;
	private ArrayList<LRUInfo> _lruInfoList;
	/**
	 * Passed to LRUSummary as its WarrantyListener; this is the screen's EventHandler, not the one
	 * nested inside LRUSummary.
	 */
	private EventHandler _eHandler = new EventHandler();

	// Effective average temperature = ln(temperature integral / elapsed time) / _BETA
	private static final float _BETA = 0.0462f;

	/**
	 * _init must run before _createUI: the table model is built over _lruInfoList and its header
	 * texts read _lruConfig, both of which _init sets.
	 */
	public WarrantyInfoScreen(Main mainScreen) {
		super(mainScreen, _HTML, "images/warranty.png");

		// Create the necessary components for the view
		_init(mainScreen.getEcu());

		// Create the UI
		_createUI();
	}

	// Preferably static, but not required
	public static String[] getConfigParamNamesUsed() {
		// Names every configuration parameter that _init and LRUConfig read; the reset items
		// written from the buttons are not in this list.
		return new String[] { //
				"C_Number_Cell_Groups_per_LRU", //
				"C_Number_of_Cell_Groups", //
				"Warranty_Vmax_Duration_MSB", //
				"Warranty_Vmax_Duration_LSW", //
				"Warranty_Vmin_Duration_MSB", //
				"Warranty_Vmin_Duration_LSW", //
				"Warranty_Tmax_Duration_MSB", //
				"Warranty_Tmax_Duration_LSW", //
				"Warranty_Vmax", //
				"Warranty_Vmin", //
				"Warranty_Tmax", //
				"C_Warranty_Volt_cg_UL", //
				"C_Warranty_Volt_cg_LL", //
				"C_Warranty_Temp_UL", //
				"Warranty_Ready_Time", //
				"Warranty_Reset_Time", //
				"Warranty_Temp_Intg", //
				"C_Max_Number_of_LRUs" //
		};
	}

	/**
	 * Requests every item once at HIGH_PRIORITY through the no-argument overload, which uses
	 * DataSource.ALL.
	 */
	protected void startView() {
		// This is called when the view is first shown

		// Submit read requests
		_submitReadRequests();
	}

	/**
	 * fraction_digits is not used; the value is routed by name in _updateInput.
	 */
	protected void dataReadSucceeded(String dataName, DataValue value, int fraction_digits) {
		_updateInput(dataName, value);
	}

	/**
	 * Runs after either reset write as well, so the table shows the ECU's values once the reset
	 * has been accepted.
	 */
	protected void dataWriteSucceeded(String dataName) {
		// This is where we would process data at the successful completion of
		// a write

		// Now read-back the values so that the table is updated
		_submitReadRequests();
	}

	// Updates the Display values with the recently sampled value
	private void _updateInput(String dataName, DataValue value) {
		// An index of -1 for a name outside _ITEM_TABLE falls to the default branch, which changes
		// nothing but still repaints the table.
		int index = _getDataIndex(dataName);

		// Each branch casts value to the type its item carries (integer arrays for positions 0 to
		// 5, float arrays for 6 to 10, a single integer for 11) and reads element i for each LRU;
		// a value of another type throws ClassCastException.
		switch (index) {
		// Determine which LRU are we going to update
		case _LRU_INDEX: {
			// Position 0 is Warranty_Vmax_Duration_MSB, so element i becomes the high part of LRU
			// i's Vmax duration.
			IntArrayDataValue iadv = (IntArrayDataValue) value;

			// Determine which LRU are we going to update
			for (int i = 0; i < _lruConfig.getNumLRUs(); i++) {
				DurationInfo di = _lruInfoList.get(i).getDurationInfo(DurationType.VMAX);
				di.updateDurationMSB(iadv.getElementValue(i));
			}
		}
			break;

		// Position 1 is Warranty_Vmin_Duration_MSB, the high part of each LRU's Vmin duration.
		case _EFFECTIVE_AVG_TEMP_INDEX: {
			IntArrayDataValue iadv = (IntArrayDataValue) value;

			// Determine which LRU are we going to update
			for (int i = 0; i < _lruConfig.getNumLRUs(); i++) {
				DurationInfo di = _lruInfoList.get(i).getDurationInfo(DurationType.VMIN);
				di.updateDurationMSB(iadv.getElementValue(i));
			}
		}
			break;

		// Position 2 is Warranty_Tmax_Duration_MSB, the high part of each LRU's Tmax duration.
		case _DURATION_OVER_VOLT_INDEX: {
			IntArrayDataValue iadv = (IntArrayDataValue) value;

			// Determine which LRU are we going to update
			for (int i = 0; i < _lruConfig.getNumLRUs(); i++) {
				DurationInfo di = _lruInfoList.get(i).getDurationInfo(DurationType.TMAX);
				di.updateDurationMSB(iadv.getElementValue(i));
			}
		}
			break;

		// Positions 3 to 5 carry the low words. Updating one half recomputes the total with the
		// other half as last stored, so a duration can briefly combine a new MSB with an old LSW
		// until the matching read arrives.
		case _DURATION_UNDER_VOLT_INDEX: {
			IntArrayDataValue iadv = (IntArrayDataValue) value;

			// Determine which LRU are we going to update
			for (int i = 0; i < _lruConfig.getNumLRUs(); i++) {
				DurationInfo di = _lruInfoList.get(i).getDurationInfo(DurationType.VMAX);
				di.updateDurationLSW(iadv.getElementValue(i));
			}
		}
			break;

		case _DURATION_OVER_TEMP_INDEX: {
			IntArrayDataValue iadv = (IntArrayDataValue) value;

			// Determine which LRU are we going to update
			for (int i = 0; i < _lruConfig.getNumLRUs(); i++) {
				DurationInfo di = _lruInfoList.get(i).getDurationInfo(DurationType.VMIN);
				di.updateDurationLSW(iadv.getElementValue(i));
			}
		}
			break;

		case _VMAX_INDEX: {
			IntArrayDataValue iadv = (IntArrayDataValue) value;

			// Determine which LRU are we going to update
			for (int i = 0; i < _lruConfig.getNumLRUs(); i++) {
				DurationInfo di = _lruInfoList.get(i).getDurationInfo(DurationType.TMAX);
				di.updateDurationLSW(iadv.getElementValue(i));
			}
		}
			break;

		// Positions 6 to 8 are the recorded Vmax, Vmin and Tmax floats; sentinel values stored
		// here become NaN only when read back through LimitInfo's getters.
		case _VMIN_INDEX: {
			FloatArrayDataValue fadv = (FloatArrayDataValue) value;

			// Determine which LRU are we going to update
			for (int i = 0; i < _lruConfig.getNumLRUs(); i++) {

				LimitInfo li = _lruInfoList.get(i).getLimitInfo();
				li.updateVmax(fadv.getElementValue(i));
			}
		}
			break;

		case _TMAX_INDEX: {
			FloatArrayDataValue fadv = (FloatArrayDataValue) value;

			// Determine which LRU are we going to update
			for (int i = 0; i < _lruConfig.getNumLRUs(); i++) {

				LimitInfo li = _lruInfoList.get(i).getLimitInfo();
				li.updateVmin(fadv.getElementValue(i));
			}
		}
			break;

		case 8: {
			FloatArrayDataValue fadv = (FloatArrayDataValue) value;

			// Determine which LRU are we going to update
			for (int i = 0; i < _lruConfig.getNumLRUs(); i++) {

				LimitInfo li = _lruInfoList.get(i).getLimitInfo();
				li.updateTmax(fadv.getElementValue(i));
			}
		}
			break;

		// The float reset time is truncated toward zero by the long cast, e.g. 120.9 becomes 120.
		// Changing the reset time or the integral does not recompute the effective temperature;
		// that happens only in updateWarrantyReadyTime, in branch 11.
		case 9: {
			FloatArrayDataValue fadv = (FloatArrayDataValue) value;

			// Determine which LRU are we going to update
			for (int i = 0; i < _lruConfig.getNumLRUs(); i++) {

				EffectiveTempInfo eti = _lruInfoList.get(i).getEffectiveTempInfo();
				eti.updateResetTime((long) fadv.getElementValue(i));
			}
		}
			break;

		case 10: {
			FloatArrayDataValue fadv = (FloatArrayDataValue) value;

			// Determine which LRU are we going to update
			for (int i = 0; i < _lruConfig.getNumLRUs(); i++) {

				EffectiveTempInfo eti = _lruInfoList.get(i).getEffectiveTempInfo();
				eti.updateIntegral(fadv.getElementValue(i));
			}
		}
			break;

		// Warranty_Ready_Time is a single value, so every LRU receives the same ready time;
		// masking with 0xFFFFFFFFL reads the 32 bits as unsigned, so an int of -1 becomes
		// 4294967295 rather than a negative time.
		case 11: {
			IntegerDataValue idv = (IntegerDataValue) value;

			// Determine which LRU are we going to update
			for (int i = 0; i < _lruConfig.getNumLRUs(); i++) {
				_lruInfoList.get(i).updateWarrantyReadyTime(idv.getIntValue() & 0xFFFFFFFFL);
			}
		}
			break;

		default:
			break;
		}
		// Runs for every read, including unknown names, so the table repaints after each response.
		_lruSummary.update();
	}

	private void _createUI() {
		// Create the LRU Summary Object
		_lruSummary = new LRUSummary(_eHandler);

		// Gaps of 20 pixels between regions; only the center region is filled.
		setLayout(new BorderLayout(20, 20));
		add(_lruSummary.getSummaryPanel(), BorderLayout.CENTER);
	}

	/**
	 * Seeds each LRUInfo from the values getConfigParamValue returns for these parameters, so the
	 * table has content before the first read completes. Element i of each array belongs to LRU i,
	 * and the loop runs to getNumLRUs(), so each array needs at least that many elements.
	 */
	private void _init(Ecu ecu) {

		// Define the LRU Configuration
		_lruConfig = new LRUConfig(ecu);

		_lruInfoList = new ArrayList<LRUInfo>();

		// Get all of the Data Values used by the Table
		IntArrayDataValue vmaxMSB = (IntArrayDataValue) ecu.getConfigParamValue("Warranty_Vmax_Duration_MSB");
		IntArrayDataValue vmaxLSW = (IntArrayDataValue) ecu.getConfigParamValue("Warranty_Vmax_Duration_LSW");
		IntArrayDataValue vminMSB = (IntArrayDataValue) ecu.getConfigParamValue("Warranty_Vmin_Duration_MSB");
		IntArrayDataValue vminLSW = (IntArrayDataValue) ecu.getConfigParamValue("Warranty_Vmin_Duration_LSW");
		IntArrayDataValue tmaxMSB = (IntArrayDataValue) ecu.getConfigParamValue("Warranty_Tmax_Duration_MSB");
		IntArrayDataValue tmaxLSW = (IntArrayDataValue) ecu.getConfigParamValue("Warranty_Tmax_Duration_LSW");
		FloatArrayDataValue vmax = (FloatArrayDataValue) ecu.getConfigParamValue("Warranty_Vmax");
		FloatArrayDataValue vmin = (FloatArrayDataValue) ecu.getConfigParamValue("Warranty_Vmin");
		FloatArrayDataValue tmax = (FloatArrayDataValue) ecu.getConfigParamValue("Warranty_Tmax");
		FloatArrayDataValue resetTime = (FloatArrayDataValue) ecu.getConfigParamValue("Warranty_Reset_Time");
		FloatArrayDataValue integral = (FloatArrayDataValue) ecu.getConfigParamValue("Warranty_Temp_Intg");
		IntegerDataValue readyTime = (IntegerDataValue) ecu.getConfigParamValue("Warranty_Ready_Time");

		// Build the associated LRUInfo objects
		for (int i = 0; i < _lruConfig.getNumLRUs(); i++) {

			_lruInfoList.add(new LRUInfo(new DurationInfo(vmaxMSB.getElementValue(i), vmaxLSW.getElementValue(i)),
					// Vmax Duration and MSB and LSW of Value
					new DurationInfo(vminMSB.getElementValue(i), vminLSW.getElementValue(i)),
					// Vmin Duration and MSB and LSW of Value
					new DurationInfo(tmaxMSB.getElementValue(i), tmaxLSW.getElementValue(i)),
					// Tmax Duration and MSB and LSW of Value

					new LimitInfo(vmax.getElementValue(i), vmin.getElementValue(i), tmax.getElementValue(i)),
					// Vmax, Vmin and Tmax limit information

					new EffectiveTempInfo(((long) resetTime.getElementValue(i)), integral.getElementValue(i)),
					// Reset Time and Temperature Integral used for calculating
					// the Effective Average Temperature

					(readyTime.getIntValue() & 0xFFFFFFFFL), i));
			// Warranty Ready Time used for calculating the Effective Average
			// Temperature; Index of this LRU
		}

	}

	/**
	 * Called after a reset write is queued; refreshes the Reset button's state and then calls this
	 * component's updateUI.
	 */
	private void _updateEnables() {

		// Determine if the table has a selected row -> resetLRU
		_lruSummary.updateEnableConditions();

		updateUI();
	}

	private void _submitReadRequests() {

		_submitReadRequests(DataSource.ALL, false);
	}

	private void _submitReadRequests(boolean rerequest) {
		_submitReadRequests(DataSource.ALL, rerequest);
	}

	private void _submitReadRequests(DataSource ds) {
		_submitReadRequests(ds, false);
	}

	/**
	 * An item is requested when its group equals ds or when ds is ALL. With rerequest the call
	 * passes the item's rate from _ITEM_TABLE (10000 for every row here), otherwise a single
	 * HIGH_PRIORITY request. Requests go out in table order, and each row's DataSource text is
	 * parsed again on every call.
	 */
	private void _submitReadRequests(DataSource ds, boolean rerequest) {

		// Make a data read request for each configuration item
		for (int k = 0; k < _NUM_ITEMS; k++) {
			String dataName = _ITEM_DATA_NAME[k];
			DataSource itemDS = _getItemDataSource(dataName);

			if (itemDS == ds || ds == DataSource.ALL) {
				if (rerequest) {
					requestReadData(dataName, _getItemRerequestRate(dataName));
				} else {
					requestReadData(dataName, Ecu.Priority.HIGH_PRIORITY);
				}
			}
		}
	}

	/**
	 * Holds the last recorded Vmax, Vmin and Tmax for one LRU exactly as received; the getters
	 * turn the out-of-range sentinels into NaN, which the table renderers show as dashes.
	 */
	private static class LimitInfo {
		private float _vmax;
		private float _vmin;
		private float _tmax;

		// These various limit values will be OOR if:
		// Vmax float == 0V
		// Vmin float >= 3.99V and
		// Tmax float == -128C
		//
		// OOR = out of range
		private static final float _VMAX_OOR = 0.0f;
		private static final float _VMIN_OOR = 3.99f;
		private static final float _TMAX_OOR = -128f;

		public LimitInfo(float vmax, float vmin, float tmax) {
			_vmax = vmax;
			_vmin = vmin;
			_tmax = tmax;
		}

		public float getVmax() {
			// Exact float comparison: only a stored value equal to 0.0 (== also matches -0.0)
			// becomes NaN.
			return (_vmax == _VMAX_OOR) ? Float.NaN : _vmax;
		}

		public float getVmin() {
			// Vmin uses >= rather than equality, so any value from 3.99 upward, such as 4.1, reads
			// back as NaN.
			return (_vmin >= _VMIN_OOR) ? Float.NaN : _vmin;
		}

		public float getTmax() {
			return (_tmax == _TMAX_OOR) ? Float.NaN : _tmax;
		}

		public void updateVmax(float vmax) {
			_vmax = vmax;
		}

		public void updateVmin(float vmin) {
			_vmin = vmin;
		}

		public void updateTmax(float tmax) {
			_tmax = tmax;
		}
	}

	/**
	 * Holds one LRU's reset time and temperature integral; the setters do not notify LRUInfo,
	 * which reads both only when it recomputes.
	 */
	private static class EffectiveTempInfo {
		private long _resetTime;
		private float _integral;

		public EffectiveTempInfo(long resetTime, float integral) {
			_resetTime = resetTime;
			_integral = integral;
		}

		public long getResetTime() {
			return _resetTime;
		}

		public float getIntegral() {
			return _integral;
		}

		public void updateResetTime(long resetTime) {
			_resetTime = resetTime;
		}

		public void updateIntegral(float integral) {
			_integral = integral;
		}
	}

	/**
	 * Keeps the two halves of a duration counter and their combination in seconds; each setter
	 * recomputes _durationTotal, so the getters never see a total older than the halves.
	 */
	private static class DurationInfo {
		private int _durationMSB;
		private int _durationLSW;
		private int _durationTotal;
		private NumberFormat _nf;

		public DurationInfo(int durationMSB, int durationLSW) {
			_durationMSB = durationMSB;
			_durationLSW = durationLSW;

			// At least two integer digits, so 5 prints as 05 in the h:mm:ss text.
			_nf = NumberFormat.getIntegerInstance();
			_nf.setMinimumIntegerDigits(2);
			_update();
		}

		/**
		 * Only the low 8 bits of the MSB and the low 16 bits of the LSW are kept, giving a 24-bit
		 * count of at most 16777215 seconds. Example: MSB 1 and LSW 34464 give 65536 + 34464 =
		 * 100000 seconds.
		 */
		private void _update() {
			// Combine the 2 parts to one int
			_durationTotal = ((_durationMSB & 0xFF) << 16 | (_durationLSW & 0xFFFF));
		}

		/**
		 * For 100000 seconds this gives 27 hours.
		 */
		public int getHours() {
			return _durationTotal / 3600; // Note: this is integer division!
		}

		public int getMinutes() {
			int hours = getHours();
			// For 100000 seconds: (100000 - 97200) / 60 = 46 minutes.
			return (_durationTotal - hours * 3600) / 60; // Note: this is
															// integer
			// division!
		}

		public int getSeconds() {
			int hours = getHours();
			int minutes = getMinutes();

			// For 100000 seconds: 100000 - 97200 - 2760 = 40, so getFormattedString yields
			// 27:46:40.
			return _durationTotal - hours * 3600 - minutes * 60;
		}

		public String getFormattedString() {
			return _nf.format(getHours()) + ":" + _nf.format(getMinutes()) + ":" + _nf.format(getSeconds());
		}

		public void updateDurationMSB(int durationMSB) {
			_durationMSB = durationMSB;
			_update();
		}

		public void updateDurationLSW(int durationLSW) {
			_durationLSW = durationLSW;
			_update();
		}
	}

	/**
	 * Bundles one LRU's three durations, limits and effective-temperature inputs with the derived
	 * effective average temperature, which is cached and recomputed only in the constructor and in
	 * updateWarrantyReadyTime.
	 */
	private class LRUInfo {
		private DurationInfo _vmaxDurationInfo;
		private DurationInfo _vminDurationInfo;
		private DurationInfo _tmaxDurationInfo;
		private LimitInfo _limitInfo;
		private EffectiveTempInfo _effectiveTempInfo;
		private float _effectiveAvgTemp;
		/**
		 * This and _warrantyReadyTimePrev hold the inputs of the last computed temperature, not of
		 * the last call; both start at zero.
		 */
		private float _integralPrev;
		private long _warrantyReadyTime;
		private long _warrantyReadyTimePrev;
		/**
		 * Position in _lruInfoList; the export prints it plus one as the LRU number.
		 */
		private int _index;

		private LRUInfo(DurationInfo vmaxDurationInfo, DurationInfo vminDurationInfo, DurationInfo tmaxDurationInfo,
				LimitInfo limitInfo, EffectiveTempInfo effectiveTempInfo, long warrantyReadyTime, int index) {

			_vmaxDurationInfo = vmaxDurationInfo;
			_vminDurationInfo = vminDurationInfo;
			_tmaxDurationInfo = tmaxDurationInfo;
			_limitInfo = limitInfo;
			_effectiveTempInfo = effectiveTempInfo;
			_warrantyReadyTime = warrantyReadyTime;
			_warrantyReadyTimePrev = 0l;
			_effectiveAvgTemp = 0.0f;
			_integralPrev = 0.0f;
			_index = index;
			// The first calculation runs here, so the seeded values from _init already give a
			// temperature when they are valid.
			_updateEffectiveAvgTemp();
		}

		/**
		 * VMAX and VMIN select their own objects; every other type, in practice TMAX, falls to the
		 * default.
		 */
		public DurationInfo getDurationInfo(DurationType type) {
			switch (type) {
			case VMAX:
				return _vmaxDurationInfo;
			case VMIN:
				return _vminDurationInfo;
			default:
				return _tmaxDurationInfo;
			}
		}

		public LimitInfo getLimitInfo() {
			return _limitInfo;
		}

		public EffectiveTempInfo getEffectiveTempInfo() {
			return _effectiveTempInfo;
		}

		public long getWarrantyReadyTime() {
			return _warrantyReadyTime;
		}

		public float getEffectiveAvgTemp() {
			return _effectiveAvgTemp;
		}

		public int getIndex() {
			return _index;
		}

		public void updateWarrantyReadyTime(long readyTime) {
			_warrantyReadyTime = readyTime;
			_updateEffectiveAvgTemp();
		}

		/**
		 * Result is ln(integral / (ready - reset)) / _BETA. Example: integral 1000, ready 150,
		 * reset 50 give ln(1000 / 100) = 2.3026, divided by 0.0462 about 49.8. A non-positive
		 * elapsed time or integral gives NaN.
		 */
		private void _updateEffectiveAvgTemp() {
			long resetTime = _effectiveTempInfo.getResetTime();
			float integral = _effectiveTempInfo.getIntegral();

			if (_warrantyReadyTime - resetTime <= 0l) {
				_effectiveAvgTemp = Float.NaN;
				return;
			}

			// A recalculation needs both the ready time and the integral to differ from the last
			// calculation's inputs; if only one of them changed, the previous result, possibly
			// NaN, is kept.
			if (integral <= 0f) {
				_effectiveAvgTemp = Float.NaN;
			} else if (_warrantyReadyTime != _warrantyReadyTimePrev && integral != _integralPrev) {

				// Recalculate
				_effectiveAvgTemp = (float) (1f / _BETA
						* Math.log(integral / (float) (_warrantyReadyTime - resetTime)));
				_warrantyReadyTimePrev = _warrantyReadyTime;
				_integralPrev = integral;
			}
		}
	}

	/**
	 * Reads the layout and warranty limit constants once when the screen is built. A missing int
	 * or float parameter (EcuConfigurationException) reads as 0 through the helpers, while
	 * C_Max_Number_of_LRUs is read without that fallback.
	 */
	private static class LRUConfig {
		private int _cgsPerLRU;
		private int _numCGs;
		private int _numLRUs;
		private int _cgsPerLMU;
		private float _cgUL;
		private float _cgLL;
		private float _tempUL;
		private int _maxNumLRUs;

		private LRUConfig(Ecu ecu) {
			_cgsPerLRU = _getIntConfigVal(ecu, "C_Number_Cell_Groups_per_LRU");
			_numCGs = _getIntConfigVal(ecu, "C_Number_of_Cell_Groups");
			_cgUL = _getFloatConfigVal(ecu, "C_Warranty_Volt_cg_UL");
			_cgLL = _getFloatConfigVal(ecu, "C_Warranty_Volt_cg_LL");
			_tempUL = _getFloatConfigVal(ecu, "C_Warranty_Temp_UL");
			_maxNumLRUs = ((IntegerDataValue) ecu.getConfigParamValue("C_Max_Number_of_LRUs")).getIntValue();
			_numLRUs = _calcNumLRUs();
		}

		public int getNumCGs() {
			return _numCGs;
		}

		public int getNumLRUs() {
			return _numLRUs;
		}

		public int getNumCGsPerLMU() {
			return _cgsPerLMU;
		}

		public float getWarrantyCGVoltUL() {
			return _cgUL;
		}

		public float getWarrantyCGVoltLL() {
			return _cgLL;
		}

		public float getWarrantyTempUL() {
			return _tempUL;
		}

		private int _getIntConfigVal(Ecu ecu, String name) {
			try {
				return ((IntegerDataValue) ecu.getConfigParamValue(name)).getIntValue();
			} catch (EcuConfigurationException ex) {
				return 0;
			}
		}

		private float _getFloatConfigVal(Ecu ecu, String name) {
			try {
				return ((FloatDataValue) ecu.getConfigParamValue(name)).getFloatValue();
			} catch (EcuConfigurationException ex) {
				return 0.0f;
			}
		}

		/**
		 * Ceiling division capped at the maximum: 100 cell groups at 12 per LRU give quotient 8
		 * and remainder 4, hence 9 LRUs, then the smaller of 9 and _maxNumLRUs. _cgsPerLRU must be
		 * nonzero, or the division throws ArithmeticException.
		 */
		private int _calcNumLRUs() {
			int quotient = _numCGs / _cgsPerLRU;
			int remainder = _numCGs - quotient * _cgsPerLRU;
			return Math.min((remainder == 0) ? quotient : quotient + 1, _maxNumLRUs);
		}
	}

	/**
	 * Maps each LRUInfo to eight table columns. It is static, so the headers read the static
	 * _lruConfig and _degC. setFTM must be called before getField, since the LRU number comes from
	 * the model's row index.
	 */
	private static class LRUSummaryRowModel implements RowModel {

		private FieldTableModel _ftm;

		public void setFTM(FieldTableModel ftm) {
			_ftm = ftm;
		}

		public int getFieldCount() {
			return 8;
		}

		public String getFieldName(int fieldIndex) {
			switch (fieldIndex) {
			case 0:
				return "LRU#";
			case 1:
				return "Effective Avg Temp";
			case 2:
				// Headers embed the configured limits with fixed digits, e.g. an upper limit of
				// 4.2 shows as Time > 4.200 V.
				return "Time > " + _format(_lruConfig.getWarrantyCGVoltUL(), 3) + " V";
			case 3:
				return "Time < " + _format(_lruConfig.getWarrantyCGVoltLL(), 3) + " V";
			case 4:
				return "Time > " + _format(_lruConfig.getWarrantyTempUL(), 1) + " " + _degC;
			case 5:
				return "Vmax";
			case 6:
				return "Vmin";
			case 7:
				return "Tmax";
			}
			return "???";
		}

		public Object getField(Object targetObject, int fieldIndex) {
			LRUInfo lru = (LRUInfo) targetObject;
			int index = _ftm.getRowIndex(lru);

			switch (fieldIndex) {
			case 0:
				// Row index plus one, so the first row shows 1.
				return (index + 1);
			case 1:
				return lru.getEffectiveAvgTemp();
			case 2:
				// Duration columns return the DurationInfo itself; DurationRenderer turns it into
				// hours:minutes:seconds text.
				return lru.getDurationInfo(DurationType.VMAX);
			case 3:
				return lru.getDurationInfo(DurationType.VMIN);
			case 4:
				return lru.getDurationInfo(DurationType.TMAX);
			case 5:
				// NaN here marks an out-of-range limit; the renderer replaces it with its dash
				// pattern.
				return lru.getLimitInfo().getVmax();
			case 6:
				return lru.getLimitInfo().getVmin();
			case 7:
				return lru.getLimitInfo().getTmax();
			}
			return "???";
		}

		/**
		 * No case is handled, so nothing is written back; isEditable returns false for every
		 * column.
		 */
		public void setField(Object targetObject, int fieldIndex, Object value) {
			switch (fieldIndex) {
			}
		}

		public Class getFieldType(int fieldIndex) {
			switch (fieldIndex) {
			case 0:
				return Integer.class;
			case 1:
				return float.class;
			case 2:
			case 3:
			case 4:
				return DurationInfo.class;
			case 5:
			case 6:
			case 7:
				return Float.class;
			}
			return null;
		}

		public boolean isEditable(Object targetObject, int fieldIndex) {
			switch (fieldIndex) {
			}
			return false;
		}
	}

	/**
	 * Renders DurationInfo cells as the centered text from getFormattedString.
	 */
	private class DurationRenderer extends DefaultTableCellRenderer {
		public DurationRenderer() {
			setHorizontalAlignment(CENTER);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			if (value == null) {
				return null;
			}

			// Cast the input value
			DurationInfo di = (DurationInfo) value;

			// Format the value into a String
			value = di.getFormattedString();

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Shows a Float with a fixed number of fraction digits followed by the units, or nanPattern in
	 * place of the number when the value is NaN; for example VoltageRenderer shows 3.6 as 3.600 V
	 * and NaN as -.--- V.
	 */
	private class QuantityRenderer extends DefaultTableCellRenderer {
		private final String _nanPattern;
		private final String _units;
		private final NumberFormat _nf;

		public QuantityRenderer(String nanPattern, String units, int fraction_digits) {
			setHorizontalAlignment(CENTER);

			_nanPattern = nanPattern;
			_units = units;

			// Create the Number Format
			_nf = NumberFormat.getNumberInstance();
			_nf.setMinimumFractionDigits(fraction_digits);
			_nf.setMaximumFractionDigits(fraction_digits);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			if (value == null) {
				return null;
			}

			// Cast the input value
			Float v = (Float) value;

			// Format the value into a String
			String vStr = v.isNaN() ? _nanPattern : _nf.format(v.floatValue());
			value = vStr + " " + _units;

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	private class TemperatureRenderer extends QuantityRenderer {
		public TemperatureRenderer() {
			// One fraction digit with degree-C units; NaN shows as --.- in place of the number.
			super("--.- ", _degC, 1);
		}
	}

	private class VoltageRenderer extends QuantityRenderer {
		public VoltageRenderer() {
			super("-.---", "V", 3);
		}
	}

	/**
	 * Builds the table panel and its four buttons; update() repaints the table through updateUI
	 * and is called after every read.
	 */
	private class LRUSummary {
		JPanel _summaryP;
		FilteredJTable _table;
		FieldTableModel _ftm;
		private JButton _refreshBtn;
		private JButton _resetAllBtn;
		private JButton _resetLRUBtn;
		private JButton _exportBtn;
		private WarrantyListener _listener;
		/**
		 * Inside this class the name refers to the nested EventHandler below, which shadows the
		 * screen's EventHandler.
		 */
		private EventHandler _eHandler;

		private LRUSummary(WarrantyListener listener) {
			_listener = listener;

			// Initialize the LRU Summary Panel
			_init();
		}

		public JPanel getSummaryPanel() {
			return _summaryP;
		}

		public FilteredJTable getTable() {
			return _table;
		}

		public FieldTableModel getFieldTableModel() {
			return _ftm;
		}

		public void updateEnableConditions() {
			// The refresh button is always enabled
			// The resetAll button is always enabled

			// Determine if we have a selected row
			_resetLRUBtn.setEnabled(_table.getSelectedRow() != -1);
		}

		public void update() {
			// Tell Table to repaint
			_table.updateUI();
		}

		/**
		 * _eHandler is created first because _createTbl registers it on the model and the
		 * selection model, and _createTbl must run before _setColumnWidths, which reads the
		 * headers through the same row model.
		 */
		private void _init() {
			// Create the Event Handler
			_eHandler = new EventHandler();

			// Create the RowModel
			LRUSummaryRowModel rm = new LRUSummaryRowModel();

			BorderLayout bl = new BorderLayout();
			bl.setHgap(10);
			_summaryP = new JPanel(bl);

			// Create the Summary Table
			_table = _createTbl(rm);
			_table.getSelectionModel().addListSelectionListener(_eHandler);
			_table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			JScrollPane tableSP = new JScrollPane(_table);
			// Widths come from the header texts, and their sum becomes the scroll pane's preferred
			// width, with a height of 200.
			int w_total = _setColumnWidths(rm, _table.getColumnModel());
			tableSP.setPreferredSize(new Dimension(w_total, 200));
			_summaryP.add(tableSP, BorderLayout.CENTER);

			// Create Options Panel
			_summaryP.add(_createOptionsPanel(), BorderLayout.EAST);

			// Create The Border
			_summaryP.setBorder(IdiTitledBorder.createSpacedBorder("Warranty Information", 5, 5));
		}

		private JPanel _createOptionsPanel() {
			IdiVerticalFlowLayout vfl = new IdiVerticalFlowLayout();
			vfl.setVGap(20);

			JPanel p = new JPanel(vfl);
			JPanel p1 = new JPanel(new IdiVerticalFlowLayout());
			JPanel p2 = new JPanel(new IdiVerticalFlowLayout());
			_refreshBtn = _createJButton("Refresh", true);
			// Reset starts disabled because no row is selected yet.
			_resetLRUBtn = _createJButton("Reset", false);
			_resetAllBtn = _createJButton("Reset All", true);
			_exportBtn = _createJButton("Export", true);

			p1.add(_refreshBtn);
			p1.add(_exportBtn);
			p2.add(_resetLRUBtn);
			p2.add(_resetAllBtn);

			p.add(p1);
			p.add(p2);

			return p;
		}

		private FilteredJTable _createTbl(LRUSummaryRowModel rm) {
			DefaultTableCellRenderer r = new DefaultTableCellRenderer();
			r.setHorizontalAlignment(JLabel.CENTER);

			// setFTM links the row model back to this model, which getField needs for the LRU
			// number column.
			_ftm = new FieldTableModel(rm, _lruInfoList);
			_ftm.addTableModelListener(_eHandler);
			rm.setFTM(_ftm);

			FilteredJTable tbl = FilteredJTable.getFilteredJTable(_ftm);

			// Renderer order follows LRUSummaryRowModel's columns: 0 a plain centered number, 1
			// and 7 temperatures, 2 to 4 durations, 5 and 6 voltages.
			tbl.getColumnModel().getColumn(0).setCellRenderer(r);
			tbl.getColumnModel().getColumn(1).setCellRenderer(new TemperatureRenderer());
			tbl.getColumnModel().getColumn(2).setCellRenderer(new DurationRenderer());
			tbl.getColumnModel().getColumn(3).setCellRenderer(new DurationRenderer());
			tbl.getColumnModel().getColumn(4).setCellRenderer(new DurationRenderer());
			tbl.getColumnModel().getColumn(5).setCellRenderer(new VoltageRenderer());
			tbl.getColumnModel().getColumn(6).setCellRenderer(new VoltageRenderer());
			tbl.getColumnModel().getColumn(7).setCellRenderer(new TemperatureRenderer());
			tbl.getSelectionModel().addListSelectionListener(_eHandler);

			return tbl;
		}

		private int _setColumnWidths(RowModel rm, TableColumnModel tcm) {
			JLabel l = new JLabel();
			int w_total = 0; // width sum
			for (int k = 0; k < rm.getFieldCount(); k++) {
				String txt = rm.getFieldName(k);
				l.setText(txt);
				Dimension sz = l.getPreferredSize();
				// Each column gets 1.4 times its header's preferred width, but at least 70 pixels:
				// a 100-pixel header gives 140, a 40-pixel one gives max(56, 70) = 70.
				int w = (int) Math.max(sz.width * 1.4, 70);
				tcm.getColumn(k).setPreferredWidth(w);
				w_total += w;
			}
			return w_total;
		}

		private JButton _createJButton(String text, boolean enabled) {
			JButton b = new JButton(text);
			b.addActionListener(_eHandler);
			b.setEnabled(enabled);
			return b;
		}

		/**
		 * Handles all four buttons plus table-model and selection changes; the button checks are
		 * separate ifs that compare the event source by identity against the stored buttons.
		 */
		private class EventHandler implements ActionListener, ListSelectionListener, TableModelListener {
			public void actionPerformed(ActionEvent ev) {
				Object src = ev.getSource();
				if (src == _refreshBtn) {
					_listener.notifyRefresh();
				}
				if (src == _resetLRUBtn) {
					int selectedRow = _table.getSelectedRow();

					// The selected row index is shown plus one and written to the ECU unchanged,
					// so row 0 is confirmed as LRU# 1 and sends 0.
					if (selectedRow != -1) {
						String title = "Reset Warranty Information";
						String msg = "<HTML><CENTER>Are you sure that you want to reset<BR>" + "all warranty information"
								+ " for LRU# " + (selectedRow + 1) + "?"
								+ "</CENTER></HTML>";
						int option = JOptionPane.showConfirmDialog(null, msg, title, JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE);
						if (option == JOptionPane.YES_OPTION) {

							// Send a message to the ECU to reset the warranty
							// data
							// for this LRU
							IntegerDataValue idv = new IntegerDataValue(selectedRow);
							// On success dataWriteSucceeded re-reads every item, which refreshes
							// the table.
							requestWriteData("Svc_Tool_Warranty_Reset", idv, Ecu.Priority.HIGHEST_PRIORITY);

							_updateEnables();
						}
					}
				}
				if (src == _resetAllBtn) {
					String title = "Reset Warranty Information";
					String msg = "<HTML><CENTER>Are you sure that you want to reset<BR>" + "all warranty information"
							+ "?</CENTER></HTML>";
					int option = JOptionPane.showConfirmDialog(null, msg, title, JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
					if (option == JOptionPane.YES_OPTION) {
						// Send a message to the ECU to reset the warranty data
						IntegerDataValue idv = new IntegerDataValue(1);
						requestWriteData("Svc_Tool_Warranty_Reset_All", idv, Ecu.Priority.HIGHEST_PRIORITY);

						_updateEnables();
					}
				}
				if (src == _exportBtn) {
					_exportToCSV();
				}
			}

			public void tableChanged(TableModelEvent ev) {
				updateEnableConditions();
			}

			public void valueChanged(ListSelectionEvent ev) {
				updateEnableConditions();
			}
		}
	}

	/**
	 * Linear search; returns the row position in _ITEM_TABLE that _updateInput switches on, or -1.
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
	 * Proposes a time-stamped file name in the chooser's default directory, repeats the save
	 * dialog until the user picks a file they accept, and writes it with _writeFile. Any exception
	 * is reported in an error dialog, and the stream is closed in finally whether or not writing
	 * succeeded.
	 */
	private void _exportToCSV() {
		FileOutputStream fos = null;
		try {
			IdiFileChooser fc = new IdiFileChooser();
			fc.setDialogTitle("Export Warranty Information");
			fc.setFileSelectionMode(IdiFileChooser.FILES_ONLY);

			File dir = IdiFileChooser.getDefaultDirectory();
			fc.setSelectedFile(new File(dir, _getWarrantyExportFileName()));

			File file = null;
			// Any result other than 0 from showSaveDialog ends the export without writing.
			while (file == null) {
				// Get the desired output file from the user
				if (0 != fc.showSaveDialog(this))
					return;

				// Read the selected file from the file chooser
				file = fc.getSelectedFile();

				if (file.exists()) {
					int overwriteOption = JOptionPane.showConfirmDialog(this,
							"File '" + file.getName() + "' already exists.\n\nOk to Overwrite?", "Confirm",
							JOptionPane.YES_NO_OPTION);
					// Only an explicit No clears file and reopens the chooser; Yes or closing the
					// dialog keeps the file, which is then overwritten.
					if (overwriteOption == JOptionPane.NO_OPTION)
						file = null;
				}
			}
			fos = new FileOutputStream(file);
			PrintWriter pw = new PrintWriter(fos);
			_writeFile(pw);
			// flush pushes the buffered text into fos before finally closes it.
			pw.flush();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Unable to export warranty information:\n" + e, "Export",
					JOptionPane.ERROR_MESSAGE);
		} finally {
			Utilities.close(fos);
		}
	}

	/**
	 * Builds Warranty_info-YYYY_MM_DD_HHMM.csv from the local clock; Calendar.MONTH is zero-based,
	 * hence the +1, and each two-digit field is padded with '0', so month 3 appears as 03.
	 */
	private static String _getWarrantyExportFileName() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hh = c.get(Calendar.HOUR_OF_DAY);
		int mm = c.get(Calendar.MINUTE);
		return "Warranty_info" + "-" + Integer.toString(year) + "_"
				+ Utilities.padRightJustified(Integer.toString(month), '0', 2) + "_"
				+ Utilities.padRightJustified(Integer.toString(day), '0', 2) + "_"
				+ Utilities.padRightJustified(Integer.toString(hh), '0', 2)
				+ Utilities.padRightJustified(Integer.toString(mm), '0', 2) + ".csv";
	}

	/**
	 * Writes three header lines (user name, creation time, ready time), a blank line, a column
	 * header and one line per LRU. The ready time comes from the first LRU, which holds because
	 * every LRU receives the same ready time; an empty list would throw IndexOutOfBoundsException
	 * here.
	 */
	private void _writeFile(PrintWriter pw) {

		{
			pw.print("User:,");
			pw.print(System.getProperty("user.name"));
		}
		{
			pw.print("\nDate Created:,");
			// %tc prints the full date and time in the default locale's form.
			pw.printf("%tc", Calendar.getInstance());
		}
		{
			pw.printf("\nReady Time (minutes):,%d", _lruInfoList.get(0).getWarrantyReadyTime());
		}

		pw.print("\n\n");
		// The header names nine columns and ends with a comma; each data line below writes the
		// same nine fields in this order.
		pw.println("LRU#,Effective Avg. Temp (Deg C),Time > " + _format(_lruConfig.getWarrantyCGVoltUL(), 3)
				+ " V,Time < " + _format(_lruConfig.getWarrantyCGVoltLL(), 3) + " V,Time > "
				+ _format(_lruConfig.getWarrantyTempUL(), 1) + " Deg C,Vmax (Volts),Vmin (Volts),Tmax (Deg C),Last Reset (minutes),");

		for (int i = 0; i < _lruInfoList.size(); i++) {
			LRUInfo li = _lruInfoList.get(i);

			pw.printf("%s,", (li.getIndex() + 1));
			// NaN values go to _format unchanged, so the file shows NumberFormat's NaN symbol
			// where the table shows dashes.
			pw.print(_format(li.getEffectiveAvgTemp(), 1) + ",");
			pw.print(li.getDurationInfo(DurationType.VMAX).getFormattedString() + ",");
			pw.print(li.getDurationInfo(DurationType.VMIN).getFormattedString() + ",");
			pw.print(li.getDurationInfo(DurationType.TMAX).getFormattedString() + ",");
			pw.print(_format(li.getLimitInfo().getVmax(), 3) + ",");
			pw.print(_format(li.getLimitInfo().getVmin(), 3) + ",");
			pw.print(_format(li.getLimitInfo().getTmax(), 1) + ",");
			// Reset time is printed with no fraction digits.
			pw.print(_format(li.getEffectiveTempInfo().getResetTime(), 0));
			pw.print("\n");
		}
	}

	/**
	 * A name missing from the table and a group text that is not a DataSource constant (valueOf
	 * throws IllegalArgumentException) both give NONE.
	 */
	private static DataSource _getItemDataSource(String dataItemName) {
		try {
			for (int k = 0; k < _NUM_ITEMS; k++) {
				if (_ITEM_DATA_NAME[k].equals(dataItemName)) {
					return DataSource.valueOf(_ITEM_DATA_SOURCE[k]);
				}
			}
		} catch (Exception ex) {
			return DataSource.NONE;
		}
		return DataSource.NONE;
	}

	/**
	 * Falls back to 10000 both when the name is missing and when the rate text does not parse.
	 */
	private int _getItemRerequestRate(String dataItemName) {
		try {
			for (int k = 0; k < _NUM_ITEMS; k++) {
				if (_ITEM_DATA_NAME[k].equals(dataItemName)) {
					return Integer.parseInt(_ITEM_REREQUEST_RATE[k]);
				}
			}

			// If you get here ... something's not right
			return 10000;
		} catch (Exception ex) {
			return 10000;
		}
	}

	/**
	 * Grouping is off so large values carry no separators, and minimum and maximum fraction digits
	 * are equal, so 4.2 with 3 digits gives 4.200 and 49.84 with 1 gives 49.8; the decimal
	 * separator follows the default locale.
	 */
	private static String _format(double v, int fractionDigits) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(fractionDigits);
		nf.setMinimumFractionDigits(fractionDigits);
		return nf.format(v);
	}

	/**
	 * Both callbacks do nothing until the view has started, so a Refresh before startView sends no
	 * requests.
	 */
	private class EventHandler implements WarrantyListener {

		public void notifyRefresh() {
			if (isViewStarted()) {
				_submitReadRequests();
			}
		}

		public void notifyExport() {
			if (isViewStarted()) {
				_exportToCSV();
			}
		}
	}
}
