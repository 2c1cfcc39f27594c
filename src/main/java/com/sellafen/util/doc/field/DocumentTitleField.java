/*
 * An AttributeField registered as title that lists RootElement as its only automatic element
 * class. Its update, configure and unconfigure hooks do nothing and report success. It never locks
 * text, allows the caret at any offset and adds no style modifiers.
 */
package com.sellafen.util.doc.field;

import com.sellafen.util.doc.AttributeField;
import com.sellafen.util.doc.BaseElement;
import com.sellafen.util.doc.ContentElement;
import com.sellafen.util.doc.RootElement;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Document title field, automatically attached to the root element.
 */
public class DocumentTitleField extends AttributeField
{
    //##############################################################
    //# Com.sellafen.util.doc.Field
    public String getName() 
    {
        return "title";
    }

    public String getPresentationName() 
    {
        return "Document Title";
    }
    
    public void update(BaseElement be)     
    {
    }

    public boolean configure(BaseElement be)     
    {
        // Nothing to set up, so configuring succeeds for any element.
        return true;
    }

    public boolean allowsCaret(ContentElement ce, int offs)
    {
        return true;
    }

    public String getLockedReason(BaseElement be, int offs) 
    {
        // A null reason means no offset of the element is locked.
        return null;
    }

    /**
     * None.
     */
    public void appendStyleModifiers(BaseElement be, List list) 
    {
    }

    public boolean unconfigure(BaseElement be)    {
        return true;
    }

    /**
     * None.
     */
    public Map getDefaultStyleModifiers() 
    {
        // This is the shared empty map from Collections, which cannot be modified, so callers
        // cannot add entries to it.
        return Collections.EMPTY_MAP;
    }

    /**
     * Rootelement.
     */
    public Class[] getAutomaticElementClasses() 
    {
        return new Class[] { RootElement.class };
    }
}
