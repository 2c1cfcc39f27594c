package com.sellafen.util.system;

/**
 * Interface to be implemented by objects that have unique identifiers
 * <p>
 * Provides access to an object's unique identifier.
 */
public interface UniquelyIdentifiable {

    /**
     * Returns the GUID for this object
     */
    GUID getGUID();
}
