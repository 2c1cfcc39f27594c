package com.sellafen.util.misc;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * General purpose cache.
 *
 */
public class Cache
   extends
      HashMap
   {
   //
   // Interfaces
   //

   /**
    * Specialized interface for computing the key associated with a value.
    */
   public interface KeyGenerator
      {
      /**
       * Returns the key associated with the value.
       *
       * @param value
       * @return the key for the value.
       */
      Object getKey(Object value);
      }

   //
   // Classes
   //

   private static class KeyReference
      extends
         SoftReference
      {
      /**
       * The key is kept beside the soft reference so a reclaimed value can still be removed from
       * the map by key.
       */
      private Object _key;

      public KeyReference
         (
         Object         key,
         Object         value,
         ReferenceQueue rq
         )
         {
         super(value, rq);
         _key = key;
         }

      /**
       * Returns the key associated with the referenced value.
       *
       * @return the key.
       */
      public Object getKey()
         {
         return _key;
         }
      }

   //
   // Variables
   //

   private KeyGenerator _keyGenerator;
   private ReferenceQueue _rq;

   //
   // Constructors/finalizers
   //

   /**
    * Constructs a <code>Cache</code> with the given initial capacity.
    * Values are stored using <code>SoftReference</code>\ s keyed by the
    * returns from the <code>getKey()</code> method of the
    * <code>KeyGenerator</code>. These references are used within the
    * <code>Map</code> methods for storing and accessing entries.
    * Note that the reference may return <code>null</code>, which is
    * considered a cache <em>miss</em>.
    *
    * @param capacity  the initial capacity of the cache.
    */
   public Cache
		(
		int           capacity,
      KeyGenerator  keyGenerator
		)
		{
		super(capacity);
      _keyGenerator = keyGenerator;
      _rq = new ReferenceQueue();
		}

   //
   // HashMap Overrides
   //

   /**
    * Returns true if the value exists in the cache and has not been
    * reclaimed.
    *
    * @param   value   to check
    * @return  true if the value exists in the cache and has not been
    *          reclaimed
    */
   public boolean containsValue
      (
      Object value
      )
      {
      // Membership is tested by the generated key, not by scanning values, so two values with the
      // same key count as the same entry.
      Object key = _keyGenerator.getKey(value);
      return get(key) != null;
      }

   /**
    * Return the value associated with the given object.  Note that the
    * value is softly referenced; therefore, the client must maintain a
    * strong reference to the value in order to avoid it being garbage
    * collected.
    *
    * @param  key  associated with the value
    * @return the associated value
    */
   public Object get
		(
		Object key
		)
		{
      // Cleared references are purged before each lookup so stale mappings do not pile up.
      _serviceQueue();
		KeyReference ref = (KeyReference)super.get(key);
      // A cleared reference still returns null here and stays mapped until the queue is next
      // serviced.
      if (ref != null)
         return ref.get();
      else
         {
         // No mapping was found, so this removal changes nothing; a cleared entry comes back as a
         // null value through the branch above instead.
         remove(key);  // This could be an expired reference, to be safe, remove the mapping
         return null;
         }
		}

   /**
    * Adds the specified key/value to the map.  Note that the value is
    * softly referenced; therefore, it may be garbage collected by the
    * time that <code>get()</code> is called.
    *
    * <P>The client must maintain a strong reference to the object in
    * order to avoid it being garbage collected.
    *
    * @param  key    to access the value
    * @param  value  to store
    * @return the <code>value</code> previously associated with the key
    * @see Map#put
    */
   public Object put
		(
		Object key,
      Object value
		)
		{
      _serviceQueue();
		// Every value is wrapped, so the base map holds only KeyReference values and every cast in
		// this class relies on that.
		KeyReference ref = (KeyReference)super.put(key,new KeyReference(key,value,_rq));
		// The previous value may already have been reclaimed, in which case null is returned even
		// though a mapping existed.
		return ref == null ? null : ref.get();
		}

   /**
    * Adds the objects to the cache.  They are accessed via the
    * <code>values()</code> method.
    *
    * @param   map   to add.
    */
   public void putAll
      (
      Map map
      )
      {
      for (Object key : map.keySet())
         put(key,map.get(key));
      }

   /**
    * Not supported.
    *
    * @return  never returns
    * @throws  UnsupportedOperationException, because this method is
    *          not supported in the <code>Cache</code> - use
    *          <code>values()</code> instead.
    * @see Map
    */
   public Set entrySet()
      {
      throw new UnsupportedOperationException("entrySet()");
      }

   /**
    * Returns the values if they are not <code>null</code>.
    *
    * @return the values
    */
   public Collection values()
      {
      Collection values = new ArrayList();
      // Reclaimed values are skipped, so the result can be smaller than size().
      for (KeyReference ref : (Collection<KeyReference>)super.values())
         {
         Object value = ref.get();
         if (value != null)
            values.add(value);
         }
      return values;
      }

   //
   // Utility routines
   //

   /**
    * Service the reference queue by removing references that have been
    * cleared by the garbage collector.  This routine is called from the
    * <code>get()</code> and <code>put()</code> routines.
    */
   private void _serviceQueue()
      {
      for (;;)
         {
         KeyReference r = (KeyReference)_rq.poll();
         if (r == null)
            break;
         // If the key has since been given a new value, this removal drops that newer mapping too.
         remove(r.getKey());
         }
      }
   }
