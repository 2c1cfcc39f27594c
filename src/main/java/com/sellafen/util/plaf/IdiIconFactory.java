/*
 * Supplies the tree's expanded and collapsed node icons, loaded once from resources beside this
 * class when the class is initialised and shared by all callers.
 */
package com.sellafen.util.plaf;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IdiIconFactory {

	public static Icon getTreeExpandedIcon() {

		return _expanded;
	}

	public static Icon getTreeCollapsedIcon() {

		return _collapsed;
	}

	private static final Icon _expanded = new ImageIcon(IdiIconFactory.class.getResource("icons/ExpandedTreeNode.gif"));

	private static final Icon _collapsed = new ImageIcon(IdiIconFactory.class.getResource("icons/CollapsedTreeNode.gif"));
}
