package com.bravelia.bms.model;

/**
 * Base class for data values.  To be subclassed based on the actual interface being implemented.
 */
abstract public class DataValue
{
}
