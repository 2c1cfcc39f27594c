/*
 * A table holds its rows in an array that is replaced by a new copy on every insert or removal,
 * and exposes them as its logical children. Adding a row first detaches it from any table it
 * already belongs to, adjusting the target index when the row moves within this table. Header row
 * count, total width fraction and caption are plain settings written as escaped extension
 * attributes.
 */
package com.sellafen.util.doc.ext;

import com.sellafen.util.doc.AbstractFigureElement;
import com.sellafen.util.doc.LogicalNode;
import com.sellafen.util.xml.XMLWriter;
import com.sellafen.util.xml.XsiType;

import java.util.Arrays;
import java.util.List;

/**
 * Represents a table.
 */
public class TableElement extends AbstractFigureElement implements ExtConstants
{
  /**
   * Never null; starts as the shared empty array and is replaced, never changed in place.
   */
  private TableRow[] _rows;
  private int _numHeaderRows;
  private float _totalWidthFraction;
  private String _caption;

  private static final TableRow[] _EMPTY = new TableRow[0];
  
  public TableElement()
  {
    _numHeaderRows = 0;
    _totalWidthFraction = 0.80f;
    _caption = "";
    _rows = _EMPTY;
  }

  // Operations.
  public void addRow(TableRow row, boolean interactive)
  {
    addRow(_rows.length, row, interactive);
  }

  public void addRow(int rowIndex, TableRow row, boolean interactive)
  {
    if (rowIndex < 0 || rowIndex > _rows.length) throw new IndexOutOfBoundsException("Table Row Out Of Bounds" + rowIndex);
    TableElement parent = (TableElement)row.getLogicalParent();
    if (parent != null)
    {
      // Removing the row first shifts later rows down: moving A from [A,B,C] to index 3 becomes
      // index 2 after removal, giving [B,C,A].
      if (parent == this && getIndexOfRow(row) < rowIndex) rowIndex--;
      parent.removeRow(row, interactive);
    }
    // The new array is the old rows before rowIndex, the row itself, then the remaining rows
    // shifted up by one.
    TableRow newRows[] = new TableRow[_rows.length + 1];
    if (rowIndex > 0)
    {
      System.arraycopy(_rows, 0, newRows, 0, rowIndex);
    }
    if (rowIndex < _rows.length)
    {
      System.arraycopy(_rows, rowIndex, newRows, rowIndex+1, _rows.length - rowIndex);
    }
    newRows[rowIndex] = row;
    _rows = newRows;
    row.setLogicalParent(this, interactive);
  }

  public void removeRow(int rowIndex, boolean interactive)
  {
    _removeRow(rowIndex, interactive);
  }

  public void removeRow(TableRow row, boolean interactive)
  {
    _removeRow(getIndexOfRow(row), interactive);
  }

  private void _removeRow(int rowIndex, boolean interactive)
  {
    // An out-of-range index, including -1 from a row that is not in this table, is ignored without
    // error.
    if (rowIndex < 0 || rowIndex >= _rows.length) return;
    TableRow oldRow = _rows[rowIndex];
    TableRow[] tmpCells = new TableRow[_rows.length-1];
    if (rowIndex > 0)
    {
      System.arraycopy(_rows, 0, tmpCells, 0, rowIndex);
    }
    if (rowIndex < _rows.length)
    {
      System.arraycopy(_rows, rowIndex+1, tmpCells, rowIndex, _rows.length - rowIndex - 1);
    }
    _rows = tmpCells;
    oldRow.setLogicalParent(null, interactive);
  }
  
  /**
   * Returns -1 when the row is not present; indexOf compares with equals.
   */
  public int getIndexOfRow( TableRow row )
  {
    return _getRowList().indexOf(row);
  }
  
  public void setNumHeaderRows( int numHeaderRows, boolean interactive )
  {
    touch(interactive);
    _numHeaderRows = numHeaderRows;
  }

  public void setTotalWidthFraction( float widthFraction, boolean interactive )
  {
    touch(interactive);
    _totalWidthFraction = widthFraction;
  }
  
  public void setCaption( String caption, boolean interactive )
  {
    // Rejected captions leave the table untouched, because validation runs before touch.
    if (caption == null) throw new IllegalArgumentException("null caption is not supported");
    for (int i=0;i<caption.length();i++)
    {
      char ch = caption.charAt(i);
      if (ch == '\n' || ch == '\r')
      {
        throw new IllegalArgumentException("Table caption cannot contain carriage-return or newline.");
      }
    }
    touch(interactive);
    _caption = caption;
  }

  public int getNumHeaderRows()
  {
    return _numHeaderRows;
  }
  
  public float getTotalWidthFraction()
  {
    return _totalWidthFraction;
  }
  
  public int getRowCount()
  {
    return _rows.length;
  }

  public TableRow getRow(int rowIndex)
  {
    _rangeCheck(rowIndex);
    return _rows[rowIndex];
  }
  //
  // --------------- LogicalNode Methods -------------
  //
  public int getLogicalChildCount()
  {
    return _rows.length;
  }

  public LogicalNode getLogicalChild(int idx)
  {
    _rangeCheck(idx);
    return _rows[idx];
  }

  //
  // --------------- Internal Methods -------------
  //
  
  public String getCaption()
  {
    return _caption;
  }
  
  public XsiType getXsiType()
  {
    return TABLE_TYPE;
  }
  
  /**
   * All three attributes are always written, with the caption escaped by convertToXmlString.
   */
  protected void writeXMLAttributes( XMLWriter xmlw )
  {
    super.writeXMLAttributes(xmlw);
    _printAttr(xmlw, "total_width_fraction", Float.toString(_totalWidthFraction));
    _printAttr(xmlw, "header_rows", Integer.toString(_numHeaderRows));
    _printAttr(xmlw, "caption", _caption);
  }
  
  private void _printAttr( XMLWriter xmlw, String name, String val )
  {
    xmlw.print(" ");
    xmlw.printPrefixedName(EXT_NAMESPACE_URI, name);
    xmlw.print("=\""+XMLWriter.convertToXmlString(val)+"\"");
  }
  
  private void _rangeCheck(int idx)
  {
    if (idx < 0 || idx >= _rows.length ) throw new IndexOutOfBoundsException("Table Row Out Of Bounds" + idx);
  }

  // just use the Arrays class even though it returns a fixed-size list
  private List<TableRow> _getRowList()
  {
    return Arrays.asList(_rows);
  }
}
