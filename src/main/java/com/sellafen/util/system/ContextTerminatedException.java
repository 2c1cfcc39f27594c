package com.sellafen.util.system;

/**
 * A type of IDI Exception that indicates a context has been terminated. A
 * <code>ContextTerminatedException</code> is thrown when the current thread
 * has been marked as terminated.
 */
public class ContextTerminatedException extends IDIException {

    /**
     * Has no help topic, so getHelpTopic() returns null.
     */
    public ContextTerminatedException(String message) {
        super(message, null);
    }
}
