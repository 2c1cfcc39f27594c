/*
 * Builds a fixed-size Swing panel that summarizes one battery string and lets outside code push
 * live readings into it. The constructor lays out three stacked sections: top contactor icons, a
 * bevelled block of readings, then bottom contactor icons. It picks the rows, spacing and icon
 * variants from the multi-string mode and the string number. After that, each public setter takes
 * a value and a reporting flag and either shows the formatted value on white or shows "Invalid" on
 * a light red background. Fault names for the DTC tooltip come from a copy of the ECU's fault
 * database taken at construction, matched against the codes passed to setActiveFaults.
 */
package com.bravelia.bms.ui.panels;

import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.MultiStringModeType;
import com.bravelia.bms.model.db.FaultDb;
import com.bravelia.bms.ui.Icons;
import com.bravelia.bms.ui.IdiButton;
import com.bravelia.bms.ui.Indicator;
import com.sellafen.util.gui.IdiVerticalFlowLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Panel for one string that is also its own mouse listener, though only mouseEntered and
 * mouseExited do anything. Its layout is always a vertical flow layout because setLayout is
 * overridden below, and JPanel's constructor routes its default layout through that override.
 * Children added with super.add therefore stack top to bottom in call order.
 */
public class StringSummaryPanel extends JPanel implements MouseListener {

    // modes for the panel
    public static final int DISPLAY = 0;

    /**
     * Shown in the title as "String #n"; values above 1 select the 2_N parallel contactor icons,
     * and 1 or lower selects the 1_PARALLEL variants.
     */
    private int _stringNum;
    /**
     * Fixed at construction; decides the preferred height, which reading rows exist, and whether
     * parallel or single contactor icons are used.
     */
    private MultiStringModeType _modeType;
    private Indicator _stringIndicator;
    private Indicator _DTCIndicator;
    /**
     * The SOC, voltage, current and power widgets and the DTC indicator are built only in
     * DC_PARALLEL and DC_INDEPENDENT modes, so their setters must only be called in those two
     * modes; in any other mode these fields stay null.
     */
    private JProgressBar _stringSOC_PB;
    private JTextField _stringSOC_TF;
    private JTextField _stringVoltage_TF;
    private JTextField _stringCurrent_TF;
    private JTextField _stringPower_TF;
    /**
     * The Vmin, Vmax, Tmin and Tmax fields exist only in DC_INDEPENDENT mode, and their setters
     * check the mode first, so in other modes those calls do nothing.
     */
    private JTextField _stringVmin_TF;
    private JTextField _stringVmax_TF;
    private JTextField _stringTmin_TF;
    private JTextField _stringTmax_TF;
    private JLabel _mainPos_LB;
    private JLabel _mainNeg_LB;
    private JLabel _pc_LB;
    /**
     * Last value given to setIsCoordinator; false until it is first called.
     */
    private boolean _isCoordinator;
    /**
     * Cursor the panel had when the mouse entered a hover target, restored on exit; null before
     * the first entry.
     */
    private Cursor _cursor;
    /**
     * Null until setActiveFaults is first called; holds a private copy, so later changes to the
     * caller's list do not alter the tooltip.
     */
    private ArrayList<Integer> _activeFaultList;
    /**
     * Snapshot of the ECU's fault definitions taken in the constructor; used only to turn active
     * fault codes into names.
     */
    private ArrayList<FaultDb> _faultDbList;

    // the color constants for the background
    private static final Color _NORMAL_BG_COLOR = Color.WHITE;
    /**
     * Shared by every "Invalid" text field background and by the error fill of the SOC progress
     * bar; setPackSOC compares the bar's colour against it to decide when to restore green.
     */
    private static final Color _ERR_BG_COLOR = new Color(255, 170, 170);

    /**
     * Handed to the title Indicator at creation; setIsCoordinator turns that indicator's status on
     * or off.
     */
    private static final Color _COORDINATOR_COLOR = Color.YELLOW;

    // the color constants for the accommodation strategy indicator
    private static final Color _NORMAL_IND_COLOR = Color.GREEN;
    private static final Color _WARNING_IND_COLOR = Color.YELLOW;
    private static final Color _DERATE_IND_COLOR = Color.ORANGE;
    /**
     * Disconnect and E-Stop both use red, so on the DTC indicator those two states differ only by
     * their text.
     */
    private static final Color _DISCONNECT_IND_COLOR = Color.RED;
    private static final Color _ESTOP_IND_COLOR = Color.RED;

    // the enumerated values for faultAccommodation
    private static final int _NORMAL = 0;
    /**
     * Codes matched by setFaultAccommodation; any other value leaves the indicator's colour and
     * text as they were but still sets its status to ON.
     */
    private static final int _WARNING = 1;
    private static final int _DERATE = 2;
    private static final int _DISCONNECT = 3;
    private static final int _ESTOP = 4;

    /**
     * Builds the three sections in top-to-bottom order and then copies the fault list, so
     * reordering the three create calls reorders them on screen. ecu must be non-null and have a
     * fault database, because the copy dereferences both.
     */
    public StringSummaryPanel(final Ecu ecu, final int stringNum, final MultiStringModeType modeType) {
        this._stringNum = stringNum;
        this._modeType = modeType;

        // set the size for the panel where the size is dependent on the params
        Dimension sz = this._modeType == MultiStringModeType.DC_PARALLEL ? new Dimension(150, 396)
                : new Dimension(150, 452);
        // Example: DC_PARALLEL gives 150 by 396 pixels; DC_INDEPENDENT, which adds four min/max
        // rows, and any other mode get 150 by 452.
        setPreferredSize(sz);

        _createUpperContactorContent();
        _createStringContent();
        _createLowerContactorContent();

        _createAvailableFaultList(ecu);
    }

    /**
     * Holds the main positive contactor label and the precharge contactor label side by side; both
     * start with their invalid icons until setMainPositiveStatus and setPCStatus report.
     */
    private void _createUpperContactorContent() {
        JPanel upperContactor_p = new JPanel();
        upperContactor_p.setLayout(new BoxLayout(upperContactor_p, BoxLayout.X_AXIS));

        // add the main positive indicator
        this._mainPos_LB = new JLabel();
        // Example: string 1 in DC_PARALLEL gets MAIN_POS_INVALID_1_PARALLEL_ICON and string 3 gets
        // the 2_N variant; outside DC_PARALLEL the single icon is used whatever the number.
        Icon mainPos = this._stringNum > 1 ? Icons.MAIN_POS_INVALID_2_N_PARALLEL_ICON
                : Icons.MAIN_POS_INVALID_1_PARALLEL_ICON;
        this._mainPos_LB.setIcon(this._modeType == MultiStringModeType.DC_PARALLEL ? mainPos
                : Icons.MAIN_POS_INVALID_SINGLE_ICON);
        upperContactor_p.add(this._mainPos_LB);

        // add the precharge contactor indicator
        this._pc_LB = new JLabel();
        // The precharge icon has no per-string variant, only parallel versus single.
        Icon pc = Icons.PC_INVALID_PARALLEL_ICON;
        this._pc_LB.setIcon(this._modeType == MultiStringModeType.DC_PARALLEL ? pc : Icons.PC_INVALID_SINGLE_ICON);
        upperContactor_p.add(this._pc_LB);

        super.add(upperContactor_p);
    }

    /**
     * Holds only the main negative contactor label and chooses its icon by the same
     * number-and-mode rule as the main positive one.
     */
    private void _createLowerContactorContent() {
        JPanel lowerContactor_p = new JPanel();
        lowerContactor_p.setLayout(new BoxLayout(lowerContactor_p, BoxLayout.X_AXIS));

        // add the main negative indicator
        this._mainNeg_LB = new JLabel();
        Icon mainNeg = this._stringNum > 1 ? Icons.MAIN_NEG_INVALID_2_N_PARALLEL_ICON
                : Icons.MAIN_NEG_INVALID_1_PARALLEL_ICON;
        this._mainNeg_LB.setIcon(this._modeType == MultiStringModeType.DC_PARALLEL ? mainNeg
                : Icons.MAIN_NEG_INVALID_SINGLE_ICON);
        lowerContactor_p.add(this._mainNeg_LB);

        super.add(lowerContactor_p);
    }

    /**
     * Builds the bevelled block of readings, creating the title indicator before the switch
     * because both modes add it first. Spacers are 10 pixels in DC_PARALLEL and 2 in
     * DC_INDEPENDENT, which must also fit the min/max rows. Any other mode gets an empty bordered
     * block.
     */
    private void _createStringContent() {
        JPanel stringContent_p = new JPanel(new IdiVerticalFlowLayout());

        // add title
        this._stringIndicator = new Indicator("String #" + this._stringNum, _COORDINATOR_COLOR);
        Dimension sz1 = this._stringIndicator.getPreferredSize();
        // Keeps the indicator's natural width but forces its height to 30 pixels.
        sz1.height = 30;
        this._stringIndicator.setPreferredSize(sz1);

        // add remaining content based on the mode
        switch (this._modeType) {
            case DC_PARALLEL:
                stringContent_p.add(this._stringIndicator);
                stringContent_p.add(_createVericalSpace(10));
                stringContent_p.add(_createSOCContent());
                stringContent_p.add(_createVericalSpace(10));
                stringContent_p.add(_createVoltageContent());
                stringContent_p.add(_createVericalSpace(10));
                stringContent_p.add(_createCurrentContent());
                stringContent_p.add(_createVericalSpace(10));
                stringContent_p.add(_createPowerContent());
                stringContent_p.add(_createVericalSpace(10));
                stringContent_p.add(_createDTCContent());
                stringContent_p.add(_createVericalSpace(10));
                super.add(stringContent_p);
                break;

            case DC_INDEPENDENT:
                stringContent_p.add(this._stringIndicator);
                stringContent_p.add(_createVericalSpace(2));
                stringContent_p.add(_createSOCContent());
                stringContent_p.add(_createVericalSpace(2));
                stringContent_p.add(_createVoltageContent());
                stringContent_p.add(_createVericalSpace(2));
                stringContent_p.add(_createCurrentContent());
                stringContent_p.add(_createVericalSpace(2));
                stringContent_p.add(_createPowerContent());
                stringContent_p.add(_createVericalSpace(2));
                stringContent_p.add(_createMinMaxContent());
                stringContent_p.add(_createVericalSpace(2));
                stringContent_p.add(_createDTCContent());
                stringContent_p.add(_createVericalSpace(2));
                break;

            default:
                break;
        }

        // Five-pixel empty margins on the left and right keep the lowered bevel inset from the
        // panel edges.
        Border outsideBorder = BorderFactory.createEmptyBorder(0, 5, 0, 5);
        Border insideBorder = BorderFactory.createLoweredBevelBorder();
        stringContent_p.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));

        super.add(stringContent_p);
    }

    /**
     * Returns a transparent strip holding a zero-width rigid area, so it adds exactly the given
     * height of vertical space and nothing visible.
     */
    private JPanel _createVericalSpace(final int height) {
        JPanel space_p = new JPanel();
        space_p.setLayout(new BoxLayout(space_p, BoxLayout.X_AXIS));
        space_p.setOpaque(false);
        space_p.add(Box.createRigidArea(new Dimension(0, height)));
        return space_p;
    }

    /**
     * Stacks two rows: the progress bar padded by five pixels on each side, then the "Pack SOC"
     * label and its read-only text field.
     */
    private JPanel _createSOCContent() {
        JPanel soc_p = new JPanel(new IdiVerticalFlowLayout());
        JPanel pb_p = new JPanel();
        pb_p.setLayout(new BoxLayout(pb_p, BoxLayout.X_AXIS));
        JPanel data_p = new JPanel();
        data_p.setLayout(new BoxLayout(data_p, BoxLayout.X_AXIS));
        soc_p.setOpaque(false);
        pb_p.setOpaque(false);
        data_p.setOpaque(false);
        this._stringSOC_PB = _createJProgressBar();
        pb_p.add(Box.createRigidArea(new Dimension(5, 0)));
        pb_p.add(this._stringSOC_PB);
        pb_p.add(Box.createRigidArea(new Dimension(5, 0)));

        data_p.add(Box.createRigidArea(new Dimension(5, 0)));
        data_p.add(_createJLabel("Pack SOC"));
        data_p.add(Box.createRigidArea(new Dimension(25, 0)));
        this._stringSOC_TF = _createJTextField(10, false, Color.WHITE);
        data_p.add(this._stringSOC_TF);
        data_p.add(Box.createRigidArea(new Dimension(5, 0)));
        soc_p.add(pb_p);
        soc_p.add(data_p);

        return soc_p;
    }

    private JPanel _createVoltageContent() {
        JPanel volt_p = new JPanel();
        volt_p.setLayout(new BoxLayout(volt_p, BoxLayout.X_AXIS));
        volt_p.setOpaque(false);

        // Each reading row is a horizontal BoxLayout: a five-pixel left pad, the label, a gap, the
        // read-only field and a five-pixel right pad. The gap width is set per row (10 here, 9 for
        // current, 15 for power).
        volt_p.add(Box.createRigidArea(new Dimension(5, 0)));
        volt_p.add(_createJLabel("Pack Voltage"));
        volt_p.add(Box.createRigidArea(new Dimension(10, 0)));
        this._stringVoltage_TF = _createJTextField(10, false, Color.WHITE);
        volt_p.add(this._stringVoltage_TF);
        volt_p.add(Box.createRigidArea(new Dimension(5, 0)));

        return volt_p;
    }

    private JPanel _createCurrentContent() {
        JPanel current_p = new JPanel();
        current_p.setLayout(new BoxLayout(current_p, BoxLayout.X_AXIS));
        current_p.setOpaque(false);

        current_p.add(Box.createRigidArea(new Dimension(5, 0)));
        current_p.add(_createJLabel("Pack Current"));
        current_p.add(Box.createRigidArea(new Dimension(9, 0)));
        this._stringCurrent_TF = _createJTextField(10, false, Color.WHITE);
        current_p.add(this._stringCurrent_TF);
        current_p.add(Box.createRigidArea(new Dimension(5, 0)));

        return current_p;
    }

    /**
     * Same row shape as voltage with a 15-pixel gap after the label; this row's field is stored in
     * _stringPower_TF.
     */
    private JPanel _createPowerContent() {
        JPanel current_p = new JPanel();
        current_p.setLayout(new BoxLayout(current_p, BoxLayout.X_AXIS));
        current_p.setOpaque(false);

        current_p.add(Box.createRigidArea(new Dimension(5, 0)));
        current_p.add(_createJLabel("Pack Power"));
        current_p.add(Box.createRigidArea(new Dimension(15, 0)));
        this._stringPower_TF = _createJTextField(10, false, Color.WHITE);
        current_p.add(this._stringPower_TF);
        current_p.add(Box.createRigidArea(new Dimension(5, 0)));

        return current_p;
    }

    /**
     * Builds four rows, Vmax, Vmin, Tmax and Tmin in that order, separated by 2-pixel spacers, and
     * only DC_INDEPENDENT calls it. Each field registers this panel as a mouse listener so
     * hovering it shows the help cursor, and the matching setter fills in its tooltip.
     */
    private JPanel _createMinMaxContent() {
        final JPanel minMax_p = new JPanel(new IdiVerticalFlowLayout());
        final JPanel vMax_p = new JPanel();
        vMax_p.setLayout(new BoxLayout(vMax_p, BoxLayout.X_AXIS));
        final JPanel vMin_p = new JPanel();
        vMin_p.setLayout(new BoxLayout(vMin_p, BoxLayout.X_AXIS));
        final JPanel tMax_p = new JPanel();
        tMax_p.setLayout(new BoxLayout(tMax_p, BoxLayout.X_AXIS));
        final JPanel tMin_p = new JPanel();
        tMin_p.setLayout(new BoxLayout(tMin_p, BoxLayout.X_AXIS));
        minMax_p.setOpaque(false);
        vMax_p.setOpaque(false);
        vMin_p.setOpaque(false);
        tMax_p.setOpaque(false);
        tMin_p.setOpaque(false);

        vMax_p.add(Box.createRigidArea(new Dimension(5, 0)));
        vMax_p.add(_createJLabel("Vmax"));
        vMax_p.add(Box.createRigidArea(new Dimension(28, 0)));
        this._stringVmax_TF = _createJTextField(10, false, Color.WHITE);
        this._stringVmax_TF.addMouseListener(this);
        vMax_p.add(this._stringVmax_TF);
        vMax_p.add(Box.createRigidArea(new Dimension(5, 0)));
        minMax_p.add(vMax_p);
        minMax_p.add(_createVericalSpace(2));

        vMin_p.add(Box.createRigidArea(new Dimension(5, 0)));
        vMin_p.add(_createJLabel("Vmin"));
        vMin_p.add(Box.createRigidArea(new Dimension(31, 0)));
        this._stringVmin_TF = _createJTextField(10, false, Color.WHITE);
        this._stringVmin_TF.addMouseListener(this);
        vMin_p.add(this._stringVmin_TF);
        vMin_p.add(Box.createRigidArea(new Dimension(5, 0)));
        minMax_p.add(vMin_p);
        minMax_p.add(_createVericalSpace(2));

        tMax_p.add(Box.createRigidArea(new Dimension(5, 0)));
        tMax_p.add(_createJLabel("Tmax"));
        tMax_p.add(Box.createRigidArea(new Dimension(7, 0)));
        this._stringTmax_TF = _createJTextField(10, false, Color.WHITE);
        this._stringTmax_TF.addMouseListener(this);
        tMax_p.add(this._stringTmax_TF);
        tMax_p.add(Box.createRigidArea(new Dimension(5, 0)));
        minMax_p.add(tMax_p);
        minMax_p.add(_createVericalSpace(2));

        tMin_p.add(Box.createRigidArea(new Dimension(5, 0)));
        tMin_p.add(_createJLabel("Tmin"));
        tMin_p.add(Box.createRigidArea(new Dimension(11, 0)));
        this._stringTmin_TF = _createJTextField(10, false, Color.WHITE);
        this._stringTmin_TF.addMouseListener(this);
        tMin_p.add(this._stringTmin_TF);
        tMin_p.add(Box.createRigidArea(new Dimension(5, 0)));
        minMax_p.add(tMin_p);

        return minMax_p;
    }

    /**
     * The DTC indicator starts in INVALID status with "Invalid" text until setFaultAccommodation
     * reports. It also gets this panel as a mouse listener, and setActiveFaults sets its tooltip.
     */
    private JPanel _createDTCContent() {
        JPanel DTC_p = new JPanel();
        DTC_p.setLayout(new BoxLayout(DTC_p, BoxLayout.X_AXIS));
        DTC_p.setOpaque(false);

        DTC_p.add(Box.createRigidArea(new Dimension(5, 0)));
        DTC_p.add(_createJLabel("DTC"));
        DTC_p.add(Box.createRigidArea(new Dimension(13, 0)));
        this._DTCIndicator = new Indicator("");
        this._DTCIndicator.setStatus(Indicator.Status.INVALID);
        this._DTCIndicator.setText("<HTML> Invalid </HTML>");
        this._DTCIndicator.setBorder(BorderFactory.createLoweredBevelBorder());
        DTC_p.add(this._DTCIndicator);
        DTC_p.add(Box.createRigidArea(new Dimension(5, 0)));
        this._DTCIndicator.addMouseListener(this);

        return DTC_p;
    }

    /**
     * Copies the list from the ECU's database, so the panel keeps its own list; an active code
     * that is not in it at this point never gets a name in the tooltip.
     */
    private void _createAvailableFaultList(final Ecu ecu) {
        this._faultDbList = new ArrayList<FaultDb>(ecu.getEcuDb().getFaultDbs());
    }

    /**
     * Assigns the field as well as returning it, and _createSOCContent then assigns the same
     * object again. The bar starts white with a darker green fill, which is the colour setPackSOC
     * restores after an error.
     */
    private JProgressBar _createJProgressBar() {
        this._stringSOC_PB = new JProgressBar();
        this._stringSOC_PB.setOpaque(true);
        this._stringSOC_PB.setBackground(Color.WHITE);
        this._stringSOC_PB.setForeground(Color.green.darker());
        this._stringSOC_PB.setBorder(BorderFactory.createLoweredBevelBorder());
        Dimension sz1 = this._stringSOC_PB.getPreferredSize();
        this._stringSOC_PB.setPreferredSize(sz1);

        return this._stringSOC_PB;
    }

    /**
     * Makes a centred text field with the given column count, editability and background; every
     * caller passes 10 columns, not editable, and white.
     */
    private JTextField _createJTextField(final int width, final boolean editable, final Color bkgColor) {
        JTextField tf = new JTextField(width);
        tf.setHorizontalAlignment(SwingConstants.CENTER);
        tf.setEditable(editable);
        tf.setBackground(bkgColor);
        tf.setBorder(BorderFactory.createLoweredBevelBorder());
        return tf;
    }

    private JComponent _createJLabel(final String txt) {
        final JLabel label = new JLabel(txt);
        return label;
    }

    /**
     * Rebuilds the DTC tooltip from _activeFaultList, so that list must be set first;
     * setActiveFaults stores it before calling this.
     */
    private void _updateDTCToolTip(final boolean reporting) {
        StringBuffer DTC_sb = _setToolTip("Active DTCs", this._activeFaultList, reporting);
        this._DTCIndicator.setToolTipText(DTC_sb.toString());
    }

    /**
     * Builds a three-row HTML tooltip. Example: header "Vmin", label "ID: 12" and value "Value:
     * 3.21 V" give an underlined Vmin heading above the ID line and the value line.
     */
    private String _getMinMaxToolTip(final String header, final String label, final String value) {
        StringBuffer sb = new StringBuffer("<HTML><TABLE BORDER=0>");
        sb.append("<TR><TH COLSPAN=1><U>" + header + "</U></TH></TR>");
        sb.append("<TR><TD>" + label + "</TD></TR>");
        sb.append("<TR><TD>" + value + "</TD></TR>");
        return sb.toString();
    }

    /**
     * Wraps the row markup from _getTableRow in an HTML table, so Swing renders the tooltip as
     * HTML.
     */
    private StringBuffer _setToolTip(final String header, final ArrayList<Integer> dataArrayList, final boolean reporting) {
        StringBuffer sb = new StringBuffer("<HTML><TABLE BORDER=0>");
        sb.append(_getTableRow(header, dataArrayList, reporting));
        sb.append("</TABLE></HTML>");
        return sb;
    }

    /**
     * Writes a heading row, then one of three bodies: "Invalid" when not reporting, "No Active
     * DTCs" for an empty list, or fault names. For each active code it scans the whole fault list
     * and adds a row for every entry with that code. Example: active codes [5, 9], where only code
     * 5 appears in the list, named "Over Temp", give a single "Over Temp" row. Code 9 adds
     * nothing, and a code listed twice yields two rows.
     */
    private String _getTableRow(final String header, final ArrayList<Integer> dataArrayList, final boolean reporting) {
        StringBuffer table = new StringBuffer();
        Iterator<Integer> codeItr = dataArrayList.listIterator();

        table.append("<TR><TH COLSPAN=1><U>" + header + "</U></TH></TR>");
        if (reporting) {
            if (dataArrayList.size() > 0) {
                while (codeItr.hasNext()) {
                    int code = codeItr.next();
                    for (int i = 0; i < this._faultDbList.size(); i++) {
                        if (this._faultDbList.get(i).getFaultCode() == code) {
                            table.append("<TR><TD>" + this._faultDbList.get(i).getName() + "</TD></TR>");
                        }
                    }
                }
            } else {
                table.append("<TR><TD>No Active DTCs</TD></TR>");
            }
        } else {
            table.append("<TR><TD>Invalid</TD></TR>");
        }

        return table.toString();
    }

    /**
     * Stores the flag for getIsCoordinator and mirrors it on the title indicator's status.
     */
    public void setIsCoordinator(final boolean coordinator) {
        this._isCoordinator = coordinator;
        this._stringIndicator.setStatus(coordinator);
    }

    /**
     * When reporting, formats the value with exactly fraction_digits decimals in the default
     * locale and appends "%". It sets the bar to the value truncated to an int, so 57.86 with 1
     * digit shows "57.9%" and bar value 57. JProgressBar's default model spans 0 to 100 and clamps
     * values outside it. When not reporting, it shows "Invalid" on red and fills the bar to 100 in
     * the error colour.
     */
    public void setPackSOC(final double value, final int fraction_digits, final boolean reporting) {
        if (reporting) {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMinimumFractionDigits(fraction_digits);
            nf.setMaximumFractionDigits(fraction_digits);
            this._stringSOC_TF.setBackground(_NORMAL_BG_COLOR);
            this._stringSOC_TF.setText(nf.format(value) + "%");
            // change the PB color back
            if (this._stringSOC_PB.getForeground().equals(_ERR_BG_COLOR)) {
                this._stringSOC_PB.setForeground(Color.green.darker());
            }
            this._stringSOC_PB.setValue((int) value);
        } else {
            this._stringSOC_TF.setBackground(_ERR_BG_COLOR);
            this._stringSOC_TF.setText("Invalid");
            this._stringSOC_PB.setForeground(_ERR_BG_COLOR);
            this._stringSOC_PB.setValue(100);
        }
    }

    /**
     * Follows the setPackSOC pattern without a bar: fixed decimals and then " V", so 403.27 with 1
     * digit shows "403.3 V". When not reporting, it shows "Invalid" on the error background.
     */
    public void setPackVoltage(final double value, final int fraction_digits, final boolean reporting) {
        if (reporting) {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMinimumFractionDigits(fraction_digits);
            nf.setMaximumFractionDigits(fraction_digits);
            this._stringVoltage_TF.setBackground(_NORMAL_BG_COLOR);
            this._stringVoltage_TF.setText(nf.format(value) + " V");
        } else {
            this._stringVoltage_TF.setBackground(_ERR_BG_COLOR);
            this._stringVoltage_TF.setText("Invalid");
        }
    }

    /**
     * Appends " A" and keeps the sign as NumberFormat prints it, so -12.5 with 1 digit shows
     * "-12.5 A".
     */
    public void setPackCurrent(final double value, final int fraction_digits, final boolean reporting) {
        if (reporting) {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMinimumFractionDigits(fraction_digits);
            nf.setMaximumFractionDigits(fraction_digits);
            this._stringCurrent_TF.setBackground(_NORMAL_BG_COLOR);
            this._stringCurrent_TF.setText(nf.format(value) + " A");
        } else {
            this._stringCurrent_TF.setBackground(_ERR_BG_COLOR);
            this._stringCurrent_TF.setText("Invalid");
        }
    }

    /**
     * Appends " kW"; with 0 digits, 12.4 shows "12 kW".
     */
    public void setPackPower(final double value, final int fraction_digits, final boolean reporting) {
        if (reporting) {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMinimumFractionDigits(fraction_digits);
            nf.setMaximumFractionDigits(fraction_digits);
            this._stringPower_TF.setBackground(_NORMAL_BG_COLOR);
            this._stringPower_TF.setText(nf.format(value) + " kW");
        } else {
            this._stringPower_TF.setBackground(_ERR_BG_COLOR);
            this._stringPower_TF.setText("Invalid");
        }
    }

    /**
     * Does nothing outside DC_INDEPENDENT, where the field was never built. When reporting, it
     * writes the formatted voltage and a tooltip with the id and the text just written. When not
     * reporting, it clears the tooltip, so the last id is not shown next to "Invalid".
     */
    public void setVmin(final double value, final int id, final int fraction_digits, final boolean reporting) {
        if (this._modeType == MultiStringModeType.DC_INDEPENDENT) {
            if (reporting) {
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMinimumFractionDigits(fraction_digits);
                nf.setMaximumFractionDigits(fraction_digits);
                this._stringVmin_TF.setBackground(_NORMAL_BG_COLOR);
                this._stringVmin_TF.setText(nf.format(value) + " V");
                this._stringVmin_TF.setToolTipText(_getMinMaxToolTip("Vmin", "ID: " + id, "Value: "
                        + this._stringVmin_TF.getText()));
            } else {
                this._stringVmin_TF.setBackground(_ERR_BG_COLOR);
                this._stringVmin_TF.setText("Invalid");
                this._stringVmin_TF.setToolTipText(null);
            }
        }
    }

    /**
     * Mirrors setVmin for the maximum. Example: id 7 and value 3.65 with 2 digits yield the
     * heading "Vmax", "ID: 7" and "Value: 3.65 V".
     */
    public void setVmax(final double value, final int id, final int fraction_digits, final boolean reporting) {
        if (this._modeType == MultiStringModeType.DC_INDEPENDENT) {
            if (reporting) {
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMinimumFractionDigits(fraction_digits);
                nf.setMaximumFractionDigits(fraction_digits);
                this._stringVmax_TF.setBackground(_NORMAL_BG_COLOR);
                this._stringVmax_TF.setText(nf.format(value) + " V");
                this._stringVmax_TF.setToolTipText(_getMinMaxToolTip("Vmax", "ID: " + id, "Value: "
                        + this._stringVmax_TF.getText()));
            } else {
                this._stringVmax_TF.setBackground(_ERR_BG_COLOR);
                this._stringVmax_TF.setText("Invalid");
                this._stringVmax_TF.setToolTipText(null);
            }
        }
    }

    /**
     * Temperature version keyed by zone instead of id, with text ending in " Deg C"; 24.96 with 1
     * digit gives "25.0 Deg C".
     */
    public void setTmin(final double value, final int zone, final int fraction_digits, final boolean reporting) {
        if (this._modeType == MultiStringModeType.DC_INDEPENDENT) {
            if (reporting) {
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMinimumFractionDigits(fraction_digits);
                nf.setMaximumFractionDigits(fraction_digits);
                this._stringTmin_TF.setBackground(_NORMAL_BG_COLOR);
                this._stringTmin_TF.setText(nf.format(value) + " Deg C");
                this._stringTmin_TF.setToolTipText(_getMinMaxToolTip("Tmin", "Zone: " + zone, "Value: "
                        + this._stringTmin_TF.getText()));
            } else {
                this._stringTmin_TF.setBackground(_ERR_BG_COLOR);
                this._stringTmin_TF.setText("Invalid");
                this._stringTmin_TF.setToolTipText(null);
            }
        }
    }

    /**
     * Mirrors setTmin for the maximum temperature, with the same mode guard and the same tooltip
     * clearing.
     */
    public void setTmax(final double value, final int zone, final int fraction_digits, final boolean reporting) {
        if (this._modeType == MultiStringModeType.DC_INDEPENDENT) {
            if (reporting) {
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMinimumFractionDigits(fraction_digits);
                nf.setMaximumFractionDigits(fraction_digits);
                this._stringTmax_TF.setBackground(_NORMAL_BG_COLOR);
                this._stringTmax_TF.setText(nf.format(value) + " Deg C");
                this._stringTmax_TF.setToolTipText(_getMinMaxToolTip("Tmax", "Zone: " + zone, "Value: "
                        + this._stringTmax_TF.getText()));
            } else {
                this._stringTmax_TF.setBackground(_ERR_BG_COLOR);
                this._stringTmax_TF.setText("Invalid");
                this._stringTmax_TF.setToolTipText(null);
            }
        }
    }

    /**
     * When reporting, maps the code to a colour and label, for example 2 to orange "Derate", then
     * sets status ON. When not reporting, it sets INVALID status and "Invalid" text and keeps
     * whatever true colour was set last.
     */
    public void setFaultAccommodation(final int value, final boolean reporting) {
        if (reporting) {
            switch (value) {
                case _NORMAL:
                    this._DTCIndicator.updateTrueColor(_NORMAL_IND_COLOR);
                    this._DTCIndicator.setText("<HTML> Normal </HTML>");
                    break;

                case _WARNING:
                    this._DTCIndicator.updateTrueColor(_WARNING_IND_COLOR);
                    this._DTCIndicator.setText("<HTML> Warning </HTML>");
                    break;

                case _DERATE:
                    this._DTCIndicator.updateTrueColor(_DERATE_IND_COLOR);
                    this._DTCIndicator.setText("<HTML> Derate </HTML>");
                    break;

                case _DISCONNECT:
                    this._DTCIndicator.updateTrueColor(_DISCONNECT_IND_COLOR);
                    this._DTCIndicator.setText("<HTML> Disconnect </HTML>");
                    break;

                case _ESTOP:
                    this._DTCIndicator.updateTrueColor(_ESTOP_IND_COLOR);
                    this._DTCIndicator.setText("<HTML> E-Stop </HTML>");
                    break;

                default:
                    break;
            }
            this._DTCIndicator.setStatus(Indicator.Status.ON);
        } else {
            this._DTCIndicator.setStatus(Indicator.Status.INVALID);
            this._DTCIndicator.setText("<HTML> Invalid </HTML>");
        }
    }

    /**
     * Copies the list before storing it, so the tooltip reflects the codes as of this call; a null
     * list fails at the copy. The tooltip is rebuilt immediately.
     */
    public void setActiveFaults(final ArrayList<Integer> activeFaultList, final boolean reporting) {
        this._activeFaultList = new ArrayList<Integer>(activeFaultList);
        _updateDTCToolTip(reporting);
    }

    /**
     * While reporting, only ON and OFF change the icon, and any other status leaves the current
     * icon in place. The variant follows the constructor's rule: DC_PARALLEL picks 1 or 2_N by
     * string number, and other modes use the single icon.
     */
    public void setMainPositiveStatus(final IdiButton.Status status, final boolean reporting) {
        if (reporting) {
            if (status == IdiButton.Status.ON) {
                Icon mainPos = this._stringNum > 1 ? Icons.MAIN_POS_ON_2_N_PARALLEL_ICON
                        : Icons.MAIN_POS_ON_1_PARALLEL_ICON;
                this._mainPos_LB.setIcon(this._modeType == MultiStringModeType.DC_PARALLEL ? mainPos
                        : Icons.MAIN_POS_ON_SINGLE_ICON);
            }
            if (status == IdiButton.Status.OFF) {
                Icon mainPos = this._stringNum > 1 ? Icons.MAIN_POS_OFF_2_N_PARALLEL_ICON
                        : Icons.MAIN_POS_OFF_1_PARALLEL_ICON;
                this._mainPos_LB.setIcon(this._modeType == MultiStringModeType.DC_PARALLEL ? mainPos
                        : Icons.MAIN_POS_OFF_SINGLE_ICON);
            }
        } else {
            Icon mainPos = this._stringNum > 1 ? Icons.MAIN_POS_INVALID_2_N_PARALLEL_ICON
                    : Icons.MAIN_POS_INVALID_1_PARALLEL_ICON;
            this._mainPos_LB.setIcon(this._modeType == MultiStringModeType.DC_PARALLEL ? mainPos
                    : Icons.MAIN_POS_INVALID_SINGLE_ICON);
        }
    }

    /**
     * Same logic as setMainPositiveStatus, applied to the main negative label and its NEG icons.
     */
    public void setMainNegativeStatus(final IdiButton.Status status, final boolean reporting) {
        if (reporting) {
            if (status == IdiButton.Status.ON) {
                Icon mainNeg = this._stringNum > 1 ? Icons.MAIN_NEG_ON_2_N_PARALLEL_ICON
                        : Icons.MAIN_NEG_ON_1_PARALLEL_ICON;
                this._mainNeg_LB.setIcon(this._modeType == MultiStringModeType.DC_PARALLEL ? mainNeg
                        : Icons.MAIN_NEG_ON_SINGLE_ICON);
            }
            if (status == IdiButton.Status.OFF) {
                Icon mainNeg = this._stringNum > 1 ? Icons.MAIN_NEG_OFF_2_N_PARALLEL_ICON
                        : Icons.MAIN_NEG_OFF_1_PARALLEL_ICON;
                this._mainNeg_LB.setIcon(this._modeType == MultiStringModeType.DC_PARALLEL ? mainNeg
                        : Icons.MAIN_NEG_OFF_SINGLE_ICON);
            }
        } else {
            Icon mainNeg = this._stringNum > 1 ? Icons.MAIN_NEG_INVALID_2_N_PARALLEL_ICON
                    : Icons.MAIN_NEG_INVALID_1_PARALLEL_ICON;
            this._mainNeg_LB.setIcon(this._modeType == MultiStringModeType.DC_PARALLEL ? mainNeg
                    : Icons.MAIN_NEG_INVALID_SINGLE_ICON);
        }
    }

    /**
     * Precharge version, where only parallel versus single matters and the string number is not
     * used.
     */
    public void setPCStatus(final IdiButton.Status status, final boolean reporting) {
        if (reporting) {
            if (status == IdiButton.Status.ON) {
                Icon pc = Icons.PC_ON_PARALLEL_ICON;
                this._pc_LB.setIcon(this._modeType == MultiStringModeType.DC_PARALLEL ? pc : Icons.PC_ON_SINGLE_ICON);
            }
            if (status == IdiButton.Status.OFF) {
                Icon pc = Icons.PC_OFF_PARALLEL_ICON;
                this._pc_LB.setIcon(this._modeType == MultiStringModeType.DC_PARALLEL ? pc : Icons.PC_OFF_SINGLE_ICON);
            }
        } else {
            Icon pc = Icons.PC_INVALID_PARALLEL_ICON;
            this._pc_LB.setIcon(this._modeType == MultiStringModeType.DC_PARALLEL ? pc : Icons.PC_INVALID_SINGLE_ICON);
        }
    }

    public boolean getIsCoordinator() {
        return this._isCoordinator;
    }

    /**
     * Saves the panel's current cursor before switching to the help cursor, so mouseExited can put
     * it back.
     */
    @Override
    public void mouseEntered(final MouseEvent e) {
        this._cursor = getCursor();
        setCursor(Icons.HELP_CURSOR);
    }

    /**
     * Falls back to the default cursor when no cursor was saved.
     */
    @Override
    public void mouseExited(final MouseEvent e) {
        setCursor(this._cursor != null ? this._cursor : Cursor.getDefaultCursor());
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        // do nothing
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        // do nothing
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        // do nothing
    }

    /**
     * Ignores the requested manager and always installs a new vertical flow layout with no
     * vertical gap; this also covers the call made by JPanel's own constructor.
     */
    @Override
    public void setLayout(final LayoutManager mgr) {
        IdiVerticalFlowLayout vfl = new IdiVerticalFlowLayout();
        vfl.setVGap(0);
        super.setLayout(vfl);
    }

    /**
     * Paints the normal background first, then fills a band in the panel's background colour over
     * it.
     */
    @Override
    public void paintComponent(final Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        _fillRect(g2, super.getBackground());
    }

    /**
     * The band spans the current full width, from y=80 down 200 pixels to y=280, whatever the
     * panel's height.
     */
    private void _fillRect(final Graphics2D g2, final java.awt.Color c) {
        g2.setPaint(c);

        // figure out the width and height of the main panel
        Dimension sz = this.getSize();
        int h = 200;
        int w = sz.width;

        g2.fillRect(0, 80, w, h);
    }
}
