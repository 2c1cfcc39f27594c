/*
 * Shows live status for two HVAC units and lets the operator switch each unit's temperature
 * setpoint between automatic control and a manual override stepped in whole degrees. Fourteen data
 * items, listed as label, data name and rate, are polled: startView requests each one, and every
 * read result or failure requests the same item again while the view is started. dataReadSucceeded
 * stores each value in static per-unit arrays, which the five-row table reads when it renders, or
 * writes setpoint text fields directly, then calls _updateEnables to redraw the mode controls.
 * Button presses write the override item, and a successful write triggers immediate re-reads so
 * the controls follow the value the controller reports. A nonzero override means manual mode and
 * zero means automatic.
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

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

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
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

public class HVACInformationScreen extends ScreenView implements ActionListener {
    /**
     * Each group of three strings is one polled item: label, data item name, and the rate passed
     * when it is requested again. Entries alternate Unit1 then Unit2, so an item's position k
     * (0-13) is its case number in dataReadSucceeded, and reordering entries changes which case
     * handles it.
     */
    private static final String[] _ITEM_TABLE = {
            "HVAC Status Unit1", "HVAC_On_Unit1", "5000",
            "HVAC Status Unit2", "HVAC_On_Unit2", "5000",
            "Common Alarm Unit1", "HVAC_Common_Alarm_Unit1", "1000",
            "Common Alarm Unit2", "HVAC_Common_Alarm_Unit2", "1000",
            "Temperature Setpoint Unit1", "HVAC_Temperature_Setpoint_Final_Unit1", "2000",
            "Temperature Setpoint Unit2", "HVAC_Temperature_Setpoint_Final_Unit2", "2000",
            "Humidity Setpoint Unit1", "HVAC_Humidity_Setpoint_Unit1", "5000",
            "Humidity Setpoint Unit2", "HVAC_Humidity_Setpoint_Unit2", "5000",
            "Return Air Temperature Unit1", "HVAC_Actual_Air_Temperature_Unit1", "5000",
            "Return Air Temperature Unit2", "HVAC_Actual_Air_Temperature_Unit2", "5000",
            "Return Air Humidity Unit1", "HVAC_Actual_Air_Humidity_Unit1", "5000",
            "Return Air Humidity Unit2", "HVAC_Actual_Air_Humidity_Unit2", "5000",
            "Manual Temperature Setpoint Unit1", "HVAC_Temperature_Setpoint_Override_Unit1", "30000",
            "Manual Temperature Setpoint Unit2", "HVAC_Temperature_Setpoint_Override_Unit2", "30000"
    };

    /**
     * Column positions in the table model, and also slot indices in each per-unit value array;
     * unit 1 is slot 0.
     */
    private static final int _UNIT1_COL_INDEX = 0;
    private static final int _UNIT2_COL_INDEX = 1;

    /**
     * Row positions of the five table rows; the row header labels, HVACInfo.getInfo and
     * GeneralPurposeRenderer all rely on this same order.
     */
    private static final int _HVAC_STATUS_ROW_INDEX = 0;
    private static final int _COMMON_ALARM_ROW_INDEX = 1;
    private static final int _RETURN_TEMP_ROW_INDEX = 2;
    private static final int _HUMIDITY_ROW_INDEX = 3;
    private static final int _RETURN_HUMIDITY_ROW_INDEX = 4;

    /**
     * 42 strings / 3 = 14 items.
     */
    private static final int _NUM_ITEMS = _ITEM_TABLE.length / 3;
    /**
     * 42 / 14 = 3, so the per-unit arrays allocated in _createHVACTbl get three slots; slots 0 and
     * 1 are the ones read and written.
     */
    private static final int _NUM_COLS = _ITEM_TABLE.length / _NUM_ITEMS;

    /**
     * Bounds in degrees Celsius for the manual setpoint: _updateEnables resets out-of-range
     * stepped values and disables the up or down arrow at these limits.
     */
    private static final float _TEMP_MAX = 30.0f;
    private static final float _TEMP_MIN = 10.0f;

    /**
     * Parallel columns split out of _ITEM_TABLE by the static block; index k in each refers to the
     * same item.
     */
    private static final String[] _ITEM_DISPLAY_NAME = new String[_NUM_ITEMS];
    private static final String[] _ITEM_DATA_NAME = new String[_NUM_ITEMS];
    private static final String[] _ITEM_REQUEST_RATE = new String[_NUM_ITEMS];

    static {
        // Item k takes strings 3k, 3k+1 and 3k+2; e.g. k = 4 reads entries 12 to 14, the Unit1
        // temperature setpoint triple.
        for (int k = 0; k < _NUM_ITEMS; k++) {
            _ITEM_DISPLAY_NAME[k] = _ITEM_TABLE[(k * 3) + 0];
            _ITEM_DATA_NAME[k] = _ITEM_TABLE[(k * 3) + 1];
            _ITEM_REQUEST_RATE[k] = _ITEM_TABLE[(k * 3) + 2];
        }
    }

    /**
     * Degree sign followed by C, appended after temperature values.
     */
    private static final String _degC = "\u00b0C";

    /**
     * Title passed to ScreenView together with the screen image path.
     */
    private static final String _HTML = "<HTML><H3>HVAC Information</H3></HTML>";
    /**
     * Latest values per unit, indexed by unit slot. They are static so the static nested HVACInfo
     * can read them; all instances share them, and _createHVACTbl replaces them with new
     * zero-filled arrays. _manual_Temp_BMS holds the override as last read back (rounded) or
     * stepped locally, _manual_Temp_User the value being stepped and written, and _temp_Auto the
     * final setpoint read from the controller.
     */
    private static int _HVAC_Status[];
    private static int _common_Alarm_Status[];
    private static float _humidity_Setpoint[];
    private static float _humidity_Return[];
    private static float _temp_Return[];
    private static float _manual_Temp_BMS[];
    private static float _temp_Auto[];
    private static float _manual_Temp_User[];

    /**
     * Per-unit controls built by the two setpoint panel methods; _updateEnables keeps their
     * enabled state, text and button status in step with the override value.
     */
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

    /**
     * Static model built in _createHVACTbl over the five HVACInfo rows; each construction of the
     * screen replaces it.
     */
    private static FieldTableModel _ftm;
    private FilteredJTable _table;

    private Icon _up_Arrow_Icon;
    private Icon _down_Arrow_Icon;

    /**
     * Builds the whole UI here; polling begins in startView.
     */
    public HVACInformationScreen(Main main) {
        super(main, _HTML, "images/HVAC.png");
        _createUI();
    }

    /**
     * Icons are assigned before the setpoint panels are built because _createBtn puts them on the
     * arrow buttons. The two-row grid places the setpoint panels above the table.
     */
    private void _createUI() {
        _up_Arrow_Icon = Icons.UP_ARROW_ICON;
        _down_Arrow_Icon = Icons.DOWN_ARROW_ICON;

        JPanel HVAC_p = new JPanel(new IdiGridLayout(2, 1));

        JPanel setpoint_p = new JPanel(new FlowLayout());
        setpoint_p.add(_createSetpointPanel1());
        setpoint_p.add(_createSetpointPanel2());
        HVAC_p.add(setpoint_p);

        JPanel table_p = new JPanel();
        table_p.add(_createHVACTbl());
        HVAC_p.add(table_p);

        HVAC_p.setBorder(IdiTitledBorder.createSpacedBorder("HVAC Information", 10, 10));
        add(HVAC_p, BorderLayout.NORTH);
    }

    /**
     * Builds a read-only five-row, two-column table whose cells pull values from the static arrays
     * at render time, with a list of row labels as its row header, sized to show every row without
     * scrolling.
     */
    private JScrollPane _createHVACTbl() {
        // Table
        List ll = new ArrayList();
        // One HVACInfo per row; k matches the _..._ROW_INDEX constants, so this count must equal
        // the number of row labels below and the rows getInfo handles.
        for (int k = 0; k < 5; k++) {
            ll.add(new HVACInfo(k));
        }
        // These arrays must exist before any read result arrives, since dataReadSucceeded and
        // _updateEnables index them directly; new arrays start at zero, so the table shows 0 and a
        // zero override counts as automatic mode.
        _HVAC_Status = new int[_NUM_COLS];
        _common_Alarm_Status = new int[_NUM_COLS];
        _humidity_Setpoint = new float[_NUM_COLS];
        _humidity_Return = new float[_NUM_COLS];
        _temp_Return = new float[_NUM_COLS];
        _manual_Temp_BMS = new float[_NUM_COLS];
        _manual_Temp_User = new float[_NUM_COLS];
        _temp_Auto = new float[_NUM_COLS];

        // Row labels in row-index order, shown beside the table rather than in it.
        ListModel lm = new AbstractListModel() {
            String headers[] = {
                    "   HVAC Status   " + "",
                    "   Common Alarm   " + "",
                    "   Return Air Temperature   " + "",
                    "   Humidity Setpoint   " + "",
                    "   Return Air Humidity   " + ""
            };

            public int getSize() {
                return headers.length;
            }

            public Object getElementAt(int index) {
                return headers[index];
            }
        };


        // FieldTableModel asks HVACRowModel for the columns and for each row's cell value from the
        // HVACInfo list.
        _ftm = new FieldTableModel(new HVACRowModel(), ll);
        _table = FilteredJTable.getFilteredJTable(_ftm);
        // Auto-resize is off so the 80-pixel column widths set below are kept.
        _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        _table.setRowHeight(TableRowHeightUtil.getTableRowHeight());


        // Fixed cell height equal to the table's row height keeps each label aligned with its row.
        JList rowHeader = new JList(lm);
        rowHeader.setFixedCellHeight(TableRowHeightUtil.getTableRowHeight());
        RowHeaderRenderer rhr = new RowHeaderRenderer(_table);
        rowHeader.setCellRenderer(rhr);

        JScrollPane HVACTable_p = new JScrollPane(_table);
        HVACTable_p.setRowHeaderView(rowHeader);
        HVACTable_p.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        HVACTable_p.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);


        Dimension sz1 = HVACTable_p.getPreferredSize();
        // Height is five rows plus the column header and the scroll pane's border. With scrolling
        // disabled, any further rows would not be visible.
        sz1.height = (5 * TableRowHeightUtil.getTableRowHeight()) + _table.getTableHeader().getPreferredSize().height
                + HVACTable_p.getInsets().top + HVACTable_p.getInsets().bottom;

        // Both columns use GeneralPurposeRenderer, which turns the raw string from HVACInfo into
        // Active/Inactive or a formatted value with its unit.
        _table.getColumnModel().getColumn(0).setCellRenderer(new GeneralPurposeRenderer());
        _table.getColumnModel().getColumn(0).setPreferredWidth(80);
        _table.getColumnModel().getColumn(1).setCellRenderer(new GeneralPurposeRenderer());
        _table.getColumnModel().getColumn(1).setPreferredWidth(80);
        // Width is the row header plus both 80-pixel columns, so the disabled horizontal scroll
        // bar is never needed.
        sz1.width = (rowHeader.getPreferredSize().width +
                _table.getColumnModel().getColumn(0).getPreferredWidth() +
                _table.getColumnModel().getColumn(1).getPreferredWidth());
        HVACTable_p.setPreferredSize(sz1);

        return HVACTable_p;


    }

    /**
     * Unit 1 panel: read-only fields for the final setpoint and the manual value, up/down arrows,
     * and Auto/Manual buttons; every button reports to actionPerformed.
     */
    private JPanel _createSetpointPanel1() {
        JPanel setpoint_p = new JPanel(new IdiGridLayout(2, 1));
        JPanel textField_p = new JPanel(new IdiGridLayout(2, 2));
        JPanel arrows_p = new JPanel(new GridLayout(2, 1, 5, 5));
        JPanel top_p = new JPanel(new FlowLayout());
        JPanel bottom_p = new JPanel(new FlowLayout());

        // The setpoint field shows the final setpoint read back (case 4); the manual field is
        // grayed and cleared by _updateEnables in automatic mode.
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

        // Arrows start disabled; _updateEnables enables them only in manual mode and inside the 10
        // to 30 range.
        _temp1_Up_Button = _createBtn(arrows_p, null, _up_Arrow_Icon, "Increase Temp");
        _temp1_Up_Button.setEnabled(false);
        _temp1_Down_Button = _createBtn(arrows_p, null, _down_Arrow_Icon, "Decrease Temp");
        _temp1_Down_Button.setEnabled(false);
        arrows_p.add(_temp1_Up_Button);
        arrows_p.add(_temp1_Down_Button);
        top_p.add(textField_p);
        top_p.add(arrows_p);

        // Initial states show automatic control, matching a zero override before the first read.
        _auto_Temp1_Button = new IdiButton("Auto", IdiButton.Status.ON, Color.green, "Automatic Control");
        _auto_Temp1_Button.addActionListener(this);
        bottom_p.add(_auto_Temp1_Button);
        _manual_Temp1_Button = new IdiButton("Manual", IdiButton.Status.OFF, Color.green, "Manual Override");
        _manual_Temp1_Button.addActionListener(this);
        bottom_p.add(_manual_Temp1_Button);

        setpoint_p.add(top_p);
        setpoint_p.add(bottom_p);

        setpoint_p.setBorder(IdiTitledBorder.createSpacedBorder("Unit #1 Temp Setpoint", 0, 0));
        return setpoint_p;
    }

    /**
     * Same layout as _createSetpointPanel1, for unit 2, filling the Unit2 fields and buttons.
     */
    private JPanel _createSetpointPanel2() {
        JPanel setpoint_p = new JPanel(new IdiGridLayout(2, 1));
        JPanel textField_p = new JPanel(new IdiGridLayout(2, 2));
        JPanel arrows_p = new JPanel(new GridLayout(2, 1, 5, 5));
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

        _temp2_Up_Button = _createBtn(arrows_p, null, _up_Arrow_Icon, "Increase Temp");
        _temp2_Up_Button.setEnabled(false);
        _temp2_Down_Button = _createBtn(arrows_p, null, _down_Arrow_Icon, "Decrease Temp");
        _temp2_Down_Button.setEnabled(false);
        arrows_p.add(_temp2_Up_Button);
        arrows_p.add(_temp2_Down_Button);
        top_p.add(textField_p);
        top_p.add(arrows_p);

        _auto_Temp2_Button = new IdiButton("Auto", IdiButton.Status.ON, Color.green, "Automatic Control");
        _auto_Temp2_Button.addActionListener(this);
        bottom_p.add(_auto_Temp2_Button);

        _manual_Temp2_Button = new IdiButton("Manual", IdiButton.Status.OFF, Color.green, "Manual Override");
        _manual_Temp2_Button.addActionListener(this);
        bottom_p.add(_manual_Temp2_Button);

        setpoint_p.add(top_p);
        setpoint_p.add(bottom_p);

        setpoint_p.setBorder(IdiTitledBorder.createSpacedBorder("Unit #2 Temp Setpoint", 0, 0));
        return setpoint_p;
    }

    /**
     * Creates a text-and-icon button with a tooltip, registers this screen as its listener and
     * adds it to p; txt is null for the icon-only arrow buttons.
     */
    private JButton _createBtn(
            JPanel p,
            String txt,
            Icon icon,
            String tip) {
        JButton b = new JButton(txt, icon);
        b.setToolTipText(tip);
        b.addActionListener(this);
        p.add(b);
        return b;
    }

    /**
     * Each item's first request goes out at high priority; later requests come from the read
     * callbacks using the per-item rate.
     */
    protected void startView() {
        // Request repetitive read requests for all the relevant items.
        for (int k = 0; k < _NUM_ITEMS; k++) {
            requestReadData(_ITEM_DATA_NAME[k], Ecu.Priority.HIGH_PRIORITY);
        }
    }

    /**
     * Stores each polled value by its position in _ITEM_TABLE, then requests it again and
     * refreshes the mode controls. A name not in the table gives index -1, which stores nothing
     * but is still requested again at the fallback rate of 1000. The casts assume status and alarm
     * items arrive as IntegerDataValue and the rest as FloatDataValue; a mismatch throws
     * ClassCastException before the item is requested again.
     */
    protected void dataReadSucceeded(String dataName, DataValue value, int fraction_digits) {
        int index = _getDataIndex(dataName);
        switch (index) {
            // Even cases are Unit1 and write slot 0; odd cases are Unit2 and write slot 1.
            case 0:
                _HVAC_Status[0] = ((IntegerDataValue) value).getIntValue();
                // updateUI refreshes the table so its renderer reads the arrays again.
                _table.updateUI();
                break;

            case 1:
                _HVAC_Status[1] = ((IntegerDataValue) value).getIntValue();
                _table.updateUI();
                break;

            case 2:
                _common_Alarm_Status[0] = ((IntegerDataValue) value).getIntValue();
                _table.updateUI();
                break;

            case 3:
                _common_Alarm_Status[1] = ((IntegerDataValue) value).getIntValue();
                _table.updateUI();
                break;

            // Final temperature setpoint: kept in _temp_Auto for the Manual button and shown as
            // text with the fraction digits from the item's database entry, not in the table.
            case 4:
                _temp_Auto[0] = ((FloatDataValue) value).getFloatValue();
                // _getNumberFormat expects a String, so the float is turned into its decimal text,
                // e.g. 21.5f becomes "21.5"; the leading spaces pad the text inside the field.
                Object valueString = String.valueOf(((FloatDataValue) value).getFloatValue());
                _auto_Temp1_TF.setText("       " + _getNumberFormat(valueString, dataName) + " " + _degC);
                break;

            case 5:
                _temp_Auto[1] = ((FloatDataValue) value).getFloatValue();
                valueString = String.valueOf(((FloatDataValue) value).getFloatValue());
                _auto_Temp2_TF.setText("       " + _getNumberFormat(valueString, dataName) + " " + _degC);
                break;

            case 6:
                _humidity_Setpoint[0] = ((FloatDataValue) value).getFloatValue();
                _table.updateUI();
                break;

            case 7:
                _humidity_Setpoint[1] = ((FloatDataValue) value).getFloatValue();
                _table.updateUI();
                break;

            case 8:
                _temp_Return[0] = ((FloatDataValue) value).getFloatValue();
                _table.updateUI();
                break;

            case 9:
                _temp_Return[1] = ((FloatDataValue) value).getFloatValue();
                _table.updateUI();
                break;

            case 10:
                _humidity_Return[0] = ((FloatDataValue) value).getFloatValue();
                _table.updateUI();
                break;

            case 11:
                _humidity_Return[1] = ((FloatDataValue) value).getFloatValue();
                _table.updateUI();
                break;

            // Override rounded to whole degrees, e.g. 22.4 becomes 22.0 and 22.5 becomes 23.0;
            // _updateEnables treats any nonzero result as manual mode, so 0.4 would count as
            // automatic.
            case 12:
                _manual_Temp_BMS[0] = (float) Math.round(((FloatDataValue) value).getFloatValue());
                break;

            case 13:
                _manual_Temp_BMS[1] = (float) Math.round(((FloatDataValue) value).getFloatValue());
                break;

            default:
                break;
        }

        // No new request is made when the view is not started, so polling ends with the view; the
        // second argument is the item's rate from _ITEM_TABLE.
        if(isViewStarted()) {
            requestReadData(dataName, _getItemRequestRate(dataName));
        }
        // Runs after every read, so the mode controls follow the latest override value.
        _updateEnables();
    }

    /**
     * A failed read stores nothing but is requested again, so one failure does not end polling of
     * that item.
     */
    protected void dataReadFailed(String dataName, Exception ex) {
        if (isViewStarted()) {
            requestReadData(dataName, _getItemRequestRate(dataName));
        }
    }

    /**
     * After an override write, the override and the final setpoint are read again at highest
     * priority, so the mode controls and setpoint field update without waiting for the next poll;
     * other names are ignored.
     */
    protected void dataWriteSucceeded(String dataName) {

        if (isViewStarted()) {
            if (dataName.equals("HVAC_Temperature_Setpoint_Override_Unit1")) {
                requestReadData(dataName, Ecu.Priority.HIGHEST_PRIORITY);
                requestReadData("HVAC_Temperature_Setpoint_Final_Unit1", Ecu.Priority.HIGHEST_PRIORITY);
            }

            if (dataName.equals("HVAC_Temperature_Setpoint_Override_Unit2")) {
                requestReadData(dataName, Ecu.Priority.HIGHEST_PRIORITY);
                requestReadData("HVAC_Temperature_Setpoint_Final_Unit2", Ecu.Priority.HIGHEST_PRIORITY);
            }
        }
    }

    /**
     * Auto writes 0 to the override, Manual writes the current final setpoint, and the arrows step
     * by one degree. The tests are separate ifs, but each compares with a different button, so at
     * most one runs. The mode display changes only once the written value is read back in
     * dataReadSucceeded.
     */
    public void actionPerformed(ActionEvent ep) {
        Object source = ep.getSource();
        if (source == _auto_Temp1_Button) {
            // 0 is the value that _updateEnables reads as automatic mode once it comes back.
            FloatDataValue sendDataValue = new FloatDataValue(0.0f);
            requestWriteData("HVAC_Temperature_Setpoint_Override_Unit1", sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
        }
        if (source == _auto_Temp2_Button) {
            FloatDataValue sendDataValue = new FloatDataValue(0.0f);
            requestWriteData("HVAC_Temperature_Setpoint_Override_Unit2", sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
        }
        // Starts manual mode at the current final setpoint; e.g. _temp_Auto[0] = 22.4 writes 22.4
        // and sets the stepped value to 22.0.
        if (source == _manual_Temp1_Button) {
            FloatDataValue sendDataValue = new FloatDataValue(_temp_Auto[0]);
            _manual_Temp_User[0] = (float) Math.round(_temp_Auto[0]);
            requestWriteData("HVAC_Temperature_Setpoint_Override_Unit1", sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
        }
        if (source == _manual_Temp2_Button) {
            FloatDataValue sendDataValue = new FloatDataValue(_temp_Auto[1]);
            _manual_Temp_User[1] = (float) Math.round(_temp_Auto[1]);
            requestWriteData("HVAC_Temperature_Setpoint_Override_Unit2", sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
        }
        // Both copies move together: _manual_Temp_BMS so the mode test in _updateEnables sees the
        // change at once, _manual_Temp_User as the value written. E.g. 22.0 becomes 23.0 and 23.0
        // is written.
        if (source == _temp1_Up_Button) {
            _manual_Temp_BMS[0] = _manual_Temp_BMS[0] + 1;
            _manual_Temp_User[0] = _manual_Temp_User[0] + 1;
            FloatDataValue sendDataValue = new FloatDataValue(_manual_Temp_User[0]);
            requestWriteData("HVAC_Temperature_Setpoint_Override_Unit1", sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
        }

        if (source == _temp1_Down_Button) {
            _manual_Temp_BMS[0] = _manual_Temp_BMS[0] - 1;
            _manual_Temp_User[0] = _manual_Temp_User[0] - 1;
            FloatDataValue sendDataValue = new FloatDataValue(_manual_Temp_User[0]);
            requestWriteData("HVAC_Temperature_Setpoint_Override_Unit1", sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
        }

        if (source == _temp2_Up_Button) {
            _manual_Temp_BMS[1] = _manual_Temp_BMS[1] + 1;
            _manual_Temp_User[1] = _manual_Temp_User[1] + 1;
            FloatDataValue sendDataValue = new FloatDataValue(_manual_Temp_User[1]);
            requestWriteData("HVAC_Temperature_Setpoint_Override_Unit2", sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
        }

        if (source == _temp2_Down_Button) {
            _manual_Temp_User[1] = _manual_Temp_User[1] - 1;
            _manual_Temp_BMS[1] = _manual_Temp_BMS[1] - 1;
            FloatDataValue sendDataValue = new FloatDataValue(_manual_Temp_User[1]);
            requestWriteData("HVAC_Temperature_Setpoint_Override_Unit2", sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
        }
        // Re-evaluates arrows and fields with the locally changed values before any read-back
        // arrives.
        _updateEnables();
    }

    /**
     * Two read-only String columns, one per unit; the field index equals the unit slot.
     */
    private static class HVACRowModel implements RowModel {
        public int getFieldCount() {
            return 2;
        }

        public String getFieldName(int fieldIndex) {
            switch (fieldIndex) {

                case 0:
                    return "Unit #1";
                case 1:
                    return "Unit #2";


                default:
                    return "???";
            }
        }

        /**
         * targetObject is one of the HVACInfo rows in the list passed to FieldTableModel.
         */
        public Object getField(Object targetObject, int fieldIndex) {
            HVACInfo HVAC = (HVACInfo) targetObject;
            switch (fieldIndex) {
                case 0:
                    return HVAC.getInfo(_UNIT1_COL_INDEX);
                case 1:
                    return HVAC.getInfo(_UNIT2_COL_INDEX);


                default:
                    return "???";
            }
        }

        /**
         * Left empty because isEditable returns false for every cell.
         */
        public void setField(Object targetObject, int fieldIndex, Object value) {
        }

        public Class getFieldType(int fieldIndex) {
            switch (fieldIndex) {
                case 0:
                    return String.class;
                case 1:
                    return String.class;


                default:
                    return null;
            }
        }

        public boolean isEditable(Object targetObject, int fieldIndex) {
            return false;
        }
    }

    /**
     * One table row: it holds only its row index and reads the current value from the static
     * arrays on every call, so the model needs no update when values change.
     */
    private static class HVACInfo {
        private int _rowIndex;

        public HVACInfo(int rowIndex) {
            _rowIndex = rowIndex;
        }

        /**
         * The row index picks the array and colIndex the unit slot; values come back as text, e.g.
         * a return temperature of 21.5f gives "21.5", which the renderer then reformats.
         */
        public String getInfo(int colIndex) {
            switch (_rowIndex) {

                case _HVAC_STATUS_ROW_INDEX:
                    return String.valueOf(_HVAC_Status[colIndex]);

                case _COMMON_ALARM_ROW_INDEX:
                    return String.valueOf(_common_Alarm_Status[colIndex]);

                case _RETURN_TEMP_ROW_INDEX:
                    return String.valueOf(_temp_Return[colIndex]);

                case _HUMIDITY_ROW_INDEX:
                    return String.valueOf(_humidity_Setpoint[colIndex]);

                case _RETURN_HUMIDITY_ROW_INDEX:
                    return String.valueOf(_humidity_Return[colIndex]);


                default:
                    return "???";
            }
        }
    }

    /**
     * Row-header cell that takes the table header's border, colours and font so the row labels
     * look like column headers.
     */
    class RowHeaderRenderer extends JLabel implements ListCellRenderer {
        RowHeaderRenderer(JTable table) {
            JTableHeader header = table.getTableHeader();
            setOpaque(true);
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            setHorizontalAlignment(LEFT);
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }

        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            // One label is reused for every row; only its text changes.
            setText((value == null) ? "" : value.toString());
            return this;
        }
    }

    /**
     * Formats a numeric string with exactly the fraction digits stored for dataName in the ECU
     * database, e.g. "21.5" with one digit gives "21.5" and with two gives "21.50". It uses the
     * default locale's number format, so separators follow that locale. Only FLOAT and INTEGER
     * types are formatted; any other type, or any exception from the lookup, cast or parse, leaves
     * "???".
     */
    private String _getNumberFormat(Object value, String dataName) {
        NumberFormat _nf = NumberFormat.getNumberInstance();
        String s = "???";
        int _fraction_digits;
        try {
            EcuDb ecuDb = getEcu().getEcuDb();
            DataItemDb dataItemDb = ecuDb.getDataItem(dataName);
            _fraction_digits = dataItemDb.getFractionDigits();

            _nf.setMinimumFractionDigits(_fraction_digits);
            _nf.setMaximumFractionDigits(_fraction_digits);

            PhysicalDataType pdType;
            pdType = dataItemDb.getPhysicalType();
            // For FLOAT the text is parsed as a float; for INTEGER, text with a decimal point
            // makes parseInt throw, which gives "???".
            if (pdType == PhysicalDataType.FLOAT) {
                float v = Float.parseFloat((String) value);
                s = _nf.format(v);
            }
            if (pdType == PhysicalDataType.INTEGER) {
                int v = Integer.parseInt((String) value);
                s = _nf.format(v);
            }

        } catch (Exception e) {
        }
        // Still "???" when formatting did not complete.
        return s;
    }

    /**
     * Centers each cell and replaces the raw string from HVACInfo with display text chosen by row.
     */
    public class GeneralPurposeRenderer extends DefaultTableCellRenderer {
        private GeneralPurposeRenderer() {
            setHorizontalAlignment(CENTER);
        }


        public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {
            NumberFormat nf = NumberFormat.getNumberInstance();
            String s = "???";
            switch (row) {

                // Rows 0 and 1 share this branch: 1 shows "Active" and any other integer
                // "Inactive", e.g. 0 gives "Inactive".
                case _HVAC_STATUS_ROW_INDEX:

                case _COMMON_ALARM_ROW_INDEX:
                    int v = Integer.parseInt((String) value);
                    s = (v == 1 ? "Active" : "Inactive");
                    break;


                // The number of fraction digits comes from the item that _getDataName returns for
                // this row.
                case _RETURN_TEMP_ROW_INDEX:
                    s = _getNumberFormat(value, _getDataName(row)) + " " + _degC;
                    break;

                case _HUMIDITY_ROW_INDEX:

                    s = _getNumberFormat(value, _getDataName(row)) + " " + "%";
                    break;

                case _RETURN_HUMIDITY_ROW_INDEX:

                    s = _getNumberFormat(value, _getDataName(row)) + " " + "%";
                    break;

            }

            // Passes the display text, not the raw value, to the default renderer.
            return super.getTableCellRendererComponent(
                    table, s, isSelected, hasFocus, row, column);
        }
    }

    /**
     * Linear search over the 14 data names; -1 when the name is absent.
     */
    private int _getDataIndex(String dataName) {
        for (int k = 0; k < _NUM_ITEMS; k++) {
            if (_ITEM_DATA_NAME[k].equals(dataName)) {
                return k;
            }
        }
        return -1;
    }

    /**
     * Maps a table row to the Unit1 entry at position row * 2, e.g. row 3 gives position 6,
     * "HVAC_Humidity_Setpoint_Unit1"; only rows 0 to 6 stay inside the 14 names.
     */
    private String _getDataName(int index) {
        return _ITEM_DATA_NAME[index * 2];
    }

    /**
     * Returns the named item's rate text as an int, e.g. 30000 for either override item, or 1000
     * for a name not in the table.
     */
    private int _getItemRequestRate(String dataName) {
        for (int k = 0; k < _NUM_ITEMS; k++) {
            if (_ITEM_DATA_NAME[k].equals(dataName)) {
                return Integer.parseInt(_ITEM_REQUEST_RATE[k]);
            }
        }
        return 1000;
    }

    /**
     * Sets each unit's display from _manual_Temp_BMS: nonzero means manual mode, zero means
     * automatic. Both units follow identical, independent logic.
     */
    private void _updateEnables() {

        if (_manual_Temp_BMS[0] != 0) {
            _manual_Temp1_TF.setBackground(Color.WHITE);
            // An out-of-range stepped value takes the controller's value; e.g. when the screen
            // opens with an override already active, _manual_Temp_User is still 0, so a read-back
            // override of 22 replaces it with 22.
            if (_manual_Temp_User[0] < _TEMP_MIN || _manual_Temp_User[0] > _TEMP_MAX) {
                _manual_Temp_User[0] = _manual_Temp_BMS[0];
            }
            _manual_Temp1_TF.setText("       " + _manual_Temp_User[0] + " " + _degC);
            // Button status changes only when it differs, so the call after each read does not
            // reset it.
            if (_manual_Temp1_Button.getStatus() != IdiButton.Status.ON) {
                _manual_Temp1_Button.setStatus(true);
                _auto_Temp1_Button.setStatus(false);
            }
            // Arrows stop at the limits: at 30.0 Up is disabled, at 10.0 Down is disabled, and
            // between them both are enabled.
            if (_manual_Temp_User[0] < _TEMP_MAX) {
                _temp1_Up_Button.setEnabled(true);
            } else {
                _temp1_Up_Button.setEnabled(false);
            }
            if (_manual_Temp_User[0] > _TEMP_MIN) {
                _temp1_Down_Button.setEnabled(true);
            } else {
                _temp1_Down_Button.setEnabled(false);
            }
        } else {
            // Automatic mode: the manual field is grayed and cleared, Auto is shown on, and both
            // arrows are disabled so no manual value can be stepped.
            _manual_Temp1_TF.setBackground(Color.LIGHT_GRAY);
            _manual_Temp1_TF.setText(null);
            if (_manual_Temp1_Button.getStatus() != IdiButton.Status.OFF) {
                _manual_Temp1_Button.setStatus(false);
                _auto_Temp1_Button.setStatus(true);
            }
            _temp1_Up_Button.setEnabled(false);
            _temp1_Down_Button.setEnabled(false);
        }

        // Same rules as above for unit 2, using slot 1.
        if (_manual_Temp_BMS[1] != 0) {
            _manual_Temp2_TF.setBackground(Color.WHITE);
            if (_manual_Temp_User[1] < _TEMP_MIN || _manual_Temp_User[1] > _TEMP_MAX) {
                _manual_Temp_User[1] = _manual_Temp_BMS[1];
            }
            _manual_Temp2_TF.setText("       " + _manual_Temp_User[1] + " " + _degC);
            if (_manual_Temp2_Button.getStatus() != IdiButton.Status.ON) {
                _manual_Temp2_Button.setStatus(true);
                _auto_Temp2_Button.setStatus(false);
            }
            if (_manual_Temp_User[1] < _TEMP_MAX) {
                _temp2_Up_Button.setEnabled(true);
            } else {
                _temp2_Up_Button.setEnabled(false);
            }
            if (_manual_Temp_User[1] > _TEMP_MIN) {
                _temp2_Down_Button.setEnabled(true);
            } else {
                _temp2_Down_Button.setEnabled(false);
            }
        } else {
            _manual_Temp2_TF.setBackground(Color.LIGHT_GRAY);
            _manual_Temp2_TF.setText(null);
            if (_manual_Temp2_Button.getStatus() != IdiButton.Status.OFF) {
                _manual_Temp2_Button.setStatus(false);
                _auto_Temp2_Button.setStatus(true);
            }
            _temp2_Up_Button.setEnabled(false);
            _temp2_Down_Button.setEnabled(false);
        }
    }

}
