package com.sellafen.util.doc.field;

import com.sellafen.util.doc.BaseElement;
import com.sellafen.util.doc.ContentElement;
import com.sellafen.util.doc.ContentField;
import com.sellafen.util.doc.ParagraphElement;
import com.sellafen.util.doc.StructuredDocument;
import com.sellafen.util.system.ProgrammingError;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Actual field created to be used when pg are imported.
 */
public class ImportedParagraphField extends ContentField
{
    //##############################################################
    //# Com.sellafen.util.doc.field.ContentField
    /**
     * ContentField.
     */
    public boolean insert(int offs, StructuredDocument d)    {
        //!Create a paragraph and insert it at the start of the section
        ParagraphElement pe = new ParagraphElement();
        // Called before the insert; whether the insert below runs depends on how notImplemented
        // behaves.
        ProgrammingError.notImplemented("pg must have content!!");
        // The new paragraph goes in as child 0 of the section containing offs.
        return d.addChildElement(d.getSectionElement(offs), pe, 0, true);
    }

    //# Com.sellafen.util.doc.Field
    public void update(BaseElement be)    {
    }

    public String getName() 
    {
        return "import";
    }

    public String getPresentationName() 
    {
        // Returns null after signalling that this method is not implemented.
        ProgrammingError.notImplemented();
        return null;
    }

    /**
     * The caret is allowed at or before the start of the element or past its end, never strictly
     * inside the imported text.
     */
    public boolean allowsCaret(ContentElement ce, int offs)
    {
        //!Only the non-import text can be interacted with
        return offs <= ce.getStartOffset() || offs > ce.getEndOffset();
    }

    public String getLockedReason(BaseElement be, int offs) 
    {
        // Null means this field never locks text by reason.
        return null;
    }

    /**
     * None.
     */
    public void appendStyleModifiers(BaseElement be, List list) 
    {
    }

    /**
     * Nothing to undo; always succeeds.
     */
    public boolean unconfigure(BaseElement be)
    {
        return true;
    }

    /**
     * None.
     */
    public Map getDefaultStyleModifiers() 
    {
        return Collections.EMPTY_MAP;
    }

    /**
     * None
     */
    public Class[] getAutomaticElementClasses() 
    {
        return new Class[0];
    }
}
