/*
 * Stacks the visible components top to bottom. Each one spans the container's inner width at its
 * preferred height, with vGap between them. _getLayoutSize supplies the minimum and preferred
 * sizes, and CENTER alignment uses the preferred size to place the stack.
 */
package com.sellafen.util.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

/**********************************************************************
  Generic layout that just lays out components vertically.

  <p>Standard vgap constant is 3 and alignment is top.
 */

public class IdiVerticalFlowLayout
    implements LayoutManager {

    public static final int TOP		= 0;
    public static final int CENTER	= 1;

    public IdiVerticalFlowLayout() { }
    public IdiVerticalFlowLayout(int vgap) { this.vGap = vgap; }

    /**********************************************************************
      Layout manager implementation
     */
    public void addLayoutComponent(String name, Component comp) { }
    public void layoutContainer(Container target) {
	Rectangle tb = target.getBounds();
	Insets insets = target.getInsets();
	int totw = tb.width - (insets.left + insets.right);
	// Clamped so that a container narrower than its insets gives components zero width instead of
	// a negative width.
	if (totw < 0) totw = 0;
	int nmembers = target.getComponentCount();
	Component member = null;
	int ypos = insets.top;
	if (alignment == TOP) ypos = insets.top;
	else if (alignment == CENTER) {
	    Dimension maxSize = preferredLayoutSize(target);
	    // With a height of 200 and a preferred height of 120, the stack starts at 40; if it is
	    // taller than the container, it falls back to the top inset.
	    ypos = (tb.height - maxSize.height)/2;
	    if (ypos < insets.top) ypos = insets.top;
	}

	Dimension d = null;
	for (int i = 0 ; i < nmembers ; i++) {
	    member = target.getComponent(i);
	    if (member.isVisible()) {
		d = member.getPreferredSize();
		// Invisible components are skipped and add no gap.
		member.setBounds(insets.left, ypos, totw, d.height);
		ypos += (vGap + d.height);
	    }
	}
    }
    public Dimension minimumLayoutSize(Container target) {
	// Minimum takes each height from the preferred size but each width from the minimum size.
	return _getLayoutSize(target, true, false);
    }
    public Dimension preferredLayoutSize(Container target) {
	return _getLayoutSize(target, true, true);
    }
    public void removeLayoutComponent(Component comp) { }

    public void setVGap(int vgap) {
	// Negative gaps become 0, though the int constructor stores its value unchanged.
	this.vGap = (vgap > 0) ? vgap : 0;
    }

    public int getVGap() {
	return vGap;
    }

    public void setAlignment(int align) {
	// Values other than TOP or CENTER leave the stack starting at the top inset.
	this.alignment = align;
    }


    /***********************************************************************
      Helper internal method computes either min or pref depending on t/f
     */
    private Dimension _getLayoutSize(Container target, boolean useValidH, boolean useValidW) {
	int maxWidth = 0;
	int numMembers = target.getComponentCount();
	// Gaps are counted for every member, visible or not; three members with vGap 3 give 6, and an
	// empty container gives 0.
	int totalHeight = Math.max(0, (numMembers - 1) * vGap);
	for (int i = 0 ; i < numMembers ; i++) {
	    Component m = target.getComponent(i);

	    if (m.isVisible()) {
		Dimension d = null;
		Dimension dUse = null;

		if (useValidH || useValidW) {
		    d = m.getPreferredSize();
		}
		if (!(useValidH && useValidW)) {
		    dUse = m.getMinimumSize();
		}

		totalHeight += useValidH ? d.height : dUse.height;
		int tmpWidth = useValidW ? d.width : dUse.width;

		if (maxWidth < tmpWidth) {
		    maxWidth = tmpWidth;
		}
	    }
	}

	// Total insets
	Insets insets = target.getInsets();
        int totalHeight2 = totalHeight + insets.top + insets.bottom;
	int maxWidth2    = maxWidth    + insets.left + insets.right;

	return new Dimension(maxWidth2, totalHeight2);
    }

    private int vGap = 3;
    private int alignment = TOP;
}
