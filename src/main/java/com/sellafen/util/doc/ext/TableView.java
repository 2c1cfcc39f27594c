/*
 * Displays a table element as an editable grid of text panes in a TextTablePanel, and turns user
 * actions on that grid back into changes to the element. createUserComponent builds the panel, the
 * pop-up menu and one pane per cell, so it must run before any mouse or menu handler. Entering the
 * panel near its top or left edge picks column or row mode, and that mode decides which menu items
 * are enabled. A menu command then edits the element's rows, cells, heading rows or width,
 * rebuilds the panel with _updatePanel and fires a document event. Column-width drags and typing
 * in any cell flow back to the element the same way.
 */
package com.sellafen.util.doc.ext;

import com.sellafen.util.doc.AbstractComponentView;
import com.sellafen.util.doc.StructuredDocument;
import com.sellafen.util.doc.StructuredEditorKit;
import com.sellafen.util.doc.StyleMap;
import com.sellafen.util.doc.Template;
import com.sellafen.util.system.ConfigurationException;
import com.sellafen.util.system.ProgrammingError;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This view supports simple tables.
 *
 */
public class TableView extends AbstractComponentView implements
                        MouseListener, ActionListener, PropertyChangeListener {
	
	/** Set to true to help prevent recursion. */
	private boolean _ignoreWidthChange = false;
        /**
         * Row and column items whose enabled state _handlePopUpTrigger switches according to
         * _menuType; the width and heading-row items are not kept and stay enabled.
         */
        private JMenuItem _miAddRow;
        private JMenuItem _miDeleteRow;
        private JMenuItem _miAddColumn;
        private JMenuItem _miDeleteColumn;

	/**
	 * Built once by _initPopUp, with the panel as its invoker.
	 */
	private JPopupMenu _popUp;
        /**
         * Which edge the mouse last entered at; only mouseEntered changes it after construction,
         * and it is read when the pop-up opens.
         */
        private MenuType   _menuType;
        /**
         * The panel returned by createUserComponent; null until that call.
         */
        private TextTablePanel _panel;
        /**
         * Asked for a fresh text pane for every cell on each rebuild of the panel.
         */
        private TextPaneFactory _tpFactory;
        
	/**
	 * Where the last pop-up trigger happened, in panel coordinates; the insert and delete commands
	 * map it to the row or column they act on.
	 */
	private Point	_popUpPoint = new Point(0,0);
        
        
        /**
         * Shared by every view and built once when the class is loaded.
         */
        private static final Cursor _TABLE_COLUMN_CURSOR;
        private static final Cursor _TABLE_ROW_CURSOR;

	static {
            /* Table Cursor */
            Toolkit toolKit = Toolkit.getDefaultToolkit();
            // Asks the platform for its preferred cursor size near 16x16; a height of exactly 16
            // picks the small image, any other height the 32x32 one, each with its own hot spot.
            Dimension cursorSize = toolKit.getBestCursorSize(16,16);
            try {
                Image image;
                Point pnt;
                 
                if (cursorSize.height == 16) {
                    /* 16x16 cursor */
                    image = toolKit.createImage(TableView.class.getResource("images/table_col_cursor_16.gif"));
                    pnt = new Point(7,13);
                }
                else {
                    /* 32x32 cursor */
                    image = toolKit.createImage(TableView.class.getResource("images/table_col_cursor_32.gif"));
                    pnt = new Point(15,23);
                }
                
                // Create a custom cursor
                _TABLE_COLUMN_CURSOR = Toolkit.getDefaultToolkit().createCustomCursor(image,pnt,"table_column_cursor");
            
            }
            catch(Exception e) {
                e.printStackTrace();
                // Any failure here makes class initialization fail, so no TableView can be created
                // without both cursors.
                throw new ConfigurationException("Unable to initialize TableView.class - " + e);
            }
            
            try {
                Image image;
                Point pnt;
                 
                if (cursorSize.height == 16) {
                    /* 16x16 cursor */
                    image = toolKit.createImage(TableView.class.getResource("images/table_row_cursor_16.png"));
                    pnt = new Point(12,7);
                }
                else {
                    /* 32x32 cursor */
                    image = toolKit.createImage(TableView.class.getResource("images/table_row_cursor_32.png"));
                    pnt = new Point(21,16);
                }
                
                // Create a custom cursor
                _TABLE_ROW_CURSOR = Toolkit.getDefaultToolkit().createCustomCursor(image,pnt,"table_row_cursor");
            
            }
            catch(Exception e) {
                e.printStackTrace();
                throw new ConfigurationException("Unable to initialize TableView.class - " + e);
            }
            
        }

	/**
	 * Background passed to the panel for heading rows; other cells get light gray.
	 */
	private static final Color	_HEADING_ROW_COLOR = new Color(255,255,153);

	/** Single listener shared by every cell document of the default factory. */
	private final CellChangeHandler _cellHandler = new CellChangeHandler();


	/**
	 * A null factory is replaced by one that shows the cell's own StructuredDocument through a
	 * StructuredEditorKit built from that document's style map and template.
	 */
	protected TableView(TableElement	elem,
						TextPaneFactory		factory) {
		super(elem);
                if (factory != null) {
                    _tpFactory = factory;
                }
                else {
                    _tpFactory = new TextPaneFactory() {
                            public JTextPane createTextPane(TableCell	cell) {
                                StructuredDocument doc = cell.getStructuredDocument();
                                StyleMap smap = doc.getStyleMap();
                                Template tmpl = doc.getTemplate();

                                JTextPane tp = new JTextPane();
                                tp.setEditorKit(new StructuredEditorKit(smap, tmpl));
                                tp.setDocument(doc);

                                // Init doc listener.
                                doc.removeDocumentListener(_cellHandler);
                                // Removing first keeps the shared handler registered only once,
                                // because _updatePanel asks for a new pane for the same cell
                                // document on every rebuild.
                                doc.addDocumentListener(_cellHandler);

                                return tp;
                            }	// end createTextPane(TableCell)
                    };
                }
                // Starts with neither rows nor columns chosen, so the four row and column items
                // are disabled until the mouse enters near an edge.
                _menuType = MenuType.BASE;
	}

	/**
	 * Disallow resizing of table view.
	 */
	protected boolean isResizable() {
		return false;
	}

	/**
	 * Creates the table panel shown by this view.
	 */
	protected JComponent createUserComponent() {
		TextTablePanel	p = new TextTablePanel(3, Color.lightGray, _HEADING_ROW_COLOR);
		// The pop-up needs the panel as invoker, and _panel must be assigned before _updatePanel
		// and _updateBgColors, which read it.
		_initPopUp(p);
		_panel = p;
		_updatePanel();
		_updateBgColors();
		// Registered after the first _updatePanel, so nothing done during that build reaches
		// propertyChange.
		p.addPropertyChangeListener("columnWidths", this);
		p.addMouseListener(this);
		return p;
	}

	/**
	 * Copies dragged column widths into the first row's cells as character counts: each pixel
	 * width is divided by the fixed character width of 10, truncating, so 95 becomes 9. Only row 0
	 * stores widths, matching how _updatePanel reads them back. Events raised while _updatePanel
	 * sets the column count are ignored through _ignoreWidthChange.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("columnWidths")
				&& !_ignoreWidthChange) {
			int[]		widths = (int[])evt.getNewValue();
			TableElement	elem = (TableElement)getElement();
			TableRow		row = elem.getRow(0);
			int			cwidth = _getAvgCharWidth();
			for (int i=0; i<widths.length; i++) {
				row.getCell(i).setWidthChars(widths[i]/cwidth, true);
			}
			elem.fireDocEvent();
		}
	}	// end propertyChange()

	/**
	 *  Implements ActionListener
	 */
	public void actionPerformed(ActionEvent evt) {
		// Command strings match those given to _createMI in _initPopUp; any other command is
		// ignored.
		if (evt.getActionCommand().equals("ir")) {
			_insertRows();
		}
		else if (evt.getActionCommand().equals("ic")) {
			_insertColumns();
		}
		else if (evt.getActionCommand().equals("dr")) {
			_deleteRows();
		}
		else if (evt.getActionCommand().equals("dc")) {
			_deleteColumns();
		}
		else if (evt.getActionCommand().equals("hr")) {
			_headingRows();
		}
		else if (evt.getActionCommand().equals("wf")) {
			_widthFraction();
		}
	}	// end actionPerformed()
	
	public void mouseClicked(MouseEvent evt) {
		// Which mouse event is the pop-up trigger differs by platform, so every handler checks.
		_handlePopUpTrigger(evt);
	}
	public void mousePressed(MouseEvent evt) {
		_handlePopUpTrigger(evt);
	}
	public void mouseReleased(MouseEvent evt) {
		_handlePopUpTrigger(evt);
	}
	public void mouseEntered(MouseEvent evt) {
		// The trigger check runs before the mode below changes, so a trigger here still uses the
		// previous mode.
		_handlePopUpTrigger(evt);
		
		// Entering near the top edge selects columns, near the left edge rows.
		if (evt.getY() < 10) {
			// The 10-pixel top strip wins over the left strip when both apply; entering anywhere
			// else keeps the mode already set.
			_menuType = MenuType.COLS;
			_panel.setCursor(_TABLE_COLUMN_CURSOR);
			evt.consume();
		}
		else if (evt.getX() < 10) {
			_menuType = MenuType.ROWS;
			_panel.setCursor(_TABLE_ROW_CURSOR);
			evt.consume();
		}
		
	}
	public void mouseExited(MouseEvent evt) {
		_handlePopUpTrigger(evt);
		// Restores the default cursor only if it is one this view set, leaving any other cursor
		// alone.
		Cursor cr = _panel.getCursor();
		if ((cr == _TABLE_COLUMN_CURSOR) || (cr == _TABLE_ROW_CURSOR)) {
			_panel.setCursor(null);
			
		}
		
	}
	
	// private methods --------------------------------------------------------
	
	private static int	_toNum(String	numStr) {
		// Any text that is not a whole number, including null from a cancelled dialog, yields 0,
		// which every caller treats as no valid count.
		int	retNum = 0;
		try {
			retNum = Integer.parseInt(numStr);
		}
		catch (Exception e) { /* do nothing */ }
		return retNum;
	}
	
	private void _insertRows() {
		int	rowNum = _panel.getRowIndex(_popUpPoint.y);
		// -1 means the pop-up point lies on no row.
		if (rowNum == -1) return;
		String	value = JOptionPane.showInputDialog("Number of Rows to Insert?", "1");
		int	numRows = _toNum(value);
		if (numRows <= 0) return;
		TableElement	elem = (TableElement)getElement();
		// New rows get as many cells as the first row has.
		int	numCols = elem.getRow(0).getCellCount();
		for (int i=0; i<numRows; i++) {
			TableRow	row = new TableRow();
			Template	tmp = elem.getTemplate();
			for (int col=0; col<numCols; col++) {
				row.addCell(TableCell.create(tmp, true), true);
			}
			// Every new row is given the clicked row's index.
			elem.addRow(rowNum, row, true);
		}
		// Rebuilds before firing the document event, so the panel already matches the element.
		_updatePanel();
		elem.fireDocEvent();
	}	// end _insertRows()
	
	private void _deleteRows() {
		TableElement	elem;
		int				i;
		int				rowNum = _panel.getRowIndex(_popUpPoint.y);
		// Rows from the clicked one to the last: with 5 rows and row 3 clicked at most 2 can go,
		// and all rows together are never accepted.
		int				maxToDel = _panel.getRowCount() - rowNum;
		String			dflt = "1";
		String			value;
		int				numRows = -1;
		do {
			value = JOptionPane.showInputDialog("Number of Rows to Delete?", dflt);
			// Cancel ends without change; a count outside the limits beeps and asks again.
			if (value == null) return;
			numRows = _toNum(value);
			if (numRows <= 0 || numRows > maxToDel || numRows == _panel.getRowCount()) {
				Toolkit.getDefaultToolkit().beep();
				numRows = -1;
			}
		} while (numRows == -1);
		// OK to delete the number of rows requested.
		elem = (TableElement)getElement();
		if (elem.getRowCount() > 1) {
			// Removing at the same index each time deletes consecutive rows starting at the
			// clicked one.
			for (i=0; i<numRows; i++) elem.removeRow(elem.getRow(rowNum), true);
			_updatePanel();
		}
		elem.fireDocEvent();
	}	// end _deleteRows()
	
	private void _insertColumns() {
		// New cells are added at the clicked column index in every row, so all rows grow by the
		// same count.
		int	colNum = _panel.getColumnIndex(_popUpPoint.x);
		String	value = JOptionPane.showInputDialog("Number of Columns to Insert?", "1");
		int	numCols = _toNum(value);
		if (numCols <= 0) return;
		TableElement	elem = (TableElement)getElement();
		for (int i=0; i<elem.getRowCount(); i++) {
			TableRow	row = elem.getRow(i);
			Template	tmp = elem.getTemplate();
			for (int col=0; col<numCols; col++) {
				row.addCell(colNum, TableCell.create(tmp, true), true);
			}
		}
		_updatePanel();
		elem.fireDocEvent();
	}	// end _insertColumns()
	
	private void _deleteColumns() {
		TableElement	elem;
		int				i;
		int				j;
		int	colNum = _panel.getColumnIndex(_popUpPoint.x);
		// Same limits as _deleteRows: from the clicked column to the last, and never all columns.
		int	maxToDel = _panel.getColumnCount() - colNum;
		String			dflt = "1";
		String			value;
		int				numCols = -1;
		do {
			value = JOptionPane.showInputDialog("Number of Columns to Delete?", dflt);
			if (value == null) return;
			numCols = _toNum(value);
			if (numCols <= 0 || numCols > maxToDel || numCols == _panel.getColumnCount()) {
				Toolkit.getDefaultToolkit().beep();
				numCols = -1;
			}
		} while (numCols == -1);
		// OK to delete the number of columns requested.
		elem = (TableElement)getElement();
		for (i=0; i<elem.getRowCount(); i++) {
			TableRow	row = elem.getRow(i);
			// Rows with a single cell are left as they are.
			if (row.getCellCount() > 1) {
				for (j=0; j<numCols; j++) row.removeCell(colNum, true);
			}
		}
		_updatePanel();
		elem.fireDocEvent();
	}	// end _deleteColumns()
	
	private void _headingRows() {
		TableElement	elem = (TableElement)getElement();
		JPanel			p = new JPanel();
		p.add(new JLabel("Number of heading rows: "));
		JComboBox		jcb = new JComboBox(new Integer[] {
				new Integer(0), new Integer(1), new Integer(2),
				new Integer(3), new Integer(4), new Integer(5)
		});
		jcb.setSelectedItem(new Integer(elem.getNumHeaderRows()));
		p.add(jcb);
		String	title = "Heading Rows";
		int		val = JOptionPane.showConfirmDialog(null, p, title,
				JOptionPane.OK_CANCEL_OPTION);
		// 0 is JOptionPane.OK_OPTION; cancelling or closing the dialog changes nothing.
		if (val == 0) {
			Integer	wi = (Integer)jcb.getSelectedItem();
			if (wi != null) {
				elem.setNumHeaderRows(wi, true);
				// Recolors at once because heading rows are drawn in their own color.
				_updateBgColors();
				elem.fireDocEvent();
			}	// end get value.
		}	// end if OK button selected
	}	// end _headingRows()

	private void _widthFraction() {
		TableElement	elem = (TableElement)getElement();
		JPanel			p = new JPanel();
		p.add(new JLabel("Table Width (% of page width): "));
		JTextField		tf = new JTextField(6);
		// The element keeps a fraction while the dialog shows a percentage: 0.75 is shown as 75.0,
		// and typing 60 stores 0.6.
		tf.setText(Float.toString(100f * elem.getTotalWidthFraction()));
		p.add(tf);
		String	title = "Table Width";
		// The same panel is shown again after each rejected entry until a value is accepted or the
		// dialog is cancelled.
		while (true) {
			int		val = JOptionPane.showConfirmDialog(null, p, title,
															JOptionPane.OK_CANCEL_OPTION);
			if (val == 0) {
				String	vs = tf.getText();
				if (vs != null) {
					try {
						float f = Float.parseFloat(vs) * 0.01f;
						elem.setTotalWidthFraction(f, true);
						elem.fireDocEvent();
						break;
					}	// end if OK
					catch (Exception e) {
						JOptionPane.showMessageDialog(null,
							"Invalid value: " + vs + " %",
							"Error",
							JOptionPane.ERROR_MESSAGE);
					}	// end catch
				}	// end get value.
			}	// end if OK button selected
			else break;
		}	// end while()
	}	// end _widthFraction()

	private void _handlePopUpTrigger(MouseEvent evt) {
            
		if (evt.isPopupTrigger()) {
			// Saved for the menu commands, which run later from the item's action event.
			_popUpPoint = new Point(evt.getX(), evt.getY());
			switch(_menuType) {
			case BASE:
				// neither row nor column selected...
				_miAddRow.setEnabled(false);
				_miDeleteRow.setEnabled(false);
				_miAddColumn.setEnabled(false);
				_miDeleteColumn.setEnabled(false);
				break;
			case ROWS:
				// rows selected...
				_miAddRow.setEnabled(true);
				// Delete is offered only while more than one row remains; the same rule holds for
				// columns below.
				_miDeleteRow.setEnabled(_panel.getRowCount() > 1);
				_miAddColumn.setEnabled(false);
				_miDeleteColumn.setEnabled(false);
				break;
			case COLS:
				// columns selected...
				_miAddRow.setEnabled(false);
				_miDeleteRow.setEnabled(false);
				_miAddColumn.setEnabled(true);
				_miDeleteColumn.setEnabled(_panel.getColumnCount() > 1);
			}
			// Shown on the invoker set in _initPopUp, at the event's coordinates.
			_popUp.show(_popUp.getInvoker(), evt.getX(), evt.getY());
		}
	}	// end _handlePopUpTrigger()
	
	private void _initPopUp(Component	c) {
		// Builds the menu only the first time, even if createUserComponent runs again.
		if (_popUp == null) {
			_popUp = new JPopupMenu();
			_createMI(_popUp, "Fraction of page width", "wf");
			_createMI(_popUp, "Number of Heading Rows", "hr");
			_miAddRow = _createMI(_popUp, "Insert Rows", "ir");
			_miDeleteRow = _createMI(_popUp, "Delete Rows", "dr");
			_miAddColumn = _createMI(_popUp, "Insert Columns", "ic");
                        _miDeleteColumn = _createMI(_popUp, "Delete Columns", "dc");
			_popUp.setInvoker(c);
		}
	}	// end _initPopUp()
	
	private JMenuItem _createMI(JPopupMenu	popUp,
		String		label,
		String		cmd)
	{
		JMenuItem mi = new JMenuItem(label);
		// Every item reports to this view's actionPerformed and is told apart by its command
		// string.
		mi.addActionListener(this);
		mi.setActionCommand(cmd);
		popUp.add(mi);
		return mi;
	}	// end _createMI()
	
	private void _updatePanel() {
		TableElement	elem = (TableElement)getElement();
		int				i, j;
		TableRow		row;
		TableCell		cell;

		// Get number of rows and columns.
		int		rows = elem.getRowCount();
		// At least one row and one column are required; the column count is the largest cell count
		// of any row.
		if (rows < 1) {
			throw new ProgrammingError(
			  "TableView requires the table to have at least one row.");
		}
		int		cols = 0;
		for (i=0; i<rows; i++) {
			row = elem.getRow(i);
			if (row.getCellCount() > cols) cols = row.getCellCount();
		}
		
		if (cols < 1) {
			throw new ProgrammingError(
			  "TableView requires the table to have at least one column.");
		}

		// Update components in the panel.
		_panel.removeAll();
                // Every rebuild discards the old cell components and places newly created panes.
                _panel.setRowCount(rows);
		// Any columnWidths event raised by setColumnCount is skipped by propertyChange, so widths
		// reset here are not written back to the cells.
		_ignoreWidthChange = true;
                _panel.setColumnCount(cols);
		_ignoreWidthChange = false;
		int		cwidth = _getAvgCharWidth();
		for (i=0; i<elem.getRowCount(); i++) {
			row = elem.getRow(i);
			for (j=0; j<row.getCellCount(); j++) {
				cell = row.getCell(j);
				JTextPane tp = _tpFactory.createTextPane(cell);
				_panel.setCellComponent(i, j, tp);
				// Only the first row carries column widths, and -1 means none is set; a width of
				// 12 characters becomes 120 points.
				if ((cell.getWidthChars() != -1) && (i == 0)) {
					_panel.setColumnWidthPts(j, cell.getWidthChars() * cwidth);
				}
			}
		}
		
		// Update component background color.
		_updateBgColors();
	}	// end _updatePanel()
	
	private int	_getAvgCharWidth() {
		// The same fixed 10 is used in both directions of the character and pixel conversion, so a
		// dragged width survives a rebuild exactly only when it is a multiple of 10.
		return 10;
	}	// end _getAvgCharWidth()

	private void _updateBgColors() {
		TableElement	elem = (TableElement)getElement();
		_panel.updateBgColors(elem.getNumHeaderRows());
	}	// end _updateBgColors()
        
        /**
         * BASE means no edge chosen; ROWS and COLS come from entering near the left or top edge.
         */
        private enum MenuType { BASE, ROWS, COLS };
	
	
	/**
	 * Attached to every cell document by the default factory; any insert, remove or attribute
	 * change fires a document event on the whole table element.
	 */
	private class CellChangeHandler implements DocumentListener {
		
		/**
		 * Implementation of DocumentListener
		 */
		public void insertUpdate(DocumentEvent evt) {
			_cellChanged();
		}
		public void removeUpdate(DocumentEvent evt) {
			_cellChanged();
		}
		public void changedUpdate(DocumentEvent evt) {
			_cellChanged();
		}
		
		/**
		 * Notifies the table element that a cell's content has changed.
		 */
		private void _cellChanged() {
			TableElement	elem = (TableElement)getElement();
			elem.fireDocEvent();
			
		}	// end _cellChanged()
	}
	
}	// end class TableView
