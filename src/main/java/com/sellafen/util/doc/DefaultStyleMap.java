package com.sellafen.util.doc;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 * A style map built from short specs such as "PARENT=default;SB=0.0" or "FG=[0,0,200];U=1".
 * Spec keys: PARENT style name, FG foreground [r,g,b], U underline 0/1, B bold 0/1, FS font size,
 * SB space below. A key with modifiers ("body:sec.number") gets a style made of its base style
 * with the modifiers' specs on top.
 */
public class DefaultStyleMap extends StyleMap
{
	private LinkedHashMap<String, String> _baseSpecs = new LinkedHashMap<String, String>();
	private HashMap<String, String> _modifierSpecs = new HashMap<String, String>();

	/**
	 * With standardStyles the body, title (heading0) and heading1-3 styles are set up; they are
	 * created, like those set later with setBaseMap, by initialize().
	 */
	public DefaultStyleMap(boolean standardStyles)
	{
		if (standardStyles)
		{
			// Entries keep this order, and initialize() creates them in it.
			setBaseMap("body", "PARENT=default;SB=4.0");
			setBaseMap("heading0", "PARENT=default;B=1;FS=20;SB=8.0");
			setBaseMap("heading1", "PARENT=default;B=1;FS=16;SB=6.0");
			setBaseMap("heading2", "PARENT=default;B=1;FS=14;SB=4.0");
			setBaseMap("heading3", "PARENT=default;B=1;FS=12;SB=4.0");
		}
	}

	/** Style modifier name to spec, e.g. Template.getDefaultStyleModifiers(). */
	public void addModifiers(Map modifierSpecs)
	{
		// A later spec for the same modifier name replaces the earlier one.
		_modifierSpecs.putAll(modifierSpecs);
	}

	public void setBaseMap(String name, String spec)
	{
		// Setting a name again replaces its spec but keeps its original position in the creation
		// order.
		_baseSpecs.put(name, spec);
	}

	/**
	 * Creates the base styles in the order they were set, so a PARENT must be set before its
	 * children.
	 */
	public void initialize()
	{
		for (Iterator<String> iter = _baseSpecs.keySet().iterator(); iter.hasNext(); )
		{
			String name = iter.next();
			MemorySensitiveStyle style = new MemorySensitiveStyle(name);
			_apply(style, _baseSpecs.get(name));
			put(new Key(name), style);
		}
	}

	protected Style getDefinedStyle(Key key)
	{
		Style style = super.getDefinedStyle(key);
		String name = key.getStyleName();
		// A composite is built only on the first lookup of a key with ':'; later lookups find the
		// stored one.
		if (style != null || name.indexOf(':') == -1)
			return style;

		StringTokenizer st = new StringTokenizer(name, ":");
		String baseName = st.nextToken();
		// An unknown base name falls back to the default style; unknown modifier names are
		// skipped.
		Style base = super.getDefinedStyle(new Key(baseName));
		MemorySensitiveStyle combined = new MemorySensitiveStyle(name);
		combined.setResolveParent(base != null ? base : getStyle(DEFAULT_STYLE));
		while (st.hasMoreTokens())
		{
			String spec = _modifierSpecs.get(st.nextToken());
			if (spec != null)
				_apply(combined, spec);
		}
		put(key, combined);
		return combined;
	}

	private void _apply(MutableAttributeSet style, String spec)
	{
		StringTokenizer st = new StringTokenizer(spec, ";");
		while (st.hasMoreTokens())
		{
			String item = st.nextToken();
			int eq = item.indexOf('=');
			// Every item needs an '=': without one, substring(0, -1) throws.
			String name = item.substring(0, eq).trim();
			String value = item.substring(eq + 1).trim();
			// U and B values other than "1" mean off. FS must be a whole number, so "FS=20.5"
			// throws. An unknown key fails the whole spec.
			if (name.equals("PARENT"))
				style.setResolveParent(getStyle(value));
			else if (name.equals("FG"))
				StyleConstants.setForeground(style, _parseColor(value));
			else if (name.equals("U"))
				StyleConstants.setUnderline(style, value.equals("1"));
			else if (name.equals("B"))
				StyleConstants.setBold(style, value.equals("1"));
			else if (name.equals("FS"))
				StyleConstants.setFontSize(style, Integer.parseInt(value));
			else if (name.equals("SB"))
				StyleConstants.setSpaceBelow(style, Float.parseFloat(value));
			else
				throw new IllegalArgumentException("Unknown style spec key '" + name + "' in " + spec);
		}
	}

	/** "[r,g,b]" */
	private static Color _parseColor(String value)
	{
		// "[0,0,200]" splits into 0, 0 and 200. Fewer than three numbers throw, and Color needs
		// each to be 0 to 255.
		StringTokenizer st = new StringTokenizer(value, "[], ");
		return new Color(
			Integer.parseInt(st.nextToken()),
			Integer.parseInt(st.nextToken()),
			Integer.parseInt(st.nextToken()));
	}
}
