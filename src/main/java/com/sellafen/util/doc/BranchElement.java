package com.sellafen.util.doc;

import java.util.ArrayList;

import javax.swing.text.Element;

/**
 * An element with child elements. A non-null event given to addChild and removeChild records the
 * children as they were before its first change, so that it can report the change to the views.
 */
public abstract class BranchElement extends BaseElement
{
	private ArrayList<BaseElement> _children = new ArrayList<BaseElement>();

	/**
	 * A child that still belongs to another branch is taken from it first.
	 */
	void addChild(int index, BaseElement child, BaseDocumentEvent evt, boolean fromTouch)
	{
		// The event must see each branch before its list changes, so the old parent is recorded
		// before the child is taken out of it.
		LogicalNode oldParent = child.getLogicalParent();
		if (oldParent instanceof BranchElement)
		{
			if (evt != null)
				evt.getBaseElementChange((BranchElement)oldParent);
			((BranchElement)oldParent)._children.remove(child);
		}
		if (evt != null)
			evt.getBaseElementChange(this);
		// When the child was already in this branch, index counts positions after its removal.
		_children.add(index, child);
		// The child still points at its old parent here, so setLogicalParent touches both the old
		// and the new one.
		child.setLogicalParent(this, fromTouch);
	}

	void addChild(BaseElement child, BaseDocumentEvent evt, boolean fromTouch)
	{
		addChild(getElementCount(), child, evt, fromTouch);
	}

	void removeChild(int index, BaseDocumentEvent evt, boolean fromTouch)
	{
		if (evt != null)
			evt.getBaseElementChange(this);
		BaseElement child = _children.remove(index);
		child.setLogicalParent(null, fromTouch);
	}

	void removeChild(BaseElement child, BaseDocumentEvent evt, boolean fromTouch)
	{
		// The child must belong to this branch; an index of -1 makes the removal throw.
		removeChild(getIndexOfChild(child), evt, fromTouch);
	}

	public int getIndexOfChild(BaseElement child)
	{
		return _children.indexOf(child);
	}

	public int getLength()
	{
		int length = 0;
		for (int ii = 0; ii < _children.size(); ii++)
			length += _children.get(ii).getLength();
		return length;
	}

	public int getElementCount()
	{
		return _children.size();
	}

	public Element getElement(int index)
	{
		// Out of range gives null, while getLogicalChild throws.
		return index >= 0 && index < _children.size() ? _children.get(index) : null;
	}

	public boolean isLeaf()
	{
		return false;
	}

	/**
	 * The child holding offset; offsets before the first child give 0, those after the last child
	 * the last index.
	 */
	public int getElementIndex(int offset)
	{
		int end = getStartOffset();
		// The last child is never tested, so every later offset lands on it. Children of lengths
		// 4, 6, 2 from 0 give index 1 for offset 5. An empty branch gives -1.
		for (int ii = 0; ii < _children.size() - 1; ii++)
		{
			end += _children.get(ii).getLength();
			if (offset < end)
				return ii;
		}
		return _children.size() - 1;
	}

	public int getLogicalChildCount()
	{
		return getElementCount();
	}

	public LogicalNode getLogicalChild(int idx)
	{
		return _children.get(idx);
	}

	public String toString()
	{
		StringBuffer b = new StringBuffer(super.toString());
		b.append("{");
		for (int ii = 0; ii < _children.size(); ii++)
			b.append(ii > 0 ? ", " : "").append(_children.get(ii));
		return b.append("}").toString();
	}
}
