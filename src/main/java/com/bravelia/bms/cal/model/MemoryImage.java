package com.bravelia.bms.cal.model;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds an Intel HEX image as parsed records plus a sorted list of data records with absolute
 * addresses; the data records share data lists with the getMemory/setMemory path.
 */
public class MemoryImage {
	private static final int _HEX_PAGE_SIZE_BYTES = 2048;
	private static final int _MEMORY_ADDRESS_MAX = 0x000AB000;
	private static final String _BOOT_LOADER_VECTOR_OFFSET = ":020000040000fa";
	private static final String _BOOT_LOADER_VECTOR_DATA = ":080000000004040000000000f0";
	private ArrayList<HexRecord> _recordList;
    private ArrayList<HexRecord> _dataRecordList;

    /**
     * Order matters: records must be extracted before _parseRecords resolves absolute addresses
     * from the ELA offsets.
     */
    public MemoryImage(InputStream srcImageIS, boolean usesLoader) throws Exception {
    	_usesLoader = usesLoader;
        ArrayList<String> hexList = _loadHexFileJavaSerialization(srcImageIS);
        _recordList = _extractRecords(hexList);
        _dataRecordList = _parseRecords(_recordList);
    }

    /**
     * Rebuilds the hex text from the raw record list, so edits made through setMemory appear only
     * if the data records share data lists with these records.
     */
    public String getHex() {
    	Iterator <HexRecord> recordListItr = _recordList.listIterator();
    	StringBuffer hexOutput_sb = new StringBuffer();

    	while (recordListItr.hasNext()) {
    		StringBuffer data_sb = new StringBuffer();
        	HexRecord record = recordListItr.next();

        	// Add byte count
        	StringBuffer byteCount_sb = new StringBuffer(Integer.toHexString(record.getRecordByteCount()));
        	while (byteCount_sb.length() < 2) {
        		byteCount_sb.insert(0, "0");
        	}

        	// Add address
        	StringBuffer address_sb = new StringBuffer(Integer.toHexString(record.getRecordAddress()));
        	while (address_sb.length() < 4) {
        		address_sb.insert(0, "0");
        	}

        	// Add data
        	ArrayList<Integer> dataList = record.getDataAsList();
        	for (int i = 0; i < dataList.size(); i++) {
        		StringBuffer dataByte_sb = new StringBuffer(Integer.toHexString(dataList.get(i)));
        		while (dataByte_sb.length() < 2) {
        			dataByte_sb.insert(0, "0");
        		}
        		data_sb.append(dataByte_sb.toString());
        	}

        	// Get checksum
        	StringBuffer checksum_sb = new StringBuffer(Integer.toHexString(_calculateChecksum(record)));
        	while (checksum_sb.length() < 2) {
        		checksum_sb.insert(0, "0");
        	}
        	// The EOF checksum is upper case and all others lower case, so that an unchanged file
        	// can be written back with its original casing.
        	String checksum;
        	if (record.getRecordType() == HexRecordType.EOF_RECORD) {
        		checksum = checksum_sb.toString().toUpperCase();
        	} else {
        		checksum = checksum_sb.toString().toLowerCase();
        	}

        	// Append the hex line for this record
        	hexOutput_sb.append(':' + byteCount_sb.toString() + address_sb.toString() + record.getRecordTypeString() + data_sb.toString() + checksum + "\r\n");
    	}

    	return hexOutput_sb.toString();
    }

    // Get range of hex file memory addresses
    public byte[] getMemory(Integer dataAddress, int length) throws Exception {
        // Locate the associated data record
        HexRecord record = _locateDataRecords(dataAddress);

        // Extract data record details required for data extraction
        ArrayList<Integer> dataList = record.getDataAsList();
        Integer startingAddress = record.getRecordAddress();
        byte[] data = new byte[length];
        int recordSize = record.getDataAsList().size();

        //Extract the requested memory
        for (int i = 0; i < length; i++) {
            //Continue to increment the bytes array until the target length is reached
            while ((dataAddress < record.getRecordAddress() + recordSize) && (i < length)) {
                // The offset is relative to the record's absolute start, e.g. record at 0x1000,
                // address 0x1003 gives list index 3.
                data[i] = (byte) ((int) (dataList.get(dataAddress - startingAddress)));
                i++;
                dataAddress++;
            }
            //When a single record is not sufficient to provide the complete byte[data] array, initiate a new search starting with the next iteration
            if (i < length) {
                // The while loop already advanced i past the last byte copied, and the for loop
                // will increment it again, so it is stepped back one.
                i--; //Corrects the index so that if the target is reached, no byte[] values are missed
                record = _locateDataRecords(dataAddress);
                startingAddress = record.getRecordAddress();
                dataList = record.getDataAsList();
                recordSize = dataList.size();
            }
        }
        return data;
    }

    /**
     * Writes data bytes in place into the located records; each byte is stored as 0..255 through
     * the mask, and a gap in the records throws.
     */
    public void setMemory(Integer dataAddress, byte[] data) throws Exception {
        // Locate the associated data record
        HexRecord record = _locateDataRecords(dataAddress);

        // Extract relevant data record for data extraction
        ArrayList<Integer> dataList = record.getDataAsList();
        Integer startingAddress = record.getRecordAddress();
        int recordSize = record.getDataAsList().size();

        //Write the given memory
        for (int i = 0; i < data.length; i++) {
            //Continue to increment the bytes array until the target length is reached
            while ((dataAddress < record.getRecordAddress() + recordSize) && (i < data.length)) {
                dataList.set(dataAddress - startingAddress, data[i] & 0xFF);
                record.setData(dataList);
                i++;
                dataAddress++;
            }
            //When a single record is not sufficient to hold the complete byte[data] array, initiate a new search starting with the next iteration
            i--; //Corrects the index so that if the target is reached, no byte[] values are missed
            if (i + 1 < data.length) {
                record = _locateDataRecords(dataAddress);
                startingAddress = record.getRecordAddress();
                dataList = record.getDataAsList();
                recordSize = dataList.size();
            }
        }
    }

    /**
     * Returns a shallow copy; the HexRecord objects themselves are shared.
     */
    public ArrayList<HexRecord> getDataRecords() {
    	return new ArrayList<HexRecord>(_dataRecordList);
    }

    /**
     * Produces page start address to page bytes, after dropping records at or past
     * _MEMORY_ADDRESS_MAX; throws if no data records remain.
     */
    public HashMap<Integer, byte []> getHexPageMap() throws Exception {
    	ArrayList<HexRecord> dataRecordList = new ArrayList<HexRecord>(_dataRecordList);
    	dataRecordList = _cleanupHexRecords(dataRecordList);
    	HashMap<HexRecord, Integer> recordOffsetMap = this._createRecordOffsetMap(dataRecordList);

    	return this._createHexPages(recordOffsetMap, dataRecordList);
    }

    /**
     * Linear search over data records; the range is inclusive, e.g. address 0x10 with 16 bytes
     * covers 0x10 through 0x1F.
     */
    private HexRecord _locateDataRecords(Integer address) throws Exception {
    	//Iterate through the record list to find the appropriate data based on the given memory address
        for (int j = 0; j < _dataRecordList.size(); j++) {
            //Find the hex records start address and length in memory
            int recordAddress = _dataRecordList.get(j).getRecordAddress();
            int recordLen = _dataRecordList.get(j).getRecordByteCount();

            //Compare requested memory address to this record's memory address range
            if ((address >= recordAddress) && (address <= recordAddress + (recordLen - 1))) {
                return _dataRecordList.get(j);
            }
        }
        throw new Exception("Hex image memory allocation error");
    }

    /**
     * Intel HEX checksum: two's complement of the low byte of the sum of count, address bytes,
     * type and data.
     */
    private int _calculateChecksum(HexRecord record) {
    	int checkSum = 0;
    	ArrayList<Integer> dataList = record.getDataAsList();
    	int data = 0;
    	int recordType = Integer.parseInt(record.getRecordTypeString());
    	int addressHB = 0;
    	int addressLB = 0;
    	String address = new String(Integer.toHexString(record.getRecordAddress()));

    	// Only the two address bytes count toward the sum; which byte is called high or low does
    	// not matter because they are added together.
    	switch (address.length()) {
    	case 0:
    	case 1:
    	case 2:
    		addressHB = 0;
    		addressLB = Integer.valueOf(address, 16);
    		break;
    	case 3:
    		addressHB = Integer.valueOf(address.substring(1,3), 16);
    		addressLB = Integer.valueOf(address.substring(0,1), 16);
    		break;
    	case 4:
    		addressHB = Integer.valueOf(address.substring(2,4), 16);
    		addressLB = Integer.valueOf(address.substring(0,2), 16);
    		break;
    	}

    	// Get and add up data
    	for (int i = 0; i < dataList.size(); i++) {
    		data += dataList.get(i);
    	}

    	String checksum = Integer.toHexString(record.getRecordByteCount() + addressHB + addressLB + recordType +
    										data).trim();

    	// Keeps only the low byte of the sum, e.g. sum 0x1A3 uses 0xA3 and yields 0x100 - 0xA3 =
    	// 0x5D.
    	switch (checksum.length()) {
    	case 0:
    	case 1:
    	case 2:
    		checkSum = 0x100 - Integer.parseInt(checksum, 16);
    		break;
    	case 3:
    		checkSum = 0x100 - Integer.valueOf(checksum.substring(1, 3), 16);
    		break;
    	case 4:
    		checkSum = 0x100 - Integer.valueOf(checksum.substring(2, 4), 16); //Get the last 2 hex digits only
    		break;
    	}

    	// A sum whose low byte is 0 yields 0x100, which is folded to 0x00 so that it fits in one
    	// byte.
    	if (checkSum == 0x100) { //If checkSum is 0x100, set it to 0x00
    		checkSum = 0x00;
    	}

    	return checkSum;
    }

    /**
     * Reads all lines; when the image uses the loader and lacks the jump record, the offset and
     * jump records are put first.
     */
    private ArrayList<String> _loadHexFileJavaSerialization(InputStream srcImageIS) throws Exception {
        BufferedReader inputStream = null;
        ArrayList<String> hexList = new ArrayList<String>();
        boolean containsBLJump = false;
        try {
            // Read and buffer in the file
            inputStream = new BufferedReader(new InputStreamReader(srcImageIS));
            String line;
            while ((line = inputStream.readLine()) != null) {
            	hexList.add(line);
            }
            
            for(int i = 0; i < hexList.size(); i++) {
            	if(hexList.get(i).equals(_BOOT_LOADER_VECTOR_DATA)) {
            		containsBLJump = true;
            	}
            }
            
            if (!containsBLJump && _usesLoader)
            {
            	// Insertion order is reversed because each add goes to index 0; the offset record
            	// ends up before the data record.
            	hexList.add(0, _BOOT_LOADER_VECTOR_DATA);
                hexList.add(0, _BOOT_LOADER_VECTOR_OFFSET);
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }

        return hexList;
    }

    /**
     * Parses each ':'-prefixed line into a HexRecord using the fixed field layout: count at 1-3,
     * address at 3-7, type at 7-9, data from 9.
     */
    private ArrayList<HexRecord> _extractRecords(ArrayList<String> hexList) throws Exception {
        ArrayList<HexRecord> recordList = new ArrayList<HexRecord>();


        //Capture the contents of each line
        for (int i = 0; i < hexList.size(); i++) {
        	int j = 9; // Initialize data index to be after the line header.

            //Every line of a valid hex file starts with a ':'
            if (!hexList.get(i).startsWith(":")) {
                throw new Exception("Invalid HEX format : Line " + (i + 1));
            }

            //extract the byte count
            int byteCount = Integer.parseInt(hexList.get(i).substring(1, 3), 16);

			//extract the starting address
            int startingAddress = Integer.parseInt(hexList.get(i).substring(3, 7), 16);

            //Extract the record type
            int recordType = Integer.parseInt(hexList.get(i).substring(7, 9), 16);

            //extract the data
            ArrayList<Integer> dataList = new ArrayList<Integer>();
            // Reads byteCount bytes, two hex characters each; a line shorter than its count throws
            // StringIndexOutOfBoundsException.
            for (int k = 0; k < byteCount * 2; k += 2) {
            	dataList.add (Integer.parseInt(hexList.get(i).substring(j, j + 2), 16));
            	j += 2;
            }

            //extract the checksum (final field in the hex file line)
            int checksum = Integer.parseInt(hexList.get(i).substring(j, j + 2), 16);
            HexRecordType rt = null;

            //only data, EOF and extended linear address records are accepted; any other type ends processing with an error
            switch (recordType) {
            case 0:
            	rt = HexRecordType.DATA_RECORD;
                break;
            case 1:
            	rt = HexRecordType.EOF_RECORD;
                break;
            case 2:
            	rt = HexRecordType.ESA_RECORD;
            	// Segment-address and start-address records are rejected, so only types 0, 1 and 4
            	// reach _parseRecords.
            	throw new Exception("Invalid hex record type (" + rt.name() + "): Line " + (i + 1));
            case 3:
            	rt = HexRecordType.SSA_RECORD;
            	throw new Exception("Invalid hex record type (" + rt.name() + "): Line " + (i + 1));
            case 4:
            	rt = HexRecordType.ELA_RECORD;
                break;
            case 5:
            	rt = HexRecordType.SLA_RECORD;
            	throw new Exception("Invalid hex record type (" + rt.name() + "): Line " + (i + 1));
            default:
            	throw new Exception("Invalid hex record type (" + recordType + ") : Line " + (i + 1));
            }

            //If the input file is invalid based on hex spec
            try {
				recordList.add(new HexRecord(rt, byteCount, startingAddress, dataList, checksum, false));
			} catch (Exception ex) {
				// A record the HexRecord constructor rejects is logged and left out; parsing goes
				// on with the next line.
				ex.printStackTrace();
			}
        }
        return recordList;

    }

    /**
     * Converts data records to absolute addresses using the latest ELA offset; with no offset
     * seen, the 16-bit address is used as is.
     */
    private ArrayList<HexRecord> _parseRecords(ArrayList<HexRecord> recordList) {
    	ArrayList<HexRecord> dataRecordList = new ArrayList<HexRecord>();
        Integer addressOffset = 0x00;
        boolean linearAddressing = false;
        boolean segmentedAddressing = false;

        //Serialize the hex records into data records
        for (int i = 0; i < recordList.size(); i++) {
            // Note: EOF in recordList.get(i).getRecordType() is not handled as this will automatically not be added to dataRecordList
            Integer byteCount = recordList.get(i).getRecordByteCount();
            ArrayList<Integer> dataList = recordList.get(i).getDataAsList();
            int checksum = recordList.get(i).getChecksum();

            switch (recordList.get(i).getRecordType()) {
            case DATA_RECORD:
            	//Combine the record address with the current offset to form an absolute address
            	HexRecordType rt = HexRecordType.DATA_RECORD;
            	if (linearAddressing == false && segmentedAddressing == false) {
            		Integer absoluteAddress = recordList.get(i).getRecordAddress();

            		dataRecordList.add(new HexRecord(rt, byteCount, absoluteAddress, dataList, checksum, false));
            	} else if (linearAddressing == true && segmentedAddressing == false) {
            		// Upper 16 bits come from the ELA record, e.g. offset 0x0001 and address
            		// 0x2000 give 0x12000.
            		Integer absoluteAddress = (addressOffset << 16) + recordList.get(i).getRecordAddress();

            		dataRecordList.add(new HexRecord(rt, byteCount, absoluteAddress, dataList, checksum, true));
            	} else if (linearAddressing == false && segmentedAddressing == true) {
            		Integer absoluteAddress = (addressOffset * 10) + recordList.get(i).getRecordAddress();

            		dataRecordList.add(new HexRecord(rt, byteCount, absoluteAddress, dataList, checksum, true));
            	}

                break;
            case ESA_RECORD:
            	dataList = recordList.get(i).getDataAsList();
                addressOffset = (dataList.get(0) * 1000) + dataList.get(1);
                segmentedAddressing = true;
                linearAddressing = false;
                break;
            case ELA_RECORD:
            	dataList = recordList.get(i).getDataAsList();
                // The ELA payload is two big-endian bytes forming the upper address word.
                addressOffset = (dataList.get(0) << 8) + dataList.get(1);
                segmentedAddressing = false;
                linearAddressing = true;
                break;
            default:
                break;
            }
        }

        //Sort the dataRecords in ascending order
        Collections.sort(dataRecordList, new Comparator<Object>() {
            public int compare(Object o1, Object o2) {

                HexRecord r1 = (HexRecord) o1;
                HexRecord r2 = (HexRecord) o2;

                return r1.getRecordAddress().compareTo(r2.getRecordAddress());

            }

        });

    	return dataRecordList;
    }

    /**
     * Packs sorted records into _HEX_PAGE_SIZE_BYTES pages keyed by start address, filling gaps
     * and the tail with 0xFF according to offsetMap.
     */
    private HashMap<Integer, byte []> _createHexPages(HashMap<HexRecord, Integer> offsetMap, ArrayList<HexRecord> dataRecordList) throws Exception {
    	ByteArrayOutputStream hexPageBAOS = new ByteArrayOutputStream();
    	HashMap<Integer, byte []> hexPageMap = new HashMap<Integer, byte []>();
    	HexRecord currentRecord = null;
    	int startAddress = 0;
    	int byteCount = 0;
    	int offset = 0;

    	for (int i = 0; i < dataRecordList.size(); i++) {
			currentRecord = dataRecordList.get(i);

			if (i == 0) {
				startAddress = currentRecord.getRecordAddress();
			}

			// An offset of 0 means the next record is contiguous, so the bytes are appended
			// without padding.
			if (offsetMap.get(currentRecord) == 0) { // if no offset append entire data array into and continue appending to hexPageBAOS
				// The strict < sends a record that would exactly fill the page to the split
				// branch, where all its bytes fit and the remaining write is zero bytes.
				if (byteCount + currentRecord.getRecordByteCount() < this._HEX_PAGE_SIZE_BYTES) {
					hexPageBAOS.write(currentRecord.getDataAsByteArray());
					byteCount += currentRecord.getRecordByteCount();
				} else {
					// split the record across pages
					int bytesNeeded = currentRecord.getRecordByteCount();
					int bytesAvailable = this._HEX_PAGE_SIZE_BYTES - byteCount;

					hexPageBAOS.write(currentRecord.getDataAsByteArray(), 0, bytesAvailable); // write what you can
					hexPageMap.put(startAddress, hexPageBAOS.toByteArray()); // put the created hexPageArray into hexPageMap
					hexPageBAOS.reset(); // reset the Byte array Output Stream

					bytesNeeded -= bytesAvailable;
					hexPageBAOS.write(currentRecord.getDataAsByteArray(), bytesAvailable, bytesNeeded); // write remaining bytes

					byteCount = bytesNeeded;
					// The continuation page starts at the address of the first byte that did not
					// fit.
					startAddress = currentRecord.getRecordAddress() + bytesAvailable;
				}
			} else if (offsetMap.get(currentRecord) == -1) {	// no subsequent record
				// Append data from data segment (if it does not exceed one page)
				if (byteCount + currentRecord.getRecordByteCount() < this._HEX_PAGE_SIZE_BYTES) {
					// write data segment
					hexPageBAOS.write(currentRecord.getDataAsByteArray());
					byteCount += currentRecord.getRecordByteCount();

					// fill remainder of hexPageArray with 0xFF
					for (; byteCount < this._HEX_PAGE_SIZE_BYTES; byteCount++) {
						hexPageBAOS.write(255);
					}
				} else {
					// split the record across pages
					int bytesNeeded = currentRecord.getRecordByteCount();
					int bytesAvailable = this._HEX_PAGE_SIZE_BYTES - byteCount;

					hexPageBAOS.write(currentRecord.getDataAsByteArray(), 0, bytesAvailable); // write what you can
					hexPageMap.put(startAddress, hexPageBAOS.toByteArray()); // put the created hexPageArray into hexPageMap
					hexPageBAOS.reset(); // reset the Byte array Output Stream

					bytesNeeded -= bytesAvailable;
					hexPageBAOS.write(currentRecord.getDataAsByteArray(), bytesAvailable, bytesNeeded); // write remaining bytes

					byteCount = bytesNeeded;
					startAddress = currentRecord.getRecordAddress() + bytesAvailable;

					// fill remainder of hexPageArray with 0xFF
					for (; byteCount < this._HEX_PAGE_SIZE_BYTES; byteCount++) {
						hexPageBAOS.write(255);
					}
				}

				hexPageMap.put(startAddress, hexPageBAOS.toByteArray()); // put the created hexPageArray into hexPageMap
				hexPageBAOS.close();
			} else { // Actual offset
				offset = offsetMap.get(currentRecord);

				if (byteCount + currentRecord.getRecordByteCount() < this._HEX_PAGE_SIZE_BYTES) {	// if the hexPageArray is not full
					hexPageBAOS.write(currentRecord.getDataAsByteArray());
					byteCount += currentRecord.getRecordByteCount();

					if (offset + byteCount < this._HEX_PAGE_SIZE_BYTES) {
						int tempByteCount = byteCount;
						for (; byteCount < tempByteCount + offset; byteCount++) {
							hexPageBAOS.write(255);
						}
					} else {	// offset + byteCount reaches the page size
						// fill remainder of hexPageArray with 0xFF
						for (; byteCount < this._HEX_PAGE_SIZE_BYTES; byteCount++) {
							hexPageBAOS.write(255);
						}

						hexPageMap.put(startAddress, hexPageBAOS.toByteArray()); // put the created hexPageArray into hexPageMap
						hexPageBAOS.reset(); // reset the Byte array Output Stream

						currentRecord = dataRecordList.get(i+1);
						byteCount = 0;
						startAddress = currentRecord.getRecordAddress();
					}
				} else { // hexPageArray full
					// fill remainder of hexPageArray with 0xFF
					for (; byteCount < this._HEX_PAGE_SIZE_BYTES; byteCount++) {
						hexPageBAOS.write(255);
					}

					hexPageMap.put(startAddress, hexPageBAOS.toByteArray()); // put the created hexPageArray into hexPageMap
					hexPageBAOS.reset(); // reset the Byte array Output Stream
					hexPageBAOS.write(currentRecord.getDataAsByteArray());

					byteCount = currentRecord.getRecordByteCount();
					startAddress = currentRecord.getRecordAddress();

					if (offset + byteCount < this._HEX_PAGE_SIZE_BYTES) {
						int tempByteCount = byteCount;
						for (; byteCount < tempByteCount + offset; byteCount++) {
							hexPageBAOS.write(255);
						}
					} else {	// offset + byteCount reaches the page size
						// fill remainder of hexPageArray with 0xFF
						for (; byteCount < this._HEX_PAGE_SIZE_BYTES; byteCount++) {
							hexPageBAOS.write(255);
						}

						hexPageMap.put(startAddress, hexPageBAOS.toByteArray()); // put the created hexPageArray into hexPageMap
						hexPageBAOS.reset(); // reset the Byte array Output Stream

						byteCount = 0;
						startAddress = dataRecordList.get(i+1).getRecordAddress();
					}
				}
			}
    	}

    	return hexPageMap;
    }

    /**
     * Maps each record to the gap in bytes before the next one, e.g. 0x100 + 16 bytes with the
     * next at 0x120 gives 16; the last record gets -1.
     */
    private HashMap<HexRecord, Integer> _createRecordOffsetMap(ArrayList<HexRecord> recordList) {
    	HashMap<HexRecord, Integer> recordOffsetMap = new HashMap<HexRecord, Integer>();

    	for (int i = 0; i < recordList.size(); i++) {
    		int currentAddress = recordList.get(i).getRecordAddress();
			int byteCount = recordList.get(i).getRecordByteCount();

    		if (i+1 < recordList.size()) {
    			int nextAddress = recordList.get(i+1).getRecordAddress();

    			// calculate offset to next Flash address
    			int recordOffset = nextAddress - (currentAddress + byteCount);

    			recordOffsetMap.put(recordList.get(i), recordOffset);
			} else {
				// indicates no subsequent record so must fill rest of hexPageArray with 0xFF
				recordOffsetMap.put(recordList.get(i), -1);
			}
		}

    	return recordOffsetMap;
    }

    /**
     * Returns a sorted copy without records ending at or past _MEMORY_ADDRESS_MAX; an empty input
     * throws.
     */
    private ArrayList<HexRecord> _cleanupHexRecords(ArrayList<HexRecord> dataRecordList) throws Exception {
    	ArrayList<HexRecord> dataRecordListTemp = new ArrayList<HexRecord>(dataRecordList);
    	Iterator<HexRecord> dataRecordListItr = dataRecordList.listIterator();
    	int startAddress = 0;
    	int byteCount = 0;

    	if(!dataRecordList.isEmpty())
    	{
	    	while (dataRecordListItr.hasNext()) {
				HexRecord currentRecord = dataRecordListItr.next();

				startAddress = currentRecord.getRecordAddress();
				byteCount = currentRecord.getRecordByteCount();

				// A record that starts past the limit also meets this test, so it is always
				// dropped from the copy here.
				if (startAddress + byteCount >= _MEMORY_ADDRESS_MAX) {
					dataRecordListTemp.remove(currentRecord);
				} else if(startAddress >= _MEMORY_ADDRESS_MAX) {
					dataRecordList.remove(currentRecord);
				}
			}

	    	//Sort the dataRecords in ascending order
	        Collections.sort(dataRecordListTemp, new Comparator<Object>() {
	            public int compare(Object o1, Object o2) {

	                HexRecord r1 = (HexRecord) o1;
	                HexRecord r2 = (HexRecord) o2;

	                return r1.getRecordAddress().compareTo(r2.getRecordAddress());

	            }

	        });

	        return dataRecordListTemp;
    	}
    	else
    	{
    		throw new Exception("Hex file contains no data.");
    	}
    }
    
    private boolean _usesLoader = false;
}
