/*
 * Describes XYZTable values: wrong-type values are replaced by a default table with x axis 1, 2
 * and y axis 3, 4, 5, which gives six values, all 100.
 */
package com.sellafen.dd.model.types;

import com.sellafen.dd.model.DataType;

public class XYZTableDataType extends DataType {
	
	public XYZTableDataType(String name) {
		super(name);
	}

	public Object convertValue(Object wrongTypeValue) {
		return createDefault();
	}
	
	public Object createDefault() {
		return new XYZTable(new float[] {1f,2f},
			new float[] {3, 4, 5},
			new float[] {100, 100, 100, 100, 100, 100},
			1f, 1f, 1f, TableDataType.FLOATING_POINT);
	}
	
	/**
	 * Any two instances are equal whatever their names, and the constant hashCode matches that.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof XYZTableDataType)
			return true;
		else
			return false;
	}
	
	/**
	 * Answer the identity hash.
	 */
	public int hashCode() {
		return 305415236;
	}
	
	// SERIALIZATION SUPPORT
	private static final long serialVersionUID = -68497944707546013L;
}
