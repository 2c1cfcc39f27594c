package com.sellafen.util.gui.table;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

/**
 * A class which lends support for editing table cells in a dialog box.
 *
 */
public class ExternalTableCellEditor implements TableCellEditor {
    private ArrayList _listeners;

    private ExternalEditor _editor;

    private DefaultTableCellRenderer _defaultRenderer;

    /**
     * Connects the external editor back to this cell editor, so its Ok and Cancel handlers can
     * reach this one.
     */
    public ExternalTableCellEditor(ExternalEditor ed) {
        _listeners = new ArrayList(1);
        _editor = ed;
        _editor.setEditor(this);
        _defaultRenderer = new DefaultTableCellRenderer();
    }

    public Component getTableCellEditorComponent(JTable jtable, Object value, boolean isSelected, int row, int column) {
        // Set the value and kick off editing.
        _editor.setValue(value);
        // startEditing is non-blocking, so this method returns the placeholder at once while the
        // external editor stays open.
        _editor.startEditing();

        // Render the entire cell as "Editing..." so they can't miss this fact
        // and so that we can draw on the whole background.
        // The selection state is also passed in as the focus state.
        return _defaultRenderer.getTableCellRendererComponent(jtable, "Editing...", isSelected, isSelected, row, column);
    }

    public Object getCellEditorValue() {
        // Pass on to the external editor.
        return _editor.getCellEditorValue();
    }

    public boolean isCellEditable(final EventObject anEvent) {
        // Every event starts editing, including a single click.
        return true;
    }

    public boolean shouldSelectCell(final EventObject anEvent) {
        return true;
    }

    /**
     * Whether editing may stop is left wholly to the external editor; listeners are notified
     * when it agrees.
     */
    public boolean stopCellEditing() {
        // Pass on to the external editor.
        boolean stopped = _editor.stopCellEditing();
        if (stopped) {
            _fireEditingStopped(_editor);
        }
        return stopped;
    }

    public void cancelCellEditing() {
        // Pass on to the external editor.
        _editor.cancelCellEditing();
    }

    public void addCellEditorListener(final CellEditorListener l) {
        _listeners.add(l);
    }

    public void removeCellEditorListener(final CellEditorListener l) {
        _listeners.remove(l);
    }

    private void _fireEditingCanceled(final ExternalEditor ed) {
        // Guard against canceled event from prior editor.
        if (ed == _editor) {
            // Deliver events.
            final ChangeEvent event = new ChangeEvent(this);
            for (int i = 0; i < _listeners.size(); i++) {
                final CellEditorListener listener = (CellEditorListener) _listeners.get(i);
                listener.editingCanceled(event);
            }
        }
    }

    private void _fireEditingStopped(final ExternalEditor ed) {
        // Guard against editing-stopped from prior editor.
        if (ed == _editor) {
            // Deliver events.
            final ChangeEvent event = new ChangeEvent(this);
            for (int i = 0; i < _listeners.size(); i++) {
                final CellEditorListener listener = (CellEditorListener) _listeners.get(i);
                listener.editingStopped(event);
            }
        }
    }

    /**
     * An editor that works outside the table, e.g. in a dialog, and
     * supports the ability to programmatically start and stop editing.
     */
    public static abstract class ExternalEditor<T> {
        private ExternalTableCellEditor _ed;

        /**
         * Non-blocking operation to tell the editor to scoot forward
         * and take over the table cell editing session.
         */
        public abstract void startEditing();

        /**
         * Non-blocking operation to set the value to edit in the target
         * external control.  E.g. use this to seed a text-field, select
         * a combo-box row, etc.
         */
        public abstract void setValue(T value);

        /**
         * Gets the edited value.  This implementation is provided by the
         * underlying editor to reflect the particular data type held by
         * the editable cell(s).
         */
        public abstract T getCellEditorValue();

        /**
         * Stops cell editing, to fill the edited value back into the table.
         * Sensible implementations entail opening a dialog in startEditing()
         * to act as a pop-up editor.  The proposed value should be filled
         * back into the table only if the user dismisses it i.e. hits the
         * ok or apply button.
         */
        public abstract boolean stopCellEditing();

        /**
         * Cancels a dialog-based cell editor in-progress.  The pop-up editor
         * should dismiss, ideally asking if the value changed and whether
         * they figured to apply it.
         */
        public abstract void cancelCellEditing();

        /**
         * Attaches this editor to the table cell editor it serves.
         */
        private void setEditor(ExternalTableCellEditor ed) {
            // Set only by the ExternalTableCellEditor constructor; handleOk and handleCancel fail
            // until this is done.
            _ed = ed;
        }

        /**
         * This method should be called when the editor's processing is finished
         * by hitting the Ok button.  That tells the cell editor to dismiss and
         * prepare the table for the next editing pass.
         */
        protected final void handleOk() {
            // Let the table know that editing has stopped.
            if (!_ed.stopCellEditing()) {
                _ed._fireEditingStopped(this);
            }
        }

        /**
         * This method should be called when the editor's processing is finished
         * by hitting the Cancel button.  That tells the cell editor to dismiss
         * and prepare the table for there being no change for this pass, i.e.
         * that the change should be ignored.
         */
        protected final void handleCancel() {
            // Send event messages.
            _ed.cancelCellEditing();
            _ed._fireEditingCanceled(this);
        }
    }
}
