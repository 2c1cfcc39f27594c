package com.bravelia.bms.ui.screens.soh;

import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.ui.TableRowHeightUtil;
import com.sellafen.util.gui.table.FieldTableModel;
import com.sellafen.util.gui.table.RowModel;
import com.sellafen.util.gui.table.SearchableJTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Panel showing per-cell-group SOH results in a read-only table, with a button that passes the
 * results to the listener for saving as CSV.
 */
public class SOHResultsSummary extends JPanel
{
    public SOHResultsSummary(ArrayList<CellGroupSOH> sohResults, Ecu ecu, int numCGs, SOHSummaryListener listener)
    {
        _ecu = ecu;
        // With no results given, numCGs all-zero rows are shown so the table still has one row per
        // cell group.
        if (sohResults == null)
        {
            sohResults = new ArrayList<CellGroupSOH>();
            for (int i=0; i < numCGs; i++)
            {
                sohResults.add(new CellGroupSOH(0.0f,0.0f,0.0f,0.0f));
            }
        }
        _listener = listener;
        _sohResults = sohResults;

        // Create event handler
        _eHandler = new EventHandler();

        // Configure panel display parameters
        setLayout(new BorderLayout());
        add(_createSOHResultsTbl(),BorderLayout.CENTER);
        add(_createSOHResultOptions(),BorderLayout.SOUTH);
        setFont(new Font("SansSerif", Font.PLAIN, 12));

    }

    /**
     * This swaps the list the rows read from but does not fire a model change, and the row count
     * stays as built at construction. The new list must have at least as many entries as there
     * were rows.
     */
    public void updateResults(ArrayList<CellGroupSOH> sohResults)
    {
        _sohResults = sohResults;
    }

    public void disableOptions()
    {
        _saveCSVButton.setEnabled(false);
    }

    public void enableOptions()
    {
        _saveCSVButton.setEnabled(true);
    }

    private JPanel _createSOHResultOptions()
    {
        // Configure 'Save To .csv' button
        JPanel option_p = new JPanel(new FlowLayout());
        _saveCSVButton = _createJButton(_SAVE_CSV,_SAVE_CSV);
        option_p.add(_saveCSVButton);
        return option_p;
    }

    private JScrollPane _createSOHResultsTbl()
    {
        // Build table of results
        ArrayList<SOHResultsInfo> ll = new ArrayList<SOHResultsInfo>();
        // Each row holds only a cell-group index and reads values live from _sohResults whenever
        // it is painted.
        for (int k=0; k<_sohResults.size(); ++k)
        {
            ll.add(new SOHResultsInfo(k));
        }
        _ftm = new FieldTableModel(new SOHResultsRowModel(), ll);
        _table = new SearchableJTable(_ftm);
        // Auto-resize is turned off while preferred widths are set, then turned back on so the
        // columns share the panel width.
        _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        _table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, 12));

        // Set preferred table size (maximum 9 CGs at a time)
        Dimension sz1 = _table.getPreferredSize();
        // The height fits nine rows plus 15 px for the header; more rows scroll vertically.
        sz1.height = (9 * TableRowHeightUtil.getTableRowHeight()) + 15;

        // Row height, cell renderers and column widths
        _table.setRowHeight(TableRowHeightUtil.getTableRowHeight());
        _table.setFont(new Font("SansSerif", Font.PLAIN, 12));
        _table.getColumnModel().getColumn(_ID_INDEX).setCellRenderer(new FixedFractionRenderer(0));
        _table.getColumnModel().getColumn(_CAPACITY_INDEX).setCellRenderer(new CapacityRenderer());
        _table.getColumnModel().getColumn(_R0_DISCHG_INDEX).setCellRenderer(new ImpedanceRenderer());
        _table.getColumnModel().getColumn(_R1_DISCHG_INDEX).setCellRenderer(new ImpedanceRenderer());
        _table.getColumnModel().getColumn(_R0_R1_CHG_INDEX).setCellRenderer(new ImpedanceRenderer());
        _table.getColumnModel().getColumn(_ID_INDEX).setPreferredWidth(30);
        _table.getColumnModel().getColumn(_CAPACITY_INDEX).setPreferredWidth(70);
        _table.getColumnModel().getColumn(_R0_DISCHG_INDEX).setPreferredWidth(75);
        _table.getColumnModel().getColumn(_R1_DISCHG_INDEX).setPreferredWidth(75);
        _table.getColumnModel().getColumn(_R0_R1_CHG_INDEX).setPreferredWidth(85);
        _table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        // Create scroll pane for table
        JScrollPane sp = new JScrollPane(_table);
        sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        sp.setPreferredSize(sz1);
        return sp;
    }

    private JButton _createJButton(String text,String actionCmd)
    {
        JButton pb = new JButton(text);
        pb.setActionCommand(actionCmd);
        pb.addActionListener(_eHandler);
        return pb;
    }

    /**
     * Row model for SOH results table.
     */
    private static class SOHResultsRowModel implements RowModel
    {
        /**
         * Get the number of fields in the field table model.
         * 
         * @return Number of fields.
         */
        public int getFieldCount()
        {
            return(5);
        }

        /**
         * Get the name of a specific field.
         * 
         * @param fieldIndex
         *            The field index.
         * @return name.
         */
        public String getFieldName(int fieldIndex)
        {
            switch (fieldIndex)
            {
            case _ID_INDEX:
                return("ID");
            case _CAPACITY_INDEX:
                return("Capacity");
            case _R0_DISCHG_INDEX:
                return("R0 Dischg");
            case _R1_DISCHG_INDEX:
                return("R1 Dischg");
            case _R0_R1_CHG_INDEX:
                return("R0+R1 Regen");
            default:
                return("???");
            }
        }

        /**
         * Retrieve the field value as an Object.
         * 
         * @param targetObject
         *            Object to test
         * @param fieldIndex
         *            The field index.
         * @return field value object.
         */
        @SuppressWarnings("boxing")
        public Object getField(Object targetObject, int fieldIndex)
        {
            SOHResultsInfo info = (SOHResultsInfo) targetObject;

            switch (fieldIndex)
            {
            case _ID_INDEX:
                // IDs are shown 1-based; cell-group index 0 is displayed as 1.
                return new Integer(info.getID() + 1);
            case _CAPACITY_INDEX:
                return new Float(info.getL());
            case _R0_DISCHG_INDEX:
                return new Float(info.getR0Dischg());
            case _R1_DISCHG_INDEX:
                return new Float(info.getR1Dischg());
            case _R0_R1_CHG_INDEX:
                return new Float(info.getR0R1Chg());
            }
            return("???");
        }

        /**
         * Set a field value.
         * 
         * @param targetObject
         *            Object for which the value should be set
         * @param fieldIndex
         *            The field index.
         * @param value
         *            The value to set.
         */
        public void setField(Object targetObject, int fieldIndex, Object value)
        {
            // Do nothing (no cell editing in this table)
        }

        /**
         * Get field type.
         * 
         * @param fieldIndex
         *            The field index
         * @return Field's class type (i.e. String.class).
         */
        public java.lang.Class getFieldType(int fieldIndex)
        {
            switch (fieldIndex)
            {
            case _ID_INDEX:
                return(Integer.class);
            case _CAPACITY_INDEX:
                return(Float.class);
            case _R0_DISCHG_INDEX:
                return(Float.class);
            case _R1_DISCHG_INDEX:
                return(Float.class);
            case _R0_R1_CHG_INDEX:
                return(Float.class);
            default:
                return(null);
            }
        }

        /**
         * This method will be called whenever the table needs to know the editability of a cell.
         * 
         * @param targetObject
         *            Object to test
         * @param fieldIndex
         *            The field index.
         * @return True if the cell identified by the parameters passed is editable, else false.
         */
        @SuppressWarnings("unused")
        public boolean isEditable(Object targetObject, int fieldIndex)
        {
            return(false);
        }

    }

    /**
     * Inner (non-static) class, because the getters read the enclosing panel's current
     * _sohResults.
     */
    private class SOHResultsInfo
    {
        public SOHResultsInfo(int cgIndex)
        {
            _cgIndex = cgIndex;
        }

        public int getID()
        {
            return(_cgIndex);
        }

        public float getL()
        {
            return _sohResults.get(_cgIndex).getCapacity_cg();
        }

        public float getR0Dischg()
        {
            return _sohResults.get(_cgIndex).getR0_discharge_cg() ;
        }

        public float getR1Dischg()
        {
            return _sohResults.get(_cgIndex).getR1_discharge_cg();
        }

        public float getR0R1Chg()
        {
            return _sohResults.get(_cgIndex).getR0_R1_charge_cg();
        }

        private int _cgIndex;
    } // End of SOHResultsInfo class

    /**
     * Table fixed decimal fraction digit renderer.
     */
    private static class FixedFractionRenderer extends DefaultTableCellRenderer
    {
        /**
         * Constructor.
         * 
         * @param fractionDigits
         *            Number of digits to display beyond decimal point.
         */
        public FixedFractionRenderer(int fractionDigits)
        {
            super();
            setHorizontalAlignment(JLabel.CENTER);
            _nf = NumberFormat.getNumberInstance();
            _nf.setMinimumFractionDigits(fractionDigits);
            _nf.setMaximumFractionDigits(fractionDigits);
        }

        /**
         * Customize rendering of specified cell.
         * 
         * @param table
         *            Table.
         * @param value
         *            Cell value.
         * @param isSelected
         *            Whether cell is selected.
         * @param hasFocus
         *            Focus flag.
         * @param row
         *            Row index.
         * @param column
         *            Column index.
         * @return Label containing cell text.
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
        {
            Number v = (Number) value;
            String s = _nf.format(v.floatValue());
            return (super.getTableCellRendererComponent(table, s, isSelected, hasFocus, row, column));
        }

        private NumberFormat _nf;
    }

    /**
     * The digit count comes from the ECU data item "L_cg_average". Any failure reading it falls
     * back to whole numbers.
     */
    private class CapacityRenderer extends JPanel implements TableCellRenderer
    {
        /**
         * Constructor.
         */
        public CapacityRenderer()
        {
            super();
            try
            {
                EcuDb ecuDb = _ecu.getEcuDb();
                DataItemDb dataItemDb = ecuDb.getDataItem("L_cg_average");
                int _fraction_digits = dataItemDb.getFractionDigits();
                _nf.setMinimumFractionDigits(_fraction_digits);
                _nf.setMaximumFractionDigits(_fraction_digits);
            }
            catch (Exception ex)
            {
                _nf.setMinimumFractionDigits(0);

                _nf.setMaximumFractionDigits(0);
            }

            // Create label
            _label = new JLabel();
            _label.setFont(new Font("SansSerif", Font.PLAIN, 12));
            add(_label);
            setOpaque(true);

            // Create default renderer
            _capacityRenderer = new DefaultTableCellRenderer();
        }

        /**
         * Customize rendering of specified cell.
         * 
         * @param table
         *            Table.
         * @param value
         *            Cell value (object must be instance of Float).
         * @param isSelected
         *            true if cell is selected.
         * @param hasFocus
         *            true if table has focus.
         * @param row
         *            Row index.
         * @param column
         *            Column index.
         * @return Renderer component.
         */
        @SuppressWarnings("boxing")
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column)
        {
            // Capture value to pass to default renderer.
            _capacityRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Convert value to string.

            Float v = (Float) value;
            _label.setText(_nf.format(v.floatValue()) + " Ah");

            // Set background to match that of default renderer
            setBackground(_capacityRenderer.getBackground());

            return(this);
        }

        private JLabel              _label;
        private DefaultTableCellRenderer     _capacityRenderer;
        private NumberFormat        _nf = NumberFormat.getNumberInstance();

    }

    private class ImpedanceRenderer extends JPanel implements TableCellRenderer
    {

        /**
         * Constructor.
         */
        public ImpedanceRenderer()
        {
            super();
            // Impedance values are always shown with six decimals, followed by an ohm sign.
            _nf.setMinimumFractionDigits(6);
            _nf.setMaximumFractionDigits(6);

            // Create label
            _label = new JLabel();
            _label.setFont(new Font("SansSerif", Font.PLAIN, 12));
            add(_label);
            setOpaque(true);

            // Create default renderer
            _capacityRenderer = new DefaultTableCellRenderer();
            setFont(new Font("SansSerif", Font.PLAIN, 12));
        }

        /**
         * Customize rendering of specified cell.
         * 
         * @param table
         *            Table.
         * @param value
         *            Cell value (object must be instance of Float).
         * @param isSelected
         *            true if cell is selected.
         * @param hasFocus
         *            true if table has focus.
         * @param row
         *            Row index.
         * @param column
         *            Column index.
         * @return Renderer component.
         */
        @SuppressWarnings("boxing")
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column)
        {
            // Capture value to pass to default renderer.
            _capacityRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Convert value to string.

            Float v = (Float) value;
            _label.setText(_nf.format(v.floatValue()) + _omega);

            // Set background to match that of default renderer
            setBackground(_capacityRenderer.getBackground());

            return(this);
        }

        private JLabel              _label;
        private DefaultTableCellRenderer     _capacityRenderer;
        private NumberFormat        _nf = NumberFormat.getNumberInstance();

    }

    /**
     * Action event handler.
     */
    private class EventHandler implements ActionListener
    {
        /**
         * Handle button events.
         * 
         * @param aev
         *            ActionEvent support string object.
         */
        public void actionPerformed(ActionEvent aev)
        {
            String actionCmd = aev.getActionCommand();
            if (actionCmd.equals(_SAVE_CSV))
            {
                _listener.notifySaveToFile(_sohResults);
            }

        }

    }

    private static final int     _ID_INDEX = 0;
    private static final int     _CAPACITY_INDEX = 1;
    private static final int     _R0_DISCHG_INDEX = 2;
    private static final int     _R1_DISCHG_INDEX = 3;
    private static final int     _R0_R1_CHG_INDEX = 4;
    private static final String  _SAVE_CSV = "Save To .csv";
    private static final String  _omega = " \u03A9";
    
    /**
     * Static, so every instance of this panel shares it; the latest one built replaces it.
     */
    private static FieldTableModel          _ftm;

    private ArrayList<CellGroupSOH>         _sohResults;
    private SOHSummaryListener              _listener;
    private EventHandler                    _eHandler;
    private JTable                          _table;
    private JButton                         _saveCSVButton;
    private Ecu                             _ecu;


}
