/*
 * Static cache of GIF icons loaded by name from the images folder beside this class, with greyed
 * disabled variants built once from the enabled icons. Both maps gain one entry per distinct name
 * and are never cleared.
 */
package com.sellafen.util.gui;

import java.util.HashMap;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

public class CommonIcons {



    /**
     * Private so the class is used only through its static methods.
     */
    private CommonIcons() {
    }


    private static HashMap _mNameToIcon = new HashMap();
    private static HashMap _mNameToDisabledIcon = new HashMap();

    public static ImageIcon getIcon(String name) {
        ImageIcon icon = (ImageIcon)_mNameToIcon.get(name);
        if (icon == null) {
            icon = new ImageIcon(CommonIcons.class.getResource(
                "images/" + name + ".gif"));
            _mNameToIcon.put(name, icon);
        }
        return icon;
    }


    public static ImageIcon getDisabledIcon(String name) {
        ImageIcon icon = (ImageIcon)_mNameToDisabledIcon.get(name);
        if (icon == null) {
            // Loads or reuses the enabled icon, so a disabled request also fills the enabled
            // cache.
            ImageIcon enabledIcon = getIcon(name);
            icon = new ImageIcon(
                GrayFilter.createDisabledImage(enabledIcon.getImage()));
            _mNameToDisabledIcon.put(name, icon);
        }
        return icon;
    }


}
