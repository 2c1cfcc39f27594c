package com.sellafen.util.gui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;

/**
  * This class supports the <code>register</code> methods to limit
  * the size of dialogs and frames.
  *
 */
public class SizeLimiter extends ComponentAdapter  {

    //
    // One shared listener serves every registered window.
    //
    private static final SizeLimiter  _SINGLETON = new SizeLimiter();

    private SizeLimiter() {
    }

    /**
      * The minimum size of the dialog is enforced by this class.  It will
      * not let the dialog shrink below minimum size.
      *
      * @param dialog     add to size limiter
      */
    public static void register(Dialog dialog) {
        dialog.addComponentListener(_SINGLETON);
    }

    /**
      * The minimum size of the Frame is enforced by this class.  It will
      * not let the Frame shrink below minimum size.
      *
      * @param frame     add to size limiter
      */
    public static void register(Frame frame) {
        frame.addComponentListener(_SINGLETON);
    }

    //
    //  ComponentAdapter
    //

    public void componentResized(ComponentEvent evt) {
        // The source is the window registered through one of the register methods.
        Component comp = (Component)evt.getSource();
        Dimension dim = comp.getSize();
        // Min size is recomputed on each resize, so later layout changes take effect.
        Dimension min = _getMinSize(comp);
        boolean changed = false;
        if (dim.width < min.width) {
            dim.width = min.width;
            changed = true;
        }
        if (dim.height < min.height) {
            dim.height = min.height;
            changed = true;
        }
        // Calling setSize fires another resize event, which then finds nothing to change and
        // stops.
        if (changed) {
            comp.setSize(dim);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //

    /**
      * @return the minimum size of the component.
      *
      * For a JFrame or JDialog with a JMenuBar, the height is increased
      * by the difference between the menu bar's preferred and minimum
      * heights, so the menu bar is not squeezed below its preferred height.
      */
    private Dimension _getMinSize(Component comp) {
        Dimension prefer = comp.getMinimumSize();
        if (comp instanceof JFrame) {
            JMenuBar bar = ((JFrame)comp).getJMenuBar();
            if (bar != null) {
                Dimension pref = bar.getPreferredSize();
                Dimension min = bar.getMinimumSize();
                // E.g. a menu bar preferring 24 pixels with a 10 pixel minimum adds 14 to the
                // window's minimum height.
                int buffer = pref.height - min.height;
                // Copied before changing the height so the component's own minimum size object is
                // left untouched.
                prefer = new Dimension(prefer);
                prefer.height += buffer;
            }
        }
        else if (comp instanceof JDialog) {
            JMenuBar bar = ((JDialog)comp).getJMenuBar();
            if (bar != null) {
                Dimension pref = bar.getPreferredSize();
                Dimension min = bar.getMinimumSize();
                int buffer = pref.height - min.height;
                prefer = new Dimension(prefer);
                prefer.height += buffer;
            }
        }
        return prefer;
    }
}
