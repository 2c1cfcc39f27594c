/*
 * Drives the CAN bus diagnostic program through its window. _startTest launches Main, polls the
 * open frames until one titled "CAN Bus Test" is showing, and clicks the first button found in it.
 * One test answers the program's frame from a peer driver on channel 0 and reads the report from
 * the window's text area. The other runs an LMU simulator process and checks which channel and bit
 * rate pairs report a successful send. Each test disposes the window it found in finally, and does
 * nothing there if no window was found.
 */
package com.bravelia.bms.ui.candiag;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.can.TestBus;
import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

public class MainTest {

    /**
     * Depth-first search in component order; returns the first component of the class, or null
     * when none is nested anywhere below c.
     */
    private static <T> T _find(Container c, Class<T> cls) {
        for (Component k : c.getComponents()) {
            if (cls.isInstance(k)) {
                return cls.cast(k);
            }
            if (k instanceof Container && _find((Container) k, cls) != null) {
                return _find((Container) k, cls);
            }
        }
        return null;
    }

    /**
     * Starts the program and clicks Test; frame[0] gets its window.
     */
    private static void _startTest(Frame[] frame, CANDriver... drivers) throws Exception {
        Main.main(new String[0]);
        // The frame is looked up inside the poll action because a lambda cannot assign a local;
        // the one-element array carries the result back to the caller and to finally.
        assertTrue(TestBus.poll(10000, () -> {
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && f.getTitle().equals("CAN Bus Test")) frame[0] = f;
            }
        }, () -> frame[0] != null, drivers));
        SwingUtilities.invokeAndWait(() -> _find(frame[0], JButton.class).doClick());
    }

    @Test
    public void busTestReportsFramesOfPeer() throws Exception {
        List<CANDriver.Packet> rx = new ArrayList<>();
        CANDriver peer = TestBus.open(0, rx);
        Frame[] frame = new Frame[1];
        try {
            _startTest(frame, peer);

            // The peer answers the test's frame on channel 0 at the first bit rate tried.
            assertTrue(TestBus.poll(5000, null, () -> !rx.isEmpty(), peer));
            // The expected text is the packet's toString form for the frame the bus test sends.
            assertEquals("18123456x - 00 01 02 03 04 05 06 07", rx.get(0).toString());
            // The id of this reply is what the report must later list as RX-ID.
            peer.send(new CANDriver.Packet(0x18FF00AA, true, new byte[] { 1 }));

            JTextArea ta = _find(frame[0], JTextArea.class);
            String report = "TRY ch=0, BITRATE_125K\n     TX: success\n     Listening for RX packets...\n"
                + "     RX: 1 packets\n     RX-ID: 0x18FF00AA\n";
            // The report must show the try on channel 0 at 125K with a successful send and exactly
            // the one reply received; the text area's contents serve as the failure message.
            assertTrue(TestBus.poll(15000, null, () -> ta.getText().contains(report), peer), ta.getText());
        }
        finally {
            peer.close();
            if (frame[0] != null) {
                SwingUtilities.invokeAndWait(frame[0]::dispose);
            }
        }
    }

    @Test
    public void busTestFindsChannelAndBitRateOfLmu() throws Exception {
        Process lmu = TestBus.start(com.bravelia.sim.lmu.Main.class, "-vMethod", "LMU_ID");
        Frame[] frame = new Frame[1];
        try {
            // The LMU is on channel 0 once its status frame arrives there.
            List<CANDriver.Packet> rx = new ArrayList<>();
            CANDriver d = TestBus.open(0, rx);
            assertTrue(TestBus.poll(15000, null, () -> !TestBus.withId(rx, 0x18FF0040).isEmpty(), d));
            d.close();
            _startTest(frame);

            JTextArea ta = _find(frame[0], JTextArea.class);
            // The full report is read only after the channel 3, 500K try has been logged as
            // failed.
            assertTrue(TestBus.poll(30000, null, () -> ta.getText().contains("TRY ch=3, BITRATE_500K\n     TX: fail\n")),
                ta.getText());
            String report = ta.getText();
            for (int ch = 0; ch < 4; ch++) {
                for (CANDriver.BaudRate baud : CANDriver.BaudRate.values()) {
                    // Across channels 0 to 3 and every BaudRate value, only channel 0 at 125K may
                    // report a successful send; for example, ch=2 at 125K must read "TX: fail".
                    String tx = (ch == 0 && baud == CANDriver.BaudRate.BITRATE_125K) ? "success" : "fail";
                    assertTrue(report.contains("TRY ch=" + ch + ", " + baud + "\n     TX: " + tx + "\n"), report);
                }
            }
            assertTrue(report.contains("     RX-ID: 0x18FF0040\n"), report);
        }
        finally {
            // The simulator process is stopped even when an assertion fails.
            lmu.destroy();
            if (frame[0] != null) {
                SwingUtilities.invokeAndWait(frame[0]::dispose);
            }
        }
    }
}
