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

    @Test
    public void busTestReportsFramesOfPeer() throws Exception {
        List<CANDriver.Packet> rx = new ArrayList<>();
        CANDriver peer = TestBus.open(0, rx);
        Main.main(new String[0]);
        Frame[] frame = new Frame[1];
        try {
            assertTrue(TestBus.poll(10000, () -> {
                for (Frame f : Frame.getFrames()) {
                    if (f.isShowing() && f.getTitle().equals("CAN Bus Test")) frame[0] = f;
                }
            }, () -> frame[0] != null, peer));
            SwingUtilities.invokeAndWait(() -> _find(frame[0], JButton.class).doClick());

            // The peer answers the test's frame on channel 0 at the first bit rate tried.
            assertTrue(TestBus.poll(5000, null, () -> !rx.isEmpty(), peer));
            assertEquals("18123456x - 00 01 02 03 04 05 06 07", rx.get(0).toString());
            peer.send(new CANDriver.Packet(0x18FF00AA, true, new byte[] { 1 }));

            JTextArea ta = _find(frame[0], JTextArea.class);
            String report = "TRY ch=0, BITRATE_125K\n     TX: success\n     Listening for RX packets...\n"
                + "     RX: 1 packets\n     RX-ID: 0x18FF00AA\n";
            assertTrue(TestBus.poll(15000, null, () -> ta.getText().contains(report), peer), ta.getText());
        }
        finally {
            peer.close();
            if (frame[0] != null) {
                SwingUtilities.invokeAndWait(frame[0]::dispose);
            }
        }
    }
}
