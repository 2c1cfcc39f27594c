package com.bravelia.bms.cal.model;

/**
 * Intel HEX record types.
 */
public enum HexRecordType {
	/**
	 * The first six constants follow the Intel HEX record type codes 00 to 05 in order.
	 */
	DATA_RECORD,
	EOF_RECORD,
	ESA_RECORD,
	SSA_RECORD,
	ELA_RECORD,
	SLA_RECORD,
	INVALID;
}
