/*
 * Starts an ACU GUI program's main on a background thread and waits for its window. The test bus
 * connection records the frames the program sends, and buttons are clicked by label on the Swing
 * event thread. It then injects one BMU frame and returns what the program printed. The two lookup
 * helpers find the window by title and a button by its text. In finally, run restores System.out,
 * closes the bus and disposes the window, so a failed assertion still cleans up. The multi-string
 * test reuses run.
 */
package com.bravelia.sim.acu;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.can.TestBus;
import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

public class MainTest {

    /**
     * Returns the first showing frame with exactly this title, or null while the program has not
     * opened it yet.
     */
    static Frame frame(String title) {
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && f.getTitle().equals(title)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Depth-first search of the component tree, returning the first button whose text equals text,
     * or null. text.equals keeps a null button label from throwing.
     */
    static AbstractButton button(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
                return (AbstractButton) k;
            }
            if (k instanceof Container && button((Container) k, text) != null) {
                return button((Container) k, text);
            }
        }
        return null;
    }

    /**
     * Runs main(args) of an ACU program in a thread, clicks the given buttons of its window, sends
     * a BMU broadcast and returns the frames the program sent and what it printed.
     */
    static String run(Runnable main, String title, int channel, List<CANDriver.Packet> rx, String... clicks) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        Thread t = new Thread(main);
        CANDriver d = TestBus.open(channel, rx);
        try {
            t.start();
            // Polls the bus until the window is showing, failing the test if it does not appear
            // within the limit.
            assertTrue(TestBus.poll(10000, null, () -> frame(title) != null, d));
            for (String text : clicks) {
                // invokeAndWait runs each click on the event thread and finishes it before the
                // next, so clicks happen in the given order.
                SwingUtilities.invokeAndWait(() -> button(frame(title), text).doClick());
            }
            // Waits for at least four received frames, so the program is sending before the BMU
            // frame is injected.
            assertTrue(TestBus.poll(2000, null, () -> rx.size() > 3, d));
            // An extended frame with id 0x18FF0101 and bytes 1 to 8; the tests expect the program
            // to print it as a volt/curr line.
            d.send(new CANDriver.Packet(0x18FF0101, true, new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }));
            Thread.sleep(300);
            return printed.toString();
        }
        finally {
            // The main thread is stopped and joined before System.out is restored, so its late
            // prints still land in the buffer.
            t.interrupt();
            t.join(2000);
            System.setOut(out);
            d.close();
            SwingUtilities.invokeAndWait(() -> frame(title).dispose());
        }
    }

    @Test
    public void sendsAppCommandsAndPrintsBmuFrames() throws Exception {
        List<CANDriver.Packet> rx = new ArrayList<>();
        String printed = run(() -> Main.main(new String[] { "-canChannel", "15" }), "AppCmdMsg 1-string", 15, rx,
            "Tx CAN Messages", "External E-STOP", "Echo ON");

        // BMU 1, ACU 0x20: E-STOP is bit 0 of byte 2
        List<CANDriver.Packet> cmds = TestBus.withId(rx, 0x18EF0120);
        // The last command frame is taken because it follows the E-STOP click; earlier frames hold
        // the state before it.
        assertEquals("18EF0120x - 00 00 01 00 00 00 00 00", cmds.get(cmds.size() - 1).toString());
        // ECHO_ON is command 3
        assertEquals(3, TestBus.withId(rx, 0x18FF9902).get(0).getData()[0]);
        assertTrue(printed.contains("RX: [volt/curr] 18FF0101x - 01 02 03 04 05 06 07 08"), printed);
    }
}
