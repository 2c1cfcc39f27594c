package com.sellafen.util.doc;

import com.sellafen.util.system.Context;

import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.Segment;

/**
 * Document over a tree of elements that hold their own text. As with AbstractDocument the root
 * ends with an implied newline that getLength leaves out. The locks are reentrant, and a writer
 * may also read.
 */
public abstract class BaseDocument implements Document
{
	private Template _template;
	private RootElement _root;
	/**
	 * Each lock call must be matched by its unlock on the same thread.
	 */
	private ReentrantReadWriteLock _lock = new ReentrantReadWriteLock();
	private Hashtable<Object, Object> _properties = new Hashtable<Object, Object>();
	private EventListenerList _listeners = new EventListenerList();
	private boolean _notifying;

	public BaseDocument(Template template, RootElement root)
	{
		_template = template;
		_root = root;
		// The cast means only a StructuredDocument can be built on this class.
		root.setDocument((StructuredDocument)this);
	}

	public Template getTemplate()
	{
		return _template;
	}

	public void writeLock()
	{
		_lock.writeLock().lock();
	}

	public void writeUnlock()
	{
		_lock.writeLock().unlock();
	}

	public void readLock()
	{
		_lock.readLock().lock();
	}

	public void readUnlock()
	{
		_lock.readLock().unlock();
	}

	public void render(Runnable r)
	{
		// The read lock is held for the whole run and released even if r throws.
		readLock();
		try
		{
			r.run();
		}
		finally
		{
			readUnlock();
		}
	}

	/**
	 * Called when the root is touched. The document keeps no modification state of its own; the
	 * root's touch listeners carry it.
	 */
	void touch()
	{
	}

	public int getLength()
	{
		// The implied newline is left out: a root of length 6 holds 5 characters of text.
		return _root.getLength() - 1;
	}

	public Element getDefaultRootElement()
	{
		return _root;
	}

	public Element[] getRootElements()
	{
		return new Element[] { _root };
	}

	public Object getProperty(Object key)
	{
		return _properties.get(key);
	}

	public void putProperty(Object key, Object value)
	{
		// A null value removes the key, since a Hashtable cannot hold null.
		if (value != null)
			_properties.put(key, value);
		else
			_properties.remove(key);
	}

	/**
	 * The range may take in the implied final newline.
	 */
	public String getText(int offset, int length) throws BadLocationException
	{
		// Checked against the root length, not getLength, so the implied newline can be read.
		if (offset < 0 || length < 0 || offset + length > _root.getLength())
			throw new BadLocationException("Invalid range " + offset + "+" + length, offset);
		StringBuffer b = new StringBuffer(length);
		_appendText(_root, 0, offset, offset + length, b);
		return b.toString();
	}

	/** Appends the text of elem, which starts at start, inside [from, to); returns its end. */
	private static int _appendText(BaseElement elem, int start, int from, int to, StringBuffer b)
	{
		// Only content elements carry text; a branch just passes on through its children.
		if (elem instanceof ContentElement)
		{
			char[] chars = ((ContentElement)elem).getChars();
			// Example: a leaf at 10 with 5 chars and the range [12, 20) appends its chars 2 to 4
			// and returns 15.
			int p0 = Math.max(from, start);
			int p1 = Math.min(to, start + chars.length);
			if (p0 < p1)
				b.append(chars, p0 - start, p1 - p0);
			return start + chars.length;
		}
		// Stops once start reaches to, since no later child can add text to the range.
		for (int ii = 0; ii < elem.getElementCount() && start < to; ii++)
			start = _appendText(elem.getBaseElement(ii), start, from, to, b);
		return start;
	}

	public void getText(int offset, int length, Segment txt) throws BadLocationException
	{
		// The segment gets a new array on each call, starting at index 0.
		txt.array = getText(offset, length).toCharArray();
		txt.offset = 0;
		txt.count = length;
	}

	/**
	 * A position inside the leaf at offs, so it moves with that leaf when text before it changes.
	 */
	public Position createPosition(int offs) throws BadLocationException
	{
		if (offs < 0 || offs > _root.getLength())
			throw new BadLocationException("Invalid offset", offs);
		Element leaf = _root;
		// Descends to the leaf that holds offs; an offset at the very end is accepted.
		while (!leaf.isLeaf())
			leaf = leaf.getElement(leaf.getElementIndex(offs));
		BaseElement elem = (BaseElement)leaf;
		// Stored relative to the leaf's start, so the position moves with the leaf.
		return new StructuredPosition(elem, offs - elem.getStartOffset(), StructuredPosition.OFFSET_FROM_START);
	}

	public Position getStartPosition()
	{
		return new Position()
			{
				public int getOffset()
				{
					return 0;
				}
			};
	}

	public Position getEndPosition()
	{
		return new Position()
			{
				public int getOffset()
				{
					// Read on each call, so the end follows edits; it includes the implied
					// newline.
					return _root.getLength();
				}
			};
	}

	public void addDocumentListener(DocumentListener listener)
	{
		_listeners.add(DocumentListener.class, listener);
	}

	public void removeDocumentListener(DocumentListener listener)
	{
		_listeners.remove(DocumentListener.class, listener);
	}

	public void addUndoableEditListener(UndoableEditListener listener)
	{
		_listeners.add(UndoableEditListener.class, listener);
	}

	public void removeUndoableEditListener(UndoableEditListener listener)
	{
		_listeners.remove(UndoableEditListener.class, listener);
	}

	public boolean isNotifyingListeners()
	{
		return _notifying;
	}

	/**
	 * Completes the event's element changes and hands it to the document listeners by its type.
	 */
	public void fireDocumentEvent(BaseDocumentEvent evt)
	{
		// Finished before any listener runs, so getChange already reports the element changes.
		evt.finish();
		// Saved and restored rather than reset to false, so an event fired from a listener keeps
		// the flag set until the outer one is done.
		boolean wasNotifying = _notifying;
		_notifying = true;
		try
		{
			DocumentListener[] listeners = _listeners.getListeners(DocumentListener.class);
			// Listeners added last are told first.
			for (int ii = listeners.length - 1; ii >= 0; ii--)
			{
				if (evt.getType() == DocumentEvent.EventType.INSERT)
					listeners[ii].insertUpdate(evt);
				else if (evt.getType() == DocumentEvent.EventType.REMOVE)
					listeners[ii].removeUpdate(evt);
				else
					listeners[ii].changedUpdate(evt);
			}
		}
		finally
		{
			_notifying = wasNotifying;
		}
	}

	public void fireUndoableEditEvent(UndoableEditEvent evt)
	{
		UndoableEditListener[] listeners = _listeners.getListeners(UndoableEditListener.class);
		for (int ii = listeners.length - 1; ii >= 0; ii--)
			listeners[ii].undoableEditHappened(evt);
	}

	/**
	 * A change was refused; the reason goes to the log and the user hears a beep.
	 */
	public void fireIllegalModificationEvent(String reason)
	{
		Context.getCurrentLog().println(40, "Document change refused: " + reason);
		Toolkit.getDefaultToolkit().beep();
	}
}
