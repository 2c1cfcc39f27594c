/*
 * Shows a live diagnostics page with eight discrete inputs, eight discrete outputs and four analog
 * inputs read from the ECU, along with the mask item assigned to each discrete pin. The
 * constructor queues reads of the mask configuration items that the ECU database lists, then
 * builds the Swing panels. startView requests the six polled items. Each successful read
 * reschedules itself at its table rate, and a failure retries after 1000 ms, in both cases only
 * while the view is started. Bit-map reads switch status icons bit by bit, analog reads format the
 * value with units from the database, and mask reads label the pins and flag mask values shared by
 * more than one item. Static tables of name triples are split into parallel arrays when the class
 * loads, and the callbacks look up entries by data name or display name across them.
 */
package com.bravelia.bms.ui.screens;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.types.FloatDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Icons;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;
import com.sellafen.util.gui.IdiTitledBorder;
import com.sellafen.util.gui.IdiVerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class DiagnosticInformationScreen extends ScreenView {
    public DiagnosticInformationScreen(Main main) {

        // The HTML title and icon path go to ScreenView. _main is kept here because _init needs
        // the ECU database before the UI exists.
        super(main, _HTML, "images/diagnostic.png");
        _main = main;
        // _init allocates the mask state and conflict buffers that the read callbacks use and
        // queues the mask reads. _createUI then builds the field arrays those callbacks write
        // into.
        _init();
        add(_createUI());
    }

    @Override
    protected void startView() {
        // Seeds the poll for all six items in _ITEM_TABLE at high priority. From then on, each
        // success in dataReadSucceeded schedules the next read of that item.
        for (int k = 0; k < _NUM_ITEMS; k++) {
            requestReadData(_ITEM_DATA_NAME[k], Ecu.Priority.HIGH_PRIORITY);
        }
    }

    /**
     * There is nothing to cancel here, because every re-read goes through _requestReadData, which
     * schedules nothing once isViewStarted() is false.
     */
    @Override
    protected void stopView() {
    }

    @Override
    public boolean getIsUsed() {

        return true;
    }

    @Override
    protected void dataWriteSucceeded(String dataName) {
    }

    @Override
    protected void dataWriteFailed(String dataName, Exception ex) {
    }

    /**
     * Dispatches on the data name. The four analog checks are separate ifs, so an analog name also
     * reaches the final else, where _getMaskItemIndex returns -1 and nothing more happens. Each
     * polled item schedules its next read at its table delay of 100 ms, which keeps the poll
     * running without a timer.
     */
    @Override
    protected void dataReadSucceeded(String dataName, DataValue value, int fraction_digits) {
        // Process discrete/Analog Inputs and Outputs
        if (dataName.equals("MCU_Current_Sensor_ADC_Counts_01")) {
            // All four analog items share one path, and _setAnalogInput finds the display row by
            // display name.
            _setAnalogInput(dataName, value, true);
            _requestReadData(dataName, _getRequestRate(dataName));
        }
        if (dataName.equals("MCU_Current_Sensor_ADC_Counts_02")) {
            _setAnalogInput(dataName, value, true);
            _requestReadData(dataName, _getRequestRate(dataName));
        }
        if (dataName.equals("MCU_High_Isolated_Voltage_01")) {
            _setAnalogInput(dataName, value, true);
            _requestReadData(dataName, _getRequestRate(dataName));
        }
        if (dataName.equals("MCU_High_Isolated_Voltage_02")) {
            _setAnalogInput(dataName, value, true);
            _requestReadData(dataName, _getRequestRate(dataName));
        }
        if (dataName.equals("MCU_Discrete_Input_State_Bit_Map")) {
            // The bit maps are expected as IntegerDataValue, and any other value type would throw
            // ClassCastException here. Bit i drives the icon of pin i+1.
            _setDiscreteInputs(((IntegerDataValue) value).getIntValue(), true);
            _requestReadData(dataName, _getRequestRate(dataName));
        } else if (dataName.equals("MCU_Discrete_Out_Command_Bit_Map")) {
            _setDiscreteOutputs(((IntegerDataValue) value).getIntValue(), true);
            _requestReadData(dataName, _getRequestRate(dataName));
        } else{
            // Any other name is taken as a mask configuration item. Mask items are requested from
            // _init and are not rescheduled on success.
            int index = _getMaskItemIndex(dataName);
            if(index != -1){
                // The value is stored first because _setItemLabel reads the mask from
                // _itemMaskValue, not from the argument.
                _itemMaskValue[index] = ((IntegerDataValue)value).getIntValue();
                _setItemLabel(dataName);
                // This must follow _setItemLabel, because the conflict check finds the affected
                // fields by the display name that _setItemLabel has just written.
                _validateDiscreteIOMasks(dataName, ((IntegerDataValue)value).getIntValue());
            }
        }
    }

    /**
     * Marks the matching display invalid and retries after one second. The retry covers every
     * name, mask items included, but _requestReadData drops it unless the view is started.
     */
    @Override
    protected void dataReadFailed(String dataName, Exception ex) {
        if (dataName.equals("MCU_Discrete_Input_State_Bit_Map")) {
            _setDiscreteInputs(0, false);
        }
        if (dataName.equals("MCU_Discrete_Out_Command_Bit_Map")) {
            _setDiscreteOutputs(0, false);
        }
        if (dataName.equals("MCU_Current_Sensor_ADC_Counts_01")) {
            _setAnalogInput(dataName, null, false);
        }
        if (dataName.equals("MCU_Current_Sensor_ADC_Counts_02")) {
            _setAnalogInput(dataName, null, false);
        }
        if (dataName.equals("MCU_High_Isolated_Voltage_01")) {
            _setAnalogInput(dataName, null, false);
        }
        if (dataName.equals("MCU_High_Isolated_Voltage_02")) {
            _setAnalogInput(dataName, null, false);
        }
        _requestReadData(dataName, 1000);
    }

    // Allow the CAN switch.
    @Override
    public boolean allowCANSwitch() {

        return true;
    }

    /**
     * Every re-read goes through here at normal priority with a delay. Since it schedules nothing
     * while isViewStarted() is false, the self-rescheduling poll ends at that point.
     */
    private void _requestReadData(String dataName, int delayMsec) {
        if (isViewStarted())
            requestReadData(dataName, Ecu.Priority.NORMAL_PRIORITY, delayMsec);
    }

    private void _init() {
        // These arrays are indexed like _MASK_ITEM_NAME, so index k always refers to the k-th mask
        // item.
        _isMaskItemAvailable = new boolean[_NUM_MASK_ITEMS];
        _itemMaskValue = new int[_NUM_MASK_ITEMS];
        _maskValueToInputMap = new HashMap<Integer, Integer>();
        _maskValueToOutputMap = new HashMap<Integer, Integer>();
        // There is one conflict buffer per discrete pin, indexed by the lowest set bit of a mask.
        // Each buffer starts with the HTML header and gains one line per conflicting item. The
        // closing tag is never stored, so more lines can still be appended.
        _inputConflict_sb = new StringBuffer[8];
        _outputConflict_sb = new StringBuffer[8];
        for (int i = 0; i < 8; i++) {
            _inputConflict_sb[i] = new StringBuffer();
            _inputConflict_sb[i].append("<HTML>This input is also mapped to: <BR>");
        }
        for (int i = 0; i < 8; i++) {
            _outputConflict_sb[i] = new StringBuffer();
            _outputConflict_sb[i].append("<HTML>This output is also mapped to: <BR>");
        }
        // Only mask items that the ECU database defines are requested. A name in _MASK_ITEM_TABLE
        // that the database lacks is never read, so no pin gets its label.
        List<DataItemDb> itemList = _main.getEcu().getEcuDb().getDataItems();
        for (int i = 0; i < itemList.size(); i++) {
            String dataName = itemList.get(i).getName();
            for (int k = 0; k < _NUM_MASK_ITEMS; k++) {
                if (dataName.equals(_getMaskItemName(k))) {
                    _isMaskItemAvailable[k] = true;
                    requestReadData(dataName, Ecu.Priority.HIGHEST_PRIORITY);
                }
            }
        }
    }

    /**
     * Bit i of value sets IN i+1. For example, value 0x05 (binary 101) turns IN 1 and IN 3 on and
     * the other six off. With reporting false, the value is ignored and all eight icons show
     * invalid.
     */
    private void _setDiscreteInputs(int value, boolean reporting) {
        for (int i = 0; i < _MAX_NUM_DISCRETE_INPUTS; i++) {
            if (reporting) {
                _discreteInStatus_lb[i].setIcon((((value >> i) & 1) == 1) ? Icons.IO_ON_ICON : Icons.IO_OFF_ICON);
            } else {
                _discreteInStatus_lb[i].setIcon(Icons.IO_INVALID_ICON);
            }
        }
    }

    /**
     * Uses the same bit-to-pin mapping as _setDiscreteInputs, for OUT 1 to OUT 8.
     */
    private void _setDiscreteOutputs(int value, boolean reporting) {
        for (int i = 0; i < _MAX_NUM_DISCRETE_OUTPUTS; i++) {
            if (reporting) {
                _discreteOutStatus_lb[i].setIcon((((value >> i) & 1) == 1) ? Icons.IO_ON_ICON : Icons.IO_OFF_ICON);
            } else {
                _discreteOutStatus_lb[i].setIcon(Icons.IO_INVALID_ICON);
            }
        }
    }

    /**
     * Stacks the discrete row, with inputs and outputs side by side, above the analog row. The
     * field and label arrays the callbacks use are created inside the panel builders.
     */
    private JPanel _createUI() {
        JPanel ioMain_p = new JPanel(new IdiVerticalFlowLayout());
        JPanel discrete_p = new JPanel(new FlowLayout());
        JPanel analog_p = new JPanel(new FlowLayout());
        discrete_p.add(_createDiscreteInputPanel());
        discrete_p.add(_createDiscreteOutputPanel());
        analog_p.add(_createAnalogInputPanel());

        ioMain_p.add(discrete_p);
        ioMain_p.add(analog_p);
        ioMain_p.setBorder(IdiTitledBorder.createSpacedBorder("I/O Information", 5, 5));
        return ioMain_p;
    }

    /**
     * Builds eight rows, each with a pin label, a read-only mask-name field and a status icon. The
     * arrays are assigned here and indexed by pin number minus one.
     */
    private JPanel _createDiscreteInputPanel() {
        _discreteInStatus_lb = new JLabel[_MAX_NUM_DISCRETE_INPUTS];
        _discreteInMask_tf = new JTextField[_MAX_NUM_DISCRETE_INPUTS];
        IdiVerticalFlowLayout vfl = new IdiVerticalFlowLayout();
        vfl.setVGap(5);
        JPanel discreteInContainer_p = new JPanel(vfl);
        for (int i = 0; i < _MAX_NUM_DISCRETE_INPUTS; i++) {
            _discreteInStatus_lb[i] = new JLabel();
            // The 18-column width sets the preferred size for the mask names written by
            // _setItemLabel.
            _discreteInMask_tf[i] = new JTextField(18);
            _discreteInMask_tf[i].setOpaque(true);
            _discreteInMask_tf[i].setBackground(Color.WHITE);
            _discreteInMask_tf[i].setEditable(false);
            Border outsideBorder = BorderFactory.createLoweredBevelBorder();
            Border insideBorder = BorderFactory.createEmptyBorder(0, 5, 0, 5);
            _discreteInMask_tf[i].setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
            JPanel discreteInContent_p = new JPanel();
            discreteInContent_p.setLayout(new BoxLayout(discreteInContent_p, BoxLayout.X_AXIS));
            discreteInContent_p.add(_createJLabel("IN " + (i + 1)));
            discreteInContent_p.add(_discreteInMask_tf[i]);
            discreteInContent_p.add(_createJPanel(_discreteInStatus_lb[i]));
            discreteInContainer_p.add(discreteInContent_p);
        }
        discreteInContainer_p.setBorder(IdiTitledBorder.createSpacedBorder("Discrete Inputs", 5, 5));
        return discreteInContainer_p;
    }

    /**
     * Mirrors the input panel for OUT 1 to OUT 8, filling the output arrays used by
     * _setDiscreteOutputs and _setItemLabel.
     */
    private JPanel _createDiscreteOutputPanel() {
        _discreteOutStatus_lb = new JLabel[_MAX_NUM_DISCRETE_OUTPUTS];
        _discreteOutMask_tf = new JTextField[_MAX_NUM_DISCRETE_OUTPUTS];
        IdiVerticalFlowLayout vfl = new IdiVerticalFlowLayout();
        vfl.setVGap(5);
        JPanel discreteOutContainer_p = new JPanel(vfl);
        for (int i = 0; i < _MAX_NUM_DISCRETE_OUTPUTS; i++) {
            _discreteOutStatus_lb[i] = new JLabel();
            _discreteOutMask_tf[i] = new JTextField(18);
            _discreteOutMask_tf[i].setOpaque(true);
            _discreteOutMask_tf[i].setBackground(Color.WHITE);
            _discreteOutMask_tf[i].setEditable(false);
            Border outsideBorder = BorderFactory.createLoweredBevelBorder();
            Border insideBorder = BorderFactory.createEmptyBorder(0, 5, 0, 5);
            _discreteOutMask_tf[i].setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
            JPanel discreteOutContent_p = new JPanel();
            discreteOutContent_p.setLayout(new BoxLayout(discreteOutContent_p, BoxLayout.X_AXIS));
            discreteOutContent_p.add(_createJLabel("OUT " + (i + 1)));
            discreteOutContent_p.add(_discreteOutMask_tf[i]);
            discreteOutContent_p.add(_createJPanel(_discreteOutStatus_lb[i]));
            discreteOutContainer_p.add(discreteOutContent_p);
        }
        discreteOutContainer_p.setBorder(IdiTitledBorder.createSpacedBorder("Discrete Outputs", 5, 5));
        return discreteOutContainer_p;
    }

    /**
     * Each row pairs a read-only name field from _ANALOG_IN_LABEL with a value field. Row order
     * follows _ANALOG_IN_LABEL, not _ITEM_TABLE, because _setAnalogInput matches rows by label
     * text.
     */
    private JPanel _createAnalogInputPanel() {
        _analogInValue_tf = new JTextField[_MAX_NUM_ANALOG_INPUTS];
        _analogInValue_p = new JPanel[_MAX_NUM_ANALOG_INPUTS];
        IdiVerticalFlowLayout vfl = new IdiVerticalFlowLayout();
        vfl.setVGap(5);
        JPanel analogInContainer_p = new JPanel(vfl);
        for (int i = 0; i < _MAX_NUM_ANALOG_INPUTS; i++) {
            _analogInValue_tf[i] = new JTextField(10);
            // The preferred size is copied so that only the height is fixed at 20 pixels while the
            // width from 10 columns stays.
            Dimension sz = new Dimension(_analogInValue_tf[i].getPreferredSize());
            sz.height = 20;
            _analogInValue_tf[i].setPreferredSize(sz);
            _analogInValue_tf[i].setEditable(false);
            _analogInValue_tf[i].setBorder(BorderFactory.createEmptyBorder());
            _analogInValue_tf[i].setOpaque(true);
            _analogInValue_tf[i].setBackground(Color.WHITE);
            _analogInValue_tf[i].setHorizontalAlignment(SwingConstants.CENTER);
            JPanel analogInContent_p = new JPanel();
            analogInContent_p.setLayout(new BoxLayout(analogInContent_p, BoxLayout.X_AXIS));
            analogInContent_p.add(_createJLabel("IN " + (i + 1)));
            analogInContent_p.add(_createJTextField(_ANALOG_IN_LABEL[i], 15));
            // The wrapping panel is kept so that _setAnalogInput can change its background
            // together with the field's.
            _analogInValue_p[i] = _createJPanel(_analogInValue_tf[i]);
            analogInContent_p.add(_analogInValue_p[i]);
            analogInContainer_p.add(analogInContent_p);
        }
        analogInContainer_p.setBorder(IdiTitledBorder.createSpacedBorder("Analog Inputs", 5, 5));
        return analogInContainer_p;
    }

    private JPanel _createJPanel(JLabel lbl) {
        JPanel pnl = new JPanel();
        // Every status icon starts in the off state until the first bit-map read arrives.
        lbl.setIcon(Icons.IO_OFF_ICON);
        pnl.add(lbl);
        pnl.setOpaque(true);
        pnl.setBackground(Color.WHITE);
        pnl.setBorder(BorderFactory.createLoweredBevelBorder());
        return pnl;
    }

    private JPanel _createJPanel(JTextField tf) {
        JPanel pnl = new JPanel(new BorderLayout());
        pnl.add(tf);
        pnl.setOpaque(true);
        pnl.setBackground(Color.WHITE);
        Border outsideBorder = BorderFactory.createLoweredBevelBorder();
        Border insideBorder = BorderFactory.createEmptyBorder(0, 5, 0, 5);
        pnl.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
        return pnl;
    }

    private JLabel _createJLabel(String txt) {
        JLabel lbl = new JLabel();
        lbl.setText(txt);
        lbl.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        return lbl;
    }

    private JTextField _createJTextField(String txt, int width) {
        JTextField tf = new JTextField(width);
        tf.setText(txt);
        tf.setOpaque(true);
        tf.setBackground(Color.WHITE);
        // The field is read-only, so the analog row names cannot be edited.
        tf.setEditable(false);
        Border outsideBorder = BorderFactory.createLoweredBevelBorder();
        Border insideBorder = BorderFactory.createEmptyBorder(0, 5, 0, 5);
        tf.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
        return tf;
    }

    /**
     * Does a linear search over the six polled items and returns -1 when the name is not in
     * _ITEM_TABLE.
     */
    private int _getDataItemIndex(String dataName) {
        for (int k = 0; k < _NUM_ITEMS; k++) {
            if (_ITEM_DATA_NAME[k].equals(dataName)) {
                return k;
            }
        }
        return -1;
    }

    private int _getMaskItemIndex(String dataName) {
        for (int k = 0; k < _NUM_MASK_ITEMS; k++) {
            if (_MASK_ITEM_NAME[k].equals(dataName)) {
                return k;
            }
        }
        return -1;
    }

    /**
     * Returns INPUT or OUTPUT for a mask item and "n/a" for any other name, in which case
     * _setItemLabel does nothing.
     */
    private String _getMaskItemType(String dataName) {
        for (int k = 0; k < _NUM_MASK_ITEMS; k++) {
            if (_MASK_ITEM_NAME[k].equals(dataName)) {
                return _MASK_ITEM_TYPE[k];
            }
        }
        return "n/a";
    }

    /**
     * An out-of-range index gives "n/a". _init only passes indexes from 0 to _NUM_MASK_ITEMS-1.
     */
    private String _getMaskItemName(int index) {
        if (index >= 0 && index < _NUM_MASK_ITEMS) {
            return _MASK_ITEM_NAME[index];
        }
        return "n/a";
    }

    /**
     * Rates are stored as strings and parsed on each call. Unknown names give -1, but
     * dataReadSucceeded only asks for items that are in the table.
     */
    private int _getRequestRate(String dataName) {
        for (int k = 0; k < _NUM_ITEMS; k++) {
            if (_ITEM_DATA_NAME[k].equals(dataName)) {
                return Integer.parseInt(_ITEM_REQUEST_RATE[k]);
            }
        }
        return -1;
    }

    // Returns the position of the lowest set bit of the mask.
    private int _getIOFromMask(int value) {
        // The value must be nonzero or the loop never ends, and _validateDiscreteIOMasks checks
        // this before calling. For example, 0x0C (binary 1100) shifts twice and returns 2, which
        // is pin 3.
        int shift = 0;
        while ((value & 1) != 1) {
            value >>= 1;
            shift++;
        }
        return shift;
    }

    /**
     * Writes the item's display name into each pin field whose bit is set in the low eight bits of
     * the stored mask. For example, a mask of 0x03 for an INPUT item labels IN 1 and IN 2. A later
     * item with an overlapping bit overwrites the earlier name in that field.
     */
    private void _setItemLabel(String dataName) {
        int index = _getMaskItemIndex(dataName);
        String maskType = _getMaskItemType(dataName);
        if (maskType.equals("INPUT")) {
            for (int i = 0; i < _MAX_NUM_DISCRETE_INPUTS; i++) {
                if (((_itemMaskValue[index] >> i) & 1) == 1) {
                    _discreteInMask_tf[i].setText(_MASK_ITEM_DISPLAY_NAME[index]);
                }
            }
        } else if (maskType.equals("OUTPUT")) {
            for (int i = 0; i < _MAX_NUM_DISCRETE_OUTPUTS; i++) {
                if (((_itemMaskValue[index] >> i) & 1) == 1) {
                    _discreteOutMask_tf[i].setText(_MASK_ITEM_DISPLAY_NAME[index]);
                }
            }
        }
    }

    /**
     * Looks up decimals and units in the ECU database. Any failure there falls back to 0 decimals
     * and no units, so the value is still shown.
     */
    private void _setAnalogInput(String dataName, DataValue value, boolean reporting) {
        int fractionDigits;
        String units;
        try {
            DataItemDb dataItem = _main.getEcu().getEcuDb().getDataItem(dataName);
            fractionDigits = dataItem.getFractionDigits();
            units = dataItem.getUnits();
        } catch (Exception ex) {
            fractionDigits = 0;
            units = "";
        }
        // The item's display name is matched against _ANALOG_IN_LABEL to find the row. For
        // example, "Current Sensor 1" matches IN 3.
        int index = _getDataItemIndex(dataName);
        for (int i = 0; i < _MAX_NUM_ANALOG_INPUTS; i++) {
            if (_ANALOG_IN_LABEL[i].equals(_ITEM_DISPLAY_NAME[index])) {
                if (reporting) {
                    _analogInValue_tf[i].setBackground(_NORMAL_BG_COLOR);
                    _analogInValue_p[i].setBackground(_NORMAL_BG_COLOR);
                    // Integer values print as-is, followed by a space and the units. A value of
                    // any other type leaves the old text but still resets the colors.
                    if (value instanceof IntegerDataValue) {
                        _analogInValue_tf[i].setText(String.valueOf(((IntegerDataValue) value).getIntValue()) + " " + units);
                    } else if (value instanceof FloatDataValue) {
                        // Uses fixed decimals from the database in the default locale. With 2
                        // digits, 12.3456 shows as 12.35 and 12 shows as 12.00.
                        NumberFormat nf = NumberFormat.getInstance();
                        nf.setMaximumFractionDigits(fractionDigits);
                        nf.setMinimumFractionDigits(fractionDigits);
                        _analogInValue_tf[i].setText(String.valueOf(nf.format(((FloatDataValue) value).getFloatValue())) + " " + units);
                    }
                } else {
                    // On this path value is unused, which is why dataReadFailed can pass null.
                    _analogInValue_tf[i].setText("Invalid");
                    _analogInValue_tf[i].setBackground(_INVALID_BG_COLOR);
                    _analogInValue_p[i].setBackground(_INVALID_BG_COLOR);
                }
            }
        }
    }

    /**
     * Flags a mask value shared by more than one item of the same type. A zero mask means no pin
     * and is skipped. The first item read with a given value is recorded, and any later ones count
     * as conflicts. Only equal values count, so masks that merely overlap are not flagged.
     */
    private void _validateDiscreteIOMasks(String dataName, int value) {
        if (value != 0) {
            int index = _getMaskItemIndex(dataName);
            String ioType = _MASK_ITEM_TYPE[index];
            if (ioType.equals("INPUT")) {
                // For example, Fire Suppression Alarm reads 0x01 first and is stored as 1 -> 0.
                // When Facility Door then reads 0x01, _setItemLabel has just written its name into
                // IN 1, so that field turns yellow, its text goes back to Fire Suppression Alarm,
                // and the tooltip lists Facility Door.
                if (_maskValueToInputMap.containsKey(value)) {
                    _inputConflict_sb[_getIOFromMask(value)].append("&nbsp;&nbsp;&nbsp;<B>" + _MASK_ITEM_DISPLAY_NAME[index] + "</B><BR>");
                    for (int i = 0; i < _MAX_NUM_DISCRETE_INPUTS; i++) {
                        if (_discreteInMask_tf[i].getText().equals(_MASK_ITEM_DISPLAY_NAME[index])) {
                            _discreteInMask_tf[i].setBackground(Color.YELLOW.brighter());
                            _discreteInMask_tf[i].setText(_MASK_ITEM_DISPLAY_NAME[_maskValueToInputMap.get(value)]);
                            // The closing tag goes onto a copy, so the buffer keeps collecting
                            // names for later conflicts on the same pin.
                            _discreteInMask_tf[i].setToolTipText(_inputConflict_sb[_getIOFromMask(value)].toString() + "</HTML>");
                        }
                    }
                } else {
                    _maskValueToInputMap.put(value, index);
                }
            } else if (ioType.equals("OUTPUT")) {
                // Outputs are handled the same way as inputs, using the output map, fields and
                // buffers.
                if (_maskValueToOutputMap.containsKey(value)) {
                    _outputConflict_sb[_getIOFromMask(value)].append("&nbsp;&nbsp;&nbsp;<B>" + _MASK_ITEM_DISPLAY_NAME[index] + "</B><BR>");
                    for (int i = 0; i < _MAX_NUM_DISCRETE_OUTPUTS; i++) {
                        if (_discreteOutMask_tf[i].getText().equals(_MASK_ITEM_DISPLAY_NAME[index])) {
                            _discreteOutMask_tf[i].setBackground(Color.YELLOW.brighter());
                            _discreteOutMask_tf[i].setText(_MASK_ITEM_DISPLAY_NAME[_maskValueToOutputMap.get(value)]);
                            _discreteOutMask_tf[i].setToolTipText(_outputConflict_sb[_getIOFromMask(value)].toString() + "</HTML>");
                        }
                    }
                } else {
                    _maskValueToOutputMap.put(value, index);
                }
            }
        }
    }

    /**
     * Light red shown behind an analog value whose read failed.
     */
    private static final Color _INVALID_BG_COLOR = new Color(255, 170, 170);
    private static final Color _NORMAL_BG_COLOR = Color.WHITE;
    /**
     * Row labels of the analog panel, from top to bottom. Each must equal a display name in
     * _ITEM_TABLE, or _setAnalogInput never updates that row.
     */
    private static final String[] _ANALOG_IN_LABEL = {"Pack Voltage Unswitched", "Pack Voltage Switched", "Current Sensor 1", "Current Sensor 2"};
    /**
     * Flat triples of data name, display name and re-read delay in milliseconds. The static block
     * splits them by position, so entries must stay in groups of three.
     */
    private static final String[] _ITEM_TABLE = {
            // <Data Name> <Label Name> <Request Rate>
            "MCU_Current_Sensor_ADC_Counts_01", "Current Sensor 1", "100",
            "MCU_Current_Sensor_ADC_Counts_02", "Current Sensor 2", "100",
            "MCU_High_Isolated_Voltage_01", "Pack Voltage Unswitched", "100",
            "MCU_High_Isolated_Voltage_02", "Pack Voltage Switched", "100",
            "MCU_Discrete_Out_Command_Bit_Map", "Discrete Output Map", "100",
            "MCU_Discrete_Input_State_Bit_Map", "Discrete Input Map", "100",
    };

    /**
     * The same triple layout, for the 33 mask items. The type must be exactly INPUT or OUTPUT for
     * labels and conflict checks to apply.
     */
    private static final String[] _MASK_ITEM_TABLE = {
            // <Data Name> <Label Name> <Type>
            "C_Fire_Suppression_Alarm_Mask", "Fire Suppression Alarm", "INPUT",
            "C_Fire_Suppression_Supervisory_Mask", "Fire Suppression Supervisory", "INPUT",
            "C_Fire_Suppression_Trouble_Mask", "Fire Suppression Trouble", "INPUT",
            "C_Facility_Door_1_Mask", "Facility Door", "INPUT",
            "C_UPS_Low_Battery_Mask", "UPS Low Battery", "INPUT",
            "C_UPS_On_Battery_Mask", "UPS On Battery", "INPUT",
            "C_Multi_String_Identity_Mask", "Multi-String Identity", "INPUT",
            "C_Isolation_Detector_Mask", "Isolation Detector", "INPUT",
            "C_HVIL_Mask", "High Voltage Interlock Loop", "INPUT",
            "C_Main_Pos_Contactor_Status_Mask", "Main Pos Contactor Status", "INPUT",
            "C_Main_Neg_Contactor_Status_Mask", "Main Neg Contactor Status", "INPUT",
            "C_AUX_Input_Pin_Mask", "Aux Input", "INPUT",
            "C_DTC_Reset_IO_Mask", "DTC Reset Request", "INPUT",
            "C_DTC_Reset_Limp_Mode_IO_Mask", "DTC Reset Limp Mode Request", "INPUT",
            "C_SOC_Show_IO_Mask", "Show SOC Outputs", "INPUT",
            "C_Main_Neg_Contactor_Mask", "Main Neg Contactor Cmd", "OUTPUT",
            "C_Main_Pos_Contactor_Mask", "Main Pos Contactor Cmd", "OUTPUT",
            "C_PC_Contactor_Mask", "Pre-Charge Contactor Cmd", "OUTPUT",
            "C_Mid_Pack_Contactor_Mask", "Mid-Pack Contactor Cmd", "OUTPUT",
            "C_Fan1_Mask", "Fan Drive 1", "OUTPUT",
            "C_Fan2_Mask", "Fan Drive 2", "OUTPUT",
            "C_Isolation_Fault_Status_Mask", "Isolation Detector Status", "OUTPUT",
            "C_SOC_Mask", "SOC", "OUTPUT",
            "C_SOC_IO_Mask", "SOC Status", "OUTPUT",
            "C_DTC_Active_Mask", "DTC Active", "OUTPUT",
            "C_DTC_Active_IO_Mask", "DTC Derate or Higher Status", "OUTPUT",
            "C_DTC_Thermal_Threshold_Active_IO_Mask", "DTC Thermal Threshold Status", "OUTPUT",
            "C_Ok_To_Charge_Mask", "Ok to Charge", "OUTPUT",
            "C_Ok_To_Charge_IO_Mask", "Ok to Charge Normal Status", "OUTPUT",
            "C_Hi_Low_Charge_Mask", "High / Low Charge", "OUTPUT",
            "C_Hi_Low_Curr_Charge_IO_Mask", "High Current Charge Status", "OUTPUT",
            "C_Ext_Contactor_Trip_Mask", "External Contactor Trip", "OUTPUT",
            "C_AUX_Output_Pin_Mask", "Aux Output Status", "OUTPUT"
    };

    private static final String _HTML = "<HTML><H3>Diagnostic Information</H3></HTML>";
    private static final String[] _ITEM_DISPLAY_NAME;
    private static final String[] _ITEM_DATA_NAME;
    private static final String[] _ITEM_REQUEST_RATE;
    private static final String[] _MASK_ITEM_NAME;
    private static final String[] _MASK_ITEM_DISPLAY_NAME;
    private static final String[] _MASK_ITEM_TYPE;
    /**
     * These counts come from the table lengths, giving 6 polled items and 33 mask items.
     */
    private static final int _NUM_ITEMS = _ITEM_TABLE.length / 3;
    private static final int _NUM_MASK_ITEMS = _MASK_ITEM_TABLE.length / 3;
    /**
     * Eight pins in each direction. The conflict buffers in _init are also sized 8, and indexes
     * from _getIOFromMask go into them.
     */
    private static final int _MAX_NUM_DISCRETE_INPUTS = 8;
    private static final int _MAX_NUM_DISCRETE_OUTPUTS = 8;
    private static final int _MAX_NUM_ANALOG_INPUTS = 4;


    private Main _main;

    private JTextField[] _discreteInMask_tf;
    private JTextField[] _discreteOutMask_tf;
    private JTextField[] _analogInValue_tf;
    private JLabel[] _discreteInStatus_lb;
    private JLabel[] _discreteOutStatus_lb;
    private JPanel[] _analogInValue_p;


    /**
     * Records which mask items the ECU database defines, by mask index.
     */
    private boolean[] _isMaskItemAvailable;
    /**
     * The latest mask value read for each mask item, by mask index.
     */
    private int[] _itemMaskValue;
    /**
     * Maps a mask value to the index of the first mask item seen with it, with one map for inputs
     * and one for outputs. The maps fill as mask reads succeed, so arrival order decides which
     * name a conflicting field keeps.
     */
    private HashMap<Integer, Integer> _maskValueToInputMap;
    private HashMap<Integer, Integer> _maskValueToOutputMap;
    private StringBuffer[] _inputConflict_sb;
    private StringBuffer[] _outputConflict_sb;

    static {
        // Static initializers run in textual order, so this block runs after the tables and counts
        // above. It copies positions 0, 1 and 2 of each triple into the name, display and rate
        // arrays.
        _ITEM_DISPLAY_NAME = new String[_NUM_ITEMS];
        _ITEM_DATA_NAME = new String[_NUM_ITEMS];
        _ITEM_REQUEST_RATE = new String[_NUM_ITEMS];
        for (int k = 0; k < _NUM_ITEMS; k++) {
            _ITEM_DATA_NAME[k] = _ITEM_TABLE[k * 3 + 0];
            _ITEM_DISPLAY_NAME[k] = _ITEM_TABLE[k * 3 + 1];
            _ITEM_REQUEST_RATE[k] = _ITEM_TABLE[k * 3 + 2];
        }
        _MASK_ITEM_NAME = new String[_NUM_MASK_ITEMS];
        _MASK_ITEM_DISPLAY_NAME = new String[_NUM_MASK_ITEMS];
        _MASK_ITEM_TYPE = new String[_NUM_MASK_ITEMS];
        for (int k = 0; k < _NUM_MASK_ITEMS; k++) {
            _MASK_ITEM_NAME[k] = _MASK_ITEM_TABLE[k * 3 + 0];
            _MASK_ITEM_DISPLAY_NAME[k] = _MASK_ITEM_TABLE[k * 3 + 1];
            _MASK_ITEM_TYPE[k] = _MASK_ITEM_TABLE[k * 3 + 2];
        }
    }
}
