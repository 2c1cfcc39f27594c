/*
 * Holds one wiring diagram image with a map of rectangles to tip text, read from a properties
 * stream. Each key names a rectangle by its corners, and its value is the tip. getHtmlTip returns
 * the tip of the first rectangle that contains a point. A null stream gives an empty map, so every
 * lookup then returns null.
 */
package com.bravelia.bms.model;

import java.awt.Rectangle;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

public class WiringDiagramPage
{
   private ImageIcon _image;
   /**
    * _rect and _txt are parallel arrays: entry k of each comes from the same property.
    */
   private Rectangle[] _rect;
   private String[] _txt;
   private String _pageName;

   public WiringDiagramPage(ImageIcon image, InputStream imageMapProps, String pageName)
   {
      _image = image;
      _pageName = pageName;
      try
      {
         if (imageMapProps != null)
         {
            Properties props = new Properties();
            props.load(imageMapProps);
            Collection keys = props.keySet();
            _rect = new Rectangle[keys.size()];
            _txt = new String[keys.size()];

            int k = 0;
            // Properties keeps its keys in a hash table, so the array order follows no file order,
            // and neither does which overlapping region wins in getHtmlTip.
            for (Iterator itr=keys.iterator(); itr.hasNext(); )
            {
               String key = (String) itr.next();
               String val = props.getProperty(key);

               StringTokenizer tok = new StringTokenizer(key, "_");
               // Keys take the form prefix_x_y_x2_y2; for example, a_10_20_110_70 gives
               // Rectangle(10, 20, 100, 50).
               tok.nextToken();    // eat this

               int x = Integer.parseInt(tok.nextToken());
               int y = Integer.parseInt(tok.nextToken());
               int x2 = Integer.parseInt(tok.nextToken());
               int y2 = Integer.parseInt(tok.nextToken());

               int h = y2 - y;
               int w = x2 - x;

               _rect[k] = new Rectangle(x, y, w, h);
               _txt[k] = val;
               k++;
            }
         }
         else
         {
            _rect = new Rectangle[0];
            _txt = new String[0];
         }
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }

   public ImageIcon getImageIcon()
   {
      return _image;
   }

   public String getHtmlTip(int x, int y)
   {
      for (int k=0; k<_rect.length; k++)
      {
         // Rectangle.contains includes the left and top edges but not the right and bottom, so
         // (110, 20) lies outside the example region.
         if (_rect[k].contains(x, y)) return _txt[k];
      }
      return null;
   }

   public String getPageName()
   {
      return _pageName;
   }
}
