package com.sellafen.util.plaf;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;

import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Metal look and feel with the IDI theme, borders and component delegates.
 */
public class IdiLookAndFeel extends MetalLookAndFeel {

	/**
	 * This is installed as Metal's current theme whenever defaults are built or the default theme
	 * is created.
	 */
	private IdiTheme _theme;

	private IdiBorders.ButtonBorderSize _buttonBorderSize;

	/**
	 * Entries put after the IDI component defaults, as key, value pairs.
	 */
	private ArrayList _compDefaultOverrides = new ArrayList();

	/**
	 * Constructs a LookAndFeel using the default Fonts in sizes appropriate
	 * for the screen.
	 *
	 * @see IdiFontSize
	 */
	public IdiLookAndFeel() {
		// The default button border size is 2, 5, 1.
		this(new IdiTheme(IdiFontSize.getDefault()), new IdiBorders.ButtonBorderSize(2, 5, 1));
	}

	/**
	 * Constructs a LookAndFeel using the specified IdiTheme and border sizes.
	 *
	 * @param idiTheme   the IdiTheme to use
	 * @param borderSize the sizes of the button borders
	 */
	public IdiLookAndFeel(IdiTheme idiTheme, IdiBorders.ButtonBorderSize borderSize) {
		_theme = idiTheme;
		_buttonBorderSize = borderSize;
	}

	public String getName() {
		return "IDI";
	}

	public String getID() {
		return "IDI";
	}

	public String getDescription() {
		return "IDI";
	}

	public IdiTheme getTheme() {
		return _theme;
	}

	public IdiBorders.ButtonBorderSize getButtonBorderSize() {
		return _buttonBorderSize;
	}

	/**
	 * Turns on anti-aliasing of text and shapes.
	 *
	 * @param g the graphics to configure
	 */
	public static void setRenderingHints(Graphics g) {
		// A plain Graphics is left as it is, since hints need Graphics2D.
		if (g instanceof Graphics2D) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
	}

	/**
	 * Same as {@link #setRenderingHints(Graphics)}; looked up by name from GuiUtils.
	 *
	 * @param g the graphics to configure
	 */
	public static void configure(Graphics g) {
		// Callers find this method by its name, so renaming it breaks them silently.
		setRenderingHints(g);
	}

	/**
	 * Sets a component default that replaces the IDI one.
	 *
	 * @param key   the UIDefaults key
	 * @param value the value
	 */
	protected void addCompDefaultOverride(String key, Object value) {
		// Key and value are always added as a pair, so the list keeps the even length that
		// putDefaults reads as key, value.
		_compDefaultOverrides.add(key);
		_compDefaultOverrides.add(value);
	}

	@Override
	protected void createDefaultTheme() {
		// Metal calls this when it needs a theme, so _theme replaces the stock Metal theme.
		setCurrentTheme(_theme);
	}

	@Override
	public UIDefaults getDefaults() {
		// Metal's current theme is shared. Setting it before super builds the defaults keeps a
		// theme set elsewhere since then from leaking in.
		setCurrentTheme(_theme);
		return super.getDefaults();
	}

	@Override
	protected void initClassDefaults(UIDefaults table) {
		super.initClassDefaults(table);

		// Each id maps to a class named Idi plus id plus UI in this package, e.g. ButtonUI to
		// IdiButtonUI. A missing class shows up only when a component of that kind gets its UI.
		String[] ids = { "Button", "CheckBox", "CheckBoxMenuItem", "ComboBox", "EditorPane",
				"FileChooser", "Label", "MenuItem", "Menu", "Panel", "PasswordField", "ProgressBar",
				"RadioButtonMenuItem", "RadioButton", "ScrollBar", "TabbedPane", "TextArea",
				"TextField", "TextPane", "ToggleButton", "ToolBar", "ToolTip" };

		for (int i = 0; i < ids.length; i++) {
			table.put(ids[i] + "UI", "com.sellafen.util.plaf.Idi" + ids[i] + "UI");
		}
	}

	@Override
	protected void initComponentDefaults(UIDefaults table) {
		super.initComponentDefaults(table);

		Object[] defaults = {
				"IdiButton.contrastColor", _theme.getButtonContrastColor(),
				"IdiToggleButton.selectedColor", _theme.getToggleButtonSelectedColor(),
				"ScrollBar.thumb.1", _theme.getPrimary3(),
				"ScrollBar.thumb.2", _theme.getPrimary2(),
				"Button.border", IdiBorders.getButtonBorder(_buttonBorderSize),
				"ToggleButton.border", IdiBorders.getToggleButtonBorder(),
				"TitledBorder.border", IdiBorders.getTitledBorderBorder(),
				"MenuItem.border", new IdiBorders.MenuItemBorder(),
				"CheckBoxMenuItem.border", new IdiBorders.MenuItemBorder(),
				"RadioButtonMenuItem.border", new IdiBorders.MenuItemBorder(),
				"Tree.expandedIcon", IdiIconFactory.getTreeExpandedIcon(),
				"Tree.collapsedIcon", IdiIconFactory.getTreeCollapsedIcon(),
				"Button.focus", _theme.getFocusColor(),
		};
		table.putDefaults(defaults);

		// These are put last, so an override wins over the same key above. For a key given twice,
		// the later value wins.
		table.putDefaults(_compDefaultOverrides.toArray());
	}
}
