/*
 * Runs the panel's demo main on the event thread and finds its frame titled "Test". It checks the
 * table is 5 rows by 8 columns and that the first row grows after three lines of text go into cell
 * (0, 0). The look and feel is saved first and set back at the end.
 */
package com.sellafen.util.doc.ext;

import org.junit.jupiter.api.Test;

import java.awt.Container;
import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import static org.junit.jupiter.api.Assertions.*;

public class TextTablePanelTest {

	@Test
	public void mainOpensAnEditableFiveByEightTable() throws Exception {
		LookAndFeel old = UIManager.getLookAndFeel();
		SwingUtilities.invokeAndWait(() -> TextTablePanel.main(new String[0]));
		JFrame frame = null;
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && "Test".equals(f.getTitle()))
				frame = (JFrame)f;
		assertNotNull(frame);
		// The table is the first child of the first component in the frame's content pane.
		TextTablePanel table = (TextTablePanel)((Container)frame.getContentPane().getComponent(0)).getComponent(0);
		assertEquals(5, table.getRowCount());
		assertEquals(8, table.getColumnCount());
		int before = table.getRowHeights()[0];
		SwingUtilities.invokeAndWait(() -> ((JTextPane)table.getCellComponent(0, 0)).setText("one\ntwo\nthree"));
		SwingUtilities.invokeAndWait(() -> {});             // the row heights follow later
		assertTrue(table.getRowHeights()[0] > before, "row grows with its text");
		frame.dispose();
		UIManager.setLookAndFeel(old);
	}
}
