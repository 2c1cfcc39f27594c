/*
 * Spell checking contract: callers pass words and a locale, and results come back through the
 * given SpellCheckListener rather than as return values.
 */
package com.sellafen.util.doc.spell;

import java.util.Locale;

public interface SpellCheck {

    public void getIncorrectWords(String[] allWords, Locale l, SpellCheckListener cb) throws Exception;
    
    public void getSuggestions(String word, Locale l, SpellCheckListener cb) throws Exception;
    
}
