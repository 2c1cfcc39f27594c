/*
 * Simulates an ECU that answers UDS diagnostic requests over CAN. The constructor sets up the CAN
 * driver on channel 0 at 125K, wraps it in a transport layer and registers this object as its
 * listener. The run loop then drives the driver and the transport layer every 5 ms. Each received
 * message arrives in notifyRxTransportMsg, which picks a read, write or routine handler by the
 * first byte. Each handler builds a response and sends it back through the same transport layer.
 * Read values come from a fixed table of four data items whose values drift over time.
 */
package com.bravelia.bms.sim;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.can.CANDriverImpl;
import com.bravelia.bms.uds.UdsOnCanTransportLayer;

/**
 * ECU simulator for system development.
 */
public class EcuSimulator implements UdsOnCanTransportLayer.Listener
{
    /**
     * Main entry point.
     * @param args command-line arguments
     */
    public static void main(String[] args)
    {
        try
        {
            // The constructor can throw while the CAN driver is being set up; the exception is
            // printed and main returns without running the loop.
            EcuSimulator s = new EcuSimulator();
            s.run();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }



    /**
     * Creates an instance.
     */
    public EcuSimulator()
        throws Exception
    {
        // Create a CAN driver to use for this simulator.

        CANDriver d = CANDriverImpl.getInstance();

        // Initialize the CAN driver for use.

        CANDriver.Settings m = CANDriverImpl.getDefaultSettings();

        // These keys override the driver's default settings before initialize is called, so the
        // simulator always opens channel 0 at 125K.
        m.put("channel", 0);
        m.put("baud_rate", CANDriver.BaudRate.BITRATE_125K);

        d.initialize(m);

        // Create a transport channel and wrap it with a transport layer.

        boolean debug = true;

        // Registering the listener before run starts makes sure that no message delivered by
        // update5Msec is missed.
        _tp = new UdsOnCanTransportLayer(d, 1, 0xf9, debug);
        _tp.addListener(this);
    }

    /**
     * Runs the simulator.
     */
    public void run()
    {
        // Loop forever processing transport layer messages.

        for (; ; )
        {
            try
            {
                // An interrupt only cuts the sleep short; the loop goes on and never exits.
                Thread.sleep(5L);
            }
            catch (Exception ex)
            {
                // Just proceed...
            }

            // The driver is stepped before the transport layer is updated, so frames received in
            // this tick are handled within the same tick.
            _tp.getCANDriver().runOneTimeStep();
            _tp.update5Msec();
        }
    }



    private static String _toHex(int v, int nChars)
    {
        // Pads with leading zeros but never truncates; for example, _toHex(0xf9, 4) gives "00F9".
        String s = Integer.toHexString(v).toUpperCase();

        while (s.length() < nChars)
            s = '0' + s;

        return s;
    }

    private void _handleRD(byte[] payload)
        throws Exception
    {
        // Only a 3-byte request is accepted: the service byte plus a 2-byte big-endian DID. Any
        // other length is dropped without a reply.
        if (payload.length != 3)
            return;

        // Get the ID from the payload.

        int did = (((int) payload[1] & 0xff) << 8) | ((int) payload[2] & 0xff);

        // Get the data item associated with the ID.

        DataItem d = _getDataItem(did);

        // For example, the request 22 00 64 gives DID 100, and the positive reply is 0x62 followed
        // by 00 64 and two value bytes.
        if (d != null)
        {
            // Get the value and associate it with the ID.

            float v = d.getValue();
            // The returned array is shared by the item and rewritten on each call, which is why it
            // is copied into the response right away.
            byte[] value = d.getValueBytes(v);
            byte[] response = new byte[3 + value.length];

            response[0] = (byte) (0x40 + 0x22);
            response[1] = (byte) (did >> 8);
            response[2] = (byte) (did >> 0);

            System.out.println("GET-value[DID=" + did + "] value = " + v);

            System.arraycopy(value, 0, response, 3, value.length);
            _tp.send(response);
        }
        else
        {
            // Send a failure response.

            byte[] response = new byte[3];

            // This is the UDS negative response: 0x7f, then the rejected service, then code 0x31
            // (request out of range).
            response[0] = (byte) 0x7f;
            response[1] = (byte) 0x22;
            response[2] = (byte) 0x31;

            _tp.send(response);
        }
    }

    private void _handleWR(byte[] payload)
        throws Exception
    {
        // Requests shorter than the service byte plus the DID are dropped without a reply.
        if (payload.length < 3)
            return;

        // Get the ID from the payload.

        int did = (((int) payload[1] & 0xff) << 8) | ((int) payload[2] & 0xff);

        // Get the data item associated with the ID.

        DataItem d = _getDataItem(did);

        if (d != null)
        {
            byte[] response = new byte[3];

            // The positive reply is the request SID plus 0x40 (0x6e), echoing the DID.
            response[0] = (byte) (0x40 + 0x2e);
            response[1] = (byte) (did >> 8);
            response[2] = (byte) (did >> 0);

            System.out.println("SET-value-from-tool[DID=" + did + "]");

            _tp.send(response);
        }
        else
        {
            // Send a failure response.

            byte[] response = new byte[3];

            response[0] = (byte) 0x7f;
            response[1] = (byte) 0x2e;
            response[2] = (byte) 0x31;

            _tp.send(response);
        }
    }

    private void _handleRT(byte[] payload)
        throws Exception
    {
        // The cell group index is read from bytes 4 and 5, so at least 6 bytes are required.
        if (payload.length < 6)
            return;

        // Get the cell group index.

        int cgIndex = ((payload[4] & 0xff) << 8) | ((int) payload[5] & 0xff);

        // Create a response object.

        int scaledSOC = cgIndex * 1024 / 384;

        // This is a canned reply: 0x71 is the positive reply to 0x31, and only bytes 8 and 9
        // change, carrying scaledSOC big-endian. For example, cgIndex 3 gives 3*1024/384 = 8.
        byte[] response = new byte[]
        {
            (byte) 0x71,
            (byte) 0x01,
            (byte) 0xf0,
            (byte) 0x24,

            (byte) 0x00,
            (byte) 0x01,
            (byte) 0x02,
            (byte) 0x03,
            (byte) (scaledSOC >> 8),
            (byte) (scaledSOC >> 0),
            (byte) 0x06,
            (byte) 0x07,
            (byte) 0x03,
        };

        System.out.println("CELL-INFO[" + cgIndex + "]");

        _tp.send(response);
    }

    private DataItem _getDataItem(int did)
    {
        // Does a linear search of the fixed table and returns null for an unknown DID, which the
        // callers turn into a negative response.
        for (int k = 0; k < _DATA_ITEMS.length; k++)
        {
            if (_DATA_ITEMS[k].getDataID() == did)
                return _DATA_ITEMS[k];
        }

        return null;
    }

    /**
     * @see UdsOnCanTransportLayer.Listener.
     */
    @Override
    public void notifyRxTransportMsg(byte[] payload)
    {
        try
        {
            if (payload.length == 0)
                return;

            // The byte is sign-extended, so only SIDs below 0x80 can match a case. Other SIDs fall
            // through and get no reply.
            int sid = payload[0];

            switch (sid)
            {
                case 0x22:
                {
                    _handleRD(payload);
                    break;
                }

                case 0x2e:
                {
                    _handleWR(payload);
                    break;
                }

                case 0x31:
                {
                    _handleRT(payload);
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            // A handler failure is printed and swallowed, so a single bad message never reaches
            // the transport layer.
            ex.printStackTrace();
        }
    }



    private UdsOnCanTransportLayer _tp;



    private static class DataItem
    {
        private DataItem(int did, int value)
        {
            _did = did;
            _baseValue = value;
            _value = new byte[2];
        }

        public int getDataID()
        {
            return _did;
        }

        public float getValue()
        {
            // Adds 0.001 for every 100 ms, wrapping after 1000 steps (100 s). For example, base 10
            // with a counter of 250 gives 10.25.
            return _baseValue + 0.001f * ((System.currentTimeMillis() / 100L) % 1000L);
        }

        public byte[] getValueBytes(float v)
        {
            // The value is scaled by 1000 and truncated to 16 bits big-endian; 10.25 becomes 10250
            // = 0x280A, giving bytes 0x28 and 0x0A.
            int iVal = (int) (v * 1000f);

            _value[0] = (byte) (iVal >> 8);
            _value[1] = (byte) (iVal >> 0);

            return _value;
        }



        private int _did;
        private int _baseValue;
        private byte[] _value;
    }

    private static final DataItem[] _DATA_ITEMS = new DataItem[]
    {
        new DataItem(100, 10),
        new DataItem(101, 11),
        new DataItem(102, 12),
        new DataItem(103, 13),
    };
}
