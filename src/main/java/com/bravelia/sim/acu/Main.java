/*
 * Runs a desktop CAN test tool. main parses options, the constructor opens the CAN driver and
 * registers itself as receive listener, _showUI builds an AppCmdMsg_Panel, and run loops forever
 * polling that panel. Each pass, roughly every 10 ms, sends the application command message at
 * most every 100 ms while Tx is checked, then the requested number of junk packets, then one-shot
 * commands when the CAN init or echo boxes change, and finally steps the driver. Received packets
 * are printed through notifyPacket, subject to an optional id filter.
 */
package com.bravelia.sim.acu;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.can.CANDriverImpl;

import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JFrame;

public class Main implements CANDriver.Listener
{
    private AppCmdMsg_Panel         _acuPanel;
    private CANDriver               _driver;
    private boolean                 _forceCanInitPrev;
    private boolean                 _echoPrev;

    private final int               _bmu_addr;
    /**
     * A mask of 0 turns filtering off.
     */
    private final int               _filterMask;
    private final int               _filterValue;

    /**
    **
    **  Main program.
    **
    *****************************************************************************/
    private static void _printUsage()
    {
        System.out.println("java -cp X.jar com.bravelia.sim.acu.Main [-canChannel NN][-driver SPEC][-filter VALUE/MASK]\n" +
            "      -canChannel NN = CAN channel, default=0\n" +
            "      -bmu_addr = address of BMU coordinator\n" +
            "      -filter = don't print CAN packets unless (id & MASK == VALUE); MASK and VALUE should start with '0x'\n" +
            "      -driver SPEC = 'kvaser' or 'peak{adapter_host=XX.XX.XX.XX}', default is 'kvaser'");
    }

    /**
     * Each option reads the following argument; a missing value throws, and the catch below prints
     * the stack trace.
     */
    public static void main(String[] args)
    {
        if(args.length==0)
        {
            _printUsage();
            return;
        }

        Main     app=null;

        try
        {
            int         can_channel=0;
            String      canDriverSpec="kvaser";
            int         filterMask=0;
            int         filterValue=0;
            int         bmuAddr = 1;

            for(int k=0; k<args.length; k++)
            {
                if(args[k].equals("-canChannel"))
                {
                    k++;
                    can_channel=Integer.parseInt(args[k]);
                }

                else if(args[k].equals("-driver"))
                {
                    k++;
                    canDriverSpec=args[k];
                }
                else if(args[k].equals("-filter"))
                {
                    k++;
                    String[]    a=args[k].split("/");
                    // Example: '-filter 0x100/0xF00' prints only ids whose bits under 0xF00 equal
                    // 0x100, such as 0x123.
                    filterValue=_parseInt(a[0]);
                    filterMask=_parseInt(a[1]);
                }
                else if (args[k].equals("-bmu_addr"))
                {
                    k++;
                    bmuAddr = _parseInt(args[k]);

                }
                else
                {
                    // Returns before any driver is opened, so app stays null and close is skipped.
                    System.err.println("Bad command line option: "+args[k]);
                    return;
                }
            }

            app=new Main(can_channel,canDriverSpec,filterMask,filterValue, bmuAddr);
            app._showUI();
            // run ends only by throwing, so control reaches the finally block through the catch.
            app.run();
        }

        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        finally
        {
            if(app!=null)
                app.close();
        }
    }


    /**
    **
    ** Constuctor.
    **
    *****************************************************************************/
    public Main(int canChannel,String canDriverSpec,int filterMask,int filterValue, int bmuAddr) throws Exception
    {
        CANDriver.Settings      settings=CANDriverImpl.setDriver(canDriverSpec);
        _driver=CANDriverImpl.getInstance();

        // Channel and baud rate are set only when the settings returned by setDriver contain a
        // channel key.
        if(settings.containsKey("channel"))
        {
            settings.put("channel",canChannel);
            settings.put("baud_rate",CANDriver.BaudRate.BITRATE_125K);
        }

        _filterMask=filterMask;
        _filterValue=filterValue;

        _driver.initialize(settings);
        _driver.addRxListener(this);

        _bmu_addr = bmuAddr;
    }


    /**
    **
    **  Receive a CAN packet.
    **
    ***********************************************************************/
    public void notifyPacket(CANDriver.Packet pkt)
    {
        if(_filterMask!=0)
        {
            if((pkt.getCanID()&_filterMask)!=_filterValue)
                return;
        }


        Util.printRxPkt(pkt);
    }


    /**
    **
    **  Send a CAN packet.
    **
    ***********************************************************************/
    private void _send(CANDriver.Packet pkt)
    {
        Util.println("************ TX",pkt);
        _driver.send(pkt);
    }

    private void _sendAppCmdMsg(byte[] data)
    {
        // The same 8-byte buffer is reused for every send, so it is cleared first.
        Arrays.fill(data,(byte)0);

        data[0]=0;
        data[1]=0;
        data[2]=_acuPanel.getCommandBitMap();

        // Example: BMU address 1 and panel address 0x20 give 0x18EF0000 + 0x100 + 0x20 =
        // 0x18EF0120; because the parts are added, not ORed, values above 0xFF carry into the next
        // byte.
        int                 id=0x18EF0000+(_bmu_addr<<8)+(_acuPanel.getACU_CAN_Addr());
        CANDriver.Packet    pkt=new CANDriver.Packet(id,true,data);

        _send(pkt);
    }

    private void _sendOther(byte[] data)
    {
        // Overwrites all 8 bytes with 0 to 7, so no clearing is needed.
        for(int k=0; k<8; k++)
            data[k]=(byte)k;

        CANDriver.Packet    pkt=new CANDriver.Packet(0x18FF0106,true,data);
        _send(pkt);
    }

    private void _sendCmd(byte[] data,Command cmd)
    {
        Arrays.fill(data,(byte)0);

        // Wire codes follow enum order: CAN_INIT 1, REBOOT 2, ECHO_ON 3, ECHO_OFF 4; reordering
        // the constants changes them.
        data[0]=(byte)(cmd.ordinal()+1);

        CANDriver.Packet    pkt=new CANDriver.Packet(0x18FF9902,true,data);
        _send(pkt);
    }

    private enum Command
    {
        CAN_INIT,
        REBOOT,
        ECHO_ON,
        ECHO_OFF
    }


    /**
    **
    **  Event loop.
    **
    *****************************************************************************/
    public void run() throws Exception
    {
        // Times are measured from t0; with tm_next at 0 the first pass sends at once, since t is
        // positive after the sleep.
        long            tm_next=0;
        long            t,t0=System.currentTimeMillis();
        byte[]          data=new byte[8];

        while(true)
        {
            Thread.sleep(10);
            t=System.currentTimeMillis()-t0;

            if(t>tm_next)
            {
                // The next deadline counts from the current time, not the previous deadline, so
                // the period stretches when a pass runs late.
                tm_next=t+100;

                if(_acuPanel.getTxPackets())
                {
                    _sendAppCmdMsg(data);
                }
            }

            // Junk packets are not rate limited: the panel's count is sent on every pass.
            for(int i=0; i<_acuPanel.getNumJunkPkts(); i++)
                _sendOther(data);

            // Compares with the previous state: CAN_INIT goes out once on each change from
            // unchecked to checked, and unchecking sends nothing.
            if(_acuPanel.getForceCanInit()!=_forceCanInitPrev)
            {
                if(_acuPanel.getForceCanInit())
                {
                    _sendCmd(data,Command.CAN_INIT);
                }

                _forceCanInitPrev=_acuPanel.getForceCanInit();
            }

            if(_acuPanel.getEchoOn()!=_echoPrev)
            {
                // Echo sends a command on every change in either direction; the previous state
                // starts false, so nothing is sent until the box is first checked.
                _sendCmd(data,_acuPanel.getEchoOn()?Command.ECHO_ON:Command.ECHO_OFF);
                _echoPrev=_acuPanel.getEchoOn();
            }

            _driver.runOneTimeStep();
        }
    }


    public void close()
    {
        // Close errors are ignored so the finally block in main cannot throw.
        try{_driver.close();} catch(Exception ex) {}
        _driver=null;
    }


    /**
     * Hex is parsed as a long and then cast, so values up to 0xFFFFFFFF fit and 0xFFFFFFFF becomes
     * -1; unlike the panel's parser, bad input throws.
     */
    private static int _parseInt(String s)
    {
        if(s.startsWith("0x"))
            return (int)Long.parseLong(s.substring(2),16);
        else
            return Integer.parseInt(s);
    }

    /**
     * Must run before run, which reads _acuPanel on every pass. Closing the window exits the
     * process.
     */
    private void _showUI()
    {
        JFrame      f=new JFrame("AppCmdMsg 1-string");

        _acuPanel=new AppCmdMsg_Panel();
        _acuPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        f.getContentPane().add(_acuPanel);

        f.pack();
        Dimension   sz=f.getSize();

        // Sets a minimum width of 350 pixels after packing.
        if(sz.width<350)
        {
            sz.width=350;
            f.setSize(sz);
        }

        f.setLocationRelativeTo(null);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setVisible(true);
    }
}
