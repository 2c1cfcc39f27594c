/*
 * Builds the home screen: a centred label with the logo, tool name, build version and build date,
 * and a right-hand column of navigation buttons above a "CAN Settings" link, all inside a vertical
 * scroll pane. The button column starts empty and is rebuilt by updateScreens from the list of
 * screens that main holds. Each other screen gets a button whose action command is its class name.
 * This screen's own slot becomes a Connect or Disconnect button, chosen by main's connection
 * state. One EventHandler instance handles both these button actions and right-click popups on the
 * background panel.
 */
package com.bravelia.bms.ui;

import com.sellafen.util.gui.IdiVerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public
class
HomeScreen
extends
ScreenView
{

  public
  HomeScreen( Main          main                 ,
              Action[]      popUpActions         ,
              boolean       autoConnect  )
  {
    super( main                                       ,
           "<HTML><H3>Home</H3></HTML>"               ,
           "images/altair_32x32.png" );

    _autoConnect = autoConnect;
    // The popup menu exists only when actions are supplied; otherwise _popUpMenu stays null, and
    // both popup paths check for null and show nothing.
    if( popUpActions != null )
    {
      _popUpMenu = new JPopupMenu();
      for( int k = 0; k < popUpActions.length; k++ )
        _popUpMenu.add(popUpActions[k]);
    }
    _main = main;
    // Created before any button, because updateScreens attaches this same handler to every button
    // it builds.
    _eHandler = new EventHandler();

    String html;
    JLabel l;
    JPanel p;

    JPanel bg   = new JPanel( new BorderLayout() );
    bg.addMouseListener(_eHandler);
    bg.setOpaque( true );
    bg.setBackground( _BG_COLOR );

    String buildVerStr;
    // Unreleased builds show the text "UNRELEASED" in the Version row instead of a version number.
    if( Main.isBuildReleased() )
      buildVerStr = Main.getBuildVersion();
    else
      buildVerStr = "UNRELEASED";
    html = "<HTML>";
    html += "<CENTER><H1>";
    html += "<BR><BR>";
    html += "<FONT COLOR='blue'>" + main.getToolName() + "</FONT>";
    html +=(    "</H1>"
            +
                "<table border=0>"
            +
                "<tr><td>Version:</td><td>" + buildVerStr + "</td></tr>"
            +
                "<tr><td>Date:</td><td>" + Main.getBuildTimetstamp() + "</td></tr>"
            +
                "</table>"
        );
    html += "</CENTER></HTML>";
    l = new JLabel(html);
    // getResource resolves this path relative to this class's package, so the logo must be
    // packaged next to it under images/.
    l.setIcon( new ImageIcon(getClass().getResource("images/altair_logo.png")) );
    l.setVerticalTextPosition( JLabel.BOTTOM );
    l.setHorizontalTextPosition( JLabel.CENTER );
    l.setHorizontalAlignment( JLabel.CENTER );

    p = new JPanel( new IdiVerticalFlowLayout() );
    // The 100-pixel empty top border pushes the label down from the top edge.
    p.setBorder( BorderFactory.createEmptyBorder(100,0,0,0) );
    p.add( l );

    p.setOpaque( true );
    p.setBackground( _BG_COLOR );

    IdiVerticalFlowLayout vfl = new IdiVerticalFlowLayout();
    vfl.setVGap(15);
    // Left empty here and filled only by updateScreens; the layout puts a 15-pixel gap between
    // buttons.
    _btnPanel = new JPanel(vfl);
    _btnPanel.setOpaque(false);
    _btnPanel.setBorder( BorderFactory.createEmptyBorder(15,15,15,15) );

    _canSettings = _createSettingsLink();

    JPanel rr;
    rr = new JPanel( new BorderLayout() );
    rr.setOpaque( true );
    rr.setBackground( _BG_COLOR );
    rr.add( _btnPanel     , BorderLayout.CENTER );
    // The settings link sits in SOUTH of the right column, so it stays below the buttons however
    // many there are.
    rr.add( _canSettings  , BorderLayout.SOUTH  );

    bg.add( p, BorderLayout.CENTER );
    bg.add( rr, BorderLayout.EAST   );

    JScrollPane sp = new JScrollPane( bg );
    // Each scroll-arrow step moves the view 10 pixels.
    sp.getVerticalScrollBar().setUnitIncrement(10);
    sp.setWheelScrollingEnabled(false);
    sp.setWheelScrollingEnabled(true);

    add( sp );
  }

  public void startView() { }
  public void stopView()  { }

  public void updateScreens()
  {
    // The panel is hidden while it is cleared and refilled, then shown again once all the new
    // buttons are added.
    _btnPanel.setVisible(false);
    _btnPanel.removeAll();

    ArrayList ll = _main.getScreens();
    for( int k = 0; k < ll.size(); k++ )
    {
      ScreenView  screen  = (ScreenView)ll.get(k);
      // Buttons follow list order, so for screens [A, this, B] the column reads A,
      // Connect/Disconnect, B; this screen's list position sets where the connection button
      // appears.
      if( screen != this )
        _createBtn( _btnPanel, screen );
      else if( _main.isConnected() )
      {
        String html = "<HTML><H3>Disconnect from BMS</H3></HTML>";
        _createBtn( _btnPanel, html, _DISCONNECT, null );
      }
      else
      {
        String html = "<HTML><H3>Connect to BMS</H3></HTML>";
        _createBtn( _btnPanel, html, _CONNECT, null );
      }
    }

    _btnPanel.setVisible(true);
    // The CAN settings link is shown only while disconnected.
    if( isConnected() )
      _canSettings.setVisible(false);
    else
      _canSettings.setVisible(true);
  }

  /* local implementation */
  private
  void
  _createBtn( JPanel p, ScreenView screen )
  {
    // The action command is the screen's fully qualified class name, which actionPerformed passes
    // to showScreen.
    _createBtn( p, screen.getHtmlName(), screen.getClass().getName(), screen.getScreenIcon() );
  }

  private
  void
  _createBtn( JPanel    p          ,
              String    html       ,
              String    actionCmd  ,
              Icon      icon       )
  {
    JButton b = new JButton( html );
    b.setHorizontalTextPosition( SwingConstants.LEFT );
    b.setIcon( icon );
    b.setActionCommand( actionCmd );
    // Every button gets the same 180x60 preferred size.
    b.setPreferredSize( new Dimension( 180, 60 ) );
    b.addActionListener(_eHandler);
    p.add(b);
  }

  private
  class
  EventHandler
  implements
  ActionListener,
  MouseListener
  {

    public
    void
    actionPerformed( ActionEvent ev )
    {
      String actionCmd = ev.getActionCommand();
      // The two reserved commands are tested first; any other command is treated as a screen class
      // name.
      if( actionCmd.equals(_CONNECT) )
        _main.connect();
      else if( actionCmd.equals(_DISCONNECT) )
      {
        _main.disconnect();
        // A disconnect also clears the flash context, and only after disconnect returns.
        _main.clearFlashContext();
      }
      else
        _main.showScreen( actionCmd );
    }

    /**
     * Every mouse callback forwards to _checkPopup because the event that counts as a popup
     * trigger differs by platform (press on some, release on others).
     */
    public void mouseClicked(MouseEvent e)  { _checkPopup(e); }
    public void mousePressed(MouseEvent e)  { _checkPopup(e); }
    public void mouseReleased(MouseEvent e) { _checkPopup(e); }
    public void mouseEntered(MouseEvent e)  { _checkPopup(e); }
    public void mouseExited(MouseEvent e)   { _checkPopup(e); }

    private
    void
    _checkPopup( MouseEvent ev )
    {
      if( ev.isPopupTrigger() )
      {
        if( _popUpMenu != null )
        {
          // The cast holds because this handler is registered as a mouse listener only on the
          // background JPanel.
          JComponent invoker = (JComponent)ev.getSource();
          _popUpMenu.show(invoker,ev.getX(),ev.getY());
        }
      }
    }
  }

  private
  JLabel
  _createSettingsLink()
  {
    final JLabel s = new JLabel( "<HTML><FONT COLOR='BLUE'><U>CAN Settings</U></FONT></HTML>" );
    s.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
    s.setHorizontalAlignment(JLabel.RIGHT);
    s.setOpaque(false);
    s.setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) );
    s.addMouseListener
    (
      new MouseAdapter()
      {
        public
        void
        mouseClicked( MouseEvent e )
        {
          Point pt = s.getLocationOnScreen();
          pt.x += e.getX();
          pt.y += e.getY();
          // Unlike the background, the link opens the popup on any click, not only on a popup
          // trigger, at the click point relative to the link.
          if( _popUpMenu != null )
            _popUpMenu.show(s,e.getX(),e.getY());
        }
      }
    );
    return s;
  }

  /**
   * Action commands for the connection button; they are compared against the command in
   * actionPerformed.
   */
  private static final String _CONNECT    = "connect";
  private static final String _DISCONNECT = "disconnect";

  private static final Color  _BG_COLOR = Color.white;

  private boolean         _autoConnect;
  private JPopupMenu      _popUpMenu;
  private EventHandler    _eHandler;
  private JLabel          _canSettings;
  private Main            _main;
  private JPanel          _btnPanel;
}
