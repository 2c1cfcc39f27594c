/*
 * Shows one table row per cell group, with its ID, LMU number, group number within the LMU, state
 * of charge, voltage, temperature and balance flag, and keeps polling the ECU for new readings
 * while the view is started. The constructor reads the group counts from ECU config parameters and
 * builds the table, so the row count is fixed from then on. startView begins a polling round that
 * requests a "CellInfo[n]" item for each visible row. Each successful reply is parsed for its row
 * index and stored in that row's CellGroupInfo, and the reply for the last name requested starts
 * the next round. CellGroupRowModel turns each CellGroupInfo into seven column values and
 * substitutes Short.MAX_VALUE for any reading whose state is unknown. The renderers show that
 * sentinel as an "Unknown" label on a pale red background.
 */
package com.bravelia.bms.ui.screens;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.types.CellDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Icons;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;
import com.bravelia.bms.ui.TableRowHeightUtil;
import com.sellafen.util.gui.IdiTitledBorder;
import com.sellafen.util.gui.table.FieldTableModel;
import com.sellafen.util.gui.table.RowModel;
import com.sellafen.util.gui.table.SearchableJTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/*
 * This screen displays the latest cell / cell group state
 * as reported by the ECU.
 */
public class CellGroupMonitorScreen3 extends ScreenView
{
    // identifiers for table columns...
    private static final int _ID_INDEX           = 0;
    /**
     * Column positions shared by CellGroupRowModel and the renderer and width setup in
     * _createCellGroupTbl; changing one means changing all three together.
     */
    private static final int _LMU_INDEX          = 1;
    private static final int _CG_INDEX           = 2;
    private static final int _SOC_INDEX          = 3;
    private static final int _VOLT_INDEX         = 4;
    private static final int _TEMP_INDEX         = 5;
    private static final int _CELL_BALANCE_INDEX = 6;
    
    // invalid raw "unknown value"
    private static final float _UNKNOWN = Short.MAX_VALUE;
    
    // unit degrees C
    private static final String _degC = "\u00b0C";
    
    // HTML text for our heading
    private static final String _HTML = "<HTML><H3>Cell Group Information</H3></HTML>";
    
    // color for a cell field with an "invalid" value
    private static final Color _INVALID_COLOR = new Color( 0xff, 0xaa, 0xaa );
    
    // instance variable declarations...
    private int                _num_CGs;
    /**
     * Per-LMU group count used by getLMU and getCG to split a flat row index; for example, with 4
     * per LMU, index 9 falls in LMU 3 at offset 1.
     */
    private int                _num_CGs_per_LMU;
    /**
     * Upper bound read from the ECU database; getID returns 0 when a row index exceeds it.
     */
    private int                _max_num_CGs;
    /**
     * getLMU reports 0 for any computed LMU number above this bound.
     */
    private int                _max_num_LMUs;
    /**
     * Passed with _num_CGs to the ECU database when the temperature renderer asks for a row's zone
     * text.
     */
    private int                _num_temps;
    private FieldTableModel    _ftm;
    private JTable             _table;
    private JPanel             _sidebar_p;
    private JPanel             _legend_p;
    /**
     * Name of the final item requested in the current polling round; only the reply or failure for
     * this name starts the next round, so one round is in flight at a time.
     */
    private String             _lastRequestedDataName;
    /**
     * Kept for the config parameter reads and for the system config the temperature renderer
     * passes when building each tooltip.
     */
    private Main               _main;
    
    /**
     * Creates a new instance of CellGroupMonitorScreen3
     */
    public CellGroupMonitorScreen3(Main main)
    {
        /* call superclass constructor */
        super( main, _HTML, "images/cell_group_monitor.png" );
        
        /* cache some things we'll need for latter use... */
        EcuDb ecuConfig  = getEcu().getEcuDb();
        // The maximum counts come from the ECU database and do not depend on any config read, so
        // they are cached before the reads below that may fail.
        _main            = main;
        _max_num_LMUs    = ecuConfig.getMaxNumberOfLMUs();
        _max_num_CGs     = ecuConfig.getMaxNumberOfCellGroups();
        
        /* get the number of cgs */
        try {
            // Any failure reading a config parameter, including a wrong value type, falls back to
            // 0; a 0 per-LMU count makes getLMU and getCG return 0.
            _num_CGs = ((IntegerDataValue) _main.getEcu()
                        .getConfigParamValue( "C_Number_of_Cell_Groups" )).getIntValue();
        }
        catch (Exception ex) {
            _num_CGs = 0;
        }
        
        /* get the number of cgs per lmu*/
        try {
            // Read separately from the total count, so either read can fall back to 0 without
            // affecting the other.
            _num_CGs_per_LMU = ((IntegerDataValue) _main.getEcu()
                            .getConfigParamValue( "C_Number_of_Cell_Groups_per_LMU" )).getIntValue();
        }
        catch (Exception ex) {
            _num_CGs_per_LMU = 0;
        }
        
        /* get the number of temp sensors*/
        try {
            // A fallback of 0 here still lets the table build; the count is only passed on when
            // temperature zone text is looked up.
            _num_temps = ((IntegerDataValue) _main.getEcu()
                            .getConfigParamValue( "C_Number_of_Temp_Sensors" )).getIntValue();
        }
        catch (Exception ex) {
            _num_temps = 0;
        }
        
        /* build the ui */
        _createCellGroupTbl();
    }
    
    /**
     * The ScreenView superclass calls this method when a subclass should
     * begin monitoring for changes in ECU data.
     */
    protected void startView()
    {
        // Starts the first polling round; the rounds after it are started from the read callbacks.
        _requestVisibleCells();
    }

    /**
     * Returning true here allows CAN switching while this screen is shown.
     */
    public boolean allowCANSwitch()
    {
        // Always returns true, regardless of what is being read.
        return true;
    }
    
    /*
     * Callback from ScreenView when a read was successful!
     */
    protected void dataReadSucceeded( String dataName, DataValue value, int fraction_digits )
    {
        /* get the Cell data value */
        CellDataValue cellData = (CellDataValue) value;

        /* extract CellGroup index from name */
        int startIndex = dataName.indexOf("[") + 1;
        int endIndex   = dataName.indexOf("]");
        // Takes the text between the first "[" and the first "]" as the row index; for
        // "CellInfo[3]", "[" is at 8 and "]" at 10, so substring(9, 10) gives "3".
        int cgIndex    = Integer.parseInt( dataName.substring( startIndex, endIndex ) );
        
        /* Find the matching Row */
        if ((cgIndex >= 0) && (cgIndex < _ftm.getRowCount())) {
            // Row position and group index are the same number, because _createCellGroupTbl adds
            // CellGroupInfo(k) at position k.
            CellGroupInfo ci = (CellGroupInfo) _ftm.getRowObject( cgIndex );
            // Skips the model update when the new reading equals the stored one, so unchanged rows
            // are not touched each round.
            if (!cellData.equals( ci._cellData )) {
                ci.setCellData( cellData );
                // Hands the same updated object back to the model so the table gets the change for
                // that row.
                _ftm.setRowObject( cgIndex, ci );
            }
        }

        /* read and process next visible CellInfo */
        if (isViewStarted() && dataName.equals( _lastRequestedDataName )) {
            // Continues only after the last item of the round has come back and only while the
            // view is started, so stopping the view ends polling after the current round.
            _requestVisibleCells();
        }
    }
    
    /**
     * Callback from ScreenView when a read was not successful!
     */
    protected void dataReadFailed( String dataName, Exception ex )
    {
        /* read and process next visible CellInfo */
        if (isViewStarted ()) {
            // When the last request of a batch failed, a fresh round is started; other failed rows
            // are read again by that round, and any other failed item is retried alone after 1000.
            if (dataName.equals( _lastRequestedDataName )) {
                _requestVisibleCells();
            } else if (!dataName.startsWith( "CellInfo[" )) {
                requestReadData( dataName, 1000 );
            }
        }
    }

    /**
     * This indicates what config parameters this screen looks at.
     */
    public static String[] getConfigParamNamesUsed()
    {
        // Builds a new array on each call, so callers can't change the list another caller sees.
        return new String[]
           {
                "C_Number_of_Cell_Groups",
                "C_Number_of_Temp_Sensors",
                "C_Number_of_Cell_Groups_per_LMU",
                "C_Number_of_Temp_Sensors_per_LMU",
                "C_Number_Cells_per_CellGroup"
           };
    }
    
    /**
     * Builds the row list, model, table, renderers and scroll pane once; rows are never added or
     * removed afterwards.
     */
    private void _createCellGroupTbl()
    {
        // validate number of cell groups
        int numCGs;
        // Clamps the configured count into 0 to the ECU maximum; for example, 40 configured with a
        // maximum of 32 gives 32 rows, and -1 gives an empty table.
        if (_num_CGs < 0) {
            numCGs = 0;
        }
        else if (_num_CGs > getEcuConfig().getMaxNumberOfCellGroups()) {
            numCGs = getEcuConfig().getMaxNumberOfCellGroups();
        }
        else {
            numCGs = _num_CGs;
        }
        
        // build list of CellGroupInfo objects (for table)
        ArrayList cellGroups = new ArrayList();
        for (int k = 0; k < numCGs; k++) {
            // Row k holds group index k, which dataReadSucceeded relies on when it maps
            // "CellInfo[k]" back to a row.
            cellGroups.add( new CellGroupInfo( k ) );
        }
        
        // build tablemodel for the table
        _ftm = new FieldTableModel( new CellGroupRowModel(), cellGroups );
        
        // build table for tablemodel
        _table = new SearchableJTable( _ftm );
        
        // build custom renderer for soc
        SOCRenderer socRenderer = new SOCRenderer();
        
        // set row heights
        _table.setRowHeight( TableRowHeightUtil.getTableRowHeight() );
        
        // set renderers for columns
        _table.getColumnModel().getColumn(_ID_INDEX ).setCellRenderer( new FixedFractionRenderer( 0 ) );
        // LMU and group numbers are integers, so zero fraction digits just centre them as whole
        // numbers.
        _table.getColumnModel().getColumn(_LMU_INDEX).setCellRenderer( new FixedFractionRenderer( 0 ) );
        _table.getColumnModel().getColumn(_CG_INDEX  ).setCellRenderer( new FixedFractionRenderer( 0 ) );
        _table.getColumnModel().getColumn(_SOC_INDEX ).setCellRenderer( socRenderer );
        _table.getColumnModel().getColumn(_VOLT_INDEX).setCellRenderer( new VoltageRenderer() );
        _table.getColumnModel().getColumn(_TEMP_INDEX).setCellRenderer( new TemperatureRenderer() );
        _table.getColumnModel().getColumn(_CELL_BALANCE_INDEX).setCellRenderer( new CellBalanceRenderer() );
        
        // set preferred column widths
        _table.getColumnModel().getColumn(_ID_INDEX ).setPreferredWidth( 65 );
        _table.getColumnModel().getColumn(_LMU_INDEX).setPreferredWidth( 65 );
        _table.getColumnModel().getColumn(_CG_INDEX  ).setPreferredWidth( 65 );
        // Uses the SOC panel's own preferred width, which is measured while its label still holds
        // its widest sample text.
        _table.getColumnModel().getColumn(_SOC_INDEX ).setPreferredWidth( socRenderer.getPreferredSize().width );
        _table.getColumnModel().getColumn(_VOLT_INDEX).setPreferredWidth( 150 );
        _table.getColumnModel().getColumn(_TEMP_INDEX).setPreferredWidth( 150 );
        _table.getColumnModel().getColumn(_CELL_BALANCE_INDEX).setPreferredWidth( 50 );
        
        // pack table into scrollpane...
        JScrollPane scrollPane = new JScrollPane( _table );
        scrollPane.setBorder( IdiTitledBorder.createSpacedBorder( "Cell Group Summary", 1, 1 ) );
        // Added at the centre of the border layout the screen already uses.
        add (scrollPane, BorderLayout.CENTER);
    }
    
    // determined visible cells and issue successive requests
    // to read cell info in for the emitted data named
    private void _requestVisibleCells()
    {
        // Each call starts a new round: it resets _lastRequestedDataName, then issues one request
        // per row to be read.
        Rectangle      cellRect;
        Rectangle      visible;
        int            colIndex;
        int            rowIndex;
        String         dataName;
        
        // determine what area of the 2d table is visible...
        visible = _table.getVisibleRect();
        
        colIndex = 0;
        
        // Find the first visible cell to request
        _lastRequestedDataName = null;
        // Scans columns from left to right only until one column has any visible cell; within that
        // column every visible row is requested once, and the last one becomes the round's end
        // marker.
        while ((_lastRequestedDataName == null) && (colIndex < _ftm.getColumnCount()))
        {
            for (rowIndex = 0; rowIndex < _ftm.getRowCount(); rowIndex++)
            {
                // Passing true includes the cell spacing, so a row whose spacing alone overlaps
                // the viewport is still counted as visible.
                cellRect = _table.getCellRect(rowIndex, colIndex, true);
                if (visible.intersects( cellRect )) {
                    dataName = ("CellInfo[" + rowIndex + "]");
                    // Each visible row is asked for with the same argument of 100, one request per
                    // row in top-to-bottom order.
                    requestReadData( dataName, 100 );
                    _lastRequestedDataName = dataName;
                }
            }
            colIndex++;
        }
        
        // If no visible cells, request first cell as default
        if ((_lastRequestedDataName == null) && (_ftm.getRowCount() > 0) && (_ftm.getColumnCount() > 0))
        {
            // Used when nothing intersects the viewport, for example before the table is shown, so
            // a round still has an end marker and polling keeps going.
            dataName = "CellInfo[0]";
            requestReadData( dataName, 100 );
            _lastRequestedDataName = dataName;
        }
    }

        
    /**
     * This class maintains the information needed for one row in the table
     * showing cell group information.
     */
    private class CellGroupInfo
    {
        // instance variables
        private int           _cgIndex;
        /**
         * Replaced whole by each successful read; the getters below read the reading states from
         * it.
         */
        private CellDataValue _cellData;
           
        /* constructor */
        public CellGroupInfo( int cgIndex )
        {
            _cgIndex = cgIndex;
            // Starts with every reading marked unknown and balancing off, so a row shows "Unknown"
            // until its first reply comes in.
            _cellData = new CellDataValue (0, CellDataValue.ValueState.UNKNOWN,
                    0, CellDataValue.ValueState.UNKNOWN, 0,
                    CellDataValue.ValueState.UNKNOWN, 0, CellDataValue.ValueState.UNKNOWN,
                    CellDataValue.BalanceState.BALANCE_OFF);
        }
        
        /* set current cell value information */
        public void setCellData( CellDataValue cellData )
        {
            _cellData = cellData;
        }
        
        // return the ID of the CellGroup...
        public int getID() { return (_cgIndex <= _max_num_CGs) ? _cgIndex : 0; }
        
        // return LMU #
        public int getLMU() { if (_num_CGs_per_LMU == 0) return 0; return ((_cgIndex / _num_CGs_per_LMU) + 1) <= _max_num_LMUs ? (_cgIndex / _num_CGs_per_LMU) + 1 : 0; }
        
        // return CG #
        public int getCG() { if (_num_CGs_per_LMU == 0) return 0; return _cgIndex - (_cgIndex / _num_CGs_per_LMU) * (_num_CGs_per_LMU) <= _num_CGs_per_LMU ? _cgIndex - (_cgIndex / _num_CGs_per_LMU) * (_num_CGs_per_LMU) : 0; }

        // return cell temperature (value if valid, unknown constant if unknown)
        public float getTemperature() {
            // Replaces an unknown temperature with the sentinel, which the temperature renderer
            // compares against to choose its "Unknown" text.
            return (_cellData.getTemperatureState() == CellDataValue.ValueState.UNKNOWN
                ?_UNKNOWN
                :_cellData.getTemperature());
        }

        // return cell voltage (value if valid, unknown constant if unknown)
        public float getVoltage() {
            // Same sentinel rule as temperature; VoltageRenderer checks for it.
            return (_cellData.getVoltageValueState() == CellDataValue.ValueState.UNKNOWN
                ?_UNKNOWN
                :_cellData.getVoltage());
        }
        
        // return cell SOC (value if valid, unknown constant if unknown)
        public float getSOC() {
            // The SOC value is treated as a fraction: SOCRenderer multiplies it by 100 for display
            // unless it equals the sentinel.
            return (_cellData.getSOCValueState() == CellDataValue.ValueState.UNKNOWN
                ?_UNKNOWN
                :_cellData.getSOC());
        }
        
        // return cell capacity (value if valid, unknown constant if unknown)
        public float getCapacity() {
            // Follows the same unknown-to-sentinel rule as the other readings.
            return (_cellData.getCapacityState() == CellDataValue.ValueState.UNKNOWN
                ?_UNKNOWN
                :_cellData.getCapacity());
        }
        
        // return balance state
        public CellDataValue.BalanceState getBalanceState() {
            // Returned as stored, with no unknown check; the initial value is BALANCE_OFF.
            return (_cellData.getBalance());
        }
    }
    
    /*
     * RowModel to glue CellGroupInfo objects built around CellInfo messages
     * into the JTable
     */
    private static class CellGroupRowModel implements RowModel
    {
        /**
         * Seven fields, one for each index constant 0 to 6.
         */
        public int getFieldCount () { return 7; }
        
        public String getFieldName( int fieldIndex )
        {
            // Any index outside 0 to 6 gets "???" as its header.
            switch (fieldIndex)
            {
                case _ID_INDEX:  return "ID";
                case _LMU_INDEX: return "LMU";
                case _CG_INDEX:  return "Cell Group";
                case _SOC_INDEX: return "SOC";
                case _VOLT_INDEX: return "Volts";
                case _TEMP_INDEX: return "Temperature";
                case _CELL_BALANCE_INDEX: return "Balance";
                    default: return "???";
            }
        }

        public Object getField( Object targetObject, int fieldIndex )
        {
            // The model only ever holds CellGroupInfo rows, so the cast holds for every row built
            // in _createCellGroupTbl.
            CellGroupInfo cg = (CellGroupInfo) targetObject;
            switch (fieldIndex)
            {
                // ID and group number are shown one-based while LMU is already one-based; for
                // example, with 4 groups per LMU, index 9 is shown as ID 10, LMU 3, group 2.
                case _ID_INDEX: return new Integer( cg.getID() + 1 );
                case _LMU_INDEX: return new Integer( cg.getLMU() );
                case _CG_INDEX:  return new Integer( cg.getCG() + 1);
                case _SOC_INDEX: return new Float( cg.getSOC() );
                case _VOLT_INDEX: return new Float( cg.getVoltage() );
                case _TEMP_INDEX: return new Float( cg.getTemperature() );
                case _CELL_BALANCE_INDEX: return cg.getBalanceState();
                    default: return "???";
            }
        }

        // Note, no changes to cells from this display!
        public void setField( Object targetObject, int i, Object value ) { }
        
        /**
         * Types must match what getField returns, because the renderers set on the table cast the
         * values to Number, Float or BalanceState.
         */
        public Class getFieldType( int fieldIndex )
        {
            switch (fieldIndex)
            {
                case _ID_INDEX:   return Integer.class;
                case _LMU_INDEX:  return Integer.class;
                case _CG_INDEX:   return Integer.class;
                case _SOC_INDEX:  return Float.class;
                case _VOLT_INDEX: return Float.class;
                case _TEMP_INDEX: return Float.class;
                case _CELL_BALANCE_INDEX: return CellDataValue.BalanceState.class;
                    default: return null;
            }
        }
        
        /**
         * Every cell is read-only, matching the empty setField above.
         */
        public boolean isEditable( Object o, int i ) { return false; }   
    }
    
    /* Renderer for numeric cell, centered, and to fixed fraction digits */
    private static class FixedFractionRenderer extends DefaultTableCellRenderer
    {
        private NumberFormat _nf;
        
        /**
         * The minimum and maximum are set to the same count, so every value is shown with exactly
         * that many digits.
         */
        public FixedFractionRenderer( int fractionDigits )
        {
            setHorizontalAlignment( DefaultTableCellRenderer.CENTER );
            _nf = NumberFormat.getNumberInstance();
            _nf.setMinimumFractionDigits( fractionDigits );
            _nf.setMaximumFractionDigits( fractionDigits );
        }

        /**
         * Accepts any Number and formats it as a float; with 0 digits, an ID of 10 is shown as
         * "10".
         */
        public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
        {
            String s;
            Number v = (Number) value;
            s = _nf.format( v.floatValue() );
            return super.getTableCellRendererComponent( table, s, isSelected, hasFocus, row, column );
        }
    }
    
    public static class CellBalanceRenderer extends DefaultTableCellRenderer
    {
        /**
         * The constructor is private, so only code inside the enclosing screen can create this
         * renderer.
         */
        private CellBalanceRenderer()
        {
            setHorizontalAlignment( DefaultTableCellRenderer.CENTER );
        }

        public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
        {
            CellDataValue.BalanceState b = (CellDataValue.BalanceState) value;
            // Passes empty text so the cell shows no words, only the icon set below, over the
            // usual selection colours.
            super.getTableCellRendererComponent( table, "", isSelected, hasFocus, row, column);
            switch (b)
            {
                // Both of these states show the on icon, so a group that was commanded off but is
                // still balancing looks the same as one that is balancing.
                case BALANCE_ON:
                case BALANCE_CMD_OFF_ACTUAL_ON:
                    setIcon( Icons.ON_ICON );
                    break;
                    default:
                    setIcon( null );
                    break;
            }
        // The same component instance is returned for every cell, so the icon must be set or
        // cleared on every call, as the default branch does.
        return this;
        }
    }
    
    /* Renderer for temperature cell */
    private class TemperatureRenderer extends JPanel implements TableCellRenderer
    {
        private JLabel _label;
        private DefaultTableCellRenderer _tempRenderer;
        private NumberFormat _nf = NumberFormat.getNumberInstance();
        
        public TemperatureRenderer()
        {
            int _fraction_digits;
            try {
                // The digit count comes from the "CORE_Tmax" data item definition; if any step
                // fails, temperatures are shown with no fraction digits.
                EcuDb ecuDb = getEcu().getEcuDb();
                DataItemDb dataItemDb  = ecuDb.getDataItem("CORE_Tmax");
                _fraction_digits = dataItemDb.getFractionDigits();
                _nf.setMinimumFractionDigits( _fraction_digits );
                _nf.setMaximumFractionDigits( _fraction_digits );
            }
            catch (Exception ex) {
                _nf.setMinimumFractionDigits( 0 );
                _nf.setMaximumFractionDigits( 0 );
            }
            _label = new JLabel();
            // The label sits inside this panel, and the panel's background is set on each call.
            add( _label );
            setOpaque( true );
            _tempRenderer = new DefaultTableCellRenderer();
        }

        /**
         * Runs the default renderer only to get its background for the current selection state,
         * then copies that colour when the value is known.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            _tempRenderer.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
            Float v = (Float) value;
            EcuDb ecuDb = getEcu().getEcuDb();
            // Zone text is looked up by table row, which matches the group index.
            String zoneText = ecuDb.getTemperatureZoneText(row, _num_CGs, _num_temps);
            if (((Float) value).floatValue() != _UNKNOWN)
            {
                // With 1 fraction digit, 25.4 becomes "25.4 °C  (zone)", with two spaces before
                // the parenthesis.
                _label.setText( _nf.format( v.floatValue() ) + " " + _degC + "  (" + zoneText + ")" );
                setBackground( _tempRenderer.getBackground() );
            }
            else
            {
                _label.setText( "Unknown" + " (" + zoneText + ")" );
                // The unknown background is fixed, so the selection highlight does not show on
                // unknown cells.
                setBackground( _INVALID_COLOR.brighter() );
            }
            
            // The tooltip is set for every row whether or not the value is known.
            setToolTipText(ecuDb.getLocationDetailsHTML(row, _main.getSysConfig()));
            return this;
        }   
    }

    
    /* Renderer for voltage cell */
    private class VoltageRenderer extends JPanel implements TableCellRenderer
    {
        private JLabel _label;
        private DefaultTableCellRenderer _voltRenderer;
        private NumberFormat _nf = NumberFormat.getNumberInstance();
        
        public VoltageRenderer()
        {
            int _fraction_digits;
            try {
                EcuDb ecuDb = getEcu().getEcuDb();
                // The digit count comes from the "LMU_Volt_cg" data item definition; any failure
                // falls back to whole volts.
                DataItemDb dataItemDb  = ecuDb.getDataItem("LMU_Volt_cg");
                _fraction_digits = dataItemDb.getFractionDigits();
                _nf.setMinimumFractionDigits( _fraction_digits );
                _nf.setMaximumFractionDigits( _fraction_digits );
            }
            catch (Exception ex) {
                _nf.setMinimumFractionDigits( 0 );
                _nf.setMaximumFractionDigits( 0 );
            }
            _label = new JLabel();
            add( _label );
            setOpaque( true );
            _voltRenderer = new DefaultTableCellRenderer();
            
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            _voltRenderer.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
            Float v = (Float) value;
            if (((Float) value).floatValue() != _UNKNOWN)
            {
                // With 3 fraction digits, 3.7 is shown as "3.700 V".
                _label.setText( _nf.format( v.floatValue() ) + " V");
                // Copies the default renderer's background so selected rows keep the table's
                // highlight colour.
                setBackground( _voltRenderer.getBackground() );
            }
            else
            {
                _label.setText( "Unknown" );
                setBackground( _INVALID_COLOR.brighter() );
            }
            return this;
        }   
    }
    
    /* Renderer for SOC percent cell */
    private static class SOCRenderer extends JPanel implements TableCellRenderer
    {
        /**
         * The bar keeps its default 0 to 100 range and is given whole percentages.
         */
        private JProgressBar _progress = new JProgressBar();
        private JLabel _label;
        private DefaultTableCellRenderer _SOCRenderer;
        private NumberFormat _nf;
        
        public SOCRenderer()
        {
            
            // Green foreground for the bar fill.
            _progress.setForeground( Color.green.darker() );
            // Starts with the widest text the label will show, so the preferred width read when
            // the column is sized fits any percentage.
            _label = new JLabel( "100.0%" );
            _nf = NumberFormat.getNumberInstance();
            _nf.setMinimumFractionDigits( 1 );
            _nf.setMaximumFractionDigits( 1 );
            add( _label );
            add( _progress );
            setOpaque( true );
            _SOCRenderer = new DefaultTableCellRenderer();
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            _SOCRenderer.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
            Float v = (Float) value;
            if (((Float) value).floatValue() != _UNKNOWN)
            {
                // The value is a fraction: 0.753 gives the label "75.3%" and the bar (int)(75.3 +
                // 0.5) = 75.
                _label.setText( _nf.format( v.floatValue() * 100f ) + "%");
                _progress.setValue( (int) ((v*100f)+0.5) );
                setBackground( _SOCRenderer.getBackground() );
            }
            else
            {
                _label.setText( "Unknown SOC" );
                // The bar is not changed in this branch; only the label and background change.
                setBackground( _INVALID_COLOR.brighter() );
            }
            return this;
        }   
    }
}
