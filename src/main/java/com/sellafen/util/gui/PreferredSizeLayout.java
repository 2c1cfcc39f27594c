package com.sellafen.util.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout manager which calls into the 'preferredSize' method of its
 * contained components.
 */

public class PreferredSizeLayout implements LayoutManager
{
  /**
   * Constraint-based adds are refused, while plain add() does not call this method, so those
   * children are still allowed.
   */
  public void
  addLayoutComponent(String name, Component comp)
  {
    throw new UnsupportedOperationException("This layout manager does not support constraints.");
  }

  public void
  removeLayoutComponent(Component comp)
  {
  }

  /**
   * Only the first child counts; any others are neither measured nor laid out.
   */
  public Dimension
  preferredLayoutSize(Container parent)
  {
    Dimension iad = null;
    if (parent.getComponentCount() == 0 )
    {
      iad = new Dimension(0,0);
    }
    else
    {
      iad = new Dimension(parent.getComponent(0).getPreferredSize());
    }
    Insets insets = parent.getInsets();
    iad.height += insets.top + insets.bottom;
    iad.width += insets.left + insets.right;
    return iad;
  }

  /**
   * Minimum and preferred sizes are the same, so the parent is never asked to shrink below the
   * child's preferred size.
   */
  public Dimension
  minimumLayoutSize(Container parent)
  {
    // by default we assume minimum and preferred sizes
    // are the same, subclasses may not assume that
    return preferredLayoutSize( parent );
  }

  /**
   * The child is centered at its preferred size: in a 300 px area a 100 px child starts at 100; if
   * the area is smaller the offset becomes negative and the child is clipped.
   */
  public void
  layoutContainer(Container parent)
  {
    if ( parent.getComponentCount() > 0 )
    {
        // first get the working area size
      Insets insets = parent.getInsets();
      Dimension area = parent.getSize();
      area.height -= insets.top + insets.bottom;
      area.width -= insets.left + insets.right;
      
        // then get the child and it's preferred size
      Component child = parent.getComponent(0);
      Dimension childSize = child.getPreferredSize();

      // set its location and inherited size centered based
      // on the available size.
      child.setBounds(insets.left + (area.width-childSize.width)/2,
                      insets.top + (area.height-childSize.height)/2,
                      childSize.width, childSize.height);
    }
  }
}
