/*
 * Vetoes tree-path drag sources and drop targets, then applies each completed move.
 */
package com.sellafen.util.gui;

import javax.swing.tree.TreePath;

public interface PathDragListener
{
  public boolean canDragFrom(TreePath tp);
  public boolean canDragTo(TreePath tp);
  public void dragCompleted(TreePath from, TreePath to);
  
}
