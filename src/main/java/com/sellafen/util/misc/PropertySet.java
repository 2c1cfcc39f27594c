package com.sellafen.util.misc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Stores serializable properties according to name, with optional expiration.
 */
@SuppressWarnings({"unchecked"})
public class PropertySet implements Serializable
{
    //--PUBLIC INTERFACE----------------------------------------------------------------------------------------

    /**
     * Store a simple String, where value is implemented as java.lang.String
     */
    public void put(String key, String value)
    {
        // Each typed put overload limits which value types can be stored, so each get cast matches
        // one of them.
        _put(key, value);
    }

    /**
     * Store a nested PropertySet
     */
    public void put(String key, PropertySet value)
    {
        _put(key, value);
    }

    /**
     * Store an integer, where value is implemented as java.lang.Integer
     */
    public void put(String key, Integer value)
    {
        _put(key, value);
    }

    /**
     * Store a date, where value is implemented as java.util.Date
     */
    public void put(String key, Date value)
    {
        _put(key, value);
    }

    /**
     * Store a boolean value, where value is implemented as java.lang.Boolean
     */
    public void put(String key, Boolean value)
    {
        _put(key, value);
    }

    /**
     * Sets the timeout in seconds for a named entry.
     *
     * @param key            Property name
     * @param timeoutSeconds 0 = timeout immediately, Integer.MAX_VALUE = never timeout
     */
    public void setTimeoutSeconds(String key, int timeoutSeconds)
    {
        // An entry that is already expired is removed by _get, so its timeout can't be set again.
        final Entry entry = _get(key);
        if (entry != null)
            entry._timeoutSeconds = timeoutSeconds;
    }

    /**
     * Return a PropertySet property, or null if the name is not found.
     */
    public PropertySet getPropertySetValue(String key)
    {
        final Entry entry = _get(key);
        if (entry != null)
            return (PropertySet) entry._value;
        else
            return null;
    }

    /**
     * Return a string property, or null if the name is not found.
     */
    public String getStringValue(String key)
    {
        final Entry entry = _get(key);
        if (entry != null)
            return (String) entry._value;
        else
            return null;
    }

    /**
     * Return a integer property, or null if the name is not found.
     */
    public Integer getIntValue(String key)
    {
        final Entry entry = _get(key);
        if (entry != null)
            return (Integer) entry._value;
        else
            return null;
    }

    /**
     * Return a date property, or null if the name is not found.
     */
    public Date getDateValue(String key)
    {
        final Entry entry = _get(key);
        if (entry != null)
            return (Date) entry._value;
        else
            return null;
    }

    /**
     * Return a boolean property, or null if the name is not found.
     */
    public Boolean getBooleanValue(String key)
    {
        final Entry entry = _get(key);
        if (entry != null)
            return (Boolean) entry._value;
        else
            return null;
    }

    //--PRIVATE INTERFACE---------------------------------------------------------------------------------------

    private ArrayList _entries = new ArrayList();

    // The key lookup also counts as an access and runs expiry. Replacing a key resets its timeout
    // to "never".
    private void _put(String key, Object value)
    {
        final Entry oldEntry = _get(key);
        if (oldEntry != null)
            _entries.remove(oldEntry);
        final Entry entry = new Entry(key, value);
        _entries.add(entry);
    }

    // This is a linear scan, O(n) per lookup, and it runs _expire over the whole list first.
    private Entry _get(String key)
    {
        _expire();
        for (int i = 0; i < _entries.size(); i++)
        {
            Entry entry = (Entry) _entries.get(i);
            if (entry._name.equals(key))
            {
                // The timeout is measured from the last access, so every read extends the entry's
                // life.
                entry.hit();
                return entry;
            }
        }
        return null;
    }

    private void _expire()
    {
        final long now = System.currentTimeMillis();
        Iterator iter = _entries.iterator();
        while (iter.hasNext())
        {
            Entry entry = (Entry) iter.next();
            if (entry.isExpired(now))
                iter.remove();
        }
    }

    //--INNER CLASSES-------------------------------------------------------------------------------------------

    private static class Entry implements Serializable
    {
        //----------------------------------------------------------------------------------------

        private String _name;
        private Object _value;
        private int _timeoutSeconds;
        private long _lastAccessTime;

        private Entry(String name, Object value)
        {
            if (name == null || value == null)
                throw new NullPointerException("Name and value must be non-null");
            _name = name;
            // Integer.MAX_VALUE is the marker for "never expires". It is tested before the
            // arithmetic.
            _timeoutSeconds = Integer.MAX_VALUE;
            _value = value;
            hit();
        }

        private void hit()
        {
            _lastAccessTime = System.currentTimeMillis();
        }

        private boolean isExpired(long now)
        {
            if (_timeoutSeconds == Integer.MAX_VALUE)
                return false;
            // With a timeout of 10 seconds and a last access at t=5000 ms, the entry expires at
            // any now greater than 15000 ms. A timeout of 0 expires on the next millisecond.
            return now > _lastAccessTime + 1000L * _timeoutSeconds;
        }
    }
}
