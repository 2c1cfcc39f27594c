package com.sellafen.util.misc;

import java.util.HashMap;

/**
 * The intention of this class is to maintain a single instance of a element,
 * i.e. to implement an instance-pool.  The primary benefit of doing this is make sure
 * that only one instance of this instance exist, even if a .equals comparison would indicate
 * object equality.
 *
 */

public class InstancePool<T>
{
    private final HashMap<T, T> _instances = new HashMap<T, T>();
    private final int _maxSize;

    public InstancePool()
    {
        this(Integer.MAX_VALUE);
    }

    public InstancePool(int maxSize)
    {
        _maxSize = maxSize;
    }

    public synchronized T get(T obj)
    {
        if(obj == null)
            return obj;
        // Lookup relies on equals and hashCode, and returns the first equal instance that was
        // pooled.
        T t = _instances.get(obj);
        if(t != null)
            return t;
        // Once the pool is full, new objects are returned as they are without being pooled, so
        // callers cannot rely on identity for them.
        if(_instances.size() < _maxSize)
            _instances.put(obj, obj);
        return obj;
    }

}
