/*
 * Shows a live summary of battery pack values read from the ECU, with one label row for each entry
 * of _ITEM_TABLE that the ECU database defines. The constructor probes the database, builds and
 * sizes the rows and asks once for the two per-LRU counts. startView then begins a polling loop:
 * dataReadSucceeded and dataReadFailed update the labels and the progress bar, and each asks again
 * for the same name after a delay of 100. Rows that carry an ID or zone parameter also get an HTML
 * tooltip that maps it to LMU, LRU and position, using the static limits and counts.
 */
package com.bravelia.bms.ui.panels;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.types.FloatDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Icons;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.PanelView;
import com.sellafen.util.gui.IdiVerticalFlowLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class SummaryPanel3 extends PanelView implements MouseListener {
  private NumberFormat _nf;
  private JLabel[] _valueLabel;
  private JLabel[] _itemLabel;
  private boolean[] _isItemAvailable;
  private boolean _isLRUInfoAvailable;
  private Cursor _cursor;
  /**
   * Static limits shared by every instance; each construction overwrites them from the EcuDb, and
   * they drive the ID and zone mapping in the tooltips.
   */
  private static int _max_num_CGs_per_LMU;
  private static int _max_num_Temps;
  private static int _max_num_LMUs;
  private static int _max_num_CGs;
  /**
   * Stays 0 until the per-LRU reads succeed, and the LRU lookups return 0 while it does.
   */
  private static int _num_Zones_per_LRU;
  private static int _num_CGs_per_LRU;

  public SummaryPanel3(Main main) {
    super("Summary", 0, main);

    Ecu ecu = main.getEcu();
    EcuDb ecuConfig = this.getEcu().getEcuDb();
    _max_num_CGs_per_LMU = ecuConfig.getMaxNumberOfCGsPerLMU();
    _max_num_LMUs = ecuConfig.getMaxNumberOfLMUs();
    _max_num_CGs = ecuConfig.getMaxNumberOfCellGroups();
    _max_num_Temps = ecuConfig.getMaxNumberOfTemperatures();
    // Three fraction digits is only the starting setting; dataReadSucceeded resets the digits
    // before each format.
    _nf = NumberFormat.getInstance();
    _nf.setMinimumFractionDigits(3);
    _nf.setMaximumFractionDigits(3);
    setLayout(new IdiVerticalFlowLayout());

    // Create progress bar
    progress = new JProgressBar();
    progress.setForeground(Color.green.darker());
    progress.setBackground(Color.white);
    add(progress);

    // Never shown; only its border is borrowed so that value labels look like text fields.
    JTextField tf = new JTextField();
    _itemLabel = new JLabel[_NUM_ITEMS];
    _valueLabel = new JLabel[_NUM_ITEMS];
    _isItemAvailable = new boolean[_NUM_ITEMS];
    _isLRUInfoAvailable = true;

    // Perform validity check for data items
    for (int k = 0; k < _NUM_ITEMS; k++) {
      try {
        ecu.getEcuDb().getDataItem(_ITEM_DATA_NAME[k]);
        _isItemAvailable[k] = true;
      } catch (Exception ex) {
        // Data item does not exist
        _isItemAvailable[k] = false;
      }
    }

    // Both per-LRU constants must exist, or hover help and the LRU reads stay off for the whole
    // panel.
    try {
      ecu.getEcuDb().getDataItem("C_Number_Zones_per_LRU");
    } catch (Exception ex) {
      // LRU information not available
      _isLRUInfoAvailable = false;
    }
    try {
      ecu.getEcuDb().getDataItem("C_Number_Cell_Groups_per_LRU");
    } catch (Exception ex) {
      // LRU information not available
      _isLRUInfoAvailable = false;
    }

    // The label is reused as a ruler: its first text fixes the width of the value column, and its
    // later texts measure the name column.
    JLabel prototypeLabel = new JLabel("10000.0");
    int wLabel = 0;
    int wValue = prototypeLabel.getPreferredSize().width;
    int wUnits = 0;

    JLabel[] unitsLabel = new JLabel[_NUM_ITEMS];
    for (int k = 0; k < _NUM_ITEMS; k++) {
      if (_isItemAvailable[k]) {
        // Create a set of widgets for each item
        _itemLabel[k] = new JLabel(_ITEM_DISPLAY_NAME[k]);
        _itemLabel[k].setHorizontalAlignment(SwingConstants.LEFT);

        _valueLabel[k] = new JLabel("0.0");
        _valueLabel[k].setHorizontalAlignment(SwingConstants.RIGHT);
        _valueLabel[k].setBorder(tf.getBorder());
        _valueLabel[k].setBackground(Color.white);
        _valueLabel[k].setOpaque(true);

        unitsLabel[k] = new JLabel(_ITEM_UNITS[k]);

        // Arrange widgets in line
        JPanel pp = new JPanel();
        pp.add(_itemLabel[k]);
        pp.add(_valueLabel[k]);
        pp.add(unitsLabel[k]);
        this.add(pp);

        // Determine which is the biggest label
        String txt = _ITEM_DISPLAY_NAME[k];
        if (!_ITEM_PARAMETER_DISPLAY_NAME[k].equals("null")) {
          txt = (txt + "[" + _ITEM_PARAMETER_DISPLAY_NAME[k] + "9999]Z");
        } else {
          txt = (txt + "Z");
        }
        prototypeLabel.setText(txt);
        wLabel  = Math.max(prototypeLabel.getPreferredSize().width, wLabel);
        wUnits  = Math.max(unitsLabel[k].getPreferredSize().width, wUnits);

        // Only VoltToolTip and TempToolTip rows get the listener, which changes the cursor alone;
        // the tooltip text itself is set when the ID or zone arrives.
        if (_ITEM_TOOLTIP_USED[k].contains("ToolTip") && (_isLRUInfoAvailable == true)) {
          _itemLabel[k].addMouseListener(this);
          _valueLabel[k].addMouseListener(this);
        }
      }
    }

    // A second pass is needed because the widest name and unit are known only after every row has
    // been measured.
    for (int k = 0; k < _NUM_ITEMS; k++) {
      if (_isItemAvailable[k]) {
        // Normalize widths for a clean display
        _setWidth(_itemLabel[k], wLabel);
        _setWidth(_valueLabel[k], wValue);
        _setWidth(unitsLabel[k], wUnits);
      }
    }

    // These replies have no table row, so dataReadSucceeded stores them in the index -1 branch and
    // does not ask for them again.
    if (_isLRUInfoAvailable == true) {
      requestReadData("C_Number_Zones_per_LRU", Ecu.Priority.HIGHEST_PRIORITY);
      requestReadData("C_Number_Cell_Groups_per_LRU", Ecu.Priority.HIGHEST_PRIORITY);
    }
  }

  private void _updateTempToolTip(JLabel label, String headerTxt, int zone) {
    // Zone is passed both as the header value and as the LRU key, while the LMU and sensor numbers
    // come from the zone arithmetic.
    StringBuffer min_max_sb = _setToolTip(headerTxt, "Zone", "Sensor", _getLMUFromZone(zone), _getLRUFromZone(zone), zone, _getTempFromZone(zone));
    label.setToolTipText(min_max_sb.toString());
  }


  private void _updateVoltToolTip(JLabel label, String headerTxt, int id) {
    StringBuffer min_max_sb = _setToolTip(headerTxt, "ID", "Cell Group", _getLMUFromID(id), _getLRUFromID(id), id, _getCGFromID(id));
    label.setToolTipText(min_max_sb.toString());
  }


  private StringBuffer _setToolTip(String header,
    String label1,
    String label2,
    int value1,
    int value2,
    int value3,
    int value4) {
    StringBuffer sb = new StringBuffer("<HTML><TABLE BORDER=0>");
    sb.append(_getTableRow(header, label1, label2, value1, value2, value3, value4));
    sb.append("</TABLE></HTML>");
    return sb;
  }


  private String _getTableRow(String header, String dataSpecificLabel1, String dataSpecificLabel2, int LMU_Value, int LRU_Value, int dataSpecificValue1, int dataSpecificValue2) {
    return "<TR><TH COLSPAN=2><U>" + dataSpecificLabel1 + ": " + dataSpecificValue1 + "</U></TH></TR><TR><TD><I>LMU: </I></TD><TD>" +
      LMU_Value + "</TD></TR><TR><TD><I>LRU: </I></TD><TD>" + LRU_Value +
      "</TD></TR><TR><TD><I>" + dataSpecificLabel2 + ":</I></TD><TD>" + dataSpecificValue2 + "</TD></TR>";
  }


  /**
   * Ids are 1-based. With 12 CGs per LMU and 4 LMUs, id 14 gives (13/12)+1 = 2, and id 49 gives 5,
   * which is over 4 and falls back to 1.
   */
  private int _getLMUFromID(int id) {
    int index = id - 1;
    if ((index/_max_num_CGs_per_LMU + 1) <= _max_num_LMUs)
      return (index/_max_num_CGs_per_LMU + 1);
    else
      return 1;
  }


  /**
   * The 1-based position inside the LMU is the remainder plus one. With 12 per LMU, id 14 gives
   * 13-12+1 = 2.
   */
  private int _getCGFromID(int id) {
    int index = id - 1;
    if ((index - ((index/_max_num_CGs_per_LMU)*_max_num_CGs_per_LMU)) <= _max_num_CGs_per_LMU)
      return (index - ((index/_max_num_CGs_per_LMU)*_max_num_CGs_per_LMU) + 1);
    else
      return 1;
  }


  /**
   * The zone count per LMU is the quotient of cell groups by temperatures. With 96 and 24 that is
   * 4, so zone 10 gives (9/4)+1 = 3.
   */
  private int _getLMUFromZone(int zone) {
    int index = zone - 1;
    int num_Zones_per_LMU = _max_num_CGs/_max_num_Temps;

    if ((index/num_Zones_per_LMU + 1) <= _max_num_LMUs)
      return (index/num_Zones_per_LMU + 1);
    else
      return 1;
  }


  /**
   * Uses the same quotient as _getLMUFromZone. With 4 zones per LMU, zone 10 gives 9-8+1 = 2.
   */
  private int _getTempFromZone(int zone) {
    int index = zone - 1;
    int num_Zones_per_LMU = _max_num_CGs/_max_num_Temps;
    if ((index - ((index/num_Zones_per_LMU)*num_Zones_per_LMU)) <= num_Zones_per_LMU)
      return (index - ((index/num_Zones_per_LMU)*num_Zones_per_LMU) + 1);
    else
      return 1;
  }


  /**
   * With 6 zones per LRU, zone 10 gives (9/6)+1 = 2; before the count is read, the result is 0.
   */
  private int _getLRUFromZone(int zone) {
    int index = zone - 1;
    int LRU = 0;
    if (_num_Zones_per_LRU > 0) LRU = (index / _num_Zones_per_LRU) + 1;
    return LRU;
  }


  /**
   * Same division as for zones. With 8 CGs per LRU, id 17 gives (16/8)+1 = 3.
   */
  private int _getLRUFromID(int id) {
    int index = id - 1;
    int LRU = 0;
    if (_num_CGs_per_LRU > 0) LRU = (index / _num_CGs_per_LRU) + 1;
    return LRU;
  }


  @Override
  protected void startView() {
    for (int k = 0; k < _NUM_ITEMS; k++) {
      if (_isItemAvailable[k]) {
        requestReadData(_ITEM_DATA_NAME[k]);
        if (!_ITEM_PARAMETER_DATA_NAME[k].equals("null"))
          requestReadData(_ITEM_PARAMETER_DATA_NAME[k], Ecu.Priority.HIGH_PRIORITY);
      }
    }
  }


  @Override
  protected void dataReadSucceeded(String dataName, DataValue value, int fraction_digits) {
    // A parameter name maps to the same row as its main value, so index addresses the labels of
    // that row. Names outside the table give -1 and "Invalid Type".
    int index = _getDataIndex(dataName);
    String dataType = new String(_getDataType(dataName));
    if (dataType.equals("float")) {
      FloatDataValue f = (FloatDataValue)value;
      _valueLabel[index].setBackground(Color.white);
      _nf.setMinimumFractionDigits(fraction_digits);
      _nf.setMaximumFractionDigits(fraction_digits);

      // Power is divided by 1000 to match the kW unit shown for that row.
      if (dataName.equals("CORE_pack_power")) _valueLabel[index].setText(_nf.format(f.getFloatValue()/1000.0));
      else _valueLabel[index].setText(_nf.format(f.getFloatValue()));

      // Row 0 is pack SOC, so its value, cut to an int, becomes the bar position, and a success
      // restores the green set earlier by a failure.
      if (index == 0) {
        if (progress.getForeground().equals(_ERR_BG_COLOR)) progress.setForeground(Color.green.darker());
        progress.setValue((int)(f.getFloatValue()));
      }
    }
    else if (dataType.equals("integer")) {
      IntegerDataValue i = (IntegerDataValue)value;
      _valueLabel[index].setBackground(Color.white);
      _nf.setMinimumFractionDigits(0);
      _nf.setMaximumFractionDigits(0);
      // Only integer reads reach here, and in the table these are the ID or zone parameters. The
      // number goes into the name label, for example "V-Max [ID: 17]", and the value label is left
      // to the float read.
      if (_ITEM_PARAMETER_DISPLAY_NAME[index].equals("null")) {
        _valueLabel[index].setText(_nf.format(i.getIntValue()));
      } else {
        _itemLabel[index].setText(_ITEM_DISPLAY_NAME[index].concat( " [" ).concat( _ITEM_PARAMETER_DISPLAY_NAME[index] )
        		.concat( ": " ).concat( _nf.format(i.getIntValue()) ).concat( "]" ));
      }
      // The tooltip is rebuilt on every new ID so that LMU, LRU and position follow the current
      // extreme.
      if (_ITEM_TOOLTIP_USED[index].equals("VoltToolTip")) {
        _updateVoltToolTip(_itemLabel[index], _ITEM_DISPLAY_NAME[index], i.getIntValue());
        _updateVoltToolTip(_valueLabel[index], _ITEM_DISPLAY_NAME[index], i.getIntValue());
      }
      if (_ITEM_TOOLTIP_USED[index].equals("TempToolTip")) {
        _updateTempToolTip(_itemLabel[index], _ITEM_DISPLAY_NAME[index], i.getIntValue());
        _updateTempToolTip(_valueLabel[index], _ITEM_DISPLAY_NAME[index], i.getIntValue());
      }
    }
    else if ((index == -1) || (dataType.equals("Invalid Type"))) {
      if (dataName.equals("C_Number_Zones_per_LRU")) {
        IntegerDataValue i = (IntegerDataValue)value;
        _num_Zones_per_LRU = i.getIntValue();
      }
      if (dataName.equals("C_Number_Cell_Groups_per_LRU")) {
        IntegerDataValue i = (IntegerDataValue)value;
        _num_CGs_per_LRU = i.getIntValue();
      }
    }

    // Repeat same request with a small delay
    if (isViewStarted() && ((index != -1))) requestReadData(dataName, 100);
  }


  @Override
  protected void dataReadFailed(String dataName, Exception ex) {
    // The lookups match the ones in dataReadSucceeded, so a -1 name skips both branches and is
    // only retried.
    int index = _getDataIndex(dataName);
    String dataType = new String(_getDataType(dataName));
    if (dataType.equals("float")) {
      _valueLabel[index].setBackground(_ERR_BG_COLOR);
      _valueLabel[index].setText("Invalid     ");
      _valueLabel[index].setToolTipText("ERROR: " + ex.getMessage());
      // An SOC failure fills the bar in the error colour, so that a stale level is not left
      // showing.
      if (dataName.equals("CORE_pack_SOC_pct")) {
        if ((progress.getForeground().equals(Color.green.darker()))) progress.setForeground(_ERR_BG_COLOR);
        progress.setValue(100);
      }
    }
    else if (dataType.equals("integer")) {
      if (_ITEM_PARAMETER_DISPLAY_NAME[index].equals("null")) {
        _valueLabel[index].setBackground(_ERR_BG_COLOR);
        _valueLabel[index].setText("Invalid     ");
        _valueLabel[index].setToolTipText("ERROR: " + ex.getMessage());
      }
      else {
        // A failed ID or zone read keeps the last value label and marks only the bracket as
        // unknown.
        _itemLabel[index].setText(_ITEM_DISPLAY_NAME[index].concat( " [???]" ));
      }
    }

    // Repeat same request with a small delay
    if (isViewStarted()) requestReadData(dataName, 100);
  }


  public void mouseExited(MouseEvent ev) {
    // Falls back to the default cursor if no cursor was saved on entry.
    setCursor(_cursor != null ? _cursor : Cursor.getDefaultCursor());
  }


  public void mouseEntered(MouseEvent ev) {
    // The cursor is saved and changed on the whole panel, not only on the hovered label.
    _cursor = getCursor();
    setCursor(Icons.HELP_CURSOR);
  }


  public void mouseReleased(MouseEvent ev){
  }


  public void mousePressed(MouseEvent ev){
  }


  public void mouseClicked(MouseEvent ev){
  }


  private void _setWidth(JComponent c, int width) {
    // Keeps the preferred height and forces only the width, so that all rows line up in columns.
    Dimension sz = c.getPreferredSize();
    sz.width = width;
    c.setPreferredSize(sz);
  }


  private int _getDataIndex(String dataName) {
    // Returns the first row whose main name or parameter name matches.
    for (int k = 0; k < _NUM_ITEMS; k++) {
      if (_ITEM_DATA_NAME[k].equals(dataName)) return k;
      if (_ITEM_PARAMETER_DATA_NAME[k].equals(dataName)) return k;
    }
    return -1;
  }


  private String _getDataType(String dataName) {
    for (int k = 0; k < _NUM_ITEMS; k++) {
      if (_ITEM_DATA_NAME[k].equals(dataName)) return _ITEM_DATA_TYPE[k];
      if (_ITEM_PARAMETER_DATA_NAME[k].equals(dataName)) return _ITEM_PARAMETER_DATA_TYPE[k];
    }
    return "Invalid Type";
  }

  /**
   * Each row holds eight columns: display name, data name, type, units, parameter display name,
   * parameter data name, parameter type and tooltip kind. The string "null" marks an absent
   * column, and row order matters because row 0 drives the progress bar.
   */
  private final static String[] _ITEM_TABLE = new String[] {
    "Pack SOC", "CORE_pack_SOC_pct", "float", " %", "null", "null", "null", "null",
    "Charge Limit", "APP_Commanded_Charge_Current_Limit", "float", "Amps", "null", "null", "null", "null",
    "Discharge Limit", "APP_Commanded_Discharge_Current_Limit", "float", "Amps", "null", "null", "null", "null",
    "Pack Voltage", "CORE_pack_volt", "float", "Volts", "null", "null", "null", "null",
    "Pack Current", "CORE_pack_curr_avg", "float", "Amps", "null", "null", "null", "null",
    "Pack Power", "CORE_pack_power", "float", "kW", "null", "null", "null", "null",
    "V-Max", "CORE_Vmax", "float", "Volts", "ID", "Vmax_ID", "integer", "VoltToolTip",
    "V-Min", "CORE_Vmin", "float", "Volts", "ID", "Vmin_ID", "integer", "VoltToolTip",
    "T-Max", "CORE_Tmax", "float", "Deg C", "Zone", "Tmax_ID", "integer", "TempToolTip",
    "T-Min", "CORE_Tmin", "float", "Deg C", "Zone", "Tmin_ID", "integer", "TempToolTip",
  };

  private final static Color _ERR_BG_COLOR = new Color(255, 170, 170);
  /**
   * Ten rows of eight give 10. The table must be declared above this line and the arrays below,
   * because static fields initialise in textual order.
   */
  private final static int _NUM_ITEMS = _ITEM_TABLE.length/8;

  // Human readable labels for each data item displayed by this class
  private final static String[] _ITEM_DISPLAY_NAME = new String[_NUM_ITEMS];

  // Data item names each value is going to be inquired from
  private final static String[] _ITEM_DATA_NAME = new String[_NUM_ITEMS];

  // For internal use, store the data type here
  private final static String[] _ITEM_DATA_TYPE = new String[_NUM_ITEMS];

  // Target units for each data item
  private final static String[] _ITEM_UNITS = new String[_NUM_ITEMS];

  // Human readable labels for each parameter value displayed by this class
  private final static String[] _ITEM_PARAMETER_DISPLAY_NAME = new String[_NUM_ITEMS];

  // Parameter names each value is going to be inquired from
  private final static String[] _ITEM_PARAMETER_DATA_NAME = new String[_NUM_ITEMS];

  // For internal use, store the parameter type here
  private final static String[] _ITEM_PARAMETER_DATA_TYPE = new String[_NUM_ITEMS];

  // Specifies if a Tool Tip is going to be displayed with this parameter
  private final static String[] _ITEM_TOOLTIP_USED = new String[_NUM_ITEMS];


  static {
    // Splits the flat table into the parallel arrays by column offset; row 3, for instance, starts
    // at index 24.
    for (int k = 0; k < _NUM_ITEMS; k++) {
      _ITEM_DISPLAY_NAME[k] = _ITEM_TABLE[(k * 8) + 0];
      _ITEM_DATA_NAME[k] = _ITEM_TABLE[(k * 8) + 1];
      _ITEM_DATA_TYPE[k] = _ITEM_TABLE[(k * 8) + 2];
      _ITEM_UNITS[k] = _ITEM_TABLE[(k * 8) + 3];
      _ITEM_PARAMETER_DISPLAY_NAME[k] = _ITEM_TABLE[(k * 8) + 4];
      _ITEM_PARAMETER_DATA_NAME[k] = _ITEM_TABLE[(k * 8) + 5];
      _ITEM_PARAMETER_DATA_TYPE[k] = _ITEM_TABLE[(k * 8) + 6];
      _ITEM_TOOLTIP_USED[k] = _ITEM_TABLE[(k * 8) + 7];
    }
  }

  /**
   * Assigned in the constructor before any read can complete.
   */
  private JProgressBar progress;
}
