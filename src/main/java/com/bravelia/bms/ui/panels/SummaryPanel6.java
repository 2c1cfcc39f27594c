/*
 * Shows a live battery-pack summary: a progress gauge for pack state of charge, then one row per
 * table item with a name label, a boxed value label and a units label. The constructor checks the
 * ECU database for each item's data name, builds rows only for the names it finds, and gives all
 * rows shared column widths. startView requests every available value and, for rows that have a
 * parameter, its companion ID or zone value. dataReadSucceeded and dataReadFailed display each
 * answer and queue the next read while the view is started, so polling keeps itself going. ID and
 * zone values become LMU, LRU and cell-group or sensor numbers for HTML tooltips, using config
 * counts held in static fields.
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

public class SummaryPanel6 extends PanelView implements MouseListener {

    private JProgressBar progress;

    private NumberFormat _nf;

    /**
     * All three arrays are indexed by table row; the label slots stay null for rows whose
     * availability flag is false.
     */
    private JLabel[] _valueLabel;
    private JLabel[] _itemLabel;
    private boolean[] _isItemAvailable;

    /**
     * Cursor that was showing when the pointer entered a tooltip row, restored when the pointer
     * leaves.
     */
    private Cursor _cursor;

    /**
     * These counts are static, so every instance shares them and each construction overwrites
     * them; a count of zero makes the matching ID or zone conversion return 0.
     */
    private static int _max_num_LMUs;
    private static int _max_num_CGs;
    private static int _max_num_Temps;
    private static int _num_CGs_per_LMU;
    private static int _num_Temps_per_LMU;
    private static int _num_CGs_per_LRU;
    private static int _num_Zones_per_LRU;
    /**
     * Readings at or above these limits are shown as INV instead of a number.
     */
    private static final float SENSOR_BAD_TEMP = 508.0f;
    private static final float SENSOR_BAD_VOLT = 3.96875f;

    /**
     * The four config parameters the constructor reads through getConfigParamValue.
     */
    public static String[] getConfigParamNamesUsed()
    {
        return new String[] {"C_Number_of_Cell_Groups_per_LMU",
                "C_Number_Zones_per_LRU",
                "C_Number_Cell_Groups_per_LRU",
                "C_Number_of_Temp_Sensors_per_LMU"};
    }


    public SummaryPanel6( final Main main )
    {
        super( "Summary", 0, main );

        // The maximum LMU count caps the LMU numbers the ID and zone conversions will return.
        Ecu ecu = main.getEcu();
        EcuDb ecuConfig = getEcu().getEcuDb();
        _max_num_LMUs = ecuConfig.getMaxNumberOfLMUs();
        _max_num_CGs = ecuConfig.getMaxNumberOfCellGroups();
        _max_num_Temps = ecuConfig.getMaxNumberOfTemperatures();

        // _nf starts at three fraction digits, but dataReadSucceeded sets it to zero for integer
        // values; float values go through _getFormattedText instead.
        _nf = NumberFormat.getInstance();
        _nf.setMinimumFractionDigits( 3 );
        _nf.setMaximumFractionDigits( 3 );


        setLayout( new IdiVerticalFlowLayout() );

        // Top Gauge
        progress = new JProgressBar();
        progress.setForeground( Color.green.darker() );
        progress.setBackground( Color.white );
        add( progress );

        // Used only to borrow a text-field border, so the value labels look like boxed fields.
        JTextField tf = new JTextField();

        // Container and Labels
        _itemLabel = new JLabel[ _NUM_ITEMS ];
        _valueLabel = new JLabel[ _NUM_ITEMS ];
        _isItemAvailable = new boolean[ _NUM_ITEMS ];


        // A row is available only if getDataItem returns without throwing; any exception marks it
        // missing, and no widgets are built for it.
        for ( int k = 0; k < _NUM_ITEMS; k++ )
        {
            try
            {
                ecu.getEcuDb().getDataItem( _ITEM_DATA_NAME[ k ] );
                _isItemAvailable[ k ] = true;
            }
            catch ( Exception ex )
            {
                _isItemAvailable[ k ] = false;
            }
        }

        // One label is reused for measuring: first the widest expected value, then each row's name
        // text, so every row gets the same column widths.
        JLabel prototypeLabel = new JLabel( "10000.0" );
        int wLabel = 0;
        int wValue = prototypeLabel.getPreferredSize().width;
        int wUnits = 0;

        JLabel[] unitsLabel = new JLabel[ _NUM_ITEMS ];

        for ( int k = 0; k < _NUM_ITEMS; k++ )
        {
            if ( _isItemAvailable[ k ] )
            {
                _itemLabel[ k ] = new JLabel( _ITEM_DISPLAY_NAME[ k ] );
                _itemLabel[ k ].setHorizontalAlignment( SwingConstants.LEFT );

                _valueLabel[ k ] = new JLabel( "0.0" );
                _valueLabel[ k ].setHorizontalAlignment( SwingConstants.RIGHT );
                _valueLabel[ k ].setBorder( tf.getBorder() );
                _valueLabel[ k ].setBackground( Color.white );
                _valueLabel[ k ].setOpaque( true );

                unitsLabel[ k ] = new JLabel( _ITEM_UNITS[ k ] );

                JPanel pp = new JPanel();
                pp.add( _itemLabel[ k ] );
                pp.add( _valueLabel[ k ] );
                pp.add( unitsLabel[ k ] );

                add( pp );

                // The name column is measured with room for the parameter suffix added later; for
                // V-Max it measures "V-Max[ID9999]Z", which leaves space for text such as "V-Max
                // [ID: 12]".
                String txt = _ITEM_DISPLAY_NAME[ k ];

                if ( !_ITEM_PARAMETER_DISPLAY_NAME[ k ].equals( "null" ) )
                {
                    txt = txt + "[" + _ITEM_PARAMETER_DISPLAY_NAME[ k ] + "9999]Z";
                }
                else
                {
                    txt = txt + "Z";
                }

                prototypeLabel.setText( txt );

                wLabel = Math.max( prototypeLabel.getPreferredSize().width, wLabel );
                wUnits = Math.max( unitsLabel[ k ].getPreferredSize().width, wUnits );

                // Only rows whose tooltip kind contains "ToolTip" (VoltToolTip, TempToolTip) get
                // listeners; rows marked "null" never change the cursor.
                if ( _ITEM_TOOLTIP_USED[ k ].contains( "ToolTip" ) )
                {
                    _itemLabel[ k ].addMouseListener( this );
                    _valueLabel[ k ].addMouseListener( this );
                }

                // The config counts are read inside the row loop, so they are fetched again for
                // each available row; a missing or non-integer parameter falls back to 0.
                try
                {
                    _num_CGs_per_LMU = ( ( IntegerDataValue ) main.getEcu().getConfigParamValue( "C_Number_of_Cell_Groups_per_LMU" ) ).getIntValue();
                }
                catch ( Exception ex )
                {
                    _num_CGs_per_LMU = 0;
                }

                try
                {
                    _num_Zones_per_LRU = ( ( IntegerDataValue ) main.getEcu().getConfigParamValue( "C_Number_Zones_per_LRU" ) ).getIntValue();
                }
                catch ( Exception ex )
                {
                    _num_Zones_per_LRU = 0;
                }

                try
                {
                    _num_CGs_per_LRU = ( ( IntegerDataValue ) main.getEcu().getConfigParamValue( "C_Number_Cell_Groups_per_LRU" ) ).getIntValue();
                }
                catch ( Exception ex )
                {
                    _num_CGs_per_LRU = 0;
                }

                try
                {
                    _num_Temps_per_LMU = ( ( IntegerDataValue ) main.getEcu().getConfigParamValue( "C_Number_of_Temp_Sensors_per_LMU" ) ).getIntValue();
                }
                catch ( Exception ex )
                {
                    _num_Temps_per_LMU = 0;
                }
            }
        }

        // SET THEM ALL
        for ( int k = 0; k < _NUM_ITEMS; k++ )
        {
            if ( _isItemAvailable[ k ] )
            {
                // Widths are applied only after every row has been measured, so all columns line
                // up; only the width of each preferred size is replaced.
                _setWidth( _itemLabel[ k ], wLabel );
                _setWidth( _valueLabel[ k ], wValue );
                _setWidth( unitsLabel[ k ], wUnits );
            }
        }
    }

    /**
     * The zone from Tmax_ID or Tmin_ID is turned into LMU, LRU and sensor-within-LMU numbers for
     * the tooltip.
     */
    private void _updateTempToolTip( final JLabel label, int zone )
    {
        StringBuffer min_max_sb = _setToolTip( "Zone", "Sensor", _getLMUFromZone( zone ), _getLRUFromZone( zone ), zone, _getTempFromZone( zone ) );
        label.setToolTipText( min_max_sb.toString() );
    }

    private void _updateVoltToolTip( final JLabel label, int id )
    {
        StringBuffer min_max_sb = _setToolTip( "ID", "Cell Group", _getLMUFromID( id ), _getLRUFromID( id ), id, _getCGFromID( id ) );
        label.setToolTipText( min_max_sb.toString() );
    }

    /**
     * Wraps one table row in HTML so Swing renders the tooltip as a small table; value1 to value4
     * are the LMU, the LRU, the raw ID or zone, and the derived cell group or sensor.
     */
    private StringBuffer _setToolTip( final String label1, final String label2, int value1, int value2, int value3, int value4 )
    {
        StringBuffer sb = new StringBuffer( "<HTML><TABLE BORDER=0>" );
        sb.append( _getTableRow( label1, label2, value1, value2, value3, value4 ) );
        sb.append( "</TABLE></HTML>" );

        return sb;
    }

    /**
     * Layout: an underlined heading such as "ID: 25" spanning two columns, then rows for LMU, LRU,
     * and the cell group or sensor number.
     */
    private String _getTableRow( final String dataSpecificLabel1, final String dataSpecificLabel2, int LMU_Value, int LRU_Value, int dataSpecificValue1, int dataSpecificValue2 )
    {
        return "<TR><TH COLSPAN=2><U>" + dataSpecificLabel1 + ": " + dataSpecificValue1 + "</U></TH></TR><TR><TD><I>LMU: </I></TD><TD>" + LMU_Value + "</TD></TR><TR><TD><I>LRU: </I></TD><TD>" + LRU_Value + "</TD></TR><TR><TD><I>" + dataSpecificLabel2 + ":</I></TD><TD>" + dataSpecificValue2 + "</TD></TR>";
    }

    /**
     * IDs are 1-based and run consecutively across LMUs: with 12 cell groups per LMU, ID 25 gives
     * index 24 and LMU 24/12+1 = 3. Returns 0 when the count is unknown, the ID is not positive,
     * or the LMU would exceed the maximum.
     */
    private int _getLMUFromID(int id)
    {
        if(_num_CGs_per_LMU > 0 && id > 0)
        {
            int index = id - 1;

            if((index/_num_CGs_per_LMU + 1) <= _max_num_LMUs)
            {
                return (index/_num_CGs_per_LMU + 1);
            }
        }
        return 0;
    }

    /**
     * Position within the LMU, 1-based: subtracting the whole-LMU part leaves index mod count, so
     * with 12 per LMU, ID 25 gives 24 - 2*12 = 0, then 1.
     */
    private int _getCGFromID(int id)
    {
        if(_num_CGs_per_LMU > 0 && id > 0)
        {
            int index = id - 1;

            if((index - (index/_num_CGs_per_LMU) * _num_CGs_per_LMU) <= _num_CGs_per_LMU)
            {
                return (index - (index/_num_CGs_per_LMU) * _num_CGs_per_LMU) + 1;
            }
        }
        return 0;
    }

    /**
     * Same numbering as the ID case, using sensors per LMU: with 8 per LMU, zone 17 gives index 16
     * and LMU 3.
     */
    private int _getLMUFromZone(int zone)
    {
        if(_num_Temps_per_LMU > 0 && zone > 0)
        {
            int index = zone - 1;

            if((index/_num_Temps_per_LMU + 1) <= _max_num_LMUs)
            {
                return (index/_num_Temps_per_LMU + 1);
            }
        }
        return 0;
    }

    // Sensor number (1-based) within the LMU that owns the zone
    private int _getTempFromZone(int zone)
    {
        if(zone > 0)
        {
            int lmuIndex = _getLMUFromZone(zone);

            // A positive LMU result implies _num_Temps_per_LMU > 0, so the division below never
            // divides by zero; with 8 per LMU, zone 17 gives 16 - 2*8 = 0, then sensor 1.
            if((lmuIndex > 0) && (lmuIndex <= _max_num_LMUs))
            {
                int index = zone - 1;

                return (index - (index/_num_Temps_per_LMU) * _num_Temps_per_LMU) + 1;
            }
        }
        return 0;
    }

    /**
     * Unlike the LMU conversions, LRU numbers have no upper cap: with 4 zones per LRU, zone 9
     * gives 8/4+1 = 3.
     */
    private int _getLRUFromZone(int zone)
    {
        if(_num_Zones_per_LRU > 0 && zone > 0)
        {
            int index = zone-1;

            return (index/_num_Zones_per_LRU + 1);
        }
        return 0;
    }

    /**
     * With 24 cell groups per LRU, ID 25 gives 24/24+1 = 2.
     */
    private int _getLRUFromID(int id)
    {
        if(_num_CGs_per_LRU > 0 && id > 0)
        {
            int index = id-1;

            return (index/_num_CGs_per_LRU + 1);
        }
        return 0;
    }

    /**
     * Parameter reads (ID or zone) are requested at high priority; the main values use the
     * one-argument request.
     */
    protected void startView()
    {
        for ( int k = 0; k < _NUM_ITEMS; k++ )
        {
            if ( _isItemAvailable[ k ] )
            {
                requestReadData( _ITEM_DATA_NAME[ k ] );
                if ( !_ITEM_PARAMETER_DATA_NAME[ k ].equals( "null" ) )
                {
                    requestReadData( _ITEM_PARAMETER_DATA_NAME[ k ], Ecu.Priority.HIGH_PRIORITY );
                }
            }
        }
    }


    /**
     * Lookups match either a row's main or its parameter data name, so Vmax_ID lands on the V-Max
     * row with type "integer"; an unknown name gives index -1 and "Invalid Type".
     */
    protected void dataReadSucceeded( final String dataName, final DataValue value, int fraction_digits )
    {
        int index = _getDataIndex( dataName );
        String dataType = new String( _getDataType( dataName ) );

        if ( dataType.equals( "float" ) )
        {
            FloatDataValue f = ( FloatDataValue ) value;
            // Only these four names are checked against the sentinel limits; the other float rows
            // always show their number.
            if ( ( ( dataName.equals( "CORE_Tmax" ) ) || ( dataName.equals( "CORE_Tmin" ) ) ) && ( f.getFloatValue() >= SENSOR_BAD_TEMP ) )
            {
                _valueLabel[ index ].setBackground( _ERR_BG_COLOR );
                _valueLabel[ index ].setText( "INV" );
            }
            else if ( ( ( dataName.equals( "CORE_Vmax" ) ) || ( dataName.equals( "CORE_Vmin" ) ) ) && ( f.getFloatValue() >= SENSOR_BAD_VOLT ) )
            {
                _valueLabel[ index ].setBackground( _ERR_BG_COLOR );
                _valueLabel[ index ].setText( "INV" );
            }
            else
            {
                _valueLabel[ index ].setBackground( Color.white );
                _valueLabel[ index ].setText( _getFormattedText( f.getFloatValue(), fraction_digits ) );
                // Row 0 is Pack SOC: the gauge takes the truncated value (87.9 shows 87) and turns
                // green again if a failed read had made it red.
                if ( index == 0 )
                {
                    if ( progress.getForeground().equals( _ERR_BG_COLOR ) )
                    {
                        progress.setForeground( Color.green.darker() );
                    }
                    progress.setValue( ( int ) f.getFloatValue() );
                }
            }
        }
        else if ( dataType.equals( "integer" ) )
        {
            IntegerDataValue i = ( IntegerDataValue ) value;
            // _nf stays at zero fraction digits after this, and every later integer is formatted
            // that way.
            _nf.setMinimumFractionDigits( 0 );
            _nf.setMaximumFractionDigits( 0 );
            // Rows without a parameter show the integer in the value box; parameter rows add it to
            // the name instead, e.g. "T-Max [Zone: 17]", and keep the box for the float reading.
            if ( _ITEM_PARAMETER_DISPLAY_NAME[ index ].equals( "null" ) )
            {
                _valueLabel[ index ].setText( _nf.format( i.getIntValue() ) );
            }
            else
            {
                _itemLabel[ index ].setText( _ITEM_DISPLAY_NAME[ index ].concat( " [" ).concat( _ITEM_PARAMETER_DISPLAY_NAME[ index ].concat( ": " ).concat( _nf.format( i.getIntValue() ) ).concat( "]" ) ) );
            }

            // Tooltips are rebuilt on every ID or zone update, so they follow the current extreme
            // cell group or sensor.
            if ( _ITEM_TOOLTIP_USED[ index ].equals( "VoltToolTip" ) )
            {
                _updateVoltToolTip(_itemLabel[index], i.getIntValue());
                _updateVoltToolTip(_valueLabel[index], i.getIntValue());
            }
            if ( _ITEM_TOOLTIP_USED[ index ].equals( "TempToolTip" ) )
            {
                _updateTempToolTip(_itemLabel[index], i.getIntValue());
                _updateTempToolTip( _valueLabel[index], i.getIntValue());
            }
        }
        else if ( ( index == -1 ) || ( dataType.equals( "Invalid Type" ) ) )
        {
            // Reached for names outside the table, such as the LRU config counts; updating the
            // statics here changes the LRU numbers in later tooltips. Other unknown names are
            // ignored.
            if(dataName.equals( "C_Number_Zones_per_LRU" ))
            {
                IntegerDataValue i = ( IntegerDataValue ) value;
                _num_Zones_per_LRU = i.getIntValue();
            }
            if(dataName.equals( "C_Number_Cell_Groups_per_LRU" ))
            {
                IntegerDataValue i = ( IntegerDataValue ) value;
                _num_CGs_per_LRU = i.getIntValue();
            }
        }
        // Names outside the table are not requested again; table names are polled again after 100
        // ms for as long as the view is started.
        if ( isViewStarted() && index != -1 )
        {
            requestReadData( dataName, 100 ); // minimal delay
        }
    }

    /**
     * Unlike the success path, a failure requests any name again while the view is started,
     * including names outside the table, which change no widget here.
     */
    protected void dataReadFailed( final String dataName, final Exception ex )
    {
        int index = _getDataIndex( dataName );
        String dataType = new String( _getDataType( dataName ) );

        if ( dataType.equals( "float" ) )
        {
            _valueLabel[ index ].setBackground( _ERR_BG_COLOR );
            _valueLabel[ index ].setText( "Invalid     " );
            _valueLabel[ index ].setToolTipText( "ERROR: " + ex.getMessage() );
            // A failed SOC read fills the gauge to 100 and turns it red; the next good read turns
            // it green again.
            if ( dataName.equals( "CORE_pack_SOC_pct" ) )
            {
                if ( progress.getForeground().equals( Color.green.darker() ) )
                {
                    progress.setForeground( _ERR_BG_COLOR );
                }
                progress.setValue( 100 );
            }
        }
        else if ( dataType.equals( "integer" ) )
        {
            // Parameter rows leave the value box to the float reading and mark only the name with
            // [???].
            if ( _ITEM_PARAMETER_DISPLAY_NAME[ index ].equals( "null" ) )
            {
                _valueLabel[ index ].setBackground( _ERR_BG_COLOR );
                _valueLabel[ index ].setText( "Invalid     " );
                _valueLabel[ index ].setToolTipText( "ERROR: " + ex.getMessage() );
            }
            else
            {
                _itemLabel[ index ].setText( _ITEM_DISPLAY_NAME[ index ].concat( " [???]" ) );
            }
        }
        if ( isViewStarted() )
        {
            requestReadData( dataName, 100 ); //minimal delay
        }
    }

    /**
     * The cursor change applies to the whole panel, not just the label under the pointer; _cursor
     * is null until the first mouseEntered, so leaving falls back to the default cursor.
     */
    public void mouseExited( MouseEvent ev )
    {
        setCursor( _cursor != null ? _cursor : Cursor.getDefaultCursor() );
    }

    public void mouseEntered( MouseEvent ev )
    {
        _cursor = getCursor();
        setCursor( Icons.HELP_CURSOR );
    }

    public void mouseReleased( MouseEvent ev )
    {
    }

    public void mousePressed( MouseEvent ev )
    {
    }

    public void mouseClicked( MouseEvent ev )
    {
    }

    /**
     * Shortens the text to at most 6 characters, dropping one fraction digit at a time and then
     * the grouping; if it is still longer, it is returned as is. In an English locale, 1234.567
     * with 3 digits goes 1,234.567 -> 1,234.57 -> 1,234.6 -> 1,235.
     */
    private String _getFormattedText( float value, int fraction_digits )
    {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits( fraction_digits );
        nf.setMinimumFractionDigits( fraction_digits );
        nf.setGroupingUsed( true );
        while ( nf.format( value ).length() > 6 )
        {
            int fd = nf.getMaximumFractionDigits();
            if ( fd > 0 )
            {
                nf.setMaximumFractionDigits( fd - 1 );
                nf.setMinimumFractionDigits( fd - 1 );
            }
            else if ( nf.isGroupingUsed() )
            {
                nf.setGroupingUsed( false );
            }
            else
            {
                return nf.format( value );
            }
        }
        return nf.format( value );

    }


    /**
     * Replaces only the preferred width; the height the component computed is kept.
     */
    private void _setWidth( final JComponent c, int width )
    {
        Dimension sz = c.getPreferredSize();
        sz.width = width;
        c.setPreferredSize( sz );
    }

    /**
     * Returns the first row whose main or parameter data name matches, or -1.
     */
    private int _getDataIndex( final String dataName )
    {
        for ( int k = 0; k < _NUM_ITEMS; k++ )
        {
            if ( _ITEM_DATA_NAME[ k ].equals( dataName ) )
            {
                return k;
            }
            else if ( _ITEM_PARAMETER_DATA_NAME[ k ].equals( dataName ) )
            {
                return k;
            }
        }
        return -1;
    }

    /**
     * Same search as _getDataIndex, but returns the type column for whichever name matched.
     */
    private String _getDataType( final String dataName )
    {
        for ( int k = 0; k < _NUM_ITEMS; k++ )
        {
            if ( _ITEM_DATA_NAME[ k ].equals( dataName ) )
            {
                return _ITEM_DATA_TYPE[ k ];
            }
            else if ( _ITEM_PARAMETER_DATA_NAME[ k ].equals( dataName ) )
            {
                return _ITEM_PARAMETER_DATA_TYPE[ k ];
            }
        }
        return "Invalid Type";
    }

    // This array stores the items in groups of 8

    // COLUMNS:
    // Label String, dataName , Data type, units string, displayName of parameter ("null" if none), dataName of parameter value ("null" if none), parameter data type, tooltip kind ("null" if none)

    private static final String[] _ITEM_TABLE = {
            "Pack SOC", "CORE_pack_SOC_pct", "float", " %", "null", "null", "null", "null",
            "Charge Limit", "APP_Commanded_Charge_Current_Limit", "float", "Amps", "null", "null", "null", "null",
            "Discharge Limit", "APP_Commanded_Discharge_Current_Limit", "float", "Amps", "null", "null", "null", "null",
            "Pack Voltage", "CORE_pack_volt", "float", "Volts", "null", "null", "null", "null",
            "Pack Current", "CORE_pack_curr_avg", "float", "Amps", "null", "null", "null", "null",
            "Pack Power", "CORE_pack_power_kw", "float", "kW", "null", "null", "null", "null",
            "V-Max", "CORE_Vmax", "float", "Volts", "ID", "Vmax_ID", "integer", "VoltToolTip",
            "V-Min", "CORE_Vmin", "float", "Volts", "ID", "Vmin_ID", "integer", "VoltToolTip",
            "T-Max", "CORE_Tmax", "float", "Deg C", "Zone", "Tmax_ID", "integer", "TempToolTip",
            "T-Min", "CORE_Tmin", "float", "Deg C", "Zone", "Tmin_ID", "integer", "TempToolTip"
    };


    /**
     * Background for INV and Invalid values, and the gauge color after a failed SOC read; the read
     * handlers compare the gauge color with it to decide when to switch colors.
     */
    private static final Color _ERR_BG_COLOR = new Color( 0xFFAAAA );

    // Find the number of items from the table; i=0;i<length;i+8 is the same as i=0;i<length;i++ & i*8
    private static final int _NUM_ITEMS = _ITEM_TABLE.length / 8;

    // Create arrays for names & data names
    private static final String[] _ITEM_DISPLAY_NAME = new String[ _NUM_ITEMS ];
    /**
     * Static initializers run in textual order, so _ITEM_TABLE and _NUM_ITEMS (80 / 8 = 10 rows)
     * are set before these arrays, and the static block below fills them.
     */
    private static final String[] _ITEM_DATA_NAME = new String[ _NUM_ITEMS ];
    private static final String[] _ITEM_DATA_TYPE = new String[ _NUM_ITEMS ];
    private static final String[] _ITEM_UNITS = new String[ _NUM_ITEMS ];
    private static final String[] _ITEM_PARAMETER_DISPLAY_NAME = new String[ _NUM_ITEMS ];
    private static final String[] _ITEM_PARAMETER_DATA_NAME = new String[ _NUM_ITEMS ];
    private static final String[] _ITEM_PARAMETER_DATA_TYPE = new String[ _NUM_ITEMS ];
    private static final String[] _ITEM_TOOLTIP_USED = new String[ _NUM_ITEMS ];

    // Put names in arrays
    // table[0,8,16,24...] goes to arrays[0,1,2,3...]
    // table[1,9,17,25...] goes to arrays[0,1,2,3...]
    // table[2,10,18,26...] goes to arrays[0,1,2,3...]
    // table[3,11,19,27...] goes to arrays[0,1,2,3...]
    // table[4,12,20,28...] goes to arrays[0,1,2,3...]
    // table[5,13,21,29...] goes to arrays[0,1,2,3...]
    // table[6,14,22,30...] goes to arrays[0,1,2,3...]
    // table[7,15,23,31...] goes to arrays[0,1,2,3...]

    static
    {
        // Row k starts at table index k*8, so V-Max (row 6) takes entries 48 to 55.
        for ( int k = 0; k < _NUM_ITEMS; k++ )
        {
            _ITEM_DISPLAY_NAME[ k ] = _ITEM_TABLE[ ( k * 8 ) + 0 ];
            _ITEM_DATA_NAME[ k ] = _ITEM_TABLE[ ( k * 8 ) + 1 ];
            _ITEM_DATA_TYPE[ k ] = _ITEM_TABLE[ ( k * 8 ) + 2 ];
            _ITEM_UNITS[ k ] = _ITEM_TABLE[ ( k * 8 ) + 3 ];
            _ITEM_PARAMETER_DISPLAY_NAME[ k ] = _ITEM_TABLE[ ( k * 8 ) + 4 ];
            _ITEM_PARAMETER_DATA_NAME[ k ] = _ITEM_TABLE[ ( k * 8 ) + 5 ];
            _ITEM_PARAMETER_DATA_TYPE[ k ] = _ITEM_TABLE[ ( k * 8 ) + 6 ];
            _ITEM_TOOLTIP_USED[ k ] = _ITEM_TABLE[ ( k * 8 ) + 7 ];
        }
    }
}
