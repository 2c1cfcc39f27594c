/*
 * Shows a temperature range display. startView requests four limit config values plus the current
 * minimum and maximum cell temperature. Each successful read updates the RangeSummaryPanel and
 * schedules its own next read while the view is started: limits every 20 seconds, readings every
 * 10. Failed reads retry after 5 seconds.
 */
package com.bravelia.bms.ui.panels;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.types.FloatDataValue;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.PanelView;

import java.awt.BorderLayout;

public class TemperaturePanel extends PanelView {

    private RangeSummaryPanel _rangePanel;

    public TemperaturePanel( Main main )
    {
        super( "Temperature Summary", 1, main );

        setLayout( new BorderLayout() );

        // Limit slot 0 is fixed at -40 to 80; slots 1 and 2 are filled from the extreme and normal
        // config limits as those reads arrive.
        _rangePanel = new RangeSummaryPanel( "deg C", 1, 0, -40.0f, 10.0f, -40f, 20.0f );
        _rangePanel.setLowerLimit( -40.0f, 0 );
        _rangePanel.setUpperLimit( 80.0f, 0 );
        add( _rangePanel );
    }

    protected void startView()
    {
        String[] dataNames = new String[] {
                "C_cg_Temperature_Extreme_LL",
                "C_cg_Temperature_Extreme_UL",
                "C_cg_Temperature_Normal_LL",
                "C_cg_Temperature_Normal_UL",
                "CORE_Tmin",
                "CORE_Tmax"
        };

        for ( int k = 0; k < dataNames.length; k++ )
        {
            requestReadData( dataNames[ k ] );
        }
    }

    protected void dataReadSucceeded( final String dataName, final DataValue value, int fraction_digits )
    {
        // Every requested name is cast to a float value; a name not matched below is still read
        // again with the 20-second default.
        float v = ( ( FloatDataValue ) value ).getFloatValue();

        int delayMsec = 20000;

        if ( dataName.equals( "C_cg_Temperature_Extreme_LL" ) )
        {
            _rangePanel.setLowerLimit( v, 1 );
        }
        else if ( dataName.equals( "C_cg_Temperature_Extreme_UL" ) )
        {
            _rangePanel.setUpperLimit( v, 1 );
        }
        else if ( dataName.equals( "C_cg_Temperature_Normal_LL" ) )
        {
            _rangePanel.setLowerLimit( v, 2 );
        }
        else if ( dataName.equals( "C_cg_Temperature_Normal_UL" ) )
        {
            _rangePanel.setUpperLimit( v, 2 );
        }

        // These change a little more quickly than the limits
        else if ( dataName.equals( "CORE_Tmin" ) )
        {
            _rangePanel.setRangeMinimum( v );
            delayMsec = 10000;
        }
        else if ( dataName.equals( "CORE_Tmax" ) )
        {
            _rangePanel.setRangeMaximum( v );
            delayMsec = 10000;
        }

        if ( isViewStarted() )
        {
            requestReadData( dataName, delayMsec );
        }
    }

    protected void dataReadFailed( final String dataName, final Exception ex )
    {
        if ( isViewStarted() )
        {                
            requestReadData( dataName, 5000 ); // 5 Seconds between failed read-attempts
        }
    }                

}
