/*
 * Runs a five-step current-sensor calibration. It first learns the sensor type, which comes from
 * the ECU item C_Current_Sensor_Config or falls back to a single pickup, and builds a read-only
 * table with 4 or 7 columns. A modal dialog then takes one entered reference current per step and
 * asks the ECU for the raw A/D counts at that step; dataReadSucceeded stores those counts in the
 * shared arrays. Check fits a least-squares line to each sensor's counts, fills in the calculated
 * current and percent error, and sets the checked flags. Save writes the fitted slopes, and after
 * they are acknowledged it writes the save-nonvolatiles command. The required order is Start, then
 * Check, then Save. The step data and flags live in static fields that the table's row objects
 * read directly.
 */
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
import com.sellafen.util.gui.IdiVerticalFlowLayout;
import com.sellafen.util.gui.table.FieldTableModel;
import com.sellafen.util.gui.table.FilteredJTable;
import com.sellafen.util.gui.table.RowModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Screen for calibrating the current sensor slope against a measured
 * reference current.
 */
public class CalibrationScreen extends ScreenView implements ActionListener
{
   public CalibrationScreen (Main main)
   {
      // _HTML is a static constant, so it can be passed to the superclass constructor before any
      // instance field is set.
      super(main, _HTML, "images/configuration.png");

      // store main screen for later use
      _main = main;

      // initialize member variables
      _currentSensor = CurrentSensorType.UNINITIALIZED;
      // This is set only while _displayInvalidMsg runs, so startView cannot open a second
      // invalid-sensor message while one is already up.
      _isInvalidMsgShowing = false;

      /*
       * If the ECU defines the current sensor configuration item, request it;
       * the calibration table is then built when the read succeeds. If it
       * doesn't, assume a single-pickup sensor and build its table now.
       */
      Ecu ecu = main.getEcu();
      try
      {
         // The lookup's result is unused; what matters is whether it throws. Any exception from
         // it, or from the request below, sends the constructor to the single-pickup fallback.
         ecu.getEcuDb().getDataItem("C_Current_Sensor_Config");
         // No table exists yet on this path: dataReadSucceeded builds it when the config reply
         // arrives while _currentSensor is still UNINITIALIZED.
         requestReadData("C_Current_Sensor_Config", Ecu.Priority.HIGH_PRIORITY);
      }
      catch (Exception ex)
      {
         // failed
         _currentSensor = CurrentSensorType.SINGLE_PICKUP;
         // These steps mirror the valid-sensor branch of dataReadSucceeded. The arrays, _table and
         // the buttons must all exist before actionPerformed can touch them.
         _createSingleCalTbl();
         _calCheckedSensor1 = false;
         _createBtnPnl();
         JPanel options_p = new JPanel(new IdiVerticalFlowLayout());
         options_p.add(_buttonPnl_p);
         _calComplete = false;
         add(_calibrationTable_p, BorderLayout.CENTER);
         add(options_p, BorderLayout.EAST);
      }
   }

   // if the current sensor is uninitialized or invalid, create a dialog to notify user
   @Override protected void startView()
   {
      // While the config read is outstanding, this shows a blocking wait dialog. The read's
      // success handler closes it. A read that failed before the screen was shown is not
      // retried, so it is asked again here.
      if (_currentSensor == CurrentSensorType.UNINITIALIZED)
      {
         // The read is requested before the dialog opens because setVisible on the modal
         // InitializationDialog blocks this call until the dialog is hidden.
         requestReadData("C_Current_Sensor_Config", Ecu.Priority.HIGH_PRIORITY);
         _displayInitMsg();
      }
      else if (_currentSensor == CurrentSensorType.INVALID && !_isInvalidMsgShowing)
      {
         // INVALID comes only from a config value other than 1 or 2. If that reply arrived before
         // the view started, the message is shown now instead.
         _displayInvalidMsg();
      }
   }

   // create calibrate / check / save buttons
   private void _createBtnPnl () 
   {
      // Each call builds new buttons wired to this screen. actionPerformed tells them apart by
      // object identity, so these fields must point at the buttons actually on screen.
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

   // creates a calibration table for a single-pickup current sensor
   private void _createSingleCalTbl ()
   {
      // The list holds one row object per calibration step, which the table model reads through
      // SinglePickupRowModel.
      ArrayList ll = new ArrayList();

      // set all of the arrays to the correct size
      _actualCurrent = new double[_NUM_STEPS];
      // Reallocating the shared static arrays drops any earlier readings. Only the sensor-1 arrays
      // are made here, so the sensor-2 arrays stay as they were and only the dual layout may read
      // them.
      _measuredA2DSensor1 = new int[_NUM_STEPS];
      _calculatedCurrentSensor1 = new double[_NUM_STEPS];
      _percentErrorSensor1 = new double[_NUM_STEPS];

      // initialize CalibrationInfo objects
      for (int k = 0; k < _NUM_STEPS; k++)
      {
         // Each row object holds just its step index and reads the static arrays on demand, so a
         // repaint shows values written later without rebuilding the rows.
         ll.add(new CalibrationInfo(k));
      }

      // set cell alignment
      final DefaultTableCellRenderer r = new DefaultTableCellRenderer();
      // This plain centered renderer is for the integer count column; the current and error
      // columns use FixedFractionRenderer to show one decimal place.
      r.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);

      // create a table model
      _ftm = new FieldTableModel(new SinglePickupRowModel(), ll);

      // Create a table 
      _table = FilteredJTable.getFilteredJTable(_ftm);
      _table.setRowHeight(TableRowHeightUtil.getTableRowHeight());

      // column 1
      _table.getColumnModel().getColumn(_ACTUAL_CURRENT_INDEX).setPreferredWidth(40);
      // Columns are fetched by the same index constants the row model switches on, so each
      // renderer lands on the field it is meant for.
      _table.getColumnModel().getColumn(_ACTUAL_CURRENT_INDEX).setCellRenderer(
         new FixedFractionRenderer(1));

      // column 2
      _table.getColumnModel().getColumn(_MEASURED_A2D_SENSOR1_INDEX).setPreferredWidth(40);
      _table.getColumnModel()
            .getColumn(_MEASURED_A2D_SENSOR1_INDEX)
            .setCellRenderer(r);

      // column 3
      _table.getColumnModel().getColumn(_CALCULATED_CURRENT_SENSOR1_INDEX).setPreferredWidth(40);
      _table.getColumnModel().getColumn(_CALCULATED_CURRENT_SENSOR1_INDEX).setCellRenderer(
            new FixedFractionRenderer(1));

      // column 4
      _table.getColumnModel().getColumn(_PERCENT_ERROR_SENSOR1_INDEX).setPreferredWidth(40);
      _table.getColumnModel().getColumn(_PERCENT_ERROR_SENSOR1_INDEX).setCellRenderer(
         new FixedFractionRenderer(1));

      // size the table to its minimum
      Dimension sz1 = _table.getMinimumSize();
      // The preferred size is pinned to the table's minimum size before the table is placed in the
      // scroll pane.
      _table.setPreferredSize(sz1);

      // wrap the table in a titled scroll pane
      _calibrationTable_p = new JScrollPane(_table);
      _calibrationTable_p.setBorder(BorderFactory.createTitledBorder(null,
            "Single-Pickup Sensor Calibration"));
   }

   // creates a calibration table for a dual-pickup current sensor
   private void _createDualCalTbl ()
   {
      ArrayList ll = new ArrayList();

      // set all of the arrays to the correct size
      _actualCurrent = new double[ _NUM_STEPS ];
      _measuredA2DSensor1 = new int[ _NUM_STEPS ];
      _calculatedCurrentSensor1 = new double[ _NUM_STEPS ];
      _percentErrorSensor1 = new double[ _NUM_STEPS ];
      // Unlike the single layout, the sensor-2 arrays are allocated here too, so the sensor-2
      // getters in CalibrationInfo have storage to read.
      _measuredA2DSensor2 = new int[ _NUM_STEPS ];
      _calculatedCurrentSensor2 = new double[ _NUM_STEPS ];
      _percentErrorSensor2 = new double[ _NUM_STEPS ];

      // initialize CalibrationInfo objects
      for (int k = 0; k < _NUM_STEPS; k++)
      {
         ll.add(new CalibrationInfo(k));
      }

      // set cell alignment
      final DefaultTableCellRenderer r = new DefaultTableCellRenderer();
      r.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);

      // create a table model
      _ftm = new FieldTableModel(new DualPickupRowModel(), ll);

      // Create a table 
      _table = FilteredJTable.getFilteredJTable(_ftm);
      _table.setRowHeight(TableRowHeightUtil.getTableRowHeight());

      // column 1
      _table.getColumnModel().getColumn(_ACTUAL_CURRENT_INDEX).setPreferredWidth(40);
      _table.getColumnModel().getColumn(_ACTUAL_CURRENT_INDEX).setCellRenderer(
            new FixedFractionRenderer(1));

      // column 2
      _table.getColumnModel().getColumn(_MEASURED_A2D_SENSOR1_INDEX).setPreferredWidth(40);
      // Both count columns share one centered renderer instance; only the current and error
      // columns get fixed-decimal formatting.
      _table.getColumnModel().getColumn(_MEASURED_A2D_SENSOR1_INDEX).setCellRenderer(r);

      // column 3
      _table.getColumnModel().getColumn(_CALCULATED_CURRENT_SENSOR1_INDEX).setPreferredWidth(40);
      _table.getColumnModel().getColumn(_CALCULATED_CURRENT_SENSOR1_INDEX).setCellRenderer(
            new FixedFractionRenderer(1));

      // column 4
      _table.getColumnModel().getColumn(_PERCENT_ERROR_SENSOR1_INDEX).setPreferredWidth(40);
      _table.getColumnModel().getColumn(_PERCENT_ERROR_SENSOR1_INDEX).setCellRenderer(
            new FixedFractionRenderer(1));

      // column 5
      _table.getColumnModel().getColumn(_MEASURED_A2D_SENSOR2_INDEX).setPreferredWidth(40);
      _table.getColumnModel().getColumn(_MEASURED_A2D_SENSOR2_INDEX).setCellRenderer(r);

      // column 6
      _table.getColumnModel().getColumn(_CALCULATED_CURRENT_SENSOR2_INDEX).setPreferredWidth(40);
      _table.getColumnModel().getColumn(_CALCULATED_CURRENT_SENSOR2_INDEX).setCellRenderer(
            new FixedFractionRenderer(1));

      // column 7
      _table.getColumnModel().getColumn(_PERCENT_ERROR_SENSOR2_INDEX).setPreferredWidth(40);
      _table.getColumnModel().getColumn(_PERCENT_ERROR_SENSOR2_INDEX).setCellRenderer(
            new FixedFractionRenderer(1));

      // size the table to its minimum
      Dimension sz1 = _table.getMinimumSize();
      _table.setPreferredSize(sz1);

      // wrap the table in a titled scroll pane
      _calibrationTable_p = new JScrollPane(_table);
      _calibrationTable_p.setBorder(BorderFactory.createTitledBorder(null,
            "Dual-Pickup Sensor Calibration"));
   }

   /**************************************************************************
    * Provides field names and values for objects of class CalibrationInfo
    *************************************************************************/
   private static class SinglePickupRowModel implements RowModel
   {
      /**
       * The four fields map to column constants 0 to 3. The sensor-2 constants are never used by
       * this model.
       */
      public int getFieldCount () // 1
      {
         return 4;
      }

      public String getFieldName (int fieldIndex) // 2
      {
         switch (fieldIndex)
         {
         case _ACTUAL_CURRENT_INDEX:
            return "Actual Current (Amps)";
         case _MEASURED_A2D_SENSOR1_INDEX:
            return "Measured A/D Counts";
         case _CALCULATED_CURRENT_SENSOR1_INDEX:
            return "Calculated Current (Amps)";
         case _PERCENT_ERROR_SENSOR1_INDEX:
            return "Error (%)";
         default:
            return "???";
         }
      }

      public Object getField (Object targetObject, int fieldIndex) // 3
      {
         // Each call boxes the array value current at that moment, so every repaint shows the
         // latest reading for the row.
         CalibrationInfo calibration = (CalibrationInfo) targetObject;

         switch (fieldIndex)
         {
         case _ACTUAL_CURRENT_INDEX:
            return new Double(calibration.getActualCurrent());
         case _MEASURED_A2D_SENSOR1_INDEX:
            return new Integer(calibration.getMeasuredA2DCountsSensor1());
         case _CALCULATED_CURRENT_SENSOR1_INDEX:
            return new Double(calibration.getCalculatedCurrentSensor1());
         case _PERCENT_ERROR_SENSOR1_INDEX:
            return new Double(calibration.getPercentErrorSensor1());
         default:
            return "???";
         }
      }

      public void setField (Object targetObject, int fieldIndex, Object value) // 5
      {
         // This model is read-only
      }

      /**
       * The classes returned match the boxed types from getField: Integer for counts and Double
       * for everything else.
       */
      public Class getFieldType (int fieldIndex) // 4
      {
         switch (fieldIndex)
         {
         case _ACTUAL_CURRENT_INDEX:
            return Double.class;
         case _MEASURED_A2D_SENSOR1_INDEX:
            return Integer.class;
         case _CALCULATED_CURRENT_SENSOR1_INDEX:
            return Double.class;
         case _PERCENT_ERROR_SENSOR1_INDEX:
            return Double.class;
         default:
            return null;
         }
      }

      public boolean isEditable (Object targetObject, int fieldIndex) // 6
      {
         return false;
      }
   } // end-of-inner-class


   /***************************************************************************
    * RowModel for dual pickup current sensor display
    **************************************************************************/
   private static class DualPickupRowModel implements RowModel
   {
      /**
       * The seven fields are the shared actual-current column plus three per sensor, at constants
       * 1 to 3 for sensor 1 and 4 to 6 for sensor 2.
       */
      public int getFieldCount () // 1
      {
         return 7;
      }

      public String getFieldName (int fieldIndex) // 2
      {
         switch (fieldIndex)
         {
            case _ACTUAL_CURRENT_INDEX:
               return "Actual Current (Amps)";
            case _MEASURED_A2D_SENSOR1_INDEX:
               // The HTML markup lets a header span two lines, with the sensor number above the
               // quantity.
               return "<HTML><CENTER>Sensor 1<BR>Measured A/D Counts</BR></CENTER></HTML>";
            case _CALCULATED_CURRENT_SENSOR1_INDEX:
               return "<HTML><CENTER>Sensor 1<BR>Calculated Current (Amps)</BR></CENTER></HTML>";
            case _PERCENT_ERROR_SENSOR1_INDEX:
               return "<HTML><CENTER>Sensor 1<BR>Error (%)</BR></CENTER></HTML>";
            case _MEASURED_A2D_SENSOR2_INDEX:
               return "<HTML><CENTER>Sensor 2<BR>Measured A/D Counts</BR></CENTER></HTML>";
            case _CALCULATED_CURRENT_SENSOR2_INDEX:
               return "<HTML><CENTER>Sensor 2<BR>Calculated Current (Amps)</BR></CENTER></HTML>";
            case _PERCENT_ERROR_SENSOR2_INDEX:
               return "<HTML><CENTER>Sensor 2<BR>Error (%)</BR></CENTER></HTML>";
            default:
               return "???";
         }
      }

      public Object getField (Object targetObject, int fieldIndex) // 3
      {
         // The sensor-2 cases read arrays that only _createDualCalTbl allocates, so this model
         // must only be paired with that table.
         CalibrationInfo calibration = (CalibrationInfo) targetObject;

         switch (fieldIndex)
         {
         case _ACTUAL_CURRENT_INDEX:
            return new Double(calibration.getActualCurrent());
         case _MEASURED_A2D_SENSOR1_INDEX:
            return new Integer(calibration.getMeasuredA2DCountsSensor1());
         case _CALCULATED_CURRENT_SENSOR1_INDEX:
            return new Double(calibration.getCalculatedCurrentSensor1());
         case _PERCENT_ERROR_SENSOR1_INDEX:
            return new Double(calibration.getPercentErrorSensor1());
         case _MEASURED_A2D_SENSOR2_INDEX:
            return new Integer(calibration.getMeasuredA2DCountsSensor2());
         case _CALCULATED_CURRENT_SENSOR2_INDEX:
            return new Double(calibration.getCalculatedCurrentSensor2());
         case _PERCENT_ERROR_SENSOR2_INDEX:
            return new Double(calibration.getPercentErrorSensor2());
         default:
            return "???";
         }
      }

      public void setField (Object targetObject, int fieldIndex, Object value) // 5
      {
         // This model is read-only
      }

      public Class getFieldType (int fieldIndex) // 4
      {
         switch (fieldIndex)
         {
         case _ACTUAL_CURRENT_INDEX:
            return Double.class;
         case _MEASURED_A2D_SENSOR1_INDEX:
            return Integer.class;
         case _CALCULATED_CURRENT_SENSOR1_INDEX:
            return Double.class;
         case _PERCENT_ERROR_SENSOR1_INDEX:
            return Double.class;
         case _MEASURED_A2D_SENSOR2_INDEX:
            return Integer.class;
         case _CALCULATED_CURRENT_SENSOR2_INDEX:
            return Double.class;
         case _PERCENT_ERROR_SENSOR2_INDEX:
            return Double.class;
         default:
            return null;
         }
      }

      public boolean isEditable (Object targetObject, int fieldIndex) // 6
      {
         return false;
      }
   } // end-of-inner-class


   /***************************************************************************
    * Calibration Information object for dual/single pickup display
    **************************************************************************/
   private static class CalibrationInfo
   {
      /**
       * The object holds no values of its own, only its row index into the static step arrays.
       */
      public CalibrationInfo(int calibrationIndex)
      {
         _calibrationIndex = calibrationIndex;
      }

      public double getActualCurrent()
      {
         return _actualCurrent[_calibrationIndex];
      }

      public int getMeasuredA2DCountsSensor1()
      {
         return _measuredA2DSensor1[_calibrationIndex];
      }

      public int getMeasuredA2DCountsSensor2()
      {
         return _measuredA2DSensor2[_calibrationIndex];
      }

      public double getCalculatedCurrentSensor1()
      {
         return _calculatedCurrentSensor1[_calibrationIndex];
      }

      public double getCalculatedCurrentSensor2()
      {
         return _calculatedCurrentSensor2[_calibrationIndex];
      }

      public double getPercentErrorSensor1()
      {
         return _percentErrorSensor1[_calibrationIndex];
      }

      public double getPercentErrorSensor2()
      {
         return _percentErrorSensor2[_calibrationIndex];
      }

      /**
       * This is fixed at construction and equals the row's position in the list built by the table
       * factory methods.
       */
      private int _calibrationIndex;
   }

   /************************************************************************
    * Renders numeric cells centered with a fixed number of fraction digits
    ***********************************************************************/
   private static class FixedFractionRenderer extends DefaultTableCellRenderer
   {
      /**
       * Minimum and maximum fraction digits are set to the same count, so with 1 digit, 3 shows as
       * 3.0 and 12.36 as 12.4, using the default locale's separators.
       */
      public FixedFractionRenderer(int fractionDigits)
      {
         setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
         _nf = NumberFormat.getNumberInstance();
         _nf.setMinimumFractionDigits(fractionDigits);
         _nf.setMaximumFractionDigits(fractionDigits);
      }

      public Component getTableCellRendererComponent(
         JTable table,
         Object value,
         boolean isSelected,
         boolean hasFocus,
         int row,
         int column)
      {
         // Cells using this renderer must hold Number values. The formatted text, not the number,
         // goes to the base renderer, which then only sets the label text and centering.
         Number v = (Number) value;
         String s = _nf.format(v.doubleValue());
         return super.getTableCellRendererComponent(table, s, isSelected, hasFocus, row, column);
      }

      private NumberFormat _nf;
   }

   // update table on successful data read
   @Override
   protected void dataReadSucceeded (String dataName, DataValue value, int fraction_digits)
   {
      // Each count reply is stored in row _currentIndex; for a single pickup, this reply also
      // advances the row.
      if (dataName.equals("Pack_Current_Raw_Counts"))
      {
         IntegerDataValue a2dCounts = (IntegerDataValue) value;
         _measuredA2DSensor1[_currentIndex] = a2dCounts.getIntValue();
         _table.updateUI();
         // In dual mode the row advances only on the sensor-2 reply. A step's sensor-1 count
         // therefore lands in the right row only when it is handled before that step's sensor-2
         // reply.
         if (_currentSensor == CurrentSensorType.SINGLE_PICKUP)
         {
            _currentIndex++;
         }
      }

      if (dataName.equals("Pack_Current_Raw_Counts_Sensor2"))
      {
         IntegerDataValue a2dCounts = (IntegerDataValue) value;
         _measuredA2DSensor2[_currentIndex] = a2dCounts.getIntValue();
         _table.updateUI();
         _currentIndex++;
      }

      // A second reply, to the read that startView repeats, is ignored.
      if (dataName.equals("C_Current_Sensor_Config") && _currentSensor == CurrentSensorType.UNINITIALIZED)
      {
         // Value 1 selects the single-pickup layout and 2 the dual layout. Any other value marks
         // the sensor INVALID and builds no table or buttons.
         IntegerDataValue configType = (IntegerDataValue) value;

         // update current sensor type
         switch (configType.getIntValue())
         {
            case 1:
               _currentSensor = CurrentSensorType.SINGLE_PICKUP;
               _createSingleCalTbl();
               _calCheckedSensor1 = false;
               break;
            case 2:
               _currentSensor = CurrentSensorType.DUAL_PICKUP;
               _createDualCalTbl();
               _calCheckedSensor1     = false;
               _calCheckedSensor2 = false;
               break;
            default:
               _currentSensor = CurrentSensorType.INVALID;
               // If the view has not started, startView shows this message later, once the view is
               // shown.
               if (isViewStarted()) {_displayInvalidMsg();}
               break;
         }
         
         /* Close the initialization dialog once the sensor type is known */
         if (_currentSensor != CurrentSensorType.UNINITIALIZED)
         {
            try
            {
               // _init_dlg is still null when startView never opened the wait dialog, for example
               // when the reply came before the view started. The NullPointerException that
               // follows is caught and ignored.
               if (_init_dlg.isVisible())
               {
                  _init_dlg.dispose();
               }
            }
            catch (Exception ex)
            {
            }
         }

         // add a _calibrationTable_pane and button panel if sensor is valid
         if (_currentSensor == CurrentSensorType.SINGLE_PICKUP || 
             _currentSensor == CurrentSensorType.DUAL_PICKUP)
         {
            // The button panel is built only once a valid sensor type has allocated the arrays, so
            // the buttons always have table data to work on.
            _createBtnPnl();
            JPanel options_p = new JPanel(new IdiVerticalFlowLayout());
            options_p.add(_buttonPnl_p);
            _calComplete = false;
            add(_calibrationTable_p, BorderLayout.CENTER);
            add(options_p, BorderLayout.EAST);
            // This refreshes the screen so the table and button column added after the screen was
            // first laid out appear.
            updateUI();
         }
      }
   }
   
   @Override
   protected void dataReadFailed (String dataName, Exception ex)
   {
      if (isViewStarted())
      {
      // While the view is started, any failed read is requested again at the default priority
      // rather than HIGH_PRIORITY. When the view is not started the failure is dropped, and
      // startView later repeats only the config read.
      requestReadData(dataName);
   }

   }
   
   @Override
   protected void dataWriteSucceeded (String dataName)
   {
      // For a single pickup, the save command follows the sensor-1 slope write. In dual mode it
      // waits for the sensor-2 slope write instead, so each Save press leads to one save command
      // in either mode.
      if (dataName.equals("Current_Slope") && _currentSensor == CurrentSensorType.SINGLE_PICKUP)
      {
         IntegerDataValue _sendDataValue = new IntegerDataValue(1);
         requestWriteData("Svc_Tool_Save_Nonvolatiles", _sendDataValue);
      }
      if (dataName.equals("Current_Slope_Sensor2"))
      {
         IntegerDataValue _sendDataValue = new IntegerDataValue(1);
         requestWriteData("Svc_Tool_Save_Nonvolatiles", _sendDataValue);
      }
      if (dataName.equals("Svc_Tool_Save_Nonvolatiles"))
      {
         // This message appears only after the save command itself is acknowledged, not after the
         // slope writes.
         JOptionPane.showMessageDialog(
            null, 
            "<HTML><CENTER>Calibration has been successfully saved.<BR><CENTER></HTML>",
            "Calibration Saved", 
            JOptionPane.INFORMATION_MESSAGE);
      }
   }

   @Override
   protected void dataWriteFailed (String dataName, Exception ex)
   {
      // A failure of any of the three writes shows the same message. A failed slope write sends no
      // save command, because that command is issued only from dataWriteSucceeded.
      if (dataName.equals("Current_Slope") ||
          dataName.equals("Current_Slope_Sensor2") ||
          dataName.equals("Svc_Tool_Save_Nonvolatiles"))
      {
         JOptionPane.showMessageDialog(
                  null, 
                  "An error occured while saving the configuration. No changes have been made.",
                  "Error", JOptionPane.ERROR_MESSAGE);
      }
   }
   
   /*----------------
   // Handle Events
   ----------------*/
   // button ActionEvents
   public void actionPerformed (ActionEvent ev)
   {
      // store source of ActionEvent
      Object source = ev.getSource();

      /*
       *  Start Calibrate button action:
       *  
       *   - resets calibration
       *   - creates/opens cal dialog
       */
      if (source == _startCal_btn)
      {
         /* Clear calibration tables */
         _calComplete = false;
         // Clearing both checked flags makes Save refuse until the new data has passed Check
         // again.
         _calCheckedSensor1 = false;
         _calCheckedSensor2 = false;
         _stepNum = 0;
         // _stepNum drives the dialog prompts and the row for each entered current; _currentIndex
         // is the row where the next count reply lands. Both start over at row 0.
         _currentIndex = 0;
         for (int i = 0; i < _NUM_STEPS; i++)
         {
            _actualCurrent[i] = 0;
            _measuredA2DSensor1[i] = 0;
            _calculatedCurrentSensor1[i] = 0;
            _percentErrorSensor1[i] = 0;

            // The sensor-2 arrays are cleared only in dual mode, the only mode in which they were
            // allocated.
            if (_currentSensor == CurrentSensorType.DUAL_PICKUP)
            {
               _measuredA2DSensor2[i] = 0;
               _calculatedCurrentSensor2[i] = 0;
               _percentErrorSensor2[i] = 0;
            }

            // update the calibration table
            _table.updateUI();
         }
         // This call returns only after the modal dialog is hidden, either by its last valid entry
         // or by Cancel.
         _startCalibration();
      }

      // check button
      if (source == _check_btn)
      {
         // check to see if calibration has been done yet
         if (_calComplete)
         {
            // Check recomputes the fit from whatever is in the arrays, so it can be pressed again;
            // each press resets the checked flags from its own result.
            checkCalSensor1();
            if (_currentSensor == CurrentSensorType.DUAL_PICKUP)
            {
               checkCalSensor2();
            }
         }
         else
         {
            // has NOT been done - display warning message
            JOptionPane.showMessageDialog(
               null, 
               "The calibration process must be completed first.",
               "Error", JOptionPane.ERROR_MESSAGE);
         }
      }

      // save button
      if (source == _save_btn)
      {
         // Save needs a finished run plus a passing check for every sensor in the current layout;
         // a failed check leaves its flag false.
         if (_currentSensor == CurrentSensorType.SINGLE_PICKUP)
         {
            if (_calCheckedSensor1 && _calComplete)
                     {
               saveCal();
            }
            else
                     {
               JOptionPane.showMessageDialog(
                  null,
                  "Calibration must be completed and checked first.",
                  "Error", JOptionPane.ERROR_MESSAGE);
                  }
         }
         else if (_currentSensor == CurrentSensorType.DUAL_PICKUP)
         {
            if (_calCheckedSensor1 && 
                _calCheckedSensor2 && 
                _calComplete)
            {
               saveCal();
            }
            else
            {
               JOptionPane.showMessageDialog(
                  null,
                  "Calibration must be completed and checked first.",
                  "Error", JOptionPane.ERROR_MESSAGE);
            }
         }
      }
   }


   /* Calculates the slope and y-intercept from the equation y = mx + b
    * Also checks the entered actual currents and the measured A/D counts.
    * Knowing that our expected current ranges from +80% to -80%, this method
    * checks that the actual current listed in the table is always decreasing.
    */
   private void checkCalSensor1()
   {
      // X is the A/D count and Y is the entered current for each of the five steps; the sums feed
      // the closed-form least-squares fit below.
      double x_sum = 0;
      double y_sum = 0;
      double xy_sum = 0;
      double x_sq_sum = 0;
      double sum_x_quantity_sq = 0;
      double slope = 0;
      double y_int = 0;
      int j =0;
      boolean inputError = false;
      boolean sensorError = false;
      /* Create doubles using A/D counts and accompanying actual current 
         XY is actual current multiplied by A/D counts
         Y is actual current
         X is A/D counts
         X^2 is A/D counts squared*/
      double[] xy = new double[_NUM_STEPS];
      double[] x_sq = new double[_NUM_STEPS];

      for (int i = 0; i < _NUM_STEPS; i++)
      {
         y_sum += _actualCurrent[i];
         x_sum += _measuredA2DSensor1[i];
         xy[i] = _actualCurrent[i] * _measuredA2DSensor1[i];
         xy_sum += xy[i];
         x_sq[i] = _measuredA2DSensor1[i] * _measuredA2DSensor1[i];
         x_sq_sum += x_sq[i];
      }

      sum_x_quantity_sq = (x_sum * x_sum);        
      // This is ordinary least squares: slope = (n·Σxy − Σx·Σy)/(n·Σx² − (Σx)²). Example: counts
      // 900, 700, 500, 300, 100 with currents 80, 40, 0, −40, −80 give Σx 2500, Σy 0, Σxy 80000
      // and Σx² 1650000, so the slope is 400000/2000000 = 0.2.
      slope = ((_NUM_STEPS * xy_sum) - (x_sum * y_sum)) / 
               ((_NUM_STEPS * x_sq_sum) - sum_x_quantity_sq);

      // The slope is kept in a field because saveCal writes it later. The intercept stays local
      // and is not sent to the ECU.
      _currentSlopeSensor1 = slope;
      // With the example above, the intercept is (0 − 0.2·2500)/5 = −100, so 900 counts map to
      // 0.2·900 − 100 = 80 amps.
      y_int = ((y_sum) - (slope * x_sum)) / _NUM_STEPS;

      for (int i = 0; i < _NUM_STEPS; i++)
      {
         // j counts readings equal to the mean count. It reaches 5 only when all five readings are
         // the same, which is also exactly when the slope's denominator is zero.
         if (x_sum/_NUM_STEPS == _measuredA2DSensor1[i])
         {
            j++;
         }

         _calculatedCurrentSensor1[i] = (slope * _measuredA2DSensor1[i]) + y_int;
         // The error is relative to the entered current; for example, actual 40 and calculated 39
         // give |1/40|·100 = 2.5.
         _percentErrorSensor1[i] = (Math.abs((_actualCurrent[i] - 
                                 _calculatedCurrentSensor1[i]) /
                                 _actualCurrent[i])) * 100;
         
         // Avoiding possibility of Infinite Percent Error
         if (_percentErrorSensor1[i] == Double.POSITIVE_INFINITY)
         {
            // An infinite current error is replaced by an error in counts. The entered current is
            // mapped back to counts through the fit, and the measured count is compared with that.
            int calculatedA2D = Math.abs(Math.round(
               (float)((_actualCurrent[i] - y_int)/_currentSlopeSensor1)));
            // With intercept −100 and slope 0.2, an entered 0 maps to |round(100/0.2)| = 500
            // counts. A measured 502 then gives |2/502|·100 ≈ 0.4.
            double percentErrorRaw = (Math.abs(
               ((float) (_measuredA2DSensor1[i] - calculatedA2D) / (float) _measuredA2DSensor1[i]))) * 100;

            // A measured count of 0 makes the float division infinite or NaN. Both fail this test,
            // so the error shown for that row is 0.
            if (percentErrorRaw < Double.POSITIVE_INFINITY)
            {
               _percentErrorSensor1[i] = percentErrorRaw;
         }
         else
         {
               _percentErrorSensor1[i] = 0;
         }
      }
      }

      for (int k = 0; k < _NUM_STEPS-1; k++)
      {
         // Entered currents must never rise from one step to the next, matching the +80% to −80%
         // order of the prompts. Equal neighbours pass, but 80, 40, 41 is flagged.
         if (_actualCurrent[k] < _actualCurrent[k+1])
         {
            inputError = true;
         }
      }

      for (int l = 0; l < _NUM_STEPS-1; l++)
      {
         // Sensor-1 counts must likewise never rise between steps, so this sensor's counts have to
         // fall or hold as the current falls.
         if (_measuredA2DSensor1[l] < _measuredA2DSensor1[l+1])
         {
            sensorError = true;
         }
      }

         // Only the first failing test is reported, in this order: unchanging counts, then
         // currents, then counts. Each failure clears the flag, so Save stays blocked.
         if (j == 5)
         {
            JOptionPane.showMessageDialog(
               null,
               "<HTML><CENTER>An error occured during calibration.<BR><CENTER>(A/D counts not changing)",
               "Sensor 1", JOptionPane.ERROR_MESSAGE);
            _calCheckedSensor1 = false;
         }
         else if (inputError)
         {
            JOptionPane.showMessageDialog(
            null,
            "<HTML><CENTER>An error occured during calibration.<BR><CENTER>(Invalid <B>Actual Current</B> value)",
            "Sensor 1", JOptionPane.ERROR_MESSAGE);
            _calCheckedSensor1 = false;
         }
         else if (sensorError)
            {
            JOptionPane.showMessageDialog(
            null,
            "<HTML><CENTER>An error occured during calibration.<BR><CENTER>(Invalid <B>Measured A/D Counts</B>)",
            "Sensor 1", JOptionPane.ERROR_MESSAGE);
            _calCheckedSensor1 = false;
            }
         else 
      {
         // The table is repainted only on success. The calculated and error arrays are filled
         // either way and show at the next repaint.
         _table.updateUI();
            _calCheckedSensor1 = true;
      }
   }


   /* Calculates the slope and y-intercept from the equation y = mx + b
    * Also checks the entered actual currents and the measured A/D counts.
    * Knowing that our expected current ranges from +80% to -80%, this method
    * checks that the actual current listed in the table is always decreasing.
    */
   private void checkCalSensor2()
   {
      // These are the same fit and error steps as for sensor 1, but on the sensor-2 counts and the
      // shared entered currents; the slope goes to the Current_Slope_Sensor2 write.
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

      double[] xy = new double[_NUM_STEPS];
      double[] x_sq = new double[_NUM_STEPS];

      for (int i = 0; i < _NUM_STEPS; i++)
            {
         y_sum += _actualCurrent[i];
         x_sum += _measuredA2DSensor2[i];
         xy[i] = _actualCurrent[i] * _measuredA2DSensor2[i];
         xy_sum += xy[i];
         x_sq[i] = _measuredA2DSensor2[i] * _measuredA2DSensor2[i];
         x_sq_sum += x_sq[i];
      }

      sum_x_quantity_sq = (x_sum * x_sum);        
      slope = ((_NUM_STEPS * xy_sum) - (x_sum * y_sum)) / 
               ((_NUM_STEPS * x_sq_sum) - sum_x_quantity_sq);

      // The slope is stored for saveCal, which writes it only in dual mode.
      _currentSlopeSensor2 = slope;
      y_int = ((y_sum) - (slope * x_sum)) / _NUM_STEPS;

      for (int i = 0; i < _NUM_STEPS; i++)
      {
         if (x_sum/_NUM_STEPS == _measuredA2DSensor2[i])
         {
            j++;
         }

         _calculatedCurrentSensor2[i] = (slope * _measuredA2DSensor2[i]) + y_int;
         _percentErrorSensor2[i] = (Math.abs((_actualCurrent[i] - 
                                 _calculatedCurrentSensor2[i]) /
                                 _actualCurrent[i])) * 100;

         // Avoiding possibility of Infinite Percent Error
         if (_percentErrorSensor2[i] == Double.POSITIVE_INFINITY)
         {
            int calculatedA2D = Math.abs(Math.round(
               (float)((_actualCurrent[i] - y_int)/_currentSlopeSensor2)));
            double percentErrorRaw = (Math.abs(
               ((float) (_measuredA2DSensor2[i] - calculatedA2D) / (float) _measuredA2DSensor2[i]))) * 100;

            if (percentErrorRaw < Double.POSITIVE_INFINITY)
            {
               _percentErrorSensor2[i] = percentErrorRaw;
            }
            else
            {
               _percentErrorSensor2[i] = 0;
            }
         }
      }

      for (int k = 0; k < _NUM_STEPS-1; k++)
      {
         if (_actualCurrent[k] < _actualCurrent[k+1])
         {
            inputError = true;
         }
      }

      for (int l = 0; l < _NUM_STEPS-1; l++)
          {
         if (_measuredA2DSensor2[l] > _measuredA2DSensor2[l+1])
         {
            sensorError = true;
         }
      }

         // Only the sensor-2 flag is set here; Save in dual mode also needs the sensor-1 flag and
         // _calComplete.
         if (j == 5)
         {
            JOptionPane.showMessageDialog(
               null,
               "<HTML><CENTER>An error occured during calibration.<BR><CENTER>(A/D counts not changing)",
               "Sensor 2", JOptionPane.ERROR_MESSAGE);
            _calCheckedSensor2 = false;
         }
         else if (inputError)
            {
            JOptionPane.showMessageDialog(
            null,
            "<HTML><CENTER>An error occured during calibration.<BR><CENTER>(Invalid <B>Actual Current</B> value)",
            "Sensor 2", JOptionPane.ERROR_MESSAGE);
            _calCheckedSensor2 = false;
            }
         else if (sensorError)
            {
            JOptionPane.showMessageDialog(
            null,
            "<HTML><CENTER>An error occured during calibration.<BR><CENTER>(Invalid <B>Measured A/D Counts</B>)",
            "Sensor 2", JOptionPane.ERROR_MESSAGE);
            _calCheckedSensor2 = false;
            }
         else 
         {
         _table.updateUI();
         _calCheckedSensor2 = true;
      }
   }


   /**
    * Each slope is narrowed to float for the write. Dual mode issues two writes, and the save
    * command follows the acknowledgement of the second one in dataWriteSucceeded.
    */
   private void saveCal()
   {
      if (_currentSensor == CurrentSensorType.SINGLE_PICKUP)
      {
         FloatDataValue _sendDataValue = new FloatDataValue((float) _currentSlopeSensor1);
         requestWriteData("Current_Slope", _sendDataValue);
      }
      else if (_currentSensor == CurrentSensorType.DUAL_PICKUP)
      {
         FloatDataValue _sendDataValue1 = new FloatDataValue((float) _currentSlopeSensor1);
         FloatDataValue _sendDataValue2 = new FloatDataValue((float) _currentSlopeSensor2);
         requestWriteData("Current_Slope", _sendDataValue1);
         requestWriteData("Current_Slope_Sensor2", _sendDataValue2);
      }
   }


   // accepts digits with an optional leading '-' and at most one later '.'
   private boolean checkString(String string)
   {
      // Example traces: "-12.5" passes, since '-' is allowed at index 0 and the single '.' is
      // counted. ".5" fails at index 0, "1.2.3" fails at the second '.', and "12a" fails at 'a'.
      int decimalPtCount = 0;
      String subString = new String();
      char ch;

      // get length of the string
      int length = string.length();

      // An empty string is rejected before the loop. Callers trim first, so input of only spaces
      // lands here too.
      if (string.isEmpty())
      {
         return false;
      }

      for (int i=0; i < length; i++)
      {
         ch = string.charAt(i);

         if (!Character.isDigit(ch))
         {
            subString = string.substring(i,i+1);

            // At index 0 the only non-digit allowed is '-'. The substring is the one character, so
            // contains works here as an equality test.
            if (!subString.contains("-") && (i == 0))
            {
               return false;
            }
            else if (!subString.contains(".") && (i != 0))
            {
               return false;
            }
            else
            {
               // This is reached for '-' at index 0, which needs no counting, or for '.' at a
               // later index, which may occur only once.
               if (i != 0)
               {
                  if (decimalPtCount > 0)
                  {
                     return false;
                  }
                  else
                  {
                     decimalPtCount++;
                  }
               }
            }
         }      
      }
      return true;
   }


   /*
    * opens the calibration information dialog
    */
   private class CalibrationDialog extends JDialog
   {
      private CalibrationDialog (JFrame parent)
      {
         // The dialog is modal, so setVisible(true) in _startCalibration blocks until it is
         // hidden. HIDE_ON_CLOSE makes the window's close box behave like Cancel.
         super(parent, true);
         setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

         /* text field for the measured current */
         _measuredCurrentTF = new JTextField();


         /* User hits ENTER to press _ok_btn */
         _measuredCurrentTF.addKeyListener(new KeyListener()
         {
            public void keyPressed (KeyEvent ev)
            {
               // The key's display text is compared, so Enter in the text field clicks OK and goes
               // through the same validation.
               String keySource = new String(KeyEvent.getKeyText(ev.getKeyCode()));

               if (keySource.equals("Enter") && _measuredCurrentTF.hasFocus())
               {
                  _ok_btn.doClick();
               }
            }

            public void keyReleased (KeyEvent ev)
            {
            }

            public void keyTyped (KeyEvent ev)
            {
            }
         });

         // ok
         _ok_btn = new JButton("OK");
         _ok_btn.addActionListener(new ActionListener()
         {
            public void actionPerformed (ActionEvent ev)
            {
               // validate the entered current, request A/D counts, then store
               if (_stepNum < _NUM_STEPS - 1)
               {
                  // Each valid entry stores the current at _stepNum, requests that step's counts
                  // and advances. An invalid entry does nothing, leaving the text and step
                  // unchanged for another try. Steps 0 to 3 advance and re-prompt, while step 4 is
                  // handled by the final branch below.
                  if (_stepNum == 0)
                  {
                     String _measuredCurrentString = _measuredCurrentTF.getText().trim();
                     boolean isValid = checkString(_measuredCurrentString);

                     if (isValid)
                     {
                        // add to array
                        _actualCurrent[_stepNum] = Double.parseDouble(_measuredCurrentString);
                        // request new A2D count from ECU sensors
                        if (_currentSensor == CurrentSensorType.SINGLE_PICKUP)
                        {
                           requestReadData("Pack_Current_Raw_Counts", Ecu.Priority.HIGH_PRIORITY);
                        }
                        else if (_currentSensor == CurrentSensorType.DUAL_PICKUP)
                        {
                           // In dual mode both reads go out for every step; dataReadSucceeded
                           // advances the row on the sensor-2 reply.
                           requestReadData("Pack_Current_Raw_Counts", Ecu.Priority.HIGH_PRIORITY);
                           requestReadData("Pack_Current_Raw_Counts_Sensor2", Ecu.Priority.HIGH_PRIORITY);
                        }

                        // update table
                        _table.updateUI();
                        // The step advances after storing, so the prompt below names the next
                        // setpoint; after the +80% entry, for example, it asks for +40%.
                        _stepNum++;
                        _measuredCurrentTF.setText("");
                        _infoLabel.setText("<HTML>(1) Set current to " + _expectedCurrent[_stepNum] +
                           " of full scale. <BR>(2) Enter measured current into text field <BR>(3) Press <I> OK</I> when finished");
                     }
                  }
                  else
                  {
                        String _measuredCurrentString = _measuredCurrentTF.getText().trim();
                        boolean isValid = checkString(_measuredCurrentString);

                        if (isValid)
                     {
                           // add to array
                        _actualCurrent[_stepNum] = Double.parseDouble(_measuredCurrentString);
                           // request new A2D count from ECU sensors
                        if (_currentSensor == CurrentSensorType.SINGLE_PICKUP)
                        {
                           requestReadData("Pack_Current_Raw_Counts", Ecu.Priority.HIGH_PRIORITY);
                        }
                        else if (_currentSensor == CurrentSensorType.DUAL_PICKUP)
                        {
                           requestReadData("Pack_Current_Raw_Counts", Ecu.Priority.HIGH_PRIORITY);
                           requestReadData("Pack_Current_Raw_Counts_Sensor2", Ecu.Priority.HIGH_PRIORITY);
                        }

                           // update table
                        _table.updateUI();
                        _measuredCurrentTF.setText("");
                        _stepNum++;
                        // After the increment _stepNum is at most 4, so this test always holds and
                        // the prompt index stays inside the five labels.
                        if (_stepNum < _NUM_STEPS)
                        {
                           _infoLabel.setText("<HTML>(1) Set current to " + _expectedCurrent[_stepNum] +
                              " of full scale. <BR>(2) Enter measured current into text field <BR>(3) Press <I> OK</I> when finished");
                        }
                     }
                  }
               }
               else
               {
                  // The dialog is hidden only once a valid last entry sets _calComplete.
                  String _measuredCurrentString = _measuredCurrentTF.getText().trim();
                  boolean isValid = checkString(_measuredCurrentString);

                  if (isValid)
                  {
                     // add to array
                     _actualCurrent[_stepNum] = Double.parseDouble(_measuredCurrentString);
                     // request new A2D count from ECU sensors
                     if (_currentSensor == CurrentSensorType.SINGLE_PICKUP)
                     {
                        requestReadData("Pack_Current_Raw_Counts", Ecu.Priority.HIGH_PRIORITY);
                     }
                     else if (_currentSensor == CurrentSensorType.DUAL_PICKUP)
                     {
                        requestReadData("Pack_Current_Raw_Counts", Ecu.Priority.HIGH_PRIORITY);
                        requestReadData("Pack_Current_Raw_Counts_Sensor2", Ecu.Priority.HIGH_PRIORITY);
                     }

                     // update table
                     _table.updateUI();
                     // This flag is set as soon as the last reads are requested; the counts
                     // themselves are stored later by dataReadSucceeded.
                     _calComplete = true;
                     setVisible(false);
                  }
               }
            }
         });

         // cancel btn
         JButton cancelBtn = new JButton("Cancel");
         cancelBtn.addActionListener(new ActionListener()
         {
            public void actionPerformed (ActionEvent ev)
            {
               // Cancel hides the dialog without setting _calComplete, so a cancelled run cannot
               // be checked or saved. Entries made so far stay in the arrays until Start clears
               // them.
               setVisible(false);
            }
         });

         // cal panel
         JPanel _back_p = new JPanel(new IdiVerticalFlowLayout(10));
         _infoLabel = new JLabel();
         // The first prompt is built from _stepNum, which Start has just reset to 0, so it asks
         // for +80%.
         _infoLabel.setText("<HTML>(1) Set current to " + _expectedCurrent[_stepNum] +
            " of full scale. <BR>(2) Enter measured current into text field <BR>(3) Press <I> OK</I> when finished");
         JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
         btnPanel.add(_ok_btn);
         btnPanel.add(cancelBtn);

         _back_p.add(_infoLabel);
         _back_p.add(_measuredCurrentTF);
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
    * opens the dialog informing the user that initialization is in progress
    */
   private class InitializationDialog extends JDialog
   {
      private InitializationDialog (JFrame parent)
      {
         // The dialog is modal and has no buttons, so _displayInitMsg blocks on it until
         // dataReadSucceeded disposes it or the user closes the window.
         super(parent, true);

         JPanel init_p = new JPanel(new BorderLayout());
         init_p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
         init_p.add(new JLabel("<HTML><CENTER>Attempting to initialize current sensor.<BR>Please Wait</BR></CENTER></HTML>"));
         getContentPane().add(init_p);
         pack();
         setLocationRelativeTo(parent);
      }
   }


   /*
    *  opens the modal calibration dialog
    */
   private void _startCalibration()
   {
      // The dialog is parented to the screen's root frame, which is cast to JFrame for the JDialog
      // constructor.
      JFrame f = (JFrame)GuiUtils.getRootFrame(this);
      CalibrationDialog dlg = new CalibrationDialog(f);
      dlg.setTitle("Calibration");
      dlg.setVisible(true);
      // A new dialog is built on every Start, so the text field, label and OK button fields always
      // point at the latest one.
      dlg.dispose();
   }


   /*
    *  opens the dialog informing the user that the sensor is being initialized
    */
   private void _displayInitMsg()
   {
      JFrame f = (JFrame)GuiUtils.getRootFrame(this);
      // The dialog is kept in a field so dataReadSucceeded can close it while this call is still
      // blocked in setVisible.
      _init_dlg = new InitializationDialog(f);
      _init_dlg.setTitle("Initializing");
      _init_dlg.setVisible(true);
      _init_dlg.dispose();
   }

   
   /*
    *  opens the dialog alerting user that no valid sensor has been detected
    */
   private void _displayInvalidMsg()
   {
      // The flag is set before the blocking message and cleared in finally, so it drops even if
      // both screen switches throw.
      _isInvalidMsgShowing = true;
      JOptionPane.showMessageDialog(
         null, 
         "<HTML><CENTER> The current sensor is not properly configured as either <BR>" +
         "a <I>single-pickup</I> or <I>dual-pickup</I> sensor. </BR></CENTER></HTML>", 
         "Error", JOptionPane.ERROR_MESSAGE);

      try
      {
         // This leaves the calibration screen for the pack monitor; if that switch throws, the
         // home screen is tried instead.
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


   // enumerator for current sensor type
   private enum CurrentSensorType 
   {
      /**
       * This is the state before the sensor type is known; dataReadSucceeded handles the config
       * reply only while the sensor is in this state.
       */
      UNINITIALIZED,
      /**
       * This state comes from a config value other than 1 or 2; no table or buttons exist in it.
       */
      INVALID,
      SINGLE_PICKUP,
      DUAL_PICKUP
   };

   // Method GUI elements
   private JButton _startCal_btn;
   private JButton _check_btn;
   private JButton _save_btn;
   private JButton _ok_btn;
   private JLabel _infoLabel;
   private JTextField _measuredCurrentTF;
   /**
    * The field is static, so every instance of the screen shares it, and each table build replaces
    * it.
    */
   private static FieldTableModel _ftm;
   private FilteredJTable _table;
   private JPanel _buttonPnl_p;
   /**
    * This stays null until startView opens the wait dialog.
    */
   private InitializationDialog _init_dlg;   
   private JScrollPane _calibrationTable_p;


   // member variables
   private Main _main;
   /**
    * The sensor type selects the table layout, which counts are read at each step, which checks
    * run and which slopes are saved.
    */
   private CurrentSensorType _currentSensor;
   private boolean _isInvalidMsgShowing;

   // titles & arrays - Calibration
   private static final String[] _expectedCurrent = {"+80%", "+40%", "0%", "-40%", "-80%"};
   /**
    * The entered reference currents, one per step. The arrays are static so the static nested
    * CalibrationInfo can read them, which also means every instance of the screen shares them and
    * the flags.
    */
   private static double[] _actualCurrent;
   private static int[] _measuredA2DSensor1;
   private static int[] _measuredA2DSensor2;
   /**
    * The dialog step, from 0 to 4; it indexes both _expectedCurrent and _actualCurrent.
    */
   private static int _stepNum;
   /**
    * The row for the next count reply; dataReadSucceeded advances it, not the dialog.
    */
   private static int _currentIndex;
   private static double[] _calculatedCurrentSensor1;
   private static double[] _calculatedCurrentSensor2;
   private static double[] _percentErrorSensor1;
   private static double[] _percentErrorSensor2;
   /**
    * The last fitted slopes, which saveCal writes to the ECU.
    */
   private static double _currentSlopeSensor1;
   private static double _currentSlopeSensor2;

   /**
    * Column positions shared by both row models and both table builders; positions 4 to 6 exist
    * only in the dual layout.
    */
   private static final int _ACTUAL_CURRENT_INDEX = 0;
   private static final int _MEASURED_A2D_SENSOR1_INDEX = 1;
   private static final int _CALCULATED_CURRENT_SENSOR1_INDEX = 2;
   private static final int _PERCENT_ERROR_SENSOR1_INDEX = 3;
   private static final int _MEASURED_A2D_SENSOR2_INDEX = 4;
   private static final int _CALCULATED_CURRENT_SENSOR2_INDEX = 5;
   private static final int _PERCENT_ERROR_SENSOR2_INDEX = 6;

   // flags
   private static boolean _calComplete;
   /**
    * _calComplete gates Check, and the checked flags together with _calComplete gate Save.
    */
   private static boolean _calCheckedSensor1;
   private static boolean _calCheckedSensor2;

   /**
    * This must equal the length of _expectedCurrent, which the dialog indexes up to _NUM_STEPS −
    * 1. The literal 5 in each check's unchanging-counts test also assumes this count.
    */
   private static final int _NUM_STEPS = 5;

   // ScreenView title
   private static final String _HTML = 
      "<HTML>" + 
      "<H3>Calibration</H3>" + 
      "</HTML>";
}
