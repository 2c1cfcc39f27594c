/*
 * Models a scheduled function-call entry whose name is the full call text, together with a rate
 * string, phase, priority and description. checkValidity checks the shape of the call text.
 * Equality requires the same name and then requires every private field to match, read
 * reflectively.
 */
package com.sellafen.dd.model;

import com.sellafen.util.misc.Utilities;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A function is defined by a name, a task scheduling rate, and a phase specifier.
 */
@SuppressWarnings( "serial" )
public class FunctionDefn implements Serializable, DataDefn
{
    private static final long serialVersionUID = -68497943847546001L;

    private String _functionName;
    private String _rate;
    private int _phase;
    private int _priority;
    private String _description;

    /**
     * Phase and priority are left at 0, and the default name already passes checkValidity.
     */
    public FunctionDefn()
    {
        _functionName = "functionName(param1, param2);";
        _rate = "Disabled";
        _description = "";
    }

    public String getName()
    {
        return _functionName;
    }

    /**
     * The null check comes first so the string tests below cannot fail on a null name.
     */
    public void checkValidity() throws Exception
    {
        if( _functionName == null )
        {
            throw new Exception( "Function has null Name" );
        }

        if( !_functionName.endsWith( ";" ) )
        {
            throw new Exception( "Functions must end with a semicolon: " + _functionName );
        }

        // Only the presence of each character is checked, not its position: "init;" fails here,
        // while "init()" has already failed the semicolon test above.
        if( !_functionName.contains( "(" ) || !_functionName.contains( ")" ) )
        {
            throw new Exception( "Functions must end with open/close parenthesis: " + _functionName );
        }
    }

    public String getRate()
    {
        return _rate;
    }

    public int getPhase()
    {
        return _phase;
    }

    public int getPriority()
    {
        return _priority;
    }

    public String getDescription()
    {
        return _description;
    }

    public void setName( String functionName )
    {
        _functionName = functionName;
    }

    public void setRate( String rate )
    {
        _rate = rate;
    }

    public void setPhase( int phase )
    {
        _phase = phase;
    }

    public void setPriority( int priority )
    {
        _priority = priority;
    }

    public void setDescription( String description )
    {
        _description = description;
    }

    @Override
    public int hashCode()
    {
        // Uses only the name, which fits with equals requiring equal names.
        return _functionName.hashCode();
    }

    @Override
    public boolean equals( Object obj )
    {
        if( obj instanceof FunctionDefn )
        {
            FunctionDefn fd = (FunctionDefn) obj;
            if( !Utilities.equalsNonNull( fd.getName(), getName() ) )
                return false;

            // Compare every private field reflectively
            Field[] fld = getClass().getDeclaredFields();
            // Walks this class's declared fields. The private ones, including the static
            // serialVersionUID, are compared, and primitives such as _phase arrive boxed from
            // Field.get.
            for ( int k = 0 ; k < fld.length ; k++ )
            {
                if( Modifier.isPrivate( fld[ k ].getModifiers() ) )
                {
                    try
                    {
                        Object v1 = fld[ k ].get( this );
                        Object v2 = fld[ k ].get( fd );
                        if( !Utilities.equalsNonNull( v1, v2 ) )
                            return false;
                    }
                    catch( IllegalAccessException ex )
                    {
                        // An access failure counts as inequality rather than propagating.
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }
}
