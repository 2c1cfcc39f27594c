package com.sellafen.util.gui.table;

import com.sellafen.util.gui.IdiVerticalFlowLayout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * JTable implementation that adds a right-click popup menu for
 * - Find and Find Again (including 'Ctrl+F' and 'F3' keyboard shortcuts).</BR>
 * - Column hiding.</BR>
 * - Column un-hiding.</BR>
 * - Reverting to the default column sequence (undo column sequencing/drag&drop)</BR>
 */
@SuppressWarnings(value = {"unchecked", "rawtypes"})
public class SearchableJTable extends JTable {
  private String _tableTitle;

  /**
   * Immutable MPos class.</BR>
   * MPos represents the coordinates (mrow,mcol) of a cell in the table's
   * data model.</BR></BR>
   * Unlike the position of a cell in the JTable (vrow,vcol), (mrow,mcol) is
   * not affected by changes to rowSorter/Filter or column sequencing.</BR>
   * To calculate a (vrow,vcol) based on an MPos, use:</BR>
   * <CODE>
   * vrow = jtable.convertRowIndexToView(mpos.getMRow()) :
   * vcol = jtable.convertColumnIndexToView(mpos.getMCol())
   * </CODE>
   * Similarly to calculate (mrow,mcol) based on (vrow,vcol), use:</BR>
   * <CODE>
   * mrow = jtable.convertRowIndexToModel(vrow) :
   * mcol = jtable.convertColumnIndexToModel(vcol)
   * </CODE>
   */
  public static class MPos {
    private final int _mRow;
    private final int _mCol;

    /**
     * Constructor.</BR>
     *
     * @param mRow the row-position in the table model.
     * @param mCol the col-position in the table model.
     */
    public MPos(int mRow, int mCol) {
      this._mRow = mRow;
      this._mCol = mCol;
    }

    /**
     * Get the table model row position (m=model).</BR>
     *
     * @return modelRow
     */
    public int getMRow() {
      return this._mRow;
    }

    /**
     * Get the table model col position (m=model).</BR>
     *
     * @return modelCol
     */
    public int getMCol() {
      return this._mCol;
    }

    @Override
    public String toString() {
      return "MPos{" + this._mRow + "," + this._mCol + "}";
    }

    @Override
    public int hashCode() {
      // Equal positions always give equal hashes, but positions with swapped coordinates share
      // one, e.g. (2,3) and (3,2) both give 1.
      return this._mRow ^ this._mCol;
    }

    @Override
    public boolean equals(Object obj) {
      if (obj instanceof MPos) {
        MPos o = (MPos)obj;
        return o._mRow == this._mRow && o._mCol == this._mCol;
      } else {
        return false;
      }
    }
  } // End class MPos.

  static private final String         _FIND_CMD            = "Find          Ctrl+F";
  static private final String         _FIND_AGAIN_CMD      = "Find Again    F3";
  static private final String         _HIDE_CMD            = "Hide";
  static private final String         _UNHIDE_CMD          = "Unhide all columns";
  static private final String         _SEQUENCE_CMD        = "Revert to default column sequence";
  static private final String         _HIDE_CMD_PREFIX     = "HideColumnID-";

  private JPopupMenu _popUp;
  private JMenuItem _miFind;
  private JMenuItem _miFindAgain;
  private JMenuItem _miHide;
  private JMenuItem _miUnhide;
  private JMenuItem _miSequence;
  private EventHandler _eHandler;
  private String _findStr = null;
  private ArrayList _hiddenColumns;

  private Finder _finder;

  // This constructor passes a null finder and sets the default one afterwards because the finder
  // needs a reference to this table.
  public SearchableJTable(TableModel tModel) {
    this(tModel, null);
    setFinder(new JTableFinder(this));
  }

  /**
   * Constructor.</BR>
   * The Finder defines the logic for doing finds. If finder is null, a
   * Finder must be set afterwards with setFinder(), e.g.:</BR>
   * SearchableJTable jtable = new SearchableJTable(tModel, null);</BR>
   * jtable.setFinder(new JTableFinder(jtable));</BR>
   * or the simple:</BR>
   * JTable jtable = new SearchableJTable(tModel);</BR>
   *
   * @param tModel the table model</BR>
   * @param finder the Finder that defines logic for doing finds (may be null)
   */
  public SearchableJTable(TableModel tModel, Finder finder) {
    super(tModel);
    if (finder != null) {
      setFinder(finder);
    }
    this._eHandler = new EventHandler();
    addMouseListener(this._eHandler);
    getTableHeader().addMouseListener(this._eHandler);
    registerKeyboardAction(this._eHandler, _FIND_CMD,       KeyStroke.getKeyStroke(KeyEvent.VK_F,  InputEvent.CTRL_MASK), WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    registerKeyboardAction(this._eHandler, _FIND_AGAIN_CMD, KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    this._popUp = new JPopupMenu();
  }

  // The finder can be set only once; a second call throws IllegalStateException.
  final public void setFinder(Finder f) {
    if (this._finder == null) {
      this._finder = f;
    } else {
      throw new IllegalStateException("Finder is already set");
    }
  }

  @Override
  public boolean editCellAt(int vRow, int vCol, EventObject e) {
    // Key events with CTRL held (e.g. Ctrl+F to find) must not start
    // editing a cell.
    if (e instanceof KeyEvent) {
      // Without this, a key typed with Ctrl held would start editing the cell instead of reaching
      // the Ctrl+F binding.
      boolean isCtrlOn = (((KeyEvent)e).getModifiers() & InputEvent.CTRL_MASK) != 0;
      if (isCtrlOn) {
        return false;
      }
    }
    return super.editCellAt(vRow, vCol, e);
  }

  @Override
  public void updateUI() {
    super.updateUI();
    try {
      int rowHeight = this.getRowHeight();
      TableCellRenderer rend = getDefaultRenderer(Object.class);
      // A sample text is rendered once to find the height the current look and feel needs, and the
      // row height is set to it.
      Component comp = rend.getTableCellRendererComponent(this, "XXX", false, false, 0, 0);
      int lblHeight = comp.getPreferredSize().height;
      if (lblHeight != rowHeight) {
        this.setRowHeight(lblHeight);
      }
    } catch (Exception ex) {}
  }

  public void setTableTitle(String title) {
    this._tableTitle = title;
  }

  public String getTableTitle() {
    return this._tableTitle;
  }

  @Override
  public void tableChanged(TableModelEvent e) {
    super.tableChanged(e);
    // A first row of -1 marks a structure or full data change, which can rebuild the columns, so
    // the saved hidden columns would be stale.
    if (e.getFirstRow() == -1) {
      // The table structure may have changed, so the hidden columns no
      // longer apply.
      this._hiddenColumns = null;
    }
  }

  public boolean isPopUpVisible() {
    return this._popUp.isVisible();
  }

  public void addPopUpMenuItem(JMenuItem item) {
    this._popUp.add(item);
  }

  public void addPopUpSeparator() {
    this._popUp.addSeparator();
  }

  public void hideColumn(int modelCol) {
    _hide(modelCol);
  }

  public void unhideAllColumns() {
    _unhide();
  }

  /** IMPL */

  private void _process(MouseEvent me) {
    // The handler is registered on both the table and its header, so the popup opens for a trigger
    // on either one; the event is consumed so it opens only once.
    if (me.isPopupTrigger() && !me.isConsumed()) {
      if (isEditing()) {
        this.getCellEditor().stopCellEditing();
      }
      showPopUp(me.getPoint());
      me.consume();
    }
    // Restores the header cursor when it no longer matches the table cursor and is not the column
    // resize cursor.
    _fixCursorBug();
  }

  private TableColumn _getColumn(int colModelIndex) {
    TableColumnModel colModel = this.getColumnModel();
    for (int I = 0; I < colModel.getColumnCount(); I++) {
      TableColumn c = colModel.getColumn(I);
      if (c.getModelIndex() == colModelIndex) {
        return c;
      }
    }
    return null;
  }

  // The removed TableColumn is kept so that unhiding restores it with its width and renderer;
  // columns come back at the end of the column model.
  private void _hide(int colModelIndex) {
    TableColumnModel colModel = this.getColumnModel();
    TableColumn c = _getColumn(colModelIndex);
    if (c != null) {
      colModel.removeColumn(c);
      if (this._hiddenColumns == null) {
        this._hiddenColumns = new ArrayList();
      }
      this._hiddenColumns.add(c);
    }
  }

  private void _unhide() {
    TableColumnModel colModel = this.getColumnModel();
    if (this._hiddenColumns != null) {
      for (int J = 0; J < this._hiddenColumns.size(); J++) {
        colModel.addColumn((TableColumn)this._hiddenColumns.get(J));
      }
      this._hiddenColumns = null;
    }
  }

  // Returns true only when the visible columns have strictly rising model indexes, e.g. 0,2,5 with
  // columns hidden, but not 0,5,2.
  private boolean _isOriginalColumnSequence() {
    TableColumnModel colModel = this.getColumnModel();
    int lastColModelIndex = -1;
    for (int I = 0; I < colModel.getColumnCount(); I++) {
      TableColumn c = colModel.getColumn(I);
      if (c.getModelIndex() <= lastColModelIndex) {
        return false;
      }
      lastColModelIndex = c.getModelIndex();
    }
    return true;
  }

  private void _sequence() {
    // The array is sized by the model column count, so every column, visible or not, has a slot
    // indexed by its model index.
    TableColumn[] cols = new TableColumn[this.getModel().getColumnCount()];
    TableColumnModel colModel = this.getColumnModel();
    // All columns are removed and then added back in model-index order; hidden columns are not in
    // the column model, so they stay hidden.
    while (colModel.getColumnCount() > 0) {
      TableColumn c = colModel.getColumn(0);
      colModel.removeColumn(c);
      cols[c.getModelIndex()] = c;
    }
    for (int I = 0; I < cols.length; I++) {
      if (cols[I] != null) {
        colModel.addColumn(cols[I]);
      }
    }
  }

  /**
   * Displays the find dialog and, if confirmed, sets up the Finder and
   * starts the search.</BR>
   */

  private void _processFindDialog() {
    int    vCurrCol = this.getSelectedColumn();
    int    vCurrRow = this.getSelectedRow();
    ButtonGroup btnGrp      = new ButtonGroup();
    final JRadioButton            current     = new JRadioButton("Current column only");
    JRadioButton            all         = new JRadioButton("All columns");
    btnGrp.add(current);
    btnGrp.add(all);
    if (this._finder.getSpec().getSearchAllCols()) {
      all.setSelected(true);
    } else {
      current.setSelected(true);
    }
    if (vCurrRow == -1) {
      current.setEnabled(false);
    }
    if (vCurrCol != -1) {
      int mCurrCol = this.convertColumnIndexToModel(vCurrCol);
      current.setText("Column '" + this.getModel().getColumnName(mCurrCol) + "' only.");
    }
    final JTextField findField = new JTextField(15);
    if (this._findStr != null) {
      findField.setText(this._findStr);
    }

    JPanel radioPnl = new JPanel(new IdiVerticalFlowLayout(0));

    JPanel findPnl  = new JPanel();

    findPnl.add(new JLabel("Search for Text:"));
    findPnl.add(findField);

    radioPnl.add(findPnl);
    radioPnl.add(current);
    radioPnl.add(all);

    // Focus and select the search text once the dialog is shown.
    Timer t = new Timer (100, new ActionListener () {
      public void actionPerformed (ActionEvent e) {
        findField.requestFocus();
        findField.setCaretPosition(0);
        findField.moveCaretPosition(findField.getText().length());
      }
    });
    t.setRepeats(false);
    t.start();
    String title = "Find";
    if (this._tableTitle != null) {
      title += " in " + this._tableTitle;
    }
    int rslt = JOptionPane.showOptionDialog(_getContainer(), radioPnl, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);

    if (JOptionPane.YES_OPTION == rslt) {
      this._findStr = findField.getText().trim();
      if (this._findStr.length() == 0) {
        // An empty search text closes the finder, so Find Again is disabled until a new search is
        // started.
        this._finder.close();
      } else {
        int   mStartCol;
        if (all.isSelected()) {
          // With -1 the SearchSpec searches every column; otherwise only the model column of the
          // current selection is searched.
          mStartCol = -1;// -1 searches all columns
        } else {
          mStartCol = this.convertColumnIndexToModel(vCurrCol);
        }
        SearchSpec spec = new SearchSpec(this._findStr, mStartCol);
        this._finder.setSpec(this, spec);
        // The finder position is set to the selected cell itself, so moveToNextMatch() begins with
        // the cell after the selection, not the selection. With no selection it starts at the top.
        if (vCurrRow == -1) {
          this._finder.resetPos();
        } else {
          MPos finderMPos = new MPos(this.convertRowIndexToModel(vCurrRow), this.convertColumnIndexToModel(vCurrCol));
          this._finder.setMPos(finderMPos);
        }
        // The search runs from a Swing timer so that the option dialog has closed and repainted
        // before the wait cursor appears.
        _doProcessFind(50);
      }
    }
  }

  private void _setFinderPosToSelected() {
    int vCurrColIdx = this.getSelectedColumn();
    int vCurrRowIdx = this.getSelectedRow();
    // A missing selection column becomes -1, which for an all-columns search makes the next step
    // land on view column 0.
    int mStartRow    = (vCurrRowIdx  == -1) ? 0 : this.convertRowIndexToModel(vCurrRowIdx);
    int mStartCol    = (vCurrColIdx  == -1) ? -1 : this.convertColumnIndexToModel(vCurrColIdx);
    MPos pos = new MPos(mStartRow, mStartCol);
    this._finder.setMPos(pos);
  }

  private void _processFindCmd() {
    Cursor cursor = this.getCursor();
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
      this.getModel();
      // With no search text there is nothing to match; this also covers Find Again pressed before
      // any Find.
      if (this._findStr == null || this._findStr.length() == 0) {
        return;
      }
      int   vCurrColIdx       = this.getSelectedColumn();
      int   vCurrRowIdx       = this.getSelectedRow();
      // A closed finder with no selected cell has no position to continue from, so nothing is
      // searched.
      if (this._finder.isClosed() && (vCurrRowIdx == -1 || vCurrColIdx == -1)) {
        return;
      }
      int vRow;
      int vCol;
      do {
        boolean foundNext = this._finder.moveToNextMatch();
        if (!foundNext) {
          // The cursor is restored before the modal prompt so the user does not see a wait cursor
          // while answering it.
          this.setCursor(cursor);
          int rslt = JOptionPane.showConfirmDialog(_getContainer(), '"' + this._findStr + '"' + " not found.\nSearch again from the top?", "Not found", JOptionPane.YES_NO_OPTION);
          if (JOptionPane.YES_OPTION == rslt) {
            // Answering yes restarts from the top through a new timer call, so this call returns
            // and its finally block runs before the next search begins.
            this._finder.resetPos();
            _doProcessFind(50);
          } else {
            this._finder.close();
          }
          return;
        }
        MPos mPos = this._finder.getMPos();
        vRow = this.convertRowIndexToView(mPos.getMRow());
        vCol = this.convertColumnIndexToView(mPos.getMCol());
      } while (vRow == -1 || vCol == -1);
      this.setRowSelectionInterval(vRow, vRow);
      this.setColumnSelectionInterval(vCol, vCol);
      this.scrollRectToVisible(this.getCellRect(vRow, vCol, true));
    } finally {
      this.setCursor(cursor);
    }
  }

  private void _doProcessFind(int delay) {
    Timer t = new Timer (delay, new ActionListener () {
      public void actionPerformed (ActionEvent e) {
        _processFindCmd();
      }
    });
    t.setRepeats(false);
    t.start();
  }

  /** UTIL */
  /**
   * Will get the String representation of value based on the cell renderer
   * located at the view position of (mRow, mCol).</BR>
   *
   * @param jtable the table</BR>
   * @param value  the value object</BR>
   * @param mRow      the model row position</BR>
   * @param mCol      the model column position</BR>
   * @return the String representation of value as it is rendered on the table.
   */
  public static String _valueToString(JTable jtable, Object value, int mRow, int mCol) {
    String valueStr = null;
    try {
      int vRow = jtable.convertRowIndexToView(mRow);
      int vCol = jtable.convertColumnIndexToView(mCol);
      // The text is taken from the renderer component when it is a label or text component, so a
      // match follows what the cell displays, such as formatted numbers.
      Component comp = jtable.getCellRenderer(vRow, vCol).getTableCellRendererComponent(jtable, value, false, false, vRow, vCol);
      if (value == null) {
        value = "";
      }
      if (comp instanceof JLabel) {
        valueStr = ((JLabel)comp).getText();
      } else if (comp instanceof JTextComponent) {
        valueStr = ((JTextComponent)comp).getText();
      } else {
        valueStr = value.toString();
      }
    } catch (Exception e) {
      // If the renderer call fails the raw value's toString() is used; a null value at this point
      // throws NullPointerException.
      valueStr = value.toString();
    }
    return valueStr;
  }

  private JComponent _getContainer() {
    JComponent comp = this;
    // The dialog parent is the nearest enclosing viewport when there is one, otherwise the top
    // JComponent ancestor.
    while (comp.getParent() != null && comp.getParent() instanceof JComponent) {
      comp = (JComponent)comp.getParent();
      if (comp instanceof JViewport) {
        return comp;
      }
    }
    return comp;
  }

  /** Inner classes */
  private class EventHandler implements MouseListener, ActionListener  {
    public void mouseClicked(MouseEvent me) {
      _process(me);
    }
    public void mousePressed(MouseEvent me) {
      _process(me);
    }
    public void mouseReleased(MouseEvent me) {
      _process(me);
    }
    public void mouseEntered(MouseEvent me) {
      _process(me);
    }
    public void mouseExited(MouseEvent me) {
      _process(me);
    }
    public void actionPerformed(ActionEvent ae) {
      if (isEditing()) {
        getCellEditor().stopCellEditing();
      }
      // The commands are compared by reference; the key bindings and menu items use the same
      // constant strings, so their action commands are the same instances.
      if (ae.getActionCommand() == _FIND_CMD) {
        _processFindDialog();
      } else if (ae.getActionCommand() ==  _FIND_AGAIN_CMD) {
        // Find Again continues from the currently selected cell, so a selection made by the user
        // moves the search start; with no selection it starts at model row 0, all columns.
        _setFinderPosToSelected();
        _processFindCmd();
      } else if (ae.getActionCommand().startsWith(_HIDE_CMD_PREFIX)) {
        String cmd = ae.getActionCommand();
        // The model column index follows the first '-' in the command, e.g. "HideColumnID-7" hides
        // model column 7.
        String cIdStr = cmd.substring(cmd.indexOf("-")+1);
        _hide(Integer.parseInt(cIdStr));
      } else if (ae.getActionCommand() == _UNHIDE_CMD) {
        _unhide();
      } else if (ae.getActionCommand() == _SEQUENCE_CMD) {
        _sequence();
      }
    }
  }

  protected void showPopUp(Point p) {
    // The fixed menu items are created on the first popup, so items added through addPopUpMenuItem
    // before that come above them.
    if (this._miFind == null) {
      this._miFind            = new JMenuItem(_FIND_CMD);
      this._miFindAgain       = new JMenuItem(_FIND_AGAIN_CMD);
      this._miHide            = new JMenuItem(_HIDE_CMD);
      this._miUnhide          = new JMenuItem(_UNHIDE_CMD);
      this._miSequence        = new JMenuItem(_SEQUENCE_CMD);
      this._miFind.addActionListener(this._eHandler);
      this._miFindAgain.addActionListener(this._eHandler);
      this._miHide.addActionListener(this._eHandler);
      this._miUnhide.addActionListener(this._eHandler);
      this._miSequence.addActionListener(this._eHandler);
      this._popUp.add(this._miFind);
      this._popUp.add(this._miFindAgain);
      this._popUp.add(this._miHide);
      this._popUp.add(this._miUnhide);
      this._popUp.add(this._miSequence);
    }

    int vCol = this.columnAtPoint(p);
    // Hiding is offered only when more than one column is visible, so the last visible column
    // cannot be hidden.
    if (vCol != -1 && this.getColumnCount() > 1) {
      int mCol = this.convertColumnIndexToModel(vCol);
      TableModel tModel = this.getModel();
      this._miHide.setEnabled(true);
      // The clicked model column is carried in the action command, as read back by the event
      // handler.
      this._miHide.setActionCommand(_HIDE_CMD_PREFIX+mCol);
      this._miHide.setText("Hide column '" + tModel.getColumnName(mCol) + "'");
    } else {
      this._miHide.setText(_HIDE_CMD);
      this._miHide.setEnabled(false);
    }
    this._miUnhide.setEnabled(this._hiddenColumns != null);
    this._miFindAgain.setEnabled(!this._finder.isClosed());
    this._miSequence.setEnabled(!_isOriginalColumnSequence());
    this._popUp.show(this, p.x, p.y);
  }

  private void _fixCursorBug() {
    JTableHeader header = this.getTableHeader();
    Cursor rsz = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
    Cursor hdr = header.getCursor();
    if (hdr != this.getCursor() && hdr != rsz) {
      if (this.isCursorSet()) {
        header.setCursor(this.getCursor());
      }else{
        header.setCursor(null);
      }
    }
  }

  /**
   * Immutable SearchSpec class.
   */
  public static class SearchSpec {
    private final String _patternLowerCase;
    private final int    _mCol;

    /**
     * Constructor.</BR>
     * Searches case-insensitive ^.*pattern.*...$.</BR>
     * Will search all columns.</BR>
     */
    public SearchSpec() {
      this("", -1);
    }

    /**
     * Constructor.</BR>
     * Searches case-insensitive ^.*pattern.*...$.</BR>
     * Will search all columns.</BR>
     *
     * @param pattern the pattern (may NOT be null)
     */
    public SearchSpec(String pattern) {
      this(pattern, -1);
    }

    /**
     * Constructor.</BR>
     * Searches case-insensitive ^.*pattern.*...$.</BR>
     * If mCol == -1 will search all columns.</BR>
     * If mCol != -1, will search column mCol only.</BR>
     *
     * @param pattern the pattern (may NOT be null)
     * @param mCol    the column to search, -1 for All columns.
     */
    public SearchSpec(String pattern, int mCol) {
      this._patternLowerCase = pattern.toLowerCase();
      this._mCol             = mCol;
    }

    /**
     * Gets the pattern defining the search (lowercase).</BR>
     *
     * @return NEVER null, but may be length zero. <I>lowercase</I>
     */
    final public String getPatternLowerCase() {
      return this._patternLowerCase;
    }

    /**
     * Determines if All columns are searched.
     *
     * @return true if All columns will be searched.
     */
    final public boolean getSearchAllCols() {
      return this._mCol == -1;
    }

    /**
     * If SearchAllCols == true, will return -1</BR>
     * otherwise will return model column-searched.</BR>
     *
     * @return -1 if All columns to be searched.</BR>
     *         else column being searched.
     */
    final public int getSearchMCol() {
      return this._mCol;
    }
  } // End class SearchSpec.

  /**
   * Used to search SearchableJTable objects.</BR>
   * The last matched search position is recorded, and one can just call
   * moveToNextMatch() to move on to the next match.</BR>
   */
  public static abstract class Finder {
    private SearchSpec _spec = new SearchSpec();
    protected MPos    _pos;

    /**
     * Optionally override... will be called after _spec is defined.</BR>
     */
    protected void init() {
      // optionally override.
    }

    /**
     * Close the Finder.</BR>
     * Clears _pos effectively closing the search context.</BR>
     */
    public void close() {
      this._pos = null;
    }

    /**
     * Determines if the search context is closed.</BR>
     *
     * @return true if _pos == null</BR>
     */
    public boolean isClosed() {
      return this._pos == null;
    }

    /**
     * Installs the spec and then calls init() under a wait cursor; the old cursor is restored even
     * if init() throws.
     */
    final private void setSpec(JTable table, SearchSpec spec) {
      if (spec == null) {
        throw new NullPointerException("null search spec");
      }
      this._spec = spec;

      // Better set a WAIT cursor!
      Cursor cursor = table.getCursor();
      try {
        table.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        init();
      } finally {
        table.setCursor(cursor);
      }
    }

    final public SearchSpec getSpec() {
      return this._spec;
    }

    /**
     * Resets the search position so that the next call to
     * moveToNextMatch() searches again from the top.
     */
    abstract public void resetPos();

    /**
     * Will advance _pos, and execute the search for the next match.</BR>
     *
     * @return true if next match found, false otherwise.</BR>
     */
    abstract public boolean moveToNextMatch();
    final public void setMPos(MPos pos) {
      _pos = pos;
    }
    final public MPos getMPos() {
      return this._pos;
    }
  } // End class Finder.

  /**
   * Implementation of Finder for JTable.
   * Matches cells by the text their cell renderer shows for the value at
   * ModelPos(mrow,mcol).
   */
  public static class JTableFinder extends Finder {
    private final JTable _table;

    /**
     * Constructor.
     *
     * @param table the table to search.
     */
    public JTableFinder(JTable table) {
      this._table = table;
    }

    /**
     * Will return true when _pos == null, false otherwise.</BR>
     */
    final public boolean isClosed() {
      return this._pos == null;
    }

    /**
     * Will set _pos to null.</BR>
     */
    final public void close() {
      this._pos = null;
    }

    /**
     * Will advance _pos, and execute the search for the next match.</BR>
     * It will stop searching once the row is past the last model row.</BR>
     *
     * @return true if next match found, false otherwise.</BR>
     */
    public boolean moveToNextMatch() {
      while (_moveNext()) {
       if (match(getValueAt(this._pos.getMRow(), this._pos.getMCol()), this._pos.getMRow(), this._pos.getMCol())) {
         return true;
       }
      }
      return false;
    }

    /**
     * Will test value for pattern-match.
     * The String value is gotten from calling
     * _valueToString(_table, value, mRow, mCol).</BR>
     * A match occurs if that String is not null and, in lowercase, contains
     * getSpec().getPatternLowerCase().</BR>
     * Can override, e.g. to optimize the match for specific cell types.</BR>
     *
     * @param value the cell value (may be null)</BR>
     * @param mRow the model row of value</BR>
     * @param mCol the model column of value</BR>
     * @return true if there is a pattern-match
     */
    public boolean match(Object value, int mRow, int mCol) {
      String  valueStr = _valueToString(this._table, value, mRow, mCol);
      if (valueStr == null) {
        return false;
      }
      String lo = valueStr.toLowerCase();
      if (lo.contains(getSpec().getPatternLowerCase())) {
        return true;
      }
      return false;
    }

    /**
     * Resets the search position to (-1,-1).
     */
    public void resetPos() {
      // A row of -1 stands for the position before the first view row, so both search modes start
      // at view row 0.
      this.setMPos(new MPos(-1, -1));
    }

    /**
     * Gets the value of the object at MPos(mrow,mcol).
     * Executes: this._table.getModel().getValueAt(mrow, mcol);</BR>
     *
     * @param  mRow the model row coordinate</BR>
     * @param  mCol the model col coordinate</BR>
     * @return the value at table (mrow,mcol)</BR>
     */
    public Object getValueAt(int mRow, int mCol) {
      TableModel tModel = this._table.getModel();
      return tModel.getValueAt(mRow, mCol);
    }

    /**
     * Steps one cell forward in view order, so the search follows the on-screen row sort and
     * column sequence while _pos stays in model coordinates.
     */
    private boolean _moveNext() {
      TableModel       tModel    = this._table.getModel();
      TableColumnModel cModel    = this._table.getColumnModel();
      int              vRow      = (this._pos.getMRow() == -1) ? -1 : this._table.convertRowIndexToView(this._pos.getMRow());
      int              vCol;
      // In single-column mode the column field of the spec holds a model index, so it is converted
      // to a view index here and kept as the model column below.
      if (!getSpec().getSearchAllCols()) {
        vRow++;
        vCol = this._table.convertColumnIndexToView(getSpec().getSearchMCol());
      } else {
        vCol = this._table.convertColumnIndexToView(this._pos.getMCol());
        vCol++;
        // Past the last visible column, wrap to view column 0 of the next row, e.g. with 4 visible
        // columns, view (2,3) moves on to view (3,0).
        if (vCol >= cModel.getColumnCount() || vRow == -1) {
          vRow++;
          vCol = 0;
        }
      }
      // When vRow reaches the view row count there is no further cell, so false is reported.
      if (vRow >= this._table.getRowCount()) {
        return false;
      }
      int mRow = this._table.convertRowIndexToModel(vRow);
      int mCol = getSpec().getSearchAllCols() ? this._table.convertColumnIndexToModel(vCol) : getSpec().getSearchMCol();
      this.setMPos(new MPos(mRow, mCol));
      // The row test uses the model row count, which can exceed the view row count while a filter
      // is active.
      boolean moved = vRow < tModel.getRowCount();
      return moved;
    }
  } // End class JTableFinder.
}
