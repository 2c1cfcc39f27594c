/*
 * Builds a configuration screen that reads, edits, saves and clears per-LMU settings on a BMS over
 * CAN. A table backed by `LMUInfo` rows and `LMUInfoRowModel` holds each LMU's enable flag, batch
 * number, serial number, cell-group count and temperature-sensor count. Reads are driven by
 * replies: `requestConfig` asks for one LMU, and `notifyPacket` fills that row and requests the
 * next. Saves and clears are driven by timers: `dispatchWorker` paces a fixed sequence of messages
 * through `sendConfig` or `clearConfig`. A two-second watchdog loop tracks whether any CAN traffic
 * arrives and enables or disables the action buttons through shared flags.
 */
package com.bravelia.bms.ui.screens;

import com.bravelia.bms.can.CANConnectionClosedException;
import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.ui.Icons;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;
import com.bravelia.bms.ui.TableRowHeightUtil;
import com.sellafen.util.gui.IdiTitledBorder;
import com.sellafen.util.gui.IdiVerticalFlowLayout;
import com.sellafen.util.gui.table.FieldTableModel;
import com.sellafen.util.gui.table.FilteredJTable;
import com.sellafen.util.gui.table.RowModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Acts as its own button, table-selection and CAN receive listener, so all events funnel into
 * `actionPerformed`, `valueChanged` and `notifyPacket`, which coordinate through the flag and
 * index fields below.
 */
public class ClaytonPowerInternalCANConfigScreen extends ScreenView implements ListSelectionListener, ActionListener, CANDriver.Listener {

    private static final String _HTML = "<HTML><H3>Configuration & LMU Setup</H3></HTML>";
    private static final int _LMU_INDEX = 0;
    private static final int _ENABLE_INDEX = 1;
    private static final int _BATCH_NUM_INDEX = 2;
    private static final int _SERIAL_NUM_INDEX = 3;
    private static final int _CELL_GROUPS_INDEX = 4;
    private static final int _TEMPERATURES_INDEX = 5;

    /**
     * These static fields are shared by every instance of this screen. `_numCellGroups` and
     * `_numTempSensors` are static so that the static nested `LMUInfoRowModel` can range-check
     * edits against them.
     */
    private static int _LMUIndex;
    /**
     * Position in the per-LMU message sequence: 0, 1 and 2 are sent for each LMU, and 3 is sent
     * once at the end.
     */
    private static int _messageIndex;
    private static int _numCellGroups;
    private static int _numTempSensors;
    /**
     * Row being read. It is advanced by `notifyPacket` on each temperature reply, and
     * `requestConfig` ends the read once it reaches `_numLMUs`.
     */
    private static int _requestIndex;

    private int _rxCanID;
    private int _txCanID;
    private int _numLMUs;
    private int _CANWarningOption;
    private int _lastRequestIndex = -1;    // Read position seen at the previous connection check

    /**
     * While any of these three flags is set, `_updateBtnEnables` keeps Refresh, Save and Clear
     * disabled, so only one operation can be started at a time.
     */
    private boolean _sendConfiguration;
    private boolean _clearConfiguration;
    private boolean _requestConfiguration;
    /**
     * Set by `notifyPacket` on any packet with a nonzero ID, and cleared by the watchdog after
     * each two-second period that saw traffic.
     */
    private boolean _CANReceived;


    /**
     * Scratch payload, replaced with a fresh 8-byte array for every packet that is sent.
     */
    private byte[] _data;

    private JButton lmu_Up_Button;            // Button for moving LMU up one in list
    private JButton lmu_Down_Button;        // Button for moving LMU down one in list
    private JButton _readFromEcuBtn;        // Button for reading config from BMS
    private JButton _sendToEcuBtn;            // Button for sending config to BMS
    private JButton _clearConfigBtn;        // Button for clearing LMU config from BMS


    private Icon up_Arrow_Icon;            // Arrows for up/down buttons
    private Icon down_Arrow_Icon;

    private JScrollPane lmu_Table_p;    // Table for LMU routing
    private JPanel configuration_p;        // Panel for all configuration objects
    private JPanel _config_p;            // Panel for various inputs and layout
    private FieldTableModel _lmu_ftm;    // FieldTableModel, RowModel and FilteredJTable for LMU Routing Table
    private FilteredJTable _lmuTable;

    private CANDriver _canDriver;
    private CANDriver.Packet pkt;

    private SwingWorker _worker;
    private SwingWorker _CANConnectionWorker;

    private JProgressBar _progressBar;

    /**
     * Order matters here: `_numLMUs` must be read before the progress bar (its maximum) and the
     * table (its row count) are built. The icons and the table's scroll pane must exist before
     * `createLMUPane` uses them, and the buttons must exist before `_updateBtnEnables`.
     */
    public ClaytonPowerInternalCANConfigScreen(Main main) throws CANConnectionClosedException {
        super(main, _HTML, "images/configuration.png");

        final Ecu ecu = main.getEcu();
        final EcuDb ecuConfig = getEcu().getEcuDb();
        _canDriver = ecu.getCANDriver();

        // These limits come from the ECU database: the number of table rows, and the upper bounds
        // used when editing cell groups and temperatures.
        _numLMUs = ecuConfig.getMaxNumberOfLMUs();
        _numCellGroups = ecuConfig.getMaxNumberOfCellGroups();
        _numTempSensors = ecuConfig.getMaxNumberOfTemperatures();

        configuration_p = new JPanel(new FlowLayout());
        _config_p = new JPanel(new IdiVerticalFlowLayout());
        _progressBar = createJProgressBar(0, 0);

        up_Arrow_Icon = Icons.UP_ARROW_ICON;
        down_Arrow_Icon = Icons.DOWN_ARROW_ICON;

        _config_p.add(_progressBar);
        createLMUTbl();
        createLMUPane();

        configuration_p.add(Box.createGlue());
        JComponent s = _createSendBtnPanel();

        add(configuration_p, BorderLayout.CENTER);
        add(s, BorderLayout.SOUTH);

        // `_CANReceived` is still false at this point, so this disables Refresh, Save and Clear
        // until traffic is seen.
        _updateBtnEnables();
        _txCanID = 0x19EFFAFB;
        _rxCanID = 0x19EFFBFA;

        // The listener is registered last, so the first packet is compared against an already-set
        // `_rxCanID`.
        _canDriver.addRxListener(this);
    }

    /**
     * Builds one row per LMU and wires the model, the table and the column renderers.
     */
    private void createLMUTbl() {

        ArrayList lmuInfoList = new ArrayList();
        for (int k = 0; k < _numLMUs; k++) {
            // Each row starts disabled, with batch and serial number 0, 16 cell groups and 4
            // temperature sensors, until a read replaces these values.
            lmuInfoList.add(new LMUInfo(0, 0, 16, 4));
        }

        // Create alignment renderer for center text
        DefaultTableCellRenderer r = new DefaultTableCellRenderer();
        r.setHorizontalAlignment(SwingConstants.CENTER);

        // Create TableModel
        LMUInfoRowModel rm = new LMUInfoRowModel();
        _lmu_ftm = new FieldTableModel(rm, lmuInfoList);
        // The row model needs this back-reference because it derives the LMU# column from each
        // object's current row position.
        rm.setFTM(_lmu_ftm);
        _lmuTable = FilteredJTable.getFilteredJTable(_lmu_ftm);
        _lmuTable.setRowHeight(TableRowHeightUtil.getTableRowHeight());

        // Set column renderers
        {
            TableColumn tc;

            // Center the cell contents
            tc = _lmuTable.getColumnModel().getColumn(_LMU_INDEX);
            tc.setCellRenderer(r);

            tc = _lmuTable.getColumnModel().getColumn(_BATCH_NUM_INDEX);
            tc.setCellRenderer(r);
            // The batch column ends up with the zero-padding renderer, so a batch number of 42
            // displays as 000042.
            tc.setCellRenderer(new BatchNumberRenderer(6, 0));

            tc = _lmuTable.getColumnModel().getColumn(_SERIAL_NUM_INDEX);
            tc.setCellRenderer(r);
            // Serial numbers are padded to four digits, so 7 displays as 0007.
            tc.setCellRenderer(new SerialNumberRenderer(4, 0));

            _lmuTable.getColumnModel().getColumn(_CELL_GROUPS_INDEX).setCellRenderer(r);
            _lmuTable.getColumnModel().getColumn(_TEMPERATURES_INDEX).setCellRenderer(r);
        }

        // Selection changes re-evaluate which arrow buttons can move the selected rows.
        _lmuTable.getSelectionModel().addListSelectionListener(this);
        lmu_Table_p = new JScrollPane(_lmuTable);
    }

    /**
     * Every button is registered with this screen as its listener, so `actionPerformed` tells the
     * buttons apart by comparing the event source.
     */
    private JButton _createBtn(JPanel p, String txt, Icon icon, String tip) {
        JButton b = new JButton(txt, icon);
        b.setToolTipText(tip);
        b.addActionListener(this);
        p.add(b);
        return b;
    }


    /**
     * Places the table under the progress-bar panel and puts the up/down arrow column beside it.
     */
    private void createLMUPane() {

        JPanel lmu_p = new JPanel(new BorderLayout(5, 5));

        IdiVerticalFlowLayout vfl = new IdiVerticalFlowLayout(5);
        vfl.setAlignment(1);
        JPanel lmu_Selection_p = new JPanel(vfl);

        lmu_Up_Button = _createBtn(lmu_Selection_p, null, up_Arrow_Icon, "Move up");
        lmu_Down_Button = _createBtn(lmu_Selection_p, null, down_Arrow_Icon, "Move down");

        // Create LMU Panel
        lmu_p.add(lmu_Table_p, BorderLayout.CENTER);
        lmu_p.add(_config_p, BorderLayout.NORTH);
        lmu_p.setBorder(IdiTitledBorder.createSpacedBorder("LMU Configuration", 5, 5));
        configuration_p.add(lmu_p);
        configuration_p.add(lmu_Selection_p);
    }


    /**
     * The maximum is `_numLMUs`, so setting the value to index+1 shows how many LMUs have been
     * processed. For example, with 8 LMUs, a value of 4 paints 50%.
     */
    private JProgressBar createJProgressBar(int initialVal, int widthVal) {
        JProgressBar pb = new JProgressBar();

        pb.setForeground(Color.green.darker());
        pb.setValue(initialVal);
        pb.setStringPainted(true);
        pb.setMaximum(_numLMUs);

        Dimension sz1 = pb.getPreferredSize();
        sz1.width = widthVal;
        pb.setPreferredSize(sz1);
        pb.setBackground(Color.WHITE);

        return pb;
    }

    /**
     * `_createBtn` already adds each button to `p`. Adding them again moves each to the end, so
     * the final left-to-right order is Clear, Refresh, Save.
     */
    private JComponent _createSendBtnPanel() {

        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        _readFromEcuBtn = _createBtn(p, "<HTML><CENTER><B>Refresh</B><BR>Read config from BMS</CENTER></HTML>", null, null);
        _sendToEcuBtn = _createBtn(p, "<HTML><CENTER><B>Save</B><BR>Write Changes to BMS</CENTER></HTML>", null, null);
        _clearConfigBtn = _createBtn(p, "<HTML><CENTER><B>Clear</B><BR>Erase LMU configuration</CENTER></HTML>", null, null);

        p.add(_clearConfigBtn);
        p.add(_readFromEcuBtn);
        p.add(_sendToEcuBtn);
        return p;
    }

    /**
     * Swaps the row objects at two positions. Because LMU# is derived from position, the LMU
     * numbers stay in place while the data moves.
     */
    private static void _swapRows(FieldTableModel ftm, int rowIndex1, int rowIndex2) {
        Object rowObject1 = ftm.getRowObject(rowIndex1);
        Object rowObject2 = ftm.getRowObject(rowIndex2);
        ftm.setRowObject(rowIndex2, rowObject1);
        ftm.setRowObject(rowIndex1, rowObject2);
    }

    /**
     * Rows are sorted ascending so that each swap moves a row into the slot just vacated. For
     * example, with rows 2 and 3 selected, swapping 2↔1 and then 3↔2 moves both up and puts the
     * old row 1 at 3. Nothing moves if row 0 is selected.
     */
    private static void _moveUp(FieldTableModel ftm, JTable table) {
        final int rows[] = table.getSelectedRows();
        Arrays.sort(rows);
        if (rows.length > 0 && rows[0] >= 1) {
            for (int k = 0; k < rows.length; k++) {
                _swapRows(ftm, rows[k], rows[k] - 1);
            }
            final ListSelectionModel s = table.getSelectionModel();
            s.clearSelection();
            for (int k = 0; k < rows.length; k++) {
                // The selection is rebuilt one row higher so that it follows the moved rows.
                s.addSelectionInterval(rows[k] - 1, rows[k] - 1);
            }
        }
    }

    /**
     * Rows are swapped from the highest down so that a lower selected row never overtakes one
     * above it. For example, with rows 1 and 2 selected in 5 rows, it swaps 3↔2 and then 2↔1.
     * Nothing moves if the last row is selected.
     */
    private static void _moveDown(FieldTableModel ftm, JTable table) {
        final int rows[] = table.getSelectedRows();
        Arrays.sort(rows);
        if (rows.length > 0 && rows[rows.length - 1] + 1 < ftm.getRowCount()) {
            for (int k = rows.length - 1; k >= 0; k--) {
                _swapRows(ftm, rows[k] + 1, rows[k]);
            }
            final ListSelectionModel s = table.getSelectionModel();
            s.clearSelection();
            for (int k = 0; k < rows.length; k++) {
                s.addSelectionInterval(rows[k] + 1, rows[k] + 1);
            }
        }
    }

    /**
     * Clears the traffic flag, disables the action buttons and starts the self-renewing two-second
     * watchdog.
     */
    protected void startView() {

        _CANReceived = false;
        _updateBtnEnables();
        dispatchCANConnectionWorker();
        _CANConnectionWorker.execute();

    }

    /**
     * A SwingWorker instance can execute only once, so each `done` builds and starts a new worker,
     * forming an endless two-second loop.
     */
    private void dispatchCANConnectionWorker() {
        // Every 2 seconds, checks whether any CAN packet has been received since the last check
        _CANConnectionWorker = new SwingWorker() {
            @Override
            public Object doInBackground() {
                try {
                    Thread.sleep(2000);
                } catch (Exception ignore) { /* Ignore */ }
                return null;
            }

            @Override
            public void done() {
                // A read that has not moved on since the previous check is abandoned
                if (_requestConfiguration && _requestIndex == _lastRequestIndex) {
                    _requestConfiguration = false;
                    _requestIndex = 0;
                    _progressBar.setValue(0);
                }
                // The position is recorded only while a read is active. The value -1 otherwise
                // ensures that a fresh read never matches a stale position.
                _lastRequestIndex = _requestConfiguration ? _requestIndex : -1;
                // No packet arrived in the last two seconds, so `_updateBtnEnables` sees
                // `_CANReceived` false and disables the action buttons.
                if (!_CANReceived) {
                    _updateBtnEnables();

                    // Keep showing the 'CAN Timeout' warning until the user chooses something other than 'OK'
                    if (_CANWarningOption == 0) {

                        String choices[] = {"OK", "Ignore"};
                        // The result is the index of the chosen button: 0 for OK and 1 for Ignore.
                        // Closing the dialog returns -1, which also stops further warnings.
                        _CANWarningOption = JOptionPane.showOptionDialog(null, "<HTML><CENTER>CAN communication has timed out <BR><CENTER> Configuration options have been disabled</HTML>", "CAN Timout", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
                                null, choices, null);
                    }
                } else {
                    _updateBtnEnables();
                    // The flag is reset so that the next period must see a new packet to keep the
                    // buttons enabled.
                    _CANReceived = false;
                }
                dispatchCANConnectionWorker();
                _CANConnectionWorker.execute();
            }
        };
    }

    /**
     * Drives the save or clear state machine. Every 75 ms it sends messages 0, 1 and 2 for each
     * LMU, then message 3 once. With 2 LMUs the calls are (0,0), (0,1), (0,2), (1,0), (1,1),
     * (1,2), then (0,3). Each send re-dispatches this worker while its flag is set.
     */
    private void dispatchWorker() {
        // After a short delay, sends the next message of the save or clear sequence
        _worker = new SwingWorker() {
            @Override
            public Object doInBackground() {
                try {
                    Thread.sleep(75);
                } catch (Exception ignore) { /* Ignore */ }
                return null;
            }

            @Override
            public void done() {
                // LMU 0 shows an empty bar. Later LMUs show index+1 out of `_numLMUs`.
                if (_LMUIndex > 0) {
                    _progressBar.setValue(_LMUIndex + 1);
                } else {
                    _progressBar.setValue(0);
                }
                if (_sendConfiguration) {
                    if (_messageIndex == 0) {
                        sendConfig(_LMUIndex, _messageIndex);
                        _messageIndex++;
                    } else if (_messageIndex == 1) {
                        sendConfig(_LMUIndex, _messageIndex);
                        _messageIndex++;
                    } else if (_messageIndex == 2) {
                        sendConfig(_LMUIndex, _messageIndex);
                        // After an LMU's third message, the sequence moves to the next LMU. Past
                        // the last LMU, it moves to message 3 with the index reset to 0.
                        _LMUIndex++;
                        if (_LMUIndex >= _numLMUs) {
                            _messageIndex++;
                            _LMUIndex = 0;
                        } else {
                            _messageIndex = 0;
                        }
                    } else if (_messageIndex == 3) {
                        sendConfig(_LMUIndex, _messageIndex);
                        // `sendConfig` ran while the flag was still true, so it scheduled one more
                        // worker. That worker's `done` finds both flags false and only resets the
                        // bar to 0.
                        _sendConfiguration = false;
                        _updateBtnEnables();
                        _messageIndex = 0;
                    }
                } else if (_clearConfiguration) {
                    if (_messageIndex == 0) {
                        clearConfig(_LMUIndex, _messageIndex);
                        _messageIndex++;
                    } else if (_messageIndex == 1) {
                        clearConfig(_LMUIndex, _messageIndex);
                        _messageIndex++;
                    } else if (_messageIndex == 2) {
                        clearConfig(_LMUIndex, _messageIndex);
                        _LMUIndex++;
                        if (_LMUIndex >= _numLMUs) {
                            _messageIndex++;
                            _LMUIndex = 0;
                        } else {
                            _messageIndex = 0;
                        }
                    } else if (_messageIndex == 3) {
                        clearConfig(_LMUIndex, _messageIndex);
                        _clearConfiguration = false;
                        _updateBtnEnables();
                        _messageIndex = 0;
                    }
                }
            }
        };
    }


    /**
     * The arrows depend only on the selection. Refresh, Save and Clear are enabled only when no
     * operation is running and CAN traffic has been seen in the current watchdog period.
     */
    private void _updateBtnEnables() {

        final int lmuIndex[] = _lmuTable.getSelectedRows();
        Arrays.sort(lmuIndex);

        // Update lmu_Up_Button
        lmu_Up_Button.setEnabled(lmuIndex.length > 0 &&
                lmuIndex[0] > 0);

        // Update lmu_Down_Button
        lmu_Down_Button.setEnabled(lmuIndex.length > 0 &&
                lmuIndex[lmuIndex.length - 1] + 1 < _lmu_ftm.getRowCount());

        // Update buttons
        if (!_clearConfiguration && !_sendConfiguration && !_requestConfiguration && _CANReceived) {
            _sendToEcuBtn.setEnabled(true);  // Enable _sendToECU button when NOT sending config
            _readFromEcuBtn.setEnabled(true);
            _clearConfigBtn.setEnabled(true);
        } else {
            _sendToEcuBtn.setEnabled(false);  // Disable _sendToECU button when sending config
            _readFromEcuBtn.setEnabled(false);
            _clearConfigBtn.setEnabled(false);
        }
    }

    /// Event handlers.
    public void valueChanged(ListSelectionEvent ep) {
        _updateBtnEnables();
    }

    /// Handles the up/down arrow, refresh, save and clear buttons.
    public void actionPerformed(ActionEvent ep) {
        final Object source = ep.getSource();

        // Handle the up and down arrow buttons
        if (source == lmu_Up_Button) {
            _moveUp(_lmu_ftm, _lmuTable);
        }
        if (source == lmu_Down_Button) {
            _moveDown(_lmu_ftm, _lmuTable);
        }

        if (source == _readFromEcuBtn) {    //Handle the read LMU config button
            // The flag is set before `_updateBtnEnables` so the buttons are disabled during the
            // read. Only the first request is sent here; `notifyPacket` issues the rest.
            _requestConfiguration = true;
            _updateBtnEnables();
            _requestIndex = 0;
            // This resets the watchdog's memory so the first two-second check cannot abandon the
            // new read.
            _lastRequestIndex = -1;
            requestConfig();
        }
        if (source == _sendToEcuBtn) {    //Handle the send configuration button
            int option = JOptionPane.showConfirmDialog(this, "Are you sure you want to overwrite the current LMU configuration?",
                    "Save Config", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (option == JOptionPane.OK_OPTION) {
                _sendConfiguration = true;
                _updateBtnEnables();
                // Both counters restart so that the sequence begins at LMU 0, message 0.
                _LMUIndex = 0;
                _messageIndex = 0;
                dispatchWorker();
                _worker.execute();
            }
        }
        if (source == _clearConfigBtn) {    //Handle the clear LMU configuration button
            int option = JOptionPane.showConfirmDialog(this, "Are you sure you want to clear the current LMU configuration?",
                    "Clear Config", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (option == JOptionPane.OK_OPTION) {
                _clearConfiguration = true;
                _updateBtnEnables();
                _LMUIndex = 0;
                _messageIndex = 0;
                dispatchWorker();
                _worker.execute();
            }
        }
    }

    /**
     * Any packet with a nonzero ID counts as live traffic. Replies on `_rxCanID` fill row
     * `_requestIndex`: byte 0 equal to 1 carries the enable flag, batch, serial and cell groups,
     * and byte 0 equal to 2 carries temperatures and advances the read.
     */
    public void notifyPacket(CANDriver.Packet pkt) {

        if (pkt.getCanID() != 0x0) {
            _CANReceived = true;
        }
        if (pkt.getCanID() == _rxCanID) {
            byte data[] = pkt.getData();
            if (data[0] == 1) {
                int LMU_status = data[1];
                boolean LMU_status_boolean;
                if (LMU_status == 1) {
                    LMU_status_boolean = true;
                } else {
                    LMU_status_boolean = false;
                }
                Boolean status = LMU_status_boolean;
                _lmu_ftm.setValueAt(status, _requestIndex, _ENABLE_INDEX);

                // This rebuilds the base-100 digit pairs that `sendConfig` produces. For example,
                // bytes 12, 34 and 56 give 120000 + 3400 + 56 = 123456.
                int LMU_bn = data[2] * 10000;
                LMU_bn += data[3] * 100;
                LMU_bn += data[4];
                Integer bn = LMU_bn;
                _lmu_ftm.setValueAt(bn, _requestIndex, _BATCH_NUM_INDEX);

                // Two base-100 digits give the serial number. For example, bytes 43 and 21 give
                // 4321.
                int LMU_sn = data[5] * 100;
                LMU_sn += data[6];
                Integer sn = LMU_sn;
                _lmu_ftm.setValueAt(sn, _requestIndex, _SERIAL_NUM_INDEX);

                int LMU_cgs = data[7];
                Integer cgs = LMU_cgs;
                _lmu_ftm.setValueAt(cgs, _requestIndex, _CELL_GROUPS_INDEX);
            }
            if ((data[0] == 0x02)) {
                int LMU_temps = data[1];
                Integer temps = LMU_temps;
                _lmu_ftm.setValueAt(temps, _requestIndex, _TEMPERATURES_INDEX);
                // Each temperature reply completes one LMU, so the read moves to the next row.
                // When `_requestIndex` reaches `_numLMUs`, `requestConfig` ends the read.
                if (_requestConfiguration && _requestIndex < _numLMUs) {
                    _requestIndex++;
                    requestConfig();
                }
            }
        }

    }

    /**
     * Sends the request for LMU `_requestIndex`, with the index in byte 6, and advances the bar.
     * Once every LMU has been requested, it resets the bar and the index and re-enables the
     * buttons.
     */
    private void requestConfig() {

        if (_requestIndex < _numLMUs) {

            _data = new byte[8];
            _data[0] = 0x00;
            _data[1] = 0x0A;
            _data[2] = 0x00;
            _data[3] = 0x00;
            _data[4] = 0x00;
            _data[5] = 0x30;
            _data[6] = (byte) _requestIndex;
            _data[7] = 0x02;
            pkt = new CANDriver.Packet(_txCanID, true, _data);

            _canDriver.send(pkt);

            _progressBar.setValue(_requestIndex + 1);
        } else {
            _progressBar.setValue(0);
            _requestConfiguration = false;
            _requestIndex = 0;
            _updateBtnEnables();
        }
    }

    /**
     * Builds one of four 8-byte messages on `_txCanID`: a header naming LMU `index`, the row's
     * main values, the row's temperature count, and a closing message that carries no LMU index.
     */
    private void sendConfig(int index, int messageID) {
        if (messageID == 0) {  // Command 1
            _data = new byte[8];
            _data[0] = (byte) messageID;
            _data[1] = 0x0C;
            _data[2] = 0x02;
            _data[3] = 0x00;
            _data[4] = 0x08;
            _data[5] = 0x30;
            _data[6] = (byte) index;
            _data[7] = 0x02;
            pkt = new CANDriver.Packet(_txCanID, true, _data);
            _canDriver.send(pkt);
        }
        if (messageID == 1) {  // Command 2

            _data = new byte[8];
            Byte snByteArray[] = new Byte[2];
            Byte bnByteArray[] = new Byte[3];

            // The fixed column numbers match the `_CELL_GROUPS_INDEX`, `_BATCH_NUM_INDEX`,
            // `_SERIAL_NUM_INDEX`, `_ENABLE_INDEX` and `_TEMPERATURES_INDEX` constants.
            Object value_cg = _lmu_ftm.getValueAt(index, 4); //Cell Groups
            int cgs = Integer.parseInt(value_cg.toString());

            Object value_bn = _lmu_ftm.getValueAt(index, 2); //Batch #
            int bn = Integer.parseInt(value_bn.toString());
            // The batch number is split into base-100 digit pairs. For example, 123456 gives 12,
            // (123456-120000)/100 = 34, and 3456-3400 = 56. The edit limit of 999999 keeps each
            // pair at 99 or below, so it fits in a byte.
            bnByteArray[0] = (byte) (bn / 10000); //most significant byte
            bnByteArray[1] = (byte) ((bn - (bnByteArray[0] * 10000)) / 100); //second significat byte
            bnByteArray[2] = (byte) ((bn - (bnByteArray[0] * 10000)) - (bnByteArray[1] * 100)); //least signficant byte

            Object value_sn = _lmu_ftm.getValueAt(index, 3); //Serial #
            int sn = Integer.parseInt(value_sn.toString());
            // The serial number is split the same way. For example, 4321 gives 43 and 21. The edit
            // limit of 9999 keeps both values at 99 or below.
            snByteArray[0] = (byte) (sn / 100);
            snByteArray[1] = (byte) (sn - (snByteArray[0] * 100));

            Object value_status = _lmu_ftm.getValueAt(index, 1); //LMU ENABLED/DISABLED
            // The table returns a Boolean, whose text form "true" or "false" parses back to the
            // same value.
            boolean status = Boolean.parseBoolean(value_status.toString());
            int status_int;
            if (status) {
                status_int = 1;
            } else {
                status_int = 0;
            }

            _data[0] = (byte) messageID;
            _data[1] = (byte) status_int;
            _data[2] = bnByteArray[0];
            _data[3] = bnByteArray[1];
            _data[4] = bnByteArray[2];
            _data[5] = snByteArray[0];
            _data[6] = snByteArray[1];
            _data[7] = (byte) cgs;
            pkt = new CANDriver.Packet(_txCanID, true, _data);
            _canDriver.send(pkt);
        }
        if (messageID == 2) {  // Command 3
            _data = new byte[8];
            Object value_ts = _lmu_ftm.getValueAt(index, 5); //Temperature Sensors
            int temps = Integer.parseInt(value_ts.toString());

            _data[0] = (byte) messageID;
            _data[1] = (byte) temps;
            _data[2] = 0x00;
            _data[3] = 0x00;
            _data[4] = 0x00;
            _data[5] = 0x00;
            _data[6] = 0x00;
            _data[7] = 0x00;
            pkt = new CANDriver.Packet(_txCanID, true, _data);
            _canDriver.send(pkt);
        }
        // The closing message is identical in `clearConfig`, and the state machine sends it once
        // after the last LMU.
        if (messageID == 3) {  // Command 4
            _data = new byte[8];
            _data[0] = 0x00;
            _data[1] = 0x06;
            _data[2] = 0x00;
            _data[3] = 0x00;
            _data[4] = 0x00;
            _data[5] = 0x00;
            _data[6] = 0x00;
            _data[7] = 0x00;
            pkt = new CANDriver.Packet(_txCanID, true, _data);
            _canDriver.send(pkt);

            _updateBtnEnables();
        }
        // While saving, each message schedules the next worker tick, which keeps the state machine
        // in `dispatchWorker` running.
        if (_sendConfiguration) {
            dispatchWorker();
            _worker.execute();
        }
    }

    /**
     * Uses the same header as the save sequence for LMU `index`, but sends fixed payloads for
     * messages 1 and 2 instead of table values, then the same closing message.
     */
    private void clearConfig(int index, int messageID) {
        if (messageID == 0) {
            _data = new byte[8];
            _data[0] = (byte) messageID;
            _data[1] = 0x0C;
            _data[2] = 0x02;
            _data[3] = 0x00;
            _data[4] = 0x08;
            _data[5] = 0x30;
            _data[6] = (byte) index;
            _data[7] = 0x02;
            pkt = new CANDriver.Packet(_txCanID, true, _data);
            _canDriver.send(pkt);
        }
        if (messageID == 1) {
            _data = new byte[8];
            _data[0] = (byte) messageID;
            _data[1] = 0x00;
            _data[2] = 0x00;
            _data[3] = 0x00;
            _data[4] = 0x00;
            _data[5] = 0x00;
            _data[6] = 0x00;
            _data[7] = 0x10;
            pkt = new CANDriver.Packet(_txCanID, true, _data);
            _canDriver.send(pkt);
        }
        if (messageID == 2) {
            _data = new byte[8];
            _data[0] = (byte) messageID;
            _data[1] = 0x04;
            _data[2] = 0x00;
            _data[3] = 0x00;
            _data[4] = 0x00;
            _data[5] = 0x00;
            _data[6] = 0x00;
            _data[7] = 0x00;
            pkt = new CANDriver.Packet(_txCanID, true, _data);
            _canDriver.send(pkt);
        }
        if (messageID == 3) {
            _data = new byte[8];
            _data[0] = 0x00;
            _data[1] = 0x06;
            _data[2] = 0x00;
            _data[3] = 0x00;
            _data[4] = 0x00;
            _data[5] = 0x00;
            _data[6] = 0x00;
            _data[7] = 0x00;
            pkt = new CANDriver.Packet(_txCanID, true, _data);
            _canDriver.send(pkt);
        }
        // While clearing, each message schedules the next worker tick.
        if (_clearConfiguration) {
            dispatchWorker();
            _worker.execute();
        }
    }

    ///Maps the LMUInfo objects to table columns so they
    ///are properly rendered and edited
    private static class LMUInfoRowModel implements RowModel {

        private FieldTableModel _ftm;

        public void setFTM(FieldTableModel ftm) {
            _ftm = ftm;
        }

        public int getFieldCount() {
            return 6;
        }

        public String getFieldName(int fieldIndex) {
            switch (fieldIndex) {
                case 0:
                    return "LMU#";
                case 1:
                    return "Enabled";
                case 2:
                    return "Batch#";
                case 3:
                    return "Serial#";
                case 4:
                    return "Cell Groups";
                case 5:
                    return "Temperatures";
                default:
                    return "???";
            }
        }

        /**
         * The LMU# column is the row position plus one, so row 0 shows 1, and the numbers stay
         * fixed when rows are moved.
         */
        public Object getField(Object targetObject, int fieldIndex) {
            final LMUInfo lmu = (LMUInfo) targetObject;
            final int index = _ftm.getRowIndex(lmu);
            switch (fieldIndex) {
                case 0:
                    return index + 1;
                case 1:
                    return lmu.getEnabled();
                case 2:
                    return lmu.getBatchNumber();
                case 3:
                    return lmu.getSerialNumber();
                case 4:
                    return lmu.getNumCellGroups();
                case 5:
                    return lmu.getNumTemperatures();
                default:
                    return "???";
            }
        }

        /**
         * The casts rely on the Integer and Boolean types that `getFieldType` declares. An
         * out-of-range value shows an error dialog and leaves the previous value unchanged.
         */
        public void setField(Object targetObject, int fieldIndex, Object value) {
            final LMUInfo lmu = (LMUInfo) targetObject;

            switch (fieldIndex) {
                case _LMU_INDEX:
                    break;
                case _ENABLE_INDEX:
                    lmu._enabled = (Boolean) value;
                    break;
                case _BATCH_NUM_INDEX:
                    if ((Integer) value < 0 || (Integer) value > 999999) {
                        JOptionPane.showMessageDialog(null, "Please re-enter a number between 0 and 999999", "Out-of-range", JOptionPane.ERROR_MESSAGE);
                    } else {
                        lmu._bn = (Integer) value;
                    }
                    break;
                case _SERIAL_NUM_INDEX:
                    if ((Integer) value < 0 || (Integer) value > 9999) {
                        JOptionPane.showMessageDialog(null, "Please re-enter a number between 0 and 9999", "Out-of-range", JOptionPane.ERROR_MESSAGE);
                    } else {
                        lmu._sn = (Integer) value;
                    }
                    break;
                case _CELL_GROUPS_INDEX:
                    // The bound is the static `_numCellGroups` from the ECU database. For example,
                    // with a limit of 16, entering 17 is rejected and 16 is accepted.
                    if ((Integer) value < 0 || (Integer) value > _numCellGroups) {
                        JOptionPane.showMessageDialog(null, "Please re-enter a number between 0 and " + _numCellGroups, "Out-of-range", JOptionPane.ERROR_MESSAGE);
                    } else {
                        lmu._numCellGroups = (Integer) value;
                    }
                    break;
                case _TEMPERATURES_INDEX:
                    if ((Integer) value < 0 || (Integer) value > _numTempSensors) {
                        JOptionPane.showMessageDialog(null, "Please re-enter a number between 0 and " + _numTempSensors, "Out-of-range", JOptionPane.ERROR_MESSAGE);
                    } else {
                        lmu._numTemperatures = (Integer) value;
                    }
                    break;
            }
        }

        public Class getFieldType(int fieldIndex) {
            switch (fieldIndex) {
                case 0:
                    return Integer.class;
                case 1:
                    return Boolean.class;
                case 2:
                    return Integer.class;
                case 3:
                    return Integer.class;
                case 4:
                    return Integer.class;
                case 5:
                    return Integer.class;
                default:
                    return null;
            }
        }

        /**
         * Column 0 is derived from the row position, so it is read-only, matching the empty
         * `_LMU_INDEX` case in `setField`.
         */
        public boolean isEditable(Object targetObject, int fieldIndex) {
            switch (fieldIndex) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    return true;
                default:
                    return false;
            }
        }
    }// End of LMUInfoRowModel classe

    /**
     * Holds one LMU's row data. `LMUInfoRowModel.setField` writes the fields directly, and the
     * getters feed `getField`.
     */
    private static class LMUInfo {
        private int _bn;                 // Batch Number
        private int _sn;                 // Serial Number
        private boolean _enabled;      // Enabled/Disabled Boolean
        private int _numCellGroups;      // Number of allowed Cell Groups per LMU
        private int _numTemperatures;    // Number of allowed Temperatures Sensors per LMU

        private LMUInfo(int bn, int sn, int numCellGroups, int numTemperatures) {
            _bn = bn;
            _sn = sn;
            _enabled = false;
            _numCellGroups = numCellGroups;
            _numTemperatures = numTemperatures;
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
     * Formats numbers with exactly `integerDigits` integer digits and no grouping. With 4 digits,
     * 7 shows as 0007. The value must be a Number.
     */
    private static class SerialNumberRenderer extends DefaultTableCellRenderer {
        public SerialNumberRenderer(int integerDigits, int fractionDigits) {

            setHorizontalAlignment(SwingConstants.CENTER);

            _nf = NumberFormat.getNumberInstance();
            _nf.setGroupingUsed(false);
            _nf.setMaximumIntegerDigits(integerDigits);
            _nf.setMinimumIntegerDigits(integerDigits);
            _nf.setMinimumFractionDigits(fractionDigits);
            _nf.setMaximumFractionDigits(fractionDigits);
        }

        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            final Number v = (Number) value;
            // The value is formatted through float, which represents integers below 16777216
            // exactly, so serials up to 9999 display without rounding.
            final String s = _nf.format(v.floatValue());
            return super.getTableCellRendererComponent(table, s, isSelected, hasFocus, row, column);
        }

        private NumberFormat _nf;
    }

    /**
     * Works the same way as the serial renderer. With 6 digits, 42 displays as 000042, and the
     * edit limit of 999999 fits within six digits.
     */
    private static class BatchNumberRenderer extends DefaultTableCellRenderer {
        public BatchNumberRenderer(int integerDigits, int fractionDigits) {

            setHorizontalAlignment(SwingConstants.CENTER);

            _nf = NumberFormat.getNumberInstance();
            _nf.setGroupingUsed(false);
            _nf.setMaximumIntegerDigits(integerDigits);
            _nf.setMinimumIntegerDigits(integerDigits);
            _nf.setMinimumFractionDigits(fractionDigits);
            _nf.setMaximumFractionDigits(fractionDigits);
        }

        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            final Number v = (Number) value;
            // Float holds every batch number up to 999999 exactly, so the padded text matches the
            // stored integer.
            final String s = _nf.format(v.floatValue());
            return super.getTableCellRendererComponent(table, s, isSelected, hasFocus, row, column);
        }

        private NumberFormat _nf;
    }
}
