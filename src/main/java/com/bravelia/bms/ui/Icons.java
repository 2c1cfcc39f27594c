/*
 * Holds the application's shared icons and a custom help cursor as static constants, loaded once
 * when the class is first used. Images are found with getResource relative to this class's
 * package, so every path listed must exist under that package's images folder in the built
 * artifact. Most icons come straight from files; OFF_ICON is made in memory by graying ON_ICON.
 */
package com.bravelia.bms.ui;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

public
class
Icons
{

  public static final ImageIcon ON_ICON           = new ImageIcon( Icons.class.getResource("images/on.png") );
  public static final ImageIcon FAULT_ON_ICON     = new ImageIcon( Icons.class.getResource("images/fault_on.PNG") );
  /**
   * Static fields initialise in textual order, so ON_ICON must stay declared above this line;
   * otherwise its image would not yet be loaded here.
   */
  public static final ImageIcon OFF_ICON          = new ImageIcon( GrayFilter.createDisabledImage(ON_ICON.getImage()) );

  /**
   * Struck-through variants of the on and off states, each loaded from its own file.
   */
  public static final ImageIcon ON_STRIKE_ICON    = new ImageIcon( Icons.class.getResource("images/on_strike.png") );
  public static final ImageIcon OFF_STRIKE_ICON   = new ImageIcon( Icons.class.getResource("images/off_strike.png") );

  /**
   * Direction arrows, one image per direction.
   */
  public static final ImageIcon UP_ARROW_ICON     = new ImageIcon( Icons.class.getResource("images/up.png") );
  public static final ImageIcon DOWN_ARROW_ICON   = new ImageIcon( Icons.class.getResource("images/down.png") );
  public static final ImageIcon LEFT_ARROW_ICON   = new ImageIcon( Icons.class.getResource("images/left.png") );
  public static final ImageIcon RIGHT_ARROW_ICON  = new ImageIcon( Icons.class.getResource("images/right.png") );

  public static final ImageIcon INVALID_ICON      = new ImageIcon( Icons.class.getResource("images/invalid.png") );

  /**
   * Icons under multiParallel come in pairs per state, one from a file ending _1 and one ending
   * _2_n, for each of the main_pos states on, off and invalid.
   */
  public static final ImageIcon MAIN_POS_ON_1_PARALLEL_ICON       = new ImageIcon( Icons.class.getResource("images/multiParallel/main_pos_on_1.png") );
  public static final ImageIcon MAIN_POS_ON_2_N_PARALLEL_ICON     = new ImageIcon( Icons.class.getResource("images/multiParallel/main_pos_on_2_n.png") );

  public static final ImageIcon MAIN_POS_OFF_1_PARALLEL_ICON      = new ImageIcon( Icons.class.getResource("images/multiParallel/main_pos_off_1.png") );
  public static final ImageIcon MAIN_POS_OFF_2_N_PARALLEL_ICON    = new ImageIcon( Icons.class.getResource("images/multiParallel/main_pos_off_2_n.png") );

  public static final ImageIcon MAIN_POS_INVALID_1_PARALLEL_ICON      = new ImageIcon( Icons.class.getResource("images/multiParallel/main_pos_invalid_1.png") );
  public static final ImageIcon MAIN_POS_INVALID_2_N_PARALLEL_ICON    = new ImageIcon( Icons.class.getResource("images/multiParallel/main_pos_invalid_2_n.png") );

  /**
   * The same _1 and _2_n pairing for the main_neg images in on, off and invalid states.
   */
  public static final ImageIcon MAIN_NEG_ON_1_PARALLEL_ICON       = new ImageIcon( Icons.class.getResource("images/multiParallel/main_neg_on_1.png") );
  public static final ImageIcon MAIN_NEG_ON_2_N_PARALLEL_ICON     = new ImageIcon( Icons.class.getResource("images/multiParallel/main_neg_on_2_n.png") );

  public static final ImageIcon MAIN_NEG_OFF_1_PARALLEL_ICON      = new ImageIcon( Icons.class.getResource("images/multiParallel/main_neg_off_1.png") );
  public static final ImageIcon MAIN_NEG_OFF_2_N_PARALLEL_ICON    = new ImageIcon( Icons.class.getResource("images/multiParallel/main_neg_off_2_n.png") );

  public static final ImageIcon MAIN_NEG_INVALID_1_PARALLEL_ICON      = new ImageIcon( Icons.class.getResource("images/multiParallel/main_neg_invalid_1.png") );
  public static final ImageIcon MAIN_NEG_INVALID_2_N_PARALLEL_ICON    = new ImageIcon( Icons.class.getResource("images/multiParallel/main_neg_invalid_2_n.png") );

  /**
   * The pc images in this folder have no _1/_2_n split, only one file per state.
   */
  public static final ImageIcon PC_ON_PARALLEL_ICON       = new ImageIcon( Icons.class.getResource("images/multiParallel/pc_on.png") );
  public static final ImageIcon PC_OFF_PARALLEL_ICON      = new ImageIcon( Icons.class.getResource("images/multiParallel/pc_off.png") );
  public static final ImageIcon PC_INVALID_PARALLEL_ICON  = new ImageIcon( Icons.class.getResource("images/multiParallel/pc_invalid.png") );

  /**
   * The multiSingle folder has one image per state for main_pos, main_neg and pc, with no numbered
   * variants.
   */
  public static final ImageIcon MAIN_POS_ON_SINGLE_ICON      = new ImageIcon( Icons.class.getResource("images/multiSingle/main_pos_on.png") );
  public static final ImageIcon MAIN_POS_OFF_SINGLE_ICON     = new ImageIcon( Icons.class.getResource("images/multiSingle/main_pos_off.png") );
  public static final ImageIcon MAIN_POS_INVALID_SINGLE_ICON = new ImageIcon( Icons.class.getResource("images/multiSingle/main_pos_invalid.png") );

  public static final ImageIcon MAIN_NEG_ON_SINGLE_ICON       = new ImageIcon( Icons.class.getResource("images/multiSingle/main_neg_on.png") );
  public static final ImageIcon MAIN_NEG_OFF_SINGLE_ICON      = new ImageIcon( Icons.class.getResource("images/multiSingle/main_neg_off.png") );
  public static final ImageIcon MAIN_NEG_INVALID_SINGLE_ICON  = new ImageIcon( Icons.class.getResource("images/multiSingle/main_neg_invalid.png") );

  public static final ImageIcon PC_ON_SINGLE_ICON       = new ImageIcon( Icons.class.getResource("images/multiSingle/pc_on.png") );
  public static final ImageIcon PC_OFF_SINGLE_ICON      = new ImageIcon( Icons.class.getResource("images/multiSingle/pc_off.png") );
  public static final ImageIcon PC_INVALID_SINGLE_ICON  = new ImageIcon( Icons.class.getResource("images/multiSingle/pc_invalid.png") );

  /**
   * IO state images with the same on, off and invalid trio as the other status icons.
   */
  public static final ImageIcon IO_ON_ICON      = new ImageIcon( Icons.class.getResource("images/io_on.png") );
  public static final ImageIcon IO_OFF_ICON     = new ImageIcon( Icons.class.getResource("images/io_off.png") );
  public static final ImageIcon IO_INVALID_ICON = new ImageIcon( Icons.class.getResource("images/io_invalid.png") );

  /**
   * Assigned exactly once in the static block below, on either its success or its fallback path.
   */
  public static final Cursor HELP_CURSOR;

  static
  {
    Cursor c;
    try
    {
      ImageIcon helpCursorIcon = new ImageIcon(Icons.class.getResource("images/help_cursor.png"));
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      // The hotspot at (2,0) puts the active click point two pixels right of the image's top-left
      // corner.
      Point hotSpot = new Point(2,0);
      c = toolkit.createCustomCursor(helpCursorIcon.getImage(), hotSpot, "help");
    }
    catch( Exception ex )
    {
      // Any failure while loading the image or building the custom cursor falls back to the
      // platform default cursor, so class initialisation still completes.
      c = Cursor.getDefaultCursor();
    }
    HELP_CURSOR = c;
  }
}
