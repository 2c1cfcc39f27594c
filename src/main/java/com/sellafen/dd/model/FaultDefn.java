/*
 * Models one fault table entry: name, parameter, ID, mode, X and Y counts, persistence,
 * accommodation level and description. Setters reject out-of-range values one field at a time,
 * while checkValidity enforces the cross-field rule that X must not exceed Y. Persistence is
 * stored as an index into PERSISTANCE_VALUES and returned as its string. Equality requires the
 * same name and then matches every private field reflectively, so any differing field makes two
 * faults unequal.
 */
package com.sellafen.dd.model;

import com.sellafen.util.misc.Utilities;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A fault defined in the fault table.
 *
 */
@SuppressWarnings( "serial" )
public class FaultDefn implements Serializable, DataDefn
{
    /**
     * A mode associated with this fault.
     */
    public enum Mode
    {
        /**
         * Each mode carries a separate legacy label; for example, AUTO_CLEAR reports "Enabled".
         */
        DISABLED( "Disabled" ),
        AUTO_CLEAR("Enabled"),
        LATCHED( "Sticky" );

        private final String _legacyName;

        private Mode( String nm )
        {
            _legacyName = nm;
        }


        public String getLegacyName()
        {
            return _legacyName;
        }
    }

    private static final long serialVersionUID = -68497943847546001L;

    private String _name;
    private String _param;
    private int _id;
    private Mode _mode;
    private int _x;
    private int _y;
    /**
     * Index into PERSISTANCE_VALUES: 0 for Volatile and 1 for Persistant.
     */
    private int _persistanceIndex;
    private int _accommodationLevel;
    private String _description;

    public FaultDefn()
    {
        _name = "No Name";
        _id = 0;
        _x = 1;
        _y = 1;

        // setMode and setPersistance are final, so these constructor calls cannot dispatch to an
        // override.
        setMode( Mode.AUTO_CLEAR );
        setPersistance( VOLATILE );

        _accommodationLevel = 100;
        _description = "";
        _param = "";
    }

    public String getName()
    {
        return _name;
    }

    public String getParam()
    {
        return _param == null ? "" : _param;
    }

    /**
     * The null name is checked first. The setters check that X and Y are each positive, but not
     * against each other: setX(5) followed by setY(3) both succeed, and only this check rejects
     * the pair.
     */
    public void checkValidity() throws Exception
    {
        if( _name == null )
        {
            throw new Exception( "Fault has null Name" );
        }

        // X must be less than or equal to Y
        if( getX() > getY() )
        {
            throw new Exception( "Fault " + getName() + " - X must be less than or equal to Y." );
        }
    }

    public int getID()
    {
        return _id;
    }

    public Mode getMode()
    {
        return _mode;
    }

    public int getX()
    {
        return _x;
    }

    public int getY()
    {
        return _y;
    }

    public int getAccommodationLevel()
    {
        return _accommodationLevel;
    }

    public String getPersistance()
    {
        return PERSISTANCE_VALUES[ _persistanceIndex ];
    }

    public String getDescription()
    {
        return _description;
    }

    public void setName( String name )
    {
        _name = name;
    }

    public void setParam( String param )
    {
        if( param == null )
            _param = "";
        else
            _param = param;

    }

    public void setID( int id )
    {
        _id = id;
    }

    /**
     * A null mode is rejected, so getMode never returns null once the object is constructed.
     */
    public final void setMode( Mode mode )
    {
        if( mode == null )
            throw new IllegalArgumentException( "Unrecognized mode: " + mode );
        _mode = mode;
    }

    public void setX( int x )
    {
        if( x > 0 )
        {
            _x = x;
        }
        else
        {
            throw new IllegalArgumentException( "X must be greater than 0." );
        }
    }

    public void setY( int y )
    {
        if( y > 0 )
        {
            _y = y;
        }
        else
        {
            throw new IllegalArgumentException( "Y must be greater than 0." );
        }

    }

    public static final String VOLATILE = "Volatile";
    public static final String PERSISTANT = "Persistant";
    public static final String[] PERSISTANCE_VALUES = { VOLATILE, PERSISTANT };

    /**
     * Matching is exact and case-sensitive, so "volatile" throws; a null argument fails on the
     * equals call with a NullPointerException.
     */
    public final void setPersistance( String persistance )
    {
        for ( int k = 0 ; k < PERSISTANCE_VALUES.length ; k++ )
        {
            if( persistance.equals( PERSISTANCE_VALUES[ k ] ) )
            {
                _persistanceIndex = k;
                return;
            }
        }
        throw new IllegalArgumentException( "Unrecognized persitance: " + persistance );
    }

    public final void setAccommodationLevel( int accommodationLevel )
    {
        // Both bounds are inclusive: 0 and 100 are accepted, while 101 or -1 throw.
        if( accommodationLevel >= 0 && accommodationLevel <= 100 )
        {
            _accommodationLevel = accommodationLevel;
        }
        else
        {
            throw new IllegalArgumentException( "Accommodation level must be between 0 and 100, inclusive" );
        }
    }

    public void setDescription( String description )
    {
        _description = description;
    }

    @Override
    public int hashCode()
    {
        return _name.hashCode();
    }

    @Override
    public boolean equals( Object obj )
    {
        if( obj instanceof FaultDefn )
        {
            FaultDefn f = (FaultDefn) obj;
            // Names are compared before the reflective pass, so faults with different names fail
            // fast.
            if( !Utilities.equalsNonNull( f.getName(), getName() ) )
                return false;

            // Compare every private field reflectively
            Field[] fld = getClass().getDeclaredFields();
            for ( int k = 0 ; k < fld.length ; k++ )
            {
                // Only private fields count. The public static string constants are skipped, and
                // the private static serialVersionUID reads the same from both objects.
                if( Modifier.isPrivate( fld[ k ].getModifiers() ) )
                {
                    try
                    {
                        // Field.get boxes primitive fields such as _x and _id, so they go through
                        // the same comparison as object fields.
                        Object v1 = fld[ k ].get( this );
                        Object v2 = fld[ k ].get( f );
                        if( !Utilities.equalsNonNull( v1, v2 ) )
                            return false;
                    }
                    catch( IllegalAccessException ex )
                    {
                        // An inaccessible field makes the objects unequal instead of letting the
                        // exception escape.
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }
}
