package com.sellafen.util.gui;

import com.sellafen.util.misc.ExceptionDialog;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.JFrame;

/**
 * A frame that displays a wait cursor independent of the mouse's location use
 * when blocking activity is to occur.  This is similar to calling
 * setCursor(Cursor.WAIT_CURSOR) but has the benefit of making sure that a
 * preempting component does not override this wait cursor setting.
 * <p>
 *
 * The duration of the wait is specified by calling setWaitProgress(progress)
 * which continues until progress reports completion (eg. int value >= 100) or
 * the frame is closed.
 * Progress reports nesting and thus translates to an internal stack level which is
 * decrements with the progress setting.
 * If the stack level drops to zero then we simply mark things as complete.
 * If the nesting is negative then we simply ignore.
 * <p>
 * Each frame is disposed once the frame is closed.
 * <p>
 * Behavior is local to the container of the frame meaning that each frame will
 * instantiate it's own wait override pattern.
 * <p>
 * Generally it is best to use WaitDialog frames where practical as these are
 * relative to it's parent dialog container and do not appear as new entities in
 * the view when rendered.
 * <p>
 * Wait progress always displays a wait cursor. It is up to the developer to decide
 * if this is appropriate or not.
 * <p>
 */
@SuppressWarnings("serial")
public class WaitFrame extends JFrame implements WaitListener {
    /**
     * Assigned in each constructor before _init() because _init() registers this handler on the
     * glass pane.
     */
    private final EventHandler _evHandler;
    private final WaitTracker _tracker;

    /**
     * Constructs an instance of this class.  This frame behaves exactly as
     * a JFrame except for the presentation of a wait cursor independent
     * of that of the parent dialog.
     */
    public WaitFrame() {
        super();
        _evHandler = new EventHandler();
        _tracker = new WaitTracker(getGlassPane());
        _init();
    }

    /**
     * Constructs an instance of this class.  This frame behaves exactly as
     * a JFrame except for the presentation of a wait cursor independent
     * of that of the parent dialog.
     */
    public WaitFrame(String title) {
        super(title);
        _evHandler = new EventHandler();
        _tracker = new WaitTracker(getGlassPane());
        _init();
    }

    /**
     * @see WaitTracker#setWaitProgress(int)
     */
    public void setWaitProgress(int progressPercent) {
        _tracker.setWaitProgress(progressPercent);
    }

    /**
     * @see WaitTracker#setRecoveryDelay(int)
     */
    protected void setRecoveryDelay(int recoveryDelayMS) {
        _tracker.setRecoveryDelay(recoveryDelayMS);
    }

    /**
     * Allows a runtime exception to be reported to the user.
     * By default this is delivered as an ExceptionDialog
     *
     * @param th the Throwable to display
     */
    protected void showError(Throwable th) {
        ExceptionDialog.showError(this,th);
    }

    /**
     * Looks up the deployment level reflectively; any failure means not verbose.
     */
    protected static boolean isVerbose() {
        // The class is looked up by name, so this frame does not need that class at compile time;
        // if it is missing, the call returns false.
        try {
            Class clazz = Class.forName("com.sellafen.util.system.IDI");
            Method  method = clazz.getMethod("getDeploymentLevel");
            // Both members must be static, because they are read with a null target, and must
            // return Integer; anything else falls into the catch.
            int deploy_level = ((Integer)method.invoke(null)).intValue();

            Field field = clazz.getField("VERBOSE_LEVEL");
            int verbose_level = ((Integer)field.get(null)).intValue();

            // Lower deployment levels are more verbose: tracing is on when the level is at or
            // below VERBOSE_LEVEL.
            boolean produce_trace = (deploy_level <= verbose_level);
            return(produce_trace);
        }
        catch (Throwable th) {
            // Catching Throwable also covers linkage errors and class-cast failures, so checking
            // the trace setting can never break window construction.
            return(false);
        }
    }


    // =======================================================
    private static int _cnt = 0;
    private void _init() {
        // register event handler
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // The listener is attached before the try block, so input blocking works even when
        // size-limit registration throws SecurityException.
        getGlassPane().addMouseListener(_evHandler);
        try {
            // trap for deallocations (mostly for testing purposes)
            if (isVerbose()) {
                _cnt++;
                System.gc();
                System.out.println("Create WaitFrame ==> # IN JVM=" + _cnt);
            }

            // register for size limiting
            SizeLimiter.register(this);
        }
        catch (SecurityException sx) {
            // not application do not do this work
        }
    }

    /**
     * Unlike WaitDialog, this decrements even if _init() did not count the instance; that can
     * happen when isVerbose() returned false earlier.
     */
    public void finalize() throws Throwable {
        try {
            if (isVerbose()) {
                _cnt--;
                System.gc();
                System.out.println("Finalize WaitFrame ==> # IN JVM=" + _cnt);
            }
        }
        catch (SecurityException sx) {
            // not application do not do this work
        }
    }

    // event handler is hidden
    private class EventHandler implements MouseListener {
        /**
         * The glass-pane listener is private here and not overridable, which differs from
         * WaitDialog's protected hooks.
         */
        public void mouseClicked(MouseEvent e) {
            e.consume();
            PLS.audioNotify(3);
        }
        public void mousePressed(MouseEvent e)  { e.consume(); }
        public void mouseReleased(MouseEvent e) { e.consume(); }
        public void mouseEntered(MouseEvent e)  { e.consume(); }
        public void mouseExited(MouseEvent e) { e.consume(); }
    } //:~ private class EventHandler

} //:~ WaitFrame
