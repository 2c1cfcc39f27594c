/*
 * Dialog that walks a text component's document one misspelled word at a time, letting the user
 * ignore it, ignore it everywhere, or replace it. The constructor gathers the document's distinct
 * words and hands them to a SpellCheck, which reports back through the SpellCheckListener methods.
 * notifyIncorrectWords stores the reported list and starts the walk. Each step, in
 * _findNextIncorrectWord, tokenizes from just past the current selection, selects the next listed
 * word, moves the dialog off it and requests suggestions, which fill the list. The walk ends with
 * a completion message, and the dialog is hidden.
 */
package com.sellafen.util.doc.spell;

import com.sellafen.util.doc.DocumentWordTokenizer;
import com.sellafen.util.gui.BorderPanel;
import com.sellafen.util.gui.IdiStatusBar;
import com.sellafen.util.gui.IdiVerticalFlowLayout;
import com.sellafen.util.gui.WaitDialog;
import com.sellafen.util.misc.ExceptionDialog;
import com.sellafen.util.system.ProgrammingError;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class SpellCheckDialog extends WaitDialog implements ActionListener, ListSelectionListener, SpellCheckListener {

    /**
     * Misspelled words reported by the checker, filled by notifyIncorrectWords; Ignore All removes
     * entries so later occurrences are skipped.
     */
    private ArrayList _incorrectWords;
    private SpellCheck _spell;
    private JTextComponent _tc;
    /**
     * Word most recently selected in the document; Ignore All removes exactly this string from
     * _incorrectWords.
     */
    private String _currentWord;
    
    private JTextField _changeToTF;
    /**
     * Backs _sugList; it is cleared before each suggestion request and filled by
     * notifySuggestions.
     */
    private DefaultListModel _suggestions;
    private JList _sugList;

    private JButton _ignoreBtn;
    private JButton _ignoreAllBtn;
    private JButton _changeBtn;
    private JButton _closeBtn;

    private IdiStatusBar _statusBar;
    
    
    /**
     * Builds the layout and then requests the incorrect-word list at once, so the checker is
     * queried during construction and any exception it throws reaches the caller.
     */
    public SpellCheckDialog(JFrame owner, JTextComponent tc, SpellCheck spell) throws Exception {
        super(owner, "Spell Check", false);

        _tc = tc;
        _spell = spell;

        JPanel mainPanel = new JPanel(new IdiVerticalFlowLayout(3));

        JPanel btnPanel = new JPanel(new IdiVerticalFlowLayout(3));

        _changeToTF = new JTextField();
        _suggestions = new DefaultListModel();
        _sugList = new JList(_suggestions);
        // Selecting a suggestion copies it into the change-to field through valueChanged.
        _sugList.getSelectionModel().addListSelectionListener(this);

        mainPanel.add(new JLabel("Change to:"));
        mainPanel.add(_changeToTF);

        mainPanel.add(new JLabel("Suggestions"));
        mainPanel.add(new JScrollPane(_sugList));

        _ignoreBtn = _createBtn(btnPanel, "Ignore");
        _ignoreAllBtn = _createBtn(btnPanel, "Ignore All");
        _changeBtn = _createBtn(btnPanel, "Change");
        _closeBtn = _createBtn(btnPanel, "Close");
        
        _statusBar = new IdiStatusBar(1);

        JPanel topPanel = new BorderPanel(new BorderLayout(5, 5), 10);
        topPanel.add(mainPanel, BorderLayout.CENTER);
        topPanel.add(btnPanel, BorderLayout.EAST);

        
        getContentPane().add(topPanel);
        getContentPane().add(BorderLayout.SOUTH, _statusBar);
        pack();
        setLocationRelativeTo(owner);

        // Each distinct word is sent once, however often it appears.
        String[] allWords = _getUniqueWords();
        // The status text and progress are set before the request, so a listener that answers
        // synchronously can clear them.
        _statusBar.setText(0, "Loading dictionary");
        setWaitProgress(0);
        _spell.getIncorrectWords(allWords, _getLocale(), this);

    }

    
    // implements ActionListener
    public void actionPerformed(ActionEvent evt) {

        Object src = evt.getSource();

        // Ignore only moves past this occurrence, Ignore All also drops the word from the list,
        // and Change first replaces the selection with the change-to text; each then searches on
        // from the selection.
        if (src == _ignoreBtn) {
            _findNextIncorrectWord();
        } else if (src == _ignoreAllBtn) {
            _incorrectWords.remove(_currentWord);
            _findNextIncorrectWord();
        } else if (src == _changeBtn) {
            _replaceSelection();
            _findNextIncorrectWord();
        } else if (src == _closeBtn) {
            // Close only hides the dialog.
            setVisible(false);
        }

    }

    
    // implements SpellCheckListener
    public void notifyIncorrectWords(String[] words) {
        setWaitProgress(100);
        // Copies the reported words into a new list, replacing any earlier one, and then selects
        // the first listed word found from the caret on.
        _incorrectWords = new ArrayList();
        for (int i = 0; i < words.length; i++) {
            _incorrectWords.add(words[i]);
        }
        setWaitProgress(100);
        _statusBar.setText(0, "");

        _findNextIncorrectWord();
    }

    
    // implements SpellCheckListener
    public void notifySuggestions(String[] words) {
        // Sorts the caller's array in place, so suggestions appear alphabetically.
        Arrays.sort(words);
        
        for (int i = 0; i < words.length; i++) {
            // Appends to the model that _findNextIncorrectWord cleared before the request.
            _suggestions.addElement(words[i]);
        }

        setWaitProgress(100);
    }

    
    // implements SpellCheckListener
    public void notifyError(Throwable t) {
        // Shows the error and ends the wait progress; the walk does not advance.
        ExceptionDialog.showError(this, t);
        setWaitProgress(100);
    }
    

    // implements ListSelectionListener
    public void valueChanged(ListSelectionEvent evt) {
        String selection = (String)_sugList.getSelectedValue();
        // getSelectedValue is null when the selection is cleared, for example by
        // _suggestions.clear(); the field then keeps its text.
        if (selection != null) {
            _changeToTF.setText(selection);
        }
    }


    /**
     * Creates a button that reports to this dialog and stacks it in the button column;
     * actionPerformed tells the buttons apart by identity.
     */
    private JButton _createBtn(JPanel btnPanel, String name) {
        JButton btn = new JButton(name);
        btn.addActionListener(this);
        btnPanel.add(btn);
        return btn;
    }

    private Locale _getLocale() {
        // The text component's locale drives both tokenizing and the checker requests.
        return _tc.getLocale();
    }
    
    
    private void _findNextIncorrectWord() {

        // Starts one character past the selection end so the current word is not found again;
        // with no selection it starts at the caret.
        int index = _tc.getSelectionStart() == _tc.getSelectionEnd()
            ? _tc.getCaretPosition()
            : _tc.getSelectionEnd() + 1;
        Document doc = _tc.getDocument();
        // The tokenizer yields word strings only, so once a listed word is found, its offset is
        // located below by a text search starting from the same index.
        DocumentWordTokenizer tokenizer = new DocumentWordTokenizer(doc, index, _getLocale());

        while (tokenizer.hasMoreWords()) {
        
            String word = tokenizer.nextWord();
            // The first word from the start index that is in the list is handled, and the method
            // returns whether or not its position is then found.
            if (_incorrectWords.contains(word)) {
                try {

                    _currentWord = word;
                    
                    // search for the word chunk by chunk
                    for (; index < doc.getLength(); index += 1000) {
                        // Windows of up to 2000 characters that advance by 1000 overlap, so an
                        // occurrence up to 1000 characters long that crosses a step still lies
                        // whole in one window; for example, index 0 reads 0 to 1999, then 1000 to
                        // 2999.
                        int wordIndex = _indexOf(word, doc.getText(index, Math.min(2000, doc.getLength() - index)));
                        if (wordIndex != -1) {
                            // wordIndex is relative to the window, so adding it gives the document
                            // offset.
                            index += wordIndex;
                            break;
                        }
                    }

                    // index reaches the document length only when no whole-word match was found;
                    // then nothing is selected.
                    if (index < doc.getLength()) {

                        // set the caret
                        _tc.getCaret().setSelectionVisible(false);
                        _tc.getCaret().setSelectionVisible(true);
                        // Selects the word with the caret at its end, so the next search starts
                        // just after it.
                        _tc.setCaretPosition(index);
                        _tc.moveCaretPosition(index + word.length());

                        // Final copies for the deferred positioning callback.
                        final int offset1 = index;
                        final int offset2 = index + word.length();

                        // defer updating location, it may have changed due to Event
                        // processing (Text component scrolling)
                        javax.swing.Timer timer = new javax.swing.Timer(100,
                            new ActionListener() {

                                public void actionPerformed(ActionEvent evt) {
                                    try {

                                        // The union of the rectangles at the word's start and end
                                        // offsets gives its extent.
                                        Rectangle view1 = _tc.modelToView(offset1);
                                        Rectangle view2 = _tc.modelToView(offset2);
                                        Rectangle union = view1.union(view2);
    
                                        Point offset1View = new Point(union.x, union.y);
                                        Point offset2View = new Point(union.x + union.width, 
                                                                      union.y + union.height);
    
                                        Rectangle r = _tc.getVisibleRect();
                                        // Free space above and below the word inside the visible
                                        // area, in component coordinates, measured before the
                                        // points are converted to the screen.
                                        int topFreeSpace = offset1View.y - r.y;
                                        int bottomFreeSpace = (r.y + r.height) - offset2View.y;
    
                                        SwingUtilities.convertPointToScreen(offset1View, SpellCheckDialog.this._tc);
                                        SwingUtilities.convertPointToScreen(offset2View, SpellCheckDialog.this._tc);
    
                                        // r now holds the dialog's own bounds, which are compared
                                        // with the word's screen points.
                                        r = getBounds();
                                        int bottom1 = (r.y + r.height) - offset1View.y;
                                        int bottom2 = offset2View.y - r.y;
    
    
                                        // Moves the dialog only when it vertically overlaps the
                                        // word. Example: dialog y 300, height 200, word top 350,
                                        // bottom 370 give bottom1 150 and bottom2 70, so it moves
                                        // to y 150 if there is more space above, or to y 370
                                        // otherwise.
                                        if (bottom1 > 0 && bottom2 > 0) {
                                            if (topFreeSpace > bottomFreeSpace) {
                                                setLocation(r.x, offset1View.y - r.height);
                                            } else {
                                                setLocation(r.x, offset2View.y);
                                            }
                                        }
    
                                    } catch (javax.swing.text.BadLocationException e) {
                                    }
    
                                }
                            }
                        );
                        // One-shot, so the dialog is positioned once per found word.
                        timer.setRepeats(false);
                        timer.start();

                        // update the display
                        _changeToTF.setText(word);

                        // get suggestions
                        try {
                            // Cleared before the request because notifySuggestions only appends,
                            // so only this word's suggestions show.
                            _suggestions.clear();
                            setWaitProgress(0);
                            _spell.getSuggestions(word, _tc.getLocale(), this);
                            
                        } catch (Exception e) {
                        }

                    }
                    
                } catch (javax.swing.text.BadLocationException e) {
                    // should never occur, no editing reported
                    throw new ProgrammingError(e);
                }
                
                return; // bale out
            }
        }
        
        // Reached when no word after the start index is in the list.
        JOptionPane.showMessageDialog(this, "Spell Check complete.", 
                                      "Spell Check", JOptionPane.INFORMATION_MESSAGE);
        setVisible(false);
    }


    private void _replaceSelection() {
        // get the before,after values of word to replace
        int selectionStart = _tc.getSelectionStart();
        int selectionEnd =  _tc.getSelectionEnd();
        String changeTo = _changeToTF.getText();
        Document doc = _tc.getDocument();
        
        // An empty change-to field leaves the document untouched, though Change still moves on.
        if (changeTo.length() > 0) {
            try {
                // Inserting at the end first leaves selectionStart to selectionEnd still covering
                // the old word, so the removal deletes exactly it.
                doc.insertString(selectionEnd, changeTo, null);
                doc.remove(selectionStart, selectionEnd - selectionStart);
            } catch (javax.swing.text.BadLocationException e) {
            }
        }
    }

    
    private String[] _getUniqueWords() {
        // The set removes duplicates; the array follows the HashSet's iteration order.
        HashSet wordSet = new HashSet();
        
        Document doc = _tc.getDocument();
        DocumentWordTokenizer tokenizer = new DocumentWordTokenizer(doc, _getLocale());

        while (tokenizer.hasMoreWords()) {
            wordSet.add(tokenizer.nextWord());
        }

        String[] wordArray = new String[wordSet.size()];
        wordSet.toArray(wordArray);
        
        return wordArray;
    }

    
    /**
     * Returns the first whole-word occurrence of word in text, skipping matches bordered by a
     * letter or digit, or -1 if there is none. Example: for "cat" in "concat cat", the first hit
     * at 3 is rejected for the leading 'n', and the search resumes and returns 7.
     */
    private static int _indexOf(String word, String text) {
        boolean found = false;
        int textIndex = 0;

        while (!found) {
            textIndex = text.indexOf(word, textIndex);
            found = true;

            // test for whole word
            if (textIndex > 0) {
                char leadingChar = text.charAt(textIndex - 1);
                if (Character.isLetterOrDigit(leadingChar)) {
                    found = false;
                    ++textIndex;
                }
            }
            // The end of the text counts as a word boundary, as does its start.
            if (textIndex != -1 && textIndex + word.length() < text.length()) {
                char trailingChar = text.charAt(textIndex + word.length());
                if (Character.isLetterOrDigit(trailingChar)) {
                    found = false;
                    ++textIndex;
                }
            }
        }

        return textIndex;
    }
    
}
