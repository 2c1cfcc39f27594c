package com.sellafen.util.system;

import com.sellafen.util.misc.Utilities;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;

/**
 * Base class of all IDI exceptions. Every IDI exception can generate a help
 * topic.
 */
public class IDIException extends Exception {

    // ////////////////////////////////////////
    // external interface
    // ////////////////////////////////////////

    /**
     * Constructs a new <code>IDIException</code> with the specified detail
     * message and help topic.
     * 
     * @param message exception detail message
     * @param helpTopic help topic
     */
    public IDIException(String message, String helpTopic) {
        super(message);
        _helpTopic = helpTopic;
    }

    /**
     * Constructs a new <code>IDIException</code> with the specified detail
     * message and nested <code>Throwable</code>.
     * 
     * @param message exception detail message
     * @param helpTopic help topic
     * @param cause a <code>Throwable</code> that is the cause of this
     *            exception
     */
    public IDIException(String message, String helpTopic, Throwable cause) {
        super(message, cause);
        _helpTopic = helpTopic;
    }

    public String getHtmlMessage() {
        return getHtmlMessage(true);
    }

    public String getHtmlMessage(boolean htmlHelp) {
        String htmlMessage;
        if (htmlHelp) {
            // A message already starting with <HTML> is returned as it is, in its raw form.
            if (_isHtml()) {
                htmlMessage = super.getMessage();
            } else {
                htmlMessage = getDefaultHtmlStart()
                        + Utilities.convertToHtmlString(getMessage(), false)
                        + "</HTML>";
            }
        } else {
            // Only HTML output is supported; false always throws.
            ProgrammingError.notImplemented();
            htmlMessage = null;
        }
        return htmlMessage;
    }

    public String getHelpTopic() {
        String helpTopic;
        if (_helpTopic == null) {
            helpTopic = null;
        } else if (_helpTopic.indexOf("/") == -1) {
            helpTopic = _getCallerName() + "/" + _helpTopic;
        } else {
            helpTopic = _helpTopic;
        }
        return helpTopic;
    }

    public static String getDefaultHtmlStart() {
        return "<HTML><HEAD>" + "<STYLE>BODY { font-family: dialog;"
                + " font-size: 12pt }</STYLE></HEAD>";
    }

    public static String getDefaultHtmlEnd() {
        return "</HTML>";
    }

    /**
     * Returns the detail message, converted to plain text if it is html.
     */
    public final String getMessage() {
        String message;
        if (_isHtml()) {
            message = Utilities.convertHtmlToPlainText(super.getMessage());
        } else {
            message = super.getMessage();
        }
        return message;
    }

    /**
     * Returns the same as {@link #getMessage()}.
     */
    public String getLocalizedMessage() {
        return getMessage();
    }

    // ////////////////////////////////////////
    // member variables
    // ////////////////////////////////////////

    private String _helpTopic;

    // ////////////////////////////////////////
    // internal methods
    // ////////////////////////////////////////

    private boolean _isHtml() {
        boolean isHtml;
        String message = super.getMessage();
        if (message != null) {
            message = message.toUpperCase();
            isHtml = message.startsWith("<HTML>");
        } else {
            isHtml = false;
        }
        return isHtml;
    }

    private String _getCallerName() {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The caller is found by parsing the printed stack trace, not through StackTraceElement.
        this.printStackTrace(pw);
        pw.close();
        String st = sw.getBuffer().toString();
        StringTokenizer stTok = new StringTokenizer(st, "\r\n");
        String token;
        // skip the message line
        stTok.nextToken();
        while (stTok.hasMoreTokens()) {
            token = stTok.nextToken();
            // Skips frames belonging to exception or error classes, so constructors in the chain
            // are passed over.
            if ((token.indexOf("Exception.") == -1)
                    && (token.indexOf("Error.") == -1)
                    && (token.indexOf("Exception:") == -1)
                    && (token.indexOf("Error:") == -1)) {
                int at = token.indexOf("at ");
                at += 3;
                int pos = token.indexOf("(");
                if ((at < 3) || (at >= token.length())) {
                    at = 0;
                }
                if (pos == -1) {
                    pos = token.length();
                }
                // For example "at a.B.c(B.java:1)" gives "a/B/c".
                return token.substring(at, pos).replace('.', '/');
            }
        }
        return "/";
    }
}
