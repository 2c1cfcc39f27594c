/*
 * Runs the ECU simulator as its own process on channel 0. It checks that the simulator answers a
 * UDS read of one data identifier sent through the transport layer, resending the request until an
 * answer arrives or 15 seconds pass.
 */
package com.bravelia.bms.sim;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.can.TestBus;
import com.bravelia.bms.uds.UdsOnCanTransportLayer;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

public class EcuSimulatorTest {

    @Test
    public void answersReadOfItsItemOverTransportLayer() throws Exception {
        Process sim = TestBus.start(EcuSimulator.class);
        CANDriver d = TestBus.open(0, null);
        try {
            // The simulator is ECU 1 for tool 0xF9 on channel 0.
            UdsOnCanTransportLayer tp = new UdsOnCanTransportLayer(d, 0xF9, 1, false);
            List<byte[]> rx = new ArrayList<>();
            tp.addListener(rx::add);
            long end = System.currentTimeMillis() + 15000;
            // The request is sent again on each pass because the simulator process may not be
            // listening yet. Each poll ticks the transport layer for up to 300 ms or until a
            // message arrives; if none ever does, rx.get(0) throws and the test fails.
            while (rx.isEmpty() && System.currentTimeMillis() < end) {
                tp.send(new byte[] { 0x22, 0x00, 0x65 });
                TestBus.poll(300, tp::update5Msec, () -> !rx.isEmpty(), d);
            }
            byte[] r = rx.get(0);
            // A positive answer to service 0x22 is 0x62, followed by the identifier 0x0065 that
            // was asked for.
            assertArrayEquals(new byte[] { 0x62, 0x00, 0x65 }, new byte[] { r[0], r[1], r[2] });
            // DID 101 holds 11.000 to 11.999, sent as value * 1000
            int v = ((r[3] & 0xFF) << 8) | (r[4] & 0xFF);
            assertTrue(v >= 11000 && v < 12000, "value " + v);
        }
        finally {
            d.close();
            sim.destroy();
        }
    }
}
