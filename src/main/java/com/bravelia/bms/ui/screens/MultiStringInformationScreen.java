/*
 * Shows live readings for each battery string and combined min/max values decoded from CAN
 * packets, and lets the user switch the connected ECU to another string. The constructor reads the
 * string count from the ECU configuration and builds the screen only when there are at least two
 * strings. When it does, it registers for CAN packets and builds the per-string caches, timers, a
 * toolbar of string buttons and the panel layout. notifyPacket decodes each packet into the cache
 * arrays and the static min/max fields, and timers copy the cache into the summary panels every
 * 100 ms and expire strings or a coordinator that fall silent. String number n maps to array index
 * n-1 and is the ECU address used for requests.
 */
package com.bravelia.bms.ui.screens;

import com.bravelia.bms.can.CANConnectionClosedException;
import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.MultiStringModeType;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.IdiButton;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;
import com.bravelia.bms.ui.TableRowHeightUtil;
import com.bravelia.bms.ui.panels.StringSummaryPanel;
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
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Screen which displays all information specific to multi-string operation
 *
 */
public class MultiStringInformationScreen extends ScreenView implements CANDriver.Listener {
    /**
     * If C_Num_Strings cannot be read, or is not an IntegerDataValue, the count falls back to 0
     * and getIsUsed returns false. In that case none of the body below runs, so the arrays,
     * timers, toolbar and layout all stay unset.
     */
    public MultiStringInformationScreen(Main main) throws CANConnectionClosedException {
        super(main, _HTML, "images/multi_string_info.png");
        try {
            _numStrings = ((IntegerDataValue)main.getEcu().getConfigParamValue("C_Num_Strings")).getIntValue();
        } catch(Exception ex) {
            // Put this information's tab into a DISABLED state
            _numStrings = 0;
        }

        // If this information screen is to be used then finish making it,
        if(getIsUsed()) {
            // The order matters: _main must be set before _createToolbarUI reads the connected
            // ECU, and _eHandler before _initVariables attaches it to the radio buttons.
            // _initVariables must run before _createUI, which adds those buttons to the layout.
            // _createToolbarUI must run before _requestAllEcus, whose success callbacks enable
            // entries of _stringButton.
            _main = main;
            _eHandler = new EventHandler();
            CANDriver CanDriver = main.getEcu().getCANDriver();
            CanDriver.addRxListener(this);
            _initVariables();
            _createTimers();
            _createToolbarUI();
            _requestAllEcus();
            // Pull last multi-string mode from user preferences.
            _createUI(_getMode(_prefs.get(_MULTI_STRING_MODE_PROP_NAME, null)));
        }

    }

    /**
     * This tab does not allow switching of screens when going from one to another.
     * @return true if can switch, false otherwise.
     */
    public boolean allowCANSwitch() {
        // Because this returns false, screenSwitchEvent hides the string toolbar while this screen
        // itself is showing.
        return false;
    }

    /**
     * Get this tab's toolbar components as a list.
     * @return the toolbar components that will appear above the tab pane
     */
    public List<Component> getToolbarComponents() {
        // The list holds the single toolbar panel, the same instance whose visibility
        // screenSwitchEvent toggles.
        final ArrayList<Component> compList = new ArrayList<Component>();
        compList.add(_toolbar_p);
        return compList;
    }

    /**
     * Multi-String Information is not always used. Its tab should be disabled.
     * @return true if is used, false otherwise.
     */
    public boolean getIsUsed() {
        // For example, C_Num_Strings of 2 enables the screen, while 1, or the fallback 0 after a
        // read failure, leaves it disabled.
        return (_numStrings > 1);
    }

    /**
     * Shows the string toolbar only on screens that allow CAN switching.
     * @param screen the screen switched to.
     */
    public void screenSwitchEvent(ScreenView screen) {
        // Hides the toolbar for any screen that refuses CAN switching and shows it for every other
        // screen.
        if(!screen.allowCANSwitch())
            _toolbar_p.setVisible(false);
        else
            _toolbar_p.setVisible(true);
    }

    /**
     * Callback for a completed ECU request. An INITIALIZE result enables that string's button so
     * it can be clicked. A FLUSH result, which follows a confirmed button click, moves the ON
     * marker to the chosen string and switches the application to that ECU. The ECU address
     * doubles as the string number, so address 2 maps to button index 1.
     */
    public void requestEcuSucceeded(Ecu.Activity activity, Ecu ecu) {
        int stringIndex;
        int stringNumber;
        switch (activity) {
            case INITIALIZE:
                stringNumber = ecu.getEcuAddress();
                stringIndex = _getStringIndexFromStringNumber(stringNumber);
                _stringButton[stringIndex].setEnabled(true);
                break;
            case FLUSH:
                // Change UI to display that a new string was selected
                for(int k = 0; k < _numStrings; k++) {
                    _stringButton[k].setStatus(IdiButton.Status.OFF);
                }
                stringNumber = ecu.getEcuAddress();
                stringIndex = _getStringIndexFromStringNumber(stringNumber);
                // Mark the selected string and switch to its ECU
                _stringButton[stringIndex].setStatus(IdiButton.Status.ON);
                _main.switchEcu(ecu);
        }
    }

    /**
     * Failures are ignored while the connection is not connected or is disconnecting, so no
     * retries or dialogs appear then. A failed INITIALIZE greys out that string's button and
     * issues the request again with 5000 as a third argument, so each further failure triggers
     * another request. A failed FLUSH shows the exception message in an error dialog and leaves
     * the button markers as they were.
     */
    public void requestEcuFailed(Ecu.Activity activity, int ecuAddress, Exception ex) {
        switch (getConnState()) {
            case NOT_CONNECTED:
            case DISCONNECTING:
                return;
            default:
                switch (activity) {
                    case INITIALIZE:
                        int stringIndex = _getStringIndexFromStringNumber(ecuAddress);
                        _stringButton[stringIndex].setEnabled(false);
                        requestEcu(activity, ecuAddress, 5000);
                        break;
                    case FLUSH:
                        JOptionPane.showMessageDialog(null, ex.getMessage(), "Switch Strings", JOptionPane.ERROR_MESSAGE);
                }
        }
    }

    /**
     * Expose the XML names of the configuration parameters used in this panel.
     * @return a list of XML names
     */
    public static String[] getConfigParamNamesUsed() {
        // This is the single configuration name the constructor reads to size the screen.
        return new String[] {
                "C_Num_Strings"
        };
    }

    /**
     * Sends one INITIALIZE request for each string number 1..N, including the one already
     * connected. The results arrive through requestEcuSucceeded and requestEcuFailed, which enable
     * or disable the matching buttons.
     */
    private void _requestAllEcus() {
        for(int i = 0; i < _numStrings; i++) {
            requestEcu(Ecu.Activity.INITIALIZE, _getStringNumberFromIndex(i));
        }
    }

    /**
     * Create JButton. Set its coloring and view orientation.
     * Implement action functionality of this button for screen change.
     */
    private void _createToolbarUI()  {
        // A right-aligned, transparent panel holds one button per string, labelled with its
        // one-based string number.
        _toolbar_p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        _toolbar_p.setOpaque(false);
        _stringButton = new IdiButton[_numStrings];
        for(int i = 0; i < _numStrings; i++) {
            String stringNum = String.valueOf(_getStringNumberFromIndex(i));
            _stringButton[i] =  new IdiButton(stringNum, IdiButton.Status.OFF, Color.GREEN, "String# "+stringNum);
            _stringButton[i].addActionListener(_switchEvent);
            // Only the button of the currently connected ECU starts enabled and ON; the others
            // stay disabled until their INITIALIZE succeeds. For example, when connected to
            // address 2 of 3, button "2" is ON, and "1" and "3" are greyed out.
            if(_main.getEcu().getEcuAddress() == _getStringNumberFromIndex(i)) {
                _stringButton[i].setEnabled(true);
                _stringButton[i].setStatus(IdiButton.Status.ON);
            } else {
                 _stringButton[i].setEnabled(false);
            }
            _toolbar_p.add(_stringButton[i]);
        }
    }

    /**
     * Rebuilds the whole screen for the given mode. It is called once by the constructor and again
     * whenever a mode radio button is chosen, and removeAll discards the previous layout first.
     * Each call replaces the StringSummaryPanel array with fresh panels. The cached arrays are not
     * touched, and the 100 ms update timer refills the new panels from them, so displayed values
     * survive a rebuild.
     */
    private void _createUI(MultiStringModeType type) {
        removeAll();
        JPanel multiString_p = new JPanel(new BorderLayout());
        _stringSummaryPanel = new StringSummaryPanel[_numStrings];
        for(int i = 0; i < _numStrings; i++) {
            // Each panel receives the connected Ecu, its one-based string number and the mode
            // chosen for this build.
            _stringSummaryPanel[i] = new StringSummaryPanel(_main.getEcu(),_getStringNumberFromIndex(i), type);
        }
        // Lay out of string summary panels in a flow layout horizontally
        JPanel string_p = new JPanel();
        // Zero gaps place the summary panels edge to edge in one horizontal row.
        FlowLayout fl = new FlowLayout();
        fl.setVgap(0);
        fl.setHgap(0);
        string_p.setLayout(fl);
        for(int i = 0; i < _numStrings; i++) {
            string_p.add(_stringSummaryPanel[i]);
        }
        multiString_p.add(string_p);
        JPanel lower_p = new JPanel(new FlowLayout());
        // Initialize and populate the table used for viewing Tmin, Tmax, Vmin, and Vmax for both global and connected strings
        JPanel table_p = new JPanel();
        // The min/max table is rebuilt here in both modes, even though it is only shown in
        // DC-parallel. This replaces _table and _ftm and keeps _table set for the repaint calls in
        // notifyPacket.
        table_p.add(_createMinMaxTbl());
        // Create the radio buttons used for DC-parallel and DC-independent configurations
        JPanel radio_p = new JPanel(new IdiVerticalFlowLayout());
        // The same two radio-button instances are moved into each new panel, so the selection made
        // by the user carries over to the rebuilt layout.
        radio_p.add(_dcParallel_RB);
        radio_p.add(_dcIndependent_RB);
        radio_p.setBorder(BorderFactory.createTitledBorder("Multi-String Mode"));
        lower_p.add(radio_p);
        // If the   multi-string mode is DC-parallel then add the min-max table to the view
        if(type == MultiStringModeType.DC_PARALLEL)
            lower_p.add(table_p, BorderLayout.SOUTH);
        // The summary row sits in the centre and the mode selector, plus the table when present,
        // goes along the bottom.
        multiString_p.add(lower_p, BorderLayout.SOUTH);
        multiString_p.setBorder(IdiTitledBorder.createSpacedBorder("Multi-String Information", 10, 10));
        add(multiString_p);
    }

    /**
     * Utility method for handling timer creation process.
     */
    private void _createTimers() {
        // Every timer shares _timerEvent, which tells them apart by event source. Each per-string
        // timer is a 1000 ms timeout that notifyPacket restarts on every packet from that string.
        // The 100 ms timer pushes cached values into the panels. The 2000 ms timer clears the
        // coordinator markers unless combined-voltage packets keep restarting it. None of them run
        // until startView.
        _stringTimer = new Timer[_numStrings];
        for(int i = 0; i < _numStrings; i++) {
            _stringTimer[i] = new Timer(1000, _timerEvent);
            _stringTimer[i].setRepeats(true);
        }
        _updateTimer = new Timer(100, _timerEvent);
        _updateTimer.setRepeats(true);
        _multiStringTimer = new Timer(2000, _timerEvent);
        _multiStringTimer.setRepeats(true);
    }

    /**
     * Utility method for handling variable declaration and initialization.
     */
    private void _initVariables() {
        // All arrays have one slot per string, indexed by string number minus one. Numeric entries
        // start at 0 or 0.0. Relay statuses stay null until the string's first SOC message, and
        // fault lists stay null until its first fault message.
        _packSOC = new double[_numStrings];
        _packVoltage = new double[_numStrings];
        _packCurrent = new double[_numStrings];
        _packPower = new double[_numStrings];
        _vMin = new double[_numStrings];
        _vMax = new double[_numStrings];
        _tMin = new double[_numStrings];
        _tMax = new double[_numStrings];
        _faultAccommodation = new int[_numStrings];
        _vMinID = new int[_numStrings];
        _vMaxID = new int[_numStrings];
        _tMinID = new int[_numStrings];
        _tMaxID = new int[_numStrings];
        _mainPosStatus = new IdiButton.Status[_numStrings];
        _mainNegStatus = new IdiButton.Status[_numStrings];
        _pcStatus = new IdiButton.Status[_numStrings];
        _isStringReporting = new boolean[_numStrings];
        // A raw array is created because Java cannot create arrays of a generic type; each slot is
        // later filled with a fresh ArrayList<Integer>.
        _activeFaultList = new ArrayList[_numStrings];
        _dcParallel_RB = new JRadioButton("DC-Parallel");
        _dcParallel_RB.addActionListener(_eHandler);
        _dcIndependent_RB = new JRadioButton("DC-Independent");
        _dcIndependent_RB.addActionListener(_eHandler);
        // Restores the last saved mode by selecting its radio button. Any other result from
        // _getMode, such as for a missing preference, leaves both buttons unselected.
        switch(_getMode(_prefs.get(_MULTI_STRING_MODE_PROP_NAME, null))) {
            case DC_PARALLEL:
                _dcParallel_RB.setSelected(true);
                break;
            case DC_INDEPENDENT:
                _dcIndependent_RB.setSelected(true);
                break;
            default:
                break;
            }
        // The group makes the two buttons mutually exclusive, so selecting one clears the other
        // and fires EventHandler for the newly selected one.
        _multiMode_BG = new ButtonGroup();
        _multiMode_BG.add(_dcParallel_RB);
        _multiMode_BG.add(_dcIndependent_RB);
    }

    // Creates and configures the Min-Max table
    private JScrollPane _createMinMaxTbl() {
        // There are exactly two row objects: index 0 reads the global values and index 1 the
        // connected values, matching _GLOBAL_ROW_INDEX, _CONNECTED_ROW_INDEX and the header label
        // order.
        final ArrayList<MinMaxInfo> minMaxInfos = new ArrayList<MinMaxInfo>();
        // Table consists of two rows (global and connected)
        for(int k = 0; k < 2; k++) {
            minMaxInfos.add(new MinMaxInfo(k));
        }

        // Current model for row headers. Row name can be altered by editing
        // these values
        final ListModel rowHeaderModel = new AbstractListModel() {
            // The label order must match the row indices above, or the labels would sit beside the
            // wrong values.
            String[] headers = {"  Global  ", "  Connected  "};

            public int getSize() {
                return headers.length;
            }

            public Object getElementAt(int index) {
                return headers[index];
            }
        };

        // The FieldTableModel shows each MinMaxInfo as one row, with columns supplied by
        // MinMaxRowModel.
        _ftm = new FieldTableModel(new MinMaxRowModel(), minMaxInfos);
        _table = FilteredJTable.getFilteredJTable(_ftm);
        _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Use smartest table-row height
        _table.setRowHeight(TableRowHeightUtil.getTableRowHeight());

        // The row header uses the same fixed height as the table rows so that each label lines up
        // with its row.
        final JList rowHeader = new JList(rowHeaderModel);
        rowHeader.setFixedCellHeight(TableRowHeightUtil.getTableRowHeight());
        RowHeaderRenderer rhr = new RowHeaderRenderer(_table);
        rowHeader.setCellRenderer(rhr);

        final JScrollPane MinMaxTable_p = new JScrollPane(_table);
        MinMaxTable_p.setRowHeaderView(rowHeader);
        // Scroll bars are turned off because the preferred size computed below is sized to fit the
        // header, both rows and all four columns.
        MinMaxTable_p.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        MinMaxTable_p.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        // Each of the four columns is 100 pixels wide and gets a renderer that adds a unit suffix
        // to the value.
        _table.getColumnModel().getColumn(_TMIN_COL_INDEX).setCellRenderer(new TemperatureRenderer());
        _table.getColumnModel().getColumn(_TMIN_COL_INDEX).setPreferredWidth(100);
        _table.getColumnModel().getColumn(_TMAX_COL_INDEX).setCellRenderer(new TemperatureRenderer());
        _table.getColumnModel().getColumn(_TMAX_COL_INDEX).setPreferredWidth(100);
        _table.getColumnModel().getColumn(_VMIN_COL_INDEX).setCellRenderer(new VoltageRenderer());
        _table.getColumnModel().getColumn(_VMIN_COL_INDEX).setPreferredWidth(100);
        _table.getColumnModel().getColumn(_VMAX_COL_INDEX).setCellRenderer(new VoltageRenderer());
        _table.getColumnModel().getColumn(_VMAX_COL_INDEX).setPreferredWidth(100);
        // Height is two table rows plus the row-header renderer's preferred height plus the scroll
        // pane's top and bottom insets; for example, rows of 20, a header of 20 and insets of 1
        // each give 62. Width is the row header's width plus the four column widths, which is the
        // header width plus 400.
        Dimension sz1 = MinMaxTable_p.getPreferredSize();

        // Preferred height
        sz1.height = 2*TableRowHeightUtil.getTableRowHeight() + rhr.getPreferredSize().height
                + MinMaxTable_p.getInsets().top + MinMaxTable_p.getInsets().bottom;

        // Preferred width
        sz1.width = rowHeader.getPreferredSize().width + _table.getColumnModel().getColumn(_TMIN_COL_INDEX).getPreferredWidth()
                + _table.getColumnModel().getColumn(_TMAX_COL_INDEX).getPreferredWidth() + _table.getColumnModel().getColumn(_VMIN_COL_INDEX).getPreferredWidth()
                + _table.getColumnModel().getColumn(_VMAX_COL_INDEX).getPreferredWidth();
        MinMaxTable_p.setPreferredSize(sz1);

        return MinMaxTable_p;
    }

    /**
     * The argument is the stored preference string, which is null when no mode has been saved yet.
     */
    private MultiStringModeType _getMode(String modeName) {
        return MultiStringModeType.getModeType(modeName);
    }

    /** Nested Classes */

    /* Define the attributes for a row within the Min Max table */
    private static class MinMaxRowModel implements RowModel {
        /**
         * The four columns use indices 0 to 3, given by the _TMIN, _TMAX, _VMIN and _VMAX column
         * constants.
         */
        public int getFieldCount() {
            return 4;
        }

        public String getFieldName(int fieldIndex) {
            switch (fieldIndex) {
                case _TMIN_COL_INDEX:
                    return "Tmin";
                case _TMAX_COL_INDEX:
                    return "Tmax";
                case _VMIN_COL_INDEX:
                    return "Vmin";
                case _VMAX_COL_INDEX:
                    return "Vmax";
            }
            // Any index outside the four columns gets this placeholder name.
            return "???";
        }

        /**
         * Boxes the row's current value. Because MinMaxInfo reads static fields, the value is
         * always the latest one decoded by notifyPacket.
         */
        public Object getField(Object targetObject, int fieldIndex) {
            MinMaxInfo minMax = (MinMaxInfo) targetObject;
            switch (fieldIndex) {
                case _TMIN_COL_INDEX:
                    return new Double(minMax.getTmin());
                case _TMAX_COL_INDEX:
                    return new Double(minMax.getTmax());
                case _VMIN_COL_INDEX:
                    return new Double(minMax.getVmin());
                case _VMAX_COL_INDEX:
                    return new Double(minMax.getVmax());
            }
            return "???";
        }

        /**
         * Every field is read-only, so isEditable below always returns false and this method is
         * never needed to store anything.
         */
        public void setField(Object targetObject, int fieldIndex, Object value) {
            // Row is not editable. Default method body left out
        }

        public Class getFieldType(int fieldIndex) {
            switch (fieldIndex) {
                case _TMIN_COL_INDEX:
                    return Double.class;
                case _TMAX_COL_INDEX:
                    return Double.class;
                case _VMIN_COL_INDEX:
                    return Double.class;
                case _VMAX_COL_INDEX:
                    return Double.class;
            }
            return null;
        }

        public boolean isEditable(Object targetObject, int fieldIndex) {
            return false;
        }
    }

    /**
     * Each row object keeps only its row index and reads the static min/max fields on every call.
     * Updating those fields and then repainting the table is therefore enough to refresh the
     * displayed values.
     */
    private static class MinMaxInfo {
        private int _rowIndex;

        public MinMaxInfo(int rowIndex) {
            _rowIndex = rowIndex;
        }

        public double getTmin() {
            // Rows other than global and connected read as zero
            if (_rowIndex == _GLOBAL_ROW_INDEX)
                return _TMinGlobal;
            else if (_rowIndex == _CONNECTED_ROW_INDEX)
                return _TMinConnected;
            return 0.0;
        }

        public double getTmax() {
            // Rows other than global and connected read as zero
            if (_rowIndex == _GLOBAL_ROW_INDEX)
                return _TMaxGlobal;
            else if (_rowIndex == _CONNECTED_ROW_INDEX)
                return _TMaxConnected;
            return 0.0;
        }

        public double getVmin() {
            // Rows other than global and connected read as zero
            if (_rowIndex == _GLOBAL_ROW_INDEX)
                return _VMinGlobal;
            else if (_rowIndex == _CONNECTED_ROW_INDEX)
                return _VMinConnected;
            return 0.0;
        }

        public double getVmax() {
            // Rows other than global and connected read as zero
            if (_rowIndex == _GLOBAL_ROW_INDEX)
                return _VMaxGlobal;
            else if (_rowIndex == _CONNECTED_ROW_INDEX)
                return _VMaxConnected;
            return 0.0;
        }
    }

    /**
     * Starts every timer. _isStringReporting stays false until a packet arrives, and notifyPacket
     * only decodes packets while the view is started.
     */
    @Override
    protected void startView() {
        for(int i = 0; i < _numStrings; i++) {
            _stringTimer[i].start();
        }
        _updateTimer.start();
        _multiStringTimer.start();
    }

    /**
     * Stops every timer. Because notifyPacket also ignores packets while the view is stopped, the
     * cached values freeze at their last state.
     */
    @Override
    protected void stopView() {
        for(int i = 0; i < _numStrings; i++) {
            _stringTimer[i].stop();
        }
        _updateTimer.stop();
        _multiStringTimer.stop();
    }

    /**
     * A single handler serves every timer and picks its action by comparing the event source
     * against each timer.
     */
    ActionListener _timerEvent = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            Object source = evt.getSource();
            // Individual String time-out
            for(int i = 0; i < _numStrings; i++) {
                // This string's timer ran a full second without being restarted by a packet, so
                // the string is marked as not reporting.
                if( source == _stringTimer[i]) {
                    _isStringReporting[i] = false;
                }
            }
            // Determine whether summary panels should be updated
            if(source == _updateTimer) {
                // Every 100 ms, each panel is handed the cached values together with the string's
                // reporting flag, so stale strings are passed the current flag on each refresh.
                for(int i = 0; i < _numStrings; i++) {
                    _stringSummaryPanel[i].setMainPositiveStatus(_mainPosStatus[i], _isStringReporting[i]);
                    _stringSummaryPanel[i].setMainNegativeStatus(_mainNegStatus[i], _isStringReporting[i]);
                    _stringSummaryPanel[i].setPCStatus(_pcStatus[i], _isStringReporting[i]);
                    _stringSummaryPanel[i].setPackSOC(_packSOC[i], 1, _isStringReporting[i]);
                    _stringSummaryPanel[i].setPackVoltage(_packVoltage[i], 0, _isStringReporting[i]);
                    _stringSummaryPanel[i].setPackCurrent(_packCurrent[i], 0, _isStringReporting[i]);
                    _stringSummaryPanel[i].setPackPower(_packPower[i], 1, _isStringReporting[i]);
                    _stringSummaryPanel[i].setVmax(_vMax[i], _vMaxID[i], 3, _isStringReporting[i]);
                    _stringSummaryPanel[i].setVmin(_vMin[i], _vMinID[i], 3, _isStringReporting[i]);
                    _stringSummaryPanel[i].setTmax(_tMax[i], _tMaxID[i], 1, _isStringReporting[i]);
                    _stringSummaryPanel[i].setTmin(_tMin[i], _tMinID[i], 1, _isStringReporting[i]);
                    _stringSummaryPanel[i].setFaultAccommodation(_faultAccommodation[i], _isStringReporting[i]);
                    // The fault list stays null until the first fault message arrives from that
                    // string, so the fault update is skipped until then.
                    if(_activeFaultList[i] != null)
                        _stringSummaryPanel[i].setActiveFaults(_activeFaultList[i], _isStringReporting[i]);
                }
            }
            // Multi-String Coordinator time-out
            if(source == _multiStringTimer) {
                // No combined-voltage packet arrived within 2 s, so every panel drops its
                // coordinator marker.
                for(int i = 0; i < _numStrings; i++) {
                    _stringSummaryPanel[i].setIsCoordinator(false);
                }
            }

        }
    };

    /*
     * Ask for confirmation and switch to the string of the pressed button
     */
    ActionListener _switchEvent = new ActionListener() {
        // Asks for confirmation only when the clicked button belongs to a different string than
        // the connected ECU; clicking the current string does nothing. OK sends a FLUSH request,
        // whose result is handled in requestEcuSucceeded or requestEcuFailed.
        public void actionPerformed(ActionEvent evt) {
            Object source = evt.getSource();
            if(source instanceof  IdiButton) {
                for(int i = 0; i < _numStrings; i++) {
                    if(source == _stringButton[i])  {
                        int ecuAddress = _getStringNumberFromIndex(i);
                        if(ecuAddress != _main.getEcu().getEcuAddress()) {
                            String confirmationMsg = "Are you sure you want to switch to string# "+ ecuAddress +"?";
                            int option = JOptionPane.showConfirmDialog(null, confirmationMsg, "Switch Strings", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                            if(option == JOptionPane.OK_OPTION)
                                requestEcu(Ecu.Activity.FLUSH, ecuAddress);
                        }
                    }
                }
            }
        }
    };

    /* Constants */
    private static final String _HTML = "<HTML><H3>Multi-String Information</H3></HTML>";
    private static final String _MULTI_STRING_MODE_PROP_NAME = "multiString_mode";
    private static final int _GLOBAL_ROW_INDEX = 0;
    private static final int _CONNECTED_ROW_INDEX = 1;
    private static final int _TMIN_COL_INDEX = 0;
    private static final int _TMAX_COL_INDEX = 1;
    private static final int _VMIN_COL_INDEX = 2;
    private static final int _VMAX_COL_INDEX = 3;
    /**
     * Message types are taken from bits 15-8 of the CAN ID and apply only when bits 31-16 equal
     * _STRING_MESSAGE.
     */
    private static final int _SOC_MESSAGE = 0;
    private static final int _PACK_V_I_MESSAGE = 1;
    private static final int _VMIN_VMAX_MESSAGE = 2;
    private static final int _TMIN_TMAX_MESSAGE = 3;
    private static final int _FAULT_MESSAGE = 4;
    /**
     * These two types carry combined min/max values and mark their sender as the coordinator.
     */
    private static final int _MULTI_STRING_VMIN_VMAX_MESSAGE = 0xE2;
    private static final int _MULTI_STRING_TMIN_TMAX_MESSAGE = 0xE3;
    private static final int _STRING_MESSAGE = 0x18FF;
    private static final String _degC = "\u00B0C";
    /**
     * BMS state codes, read from the low 5 bits of byte 5 of the SOC message.
     */
    private static final int _POWER_UP = 1;
    private static final int _IDLE = 2;
    private static final int _PRECHARGE = 3;
    private static final int _READY = 4;
    private static final int _STOPPING = 5;
    private static final int _POWER_DOWN_PREP = 6;
    private static final int _POWER_DOWN_READY = 7;
    /**
     * Raw 16-bit readings at or above this value are treated as invalid and shown as 0.
     */
    private static final int _INVALID_VALUE = 0x7F00;

    /* Member fields */
    private static FieldTableModel _ftm;
    private FilteredJTable _table;
    private StringSummaryPanel _stringSummaryPanel[];
    /**
     * Number of strings read from C_Num_Strings, or 0 when that read failed.
     */
    private int _numStrings;
    private Main _main;
    private Timer _stringTimer[];
    private Timer _multiStringTimer;
    private Timer _updateTimer;
    private ArrayList<Integer>[] _activeFaultList;
    private IdiButton _stringButton[];
    private JPanel _toolbar_p;
    private EventHandler _eHandler;
    /**
     * A per-user preferences node for this class's package stores the chosen multi-string mode
     * across runs.
     */
    private Preferences _prefs = Preferences.userNodeForPackage(getClass());
    // Determines whether the string in question is transmitting information over the CAN bus.
    private boolean _isStringReporting[];
    // Variables used to persist string information before UI depiction
    private double _packSOC[];
    private double _packVoltage[];
    private double _packCurrent[];
    private double _packPower[];
    private double _vMin[];
    private double _vMax[];
    private double _tMin[];
    private double _tMax[];
    private int _faultAccommodation[];
    private int _vMinID[];
    private int _vMaxID[];
    private int _tMinID[];
    private int _tMaxID[];
    private IdiButton.Status _mainPosStatus[];
    private IdiButton.Status _mainNegStatus[];
    private IdiButton.Status _pcStatus[];
    private JRadioButton _dcParallel_RB;
    private JRadioButton _dcIndependent_RB;
    private ButtonGroup _multiMode_BG;
    /**
     * Static values shared by all instances: notifyPacket writes them and MinMaxInfo reads them
     * for the table.
     */
    private static double _TMinGlobal;
    private static double _TMaxGlobal;
    private static double _TMinConnected;
    private static double _TMaxConnected;
    private static double _VMinGlobal;
    private static double _VMaxGlobal;
    private static double _VMinConnected;
    private static double _VMaxConnected;

    /**
     * Receive callback for every CAN packet. It splits the 29-bit identifier into group, message
     * type and source string, then decodes only string-group packets into the cache arrays or
     * static fields. The UI is refreshed later by the timers, except the min/max table, which is
     * repainted here directly.
     */
    public void notifyPacket(CANDriver.Packet pkt) {
        // Decompose message ID and source address information
        int msgID = pkt.getCanID();
        // For example, ID 0x18FF0203 gives msgType 0x02 (Vmin/Vmax), msgSource 0x03 (string 3) and
        // msgID 0x18FF.
        int msgType = (msgID & 0xFF00) >> 8;
        int msgSource = msgID & 0xFF;
        msgID = (msgID & ~0xFFFF) >> 16;

        // Parse message and utilize timers to ensure 1 Hz update on individual strings
        if(this.isViewStarted()) {
            // Filter out non-string information
            if(msgID == _STRING_MESSAGE) {
                // Sources outside 1..N give -1 and are dropped, which covers nodes that are not
                // strings of this system.
                int index = _getStringIndexFromStringNumber(msgSource);
                if (index != -1) {
                    // Any valid packet from a string restarts its 1 s timeout and marks it
                    // reporting, whatever its message type.
                    _stringTimer[index].restart();
                    _isStringReporting[index] = true;
                    byte[] data;
                    switch (msgType) {
                        case _SOC_MESSAGE:
                            // Byte 0 holds the raw SOC, and halving it gives the shown value, so
                            // 150 becomes 75.0. Byte 5 packs the fault accommodation level into
                            // bits 7-5 and the BMS state into bits 4-0. For example, 0x44 gives
                            // level 2 and state 4 (READY), which sets the main positive and main
                            // negative contactors ON and precharge OFF.
                            data = pkt.getData();
                            // SOC %
                            float rawPackSOC = (short) (data[0] & 0xFF);
                            boolean isPackSOCValid = _isValueValid(rawPackSOC);
                            _packSOC[index] = isPackSOCValid ? (double) rawPackSOC / 2.0f : 0.0f;
                            // Fault accommodation level
                            _faultAccommodation[index] = (short) ((data[5] & 0xFF) >> 5);
                            // BMS Status information
                            _mainPosStatus[index] = _getMainPosStatusFromBMSState((data[5] & 0x1F));
                            _mainNegStatus[index] = _getMainNegStatusFromBMSState((data[5] & 0x1F));
                            _pcStatus[index] = _getPCStatusFromBMSState((data[5] & 0x1F));
                            break;
                        case _PACK_V_I_MESSAGE:
                            // Bytes 0-1 and 2-3 are big-endian signed 16-bit values. For example,
                            // 0x1900 (6400) / 16 gives a voltage of 400.0, and 0x0050 (80) / 8
                            // gives a current of 10.0. The power is then 400 * 10 / 1000 = 4.0.
                            data = pkt.getData();
                            // Pack voltage (uncontactered-switch)
                            float rawPackVoltsUnSw = (short) ((data[0] & 0xFF) << 8 | (data[1] & 0xFF));
                            // Pack current
                            float rawPackCurr = (short) ((data[2] & 0xFF) << 8 | (data[3] & 0xFF));
                            // Negative raw values lie below the threshold and therefore count as
                            // valid. Power is computed only when both inputs are valid; otherwise
                            // it is set to 0.
                            boolean isPackVoltsUnSwValid = _isValueValid(rawPackVoltsUnSw);
                            boolean isPackCurrValid = _isValueValid(rawPackCurr);
                            boolean isPackPowerValid = (isPackVoltsUnSwValid && isPackCurrValid);
                            _packVoltage[index] = isPackVoltsUnSwValid ? (double) rawPackVoltsUnSw / 16.0f : 0.0f;
                            _packCurrent[index] = isPackCurrValid ? (double) rawPackCurr / 8.0f : 0.0f;
                            if(isPackPowerValid)
                                _packPower[index] = ((rawPackVoltsUnSw / 16.0) * (rawPackCurr / 8.0)) / 1000.0;
                            else
                                _packPower[index] = 0.0f;
                            break;
                        case _VMIN_VMAX_MESSAGE:
                            data = pkt.getData();
                            // String Vmin
                            float rawVmin = (short) ((data[0] & 0xFF) << 8 | (data[1] & 0xFF));
                            // String Vmax
                            float rawVmax = (short) ((data[2] & 0xFF) << 8 | (data[3] & 0xFF));
                            boolean isVMinValid = _isValueValid(rawVmin);
                            boolean isVMaxValid = _isValueValid(rawVmax);
                            _vMin[index] = isVMinValid ? (double) rawVmin / 8192.0f : 0.0f;
                            _vMax[index] = isVMaxValid ? (double) rawVmax / 8192.0f : 0.0f;
                            // Bytes 4-5 and 6-7 hold the zero-based cell IDs, which are shown
                            // one-based, so 0x000B becomes 12. An invalid reading reports ID 0.
                            _vMinID[index] = isVMinValid ? (int) (short) ((((data[4] & 0xFF) << 8) | (data[5] & 0xFF)) + 1) : 0;
                            _vMaxID[index] = isVMaxValid ? (int) (short) ((((data[6] & 0xFF) << 8) | (data[7] & 0xFF)) + 1) : 0;
                            break;
                        case _TMIN_TMAX_MESSAGE:
                            data = pkt.getData();
                            // String Tmin
                            float rawTmin = (short) ((data[0] & 0xFF) << 8 | (data[1] & 0xFF));
                            // String Tmax
                            float rawTmax = (short) ((data[2] & 0xFF) << 8 | (data[3] & 0xFF));
                            boolean isTMinValid = _isValueValid(rawTmin);
                            boolean isTMaxValid = _isValueValid(rawTmax);
                            _tMin[index] = isTMinValid ? (double) rawTmin / 64.0f : 0.0f;
                            _tMax[index] = isTMaxValid ? (double) rawTmax / 64.0f : 0.0f;
                            // Bytes 6 and 7 hold single-byte zero-based sensor IDs, which are
                            // shown one-based; an invalid reading reports ID 0.
                            _tMinID[index] = isTMinValid ? (int) (short) ((data[6] & 0xFF)+ 1) : 0;
                            _tMaxID[index] = isTMaxValid ? (int) (short) ((data[7] & 0xFF)+ 1) : 0;
                            break;
                        case _FAULT_MESSAGE:
                            data =  pkt.getData();
                            // Each message replaces the whole list, and every non-zero byte
                            // becomes one active fault code. For example, bytes {0, 5, 0, 0x81, 0,
                            // 0, 0, 0} give [5, 129].
                            _activeFaultList[index] = new ArrayList<Integer>();
                            for(int i = 0; i < data.length; i++) {
                                if(data[i] != 0)
                                    _activeFaultList[index].add((int) (short) (data[i] & 0xFF));
                            }
                            break;
                        case _MULTI_STRING_VMIN_VMAX_MESSAGE:
                            // The sender of this message becomes the only coordinator panel, and
                            // the 2 s timer keeps that marker only while the messages keep coming.
                            data = pkt.getData();
                            // Restart the active multi-string coordinator
                            _multiStringTimer.restart();
                            // Set the passed string index to use the coordinator UI
                            for(int i = 0; i < _numStrings; i++) {
                                if(index == i) {
                                    _stringSummaryPanel[i].setIsCoordinator(true);
                                }
                                else {
                                    _stringSummaryPanel[i].setIsCoordinator(false);
                                }
                            }
                            // The signed high byte makes this check behave like _isValueValid on
                            // the signed word, so only raw values from 0x7F00 to 0x7FFF read as 0.
                            // Bytes 0-3 hold the connected Vmin/Vmax and bytes 4-7 the global
                            // ones, each divided by 8192.
                            if(((data[0] << 8) | (data[1] & 0xFF)) < _INVALID_VALUE)
                                _VMinConnected = ((short) ((data[0] & 0xFF) << 8 | (data[1] & 0xFF))) / 8192.0f;
                            else
                                _VMinConnected = 0.0f;
                            if(((data[2] << 8) | (data[3] & 0xFF)) < _INVALID_VALUE)
                                _VMaxConnected = ((short) ((data[2] & 0xFF) << 8 | (data[3] & 0xFF))) / 8192.0f;
                            else
                                _VMaxConnected = 0.0f;
                            if(((data[4] << 8) | (data[5] & 0xFF)) < _INVALID_VALUE)
                                _VMinGlobal = ((short) ((data[4] & 0xFF) << 8 | (data[5] & 0xFF))) / 8192.0f;
                            else
                                _VMinGlobal = 0.0f;
                            if(((data[6] << 8) | (data[7] & 0xFF)) < _INVALID_VALUE)
                                _VMaxGlobal = ((short) ((data[6] & 0xFF) << 8 | (data[7] & 0xFF))) / 8192.0f;
                            else
                                _VMaxGlobal = 0.0f;
                            // Force the table to be repainted upon new values being set
                            _table.updateUI();
                            break;
                        case _MULTI_STRING_TMIN_TMAX_MESSAGE:
                            data = pkt.getData();
                            // The same layout as the voltage message is used, with temperatures
                            // divided by 64: connected Tmin/Tmax in bytes 0-3 and global Tmin/Tmax
                            // in bytes 4-7.
                            if(((data[0] << 8) | (data[1] & 0xFF)) < _INVALID_VALUE)
                                _TMinConnected = ((short) ((data[0] & 0xFF) << 8 | (data[1] & 0xFF))) / 64.0f;
                            else
                                _TMinConnected = 0.0f;
                            if(((data[2] << 8) | (data[3] & 0xFF)) < _INVALID_VALUE)
                                _TMaxConnected = ((short) ((data[2] & 0xFF) << 8 | (data[3] & 0xFF))) / 64.0f;
                            else
                                _TMaxConnected = 0.0f;
                            if(((data[4] << 8) | (data[5] & 0xFF)) < _INVALID_VALUE)
                                _TMinGlobal = ((short) ((data[4] & 0xFF) << 8 | (data[5] & 0xFF))) / 64.0f;
                            else
                                _TMinGlobal = 0.0f;
                            if(((data[6] << 8) | (data[7] & 0xFF)) < _INVALID_VALUE)
                                _TMaxGlobal = ((short) ((data[6] & 0xFF) << 8 | (data[7] & 0xFF))) / 64.0f;
                            else
                                _TMaxGlobal = 0.0f;

                            // Force the table to be repainted upon new values being set
                            _table.updateUI();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Obtain a string's array index (zero based) that corresponds to an ECU address (one based).
     * @param stringNum ECU address
     * @return string's array index
     */
    private int _getStringIndexFromStringNumber(int stringNum) {
        // String numbers are one-based, so 1 maps to 0 and N maps to N-1; 0, negative numbers and
        // anything above N give -1.
        if(stringNum > 0 && stringNum <= _numStrings) {
            return stringNum - 1;
        } else
            return -1;
    }

    /**
     * Get the ECU address (one based) from its array index (zero based).
     * @param index string's array index
     * @return string's ECU address
     */
    private int _getStringNumberFromIndex(int index) {
        // This is the inverse of the mapping above: index 0 gives 1, and any index outside 0..N-1
        // gives -1.
        if(index >= 0 && index < _numStrings) {
            return index + 1;
        } else
            return -1;
    }

    /**
     * Check that a raw value is below the invalid-value threshold.
     * @param value refer to ECU hex messages.
     * @return true if the value is valid, false otherwise.
     */
    private boolean _isValueValid(float value) {
        // The threshold test is strict, so 0x7EFF is valid, 0x7F00 is not, and negative values
        // such as -1 are valid.
        if(value <  _INVALID_VALUE)
            return true;
        else
            return false;
    }

    // Pull string main positive status from BMS state
    private IdiButton.Status _getMainPosStatusFromBMSState(int state) {
        // The main positive contactor reads ON only in READY and STOPPING; every other code,
        // including unknown ones, reads OFF.
        IdiButton.Status mainPos;
        switch(state) {
            case _POWER_UP:
                mainPos = IdiButton.Status.OFF;
                break;
            case _IDLE:
                mainPos = IdiButton.Status.OFF;
                break;
            case _PRECHARGE:
                mainPos = IdiButton.Status.OFF;
                break;
            case _READY:
                mainPos = IdiButton.Status.ON;
               break;
            case _STOPPING:
                mainPos = IdiButton.Status.ON;
                break;
            case _POWER_DOWN_PREP:
                mainPos = IdiButton.Status.OFF;
                break;
            case _POWER_DOWN_READY:
                mainPos = IdiButton.Status.OFF;
                break;
            default:
                mainPos = IdiButton.Status.OFF;
                break;
        }
        return mainPos;
    }

    // Pull string main negative status from BMS state
    private IdiButton.Status _getMainNegStatusFromBMSState(int state) {
        // The main negative contactor reads ON in PRECHARGE, READY and STOPPING, and OFF for every
        // other code.
        IdiButton.Status mainNeg;
        switch(state) {
            case _POWER_UP:
                mainNeg = IdiButton.Status.OFF;
                break;
            case _IDLE:
                mainNeg = IdiButton.Status.OFF;
                break;
            case _PRECHARGE:
                mainNeg = IdiButton.Status.ON;
                break;
            case _READY:
                mainNeg = IdiButton.Status.ON;
                break;
            case _STOPPING:
                mainNeg = IdiButton.Status.ON;
                break;
            case _POWER_DOWN_PREP:
                mainNeg = IdiButton.Status.OFF;
                break;
            case _POWER_DOWN_READY:
                mainNeg = IdiButton.Status.OFF;
                break;
            default:
                mainNeg = IdiButton.Status.OFF;
                break;
        }
        return mainNeg;
    }

    // Pull string precharge status from BMS state
    private IdiButton.Status _getPCStatusFromBMSState(int state) {
        // Precharge reads ON only in the PRECHARGE state and OFF for every other code.
        IdiButton.Status pcStatus;
        switch(state) {
            case _POWER_UP:
                pcStatus = IdiButton.Status.OFF;
                break;
            case _IDLE:
                pcStatus = IdiButton.Status.OFF;
                break;
            case _PRECHARGE:
                pcStatus = IdiButton.Status.ON;
                break;
            case _READY:
                pcStatus = IdiButton.Status.OFF;
                break;
            case _STOPPING:
                pcStatus = IdiButton.Status.OFF;
                break;
            case _POWER_DOWN_PREP:
                pcStatus = IdiButton.Status.OFF;
                break;
            case _POWER_DOWN_READY:
                pcStatus = IdiButton.Status.OFF;
                break;
            default:
                pcStatus = IdiButton.Status.OFF;
                break;
        }
        return pcStatus;
    }

    /* Custom rendering classes */
    /* ------------------------ */

    class RowHeaderRenderer extends JLabel implements ListCellRenderer {
        /**
         * Copies the table header's border, colours and font so that the row labels look like
         * column headers.
         */
        RowHeaderRenderer(JTable table) {
            JTableHeader header = table.getTableHeader();
            setOpaque(true);
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            setHorizontalAlignment(LEFT);
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }

        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index, boolean isSelected, boolean cellHasFocus) {
            // A null entry renders as empty text; otherwise the list value's string form is shown.
            setText((value == null) ? "" : value.toString());
            return this;
        }
    }

    // Renders temperature cells with a degree Celsius suffix
    private class TemperatureRenderer extends JPanel implements TableCellRenderer {
        private JLabel _label;
        private DefaultTableCellRenderer _tempRenderer;
        private NumberFormat _nf = NumberFormat.getNumberInstance();
        /**
         * The number of fraction digits comes from the CORE_Tmax data item in the ECU database. If
         * anything in that lookup throws, values are shown as whole numbers.
         */
        public TemperatureRenderer() {
            try {
                // Determine number of fractional digits shown... this could be improved
                EcuDb ecuDb = getEcu().getEcuDb();
                DataItemDb dataItemDb = ecuDb.getDataItem("CORE_Tmax");
                int _fraction_digits = dataItemDb.getFractionDigits();
                _nf.setMinimumFractionDigits(_fraction_digits);
                _nf.setMaximumFractionDigits(_fraction_digits);
            }
            catch (Exception ex) {
                // Just ignore exception, use integers...
                _nf.setMinimumFractionDigits(0);
                _nf.setMaximumFractionDigits(0);
            }


            _label = new JLabel();
            add(_label);
            setOpaque(true);

            _tempRenderer = new DefaultTableCellRenderer();
        }
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // A null cell value returns no component.
            if (value == null)
                return null;
            _tempRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            Double v = (Double) value;
            // With one fraction digit, a value of 25.0 renders as "25.0 °C" on a white background,
            // whatever the selection state.
            _label.setText(_nf.format(v.doubleValue()) + " " + _degC);
            setBackground(Color.WHITE);
            return this;
        }
    }

    // Renders voltage cells with a volt suffix
    private class VoltageRenderer extends JPanel implements TableCellRenderer {
        private JLabel _label;
        private DefaultTableCellRenderer _voltRenderer;
        private NumberFormat _nf = NumberFormat.getNumberInstance();
        /**
         * The number of fraction digits comes from the CORE_Vmax data item. If anything in that
         * lookup throws, values are shown as whole numbers.
         */
        public VoltageRenderer() {
            try {
                // Determine number of fractional digits shown... this could be improved
                EcuDb ecuDb = getEcu().getEcuDb();
                DataItemDb dataItemDb = ecuDb.getDataItem("CORE_Vmax");
                int _fraction_digits = dataItemDb.getFractionDigits();
                _nf.setMinimumFractionDigits(_fraction_digits);
                _nf.setMaximumFractionDigits(_fraction_digits);
            }
            catch (Exception ex) {
                // Just ignore exception, use integers...
                _nf.setMinimumFractionDigits(0);
                _nf.setMaximumFractionDigits(0);
            }


            _label = new JLabel();
            add(_label);
            setOpaque(true);
            _voltRenderer = new DefaultTableCellRenderer();
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (value == null)
                return null;
            _voltRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            Double v = (Double) value;
            // With three fraction digits, a value of 3.25 renders as "3.250 V".
            _label.setText(_nf.format(v.doubleValue()) + " "+ "V");
            setBackground(Color.WHITE);
            return this;

        }
    }
/**
 * Handles mode type selection for the multi-string radio buttons
 */
    private class EventHandler implements ActionListener {
        /**
         * Acts only when a button becomes selected: it saves that mode's name to preferences, so
         * the next construction restores it, and then rebuilds the layout for the new mode.
         */
        public void actionPerformed(ActionEvent ev) {
            Object source = ev.getSource();
            if(source == _dcParallel_RB) {
                if(_dcParallel_RB.isSelected()) {
                    _prefs.put(_MULTI_STRING_MODE_PROP_NAME, MultiStringModeType.getModeName(MultiStringModeType.DC_PARALLEL));
                    _createUI(MultiStringModeType.DC_PARALLEL);
                }
            }
            else if(source == _dcIndependent_RB) {
                if(_dcIndependent_RB.isSelected()) {
                    _prefs.put(_MULTI_STRING_MODE_PROP_NAME, MultiStringModeType.getModeName(MultiStringModeType.DC_INDEPENDENT));
                    _createUI(MultiStringModeType.DC_INDEPENDENT);
                }
            }
        }
    }
}
