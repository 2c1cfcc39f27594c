/*
 * Shows the ECU's fault database as a table and, while the view is started, polls fault
 * accommodation, fault state, timer, counter and parameter items. createFaultTbl fills static
 * arrays indexed by each fault's position in the database list. Each FaultInfo row reads those
 * arrays through FaultRowModel, so a poll result that changes an array only needs a table refresh.
 * dataReadSucceeded routes each item by its position in _ITEM_TABLE, updates arrays or indicators,
 * and queues the next read of that item. EventHandler links table selection to the description
 * panel, keeps the selected row visible, and turns button and radio clicks into ECU writes.
 */
package com.bravelia.bms.ui.screens;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.db.FaultDb;
import com.bravelia.bms.model.types.IntArrayDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Icons;
import com.bravelia.bms.ui.Indicator;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;
import com.bravelia.bms.ui.TableRowHeightUtil;
import com.sellafen.util.gui.IdiVerticalFlowLayout;
import com.sellafen.util.gui.table.FieldTableModel;
import com.sellafen.util.gui.table.FilteredJTable;
import com.sellafen.util.gui.table.RowModel;
import com.sellafen.util.misc.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Per-fault data lives in static arrays shared with the static nested FaultInfo class, so
 * constructing another screen rebuilds them for all instances.
 */
public class FaultInformationScreen extends ScreenView
{
   //...########################################################################
   // Data definitions    
   private static final String[] _ITEM_TABLE =
   {
      "Fault Accommodation", "Fault_Accommodation",
      "Fault State",         "fault_state",
      "Fault Timer",         "fault_timer",
      "Fault Counter",       "fault_counter",
      "Fault Parameter",     "fault_parameter",
   };
   
   //...........................................................................
   private static int _numFaults;
   
   //...........................................................................
   private static int[] _faultCode;
   
   //...........................................................................
   private static double[] _faultTimer;

   //...........................................................................
   private static boolean[] _faultState;

   //...........................................................................
   private static int[] _faultCounter;

   //...........................................................................
   private static int[] _faultParameter;

   //...........................................................................
   private static int _faultAccommodation;
   
   //...........................................................................
   private static final int _CODE_INDEX = 0;
   private static final int _NAME_INDEX = 1;
   private static final int _STATE_INDEX = 2;
   private static final int _PARAMETER_INDEX = 4;
   private static final int _COUNTER_INDEX  = 3;
   private static final int _TIMER_INDEX = 5;
   
   //...........................................................................
   // Fault accommodation constants
   private static final int _WARNING = 10;
   /**
    * Accommodation levels map to indicators as follows: exactly 10 lights Warning, anything above
    * 10 and below 90 lights Derate, and 90 or more lights Disconnect.
    */
   private static final int _DISCONNECT = 90;
   
   //...........................................................................
   // Data lookup table constants
   private static final int _NUM_ITEMS = (_ITEM_TABLE.length / 2);

   //...........................................................................
   private static final int _FAULT_ACCOMMODATION = 0;
   /**
    * Each constant is the position of an item's data name in _ITEM_TABLE, which _getDataIndex
    * returns; they follow table order rather than declaration order, for example fault_timer is
    * pair 2.
    */
   private static final int _FAULT_STATE = 1;
   private static final int _FAULT_PARAMETER = 4;
   private static final int _FAULT_COUNTER = 3;
   private static final int _FAULT_TIMER = 2;
   
   //...........................................................................
   private static final int _MAX_LINE_LENGTH = 120;
   
   //...........................................................................
   private static String[] _faultName;
   
   //...........................................................................
   private static String[] _faultDescription;
   
   //...........................................................................
   private static String[] _paramPattern;
   
   //...........................................................................
   private static final String[] _ITEM_DISPLAY_NAME;
   private static final String[] _ITEM_DATA_NAME;
   /**
    * Splits the flat pair table. Pair k has its display name at 2k and its data name at 2k+1, so
    * for example k=2 reads entries 4 and 5.
    */
   static
   {
      _ITEM_DISPLAY_NAME = new String[_NUM_ITEMS];
      _ITEM_DATA_NAME = new String[_NUM_ITEMS];
      for (int k = 0;  k < _NUM_ITEMS;  k++)
      {
         _ITEM_DISPLAY_NAME[k] = _ITEM_TABLE[(k*2) + 0];
         _ITEM_DATA_NAME[k] = _ITEM_TABLE[(k*2) + 1];
      }
   }
   
   /**
    * HTML title handed to ScreenView together with the screen's icon path.
    */
   private static final String _HTML = "<HTML><H3>Fault Information</H3></HTML>";
   
   //...........................................................................
   private JButton _clrFaultHistoryButton;
   
   //...........................................................................
   private Indicator _warningInd;
   /**
    * Together with _warningInd, these show the accommodation level. For a valid level at most one
    * of the three is on, and all three go INVALID when the read fails.
    */
   private Indicator _derateInd;
   private Indicator _disconnectInd;
   
   //...........................................................................
   private JLabel _description; 
   
   //...........................................................................
   private static FieldTableModel _ftm;
   /**
    * Single-selection table over FaultInfo rows; its selected row drives the description panel and
    * the autoscroll logic in EventHandler.
    */
   private FilteredJTable _table;
   
   //...........................................................................
   private JScrollPane _faultTable_p;
   
   //...........................................................................
   private JPanel _right_p;
   private JPanel  _faultDescription_p;
   private EventHandler _eHandler;
   private Main _main;
   
   private JPanel _lowVoltAccom_p;
   private JRadioButton _lowVoltageDisconnect_rb;
   private JRadioButton _lowVoltageDerate_rb;
   
   /**
    * Positions of the two extreme low voltage faults in the per-fault arrays, or -1 when the
    * database holds no fault with that code. createLowVoltageAccomSelPanel fills them in.
    */
   private int _extreme_low_voltage_disc_index = -1;
   private int _extreme_low_voltage_derate_index = -1;
   
   /**
    * Fault codes searched for in _faultCode to locate the two extreme low voltage faults.
    */
   private static final int _EXTREME_LOW_VOLTAGE_DTC_DISC = 113;
   private static final int _EXTREME_LOW_VOLTAGE_DTC_DERATE = 149;
   
   /**
    * Last value read from User_command_extreme_low_voltage_derate, true only when it read 1; the
    * radio buttons are kept in step with it.
    */
   private boolean _user_command_extreme_low_voltage_derate = false;

   /**
    * Set once in the constructor. It is true when the ECU database knows the
    * User_command_extreme_low_voltage_derate item; when false, the low voltage panel stays hidden
    * and that item is never read.
    */
   private boolean _supportsLowVoltageDerate;
   
   
   //...########################################################################
   //...........................................................................
   public FaultInformationScreen(Main main)
   {
      // Steps run in a fixed order. _right_p must exist before the create methods add to it, and
      // createFaultTbl must run before createLowVoltageAccomSelPanel because the latter scans
      // _faultCode.
      super(main, _HTML, "images/faults.png");
      
      _main = main;
      
      // Instantiate an EventHandler
      _eHandler = new EventHandler();
      
      // Create a panel for the right side buttons
      _right_p = new JPanel(new IdiVerticalFlowLayout());
      
      // See if this ECU supports the low voltage derate fault accommodation
      try
      {
         // The lookup is used only to see whether it fails; any exception, such as one for an
         // unknown item name, marks the feature unsupported.
         main.getEcu().getEcuDb().getDataItem("User_command_extreme_low_voltage_derate");
         _supportsLowVoltageDerate = true;
      }
      catch(Exception ex)
      {
         _supportsLowVoltageDerate = false;
      }
      
      // Create/add the screen's GUI components
      createFaultTbl();
      // The right panel stacks, top to bottom in this call order, the accommodation indicators,
      // the clear button and the low voltage panel.
      createFaultAccommodationPanel();
      createClearFaultsPanel();
      createLowVoltageAccomSelPanel();
      createFaultDescriptionPanel();
      add(_right_p, BorderLayout.EAST);
      add(_faultTable_p, BorderLayout.CENTER);
      add(_faultDescription_p, BorderLayout.SOUTH);
   }
   
   //...........................................................................
   @Override
   public boolean allowCANSwitch()
   {
      // Returns true regardless of screen state.
      return true;
   }

   //...........................................................................
   private void createFaultTbl()
   {
      // Copies each fault's code, short name, description and parameter pattern into the static
      // arrays and wraps its index in a FaultInfo row. State, timer, counter and parameter start
      // as false or zero until the first poll results arrive.
      List<FaultDb> faults = _main.getEcu().getEcuDb().getFaultDbs();
      ArrayList faultInfos = new ArrayList();
      // Reallocating here replaces any arrays an earlier instance filled, because the fields are
      // static.
      _numFaults = faults.size();
      
      _faultState = new boolean[_numFaults];
      _faultTimer = new double[_numFaults];
      _faultCounter = new int[_numFaults];
      _faultCode = new int[_numFaults];
      _faultName = new String[_numFaults];
      _faultDescription = new String[_numFaults];
      _paramPattern = new String[_numFaults];
      _faultParameter = new int[_numFaults];
      
      for (int k = 0;  k < _numFaults;  k++)
      {
         FaultDb fault = faults.get(k);
         
         _faultCode[k] = fault.getFaultCode();
         _faultName[k] = _getFaultShortName(fault.getName());
         _faultDescription[k] = fault.getDescription();
         _paramPattern[k] = fault.getParamPattern();
         
         faultInfos.add(new FaultInfo(k));
      }
      
      // Shared centered renderer for the code, parameter and timer columns.
      DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
      centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
      
      // Create the table
      _ftm = new FieldTableModel(new FaultRowModel(), faultInfos);
      _table = FilteredJTable.getFilteredJTable(_ftm);
      
      _table.setRowHeight(TableRowHeightUtil.getTableRowHeight());
      
      //Create the columns
      _table.getColumnModel().getColumn(0).setPreferredWidth(40);
      // Column indices follow FaultRowModel field order: 0 Code, 1 Name, 2 State, 3 Count, 4
      // Parameter, 5 Timer.
      _table.getColumnModel().getColumn(0).setCellRenderer(centerRenderer);
      
      _table.getColumnModel().getColumn(1).setPreferredWidth(225);

      _table.getColumnModel().getColumn(2).setPreferredWidth(35);
      _table.getColumnModel().getColumn(2).setCellRenderer(new FaultStateRenderer());
      
      _table.getColumnModel().getColumn(4).setPreferredWidth(150);
      _table.getColumnModel().getColumn(4).setCellRenderer(centerRenderer);
      
      _table.getColumnModel().getColumn(3).setPreferredWidth(35);
      // Count is rendered with zero fraction digits, so 7 shows as "7".
      _table.getColumnModel().getColumn(3).setCellRenderer(new FixedFractionRenderer(0));
      
      int w = 100;
      // Setting equal preferred, minimum and maximum widths fixes the timer column at 100 pixels
      // and stops the user resizing it.
      _table.getColumnModel().getColumn(5).setPreferredWidth(w);
      _table.getColumnModel().getColumn(5).setMinWidth(w);
      _table.getColumnModel().getColumn(5).setMaxWidth(w);
      _table.getColumnModel().getColumn(5).setCellRenderer(centerRenderer);
      
      _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Single selection matches valueChanged, which reads exactly one selected row.
      _table.getSelectionModel().addListSelectionListener(_eHandler);
      
      // Tell table to be in a scroll pane
      _faultTable_p = new JScrollPane(_table);
      // Scrollbar movement sets EventHandler._isAdjusting, so the viewport listener below does not
      // pull the view back to the selected row while the user is scrolling.
      _faultTable_p.getVerticalScrollBar().addAdjustmentListener(_eHandler);
      Dimension sz1 = _faultTable_p.getMaximumSize();
      _faultTable_p.setSize(sz1);
      //Added this to make the layout look nice 
      _faultTable_p.setBorder(BorderFactory.createTitledBorder(null, "Fault Summary"));
      
      //addChangeListener must be used to implement scrolling
      JViewport vp = _faultTable_p.getViewport();
      // Each viewport change calls stateChanged, which brings the selected row into view when
      // needed.
      vp.addChangeListener(_eHandler);
   }
   
   /**
    * Returns short version of fault name without 'FCxx_' prefix
    * @param faultName full fault name
    * @return short version
    */
   private String _getFaultShortName(String faultName)
   {
      // Removes everything up to and including the first underscore, but only for names starting
      // with "FC". For example, "FC12_Overtemp" becomes "Overtemp", while "FC12" with no
      // underscore, or a name without the prefix, comes back unchanged.
      if (faultName.startsWith("FC"))
      {
         int index = faultName.indexOf("_");
         // Since the name starts with "FC", any underscore found is at index 2 or later, so this
         // check only rules out -1, meaning no underscore.
         if (index > 0)
         {
            faultName = faultName.substring(index + 1);
         }
      }
      
      return faultName;
   }
   
   //...........................................................................
   private void createClearFaultsPanel()
   {
      JPanel clearFaults_p = new JPanel(new IdiVerticalFlowLayout());
                                                    
      // A fixed-width HTML table centers the label text and keeps the button at a width of 150.
      String html = "<HTML><TABLE WIDTH=150><TR><TD ALIGN='CENTER'>Clear Faults + History</TD></TR></TABLE></HTML>";
      _clrFaultHistoryButton = new JButton(html);
      // A click writes 1 to User_command_reset_faults in actionPerformed.
      _clrFaultHistoryButton.addActionListener(_eHandler);
      clearFaults_p.add(_clrFaultHistoryButton);
      clearFaults_p.setBorder(BorderFactory.createTitledBorder(null, "Clear Faults"));
      
      _right_p.add(clearFaults_p);
   }
   
   //...........................................................................
   private void createLowVoltageAccomSelPanel()
   {
      _lowVoltAccom_p = new JPanel(new IdiVerticalFlowLayout());
      
      _lowVoltageDisconnect_rb = new JRadioButton("Disconnect");
      _lowVoltageDerate_rb = new JRadioButton("Derate");
      
      // The group makes the two buttons mutually exclusive, so selecting one deselects the other.
      ButtonGroup bg = new ButtonGroup();
      bg.add(_lowVoltageDisconnect_rb);
      bg.add(_lowVoltageDerate_rb);
      
      // Both buttons share the handler; itemStateChanged writes the ECU item for whichever button
      // becomes selected.
      _lowVoltageDisconnect_rb.addItemListener(_eHandler);
      _lowVoltageDerate_rb.addItemListener(_eHandler);
      
      _lowVoltAccom_p.add(_lowVoltageDisconnect_rb);
      _lowVoltAccom_p.add(_lowVoltageDerate_rb);
      
      _lowVoltAccom_p.setBorder(BorderFactory.createTitledBorder(null, "<html>Low Volt DTC Accom</html>"));
      
      _right_p.add(_lowVoltAccom_p);

      // Starts hidden. updateLowVoltageAccomSelPanel shows it only when the feature is supported
      // and a relevant fault or the user command is active.
      _lowVoltAccom_p.setVisible(false);
      
      // Find the Extreme Low Voltage DTC entries
      
      for (int k=0; k<_numFaults; k++)
      {
         // If a code occurs more than once, the last matching position wins; a code that is not
         // found leaves its index at -1.
         if (_faultCode[k] == _EXTREME_LOW_VOLTAGE_DTC_DISC)
         {
            _extreme_low_voltage_disc_index = k;
         }
         
         else if (_faultCode[k] == _EXTREME_LOW_VOLTAGE_DTC_DERATE)
         {
            _extreme_low_voltage_derate_index = k;
         }
      }
   }
   
   /**
    * Runs after a new user command value or a change in fault states. When the feature is
    * unsupported it returns at once, so the panel stays hidden.
    */
   private void updateLowVoltageAccomSelPanel()
   {
      if (!_supportsLowVoltageDerate)
      {
         return;
      }
      
      // Show the panel only while one of the faults is active or the user command is enabled.
      
      boolean disconnect_fc_active = (_extreme_low_voltage_disc_index >= 0 ? _faultState[_extreme_low_voltage_disc_index] : false);
      // An index of -1 counts as not active, so position -1 is never read.
      boolean derate_fc_active = (_extreme_low_voltage_derate_index >= 0 ? _faultState[_extreme_low_voltage_derate_index] : false);
      
      
      // For example, if the user command reads 0 and only fault 113 is active, the panel shows
      // with Disconnect selected.
      if (_user_command_extreme_low_voltage_derate || disconnect_fc_active || derate_fc_active)
      {
         _lowVoltAccom_p.setVisible(true);

         // A programmatic setSelected that changes the selection fires itemStateChanged, which
         // writes the value back to the ECU. The checks therefore only call it when a button
         // disagrees with the value read.
         if (_user_command_extreme_low_voltage_derate != _lowVoltageDerate_rb.isSelected())
         {
            _lowVoltageDerate_rb.setSelected(_user_command_extreme_low_voltage_derate);
         }
         
         // Needed on first show, when neither button is selected yet. With the command false,
         // Derate already matches, and only this step selects Disconnect.
         if (_user_command_extreme_low_voltage_derate == _lowVoltageDisconnect_rb.isSelected())
         {
            _lowVoltageDisconnect_rb.setSelected(!_user_command_extreme_low_voltage_derate);
         }
      }
      
      else
      {
         _lowVoltAccom_p.setVisible(false);
      }
   }
   
   //...........................................................................
   private void createFaultAccommodationPanel()
   {
      // Three rows with 5 pixel gaps, one per indicator, in the same order as the level ranges.
      JPanel faultAccommodation_p = new JPanel(new GridLayout(3, 1, 5, 5));
      
      _warningInd = new Indicator("Warning", Color.orange);
      _derateInd = new Indicator("Derate", Color.orange);
      _disconnectInd = new Indicator("Disconnect", Color.red);
      
      faultAccommodation_p.add(_warningInd);
      faultAccommodation_p.add(_derateInd);
      faultAccommodation_p.add(_disconnectInd);
      faultAccommodation_p.setBorder(BorderFactory.createTitledBorder(null, "Fault Accommodation"));
      
      _right_p.add(faultAccommodation_p);
   }
   
   /**
    * Creates the fault description panel.
    */
   private void createFaultDescriptionPanel()
   {
      // Holds the label that valueChanged fills with the selected fault's description.
      _faultDescription_p = new JPanel(new FlowLayout());
      
      _description = new JLabel();
      _faultDescription_p.add(_description);
      _description.setFont(new Font("sansserif", Font.PLAIN, 14));
      _faultDescription_p.setBorder(BorderFactory.createTitledBorder("Description: "));
      add(_faultDescription_p, BorderLayout.SOUTH);
   }
   
   //...........................................................................
   // ScreenView methods
   
   //...........................................................................
   @Override
   protected void startView()
   {
      // Send read requests for all data items that support polling
      for (int k = 0;  k < _NUM_ITEMS;  k++)
      {
         // Queues one high priority read for every item in _ITEM_TABLE. Each result queues its own
         // next read in dataReadSucceeded or dataReadFailed, so polling continues until the view
         // stops.
         requestReadData(_ITEM_DATA_NAME[k], Ecu.Priority.HIGH_PRIORITY);
      }
      
      if (_supportsLowVoltageDerate)
      {
         // The low voltage command is read only where supported, since the item may not exist in
         // the ECU database.
         requestReadData("User_command_extreme_low_voltage_derate", Ecu.Priority.HIGH_PRIORITY);
      }
   }
   
   //...........................................................................
   @Override
   protected void dataReadSucceeded(String dataName, 
      DataValue value,
      int fraction_digits)
   {
      // Handled before the table lookup because this item is not in _ITEM_TABLE; _getDataIndex
      // would return -1 for it.
      if (dataName.equals("User_command_extreme_low_voltage_derate"))
      {
         IntegerDataValue iv = (IntegerDataValue) value;
         
         // Any value other than 1 is treated as Disconnect.
         _user_command_extreme_low_voltage_derate = (iv.getIntValue() == 1);
         
         updateLowVoltageAccomSelPanel();
      }
      
      else
      {
         // Determine which data item we got the new value for
         int index = _getDataIndex(dataName);
         
         // Update the GUI with the new value
         switch (index)
         {
            // A name not found gives -1, which matches no case, so only the re-read at the end
            // happens.
            case _FAULT_ACCOMMODATION:
            {
               int faultAccommodationLevel = ((IntegerDataValue)value).getIntValue();
               // Indicators change only when the level changes. dataReadFailed stores -1, so the
               // first valid read after a failure always repaints them.
               if (_faultAccommodation != faultAccommodationLevel)
               {
                  _faultAccommodation = faultAccommodationLevel;
                  
                  //...................................................................
                  _warningInd.setStatus((faultAccommodationLevel == _WARNING));
                  // For example, level 10 lights only Warning, 40 lights only Derate, 95 lights
                  // only Disconnect, and 0 leaves all three off.
                  _derateInd.setStatus((faultAccommodationLevel > _WARNING) && (faultAccommodationLevel < _DISCONNECT));
                  _disconnectInd.setStatus((faultAccommodationLevel >= _DISCONNECT));
               }
               break;
            }
            
            case _FAULT_STATE:
            {
               // Element k belongs to fault k in database order.
               IntArrayDataValue faultState = (IntArrayDataValue)value;
               boolean change = false;
               for (int k = 0; k < _numFaults; k++)
               {
                  // Only the values 1 and 0 are acted on; any other element value leaves that
                  // fault's stored state as it was.
                  if(faultState.getElementValue(k)==1)
                  {
                     if (_faultState[k] == false)
                     {
                        _faultState[k] = true;
                        change = true;
                     }
                  }
                  else if(faultState.getElementValue(k)==0)
                  {
                     if (_faultState[k])
                     {
                        _faultState[k] = false;
                        change = true;
                     }
                  }
               }
               // The table is repainted and the low voltage panel rechecked only when some state
               // flipped, since either extreme low voltage fault may have set or cleared.
               if(change)
               {
                  // Re-rendering makes FaultInfo read the arrays just changed.
                  _table.updateUI();
                  
                  updateLowVoltageAccomSelPanel();
               }
               break;
            }
               
            case _FAULT_TIMER:
            {  
               IntArrayDataValue faultTimer = (IntArrayDataValue)value;
               boolean change = false;
               for (int k = 0; k < _numFaults; k++)
               {
                  // The integer element is widened to double for the comparison and stored as
                  // seconds; getFaultTimer formats it for display.
                  if(_faultTimer[k] != faultTimer.getElementValue(k))
                  {
                     _faultTimer[k] = faultTimer.getElementValue(k);
                     change = true;
                  }
               }
               if(change)
               {
                  _table.updateUI();
               }
               break;
            }    
            case _FAULT_COUNTER:
            {  
               IntArrayDataValue faultCounter = (IntArrayDataValue)value;
               
               boolean change = false;
               
               for (int k = 0; k < _numFaults; k++)
               {
                  if(_faultCounter[k] != faultCounter.getElementValue(k))
                  {
                     // A counter change also affects the Parameter column, which stays blank while
                     // the counter is 0.
                     _faultCounter[k] = faultCounter.getElementValue(k);
                     change = true;
                  }
               }
               if(change)
               {
                  _table.updateUI();
               }
               break;
            }
            case _FAULT_PARAMETER:
            {  
               IntArrayDataValue faultParameter = (IntArrayDataValue)value;
               
               boolean change = false;
               
               for (int k = 0; k < _numFaults; k++)
               {
                  if(_faultParameter[k] != faultParameter.getElementValue(k))
                  {
                     // The stored parameter appears only through getParamValue, which combines it
                     // with the fault's pattern.
                     _faultParameter[k] = faultParameter.getElementValue(k);
                     change = true;
                  }
               }
               if(change)
               {
                  _table.updateUI();
               }
               break;
            }  
         }
      }
      
      // Re-read this item if we're still active
      if (isViewStarted())
      {
         // Every item queues its next read, whether it was handled or unknown, as long as the view
         // is started; once the view stops, no further read is queued.
         requestReadData(dataName, 100);
      }
   }
   
   //...........................................................................
   @Override
   protected void dataReadFailed(String dataName, Exception ex)
   {
      // Determine which data item failed
      int index = _getDataIndex(dataName);
      
      // Update the GUI with an invalid data indication
      switch (index)
      {
         case _FAULT_ACCOMMODATION:
            // A failed accommodation read marks all three indicators INVALID; failures of other
            // items leave the table showing the last values.
            _warningInd.setStatus(Indicator.Status.INVALID);
            _derateInd.setStatus(Indicator.Status.INVALID);
            _disconnectInd.setStatus(Indicator.Status.INVALID);
            // -1 matches no real level, so the next successful read passes the change check in
            // dataReadSucceeded.
            _faultAccommodation = -1;
            break;
         
         default:
            break;
      }
      
      // Re-read this item if we're still active
      if (isViewStarted())
      {
         // Failed items are retried the same way as successful ones while the view is started.
         requestReadData(dataName, 100);
      }
   }
   
   //...........................................................................
   /**
    * Returns index for given data item name into data name table
    * @param dataName data item name
    * @return index into table or -1 if not found
    */
   private int _getDataIndex(String dataName)
   {
      // Linear search over the data names; the returned position is the value the _FAULT_*
      // constants name.
      for (int k = 0; k < _NUM_ITEMS; k++)
      {
         if (_ITEM_DATA_NAME[k].equals(dataName))
         {
            return k;
         }
      }
      
      // No match found
      return -1;
   }
   
   //...........................................................................
   // Private Inner Classes
   /**
    * Handles events from the fault table, its scroll pane, the clear
    * faults button and the low voltage accommodation radio buttons.
    */
   private class EventHandler implements ListSelectionListener,
                                         ActionListener,
                                         ChangeListener,
                                         AdjustmentListener,
                                         ItemListener
   {
      /**
       * True from any scrollbar movement until the next selection event. While it is true,
       * viewport changes do not scroll back to the selected row.
       */
      private boolean _isAdjusting = false;

      //...........................................................................
      /**Suppresses autoscrolling while the user scrolls the list*/
      public void adjustmentValueChanged(AdjustmentEvent e)
      {
         _isAdjusting = true;
      }

      //...........................................................................
      /**
       * Scrolls the selected row into view if it is not already visible.
       * @param e ChangeEvent
       */
      public void stateChanged(ChangeEvent e)
      {
         //This if ensures that the stateChanged only happens when a row is 
         //selected using the keyboard or clicked but not while scrolling
         if (!_isAdjusting)
         {
            //This is the currently selected index. We are storing it as an int
            int rowIndex = _table.getSelectedRow();

            //If something is selected, find out if if it is visible by finding its row index 
            if (rowIndex != -1)
            {
               //The scroll frame projected as a rectangle for reference
               Rectangle viewRect = _faultTable_p.getVisibleRect();

               //Rectangle r is the cell size of the currently selected row
               Rectangle r = _table.getCellRect(rowIndex, 0, true);

               //As long as the rectangle of the row is not within the jscrollpane
               //viewing area, scroll it to where you can see it.
               if (!viewRect.intersects(r))
               {
                  // Scrolls only when the selected row's first cell does not overlap viewRect at
                  // all; a partly visible row is left where it is.
                  _table.scrollRectToVisible(r);
                  }
               }
         }
      }
      /**
       * Waits for the final selection event. It then shows the selected fault's description
       * wrapped by Utilities.createHtmlBox at width 725 and puts the fault's short name in the
       * panel title.
       */
      public void valueChanged(ListSelectionEvent ep)
      {
         if(!ep.getValueIsAdjusting())
         {
            int index = _table.getSelectedRow();
            if(index != -1)
            {
               _description.setText(Utilities.createHtmlBox(_faultDescription[index], 725));
               _faultDescription_p.setBorder(BorderFactory.createTitledBorder("Description: "+_faultName[index]));
            }
            else
            {
               _description.setText("null");
               _faultDescription_p.setBorder(BorderFactory.createTitledBorder("Description: "));
            }
         }
         //This must be put down here for autoscrolling
         _isAdjusting = false;
      }
      //...........................................................................
      
      public void actionPerformed(ActionEvent ep)
      {
         // Only the clear button is handled; other sources are ignored.
         Object       source = ep.getSource();
         if(source == _clrFaultHistoryButton)
         {
            IntegerDataValue _sendDataValue = new IntegerDataValue(1);
            // Written at the highest priority. The table is not cleared here; it reflects the
            // reset through the ongoing polling.
            requestWriteData("User_command_reset_faults", _sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
         }
         
      }

      public void itemStateChanged(ItemEvent iev)
      {
         // Only SELECTED events write, so the DESELECTED event the group fires for the other
         // button sends nothing. Disconnect writes 0 and Derate writes 1, matching how
         // dataReadSucceeded reads the item back.
         ItemSelectable source = iev.getItemSelectable();

         if (source == _lowVoltageDisconnect_rb)
         {
            if (iev.getStateChange() == ItemEvent.SELECTED)
            {
               IntegerDataValue sendDataValue = new IntegerDataValue(0);
               
               requestWriteData("User_command_extreme_low_voltage_derate", sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
            }                 
         }
         
         else if (source == _lowVoltageDerate_rb)
         {
            if (iev.getStateChange() == ItemEvent.SELECTED)
            {
               IntegerDataValue sendDataValue = new IntegerDataValue(1);
               
               requestWriteData("User_command_extreme_low_voltage_derate", sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
            }
         }
      }
   }  

   //...........................................................................
   /**
    * Displays floating point number with fixed number of fraction digits
    */
   private static class FixedFractionRenderer extends DefaultTableCellRenderer
   {
      /**
       * Uses the default locale, so grouping separators may appear; for example, 1234 shows as
       * "1,234" in an English locale.
       */
      private NumberFormat _nf;
      
      //------------------------------------------------------------------------
      /**
       * Constructor
       * @param fractionDigits Number of desired fraction digits
       */
      public FixedFractionRenderer(int fractionDigits)
      {
         setHorizontalAlignment(SwingConstants.CENTER);
         
         _nf = NumberFormat.getNumberInstance();
         // Equal minimum and maximum fix the digit count. With 0 digits, 2.6 shows as "3" under
         // NumberFormat's default half-even rounding.
         _nf.setMinimumFractionDigits(fractionDigits);
         _nf.setMaximumFractionDigits(fractionDigits);
      }
      
      //------------------------------------------------------------------------
      public Component getTableCellRendererComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     boolean hasFocus,
                                                     int row,
                                                     int column)
      {
         // Cell values must be Numbers; the count column supplies Integer values.
         Number v = (Number)value;
         String s = _nf.format(v.floatValue());
         // Passes the formatted string in place of the value, so the superclass displays it as
         // text with the centered alignment.
         return super.getTableCellRendererComponent(table, s, isSelected, hasFocus, row, column);
      }
   }
   
   //...........................................................................
   public static class FaultStateRenderer extends DefaultTableCellRenderer 
   {
     private FaultStateRenderer()
     {
        super();
        // Centers the icon that getTableCellRendererComponent sets for active faults.
        setHorizontalAlignment(SwingConstants.CENTER);
     }
     
     public Component getTableCellRendererComponent(JTable table, 
                                                    Object value,
                                                    boolean isSelected, 
                                                    boolean hasFocus,
                                                    int row, 
                                                    int column) 
     {
      boolean isOn;
      

      if (value == null) 
      {
          return null;
      }
      // The state column supplies Boolean values from FaultRowModel.getField.
      Boolean b = (Boolean)value;
      isOn = b;

      // An empty string clears any text so the cell shows only the icon, while the superclass
      // still applies selection and focus colors.
      super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);

      // An active fault shows IO_ON_ICON; an inactive one shows a blank cell.
      if (isOn) 
      {      
          setIcon(Icons.IO_ON_ICON);
      } 
      else 
      {
          setIcon(null);
      }
      return this;
     }
   }

   //...........................................................................
   private static class FaultInfo
   {
    
      /**
       * Position of this row's fault in the static per-fault arrays. Each getter reads those
       * arrays on every call, so a repaint always shows the latest polled values.
       */
      private int _faultIndex;

      public FaultInfo(int faultIndex)
      {
         _faultIndex = faultIndex;
      }
    
      //------------------------------------------------------------------------
      public int getFaultCode()
      {
         return _faultCode[_faultIndex];
      }
    
      //------------------------------------------------------------------------
      public String getFaultName()
      {
         return _faultName[_faultIndex];
      }
      
      //------------------------------------------------------------------------
      public Boolean getFaultState()
      {
         return _faultState[_faultIndex];
      }
      
      //------------------------------------------------------------------------
      public String getParamValue()
      {
         // No parameter is shown for a fault whose counter is 0, whatever the parameter value.
         if (getFaultCounter() == 0)
         {
            return "";
         }
         
         // With a nonzero counter, pattern "Volt" and parameter 12 give "Volt: 12"; an empty
         // pattern with parameter 5 gives ": 5"; an empty pattern with parameter 0 gives "".
         if (!_paramPattern[_faultIndex].isEmpty() || _faultParameter[_faultIndex] != 0)
         {
            return _paramPattern[_faultIndex].concat(": ").concat(String.valueOf(_faultParameter[_faultIndex])).toString();
         }
         
         return "";
      }
      
      //------------------------------------------------------------------------
      public int getFaultCounter()
      {
         return _faultCounter[_faultIndex];
      }
    
      //------------------------------------------------------------------------
    
      public String getFaultTimer()
      {
         String hours_string = new String();
         String minutes_string = new String();
         String seconds_string = new String();

         double timer = _faultTimer[ _faultIndex ];

         // The cast applies before the division, dropping fractions. For example, 3725.4 gives 1
         // hour leaving 125.4, then 2 minutes leaving 5.4, then 5 seconds, formatted as
         // "01:02:05".
         int hours_int = (int)timer / (60 * 60);
         if (hours_int > 0)
         {
            timer -= hours_int * 60 * 60;
         }
         int minutes_int = (int)timer / 60;
         if (minutes_int > 0)
         {
            timer -= minutes_int * 60;
         }
         int seconds_int = (int)timer;

         // Each part is padded to at least two digits; hours of 100 or more print in full, as in
         // "123:00:00".
         hours_string = (String.valueOf(hours_int).length() < 2 ? new String("0" + String.valueOf(hours_int)) : new String(String.valueOf(hours_int)));
         minutes_string = (String.valueOf(minutes_int).length() < 2 ? new String("0" + String.valueOf(minutes_int)) : new String(String.valueOf(minutes_int)));
         seconds_string = (String.valueOf(seconds_int).length() < 2 ? new String("0" + String.valueOf(seconds_int)) : new String(String.valueOf(seconds_int))); 

         String fault_time = new StringBuffer().append(hours_string).append(":").append(minutes_string).append(":").append(seconds_string).toString();
         return fault_time;
      }
   }

   //...........................................................................
   private static class FaultRowModel implements RowModel
   {
      /**
       * Six columns; these indices must match the column setup in createFaultTbl and the types in
       * getFieldType.
       */
      public int getFieldCount()
      {
         return 6;
      }
      
      //------------------------------------------------------------------------
      public String getFieldName(int fieldIndex)
      {
         switch (fieldIndex)
         {
            case 0:
               return "Code";
               
            case 1:
               return "Name";
            
            case 2:
               return "State";
               
            case 3:
               return "Count";
               
            case 4:
               return "Parameter";
               
            case 5:
               return "Timer";
               
            default:
               return "???";
         }
      }
      
      //------------------------------------------------------------------------
      public Object getField(Object targetObject, int fieldIndex)
      {
         // Column 0 prefixes the code with "FC", so 113 shows as "FC113", the same prefix
         // _getFaultShortName strips from names.
         FaultInfo fault = (FaultInfo)targetObject;
         switch (fieldIndex)
         {
            case 0:
               return "FC" + fault.getFaultCode();
            
            case 1:
               return fault.getFaultName();
            
            case 2:
               return fault.getFaultState().booleanValue();
               
            case 3:
               return new Integer(fault.getFaultCounter());
               
            case 4:
               return fault.getParamValue();
               
            case 5:
               return new String(fault.getFaultTimer());
               
            default:
               return "???";
         }
      }
      
      //------------------------------------------------------------------------
      public void setField(Object targetObject, int fieldIndex, Object value)
      {
      }
      
      //------------------------------------------------------------------------
      public Class getFieldType(int fieldIndex)
      {
         // Column 2 reports Boolean and column 3 Integer, matching the values getField returns;
         // the other columns are String.
         switch (fieldIndex)
         {
            case 0:
               return String.class;
            
            case 1:
               return String.class;
               
            case 2:
               return Boolean.class;
            
            case 3:
               return Integer.class;
               
            case 4:
               return String.class;
               
            case 5:
               return String.class;
            
            default:
               return null;
         }
      }
      
      //------------------------------------------------------------------------
      public boolean isEditable(Object targetObject, int fieldIndex)
      {
         // Every cell is read only, so values change only through polling and never through
         // setField.
         return false;
      }
      
   } 
  
}
