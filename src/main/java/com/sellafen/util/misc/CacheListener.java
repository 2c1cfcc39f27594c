package com.sellafen.util.misc;

/**
 * Callback interface to <code>AutoClearingCache</code>.  These methods
 * are called from the JFC/Swing event dispatch thread.
 */
public interface CacheListener
   {
   /**
    * Called when a <code>Cache</code> is just about to be cleared.
    *
    * <P>This method is called in the JFC/Swing event thread.  It is
    * expected that the listener may do some processing and decide not
    * to clear the cache (e.g. the listener is searching the cache at the
    * moment).
    *
    * <P>After this method is called, if all listeners return
    * <code>true</code>, the cache will be cleared; otherwise, it will
    * not be cleared and clear will attempted again later.
    *
    * @param   cache   being cleared - <code>null</code> if the class does
    *                  not wish to be specific about the cache being
    *                  cleared
    * @return  <code>true</code> if it is OK to clear, <code>false</code>
    *          if not OK
    */
   public boolean isOkToClearCache
      (
      Object cache
      );

   /**
    * Called when a <code>Cache</code> has been cleared.
    *
    * <P>This method is called in the JFC/Swing event thread.
    *
    * @param   cache   being cleared - <code>null</code> if the class does
    *                  not wish to be specific about the cache been
    *                  cleared.
    */
   public void cacheChanged
      (
      Object cache
      );

   /**
    * Called when a <code>Cache</code> was not able to load an object.
    *
    * <P>This method is called in the JFC/Swing event thread.
    *
    * @param   cache   being cleared - <code>null</code> if the class does
    *                  not wish to be specific about the cache been
    *                  cleared.
    * @param   e       an exception containing specifics about the problem
    */
   public void loadFailed
      (
      Object    cache,
      Exception e
      );
   }
