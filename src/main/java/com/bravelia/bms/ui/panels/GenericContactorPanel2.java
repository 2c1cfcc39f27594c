/*
 * Shows a live open/closed indicator for each contactor used by the configuration read from the
 * ECU. The constructor turns several ECU config parameters into one summed code, maps that code to
 * a ContactorControlType, and builds one label-and-indicator row per contactor for that mode.
 * startView then requests the state values that mode needs. Each successful or failed read updates
 * the matching indicator and requests the same value again while the view is started, so every
 * requested name runs its own polling loop until the view stops.
 */
package com.bravelia.bms.ui.panels;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Indicator;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.PanelView;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Displays the status of the contactors present in the configuration.
 */
public class GenericContactorPanel2 extends PanelView {

    /**
     * Indicators start with the text "Open" and are later updated only by the read callbacks; each
     * mode in _createUI places only the ones it shows.
     */
    private Indicator _extContactorIndicator;
    private Indicator _mainPosContactorIndicator;
    private Indicator _mainNegContactorIndicator;
    private Indicator _pcContactorIndicator;
    private Indicator _midPackContactorIndicator;
    /**
     * Labels are padded with trailing spaces. Each label and its indicator share one row panel,
     * and a mode adds each label at most once.
     */
    private JLabel _extContactorLb = new JLabel("External      ");
    private JLabel _mainPosContactorLb = new JLabel("Main (+)      ");
    private JLabel _mainNegContactorLb = new JLabel("Main (--)     ");
    private JLabel _pcContactorLb = new JLabel("Precharge     ");
    private JLabel _midPackContactorLb = new JLabel("Mid-Pack      ");

  /**
   * Status texts shared by every indicator: Closed goes with ON, Open with OFF, and Unknown with
   * INVALID.
   */
  private static final String _CLOSED_STATUS = "Closed";
  private static final String _OPEN_STATUS = "Open";
  private static final String _UNKNOWN_STATUS = "Unknown";
  /**
   * Set once in the constructor and never null afterwards, because the switch's default branch
   * also assigns it. Both the layout in _createUI and the set of values polled in startView depend
   * on it.
   */
  private ContactorControlType _contactorControl;

    public GenericContactorPanel2(Main main) {
        super("Contactor Status", 1, main);

        // Summed code for the configuration: C_Contactor_Control is added as read, mid-pack enable
        // counts twice its value, and a positive, negative or precharge mask greater than zero
        // adds 4, 8 or 16.
        int contactorConfig = 0;
        // Reused in turn for the three mask reads; each read overwrites it before its own test.
        int checkForCont = 0;
        
        _extContactorIndicator =  new Indicator(_OPEN_STATUS);
        _mainPosContactorIndicator =  new Indicator(_OPEN_STATUS);
        _mainNegContactorIndicator =  new Indicator(_OPEN_STATUS);
        _pcContactorIndicator =  new Indicator(_OPEN_STATUS);
        _midPackContactorIndicator =  new Indicator(_OPEN_STATUS);
        
        // Which Contactor Control implementation are we using?
        try {
        	// Any exception here, such as a missing parameter or a value that is not an
        	// IntegerDataValue, leaves the sum unchanged, so the parameter counts as 0.
        	contactorConfig += ((IntegerDataValue)main.getEcu().getConfigParamValue("C_Contactor_Control")).getIntValue();
        } catch (Exception ex) {
        	contactorConfig += 0;
        }
        
        // Are we using Midpack?
        try {
        	// An enable value of 1 adds 2. On failure nothing is added, as with the other reads.
        	contactorConfig += (((IntegerDataValue)main.getEcu().getConfigParamValue("C_Mid_Pack_Contactor_Enable")).getIntValue() * 2);
        } catch (Exception e) {
        	contactorConfig += 0;
        }
        
        // Are we using Positive Main Contactor?
        try {
        	// Only the mask's sign matters: any value above zero counts as present, and zero, a
        	// negative value or a failed read count as absent.
        	checkForCont = ((IntegerDataValue)main.getEcu().getConfigParamValue("C_Main_Pos_Contactor_Mask")).getIntValue();
        } catch (Exception e) {
        	checkForCont = 0;
        }
        
        if (checkForCont > 0) {
        	contactorConfig += 4;
        }
        
        // Are we using Negative Main Contactor?
        try {
        	checkForCont = ((IntegerDataValue)main.getEcu().getConfigParamValue("C_Main_Neg_Contactor_Mask")).getIntValue();
        } catch (Exception e) {
        	checkForCont = 0;
        }
        
        if (checkForCont > 0) {
        	contactorConfig += 8;
        }

        // Are we using Precharge Contactor?
        try {
        	checkForCont = ((IntegerDataValue)main.getEcu().getConfigParamValue("C_PC_Contactor_Mask")).getIntValue();
        } catch (Exception e) {
        	checkForCont = 0;   
        }
        
        if (checkForCont > 0) {
        	contactorConfig += 16;
        }
        
        // Worked codes: control 1 plus a positive mask gives 1+4=5, which selects positive-only
        // control. Control 1 with mid-pack, positive, negative and precharge gives 1+2+4+8+16=31.
        // Every BMS case is odd, so it needs a control value of 1.
        switch(contactorConfig) {
        	case 0:  
        		_contactorControl = ContactorControlType.APPLICATION_CONTACTOR_CONTROL;	
        		break;
        	case 2:
        		_contactorControl = ContactorControlType.APPLICATION_CONTACTOR_CONTROL_WITH_MIDPACK;
        		break;
        	case 5:
        		_contactorControl = ContactorControlType.BMS_CONTACTOR_CONTROL_WITH_POS;
        		break;     		
        	case 7:
        		_contactorControl = ContactorControlType.BMS_CONTACTOR_CONTROL_WITH_POS_MIDPACK;
        		break;     
        	case 9:
        		_contactorControl = ContactorControlType.BMS_CONTACTOR_CONTROL_WITH_NEG;
        		break;   
        	case 11:
        		_contactorControl = ContactorControlType.BMS_CONTACTOR_CONTROL_WITH_NEG_MIDPACK;
        		break;   
        	case 13:
        		_contactorControl = ContactorControlType.BMS_CONTACTOR_CONTROL_WITH_POS_NEG;
        		break;   
        	case 15:
        		_contactorControl = ContactorControlType.BMS_CONTACTOR_CONTROL_WITH_POS_NEG_MIDPACK;
        		break;   
        	case 21:
        		_contactorControl = ContactorControlType.BMS_CONTACTOR_CONTROL_WITH_POS_PCH;
        		break;   
        	case 23:
        		_contactorControl = ContactorControlType.BMS_CONTACTOR_CONTROL_WITH_POS_PCH_MIDPACK;
        		break;   
        	// 29 is 1+4+8+16: control 1 with positive, negative and precharge masks but no
        	// mid-pack.
        	case 29:
        		_contactorControl = ContactorControlType.BMS_CONTACTOR_CONTROL;
        		break;   
        	case 31:
        		_contactorControl = ContactorControlType.BMS_CONTACTOR_CONTROL_WITH_MIDPACK;
        		break;            		             		
        	// Any sum not listed falls back to plain application control. For example, a positive
        	// mask with control 0 gives 4, and control 1 with no masks gives 1.
        	default:
        		_contactorControl = ContactorControlType.APPLICATION_CONTACTOR_CONTROL;	
        }
        // Must run after _contactorControl is assigned, because _createUI switches on it.
        _createUI();
    }

    /**
     * Lists only the mid-pack enable parameter as required. The constructor reads the others
     * through the optional list below and tolerates their absence.
     */
    public static String[] getConfigParamNamesUsed() {
    	String[] tmp = {"C_Mid_Pack_Contactor_Enable"};
        return tmp;
    }

    /**
     * Returns the C_Contactor_Control param and the main positive, main negative and precharge contactor masks, if they exist. Without C_Contactor_Control, this panel is only capable of handling the old-style APPLICATION_CONTACTOR_CONTROL mode.
     */
    public static String[] getOptionalConfigParamNamesUsed() {
        // The constructor reads all four names, each inside its own try block, so any of them may
        // be absent.
        return new String[]{"C_Contactor_Control", "C_Main_Neg_Contactor_Mask", "C_Main_Pos_Contactor_Mask", "C_PC_Contactor_Mask"};
    }

 /**
     * Contactor configurations derived from the contactor config parameters.
     */
    private enum ContactorControlType {
        /**
         * App controls contactors.
         */
        APPLICATION_CONTACTOR_CONTROL,
    	/**
         * App controls contactors with Midpack enabled.
         */    
        APPLICATION_CONTACTOR_CONTROL_WITH_MIDPACK,
        	/**
	         * BMS controls contactors.
	         */
        BMS_CONTACTOR_CONTROL,   
    	/**
         * BMS controls contactors with Midpack enabled.
         */    
        BMS_CONTACTOR_CONTROL_WITH_MIDPACK,
    	/**
         * BMS controls only Positive Contactor.
         */    
        BMS_CONTACTOR_CONTROL_WITH_POS,
    	/**
         * BMS controls only Positive Contactor with Midpack enabled.
         */    
        BMS_CONTACTOR_CONTROL_WITH_POS_MIDPACK,
    	/**
         * BMS controls only Positive and Precharge Contactor
         */    
        BMS_CONTACTOR_CONTROL_WITH_POS_PCH,
    	/**
         * BMS controls only Positive and Precharge Contactor with Midpack enabled.
         */    
        BMS_CONTACTOR_CONTROL_WITH_POS_PCH_MIDPACK,
    	/**
         * BMS controls only Negative Contactor
         */
        BMS_CONTACTOR_CONTROL_WITH_NEG,   
    	/**
         * BMS controls only Negative Contactor with Midpack enabled.
         */    
        BMS_CONTACTOR_CONTROL_WITH_NEG_MIDPACK,  
        	/**
	     * BMS controls only Positive and Negative Contactor
	     */
     BMS_CONTACTOR_CONTROL_WITH_POS_NEG,   
	/**
     * BMS controls only Positive and Negative Contactor with Midpack enabled.
     */    
     BMS_CONTACTOR_CONTROL_WITH_POS_NEG_MIDPACK,  
    }

    /**
     * Builds a container for the chosen mode and adds one row panel per contactor, each holding a
     * label and its indicator, then adds the container to this view. In Swing's GridLayout a
     * nonzero row count fixes the rows and the column count follows from how many children are
     * added. So GridLayout(2,3) with two row panels stacks them vertically, and GridLayout(1,3)
     * with a label and an indicator lays them side by side. Every ContactorControlType value has a
     * case, so exactly one container is always added.
     */
    private void _createUI() {
    	JPanel tempPanel;
    	JPanel tempPanel2;
    	JPanel contactorPanel = new JPanel();
    	 switch(_contactorControl) {
    	 case APPLICATION_CONTACTOR_CONTROL:
    	      // A single row showing only the external contactor.
    	      contactorPanel.setLayout(new GridLayout(1,3, 5,5));
    	      tempPanel = new JPanel(new GridLayout(1,3,5,5));
    	      tempPanel.add(_extContactorLb);
    	      tempPanel.add(_extContactorIndicator);
    	      contactorPanel.add(tempPanel);
	          this.add(contactorPanel);
    		   break;
     	case APPLICATION_CONTACTOR_CONTROL_WITH_MIDPACK:
     	      // Two rows: external contactor first, then mid-pack.
     	      contactorPanel.setLayout(new GridLayout(2,3, 5,5));
   	          tempPanel = new JPanel(new GridLayout(1,2,5,5));
   	          tempPanel.add(_extContactorLb);
   	          tempPanel.add(_extContactorIndicator);
   	          contactorPanel.add(tempPanel);
   	          tempPanel2 = new JPanel(new GridLayout(1,2,5,5));
   	          tempPanel2.add(_midPackContactorLb);
   	          tempPanel2.add(_midPackContactorIndicator);
   	          contactorPanel.add(tempPanel2);
   	          this.add(contactorPanel);
  	  
  	          break;
     	case BMS_CONTACTOR_CONTROL_WITH_POS:
  	          contactorPanel.setLayout(new GridLayout(1,3, 5,5));
  	          tempPanel = new JPanel(new GridLayout(1,3,5,5));
  	          tempPanel.add(_mainPosContactorLb);
  	          tempPanel.add(_mainPosContactorIndicator);
  	          contactorPanel.add(tempPanel);
  	          this.add(contactorPanel); 
  	          break;
     	case BMS_CONTACTOR_CONTROL_WITH_POS_MIDPACK:
  	          contactorPanel.setLayout(new GridLayout(2,3, 5,5));
  	          tempPanel = new JPanel(new GridLayout(1,2,5,5));
  	          tempPanel.add(_mainPosContactorLb);
  	          tempPanel.add(_mainPosContactorIndicator);
  	          contactorPanel.add(tempPanel);
    	      tempPanel2 = new JPanel(new GridLayout(1,2,5,5));
     	      tempPanel2.add(_midPackContactorLb);
     	      tempPanel2.add(_midPackContactorIndicator);
     	      contactorPanel.add(tempPanel2);
 	          this.add(contactorPanel);
  	          break;
     	case BMS_CONTACTOR_CONTROL_WITH_NEG:
    	          contactorPanel.setLayout(new GridLayout(1,3, 5,5));
    	          tempPanel = new JPanel(new GridLayout(1,3,5,5));
    	          tempPanel.add(_mainNegContactorLb);
    	          tempPanel.add(_mainNegContactorIndicator);
    	          contactorPanel.add(tempPanel);
    	          this.add(contactorPanel); 
    	          break;
     	case BMS_CONTACTOR_CONTROL_WITH_NEG_MIDPACK:
    	          contactorPanel.setLayout(new GridLayout(2,3, 5,5));
    	          tempPanel = new JPanel(new GridLayout(1,2,5,5));
    	          tempPanel.add(_mainNegContactorLb);
    	          tempPanel.add(_mainNegContactorIndicator);
    	          contactorPanel.add(tempPanel);
      	      tempPanel2 = new JPanel(new GridLayout(1,2,5,5));
       	      tempPanel2.add(_midPackContactorLb);
       	      tempPanel2.add(_midPackContactorIndicator);
       	      contactorPanel.add(tempPanel2);
   	          this.add(contactorPanel);
    	          break;    	          
     	case BMS_CONTACTOR_CONTROL_WITH_POS_NEG:
    	          contactorPanel.setLayout(new GridLayout(2,3, 5,5));
    	          tempPanel = new JPanel(new GridLayout(1,2,5,5));
    	          tempPanel.add(_mainPosContactorLb);
    	          tempPanel.add(_mainPosContactorIndicator);
    	          contactorPanel.add(tempPanel);
      	      tempPanel2 = new JPanel(new GridLayout(1,2,5,5));
       	      tempPanel2.add(_mainNegContactorLb);
       	      tempPanel2.add(_mainNegContactorIndicator);
       	      contactorPanel.add(tempPanel2);
   	          this.add(contactorPanel);
    	          break;    	    
     	case BMS_CONTACTOR_CONTROL_WITH_POS_NEG_MIDPACK:
    	          // Three stacked rows: positive, negative, mid-pack.
    	          contactorPanel.setLayout(new GridLayout(3,1, 5,5));
    	          tempPanel = new JPanel(new GridLayout(1,2,5,5));
    	          tempPanel.add(_mainPosContactorLb);
    	          tempPanel.add(_mainPosContactorIndicator);
    	          contactorPanel.add(tempPanel);
      	      tempPanel2 = new JPanel(new GridLayout(1,2,5,5));
       	      tempPanel2.add(_mainNegContactorLb);
       	      tempPanel2.add(_mainNegContactorIndicator);
       	      contactorPanel.add(tempPanel2);
       	      tempPanel = new JPanel(new GridLayout(1,2,5,5));
       	      tempPanel.add(_midPackContactorLb);
       	      tempPanel.add(_midPackContactorIndicator);
       	      contactorPanel.add(tempPanel);
   	          this.add(contactorPanel);
    	          break;   
     	case BMS_CONTACTOR_CONTROL_WITH_POS_PCH:
  	          contactorPanel.setLayout(new GridLayout(2,3, 5,5));
  	          tempPanel = new JPanel(new GridLayout(1,2,5,5));
  	          tempPanel.add(_mainPosContactorLb);
  	          tempPanel.add(_mainPosContactorIndicator);
  	          contactorPanel.add(tempPanel);
    	      tempPanel2 = new JPanel(new GridLayout(1,2,5,5));
     	      tempPanel2.add(_pcContactorLb);
     	      tempPanel2.add(_pcContactorIndicator);
     	      contactorPanel.add(tempPanel2);
 	          this.add(contactorPanel);
  	          break;  
     	case BMS_CONTACTOR_CONTROL_WITH_POS_PCH_MIDPACK:
    	          // Three stacked rows: positive, precharge, mid-pack.
    	          contactorPanel.setLayout(new GridLayout(3,1, 5,5));
    	          tempPanel = new JPanel(new GridLayout(1,2,5,5));
    	          tempPanel.add(_mainPosContactorLb);
    	          tempPanel.add(_mainPosContactorIndicator);
    	          contactorPanel.add(tempPanel);
      	      tempPanel2 = new JPanel(new GridLayout(1,2,5,5));
       	      tempPanel2.add(_pcContactorLb);
       	      tempPanel2.add(_pcContactorIndicator);
       	      contactorPanel.add(tempPanel2);
       	      tempPanel = new JPanel(new GridLayout(1,2,5,5));
       	      tempPanel.add(_midPackContactorLb);
       	      tempPanel.add(_midPackContactorIndicator);
       	      contactorPanel.add(tempPanel);
   	          this.add(contactorPanel);
    	          break;   
     	case BMS_CONTACTOR_CONTROL:
     	      // Three stacked rows: positive, negative, precharge.
     	      contactorPanel.setLayout(new GridLayout(3,1, 5,5));
	          tempPanel = new JPanel(new GridLayout(1,2,5,5));
	          tempPanel.add(_mainPosContactorLb);
	          tempPanel.add(_mainPosContactorIndicator);
	          contactorPanel.add(tempPanel);
  	      tempPanel2 = new JPanel(new GridLayout(1,2,5,5));
   	      tempPanel2.add(_mainNegContactorLb);
   	      tempPanel2.add(_mainNegContactorIndicator);
   	      contactorPanel.add(tempPanel2);
     	      tempPanel = new JPanel(new GridLayout(1,2,5,5));
     	      tempPanel.add(_pcContactorLb);
     	      tempPanel.add(_pcContactorIndicator);
     	      contactorPanel.add(tempPanel);
	          this.add(contactorPanel);
  		   break;
     	case BMS_CONTACTOR_CONTROL_WITH_MIDPACK:
     	      // The only two-column layout, with a 75-pixel horizontal gap. With four children in
     	      // a 2x2 grid, the first row holds positive and precharge, and the second holds
     	      // negative and mid-pack.
     	      contactorPanel.setLayout(new GridLayout(2,2, 75,5));
	          tempPanel = new JPanel(new GridLayout(1,3,5,5));
	          tempPanel.add(_mainPosContactorLb);
	          tempPanel.add(_mainPosContactorIndicator);
	          contactorPanel.add(tempPanel);
  	      tempPanel2 = new JPanel(new GridLayout(1, 3, 5,5));
  	      tempPanel2.add(_pcContactorLb);
  	      tempPanel2.add(_pcContactorIndicator);
  	      contactorPanel.add(tempPanel2);
  	      tempPanel = new JPanel(new GridLayout(1, 3, 5,5));
    	      tempPanel.add(_mainNegContactorLb);
    	      tempPanel.add(_mainNegContactorIndicator);
    	      contactorPanel.add(tempPanel);
      	      tempPanel2 = new JPanel(new GridLayout(1, 3, 5,5));
       	      tempPanel2.add(_midPackContactorLb);
       	      tempPanel2.add(_midPackContactorIndicator);
       	      contactorPanel.add(tempPanel2);
    		  this.add(contactorPanel);

      	      break;            		             		
    	 		   
    }		
    	                 
    }

    /**
     * {@inheritDoc}
     */
    protected void startView() {

        // Starts one read per value the current mode displays. Each of these names then keeps
        // polling through the callbacks below.
        if(_contactorControl == ContactorControlType.APPLICATION_CONTACTOR_CONTROL){
            requestReadData("APP_External_Contactor_State");
        } else if(_contactorControl == ContactorControlType.APPLICATION_CONTACTOR_CONTROL_WITH_MIDPACK){
            requestReadData("APP_External_Contactor_State");
            requestReadData("BMS_Mid_Pack_Contactor_State");        	
        }else if(_contactorControl == ContactorControlType.BMS_CONTACTOR_CONTROL){    	
            requestReadData("BMS_Main_Contactor_State");
            requestReadData("BMS_Main_Neg_Contactor_State");           
            requestReadData("BMS_PC_Contactor_State"); 
    	    // Requested in every BMS mode alongside the contactor states. No branch in
    	    // dataReadSucceeded or dataReadFailed changes an indicator for it, but it is
    	    // re-requested like the rest while the view is started.
    	    requestReadData("MCU_High_Isolated_Voltage_02");        
        }else if(_contactorControl == ContactorControlType.BMS_CONTACTOR_CONTROL_WITH_MIDPACK){    
            requestReadData("BMS_Main_Contactor_State");
            requestReadData("BMS_Main_Neg_Contactor_State");           
            requestReadData("BMS_PC_Contactor_State"); 
            requestReadData("MCU_High_Isolated_Voltage_02");    
            requestReadData("BMS_Mid_Pack_Contactor_State");
        }else if(_contactorControl == ContactorControlType.BMS_CONTACTOR_CONTROL_WITH_POS){    
            requestReadData("BMS_Main_Contactor_State");    	
        	 requestReadData("MCU_High_Isolated_Voltage_02");        
        }else if(_contactorControl == ContactorControlType.BMS_CONTACTOR_CONTROL_WITH_POS_MIDPACK){    
        	  requestReadData("BMS_Main_Contactor_State");    	
        	  requestReadData("MCU_High_Isolated_Voltage_02");      
        	  requestReadData("BMS_Mid_Pack_Contactor_State");
        }else if(_contactorControl == ContactorControlType.BMS_CONTACTOR_CONTROL_WITH_POS_PCH){  
            requestReadData("BMS_Main_Contactor_State");        
            requestReadData("BMS_PC_Contactor_State");
            requestReadData("MCU_High_Isolated_Voltage_02");        
        }else if(_contactorControl == ContactorControlType.BMS_CONTACTOR_CONTROL_WITH_POS_PCH_MIDPACK){  
        	  requestReadData("BMS_Main_Contactor_State");        
              requestReadData("BMS_PC_Contactor_State");
              requestReadData("MCU_High_Isolated_Voltage_02");
              requestReadData("BMS_Mid_Pack_Contactor_State");
        } else if(_contactorControl == ContactorControlType.BMS_CONTACTOR_CONTROL_WITH_NEG){  
            requestReadData("BMS_Main_Neg_Contactor_State");     
            requestReadData("MCU_High_Isolated_Voltage_02"); 
        }else if(_contactorControl == ContactorControlType.BMS_CONTACTOR_CONTROL_WITH_NEG_MIDPACK){  
        	  requestReadData("BMS_Main_Neg_Contactor_State");   
        	  requestReadData("MCU_High_Isolated_Voltage_02");
        	  requestReadData("BMS_Mid_Pack_Contactor_State");
      } else if(_contactorControl == ContactorControlType.BMS_CONTACTOR_CONTROL_WITH_POS_NEG){  
          requestReadData("BMS_Main_Contactor_State");     
          requestReadData("BMS_Main_Neg_Contactor_State");        
          requestReadData("MCU_High_Isolated_Voltage_02"); 
      }else if(_contactorControl == ContactorControlType.BMS_CONTACTOR_CONTROL_WITH_POS_NEG_MIDPACK) {  
    	  requestReadData("BMS_Main_Contactor_State"); 
    	  requestReadData("BMS_Main_Neg_Contactor_State"); 
          requestReadData("MCU_High_Isolated_Voltage_02");   
          requestReadData("BMS_Mid_Pack_Contactor_State");
      }      
    }

    /**
     * {@inheritDoc} Based on the data read, the indicator corresponding to the data read is updated. The function then requests to read the contactor
     * status again continuously so monitoring can be realized
     */
    protected void dataReadSucceeded(String dataName, DataValue value, int fraction_digits) {
        // Values are cast to IntegerDataValue, so each handled name is expected to arrive as an
        // integer.
        if (dataName.equals("APP_External_Contactor_State")) {
            IntegerDataValue i = (IntegerDataValue) value;
            
            // The external contactor has three outcomes. 0 shows OFF and Open, 1 shows ON and
            // Closed, and any other value, such as 2, shows INVALID and Unknown.
            switch (i.getIntValue()) {
                case 0:
                    _extContactorIndicator.setStatus(Indicator.Status.OFF);
                    _extContactorIndicator.setText(_OPEN_STATUS);
                    break;
                case 1:
                    _extContactorIndicator.setStatus(Indicator.Status.ON);
                    _extContactorIndicator.setText(_CLOSED_STATUS);
                    break;
                default:
                    _extContactorIndicator.setStatus(Indicator.Status.INVALID);
                    _extContactorIndicator.setText(_UNKNOWN_STATUS);
                    break;
            }
        } else if (dataName.equals("BMS_Main_Contactor_State")) {
            IntegerDataValue i = (IntegerDataValue) value;
            // BMS-side states have only two outcomes: exactly 1 is Closed. Any other value,
            // including 2 or -1, shows as OFF and Open.
            _mainPosContactorIndicator.setStatus(i.getIntValue() == 1 ? Indicator.Status.ON : Indicator.Status.OFF);
            _mainPosContactorIndicator.setText(i.getIntValue() == 1 ? _CLOSED_STATUS : _OPEN_STATUS);
        } else if (dataName.equals("BMS_Main_Neg_Contactor_State")) {
            IntegerDataValue i = (IntegerDataValue) value;
            _mainNegContactorIndicator.setStatus(i.getIntValue() == 1 ? Indicator.Status.ON : Indicator.Status.OFF);
            _mainNegContactorIndicator.setText(i.getIntValue() == 1 ? _CLOSED_STATUS : _OPEN_STATUS);
        } else if (dataName.equals("BMS_PC_Contactor_State")) {
            IntegerDataValue i = (IntegerDataValue) value;
            _pcContactorIndicator.setStatus(i.getIntValue() == 1 ? Indicator.Status.ON : Indicator.Status.OFF);
            _pcContactorIndicator.setText(i.getIntValue() == 1 ? _CLOSED_STATUS : _OPEN_STATUS);
        } else if (dataName.equals("BMS_Mid_Pack_Contactor_State")) {
        	 IntegerDataValue i = (IntegerDataValue) value;
             _midPackContactorIndicator.setStatus(i.getIntValue() == 1 ? Indicator.Status.ON : Indicator.Status.OFF);
             _midPackContactorIndicator.setText(i.getIntValue() == 1 ? _CLOSED_STATUS : _OPEN_STATUS);
        }
        // Re-requests the same name for any dataName, handled or not, which keeps each polling
        // loop going. Once the view is no longer started, the next callback ends that loop.
        if (isViewStarted()) {
            requestReadData(dataName);
        }
    }

    /**
     * {@inheritDoc} Sets the indicator to INVALID and then continues to update again.
     */
    protected void dataReadFailed(String dataName, Exception ex) {
        // Only the external contactor also gets its text set to Unknown. The BMS-side indicators
        // switch to INVALID but keep whatever text they last showed.
        if (dataName.equals("APP_External_Contactor_State")) {
            _extContactorIndicator.setStatus(Indicator.Status.INVALID);
            _extContactorIndicator.setText(_UNKNOWN_STATUS);
        } else if (dataName.equals("BMS_Main_Contactor_State")) {
            _mainPosContactorIndicator.setStatus(Indicator.Status.INVALID);
        } else if (dataName.equals("BMS_Main_Neg_Contactor_State")) {
            _mainNegContactorIndicator.setStatus(Indicator.Status.INVALID);
        } else if (dataName.equals("BMS_PC_Contactor_State")) {
            _pcContactorIndicator.setStatus(Indicator.Status.INVALID);
        } else if (dataName.equals("BMS_Mid_Pack_Contactor_State")) {
            _midPackContactorIndicator.setStatus(Indicator.Status.INVALID);
        } 

        // Retries the failed name while the view is started, so a read that keeps failing is
        // polled at the same pace as one that succeeds.
        if (isViewStarted()) {
            requestReadData(dataName);
        }
    }    
}
