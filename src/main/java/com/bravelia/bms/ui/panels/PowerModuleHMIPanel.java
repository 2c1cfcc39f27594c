package com.bravelia.bms.ui.panels;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.IdiButton;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.PanelView;
import com.sellafen.util.gui.IdiVerticalFlowLayout;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The Operating Mode panel shows whether the Power Module DC battery operation
 * is allowed to be online or is set offline, and lets the user change it.
 * <P>
 * The button of the active mode is shown on, the other off. Both buttons are
 * shown invalid when the mode cannot be read.
 *
 */
public class PowerModuleHMIPanel extends PanelView
implements ActionListener {
	
	/**
	 * The flyover text for the On-Line_OK button.
	 */
	private static final String _ONLINE_OK_TIP_TEXT =
		"<HTML><B>ONLINE_OK</B> - <I>online operation of the channel is permitted</I></HTML>";

	
	/**
	 * The flyover text for the Off-Line button.
	 */
	private static final String _OFFLINE_TIP_TEXT =
		"<HTML><B>OFFLINE</B> - <I>disconnect battery from PCS</I></HTML>";

		
	//DC Battery Operation - ONLINE_OK or OFFLINE Buttons for DC
	private IdiButton _ONLINE_OK_but = new IdiButton("DC ONLINE",
			IdiButton.Status.OFF, Color.green, _ONLINE_OK_TIP_TEXT);
	private IdiButton _OFFLINE_but;
	private IntegerDataValue _sendDataValue;

	/**
	 * Create a new Operating Mode panel.
	 * <P>
	 * @param main reference to top level {@link Main} application object.
	 */
	public PowerModuleHMIPanel(Main main) {
		super("Operating Mode", 2, main);
		_ONLINE_OK_but.addActionListener(this);
		_OFFLINE_but = new IdiButton("DC OFFLINE",IdiButton.Status.OFF, Color.green, _OFFLINE_TIP_TEXT);
		_OFFLINE_but.addActionListener(this);
		JPanel modePanel = new JPanel(new IdiVerticalFlowLayout());
		modePanel.add(_ONLINE_OK_but);
		modePanel.add(_OFFLINE_but);
		add(modePanel);
	} // constructor



	/**
	 * @inheritDoc
	 * <P>
	 * This method sends a read request for the allowed operating mode data value.
	 * <P>
	 * @see #actionPerformed(ActionEvent)
	 * @see #dataReadFailed(String,Exception)
	 * @see #dataReadSucceeded(String,DataValue,int)
	 */
	protected void startView() {
		requestReadData("Allowed_Op_Mode_PM_HMI", Ecu.Priority.HIGH_PRIORITY);
	}



	/**
	 * @inheritDoc
	 */
	public void actionPerformed(ActionEvent ep) {
		// Both buttons share this listener, so the source is always one of them; _sendDataValue is
		// only set for those two.
		JButton _button = (JButton) ep.getSource();
		if (_button == _ONLINE_OK_but) {
			// The mode codes are 3 for ONLINE_OK and 1 for OFFLINE; dataReadSucceeded decodes the
			// same two values.
			_sendDataValue = new IntegerDataValue(3);
		} else if (_button == _OFFLINE_but) {
			_sendDataValue = new IntegerDataValue(1);
		} 
		// Nothing is written unless the user confirms, and the buttons keep their shown state
		// until a read returns.
		if (_confirmOpMode(_button))
			requestWriteData("Allowed_Op_Mode_PM_HMI",_sendDataValue,Ecu.Priority.HIGHEST_PRIORITY);
	} // actionPerformed

	/**
	 * A message box is displayed asking if the user wants to change the operating mode.
	 * <P>
	 * @activation A change of state is required.
	 * <P>
	 * @param button the button that was pressed to initiate state change.
	 * <P>
	 * @return <CODE>true</CODE> if it is OK to change state of DC battery op, 
	 *      <CODE>false</CODE> otherwise.
	 */
	private boolean _confirmOpMode(JButton button) {
		// The dialog has no parent, so it is centred on the screen, and the pressed button's text
		// becomes its title.
		int resetOption = JOptionPane.showConfirmDialog(null, "<HTML>"
				+ "<CENTER>Are you sure you want to change the operating mode?<BR>"
				+ "<CENTER></HTML>", button.getText(),
				JOptionPane.YES_NO_OPTION);

		// Closing the dialog returns neither YES nor NO, which counts as a refusal.
		if (resetOption == JOptionPane.YES_OPTION) {
			return true;
		} else {
			return false;
		}
	} // _confirmOpMode


	/**
	 * @inheritDoc
	 */
	protected void dataReadSucceeded(String dataName, DataValue value, int fraction_digits) {
		if(dataName.equals("Allowed_Op_Mode_PM_HMI")) {
			// Values other than 1 and 3 leave both buttons as they were, including an INVALID
			// state from an earlier failure.
			switch(((IntegerDataValue)value).getIntValue()) {
			case 1:
				//OFF_LINE
				_updateButtons(_OFFLINE_but,IdiButton.Status.ON);
				_updateButtons(_ONLINE_OK_but,IdiButton.Status.OFF);
				break;
			case 3:
				//ONLINE_OK
				_updateButtons(_ONLINE_OK_but,IdiButton.Status.ON);
				_updateButtons(_OFFLINE_but,IdiButton.Status.OFF);
				break;
			default:
			}
		}
		// Continue monitoring value.
		if (isViewStarted()) {
			// A good read repeats every 30 seconds, while a failed read retries after 1 second, so
			// recovery from a failure is seen quickly.
			requestReadData(dataName, 30*1000);
		}
	} // dataReadSucceeded



	/**
	 * {@inheritDoc}
	 */
	protected void dataReadFailed(String dataName, Exception ex) {
		if(dataName.equals("Allowed_Op_Mode_PM_HMI")) {
			_updateButtons(_OFFLINE_but,IdiButton.Status.INVALID);
			_updateButtons(_ONLINE_OK_but,IdiButton.Status.INVALID);
		}
		if (isViewStarted()) {
			requestReadData(dataName, 1000);
		}
	} // dataReadFailed
	
	/**
	 * @inheritDoc
	 */
	protected void dataWriteSucceeded(String dataName) {
		// Read back the written value.
		if (isViewStarted()) {
			// The value is read back at the highest priority, so the buttons show the new mode
			// straight after a write instead of waiting for the 30-second poll.
			requestReadData(dataName, Ecu.Priority.HIGHEST_PRIORITY);
		}
	}

	private void _updateButtons(IdiButton button, IdiButton.Status status) {
		button.setStatus(status);
	}


} // PowerModuleHMIPanel
