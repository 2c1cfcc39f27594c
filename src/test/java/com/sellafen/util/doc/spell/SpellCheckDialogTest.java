/*
 * Checks, on the Swing event thread, that the spell-check dialog sends the words of a styled
 * document to a checker, selects the first word the checker calls wrong, and after a correction
 * replaces that word and moves to the next wrong one. A small checker knows a fixed,
 * case-sensitive word list, records every word it is asked about in a shared sorted set, and
 * suggests the lower-cased word. Each test builds a text pane with the structured editor kit,
 * shows it in a frame, opens the dialog and reads the pane's selection, then disposes the frame on
 * the event thread after a short pause.
 */
package com.sellafen.util.doc.spell;

import com.sellafen.util.doc.StructuredDocument;
import com.sellafen.util.doc.StructuredEditorKit;
import com.sellafen.util.doc.StyleMap;
import com.sellafen.util.doc.Template;
import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

public class SpellCheckDialogTest {

	/**
	 * Shared by every Dictionary instance and never cleared, so it sorts and de-duplicates all
	 * words asked for across the tests that record into it.
	 */
	static TreeSet<String> asked = new TreeSet<>();
	static JFrame owner = new JFrame();

	/** Knows a few words; every other word is wrong. */
	static class Dictionary implements SpellCheck {
		/**
		 * Matching is case-sensitive, and "pakc" and "Cels" in the test text are absent on purpose
		 * so they come back wrong.
		 */
		List<String> known = Arrays.asList("The", "pack", "is", "fine", "Cells", "are", "balanced");

		public void getIncorrectWords(String[] allWords, Locale l, SpellCheckListener cb) {
			asked.addAll(Arrays.asList(allWords));
			// Answers at once, on the caller's thread, with the words not in the known list, in
			// the order they were asked.
			cb.notifyIncorrectWords(Arrays.stream(allWords).filter(w -> !known.contains(w)).toArray(String[]::new));
		}

		public void getSuggestions(String word, Locale l, SpellCheckListener cb) {
			// Offers one suggestion, the word in lower case: "Cels" gives "cels".
			cb.notifySuggestions(new String[] { word.toLowerCase() });
		}
	}

	/**
	 * Depth-first search of the component tree for the first component of the given type; when
	 * text is not null it must also equal the component's label, read as a JButton, so text is
	 * only passed with JButton. Returns null when nothing matches.
	 */
	static <T> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((JButton)child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container)child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	public void dialogWalksTheDocumentsWrongWords() throws Exception {
		// All component work runs inside invokeAndWait on the event thread; checked exceptions are
		// rethrown unchecked so document errors fail the test.
		SwingUtilities.invokeAndWait(() -> {
			try {
				JTextPane pane = new JTextPane();
				pane.setEditorKit(new StructuredEditorKit(new StyleMap(), new Template()));
				StructuredDocument doc = (StructuredDocument)pane.getDocument();
				doc.insertString(0, "The pakc is fine.\nCels are balanced.", null);
				pane.setCaretPosition(0);
				owner.getContentPane().add(pane);
				owner.setSize(300, 100);
				owner.setVisible(true);
				SpellCheckDialog dialog = new SpellCheckDialog(owner, pane, new Dictionary());
				// The test expects each distinct word once, with the full stops split off, so
				// "fine." is asked as "fine".
				assertEquals(new TreeSet<>(Arrays.asList("The", "pakc", "is", "fine", "Cels", "are", "balanced")), asked);
				// The first wrong word in document order is already selected once the dialog is
				// built, before any button is pressed.
				assertEquals("pakc", pane.getSelectedText());

				// The first text field found in the dialog is taken as the replacement field that
				// "Change" writes over the selection.
				find(dialog.getContentPane(), JTextField.class, null).setText("pack");
				find(dialog.getContentPane(), JButton.class, "Change").doClick();
				assertEquals("The pack is fine.\nCels are balanced.", doc.getText(0, doc.getLength()));
				// After the change the selection moves on to the next wrong word, on the second
				// line.
				assertEquals("Cels", pane.getSelectedText());
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Thread.sleep(300);                                 // the dialog moves itself off the word
		// owner is static and reused by this test only, so it is disposed on the event thread once
		// the pause is over.
		SwingUtilities.invokeAndWait(() -> owner.dispose());
	}

	@Test
	public void wrongFirstWordIsFound() throws Exception {
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			try {
				JTextPane pane = new JTextPane();
				pane.setEditorKit(new StructuredEditorKit(new StyleMap(), new Template()));
				pane.getDocument().insertString(0, "Teh pack is fien.", null);
				pane.setCaretPosition(0);
				frame.getContentPane().add(pane);
				frame.setSize(300, 100);
				frame.setVisible(true);
				// Reports a fixed pair of wrong words whatever is asked; "Teh" opens the text, so
				// the selection must start at the very first character.
				new SpellCheckDialog(frame, pane, new Dictionary() {      // leaves asked alone
					public void getIncorrectWords(String[] allWords, Locale l, SpellCheckListener cb) {
						cb.notifyIncorrectWords(new String[] { "Teh", "fien" });
					}
				});
				assertEquals("Teh", pane.getSelectedText());
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Thread.sleep(300);                                 // the dialog moves itself off the word
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}
}
