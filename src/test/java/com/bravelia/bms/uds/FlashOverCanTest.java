/*
 * Drives a full flash sequence against a BatteryEcu on channel 17 that runs in its own thread. A
 * write sends it into its boot loader, and a new UdsOnCanEcu built on the boot loader database
 * reads its database ID. FlashLoader then downloads a two-record image, after which the
 * BatteryEcu's flash pages are compared with the image. All tool calls run on the Swing thread,
 * where the 5 ms timer also ticks, so the UdsOnCanEcu is only ever used from that one thread.
 */
package com.bravelia.bms.uds;

import com.bravelia.bms.cal.model.MemoryImage;
import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.can.TestBus;
import com.bravelia.bms.cfg.builds.BuildTypes;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_018;
import com.bravelia.bms.cfg.builds.CP_BOOT_LOADER_0300;
import com.bravelia.bms.model.DataReadListener;
import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.DataWriteListener;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.FlashProgressListener;
import com.bravelia.bms.model.types.Endianness;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.stubs.ecu.BatteryEcu;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Flashing over CAN: the tool sends the ECU stand-in into its boot loader, downloads an image with
 * FlashLoader_0300 and the ECU restarts its application (channel 17).
 */
public class FlashOverCanTest {

    private static final String HEX = ":10000000101112131415161718191A1B1C1D1E1F78\r\n"
        + ":10090000A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A597\r\n"
        + ":00000001FF\r\n";

    /**
     * Listeners add to this list on the Swing thread while the test thread polls it, hence a
     * copy-on-write list. Each step waits for one entry and removes it, so the next step starts
     * from an empty list.
     */
    private final List<Object> _results = new CopyOnWriteArrayList<>();
    private UdsOnCanEcu _ecu;

    private final DataReadListener _reader = new DataReadListener() {
        public void readRequestSucceeded(String dataName, DataValue value, int fractionDigits) { _results.add(value); }
        public void requestFailed(Ecu.Activity activity, String dataName, Exception ex) { _results.add(ex); }
    };

    /**
     * Runs r on the Swing thread and waits for it. An exception goes into _results instead of
     * being thrown, so the step's poll ends at once and the following assertion fails showing that
     * exception.
     */
    private void _onEdt(ThrowingRunnable r) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try { r.run(); } catch (Exception ex) { _results.add(ex); }
        });
    }

    private interface ThrowingRunnable { void run() throws Exception; }

    @Test
    public void imageGoesToBootLoaderAndApplicationRestarts() throws Exception {
        CANDriver ecuDriver = TestBus.open(17, null);
        BatteryEcu bms = new BatteryEcu(ecuDriver, 3, 0xF9, COMMERCIAL_CP_V3_018.getInstance(), 0, CP_BOOT_LOADER_0300.getInstance(), false);
        Thread bmsThread = new Thread(() -> {
            // Interrupting this thread ends run, and the handler then closes the BatteryEcu's
            // driver.
            try { bms.run(); } catch (InterruptedException ex) { ecuDriver.close(); }
        });
        bmsThread.setDaemon(true);
        bmsThread.start();
        CANDriver d = TestBus.open(17, null);
        UdsOnCanTransportLayer tp = new UdsOnCanTransportLayer(d, 0xF9, 3, false);
        _ecu = new UdsOnCanEcu(tp, COMMERCIAL_CP_V3_018.getInstance(), null, new Endianness(BuildTypes.COMMERCIAL_CP_V3), null, true, false);
        // the tool's 5 ms tick, on the Swing thread
        Timer tick = new Timer(5, e -> { d.runOneTimeStep(); _ecu.update5Msec(); });
        // Each tick reads the _ecu field afresh, so the UdsOnCanEcu that replaces it in step two
        // is ticked from the next tick on.
        tick.start();
        try {
            _onEdt(() -> _ecu.requestWriteData("SVC_Tool_Enter_Boot", new IntegerDataValue(1), Ecu.Priority.HIGHEST_PRIORITY, new DataWriteListener() {
                public void writeRequestSucceeded(String dataName) { _results.add(dataName); }
                public void requestFailed(Ecu.Activity activity, String dataName, Exception ex) { _results.add(ex); }
            }));
            assertTrue(TestBus.poll(5000, null, () -> !_results.isEmpty()));
            assertEquals("SVC_Tool_Enter_Boot", _results.remove(0));

            _onEdt(() -> {
                // The application UdsOnCanEcu is closed before a boot loader one is built on the
                // same transport layer.
                _ecu.close();
                _ecu = new UdsOnCanEcu(tp, CP_BOOT_LOADER_0300.getInstance(), null, new Endianness(BuildTypes.CP_BOOT_LOADER), null, false, false);
                _ecu.requestReadData("C_Service_Tool_EcuDb_ID", Ecu.Priority.HIGHEST_PRIORITY, _reader);
            });
            assertTrue(TestBus.poll(5000, null, () -> !_results.isEmpty()));
            // A failed read leaves an exception here, and the cast then throws, failing the test
            // before flashing starts.
            assertEquals(0x300, ((IntegerDataValue) _results.remove(0)).getIntValue());

            MemoryImage image = new MemoryImage(new ByteArrayInputStream(HEX.getBytes()), false);
            _onEdt(() -> _ecu.startFlashProgramming(image, new FlashProgressListener() {
                public void notifyProgress(int overallPct, String task, int taskPct) { }
                public void notifyFlashFail(Exception ex) { _results.add(ex); }
                public void notifyFlashSuccess() { _results.add("success"); }
            }));
            // Flashing gets up to 20 seconds, and only the first result is checked.
            assertTrue(TestBus.poll(20000, null, () -> !_results.isEmpty()));
            assertEquals("success", _results.get(0));

            Map<Integer, byte[]> pages = image.getHexPageMap();
            // The BatteryEcu must hold exactly the image's pages, no more and no fewer, with equal
            // bytes in each.
            assertEquals(pages.keySet(), bms.getFlashMemory().keySet());
            for (Map.Entry<Integer, byte[]> page : pages.entrySet()) {
                assertArrayEquals(page.getValue(), bms.getFlashMemory().get(page.getKey()));
            }
            // After flashing, the BatteryEcu must be back on the application database it was
            // created with.
            assertSame(COMMERCIAL_CP_V3_018.getInstance(), bms.getEcuDb());
        }
        finally {
            // Stops the tick, then ends the BatteryEcu's thread (which closes its driver), then
            // closes the tool's driver.
            tick.stop();
            bmsThread.interrupt();
            d.close();
        }
    }
}
