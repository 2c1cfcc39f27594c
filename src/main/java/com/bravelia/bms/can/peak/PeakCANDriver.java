/*
 * Adapts PeakCAN to the CANDriverImpl framework: initialize opens an adapter from the named
 * settings, send converts and transmits outgoing packets, and runOneTimeStep polls for incoming
 * frames and passes each to dispatchRx. The adapter lives in _pcan, which close releases and sets
 * to null; until initialize succeeds, runOneTimeStep does nothing and send returns false.
 */
package com.bravelia.bms.can.peak;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.can.CANDriverImpl;

import java.net.InetSocketAddress;

/**
 * A PEAK-CAN driver. See also {@link PeakCAN}
 */
public class PeakCANDriver extends CANDriverImpl {

    private static final String NM_LOCAL_HOST = "local_host";
    private static final String NM_LOCAL_PORT = "local_port";
    private static final String NM_ADAPTER_HOST = "adapter_host";
    private static final String NM_ADAPTER_PORT = "adapter_port";
    private PeakCAN _pcan;

    /**
     * Name/value pairs of the four settings initialize reads; the ports are Integer values,
     * matching the casts there.
     */
    public static CANDriver.Settings getDefaultSettings() {
        return new CANDriver.Settings(
                NM_LOCAL_HOST, "", // Empty local host means any local address
                NM_LOCAL_PORT, 50000,
                NM_ADAPTER_HOST, "203.0.113.4",
                NM_ADAPTER_PORT, 50000);
    }

    @Override
    public void initialize(CANDriver.Settings settings) throws Exception {
        // Releases any adapter from an earlier call before opening a new one.
        close();

        check(settings);

        String localHost = (String) settings.get(NM_LOCAL_HOST);
        int localPort = (Integer) settings.get(NM_LOCAL_PORT);

        String adapterHost = (String) settings.get(NM_ADAPTER_HOST);
        int adapterPort = (Integer) settings.get(NM_ADAPTER_PORT);
        InetSocketAddress peakSA = new InetSocketAddress(adapterHost, adapterPort);

        _pcan = new PeakCAN(localHost, localPort, peakSA);

        setState(CANDriverImpl.State.OPEN);
    }

    @Override
    public boolean send(CANDriver.Packet pkt) {
        try {
            // The Pkt constructor throws for more than 8 data bytes, and the catch below turns
            // that into false.
            PeakCAN.Pkt pp = new PeakCAN.Pkt(pkt.getCanID(), pkt.getExtended(), pkt.getData());
            _pcan.send(pp);
            dispatchTx(pkt); // Note: We do not get confirmation if packet was received
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public void runOneTimeStep() {
        if (_pcan == null) {
            return;
        }

        // Any exception, such as a malformed record, ends this step quietly; records still in the
        // buffer are read on the next call.
        try {
            // Drains every record available now; each receive may wait up to the socket timeout,
            // and null ends the step.
            while (true) {
                PeakCAN.Pkt pp = _pcan.receive();
                if (pp == null) {
                    break;
                }

                // Copies the bytes through d(), since the Pkt array is private.
                byte[] d = new byte[pp.dlc()];
                for (int k = 0; k < d.length; ++k) {
                    d[k] = (byte) pp.d(k);
                }

                CANDriver.Packet pkt = new CANDriver.Packet(pp.id, pp.ext, d);
                dispatchRx(pkt);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void close() {

        if (_pcan != null) {
            _pcan.close();
        }
        _pcan = null;

        setState(CANDriverImpl.State.CLOSED);
    }
}
