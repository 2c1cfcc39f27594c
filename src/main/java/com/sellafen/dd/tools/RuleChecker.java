/*
 * Validates a list of definitions before it is written, checking only that Boolean parameters are
 * not stored as CALIBRATION.
 */
package com.sellafen.dd.tools;

import com.sellafen.dd.model.DataDefn;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.StorageClass;
import com.sellafen.dd.model.types.BooleanDataType;

import java.util.List;

public class RuleChecker {

    /**
     * Skips anything that is not a parameter. The first violating parameter throws, so any later
     * ones go unreported.
     */
    public static void check(List<DataDefn> defnList) throws Exception {
        for (DataDefn d : defnList) {
            if (!(d instanceof Parameter))
                continue;
            Parameter p = (Parameter) d;
            if (p.getDataType() instanceof BooleanDataType) {
                _rule1(p);
            }
        }
    }

    private static void _rule1(Parameter p) throws Exception {
        if (p.getDataType() instanceof BooleanDataType && p.getStorageClass().equals(StorageClass.CALIBRATION))
            throw new Exception("Parameter '" + p.getName() + "': CALIBRATION parameters cannot be Boolean type");
    }
}
