package com.sellafen.util.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A kind of tabbed panel which has tabs along the top and stacks the components verticaly.
 */

public class PartitionedPanel extends JPanel
  implements SelectionContainer, ActionListener
{

  /**
   * Create a new instance.
   */
  public PartitionedPanel()
  {
    // Partitions are stacked vertically and only the active one is given the spare height.
    setLayout(new IdiVerticalFlowLayout());
  }

  public int getPanelIndex(String title)
  {
    for (int i = 0; i < getComponentCount(); i++)
    {
      Partition p = ((Partition)getComponent(i));
      if (p.getName().equals(title))
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Every child has to be a Partition because the other methods cast getComponent() without
   * checking, so plain add() is refused.
   */
  public Component add(Component comp)
  {
    throw new IllegalStateException("Use the 'addPartition()' method instead.");
  }

  /**
   * The first panel added becomes active right away, so a non-empty panel always starts with one
   * partition open.
   */
  public void addSelectablePanel(SelectablePanel sp)
  {
    super.add(new Partition(sp.getTitle(), sp));
    if (getComponentCount() == 1)
    {
      activate(sp.getTitle());
    }
  }
  
  public int getSelectedIndex()
  {
    for (int i = 0; i < getComponentCount(); i++)
    {
      Partition p = (Partition)getComponent(i);
      if (p.isActive())
      {
        return i;
      }
    }
    return -1;
  }
  
  public void setSelectedPanel(String title)
  {
    activate(title);
  }

  public int getPanelCount()
  {
    return getComponentCount();
  }

  public SelectablePanel getPanel(int idx)
  {
    return ((Partition)getComponent(idx))._sPanel;
  }

  public void setSelectedIndex(int idx)
  {
    activate(getPanel(idx).getTitle());
  }

  public void addChangeListener(ChangeListener cl)
  {
    listenerList.add(ChangeListener.class, cl);
  }

  public void removeChangeListener(ChangeListener cl)
  {
    listenerList.remove(ChangeListener.class, cl);
  }



  /**
   * The height has to be computed before the loop, because _getPreferredCompHeight collapses every
   * partition to its button as a side effect.
   */
  public void activate(String name)
  {
    int ph = _getPreferredCompHeight(name);
    for (int i = 0; i < getComponentCount(); i++)
    {
      Partition p = (Partition)getComponent(i);
      boolean active =  p.getName().equals(name);
      if (active)
      {
        p.setVisible(true);
      }
      // A height of 0 means collapsed to the button; a name that matches nothing, including null,
      // collapses every partition.
      p.setActive(active ? ph : 0);
    }
    _fireStateChanged();
  }

  public void setVisible(int index, boolean isVisible)
  {
    setVisible(((Partition)getComponent(index)).getName(), isVisible);
  }


  /**
   * Showing a partition also makes it the active one; hiding the active one collapses them all
   * first.
   */
  public void setVisible(String panelName, boolean state)
  {
    if (state)
    {
      activate(panelName);
    }
    else
    {
      Partition p = _getPartition(panelName);
      if (p != null)
      {
        if (p.isActive())
        {
          activate(null);
        }
        p.setVisible(false);
      }
    }
    _fireStateChanged();
  }

  public boolean isVisible(int index)
  {
    // getComponent throws on a bad index, so the null branch is never taken.
    Partition p = (Partition)getComponent(index);
    return p != null ? p.isVisible() : false;
  }

  /**
   *  Get a set of panel names in the order they are located down the screen.
   * @return a collection of string titles to the partitioned panels in this component
   */
  public Collection getPartitionNames()
  {
    ArrayList cc = new ArrayList();
    for (int i = 0; i < getComponentCount(); i++)
    {
      Partition p = (Partition)getComponent(i);
      cc.add(p.getName());
    }
    return cc;
  }

  /**
   * Get the panel which it currently being shown.
   * @return the name of the panel sitting at the top of the stack
   */
  public String getActivePartitionName()
  {
    for (int i = 0; i < getComponentCount(); i++)
    {
      Partition p = (Partition)getComponent(i);
      if (p.isActive())
      {
        return p.getName();
      }
    }
    return null;
  }

  private Partition _getPartition(String name)
  {
    for (int i = 0; i < getComponentCount(); i++)
    {
      Partition p = (Partition)getComponent(i);
      if (p.getName().equals(name))
      {
        return p;
      }
    }
    return null;
  }

  /**
   * Figures out what the best size is for this component
   * by determining what the preferred size of all of the buttons is and
   * what size is left after deactivating all components.  The preferred size
   * is made up from what remains and the component which is being
   * activated.
   * @param activateName
   * @return an integer value representing the preferred vertical height for the
   * component which is being activated, w/ the rest of the GUI
   */
  private int _getPreferredCompHeight(String activateName)
  {
    // Must deactivate components...
    int ph = 0;
    for (int i = 0; i < getComponentCount(); i++)
    {
      Partition p = (Partition)getComponent(i);
      p.setActive(0);
      if (p.getName().equals(activateName))
      {
        ph = p.getPreferredSize().height;
      }
    }
    // this MUST be called after ALL components are deactivated.
    Dimension d = getPreferredSize();
    // The active partition gets its own preferred height plus the slack: with a 400 px panel, 150
    // px needed by the collapsed layout and 200 px preferred, it gets 450.
    return getSize().height - d.height + ph;
  }

  public void actionPerformed(java.awt.event.ActionEvent e)
  {
    activate(e.getActionCommand());
  }
  
  /**
   * Every resize activates the open partition again so it keeps filling the new height; this fires
   * a change event each time.
   */
  public void setBounds(int x, int y, int w, int h)
  {
    super.setBounds(x, y, w, h);
    _resetPartitionSizes();
  }
  
  private void _resetPartitionSizes()
  {
     for (int i = 0; i < getComponentCount(); i++)
     {
       Partition p = (Partition)getComponent(i);
       if (p.isActive())
       {
         activate(p.getName());
         break;
       }
     }
  }

  private void _fireStateChanged()
  {
    ChangeEvent evt = new ChangeEvent(this);
    Object[] listeners = listenerList.getListenerList();
    for (int i=0; i < listeners.length; i+=2)
    {
      if (listeners[i]==ChangeListener.class)
      {
        ChangeListener cl = ((ChangeListener)listeners[i+1]);
        cl.stateChanged(evt);
      }
    }
  }
  
  private class Partition extends JPanel
  {
    private JComponent _comp;
    private SelectablePanel _sPanel;
    private JButton _btn;
    private CardLayout _cards = new CardLayout();
    
    /**
     * The preferred width of 1 lets the parent layout decide the width, and only the height
     * counts.
     */
    public void setActive(int ph)
    {
      if (ph != 0)
      {
        setPreferredSize(new Dimension(1, ph));
        _cards.show(this, "comp");
      }
      else
      {
        setPreferredSize(_btn.getPreferredSize());
        _cards.show(this, "btn");
      }
    }
 
    /**
     * The partition's name is its button text, so the titles also act as lookup keys and should be
     * unique.
     */
    public String getName()
    {
      return _btn.getText();
    }
    
    public boolean isActive()
    {
      return isVisible() && _comp.isVisible();
    }
    
    private Partition(String title, SelectablePanel sp)
    {
      setLayout(_cards);
      _btn = new JButton(title);
      _btn.addActionListener(PartitionedPanel.this);
      JPanel convert2Comp = new JPanel(new BorderLayout());
      JButton temp = new JButton(title);
      temp.setEnabled(false);
      convert2Comp.add(temp, BorderLayout.NORTH);
      convert2Comp.add(sp, BorderLayout.CENTER);
      // pad the panel below its title button
      Border tb = sp.getBorder();
      // Wraps the panel's existing border inside a 2 px top gap; adding the same panel twice would
      // nest the padding again.
      sp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0), tb));
      _sPanel = sp;
      _comp = convert2Comp;
      super.add(_comp, "comp");
      super.add(_btn, "btn");
    }
  }

}
