package com.sellafen.util.gui;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * Icon that draws a text turned on its side, for tabs down the side of a
 * panel.  Rotation 2 turns the text left (read from bottom to top); any
 * other value turns it right.
 */
public class VerticalTextIcon implements Icon {

    private static final int ROTATE_LEFT = 2;
    private static final int PAD = 4;

    private Component _component;
    private String _text;
    private int _rotation;
    private Font _font;
    private int _width;
    private int _height;

    public VerticalTextIcon(Component c, String text, int rotation) {
        _component = c;
        _text = text;
        _rotation = rotation;
        // _text must be set first, because setFont measures it.
        setFont(c.getFont());
    }

    public void setFont(Font font) {
        _font = font;
        FontMetrics fm = _component.getFontMetrics(font);
        // On its side, the line height becomes the width and the text length the height: a
        // 60-pixel string gives a height of 68.
        _width = fm.getAscent() + fm.getDescent();
        _height = fm.stringWidth(_text) + 2 * PAD;
    }

    public int getIconWidth() {
        return _width;
    }

    public int getIconHeight() {
        return _height;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Works on a copy, so translate and rotate do not reach the caller's Graphics; the copy is
        // disposed at the end.
        Graphics2D g2 = (Graphics2D)g.create();
        GuiUtils.configure(g2);
        g2.setFont(_font);
        g2.setColor(c.getForeground());
        FontMetrics fm = g2.getFontMetrics();
        if (_rotation == ROTATE_LEFT) {
            // Turning left, the baseline starts PAD above the lower edge and runs upward.
            g2.translate(x + fm.getAscent(), y + _height - PAD);
            g2.rotate(-Math.PI / 2);
        } else {
            g2.translate(x + fm.getDescent(), y + PAD);
            g2.rotate(Math.PI / 2);
        }
        g2.drawString(_text, 0, 0);
        g2.dispose();
    }
}
