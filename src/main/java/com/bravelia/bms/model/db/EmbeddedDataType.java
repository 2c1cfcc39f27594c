/*
 * Lists the embedded data types, each with a fixed data length, such as 2 for INT16.
 */
package com.bravelia.bms.model.db;

public enum EmbeddedDataType {
	
	BOOLEAN(1),
	
	INT8(1),
	UINT8(1),
	
	INT16(2),
	INT16S(2),
	UINT16(2),
	
	INT32(4),
	UINT32(4),
	
	FLOAT(4);
	
	private int _dataLength;
	
	EmbeddedDataType(int dataLength) {
		_dataLength = dataLength;
	}
	
	public int getDataLength() {
		return _dataLength;
	}
	
}
