/*
 * Runs FlashLoader_0200 and FlashLoader_0300 against a scripted boot loader on an in-memory bus. A
 * Swing timer steps the bus and ticks the tool's and the boot loader's transport layers each
 * millisecond, and loaders are started on that same Swing thread. Each request reaching the boot
 * loader side is logged and passed to _ecu, whose answer, if any, is sent back. Tests swap _ecu to
 * inject negative or missing answers and wait on _result with a time limit.
 */
package com.bravelia.bms.uds.flash;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.cal.model.MemoryImage;
import com.bravelia.bms.cfg.UNKNOWN_ECU_DB;
import com.bravelia.bms.cfg.builds.BuildTypes;
import com.bravelia.bms.model.FlashProgressListener;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.uds.UdsOnCanEcu;
import com.bravelia.bms.uds.UdsOnCanTransportLayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The loaders against a boot loader that answers the download services (see FlashLoader) on an
 * in-memory bus; the Swing timer ticks the bus and both transport layers as the tool's 5 ms tick
 * does.
 */
public class FlashLoaderTest {

	/** Frames sent reach every listener at the next runOneTimeStep, as with a polled driver. */
	private static class Bus implements CANDriver {
		private final List<Listener> _listeners = new CopyOnWriteArrayList<Listener>();
		/**
		 * Sent frames wait here; frames queued while listeners are being notified go out in the
		 * same step, because draining goes on until the queue is empty.
		 */
		private final ConcurrentLinkedQueue<Packet> _queue = new ConcurrentLinkedQueue<Packet>();

		public void initialize(Settings settings) {
		}

		public boolean send(Packet pkt) {
			return _queue.add(pkt);
		}

		public void close() {
		}

		public void addRxListener(Listener l) {
			_listeners.add(l);
		}

		public void addTxListener(Listener l) {
		}

		public void removeRxListener(Listener l) {
			_listeners.remove(l);
		}

		public void removeTxListener(Listener l) {
		}

		public void runOneTimeStep() {
			for (Packet pkt; (pkt = _queue.poll()) != null;)
				for (Listener l : _listeners)
					l.notifyPacket(pkt);
		}

		public List<String> getSettingNames() {
			return null;
		}
	}

	private final Bus _bus = new Bus();
	/**
	 * Tool side at 0xF9 for peer 3 and boot loader side at 3 for peer 0xF9, both on one bus.
	 */
	private final UdsOnCanTransportLayer _toolTp = new UdsOnCanTransportLayer(_bus, 0xF9, 3, false);
	private final UdsOnCanTransportLayer _ecuTp = new UdsOnCanTransportLayer(_bus, 3, 0xF9, false);
	private final Timer _timer = new Timer(1, e -> {
		_bus.runOneTimeStep();
		_toolTp.update5Msec();
		_ecuTp.update5Msec();
	});

	// the boot loader: pages held by address, what it was asked
	private final TreeMap<Integer, byte[]> _memory = new TreeMap<Integer, byte[]>();
	private final List<Integer> _downloads = new ArrayList<Integer>();
	private final List<Integer> _counters = new ArrayList<Integer>();
	/**
	 * The test thread reads this while the Swing thread appends to it, hence a copy-on-write list.
	 * _downloads and _counters are read only after _result completes.
	 */
	private final List<Integer> _services = new CopyOnWriteArrayList<Integer>();
	/**
	 * Block length announced in each download answer, counting the service byte and counter, so
	 * 0x102 leaves 256 data bytes per TransferData.
	 */
	private int _maxBlockLength = 0x102;
	private int _address, _size, _counter;
	private ByteArrayOutputStream _page;
	private UnaryOperator<byte[]> _ecu = this::_bootLoader;

	private final CompletableFuture<String> _result = new CompletableFuture<String>();
	private final FlashProgressListener _listener = new FlashProgressListener() {
		public void notifyProgress(int overallPct, String task, int taskPct) {
		}

		public void notifyFlashFail(Exception ex) {
			_result.complete(ex.getMessage());
		}

		public void notifyFlashSuccess() {
			_result.complete("success");
		}
	};

	@BeforeEach
	public void start() {
		FlashLoader.setDefaultPktDelay(0);
		// Runs on the Swing thread within a tick. The checked exception from send is wrapped
		// because the listener cannot throw it.
		_ecuTp.addListener(rq -> {
			_services.add(rq[0] & 0xFF);
			byte[] rsp = _ecu.apply(rq);
			try {
				if (rsp != null)
					_ecuTp.send(rsp);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		_timer.start();
	}

	@AfterEach
	public void stop() {
		_timer.stop();
	}

	/**
	 * RequestDownload (0x34) opens a page, and TransferData (0x36) appends blocks whose counter
	 * starts at 1 and must match. RequestTransferExit (0x37) stores the page only if its size
	 * equals the announced size, and ECUReset (0x11) is acknowledged; any other service gets
	 * negative code 0x11.
	 */
	private byte[] _bootLoader(byte[] rq) {
		switch (rq[0]) {
		case 0x34:
			// Address and size are read as big-endian 32-bit values at offsets 3 and 7.
			_address = _int(rq, 3);
			_size = _int(rq, 7);
			_downloads.add(_address);
			_page = new ByteArrayOutputStream();
			_counter = 1;
			// 0x20 says the block length that follows takes two bytes, high byte first.
			return new byte[] { 0x74, 0x20, (byte) (_maxBlockLength >> 8), (byte) _maxBlockLength };
		case 0x36:
			_counters.add(rq[1] & 0xFF);
			if ((rq[1] & 0xFF) != _counter)
				return new byte[] { 0x7F, 0x36, 0x73 };
			// Wraps from 0xFF to 0x00, not back to 1.
			_counter = (_counter + 1) & 0xFF;
			_page.write(rq, 2, rq.length - 2);
			return new byte[] { 0x76, rq[1] };
		case 0x37:
			if (_page.size() != _size)
				return new byte[] { 0x7F, 0x37, 0x24 };
			_memory.put(_address, _page.toByteArray());
			return new byte[] { 0x77 };
		case 0x11:
			return new byte[] { 0x51, 0x01 };
		default:
			return new byte[] { 0x7F, rq[0], 0x11 };
		}
	}

	private static int _int(byte[] b, int i) {
		return (b[i] & 0xFF) << 24 | (b[i + 1] & 0xFF) << 16 | (b[i + 2] & 0xFF) << 8 | (b[i + 3] & 0xFF);
	}

	/** An image of 16-byte data records at the given addresses. */
	private static MemoryImage _image(int... addresses) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int a : addresses) {
			sb.append(String.format(":10%04x00", a));
			// The checksum is the two's complement of the low byte of the sum of the count, both
			// address bytes and every data byte. For 0x1000, with data 0x00 to 0x0F: 0x10 + 0x10 +
			// 0x00 + 0x78 = 0x98, checksum 0x68.
			int sum = 0x10 + (a >> 8) + (a & 0xFF);
			for (int k = 0; k < 16; k++) {
				// Each data byte is the low byte of its own address.
				sb.append(String.format("%02x", (a + k) & 0xFF));
				sum += (a + k) & 0xFF;
			}
			sb.append(String.format("%02x\r\n", (0x100 - (sum & 0xFF)) & 0xFF));
		}
		sb.append(":00000001FF\r\n");
		return new MemoryImage(new ByteArrayInputStream(sb.toString().getBytes()), false);
	}

	private void _start(FlashLoader loader) throws Exception {
		// The loader starts on the Swing thread, where the ticks also run.
		SwingUtilities.invokeAndWait(() -> loader.start());
	}

	@Test
	public void pagesGoOutInAddressOrderAndTheEcuHoldsThem() throws Exception {
		// The image lists 0x1000 before 0x0000, yet the downloads must start at 0x0000.
		MemoryImage image = _image(0x1000, 0x0000);
		_start(new FlashLoader_0200(image, _listener, _toolTp));

		assertEquals("success", _result.get(20, TimeUnit.SECONDS));
		assertEquals(List.of(0x0000, 0x1000), _downloads);
		assertEquals(image.getHexPageMap().keySet(), _memory.keySet());
		for (Map.Entry<Integer, byte[]> page : image.getHexPageMap().entrySet())
			assertArrayEquals(page.getValue(), _memory.get(page.getKey()));
		// The last service the boot loader saw must be the reset.
		assertEquals(0x11, (int) _services.get(_services.size() - 1));
	}

	@Test
	public void unknownBootLoaderVersionIsRefused() throws Exception {
		EcuDb bootLoader0400 = UNKNOWN_ECU_DB.getInstance(new EcuDb.ID(BuildTypes.CP_BOOT_LOADER, 0x400));
		UdsOnCanEcu ecu = new UdsOnCanEcu(_toolTp, bootLoader0400, null, null, null, false, false);
		// The refusal is thrown by startFlashProgramming itself rather than reported to the
		// listener.
		Exception ex = assertThrows(Exception.class, () -> ecu.startFlashProgramming(_image(0), _listener));
		assertEquals("Bootloader version[0400] not supported.", ex.getMessage());
	}

	@Test
	public void blockCounterWrapsFromFFTo00() throws Exception {
		_maxBlockLength = 7; // 5 data bytes a block: 410 blocks for a 2048-byte page
		_start(new FlashLoader_0200(_image(0), _listener, _toolTp));

		assertEquals("success", _result.get(30, TimeUnit.SECONDS));
		assertEquals(410, _counters.size());
		// Block k, counting from 0, carries (k + 1) & 0xFF, so blocks 253 to 256 carry 0xFE, 0xFF,
		// 0x00 and 0x01. 410 blocks is 409 blocks of 5 bytes plus one block of 3.
		assertEquals(List.of(0xFE, 0xFF, 0x00, 0x01), _counters.subList(253, 257));
	}

	@Test
	public void negativeResponseEndsInFlashFail() throws Exception {
		// Only the third TransferData gets negative code 0x72, and the loader must stop there.
		_ecu = rq -> rq[0] == 0x36 && rq[1] == 3 ? new byte[] { 0x7F, 0x36, 0x72 } : _bootLoader(rq);
		_start(new FlashLoader_0300(_image(0), _listener, _toolTp));

		assertEquals("Boot loader response code: 0x72 to service 0x36", _result.get(10, TimeUnit.SECONDS));
		// The pause lets any request sent after the failure reach the log before the log is
		// checked.
		Thread.sleep(100);
		assertEquals(List.of(0x34, 0x36, 0x36, 0x36), _services);
	}

	@Test
	public void missingResponseEndsInFlashFail() throws Exception {
		// RequestTransferExit is never answered, so the loader has to give up by timeout, and no
		// page gets stored.
		_ecu = rq -> rq[0] == 0x37 ? null : _bootLoader(rq);
		_start(new FlashLoader_0300(_image(0), _listener, _toolTp));

		assertEquals("Boot loader response timeout: service 0x37", _result.get(10, TimeUnit.SECONDS));
		assertTrue(_memory.isEmpty());
	}
}
