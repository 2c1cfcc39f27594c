/*
 * Holds an image's encoded bytes, an optional bounding box, optional embedded object data and
 * name, and a single-line caption. It writes them as ext-namespace child elements, using the names
 * the image builder reads back. Every constructor funnels into the four-argument one, which
 * assigns through the setters with touch false. A bounding box dimension of -1 means unset and is
 * left out of the output. Byte arrays are stored and returned as given, not copied.
 */
package com.sellafen.util.doc.ext;

import com.sellafen.util.doc.AbstractFigureElement;
import com.sellafen.util.misc.Base64Encoder;
import com.sellafen.util.xml.XMLWriter;
import com.sellafen.util.xml.XsiType;

import java.awt.Dimension;

/**
 * Represents an image.
 *
 */
public class ImageElement extends AbstractFigureElement implements ExtConstants {
    
    /**
     * Raw image bytes; they are Base64-encoded only when written.
     */
    private byte[]      _imgData;
    private int         _bb_width;
    private int         _bb_height;
    private byte[]      _objData;
    private String      _objName;
    private String      _captionText;
    
    /**
     * Starts with no image, no caption and a -1 by -1 bounding box, the state the image builder
     * then fills in from child elements.
     */
    public ImageElement() {
        this(null, new Dimension(-1,-1));        
    }
    
    public ImageElement(byte[] imgData, Dimension bbox) {
        // The Dimension's width and height fields are read directly, so a null bbox throws
        // NullPointerException.
        this(imgData,bbox.width,bbox.height);
    }
    
    public ImageElement(byte[] imgData, int bb_width, int bb_height) {
        this(imgData, null, bb_width, bb_height);
    }
    
    public ImageElement(byte[] imgData, String captionText, int bb_width, int bb_height) {
        // The caption is set first, so a caption containing a newline makes construction fail with
        // IllegalArgumentException before the image data is assigned.
        setCaptionText(captionText,false);
        setImageData(imgData,false);
        setBoundingBoxWidth(bb_width,false);
        setBoundingBoxHeight(bb_height,false);
    }
    
    public void setImageData(byte[] data, boolean touch) {
        touch(touch);
        _imgData = data;
    }
    
    public byte[] getImageData() {
        return _imgData;
    }

    public int getBoundingBoxWidth() {
        return _bb_width;
    }
    
    public int getBoundingBoxHeight() {
        return _bb_height;
    }
    
    public void setBoundingBoxWidth(int width, boolean touch) {
        touch(touch);
        _bb_width = width;
    }
    
    public void setBoundingBoxHeight(int height, boolean touch) {
        touch(touch);
        _bb_height = height;
    }
    
    public void setObjectData(byte[] data, boolean touch) {
        touch(touch);
        _objData = data;
    }
    
    public void setObjectName(String name, boolean touch) {
        touch(touch);
        _objName = name;
    }
    
    public void setCaptionText(String captionText, boolean touch) {
        // touch runs before the newline check, so it is still called when the caption is then
        // rejected. A null caption is allowed and is left out of the output.
        touch(touch);
        if(captionText!= null && captionText.indexOf("\n") != -1) 
            throw new IllegalArgumentException("Caption text cannot contain newline");
        _captionText = captionText;
    }
    
    public byte[] getObjectData() {
        return _objData;
    }
    
    public String getObjectName() {
        return _objName;
    }
    
    public String getCaptionText() {
        return _captionText;
    }
    
    /**
     * Output order is binary, bounding_width, bounding_height, object_name, object_data, caption.
     * Each part, binary included, appears only when set.
     */
    protected void writeXMLContent(XMLWriter out) {
        try {
            if (getImageData() != null) {
                String b64ImgData = Base64Encoder.encode(getImageData());
                out.print("<");
                out.printPrefixedName(EXT_NAMESPACE_URI, "binary");
                out.println(">");
                // The Base64 text goes on its own indented line between the tags, unlike the
                // single-line numeric elements below.
                out.incrIndentLevel();
                out.println(b64ImgData);
                out.decrIndentLevel();
                out.print("</");
                out.printPrefixedName(EXT_NAMESPACE_URI, "binary");
                out.println(">");
            }
            int bounding_width = getBoundingBoxWidth();
            // Only -1 counts as unset; 0 or other negative values are written, so width 0 produces
            // an element containing '0'.
            if (bounding_width != -1) {
                out.print("<");
                out.printPrefixedName(EXT_NAMESPACE_URI, "bounding_width");
                out.print(">");
                out.print(bounding_width+"");
                out.print("</");
                out.printPrefixedName(EXT_NAMESPACE_URI, "bounding_width");
                out.println(">");
            }
            int bounding_height = getBoundingBoxHeight();
            if (bounding_height != -1) {
                out.print("<");
                out.printPrefixedName(EXT_NAMESPACE_URI, "bounding_height");
                out.print(">");
                out.print(bounding_height+"");
                out.print("</");
                out.printPrefixedName(EXT_NAMESPACE_URI, "bounding_height");
                out.println(">");
            }
            if(_objName != null) {
                out.print("<");
                out.printPrefixedName(EXT_NAMESPACE_URI, "object_name");
                out.print(">");
                // The object name is escaped so markup characters in it survive as text.
                out.print(XMLWriter.convertToXmlString(_objName));
                out.print("</");
                out.printPrefixedName(EXT_NAMESPACE_URI, "object_name");
                out.println(">");
            }
            if(_objData != null) {
                String b64ObjData = Base64Encoder.encode(_objData);
                out.print("<");
                out.printPrefixedName(EXT_NAMESPACE_URI, "object_data");
                out.println(">");
                out.incrIndentLevel();
                out.println(b64ObjData);
                out.decrIndentLevel();
                out.print("</");
                out.printPrefixedName(EXT_NAMESPACE_URI, "object_data");
                out.println(">");
            }
            if(_captionText != null) {
                out.printPrefixedNameAndValue(EXT_NAMESPACE_URI,"caption",_captionText);
            }
        } catch (Exception ex) {
            throw new RuntimeException("Failed to write image element", ex);
        }
    }
    
    public XsiType getXsiType() {
        return IMAGE_TYPE;
    }
}
