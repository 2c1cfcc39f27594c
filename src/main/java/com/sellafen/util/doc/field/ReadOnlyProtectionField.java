/*
 * An AttributeField, named read-only, that locks every offset of an element when write permission
 * was not granted at construction and leaves it editable otherwise. Its only state is that flag,
 * which stays fixed for the object's life. Configure, unconfigure and update do nothing but report
 * success, and BaseElement is listed as its automatic element class.
 */
package com.sellafen.util.doc.field;

import com.sellafen.util.doc.AttributeField;
import com.sellafen.util.doc.BaseElement;
import com.sellafen.util.doc.ContentElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IS a global attribute field that actually does protect the entire document
 * 
 */
public class ReadOnlyProtectionField extends AttributeField
{
    //##############################################################
    //# INSTANCE FIELDS
    private boolean _isWritePermitted;
    
    //##############################################################
    //# CONSTANTS
    public static final String FIELD_NAME = "read-only";
    
    //##############################################################
    //# CONSTRUCTOR
    public ReadOnlyProtectionField(boolean isWritePermitted)
    {
        // No method changes this afterwards, so the lock decision is the same for every element
        // and offset.
        _isWritePermitted = isWritePermitted;
    }
    
    //##############################################################
    //# COM.SELLAFEN.UTIL.DOC.FIELD
    public String getName() 
    {
        return FIELD_NAME;
    }

    public String getPresentationName() 
    {
        return "Read Only";
    }

    public void update(BaseElement be)
    {
    }

    public boolean configure(BaseElement be)
    {
        return true;
    }

    public boolean unconfigure(BaseElement be)
    {
        return true;
    }

    public String getLockedReason(BaseElement be, int offs) 
    {
        // The element and offset are ignored: when writing is not permitted, each call returns the
        // same message, and otherwise it returns null.
        return _isWritePermitted ? null 
                : "You don't have write permission for this document.";
    }

    /**
     * Passes through, no attributes yet.
     */
    public void appendStyleModifiers(BaseElement be, List list)
    {
    }

    /**
     * Always.
     */
    public boolean allowsCaret(ContentElement ce, int offs)
    {
        return true;
    }
    
    public Map getDefaultStyleModifiers() 
    {
        // A new empty, mutable map on each call.
        return new HashMap();
    }

    public Class[] getAutomaticElementClasses() 
    {
        return new Class[] { BaseElement.class };
    }
}
