/*
 * Implements ISO 15765-2 (ISO-TP) segmentation of messages over 29-bit CAN frames between one tool
 * address and one ECU address. Frames arrive through an EventHandler registered on the CANDriver
 * in the constructor. Single frames are delivered at once, while first and consecutive frames are
 * reassembled in _rxBuffer, and each complete payload goes to every Listener. Longer sends emit a
 * first frame, wait for flow control and then send one consecutive frame per update5Msec call, so
 * the owner must call update5Msec regularly to drive sending and both timeouts. Frames on a
 * separate print ID are turned into text for EcuPrintListeners.
 */
package com.bravelia.bms.uds;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.model.EcuPrintListener;

import java.util.ArrayList;
import java.util.Arrays;

public class UdsOnCanTransportLayer
{
	
	
	public UdsOnCanTransportLayer(CANDriver canDriver, int toolAddr, int ecuAddr, boolean verbose)
	{
		_canDriver       = canDriver;
		_listeners      = new ArrayList<>();
		_ecuAddr        = ecuAddr & 0xFF;
		_toolAddr       = toolAddr & 0xFF;
		// Normal fixed addressing puts the target in bits 8-15 and the source in bits 0-7: with
		// tool 0xF1 and ECU 0x10, frames go out on 0x18DA10F1 and are expected on 0x18DAF110.
		_txCanID        = 0x18DA0000 | ((ecuAddr << 8) | (toolAddr << 0));
		_rxCanID        = 0x18DA0000 | ((toolAddr << 8) | (ecuAddr << 0));
		// ECU 0x10 gives print ID 0x18AABB10.
		_printCanID     = _PRINT_CAN_ID | ecuAddr; 
		_txState        = TxState.IDLE;
		// Matches the low 16 bits of frames sent from the ECU to the tool, e.g. 0xF110; a value of
		// zero means not verbose, which getVerbose relies on.
		_debug_print_filter = (verbose) ? ((_toolAddr & 0xFF) << 8) | (_ecuAddr & 0xFF) : 0;
		// A process-wide counter gives each transport a distinct name such as TP[3:16].
		final int id = _next_tp_id++;
		StringBuilder nameBuilder = new StringBuilder("TP[");
		          nameBuilder.append(id);
		          nameBuilder.append(":");
		          nameBuilder.append(_ecuAddr);
		          nameBuilder.append("]");
		_name = nameBuilder.toString();
		_canDriver.addRxListener(_eHandler);
	}
	
	

	/**
	 * Detaches from the driver and drops the message listeners; print listeners and any transfer
	 * in progress are not touched.
	 */
	public void close()
	{
		if (getVerbose()) {
			_println("CLOSE", null);
		}
		_listeners.clear();
		_canDriver.removeRxListener(_eHandler);
	}
	
	
	public void addListener(Listener listener)
	{
		_listeners.add(listener);
	}

	
	public void removeListener(Listener listener)
	{
		_listeners.remove(listener);
	}
	
	
	
	public void addPrintListener(EcuPrintListener l)
	{
		// The list exists only while it has entries, so _receivePktPrint can skip its work with a
		// null check.
		if (_printListeners == null) {
			_printListeners = new ArrayList<>();
		}
		
		_printListeners.add(l);
	}
	
	
	public void removePrintListener(EcuPrintListener l)
	{
		if (_printListeners != null) {
			_printListeners.remove(l);
			
			if (_printListeners.isEmpty()) {
				_printListeners = null;
			}
		}
	}
	
	
	
	public CANDriver getCANDriver()
	{
		return _canDriver;
	}

	
	public int getEcuAddr()
	{
		return _ecuAddr;
	}
	
	
	public int getToolAddr()
	{
		return _toolAddr;
	}
	
	
	
	/**
	 * Each call takes 5 ms off the receive and flow-control timers, so the 5000 ms timeouts expire
	 * after 1000 calls; in READY the call sends exactly one consecutive frame.
	 */
	public void update5Msec()
	{
		if (_canDriver == null) {
			return;
		}
		
		if (_rxBuffer != null) {
			_rxTimerMsec -= 5;
			if (_rxTimerMsec <= 0) {
				_println("RX timeout abort receive", null);
				_rxBuffer = null;
			}
		}
		
		if (_txBuffer != null) {
			switch(_txState) {
			case WAIT_FC: {
				_txTimerMsec -= 5;
				if (_txTimerMsec <= 0) {
					_txBuffer = null;
					_txState   = TxState.IDLE;
				}
			} break;
			
			case READY: {
				_sendNextCF();
			} break;
			
			default: break;
			}
		}
	}


	public void send(byte[] payload)
		throws Exception
	{
		// A single frame never leaves IDLE, while a multi-frame send keeps the transport busy
		// until its last consecutive frame or an abort.
		if (_txState != TxState.IDLE) {
			throw new Exception("Tx busy - please wait");
		}
		
		// Seven bytes fit after the one-byte single-frame length, and the first frame's 12-bit
		// length caps messages at 4095 bytes.
		if (payload.length <= 7) {
			_sendShort(payload);
		}
		else if (payload.length <= 0xFFF) {
			_sendFF(payload);
		}
		else {
			throw new Exception("Message too long - must be 4095 bytes or less, actual length = " + payload.length);
		}
	}
	

	public boolean getVerbose()
	{
		return _debug_print_filter != 0;
	}

	
	@Override
	public String toString()
	{
		return _name;
	}

	
	
	/**
	 * Block size 0 lets the sender send all consecutive frames without further flow control; STmin
	 * asks for 5 ms between frames.
	 */
	private static final byte   _BS                 = (byte) 0x00;
	private static final byte   _STMIN              = 5;
	// Flow control frame: continue to send, block size, separation time
	private static final byte[] _FC_DATA            = { 0x30, _BS, _STMIN, 0x00,0x00,0x00,0x00,0x00 };
	/**
	 * Flow-status values, taken from the low nibble of a received flow-control frame.
	 */
	private static final byte _CTS                  = 0x0;
	private static final byte _WTS                  = 0x1;
	private static final byte _OVF                  = 0x2;
	private static final int  _CF_TIMEOUT_MSEC      = 5000;
	private static final int  _FC_TIMEOUT_MSEC      = 5000;
	private static final int  _PRINT_CAN_ID         = 0x18AABB00;

	private static int _next_tp_id = 1;

	
	
	private void _println(String msg, Object arg)
	{
		if (getVerbose()) {
			// An empty message prints a blank line, which separates transfers in the log.
			if (!msg.isEmpty()) {
				// Milliseconds modulo one million, printed as seconds: 1234567 ms shows as
				// 234.567.
				final long tm = System.currentTimeMillis() % 1000000;
				if (arg != null) {
					msg = msg + arg;
				}
				System.out.printf("%s %10.3f Transport:%s\n", _name, 0.001f * (float)tm,  msg);
			}
			else {
				System.out.println();
			}
		}
	}


	private void _sendShort(byte[] payload)
	{
		final byte[] txBuf = new byte[8];
		// Unused bytes are padded with 0xFF, so a 3-byte payload is sent as 03 p0 p1 p2 FF FF FF
		// FF.
		Arrays.fill(txBuf, (byte)0xff);
		txBuf[0] = (byte) payload.length;
		System.arraycopy(payload, 0, txBuf, 1, payload.length);
		final CANDriver.Packet pkt = new CANDriver.Packet(_txCanID, true, txBuf);
		_println("", null);
		_println("TX.SF ", pkt);
		_canDriver.send(pkt);
	}
	
	
	private void _sendFF(byte[] payload)
	{
		if (_txBuffer == null) {
			_txBuffer = payload;
			final byte[] pktBuf = new byte[8];
			// A 20-byte payload gives the header 10 14, followed by its first six bytes.
			pktBuf[0] = (byte)(0x10 | (((payload.length >> 8) & 0xF)));
			pktBuf[1] = (byte)payload.length;
			System.arraycopy(payload, 0, pktBuf, 2, 6);
			_txIndex  = 6;
			_txTimerMsec = _CF_TIMEOUT_MSEC;
			final CANDriver.Packet pkt = new CANDriver.Packet(_txCanID, true, pktBuf);
			_println("", null);
			_println("TX.FF ", pkt);
			_canDriver.send(pkt);
			_txState = TxState.WAIT_FC;
		}
	}
	

	private void _sendNextCF()
	{
		if (_txBuffer != null && _txState == TxState.READY) {
			final byte[] pktBuf = new byte[8];
			// The sequence number comes from the byte offset: index 6 gives 1 (byte 0x21), index
			// 13 gives 2, and it wraps from 15 to 0.
			int seq_number = (((_txIndex + 1) / 7) & 0xF);
			pktBuf[0] = (byte)(0x20 | seq_number);
			// The last frame carries the remainder, and its unused bytes stay zero.
			int len = Math.min(_txBuffer.length - _txIndex, 7);
			System.arraycopy(_txBuffer, _txIndex, pktBuf, 1, len);
			final CANDriver.Packet pkt = new CANDriver.Packet(_txCanID, true, pktBuf);
			_println("TX.CF ", pkt);
			_canDriver.send(pkt);
			_txIndex += len;
			if (_txIndex == _txBuffer.length) {
				_txBuffer = null;
				_txState   = TxState.IDLE;
			}
		}
	}

	
	private void _dispatchRxMessage(byte[] rxPayload)
	{
		for(int k=0; k<_listeners.size(); k++) {
			final Listener l = _listeners.get(k);
			l.notifyRxTransportMsg(rxPayload);
		}
	}
	
	
	private void _receiveShort(byte[] pktData)
	{
		// A single frame is ignored while a multi-frame reception is in progress.
		if (_rxBuffer == null) {
			// The control nibble is 0 here, so byte 0 is the payload length; lengths above 7 are
			// dropped.
			final int length = pktData[0];
			if (length <= 7) {
				byte[] rxPayload = new byte[length];
				System.arraycopy(pktData, 1, rxPayload, 0, length);
				_dispatchRxMessage(rxPayload);
			}
		}
	}
	
	
	private void _receiveFF(byte[] pktData)
	{
		if (_rxBuffer == null) {
			final int payload_length = ((pktData[0] & 0xF) << 8) | (pktData[1] & 0xFF); 
			// A first frame must announce more bytes than a single frame could carry.
			if (payload_length >= 8) {
				_rxBuffer = new byte[payload_length];
				System.arraycopy(pktData, 2, _rxBuffer, 0, 6);
				_rxByteIndex = 6;
				// Flow control goes out on the transmit ID with clear-to-send, no block limit and
				// 5 ms spacing.
				final CANDriver.Packet pkt = new CANDriver.Packet(_txCanID, true, _FC_DATA);
				_println("TX.FC ", pkt);
				_canDriver.send(pkt);
				_rxTimerMsec = _CF_TIMEOUT_MSEC;
			}
		}
	}
	
	
	private void _receiveCF(byte[] pktData)
	{
		if (_rxBuffer != null) {
			// Uses the same offset-based numbering as _sendNextCF: after the first frame (index 6)
			// the ECU must send sequence 1, then 2 at index 13.
			final int expected_seq_number = (((_rxByteIndex + 1) / 7) & 0xF);
			final int found_seq_number = pktData[0] & 0xF;
			if (found_seq_number == expected_seq_number) {
				final int num_bytes = Math.min(_rxBuffer.length - _rxByteIndex, 7);
				System.arraycopy(pktData, 1, _rxBuffer, _rxByteIndex, num_bytes);
				_rxByteIndex += num_bytes;
				// Each accepted frame restarts the receive timeout.
				_rxTimerMsec  =  _CF_TIMEOUT_MSEC;
				if (_rxByteIndex == _rxBuffer.length) {
					_dispatchRxMessage(_rxBuffer);
					// The buffer is never reused, so listeners may keep the array they receive.
					_rxBuffer = null;
				}
			}
			else {
				// A gap or a repeated frame discards the whole message, and further consecutive
				// frames are ignored until a new first frame arrives.
				_println("RX.CF bad sequence number - abort, expected="+expected_seq_number+", found="+found_seq_number, null);
				_rxBuffer = null;
			}
		}
	}
	

	private void _receiveFC(byte[] pktData)
	{
		final byte d0 = pktData[0];
		if (_txState == TxState.WAIT_FC) {
			switch(d0 & 0xF) {
			case _CTS: _txState = TxState.READY;     break;
			// A wait status keeps the state, but the flow-control timer is not reset, so repeated
			// waits still end in the timeout.
			case _WTS: _txState = TxState.WAIT_FC;   break;
			case _OVF: _txState = TxState.IDLE;      break;
			default:   _txState = TxState.IDLE;      break;
			}
			// An overflow or unknown status abandons the send and frees send() for a new message.
			if (_txState == TxState.IDLE) {
				_txBuffer = null;
			}
		}
	}
	
	
	private void _printRxPkt(CANDriver.Packet pkt)
	{
		final int can_id = pkt.getCanID();
		if (_debug_print_filter != 0) {
			// Skips the 0x18FFxxxx group and shows only frames whose low 16 bits match the filter.
			if ((can_id & 0x1FFF0000) != 0x18FF0000 && (can_id & 0xFFFF) == _debug_print_filter) {
				_println("RX:   ", pkt);
			}
		}
	}
	
	
	private void _receivePkt(CANDriver.Packet pkt)
	{
		final int can_id = pkt.getCanID();
		_printRxPkt(pkt);
		// Also accepts frames addressed to target 0xFF, e.g. 0x18DAFF10.
		if (can_id == _rxCanID || can_id == (_rxCanID | 0x0000FF00)) {
			byte[] pktData = pkt.getData();
			final byte d0 = pktData[0];
			switch(d0 & 0xf0) {
			case 0x00: _receiveShort(pktData); break;
			case 0x10: _receiveFF(pktData);    break;
			case 0x20: _receiveCF(pktData);    break;
			case 0x30: _receiveFC(pktData);    break;
			default: break;
			}
		}
	}

	
	private void _receivePktPrint(CANDriver.Packet pkt)
	{
		// Each data byte becomes one character, zero bytes are dropped, and the text goes to every
		// print listener.
		if (_printListeners != null && pkt.getCanID() == _printCanID) {
			StringBuilder sb = new StringBuilder();
			for(byte b : pkt.getData()) {
				final char ch = (char)b;
				if (ch != 0) {
					sb.append(ch);
				}
			}
			
			final String msg = sb.toString();
			for(EcuPrintListener l : _printListeners) {
				l.notifyPrintMsg(msg);
			}
		}
	}


	private enum TxState
	{
		IDLE,
		WAIT_FC,
		READY

	}

	
	
	/**
	 * Every frame passes through both the transport logic and the print path.
	 */
	private class EventHandler implements CANDriver.Listener
	{

		@Override
		public void notifyPacket(CANDriver.Packet pkt)
		{
			_receivePkt(pkt);
			_receivePktPrint(pkt);
		}

		@Override
		public String toString()
		{
			return UdsOnCanTransportLayer.this.toString();
		}
		
	}
	
	

	/**
	 * Receives each complete message payload, without protocol headers.
	 */
	public interface Listener
	{

		public void notifyRxTransportMsg(byte[] rxPayload);
		
	}

	
	
	
	private EventHandler                    _eHandler = new EventHandler();
	private final int                       _rxCanID;
	private final int                       _ecuAddr;
	private final int                       _toolAddr;
	private final int                       _printCanID;
	private final int                       _txCanID;
	private final String                    _name;
	private final int                       _debug_print_filter;
	private final CANDriver               _canDriver;
	private final ArrayList<Listener>       _listeners;
	/**
	 * Non-null exactly while a multi-frame receive is in progress.
	 */
	private byte[]                          _rxBuffer;
	private int                             _rxByteIndex;
	private int                             _rxTimerMsec;
	/**
	 * Holds the outgoing message from its first frame until completion or abort, while _txIndex
	 * marks the next byte to send.
	 */
	private byte[]                          _txBuffer;
	private int                             _txIndex;
	private int                             _txTimerMsec;
	private TxState                         _txState;
	private ArrayList<EcuPrintListener>     _printListeners;

	
	
}
