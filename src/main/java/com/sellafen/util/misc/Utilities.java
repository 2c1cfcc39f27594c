/*
 * Static helpers for string splitting, padding, escaping and wildcard matching, HTML encoding and
 * decoding, time-interval formatting, version checks and quiet resource closing. The HTML path
 * runs in two directions: the convertToHtmlString overloads all delegate to _convertToHtmlString,
 * while convertHtmlToPlainText drops the head, cuts lines with _break and cleans each one with
 * _convertHtmlToPlainTextNoBreak. Two caches are shared static state and are filled lazily on
 * first use: _formats holds NumberFormat instances for formatInterval, and _cachedIntegers holds
 * boxed values for getInteger.
 */
package com.sellafen.util.misc;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Collection of useful services.
 */
public class Utilities {

    /**
     * Shared sentinel that getNonNull returns for null, so equalsNonNull treats two nulls as
     * equal, since both become this same object.
     */
    private static final Object _NULL_OBJECT = new Object();
    /**
     * getInteger caches only values from 0 to 99; any other value gets a new Integer each time.
     */
    private static final int _MAX_CACHED_INTEGERS = 100;

    /**
     * Entries come in pairs of entity text and then the character it decodes to, so readers step
     * through the array by 2.
     */
    private static final String[] _HTML_REPLACEMENTS = new String[] {
        "&nbsp;", "\u00a0",
        "&lt;", "<",
        "&gt;", ">",
        "&amp;", "&",
        "&quot;", "\"",
        "&apos;", "'",
        "&deg;", "\u00b0",
        "&plusmn;", "\u00b1",
        "&para;", "\u00b6",
        "&divide;", "\u00f7",
        "&Omega;", "\u03a9",
        "&ne;", "\u2260",
        "&le;", "\u2264",
        "&ge;", "\u2265"
    };

    /**
     * One NumberFormat per precision, indexed 0 to 3; _nf clamps requests into this range and
     * fills each slot on first use.
     */
    private static final NumberFormat[] _formats = new NumberFormat[4];
    /**
     * Allocated on the first in-range getInteger call, not at class load.
     */
    private static Integer[] _cachedIntegers;
        
    // Helper method to assist in cleaning up the code that checks for
    // null objects...
    public static void close(Closeable c) {

        // Any exception from close is discarded, so callers can use this in cleanup code without a
        // nested try.
        try {
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    public static void close(InputStream is) {
        try {
            if (is != null) {
                is.close();
            }
        } catch (Exception ignore) {
        }
    }

    public static void close(OutputStream os) {
        try {
            os.close();
        } catch (Exception ignore) {
        }
    }

    public static void close(Socket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception ignore) {
        }
    }

    public static void close(ServerSocket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Splits on the literal delimiter text, not a regex, and never returns empty parts:
     * split("a,,b,", ",") adds "a" at ix 1, skips the empty part at ix 2, adds "b" at ix 4, then
     * stops at the end, giving ["a","b"].
     */
    public static String[] split(String s, String delimiter) {

        // An empty delimiter would make ix equal i and advance i by zero, so the loop could never
        // end.
        if (delimiter.isEmpty()) {
            throw new IllegalArgumentException("delimiter must contain a character");
        }

        ArrayList array = new ArrayList();
        int ix;

        // When s is empty the loop does not run and an empty array is returned.
        for (int i = 0; i < s.length(); i = ix + delimiter.length()) {

            ix = s.indexOf(delimiter, i);

            if (ix == -1) {
                array.add(s.substring(i));
                break;
            }

            // Empty parts between adjacent delimiters are skipped
            if (ix > i) {
                array.add(s.substring(i, ix));
            }
        }

        String[] result = new String[array.size()];
        array.toArray(result);
        return result;
    }

    public static void sleep(int millis) {
        try {
            // Returns early if the thread is interrupted, and no exception reaches the caller.
            Thread.sleep(millis);
        } catch (InterruptedException ignore) {
        }
    }

    public static void checkNotNull(Object obj, String name) throws NullPointerException {
        if (obj == null) {
            throw new NullPointerException("Object '" + name + "' is null");
        }
    }
        
    public static void checkValidName(String name, String qualifier) throws IllegalArgumentException {

        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("Not a valid name: '" + name + 
                                               "'.  " + qualifier + " must contain at least one letter.");
        }
                
        // Because the first character must be a letter, the quote check below starts at index 1.
        if (!Character.isLetter(name.charAt(0))) {
            throw new IllegalArgumentException("Not a valid name: '" + name + 
                                               "'.  " + qualifier + " must begin with a letter.");
        }

        for (int i = 1; i < name.length(); i ++) {
            char c = name.charAt(i);
            if (c == '"' || c == '\'') {
                throw new IllegalArgumentException("Not a valid name: '" + name + 
                                                   "'.   " + qualifier + 
                                                   " cannot contain apostrophe (') or quote (\") characters.");                                      
            }
        }
    }

    public static void checkAlphaNumericWithUnderscores(String name, String qualifier) throws IllegalArgumentException {
        if (!isAlphaNumericWithUnderscores(name)) {
            throw new IllegalArgumentException(qualifier + " must consist of letters, numbers, and underscore.");
        }
    }

    public static boolean isAlphaNumericWithUnderscores(String name) {

        // The empty string passes, and Character.isLetter also accepts non-ASCII letters.
        for (int i = 0; i < name.length(); i ++) {
            char c = name.charAt(i);
            if (!Character.isLetter(c) && !Character.isDigit(c) && c != '_') {
                return false;
            }
        }
        return true;
    }

    /**
     * Despite the name, padding goes in front, so padRightJustified("42", '0', 5) gives "00042"; a
     * string longer than length is returned whole, because _padString adds nothing for a negative
     * count.
     */
    public static String padRightJustified(String s, char paddingChar, int length) {

        StringBuffer sb = new StringBuffer();
        _padString(sb, paddingChar, length - s.length());
        sb.append(s);
        return sb.toString();
    }

    public static String padLeftJustified(String s, char paddingChar, int length) {

        // Padding is appended after s, so the text sits at the left.
        StringBuffer sb = new StringBuffer(s);
        _padString(sb, paddingChar, length - s.length());
        return sb.toString();
    }

    public static String padRightJustified(String s, int length) {
        return padRightJustified(s, ' ', length);
    }

    public static String padLeftJustified(String s, int length) {
        return padLeftJustified(s, ' ', length);
    }

    // Helper method to assist in cleaning up the code that checks for
    // null objects...
    public static Object getNonNull(Object o) {

        if (o != null) {
            return o;
        } else {
            return _NULL_OBJECT;
        }
    }

    /**
     * Turns both null and "" into null, so callers need only one emptiness check.
     */
    public static String getNull(String s) {
        if (s != null && s.length() > 0) {
            return s;
        } else {
            return null;
        }
    }

    public static boolean equalsNonNull(Object o1, Object o2) {
        return getNonNull(o1).equals(getNonNull(o2));
    }

    public static String getPatternMatchHelpTopic() {
        return "pls/user/misc/filter";
    }
        
    /**
     * Escape characters that need escaping and separate strings by semicolons
     */
    public static String escapeEncode(String[] data) {

        // The slash is the escape character: "/" is written as "/1" and ";" as "/2", so the ';'
        // separator can never occur inside an encoded string. For example, ["a;b","c/"] becomes
        // "a/2b;c/1".
        final char slash = '/';
        StringBuffer buf = new StringBuffer();

        for (int ii = 0; ii < data.length; ii ++) {

            if (ii != 0) {
                buf.append(';'); // String separator
            }

            for (int j = 0; j < data[ii].length(); j ++) {

                char c = data[ii].charAt(j);

                if (c == slash) {
                    buf.append(slash);
                    buf.append('1');
                } else if (c == ';') {
                    buf.append(slash);
                    buf.append('2');
                } else {
                    buf.append(c);
                }
            }
        }

        return buf.toString();
    }

    public static String[] escapeDecode(String s) {

        final char slash = '/';
        // Set after a slash so the next character is read as an escape code; a code other than '1'
        // or '2' is dropped together with the slash.
        boolean backslash = false;
        ArrayList array = new ArrayList();
        StringBuffer buf = new StringBuffer();

        for (int ii = 0; ii < s.length(); ii ++) {

            char c = s.charAt(ii);

            if (backslash) {
                if (c == '1') {
                    buf.append(slash);
                } else if (c == '2') {
                    buf.append(';');
                }
                backslash = false;
            } else if (c == ';') {
                array.add(buf.toString());
                buf.setLength(0);
            } else if (c == slash) {
                backslash = true;
            } else {
                buf.append(c);
            }
        }

        // Only a non-empty last part is added, so input ending in ';' yields no trailing empty
        // string.
        if (buf.length() > 0) {
            array.add(buf.toString());
        }

        String[] result = new String[array.size()];
        array.toArray(result);
        return result;
    }

    public static boolean patternMatches(String cellText, String pattern, boolean matchCase) {
        return patternMatches(cellText, pattern, matchCase, '%');
    }

    /**
     * The pattern is cut at each matchChar, and the pieces must appear in cellText in order. A
     * pattern that does not start with matchChar anchors the first piece at index 0, and one that
     * does not end with it anchors the last piece at the end. For "ab%cd" against "abxcd", "ab" is
     * found at 0 and "cd" at 3, and the text ends with "cd", so the result is true.
     */
    public static boolean patternMatches(String cellText, String pattern, boolean matchCase, char matchChar) {
                
        // A null pattern matches everything.
        if (pattern == null) {
            return true;
        }
        
        if (!matchCase) {
            cellText = cellText.toLowerCase();
            pattern = pattern.toLowerCase();
        }

        String sep = "" + matchChar;
                
        // A pattern with no matchChar at all keeps both anchors, so it has to match the whole text
        // exactly.
        boolean first = !pattern.startsWith(sep);
        boolean last  = !pattern.endsWith(sep);
        StringTokenizer st = new StringTokenizer(pattern, "" + sep);
        int nextIndex = 0;
                        
        while (st.hasMoreTokens()) {
                        
            String token = st.nextToken();
            int nextIx = cellText.indexOf(token, nextIndex);
            if (nextIx == -1) {
                return false;
            }
                        
            if (first && nextIx != 0) {
                return false;
            }
                        
            if (!st.hasMoreTokens() && last) {
                // When both anchors apply to a single piece, the length check makes the whole text
                // equal that piece.
                if (!cellText.endsWith(token) || (first && cellText.length() != token.length())) {
                    return false;
                }
            }
            nextIndex = nextIx + token.length() + 1;
            first = false;
        }

        return true;
    }

    /**
     * Replaces each occurrence left to right, and the search resumes after the replaced text:
     * replaceString("a.b.c", ".", "-") gives "a-b-c".
     */
    public static String replaceString(String s, String old, String news) {

        int startIndex = 0;
        StringBuffer sb = new StringBuffer();
                
        while (true) {

            int ix = s.indexOf(old, startIndex);

            if (ix == -1) {
                break;
            }

            sb.append(s.substring(startIndex, ix));
            sb.append(news);

            startIndex = ix + old.length();
        }

        sb.append(s.substring(startIndex));
        return sb.toString();
    }

    public static String convertToHtmlString(String str, boolean replaceCRWithBR, String wrapChars) {
        // Integer.MAX_VALUE turns off space wrapping, because the count can never exceed it.
        return _convertToHtmlString(str, replaceCRWithBR, Integer.MAX_VALUE, wrapChars);
    }

    public static String convertToHtmlString(String str, boolean replaceCRWithBR) {
        return _convertToHtmlString(str, replaceCRWithBR, Integer.MAX_VALUE, "");
    }

    public static String convertToHtmlString(String str, int wrapLength) {
        return _convertToHtmlString(str, true, wrapLength, "");
    }

    public static String getHtmlTrademark() {
        // The version is read from the text after the first dot, so "1.5" gives 5 and "1.8" gives
        // 8; a value with no dot, such as "17", is parsed whole because indexOf returns -1. Any
        // parse failure leaves the superscript form.
        String javaVersionName = System.getProperty("java.specification.version");
        boolean java6orLater = false;
        if (javaVersionName != null) {
            try {
                int dotIx = javaVersionName.indexOf('.');
                javaVersionName = javaVersionName.substring(dotIx + 1);
                int javaVersion = Integer.parseInt(javaVersionName);
                if (javaVersion >= 6) {
                    java6orLater = true;
                }
            } catch (Exception ignore) {
                // do nothing
            }
        }
        if (java6orLater) {
            return "&trade;";
        } else {
            return "<sup><font size='-1'>TM</font></sup>";
        }
    }

    public static String createHtmlBox(String str, int width) {
        return createHtmlBox(str, Integer.toString(width));
    }

    public static String createHtmlBox(String str, String width) {
        // str is inserted as is, so it may carry its own markup; the width becomes the table's
        // width attribute.
        return "<html><table width='" + width + "'>"
               + "<tr><td>"
               + str
               + "</td></tr></table></html>";
    }

    /**
     * A zero or negative length appends nothing.
     */
    private static void _padString(StringBuffer sb, char paddingChar, int length) {

        for (int i = 0; i < length; i ++) {
            sb.append(paddingChar);
        }
    }

    private static String _convertToHtmlString(String str, boolean replaceCRWithBR, int wrapLength, String wrapChars) {

        StringBuffer sb = new StringBuffer();
        // Counts characters written since the last line break; once it passes wrapLength, the next
        // space turns into '\n', which becomes <BR> and resets the count.
        int cnt = 0;
        int strLen = str != null ? str.length() : 0;

        for (int ii = 0; ii < strLen; ii ++) {

            char c = str.charAt(ii);
            // Each character listed in wrapChars is wrapped in <WBR> on both sides, allowing a
            // browser line break next to it.
            boolean replaced = wrapChars.indexOf(c) >= 0;

            if (cnt > wrapLength && c == ' ') {
                c = '\n';
            }

            if (replaced) {
                sb.append("<WBR>");
            }

            switch (c) {
            case '<':

                sb.append("&lt;");
                cnt ++;
                break;

            case '>':

                sb.append("&gt;");
                cnt ++;
                break;

            case '&':

                sb.append("&amp;");
                cnt ++;
                break;

            case '"':

                sb.append("&quot;");
                cnt ++;
                break;

            case '\'':

                sb.append("&#39;");
                cnt ++;
                break;

            case '\u00b0': sb.append("&deg;"); cnt ++; break;
            case '\u00b1': sb.append("&plusmn;"); cnt ++; break;
            case '\u00b6': sb.append("&para;"); cnt ++; break;
            case '\u00f7': sb.append("&divide;"); cnt ++; break;
            case '\u03a9': sb.append("&Omega;"); cnt ++; break;
            case '\u2260': sb.append("&ne;"); cnt ++; break;
            case '\u2264': sb.append("&le;"); cnt ++; break;
            case '\u2265': sb.append("&ge;"); cnt ++; break;

            case '\u00a0':

                sb.append("&nbsp;");
                cnt ++;
                break;

            case '\r':

                // When CR is replaced, the '\r' is dropped, so a CRLF pair yields a single <BR>
                // from the '\n'.
                if (!replaceCRWithBR) {
                    sb.append(c);
                    cnt ++;
                }
                break;

            case '\n':

                if (replaceCRWithBR) {
                    sb.append("<BR>");
                    cnt = 0;
                } else {
                    sb.append(c);
                    cnt = 0;
                }
                break;

            default:

                // Non-ASCII characters without a named entity are written as hex references, so
                // 'é' (0xe9) becomes "&#xe9;".
                if (c > 0x7f) {

                    // Encode the character as an HTML entity
                    sb.append("&#x");
                    sb.append(Integer.toHexString(c));
                    sb.append(";");
                } else {
                    sb.append(c);
                }
                cnt ++;
                break;
            }

            if (replaced) {
                sb.append("<WBR>");
            }
        }

        return sb.toString();
    }

    public static String convertHtmlToPlainText(String s) {

        // The upper-cased copy is used only to find the head, so the tag search ignores case while
        // the original text is what gets processed.
        String sUC = s.toUpperCase();

        int headEndIx = sUC.indexOf("</HEAD>");

        if (headEndIx != -1) {
            // Skips past "</HEAD>", which is 7 characters; when there is no head, a leading
            // "<HTML>" (6 characters) is skipped instead.
            headEndIx += 7;
        } else if (sUC.startsWith("<HTML>")) {
            headEndIx = 6;
        } else {
            headEndIx = 0;
        }

        ArrayList lines = _break(s.substring(headEndIx));
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < lines.size(); i++) {
            
            String ln = (String) lines.get(i);

            if (i != 0) {
                sb.append("\n");
            }
            // Each line is trimmed before tags are removed, and the lines are joined with "\n".
            sb.append(_convertHtmlToPlainTextNoBreak(ln.trim()));
        }

        return sb.toString();
    }

    /**
     * value is in seconds. For 3725.5 with precision 1, hours is 1, minutes is 2 and seconds is
     * 5.5, which gives "1:" + "02:" + "05.5" = "1:02:05.5", padded on the left to width.
     */
    public static String formatInterval(double value, int width, int precision) {

        String minPart;
        String secPart;

        // Value is in seconds (s), convert to hours, min, sec...
        double hours = Math.floor(value/3600);
        value = value - hours*3600;
        double minutes = Math.floor(value/60);
        double seconds = value - minutes*60;

        if (hours > 0) {
            minPart = Integer.toString((int)hours);
            minPart += ":";
        } else {
            minPart = "";
        }

        if (minutes > 0) {

            String minStr = Integer.toString((int)minutes);

            while (minStr.length() < 2) {
                minStr = '0' + minStr;
            }

            minPart += minStr + ":";
        } else {
            if (hours > 0) {
                minPart += "00:";
            } else {
                // Three spaces hold the minutes slot when there are no hours and no minutes; the
                // trim below removes them.
                minPart += "   ";
            }
        }

        NumberFormat nf = _nf(precision);
        secPart = nf.format(seconds);

        // For the case precision is zero hh:mm:ss
        // where ss may range from 00 to 60. Elsewhere, hh:mm:ss.ddd
        // where ss may range from 00.000 to 60.000
        int minimumWidth = (precision == 0) ? 2 :  (3 + precision);

        if (secPart.length() < minimumWidth) {

            String leadingZeroPlaceholder;
            // With no hour or minute part, the seconds get a space instead of a zero, so 5.5
            // seconds at precision 1 ends up as "5.5" after trimming.
            if (minPart.trim().isEmpty()) {
                leadingZeroPlaceholder = " ";
            } else {
                leadingZeroPlaceholder = "0";
            }

            secPart = leadingZeroPlaceholder + secPart;
        }

        // Filter out extraneous leading whitespace.
        String address = minPart + secPart;
        String trimmed = address.trim();
        return Utilities.padRightJustified(trimmed, width);
    }

    public static String revealWhitespace(String s) {

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < s.length(); i ++) {
            char c = s.charAt(i);
            switch (c) {
            case '\n': sb.append("\\n"); break;
            case '\r': sb.append("\\r"); break;
            case '\t': sb.append("\\t"); break;
            default: sb.append(c);
            }
        }

        return sb.toString();
    }

    public static Integer getInteger(int value) {
        // Repeated calls for the same small value return the same Integer instance.
        if (value >= 0 && value < _MAX_CACHED_INTEGERS) {
            if (_cachedIntegers == null) {
                _cachedIntegers = new Integer[_MAX_CACHED_INTEGERS];
            }

            Integer result = _cachedIntegers[value];
            if (result == null) {
                result = new Integer(value);
                _cachedIntegers[value] = result;
            }
            return result;
        } else {
            return new Integer(value);
        }
    }

    public static void println(PrintStream out, Object... args) {

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < args.length; i++) {
            // Numbers are printed as float values, so 3 appears as "3.0"; the arguments are joined
            // with no separator between them.
            if (args[i] instanceof Number) {
                Number n = (Number) args[i];
                sb.append(n.floatValue());
            } else {
                sb.append(args[i]);
            }
        }

        out.println(sb);
    }

    public static void checkMinimumVersion(String itemName,
                                           String fullVersion,
                                           String minimumVersion) throws Exception {

        // Both strings are split on '.', '-' and '_', and the parts are compared as numbers from
        // left to right. "1.8.0_202" against minimum "1.7" passes because 8 > 7 stops the loop,
        // while "1.6" throws. Only as many parts as the shorter string has are compared, so "1"
        // passes against "1.7".
        String[] fullValues = fullVersion.split("[\\.|\\-|_]");
        String[] mainValues = minimumVersion.split("[\\.|\\-|_]");

        for (int i = 0; i < Math.min(fullValues.length, mainValues.length); i++) {
            int fullVer = _parse(fullValues[i]);
            int mainVer = _parse(mainValues[i]);

            if (fullVer < mainVer) {
                throw new Exception("Incompatible version of " + itemName + " - requires at least version: "
                                    + minimumVersion);
            } else if (fullVer > mainVer) {
                break;
            }
        }
    }

    private static int _parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception ignore) {
        }

        // Non-numeric parts compare lower than any number
        return Integer.MIN_VALUE;
    }
        
    private static int _getWhiteSpaceCharCount(String s, int startIx) {
                
        int cnt = 0;

        // Counts the unbroken run of whitespace that starts at startIx, returning 0 if that
        // character is not whitespace.
        for (int ii = startIx; ii < s.length(); ii ++) {

            if (Character.isWhitespace(s.charAt(ii))) {
                cnt ++;
            } else {
                break;
            }
        }

        return cnt;
    }

    /**
     * Splits at the earliest of the four break-tag spellings at each step, so "a<br>b<BR/>c" gives
     * ["a","b","c"]. Text with no break gives a single element, and a trailing break gives a
     * trailing empty string.
     */
    private static ArrayList<String> _break(String s) {

        final String[] BREAK_CHARS = new String [] { "<BR>", "<BR/>", "<br>", "<br/>" };
        final ArrayList<String> parts = new ArrayList<String>();
        boolean bDone = false;
        int startingIx = 0;

        while (!bDone) {

            int min = -1;
            int length = 0;

            for (int i = 0; i < BREAK_CHARS.length; i++) {

                int ix = s.indexOf(BREAK_CHARS[i], startingIx);

                // The earliest match wins, and its own length is used to skip past it, since the
                // four spellings differ in length.
                if (ix != -1 && (min == -1 || ix < min)) {
                    min = ix;
                    length = BREAK_CHARS[i].length();
                }
            }

            if (min == -1) {
                bDone = true;
                parts.add(s.substring(startingIx));
            } else {
                parts.add(s.substring(startingIx, min));
                startingIx = min + length;
            }
        }

        return parts;
    }

    private static String _convertHtmlToPlainTextNoBreak(String s) {

        StringBuffer sb = new StringBuffer();
        // Toggles on each '<', so every second tag inserts a space: "<b>x</b>y" becomes "x y".
        boolean addedNBSP = false;
        boolean inTag = false;

        for (int i = 0; i < s.length(); i++) {

            char next = s.charAt(i);

            switch (next) {
            case '<':

                inTag = true;

                if (addedNBSP) {
                    sb.append(' ');
                    addedNBSP = false;
                } else {
                    addedNBSP = true;
                }
                break;

            case '>': inTag = false; break;

            default:

                if (!inTag) {
                    int numSpaces = _getWhiteSpaceCharCount(s, i);
                        
                    switch (numSpaces) {
                    // A single whitespace character, such as a tab, is written as a plain space.
                    case 0: sb.append(next); break;
                    case 1: sb.append(" "); break;
                    default:

                        // Advance the current index
                        i += numSpaces - 1;

                        // Collapse the run of white space into a single space
                        sb.append(" ");
                        break;
                    }
                }
                break;
            }
        }

        s = sb.toString();
        // Because "&amp;" is decoded after "&lt;", the input "&amp;lt;" ends up as "&lt;" rather
        // than "<".
        for (int ii = 0; ii < _HTML_REPLACEMENTS.length; ii += 2) {
            if (s.contains(_HTML_REPLACEMENTS[ii]))
                s = s.replace(_HTML_REPLACEMENTS[ii], _HTML_REPLACEMENTS[ii + 1]);
        }
        
        return s;
    }

    /**
     * Precisions outside 0 to 3 are clamped, and the cached format uses the default locale with
     * grouping and a fixed number of fraction digits.
     */
    private static NumberFormat _nf(int precision) {

        if (precision < 0) {
            precision= 0;
        } else if (precision > _formats.length-1) {
            precision = _formats.length-1;
        }

        if (_formats[precision] == null) {
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setGroupingUsed(true);
            nf.setMinimumFractionDigits(precision);
            nf.setMaximumFractionDigits(precision);
            _formats[precision] = nf;
        }

        return _formats[precision];
    }
}
