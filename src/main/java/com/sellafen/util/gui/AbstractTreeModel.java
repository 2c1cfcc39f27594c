/*
 * Base TreeModel that keeps the listener list and event dispatch and leaves the tree-structure
 * methods to subclasses. Subclasses pass an event and one of the reason constants to
 * fireTreeModelEvent, which calls the matching TreeModelListener method on every listener. Edits
 * through valueForPathChanged are ignored.
 */
package com.sellafen.util.gui;

import java.util.ArrayList;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public abstract class AbstractTreeModel implements TreeModel {

    /**
     * Reason codes for fireTreeModelEvent; any other value notifies no listener.
     */
    protected final static int NODES_INSERTED = 1;
    
    protected final static int NODES_REMOVED = 2;

    protected final static int NODES_CHANGED = 3;

    protected final static int TREE_STRUCTURE = 4;

    /**
     * Created on the first add and set back to null once the last listener is removed, so null
     * means there are no listeners.
     */
    private ArrayList _listeners;


    protected void fireTreeModelEvent(TreeModelEvent e, int reason) {
        if (_listeners != null) {
            // Listeners are notified in registration order; a listener added twice is notified
            // twice.
            for (int i = 0; i < _listeners.size(); i++) {
                TreeModelListener l = (TreeModelListener)_listeners.get(i);

                switch (reason) {
                case NODES_INSERTED:
                    l.treeNodesInserted(e);
                    break;
                case NODES_REMOVED:
                    l.treeNodesRemoved(e);
                    break;
                case NODES_CHANGED:
                    l.treeNodesChanged(e);
                    break;
                case TREE_STRUCTURE:
                    l.treeStructureChanged(e);
                    break;
                }
            }
        }
    }



    public final void addTreeModelListener(TreeModelListener l) {
        if (_listeners == null) {
            _listeners = new ArrayList(1);
        }
        _listeners.add(l);
    }


    public final void removeTreeModelListener(TreeModelListener l) {
        if (_listeners != null) {
            // ArrayList.remove drops only the first equal entry.
            _listeners.remove(l);
            if (_listeners.size() == 0) {
                _listeners = null;
            }
        }
    }

    /**
     * in strict model this should only be invoked for leaf nodes, however it
     * is not required to implement this behaviour
     */
    public void valueForPathChanged(TreePath path, Object newValue) {}

}
