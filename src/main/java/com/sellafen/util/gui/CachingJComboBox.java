package com.sellafen.util.gui;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;

/**
 * A cache <code>JComboBox</code> is one that contains recent entries
 * at the top of the list. The cache portion of the <code>JComboBox</code>
 * is separated from the remaining items by a seperator. The shape of
 * the <code>JComboBox</code> on screen never changes. Only the items in
 * the list change as the user makes selections.
 */
public class CachingJComboBox extends JComboBox implements ItemListener {

    private int _maxCacheSize;
    private int _cacheSize;
    
    
    
    public CachingJComboBox(Object[] items) {
        super(items);
        _init();
    }



    public CachingJComboBox(Vector items) {
        super(items);
        _init();
    }

    
    /**
     * Sets the maximum number of recent entries kept; the default is 5.
     */
    public void setMaxCacheSize(int max) {
        int prevCache = _maxCacheSize;
        _maxCacheSize = max;
        firePropertyChange("maxCacheSize", prevCache, _maxCacheSize);
    }


    public int getMaxCacheSize() {
        return _maxCacheSize;
    }



    /**
     * Override to wrap specified renderer, so that we don't get a ClassCastException
     * when we set our private separator in the model list.
     */
    public void setRenderer(ListCellRenderer aRenderer) {
        super.setRenderer(new DelegatingRenderer(aRenderer));
    }


    /**
     * Implements <code>ItemListener</code>.
     */
    public void itemStateChanged(ItemEvent e) {
        Object item = getSelectedItem();
        if (item != null) {
            _updateCache(item);
        }
    }
    

    private void _init() {
        _cacheSize = 0;
        _maxCacheSize = 5;
        addItemListener(this);
    }
    

    /**
     * One shared separator instance serves as the marker between recent items and the full list in
     * every combo box, found by identity.
     */
    private static final JSeparator _separator = new JSeparator();

    private boolean _updatingCache = false;
    private void _updateCache(Object item) {

        // Guard against re-entry, since the inserts, removes and selections below raise item
        // events that call back here.
        if (_updatingCache) return;
        _updatingCache = true;
        
        try {
       
            // Picking the separator selects the first item after it instead; with _cacheSize 2 the
            // separator sits at 2 and index 3 is chosen.
            if (item == _separator) {
                setSelectedIndex(_cacheSize + 1);
                return;
            }

            // does the item already exist in the combobox
            _removeFromCache(item);

            // The separator is added only when the first cached item arrives, so an empty cache
            // shows none.
            if (_cacheSize == 0) {
                insertItemAt(_separator, 0);
            }
            
            // insert at the top our separator and then the item
            insertItemAt(item, 0);
            ++_cacheSize;

            // remove the last entry if we have too many
            while (_cacheSize > _maxCacheSize) {
                removeItemAt(_cacheSize - 1);
                --_cacheSize;
            }

            // Only true when _maxCacheSize is zero or less; the separator at 0 is then removed as
            // well.
            if (_cacheSize == 0) {
                removeItemAt(0);
            }

            // make selected entry the correct one
            setSelectedItem(item);
            
        } finally {
            _updatingCache = false;
        }
    }

    
    private void _removeFromCache(Object item) {

        // remove item from cache if it exists in the cache
        if (_cacheSize > 0) {
            for (int i = 0; i < _cacheSize; i++) {
                // Compared by identity, so an equal but distinct object is cached a second time.
                if (getItemAt(i) == item) {
                    removeItemAt(i);
                    --_cacheSize;
                    break;
                }
            }
            // Removing the last cached item leaves the separator at index 0, so it goes too.
            if (_cacheSize == 0) {
                removeItemAt(0);
            }
        }
    }
    
 

    // renders the cache separator itself and delegates all other values
    private class DelegatingRenderer implements ListCellRenderer {
        private ListCellRenderer _delegate;
        
        private DelegatingRenderer(ListCellRenderer delegate) {
            _delegate = delegate;
        }

        public Component getListCellRendererComponent(JList list, 
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            if (value == _separator) {
                return _separator;
            }
            return _delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }


}
