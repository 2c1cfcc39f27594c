/*
 * Counts named responses of two kinds against totals fixed at construction, keeping each value in
 * a map keyed by parameter name.
 */
package com.bravelia.bms.cal.model;

import java.util.HashMap;

public class ResponseManager
{
    public static final Integer NO_SUCH_VALUE = new Integer(-1);
    private HashMap<String, Integer> _udsRspMap;
    private HashMap<String, Integer> _memRspMap;
    private final int _udsRspExpected;
    private final int _memRspExpected;

    protected ResponseManager(int udsRqsts, int memRqsts)
    {
        this._udsRspMap = new HashMap<String, Integer>();
        this._memRspMap = new HashMap<String, Integer>();
        _udsRspExpected = udsRqsts;
        _memRspExpected = memRqsts;
    }

    protected void addUDSResponse(String pName, Integer value) {
        // A name already present only has its value replaced, so the remaining count falls only
        // for new names.
        _udsRspMap.put(pName, value);
    }

    protected void addMemImageResponse(String pName, Integer value)
    {
        _memRspMap.put(pName, value);
    }

    protected HashMap<String, Integer> getUDSResponseMap()
    {
        // Returns the live map itself, so changes made through it also change the remaining
        // counts.
        return _udsRspMap;
    }

    protected HashMap<String, Integer> getMemImageResponseMap()
    {
        return _memRspMap;
    }

    protected int getRemainingUDSResponses()
    {
        // Goes negative if more distinct names arrive than were expected.
        return _udsRspExpected - _udsRspMap.size();
    }

    protected int getRemainingMemResponses()
    {
        return _memRspExpected - _memRspMap.size();
    }
}
