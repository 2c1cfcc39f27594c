/*
 * Static helpers that print a CAN packet to standard output with a seconds timestamp; printRxPkt
 * also labels the packet with a message kind taken from its ID.
 */
package com.bravelia.sim.acu;

import com.bravelia.bms.can.CANDriver;

/**
 * A class with common static methods.
 */
public class Util {
    public static void printRxPkt(CANDriver.Packet pkt) {
        // An application message has 0x18FF in the top 16 bits; its kind comes from bits 8..15,
        // e.g. ID 0x18FF1040 gives id 0x10, labelled cell-volt.
        boolean is_app_can_msg = ((pkt.getCanID() & 0xFFFF0000) == 0x18FF0000);
        // Shift binds tighter than &, so this takes bits 8..15 of the ID, and id is printed for
        // every packet.
        int id = 0xFF & (pkt.getCanID() & 0x0000FF00) >> 8;
        String msgType = ".........";
        if (is_app_can_msg) {
            if (id >= 0x10 && id <= 0x8F) {
                msgType = "cell-volt";
            } else if (id >= 0x90 && id < 0xCF) {
                msgType = "batt-temp";
            } else if (id >= 0xD0 && id <= 0xD7) {
                msgType = "cell-bal ";
            } else if (id == 0) {
                msgType = "soc      ";
            } else if (id == 1) {
                msgType = "volt/curr";
            } else if (id == 2) {
                msgType = "vmin/vmax";
            } else if (id == 3) {
                msgType = "tmin/tmax";
            } else if (id == 4) {
                msgType = "faults   ";
            } else if (id == 5) {
                msgType = "config   ";
            } else if (id == 6) {
                msgType = "amp-hours";
            } else if (id == 7) {
                msgType = "op-limits";
            } else {
                msgType = "other    ";
            }
        } else if ((pkt.getCanID() & 0xFFFF0000) == 0x18EF0000){
            // IDs with 0x18EF in the top 16 bits are labelled as commands; any other ID keeps the
            // dotted label.
            msgType = "app-cmd  ";
        }
        
        final float tm = 0.001f*(System.currentTimeMillis() % Util.TM_MODULUS);
        System.out.printf("%10.3f RX: [%s] %s, id=%d\n", tm, msgType, pkt, id);
    }
    
    public static void println(String msg, CANDriver.Packet pkt) {
        final float tm = 0.001f*(System.currentTimeMillis() % Util.TM_MODULUS);
        System.out.printf("%10.3f %s:%s\n", tm, msg, pkt);
    }
    
    /**
     * Milliseconds are taken modulo 1,000,000, so printed times run from 0 to 999.999 seconds and
     * then wrap.
     */
    private static final int TM_MODULUS = 1000000;
}
