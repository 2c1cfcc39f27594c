package com.sellafen.util.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JWindow;

/**
* To show a tool tip over the end of a scrollbar, while
* it is moving, use this "listener" on the scroll pane's
* JScrollBar.
* <p>
* This class is designed to be extended, and the subclasses (anonymous
* classes, actually) implement <code>getLabelText()</code>.  See below
* for an example of this.
* <p>
* Note: this "tool tip" does NOT act like a real tool tip.  A real one
* has a delay between when you leave the object and when it goes away.
* This one goes away immediately upon any mouse up or when the mouse
* leaves the scroll bar.
* <p>
* For example, <pre>
* JScrollPane scroller = ...;
* final JScrollBar sbar = scroller.getVerticalScrollBar();
* ScrollBarWatcher tip = new ScrollBarWatcher() {
*
*     protected String getLabelText() {
*         int max = sbar.getMaximum();
*         int val = sbar.getValue();
*         int thumb = sbar.getVisibleAmount();
*         int last = max - val - thumb;
*         return "" + (last + 1) + " of " + max;
*     }
* };
*
* // Optional, see setPrototypeText method below
* tip.setPrototypeText("  99999 of 99999  ");
*
* tip.setScrollBar(sbar);
* </pre>
*/
public abstract class ScrollBarWatcher
    implements MouseListener, MouseMotionListener,
               AdjustmentListener {

    private JWindow _w;
    private JLabel  _l;
    private JScrollBar _sbar = null;
    private String _prototypeText;

    /**
      * If you set a prototype, then the size of this tool tip label
      * is computed once from it when the tip is turned on,
      * rather than every time the text changes.
      *
      * @param text    arbitrarily formatted text
      */
    public void setPrototypeText(String text) {
        _prototypeText = text;
    }

    /**
      * Register ourself as a listener to the passed in scroll bar,
      * removing ourself from the previous one.  If you also supply a
      * prototype text string, things will be much snappier.
      *
      * @param bar     the scroll bar, or null
      */
    public void setScrollBar(JScrollBar bar) {
        // Detaches from the old bar first so one watcher never gets events from two bars.
        if (_sbar != null) {
            _sbar.removeMouseListener(this);
            _sbar.removeMouseMotionListener(this);
            _sbar.removeAdjustmentListener(this);
        }
        _sbar = bar;
        if (_sbar != null) {
            _sbar.addMouseListener(this);
            _sbar.addAdjustmentListener(this);
            _sbar.addMouseMotionListener(this);
        }
    }

    // MouseListener -------------------------

    public void mousePressed(MouseEvent event) {
    }

    public void mouseReleased(MouseEvent event) {
        _turnOff();
    }

    public void mouseExited(MouseEvent event) {
        _turnOff();
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseClicked(MouseEvent event) {
    }

    // MouseMotionListener ----------------------------

    public void mouseDragged(MouseEvent event) {
        // The tip window is built on the first drag event only; later drags leave it alone, so the
        // text and position change only through adjustment events.
        if (_w == null) {
            _w = new JWindow();
            _l = new JLabel();
            _l.setBackground(Color.yellow);
            _l.setOpaque(true);

            _l.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.black),
                BorderFactory.createEmptyBorder(1, 5, 1, 5)));

            // With no prototype the label starts empty, so this first pack gives a minimal size
            // that the first adjustment repacks.
            _l.setText(_prototypeText);
            _w.getContentPane().add(_l, BorderLayout.CENTER);
            _w.pack();
            _setLocation();
        }
    }

    public void mouseMoved(MouseEvent event) {
    }

    // AdjustmentListener ----------------------------

    public void adjustmentValueChanged(AdjustmentEvent event) {
        // A null label means no drag is in progress, so value changes from the keyboard, wheel or
        // code show no tip.
        if (_l != null) {
            String text = getLabelText();
            // A null text turns the tip off; the next drag builds a fresh window.
            if (text == null) {
                _turnOff();
            }
            else {
                // Repacking and moving happen only when the text really changes, and with a
                // prototype never, since its size was fixed when the tip was built.
                if (!text.equals(_l.getText()) ) {
                    _l.setText(text);
                    if (_prototypeText == null) {
                        _w.pack();
                        _setLocation();
                    }
                }
                // Shown on every adjustment, not at creation, so a drag that never moves the value
                // shows nothing.
                _w.setVisible(true);
                _w.toFront();
            }
        }
    }

    protected void _setLocation() {
        // Needs the bar to be showing on screen, which holds during a drag on it.
        Point point = _sbar.getLocationOnScreen();
        Dimension size = _w.getSize();
        // Places the tip to the left of the bar with a 10 pixel gap; for a 120 wide window and a
        // bar at x=800, the tip starts at x=670.
        point.x -= size.width + 10;
        // The top of the tip sits level with the vertical middle of the bar.
        point.y += _sbar.getSize().height / 2;
        _w.setLocation(point);
    }

    /**
      * Implement this.  It is called whenever the scroll bar value
      * changes while the tip is active.  If it returns null, then the
      * tip is turned off.
      */
    protected abstract String getLabelText();

    /**
     * Disposes the window rather than hiding it, and clears both fields so the next drag rebuilds
     * it with the current prototype.
     */
    private void _turnOff() {
        if (_w != null) {
            _w.setVisible(false);
            _w.dispose();
            _w = null;
            _l = null;
        }
    }

}
