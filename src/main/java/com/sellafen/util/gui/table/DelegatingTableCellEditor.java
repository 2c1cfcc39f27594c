package com.sellafen.util.gui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

/**
 * A class for providing special editing capabilities for table cell
 * editors where keystrokes start editing immediately and a mouse
 * double-click starts editing.
 *
 */
public abstract class DelegatingTableCellEditor extends AbstractCellEditor implements TableCellEditor {
    /**
     * setValue receives the event that started editing, or null, so the delegate can, for example,
     * act on the first keystroke.
     */
    public static interface Delegate {
        public void setValue(Object value, Object editOnEvent);

        public Object getValue();

        public Component getComponent();

        public boolean isOkToStopEditing();

        public boolean isValueOk();
    }

    // Currently active delegate.
    private Delegate _delegate;

    // Holds the event that last started editing.
    private Object _createdOnEvent;

    // We'll reuse this in the case of editor setup failure to ensure that
    // there is something displayable.
    private JLabel _errorLabel;

    // Holds the original value when an editor creation failed.
    private Object _originalValue;

    /**
     * Implementations create a delegate for editing the given cell value,
     * or return <code>null</code> if none can be created.
     */
    protected abstract Delegate createDelegate(Object value, int row, int column);

    /**
     * A new delegate is made on each edit; if none can be made, a red "Error" label is shown and
     * the original value is kept as the result.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Ensure that the target value is set as filled by the original cell value.
        // We also remember the original in case it is needed as a fallback for an
        // edit component creation failure.
        _delegate = createDelegate(value, row, column);
        if (_delegate != null) {
            _delegate.setValue(value, _createdOnEvent);
            return _delegate.getComponent();
        } else {
            _originalValue = value;
            if (_errorLabel == null) {
                _errorLabel = new JLabel("Error", SwingConstants.CENTER);
                _errorLabel.setForeground(Color.red);
            }
            return _errorLabel;
        }
    }

    public boolean isCellEditable(final EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
            // Every mouse event is recorded, even single clicks that do not start editing, so the
            // field always holds the most recent event.
            _createdOnEvent = anEvent;

            // Double-click to start editing otherwise don't bother.
            MouseEvent me = (MouseEvent) anEvent;
            return (me.getClickCount() == 2);
        } else if (anEvent instanceof KeyEvent) {
            _createdOnEvent = anEvent;

            // Start editing to allow for the keystroke.
            return true;
        } else {
            // Other events do not start editing.
            _createdOnEvent = null;
            return false;
        }
    }

    public Object getCellEditorValue() {
        // After a failed delegate the original value is returned, so stopping the edit writes back
        // what was there.
        return (_delegate != null) ? _delegate.getValue() : _originalValue;
    }

    public boolean stopCellEditing() {
        if (_delegate == null) {
            // In case of error, there's no way to fill in a value but not error.
            return super.stopCellEditing();
        } else {
            // Let's check things while the new control is still in place as we might be
            // able to fix up or complain or something.
            if (_delegate.isOkToStopEditing()) {
                // Ensure that the value is OK for display in the displayable table.
                // If not, abort but don't lose the value.
                if (_delegate.isValueOk()) {
                    // The delegate is kept after stopping; the next edit replaces it.
                    return super.stopCellEditing();
                } else {
                    // A value the delegate rejects beeps and keeps the editor open, so the typed
                    // input is not lost.
                    Toolkit.getDefaultToolkit().beep();
                    return false;
                }
            } else {
                // Keep editing until the delegate allows stopping.
                return false;
            }
        }

    }
}
