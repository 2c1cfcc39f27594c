/*
 * Callbacks that receive a spell checker's misspelled words, suggestions for one word, or a
 * failure.
 */
package com.sellafen.util.doc.spell;

public interface SpellCheckListener {

    public void notifyIncorrectWords(String[] words);

    public void notifySuggestions(String[] words);
    
    public void notifyError(Throwable t);
    
}
