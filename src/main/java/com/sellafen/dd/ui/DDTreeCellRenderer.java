/*
 * Draws each tree node with a label and an icon. The root shows a fixed project name with the
 * project icon. A FileTreeNode shows its file's name, and regular files get the definition icon.
 * Any other node whose user object is a BuildConfig shows the config's name with the config icon.
 * The label and icon are picked first, then the default renderer builds the cell, and the picked
 * icon replaces the default one.
 */
package com.sellafen.dd.ui;

import com.sellafen.dd.model.BuildConfig;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class DDTreeCellRenderer extends DefaultTreeCellRenderer 
{
	/**
	 * All three icons are loaded once, from resources relative to this class, when the class is
	 * initialized, and every instance shares them.
	 */
	public static final ImageIcon CFG_ICON = 
		new ImageIcon(DDTreeCellRenderer.class.getResource("resources/cfg.png"));

	public static final ImageIcon DD_ICON = 
		new ImageIcon(DDTreeCellRenderer.class.getResource("resources/dd.png"));

	public static final ImageIcon PRJ_ICON = 
		new ImageIcon(DDTreeCellRenderer.class.getResource("resources/dd_prj.png"));
		
	private String _rootName;
	
	public DDTreeCellRenderer(String rootName)
	{
	    _rootName = rootName;
	}
	
    public Component getTreeCellRendererComponent(final JTree tree,
                                              	  Object value, 
                                                  boolean selected, 
                                                  final boolean expanded,
                                                  final boolean leaf,
                                                  int row,
                                                  boolean hasFocus)
    {
     	// The root test comes first, so the root gets the fixed name and project icon even when it
     	// is itself a FileTreeNode.
     	boolean isRoot = tree.getModel().getRoot().equals(value);
     	Icon icon = null;
     	if (isRoot){
     	    value = _rootName;
     	    icon  = PRJ_ICON;
     	}
     	else if (value instanceof FileTreeNode){
     	    FileTreeNode ftn = (FileTreeNode)value;
     	    File         f   = ftn.getFile();
     	    value            = f.getName();
     	    if (f.isFile()){
     	        icon = DD_ICON;
     	    }
     	}
     	else {
         	// Any node that is neither the root nor a FileTreeNode must be a
         	// DefaultMutableTreeNode, or this cast throws ClassCastException; user objects other
         	// than BuildConfig keep their own label and the default icon.
         	Object obj = ((DefaultMutableTreeNode)value).getUserObject();
    	    if (obj instanceof BuildConfig){
    	        BuildConfig cfg = (BuildConfig)obj;
    	        value = cfg.getName();
        	    icon  = CFG_ICON;
    	    }
    	}
    	
	    // The icon is set after the super call because super installs the default leaf, open or
	    // closed icon; directories and plain nodes keep that default.
	    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
	    if (icon != null){
	        setIcon(icon);
	    }
	    return this;
    }
}
