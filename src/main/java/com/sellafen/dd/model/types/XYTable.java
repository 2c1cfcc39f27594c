/*
 * Holds a one-dimensional lookup table as two parallel float arrays, axis points and values, plus
 * an axis scale, a value scale and a data type, all fixed at construction. Equality and hashing
 * look only at the two arrays, so tables with the same points but different scales or types
 * compare equal.
 */
package com.sellafen.dd.model.types;

import java.io.Serializable;

public class XYTable implements Serializable {

	// PUBLIC
	public XYTable(float[] x, float[] y, float axisScale, float valueScale, TableDataType tableDataType) {
		_x = x;
		_y = y;
		_axisScale = axisScale;
		_valueScale = valueScale;
		_tableDataType  = tableDataType;
	}

	public int getElementCount() {
		return _x.length;
	}
	
	public float getAxisElement(int index) {
		return _x[index];
	}
	
	public float getAxisScale() {
		return _axisScale;
	}

	public float getValueScale() {
		return _valueScale;
	}
	
	public float getValue(int index) {
		return _y[index];
	}
	
	public TableDataType getTableDataType() {
		return _tableDataType;
	}
	
	/**
	 * Built from the same two arrays that equals compares, so equal tables hash alike.
	 */
	public int hashCode() {
		return _doHash(_x) ^ _doHash(_y);
	}

	public boolean equals(Object obj) {
		if (obj instanceof XYTable) {
			XYTable t = (XYTable)obj;
			if (getElementCount() != t.getElementCount())
				return false;
			for (int i=0; i<getElementCount(); i++) {
				if (t.getValue(i) != getValue(i))
					return false;
				if (t.getAxisElement(i) != getAxisElement(i))
					return false;
			}
			return true;
		}
		else
			return false;
	}

	// SUPPORT METHODS
	private static int _doHash(float[] x) {
		int h = 0;
		for (int i=0; i<x.length; i++)
			h ^= Float.floatToIntBits(x[i]);
		return h;
	}

	// DATA
	private float _x[], _y[], _axisScale, _valueScale;
	private TableDataType _tableDataType;
	
	// SERIALIZATION SUPPORT
	private static final long serialVersionUID = -68497944707546017L;
}
