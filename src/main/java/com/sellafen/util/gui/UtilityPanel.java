package com.sellafen.util.gui;

import com.sellafen.util.misc.ExceptionDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This utility panel merely acts as a  JPanel-derived class that adds
 * a set of common functions. The goal is to practice DRY (Don't Repeat
 * Yourself) when building GUI-based applications wherein we have common
 * elements and behavior that would otherwise require duplicating.
 * <p>
 *
 * Features:
 * <p>
 * 1. Allow a derived class to determine if the panel is being rendered
 * the first time by overriding the lazyInit() method. This makes sure
 * that this use case is well-known and that this has also been used by
 * us before. If not then once do. Do not depend purely the constructor
 * to initialize your component unless that component need not depend on
 * on external factors outside your constructor including the width and
 * height. Examples include loading persisted data, listeners attached to you
 * components, etc. rather do a lazyInit()
 * <p/>
 *
 */
@SuppressWarnings("serial")
public class UtilityPanel extends JPanel {

    /**
     * Stays true until the first paint completes, so lazyInit() runs at most once per instance,
     * even if the panel is removed and added again.
     */
    private boolean _doInit = true;

    /**
     * Creates a UtilityPanel with a doublebuffered flow layout.
     */
    public UtilityPanel() {
    }

    /**
     * Creates a UtilityPanel with a the specified layout manager.
     * <p>
     * @param layout the LayoutManager to use for this panel
     */
    public UtilityPanel(LayoutManager layout) {
        super(layout);
    }

    /**
     * Placeholder method for derived classes to implement when writing the panel.
     * Default behavior is do nothing.
     */
    protected void lazyInit() {}

    /**
     * Indicates when the lazyInit() method should be called. It instead reports on
     * whether it has been run yet or not
     * @return true is lazyInit() has already run, false otherwise
     */
    public boolean hasLazyInitRun() {
        // Inverted because the field records a pending init, while callers ask whether init has
        // already happened.
        return !_doInit;
    }

    /**
     * Will make sure the lazyInit() callback gets invoked the first time the panel
     * is painted/rendered.
     * @param g the Graphics object to paint with
     */
    public void paint(Graphics g) {
        // The panel paints before lazyInit() runs, so the first frame shows the state built in the
        // constructor, and lazyInit() can rely on a real width and height.
        super.paint(g);
        if (_doInit) {
            lazyInit();
            // Cleared only after lazyInit() returns normally; if lazyInit() throws, the next paint
            // calls it again.
            _doInit = false;
        }
    }

    // ====================================================
    // wait convenience methods
    // ====================================================

    /**
     * Sets the amount of progress that has occurred as a completion percentage
     * for any pending operation.
     * <p/>
     * While progress is below 100 the mouse cursor is changed and displayed
     * as a wait cursor.
     * <p/>
     * When progress is set to 100% then the mouse cursor is changed and displayed
     * as displayed prior to the wait/progress set operation.
     * Nesting levels are tracked as zeroed out when exiting.
     * Were it to have different pending wait activities then progress complete
     * will only be reported per activity when all pending activities are complete.
     *
     * @param progressPercent current completeness range between 0 and 100 inclusive.
     */
    public void setWaitProgress(int progressPercent) {
        // The dialog is checked before the frame, so a panel inside a WaitDialog reports to that
        // dialog rather than to an owning WaitFrame.
        Dialog rootDialog = GuiUtils.getRootDialog(this);
        if (rootDialog instanceof WaitDialog) {
            WaitDialog w = (WaitDialog) rootDialog;
            w.setWaitProgress(progressPercent);
        }
        else {
            // If neither root is a wait-aware window, the progress value is dropped without any
            // effect or error.
            Frame rootFrame = GuiUtils.getRootFrame(this);
            if (rootFrame instanceof WaitFrame) {
                WaitFrame w = (WaitFrame) rootFrame;
                w.setWaitProgress(progressPercent);
            }
        }
    }

    // ====================================================
    // common convenience dialogs
    // ====================================================
    /**
     * Invokes a JOptionPane confirmation popup box with yes/no confirmation options outputting the
     * report as necessary.
     *
     * @param title           the title to use for the popup dialog
     * @param confirmMessage  the question to ask of the user
     *
     * @return true is user pressed yes, false otherwise
     */
    public boolean confirm(String title, String confirmMessage) {
        // No cancel button is offered, so closing the window also counts as a "no" answer.
        int yesNoCancel = JOptionPane.YES_NO_OPTION;
        int results = JOptionPane.showConfirmDialog(this, confirmMessage, title, yesNoCancel);
        return (results == JOptionPane.YES_OPTION);
    }

    /**
     * Allows a runtime exception to be reported to the user.
     * By default this is delivered as an ExceptionDialog
     *
     * @param th the Throwable to display
     */
    public void showError(Throwable th) {
        ExceptionDialog.showError(this, th);
    }

    /**
     * Allows a runtime message to be reported to the user.
     * By default this is delivered as an ExceptionDialog
     *
     * @param msg the String to display as a dialog
     */
    public void showError(String msg) {
        // The message is wrapped in an Exception so both overloads go through the same
        // ExceptionDialog path.
        ExceptionDialog.showError(this, new Exception(msg));
    }

}
