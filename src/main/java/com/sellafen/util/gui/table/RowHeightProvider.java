package com.sellafen.util.gui.table;

import javax.swing.JTable;

public interface RowHeightProvider
{

  /**
   * Implemented by a cell renderer or editor so that RowHeightHandler can ask
   * how big a cell needs to be to fit the cell's displayed value.  Is
   * responsible for returning the exact height the row should be; any extra
   * pixels for padding must be included here.
   */
  int getPreferredRowHeight(JTable table,
                            int row,
                            int column);
}
