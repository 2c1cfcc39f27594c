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

/**
 * A panel which summarizes the operation of the pack. It
 * shows things which most people want to know: SOC, packV,
 * packI, etc.
 *
 * This panel also uses the JProgressBar class to graph
 * the state of charge as a percentage. It changes the color
 * displayed depending on whether the value is valid or not.
 */

public class SummaryPanel4 extends PanelView implements MouseListener
    {
    private NumberFormat _nf;
    private JLabel[] _valueLabel;
    private JLabel[] _itemLabel;
    private boolean[] _isItemAvailable;
    private Cursor _cursor;
    private static int _num_CGs_per_LMU;
    private static int _max_num_Temps;
    private static int _max_num_LMUs;
    private static int _max_num_CGs;
    private static int _num_Zones_per_LRU;
    private static int _num_CGs_per_LRU;

    public SummaryPanel4( Main main )
        {
        super( "Summary", 0, main );

        Ecu ecu = main.getEcu();
        EcuDb ecuConfig = getEcu().getEcuDb();

        _max_num_LMUs = ecuConfig.getMaxNumberOfLMUs();
        _max_num_CGs  = ecuConfig.getMaxNumberOfCellGroups();
        _max_num_Temps = ecuConfig.getMaxNumberOfTemperatures();
        _nf = NumberFormat.getInstance();
        _nf.setMinimumFractionDigits( 3 );
        _nf.setMaximumFractionDigits( 3 );

        setLayout( new IdiVerticalFlowLayout() );

        progress = new JProgressBar();
        progress.setForeground( Color.green.darker() );
        progress.setBackground( Color.white );
        add( progress );

        JTextField tf = new JTextField();

        // set the panel values
        _itemLabel = new JLabel[_NUM_ITEMS];
        _valueLabel = new JLabel[_NUM_ITEMS];
        _isItemAvailable = new boolean[_NUM_ITEMS];

        //figure out which items are available in the database
        for( int k=0; k < _NUM_ITEMS; k++ )
            {
            // An item counts as available only if the database lookup returns without throwing.
            // Items that are not available get no labels, and later code must check
            // _isItemAvailable before touching the label arrays.
            try
                {
                // check if the item exists in the database
                ecu.getEcuDb().getDataItem( _ITEM_DATA_NAME[k] );
                _isItemAvailable[k] = true;
                }
            catch( Exception ex )
                {
                _isItemAvailable[k] = false;
                }
            }

        // the width which should be used for all the labels
        JLabel prototypeLabel = new JLabel( "10000.0" );
        int wLabel = 0;
        int wValue = prototypeLabel.getPreferredSize().width;
        int wUnits = 0;

        JLabel[] unitsLabel = new JLabel[_NUM_ITEMS];
        for( int k=0; k < _NUM_ITEMS; k++ )
            {
            if( _isItemAvailable[k] )
                {
                _itemLabel[k] = new JLabel( _ITEM_DISPLAY_NAME[k] );
                _itemLabel[k].setHorizontalAlignment( SwingConstants.LEFT );
                _valueLabel[k] = new JLabel( "0.0" );
                _valueLabel[k].setHorizontalAlignment( SwingConstants.RIGHT );
                _valueLabel[k].setBorder( tf.getBorder() );
                _valueLabel[k].setBackground( Color.white );
                _valueLabel[k].setOpaque( true );
                unitsLabel[k] = new JLabel( _ITEM_UNITS[k] );
                // add the data item to the left and its value to the right
                JPanel pp = new JPanel();
                pp.add( _itemLabel[k] );
                pp.add( _valueLabel[k] );
                pp.add( unitsLabel[k] );
                add( pp );

                String txt = _ITEM_DISPLAY_NAME[k];
                // check if a parameter is shown with the name of the data item
                // 'null' means no parameter is shown for this data item
                if( ! _ITEM_PARAMETER_DISPLAY_NAME[k].equals( "null" ) )
                    txt = txt + "[" + _ITEM_PARAMETER_DISPLAY_NAME[k] + "9999]Z";
                else
                    txt = txt + "Z";
                prototypeLabel.setText( txt );
                wLabel = Math.max( prototypeLabel.getPreferredSize().width, wLabel );
                wUnits = Math.max( unitsLabel[k].getPreferredSize().width, wUnits );

                // check if this data item uses a tool tip
                if( _ITEM_TOOLTIP_USED[k].contains( "ToolTip" ) )
                    {
                    // add mouse listeners only for the data items that use tool tips
                    _itemLabel[k].addMouseListener( this );
                    _valueLabel[k].addMouseListener( this );
                    }

                // These config reads sit inside the per-item loop and repeat for each available
                // item. A failed read leaves the count at 0, which the LRU helpers treat as
                // unknown.
                try
                    {
                    // number of CG's per LMU
                    _num_CGs_per_LMU = ((IntegerDataValue) main.getEcu().getConfigParamValue(
                                                "C_Number_of_Cell_Groups_per_LMU" )).getIntValue();
                    }
                catch( Exception ex )
                    {
                    _num_CGs_per_LMU = 0;
                    }


                try
                    {
                    // number of zones per LRU
                    _num_Zones_per_LRU = ((IntegerDataValue) main.getEcu().getConfigParamValue(
                                               "C_Number_Zones_per_LRU" )).getIntValue();
                    }
                catch( Exception ex )
                    {
                    _num_Zones_per_LRU = 0;
                    }


                try
                    {
                    // number of CG's per LRU
                    _num_CGs_per_LRU = ((IntegerDataValue) main.getEcu().getConfigParamValue(
                                            "C_Number_Cell_Groups_per_LRU" )).getIntValue();
                    }
                catch( Exception ex )
                    {
                    _num_CGs_per_LRU = 0;
                    }

                }
            }

        // make the labels the correct width
        for( int k=0; k < _NUM_ITEMS; k++ )
            {
            // Widths are applied only after every row is measured, so all rows share the largest
            // label and units widths and their columns line up.
            if( _isItemAvailable[k] )
                {
                _setWidth( _itemLabel[k], wLabel );
                _setWidth( _valueLabel[k], wValue );
                _setWidth( unitsLabel[k], wUnits );
                }
            }

        }

        // names of the config parameters this view reads
        public static String[] getConfigParamNamesUsed()
            {
            String[] s =  {   "C_Number_of_Cell_Groups_per_LMU",
                              "C_Number_Zones_per_LRU",
                              "C_Number_Cell_Groups_per_LRU"
            };
            return s;
            }

    /**
     * Update the temperature tool tip
     */
    private void _updateTempToolTip( JLabel label, String headerTxt , int zone )
        {

        // The zone number from Tmax_ID/Tmin_ID is split into LMU, LRU and sensor for display.
        StringBuffer min_max_sb = _setToolTip( headerTxt, "Zone", "Sensor",
        _getLMUFromZone( zone ), _getLRUFromZone( zone  )
        , zone, _getTempFromZone( zone ) );

        label.setToolTipText( min_max_sb.toString() );

        }

    /**
     * Update the voltage tool tip
     */
    private void _updateVoltToolTip( JLabel label, String headerTxt, int id )
        {

        StringBuffer min_max_sb = _setToolTip( headerTxt, "ID", "Cell Group",
        _getLMUFromID( id ), _getLRUFromID( id ) ,
        id, _getCGFromID( id ) );

        label.setToolTipText( min_max_sb.toString() );

        }

    /**
     * This method is used to assemble the tool tip to display in HTML to
     * display the parameters of interest.
     *
     * @param header is the string used to display what type of tool tip is specified
     * @param label1 used as the preface of the number: "ID: ." or "Zone: ."
     * @param label2 used for the descriptor of the data: "Cell Group" or "Sensor"
     * @param LMU_Value is the numeric value associated with the LMU label corresponding to the CG or Temp
     * @param LRU_Value is the numeric value associated with the LRU label corresponding to the CG or Temp
     * @param value1 is the ID or zone shown in the header row
     * @param value2 is the cell group or sensor within the LMU
     * @return the buffer holding the HTML tool tip
     */

    private StringBuffer _setToolTip( String header, String label1, String label2,
    int LMU_Value,  int LRU_Value, int value1, int value2 )
    {
        // Tooltip needs to be formated as html for multi-line support
        StringBuffer sb = new StringBuffer( "<HTML><TABLE BORDER=0>" );
        sb.append( _getTableRow( header, label1, label2, LMU_Value, LRU_Value, value1, value2 ) );

        sb.append( "</TABLE></HTML>" );
        return sb;
    }

    /**
     * This method is used to build an HTML table row to display in tooltips
     *
     * @param header is the string used to display what type of tool tip is specified
     * @param dataSpecificLabel1 used as the preface of the number: "ID: ." or "Zone: ."
     * @param dataSpecificLabel2 used for the descriptor of the data: "Cell Group" or "Sensor"
     * @param LMU_Value is the numeric value associated with the LMU label corresponding to the CG or Temp
     * @param LRU_Value is the numeric value associated with the LRU label corresponding to the CG or Temp
     * @param dataSpecificValue1 is the ID or zone shown in the header row
     * @param dataSpecificValue2 is the cell group or sensor within the LMU
     * @return the HTML rows of the tool tip table
     */

    private String _getTableRow( String header, String dataSpecificLabel1, String dataSpecificLabel2,
                          int LMU_Value,  int LRU_Value, int dataSpecificValue1, int dataSpecificValue2 )
        {

        return  "<TR><TH COLSPAN=2><U>" + dataSpecificLabel1 + ": "  + dataSpecificValue1 + "</U></TH></TR><TR>"
                + "<TD><I>LMU: </I></TD><TD>" + LMU_Value + "</TD></TR><TR>"
                + "<TD><I>LRU: </I></TD><TD>" + LRU_Value + "</TD></TR><TR>"
                + "<TD><I>" + dataSpecificLabel2 + ":</I></TD><TD>" + dataSpecificValue2 + "</TD></TR>";

        }

    /**
     * This method is used to determine which LMU the voltage sensor belongs to
     * @param id is the ID of the CG voltage sensor
     */

    private int _getLMUFromID( int id)
        {
        int index = id-1; //CGs are indexed from 1
        // Integer division maps a 1-based ID to its LMU: with 12 cell groups per LMU, ID 13 gives
        // index 12, 12/12 + 1 = LMU 2. A cell-group count of 0 (the fallback when the config read
        // failed) and results past the LMU count fall back to 1.
        if( _num_CGs_per_LMU > 0 && (index/_num_CGs_per_LMU + 1) <= _max_num_LMUs )
            {
            return  (index/_num_CGs_per_LMU + 1);
            }
        else
            {
            return 1;
            }
        }

    /**
     * This method is used to determine which CG in the LMU which the voltage sensor belongs to
     * @param id is the ID of the CG voltage sensor
     */

    private int _getCGFromID ( int id)
        {

        int index = id-1;// CGs are indexed from 1
        // This expression is index modulo the cells per LMU, so it is always below
        // _num_CGs_per_LMU and the test passes whenever the count is known. ID 13 with 12 per LMU
        // gives 12 - 12 + 1 = cell group 1. A count of 0 falls back to 1.
        if( _num_CGs_per_LMU > 0 && (index - (index/_num_CGs_per_LMU)*_num_CGs_per_LMU) <= _num_CGs_per_LMU )
            {
            return index - (index/_num_CGs_per_LMU)*_num_CGs_per_LMU + 1;
            }
        else
            {
            return 1;
            }
        }

    /**
     * This method is used to determine which LMU the temperature sensor belongs to.
     * This has logic different from the method for getting LMU from CG
     * @param zone is the ID of the Temperature sensor
     */

    private int _getLMUFromZone( int zone )
        {
        int index = zone-1; //Zones are indexed from 1
        // Zones per LMU is derived from the database maxima, not read from config. For example, 48
        // cell groups and 16 temperatures give 3 zones per LMU. If there are more temperatures
        // than cell groups this comes out as 0 and the division below throws.
        int num_Zones_per_LMU = _max_num_CGs/_max_num_Temps;

        if( (index/num_Zones_per_LMU + 1) <= _max_num_LMUs )
            {
            return  (index/num_Zones_per_LMU + 1);
            }
        else
            {
            return 1;
            }
        }

    /**
     * This method is used to determine which Temp sensor in the LMU corresponds to a particular temperature sensor
     * @param zone is the ID of the Temperature sensor
     */

    private int _getTempFromZone( int zone )
        {
        int index = zone-1; //Zones are indexed from 1
        int num_Zones_per_LMU = _max_num_CGs/_max_num_Temps;

        // This is index modulo zones per LMU, so the test always holds. Zone 5 with 3 per LMU
        // gives index 4, 4 - 3 + 1 = sensor 2.
        if( (index - (index/num_Zones_per_LMU)*num_Zones_per_LMU) <= num_Zones_per_LMU )
            {
            return (index - (index/num_Zones_per_LMU)*num_Zones_per_LMU + 1);
            }
        else
            {
            return 1;
            }

        }

    /**
     * This method is used to determine which LRU the temperature sensor belongs to
     * @param zone is the ID of the Temperature sensor
     */

    private int _getLRUFromZone( int zone )
        {
        int index = zone-1; //Zones are indexed from 1
        int LRU = 0;
        // A zones-per-LRU value of 0 (config missing or unread) gives LRU 0 instead of a division
        // by zero. The tool tip then shows LRU 0.
        if(_num_Zones_per_LRU > 0)
            {
            LRU = index/_num_Zones_per_LRU + 1;
            }
        return  LRU;

        }

    /**
     * This method is used to determine which LRU a particular CG voltage sensor belongs to
     * @param id is the ID of the CG voltage sensor
     */

    private int _getLRUFromID( int id )
        {
        int index = id-1; //CGs are indexed from 1
        int LRU = 0;
        // As for zones, 0 cell groups per LRU yields LRU 0 and avoids a division by zero. With 24
        // per LRU, ID 25 gives 24/24 + 1 = LRU 2.
        if( _num_CGs_per_LRU > 0 )
            {
            LRU = index/_num_CGs_per_LRU + 1;
            }
        return LRU;
        }

    protected void startView()
        {
        for( int k=0; k < _NUM_ITEMS; k++ )
            {
            if( _isItemAvailable[k] )
                {
                requestReadData( _ITEM_DATA_NAME[k] );
                if( ! _ITEM_PARAMETER_DATA_NAME[k].equals( "null" ) )
                    {
                    requestReadData( _ITEM_PARAMETER_DATA_NAME[k], Ecu.Priority.HIGH_PRIORITY );
                    }
                }
            }
        }

    protected void dataReadSucceeded( String dataName, DataValue value, int fraction_digits )
        {
        // The index is -1 for names outside the table, such as the LRU config parameters. In that
        // case _getDataType returns "Invalid Type" and only the last branch runs.
        int index = _getDataIndex( dataName );
        String dataType = new String( _getDataType( dataName ));

        //TODO: make this method handle "null", "integer", and "float" data types all at once
        // There is probably additional common functionality here that can be generalized

        if( dataType.equals( "float" ) )
            {
            // Index 0 is "Pack SOC". Its value drives the progress bar, truncated to an int
            // percent, and a successful read restores the normal colour after an earlier failure.
            FloatDataValue f = (FloatDataValue) value;
            _valueLabel[index].setBackground( Color.white );
            if ( dataName.equals( "CORE_pack_power" ) )
                {
                // pack power is shown in kW
                _valueLabel[index].setText( _getFormattedText( f.getFloatValue() / 1000.0f ,fraction_digits ) );
                }
            else
                {
                _valueLabel[index].setText( _getFormattedText( f.getFloatValue(), fraction_digits ) );
                }
            if (index == 0 )
                {
                if( progress.getForeground().equals( _ERR_BG_COLOR ) )
                    {
                    progress.setForeground( Color.green.darker() );
                    }
                progress.setValue( (int) f.getFloatValue() );
                }
            }
        else if( dataType.equals( "integer" ) )
            {
            IntegerDataValue i = (IntegerDataValue) value;
            _valueLabel[index].setBackground( Color.white );
            // This changes the shared _nf to zero fraction digits for good. The three digits set
            // in the constructor do not survive the first integer read.
            _nf.setMinimumFractionDigits( 0 );
            _nf.setMaximumFractionDigits( 0 );

            // For items with a parameter, the integer is an ID shown inside the item label as
            // "Name [ID: n]", not in the value field.
            if( _ITEM_PARAMETER_DISPLAY_NAME[index].equals( "null"  ) )
                {
                _valueLabel[index].setText( _nf.format( i.getIntValue() ) );
                }
            else
                {
                _itemLabel[index].setText( _ITEM_DISPLAY_NAME[index].concat( " [" ).concat(
                _ITEM_PARAMETER_DISPLAY_NAME[index] ).concat( ": " ).concat( _nf.format( i.getIntValue() ) ).concat( "]" ) );
                }

            if( _ITEM_TOOLTIP_USED[index].equals( "VoltToolTip" ) )
                {
                // Update the voltage tool tip
                _updateVoltToolTip( _itemLabel[index], _ITEM_DISPLAY_NAME[index], i.getIntValue() );
                _updateVoltToolTip( _valueLabel[index], _ITEM_DISPLAY_NAME[index], i.getIntValue() );
                }
            if( _ITEM_TOOLTIP_USED[index].equals( "TempToolTip" ) )
                {
                // Update the temperature tool tip
                _updateTempToolTip( _itemLabel[index], _ITEM_DISPLAY_NAME[index], i.getIntValue() );
                _updateTempToolTip( _valueLabel[index], _ITEM_DISPLAY_NAME[index], i.getIntValue() );
                }
            }
        else if(  index == -1 || dataType.equals( "Invalid Type" ) )
            {
            if(  dataName.equals( "C_Number_Zones_per_LRU" ) )
               {
               IntegerDataValue i = (IntegerDataValue) value;
               // update how many zones per LRU there are
               _num_Zones_per_LRU = i.getIntValue();
               }
            if( dataName.equals( "C_Number_Cell_Groups_per_LRU" ) )
               {
               IntegerDataValue i = (IntegerDataValue) value;
               // update how many CG's per LRU there are
               _num_CGs_per_LRU = i.getIntValue();
               }
           }
        // Re-requesting after each success keeps polling every item for as long as the view is
        // started. Unknown names (index -1) are not re-requested, so config values are read only
        // once.
        if( isViewStarted() && index != -1 )
            {
            requestReadData( dataName, 100 );
            }
        }

    protected void dataReadFailed( String dataName, Exception ex )
        {
        int index = _getDataIndex( dataName );
        String dataType = new String( _getDataType( dataName ));

        // TODO: make this method handle "null", "integer", and "float" data types all at once
        // There is probably additional common functionality here that can be generalized

        if( dataType.equals( "float" ) )
            {
            _valueLabel[index].setBackground( _ERR_BG_COLOR );
            _valueLabel[index].setText( "Invalid     " );
            _valueLabel[index].setToolTipText( "ERROR: " + ex.getMessage() );
            // A failed SOC read turns the bar to the error colour and fills it to 100, so the
            // failure is visible at a glance.
            if( dataName.equals( "CORE_pack_SOC_pct" ) )
                {
                if( progress.getForeground().equals( Color.green.darker() ))
                    {
                    progress.setForeground( _ERR_BG_COLOR );
                    }
                progress.setValue( 100 );
                }
            }
        else if( dataType.equals( "integer" ) )
            {
            if( _ITEM_PARAMETER_DISPLAY_NAME[index].equals( "null"  ) )
                {
                _valueLabel[index].setBackground( _ERR_BG_COLOR );
                _valueLabel[index].setText( "Invalid     " );
                _valueLabel[index].setToolTipText( "ERROR: " + ex.getMessage() );
                }
            else
                {
                // A failed ID read keeps the previous value field and shows "???" in place of the
                // ID.
                _itemLabel[index].setText( _ITEM_DISPLAY_NAME[index].concat( " [" ).concat( "???" ).concat( "]" ) );
                }
            }



        // Unlike the success path, this retry has no index check, so failed reads of any name keep
        // being re-requested while the view runs.
        if( isViewStarted() )
            {
            requestReadData( dataName, 100 );
            }
        }

    /** Implemented to complete MouseListener and respond to mouse events */
    public void mouseExited( MouseEvent ev )
        {
        setCursor( (_cursor != null ?  _cursor : Cursor.getDefaultCursor() ) );
        }

    /** Implemented to complete MouseListener and respond to mouse events */
    public void mouseEntered( MouseEvent ev )
        {
        // The cursor in use before entering is saved so mouseExited can restore it. Without a
        // saved cursor, exit falls back to the default.
        _cursor = getCursor();
        setCursor( Icons.HELP_CURSOR );
        }

    /** Implemented to complete MouseListener and respond to mouse events */
    public void mouseReleased( MouseEvent ev ) {}

    /** Implemented to complete MouseListener and respond to mouse events */
    public void mousePressed( MouseEvent ev ) {}

    /** Implemented to complete MouseListener and respond to mouse events */
    public void mouseClicked( MouseEvent ev ) {}

    // Drops fraction digits, then grouping, until the value fits in six characters
    private String  _getFormattedText( float value, int fraction_digits )
        {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits( fraction_digits );
        nf.setMinimumFractionDigits( fraction_digits );
        nf.setGroupingUsed( true );

        // Six characters is the width budget. For example, 12345.678 with 3 digits drops to
        // "12,346", which fits; 1234567 ends without grouping as "1234567", still longer but
        // returned as is.
        while ( nf.format ( value ).length() > 6 )
            {
            int fd = nf.getMaximumFractionDigits();
            if ( fd > 0 )
                {
                nf.setMaximumFractionDigits( fd - 1 );
                nf.setMinimumFractionDigits( fd - 1 );
                continue;
                }
            else if ( ! nf.isGroupingUsed() )
                {
                return nf.format( value );
                }
            nf.setGroupingUsed ( false );
            }
        return nf.format ( value );
        }

    private void _setWidth( JComponent c, int width )
        {
        Dimension sz = c.getPreferredSize();
        sz.width = width;
        c.setPreferredSize( sz );
        }


    /**
     * Returns the index of a particular data item
     */

    private int _getDataIndex( String dataName )
        {
        for (int k = 0; k < _NUM_ITEMS; k++ )
            {
            // A name matches either the item's main data name or its parameter name. Both give the
            // same row index, so an ID and its value share one row.
            if( _ITEM_DATA_NAME[k].equals( dataName ))
                {
                return k;
                }
            else if( _ITEM_PARAMETER_DATA_NAME[k].equals( dataName ))
                {
                return k;
                }
            }
        return -1;
        }

        /**
         * Returns the data type of a particular data item
         */

        private String _getDataType( String dataName )
            {
            for (int k = 0; k < _NUM_ITEMS; k++ )
               {
               if( _ITEM_DATA_NAME[k].equals( dataName ))
                   {
                   return _ITEM_DATA_TYPE[k];
                   }
               else if( _ITEM_PARAMETER_DATA_NAME[k].equals( dataName ))
                   {
                   return _ITEM_PARAMETER_DATA_TYPE[k];
                   }
               }
            // Callers compare against this exact string to detect names that are not in the table.
            return "Invalid Type";
            }

    /**
     * This table declares the data fields which will be displayed in the
     * Summary Panel.  The table size is determined, and eight arrays of
     * strings are created to associate the various items together.
     */

    static private final String[] _ITEM_TABLE =
        {
        "Pack SOC",    "CORE_pack_SOC_pct",      "float", " %",   "null",      "null",                             "null",    "null",
        "Charge Limit",    "APP_Commanded_Charge_Current_Limit", "float", "Amps",   "null",      "null",                             "null",    "null",
        "Discharge Limit", "APP_Commanded_Discharge_Current_Limit", "float", "Amps", "null",  "null",                             "null",    "null",
        "Pack Voltage",    "CORE_pack_volt",         "float", "Volts",  "null",  "null",                             "null",    "null",
        "Pack Current",    "CORE_pack_curr_avg",     "float", "Amps",    "null",  "null",                             "null",    "null",
        "Pack Power",      "CORE_pack_power",        "float", "kW",  "null",  "null",                             "null",    "null",
        "V-Max",           "CORE_Vmax",              "float", "Volts",    "ID",  "Vmax_ID",                          "integer", "VoltToolTip",
        "V-Min",           "CORE_Vmin",              "float", "Volts",    "ID",  "Vmin_ID",                          "integer", "VoltToolTip",
        "T-Max",           "CORE_Tmax",              "float", "Deg C", "Zone",  "Tmax_ID",                          "integer", "TempToolTip",
        "T-Min",           "CORE_Tmin",              "float", "Deg C", "Zone",  "Tmin_ID",                          "integer", "TempToolTip",
        };

    // background color for values that failed to read


    static private final Color _ERR_BG_COLOR = new Color( 255, 170, 170 );

    // number of items in the table

    static private final int _NUM_ITEMS =  _ITEM_TABLE.length/8;

    private static final String[] _ITEM_DISPLAY_NAME = new String[_NUM_ITEMS];
    private static final String[] _ITEM_DATA_NAME = new String[_NUM_ITEMS];
    private static final String[] _ITEM_DATA_TYPE = new String[_NUM_ITEMS];
    private static final String[] _ITEM_UNITS = new String[_NUM_ITEMS];
    private static final String[] _ITEM_PARAMETER_DISPLAY_NAME = new String[_NUM_ITEMS];
    private static final String[] _ITEM_PARAMETER_DATA_NAME = new String[_NUM_ITEMS];
    private static final String[] _ITEM_PARAMETER_DATA_TYPE = new String[_NUM_ITEMS];
    private static final String[] _ITEM_TOOLTIP_USED = new String[_NUM_ITEMS];

    // initialize the arrays

    static
        {
        // This static block must come after _ITEM_TABLE and _NUM_ITEMS in the source, because
        // static initialisers run in textual order.
        for( int k=0; k<_NUM_ITEMS; k++ )
            {
            _ITEM_DISPLAY_NAME[k]          = _ITEM_TABLE[k*8+0];
            _ITEM_DATA_NAME[k]             = _ITEM_TABLE[k*8+1];
            _ITEM_DATA_TYPE[k]             = _ITEM_TABLE[k*8+2];
            _ITEM_UNITS[k]                 = _ITEM_TABLE[k*8+3];
            _ITEM_PARAMETER_DISPLAY_NAME[k]= _ITEM_TABLE[k*8+4];
            _ITEM_PARAMETER_DATA_NAME[k]   = _ITEM_TABLE[k*8+5];
            _ITEM_PARAMETER_DATA_TYPE[k]   = _ITEM_TABLE[k*8+6];
            _ITEM_TOOLTIP_USED[k]          = _ITEM_TABLE[k*8+7];
            }
        }
    // graphs the pack state of charge
    private JProgressBar progress;


    }
