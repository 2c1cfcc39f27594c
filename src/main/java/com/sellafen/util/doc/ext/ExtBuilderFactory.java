/*
 * Turns XML elements of the ext namespace into document objects during SAX parsing. createBuilder
 * picks a builder by the type's local name, and each builder wraps a new table, row, cell, image
 * or cross-reference object. Children reach that object through childElementCreated; cross
 * references get character data instead. Each builder names a default type for children lacking
 * one: table children become rows, row children cells, cell children paragraphs, and image
 * children strings. The template given to getInstance is used only when table cells are created.
 */
package com.sellafen.util.doc.ext;

import com.sellafen.util.doc.BaseBuilderFactory;
import com.sellafen.util.doc.ParagraphElement;
import com.sellafen.util.doc.Template;
import com.sellafen.util.doc.UserAttribute;
import com.sellafen.util.misc.BadFormatException;
import com.sellafen.util.misc.Base64Encoder;
import com.sellafen.util.xml.Builder;
import com.sellafen.util.xml.BuilderFactory;
import com.sellafen.util.xml.XsiType;
import com.sellafen.util.xml.xsd.XsdConstants;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The builder factory for the 'extended' library classes.
 * 
 * @see com.sellafen.util.doc.BaseBuilderFactory
 */
public class ExtBuilderFactory implements BuilderFactory, ExtConstants {
    
    private Template _template;

    private ExtBuilderFactory(Template template) {
        _template = template;
    }
    
    /**
     * Each call returns a new factory; nothing is cached or shared between calls.
     */
    public static ExtBuilderFactory getInstance(Template template) {
        return new ExtBuilderFactory(template);
    }
    
    public String getNamespaceURI() {
        return EXT_NAMESPACE_URI;
    }

    /**
     * Only the local type name is compared, not the namespace. Any name other than the five
     * handled here, including the ole_object name, returns null.
     */
    public Builder createBuilder(XsiType xsiType, Attributes attrs)
            throws SAXException {
        
        if (xsiType.getLocalTypeName().equals(TABLE)) {
            return new TableBuilder(this, attrs);
        }
        if (xsiType.getLocalTypeName().equals(TABLE_ROW)) {
            return new TableRowBuilder(this, attrs);
        }
        if (xsiType.getLocalTypeName().equals(TABLE_CELL)) {
            return new TableCellBuilder(this, attrs, _template);
        }
        if (xsiType.getLocalTypeName().equals(IMAGE)) {
            return new ImageBuilder(this, attrs);
        }
        if (xsiType.getLocalTypeName().equals(CROSS_REF)) {
            return new CrossRefBuilder(this, attrs);
        }
        return null;
    }
    
    private static class CrossRefBuilder extends BaseBuilderFactory.ElementBuilder {
        
        public CrossRefBuilder(BuilderFactory factory, Attributes attrs)
            throws SAXException
        {
            // The element is created before any text arrives, with empty text, so the link check
            // runs immediately.
            super(factory, attrs, _create(_get(attrs,"link")));
        }
        
        /**
         * SAX may deliver text in several chunks, and each is trimmed and appended. For chunks '
         * See ' and 'page 2' the text becomes 'Seepage 2'. A newline left inside a chunk makes
         * setCrossRefText throw, which surfaces as a SAXException.
         */
        public void characters(char[] ch, int start, int length) throws SAXException {
            try {
                CrossReferenceElement elem = (CrossReferenceElement) this.elem;
                String text = new String(ch,start,length).trim();
                elem.setCrossRefText(elem.getCrossRefText()+text,false);
            } catch (BadFormatException ex) {
                throw new SAXException(ex);
            }
        }
        
        private static CrossReferenceElement _create(String link) throws SAXException {
            try {
                return new CrossReferenceElement("",link);
            } catch (Exception ex) {
                throw new SAXException(ex);
            }
        }
        
        /**
         * Matching is on local name only, so a link attribute in any namespace counts. A missing
         * attribute yields 'not-set', which is neither a '#' anchor nor a URL with a protocol. The
         * element constructor then fails and the builder throws a SAXException.
         */
        private static String _get(Attributes attrs, String name) {
            for(int i=0; i<attrs.getLength(); i++) {
                String ln = attrs.getLocalName(i);
                String value = attrs.getValue(i);
                if(name.equals(ln)) return (value != null ? value : "not-set");
            }
            return "not-set";
        }
    
    }
    
    private static class ImageBuilder extends BaseBuilderFactory.ElementBuilder {

        public ImageBuilder(BuilderFactory factory, Attributes attrs)
            throws SAXException
        {
            super(factory, attrs, new ImageElement());
        }
        
        /**
         * Children without an explicit type are built as strings, which is why each branch below
         * checks for a String.
         */
        public XsiType getDefaultXsiType(String uri) throws SAXException {
            return XsdConstants.STRING_TYPE;
        }

        public void childElementCreated(String elementName, Object child)
                throws SAXException 
        {
            // Any failure, such as a non-numeric width or a caption containing a newline, is
            // swallowed. That child is skipped and the image keeps its earlier value.
            try {
                ImageElement elem = (ImageElement) getElement();
                if (elementName.equals("format")) {
                    // the format element is ignored
                    return;
                }
                // These names match the ones ImageElement.writeXMLContent emits, so a written
                // image reads back into the same fields.
                if (elementName.equals("binary")) {
                    if (child instanceof String)
                        elem.setImageData(Base64Encoder.decode((String) child),false);
                    return;
                }
                if (elementName.equals("bounding_width")) {
                    // A bounding box part that never appears keeps the -1 set by the default
                    // ImageElement constructor.
                    if (child instanceof String)
                        elem.setBoundingBoxWidth(Integer.parseInt((String) child),false);
                    return;
                }
                if (elementName.equals("bounding_height")) {
                    if (child instanceof String)
                        elem.setBoundingBoxHeight(Integer.parseInt((String) child),false);
                    return;
                }
                if (elementName.equals("object_name")) {
                    if (child instanceof String)
                        elem.setObjectName((String) child,false);
                    return;
                }
                if (elementName.equals("object_data")) {
                    if (child instanceof String)
                        elem.setObjectData(Base64Encoder.decode((String) child),false);
                    return;
                }
                if (elementName.equals("caption")) {
                    if (child instanceof String)
                        elem.setCaptionText((String) child,false);
                    return;
                }
                // don't do anything for elements with unsupported names
            } catch (Exception ex) {
                // don't do anything
            }
        }
    }

    private static class TableCellBuilder extends BaseBuilderFactory.ElementBuilder {
        
        public TableCellBuilder(BuilderFactory factory, Attributes attrs, Template template)
            throws SAXException
        {
            // The cell is created and configured from attributes before the superclass constructor
            // receives it.
            super(factory, attrs, _create(template, attrs));
        }
        
        public XsiType getDefaultXsiType(String uri) throws SAXException {
            return ParagraphElement.XSI_TYPE;
        }
        
        /**
         * All three attributes share one try block, so a non-numeric width skips hspan and vmerge
         * as well; width='abc' hspan='2' leaves the span unset. vmerge is detected by presence
         * alone, so any value, even 'false', turns merging on.
         */
        private static TableCell _create(Template template, Attributes attrs) {
            TableCell cell = TableCell.create(template,false);
            try {
                String s = attrs.getValue(EXT_NAMESPACE_URI, "width");
                if (s != null) {
                    cell.setWidthChars(Integer.parseInt(s),false);
                }
                s = attrs.getValue(EXT_NAMESPACE_URI, "hspan");
                if (s != null) {
                    cell.setHorizontalSpan(Integer.parseInt(s),false);
                }
                int i = attrs.getIndex(EXT_NAMESPACE_URI, "vmerge");
                if (i != -1) {
                    cell.setVerticalMerge(true,false);
                }
            } catch (Exception ex) {
                // don't do anything; error in user input
            }
            return cell;
        }
        
    }
    
    /**
     * Extends Builder directly and keeps the row in its own field, returned by getElement, instead
     * of using the ElementBuilder base.
     */
    private static class TableRowBuilder extends Builder {
        private TableRow _row;
        
        public TableRowBuilder(BuilderFactory factory, Attributes attrs) throws SAXException {
            super(factory);
            _row = new TableRow();
        }
        
        public Object getElement() {
            return _row;
        }
        
        public XsiType getDefaultXsiType(String uri) throws SAXException {
            return TABLE_CELL_TYPE;
        }

        public void childElementCreated(String elementName, Object child)
                throws SAXException 
        {
            if (child instanceof TableCell) {
                // Inserting at the logical child count appends, so cells keep document order;
                // children that are neither cells nor user attributes are ignored.
                _row.addCell(_row.getLogicalChildCount(),(TableCell)child, false);
            }
            else if (child instanceof UserAttribute) {
                UserAttribute userAttr = (UserAttribute) child;
                _row.setUserAttributePackage(userAttr,false);
            }
        }
    }
    
    private static class TableBuilder extends BaseBuilderFactory.ElementBuilder {
        
        public TableBuilder(BuilderFactory factory, Attributes attrs)
            throws SAXException
        {
            super(factory, attrs, new TableElement());
            TableElement elem = (TableElement) this.elem;
            // Attributes are matched by local name in any namespace. Each gets its own try, so one
            // bad value such as header_rows='x' skips only that setting.
            for (int i = 0; i < attrs.getLength(); i++) {
                try {
                    String a = attrs.getLocalName(i);
                    String v = attrs.getValue(i);
                    if (a.equals("total_width_fraction")) {
                        elem.setTotalWidthFraction(Float.parseFloat(v),false);
                    }
                    else if (a.equals("header_rows")) {
                        elem.setNumHeaderRows(Integer.parseInt(v),false);
                    }
                    else if (a.equals("caption")) {
                        elem.setCaption(v,false);
                    }
                } catch (Exception ex) {
                    // don't do anything; error in user input
                }
            }
        }
        
        public XsiType getDefaultXsiType(String uri) throws SAXException {
            return TABLE_ROW_TYPE;
        }

        public void childElementCreated(String elementName, Object child)
                throws SAXException 
        {
            // Anything other than a row is ignored; postAdd runs after every added row.
            if (child instanceof TableRow) {
                ((TableElement)elem).addRow((TableRow) child,false);
                postAdd();
            }
        }
        
    }
}
