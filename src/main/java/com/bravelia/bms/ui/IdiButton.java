/*
 * Button that shows a three-state status by background colour: light gray for OFF, a caller-chosen
 * colour for ON, and light red for INVALID. Each colour becomes lighter while the mouse is over
 * the button. Hover is tracked by the button's own mouse listener, and _updateColor runs on every
 * status or hover change.
 */
package com.bravelia.bms.ui;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;

public
class
IdiButton
extends
JButton
implements
MouseListener
{

  public enum Status { OFF, ON, INVALID };

  /* construction */
  public
  IdiButton( final String txt, final Status status, final Color color, String tipText )
  {
    // The label text is padded with two spaces on each side.
    super
    (
      ("  " + txt + "  ")
    );

    _trueColor        = color;
    _trueHoverColor   = _hoverColor(_trueColor);
    _invalidHoverColor = _hoverColor(_INVALID_COLOR);
    // Swing's rollover effect is turned off; hover shading comes only from _mouseHover.
    setRolloverEnabled(false);
    setToolTipText(tipText);
    // Called after the colour fields are set, because _updateColor reads them.
    setStatus(status);
    addMouseListener(this);
  }

  /* interface */
  public void setStatus( boolean status ) { setStatus( status ? Status.ON : Status.OFF ); }
  /**
   * Null is rejected; the boolean overload maps true to ON and false to OFF.
   */
  public void setStatus( Status status )
  {
    if( status == null )
      throw new NullPointerException( "cannot set status to NULL" );
    _status = status;
    _updateColor();
  }
  public Status getStatus() { return _status; }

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
        c = (_mouseHover) ? _trueHoverColor : _trueColor;
        break;
      // The default branch handles INVALID.
      default:
        c = (_mouseHover) ? _invalidHoverColor : _INVALID_COLOR;
        break;
    }
    setBackground(c);
    // force update
    setVisible(false);
    setVisible(true);
  }

  private
  static
  final
  Color _hoverColor( Color c )
  {
    // Moves each channel halfway toward 255 with integer division, e.g. lightGray (192,192,192)
    // gives (223,223,223), and (255,170,170) gives (255,212,212).
    return( new Color( (c.getRed()+255) / 2, (c.getGreen()+255) / 2, (c.getBlue()+255) / 2) );
  }

  private static final Color _FALSE_COLOR       = Color.lightGray;
  private static final Color _FALSE_HOVER_COLOR = _hoverColor(_FALSE_COLOR);

  private static final Color _INVALID_COLOR       = new Color( 255, 170, 170 );

  private Color             _trueColor;
  private Color             _trueHoverColor;
  private Color             _invalidHoverColor;
  private Status            _status;
  private boolean           _mouseHover;
}
