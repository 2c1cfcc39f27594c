/*
 * Lets the user choose an auto-zero mode for the current sensor and pushes that choice to the ECU
 * as two chained writes. Selecting a combo item writes 0 or 1 to User_Current_Sensor_override.
 * Only when that write succeeds does dataWriteSucceeded write 1 to Svc_Tool_Save_Nonvolatiles. The
 * panel makes no reads and does not poll.
 */
package com.bravelia.bms.ui.panels;

import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.PanelView;
import com.sellafen.util.gui.PreferredSizeLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  This class provides input (user) control of the auto-zero attempt.
 * The user picks the auto-zero mode from a combo box; the choice is
 * written to the ECU and then saved to non-volatile memory.
 */
public class CurrentSensorPanel extends PanelView implements ActionListener {

	public CurrentSensorPanel(Main main)  {
		super("Current Sensor", 1, main);
		
		// The panel is its own listener, so every selection change on the combo lands in
		// actionPerformed.
		_currentSensorCombo.addActionListener(this);
		
		add(_sensorStatusLabel);
		add(_createPanel(_currentSensorCombo));
	}

	
	public void actionPerformed(ActionEvent ev) {
		// The cast assumes the event source is a JComboBox, which holds because only
		// _currentSensorCombo is registered with this listener.
		JComboBox _combo = (JComboBox)ev.getSource();
		String sensorOption = new String();
		if (_combo == _currentSensorCombo) {

			sensorOption = (String) _currentSensorCombo.getSelectedItem();
			// Matching is by exact text against _options. "When contactor open" sends 0 and "Force
			// auto-zero" sends 1; any other text sends nothing.
			if (sensorOption.equals("When contactor open")) {
				_sendDataValue = new IntegerDataValue(0);
				// Current Sensor Override
				requestWriteData("User_Current_Sensor_override", _sendDataValue);
			} else if (sensorOption.equals("Force auto-zero")) {
				_sendDataValue = new IntegerDataValue(1);
				requestWriteData("User_Current_Sensor_override", _sendDataValue);
			}
		}
	}
	
	
	/**
	 * The save step is chained here so it runs only after the override write succeeded. The save's
	 * own success matches no name and ends the chain.
	 */
	protected void dataWriteSucceeded(String dataName)  {
		if (dataName.equals("User_Current_Sensor_override")) {
			_sendDataValue = new IntegerDataValue(1);
			requestWriteData("Svc_Tool_Save_Nonvolatiles", _sendDataValue);
		}
	}
	
	
	private JPanel _createPanel(JComponent c)  {
		JPanel p = new JPanel(new PreferredSizeLayout());
		
		p.add(c);
		
		return p;
	}

	
	private String[] _options = {"When contactor open", "Force auto-zero"};
	private JLabel _sensorStatusLabel = new JLabel("Auto-Zero Mode");
	/**
	 * Java runs field initializers in textual order, so _options is already built when this combo
	 * is created from it.
	 */
	private JComboBox _currentSensorCombo = new JComboBox(_options);
	/**
	 * Holds the most recently written value; it is replaced on every write.
	 */
	private IntegerDataValue _sendDataValue;
	
}
