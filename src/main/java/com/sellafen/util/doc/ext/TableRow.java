/*
 * A table row holds its cells in an array that is copied on every insert or removal and serves as
 * the row's logical children. The semantic tag is stored as a user attribute under a reserved
 * name, which the public setUserAttribute refuses, so only setSemanticTag and the package-level
 * setter can write it.
 */
package com.sellafen.util.doc.ext;

import com.sellafen.util.doc.LogicalNode;
import com.sellafen.util.doc.UserAttribute;
import com.sellafen.util.xml.XsiType;

public class TableRow extends LogicalNode implements ExtConstants
{
  /**
   * Never null; starts as the shared empty array.
   */
  private TableCell[] _cells;
  
  private static final TableCell[] _EMPTY = new TableCell[0];
  
  public TableRow()
  {
    _cells = _EMPTY;
  }
  
  public int getCellCount()
  {
    return _cells.length;
  }
  
  public TableCell getCell( int idx )
  {
    _rangeCheck(idx);
    return _cells[idx];
  }
  
  public void addCell( TableCell cell, boolean interactive )
  {
    addCell(_cells.length, cell, interactive);
  }
  
  /**
   * Inserts by copying the cells before idx, placing the new cell, then copying the rest one slot
   * up; idx equal to the cell count appends.
   */
  public void addCell( int idx, TableCell cell, boolean interactive )
  {
    touch(interactive);
    if (idx < 0 || idx > _cells.length) throw new IndexOutOfBoundsException("Table Column Out Of Bounds" + idx);
    TableCell[] tmpCells = new TableCell[_cells.length+1];
    if (idx > 0)
    {
      System.arraycopy(_cells, 0, tmpCells, 0, idx);
    }
    if (idx < _cells.length)
    {
      System.arraycopy(_cells, idx, tmpCells, idx+1, _cells.length - idx);
    }
    tmpCells[idx] = cell;
    _cells = tmpCells;
    cell.setLogicalParent(this, interactive);
  }

  
  public void removeCell( int idx, boolean interactive )
  {
    // An out-of-range index is ignored, and touch is not called in that case.
    if (idx < 0 || idx >= _cells.length) return;
    touch(interactive);
    TableCell oldCell = _cells[idx];
    TableCell[] tmpCells = new TableCell[_cells.length-1];
    if (idx > 0)
    {
      System.arraycopy(_cells, 0, tmpCells, 0, idx);
    }
    if (idx < _cells.length)
    {
      System.arraycopy(_cells, idx+1, tmpCells, idx, _cells.length - idx - 1);
    }
    _cells = tmpCells;
    oldCell.setLogicalParent(null, interactive);
  }
  
  public XsiType getXsiType()
  {
    return TABLE_ROW_TYPE;
  }

  public int getLogicalChildCount()
  {
    return _cells.length;
  }

  public LogicalNode getLogicalChild(int idx)
  {
    _rangeCheck(idx);
    return _cells[idx];
  }

  
  
  
  /**
   * The name is not allowed to be a key which is reserved for internal use.
   * See setSemanticTag().
   */
  public void setUserAttribute( UserAttribute ua, boolean interactive )
  {
    // Guards the reserved name so the semantic tag can be changed only through setSemanticTag.
    if (ua.getName().equals(SEMANTIC_TAG))
    {
      throw new IllegalArgumentException("The name '"+SEMANTIC_TAG+"' is reserved.  Use setSemanticTag() instead.");
    }
    else
    {
      super.setUserAttribute(ua, interactive);
    }
  }
  
  /**
   * Package-level path that skips the reserved-name check.
   */
  void setUserAttributePackage( UserAttribute ua, boolean interactive )
  {
    super.setUserAttribute(ua, interactive);
  }

  /**
   * Goes to the superclass directly to bypass this class's reserved-name check.
   */
  public void setSemanticTag( String tag, boolean interactive )
  {
    super.setUserAttribute(new UserAttribute(SEMANTIC_TAG, tag), interactive);
  }
  
  public String getSemanticTag()
  {
    return (String)getUserAttribute(SEMANTIC_TAG);
  }
  
  public boolean isSemanticTagInherited()
  {
    return isUserAttributeInherited(SEMANTIC_TAG);
  }
  
  private void _rangeCheck(int idx)
  {
    if (idx < 0 || idx >= _cells.length) throw new IndexOutOfBoundsException("Table Column Out Of Bounds" + idx);
  }
  private static final String SEMANTIC_TAG = "semanticTag";
}
