package com.bravelia.bms.ui.screens;

import com.bravelia.bms.can.CANConnectionClosedException;
import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;
import com.sellafen.util.gui.IdiTitledBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The CAN monitor allows the user to monitor CAN activity on the CAN bus.
 */
public class CANMonitorScreen extends ScreenView implements CANDriver.Listener, ItemListener, FocusListener, ActionListener
{
   private static final String _HTML = "<HTML><H3>CAN Monitor</H3></HTML>";
   
   /** the main panel where all parts of the testing panel get other added sub-panels. */
   private final JPanel _CANMonitor_p;
   
   /** Handles events from event producers that we listen to. */
   private final EventHandler _evHandler = new EventHandler();
   
   /** formats packet timestamps in seconds */
   private final NumberFormat _nf;
   
   private final CANDriver _canDriver;
   
   /** holds packet time arrays. */
   private final ArrayList _packetTimeArrayList;
   
   /** holds packet ID arrays. */
   private final ArrayList _CANIDArrayList;
   
   /** the time at which the CAN monitor was created. */
   private final long _startTime;
   
   /** holds CAN text. */
   private StringBuilder _CAN_sb;
   
   /** text area holding CAN messages. */
   private JTextArea _CAN_ta;
   
   /** monitoring state: 0 = not started, 1 = monitoring, 2 = paused */
   private int _monitorCAN;
   
   /** the time in msec at which the next update of the view should occur. */
   private long _nextViewUpdateTm;
   
   /** one-shot timer that shows packets appended after the last update of the view. */
   private Timer _refreshTimer;
   
   /** push button for turning CAN monitoring on and off. */
   private JButton _pause_pb;

   /** clears the CAN message text area. */
   private JButton _clear_pb;
   
   /** shows CAN message text in fixed positions. */
   private JCheckBox _fixedPositions_cb;
   
   /** filter CAN
    * masks incoming packet IDs and compares them with the code
    * 
    * e.g.
    * a mask of 0x7FF with a code of 0x680 would just allow 0x680 packets
    */
   private JCheckBox _CANFilter_cb;
   
   /** Bits of the packet ID that are compared against the code */
   private int _filterMask;

   /** packets pass when their masked ID equals this code */
   private int _filterCode;
   
   private JTextField _filterMask_tf;

   private JTextField _filterCode_tf;

   private JLabel _filterMask_lb;
   
   private JLabel _filterCode_lb;

   /***************************************************************************
    * Constructor.
    * 
    * @throws CANConnectionClosedException
    **************************************************************************/
   @SuppressWarnings("unchecked")
   public CANMonitorScreen(Main main) throws CANConnectionClosedException
   {
      super(main, _HTML, "images/cell_group_monitor.png");

      Ecu ecu = main.getEcu();
      
      _CANMonitor_p = new JPanel(new BorderLayout());

      _monitorCAN = 0;      

      _startTime = System.currentTimeMillis();
      
      // init number presentation
      _nf = NumberFormat.getInstance();
      _nf.setMaximumFractionDigits(3);
      _nf.setMinimumFractionDigits(3);

      // init collections
      _packetTimeArrayList = new ArrayList();
      _CANIDArrayList      = new ArrayList();

      _canDriver = ecu.getCANDriver();
      
      // listen for CAN messages
      _canDriver.addRxListener(this);

      // listen for transmitted CAN messages
      _canDriver.addTxListener(this);
      
      createHeaderPanel();
      
      createCANMonitorPanel();
      
      createCANTrafficPane();
      
      createCANOptionsPanel();
      
      _updateEnables();
      
      // add panel to this panel
      this.add(_CANMonitor_p, BorderLayout.CENTER);
   }

   /***************************************************************************
    * Create the header panel.
    **************************************************************************/
   private void createHeaderPanel()
   {
      JTextArea header_ta = new JTextArea();

      Font font = new Font("Monospaced", Font.BOLD, header_ta.getFont().getSize());
      header_ta.setFont(font);

      JScrollPane sp = new JScrollPane(header_ta);

      // add Header
      StringBuffer header_sb = new StringBuffer();
      header_sb.append("  Identifier ");

      header_sb.append("  D0");
      header_sb.append("  D1");
      header_sb.append("  D2");
      header_sb.append("  D3");
      header_sb.append("  D4");
      header_sb.append("  D5");
      header_sb.append("  D6");
      header_sb.append("  D7");

      header_sb.append("   TimeStamp");

      header_ta.setText(header_sb.toString());

      _CANMonitor_p.add(sp, BorderLayout.NORTH);
   }
   
   /***************************************************************************
    * Create the CAN Monitoring panel.
    **************************************************************************/
   private void createCANMonitorPanel()
   {
      _CANMonitor_p.setBorder(IdiTitledBorder.createSpacedBorder("CAN Monitor", 5, 5));
   }
   
   /***************************************************************************
    * Create the panel to display CAN messages.
    **************************************************************************/
   private void createCANTrafficPane()
   {
      _CAN_sb = new StringBuilder();

      _CAN_ta = new JTextArea();

      Font font = new Font("Monospaced", Font.PLAIN, _CAN_ta.getFont().getSize());
      _CAN_ta.setFont(font);
      
      _refreshTimer = new Timer(100, new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            _nextViewUpdateTm = System.currentTimeMillis() + 100;
            String s = _CAN_sb.toString();
            _CAN_ta.setText(s);
            _CAN_ta.setCaretPosition(s.length());
         }
      });
      _refreshTimer.setRepeats(false);
      
      JScrollPane sp = new JScrollPane(_CAN_ta);
      sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      sp.setBackground(Color.WHITE);

      _CANMonitor_p.add(sp, BorderLayout.CENTER);
   }
   
   /***************************************************************************
    * Create the CAN Monitoring panel options
    **************************************************************************/
   private void createCANOptionsPanel()
   {
      // create sub-panel to hold the CAN monitoring options
      JPanel p = new JPanel(new FlowLayout());

      // add button for starting pausing CAN message monitoring
      _pause_pb = new JButton("Start");
      _pause_pb.addActionListener(this);

      // add button for clearing CAN message text
      _clear_pb = new JButton("Clear");
      _clear_pb.addActionListener(this);

      // add fixed positions checkbox field
      _fixedPositions_cb = new JCheckBox("Fixed Positions");
      _fixedPositions_cb.addItemListener(this);
      
      _CANFilter_cb = new JCheckBox("CAN Filter");
      _CANFilter_cb.addItemListener(this);
      
      _filterMask_lb = new JLabel("Mask:");
      _filterCode_lb = new JLabel("Code:");
            
      _filterMask_tf  = _createTF();
      _filterCode_tf  = _createTF();
      
      p.add(_pause_pb);
      p.add(_clear_pb);
      p.add(_CANFilter_cb);
      p.add(_filterMask_lb);
      p.add(_filterMask_tf);
      p.add(_filterCode_lb);
      p.add(_filterCode_tf);      

      // add panel to this panel
      _CANMonitor_p.add(p, BorderLayout.SOUTH);      
   }
   
   /***************************************************************************
    * Used to update _filterCode and _filterMask
    *
    * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
    **************************************************************************/
   public void itemStateChanged(ItemEvent ev)  
   {
      _updateEnables();
      _updateFilter();
   }

   /***************************************************************************
    * Called when a button is pushed
    * 
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    **************************************************************************/
   public void actionPerformed(ActionEvent ev)
   {
      Object source = ev.getSource();

      if (source == _pause_pb)
      {
         // Cycles 0 (not started) -> 1 (monitoring) -> 2 (paused) -> 1; state 0 is never
         // re-entered after the first press.
         if (++_monitorCAN > 2)
         {
      	    _monitorCAN = 1;
         }
      }      
      
      if (source == _clear_pb)
      {
    	  // Clears the buffer in place so the reference used by notifyPacket stays the same
    	  // object.
    	  _CAN_sb.delete(0, _CAN_sb.length());
    	  _CAN_ta.setText(_CAN_sb.toString());
      }
      
      _updateEnables();
      _updateFilter();
   }
   
   /***************************************************************************
    * Called when focus is lost on a component.
    * 
    * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
    **************************************************************************/
   public void focusLost(FocusEvent ev)
   {
   }

   /***************************************************************************
    * Called when focus is obtained on a component.
    * 
    * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
    **************************************************************************/
   public void focusGained(FocusEvent ev)
   {
   }
   
   /***************************************************************************
    * Update the panel controls depending on the selected state.
    **************************************************************************/
   private void _updateEnables()
   {      		
       switch (_monitorCAN)
       {
          case 0 : _pause_pb.setText("Start");  break;
          case 1 : _pause_pb.setText("Pause"); break;
          case 2 : _pause_pb.setText("Resume"); break;
       }
      
      // The fields stay editable only while filtering is on; _updateFilter ignores their text
      // otherwise.
      if (_CANFilter_cb.isSelected() == false)
      {
          _filterMask_tf.setEditable(false);
          _filterCode_tf.setEditable(false);
      } else {
          _filterMask_tf.setEditable(true);
          _filterCode_tf.setEditable(true);
      }
   }

   /***************************************************************************
    * Service interface for when a packet arrives on ANY channel.
    * 
    * @param pkt the packet to service
    * @see CANDriver.Listener#notifyPacket(CANDriver.Packet)
    **************************************************************************/
   public void notifyPacket(CANDriver.Packet pkt)
   {
      // Packets are shown only while monitoring; before Start and while paused they are discarded,
      // not buffered.
      if (_monitorCAN == 1)
      {
         if (_fixedPositions_cb.isSelected())
         {
            // Fixed positions mode only records the first time each ID is seen; nothing is
            // appended to the text buffer, so the text area does not change while it is selected.
            if (_CANIDArrayList.contains(pkt.getCanID()) == false)
            {
               _CANIDArrayList.add(pkt.getCanID());
               _packetTimeArrayList.add(System.currentTimeMillis() - _startTime);
            }
         } else {
            // With filtering off both mask and code are 0, so every ID passes; with mask 0x7FF and
            // code 0x680 only ID 0x680 passes, and a code with bits outside the mask never matches
            // anything.
            if ((pkt.getCanID() & _filterMask) == _filterCode)
            {
               byte[] data = pkt.getData();

               long packetTime = System.currentTimeMillis() - _startTime;

               _CAN_sb.append("  ");
               // IDs are always padded to eight hex digits so the columns stay aligned under the
               // header.
               _CAN_sb.append("0x" + _toHex(pkt.getCanID(), 8));        
               _CAN_sb.append(" ");

               // loop through data
               for (int i = 0; i < data.length; i++)
               {
                  _CAN_sb.append("  ");
              	  _CAN_sb.append(_toHex(0xFF & data[i], 2));
               }

               // Elapsed milliseconds since the screen was built, shown as seconds with exactly
               // three decimals, e.g. 1234 ms becomes "1.234" (grouping and separator follow the
               // default locale).
               _CAN_sb.append("    " + _nf.format(packetTime * .001));
               _CAN_sb.append("\n");
               
               // Caps the text buffer: past 50000 chars the oldest 10000 are dropped, which can
               // cut the first remaining line partway through.
               if (_CAN_sb.length() > 50000)
               {
                   _CAN_sb.delete(0, 10000);
               }
            }

            // if time extends past next update, update the traffic panel
            if (System.currentTimeMillis() > _nextViewUpdateTm)
            {
               // schedule next update 100 msec from now
               _nextViewUpdateTm = System.currentTimeMillis() + 100;

               String s = _CAN_sb.toString();
               _CAN_ta.setText(s);
               _CAN_ta.setCaretPosition(s.length());
            }
            else if (!_refreshTimer.isRunning())
            {
               _refreshTimer.start();
            }
         }
      }
   }
   
   /***************************************************************************
    * Create a String for the given int, pad with leading zeroes
    * to fill out the given length.
    * @param id the int to return
    * @param len the length of the String
    * @return the String, upper case hex, padded with leading zeroes to the given 
    * length.
    **************************************************************************/
   private static String _toHex(int id, int len)
   {
      String hx = Integer.toHexString(id).toUpperCase();
      while (hx.length() < len)
      {
         hx = "0" + hx;
      }
      return hx;
   }
   
   /***************************************************************************
    * Create a TextField
    * @return the TextField
    **************************************************************************/
   private JTextField _createTF()
   {
      JTextField tf = new JTextField(10);
      tf.getDocument().addDocumentListener(_evHandler);
      return tf;
   }
   
   /***************************************************************************
    * parses hex number from field.  NOTE: returns 0 if the hex number cannot be parsed!
    * @param tf the field to parse
    * @return the number from the field, or 0 if it can't be parsed
    **************************************************************************/
   private static int _parseHex(JTextField tf)
   {
      String s = tf.getText();
      // Only a lower-case "0x" prefix is stripped; "0X" fails to parse and gives 0.
      if (s.startsWith("0x"))
      {
         s = s.substring(2);
      }

      try
      {
         // Parsed as a long and truncated to int so values up to FFFFFFFF are accepted without
         // overflow, e.g. "FFFFFFFF" becomes -1. Empty or invalid text yields 0, which with a 0
         // mask lets everything through.
         return (int)Long.parseLong(s, 16);
      }
      catch (Exception ex)
      {
         return 0;
      }
   }
   
   // reads the filter fields when filtering is enabled, otherwise clears the filter
   private void _updateFilter()
   {
      if (_CANFilter_cb.isSelected())
      {
         _filterMask = _parseHex(_filterMask_tf);
         _filterCode = _parseHex(_filterCode_tf);
      }
      else
      {
         _filterMask = 0;
         _filterCode = 0;
      }
   }
   
   /***************************************************************************
    * Class that handles document update events
    **************************************************************************/
   private class EventHandler implements DocumentListener
   {
      /**
       * Each keystroke in either field reparses both, so the filter follows the text immediately;
       * partially typed values take effect as they are entered.
       */
      public void insertUpdate(DocumentEvent e) { _updateFilter(); }
      public void removeUpdate(DocumentEvent e) { _updateFilter(); }
      public void changedUpdate(DocumentEvent e) { _updateFilter(); }
   }
}
