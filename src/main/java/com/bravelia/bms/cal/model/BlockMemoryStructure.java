package com.bravelia.bms.cal.model;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The block memory structure: a table in the hex image, at the linker map symbol
 * "Block_Memory_Structure", that tells the boot loader which memory blocks the image holds.
 * It is cleared before the flash file CRC is computed and written after the CRC is placed.
 *
 * Each 16-bit word sits in the Pic33 layout (low byte, high byte, 0, 0). Word 0 is the number of
 * blocks; each block follows as 5 words: start address low and high word, length in bytes low
 * and high word, and the CRC-16 (see CRC) of the block's bytes. A block is a run of contiguous
 * data records; addresses and lengths are those of the hex image. The block CRCs are computed
 * with the table cleared.
 */
public class BlockMemoryStructure {
	/**
	 * Reading the whole table once in the constructor proves it lies inside the image; any failure
	 * there is reported as the table being missing.
	 */
	private static final String _SYMBOL = "Block_Memory_Structure";
	private static final String _MISSING = "Block Memory Structure missing from hex file";
	private static final int _WORDS_PER_BLOCK = 5;

	private MemoryImage _memImage;
	private Integer _address;
	private int _numWords;

	public BlockMemoryStructure(MemoryMap memMap, MemoryImage memImage) throws Exception {
		_memImage = memImage;
		_address = memMap.getAddress(_SYMBOL);
		if (_address == null) {
			throw new Exception(_MISSING);
		}
		// map sizes count two address units per 16-bit word
		_numWords = memMap.getSize(_SYMBOL) / 2;
		try {
			// Each 16-bit word takes 4 bytes in the image, so a table of 11 words spans 44 bytes.
			_memImage.getMemory(_address, _numWords * 4);
		} catch (Exception ex) {
			throw new Exception(_MISSING);
		}
	}

	public void clearBlockMemory() throws Exception {
		_memImage.setMemory(_address, new byte[_numWords * 4]);
	}

	public void writeBlockMemory() throws Exception {
		// Cleared first so that the block CRCs below are taken over the table as zeros, as the
		// boot loader expects.
		clearBlockMemory();
		ArrayList<Integer> table = new ArrayList<Integer>();
		table.add(0);
		ByteArrayOutputStream block = new ByteArrayOutputStream();
		int blockStart = 0;
		// An address of -1 never matches a record, so the first record always opens a block; the
		// empty block this closes is skipped by _addBlock.
		int blockEnd = -1;
		for (HexRecord record : _memImage.getDataRecords()) {
			// A record that does not start where the previous one ended closes the current block
			// and opens a new one.
			if (record.getRecordAddress() != blockEnd) {
				_addBlock(table, blockStart, block);
				blockStart = record.getRecordAddress();
			}
			block.write(record.getDataAsByteArray());
			blockEnd = record.getRecordAddress() + record.getRecordByteCount();
		}
		_addBlock(table, blockStart, block);
		// Slot 0 held a placeholder and each block adds 5 words, so 11 entries give 2 blocks.
		table.set(0, (table.size() - 1) / _WORDS_PER_BLOCK);

		// The count is in words, e.g. a map size of 22 gives 11 words, room for the count and 2
		// blocks.
		if (table.size() > _numWords) {
			throw new Exception("Block Memory Structure too small for " + table.get(0) + " blocks");
		}
		byte[] data = new byte[table.size() * 4];
		for (int i = 0; i < table.size(); i++) {
			// Only the low and high bytes are set; bytes 2 and 3 of each word stay 0, as the Pic33
			// layout needs.
			data[i * 4] = (byte) (table.get(i) >> 0);
			data[i * 4 + 1] = (byte) (table.get(i) >> 8);
		}
		_memImage.setMemory(_address, data);
	}

	private void _addBlock(ArrayList<Integer> table, int start, ByteArrayOutputStream block) {
		if (block.size() == 0) {
			return;
		}
		// 32-bit values are split into two words, low word first: start 0x12345 gives 0x2345, then
		// 0x1.
		table.add(start & 0xFFFF);
		table.add(start >>> 16);
		table.add(block.size() & 0xFFFF);
		table.add(block.size() >>> 16);
		table.add(CRC.calculateCRC16(block.toByteArray()));
		block.reset();
	}
}
