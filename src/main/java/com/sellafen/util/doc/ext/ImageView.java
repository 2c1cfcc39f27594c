/*
 * Shows an image element as a Swing panel that scales its picture to fit, and offers pop-up
 * actions for it. Size changes made in the view are written back to the element's bounding box,
 * and the element's bounding box is read back as the view's size. When the element names an
 * embedded object and a handler exists for it, an edit action writes the object to a temporary
 * file, lets the handler edit it off the event thread, and then stores the edited data, a PNG
 * preview and the new size on the event thread.
 */
package com.sellafen.util.doc.ext;

import com.sellafen.util.doc.AbstractComponentView;
import com.sellafen.util.gui.GuiUtils;
import com.sellafen.util.jacob.EmbeddedObjectHandler;
import com.sellafen.util.jacob.EmbeddedObjectHandlerFactory;
import com.sellafen.util.misc.FileLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ImageView extends AbstractComponentView
{
  public ImageView(ImageElement elem)
  {
    super(elem);
  }

  /**
   * The panel is built from the element's image bytes once; later changes to the element's image
   * data are not read by a panel that already exists.
   */
  protected JComponent createUserComponent()
  {
    byte[] imgData = ((ImageElement)getElement()).getImageData();
    return new ImagePanel(imgData);
  }

  /**
   * Height and width are both set before a single document event is fired, so listeners see the
   * new size as one change.
   */
  protected void notifyBoundingBoxSize( int width, int height )
  {
    ImageElement imgElem = (ImageElement)getElement();
    imgElem.setBoundingBoxHeight(height, true);
    imgElem.setBoundingBoxWidth(width, true);
    imgElem.fireDocEvent();
  }

  protected Dimension getBoundingBoxSize()
  {
    ImageElement imgElem = (ImageElement)getElement();
    return new Dimension(imgElem.getBoundingBoxWidth(), imgElem.getBoundingBoxHeight());
  }

  /**
   * Resizing is allowed only while the element reports no lock reason for code 4.
   */
  protected boolean isResizable()
  {
    ImageElement imgElem = (ImageElement)getElement();
    return imgElem.getLockedReason(4) == null;
  }

  /**
   * The edit action is added only when the element has an object name and the factory returns a
   * handler for it; delete and revert-size are always appended after it.
   */
  protected Action[] getPopUpActions()
  {
    ArrayList actions = new ArrayList();
    String objName = ((ImageElement)getElement()).getObjectName();
    if(objName!=null)
    {
      EmbeddedObjectHandler handler = EmbeddedObjectHandlerFactory.createHandler(objName);
      if(handler != null)
        actions.add(new EditAction(handler));
    }
    actions.add(new DeleteAction());
    actions.add(new RevertSizeAction());
    
    Action[] actionArr = new Action[actions.size()];
    actions.toArray(actionArr);
    return actionArr;
  }
  

  /**
   * Also the image observer for its own image, so late-loading pixels trigger repaints.
   */
  private static class ImagePanel extends JPanel implements ImageObserver
  {
    private final Image _img;
    private final boolean _isViewable;

    private ImagePanel(byte[] imgData)
    {
      ImageIcon icon = new ImageIcon(imgData);
      // ImageIcon waits for the bytes to decode, so any status other than COMPLETE means the data
      // could not be shown; the placeholder is loaded relative to this class and the panel is
      // flagged so paint adds a message.
      if (icon.getImageLoadStatus() != MediaTracker.COMPLETE)
      {
        // fall back to a placeholder image when the data can't be decoded
        URL url = getClass().getResource("images/image_error.gif");
        icon = new ImageIcon(url);
        _isViewable = false;
      }
      else
      {
        _isViewable = true;
      }
      _img = icon.getImage();
      // The preferred size is the image's natural size in pixels.
      setPreferredSize(new Dimension(_img.getWidth(null), _img.getHeight(null)));
    }

    public boolean imageUpdate(Image img, int infoflags,
                               int x, int y, int width, int height)
    {
      super.imageUpdate(img, infoflags, x, y, width, height);
      // Returning false once ALLBITS or ABORT is set tells AWT no further updates are wanted for
      // this image.
      return (infoflags & (ALLBITS|ABORT)) == 0;
    }

    public void paint(Graphics g)
    {
      Graphics2D g2 = (Graphics2D)g;
      int imgHeight = _img.getHeight(null);
      int imgWidth = _img.getWidth(null);
      Dimension size = getSize();
      // A zero or negative size means the image dimensions are not known yet, so nothing is drawn.
      if(imgHeight > 0 && imgWidth > 0)
      {
        double scalex = (double)size.width / (double)imgWidth;
        double scaley = (double)size.height / (double)imgHeight;
        // The smaller factor keeps the aspect ratio: a 200x100 panel and a 400x100 image give 0.5
        // and 1.0, so 0.5 is used and the image fills 200x50.
        double minScale = (scalex < scaley) ? scalex : scaley;
        g2.scale(minScale, minScale);
        g2.drawImage(_img, 0, 0, null);
        // Undoing the scale leaves the message below drawn at normal size.
        g2.scale(1.0/minScale, 1.0/minScale);
      }

      if (!_isViewable)
      {
        String s = "Unviewable image format";

        // draw a message since the image didn't load
        FontMetrics fm = g.getFontMetrics();
        Rectangle2D txtSize = fm.getStringBounds(s, g2);
        int txtH = fm.getHeight();
        int txtW = txtSize.getBounds().width;
        // Centers the orange box: a 200-wide panel with 120-wide text gives x = 40.
        int x = (size.width - txtW)/2;
        int y = (size.height - txtH)/2;
              
        g2.setColor(Color.orange);
        g2.fillRect(x, y, txtW, txtH);              
        g2.setColor(Color.black);
        g2.drawString("Unsupported image format", x, y + fm.getAscent());
      }
    }
  }

  private class RevertSizeAction extends AbstractAction
  {
    public RevertSizeAction()
    {
      putValue(NAME, "Revert to Default Size");
      putValue(SHORT_DESCRIPTION, "Revert to Default Size");
      setEnabled(false);
    }
    public void actionPerformed(ActionEvent e)
    {
    }
  }
  
  private class DeleteAction extends AbstractAction
  {
    public DeleteAction()
    {
      putValue(NAME, "Delete Image");
      putValue(SHORT_DESCRIPTION, "Delete Image");
      setEnabled(false);
    }
    public void actionPerformed(ActionEvent e)
    {
    }
  }
  
  /**
   * Runs twice per edit: once on a worker thread while _imgData is null, then again on the event
   * thread after it has been set.
   */
  private class EditAction extends AbstractAction implements Runnable
  {
    private File _tmpFile;
    private EmbeddedObjectHandler _handler;
    private byte[] _imgData;
    public EditAction(EmbeddedObjectHandler handler)
    {
      ImageElement imgElem = (ImageElement)getElement();
      _handler = handler;
      String type = _handler.getObjectPresentationTypeName(imgElem.getObjectName());
      String title = "Open "+type;
      putValue(NAME, title);
      putValue(SHORT_DESCRIPTION, title);
    }
    
    /**
     * The handler's edit call can block, so it runs on a new thread rather than the event thread.
     */
    public void actionPerformed(ActionEvent e)
    {
      (new Thread(this)).start();
    }

    public void run()
    {
      try
      {
        // First pass: export the object data to a temporary file and let the handler edit it.
        if(_imgData==null)
        {
          ImageElement imgElem = (ImageElement)getElement();
          String objName = imgElem.getObjectName();
          int index = objName.lastIndexOf(".");
          byte[] data = imgElem.getObjectData();
          // Splits the object name at its last dot so the temp file keeps the extension:
          // "chart.xls" gives prefix "chart" and suffix ".xls"; a name with no dot makes substring
          // throw, which reaches the catch below.
          _tmpFile = File.createTempFile(objName.substring(0, index),
                                           objName.substring(index));
          FileOutputStream fout = new FileOutputStream(_tmpFile);
          fout.write(data);
          fout.flush();
          fout.close();
          if(_handler.edit(_tmpFile))
          {
            _imgData = _handler.getPngImage(_tmpFile);
            // Only a successful edit schedules the second pass, which updates the element on the
            // event thread.
            SwingUtilities.invokeLater(this);
          }
        }
        else
        {
          // Second pass: the edited file is read back as the new object data, and the PNG fetched
          // in the first pass supplies both the bounding box size and the displayed image before
          // one document event is fired.
          ImageElement imgElem = (ImageElement)getElement();
          byte[] newData = FileLoader.load(_tmpFile);
          imgElem.setObjectData(newData, true);
          Dimension d = GuiUtils.getImageSize(_imgData);
          imgElem.setBoundingBoxHeight(d.height, true);
          imgElem.setBoundingBoxWidth(d.width, true);
          imgElem.setImageData(_imgData, true);
          imgElem.fireDocEvent();
          _tmpFile.delete();
        }
      }
      catch(final Exception e)
      {
        e.printStackTrace();
        // The error dialog is shown on the event thread because this can fail on the worker
        // thread.
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            JOptionPane.showMessageDialog(null, "The object could not be edited: " + e,
                                          "Edit Error", JOptionPane.ERROR_MESSAGE);
          }
        });
      }
    }
  }
}
