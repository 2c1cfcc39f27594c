/*
 * Metal theme supplying the look and feel's colors and fonts. Each instance builds its color
 * fields once from hue, saturation and brightness triples through HSB, plus three shades of one
 * RGB base for the contrast colors; the color getters just return these fields. Fonts are created
 * on first request and cached, with the family from getPreferredFontFamily and the sizes read from
 * the IdiFontSize given to the constructor. getMenuBackground answers differently when Metal's
 * tool bar border is the caller.
 */
package com.sellafen.util.plaf;

import java.awt.Color;
import java.awt.Font;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class IdiTheme extends DefaultMetalTheme
{
	private FontUIResource controlFont;
	private FontUIResource smallFont;
	private FontUIResource windowTitleFont;
	private FontUIResource userFont;

	private IdiFontSize _fs;

	// Standard HSB values for color application

	private final int HF = 228;
	private final int SF = 80;
	private final ColorUIResource _focusColor = new ColorUIResource(HSB(HF, SF, 100));

	/**
	 * Hue is in degrees and saturation and brightness are in percent, which HSB scales to 0-1; the
	 * three primaries share this hue and saturation and differ only in brightness (50, 75, 100).
	 */
	private final int H = 228;
	private final int S = 25;
	private final ColorUIResource _primary1 = new ColorUIResource(HSB(H, S, 50));
	private final ColorUIResource _primary2 = new ColorUIResource(HSB(H, S, 75));
	private final ColorUIResource _primary3 = new ColorUIResource(HSB(H, S, 100));


	private final int DARK = 51;
	private final int MEDIUM = 60;
	private final int LIGHT = 89;
	private final int HG = 50;
	private final int SG = 8;
	private final ColorUIResource _secondary1 = new ColorUIResource(HSB(HG, SG, DARK));
	private final ColorUIResource _secondary2 = new ColorUIResource(HSB(HG, SG, MEDIUM));
	private final ColorUIResource _secondary3 = new ColorUIResource(HSB(HG, SG, LIGHT));

	/**
	 * base must be declared above the contrast fields, which call darker() and brighter() on it
	 * while they initialize.
	 */
	private final Color base = new ColorUIResource(153, 204, 255);
	private final ColorUIResource _contrast1 = new ColorUIResource(base.darker());
	private final ColorUIResource _contrast2 = new ColorUIResource(base);
	private final ColorUIResource _contrast3 = new ColorUIResource(base.brighter());


	public IdiTheme(IdiFontSize fs)
	{
		_fs = fs;
	}

	//
	// Colors
	//

	protected ColorUIResource getPrimary1()
	{
		return _primary1;
	}

	protected ColorUIResource getPrimary2()
	{
		return _primary2;
	}

	protected ColorUIResource getPrimary3()
	{
		return _primary3;
	}

	protected ColorUIResource getSecondary1()
	{
		return _secondary1;
	}

	protected ColorUIResource getSecondary2()
	{
		return _secondary2;
	}

	protected ColorUIResource getSecondary3()
	{
		return _secondary3;
	}

	protected ColorUIResource getContrast1()
	{
		return _contrast1;
	}

	protected ColorUIResource getContrast2()
	{
		return _contrast2;
	}

	protected ColorUIResource getContrast3()
	{
		return _contrast3;
	}

	//
	// Methods that must be overridden
	//

	public String getName()
	{
		return "IDI";
	}

	public ColorUIResource getButtonContrastColor()
	{
		return getContrast1();
	}

	public ColorUIResource getToggleButtonSelectedColor()
	{
		return getContrast1();
	}

	public FontUIResource getMenuTextFont()
	{
		return getControlTextFont();
	}

	public ColorUIResource getMenuBackground()
	{
		// Metal's tool bar border keeps the inherited menu background; every other caller gets
		// white.
		if (_isForToolBarBorder()) return super.getMenuBackground();
		else return new ColorUIResource(255, 255, 255);
	}

	public FontUIResource getSystemTextFont()
	{
		return getControlTextFont();
	}

	public FontUIResource getControlTextFont()
	{
		// Built on the first call and then reused; getMenuTextFont, getSystemTextFont and
		// getUserTextFont all return this same object.
		if (controlFont == null)
		{
			String fontFamily;
			fontFamily = getPreferredFontFamily();

			int fontSize = getControlTextFontSize();

			controlFont = new FontUIResource(fontFamily, Font.PLAIN, fontSize);
		}

		return controlFont;
	}

	public FontUIResource getUserTextFont()
	{
		if (userFont == null)
		{
			userFont = getControlTextFont();
		}

		return userFont;
	}


	public FontUIResource getWindowTitleFont()
	{
		if (windowTitleFont == null)
		{
			// Window titles use the logical Dialog family in bold instead of the preferred family.
			windowTitleFont = new FontUIResource("Dialog", Font.BOLD, getWindowTitleFontSize());
		}

		return windowTitleFont;
	}

	public FontUIResource getSubTextFont()
	{
		if (smallFont == null)
		{
			String fontFamily;
			fontFamily = getPreferredFontFamily();

			smallFont = new FontUIResource(fontFamily, Font.PLAIN, getSubTextFontSize());
		}

		return smallFont;
	}

	public ColorUIResource getFocusColor()
	{
		return _focusColor;
	}

	/** Returns the same as getPrimary3();*/
	public ColorUIResource getMenuSelectedBackground()
	{
		return getPrimary3();
	}

	public IdiFontSize getFontSize()
	{
		return _fs;
	}


	protected int getSubTextFontSize()
	{
		return _fs.getSubTextFontSize();
	}

	protected int getWindowTitleFontSize()
	{
		return _fs.getWindowTitleFontSize();
	}

	protected int getControlTextFontSize()
	{
		return _fs.getControlFontSize();
	}

	protected String getPreferredFontFamily()
	{
		// Tahoma is the fallback, Linux gets DejaVu Sans, and runtimes whose version starts with
		// 1.4 or 1.5 get Dialog on any OS. If os.name is missing, startsWith throws, the catch
		// swallows the exception and Tahoma is returned; a missing java.version also yields
		// Tahoma.
		String fontFamily = "Tahoma";

		try
		{
			String os = System.getProperty("os.name");

			if (os.startsWith("Linux"))
			{
				fontFamily = "DejaVu Sans";
			}

			String ver = System.getProperty("java.version");

			if (ver == null)
			{
				fontFamily = "Tahoma";
			}
			else if (ver.startsWith("1.4"))
			{
				fontFamily = "Dialog";
			}
			else if (ver.startsWith("1.5"))
			{
				fontFamily = "Dialog";
			}
		}
		catch (Exception e)
		{}

		return fontFamily;
	}


	protected static Color HSB(int h, int s, int b)
	{
		float HSB[] = new float[3];

		// Example: HSB(228, 25, 100) becomes 0.633, 0.25 and 1.0, the float ranges Color.HSBtoRGB
		// expects.
		HSB[0] = (float)h / 360;
		HSB[1] = (float)s / 100;
		HSB[2] = (float)b / 100;

		return new Color(Color.HSBtoRGB(HSB[0], HSB[1], HSB[2]));
	}

	// Detects whether the caller is Metal's tool bar border
	private static boolean _isForToolBarBorder()
	{
		// Walks the current call stack and matches the exact binary name of Metal's nested
		// ToolBarBorder class at any depth.
		StackTraceElement el[] = new Exception().getStackTrace();

		for (int i=0; i < el.length; ++i)
		{
			if (el[i].getClassName().equals(
					"javax.swing.plaf.metal.MetalBorders$ToolBarBorder"))
			{
				return true;
			}
		}

		return false;
	}

}
