package com.sellafen.util.misc;

import com.sellafen.util.system.ProgrammingError;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Automatically "clears" a <code>LRUCache</code> after it is not used for
 * some period of time.  The cache can be used just like a <code>LRUCache</code>
 * as this is a subclass.
 *
 * <P>This class should only be used in the JFC/Swing event thread.
 *
 * <P>Any objects wishing to know about when the cache will be cleared
 * can listen for the cache change notifications.
 *
 * @see com.sellafen.util.misc.LRUCache
 */
public class AutoClearingCache
  extends
          LRUCache
  implements
          ActionListener
  {
  //
  // Constants
  //

  private static final int _DEFAULT_CACHE_TIMEOUT = 30000;

  //
  // Fields
  //

  private ArrayList _listeners;
  private Timer _timer;

  //
  // Constructors
  //

  /**
   * Constructs a <code>AutoClearingCache</code>.  Must be called in the
   * JFC/Swing event dispatch thread.
   *
   * @param capacity  the number of entries until defining <code>isFull()</code>
   * @param timeout   the number of milliseconds before expiring an unaccessed cache
   */
  public AutoClearingCache
    (
    int capacity,
    int timeout
    )
    {
    // The capacity is handed to LRUCache before the thread check, so a call from the wrong thread
    // fails only after the superclass is built.
    super(capacity);
    ProgrammingError.check(SwingUtilities.isEventDispatchThread(),
      "AutoClearingCache can only be used in the JFC/Swing event dispatch thread.");
    // One-shot timer: each touch() restarts the full timeout, so clearing happens only after a
    // quiet period of that length, 30000 ms by default.
    _timer  = new Timer(timeout,this);
    _timer.setRepeats(false);
    _listeners = new ArrayList(1);
    // Starts the countdown at once, so a cache that is never used still expires after one timeout.
    touch();
    }

  public AutoClearingCache
    (
    int capacity
    )
    {
    this(capacity,_DEFAULT_CACHE_TIMEOUT);
    }

  //
  // Public Methods
  //

  /**
   * Adds a cache listener.
   *
   * @param listener  to add
   */
  public void addCacheListener
    (
    CacheListener listener
    )
    {
    _listeners.add(listener);
    }

  /**
   * Removes the specified cache listener.
   *
   * @param listener  to remove
   */
  public void removeCacheListener
    (
    CacheListener listener
    )
    {
    _listeners.remove(listener);
    }

  /**
   * Disposes this cache: stops the expiry timer, clears the entries and
   * removes all cache listeners.
   */
  public void dispose()
    {
    // The timer is stopped first so it cannot fire a clear while the entries and listeners are
    // being dropped.
    _timer.stop();
    clear();
    _listeners.clear();
    }

  //
  // Utility methods
  //

  protected void fireCacheChanged()
    {
    for (int i = 0; i < _listeners.size(); i++)
      ((CacheListener)_listeners.get(i)).cacheChanged(this);
    }

  protected void fireLoadFailed
    (
    Exception e
    )
    {
    for (int i = 0; i < _listeners.size(); i++)
      ((CacheListener)_listeners.get(i)).loadFailed(this,e);
    }

  /**
   * Stops at the first listener that refuses, so listeners after it are not asked on that pass.
   */
  protected boolean isOkToClearCache()
    {
    for (int i = 0; i < _listeners.size(); i++)
      if (!((CacheListener)_listeners.get(i)).isOkToClearCache(this))
        return false;
    return true;
    }

  /**
   * Restarting the timer pushes expiry a full timeout past the last access instead of keeping the
   * earlier deadline.
   */
  protected void touch()
    {
    _timer.stop();
    _timer.start();
    }

  //
  // ActionListener Methods
  //

  public void actionPerformed
    (
    ActionEvent e
    )
    {
    // Clearing waits for every listener to agree; a refusal restarts the timer, so the next
    // attempt comes one full timeout later.
    if (e.getSource() == _timer)
      if (isOkToClearCache())
        clear();  // expired, and cache listeners say its OK to clear
      else
        _timer.start();  // listener said it was not OK to clear the cache
    }
  }
