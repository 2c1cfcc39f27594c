/*
 * A table cell is the root element of its own small structured document, built only through create
 * with a style map shared per template. The per-template style map is built once, cached and
 * reused for every cell created with that template. A cell keeps a width in characters, a
 * horizontal span and a vertical-merge flag, and writes each one as an extension attribute only
 * when it differs from its default.
 */
package com.sellafen.util.doc.ext;

import com.sellafen.util.doc.DefaultStyleMap;
import com.sellafen.util.doc.RootElement;
import com.sellafen.util.doc.StructuredDocument;
import com.sellafen.util.doc.StyleMap;
import com.sellafen.util.doc.Template;
import com.sellafen.util.xml.XMLWriter;
import com.sellafen.util.xml.XsiType;

import java.util.WeakHashMap;

public class TableCell extends RootElement implements ExtConstants
{
  /**
   * -1 means no width has been set, and the width attribute is then left out of the XML.
   */
  private int _widthChars = -1;
  private int _hSpan = 1;
  private boolean _vmerge = false;
  
  /**
   * Weak keys let a cached style map be dropped once its template is no longer referenced
   * elsewhere.
   */
  private static WeakHashMap _mTemplateToStyleMap = new WeakHashMap();
  
  /**
   * The parent is null because a cell is the root of its own document; callers go through create.
   */
  private TableCell(boolean interactive)
  {
    super(null, interactive);
  }
  
  public static StyleMap getCellStyleMap(Template t)
  {
    StyleMap map = (StyleMap)_mTemplateToStyleMap.get(t);
    if (map == null)
    {
      DefaultStyleMap dMap = new DefaultStyleMap(false);
      dMap.addModifiers(t.getDefaultStyleModifiers());
      dMap.setBaseMap("body", "PARENT=default");
      dMap.setBaseMap("heading0", "PARENT=default;SB=0.0");
      dMap.initialize();
      map = dMap;
      _mTemplateToStyleMap.put(t, map);
    }
    return map;
  }
  
  /**
   * Wraps a new cell in a new document using the template's cached cell style map, and returns
   * that document's default root, which is the new cell.
   */
  public static TableCell create(Template t, boolean interactive)
  {
    return (TableCell)new StructuredDocument(getCellStyleMap(t),
                                             t,
                                             new TableCell(interactive)).getDefaultRootElement();
  }
  
  public int getWidthChars()
  {
    return _widthChars;
  }
  
  public void setWidthChars( int chars, boolean interactive )
  {
    touch(interactive);
    _widthChars = chars;
  }
  
  public void setHorizontalSpan( int columns, boolean interactive )
  {
    // The check comes before touch, so a rejected span leaves the cell unchanged.
    if (columns < 1) throw new IllegalArgumentException("horizontal span columns must be >= 1");
    touch(interactive);
    _hSpan = columns;
  }
  
  public void setVerticalMerge( boolean b, boolean interactive )
  {
    touch(interactive);
    _vmerge = b;
  }
  
  public int getHorizontalSpan()
  {
    return _hSpan;
  }
  
  public boolean getVerticalMerge()
  {
    return _vmerge;
  }
  
  public XsiType getXsiType()
  {
    return TABLE_CELL_TYPE;
  }
  
  protected void writeXMLAttributes( XMLWriter xmlw )
  {
    super.writeXMLAttributes(xmlw);
    // Defaults are skipped: width 12, span 1 and no merge write only the width attribute.
    if (_widthChars != -1)
    {
      xmlw.print(" ");
      xmlw.printPrefixedName(EXT_NAMESPACE_URI, "width");
      xmlw.print("=\""+_widthChars+"\"");
    }
    if (_hSpan > 1)
    {
      xmlw.print(" ");
      xmlw.printPrefixedName(EXT_NAMESPACE_URI, "hspan");
      xmlw.print("=\""+_hSpan+"\"");
    }
    if(_vmerge)
    {
      xmlw.print(" ");
      // vmerge is written with the value true.
      xmlw.printPrefixedName(EXT_NAMESPACE_URI, "vmerge");
      xmlw.print("=\"true\"");
    }
  }

}
