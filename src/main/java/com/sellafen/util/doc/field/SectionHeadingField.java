package com.sellafen.util.doc.field;

import com.sellafen.util.doc.AttributeField;
import com.sellafen.util.doc.BaseDocument;
import com.sellafen.util.doc.BaseElement;
import com.sellafen.util.doc.ContentElement;
import com.sellafen.util.doc.ParagraphElement;
import com.sellafen.util.doc.SectionElement;
import com.sellafen.util.doc.StructuredDocument;
import com.sellafen.util.doc.Template;
import com.sellafen.util.doc.TextElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

/**
 * This single field implementation is implemented without a paired element
 * for section headings.
 */
public class SectionHeadingField extends AttributeField
{
    //##############################################################
    //# CONSTANTS
    public static final String FIELD_NAME = "heading";
    private static final String _HEADING_MODIFIER = "sec.number";
    
    //##############################################################
    //# Com.sellafen.util.doc.Field
    public String getName() 
    {
        return FIELD_NAME;
    }

    public String getPresentationName() 
    {
        return "Section Heading";
    }

    /**
     * Allowed inside body text. 
     */
    public boolean allowsCaret(ContentElement ce, int offs)
    {
        //!Allow all but the closing section id
        if( offs <=  ce.getStartOffset() 
                || offs > ce.getEndOffset())    {
            return true;
        }
        else    {
            return false;
        }
    }

    public void update(BaseElement be)
    {
        //!Add/delete section heading text components as required
        configure(be);
    }

    /**
     * Numbers this section and then its subsections recursively. Non-sections succeed without
     * change; a failure anywhere returns false at once.
     */
    public boolean configure(BaseElement base)
    {
        //!Only configure sections.
        boolean result = true;
        if(false == (base instanceof SectionElement))   {
            return result;
        }
        
        //!Recursively compute the section number for this section
        StructuredDocument sd = (StructuredDocument)base.getDocument();
        SectionElement se = (SectionElement)base;
        ParagraphElement secHeading = se.getHeadingParagraph();
        Template template = sd.getTemplate();
        
        //!Construct the dotted section outline number prefix
        ArrayList<SectionElement> parents = new ArrayList();
        // Collects this section and every ancestor up to the root, nearest first.
        do  {
            parents.add(se);
            se = (SectionElement)se.getParentElement();
        }while(null != se);
        StringBuffer sb = new StringBuffer();
        // Walks from the root downward. The root adds nothing, and each other level adds its
        // 1-based index and a dot, so the second child of the third top section gives "3.2. ".
        for(int i = parents.size()-1; i >= 0; --i)  {
            //!S[i] is the child for which were get the index of
            SectionElement p = parents.get(i);
            
            //!The root has no parents
            SectionElement parent = (SectionElement)p.getParentElement();
            if(null != parent)  {
                sb.append(1 + parent.getSubSectionIndexOfChild(p));
                sb.append(".");
            }
        }//for on each parent:(p->child i.e. legal names)(parent->parent)
        sb.append(" ");
        String heading = sb.toString();
        
        //!It the existing section heading is different insert a new one 
        //or change it in place
        BaseElement fe = secHeading.getBaseElement(0);
        // A first child that is not a text element counts as an empty heading.
        final String oldHeading = (fe instanceof TextElement)
            ? ((TextElement)fe).getTextContent()
            : "";
        // Only an existing number element owned by this field is replaced; otherwise a new one is
        // inserted in front of it.
        if (_getTemplate(fe).isFieldAssociated(fe, this)) {
            if(false == oldHeading.equals(heading)) {
                boolean fwd = false;
                // Replacing an out-of-date number passes false here as well as to the insert
                // below.
                if(!sd.removeChildElement(secHeading, 0, fwd)) {
                    return false;
                }
                if(!_insertHeadingNumber(sd, secHeading, heading, fwd)) {
                    return false;
                }
            }
            //!...else preserve the existing fe
        }
        else    {
            //!Insert the missing section heading
            if(!_insertHeadingNumber(sd, secHeading, heading, true)) {
                return false;
            }
        }
        
        //!Clean up any leftovers from the flat paragang structure
        if(secHeading.getElementCount() > 1)    {
            Element e = secHeading.getElement(1);
            if(e instanceof TextElement)    {
                TextElement te = (TextElement)e;
                // Leading digits, dots and non-newline whitespace left in the following text
                // element are removed so they do not repeat the new number.
                int delCount = _getDeleteCount(te.getText());
                // The removal is skipped when that element reports a locked reason at offset 1.
                if(delCount > 0 && null == te.getLockedReason(1))   {
                    try {
                        sd.remove(te.getStartOffset(), delCount);
                    }
                    catch(BadLocationException ble) {
                        //!Do nothing
                    }
                }
            }
        }
        
        //!Rerun for all the subsections of this section
        SectionElement childSection = (SectionElement)base;
        int subIndex = childSection.getFirstSubSectionIndex();
        if(-1 != subIndex)    {
            //!For each sabsection...
            for(int i = subIndex; i < childSection.getElementCount(); ++i)  {
                //!...ensure the it has a section number heading attribute field
                SectionElement ss = 
                    (SectionElement)childSection.getBaseElement(i);
                // A subsection with no heading field gets it added; otherwise it is reconfigured
                // directly.
                if(!template.isFieldAssociated(ss, this))  {
                    result = template.addAttributeField(ss, this);
                    if(!result) {
                        return false;
                    }
                }
                else    {
                    result = configure(ss);
                    if(!result) {
                        return false;
                    }
                }
            }
        }
        
        //!Done - true result
        return true;
    }
    
    /**
     * Remove the current section heading.
     */
    public boolean unconfigure(BaseElement be) 
    {
        boolean result = true;
        if(be instanceof SectionElement)    {
            //!Remove leading paragraph element from the flat document
            SectionElement se = (SectionElement)be;
            StructuredDocument sd = null;
            try {
                sd = be.getStructuredDocument();
                // The write lock is held while the heading element is removed, and released in
                // finally.
                sd.writeLock();
                ParagraphElement shp = se.getHeadingParagraph();
                if(shp.getElementCount() > 0)   {
                    Element e = shp.getElement(0);
                    if(e instanceof TextElement)    {
                        TextElement te = (TextElement)e;
                        // The first text element is removed only when this field owns it, so user
                        // heading text is left alone.
                        if(_getTemplate(te).isFieldAssociated(te, this))  {
                            result = shp.getStructuredDocument()
                            .removeChildElement(shp, 0, true);
                        }
                    }//Was text element       
                }//Paragrgaph was not emtpy
            }//Was a sectin element
            finally {
                be.getStructuredDocument().writeUnlock();
            }
        }
        return result;
    }
    
    public String getLockedReason(BaseElement be, int offs) 
    {
        //!Lock the start and end
        if(be instanceof TextElement) { 
            // Offset 3 gets the convert-to-body-text message; every other offset in a text element
            // gets the number-change message.
            switch(offs)    {
                case 3: {
                    return "Cannot delete.  First convert to body text.";
                }
                default: {
                    return "Cannot change the section heading number";
                }
            }
        }
        else    {
            // Non-text elements are never locked by this field.
            return null;
        }
    }

    /**
     * Applys the most important modifiers.
     */
    public void appendStyleModifiers(BaseElement be, List list) 
    {
        // Only the number text element gets the grey heading style.
        if(be instanceof TextElement)  {
            list.add(_HEADING_MODIFIER);
        }
    }

    public Map getDefaultStyleModifiers() 
    {
        //!Apply initial color
        HashMap<String,String> modifiers = new HashMap();
        modifiers.put(_HEADING_MODIFIER, "FG=[150,150,150]");
        return modifiers;
    }

    public Class[] getAutomaticElementClasses() 
    {
        return new Class[] { 
                SectionElement.class 
        };
    }

    //##############################################################
    //# HELPERS
    /**
     * Adds the number element and corresponding field reference
     * to a paragarph.
     */
    private boolean _insertHeadingNumber(
            StructuredDocument d,
            ParagraphElement sp,
            String heading, boolean lastInsert)
    {
        //!Create the element holding the heading number
        TextElement valueElement = d.createTextElement(heading);
        
        //!Add the field reference
        Template template = d.getTemplate();
        // The field is attached before the element is inserted; if attaching fails, nothing is
        // inserted.
        if(!template.addAttributeField(valueElement, this)) {
            return false;
        }
        
        //!Insert it at the start of the paragraph
        return d.addChildElement(sp, valueElement, 0, lastInsert);
    }
    
    private Template _getTemplate(BaseElement be)
    {
        BaseDocument bd = (BaseDocument)be.getDocument();
        return bd.getTemplate();
    }

    /**
     * Counts leading characters that are digits, dots or whitespace other than a newline. For
     * example, "1.2. Intro" gives 5, and "\nText" gives 0.
     */
    private int _getDeleteCount(String text)
    {
        int i = 0;
        for(; i < text.length(); ++i)   {
            char c = text.charAt(i);
            if(!Character.isWhitespace(c) || c == '\n') {
                if(c != '.' && !Character.isDigit(c))   {
                    break;
                }
            }
        }
        return i;
    }
}
