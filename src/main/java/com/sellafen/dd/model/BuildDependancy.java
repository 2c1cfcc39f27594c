package com.sellafen.dd.model;

/**
 *  Tells whether or not the value of a parameter depends on the type of build.
 * <ul>
 *      <li>
 *          BUILD_DEPENDENT ("Yes"): The value changes depending on the build.
 *      </li>
 *      <li>
 *          N0N_BUILD_DEPENDENT ("No"): The value is the same for all builds.
 *      </li>
 * </ul>
 */


public class BuildDependancy implements java.io.Serializable
{
    /**
     * Order matters: the array below lists these in this order and getDefault returns element 0,
     * so "No" is the default.
     */
    public static final BuildDependancy N0N_BUILD_DEPENDENT = new BuildDependancy("No");
    public static final BuildDependancy BUILD_DEPENDENT = new BuildDependancy("Yes");

    public static final BuildDependancy[] BUILD_DEPENDANCY_TYPES = 
        {
        N0N_BUILD_DEPENDENT, BUILD_DEPENDENT
        };
    private static final long serialVersionUID = -68497944707546000L;

    /**
     * Always returns N0N_BUILD_DEPENDENT, the first array element.
     */
    public static BuildDependancy getDefault()
    {
        return BUILD_DEPENDANCY_TYPES[ 0 ];
    }

    private String _name;

    private BuildDependancy( String name )
    {
        _name = name;
    }

    /**
     * Matching is exact and case-sensitive; a null or unknown name throws IllegalArgumentException
     * rather than returning null.
     */
    public static BuildDependancy getByName( String name )
    {
        for ( int k = 0 ; k < BUILD_DEPENDANCY_TYPES.length ; k++ )
        {
            if( BUILD_DEPENDANCY_TYPES[ k ].getName().equals( name ) )
                return BUILD_DEPENDANCY_TYPES[ k ];
        }
        throw new IllegalArgumentException( "Unsupported Build Dependancy type: " + name );
    }

    @Override
    public int hashCode()
    {
        return _name.hashCode();
    }

    /**
     * Equality goes by name, so an instance restored by serialization still equals the constant
     * even though it is a different object.
     */
    @Override
    public boolean equals( Object obj )
    {
        if( obj instanceof BuildDependancy )
        {
            BuildDependancy bd = (BuildDependancy) obj;
            return bd._name.equals( _name );
        }
        return false;
    }

    public String getName()
    {
        return _name;
    }

    @Override
    public String toString()
    {
        return _name;
    }
}
