package com.sellafen.util.doc.ext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * TextTablePanel is a table component that you can type into.  Each table cell
 * can contain a component.  Tha componenet sizes determine the size of the
 * table.  
 * 
 */
public class TextTablePanel extends JPanel implements MouseListener,
    MouseMotionListener, DocumentListener, PropertyChangeListener
{
    //##############################################################
    //# Instance Fields
    private int[] _widths;          // Column widths specified in points
    private int[] _heights;         // Row heights specified in points
    private static final int _DEFAULT_WIDTH_PTS = 40; 
    private static final int _DEFAULT_HEIGHT_PTS = 16; 
    /**
     * Null when no resize is in progress; otherwise holds three values indexed by _COLUMN_INDEX,
     * _INITIAL_X and _INITIAL_W.
     */
    private int[] _mouseDragInfo;   // Column index, initial x and initial width while resizing
    private Adjuster _adjuster;
    /**
     * Counts adjust requests queued since the last Adjuster run, so a burst of edits triggers only
     * one height pass.
     */
    private int _pendingAdjustCount = 0;
    private Color _headingRowColor;

    //##############################################################
    //# Constants
    // Slots of _mouseDragInfo
    private static final int _COLUMN_INDEX = 0;
    private static final int _INITIAL_X = 1;
    private static final int _INITIAL_W = 2;

    //##############################################################
    //# CONSTRUCTORS
    public TextTablePanel(int margin, Color borderColor, Color headingColor)
    {
        // setLayout is overridden to accept only TextTableLayout, so every later cast of
        // getLayout() is guaranteed to succeed.
        super(new TextTableLayout());            
        int margins = margin;
        setBorder(BorderFactory.createEmptyBorder(margins, margins, margins, margins));
        
        // Use the margin as the gap between cells
        TextTableLayout layout = (TextTableLayout)getLayout();
        layout.setVGap(margin);
        layout.setHGap(margin);
        // The table always starts as a single cell of default size and is never allowed to drop
        // below one row and one column.
        _heights = new int[1];
        _widths = new int[1];
        _heights[0] = _DEFAULT_HEIGHT_PTS;
        _widths[0] = _DEFAULT_WIDTH_PTS;
        _mouseDragInfo = null;
        _headingRowColor = headingColor;
        
        // Make this a looks-like color block
        setBorderColor(borderColor);
        setOpaque(true);
        
        // Register interest in mouse events
        addMouseListener(this);
        addMouseMotionListener(this);        
        // Mouse listeners are registered before _adjuster is assigned, which is only sound because
        // no event can be delivered until this constructor returns.
        _adjuster = new Adjuster();
    }
    
    public void setBorderColor(Color c)
    {
        setBackground(c);
    }

    /**
     * Returns the row index or the closest row.  Does *not* return -1.  If
     * the Y is out of range returns the index of the closest row.
     */
    public int getRowIndex(int y)
    {
        TextTableLayout layout = (TextTableLayout)getLayout();
        return _getIndex(y, _heights, layout.getVGap(), getInsets().top);        
    }
    
    /**
     * Returns the column index.  Does *not* return -1.  If
     * the X is out of range returns the index of the closest column.
     */
    public int getColumnIndex(int x)
    {
        TextTableLayout layout = (TextTableLayout)getLayout();
        return _getIndex(x, _widths, layout.getHGap(), getInsets().left);                
    }

    /**
     * Rows with index below hrc are heading rows; for example, hrc = 1 gives only row 0 the
     * heading color.
     */
    public void updateBgColors(int hrc)
    {
        TextTableLayout layout = (TextTableLayout)getLayout();
        
        // Fill background with table value color
        for(int r = 0; r < _heights.length; ++r)         {
            // The column bound is inclusive, so this also asks the layout for column
            // _widths.length, one past the last column.
            for(int c = 0; c <= _widths.length; ++c)    {
                Component comp = layout.getComponentAt(this, r, c);
                if(null != comp)    {
                    
                    // Heading rows get the heading color, the rest white
                    comp.setBackground(
                            r < hrc 
                            ? _headingRowColor
                            : Color.white);
                }
            }    // For each column
        }    // For all rows
    }
    
    /**
     * Forces a new column widths.  
     */
    public void setColumnWidthPts(int column, int widthPts)
    {
        // There is no bounds check, so a column outside 0..getColumnCount()-1 throws
        // ArrayIndexOutOfBoundsException.
        _widths[column] = widthPts;
        _adjustLater();
    }
    
    /**
     * Forces a new row count.  New rows get the average of the existing
     * row heights.
     */
    public void setRowCount(int rowCount)
    {
        if( rowCount < 1)   {
            throw new IllegalArgumentException(
                    "Must have at least one row");
        }
        if ( rowCount != _heights.length)   {
            // Change the row height array.  Keep the old height if we can
            int[] a = new int[rowCount];
            // The average is taken before copying, so it comes from the old heights; for example,
            // rows of 16 and 20 grown to four rows give 16, 20, 18, 18.
            Arrays.fill(a, _getAverage(_heights, _DEFAULT_HEIGHT_PTS));
            // Shrinking keeps the leading rows and drops the trailing ones.
            System.arraycopy(_heights, 0, a, 0, Math.min(_heights.length, rowCount));
            
            // Update field
            int[] oldHeights = _heights;
            _heights = a;
            // Old and new values are different arrays, so listeners always receive the event.
            firePropertyChange("rowHeights",  oldHeights, _heights);
            revalidate();
        }
    }

    /**
     * Forces a new column count.  New columns get the average of the existing
     * column widths.
     */
    public void setColumnCount(int columnCount)
    {
        if( columnCount < 1)  {
            throw new IllegalArgumentException(
                    "Must have at least one column");
        }
        if(columnCount != _widths.length)   {
            // Change the column width array.  Keep the old width if we can
            int[] a = new int[columnCount];
            // Growing from widths 40 and 60 to three columns gives 40, 60, 50.
            Arrays.fill(a, _getAverage(_widths, _DEFAULT_WIDTH_PTS));
            System.arraycopy(_widths, 0, a, 0, Math.min(_widths.length, columnCount));
            
            // Update field
            int[] oldWidths = _widths;
            _widths = a;
            firePropertyChange("columnWidths",  oldWidths, _widths);
            revalidate();
        }
    }

    /**
     * Returns the number of rows.
     */
    public int getRowCount()
    {
        return _heights.length;
    }

    /**
     * Returns the number of columns.
     */
    public int getColumnCount()
    {
        return _widths.length;
    }
    
    /**
     * The component at a row and column
     */
    public Component getCellComponent(int row, int col)
    {
        return ((TextTableLayout)getLayout()).getComponentAt(
                this, row, col);
    }
    
    /**
     * Sets the component at a row and column
     */
    public void setCellComponent(int row, int col, Component component)
    {
        setCellComponent(row, col, row, col, component);
    }
    
    /**
     * Sets a component into a range of cells
     */
    public void setCellComponent(int r1, int c1, int r2, int c2, Component component)
    {
        //!Remove the components within the range
        _removeComponents(r1, c1, r2, c2);
        
        //!Add the new component;
        add(component, TextTableLayout.getContraint(r1, c1, r2, c2));
        // Listening for property changes lets a text component that swaps its document be moved
        // onto the new document's listener.
        component.addPropertyChangeListener(this);
        
        //!Register for document changes
        if(component instanceof JTextComponent) {
            ((JTextComponent)component).getDocument().addDocumentListener(this);
            // Only text components trigger a height recompute here; other components wait for the
            // next adjust.
            _adjustLater();
        }
    }
    
    /**
     * Removes the standing components from a range of cells.
     */
    private void _removeComponents(int r1, int c1, int r2, int c2)
    {
        //!Remove the standing component (if there is one)
        TextTableLayout layout = (TextTableLayout)getLayout();
        // Both bounds are inclusive; a component spanning several cells is found once per cell,
        // and removing one that is already gone has no effect.
        for(int row = r1; row <= r2; row++) {
            for(int col = c1; col <= c2; col++) {
                Component comp = layout.getComponentAt(this, row, col);
                if(null != comp) {
                    remove(comp);
                }
            }
        }
    }
    
    /**
     * Override
     */
    public void remove(int index)
    {
        //!Unhook from document events
        Component c = getComponent(index);
        if(c instanceof JTextComponent) {
            ((JTextComponent)c).getDocument().removeDocumentListener(this);
        }
        
        super.remove(index);
    }
    
    /**
     * Returns the column widths specified as pixels.
     */
    public int[] getColumnWidths()
    {
        // Returns the live array, not a copy; writing to it changes the layout without firing any
        // event.
        return _widths;
    }
    
    /**
     * Returns the row heights specified as pixels.
     */
    public int[] getRowHeights()
    {
        return _heights;
    }
    
    public void setLayout(LayoutManager mgr)
    {    
        // Also rejects null, which keeps the TextTableLayout casts elsewhere valid.
        if( false == (mgr instanceof TextTableLayout)) {
            throw new IllegalArgumentException("Only supports TextTableLayout");
        }
        super.setLayout(mgr);
    }
    
    //##############################################################
    //# INTERFACE: MouseListener
    public void mouseClicked(MouseEvent e)
    {
    }
    
    public void mousePressed(MouseEvent e)
    {
        //!?Are we reszing?
        int col = _getColumnIndex(e);
        // -1 means the press was not in a gap just right of a column, so no resize begins.
        if( -1 != col)  {
            //!Enter resize mode
            _mouseDragInfo = new int[3];
            _mouseDragInfo[_COLUMN_INDEX] = col;
            _mouseDragInfo[_INITIAL_X] = e.getX();
            // The start width is stored so each drag computes from the press point instead of
            // accumulating per-event deltas.
            _mouseDragInfo[_INITIAL_W] = _widths[col];
        
            //!Set move cursor
            setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        }
    }
    
    public void mouseReleased(MouseEvent e)
    {
        //!Clear data and cursor
        _mouseDragInfo = null;
        setCursor(null);
    }
    
    public void mouseEntered(MouseEvent e)
    {
        //!Turn on resize cursor if the mouse is on the edge
        if(-1 != _getColumnIndex(e)) 
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
        }
    }
    
    public void mouseExited(MouseEvent e)
    {
        //!Clear cursor if we are not dragging
        if(null == _mouseDragInfo)  {
            setCursor(null);
        }
    }
    
    //##############################################################
    //# INTERFACE: MouseMotionListener
    public void mouseDragged(MouseEvent e)
    {
        int deltaX = 0;
        //!We are resizing
        if(null != _mouseDragInfo)  {
            //!Compute the delta
            deltaX = e.getX() - _mouseDragInfo[_INITIAL_X];
            int colIndex = _mouseDragInfo[_COLUMN_INDEX];
            int initW = _mouseDragInfo[_INITIAL_W];
            
            //!Don't make the column too small (items will not be 
            //accessible or even visible in the extreme case.
            final int MIN_WIDTH = 5;
            // With initW 40 and a drag of -50, the result 40 - 50 = -10 is clamped to deltaX =
            // -35, giving width 5.
            if(initW + deltaX < MIN_WIDTH) {
                deltaX = MIN_WIDTH - initW;
            }
            
            //!Adjust only the modified column
            int oldWidths[] = _widths.clone();
            _widths[colIndex] = initW + deltaX;
            firePropertyChange("columnWidths", oldWidths, _widths);
            
            //!Adjust ALL the row heights
            _adjustRowHeights(true);
        }    
    }
    
    public void mouseMoved(MouseEvent e)
    {
    }

    //##############################################################
    //# INTERFACE: DocumentListener
    public void insertUpdate(DocumentEvent e) {
        _adjustLater();
    }
    
    public void removeUpdate(DocumentEvent e) {
        _adjustLater();
    }
    
    public void changedUpdate(DocumentEvent e)    {
        _adjustLater();
    }
    
    //##############################################################
    //# INTERFACE: PropertyChangeListener
    /**
     * Watches for document changes of the text components in this table
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        //!Minimal check.  Be sure this is some component of mine
        if(!((null != evt.getSource()) 
                && (evt.getSource() instanceof JTextComponent)
                && evt.getPropertyName().equals("document")))
        {
            return;
        }
        
        //!Remove/add document listeners
        Document oldDoc = (Document)evt.getOldValue();
        // Moves this panel's document listener from the old document to the new one so edits keep
        // driving row heights.
        Document newDoc = (Document)evt.getNewValue();
        if(null != oldDoc) {
            oldDoc.removeDocumentListener(this);
        }
        if(null != newDoc) {
            newDoc.addDocumentListener(this);
        }
    }
    
    //##############################################################
    //# HELPERS
    private int _getIndex(int value, int[] widths, int gap, int offset)
    {
        int pos = offset;
        int i = 0;
        for(; i < widths.length; ++i) {
            pos += widths[i] + gap;
            if( value <= pos)   {
                return i;
            }
        }
        return widths.length - 1;        
    }
        
    /**
     * Height recomputes are deferred to the event thread so they run after the document edit that
     * triggered them is finished.
     */
    private void _adjustLater()
    {
        // Run in the gui thread
        _pendingAdjustCount++;
        javax.swing.SwingUtilities.invokeLater(_adjuster);        
    }

    /**
     * Updates the row heights base on the max cell height in each row. 
     */
    private void _adjustRowHeights(boolean repaintNow)
    {
        //!Adjust the cell heights (in case user edited some text)
        TextTableLayout layout = (TextTableLayout)getLayout();
        // A row with no components gets height 0.
        for(int row = 0; row < getRowCount(); ++row) {
            //!TODO: better cache so that we don't query the managed components
            //so often (every keystorke is real time messy!).
            
            //!The max height will be the height of this cell
            int maxHeight = 0;
            for(int col = 0; col < getColumnCount(); col++) {
                Component comp = layout.getComponentAt(this, row, col);
                if(null != comp)    {
                    Dimension size = comp.getPreferredSize();
                    if(size.height > maxHeight) {
                        maxHeight = size.height;
                    }
                }
            }
            
            //!Only trick layout if the height changes
            if(_heights[row] != maxHeight) {
                // The array is changed in place and no property change is fired for row heights.
                _heights[row] = maxHeight;
                repaintNow = true; 
            }
        }  
        
        //?Layout
        if(repaintNow)  {
            // Revalidate runs when a height changed or when the caller asked for it.
            revalidate();
        }
    }
    //##############################################################
    //# SHARED HELPERS
    private static int _getAverage(int[] nums, int defaultVal)
    {
        int result = defaultVal;
        if(nums.length > 0) {
            //!Sum values
            int total = 0;
            for(int i = 0; i < nums.length; ++i) {
                total += nums[i];
            }
            
            //!Return average
            result = total/nums.length;
        }
        return result;
    }
        
    private int _getColumnIndex(MouseEvent me)
    {
        int result = -1;
        int x = me.getX();
        int gap = ((TextTableLayout)getLayout()).getHGap();
        
        //!Move across until we hit the edge
        int pos = 0;
        Insets insets = getInsets();
        if(null != insets)    {
            pos += insets.left;
        }
        for(int i = 0; i < getColumnCount(); ++i)   {
            pos += _widths[i];
             if(x >= pos && x <= (pos + gap))    {
                result = i;
                break;
            }    
             pos += gap;
        }
        return result;
        
    }

    //##############################################################
    //# TESTING
    public static void main(String args[])
    {
        try {
            // Any failure here, such as an unavailable look and feel class, goes to the catch
            // below and nothing is shown.
            UIManager.setLookAndFeel("com.sellafen.util.plaf.IdiLookAndFeel");            

            //!Create a frame
            JFrame f = new JFrame("Test");
        
            int rows = 5;
            int cols = 8;
            
            //!Create a table
            TextTablePanel tp = new TextTablePanel(
                    4,
                    Color.gray,
                    Color.orange);
            tp.setRowCount(rows);
            tp.setColumnCount(cols);
            
            //!Insert a text pane in every cell
            for(int r = 0; r < rows; ++r) {
                for(int c = 0; c < cols; ++c) {
                    tp.setCellComponent(r, c, r, c, new JTextPane());
                }
            }
            
            //!Wrap the table in a colored panel
            JPanel wrapper = new JPanel();
            wrapper.setBackground(new Color(204, 204, 255));
            wrapper.setOpaque(true);
            wrapper.add(tp);
            
            //!Show the wrapped table
            f.getContentPane().add(wrapper);
            f.pack();
            f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            f.setLocationRelativeTo(null);
            f.setVisible(true);
        }
        catch(Exception e)  {
            e.printStackTrace();
        }
    }    
    
    //##############################################################
    //# AJUSTER
    /**
     * Internal runnable to update the row heights in teh gui thread.
     */
    private class Adjuster implements Runnable
    {
        public void run()
        {
            // Several queued runs can fire after one reset; only the first does work, and later
            // runs see a count of 0 and return.
            if(_pendingAdjustCount > 0 )    {
                _adjustRowHeights(false);
            }
            _pendingAdjustCount = 0;
        }
    }
}
