/*
 * Swing action base that postpones its work: a user-triggered actionPerformed starts a one-shot
 * 100 ms timer that calls the same action back, and only that timer callback runs the subclass's
 * delayedAction. Name, tooltip and optional icon are stored as standard Action values.
 */
package com.sellafen.util.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public abstract class AbstractDelayedAction extends AbstractAction {
        
    /**
     * Shared by the protected constructors, which then add the icon.
     */
    private AbstractDelayedAction(String name, String toolTipText) {
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, toolTipText); 
    }

    
    protected AbstractDelayedAction(String name, String toolTipText, Icon icon) {
        this(name, toolTipText);
        putValue(Action.SMALL_ICON, icon); 
    }

    
    protected AbstractDelayedAction(String name, String toolTipText, String imageResourceName) {
        this(name, toolTipText);
        putValue(Action.SMALL_ICON, _getIcon(imageResourceName));
    }
    
    
    public void actionPerformed(ActionEvent e) {
        // A Timer source marks the re-fired call; any other source, such as a button, schedules
        // one. Two clicks within 100 ms start two timers and run delayedAction twice.
        if (!(e.getSource() instanceof javax.swing.Timer)) {
            // re-fire this action from a one-shot timer
            javax.swing.Timer timer = 
                new javax.swing.Timer(100, this);
            timer.setRepeats(false);
            timer.start();            
        } else {
            delayedAction();
        }
    }

    
    public abstract void delayedAction();
    
    
    
    private Icon _getIcon(String imageResourceName) {
        if (imageResourceName != null) {
            // Resolved against the runtime subclass by getClass(); a null name gives no icon.
            return new ImageIcon(getClass().getResource(imageResourceName));
        }
        return null;
    }
}
