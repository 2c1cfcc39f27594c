package com.sellafen.util.gui.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;

/**
 * <code>StringCellEditor</code> is used as a default <code>TableCellEditor</code> for
 * editing table cells containing <code>String</code>'s.  All internal methods for returning
 * and setting values assume that the cell contents are <code>String</code>'s.
 * <br /> <br />
 * This implementation uses a <code>JTextArea</code> for the editor component.
 *
 * @see     javax.swing.JTextArea
 * @see     javax.swing.event.DocumentListener
 * @see     javax.swing.AbstractCellEditor
 * @see     javax.swing.table.TableCellEditor
 */
public class StringCellEditor extends AbstractCellEditor
                              implements TableCellEditor,
                                         RowHeightProvider,
                                          DocumentListener {
	/**
	 * One text area is reused for every edited cell.
	 */
	private JTextArea _jta;
	/**
	 * This is the table of the most recent edit, which the document listener needs to resize rows.
	 */
	private JTable _table;

    public StringCellEditor() {
        this(_createDefaultTA());
    }

    /**
     * Creates a string cell editor that edits with the given text area.
     */
    public StringCellEditor(JTextArea textArea) {
        _jta = textArea;

        // Every text change, including the setText in getTableCellEditorComponent, schedules a row
        // height update.
        _jta.getDocument().addDocumentListener(this);
        _jta.setBorder(BorderFactory.createLineBorder(Color.black));
    }

    /**
     * Creates a default text area with <code>LineWrap and <code>WrapStyleWord</code>
     * enabled.
     */
    private static JTextArea _createDefaultTA() {
    	JTextArea jta = new JTextArea();

        jta.setLineWrap(true);
        jta.setWrapStyleWord(true);
        return jta;
    }

    /**
     * Returns the value contained in the text area.  <code>Null</code> is returned if
     * the length of the text is zero.
     */
    public Object getCellEditorValue() {
        String s = _jta.getText();
        // Clearing the text stores null in the model instead of an empty string.
        return (s.length() == 0) ? null : s;
    }

    /**
     * Set <code>String</code> value to maintain.  Text is set to an empty
     * <code>String</code> if <code>object</code> is <code>null<code>.
     */
    public Component getTableCellEditorComponent(JTable table, Object val, boolean isSelected, int row, int column) {
        _table = table;
        // setText(null) leaves an empty document, so a null value is edited as blank text.
        _jta.setText((val != null) ? val.toString() : null);

        /* make sure font matches table font */
        if(table != null) {
            _jta.setFont(table.getFont());
        }

        return _jta;
    }

    
    
/***************************************************************************
* ROW HEIGHT PROVIDER IMPLEMENTATION
****************************************************************************/
    
    public int getPreferredRowHeight(JTable table, int row, int column) {
        // The text area's own preferred height is used, so the size of wrapped text depends on its
        // current width.
        return _jta.getPreferredSize().height;
    }

    public void insertUpdate(DocumentEvent ev) {
        _updateRowHeight();
    }

    public void removeUpdate(DocumentEvent ev) {
        _updateRowHeight();
    }

    public void changedUpdate(DocumentEvent ev) {
        _updateRowHeight();
    }

    private void _updateRowHeight() {
        // Changes made while no edit is in progress, such as loading a cell's value before editing
        // begins, do not resize rows.
        if(_table != null
        && _table.isEditing()) {
            // Resizing is deferred until the document event finishes, since changing row heights
            // inside the notification could lay out the table while the document is still being
            // modified.
            SwingUtilities.invokeLater(new Runnable() {
                                       public void run() {
                                        RowHeightHandler.updateRowHeight(_table, _table.getEditingRow());
                                       }});
        }
    }
}
