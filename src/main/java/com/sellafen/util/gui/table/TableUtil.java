/*
 * Sets up Swing JTables for spreadsheet-like editing: one-rectangle selection, Delete-key
 * clearing, Ctrl-arrow jumps, a cell transfer handler and per-class default editors. Each editor
 * is built from a CellType, which converts between cell values and the text shown while editing,
 * and configure picks the editor kind from that type's BaseType. The text editors share a pattern:
 * isCellEditable records whether editing began by mouse, and the next getTableCellEditorComponent
 * call uses that flag to show the current value or empty text, then clears it. BasicCellEditor
 * parses text through stringToValue before committing, so unparsable input keeps the editor open.
 */
package com.sellafen.util.gui.table;

import com.sellafen.util.misc.ExceptionDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class TableUtil
{
  /**
   * Both selection models use single intervals, so any selection is one rectangle given by min and
   * max indexes, which DeleteSelectedCells relies on; maxCellsToDelete caps Delete-key clearing,
   * and both limits also go to the transfer handler.
   */
  public static void configureDefaults(JTable table, int maxCellsToDelete, int maxCellsToTransfer)
  {
    table.setColumnSelectionAllowed(true);
    table.setRowSelectionAllowed(true);
    table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    table.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    
    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Delete fire while the table or a component inside
    // it, such as an editor, has focus.
    table.registerKeyboardAction(
        getDeleteSelectedCellsHandler(maxCellsToDelete),
        "DELETE",
        KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
        JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    
    // Nullable Integer and Float cells get right-aligned text fields, String cells the multi-line
    // text area, Boolean cells a check box.
    configure(table, Integer.class, integerType(true));
    configure(table, Float.class, floatType(true));
    configure(table, String.class, stringType(true));
    configure(table, Boolean.class, booleanType());
    
    // Ctrl+arrow jumps to the first or last row or column and Ctrl+Shift+arrow also extends the
    // selection, using action names JTable's look and feel registers.
    InputMap im = table.getInputMap();
    int ctrl = KeyEvent.CTRL_DOWN_MASK;
    int ctrlShift = KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK;
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, ctrl), "selectFirstRow");
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, ctrl), "selectLastRow");
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, ctrl), "selectFirstColumn");
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, ctrl), "selectLastColumn");
    
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, ctrlShift), "selectFirstRowExtendSelection");
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, ctrlShift), "selectLastRowExtendSelection");
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, ctrlShift), "selectFirstColumnExtendSelection");
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, ctrlShift), "selectLastColumnExtendSelection");
    
    table.setTransferHandler(new CellDataTransferHandler(maxCellsToDelete, maxCellsToTransfer, true));
  }
  
  /**
   * The editor kind comes from ct's BaseType, not from cl; cl is only the column class the editor
   * is registered for, and for ENUM it must also be an enum class.
   */
  public static void configure(JTable table, Class cl, CellType ct)
  {
    switch(ct.getBaseType())
    {
      case STRING:
        table.setDefaultEditor(cl, new UtilStringEditor(table, ct));
        break;
        
      case BOOLEAN:
        table.setDefaultEditor(cl, new UtilBooleanEditor(ct));
        break;
        
      case ENUM:
        Object[] enums;
        try
        {
          // Enum classes have a static values() method, so invoking it with a null target yields
          // the constants in declaration order; any failure here, including a class without
          // values(), becomes an IllegalArgumentException.
          Method valuesMeth = cl.getMethod("values");
          enums = (Object[])valuesMeth.invoke(null);
          String[] optionStrings = new String[enums.length];
          for (int i = 0; i < enums.length; i++)
          {
            // The combo lists name() values, since enumType parses with Enum.valueOf, which
            // needs name(); the two must match for parsing to succeed.
            optionStrings[i] = ((Enum)enums[i]).name();
          }
          JComboBox cb = new JComboBox(optionStrings);
          // Centering only applies when the renderer is a JLabel, as the default combo renderer
          // is.
          if (cb.getRenderer() instanceof JLabel)
            ((JLabel)cb.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
          table.setDefaultEditor(cl, new BasicCellEditor(ct, cb));
        }
        catch (Exception ex)
        {
          throw new IllegalArgumentException(cl + " is not an enum; cannot be used with base type " + BaseType.ENUM);
        }
        break;
        
      default:
        // GENERAL types such as integerType and floatType edit through a right-aligned text field.
        table.setDefaultEditor(cl, new BasicCellEditor(ct, _tf()));
    }
  }
  
  /**
   * Object columns fall back to multi-line strings; any class other than the five listed yields
   * null, so callers must handle a missing type.
   */
  public static CellType getDefaultCellType(Class cl)
  {
    return
      cl == Integer.class ? integerType(true) :
      cl == Float.class ? floatType(true) :
      cl == Boolean.class ? booleanType() :
      (cl == String.class || cl == Object.class) ? stringType(true) :
      null;
  }
  
  public static enum BaseType {STRING, BOOLEAN, GENERAL, ENUM}
  
  /**
   * Converts one column's values to and from editor text; stringToValue throws to reject text,
   * which BasicCellEditor uses to block committing, and the BaseType decides which editor
   * configure builds.
   */
  public static abstract class CellType<T>
  {
    private final BaseType _baseType;
    
    protected CellType(BaseType bt)
    {
      _baseType = bt;
    }
    
    public BaseType getBaseType()
    {
      return _baseType;
    }
    
    public abstract Class<T> getValueType();
    
    public abstract String valueToString(T value);
    
    public abstract T stringToValue(String str) throws Exception;
  }
  
  public static CellType<String> stringType(final boolean multiLine)
  {
    return new CellType<String>(BaseType.STRING)
    {
      public String stringToValue(String str) throws Exception
      {
        // With multiLine false, text holding a newline is rejected, e.g. "a\nb" throws while "ab"
        // is returned as is.
        if (!multiLine && str.contains("\n"))
        {
          throw new Exception("Newline not allowed");
        }
        
        return str;
      }

      public String valueToString(String sct)
      {
        return sct;
      }

      public Class getValueType()
      {
        return String.class;
      }
    };
  }
  
  public static CellType<Integer> integerType(final boolean allowsNull)
  {
    return new CellType<Integer>(BaseType.GENERAL)
    {
      public Integer stringToValue(String str) throws Exception
      {
        // With allowsNull, null or empty text clears the cell; otherwise Integer's string
        // constructor parses, so "42" gives 42 while "4.2" or " 42" throws NumberFormatException.
        if (allowsNull && (str == null || str.isEmpty()))
        {
          return null;
        }
        
        return new Integer(str);
      }

      public String valueToString(Integer sct)
      {
        return sct != null ? sct.toString() : null;
      }

      public Class getValueType()
      {
        return Integer.class;
      }
    };
  }
  
  public static CellType<Float> floatType(final boolean allowsNull)
  {
    return new CellType<Float>(BaseType.GENERAL)
    {
      public Float stringToValue(String str) throws Exception
      {
        // Same rule for floats: empty text maps to null when allowed, "1.5" parses to 1.5, and
        // "abc" throws NumberFormatException.
        if (allowsNull && (str == null || str.isEmpty()))
        {
          return null;
        }
        
        return new Float(str);
      }

      public String valueToString(Float sct)
      {
        return sct != null ? sct.toString() : null;
      }

      public Class getValueType()
      {
        return Float.class;
      }
    };
  }
  
  public static CellType<Boolean> booleanType()
  {
    return new CellType<Boolean>(BaseType.BOOLEAN)
    {
      public Boolean stringToValue(String str) throws Exception
      {
        // Never throws: only the exact text "true" gives TRUE, and anything else, including null
        // or "True", gives FALSE.
        return "true".equals(str) ? Boolean.TRUE : Boolean.FALSE;
      }

      public String valueToString(Boolean sct)
      {
        return sct != null ? sct.toString() : null;
      }

      public Class getValueType()
      {
        return Boolean.class;
      }
    };
  }
  
  public static CellType<Enum> enumType(final Class enumClass)
  {
    return new CellType<Enum>(BaseType.ENUM)
    {
      public Enum stringToValue(String str) throws Exception
      {
        // Text must equal a constant's name() exactly; an unknown name makes Enum.valueOf throw
        // IllegalArgumentException, which rejects the edit.
        return str != null ? Enum.valueOf(enumClass, str) : null;
      }

      public String valueToString(Enum sct)
      {
        return sct != null ? sct.name() : null;
      }

      public Class getValueType()
      {
        return enumClass;
      }
    };
  }
  
  private static boolean _isEscapeKey(EventObject e)
  {
    // Only key events can be Escape; mouse or other events give false.
    return e instanceof KeyEvent ? ((KeyEvent)e).getKeyCode() == KeyEvent.VK_ESCAPE : false;
  }
  
  /**
   * Each call builds a fresh field, so no two editors share one component.
   */
  private static JTextField _tf()
  {
    JTextField retval = new JTextField();
    retval.setHorizontalAlignment(SwingConstants.RIGHT);
    return retval;
  }

  /**
   * Lets code holding a table's editor get back the CellType it converts with.
   */
  public static interface TypedCellEditor
  {
    public CellType getCellType();
  }
  
  /**
   * The listener reads its JTable from the event source, so it must be registered on a JTable.
   */
  public static final ActionListener getDeleteSelectedCellsHandler(int maxCellsToDelete)
  {
    return new DeleteSelectedCells(maxCellsToDelete);
  }
  
  private static class DeleteSelectedCells implements ActionListener
  {
    private final int _maxCellsToDelete;
    
    private DeleteSelectedCells(int maxCellsToDelete)
    {
      _maxCellsToDelete = maxCellsToDelete;
    }

    public void actionPerformed(ActionEvent e)
    {
      JTable table = (JTable)e.getSource();
      TableModel model = table.getModel();
      ListSelectionModel rowSM = table.getSelectionModel();
      ListSelectionModel colSM = table.getColumnModel().getSelectionModel();
      
      // Selected cells form one rectangle: rows 2 to 4 and columns 1 to 2 give 3 * 2 = 6 cells.
      int numCellsSelected =
        (rowSM.getMaxSelectionIndex() - rowSM.getMinSelectionIndex() + 1) *
        (colSM.getMaxSelectionIndex() - colSM.getMinSelectionIndex() + 1);
      
      // Clearing only proceeds when the count is strictly below the limit; with a limit of 6, the
      // 6-cell example shows the error instead.
      if (numCellsSelected < _maxCellsToDelete)
      {
        for (int r = rowSM.getMinSelectionIndex(); r <= rowSM.getMaxSelectionIndex(); r++)
        {
          // View indexes are converted to model indexes since sorting or moved columns can make
          // them differ; cells the model marks read-only are skipped.
          int modelRow = table.convertRowIndexToModel(r);
          
          for (int c = colSM.getMinSelectionIndex(); c <= colSM.getMaxSelectionIndex(); c++)
          {
            int modelCol = table.convertColumnIndexToModel(c);
            if (model.isCellEditable(modelRow, modelCol))
              model.setValueAt(null, modelRow, modelCol);
          }
        }
      }
      else
      {
        ExceptionDialog.showError(table, "Too many cells to delete.  Max = " + _maxCellsToDelete);
      }
    }
  }
  
  public static class BasicCellEditor extends DefaultCellEditor implements TypedCellEditor
  {
    /**
     * Set by isCellEditable and consumed by the next getTableCellEditorComponent call, which
     * clears it.
     */
    private boolean _startedViaMouse;
    private final CellType _cellType;
    
    public BasicCellEditor(CellType cellType, JComboBox combo)
    {
      super(combo);
      _cellType = cellType;
    }
    
    public BasicCellEditor(CellType cellType, JTextField tf)
    {
      super(tf);
      _cellType = cellType;
    }
    
    public BasicCellEditor(CellType cellType)
    {
      this(cellType, TableUtil._tf());
    }
    
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
      // A keyboard-started edit opens with empty text so the typed key replaces the value; a
      // mouse-started edit shows the value through valueToString, e.g. Integer 7 becomes "7", and
      // values not of the type pass unchanged.
      if (!_startedViaMouse)
      {
        value = "";
      }
      else if (_cellType.getValueType().isInstance(value))
      {
        value = _cellType.valueToString(value);
      }
      
      Component retval = super.getTableCellEditorComponent(table, value, isSelected, row, column);
      _startedViaMouse = false;
      return retval;
    }
    
    @Override
    public boolean stopCellEditing()
    {
      // checkValid throws on unparsable text, and returning false keeps the editor open, so "abc"
      // in an integer cell is never committed.
      try
      {
        checkValid();
        return super.stopCellEditing();
      }
      catch (Exception ex)
      {
        return false;
      }
    }
    
    @Override
    public boolean isCellEditable(EventObject anEvent)
    {
      // Escape never starts an edit; the flag changes only when editing is accepted, so a rejected
      // event leaves it as it was.
      if (_isEscapeKey(anEvent)) return false;
      
      boolean retval = super.isCellEditable(anEvent);
      
      if (retval) _startedViaMouse = anEvent instanceof MouseEvent;
      
      return retval;
    }
    
    protected void checkValid() throws Exception
    {
      // The String cast holds for the text field, and for the combo, whose items are the name()
      // strings built in configure.
      _cellType.stringToValue((String)super.getCellEditorValue());
    }
    
    @Override
    public Object getCellEditorValue()
    {
      Object retval = null;
      try
      {
        // Parse failures are swallowed and give null; stopCellEditing checks the text first, so
        // normal commits never reach here with bad input.
        retval = _cellType.stringToValue((String)super.getCellEditorValue());
      }
      catch (Exception ex)
      {
      }
      return retval;
    }
    
    public CellType getCellType()
    {
      return _cellType;
    }
  }
  
  /**
   * Multi-line string editor; unlike BasicCellEditor it does no conversion or parsing on commit,
   * keeps the CellType only for getCellType, and starts a mouse edit only on a double click.
   */
  private static class UtilStringEditor extends StringCellEditor implements TypedCellEditor
  {
    private final CellType _cellType;
    private boolean _startedViaMouse;
    
    public UtilStringEditor(JTable table, CellType cellType)
    {
      super(new SpecialTA(table));
      _cellType = cellType;
    }
    
    @Override
    public boolean isCellEditable(EventObject e)
    {
      if (_isEscapeKey(e)) return false;
      
      boolean retval = super.isCellEditable(e);

      if (retval && e instanceof MouseEvent)
      {
        // A single click only selects; a click count of 2 or more starts editing and marks it
        // mouse-started so the current text is kept.
        retval = ((MouseEvent)e).getClickCount() >= 2;

        if (retval) _startedViaMouse = true;
      }

      return retval;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
      // Keyboard and other non-mouse starts get empty text as in BasicCellEditor, but a
      // mouse-started value is passed as is, without valueToString.
      if (!_startedViaMouse)
      {
        value = "";
      }
      _startedViaMouse = false;
      // The cast needs the superclass to return the SpecialTA handed to its constructor.
      final SpecialTA jta = (SpecialTA)super.getTableCellEditorComponent(table, value, isSelected, row, column);

      // Give the text area focus once the editor is shown
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          // Deferred because JTable adds the editor component only after this method returns, so
          // an immediate request would target a component not yet shown.
          jta.requestFocus();
        }
      });

      return jta;
    }
    
    public CellType getCellType()
    {
      return _cellType;
    }
  }
  
  /**
   * Wraps long lines at word boundaries instead of scrolling sideways.
   */
  private static class SpecialTA extends JTextArea
  {
    public SpecialTA(JTable table)
    {
      setLineWrap(true);
      setWrapStyleWord(true);

      // Alt/Ctrl+ENTER insert a line break; plain ENTER and TAB are left to the table.
      InputMap m = getInputMap();
      m.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.ALT_DOWN_MASK), "insert-break");
      m.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_DOWN_MASK), "insert-break");
      // Binding ENTER and TAB to a name with no action in this text area overrides its own newline
      // and tab insertion, letting the keys reach the table's bindings.
      m.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "let-table-handle-it");
      m.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "let-table-handle-it");
    }
  }
  
  /**
   * Check-box editor; DefaultCellEditor handles the Boolean value, and the CellType is kept only
   * for getCellType.
   */
  private static class UtilBooleanEditor extends DefaultCellEditor implements TypedCellEditor
  {
    private final CellType _cellType;
    
    public UtilBooleanEditor(CellType cellType)
    {
      super(_createCB());
      _cellType = cellType;
    }
    
    private static JCheckBox _createCB()
    {
      JCheckBox retval = new JCheckBox();
      retval.setHorizontalAlignment(SwingConstants.CENTER);
      return retval;
    }
    
    public CellType getCellType()
    {
      return _cellType;
    }
  }
}
