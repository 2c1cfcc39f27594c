/*
 * Renders a tree in which every node is a FileTreeNode. The root is labelled with a fixed name and
 * the project icon. Every other node shows its file's name, and regular files get the definition
 * icon.
 */
package com.sellafen.dd.ui;

import java.awt.Component;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class FileTreeCellRenderer extends DefaultTreeCellRenderer 
{
	private String _rootName;
	private ImageIcon _rootIcon;
	private ImageIcon _ddFileIcon;
	
	public FileTreeCellRenderer(String rootName)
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
     	// Every node must be a FileTreeNode, or this cast throws ClassCastException.
     	FileTreeNode ftn = (FileTreeNode)value;
     	boolean      isRoot = tree.getModel().getRoot().equals(ftn);
     	File         file = ftn.getFile();
     	super.getTreeCellRendererComponent(tree, _getName(file, isRoot), selected, expanded, leaf, row, hasFocus);
     	// The icon is set after super because super installs its default icon. Non-root
     	// directories keep that default.
     	_setIcon(file, isRoot);
     	return this;
    }
    
    private String _getName(File file, boolean isRoot)
    {
    	return isRoot ? _rootName : file.getName();
    }
    
    private void _setIcon(File file, boolean isRoot)
    {
    	// Both icons are loaded together, once per instance, on the first render, so checking one
    	// of them for null covers both.
    	if (_ddFileIcon == null){
    		_ddFileIcon = new ImageIcon(getClass().getResource("resources/dd.png"));
    		_rootIcon   = new ImageIcon(getClass().getResource("resources/dd_prj.png"));
    	}
    	if (isRoot){
    		setIcon(_rootIcon);
    	}
    	else if (file.isFile()){
    		setIcon(_ddFileIcon);
    	}
    }
}
