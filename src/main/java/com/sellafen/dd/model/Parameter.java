/*
 * Models one parameter definition: name, description, storage class, data type, tool access, build
 * dependency, units, scale, decimal digits, element count and default value. The data type governs
 * the default value's form, so changing the type converts the stored default through the new type.
 * Whether a default applies depends on the storage class. Equality requires the same name and then
 * equal values in every private field, read reflectively.
 */
package com.sellafen.dd.model;

import com.sellafen.util.misc.Utilities;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A parameter specification.
 *
 */
@SuppressWarnings( "serial" )
public class Parameter implements Serializable, DataDefn
{
    private static final long serialVersionUID = -68497944707546001L;

    private String _name;
    private String _description;
    private StorageClass _storage;
    private DataType _dataType;
    private SVCToolAccess _accessType;
    private BuildDependancy _buildDependancy;
    private String _units;
    private float _scale;
    private int _decimalDigits;
    private NumElements _size;
    /**
     * Held as a plain Object whose form follows _dataType; it is created by createDefault and
     * converted by convertValue.
     */
    private Object _defaultValue;
    private Object _overrideValue;

    public Parameter()
    {
        _name = "No Name";
        _description = "n/a";
        _storage = StorageClass.getDefault();
        // The data type is set before the default value because the default is built from it.
        _dataType = DataType.getDefault();
        // A no-argument NumElements is FIXED with one element, so isArray reports false.
        _size = new NumElements();
        _decimalDigits = 3;
        _scale = 1.0f;
        _defaultValue = _dataType.createDefault();
        _overrideValue = null;
        _accessType = SVCToolAccess.getDefault();
        _buildDependancy = BuildDependancy.getDefault();
        _units = "n/a";
    }

    public String getName()
    {
        return _name;
    }

    /**
     * Performs no checks, so every parameter passes.
     */
    public void checkValidity() throws Exception
    {
    }

    public String getDescription()
    {
        return _description;
    }

    public SVCToolAccess getSVCAccessType()
    {
        return _accessType;
    }

    public BuildDependancy getBuildDependancyType()
    {
        return _buildDependancy;
    }

    public int getDecimalDigits()
    {
        return _decimalDigits;
    }

    public StorageClass getStorageClass()
    {
        return _storage;
    }

    public DataType getDataType()
    {
        return _dataType;
    }

    public String getUnits()
    {
        return _units;
    }

    public float getScale()
    {
        return _scale;
    }

    /**
     * True for every storage class except StorageClass.VOLATILE.
     */
    public boolean getHasDefaultValue()
    {
        return(!_storage.equals( StorageClass.VOLATILE ));
    }

    @Deprecated
    public boolean getHasOverrideValue()
    {
        // Reports true only when a default applies and an override has been set.
        return getHasDefaultValue() && _overrideValue != null;
    }

    public Object getDefaultValue()
    {
        return _defaultValue;
    }

    @Deprecated
    public Object getOverrideValue()
    {
        return _overrideValue;
    }

    public void setName( String name )
    {
        _name = name;
    }

    public void setDescription( String description )
    {
        _description = description;
    }

    public void setSVCAccessType( SVCToolAccess access )
    {
        _accessType = access;
    }

    public void setBuildDependancyType( BuildDependancy buildDependancy )
    {
        _buildDependancy = buildDependancy;
    }


    public void setStorageClass( StorageClass storage )
    {
        _storage = storage;
    }

    public void setDecimalDigits( int digits )
    {
        // Negative counts are clamped to 0; for example, setDecimalDigits(-2) stores 0.
        _decimalDigits = Math.max( digits, 0 );
    }

    public void setDataType(DataType dataType)
    {
        // Setting the same type does nothing. Otherwise the current default is converted by the
        // new type before the type is replaced, so the value and the type stay paired.
        if (!dataType.equals(_dataType))
        {
            _defaultValue = dataType.convertValue(_defaultValue);
            _dataType = dataType;
        }
    }

    public NumElements getNumElements()
    {
        return _size;
    }

    public void setNumElements( NumElements n )
    {
        _size = n;
    }

    public void setUnits( String units )
    {
        _units = units;
    }

    /**
     * Sets the scaling factor.
     *
     * @param scale the scaling factor
     *
     */
    public void setScale( float scale )
    {
        _scale = scale;
    }

    public void setDefaultValue( Object defaultValue )
    {
        // Stores the value as given, without converting it to the current data type.
        _defaultValue = defaultValue;
    }

    @Deprecated
    public void setOverrideValue( Object overrideValue )
    {
        _overrideValue = overrideValue;
    }

    @Override
    public int hashCode()
    {
        return _name.hashCode();
    }

    @Override
    public boolean equals( Object obj )
    {
        if( obj instanceof Parameter )
        {
            Parameter p = (Parameter) obj;
            if( !Utilities.equalsNonNull( p.getName(), getName() ) )
                return false;

            // Compare every private field reflectively
            Field[] fld = getClass().getDeclaredFields();
            // Compares each private field of this class, including object-typed ones such as
            // _defaultValue and _size; primitives such as _scale are boxed by Field.get.
            for ( int k = 0 ; k < fld.length ; k++ )
            {
                if( Modifier.isPrivate( fld[ k ].getModifiers() ) )
                {
                    try
                    {
                        Object v1 = fld[ k ].get( this );
                        Object v2 = fld[ k ].get( p );
                        if( !Utilities.equalsNonNull( v1, v2 ) )
                            return false;
                    }
                    catch( IllegalAccessException ex )
                    {
                        // Inaccessible fields make the comparison return false.
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }
}
