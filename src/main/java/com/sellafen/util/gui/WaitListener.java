package com.sellafen.util.gui;

/**
 * A common set of interface methods used for reporting the progress
 * of some task that has been submitted for processing potentially as a
 * separate thread.
 * <p>
 * Listeners can then use this information as it sees fit. For example and in
 * particular when reporting may surround blocking methods used elsewhere in
 * your application.
 * <p>
 * To report progress the method can be used such as
 * <pre>
 * setWaitProgress(0);
 * ... do stuff ...
 * setWaitProgress(40);
 * ... do more stuff ...
 * setWaitProgress(100);
 * </pre>
 */
public interface WaitListener {

    /**
     * Reports to this listeners the progress percentage of some pending work.
     *
     * @param progressPercent a value between 0 and 100 which represents the completeness of the asynchronous work
     */
    void setWaitProgress(int progressPercent);
}
