/*
 * Abstract Swing panel, laid out with BorderLayout unless a subclass passes another layout, that
 * loads a TableFilter through setFilter and returns the edited one from getFilter.
 */
package com.sellafen.util.gui.table;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public abstract class TableFilterEditor extends JPanel
{
  protected TableFilterEditor(LayoutManager lm)
  {
    super(lm);
  }
  
  protected TableFilterEditor()
  {
    this(new BorderLayout());
  }
  
  public String getHelpTopic()
  {
    return null;
  }
  
  public abstract void setFilter(TableFilter tf);
  public abstract TableFilter getFilter();
}
