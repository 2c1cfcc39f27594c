package com.sellafen.util.doc;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;

/**
 * Shows an element through a component the subclass creates. The component opens a pop-up menu
 * of the subclass's actions, and a resizable one is resized by dragging its lower right corner.
 */
public abstract class AbstractComponentView extends ComponentView
{
	/**
	 * Side in pixels of the corner square that starts a resize; a drag never makes the component
	 * smaller than this.
	 */
	private static final int _HANDLE_SIZE = 8;

	public AbstractComponentView(Element elem)
	{
		super(elem);
	}

	protected abstract JComponent createUserComponent();

	protected boolean isResizable()
	{
		return false;
	}

	/** Told the new size after the user resized the component. */
	protected void notifyBoundingBoxSize(int width, int height)
	{
	}

	/** The size to show the component in, or null for its own preferred size. */
	protected Dimension getBoundingBoxSize()
	{
		return null;
	}

	protected Action[] getPopUpActions()
	{
		return new Action[0];
	}

	/**
	 * A figure keeps its size; the text after it in the line is not pushed aside.
	 */
	public float getMaximumSpan(int axis)
	{
		return getPreferredSpan(axis);
	}

	protected Component createComponent()
	{
		JComponent comp = createUserComponent();
		Dimension box = getBoundingBoxSize();
		// A box with a zero or negative side is ignored, so the component keeps its own preferred
		// size.
		if (box != null && box.width > 0 && box.height > 0)
			comp.setPreferredSize(box);
		// One handler gets both clicks and motion, so the press, the drags and the release of one
		// resize share its state.
		MouseHandler handler = new MouseHandler(comp);
		comp.addMouseListener(handler);
		comp.addMouseMotionListener(handler);
		return comp;
	}

	private class MouseHandler extends MouseAdapter
	{
		private JComponent _comp;
		private boolean _resizing;

		private MouseHandler(JComponent comp)
		{
			_comp = comp;
		}

		private boolean _onHandle(MouseEvent evt)
		{
			// Example: on a 100 by 50 component the handle covers x from 92 and y from 42.
			return isResizable() &&
				evt.getX() >= _comp.getWidth() - _HANDLE_SIZE &&
				evt.getY() >= _comp.getHeight() - _HANDLE_SIZE;
		}

		private void _popUp(MouseEvent evt)
		{
			// Called on both press and release, because platforms differ in which of them is the
			// pop-up trigger.
			Action[] actions = getPopUpActions();
			if (evt.isPopupTrigger() && actions.length > 0)
			{
				JPopupMenu menu = new JPopupMenu();
				for (int ii = 0; ii < actions.length; ii++)
					menu.add(actions[ii]);
				menu.show(_comp, evt.getX(), evt.getY());
			}
		}

		public void mousePressed(MouseEvent evt)
		{
			_popUp(evt);
			// A pop-up trigger never starts a resize, even on the handle.
			_resizing = !evt.isPopupTrigger() && _onHandle(evt);
		}

		public void mouseDragged(MouseEvent evt)
		{
			if (_resizing)
			{
				// The new size is the mouse position relative to the component's top left corner.
				_comp.setPreferredSize(new Dimension(Math.max(evt.getX(), _HANDLE_SIZE), Math.max(evt.getY(), _HANDLE_SIZE)));
				_comp.revalidate();
			}
		}

		public void mouseReleased(MouseEvent evt)
		{
			_popUp(evt);
			// The subclass is told the size once, at release, not on every drag step.
			if (_resizing)
			{
				_resizing = false;
				Dimension size = _comp.getPreferredSize();
				notifyBoundingBoxSize(size.width, size.height);
			}
		}

		public void mouseMoved(MouseEvent evt)
		{
			// A null cursor makes the component use its parent's cursor again.
			_comp.setCursor(_onHandle(evt) ? Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR) : null);
		}
	}
}
