package com.sellafen.util.plaf;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Look and feel that also gives split panes and their dividers a one-pixel empty border.
 */
public class IdiLookAndFeel2 extends IdiLookAndFeel {

	/**
	 * Constructs a LookAndFeel using the default Fonts in sizes appropriate
	 * for the screen.
	 *
	 * @see IdiFontSize
	 */
	public IdiLookAndFeel2() {
		this(IdiFontSize.getDefault());
	}

	/**
	 * Constructs a LookAndFeel using the specified font size.
	 *
	 * @param idiFontSize the size of fonts to use
	 */
	public IdiLookAndFeel2(IdiFontSize idiFontSize) {
		// The default button border size is 2, 5, 1.
		this(new IdiTheme(idiFontSize), new IdiBorders.ButtonBorderSize(2, 5, 1));
	}

	/**
	 * Constructs a LookAndFeel using the specified IdiTheme,
	 * with the default border sizes.
	 *
	 * @param idiTheme the IdiTheme to use
	 */
	public IdiLookAndFeel2(IdiTheme idiTheme) {
		this(idiTheme, new IdiBorders.ButtonBorderSize(2, 5, 1));
	}

	/**
	 * Constructs a LookAndFeel using the specified IdiTheme and border sizes.
	 *
	 * @param idiTheme   the IdiTheme to use
	 * @param borderSize the sizes of the button borders
	 */
	public IdiLookAndFeel2(IdiTheme idiTheme, IdiBorders.ButtonBorderSize borderSize) {
		super(idiTheme, borderSize);

		// Replace the borders of the split pane and its divider with empty ones
		Border navPanelBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
		// One border instance is shared by both keys.
		addCompDefaultOverride("SplitPane.border", navPanelBorder);
		addCompDefaultOverride("SplitPaneDivider.border", navPanelBorder);
	}
}
