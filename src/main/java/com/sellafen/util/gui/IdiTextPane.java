package com.sellafen.util.gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

/******************************************************************
  Common text pane support. No one should use the standard
  JTextPane directly! Extends it by providing undo and redo support
  out of the box as well as pop up support for easy other things like
  cut and paste support.
 */

public class IdiTextPane
    extends JTextPane {

    public IdiTextPane() {
	_initActionMap();

	// initialize all utilities
	_undoManager = new UndoManager();
	_eHandler = new EventHandler();

	_changing = false;
	_fixedWidth = -1 ;

	// hook us back up as document listeners etc
	setDocument(getDocument());

	// make us into a find capable window.
	TextFindSupport.register(this);

	// hook up to ourselves as a mouse listener.
	addMouseListener(_eHandler);
    }

    /********************************************************
      Get the shared find support instance.
     */
    public TextFindSupport getTextFindSupport() {
	return TextFindSupport.getDefaultInstance();
    }

    /********************************************************
      Fixes the preferred width of the pane so it no longer
      tracks the viewport width.
     */
    public void setFixedWidth(int width) {
	_fixedWidth = width;
	// The height of 10 is only a placeholder; fixing the width is the point.
	setPreferredSize(new Dimension(width, 10));
    }

    public int getFixedWidth() {
	return _fixedWidth;
    }

    /**************************
      Pop up item support
     */
    public void addPopUpAction(Action action) {
	_addPopUpItem(action);
    }

    public void removePopUpAction(Action action) {
	if (_popUpItems != null) {
	    _popUpItems.remove(action);
	    // The list goes back to null when empty, so _showPopUp shows nothing rather than an empty
	    // menu.
	    if (_popUpItems.size() == 0) _popUpItems = null;
	}
    }

    public void addPopUpMenuItem(JMenuItem mi) {
	_addPopUpItem(mi);
    }

    public void addPopUpSeparator() {
	_addPopUpItem(new JSeparator());
    }

    public void clearEditHistory() {
	_undoManager.discardAllEdits();
    }

    public void setDocument(Document doc) {
	Document oldDoc = getDocument();
	if (oldDoc != null) {
	    oldDoc.removeUndoableEditListener(_eHandler);
	}
	super.setDocument(doc);
	// A null doc throws here. The listener moves with the document, so edits to a replaced
	// document no longer reach the undo manager.
	doc.addUndoableEditListener(_eHandler);
    }

    /***************************************************************
      This is overridden so in the case of fixed width, we can honor
      the fixed width as well. Normally when setting preferred size,
      the scrollable tracks viewport width poses a problem since it
      will just expand out to fill the entire width of the viewport.
     */
    public boolean getScrollableTracksViewportWidth() {
	// Any non-negative width, including 0, stops tracking; -1 (the default) leaves the normal
	// behaviour.
	return (_fixedWidth >= 0) ? false : super.getScrollableTracksViewportWidth();
    }

    // standard action map support needed by JTextPane
    private void _initActionMap() {
	_undoAction = new UndoAction();
	_redoAction = new RedoAction();
	ActionMap am = getActionMap();
	am.put("Undo", _undoAction);
	am.put("Redo", _redoAction);
    }

    /***************************************************
      Undo and redo support
     */
    private class RedoAction
	extends AbstractAction {
	public void actionPerformed(ActionEvent ae) {
	    if (_undoManager.canRedo()) {
		// _changing stops the edits made by redo from being recorded again as new undoable edits.
		_changing = true;
		_undoManager.redo();
		_changing = false;
	    }
	}
    }

    private class UndoAction
	extends AbstractAction {
	public void actionPerformed(ActionEvent ae) {
	    if (_undoManager.canUndo()) {
		// Same guard as redo; without it, undoing would push the reversal back onto the history.
		_changing = true;
		_undoManager.undo();
		_changing = false;
		_redoAction.setEnabled(_undoManager.canRedo());
	    }
	}
    }

    private UndoManager _undoManager;
    private UndoAction _undoAction;
    private RedoAction _redoAction;
    private boolean _changing;

    /*****************************************
      Internal pop up support, just need the
      code to show the popup. Eventhandler for
      the mouse will invoke it.
     */
    private int _fixedWidth;
    private void _showPopUp(int x, int y) {
	if (_popUpItems == null) return;
	JPopupMenu popUp = new JPopupMenu();
	for (int i = 0; i < _popUpItems.size(); i++) {
	    Object o = _popUpItems.get(i);
	    if (o instanceof Action) {
		JMenuItem mi = new JMenuItem((Action) o);
		// Clears the tooltip the item takes from the Action, so popup entries show no tooltip.
		mi.setToolTipText(null);
		popUp.add(mi);
	    } else if (o instanceof JMenuItem) {
		// The same JMenuItem instance is reused on every popup, so it can only belong to one menu
		// at a time.
		popUp.add((JMenuItem) o);
	    } else {
		// Anything that is not an Action or JMenuItem is assumed to be the JSeparator from
		// addPopUpSeparator; other types would throw ClassCastException.
		popUp.add((JSeparator) o);
	    }
	}
	popUp.show(IdiTextPane.this, x, y);
    }

    private void _addPopUpItem(Object item) {
	if (_popUpItems == null) {
	    _popUpItems = new ArrayList(1);
	}
	_popUpItems.add(item);
    }

    private ArrayList _popUpItems;

    private class EventHandler
	implements UndoableEditListener, MouseListener {
	public void undoableEditHappened(UndoableEditEvent evt) {
	    if (!_changing) {
		_undoManager.undoableEditHappened(evt);
		_undoAction.setEnabled(_undoManager.canUndo());
		_redoAction.setEnabled(_undoManager.canRedo());
	    }
	}

	public void mouseClicked(MouseEvent me) {
	    _handle(me);
	}

	public void mousePressed(MouseEvent me) {
	    _handle(me);
	}

	public void mouseReleased(MouseEvent me) {
	    _handle(me);
	}

	public void mouseEntered(MouseEvent me) { }
	public void mouseExited(MouseEvent me) { }

	private void _handle(MouseEvent me) {
	    // All three mouse callbacks are checked because the popup trigger arrives on press on some
	    // platforms and on release on others.
	    if (me.isPopupTrigger()) {
		_showPopUp(me.getX(), me.getY());
	    }
	}
    }

    private EventHandler _eHandler;
}
