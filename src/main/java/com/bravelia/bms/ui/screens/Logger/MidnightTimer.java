package com.bravelia.bms.ui.screens.Logger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.Timer;

/**
 * While running, checks the clock every second and tells the listener once each time the local
 * date has changed since the last check, i.e. just after midnight.
 */
public class MidnightTimer
{
    private static final int _CHECK_MSEC = 1000;

    private MidnightTimerListener _listener;
    private Timer _timer;
    /**
     * Day of the year of the last check, in the default time zone.
     */
    private int _day;

    public MidnightTimer(MidnightTimerListener listener)
    {
        _listener = listener;
        _timer = new Timer(_CHECK_MSEC, new ActionListener()
            {
                public void actionPerformed(ActionEvent ev)
                {
                    _check(System.currentTimeMillis());
                }
            });
    }

    public void start()
    {
        // Taken again on each start, so a date change while the timer was stopped is not reported.
        _day = _getDay(System.currentTimeMillis());
        _timer.start();
    }

    public void stop()
    {
        _timer.stop();
    }

    public boolean isRunning()
    {
        return _timer.isRunning();
    }

    /**
     * Takes the time as an argument rather than reading the clock. This gives at most one
     * notification per check.
     */
    void _check(long timeMsec)
    {
        int day = _getDay(timeMsec);
        // Any change counts, including Dec 31 (day 365 or 366) to Jan 1 (day 1), or the clock
        // being set back a day.
        if (day != _day)
        {
            _day = day;
            _listener.notifyMidnight();
        }
    }

    private static int _getDay(long timeMsec)
    {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMsec);
        return c.get(Calendar.DAY_OF_YEAR);
    }
}
