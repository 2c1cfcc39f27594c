/*
 * Prints a component over as many pages as its height needs, scaled down to the page width when it
 * is too wide, with a thin header rule and a footer holding the title and page number.
 * printComponent runs the job on a separate thread. It builds the job, counts pages for the
 * dialog's page range, shows the dialog and prints. The printer job then calls print for each
 * page, which reports each new page index to the listener. A final done event, with the exception
 * on failure, closes the job. _getTotalPageCount and print use the same slice-height arithmetic,
 * so the offered range and the printed slices agree.
 */
package com.sellafen.util.system.print;

import com.sellafen.util.system.Context;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Locale;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.PageRanges;

public class PrintUtilities implements Printable
{
  public PrintUtilities(Component c, String title, PrintListener listener)
  {
    _c = c;
    _title = title;
    _listener = listener;
    // -1 means no page has been reported yet, and getCurrentPageIndex returns it until print
    // reports one.
    _pageIndex = -1;
  }

  public static void printComponent(final Component cc,
                                    final String ctitle,
                                    final String cjobName,
                                    final Locale clocale,
                                    final PrintListener listener)
  {
    // Everything below runs on the new thread, so printComponent returns at once and results reach
    // the caller only through the listener.
    final Thread t = Context.createThread(new Runnable()
    {
      public void run()
      {
        PrintUtilities pu = null;

        try
        {
          PrinterJob pj = PrinterJob.getPrinterJob();
          PageFormat pf = pj.defaultPage();
          pu = new PrintUtilities(cc, ctitle, listener);
          pj.setPrintable(pu, pf);

          PrintRequestAttributeSet as = new HashPrintRequestAttributeSet();
          if (cjobName != null)
            as.add(new JobName(cjobName, clocale));

          // Example: a 1500-pixel-tall component on a 648-point imageable height at scale 1 gets
          // 613-unit slices, so this is 1 + 1500/613 = 3 and the dialog offers pages 1 to 3.
          final int totPageCount = _getTotalPageCount(cc, pf);
          as.add(new PageRanges(1, totPageCount));
          _doPrint(pj, as);

          // Also reached when the user cancels the dialog, so a done event without an exception
          // does not by itself mean pages were printed.
          if (listener != null)
            listener.notifyPrintStatus(new PrintEvent(-1, true, null));
        }
        catch (Exception e)
        {
          if (listener != null)
          {
            // The last page print reported tells the listener where the failure happened; it is -1
            // if the failure came before the first page or before pu existed.
            int pageIndex = pu != null ? pu.getCurrentPageIndex() : -1;
            listener.notifyPrintStatus(new PrintEvent(pageIndex, true, e));
          }
        }
      }
    });

    t.start();
  }

  public int getCurrentPageIndex()
  {
    return _pageIndex;
  }

  /**
   * Shows the print dialog and prints, retrying up to three times when
   * printing fails with an ArrayIndexOutOfBoundsException.
   */
  private static void _doPrint(PrinterJob pj, PrintRequestAttributeSet as)
  throws PrinterException
  {
    // Any other exception propagates at once; after three ArrayIndexOutOfBoundsExceptions the loop
    // ends and the method returns without throwing.
    for (int i = 3; i > 0; --i)
    {
      try
      {
        // A false result means the dialog was cancelled, and the break then ends the loop without
        // printing.
        if (pj.printDialog(as))
          pj.print(as);

        break;
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
        // continue
      }
    }
  }

  public int print(Graphics g, PageFormat pf, int page) throws PrinterException
  {
    final Rectangle b = _c.getBounds();
    double scale = 1.0d;
    // Scale only shrinks, never enlarges: a 1000-pixel-wide component on a 468-point imageable
    // width gets 0.468.
    if (b.width > pf.getImageableWidth())
      scale = pf.getImageableWidth() / b.width;

    final int headerHeight = HEADER_HEIGHT;
    final int footerHeight = FOOTER_HEIGHT;
    // Slice height in component units is the space left after footer and header, divided by scale;
    // at scale 0.468 and 648 points this is (648 - 35) / 0.468, about 1309 pixels.
    final int pageHeight = (int)((pf.getImageableHeight() - footerHeight - headerHeight)/scale);
    final int pageWidth  = (int)((pf.getImageableWidth() )/scale);
    // Component y where this zero-based page's slice starts; page 2 with 613-unit slices starts at
    // 1226.
    final int pageMargin = page * pageHeight;

    if (pageMargin >  b.height)
      return 1; // used for NO_SUCH_PAGE


    // The printer job may call print several times for one page, so only a change of index
    // notifies; _pageIndex is only updated when a listener exists.
    if (page != _pageIndex)
    {
      if (_listener != null)
      {
        _pageIndex = page;
        _listener.notifyPrintStatus(new PrintEvent(page, false, null));
      }
    }
    
    Graphics2D g2d = (Graphics2D)g;

    // translate is IN LOGICAL UNITS!
    AffineTransform forReset = g2d.getTransform();
    // The offset is applied before scaling, so the slice start is multiplied by scale; with
    // pageMargin 1226 at scale 1, component y 1226 lands just under the header.
    g2d.translate(pf.getImageableX(), pf.getImageableY() + headerHeight - pageMargin*scale);

    // Scale the image to fit the page
    g2d.scale(scale, scale);

    // Now clip the printing area to only print what falls on this page
    g2d.setClip(0, pageMargin, pageWidth, pageHeight);

    // Print the image
    _c.print(g2d);

    // Restore the old transform
    g2d.setTransform(forReset);

    // draw footer
    Rectangle footerArea = new Rectangle(
      (int)pf.getImageableX(),
      (int)(pf.getImageableY() + pf.getImageableHeight() - footerHeight),
      (int)pf.getImageableWidth(),
      footerHeight
      );
    
    // Replaces the slice clip, which would otherwise hide the footer because the footer lies
    // outside that slice.
    g2d.setClip(footerArea);
    _drawFooter(page, g2d, footerArea);

    // draw header
    Rectangle headerArea = new Rectangle(
      (int)pf.getImageableX(),
      (int)pf.getImageableY(),
      (int)pf.getImageableWidth(),
      headerHeight
      );
    g2d.setClip(headerArea);
    _drawHeader(page, g2d, headerArea);
    return PAGE_EXISTS;
  }

  /**
   * Draws a rule along the footer's top edge, the 1-based page number right-aligned and the title,
   * if any, left-aligned, all on one baseline; the font is created on first use and then reused.
   */
  private void _drawFooter(int pageIndex, Graphics2D g, Rectangle r)
  {
    if (_footerFont == null)
      _footerFont = new Font("Dialog", Font.PLAIN, 8);

    g.setFont(_footerFont);

    FontMetrics fm = g.getFontMetrics();
    // Centres the text vertically: in the 30-unit footer with a font height of 10, the baseline
    // sits 20 units below the top.
    int baseLine = r.y + (r.height + fm.getHeight()) / 2;

    g.drawLine(r.x, r.y, r.x + r.width, r.y);

    String text = "Page " + (pageIndex + 1);
    int stringWidth = fm.stringWidth(text);
    g.drawString(text, r.x + r.width - stringWidth, baseLine);
    if (_title != null)
    {
      g.drawString(_title, r.x, baseLine);
    }
  }

  private void _drawHeader(int pageIndex, Graphics2D g, Rectangle r)
  {
    // Draws only a rule along the header area's bottom edge, separating header space from the
    // component slice.
    g.drawLine(r.x, r.y + r.height, r.x + r.width, r.y + r.height);
  }

  /**
   * Mirrors print's scale and slice-height arithmetic; the added 1 covers the partial last slice,
   * e.g. 1500 / 613 gives 2 full slices plus one.
   */
  private static int _getTotalPageCount(final Component c, PageFormat pf)
  {
    final Rectangle b = c.getBounds();
    double scale = 1.0d;
    if (b.width > pf.getImageableWidth())
      scale = pf.getImageableWidth() / b.width;

    final int footerHeight = FOOTER_HEIGHT;
    final int headerHeight = HEADER_HEIGHT;
    final int pageHeight = (int)((pf.getImageableHeight() - footerHeight - headerHeight)/scale);
    final int totPageCount = 1 + b.height/pageHeight;
    return totPageCount;
  }

  private Component _c;
  private String _title;
  private PrintListener _listener;
  private int _pageIndex;
  private Font _footerFont;

  /**
   * Heights in page units, subtracted from the imageable height before print and
   * _getTotalPageCount divide by scale.
   */
  private static final int FOOTER_HEIGHT = 30;
  private static final int HEADER_HEIGHT = 5;
}
