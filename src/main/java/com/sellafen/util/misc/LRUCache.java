package com.sellafen.util.misc;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map of limited capacity that drops its least recently used entry when full.
 *
 * <P>Subclasses hear of access through <code>touch()</code> and of clearing
 * through <code>fireCacheChanged()</code>.
 */
public class LRUCache
   extends
      LinkedHashMap
   {
   //
   // Variables
   //

   private int _capacity;

   //
   // Constructors
   //

   /**
    * Constructs a cache.
    *
    * @param capacity  the number of entries kept
    */
   public LRUCache
      (
      int capacity
      )
      {
      // Access order: get and put move an entry to the end, so the eldest is the least recently
      // used.
      super(16, 0.75f, true);
      _capacity = capacity;
      }

   //
   // Public Methods
   //

   /**
    * Returns true if the cache holds as many entries as its capacity.
    *
    * @return true if full.
    */
   public boolean isFull()
      {
      // Full at exactly capacity entries; the next new key then evicts one.
      return size() >= _capacity;
      }

   public Object get
      (
      Object key
      )
      {
      touch();
      return super.get(key);
      }

   public Object put
      (
      Object key,
      Object value
      )
      {
      touch();
      return super.put(key, value);
      }

   public boolean containsKey
      (
      Object key
      )
      {
      // containsKey calls touch but, unlike get, leaves the access order unchanged.
      touch();
      return super.containsKey(key);
      }

   public Object remove
      (
      Object key
      )
      {
      touch();
      return super.remove(key);
      }

   public void clear()
      {
      super.clear();
      // Only clear reports a change; remove and eviction do not.
      fireCacheChanged();
      }

   //
   // Utility methods
   //

   protected boolean removeEldestEntry
      (
      Map.Entry eldest
      )
      {
      // Checked after each insert. Above capacity the eldest goes, so at most capacity entries
      // stay; a capacity of 0 keeps nothing.
      return size() > _capacity;
      }

   /**
    * Called on every access.
    */
   protected void touch()
      {
      }

   /**
    * Called after the cache is cleared.
    */
   protected void fireCacheChanged()
      {
      }

   /**
    * Called when loading an entry failed.
    *
    * @param e  the failure
    */
   protected void fireLoadFailed
      (
      Exception e
      )
      {
      }
   }
