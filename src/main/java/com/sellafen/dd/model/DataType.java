package com.sellafen.dd.model;

import com.sellafen.dd.model.types.BooleanDataType;
import com.sellafen.dd.model.types.FloatDataType;
import com.sellafen.dd.model.types.IntegerDataType;
import com.sellafen.dd.model.types.XYTableDataType;
import com.sellafen.dd.model.types.XYZTableDataType;

import java.io.Serializable;

/**
 * DataTypes fall into the following categories:
 * <ul>
 * <li>
 * Integer: integers of a given size and signedness
 * </li>
 * <li>
 * Float: single precision floating point value
 * </li>
 * <li>
 * XYTable: Lookup table with 1 input dimension
 * </li>
 * <li>
 * XYZTable: Lookup table with 2 input dimensions
 * </li>
 * <li>
 * Boolean: boolean value
 * </li>
 * </ul>
 *
 */

@SuppressWarnings( "serial" )
public abstract class DataType implements Serializable
{
    /**
     * Order matters: getDefault returns element 0 of DATA_TYPES, so FLOAT is the default type.
     */
    public static final DataType FLOAT = new FloatDataType( "Float" );
    public static final DataType XY_TABLE = new XYTableDataType( "XYTable" );
    public static final DataType XYZ_TABLE = new XYZTableDataType( "XYZTable" );
    public static final DataType BOOLEAN = new BooleanDataType();

    public static final DataType UINT8 = new IntegerDataType( "uint8", false, 8 );
    public static final DataType UINT16 = new IntegerDataType( "uint16", false, 16 );
    public static final DataType UINT32 = new IntegerDataType( "uint32", false, 32 );
    public static final DataType INT8 = new IntegerDataType( "int8", true, 8 );
    public static final DataType INT16 = new IntegerDataType( "int16", true, 16 );
    /**
     * Shares signedness and width with INT16 but has a different name, so the two are not equal.
     */
    public static final DataType INT16S = new IntegerDataType( "int16s", true, 16 );
    public static final DataType INT32 = new IntegerDataType( "int32", true, 32 );


    /**
     * A DataType must be an element of this array
     */
    public static final DataType[] DATA_TYPES = 
        {
            FLOAT, XY_TABLE, XYZ_TABLE, BOOLEAN, UINT8, UINT16, UINT32, INT8, INT16, INT16S, INT32
        };

    private static final long serialVersionUID = -68497944707546000L;

    /**
     * Always returns FLOAT, the first array element.
     */
    public static DataType getDefault()
    {
        return DATA_TYPES[ 0 ];
    }

    private String _typeName;

    protected DataType( String typeName )
    {
        _typeName = typeName;
    }

    /**
     * Creates an object for this data type with suitable default parameters.
     *
     * @return an object for this data type.
     */
    public abstract Object createDefault();

    /**
     * Converts a value into an object that is compatible with this data type.
     * If <code>value</code> is already compatible, return <code>value</code> unchanged.
     *
     * @param value any value
     *
     * @return an object of the correct type
     */
    public abstract Object convertValue( Object value );

    /**
     * Matching is exact and case-sensitive; an unknown or null name throws
     * IllegalArgumentException.
     */
    public static DataType getByName( String typeName )
    {
        for ( int k = 0 ; k < DATA_TYPES.length ; k++ )
        {
            if( DATA_TYPES[ k ].getTypeName().equals( typeName ) )
                return DATA_TYPES[ k ];
        }
        throw new IllegalArgumentException( "Unsupported data type: " + typeName );
    }

    public String getTypeName()
    {
        return _typeName;
    }

    @Override
    public int hashCode()
    {
        return _typeName.hashCode();
    }

    /**
     * Equality goes by type name only, so a deserialized copy equals its constant, and subclasses
     * with the same name compare equal.
     */
    @Override
    public boolean equals( Object obj )
    {
        if( obj instanceof DataType )
        {
            DataType dt = (DataType) obj;
            return dt._typeName.equals( _typeName );
        }
        return false;
    }

    @Override
    public String toString()
    {
        return _typeName;
    }
}
