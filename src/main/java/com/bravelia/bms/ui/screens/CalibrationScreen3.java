package com.bravelia.bms.ui.screens;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.types.DataValueUtil;
import com.bravelia.bms.model.types.FloatDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.HomeScreen;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.NumericKeyPad;
import com.bravelia.bms.ui.PackMonitorScreen;
import com.bravelia.bms.ui.ScreenView;
import com.bravelia.bms.ui.TableRowHeightUtil;
import com.sellafen.util.gui.GuiUtils;
import com.sellafen.util.gui.IdiVerticalFlowLayout;
import com.sellafen.util.gui.table.FieldTableModel;
import com.sellafen.util.gui.table.FilteredJTable;
import com.sellafen.util.gui.table.RowModel;

import static com.bravelia.bms.model.Ecu.Priority.HIGHEST_PRIORITY;
import static com.bravelia.bms.model.Ecu.Priority.HIGH_PRIORITY;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("rawtypes")
public class CalibrationScreen3 extends ScreenView implements ActionListener, FocusListener, KeyListener {
	
	/** Column indices of the calibration table. */
	private static final int _ACTUAL_CURRENT_INDEX = 0;
	private static final int _MEASURED_A2D_SENSOR1_INDEX = 1;
	private static final int _CALCULATED_CURRENT_SENSOR1_INDEX = 2;
	private static final int _PERCENT_ERROR_SENSOR1_INDEX = 3;
	private static final int _MEASURED_A2D_SENSOR2_INDEX = 4;
	private static final int _CALCULATED_CURRENT_SENSOR2_INDEX = 5;
	private static final int _PERCENT_ERROR_SENSOR2_INDEX = 6;
	
	/** Expected current (percent of full scale) for each calibration step. */  
	private static final String[] _expectedCurrent = {"+80%", "+40%", "0%", "-40%", "-80%"};
	
	/** HTML string containing the screen title. */
	private static final String _HTML = "<HTML><H3>Current Sensor Calibration</H3></HTML>";
	
	/** Slope float data names. */
	private static final String _CURRENT_SLOPE_01 = "Current_Slope_01";
	private static final String _CURRENT_SLOPE_02 = "Current_Slope_02";
	
	/** Nominal slope float data names. */
	private static final String _C_NOMINAL_CURRENT_SLOPE_01 = "C_Nominal_Current_Slope_01";
	private static final String _C_NOMINAL_CURRENT_SLOPE_02 = "C_Nominal_Current_Slope_02";
	private static final String _FD_CURRENT_SLOPE_01 = "FD_Current_Slope_01";
	private static final String _FD_CURRENT_SLOPE_02 = "FD_Current_Slope_02";
	
	/** Other data names. */
	private static final String _SVC_TOOL_SAVE_NONVOLATILES = "Svc_Tool_Save_Nonvolatiles";
	private static final String _C_CURRENT_SENSOR_CONFIG = "C_Current_Sensor_Config";
	private static final String _C_CURRENT_SENSOR_FIELD_CALIBRATABLE = "C_Current_Sensor_Field_Calibratable";
	private static final String _MCU_CURRENT_SENSOR_ADC_COUNTS_01 = "MCU_Current_Sensor_ADC_Counts_01";
	private static final String _MCU_CURRENT_SENSOR_ADC_COUNTS_02 = "MCU_Current_Sensor_ADC_Counts_02";
	private static final String _USER_CURRENT_SENSOR_OVERRIDE = "User_Current_Sensor_override";
	
	/** True while the dialog indicating the current sensor is invalid is showing. */
	private boolean _isInvalidMsgShowing;
	
	/** If true, the calibration has completed. */
	private static boolean _calComplete;
	
	/** If true, the calibration has been checked for sensor 1 */
	private static boolean _calCheckedSensor1;
	
	/** If true, the calibration has been checked for sensor 2 */
	private static boolean _calCheckedSensor2;
	
	/** If true, write request initiated due to user requesting auto-zero. */
	private static boolean _autoZeroRqstPending;
	
	/** If true, write request initiated due to user saving the calibration. */
	private static boolean _calRqstPending;
	
	/** If true, write request initiated due to user manually editing the slopes. */
	private static boolean _manualRqstPending;
	
	/** If true, the ECU provides nominal slope data items. */
	private static boolean _hasNominalSlopes;
	
	/** Arrays containing raw A/D counts for sensor 1 and sensor 2, 
	 obtained during calibration. */
	private static int[] _measuredA2DSensor1;
	private static int[] _measuredA2DSensor2;
	
	/** Number of the Current Calibration step (position in the sequence). */
	private static int _stepNum;
	
	/** Row index for the next A/D count reading. */
	private static int _currentIndex;
	
	/** Arrays containing the user-input actual currents, calculated currents 
	 for sensors 1 and 2, and percent errors for sensors 1 and 2. */
	private static double[] _actualCurrent;
	private static double[] _calculatedCurrentSensor1;
	private static double[] _calculatedCurrentSensor2;
	private static double[] _percentErrorSensor1;
	private static double[] _percentErrorSensor2;
	
	/** The current slopes for sensors 1 and 2 and nominal slopes for 
	 sensors 1 and 2. */
	private double _currentSlopeSensor1;
	private double _currentSlopeSensor2;
	private double _nominalSlopeSensor1;
	private double _nominalSlopeSensor2;
	
	/** Push buttons. */
	private JButton _startCal_btn;
	private JButton _check_btn;
	private JButton _save_btn;
	private JButton _ok_btn;
	private JButton _autoZero_btn;
	private JButton _resetToNominal_btn;
	
	/** Information label; displayed in the Calibration Dialog. */
	private JLabel _infoLabel;
	
	/** Text field for entering the measured current, displayed in the 
	 Calibration Dialog. */
	private JTextField _measuredCurrentTF;
	
	/** Text fields for the current slopes for sensors 1 and 2. */
	private JTextField _sensor1SlopeTF;
	private JTextField _sensor2SlopeTF;
	
	/** Field Table Model for self-populating a JTable. */
	private static FieldTableModel _ftm;
	private FilteredJTable _table;
	
	/** Dialogs:
	 * 
	 * (1) InitializationDialog: used for displaying information *
	 * (2) CurrentSlopeDialog: used for editing the current slope value */
	private InitializationDialog _init_dlg;
	private CurrentSlopeDialog _slope_dlg;
	
	/** The Calibration Table, stored as a Scroll Pane. */
	private JScrollPane _calibrationTable_p;
	
	/** Enumerated Types:
	 * 
	 * (1) _currentSensor
	 * (2) _currentSensorCalibration */
	private CurrentSensorType _currentSensor;
	private CurrentSensorCalibration _currentSensorCalibration;
	
	/** Main */
	private Main _main;
	
	/**
	 * Enumerated Type <code>CurrentSensorType</code><p>
	 *
	 * Contains information about a given current sensor:<p>
	 * 
	 * (1) uninitialized current sensor<br>                   
	 * (2) invalid current sensor detected<br>                
     * (3) single-pickup current sensor detected and configured<br> 
     * (4) dual-pickup current sensor detected and configured<p>
	 */
	private enum CurrentSensorType {
		/** The current sensor is uninitialized (need to read C_Current_Sensor_Config). */
		UNINITIALIZED,
                
        /** An invalid current sensor has been detected. */
		INVALID,
                
        /** A single-pickup current sensor has been detected and configured. */
		SINGLE_PICKUP,
                
        /** A dual-pickup current sensor has been detected and configured. */
		DUAL_PICKUP
	}
	
	
	/**
	 * Enumerated Type <code>CurrentSensorCalibration</code><p>
	 * 
	 * Indicates the calibration for a given current sensor is either 
	 * enabled, disabled, or undetermined.
	 */
	private enum CurrentSensorCalibration {
		ENABLED,
		DISABLED,
		
		/** Need to read C_Current_Sensor_Field_Calibratable to change state. */
		UNDETERMINED
	}
	
	
	/**
	 * The <code>CalibrationScreen3</code> constructor.
	 * <p>
	 */
	public CalibrationScreen3(Main main) {
		super(main, _HTML, "images/calibrate.png");
	
		//Setup the main reference
		_main = main;
		
		/** Set or initialize the following:
		 * 
		 * (1) _currentSensor to UNINITIALIZED
		 * (2) _currentSensorCalibration to UNDETERMINED
		 * (3) _isInvalidMsgShowing to false */
		_currentSensor = CurrentSensorType.UNINITIALIZED;
        _currentSensorCalibration = CurrentSensorCalibration.UNDETERMINED;
        _isInvalidMsgShowing = false;
        
        /** Access the ECU, check whether the C_Current_Sensor_Field_Calibratable 
		 * Data Item is available. If it is not, the calibration is automatically 
         * set to enabled. If it is, a callback overrides the initialization 
         * value */
        Ecu ecu = main.getEcu();
        
        /** If the ECU has data item C_Current_Sensor_Field_Calibratable, 
		 * request a read operation with the highest priority */
        try {
		
        	// getDataItem serves as an existence test: an exception means the ECU has no such
        	// item, and the catch chooses the default.
        	ecu.getEcuDb().getDataItem(_C_CURRENT_SENSOR_FIELD_CALIBRATABLE);
			requestReadData(_C_CURRENT_SENSOR_FIELD_CALIBRATABLE, HIGHEST_PRIORITY);
		
        } catch(Exception ex) {
		
        	// Without the field-calibratable item, calibration is always allowed.
        	_currentSensorCalibration = CurrentSensorCalibration.ENABLED;
		
        }
		
		/** If the ECU has data item C_Current_Sensor_Config, request a read 
		 * operation with the highest priority. Otherwise a single-pickup 
		 * sensor is assumed and its table is built right away */
        try {	
			
        	// When this item exists, the table and sidebar are built only after its value is read,
        	// in dataReadSucceeded.
        	ecu.getEcuDb().getDataItem(_C_CURRENT_SENSOR_CONFIG);
		    requestReadData(_C_CURRENT_SENSOR_CONFIG, HIGHEST_PRIORITY);
	
		} catch (Exception ex) {
			
			// No config item means no reply will ever come. A single-pickup table and sidebar are
			// therefore built right away, so the screen is never left empty.
			_currentSensor = CurrentSensorType.SINGLE_PICKUP;
			_createSingleCalTbl();
			_calCheckedSensor1 = false;
			_calComplete = false;
			this.add(_calibrationTable_p, BorderLayout.CENTER);
			add(_createSidebarPanel(), BorderLayout.EAST);
			
		}
        
        /** If the ECU has data item C_Nominal_Current_Slope_01 and 
		 * C_Nominal_Current_Slope_02, read them so Reset to Nominal is possible */
        try {
        	
		    // Both nominal items must exist before either is read. Otherwise the FD_ pair is
		    // tried, and if neither pair exists, Reset to Nominal is never offered.
		    ecu.getEcuDb().getDataItem(_C_NOMINAL_CURRENT_SLOPE_01);
		    ecu.getEcuDb().getDataItem(_C_NOMINAL_CURRENT_SLOPE_02);
		    requestReadData(_C_NOMINAL_CURRENT_SLOPE_01, HIGHEST_PRIORITY);
		    requestReadData(_C_NOMINAL_CURRENT_SLOPE_02, HIGHEST_PRIORITY);
		    // This flag is read only when the sidebar is built, so it must be set before the
		    // config read returns.
		    _hasNominalSlopes = true;
		    
        } catch (Exception ex) {
        	
        	/** If the ECU has data item FD_Current_Slope_01 and 
			 * FD_Current_Slope_02, read them so Reset to Nominal is possible */
        	try {
        	
			    ecu.getEcuDb().getDataItem(_FD_CURRENT_SLOPE_01);
			    ecu.getEcuDb().getDataItem(_FD_CURRENT_SLOPE_02);
			    requestReadData(_FD_CURRENT_SLOPE_01, HIGHEST_PRIORITY);
			    requestReadData(_FD_CURRENT_SLOPE_02, HIGHEST_PRIORITY);
			    _hasNominalSlopes = true;
                
			} catch (Exception ex1) {
                
				_hasNominalSlopes = false;
                
			}
        }
        
	} //end of CalibrationScreen3
	
	
	/**
	 * Enables specific buttons if certain criteria are met. <p>
	 * 
	 * _check_btn is enabled when calibration is complete. <P>
	 * 
	 * _save_btn is enabled when calibration is complete and _calCheckedSensor1 
	 * is true in a single-pickup configuration, or _calCheckedSensor1 and 
	 * _calCheckedSensor2 are true in a dual-pickup configuration. <p>
	 */
	private void _updateEnables() {
		
		/** Evaluate whether or not to enable the Save button based on the
		 * _currentSensor type */
		switch (_currentSensor) {
		
		case SINGLE_PICKUP:
			
			// A single pickup needs only the sensor 1 check plus a complete calibration before
			// Save.
			_save_btn.setEnabled(_calCheckedSensor1 && _calComplete);
            break;	
                
		case DUAL_PICKUP:
			
			// A dual pickup needs both sensor checks to pass.
			_save_btn.setEnabled(_calCheckedSensor1 && _calCheckedSensor2 && _calComplete);
            break;
            
		// Buttons are left as they are while the sensor type is unknown or invalid.
		default:
			break;
		}
		
		//Enable the Check button when calibration is complete
        _check_btn.setEnabled(_calComplete);
	}
	
	
	/**
	 * Called when the user selects any of the buttons in the sidebar panel.
	 * <p>
	 */
	public void actionPerformed(ActionEvent ev) {
		
		/** Switch on action source (Note: _check_btn and _save_btn 
		 * enabled state(s) potentially changed) */
		Object source = ev.getSource();
        if (source == _startCal_btn) {
        	
		    // The state stays UNDETERMINED until C_Current_Sensor_Field_Calibratable is read. If
		    // the ECU has no such item, the constructor sets ENABLED instead.
		    if (_currentSensorCalibration == CurrentSensorCalibration.DISABLED) {
			
		    	//Calibration currently disabled  
		    	JOptionPane.showMessageDialog(null, "Field calibration is currently disabled." , "Calibration Disabled", JOptionPane.INFORMATION_MESSAGE);
		    	
		    } else if(_currentSensorCalibration == CurrentSensorCalibration.UNDETERMINED) {
			
			//Calibration state can't be established yet
		    	JOptionPane.showMessageDialog(null, "Attempting to establish calibration status. Try command again" , "Calibration Undetermined", JOptionPane.INFORMATION_MESSAGE);
		    
		    	/** Calibration currently enabled: (1) set _calComplete 
			     * to false and _stepNum to 0, (2) clear data that 
			     * may have been generated during previous calibrations. */
		    } else {
			
		    	// _calComplete is reset so that Check and Save stay disabled until all five steps
		    	// are entered again.
		    	_calComplete = false;
		    	_calCheckedSensor1 = false;
		    	_calCheckedSensor2 = false;
			
		    	_stepNum = 0;
			
		    	// _currentIndex must return to 0 along with _stepNum, or the new count readings
		    	// would land in the wrong rows.
		    	_currentIndex = 0;
			
		    	// Five rows are cleared to match the five steps in _expectedCurrent. Sensor 2
		    	// arrays exist only after the dual table has been built, so they are cleared only
		    	// for DUAL_PICKUP.
		    	for (int i = 0; i < 5; i++) {
				
		    		_actualCurrent[i] = 0;
				
		    		_measuredA2DSensor1[i] = 0;
				
		    		_calculatedCurrentSensor1[i] = 0;
				
		    		_percentErrorSensor1[i] = 0;
				
		    		if (_currentSensor == CurrentSensorType.DUAL_PICKUP) {
					
		    			_measuredA2DSensor2[i] = 0;
					
		    			_calculatedCurrentSensor2[i] = 0;
					
		    			_percentErrorSensor2[i] = 0;
					
		    		}
                
		    		//Update the _table
		    		_table.updateUI();
                    
		    	}
			
		    	/** After clearing previously-generated data, start the 
			     * calibration */
		    	_startCalibration();
                
		    }
		    
        } else if (source == _check_btn) {
        	
		    //Check the current calibration
		    _checkCalSensor1();
      
		    //If _currentSensor is a dual-pickup, check the current calibration
		    if (_currentSensor == CurrentSensorType.DUAL_PICKUP) {
			
		    	_checkCalSensor2();
			
		    }
		    
        } else if (source == _save_btn) {
        	
		    //When the Save button is pressed, save the current calibration
		    _saveCal();
		    
        } else if (source == _autoZero_btn) {
        	
		    //Override the calibration by requesting a write operation
		    _autoZeroRqstPending = true;
		    // The value 1 is written to the override item. The save to NVM follows in
		    // dataWriteSucceeded.
		    requestWriteData(_USER_CURRENT_SENSOR_OVERRIDE, new IntegerDataValue(1), HIGHEST_PRIORITY);
      
        } else if (source == _resetToNominal_btn) {
		    
        	//Reset to nominal slopes
		    _currentSlopeSensor1 = _nominalSlopeSensor1;
		    _currentSlopeSensor2 = _nominalSlopeSensor2;
		    
		    //Update the current slope text fields
		    _setSlopeTF(_sensor1SlopeTF, _currentSlopeSensor1);
		    _setSlopeTF(_sensor2SlopeTF, _currentSlopeSensor2);
		    
		    //Save the calibration
		    _saveCal();
		}
        
        //Refresh the button enable states
        _updateEnables();
        
	} //end of actionPerformed
	
	
	/**
	 * Called when the screen is shown.
	 * <p>
	 * If the current sensor is:<br>
	 * <br>
	 * (1) Uninitialized - Display an initialization message<br>
	 * <br>                    
	 * (2) Invalid - Display a message box indicating this fact and switch
	 * to the Pack Monitor screen<br>
	 * <br>
     * (3) Single-pickup - Request a read of Current_Slope_01<br>
     * <br> 
     * (4) Dual-pickup - Request reads of Current_Slope_01 and 
     * Current_Slope_02.<br>
     * <p>
     * NOTE: If a current sensor has been properly configured, this method 
     * will re-read the necessary values regardless of whether a given 
     * calibration is enabled or disabled. 
	 */
	@Override
	protected void startView() {
		
		/** Switch on _currentSensor:
		 * 
		 * (1) UNINITIALIZED: display initialization message
		 * (2) INVALID: display dialog indicating this fact and navigate
		 * away from this screen
		 * (3) SINGLE_PICKUP: Request read of Current_Slope_01 with highest
		 * priority
		 * (4) DUAL_PICKUP: Request reads of Current_Slope_01 and 
		 * Current_Slope_02 with highest priority
		 * (5) Otherwise: do nothing */
		if (_currentSensorCalibration == CurrentSensorCalibration.UNDETERMINED) {
			
			requestReadData(_C_CURRENT_SENSOR_FIELD_CALIBRATABLE, HIGHEST_PRIORITY);
			
		}
		
		if (_currentSensor == CurrentSensorType.UNINITIALIZED) {
			
			requestReadData(_C_CURRENT_SENSOR_CONFIG, HIGHEST_PRIORITY);
			
			//Display the initialization message dialog
			_displayInitMsg();
			
		} else if (_currentSensor == CurrentSensorType.INVALID) {
			
			//Display the invalid message dialog
			if (!_isInvalidMsgShowing) {
				
				// The flag keeps a second invalid message from opening while one is already
				// showing.
				_displayInvalidMsg();
				
			}
			
		} else if (_currentSensor == CurrentSensorType.SINGLE_PICKUP) {
			
			requestReadData(_CURRENT_SLOPE_01, HIGHEST_PRIORITY);
			
		} else if ( _currentSensor == CurrentSensorType.DUAL_PICKUP) {
			
			requestReadData(_CURRENT_SLOPE_01, HIGHEST_PRIORITY);
			
			requestReadData(_CURRENT_SLOPE_02, HIGHEST_PRIORITY);
			
		}
			
    } //end of startView
	
	
	/**
	 * Called as a result of successful data read operations.
	 */
	protected void dataReadSucceeded(String dataName, DataValue value, int fraction_digits) {
		
		FloatDataValue v = null; 
		
		/** (1) If MCU_Current_Sensor_ADC_Counts_01 was read, assign the
		 * integer value to the _measuredA2DSensor1 array at index 
		 * _currentIndex and update the _table. If the current sensor is 
		 * a single-pickup, increment _currentIndex */
		if (dataName.equals(_MCU_CURRENT_SENSOR_ADC_COUNTS_01)) {
			
			IntegerDataValue a2dCounts = (IntegerDataValue) value;
			// The count is written to row _currentIndex, which advances separately from _stepNum.
			// Each step must produce exactly one reading per sensor to keep the two in line; a
			// fifth increment leaves _currentIndex at 5, past the arrays.
			_measuredA2DSensor1[_currentIndex] = a2dCounts.getIntValue();
			_table.updateUI();
			
		    if (_currentSensor == CurrentSensorType.SINGLE_PICKUP) {
		    	
		    	// A single-pickup sensor has only one count reading per step, so the row advances
		    	// as soon as that reading arrives.
		    	_currentIndex++;
		    	
		    }
		}

		/** (2) If MCU_Current_Sensor_ADC_Counts_02 was read, assign the
		 * integer value to the _measuredA2DSensor2 array at index 
		 * _currentIndex and update the _table. Increment _currentIndex */
		if (dataName.equals(_MCU_CURRENT_SENSOR_ADC_COUNTS_02)) {
			
			IntegerDataValue a2dCounts = (IntegerDataValue) value;
		    _measuredA2DSensor2[_currentIndex] = a2dCounts.getIntValue();
		    _table.updateUI();
		    
		    // For a dual-pickup sensor, the row advances only on the sensor 2 reading. The sensor
		    // 1 reading for the same step must arrive first, while _currentIndex still points at
		    // that step.
		    _currentIndex++;
		    
		}
	    
		/** (3) If C_Current_Sensor_Field_Calibratable was read, assign 
		 * the integer value to the _currentSensorCalibration enumeration */
		if (dataName.equals(_C_CURRENT_SENSOR_FIELD_CALIBRATABLE)) {
			
			IntegerDataValue calibratable = (IntegerDataValue) value;
			
			switch (calibratable.getIntValue()) {
			
			case 1:
				_currentSensorCalibration = CurrentSensorCalibration.ENABLED;
				break;
			case 2:
				_currentSensorCalibration = CurrentSensorCalibration.DISABLED;
				break;
			default:
				// Any value other than 1 disables calibration, not just 2.
				_currentSensorCalibration = CurrentSensorCalibration.DISABLED;
				break;
			}
			
		}
		
		/** (4) If C_Current_Sensor_Config was read, assign the integer value 
		 * to the _currentSensor enumeration and setup the appropriate table.
		 * A second reply, to the read that startView repeats, is ignored. */
		if (dataName.equals(_C_CURRENT_SENSOR_CONFIG) && _currentSensor == CurrentSensorType.UNINITIALIZED) {

			IntegerDataValue configType = (IntegerDataValue) value;
			
			/** Depending upon the sensor config type, setup the appropriate 
			 * calibration table and set up the relevant panels of the 
			 * CalibrationScreen object */
			switch (configType.getIntValue()) {
			
			// Config 1 means single pickup and 2 means dual pickup. Any other value marks the
			// sensor INVALID.
			case 1:
				
				_currentSensor = CurrentSensorType.SINGLE_PICKUP;
				_createSingleCalTbl();
				_calCheckedSensor1 = false;
				break;
				
			case 2:
				
				_currentSensor = CurrentSensorType.DUAL_PICKUP;
				_createDualCalTbl();
				_calCheckedSensor1 = false;
				_calCheckedSensor2 = false;
				break;
				
			default:
				
				_currentSensor = CurrentSensorType.INVALID;
				// The invalid message is shown here only if the screen is visible. Otherwise
				// startView shows it the next time the screen opens.
				if (isViewStarted()) {
					
					_displayInvalidMsg();
					
				}
				break;
				
			}

			/** Check if _init_dlg is visible. If it is, dispose of it. If it 
			 * is not, do nothing. */
			if (_currentSensor != CurrentSensorType.UNINITIALIZED) {
				
				// _init_dlg is null if the init message was never shown; the catch covers that
				// case.
				try {
					
					if (_init_dlg.isVisible()) {
						
						// The init dialog is modal. Disposing it releases the setVisible call in
						// _displayInitMsg.
						_init_dlg.dispose();
						
					}
					
				} catch (Exception e) {
					
					//Do nothing
					
				}
				
			}
			
			/** For a valid sensor type, add the calibration table and the 
			 * sidebar to the screen */
			if (_currentSensor == CurrentSensorType.SINGLE_PICKUP || _currentSensor == CurrentSensorType.DUAL_PICKUP) {
				
				//Reset the enables states and calibration
				_calComplete = false;
				
				//Draw the correct table and re-paint the sidebar
				this.add(_calibrationTable_p, BorderLayout.CENTER);
				// The sidebar is built now, so the Reset to Nominal button depends on
				// _hasNominalSlopes and _currentSensorCalibration as they stand at this moment.
				add(_createSidebarPanel(), BorderLayout.EAST);
				updateUI();
				
			}
		}
		
		//Show the _CURRENT_SLOPE_01 slope with 7 fraction digits
		if (dataName.equals(_CURRENT_SLOPE_01)) {
				
			// Slope values that arrive before the sensor type is known are dropped, because the
			// slope text fields do not exist yet.
			if (_currentSensor == CurrentSensorType.SINGLE_PICKUP || _currentSensor == CurrentSensorType.DUAL_PICKUP) {
				
				v = (FloatDataValue) value;
				_setSlopeTF(_sensor1SlopeTF, v.getFloatValue());
				
			}
		}
		
		//Show the _CURRENT_SLOPE_02 slope with 7 fraction digits
		if(dataName.equals(_CURRENT_SLOPE_02)) {
				
			if (_currentSensor == CurrentSensorType.SINGLE_PICKUP || _currentSensor == CurrentSensorType.DUAL_PICKUP) {
				
				v = (FloatDataValue) value;
				_setSlopeTF(_sensor2SlopeTF, v.getFloatValue());
				
			}
		}

		// (6) Retrieve the nominal slope of sensor 1
		if (dataName.equals(_C_NOMINAL_CURRENT_SLOPE_01) || dataName.equals(_FD_CURRENT_SLOPE_01)) {
			
			// Either nominal source fills the same field. Without a read, the value stays 0.0, but
			// the reset button exists only when one of the nominal pairs was requested.
			v = (FloatDataValue) value;
	        _nominalSlopeSensor1 = v.getFloatValue();
	        
		}

		// (7) Retrieve the nominal slope of sensor 2
		if (dataName.equals(_C_NOMINAL_CURRENT_SLOPE_02) || dataName.equals(_FD_CURRENT_SLOPE_02)) {
			
			v = (FloatDataValue) value;
	        _nominalSlopeSensor2 = v.getFloatValue();
	        
		}
		
	} //end of dataReadSucceeded
	
	
	/**
	 * Called whenever a data read operation has failed.
	 */
	protected void dataReadFailed(String dataName, Exception ex) {
		
        /** Request another read while the CalibrationScreen is still shown */
        if (isViewStarted()) {
        	
        	// A failed read is retried at default priority as long as the screen is shown, with no
        	// limit on attempts. Once the screen is hidden, the value is simply left unread.
        	requestReadData(dataName);        	
       
        }
        
	} //end of dataReadFailed
	
	
	/**
	 * Called whenever a write operation has succeeded.
	 * <p>
	 * (1) Current_Slope_01 - If the Current Sensor is a Single-Pickup or the 
	 * slope was edited manually, request the value be saved to non-volatile 
	 * memory(Svc_Tool_Save_Nonvolatiles) <br>
	 * (2) Current_Slope_02 - Request the value be saved to non-volatile memory
	 * (Svc_Tool_Save_Nonvolatiles) <br>
	 * (3) User_Current_Sensor_override - Request the value be saved to non-volatile memory 
	 * (Svc_Tool_Save_Nonvolatiles) <br>
	 * (4) Svc_Tool_Save_Nonvolatiles - Request reads of the slope(s) ONLY 
	 * if _calRqstPending or _manualRqstPending is true <br>
	 */
	protected void dataWriteSucceeded(String dataName) {
		
		// (1) If _CURRENT_SLOPE_01 was written, request a write to _SVC_TOOL_SAVE_NONVOLATILES 
		if (dataName.equals(_CURRENT_SLOPE_01) && (_currentSensor == CurrentSensorType.SINGLE_PICKUP || _manualRqstPending)) {
			
			IntegerDataValue _sendDataValue = new IntegerDataValue(1);
			requestWriteData(_SVC_TOOL_SAVE_NONVOLATILES, _sendDataValue, 
					Ecu.Priority.HIGHEST_PRIORITY);
			
		}
		
		// (2) Request a write to _SVC_TOOL_SAVE_NONVOLATILES 
		if (dataName.equals(_CURRENT_SLOPE_02)) {
			
			// Every successful write of slope 02 leads to a save-to-NVM request, whether it came
			// from calibration or from a manual edit.
			IntegerDataValue _sendDataValue = new IntegerDataValue(1);
			requestWriteData(_SVC_TOOL_SAVE_NONVOLATILES, _sendDataValue, 
					Ecu.Priority.HIGHEST_PRIORITY); 
			
		}
		
		/** (3) Request a write to _SVC_TOOL_SAVE_NONVOLATILES to commit the 
		 * forced Current Sensor Auto-Zero to NVM */
		if (dataName.equals(_USER_CURRENT_SENSOR_OVERRIDE)) {
			
			// The auto-zero override is committed with the same save item. The confirmation waits
			// until that save succeeds.
			requestWriteData(_SVC_TOOL_SAVE_NONVOLATILES, new IntegerDataValue(1), HIGHEST_PRIORITY);
			
		}
		
		//(4) Handle sending read requests and some notifications to the user
		if (dataName.equals(_SVC_TOOL_SAVE_NONVOLATILES)) {
			
			// The pending flags record which request caused this save, so each user action gets
			// exactly one confirmation.
			if (_autoZeroRqstPending) {
				
				_autoZeroRqstPending = false;
				JOptionPane.showMessageDialog(null, 
						"<HTML><CENTER>Auto-Zero successfully completed." + 
						"<BR><CENTER>New value written to non-volatile memory." , 
						"Force Auto-Zero", JOptionPane.INFORMATION_MESSAGE);
				
			}
			
			// If _calRqstPending or _manualRqstPending is true, request a read from a Calibration Slope
			if (_calRqstPending || _manualRqstPending) {
				
				// Both flags are cleared before the dialog, so a second save completion will not
				// repeat the message.
				_calRqstPending = false;
				_manualRqstPending = false;
				
				JOptionPane.showMessageDialog(null, 
						"<HTML><CENTER>Calibration has been successfully saved." +
						"<BR><CENTER></HTML>", 
						"Calibration Saved", JOptionPane.INFORMATION_MESSAGE);
				
				// Reading the slopes back shows the values the ECU actually holds.
				if (_currentSensor == CurrentSensorType.SINGLE_PICKUP) {
					
					requestReadData(_CURRENT_SLOPE_01, HIGHEST_PRIORITY);
					
				} else if (_currentSensor == CurrentSensorType.DUAL_PICKUP) {
					
					requestReadData(_CURRENT_SLOPE_01, HIGHEST_PRIORITY);
					requestReadData(_CURRENT_SLOPE_02, HIGHEST_PRIORITY);
					
				}
				
				// After a save, the calibration is no longer complete, so Check and Save stay
				// disabled until a new calibration is run.
				_calComplete = false;
				
			}
		}
		
		// Refresh the button enable states
        _updateEnables();
        
	} //end of dataWriteSucceeded
	
	
	/**
	 * Called whenever a write operation has failed.
	 * <p>
	 * (1) Current_Slope_01, Current_Slope_02, Svc_Tool_Save_Nonvolatiles <br>
	 * (2) User_Current_Sensor_override <br>
	 * <p>
	 */
	protected void dataWriteFailed(String dataName, Exception ex) {
		
		// (1) If saving a slope fails, inform the user
		if ((dataName.equals(_CURRENT_SLOPE_01) || dataName.equals(_CURRENT_SLOPE_02) || dataName.equals(_SVC_TOOL_SAVE_NONVOLATILES))) {
			
			// Any failed slope or save write drops both pending flags. A later save completion
			// will then show no success message.
			_calRqstPending = false;
			_manualRqstPending = false;
			JOptionPane.showMessageDialog(null, 
					"An error occured while saving the configuration. " + 
					"No changes have been made." , "Error" ,
					JOptionPane.ERROR_MESSAGE);
			
		} 
		
		// (2) If _USER_CURRENT_SENSOR_OVERRIDE write operation fails, inform the user
		if ((dataName.equals(_USER_CURRENT_SENSOR_OVERRIDE))) {
			
			// Clearing the flag stops a later save completion from reporting auto-zero success.
			_autoZeroRqstPending = false;
			JOptionPane.showMessageDialog(null, 
					"<HTML><CENTER>Auto-Zero failed." + 
					"<BR><CENTER>No changes have been made.", "Force Auto-Zero", JOptionPane.ERROR_MESSAGE);
			
		}       	
		
	} //end of dataWriteFailed
	
	
	/**
	 * If a keyboard is present and a slope text field loses focus, the slope 
	 * is read back from the ECU, discarding any unsaved edit.
	 * 
	 * @param ev The focus event.
	 */
	public void focusLost(FocusEvent ev) {
		
		// Switch on and test the focus event's source
		Object source = ev.getSource();
		
		// Only with a physical keyboard does leaving the field discard the edit; without one,
		// editing happens in the keypad dialog.
		if ((source == _sensor1SlopeTF || source == _sensor2SlopeTF) && hasKeyboard()) {
			
			if (source == _sensor1SlopeTF) {
		
				// Request a read of a _CURRENT_SLOPE_01
				requestReadData(_CURRENT_SLOPE_01, Ecu.Priority.HIGHEST_PRIORITY);
				
			} else if (source == _sensor2SlopeTF) {
					
				//Request a read of a _CURRENT_SLOPE_02
				requestReadData(_CURRENT_SLOPE_02, Ecu.Priority.HIGHEST_PRIORITY);
				
			}
			
		}
		
	} //end of focusLost
	
	
	/**
	 * If no keyboard is present, the keypad dialog containing a text field 
	 * with the current slope value is shown when a slope text field gains 
	 * focus.
	 * 
	 * @param ev The focus event.
	 */
	public void focusGained(FocusEvent ev) {
		
		// Switch on and test the focus event's source
		Object source = ev.getSource();

		// Without a keyboard, selecting a slope field opens the keypad dialog instead of allowing
		// direct typing.
		if ((source == _sensor1SlopeTF || source == _sensor2SlopeTF) && !(hasKeyboard())) {
			
			// Get the text field that was selected
			JTextField sourceTF = (JTextField)source;
			
			// Get a reference to the root frame of this component
			JFrame f = (JFrame) GuiUtils.getRootFrame(this); 
			
			// Request the top-level container to gain focus
			f.requestFocus();
			
			// Construct the dialog and display it
			_slope_dlg = new CurrentSlopeDialog(f , sourceTF);
			// The title comes from the field name "Sensor 1" or "Sensor 2". The dialog's Save uses
			// that name to pick the slope item.
			_slope_dlg.setTitle(sourceTF.getName());
			// The dialog is modal, so this call blocks until Save or Cancel hides it.
			_slope_dlg.setVisible(true);
			
			// Dispose of the dialog
			_slope_dlg.dispose();	
			
		}
		
	} //end of focusGained
	
	
	@Override
	/**
	 * Used to listen for the key 'released' event type.
	 * <p>
	 * NOTE: Unused.
	 */
	public void keyReleased(KeyEvent ex) {}

	
	@Override
	/**
	 * Used to listen for the key 'typed' event type.
	 * <p>
	 * NOTE: Unused.
	 */
	public void keyTyped(KeyEvent ex) {}

	
	/**
	 * Listens for the key 'enter' and 'escape' event types in the slope text 
	 * fields when a keyboard is present. On 'enter' a valid slope is written 
	 * to the ECU, otherwise the slope is read back; on 'escape' the slope is 
	 * read back into the associated text field(_sensor1SlopeTF or _sensor2SlopeTF).
	 * 
	 * @param ev The KeyEvent.
	 */
	 public void keyPressed(KeyEvent ev) {
		 
		 // Switch on source and test whether it is _sensor1SlopeTF or _sensor2SlopeTF
		 Object source = ev.getSource();
		 
		 if ((source == _sensor1SlopeTF || source == _sensor2SlopeTF) && hasKeyboard()) {
			  
			 /** If the keyEvent's key code is 'newline', attempt to send whatever 
			  * value is in current slope text field to the ECU */
			 if (ev.getKeyChar() == KeyEvent.VK_ENTER) {
				
				 // Get the Slope text field as a text field from the source
				 JTextField slopeTF = (JTextField) source;
				 
				 try {
					 
					// Text that is not a number throws here, and the catch then reloads the slope
					// from the ECU.
					FloatDataValue fdv = new FloatDataValue(Float.valueOf(slopeTF.getText().trim()));
					
					if (source == _sensor1SlopeTF) {
						
						DataItemDb itemDb = _main.getEcuDb().getDataItem(_CURRENT_SLOPE_01);
						
						// Test whether the value is valid
				        if (DataValueUtil.isValueValid(itemDb, fdv)) {
				        	
		                  // The manual flag makes the slope 01 write trigger a save to NVM even on
		                  // a dual-pickup sensor.
		                  _manualRqstPending= true;
		                  
		                  //Request a write to a _CURRENT_SLOPE_01
		                  requestWriteData(_CURRENT_SLOPE_01, fdv, Ecu.Priority.HIGHEST_PRIORITY);
		                  
				        } else {
		                   
				        	//Throw an Exception if the value is invalid
		                    throw new Exception();
		                    
				        }
				        
					} else if (source == _sensor2SlopeTF) {
						
						DataItemDb itemDb = _main.getEcuDb().getDataItem(_CURRENT_SLOPE_02);
						
						// Test whether the value is valid
				        if (DataValueUtil.isValueValid(itemDb, fdv)) {
				        	
				             _manualRqstPending= true;
				             
				             //Request a write to a _CURRENT_SLOPE_02
				             requestWriteData(_CURRENT_SLOPE_02, fdv, Ecu.Priority.HIGHEST_PRIORITY);
				             
				        } else {
				        	
				            	//Throw an exception if the value is invalid
		                        throw new Exception();
		                        
				        }
					}
					
					// Moving focus away fires focusLost, which requests a read of the slope so the
					// field shows the ECU value.
					_main.requestFocus(); 
					
				 } catch (Exception ex) {
					 
					 if (source == _sensor1SlopeTF) {
				 
						 // Restore the slope from the ECU
						 requestReadData(_CURRENT_SLOPE_01, Ecu.Priority.HIGHEST_PRIORITY);
						 
					 } else if (source == _sensor2SlopeTF) {
						 
						 // Restore the slope from the ECU
						 requestReadData(_CURRENT_SLOPE_02, Ecu.Priority.HIGHEST_PRIORITY);
						 
					 }
					 
					 //Requested the focus to the frame
				     _main.requestFocus(); 					
					
				 }
				 
			 }
			 
			 /** If the keyEvent's key code is 'escape', request a read of the 
			  * current slope */
			 if (ev.getKeyChar() == KeyEvent.VK_ESCAPE) {
				
			     if (source == _sensor1SlopeTF) {
			     
			    	// Restore the slope from the ECU
			    	 requestReadData(_CURRENT_SLOPE_01, Ecu.Priority.HIGHEST_PRIORITY);
			    	 
			     } else if (source == _sensor2SlopeTF) {
			    	 
			    	// Restore the slope from the ECU
			    	 requestReadData(_CURRENT_SLOPE_02, Ecu.Priority.HIGHEST_PRIORITY);
			    	 
			     }
			     
			     //Requested the focus to the frame
			     _main.requestFocus(); 
				 
			 }
		 }
	 } //end of keyPressed
	
     
     /**
      * Builds the sidebar panel containing the calibration options, the 
      * auto-zero button and the current slope fields.
      * <p>
      * @return The sidebar panel.
      */
     private JPanel _createSidebarPanel() {
    	
    	/** Create the panels for the sidebar:
		 * (1) sidebar_p
		 * (2) options_p
		 * (3) autoZero_p
		 * (4) slope_p 
		 * (5) slope1_p
		 * (6) slope2_p */
    	 
 		JPanel sidebar_p = new JPanel(new IdiVerticalFlowLayout());
 		JPanel options_p = new JPanel( new FlowLayout());
 		JPanel autoZero_p = new JPanel( new FlowLayout());
 		JPanel slope_p = new JPanel(new IdiVerticalFlowLayout());
 		JPanel slope1_p = new JPanel(new FlowLayout());
 		JPanel slope2_p = new JPanel(new FlowLayout());
 			
 		/** Calibration Panel (Start, Check, Save) *****************************************************************************/
 		/** Create the Calibration Options buttons (Start, Check, and Save), add them to options_p */
 		_startCal_btn = _createJButton("Start", true);
 		_check_btn = _createJButton("Check", false);
 		_save_btn = _createJButton("Save", false);
 		options_p.add(_startCal_btn);
 		options_p.add(_check_btn);
 		options_p.add(_save_btn);
 		options_p.setBorder(BorderFactory.createTitledBorder(null, "Calibration Options"));
 		sidebar_p.add(options_p);
 		
 		/** Auto-Zero Panel (Auto-Zero Button) *****************************************************************************/
 		/** Create the Auto-Zero button, add it to the autoZero_p */
 		_autoZero_btn = _createJButton("Auto-Zero", true);
 		autoZero_p.add(_autoZero_btn);
 		autoZero_p.setBorder(BorderFactory.createTitledBorder(null, "Current Sensor"));
 		sidebar_p.add(autoZero_p);
 		
 		/** Current Slope Panel (Text Fields) *****************************************************************************/
 		/** Create text fields, set alignment and editability, add Key Listener and Focus Listener */
 		_sensor1SlopeTF = _createJTextField("Sensor 1", 8, true);
 		_sensor2SlopeTF = _createJTextField("Sensor 2", 8, true);
 		slope1_p.add(new JLabel("Sensor 1"));
 		slope1_p.add(_sensor1SlopeTF);
 		slope1_p.add(new JLabel("Amps/count"));
 		slope2_p.add(new JLabel("Sensor 2"));
 		slope2_p.add(_sensor2SlopeTF);
 		slope2_p.add(new JLabel("Amps/count"));
 		
 		/** Create the Reset to Nominal button for Current Slope when nominal slopes exist and calibration is enabled */
 		boolean canReset = _hasNominalSlopes && _currentSensorCalibration == CurrentSensorCalibration.ENABLED;
        if (canReset) {
 			 
        	//Create the Reset to Nominal button and enable it when calibration is enabled
 			 _resetToNominal_btn = _createJButton("Reset to Nominal", canReset);
 			 JPanel pp = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
 			 pp.add(_resetToNominal_btn);
 			 slope_p.add(pp);
 			 
 		}
 		
 		//Create the Current Slope panels depending upon the value of _currentSensor
        if (_currentSensor == CurrentSensorType.INVALID || _currentSensor == CurrentSensorType.UNINITIALIZED) {
        	 
        	 //Do not build slope_p content
        	 
         } else {
        	 
        	 //Sensor Type Based Layout
	 		if (_currentSensor == CurrentSensorType.SINGLE_PICKUP) {
		 			
	 			//Add the following: (1) Current Slope Sensor 1 Text Field
	 			slope_p.add(slope1_p);
	 			
	 		} else if (_currentSensor == CurrentSensorType.DUAL_PICKUP) {
		 			
	 			//Add the following: (1) Current Slope Sensor 1 Text Field (2) Current Slope Sensor 2 Text Field
	 			slope_p.add(slope1_p);
	 			slope_p.add(slope2_p);
	 			
	 		}
	 		slope_p.setBorder(BorderFactory.createTitledBorder(null, "Current Slope"));
	 		sidebar_p.add(slope_p);
         }
 		
         return sidebar_p;
 		
     } //end of createSidebarPanel
    
     
     /**
      * Formats a <code>JTextField</code> to contain the passed-in slope 
      * correctly formatted into a <code>String</code>.
      * <p>
      * 
      * @param tf The JTextField to set the data into.
      * @param slope The slope value.
      */
     private void _setSlopeTF(JTextField tf, double slope) {
    	 
         // Seven decimals are shown for slopes, in Amps per count.
         int fraction_digits = 7;
    	 
    	 //Create the number formatter
         NumberFormat nf = NumberFormat.getNumberInstance();
         
         //Set the minimum and maximum fraction digit
         nf.setMinimumFractionDigits(fraction_digits);
         nf.setMaximumFractionDigits(fraction_digits);
         
         //Get the string representation of the float value
         String s = nf.format(slope);
         
         //String is too long
         while (s.length() > fraction_digits + 3) {
             
        	 s = new String(s.substring(0, s.length() - 1));
         		
         }
         
         tf.setText(s);//Set the string representation in the text field
         
     }
     
     
     /**
      * Method for constructing a <code>JButton</code> with the provided
      * <code>String</code>.
      * 
      * @param text The label for the button.
      * @param enabled Boolean for enabling or disabling the button.
      * @return The constructed button.
      */
     private JButton _createJButton(String text, boolean enabled) {
 		
    	 JButton button = new JButton(text);
         button.addActionListener(this);
         button.setEnabled(enabled);
         
         return button;
 		
     }
     
     
     /**
      * Method for constructing a <code>JButton</code> with the provided
      * <code>String</code>.
      * 
      * @param text The label for the button.
      * @param enabled Boolean for enabling or disabling the button.
      * @param p The JPanel with which to associate this button.
      * @return The constructed button.
      */
     private JButton _createJButton(String text, boolean enabled, JPanel p) {
 		
    	 JButton button = new JButton(text);
         button.setEnabled(enabled);
         p.add(button);
         
         return button;
 		
     }
     
     
     /**
      * Method for constructing a <code>Text Field</code> with the provided
      * <code>String</code> as the text field's name. 
      * 
      * @param name The name of the JTextField.
      * @param cols Assists in determining the preferred size of the JTextField.
      * @param edit Boolean to set the editability of the JTextField.
      * @return The constructed JTextField.
      */
     private JTextField _createJTextField(String name, int cols, boolean edit) {
 		
    	 JTextField tf = new JTextField(cols);
         tf.setName(name);
         tf.setEditable(edit);
         tf.setOpaque(true);
         tf.setBackground(Color.WHITE);
         tf.setHorizontalAlignment(JTextField.CENTER);
         tf.addFocusListener(this);
         tf.addKeyListener(this);
 		
         return tf;
 		
     }
     
     
     /**
      * Method for creating the single-pickup calibration table.
      */  
     private void _createSingleCalTbl() {
 	
    	 ArrayList ll = new ArrayList();
         _actualCurrent = new double[5];
         _measuredA2DSensor1 = new int[5];
         _calculatedCurrentSensor1 = new double[5];
         _percentErrorSensor1 = new double[5];
         for (int k = 0; k < 5; k++) {
        	 
         	ll.add(new CalibrationInfo(k));
	 			
         }
         
         DefaultTableCellRenderer r = new DefaultTableCellRenderer();
         r.setHorizontalAlignment(SwingConstants.CENTER);
         // The row model decides the columns, and the list holds one CalibrationInfo per step,
         // indices 0 to 4.
         _ftm = new FieldTableModel(new SinglePickupRowModel(), ll);
         _table = FilteredJTable.getFilteredJTable(_ftm);
         _table.setRowHeight(TableRowHeightUtil.getTableRowHeight());
         _table.getColumnModel().getColumn(0).setPreferredWidth(40);
         // Column 0 holds a Double, which FixedFractionRenderer casts to Number.
         _table.getColumnModel().getColumn(0).setCellRenderer(new FixedFractionRenderer(1));
         _table.getColumnModel().getColumn(1).setPreferredWidth(40);
         _table.getColumnModel().getColumn(1).setCellRenderer(r);
         _table.getColumnModel().getColumn(2).setPreferredWidth(40);
         _table.getColumnModel().getColumn(2).setCellRenderer(r);
         _table.getColumnModel().getColumn(3).setPreferredWidth(40);
         _table.getColumnModel().getColumn(3).setCellRenderer(r);
         
         Dimension sz = _table.getMinimumSize();
         // The preferred size is set to the minimum size so the table is laid out at its compact
         // size.
         _table.setPreferredSize(sz);
         
         _calibrationTable_p = new JScrollPane(_table);
         _calibrationTable_p.setBorder(BorderFactory.createTitledBorder(null, "Single-Pickup Sensor Calibration"));
 		
     }
     
     
     /**
      * Method for creating the dual-pickup calibration table.
      */ 
     private void _createDualCalTbl() {
 	
    	 ArrayList ll = new ArrayList();
         // Sensor 1 and the shared arrays are reallocated here as well, so any earlier
         // single-pickup data is dropped.
         _actualCurrent = new double[5];
         _measuredA2DSensor1 = new int[5];
         _calculatedCurrentSensor1 = new double[5];
         _percentErrorSensor1 = new double[5];
         _measuredA2DSensor2 = new int[5];
         _calculatedCurrentSensor2 = new double[5];
         _percentErrorSensor2 = new double[5];
         
         for (int k = 0; k < 5; k++) {
        	 
	 		ll.add(new CalibrationInfo(k));
	 			
         }
         
         DefaultTableCellRenderer r = new DefaultTableCellRenderer();
         r.setHorizontalAlignment(SwingConstants.CENTER);
         _ftm = new FieldTableModel(new DualPickupRowModel(), ll);
         _table = FilteredJTable.getFilteredJTable(_ftm);
         _table.setRowHeight(TableRowHeightUtil.getTableRowHeight());
         _table.getColumnModel().getColumn(0).setPreferredWidth(40);
         _table.getColumnModel().getColumn(0).setCellRenderer(new FixedFractionRenderer(1));
         _table.getColumnModel().getColumn(1).setPreferredWidth(40);
         _table.getColumnModel().getColumn(1).setCellRenderer(r);
         _table.getColumnModel().getColumn(2).setPreferredWidth(40);
         _table.getColumnModel().getColumn(2).setCellRenderer(r);
         _table.getColumnModel().getColumn(3).setPreferredWidth(40);
         _table.getColumnModel().getColumn(3).setCellRenderer(r);
         _table.getColumnModel().getColumn(4).setPreferredWidth(40);
         _table.getColumnModel().getColumn(4).setCellRenderer(r);
         _table.getColumnModel().getColumn(5).setPreferredWidth(40);
         _table.getColumnModel().getColumn(5).setCellRenderer(r);
         _table.getColumnModel().getColumn(6).setPreferredWidth(40);
         _table.getColumnModel().getColumn(6).setCellRenderer(r);
         
         Dimension sz = _table.getMinimumSize();
         _table.setPreferredSize(sz);
         
         _calibrationTable_p = new JScrollPane(_table);
         _calibrationTable_p.setBorder(BorderFactory.createTitledBorder(null, "Dual-Pickup Sensor Calibration"));
 		
     }
     
     
     /**
      * Number formatter that prevents undefined values from being displayed.
      * If the value is NaN or Infinity the displayed value is set to "n/a".
      * 
      * @param value The number to be formatted.
      * @param fractionDigits The number of fraction digits.
      * @return The formatted number.
      */
     private static String _format(double value, int fractionDigits) {
 		
    	 //Create the number formatter
	     NumberFormat nf = NumberFormat.getNumberInstance();
	     
	     //Set the maximum and minimum fraction digits
	     nf.setMaximumFractionDigits(fractionDigits);
	     nf.setMinimumFractionDigits(fractionDigits);
	     
	        if (Double.isNaN(value)) {
	        	
	            return "n/a";
	            
	        } else if (Double.isInfinite(value)) {
	        	
	            return "n/a";
	            
	        } else {
	        	
	            return nf.format(value);
	            
	        }
	
     } //end of _format
    
     
     /**
     * Self-contained method that evaluates the current calibration using
     * the actual current values entered by the user and the corresponding
     * measured A/D count values of sensor 1. The calculatedCurrent and 
     * percentError arrays are updated and the table is refreshed to display 
     * updated information.
     * <p>
     * The corresponding calculatedCurrent and percentError values shown
     * are calculated using the following:<br>
     * <br>
     * Slope: <br>
     * 
     * (5*( x[0]*y[0] + x[1]*y[1] + x[2]*y[2] + x[3]*y[3] + x[4]*y[4]) <br>
     * 
     * - (x[0] + x[1] + x[2] + x[3] + x[4]) <br>
     * 
     * * (y[0] + y[1] + y[2] + y[3] + y[4])) <br>			 
     * 
     * / (( 5 * ( x[0]^2 + x[1]^2 + x[2]^2 + x[3]^2 + x[4]^2) <br>
     *         
     *   - ( x[0] + x[1] + x[2] + x[3] + x[4])<br>
     *     
     *   * ( x[0] + x[1] + x[2] + x[3] + x[4]))<br>
     * 
     * Y-int:<br>
     * 
     * ( ( y[0] + y[1] + y[2] + y[3] + y[4]) <br>
     * 
     * - ( slope * (x[0] + x[1] + x[2] + x[3] + x[4]) ) <br>
     * 
     * / 5 )<br>
     * <p>
     * CalculatedCurrent:<br>
     * <br>
     * slope * x[k] + Y-int;<br>
     * <br>
     * <br>
     * PercentError:<br>
     * <br>
     *  abs((y[k] - calculatedCurrent) / y[k]) * 100<br>
     * <br>
     * If the counts are not changing, the actual currents are not decreasing 
     * or the counts are increasing, an error dialog is shown and sensor 1 is 
     * not marked as checked.<br> 
     */
    private void _checkCalSensor1() {
    	
    	/** 1) Declare the following:
		 * 
		 * (1) x_sum: the sum of the raw Current Sensor readings
		 * (2) y_sum: the sum of the actual currents	
		 * (3) xy_sum: the sum of every raw reading multiplied by its actual current
		 * (4) x_sq_sum: the sum of every single raw reading multiplied by itself
		 * 		(a) sum_x_quantity_sq: the sum of the raw Current Sensor readings multplied by itself
		 * (5) slope: the slope of the best-fit line through the 5 calibration points
		 * (6) y_int: the y-intercept of the best-fit line through the 5 calibration points
		 * (7) j: the number of readings equal to the mean, used to determine if the counts were changing 
		 * (8) inputError: a boolean that if true, indicates there was a potential input error or issue with the calibration
		 * (9) sensorError: a boolean that if true, indicates there was a potential issue with the current sensor */
    	double x_sum = 0;
        double y_sum = 0;
        double xy_sum = 0;
        double x_sq_sum = 0;
        double sum_x_quantity_sq = 0;
        double slope = 0;
        double y_int = 0;
        int j = 0;
        boolean inputError = false;
        boolean sensorError = false;
        double[] xy = new double[5];
        double[] x_sq = new double[5];

        /** 2) For each cycle, sum the actualCurrent and measuredA2DSensor1 
         * and save the products of actualCurrent and measuredA2DSensor1(xy) 
         * and measuredA2DSensor1 squared(x_sq) at index 'i'. Sum xy and x_sq */
        for (int i = 0; i < 5; i++) {
        	
            y_sum += _actualCurrent[i];
            x_sum += _measuredA2DSensor1[i];
            xy[i] = _actualCurrent[i] * _measuredA2DSensor1[i];
            xy_sum += xy[i];
            x_sq[i] = _measuredA2DSensor1[i] * _measuredA2DSensor1[i];
            x_sq_sum += x_sq[i];
            
        }
        
        /** 3) Compute the slope and y-intercept of the best-fit line through
         * the 5 calibration points */
        sum_x_quantity_sq = x_sum * x_sum;      
        // Least-squares fit over the five points, with x the A/D counts and y the actual currents.
        // Example: x = 1000, 900, 800, 700, 600 and y = 80, 40, 0, -40, -80 give x_sum 4000, y_sum
        // 0, xy_sum 40000 and x_sq_sum 3,300,000. The slope is (200000 - 0) / (16,500,000 -
        // 16,000,000) = 0.4.
        slope     = (5 * xy_sum - x_sum * y_sum) / (5 * x_sq_sum - sum_x_quantity_sq);
        // The fitted slope is stored before any of the checks below run. Save stays disabled until
        // _calCheckedSensor1 is true, so a slope that fails the checks is never sent by the Save
        // button.
        _currentSlopeSensor1 = slope;
        // With the example above, y_int = (0 - 0.4 * 4000) / 5 = -320, so the first row is
        // calculated as 0.4 * 1000 - 320 = 80.
        y_int     = (y_sum - slope * x_sum) / 5;
        
        /** 4) For each cycle, compute the percent error of each predicted
         * Current value by Actual Current (if the Actual Current value is 0,
         * then percentError(divide by 0) is set to infinity) */
        for (int i = 0; i < 5; i++) {
        	
        	/** In each loop, check to see if x_sum/5 is equal to 
        	 * measuredA2DSensor1 at index 'i'. If every measuredA2D value 
        	 * is equal to x_sum/5, that implies the counts are not changing 
        	 * during calibration */
            if (x_sum/5 == _measuredA2DSensor1[i]) {
            	
                j++;
            
            }
            
            //Set the calculatedCurrentSensor1 at index 'i' 
            _calculatedCurrentSensor1[i] =  slope * _measuredA2DSensor1[i] + y_int;
            
            //If actualCurrent := 0, then the percentError at index 'i' := infinity
            if (_actualCurrent[i] == 0) {
            	
            	// The 0% step normally has an actual current of 0, so its error is always infinite
            	// and displays as "n/a".
            	_percentErrorSensor1[i] = Double.POSITIVE_INFINITY;
                
            } else {
            	
                _percentErrorSensor1[i] = Math.abs(((_actualCurrent[i] - _calculatedCurrentSensor1[i]) / _actualCurrent[i])) * 100;
               
            }
            
        }
        
        /** 5) Test if the Actual Current values are decreasing in the correct
         * order (the boolean inputError will be true if this condition is not realized) */
        for (int k = 0; k < 4; k++) {
        	
            // Actual currents must never rise from one row to the next, following the +80% to -80%
            // order. Equal neighbours are accepted.
            if(_actualCurrent[k] < _actualCurrent[k+1]) {
            	
                inputError = true;
            
            }
            
        }
        
        /** 6) Test if the Measured A2D Counts are decreasing in the correct
         * order. If they are not the sensorError variable will be set to true */
        for (int l = 0; l < 4; l++) {
        	
            // For sensor 1, counts must never rise from row to row as the current falls. Equal
            // neighbours pass.
            if (_measuredA2DSensor1[l] < _measuredA2DSensor1[l+1]) {
            	
                sensorError = true;
                
            }
            
        }
        
        /** 7) If the counts aren't changing, display an error dialog. If there
		 * is an Input Error, display a dialog. If there is an Sensor Error, 
		 * display a dialog. If no errors occured, update the table. */
        if (j==5) {
        	
            JOptionPane.showMessageDialog(null, 
            		"<HTML><CENTER>An error occured during calibration." +
            		"<BR><CENTER>(A/D counts not changing)" , "Sensor 1",
            		JOptionPane.ERROR_MESSAGE);
            
            _calCheckedSensor1 = false;
            
        } else if (inputError) {
        	
        	JOptionPane.showMessageDialog(null, 
            		"<HTML><CENTER>An error occured during calibration." + 
        			"<BR><CENTER>(Invalid" + " <B>Actual Current</B> value)" , "Sensor 1",
        			JOptionPane.ERROR_MESSAGE);
        	
        	_calCheckedSensor1 = false;
                  
        } else if (sensorError) {
        	
        	JOptionPane.showMessageDialog(null, "<HTML><CENTER>An error occured during calibration." +
        			"<BR><CENTER>(Invalid" + " <B>Measured A/D Counts</B>)" , "Sensor 1", 
        			JOptionPane.ERROR_MESSAGE);
        	
        	_calCheckedSensor1 = false;
            
        } else {
        	
            _table.updateUI();
           
            _calCheckedSensor1 = true;
            
        }
        
        //Refresh the button enable states
        _updateEnables();
        
    } //end of _checkCalSensor1
	
    
    /**
     * Self-contained method that evaluates the current calibration using
     * the actual current values entered by the user and the corresponding
     * measured A/D count values of sensor 2. The calculatedCurrent and 
     * percentError arrays are updated and the table is refreshed to display 
     * updated information.
     * <p>
     * The corresponding calculatedCurrent and percentError values shown
     * are calculated using the following:<br>
     * <br>
     * Slope:<br>
     * 
     * (5*( x[0]*y[0] + x[1]*y[1] + x[2]*y[2] + x[3]*y[3] + x[4]*y[4])<br> 
     * 
     * - (x[0] + x[1] + x[2] + x[3] + x[4])<br> 
     * 
     * * (y[0] + y[1] + y[2] + y[3] + y[4]))<br> 
     * 	 
     * / (( 5 * ( x[0]^2 + x[1]^2 + x[2]^2 + x[3]^2 + x[4]^2)<br>       
     *  
     *   - ( x[0] + x[1] + x[2] + x[3] + x[4])<br>   
     *  
     *   * ( x[0] + x[1] + x[2] + x[3] + x[4]))<br> 
     * 
     * Y-int:<br>
     * 
     * ( ( y[0] + y[1] + y[2] + y[3] + y[4])<br> 
     * 
     * - ( slope * (x[0] + x[1] + x[2] + x[3] + x[4]) )<br>
     * 
     * / 5 ) <br>
     * 
     * <p>
     * CalculatedCurrent:<br>
     * <br>
     * slope * x[k] + Y-int<br>
     *  
     * <p>
     * PercentError:<br>
     * <br>
     *  abs((y[k] - calculatedCurrent) / y[k]) * 100<br>
     * <br>
     * If the counts are not changing, the actual currents are not decreasing 
     * or the counts are decreasing, an error dialog is shown and sensor 2 is 
     * not marked as checked.<br> 
     */
    private void _checkCalSensor2() {  
    	
    	/** 1) Declare the following:
		 * 
		 * (1) x_sum: the sum of the raw Current Sensor readings(for sensor 2)
		 * (2) y_sum: the sum of the actual currents 
		 * (3) xy_sum: the sum of every raw reading multiplied by its actual current
		 * (4) x_sq_sum: the sum of every single raw reading multiplied by itself
		 * 		(a) sum_x_quantity_sq: the sum of the raw Current Sensor readings multplied by itself
		 * (5) slope: the slope of the best-fit line through the 5 calibration points
		 * (6) y_int: the y-intercept of the best-fit line through the 5 calibration points
		 * (7) j: the number of readings equal to the mean, used to determine if the counts were changing 
		 * (8) inputError: a boolean that if true, indicates there was a potential input error or issue with the calibration
		 * (9) sensorError: a boolean that if true, indicates there was a potential issue with the current sensor */
        double x_sum = 0;
        double y_sum = 0;
        double xy_sum = 0;
        double x_sq_sum = 0;
        double sum_x_quantity_sq = 0;
        double slope = 0;
        double y_int = 0;
        int j = 0;
        boolean inputError = false;
        boolean sensorError = false;
        double[] xy = new double[5];
        double[] x_sq = new double[5];

        /** 2) For each cycle, sum the actualCurrent and measuredA2DSensor2 
         * and save the products of actualCurrent and measuredA2DSensor2(xy) 
         * and measuredA2DSensor2 squared(x_sq) at index 'i'. Sum xy and x_sq */
        for (int i = 0; i < 5; i++) {
        	
            y_sum += _actualCurrent[i];
            x_sum += _measuredA2DSensor2[i];
            xy[i] = _actualCurrent[i] * _measuredA2DSensor2[i];
            xy_sum += xy[i];
            x_sq[i] = _measuredA2DSensor2[i] * _measuredA2DSensor2[i];
            x_sq_sum += x_sq[i];
            
        }
        
        /** 3) Compute the slope and y-intercept of the best-fit line through
         * the 5 calibration points */
        sum_x_quantity_sq = x_sum * x_sum;      
        slope     = (5 * xy_sum - x_sum * y_sum) / (5 * x_sq_sum - sum_x_quantity_sq);
        // As with sensor 1, the slope is kept even when the checks below fail. Only
        // _calCheckedSensor2 decides whether Save can be used.
        _currentSlopeSensor2 = slope;
        y_int     = (y_sum - slope * x_sum) / 5;
        
        /** 4) For each cycle, compute the percent error of each predicted
         * Current value by Actual Current (if the Actual Current value is 0,
         * then percentError(divide by 0) is set to infinity) */
        for (int i = 0; i < 5; i++) {
        	
        	/** In each loop, check to see if x_sum/5 is equal to 
        	 * measuredA2DSensor2 at index 'i'. If every measuredA2D value 
        	 * is equal to x_sum/5, that implies the counts are not changing 
        	 * during calibration */
            if (x_sum/5 == _measuredA2DSensor2[i]) {
            	
                // j reaches 5 only when all five sensor 2 counts are equal. That is also the case
                // where the slope denominator is 0.
                j++;
            
            }
            
            //Set the calculatedCurrentSensor2 at index 'i' 
            _calculatedCurrentSensor2[i] =  slope * _measuredA2DSensor2[i] + y_int;
            
          //If actualCurrent := 0, then the percentError at index 'i' := infinity
            if (_actualCurrent[i] == 0) {
            	
            	// The 0% row gives an infinite error here too, shown as "n/a".
            	_percentErrorSensor2[i] = Double.POSITIVE_INFINITY;
                
            } else {
            	
                _percentErrorSensor2[i] = Math.abs(((_actualCurrent[i] - _calculatedCurrentSensor2[i]) / _actualCurrent[i])) * 100;
               
            }
        }
        
      /** 5) Test if the Actual Current values are decreasing in the correct
       * order (the boolean inputError will be true if this condition is not realized) */
        for (int k = 0; k < 4; k++) {
        	
            if (_actualCurrent[k] < _actualCurrent[k+1]) {
            	
                inputError = true;
            
            }
            
        }

        /** 6) Test if the Measured A2D Counts are increasing in the correct
         * order. If they are not the sensorError variable will be set to true */
        for (int l = 0; l < 4; l++) {
        	
        	// Sensor 2 uses the opposite rule from sensor 1: its counts must never fall from row
        	// to row as the current falls.
        	if (_measuredA2DSensor2[l] > _measuredA2DSensor2[l+1]) {
        		
                sensorError = true;
                
            }
            
        }
        
        /** 7) If the counts aren't changing, display an error dialog. If there
		 * is an Input Error, display a dialog. If there is an Sensor Error, 
		 * display a dialog. If no errors occured, update the table. */
        if (j == 5) {
        	
            JOptionPane.showMessageDialog(null, 
            		"<HTML><CENTER>An error occured during calibration." +
            		"<BR><CENTER>(A/D counts not changing)" , "Sensor 2",
            		JOptionPane.ERROR_MESSAGE);
            
            _calCheckedSensor2 = false;
            
        } else if (inputError) {
        	
        	JOptionPane.showMessageDialog(null, "<HTML><CENTER>An error occured during calibration." +
        			"<BR><CENTER>(Invalid" + " <B>Actual Current</B> value)" , "Sensor 2",
        			JOptionPane.ERROR_MESSAGE);
        	
        	_calCheckedSensor2 = false;
                  
        } else if (sensorError) {
        	
        	JOptionPane.showMessageDialog(null, "<HTML><CENTER>An error occured during calibration." +
        			"<BR><CENTER>(Invalid" + " <B>Measured A/D Counts</B>)" , "Sensor 2", JOptionPane.ERROR_MESSAGE);
        	
        	_calCheckedSensor2 = false;
            
        } else {
        	
            _table.updateUI();
           
            _calCheckedSensor2 = true;
            
        }
        
        //Refresh the button enable states
        _updateEnables();
        
    } // end _checkCalSensor2
	
    
    /**
	 * Sends the current slopes for all Current Sensors to the ECU.
	 * <p>
	 */
	private void _saveCal() {
		
		FloatDataValue _sendDataValue;
		
		/** If a single-pickup current sensor is detected, write to 
		 * Current_Slope_01 and set _calRqstPending to true. */
		if (_currentSensor == CurrentSensorType.SINGLE_PICKUP) {
			
			// Slopes are held as double but written as float, so precision beyond float is lost on
			// the ECU.
			_sendDataValue = new FloatDataValue((float)_currentSlopeSensor1);
		    // Calibration saves use HIGH_PRIORITY, while manual edits and reads use
		    // HIGHEST_PRIORITY.
		    requestWriteData(_CURRENT_SLOPE_01, _sendDataValue, HIGH_PRIORITY);
		    // The flag is set after the writes are queued, and is read when
		    // Svc_Tool_Save_Nonvolatiles completes.
		    _calRqstPending = true;
		    
		} else if (_currentSensor == CurrentSensorType.DUAL_PICKUP) {
			
			/** If a dual-pickup current sensor is detected, write to 
			 * Current_Slope_01 and Current_Slope_02 and set _calRqstPending to true. */
		    FloatDataValue _sendDataValue1 = new FloatDataValue((float)_currentSlopeSensor1);
		    FloatDataValue _sendDataValue2 = new FloatDataValue((float)_currentSlopeSensor2);
		    requestWriteData(_CURRENT_SLOPE_01, _sendDataValue1, HIGH_PRIORITY);
		    requestWriteData(_CURRENT_SLOPE_02, _sendDataValue2, HIGH_PRIORITY);
		    _calRqstPending = true;
		    
		}
		
	} //end of _saveCal
	
    
    /**
     * Inner class that holds the information for each row in the calibration table.
     * <p>
     * When the user enters actual current value, data attributed to a given index
     * (corresponding to a specific % of full-scale) are packaged into a single
     * calibration.
     */
    private static class CalibrationInfo 
    {
    	
        private int _calibrationIndex;
        
        public CalibrationInfo( int calibrationIndex ) 
        {
            _calibrationIndex = calibrationIndex;
        }
        
        public double getActualCurrent() 
        {
            // Rows read the static arrays at display time. Replacing the arrays in
            // _createSingleCalTbl or _createDualCalTbl changes what every row shows.
            return _actualCurrent[_calibrationIndex];
        }
        
        public int getMeasuredA2DCountsSensor1() 
        {
            return _measuredA2DSensor1[_calibrationIndex];
        }
        
        /**
         * Sensor 2 arrays exist only after the dual table has been built, so only
         * DualPickupRowModel calls this getter.
         */
        public int getMeasuredA2DCountsSensor2() 
        {
            return _measuredA2DSensor2[_calibrationIndex];
        }
        
        public String getCalculatedCurrentSensor1() 
        {
            return _format(_calculatedCurrentSensor1[_calibrationIndex], 1);
        }
        
        public String getCalculatedCurrentSensor2() 
        {
            return _format(_calculatedCurrentSensor2[_calibrationIndex], 1);
        }
        
        public String getPercentErrorSensor1() 
        {
            return _format(_percentErrorSensor1[_calibrationIndex], 1);
        }
        
        public String getPercentErrorSensor2() 
        {
            return _format(_percentErrorSensor2[_calibrationIndex], 1);
        }
    }
	
    
    /**
     * Inner class implementation of the interface <code>RowModel</code> for a 
     * <code>FilteredJTable</code> in a single-pickup Current Sensor configuration.
     * <p> 
     */
    @SuppressWarnings("unchecked")
	private static class SinglePickupRowModel implements RowModel 
    {
        public int getFieldCount() 
        {
            // The four fields must match the four columns set up in _createSingleCalTbl.
            return 4;
        }
        
        public String getFieldName(int fieldIndex) 
        {
            switch ( fieldIndex ) 
            {
            
            case 0: return "Actual Current (Amps)";
            case 1: return "Measured A/D Counts";
            case 2: return "Calculated Current (Amps)";
            case 3: return "Error (%)";
            
            }
            return "???";
        }
        
        public Object getField(Object targetObject, int fieldIndex) 
        {
            CalibrationInfo calibration = (CalibrationInfo)targetObject;
            switch ( fieldIndex ) 
            {
            
            case 0: return new Double(calibration.getActualCurrent());
            case 1: return new Integer(calibration.getMeasuredA2DCountsSensor1());
            case 2: return new String(calibration.getCalculatedCurrentSensor1());
            case 3: return new String(calibration.getPercentErrorSensor1());
            
            }
            return "???";
        }
        
        public void setField(Object targetObject, int fieldIndex, Object value) 
        {
        }
        
        public Class getFieldType(int fieldIndex) 
        {
            switch ( fieldIndex ) 
            {
            
            case 0: return Double.class;
            case 1: return Integer.class;
            case 2: return String.class;
            case 3: return String.class;
            
            }
            return null;
        }
        
        public boolean isEditable(Object targetObject, int fieldIndex) 
        {
            return false;
        }
    }
    
    
    /**
     * Inner class implementation of the interface <code>RowModel</code> for a 
     * <code>FilteredJTable</code> in a dual-pickup Current Sensor configuration.
     * <p>
     */
    @SuppressWarnings("unchecked")
	private static class DualPickupRowModel implements RowModel 
    {
        public int getFieldCount() 
        {
            // The seven fields must match the column indices set up in _createDualCalTbl.
            return 7;
        }
        
        public String getFieldName(int fieldIndex) 
        {
            switch ( fieldIndex ) 
            {
            
            case 0: return "Actual Current (Amps)";
            case 1: return "<HTML><CENTER>Sensor 1<BR>Measured A/D Counts</BR></CENTER></HTML>";
            case 2: return "<HTML><CENTER>Sensor 1<BR>Calculated Current (Amps)</BR></CENTER></HTML>";
            case 3: return "<HTML><CENTER>Sensor 1<BR>Error (%)</BR></CENTER></HTML>";
            case 4: return "<HTML><CENTER>Sensor 2<BR>Measured A/D Counts</BR></CENTER></HTML>";
            case 5: return "<HTML><CENTER>Sensor 2<BR>Calculated Current (Amps)</BR></CENTER></HTML>";
            case 6: return "<HTML><CENTER>Sensor 2<BR>Error (%)</BR></CENTER></HTML>";

            }
            return "???";
        }
        
        public Object getField(Object targetObject, int fieldIndex) 
        {
            CalibrationInfo calibration = (CalibrationInfo)targetObject;
            switch ( fieldIndex ) 
            {
            
            case 0: return new Double(calibration.getActualCurrent());
            case 1: return new Integer(calibration.getMeasuredA2DCountsSensor1());
            case 2: return new String(calibration.getCalculatedCurrentSensor1());
            case 3: return new String(calibration.getPercentErrorSensor1());
            case 4: return new Integer(calibration.getMeasuredA2DCountsSensor2());
            case 5: return new String(calibration.getCalculatedCurrentSensor2());
            case 6: return new String(calibration.getPercentErrorSensor2());
            
            }
            return "???";
        }
        
        public void setField(Object targetObject, int fieldIndex, Object value) 
        {
        }
        
        public Class getFieldType(int fieldIndex) 
        {
            switch ( fieldIndex ) 
            {
            
            case 0: return Double.class;
            case 1: return Integer.class;
            case 2: return String.class;
            case 3: return String.class;
            case 4: return Integer.class;
            case 5: return String.class;
            case 6: return String.class;
            
            }
            return null;
        }
        
        public boolean isEditable(Object targetObject, int fieldIndex) 
        {
            return false;
        }
    }
    
    
    /** 
     * Inner class that sets the fraction digits of the Actual Current
     * column of the Calibration Table to 1 decimal place.
     */
    @SuppressWarnings("rawtypes")
	private static class FixedFractionRenderer extends DefaultTableCellRenderer 
    {
        private NumberFormat _nf;
        public FixedFractionRenderer( int fractionDigits ) 
        {
            setHorizontalAlignment(CENTER);
            _nf = NumberFormat.getNumberInstance();
            _nf.setMinimumFractionDigits(fractionDigits);
            _nf.setMaximumFractionDigits(fractionDigits);
        }
        public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) 
        {
            // Values are assumed to be Numbers; this renderer is used only for the Actual Current
            // column.
            Number v = (Number)value;
            String s = _nf.format(v.doubleValue());
            return super.getTableCellRendererComponent(table, s, isSelected, hasFocus, row, column );
        }
    }
    
    
	/**
	 * Inner class implementation of <code>JDialog</code> to act as a 
	 * dialog that allows the user to enter the current's slope from
	 * the onboard keypad.
	 * <p>
	 */
	@SuppressWarnings("serial")
	private class CurrentSlopeDialog extends JDialog 
	{
		
		private CurrentSlopeDialog(JFrame parent, JTextField source) 
		{
			
			// Call JDialog constructor
			super(parent, true);
			
			// Set the close operation
			setDefaultCloseOperation(HIDE_ON_CLOSE);
			
			// Construct the dialog's panels 
			IdiVerticalFlowLayout vfl = new IdiVerticalFlowLayout();
			vfl.setVGap(10);
			JPanel content_p = new JPanel(vfl);
			// The keypad edits a copy of the text, so the screen field stays unchanged until the
			// ECU value is read back.
			final JTextField slopeTF = new JTextField(source.getText());
			
			// Set the border, add content_pane to the frame and a text field
			content_p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			content_p.add(slopeTF);
			content_p.add(new NumericKeyPad(slopeTF.getDocument(), true, true));
			
			// Set up the save and cancel buttons
			JPanel options_p = new JPanel(new FlowLayout());
			
			JButton saveBtn = _createJButton("Save", true, options_p);
			saveBtn.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ev)
				{
					// Invalid input keeps the dialog open
					try {
				
						FloatDataValue fdv = new FloatDataValue(Float.valueOf(slopeTF.getText().trim()));
						
						// The name is compared ignoring case with the names given in
						// _createSidebarPanel. A field with any other name writes nothing and just
						// closes the dialog.
						if (source.getName().equalsIgnoreCase("Sensor 1")) {
									
							DataItemDb itemDb = _main.getEcuDb().getDataItem(_CURRENT_SLOPE_01);
										
			    			// Test whether the value is valid
			    			if (DataValueUtil.isValueValid(itemDb, fdv)) { 
									
								_manualRqstPending= true;
								requestWriteData(_CURRENT_SLOPE_01, fdv, HIGHEST_PRIORITY);
										
			    			} else {
										
								// Throwing leaves the dialog open, so the user can correct an
								// out-of-range value.
								throw new Exception();
										
							}
									
						} else if (source.getName().equalsIgnoreCase("Sensor 2")) {
							
							DataItemDb itemDb = _main.getEcuDb().getDataItem(_CURRENT_SLOPE_02);
									
			    			// Test whether the value is valid
			    			if (DataValueUtil.isValueValid(itemDb, fdv)) { 
									
								_manualRqstPending= true;
								requestWriteData(_CURRENT_SLOPE_02, fdv, HIGHEST_PRIORITY);
										
			    			} else {
										
								throw new Exception();
										
							}
						}
					//Hide the dialog after the Save button has been pressed
					setVisible(false);
		
					//If an exception is thrown, keep the dialog visible
					} catch (Exception ex) {
						 
						//Do Nothing
						 
					}
				}
			});
			
			JButton cancelBtn = _createJButton("Cancel", true, options_p);
			cancelBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					
					//Do not write the value to the ECU, hide the dialog
					setVisible(false);
					
				}
			});

			content_p.add(options_p);
			getContentPane().add(content_p);
	
			// Pack the entire window and center the dialog frame in-line with the parent
			pack();
			setLocationRelativeTo(parent);
			
		}
	}
	
	
	/**
	 * Inner class implementation of <code>JDialog</code> to act as a 
	 * dialog that displays an initialization hint/message until the 
	 * onboard circuitry successfully determines the current sensor 
	 * configuration.
	 * <p>
	 */
	@SuppressWarnings("serial")
	private class InitializationDialog extends JDialog 
	{
		
		private InitializationDialog( JFrame parent ) 
		{
			
            //Call JDialog constructor
            super(parent, true);
            
            //Create the content panel
            JPanel init_p = new JPanel(new BorderLayout());
            
            //Set the border and add the information label to the panel
            init_p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            init_p.add(new JLabel("<HTML><CENTER>Attempting to initialize current sensor." +
            					  "<BR>Please Wait</BR></CENTER></HTML>"));
            
            //Add content_p to the frame, call pack(grow window to fit) and center window
            getContentPane().add(init_p);
            pack();
            setLocationRelativeTo(parent);   
		} //end of InitializationDialog Constructor
	}
	
	
	/**
     * Inner class implementation of <code>JDialog</code> to act as a 
     * dialog that allows the user to enter the information necessary 
     * to perform current calibration.
     * <p>
     */
	@SuppressWarnings("serial")
    private class CalibrationDialog extends JDialog
    {
        private CalibrationDialog( JFrame parent )
        {
            //Call JDialog constructor
            super(parent, true);
            
            //Set the close operation
            setDefaultCloseOperation(HIDE_ON_CLOSE);
            
            //Construct the dialog's OK and Cancel buttons, and Measured Current text field
            _measuredCurrentTF = new JTextField();
            _measuredCurrentTF.addKeyListener(new KeyListener() 
            {
				public void keyReleased(KeyEvent ev) { }
				
				public void keyTyped(KeyEvent ev) { }
				
				public void keyPressed(KeyEvent ev) 
				{
					// Enter is detected by comparing key text, and only while the current field
					// has focus. It then acts exactly like pressing OK.
					String keySource = new String(KeyEvent.getKeyText(ev.getKeyCode()));
					if (keySource.equals("Enter") && _measuredCurrentTF.hasFocus()) 
					{
						// doClick runs the same validation and step logic as a mouse press on OK.
						_ok_btn.doClick();
					}
				}
			});
            
            //OK button actionPerformed
            _ok_btn = new JButton("OK");
            _ok_btn.addActionListener(new ActionListener() 
            {
                public void actionPerformed(ActionEvent ev) 
                {

                	/** 1) If the calibration step number is less than 4, record the 
                	 * entered current and prompt the user for the next calibration step. 
                	 * Otherwise record the last step and close the dialog. */
                	if (_stepNum < 4) 
                	{
                		if (_stepNum == 0) 
                		{
                			String _measuredCurrentString = _measuredCurrentTF.getText().trim();
                			boolean isValid  = _checkString(_measuredCurrentString);
                			if (isValid) 
                			{
	                        	// The entered current is stored before the count reads are
	                        	// requested, so a value that does not parse requests none. The
	                        	// actual current goes to row _stepNum, while the counts land later
	                        	// at _currentIndex.
	                        	_actualCurrent[_stepNum] = Double.parseDouble(_measuredCurrentString);
	                        	if (_currentSensor == CurrentSensorType.SINGLE_PICKUP) 
	                        	{
	                        		requestReadData(_MCU_CURRENT_SENSOR_ADC_COUNTS_01, HIGH_PRIORITY);
	            			   
	                        	} else if (_currentSensor == CurrentSensorType.DUAL_PICKUP)
	                        	{
	                        		requestReadData(_MCU_CURRENT_SENSOR_ADC_COUNTS_01, HIGH_PRIORITY);
	                        		requestReadData(_MCU_CURRENT_SENSOR_ADC_COUNTS_02, HIGH_PRIORITY);
	                        		
	                        	}
	                        	
	                        	_table.updateUI();
	                        	_stepNum++;
                        
	                        	_measuredCurrentTF.setText("");
	                        	// _stepNum has just been incremented to 1, which is a valid index
	                        	// into _expectedCurrent.
	                        	_infoLabel.setText("<HTML>(1) Set current to " + _expectedCurrent[_stepNum] + " of full scale. "
	                            		   + "<BR>(2) Enter measured current into text field "
	                            		   + "<BR>(3) Press <I> OK</I> when finished" );
		                    }
                		} else 
                		{
                			String _measuredCurrentString = _measuredCurrentTF.getText().trim();
                			boolean isValid = _checkString(_measuredCurrentString);
                			if (isValid) 
                			{
	                        	_actualCurrent[_stepNum] = Double.parseDouble(_measuredCurrentString);
	                        	if (_currentSensor == CurrentSensorType.SINGLE_PICKUP) 
	                            {
	                        		requestReadData(_MCU_CURRENT_SENSOR_ADC_COUNTS_01, HIGH_PRIORITY);
	            			   
	                            } else if (_currentSensor == CurrentSensorType.DUAL_PICKUP) 
	                            {
	                            	requestReadData(_MCU_CURRENT_SENSOR_ADC_COUNTS_01, HIGH_PRIORITY);
	                        		requestReadData(_MCU_CURRENT_SENSOR_ADC_COUNTS_02, HIGH_PRIORITY);
	                        		
	                        	}
	                        	
	                        	_table.updateUI();
                  
	                        	_measuredCurrentTF.setText("");
	                        	_stepNum++;
                  
	                        	/** If _stepNum is less than 5, then the information label 
	                                 displays the next expected current value */
	                            if (_stepNum < 5) 
	                            {
	                            	_infoLabel.setText("<HTML>(1) Set current to " + _expectedCurrent[_stepNum] + " of full scale. "
	                            					+ "<BR>(2) Enter measured current into text field "
	                            					+ "<BR>(3) Press <I> OK</I> when finished" );
			                          
	                            }                        			
		                    }
                		}
                	} else
                	{
                        String _measuredCurrentString = _measuredCurrentTF.getText().trim();
                        boolean isValid = _checkString(_measuredCurrentString);
                        
                        if (isValid){
                        	
                        	_actualCurrent[_stepNum] = Double.parseDouble(_measuredCurrentString);
                        	
                        	// Set the visibility of the dialog to false
                        	setVisible(false);
                        	
                        	if (_currentSensor == CurrentSensorType.SINGLE_PICKUP) 
                        	{
                        		requestReadData(_MCU_CURRENT_SENSOR_ADC_COUNTS_01, HIGH_PRIORITY);
            			   
                        	} else if (_currentSensor == CurrentSensorType.DUAL_PICKUP)
                        	{
                        		requestReadData(_MCU_CURRENT_SENSOR_ADC_COUNTS_01, HIGH_PRIORITY);
                        		requestReadData(_MCU_CURRENT_SENSOR_ADC_COUNTS_02, HIGH_PRIORITY);
                        		
                        	}
                        	
                        	_table.updateUI();
                        	
                        	// Only a valid fifth entry marks the calibration complete, which
                        	// enables Check.
                        	_calComplete = true;
                        	
                        }
                	}
                	
                _updateEnables();
                	
                }
            });
            
            //Cancel button actionPerformed
            JButton cancelBtn = new JButton("Cancel");
            cancelBtn.addActionListener(new ActionListener() 
            {
            	public void actionPerformed(ActionEvent ev) 
            	{
            		//Hide the CalibrationDialog
            		setVisible(false);
            	
            	}
            });
            
            //Create the content panel
            JPanel _back_p = new JPanel(new IdiVerticalFlowLayout(10));
            
            //Add the instruction label to the content panel corresponding with start of calibration
            _infoLabel = new JLabel();
            // _stepNum is 0 here because Start resets it before the dialog is built, so the first
            // prompt is always for +80%.
            _infoLabel.setText("<HTML>(1) Set current to " + _expectedCurrent[_stepNum] + " of full scale. "
                    		 + "<BR>(2) Enter measured current into text field "
                    		 + "<BR>(3) Press <I> OK</I> when finished" );
            
            //Layout the Actual Current (text field and unit label)
            JPanel tfPanel = new JPanel(new BorderLayout(5, 5));
            tfPanel.add(_measuredCurrentTF, BorderLayout.CENTER);
            tfPanel.add(new JLabel("Amps"), BorderLayout.EAST);
            
            // Create the Button Panel
            FlowLayout fl = new FlowLayout(FlowLayout.CENTER);
            fl.setVgap(10);
            JPanel btnPanel = new JPanel(fl);
            btnPanel.add(_ok_btn);
            btnPanel.add(cancelBtn);
            
 
            // Add the information label and the text field
            _back_p.add(_infoLabel);
            _back_p.add(tfPanel);
            
            // The on-screen keypad is added only when no physical keyboard is present.
            if (!hasKeyboard()) 
            {
				// Add the numeric keypad to the content panel
				_back_p.add(new NumericKeyPad(_measuredCurrentTF.getDocument(), true, true));			   
            
            }
            
			// Build the panel containing the information and the buttons
			JPanel pp = new JPanel(new BorderLayout());
			pp.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			
			pp.add(_back_p, BorderLayout.CENTER);
			pp.add(btnPanel, BorderLayout.SOUTH);
			
			// Add pp to the contentPane
			getContentPane().add(pp);

            
            // Pack the entire window and center the dialog frame in-line with the parent
            pack();
            setLocationRelativeTo(parent);
            
        }
    }
	
    
    /**
     * Initiates sequential calibration of an onboard current sensor.
     * <p>
     * The <code>_startCalibration</code> method builds and displays the calibration 
     * dialog to facilitate the sequential current calibration.
     */
    private void _startCalibration()
    {
    	JFrame f = (JFrame)GuiUtils.getRootFrame(this);
        
    	CalibrationDialog dlg = new CalibrationDialog(f);
        dlg.setTitle("Calibration");
        // The calibration dialog is modal, so this call returns only after Cancel or the last OK
        // hides it.
        dlg.setVisible(true);
        dlg.dispose();
        
    } //end of _startCalibration
	
    
    /**
     * Method that evaluates the characters entered into the 
     * {@code _measuredCurrentTF} JTextField. Accepts digits with an optional
     * leading '-' and at most one '.' after the first character.
     */
    private boolean _checkString(String string) 
    {
        int decimalPtCount = 0;
        String subString = new String();
        int length = string.length();

        // Empty input is rejected before the loop, so OK does nothing until something is entered.
        if (string.isEmpty()) 
        {
            return false;
        }
        for (int i = 0; i < length; i++) 
        {
            char ch = string.charAt(i);
            if (Character.isDigit(ch)) 
            {
               // Do nothing since character is numeric
            } else {

            	subString = string.substring(i, i + 1);

            	// Only a '-' is allowed as the first character
            	if (!subString.contains("-") && i == 0)
            	{
            		return false;
            	}
            	
            	// Only a '.' is allowed after the first character
            	if (!subString.contains(".") && i != 0)
            	{
            		return false;
            	}
            	
            	// Only non-digits after position 0 are counted, so at most one decimal point is
            	// allowed.
            	if (i != 0)
            	{
            		if (decimalPtCount > 0) 
            		{
            			return false;

            		}
            		decimalPtCount++;
            	}
            }
        }
        return true;
    }
    
    
    /**
     * Method that displays the initialization message until the circuitry
     * has successfully identified the Current Sensor type.
     * <p>
     * The <code>_displayInitMsg</code> method builds and displays the initialization
     * message dialog, shown until the onboard circuitry has successfully identified 
     * the Current Sensor type.
     */
    private void _displayInitMsg()
    {
        JFrame f = (JFrame) GuiUtils.getRootFrame(this);
        
        _init_dlg = new InitializationDialog(f);
        _init_dlg.setTitle("Initializing");
        // This call blocks until dataReadSucceeded disposes the dialog once the sensor type is
        // known.
        _init_dlg.setVisible(true);
        _init_dlg.dispose();
    } //end of _displayInitMsg
    
    
	/**
	 * Method that displays an invalid message box and notifies the user that the
	 * current sensor is not properly configured as either a single-pickup or 
	 * dual-pickup sensor.
	 * <p>
	 */
	private void _displayInvalidMsg() {
		
        //Sets the _isInvalidMsgShowing to true
        _isInvalidMsgShowing = true;
        
        JOptionPane.showMessageDialog(null, "<HTML><CENTER> The current sensor is not properly configured " +
        		"as either <BR>a <I>single-pickup</I> or <I>dual-pickup</I> sensor. </BR></CENTER></HTML>" , 
        		"Error", JOptionPane.ERROR_MESSAGE);
        
        // If the Pack Monitor screen cannot be shown, the home screen is used instead.
        try {
        	
        	_main.showScreen(PackMonitorScreen.class.getCanonicalName());
        	
        } catch (Exception ex) {
        	
        	//Fall back to the home screen
        	_main.showScreen(HomeScreen.class.getCanonicalName());
        	return;
        	
        } finally {
        	
        	// The flag is cleared whether or not navigation succeeds, so a later startView can
        	// show the message again.
        	_isInvalidMsgShowing = false;
        	
        }
        
	} //end of _displayInvalidMsg

} //end of CalibrationScreen3
