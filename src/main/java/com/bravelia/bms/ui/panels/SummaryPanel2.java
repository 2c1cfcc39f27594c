/*
 * Shows battery-pack readings as a vertical list of rows, each with a name, a value box and units,
 * with a progress bar above them that row 0 fills. The constructor asks the ECU database which
 * data names exist and builds rows only for those. startView then requests a read for each such
 * name and its optional companion parameter. Both read callbacks find the row by data name, update
 * the value box or the item label, and request the same name again while the view is started, so
 * polling continues. In this table every main item is a float, so the integer branch serves only
 * companion IDs and zones.
 */
package com.bravelia.bms.ui.panels;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.types.FloatDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.PanelView;
import com.sellafen.util.gui.IdiVerticalFlowLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

// =============================================================================

public class SummaryPanel2 extends PanelView {

	/**
	 * One formatter is shared by all rows, and every successful read overwrites its fraction-digit
	 * settings, so each use sets them just before formatting.
	 */
	private NumberFormat _nf;
	/**
	 * Indexed by table row. Label entries stay null for rows whose data name was not found, so
	 * they are only reached through _isItemAvailable or through names requested for available
	 * rows.
	 */
	private JLabel[] _valueLabel;
	private JLabel[] _itemLabel;
	private boolean[] _isItemAvailable;
	
	public SummaryPanel2(Main main) {
		super("Summary", 0, main);
		
		Ecu ecu = main.getEcu();
	    _nf = NumberFormat.getInstance();
	    _nf.setMinimumFractionDigits(3);
	    _nf.setMaximumFractionDigits(3);

		setLayout(new IdiVerticalFlowLayout());

		// Only row 0 drives this bar, and its value is passed as an int. The bar's default 0 to
		// 100 range fits a percentage.
		progress = new JProgressBar();
		progress.setForeground(Color.green.darker());
		progress.setBackground(Color.white);
		this.add(progress);
		
		// This field is never added to the panel. It only lends its border, so the value labels
		// look like text fields.
		JTextField tf = new JTextField();
		
		_itemLabel = new JLabel[_NUM_ITEMS];
		_valueLabel = new JLabel[_NUM_ITEMS];
		_isItemAvailable = new boolean[_NUM_ITEMS];

		// check if data items are available
		for (int k = 0; k < _NUM_ITEMS; k++) {
			// Any exception from the lookup marks the row unavailable. Only the main data name is
			// probed, not the companion name.
			try {
	  			ecu.getEcuDb().getDataItem(_ITEM_DATA_NAME[k]);
	  			_isItemAvailable[k] = true;
	  		} catch (Exception ex) {
	  			_isItemAvailable[k] = false;
	  		}
		}
			
		// add all available data items
		for (int k = 0; k < _NUM_ITEMS; k++) {
			if (_isItemAvailable[k]) {
		        _itemLabel[k] = new JLabel(_ITEM_DISPLAY_NAME[k]);
		        _setWidth(_itemLabel[k], 100);
		        _itemLabel[k].setHorizontalAlignment(JLabel.LEFT);
		        _valueLabel[k] = new JLabel("0.0");
		        _valueLabel[k].setHorizontalAlignment(JLabel.RIGHT);
		        _valueLabel[k].setBorder(tf.getBorder());
		        _valueLabel[k].setBackground(Color.white);
		        // The label must be opaque for the white or error background set later to be
		        // painted.
		        _valueLabel[k].setOpaque(true);
		        _setWidth(_valueLabel[k], 70);
		        JLabel units = new JLabel(_ITEM_UNITS[k]);
		        _setWidth(units, 35);
		        JPanel pp = new JPanel();
		        pp.add(_itemLabel[k]);
		        pp.add(_valueLabel[k]);
		        pp.add(units);
		        add(pp);
			}	        
		}
		
	}

	@Override
	protected void startView() {
		for (int k = 0; k < _NUM_ITEMS; k++) {
			if (_isItemAvailable[k]) {
			    requestReadData(_ITEM_DATA_NAME[k]);
			    // A row with no companion holds the literal string "null", so the check compares
			    // text, not a Java null reference.
			    if (!_ITEM_PARAMETER_DATA_NAME[k].equals("null")) {
			    	requestReadData(_ITEM_PARAMETER_DATA_NAME[k]);
			    }
			}
		}
	}
	
	
/*
 *  This method will be called when the requested data read by a child class
 * has succeeded. This method can be optionally implemented by the child class 
 * to manipulate the retrieved data.   
 * 
 * @param dataName Name of the data retrieved
 * @param value Data value retrieved
 * @param precision Number of fraction digits to display
 */
	@Override
	protected void dataReadSucceeded(String dataName, DataValue value, int precision) 
	{
		// Both lookups scan the rows in order and match either column. For example, Tmin_ID
		// resolves to row 8 with type integer.
		int index = _getDataIndex(dataName);
		String dataType = new String(_getDataType(dataName));

		if (dataType.equals("float"))
		{
		    FloatDataValue f = (FloatDataValue) value;
			_valueLabel[index].setBackground(Color.white);
			// The caller supplies the precision, so the current limits, now floats, also honour
			// it. For example, 12.5 with precision 1 shows as 12.5.
			_nf.setMinimumFractionDigits(precision);
			_nf.setMaximumFractionDigits(precision);
			_valueLabel[index].setText(_nf.format(f.getFloatValue()));
				
			if (index == 0) // Pack SOC
			{
				// The bar turns back to green only if an earlier failure turned it to the error
				// colour. The cast truncates, so 57.8 becomes 57.
				if (progress.getForeground().equals(_ERR_BG_COLOR)) {
					progress.setForeground(Color.green.darker());
				}
				progress.setValue((int)f.getFloatValue());
			}
		}
		else if (dataType.equals("integer"))
		{
			IntegerDataValue i = (IntegerDataValue) value;			
			_valueLabel[index].setBackground(Color.white);
			_nf.setMinimumFractionDigits(0);
			_nf.setMaximumFractionDigits(0);
			// Every integer row here is a companion, so its number is appended to the item label,
			// as in T-Max [Zone: 3]. The value box keeps the float.
			if (_ITEM_PARAMETER_DISPLAY_NAME[index].equals("null"))
			{
				_valueLabel[index].setText(_nf.format(i.getIntValue()));
			}
			else
			{
			    _itemLabel[index].setText(_ITEM_DISPLAY_NAME[index].concat(" [").concat(_ITEM_PARAMETER_DISPLAY_NAME[index]).concat(": ").concat(_nf.format(i.getIntValue())).concat("]"));
			}
		}
		
		// The same name is requested again after every reply, success or failure, for as long as
		// the view is started. The 100 is passed through to PanelView.
		if (isViewStarted()) {
			requestReadData(dataName, 100);
		}
	}
	
	
/*
 *  This method will be called when the requested data read by a child class
 * has failed. This method can be optionally implemented by the child class 
 * to notify the user. 
 * 
 * @param dataName Name of the data retrieved
 * @param ex Exception that caused the failure
 */
	@Override
	protected void dataReadFailed(String dataName, Exception ex) 
	{
		int index = _getDataIndex(dataName);
		String dataType = new String(_getDataType(dataName));
		
		if (dataType.equals("float"))
		{
			_valueLabel[index].setBackground(_ERR_BG_COLOR);
			_valueLabel[index].setText("Invalid     ");
			_valueLabel[index].setToolTipText("ERROR: " + ex.getMessage());

			// This name must equal row 0's data name. A failed SOC read fills the bar to 100 in
			// the error colour, and the colour only changes when the bar is green.
			if (dataName.equals("CORE_pack_SOC_pct")) // Pack SOC
			{
				if (progress.getForeground().equals(Color.green.darker())) {
					progress.setForeground(_ERR_BG_COLOR);
				}
				progress.setValue(100);
			}
		}
		else if (dataType.equals("integer"))
		{
			// A failed companion read marks the item label with [???] and leaves the value box
			// showing the last float.
			if (_ITEM_PARAMETER_DISPLAY_NAME[index].equals("null"))
			{			
				_valueLabel[index].setBackground(_ERR_BG_COLOR);
				_valueLabel[index].setText("Invalid     ");
				_valueLabel[index].setToolTipText("ERROR: " + ex.getMessage());
			}
			else
			{
			 	_itemLabel[index].setText(_ITEM_DISPLAY_NAME[index].concat(" [???]"));
			 }
		}

		if (isViewStarted()) {
			requestReadData(dataName, 100);
		}
	}

	/**
	 * Keeps the height the component computed and overrides only its preferred width, in pixels.
	 */
	private void _setWidth(JComponent c, int width) {
		Dimension sz = c.getPreferredSize();
		sz.width = width;
		c.setPreferredSize(sz);
	}
	
	/**
	 * Returns -1 when the name matches neither column.
	 */
	private int _getDataIndex(String dataName) {
		for (int k = 0; k < _NUM_ITEMS; k++) {
			if (_ITEM_DATA_NAME[k].equals(dataName)) return k;
			if (_ITEM_PARAMETER_DATA_NAME[k].equals(dataName)) return k;
		}		
		return -1;
	}
	
	/**
	 * Returns the type of whichever column matched. When nothing matches it returns "Invalid
	 * Type", which neither callback branch handles, so such a name only leads to the repeat
	 * request.
	 */
	private String _getDataType(String dataName) {
		for (int k = 0; k < _NUM_ITEMS; k++) {
			if (_ITEM_DATA_NAME[k].equals(dataName)) return _ITEM_DATA_TYPE[k];
			if (_ITEM_PARAMETER_DATA_NAME[k].equals(dataName)) return _ITEM_PARAMETER_DATA_TYPE[k];
		}
		return "Invalid Type";
	}
		
	// Constants

	private static final String[] _ITEM_TABLE = {
		"Pack SOC",           "CORE_pack_SOC_pct",                        "float",  " %",      "null",  "null",              "null",
        "Charge Limit",       "APP_Commanded_Charge_Current_Limit",       "float",  "Amps",  "null",  "null",              "null",		
	    "Discharge Limit",    "APP_Commanded_Discharge_Current_Limit",    "float",  "Amps",  "null",  "null",              "null",
		"Pack Voltage",       "HVU_pack_volt_meas",                       "float",  "Volts",     "null",  "null",              "null",
		"Pack Current",       "CORE_pack_curr_avg",                       "float",  "Amps",      "null",  "null",              "null",
		"V-Max",              "CORE_Vmax",                                "float",  "Volts",     "ID",    "Vmax_ID",           "integer",  
		"V-Min",              "CORE_Vmin",                                "float",  "Volts",     "ID",    "Vmin_ID",           "integer",
		"T-Max",              "CORE_Tmax",                                "float",  "Deg C", "Zone",  "Tmax_ID",           "integer",
		"T-Min",              "CORE_Tmin",                                "float",  "Deg C", "Zone",  "Tmin_ID",           "integer"
	};

	/**
	 * Used both as the failed value-box background and as the progress-bar error colour. The
	 * callbacks compare the bar's colour against it to decide whether to switch.
	 */
	private static final Color _ERR_BG_COLOR = new Color(255, 170, 170);	
	/**
	 * Each row has seven cells: display name, data name, type, units, companion display name,
	 * companion data name and companion type. 63 entries divide into 9 rows. The table must be
	 * declared above this line, because static initializers run in textual order.
	 */
	private static final int   _NUM_ITEMS    = _ITEM_TABLE.length / 7;
	
	private static final String[] _ITEM_DISPLAY_NAME 			= new String[_NUM_ITEMS];
	private static final String[] _ITEM_DATA_NAME 				= new String[_NUM_ITEMS];
	private static final String[] _ITEM_DATA_TYPE				= new String[_NUM_ITEMS];
	private static final String[] _ITEM_UNITS 					= new String[_NUM_ITEMS];
	private static final String[] _ITEM_PARAMETER_DISPLAY_NAME 	= new String[_NUM_ITEMS];
	private static final String[] _ITEM_PARAMETER_DATA_NAME 	= new String[_NUM_ITEMS];
	private static final String[] _ITEM_PARAMETER_DATA_TYPE 	= new String[_NUM_ITEMS];
	
	static {
		// Row k starts at offset k*7, so T-Min at row 8 reads entries 56 to 62.
		for (int k = 0; k < _NUM_ITEMS; k++) {
			_ITEM_DISPLAY_NAME[k]              = _ITEM_TABLE[(k*7) + 0];
			_ITEM_DATA_NAME[k]                 = _ITEM_TABLE[(k*7) + 1];
			_ITEM_DATA_TYPE[k]                 = _ITEM_TABLE[(k*7) + 2];
			_ITEM_UNITS[k]                     = _ITEM_TABLE[(k*7) + 3];
			_ITEM_PARAMETER_DISPLAY_NAME[k]    = _ITEM_TABLE[(k*7) + 4];
			_ITEM_PARAMETER_DATA_NAME[k]       = _ITEM_TABLE[(k*7) + 5];
			_ITEM_PARAMETER_DATA_TYPE[k]       = _ITEM_TABLE[(k*7) + 6];
		}
	}
	
	/**
	 * Created in the constructor and updated only for row 0's data name.
	 */
	private JProgressBar progress;
}

// ============================================================================
// END OF FILE
// ============================================================================
