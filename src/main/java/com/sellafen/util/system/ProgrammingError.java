package com.sellafen.util.system;

/**
 * Represents an unrecoverable error. This exception is thrown when an invalid
 * assumption occurs, for example a Map which was thought to always have a key
 * does not have the key. It always indicates a programming error.
 */
public class ProgrammingError extends RuntimeException {

    // ////////////////////////////////////////
    // constructors
    // ////////////////////////////////////////
    /**
     * Constructs a new ProgrammingError with the specified detail message.
     * 
     * @param message detail message
     */
    public ProgrammingError(String message) {
        super(message);
    }

    /**
     * Constructs a new ProgrammingError with the message of the given
     * <code>Throwable</code>, which is passed to the log handler.
     * 
     * @param cause the <code>Throwable</code> that caused this error
     */
    public ProgrammingError(Throwable cause) {
        // The cause is logged but not chained, so getCause() returns null.
        super(cause.getMessage());
        _log(cause);
    }

    // ////////////////////////////////////////
    // external interface
    // ////////////////////////////////////////

    /**
     * Throws a ProgrammingError indicating a not implemented feature.
     * 
     * @throws ProgrammingError indicates a not implemented feature
     */
    public static void notImplemented() throws ProgrammingError {
        ProgrammingError pe = new ProgrammingError("Not Implemented");
        // Redundant with the constructor, but harmless; the trace starts here either way.
        pe.fillInStackTrace();
        _log(pe);
        throw pe;
    }

    /**
     * Throws a ProgrammingError indicating a not implemented feature.
     * 
     * @param feature name of the feature not implemented
     * @throws ProgrammingError indicates a not implemented feature
     */
    public static void notImplemented(String feature) throws ProgrammingError {
        ProgrammingError pe = new ProgrammingError("Not Implemented: "
                + feature);
        pe.fillInStackTrace();
        _log(pe);
        throw pe;
    }

    /**
     * Returns <code>true</code>.
     */
    public static boolean isAssertEnabled() {
        // Always true; the flag is a compile-time constant.
        return _assertionsEnabled;
    }

    /**
     * Throws a ProgrammingError indicating a failed assertion.
     * 
     * @param assertion false indicates the assertion failed - true does nothing
     * @param message assertion that was supposed to be true
     */
    public static void check(boolean assertion, String message)
            throws ProgrammingError {
        if (!assertion) {
            ProgrammingError pe = new ProgrammingError(message);
            pe.fillInStackTrace();
            _log(pe);
            throw pe;
        }
    }

    /**
     * Throws a ProgrammingError indicating a failed assertion.
     * 
     * @param assertion false indicates the assertion failed - true does nothing
     * @throws ProgrammingError indicates assertion false
     */
    public static void check(boolean assertion) throws ProgrammingError {
        if (!assertion) {
            ProgrammingError pe = new ProgrammingError("Failed assertion");
            pe.fillInStackTrace();
            _log(pe);
            throw pe;
        }
    }

    public static void register(LogHandler logHandler) {
        // Set once per JVM; IDI's static initializer claims it, so a second register call fails.
        if (_LOG_HANDLER == null) {
            _LOG_HANDLER = logHandler;
        } else {
            throw new IllegalStateException("log handler already set");
        }
    }

    // ////////////////////////////////////////
    // assertion flag and log handler
    // ////////////////////////////////////////

    private static final boolean _assertionsEnabled = true;

    private static LogHandler _LOG_HANDLER = null;

    // ////////////////////////////////////////
    // log handler
    // ////////////////////////////////////////

    private static void _log(Throwable t) {
        // Read into a local so a single handler reference is used for the whole call.
        LogHandler lh = _LOG_HANDLER;
        if (lh != null) {
            lh.log(t);
        }
    }

    public static interface LogHandler {

        void log(Throwable t);
    }
}
