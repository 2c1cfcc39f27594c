/*
 * Builds a debugging screen that polls ECU diagnostic values and shows a live log of print
 * messages coming from the ECU. Three AbstractView panels (CPU load, frame timing, CAN timing)
 * request named data items when started. Each successful read updates a widget and, while the view
 * is still started, schedules the next read of the same item, so every item runs its own polling
 * chain that ends once the view is stopped. Failed reads are retried with a longer delay, except
 * the two CAN watchdog counters. The print panel registers as an ECU print listener, buffers the
 * incoming text and copies it to a text area on the Swing event thread. startView and stopView on
 * the screen forward to all four panels.
 */
package com.bravelia.bms.ui.screens;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.EcuPrintListener;
import com.bravelia.bms.model.db.DbException;
import com.bravelia.bms.model.types.FloatDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.AbstractView;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;
import com.sellafen.util.gui.IdiVerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

//==============================================================================
@SuppressWarnings("serial")
public class DebuggingScreen extends ScreenView
{
    /**
     * Each sub-view keeps its own started state and its own read requests; the screen only
     * forwards start and stop to them.
     */
    private final CPUInfo _cpuInfo;
    private final FrameInfo _frameInfo;
    private final CANInfo _canInfo;
    private final PrintInfo _printInfo;

    private static final String _HTML = "<HTML><H3>Debugging</H3></HTML>";

    //--------------------------------------------------------------------------
    public DebuggingScreen(Main main)
    {
        super(main, _HTML, "images/debug.png");

        // Stacks the three polling panels vertically in the west region; the print log is added on
        // its own to the center so it takes the remaining space.
        JPanel p = new JPanel(new IdiVerticalFlowLayout());

        _cpuInfo = new CPUInfo(main);
        _frameInfo = new FrameInfo(main);
        // The watchdog probe runs once here, against the ECU current at construction, so the CAN
        // panel's item list and layout are fixed for the life of this screen.
        _canInfo = new CANInfo(main, _hasCANWatchdog(main));
        _printInfo = new PrintInfo(main);

        p.add(_cpuInfo);
        p.add(_frameInfo);
        p.add(_canInfo);

        setBorder(BorderFactory.createTitledBorder("Debugging Information"));
        add(p, BorderLayout.WEST);
        add(_printInfo, BorderLayout.CENTER);
    }

    //--------------------------------------------------------------------------
    protected void startView()
    {
        // After a stop, any read callback that still arrives finds isViewStarted false and does
        // not reschedule, which is what ends each polling chain; a new start issues fresh first
        // reads.
        _cpuInfo.start();
        _frameInfo.start();
        _canInfo.start();
        _printInfo.start();
    }

    //--------------------------------------------------------------------------
    protected void stopView()
    {
        _cpuInfo.stop();
        _frameInfo.stop();
        _canInfo.stop();
        _printInfo.stop();
    }

    //--------------------------------------------------------------------------
    public boolean getIsUsed()
    {
        return true;
    }

    //--------------------------------------------------------------------------
    public boolean allowCANSwitch()
    {
        return true;
    }

    //--------------------------------------------------------------------------
    // The watchdog counters are only present if the ECU database defines them.
    private static boolean _hasCANWatchdog(Main main)
    {
        try
        {
            // Only the presence of CAN_Init_Count is tested and the lookup result is discarded; a
            // DbException is taken to mean both watchdog counters, ICAN_Init_Count included, are
            // absent.
            main.getEcu().getEcuDb().getDataItem("CAN_Init_Count");
            return true;
        }
        catch (DbException ex)
        {
        }

        return false;
    } // _hasCANWatchdog()

    //--------------------------------------------------------------------------
    private static JTextField _createJTextField(int width, boolean editable,
                                                boolean center)
    {
        // width is a column count, not pixels; every caller in this file passes editable as false,
        // so these fields only display values.
        JTextField tf = new JTextField(width);
        tf.setOpaque(true);
        tf.setBackground(Color.WHITE);
        tf.setBorder(BorderFactory.createEtchedBorder());
        tf.setEditable(editable);
        if (center)
        {
            tf.setHorizontalAlignment(JTextField.CENTER);
        }
        return tf;
    } // _createJTextField()

    //==========================================================================
    //==========================================================================
    //==========================================================================

    //==========================================================================
    private static class CPUInfo extends AbstractView
    {
        private JProgressBar _cpuProgress;
        private JLabel _cpuLbl;
        private NumberFormat _nf;

        //----------------------------------------------------------------------
        public CPUInfo(Main main)
        {
            super(main);
            _createUI();
        }

        //----------------------------------------------------------------------
        protected void startView()
        {
            // Starts the chain with one high-priority read; every later read uses the delayed
            // overload from dataReadSucceeded or dataReadFailed.
            requestReadData("CPU_Utilization", Ecu.Priority.HIGH_PRIORITY);
        }

        //----------------------------------------------------------------------
        protected void dataReadSucceeded(String dataName, DataValue value,
                                                    int fraction_digits)
        {
            if (isViewStarted())
            {
                // The value must be a FloatDataValue or the cast throws. Scaling by 10000 maps a
                // percent onto the bar's 0..1000000 range, so 100% fills it: 37.46 gives 374600,
                // and the label shows 37.5% with one fraction digit.
                float floatVal = ((FloatDataValue)value).getFloatValue();
                int intVal = Math.round(floatVal * 10000.0f);
                _cpuProgress.setValue(intVal);
                _cpuLbl.setText("CPU Utilization: "+_nf.format(floatVal)+"%");
                // Re-arms the read with a delay argument of 1000; the isViewStarted guard above is
                // the only thing that stops this self-rescheduling loop.
                requestReadData(dataName, 1000);
            }
        }

        //----------------------------------------------------------------------
        protected void dataReadFailed(String dataName, Exception ex)
        {
            if (isViewStarted())
            {
                // A failed read keeps the chain alive but uses the slower delay argument of 5000;
                // once the view is stopped, failures end the chain too.
                requestReadData(dataName, 5000);
            }
        }

        //----------------------------------------------------------------------
        private void _createUI()
        {
            // Exactly one fraction digit, so the label always reads like 0.0 or 12.3, with
            // separators from the default locale.
            _nf = NumberFormat.getInstance();
            _nf.setMaximumFractionDigits(1);
            _nf.setMinimumFractionDigits(1);
            // The second argument is the preferred width in pixels; the first is the initial bar
            // value.
            _cpuProgress = _createJProgressBar(0, 260);
            _cpuLbl = new JLabel("CPU Utilitzation: 0.0%");

            JPanel p = new JPanel(new IdiVerticalFlowLayout());
            p.add(_cpuLbl);
            p.add(_cpuProgress);

            add(p);
        } // _createUI()

        //----------------------------------------------------------------------
        private JProgressBar _createJProgressBar(int initialVal, int widthVal)
        {
            JProgressBar pb = new JProgressBar();
            pb.setForeground(Color.green.darker());
            pb.setValue(initialVal);
            // Only the width of the preferred size is overridden; the look-and-feel's default
            // height is kept.
            Dimension sz1 = pb.getPreferredSize();
            sz1.width = widthVal;
            pb.setPreferredSize(sz1);
            pb.setMinimum(0);
            // This range must match the x10000 scaling in dataReadSucceeded; changing either one
            // alone would misreport how full the bar is.
            pb.setMaximum(1000000);
            pb.setBackground(Color.WHITE);
            return pb;
        } // _createJProgressBar
    } // class CPUInfo

    //==========================================================================
    private static class FrameInfo extends AbstractView
    {
        private JTextField _maxFrameCumulativeTimeTF;
        private JTextField _maxFrameOneSecTimeTF;
        private JTextField _maxFrameCumulativeIndexTF;
        private JTextField _maxFrameOneSecIndexTF;
        private JButton _resetMaxBtn;

        private EventHandler _eHandler;
        private NumberFormat _nf;

        //----------------------------------------------------------------------
        public FrameInfo(Main main)
        {
            super(main);
            _createUI();
        }

        //----------------------------------------------------------------------
        protected void startView()
        {
            // One polling chain per table entry: all four start at high priority and then continue
            // at the rates listed in _ITEM_TABLE.
            for (String dataName : _ITEM_DATA_NAME)
                requestReadData(dataName, Ecu.Priority.HIGH_PRIORITY);
        }

        //----------------------------------------------------------------------
        protected void dataReadSucceeded(String dataName, DataValue value,
                                                    int fraction_digits)
        {
            if (isViewStarted())
            {
                // Time items must arrive as FloatDataValue and index items as IntegerDataValue, or
                // the cast throws; times are padded with two spaces and shown with three decimals.
                if (dataName.equals("Max_Frame_Time_Cumulative"))
                {
                    float val = ((FloatDataValue)value).getFloatValue();
                    _maxFrameCumulativeTimeTF.setText("  " + _nf.format(val));
                }
                else if (dataName.equals("Max_Frame_Time_One_Sec"))
                {
                    float val = ((FloatDataValue)value).getFloatValue();
                    _maxFrameOneSecTimeTF.setText("  " + _nf.format(val));
                }
                else if (dataName.equals("Max_Frame_Index_Cumulative"))
                {
                    int val = ((IntegerDataValue)value).getIntValue();
                    _maxFrameCumulativeIndexTF.setText(String.valueOf(val));
                }
                else if (dataName.equals("Max_Frame_Index_One_Sec"))
                {
                    int val = ((IntegerDataValue)value).getIntValue();
                    _maxFrameOneSecIndexTF.setText(String.valueOf(val));
                }
                // The next delay comes from the table, e.g. Max_Frame_Index_One_Sec gives 750; -1
                // means the name is not in the table, so no further read is scheduled.
                int rqstRate = _getRqstRate(dataName);
                if (rqstRate != -1) requestReadData(dataName, rqstRate);
            }
        }

        //----------------------------------------------------------------------
        protected void dataReadFailed(String dataName, Exception ex)
        {
            // Retries every failed frame item with the delay argument of 5000, but only while the
            // view is started.
            if (isViewStarted()) requestReadData(dataName, 5000);
        }

        //----------------------------------------------------------------------
        private class EventHandler implements ActionListener
        {
            //------------------------------------------------------------------
            public void actionPerformed(ActionEvent ev)
            {
                Object source = ev.getSource();

                // Only the cumulative time maximum is written back as zero; the index fields and
                // the one-second value are not written and simply refresh on their next reads.
                if (source == _resetMaxBtn)
                {
                    FloatDataValue _sendDataValue = new FloatDataValue(0.0f);
                    requestWriteData("Max_Frame_Time_Cumulative", _sendDataValue,Ecu.Priority.HIGHEST_PRIORITY);
                }
            } // actionPerformed()
        } // class EventHandler

        //----------------------------------------------------------------------
        private void _createUI()
        {
            JPanel pp = new JPanel(new IdiVerticalFlowLayout());
            // Two rows of three cells: a row label, the time field with its msec unit, then the
            // index field.
            JPanel p = new JPanel(new GridLayout(2,3));
            JPanel cumulativeP1 = new JPanel(new FlowLayout());
            JPanel cumulativeP2 = new JPanel(new FlowLayout());
            JPanel oneSecP1 = new JPanel(new FlowLayout());
            JPanel oneSecP2 = new JPanel(new FlowLayout());
            JPanel buttonP = new JPanel(new FlowLayout());
            // The handler must exist before _createJButton attaches it to the button, so this line
            // has to stay ahead of the button creation.
            _eHandler = new EventHandler();
            // Fixed three decimals for both frame-time fields.
            _nf = NumberFormat.getInstance();
            _nf.setMaximumFractionDigits(3);
            _nf.setMinimumFractionDigits(3);

            _resetMaxBtn = _createJButton("Reset Max");
            _maxFrameCumulativeTimeTF = _createJTextField(5, false, false);
            _maxFrameOneSecTimeTF = _createJTextField(5, false, false);
            _maxFrameCumulativeIndexTF = _createJTextField(4, false, true);
            _maxFrameOneSecIndexTF = _createJTextField(4, false, true);
            JLabel cumulativeLbl = _createJLabel("Cumulative", false);
            JLabel oneSecLbl = _createJLabel("One Second", false);

            cumulativeP1.add(_maxFrameCumulativeTimeTF);
            cumulativeP1.add(new JLabel("msec"));
            cumulativeP2.add(_maxFrameCumulativeIndexTF);
            cumulativeP2.add(new JLabel("Index"));
            oneSecP1.add(_maxFrameOneSecTimeTF);
            oneSecP1.add(new JLabel("msec"));
            oneSecP2.add(_maxFrameOneSecIndexTF);
            oneSecP2.add(new JLabel("Index"));

            p.add(cumulativeLbl);
            p.add(cumulativeP1);
            p.add(cumulativeP2);
            p.add(oneSecLbl);
            p.add(oneSecP1);
            p.add(oneSecP2);

            pp.add(p);
            buttonP.add(_resetMaxBtn);
            pp.add(buttonP);
            pp.setBorder(BorderFactory.createTitledBorder("Max Frame Timing"));

            add(pp);
        } // _createUI()

        //----------------------------------------------------------------------
        private JButton _createJButton(String txt)
        {
            JButton button = new JButton(txt);
            button.addActionListener(_eHandler);
            return button;
        }

        //----------------------------------------------------------------------
        private JLabel _createJLabel(String txt, boolean tfLF)
        {
            JLabel lbl = new JLabel(txt);
            if (tfLF)
            {
                lbl.setOpaque(true);
                lbl.setBackground(Color.WHITE);
                lbl.setBorder(BorderFactory.createEtchedBorder());
            }
            return lbl;
        }

        //----------------------------------------------------------------------
        private static int _getRqstRate(String dataName)
        {
            // Linear search over the parallel name and rate arrays; the rate is parsed from its
            // string form on every call.
            for (int k = 0; k < _NUM_ITEMS; ++k)
            {
                if (_ITEM_DATA_NAME[k].equals(dataName))
                {
                    return Integer.parseInt(_ITEM_REQUEST_RATE[k]);
                }
            }
            return -1;
        }

        //----------------------------------------------------------------------
        private static final String[] _ITEM_TABLE =
        {
            "Max_Frame_Index_Cumulative",   "1000",
            "Max_Frame_Index_One_Sec",      "750",
            "Max_Frame_Time_Cumulative",    "1000",
            "Max_Frame_Time_One_Sec",       "750"
        };

        /**
         * _ITEM_TABLE holds name/rate pairs flattened into one array; the static block splits it
         * into these parallel arrays, so index k refers to the same item in both.
         */
        private static final String[] _ITEM_DATA_NAME;
        private static final String[] _ITEM_REQUEST_RATE;
        /**
         * Pair count: the 8 strings give 4 items. An odd-length table would drop its last name
         * through integer division.
         */
        private static final int _NUM_ITEMS = _ITEM_TABLE.length / 2;

        //----------------------------------------------------------------------
        static
        {
            _ITEM_DATA_NAME = new String[_NUM_ITEMS];
            _ITEM_REQUEST_RATE = new String[_NUM_ITEMS];

            // Even positions are names and odd positions are rates: k=1 reads entries 2 and 3.
            for (int k = 0; k < _NUM_ITEMS; ++k)
            {
                _ITEM_DATA_NAME[k] = _ITEM_TABLE[(k*2)+0];
                _ITEM_REQUEST_RATE[k] = _ITEM_TABLE[(k*2)+1];
            }
        }
    } // class FrameInfo

    //==========================================================================
    private static class CANInfo extends AbstractView
    {
        /**
         * The two init-count fields stay null without the watchdog. They are only touched for the
         * watchdog item names, and those names are only requested when the watchdog exists.
         */
        private JTextField _maxCANCumulativeTF;
        private JTextField _maxCANOneSecTF;
        private JTextField _canInitCountTF;
        private JTextField _icanInitCountTF;

        private JButton _resetMaxBtn;

        private EventHandler _eHandler;
        private NumberFormat _nf;

        private final boolean _hasCANWatchdog;

        //----------------------------------------------------------------------
        public CANInfo(Main main, boolean hasCANWatchdog)
        {
            super(main);
            _hasCANWatchdog = hasCANWatchdog;

            // Dropping two pairs relies on the watchdog counters being the last two table entries:
            // with the watchdog numItems is 4, without it 4-2=2, which leaves only the two CAN
            // time items.
            int numItems = _ITEM_TABLE.length / 2;

            if (!hasCANWatchdog) numItems -= 2;

            // These arrays belong to the instance, unlike FrameInfo's static ones, because their
            // length depends on the constructor argument.
            _ITEM_DATA_NAME = new String[numItems];
            _ITEM_REQUEST_RATE = new String[numItems];

            for (int k = 0; k < numItems; ++k)
            {
                _ITEM_DATA_NAME[k] = _ITEM_TABLE[(k*2)+0];
                _ITEM_REQUEST_RATE[k] = _ITEM_TABLE[(k*2)+1];
            }

            // _createUI reads _hasCANWatchdog, so it must run after that field is assigned.
            _createUI();
        }

        //----------------------------------------------------------------------
        protected void startView()
        {
            for (String dataName : _ITEM_DATA_NAME)
                requestReadData(dataName, Ecu.Priority.HIGH_PRIORITY);
        }

        //----------------------------------------------------------------------
        protected void dataReadSucceeded(String dataName, DataValue value,
                                        int fraction_digits)
        {
            if (isViewStarted())
            {
                // Time items must be FloatDataValue and counters IntegerDataValue, or the cast
                // throws; a counter read arrives only when the watchdog fields were created.
                if (dataName.equals("Max_CAN_Time_Cumulative"))
                {
                    float val = ((FloatDataValue)value).getFloatValue();
                    _maxCANCumulativeTF.setText("  " + _nf.format(val));
                }
                else if (dataName.equals("Max_CAN_Time_One_Sec"))
                {
                    float val = ((FloatDataValue)value).getFloatValue();
                    _maxCANOneSecTF.setText("  " + _nf.format(val));
                }
                else if (dataName.equals("CAN_Init_Count"))
                {
                    int val = ((IntegerDataValue)value).getIntValue();
                    // Counters are shown as plain integers with one leading space.
                    _canInitCountTF.setText(" " + val);
                }
                else if (dataName.equals("ICAN_Init_Count"))
                {
                    int val = ((IntegerDataValue)value).getIntValue();
                    _icanInitCountTF.setText(" " + val);
                }
                int rqstRate = _getRqstRate(dataName);
                if (rqstRate != -1) requestReadData(dataName, rqstRate);
            }
        }

        //----------------------------------------------------------------------
        protected void dataReadFailed(String dataName, Exception ex)
        {
            // A failed read of either watchdog counter is not retried, so that field keeps its
            // last text until the next start; the time items retry with the delay argument of
            // 5000.
            if (!dataName.equals("CAN_Init_Count") &&
                !dataName.equals("ICAN_Init_Count") &&
                isViewStarted())
            {
                requestReadData(dataName, 5000);
            }
        }

        //----------------------------------------------------------------------
        private class EventHandler implements ActionListener
        {
            //------------------------------------------------------------------
            public void actionPerformed(ActionEvent ev)
            {
                Object source = ev.getSource();

                // Only the cumulative CAN time maximum is reset to zero; the one-second value is
                // left to its own reads.
                if (source == _resetMaxBtn)
                {
                    FloatDataValue _sendDataValue = new FloatDataValue(0.0f);
                    requestWriteData("Max_CAN_Time_Cumulative", _sendDataValue,
                                                                             Ecu.Priority.HIGHEST_PRIORITY);
                }
            } // actionPerformed()
        } // class EventHandler

        //----------------------------------------------------------------------
        private void _createUI()
        {
            JPanel p = new JPanel(new GridLayout(2,2));
            JPanel cumulativeP = new JPanel(new FlowLayout());
            JPanel oneSecP = new JPanel(new FlowLayout());
            JPanel buttonP = new JPanel(new FlowLayout());
            // As in FrameInfo, the handler must be created before _createJButton registers it on
            // the button.
            _eHandler = new EventHandler();
            _nf = NumberFormat.getInstance();
            _nf.setMaximumFractionDigits(3);
            _nf.setMinimumFractionDigits(3);

            _resetMaxBtn = _createJButton("Reset Max");
            _maxCANCumulativeTF = _createJTextField(10, false, true);
            _maxCANOneSecTF = _createJTextField(10, false, true);
            JLabel cumulativeLbl = _createJLabel("Cumulative", false);
            JLabel oneSecLbl = _createJLabel("One Second", false);
            JLabel cumulativeUnitsLbl = _createJLabel("msec", false);
            JLabel oneSecUnitsLbl = _createJLabel("msec", false);

            cumulativeP.add(_maxCANCumulativeTF);
            cumulativeP.add(cumulativeUnitsLbl);
            oneSecP.add(_maxCANOneSecTF);
            oneSecP.add(oneSecUnitsLbl);

            p.add(cumulativeLbl);
            p.add(cumulativeP);
            p.add(oneSecLbl);
            p.add(oneSecP);

            JPanel pp1 = new JPanel(new IdiVerticalFlowLayout());
            pp1.add(p);
            buttonP.add(_resetMaxBtn);
            pp1.add(buttonP);
            pp1.setBorder(BorderFactory.createTitledBorder("Max CAN Timing"));

            // With the watchdog, a second titled panel holding the two counters is stacked under
            // the timing panel; without it, only the timing panel is added.
            if (_hasCANWatchdog)
            {
                _canInitCountTF = _createJTextField(10, false, true);
                _icanInitCountTF = _createJTextField(10, false, true);
                JPanel pp2 = new JPanel(new GridLayout(2,2,5,5));
                pp2.add(new JLabel("CAN_Init_Count"));
                pp2.add(_canInitCountTF);
                pp2.add(new JLabel("ICAN_Init_Count"));
                pp2.add(_icanInitCountTF);
                pp2.setBorder(BorderFactory.createTitledBorder("CAN Watchdog"));
                JPanel pp = new JPanel(new IdiVerticalFlowLayout(5));
                pp.add(pp1);
                pp.add(pp2);
                add(pp);
            }
            else
            {
                add(pp1);
            }
        } // _createUI()

        //----------------------------------------------------------------------
        private JButton _createJButton(String txt)
        {
            JButton button = new JButton(txt);
            button.addActionListener(_eHandler);
            return button;
        }

        //----------------------------------------------------------------------
        private JLabel _createJLabel(String txt, boolean tfLF)
        {
            JLabel lbl = new JLabel(txt);
            if (tfLF)
            {
                lbl.setOpaque(true);
                lbl.setBackground(Color.WHITE);
                lbl.setBorder(BorderFactory.createEtchedBorder());
            }
            return lbl;
        }

        //----------------------------------------------------------------------
        private int _getRqstRate(String dataName)
        {
            // An instance method because it searches this instance's possibly shortened arrays;
            // without the watchdog, the counter names return -1 here.
            for (int k = 0; k < _ITEM_DATA_NAME.length; ++k)
            {
                if (_ITEM_DATA_NAME[k].equals(dataName))
                {
                    return Integer.parseInt(_ITEM_REQUEST_RATE[k]);
                }
            }
            return -1;
        }

        //----------------------------------------------------------------------
        private static final String[] _ITEM_TABLE =
        {
            "Max_CAN_Time_Cumulative",      "1000",
            "Max_CAN_Time_One_Sec",         "750",
            "CAN_Init_Count",               "1000",
            "ICAN_Init_Count",              "1000"
        };

        /**
         * Filled in the constructor from the first numItems pairs of _ITEM_TABLE.
         */
        private final String[] _ITEM_DATA_NAME;
        private final String[] _ITEM_REQUEST_RATE;
    } // class CANInfo

    //==========================================================================
    private static class PrintInfo extends JPanel
      implements EcuPrintListener, Runnable
    {
        /**
         * Maximum number of characters kept in the log buffer; older text is trimmed from the
         * front.
         */
        private static final int _MAX_LENGTH = 200000;

        private final Main _main;
        private Ecu _ecu;
        /**
         * _id counts appended messages and _lastTaId holds the count last copied to the text area;
         * they differ while a refresh is pending or while pause is checked.
         */
        private int _id;
        private int _lastTaId;
        /**
         * notifyPrintMsg and run both lock this object while they read or change the buffer.
         */
        private final StringBuilder _sb;
        private final JTextArea _ta;
        private final JCheckBox _cb;

        //----------------------------------------------------------------------
        public PrintInfo(Main main)
        {
            super(new BorderLayout());
            setBorder(BorderFactory.createCompoundBorder(
              BorderFactory.createTitledBorder("BMU Print"),
              BorderFactory.createEmptyBorder(10,10,10,10)));
            _sb = new StringBuilder();
            // The placeholder text is cleared by the first start, because _ecu is still null then
            // and so differs from the current ECU.
            _ta = new JTextArea("Info here.");
            _cb = new JCheckBox("Pause");
            JScrollPane sp = new JScrollPane(_ta);
            add(_cb, BorderLayout.NORTH);
            add(sp, BorderLayout.CENTER);
            _main = main;
        }

        //----------------------------------------------------------------------
        public void start()
        {
            Ecu ecu = _main.getEcu();

            // Detaches from the previously attached ECU before any switch.
            if (_ecu != null) stop();

            // The log is cleared only when the ECU changed, so restarting on the same ECU keeps
            // the earlier text.
            if (_ecu != ecu)
            {
                _sb.setLength(0);
                _ta.setText("");
                _ecu = ecu;
            }

            // Removing before adding keeps a repeated start from registering this listener twice
            // on the same ECU.
            _ecu.removePrintListener(this);
            _ecu.addPrintListener(this);
        }

        //----------------------------------------------------------------------
        public void stop()
        {
            // The null check covers a stop that arrives before any start.
            if (_ecu != null) _ecu.removePrintListener(this);
        }

        //----------------------------------------------------------------------
        public synchronized void run()
        {
            // While paused, nothing is copied and _lastTaId falls behind, so the next run after
            // unpausing, triggered by the next message, shows the whole buffer.
            if (_cb.isSelected()) return;

            // A burst of messages queues several runs, but the first one copies the buffer and
            // later ones find the counters equal unless more text has arrived.
            if (_id != _lastTaId)
            {
                String s = _sb.toString();
                _ta.setText(s);
                _lastTaId = _id;
            }
        }

        //----------------------------------------------------------------------
        public synchronized void notifyPrintMsg(String msg)
        {
            // Runs on whatever thread the ECU notifies from; only the buffer changes here, and the
            // text area is updated later on the event thread.
            _sb.append(msg);

            if (_sb.length() > _MAX_LENGTH)
            {
                // Keeps only the newest _MAX_LENGTH characters: a buffer of 199,990 plus a
                // 30-character message gives 200,020, so the first 20 characters are deleted.
                int toDel = (_sb.length() - _MAX_LENGTH);
                _sb.delete(0, toDel);
            }

            // Marks new content and queues run on the Swing event thread for each message.
            ++_id;
            SwingUtilities.invokeLater(this);
        }
    } // class PrintInfo
} // class DebuggingScreen
