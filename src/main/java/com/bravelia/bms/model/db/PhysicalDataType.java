/*
 * Scalar and array forms of integer and float values.
 */
package com.bravelia.bms.model.db;

public enum PhysicalDataType {
	
	INTEGER,
	INTEGER_ARRAY,
	FLOAT,
	FLOAT_ARRAY

}
