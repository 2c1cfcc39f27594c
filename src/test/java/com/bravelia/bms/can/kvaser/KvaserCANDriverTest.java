package com.bravelia.bms.can.kvaser;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.can.CANDriverImpl;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The Kvaser driver over the virtual bus of the driver stand-in (stubs/kvaser).
 */
public class KvaserCANDriverTest {

    private final List<CANDriver> _drivers = new ArrayList<>();

    private CANDriver _open(int channel, List<CANDriver.Packet> rx) throws Exception {
        CANDriverImpl.setDriver("kvaser");
        CANDriver d = CANDriverImpl.getInstance();
        CANDriver.Settings s = CANDriverImpl.getDefaultSettings();
        s.put("channel", channel);
        d.initialize(s);
        d.addRxListener(rx::add);
        _drivers.add(d);
        return d;
    }

    @AfterEach
    void close() {
        _drivers.forEach(CANDriver::close);
    }

    @Test
    public void frameReachesOtherHandlesOfItsChannelWithIdKindAndData() throws Exception {
        List<CANDriver.Packet> rxA = new ArrayList<>(), rxB = new ArrayList<>(), rxC = new ArrayList<>();
        CANDriver a = _open(10, rxA), b = _open(10, rxB), c = _open(11, rxC);

        assertTrue(a.send(new CANDriver.Packet(0x1ABCDEF5, true, new byte[] { 1, 2, 3 })));
        assertTrue(b.send(new CANDriver.Packet(0x123, false, new byte[] { 9, 8, 7, 6, 5, 4, 3, 2 })));
        Thread.sleep(50);
        a.runOneTimeStep();
        b.runOneTimeStep();
        c.runOneTimeStep();

        assertEquals(1, rxB.size());
        assertEquals("1ABCDEF5x - 01 02 03 00 00 00 00 00", rxB.get(0).toString());
        assertEquals(1, rxA.size());
        assertEquals("00000123  - 09 08 07 06 05 04 03 02", rxA.get(0).toString());
        assertTrue(rxC.isEmpty());
    }

    @Test
    public void framesWaitForTheTimeStepAndArriveInOrder() throws Exception {
        List<CANDriver.Packet> rxA = new ArrayList<>(), rxB = new ArrayList<>();
        CANDriver a = _open(12, rxA), b = _open(12, rxB);

        for (int k = 0; k < 20; k++) {
            a.send(new CANDriver.Packet(0x18FF0000 + k, true, new byte[] { (byte) k }));
        }
        Thread.sleep(50);
        assertTrue(rxB.isEmpty());
        b.runOneTimeStep();

        assertEquals(20, rxB.size());
        for (int k = 0; k < 20; k++) {
            assertEquals(0x18FF0000 + k, rxB.get(k).getCanID());
            assertEquals(k, rxB.get(k).getData()[0]);
        }
    }
}
