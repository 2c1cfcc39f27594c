package com.bravelia.bms.ui;

import com.bravelia.bms.model.db.EcuDb;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A ScreenView represents a full screen's worth of data in the GUI.
 */
@SuppressWarnings("serial")
public abstract class ScreenView extends AbstractView
{

    private String _htmlName;
    private Icon _icon;

    protected ScreenView(Main main, String htmlName, String iconResourceName)
    {
        super(main);
        // BorderLayout is set here so subclasses can add to WEST, CENTER and EAST.
        setLayout(new BorderLayout());
    
        _htmlName = htmlName;
        // The icon path resolves relative to the concrete subclass's package; a missing resource
        // makes getResource return null and construction fails.
        _icon = new ImageIcon(getClass().getResource(iconResourceName));
    }
    
    /**
     * Switch events are sent when screens are switched in the UI. A subclass may
     * override this method and watch for these events.
     */
    public void screenSwitchEvent(ScreenView screen) {
    }

    /**
     * Screens refuse CAN switching unless a subclass overrides this to return true.
     */
    public boolean allowCANSwitch() {
        return false;
    }
    
    /**
     * Set the Icon for this screen
     */
    protected void setScreenIcon(Icon icon) {
        _icon = icon;
    }

    /**
     * Subclasses may override this to add additional components to the toolbar...
     */
    public List<Component> getToolbarComponents() {
        return Collections.emptyList();
    }

    public EcuDb getEcuConfig() {
        return getEcu().getEcuDb();
    }
    
    /**
     * @return the icon for this screen
     */
    public Icon getScreenIcon() {
        return _icon;
    }

    /**
     * @return the html-formatted name of this screen
     */
    public String getHtmlName() {
        return _htmlName;
    }

}
