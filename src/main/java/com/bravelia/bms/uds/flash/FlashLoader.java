package com.bravelia.bms.uds.flash;

import com.bravelia.bms.cal.model.MemoryImage;
import com.bravelia.bms.model.FlashProgressListener;
import com.bravelia.bms.uds.UdsOnCanTransportLayer;

import java.util.Map;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

/**
 * A flash download job: sends the pages of a MemoryImage to the boot loader with the UDS download
 * services (RequestDownload, TransferData, RequestTransferExit per page, then ECUReset), on its own
 * thread. The transport layer is only touched on the Swing event thread, which also ticks it, and
 * the listener is told there too.
 */
public abstract class FlashLoader extends Thread
{
	public static void setDefaultPktDelay(int msec)
	{
		// Only loaders constructed after this call pick up the new delay; running loaders keep
		// their own.
		_defaultPktDelay = msec;
	}


	protected FlashLoader(MemoryImage memImage, FlashProgressListener listener, UdsOnCanTransportLayer tp)
	{
		_memImage     = memImage;
		_listener     = listener;
		_tp           = tp;
		_pktDelay     = _defaultPktDelay;
		_isCancelled  = false;
	}


	public void run()
	{
		// Queued on the event thread before the first send's invokeAndWait, so the listener is in
		// place before any request goes out.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				_tp.addListener(_eHandler);
			}
		});
		try {
			// Copied into a TreeMap so the pages go out in ascending address order.
			final TreeMap<Integer, byte[]> pages = new TreeMap<>(_memImage.getHexPageMap());
			int totalBytes = 0;
			for (byte[] page : pages.values()) {
				totalBytes += page.length;
			}
			int sentBytes = 0;
			int pageNumber = 1;
			for (Map.Entry<Integer, byte[]> page : pages.entrySet()) {
				final String taskName = "Programming page " + pageNumber++ + " of " + pages.size();
				_downloadPage(page.getKey(), page.getValue(), taskName, sentBytes, totalBytes);
				sentBytes += page.getValue().length;
			}
			_notifyProgress(100, "Resetting ECU", 100);
			// The reset's positive response is awaited like any other request.
			_request(new byte[] { _ECU_RESET_SID, _HARD_RESET });
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					_listener.notifyFlashSuccess();
				}
			});
		}
		catch (final Exception ex) {
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					_listener.notifyFlashFail(ex);
				}
			});
		}
		finally {
			// Queued after the success or failure notice, so the handler is removed only once the
			// listener has been told.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					_tp.removeListener(_eHandler);
				}
			});
		}
	}


	public void cancel()
	{
		// A _request waiting for an answer wakes at once and throws.
		synchronized (_lock) {
			_isCancelled = true;
			_lock.notifyAll();
		}
	}



	private static final byte _REQUEST_DOWNLOAD_SID      = 0x34;
	private static final byte _TRANSFER_DATA_SID         = 0x36;
	private static final byte _REQUEST_TRANSFER_EXIT_SID = 0x37;
	private static final byte _ECU_RESET_SID             = 0x11;
	private static final byte _HARD_RESET                = 0x01;
	private static final byte _NEG_RESP_SID              = 0x7F;
	private static final byte _POS_RESP_OFFSET           = 0x40;
	// No compression or encryption; 4-byte address and 4-byte size
	private static final byte _DATA_FORMAT               = 0x00;
	private static final byte _ADDR_LEN_FORMAT           = 0x44;
	/**
	 * Applies to each request separately, counted from after the send.
	 */
	private static final int  _RESPONSE_TIMEOUT_MSEC     = 3500;

	/**
	 * Milliseconds slept before each TransferData block.
	 */
	private static int _defaultPktDelay = 5;



	// One RequestDownload, then TransferData blocks as long as the boot loader allows, counter from
	// 1 wrapping 0xFF to 0x00, then RequestTransferExit.
	private void _downloadPage(int address, byte[] page, String taskName, int sentBytes, int totalBytes)
		throws Exception
	{
		final byte[] rqst = new byte[11];
		rqst[0] = _REQUEST_DOWNLOAD_SID;
		rqst[1] = _DATA_FORMAT;
		rqst[2] = _ADDR_LEN_FORMAT;
		// Address and length go out big-endian, as _ADDR_LEN_FORMAT declares.
		_putInt(rqst, 3, address);
		_putInt(rqst, 7, page.length);
		final byte[] rsp = _request(rqst);
		// The high nibble of byte 1 gives the number of maxNumberOfBlockLength bytes that follow.
		int maxBlockLength = 0;
		// Example: response 0x74 0x20 0x01 0x02 gives 2 length bytes, so the maximum is 0x0102 =
		// 258.
		for (int k = 0; k < ((rsp[1] >> 4) & 0xF); k++) {
			maxBlockLength = (maxBlockLength << 8) | (rsp[2 + k] & 0xFF);
		}
		// The boot loader's length includes the SID and counter bytes, so 258 leaves 256 data
		// bytes per block.
		final int blockDataLength = maxBlockLength - 2;
		if (blockDataLength < 1) {
			throw new Exception("Boot loader block length not usable: " + maxBlockLength);
		}
		int blockCounter = 1;
		for (int offset = 0; offset < page.length; offset += blockDataLength) {
			// Sent before each block; e.g. offset 256 of a 1024-byte page gives a task percentage
			// of 25.
			_notifyProgress(((sentBytes + offset) * 100) / totalBytes, taskName, (offset * 100) / page.length);
			final int len = Math.min(blockDataLength, page.length - offset);
			final byte[] block = new byte[len + 2];
			block[0] = _TRANSFER_DATA_SID;
			// The cast keeps the low byte, so the counter after 0xFF goes out as 0x00.
			block[1] = (byte) blockCounter;
			System.arraycopy(page, offset, block, 2, len);
			Thread.sleep(_pktDelay);
			// Byte 1 of the positive response echoes the block sequence counter.
			if (_request(block)[1] != (byte) blockCounter) {
				throw new Exception("Wrong block sequence counter in the response at 0x" + Integer.toHexString(address + offset));
			}
			blockCounter = (blockCounter + 1) & 0xFF;
		}
		_request(new byte[] { _REQUEST_TRANSFER_EXIT_SID });
	}


	// Sends one request and waits for its positive response; a negative response, a timeout or a
	// cancel throws.
	private byte[] _request(final byte[] rqst)
		throws Exception
	{
		synchronized (_lock) {
			// Set before sending so the handler only accepts answers to this request; clearing
			// _response drops any earlier answer.
			_rqstSID = rqst[0];
			_response = null;
		}
		final Exception[] sendFailure = new Exception[1];
		// The send runs on the event thread; invokeAndWait throws an Error if called from that
		// thread itself.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				try {
					_tp.send(rqst);
				}
				catch (Exception ex) {
					sendFailure[0] = ex;
				}
			}
		});
		if (sendFailure[0] != null) {
			throw sendFailure[0];
		}
		final long expireTm = System.currentTimeMillis() + _RESPONSE_TIMEOUT_MSEC;
		final byte[] rsp;
		synchronized (_lock) {
			while (_response == null) {
				if (_isCancelled) {
					throw new Exception("Flash Programming cancelled by user");
				}
				final long waitMsec = expireTm - System.currentTimeMillis();
				if (waitMsec <= 0) {
					throw new Exception("Boot loader response timeout: service 0x" + Integer.toHexString(rqst[0]));
				}
				// The loop re-checks after each wake, whether from a response, a cancel, a timeout
				// or a spurious wakeup.
				_lock.wait(waitMsec);
			}
			rsp = _response;
		}
		// A negative response is 0x7F, the service, then the response code, so byte 2 is always
		// present here.
		if (rsp[0] == _NEG_RESP_SID) {
			throw new Exception("Boot loader response code: 0x" + Integer.toHexString(rsp[2] & 0xFF)
				+ " to service 0x" + Integer.toHexString(rqst[0]));
		}
		return rsp;
	}


	private void _notifyProgress(final int overallPct, final String taskName, final int taskPct)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				_listener.notifyProgress(overallPct, taskName, taskPct);
			}
		});
	}


	private static void _putInt(byte[] buf, int index, int value)
	{
		// Big-endian: 0x00012345 is written as 00 01 23 45.
		buf[index + 0] = (byte) (value >> 24);
		buf[index + 1] = (byte) (value >> 16);
		buf[index + 2] = (byte) (value >> 8);
		buf[index + 3] = (byte) (value >> 0);
	}



	// Takes only the answers to the request in flight: its positive response or a negative
	// response naming its service; answers to the ECU's other requests pass by.
	private class EventHandler implements UdsOnCanTransportLayer.Listener
	{
		@Override
		public void notifyRxTransportMsg(byte[] rxPayload)
		{
			synchronized (_lock) {
				// A positive response's SID is the request's plus 0x40, e.g. 0x36 gives 0x76.
				if (rxPayload.length >= 1 && (rxPayload[0] == (byte) (_rqstSID + _POS_RESP_OFFSET)
					|| (rxPayload.length >= 3 && rxPayload[0] == _NEG_RESP_SID && rxPayload[1] == _rqstSID))) {
					_response = rxPayload;
					_lock.notifyAll();
				}
			}
		}
	}



	private final MemoryImage               _memImage;
	private final FlashProgressListener     _listener;
	private final UdsOnCanTransportLayer    _tp;
	private final int                       _pktDelay;
	private final EventHandler              _eHandler = new EventHandler();
	private final Object                    _lock = new Object();
	private boolean                         _isCancelled;
	private byte                            _rqstSID;
	/**
	 * _rqstSID, _response and _isCancelled are read and written only under _lock.
	 */
	private byte[]                          _response;
}
