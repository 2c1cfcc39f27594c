/*
 * Checks that the installer registers the look-and-feel named IDI and then runs a given program's
 * main with the remaining arguments, and that each listed look-and-feel paints a panel of common
 * Swing components. This class's own main serves as that program, recording the class installed
 * under IDI and its arguments in static fields the first test reads afterwards. Painting is judged
 * by rendering the panel into an image and counting distinct sampled colours.
 */
package com.sellafen.util.plaf;

import org.junit.jupiter.api.Test;

import javax.swing.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

public class LookAndFeelTest {

	static String _installed;
	static String[] _args;

	public static void main(String[] args) {
		// Scans installed look-and-feels by display name; _installed stays null when none is named
		// IDI.
		for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels())
			if (info.getName().equals("IDI")) _installed = info.getClassName();
		_args = args;
	}

	@Test
	public void installerRegistersIdiAndStartsProgram() {
		// The first argument names the class whose main runs next; "a" and "b" are passed on to
		// it.
		Installer.main(new String[] { LookAndFeelTest.class.getName(), "a", "b" });
		assertEquals("com.sellafen.util.plaf.IdiLookAndFeel", _installed);
		assertArrayEquals(new String[] { "a", "b" }, _args);
	}

	@Test
	public void everyLookAndFeelPaintsOrdinaryComponents() throws Exception {
		String[] lafs = { "com.sellafen.util.plaf.IdiLookAndFeel", "com.sellafen.util.plaf.IdiLookAndFeel2",
				"com.bravelia.bms.ui.lookandfeel.pm.PowerModuleHMILookAndFeel",
				"com.bravelia.bms.ui.lookandfeel.touch.SvcToolTouchLookAndFeel" };
		// The look-and-feel in use is put back in finally, even if an assertion fails part way
		// through.
		LookAndFeel old = UIManager.getLookAndFeel();
		try {
			for (String laf : lafs) {
				SwingUtilities.invokeAndWait(() -> {
					try {
						UIManager.setLookAndFeel(laf);
					}
					catch (Exception e) {
						throw new RuntimeException(e);
					}
					// Each listed class must be an IdiLookAndFeel, and its theme's control
					// highlight must equal the value of the static accessor.
					assertEquals(((IdiLookAndFeel) UIManager.getLookAndFeel()).getTheme().getControlHighlight(),
							IdiLookAndFeel.getControlHighlight(), laf);
					JPanel p = new JPanel(new GridLayout(0, 3));
					JProgressBar bar = new JProgressBar(0, 10);
					bar.setValue(5);
					JToolTip tip = new JToolTip();
					tip.setTipText("tip");
					JMenu menu = new JMenu("Menu");
					menu.add(new JMenuItem("Item"));
					JMenuBar mb = new JMenuBar();
					mb.add(menu);
					Component[] comps = { new JButton("Button"), new JToggleButton("Toggle", true),
							new JCheckBox("Check", true), new JRadioButton("Radio"), new JComboBox<>(new String[] { "a" }),
							new JTextField("text"), new JPasswordField("pw"), new JTextArea("area"), new JLabel("label"),
							bar, new JScrollPane(new JTable(5, 2)), new JTabbedPane(), new JToolBar(), mb,
							new JEditorPane("text/plain", "editor"), new JTextPane(), tip };
					for (Component c : comps)
						p.add(c);
					// The panel is never shown, so it is sized to its preferred size and laid out
					// by hand; without this its children would have zero size and paint nothing.
					p.setSize(p.getPreferredSize());
					_layout(p);
					BufferedImage img = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB);
					Graphics g = img.getGraphics();
					p.paint(g);
					g.dispose();
					Set<Integer> colours = new HashSet<>();
					// Samples every third pixel in each direction; more than 20 distinct colours
					// shows the components painted more than a flat background.
					for (int x = 0; x < img.getWidth(); x += 3)
						for (int y = 0; y < img.getHeight(); y += 3)
							colours.add(img.getRGB(x, y));
					assertTrue(colours.size() > 20, laf);
				});
			}
		}
		finally {
			UIManager.setLookAndFeel(old);
		}
	}

	/**
	 * doLayout lays out only a container's direct children, so recursion is needed to reach nested
	 * ones such as the scroll pane and menu bar.
	 */
	private static void _layout(Container c) {
		c.doLayout();
		for (Component child : c.getComponents())
			if (child instanceof Container)
				_layout((Container) child);
	}
}
