/*
 * Shared contract for named definitions that can check their own validity, plus two orderings for
 * sorting them.
 */
package com.sellafen.dd.model;

import java.util.Comparator;

public interface DataDefn
{
public static Comparator<DataDefn> NAME_SORT_ORDER = new Comparator<DataDefn>()
    {
    public int compare(DataDefn d1, DataDefn d2)
        {
        return d1.getName().compareToIgnoreCase(d2.getName());
        }
    };



/**
 * Sorts by fully qualified class name, case-sensitive, then by name ignoring case, so a FaultDefn
 * named "b" comes before a FunctionDefn named "a".
 */
public static Comparator<DataDefn> CLASS_AND_NAME_SORT_ORDER = new Comparator<DataDefn>()
    {
    public int compare(DataDefn d1, DataDefn d2)
        {
        String cls1 = d1.getClass().getName();
        String cls2 = d2.getClass().getName();
        int v = cls1.compareTo(cls2);
        if(v != 0)
            return v;

        return d1.getName().compareToIgnoreCase(d2.getName());
        }
    };

    public String getName();
    

    public void checkValidity() throws Exception;

}
