/*
 * Adapts a tree of HierarchicalDiff.Difference objects to the Swing TreeModel interface so a JTree
 * can show it. Every node is a Difference, and its children are its child-difference list.
 * Listener registration is ignored and edits throw, so the model is read-only.
 */
package com.sellafen.util.misc;

import java.util.List;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * This class is a basic implementation of a {@link TreeModel} for {@link HierarchicalDiff.Difference} objects.
 * 
 * @see HierarchicalDiff
 * @see HierarchicalDiff.Difference
 */

public class HierarchicalDiffTreeModel<T> implements TreeModel
{
    private HierarchicalDiff.Difference<T> _root;

    public HierarchicalDiffTreeModel(T root, List<HierarchicalDiff.Difference<T>> rootDiffs)
    {
        // Wrapping the root item in a CHILDREN difference lets the top-level list be reached
        // through getChildDifferences like any other node; a null root makes the Difference
        // constructor throw NullPointerException.
        _root = new HierarchicalDiff.Difference<T>(root, rootDiffs, HierarchicalDiff.Type.CHILDREN, 0, 0, HierarchicalDiff.Similarity.SIMILAR);
    }

    @Override
    public Object getRoot()
    {
        return _root;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object getChild(Object aParent, int index)
    {
        return ((HierarchicalDiff.Difference<T>)aParent).getChildDifferences().get(index);
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getChildCount(Object aParent)
    {
        return ((HierarchicalDiff.Difference<T>)aParent).getChildDifferences().size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean isLeaf(Object aNode)
    {
        // ADDED and DELETED differences carry a null child list and so are leaves; a CHILDREN node
        // with an empty list is not a leaf, it just has zero children.
        return ((HierarchicalDiff.Difference<T>)aNode).getChildDifferences() == null;
    }

    @Override
    public void valueForPathChanged(TreePath path, Object newValue)
    {
        throw new UnsupportedOperationException("Not implemented");
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getIndexOfChild(Object aParent, Object aChild)
    {
        // indexOf compares with equals, which Difference does not override, so the match is by
        // identity; -1 means not a child.
        return ((HierarchicalDiff.Difference<T>)aParent).getChildDifferences().indexOf(aChild);
    }

    @Override
    public void addTreeModelListener(TreeModelListener arg)
    {}

    @Override
    public void removeTreeModelListener(TreeModelListener listener)
    {}
}
