/*
 * Displays and edits the LMU configuration of an ECU as a table with one row per LMU slot, and
 * reads and writes that table as one integer array of six elements per LMU. startView and the
 * Refresh button request the array, and dataReadSucceeded decodes it through _readLMUInfo into
 * LMUInfo row objects. The user edits or reorders rows, then Save validates every row and
 * _writeLMUInfo encodes the table back; Clear writes a blank array instead. A successful array
 * write triggers a second write of a notify parameter, whose success shows a message and reads the
 * configuration again. The static _actionStatus links these steps: it chooses which message a
 * finished write shows and whether the batch and serial columns are editable.
 */
package com.bravelia.bms.ui.screens;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.SysConfig;
import com.bravelia.bms.model.types.IntArrayDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Icons;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.NumericKeyPad;
import com.bravelia.bms.ui.ScreenView;
import com.bravelia.bms.ui.TableRowHeightUtil;
import com.sellafen.util.gui.IdiGridLayout;
import com.sellafen.util.gui.IdiTitledBorder;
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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

/**
 * The class implements both listener interfaces itself, so every button press goes through
 * actionPerformed, which tells the buttons apart by comparing the event source with the stored
 * button fields.
 */
public class ClaytonPowerExternalCANConfigScreen2 extends ScreenView implements ListSelectionListener, ActionListener {
    private static final String _HTML = "<HTML><H3>Configuration & LMU Setup</H3></HTML>";
    /**
     * These six constants serve twice: as column indexes in the row model, and as element offsets
     * 0 to 5 within each six-element LMU record when _writeLMUInfo encodes the table.
     */
    private static final int _LMU_INDEX = 0;
    private static final int _ENABLE_INDEX = 1;
    private static final int _BATCH_NUM_INDEX = 2;
    private static final int _SERIAL_NUM_INDEX = 3;
    private static final int _CELL_GROUPS_INDEX = 4;
    private static final int _TEMPERATURES_INDEX = 5;
    private int _maxNumCGsPerLMU;
    private int _maxNumTempsPerLMU;
    private int _maxNumLMUs;
    /**
     * An exact count of zero means the parameter was missing or zero, and counts are then only
     * bounded by the maximums; a nonzero exact count overrides user input in the restrict methods
     * and in isValid.
     */
    private int _exactNumTempsPerLMU;
    private int _exactNumCGsPerLMU;
    private final SysConfig _sysConfig;
    /**
     * This field is static, so all instances of this screen share one status; it decides whether
     * batch and serial cells are editable and which message a finished write shows.
     */
    private static _ActionStatus _actionStatus;
    private JButton lmu_Up_Button;
    private JButton lmu_Down_Button;
    private JButton _readFromEcuBtn;
    private JButton _sendToEcuBtn;
    private JButton _clearConfigBtn;
    private Icon up_Arrow_Icon;
    private Icon down_Arrow_Icon;
    private JScrollPane lmu_Table_p;
    private FieldTableModel<LMUInfo> _lmu_ftm;
    private FilteredJTable _lmuTable;
    /**
     * The parent of the main window, used as the owner of the modal keypad dialogs.
     */
    private JFrame _owner;

    @SuppressWarnings("unchecked")
    public ClaytonPowerExternalCANConfigScreen2(Main main) {
        super(main, _HTML, "images/configuration.png");

        Ecu ecu = main.getEcu();
        _sysConfig = main.getSysConfig();
        _actionStatus = _ActionStatus.NO_ACTION;
        _owner = (JFrame) main.getParent();
        IntArrayDataValue LMUInfo = null;

        _maxNumCGsPerLMU = ecu.getEcuDb().getMaxNumberOfCGsPerLMU();
        try {
            // If the parameter is missing or is not an IntegerDataValue, the catch stores zero,
            // which the rest of the class treats as "no exact count required".
            _exactNumCGsPerLMU =
                    ((IntegerDataValue) ecu.getConfigParamValue("C_Number_of_Cell_Groups_per_LMU")).getIntValue();
        } catch (Exception ex) {
            _exactNumCGsPerLMU = 0;
        }

        _maxNumTempsPerLMU = ecu.getEcuDb().getMaxNumberOfTempsPerLMU();
        try {
            _exactNumTempsPerLMU =
                    ((IntegerDataValue) ecu.getConfigParamValue("C_Number_of_Temp_Sensors_per_LMU")).getIntValue();
        } catch (Exception ex) {
            _exactNumTempsPerLMU = 0;
        }

        // The LMU count comes from the array length at six elements per LMU, so 60 elements give
        // 10 table rows; this count fixes the table size for the life of the screen.
        try {
            LMUInfo = (IntArrayDataValue) ecu.getConfigParamValue("LMU_Configuration");
            _maxNumLMUs = LMUInfo.getElementCount() / 6;
            // _createUI is reached only when the configuration parameter could be read; otherwise
            // the screen has no table and no buttons.
            _createUI();
        } catch (Exception e) {
            // We can't create the UI because we do not have
            // the information we need. Or it does not exist in this ECU.
        }
    }

    /**
     * Lists the three parameters that the constructor reads.
     */
    public static String[] getConfigParamNamesUsed() {
        return new String[] {"LMU_Configuration", "C_Number_of_Cell_Groups_per_LMU",
                "C_Number_of_Temp_Sensors_per_LMU"};
    }

    @Override
    protected void startView() {
        // Sets the status to REFRESH and requests the configuration; the answer arrives in
        // dataReadSucceeded or dataReadFailed.
        _requestConfig();
    }

    @Override
    protected void dataReadSucceeded(String dataName, DataValue value, int fraction_digits) {
        // Reads of other names are ignored. Resetting the status to NO_ACTION locks the batch and
        // serial columns again.
        if (dataName.equals("LMU_Configuration")) {
            _readLMUInfo(value);
            _actionStatus = _ActionStatus.NO_ACTION;
            // Also update the rest of the system.
            _sysConfig.setFromEcuValue(getEcu(), (IntArrayDataValue) value);
        }
    }

    @Override
    protected void dataReadFailed(String dataName, Exception ex) {
        // Repeats the same read for as long as the view is started, with no retry limit; once the
        // view has stopped, the failure is dropped.
        if (isViewStarted()) {
            requestReadData(dataName);
        }
    }

    @Override
    protected void dataWriteSucceeded(String dataName) {
        // A save or clear is a two-step write: first the configuration array, then the value 1 to
        // the notify parameter. The notify write is therefore sent only after the ECU has accepted
        // the array.
        if (dataName.equals("LMU_Configuration")) {
            IntegerDataValue _sendDataValue = new IntegerDataValue(1);
            requestWriteData("SVC_Tool_Notify_LMU_Config_Changed", _sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
        }
        if (dataName.equals("SVC_Tool_Notify_LMU_Config_Changed")) {
            // Only a successful notify write ends a save or clear; the status picks the message,
            // and a fresh read shows what the ECU now holds.
            if (_actionStatus == _ActionStatus.SAVE) {
                _actionStatus = _ActionStatus.NO_ACTION;
                // The read goes through invokeLater instead of a direct call, so the request is
                // made in a later event, after this callback has returned.
                _requestConfigLater();
                JOptionPane.showMessageDialog(this,
                        "<HTML><CENTER>Configuration has been successfully saved.<BR><CENTER></HTML>",
                        "Configuration Saved", JOptionPane.INFORMATION_MESSAGE);
            } else if (_actionStatus == _ActionStatus.CLEAR) {
                _actionStatus = _ActionStatus.NO_ACTION;
                _requestConfigLater();
                JOptionPane.showMessageDialog(this,
                        "<HTML><CENTER>Configuration has been successfully cleared.<BR><CENTER></HTML>",
                        "Configuration Cleared", JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    @Override
    protected void dataWriteFailed(String dataName, Exception ex) {
        // Either step of the two-step write can fail. When the status is NO_ACTION or REFRESH, the
        // failure is only printed and no dialog appears.
        ex.printStackTrace();
        if (dataName.equals("LMU_Configuration") || dataName.equals("SVC_Tool_Notify_LMU_Config_Changed")) {
            if (_actionStatus == _ActionStatus.SAVE) {
                _actionStatus = _ActionStatus.NO_ACTION;
                JOptionPane.showMessageDialog(this, "An error occured while saving the configuration: "
                        + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            } else if (_actionStatus == _ActionStatus.CLEAR) {
                _actionStatus = _ActionStatus.NO_ACTION;
                JOptionPane.showMessageDialog(this, "An error occured while clearing the configuration: "
                        + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void _createUI() {
        // The icon fields must be set before _createLMUPanel reads them, and createLMUTbl must run
        // before it too, because the panel adds the scroll pane that createLMUTbl builds.
        up_Arrow_Icon = Icons.UP_ARROW_ICON;
        down_Arrow_Icon = Icons.DOWN_ARROW_ICON;
        createLMUTbl();
        setLayout(new BorderLayout(20, 20));
        add(_createLMUPanel(), BorderLayout.CENTER);
        add(_createSendBtnPanel(), BorderLayout.SOUTH);
        updateUI();
    }

    private void _readLMUInfo(DataValue value) {
        // Each LMU takes six consecutive elements: three base-100 digits of the batch number, two
        // of the serial number, and one packed value holding cell groups, temperatures and the
        // enable flag.
        IntArrayDataValue lmuValues = (IntArrayDataValue) value;

        // We need unordered and ordered LMUStatus lists. We will begin with the
        // unordered list, which will be necessary so we can plug in data to
        // the FieldTableModel.
        ArrayList<LMUStatus> LMUCompleteList = new ArrayList<LMUStatus>();

        // This ordered list is just for sorting the disabled LMUs.
        ArrayList<LMUStatus> LMUDisabledList = new ArrayList<LMUStatus>();

        int LMUIndex = 0;

        // Report any BCD encoding errors in the LMU Config.
        for (int k = 0; k < lmuValues.getElementCount(); k = k + 6) {
            for (int i = 0; i < 5; i++) {
                int v = lmuValues.getElementValue(k + i);
                if (v < 0 || v > 99) {
                    System.err.printf("BCD encoding error for batch/serial on LMU #d\n", k + 1);
                }
            }
        }

        // Parse the LMU configuration data.
        for (int k = (LMUIndex * 6); k < lmuValues.getElementCount();) {
            // For example, elements 12, 34 and 56 give batch 120000 + 3400 + 56 = 123456, and
            // elements 7 and 89 give serial 789.
            int LMU_bn = lmuValues.getElementValue(k++) * 10000;
            LMU_bn += (lmuValues.getElementValue(k++) * 100);
            LMU_bn += lmuValues.getElementValue(k++);
            int LMU_sn = lmuValues.getElementValue(k++) * 100;
            LMU_sn += lmuValues.getElementValue(k++);
            // Bits 0-3 hold cell groups minus one, bits 4-5 hold temperatures minus one, and bit 6
            // is the enable flag. For example, 107 decodes to 11+1 = 12 cell groups, 2+1 = 3
            // temperatures, and enabled.
            int LMU_cgs = (lmuValues.getElementValue(k) & 0x0F) + 1;
            int LMU_temps = ((lmuValues.getElementValue(k) >> 4) & 0x3) + 1;
            int LMU_status = (lmuValues.getElementValue(k++) >> 6) & 0x1;
            boolean LMU_status_boolean;
            if (LMU_status == 1) {
                LMU_status_boolean = true;
            } else {
                LMU_status_boolean = false;
            }

            // Let's make a LMUStatus object to hold the data we just parsed.
            LMUStatus LMU = new LMUStatus(LMU_bn, LMU_sn, LMU_cgs, LMU_temps, LMU_status_boolean);

            // Put that object into our ArrayLists.
            LMUCompleteList.add(LMU);
            if (LMU_status_boolean == false) {
                LMUDisabledList.add(LMU);
            }
            LMUIndex++;
        }

        // We are going to sort the Disabled LMU list first by batch number and
        // then by serial number. Any unassigned LMUs are simply [0, 0] LMUs;
        // they come after the assigned ones and keep the order they appear in.
        Collections.sort(LMUDisabledList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                LMUStatus s1 = (LMUStatus) o1;
                LMUStatus s2 = (LMUStatus) o2;
                if (s1.getBatchNumber() < s2.getBatchNumber()) {
                    if (s1.getBatchNumber() == 0) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else if (s1.getBatchNumber() > s2.getBatchNumber()) {
                    if (s2.getBatchNumber() == 0) {
                        return -1;
                    } else {
                        return 1;
                    }
                } else if (s1.getSerialNumber() < s2.getSerialNumber()) {
                    return -1;
                } else if (s1.getSerialNumber() > s2.getSerialNumber()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        // Using our sorted list of disabled LMUs, we now go through our
        // complete list of LMUs and replace each disabled LMU, in turn, with
        // the first entry removed from the sorted list. This way the table
        // displays the disabled LMUs in sorted order.

        int j = 0;

        // Each pass of the inner loop finds the next disabled slot at or after j and fills it, so
        // enabled LMUs keep their positions. The sorted list holds exactly the disabled entries,
        // so the outer loop empties it and ends.
        while (!LMUDisabledList.isEmpty()) {
            for (; j < LMUCompleteList.size(); j++) {
                if (LMUCompleteList.get(j).getEnabled() == false) {
                    LMUCompleteList.set(j, LMUDisabledList.remove(0));
                    // j is advanced here because break skips the for loop's own increment; without
                    // this, the next pass would find the same slot again.
                    j++;
                    break;
                }
            }
        }

        // Now that we have a sorted list of LMUs (including the sorted
        // disabled LMUs), we can plug them into ftm.
        for (int i = 0; i < LMUCompleteList.size(); i++) {
            // The following call retrieves an LMUStatus object.
            LMUStatus s = LMUCompleteList.get(i);

            // LMUInfo is this class's concept of LMU data. We must insert data
            // into LMUInfo objects so the data can be plugged into _lmu_ftm and
            // displayed to the user.
            LMUInfo info = _lmu_ftm.getRowObject(i);
            info._bn = s.getBatchNumber();
            info._sn = s.getSerialNumber();
            info._enabled = s.getEnabled();
            // Only disabled LMUs with an assigned batch are clamped to the allowed counts; enabled
            // and unassigned LMUs show their decoded counts unchanged.
            if (s.getBatchNumber() != 0 && s.getEnabled() == false) {
                info._numCellGroups = _restrictNumCG(s.getNumCellGroups());
                info._numTemperatures = _restrictNumTemps(s.getNumTemperatures());
            } else {
                info._numCellGroups = s.getNumCellGroups();
                info._numTemperatures = s.getNumTemperatures();
            }
        }
        // Repaints the screen so that the table shows the updated row objects.
        updateUI();
    }

    /**
     * The table is encoded in row order, so moving rows with the arrow buttons changes the slot
     * each LMU is written to.
     */
    private void _writeLMUInfo() {
        // Create an integer array of length _maxNumLMUs * 6.
        int[] lmuInfo = new int[_maxNumLMUs * 6];

        Byte[] snByteArray = new Byte[2];
        Byte[] bnByteArray = new Byte[3];

        for (int k = 0; k < _maxNumLMUs; k++) {
            Object value_cg = _lmu_ftm.getValueAt(k, _CELL_GROUPS_INDEX);
            // The table holds counts from 1 upward, while the packed value stores count minus one;
            // a count of zero is stored as zero.
            int cgs = Integer.parseInt(value_cg.toString());
            if (cgs > 0) {
                --cgs;
            }

            Object value_ts = _lmu_ftm.getValueAt(k, _TEMPERATURES_INDEX);
            int temps = Integer.parseInt(value_ts.toString());
            if (temps > 0) {
                --temps;
            }

            Object value_bn = _lmu_ftm.getValueAt(k, _BATCH_NUM_INDEX);
            int bn = Integer.parseInt(value_bn.toString());
            // Splits the batch number into base-100 digits, the reverse of the decoding in
            // _readLMUInfo; for example, 123456 gives 12, 34 and 56.
            bnByteArray[0] = (byte) (bn / 10000);
            bnByteArray[1] = (byte) ((bn - (bnByteArray[0] * 10000)) / 100);
            bnByteArray[2] = (byte) (bn - (bnByteArray[0] * 10000) - (bnByteArray[1] * 100));

            Object value_sn = _lmu_ftm.getValueAt(k, _SERIAL_NUM_INDEX);
            int sn = Integer.parseInt(value_sn.toString());
            // For example, serial 789 gives 7 and 89.
            snByteArray[0] = (byte) (sn / 100);
            snByteArray[1] = (byte) (sn - (snByteArray[0] * 100));

            Object value_status = _lmu_ftm.getValueAt(k, _ENABLE_INDEX);
            boolean status = Boolean.parseBoolean(value_status.toString());
            int status_int;
            if (status) {
                status_int = 1;
            } else {
                status_int = 0;
            }

            // Here the column constants are used only as offsets 0 to 5 inside the six-element
            // record of slot k.
            lmuInfo[(k * 6) + _LMU_INDEX] = bnByteArray[0];
            lmuInfo[(k * 6) + _ENABLE_INDEX] = bnByteArray[1];
            lmuInfo[(k * 6) + _BATCH_NUM_INDEX] = bnByteArray[2];
            lmuInfo[(k * 6) + _SERIAL_NUM_INDEX] = snByteArray[0];
            lmuInfo[(k * 6) + _CELL_GROUPS_INDEX] = snByteArray[1];
            // Packs the enable flag into bit 6, temperatures minus one into bits 4-5 and cell
            // groups minus one into bits 0-3; enabled, 3 temperatures and 12 cell groups give 64 +
            // 32 + 11 = 107. A count above 16 cell groups or 4 temperatures would spill into the
            // neighbouring bits.
            lmuInfo[(k * 6) + _TEMPERATURES_INDEX] = (status_int << 6) + (temps << 4) + (cgs);
        }

        IntArrayDataValue lmuInfoArray = new IntArrayDataValue(lmuInfo);
        // Success continues in dataWriteSucceeded, which sends the notify value; failure goes to
        // dataWriteFailed.
        requestWriteData("LMU_Configuration", lmuInfoArray, Ecu.Priority.HIGHEST_PRIORITY);
    }

    private void _clearLMUInfo() {
        // Create an integer array of length _maxNumLMUs * 6.
        int[] lmuInfo = new int[_maxNumLMUs * 6];
        // The array has the same length as a save, and every slot gets zero batch and serial
        // digits.
        for (int k = 0; k < _maxNumLMUs; k++) {
            lmuInfo[(k * 6) + _LMU_INDEX] = 0;
            lmuInfo[(k * 6) + _ENABLE_INDEX] = 0;
            lmuInfo[(k * 6) + _BATCH_NUM_INDEX] = 0;
            lmuInfo[(k * 6) + _SERIAL_NUM_INDEX] = 0;
            lmuInfo[(k * 6) + _CELL_GROUPS_INDEX] = 0;
            // Traced through _readLMUInfo, 63 reads back as 15+1 = 16 cell groups, 3+1 = 4
            // temperatures, and bit 6 clear, so disabled.
            lmuInfo[(k * 6) + _TEMPERATURES_INDEX] = 63;
        }
        IntArrayDataValue lmuInfoArray = new IntArrayDataValue(lmuInfo);
        requestWriteData("LMU_Configuration", lmuInfoArray, Ecu.Priority.HIGHEST_PRIORITY);
    }

    private void createLMUTbl() {
        // Creates one row per LMU slot. Each row starts unassigned and disabled, with the exact
        // count when one is set and the maximum otherwise.
        final ArrayList lmuInfoList = new ArrayList();

        for (int k = 0; k < _maxNumLMUs; k++) {
            int numCGs = _exactNumCGsPerLMU != 0 ? _exactNumCGsPerLMU : _maxNumCGsPerLMU;
            int numTemps = _exactNumTempsPerLMU != 0 ? _exactNumTempsPerLMU : _maxNumTempsPerLMU;
            lmuInfoList.add(new LMUInfo(0, 0, numCGs, numTemps));
        }

        final DefaultTableCellRenderer r = new DefaultTableCellRenderer();
        r.setHorizontalAlignment(SwingConstants.CENTER);

        final LMUInfoRowModel rm = new LMUInfoRowModel();
        _lmu_ftm = new FieldTableModel(rm, lmuInfoList);
        // The row model needs the table model to derive the LMU# column from a row's position, so
        // this link must exist before the table reads any cell.
        rm.setFTM(_lmu_ftm);

        _lmuTable = FilteredJTable.getFilteredJTable(_lmu_ftm);
        _lmuTable.setRowHeight(TableRowHeightUtil.getTableRowHeight());
        // For the batch and serial columns, the later setCellRenderer call replaces the plain
        // centred renderer, so those columns use the zero-padded renderers.
        _lmuTable.getColumnModel().getColumn(_LMU_INDEX);
        _lmuTable.getColumnModel().getColumn(_LMU_INDEX).setCellRenderer(r);
        _lmuTable.getColumnModel().getColumn(_BATCH_NUM_INDEX);
        _lmuTable.getColumnModel().getColumn(_BATCH_NUM_INDEX).setCellRenderer(r);
        // Six integer digits, so batch 1234 shows as 001234.
        _lmuTable.getColumnModel().getColumn(_BATCH_NUM_INDEX).setCellRenderer(new BatchNumberRenderer(6, 0));
        _lmuTable.getColumnModel().getColumn(_SERIAL_NUM_INDEX);
        _lmuTable.getColumnModel().getColumn(_SERIAL_NUM_INDEX).setCellRenderer(r);
        // Four integer digits, so serial 789 shows as 0789.
        _lmuTable.getColumnModel().getColumn(_SERIAL_NUM_INDEX).setCellRenderer(new SerialNumberRenderer(4, 0));
        _lmuTable.getColumnModel().getColumn(_CELL_GROUPS_INDEX).setCellRenderer(r);
        _lmuTable.getColumnModel().getColumn(_TEMPERATURES_INDEX).setCellRenderer(r);

        // Without a keyboard, counts are edited through the keypad dialog. With a keyboard, typed
        // values are limited to a range: an exact count of 8 gives 8..8, while exact 0 with
        // maximum 12 gives 1..12.
        if (!hasKeyboard()) {
            _lmuTable.getColumnModel().getColumn(_CELL_GROUPS_INDEX).setCellEditor(new NoKeyboardNumericEditor(_owner));
            _lmuTable.getColumnModel().getColumn(_TEMPERATURES_INDEX)
                    .setCellEditor(new NoKeyboardNumericEditor(_owner));
        } else {
            int minCG = _exactNumCGsPerLMU != 0 ? _exactNumCGsPerLMU : 1;
            int maxCG = _exactNumCGsPerLMU != 0 ? _exactNumCGsPerLMU : _maxNumCGsPerLMU;
            int minTemp = _exactNumTempsPerLMU != 0 ? _exactNumTempsPerLMU : 1;
            int maxTemp = _exactNumTempsPerLMU != 0 ? _exactNumTempsPerLMU : _maxNumTempsPerLMU;
            _lmuTable.getColumnModel().getColumn(_CELL_GROUPS_INDEX)
                    .setCellEditor(new KeyboardNumericEditor(minCG, maxCG));
            _lmuTable.getColumnModel().getColumn(_TEMPERATURES_INDEX)
                    .setCellEditor(new KeyboardNumericEditor(minTemp, maxTemp));
        }

        // Selection changes reach valueChanged, which does nothing; the arrow buttons read the
        // selection directly from the table.
        _lmuTable.getSelectionModel().addListSelectionListener(this);
        lmu_Table_p = new JScrollPane(_lmuTable);

        int w_total = _setColumnWidths(rm, _lmuTable.getColumnModel());
        // The scroll pane is as wide as the sum of the column widths and a fixed 400 pixels high.
        lmu_Table_p.setPreferredSize(new Dimension(w_total, 400));
    }

    private int _setColumnWidths(final LMUInfoRowModel rm, TableColumnModel tcm) {
        final JLabel l = new JLabel();
        int w_total = 0;
        for (int k = 0; k < rm.getFieldCount(); k++) {
            String txt = rm.getFieldName(k);
            l.setText(txt);
            Dimension sz = l.getPreferredSize();
            // Each column is 1.4 times the width its header text needs, with a minimum of 70
            // pixels; a 60-pixel header gives 84, and a 40-pixel header gives 70.
            int w = (int) Math.max(sz.width * 1.4, 70);
            tcm.getColumn(k).setPreferredWidth(w);
            w_total += w;
        }
        return w_total;
    }

    /**
     * Every button made here reports to this screen, so actionPerformed must recognise each one by
     * identity.
     */
    private JButton _createBtn(JPanel p, String txt, Icon icon, String tip) {
        JButton b = new JButton(txt, icon);
        b.setToolTipText(tip);
        b.addActionListener(this);
        p.add(b);
        return b;
    }

    private JPanel _createLMUPanel() {
        JPanel lmu_p = new JPanel(new BorderLayout(5, 5));
        IdiVerticalFlowLayout vfl = new IdiVerticalFlowLayout(5);
        vfl.setAlignment(1);
        JPanel lmu_Selection_p = new JPanel(vfl);

        // The arrow buttons carry only an icon and a tooltip; their fields are what
        // actionPerformed compares against.
        lmu_Up_Button = _createBtn(lmu_Selection_p, null, up_Arrow_Icon, "Move up");
        lmu_Down_Button = _createBtn(lmu_Selection_p, null, down_Arrow_Icon, "Move down");

        lmu_p.add(lmu_Table_p, BorderLayout.CENTER);
        lmu_p.setBorder(IdiTitledBorder.createSpacedBorder("LMU Configuration", 5, 5));

        // The glue components fill the outer cells, placing the table and the arrow column between
        // them.
        IdiGridLayout igl = new IdiGridLayout(1, 4);
        igl.setColumnStyle(0, 1);
        igl.setColumnStyle(1, 2);
        igl.setColumnStyle(2, 2);
        igl.setColumnStyle(3, 1);

        JPanel p = new JPanel(igl);
        p.add(Box.createGlue());
        p.add(lmu_p);
        p.add(lmu_Selection_p);
        p.add(Box.createGlue());

        return p;
    }

    private JPanel _createSendBtnPanel() {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        _readFromEcuBtn = _createBtn(p, "<HTML><CENTER><B>Refresh</B><BR>Read config from BMS</CENTER></HTML>", null,
                null);
        _sendToEcuBtn = _createBtn(p, "<HTML><CENTER><B>Save</B><BR>Write Changes to BMS</CENTER></HTML>", null, null);
        _clearConfigBtn = _createBtn(p, "<HTML><CENTER><B>Clear</B><BR>Erase LMU configuration</CENTER></HTML>", null,
                null);
        // _createBtn has already added these buttons; adding them again moves each one to the end
        // of the container, so the final left-to-right order is Clear, Refresh, Save.
        p.add(_clearConfigBtn);
        p.add(_readFromEcuBtn);
        p.add(_sendToEcuBtn);

        return p;
    }

    /**
     * Rows are swapped by exchanging row objects, so all values travel with the object and only
     * the LMU# column, which depends on position, changes.
     */
    private static void _swapRows(FieldTableModel ftm, int rowIndex1, int rowIndex2) {
        Object rowObject1 = ftm.getRowObject(rowIndex1);
        Object rowObject2 = ftm.getRowObject(rowIndex2);

        ftm.setRowObject(rowIndex2, rowObject1);
        ftm.setRowObject(rowIndex1, rowObject2);
    }

    private static void _moveUp(FieldTableModel ftm, JTable table) {
        int[] rows = table.getSelectedRows();

        // Sorting ascending lets a selected block shift as a unit. For rows 2 and 3, swapping 2
        // with 1 and then 3 with 2 leaves the old rows 2, 3, 1 at positions 1, 2, 3.
        Arrays.sort(rows);
        // Nothing moves when no row is selected or when the first selected row is already row 0.
        if (rows.length > 0 && rows[0] >= 1) {
            for (int k = 0; k < rows.length; k++) {
                _swapRows(ftm, rows[k], rows[k] - 1);
            }
            // The selection is rebuilt one row higher, so repeated presses keep moving the same
            // LMUs.
            ListSelectionModel s = table.getSelectionModel();
            s.clearSelection();
            for (int k = 0; k < rows.length; k++) {
                s.addSelectionInterval(rows[k] - 1, rows[k] - 1);
            }
        }
    }

    private static void _moveDown(FieldTableModel ftm, JTable table) {
        int[] rows = table.getSelectedRows();
        Arrays.sort(rows);

        // Rows move only when the last selected row has a row below it.
        if (rows.length > 0 && rows[rows.length - 1] + 1 < ftm.getRowCount()) {
            // Works from the bottom up, the mirror of _moveUp, so adjacent selected rows do not
            // overtake each other.
            for (int k = rows.length - 1; k >= 0; k--) {
                _swapRows(ftm, rows[k] + 1, rows[k]);
            }
            ListSelectionModel s = table.getSelectionModel();

            s.clearSelection();
            for (int k = 0; k < rows.length; k++) {
                s.addSelectionInterval(rows[k] + 1, rows[k] + 1);
            }
        }
    }

    // ListSelectionListener Methods
    /*** Called when the table's row selection is changed. */
    public void valueChanged(ListSelectionEvent ep) {
        // No need to do this for this screen.
    }

    // ActionListener Methods
    /*** Called when an action button is pressed. */
    public void actionPerformed(ActionEvent ep) {
        // The sources are checked with separate if statements, and each button matches only one of
        // them.
        Object source = ep.getSource();
        if (source == lmu_Up_Button) {
            _moveUp(_lmu_ftm, _lmuTable);
        }
        if (source == lmu_Down_Button) {
            _moveDown(_lmu_ftm, _lmuTable);
        }
        if (source == _readFromEcuBtn) {
            _requestConfig();
        }
        if (source == _sendToEcuBtn) {
            // The following lines bring up a dialog for the user.
            int option = JOptionPane.showConfirmDialog(this,
                    "Are you sure you want to overwrite the current LMU configuration?", "Save Config",
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (option == JOptionPane.OK_OPTION) {
                // Every row is checked, and one invalid enabled row blocks the whole save;
                // disabled rows always pass.
                boolean isValid = true;
                for (int i = 0; i < _lmu_ftm.getRowCount(); i++) {
                    LMUInfo lmuInfo = _lmu_ftm.getRowObject(i);
                    if (lmuInfo.isValid() == false) {
                        isValid = false;
                    }
                }

                if (isValid) {
                    // _sendConfig sets the status to SAVE before writing, so the write callbacks
                    // show the save messages.
                    _sendConfig();
                } else {
                    JOptionPane.showMessageDialog(this,
                            "<HTML><CENTER>Unable to save due to LMU configuration error(s)</CENTER></HTML>",
                            "Save Config", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        if (source == _clearConfigBtn) {
            // The following lines bring up a dialog for the user.
            int option = JOptionPane.showConfirmDialog(this,
                    "Are you sure you want to clear the current LMU configuration?", "Clear Config",
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (option == JOptionPane.OK_OPTION) {
                _clearConfig();
            }
        }
    }

    private void _requestConfig() {
        // REFRESH also unlocks the batch and serial columns until the read succeeds.
        _actionStatus = _ActionStatus.REFRESH;
        requestReadData("LMU_Configuration");
    }

    private void _requestConfigLater() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                _requestConfig();
            }
        });
    }

    private void _sendConfig() {
        // The status must be set before the write request, because the write callbacks read it to
        // pick their message.
        _actionStatus = _ActionStatus.SAVE;
        _writeLMUInfo();
    }

    private void _clearConfig() {
        _actionStatus = _ActionStatus.CLEAR;
        _clearLMUInfo();
    }

    /**
     * When an exact count is set, any input becomes that count; otherwise the input is clamped to
     * 0..max. With a maximum of 12, an input of 16 becomes 12 and -1 becomes 0.
     */
    private int _restrictNumCG(int numCG) {
        if (_exactNumCGsPerLMU != 0) {
            numCG = _exactNumCGsPerLMU;
        } else {
            numCG = Math.max(0, numCG);
            numCG = Math.min(_maxNumCGsPerLMU, numCG);
        }
        return numCG;
    }

    /**
     * Follows the same rule as _restrictNumCG; with a maximum of 4 temperatures, an input of 7
     * becomes 4.
     */
    private int _restrictNumTemps(int numTemps) {
        if (_exactNumTempsPerLMU != 0) {
            numTemps = _exactNumTempsPerLMU;
        } else {
            numTemps = Math.max(0, numTemps);
            numTemps = Math.min(_maxNumTempsPerLMU, numTemps);
        }
        return numTemps;
    }

    private enum _LMUInfoStatus {
        INVALID, UNINITIALIZED, INITIALIZED
    }

    /**
     * Held in the static field. The request methods set it, and the read and write callbacks reset
     * it to NO_ACTION.
     */
    private enum _ActionStatus {
        NO_ACTION, REFRESH, CLEAR, SAVE
    }

    /**
     * Maps an LMUInfo row object to the six table columns; setFTM must be called before getField,
     * which looks up the row position in the table model.
     */
    private class LMUInfoRowModel implements RowModel<LMUInfo> {
        private FieldTableModel _ftm;

        public void setFTM(FieldTableModel ftm) {
            _ftm = ftm;
        }

        public int getFieldCount() {
            return 6;
        }

        public String getFieldName(int fieldIndex) {
            switch (fieldIndex) {
                case _LMU_INDEX:
                    return "LMU#";
                case _ENABLE_INDEX:
                    return "Enabled";
                case _BATCH_NUM_INDEX:
                    return "Batch#";
                case _SERIAL_NUM_INDEX:
                    return "Serial#";
                case _CELL_GROUPS_INDEX:
                    return "Cell Groups";
                case _TEMPERATURES_INDEX:
                    return "Temperatures";
                default:
                    return "???";
            }
        }

        public Object getField(LMUInfo targetObject, int fieldIndex) {
            LMUInfo lmu = targetObject;
            // The LMU number is the row position plus one, so it changes when rows are moved.
            int index = _ftm.getRowIndex(lmu);
            switch (fieldIndex) {
                case _LMU_INDEX:
                    return index + 1;
                case _ENABLE_INDEX:
                    return lmu.getEnabled();
                case _BATCH_NUM_INDEX:
                    return lmu.getBatchNumber();
                case _SERIAL_NUM_INDEX:
                    return lmu.getSerialNumber();
                case _CELL_GROUPS_INDEX:
                    return lmu.getNumCellGroups();
                case _TEMPERATURES_INDEX:
                    return lmu.getNumTemperatures();
                default:
                    return "???";
            }
        }

        /**
         * The LMU# column has no case here, since it is derived from position. Values are cast
         * according to getFieldType, and counts are clamped through the restrict methods before
         * they are stored.
         */
        public void setField(LMUInfo targetObject, int fieldIndex, Object value) {
            LMUInfo lmu = targetObject;
            switch (fieldIndex) {
                case _ENABLE_INDEX:
                    lmu._enabled = ((Boolean) value).booleanValue();
                    break;
                case _BATCH_NUM_INDEX:
                    lmu._bn = ((Integer) value).intValue();
                    break;
                case _SERIAL_NUM_INDEX:
                    lmu._sn = ((Integer) value).intValue();
                    break;
                case _CELL_GROUPS_INDEX:
                    lmu._numCellGroups = _restrictNumCG((Integer) value);
                    break;
                case _TEMPERATURES_INDEX:
                    lmu._numTemperatures = _restrictNumTemps((Integer) value);
                    break;
            }
        }

        public Class getFieldType(int fieldIndex) {
            switch (fieldIndex) {
                case _LMU_INDEX:
                    return Integer.class;
                case _ENABLE_INDEX:
                    return Boolean.class;
                case _BATCH_NUM_INDEX:
                    return Integer.class;
                case _SERIAL_NUM_INDEX:
                    return Integer.class;
                case _CELL_GROUPS_INDEX:
                    return Integer.class;
                case _TEMPERATURES_INDEX:
                    return Integer.class;
                default:
                    return null;
            }
        }

        /**
         * Batch and serial are editable only while the status is REFRESH, that is, between a read
         * request and its success; once a read, save or clear has finished, they are locked.
         */
        public boolean isEditable(LMUInfo targetObject, int fieldIndex) {
            switch (fieldIndex) {
                case _LMU_INDEX:
                    return false;
                case _ENABLE_INDEX:
                    return true;
                case _BATCH_NUM_INDEX:
                    if (_actionStatus == _ActionStatus.REFRESH) {
                        return true;
                    } else {
                        return false;
                    }
                case _SERIAL_NUM_INDEX:
                    if (_actionStatus == _ActionStatus.REFRESH) {
                        return true;
                    } else {
                        return false;
                    }
                case _CELL_GROUPS_INDEX:
                    return true;
                case _TEMPERATURES_INDEX:
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * The mutable row object shown in the table; _readLMUInfo and setField assign its fields
     * directly.
     */
    private class LMUInfo {
        private int _bn;
        private int _sn;
        private boolean _enabled;
        private int _numCellGroups;
        private int _numTemperatures;

        private LMUInfo(int bn, int sn, int numCellGroups, int numTemperatures) {
            _bn = bn;
            _sn = sn;
            _enabled = false;
            _numCellGroups = numCellGroups;
            _numTemperatures = numTemperatures;
        }

        /**
         * A disabled LMU passes whatever its counts. An enabled one must stay within 0..max and
         * match any exact count; the first failed check is printed and makes the method return
         * false.
         */
        public boolean isValid() {
            if (_enabled == false) {
                return true;
            }

            if (_numTemperatures < 0 || _numTemperatures > _maxNumTempsPerLMU) {
                System.out.println(_bn + ":" + _sn + "  --- Too many temperatures, max=" + _maxNumTempsPerLMU);
                return false;
            }

            if (_exactNumTempsPerLMU != 0 && _exactNumTempsPerLMU != _numTemperatures) {
                System.out.println(_bn + ":" + _sn + "  --- Not exact temps, exact=" + _exactNumTempsPerLMU);
                return false;
            }

            if (_numCellGroups < 0 || _numCellGroups > _maxNumCGsPerLMU) {
                System.out.println(_bn + ":" + _sn + "  --- Too many cgs, max=" + _maxNumCGsPerLMU);
                return false;
            }

            if (_exactNumCGsPerLMU != 0 && _exactNumCGsPerLMU != _numCellGroups) {
                System.out.println(_bn + ":" + _sn + "  --- Not exact cgs, exact=" + _exactNumCGsPerLMU);
                return false;
            }
            return true;
        }

        public int getBatchNumber() {
            return _bn;
        }

        public int getSerialNumber() {
            return _sn;
        }

        public boolean getEnabled() {
            return _enabled;
        }

        public int getNumCellGroups() {
            return _numCellGroups;
        }

        public int getNumTemperatures() {
            return _numTemperatures;
        }
    }

    /**
     * Formats the value as a whole number of fixed width: shorter numbers are padded with zeros,
     * and higher digits beyond the limit are dropped, so 12345 with four digits shows 2345.
     */
    private static class SerialNumberRenderer extends DefaultTableCellRenderer {
        private final NumberFormat _nf;

        public SerialNumberRenderer(int integerDigits, int fractionDigits) {
            setHorizontalAlignment(SwingConstants.CENTER);
            _nf = NumberFormat.getNumberInstance();
            _nf.setGroupingUsed(false);

            _nf.setMaximumIntegerDigits(integerDigits);
            _nf.setMinimumIntegerDigits(integerDigits);
            _nf.setMinimumFractionDigits(fractionDigits);
            _nf.setMaximumFractionDigits(fractionDigits);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            if (value == null) {
                return null;
            }
            final Number v = (Number) value;
            // The number is formatted through its float value; a null value returns no component.
            final String s = _nf.format(v.floatValue());
            return super.getTableCellRendererComponent(table, s, isSelected, hasFocus, row, column);
        }
    }

    /**
     * Works like SerialNumberRenderer and is used with six digits for the batch column.
     */
    private static class BatchNumberRenderer extends DefaultTableCellRenderer {
        private final NumberFormat _nf;

        public BatchNumberRenderer(int integerDigits, int fractionDigits) {
            setHorizontalAlignment(SwingConstants.CENTER);
            _nf = NumberFormat.getNumberInstance();
            _nf.setGroupingUsed(false);

            _nf.setMaximumIntegerDigits(integerDigits);
            _nf.setMinimumIntegerDigits(integerDigits);
            _nf.setMinimumFractionDigits(fractionDigits);
            _nf.setMaximumFractionDigits(fractionDigits);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            if (value == null) {
                return null;
            }
            final Number v = (Number) value;
            final String s = _nf.format(v.floatValue());
            return super.getTableCellRendererComponent(table, s, isSelected, hasFocus, row, column);
        }
    }

    /**
     * A text editor for the count columns; a value outside min..max, or text that is not an
     * integer, keeps the editor open.
     */
    private static class KeyboardNumericEditor extends DefaultCellEditor {
        private boolean _startedByMouse;
        private final int _minValue;
        private final int _maxValue;

        private KeyboardNumericEditor(int minValue, int maxValue) {
            super(_tf());
            _minValue = minValue;
            _maxValue = maxValue;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                int column) {
            JTextField tf = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
            // When editing starts from a keystroke, the old text is cleared so the typed digit
            // replaces it; a mouse start keeps the current value.
            if (!_startedByMouse) {
                tf.setText("");
            }
            return tf;
        }

        @Override
        public boolean isCellEditable(EventObject anEvent) {
            boolean a = super.isCellEditable(anEvent);
            if (a) {
                // Records how editing started, before getTableCellEditorComponent uses it.
                _startedByMouse = anEvent instanceof MouseEvent;
            }
            return a;
        }

        @Override
        public boolean stopCellEditing() {
            try {
                JTextField tf = (JTextField) editorComponent;
                int v = Integer.valueOf(tf.getText()).intValue();
                // Returning false keeps the cell in edit mode; with range 1..12, typing 13 leaves
                // the editor open.
                if (v < _minValue || v > _maxValue) {
                    return false;
                }
                return super.stopCellEditing();
            } catch (Exception e) {

            }
            return false;
        }

        @Override
        public Object getCellEditorValue() {
            JTextField tf = (JTextField) editorComponent;
            // This runs after stopCellEditing has accepted the text, so the text parses as an
            // integer.
            return Integer.valueOf(tf.getText());
        }

        private static JTextField _tf() {
            JTextField tf = new JTextField();
            tf.setHorizontalAlignment(SwingConstants.CENTER);
            return tf;
        }
    }

    /**
     * An editor for use without a keyboard: when its text field gains focus, a modal keypad dialog
     * opens, and editing ends when that dialog closes.
     */
    private static class NoKeyboardNumericEditor extends AbstractCellEditor implements TableCellEditor {
        private JTextField _tf;
        private EventHandler _eHandler;
        private JFrame _parentFrame;

        public NoKeyboardNumericEditor(JFrame parentFrame) {
            _eHandler = new EventHandler();
            _parentFrame = parentFrame;
            _tf = new JTextField();
            _tf.addFocusListener(_eHandler);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex,
                int vColIndex) {
            _tf.setText(((Integer) value).toString());
            // The column name is later used as the title of the keypad dialog.
            _tf.setName(table.getColumnName(vColIndex));
            return _tf;
        }

        @Override
        public Object getCellEditorValue() {
            // The keypad dialog's Ok passes on only text that is a number.
            return Integer.valueOf(_tf.getText());
        }

        private class EventHandler implements FocusListener {
            public void focusLost(FocusEvent ev) {
            }

            public void focusGained(FocusEvent ev) {
                // The dialog is modal, so setVisible blocks and fireEditingStopped runs only after
                // OK or Cancel; Cancel leaves the field text unchanged, so the old value is
                // committed again.
                JDialog dialog = new NumericDialog(_parentFrame, _tf);
                dialog.setTitle(_tf.getName());
                dialog.setVisible(true);
                dialog.dispose();
                fireEditingStopped();
            }
        }
    }

    /**
     * A modal keypad dialog that edits a copy of the source field's text.
     */
    private static class NumericDialog extends JDialog {
        private JButton _okBtn;
        private JButton _cancelBtn;
        private EventHandler _eHandler;
        private JTextField _sourceTF;
        private JTextField _editTF;

        private NumericDialog(JFrame parent, JTextField source) {
            super(parent, true);
            // Closing the window only hides the dialog, so setVisible returns just as it does
            // after Cancel.
            setDefaultCloseOperation(HIDE_ON_CLOSE);

            IdiVerticalFlowLayout vfl = new IdiVerticalFlowLayout();
            vfl.setVGap(10);
            JPanel content_p = new JPanel(vfl);

            _editTF = new JTextField(source.getText());
            _sourceTF = source;

            content_p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            content_p.add(_editTF);
            // The keypad writes into the edit field's document, not into the source field.
            content_p.add(new NumericKeyPad(_editTF.getDocument(), false, false));

            JPanel options_p = new JPanel(new FlowLayout());
            _eHandler = new EventHandler();
            _okBtn = new JButton("Ok");
            _cancelBtn = new JButton("Cancel");
            _okBtn.addActionListener(_eHandler);
            _cancelBtn.addActionListener(_eHandler);

            options_p.add(_okBtn);
            options_p.add(_cancelBtn);

            content_p.add(options_p);
            getContentPane().add(content_p);
            pack();
            setLocationRelativeTo(parent);
        }

        private class EventHandler implements ActionListener {
            public void actionPerformed(ActionEvent ev) {
                Object src = ev.getSource();
                if (src == _okBtn) {
                    // Text that is no number keeps the dialog open, as the keyboard editor stays open.
                    try {
                        Integer.valueOf(_editTF.getText());
                    } catch (NumberFormatException ex) {
                        return;
                    }
                    // The text is copied back only on OK with a number that parses; OK and Cancel
                    // both hide the dialog, and the editor then disposes it.
                    _sourceTF.setText(_editTF.getText());
                }
                setVisible(false);
            }
        }
    }

    /**
     * An immutable snapshot of one decoded record, used in _readLMUInfo to sort the disabled LMUs
     * before their values are copied into the LMUInfo rows.
     */
    private class LMUStatus {
        private int _bn;
        private int _sn;
        private int _numCellGroups;
        private int _numTemperatures;
        private boolean _enabled;

        private LMUStatus(int bn, int sn, int numCellGroups, int numTemperatures, boolean enabled) {
            _bn = bn;
            _sn = sn;
            _numCellGroups = numCellGroups;
            _numTemperatures = numTemperatures;
            _enabled = enabled;
        }

        public int getBatchNumber() {
            return _bn;
        }

        public int getSerialNumber() {
            return _sn;
        }

        public boolean getEnabled() {
            return _enabled;
        }

        public int getNumCellGroups() {
            return _numCellGroups;
        }

        public int getNumTemperatures() {
            return _numTemperatures;
        }
    }
}
