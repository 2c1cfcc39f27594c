/*
 * Exercises UdsOnCanEcu reads, writes, a flush and a timeout against BatteryEcu instances that run
 * in daemon threads for the whole class. Each request opens its own driver and builds a new
 * UdsOnCanEcu with the application database. It sends one request, ticks it through TestBus.poll
 * until a listener result arrives, and closes the driver again. No BatteryEcu is started at
 * address 5, so requests there get no answer.
 */
package com.bravelia.bms.uds;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.can.TestBus;
import com.bravelia.bms.cfg.builds.BuildTypes;
import com.bravelia.bms.cfg.builds.COMMERCIAL_CP_V3_018;
import com.bravelia.bms.cfg.builds.CP_BOOT_LOADER_0300;
import com.bravelia.bms.model.DataReadListener;
import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.DataWriteListener;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.EcuListener;
import com.bravelia.bms.model.types.Endianness;
import com.bravelia.bms.model.types.IntArrayDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.stubs.ecu.BatteryEcu;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * UDS reads and writes of UdsOnCanEcu against the battery ECU stand-in (address 3, build
 * COMMERCIAL_CP_V3_018) and a boot loader stand-in (address 4), on channel 13.
 */
public class UdsOnCanEcuTest {

    private static final int CHANNEL = 13;
    /**
     * Threads started by startEcus. stopEcus interrupts each one, and each handler then closes its
     * own driver.
     */
    private static final List<Thread> _ecuThreads = new ArrayList<>();
    /**
     * The BatteryEcu at address 3, kept so tests can check the values it stores.
     */
    private static BatteryEcu _ecu;

    /**
     * Cleared before each request, so the first entry is that request's outcome.
     */
    private final List<Object> _results = new ArrayList<>();

    @BeforeAll
    static void startEcus() throws Exception {
        _ecu = _startEcu(3, COMMERCIAL_CP_V3_018.getInstance());
        // Values are loaded only into the application ECU at 3; the one at 4 gets none.
        _ecu.loadValues("stubs/ecu/COMMERCIAL_CP_V3_018.values");
        _startEcu(4, CP_BOOT_LOADER_0300.getInstance());
    }

    /**
     * Opens a driver on the shared channel and starts a BatteryEcu at addr for tool 0xF9, with
     * CP_BOOT_LOADER_0300 as its boot loader database.
     */
    private static BatteryEcu _startEcu(int addr, com.bravelia.bms.model.db.EcuDb db) throws Exception {
        CANDriver d = TestBus.open(CHANNEL, null);
        BatteryEcu ecu = new BatteryEcu(d, addr, 0xF9, db, 0, CP_BOOT_LOADER_0300.getInstance(), false);
        Thread t = new Thread(() -> {
            try { ecu.run(); } catch (InterruptedException ex) { d.close(); }
        });
        t.setDaemon(true);
        t.start();
        _ecuThreads.add(t);
        return ecu;
    }

    @AfterAll
    static void stopEcus() {
        _ecuThreads.forEach(Thread::interrupt);
    }

    private final DataReadListener _reader = new DataReadListener() {
        public void readRequestSucceeded(String dataName, DataValue value, int fractionDigits) { _results.add(value); }
        public void requestFailed(Ecu.Activity activity, String dataName, Exception ex) { _results.add(ex); }
    };

    private final DataWriteListener _writer = new DataWriteListener() {
        public void writeRequestSucceeded(String dataName) { _results.add(dataName); }
        public void requestFailed(Ecu.Activity activity, String dataName, Exception ex) { _results.add(ex); }
    };

    /** Sends one read (value == null) or write to the ECU at addr and returns what the listener got. */
    private Object _request(int addr, String name, DataValue value) throws Exception {
        CANDriver d = TestBus.open(CHANNEL, null);
        try {
            UdsOnCanTransportLayer tp = new UdsOnCanTransportLayer(d, 0xF9, addr, false);
            // The application database is used for every address, including 4 and 5, so the same
            // names can be requested from each.
            UdsOnCanEcu ecu = new UdsOnCanEcu(tp, COMMERCIAL_CP_V3_018.getInstance(), null,
                new Endianness(BuildTypes.COMMERCIAL_CP_V3), null, true, false);
            _results.clear();
            if (value == null) {
                ecu.requestReadData(name, Ecu.Priority.NORMAL_PRIORITY, _reader);
            } else {
                ecu.requestWriteData(name, value, Ecu.Priority.NORMAL_PRIORITY, _writer);
            }
            // Allows up to 6 s, which covers the timeout test since its listener is called only
            // after 3.5 s or more.
            assertTrue(TestBus.poll(6000, ecu::update5Msec, () -> !_results.isEmpty(), d));
            return _results.get(0);
        }
        finally {
            d.close();
        }
    }

    @Test
    public void multiFrameReadGivesEveryElement() throws Exception {
        IntArrayDataValue v = (IntArrayDataValue) _request(3, "LMU_Configuration", null);
        // An answer this long spans several CAN frames, so the read passes only if segmented
        // answers are joined.
        assertEquals(312, v.getElementCount());
        int[] lmu2 = { 14, 13, 1, 0, 12, 127 };
        for (int k = 0; k < lmu2.length; k++) {
            // Elements 6 to 11 must match the values loaded from the values file, and the last
            // element, 311, must be 0.
            assertEquals(lmu2[k], v.getElementValue(6 + k));
        }
        assertEquals(0, v.getElementValue(311));
    }

    @Test
    public void writtenValueIsReadBack() throws Exception {
        // A write reports success with the data name; the stored value is then checked directly
        // and through a fresh read. The ECU keeps 120 for the rest of the class.
        assertEquals("C_Cell_Capacity_Ah", _request(3, "C_Cell_Capacity_Ah", new IntegerDataValue(120)));
        assertEquals(120f, _ecu.getValue("C_Cell_Capacity_Ah", 0));
        assertEquals(120, ((IntegerDataValue) _request(3, "C_Cell_Capacity_Ah", null)).getIntValue());
    }

    @Test
    public void negativeResponseFailsTheRead() throws Exception {
        Exception ex = (Exception) _request(4, "CORE_pack_SOC_pct", null);
        // The ECU at 4 answers this read negatively, and the failure's message carries the
        // response code.
        assertEquals("Ecu response code: 0x31", ex.getMessage());
    }

    @Test
    public void flushIsAcknowledgedAfterTheReadInFlight() throws Exception {
        CANDriver d = TestBus.open(CHANNEL, null);
        try {
            UdsOnCanEcu ecu = new UdsOnCanEcu(new UdsOnCanTransportLayer(d, 0xF9, 3, false), COMMERCIAL_CP_V3_018.getInstance(),
                null, new Endianness(BuildTypes.COMMERCIAL_CP_V3), null, true, false);
            _results.clear();
            ecu.requestReadData("C_Cell_Capacity_Ah", Ecu.Priority.NORMAL_PRIORITY, _reader);
            // The flush is queued behind a read that is still unanswered, and its listener
            // receives the UdsOnCanEcu itself.
            ecu.requestEcuFlush(ecu, new EcuListener() {
                public void requestSucceeded(Ecu e) { _results.add(e); }
                public void requestFailed(Ecu.Activity activity, String dataName, Exception ex) { _results.add(ex); }
            });
            ecu.update5Msec(); // the tool's tick before the answer is received
            assertTrue(TestBus.poll(6000, ecu::update5Msec, () -> _results.size() == 2, d));
            // Order matters: the read's value must come first and the flush acknowledgement
            // second.
            assertTrue(_results.get(0) instanceof IntegerDataValue);
            assertSame(ecu, _results.get(1));
        }
        finally {
            d.close();
        }
    }

    @Test
    public void readWithoutAnswerTimesOut() throws Exception {
        long t0 = System.currentTimeMillis();
        Exception ex = (Exception) _request(5, "CORE_pack_SOC_pct", null);
        assertEquals("Response timeout: CORE_pack_SOC_pct", ex.getMessage());
        // The listener must not be called before 3.5 s have passed, so the timeout cannot fire
        // early.
        assertTrue(System.currentTimeMillis() - t0 >= 3500);
    }
}
