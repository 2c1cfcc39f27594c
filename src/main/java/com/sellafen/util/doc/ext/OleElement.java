package com.sellafen.util.doc.ext;

import com.sellafen.util.doc.DelegatingFigureElement;
import com.sellafen.util.xml.XsiType;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Placeholder element that renders a fixed orange label in place of OLE content.
 */
public class OleElement extends DelegatingFigureElement implements ExtConstants
{
  public OleElement(String captionText)
  {  
    setCaptionText(captionText);
  }

  public XsiType getXsiType()
  {
    return OLE_TYPE;
  }

  protected JComponent createComponent()
  {
    JLabel label = new JLabel( "OLE NOT IMPLEMENTED." );
    label.setHorizontalAlignment(JLabel.CENTER);
    label.setOpaque(true);
    label.setBackground( Color.orange );
    // Fixed 200x150 size for the placeholder label.
    label.setPreferredSize(new Dimension(200, 150));
    return label;
  }
  
  /**
   * Subclasses override to alter the positioning of the caption if one
   * is present.
   */
  protected int getCaptionPosition()
  {
    return 2;
  }
  
  /**
   * Subclasses may override to make the component be "resizable".
   */
  protected boolean isResizable()
  {
    return true;
  }
}
