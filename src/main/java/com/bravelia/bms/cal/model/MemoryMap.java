/*
 * Builds a lookup from parameter names to addresses out of a linker map text stream. The
 * constructor reads the stream, keeps only the lines inside the address-ordered symbol sections
 * for program and data memory, and parses each kept line into a name and a doubled hex address
 * stored in one shared map. Lookups, size queries and key listing all read that map afterwards.
 */
package com.bravelia.bms.cal.model;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

public class MemoryMap {
	private HashMap<String, Integer> _hMap;

	public MemoryMap(InputStream srcMapIS) throws Exception {
		_extractEntries(_loadMapFile(srcMapIS));
	}

	// Get address of a parameter
	public Integer getAddress(String parameterName) {
		return _hMap.get(parameterName);
	}
	
	// Get size of a parameter
	// This is done by getting the address of the parameter, then finding
	// the first address greater than that address. This will be the next
	// parameter and from that we can calculate the size
	public Integer getSize(String parameterName) {
		Integer address = getAddress(parameterName);
		if (null == address) {
			return null;
		}

		// Integer.MAX_VALUE acts as "no successor found", so the parameter at the highest address
		// has no size and the method throws.
		int nextAddress = Integer.MAX_VALUE;
		String nextName = null;
		for (String key : _hMap.keySet()) {
			int keyAddress = getAddress(key);
			if (keyAddress > address && keyAddress < nextAddress) {
				nextAddress = keyAddress;
				nextName = key;
			}
		}
		if (nextAddress == Integer.MAX_VALUE) {
			throw new IllegalStateException("Unable to determine size of " + parameterName);
		}
		// Halving undoes the doubling in _extractEntries; stored addresses 20 and 28 give a size
		// of 4.
		return (nextAddress - address) / 2;
	}

	public Boolean isKeyContained(String parameterName) {
		if(this._hMap.containsKey(parameterName)) {
			return true;
		} else {
			return false;
		}
	}
	
	public Collection<String> keys() {
		return Collections.unmodifiableCollection(_hMap.keySet());
	}

	@SuppressWarnings("resource")
	private ArrayList<String> _loadMapFile(InputStream srcMapIS) throws Exception {
		BufferedReader inputStream = null;
		ArrayList<String> mapList = new ArrayList<String>();
		try {
			// Lines are kept only between a "by address" header and the next "by name" header;
			// they are trimmed, and blank ones are dropped.
			boolean doMap = false;

			inputStream = new BufferedReader(new InputStreamReader(srcMapIS));
			String line;
			while ((line = inputStream.readLine()) != null) {
				if (null == line) {
					return mapList;
				}

				if (line.startsWith("External Symbols in Program Memory (by address):")) {
					doMap = true;
					continue;
				}
				if (line.startsWith("External Symbols in Program Memory (by name):")) {
					doMap = false;
					continue;
				}
				if (line.startsWith("External Symbols in Data Memory (by address):")) {
					doMap = true;
					continue;
				}
				if (line.startsWith("External Symbols in Data Memory (by name):")) {
					doMap = false;
					continue;
				}
				if (doMap) {
					line = line.trim();
					if(!line.isEmpty()) {
						mapList.add(line);
					}
				}
			}
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}

		return mapList;
	}

	private void _extractEntries(ArrayList<String> mapList) throws Exception {

		this._hMap = new HashMap<String, Integer>();
		String address_string = new String();

		for (int i = 0; i < mapList.size(); i++) {
			if (mapList.get(i).isEmpty()) {
				mapList.remove(i);
				i--;
				continue;
			} else if (mapList.get(i).contains(":") || mapList.get(i).contains("__") || mapList.get(i).contains("___")) {
				continue;
			}
			// Splitting at the first underscore only: "0x0A _gain" gives "0x0A " and "gain", and
			// substring(2) then leaves "0A".
			String[] temp = mapList.get(i).trim().split("_", 2);
			address_string = temp[0].trim().substring(2);

			Integer address_int = Integer.valueOf(address_string, 16);
			// An odd address 7 becomes 13, and an even address 10 becomes 20.
			if (address_int %2 == 1) {
				address_int = (address_int *2) -1;
			} else {
				address_int = (address_int *2);
			}

			// A repeated name overwrites the address stored earlier.
			_hMap.put(temp[1].substring(0), address_int);
		}
	}
}
