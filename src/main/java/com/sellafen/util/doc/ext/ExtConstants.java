/*
 * Defines the local element names used in the ext namespace and pairs each with that namespace as
 * an XsiType. Both factories compare an element type's local name against these strings. Images
 * and cross references return the matching XsiType. Renaming a string therefore changes both XML
 * reading and view creation.
 */
package com.sellafen.util.doc.ext;

import com.sellafen.util.xml.XsiType;

/**
 * Constants associated with the 'extended' library classes.
 */
public interface ExtConstants {
    
    // Element Names
    public static final String TABLE            = "table";
    public static final String TABLE_ROW        = "row";
    public static final String TABLE_CELL       = "cell";
    public static final String OLE              = "ole_object";
    public static final String IMAGE            = "image"; 
    public static final String CROSS_REF        = "cross_ref";
    
    // Namespaces
    public static final String EXT_NAMESPACE_URI  = "http://www.idi-software.com/util/doc/ext/schema";
    
    // XSI Types
    public static final XsiType TABLE_TYPE        = new XsiType(EXT_NAMESPACE_URI, TABLE);
    public static final XsiType TABLE_ROW_TYPE    = new XsiType(EXT_NAMESPACE_URI, TABLE_ROW);
    public static final XsiType TABLE_CELL_TYPE   = new XsiType(EXT_NAMESPACE_URI, TABLE_CELL);
    public static final XsiType OLE_TYPE          = new XsiType(EXT_NAMESPACE_URI, OLE);
    public static final XsiType IMAGE_TYPE        = new XsiType(EXT_NAMESPACE_URI, IMAGE);
    public static final XsiType CROSS_REF_TYPE    = new XsiType(EXT_NAMESPACE_URI, CROSS_REF);
    
}
