/*
 * Adds keyboard-driven Find, Find Again and Replace to Swing text components. register binds three
 * keystrokes in the component's input map to action names, and maps those names to actions that
 * share one Finder per component. The Finder shows a modal FindDialog and records the entered text
 * at the front of this instance's history. It then schedules itself on the event thread to search
 * forward from the selection end, offering to wrap to the top when nothing is found. History and
 * the match-case flag live on the TextFindSupport, so every component registered with the same
 * instance, including the shared default, shares them, while each component gets its own Finder
 * and dialog.
 */
package com.sellafen.util.gui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class TextFindSupport {
    /**
     * These names link the input-map entries to the action-map entries, so both maps must use the
     * same constant.
     */
    public static final String findAction = "txt-find";
    public static final String findAgainAction = "txt-findAgain";
    public static final String replaceAction = "txt-replace";

    private static final int _DEFAULT_MAX_HISTORY = 10;
    /**
     * Components registered through the one-argument register all use this instance and therefore
     * share one search and replace history.
     */
    private static final TextFindSupport _defaultFindSupport = new TextFindSupport();

    public TextFindSupport() {
        _findHistory    = new Vector<>();
        _replaceHistory = new Vector<>();
        _matchCase      = false;
    }

    /**
     * Subclasses may override these keystroke getters, and register asks for them on every call,
     * so an override affects each later registration.
     */
    protected KeyStroke getFindKeyStroke() {
        return KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK);
    }

    protected KeyStroke getFindAgainKeyStroke() {
        return KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
    }

    protected KeyStroke getReplaceKeyStroke() {
        return KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK);
    }

    public static void register(JTextComponent tc) { register(tc, _defaultFindSupport); }

    /**
     * Each call creates a new Finder, so each component keeps its own dialog. Find and Replace use
     * the same FindAction class and differ only by the replace flag. Registering a component again
     * overwrites its earlier bindings under the same names.
     */
    public static void register(JTextComponent tc, TextFindSupport fs) {
        Finder finder = new Finder(fs, tc);
        InputMap  im = tc.getInputMap();
        ActionMap am = tc.getActionMap();

        im.put(fs.getFindKeyStroke(), findAction);
        im.put(fs.getFindAgainKeyStroke(), findAgainAction);
        im.put(fs.getReplaceKeyStroke(), replaceAction);
        am.put(findAction, new FindAction(finder, false));
        am.put(findAgainAction, new FindAgainAction(finder));
        am.put(replaceAction, new FindAction(finder, true));
    }

    public static TextFindSupport getDefaultInstance() { return _defaultFindSupport; }

    /**
     * Lowering the limit trims both existing histories at once, rather than waiting for the next
     * entry to be added.
     */
    public void setMaxHistorySize(int maxHistorySize) {
        _maxHistorySize = maxHistorySize;
        _truncate(_replaceHistory);
        _truncate(_findHistory);
    }

    /**
     * Removes from the end because _set inserts new entries at index 0, so the last entries are
     * the oldest.
     */
    private void _truncate(Vector v) {
        while (v.size() > _maxHistorySize) {
            v.remove(v.size()-1);
        }
    }

    /**
     * Climbs the parent chain and returns the first JViewport ancestor, such as a scroll pane's
     * viewport, so dialogs are centred over the visible area. It falls back to the component
     * itself when no viewport encloses it.
     */
    private static Component _getContainer(JTextComponent tc) {
        Component c = tc;
        while (true) {
            Component parent = c.getParent();
            if (parent instanceof JViewport) {
                return parent;
            }
            c = parent;
            if (c == null) return tc; // no enclosing viewport
        }
    }
    
    /**
     * Moves the text to the front without duplicating it: removing any equal entry first turns
     * history [b, a, c] plus "a" into [a, b, c] rather than [a, b, a, c].
     */
    private void _set(Vector<String> v, String text) {
        v.remove(text);
        v.add(0, text);
        _truncate(v);
    }
    
    private void _setSearchText( String searchText) {
        _set(_findHistory, searchText);
    }
    
    private void _setReplaceText( String replaceText) {
        _set(_replaceHistory, replaceText);
    }
    
    /**
     * The newest history entry is the current search text, and it is null until something has been
     * searched.
     */
    public String getSearchText() {
        if (_findHistory.size() > 0) {
            return _findHistory.get(0);
        } else {
            return null;
        }
    }

    private boolean _isMatchCase() { return _matchCase; }

    private void _setMatchCase(boolean matchCase) { _matchCase = matchCase; }

    /*************************************************************************
     * Action instance for Find menu item
     */
    private static class FindAction extends AbstractAction {
        private Finder _finder;
        private boolean _replace;

        private FindAction(Finder finder, boolean replace) {
            _finder     = finder;
            _replace    = replace;
        }

        @Override public void actionPerformed(ActionEvent e) {
            // Key bindings deliver the bound component as the event source, so one action instance
            // can serve whichever component fired it.
            JTextComponent tc = (JTextComponent) e.getSource();
            _finder.doWithUserInput(tc, _replace);
        }
    }

    /*************************************************************************
     * Action instance for Find Again menu item
     */
    private static class FindAgainAction extends AbstractAction {
        private Finder _finder;

        private FindAgainAction(Finder finder) {
            _finder = finder;
        }

        @Override public void actionPerformed(ActionEvent e) {
            // Repeats the last search without showing a dialog, deferred to the event queue like
            // every other search.
            SwingUtilities.invokeLater(_finder);
        }
    }

    /*************************************************************************
     * This does the actual finding
     */
    public static class Finder implements Runnable {
        private JTextComponent _tc;
        private TextFindSupport _fs;
        private FindDialog _dlg;

        public Finder(TextFindSupport fs, JTextComponent tc) {
            _tc = tc;
            _fs = fs;
            _dlg = null;    // if not null, a Find/Replace dialog is active
        }

        /**
         * Reuses the open dialog only when its kind matches the request; otherwise it disposes it
         * and builds the other kind. Button enables are refreshed on every call because the
         * selection may have changed since the dialog was last shown.
         */
        public FindDialog getDialog(boolean replace) {
            if (replace) {
                if ((_dlg == null) || !_dlg.isReplaceDialog()) {
                    if (_dlg != null) _dlg.dispose();
                    _dlg = new FindDialog("Replace", this, true);
                }
            } else {
                if ((_dlg == null) || (_dlg.isReplaceDialog())) {
                    if (_dlg != null) _dlg.dispose();
                    _dlg = new FindDialog("Find", this, false);
                }
            }
            _dlg.updateBtnEnables();
            return _dlg;
        }

        /**
         * Returns the live history vector, not a copy.
         */
        public Vector getHistory() { return _fs._findHistory; }

        public String getSearchText() { return _fs.getSearchText(); }

        public void setSearchText( String searchText) {
            _fs._setSearchText(searchText);
        }

        public void setMatchCase(boolean matchCase) { _fs._setMatchCase(matchCase); }

        public boolean isMatchCase() { return _fs._isMatchCase(); }

        /**
         * The dialog is modal, so setVisible blocks until a button or Enter hides it. Presetting
         * _CANCEL makes closing the window by its frame count as cancel. Find with empty text
         * keeps the old search text and still searches again.
         */
        public void doWithUserInput(JTextComponent tc, boolean replace) {
            FindDialog fd = getDialog(replace);
            fd.setLocationRelativeTo(TextFindSupport._getContainer(tc));
            fd._option = _CANCEL;
            fd.setVisible(true);
            boolean cont = true;    // cont==continue searching
            switch (fd.getOption()) {
                case _CANCEL: cont = false; break;

                case _FIND: {
                    String searchText = fd.getSearchText();
                    if ((searchText != null) && (searchText.length() > 0)) {
                        setMatchCase(fd.getMatchCase());
                        setSearchText(searchText);
                    }
                    break;
                }

                case _REPLACE: {
                    String newText = fd.getReplaceText();
                    // Replacement happens only when the selection equals the typed search text,
                    // compared ignoring case.
                    if ((newText != null) &&
                        (fd.getSearchText().equalsIgnoreCase(tc.getSelectedText()))) {
                        try {
                            // Inserts first and then removes the old text, which now sits just
                            // after the insertion. For example, with "cat" selected at 5..8 and
                            // new text "dog", "dog" goes in at 5 and three characters are removed
                            // at 8.
                            int start = tc.getSelectionStart();
                            int len   = tc.getSelectionEnd() - start;
                            Document doc = tc.getDocument();
                            doc.insertString(start, newText, null);
                            doc.remove(start + newText.length(), len);
                        } catch (Exception ex) {
                            // Any failure while editing the document is reported only through this
                            // notification, and the search still continues afterwards.
                            PLS.audioNotify(3);
                        }
                    }
                    break;
                }
            }

            // Both Find and Replace fall through to searching for the next occurrence, so a
            // replace also advances to the next match.
            if (cont) {
                // Search for the next occurrence later on the event thread
                SwingUtilities.invokeLater(this);
            }
        }

        /**
         * Searches forward from the selection end, reading the document in chunks of at most 1000
         * characters. When the match-case flag is off, both the pattern and each chunk are
         * lowercased so that indexOf compares case-insensitively.
         */
        public void run() {
            try {
                String ss = getSearchText();
                if (ss == null) return;
                if (!isMatchCase()) ss = ss.toLowerCase();

                int chunkSize = 1000; // don't search for entire text at once
                int pos = _tc.getSelectionEnd();
                Document doc = _tc.getDocument();
                int len = doc.getLength();
                while (true) {
                    int numChars = Math.min(chunkSize, len - pos);
                    String s = doc.getText(pos, numChars);
                    if (!isMatchCase()) s = s.toLowerCase();
                    int indOfFound = s.indexOf(ss);
                    if (indOfFound != -1) {
                        // Hiding and then showing the selection makes the caret repaint the new
                        // highlight while focus may still be elsewhere.
                        _tc.getCaret().setSelectionVisible(false);
                        _tc.getCaret().setSelectionVisible(true);
                        // Placing the caret and then moving it selects exactly the matched range.
                        _tc.setCaretPosition(pos + indOfFound);
                        _tc.moveCaretPosition(pos + indOfFound + ss.length());

                        // In replace mode, a successful find reopens the Replace dialog for the
                        // new match, giving a replace, find, reopen cycle until the user cancels.
                        if ((_dlg != null) && (_dlg.isReplaceDialog())) {
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override public void run() {
                                    doWithUserInput(_tc, true);
                                }
                            });

                            // Toggle the visible state of the tc to force the
                            // selection to be redrawn highlighted.
                            _tc.setVisible(false);
                            _tc.setVisible(true);
                        }
                        return;
                    }
                    // Each step moves back by the pattern length, so consecutive chunks overlap. A
                    // match that straddles a boundary is then found whole in the next chunk. With
                    // a 4-character pattern, chunks start at 0, 996, 1992 and so on.
                    numChars -= ss.length();
                    // When the remaining text is shorter than the pattern, stepping by one still
                    // guarantees progress toward len, so the loop ends.
                    if (numChars <= 0) numChars = 1;
                    pos += numChars;
                    if (pos >= len) break;
                }
                // The message shows ss, which is the lowercased pattern when match case is off.
                String wrapMessage = "<HTML>Text Not Found: '" + ss + "'." +
                                     "<BR>Search again starting at top of document?</HTML>";
                int option = JOptionPane.showOptionDialog(
                    TextFindSupport._getContainer(_tc),
                    wrapMessage, "Find", JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, null, null);
                // On OK the caret moves to the top and the search runs again. If that pass also
                // fails, the wrap prompt appears again.
                if (option == JOptionPane.OK_OPTION) {
                    // Do make another attempt, starting at top of the document
                    _tc.setCaretPosition(0);
                    SwingUtilities.invokeLater(this);
                }
                // Dropping the dialog reference after a miss makes the next Find or Replace build
                // a fresh dialog.
                _dlg = null;
            } catch (BadLocationException ex) {
                ex.printStackTrace();
            }
        }
    }

    /*************************************************************************
     * Allow user to specify Find and Replace criteria
     */
    private static class FindDialog extends JDialog implements ActionListener {
        private Finder _finder;
        private JComboBox _searchCB;
        private JComboBox _replaceCB;
        private JCheckBox _matchCaseCB;
        private JButton _replaceBtn;
        private JButton _findBtn;
        private JButton _cancelBtn;
        /**
         * Records which control closed the dialog. Finder reads it after the modal setVisible
         * returns.
         */
        private int _option;

        public FindDialog(String title, Finder finder, boolean replace) {
            // The owner is the component's enclosing Frame, and the final true makes the dialog
            // modal. That modality is what lets doWithUserInput wait for the answer.
            super((Frame) SwingUtilities.getAncestorOfClass(Frame.class, finder._tc), title, true);
            _finder = finder;

            // Label/text field pairs
            IdiGridLayout gl = new IdiGridLayout(replace ? 2 : 1, 2);
            gl.setColumnStyle(0, 2);
            gl.setColumnStyle(0, 1);
            JPanel gridPan = new JPanel(gl);
            gridPan.add(new JLabel("Search for Text:"));
            // The combo box is built on the live history vector, so it lists recent searches
            // newest first and starts with the last search selected.
            _searchCB = new JComboBox(finder._fs._findHistory);
            _searchCB.setEditable(true);
            gridPan.add(_searchCB);
            // Listening on the search box lets Enter in its editor act like the Find button.
            _searchCB.addActionListener(this);
            if (replace) {
                _replaceCB = new JComboBox(finder._fs._replaceHistory);
                _replaceCB.setEditable(true);
                gridPan.add(new JLabel("Replace with:"));
                gridPan.add(_replaceCB);
            }

            // Options
            JPanel optPan = new JPanel(new IdiVerticalFlowLayout());
            optPan.setBorder(new IdiTitledBorder("Options"));
            _matchCaseCB = new JCheckBox("Match case");
            _matchCaseCB.setSelected(finder.isMatchCase());
            optPan.add(_matchCaseCB);

            // Buttons
            _findBtn = new JButton("Find");
            _findBtn.addActionListener(this);
            _cancelBtn = new JButton("Cancel");
            _cancelBtn.addActionListener(this);
            JPanel btnPan = new JPanel();
            if (replace) {
                _replaceBtn = new JButton("Replace");
                _replaceBtn.addActionListener(this);
                btnPan.add(_replaceBtn);
                _findBtn.setText("Find Next");
            }
            btnPan.add(_findBtn);
            btnPan.add(_cancelBtn);

            // Build 'em together.
            JPanel cont = new BorderPanel(new IdiVerticalFlowLayout(), 10);
            cont.add(gridPan);
            cont.add(optPan);
            cont.add(btnPan);
            getContentPane().add(cont);
            pack();
            setResizable(false);

            _searchCB.grabFocus();
        }

        /**
         * Replace is enabled only when the current selection equals the stored search text, which
         * is the history head and not the text typed now. The comparison respects the match-case
         * checkbox.
         */
        public void updateBtnEnables() {
            if (_replaceBtn != null) {
                String s = _finder._tc.getSelectedText();
                if (_matchCaseCB.isSelected()) {
                    _replaceBtn.setEnabled((s != null) && s.equals(_finder.getSearchText()));
                } else {
                    _replaceBtn.setEnabled((s != null) && s.equalsIgnoreCase(_finder.getSearchText()));
                }
            }
        }

        /**
         * The dialog's kind is inferred from whether a Replace button was built.
         */
        public boolean isReplaceDialog() { return _replaceBtn != null; }

        public String getSearchText() { return (String) _searchCB.getSelectedItem(); }

        public String getReplaceText() {
            return (_replaceCB != null) ? (String) _replaceCB.getSelectedItem() : null;
        }

        public boolean getMatchCase() { return _matchCaseCB.isSelected(); }

        public int getOption() { return _option; }

        /**
         * Each recognised source sets _option and hides the dialog, which releases the blocked
         * setVisible in doWithUserInput.
         */
        @Override public void actionPerformed(ActionEvent e) {
            if (e.getSource() == _findBtn) _option = _FIND;
            else if (e.getSource() == _cancelBtn) _option = _CANCEL;
            else if (e.getSource() == _replaceBtn) _option = _REPLACE;
            else if (e.getSource() == _searchCB) {
                // Picking an item from the drop-down also fires events. Only an edit confirmed
                // with Enter, which fires "comboBoxEdited", closes the dialog as a Find.
                if (!e.getActionCommand().equals("comboBoxEdited")) return;
                _option = _FIND;
            }
            setVisible(false);
        }
    }

    private int         _maxHistorySize   = _DEFAULT_MAX_HISTORY;
    /**
     * Index 0 holds the newest entry in both history vectors.
     */
    private Vector<String> _findHistory;
    private Vector<String> _replaceHistory;
    private boolean     _matchCase;

    private static final int _CANCEL  = 0;      // various Dialog options
    private static final int _FIND    = 1;
    private static final int _REPLACE = 2;
}
