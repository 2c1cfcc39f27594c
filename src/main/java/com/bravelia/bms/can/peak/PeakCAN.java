/*
 * Connects the CAN interface to a PEAK adapter over UDP, where each CAN frame travels as a fixed
 * 36-byte record and one datagram may carry several records. receive fills the shared buffer from
 * one datagram and then hands out one record per call, tracked by _pos and _rxLength, so a new
 * datagram is read only once the last one is used up. send builds one record per frame and
 * transmits it at once.
 */
package com.bravelia.bms.can.peak;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

/**
 * A wrapper for a PEAK CAN adapter reached over UDP.
 */
public class PeakCAN implements CAN {

    private final DatagramSocket _ssock;
    private final byte[] _buffer;
    private final InetSocketAddress _peakSA;
    /**
     * _pos is the offset of the next unread record in _buffer and _rxLength the byte count of the
     * last datagram; _pos >= _rxLength means the buffer is used up.
     */
    private int _rxLength, _pos;
    /**
     * Adapter timestamp of the first received record; zero until one arrives, after which packet
     * times are reported relative to it.
     */
    private long _tm0;
    private boolean _verbose;

    public PeakCAN(String localHost, int localPort, InetSocketAddress peakSA) throws IOException {
        if (localHost.isEmpty()) {
            _ssock = new DatagramSocket(localPort);
        } else {
            InetAddress addr = InetAddress.getByName(localHost);
            _ssock = new DatagramSocket(localPort, addr);
        }
        _peakSA = peakSA;
        // A 1 ms receive timeout keeps receive from blocking long when nothing arrives; setTimeout
        // changes it.
        _ssock.setSoTimeout(1); // milli
        // 540 bytes hold fifteen 36-byte records.
        _buffer = new byte[540];
        _pos = 0;
        _rxLength = 0;
        _verbose = "true".equals(System.getProperty("can.peak.verbose"));
    }

    public void setVerbose(boolean flag) {
        _verbose = flag;
    }

    /**
     * Drops any records still buffered, so the next receive reads a fresh datagram.
     */
    public void reset() {
        _pos = 0;
        _rxLength = 0;
    }

    public boolean isRunning() {
        return !_ssock.isClosed();
    }

    public void close() {
        _ssock.close();
        reset();
    }

    @Override
    public void setTimeout(int timeout) throws IOException {
        _ssock.setSoTimeout(timeout);
    }

    @Override
    public Pkt receive() throws IOException {
        if (_pos >= _rxLength) { // Is there more data to process?

            try { // No, so poll from UDP
                DatagramPacket pkt = new DatagramPacket(_buffer, _buffer.length);
                do {
                    _ssock.receive(pkt); // Note: this should time out
                } while (!pkt.getAddress().equals(_peakSA.getAddress()));
                _rxLength = pkt.getLength();
            } catch (SocketTimeoutException ex) {
                // On timeout the buffer counts as empty, so the method returns null.
                _rxLength = 0;
            }

            _pos = 0;
        }

        if (_pos < _rxLength) { // Process the next packet request from our buffer
            int k = _pos;
            if (_read16(_buffer, k) != 36) {
                _pos = _rxLength; // Record boundaries are unknown, so drop the rest of the datagram
                throw new IOException("Invalid - bad length");
            }
            k += 2;

            if (_read16(_buffer, k) != 0x80) {
                _pos += 36; // The length is valid, so step over this record
                throw new IOException("Invalid - expected CAN data frame");
            }
            k += 10;

            long tm_lo = _read32(_buffer, k);
            k += 4;
            long tm_hi = _read32(_buffer, k);
            // The low word comes first in the record; e.g. hi 1 and lo 5 give 4294967301. send
            // writes microseconds, the same scale the 1e-6 factor below turns into seconds.
            long tm = (tm_hi << 32) + tm_lo;
            if (_tm0 == 0) {
                _tm0 = tm;
            }
            // Offsets so far are length at 0, function at 2 and timestamp at 12 to 19; skipping 5
            // from 16 lands on the DLC byte at 21.
            k += 5;

            int dlc = _buffer[k] & 0xFF;
            k += 3;

            int idx = (int) _read32(_buffer, k);
            // Bit 31 flags an extended frame and the low 29 bits are the ID; e.g. 0x80000123 gives
            // ext true and id 0x123.
            int can_id = idx & 0x1FFFFFFF;
            boolean ext = (idx & 0x80000000) != 0;
            k += 4;

            Pkt pkt = new Pkt(can_id, ext, _buffer, k, dlc, (double) (tm - _tm0) * 1e-6);
            // The step is a full 8 bytes whatever the DLC, so _pos always moves 36 bytes and the
            // next record starts at the right offset.
            k += 8;

            _pos = k;
            if (_verbose) {
                System.out.println("<<< RX " + pkt);
            }
            return pkt;

        } else {
            return null;
        }
    }

    @Override
    public void send(Pkt pkt) throws IOException {
        byte[] buf = new byte[36];

        buf[0] = 0;             // length (high)
        buf[1] = 36;            // length (low)
        buf[2] = 0;             // Function (High)
        buf[3] = (byte) 0x80;   // Function (Low): (0x80-CAN-network-data-frame)

        long tm = System.currentTimeMillis() * 1000; // NOTE: should use firmware time?
        long tm_lo = tm & 0xFFFFFFFFL;
        long tm_hi = (tm >> 32) & 0xFFFFFFFFL;
        buf[12] = (byte) (tm_lo >> 24);
        buf[13] = (byte) (tm_lo >> 16);
        buf[14] = (byte) (tm_lo >> 8);
        buf[15] = (byte) (tm_lo >> 0);
        buf[16] = (byte) (tm_hi >> 24);
        buf[17] = (byte) (tm_hi >> 16);
        buf[18] = (byte) (tm_hi >> 8);
        buf[19] = (byte) (tm_hi >> 0);

        buf[20] = 0;            // TX request type
        buf[21] = (byte) pkt.dlc();

        buf[22] = 0; // Reserved
        buf[23] = 0; // Reserved

        // Sets bit 31 for extended IDs, the same encoding receive decodes.
        int idx = pkt.ext ? pkt.id | 0x80000000 : pkt.id;
        buf[24] = (byte) (idx >> 24);
        buf[25] = (byte) (idx >> 16);
        buf[26] = (byte) (idx >> 8);
        buf[27] = (byte) (idx >> 0);

        // Bytes past the DLC stay zero; Pkt limits the DLC to 8, so the data fits in bytes 28 to
        // 35.
        for (int k = 0; k < pkt.dlc(); ++k) {
            buf[28 + k] = (byte) pkt.d(k);
        }

        DatagramPacket p = new DatagramPacket(buf, 0, 36);
        p.setAddress(_peakSA.getAddress());
        p.setPort(_peakSA.getPort());
        _ssock.send(p);

        if (_verbose) {
            System.out.println("                        >>> TX " + pkt);
        }
    }

    private int _read16(byte[] buf, int pos) {
        return ((buf[pos + 0] & 0xFF) << 8) + ((buf[pos + 1] & 0xFF) << 0);
    }

    private long _read32(byte[] buf, int pos) {
        // Built as a signed int and masked to an unsigned long, so bytes FF FF FF FF give
        // 4294967295 rather than -1.
        int v = ((buf[pos + 0] & 0xFF) << 24) + ((buf[pos + 1] & 0xFF) << 16)
                + ((buf[pos + 2] & 0xFF) << 8) + ((buf[pos + 3] & 0xFF) << 0);
        return v & 0xFFFFFFFFL;
    }
}
