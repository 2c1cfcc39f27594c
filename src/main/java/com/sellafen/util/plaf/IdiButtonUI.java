/*
 * Paints Swing buttons for this look and feel. It fills each button with a gradient from a
 * ColorScheme chosen by the button model's state, and the Metal superclass then draws text and
 * icon on top. One shared instance serves every button; IdiBorders reads its schemes through the
 * static getColorScheme, so border and fill come from the same instance. Normal-state schemes are
 * looked up by background colour in a map whose entries are registered through install(Color,
 * ColorScheme) or built the first time a background is seen; the four-scheme constructor instead
 * uses its one fixed normal scheme for backgrounds with no entry.
 */
package com.sellafen.util.plaf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalButtonUI;

public class IdiButtonUI extends MetalButtonUI
{
    /**
     * Bundles the outline colour and stroke with the fill. The IdiFill is built from top and
     * bottom, while ButtonBorder reads top and bottom directly for its side gradient.
     */
    public static class ColorScheme
    {
        public Color line;
        public Stroke lineStroke;

        public IdiFill fill;
        public Color top;
        public Color bottom;

        public ColorScheme(
            IdiFill.Method fillMethod,
            Stroke stroke,
            Color line,
            Color top,
            Color bottom)
        {
            this.line = line;
            this.lineStroke = stroke;

            this.top = top;
            this.bottom = bottom;
            this.fill = new IdiFill(fillMethod, top, bottom);
        }
    }

    //----------------------------------------------------------------------------
    // static members
    //----------------------------------------------------------------------------

    private static IdiButtonUI _idiButtonUI;

    /**
     * One-pixel stroke shared by every scheme this class builds.
     */
    private static Stroke _borderStroke = new BasicStroke(1);

    //----------------------------------------------------------------------------
    // instance members
    //----------------------------------------------------------------------------
    private final HashMap<Color, ColorScheme> _mBgToNormalScheme;
    private final ColorScheme _normal;
    private final ColorScheme _rollover;
    private final ColorScheme _pressed;
    private final ColorScheme _disabled;

    private final ColorUIResource _bgLine;
    private final ColorUIResource _bgTop;

    /**
     * Defaults: rollover gray, pressed white, rollover border dark gray, disabled light gray with
     * a brighter highlight, and normal schemes outlined in dark gray with white at the top.
     */
    protected IdiButtonUI()
    {
        this(
            Color.gray,
            Color.white,
            Color.darkGray,
            Color.lightGray,
            Color.lightGray.brighter(),
            Color.darkGray,
            Color.white);
    }

    /**
     * Every background with no registered scheme falls back to the given normal scheme.
     */
    protected IdiButtonUI(ColorScheme normal, ColorScheme rollover, ColorScheme pressed, ColorScheme disabled)
    {
        _normal = normal;
        _bgLine = null;
        _bgTop = null; // never used since _normal exists

        _mBgToNormalScheme = new HashMap<Color, ColorScheme>();

        _rollover = rollover;
        _pressed = pressed;
        _disabled = disabled;
    }

    protected IdiButtonUI(
        Color rolloverColor,
        Color pressedColor,
        Color rolloverBorderColor,
        Color disabledColor,
        Color disabledColorHighlight,
        Color bgLineColor,
        Color bgTopColor)
    {
        ColorUIResource rolloverColorRes = new ColorUIResource(rolloverColor);
        ColorUIResource pressedColorRes = new ColorUIResource(pressedColor);
        ColorUIResource rolloverBorderColorRes = new ColorUIResource(rolloverBorderColor);
        ColorUIResource disabledColorRes = new ColorUIResource(disabledColor);
        ColorUIResource disabledColorHighlightRes = new ColorUIResource(disabledColorHighlight);

        _bgLine = new ColorUIResource(bgLineColor);
        _bgTop = new ColorUIResource(bgTopColor);

        //_mBgToNormalScheme has the relationship between each instance of the background Color
        //and the associated ColorScheme UI Resource object
        _mBgToNormalScheme = new HashMap<Color, ColorScheme>();

        //_normal is not used by this constructor; normal schemes are built per background color.
        _normal = null;

        // Rollover outline uses rolloverColor, and the gradient runs from pressedColor down to the
        // UIDefaults colour IdiButton.contrastColor.
        _rollover =
            new ColorScheme(
                IdiFill.Method.FULL_GRADIENT,
                _borderStroke,
                rolloverColorRes, //line
                pressedColorRes,
                (Color) (UIManager.getDefaults().get("IdiButton.contrastColor")));

        // Pressed is flat: both gradient ends use rolloverColor, and the outline uses
        // rolloverBorderColor.
        _pressed =
            new ColorScheme(
                IdiFill.Method.FULL_GRADIENT,
                _borderStroke,
                rolloverBorderColorRes, //line
                rolloverColorRes,
                rolloverColorRes);

        _disabled =
            new ColorScheme(
                IdiFill.Method.FULL_GRADIENT,
                _borderStroke,
                rolloverColorRes,
                disabledColorRes,
                disabledColorHighlightRes);
    }

    /**
     * Ignores c and returns the shared instance; if a subclass instance was installed before the
     * first call, that instance is the one returned.
     */
    public static ComponentUI createUI(JComponent c)
    {
        if (getUI() == null)
        {
            install (new IdiButtonUI());
        }
        return _idiButtonUI;
    }

    protected static IdiButtonUI getUI()
    {
        return _idiButtonUI;
    }

    /**
     * The first installed instance wins, and later calls are ignored.
     */
    protected static void install (IdiButtonUI idiButtonUI)
    {
        if (_idiButtonUI == null)
        {
            _idiButtonUI = idiButtonUI;
        }
    }

    /**
     * Replaces any scheme already mapped to that background, including one that was built lazily.
     */
    protected void install (Color background, ColorScheme bgcs)
    {
        _mBgToNormalScheme.put (background , bgcs);
    }

    /**
     * Rollover is turned on for every button so the rollover scheme can take effect. Non-opaque
     * stops the inherited update from filling a plain rectangle over the cut corners before paint
     * runs.
     */
    public void installDefaults(AbstractButton b)
    {
        super.installDefaults(b);

        b.setRolloverEnabled(true);


        // The border is replaced only when it is null or supplied by the look and feel, so borders
        // set by application code survive.
        if (_doReplaceBorder(b.getBorder()))
        {
            b.setBorder(IdiBorders.getButtonBorder());
        }

        b.setOpaque(false);
    }

    public void paint(Graphics g, JComponent c)
    {
        IdiLookAndFeel.setRenderingHints(g);
        AbstractButton b = (AbstractButton) c;
        // Only buttons with a UIResource border get the fill. The fill comes before super.paint so
        // that text and icon end up on top.
        if (c.getBorder() instanceof UIResource)
        {
            fillButton(g, b, getColorScheme(b));
        }
        super.paint(g, c);
    }

    /**
     * Example: a plain CompoundBorder of a ButtonBorder and a LineBorder returns false, because
     * LineBorder is not a UIResource.
     */
    private static boolean _doReplaceBorder(Border border)
    {
        if (border == null)
            return true;
        if (border instanceof UIResource)
            return true;
        if (border instanceof CompoundBorder)
        {
            CompoundBorder cb = (CompoundBorder) border;
            return (_doReplaceBorder(cb.getInsideBorder())
                && _doReplaceBorder(cb.getOutsideBorder()));
        }
        return false;
    }

    protected void paintButtonPressed(Graphics g, AbstractButton b)
    {
        // intentionally empty: the pressed state is painted via the color scheme
    }

    protected void paintFocus(
        Graphics g,
        AbstractButton b,
        Rectangle viewRect,
        Rectangle textRect,
        Rectangle iconRect)
    {
        Border border = b.getBorder();
        if (border instanceof IdiBorders.ButtonBorder)
        {
            IdiBorders.ButtonBorder idiBorder = (IdiBorders.ButtonBorder) border;
            // Adds the insets back to viewRect to rebuild the full button rectangle; for example
            // viewRect at (7,3) with left inset 7 and top inset 3 starts the ring at (0,0).
            Insets insets = b.getInsets();
            idiBorder.paintFocus(
                b,
                g,
                viewRect.x - insets.left,
                viewRect.y - insets.top,
                viewRect.width + insets.left + insets.right,
                viewRect.height + insets.top + insets.bottom,
                getColorScheme((JButton) b));
        }
        else
        {
            super.paintFocus(g, b, viewRect, textRect, iconRect);
        }
    }

    public static void fillButton(Graphics g, AbstractButton b, ColorScheme colorScheme)
    {
        if (g instanceof Graphics2D && colorScheme != null)
        {
            Dimension size = b.getSize();
            int edge = 0;
            Border border = b.getBorder();
            // For a toolbar compound border the outer part carries the edge. The fill then spans
            // from edge to width - edge over the full height; for example width 80 and edge 2 give
            // x 2 and width 76.
            if (border instanceof CompoundBorder)
            {
                border = ((CompoundBorder) border).getOutsideBorder();
            }

            if (border instanceof IdiBorders.EdgedBorder)
            {
                edge = ((IdiBorders.EdgedBorder) border).getEdge();
            }
            int x = edge;
            int y = 0;
            int width = size.width - (2 * edge);
            int height = size.height;

            Graphics2D g2D = (Graphics2D) g;
            colorScheme.fill.fillRect(g2D, x, y, width, height);
        }
    }

    /**
     * Relies on a shared instance having been installed through createUI or install.
     */
    public static ColorScheme getColorScheme(AbstractButton b)
    {
        return _idiButtonUI._getColorSchemeImpl(b);
    }

    private ColorScheme _getColorSchemeImpl(AbstractButton b)
    {
        ButtonModel model = b.getModel();
        // Order matters. Pressed also needs armed, meaning the mouse is still over the button, or
        // the checks fall through. A rollover toolbar button at rest gets null, so neither fill
        // nor border paints. Disabled is tested only after those.
        if (model.isPressed() && model.isArmed())
        {
            return _pressed;
        }
        else if (model.isRollover())
        {
            return _rollover;
        }
        else if (isRolloverToolbar(b))
        {
            return null; // let system/other do paint
        }
        else if (!model.isEnabled())
        {
            return _disabled;
        }
        else
        {
            // return fill
            ColorScheme colorScheme = _mBgToNormalScheme.get (b.getBackground());
            // Map lookup uses Color equality, so buttons whose backgrounds have the same RGB and
            // alpha share a scheme. With no entry, the fixed normal scheme wins when one exists.
            if ( colorScheme == null && _normal != null)
            {
                return _normal;
            }
            else if ( colorScheme == null )
            {
                // Otherwise a scheme is built once per background, with outline and top colour
                // from the constructor and the bottom colour being the background darkened, and is
                // then cached.
                colorScheme =
                    new ColorScheme (
                        IdiFill.Method.FULL_GRADIENT,
                        _borderStroke,
                        _bgLine,
                        _bgTop,
                        (b.getBackground()).darker() );

                _mBgToNormalScheme.put(b.getBackground() , colorScheme);
            }

            return colorScheme;
        }
    }

    /**
     * Because installDefaults enables rollover on each button, any button with this UI inside a
     * JToolBar meets this test unless rollover is switched off later.
     */
    public static boolean isRolloverToolbar(AbstractButton b)
    {
        return (b.getParent() instanceof JToolBar && b.isRolloverEnabled());
    }
}
