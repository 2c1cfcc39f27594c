/*
 * Displays and controls up to two HVAC units: a read-only table of status, alarm, return-air
 * temperature and humidity values, plus per-unit panels that switch the temperature setpoint
 * between automatic and a manual override. On start, each data item is polled through
 * requestReadData. Each result lands in _updateInput, which stores it in static per-unit arrays
 * and refreshes the table or text fields; the read is then rescheduled at that item's rate. The
 * table classes HVACRowModel, HVACInfo and GeneralPurposeRenderer read those same static arrays,
 * indexed by row constant and by column (0 = Unit #1, 1 = Unit #2). Button clicks only write the
 * override item; a successful write triggers fresh reads, and _updateEnables then derives
 * Auto/Manual state and arrow enabling from the override value read back.
 */
package com.bravelia.bms.ui.screens;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.db.PhysicalDataType;
import com.bravelia.bms.model.types.FloatDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Icons;
import com.bravelia.bms.ui.IdiButton;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;
import com.bravelia.bms.ui.TableRowHeightUtil;
import com.sellafen.util.gui.IdiGridLayout;
import com.sellafen.util.gui.IdiTitledBorder;
import com.sellafen.util.gui.table.FieldTableModel;
import com.sellafen.util.gui.table.FilteredJTable;
import com.sellafen.util.gui.table.RowModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Each screen instance owns its Swing widgets, but the read values live in static arrays so the
 * static nested table classes can reach them; building another instance reallocates those arrays
 * for every instance.
 */
public class HVACInformationScreen2 extends ScreenView
    implements ActionListener
{

  //PUBLIC METHODS

  public HVACInformationScreen2(Main main)
  {
    // _createUI runs only after _num_Controllers is known, because the layout, the column count
    // and whether a second setpoint panel exists all depend on it.
    super(main,_HTML,"images/HVAC.png");
    try
    {
      // Any failure here falls to the catch and the screen assumes two controllers: the parameter
      // may be absent, may not be an IntegerDataValue, or may be null.
      _num_Controllers = ((IntegerDataValue)main.getEcu().getConfigParamValue(
          "C_Num_Controllers")).getIntValue();
    }
    catch(Exception nnfex)
    {
      _num_Controllers = 2;
    }
    _createUI();
  }


  /**
   * Lists the optional configuration parameters this screen reads; without C_Num_Controllers the
   * constructor falls back to two units.
   */
  public static String[] getOptionalConfigParamNamesUsed()
  {
    return new String[]{"C_Num_Controllers"};
  }

  //PRIVATE METHODS

  private void _createUI()
  {
    // The icons must be set before the setpoint panels are built, because _createBtn hands them to
    // the arrow buttons.
    _up_Arrow_Icon = Icons.UP_ARROW_ICON;
    _down_Arrow_Icon = Icons.DOWN_ARROW_ICON;

    // main panel
    JPanel HVAC_p = new JPanel(new IdiGridLayout(2,1));

    // HVAC panel north
    JPanel setpoint_p = new JPanel(new FlowLayout());

    // HVAC center panel
    JPanel table_p = new JPanel();

    // The Unit 1 panel and the table are built for every controller count. _createHVACTbl also
    // allocates the value arrays that all later read callbacks write into.
    setpoint_p.add(_createSetpointPanel1());
    table_p.add(_createHVACTbl());

    // The second setpoint panel is built only for exactly two controllers; otherwise its fields
    // and buttons stay null, and the Unit 2 code elsewhere is gated by the same test or by Unit 2
    // items never being read.
    if(_num_Controllers == 2)
    {
      setpoint_p.add(_createSetpointPanel2());
    }
    HVAC_p.add(setpoint_p);
    HVAC_p.add(table_p);
    HVAC_p.setBorder(IdiTitledBorder.createSpacedBorder(
        "HVAC Information",10,10));

    // The whole block is placed in the North area of the ScreenView.
    add(HVAC_p,"North");
  }

  /**
   * Builds the five-row read-only table with a JList as row header. It is sized so no scroll bar
   * is needed: the width is the row header plus 80 px per unit column.
   */
  private JScrollPane _createHVACTbl()
  {

    // JTable
    ArrayList ll = new ArrayList();
    // One HVACInfo per row constant, 0 to 4; the row header list below must keep the same order.
    for(int k = 0 ; k < 5 ; k++)
    {
      ll.add(new HVACInfo(k));
    }

    // Each array has one slot per unit, sized by _NUM_COLS, which is 3; only slots 0 and 1 are
    // written. Until a read arrives every slot is 0, and a comm status of 0 makes that unit's
    // cells show Invalid.
    _HVAC_Status                = new int[_NUM_COLS];
    _common_Alarm_Status        = new int[_NUM_COLS];
    _humidity_Setpoint          = new float[_NUM_COLS];
    _humidity_Return            = new float[_NUM_COLS];
    _temp_Return                = new float[_NUM_COLS];
    _manual_Temp_BMS            = new float[_NUM_COLS];
    _manual_Temp_User           = new float[_NUM_COLS];
    _temp_Auto                  = new float[_NUM_COLS];
    _comm_Status                        = new int[_NUM_COLS];


    // JList row headers
    ListModel lm = new AbstractListModel()
    {
      // The order must match the _..._ROW_INDEX constants, since table row k shows HVACInfo k next
      // to header k.
      String headers[] = { "   HVAC Status   ",  "   Common Alarm   ",
                           "   Return Air Temperature   ",
                           "   Humidity Setpoint   ",
                           "   Return Air Humidity   "};

      @Override
      public int getSize() { return headers.length; }
      @Override
      public Object getElementAt(int index) { return headers[index]; }
    };

    // The column count comes from HVACRowModel.getFieldCount, which returns _num_Controllers.
    _ftm = new FieldTableModel<HVACInfo>(new HVACRowModel(),ll);
    _table = FilteredJTable.getFilteredJTable(_ftm);
    // AUTO_RESIZE_OFF keeps the 80 px preferred widths set below instead of stretching the columns
    // to fill the viewport.
    _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    _table.setRowHeight(TableRowHeightUtil.getTableRowHeight());
    JList rowHeader = new JList(lm);
    // Uses the same fixed height as the table rows so each header label lines up with its row.
    rowHeader.setFixedCellHeight(TableRowHeightUtil.getTableRowHeight());

    RowHeaderRenderer rhr = new RowHeaderRenderer(_table);
    rowHeader.setCellRenderer(rhr);

    JScrollPane HVACTable_p = new JScrollPane(_table);
    HVACTable_p.setRowHeaderView(rowHeader);

    HVACTable_p.setHorizontalScrollBarPolicy(
							  ScrollPaneConstants.
			  HORIZONTAL_SCROLLBAR_NEVER);
    HVACTable_p.setVerticalScrollBarPolicy(
							   ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
    Dimension sz1 = HVACTable_p.getPreferredSize();
    // The height is 5 rows plus the column header and the scroll pane's border. Both scroll bars
    // are off, so this must fit the whole table.
    sz1.height = 5*TableRowHeightUtil.getTableRowHeight() + _table.
		getTableHeader().getPreferredSize().height + HVACTable_p.getInsets().top +
		HVACTable_p.getInsets().bottom;
    // Column 0 is set up unconditionally. Column 1 is touched only inside the two-controller
    // guard, because asking the column model for a column that does not exist would throw.
    _table.getColumnModel().getColumn(0).setCellRenderer(
		new GeneralPurposeRenderer() );
    _table.getColumnModel().getColumn(0).setPreferredWidth(80);
    // Example: a 150 px row header gives a preferred width of 230 px for one unit and 310 px for
    // two.
    sz1.width = rowHeader.getPreferredSize().width + _table.getColumnModel().
        getColumn(0).getPreferredWidth();
    if(_num_Controllers == 2)
    {
      _table.getColumnModel().getColumn(1).setCellRenderer(
		new GeneralPurposeRenderer() );
      _table.getColumnModel().getColumn(1).setPreferredWidth(80);
      sz1.width += _table.getColumnModel().
		getColumn(1).getPreferredWidth();
    }
    HVACTable_p.setPreferredSize(sz1);
    return HVACTable_p;
  }

  // manual control panel
  private JPanel _createSetpointPanel1()
  {
    // Builds unit 1's block: read-only setpoint and manual fields beside the arrow buttons, with
    // the Auto and Manual toggles below. The arrows start disabled and Auto starts ON until
    // _updateEnables sees a nonzero override.
    JPanel setpoint_p = new JPanel(new IdiGridLayout(2,1));
    JPanel textField_p = new JPanel(new IdiGridLayout(2,2));
    JPanel arrows_p = new JPanel(new GridLayout(2,1,5,5));
    JPanel top_p = new JPanel(new FlowLayout());
    JPanel bottom_p = new JPanel(new FlowLayout());

    // Neither field is editable: the setpoint comes only from reads, and the manual value changes
    // only through the arrow buttons.
    _auto_Temp1_TF = new JTextField(8);
    _auto_Temp1_TF.setEditable(false);
    _auto_Temp1_TF.setBackground(Color.WHITE);
    _manual_Temp1_TF = new JTextField(8);
    _manual_Temp1_TF.setEditable(false);

    JLabel setpoint_Temp_Lb = new JLabel("Setpoint Temp");
    JLabel manual_Temp_Lb = new JLabel("Manual Temp");

    textField_p.add(setpoint_Temp_Lb);
    textField_p.add(_auto_Temp1_TF);
    textField_p.add(manual_Temp_Lb);
    textField_p.add(_manual_Temp1_TF);

    // Null text gives an icon-only button, so the tooltip carries its meaning.
    _temp1_Up_Button = _createBtn(arrows_p,null,_up_Arrow_Icon,
                                      "Increase Temp");
    _temp1_Up_Button.setEnabled(false);
    _temp1_Down_Button = _createBtn(arrows_p,null,
                                        _down_Arrow_Icon,"Decrease Temp");
    _temp1_Down_Button.setEnabled(false);
    arrows_p.add(_temp1_Up_Button);
    arrows_p.add(_temp1_Down_Button);


    top_p.add(textField_p);
    top_p.add(arrows_p);

    // Auto and Manual act as a pair. _updateEnables sets their ON/OFF state from the override
    // value read back, not from the click itself.
    _auto_Temp1_Button = new IdiButton("Auto",IdiButton.Status.ON,
                                           Color.green, "Automatic Control");
    _auto_Temp1_Button.addActionListener(this);
    bottom_p.add(_auto_Temp1_Button);

    _manual_Temp1_Button = new IdiButton("Manual",
                                             IdiButton.Status.OFF, Color.green,
                                             "Manual Override");
    _manual_Temp1_Button.addActionListener(this);
    bottom_p.add(_manual_Temp1_Button);

    setpoint_p.add(top_p);
    setpoint_p.add(bottom_p);
    setpoint_p.setBorder(IdiTitledBorder.createSpacedBorder(
          "Unit #1 Temp Setpoint",0,0));

    return setpoint_p;

  }

  // manual control panel
  private JPanel _createSetpointPanel2()
  {
    // Same layout as _createSetpointPanel1, but it fills the *_Temp2_* fields and buttons used for
    // unit 2.
    JPanel setpoint_p = new JPanel(new IdiGridLayout(2,1));
    JPanel textField_p = new JPanel(new IdiGridLayout(2,2));
    JPanel arrows_p = new JPanel(new GridLayout(2,1,5,5));
    JPanel top_p = new JPanel(new FlowLayout());
    JPanel bottom_p = new JPanel(new FlowLayout());

    _auto_Temp2_TF = new JTextField(8);
    _auto_Temp2_TF.setEditable(false);
    _auto_Temp2_TF.setBackground(Color.WHITE);
    _manual_Temp2_TF = new JTextField(8);
    _manual_Temp2_TF.setEditable(false);

    JLabel setpoint_Temp_Lb = new JLabel("Setpoint Temp");
    JLabel manual_Temp_Lb = new JLabel("Manual Temp");


    textField_p.add(setpoint_Temp_Lb);
    textField_p.add(_auto_Temp2_TF);
    textField_p.add(manual_Temp_Lb);
    textField_p.add(_manual_Temp2_TF);

    _temp2_Up_Button = _createBtn(arrows_p,null,_up_Arrow_Icon,
                                      "Increase Temp");
    _temp2_Up_Button.setEnabled(false);
    _temp2_Down_Button = _createBtn(
        arrows_p,null,_down_Arrow_Icon,"Decrease Temp");
    _temp2_Down_Button.setEnabled(false);

    arrows_p.add(_temp2_Up_Button);
    arrows_p.add(_temp2_Down_Button);


    top_p.add(textField_p);
    top_p.add(arrows_p);

    _auto_Temp2_Button = new IdiButton("Auto",IdiButton.Status.ON,
                                           Color.green, "Automatic Control");
    _auto_Temp2_Button.addActionListener(this);
    bottom_p.add(_auto_Temp2_Button);

    _manual_Temp2_Button = new IdiButton("Manual",
                                             IdiButton.Status.OFF, Color.green,
                                             "Manual Override");
    _manual_Temp2_Button.addActionListener(this);
    bottom_p.add(_manual_Temp2_Button);

    setpoint_p.add(top_p);
    setpoint_p.add(bottom_p);
    setpoint_p.setBorder(IdiTitledBorder.createSpacedBorder(
          "Unit #2 Temp Setpoint",0,0));

    return setpoint_p;

  }

  /**
   * Creates a button wired to this screen's actionPerformed, adds it to p and returns it so the
   * caller can keep a reference.
   */
  private JButton _createBtn(JPanel p, String txt, Icon icon, String tip)
  {
    JButton b = new JButton(txt,icon);
    b.setToolTipText(tip);
    b.addActionListener(this);
    p.add(b);
    return b;
  }


  // ScreenView methods

  @Override
  protected void startView()
  {
    // Items come in Unit1/Unit2 pairs whose data names end in 1 or 2, so with one controller only
    // the eight Unit1 items are polled.
    for(int k = 0 ; k < _NUM_ITEMS ; k++)
    {
      if((_ITEM_DATA_NAME[k].endsWith("2")))
      {
        if(_num_Controllers == 2)
          requestReadData(_ITEM_DATA_NAME[k], Ecu.Priority.HIGH_PRIORITY);
      }
      else
      {
        requestReadData(_ITEM_DATA_NAME[k], Ecu.Priority.HIGH_PRIORITY);
      }
    }
  }

  private void _updateInput(String dataName, DataValue value)
  {
    // The index follows _ITEM_TABLE order: an even index is a Unit1 item and writes slot 0, an odd
    // one is Unit2 and writes slot 1. An unknown name gives -1 and falls to default.
    int index = _getDataIndex(dataName);

    switch(index)
    {
      case 0: //HVAC_Status_Unit1
      {
        // A failed read passes null, which is stored as _UNKNOWN so the renderer shows Invalid;
        // updateUI then repaints the table with the new value.
        _HVAC_Status[0] = (value != null) ? (((IntegerDataValue)value).getIntValue()) : _UNKNOWN;
        _table.updateUI();
        break;
      }

      case 1: //HVAC_Status_Unit2
      {
        _HVAC_Status[1] = (value != null) ? (((IntegerDataValue)value).getIntValue()) : _UNKNOWN;
        _table.updateUI();
        break;
      }

      case 2: //Common_Alarm_Unit1
      {
        _common_Alarm_Status[0] = (value != null) ? (((IntegerDataValue)value).getIntValue()) : _UNKNOWN;
        _table.updateUI();
        break;
      }

      case 3: //Common_Alarm_Unit2
      {
        _common_Alarm_Status[1] = (value != null) ? (((IntegerDataValue)value).getIntValue()) : _UNKNOWN;
        _table.updateUI();
        break;
      }

      // The final setpoint is kept in _temp_Auto for the Manual button and shown with the item's
      // fraction digits; for example, 21.46 with one digit shows as 21.5 °C. A failed read leaves
      // both the stored value and the text unchanged.
      case 4: //Temp Setpoint Unit1-A
      {
        if (value != null)
        {
          _temp_Auto[0] =   ((FloatDataValue)value).getFloatValue();

          Object object = String.valueOf(((FloatDataValue)value).getFloatValue());
          _auto_Temp1_TF.setText("       " + _getNumberFormat(object, dataName) + " " + _degC);
        }
        break;
      }

      case 5: //Temp Setpoint Unit2-A
      {
        if (value != null)
        {
          _temp_Auto[1] = ((FloatDataValue)value).getFloatValue();

          Object object = String.valueOf(((FloatDataValue)value).getFloatValue());
          _auto_Temp2_TF.setText("       " + _getNumberFormat(object, dataName) + " " + _degC);
        }
        break;
      }

      case 6: //Humidity Setpoint Unit1
      {
        _humidity_Setpoint[0] = (value != null) ? ((FloatDataValue)value).getFloatValue() : _UNKNOWN;
        _table.updateUI();
        break;
      }

      case 7: //Humidity Setpoint Unit2
      {
        _humidity_Setpoint[1] = (value != null) ? ((FloatDataValue)value).getFloatValue() : _UNKNOWN;
        _table.updateUI();
        break;
      }

      case 8: //Return Air Temp Unit1
      {
        _temp_Return[0] = (value != null) ? ((FloatDataValue)value).getFloatValue() : _UNKNOWN;
        _table.updateUI();
        break;
      }

      case 9: //Return Air Temp Unit2
      {
        _temp_Return[1] = (value != null) ? ((FloatDataValue)value).getFloatValue() : _UNKNOWN;
        _table.updateUI();
        break;
      }

      case 10: //Return Air Humidity Unit1
      {
        _humidity_Return[0] = (value != null) ? ((FloatDataValue)value).getFloatValue() : _UNKNOWN;
        _table.updateUI();
        break;
      }

      case 11: //Return Air Humidity Unit2
      {
        _humidity_Return[1] = (value != null) ? ((FloatDataValue)value).getFloatValue() : _UNKNOWN;
        _table.updateUI();
        break;
      }

      case 12: //BMS Setpoint Unit1-M
      {
        if ( value != null )
        {
          // The override is rounded to whole degrees, so 22.6 becomes 23.0. A value of 0 means no
          // override, so anything that rounds to 0 puts the panel in Auto in _updateEnables. A
          // failed read keeps the old value.
          _manual_Temp_BMS[0] = Math.round(((FloatDataValue)value).getFloatValue());
        }
        break;
      }

      case 13: //BMS Setpoint Unit2-M
      {
        if ( value != null )
        {
          _manual_Temp_BMS[1] = Math.round(((FloatDataValue)value).getFloatValue());
        }
        break;
      }

      case 14: //Comm Status Unit1
      {
        // Comm status feeds only _getCellInfo, which turns a whole column to Invalid when it is 0.
        // No repaint is forced here, so the change appears on the next table refresh.
        _comm_Status[0] = (value != null) ? ((IntegerDataValue)value).getIntValue(): _UNKNOWN;
        break;
      }
      case 15: //Comm Status Unit2
      {
        _comm_Status[1] = (value != null) ? ((IntegerDataValue)value).getIntValue(): _UNKNOWN;
        break;
      }


      // Unknown names, which give index -1, are ignored.
      default:
      break;
    }

  }

  /**
   * Each successful read updates the view, schedules the next read of the same item at its table
   * rate while the view runs, and then recomputes the Auto/Manual state.
   */
  @Override
  protected void dataReadSucceeded(String dataName,DataValue value,
                                   int fraction_digits)
  {
    _updateInput(dataName, value);
    if(isViewStarted())
    {
      // Polling is a chain in which each reply requests the next read. Once a reply arrives while
      // isViewStarted is false, that item's chain ends.
      requestReadData(dataName,_getItemRequestRate(dataName));
    }
    _updateEnables();
  }

  /**
   * A failure shows the value as unknown but keeps polling at the same rate; the button enables
   * are left as they were.
   */
  @Override
  protected void dataReadFailed(String dataName,Exception ex)
  {
    _updateInput(dataName, null);
    if(isViewStarted())
    {
      requestReadData(dataName,_getItemRequestRate(dataName));
    }
  }

  /**
   * After an override write, both the override and the resulting final setpoint are read at
   * highest priority, so the panel shows the new mode and setpoint without waiting for the regular
   * poll interval.
   */
  @Override
  protected void dataWriteSucceeded(String dataName)
  {

    if(isViewStarted())
    {
      if(dataName.equals("HVAC_Temperature_Setpoint_Override_Unit1"))
      {
        requestReadData(dataName,Ecu.Priority.HIGHEST_PRIORITY);
        requestReadData("HVAC_Temperature_Setpoint_Final_Unit1",
            Ecu.Priority.HIGHEST_PRIORITY);
      }

      if(dataName.equals("HVAC_Temperature_Setpoint_Override_Unit2"))
      {
        requestReadData(dataName,Ecu.Priority.HIGHEST_PRIORITY);
        requestReadData("HVAC_Temperature_Setpoint_Final_Unit2",
            Ecu.Priority.HIGHEST_PRIORITY);
      }
    }
  }

  // ACTIONS

  @Override
  public void actionPerformed(ActionEvent ep)
  {
    // Buttons only write the override item. The mode toggles change later, once the value read
    // back reaches _updateEnables, because the call at the end of this method still sees the old
    // override.
    Object source = ep.getSource();

    if(source == _auto_Temp1_Button)
    {
      // Writing 0 clears the override, which the screen treats as Auto.
      FloatDataValue sendDataValue = new FloatDataValue(0f);
      requestWriteData("HVAC_Temperature_Setpoint_Override_Unit1",
                           sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
    }

    if(source == _auto_Temp2_Button)
    {
      FloatDataValue sendDataValue = new FloatDataValue(0f);
      requestWriteData("HVAC_Temperature_Setpoint_Override_Unit2",
                           sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
    }


    if(source == _manual_Temp1_Button)
    {
      // Manual starts from the current automatic setpoint. For example, an auto value of 21.4
      // writes 21.4 and sets the user value to 21.0, which the arrow buttons then step by 1.
      FloatDataValue sendDataValue = new FloatDataValue(_temp_Auto[0]);
      _manual_Temp_User[0] = (float) Math.round(_temp_Auto[0]);
      requestWriteData("HVAC_Temperature_Setpoint_Override_Unit1",
                           sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);

    }

    if(source == _manual_Temp2_Button)
    {
      FloatDataValue sendDataValue = new FloatDataValue(_temp_Auto[1]);
      _manual_Temp_User[1] = (float) Math.round(_temp_Auto[1]);
      requestWriteData("HVAC_Temperature_Setpoint_Override_Unit2",
                           sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
    }

    if(source == _temp1_Up_Button)
    {
      // The local override copy is stepped together with the user value, so the arrow limits in
      // _updateEnables apply at once; for example, 29 to 30 disables Up immediately.
      _manual_Temp_BMS[0] = (_manual_Temp_BMS[0] + 1);
      _manual_Temp_User[0] = _manual_Temp_User[0] + 1;
      FloatDataValue sendDataValue = new FloatDataValue( _manual_Temp_User[0]);
      requestWriteData("HVAC_Temperature_Setpoint_Override_Unit1",
                           sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
    }

    if(source == _temp1_Down_Button)
    {
      _manual_Temp_BMS[0] = _manual_Temp_BMS[0] - 1;
      _manual_Temp_User[0] = _manual_Temp_User[0] - 1;

      FloatDataValue sendDataValue = new FloatDataValue( _manual_Temp_User[0]);
      requestWriteData("HVAC_Temperature_Setpoint_Override_Unit1",
                           sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
    }

    if(source == _temp2_Up_Button)
    {
      _manual_Temp_BMS[1] = _manual_Temp_BMS[1] + 1;
      _manual_Temp_User[1] = _manual_Temp_User[1] + 1;
      FloatDataValue sendDataValue = new FloatDataValue( _manual_Temp_User[1]);
      requestWriteData("HVAC_Temperature_Setpoint_Override_Unit2",
                           sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
    }

    if(source == _temp2_Down_Button)
    {
      _manual_Temp_User[1] = _manual_Temp_User[1] - 1;
      _manual_Temp_BMS[1] = _manual_Temp_BMS[1] - 1;
      FloatDataValue sendDataValue = new FloatDataValue( _manual_Temp_User[1]);
      requestWriteData("HVAC_Temperature_Setpoint_Override_Unit2",
                           sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
    }
    // Recomputed after every click so the arrow limits react before the write is confirmed.
    _updateEnables();
  }

  /**
   * Maps table columns to units: column 0 is Unit #1 and column 1 is Unit #2. All fields are
   * read-only strings produced by HVACInfo.
   */
  private static class HVACRowModel implements RowModel
  {

    @Override
    public int getFieldCount()
    {
      // Reads the static controller count, so the number of columns follows the last value the
      // constructor set.
      return _num_Controllers;
    }

    @Override
    public String getFieldName(int fieldIndex)
    {
      switch(fieldIndex)
      {
        case 0: return "Unit #1";
        case 1: return "Unit #2";
        default: return "???";
      }
    }

    @Override
    public Object getField(Object targetObject, int fieldIndex)
    {
      HVACInfo HVAC = (HVACInfo)targetObject;
      switch(fieldIndex)
      {
        case 0: return HVAC.getInfo(0);
        case 1: return HVAC.getInfo(1);
        default: return "???";
      }
    }

    /**
     * Does nothing, because isEditable reports every cell as read-only.
     */
    @Override
    public void setField(Object targetObject, int fieldIndex, Object value)
    {}

    @Override
    public Class getFieldType(int fieldIndex)
    {
      switch(fieldIndex)
      {
        case 0: return String.class;
        case 1: return String.class;
        default: return null;
      }
    }

    @Override
    public boolean isEditable(Object targetObject, int fieldIndex)
    {
      return false;
    }
  }

  /**
   * Represents one table row. getInfo turns the matching static array slot into text, such as
   * "21.5", "32767" for an unknown int or "32767.0" for an unknown float; the renderer parses that
   * text back.
   */
  private static class HVACInfo
  {
    private int _rowIndex;
    public HVACInfo(int rowIndex)
    {
      _rowIndex = rowIndex;
    }

    public String getInfo(int colIndex)
    {
      switch (_rowIndex)
      {
        case _HVAC_STATUS_ROW_INDEX:
        {
          return String.valueOf(_HVAC_Status[colIndex]);
        }
        case _COMMON_ALARM_ROW_INDEX:
        {
          return String.valueOf(_common_Alarm_Status[colIndex]);
        }
        case _RETURN_TEMP_ROW_INDEX:
        {
          return String.valueOf(_temp_Return[colIndex]);
        }
        case _HUMIDITY_ROW_INDEX:
        {
          return String.valueOf(_humidity_Setpoint[colIndex]);
        }
        case _RETURN_HUMIDITY_ROW_INDEX:
        {
          return String.valueOf(_humidity_Return[colIndex]);
        }
        default:
        {
          return "???";
        }
      }
    }
  }


  /**
   * Styles each row-header list entry like a table header cell, copying the header's colours and
   * font and the look-and-feel header border.
   */
  class RowHeaderRenderer extends JLabel implements ListCellRenderer
  {
    RowHeaderRenderer(JTable table)
    {
      JTableHeader header = table.getTableHeader();
      setOpaque(true);
      setBorder(UIManager.getBorder("TableHeader.cellBorder"));
      setHorizontalAlignment(LEFT);
      setForeground(header.getForeground());
      setBackground(header.getBackground());
      setFont(header.getFont());
    }
    @Override
    public Component getListCellRendererComponent(JList list,
						  Object value,
						  int index,
						  boolean isSelected,
						  boolean cellHasFocus)
    {
      // The text comes straight from the list model, so the padding spaces in those strings set
      // the header width.
      setText((value == null) ? "" : value.toString());
      return this;
    }
  }

  /**
   * Renders the unit columns. The DefaultTableCellRenderer is run only to get its background for
   * the current selection and focus state, which becomes the normal background; text and colour
   * are then chosen per row.
   */
  private class GeneralPurposeRenderer extends JPanel
	implements TableCellRenderer
  {
    private JLabel _label = new JLabel();
    private DefaultTableCellRenderer _generalPurposeRenderer;

    public GeneralPurposeRenderer()
    {
      add(_label);
      setOpaque(true);
      _generalPurposeRenderer = new DefaultTableCellRenderer();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,Object value,
        boolean isSelected,boolean hasFocus, int row,int column)
    {

      _generalPurposeRenderer.getTableCellRendererComponent(table,value,
          isSelected,hasFocus,row,column);

      String s = "???";
      switch(row)
      {
        case _HVAC_STATUS_ROW_INDEX:
        {
          // Status and alarm values arrive as integer strings: "1" shows Active, "0" Inactive and
          // "32767" Invalid.
          CellInfo ci = _getCellInfo(Integer.parseInt((String)value),column,
                                     _generalPurposeRenderer.getBackground());
          _label.setText(ci.getCellText());
          setBackground(ci.getBackgroundColor());
          return this;
        }
        case _COMMON_ALARM_ROW_INDEX:
        {
          CellInfo ci = _getCellInfo(Integer.parseInt((String)value),column,
                                     _generalPurposeRenderer.getBackground());
          _label.setText(ci.getCellText());
          setBackground(ci.getBackgroundColor());
          return this;
        }
        case _RETURN_TEMP_ROW_INDEX:
        {
          // The number is formatted using the data item from _getDataName, which supplies the
          // fraction digits and physical type; an unknown value comes back as Invalid.
          String val = (_getNumberFormat(value,_getDataName(row)));
          CellInfo ci = _getCellInfo(val," " + _degC,column,
                                     _generalPurposeRenderer.getBackground());
          _label.setText(ci.getCellText());
          setBackground(ci.getBackgroundColor());
          return this;
        }
        case _HUMIDITY_ROW_INDEX:
        {
          String val = (_getNumberFormat(value,_getDataName(row)));
          CellInfo ci = _getCellInfo(val," %",column,
                                     _generalPurposeRenderer.getBackground());
          _label.setText(ci.getCellText());
          setBackground(ci.getBackgroundColor());
          return this;
        }
        case _RETURN_HUMIDITY_ROW_INDEX:
        {
          String val = (_getNumberFormat(value,_getDataName(row)));
          CellInfo ci = _getCellInfo(val," %",column,
                                     _generalPurposeRenderer.getBackground());
          _label.setText(ci.getCellText());
          setBackground(ci.getBackgroundColor());
          return this;
        }
        // Rows outside 0 to 4 keep whatever label text was set last.
        default:
            return this;

      }
    }
  }

  /**
   * Linear search over the 16 data names, returning -1 when the name is absent; _updateInput
   * ignores -1.
   */
  private int _getDataIndex(String dataName)
  {
    for(int k = 0 ; k < _NUM_ITEMS ; k++)
    {
      if(_ITEM_DATA_NAME[k].equals(dataName))
      {
        return k;
      }
    }

    return -1;
  }

  /**
   * Returns the Unit1 entry of pair index, found at position index*2; for example, 3 gives
   * position 6, HVAC_Humidity_Setpoint_Unit1.
   */
  private String _getDataName(int index)
  {
    return _ITEM_DATA_NAME[index*2];
  }

  /**
   * The rate string from _ITEM_TABLE is parsed on each call; a name not in the table gets 1000.
   */
  private int _getItemRequestRate(String dataName)
  {
    for(int k = 0 ; k < _NUM_ITEMS ; k++)
    {
      if(_ITEM_DATA_NAME[k].equals(dataName))
      {
        return Integer.parseInt(_ITEM_REQUEST_RATE[k]);
      }
    }

    return 1000;
  }

  /**
   * Derives each unit's mode from the override read back: nonzero means Manual, 0 means Auto. In
   * Manual, a user value outside 10 to 30 is replaced by the read-back value, which covers the
   * first pass where it is still 0. For example, an override of 22 gives a user value of 22 with
   * both arrows on, and a user value of 30 turns Up off.
   */
  private void _updateEnables()
  {
    if(_manual_Temp_BMS[0] != 0f)
    {
      _manual_Temp1_TF.setBackground(Color.WHITE);
      if(_manual_Temp_User[0] < _TEMP_MIN || _manual_Temp_User[0] > _TEMP_MAX)
      {
        _manual_Temp_User[0] = _manual_Temp_BMS[0];
      }
      _manual_Temp1_TF.setText("       " + _manual_Temp_User[0] + " " + _degC);

      // The status is changed only when it differs, which keeps Manual ON and Auto OFF while an
      // override is active.
      if(_manual_Temp1_Button.getStatus() != IdiButton.Status.ON)
      {
        _manual_Temp1_Button.setStatus(true);
        _auto_Temp1_Button.setStatus(false);
      }
      // These literal limits equal _TEMP_MAX and _TEMP_MIN, so Up stops at 30 and Down stops at
      // 10.
      if(_manual_Temp_User[0] < 30f)
      {
        _temp1_Up_Button.setEnabled(true);
      }
      else
      {
        _temp1_Up_Button.setEnabled(false);
      }
      if(_manual_Temp_User[0] > 10f)
      {
        _temp1_Down_Button.setEnabled(true);
      }
      else
      {
        _temp1_Down_Button.setEnabled(false);
      }
    }
    else
    {
      // In Auto mode the manual field is emptied and greyed and both arrows are disabled.
      _manual_Temp1_TF.setBackground(Color.LIGHT_GRAY);
      _manual_Temp1_TF.setText(null);
      if(_manual_Temp1_Button.getStatus() != IdiButton.Status.OFF)
      {
        _manual_Temp1_Button.setStatus(false);
        _auto_Temp1_Button.setStatus(true);
      }
      _temp1_Up_Button.setEnabled(false);
      _temp1_Down_Button.setEnabled(false);
    }

    // Unit 2 widgets exist only with two controllers, so this block is skipped otherwise.
    if(_num_Controllers == 2)
    {
      if(_manual_Temp_BMS[1] != 0f)
      {
        _manual_Temp2_TF.setBackground(Color.WHITE);
        if(_manual_Temp_User[1] < _TEMP_MIN || _manual_Temp_User[1] >
            _TEMP_MAX)
        {
          _manual_Temp_User[1] = _manual_Temp_BMS[1];
        }
        _manual_Temp2_TF.setText("       " + _manual_Temp_User[1] + " " +
                                 _degC);

        if(_manual_Temp2_Button.getStatus() != IdiButton.Status.ON)
        {
          _manual_Temp2_Button.setStatus(true);
          _auto_Temp2_Button.setStatus(false);
        }
        if(_manual_Temp_User[1] < 30f)
        {
          _temp2_Up_Button.setEnabled(true);
        }
        else
        {
          _temp2_Up_Button.setEnabled(false);
        }
        if(_manual_Temp_User[1] > 10f)
        {
          _temp2_Down_Button.setEnabled(true);
        }
        else
        {
          _temp2_Down_Button.setEnabled(false);
        }
      }
      else
      {
        _manual_Temp2_TF.setBackground(Color.LIGHT_GRAY);
        _manual_Temp2_TF.setText(null);
        if(_manual_Temp2_Button.getStatus() != IdiButton.Status.OFF)
        {
          _manual_Temp2_Button.setStatus(false);
          _auto_Temp2_Button.setStatus(true);
        }
        _temp2_Up_Button.setEnabled(false);
        _temp2_Down_Button.setEnabled(false);
      }
    }



  }

  /**
   * Formats a value string with the item's fraction digits in the default locale; for example,
   * "21.46" with one digit gives "21.5". The _UNKNOWN marker gives Invalid. A type other than
   * FLOAT or INTEGER, or any lookup or parse error, leaves "???", and errors print their stack
   * trace.
   */
  private String _getNumberFormat(Object value, String dataName)
  {
    NumberFormat _nf = NumberFormat.getNumberInstance();
    String s = "???";
    try
    {
      EcuDb ecuDb = getEcu().getEcuDb();
      DataItemDb dataItemDb = ecuDb.getDataItem(dataName);
      int _fraction_digits = dataItemDb.getFractionDigits();
      _nf.setMinimumFractionDigits(_fraction_digits);
      _nf.setMaximumFractionDigits(_fraction_digits);
      PhysicalDataType pdType = dataItemDb.getPhysicalType();
      if(pdType == PhysicalDataType.FLOAT)
      {
        // The comparison is made as a float, so "32767.0" from a float array matches the marker.
        if(Float.parseFloat((String) value) != _UNKNOWN)
        {
          float v = Float.parseFloat((String) value);
          s = _nf.format( v );
        }
        else
        {
          s = "Invalid";
        }
      }
      if(pdType == PhysicalDataType.INTEGER)
      {
        if(Integer.parseInt((String) value) != _UNKNOWN)
        {
          int v = Integer.parseInt((String) value);
          s = _nf.format( v );
        }
        else
        {
          s = "Invalid";
        }
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }

    return s;
  }

  /**
   * Builds a two-state cell. It shows Invalid on the lightened invalid colour when the value is
   * _UNKNOWN or that unit's comm status is 0; otherwise it shows Active only for 1 and Inactive
   * for any other value.
   */
  private CellInfo _getCellInfo(int val, int colNum, Color normBkgColor)
  {
    boolean isInvalid = false;
    if(val == _UNKNOWN)
    {
      isInvalid = true;
    }
    if(_comm_Status[colNum] == 0)
    {
      isInvalid = true;
    }

    if(isInvalid)
    {
      return new CellInfo(_INVALID_COLOR.brighter(),"Invalid");

    }
    else
    {
      return new CellInfo(normBkgColor,(val == 1) ? "Active" : "Inactive" );
    }

  }

  /**
   * Builds a number cell: the formatted text plus its units, such as "21.5" + " °C". It shows
   * Invalid when formatting returned Invalid or the unit's comm status is 0; a "???" result is
   * shown with its units.
   */
  private CellInfo _getCellInfo(String val, String units, int colNum, Color normBkgColor)
  {
    boolean isInvalid = false;
    if(val.equalsIgnoreCase("Invalid"))
    {
      isInvalid = true;
    }
    if(_comm_Status[colNum] == 0)
    {
      isInvalid = true;
    }

    if(isInvalid)
    {

      return new CellInfo(_INVALID_COLOR.brighter(),"Invalid");

    }
    else
    {
      return new CellInfo(normBkgColor, new String(val + units));
    }

  }



  /**
   * Pairs a background colour with cell text, passed from _getCellInfo to the renderer.
   */
  private class CellInfo
  {
    private Color _bkgColor;
    private String _txt;

    public CellInfo(Color bkgColor,String txt)
    {
      _bkgColor = bkgColor;
      _txt = txt;
    }

    public Color getBackgroundColor()
    {
      return _bkgColor;
    }

    public String getCellText()
    {
      return _txt;
    }
  }

  //PRIVATE DATA

  private static final String[] _ITEM_TABLE =
  {
    "HVAC Status Unit1","HVAC_On_Unit1","5000",
    "HVAC Status Unit2","HVAC_On_Unit2","5000",
    "Common Alarm Unit1","HVAC_Common_Alarm_Unit1","1000",
    "Common Alarm Unit2","HVAC_Common_Alarm_Unit2","1000",
    "Temperature Setpoint Unit1","HVAC_Temperature_Setpoint_Final_Unit1","2000",
    "Temperature Setpoint Unit2","HVAC_Temperature_Setpoint_Final_Unit2","2000",
    "Humidity Setpoint Unit1","HVAC_Humidity_Setpoint_Unit1", "5000",
    "Humidity Setpoint Unit2","HVAC_Humidity_Setpoint_Unit2", "5000",
    "Return Air Temperature Unit1","HVAC_Actual_Air_Temperature_Unit1", "5000",
    "Return Air Temperature Unit2","HVAC_Actual_Air_Temperature_Unit2", "5000",
    "Return Air Humidity Unit1","HVAC_Actual_Air_Humidity_Unit1", "5000",
    "Return Air Humidity Unit2","HVAC_Actual_Air_Humidity_Unit2", "5000",
    "Manual Temperature Setpoint Unit1","HVAC_Temperature_Setpoint_Override_Unit1","30000",
    "Manual Temperature Setpoint Unit2","HVAC_Temperature_Setpoint_Override_Unit2","30000",
    "HVAC_Comm_Status_Unit1","HVAC_Comm_Status_Unit1",
    "5000",
    "HVAC_Comm_Status_Unit2","HVAC_Comm_Status_Unit2",
    "5000"
  };

  private static final int _UNIT1_COL_INDEX = 0;
  private static final int _UNIT2_COL_INDEX = 1;

  /**
   * Table row positions; HVACInfo, GeneralPurposeRenderer and the row header list all rely on this
   * order.
   */
  private static final int _HVAC_STATUS_ROW_INDEX = 0;
  private static final int _COMMON_ALARM_ROW_INDEX = 1;
  private static final int _RETURN_TEMP_ROW_INDEX = 2;
  private static final int _HUMIDITY_ROW_INDEX = 3;
  private static final int _RETURN_HUMIDITY_ROW_INDEX = 4;

  /**
   * _ITEM_TABLE holds triples of display name, data name and request rate, so its 48 strings give
   * 16 items.
   */
  private static final int _NUM_ITEMS = _ITEM_TABLE.length/3;

  /**
   * 48 / 16 = 3, the triple width; it serves as the per-unit array size, of which only slots 0 and
   * 1 are written.
   */
  private static final int _NUM_COLS = _ITEM_TABLE.length/_NUM_ITEMS;

  /**
   * The allowed manual setpoint range; _updateEnables replaces a user value outside it with the
   * override read back.
   */
  private static final float _TEMP_MAX = 30;
  private static final float _TEMP_MIN = 10;

  /**
   * 32767 is the marker for "no value". Read failures store it, and the renderers and
   * _getNumberFormat show it as "Invalid".
   */
  private static final int _UNKNOWN = 32767;

  private static final String[] _ITEM_DISPLAY_NAME = new String[_NUM_ITEMS];
  private static final String[] _ITEM_DATA_NAME = new String[_NUM_ITEMS];
  private static final String[] _ITEM_REQUEST_RATE = new String[_NUM_ITEMS];
  /**
   * Splits row k of _ITEM_TABLE into three parallel arrays, so index k refers to the same item in
   * all of them.
   */
  static
  {
    for(int k = 0 ; k < _NUM_ITEMS ; k++)
    {
      _ITEM_DISPLAY_NAME[k] = _ITEM_TABLE[k*3 + 0];
      _ITEM_DATA_NAME[k] = _ITEM_TABLE[k*3 + 1];
      _ITEM_REQUEST_RATE[k] = _ITEM_TABLE[k*3 + 2];
    }
  }

  /**
   * A degree sign followed by C, appended to temperatures.
   */
  private static final String _degC = "\u00B0" + "C";

  private static final String _HTML =
      "<HTML><H3>HVAC Information</H3></HTML>";

  /**
   * Cells marked Invalid use this colour after brighter().
   */
  private static final Color _INVALID_COLOR = new Color(255, 170, 170);


  /**
   * These are static so the static nested HVACRowModel and HVACInfo can read them; they are
   * allocated in _createHVACTbl.
   */
  private static int[] _HVAC_Status;
  private static int[] _common_Alarm_Status;
  private static int[] _comm_Status;

  /**
   * Set by the constructor and read by HVACRowModel for the column count; the == 2 tests use it to
   * decide whether Unit 2 widgets and reads exist.
   */
  private static int _num_Controllers;

  private static float[] _humidity_Setpoint;
  private static float[] _humidity_Return;
  private static float[] _temp_Return;


  /**
   * _manual_Temp_BMS holds the rounded override read back, _temp_Auto the final setpoint read, and
   * _manual_Temp_User the value the arrow buttons step and write.
   */
  private static float[] _manual_Temp_BMS;
  private static float[] _temp_Auto;
  private static float[] _manual_Temp_User;

  private JButton _temp1_Up_Button;
  private JButton _temp2_Up_Button;
  private JButton _temp1_Down_Button;
  private JButton _temp2_Down_Button;

  private IdiButton _manual_Temp1_Button;
  private IdiButton _manual_Temp2_Button;
  private IdiButton _auto_Temp1_Button;
  private IdiButton _auto_Temp2_Button;

  private JTextField _auto_Temp1_TF;
  private JTextField _auto_Temp2_TF;
  private JTextField _manual_Temp1_TF;
  private JTextField _manual_Temp2_TF;

  private static FieldTableModel _ftm;
  private FilteredJTable _table;

  private Icon _up_Arrow_Icon;
  private Icon _down_Arrow_Icon;

}
