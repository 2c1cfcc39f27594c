/*
 * Deserializes objects while, by default, checking each class descriptor's name against a
 * configured class list, throwing SecurityException before the class is resolved when the name is
 * not listed. The list starts empty, so while checking is on, every class in the stream is
 * rejected until setSafeClasses is called.
 */
package com.sellafen.util.misc;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * An ObjectInputStream that only reads whitelisted classes in order to prevent naive deserialization attacks.
 */
public class SafeObjectInputStream extends ObjectInputStream
{
    //--PUBLIC INTERFACE--------------------------------------------------------------------------------------

    public SafeObjectInputStream(InputStream stream) throws IOException
    {
        super(stream);
    }

    public Collection<Class> getSafeClasses()
    {
        return _safeClasses;
    }

    public void setSafeClasses(Collection<Class> unmappedClasses)
    {
        // The collection is wrapped as an unmodifiable view, so later changes made to the
        // passed-in collection still show through.
        _safeClasses = Collections.unmodifiableCollection(unmappedClasses);
    }

    public void setSafeClasses(Class... unmappedClasses)
    {
        Collection<Class> c = new ArrayList<Class>();
        for (Class cls : unmappedClasses)
            c.add(cls);
        setSafeClasses(c);
    }

    public void setCheckSafeClasses(boolean check)
    {
        _check = check;
    }
    
    public boolean getCheckSafeClasses()
    {
        return _check;
    }

    //--PRIVATE INTERFACE--------------------------------------------------------------------------------------

    private boolean _check = true;
    private Collection<Class> _safeClasses = Collections.emptyList();

    protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
    {
        // Turning the check off lets every class through.
        if (_check)
            _checkClassName(desc.getName());
        return super.resolveClass(desc);
    }

    private void _checkClassName(String name) throws SecurityException
    {
        for (Class cls : _safeClasses)
        {
            // Names must match exactly, with no subclass or package matching; a String[] in the
            // stream, for example, arrives as "[Ljava.lang.String;" and passes only if
            // String[].class is listed.
            if (cls.getName().equals(name))
                return;
        }
        throw new SecurityException("Security violation: attempt to deserialize unauthorized class: "+name);
    }
}
