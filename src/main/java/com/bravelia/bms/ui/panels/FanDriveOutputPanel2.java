/*
 * Shows the on/off state of two fan drives and lets the user set each fan's override mode, talking
 * to the ECU through the PanelView read/write requests. The constructor reads the fan-control
 * enable flag and the temperature format from the ECU database, then builds two label-and-combo
 * rows. The combos stay disabled until an override value has been read. Read results come back
 * through dataReadSucceeded, which looks up the item's slot in a static table of eight ECU item
 * names and updates the matching icon, combo or threshold. The same handler re-requests the four
 * status and override items, so they keep polling. Combo choices are written back as 0, 1 or -1.
 * Each successful write triggers an immediate re-read of that fan's output.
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
 * Listens to its own combos for override choices and to its status labels for cursor changes.
 */
public class FanDriveOutputPanel2 extends PanelView 
    implements ActionListener, MouseListener
{
    
    /**
     * Panel display layout columns.
     */
    private static final int LABEL_COLUMN = 0;
    /**
     * Column indexes passed to IdiGridLayout.setColumnStyle: labels go in column 0 and combos in
     * column 1.
     */
    private static final int VALUE_COLUMN = 1;
    
    
    
    public FanDriveOutputPanel2(Main main) {
        super("Fan Drive Outputs", 0, main);
        
        Ecu ecu = main.getEcu();
        
        // Any failure reading or casting the enable flag leaves it at 0, so getIsUsed reports the
        // panel as unused.
        try {
            _fanControlEnable = 
                ((IntegerDataValue)ecu.getConfigParamValue("C_Fan_Control_Enable")).getIntValue();
        }
        catch(Exception ex) {
            _fanControlEnable = 0;
        }
        
        // Temperature precision and units are both taken from the CORE_Tmax item and reused for
        // the fan on/off thresholds in the tool tips.
        try {
            _tempFractionDigits = 
                main.getEcu().getEcuDb().getDataItem("CORE_Tmax").getFractionDigits();
            _tempUnits = 
                main.getEcu().getEcuDb().getDataItem("CORE_Tmax").getUnits();
            	// An empty units string or the literal text "null" falls back to "deg C", the same
            	// default the catch block uses.
            	if (_tempUnits.equals("") || _tempUnits.equals("null"))
            		_tempUnits = "deg C";
        }
        catch(Exception ex) {
            _tempFractionDigits = 0;
            _tempUnits = "deg C";
        }
        
        
        // Minimum and maximum fraction digits are set to the same value, so every threshold shows
        // exactly that many decimals. For example, with 1 digit, 45 is shown as "45.0". The format
        // follows the default locale.
        _tipFormat = NumberFormat.getNumberInstance();
        _tipFormat.setMinimumFractionDigits(_tempFractionDigits);
        _tipFormat.setMaximumFractionDigits(_tempFractionDigits);
        
        _fan1StatusLabel = new JLabel ("Fan Drive 1  ", Icons.OFF_ICON, JLabel.LEFT);
        _fan1StatusLabel.addMouseListener(this);
        _fan2StatusLabel = new JLabel ("Fan Drive 2  ", Icons.OFF_ICON, JLabel.LEFT);
        _fan2StatusLabel.addMouseListener(this);
        // Both combos share the options array, so their items are the very String instances that
        // _getFanOverrideStatus returns.
        _fan1Combo =  new JComboBox(options);
        _fan1Combo.addActionListener (this);
        // The combo stays disabled until the matching User_Fan_n_override value is read
        // successfully.
        _fan1Combo.setEnabled(false);
        _fan2Combo =  new JComboBox(options);
        _fan2Combo.addActionListener (this);
        _fan2Combo.setEnabled(false);
        
        // Sizes each combo from an 11-character prototype instead of measuring its items.
        _fan1Combo.setPrototypeDisplayValue("XXXXXXXXXXX");
        _fan2Combo.setPrototypeDisplayValue("XXXXXXXXXXX");
        
        // Places the label text to the left of its status icon.
        _fan1StatusLabel.setHorizontalTextPosition(JLabel.LEFT);
        _fan2StatusLabel.setHorizontalTextPosition(JLabel.LEFT);
        
        IdiGridLayout igl = new IdiGridLayout(2,2);
        igl.setColumnStyle(LABEL_COLUMN, 1);
        igl.setColumnStyle(VALUE_COLUMN, 2);
        setLayout(igl);
        
        // The components are added in row order, two cells per row: fan 1 label and combo, then
        // fan 2 label and combo.
        add(_fan1StatusLabel);
        add(_createPanel(_fan1Combo));
        add(_fan2StatusLabel);
        add(_createPanel(_fan2Combo));
        
     }
    
    /**
     * Requests all eight table items once at high priority. Only the first four re-request
     * themselves afterwards, in dataReadSucceeded.
     */
    protected void startView() {
        for (int k=0; k<_NUM_ITEMS; ++k) {
            requestReadData(_ITEM_DATA_NAME[k], Ecu.Priority.HIGH_PRIORITY);
        }
    }
    
    
    public boolean getIsUsed() {
    
        return (_fanControlEnable == 1);
            
    }
    
    public static String[] getConfigParamNamesUsed() {
        
        return new String[] { "C_Fan_Control_Enable" };
    }
   
    /**
     * Maps the chosen item to an override code and writes it at highest priority: Automatic is 0,
     * Override ON is 1 and Override OFF is -1. The value goes to User_Fan_1_override or
     * User_Fan_2_override, depending on which combo fired.
     */
    public void actionPerformed(ActionEvent ep)
    {      
    	JComboBox _combo = (JComboBox)ep.getSource();
    	
        String fanOption = new String();
       	
        if (_combo == _fan1Combo) {
		
        	fanOption = (String)_fan1Combo.getSelectedItem();
        
        	if(fanOption.equals(_AUTOMATIC))
        	{
        		_sendDataValue = new IntegerDataValue(0);
        		requestWriteData("User_Fan_1_override", _sendDataValue,
                    Ecu.Priority.HIGHEST_PRIORITY);
        	}
        	else if(fanOption.equals(_OVERRIDE_ON) )
        	{
        		_sendDataValue = new IntegerDataValue(1);
        		requestWriteData("User_Fan_1_override", _sendDataValue,
                    Ecu.Priority.HIGHEST_PRIORITY);
        	}
        	else if(fanOption.equals(_OVERRIDE_OFF) )
        	{
        		_sendDataValue = new IntegerDataValue(-1);
        		requestWriteData("User_Fan_1_override", _sendDataValue,
                    Ecu.Priority.HIGHEST_PRIORITY);
        	}
        }
        // This is a separate if rather than else-if. Only one combo can be the source, so at most
        // one branch runs.
        if (_combo == _fan2Combo) {			

        	fanOption = (String)_fan2Combo.getSelectedItem();
		
        	if(fanOption.equals(_AUTOMATIC))
        	{
        		_sendDataValue = new IntegerDataValue(0);
        		requestWriteData("User_Fan_2_override", _sendDataValue,
                    Ecu.Priority.HIGHEST_PRIORITY);
        	}
        	else if(fanOption.equals(_OVERRIDE_ON) )
        	{
        		_sendDataValue = new IntegerDataValue(1);
        		requestWriteData("User_Fan_2_override", _sendDataValue,
                    Ecu.Priority.HIGHEST_PRIORITY);
        	}
        	else if(fanOption.equals(_OVERRIDE_OFF) )
        	{
        		_sendDataValue = new IntegerDataValue(-1);
        		requestWriteData("User_Fan_2_override", _sendDataValue,
                    Ecu.Priority.HIGHEST_PRIORITY);
        	}
        }
}     
    /**
     * Restores the cursor saved when the mouse entered a status label. If none was saved, it uses
     * the default cursor.
     */
    public void mouseExited(MouseEvent ev) {
        setCursor(_cursor != null ? _cursor : Cursor.getDefaultCursor());
    }
    
    
    /**
     * Saves the panel's current cursor before showing the help cursor, so mouseExited can put it
     * back.
     */
    public void mouseEntered(MouseEvent ev) {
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
     * The index from _getDataIndex picks the case. Cases 0 and 1 are fan outputs, 2 and 3 are
     * overrides, and 4 to 7 are thresholds, matching the row order of _ITEM_TABLE.
     */
    protected void dataReadSucceeded(String dataName, DataValue value,
        int fraction_digits) {
        
        int index = _getDataIndex(dataName);
     
        switch(index) {
            
            case 0: {
                IntegerDataValue i =(IntegerDataValue)value;
                // Only a value of exactly 1 shows ON. Any other value, including -1, shows OFF.
                Icon icon = (i.getIntValue() == 1) 
                    ? Icons.ON_ICON : Icons.OFF_ICON;
                _fan1StatusLabel.setIcon(icon);
            } break;
            
            case 1: {
            	IntegerDataValue i = (IntegerDataValue)value;
            	Icon icon = (i.getIntValue() == 1) 
                    ? Icons.ON_ICON : Icons.OFF_ICON;
            	_fan2StatusLabel.setIcon(icon);
            } break;
            
            case 2: {
            	IntegerDataValue i = (IntegerDataValue)value;
                // A successful override read is what enables the combo.
                _fan1Combo.setEnabled(true);
                // Compares by reference, which works because both sides come from the shared
                // options array. It skips setSelectedItem when the shown choice already matches. A
                // change there makes JComboBox notify actionPerformed, which then writes the value
                // back.
                if(_fan1Combo.getSelectedItem() != _getFanOverrideStatus(i.getIntValue()))
                	_fan1Combo.setSelectedItem(_getFanOverrideStatus(i.getIntValue()));
            } break;
            
            case 3: {
            	IntegerDataValue i = (IntegerDataValue)value;
                _fan2Combo.setEnabled(true);
                if(_fan2Combo.getSelectedItem() != _getFanOverrideStatus(i.getIntValue()))
                	_fan2Combo.setSelectedItem(_getFanOverrideStatus(i.getIntValue()));
            } break;
            // Each threshold read stores its value and rebuilds both fans' tool tips.
            case 4: {
            	FloatDataValue f = (FloatDataValue)value;
            	_fan1OffTemp = f.getFloatValue();
            	_updateToolTip();
            } break;
            case 5: {
            	FloatDataValue f = (FloatDataValue)value;
            	_fan2OffTemp = f.getFloatValue();
            	_updateToolTip();
            } break;
            case 6: {
            	FloatDataValue f = (FloatDataValue)value;
            	_fan1OnTemp = f.getFloatValue();
            	_updateToolTip();
            } break;
            case 7: {
            	FloatDataValue f = (FloatDataValue)value;
            	_fan2OnTemp = f.getFloatValue();
            	_updateToolTip();
            } break;
            // Names not in the table give index -1 and change nothing.
            default: {
            } break;
        }
        
        // Only the status and override items (indexes 0 to 3) keep polling, at their table rates
        // of 1000 or 30000. The thresholds are read once per startView.
        if (index < 4 && isViewStarted()) {
            requestReadData(dataName, _getItemRequestRate(dataName));
        }
    }
  
    
    /**
     * A failed status read marks the icon invalid and disables the combo. A failed override read
     * only disables the combo. A failed threshold becomes NaN in the tool tip.
     */
    protected void dataReadFailed(String dataName, Exception ex) {
        
    	if (dataName.equals("Fan_1_RealWorld_Output")) {
            _fan1StatusLabel.setIcon(Icons.INVALID_ICON);
            _fan1Combo.setEnabled(false);
        }
    	if (dataName.equals("Fan_2_RealWorld_Output")) {
            _fan2StatusLabel.setIcon(Icons.INVALID_ICON);
            _fan2Combo.setEnabled(false);
        }
    	
        if (dataName.equals("User_Fan_1_override")) {
            _fan1Combo.setEnabled(false);
            
        }
        
        if (dataName.equals("User_Fan_2_override")) {
            _fan2Combo.setEnabled(false);
            
        }
        if (dataName.equals("C_Fan1_Off_Temp")) {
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
        
        // Every failed item is retried while the view is started, including the thresholds, which
        // would not repoll after a success.
        if (isViewStarted()) 
            requestReadData(dataName);        
    }
    
    
    /**
     * After an override write, the fan's real-world output is re-read at highest priority, so the
     * icon reflects the new mode without waiting for the next poll.
     */
    protected void dataWriteSucceeded(String dataName) {
        
        if (isViewStarted()) {
                      	
        	if (dataName.equals("User_Fan_1_override")) {
        		requestReadData("Fan_1_RealWorld_Output",Ecu.Priority.HIGHEST_PRIORITY);
        	}
        	if (dataName.equals("User_Fan_2_override")) {
        		requestReadData("Fan_2_RealWorld_Output",Ecu.Priority.HIGHEST_PRIORITY);
        	}
        }
       }
    
    
    /**
     * Wraps a component in its own panel under PreferredSizeLayout instead of adding it to the
     * grid directly.
     */
    private JPanel _createPanel(JComponent c) {
        
        JPanel p = new JPanel(new PreferredSizeLayout());
        p.add(c);
        return p;
    }


   
    /**
     * Linear search over the eight data names. It returns -1 when the name is not found.
     */
    private int _getDataIndex(String dataName) {
        
        for (int k=0; k<_NUM_ITEMS; ++k) {
            if (_ITEM_DATA_NAME[k].equals(dataName))
                return k;
        }
        return -1;
    }
    
    
    /**
     * Parses the rate string from the table row for this name. Unknown names get 1000.
     */
    private int _getItemRequestRate(String dataName) {
        
        for (int k=0; k<_NUM_ITEMS; ++k) {
            if (_ITEM_DATA_NAME[k].equals(dataName))
                return Integer.parseInt(_ITEM_REQUEST_RATE[k]);
        }
        
        return 1000;
    }
    
    /**
     * Flat table of triples: display name, ECU data name and request rate. Row order sets the
     * switch cases and the index < 4 polling cutoff in dataReadSucceeded. Rates must parse as
     * integers.
     */
    private static final String[] _ITEM_TABLE = {
        
        "Fan 1 Status",     "Fan_1_RealWorld_Output",   "1000",
        "Fan 2 Status",     "Fan_2_RealWorld_Output",   "1000",
       	"Fan 1 Override",   "User_Fan_1_override",      "30000",
    	"Fan 2 Override",   "User_Fan_2_override",      "30000",
    	"Fan 1 Off Temp",	"C_Fan1_Off_Temp",	   		"1000",
    	"Fan 2 Off Temp",	"C_Fan2_Off_Temp",	   		"1000",
    	"Fan 1 On Temp",	"C_Fan1_On_Temp",	   		"1000",
    	"Fan 2 On Temp",	"C_Fan2_On_Temp",	   		"1000",
       
        
    };
    
    /**
     * 24 entries divided by 3 gives 8 items. This relies on _ITEM_TABLE being initialised first,
     * since static initialisers run in textual order.
     */
    private static final int _NUM_ITEMS = _ITEM_TABLE.length / 3;
    private static final String[] _ITEM_DISPLAY_NAME = new String[_NUM_ITEMS];
    private static final String[] _ITEM_DATA_NAME = new String[_NUM_ITEMS];
    private static final String[] _ITEM_REQUEST_RATE 
        = new String[_NUM_ITEMS];
    
    static {
        // Splits each triple k into the three parallel arrays, reading positions k*3, k*3+1 and
        // k*3+2.
        for (int k=0; k<_NUM_ITEMS; ++k) {
            _ITEM_DISPLAY_NAME[k]   = _ITEM_TABLE[k*3+0];
            _ITEM_DATA_NAME[k]      = _ITEM_TABLE[k*3+1];
            _ITEM_REQUEST_RATE[k]   = _ITEM_TABLE[k*3+2];
        }
    }
    
    /**
     * Fan override selection menu items.
     */
    private static final String _AUTOMATIC = "Automatic";
    private static final String _OVERRIDE_OFF = "Override OFF";
    private static final String _OVERRIDE_ON = "Override ON";
    /**
     * Order matters: _getFanOverrideStatus maps 0, 1 and -1 to indexes 0, 1 and 2.
     */
    private String[] options = {_AUTOMATIC,_OVERRIDE_ON,_OVERRIDE_OFF};
    
    /**
     * Displays for fan status indicator and combo boxes for fan 
     * override control.
     */
    private JLabel  _fan1StatusLabel;
    private JLabel _fan2StatusLabel;
    private JComboBox _fan1Combo;
    private JComboBox _fan2Combo;
    
    
    /**
     * Holds the most recent value passed to requestWriteData.
     */
    private IntegerDataValue    _sendDataValue;
    
    /**
     * Mouse over tool tips will be formatted to fraction_digits of the  
     * temperature. Tip panels mouse cursor will change to help cursor.
     * Used to restore.
     * @see #_tempFractionDigits
     */
    private NumberFormat _tipFormat;
    /**
     * Cursor captured on mouseEntered. It stays null until the mouse first enters a label.
     */
    private Cursor _cursor;
    
    private int _tempFractionDigits;
    /**
     * Must equal 1 for getIsUsed to return true.
     */
    private int _fanControlEnable;
    private String _tempUnits;
    /**
     * The thresholds start at 0 until read, and become NaN after a failed read.
     */
    private float _fan1OffTemp;		// Fan turn off temp
    private float _fan1OnTemp;		// Fan turn on temp
    private float _fan2OffTemp;		// Fan turn off temp
    private float _fan2OnTemp;		// Fan turn on temp
    
    
    
    
    
    /**
     * Rebuilds both labels' tool tips together, whichever threshold changed.
     */
    private void _updateToolTip(){
	    	StringBuffer fan1_sb = _setToolTip("Fan Drive 1:", _fan1OffTemp, _fan1OnTemp);
	    	StringBuffer fan2_sb = _setToolTip("Fan Drive 2:", _fan2OffTemp, _fan2OnTemp);
	     	_fan1StatusLabel.setToolTipText(fan1_sb.toString());
	    	_fan2StatusLabel.setToolTipText(fan2_sb.toString());
    }
    
   
    
  
    /**
     * Wraps a single table row in an HTML table, so Swing renders the tool tip as HTML.
     */
    private StringBuffer _setToolTip(String label, float offTemp, float onTemp){
    	
    	StringBuffer sb = new StringBuffer(
    		"<HTML>" +
    		"<TABLE BORDER=0>");
    	sb.append(_getTableRow(label, offTemp, onTemp));
    	sb.append("</TABLE></HTML>");
    	return sb;
    }
    

    
    /**
     * Formats both thresholds with _tipFormat and appends the units. A heading row is followed by
     * "Turns On At" and then "Turns Off At".
     */
    private String _getTableRow(String txt, float offTemp, float onTemp) {
        
        String offTxt = _tipFormat.format(offTemp);
        String onTxt = _tipFormat.format(onTemp);
        
        return "<TR>" +
            "<TH>"     +  txt    + "</TH>"     +
            "<TR><TD>"   +
            "<I>Turns On At:  </I>" + "<&nbsp; &nbsp;"       +
            onTxt + " " + _tempUnits + "</TD>" +
            "<TR><TD><I>Turns Off At: </I>" + "<&nbsp; &nbsp;"       +
            offTxt + " " + _tempUnits + "</TD>" +
            "</TR>";
    }
    
    /**
     * Inverse of the mapping in actionPerformed. It returns the shared options instances, which
     * the reference comparison in dataReadSucceeded relies on.
     */
    private String _getFanOverrideStatus(int i) {
      switch(i) {
       case 0: 
            return options[0];
       case 1: 
            return options[1];
       case -1:
            return options[2];
       // Any value other than 0, 1 or -1 is shown as Automatic.
       default:
            return options[0];
       }
      }
 }
