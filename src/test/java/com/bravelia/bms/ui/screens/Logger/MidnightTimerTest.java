/*
 * Feeds a started timer hand-made timestamps around midnight through its check method and counts
 * the callback, which must fire once per date change and never before it.
 */
package com.bravelia.bms.ui.screens.Logger;

import org.junit.jupiter.api.Test;

import java.util.Calendar;

import static org.junit.jupiter.api.Assertions.*;

public class MidnightTimerTest {

    private int _notices;

    @Test
    public void noticeOnceWhenTheDateChanges() {
        MidnightTimer timer = new MidnightTimer(() -> _notices++);
        timer.start();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        timer._check(c.getTimeInMillis());
        assertEquals(0, _notices);
        // Two seconds after 23:59:59 is 00:00:01 of the next day; the later check is on that same
        // new date, so the count must stay 1.
        c.add(Calendar.SECOND, 2);
        timer._check(c.getTimeInMillis());
        timer._check(c.getTimeInMillis() + 1000);
        assertEquals(1, _notices);
        timer.stop();
        assertFalse(timer.isRunning());
    }
}
