package com.bravelia.bms.ui.panels;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Icons;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.PanelView;
import com.sellafen.util.gui.IdiGridLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * MCU Power Output panel indicating if ovverrite function is enabled.
 * <BR>
 * The working of this panel is somewhat different from the other data panels
 * since it offers more options for displaying.
 * <OL>
 * <LI>display the current output of the MCU Output.
 * <LI>display the status of the MCU Override function and allow the user to change.
 * </OL>
 *
 */
public class MCUPowerOutputPanel extends PanelView
implements ActionListener {

	//
	// The following table lists the MCU items to be monitored 
	//
	private static final String[] _ITEM_TABLE = {
		// display_name, data_name
		"MCU Power Output","BMU_Power_RealWorld_Output",
	};

	/**
	 * Number of data items being monitored by this panel.
	 */
	private static final int _NUM_ITEMS = _ITEM_TABLE.length / 2;

	/**
	 * Internal cache of item display names.
	 */
	private static final String[] _ITEM_DISPLAY_NAME = new String [_NUM_ITEMS];

	/**
	 * Internal cache of item data name.
	 */
	private static final String[] _ITEM_DATA_NAME = new String [_NUM_ITEMS];

	// Initialize internal item values.
	static {
		// _ITEM_TABLE holds flat pairs, so entry k takes slots 2k and 2k+1; an odd-length table
		// would drop its last name, because _NUM_ITEMS rounds down.
		for (int k = 0; k < _NUM_ITEMS; k++) {
			_ITEM_DISPLAY_NAME[k] = _ITEM_TABLE[k*2+0];
			_ITEM_DATA_NAME[k]    = _ITEM_TABLE[k*2+1];
		}
	}
	
	
	/**
	 * The combo box compares these exact strings in actionPerformed, so renaming an option here
	 * without changing it there means nothing is written.
	 */
	private String[] options = {"Automatic", "Override ON", "Override OFF",};
	
	
	private JLabel _psStatusLabel = new JLabel("MCU Power    ", Icons.OFF_ICON, SwingConstants.CENTER); 
	private JComboBox _psCombo = new JComboBox(options);  
	
	private IntegerDataValue _sendDataValue;

	/**
	 * Create a new panel that monitors the MCU power output.
	 * <P>
	 * @param main reference to top level {@link Main} application object.
	 */
	public MCUPowerOutputPanel(Main main) {
		super("MCU Power Output", 1, main);
		_psCombo.addActionListener(this);		
		_psStatusLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		IdiGridLayout igl = new IdiGridLayout(2,2);
		igl.setColumnStyle(0, 1);
		igl.setColumnStyle(1, 2);
		setLayout(igl);
		add(_psStatusLabel);
		add(_psCombo);
	} // constructor



	/**
	 * @inheritDoc
	 * <P>
	 * This method sends read requests for all MCU items.
	 * <P>
	 * @see #actionPerformed(ActionEvent)
	 * @see #dataReadFailed(String,Exception)
	 * @see #dataReadSucceeded(String,DataValue,int)
	 */
	protected void startView() {
		for (int k = 0; k < _NUM_ITEMS; k++) {
			requestReadData(_ITEM_DATA_NAME[k] 
			                                );
		}
	
	} // startView



	//
	// *** Implementation of ActionListener ***
	//

	/**
	 * @inheritDoc
	 */
	public void actionPerformed(ActionEvent ep) {
		// Only _psCombo registers this listener, so the cast holds; if another component ever adds
		// this listener, it must also be a JComboBox or the cast throws.
		JComboBox _combo = (JComboBox) ep.getSource();
		String fanOption = new String();
		if (_combo == _psCombo){
			fanOption = (String)_psCombo.getSelectedItem();
			// The mapping written to BMU_Power_override is Automatic = 0, Override ON = 1 and
			// Override OFF = -1.
			if(fanOption.equals("Automatic")){ 
				_sendDataValue = new IntegerDataValue(0);				
				requestWriteData("BMU_Power_override",_sendDataValue);	
			} // if 
			else if(fanOption.equals("Override ON")){ 
				_sendDataValue = new IntegerDataValue(1);				
				requestWriteData("BMU_Power_override",_sendDataValue);	
			} // if
			else if(fanOption.equals("Override OFF")){ 
				_sendDataValue = new IntegerDataValue(-1);				
				requestWriteData("BMU_Power_override",_sendDataValue);	
			} // if 
		} // if
	} // actionPerformed



	/**
	 * @inheritDoc
	 */
	protected void dataReadSucceeded(String dataName, DataValue value, int fraction_digits) {
		// Only one item is monitored, so index 0 is the sole case, and a name that is not in the
		// table falls into the default branch and changes nothing.
		int index = _getDataIndex(dataName);
		IntegerDataValue i = (IntegerDataValue) value;
		switch(index){
			case 0://MCU_Power_Output (BMU_Power_RealWorld_Output)
			// The combo box is enabled again on the first good read after a failure disabled it;
			// only the setEnabled call is conditional, and the icon update below always runs.
			if(!_psCombo.isEnabled())
				_psCombo.setEnabled(true);
				// Any value other than 1, including 0 and negative values, shows the off icon.
				if(i.getIntValue() == 1)
					_psStatusLabel.setIcon(Icons.ON_ICON);
				else
					_psStatusLabel.setIcon(Icons.OFF_ICON);
				break;
			default:
		}
		// Continue monitoring value.
		if (isViewStarted()) {
			// Each good read schedules the next one, so polling continues every 100 units for as
			// long as the view is started.
			requestReadData(dataName, 100);
		}
	} // dataReadSucceeded



	/**
	 * {@inheritDoc}
	 */
	protected void dataReadFailed(String dataName, Exception ex) {
		// On failure the combo box is disabled so that the user cannot send an override while the
		// output state is unknown.
		if(dataName.equals("BMU_Power_RealWorld_Output")){
			_psStatusLabel.setIcon(Icons.INVALID_ICON);
			_psCombo.setEnabled(false);
		} // if
		// Polling is retried at the same interval after a failure, so one failed read does not end
		// monitoring.
		if (isViewStarted()) {
			requestReadData(dataName, 100);
		}
	} // dataReadFailed



	//
	// *** Internal methods ***
	//

	/**
	 * Return the index associated with specified data action.
	 * <P>
	 * @param data_name the data item name to look for.
	 * <P>
	 * @return the data index that matches or -1 if not found.
	 */
	private int _getDataIndex(String data_name) {
		for (int k = 0; k < _NUM_ITEMS; k++) {
			if ( _ITEM_DATA_NAME[k].equals(data_name) ) {
				return k;
			}
		}
		return -1;
	} // _getDataIndex



} // MCUPowerOutputPanel
