package com.sellafen.util.gui.table;

import com.sellafen.util.misc.MemorySensitiveMap;

import java.awt.Component;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Listens for changes to a JTable's model, and changes the height of the
 * affected rows such that each row is just tall enough to fit its contents.
 * For the cell currently being edited, solicits a preferred height from the
 * cell editor if it implements the RowHeightProvider interface.  For the
 * other cells, solicits a preferred height from the cell renderer if it
 * implements RowHeightProvider; otherwise, fills the renderer with the
 * appropriate data, and asks it how tall it needs to be to display the data.
 * A row is never made shorter than the minimum row height (or the table's
 * default row height, if no minimum was given).
 *
 */

public class RowHeightHandler
  implements TableModelListener
{

  private int _minRowHeight;
  /**
   * Keys are soft references to tables and values are their handlers; entries whose table has been
   * collected are dropped by _refresh.
   */
  private static Map _mTableToHandler = new MemorySensitiveMap();
  private static long _nextRefreshTime;

  private RowHeightHandler(JTable table,
                           int minRowHeight)
  {
    _minRowHeight = minRowHeight;
  }

  public static void register(JTable table)
  {
    // -1 means no minimum row height; the table's own row height is used instead.
    register(table, -1);
  }


  public static void register(JTable table, int minRowHeight)
  {
    _refresh();

    KeyReference key = new KeyReference(table);

    // if they've already registered this table, do nothing. The assumption
    // is that they're registering so they can call `updateRowHeight' without
    // first checking to see if the table has already been registered.

    if (_mTableToHandler.get(key) == null)
    {
      RowHeightHandler handler = new RowHeightHandler(table, minRowHeight);
      _mTableToHandler.put(key, handler);
      table.getModel().addTableModelListener(handler);
    }
  }

  public static RowHeightHandler getHandler(JTable table)
  {
    // Registering first guarantees that a handler exists, so the lookup below does not return
    // null.
    register(table);
    return (RowHeightHandler)_mTableToHandler.get(new KeyReference(table));
  }

  public static void updateRowHeight(JTable table, int row)
  {
    getHandler(table)._updateRowHeight(table, row);
  }

  //\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\
  //\\// TableModelListener implementation
  //\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\//\\

  public void tableChanged(TableModelEvent event)
  {
    TableModel model = (TableModel)event.getSource();

    switch (event.getType())
    {
    case TableModelEvent.INSERT:
    case TableModelEvent.UPDATE:
      JTable table = _getTable(model);
      if (table != null)
      {
        int firstRow = Math.max(event.getFirstRow(), 0);
        // The last row is clamped to the model's current row count, so an event reaching past the
        // end (for example a whole-table change) only visits rows that exist.
        int lastRow = Math.min(event.getLastRow(), model.getRowCount() - 1);

        // We're assuming that changes to the model don't disturb a row's
        // position in the UI.
        for (int i = firstRow; i <= lastRow; i++)
          _updateRowHeight(table, i);
      }
      break;

    default:
      // Deleted rows need no height update.
    }
  }

  private JTable _getTable(TableModel model)
  {
    _refresh();

    for (Iterator it = _mTableToHandler.keySet().iterator(); it.hasNext(); )
    {
      KeyReference key = (KeyReference)it.next();
      JTable table = (JTable)key.get();
      // The first registered table whose model equals the event's source is returned; other tables
      // sharing that model are not updated.
      if (table != null && table.getModel().equals(model))
        return table;
    }

    return null;
  }

  private static void _refresh()
  {
    if (System.currentTimeMillis() > _nextRefreshTime)
    {
      // drop entries whose tables have been garbage collected
      ArrayList gc = new ArrayList();

      for (Iterator it = _mTableToHandler.keySet().iterator(); it.hasNext(); )
      {
        KeyReference key = (KeyReference)it.next();
        if (key.get() == null)
          gc.add(key);
      }

      for (int i = 0; i < gc.size(); i++)
        _mTableToHandler.remove(gc.get(i));

      // Stale keys are swept at most once every 500 ms, so frequent register and lookup calls do
      // not rescan the whole map each time.
      _nextRefreshTime = System.currentTimeMillis() + 500;
    }
  }

  private void _updateRowHeight(JTable table,
                                int row)
  {
    //
    // Determine a good row height by asking each column how big it thinks,
    // and just pick the max of those values.
    //

    int h = _minRowHeight;
    // A minimum of -1 means none was given, so the table's current default row height becomes the
    // floor.
    if (h == -1)
    {
      h = table.getRowHeight();
    }

    int editingCol = -1;
    if (table.isEditing() && table.getEditingRow() == row)
      editingCol = table.getEditingColumn();

    for (int c = 0; c < table.getColumnCount(); c++)
    {
      int preferredH;

      if (c == editingCol)
      {
        TableCellEditor editor = table.getCellEditor();
        if (editor instanceof RowHeightProvider)
          preferredH =
            ((RowHeightProvider)editor).getPreferredRowHeight(table, row, c);
        else
          preferredH = 0;
      }
      else
      {
        TableCellRenderer renderer = table.getCellRenderer(row, c);
        if (renderer instanceof RowHeightProvider)
          preferredH =
            ((RowHeightProvider)renderer).getPreferredRowHeight(table, row, c);
        else
        {
          // The value is rendered unselected and unfocused, so the measured height does not depend
          // on the selection or focus.
          Component rendered =
            renderer.getTableCellRendererComponent(table,
                                                   table.getValueAt(row, c),
                                                   false, /* isSelected */
                                                   false, /* hasFocus */
                                                   row,
                                                   c);
          preferredH = rendered.getPreferredSize().height;
        }
      }

      if (preferredH > h)
        h = preferredH;
    }

    // setRowHeight is skipped when the height is unchanged, so an unchanged row causes no layout
    // or repaint.
    if (table.getRowHeight(row) != h)
    {
      table.setRowHeight(row, h);
    }
  }

  private static class KeyReference extends SoftReference
  {
    private int _hc;

    public KeyReference(Object object)
    {
      super(object);
      // The hash code is captured while the table is still reachable, so the key keeps its hash
      // bucket after the referent is cleared and can still be found and removed.
      _hc = object.hashCode();
    }

    public int hashCode()
    {
      return _hc;
    }

    public boolean equals(Object obj)
    {
      if (obj instanceof KeyReference)
      {
        KeyReference other = (KeyReference)obj;
        Object otherRealObject = other.get();
        // Once this key's referent is cleared, two keys are equal only if they are the same
        // reference object, which lets _refresh remove its own dead keys.
        if (otherRealObject != null)
          return otherRealObject.equals(this.get());
        else
          return super.equals(other);
      }

      return false;
    }
  }
}
