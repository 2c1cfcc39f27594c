/*
 * Adds move-only drag and drop of tree paths inside a single JTree, with a listener deciding which
 * selected paths may be dragged and dropped on. install sets a transfer handler that wraps the
 * selected path in a transferable whose flavor is bound to that tree instance. Imports are
 * accepted only when one of the offered flavors belongs to the receiving tree, so paths never pass
 * between trees. On a drop the listener gets the dragged path and the tree's current selection as
 * the target.
 */
package com.sellafen.util.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

public class PathDragUtil
{
  public static void install(final JTree tree, PathDragListener pdl)
  {
    tree.setTransferHandler(new TestTransferHandler(pdl));
    tree.setDragEnabled(true);
  }
  

  private static class TreePathDataFlavor extends DataFlavor
  {
    private JTree _tree;
    public TreePathDataFlavor(JTree t)
    {
      // The JVM-local object MIME type hands the TreePath over as an object within this JVM.
      super(DataFlavor.javaJVMLocalObjectMimeType, "TreePath");
      _tree = t;
    }
    
    /**
     * Equality goes by tree identity, so flavors made for different trees never match even though
     * their MIME types are the same.
     */
    public boolean equals(Object o)
    {
      if (o instanceof TreePathDataFlavor)
      {
        return ((TreePathDataFlavor)o)._tree == _tree;
      }
      return false; 
    }

  }
  
  public static class TreeTransferable implements Transferable
  {
    private JTree _tree;
    private TreePath _tp;
    
    public TreeTransferable(JTree tree, TreePath tp)
    {
      _tree = tree;
      _tp = tp;
    }
    
    public DataFlavor[] getTransferDataFlavors()
    {
      return new DataFlavor[] { new TreePathDataFlavor(_tree)};
    }

    public boolean isDataFlavorSupported(DataFlavor df)
    {
      if (df instanceof TreePathDataFlavor)
      {
        return ((TreePathDataFlavor)df)._tree == _tree;
      }
      return false;
    }
    
    public Object getTransferData(DataFlavor df)
      throws java.awt.datatransfer.UnsupportedFlavorException, java.io.IOException
    {
      // The flavor argument is not checked; any flavor yields the stored path.
      return _tp;
    }
    
  }

  private static class TestTransferHandler extends TransferHandler
  {
    private PathDragListener _listener;
    private TestTransferHandler(PathDragListener pdl)
    {
      _listener = pdl;
    }

    public boolean canImport(JComponent comp, DataFlavor[] dfs)
    {
      TreePathDataFlavor df =  _getTPDF(comp, dfs);
      if (df != null)
      {
        TreePath tp = ((JTree)comp).getSelectionPath();
        // With nothing selected the drop is refused without asking the listener.
        return tp != null ? _listener.canDragTo(tp) : false;
      }
      return false;
    }
      
    
    protected Transferable createTransferable(JComponent comp)
    {
      // 1st get the TreePath
      JTree tree = (JTree)comp;
      TreePath tp = tree.getSelectionPath();
      // A null transferable means no transfer takes place for a path the listener refuses.
      return tp != null && _listener.canDragFrom(tp) ? new TreeTransferable(tree, tp) : null;
    }
    
    public int getSourceActions(JComponent c)
     {
       // Only moves are offered, never copy or link.
       return MOVE;
     }
    
    
    public boolean importData(JComponent comp, Transferable t)
    {
      DataFlavor[] dfs = t.getTransferDataFlavors();
      TreePathDataFlavor df =  _getTPDF(comp, dfs);
      if (df != null)
      {
        try
        {
          TreePath to = ((JTree)comp).getSelectionPath();
          TreePath from = (TreePath)t.getTransferData(df);
          // If fetching the data throws, the exception is ignored and the listener is not told.
          _listener.dragCompleted(from, to);
        }
        catch (UnsupportedFlavorException ufe)
        {
        }
        catch (IOException ioe)
        {
          
        }
      }

      // False is returned even after dragCompleted has run.
      return false;
    }
    
    private TreePathDataFlavor _getTPDF(JComponent comp, DataFlavor[] dfs)
    {
      // make sure it is a data flavor for a tree path!
      for (int i=0; i < dfs.length; i++)
      {
        if (dfs[i] instanceof TreePathDataFlavor)
        {
          TreePathDataFlavor tpdf = (TreePathDataFlavor)dfs[i];
          if (tpdf._tree == comp) 
          {
            return tpdf;
          }
        }
      } 
      return null;
    }

  }

}
