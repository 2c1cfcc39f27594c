/*
 * Describes XYTable values: any value of the wrong type is replaced by a default two-point table
 * that maps axis points 0 and 1 both to 100.
 */
package com.sellafen.dd.model.types;

import com.sellafen.dd.model.DataType;

public class XYTableDataType extends DataType {
	
	public XYTableDataType(String name) {
		super(name);
	}

	public Object convertValue(Object wrongTypeValue) {
		return createDefault();
	}
	
	public Object createDefault() {
		return new XYTable(new float[] {0, 1}, new float[] {100, 100}, 1f, 1f, TableDataType.FLOATING_POINT);
	}
	
	/**
	 * Every XYTableDataType equals every other whatever its name, and the constant hashCode below
	 * keeps that consistent.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof XYTableDataType)
			return true;
		else
			return false;
	}
	
	/**
	 * Answer the identity hash.
	 */
	public int hashCode() {
		return 19079714;
	}
	
	// SERIALIZATION SUPPORT
	private static final long serialVersionUID = -68497944707546011L;
}
