package com.sellafen.util.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  This class defines various "constants" which are used over
 *  and over again in the application.  Specifically, if it's an icon
 *  which appears in multiple places, it goes here.  
 *  In the same regard, if a sound is played in multiple
 *  spots throughout the demo, a bit of code for playing
 *  that sound belongs here too. 
 */
public class PLS
{
  /**
   * All icons load once when the class initializes, so a missing resource shows up at first use of
   * any PLS member.
   */
  private static final ImageIcon _PLS_ICON_16 =
    new ImageIcon(PLS.class.getResource("images/pls_icon_16x16.gif"));
  private static final ImageIcon _PLS_ICON_32 =
    new ImageIcon(PLS.class.getResource("images/pls_icon_32x32.gif"));
  private static final ImageIcon _PLS_ICON_48 =
    new ImageIcon(PLS.class.getResource("images/pls_hk_icon_48x48.png"));
  private static final ImageIcon _PLS_LOGO = 
    new ImageIcon(PLS.class.getResource("images/pls_hk_123x60.png"));
  
  public static ImageIcon getImageIcon(Size size)
  {
    return PLS.getImageIcon(size.getPts());
  }
  
  /**
   * Only 16, 32 and 48 are accepted; any other value throws instead of scaling the nearest icon.
   */
  public static ImageIcon getImageIcon(int pts)
  {
    switch (pts)
    {
      case 16:
        return _PLS_ICON_16;
      case 32:
        return _PLS_ICON_32;
      case 48:
        return _PLS_ICON_48;
    };
    throw new IllegalArgumentException("No icons available of size " +
                                       pts + "x" + pts);
  }

  public static ImageIcon getLogo()
  {
    return _PLS_LOGO;
  }
  
  
  public static final int ACTIVITY_COMPLETED_SOUND = 1;
  public static final int ACTIVITY_FAILED_SOUND = 2;
  public static final int ILLEGAL_ACTIVITY_SOUND = 3;
  public static final int ERROR_SOUND = 4;

  /**
   * The sound code is ignored here, so every notification plays the same system beep.
   */
  public static void audioNotify(int sound)
  {
    Toolkit.getDefaultToolkit().beep();
  }
  
  /**
   * Beeps only for activities longer than 2000 ms, so a 1500 ms activity stays silent and a 2500
   * ms one beeps.
   */
  public static void audioNotifyActivity(int sound, long duration)
  {
    if (duration > 2000l)
    {
      PLS.audioNotify(sound);
    }
  }
  
  /**
   * An enumeration for icon sizes.
   */
  public enum Size
  {
    ICON_16(16),
    ICON_32(32),
    ICON_48(48);
    
    private int _pts;
    
    Size(int d)
    {
      _pts = d;
    } 
    
    public int getPts() { return _pts; }
  };

  /**
   * Creates a component indicating that this group of objects is still in development
   * and is offered for preview only.
   * @return the technology preview component - <b>a new instance every time</b>
   */
  public static JComponent createTechnologyPreviewComponent()
  {
    JLabel l = new JLabel("  Technology Preview  ");
    l.setBorder(BorderFactory.createLineBorder(Color.black));
    l.setToolTipText("<HTML>Portions of the PLS demo which use this logo are not yet"+
                      "<BR>available to customers in product.  They are being presented"+
                      "<BR>in the demo to solicit feedback and as a preview of feature"+
                      "<BR>which are curently being developed.</HTML>");
    l.setFont(new Font("Default", Font.BOLD, 12));
    l.setForeground(Color.black);
    l.setBackground(Color.orange);
    l.setOpaque(true);
    JPanel rp = new JPanel();
    rp.setOpaque(false);
    rp.add(l);
    return rp;
  }
}
