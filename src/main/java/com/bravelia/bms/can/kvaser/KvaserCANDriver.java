/*
 * Drives a Kvaser CAN interface through native methods. The static initializer loads the native
 * library on Windows or Linux. initialize opens a channel at the chosen bit rate, send transmits
 * one frame, runOneTimeStep passes received frames to the listeners, and close releases the
 * channel. A failed library load is remembered, so initialize reports it instead of calling a
 * native method that is not there.
 */
package com.bravelia.bms.can.kvaser;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.can.CANDriverImpl;

public class KvaserCANDriver extends CANDriverImpl {

	private static final int _Kvaser_canBITRATE_500K = -2;
	private static final int _Kvaser_canBITRATE_250K = -3;
	private static final int _Kvaser_canBITRATE_125K = -4;

	private static boolean _nativeLibLoaded;

	static {
		// Load failures are printed rather than thrown, so the class still loads and only
		// initialize fails later.
		_nativeLibLoaded = false;
		String osName = System.getProperty("os.name");
		if (osName.contains("Windows")) {
			try {
				KvaserLibraryLoader.load();
				_nativeLibLoaded = true;
			}
			catch (UnsatisfiedLinkError err) {
				System.err.println("KvaserCANDriver - not supported on:  "  + osName);
			}
		} else if (osName.contains("Linux")) {
			try {
				System.loadLibrary("KvaserCanDriverJava");
				_nativeLibLoaded = true;
			}
			catch (UnsatisfiedLinkError err) {
				System.err.println("KvaserCANDriver - not supported on:  "  + osName);
			}
		} else {
			System.out.println("KvaserCANDriver - unsupported operating system detected:  " + osName);
		}
	}

	private int _handle;

	private static final String NM_CHANNEL = "channel";
	private static final String NM_BAUD_RATE = "baud_rate";

	/**
	 * Channel 0 at 125K; these two keys are the only names that setDriver options may set for this
	 * driver.
	 */
	public static Settings getDefaultSettings() {
		return new Settings(NM_CHANNEL, 0,
			NM_BAUD_RATE, BaudRate.BITRATE_125K
		);
	}

	public KvaserCANDriver() {
	}

	public void initialize(Settings settings)
		throws Exception
	{
		// Closes any channel already open, so calling initialize again does not leave the previous
		// one open.
		close();
		check(settings);
		Integer ch = (Integer) settings.get(NM_CHANNEL);
		if (ch == null) {
			throw new Exception("Missing required setting '" + NM_CHANNEL + "'");
		}
		int channel = ch.intValue();
		BaudRate baudRate = (BaudRate) settings.get(NM_BAUD_RATE);
		int bitRate;
		// Maps the enum to the bit-rate codes passed to _init.
		switch (baudRate) {
		case BITRATE_125K:
			bitRate = _Kvaser_canBITRATE_125K;
			break;
		case BITRATE_250K:
			bitRate = _Kvaser_canBITRATE_250K;
			break;
		case BITRATE_500K:
			bitRate = _Kvaser_canBITRATE_500K;
			break;
		default:
			throw new Exception("Only supports the following baud rates: 125, 250, 500");
		}
		if (!_nativeLibLoaded) {
			throw new Exception("Unable to interface with Kvaser driver");
		} else if (_init(channel, bitRate)) {
			setState(State.OPEN);
		} else {
			throw new Exception("Unable to open Kvaser channel " + channel);
		}
	}

	public boolean send(Packet pkt) {
		try {
			// A false result from _send or an exception makes this return false.
			if (!_send(_handle, pkt.getCanID(), pkt.getExtended(), pkt.getData())) {
				System.err.println("Unable to send on CAN");
				return false;
			}
			// Tx listeners and the log see a packet only after the native send accepted it.
			dispatchTx(pkt);
			return true;
		}
		catch (Exception ex) {
			System.err.println("Unable to send on CAN: " + ex);
			return false;
		}
	}

	/*
	 * B0 - 	[Ext (0x80) | CAN_ID (0x7f<<24)] 
	 * B1 - 	CAN_ID (0xff<<16)
	 * B2 - 	CAN_ID (0xff<<8)
	 * B3 -		CAN_ID (0xff) 
	 * B4..B11 - Data
	 */

	public void runOneTimeStep() {
		byte[] rx_pdu = new byte[12];
		try {
			int cnt = 0;
			while (true) {
				// Reads until the native side reports no frame, up to 501 frames per call, so one
				// step stays bounded on a busy bus.
				if (! _read(_handle, rx_pdu)) {
					break;
				}
				boolean extended = (rx_pdu[0] & 0x80) != 0;
				// Example: bytes 98 DA 00 F1 give extended=true and ID 0x18DA00F1.
				int can_id = (((rx_pdu[0] & 0x7f) << 24) |
					((rx_pdu[1] & 0xff) << 16) |
					((rx_pdu[2] & 0xff) << 8) |
					((rx_pdu[3] & 0xff) << 0));
				// Always eight data bytes, because the buffer layout has no length field.
				byte[] data = new byte[8];
				System.arraycopy(rx_pdu, 4, data, 0, 8);
				Packet pkt = new Packet(can_id, extended, data);
				dispatchRx(pkt);
				cnt++;
				if (cnt > 500)
				{
					break;
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void close() {
		try {
			// Only an open channel is closed, so repeated calls, including the one from finalize,
			// do nothing.
			if (getState() == State.OPEN) {
				_close(_handle);
				setState(State.CLOSED);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private native boolean _send(int handle, int canId, boolean extended, byte[] data)
		throws Exception;

	private native boolean _read(int handle, byte[] buffer)
		throws Exception;

	private native void _close(int handle)
		throws Exception;

	private native boolean _init(int channel, int baudRate);
}
