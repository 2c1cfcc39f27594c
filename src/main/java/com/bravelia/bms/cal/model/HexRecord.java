/*
 * Holds the fields of one parsed record. setData replaces the data list and sets the modified flag
 * that getIsModified reports, while the byte count, address and checksum keep the values given at
 * construction.
 */
package com.bravelia.bms.cal.model;

import java.util.ArrayList;

/**
 * One Intel HEX record: type, byte count, address, data bytes and checksum.
 */
public class HexRecord {
	private int			_byteCount;
	private Integer 	_address;
	private HexRecordType _rt;
	private ArrayList<Integer> _data;
	private int			_checksum;
	
	private boolean _isModified;
	
	public HexRecord(HexRecordType rt, int byteCount, Integer address, ArrayList<Integer> data, int checksum, boolean isModified){
		_rt = rt;
		_byteCount = byteCount;
		_address = address;
		_data = data;
		_checksum = checksum;
		
		_isModified = isModified;
	}
	
	public Integer getRecordByteCount() {
		return _byteCount;
	}
	
	public Integer getRecordAddress() {
		return _address;
	}

	public HexRecordType getRecordType(){
		return _rt;
	}
	
	/**
	 * Maps the type to its two-digit record code. Types without a case here, such as the segment
	 * address types, give null.
	 */
	public String getRecordTypeString()
	{
		switch(_rt){
		case DATA_RECORD:
			return "00";

		case ELA_RECORD:
			return "04";
			
		case EOF_RECORD:
			return "01";
			
		default:
			return null;
		}
	}
	
	/**
	 * Returns the stored list itself, so changing it alters the record without setting the
	 * modified flag.
	 */
	public ArrayList<Integer> getDataAsList(){
		return _data;
	}
	
	/**
	 * byteValue keeps only the low 8 bits of each element, so 0x1A5 would become 0xA5.
	 */
	public byte[] getDataAsByteArray(){
		byte[] dataBytes = new byte[_data.size()];
		for(int i=0; i<_data.size(); i++){
			dataBytes[i] = _data.get(i).byteValue();
		}
		return dataBytes;
	}
	
	public int getChecksum(){
		return _checksum;
	}
	
	public boolean getIsModified() { 
		return _isModified;
	}
	
	public void setData(ArrayList<Integer> data) {
		_data = data;
		_isModified = true;
	}

}
