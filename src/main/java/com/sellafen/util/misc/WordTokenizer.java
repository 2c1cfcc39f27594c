package com.sellafen.util.misc;

import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Breaks text into words on whitespace and common punctuation. Tokens without any letter are
 * skipped. The locale is accepted but not used here.
 */
public class WordTokenizer {

    private Enumeration _tokens;
    protected String next = null;

    public WordTokenizer(String text, Locale l) {
        setEnumeration(new StringTokenizer(text, getDelimiters()));
    }

    /**
     * This constructor can be used by subclasses which choose not to define
     * the tokenizer within the constructor.
     * @param l the locale.
     * @see <code>setEnumeration</code>
     */
    protected WordTokenizer(Locale l) {}

    /**
     * Subclasses that use the protected constructor must call this before asking for words, or
     * findNextToken throws NullPointerException.
     */
    protected void setEnumeration(Enumeration tokens) {
        _tokens = tokens;
    }

    /**
     * "'" is not a delimiter, so contractions stay whole and only their outer apostrophes are
     * stripped.
     */
    public String getDelimiters() {
        return " \t\n\r,;.:?!()\"@/";
    }

    public boolean hasMoreWords() {
        findNextToken();
        return next != null;
    }

    public String nextWord() {

        findNextToken();

        String temp = next;
        next = null;

        return temp;
    }

    /**
     * The found word is held in next until nextWord takes it, so repeated hasMoreWords calls do
     * not consume tokens.
     */
    protected void findNextToken() {

        // Only find the next one if it wasn't already found.
        if (next == null) {

            boolean found = false;

            // A token is skipped if nothing is left after stripping or if it has no letter.
            while (_tokens.hasMoreElements() && !found) {

                String temp = (String)_tokens.nextElement();

                // Strip apostrophes and periods off start of the word
                while (temp.charAt(0) == '.' || temp.charAt(0) == '\'') {
                    temp = temp.substring(1);
                    if (temp.length() == 0) {
                        break;
                    }
                }

                // Strip apostrophes off end of the word.
                while (temp.length() > 0) {
                    char lastChar = temp.charAt(temp.length()-1);
                    if (lastChar == '\'') {
                        temp = temp.substring(0, temp.length()-1);
                    } else {
                        break;
                    }
                }

                // If the token has a letter, then let it through.
                int length = temp.length();
                for (int i=0; i < length; i++) {
                    if (Character.isLetter(temp.charAt(i))) {
                        // Found a good one
                        next = temp;
                        found = true;
                        break;
                    }
                }
            }
        }
    }
}
