/*
 * Identifier that wraps one int key and round-trips through its decimal text: new
 * DefaultGUID("42").toString() gives "42". Equality needs the exact same class and key, and the
 * key is the hash.
 */
package com.sellafen.util.system;

/**
 * 默认的全球唯一标示实现
 */
public class DefaultGUID extends GUID {

    public int _pk;

    public DefaultGUID() {
    }

    public DefaultGUID(String value) {
        _pk = Integer.parseInt(value);
    }

    public String toString() {
        return Integer.toString(_pk);
    }

    public boolean equals(Object o) {
        boolean equals = false;
        if (o != null && o.getClass() == getClass()) {
            DefaultGUID other = (DefaultGUID)o;
            equals = (_pk == other._pk);
        }
        return equals;
    }

    public int hashCode() {
        return _pk;
    }
}
