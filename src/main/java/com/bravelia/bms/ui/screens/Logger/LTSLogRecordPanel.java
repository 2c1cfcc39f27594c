/*
 * Shows LTS logging events in a scrolling text area that any thread may replace or append to.
 * Calls made off the Swing event thread are re-posted to it, so the text area is touched only on
 * that thread. Appending adds a newline and keeps only the newest characters.
 */
package com.bravelia.bms.ui.screens.Logger;

import com.sellafen.util.gui.IdiTitledBorder;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class LTSLogRecordPanel extends JPanel {

    private static final int _MAX_LENGTH = 5000;

    private JTextArea _errorTA;

    public LTSLogRecordPanel() {
        setLayout(new BorderLayout());
        setBorder(IdiTitledBorder.createSpacedBorder("LTS Logging Events", 5, 5)); //$NON-NLS-1$

        _errorTA = new JTextArea();
        JScrollPane errorSP = new JScrollPane(_errorTA);

        add(errorSP, BorderLayout.CENTER);
    }
    
    /**
     * With append false, txt replaces everything as given and is not truncated; with append true,
     * txt plus a newline is added after the existing text.
     */
    public void setText(String txt, boolean append) {
        if (SwingUtilities.isEventDispatchThread()) {
            if (append) {
                String s = _errorTA.getText();
                if (s == null) {
                    s = ""; //$NON-NLS-1$
                }

                txt = s + txt + "\n"; //$NON-NLS-1$
                // Truncate text if it gets too long.
                if (txt.length() > _MAX_LENGTH) {
                    // Keeps the tail, so the newest lines survive: a 5200-character result is cut
                    // to its last 5000 characters.
                    txt = txt.substring(txt.length() - _MAX_LENGTH);
                }
            }

            _errorTA.setText(txt);
            // Moving the caret to the end scrolls the view to the latest line.
            _errorTA.setCaretPosition(txt.length());
        } else {
            final String fTxt = txt;
            final boolean fAppend = append;
            // Re-enters setText on the event thread, where the first branch does the work; the
            // arguments are copied to finals for the anonymous class.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setText(fTxt, fAppend);
                }
            });
        }
    }
}
