package com.bravelia.bms.can.peak;

import java.io.IOException;
import java.text.NumberFormat;

/**
 * A partial interface to a CAN adapter.
 */
public interface CAN {

    /**
     * This method sets the timeout for receiving packets.
     *
     * @param timeout the new timeout in milliseconds or 0 for no timeout
     * @throws IOException if the timeout value is invalid
     */
    void setTimeout(int timeout) throws IOException;

    /**
     * This method will wait for a packet up to the timeout (see {@link #setTimeout(int)} ).
     *
     * @return a packet request or null if none available
     * @throws IOException if there was an error receiving a packet
     */
    Pkt receive() throws IOException;

    /**
     * This method will return immediately after sending a packet.
     *
     * @param pkt the packet to send
     * @throws IOException if there was an error sending the packet
     */
    void send(Pkt pkt) throws IOException;

    /**
     * A representation of a CAN packet.
     */
    public static class Pkt {

        public final int id;
        public final boolean ext;
        private final double tm;
        private final byte[] _data;
        private static NumberFormat _NF;

        /**
         * Copies the whole array with no timestamp; a zero timestamp is left out of toString().
         */
        public Pkt(int id, boolean ext, byte[] d) {
            this(id, ext, d, 0, d.length, 0.0);
        }

        /**
         * Copies dlc bytes starting at pos, so later changes to d do not reach this packet. dlc
         * must be 8 or less, and pos + dlc must lie within d.
         */
        public Pkt(int id, boolean ext, byte[] d, int pos, int dlc, double tm) {
            this.id = id;
            this.ext = ext;
            // A classic CAN frame carries at most 8 data bytes.
            if (dlc > 8) {
                throw new IllegalArgumentException("dlc must be 8 or less.");
            }
            this.tm = tm;
            this._data = new byte[dlc];
            System.arraycopy(d, pos, _data, 0, dlc);
        }

        public int dlc() {
            return _data.length;
        }

        public int d(int index) {
            // Masks so callers get 0..255 instead of a sign-extended negative value.
            return _data[index] & 0xFF;
        }

        @Override
        public String toString() {
            String hx = Integer.toHexString(id);
            // Zero-pads the ID to 8 hex digits, e.g. 0x1A5 prints as 000001a5.
            while (hx.length() < 8) {
                hx = '0' + hx;
            }
            StringBuilder s = new StringBuilder();
            for (int k = 0; k < _data.length; ++k) {
                if (k != 0) {
                    s.append(' ');
                }
                String h = Integer.toHexString((int) _data[k] & 0xFF);
                if (h.length() < 2) {
                    s.append('0');
                }
                s.append(h);
            }
            // Built lazily and shared by every packet. It always prints exactly four decimals and
            // no grouping, e.g. 2.5 prints as 2.5000.
            if (_NF == null) {
                _NF = NumberFormat.getNumberInstance();
                _NF.setGroupingUsed(false);
                _NF.setMinimumFractionDigits(4);
                _NF.setMaximumFractionDigits(4);
            }
            String tmStr;
            // A zero time means no timestamp, so the tm field is left out.
            if (tm != 0.0) {
                tmStr = "tm=" + _NF.format(tm) + ", ";
            } else {
                tmStr = "";
            }
            return "Pkt{" + tmStr + "id=0x" + hx + ", data=" + s + '}';
        }
    }
}
