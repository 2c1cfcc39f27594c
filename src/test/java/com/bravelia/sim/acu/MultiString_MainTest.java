/*
 * Reuses the single-string helper to run the multi-string ACU program on channel 16, addressed to
 * BMU 2, clicking only E-STOP. It then checks the last command frame and that the injected BMU
 * frame is printed.
 */
package com.bravelia.sim.acu;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.can.TestBus;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

public class MultiString_MainTest {

    @Test
    public void sendsStringCommandsAndPrintsBmuFrames() throws Exception {
        List<CANDriver.Packet> rx = new ArrayList<>();
        String printed = MainTest.run(() -> MultiString_Main.main(new String[] { "-canChannel", "16", "-bmu_addr", "2" }),
            "AppCmdMsg Multi-String", 16, rx, "External E-STOP");

        // BMU 2, ACU 0x20: 0x10, command bits (E-STOP = 1), strings 0..5 enabled, no AUX
        List<CANDriver.Packet> cmds = TestBus.withId(rx, 0x18EF0220);
        assertEquals("18EF0220x - 10 01 00 3F 00 00 00 00", cmds.get(cmds.size() - 1).toString());
        assertTrue(printed.contains("RX: [volt/curr] 18FF0101x - 01 02 03 04 05 06 07 08"), printed);
    }
}
