package com.sellafen.util.doc;

import com.sellafen.util.system.ProgrammingError;

import java.util.Arrays;
import java.util.HashMap;

import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;
import javax.swing.text.Element;

/**
 * A document change. For each branch element changed under this event the children before the
 * change are kept; when the event is fired they are compared with the children after it, which
 * gives the ElementChange the views rebuild from.
 */
public class BaseDocumentEvent implements DocumentEvent
{
	private BaseDocument _doc;
	private int _offset;
	private int _length;
	private EventType _type;
	private HashMap<Element, BaseElementChange> _changes = new HashMap<Element, BaseElementChange>();

	public BaseDocumentEvent(BaseDocument doc, int offset, int length, EventType type)
	{
		_doc = doc;
		_offset = offset;
		_length = length;
		_type = type;
	}

	/**
	 * byPass marks a change made past the locks, as when loading; listeners get it like any other.
	 */
	public BaseDocumentEvent(BaseDocument doc, int offset, int length, EventType type, boolean byPass)
	{
		this(doc, offset, length, type);
	}

	/**
	 * The change record of the branch, holding its children as they are now if it is new.
	 */
	public BaseElementChange getBaseElementChange(BranchElement elem)
	{
		BaseElementChange change = _changes.get(elem);
		// Must be called before the branch's children change; a first call after the change
		// records the new children and reports nothing.
		if (change == null)
		{
			change = new BaseElementChange(elem);
			_changes.put(elem, change);
		}
		return change;
	}

	/** Compares the recorded children with the present ones. */
	void finish()
	{
		// Runs once, when the event is fired, before any listener sees it.
		for (BaseElementChange change : _changes.values())
			change._finish();
	}

	public int getOffset()
	{
		return _offset;
	}

	public int getLength()
	{
		return _length;
	}

	public Document getDocument()
	{
		return _doc;
	}

	public EventType getType()
	{
		return _type;
	}

	public ElementChange getChange(Element elem)
	{
		BaseElementChange change = _changes.get(elem);
		// Null before the event is fired, and when the branch's children did not change.
		if (change == null || change._removed == null ||
			(change._removed.length == 0 && change._added.length == 0))
			return null;
		return change;
	}

	public static class BaseElementChange implements ElementChange
	{
		private BranchElement _elem;
		private Element[] _before;
		private int _index;
		private Element[] _removed;
		private Element[] _added;

		private BaseElementChange(BranchElement elem)
		{
			_elem = elem;
			_before = _children(elem);
		}

		/**
		 * The children recorded already hold elem at index; the comparison at firing reports it.
		 */
		public void addRemovedElement(BaseElement elem, int index)
		{
			// Only checks; fails when index lies outside the recorded children or holds another
			// element.
			ProgrammingError.check(_before[index] == elem, "Not a child at " + index);
		}

		private static Element[] _children(BranchElement elem)
		{
			Element[] children = new Element[elem.getElementCount()];
			for (int ii = 0; ii < children.length; ii++)
				children[ii] = elem.getElement(ii);
			return children;
		}

		/** The differing run between the common head and the common tail. */
		private void _finish()
		{
			Element[] after = _children(_elem);
			int head = 0;
			// Example: before [A, B, C, D], after [A, X, D]: index 1, removed [B, C], added [X].
			while (head < _before.length && head < after.length && _before[head] == after[head])
				head++;
			int endBefore = _before.length;
			int endAfter = after.length;
			// The tail stops at head, so head and tail never overlap: [A, A] to [A] gives removed
			// [A] at index 1.
			while (endBefore > head && endAfter > head && _before[endBefore - 1] == after[endAfter - 1])
			{
				endBefore--;
				endAfter--;
			}
			_index = head;
			// Children are compared by identity; the reported arrays are copies.
			_removed = Arrays.copyOfRange(_before, head, endBefore);
			_added = Arrays.copyOfRange(after, head, endAfter);
		}

		public Element getElement()
		{
			return _elem;
		}

		public int getIndex()
		{
			return _index;
		}

		public Element[] getChildrenRemoved()
		{
			return _removed;
		}

		public Element[] getChildrenAdded()
		{
			return _added;
		}
	}
}
