package com.sellafen.util.misc;

import java.io.Serializable;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

/**
 * This implementation of "queue" is a fixed-length, circular buffer implementation.
 * Among other things, the {@link IdiQueue} class implements an iterator mechanism so that
 * enumeration through circular buffer elements can occur.
 */
public class IdiQueue<T> implements Serializable, Cloneable
{
    private Object[] _v;
    private int _nxtin;
    private int _nxtout;
    private int _changeCount;

    /**
     * Create a new {@link IdiQueue} of specific size.
     *
     * @param size Indicates the maximum size that this queue can grow to.
     * <B>Note:</B> The internal buffer has a fixed size; no shrink/growth method is provided by this class.
     */
    public IdiQueue(int size)
    {
        // One slot is always left empty so that a full queue (next-in is one behind next-out) can
        // be told apart from an empty one (the two are equal); size 50 allocates 51 slots.
        _v = new Object[size + 1];
        _nxtin = 0;
        _nxtout = 0;
        _changeCount = 0;
    }

    /**
     * Determine if this queue is <I>empty</I>.  In other words, no items exist in the queue.
     */
    public synchronized boolean isEmpty()
    {
        return _nxtin == _nxtout;
    }

    /**
     * Determine if this queue is <I>full</I>.  In other words, the number of items in this queue exactly equal the queue size specified in the constructor.
     */
    public synchronized boolean isFull()
    {
        return _nextindx(_nxtin) == _nxtout;
    }

    /**
     * Add an item to the end of this queue.  Items are retrieved on a <I>first-in, first-out</I> basis.
     * <p>
     * If this queue is full or the item is <B>null</B>, then this method returns <B>false</B>.  Otherwise, <B>true</B> will be returned.
     * Threads waiting on data availability (via the interface) will be <I>notified</I> of the new data available.
     * </p>
     */
    public synchronized boolean put(T t)
    {
        if(isFull() || t == null)
            return false;
        _changeCount++;
        _v[_nxtin] = t;
        _nxtin = _nextindx(_nxtin);
        // Wakes a single thread that is waiting in get(int).
        notify();
        return true;
    }

    /**
     * Get the next item and remove it from the queue.
     */
    public synchronized T get()
    {
        if(isEmpty())
            return null;
        _changeCount++;
        @SuppressWarnings("unchecked")
        T t = (T) _v[_nxtout];
        // Clears the slot so that the queue holds no reference to an item it has already removed.
        _v[_nxtout] = null;
        _nxtout = _nextindx(_nxtout);
        return t;
    }

    /**
     * Get the next item and remove it from the queue, but return <B>null</B> in  unable to do so in the time window specified by <I>timeoutMillis</I>.
     */
    public synchronized T get(int timeoutMillis)
    {
        T ret = get();
        if(ret != null)
            return ret;
        long tnow = System.currentTimeMillis();
        long timeout = tnow + timeoutMillis;
        // timeLeft equals timeoutMillis at this point, so zero or a negative value returns at
        // once.
        long timeLeft = timeout - tnow;
        // wait(0) would block indefinitely
        if(timeLeft <= 0)
            return null;
        do
        {
            try
            {
                // An interrupt only causes a recheck; the loop continues until an item arrives or
                // the deadline passes.
                wait(timeLeft); // throws InterruptedException
            }
            catch(InterruptedException e)
            {
            }
            ret = get();
            if(ret != null)
                return ret;
            timeLeft = timeout - System.currentTimeMillis();
        }
        while(timeLeft > 0);
        return null;
    }

    /**
     * Look at the next item in the queue without removing said item.
     */
    @SuppressWarnings("unchecked")
    public synchronized T peek()
    {
        return isEmpty() ? null : (T)_v[_nxtout];
    }

    @SuppressWarnings("unchecked")
    public synchronized T peek(int idx)
    {
        if(idx < 0 || idx >= length())
            return null;
        // Translates a logical position counted from the head into a slot index, wrapping around
        // the end of the buffer.
        idx = _nextindx(_nxtout, idx);
        return (T) _v[idx];
    }

    /**
     * Get the number of items in this queue.
     *
     * @return A non-negative number of items currently in this queue.
     * The maximum returned value cannot exceed the maximum specified when this queue was constructed.
     */
    public synchronized int length()
    {
        // Wraps around the buffer, for example 6 slots with next-in 1 and next-out 4 gives 1-4+6 =
        // 3 items.
        int l = _nxtin - _nxtout;
        if(l < 0)
            l += _v.length;
        return l;
    }

    public synchronized Iterator<T> iterator()
    {
        return new QueueIterator<T>();
    }

    /**
     * Does not bump _changeCount, so iterators that are already open do not detect a clear.
     */
    public synchronized void clear()
    {
        _nxtin = 0;
        _nxtout = 0;
        Arrays.fill(_v, null);
    }

    private int _nextindx(int idx)
    {
        return _nextindx(idx, 1);
    }

    private int _nextindx(int idx, int distance)
    {
        idx += distance;
        // Wraps correctly only while idx + distance stays under twice the buffer length, which
        // holds for peek positions, since those are below length().
        if(idx >= _v.length)
            return idx - _v.length;
        return idx;
    }

    private class QueueIterator<T> implements Iterator
    {
        private int _index;
        private int _origChangeCount;

        private QueueIterator()
        {
            _origChangeCount = _changeCount;
            _index = _nxtout;
        }
        @Override
        public boolean hasNext()
        {
            synchronized(IdiQueue.this)
            {
                if(_origChangeCount != IdiQueue.this._changeCount)
                    throw new ConcurrentModificationException("changed");
                return _index != IdiQueue.this._nxtin;
            }
        }
        @SuppressWarnings("unchecked")
        @Override
        public T next()
        {
            synchronized(IdiQueue.this)
            {
                if(!hasNext())
                    throw new IllegalStateException("iteration is already complete");
                if(_origChangeCount != IdiQueue.this._changeCount)
                    throw new ConcurrentModificationException("changed");
                int currIdx = _index;
                _index = IdiQueue.this._nextindx(_index);
                return (T) IdiQueue.this._v[currIdx];
            }
        }
        @Override
        public void remove()
        {
            synchronized(IdiQueue.this)
            {
                if(_origChangeCount != IdiQueue.this._changeCount)
                    throw new ConcurrentModificationException("changed");
                if(_index == IdiQueue.this._nxtout)
                    throw new IllegalStateException("Not currently pointing to an item in the queue");
                // Steps back to the slot that next() last returned, wrapping from 0 to the final
                // slot.
                int tmpIdx = (_index - 1 < 0) ? _v.length - 1 : _index - 1;
                int hole = tmpIdx;
                _index = tmpIdx;
                // shift the following items down over the removed slot
                do
                {
                    tmpIdx = IdiQueue.this._nextindx(tmpIdx);
                    if(tmpIdx == IdiQueue.this._nxtin)
                        break;
                    IdiQueue.this._v[hole] = IdiQueue.this._v[tmpIdx];
                    hole = tmpIdx;
                }
                while(true);
                IdiQueue.this._v[hole] = null;
                // The tail shrinks by one slot; _changeCount is left unchanged, so this iterator
                // stays valid after its own removal.
                IdiQueue.this._nxtin = hole;
            }
        }
    }
}
