/*
 * Starts the LMU simulator as a separate process with two LMUs and a fixed 3.3 V per cell group,
 * and listens on the same channel. It sends one request and checks the voltage and temperature
 * frames that come back. The finally block closes the bus and destroys the process even when an
 * assertion fails.
 */
package com.bravelia.sim.lmu;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.can.TestBus;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

public class MainTest {

    @Test
    public void lmusAnswerCoordinatorRequest() throws Exception {
        Process lmus = TestBus.start(Main.class, "-canChannel", "14", "-n", "2", "-vMethod", "FIXED", "-v_cg", "3.3");
        List<CANDriver.Packet> rx = new ArrayList<>();
        CANDriver d = TestBus.open(14, rx);
        try {
            // Status frames show the LMUs are up.
            assertTrue(TestBus.poll(15000, null, () -> !TestBus.withId(rx, 0x18FF0041).isEmpty(), d));
            // A request with id 0x18EF41FA and eight zero bytes; the reply with id 0x18FFD041 must
            // follow within the poll limit.
            d.send(new CANDriver.Packet(0x18EF41FA, true, new byte[8]));
            assertTrue(TestBus.poll(2000, null, () -> !TestBus.withId(rx, 0x18FFD041).isEmpty(), d));

            // 3.3 V as V * 8192 = 0x6999 for each of the 4 cells of every voltage frame
            for (int id = 0x18FF1041; id <= 0x18FF1341; id += 0x100) {
                assertEquals(String.format("%08X", id) + "x - 69 99 69 99 69 99 69 99",
                    TestBus.withId(rx, id).get(0).toString());
            }
            // 21, 23, 25, 27 degC as 0x07AF + (T - 23.2) * 40
            assertEquals("18FFA041x - 07 58 07 A8 07 F7 08 47", TestBus.withId(rx, 0x18FFA041).get(0).toString());
            // No voltage frame with id 0x18FF1040 may have been seen.
            assertTrue(TestBus.withId(rx, 0x18FF1040).isEmpty());
        }
        finally {
            d.close();
            lmus.destroy();
        }
    }
}
