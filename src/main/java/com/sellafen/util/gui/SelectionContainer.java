package com.sellafen.util.gui;

import javax.swing.event.ChangeListener;

/**
  * One selectable panel is selected at a time.  There are a set of available
  * panels.  Typically the selection container is a tabbed pane, but
  * that is completely left to the implementation.
  * <p>
  * Every SelectionContainer has a selectable panel title.  This is a unique
  * string that identifies the panel in the container.
  *
  * @see TabSelectionContainer
 */
public interface SelectionContainer {

    /**
      * Returns the index of the panel object with the given title.
      *
      * @param title     the title
      *
      * @return the index of the panel, or -1 if there is no such panel
      */
    public int getPanelIndex(String title);

    /**
      * Add the panel to this container.  There is a unique name
      * associated with each panel.  Only one panel selected at a time.
      *
      * @param panel      "panel" to add
      */
    public void addSelectablePanel(SelectablePanel panel);

    /**
      * Returns the currently selected panel index.
      */
    public int getSelectedIndex();

    /**
      * Selects the panel with the given title.
      *
      * @param title     the title
     */
    public void setSelectedPanel(String title);

    /**
     * Returns the number of panels currently in this container.
     */
    public int getPanelCount();

    /**
      * Fetch the panel by index.
      *
      * @param index     index of the panel
     */
    public SelectablePanel getPanel(int index);

    /**
      * Choose which panel to make the selected panel.
      * You can use a negative index to choose no panel.
      *
      * @param index     selected index
      */
    public void setSelectedIndex(int index);

    /**
      * A panel can be visible or invisible.
      *
      * @param index    index of the panel
      * @param b        visibility
      */
    public void setVisible(int index, boolean b);

    /**
      * Returns whether a panel is visible.
      *
      * @see #setVisible
      */
    public boolean isVisible(int index);

    /**
      * Add a listener notified when the selection changes.
      *
      * @param l      the listener to add
      */
    public void addChangeListener(ChangeListener l);

    /**
      * Remove a selection change listener.
      *
      * @param l      the listener to remove
      */
    public void removeChangeListener(ChangeListener l);
}
