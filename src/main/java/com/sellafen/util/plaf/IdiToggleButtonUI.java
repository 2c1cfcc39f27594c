/*
 * Toggle button UI that paints a gradient body through IdiButtonUI.fillButton, and uses a darker
 * full-gradient scheme while the button is selected and not under the mouse. One shared instance
 * serves all toggle buttons, so it holds no per-button state. installDefaults makes buttons
 * rollover-aware, non-opaque and bordered by IdiBorders, and the scheme from getColorScheme feeds
 * the fill, the pressed fill and the border's focus painting.
 */
package com.sellafen.util.plaf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToggleButtonUI;

public class IdiToggleButtonUI
	extends BasicToggleButtonUI
{
	//
	// Constructor
	//

	public IdiToggleButtonUI()
	{
	}

	//
	// Public methods
	//

	public static ComponentUI createUI(JComponent c)
	{
		return idiToggleButtonUI;
	}

	public void installDefaults(AbstractButton b)
	{
		super.installDefaults(b);
		AbstractButton button = b;
		button.getModel();

		button.setRolloverEnabled(true);
		button.setBorder(IdiBorders.getToggleButtonBorder());
		// Non-opaque so Swing does not fill the background first; paint draws the body itself.
		button.setOpaque(false);
	}

	public void paint(Graphics g, JComponent c)
	{
		JToggleButton button = (JToggleButton)c;

		IdiButtonUI.fillButton(g, button, getColorScheme(button));
		super.paint(g, c);
	}

	protected void paintButtonPressed(Graphics g, AbstractButton b) {
		if (b.isContentAreaFilled())
		{
			// Skipped when the content area is not filled, so such buttons show no pressed fill.
			IdiButtonUI.fillButton(g, (JToggleButton)b, getColorScheme((JToggleButton)b));
		}
	}

	protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect)
	{
		Border border = b.getBorder();

		if (border instanceof IdiBorders.ButtonBorder)
		{
			IdiBorders.ButtonBorder b2 = (IdiBorders.ButtonBorder)border;
			b2.paintFocus(b, g,
				viewRect.x, viewRect.y,
				viewRect.width, viewRect.height,
				getColorScheme((JToggleButton)b));
		}
		else
		{
			super.paintFocus(g, b, viewRect, textRect, iconRect);
		}
	}

	public static IdiButtonUI.ColorScheme getColorScheme(JToggleButton button)
	{
		IdiButtonUI.ColorScheme result;
		JToggleButton.ToggleButtonModel model = (JToggleButton.ToggleButtonModel)button.getModel();

		// A selected button under the mouse falls back to the normal scheme. The cast needs a
		// ToggleButtonModel, and the button must have a parent, because the parent's darkened
		// background ends the gradient.
		if (model.isSelected() && ! model.isRollover())
		{
			Component parent = button.getParent();

			result = new IdiButtonUI.ColorScheme(IdiFill.Method.FULL_GRADIENT, new BasicStroke(1.0f), Color.gray,
				(Color)UIManager.getDefaults().get("IdiToggleButton.selectedColor"),
				parent.getBackground().darker());
		}
		else
		{
			result = IdiButtonUI.getColorScheme(button);
		}

		return result;
	}
	

	//
	// Static fields
	//

	private static final IdiToggleButtonUI idiToggleButtonUI = new IdiToggleButtonUI();

	private static IdiButtonUI.ColorScheme _selected;
	static
	{
		Color c;
		c = (Color)UIManager.getDefaults().get("IdiToggleButton.selectedColor");
		c.darker();

		_selected = new IdiButtonUI.ColorScheme(IdiFill.Method.FULL_GRADIENT, new BasicStroke(1.0f), Color.gray,
			Color.gray, c);	
	}
}
