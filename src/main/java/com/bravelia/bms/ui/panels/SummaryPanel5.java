/*
 * Displays a Swing summary of pack-level battery readings: state of charge, current limits, pack
 * voltage, current and power, and the max/min cell voltage and temperature. A static table of
 * eight strings per row is split at class load into parallel arrays. The constructor builds a
 * label row only for items the ECU database knows and reads four configuration parameters into
 * static fields. startView requests the reads, and dataReadSucceeded and dataReadFailed update the
 * labels and request the same name again with 100 while the view is started, so the panel keeps
 * polling. Integer ID or zone values become HTML tooltips that give LMU, LRU and cell group or
 * sensor numbers.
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

public class SummaryPanel5 extends PanelView implements MouseListener {
  /**
   * Shared formatter for integer values; it starts with three fraction digits, but the first
   * integer read sets it to zero, and it stays at zero for the life of the panel.
   */
  private NumberFormat _nf;
  private JLabel[] _valueLabel;
  private JLabel[] _itemLabel;
  /**
   * True for each row whose data name the ECU database resolved; rows left false get no labels, so
   * their entries in the label arrays stay null.
   */
  private boolean[] _isItemAvailable;
  /**
   * Cursor saved on mouseEntered and restored on mouseExited.
   */
  private Cursor _cursor;



  /** Maximum Number of LMUs in the system */
  private static int _max_num_LMUs;

  /** Maximum Number of cell groups in the system */
  private static int _max_num_CGs;

  /** Maximum Number of temperatures in the system */
  private static int _max_num_Temps;

  /* Configuration Parameters */
  /** Number of CGs per LMU */
  private static int _num_CGs_per_LMU;
  /** Number of Temp Sensors per LMU */
  private static int _num_Temps_per_LMU;
  /** Number of CGs per LRU */
  private static int _num_CGs_per_LRU;
  /** Number of Zones per LRU */
  private static int _num_Zones_per_LRU;


  /**
   * Creates a new SummaryPanel5.
   */
  public SummaryPanel5(Main main) {
    super("Summary", 0, main);
    Ecu ecu = main.getEcu();

    /* store # of LMUs, CGs, and Temps in BMU */
    EcuDb ecuConfig = getEcu().getEcuDb();
    // These static maxima bound the LMU numbers returned by _getLMUFromID and _getLMUFromZone;
    // being static, each new panel overwrites them for every instance.
    SummaryPanel5._max_num_LMUs = ecuConfig.getMaxNumberOfLMUs();
    SummaryPanel5._max_num_CGs = ecuConfig.getMaxNumberOfCellGroups();
    SummaryPanel5._max_num_Temps = ecuConfig.getMaxNumberOfTemperatures();

    _nf = NumberFormat.getInstance();
    _nf.setMinimumFractionDigits(3);
    _nf.setMaximumFractionDigits(3);

    setLayout(new IdiVerticalFlowLayout());


    // The bar follows row 0 (Pack SOC): it is green while reads succeed and turns _ERR_BG_COLOR
    // when that read fails.
    this.progress = new JProgressBar();
    this.progress.setForeground(Color.green.darker());
    this.progress.setBackground(Color.white);
    this.add(this.progress);

    // Used only for its border, so that value labels look like read-only text fields.
    JTextField tf = new JTextField();

    _itemLabel = new JLabel[_NUM_ITEMS];
    _valueLabel = new JLabel[_NUM_ITEMS];
    this._isItemAvailable = new boolean[_NUM_ITEMS];


    // getDataItem is called only to probe: any exception, whatever its kind, marks the row
    // unavailable.
    for (int k = 0; k < _NUM_ITEMS; k++) {
      try {
        ecu.getEcuDb().getDataItem(_ITEM_DATA_NAME[k]);
        this._isItemAvailable[k] = true;
      } catch (Exception ex) {
        this._isItemAvailable[k] = false;
      }
    }

    // Reused as a measuring tool; the value column width is fixed at the width of "10000.0",
    // whatever values arrive later.
    JLabel prototypeLabel = new JLabel("10000.0");
    int wLabel = 0;
    int wValue = prototypeLabel.getPreferredSize().width;
    int wUnits = 0;
    JLabel[] unitsLabel = new JLabel[_NUM_ITEMS];

    for (int k = 0; k < _NUM_ITEMS; k++) {
      if (this._isItemAvailable[k]) {
        _itemLabel[k] = new JLabel(_ITEM_DISPLAY_NAME[k]);
        _itemLabel[k].setHorizontalAlignment(JLabel.LEFT);
        _valueLabel[k] = new JLabel("0.0");
        _valueLabel[k].setHorizontalAlignment(JLabel.RIGHT);
        _valueLabel[k].setBorder(tf.getBorder());
        _valueLabel[k].setBackground(Color.white);
        _valueLabel[k].setOpaque(true);
        unitsLabel[k] = new JLabel(_ITEM_UNITS[k]);
        JPanel pp = new JPanel();

        pp.add(_itemLabel[k]);
        pp.add(_valueLabel[k]);
        pp.add(unitsLabel[k]);
        add(pp);
        String txt = _ITEM_DISPLAY_NAME[k];
        // If there is an additional parameter, pad the prototype text with its
        // name and placeholder digits for the widest value it might need
        String par = _ITEM_PARAMETER_DISPLAY_NAME[k];
        // The string "null" is the table's marker for no parameter, not a Java null. For V-Max the
        // measured text is "V-Max[ID9999]Z", which leaves room for the later label text "V-Max
        // [ID: n]".
        if (!par.equals("null")) {
          txt += "[" + par + "9999]Z";
        } else {
          txt += "Z";
        }
        prototypeLabel.setText(txt);
        wLabel = Math.max(prototypeLabel.getPreferredSize().width, wLabel);
        wUnits = Math.max(unitsLabel[k].getPreferredSize().width, wUnits);
        // Matches both "VoltToolTip" and "TempToolTip" but not "null"; the listener only switches
        // the cursor, and the tooltip text itself is set once an ID or zone value arrives.
        if (_ITEM_TOOLTIP_USED[k].contains("ToolTip")) {
          _itemLabel[k].addMouseListener(this);
          _valueLabel[k].addMouseListener(this);
        }
        // These four reads repeat for every available row with the same result. Any failure, such
        // as a missing parameter or a value that is not an IntegerDataValue, leaves 0, which makes
        // the mapping methods below return 0.
        String configParameter = "C_Number_of_Cell_Groups_per_LMU";
        try {
          _num_CGs_per_LMU = ((IntegerDataValue) main.getEcu().getConfigParamValue(configParameter)).getIntValue();
        } catch (Exception ex) {
          _num_CGs_per_LMU = 0;
        }
        configParameter = "C_Number_Zones_per_LRU";
        try {
          _num_Zones_per_LRU = ((IntegerDataValue) main.getEcu().getConfigParamValue(configParameter)).getIntValue();
        } catch (Exception ex) {
          _num_Zones_per_LRU = 0;
        }
        configParameter = "C_Number_Cell_Groups_per_LRU";
        try {
          _num_CGs_per_LRU = ((IntegerDataValue) main.getEcu().getConfigParamValue(configParameter)).getIntValue();
        } catch (Exception ex) {
          _num_CGs_per_LRU = 0;
        }
        configParameter = "C_Number_of_Temp_Sensors_per_LMU";
        try {
          _num_Temps_per_LMU = ((IntegerDataValue) main.getEcu().getConfigParamValue(configParameter)).getIntValue();
        } catch (Exception ex) {
          _num_Temps_per_LMU = 0;
        }
      }
    }
    // Runs after every row is measured, so each column uses the widest width seen across all rows.
    for (int k = 0; k < _NUM_ITEMS; k++) {
      if (this._isItemAvailable[k]) {
        _setWidth(_itemLabel[k], wLabel);
        _setWidth(_valueLabel[k], wValue);
        _setWidth(unitsLabel[k], wUnits);
      }
    }
  }

  /**
   * Same four parameter names the constructor reads.
   */
  public static String[] getConfigParamNamesUsed() {
    String[] sa = {
        "C_Number_of_Cell_Groups_per_LMU",
        "C_Number_Zones_per_LRU",
        "C_Number_Cell_Groups_per_LRU",
        "C_Number_of_Temp_Sensors_per_LMU"
    };
    return sa;
  }

  /**
   * Updates a temperature tool tip
   * @param label  JLabel for TempToolTip
   * @param zone 1-based
   */
  private void _updateTempToolTip(JLabel label, int zone) {
    // Turns a 1-based temperature zone into its LMU, LRU and sensor numbers.
    StringBuffer min_max_sb = _setToolTip("Zone",
        "Sensor",
        _getLMUFromZone(zone),
        _getLRUFromZone(zone),
        zone,
        _getTempFromZone(zone));

    label.setToolTipText(min_max_sb.toString());
  }

  /** Updates a voltage tool tip
   * @param label  JLabel for VoltToolTip
   * @param id 1-based
   */
  private void _updateVoltToolTip(JLabel label, int id) {
    // Turns a 1-based cell group ID into its LMU, LRU and cell group numbers.
    StringBuffer min_max_sb = _setToolTip("ID",
        "Cell Group",
        _getLMUFromID(id),
        _getLRUFromID(id),
        id,
        _getCGFromID(id));

    label.setToolTipText(min_max_sb.toString());
  }

  /**
   * Builds the html tool tip text
   * @param label1 data specific label
   * @param label2 data specific label
   * @param value1 LMU number
   * @param value2 LRU number
   * @param value3 data specific
   * @param value4 data specific
   */
  private StringBuffer _setToolTip(String label1,
      String label2, int value1, int value2, int value3, int value4) {
    // The leading HTML tag makes Swing render the tooltip as an HTML table.
    StringBuffer sb = new StringBuffer("<HTML><TABLE BORDER=0>");
    sb.append(_getTableRow(label1, label2, value1, value2, value3, value4));
    sb.append("</TABLE></HTML>");
    return sb;
  }

  /**
   * Prepares new html table row of data for a tool tip to report
   * @param dataSpecificLabel1 Name of the type of the data that may correspond to dataSpecificValue1 (ex. ID, Zone)
   * @param dataSpecificLabel2 Name of the type of the data that may correspond to dataSpecificValue2 (ex. Cell Group, Sensor)
   * @param dataSpecificValue1 value associates with dataSpecificLabel1 (1-based)
   * @param dataSpecificValue2 value associates with dataSpecificLabel2 (1-based)
   * @return string of formatted html table rows
   */
  private String _getTableRow(String dataSpecificLabel1, String dataSpecificLabel2, int LMU_Value,
      int LRU_Value, int dataSpecificValue1, int dataSpecificValue2) {
    // For zone 10 this gives a heading "Zone: 10", then rows for LMU, LRU and Sensor.
    return "<TR><TH COLSPAN=2><U>" + dataSpecificLabel1 + ": " + dataSpecificValue1 +
        "</U></TH></TR><TR><TD><I>LMU: </I></TD><TD>" + LMU_Value + "</TD></TR>" +
        "<TR><TD><I>LRU: </I></TD><TD>" + LRU_Value + "</TD></TR>" +
        "<TR><TD><I>" + dataSpecificLabel2 + ":</I></TD><TD>" +
        dataSpecificValue2 + "</TD></TR>";
  }

  /**
   *
   * @param id Cell group position
   * @return LMU number of corresponding cell group position
   */
  private int _getLMUFromID(int id) {
    // Avoid potential divide by zero
    if (_num_CGs_per_LMU > 0 && id > 0 ) {
      // Example: 12 cell groups per LMU and id 13 give index 12, then 12/12+1 = LMU 2. A result
      // above _max_num_LMUs falls through to 0.
      int index = id - 1;

      if (index / _num_CGs_per_LMU + 1 <= _max_num_LMUs) {
        return index / _num_CGs_per_LMU + 1;
      }
    }

    return 0;
  }

  /**
   *
   * @param id Cell group position
   * @return Cell group number of corresponding cell group position
   */
  private int _getCGFromID(int id) {
    if (_num_CGs_per_LMU > 0 && id > 0) {
      int index = id - 1;

      // The expression is index modulo _num_CGs_per_LMU, so the bound check passes for any index
      // of 0 or more. Example: 12 per LMU and id 13 give 12 - 12 + 1 = cell group 1.
      if (index - index / _num_CGs_per_LMU * _num_CGs_per_LMU <= _num_CGs_per_LMU) {
        return index - index / _num_CGs_per_LMU * _num_CGs_per_LMU + 1;
      }
    }

    return 0;
  }

  /**
   * Same mapping as _getLMUFromID, using temperature sensors per LMU. It returns 0 when that count
   * is 0, when zone is below 1, or when the LMU would exceed the maximum.
   */
  private int _getLMUFromZone(int zone) {
    if (_num_Temps_per_LMU > 0 && zone > 0) {

      int index = zone - 1;

      if (index / _num_Temps_per_LMU + 1 <= _max_num_LMUs) {
        return index / _num_Temps_per_LMU + 1;
      }
    }
    return 0;
  }

  /**
   *
   * @param zone Sensor Zone
   * @return Sensor number at corresponding sensor zone
   */
  private int _getTempFromZone(int zone) {

    if (zone > 0) {
      // A positive LMU here implies _num_Temps_per_LMU > 0, which keeps the modulo below from
      // dividing by zero. Example: 8 sensors per LMU and zone 10 give LMU 2 and sensor 9 % 8 + 1 =
      // 2.
      int lmuIndex = _getLMUFromZone(zone);
      if (lmuIndex > 0 && lmuIndex <= _max_num_LMUs) {
        return (zone - 1) % _num_Temps_per_LMU + 1;
      }
    }
    return 0;
  }

  /**
   *
   * @param zone Sensor Zone
   * @return LRU number at corresponding sensor zone
   */
  private int _getLRUFromZone(int zone) {

    // Unlike the LMU mapping, no upper bound applies here. Example: 4 zones per LRU and zone 10
    // give 9/4+1 = LRU 3.
    if(_num_Zones_per_LRU > 0 && zone > 0 ) {

      int index = zone - 1;
      return index / _num_Zones_per_LRU + 1;
    }
    return 0;
  }

  /**
   *
   * @param id Cell group position
   * @return LRU number of corresponding cell group position
   */
  private int _getLRUFromID(int id) {

    // Example: 24 cell groups per LRU and id 25 give 24/24+1 = LRU 2; with a count of 0 the result
    // is 0.
    if ( _num_CGs_per_LRU > 0 && id > 0 ) {

      int index = id - 1;
      return index / _num_CGs_per_LRU + 1;
    }
    return 0;

  }

  /**
   * Starts the view and requests data updates
   */
  protected void startView() {
    // Only probed rows are read; a row's ID or zone parameter is requested at high priority
    // alongside its main value.
    for (int k = 0; k < _NUM_ITEMS; k++) {
      if (this._isItemAvailable[k] == true) {
        requestReadData(_ITEM_DATA_NAME[k]);
        if (!_ITEM_PARAMETER_DATA_NAME[k].equals("null")) {
          this.requestReadData(_ITEM_PARAMETER_DATA_NAME[k], Ecu.Priority.HIGH_PRIORITY);
        }
      }
    }
  }

  protected void dataReadSucceeded(String dataName, DataValue value,
      int fraction_digits) {
    // index is -1 and the type is "Invalid Type" when the name is in neither the data nor the
    // parameter column.
    int index = _getDataIndex(dataName);
    String dataType = new String(_getDataType(dataName));

    if (dataType.equals("float")) {
      FloatDataValue f = (FloatDataValue) value;
      _valueLabel[index].setBackground(Color.white);
      _valueLabel[index].setText(_getFormattedText(f.getFloatValue(), fraction_digits));
      // Row 0 is Pack SOC, the only value that drives the progress bar.
      if (index == 0) {
        if (this.progress.getForeground().equals(SummaryPanel5._ERR_BG_COLOR)) {
          this.progress.setForeground(Color.green.darker());
        }
        // The cast truncates, so 87.9 shows as 87.
        this.progress.setValue((int) f.getFloatValue());
      }

    } else if (dataType.equals("integer")) {
      IntegerDataValue i = (IntegerDataValue) value;
      _valueLabel[index].setBackground(Color.white);
      _nf.setMinimumFractionDigits(0);
      _nf.setMaximumFractionDigits(0);
      // In this table every integer type is a parameter type, so the else branch applies: the ID
      // or zone is shown in the item label, and the value label keeps its float reading.
      if (_ITEM_PARAMETER_DISPLAY_NAME[index].equals("null")) {
        _valueLabel[index].setText(_nf.format(i.getIntValue()));
      } else {
        // Append the parameter's index name and value to the item name
        _itemLabel[index].setText(_ITEM_DISPLAY_NAME[index]
            .concat(" [")
            .concat(_ITEM_PARAMETER_DISPLAY_NAME[index])
            .concat(": ")
            .concat(_nf.format(i.getIntValue()))
            .concat("]"));
      }

      // The integer value is the 1-based ID or zone passed to the tooltip mappings; both labels
      // get the same text.
      if (_ITEM_TOOLTIP_USED[index].equals("VoltToolTip")) {
        _updateVoltToolTip(_itemLabel[index], i.getIntValue());
        _updateVoltToolTip(_valueLabel[index], i.getIntValue());
      }

      if (_ITEM_TOOLTIP_USED[index].equals("TempToolTip")) {
        _updateTempToolTip(_itemLabel[index], i.getIntValue());
        _updateTempToolTip(_valueLabel[index], i.getIntValue());
      }

    } else if (index == -1 || dataType.equals("Invalid Type")) {
      if (dataName.equals("C_Number_Zones_per_LRU")) {
        IntegerDataValue i = (IntegerDataValue) value;
        _num_Zones_per_LRU = i.getIntValue();
      }
      if (dataName.equals("C_Number_Cell_Groups_per_LRU")) {
        IntegerDataValue i = (IntegerDataValue) value;
        _num_CGs_per_LRU = i.getIntValue();
      }
    }

    // Names outside the table are read once and not polled again.
    if (isViewStarted() && index != -1) {
      requestReadData(dataName, 100);
    }
  }

  protected void dataReadFailed(String dataName, Exception ex) {
    int index = _getDataIndex(dataName);
    String dataType = new String(_getDataType(dataName));
    if (dataType.equals("float")) {
      // The padding keeps the text at about the width of a numeric value.
      _valueLabel[index].setBackground(SummaryPanel5._ERR_BG_COLOR);
      _valueLabel[index].setText("Invalid     ");
      _valueLabel[index].setToolTipText("ERROR: " + ex.getMessage());
      // On a SOC failure the bar turns the error color and fills to 100, so it reads as a full red
      // bar.
      if (dataName.equals("CORE_pack_SOC_pct")) {
        if (this.progress.getForeground().equals(Color.green.darker())) {
          this.progress.setForeground(SummaryPanel5._ERR_BG_COLOR);
        }
        this.progress.setValue(100);
      }
    } else if (dataType.equals("integer")) {

      // A failed parameter keeps the main value on screen and shows "[???]" in the item label
      // instead.
      if (_ITEM_PARAMETER_DISPLAY_NAME[index].equals("null")) {
        _valueLabel[index].setBackground(SummaryPanel5._ERR_BG_COLOR);
        _valueLabel[index].setText("Invalid     ");
        _valueLabel[index].setToolTipText("ERROR: " + ex.getMessage());
      } else {
        _itemLabel[index].setText(_ITEM_DISPLAY_NAME[index]
            .concat(" [???]"));
      }
    }

    // Unlike the success path there is no index check, so failed reads are requested again for any
    // name while the view is started.
    if (isViewStarted()) {
      requestReadData(dataName, 100);
    }
  }

  public void mouseExited(MouseEvent ev) {
    // Falls back to the default cursor if no cursor was saved.
    setCursor(_cursor != null ? _cursor : Cursor.getDefaultCursor());
  }

  public void mouseEntered(MouseEvent ev) {
    _cursor = getCursor();
    setCursor(Icons.HELP_CURSOR);
  }

  public void mouseReleased(MouseEvent ev) {}

  public void mousePressed(MouseEvent ev) {}

  public void mouseClicked(MouseEvent ev) {}

  /* Support/hidden functions and the table */
  private String _getFormattedText(float value, int fraction_digits) {
    // A fresh formatter per call, so the shared _nf and its zero-digit setting do not affect
    // floats.
    NumberFormat nf = NumberFormat.getInstance();
    // Make sure our formatting stays within some field width limit
    nf.setMaximumFractionDigits(fraction_digits);
    nf.setMinimumFractionDigits(fraction_digits);
    nf.setGroupingUsed(true);
    // The text is shortened step by step until it fits six characters. First fraction digits are
    // dropped, then grouping; if it still does not fit, it is returned as is. Example with comma
    // grouping: 1234.567 at three digits gives "1,234.567", then "1,234.57", "1,234.6" and finally
    // "1,235".
    while (nf.format(value).length() > 6) {
      int fd = nf.getMaximumFractionDigits();
      if (fd > 0) {
        nf.setMaximumFractionDigits(fd - 1);
        nf.setMinimumFractionDigits(fd - 1);
      } else if (!nf.isGroupingUsed()) {
        return nf.format(value);
      } else {
        nf.setGroupingUsed(false);
      }
    }
    return nf.format(value);
  }

  private void _setWidth(JComponent c, int width) {
    // Only the preferred width is replaced; the component's own preferred height is kept.
    Dimension sz = c.getPreferredSize();
    sz.width = width;
    c.setPreferredSize(sz);
  }

  private int _getDataIndex(String dataName) {
    // Returns the first row whose main or parameter name matches, so one lookup serves both reads
    // of a row.
    for (int k = 0; k < _NUM_ITEMS; k++) {
      if (_ITEM_DATA_NAME[k].equals(dataName)) {
        return k;
      } else if (_ITEM_PARAMETER_DATA_NAME[k].equals(dataName)) {
        return k;
      }
    }
    return -1;
  }

  private String _getDataType(String dataName) {
    // Parallel to _getDataIndex: a match on the parameter column returns the parameter type, which
    // is "integer" for every parameter row here.
    for (int k = 0; k < _NUM_ITEMS; k++) {
      if (_ITEM_DATA_NAME[k].equals(dataName)) {
        return _ITEM_DATA_TYPE[k];
      } else if (_ITEM_PARAMETER_DATA_NAME[k].equals(dataName)) {
        return _ITEM_PARAMETER_DATA_TYPE[k];
      }
    }
    return "Invalid Type";

  }

  /**
   * Eight columns per row, in the order given in the comment below; "null" marks a row with no
   * parameter or tooltip.
   */
  private static final String[] _ITEM_TABLE = {
    // display name, data name, type, units,
    // parameter display name, parameter data name, parameter type, tooltip used
    "Pack SOC", "CORE_pack_SOC_pct", "float", " %", "null", "null", "null", "null",
    "Charge Limit", "APP_Commanded_Charge_Current_Limit", "float", "Amps", "null", "null", "null", "null",
    "Discharge Limit", "APP_Commanded_Discharge_Current_Limit", "float", "Amps", "null", "null", "null", "null",
    "Pack Voltage", "CORE_pack_volt", "float", "Volts", "null", "null", "null", "null",
    "Pack Current", "CORE_pack_curr_avg", "float", "Amps", "null", "null", "null", "null",
    "Pack Power", "CORE_pack_power_kw", "float", "kW", "null", "null", "null", "null",
    "V-Max", "CORE_Vmax", "float", "Volts", "ID", "Vmax_ID", "integer", "VoltToolTip",
    "V-Min", "CORE_Vmin", "float", "Volts", "ID", "Vmin_ID", "integer", "VoltToolTip",
    "T-Max", "CORE_Tmax", "float", "Deg C", "Zone", "Tmax_ID", "integer", "TempToolTip",
    "T-Min", "CORE_Tmin", "float", "Deg C", "Zone", "Tmin_ID", "integer", "TempToolTip",
  };

  /**
   * Light red, used for failed value labels and the failed SOC bar.
   */
  private static final Color _ERR_BG_COLOR = new Color(255, 170, 170);

  /**
   * Integer division gives 10 rows; any trailing partial row would be ignored.
   */
  private static final int _NUM_ITEMS = _ITEM_TABLE.length / 8;

  private static final String[] _ITEM_DISPLAY_NAME = new String[_NUM_ITEMS];

  private static final String[] _ITEM_DATA_NAME = new String[_NUM_ITEMS];

  private static final String[] _ITEM_DATA_TYPE = new String[_NUM_ITEMS];

  private static final String[] _ITEM_UNITS = new String[_NUM_ITEMS];

  private static final String[] _ITEM_PARAMETER_DISPLAY_NAME = new String[_NUM_ITEMS];

  private static final String[] _ITEM_PARAMETER_DATA_NAME = new String[_NUM_ITEMS];

  private static final String[] _ITEM_PARAMETER_DATA_TYPE = new String[_NUM_ITEMS];

  private static final String[] _ITEM_TOOLTIP_USED = new String[_NUM_ITEMS];

  /**
   * Created in the constructor and updated only for row 0 reads.
   */
  private JProgressBar progress;
  static {
    // Static initializers run in textual order, so the arrays above already exist when this loop
    // fills them from _ITEM_TABLE.
    for (int k = 0; k < _NUM_ITEMS; k++) {
      _ITEM_DISPLAY_NAME[k] = _ITEM_TABLE[k * 8 + 0];
      _ITEM_DATA_NAME[k] = _ITEM_TABLE[k * 8 + 1];
      _ITEM_DATA_TYPE[k] = _ITEM_TABLE[k * 8 + 2];
      _ITEM_UNITS[k] = _ITEM_TABLE[k * 8 + 3];
      _ITEM_PARAMETER_DISPLAY_NAME[k] = _ITEM_TABLE[k * 8 + 4];
      _ITEM_PARAMETER_DATA_NAME[k] = _ITEM_TABLE[k * 8 + 5];
      _ITEM_PARAMETER_DATA_TYPE[k] = _ITEM_TABLE[k * 8 + 6];
      _ITEM_TOOLTIP_USED[k] = _ITEM_TABLE[k * 8 + 7];
    }
  }

}
