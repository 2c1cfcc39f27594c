/*
 * Shows the external contactor state as a pair of Open/Closed indicators by polling
 * APP_External_Contactor_State. startView sends the first read. Every success updates the
 * indicators and every failure marks both INVALID, and in both cases the item is requested again
 * at once while the view is started. Hiding the view ends the loop.
 */
package com.bravelia.bms.ui.panels;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Indicator;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.PanelView;

public class ExternalContactorPanel extends PanelView {
	public ExternalContactorPanel(Main main) {
		super("External Contactor", 1, main);

		add(_contactorOpenIndicator);
		add(_contactorClosedIndicator);

	}

	/**
	 * Called when the panel becomes visible.
	 */
	protected void startView() {
		requestReadData("APP_External_Contactor_State");
	}

	/**
	 * Called when a datarequest operation has completed successfully.
	 */
	protected void dataReadSucceeded(
		String dataName,
		DataValue value,
		int fraction_digits) {

		IntegerDataValue _contactorState;

		_contactorState = (IntegerDataValue) value;
		_contactorState = (IntegerDataValue) value;
		// A value of 1 lights Closed and 0 lights Open. Any other value leaves both indicators as
		// they were.
		if (_contactorState.getIntValue() == TRUE) {
			_contactorOpenIndicator.setStatus(Indicator.Status.OFF);
			_contactorClosedIndicator.setStatus(Indicator.Status.ON);
		} else if (_contactorState.getIntValue() == FALSE) {
			_contactorOpenIndicator.setStatus(Indicator.Status.ON);
			_contactorClosedIndicator.setStatus(Indicator.Status.OFF);
		}
		if (isViewStarted()) {
			// No delay argument is passed, so the next read is queued as soon as this one
			// completes.
			requestReadData("APP_External_Contactor_State");
		}
	}

	/**
	 * Called when a datarequest operation has failed.
	 */
	protected void dataReadFailed(String dataName, Exception ex) {
		// Both indicators go INVALID so neither open nor closed is displayed while the state is
		// unknown.
		_contactorOpenIndicator.setStatus(Indicator.Status.INVALID);
		_contactorClosedIndicator.setStatus(Indicator.Status.INVALID);

		if (isViewStarted()) {
			requestReadData("APP_External_Contactor_State");
		}
	}

	private Indicator _contactorOpenIndicator = new Indicator("Open");
	private Indicator _contactorClosedIndicator = new Indicator("Closed");

	/**
	 * These are raw values of the contactor state item, compared in dataReadSucceeded.
	 */
	private static final int FALSE = 0;
	private static final int TRUE = 1;
	private static final int INVALID = 5;
}
