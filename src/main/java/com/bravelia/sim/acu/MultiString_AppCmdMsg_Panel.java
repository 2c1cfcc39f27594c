/*
 * Swing panel for a reduced command message with External E-STOP, Reset Latched DTCs and AUX
 * Command checkboxes and two text fields that take hex or decimal. Any click or edit calls
 * _update, which caches the command bit map, the aux string bit map and the CAN address for the
 * getters. The five components fill the five grid rows in declaration order.
 */
package com.bravelia.sim.acu;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class MultiString_AppCmdMsg_Panel extends JPanel
{
    private int             _cmdBitMap;
    private int             _auxStringBitMap;
    private int             _acuAddr;

    private final EventHandler          _evHandler=new EventHandler();

    private final JCheckBox             _extEStopCB=_createCB("External E-STOP");
    private final JCheckBox             _resetDTC_CB=_createCB("Reset Latched DTCs");
    private final JCheckBox             _auxCommandCB=_createCB("AUX Command");
    private final JTextField            _acuAddrTF=_createTF("App Control Unit CAN Addr:");
    private final JTextField            _auxStringBitMapTF=_createTF("Aux String Bit Map:");

    public MultiString_AppCmdMsg_Panel()
    {
        super(new GridLayout(5,1));
        // Setting text after the listeners are attached fires document events, and those events
        // run _update for the first time; no explicit call is made.
        _acuAddrTF.setText("0x20");
        _auxStringBitMapTF.setText("0x3F");
    }

    public byte getCommandBitMap()          {return (byte)_cmdBitMap;}
    /**
     * Only the low byte is kept, so an entry of 0x1FF comes back as 0xFF.
     */
    public byte getAuxCommandBitMap()       {return (byte)_auxStringBitMap;}
    public int getACU_CAN_Addr()            {return _acuAddr;}


    private JCheckBox _createCB(String txt)
    {
        JCheckBox       cb=new JCheckBox(txt);
        add(cb);
        cb.addActionListener(_evHandler);
        return cb;
    }

    private JTextField _createTF(String txt)
    {
        JTextField  tf=new JTextField();
        tf.setColumns(20);
        tf.addActionListener(_evHandler);
        tf.getDocument().addDocumentListener(_evHandler);

        JPanel  p=new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.add(new JLabel(txt));
        p.add(tf);
        add(p);

        return tf;
    }

    private void _update()
    {
        _cmdBitMap=0;
        _cmdBitMap|=(_extEStopCB.isSelected()?0x01:0);
        // Reset Latched DTCs is bit 0x02 here, not 0x10 as in AppCmdMsg_Panel.
        _cmdBitMap|=(_resetDTC_CB.isSelected()?0x02:0);

        _acuAddr=_parseInt(_acuAddrTF);
        // The aux map is 0 unless AUX Command is checked; the default 0x3F sets the six low bits.
        _auxStringBitMap=_auxCommandCB.isSelected()?_parseInt(_auxStringBitMapTF):0;
    }


    /**
     * Parse errors are printed and give 0; typing '0x' alone, for example, leaves an empty hex
     * string and prints a NumberFormatException.
     */
    private static int _parseInt(JTextField tf)
    {
        String  txt=tf.getText().trim();

        try
        {
            if(txt.startsWith("0x"))
                return Integer.parseInt(txt.substring(2),16);
            else
                return Integer.parseInt(txt);
        }

        catch(Exception ex)
        {
            System.err.println(ex);
            return 0;
        }
    }

    private class EventHandler implements ActionListener, DocumentListener
    {
        public void actionPerformed(ActionEvent ev)
        {
            _update();
        }

        public void insertUpdate(DocumentEvent e) {_update();}
        public void removeUpdate(DocumentEvent e) {_update();}
        public void changedUpdate(DocumentEvent e) {_update();}
    }

}
