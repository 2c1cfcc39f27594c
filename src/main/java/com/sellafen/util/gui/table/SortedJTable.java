package com.sellafen.util.gui.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table that contains a sorted model.  Default sort is on first column, but
 * can be changed interactively by clicking on the header.
 *
 * @see     SearchableJTable
 */
public class SortedJTable extends SearchableJTable {

    private SortedTableModel _stm;
    private TableColumnModel _tcm;
    private JTableHeader _th;
    private QVHeaderRenderer _hdrRenderer;

    /**
     * Returns a <code>SortedJTable</code> instance.  If the model is not
     * sortable, a non-sortable version of <code>SortedJTable</code> is created and returned.
     */
    public static SortedJTable getSortedJTable(TableModel model) {
        // Holds whichever model succeeds; the fallback model starts unsorted, with view row i
        // mapped to base row i.
        SortedTableModel stm;

        try {
            // First try to sort on column 0; this throws when that column's class does not
            // implement Comparable.
            stm = new SortedTableModel(model, 0);
            return new SortedJTable(stm);
        }
        catch(NotComparableException e) {
            // The unsorted constructor never checks comparability, so this path cannot throw and a
            // table is always returned.
            stm = new SortedTableModel(model);
            return new SortedJTable(stm);
        }
    }

    /**
     * Creates a <code>SortedJTable</code> instance.
     */
    public SortedJTable(SortedTableModel model) {
        super(model);

        // The parameter is already a SortedTableModel; the field keeps a typed reference for the
        // header renderer and mouse handler.
        _stm = model;
        _tcm = getColumnModel();
        _hdrRenderer = new QVHeaderRenderer();
        
        /* apply general table settings */
        setColumnSelectionAllowed(false);
        setRowSelectionAllowed(true);
        // With auto resize off, the preferred widths set below are kept instead of being squeezed
        // to fit the viewport.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        /* modify header's font */
        _th = getTableHeader();
        Font f = _th.getFont();
        // Only the style changes to bold; the family and size of the look and feel's header font
        // stay the same.
        _th.setFont(new Font(f.getFamily(), Font.BOLD, f.getSize()));

        /* change table header's default properties: */
        /* - disable column reordering               */
        /* - disable column dragging                 */
        /* - enable column resizing                  */
        getTableHeader().setReorderingAllowed(false);
        // Rows and columns both allow one contiguous range at most.
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        _tcm.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        _th.setResizingAllowed(true);

        /* initialize column header's renderer */
        for(int i=0; i<dataModel.getColumnCount(); i++) {
          // View column i is paired with model column i, which holds because reordering was
          // disabled just above.
          TableColumn column = _tcm.getColumn(i);
          
          // A single renderer instance is shared by every header cell and is reconfigured on each
          // call.
          column.setHeaderRenderer(_hdrRenderer);
          
          /* set column preferred width */
          column.setPreferredWidth(
              _hdrRenderer.getTableCellRendererComponent(
                  this,
                  model.getColumnName(i),
                  false,
                  false,
                  1,
                  1)
                  .getPreferredSize().width + 3);
        }

        /* add appropriate event handlers */
        SortedJTable.EventHandler eh = new SortedJTable.EventHandler();
        // The same handler goes on the table body and the header, but it only sorts when the click
        // comes from the header.
        addMouseListener(eh);
        _th.addMouseListener(eh);
    }

/***************************************************************************
* PRIVATE METHODS
****************************************************************************/

    private JComponent _getTopLevelParent() {
        // Walks up while parents are Swing components and stops at the first non-Swing container,
        // such as a window; a dialog opened from the handler is centred on the result.
        JComponent c = this;
        
        while((c.getParent() != null)
        && (c.getParent() instanceof JComponent)) {
          c = (JComponent)c.getParent();
        }
        
        return c;
    }

/***************************************************************************
* TABLE MODEL LISTENER IMPLEMENTATION
****************************************************************************/
    
    public void tableChanged(TableModelEvent ev) {
        super.tableChanged(ev);
        
        // The constructor of the table superclass can deliver model events before this field is
        // assigned, so it may still be null.
        if(_th != null) {
          // Repainting the header keeps the sort arrow in step with the model's current sort
          // state.
          _th.repaint();
        }
    }
	
/***************************************************************************
* QV HEADER RENDERER
****************************************************************************/

    /**
     * <code>TableCellRenderer</code> for displaing column header.
     */
    private class QVHeaderRenderer extends DefaultTableCellRenderer {
		  private ImageIcon _downIcon;
		  private ImageIcon _upIcon;
	
		  public QVHeaderRenderer() {
        super();
        // The icons are loaded relative to this class's package, so the images folder must sit
        // beside the class on the classpath.
        _downIcon = new ImageIcon(SortedJTable.class.getResource(
            "images/down.gif"));
        _upIcon = new ImageIcon(SortedJTable.class.getResource(
            "images/up.gif"));
    }

		  public Component getTableCellRendererComponent(JTable table, Object val, boolean isSelected, boolean isFocused, int row, int col) {
			   // The call to the superclass sets up state that the header-specific settings below
			   // then override.
			   super.getTableCellRendererComponent(table, val, isSelected, isFocused, row, col);

            /* set colors */
            if(table != null) {
              JTableHeader th = table.getTableHeader();
              
              if(th != null) {
                setForeground(th.getForeground());
                setBackground(th.getBackground());
                setFont(th.getFont());
              }
            }
			   
           /* set text */
           setText(((val == null) ? "" : val.toString()));
			   
           /* set border */
           setBorder(UIManager.getBorder("TableHeader.cellBorder"));

           /* set icon */
           if(col == _stm.getSortColumn()) {
             // An ascending sort shows the down icon and a descending sort shows the up icon.
             if(_stm.getSortDirection() == SortedTableModel.ASCENDING) {
               setIcon(_downIcon);
             }
             else {
               setIcon(_upIcon);
             }
           }
           else {
             // The icon is cleared explicitly because the renderer is shared, so an arrow left
             // over from the sorted column would otherwise appear on other headers.
             setIcon(null);
           }


           // The text is placed left of the icon, so the arrow appears after the column name.
           setHorizontalTextPosition(LEFT);
           setHorizontalAlignment(CENTER);
           setIconTextGap(10);
			   return this;
		  }
		  
      /**
      * Returns the minimum component size, including the icon and gap between text and icon.
      */
      public Dimension getMinimumSize() {
        Dimension d = super.getMinimumSize();
        // Adds 30 pixels to leave room for the arrow icon and the 10 pixel gap.
        d.width += 30;
        return d;
      }

      /**
      * Returns preferred component size, including the icon and gap between text and icon.
      */
      public Dimension getPreferredSize() {
        // The preferred size is the minimum size, so the preferred size already includes the icon
        // allowance.
        return getMinimumSize();
      }
    }	

/***************************************************************************
* EVENT HANDLER
****************************************************************************/

    /**
     * Event handler for header sorting.
     */
    private class EventHandler extends MouseAdapter {
        public void mouseClicked(MouseEvent ev) {
            // Any edit in progress is committed first, because a re-sort moves rows under the
            // editor.
            if(isEditing()) {
              getCellEditor().stopCellEditing();
            }

            // Clicks on the table body reach this handler too, so the check on the source limits
            // sorting to header clicks.
            if((ev.getSource() == _th)
            && !isPopUpVisible()
            && !ev.isConsumed()) {
              // A click beside every column gives -1, and the range check below rejects it.
              int tableColumn = columnAtPoint(ev.getPoint());
              int modelColumn = convertColumnIndexToModel(tableColumn);

              try {
                if((modelColumn < _stm.getColumnCount())
                && (modelColumn >= 0)) {
                  // Clicking a new column always restarts the sort in ascending order; clicking
                  // the same column again toggles the direction.
                  if(modelColumn != _stm.getSortColumn()) {
                    // This throws NotComparableException before any state changes when the
                    // column's class is not Comparable.
                    _stm.setSortColumn(modelColumn);
                    // When the direction is already ascending, this call does nothing, so
                    // setSortColumn has already re-sorted the rows.
                    _stm.setSortDirection(SortedTableModel.ASCENDING);
                    _th.repaint();
                  }
                  else {
                     int sortDir = (_stm.getSortDirection() == SortedTableModel.DESCENDING)
                                            ? SortedTableModel.ASCENDING
                                            : SortedTableModel.DESCENDING;
                                   
                     _stm.setSortDirection(sortDir);
                     _th.repaint();
                  }
                }
             }
             catch (NotComparableException e) {
                   JOptionPane.showMessageDialog(_getTopLevelParent(),
                     "This column cannot be sorted",
                     "ERROR: Not comparable",
                     JOptionPane.ERROR_MESSAGE);
             }
          }
       }
    }
}
