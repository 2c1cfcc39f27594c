/*
 * On-screen numeric keypad that edits a Swing text Document directly. Key labels come from _TXT,
 * laid out four per row in a 4x4 grid, with glue filling empty cells. Digit and "." keys append
 * their trimmed label, BK deletes the last character, CE clears everything, and +/- toggles a
 * leading minus sign. The decimal-point and sign keys become glue when disabled.
 */
package com.bravelia.bms.ui;

import com.sellafen.util.gui.IdiGridLayout;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.text.Document;

public
class
NumericKeyPad
extends
JPanel
{

  public
  NumericKeyPad( Document doc, boolean doFloat, boolean doNegative  )
  {
    _doc = doc;
    _init( doFloat, doNegative );
  }

  private
  void
  _init( boolean doFloat, boolean doNegative )
  {
    IdiGridLayout igl = new IdiGridLayout(4,4);
    igl.setHgap(5);
    igl.setVgap(5);
    setLayout(igl);
    _eHandler = new EventHandler();
    for( int k = 0; k < _TXT.length; k++ )
    {
      if( _TXT[k] != null )
      {
        // Glue replaces a disabled key so the remaining keys keep their grid positions.
        if( _TXT[k].equals(" . ") && !doFloat )
        {
          add(Box.createGlue());
          continue;
        }
        if( _TXT[k].equals("+/-") && !doNegative )
        {
          add(Box.createGlue());
          continue;
        }
        JButton btn = new JButton(_TXT[k]);
        btn.addActionListener(_eHandler);
        add(btn);
      }
      else
        add(Box.createGlue());
    }
  }

  private
  void
  _backspace()
    throws Exception
  {
    // Only the last character is removed, whatever the caret position; on an empty document the
    // keypad just beeps.
    if( _doc.getLength() > 0 )
      _doc.remove( _doc.getLength()-1, 1 );
    else
      Toolkit.getDefaultToolkit().beep();
  }

  private
  void
  _toggleSign()
    throws Exception
  {
    // Empty text is left unchanged; otherwise "12" becomes "-12" and "-12" becomes "12".
    if( _doc.getLength() == 0 )
      return;
    String ss;
    ss = _doc.getText( 0, 1 );
    if( ss.equals("-") )
      _doc.remove(0,1);
    else
      _doc.insertString(0,"-",null);
  }

  private
  class
  EventHandler
  implements
  ActionListener
  {
    public
    void
    actionPerformed( ActionEvent ev )
    {
      String cmd = ev.getActionCommand();
      try
      {
        if( cmd.equals("CE") )
          _doc.remove( 0, _doc.getLength() );
        else if( cmd.equals("BK") )
          _backspace();
        else if( cmd.equals("+/-") )
          _toggleSign();
        else
          _doc.insertString( _doc.getLength(), cmd.trim(), null );
      }
      catch( Exception ex )
      {
        // Document errors are printed and the key press is otherwise ignored.
        ex.printStackTrace();
      }
    }
  }

  private Document      _doc;
  private EventHandler  _eHandler;

  /**
   * Keys fill the grid row by row: 7 8 9 BK / 4 5 6 CE / 1 2 3 (blank for null) / 0 . +/-; the
   * padding spaces are stripped before insertion.
   */
  private static String[] _TXT         =
  {
    " 7 ",
    " 8 ",
    " 9 ",
    "BK",
    " 4 ",
    " 5 ",
    " 6 ",
    "CE",
    " 1 ",
    " 2 ",
    " 3 ",
    null,
    " 0 ",
    " . ",
    "+/-"
  };
}
