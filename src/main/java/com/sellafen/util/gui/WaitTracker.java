package com.sellafen.util.gui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Common code that tracks the wait/progress mechanism.
 * This provides a stacking mechanism (or nesting compensation).
 * <p>
 * Use this class whenever you need to know and track nesting levels of
 * activity.
 * <p>
 * This class is not Thread safe.
 *
 */
class WaitTracker {
    /**
     * This is the glass pane that gets shown to block input and carry the wait cursor; making it
     * visible is what enters the wait state.
     */
    private final Component _glass;
    private final Timer _doneWaitTimer;
    private int _wait_nesting_level, _recovery_delay;

    /**
     * This default applies to inner completions; outer waits keep the UI blocked for at most this
     * long unless progress arrives again.
     */
    private static final int _DEFAULT_RECOVERY_DELAY = 30 * 1000; // 30 seconds
    private static final boolean _VERBOSE = false; // can turn on for trace

    public WaitTracker(Component glass) {
        _recovery_delay = _DEFAULT_RECOVERY_DELAY;
        _glass = glass;
        _wait_nesting_level = 0;

        // prepare timer
        _doneWaitTimer = new Timer(0, new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                _glass.setVisible(false);
                _println("STOP level=" + _wait_nesting_level);
            }
        });
        _doneWaitTimer.setRepeats(false);
    } //:~ WaitTracker

    /**
     * Putting the application into a wait state obscuring user interaction
     * can lead to situations in which the user is forced to restart the
     * application.  This function sets the overall time allowed to process
     * once given the initial request by the setWaitProgress() method upon
     * which point the recovery value is used. This value can then be adjusted
     * to allow for longer or shorter processing times.
     *
     * @param ms the expected time frame in which processing must be completed or placed into failure state in milliseconds
     */
    public void setRecoveryDelay(int ms) {
        _recovery_delay = ms;
    }

    /**
     * This method simulates the effect of setting the cursor of just about
     * every UI component and then returning it to it's previous state, but
     * without any actual calls to the UI components that otherwise pose a relatively
     * higher cost to execute.
     * Since it wraps with the code you write then the UI will otherwise appear
     * to be responsive.
     *
     * setWaitProgress is typically used to surround code that performs some blocking
     * activity so that you maintain control over the interface (remap the button
     * events, etc.) and always return it back to it's original state (monitor
     * Shift-Click, etc.).
     *
     * Of course one can also set the wait progress from a listener passed
     * into the schedule method.
     *
     * Setting the wait state to 0% sets the mouse icon to WAIT and adds a nesting
     * level, 100% returns the mouse icon to it's initial state, and any other value
     * below 100 keeps the wait state.
     *
     * To use:
     * WaitFrame f = new WaitFrame();
     * f.setVisible(true);
     * f.setWaitProgress(0);
     * ... your code here ...
     * f.setWaitProgress(100);
     * <p>
     * There may also be cases where %complete also is useful and these can be set
     * in between as necessary for incremental tracking.
     *
     * @param percentage of completeness which equates to the total scheduled work since any nesting was last zeroed
     */
    public void setWaitProgress(int percentage) {
        // still pending
        if (percentage < 100) {
            // Only an exact 0 opens a nesting level. Values from 1 to 99 renew the wait without
            // nesting, and negative values also keep the wait state.
            if (percentage == 0) _wait_nesting_level++;

            // Stopping the timer cancels a pending hide, so new progress keeps the glass pane up
            // during the recovery delay.
            _doneWaitTimer.stop();
            _glass.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            _glass.setVisible(true);
            _println("WAIT " + _wait_nesting_level);
            return;
        }
        else {
            // if here then the work was reported complete.
            // While outer waits remain, keep the UI in wait state for up to
            // _recovery_delay milliseconds.
            if (_wait_nesting_level > 1) {
                // Example: two waits opened with 0, then one 100 drops the level to 1 and hides
                // the glass pane after 30 seconds unless progress comes again.
                _wait_nesting_level--;
                _stopWait(_recovery_delay);
            }
            else {
                // Also reached when 100 arrives with no wait open, so extra completions clamp the
                // level at zero instead of making it negative.
                _wait_nesting_level = 0;
                // The short 50 ms delay gives the last hide a brief pause instead of hiding the
                // glass pane in the same event.
                _stopWait(50); // short delay once the outermost wait completes
            }
        }
    } //:~ setWaitProgress

    private void _stopWait(int ms) {
        _doneWaitTimer.stop();
        // The initial delay must be set while the timer is stopped; restarting it applies the new
        // delay from now.
        _doneWaitTimer.setInitialDelay(ms);
        _doneWaitTimer.start();
    } //:~ _stopWait


    // trace output, enabled through _VERBOSE
    private static void _println(String txt) {
        if (_VERBOSE) {
            System.out.println(txt);
        }
    }



} //:~ class WaitTracker
