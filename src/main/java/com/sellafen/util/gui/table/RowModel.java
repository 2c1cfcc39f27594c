package com.sellafen.util.gui.table;

//
// RowModel
//
// A highly-simplified TableModel where there's only one table element for
// each row.
//

public interface RowModel<T>
{
  /**
   * Field indices run from 0 to getFieldCount() - 1 and are given in model order.
   */
  public int getFieldCount();
  public String getFieldName(int modelIndex);

  public Object getField(T row, int modelIndex);
  public void setField(T row, int modelIndex, Object value);

  public Class getFieldType(int modelIndex);
  public boolean isEditable(T row, int modelIndex);
}
