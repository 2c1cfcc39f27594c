/*
 * A TextField registered under the name cross-ref that shows the same fixed text for every
 * element, supplies one default style modifier, and lists no element classes in
 * getAutomaticElementClasses.
 */
package com.sellafen.util.doc.field;

import com.sellafen.util.doc.TextElement;
import com.sellafen.util.doc.TextField;

import java.util.HashMap;
import java.util.Map;

/**
 * Cross Reference fields are just formatted text.
 * 
 */
public class CrossReferenceField extends TextField
{
    //##############################################################
    //# CONSTANTS
    public static final String FIELD_NAME = "cross-ref";
    /**
     * Key of the only entry in the map built by getDefaultStyleModifiers.
     */
    private static final String _STYLE_MODIFIER = "cr.ref";
    
    //##############################################################
    //# Com.sellafen.util.doc.Field
    public String getName() 
    {
        return FIELD_NAME;
    }

    public String getPresentationName() 
    {
        return "Variation Point Field";
    }

    //##############################################################
    //# Com.sellafen.util.doc.field.TextField
    public String getText(TextElement te)
    {
        // Ignores te, so every element gets this same string.
        return "GDB-Fake-Text-Field";
    }
    /**
     * Applys the most important modifiers.
     */
    public Map getDefaultStyleModifiers()
    {
        // A new map is built on each call, so callers may change their copy.
        HashMap<String,String> modifiers = new HashMap<String,String>();
        modifiers.put(_STYLE_MODIFIER, "FG=[0,0,200];U=1");
        return modifiers;
    }

    /**
     * None.
     */
    public Class[] getAutomaticElementClasses()
    {
        // An empty array, so no element class is listed.
        return new Class[0];
    }
}
