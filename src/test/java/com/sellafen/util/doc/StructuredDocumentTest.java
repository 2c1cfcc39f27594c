/*
 * Exercises the structured document editor. A worked example edits a document with undo, a
 * numbered heading, a table and an image. It then writes the document as XML and loads it into a
 * second document. The main test compares the two, shows the copy in a frame and counts red pixels
 * to see the image painted. The other tests check heading numbering and its locks, that the title
 * is not turned into body text, the status sequence of a broken load, and a save and load of a
 * merged cell and a caption-only image.
 */
package com.sellafen.util.doc;

import com.sellafen.util.doc.ext.ExtBuilderFactory;
import com.sellafen.util.doc.ext.ExtConstants;
import com.sellafen.util.doc.ext.ExtViewFactory;
import com.sellafen.util.doc.ext.ImageElement;
import com.sellafen.util.doc.ext.TableCell;
import com.sellafen.util.doc.ext.TableElement;
import com.sellafen.util.doc.ext.TableRow;
import com.sellafen.util.gui.GuiUtils;
import com.sellafen.util.xml.XMLWriter;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.undo.UndoManager;

import static org.junit.jupiter.api.Assertions.*;

public class StructuredDocumentTest {

	static boolean undoing;

	/**
	 * The example stores its results in these static fields so the test can check them after
	 * invokeAndWait returns.
	 */
	static Template template;
	static StructuredEditorKit kit;
	static JTextPane pane;
	static JFrame frame;
	static StructuredDocument doc;
	static StructuredDocument copy;
	static ByteArrayOutputStream xml;
	static String afterRemove;

	/** The README example. */
	static void example(byte[] pngBytes) throws Exception {
		template = new Template();
		template.addViewFactory(ExtConstants.EXT_NAMESPACE_URI, ExtViewFactory.getInstance());
		template.addBuilderFactory(ExtBuilderFactory.getInstance(template));
		// The template's style modifiers are added before initialize is called on the style map.
		DefaultStyleMap styles = new DefaultStyleMap(true);
		styles.addModifiers(template.getDefaultStyleModifiers());
		styles.initialize();
		kit = new StructuredEditorKit(styles, template);

		pane = new JTextPane();
		pane.setEditorKit(kit);                     // gives the pane a new StructuredDocument
		doc = (StructuredDocument)pane.getDocument();
		UndoManager undo = new UndoManager();       // an undo fires edits of its own: leave them out
		doc.addUndoableEditListener(e -> { if (!undoing) undo.addEdit(e.getEdit()); });

		doc.insertString(0, "Battery report\nThe pack is fine.\nResults\nAll cells balanced.", null);
		doc.remove(doc.getText(0, doc.getLength()).indexOf("fine"), 9);   // "fine.\nRes" joins two paragraphs
		afterRemove = doc.getText(0, doc.getLength());
		undoing = true; undo.undo(); undoing = false;                     // and back
		// The heading gets the number "1. " as part of its text, as the copy's text shows.
		doc.convertToHeading(doc.getText(0, doc.getLength()).indexOf("Results"), true);   // "1. Results"

		TableElement table = new TableElement();
		TableRow row = new TableRow();
		for (String text : new String[] { "Cell", "Volts" }) {
			TableCell cell = TableCell.create(template, true);
			cell.getStructuredDocument().insertString(0, text, null);
			row.addCell(cell, true);
		}
		table.addRow(row, true);
		// The table takes the single position at "All" and the image the next, so "All" moves two
		// places on. This is why the image is looked up at one before "All" later.
		int at = doc.getText(0, doc.getLength()).indexOf("All");
		doc.insertContent(at, table);
		doc.insertContent(at + 1, new ImageElement(pngBytes, 40, 30));

		doc.prepareWriteXML();
		xml = new ByteArrayOutputStream();
		XMLWriter writer = new XMLWriter(xml, true);
		doc.writeXML(writer);
		writer.flush();

		copy = (StructuredDocument)kit.createDefaultDocument();
		copy.loadXML(new ByteArrayInputStream(xml.toByteArray()), false);   // false: load on this thread
	}

	/** Without identities, which table rows do not keep. */
	private static String _xml(StructuredDocument d) throws Exception {
		d.prepareWriteXML();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLWriter writer = new XMLWriter(out, true);
		d.writeXML(writer);
		writer.flush();
		// Drops id and rev attributes and every line naming next_id, so two documents compare by
		// content alone.
		return out.toString("UTF-8").replaceAll(" (id|rev)=\"[^\"]*\"", "").replaceAll(".*next_id.*\n", "");
	}

	@Test
	public void exampleEditsUndoesSavesLoadsAndPaints() throws Exception {
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 40, 30);
		byte[] png = GuiUtils.getPngImageData(img);
		SwingUtilities.invokeAndWait(() -> {
			try {
				example(png);
				assertEquals("Battery report\nThe pack is ults\nAll cells balanced.", afterRemove);
				// After the undo the removed text is back, with the heading number and the two
				// one-character table and image positions before "All".
				assertEquals("Battery report\nThe pack is fine.\n1. Results\n  All cells balanced.", copy.getText(0, copy.getLength()));
				assertEquals(_xml(doc), _xml(copy));
				// Each cell's text is saved with a trailing newline, written as &#10;.
				assertTrue(xml.toString("UTF-8").contains("<chars>Volts&#10;</chars>"));
				assertArrayEquals(png, ((ImageElement)copy.getCharacterElement(copy.getText(0, copy.getLength()).indexOf("All") - 1)).getImageData());

				pane.setDocument(copy);
				frame = new JFrame("Example");
				frame.getContentPane().add(pane);
				frame.setSize(500, 200);
				frame.setVisible(true);
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		BufferedImage shot = new BufferedImage(500, 200, BufferedImage.TYPE_INT_RGB);
		// An empty task on the event thread lets the events queued by showing the frame be handled
		// before painting.
		SwingUtilities.invokeAndWait(() -> {});
		SwingUtilities.invokeAndWait(() -> {
			pane.paint(shot.getGraphics());
			frame.dispose();
		});
		int red = 0;
		for (int x = 0; x < 500; x++)
			for (int y = 0; y < 200; y++)
				if (shot.getRGB(x, y) == Color.red.getRGB())
					red++;
		// At least 40 × 30 = 1200 red pixels, the full size of the image.
		assertTrue(red >= 40 * 30, "image painted: " + red);
	}

	@Test
	public void headingsAreNumberedAndGuardTheirNumbers() throws Exception {
		StructuredDocument d = new StructuredDocument(new StyleMap(), new Template(), "0");
		d.insertString(0, "Title\nIntro\nFirst\nText\nSecond\nMore", null);
		// "Second" is converted before "First", yet numbers follow document order, so "First" gets
		// 1 and "Second" gets 2.
		assertTrue(d.convertToHeading(d.getText(0, d.getLength()).indexOf("Second"), true));
		assertTrue(d.convertToHeading(d.getText(0, d.getLength()).indexOf("First"), true));
		String numbered = "Title\nIntro\n1. First\nText\n2. Second\nMore";
		assertEquals(numbered, d.getText(0, d.getLength()));

		int number = numbered.indexOf("1. ");
		d.insertString(number + 1, "x", null);                          // the number is locked
		d.remove(0, numbered.indexOf("1. "));                           // a title must stay before the sections
		assertEquals(numbered, d.getText(0, d.getLength()));

		// number + 3 is the start of "First" after "1. "; making it body text drops its number and
		// renumbers "Second" to 1.
		assertTrue(d.convertToBodyText(number + 3, true));
		assertEquals("Title\nIntro\nFirst\nText\n1. Second\nMore", d.getText(0, d.getLength()));
	}

	@Test
	public void titleIsNotConvertedToBodyText() throws Exception {
		StructuredDocument d = new StructuredDocument(new StyleMap(), new Template(), "0");
		d.insertString(0, "Title\nIntro", null);
		// The first paragraph is the title; conversion returns false and leaves the text
		// unchanged.
		assertFalse(d.convertToBodyText(0, true));
		assertEquals("Title\nIntro", d.getText(0, d.getLength()));
	}

	@Test
	public void failedLoadIsReported() {
		StructuredDocument d = new StructuredDocument(new StyleMap(), new Template(), "0");
		ArrayList<Integer> statuses = new ArrayList<>();
		d.addDocumentLoadListener(e -> statuses.add(e.getStatus()));
		// "<root>" is never closed, so the load fails; with false, the load runs on this thread
		// and statuses is complete on return.
		d.loadXML(new ByteArrayInputStream("<root>".getBytes()), false);
		assertEquals(Arrays.asList(3, 1), statuses);                    // loading, failed
	}

	@Test
	public void mergedCellAndImageWithoutDataSaveAndLoad() throws Exception {
		Template t = new Template();
		t.addViewFactory(ExtConstants.EXT_NAMESPACE_URI, ExtViewFactory.getInstance());
		t.addBuilderFactory(ExtBuilderFactory.getInstance(t));
		StructuredEditorKit k = new StructuredEditorKit(new StyleMap(), t);
		StructuredDocument d = (StructuredDocument)k.createDefaultDocument();
		d.insertString(0, "Title\nBody", null);
		TableElement table = new TableElement();
		TableRow row = new TableRow();
		TableCell cell = TableCell.create(t, true);
		// The merge flag must survive the round trip as vmerge="true".
		cell.setVerticalMerge(true, true);
		row.addCell(cell, true);
		table.addRow(row, true);
		d.insertContent(d.getLength() - 1, table);
		// The image has no data, only the caption "Pack", which must be saved as an a:caption
		// element.
		d.insertContent(d.getLength() - 1, new ImageElement(null, "Pack", 40, 30));

		d.prepareWriteXML();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLWriter writer = new XMLWriter(out, true);
		d.writeXML(writer);
		writer.flush();
		StructuredDocument c = (StructuredDocument)k.createDefaultDocument();
		c.loadXML(new ByteArrayInputStream(out.toByteArray()), false);
		assertEquals(_xml(d), _xml(c));
		assertTrue(_xml(c).contains("vmerge=\"true\""));
		assertTrue(_xml(c).contains("<a:caption>Pack</a:caption>"));
	}
}
