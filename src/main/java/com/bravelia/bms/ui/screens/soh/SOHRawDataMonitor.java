/*
 * Polls a fixed set of battery data items from an ECU on repeating timers, records each successful
 * item read into a SOHRawData store, and keeps the latest pack state of charge in a separate
 * field. The constructor resolves each table row to its primary or fallback data name and builds
 * one SignalInfo per item. start() staggers the first requests, and from then on the EventHandler
 * schedules the next request after every success or failure, so polling runs as a
 * self-rescheduling chain. Scheduled tasks and callbacks act only in the RUN state, so stop() ends
 * the chain by letting pending work lapse.
 */
package com.bravelia.bms.ui.screens.soh;

import com.bravelia.bms.model.DataReadListener;
import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.db.DbException;
import com.bravelia.bms.model.types.FloatDataValue;
import com.bravelia.bms.ui.BackgroundTaskHandler;

import java.util.HashMap;

public class SOHRawDataMonitor
{
    /**
     * Constructor.
     * 
     * @param ecu
     *            Ecu
     * @param rawData
     *            SOHRawData to which data read should be recorded.
     * @throws DbException
     *             If a required data item is not found in the ECU database.
     */
    public SOHRawDataMonitor(Ecu ecu, SOHRawData rawData) throws DbException
    {
        _rawData = rawData;
        _state = State.INIT;
        _ecu = ecu;
        _packSOC_pct = 0.0f;

        // Initialize SOH item data.
        _mSignalNameToInfo = new HashMap<String, SignalInfo>();
        _sampleRate = SampleRate.NORMAL;
        // Each row is probed in the ECU database under its primary name first, then under its
        // secondary name. A row whose secondary is the literal "NULL" has no fallback, so the
        // DbException propagates and construction fails. For example, if NV_SOC_cg is absent,
        // CORE_SOC_cg is used instead.
        for (int k = 0; k < _NUM_SOH_ITEMS; ++k)
        {
            String dataName;
            try
            {
                ecu.getEcuDb().getDataItem(_SOH_ITEM_PRIMARY_NAME[k]);
                dataName = _SOH_ITEM_PRIMARY_NAME[k];
            }
            catch (DbException ex1)
            {
                if (_SOH_ITEM_SECONDARY_NAME[k].equals("NULL"))
                {
                    throw ex1;
                }
                try
                {
                    ecu.getEcuDb().getDataItem(_SOH_ITEM_SECONDARY_NAME[k]);
                    dataName = _SOH_ITEM_SECONDARY_NAME[k];
                }
                catch (DbException ex2)
                {
                    throw ex2;
                }
            }

            // The lookup helpers match either the primary or the secondary column, so a fallback
            // name gets the same row's interval, priority and type. The map is keyed by the
            // resolved name, which is the name the ECU callbacks later report.
            SignalInfo si = new SignalInfo(dataName, _getSampleInterval(dataName), _getPriorityLevel(dataName),
                    _getItemType(dataName));
            _mSignalNameToInfo.put(si.getSignalName(), si);
        }
    }

    /**
     * Check if continuous monitoring is active.
     * 
     * @return True if running.
     */
    public boolean isRunning()
    {
        return _state.equals(State.RUN);
    }

    /**
     * Start continuous monitoring.
     */
    public void start()
    {
        // Only INIT can start. stop() moves to STOP and nothing leads back to INIT, so a stopped
        // monitor cannot be restarted and a new instance is needed.
        if (_state.equals(State.INIT))
        {
            _state = State.RUN;

            // Launch first pack SOC read request with no delay.
            int delay = 0;
            _requestReadData(_PACK_SOC_DATA_NAME, delay, Ecu.Priority.NORMAL_PRIORITY);
            // The offsets grow by 100 ms per request. Pack SOC goes at 0 ms and the six items at
            // 100, 200, …, 600 ms. HashMap iteration order is not fixed, so which item gets which
            // offset can vary.
            delay += _MIN_RQST_DELAY_MSEC;

            // Use different start delays for the battery items so read requests
            // don't get sent at same time.
            for (SignalInfo si : _mSignalNameToInfo.values())
            {
                _requestReadData(si.getSignalName(), delay, si.getPriority());
                // The stored timestamp is the planned send time, not the current time. The
                // next-interval calculation and the read-delay measurement both start from it.
                si.setLastRequestTimeStamp(System.currentTimeMillis() + delay);
                delay += _MIN_RQST_DELAY_MSEC;
            }
        }
        else
        {
            throw new IllegalStateException("Must be in INIT state to start");
        }
    }

    /**
     * Stop continuous monitoring if active
     */
    public void stop()
    {
        // Only the state changes here. Tasks already scheduled still fire but skip the request,
        // and replies to reads already in flight are ignored.
        if (!_state.equals(State.STOP))
        {
            _state = State.STOP;
        }
    }

    /**
     * Returns the most recent successful pack SOC read, or 0.0 before the first one arrives.
     */
    public float getPackSOCPct()
    {
        return _packSOC_pct;
    }

    /**
     * Set sample rate
     * 
     * @param sampleRate
     *            Sample rate
     */
    public void setSampleRate(SampleRate sampleRate)
    {
        // The new rate takes effect as each item's next request is computed. Requests that are
        // already scheduled keep their old delay.
        _sampleRate = sampleRate;
    }

    /**
     * Get sample rate.
     * 
     * @return Sampling rate.
     */
    public SampleRate getSampleRate()
    {
        return _sampleRate;
    }

    /**
     * Routes the value to the store method for its item type. UNDEFINED matches no case, so such
     * values are dropped.
     */
    private void _recordRawData(long timeStamp, SignalInfo si, DataValue value)
    {
        switch (si.getType())
        {
        case PACK_CURRENT:
            _rawData.addPackCurrent(timeStamp, value);
            break;

        case CELL_VOLTAGE:
            _rawData.addVoltageCg(timeStamp, value);
            break;

        case CELL_SOC:
            _rawData.addSocCg(timeStamp, value);
            break;

        case AH_CHARGING:
            _rawData.addAmpHourCharge(timeStamp, value);
            break;

        case AH_DISCHARGING:
            _rawData.addAmpHourDischarge(timeStamp, value);
            break;

        case LMU_TEMP:
            _rawData.addTemperatureMeas(timeStamp, value);
            break;

        }

    }

    private void _requestReadData(SignalInfo si)
    {
        // Launch next reading for data item.
        long tmNextRqst = si.getLastRequestTimeStamp()
                + (si.getSampleIntervalMsec() * _sampleRate.getIntervalMultiplier());
        // The next request time is the last planned request plus interval × multiplier, and the
        // delay is clamped to at least 100 ms. Example: CELL_VOLTAGE at NORMAL was planned for
        // 10000 and replied at 10300, giving a next time of 11000 and a delay of 700. If the reply
        // came at 11500, the delay of −500 becomes 100. The schedule then drifts later rather than
        // catching up.
        int delayMsec = Math.max((int) (tmNextRqst - System.currentTimeMillis()), _MIN_RQST_DELAY_MSEC);
        si.setLastRequestTimeStamp(System.currentTimeMillis() + delayMsec);
        _requestReadData(si.getSignalName(), delayMsec, si.getPriority());
    }

    private void _requestReadData(final String dataName, final int delayMsec, final Ecu.Priority priority)
    {
        // The state is checked again when the task fires, so tasks queued before stop() send
        // nothing. Every reply arrives at the shared _eHandler.
        BackgroundTaskHandler.schedule(delayMsec, new BackgroundTaskHandler.SwingTask()
        {

            public void run()
            {
                if (_state.equals(State.RUN))
                {
                    _ecu.requestReadData(dataName, priority, _eHandler);
                }
            }

        });
    }

    /**
     * Falls back to 1000 ms when no row matches either name. Each row's interval string is parsed
     * before the name test, so a malformed number in an earlier row throws NumberFormatException
     * even when a later row would match.
     */
    private int _getSampleInterval(String dataName)
    {
        for (int i = 0; i < _NUM_SOH_ITEMS; ++i)
        {
            int sampleInterval = Integer.parseInt(_SOH_ITEM_SAMPLE_INTERVAL[i]);
            if (dataName.equals(_SOH_ITEM_PRIMARY_NAME[i]) || dataName.equals(_SOH_ITEM_SECONDARY_NAME[i]))
            {
                return sampleInterval;
            }
        }
        return 1000;
    }

    private Ecu.Priority _getPriorityLevel(String dataName)
    {
        for (int i = 0; i < _NUM_SOH_ITEMS; ++i)
        {
            // valueOf throws IllegalArgumentException when the table string is not an Ecu.Priority
            // constant. Because it runs before the match test, a bad entry breaks lookups for
            // every later row too.
            Ecu.Priority priority = Ecu.Priority.valueOf(_SOH_ITEM_PRIORITY_LEVEL[i]);
            if (dataName.equals(_SOH_ITEM_PRIMARY_NAME[i]) || dataName.equals(_SOH_ITEM_SECONDARY_NAME[i]))
            {
                return priority;
            }
        }
        return Ecu.Priority.NORMAL_PRIORITY;
    }

    private ItemType _getItemType(String dataName)
    {
        for (int i = 0; i < _NUM_SOH_ITEMS; ++i)
        {
            // As with the priority lookup, an unknown type string throws before any match.
            // UNDEFINED is returned only when no row matches.
            ItemType type = ItemType.valueOf(_SOH_ITEM_TYPE[i]);
            if (dataName.equals(_SOH_ITEM_PRIMARY_NAME[i]) || dataName.equals(_SOH_ITEM_SECONDARY_NAME[i]))
            {
                return type;
            }
        }
        return ItemType.UNDEFINED;
    }

    /**
     * Both callbacks do nothing outside RUN. Since every next request is scheduled from here, this
     * is what stops polling.
     */
    private class EventHandler implements DataReadListener
    {

        /**
         * @see com.bravelia.bms.model.DataReadListener#readRequestSucceeded(java.lang.String, com.bravelia.bms.model.DataValue, int)
         */
        @SuppressWarnings("synthetic-access")
        public void readRequestSucceeded(String dataName, DataValue value, int fractionDigits)
        {
            if (_state.equals(State.RUN))
            {
                // Pack SOC is re-read every 2000 ms whatever the sample rate. The value must be a
                // FloatDataValue, otherwise the cast throws ClassCastException.
                if (dataName.equals(_PACK_SOC_DATA_NAME))
                {
                    // Save pack SOC and schedule next request
                    _packSOC_pct = ((FloatDataValue) value).getFloatValue();
                    _requestReadData(_PACK_SOC_DATA_NAME, _PACK_SOC_UPDATE_INTERVAL_MSEC, Ecu.Priority.NORMAL_PRIORITY);
                }
                else
                {
                    // Find SOH signal info
                    SignalInfo si = _mSignalNameToInfo.get(dataName);

                    // Replies for names not in the map are ignored and schedule nothing.
                    if (si != null)
                    {
                        // Calculate read delay
                        if (si.getLastRequestTimeStamp() != 0)
                        {
                            // The delay runs from the planned request time to the moment the reply
                            // is handled. Example: planned at 5000 and handled at 5120 records 120
                            // ms.
                            long readDelay = System.currentTimeMillis() - si.getLastRequestTimeStamp();
                            si.recordReadDelay(readDelay);
                        }
                        // The sample is backdated by the mean delay to estimate when the value was
                        // taken. A mean of 120 ms at 5120 stamps it at 5000. Before any delay is
                        // recorded the mean is 0, so the stamp is the current time.
                        long timeStamp = System.currentTimeMillis() - si.getAvgReadDelayMsec();
                        _recordRawData(timeStamp, si, value);

                        // Launch next reading for data item.
                        _requestReadData(si);
                    }
                }
            }
        }

        /**
         * @see com.bravelia.bms.model.DataReadListener#requestFailed(com.bravelia.bms.model.Ecu.Activity, java.lang.String, java.lang.Exception)
         */
        @SuppressWarnings("synthetic-access")
        public void requestFailed(Ecu.Activity activity, String dataName, Exception ex)
        {
            // A failed pack SOC read waits the normal 2000 ms. A failed item read is retried
            // quickly, as below.
            if (_state.equals(State.RUN))
            {
                if (dataName.equals(_PACK_SOC_DATA_NAME))
                {
                    // Schedule next pack SOC request
                    _requestReadData(_PACK_SOC_DATA_NAME, _PACK_SOC_UPDATE_INTERVAL_MSEC, Ecu.Priority.NORMAL_PRIORITY);
                }
                else
                {
                    // Reschedule read request at next opportunity.
                    SignalInfo si = _mSignalNameToInfo.get(dataName);
                    if (si != null)
                    {
                        // Failed SOH reads are retried after the minimum request delay rather than
                        // waiting for the next interval. The request timestamp is updated to the
                        // planned retry time.
                        si.setLastRequestTimeStamp(System.currentTimeMillis() + _MIN_RQST_DELAY_MSEC);
                        _requestReadData(dataName, _MIN_RQST_DELAY_MSEC, si.getPriority());
                    }
                }
            }
        }

    }

    /**
     * Holds one item's fixed settings plus its mutable schedule and delay statistics. start() and
     * the callbacks both update it.
     */
    private static class SignalInfo
    {
        /**
         * Constructor.
         * 
         * @param signalName
         *            Signal name.
         * @param sampleIntervalMsec
         *            Sampling interval
         * @param priority
         *            Read request priority.
         */
        private SignalInfo(String signalName, int sampleIntervalMsec, Ecu.Priority priority, ItemType type)
        {
            _signalName = signalName;
            _sampleIntervalMsec = sampleIntervalMsec;
            _priority = priority;
            _type = type;
            _lastRequestTimeStamp = 0;
            _readDelayCount = 0;
            _totalReadDelayMsec = 0;
        }

        /**
         * Get signal name.
         * 
         * @return Signal name.
         */
        public String getSignalName()
        {
            return _signalName;
        }

        /**
         * Get sampling interval.
         * 
         * @return Sampling interval in msec.
         */
        public int getSampleIntervalMsec()
        {
            return _sampleIntervalMsec;
        }

        /**
         * Get read request priority.
         * 
         * @return Priority.
         */
        public Ecu.Priority getPriority()
        {
            return _priority;
        }

        /**
         * Get item type.
         * 
         * @return Item type.
         */
        public ItemType getType()
        {
            return _type;
        }

        /**
         * Get time that last read requested was made.
         * 
         * @return Time stamp (msec).
         */
        public long getLastRequestTimeStamp()
        {
            return _lastRequestTimeStamp;
        }

        /**
         * Set last request time stamp.
         * 
         * @param lastRequestTimeStamp
         *            Time stamp (msec).
         */
        public void setLastRequestTimeStamp(long lastRequestTimeStamp)
        {
            _lastRequestTimeStamp = lastRequestTimeStamp;
        }

        /**
         * Record a read delay.
         * 
         * @param readDelayMsec
         *            Read delay in msec.
         */
        public void recordReadDelay(long readDelayMsec)
        {
            // The total and the count grow without limit, so the average is a plain mean over
            // every reply since construction.
            _totalReadDelayMsec += readDelayMsec;
            ++_readDelayCount;
        }

        /**
         * Get average read delay.
         * 
         * @return Delay in msec.
         */
        public long getAvgReadDelayMsec()
        {
            // Integer division truncates, so 250 ms over 3 reads gives 83.
            return (_readDelayCount == 0 ? 0 : _totalReadDelayMsec / _readDelayCount);
        }

        private String          _signalName;
        private int             _sampleIntervalMsec;
        private Ecu.Priority    _priority;
        private long            _lastRequestTimeStamp;
        private long            _totalReadDelayMsec;
        private int             _readDelayCount;
        private ItemType        _type;

    }

    /**
     * Moves from INIT to RUN through start() and to STOP through stop(), with no way back.
     */
    private static enum State
    {
        INIT, RUN, STOP
    }

    private static enum ItemType
    {
        /**
         * UNDEFINED comes from a failed lookup and is not recorded by _recordRawData.
         */
        PACK_CURRENT, CELL_VOLTAGE, CELL_SOC, AH_CHARGING, AH_DISCHARGING, LMU_TEMP, UNDEFINED
    }

    /**
     * Sampling rate (fast/slow)
     */
    public static enum SampleRate
    {
        /**
         * Only item intervals are multiplied. The 2000 ms pack SOC interval and the 100 ms retry
         * and minimum delays are unscaled.
         */
        NORMAL(1),      // Normal sampling rate, intervals as defined by _SOH_ITEM_TABLE
        SLOW(10);       // Slow sampling rate (10 x intervals defined by _SOH_ITEM_TABLE)

        /**
         * Constructor.
         * 
         * @param intervalMultiplier
         *            Integer sampling interval multiplier.
         */
        private SampleRate(int intervalMultiplier)
        {
            _intervalMultiplier = intervalMultiplier;
        }

        /**
         * Get sampling interval multiplier.
         * 
         * @return Interval multiplier.
         */
        public int getIntervalMultiplier()
        {
            return _intervalMultiplier;
        }

        private int _intervalMultiplier;
    }

    /**
     * A flat table with five strings per item: primary name, fallback name or "NULL", an ItemType
     * constant name, the interval in ms, and an Ecu.Priority constant name. Its length should be a
     * multiple of five, because integer division ignores trailing entries.
     */
    private static final String[]   _SOH_ITEM_TABLE =
                                    {
                                            "CORE_pack_curr_avg",
                                            "NULL",
                                            "PACK_CURRENT",
                                            "500",
                                            "HIGHEST_PRIORITY",
                                            "LMU_Volt_cg",
                                            "NULL",
                                            "CELL_VOLTAGE",
                                            "1000",
                                            "HIGH_PRIORITY",
                                            "NV_SOC_cg",
                                            "CORE_SOC_cg",
                                            "CELL_SOC",
                                            "10000",
                                            "NORMAL_PRIORITY",
                                            "Amp_Hours_Charging",
                                            "NULL",
                                            "AH_CHARGING",
                                            "20000",
                                            "NORMAL_PRIORITY",
                                            "Amp_Hours_Discharging",
                                            "NULL",
                                            "AH_DISCHARGING",
                                            "20000",
                                            "NORMAL_PRIORITY",
                                            "LMU_Temp_meas",
                                            "NULL",
                                            "LMU_TEMP",
                                            "60000",
                                            "NORMAL_PRIORITY"

                                    };

    /**
     * 30 entries / 5 = 6 items.
     */
    private static final int        _NUM_SOH_ITEMS = _SOH_ITEM_TABLE.length / 5;
    private static final String[]   _SOH_ITEM_PRIMARY_NAME = new String[_NUM_SOH_ITEMS];
    private static final String[]   _SOH_ITEM_SECONDARY_NAME = new String[_NUM_SOH_ITEMS];
    private static final String[]   _SOH_ITEM_TYPE = new String[_NUM_SOH_ITEMS];
    private static final String[]   _SOH_ITEM_SAMPLE_INTERVAL = new String[_NUM_SOH_ITEMS];
    private static final String[]   _SOH_ITEM_PRIORITY_LEVEL = new String[_NUM_SOH_ITEMS];

    private static final int    _PACK_SOC_UPDATE_INTERVAL_MSEC = 2000;
    private static final String _PACK_SOC_DATA_NAME = "CORE_pack_SOC_pct";
    /**
     * Serves as the start stagger step, the floor on any computed delay, and the retry delay after
     * a failed item read.
     */
    private static final int    _MIN_RQST_DELAY_MSEC = 100;

    /**
     * Static initializers run in textual order, so the table and the column arrays must be
     * declared above this block or they would still be null here.
     */
    static
    {
        for (int k = 0; k < _NUM_SOH_ITEMS; ++k)
        {
            _SOH_ITEM_PRIMARY_NAME[k] = _SOH_ITEM_TABLE[k * 5 + 0];
            _SOH_ITEM_SECONDARY_NAME[k] = _SOH_ITEM_TABLE[k * 5 + 1];
            _SOH_ITEM_TYPE[k] = _SOH_ITEM_TABLE[k * 5 + 2];
            _SOH_ITEM_SAMPLE_INTERVAL[k] = _SOH_ITEM_TABLE[k * 5 + 3];
            _SOH_ITEM_PRIORITY_LEVEL[k] = _SOH_ITEM_TABLE[k * 5 + 4];
        }
    }

    private State                           _state;
    /**
     * One handler instance receives the replies to every request this monitor makes.
     */
    private EventHandler                    _eHandler = new EventHandler();
    private HashMap<String, SignalInfo>     _mSignalNameToInfo;
    private SampleRate                      _sampleRate;
    private Ecu                             _ecu;
    private SOHRawData                      _rawData;
    private float                           _packSOC_pct;
}
