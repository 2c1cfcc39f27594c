package com.sellafen.util.gui;

import com.sellafen.util.misc.ExceptionDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * A dialog that displays a wait cursor independent of the mouse's location use
 * when blocking activity is to occur.  This is similar to calling
 * setCursor(Cursor.WAIT_CURSOR) but has the benefit of making sure that a
 * preempting component does not override this wait cursor setting.
 * <p/>
 *
 * The duration of the wait is specified by calling setWaitProgress(progress)
 * which continues until progress reports completion (eg. int value >= 100) or
 * the dialog is closed. Progress reports nesting and thus translates to an
 * internal stack level which is decrements with the progress setting.  If the
 * stack level drops to zero then we simply mark things as complete.  If the
 * nesting is negative then we simply ignore.
 * <p/>
 *
 * Each dialog is disposed once the dialog is closed.
 * <p/>
 *
 * Behavior is local to the container of the dialog meaning that each dialog
 * will instantiate it's own wait override pattern.
 * <p/>
 *
 * Wait progress always displays a wait cursor.  It is up to the developer to
 * decide if this is appropriate or not.
 * <p/>
 */
@SuppressWarnings("serial")
public class WaitDialog extends JDialog implements WaitListener {
    /**
     * Set only at the end of _init(), so finalize() decrements the count only for instances that
     * were counted.
     */
    private boolean _initialized = false;
    private final EventHandler _evHandler = new EventHandler();
    private final WaitTracker _tracker;

    /**
     * Constructs an instance of this class.  This class behaves exactly as
     * a JDialog except for the presentation of a wait cursor independent
     * of that of the parent dialog.
     */
    public WaitDialog(Dialog parent, String title, boolean modal) {
        super(parent,title,modal);
        // The tracker drives this dialog's glass pane, so the wait cursor and the input blocking
        // cover only this dialog.
        _tracker = new WaitTracker(getGlassPane());
        _init();
    }

    /**
     * Constructs an instance of this class.  This class behaves exactly as
     * a JDialog except for the presentation of a wait cursor independent
     * of that of the parent dialog.
     */
    public WaitDialog(Frame parent, String title, boolean modal) {
        super(parent,title,modal);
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
     * Allows extending components to register event listeners on this component.
     * By default this method returns the internal event handler.
     *
     * @return the internal event handler
     */
    protected MouseListener mouseListener() {
        // Subclasses get the same handler instance that _init() attached to the glass pane, so
        // they can remove it or add it to other components.
        return _evHandler;
    }

    // ========================================
    // Event Handlers (protected)
    // ========================================
    /**
     * Invoked when the mouse button has been clicked (pressed and released) on a component.
     *
     * @param e the MouseEvent to process
     */
    protected void mouseClicked(MouseEvent e) {
        // Consuming the event keeps a click on the visible glass pane from reaching components
        // underneath while the wait is active.
        e.consume();
        PLS.audioNotify(3);
    }

    /**
     * Invoked when a mouse button has been pressed on a component.
     *
     * @param e the MouseEvent to process
     */
    protected void mousePressed(MouseEvent e) {
        e.consume();
    }

    /**
     * Invoked when a mouse button has been released on a component.
     *
     * @param e the MouseEvent to process
     */
    protected void mouseReleased(MouseEvent e) {
        e.consume();
    }

    /**
     * Invoked when the mouse enters a component.
     *
     * @param e the MouseEvent to process
     */
    protected void mouseEntered(MouseEvent e) {
        e.consume();
    }

    /**
     * Invoked when the mouse exits a component.
     *
     * @param e the MouseEvent to process
     */
    protected void mouseExited(MouseEvent e) {
        e.consume();
    }

    //======================================================
    private static int _cnt = 0;
    /**
     * Shared by both constructors, and it must run after _tracker is assigned because it works on
     * the same glass pane.
     */
    private void _init() {
        // Disposing on close frees the dialog; a pending timer may still hide the glass pane
        // later, which has no visible effect.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // register the default event handler
        getGlassPane().addMouseListener(_evHandler);

        // trap for deallocations (mostly for testing purposes)
        if (WaitFrame.isVerbose()) {
            // The counter is static and not synchronized, so it is only a rough count of live
            // instances across all dialogs.
            _cnt++;
            // The garbage collection request helps finalize dropped instances so the printed count
            // stays close to the live total.
            System.gc();
            System.out.println("Create WaitDialog ==> # IN JVM=" + _cnt);
        }

        // register for size limiting
        SizeLimiter.register(this);
        _initialized = true;
    }

    /**
     * Decrements only when tracing is on now and the instance finished _init(); if the verbose
     * setting changes, the count can drift.
     */
    public void finalize() {
        if (WaitFrame.isVerbose() && _initialized) {
            _cnt--;
            System.gc();
            System.out.println("Finalize WaitDialog ==> # IN JVM=" + _cnt);
        }
    }


    // saved reference to the event handler
    private class EventHandler implements MouseListener {
        /**
         * Each callback forwards to the overridable protected method, so subclasses can change the
         * glass-pane behavior without replacing the listener.
         */
        public void mouseClicked(MouseEvent e)  { WaitDialog.this.mouseClicked(e); }
        public void mousePressed(MouseEvent e)  { WaitDialog.this.mousePressed(e); }
        public void mouseReleased(MouseEvent e) { WaitDialog.this.mouseReleased(e); }
        public void mouseEntered(MouseEvent e)  { WaitDialog.this.mouseEntered(e); }
        public void mouseExited(MouseEvent e)   { WaitDialog.this.mouseExited(e); }
    } //:~ class EventHandler

} //:~ class WaitDialog
