package com.sellafen.util.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * Plugin menu bar, which allows plugins to be added to the menu system
 * by calling 'schedule' menu item methods.  The system schedules menu 
 * items to their proper positions, and then make it so.
 */

public class PluginMenuBar extends JMenuBar
{
  
  /**
   * Constant signalling that a partial menu bar addition should be 
   * placed early during construction.
   */
  public static final int EARLY = 1;
  
  /**
   * Constant signalling that a partial menu bar addition should be 
   * placed late during construction.
   */
  public static final int LATE = 2;
  
  /**
   * Marker item signalling that an empty menu should be created
   * at the desired location.
   */
  private static final Object _CREATE_MENU_PATH = new Object();
  
  /**
   * Current index into the '_entries' data member which contains all of the
   * pathway elements broken down into tokens.
   */
  private int _currentIndex;
  
  /**
   * Key: menuPath <br>
   * Value: Menu
   *
   */
  private HashMap _mPathToMenu;
  
  /**
   * All previous entries which have been scheduled for insertion.  This
   * is a collection of Entry objects.
   */
  private ArrayList _entries = new ArrayList();
  
  /**
   * Create an empty plugin menu bar.
   *
   */
  public PluginMenuBar()
  {
    _currentIndex = 0;
    _mPathToMenu = new HashMap();
  }
  
  /**
   * Schedule a menu item for insertion at the designated path.
   * 
   * @param menuPath The "path name" to which this menu item
   * should be added.  Each item is separated with '|'.
   * 
   * @param item The item to be added.
   * 
   * @param desiredPosition The desired position, either 'EARLY' or 'LATE'
   */
  public void scheduleMenuItem(String menuPath, JMenuItem item, int desiredPosition)
  {
    _addEntry(new Entry(menuPath, item, desiredPosition));
  }
  
  /**
   * Schedule a separator item to be added at the designated path.  Each item is 
   * separated with '|'.
   * 
   * @param menuPath The "path name" to which this menu item
   * should be added.  Each item is separated with '|'.
   * 
   * @param desiredPosition The desired position, either 'EARLY' or 'LATE'
   */  
  public void scheduleSeparator(String menuPath, int desiredPosition)
  {
    _addEntry(new Entry(menuPath, null, desiredPosition));
  }
  
  /**
   * Create an action with the desired path/position.  Equivalent to the 
   * calling 'schedule(menuPath, createMenuItem(), position)'.
   * 
   * @param menuPath The "path name" to which this menu item
   * should be added.  Each item is separated with '|'.
   * 
   * @param action Action to be added
   * @param desiredPosition The desired position, either 'EARLY' or 'LATE'
   */
  public void scheduleAction(String menuPath, Action action, int desiredPosition)
  {
    scheduleMenuItem(menuPath, new JMenuItem(action), desiredPosition);
  }
  
  /**
   * Schedule a menu to be created, but with no action or contents.  If the
   * menu already exists, then calling this method does nothing.
   * 
   * @param menuPath The "path name" to which this menu item
   * should be added.  Each item is separated with '|'.
   * 
   * @param desiredPosition The desired position, either 'EARLY' or 'LATE'
   */
  public void createMenuPath(String menuPath, int desiredPosition)
  {
    _addEntry(new Entry(menuPath, _CREATE_MENU_PATH, desiredPosition));
  }
  
  /**
   * Schedule a menu item for insertion at the designated path.
   * 
   * @param menuPath The "path name" to which this menu item
   * should be added.  Each item is separated with '|'.
   * 
   * @param item The item to be added.
   */
  public void scheduleMenuItem(String menupath, JMenuItem item)
  {
    scheduleMenuItem(menupath, item, EARLY); 
  }
  
  /**
   * Schedule a separator item to be added at the designated path.  Each item is 
   * separated with '|'.
   * 
   * @param menuPath The "path name" to which this menu item
   * should be added.  Each item is separated with '|'.
   */
  public void scheduleSeparator(String menupath)
  {
    scheduleSeparator(menupath, EARLY); 
  }
  
  /**
   * Create an action with the desired path/position.  Equivalent to the 
   * calling 'schedule(menuPath, createMenuItem(), position)' 
   * with a position of EARLY.
   * 
   * @param menuPath The "path name" to which this menu item
   * should be added.  Each item is separated with '|'.
   * 
   * @param action Action to be added
   */
  public void scheduleAction(String menuPath, Action action)
  {
    scheduleAction(menuPath, action, EARLY);
  }
  
  /**
   * Schedule a menu to be created, but with no action or contents.  If the
   * menu already exists, then calling this method does nothing.  Using the 
   * 'schedule' methods the menu will be created anyway.
   * 
   * @param menuPath The "path name" to which this menu item
   * should be added.  Each item is separated with '|'.
   */
  public void createMenuPath(String menuPath)
  {
    createMenuPath(menuPath, EARLY);
  }
  
  /**
   * Tell the plugin menu to make all of the changes which were
   * scheduled.
   */
  public void implementSchedule()
  {
      // NOTE: ORDER MATTER HERE
      // first create all empty menus for EVERYTHING
    _createPaths(_entries, true);
      // then properly arrange the existing menu items.
    _implementSchedule(_entries, false);
  }
  
  /**
   * Get a menu listed by menu path.
   */
  public JMenu getMenu(String menuPath)
  {
    return (JMenu)_mPathToMenu.get(menuPath);
  }
  
  private void _addMenuItem(String menuPath, JMenuItem item)
  {
    _addItemToMenu(_getOrCreateMenu(menuPath), item);
    if (item instanceof JMenu)
    {
      String cmd = item.getActionCommand();
      // Submenus added as items are also stored under a key made from the path plus "cmd=" and the
      // action command.
      String key = menuPath + "|" + "cmd=" + cmd; 
      _mPathToMenu.put(key, item);
    }
  }
  
  private void _addSeparator(String menuPath)
  {
    _getOrCreateMenu(menuPath).addSeparator();
  }
  
  private void _createPaths(ArrayList entries, boolean createPath)
  {
    for (int i = 0; i < entries.size(); i++)
    {
      Entry e = (Entry)entries.get(i);
      if (e._item == _CREATE_MENU_PATH || createPath)
      {
        _getOrCreateMenu(e._menuPath);
      }
    }
  }
  
  private void _implementSchedule(ArrayList entries, boolean createPath)
  {
    for (int i = 0; i < entries.size(); i++)
    {
      // With createPath false the list is walked in order; the reverse branch is never taken from
      // implementSchedule.
      Entry e = (Entry)entries.get(createPath ? entries.size() - i - 1 : i); 
      
      // if this isn't for a menu path creation
      if (e._item != _CREATE_MENU_PATH)
      {
        // and if this isn't a separator
        if (e._item != null)
        {
          // add the item!
          _addMenuItem(e._menuPath, (JMenuItem)e._item);
        }
        else
        {
          // add the separator
          _addSeparator(e._menuPath);
        }
      }
    }
  }
  
  /**
   * Keeps _entries ordered: a new entry goes after the last matching EARLY or create-path entry,
   * or after any entry whose path it contains.
   */
  private void _addEntry(Entry newEntry)
  {
    int insertPos = _currentIndex;
    
    // insertion should happen BEHIND the last entry which matches
    // the path.
    for (int i = _currentIndex; i < _entries.size(); i++)
    {
      Entry oldEntry = (Entry)_entries.get(i);
      
      // IF THIS IS A MATCH
      if (newEntry._menuPath.equals(oldEntry._menuPath))
      {
         // if it would like to be early then let it Squeeze ahead of this
         // guy.  and not just squeeze, but squeeze BEHIND any of the 
         // OTHER guys which share it's "late" status.
        if (oldEntry._loc == EARLY || oldEntry._item == _CREATE_MENU_PATH)
        {
          insertPos = i + 1; 
        }
      }
      
      // ELSE IF THERE IS A SUBSTRING MATCH
      else if (newEntry._menuPath.indexOf(oldEntry._menuPath) != -1)
      {
        insertPos = i + 1; // insert after substring Issue.
      }
    }
    
    // if this is a "new" situation
    switch (newEntry._loc)
    {
      case EARLY:
        // if this is the first time we've EVER seen this
        // position, then we rule this postion!
        if (insertPos == _currentIndex)
        {
          _currentIndex++;
        }
        break;
        
      case LATE:
        // if the "late" binding here results in the non-increment
        // of the current index, then the logic is updated that
        // a SPECIFIC name has bumped our current index.
        break;
        
      default:
        throw new IllegalArgumentException(
          "'desiredPosition' must be either EARLY or LATE");
    };
    
    _entries.add(insertPos, newEntry);
  }
  
  /**
   * Creates parents recursively, so "A|B|C" creates A, then B inside A, then C; a path with no '|'
   * becomes a top-level menu.
   */
  private JMenu _getOrCreateMenu(String menuPath)
  {
    JMenu m = (JMenu)_mPathToMenu.get(menuPath);
    if (m == null)
    {
      String menuName = _getMenuName(menuPath);
      m = new JMenu(menuName);
      _mPathToMenu.put(menuPath, m);
      String parentPath = _getParentPath(menuPath);
      if (parentPath != null)
      {
        JMenu parent = _getOrCreateMenu(parentPath);
        _addItemToMenu(parent, m);
      }
      else
      {
        _addItemToMenu(null, m);
      }
    }
    return m;
  }
  
  /**
   * Non-toggle items get a holder icon so every icon in a menu reports the same width and the item
   * texts line up.
   */
  private void _addItemToMenu(JMenu m, JMenuItem item)
  {
    Icon ii = item.getIcon();
    if (item instanceof JCheckBoxMenuItem ||
        item instanceof JRadioButtonMenuItem)
    {
      // don't mess with image
    }
    else
    {
      if (ii instanceof ImageIcon)
      {
        item.setIcon(new ImageIconHolder((ImageIcon)ii));
      }
      else
      {
        item.setIcon(new PlainIconHolder(ii));
      }
    }
    if (m != null)
    {
      m.add(item);
      
      int iWidth = ii != null ? ii.getIconWidth() : 0;
      for (int i = 0; i < m.getItemCount(); i++)
      {
        iWidth = _calcMaxIconWidth(iWidth, m.getItem(i));
      }
      
      // SECOND, go through all through and up and see if there is a need to 
      // align all the icons.
      for (int i = 0; i < m.getItemCount(); i++)
      {
        JMenuItem jmi = m.getItem(i);
        if (jmi != null)
        {
          Icon icon = jmi.getIcon();
          if (icon instanceof IconHolder)
          {
            ((IconHolder)icon).setWidth(iWidth);
          }
        }
      }
    }
    else
    {
      // With no parent menu the item is added to the bar, which fails unless it is a JMenu.
      add((JMenu)item);
    }
    
    // create the list for recording which mnemonics
    // have already been used.
    ArrayList takenMnemonics = new ArrayList();
    int lim =  m != null ? m.getItemCount() : getMenuCount();
    for (int i = 0; i < lim; i++)
    {
      JMenuItem jmi = m != null ? m.getItem(i) : getMenu(i);
      if (jmi != null)
      {
        String text = jmi.getText();
        // convert the text over to the keycodes / numbers that matter.
        ArrayList mnemonicI = _getPreferredMnemonics(text);
        // iterate over each to make sure that this one
        // doesn't end up being used over and over.
        for (int j = 0; j < mnemonicI.size(); j++)
        {
          Integer mnemonic = (Integer)mnemonicI.get(j);
          if (!takenMnemonics.contains(mnemonic))
          {
            jmi.setMnemonic(mnemonic.intValue());
            takenMnemonics.add(mnemonic);
            break;
          }
        }
      }
    }
  }
  
  /** 
   * @param s
   * @return ArrayList of Integer objects whose ordering represents the optimal mnemonic to
   * use for this String.  It is possible that all of the mnemonic characters are used, but it is more
   * likely that the ArrayList will NOT be empty.
   */
  private static ArrayList _getPreferredMnemonics(String s)
  {
    ArrayList besties = new ArrayList(); // uppercase is better!  
    ArrayList okees = new ArrayList(); 
    for (int i = 0; s != null && i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (Character.isLetter(c))
      {
        // Letters are upper-cased because the menu mnemonic key codes for A to Z are the uppercase
        // character codes.
        Integer key = PluginMenuBar._getKeyCode(Character.toUpperCase(c));
        if (Character.isUpperCase(c))
        {
          // uppercase letters go into the preferred list
          if (!besties.contains(key))
          {
            besties.add(key);
            // An uppercase letter that first appeared in lowercase moves from the fallback list to
            // the preferred list.
            okees.remove(key);
          }
        }
        else
        {
          // add them to the okay list, but ONLY if they aren't in the best ones
          // AND AREN'T IN THE OTHER "OKAY" LIST"
          if (!okees.contains(key) && !besties.contains(key))
          {
            okees.add(key);
          }
        }
      }
    }
    // put all of the okees behind the besties!
    ArrayList result = new ArrayList();
    result.addAll(besties); 
    result.addAll(okees);
    return result;
  }
  
  private static Integer _getKeyCode(char c)
  { 
    // use the ASCII number just for letters, 
    // since that is what the menu mnemonic keys 
    // rely upon.
    return new Integer(c);
  }
  
  private static int _calcMaxIconWidth(int iWidth, JMenuItem item)
  {
    if (item != null)
    {
      Icon ii = item.getIcon();
      int iWidthI = 0;
      if (ii != null)
      {
        iWidthI = ii.getIconWidth();
      }
      // if this is a checkbox item and no icon,
      // use the standard width
      else if (item instanceof JCheckBoxMenuItem)
      {
        // Toggle items without an icon still reserve 16 px so the other icons line up with the
        // check mark.
        iWidthI = 16;
      }
      else if (item instanceof JRadioButtonMenuItem)
      {
        iWidthI = 16;
      }
      iWidth = Math.max(iWidth, iWidthI);
    }
    
    return iWidth;
  }
  
  private String _getMenuName(String menuPath)
  {
    return menuPath.substring(menuPath.lastIndexOf("|") + 1);
  }
  
  private String _getParentPath(String menuPath)
  {
    int index = menuPath.lastIndexOf("|");
    if (index == -1)
    {
      return null;
    }
    else
    {
      return menuPath.substring(0, index);
    }
  }
  
  private interface IconHolder extends Icon
  {
    void setWidth(int iWidth);
  }
  
  /**
   * Reports the shared menu width while painting the wrapped image at its own size, starting at
   * the left edge.
   */
  private static class ImageIconHolder extends ImageIcon implements IconHolder
  {
    private int _width = 0;
    private ImageIcon _icon;
    public ImageIconHolder(ImageIcon ii)
    {       
      _icon = ii;
    }
    
    public void setWidth(int w)
    {
      _width = w;
    }
    
    public Image getImage()
    {
      return _icon.getImage();
    }
    
    public void paintIcon(Component comp, Graphics g, int x, int y) 
    {
        _icon.paintIcon(comp, g, x, y);
    }
    
    public int getIconWidth() 
    {
        return _width;
    }
    public int getIconHeight() 
    {
        return _icon.getIconHeight();
    }
    
    /**
     * Gets the load status of the image. The value will be one of
     * MediaTracker.LOADING, MediaTracker.ABORTED, or
     * MediaTracker.ERRORED.
     */
    public int getImageLoadStatus()
    {
        return _icon.getImageLoadStatus();
    }

    public int getWidth(ImageObserver observer)
    {
      return getIconWidth();
    }

    public int getHeight(ImageObserver observer)
    {
      return getIconHeight();
    }

    // purely to make sure it suports all interfaces, force it
    // to do nothing.
    public Image getScaledInstance(int width, int height, int hints) {return null;}
    public Object getProperty(String str, ImageObserver imageObserver) {return null;}
    public void flush() { }
  }
  
  private static class PlainIconHolder implements IconHolder
  {
    private Icon _icon;
    private int _width = 0;
    public PlainIconHolder(Icon i)
    {
      _icon = i;
    }
    
    public void setWidth(int w)
    {
      _width = w;
    }
    
    public void paintIcon(Component comp, Graphics g, int x, int y) 
    {
      if (_icon != null)
      {
        _icon.paintIcon(comp, g, x, y);
      }
    }
    
    public int getIconWidth() 
    {
      return _width;
    }
    public int getIconHeight() 
    {
      // Without a wrapped icon it reports a height of 1 and paints nothing.
      return _icon != null ? _icon.getIconHeight() : 1;
    }
  }

  /**
   * _loc holds EARLY or LATE; _addEntry rejects any other value.
   */
  private static class Entry
  {
     private String _menuPath;
    /** Item to be added.  If 'null' it is a separator; if it is
    '_CREATE_MENU_PATH', only the menu path is created.*/
      // 'Object' b/c _CREATE_MENU_PATH isn't necessarialy a JMenuItem.
    private Object _item;

    private int _loc;
    
    public Entry(String menuPath, Object item, int loc)
    {
      _menuPath = menuPath;
      _item = item;
      _loc = loc;
    }
  }
}
