/*
 * Swing panel of checkboxes and text fields for setting the fields of an application command
 * message. Every checkbox click, Enter key or text edit calls _update, which recomputes the cached
 * values that the getters return without touching the widgets. Field initializers run after the
 * super constructor and before the constructor body. Rows are therefore added in declaration
 * order, the constructor's own rows follow, and together they fill the twelve grid rows.
 */
package com.bravelia.sim.acu;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class AppCmdMsg_Panel extends JPanel
{
    private int             _cmdBitMap;
    private int             _acuAddr;
    private int             _numJunk;
    private boolean         _tx;
    private boolean         _forceCanInit;
    private boolean         _echoOn;

    /**
     * Declared before the widget fields so it already exists when their initializers register it
     * as listener.
     */
    private final EventHandler          _evHandler=new EventHandler();

    private final JCheckBox             _txCB=_createCB("Tx CAN Messages");
    private final JCheckBox             _extEStopCB=_createCB("External E-STOP");
    private final JCheckBox             _txCellVoltCB=_createCB("Tx Cell Volt Msgs");
    private final JCheckBox             _txTempCB=_createCB("Tx Battery Temp Msgs");
    private final JCheckBox             _txBalCB=_createCB("Tx Cell Balance Msgs");
    private final JCheckBox             _resetDTC_CB=_createCB("Reset Latched DTCs");
    private final JCheckBox             _auxCommandCB=_createCB("AUX Command");
    private final JCheckBox             _forceCanInitCB;
    private final JCheckBox             _echoOnCB;

    private final JTextField            _numJunkTF;
    private final JTextField            _acuAddrTF=_createTF("App Control Unit CAN Addr:","0x20");


    public AppCmdMsg_Panel()
    {
        super(new GridLayout(12,1));

        _numJunkTF=_createTF("Num Junk Pkts to send:","0");

        add(new JLabel(" *********** TEST BMS BUILDS ONLY ************** "));

        _forceCanInitCB=_createCB("Force CAN Init");
        _echoOnCB=_createCB("Echo ON");

        // No listener has fired yet, because each text is set before its listener is added, so
        // this call seeds the cached values.
        _update();
    }

    /**
     * Only the low byte of the bit map is returned; _update sets bits 0x01 to 0x20 at most.
     */
    public byte getCommandBitMap()      {return (byte)_cmdBitMap;}
    public int getACU_CAN_Addr()        {return _acuAddr;}
    public boolean getTxPackets()       {return _tx;}
    public int getNumJunkPkts()         {return _numJunk;}
    public boolean getForceCanInit()    {return _forceCanInit;}
    public boolean getEchoOn()          {return _echoOn;}

    private JTextField _createTF(String title,String txt)
    {
        JPanel      p=new JPanel(new BorderLayout(2,2));
        p.setBorder(BorderFactory.createEmptyBorder(2,4,2,4));

        JTextField  tf=new JTextField();
        tf.setColumns(20);
        tf.setText(txt);
        tf.addActionListener(_evHandler);
        tf.getDocument().addDocumentListener(_evHandler);

        p.add(new JLabel(title));
        p.add(tf,BorderLayout.EAST);
        add(p,BorderLayout.CENTER);

        return tf;
    }

    private JCheckBox _createCB(String txt)
    {
        JPanel          p=new JPanel(new BorderLayout(2,2));

        JCheckBox       cb=new JCheckBox(txt);
        p.add(cb,BorderLayout.WEST);
        add(p);
        cb.addActionListener(_evHandler);
        return cb;
    }

    /**
     * Parses a value with a '0x' prefix as hex and anything else as decimal, so '0x20' gives 32;
     * empty or malformed text yields 0.
     */
    private static int _parse(JTextField tf)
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
            return 0;
        }
    }

    private void _update()
    {
        // Example: External E-STOP and Reset Latched DTCs checked give 0x01|0x10 = 0x11.
        _cmdBitMap=0;
        _cmdBitMap|=(_extEStopCB.isSelected()?0x01:0);
        _cmdBitMap|=(_txCellVoltCB.isSelected()?0x02:0);
        _cmdBitMap|=(_txTempCB.isSelected()?0x04:0);
        _cmdBitMap|=(_txBalCB.isSelected()?0x08:0);
        _cmdBitMap|=(_resetDTC_CB.isSelected()?0x10:0);
        _cmdBitMap|=(_auxCommandCB.isSelected()?0x20:0);

        _acuAddr=_parse(_acuAddrTF);
        _numJunk=_parse(_numJunkTF);
        _tx=_txCB.isSelected();
        _forceCanInit=_forceCanInitCB.isSelected();
        _echoOn=_echoOnCB.isSelected();

        // Clearing Tx only disables the six command boxes; their selections stay and still count
        // in the bit map.
        _extEStopCB.setEnabled(_tx);
        _txCellVoltCB.setEnabled(_tx);
        _txTempCB.setEnabled(_tx);
        _txBalCB.setEnabled(_tx);
        _resetDTC_CB.setEnabled(_tx);
        _auxCommandCB.setEnabled(_tx);
    }

    /**
     * Document events fire on each keystroke, so the cached address and junk count follow
     * partially typed text and read 0 while it does not parse.
     */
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
