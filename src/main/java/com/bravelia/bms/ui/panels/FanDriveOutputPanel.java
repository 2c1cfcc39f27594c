/*
 * Shows the output state of two fans as label icons and lets the user set a per-fan override
 * through combo boxes. Each fan's on/off temperatures appear in its label's tooltip. _ITEM_TABLE
 * drives the reads: startView requests all rows, and dataReadSucceeded dispatches on the row
 * index. Status and override rows keep polling at their table rate, while temperature rows stop
 * after one success. A combo change writes the fan's override, and a successful write forces an
 * immediate status read. Failed reads mark data invalid or disable the combo, then retry.
 */
package com.bravelia.bms.ui.panels;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.types.FloatDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Icons;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.PanelView;
import com.sellafen.util.gui.IdiGridLayout;
import com.sellafen.util.gui.PreferredSizeLayout;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.NumberFormat;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Displays BMS Fan Drive output information.
 */
public class FanDriveOutputPanel extends PanelView
	implements ActionListener, MouseListener {

	/**
	 * Constructor.
	 *
	 * @param main the main application class.
	 */
	public FanDriveOutputPanel(Main main) {
		super("Fan Drive Outputs", 0, main);

		// Units and digit count for the tooltip temperatures come from the database entry of
		// CORE_Tmax. Any exception in that lookup chain falls back to 0 digits and "deg C".
		try {
			_tempFractionDigits = main.getEcu()
				.getEcuDb()
				.getDataItem("CORE_Tmax")
				.getFractionDigits();
			_tempUnits = main.getEcu()
				.getEcuDb()
				.getDataItem("CORE_Tmax")
				.getUnits();
			// An empty string or the literal text "null" counts as missing units.
			if (_tempUnits.equals("") || _tempUnits.equals("null"))
				_tempUnits = "deg C";
		} catch (Exception ex) {
			_tempFractionDigits = 0;
			_tempUnits = "deg C";
		}

		// Pinning both the minimum and the maximum gives every temperature exactly that many
		// digits. With 1 digit, 35 formats as "35.0" and 35.27 as "35.3", using the default
		// locale's separator.
		_tipFormat = NumberFormat.getNumberInstance();
		_tipFormat.setMinimumFractionDigits(_tempFractionDigits);
		_tipFormat.setMaximumFractionDigits(_tempFractionDigits);

		_fan1StatusLabel = new JLabel("Fan Drive 1  ", Icons.OFF_ICON, JLabel.LEFT);
		_fan1StatusLabel.addMouseListener(this);

		_fan2StatusLabel = new JLabel("Fan Drive 2  ", Icons.OFF_ICON, JLabel.LEFT);
		_fan2StatusLabel.addMouseListener(this);

		_fan1Combo = new JComboBox(options);
		_fan1Combo.addActionListener(this);
		// Both combos stay disabled until the first override read enables them, so no override is
		// written before the ECU's current setting is known.
		_fan1Combo.setEnabled(false);

		_fan2Combo = new JComboBox(options);
		_fan2Combo.addActionListener(this);
		_fan2Combo.setEnabled(false);

		// The prototype string fixes the combo width regardless of the option texts.
		_fan1Combo.setPrototypeDisplayValue("XXXXXXXXXXX");
		_fan2Combo.setPrototypeDisplayValue("XXXXXXXXXXX");

		_fan1StatusLabel.setHorizontalTextPosition(JLabel.LEFT);
		_fan2StatusLabel.setHorizontalTextPosition(JLabel.LEFT);

		// The grid has two rows and two columns: a status label on the left and its combo, wrapped
		// in a panel, on the right.
		IdiGridLayout igl = new IdiGridLayout(2, 2);
		igl.setColumnStyle(0, 1);
		igl.setColumnStyle(1, 2);

		setLayout(igl);

		add(_fan1StatusLabel);
		add(_createPanel(_fan1Combo));

		add(_fan2StatusLabel);
		add(_createPanel(_fan2Combo));
	}

	/**
	 * Called when the panel view becomes visible.
	 */
	protected void startView() {

		// All eight table rows are requested at HIGH priority each time the view starts.
		for (int k = 0; k < _NUM_ITEMS; ++k)
			requestReadData(_ITEM_DATA_NAME[k], Ecu.Priority.HIGH_PRIORITY);
	}

	/**
	 * Handles the user action on the JComboBox.
	 *
	 * @param ep the action event.
	 */
	public void actionPerformed(ActionEvent ep) {
		// The cast holds because only the two combos are registered as action listeners. Labels
		// send mouse events, not action events.
		JComboBox _combo = (JComboBox) ep.getSource();
		String fanOption = new String();
		// The text-to-value mapping is Automatic → 0, Override ON → 1, Override OFF → -1. It is
		// the inverse of _getFanOverrideStatus and must stay in step with it.
		if (_combo == _fan1Combo) {
			fanOption = (String) _fan1Combo.getSelectedItem();
			if (fanOption.equals(_AUTOMATIC)) {
				_sendDataValue = new IntegerDataValue(0);
				requestWriteData(
					"User_Fan_1_override",
					_sendDataValue,
					Ecu.Priority.HIGHEST_PRIORITY);
			} else if (fanOption.equals(_OVERRIDE_ON)) {
				_sendDataValue = new IntegerDataValue(1);
				requestWriteData(
					"User_Fan_1_override",
					_sendDataValue,
					Ecu.Priority.HIGHEST_PRIORITY);
			} else if (fanOption.equals(_OVERRIDE_OFF)) {
				_sendDataValue = new IntegerDataValue(-1);
				requestWriteData(
					"User_Fan_1_override",
					_sendDataValue,
					Ecu.Priority.HIGHEST_PRIORITY);
			}
		}

		if (_combo == _fan2Combo) {
			fanOption = (String) _fan2Combo.getSelectedItem();
			if (fanOption.equals(_AUTOMATIC)) {
				_sendDataValue = new IntegerDataValue(0);
				requestWriteData(
					"User_Fan_2_override",
					_sendDataValue,
					Ecu.Priority.HIGHEST_PRIORITY);
			} else if (fanOption.equals(_OVERRIDE_ON)) {
				_sendDataValue = new IntegerDataValue(1);
				requestWriteData(
					"User_Fan_2_override",
					_sendDataValue,
					Ecu.Priority.HIGHEST_PRIORITY);
			} else if (fanOption.equals(_OVERRIDE_OFF)) {
				_sendDataValue = new IntegerDataValue(-1);
				requestWriteData(
					"User_Fan_2_override",
					_sendDataValue,
					Ecu.Priority.HIGHEST_PRIORITY);
			}
		}
	}

	/**
	 * Called when the user moves the mouse out of a fan status label.
	 */
	public void mouseExited(MouseEvent ev) {
		// Restores the cursor saved in mouseEntered, or the default cursor if none was saved.
		setCursor((_cursor != null) ? _cursor : Cursor.getDefaultCursor());
	}

	/**
	 * Called when the user moves the mouse onto a fan status label.
	 *
	 * @param ev the mouse event.
	 */
	public void mouseEntered(MouseEvent ev) {
		// The cursor is saved and changed on the whole panel, not on the label that was entered.
		_cursor = getCursor();
		setCursor(Icons.HELP_CURSOR);
	}

	public void mouseReleased(MouseEvent ev) {
	}

	public void mousePressed(MouseEvent ev) {
	}

	public void mouseClicked(MouseEvent ev) {
	}

	/**
	 * Called when a datarequest operation has completed successfully.
	 *
	 * @param dataName the name of the data.
	 * @param value the data value.
	 * @param fraction_digits the number of fraction digits.
	 */
	protected void dataReadSucceeded(String dataName, DataValue value, int fraction_digits) {

		int i;
		Icon icon;
		FloatDataValue f;
		IntegerDataValue t;

		// Indexes follow _ITEM_TABLE row order. An unlisted name returns -1 and matches no case.
		int index = _getDataIndex(dataName);

		// Indexes follow the row order of _ITEM_TABLE.
		switch (index) {

			case 0 :
				i = ((IntegerDataValue) value).getIntValue();
				// Only the value 1 shows the on icon; every other value shows off.
				icon = (i == 1) ? Icons.ON_ICON : Icons.OFF_ICON;
				_fan1StatusLabel.setIcon(icon);
				break;

			case 1 :
				i = ((IntegerDataValue) value).getIntValue();
				icon = (i == 1) ? Icons.ON_ICON : Icons.OFF_ICON;
				_fan2StatusLabel.setIcon(icon);
				break;

			case 2 :
				t = (IntegerDataValue) value;
				// The first successful override read is what enables the combo.
				_fan1Combo.setEnabled(true);
				// The != check compares references. This works because both the selected item and
				// the mapped value are elements of the same options array. The guard matters
				// because setSelectedItem fires an ActionEvent, which would write the value back
				// through actionPerformed.
				if (_fan1Combo.getSelectedItem()
					!= _getFanOverrideStatus(t.getIntValue()))
					_fan1Combo.setSelectedItem(_getFanOverrideStatus(t.getIntValue()));
				break;

			case 3 :
				t = (IntegerDataValue) value;
				_fan2Combo.setEnabled(true);
				if (_fan2Combo.getSelectedItem()
					!= _getFanOverrideStatus(t.getIntValue()))
					_fan2Combo.setSelectedItem(_getFanOverrideStatus(t.getIntValue()));
				break;

			case 4 :
				f = (FloatDataValue) value;
				_fan1OffTemp = f.getFloatValue();
				// Any temperature read rebuilds both tooltips. Fields not yet read still hold the
				// float default 0.0, so they show as 0.
				_updateToolTip();
				break;

			case 5 :
				f = (FloatDataValue) value;
				_fan2OffTemp = f.getFloatValue();
				_updateToolTip();
				break;

			case 6 :
				f = (FloatDataValue) value;
				_fan1OnTemp = f.getFloatValue();
				_updateToolTip();
				break;

			case 7 :
				f = (FloatDataValue) value;
				_fan2OnTemp = f.getFloatValue();
				_updateToolTip();
				break;
		}

		// Only rows 0–3 re-poll, at their table rates: status every 1000 ms and override every
		// 30000 ms. Temperature rows 4–7 are read once per startView.
		if (index < 4 && isViewStarted()) {
			requestReadData(dataName, _getItemRequestRate(dataName));
		}
	}

	/**
	 * Called when a datarequest operation has failed.
	 *
	 * @param dataName the name of the data.
	 */
	protected void dataReadFailed(String dataName, Exception ex) {

		// A status failure also disables that fan's combo, so no override can be sent while the
		// output is unknown.
		if (dataName.equals("Fan_1_RealWorld_Output")) {

			_fan1StatusLabel.setIcon(Icons.INVALID_ICON);
			_fan1Combo.setEnabled(false);
		}

		if (dataName.equals("Fan_2_RealWorld_Output")) {

			_fan2StatusLabel.setIcon(Icons.INVALID_ICON);
			_fan2Combo.setEnabled(false);
		}

		if (dataName.equals("User_Fan_1_override"))
			_fan1Combo.setEnabled(false);

		if (dataName.equals("User_Fan_2_override"))
			_fan2Combo.setEnabled(false);

		if (dataName.equals("C_Fan1_Off_Temp")) {

			// A failed temperature is stored as NaN, and the tooltip shows the formatter's NaN
			// text in its place.
			_fan1OffTemp = Float.NaN;
			_updateToolTip();
		}

		if (dataName.equals("C_Fan1_On_Temp")) {

			_fan1OnTemp = Float.NaN;
			_updateToolTip();
		}

		if (dataName.equals("C_Fan2_Off_Temp")) {

			_fan2OffTemp = Float.NaN;
			_updateToolTip();
		}

		if (dataName.equals("C_Fan2_On_Temp")) {

			_fan2OnTemp = Float.NaN;
			_updateToolTip();
		}

		// Every failed item, temperatures included, is requested again without a delay argument
		// while the view is started.
		if (isViewStarted())
			requestReadData(dataName);
	}

	/**
	 * Called when a datarequest write operation has completed successfully.
	 *
	 * @param dataName the name of the data.
	 */
	protected void dataWriteSucceeded(String dataName) {

		// After an override write, the matching status is read at highest priority so the icon
		// reflects the change without waiting for the next poll.
		if (isViewStarted()) {

			if (dataName.equals("User_Fan_1_override"))
				requestReadData(
					"Fan_1_RealWorld_Output",
					Ecu.Priority.HIGHEST_PRIORITY);

			if (dataName.equals("User_Fan_2_override"))
				requestReadData(
					"Fan_2_RealWorld_Output",
					Ecu.Priority.HIGHEST_PRIORITY);
		}
	}

	private JPanel _createPanel(JComponent c) {
		JPanel p = new JPanel(new PreferredSizeLayout());

		p.add(c);

		return p;
	}

	/**
	 * A linear search over the parsed table returns the row index used by the switch in
	 * dataReadSucceeded.
	 */
	private int _getDataIndex(String dataName) {

		for (int k = 0; k < _NUM_ITEMS; ++k)
			if (_ITEM_DATA_NAME[k].equals(dataName))
				return k;

		return -1;
	}

	/**
	 * Returns the data item request rate.
	 */
	private int _getItemRequestRate(String dataName) {

		// The rate is stored as text and parsed on each call. Names outside the table get 1000.
		for (int k = 0; k < _NUM_ITEMS; ++k)
			if (_ITEM_DATA_NAME[k].equals(dataName))
				return Integer.parseInt(_ITEM_REQUEST_RATE[k]);

		return 1000;
	}

	private void _updateToolTip() {

		StringBuffer fan1_sb =
			_setToolTip("Fan Drive 1:", _fan1OffTemp, _fan1OnTemp);
		StringBuffer fan2_sb =
			_setToolTip("Fan Drive 2:", _fan2OffTemp, _fan2OnTemp);

		_fan1StatusLabel.setToolTipText(fan1_sb.toString());
		_fan2StatusLabel.setToolTipText(fan2_sb.toString());
	}

	/**
	 * Wraps a single label row in an HTML table so Swing renders the tooltip as HTML. It returns
	 * the buffer and sets nothing itself.
	 */
	private StringBuffer _setToolTip(String label, float offTemp, float onTemp) {

		StringBuffer sb = new StringBuffer("<HTML><TABLE BORDER=0>");
		sb.append(_getTableRow(label, offTemp, onTemp));

		sb.append("</TABLE></HTML>");

		return sb;
	}

	/**
	 * For label "Fan Drive 1:", on 40, off 35, and 1 digit, this yields a header row, then "Turns
	 * On At:" with "40.0 deg C", then "Turns Off At:" with "35.0 deg C".
	 */
	private String _getTableRow(String txt, float offTemp, float onTemp) {

		String offTxt = _tipFormat.format(offTemp);
		String onTxt = _tipFormat.format(onTemp);

		return "<TR><TH>"
			+ txt
			+ "</TH><TR><TD><I>Turns On At:  </I><&nbsp; &nbsp;"
			+ onTxt
			+ " "
			+ _tempUnits
			+ "</TD><TR><TD><I>Turns Off At: </I><&nbsp; &nbsp;"
			+ offTxt
			+ " "
			+ _tempUnits
			+ "</TD></TR>";
	}

	/**
	 * Maps an ECU override code to combo text: -1 → Override OFF, 0 → Automatic, 1 → Override ON.
	 * Any other code also maps to Automatic. It returns array elements, which the reference check
	 * in dataReadSucceeded depends on.
	 */
	private String _getFanOverrideStatus(int i) {

		switch (i) {

			case -1 :
				return options[2];
			case 0 :
				return options[0];
			case 1 :
				return options[1];
			default :
				return options[0];
		}
	}

	private static final String _AUTOMATIC = "Automatic";
	private static final String _OVERRIDE_OFF = "Override OFF";
	private static final String _OVERRIDE_ON = "Override ON";

	/**
	 * This order fixes the indexes used by _getFanOverrideStatus.
	 */
	private String[] options = { _AUTOMATIC, _OVERRIDE_ON, _OVERRIDE_OFF };

	private JLabel _fan1StatusLabel;
	private JLabel _fan2StatusLabel;
	private JComboBox _fan1Combo;
	private JComboBox _fan2Combo;
	private IntegerDataValue _sendDataValue;
	private NumberFormat _tipFormat;
	/**
	 * Holds the panel cursor saved on mouseEntered.
	 */
	private Cursor _cursor;

	private int _tempFractionDigits;
	private String _tempUnits;
	private float _fan1OffTemp;
	private float _fan1OnTemp;
	private float _fan2OffTemp;
	private float _fan2OnTemp;

	/**
	 * Flat triples of display name, data name and re-request rate in ms. Row order defines the
	 * switch indexes and the index < 4 polling cutoff.
	 */
	private static final String[] _ITEM_TABLE = {

		/* DisplayName, Data name, Request rate */
		"Fan 1 Status", "Fan_1_RealWorld_Output", "1000",
		"Fan 2 Status", "Fan_2_RealWorld_Output", "1000",
		"Fan 1 Override", "User_Fan_1_override", "30000",
		"Fan 2 Override", "User_Fan_2_override", "30000",
		"Fan 1 Off Temp", "C_Fan1_Off_Temp", "1000",
		"Fan 2 Off Temp", "C_Fan2_Off_Temp", "1000",
		"Fan 1 On Temp", "C_Fan1_On_Temp", "1000",
		"Fan 2 On Temp", "C_Fan2_On_Temp", "1000",
	};

	/**
	 * 24 entries / 3 = 8 rows, so the table length must stay a multiple of 3.
	 */
	private static final int _NUM_ITEMS = _ITEM_TABLE.length / 3;
	private static final String[] _ITEM_DISPLAY_NAME = new String[_NUM_ITEMS];
	private static final String[] _ITEM_DATA_NAME = new String[_NUM_ITEMS];
	private static final String[] _ITEM_REQUEST_RATE = new String[_NUM_ITEMS];

	static {

		// Splits the flat table into parallel arrays. Static initializers run in textual order, so
		// the table and the arrays exist before this loop runs.
		for (int k = 0; k < _NUM_ITEMS; ++k) {

			_ITEM_DISPLAY_NAME[k] = _ITEM_TABLE[k * 3 + 0];
			_ITEM_DATA_NAME[k] = _ITEM_TABLE[k * 3 + 1];
			_ITEM_REQUEST_RATE[k] = _ITEM_TABLE[k * 3 + 2];
		}
	}

}
