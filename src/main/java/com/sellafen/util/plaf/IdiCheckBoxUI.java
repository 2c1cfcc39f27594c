/*
 * Swing UI delegate that gives check boxes image icons for the selected and unselected states and
 * greyed copies for their disabled states, built on the radio-button base UI. createUI returns one
 * shared instance, installDefaults loads the icons into static fields on first use and assigns
 * them to each button, and paint sets the look and feel's rendering hints before the base class
 * draws.
 */
package com.sellafen.util.plaf;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRadioButtonUI;

public class IdiCheckBoxUI extends BasicRadioButtonUI {

	/**
	 * Returned by createUI for every check box, so it must keep no per-component state.
	 */
	private static final IdiCheckBoxUI checkboxUI = new IdiCheckBoxUI();

	private static ImageIcon _selectedIcon;

	private static ImageIcon _unselectedIcon;

	private static ImageIcon _disabledSelectedIcon;

	private static ImageIcon _disabledUnselectedIcon;

	public static ComponentUI createUI(JComponent c) {

		return checkboxUI;
	}

	public void paint(Graphics g, JComponent c) {

		IdiLookAndFeel.setRenderingHints(g);

		super.paint(g, c);
	}

	@Override
	public void installDefaults(AbstractButton b) {
		super.installDefaults(b);

		_init();

		// Each button gets the same static icon instances, so every check box shares them.
		b.setSelectedIcon(_selectedIcon);

		b.setIcon(_unselectedIcon);

		b.setDisabledSelectedIcon(_disabledSelectedIcon);

		b.setDisabledIcon(_disabledUnselectedIcon);
	}

	private void _init() {

		// Only the selected icon is tested, so all four icons are built together on the first
		// install and then reused.
		if (_selectedIcon == null) {

			_selectedIcon = new ImageIcon(
					getClass().getResource("icons/Selected.png"));

			_unselectedIcon = new ImageIcon(
					getClass().getResource("icons/Unselected.png"));

			_disabledSelectedIcon = _getDisabled(_selectedIcon);

			_disabledUnselectedIcon = _getDisabled(_unselectedIcon);
		}
	}

	/**
	 * Makes a greyed copy of an icon's image with GrayFilter, for the disabled states.
	 */
	private ImageIcon _getDisabled(ImageIcon imageIcon) {

		return new ImageIcon(GrayFilter.createDisabledImage(
				imageIcon.getImage()));
	}

}
