/*
 * Label counterpart of IdiButton: a bordered, centred status label coloured light gray for OFF, a
 * chosen colour (green by default) for ON and light red for INVALID, each lighter under the mouse.
 * The shorter constructors chain into the full one, defaulting to OFF and green.
 */
package com.bravelia.bms.ui;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public
class
Indicator
extends
JLabel
implements
MouseListener
{

  public enum Status { OFF, ON, INVALID };

  /* construction */
  public
  Indicator( String txt )
  {
    this( txt, Status.OFF );
  }
  public
  Indicator( String txt, Status status )
  {
    this( txt, status, _DEFAULT_TRUE_COLOR );
  }
  public
  Indicator( String txt, Color trueColor )
  {
    this( txt, Status.OFF, trueColor );
  }
  public
  Indicator( String txt, Status status, Color trueColor  )
  {
    super("  " + txt + "  ", SwingConstants.CENTER);

    _trueColor        = trueColor;
    _trueHoverColor   = _hoverColor(_trueColor);
    setBorder(BorderFactory.createLineBorder(Color.darkGray));
    // A JLabel is transparent by default, so it must be opaque for the status background to be
    // painted.
    setOpaque(true);
    setStatus(status);
    addMouseListener(this);
  }

  /* interface */
  public void setStatus( boolean status ) { setStatus( status ? Status.ON : Status.OFF ); }
  public void setStatus( Status status )
  {
    if( status == null )
      throw new NullPointerException( "cannot set status to NULL" );
    _status = status;
    _updateColor();
  }
  public Status getStatus() { return _status; }
  /**
   * Only the stored colours change; the label shows the new colour at its next setStatus call or
   * hover change.
   */
  public void updateTrueColor( Color trueColor )
  {
    _trueColor        = trueColor;
    _trueHoverColor   = _hoverColor(_trueColor);
  }

  /* listeners */
  public void mouseClicked(MouseEvent e) {}
  public void mousePressed(MouseEvent e) {}
  public void mouseReleased(MouseEvent e) {}
  public void mouseEntered( MouseEvent e )
  {
    _mouseHover = true;
    _updateColor();
  }
  public void mouseExited( MouseEvent e )
  {
    _mouseHover = false;
    _updateColor();
  }

  /* local implementation */
  private
  void
  _updateColor()
  {
    Color c;
    switch( _status )
    {
      case OFF:
        c = (_mouseHover) ? _FALSE_HOVER_COLOR : _FALSE_COLOR;
        break;
      case ON:
        // For the default green (0,255,0), the hover colour is (127,255,127).
        c = (_mouseHover) ? _trueHoverColor : _trueColor;
        break;
      default:
        c = (_mouseHover) ? _invalidHoverColor : _INVALID_COLOR;
        break;
    }
    // Background is set and visibility toggled only when the colour actually changes, so repeated
    // calls with the same status do no work.
    if( !getBackground().equals(c) )
    {
      setBackground(c);
      // force update
      setVisible(false);
      setVisible(true);
    }
  }

  private
  static
  final
  Color _hoverColor( Color c )
  {
    return( new Color( (c.getRed()+255) / 2, (c.getGreen()+255) / 2, (c.getBlue()+255) / 2) );
  }

  private static final Color _DEFAULT_TRUE_COLOR  = Color.green;
  private static final Color _FALSE_COLOR         = Color.lightGray;
  private static final Color _FALSE_HOVER_COLOR   = _hoverColor(_FALSE_COLOR);

  private static final Color _INVALID_COLOR       = new Color( 255, 170, 170 );

  private Color             _trueColor;
  private Color             _trueHoverColor;
  /**
   * This initializer runs before the constructor body, so the value is ready when the
   * constructor's setStatus call reaches _updateColor.
   */
  private Color             _invalidHoverColor = _hoverColor(_INVALID_COLOR);
  private Status            _status;
  private boolean           _mouseHover;

}
