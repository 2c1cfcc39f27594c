/*
 * Metal tool bar UI that paints an opaque tool bar with a vertical gradient and manages the
 * borders of tool bar buttons that use IdiButtonUI. The constructor turns the theme colors into an
 * IdiFill, which update draws before painting. The setBorderTo* hooks, which the base class calls
 * as rollover mode changes, swap IdiBorders borders and margins in only where the current one came
 * from the look and feel. installUI turns rollover borders on unless the tool bar's client
 * property already decides.
 */
package com.sellafen.util.plaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalToolBarUI;

public class IdiToolBarUI extends MetalToolBarUI {

    public static ComponentUI createUI(JComponent c)
    {
		// A tool bar built for the Windows file chooser gets false; every other caller gets true.
		if (_isCalledFromOtherUI())
		{
			return new IdiToolBarUI(false);
		}
		else
		{
			return new IdiToolBarUI(true);
		}
    }

    // The background gradient is derived from the theme's lightest secondary color.
    protected IdiToolBarUI(boolean isRollover)
    {
		Color colorA;
		Color colorB;

		if (UIManager.getLookAndFeel() instanceof IdiLookAndFeel)
		{
			IdiTheme theme = ((IdiLookAndFeel)UIManager.getLookAndFeel()).getTheme();
			colorA = theme.getSecondary3();
			colorB = theme.getSecondary2();
		}
		else
		{
			// Outside this look and feel, the same HSB values as IdiTheme's secondary colors are
			// used, so the gradient looks the same.
			int HG = 50;
			int SG = 8;

			colorA = new ColorUIResource(IdiTheme.HSB(HG, SG, 89));
			colorB = new ColorUIResource(IdiTheme.HSB(HG, SG, 60));
		}

		float[] hsb = Color.RGBtoHSB(colorA.getRed(), colorA.getGreen(), colorA.getBlue(), null);

		// The top keeps colorA's hue and saturation at full brightness, and the bottom takes 80%
		// of its brightness; for example, 0.89 becomes about 0.71.
		Color top = new Color(Color.HSBtoRGB(hsb[0], hsb[1], 1.0f));
		Color bottom = new Color(Color.HSBtoRGB(hsb[0], hsb[1], hsb[2] * 0.8f));

		_fill = new IdiFill(IdiFill.Method.FULL_GRADIENT, top, bottom);
    }

	protected IdiToolBarUI(IdiFill fill)
	{
		_fill = fill;
	}

	public void installUI( JComponent c )
	{
		super.installUI(c);

		// An explicit JToolBar.isRollover setting is left as the base class applied it.
		if (c.getClientProperty(IS_ROLLOVER) == null)
		{
			setRolloverBorders( true );
		}
	}

	protected void setBorderToRollover(Component c)
	{
	    if (c instanceof JButton) {
			JButton b = (JButton)c;

			if (b.getUI() instanceof IdiButtonUI)
			{
				// Only look-and-feel borders or the non-rollover border are replaced, so a border
				// the application set stays; a similar test guards the margin.
				if ((b.getBorder() instanceof UIResource) ||
					(b.getBorder() == IdiBorders.getToolBarNonRolloverBorder()))
				{
					b.setBorder(IdiBorders.getToolBarRolloverBorder());
					b.setOpaque(false);
				}

				if ((b.getMargin() == null) || (b.getMargin() instanceof UIResource))
				{
					b.setMargin( insets0 );
				}

				b.setRolloverEnabled( true );
			}
	    }
	}

	protected void setBorderToNonRollover(Component c)
	{
	    if (c instanceof JButton)
		{
			JButton b = (JButton)c;

			if (b.getUI() instanceof IdiButtonUI)
			{
				if ((b.getBorder() instanceof UIResource) ||
					(b.getBorder() == IdiBorders.getToolBarRolloverBorder()))
				{
					b.setBorder(IdiBorders.getToolBarNonRolloverBorder());
				}

				if ((b.getMargin() == null) || (b.getMargin() instanceof UIResource))
				{
					b.setMargin(insets0);
				}

				b.setRolloverEnabled(false);
			}
	    }
	}

	protected void setBorderToNormal(Component c)
	{
	    if (c instanceof JButton) {
			JButton b = (JButton)c;


			if (b.getUI() instanceof IdiButtonUI)
			{
				// Unlike the rollover hooks, this replaces the border whatever it was.
				b.setBorder(IdiBorders.getButtonBorder());
				b.setRolloverEnabled(false);
			}
	    }
	}

	private void _fixBorder(JToolBar toolbar)
	{
		int n = toolbar.getComponentCount();
		Component c;
		JButton b;

		for (int i=0; i < n; ++i)
		{
			c = toolbar.getComponent(i);

			if (c instanceof JButton)
			{
				b = (JButton)c;

				if (b.getBorder() != IdiBorders.getToolBarRolloverBorder())
				{
					b.setBorder(IdiBorders.getToolBarRolloverBorder());
				}
			}
			else
			{
				System.out.println("NOT BUTTON: " + c.getClass());
			}
		}
	}

	public void update(Graphics g, JComponent c)
	{
		if (c.isOpaque())
		{
			JToolBar toolbar = (JToolBar)c;
			Graphics2D g2d = (Graphics2D)g;
			Dimension size = c.getSize();
			Rectangle r = c.getBounds();

			// Fills from 0,0 using only the width and height, because the Graphics is already
			// translated to the tool bar; the base update is not called, so no flat background is
			// painted first.
			_fill.fillRect(g2d, 0, 0, r.width, r.height);
		}

		paint(g, c);
	}

	private Color _getTopColor()
	{
		return _topColor;
	}
	
	private Color _getBottomColor()
	{
		return _bottomColor;
	}

	// Checks the call stack for a Windows file chooser creating this UI
	private static boolean _isCalledFromOtherUI()
	{
		// Prints a fresh stack trace into a string and searches its text, so a match anywhere in
		// any frame counts.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		Exception e = new Exception();

		e.printStackTrace(pw);
		pw.close();

		if (sw.getBuffer().toString().indexOf("WindowsFileChooserUI") != -1)
		{
			return true;
		}

		return false;
	}

	public enum FillMethod
	{
		NONE,

		HALF_GRADIENT,

		FULL_GRADIENT
	}

	private static String IS_ROLLOVER = "JToolBar.isRollover";
	private static final Insets insets0 = new Insets(0,0,0,0);

	private static Color _topColor;
	private static Color _bottomColor;
	private IdiFill _fill;


}
