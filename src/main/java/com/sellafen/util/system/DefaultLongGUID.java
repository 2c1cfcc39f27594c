/*
 * Identifier that wraps one long key and round-trips through its decimal text; equality needs the
 * exact same class and key.
 */
package com.sellafen.util.system;

/**
 * 默认的全球唯一标示对象的实现，具体的依赖于long型
 */
public class DefaultLongGUID extends GUID {

    public long _pk = 0;

    public DefaultLongGUID() {
    }

    public DefaultLongGUID(String value) {
        _pk = Long.parseLong(value);
    }

    @Override
    public String toString() {
        return Long.toString(_pk);
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o != null && o.getClass() == getClass()) {
            DefaultLongGUID other = (DefaultLongGUID)o;
            equals = (_pk == other._pk);
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Mixes the high and low halves: for _pk 0x100000002, the result is 1 * 31 + 2 = 33.
        return (int)(_pk >> 32) * 31 + (int)(_pk);
    }
}
