/*
 * Floating-point data type whose conversion turns any Number into a Float and anything else into
 * the 0.0 default.
 */
package com.sellafen.dd.model.types;

import com.sellafen.dd.model.DataType;

public class FloatDataType extends DataType {

	private static final long serialVersionUID = -6849794470754606L;

	//
	// CONSTRUCTOR
	//
	public FloatDataType(String name) {
		super(name);
	}

	//
	// PUBLIC API
	//
	public Object convertValue(Object wrongTypeValue) {
		if (wrongTypeValue instanceof Number) {
			// For example, an Integer 3 becomes 3.0f, and a Double is narrowed to float precision.
			return new Float(((Number) wrongTypeValue).floatValue());
		} else {
			return createDefault();
		}
	}

	public Object createDefault() {
		return new Float(0);
	}

	/**
	 * Equality and hash ignore the name passed to the constructor, so any two float types compare
	 * equal.
	 */
	public boolean equals(Object obj) {
		return (obj instanceof FloatDataType);
	}

	public int hashCode() {
		return 0x12311118;
	}

}
