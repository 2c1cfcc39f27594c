/*
 * Editable table of fault definitions with an Add and Remove toolbar. A FieldTableModel holds the
 * FaultDefn rows, and FaultDefnRowModel maps nine columns onto FaultDefn getters and setters. A
 * SortedTableModel wraps that model for the view, so view row indices must be mapped to underlying
 * indices through _stm before the row model is used. Loading, adding, removing or editing sets the
 * changed flag and fires "changed", and clearChanged resets it. The accommodation column stores an
 * integer level that is shown and picked by its name from the Project.
 */
package com.sellafen.dd.ui;

import com.sellafen.dd.model.FaultDefn;
import com.sellafen.dd.model.Project;
import com.sellafen.dd.tools.UserOptions;
import com.sellafen.util.gui.CommonIcons;
import com.sellafen.util.gui.SelectablePanel;
import com.sellafen.util.gui.table.FieldTableModel;
import com.sellafen.util.gui.table.NotComparableException;
import com.sellafen.util.gui.table.RowModel;
import com.sellafen.util.gui.table.SortedJTable;
import com.sellafen.util.gui.table.SortedTableModel;
import com.sellafen.util.gui.table.StringCellEditor;
import com.sellafen.util.gui.table.StringCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class FaultDefnPanel extends SelectablePanel
{
	/**
	 * These indices are shared by the row model switches and _setColProps. They must stay 0 to 8
	 * to match getFieldCount.
	 */
	private static final int _NAME_COL          = 0;
	private static final int _FC_COL            = 1;
	private static final int _PARAM_COL         = 2;
	private static final int	_MODE_COL         = 3;
	private static final int	_X_COL            = 4;
	private static final int _Y_COL             = 5;
	private static final int _PERSISTANCE_COL   = 6;
	private static final int _ACCOMMODATION_COL = 7;
	private static final int _DESCRIPTION_COL   = 8;
	
	
	/**
	 * May be null; the accommodation editor and renderer then show "Not defined".
	 */
	private Project          _ddPrj;
	private boolean          _changed;
	private SortedJTable     _table;
	private SortedTableModel _stm;
	private FieldTableModel _ftm;
	
	
	public FaultDefnPanel(Project ddPrj)
	{
	    super("Faults", new BorderLayout());
		_ddPrj = ddPrj;

		// _createTable builds _ftm, _stm and _table, so it must run before any other method uses
		// them.
		JScrollPane sp = new JScrollPane(_createTable());
		sp.setPreferredSize(new Dimension(640, 250));
		
		JToolBar tb = new JToolBar();
		tb.setFloatable(false);
		tb.add(new AddFaultAction());
		tb.add(new RemoveFaultAction());
		
		add(tb, BorderLayout.NORTH);
		add(sp, BorderLayout.CENTER);
	}

	/**
	 * Returns the change status of the panel.
	 */
	public boolean isChanged(){
		return _changed;
	}
	
	/**
	 * Resets the change status of the panel.
	 */
	public void clearChanged(){
		if(_changed){
			_changed = false;
			firePropertyChange("changed", true, _changed);
		}
	}
	
	
	/**
	 * Sets the fault definitions shown in the table, sorted by name.
	 */
	public void setFaultDefns(ArrayList fList)
	{
	    // Sort the faults by name.
        Collections.sort(fList, new Comparator(){
                // Sorting is done in place on the caller's list, so the caller sees the new order
                // too.
                public int compare(Object o1, Object o2){
                    FaultDefn f1 = (FaultDefn)o1;
                    FaultDefn f2 = (FaultDefn)o2;
                    return f1.getName().compareTo(f2.getName());
                }
        });
	    
        // All rows are replaced, and the load itself then marks the panel changed.
        _ftm.removeAllRows();
        _ftm.addRows(fList);

        _changed();
	}
	
	
	/**
	 * Rows come back in underlying model order, not in the sorted order the view shows.
	 */
	public ArrayList getFaultDefns()
	{
		ArrayList fList = new ArrayList();
		for (int k=0;  k < _ftm.getRowCount();  k++){
			fList.add(_ftm.getRowObject(k));
		}
		return fList;
	}
	
	
	public boolean select(FaultDefn f)
	{
		// getRowIndex gives an underlying index. The loop searches for the view row that maps to
		// it, because sorting can reorder rows; for example, underlying row 2 may be shown as view
		// row 0.
		int k = _ftm.getRowIndex(f);
		if (k != -1){
			for (int row=0;  row < _ftm.getRowCount();  row++)
			{
				int urow = _stm.getUnderlyingRowIndex(row);
				if (urow == k)
				{
					ListSelectionModel m = _table.getSelectionModel();
					m.setSelectionInterval(row, row);
					// The cell rectangle of the found row is scrolled into view so the selection
					// is visible.
					Rectangle rect = _table.getCellRect(row, 0, true);
					_table.scrollRectToVisible(rect);
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Swing drops a boolean property event when the old and new values are equal, so only the
	 * first change after a clear actually notifies listeners.
	 */
	private void _changed()
	{
		boolean oldChanged = _changed;
		_changed = true;
		firePropertyChange("changed", oldChanged, _changed);
	}

	private SortedJTable _createTable()
	{
		_ftm = new FieldTableModel<FaultDefn>(new FaultDefnRowModel());

		try {
			_stm = new SortedTableModel(_ftm, _NAME_COL);
		}
		catch (NotComparableException ex) {
		}
		
		// The table shows the sorted model, so its selection indices are view indices.
		_table = new SortedJTable(_stm);
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		
		StringCellEditor strCellEd  = new StringCellEditor();
		StringCellRenderer strCellRend = new StringCellRenderer();

		// The name and description columns are always resizable. The other columns follow the user
		// option, and when it is off their width is fixed.
		boolean resizable = UserOptions.getColResize();

		_setColProps(_NAME_COL   , 120, true     , strCellEd, strCellRend);
		_setColProps(_FC_COL     , 45,  resizable, null, null);
		_setColProps(_PARAM_COL  , 100, resizable, null, null);
		// The mode editor offers the enum's values, and the persistence editor offers a fixed
		// value list.
		_setColProps(_MODE_COL   , 80,  resizable, new DefaultCellEditor(new JComboBox(FaultDefn.Mode.values())), null);
		_setColProps(_X_COL      , 35,  resizable, null, null);
		_setColProps(_Y_COL      , 35,  resizable, null, null);
		_setColProps(_PERSISTANCE_COL , 90,  resizable, new DefaultCellEditor(new JComboBox(FaultDefn.PERSISTANCE_VALUES)), null);
		_setColProps(_ACCOMMODATION_COL, 100,  resizable, _getAccommodationCellEditor(), new AccommodationRenderer());
		_setColProps(_DESCRIPTION_COL, 200, true, strCellEd, strCellRend);

		return _table;
	}
	
	
	/**
	 * The item list is built once, when the table is created, from the project's accommodation
	 * levels sorted by their natural order. The combo's renderer shows each level by its name.
	 */
	private TableCellEditor _getAccommodationCellEditor()
	{
	    // Build a new vector to sort.
        Vector v = new Vector();
        
        if (_ddPrj != null){
            v.addAll(_ddPrj.getAccommodationLevels());
            Collections.sort(v);
        }
        else {
            // With no project, the only item is a placeholder. _getAccommodationString returns
            // "Not defined" without casting, so this String item renders without error.
            v.add("Not defined");
        }
        
        // Combo box that shows the accommodation names.
        JComboBox cb = new JComboBox(v);
        cb.setRenderer(new DefaultListCellRenderer(){
                public Component getListCellRendererComponent(JList list, 
                                                              Object value,
                                                              int index,
                                                              boolean isSelected,
                                                              boolean cellHasFocus)
                {
                    // Convert the value to accommodation name.
                    value = _getAccommodationString(value);
                    
                    // Let super handle rendering.
                    return super.getListCellRendererComponent(list, value, 
                                                              index, isSelected,
                                                              cellHasFocus);
                }
        });        
        return new DefaultCellEditor(cb);
	}
	
	
	private Object _getAccommodationString(Object value)
	{
        if (_ddPrj != null){
            // When a project is present, the value must be an Integer level.
            return _ddPrj.getAccommodationName((Integer)value);
        }
        else {
            return "Not defined";
        }
	}
	
	/**
	 * Both preferred and current widths are set. Pinning min and max to the same width locks a
	 * column that must not be resized.
	 */
	private void _setColProps(int col, int w, boolean resize, TableCellEditor ed, TableCellRenderer r)
	{
		TableColumnModel tcm = _table.getColumnModel();
		TableColumn tc = tcm.getColumn(col);
		tc.setPreferredWidth(w);
		tc.setWidth(w);
		if (!resize){
			tc.setMinWidth(w);
			tc.setMaxWidth(w);
		}
		if (ed != null) tc.setCellEditor(ed);
		if (r  != null) tc.setCellRenderer(r);
	}
	
	
	/**
	 * Selected view rows are mapped to underlying indices and sorted ascending, then removed from
	 * the highest down so earlier removals don't shift later ones. For example, [4, 1] is removed
	 * as 4 and then 1. The panel is marked changed even when nothing is selected.
	 */
	private void _remove()
	{
		int[] row = _table.getSelectedRows();
		int[] urow = new int[row.length];
		for (int k=0;  k < row.length;  k++){
			urow[k] = _stm.getUnderlyingRowIndex(row[k]);
		}
		Arrays.sort(urow);
		
		for (int k=urow.length-1;  k >= 0;  k--){
			_ftm.removeRow(urow[k]);
		}
		_changed();
	}
	
	
	private class FaultDefnRowModel implements RowModel
	{
		public int getFieldCount(){
			// Must equal the number of column constants.
			return 9;
		}
		
		public String getFieldName(int fieldIndex){
			switch (fieldIndex)
			{
			case _NAME_COL          : return "Fault Name";
			case _FC_COL            : return "Code";
			case _PARAM_COL         : return "Parameter";
			case _MODE_COL          : return "Mode";
			case _X_COL             : return "X";
			case _Y_COL             : return "Y";
			case _PERSISTANCE_COL   : return "Persistance";
			case _ACCOMMODATION_COL : return "Accommodation";
			case _DESCRIPTION_COL   : return "Description";
			}
			return null;
		}

		public Object getField(Object targetObject, int fieldIndex){
			FaultDefn f = (FaultDefn)targetObject;
			switch (fieldIndex)
			{
			case _NAME_COL          : return f.getName();
			case _FC_COL            : return Integer.valueOf(f.getID());
			case _PARAM_COL         : return f.getParam();
			case _MODE_COL          : return f.getMode();
			case _X_COL             : return Integer.valueOf(f.getX());
			case _Y_COL             : return Integer.valueOf(f.getY());
			case _PERSISTANCE_COL   : return f.getPersistance();
			case _ACCOMMODATION_COL : return Integer.valueOf(f.getAccommodationLevel());
			case _DESCRIPTION_COL   : return f.getDescription();
			}
			return null;
		}

		public void setField(Object targetObject, int fieldIndex, Object value){
			// The panel is marked changed before the value is applied, on every edit, even if the
			// new value equals the old one.
			_changed();
			FaultDefn f = (FaultDefn)targetObject;
			switch (fieldIndex)
			{
			case _NAME_COL          : f.setName((String)value);          break;
			case _FC_COL            : f.setID((Integer)value);           break;
			case _PARAM_COL         : f.setParam((String)value);         break;
			case _MODE_COL          : f.setMode((FaultDefn.Mode)value);  break;
			case _X_COL             : f.setX((Integer)value);            break;
			case _Y_COL             : f.setY((Integer)value);            break;
			case _PERSISTANCE_COL   : f.setPersistance((String)value);   break;
			case _ACCOMMODATION_COL : f.setAccommodationLevel((Integer) value); break;
			case _DESCRIPTION_COL   : f.setDescription((String)value);   break;
			}
		}
		
		public Class getFieldType(int fieldIndex){
			switch (fieldIndex)
			{
			case _NAME_COL          : return String.class;
			case _FC_COL            : return Integer.class;
			case _PARAM_COL         : return String.class;
			case _MODE_COL          : return FaultDefn.Mode.class;
			case _X_COL             : return Integer.class;
			case _Y_COL             : return Integer.class;
			case _PERSISTANCE_COL   : return String.class;
			case _ACCOMMODATION_COL : return Integer.class;
			case _DESCRIPTION_COL   : return String.class;
			}
			return Object.class;
		}
		
		public boolean isEditable(Object targetObject, int fieldIndex){
			// Every cell of every row is editable.
			return true;
		}

	}

	private class AddFaultAction extends AbstractAction
	{
		private AddFaultAction()
		{
			super("Add", CommonIcons.getIcon("add"));
			putValue(SHORT_DESCRIPTION, "Add fault");
		}
		
		public void actionPerformed(ActionEvent ev){
			// A new FaultDefn with default values is appended to the underlying model; where it
			// appears in the view depends on the sort.
			FaultDefn f = new FaultDefn();
			_ftm.addRow(f);
			_changed();
		}
	}

	private class RemoveFaultAction extends AbstractAction
	{
		private RemoveFaultAction()
		{
			super("Remove", CommonIcons.getIcon("remove"));
			putValue(SHORT_DESCRIPTION, "Remove fault");
		}
		
		public void actionPerformed(ActionEvent ev){
			_remove();
		}
	}
	
	private class AccommodationRenderer extends DefaultTableCellRenderer
	{
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // An empty cell yields no component.
            if (value == null) return null;
            value = _getAccommodationString(value);
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
	}
}
