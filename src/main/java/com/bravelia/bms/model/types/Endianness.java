/*
 * Resolves the byte order for multi-byte values, either from a build type looked up in BuildTypes
 * or from an order given directly. Each constructor sets only one of the two fields.
 * getEndiannessType checks the build type first, then the given order, and otherwise falls back to
 * big-endian.
 */
package com.bravelia.bms.model.types;

import com.bravelia.bms.cfg.builds.BuildTypes;
import com.bravelia.bms.model.db.BuildTypeDbID;

public class Endianness
{

    private BuildTypeDbID _buildTypeDbID;
    private EndiannessType _endiannessType;

    public enum EndiannessType {BIG_ENDIAN, LITTLE_ENDIAN}

    public Endianness(BuildTypeDbID buildTypeDbID)
    {
        _buildTypeDbID = buildTypeDbID;
    }

    public Endianness(EndiannessType endiannessType)
    {
        _endiannessType = endiannessType;
    }


    /**
     * The build type is looked up again on every call rather than cached. IDs 1 to 3 give
     * big-endian, 4 to 11 give little-endian, and any other ID throws IllegalArgumentException.
     */
    public EndiannessType getEndiannessType()
    {
        if (_buildTypeDbID != null)
        {
            BuildTypes.BuildInfo info = BuildTypes.getBuildInfo(_buildTypeDbID.getIdValue());


            switch (info.getBuildID())
            {
                case 1: return EndiannessType.BIG_ENDIAN;
                case 2: return EndiannessType.BIG_ENDIAN;
                case 3: return EndiannessType.BIG_ENDIAN;
                case 4: return EndiannessType.LITTLE_ENDIAN;
                case 5: return EndiannessType.LITTLE_ENDIAN;
                case 6: return EndiannessType.LITTLE_ENDIAN;
                case 7: return EndiannessType.LITTLE_ENDIAN;
                case 8: return EndiannessType.LITTLE_ENDIAN;
                case 9: return EndiannessType.LITTLE_ENDIAN;
                case 10: return EndiannessType.LITTLE_ENDIAN;
                case 11: return EndiannessType.LITTLE_ENDIAN;
                default: throw new IllegalArgumentException("Unsupported BuildTypeID = " + _buildTypeDbID.getIdValue());
            }
        }
        else if (_endiannessType != null)
        {
            return _endiannessType;
        }
        else
        {
            // Reached when the object was built with a null argument to either constructor.
            return EndiannessType.BIG_ENDIAN;
        }
    }

}
