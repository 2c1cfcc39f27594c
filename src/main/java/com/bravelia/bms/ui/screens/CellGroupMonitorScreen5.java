/*
 * Shows a read-only Swing table with one row per configured cell group, and keeps it fresh by
 * polling the ECU for the "CellInfo[n]" item of each visible row. startView runs one pass of reads
 * for the rows on screen and remembers the name of the last read. When that name comes back while
 * the view is started, through either the success or the failure callback, the next pass begins,
 * so polling loops by itself. Each successful read replaces the row's CellGroupInfo data, whose
 * getters turn value states into sentinel floats. The renderers turn those sentinels into status
 * text, build tooltips from SysConfig, and draw a thicker top border wherever the LRU changes
 * between adjacent rows.
 */
package com.bravelia.bms.ui.screens;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.EcuConfigurationException;
import com.bravelia.bms.model.SysConfig;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.types.CellDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;
import com.bravelia.bms.ui.TableRowHeightUtil;
import com.sellafen.util.gui.table.FieldTableModel;
import com.sellafen.util.gui.table.RowModel;
import com.sellafen.util.gui.table.SearchableJTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Table row r, the n in "CellInfo[n]" and CellGroupInfo's zero-based index all denote the same
 * cell group, because rows are created in index order.
 */
public class CellGroupMonitorScreen5 extends ScreenView
{
	//-----Column indices-----
	private static final int _ID_INDEX = 0;
	private static final int _LMU_INDEX = 1;
	private static final int _CG_INDEX = 2;
	private static final int _LRU_INDEX = 3;
	private static final int _SOC_INDEX = 4;
	private static final int _VOLT_INDEX = 5;
	private static final int _TEMP_INDEX = 6;
	private static final int _CELL_BALANCE_INDEX = 7;
	private static final int _NUM_INDEX = 8;


	/**
	 * Sentinel floats used in place of a reading when a value state is not a normal reading;
	 * getVoltage and getTemperature map states onto them and the renderers compare against them to
	 * choose a status text. _UNKNOWN and SENSOR_LMU_NOT_REPORTING share 32767, so a value that was
	 * never read displays as an LMU that is not reporting.
	 */
	private static final float _UNKNOWN = 32767f;
	private static final float SENSOR_LMU_NOT_REPORTING		= 32767f;
	private static final float SENSOR_INPUT_OOR_LOW			= 32766f;
	private static final float SENSOR_MCU_CIRCUIT_FAILURE = 32765f;
	private static final float SENSOR_INPUT_OOR_HIGH			= 32764f;
	private static final float SENSOR_NOT_CONFIGURED		= 32763f;
	private static final float SENSOR_BAD_VALUE			= 32512f;
	private static final String  _degC = "\u00B0C";
	
	private static final String _HTML = "<HTML><H3>Cell Group Information</H3></HTML>";

    //-----Constructor---------------------------------------------------------
    public CellGroupMonitorScreen5(Main main)
    {
        super(main, _HTML, "images/cell_group_monitor.png");
        
        getEcu().getEcuDb();
		// _main must be assigned before _createCellGroupTbl, which reads the cell group count
		// through _main.getEcu() and would fail on a null field.
		_main = main;


		_createCellGroupTbl();
    }

    //-----ScreenView Methods------------------------------------------------------
    protected void startView()
    {
        // Starts the first polling pass; every later pass is started from dataReadSucceeded or
        // dataReadFailed.
        _requestVisibleCells();
    }

    //-----------------------------------------------------------------------------
	/**
	 * Override this method if this view can function on both CAN networks.
	 * @return <code>true</code> if this view can function on both CAN networks.
	 */
	public boolean allowCANSwitch() { return true; }

    

    protected void dataReadSucceeded(String dataName, DataValue value, int fraction_digits)
    {
        CellDataValue cellData = (CellDataValue)value;
        
        
        // The index is the text between the first '[' and the first ']'; for "CellInfo[12]"
        // startIndex is 9, endIndex is 11 and cgIndex is 12.
        int startIndex = dataName.indexOf("[")+1;
        int endIndex   = dataName.indexOf("]");
        
        // Cell group index in zero based.
        int cgIndex = Integer.parseInt(dataName.substring(startIndex, endIndex));
        // Indices outside the current rows are dropped, and with zero rows nothing is stored.
        if (cgIndex >= 0 && cgIndex < _ftm.getRowCount())
        {
            CellGroupInfo ci = (CellGroupInfo)_ftm.getRowObject(cgIndex);
            // Only a changed value is written back, so a repeated identical reading leaves the
            // model untouched.
            if (!cellData.equals(ci._cellData))
            {
                ci.setCellData(cellData);
                // The updated object is passed back through the model rather than only being
                // changed in place.
                _ftm.setRowObject(cgIndex, ci);
            }
        }

        // Only the reply to the last read of a pass starts the next pass; replies to earlier reads
        // in that pass only update their rows. After the view stops, isViewStarted is false and
        // the loop ends.
        if (isViewStarted() && dataName.equals(_lastRequestedDataName))
            _requestVisibleCells();
    }

    //-----------------------------------------------------------------------------
    protected void dataReadFailed(String dataName, Exception ex)
    {
        // A failed read must not stop polling. The last name of a pass restarts the whole pass;
        // other failed rows are read again by that pass, and any other name is retried alone
        // after a longer delay of 1000 against the usual 100.
        if (isViewStarted())
        {
            if (dataName.equals(_lastRequestedDataName))
                _requestVisibleCells();
            else if (!dataName.startsWith("CellInfo["))
                requestReadData(dataName, 1000);
        }
    }

  //-----------------------------------------------------------------------------
	//  Reports which configuration parameters are used by this view.
	//  @return This method returns a list of configuration parameters that 
	//  are used by this feature.
	
	public static String[] getConfigParamNamesUsed()
	{
		return new String[] { "C_Number_of_Cell_Groups",
		                      "C_Number_of_Temp_Sensors",
		        			  "C_Number_of_Cell_Groups_per_LMU",
		        			  "C_Number_of_Temp_Sensors_per_LMU",
		        			  "C_Number_Cells_per_CellGroup",
		        			  "C_Number_Cell_Groups_per_LRU"};
	}
  
    /**
     * Builds the cell group summary table, one row per configured cell group.
     */
    private void _createCellGroupTbl()
    {
    	int num_CGs;
    	
		try
		{
			IntegerDataValue idv = (IntegerDataValue)_main.getEcu().getConfigParamValue("C_Number_of_Cell_Groups");
			num_CGs = idv.getIntValue();
		}
		catch (EcuConfigurationException ex)
		{
			// A missing count gives an empty table, and with no rows _requestVisibleCells requests
			// nothing, so polling never starts.
			num_CGs = 0;
		}
    	
        ArrayList cellGroups = new ArrayList();

        // Row k holds cell group k, counted from zero, which is the same k later used in
        // "CellInfo[k]".
        for(int k=0;k< num_CGs;k++)
        {
        	cellGroups.add(new CellGroupInfo(k));
        }
        
        // FieldTableModel takes its column count, names and values from CellGroupRowModel, so the
        // table has _NUM_INDEX columns, addressed by the same index constants used in the renderer
        // setup below.
        _ftm = new FieldTableModel(new CellGroupRowModel(), cellGroups);
        _table = new SearchableJTable(_ftm);

        SOCRenderer socRenderer = new SOCRenderer();

        _table.setRowHeight(TableRowHeightUtil.getTableRowHeight());

        // The four numbering columns format with zero fraction digits, so their integer values
        // show without decimals.
        _table.getColumnModel().getColumn(_ID_INDEX).setCellRenderer(new FixedFractionRenderer(0));

        _table.getColumnModel().getColumn(_LMU_INDEX).setCellRenderer(new FixedFractionRenderer(0));

        _table.getColumnModel().getColumn(_CG_INDEX).setCellRenderer(new FixedFractionRenderer(0));
        _table.getColumnModel().getColumn(_LRU_INDEX).setCellRenderer(new FixedFractionRenderer(0));

        _table.getColumnModel().getColumn(_SOC_INDEX).setCellRenderer(socRenderer);

        _table.getColumnModel().getColumn(_VOLT_INDEX).setCellRenderer(new VoltageRenderer());
        _table.getColumnModel().getColumn(_TEMP_INDEX).setCellRenderer(new TemperatureRenderer());
        _table.getColumnModel().getColumn(_CELL_BALANCE_INDEX).setCellRenderer(new CellBalanceRenderer());


        _table.getColumnModel().getColumn(_ID_INDEX).setPreferredWidth(65);
        _table.getColumnModel().getColumn(_LMU_INDEX).setPreferredWidth(65);
        _table.getColumnModel().getColumn(_CG_INDEX).setPreferredWidth(65);
        _table.getColumnModel().getColumn(_LRU_INDEX).setPreferredWidth(65);

        // The SOC column width follows the renderer's preferred size, which at this point fits its
        // initial label "100.0%" plus the progress bar.
        _table.getColumnModel().getColumn(_SOC_INDEX).setPreferredWidth(socRenderer.getPreferredSize().width);
 
        _table.getColumnModel().getColumn(_VOLT_INDEX).setPreferredWidth(150);
        _table.getColumnModel().getColumn(_TEMP_INDEX).setPreferredWidth(150);
        _table.getColumnModel().getColumn(_CELL_BALANCE_INDEX).setPreferredWidth(50);

       
        JScrollPane scrollPane = new JScrollPane(_table);
        scrollPane.setBorder(com.sellafen.util.gui.IdiTitledBorder.createSpacedBorder("Cell Group Summary", TitledBorder.ABOVE_TOP, TitledBorder.LEFT));
       

        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Requests data for the cells currently visible in the table.
     */
    private void _requestVisibleCells()
    {
        // Get the visible rectangle on the view and request data for all the visible cells.
        Rectangle visible = _table.getVisibleRect();

        // Null means no read has been made yet in this pass; it also ends the outer loop as soon
        // as one request is made.
        _lastRequestedDataName = null;

        // Columns are scanned only until one has a visible cell, and for that column every row
        // whose rectangle meets the view is requested, so each visible row is read once per pass
        // rather than once per visible cell. Example: with rows 3 to 9 on screen, CellInfo[3]
        // through CellInfo[9] are requested and _lastRequestedDataName ends as "CellInfo[9]".
        for(int c=0;_lastRequestedDataName == null && c<_ftm.getColumnCount();c++)
        {
            for(int r = 0;r<_ftm.getRowCount();r++)
            {
                // includeSpacing true takes in the intercell gap, so a row that is only partly on
                // screen still counts as visible.
                Rectangle r1 = _table.getCellRect(r, c, true);

                if (visible.intersects(r1))
                {
                    String dataName = "CellInfo[" + r + "]";
                    requestReadData(dataName, 100);

                    // track the last request we made so we can react to that
                    // value when returned asynchronously.
                    _lastRequestedDataName = dataName;
                }
            }
        }

        // When nothing meets the visible rectangle, such as before the table has been laid out,
        // CellInfo[0] alone is read so the loop keeps going and a later pass can find the real
        // visible rows.
        if (_lastRequestedDataName == null)
        {
            // With no rows or columns nothing is requested and _lastRequestedDataName stays null,
            // so no callback can start another pass.
            if (_ftm.getRowCount() > 0 && _ftm.getColumnCount() > 0)
            {
                String dataName = "CellInfo[0]";
                requestReadData(dataName, 100);
    
                // track the last request we made so we can react to that
                // value when returned asynchronously.
                _lastRequestedDataName = dataName;
            }
        }
    }


    //-----------------------------------------------------------------------------
    private static class CellGroupRowModel implements RowModel
    {
        /**
         * _NUM_INDEX is one past the last column index, giving eight columns numbered 0 to 7.
         */
        public int getFieldCount() { return _NUM_INDEX; }

        public String getFieldName(int fieldIndex)
        {
            switch (fieldIndex)
            {
                case _CG_INDEX:     return "Cell Group";
                case _LMU_INDEX:    return "LMU";
                case _LRU_INDEX:    return "LRU";
                case _SOC_INDEX:    return "SOC";
                case _VOLT_INDEX:   return "Volts";
                case _TEMP_INDEX:   return "Temperature";
                case _ID_INDEX: 		return "ID";
                case _CELL_BALANCE_INDEX: return "Balance";
            }
            // Any index outside 0 to 7 gets this placeholder name.
            return "???";
        }

        //------------------------------------------------------------------------------------
        public Object getField(Object targetObject, int fieldIndex)
        {
            // Numeric fields are boxed as Integer or Float to match getFieldType, and the balance
            // column passes the enum through unchanged for CellBalanceRenderer.
            CellGroupInfo cg = (CellGroupInfo)targetObject;
            switch (fieldIndex)
            {
                case _CG_INDEX:     return new Integer(cg.getCG());
                case _LMU_INDEX:    return new Integer(cg.getLMU());
                case _LRU_INDEX:    return new Integer(cg.getLRU());
                case _SOC_INDEX:    return new Float(cg.getSOC());
                case _VOLT_INDEX:   return new Float(cg.getVoltage());
                case _TEMP_INDEX:   return new Float(cg.getTemperature());
                case _ID_INDEX: 		return new Integer(cg.getID());
                case _CELL_BALANCE_INDEX: return cg.getBalanceState();
            }
            return "???";
        }

        //------------------------------------------------------------------------------------
        public void setField(Object targetObject, int fieldIndex, Object value)
        {
        }
        
        //------------------------------------------------------------------------------------
        public Class getFieldType(int fieldIndex)
        {
            switch (fieldIndex)
            {
                case _CG_INDEX:     return Integer.class;
                case _LMU_INDEX:    return Integer.class;
                case _LRU_INDEX:    return Integer.class;
                case _SOC_INDEX:    return Float.class;
                case _VOLT_INDEX:   return Float.class;
                case _TEMP_INDEX:   return Float.class;
                case _ID_INDEX: 			return Integer.class;
                case _CELL_BALANCE_INDEX: return CellDataValue.BalanceState.class;  

            }
            return null;
        }

        //------------------------------------------------------------------------------------
        public boolean isEditable(Object targetObject, int fieldIndex)
        {
            // No cell is editable, and setField does nothing.
            return false;
        }
    }

    //-----------------------------------------------------------------------------
    private class CellGroupInfo
    {
        /**
         * Zero-based cell group index; it is the row and "CellInfo[n]" index, and every one-based
         * number shown for the row is derived from it.
         */
        private final int _cgIndex;
        private CellDataValue _cellData;

        //-------------------------------------------------------------------------------------
        public CellGroupInfo(int cgIndex)
        {
            _cgIndex = cgIndex;
            // Until the first successful read every value state is UNKNOWN, so voltage and
            // temperature show as LMU Not Reporting, SOC as Unknown SOC, and balance shows no
            // icon.
            _cellData = new CellDataValue(0, CellDataValue.ValueState.UNKNOWN,
                                          0, CellDataValue.ValueState.UNKNOWN,
                                          0, CellDataValue.ValueState.UNKNOWN,
                                          0, CellDataValue.ValueState.UNKNOWN,
                                          CellDataValue.BalanceState.BALANCE_OFF);
        }
        public void setCellData(CellDataValue cellData)
        {
            // The only caller is dataReadSucceeded, which passes each changed reading.
            _cellData = cellData;
        }

        //-------------------------------------------------------------------------------------
        public int getID()      			{ return _cgIndex + 1; }

        //-------------------------------------------------------------------------------------
        public int getLMU()
        {

			// Stays 0 when the configuration cannot be read, so 0 marks an unknown LMU; the
			// increment below runs only after a successful lookup.
			int lmuNumber = 0;

			try
			{
				SysConfig sysCfg = _main.getSysConfig();
				lmuNumber = sysCfg.getLMU_forCG(_cgIndex);
				// SysConfig numbers LMUs from zero, so a lookup of 2 is shown as LMU 3.
				lmuNumber++;				
			}
			catch (EcuConfigurationException ex)
			{
				// Configuration unavailable; report 0.
			}

			return lmuNumber;       
        }
        
        /**
         * Returns the Cell Group
         * @return the one based cell group number within its LMU, or 0 if not configured
         */
        public int getCG()      			
        { 
   
        	int cg_lmu = 0;
    		
			try
			{
				SysConfig sysCfg = _main.getSysConfig();
				// The unary plus makes this the zero-based position within the LMU plus one, so
				// position 0 is shown as 1; it stays 0 if the lookup throws.
				cg_lmu =sysCfg.getCg_InLMU(_cgIndex) +  + 1;				
			}
			catch (EcuConfigurationException ex)
			{
				// Configuration unavailable; report 0.
			}
  
        	return  cg_lmu;
     }
        
        /**
         * Returns the LRU
         * @return the one based LRU number, or 0 if not configured
         */
        public int getLRU()      			
        { 
           	   
        	try 
        	{
				/* The Cell Group selection is based on number of cell groups and the number of cell groups
				 per LRU, the LMU number is not dependent on the LMU/LRU combination.
				*/        		
        		int num_cells_lru = ((IntegerDataValue)_main.getEcu().getConfigParamValue("C_Number_Cell_Groups_per_LRU")).getIntValue();
        		int num_cells = ((IntegerDataValue)_main.getEcu().getConfigParamValue("C_Number_of_Cell_Groups")).getIntValue();
        		// Example: with 12 cell groups per LRU, index 25 gives 25 / 12 = 2, shown as LRU
        		// 3. This number comes from the configuration parameter, while the renderers'
        		// border rule uses SysConfig.getLRU_forCG.
        		return (_cgIndex / num_cells_lru) + 1;
             } 
        	catch (Exception e) 
        	{
				// Any exception, including division by zero when the per-LRU count is 0 or a
				// failed cast, yields 0.
				return 0;
			}
        	
        	
     }

        //-------------------------------------------------------------------------------------
        public float getTemperature()
        {
            // Each non-reading state becomes its matching sentinel constant, so one Float carries
            // either a reading or a status to TemperatureRenderer, which tells them apart only by
            // comparing against those constants.
            switch(_cellData.getTemperatureState())
            {
                case UNKNOWN:               return _UNKNOWN;
                case SENSOR_INPUT_OOR_LOW:    return SENSOR_INPUT_OOR_LOW;      
                case SENSOR_MCU_CIRCUIT_FAILURE: return SENSOR_MCU_CIRCUIT_FAILURE;      
                case SENSOR_INPUT_OOR_HIGH:   return SENSOR_INPUT_OOR_HIGH;  
                case SENSOR_NOT_CONFIGURED: return SENSOR_NOT_CONFIGURED;  
                case SENSOR_BAD_VALUE:    	return SENSOR_BAD_VALUE;  
                
                default:
                    // Any other state, including a normal one, passes the raw reading through.
                    return _cellData.getTemperature();
            }
        }
        //-------------------------------------------------------------------------------------
        public float getVoltage()
        {
            // Same mapping as getTemperature, read by VoltageRenderer; an UNKNOWN state becomes
            // 32767, which the renderer shows as LMU Not Reporting.
            switch(_cellData.getVoltageValueState())
            {
                case UNKNOWN:               return _UNKNOWN;
                case SENSOR_INPUT_OOR_LOW:    return SENSOR_INPUT_OOR_LOW;      
                case SENSOR_MCU_CIRCUIT_FAILURE: return SENSOR_MCU_CIRCUIT_FAILURE;      
                case SENSOR_INPUT_OOR_HIGH:   return SENSOR_INPUT_OOR_HIGH;  
                case SENSOR_NOT_CONFIGURED: return SENSOR_NOT_CONFIGURED;  
                case SENSOR_BAD_VALUE:    	return SENSOR_BAD_VALUE;  
                

                default:
                    return _cellData.getVoltage();
            }
        }

        //-------------------------------------------------------------------------------------
        public float getSOC()
        {
            // Only UNKNOWN becomes a sentinel here; every other SOC state returns the raw value.
            if (_cellData.getSOCValueState() == CellDataValue.ValueState.UNKNOWN) return _UNKNOWN;
            return _cellData.getSOC();
        }

        //-------------------------------------------------------------------------------------
        public float getCapacity()
        {
            if (_cellData.getCapacityState() == CellDataValue.ValueState.UNKNOWN) return _UNKNOWN;
            return _cellData.getCapacity();
        }

        //-------------------------------------------------------------------------------------
        public CellDataValue.BalanceState getBalanceState()
        {
        	return _cellData.getBalance();
        }
        

    }

    //-----------------------------------------------------------------------------
    private class FixedFractionRenderer extends DefaultTableCellRenderer
    {
        /**
         * A locale number format whose minimum and maximum fraction digits are equal, so every
         * value shows exactly that many decimals.
         */
        private final NumberFormat _nf;

        private FixedFractionRenderer(int fractionDigits)
        {
            setHorizontalAlignment(SwingConstants.CENTER);

            _nf = NumberFormat.getNumberInstance();
            _nf.setMinimumFractionDigits(fractionDigits);
            _nf.setMaximumFractionDigits(fractionDigits);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column)
        {
            if (value == null) return null;
            Number v = (Number)value;
            
            
            // The value is converted to float before formatting, so Integer IDs go through the
            // same fixed-digit format.
            String s = _nf.format(v.floatValue());

            // Passing the formatted string to the superclass keeps its selection colours and focus
            // handling.
            super.getTableCellRendererComponent(table, s, isSelected, hasFocus, row, column);
            
			SysConfig sysCfg = _main.getSysConfig();            
           
            // Row r is taken as cell group r. A row whose LRU differs from the row above gets a
            // 2-pixel gray top border, marking the start of each LRU after the first; row 0 never
            // gets one.
            if(row > 0)
            {
             // Draw a boarder at the boundaries of LRUs
             if (sysCfg.getLRU_forCG(row-1) != sysCfg.getLRU_forCG(row))
             {
            	 setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0, Color.GRAY));
                 
             }
             else
             {
                   // The zero-width border resets the renderer component, which is reused for
                   // every cell, so a boundary border is not carried onto the next row painted.
                   setBorder(BorderFactory.createLineBorder(Color.GRAY, 0));
             }
            }
            else
            	setBorder(BorderFactory.createLineBorder(Color.GRAY, 0));
            return this;
        }
    }

    /**
     * Shows an icon instead of text in the balance column.
     */
    public class CellBalanceRenderer extends DefaultTableCellRenderer
    {
		private CellBalanceRenderer()
        {
        	setHorizontalAlignment(SwingConstants.CENTER);
        }

		public Component getTableCellRendererComponent(JTable table, Object value,
                                                              boolean isSelected, boolean hasFocus,
                                                              int row, int column)
        {
             
			CellDataValue.BalanceState b = (CellDataValue.BalanceState)(value);
            // Empty text is passed so only the icon shows, while the superclass still sets the
            // selection colours.
            super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);


            // BALANCE_ON and BALANCE_CMD_OFF_ACTUAL_ON show the ON icon. Every other state clears
            // the icon, which is needed because the same component paints every cell.
            switch(b)
            {
            	case BALANCE_ON:
            	case BALANCE_CMD_OFF_ACTUAL_ON:
            		setIcon(com.bravelia.bms.ui.Icons.ON_ICON);
            		break;
            	default:
            		setIcon(null);
            		break;
            }
            
            SysConfig sysCfg = _main.getSysConfig();            
          
            
            // Same LRU boundary border rule as FixedFractionRenderer.
            if(row > 0)
            {
             // Draw a boarder at the boundaries of LRUs
             if (sysCfg.getLRU_forCG(row-1) != sysCfg.getLRU_forCG(row))
             {
            	 setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0, Color.GRAY));
                 
             }
             else
             {
                   setBorder(BorderFactory.createLineBorder(Color.GRAY, 0));
             }
            }
            else
            	setBorder(BorderFactory.createLineBorder(Color.GRAY, 0));
            
       
            return this;
          }
        
     }
     
   
    
    //-----------------------------------------------------------------------------
    private class VoltageRenderer extends JPanel implements TableCellRenderer
    {
        private JLabel _label;
        /**
         * Used only to get the background the table would give this cell, such as the selection
         * colour, which normal readings copy.
         */
        private DefaultTableCellRenderer _voltRenderer;
        private NumberFormat _nf;

        public VoltageRenderer()
        {
            _nf = NumberFormat.getNumberInstance();
            try
            {
                // Fraction digits follow the LMU_Volt_cg data item definition; any failure, such
                // as a missing item, falls back to whole volts.
                int _fraction_digits = 0;
                EcuDb ecuDb = getEcu().getEcuDb();
                DataItemDb dataItemDb = ecuDb.getDataItem("LMU_Volt_cg");
                _fraction_digits = dataItemDb.getFractionDigits();
                _nf.setMinimumFractionDigits(_fraction_digits);
                _nf.setMaximumFractionDigits(_fraction_digits);
            }
            catch (Exception ex)
            {
                _nf.setMinimumFractionDigits(0);
                _nf.setMaximumFractionDigits(0);
            }

            _label = new JLabel();
            add(_label);

            // Opaque, so the background set for each cell is actually painted.
            setOpaque(true);

            _voltRenderer = new DefaultTableCellRenderer();

            
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column)
        {
            if (value == null) return null;

            _voltRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            Float v = (Float)value;

            // Status values keep the light red invalid background; only the final branch switches
            // to the table's normal background.
            setBackground(_INVALID_COLOR.brighter());
            // _UNKNOWN and SENSOR_LMU_NOT_REPORTING are both 32767, so a value that was never read
            // also lands here.
            if(v.floatValue() == SENSOR_LMU_NOT_REPORTING || v.floatValue() == _UNKNOWN)
            {
                _label.setText("LMU Not Reporting");
            }
            else if(v.floatValue() == SENSOR_INPUT_OOR_LOW)
            {
                _label.setText("Input OOR Low");
            }
            else if(v.floatValue() == SENSOR_MCU_CIRCUIT_FAILURE )
            {
                _label.setText("MCU Circuit Failure");
            }
            else if(v.floatValue() == SENSOR_INPUT_OOR_HIGH )
            {
                _label.setText("Input OOR High");
            }
            else if(v.floatValue() == SENSOR_NOT_CONFIGURED )
            {
                _label.setText("Not Configured");
            }
            else if(v.floatValue() == SENSOR_BAD_VALUE )
            {
                _label.setText("Sensor Bad Value");
            }
            else
            {
                setBackground(_voltRenderer.getBackground());
                _label.setText(_nf.format(v.floatValue()) + " V");
            }

            StringBuilder h = new StringBuilder();

            SysConfig sysCfg = _main.getSysConfig();            
           
            
            // Same LRU boundary border rule as FixedFractionRenderer.
            if(row > 0)
            {
             // Draw a boarder at the boundaries of LRUs
             if (sysCfg.getLRU_forCG(row-1) != sysCfg.getLRU_forCG(row))
             {
            	 setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0, Color.GRAY));
                 
             }
             else
             {
                   setBorder(BorderFactory.createLineBorder(Color.GRAY, 0));
             }
            }
            else
            	setBorder(BorderFactory.createLineBorder(Color.GRAY, 0));
            
            // The tooltip gives the one-based ID and the group's place on its LMU and LRU, each
            // SysConfig lookup being zero-based plus one; row 13 with getCg_InLMU 1 and
            // getLMU_forCG 3 reads "Voltage #2 on LMU #4".
            h.append("<HTML>");
            try
            {
                // The ID object uses 1 based ID value. Lets convert 
                h.append("<U>ID " + (row + 1) + "</U><BR>");
                
                // Find cell # on LMU
                int cg_lmu = sysCfg.getCg_InLMU(row) + 1;
                // Find the LMU number
                int lmu_cg = sysCfg.getLMU_forCG(row)+1;
                // Find the cell grp on LRU
                int cg_lru = sysCfg.getCg_InLRU(row) + 1;
                // Find the LRU number
                int lru_cg = sysCfg.getLRU_forCG(row) + 1;
                
              
                	// The Cell Group on LMU
                	h.append("&nbsp;&nbsp;Voltage #" + cg_lmu + " on LMU #" +  lmu_cg + "<BR>");
                	// The Cell Group on LRU and its LRU
                	h.append("&nbsp;&nbsp;Cell Group #" + cg_lru + " on LRU #" +  lru_cg);
                	h.append("<BR>");

            }
            catch (EcuConfigurationException ex)
            {
                // The ID line is already appended when a lookup throws, so the tooltip shows the
                // ID followed by this text.
                h.append("LMU Not Configured");
            }
            h.append("</HTML>");

            setToolTipText(h.toString());
            
            
            return this;
        }
    }
    
   
    //-----------------------------------------------------------------------------
    private class TemperatureRenderer extends JPanel implements TableCellRenderer
    {
        private final JLabel _label;
        private final DefaultTableCellRenderer _tempRenderer;
        private final NumberFormat _nf;

        public TemperatureRenderer()
        {
            _nf =  NumberFormat.getNumberInstance();

            try
            {
                int _fraction_digits = 0;
                EcuDb ecuDb = getEcu().getEcuDb();
                // Fraction digits follow the CORE_Tmax data item definition; any failure falls
                // back to whole degrees.
                DataItemDb dataItemDb = ecuDb.getDataItem("CORE_Tmax");
                _fraction_digits = dataItemDb.getFractionDigits();
                _nf.setMinimumFractionDigits(_fraction_digits);
                _nf.setMaximumFractionDigits(_fraction_digits);
            }
            catch (Exception ex)
            {
                _nf.setMinimumFractionDigits(0);
                _nf.setMaximumFractionDigits(0);
            }

            _label = new JLabel();
            add(_label);

            setOpaque(true);

            _tempRenderer = new DefaultTableCellRenderer();
        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column)
        {
            if (value == null) return null;

            _tempRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            Float v = (Float)value;
            EcuDb ecuDb = getEcu().getEcuDb();
            // The zone text for this row is appended in parentheses to every label except the
            // empty Not Configured one.
            String zoneText = ecuDb.getTemperatureZoneText(row,_main.getSysConfig());

            setBackground(_INVALID_COLOR.brighter());

            if(v.floatValue() == SENSOR_LMU_NOT_REPORTING || v.floatValue() == _UNKNOWN)
            {
            	_label.setText("LMU Not Reporting" + "(" + zoneText + ")");   
            }
            else if(v.floatValue() == SENSOR_INPUT_OOR_LOW)
            {
            	_label.setText("Input OOR Low" + "(" + zoneText + ")");   
            }
            else if(v.floatValue() == SENSOR_MCU_CIRCUIT_FAILURE )
            {
            	_label.setText("MCU Circuit Failure" + "(" + zoneText + ")");    
            }
            else if(v.floatValue() == SENSOR_INPUT_OOR_HIGH )
            {
            	_label.setText("Input OOR High" + "(" + zoneText + ")");   
            }
            else if(v.floatValue() == SENSOR_NOT_CONFIGURED )
            {
            	// An unconfigured sensor leaves the cell blank on the normal background rather
            	// than showing a status.
            	setBackground(_tempRenderer.getBackground());
            	_label.setText("");   
            }
            else if(v.floatValue() == SENSOR_BAD_VALUE )
            {
            	_label.setText("Sensor Bad Value" + "(" + zoneText + ")");   
            }
            else
            {
            	_label.setText(_nf.format(v.floatValue()) + _degC + "  (" + zoneText + ")");
            	setBackground(_tempRenderer.getBackground());
            }
            
            SysConfig sysCfg = _main.getSysConfig();            
            
            if(row > 0)
            {
             // Draw a boarder at the boundaries of LRUs
             if (sysCfg.getLRU_forCG(row-1) != sysCfg.getLRU_forCG(row))
             {
            	 setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0, Color.GRAY));
                 
             }
             else
             {
                   setBorder(BorderFactory.createLineBorder(Color.GRAY, 0));
             }
            }
            else
            	setBorder(BorderFactory.createLineBorder(Color.GRAY, 0));
            
            StringBuilder h = new StringBuilder();
            h.append("<HTML>");
            try
            {
                IntegerDataValue idv = (IntegerDataValue)_main.getEcu().getConfigParamValue("C_Number_of_Temp_Sensors");
                int num_temps = idv.getIntValue();
                
                // There are tempsPerLRU zones per LRU. Each zone covers cgsPerLRU / tempsPerLRU
                // consecutive rows and owns num_temps / num_temp_zones sensors, all using integer
                // division.
                int num_temp_zones = ((sysCfg.getTotalCgs() / sysCfg.getCgsPerLRU()) * sysCfg.getTempsPerLRU());
                int num_cg_per_temp_zone = sysCfg.getCgsPerLRU() / sysCfg.getTempsPerLRU();
                int num_temp_per_zone = num_temps / num_temp_zones;
                
                // Fewer sensors than zones would give zero sensors per zone, so only the invalid
                // text is shown.
                if (num_temps < num_temp_zones)
                {
                    h.append("Invalid Configuration");
                }
                else
                {
                	// Based on the row and the number of cell groups per temperature zone,
                	// determine the zone and the temperature sensor index.
                    int temp_zone = row / num_cg_per_temp_zone;
                    // Example: 24 cell groups, 12 per LRU, 4 temps per LRU and 8 sensors give 8
                    // zones of 3 rows with 1 sensor each; row 6 is zone 2 with temp_num 1*2 + 0 =
                    // 2, and row 7 gives temp_num 1*2 + 1 = 3.
                    int temp_num = num_temp_per_zone * temp_zone + (row % num_cg_per_temp_zone);
                    
                    // Find out the number of temps per lru
                    int num_temps_per_lru = num_temps / (sysCfg.getTotalCgs() /sysCfg.getCgsPerLRU());
                    // Sensors are numbered within an LRU by taking temp_num modulo the sensors per
                    // LRU; in the example 8 / 2 = 4 per LRU, so temp_num 2 is Temp #3 on its LRU.
                    int temp_num_in_lru = ((temp_num) % num_temps_per_lru) + 1;
                    
                    // The LRU 
                    int lru_num = sysCfg.getLRU_forCG(row) + 1;

                    // Only the first num_temp_per_zone rows of each zone have a sensor. In the
                    // example row 6 passes (2 < 3), while row 7 fails (3 < 3 is false), so its
                    // tooltip reads Not Configured.
                    if (temp_num < (temp_zone * num_temp_per_zone + num_temp_per_zone))
                    {
                    	h.append("<U>Temp # " + (temp_num + 1) + "</U><BR>");

                    	h.append("&nbsp;&nbsp;Temp #" + (sysCfg.getTemp_InLMU(temp_num) + 1) + " on LMU #" + (sysCfg.getLMU_forTemp(temp_num) + 1) + "<BR>");
                    	
                    	h.append("&nbsp;&nbsp;Temp #" + temp_num_in_lru + " on LRU #" + lru_num + "<BR>");
                       
                    }
                    else
                        h.append("Not Configured");
                }
                    
            }
            catch (EcuConfigurationException ex)
            {
                h.append("LMU Not Configured");
            }
            h.append("</HTML>");

            setToolTipText(h.toString());
            return this;
        }
    }

    //-----------------------------------------------------------------------------
    private class SOCRenderer extends JPanel implements TableCellRenderer
    {
        private JProgressBar _progress;
        private JLabel _label;
        private DefaultTableCellRenderer _SOCRenderer;
        private NumberFormat _nf;

        //-------------------------------------------------------------------------------------
        public SOCRenderer()
        {
            _progress = new JProgressBar();
            _progress.setForeground(Color.green.darker());
            // The initial text sizes the label and so the panel's preferred width, which
            // _createCellGroupTbl uses as the SOC column width.
            _label = new JLabel("100.0%");
            _nf = NumberFormat.getNumberInstance();
            _nf.setMinimumFractionDigits(1);
            _nf.setMaximumFractionDigits(1);

            add(_label);
            add(_progress);
            setOpaque(true);

            _SOCRenderer = new DefaultTableCellRenderer();
            
        }

        //-------------------------------------------------------------------------------------
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column)
        {
            if (value == null) return null;

            _SOCRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            Float v = (Float)value;
           
            // SOC is read as a fraction: 0.456 shows "45.6%" and sets the bar to (int)(45.6 + 0.5)
            // = 46, within the bar's default range of 0 to 100.
            if (((Float)value).floatValue() != _UNKNOWN)
            {
                _label.setText(_nf.format(v.floatValue() * 100f) + "%");
                _progress.setValue((int)(v * 100f + 0.5));
                setBackground(_SOCRenderer.getBackground());
            }
            else
            {
                _label.setText("Unknown SOC");
                setBackground(_INVALID_COLOR.brighter());
            }
            
            SysConfig sysCfg = _main.getSysConfig();            
           
            
            // Same LRU boundary border rule as FixedFractionRenderer.
            if(row > 0)
            {
             // Draw a boarder at the boundaries of LRUs
             if (sysCfg.getLRU_forCG(row-1) != sysCfg.getLRU_forCG(row))
             {
            	 setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0, Color.GRAY));
                 
             }
             else
             {
                   setBorder(BorderFactory.createLineBorder(Color.GRAY, 0));
             }
            }
            else
            	setBorder(BorderFactory.createLineBorder(Color.GRAY, 0));

            return this;
        }
    }

    /**
     * Light red; the renderers use its brighter() form, (255, 242, 242), as the background for
     * status values.
     */
    private static final Color _INVALID_COLOR = new Color(0xFF, 0xAA, 0xAA);

    /**
     * Name of the final read requested in the current pass, or null when no pass is outstanding;
     * both callbacks compare against it to decide when to start the next pass.
     */
    private String _lastRequestedDataName;
   
    private Main _main;
    /**
     * Holds one CellGroupInfo per cell group, in index order.
     */
    private FieldTableModel _ftm;
    private JTable _table;
    private JPanel _legend_p;
    private JPanel _sidebar_p;
}
