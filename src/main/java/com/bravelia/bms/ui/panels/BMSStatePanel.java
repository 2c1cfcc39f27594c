/*
 * Shows the HVU state and fault accommodation as two groups of indicator lamps. The constructor
 * checks whether the ECU database has a C_Contactor_Control item. If the lookup throws, it lays
 * out the panel at once for application contactor control; otherwise it reads that item and lays
 * out the panel when the value 0 or 1 arrives. startView reads the two status items, and each
 * reply sets the indicators and, while the view is started, requests the next read. A failed read
 * marks the matching indicators invalid and retries.
 */
package com.bravelia.bms.ui.panels;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Indicator;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.PanelView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * The BMSStatePanel panel
 */
public class BMSStatePanel extends PanelView {

	public BMSStatePanel(Main main) {
		super("BMS State", 1, main);

		Ecu ecu = main.getEcu();
		// Determine which data item to read, and whether or not contactor is
		// controlled
		_contactorControl = ContactorControlType.UNINITIALIZED;

		// Create all the indicators
		// row 1
		_powerUpInd = new Indicator("Power-Up");
		_idleInd = new Indicator("Idle");
		_prechargeInd = new Indicator("Pre-charge");
		_readyInd = new Indicator("Ready");
		_stoppingInd = new Indicator("Stopping");
		_powerDnInd = new Indicator("Ready to Power Down");

		// row 2
		_warningInd = new Indicator("Warning", Color.orange);
		_derateInd = new Indicator("Derate", Color.orange);
		_disconnectInd = new Indicator("Disconnect", Color.red);

		// Now find out whether or not contactor control is on
		try {
			// Try to read the C_Contactor_Control to see if it is controlled
			EcuDb ecuDb = ecu.getEcuDb();
			// Called only to see whether it throws; the result is not kept.
			ecuDb.getDataItem("C_Contactor_Control");
			// The layout is built when this read answers, in dataReadSucceeded.
			requestReadData("C_Contactor_Control", Ecu.Priority.HIGH_PRIORITY);
		} catch (Exception ex) {
			// If there is an exception, then it is not controlled
			_contactorControl = ContactorControlType.APPLICATION_CONTACTOR_CONTROL;
			_addBMSStatePanel();
		}

	}

	protected void startView() {
		for (int k = 0; k < _NUM_ITEMS; k++) {
			requestReadData(_ITEM_DATA_NAME[k]);
		}

	}
	
	// ************************************************************************
	// ** Data Management
	// ************************************************************************

	protected void dataReadSucceeded(String dataName, DataValue value, int fraction_digits) {
		int index = _getDataIndex(dataName);

		// The cast runs before the switch, so every item delivered here, C_Contactor_Control
		// included, must be an IntegerDataValue.
		IntegerDataValue i = (IntegerDataValue) value;
		int state;
		int accommodation;
		switch (index) {
		case -1:
			// It must be C_Contactor_Control
			if (dataName.equals("C_Contactor_Control")) {
				// It must be either BMS or Application contactor control
				switch (i.getIntValue()) {
				case 0:

					_contactorControl = ContactorControlType.APPLICATION_CONTACTOR_CONTROL;
					_addBMSStatePanel();
					break;
				case 1:

					_contactorControl = ContactorControlType.BMS_CONTACTOR_CONTROL;
					_addBMSStatePanel();
					break;
				default:

					break;
				}
			}
			break;

		case 0: // HVU State
			state = i.getIntValue();
			// At most one state lamp lights; a value with no indicator, such as 0 or 6, turns all
			// six off.
			_powerUpInd.setStatus((state == POWER_UP) ? Indicator.Status.ON : Indicator.Status.OFF);
			_idleInd.setStatus((state == IDLE) ? Indicator.Status.ON : Indicator.Status.OFF);
			_prechargeInd.setStatus((state == PRECHARGE) ? Indicator.Status.ON : Indicator.Status.OFF);
			_readyInd.setStatus((state == READY) ? Indicator.Status.ON : Indicator.Status.OFF);
			_stoppingInd.setStatus((state == STOPPING) ? Indicator.Status.ON : Indicator.Status.OFF);
			_powerDnInd.setStatus((state == POWER_DOWN_READY) ? Indicator.Status.ON : Indicator.Status.OFF);
			break;

		case 1: // Current Accommodation
			accommodation = i.getIntValue();
			// 10 lights only Warning, 11 to 89 only Derate, and 90 or more only Disconnect; for
			// example 50 lights Derate, and anything below 10 leaves all three off.
			_warningInd.setStatus((accommodation == WARNING) ? Indicator.Status.ON : Indicator.Status.OFF);
			_derateInd.setStatus((accommodation > WARNING && accommodation < DISCONNECT) ? Indicator.Status.ON : Indicator.Status.OFF);
			_disconnectInd.setStatus((accommodation >= DISCONNECT) ? Indicator.Status.ON : Indicator.Status.OFF);
			break;

		default:

			break;

		}
		// The contactor item is read once on success and is never polled.
		if (isViewStarted() && !dataName.equals("C_Contactor_Control")) {
			requestReadData(dataName);
		}
	}

	protected void dataReadFailed(String dataName, Exception ex) {
		int index = _getDataIndex(dataName);
		switch (index) {
		case 0: // HVU State
			_powerUpInd.setStatus(Indicator.Status.INVALID);
			_idleInd.setStatus(Indicator.Status.INVALID);
			_prechargeInd.setStatus(Indicator.Status.INVALID);
			_readyInd.setStatus(Indicator.Status.INVALID);
			_stoppingInd.setStatus(Indicator.Status.INVALID);
			_powerDnInd.setStatus(Indicator.Status.INVALID);
			break;

		case 1: // Current Accomodation
			_warningInd.setStatus(Indicator.Status.INVALID);
			_derateInd.setStatus(Indicator.Status.INVALID);
			_disconnectInd.setStatus(Indicator.Status.INVALID);
			break;

		default:

			break;
		}

		// The contactor item is retried even when the view is not started, so the layout waits
		// until a read succeeds.
		if (dataName.equals("C_Contactor_Control")) {
			requestReadData(dataName);
		} else if (isViewStarted()) {
			requestReadData(dataName);
		}

	}

	// ************************************************************************
	// ** Panel Management
	// ************************************************************************

	private void _addBMSStatePanel() {

		JPanel c = new JPanel();

		// Application control puts only Idle and Ready in the middle row and leaves out Pre-charge
		// and Stopping; the other branch puts all four there. Both branches build the same warning
		// column.
		if (_contactorControl == ContactorControlType.APPLICATION_CONTACTOR_CONTROL) {
			// with only 3 contactor states
			c.setLayout(new GridLayout(3, 1, 5, 5));
			c.add(_powerUpInd);
			JPanel mid = new JPanel(new GridLayout(1, 2, 5, 5));
			mid.add(_idleInd);
			mid.add(_readyInd);
			c.add(mid);
			c.add(_powerDnInd);

			JPanel e = new JPanel(new GridLayout(3, 1, 5, 5));
			e.add(_warningInd);
			e.add(_derateInd);
			e.add(_disconnectInd);

			// Place both panels in this
			setLayout(new BorderLayout(20, 20));

			add(c, BorderLayout.CENTER);

			add(e, BorderLayout.EAST);

		} else {
			// if contactor control is bms based, then have more contactor states
			c.setLayout(new GridLayout(3, 1, 5, 5));
			c.add(_powerUpInd);
			JPanel mid = new JPanel(new GridLayout(1, 4, 5, 5));
			mid.add(_idleInd);
			mid.add(_prechargeInd);
			mid.add(_readyInd);
			mid.add(_stoppingInd);
			c.add(mid);
			c.add(_powerDnInd);

			JPanel e = new JPanel(new GridLayout(3, 1, 5, 5));
			e.add(_warningInd);
			e.add(_derateInd);
			e.add(_disconnectInd);

			// Place both panels in this
			setLayout(new BorderLayout(20, 20));

			add(c, BorderLayout.CENTER);

			add(e, BorderLayout.EAST);

		}
		// The contactor setting may answer after the panel is on screen.
		revalidate();
		repaint();

	}

	// ************************************************************************
	// ** Private Definitions
	// ************************************************************************

	private enum ContactorControlType {
		UNINITIALIZED, APPLICATION_CONTACTOR_CONTROL, BMS_CONTACTOR_CONTROL
	}

	/**
	 * Returns -1 for any name other than the two status items, C_Contactor_Control included.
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
	 * The case labels 0 and 1 in both read handlers rely on this pair order.
	 */
	private static final String[] _ITEM_TABLE = { "HVU State", "HVU_state", "Current Accommodation", "Fault_Accommodation" };

	private static final int _NUM_ITEMS = (_ITEM_TABLE.length / 2);

	private static final String[] _ITEM_DISPLAY_NAME = new String[_NUM_ITEMS];
	private static final String[] _ITEM_DATA_NAME = new String[_NUM_ITEMS];


	// State values
	private static final int POWER_UP = 1;
	private static final int IDLE = 2;
	private static final int PRECHARGE = 3;
	private static final int READY = 4;
	private static final int STOPPING = 5;
	private static final int POWER_DOWN_READY = 7;

	// Accomodation values
	private static final int WARNING = 10;
	private static final int DISCONNECT = 90;

	private Indicator _powerUpInd;
	private Indicator _idleInd;
	private Indicator _prechargeInd;
	private Indicator _readyInd;
	private Indicator _stoppingInd;
	private Indicator _powerDnInd;
	private Indicator _warningInd;
	private Indicator _derateInd;
	private Indicator _disconnectInd;

	private ContactorControlType _contactorControl;

	static {
		for (int k = 0; k < _NUM_ITEMS; k++) {
			_ITEM_DISPLAY_NAME[k] = _ITEM_TABLE[(k * 2) + 0];
			_ITEM_DATA_NAME[k] = _ITEM_TABLE[(k * 2) + 1];
		}
	}

}
