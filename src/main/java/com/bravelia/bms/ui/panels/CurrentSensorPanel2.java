/*
 * Forces a current-sensor auto-zero from a single button through a chain of ECU writes at highest
 * priority. A click writes 1 to User_Current_Sensor_override. Its success triggers a write of 1 to
 * Svc_Tool_Save_Nonvolatiles, and that write's success shows an information dialog. A failed
 * override write shows an error dialog.
 */
package com.bravelia.bms.ui.panels;

import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.PanelView;
import com.sellafen.util.gui.PreferredSizeLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 *  This class provides input (user) control of the auto-zero attempt.
 * A single button forces the auto-zero; on success the new value is
 * saved to non-volatile memory and the user is told the result.
 */
public class CurrentSensorPanel2 extends PanelView implements ActionListener {

	public CurrentSensorPanel2(Main main)  {
		super("Current Sensor", 1, main);
		
		_currentSensorButton.addActionListener(this);
		
		add(_createPanel(_currentSensorButton));
	}

	
	public void actionPerformed(ActionEvent ev) {
		if (ev.getSource() == _currentSensorButton) {
			// The written value is always 1; the combo-based panel uses the same value for "Force
			// auto-zero".
			requestWriteData("User_Current_Sensor_override", new IntegerDataValue(1), Ecu.Priority.HIGHEST_PRIORITY);
		}
	}

		
	/**
	 * The two checks are independent: each completed write name advances the chain by exactly one
	 * step.
	 */
	protected void dataWriteSucceeded(String dataName)  {
		if (dataName.equals("User_Current_Sensor_override")) {
			requestWriteData("Svc_Tool_Save_Nonvolatiles", new IntegerDataValue(1), Ecu.Priority.HIGHEST_PRIORITY);
		}
		if (dataName.equals("Svc_Tool_Save_Nonvolatiles")) {
			// The null parent makes JOptionPane use a default frame rather than this panel as the
			// dialog owner.
			JOptionPane.showMessageDialog(null, "<HTML><CENTER>Auto-Zero successfully completed." +
					"<BR><CENTER>New value written to non-volatile memory.", "Force Auto-Zero", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	
	/**
	 * The message can say nothing changed because the save write is only requested after the
	 * override write succeeds.
	 */
	protected void dataWriteFailed(String dataName)  {
		if (dataName.equals("User_Current_Sensor_override")) {
			JOptionPane.showMessageDialog(null, "<HTML><CENTER>Auto-Zero failed." +
					"<BR><CENTER>No changes have been made.", "Force Auto-Zero", JOptionPane.ERROR_MESSAGE);
		}
	}

	
	private JPanel _createPanel(JComponent c)  {
		JPanel p = new JPanel(new PreferredSizeLayout());
		
		p.add(c);
		
		return p;
	}

	
	private JButton _currentSensorButton = new JButton("Force Auto-Zero");
	
}
