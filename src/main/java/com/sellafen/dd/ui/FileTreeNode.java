/*
 * Wraps a file as a Swing TreeNode so a directory hierarchy can be browsed in a tree. Child nodes
 * are rebuilt by _init from a fresh directory listing on every child query. Only visible
 * subdirectories and ".dd" files are kept, sorted case-insensitively. A plain file or an
 * unreadable directory has no children.
 */
package com.sellafen.dd.ui;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * Tree node backed by a file or directory.  Child nodes are
 * generated from the file system on demand.
 *
 */
public class FileTreeNode implements TreeNode
{
   //////////////////
   // Constructors //
   //////////////////

   public FileTreeNode(File file)
   {
      _file = file;
   }

   //////////////////////////////
   // Implementation functions //
   //////////////////////////////

   public File getFile()
   {
      return _file;
   }

   public String getFileName()
   {
      return _file.getName();
   }

   /////////////////////
   // TreeNode Methods//
   /////////////////////

   public TreeNode getChildAt(int childIndex)
   {
      // The directory is re-listed first, so the index refers to the current sorted listing; an
      // index past the end throws ArrayIndexOutOfBoundsException.
      _init();
      return _children[childIndex];
   }

   public int getChildCount()
   {
      _init();
      return _children.length;
   }

   public TreeNode getParent()
   {
      // A new node is built on each call, so the parent is never the same object twice; compare
      // nodes through getFile.
      return new FileTreeNode(_file.getParentFile());
   }

   public int getIndex(TreeNode node)
   {
      // Matches by File equality rather than node identity, and returns -1 for other node types or
      // files not in the listing.
      if (node instanceof FileTreeNode) {

         _init();
         FileTreeNode ftn = (FileTreeNode) node;
         for (int k = 0; k < _children.length; k++) {
            if (_children[k].getFile().equals(ftn.getFile())) return k;
         }
      }

      return -1;
   }

   public boolean getAllowsChildren()
   {
      // Any directory may have children even when empty, so empty directories still appear as
      // non-leaf nodes.
      return _file.isDirectory();
   }

   public boolean isLeaf()
   {
      return ! getAllowsChildren();
   }

   public Enumeration children()
   {
      _init();
      Vector v = new Vector();
      for (int k = 0; k < _children.length; k++) {
         v.add(_children[k]);
      }
      return v.elements();
   }

   ////////////////////
   // Private Methods//
   ////////////////////

   private void _init()
   {
      String[] names = _file.list();
      // list() returns null when the file is not a directory or cannot be read; both cases get an
      // empty child array.
      if (names != null) {

         ArrayList childList = new ArrayList();
         for (int k = 0; k < names.length; k++) {

            // Dot-prefixed names are dropped before the type test; the ".dd" suffix check is
            // case-sensitive, so "a.DD" is skipped while directories of any name are kept.
            File child = new File(_file, names[k]);

            // skip dot files (hidden files)
            if (names[k].startsWith(".")) continue;

            // only include directories and .dd files
            if (child.isDirectory() || names[k].endsWith(".dd")) {
               childList.add(new FileTreeNode(child));
            }
         }

         // sort by name, ignoring case
         Collections.sort(childList, new Comparator() {
            public int compare(Object o1, Object o2) {

               FileTreeNode ftn1 = (FileTreeNode) o1;
               FileTreeNode ftn2 = (FileTreeNode) o2;
               // Directories and files are mixed in one order: "b.dd", "A" and "c" sort as "A",
               // "b.dd", "c".
               return ftn1.getFileName().compareToIgnoreCase(ftn2.getFileName());
            }
         });

         _children = new FileTreeNode[childList.size()];
         childList.toArray(_children);
      }

      // else we are a regular empty file (not a directory)
      else {

         _children = new FileTreeNode[0];
      }
   }

   ////////////////////
   // Class Instance //
   ////////////////////

   private File            _file;
   /**
    * Replaced on every _init call and null until the first child query.
    */
   private FileTreeNode[]  _children;
}  /* FileTreeNode */
