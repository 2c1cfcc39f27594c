/*
 * Shows a table with one row per configured cell group, polls the ECU for the cell data of each
 * row currently on screen, and updates that row as each reply arrives. The constructor reads the
 * cell-group count from config data, builds a balance legend on the east side, and builds a table
 * whose row objects are CellGroupInfo instances holding the latest CellDataValue. startView starts
 * a polling pass. When the reply or failure for the last name sent in a pass arrives, another pass
 * begins, so polling continues while the view is started. Custom renderers format each column and
 * paint the _UNKNOWN sentinel as text on a tinted background.
 */
package com.bravelia.bms.ui.screens;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.types.CellDataValue;
import com.bravelia.bms.model.types.CellDataValue.BalanceState;
import com.bravelia.bms.model.types.CellDataValue.ValueState;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Icons;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;
import com.bravelia.bms.ui.TableRowHeightUtil;
import com.sellafen.util.gui.IdiGridLayout;
import com.sellafen.util.gui.IdiTitledBorder;
import com.sellafen.util.gui.IdiVerticalFlowLayout;
import com.sellafen.util.gui.table.FieldTableModel;
import com.sellafen.util.gui.table.RowModel;
import com.sellafen.util.gui.table.SearchableJTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * The sizing values are copied from the ECU database once, in the constructor, and CellGroupInfo
 * reads them each time a row is rendered.
 */
public class CellGroupMonitorScreen extends ScreenView
    {
    /**
     * Divisor for the LMU and cell-group columns; with 4, index 9 falls in LMU 3 at position 1
     * within it.
     */
    private int _num_CGs_per_LMU;
    private int _max_num_LMUs;
    private int _max_num_CGs;
    /**
     * Count read from config data, or 0 when reading fails; it is clamped to the ECU maximum only
     * when the table is built, not here.
     */
    private int _num_CGs;
    /**
     * Name of the final request sent in the latest pass; only a reply or failure for this name
     * starts another pass.
     */
    private String _lastRequestedDataName;
    
    /**
     * The sizing fields must be set before _createCellGroupTbl runs, because the rows it creates
     * render through them.
     */
    public CellGroupMonitorScreen(Main main)
        {
        super(main, _HTML, "images/cell_group_monitor.png");
        EcuDb ecuConfig = getEcu().getEcuDb();
        
        _main = main;
        _num_CGs_per_LMU = ecuConfig.getMaxNumberOfCGsPerLMU();
        _max_num_LMUs = ecuConfig.getMaxNumberOfLMUs();
        _max_num_CGs = ecuConfig.getMaxNumberOfCellGroups();
        
        //Collect current Number of active Cell Groups from config data
        //Note: If you add a configuration parameter, you *must* update getConfigParamNamesUsed()
        try
            {
            // Any failure here, including a value that is not an IntegerDataValue, sends control
            // to the catch, which leaves a table with no rows.
            _num_CGs = ((IntegerDataValue)_main.getEcu().getConfigParamValue(_NUM_CG_PARAMETER_NAME)).getIntValue();
            }
        catch(Exception ex)
            {
            _num_CGs = 0; //to prevent exception later
            }
        // Each builder adds its panel to a different BorderLayout region of this view, the sidebar
        // to EAST and the table to CENTER.
        _createSidebarPanel();
        _createCellGroupTbl();
        }

    protected void startView()
        {
        // Sends the first pass of requests; after that, the read callbacks keep the loop going.
        _requestVisibleCells();
        }
    
    public boolean allowCANSwitch()
        {
        return true;
        }
        
    /**
     * The row index is parsed out of the data name and the reply is stored in that row; replies
     * whose index falls outside the table's rows are dropped.
     */
    protected void dataReadSucceeded(String dataName, DataValue value, int fraction_digits)
        {
        CellDataValue cellData = (CellDataValue)value;
        // Names are expected in the form built by _requestVisibleCells, for example "CellInfo[3]":
        // '[' sits at 8, so startIndex is 9, endIndex is 10, and the substring is "3".
        int startIndex = dataName.indexOf("[")+1;
        int endIndex = dataName.indexOf("]");
        
        int cgIndex = Integer.parseInt(dataName.substring(startIndex,endIndex));
        if ((cgIndex >= 0) && (cgIndex < _ftm.getRowCount()))
            {
            CellGroupInfo ci = (CellGroupInfo) _ftm.getRowObject(cgIndex);
            ci.setCellData(cellData);
            _ftm.setRowObject(cgIndex, ci);
            }
        // Only the last name of a pass triggers a new pass, so replies from the earlier rows of
        // that pass do not each start one.
        if (isViewStarted() && dataName.equals(_lastRequestedDataName))
            {
            _requestVisibleCells(); //keep requesting if we haven't been disconnected
            }
        }
    
    /**
     * A failed read for the last name still starts a new pass, so one unreadable row does not stop
     * the polling of the others.
     */
    protected void dataReadFailed(String dataName, Exception ex)
        {
        if (isViewStarted() && dataName.equals(_lastRequestedDataName))
            {
            _requestVisibleCells(); //keep requesting if we haven't been disconnected
            }
        }

    /**
     * Static so the names can be collected without a screen instance; each call builds a new
     * array.
     */
    public static String[] getConfigParamNamesUsed()
        {
        return new String[]{_NUM_CG_PARAMETER_NAME,
                            "C_Number_of_Temp_Sensors"};
        }
    
    /**
     * Clamps the configured count to the range from 0 to the ECU maximum; for example, a count of
     * 40 with a maximum of 32 gives 32 rows, and a negative count gives an empty table. Row k
     * holds CellGroupInfo(k), so row index and group index match, which both dataReadSucceeded and
     * _requestVisibleCells rely on.
     */
    private void _createCellGroupTbl()
        {
        int numCGs;
        if (_num_CGs < 0)
            {
            numCGs = 0;
            }
        else
            {
            if (_num_CGs > getEcuConfig().getMaxNumberOfCellGroups())
                {
                numCGs = getEcuConfig().getMaxNumberOfCellGroups();
                }
            else
                {
                numCGs = _num_CGs;
                }
            }
        
        ArrayList cgList = new ArrayList();
        for (int k=0; k<numCGs; k++)
            {
            cgList.add(new CellGroupInfo(k));
            }
        
        _ftm = new FieldTableModel(new CellGroupRowModel(),cgList);
        _table = new SearchableJTable(_ftm);
        // With auto-resize off, the preferred widths set below are kept, and wider content scrolls
        // sideways inside the JScrollPane.
        _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // One instance is kept because its preferred size also sets the width of the SOC column.
        SOCRenderer r = new SOCRenderer();
        _table.setRowHeight(TableRowHeightUtil.getTableRowHeight());
        _table.getColumnModel().getColumn(_ID_INDEX).setCellRenderer(new FixedFractionRenderer(0));
        _table.getColumnModel().getColumn(_LMU_INDEX).setCellRenderer(new FixedFractionRenderer(0));
        _table.getColumnModel().getColumn(_CG_INDEX).setCellRenderer(new FixedFractionRenderer(0));
        _table.getColumnModel().getColumn(_SOC_INDEX).setCellRenderer(r);
        _table.getColumnModel().getColumn(_VOLT_INDEX).setCellRenderer(new VoltageRenderer());
        _table.getColumnModel().getColumn(_TEMP_INDEX).setCellRenderer(new TemperatureRenderer());
        _table.getColumnModel().getColumn(_CELL_BALANCE_INDEX).setCellRenderer(new CellBalanceRenderer());

        _table.getColumnModel().getColumn(_ID_INDEX).setPreferredWidth(40);
        _table.getColumnModel().getColumn(_LMU_INDEX).setPreferredWidth(60);
        _table.getColumnModel().getColumn(_CG_INDEX).setPreferredWidth(100);
        _table.getColumnModel().getColumn(_SOC_INDEX).setPreferredWidth(r.getPreferredSize().width);
        _table.getColumnModel().getColumn(_VOLT_INDEX).setPreferredWidth(110);
        _table.getColumnModel().getColumn(_TEMP_INDEX).setPreferredWidth(190);
        _table.getColumnModel().getColumn(_CELL_BALANCE_INDEX).setPreferredWidth(50);

        JScrollPane sp = new JScrollPane(_table);
        sp.setBorder(IdiTitledBorder.createSpacedBorder("Cell Group Summary", 1, 1));
        
        add(sp, BorderLayout.CENTER);
        }
      
    /**
     * A row counts as visible when its first-column cell rectangle, spacing included, intersects
     * the table's visible rectangle, so a partly shown row is polled too. Requests go out in row
     * order, and the last name sent is recorded for the callbacks. If no row intersects, nothing
     * is sent in this pass and _lastRequestedDataName keeps its earlier value.
     */
    private void _requestVisibleCells()
        {
        Rectangle visible = _table.getVisibleRect();
        for (int rowIndex=0; rowIndex<_ftm.getRowCount(); rowIndex++)
            {
            Rectangle r = _table.getCellRect(rowIndex, 0, true);
            if (visible.intersects(r))
                {
                String dataName = "CellInfo" + "[" + rowIndex + "]";
                requestReadData(dataName, 100);
                _lastRequestedDataName = dataName;
                }
            }
        }
    
    private void _createSidebarPanel()
        {
        _sidebar_p = new JPanel(new IdiVerticalFlowLayout());
        _sidebar_p.add(_createBalanceStateLegend());
        add(_sidebar_p, BorderLayout.EAST);
        }
    
    /**
     * Twelve entries form four rows of three: a header row, then one row per active or mismatched
     * balance state, giving the icon used by CellBalanceRenderer, then the commanded state, then
     * the actual state. Strings and icons become centred labels, and the leading null becomes glue
     * so that the header labels stay above their columns.
     */
    private JPanel _createBalanceStateLegend()
        {
        IdiGridLayout igl = new IdiGridLayout(4,3);
        _legend_p = new JPanel(igl);
        Object obj[] = new Object[]{null, " Cmd ", "Actual", 
                                    Icons.ON_ICON, "ON", "ON",  
                                    Icons.ON_STRIKE_ICON, "ON", "OFF", 
                                    Icons.OFF_STRIKE_ICON, "OFF", "ON"};
        for (int k=0; k<obj.length; k++)
            {
            Component c;
            
            if (obj[k] instanceof String)
                {
                JLabel l = new JLabel((String)obj[k]);
                l.setHorizontalAlignment(JLabel.CENTER);
                c = l;
                }
            else if(obj[k] instanceof Icon)
                {
                JLabel l = new JLabel((Icon)obj[k]);
                l.setHorizontalAlignment(JLabel.CENTER);
                c = l;
                }
            else
                {
                c = Box.createGlue();
                }
            _legend_p.add(c);
            }
        
        _legend_p.setBorder(IdiTitledBorder.createSpacedBorder("Balance Legend", 5, 5));
        return _legend_p;
        }
        
    /**
     * Maps a CellGroupInfo onto seven columns, so the _..._INDEX constants must agree across
     * getFieldName, getField, getFieldType and the column setup in _createCellGroupTbl. Rows are
     * read-only: setField does nothing and isEditable always returns false.
     */
    private static class CellGroupRowModel
    implements RowModel
        {
        public int getFieldCount()
            {
            return 7;
            }
        public String getFieldName(int fieldIndex)
            {
            switch (fieldIndex)
                {
                case _ID_INDEX : return "ID"; 
                case _LMU_INDEX : return "LMU"; 
                case _CG_INDEX : 
                    {
                    return "Cell Group";
                    }
                case _SOC_INDEX : return "SOC";
                case _VOLT_INDEX : return "Volts";
                case _TEMP_INDEX : return "Temperature";
                case _CELL_BALANCE_INDEX : return "Bal";

                default : return "???";
                }
            }
        /**
         * ID and Cell Group are shifted by one for display, while getLMU is already 1-based; index
         * 9 with 4 groups per LMU shows ID 10, LMU 3 and Cell Group 2.
         */
        public Object getField(Object targetObject, int fieldIndex)
            {
            CellGroupInfo cg = (CellGroupInfo)targetObject;
            switch (fieldIndex)
                {
                case _ID_INDEX : 
                    {
                    return new Integer(cg.getID()+1);
                    }
                case _LMU_INDEX : return new Integer(cg.getLMU());                    
                case _CG_INDEX  :
                    {
                    return new Integer(cg.getCG()+1);
                    }
                // These Float fields can carry the _UNKNOWN sentinel, which the voltage,
                // temperature and SOC renderers check for.
                case _SOC_INDEX : return new Float(cg.getSOC());
                case _VOLT_INDEX : return new Float(cg.getVoltage());
                case _TEMP_INDEX : return new Float(cg.getTemperature());
                case _CELL_BALANCE_INDEX : return cg.getBalanceState(); 
                    
                default : return "???";
                }
            
            }
        
        public void setField(Object targetObject, int fieldIndex, Object value)
            {
            }
        /**
         * Each type matches what getField returns for that column, so the casts in the renderers
         * hold.
         */
        public Class getFieldType(int fieldIndex)
            {
            switch (fieldIndex)
                {
                case _ID_INDEX : return Integer.class; 
                case _LMU_INDEX : return Integer.class; 
                case _CG_INDEX : return Integer.class; 
 
                case _SOC_INDEX : return Float.class;
                case _VOLT_INDEX : return Float.class;
                case _TEMP_INDEX : return Float.class;
                case _CELL_BALANCE_INDEX : return CellDataValue.BalanceState.class;
                
                default : return null;
                }
            }
        public boolean isEditable(Object targetObject, int fieldIndex)
            {
            return false;
            }
        }
       
    /**
     * Declared non-static because it reads the outer sizing fields; it keeps the row's fixed index
     * and replaces only the cell data as replies arrive.
     */
    private class CellGroupInfo
        {
        private int _cgIndex;
        private CellDataValue _cellData;
        
        public CellGroupInfo(int cgIndex)
            {
            _cgIndex = cgIndex;
            // Placeholder data with every value state UNKNOWN, so the row shows "Unknown" until
            // the first reply arrives; balance starts as BALANCE_OFF, which the balance column
            // draws with no icon.
            _cellData = new CellDataValue(0, 
                                          ValueState.UNKNOWN, 
                                          0, 
                                          ValueState.UNKNOWN,
                                          0, 
                                          ValueState.UNKNOWN,
                                          0, 
                                          ValueState.UNKNOWN, 
                                          BalanceState.BALANCE_OFF);
            }
        
        public void setCellData(CellDataValue cellData)
            {
            _cellData = cellData;
            }
        
        /**
         * Returns the 0-based index, or 0 when the index is greater than the ECU's maximum group
         * count.
         */
        public int getID()
            {
            if (_cgIndex <= _max_num_CGs)
                {
                return _cgIndex;
                }
            else
                {
                return 0;
                }
            }
        
        /**
         * Integer division gives the 0-based LMU, and one is added; 9/4 + 1 = 3. Returns 0 when
         * the result exceeds the LMU maximum.
         */
        public int getLMU()
            {
            if ((_cgIndex / _num_CGs_per_LMU + 1) <= _max_num_LMUs)
                {
                return _cgIndex / _num_CGs_per_LMU + 1;
                }
            else
                {
                return 0;
                }
            }
        
        /**
         * Gives the index's position within its LMU, which is the remainder after division by the
         * groups per LMU; 9 - (9/4)*4 = 1, shown in the table as 2.
         */
        public int getCG()
            {
            if ((_cgIndex - (_cgIndex / _num_CGs_per_LMU) * (_num_CGs_per_LMU)) <= _num_CGs_per_LMU)
                {
                return _cgIndex - (_cgIndex / _num_CGs_per_LMU) * (_num_CGs_per_LMU);
                }
            else
                {
                return 0;
                }
            }
        
        /**
         * Each value getter returns _UNKNOWN when the matching value state is UNKNOWN, so the
         * renderers need only the float to decide what to draw.
         */
        public float getTemperature()
            {
            if (_cellData.getTemperatureState() == ValueState.UNKNOWN) return _UNKNOWN;
            return _cellData.getTemperature();
            }
        
        public float getVoltage()
            {
            if (_cellData.getVoltageValueState() == ValueState.UNKNOWN) return _UNKNOWN;
            return _cellData.getVoltage();
            }
        
        public float getSOC()
            {
            if (_cellData.getSOCValueState() == ValueState.UNKNOWN) return _UNKNOWN;
            return _cellData.getSOC();
            }
        
        public BalanceState getBalanceState()
            {
            return _cellData.getBalance();
            }
        }
    
    /**
     * Formats any Number with a fixed count of fraction digits, centred; with 0 digits a value of
     * 3 prints as "3", and the default locale may add grouping separators to large values.
     */
    private static class FixedFractionRenderer
    extends DefaultTableCellRenderer
        {
        private NumberFormat _nf;
        
        public FixedFractionRenderer(int fractionDigits)
            {
            setHorizontalAlignment(CENTER);
            _nf = NumberFormat.getNumberInstance();
            _nf.setMinimumFractionDigits(fractionDigits);
            _nf.setMaximumFractionDigits(fractionDigits);
            }
        
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column)
            {
            Number v = (Number)value;
            String s = _nf.format(v.floatValue());
            return super.getTableCellRendererComponent(table, s, isSelected, hasFocus, row, column);
            }
        }

    /**
     * Draws only an icon: the text is cleared and the icon is chosen from the state to match the
     * legend. Every branch sets the icon because this one component is reused for every row, so
     * without that a previous row's icon would remain.
     */
    public static class CellBalanceRenderer
    extends DefaultTableCellRenderer
        {
        private CellBalanceRenderer()
            {
            setHorizontalAlignment(CENTER);
            }
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column)
            {
            BalanceState b = (BalanceState)value;
            super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
            switch (b)
                {
                case BALANCE_ON : 
                    {
                    setIcon(Icons.ON_ICON);
                    break;
                    }
                case BALANCE_OFF :
                    {
                    setIcon(null);
                    break;
                    }
                case BALANCE_CMD_OFF_ACTUAL_ON  :
                    {
                    setIcon(Icons.OFF_STRIKE_ICON);
                    break;
                    }
                case BALANCE_CMD_ON_ACTUAL_OFF : 
                    {
                    setIcon(Icons.ON_STRIKE_ICON);
                    break;
                    }

                default : setIcon(null); break;
                }
            return this;
            }
        }
     
    /**
     * Paints a label inside an opaque panel; a plain DefaultTableCellRenderer is prepared for the
     * same cell only so that its background, which reflects selection, can be copied.
     */
    private class TemperatureRenderer
    extends JPanel
    implements TableCellRenderer
        {
        private JLabel _label;
        private DefaultTableCellRenderer _tempRenderer;
        private NumberFormat _nf = NumberFormat.getNumberInstance();
        
        /**
         * Fraction digits come from the CORE_Tmax data item; if that lookup fails in any way,
         * values are shown as whole degrees.
         */
        public TemperatureRenderer()
            {
            try
                {
                EcuDb ecuDb = getEcu().getEcuDb();
                DataItemDb dataItemDb = ecuDb.getDataItem("CORE_Tmax");
                int _fraction_digits = dataItemDb.getFractionDigits();
                _nf.setMinimumFractionDigits(_fraction_digits);
                _nf.setMaximumFractionDigits(_fraction_digits);
                }
            catch(Exception ex)
                {
                _nf.setMinimumFractionDigits(0);
                _nf.setMaximumFractionDigits(0);
                }
            
            
            _label = new JLabel();
            add(_label);
            setOpaque(true);
                      
            _tempRenderer = new DefaultTableCellRenderer();
            }
                
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column)
            {
            _tempRenderer.getTableCellRendererComponent(table,value, isSelected, hasFocus, row, column);
            Float v = (Float)value;
            EcuDb ecuDb = getEcu().getEcuDb();
            // The zone text is looked up by row index on every paint, for known and unknown values
            // alike; with one fraction digit, 25.3 renders as "25.3 °C  (" followed by the zone
            // text and ")".
            String zoneText = ecuDb.getTemperatureZoneText(row);
            // An exact float comparison works here because the getters return the very same
            // constant when a value is unknown.
            if (((Float)value).floatValue() != _UNKNOWN)
                {
                _label.setText(_nf.format(v.floatValue()) + " " + _degC + "  (" + zoneText +")");
                setBackground(_tempRenderer.getBackground());
                }
            else
                {
                _label.setText("Unknown" + " (" + zoneText + ")");
                setBackground(_INVALID_COLOR.brighter());
                }
            return this;
            }
        }

    /**
     * Laid out like TemperatureRenderer, but takes its digits from the LMU_Volt_cg data item and
     * adds a V suffix; with 3 digits, 3.3 renders as "3.300 V".
     */
    private class VoltageRenderer
    extends JPanel
    implements TableCellRenderer
        {
        private JLabel _label;
        private DefaultTableCellRenderer _voltRenderer;
        private NumberFormat _nf = NumberFormat.getNumberInstance();
        
        public VoltageRenderer()
            {
            try
                {
                EcuDb ecuDb = getEcu().getEcuDb();
                DataItemDb dataItemDb = ecuDb.getDataItem("LMU_Volt_cg");
                int _fraction_digits = dataItemDb.getFractionDigits();
                _nf.setMinimumFractionDigits(_fraction_digits);
                _nf.setMaximumFractionDigits(_fraction_digits);
                }
            catch(Exception ex)
                {
                _nf.setMinimumFractionDigits(0);
                _nf.setMaximumFractionDigits(0);
                }
            
            
            _label = new JLabel();
            add(_label);
            setOpaque(true);
                      
            _voltRenderer = new DefaultTableCellRenderer();
            }
                
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column)
            {
            _voltRenderer.getTableCellRendererComponent(table,value, isSelected, hasFocus, row, column);
            Float v = (Float)value;
            if (((Float)value).floatValue() != _UNKNOWN)
                {
                _label.setText(_nf.format(v.floatValue()) + " V");
                setBackground(_voltRenderer.getBackground());
                }
            else
                {
                _label.setText("Unknown");
                setBackground(_INVALID_COLOR.brighter());
                }
            return this;
            }
        
        }
    
    /**
     * Static because it uses no outer state; shows a percentage label beside a progress bar.
     */
    private static class SOCRenderer 
    extends JPanel 
    implements TableCellRenderer
        {
        private JProgressBar _progress;
        private JLabel _label;
        private DefaultTableCellRenderer _SOCRenderer;
        private NumberFormat _nf;
        
        public SOCRenderer()
            {
            _progress = new JProgressBar();
            _progress.setForeground(Color.green.darker());
            // Starting with the widest expected text makes getPreferredSize, which sets the SOC
            // column width, large enough for "100.0%".
            _label = new JLabel("100.0%");
            _nf = NumberFormat.getNumberInstance();
            _nf.setMinimumFractionDigits(1);
            _nf.setMaximumFractionDigits(1);
            
            add(_label);
            add(_progress);
            setOpaque(true);
            
            _SOCRenderer = new DefaultTableCellRenderer();
            }
                
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column)
            {
            // Run only so that the background, which reflects selection, can be copied below.
            _SOCRenderer.getTableCellRendererComponent(table,value, isSelected, hasFocus, row, column);
            Float v = (Float)value;
            if (((Float)value).floatValue() != _UNKNOWN)
                {
                // SOC is treated as a fraction: 0.756 shows "75.6%" and sets the bar to (int)(75.6
                // + 0.5) = 76, rounding to the nearest whole percent within the progress bar's
                // default 0 to 100 range.
                _label.setText(_nf.format(v.floatValue()*100) + "%");
                _progress.setValue((int)((v*100) + 0.5)); 
                setBackground(_SOCRenderer.getBackground());
                }
            else
                {
                _label.setText("Unknown SOC");
                setBackground(_INVALID_COLOR.brighter());
                }
            return this;
            }
        }
    
    private Main _main;
    /**
     * Row i holds the CellGroupInfo for group index i, from creation onward.
     */
    private FieldTableModel _ftm;
    private JTable _table;
    private JPanel _legend_p;
    private JPanel _sidebar_p;
    
    /**
     * Base tint for unknown values; the renderers paint the brighter() form of it.
     */
    private static final Color _INVALID_COLOR = new Color(255, 170, 170);
    
    /**
     * Column positions; these must match the switch cases in CellGroupRowModel and its field count
     * of 7.
     */
    private static final int _ID_INDEX = 0;
    private static final int _LMU_INDEX = 1;
    private static final int _CG_INDEX = 2;
    private static final int _SOC_INDEX = 3;
    private static final int _VOLT_INDEX = 4;
    private static final int _TEMP_INDEX = 5;
    private static final int _CELL_BALANCE_INDEX = 6;
    
    /**
     * Sentinel meaning "no known value": the CellGroupInfo getters return it, and the renderers
     * compare against it exactly.
     */
    private static final float _UNKNOWN = (float)0x7fff;
    
    private static final String _degC = "\u00B0C";
    /**
     * Config parameter read in the constructor to set the number of rows.
     */
    private static final String _NUM_CG_PARAMETER_NAME = "C_Number_of_Cell_Groups";
    private static final String _HTML = "<HTML><H3>Cell Group Information</H3></HTML>";
    }
