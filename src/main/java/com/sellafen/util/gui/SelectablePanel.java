package com.sellafen.util.gui;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.Action;
import javax.swing.JPanel;

/**
  * This is the base class for all panels that go into a TabSelectionContainer.
  * A SelectablePanel is different than a Component or JPanel in that we add
  * a title and, most important, state information that allows us to
  * inactivate selectable panels.
  * <p>
  * Another important behavior added is the ability to override
  * uninit and/or init and have the TabSelectionContainer honor it.
  * <p>
  * Note you must invoke the super versions if you override init() or uninit().
 */
public class SelectablePanel extends JPanel {


    /**
      * The constructor supplied display name.
      * This is what will appear in the left hand tabs.
      * <p>
      * The default layout is a <code>BorderLayout</code>.
     */
    public SelectablePanel(String name) {
        this(name, new BorderLayout());
    }

    /**
      * Same as the one argument constructor, but you can set the layout manager.
      */
    public SelectablePanel(String name, LayoutManager layout) {
        super(layout);
        _title = name;
    }

    /**
      * Override this to supply additional actions to put in the
      * small toolbar on the top right, in front of the hide button.
      * <p>
      * The default implementation is to return null.
      */
    public Action[] getToolBarActions() {
        return null;
    }

    /**
      * Override this to set up all the defaults.  The default implementation
      * simply sets the state to inactive.
      * <p>
      * <b>Important: call super first.</b>
      * <p>
      * Every implementation should make sure the first thing it does is call
      * super.init().
      */
    protected void init() {
        // Leaves the panel INACTIVE, not IDLE, so setActive calls init only once per idle period.
        _state = INACTIVE;
    }

    /**
      * You can return either active or inactive state.  If you have not
      * been initialized, it will return idle.
      */
    public final int getState() {
        return _state;
    }

    /**
      * If this panel is currently active, that means the container is
      * holding it.  Initially all panels are idle.
      */
    public boolean isActive() {
        return _state == ACTIVE;
    }

    /**
      * Set the active state.  If the panel is still idle, init() is
      * called first.
      */
    public void setActive(boolean b) {
        // Lazy first-time setup: init runs only while IDLE, i.e. before first use or after uninit.
        if (_state == IDLE)
            init();

        // Set after init, so whatever init stores is replaced by the requested state.
        _state = b ? ACTIVE : INACTIVE;
    }

    /**
      * Set the state back to idle and clean up any
      * resources that might be set up in init.
      * <p>
      * <b>Important: call super last.</b>
      * <p>
      * Every implementation should make sure the
      * last thing it does is call super.uninit().
      */
    public void uninit() {
        // Returning to IDLE makes the next setActive call init again.
        _state = IDLE;
    }

    /**
      * This is really just a convenience method when adding to
      * a container.
      *
      * @return the title or name of the panel.
      */
    public String getTitle() {
        return _title;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private String _title;

    /**
     * Every panel starts IDLE until first activated.
     */
    private int _state = IDLE;

    public static final int IDLE = 0;
    public static final int ACTIVE = 1;
    public static final int INACTIVE = 2;
}
