package com.bravelia.bms.tools;

import com.bravelia.bms.cal.model.HexRecord;
import com.bravelia.bms.cal.model.HexRecordType;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

public class BootLoaderMerge {
	
	// bootloader address range
	private static final int _LOADER_ADDRESS_MIN = 0x2000;
	private static final int _LOADER_ADDRESS_MAX = 0x9FFE;
	
	// EOF string
	private static final String _EOF_STRING = ":00000001FF";
	
	public static void main(String[] args) throws Exception
	{
		// Anything other than exactly two arguments only prints usage, and no file is touched.
		if (args.length != 2)
		{
			_help();
			return;
		}
			
		File appHexFile 	= new File(args[0]); // file of application without bootloader 
		File bootHexFile 	= new File(args[1]); // file of bootloader
		
		// Both files are fully read before anything is written, because the application file is
		// overwritten in place further down.
		ArrayList<String> appHexList = _getHexList(_loadFile(appHexFile));
		ArrayList<String> bootHexList = _getHexList(_loadFile(bootHexFile));
		
		// extract HEX records from bootloader file
		ArrayList<HexRecord> bootRecordList = _parseRecords(_extractRecords(bootHexList));
		
		// put hex data from bootloader file into chars for writing to file 
		String bootHex = _getHex(bootRecordList);
		
		// write original application.hex up to EOF (minus the EOF), then the bootloader records and a new EOF
		_writeFile(appHexFile.getAbsolutePath(), _mergeHex(appHexList, bootHex));			
					
	
	}
	
	private static void _help()
	{
		String s = "USAGE java BootLoaderMerge applicationFile.hex bootLoaderFile.hex";
		System.out.println(s);
	}

	// Read in full file into array line by line
	private static ArrayList<String> _getHexList(byte[] bytes) throws Exception
	{
		String hexLine;
		
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes); 
		BufferedReader inputStream = new BufferedReader(new InputStreamReader(bais));
		ArrayList<String> hexList = new ArrayList<String>();
		
	    // Blank lines are dropped here, so the last entry in the list is the last non-empty line
	    // of the file.
	    while (inputStream.ready())
	    {
	        hexLine = inputStream.readLine();
	        if (!hexLine.isEmpty())
	        	hexList.add(hexLine);
	    }
	    
	    return hexList;
	}
	
	/**
	 * Rebuilds each record as text in the form ":LLAAAATT<data>CC\r\n", with every field
	 * zero-padded to its width.
	 */
	private static String _getHex(ArrayList<HexRecord> recordList)
	{
		Iterator<HexRecord> recordListItr = recordList.listIterator();
		HexRecord record;
		StringBuffer hexOutput_sb = new StringBuffer();
		
		while (recordListItr.hasNext())
		{
			StringBuffer data_sb = new StringBuffer();
			
			record = recordListItr.next();
			
			StringBuffer byteCount_sb 	= new StringBuffer(Integer.toHexString(record.getRecordByteCount()));
			
			// pad byte count
			while (byteCount_sb.length() < 2){
				byteCount_sb.insert(0,"0");
			}
			
			// The address is padded to four digits. Records kept by _parseRecords lie in
			// 0x2000-0x9FFE, so they always fill exactly four digits.
			StringBuffer address_sb 	= new StringBuffer(Integer.toHexString(record.getRecordAddress()));
			
			// pad address
			while (address_sb.length() < 4){
				address_sb.insert(0,"0");
			}
			
			// write data
			ArrayList<Integer> dataList = record.getDataAsList();
			
			for (int i=0; i< dataList.size(); i++)
			{
				StringBuffer dataByte_sb	= new StringBuffer(Integer.toHexString(dataList.get(i)));
				
				while (dataByte_sb.length() < 2){
					dataByte_sb.insert(0,"0");
				}
				
				data_sb.append(dataByte_sb.toString());				
			}
			
			// The checksum is recomputed rather than copied, because _parseRecords can rewrite a
			// record's address.
			StringBuffer checksum_sb 	= new StringBuffer(Integer.toHexString(_calculateChecksum(record)));
			String checksum = new String();
			
			// pad checksum
			while (checksum_sb.length() < 2){
				checksum_sb.insert(0,"0");
			}
			
			// Integer.toHexString yields lowercase, so only the EOF checksum is forced to
			// uppercase.
			if (record.getRecordType()==HexRecordType.EOF_RECORD){
				checksum = checksum_sb.toString().toUpperCase();
			} else {
				checksum = checksum_sb.toString().toLowerCase();
			}
			
			hexOutput_sb.append(":" + byteCount_sb.toString() + address_sb.toString() + record.getRecordTypeString() + data_sb.toString() + checksum + "\r\n");
		}
		
		return hexOutput_sb.toString();
	}
	
	// Checksum is the number of bytes + address + record type + data bytes & with 0xFF and convert to two's compliment
	@SuppressWarnings("unused")
	private static int _calculateChecksum(HexRecord record)
	{
		int checkSum = 0;
		
		ArrayList<Integer> dataList = record.getDataAsList();
		int data = 0;
		int recordType = Integer.parseInt(record.getRecordTypeString());
		int addressHB = 0, addressLB = 0;
		// Only the sum of the two address bytes enters the checksum, so which one is called high
		// or low has no effect. For example, 0x2000 gives "2000", which adds 0x20 + 0x00.
		String address = new String(Integer.toHexString(record.getRecordAddress()));
		
		switch(address.length()){
		case 0:
		case 1:
		case 2:
			addressHB = 0x00;
			addressLB = Integer.valueOf(address, 16);
			break;
		case 3:
			addressHB = Integer.valueOf(address.substring(1, 3), 16);
			addressLB = Integer.valueOf(address.substring(0, 1), 16);
			break;
		case 4:
			addressHB = Integer.valueOf(address.substring(2, 4), 16);
			addressLB = Integer.valueOf(address.substring(0, 2), 16);
			break;
		}	
		
		for(int i=0; i < dataList.size(); i++){
				data += dataList.get(i);
		}

		// Worked example: count 2, address 0x2000, type 0 and data 01 02 sum to 0x25. The checksum
		// is then 0x100 - 0x25 = 0xDB.
		String checksum = Integer.toHexString(record.getRecordByteCount() + addressHB + addressLB + recordType + data).trim();
				
		// Only the low byte of the sum is used. For example, a sum of 0x1A3 keeps 0xA3 and gives
		// 0x5D.
		switch(checksum.length()){
		case 0:
		case 1:
		case 2:
			// 1 byte
			checkSum = 0x100 - Integer.parseInt(checksum, 16);
			break;
		case 3:
			// 1.5 bytes
			checkSum = 0x100 - Integer.valueOf(checksum.substring(1, 3), 16);
			break;
		case 4:
			// 2 bytes - take lower byte
			checkSum = 0x100 - Integer.valueOf(checksum.substring(2, 4), 16);
			break;
		}
		
		// A low byte of zero would otherwise give 0x100, which does not fit the two-digit field.
		if (checkSum == 0x100){
			checkSum = 0;
		}
		
		return checkSum;
	}
	
	// Merge application .hex file with .hex version of bootloader
	private static byte[] _mergeHex(ArrayList<String> appHexList, String bootHex) throws Exception
	{		
		String EOF = appHexList.get(appHexList.size()-1);
		StringBuffer sb = new StringBuffer();
		
		// The last line counts as EOF if it contains "FF" anywhere. Otherwise the merge is aborted
		// before anything is written.
		if (EOF.contains("FF"))
		{
			// remove EOF
			appHexList.remove(appHexList.size()-1);
			
			for (int i = 0; i < appHexList.size(); i++)
			{
				sb.append(appHexList.get(i) + "\r\n");
			}
			
			// write bootloader hex
			sb.append(bootHex);
			
			// write EOF
			sb.append(_EOF_STRING);
			
		} else {
			throw new Exception("Invalid Application Hex File");
		}
		
		return sb.toString().getBytes();
	}
	
	// write hex data to file
	private static void _writeFile(String outputFileName, byte[] hexBytes) throws Exception
	{
		File file = new File(outputFileName);
	
		// Only an existing file is overwritten (truncated). A missing file aborts the merge.
		if (file.exists()){
			FileOutputStream fop = new FileOutputStream(outputFileName);
			
			fop.write(hexBytes);
			fop.flush();
			fop.close();	
		}
		else{
			throw new Exception("Error merging bootloader: \"" + outputFileName + "\" does not exist");
		}
		
	}
	
	// read in full file into array
	private static byte[] _loadFile(File file) throws Exception
	{
		// The buffer is sized from file.length(), so if the stream ends early the remaining bytes
		// stay zero.
		byte[] data = new byte[(int) file.length()];
		FileInputStream fis = new FileInputStream(file);
		try 
		{
			int pos = 0;
			while (pos < data.length) 
			{
				int cnt = fis.read(data, pos, data.length - pos);
				if (cnt > 0)
				{
					pos += cnt;
				} 
				else if (cnt == -1)
				{ 
					break;
				}
				else
				{ 
					Thread.sleep(10);
				}    
			}
			
		} 
		finally 
		{
			fis.close();
		}
		
		return data;
	}
	
	private static ArrayList<HexRecord> _extractRecords(ArrayList<String> hexList) throws Exception
	{
		int byteCount, startingAddress, recordType, checksum;

		ArrayList<HexRecord> recordList = new ArrayList<HexRecord>(); 
		
		for(int i=0; i< hexList.size(); i++){
			// data field starts after the 9-character record header
			int j = 9;
			
			if (!hexList.get(i).startsWith(":"))
			{
				throw new Exception("Invalid HEX format : Line " + (i+1));
			}
			
			// The header is ":" followed by LL (byte count), AAAA (address) and TT (type) as hex
			// pairs, so data starts at index 9. The checksum follows the 2*LL data digits.
			byteCount = Integer.parseInt(hexList.get(i).substring(1,3),16);
			startingAddress = Integer.parseInt(hexList.get(i).substring(3,7),16);
			recordType = Integer.parseInt(hexList.get(i).substring(7,9),16);
			
			ArrayList<Integer> dataList = new ArrayList<Integer>();
			
			// load data bytes
			for (int k = 0; k < byteCount * 2; k=k+2)
				{
				dataList.add(Integer.parseInt(hexList.get(i).substring(j,j+2),16));					
				j += 2;
			}
			
			// check sum
			checksum = Integer.parseInt(hexList.get(i).substring(j,j+2),16); 

			HexRecordType rt;
			
			// Only types 00, 01 and 04 are accepted. Segment and start-address records abort the
			// whole run.
			switch(recordType)
			{
				case 0:
					rt = HexRecordType.DATA_RECORD;
					break;
					
				case 1: 
					rt = HexRecordType.EOF_RECORD;
					break;
					
				case 2:
					rt = HexRecordType.ESA_RECORD;
					throw new Exception("Invalid hex record type (" + rt.name() + "): Line " + (i+1));
					
				case 3:
					rt = HexRecordType.SSA_RECORD;
					throw new Exception("Invalid hex record type (" + rt.name() + "): Line " + (i+1));
					
				case 4:
					rt = HexRecordType.ELA_RECORD;
					break;
					
				case 5:
					rt = HexRecordType.SLA_RECORD;
					throw new Exception("Invalid hex record type (" + rt.name() + "): Line " + (i+1));
					
				default:
					throw new Exception("Invalid hex record type (" + recordType + ") : Line " + (i+1));
				
			}
			
			// create record object and add to record list
			try 
			{
				recordList.add(new HexRecord(rt, byteCount, startingAddress, dataList, checksum, false));
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
				throw new Exception("Invalid hex record: Line " + (i+1), ex);
			}
		}
		
		Iterator<HexRecord> recordListItr = recordList.listIterator();
		HexRecord record;
		// EOF records are removed from a copy while the original is iterated, so the list being
		// walked is never modified.
		ArrayList<HexRecord> recordListTemp = new ArrayList<HexRecord>(recordList);
		
		// strip EOF
		while (recordListItr.hasNext()){
			record = recordListItr.next();
			if (record.getRecordType()==HexRecordType.EOF_RECORD)
			{
				recordListTemp.remove(record);
			}
		}
		
		return recordListTemp;
	}

	/**
	 * This keeps only data records whose computed start address falls in 0x2000-0x9FFE, rewriting
	 * their address to that value. A record starting inside the range is kept whole even if its
	 * bytes run past 0x9FFE.
	 */
	private static ArrayList<HexRecord> _parseRecords(ArrayList<HexRecord> recordList) 
	{
		Integer absoluteAddress = 0;
		Integer addressOffset = 0;
		boolean linearAddressing = false, segmentedAddressing = false;
		
		ArrayList<HexRecord> bootRecordList = new ArrayList<HexRecord>();
		
		for (int i = 0; i < recordList.size(); i++)
		{
			Integer byteCount = recordList.get(i).getRecordByteCount();
			ArrayList<Integer> dataList = recordList.get(i).getDataAsList();
			int checksum = recordList.get(i).getChecksum();
			
			switch (recordList.get(i).getRecordType()){
			case DATA_RECORD:
				
				HexRecordType rt = HexRecordType.DATA_RECORD;
				
				// no extended addressing mode
				if (!linearAddressing && !segmentedAddressing)
				{
					// record has a 16 bit address
					absoluteAddress = recordList.get(i).getRecordAddress(); 
				}
				// linear addressing mode
				else if (linearAddressing && !segmentedAddressing)
				{
					// shift upward address to the middle 16 bits, add normal 16-bit address
					absoluteAddress = (addressOffset<<16) + recordList.get(i).getRecordAddress();
				}
				// segmented addressing mode
				else if (!linearAddressing && segmentedAddressing)
				{
					// multiply offset by 10, add normal 16-bit address
					absoluteAddress = (addressOffset*10) + recordList.get(i).getRecordAddress();
				}
				
				// in range
				if (absoluteAddress >= _LOADER_ADDRESS_MIN && absoluteAddress <= _LOADER_ADDRESS_MAX)
				{
					// maintain absolute addressing
					bootRecordList.add(new HexRecord(rt, byteCount, absoluteAddress, dataList, checksum, false));
				}
				
				break;
				
			case ESA_RECORD:
				
				// extract segment base address from data field
				dataList = recordList.get(i).getDataAsList();
				addressOffset = (dataList.get(0)*1000) + dataList.get(1);
				
				// set addressing mode
				segmentedAddressing = true;
				linearAddressing = false;
				
				// to maintain changes to bootloader (if any), we add proposed ESA record to list
				bootRecordList.add(recordList.get(i));
				
				break;
				
			case ELA_RECORD:
				// extract upper 16 address bits
				dataList = recordList.get(i).getDataAsList();
				addressOffset = (dataList.get(0)<<8) + dataList.get(1);
				
				// set addressing mode
				segmentedAddressing = false;
				linearAddressing = true;
				
				// to maintain changes to bootloader (if any), we add proposed ELA record to list
				bootRecordList.add(recordList.get(i));

				break;
				
			default:
				// ignore unsupported types
				break;
			}			
		}
				
		return bootRecordList;		
	}

}
