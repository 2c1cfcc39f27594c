package com.bravelia.sim.lmu;

import com.bravelia.bms.can.CANDriver;

//////////////////////////////////////////////////////////////////////
/**
 * LMU is a software class that simulates an LMU device.
 */
public class LMU implements CANDriver.Listener {
    
    //////////////////////////////////////////////////////////////////////
    /**
     * LMU fault conditions, with the status-message bytes 4 and 7
     * reported for each.
     */
    public enum Fault {
        NORMAL (0x00, 0x00),
        HW_FAIL1 (0x80, 0x00),
        HW_FAIL2 (0x40, 0x00),
        HW_FAIL3 (0x00, 0x80),
        HW_OVERTEMP (0x0A, 0x00),
        /**
         * Besides these bytes, NOT_REPORTING makes _send drop every outgoing message, so the LMU
         * goes silent.
         */
        NOT_REPORTING (0x99, 0x99);
        
        Fault(int d4, int d7) {
            // Stored as two-digit hex text so they can be concatenated straight into the
            // status-message hex string.
            m_d4 = LMU._hex2(d4);
            m_d7 = LMU._hex2(d7);
        }

        public final String m_d4;
        public final String m_d7;
    }
    
    //////////////////////////////////////////////////////////////////////
   /**
     * LMU constructor.
     * 
     * @param driver The CAN driver interface which can either
     * be kvaser or peak.
     * @param addr LMU address.
     * @param v_cg Cell voltage.
     * @param doPrint If true, print timing info for each input CAN message
     * from the BMU coordinator.
     */
    public LMU(CANDriver driver, int addr, float v_cg, boolean doPrint) {
        _driver = driver;
        _addr = addr;
        _driver.addRxListener(this);
        
        _fault = Fault.NORMAL;
        // Exactly four sensors and sixteen cells; the setters throw ArrayIndexOutOfBoundsException
        // for other indexes.
        _Temp = new float[]{21,23,25,27};
        _Volt = new float[16];
        for (int k = 0; k < _Volt.length; ++k) {
            _Volt[k] = v_cg;
        }
        _doPrint = doPrint;
    }
    
    /**
     * Method to set voltage for one cell.
     * @param index Cell index, 0&nbsp;to&nbsp;15.
     * @param v Cell voltage.
     */
    public void setVoltage(int index, float v) {
        _Volt[index] = v;
    }

    /**
     * Method to set temperture for one top-of-cell sensor.
     * @param index Sensor index, 0&nbsp;to&nbsp;3.
     * @param t_deg_c Temperature (in degrees centigrade).
     */
    public void setTempDegC(int index, float t_deg_c) {
        _Temp[index] = t_deg_c;
    }
    
    /**
     * Method to set the LMU fault condition.
     * @param fault Fault condition.
     */
    public void setFault(Fault fault) {
        _fault = fault;
    }
    
    /**
     * Method to terminate the CAN session (and LMU functionality).
     */
    public void close() {
        _driver.removeRxListener(this);
    }
    
    /**
     * Updates the LMU, called from {@link Main#run} about every
     * 10ms.  This routine handles serial-number
     * and status messages, which are sent at a regular time interval
     * independent of any received instructions from the coordinator.
     */
    public void update() {
        final long tm = System.currentTimeMillis();
        
        // The deadlines start at 0, so the first update sends both serial-number and status
        // messages at once.
        if (tm > _tmSerialNum) {
            // The address becomes two BCD-like bytes, e.g. address 0x41 (65) gives "0065", so the
            // serial number is "1413000065".
            final String serialNum = "141300" + LMU._bcd4(_addr);
            _send(0x18FF0100, "030103" + serialNum);        
            _tmSerialNum = tm + LMU.DT_SERIAL_NUM;
        }
        
        if (tm > _tmStatus) {
            final String msg_status = "00000000"+_fault.m_d4+"0000"+_fault.m_d7;
            _send(0x18FF0000, msg_status);
            _tmStatus = tm + LMU.DT_STATUS;
        }    
    }
    
    /**
     * Called by CANDriver to indicate that a new CAN packet has been received.
     * @param pkt packet containing a CAN message.
     */
    @Override
    public void notifyPacket(CANDriver.Packet pkt) {
        // BMU/coordinator is asking for LMUs to send data
        if (pkt.getCanID() == (_ID_RX | _addr << 8)) {
            final long tm = System.nanoTime();
            // The first printed interval is measured from zero, so it is meaningless.
            if (_doPrint) {
                System.out.printf("LMU[%d], DT=%7.3f sec\n",
                    _addr, 1.0e-9*(tm - _txTm));
            }
            if (_fault != Fault.NOT_REPORTING) {
                _sendVoltages(0x18FF1000,0);
                _sendVoltages(0x18FF1100,4);
                _sendVoltages(0x18FF1200,8);
                _sendVoltages(0x18FF1300,12);
                _sendTemperatures();
                _send(0x18FFD000, "0000000000000000");
            }
            _txTm = tm;
        }
     }
    
    //////////////////////////////////////////////////////////////////////
    // private instance methods
    
    private void _sendVoltages(int id, int v_index) {
        final byte[] d = new byte[8];
        for (int k = 0; k < 4; ++k) {
            // Voltage scaled by 8192 per volt, e.g. 2.5 V gives 20480 (0x5000); only the low 16
            // bits are sent, so 8 V or more wraps.
            int vv = 0x0000 + (int)(_Volt[k+v_index]*8192.0f);
            d[2*k]   = (byte)(vv >> 8);
            d[2*k+1] = (byte)(vv >> 0);
        }
        _send(id, d);
    }
    
    private void _sendTemperatures() {
        final byte[] d = new byte[8];
        for (int k = 0; k < 4; ++k) {
            // Offset 0x07AF (1967) at 23.2 °C, 40 counts per degree, e.g. 25 °C gives 1967 + 72 =
            // 2039 (0x07F7).
            int tt = 0x07AF + (int)((_Temp[k]-23.2)*40.0);
            d[2*k]   = (byte)(tt >> 8);
            d[2*k+1] = (byte)(tt >> 0);
        }
        _send(0x18FFA000, d);
    }

    // send a message given as 16 hex digits
    private void _send(int id, String hx) {
        // hx must hold at least 16 hex digits; a shorter string throws
        // StringIndexOutOfBoundsException.
        final byte[] d = new byte[8];
        for (int k = 0; k < 8; ++k) {
            String s = hx.substring(2*k,2*k+2);
            d[k] = (byte)Integer.parseInt(s,16);
        }
        _send(id, d);
    }

    private void _send(int id, byte[] d) {
        if (_fault != Fault.NOT_REPORTING) {
            if (d.length != 8) {
                throw new IllegalArgumentException(
                        "All LMU messages have 8 data bytes");
            }
            // The LMU address is added into the low byte of every ID, so the IDs passed in keep
            // that byte zero.
            _driver.send(new CANDriver.Packet(id + _addr, true, d));
        }
    }
    
    // Formats v as two hex bytes: v / 100 followed by v % 100
    private static String _bcd4(int v) {
        // Only correct for v below 25600; for larger v, _hex2 keeps just the low byte of v / 100.
        final int H = v / 100;
        final int L = v % 100;
        return LMU._hex2(H) + LMU._hex2(L);
    }
    
    // Two lowercase hex digits of the low byte of v
    private static String _hex2(int v) {
        String hx = Integer.toHexString(0x00FF & v);
        if (hx.length() < 2) {
            hx = '0' + hx;
        }
        return hx;
    }
    
    //////////////////////////////////////////////////////////////////////
    // private data
    
    private long _tmSerialNum = 0;
    private long _tmStatus = 0;
    private final int _addr;
    private final CANDriver _driver;
    private final boolean _doPrint;
    private long _txTm;

    private final float[] _Temp;
    private final float[] _Volt;
    private Fault _fault;

    //////////////////////////////////////////////////////////////////////
    // private constants
    
    // Data request from the coordinator; the LMU address goes in bits 8..15.
    private static final int _ID_RX = 0x18EF00FA;
   
    private static final int DT_SERIAL_NUM = 1000; // in ms
    private static final int DT_STATUS     = 300; // in ms
    
    public static final float VOLT_OOR_HIGH = 4.0f;
    public static final float VOLT_OOR_LOW  = 0.49f;
    public static final float TEMP_OOR_HIGH = 75.0f;
    public static final float TEMP_OOR_LOW  = -25.0f;
}
