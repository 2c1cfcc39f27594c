/*
 * Shows contactor states and the load voltage in a Swing panel, laid out to match whichever module
 * the ECU reports as controlling the contactors. The constructor probes the ECU database for
 * C_Contactor_Control. If the item exists, it requests one high-priority read, and the reply
 * builds either the external row or the three BMS rows plus the voltage row. If the item is
 * absent, the panel assumes application control and builds the external row at once. startView
 * issues the first reads, and every reply or failure re-requests the same item while the view is
 * started, filtered by _contactorControl, which forms the polling loop.
 */
package com.bravelia.bms.ui.panels;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.types.FloatDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Indicator;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.PanelView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * GenericContactorPanel displays the status of the supported contactors (external, main, precharge)
 * in the system and the present load voltage
 */
public class GenericContactorPanel extends PanelView {
    private Indicator _extContactorIndicator;
    private JLabel _extContactorLb;
    private Indicator _mainPosContactorIndicator;
    private Indicator _mainNegContactorIndicator;
    private Indicator _pcContactorIndicator;
    private JLabel _mainPosContactorLb;
    private JLabel _mainNegContactorLb;
    private JLabel _pcContactorLb;
    private JLabel _loadVoltageValueLb;
    private JLabel _loadVoltageItemLb;
    private JLabel _loadVoltageUnitsLb;

    /**
     * Fill the third cell of each BMS contactor row, so those rows have three components like the
     * load voltage row.
     */
    private JLabel _blank1Lb;
    private JLabel _blank2Lb;
    private JLabel _blank3Lb;

    /**
     * Shared formatter, reset to the reply's fraction digits on every voltage reading.
     */
    private NumberFormat _nf;
    /**
     * Starts UNINITIALIZED and is set either in the constructor's catch block or by the
     * C_Contactor_Control reply; startView and both read callbacks use it to decide which items
     * keep polling.
     */
    private ContactorControlType _contactorControl;

    private static final String _CLOSED_STATUS = "Closed";
    private static final String _OPEN_STATUS = "Open";
    private static final String _UNKNOWN_STATUS = "Unknown";


    /**
     * Background of the voltage label after a failed read; the next successful read sets it back
     * to white.
     */
    private static final Color _ERR_BG_COLOR = new Color(255, 170, 170);

    public GenericContactorPanel(Main main){
        super("Contactor Status", 1, main);

        Ecu ecu = main.getEcu();
        // Stays UNINITIALIZED until the control reply arrives, so a view started before then polls
        // every item.
        _contactorControl = ContactorControlType.UNINITIALIZED;

        // Never shown; it only lends its border, so the voltage value label looks like a text
        // field.
        JTextField tf = new JTextField();
        // Trailing spaces pad the label text and so widen the label column.
        _extContactorLb = new JLabel("External      ");
        _mainPosContactorLb = new JLabel("Main (+)      ");
        _mainNegContactorLb = new JLabel("Main (--)     ");
        _pcContactorLb = new JLabel("Precharge     ");
        _loadVoltageValueLb = new JLabel("0.0");
        _loadVoltageItemLb = new JLabel("Load Voltage  ");
        _loadVoltageUnitsLb = new JLabel("Volts");

        _blank1Lb = new JLabel();
        _blank2Lb = new JLabel();
        _blank3Lb = new JLabel();


        _loadVoltageValueLb.setHorizontalAlignment(SwingConstants.CENTER);
        _loadVoltageValueLb.setBorder(tf.getBorder());
        _loadVoltageValueLb.setBackground(Color.white);
        _loadVoltageValueLb.setOpaque(true);
        // Only the preferred width changes, to 70 for the value and 35 for the units; the
        // preferred height is kept.
        _setWidth(_loadVoltageValueLb, 70);
        _setWidth(_loadVoltageUnitsLb,35);

        // Every indicator starts showing the Open text until a reading or a failure changes it.
        _extContactorIndicator = new Indicator(_OPEN_STATUS);
        _mainPosContactorIndicator = new Indicator(_OPEN_STATUS);
        _mainNegContactorIndicator = new Indicator(_OPEN_STATUS);
        _pcContactorIndicator = new Indicator(_OPEN_STATUS);
        // Uses the default locale, so grouping and decimal separators follow the platform setting.
        _nf = NumberFormat.getInstance();

        try {
            //If the data item does not exist in the database an exception is thrown.
            ecu.getEcuDb().getDataItem("C_Contactor_Control");

            // Nothing is added to the panel here; the layout is built in dataReadSucceeded when
            // this reply arrives.
            requestReadData("C_Contactor_Control", Ecu.Priority.HIGH_PRIORITY);
        } catch (Exception ex) {
            // Without the item no reply arrives, so the application-control row is added here
            // and the external state polls.
            _contactorControl = ContactorControlType.APPLICATION_CONTACTOR_CONTROL; //No contactor control item, assume application control
            JPanel contactorPanel = new JPanel(new GridLayout(1,3,5,5));
            JPanel extPanel = new JPanel(new GridLayout(1,3,5,5));
            extPanel.add(_extContactorLb);
            extPanel.add(_extContactorIndicator);
            contactorPanel.add(extPanel);
            add(contactorPanel);
        }
    }
    /**
     * Sends the first read for each item of the current control type; later reads are chained from
     * the callbacks.
     */
    protected void startView() {
        if (_contactorControl == ContactorControlType.APPLICATION_CONTACTOR_CONTROL)
            requestReadData("APP_External_Contactor_State");
        else if (_contactorControl == ContactorControlType.BMS_CONTACTOR_CONTROL) {
            requestReadData("BMS_Main_Contactor_State");
            requestReadData("BMS_Main_Neg_Contactor_State");
            requestReadData("BMS_PC_Contactor_State");
            requestReadData("MCU_High_Isolated_Voltage_02");
        }
        else if (_contactorControl == ContactorControlType.UNINITIALIZED) {
            requestReadData("APP_External_Contactor_State");
            requestReadData("BMS_Main_Contactor_State");
            requestReadData("BMS_Main_Neg_Contactor_State");
            requestReadData("BMS_PC_Contactor_State");
            requestReadData("MCU_High_Isolated_Voltage_02");
        }
    }

    /**
     * Handles each successful read: it builds the layout for the control reply, updates the
     * matching indicator or label, and then schedules the next read of the same item.
     */
    protected void dataReadSucceeded(String dataName,
                                            DataValue value, int fraction_digits){

        //Set the contactor control type to whichever module controls it in the system
        if (dataName.equals("C_Contactor_Control")){

            // The reply must be an IntegerDataValue; any other type fails this cast with a
            // ClassCastException.
            IntegerDataValue i = (IntegerDataValue)value;

            JPanel contactorPanel = new JPanel();

            // A value other than 0 or 1 adds an empty panel and leaves the type UNINITIALIZED, so
            // every item keeps being polled.
            switch (i.getIntValue()){
                //case 0 ==> application contactor control
                case 0:
                    _contactorControl = ContactorControlType.APPLICATION_CONTACTOR_CONTROL;
                    contactorPanel.setLayout(new GridLayout(1,3,5,5));
                    JPanel extPanel = new JPanel(new GridLayout(1,3,5,5));
                    extPanel.add(_extContactorLb);
                    extPanel.add(_extContactorIndicator);
                    contactorPanel.add(extPanel);
                    add(contactorPanel);
                    break;

                //case 1 ==> BMS contactor control
                case 1:
                    // Switching to BMS here stops the external item from being re-requested after
                    // its next reply.
                    _contactorControl = ContactorControlType.BMS_CONTACTOR_CONTROL;
                    contactorPanel.setLayout(new GridLayout(4,1,5,5));
                    JPanel mainPosPanel = new JPanel(new GridLayout(1,3,5,5));
                    mainPosPanel.add(_mainPosContactorLb);
                    mainPosPanel.add(_mainPosContactorIndicator);
                    mainPosPanel.add(_blank1Lb);
                    contactorPanel.add(mainPosPanel);

                    JPanel mainNegPanel = new JPanel(new GridLayout(1,3,5,5));
                    mainNegPanel.add(_mainNegContactorLb);
                    mainNegPanel.add(_mainNegContactorIndicator);
                    mainNegPanel.add(_blank2Lb);
                    contactorPanel.add(mainNegPanel);

                    JPanel pcPanel = new JPanel(new GridLayout(1,4,5,5));
                    pcPanel.add( _pcContactorLb);
                    pcPanel.add(_pcContactorIndicator);
                    pcPanel.add(_blank3Lb);
                    contactorPanel.add(pcPanel);

                    JPanel loadVoltagePanel = new JPanel(new GridLayout(1,3,5,5));
                    loadVoltagePanel.add(_loadVoltageItemLb);
                    loadVoltagePanel.add(_loadVoltageValueLb);
                    loadVoltagePanel.add(_loadVoltageUnitsLb);
                    contactorPanel.add(loadVoltagePanel);

                    add(contactorPanel);
                    break;
            }
            // The reply may arrive after the panel is on screen.
            revalidate();
            repaint();
        }

        if (dataName.equals("APP_External_Contactor_State")){
            IntegerDataValue i = (IntegerDataValue)value;
            // Only 0 and 1 are valid; for example, 2 shows Unknown with the INVALID status.
            switch (i.getIntValue()){
                case 0:
                    _extContactorIndicator.setStatus(Indicator.Status.OFF);
                    _extContactorIndicator.setText(_OPEN_STATUS);
                    break;
                case 1:
                    _extContactorIndicator.setStatus(Indicator.Status.ON);
                    _extContactorIndicator.setText(_CLOSED_STATUS);
                    break;
                default:
                    _extContactorIndicator.setStatus(Indicator.Status.INVALID);
                    _extContactorIndicator.setText(_UNKNOWN_STATUS);
                    break;
            }
        }
        else if (dataName.equals("BMS_Main_Contactor_State")) {
            IntegerDataValue i = (IntegerDataValue)value;
            // Unlike the external item, any value other than 1 counts as open; for example, 2
            // shows Open with the OFF status.
            _mainPosContactorIndicator.setStatus(i.getIntValue() == 1 ?
                    Indicator.Status.ON : Indicator.Status.OFF);
            _mainPosContactorIndicator.setText(i.getIntValue() == 1 ? _CLOSED_STATUS : _OPEN_STATUS);
        }
        else if (dataName.equals("BMS_Main_Neg_Contactor_State")){
            IntegerDataValue i = (IntegerDataValue)value;
            _mainNegContactorIndicator.setStatus(i.getIntValue() == 1 ?
                    Indicator.Status.ON : Indicator.Status.OFF);
            _mainNegContactorIndicator.setText(i.getIntValue() == 1 ? _CLOSED_STATUS : _OPEN_STATUS);
        }
        else if (dataName.equals("BMS_PC_Contactor_State")){
            IntegerDataValue i = (IntegerDataValue)value;
            _pcContactorIndicator.setStatus(i.getIntValue() == 1 ?
                    Indicator.Status.ON : Indicator.Status.OFF);
            _pcContactorIndicator.setText(i.getIntValue() == 1 ? _CLOSED_STATUS : _OPEN_STATUS);
        }
        else if (dataName.equals("MCU_High_Isolated_Voltage_02")){
            // The voltage reply must be a FloatDataValue.
            FloatDataValue f = (FloatDataValue)value;
            _loadVoltageValueLb.setBackground(Color.white);

            // Setting the minimum and maximum to the same value fixes the number of decimals; for
            // example, 400 with 2 digits shows as "400.00".
            _nf.setMinimumFractionDigits(fraction_digits);
            _nf.setMaximumFractionDigits(fraction_digits);
            _loadVoltageValueLb.setText(_nf.format(f.getFloatValue()));
        }
        // Re-requesting each item after its reply keeps it refreshing. C_Contactor_Control is
        // excluded, so it is read only once. Under application control only the external item
        // repeats, so the BMS items that startView requested in the UNINITIALIZED state stop after
        // one reply. Under BMS control the external item stops. While UNINITIALIZED, every item
        // repeats.
        if (this.isViewStarted() && !dataName.equals("C_Contactor_Control")) {
            if (_contactorControl == ContactorControlType.APPLICATION_CONTACTOR_CONTROL){
                if (dataName.equals("APP_External_Contactor_State"))
                    requestReadData(dataName);
            }
            else if (_contactorControl == ContactorControlType.BMS_CONTACTOR_CONTROL){
                if (!dataName.equals("APP_External_Contactor_State"))
                    requestReadData(dataName);
            }
            else {
                requestReadData(dataName);
            }
        }

    }

    /**
     * Marks the failed item invalid and then keeps polling it under the same rules as a successful
     * read.
     */
    protected void dataReadFailed(String dataName, Exception ex) {
        if (dataName.equals("APP_External_Contactor_State")) {
            _extContactorIndicator.setStatus(Indicator.Status.INVALID);
            _extContactorIndicator.setText(_UNKNOWN_STATUS);
        }
        else if (dataName.equals("BMS_Main_Contactor_State"))
            _mainPosContactorIndicator.setStatus(Indicator.Status.INVALID);
        else if (dataName.equals("BMS_Main_Neg_Contactor_State"))
            _mainNegContactorIndicator.setStatus(Indicator.Status.INVALID);
        else if (dataName.equals("BMS_PC_Contactor_State"))
            _pcContactorIndicator.setStatus(Indicator.Status.INVALID);
        else if (dataName.equals("MCU_High_Isolated_Voltage_02")) {
            // The red background and the "Invalid" text stay until the next successful voltage
            // read.
            _loadVoltageValueLb.setBackground(_ERR_BG_COLOR);
            _loadVoltageValueLb.setText("Invalid");
            _loadVoltageValueLb.setToolTipText("ERROR: " + ex.getMessage());
        }
        // Unlike the success path, C_Contactor_Control is not excluded here, so a failed control
        // read made while the view is started and still UNINITIALIZED is retried.
        if (this.isViewStarted()) {
            if (_contactorControl == ContactorControlType.APPLICATION_CONTACTOR_CONTROL){
                if (dataName.equals("APP_External_Contactor_State"))
                    requestReadData(dataName);
            }
            else if (_contactorControl == ContactorControlType.BMS_CONTACTOR_CONTROL){
                if (!dataName.equals("APP_External_Contactor_State"))
                    requestReadData(dataName);
            }
            else
                requestReadData(dataName);
        }
    }
    /**
     * Copies the preferred size, replaces its width and sets it back, so the component's height is
     * unchanged.
     */
    private void _setWidth(JComponent c, int width) {
        Dimension sz = c.getPreferredSize();
        sz.width = width;
        c.setPreferredSize(sz);
    }

    /**
     * Identifies which module drives the contactors, and with it which rows are shown and which
     * items are polled.
     */
    private enum ContactorControlType{
        UNINITIALIZED,
        APPLICATION_CONTACTOR_CONTROL,
        BMS_CONTACTOR_CONTROL
    }



}
