package com.bravelia.bms.ui.screens;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.types.FloatDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.HomeScreen;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.PackMonitorScreen;
import com.bravelia.bms.ui.ScreenView;
import com.bravelia.bms.ui.TableRowHeightUtil;
import com.sellafen.util.gui.GuiUtils;
import com.sellafen.util.gui.IdiGridLayout;
import com.sellafen.util.gui.IdiVerticalFlowLayout;
import com.sellafen.util.gui.table.FieldTableModel;
import com.sellafen.util.gui.table.FilteredJTable;
import com.sellafen.util.gui.table.RowModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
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
import javax.swing.text.Document;

public class CalibrationScreen2 extends ScreenView implements ActionListener
{
	public CalibrationScreen2(Main main_ui)
	{
		super(main_ui, _HTML, "images/configuration.png");
		_main = main_ui;
		_currentSensor = CurrentSensorType.UNINITIALIZED;
		_currentSensorCalibration = CurrentSensorCalibration.UNDETERMINED;
		_isInvalidMsgShowing = false;
		
		Ecu ecu = main_ui.getEcu();
		
		try
		{
			ecu.getEcuDb().getDataItem("C_Current_Sensor_Field_Calibratable");
			requestReadData("C_Current_Sensor_Field_Calibratable", Ecu.Priority.HIGH_PRIORITY);
		}
		catch (Exception ex)
		{
			_currentSensorCalibration = CurrentSensorCalibration.ENABLED;
		}
		
		try
		{
			ecu.getEcuDb().getDataItem("C_Current_Sensor_Config");
			requestReadData("C_Current_Sensor_Config", Ecu.Priority.HIGH_PRIORITY);
		}
		catch (Exception ex)
		{
			_currentSensor = CurrentSensorType.SINGLE_PICKUP;
			_createSingleCalTbl();
			_calCheckedSensor1 = false;
			
			// create button panel
			_createBtnPnl(); 
						
			JPanel options_p = new JPanel(new IdiVerticalFlowLayout());
			options_p.add(_buttonPnl_p);
		
			_calComplete = false;
			
			add(_calibrationTable_p, BorderLayout.CENTER);
			add(options_p, BorderLayout.EAST);
		}
	}
	
	@Override
	protected void startView()
	{
		// A read that failed before the screen was shown is not retried, so both are asked again.
		if (_currentSensorCalibration == CurrentSensorCalibration.UNDETERMINED)
		{
			requestReadData("C_Current_Sensor_Field_Calibratable", Ecu.Priority.HIGH_PRIORITY);
		}
		// The init dialog is modal, so startView blocks here until the config reply disposes it.
		if (_currentSensor == CurrentSensorType.UNINITIALIZED)
		{
			requestReadData("C_Current_Sensor_Config", Ecu.Priority.HIGH_PRIORITY);
			_displayInitMsg();
		}
		else if (_currentSensor == CurrentSensorType.INVALID && _isInvalidMsgShowing == false)
		{
			_displayInvalidMsg();
		}
	}

	/*
	 * Create button panel, add buttons, set actionListeners, and provide border
	 */
	private void _createBtnPnl()
	{
		_buttonPnl_p = new JPanel(new FlowLayout());
		_startCal_btn = new JButton("Start");
		_check_btn = new JButton("Check");
		_save_btn = new JButton("Save");
		_startCal_btn.addActionListener(this);
		_check_btn.addActionListener(this);
		_save_btn.addActionListener(this);
		
		_buttonPnl_p.add(_startCal_btn);
		_buttonPnl_p.add(_check_btn);
		_buttonPnl_p.add(_save_btn);
		_buttonPnl_p.setBorder(BorderFactory.createTitledBorder(null, "Calibration Options"));
	}

	/*
	 * Create calibration table for single pickup current sensor
	 */
	private void _createSingleCalTbl()
	{
		ArrayList<CalibrationInfo> rows = new ArrayList<CalibrationInfo>();
		
		_actualCurrent = new double[5];
		_measuredA2DSensor1 = new int[5];
		_calculatedCurrentSensor1 = new double[5];
		_percentErrorSensor1 = new double[5];
		
		for(int k = 0; k < 5; k++)
		{
			rows.add(new CalibrationInfo(k));
		}
		
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
	    renderer.setHorizontalAlignment(SwingConstants.CENTER);
	    
	    _ftm = new FieldTableModel<CalibrationInfo>(new SinglePickupRowModel(), rows);
	    
		_table = FilteredJTable.getFilteredJTable(_ftm);
		_table.setRowHeight(TableRowHeightUtil.getTableRowHeight());
		_table.getColumnModel().getColumn(0).setPreferredWidth(40);
		_table.getColumnModel().getColumn(0).setCellRenderer(new FixedFractionRenderer(1));
		_table.getColumnModel().getColumn(1).setPreferredWidth(40);
		_table.getColumnModel().getColumn(1).setCellRenderer(renderer);
		_table.getColumnModel().getColumn(2).setPreferredWidth(40);
		_table.getColumnModel().getColumn(2).setCellRenderer(new FixedFractionRenderer(1));
		_table.getColumnModel().getColumn(3).setPreferredWidth(40);
		_table.getColumnModel().getColumn(3).setCellRenderer(new FixedFractionRenderer(1));
		
		Dimension sz = _table.getMinimumSize();
		_table.setPreferredSize(sz);
	
		_calibrationTable_p = new JScrollPane(_table);
		_calibrationTable_p.setBorder(BorderFactory.createTitledBorder(null, "Single-Pickup Sensor Calibration"));
	}

	/*
	 * Create calibration table for dual pickup current sensor
	 */
	private void _createDualCalTbl()
	{
		ArrayList<CalibrationInfo> rows = new ArrayList<CalibrationInfo>();
		
		_actualCurrent = new double[5];
		_measuredA2DSensor1 = new int[5];
		_calculatedCurrentSensor1 = new double[5];
		_percentErrorSensor1 = new double[5];
		_measuredA2DSensor2 = new int[5];
		_calculatedCurrentSensor2 = new double[5];
		_percentErrorSensor2 = new double[5];
		
		for(int k = 0; k < 5; k++)
		{
			rows.add(new CalibrationInfo(k));
		}
		
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
	    renderer.setHorizontalAlignment(SwingConstants.CENTER);
	    
	    _ftm = new FieldTableModel<CalibrationInfo>(new DualPickupRowModel(), rows); 
	    
		_table = FilteredJTable.getFilteredJTable(_ftm); 
		_table.setRowHeight(TableRowHeightUtil.getTableRowHeight());
		_table.getColumnModel().getColumn(0).setPreferredWidth(40);
		_table.getColumnModel().getColumn(0).setCellRenderer(new FixedFractionRenderer(1));
		_table.getColumnModel().getColumn(1).setPreferredWidth(40);
		_table.getColumnModel().getColumn(1).setCellRenderer(renderer);
		_table.getColumnModel().getColumn(2).setPreferredWidth(40);
		_table.getColumnModel().getColumn(2).setCellRenderer(new FixedFractionRenderer(1));
		_table.getColumnModel().getColumn(3).setPreferredWidth(40);
		_table.getColumnModel().getColumn(3).setCellRenderer(new FixedFractionRenderer(1));
		_table.getColumnModel().getColumn(4).setPreferredWidth(40);
		_table.getColumnModel().getColumn(4).setCellRenderer(renderer);
		_table.getColumnModel().getColumn(5).setPreferredWidth(40);
		_table.getColumnModel().getColumn(5).setCellRenderer(new FixedFractionRenderer(1));
		_table.getColumnModel().getColumn(6).setPreferredWidth(40);
		_table.getColumnModel().getColumn(6).setCellRenderer(new FixedFractionRenderer(1));
	
		Dimension sz = _table.getMinimumSize();
		_table.setPreferredSize(sz);
			
		_calibrationTable_p = new JScrollPane(_table);
		_calibrationTable_p.setBorder(BorderFactory.createTitledBorder(null, "Dual-Pickup Sensor Calibration"));
	}
	
	/**
	 * Read-only four-column model; column order must match the renderers set up in
	 * _createSingleCalTbl.
	 */
	private static class SinglePickupRowModel implements RowModel
	{
		public int getFieldCount() { return 4; }
		
		// Return field labels for the table header
		public String getFieldName(int fieldIndex)
		{
			switch (fieldIndex)
			{
				case 0:
					return "Actual Current (Amps)";
				case 1:
					return "Measured A/D Counts";
				case 2:
					return "Calculated Current (Amps)";
				case 3:
					return "Error (%)";
				default:
					return "???";
			}
		}
		
		public Object getField(Object targetObject, int fieldIndex)
		{
			CalibrationInfo calibration = (CalibrationInfo) targetObject;
			
			switch (fieldIndex)
			{
				case 0:
					return new Double(calibration.getActualCurrent());
				case 1:
					return new Integer(calibration.getMeasuredA2DCountsSensor1());
				case 2:
					return new Double(calibration.getCalculatedCurrentSensor1());
				case 3:
					return new Double(calibration.getPercentErrorSensor1());
				default:
					return "???";
			}
		}
		
		public void setField(Object targetObject, int fieldIndex, Object value) { }
		
		public Class getFieldType(int fieldIndex)
		{
			switch (fieldIndex)
			{
				case 0:
					return Double.class;
				case 1:
					return Integer.class;
				case 2:
					return Double.class;
				case 3:
					return Double.class;
				default:
					return null;
			}
		}
		
		public boolean isEditable(Object targetObject, int fieldIndex)
		{
			return false;
		}
	}
	
	/**
	 * Read-only seven-column model; columns 1-3 belong to sensor 1 and 4-6 to sensor 2.
	 */
	private static class DualPickupRowModel implements RowModel
	{
		public int getFieldCount() { return 7; }
		
		// Return field labels for the table header
		public String getFieldName(int fieldIndex)
		{
			switch (fieldIndex)
			{
				case 0:
					return "Actual Current (Amps)";
				case 1:
					return "<HTML><CENTER>Sensor 1<BR>Measured A/D Counts</BR></CENTER></HTML>";
				case 2:
					return "<HTML><CENTER>Sensor 1<BR>Calculated Current (Amps)</BR></CENTER></HTML>";
				case 3:
					return "<HTML><CENTER>Sensor 1<BR>Error (%)</BR></CENTER></HTML>";
				case 4:
					return "<HTML><CENTER>Sensor 2<BR>Measured A/D Counts</BR></CENTER></HTML>";
				case 5:
					return "<HTML><CENTER>Sensor 2<BR>Calculated Current (Amps)</BR></CENTER></HTML>";
				case 6:
					return "<HTML><CENTER>Sensor 2<BR>Error (%)</BR></CENTER></HTML>";
				default:
					return "???";
			}
		}
		
		public Object getField(Object targetObject, int fieldIndex)
		{
			CalibrationInfo calibration = (CalibrationInfo) targetObject;
			
			switch (fieldIndex)
			{
				case 0:
					return new Double(calibration.getActualCurrent());
				case 1:
					return new Integer(calibration.getMeasuredA2DCountsSensor1());
				case 2:
					return new Double(calibration.getCalculatedCurrentSensor1());
				case 3:
					return new Double(calibration.getPercentErrorSensor1());
				case 4:
					return new Integer(calibration.getMeasuredA2DCountsSensor2());
				case 5:
					return new Double(calibration.getCalculatedCurrentSensor2());
				case 6:
					return new Double(calibration.getPercentErrorSensor2());
				default:
					return "???";
			}
		}
		
		public void setField(Object targetObject, int fieldIndex, Object value) { }
		
		public Class getFieldType(int fieldIndex)
		{
			switch (fieldIndex)
			{
				case 0:
					return Double.class;
				case 1:
					return Integer.class;
				case 2:
					return Double.class;
				case 3:
					return Double.class;
				case 4:
					return Integer.class;
				case 5:
					return Double.class;
				case 6:
					return Double.class;
				default:
					return null;
			}
		}
		
		public boolean isEditable(Object targetObject, int fieldIndex)
		{
			return false;
		}
	}

	/*
	 * Calibration info cached with the RowModel so that the table content
	 * can be more efficently queried
	 */
	private static class CalibrationInfo
	{
		// The index into the global arrays of measured and calculated data
		private int _calibrationIndex;
	
		// A row in the calibration table corresponds to a test setup/step
		// The we keep a pointer to the data represented by that test step
		public CalibrationInfo(int calibrationIndex)
		{
			_calibrationIndex = calibrationIndex;
		}
		
		// Retrieve the various parameters
		public double getActualCurrent() { return _actualCurrent[_calibrationIndex]; }
		
		public int getMeasuredA2DCountsSensor1() { return _measuredA2DSensor1[_calibrationIndex]; }
		
		public int getMeasuredA2DCountsSensor2() { return _measuredA2DSensor2[_calibrationIndex]; }
		
		public double getCalculatedCurrentSensor1() { return _calculatedCurrentSensor1[_calibrationIndex]; }
		
		public double getCalculatedCurrentSensor2() { return _calculatedCurrentSensor2[_calibrationIndex]; }
		
		public double getPercentErrorSensor1() { return _percentErrorSensor1[_calibrationIndex]; }
		
		public double getPercentErrorSensor2() { return _percentErrorSensor2[_calibrationIndex]; }
	}

	/*
	 * Performs the cell rendering so that numbers are displayed using a 
	 * fixed number of places to the right of the decimal
	 */
	private static class FixedFractionRenderer extends DefaultTableCellRenderer
	{
		private NumberFormat _nf;
		
		public FixedFractionRenderer(int fractionDigits)
		{
			setHorizontalAlignment(SwingConstants.CENTER);
			
			// Cache our number format object
			_nf = NumberFormat.getNumberInstance();
			_nf.setMinimumFractionDigits(fractionDigits);
			_nf.setMaximumFractionDigits(fractionDigits);
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// Expects every value in these columns to be a Number; anything else throws
			// ClassCastException while painting.
			Number d = (Number) value;
			// Format using the saved formatter
			String s = _nf.format(d.doubleValue());
			return super.getTableCellRendererComponent(table, s, isSelected, hasFocus, row, column);
		}
	}

	@Override
	protected void dataReadSucceeded(String dataName, DataValue value, int fraction_digits)
	{
		if(dataName.equals("MCU_Current_Sensor_ADC_Counts_01"))
		{
			// Each ECU reply fills the row at _currentIndex; for a single-pickup sensor this reply
			// ends the step, for dual-pickup the sensor 2 reply does.
			IntegerDataValue a2dCounts = (IntegerDataValue) value;
			_measuredA2DSensor1[_currentIndex] = a2dCounts.getIntValue();
			_table.updateUI();
			if(_currentSensor == CurrentSensorType.SINGLE_PICKUP)
			{
				_currentIndex++;
			}
		}
		
		if(dataName.equals("MCU_Current_Sensor_ADC_Counts_02"))
		{
			IntegerDataValue a2dCounts = (IntegerDataValue) value;
			_measuredA2DSensor2[_currentIndex] = a2dCounts.getIntValue();
			_table.updateUI();
			// Assumes the sensor 2 reply for a step arrives after the sensor 1 reply for that
			// step; if the order changes, the sensor 1 value lands in the next row.
			_currentIndex++;
		}
		
		if(dataName.equals("C_Current_Sensor_Field_Calibratable"))
		{
			IntegerDataValue calibratable = (IntegerDataValue) value;
			
			switch(calibratable.getIntValue())
			{
				case 0:
					_currentSensorCalibration = CurrentSensorCalibration.DISABLED;
					break;
					
				case 1:
					_currentSensorCalibration = CurrentSensorCalibration.ENABLED;
					break;
					
				// Any value other than 0 or 1 is treated as disabled.
				default:
					_currentSensorCalibration = CurrentSensorCalibration.DISABLED;
			}
		}
		
		// A second reply, to the read that startView repeats, is ignored.
		if(dataName.equals("C_Current_Sensor_Config") && _currentSensor == CurrentSensorType.UNINITIALIZED)
		{
			IntegerDataValue configType = (IntegerDataValue) value;
			switch(configType.getIntValue())
			{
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
				if (isViewStarted())
				{
					_displayInvalidMsg();
				}
			}
			
			// Always true here, since every branch above sets a defined type; _init_dlg is null if
			// the config reply arrives before startView, and the catch absorbs that.
			if (_currentSensor != CurrentSensorType.UNINITIALIZED)
			{
				try
				{
					if (_init_dlg.isVisible())
					{
						_init_dlg.dispose();
					}
				}
				catch (Exception ex) { }
			}
			
			// The table and buttons are added only once the sensor type is known, so an INVALID
			// config leaves the screen empty.
			if (_currentSensor == CurrentSensorType.SINGLE_PICKUP || _currentSensor == CurrentSensorType.DUAL_PICKUP)
			{
				// create button panel
				_createBtnPnl();
				
				JPanel options_p = new JPanel(new IdiVerticalFlowLayout());
				options_p.add(_buttonPnl_p);
				
				_calComplete = false;
			
				add(_calibrationTable_p, BorderLayout.CENTER);
				add(options_p, BorderLayout.EAST);
				
				updateUI();
			}
		}
	}
	
	@Override
	protected void dataReadFailed(String dataName, Exception ex)
	{
		// Failed reads are retried indefinitely while the view is started; the retry uses the
		// default priority.
		if (isViewStarted())
		{
			requestReadData(dataName);
		}
	}
	
	@Override
	protected void dataWriteSucceeded(String dataName)
	{
		// For single-pickup the first slope write triggers the nonvolatile save; for dual-pickup
		// the save waits for the second slope.
		if(dataName.equals("Current_Slope_01") && _currentSensor == CurrentSensorType.SINGLE_PICKUP)
		{
			IntegerDataValue _sendDataValue = new IntegerDataValue(1);
			requestWriteData("Svc_Tool_Save_Nonvolatiles", _sendDataValue, Ecu.Priority.HIGH_PRIORITY);
		}
		
		if(dataName.equals("Current_Slope_02"))
		{
			IntegerDataValue _sendDataValue = new IntegerDataValue(1);
			requestWriteData("Svc_Tool_Save_Nonvolatiles", _sendDataValue, Ecu.Priority.HIGH_PRIORITY);
		}
		
		if(dataName.equals("Svc_Tool_Save_Nonvolatiles"))
		{
			JOptionPane.showMessageDialog(null, "<HTML><CENTER>Calibration has been successfully saved.<BR><CENTER></HTML>", "Calibration Saved", JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	@Override
	protected void dataWriteFailed(String dataName, Exception ex)
	{
		// Reports a failure for any of the three writes, so one failed save can show the message
		// more than once.
		if(dataName.equals("Current_Slope_01") || dataName.equals("Current_Slope_02") || dataName.equals("Svc_Tool_Save_Nonvolatiles"))
		{
			JOptionPane.showMessageDialog(null, "An error occured while saving the configuration. No changes have been made.", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/*
	 * actionPerformed() -
	 * This function handles the buttons "Start", "Check", and "Save"
	 */ 
	@Override
	public void actionPerformed(ActionEvent ev)
	{
		Object source = ev.getSource();
		
		// Start Calibration Button
		if(source == _startCal_btn)
		{
	        if (_currentSensorCalibration == CurrentSensorCalibration.DISABLED)
	        {
	        	JOptionPane.showMessageDialog(null, "Field calibration is currently disabled.", "Calibration Disabled", JOptionPane.INFORMATION_MESSAGE);
	        }
	        else if (_currentSensorCalibration == CurrentSensorCalibration.UNDETERMINED)
	        {
	        	JOptionPane.showMessageDialog(null, "Attempting to establish calibration status. Try command again", "Calibration Undetermined", JOptionPane.INFORMATION_MESSAGE);
	        }
	        else
	        {
	        	_calComplete = false;
	        	_calCheckedSensor1 = false;
	        	_calCheckedSensor2 = false;
				_stepNum = 0;
				_currentIndex = 0;
				
				// Rows and checks are reset before a new run so stale values from an earlier run
				// are neither fitted nor saved.
				for(int i = 0; i < 5; i++)
				{
					_actualCurrent[i] = 0;
					_measuredA2DSensor1[i] = 0;
					_calculatedCurrentSensor1[i] = 0;
					_percentErrorSensor1[i] = 0;
					if(_currentSensor == CurrentSensorType.DUAL_PICKUP)
					{
						_measuredA2DSensor2[i] = 0;
						_calculatedCurrentSensor2[i] = 0;
						_percentErrorSensor2[i] = 0;
					}
					_table.updateUI();
				}
				
				// display instruction dialog window -- launch calibration process
				_startCalibration();
	        }
		}
		
		// "Check" button
		if(source == _check_btn)
		{
			// Check needs all five steps entered; Save in turn needs a passing check for every
			// sensor present.
			if(_calComplete)
			{
				checkCalSensor1();
				
				if(_currentSensor == CurrentSensorType.DUAL_PICKUP)
				{
					checkCalSensor2();
				}
			}
			else
			{
				JOptionPane.showMessageDialog(null, "The calibration process must be completed first.", "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		
		if(source == _save_btn)
		{
			if(_currentSensor == CurrentSensorType.SINGLE_PICKUP)
			{
				if(_calCheckedSensor1 && _calComplete)
				{
					saveCal();
				}
				else
				{
					JOptionPane.showMessageDialog(null, "Calibration must be completed and checked first.", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
			else if(_currentSensor == CurrentSensorType.DUAL_PICKUP)
			{
				if(_calCheckedSensor1 && _calCheckedSensor2 && _calComplete)
				{
					saveCal();
				}
				else
				{
					JOptionPane.showMessageDialog(null, "Calibration must be completed and checked first.", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		}	
	}

	/*
	 * checkCalSensor1() -
	 * This function performs the calibration algorithm for the first sensor
	 */ 
	private void checkCalSensor1()
	{
		double x_sum = 0, y_sum = 0, xy_sum = 0, x_sq_sum = 0; // terms in equation
		double sum_x_quantity_sq = 0; // term in equation
		double slope = 0, y_int = 0; // equation variables				
		// x = A2D; x^2 = A2D*A2D; y = Amps | slope = s; yint = b; ...
		// ...  y = sx + b
		int matchCount = 0; // counter to check if A/D Counts are changing
		boolean inputError = false, sensorError = false; // error trackers
		double[] xy = new double[5];
		double[] x_sq = new double[5];
		
		// Algorithm - 
		// s = (N(sum(xy)) - sum(x)sum(y)) / (N*sum(x^2) - sum(x)sum(x))
		//      sum(y) - s*sum(x)
		// b = ---------------------
		//			  N

		// Sum values (x,y,xy,x^2)
		for (int i = 0; i < 5; i++)
		{
			y_sum += _actualCurrent[i];
			// Sensor 1 counts are the x values and the entered amps are the y values of the
			// least-squares line y = s*x + b.
			x_sum += _measuredA2DSensor1[i];
			xy[i] = _actualCurrent[i] * _measuredA2DSensor1[i];
			xy_sum += xy[i];
			// int multiplication overflows once a count exceeds 46340, before the result is
			// widened to double.
			x_sq[i] = (_measuredA2DSensor1[i] * _measuredA2DSensor1[i]);
			x_sq_sum += x_sq[i];
		}
		
		sum_x_quantity_sq = x_sum * x_sum;  // sum(x) * sum(x)
		
		// Calculate slope (s)
		slope = ((5 * xy_sum) - (x_sum * y_sum)) / ((5 * x_sq_sum) - sum_x_quantity_sq);
		_currentSlopeSensor1 = slope;
		
		// Calculate y intercept(b)
		y_int = (y_sum - (slope * x_sum)) / 5;
		
		for (int i = 0; i < 5; i++)
		{
			// Check for matching A/D Counts
			if((x_sum/5) == _measuredA2DSensor1[i])
			{
				matchCount++;
			}

			// y - b = s*x; y_k = s*x_k + b (assume X, b known. K = 0 - 4)
			_calculatedCurrentSensor1[i] = slope * _measuredA2DSensor1[i] + y_int;
			
			// Percent Error Equation
			_percentErrorSensor1[i] = (Math.abs( (_actualCurrent[i] - _calculatedCurrentSensor1[i]) / _actualCurrent[i])) * 100;
			
			if(_percentErrorSensor1[i] == Double.POSITIVE_INFINITY)
			{
				// Falls back to an error on the A/D side: the entered current mapped back to counts
				// through the fit, against the measured count.
				int calculatedA2D = Math.abs(Math.round( (float) ((_actualCurrent[i] - y_int) / _currentSlopeSensor1)));
				// The division is done in double; a measured count of 0 gives a non-finite result,
				// which is shown as 0.
				double percentErrorRaw = (Math.abs( (double) (_measuredA2DSensor1[i] - calculatedA2D) / _measuredA2DSensor1[i])) * 100;
				if(percentErrorRaw < Double.POSITIVE_INFINITY)
				{
					_percentErrorSensor1[i] = percentErrorRaw;
				}
				else
				{
					_percentErrorSensor1[i] = 0;
				}
			}
		}
		
		// Check for valid inputs
		for(int k = 0; k < 4; k++)
		{
			if(_actualCurrent[k] < _actualCurrent[k+1])
			{
				inputError = true;
			}
		}
		
		// Check for sensor errors
		for(int l = 0; l < 4; l++)
		{
			if(_measuredA2DSensor1[l] < _measuredA2DSensor1[l+1])
			{
				sensorError = true;
			}
		}
		
		// Errors are reported in this priority order; only one message is shown even when several
		// checks fail.
		if(matchCount == 5)
		{
			JOptionPane.showMessageDialog(null, "<HTML><CENTER>An error occured during calibration.<BR><CENTER>(A/D counts not changing)", "Sensor 1", JOptionPane.ERROR_MESSAGE);
			_calCheckedSensor1 = false;
		}
		else if(inputError)
		{
			JOptionPane.showMessageDialog(null, "<HTML><CENTER>An error occured during calibration.<BR><CENTER>(Invalid <B>Actual Current</B> value)", "Sensor 1", JOptionPane.ERROR_MESSAGE);
			_calCheckedSensor1 = false;
		}
		else if(sensorError)
		{
			JOptionPane.showMessageDialog(null, "<HTML><CENTER>An error occured during calibration.<BR><CENTER>(Invalid <B>Measured A/D Counts</B>)", "Sensor 1", JOptionPane.ERROR_MESSAGE);
			_calCheckedSensor1 = false;
		}
		else
		{
			_table.updateUI();
			_calCheckedSensor1 = true;
		}
	}

	/*
	 * checkCalSensor2() -
	 * This function performs the calibration algorithm for the second sensor
	 */ 
	private void checkCalSensor2()
	{
		double x_sum = 0, y_sum = 0, xy_sum = 0, x_sq_sum = 0; // terms in equation
		double sum_x_quantity_sq = 0; // term in equation
		double slope = 0, y_int = 0; // equation variables				
		// x = A2D; x^2 = A2D*A2D; y = Amps | slope = s; yint = b; ...
		// ...  y = sx + b
		int matchCount = 0; // counter to check if A/D Counts are changing
		boolean inputError = false, sensorError = false; // error trackers
		double[] xy = new double[5];
		double[] x_sq = new double[5];
		
		// Algorithm - 
		// s = (N(sum(xy)) - sum(x)sum(y)) / (N*sum(x^2) - sum(x)sum(x))
		//      sum(y) - s*sum(x)
		// b = ---------------------
		//			  N

		// Sum values (x,y,xy,x^2)
		for (int i = 0; i < 5; i++)
		{
			y_sum += _actualCurrent[i];
			x_sum += _measuredA2DSensor2[i];
			xy[i] = _actualCurrent[i] * _measuredA2DSensor2[i];
			xy_sum += xy[i];
			x_sq[i] = (_measuredA2DSensor2[i] * _measuredA2DSensor2[i]);
			x_sq_sum += x_sq[i];
		}
		
		sum_x_quantity_sq = x_sum * x_sum;  // sum(x) * sum(x)
		
		// Calculate slope (s)
		slope = ((5 * xy_sum) - (x_sum * y_sum)) / ((5 * x_sq_sum) - sum_x_quantity_sq);
		_currentSlopeSensor2 = slope;
		
		// Calculate y intercept(b)
		y_int = (y_sum - (slope * x_sum)) / 5;
		
		for (int i = 0; i < 5; i++)
		{
			// Check for matching A/D Counts
			if((x_sum/5) == _measuredA2DSensor2[i])
			{
				matchCount++;
			}

			// y - b = s*x; y_k = s*x_k + b (assume X, b known. K = 0 - 4)
			_calculatedCurrentSensor2[i] = slope * _measuredA2DSensor2[i] + y_int;
			
			// Percent Error Equation
			_percentErrorSensor2[i] = (Math.abs( (_actualCurrent[i] - _calculatedCurrentSensor2[i]) / _actualCurrent[i])) * 100;
			
			if(_percentErrorSensor2[i] == Double.POSITIVE_INFINITY)
			{
				int calculatedA2D = Math.abs(Math.round( (float) ((_actualCurrent[i] - y_int) / _currentSlopeSensor2)));
				double percentErrorRaw = (Math.abs( (double) (_measuredA2DSensor2[i] - calculatedA2D) / _measuredA2DSensor2[i])) * 100;
				if(percentErrorRaw < Double.POSITIVE_INFINITY)
				{
					_percentErrorSensor2[i] = percentErrorRaw;
				}
				else
				{
					_percentErrorSensor2[i] = 0;
				}
			}
		}
		
		// Check for valid inputs
		for(int k = 0; k < 4; k++)
		{
			if(_actualCurrent[k] < _actualCurrent[k+1])
			{
				inputError = true;
			}
		}
		
		// Check for sensor errors
		for(int l = 0; l < 4; l++)
		{
			if(_measuredA2DSensor2[l] > _measuredA2DSensor2[l+1])
			{
				sensorError = true;
			}
		}
		
		if(matchCount == 5)
		{
			JOptionPane.showMessageDialog(null, "<HTML><CENTER>An error occured during calibration.<BR><CENTER>(A/D counts not changing)", "Sensor 2", JOptionPane.ERROR_MESSAGE);
			_calCheckedSensor2 = false;
		}
		else if(inputError)
		{
			JOptionPane.showMessageDialog(null, "<HTML><CENTER>An error occured during calibration.<BR><CENTER>(Invalid <B>Actual Current</B> value)", "Sensor 2", JOptionPane.ERROR_MESSAGE);
			_calCheckedSensor2 = false;
		}
		else if(sensorError)
		{
			JOptionPane.showMessageDialog(null, "<HTML><CENTER>An error occured during calibration.<BR><CENTER>(Invalid <B>Measured A/D Counts</B>)", "Sensor 2", JOptionPane.ERROR_MESSAGE);
			_calCheckedSensor2 = false;
		}
		else
		{
			_table.updateUI();
			_calCheckedSensor2 = true;
		}
	}

	/*
	 * saveCal() -
	 * This function saves the calibration data
	 */ 
	private void saveCal()
	{
		if(_currentSensor == CurrentSensorType.SINGLE_PICKUP)
		{
			// Only the slope is written; the intercept computed in the check is not sent.
			FloatDataValue _sendDataValue = new FloatDataValue((float) _currentSlopeSensor1);
			requestWriteData("Current_Slope_01", _sendDataValue, Ecu.Priority.HIGH_PRIORITY);
		}
		else if(_currentSensor == CurrentSensorType.DUAL_PICKUP)
		{
			FloatDataValue _sendDataValue1 = new FloatDataValue((float) _currentSlopeSensor1);
			FloatDataValue _sendDataValue2 = new FloatDataValue((float) _currentSlopeSensor2);
			requestWriteData("Current_Slope_01", _sendDataValue1, Ecu.Priority.HIGH_PRIORITY);
			requestWriteData("Current_Slope_02", _sendDataValue2, Ecu.Priority.HIGH_PRIORITY);
		}
	}
	
	/*
	 * checkString() -
	 * This function checks that a string holds digits with an optional
	 * leading minus sign and at most one decimal point
	 */ 
	private boolean checkString(String string)
	{
		// counter for number of "decimal points"
		int decimalPtCount = 0;
		// holds substring of read in string for processing
		String subString = new String();
		// store length of read in String
		int length = string.length();
		
		// check for if empty
		if (string.isEmpty())
		{
			return false;
		}
		
		// loop through the string
		for (int i = 0; i < length; i++)
		{
			char ch = string.charAt(i);
			
			if(!Character.isDigit(ch))
			{
				// substring of one character of the read in string
				subString = string.substring(i, i+1);
				
				// only a minus sign may lead the string
				if (!subString.contains("-") && i == 0)
				{
					return false;
				}
				
				// past the first character only a decimal point is allowed
				if (!subString.contains(".") && i != 0)
				{
					return false;
				}
				
				// only one decimal point is allowed
				if (i != 0)
				{
					if(decimalPtCount > 0)
					{
						return false;
					}
					decimalPtCount++;
				}
			}
		}
		return true;
	}

	/*
	 * _startCalibration() -
	 * This function displays instruction dialog window to guide the start of the 
	 * calibration algorithm
	 */ 
	private void _startCalibration()
	{
		JFrame frame = (JFrame) GuiUtils.getRootFrame(this);
		CalibrationDialog dlg = new CalibrationDialog(frame);
		dlg.setTitle("Calibration");
		dlg.setVisible(true);
		dlg.dispose();
	}
	
	/*
	 * _displayInitMsg() -
	 * This function displays initializing dialog message
	 */ 
	private void _displayInitMsg()
	{
		JFrame frame = (JFrame) GuiUtils.getRootFrame(this);
		_init_dlg = new InitializationDialog(frame);
		_init_dlg.setTitle("Initializing");
		_init_dlg.setVisible(true);
		_init_dlg.dispose();
	}
	
	/*
	 * Displays invalid dialog message
	 */ 
	private void _displayInvalidMsg()
	{
		_isInvalidMsgShowing = true;
		
		JOptionPane.showMessageDialog(null,
				"<HTML><CENTER> The current sensor is not properly configured as either <BR>a <I>single-pickup</I> or <I>dual-pickup</I> sensor. </BR></CENTER></HTML>",
				"Error",
				JOptionPane.ERROR_MESSAGE);

		// Leaves the screen after the error, going back to the home screen if the pack monitor
		// screen cannot be shown.
		try
		{
			_main.showScreen(PackMonitorScreen.class.getCanonicalName());
		}
		catch (Exception ex)
		{
			_main.showScreen(HomeScreen.class.getCanonicalName());
		}
		finally
		{
			_isInvalidMsgShowing = false;
		}
	}
	
	/**
	 * UNINITIALIZED means the config reply is still pending; INVALID means the ECU reported a
	 * value other than 1 or 2.
	 */
	private enum CurrentSensorType { UNINITIALIZED, INVALID, SINGLE_PICKUP, DUAL_PICKUP }
	
	/**
	 * UNDETERMINED lasts until the calibratable reply arrives; Start refuses to run until then.
	 */
	private enum CurrentSensorCalibration { ENABLED, DISABLED, UNDETERMINED }
	
	/*
	 * CalibrationDialog class -
	 * This class sets up the layout and action listeners for the Initial Calibration
	 * Instruction dialog
	 */ 
	private class CalibrationDialog extends JDialog
	{
		private CalibrationDialog(JFrame parent)
		{
			// Modal, so _startCalibration blocks until the dialog is hidden.
			super(parent, true);
			setDefaultCloseOperation(HIDE_ON_CLOSE);
			
			_measuredCurrentTF = new JTextField();
			_measuredCurrentTF.addKeyListener(new KeyListener()
			{
				public void keyPressed(KeyEvent ev)
				{
					// Mimic the behavior of a default button: pressing Enter
					// in the text field clicks the OK button.
					String keySource = new String(KeyEvent.getKeyText(ev.getKeyCode()));
					// Compares the localized key text from KeyEvent, so this relies on the key
					// text reading "Enter".
					if(keySource.equals("Enter"))
					{
						if(_measuredCurrentTF.hasFocus())
						{
							_ok_btn.doClick();
						}
					}
				}
					
				public void keyReleased(KeyEvent ev) {}
					
				public void keyTyped(KeyEvent ev) {}
			});
			
			_ok_btn = new JButton("OK");
			_ok_btn.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					// variable to determine if data is valid; valid ot invalid
					boolean isValid;
					
					// Steps 0 to 3 advance the prompt; step 4 is the last of five and closes the
					// dialog and marks the run complete.
					if (_stepNum < 4)
					{
						if(_stepNum == 0)
						{
							//update information to indicate next step
							String _measuredCurrentString = _measuredCurrentTF.getText().trim();
							isValid = checkString(_measuredCurrentString);
							if(isValid)
							{
								// The entered amps go into the row for this step; the A/D counts
								// requested below arrive later and are placed using _currentIndex.
								_actualCurrent[_stepNum] = Double.parseDouble(_measuredCurrentString);
								if(_currentSensor == CurrentSensorType.SINGLE_PICKUP)
								{
									requestReadData("MCU_Current_Sensor_ADC_Counts_01", Ecu.Priority.HIGH_PRIORITY);
								}
								else if(_currentSensor == CurrentSensorType.DUAL_PICKUP)
								{
									requestReadData("MCU_Current_Sensor_ADC_Counts_01", Ecu.Priority.HIGH_PRIORITY);
									requestReadData("MCU_Current_Sensor_ADC_Counts_02", Ecu.Priority.HIGH_PRIORITY);
								}
								
								_table.updateUI();
								_stepNum++;
								_measuredCurrentTF.setText("");
								
								_infoLabel.setText("<HTML>(1) Set current to " + _expectedCurrent[_stepNum] +
										" of full scale. <BR>(2) Enter measured current into text field <BR>" +
										"(3) Press <I> OK</I> when finished");
							}
						}
						else
						{
							String _measuredCurrentString = _measuredCurrentTF.getText().trim();
							isValid = checkString(_measuredCurrentString);
							if(isValid)
							{
								_actualCurrent[_stepNum] = Double.parseDouble(_measuredCurrentString);
								if(_currentSensor == CurrentSensorType.SINGLE_PICKUP)
								{
									requestReadData("MCU_Current_Sensor_ADC_Counts_01", Ecu.Priority.HIGH_PRIORITY);
								}
								else if(_currentSensor == CurrentSensorType.DUAL_PICKUP)
								{
									requestReadData("MCU_Current_Sensor_ADC_Counts_01", Ecu.Priority.HIGH_PRIORITY);
									requestReadData("MCU_Current_Sensor_ADC_Counts_02", Ecu.Priority.HIGH_PRIORITY);
								}
								
								_table.updateUI();
								_measuredCurrentTF.setText("");
								_stepNum++;
								
								if(_stepNum < 5)
								{
									_infoLabel.setText("<HTML>(1) Set current to " + _expectedCurrent[_stepNum] +
											" of full scale. <BR>(2) Enter measured current into text field <BR>" +
											"(3) Press <I> OK</I> when finished");
								}
							}
						}
					}
					else
					{
						// The dialog hides only once a valid value completes the last step.
						String _measuredCurrentString = _measuredCurrentTF.getText().trim();
						isValid = checkString(_measuredCurrentString);
						if(isValid)
						{
							_actualCurrent[_stepNum] = Double.parseDouble(_measuredCurrentString);
							if(_currentSensor == CurrentSensorType.SINGLE_PICKUP)
							{
								requestReadData("MCU_Current_Sensor_ADC_Counts_01", Ecu.Priority.HIGH_PRIORITY);
							}
							else if(_currentSensor == CurrentSensorType.DUAL_PICKUP)
							{
								requestReadData("MCU_Current_Sensor_ADC_Counts_01", Ecu.Priority.HIGH_PRIORITY);
								requestReadData("MCU_Current_Sensor_ADC_Counts_02", Ecu.Priority.HIGH_PRIORITY);
							}
							
							_table.updateUI();
							_calComplete = true;
							setVisible(false);
						}
					}
				}
			});
			
			// create and implement cancel button
			JButton cancelBtn = new JButton("Cancel");
			cancelBtn.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					setVisible(false);
				}
			});

			// panel for all the contents of the dialog window
			JPanel _back_p = new JPanel(new IdiVerticalFlowLayout(10));
			
			_infoLabel = new JLabel();
			// Uses the static _stepNum, so reopening the dialog shows the prompt for the step in
			// progress; Start resets it to 0 first.
			_infoLabel.setText("<HTML>(1) Set current to " + _expectedCurrent[_stepNum] +
					" of full scale. <BR>(2) Enter measured current into text field <BR>" +
					"(3) Press <I> OK</I> when finished");
			
			JPanel tfPanel = new JPanel(new BorderLayout(5, 5));
			tfPanel.add(_measuredCurrentTF, BorderLayout.CENTER);
			tfPanel.add(new JLabel("Amps"), BorderLayout.EAST);
			
			JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			

			btnPanel.add(_ok_btn);
			btnPanel.add(cancelBtn);
			
			// add components to _back_p
			_back_p.add(_infoLabel);
			_back_p.add(tfPanel);
			if (hasKeyboard() == false)
			{
				JPanel numberKeys_p = _createNumericKeyPad(_measuredCurrentTF.getDocument());
				_back_p.add(numberKeys_p);
			}

			JPanel pp = new JPanel(new BorderLayout());
			pp.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			pp.add(_back_p, BorderLayout.CENTER);
			pp.add(btnPanel, BorderLayout.SOUTH);
			
			getContentPane().add(pp);
			pack();
			setLocationRelativeTo(parent);
		}
	}

	/*
	 * Create a numeric keypad UI on the screen
	 * Keypad will create input for the measured current text field
	 */
	private JPanel _createNumericKeyPad(final Document doc)
	{
		IdiGridLayout gridLayout = new IdiGridLayout(4,4);
		gridLayout.setHgap(5);
		gridLayout.setVgap(5);
		
		JPanel keyPad = new JPanel(gridLayout);
		
		// 15 labels in a 4x4 grid; null leaves an empty cell beside "3" through glue, and the last
		// cell stays unused.
		String[] keyLabels = 
		{"7","8","9","BK","4","5","6","CE","1","2","3",null,"0",".","+/-"};
		
		ActionListener listener = new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				String cmd = ev.getActionCommand();
				try
				{
					if(cmd.equals("CE"))
						doc.remove(0, doc.getLength());
					else if(cmd.equals("BK"))
						_backspace();
					else if (cmd.equals("+/-"))
						_toggleSign();
					else
						doc.insertString(doc.getLength(), cmd, null);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			
			private void _backspace()
			throws Exception
			{
				if(doc.getLength() > 0)
				{
					doc.remove(doc.getLength()-1, 1);
				}
				else
				{
					Toolkit.getDefaultToolkit().beep();
				}
			}
			
			private void _toggleSign()
			throws Exception
			{
				// Special case: nothing to do for empty string.
				if(doc.getLength() == 0)
					return;
				
				String firstChar = doc.getText(0, 1);
				if (firstChar.equals("-"))
				{
					// remove a minus sign
					doc.remove(0, 1);
				}
				else
				{
					// add a minus sign
					doc.insertString(0, "-", null);
				}
			}
		};
		
		for (int k = 0; k < keyLabels.length; k++)
		{
			if (keyLabels[k] != null)
			{
				JButton btn = new JButton(keyLabels[k]);
				btn.addActionListener(listener);
				keyPad.add(btn);
			}
			else
			{
				keyPad.add(Box.createGlue());
			}
		}
		
		return keyPad;
	}

	/*
	 * InitializationDialog class -
	 * This class is the dialog that pops up when the calibration
	 * is trying to establish the type of current sensor the pack has 
	 */ 
	private class InitializationDialog extends JDialog
	{
		private InitializationDialog(JFrame parent)
		{
			super(parent, true);
			
			JPanel init_p = new JPanel(new BorderLayout());
			init_p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			
			init_p.add((new JLabel("<HTML><CENTER>Attempting to initialize current sensor." +
					"<BR>Please Wait</BR></CENTER></HTML>")));
			
			getContentPane().add(init_p);
			pack();
			setLocationRelativeTo(parent);
		}
	}
	
	// The labels for the expected current of the various cal steps
	private static final String[] _expectedCurrent = {"+80%", "+40%", "0%", "-40%", "-80%"};
	
	// Calibration data
	private static double[] _actualCurrent;
	private static int[] _measuredA2DSensor1;
	private static int[] _measuredA2DSensor2;
	private static int _stepNum;
	private static int _currentIndex;
	private static double[] _calculatedCurrentSensor1;
	private static double[] _calculatedCurrentSensor2;
	private static double[] _percentErrorSensor1;
	private static double[] _percentErrorSensor2;
	private static double _currentSlopeSensor1;
	private static double _currentSlopeSensor2;
	
	// indexes for the columns of the table of results
	private static final int _ACTUAL_CURRENT_INDEX = 0; 
	private static final int _MEASURED_A2D_SENSOR1_INDEX = 1; 
	private static final int _CALCULATED_CURRENT_SENSOR1_INDEX = 2;
	private static final int _PERCENT_ERROR_SENSOR1_INDEX = 3;
	private static final int _MEASURED_A2D_SENSOR2_INDEX = 4;
	private static final int _CALCULATED_CURRENT_SENSOR2_INDEX = 5;
	/**
	 * The column index constants are not used in the shown code; the table setup uses literal
	 * indexes.
	 */
	private static final int _PERCENT_ERROR_SENSOR2_INDEX = 6;
	
	// booleans for state machine checks
	private static boolean _calComplete; // Check status of calibration process
	private static boolean _calCheckedSensor1; // True if the sensor 1 check found no errors
	private static boolean _calCheckedSensor2; // True if the sensor 2 check found no errors
	
	private boolean _isInvalidMsgShowing;
	
	// Panel and Button variables
	private JButton _startCal_btn, _check_btn, _save_btn, _ok_btn;
	private JLabel _infoLabel;
	private JTextField _measuredCurrentTF;
	private static FieldTableModel _ftm;
	private FilteredJTable _table;
	private JPanel _buttonPnl_p;
	private InitializationDialog _init_dlg;
	private JScrollPane _calibrationTable_p;
	private CurrentSensorType _currentSensor;
	private CurrentSensorCalibration _currentSensorCalibration;
	private Main _main;

	private static final String _HTML = 
		"<HTML><H3>Calibration</H3></HTML>";
}
