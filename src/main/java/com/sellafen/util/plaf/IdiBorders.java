/*
 * Supplies the borders for this look and feel's buttons, toggle buttons, toolbar buttons, combo
 * boxes, menu items and titled panels, mostly through static getters that build a border on first
 * use and then return that same instance. The button borders derive from ButtonBorder, which draws
 * an octagon with corners cut by its edge size, fills the left and right strips between the cut
 * corners with a vertical gradient, and draws a two-ring focus outline. Their colours come from an
 * IdiButtonUI.ColorScheme chosen from the button model's current state. Only the plain button
 * border is rebuilt when asked for with a different size; the other cached borders keep whatever
 * they were first built with.
 */
package com.sellafen.util.plaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.UIResource;

/**
 * IdiBorders.
 */
public class IdiBorders
{
    /**
     * Border that reports the depth of its cut corners, so painters such as IdiButtonUI.fillButton
     * can inset a fill horizontally by the same amount.
     */
    public interface EdgedBorder extends Border 
    {
        public int getEdge();
    }

    //----------------------------------------------------------------------------
    // lazy-loaded instance variables...
    //----------------------------------------------------------------------------

    private static ButtonBorder _buttonBorder;
    /**
     * Each cache here is filled by its getter on the first call and shared by every caller
     * afterwards; only the button border cache is ever cleared and rebuilt.
     */
    private static Border _rolloverButtonBorder;
    private static Border _toggleButtonBorder;
    private static Border _toolBarRolloverBorder;
    private static Border _toolBarNonRolloverBorder;
    private static Border _comboBoxBorder;
    private static EdgedBorder _smallButtonBorder;
    private static EdgedBorder _comboBoxArrowButtonBorder;
    private static Border _titledBorderBorder;

    /**
     * Takes the size from the active IdiLookAndFeel when that is installed. Otherwise it uses edge
     * 2, horizontal margin 5 and vertical margin 1, which gives insets of 3 at top and bottom and
     * 7 at left and right.
     */
    public static Border getButtonBorder()
    {
        LookAndFeel lf = UIManager.getLookAndFeel();
        if (lf instanceof IdiLookAndFeel)
        {
            return getButtonBorder(((IdiLookAndFeel) lf).getButtonBorderSize());
        }
        return getButtonBorder(2, 5, 1);
    }

    public static Border getButtonBorder(ButtonBorderSize size)
    {
        return getButtonBorder(
            size.getEdge(),
            size.getHMargin(),
            size.getVMargin());
    }

    /**
     * Keeps one cached ButtonBorder and builds a new one when the requested size differs; callers
     * holding the old instance keep it. Example: with (2,5,1) cached, a call with (2,4,1) fails
     * the left-inset check (7 against 6) and replaces the cache.
     */
    public static Border getButtonBorder(int edge, int hmargin, int vmargin)
    {
        if (_buttonBorder != null)
        {
            if (!_buttonBorder.matches(edge, hmargin, vmargin))
            {
                // zap!
                _buttonBorder = null;
            }
        }
        if (_buttonBorder == null)
        {
            _buttonBorder = new ButtonBorder(edge, hmargin, vmargin);
        }
        return _buttonBorder;
    }

    public static Border getRolloverButtonBorder()
    {
        if (_rolloverButtonBorder == null)
        {
            _rolloverButtonBorder = new RolloverButtonBorder();
        }
        return _rolloverButtonBorder;
    }

    public static Border getToggleButtonBorder()
    {
        if (_toggleButtonBorder == null)
        {
            _toggleButtonBorder = new ToggleButtonBorder();
        }
        return _toggleButtonBorder;
    }

    public static Border getToolBarRolloverBorder()
    {
        if (_toolBarRolloverBorder == null)
        {
            _toolBarRolloverBorder = new ToolBarRolloverBorder();
        }
        return _toolBarRolloverBorder;
    }

    public static Border getToolBarNonRolloverBorder()
    {
        if (_toolBarNonRolloverBorder == null)
        {
            _toolBarNonRolloverBorder = new ToolBarNonRolloverBorder();
        }
        return _toolBarNonRolloverBorder;
    }

    public static Border getComboBoxBorder()
    {
        if (_comboBoxBorder == null)
        {
            // The UIBorder wrapper marks the compound as UIResource, so Swing install code treats
            // it as supplied by the look and feel and may replace it. The inner empty border adds
            // one pixel at bottom and right to the etched border's two pixels on each side.
            _comboBoxBorder = new UIBorder(
                BorderFactory.createCompoundBorder(
                    BorderFactory.createEtchedBorder(
                        IdiLookAndFeel.getControlHighlight(),
                        IdiLookAndFeel.getControlDarkShadow()),
                    BorderFactory.createEmptyBorder(0, 0, 1, 1)));
        }
        return _comboBoxBorder;
    }

    public static Border getComboBoxArrowButtonBorder()
    {
        if (_comboBoxArrowButtonBorder == null)
        {
            // Hands back the very same SmallButtonBorder instance as getSmallButtonBorder, so the
            // two getters never differ.
            _comboBoxArrowButtonBorder = getSmallButtonBorder();
        }
        return _comboBoxArrowButtonBorder;
    }

    public static EdgedBorder getSmallButtonBorder()
    {
        if (_smallButtonBorder == null)
        {
            _smallButtonBorder = new SmallButtonBorder();
        }
        return _smallButtonBorder;
    }

    public static Border getTitledBorderBorder()
    {
        if (_titledBorderBorder == null)
        {
            _titledBorderBorder = new TitledBorderBorder();
        }
        return _titledBorderBorder;
    }

////////////
// InnerClasses
////////////

    public static class ButtonBorderSize
    {
        private int edge;
        private int hmargin;
        private int vmargin;

        /**
         * Values are stored as given; getButtonBorder adds the edge to each margin to form the
         * insets.
         */
        public ButtonBorderSize(int edge, int hmargin, int vmargin)
        {
            this.edge = edge;
            this.hmargin = hmargin;
            this.vmargin = vmargin;
        }

        public int getEdge()
        {
            return edge;
        }

        public int getHMargin()
        {
            return hmargin;
        }

        public int getVMargin()
        {
            return vmargin;
        }
    }

    /**
     * Outlines the active menu entry in blue and draws nothing otherwise, with fixed two-pixel
     * insets on every side.
     */
    public static class MenuItemBorder implements Border, UIResource
    {
        /**
         * Shared by every instance; the one-argument getBorderInsets returns this object itself,
         * while the two-argument form copies its values into the caller's Insets.
         */
        private static Insets _insets;
        private static Color _borderColor;

        static
        {
            _insets = new Insets(2, 2, 2, 2);
            _borderColor = Color.blue;
        }

        public MenuItemBorder()
        {
        }

        ///
        /// BORDER METHODS
        /// 
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            // The cast requires a JMenuItem, which includes JMenu.
            ButtonModel model = ((JMenuItem) c).getModel();
            // Shifts the origin so the rectangles below use coordinates relative to the border
            // area; the matching translate at the end restores the caller's origin.
            g.translate(x, y);
            // A menu placed directly in a JMenuBar is a title. It is outlined while armed or
            // selected, and width - 2 and height - 2 keep the rectangle one pixel inside the right
            // and bottom edges.
            if (c.getParent() instanceof JMenuBar)
            { // menu title
                if (model.isArmed() || model.isSelected())
                {
                    g.setColor(_borderColor);
                    g.drawRect(0, 0, width - 2, height - 2);
                }
            }
            else
            { // normal menu item
                // In a popup, plain items are highlighted only while armed, and submenus also
                // while selected. The outer ring is first painted in the item's own background
                // colour, then the blue rectangle is drawn one pixel in from the left and right
                // over the full height.
                if (model.isArmed() || (c instanceof JMenu && model.isSelected()))
                {
                    g.setColor(c.getBackground());
                    g.drawRect(0, 0, width - 1, height - 1);
                    g.setColor(_borderColor);
                    g.drawRect(1, 0, width - 3, height - 1);
                }
            }
            g.translate(-x, -y);
        }

        public boolean isBorderOpaque()
        {
            return false;
        }

        public Insets getBorderInsets(Component c)
        {
            return _insets;
        }

        public Insets getBorderInsets(Component c, Insets insets)
        {
            insets.top = _insets.top;
            insets.left = _insets.left;
            insets.bottom = _insets.bottom;
            insets.right = _insets.right;
            return insets;
        }
    } // end MenuItemBorder

    /**
     * Forwards every call to the wrapped border and adds only the UIResource marker.
     */
    static class UIBorder implements Border, UIResource
    {
        private Border _delegate;

        UIBorder(Border delegate)
        {
            _delegate = delegate;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            _delegate.paintBorder(c, g, x, y, width, height);
        }

        public Insets getBorderInsets(Component c)
        {
            return _delegate.getBorderInsets(c);
        }

        public boolean isBorderOpaque()
        {
            return _delegate.isBorderOpaque();
        }
    }

    static class TitledBorderBorder implements Border, UIResource
    {

        /**
         * Depth in pixels of each cut corner of the octagon.
         */
        private static final int EDGE = 3;
        
        public TitledBorderBorder()
        {
            //empty
        }

        /**
         * Draws a one-pixel octagon in the primary control shadow colour and restores the previous
         * colour afterwards. Example: x 0, y 0, width 100 and height 50 give a top edge from (3,1)
         * to (96,1), a right side from (99,4) to (99,46), and a bottom at y 49.
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            Color oldColor = g.getColor();
            g.setColor(IdiLookAndFeel.getPrimaryControlShadow());

            // octagon with cut corners...
            int edge = EDGE;
            int topBottom = 1;
            int right = x + width - 1;
            int top = y + topBottom;
            int bottom = (y + height) - topBottom;

            // Points run clockwise from the left end of the top edge, and each corner contributes
            // two points.
            int[] xPoints =
                new int[] { x + edge, right - edge, right, right, right - edge, x + edge, x, x };

            int[] yPoints =
                new int[] {
                    top,
                    top,
                    top + edge,
                    bottom - edge,
                    bottom,
                    bottom,
                    bottom - edge,
                    top + edge };
            // Antialiasing is requested only when the Graphics supports it; the polygon is drawn
            // either way.
            if (g instanceof Graphics2D)
            {
                ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            }
            g.drawPolygon(xPoints, yPoints, xPoints.length);

            g.setColor(oldColor);
        }

        /**
         * Returns a fresh Insets of 4 on every side on each call, one pixel more than the corner
         * depth.
         */
        public Insets getBorderInsets(Component c)
        {
            int margin = 4;
            return new Insets(margin, margin, margin, margin);
        }

        public boolean isBorderOpaque()
        {
            return false;
        }
    }

    /**
     * Forwards every call, getEdge included, to the wrapped border. Unlike UIBorder it is not a
     * UIResource, so IdiButtonUI.installDefaults keeps such a border and IdiButtonUI.paint skips
     * its fill.
     */
    private static class NonUIBorder implements EdgedBorder 
    {
        private EdgedBorder _delegate;

        private NonUIBorder(EdgedBorder delegate)
        {
            _delegate = delegate;
        }

        public int getEdge()
        {
            return _delegate.getEdge();
        }

        public void paintBorder(
            Component c,
            Graphics g,
            int x,
            int y,
            int width,
            int height)
        {
            _delegate.paintBorder(c, g, x, y, width, height);
        }

        public Insets getBorderInsets(Component c)
        {
            return _delegate.getBorderInsets(c);
        }

        public boolean isBorderOpaque()
        {
            return _delegate.isBorderOpaque();
        }
    }

    public static class ToolBarNonRolloverBorder extends ToolBarButtonBorder
    {
        public ToolBarNonRolloverBorder()
        {
            // Wraps the button border that is current at construction; the cached toolbar border
            // keeps that instance even if getButtonBorder later replaces its own cache for another
            // size.
            super(IdiBorders.getButtonBorder());
        }
    }

    public static class ToolBarRolloverBorder extends ToolBarButtonBorder
    {
        public ToolBarRolloverBorder()
        {
            super(IdiBorders.getRolloverButtonBorder());
        }

        /**
         * The cast requires an AbstractButton. Insets stay the same whether or not anything is
         * painted, so the button's layout does not shift when the mouse enters.
         */
        public void paintBorder(
            Component c,
            Graphics g,
            int x,
            int y,
            int width,
            int height)
        {
            // only painted while the mouse is over the button
            if (((AbstractButton) c).getModel().isRollover())
            {
                super.paintBorder(c, g, x, y, width, height);
            }
        }
    }

    

    public abstract static class ToolBarButtonBorder extends CompoundBorder
        implements UIResource
    {
        /**
         * The given border is the outer one and a one-pixel empty margin is the inner one, so
         * total insets are the embedded border's plus one on each side. With the default button
         * border that makes 4 at top and bottom and 8 at left and right.
         */
        public ToolBarButtonBorder(Border embedded)
        {
            super(embedded, BorderFactory.createEmptyBorder(1, 1, 1, 1));
        }
    }

    public static class ToggleButtonBorder extends ButtonBorder implements UIResource
    {
        public ToggleButtonBorder()
        {
            super(2, 0, 0);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            // The scheme comes from IdiToggleButtonUI, and the cast requires a JToggleButton.
            paintAndFill(c, g, x,  y, width, height, IdiToggleButtonUI.getColorScheme((JToggleButton)c));
        }
    }

    public static class RolloverButtonBorder extends SmallButtonBorder
    {
        /**
         * Paints only for buttons with rollover enabled, and the scheme then decides the look. For
         * a rollover toolbar button that is neither pressed nor under the mouse, getColorScheme
         * returns null and paintAndFill draws nothing.
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            AbstractButton button = (AbstractButton) c;
            if (button.isRolloverEnabled()) 
            {
                paintAndFill(c, g, x,  y, width, height, IdiButtonUI.getColorScheme(button));
            }
        }
    }

    public static class SmallButtonBorder extends ButtonBorder
    {
        public SmallButtonBorder()
        {
            // Edge 2 with no margins gives insets of 2 on every side.
            super(2, 0, 0);
        }
    }

    public static class ZeroButtonBorder extends ButtonBorder
    {
        private ZeroButtonBorder()
        {
            // With edge 0 every inset is 0 and the octagon's cut corners collapse into a plain
            // rectangle. The insets rebuilt from getEdge equal what the superclass constructor
            // already computed.
            super(0, 0, 0);
            _borderInsets =
                new Insets(getEdge(), getEdge(), getEdge(), getEdge());
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            paintAndFill(c, g, x,  y, width, height, IdiButtonUI.getColorScheme((AbstractButton)c));
        }
    }

    public static class ButtonBorder extends AbstractBorder implements EdgedBorder, UIResource
    {
        //instance...
        private int _edge;
        /**
         * Protected so that subclasses can replace it after construction; getBorderInsets returns
         * this object itself rather than a copy.
         */
        protected Insets _borderInsets;

        //static (don't use for anything else than a temp variable)
        private static int[] xPoints = new int[8];
        /**
         * Both scratch arrays are shared by every ButtonBorder instance and rewritten on each
         * paintAndFill and paintFocus call, so their contents mean nothing between calls.
         */
        private static int[] yPoints = new int[8];

        /**
         * Example: edge 2, hmargin 5 and vmargin 1 give insets of 3 top, 7 left, 3 bottom and 7
         * right.
         */
        private ButtonBorder(int edge, int hmarginWidth, int vmarginWidth)
        {
            super();
            _edge = edge;
            _borderInsets =
                new Insets(
                    edge + vmarginWidth,
                    edge + hmarginWidth,
                    edge + vmarginWidth,
                    edge + hmarginWidth);
        }

        /**
         * Checks the edge and all four insets against what the constructor would compute for these
         * arguments. getButtonBorder uses this to decide whether its cached instance can be
         * reused.
         */
        boolean matches(int edge, int hmargin, int vmargin)
        {
            if (_edge != edge)
                return false;
            if (_borderInsets.top != edge + vmargin)
                return false;
            if (_borderInsets.left != edge + hmargin)
                return false;
            if (_borderInsets.bottom != edge + vmargin)
                return false;
            if (_borderInsets.right != edge + hmargin)
                return false;
            return true;
        }

        public int getEdge()
        {
            return _edge;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            // Uses IdiButtonUI's shared scheme for the button's current state, and the cast
            // requires an AbstractButton.
            paintAndFill(c, g, x,  y, width, height, IdiButtonUI.getColorScheme((AbstractButton)c));
        }
        
        protected void paintAndFill(Component c, Graphics pg, int x, int y, int width, int height, IdiButtonUI.ColorScheme scheme)
        {
            // A null scheme paints nothing, so from here on the scheme is never null.
            if (scheme == null)
            {
                return;
            }

            if (pg instanceof Graphics2D)
            {
                Graphics2D g = (Graphics2D)pg;
                
                // fill
                //

                // inset edges and adjust...
                height -= 1;
                // Width and height shrink by one so that x + width and y + height name the last
                // column and row inside the area.
                width -= 1;

                if (scheme != null)
                {
                    // The gradient runs from scheme.top at y to scheme.bottom two thirds of the
                    // way down, and being acyclic it stays at bottom below that. Example: height
                    // 24 becomes 23, and the end point falls at y + 15.
                    g.setPaint(new GradientPaint(x, //START POINT 
                    y, scheme.top, x, //END POINT 
                    y + ((height * 2) / 3), scheme.bottom));
                }

                // paint the left trough...
                xPoints[0] = x + getEdge();
                // The left strip runs from column x + edge to the left side, cut at both corners.
                // It covers the band that fillButton leaves unfilled.
                yPoints[0] = y;

                xPoints[1] = x + getEdge();
                yPoints[1] = y + height;

                xPoints[2] = x;
                yPoints[2] = y + height - getEdge();

                xPoints[3] = x;
                yPoints[3] = y + getEdge();
                if (scheme != null)
                {
                    g.fillPolygon(xPoints, yPoints, 4);
                }

                // paint the right trough...
                xPoints[0] = x + width - getEdge();
                // This is the mirrored right strip. Its four points are ordered so that indices 0
                // to 3 also form the right half of the outline drawn next.
                yPoints[0] = y;

                xPoints[1] = x + width;
                yPoints[1] = y + getEdge();

                xPoints[2] = x + width;
                yPoints[2] = y + height - getEdge();

                xPoints[3] = x + width - getEdge();
                yPoints[3] = y + height;
                if (scheme != null)
                {
                    g.fillPolygon(xPoints, yPoints, 4);
                }

                // border
                //
                xPoints[4] = x + getEdge();
                // Indices 0 to 3 still hold the right strip's points, so only 4 to 7 are set here
                // to close the eight-point outline. Filling the left strip after the right one
                // would leave the wrong points in place.
                yPoints[4] = y + height;

                xPoints[5] = x;
                yPoints[5] = y + height - getEdge();

                xPoints[6] = x;
                yPoints[6] = y + getEdge();

                xPoints[7] = x + getEdge();
                yPoints[7] = y;

                g.setColor(scheme.line);

                g.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
                g.setStroke(scheme.lineStroke);
                g.drawPolygon(xPoints, yPoints, 8);
                // The focus ring is drawn only while the component holds focus. Width and height
                // get their pixel back because paintFocus subtracts it again.
                if (c.hasFocus())
                {
                    paintFocus(c, g, x, y, width + 1, height + 1, scheme);
                }
            }
            else
            {
                // Without Graphics2D only a dark gray rectangle is drawn, with no fill and no
                // focus ring.
                pg.setColor(Color.darkGray);
                pg.drawRect(x, y, width, height);
            }
        }
        
        /**
         * Draws two nested octagons in the UIManager colour Button.focus, one pixel inside the
         * outline, with corner cuts of edge and edge + 1; for example edge 2 gives cuts of 2 and
         * 3. The scheme is checked only for null.
         */
        public void paintFocus( Component c, Graphics pg, int x, int y, int width, int height, IdiButtonUI.ColorScheme scheme )
        {
            if (scheme == null)
            {
                return;
            } 
            
            if (pg instanceof Graphics2D)
            {
                Graphics2D g = (Graphics2D)pg;
                
                height -= 1;
                width -= 1;

                g.setColor(UIManager.getColor("Button.focus"));

                // Each pass redraws all eight points with a corner cut one pixel deeper, which
                // produces a ring two lines thick.
                for (int i = 0; i < 2; i++)
                {
                    int offset = getEdge() + i;

                    xPoints[0] = x + width - offset;
                    yPoints[0] = y + 1;

                    xPoints[1] = x + width - 1;
                    yPoints[1] = y + offset;

                    xPoints[2] = x + width - 1;
                    yPoints[2] = y + height - offset;

                    xPoints[3] = x + width - offset;
                    yPoints[3] = y + height - 1;

                    xPoints[4] = x + offset;
                    yPoints[4] = y + height - 1;

                    xPoints[5] = x + 1;
                    yPoints[5] = y + height - offset;

                    xPoints[6] = x + 1;
                    yPoints[6] = y + offset;

                    xPoints[7] = x + offset;
                    yPoints[7] = y + 1;

                    g.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                    g.drawPolygon(xPoints, yPoints, 8);
                }
            }
            else
            {
                pg.setColor(Color.darkGray);
                // The fallback draws a single rectangle inset one pixel from the already reduced
                // width and height.
                pg.drawRect(x + 1, y + 1, width - 2, height - 2);
            }
        }

        public Insets getBorderInsets(Component c)
        {
            return _borderInsets;
        }
    }
}
