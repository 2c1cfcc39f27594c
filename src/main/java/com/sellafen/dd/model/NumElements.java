package com.sellafen.dd.model;

import com.sellafen.util.misc.Utilities;

/**
 * Describes how many array elements an item has.
 *
 */
public class NumElements implements java.io.Serializable
{


    public enum Type {
        NUM_FAULTS,
        MAX_NUM_LMUS,
        MAX_NUM_CELL_GROUPS,
        MAX_NUM_BATT_TEMPS,
        FIXED
    }

    private final Type _sizeType;
    private final int _fixedNumElements;
    private final int _multiple;
    private final String _configParam;

    /**
     * A fixed size with a multiplier of 1. The constructor throws if fixedNumElements is less than
     * 1.
     */
    public NumElements(int fixedNumElements, String configParam)
    {
        this(Type.FIXED, fixedNumElements, 1, configParam);
    }

    public NumElements()
    {
        this(Type.FIXED, 1, 1, null);
    }

    /**
     * Scales a build-dependent count. fixedNumElements is set to 1 and ignored unless the type is
     * FIXED.
     */
    public NumElements(Type sizeType, int multiple, String configParam)
    {
        this(sizeType, 1, multiple, configParam);
    }

    /**
     * Copies the size rule from ne and replaces only its config parameter. ne must not be null.
     */
    public NumElements(NumElements ne, String configParam)
    {
        this(ne.getType(), ne.getFixedNumElements(), ne.getMultiplier(),configParam);
    }

    /**
     * Only FIXED sizes are validated; for the other types, a zero or negative multiple is
     * accepted.
     */
    private NumElements(Type sizeType, int fixedNumElements, int multiple,String configParam)
    {
        switch ( sizeType )
        {
            case FIXED:
                if( multiple != 1 || fixedNumElements < 1 )
                    throw new IllegalArgumentException( "If num elements is fixed, number must be 1 or greater, and multiple must be 1" );
                break;
        }

        _configParam = configParam;
        _sizeType = sizeType;
        _multiple = multiple;
        _fixedNumElements = fixedNumElements;
    }

    /**
     * Return true if this object is an array, false otherwise.
     *
     * @return true if this object is an array, false otherwise.
     */
    public boolean isArray()
    {
        // A FIXED size of 1 is a scalar, while every non-FIXED type counts as an array, even when
        // the build would give it 1 element or none.
        return !(_sizeType == Type.FIXED && _fixedNumElements <= 1);
    }

    /**
     * Returns the total number of elements in this element.
     * If Type is Fixed, then the fixedNumElements parameter is returned.
     * Otherwise, the buildOptions parameter is mandatory
     *
     * @param buildOptions Provides number of elements that the type relies on. For example, number of faults.
     *                     May be null only if the type Fixed.
     * @return The number of elements in this parameter.
     */
    public int getNumberOfElements( BuildOptions buildOptions )
    {
        // Only FIXED sizes can be resolved without build options.
        if( buildOptions == null && _sizeType != Type.FIXED )
            throw new IllegalArgumentException( "Build option must be specified when sizeType is " + _sizeType );

        switch ( _sizeType )
        {
            case FIXED:
                return _fixedNumElements;
            case NUM_FAULTS:
                // The result can be zero or negative, for example 2 * -1 = -2 when the build
                // config lacks that field.
                return _multiple * buildOptions.getNumFaults();
            case MAX_NUM_LMUS:
                return _multiple * buildOptions.getMaxNumLMUs();
            case MAX_NUM_CELL_GROUPS:
                return _multiple * buildOptions.getMaxNumCellGroups();
            case MAX_NUM_BATT_TEMPS:
                return _multiple * buildOptions.getMaxNumBattTemps();
            default:
                throw new UnsupportedOperationException( "SizeType = " + _sizeType );
        }
    }

    /**
     * Gets the type.
     * @return type.
     */
    public Type getType()
    {
        return _sizeType;
    }

    /**
     * Gets the fixed number of elements.
     * This is used only when Type is Type.Fixed
     * @return the fixed number of elements.
     */
    public int getFixedNumElements()
    {
        return _fixedNumElements;
    }

    /**
     * Multiplies whatever is in the type by this amount.
     * This is used only when type is other than Fixed.
     * @return the multiplier.
     */
    public int getMultiplier()
    {
        return _multiple;
    }

    /**
     * Gets the config parameter
     * @return the config parameter, may be null.
     */
    public String getConfigParam()
    {
        return _configParam;
    }

    @Override
    public String toString()
    {
        String s;
        switch( _sizeType )
        {
            case FIXED:
                s = Integer.toString( _fixedNumElements );
                break;
            default:
                s = _sizeType.name();
                // A multiple of 1 is left out, so the text reads "MAX_NUM_LMUS", while a multiple
                // of 3 reads "3*MAX_NUM_LMUS". A config parameter p is then appended as "(p)".
                if( _multiple != 1 )
                    s = Integer.toString( _multiple )+ "*" + s;
                break;
        }
        if (_configParam != null)
            s += "("+_configParam+")";
        return s;
    }

    @Override
    public int hashCode()
    {
        // The XOR can make different sizes share a hash; that is allowed, since equals compares
        // every field.
        int h = _sizeType.hashCode() ^ _fixedNumElements ^ _multiple;
        if (_configParam != null)
            h ^= _configParam.hashCode();
        return h;
    }

    @Override
    public boolean equals( Object o )
    {
        if( o instanceof NumElements )
        {
            NumElements n = (NumElements)o;
            if( _sizeType != n._sizeType )
                return false;
            if( _fixedNumElements != n._fixedNumElements )
                return false;
            if( _multiple != n._multiple )
                return false;
            if( !Utilities.equalsNonNull( _configParam, n._configParam) )
                return false;
            return true;
        }
        return false;
    }




}
