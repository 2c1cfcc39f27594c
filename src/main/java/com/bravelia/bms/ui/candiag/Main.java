/*
 * Stand-alone CAN bus check. Pressing Test tries channels 0 to 3 at every driver baud rate,
 * sending one fixed packet each time and then pumping the driver to count replies. Received
 * packets arrive through notifyPacket, which fills the counter and ID list; clear resets both
 * before each attempt, and the worker reads them afterwards. A SwingWorker runs the sweep off the
 * event thread and publishes lines that process appends to the text area. Lines starting with >>>
 * also pop up as dialogs, and done re-enables the button.
 */
package com.bravelia.bms.ui.candiag;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.can.CANDriverImpl;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

public class Main extends JFrame implements CANDriver.Listener
{

    private CANDriver _driver;
    private JButton _testBtn;
    private JTextArea _ta;
    /**
     * Number of packets with a nonzero CAN ID received since the last clear.
     */
    private int _rxCount;

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                    } catch (Exception ex) {
                        // ... just eat the exception and keep the default look and feel
                    }
                    Main m = new Main();
                    m.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                    m.setSize(640, 480);
                    m.setLocationRelativeTo(null);
                    m.setVisible(true);
                }
            });
    }

    public Main() {

        setTitle("CAN Bus Test");
        // The path is resolved relative to com.bravelia.bms.ui.Main, so the icon comes from that
        // package's images folder, not this one's.
        setIconImage(new ImageIcon(com.bravelia.bms.ui.Main.class.getResource("images/altair_16x16.png")).getImage());

        _driver = CANDriverImpl.getInstance();
        // Registers before any test runs. _rxCanIDs is declared at the bottom, but as a field
        // initializer it is already set when this line runs.
        _driver.addRxListener(this);
        
        _ta = new JTextArea();
        JScrollPane sp = new JScrollPane(_ta);

        JPanel pp = new JPanel(new BorderLayout());
        pp.setBorder(BorderFactory.createEmptyBorder(5, 20, 20, 20));
        
        _testBtn = new JButton("Test");
        _testBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    runTest();
                }
            });

        JPanel btnPanel = new JPanel();
        btnPanel.add(_testBtn);

        pp.add(btnPanel, BorderLayout.NORTH);
        pp.add(sp, BorderLayout.CENTER);
        
        getContentPane().add(pp);

    }

    public void runTest() {
        
        _ta.setText("");
        // Stays disabled until done runs, so a second sweep cannot start while one is still
        // running.
        _testBtn.setEnabled(false);
        
        SwingWorker w = new SwingWorker<Void,String>() {
                @Override
                public Void doInBackground() {
                
                    byte[] data = { 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07 };

                    CANDriver.Packet pkt = new CANDriver.Packet(403846230,
                                                                true,
                                                                data);

                    // Each channel gets its own success tally, which counts the baud rates at
                    // which send returned true, whether or not anything came back.
                    for (int canChannel = 0; canChannel < 4; canChannel++) {
                        
                        int successCount = 0;
                    
                        publish("**************************************************");

                        for (CANDriver.BaudRate baud : CANDriver.BaudRate.values()) {

                            // Resets the counter and ID list so that each reported RX figure
                            // covers only this channel and baud rate.
                            clear();
                                
                            publish("TRY ch=" + canChannel + ", " + baud);

                            try {
                                CANDriver.Settings m = CANDriverImpl.getDefaultSettings();
                                m.put("channel", Integer.valueOf(canChannel));
                                m.put("baud_rate", baud);
                            
                                // Any exception in this attempt is reported as INIT FAIL, and the
                                // finally block closes the driver either way before the next rate
                                // is tried.
                                _driver.initialize(m);

                                if (_driver.send(pkt)) {
                                    
                                    publish("     TX: success");
                                    publish("     Listening for RX packets...");

                                    // 2000 steps with a 5 ms sleep each keep listening for at
                                    // least 10 seconds per attempt, so four channels with, say, 3
                                    // baud rates take at least two minutes.
                                    for (int k = 0; k < 2000; k++) {
                                        _driver.runOneTimeStep();
                                        Thread.sleep(5);
                                    }

                                    publish("     RX: " + _rxCount + " packets");

                                    if (_rxCount > 0) {
                                        Collections.sort(_rxCanIDs);
                                        for (Integer id: _rxCanIDs) {
                                            // IDs print sorted in uppercase hex, so 421 becomes
                                            // RX-ID: 0x1A5.
                                            publish("     RX-ID: 0x"+Integer.toHexString(id).toUpperCase());
                                        }
                                    }
                                    
                                    successCount++;
                                    
                                } else {
                                    publish("     TX: fail");
                                }
                            
                            } catch (Exception ex) {
                                publish("     INIT FAIL");
                            } finally {
                                _driver.close();
                            }
                        }

                        // Only channel 0 gets a summary. If every rate succeeds or no rate
                        // succeeds, a >>> message is produced; a mixed result produces none.
                        if (canChannel == 0) {
                            
                            // Special message
                            if (successCount == CANDriver.BaudRate.values().length) {
                                publish(">>> CONNECTED AT ALL BAUD RATES. PROBABLY CAN-KING\n"+
                                        ">>> OR BMS SERVICE TOOL IS ALREADY RUNNING.\n" +
                                        ">>> PLEASE STOP CAN-KING AND BMS SERVICE TOOL\n" +
                                        ">>> THEN RUN TEST AGAIN.");
                            } else if (successCount == 0) {
                                publish(">>> UNABLE TO CONNECT AT ANY BAUD RATE.  IF\n" +
                                        ">>> BMS SERVICE TOOL IS RUNNING, PLEASE STOP IT AND\n" +
                                        ">>> TRY AGAIN.  OTHERWISE, PLEASE CHECK KVASER CAN\n" +
                                        ">>> CAN TERMINATION, AND BMU POWER.  THEN TRY AGAIN");
                            }
                        }
                    }
                    
                    // Closes once more after the sweep, although each attempt was already closed
                    // in its finally block.
                    _driver.close();

                    return null;
                }

                // Runs on the event thread with batches of published lines. A >>> line opens a
                // modal dialog, so later lines in the same batch wait until it is dismissed.
                @Override
                public void process(List<String> msgs) {
                    for (String msg: msgs) {

                        // special message
                        if (msg.startsWith(">>>")) {
                            JOptionPane.showMessageDialog(Main.this, msg);
                        }
                        
                        _ta.append(msg);
                        _ta.append("\n");
                        // Moving the caret to the end keeps the newest line in view.
                        _ta.setCaretPosition(_ta.getText().length());
                    }
                }

                @Override
                public void done() {
                    _testBtn.setEnabled(true);
                }
            };

        w.execute();
    }
    
    @Override
    public void notifyPacket(CANDriver.Packet pkt) {
     
        // packets with CAN id 0 are not counted
        if (pkt.getCanID() == 0) {
            return;
        }

        // Each distinct nonzero ID is stored once, so three packets with ID 0x10 add 3 to the
        // count but only one list entry.
        _rxCount++;
        if (!_rxCanIDs.contains(pkt.getCanID())) {
            _rxCanIDs.add(pkt.getCanID());
        }
    }

    /**
     * Called by the worker at the start of every channel and baud-rate attempt.
     */
    public void clear() {
        _rxCount = 0;
        _rxCanIDs.clear();

    }

    private ArrayList<Integer> _rxCanIDs = new ArrayList<Integer>();
}
