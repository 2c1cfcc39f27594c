/*
 * Shows a cell-voltage summary in one RangeSummaryPanel and keeps it current by polling the ECU.
 * startView requests six items. Each successful read updates one limit or one end of the range,
 * then requests the same item again while the view is started. The four limit items are re-read
 * every 20 s and CORE_Vmin/CORE_Vmax every 2 s. A failed read is retried after 5 s.
 */
package com.bravelia.bms.ui.panels;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.types.FloatDataValue;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.PanelView;

import java.awt.BorderLayout;

public class CellVoltagePanel extends PanelView {
	public CellVoltagePanel(Main main) {
		super("Cell Voltage Summary", 1, main);

		setLayout(new BorderLayout());
		_rangePanel =
			new RangeSummaryPanel(
				"V",
				3,
				3,
				1.0f,
				0.1f,
				1.0f,
				1.0f);

		// Limit slot 0 gets fixed values here. Slots 1 and 2 are filled later from the ECU limit
		// items in dataReadSucceeded.
		_rangePanel.setLowerLimit(1.0f, 0);
		_rangePanel.setUpperLimit(3.5f, 0);

		add(_rangePanel);
	}

	/**
	 * Called when the panel becomes visible.
	 */
	protected void startView() {
		String[] dataNames =
			new String[] {
				"C_cg_Voltage_Extreme_LL",
				"C_cg_Voltage_Extreme_UL",
				"C_cg_Voltage_Normal_LL",
				"C_cg_Voltage_Normal_UL",
				"CORE_Vmin",
				"CORE_Vmax"};
		for (int k = 0; k < dataNames.length; ++k) {
			requestReadData(dataNames[k]);
		}
	}

	/**
	 * Called when a datarequest operation has completed successfully.
	 */
	protected void dataReadSucceeded(
		String dataName,
		DataValue value,
		int fraction_digits) {
		// The cast relies on every requested item arriving as a FloatDataValue; any other type
		// throws ClassCastException before the dispatch.
		float v = ((FloatDataValue) value).getFloatValue();
		// Limit items fall back to this 20 s re-poll. Only the min/max branches shorten it to 2 s,
		// so the live range refreshes ten times as often as the limits.
		int delayMsec = 20000;

		if (dataName.equals("C_cg_Voltage_Extreme_LL")) {
			_rangePanel.setLowerLimit(v, 1);
		} else if (dataName.equals("C_cg_Voltage_Extreme_UL")) {
			_rangePanel.setUpperLimit(v, 1);
		} else if (dataName.equals("C_cg_Voltage_Normal_LL")) {
			_rangePanel.setLowerLimit(v, 2);
		} else if (dataName.equals("C_cg_Voltage_Normal_UL")) {
			_rangePanel.setUpperLimit(v, 2);
		} else if (dataName.equals("CORE_Vmin")) {
			_rangePanel.setRangeMinimum(v);
			delayMsec = 2000;
		} else if (dataName.equals("CORE_Vmax")) {
			_rangePanel.setRangeMaximum(v);
			delayMsec = 2000;
		}

		// Re-requesting only while the view is started is what ends each polling chain once the
		// panel is hidden.
		if (isViewStarted()) {
			requestReadData(dataName, delayMsec);
		}
	}

	/**
	 * Called when a datarequest operation has failed.
	 */
	protected void dataReadFailed(String dataName, Exception ex) {
		// The failed item re-enters the same polling loop after a 5 s delay, still gated on the
		// view being started.
		if (isViewStarted()) {
			requestReadData(dataName, 5000);
		}
	}

	private RangeSummaryPanel _rangePanel;
}
