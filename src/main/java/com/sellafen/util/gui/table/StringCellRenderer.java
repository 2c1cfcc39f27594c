package com.sellafen.util.gui.table;

import com.sellafen.util.gui.GuiUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * <code>StringCellRenderer</code> is a <code>JComponent</code> subclass designed
 * to wrap lines according to the cell width and cell row height.  The value set
 * to this component must be a non-null object, or else the stored string has no value.
 *
 * @see     javax.swing.table.TableCellRenderer javax.swing.JComponent
 */
public class StringCellRenderer extends JPanel
                                implements TableCellRenderer,
                                RowHeightProvider,
                                LineWrap {

    /**
     * One pixel of padding when the cell has no focus, so the text does not shift when the focus
     * border appears.
     */
    private static final Border _noFocusBorder = new EmptyBorder(1, 1, 1, 1);
    /**
     * Null means nothing is drawn; getPreferredSize assumes it is not null.
     */
    private char[] _text;
    private LineWrap.Filter _wrapFilter = null;
    private boolean _wrapEnabled = true;
    private boolean _wrapStyleWord = true;
    /**
     * Line counts computed for the current width; null forces paint to recompute them.
     */
    private ArrayList _lineLengths = null;
    /**
     * Metrics are cached only when a Graphics object is passed in, and are dropped when the look
     * and feel changes. A font change alone does not clear them.
     */
    private FontMetrics _fmCache;
    private LookAndFeel _lnfCache;

/***************************************************************************
* ROW HEIGHT PROVIDER IMPLEMENTATION
****************************************************************************/

    /**
     * Returns the preferred row height for this table cell.  This
     * is the total height of the drawn strings based on current known
     * parameters.  Subclasses should override this method so correct
     * preferred row height is computed according to the data held
     * in the string renderer.
     *
     * @param   table
     *          the table drawing the cell
     *
     * @param   row
     *          row of the cell drawn
     *
     * @param   column
     *          column of the cell drawn
     */
    public int getPreferredRowHeight(JTable table, Object value, int row, int column) {
        return _getPreferredRowHeight(table, value, row, column, true);
    }

/***************************************************************************
* METHODS EXPECTED TO BE OVERRIDDEN BY SUBCLASS
****************************************************************************/

    /**
     * Returns the character array to draw.
     */
    protected char[] getCharArray() {
        return _text;
    }

    /**
     * Sets the character array to draw or to <code>null</code>
     * indicating drawing should not occur.  Subclasses can override
     * this method to decorate the data.
     */
    public void setValue(Object value) {
        // New text invalidates the cached line breaks.
        _lineLengths = null; /* blow away any cached values */
        _text = (value != null) ? valueToString(value).toCharArray() : null;
    }

    /**
     * Returns <code>List</code> of <code>TextAttrInfo</code> objects
     * containing text styles or returns <code>null<code>.  Subclasses
     * should override this method and return the appropriate non-null values.
     * <br /><br />
     * The implementor of this method should make sure that the
     * <code>TextAttrInfo</code>'s are sorted in the order they appear
     * in the drawn string.  It is expected that each
     * <code>TextAttrInfo</code>'s start offset + length is less than
     * or equal to <code>getCharArray().length</code>.
     */
    protected List getTextAttrInfo() {
        return null;
    }

    /**
     * Subclasses can override this method and return <code>true</code> to
     * signal that this renderer should use bold font metrics when examining
     * the string to render.
     */
    protected boolean getUseBoldFontMetrics() {
        return false;
    }

    /**
     * Converts <code>value</code> to its <code>String</code> representation.
     * Subclasses should override this method if appropriate.
     */
    protected String valueToString(Object value) {
        return value.toString();
    }

/***************************************************************************
* METHODS NORMALLY DEFINED BY THE COMPONENT LIBRARY
****************************************************************************/

    /**
     * Returns the preferred size of the entire component which is
     * the bounding rect of the text drawn on a single line.
     */
    public Dimension getPreferredSize() {
        /* compute preferred height and width */
        FontMetrics fm = _getFM(null);
        Insets insets = getInsets();
        int height = fm.getHeight() + insets.top + insets.bottom;
        // A single unwrapped line; this throws NullPointerException when no value has been set.
        int width = fm.charsWidth(_text, 0, _text.length)
                  + insets.left + insets.right;

        /* return the result */
        return new Dimension(width, height);
    }

/***************************************************************************
* LINE WRAP IMPLEMENTATION
****************************************************************************/

    /**
     * Installs a <code>LineWrap.Filter</code> delegate that will be
     * queried to determine whether line wrapping should be turned
     * on or off. Set the delegate to <code>null</code> to turn off
     * the delegation.
     *
     * @param   filter
     *          the new <code>LineWrap.Filter</code>
     *
     * @see     LineWrap
     */
    public void setWrapFilter(LineWrap.Filter filter) {
        _wrapFilter = filter;
    }

    /**
     * Returns whether to wrap a string at word boundaries at the end of a line.
     *
     * @return  the current wrap style;
     *          <code>true</code> if word wrap;
     *          <code>false</code> if character wrap
     *
     * @see     LineWrap
     */
    public boolean getWrapStyleWord() {
        return _wrapStyleWord;
    }

    /**
     * Sets whether words should be wrapped at the end of a line.
     *
     * @param   wrap
     *          the new wrap style;
     *          <code>true</code> if word wrap;
     *          and <code>false</code> otherwise.
     *
     * @see     LineWrap
     */
    public void setWrapStyleWord(boolean wrap) {
        _wrapStyleWord = wrap;
    }

/***************************************************************************
* TABLE CELL RENDERER IMPLEMENTATION
****************************************************************************/

  /**
   * Returns the preferred height for a row row and column.
   */
  public int getPreferredRowHeight(JTable table, int row, int column) {
    // Reads the value through the table, so the row and column are view indexes.
    return _getPreferredRowHeight(table, table.getValueAt(row, column), row, column, true);
  }

    /**
     * Sets the character array to draw and paints the component with the
     * background color and foreground color according to the selection
     * state.  The fond is set to the table's font; however it may be
     * modified according to the text attributes.
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        /* initialize string to draw */
        setValue(value);
        // Redundant after setValue, but it also clears line breaks measured at an earlier column
        // width.
        _lineLengths = null; /* reset line lengths */

        /* test if line wrapping is enabled for this cell */
        _wrapEnabled = (_wrapFilter == null) ?
                        true : _wrapFilter.isCellLineWrapEnabled(row, column);

        /* update row height */
        if(_wrapEnabled
        && _getPreferredRowHeight(table, value, row, column, false) != table.getRowHeight(row)) {
          // Wrapped text taller or shorter than the row triggers a row resize during rendering; a
          // non-equality test keeps resizing from repeating once the heights match.
          RowHeightHandler.updateRowHeight(table, row);
        }

        /* set colors */
        if(isSelected) {
          setForeground(table.getSelectionForeground());
          setBackground(table.getSelectionBackground());
        }
        else {
          setForeground(table.getForeground());
          setBackground(table.getBackground());
        }

        /* set font */
        setFont(table.getFont());

        /* set border */
        if(hasFocus) {
          setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
          // The focus colours apply only to editable cells; read-only focused cells keep the
          // selection or normal colours.
          if (table.isCellEditable(row, column)) {
            setForeground(UIManager.getColor("Table.focusCellForeground"));
            setBackground(UIManager.getColor("Table.focusCellBackground"));
          }
        }
        else {
          setBorder(_noFocusBorder);
        }

        /* return reference to this (component) */
        return this;
    }

    /**
     * Paints the component's border and character array.
     */
    public void paint(Graphics g) {
        // GuiUtils.configure is applied to the Graphics object before anything is painted.
        GuiUtils.configure(g);

        try {
          /* paint the component's contents */
          getUI().update(g, this);

          /* paint border around component */
          Border border = getBorder();
          if(border != null) {
           Dimension size = getSize();
           border.paintBorder(this, g, 0, 0, size.width, size.height);
          }
  
          /* paint the text */
          if(_text != null) {
            FontMetrics fm = _getFM(g);
  
            if(_lineLengths == null) {
              // The measurement uses the component's current width, which the table sets to the
              // cell width before painting.
              _lineLengths = _getLineCharacterCounts(getSize().width);
            }
  
            List textAttrInfo = getTextAttrInfo();
            int offset = 0;
            int startx;
            int baseline;
            Insets insets = getInsets();
            startx = 0;
            // The baseline starts at the top inset and moves down by the ascent and then the
            // descent of each line.
            baseline = insets.top;
  
            for(int i=0; i < _lineLengths.size(); i++) {
              startx = insets.left; /* horizontal starting position */
              int charsInRun = ((Integer)_lineLengths.get(i)).intValue();
              int endOfRun = offset + charsInRun; /* end +1 */
              int height = fm.getHeight();
              int ascent = fm.getAscent();
              baseline += ascent; /* vertical starting position */
  
              /* use this font globbing based on the text attribute information */
              if(textAttrInfo != null) {
                /* draw a run of characters that has the same text attribute information */
                for(int ti=0; ti < textAttrInfo.size(); ti++) {
                  TextAttrInfo tai = (TextAttrInfo)textAttrInfo.get(ti);
  
                  // The runs must be sorted by start offset; the scan stops at the first run that
                  // begins after this line.
                  if(tai.startOffset > endOfRun) {
                    break;
                  }
                  else if(offset >= (tai.startOffset + tai.length)) {
                    continue;
                  }
  
                  // A run that spans lines is cut at the end of the line; the rest is drawn on the
                  // next line from the same entry.
                  int maxRunLength = Math.min(endOfRun, tai.startOffset+tai.length)-offset;
  
                  g.setFont(tai.font);
                  g.setColor(tai.textColor);
                  g.drawChars(_text, offset, maxRunLength, startx, baseline);
  
                  // Each run is measured in its own font, so runs with different styles sit next
                  // to each other without overlapping.
                  startx += g.getFontMetrics().charsWidth(_text, offset, maxRunLength);
                  offset += maxRunLength;
                }
              }
              else {
                /* use default font and color */
                g.setFont(getFont());
                g.setColor(getForeground());
                g.drawChars(_text, offset, charsInRun, startx, baseline);
                offset += charsInRun;
              }
  
              // Every line uses the cached metrics' height, even when the text attributes set
              // larger fonts.
              baseline += height - ascent; /* add descent */
            }
          }
        }
        catch(Exception e) {
          // Painting errors, such as bad attribute ranges, are printed, and the cell is left
          // partly drawn instead of failing the whole table paint.
          e.printStackTrace();
        }
    }

/***************************************************************************
* PRIVATE METHODS
****************************************************************************/

    /**
     * Returns a <code>FontMetrics</code> instance.  The cache is flushed when the
     * look and feel changes and is returned if it exists.  Otherwise, if
     * <code>Graphics</code> is not <code>null</code>, the font metrics associated with
     * graphics are cached and returned; if it is <code>null</code>, the component's
     * font metrics for the implementation of <code>getFont()</code> are returned.
     */
    private FontMetrics _getFM(Graphics g) {
        /* if look and feel changes, the cache must be updates */
        if(UIManager.getLookAndFeel() != _lnfCache) {
          _lnfCache = UIManager.getLookAndFeel();
          _fmCache = null;
        }
        
        /* return cache if it exists already */
        if(_fmCache != null) {
          return _fmCache;
        }
        
        /* cache does not exist - retrieve requested font metrics */
        Font f;
        
        if(this.getUseBoldFontMetrics()) {
          Font tmpFont = this.getFont();
          f = new Font(tmpFont.getName(), Font.BOLD, tmpFont.getSize());
        }
        else {
          f = this.getFont();
        }
        
        if(g != null) {
          _fmCache = g.getFontMetrics(f);
          return _fmCache;
        }
        else {
          // Without a Graphics object the result is not cached, so only metrics taken during paint
          // persist.
          return this.getFontMetrics(f);
        }
    }

    /**
     * Returns a the number of characters to draw on each row while
     * containing them within <code>width</code> as specified by
     * the LineWrap flag.  This method returns a <code>List</code>
     * where each element is an <code>Integer</code> with a value
     * > 0 if word wrap is enabled and > -1 if word wrap is not enabled.
     *
     * @param   width
     *          maximum width to paint horizontally
     */
    private ArrayList _getLineCharacterCounts(int width) {
        if(_wrapEnabled) {
          if(_wrapStyleWord) {
            // Every mode returns at least one entry per pass through the text, and an empty list
            // when the text is null.
            return _wordWrap(width);
          }
          else {
            return _characterWrap(width);
          }
        }
        else {
          return _noWrap();
        }
    }

    /**
     * Returns a <code>List</code> with one <code>Integer</code> element
     * containing a value > 0 representing the number of characters to
     * draw to fill an entire line.
     */
    private ArrayList _noWrap() {
        ArrayList list = new ArrayList();
        if(_text != null) {
          // An empty string gives a single line of length 0, so the row height is still one line.
          list.add(new Integer(_text.length));
        }
        return list;
    }

    /**
     * Returns a <code>List</code> where each element is an
     * <code>Integer</code> with a value >> 0 representing the number of
     * characters needed to fill a complete row.  The zero element in
     * this <code>List</code> is the first row and translates without
     * correction into the row index of the drawn component.
     */
    private ArrayList _characterWrap(int width) {
		    ArrayList list = new ArrayList();

        if(_text != null) {
  		  	Insets insets = getInsets();
  		  	FontMetrics fm = _getFM(null);
  		  	int charsToDisplay = 0;

  		  	for(int i=0; i < _text.length; i+=charsToDisplay) {
            // At least one character is taken per line even when it is wider than the cell, so the
            // loop always advances.
            for(charsToDisplay = 1; i + charsToDisplay < _text.length; charsToDisplay++) {
              // Measures the text including the next character, to test whether one more fits.
              int charWidth = fm.charsWidth(_text, i, charsToDisplay + 1);
              if(insets.left+insets.right+charWidth > width) {
                /* cannot fit within width */
                break;
              }
            }

            list.add(new Integer(charsToDisplay));
		  	}
        }

		    return list;
    }

    /**
     * Returns a <code>List</code> where each element is an
     * <code>Integer</code> with a value >= 0 representing the number of
     * characters needed to fill a complete row.  The zero element in
     * this <code>List</code> is the first row and translates without
     * correction into the row index of the drawn component.
     */
    private ArrayList _wordWrap(int width) {
		    FontMetrics fm = _getFM(null);
		    ArrayList list = new ArrayList();

        if(_text != null) {
    		  	Insets insets = getInsets();
    		  	int charsToDisplay;
    
          for(int i=0; i < _text.length; i+=charsToDisplay) {
            charsToDisplay = 1;
            int mark = 1;

            for(; i+charsToDisplay < _text.length; charsToDisplay++) {
              // The break mark goes after a space, so the space stays at the end of the line it
              // closes.
              if(_text[i + charsToDisplay] == ' ') {
                mark = charsToDisplay + 1;
              }
              else if(_text[i + charsToDisplay] == '\n') {
                /* end the line just before the newline */
                mark = charsToDisplay;
                // Stops at a newline that has not been measured; the newline itself begins the
                // next line's run.
                break;
              }
              
              int charWidth = fm.charsWidth(_text, i, charsToDisplay + 1);
              if(insets.left+insets.right+charWidth > width) {
                /* cannot fit within width */
                break;
              }
            }
    
            // Falls back to the break mark only when text remains and a break point was found. A
            // mark of 1 means no usable break, so the line is cut at the width by characters.
            if((((i + charsToDisplay) < _text.length)
            && (mark > 1))) {
              charsToDisplay = mark;
            }
    
            list.add(new Integer(charsToDisplay));
          }
        }
        return list;
    }

    /**
     * Returns the preferred row height as required from
     * <code>getPreferredRowHeight(..)</code> without altering the text set previously.
     */
    private int _getPreferredRowHeight(JTable table, Object value, int row, int column,
                       boolean reset) {
        FontMetrics fm = _getFM(null);
        if(fm == null) {
          // A fallback of 16 pixels is used when no font metrics are available.
          return 16; /* about the default row height */
        }

        /* setTestValue and compute row height */
        char[] text = _text;
        // setValue also clears _lineLengths, and the saved copy of the line lengths is taken after
        // that, so a reset restores null rather than the previous breaks.
        setValue(value);
      
        ArrayList lineLengths = _lineLengths;
        boolean wrapEnabled = _wrapEnabled;
        _lineLengths = null;
        _wrapEnabled = (_wrapFilter == null) ?
                        true
                        : _wrapFilter.isCellLineWrapEnabled(row, column);

        // The column index is used as a view column in the column model.
        _lineLengths = _getLineCharacterCounts(table.getColumnModel().getColumn(column).getWidth());
        // Example: 3 wrapped lines at a font height of 15 give a height of 45; insets are not
        // added.
        int height = fm.getHeight()*Math.max(1, _lineLengths.size());

        // Without a reset, the test value and its line breaks stay in place, which the renderer
        // relies on when the value is the one being rendered.
        if(reset) {
          /* restore cell parameters */
          _text = text;
          _wrapEnabled = wrapEnabled;
          _lineLengths = lineLengths;
        }

        return height;
    }
    
    /**
     * The <code>TextAttrInfo</code> class contains text attribute information.  For each stylized run of text,
     * a <code>Font</code>, color, start index, and length is recorded in the attribute object.
     * <br /><br /><b>Warning:</b>
     * The text attribute information must correspond exactly to the text that
     * is to be drawn.  Take great care in computing the text attribute
     * information.  Since the processor does no verification that this information is
     * correct before drawing, the entire text cell could be drawn incorrectly or blank.
     * <br /><br /><b>Warning:</b>
     * This should be considered a private class written expressly for
     * <code>StringCellRenderer</code>.
     */
    public static class TextAttrInfo {
        public Font font;
        public Color textColor;
        public int startOffset;
        public int length;

        public String toString() {
            // Throws NullPointerException if the font or color is null; the color prints as six
            // hex digits.
            return "TAI{:font=" + font.getName() + ", color=" + _toHex(textColor.getRed()) + _toHex(textColor.getGreen()) + _toHex(textColor.getBlue())
                   +", ofs=" + startOffset + ", len=" + length + "}";
        }

        private String _toHex(int v) {
            String result = Integer.toHexString(v).toUpperCase();
            // Pads to two digits, so 10 becomes "0A".
            if(result.length() == 1) {
              return "0" + result;
            }
            else  {
             return result;
            }
        }
    }
}
