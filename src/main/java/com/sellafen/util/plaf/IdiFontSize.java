/*
 * Font size presets, each with a base size. Control text uses base + 1, window titles base + 2 and
 * sub-text the base itself. The process-wide default is chosen from the screen resolution on the
 * first getDefault call, unless setDefault has already assigned one.
 */
package com.sellafen.util.plaf;

import java.awt.Toolkit;

public enum IdiFontSize {

	SMALL(
			8
			),

	NORMAL(
			10
			),

	MEDIUM(
			12
			),

	BIG(
			14
			),

	LARGE(
			18
			),

	VERY_LARGE(
			36
			),
	;

	IdiFontSize(int controlFontSize)
	{
		_base = controlFontSize;
	}

	public int getControlFontSize()
	{
		return _base + 1;
	}

	public int getWindowTitleFontSize()
	{
		return _base + 2;
	}

	public int getSubTextFontSize()
	{
		return _base;
	}

	public static IdiFontSize getDefault()
	{
		if (_defaultIdiFontSize == null) {

			Toolkit tk = Toolkit.getDefaultToolkit();
			int DPI = tk.getScreenResolution();
			IdiFontSize idiDefault = _getDefaultIdiFontSize(DPI);

			System.err.println("For screen-resolution=" + DPI + " dpi, default-font-size = " + idiDefault);
			_defaultIdiFontSize = idiDefault;
		}
		return _defaultIdiFontSize;
	}

	public static void setDefault(IdiFontSize fontSize)
	{
		_defaultIdiFontSize = fontSize;
	}

	/**
	 * Thresholds are tested from the highest down, and each is strict. Example: 96 dpi is above 80
	 * but not above 100, so it gives MEDIUM, and exactly 100 also gives MEDIUM.
	 */
	private static IdiFontSize _getDefaultIdiFontSize(int DPI)
	{
		if (DPI > 300) {
			return VERY_LARGE;
		}
		if (DPI > 200) {
			return LARGE;
		}
		if (DPI > 100) {
			return BIG;
		}
		if (DPI > 80) {
			return MEDIUM;
		}
		if (DPI > 40) {
			return NORMAL;
		}
		return SMALL;
	}

	/**
	 * Null until getDefault computes it or setDefault assigns it. setDefault(null) makes the next
	 * getDefault compute it again.
	 */
	private static IdiFontSize _defaultIdiFontSize;

	private final int _base;

}
