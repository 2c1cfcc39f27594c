/*
 * Combo box UI delegate that replaces the default border, background, arrow button, popup and
 * layout. The button width and minimum button height come from the UIManager keys
 * ComboBox.buttonWidth and ComboBox.minButtonHeight when these are set. The layout, the
 * current-value rectangle and the size methods all reserve the same insets, button width and HGAP,
 * so they have to change together. The popup is at least as tall as min(5, item count) rows of the
 * renderer's height.
 */
package com.sellafen.util.plaf;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public class IdiComboBoxUI extends BasicComboBoxUI {

	public static ComponentUI createUI(JComponent c) {

		return new IdiComboBoxUI();
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();

		Border border = comboBox.getBorder();

		// A border is replaced only if it is missing or was installed by a look and feel
		// (UIResource), so a border the application set is kept.
		if ((border == null) || (border instanceof UIResource)) {

			comboBox.setBorder(IdiBorders.getComboBoxBorder());
		}

		// The same UIResource test protects a background colour the application chose.
		if ((comboBox.getBackground() == null) || (comboBox.getBackground() instanceof UIResource)) {

			comboBox.setBackground(IdiLookAndFeel.getMenuBackground());
		}
	}

	@Override
	protected JButton createArrowButton() {

		// The arrow button uses one static icon and cannot take focus, so focus stays on the combo
		// box.
		final JButton arrowButton = new JButton(_arrowIcon);

		arrowButton.setFocusable(false);

		Border border = IdiBorders.getComboBoxArrowButtonBorder();
		arrowButton.setBorder(border);

		return arrowButton;
	}

	/**
	 * Width reserved for the arrow: the UIManager value if it is set, otherwise the button's
	 * preferred width, or 0 before the button exists.
	 */
	protected int getButtonWidth() {

		Integer buttonWidth = (Integer) UIManager.get("ComboBox.buttonWidth");

		if (buttonWidth != null) {
			return buttonWidth.intValue();
		}

		if (arrowButton != null) {
			return arrowButton.getPreferredSize().width;
		}

		return 0;
	}

	/**
	 * Returns 0 when the key is unset, so the Math.max calls that use it have no effect.
	 */
	protected int getMinButtonHeight() {

		Integer minButtonHeight = (Integer) UIManager.get("ComboBox.minButtonHeight");

		if (minButtonHeight != null) {
			return minButtonHeight.intValue();
		}

		return 0;
	}

	@Override
	protected ComboPopup createPopup() {

		return new BasicComboPopup(comboBox) {

			@Override
			protected int getPopupHeightForRowCount(int maxRowCount) {
				int defaultPopupHeight = super.getPopupHeightForRowCount(maxRowCount);

				// The minimum is measured once and cached in _minHeight. A non-JLabel renderer is
				// measured with a sample two-character label instead. A result of 0, as with an
				// empty list, is measured again on the next call.
				if (_minHeight == 0) {
					ListCellRenderer renderer = comboBox.getRenderer();

					JLabel label;

					if (renderer instanceof JLabel) {
						label = (JLabel) renderer;
					}
					else {
						label = new JLabel("XX");
					}

					// Example: 3 items with 16-pixel rows give 48, and 12 items give 5 * 16 = 80.
					int min = Math.min(5, comboBox.getItemCount());

					_minHeight = (label.getPreferredSize().height) * min;
				}

				return Math.max(defaultPopupHeight, _minHeight);
			}

			private int _minHeight;
		};
	}

	@Override
	protected LayoutManager createLayoutManager() {

		return new ComboBoxLayoutManager() {

			@Override
			public void layoutContainer(Container parent) {
				// The arrow fills the inner height at the trailing edge for the orientation, and
				// the editor takes the current-value rectangle.
				JComboBox cb = (JComboBox) parent;

				int width = cb.getWidth();
				int height = cb.getHeight();

				Insets insets = getInsets();
				int buttonWidth = getButtonWidth();
				int buttonHeight = height - (insets.top + insets.bottom);

				if (arrowButton != null) {
					if (cb.getComponentOrientation().isLeftToRight()) {
						// Example: width 100, right inset 2 and button width 18 put the button at
						// x = 80.
						arrowButton.setBounds(width - (insets.right + buttonWidth), insets.top, buttonWidth, buttonHeight);
					}
					else {
						arrowButton.setBounds(insets.left, insets.top, buttonWidth, buttonHeight);
					}
				}

				if (editor != null) {
					Rectangle cvb = rectangleForCurrentValue();
					editor.setBounds(cvb);
				}
			}
		};
	}

	@Override
	protected Rectangle rectangleForCurrentValue() {
		int width = comboBox.getWidth();
		int height = comboBox.getHeight();
		Insets insets = getInsets();
		int buttonWidth = getButtonWidth();
		// The width leaves out both side insets, the button and HGAP, and x is set below by
		// orientation. Example: width 100, insets of 2 and button 18 give 100 - 23 = 77.
		Rectangle rect = new Rectangle(0, insets.top, (width - (insets.left + insets.right + buttonWidth + HGAP)), (height - (insets.top + insets.bottom)));

		if (comboBox.getComponentOrientation().isLeftToRight()) {
			rect.x = insets.left;
		}
		else {
			// In right-to-left layout the button is on the left, so the value area starts after
			// the button and the gap.
			rect.x = insets.left + buttonWidth + HGAP;
		}

		return rect;
	}

	@Override
	protected Dimension getDisplaySize() {
		Dimension dim = super.getDisplaySize();
		// Adds HGAP to match the gap subtracted in rectangleForCurrentValue.
		dim.width += HGAP;
		dim.height = Math.max(getMinButtonHeight(), dim.height);
		return dim;
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		Dimension size;

		// Returns a copy, so callers cannot change the cached size.
		if (!isMinimumSizeDirty) {
			return (new Dimension(cachedMinimumSize));
		}

		size = getDisplaySize();
		Insets insets = getInsets();
		int buttonWidth = getButtonWidth();
		// The minimum button height is applied again here before the vertical insets are added.
		size.height = Math.max(getMinButtonHeight(), size.height) + insets.top + insets.bottom;
		size.width += insets.left + insets.right + buttonWidth;
		cachedMinimumSize.setSize(size.width, size.height);
		isMinimumSizeDirty = false;

		return (new Dimension(size));
	}

	private static final ImageIcon _arrowIcon = new ImageIcon(IdiComboBoxUI.class.getResource("icons/DownArrow.gif"));

	/**
	 * One-pixel gap between the value area and the arrow button.
	 */
	private static final int HGAP = 1;
}
