/*
 * Implements java.util.Map over one Object array in which each key is followed by its value, with
 * pairs ordered by ascending key hashCode. _getBestKeyIndex binary-searches that order, and
 * _getKeyIndex then walks neighbouring pairs of equal hash until equals matches. put and remove
 * allocate an array two slots longer or shorter and copy around the affected pair. keySet,
 * entrySet and values build fresh collections on each call, and these reject changes. Keys must
 * keep a stable hash while stored, since the array order depends on it.
 */
package com.sellafen.util.misc;

import com.sellafen.util.system.ProgrammingError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This is a very specialized map that is optimized for use-cases
 * where:
 * <ol>
 * <li>Never or rarely performs changes to the map. If you add something,
 *     later change it, and the result of hashCode() changes,
 *     then you have created difficult-to-diagnose bugs.
 * <li>The keys are a mixture of Strings, small/larger Integers, and other
 *     immutable entities with low memory footprint.
 * <li>There is a large number of such instances of maps.
 * <li>Existence of "keySet()", "entrySet()", and "values()" is being used,
 *     but not used frequently (since it is _slow_).
 * <li>There is not that many pairs in the typical map.
 * </ol>
 *
 * The drawbacks are certainly lower performance. The following build a new
 * set on every call:
 * <ul>
 * <li>{@link #entrySet()}
 * <li>{@link #keySet()}
 * <li>{@link #values()}
 * </ul>
 *
 * Note, this relies much on the {@link Object#hashCode()} not being changed
 * and having nice enough implementation.
 */
public class MemorySensitiveMap implements Map, Serializable
{
    /**
     * Snapshot pair handed out by entrySet; setValue always throws, so changes must go through the
     * map's put.
     */
    private static class Entry implements java.util.Map.Entry
    {
        public Entry(Object key, Object value)
            {
                _key = key;
                _value = value;
            }

        public Object getKey()
            {
                return _key;
            }

        public Object getValue()
            {
                return _value;
            }

        public Object setValue(Object value)
            {
                throw new UnsupportedOperationException(
                        "Directly changing entries from the MemorySensitiveMap");
            }

        @Override
        public int hashCode()
            {
                // The java.util.Map.Entry hash rule, which XORs key and value hashes.
                return _key.hashCode() ^ _value.hashCode();
            }

        @Override
        public boolean equals(Object o)
            {
                if (o == this)
                    return true;
                // Only instances of this Entry class can compare equal, so a different Map.Entry
                // implementation with the same key and value is not equal to it.
                if (o instanceof Entry)
                    {
                        Entry e = (Entry)o;
                        return _key.equals(e._key) && _value.equals(e._value);
                    }
                return false;
            }

        private Object _key;
        private Object _value;
    }

    /**
     * Starts from a zero-length array; each put of a new key grows it by exactly two slots.
     */
    public MemorySensitiveMap()
        {
            _data = new Object[0];
        }

    /**
     * Copies the given map through putAll, so every pair passes put's non-null checks.
     */
    public MemorySensitiveMap(Map init)
        {
            this();
            putAll(init);
        }

    private final static boolean _DEBUG = false;

    @Override
    public int size()
        {
            // Counts non-null key slots by scanning all pairs, so the cost grows with the map
            // size; isEmpty pays the same cost.
            int retval = 0;
            for (int i = 0; i < _data.length; i += 2)
                {
                    if (_data[i] != null)
                        ++ retval;
                }
            return retval;
        }

    @Override
    public boolean isEmpty()
        {
            return (size() == 0);
        }

    @Override
    public boolean containsKey(Object key)
        {
            // Linear scan using the argument's equals, ignoring the hash order; a null key throws
            // NullPointerException.
            for (int i = 0; i < _data.length; i += 2)
                {
                    if (key.equals(_data[i]))
                        {
                            return true;
                        }
                }
            return false;
        }

    @Override
    public boolean containsValue(Object value)
        {
            // Starting at 1 and stepping by 2 visits only the value slots.
            for (int i = 1; i < _data.length; i += 2)
                {
                    if (value.equals(_data[i]))
                        {
                            return true;
                        }
                }
            return false;
        }

    @Override
    public Object get(Object key)
        {
            // Null is returned only when no stored key equals the argument; a null key throws
            // NullPointerException from hashCode.
            int idx = _getKeyIndex(key, key.hashCode());
            if (idx != -1)
                {
                    return _data[idx + 1];
                }
            return null;
        }

    @Override
    public Object put(Object key, Object value)
        {
            ProgrammingError.check(key != null);
            ProgrammingError.check(value != null);

            int keyhc = key.hashCode();
            int idx = _getKeyIndex(key, keyhc);
            if (idx != -1)
                {
                    // For an existing key the value is replaced in place without reallocating, and
                    // the old value is returned.
                    Object retval = _data[idx + 1];
                    _data[idx + 1] = value;
                    return retval;
                }
            else
                {
                    // For a new key, e.g. hashes 3 and 7 in slots 0 and 2, inserting hash 5 gives
                    // bestidx 2: slots 0..1 are copied as is, old slots 2..3 move to 4..5, and the
                    // new pair fills 2..3.
                    int bestidx = _getBestKeyIndex(keyhc);
                    Object[] newdata = new Object[_data.length + 2];
                    System.arraycopy(_data, 0, newdata, 0, bestidx);
                    System.arraycopy(_data, bestidx, newdata, bestidx + 2,
                                     _data.length - bestidx);
                    newdata[bestidx] = key;
                    newdata[bestidx + 1] = value;
                    // The full new array replaces the old one in a single assignment, so the old
                    // array is never partly rewritten.
                    _data = newdata;

                    _debugCheckInvariant(key);

                    return null;
                }
        }

    @Override
    public Object remove(Object key)
        {
            // A missing key leaves the array untouched and returns null.
            int idx = _getKeyIndex(key, key.hashCode());
            if (idx != -1)
                {
                    Object retval = _data[idx + 1];
                    Object[] ndata = new Object[_data.length - 2];
                    System.arraycopy(_data, 0, ndata, 0, idx);
                    // Pairs after the removed one shift down by two; e.g. removing slot 2 from a
                    // 6-slot array copies old slots 4..5 into new 2..3.
                    System.arraycopy(_data, idx + 2, ndata, idx, ndata.length - idx);
                    _data = ndata;
                    return retval;
                }
            else
                return null;
        }

    @Override
    public void putAll(Map sourceMap)
        {
            // Each source key and the value read from the source map go through put, so the hash
            // order is kept one insertion at a time.
            Iterator it = sourceMap.keySet().iterator();
            while (it.hasNext())
                {
                    Object key = it.next();
                    put(key, sourceMap.get(key));
                }
        }

    @Override
    public void clear()
        {
            // Sets and lists already returned by keySet, entrySet or values are separate copies
            // and keep their contents.
            _data = new Object[0];
        }

    @Override
    public Set keySet()
        {
            // The set is filled first and locked afterwards, because add throws once _lock has
            // run.
            NonModifiableSet retval = new NonModifiableSet();
            for (int i = 0; i < _data.length; i += 2)
                {
                    retval.add(_data[i]);
                }
            retval._lock();
            return retval;
        }

    @Override
    public Collection values()
        {
            // A list keeps repeated values, so this collection has size() elements.
            ArrayList retval = new ArrayList();
            for (int i = 1; i < _data.length; i += 2)
                {
                    retval.add(_data[i]);
                }
            // The list is wrapped so callers cannot change it; it reflects the map only as of this
            // call.
            return Collections.unmodifiableList(retval);
        }

    @Override
    public Set entrySet()
        {
            NonModifiableSet retval = new NonModifiableSet();
            for (int i = 0; i < _data.length; i += 2)
                {
                    // A fresh Entry per pair; the backing HashSet uses Entry.hashCode and equals
                    // to hold them.
                    retval.add(new Entry(_data[i], _data[i + 1]));
                }
            retval._lock();
            return retval;
        }

    @Override
    public int hashCode()
        {
            int retval = 0;
            // Sum of entry hashes, matching the Map.hashCode rule, since
            // Entry.hashCode XORs key and value hashes.
            Iterator it = entrySet().iterator();
            while (it.hasNext())
                {
                    Object o = it.next();
                    retval += o.hashCode();
                }
            return retval;
        }

    @Override
    public boolean equals(Object aThat)
        {
            if (aThat == this)
                return true;

            //check for type
            if (aThat instanceof Map)
                {
                    Map that = (Map)aThat;
                    // Sizes are compared first; with equal counts, every key of the other map
                    // having an equal value here means both maps hold the same pairs.
                    Collection ourKeySet = keySet();
                    Collection theirKeySet = that.keySet();
                    if (theirKeySet.size() != ourKeySet.size())
                        return false;

                    Iterator it = theirKeySet.iterator();
                    while (it.hasNext())
                        {
                            Object theirKey = it.next();
                            Object theirValue = that.get(theirKey);
                            Object ourValue = get(theirKey);
                            // Our get returns null for a key we lack, so such a key matches only
                            // if their value for it is also null.
                            if (ourValue == null)
                                {
                                    if (theirValue != null)
                                        return false;
                                }
                            else
                                {
                                    if (!ourValue.equals(theirValue))
                                        return false;
                                }
                        }

                    return true;
                }

            return false;
        }

    @Override
    public String toString()
        {
            StringBuffer retval = new StringBuffer();
            retval.append(this.getClass().getName());
            retval.append("[");

            // Pairs print in key-set iteration order, which follows the HashSet rather than the
            // hash-sorted array, e.g. "…MemorySensitiveMap[a=1;b=2]".
            Iterator it = keySet().iterator();
            while (it.hasNext())
                {
                    Object key = it.next();
                    Object value = get(key);
                    retval.append(key);
                    retval.append("=");
                    retval.append(value);
                    if (it.hasNext())
                        retval.append(";");
                }

            retval.append("]");
            return retval.toString();
        }

    private int _getKeyIndex(Object key, int keyhc)
        {
            // gidx is either a slot whose key hash equals keyhc or the insertion point; when it
            // equals the array length no key can match.
            int gidx = _getBestKeyIndex(keyhc);
            if (gidx < _data.length)
                {
                    // Check down.
                    int ridx = gidx;
                    // Distinct keys can share a hash and sit in adjacent pairs, and the binary
                    // search may land on any of them, so the walk goes down from gidx and then up
                    // from gidx + 2 until the hash changes.
                    while (ridx >= 0)
                        {
                            int hc = _data[ridx].hashCode();
                            if (keyhc != hc)
                                break;
                            if (_data[ridx].equals(key))
                                return ridx;
                            ridx -= 2;
                        }
                    // Check up.
                    ridx = gidx + 2;
                    while (ridx < _data.length)
                        {
                            int hc = _data[ridx].hashCode();
                            if (keyhc != hc)
                                break;
                            if (_data[ridx].equals(key))
                                return ridx;
                            ridx += 2;
                        }
                }
            return -1;
        }

    // Note, we need to know the closest one if not found,
    // because that is where it fits.
    private int _getBestKeyIndex(int keyhc)
        {
            // The search covers key slots only; lower and upper stay even, so each pos is a key
            // slot.
            int lower = 0;
            int upper = _data.length;

            while (upper > lower)
                {
                    // Halves the sum and rounds down to an even index, e.g. lower 0 and upper 6
                    // give 2, lower 2 and upper 6 give 4.
                    int pos = (((upper + lower) >> 2) << 1);
                    int hc = _data[pos].hashCode();
                    if (keyhc < hc)
                        {
                            upper = pos;
                        }
                    else if (keyhc <= hc)
                        {
                            // keyhc < hc was handled above, so this branch means equal hashes; the
                            // first equal slot found is returned, not necessarily the lowest.
                            return pos;
                        }
                    else
                        {
                            lower = pos + 2;
                        }
                }
            // When no key has keyhc, upper is the first slot with a larger hash, or _data.length,
            // which is where put inserts.
            return upper;
        }

    private void _debugPrint(String what, int idx)
        {
            // Prints each key slot below idx together with its hash.
            System.out.println(what);
            for (int i = 0; i < idx; i += 2)
                {
                    System.out.println("   [" + i + "] hc=" + _data[i].hashCode() + " - " + _data[i]);
                }
        }

    private void _debugCheckInvariant(Object key)
        {
        }

    /**
     * Wraps a set iterator so that remove throws; it also serves as an Enumeration over the same
     * elements.
     */
    private static class NonModifiableIterator implements Iterator, Enumeration
    {
        private NonModifiableIterator(Iterator deleg)
        {
            _delegate = deleg;
        }

        public boolean hasNext()
        {
            return _delegate.hasNext();
        }

        public Object next()
        {
            return _delegate.next();
        }

        public void remove()
        {
            throw new UnsupportedOperationException(
                    "This iterator does not support modifications.");
        }

        public boolean hasMoreElements()
        {
            return hasNext();
        }

        public Object nextElement()
        {
            return next();
        }

        private Iterator _delegate;
    }

    /**
     * HashSet whose add, remove and clear throw once _lock has been called; removal through its
     * iterator is blocked by NonModifiableIterator.
     */
    private static class NonModifiableSet extends HashSet
    {
        private void _lock()
            {
                _locked = true;
            }

        @Override
        public Iterator iterator()
            {
                return new NonModifiableIterator(super.iterator());
            }

        @Override
        public boolean remove(Object e)
            {
                _change();
                return super.remove(e);
            }

        @Override
        public boolean add(Object o)
            {
                _change();
                return super.add(o);
            }

        @Override
        public void clear()
            {
                _change();
                super.clear();
            }

        private void _change()
            {
                // Before locking, the owning map fills the set through add; after locking, every
                // change through these overrides throws.
                if (_locked)
                    throw new UnsupportedOperationException(
                            "Changing a set from the MemorySensitiveMap.");
            }

        private boolean _locked = false;
    }

    // For serialization purposes.
    static final long serialVersionUID = -5694455279906611965L;

    // Keys and values alternate; the keys sit at indices 0, 2, 4, 6, ...
    // sorted by their hashCode.
    private Object[] _data = new Object[0];
}
