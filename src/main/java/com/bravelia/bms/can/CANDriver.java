/*
 * Sets out what a CAN bus driver must do: initialize from a Settings map, send packets, poll for
 * received ones with runOneTimeStep, tell registered listeners about traffic, and close. Settings
 * is a key/value map whose keys are fixed when it is built. Packet holds one frame's ID,
 * extended-ID flag and data bytes.
 */
package com.bravelia.bms.can;

import java.util.HashMap;
import java.util.List;

public interface CANDriver {

	public static enum BaudRate {
		BITRATE_125K,

		BITRATE_250K,

		BITRATE_500K
	};

	@SuppressWarnings("serial")
	public static class Settings
		extends HashMap<String, Object>
	{
		/**
		 * Arguments alternate key and value, with firstValue as the first key; an odd total count
		 * overruns the array, and every key is cast to String. The parent put is called so the
		 * restriction below does not block these initial keys.
		 */
		public Settings(Object firstValue, Object... keysAndValues) {
			Object[] kvs = new Object[keysAndValues.length + 1];
			kvs[0] = firstValue;
			System.arraycopy(keysAndValues, 0, kvs, 1, keysAndValues.length);
			keysAndValues = kvs;
			for (int k = 0; k < keysAndValues.length; k+= 2) {
				super.put((String) keysAndValues[k], keysAndValues[k + 1]);
			}
		}

		public Settings(Settings s) {
			super(s);
		}

		@Override
		public Object put(String nm, Object value) {
			// Only a key that already holds a non-null value may be changed, so unknown or
			// misspelled setting names are rejected.
			if (get(nm) == null) {
				throw new IllegalArgumentException("Not defined: " + nm + "\n"
					+ "Required settings: " + keySet());
			}
			return super.put(nm, value);
		}
	}

	public static class Packet {
		private int _canID;
		private boolean _extended;
		private byte[] _data;

		public Packet(int canID, boolean extended, byte[] data) {
			_canID    = canID;
			_extended = extended;
			_data     = data;
		}

		public int getCanID() {
			return _canID;
		}

		public byte[] getData() {
			return _data;
		}

		public boolean getExtended() {
			return _extended;
		}

		/**
		 * ID 0x1A, extended, with data {0x01, 0xFF} prints as 0000001Ax - 01 FF.
		 */
		public String toString() {
			StringBuffer sb = new StringBuffer(Integer.toHexString(_canID).toUpperCase());
			while (sb.length() < 8) {
				sb.insert(0, '0');
			}
			if (_extended) {
				sb.append('x');
			} else {
				sb.append(' ');
			}
			sb.append(" - ");
			for (int k = 0; k < _data.length; k++) {
				String hx = Integer.toHexString(_data[k] & 0xFF).toUpperCase();
				if (k != 0) {
					sb.append(' ');
				}
				if (hx.length() == 1) {
					sb.append('0');
				}
				sb.append(hx);
			}
			return sb.toString();
		}
	}

	public static interface Listener {
		void notifyPacket(Packet pkt);
	}

	public void initialize(Settings settings)
		throws Exception;

	public boolean send(Packet pkt);

	public void close();

	public void addRxListener(Listener rxListener);

	public void addTxListener(Listener txListener);

	public void removeRxListener(Listener rxListener);

	public void removeTxListener(Listener txListener);

	public void runOneTimeStep();

	public List<String> getSettingNames();
}
