/*
 * Emulates an ACU on a CAN bus where several battery strings are controlled, by sending a command
 * message to a BMU coordinator about every 250 ms and printing the packets it receives. main
 * parses the options, the constructor sets up the CAN driver and registers the object as its
 * receive listener, _showUI builds the Swing panel, and run then loops forever. The panel field is
 * shared state: run reads the command bit maps and ACU address from it on every send, so _showUI
 * must be called before run. close runs from main's finally block whether run ends by exception or
 * not.
 */
package com.bravelia.sim.acu;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.can.CANDriverImpl;

import java.awt.Dimension;

import javax.swing.JFrame;

/**
 * Application to emulate an ACU, for where there are multiple-strings.
 */
public class MultiString_Main implements CANDriver.Listener {

    /**
     * Prints usage when no command line options given.
     */
    private static void _printUsage() {
        // The text names com.bravelia.sim.acu.Main as the class to run, but this entry point is
        // MultiString_Main.
        System.out.println("java -cp X.jar com.bravelia.sim.acu.Main "
                           +"[-canChannel NN][-driver SPEC][-filter VALUE/MASK]\n"
                           +"      -canChannel NN = CAN channel, default=0\n"
                           +"      -bmu_addr = address of BMU coordinator\n"
                           +"      -filter = don't print CAN packets unless (id & MASK == VALUE); MASK and VALUE should start with '0x'\n"
                           +"      -driver SPEC = 'kvaser' or 'peak{adapter_host=XX.XX.XX.XX}', default is 'kvaser'");
    }
    
    public static void main(String[] args) {
        // With no arguments, only the usage text is printed and no driver is opened.
        if (args.length == 0) {
            MultiString_Main._printUsage();
            return;
        }

        MultiString_Main app = null;
        try {
            int can_channel = 0;
            String canDriverSpec = "kvaser";
            int filterMask = 0;
            int filterValue = 0;
            int bmu_addr = 1;
            
            // Each option that takes a value advances k past that value, so options may appear in
            // any order.
            for (int k = 0; k < args.length; ++k) {
                if (args[k].equals("-canChannel")) {
                    ++k;
                    can_channel = Integer.parseInt(args[k]);
                } else if (args[k].equals("-driver")) {
                    ++k;
                    canDriverSpec = args[k];
                } else if (args[k].equals("-filter")) {
                    ++k;
                    // The -filter value is split on '/', so "0x18EF0000/0xFFFF0000" gives value
                    // 0x18EF0000 and mask 0xFFFF0000.
                    String[] parts = args[k].split("/");
                    filterValue = _parseInt(parts[0]);
                    filterMask = _parseInt(parts[1]);
                } else if (args[k].equals("-bmu_addr")) {
                    ++k;
                    bmu_addr = _parseInt(args[k]);
                } else {
                    System.err.println("Bad command line option: " + args[k]);
                    return;
                }
            }

            // An unknown option returns before this point, so no driver or window is created for
            // bad input.
            app = new MultiString_Main(can_channel, canDriverSpec, filterMask, filterValue, bmu_addr);
            app._showUI();
            app.run();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // app stays null if the constructor throws, so close is skipped in that case.
            if (app != null) {
                app.close();
            }
        }
    }
    
    public MultiString_Main(int        canChannel,
                            String     canDriverSpec,
                            int        filterMask,
                            int        filterValue,
                            int        bmu_addr)
            throws Exception {
        // setDriver picks the driver from the spec string and returns its settings, which the
        // singleton from getInstance then uses.
        CANDriver.Settings settings = CANDriverImpl.setDriver(canDriverSpec);
        _driver = CANDriverImpl.getInstance();
        // Channel and the 125K bit rate are applied only when the chosen driver's settings include
        // a "channel" key.
        if (settings.containsKey("channel")) {
            settings.put("channel", canChannel);
            settings.put("baud_rate", CANDriver.BaudRate.BITRATE_125K);
        }
        _filterMask = filterMask;
        _filterValue = filterValue;
        _driver.initialize(settings);
        _driver.addRxListener(this);
        
        _bmu_addr = bmu_addr;
    }

    @Override
    public void notifyPacket(CANDriver.Packet pkt) {
        // A mask of 0, the default, prints every packet; otherwise with mask 0xFFFF0000 and value
        // 0x18EF0000, ID 0x18EF0105 prints and 0x18FF0105 does not.
        if (_filterMask == 0 ||
                (pkt.getCanID() & _filterMask) == _filterValue) {
            Util.printRxPkt(pkt);
        }
    }
    
    /**
     * Main run method handles transmission of CAN packets.  Note that
     * it uses its own internal value for how often messages are sent, 
     * since it is simulating the ACU.
     */
    public void run() throws Exception {
        long tm_next = 0;
        long t0 = System.currentTimeMillis();
        // The buffer is reused for every send, and all 8 bytes are rewritten each time.
        byte[] d = new byte[8];
        int string_bit_map;
        int aux_cmd_bit_map;
        while (true) {
            Thread.sleep(10);
            long t = System.currentTimeMillis() - t0;
            // tm_next starts at 0, so the first message goes out on the first pass with t above 0
            // ms, and each later one about 250 ms after the previous send.
            if (t > tm_next) {
                tm_next = t + 250;
                
                d[0] = 0x10;
                // Byte 0 is fixed at 0x10 and bytes 5..7 are zero; bytes 1 and 4 come from the
                // panel at each send, so UI changes take effect on the next message.
                d[1] = _acuPanel.getCommandBitMap();
                string_bit_map = 0x3F;          //  enable strings 0..5
                // The string map is stored big-endian in bytes 2..3: 0x3F gives d[2]=0x00 and
                // d[3]=0x3F.
                d[2] = (byte)(string_bit_map >> 8);
                d[3] = (byte)(string_bit_map >> 0);
                aux_cmd_bit_map = _acuPanel.getAuxCommandBitMap();
                d[4] = (byte)aux_cmd_bit_map;
                d[5] = 0x00;
                d[6] = 0x00;
                d[7] = 0x00;

                // The ID puts the BMU address in bits 8..15 and the ACU address in the low byte,
                // e.g. BMU 1 and ACU 0x05 give 0x18EF0105.
                CANDriver.Packet pkt = new CANDriver.Packet(
                        0x18EF0000 + ( _bmu_addr << 8) + _acuPanel.getACU_CAN_Addr(),
                        true,
                        d);
                System.out.println("************ TX " + pkt);
                _driver.send(pkt);
            }
            // The driver is stepped on every 10 ms pass, not only when a message is sent.
            _driver.runOneTimeStep();
        }
    }
    
    public void close() {
        try {
            _driver.close();
        } catch (Exception e) {
            // suppress
        }
        // After close the object cannot send again, since _driver is cleared.
        _driver = null;
    }

    // ---------------------------- PRIVATES ----------------------------
    
    private static int _parseInt(String s) {
        // Hex text is parsed as a long and then narrowed, so "0xFFFF0000" becomes the int -65536
        // instead of overflowing Integer.
        if (s.startsWith("0x")) {
            return (int)Long.parseLong(s.substring(2), 16);
        }
        
        return Integer.parseInt(s);
    }
    
    private void _showUI() {
        JFrame f = new JFrame("AppCmdMsg Multi-String");
        _acuPanel = new MultiString_AppCmdMsg_Panel();
        f.getContentPane().add(_acuPanel);
        f.pack();
        
        Dimension sz = f.getSize();
        // pack gives the smallest fitting size; the width is raised to at least 350 pixels while
        // the height is kept.
        if (sz.width < 350) {
            sz.width = 350;
            f.setSize(sz);
        }
        f.setLocationRelativeTo(null);
        // Closing the window exits the JVM, which is the only way the endless run loop ends
        // normally.
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setVisible(true);
    }
    
    private MultiString_AppCmdMsg_Panel _acuPanel;
    private CANDriver _driver;
    private final int _bmu_addr;
    private final int _filterMask;
    private final int _filterValue;
}
