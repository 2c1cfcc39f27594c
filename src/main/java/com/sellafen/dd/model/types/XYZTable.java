/*
 * Holds a two-dimensional lookup table made of an x axis, a y axis and a flat array of values,
 * with a scale for each axis and for the values, plus a data type. Values are stored with x
 * varying fastest, so the value array needs x-count times y-count entries. Equality and hashing
 * consider only the three arrays, not the scales or the type.
 */
package com.sellafen.dd.model.types;

import java.io.Serializable;

public class XYZTable implements Serializable {

	// PUBLIC
	public XYZTable(float[] x, float[] y, float[] z, float xAxisScale, float yAxisScale, float valueScale, TableDataType tableDataType) {
		_x = x;
		_y = y;
		_z = z;
		_xAxisScale = xAxisScale;
		_yAxisScale = yAxisScale;
		_valueScale = valueScale;
		_tableDataType = tableDataType; 
	}

	public int getXAxisElementCount() {
		return _x.length;
	}
	
	public int getYAxisElementCount() {
		return _y.length;
	}
	
	public float getXAxisElement(int index) {
		return _x[index];
	}
	
	public float getYAxisElement(int index) {
		return _y[index];
	}
	
	/**
	 * Row-major by y: index = x_index + y_index * x-count. For the default 2-by-3 table, (1, 2)
	 * reads element 1 + 2*2 = 5, the last of six.
	 */
	public float getValue(int x_index, int y_index) {
		return _z[(x_index+y_index*_x.length)];
	}
	
	public float getXAxisScale() {
		return  _xAxisScale;
	}
	
	public float getYAxisScale() {
		return  _yAxisScale;
	}
	
	public float getValueScale() {
		return  _valueScale;
	}
	
	public TableDataType getTableDataType() {
		return _tableDataType;
	}
	
	/**
	 * Uses the same order-free XOR scheme as XYTable, over all three arrays.
	 */
	public int hashCode() {
		return _doHash(_x) ^ _doHash(_y) ^ _doHash(_z);
	}
	
	/**
	 * Checks the counts first, then the y axis, then for each x point its axis value and its whole
	 * column of values. The first mismatch returns false.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof XYZTable) {
			XYZTable t = (XYZTable)obj;
			if (getXAxisElementCount() != t.getXAxisElementCount())
				return false;
			if (getYAxisElementCount() != t.getYAxisElementCount())
				return false;
			for (int yIndex=0; yIndex<getYAxisElementCount(); yIndex++)
				if (t.getYAxisElement(yIndex) != getYAxisElement(yIndex))
					return false;
			for (int xIndex=0; xIndex<getXAxisElementCount(); xIndex++) {
				if (t.getXAxisElement(xIndex) != getXAxisElement(xIndex))
					return false;
				for (int yIndex=0; yIndex<getYAxisElementCount(); yIndex++)
					if (t.getValue(xIndex, yIndex) != getValue(xIndex, yIndex))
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
	private float _x[], _y[], _z[], _xAxisScale, _yAxisScale, _valueScale;
	private TableDataType _tableDataType;
	
	// SERIALIZATION SUPPORT
	private static final long serialVersionUID = -68497944707546012L;
}
