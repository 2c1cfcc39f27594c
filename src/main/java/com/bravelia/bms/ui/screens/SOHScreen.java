/*
 * Shows capacity data for cell groups, taken from the ECU configuration, and lets the user edit,
 * import, revert and write back baseline capacities. _init builds one CGInfo per cell group and
 * packs consecutive ones into LRUInfo objects. The summary table is backed by _lruInfoList. The
 * outer EventHandler loads the selected LRU's CGInfo objects into the detail table, so edits made
 * there change the same objects the summary row aggregates. Saving encodes each baseline as an
 * 8-bit code relative to the average baseline and writes L_cg_average, L_cg_vector, NV_CLI_cg and
 * a nonvolatile-save request. CGInfo defaults are only replaced once the three tracked writes
 * report success. The constructor must run _init before _createUI, because the panels read
 * _lruInfoList and _eHandlerMain.
 */
package com.bravelia.bms.ui.screens;

import com.bravelia.bms.model.DataReadListener;
import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.DataWriteListener;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.EcuConfigurationException;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.types.FloatArrayDataValue;
import com.bravelia.bms.model.types.FloatDataValue;
import com.bravelia.bms.model.types.IntArrayDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Icons;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;
import com.bravelia.bms.ui.TableRowHeightUtil;
import com.bravelia.bms.ui.screens.soh.SOHWizardDialog;
import com.sellafen.util.gui.GuiUtils;
import com.sellafen.util.gui.IdiTitledBorder;
import com.sellafen.util.gui.IdiVerticalFlowLayout;
import com.sellafen.util.gui.table.FieldTableModel;
import com.sellafen.util.gui.table.FilteredJTable;
import com.sellafen.util.gui.table.RowModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Screen view that holds the shared LRU and cell-group model, the summary and detail panels, and
 * the listener that connects the two tables.
 */
public class SOHScreen extends ScreenView
{   
    private static final String _HTML =
            "<HTML><H3>State Of Health</H3></HTML>";            
    /**
     * Equal to _ID_INDEX (both 0), so the summary row model can use either name for the first
     * column.
     */
    private static final int _LRU_INDEX = 0;

    /**
     * Column positions shared by both row models and by the renderer setup in both _createTbl
     * methods; each RowModel's getFieldCount of 5 must match these indexes.
     */
    private static final int _ID_INDEX = 0;
    private static final int _BASE_CAP_AH_INDEX = 1;
    private static final int _CAP_FADE_PCT_INDEX = 2;
    private static final int _EST_CAP_AH_INDEX = 3;
    private static final int _MODIFIED_INDEX = 4;
    
    /**
     * Static so that the static nested LRUInfo can read the nominal capacity and cells-per-group
     * count; each new SOHScreen overwrites it in _init.
     */
    private static LRUConfig _lruConfig;    
    
    private LRUSummary _lruSummary;
    private LRUDetail _lruDetail;

    /**
     * Holds one LRUInfo per LRU in LRU order; the summary FieldTableModel wraps this list, and the
     * outer EventHandler indexes it by the selected summary row.
     */
    private ArrayList<LRUInfo> _lruInfoList;   // table model for LRU summary
    /**
     * Outer selection listener, registered on the summary table, that refills the detail table; it
     * must exist before LRUSummary is constructed.
     */
    private EventHandler _eHandlerMain;
    
    
    /** Constructor */
    public SOHScreen(Main m)
    {
       // Passes the screen's HTML heading and icon path to ScreenView.
       super(m, _HTML, "images/SOH.png");
       
      // The model and _eHandlerMain must be built first, because both panels read _lruInfoList and
      // the summary table registers _eHandlerMain while it is being created.
      _init(m.getEcu());
      _createUI();
    }
    
    /**
     * Return an array of the config param names used by this screen.
     */
    public static String[] getConfigParamNamesUsed()
    {
        // Every name here is read by _init or LRUConfig; NV_CLI_cg, L_cg_vector and L_cg_average
        // are also written back by the summary panel's save.
        return new String[] {"C_Number_Cell_Groups_per_LRU",
                             "C_Cell_Capacity_Ah",
                             "C_Number_Cells_per_CellGroup",
                             "C_Number_of_Cell_Groups",
                             "NV_CLI_cg",
                             "L_cg_vector",
                             "L_cg_average",
                             "C_Number_of_Temp_Sensors_per_LMU",
                             "C_Number_of_Cell_Groups_per_LMU"};
    }


    /** Called when view is first shown */
    @Override
    protected void startView()
    {
        // Requests a fresh NV_CLI_cg read each time the view starts; refresh() does nothing while
        // any LRU has unsaved edits.
        _lruSummary.refresh();
    }
    
    /**
     * Returns true to allow CAN switching while this screen is shown.
     */
    @Override
    public boolean allowCANSwitch()
    {
        return true;
    }

    /** Create MVC */
    private void _createUI()
    {
        // The summary is built before the detail panel; the detail table stays empty until a
        // summary row is selected.
        _lruSummary = new LRUSummary();
        _lruDetail = new LRUDetail();
       
        setLayout(new BorderLayout(20, 20));
        // Vertical split with the LRU summary on top and the selected LRU's cell groups below.
        JSplitPane splitP = new JSplitPane();
        splitP.setTopComponent(_lruSummary.getSummaryPanel());
        splitP.setBottomComponent(_lruDetail.getDetailPanel());
        splitP.setOrientation(JSplitPane.VERTICAL_SPLIT);
        add(splitP);
    }

    
    /** Initialize data model */
    private void _init(Ecu ecu)
    {
        // build LRU config object
        _lruConfig = new LRUConfig(ecu);
        
        // Both this list and the handler are created before _createUI, which needs them.
        _lruInfoList = new ArrayList<LRUInfo>();
        _eHandlerMain = new EventHandler(); 
        
        // Runs across all LRUs, so cell groups are numbered consecutively: with 10 groups and 4
        // per LRU, LRU 0 gets 0-3, LRU 1 gets 4-7 and LRU 2 gets 8-9.
        int cgIndex = 0;
        // These three arrays are read once here; later CLI values come in through the summary
        // panel's refresh read.
        FloatArrayDataValue cliCG = (FloatArrayDataValue)
                ecu.getConfigParamValue("NV_CLI_cg");
        IntArrayDataValue capCG =
                (IntArrayDataValue)ecu.getConfigParamValue("L_cg_vector");
        FloatDataValue avgCap = (FloatDataValue)
                ecu.getConfigParamValue("L_cg_average");
        
        // getNumLRUs is the rounded-up quotient from LRUConfig, so the last LRU may be partly
        // filled.
        for(int i = 0; i < _lruConfig.getNumLRUs(); i++)
        {
            // create LRUInfo from CGInfo data
            ArrayList<CGInfo> cgInfoList = new ArrayList<CGInfo>();
            
            for(int k = 0; k < _lruConfig.getNumCGsPerLRU(); k++)
            {
                // Stops adding groups once the NV_CLI_cg array is exhausted, so the trailing LRU
                // gets fewer entries when the count is not a multiple of the per-LRU size.
                if(cgIndex < cliCG.getElementCount())
                {
                    // The encoded value from L_cg_vector is decoded against the shared average
                    // inside CGInfo; the post-increment passes the current index and then advances
                    // to the next cell group.
                    cgInfoList.add(new CGInfo(cliCG.getElementValue(cgIndex),
                                            avgCap.getFloatValue(),
                                            capCG.getElementValue(cgIndex),
                                            cgIndex++));
                }
            }
            // The LRU index is the loop counter, so it matches the LRU's position in _lruInfoList.
            _lruInfoList.add(new LRUInfo(cgInfoList, i));   
        }
    }
    
    /** Update enable state of both LRU Summary and LRU Detail panels */
    private void _updateEnables()
    {
        // Recomputes button states in both panels after any model change, then calls updateUI on
        // the whole screen.
        _lruSummary.updateEnableConditions();
        _lruDetail.updateEnableConditions();
        this.updateUI();   
    }
    
    /** Launch SOH Test wizard */ 
    private void _startSOHTest()
    {
        // The wizard receives the ECU and the per-LMU, per-group and total counts read by
        // LRUConfig.
        JFrame parent = (JFrame) GuiUtils.getRootFrame(this);
    	SOHWizardDialog dlg = new SOHWizardDialog(
    			parent, this.getEcu(), 
    			_lruConfig.getNumCGsPerLMU(), 
    			_lruConfig.getNumTempsPerLMU(),
    			_lruConfig.getNumCellsPerCG(),
    			_lruConfig.getNumCGs());
    	dlg.setVisible(true);
    }
    
    /** LRU Summary panel */
    private class LRUSummary
    {      
        /**
         * Counts only the L_cg_average, L_cg_vector and NV_CLI_cg writes; the fourth write,
         * Svc_Tool_Save_Nonvolatiles, is not counted.
         */
        private static final int _SOH_NUM_WRITE_REQUESTS = 3;
        
        JPanel _summaryP;
        FilteredJTable _table;
        FieldTableModel _ftm;
        
        
        /** Constructor */
        private LRUSummary()
        {
            _init();
            
        }
        
        /** Return the summary panel */
        public JPanel getSummaryPanel()
          {  return _summaryP; }

        /** Return the table */
        public FilteredJTable getTable()
          {  return _table; }
        
        /** Return the FieldTableModel */
        public FieldTableModel getFieldTableModel()
          {  return _ftm; }
        
        /** Initiate the refresh of the NV_CLI_cg parameter */
        public void refresh()        
        {
            // Goes through the button so the same enable rule applies: no read happens while edits
            // are pending, because the read overwrites both current and default CLI values.
            if(_refreshBtn.isEnabled())
                _refreshBtn.doClick();
        }
        
        /** Update enable state of components */
        public void updateEnableConditions()
        {
            // An LRU counts as modified when any of its cell groups is modified.
            boolean modified = false;
            for(int i = 0; i < _ftm.getRowCount(); i++)
            {
                if(((LRUInfo)_ftm.getRowObject(i)).isModified())
                    modified = true;
            }
            _saveAllBtn.setEnabled(modified);
            _revertAllBtn.setEnabled(modified);
            // Refresh is only offered when nothing is modified; Save All and Revert All are only
            // offered when something is.
            _refreshBtn.setEnabled(modified == false);
        }

        
        /** Initialize components and add to containers */
        private void _init()
        {
            // Created first because _createTbl registers it on the table model and
            // _createOptionsPanel registers it on every button.
            _eHandler = new EventHandler();
            
            LRUSummaryRowModel rm = new LRUSummaryRowModel();
            
            // Create panel
            BorderLayout bl = new BorderLayout();
            bl.setHgap(10);
            _summaryP = new JPanel(bl);
            
            _table = _createTbl(rm);
            // The inner handler only recomputes enables; _eHandlerMain refills the detail table
            // from the selected row.
            _table.getSelectionModel().addListSelectionListener(_eHandler);
            _table.getSelectionModel().addListSelectionListener(_eHandlerMain);
            // Single selection, so the detail panel always shows at most one LRU.
            _table.getSelectionModel().setSelectionMode(
                    ListSelectionModel.SINGLE_SELECTION); 
            JScrollPane tableSP = new JScrollPane(_table);
            // The scroll pane's preferred width is the sum of the header-based column widths.
            int w_total = _setColumnWidths(rm, _table.getColumnModel());
            tableSP.setPreferredSize(new Dimension(w_total, 200));
            
            _summaryP.add(tableSP, BorderLayout.CENTER);
            _summaryP.add(_createOptionsPanel(), BorderLayout.EAST);
            _summaryP.setBorder(
                    IdiTitledBorder.createSpacedBorder("LRU Summary", 5, 5));
        }
        
        /** Create options panel */
        private JPanel _createOptionsPanel()
        {
            IdiVerticalFlowLayout vfl = new IdiVerticalFlowLayout();
            vfl.setVGap(70);
            JPanel p = new JPanel(vfl);
              JPanel p1 = new JPanel(new IdiVerticalFlowLayout());
              JPanel p2 = new JPanel(new IdiVerticalFlowLayout());
            _revertAllBtn = _createJButton("Revert All", false);
            _saveAllBtn = _createJButton("Save All", false);
            _resetToNomBtn = _createJButton("Reset To Nominal", true);
            _refreshBtn = _createJButton("Refresh", true);
            _importSOHBtn = _createJButton("Import SOH Results", true);
            _sohTestBtn = _createJButton("Start SOH Test", true);
              p1.add(_saveAllBtn);
              p1.add(_revertAllBtn);
              p1.add(_refreshBtn);
              p2.add(_resetToNomBtn);
              p2.add(_importSOHBtn);
              p2.add(_sohTestBtn);
            p.add(p1);
            p.add(p2);
            return p;
        }
        
        /** Create the table */
        private FilteredJTable _createTbl(LRUSummaryRowModel rm)
        {
            DefaultTableCellRenderer r = new DefaultTableCellRenderer();
            r.setHorizontalAlignment(SwingConstants.CENTER);

            // Wraps _lruInfoList directly, so the table reflects changes made to the LRUInfo
            // objects; the row model needs this model to work out the LRU number.
            _ftm = new FieldTableModel<LRUInfo>(rm, _lruInfoList);
            _ftm.addTableModelListener(_eHandler);
            // Must be set before the table renders, because LRUSummaryRowModel.getField asks the
            // model for a row index.
            rm.setFTM(_ftm);
            FilteredJTable tbl = FilteredJTable.getFilteredJTable(_ftm);
            tbl.setRowHeight(TableRowHeightUtil.getTableRowHeight());
            // Column 0 is centred; the capacity, fade and modified columns get renderers that
            // expect Float, Float and Boolean values.
            tbl.getColumnModel().getColumn(_LRU_INDEX).setCellRenderer(r);
            tbl.getColumnModel().getColumn(
                    _BASE_CAP_AH_INDEX).setCellRenderer(
                    new CapacityRenderer());
            tbl.getColumnModel().getColumn(
                    _CAP_FADE_PCT_INDEX).setCellRenderer(
                    new PercentFadeRenderer());
            tbl.getColumnModel().getColumn(
                    _EST_CAP_AH_INDEX).setCellRenderer(
                    new CapacityRenderer());
            tbl.getColumnModel().getColumn(
                    _MODIFIED_INDEX).setCellRenderer(
                    new ModifiedRenderer());
            tbl.getSelectionModel().addListSelectionListener(_eHandler);
            return tbl;
        }
       
        /** Set column widths and return total width */
        private int _setColumnWidths(RowModel rm, TableColumnModel tcm)    
        {
            JLabel l = new JLabel();
            int w_total = 0;
            
            // Width per column is 1.4 times the header label's preferred width, with a minimum of
            // 70: a 40 px header gets 70, a 100 px header gets 140.
            for(int k=0; k < rm.getFieldCount(); k++)
            {
                String txt = rm.getFieldName(k);
                l.setText(txt);
                Dimension sz = l.getPreferredSize();
                int w = (int) Math.max(sz.width * 1.4, 70.0);
                tcm.getColumn(k).setPreferredWidth(w);     
                w_total += w;
            }
            return w_total;
        } 
    
        /** Import SOH file */
        private File _importSOHFile()
        {
            File selectedFile = null;
            // The last imported file path is stored under SOHPath in this class's package
            // preference node; the user's home directory is the first-time default.
            Preferences prefs =
                    Preferences.userNodeForPackage(this.getClass());
            JFileChooser chooser = new JFileChooser();
            File currentDir = new File(prefs.get("SOHPath",
                    System.getProperty("user.home")));
            chooser.setCurrentDirectory(currentDir);
            // Pre-fills the name field with "*.csv".
            chooser.setSelectedFile(new File("*.csv"));
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            FileFilter filter = new FileFilter()
            {
                @Override
                public boolean accept(File f)
                {
                    // The filter is case-sensitive, so a file ending ".CSV" is not listed.
                    if(f.getAbsolutePath().endsWith(".csv"))
                        return true;
                    return false;
                }

                @Override
                public String getDescription()
                {   return ".csv";  }           
            };
            
            chooser.setFileFilter(filter);
            
            // With no parent component, the dialog is not centred over the screen.
            int option = chooser.showDialog(null, "Import");
            if(option == JFileChooser.APPROVE_OPTION)
            {
                selectedFile = chooser.getSelectedFile();
                // Only an existing regular file is accepted; its trimmed absolute path is saved
                // for next time.
                if((selectedFile != null) && selectedFile.isFile())
                {
                    prefs.put("SOHPath",
                            selectedFile.getAbsolutePath().trim());
                    return selectedFile;
                }                
            }
            
            // Returns null on cancel or when the choice is not a regular file; the caller then
            // does nothing.
            return null;
        }

        /**
         * Computes a new average from the current baselines, encodes every cell group's baseline
         * against that average, and requests four writes, all reported back to _eHandler.
         */
        private void _saveResultsToBMS()
        {
        	// Save the L_cg_vector (capacity), 
        	// NV_CLI_cg (capacity loss index), 
        	// and L_cg_average (average nominal capacity).

            int[] encodedCap = new int[_lruConfig.getNumCGs()];
            // Both arrays are indexed by each CGInfo's global index, so their order matches the
            // ECU's cell-group order, not the LRU grouping.
            float[] cli = new float[_lruConfig.getNumCGs()];
            // The average itself changes when baselines change, so every encoding, including
            // unedited groups, is computed against this new value.
            float L_cg_average = _getAvgCap();
            
            for(LRUInfo lruInfo : _lruInfoList)
            {
                for(CGInfo cgInfo : lruInfo.getCGInfoList())
                {
                	// Nearest 8-bit code for this group's baseline relative to L_cg_average; see
                	// CGInfo._encode.
                	encodedCap[cgInfo.getIndex()] =
                			cgInfo.getEncodedCapacity(L_cg_average);
                	cli[cgInfo.getIndex()] = cgInfo.getCapacityLossIndex();
                }
            }
            
            // Wraps the three arrays and the average in the value types requestWriteData takes.
            IntArrayDataValue iadv = new IntArrayDataValue(encodedCap);
            FloatArrayDataValue fadv = new FloatArrayDataValue(cli);
            FloatDataValue fdv = new FloatDataValue(L_cg_average);
            
            // Write to BMS
            getEcu().requestWriteData("L_cg_average", fdv, 
            		Ecu.Priority.HIGHEST_PRIORITY, _eHandler);
            // The two capacity writes use HIGHEST_PRIORITY and the CLI write uses HIGH_PRIORITY.
            getEcu().requestWriteData("L_cg_vector", iadv, 
            		Ecu.Priority.HIGHEST_PRIORITY, _eHandler);
            getEcu().requestWriteData("NV_CLI_cg", fadv, 
                    Ecu.Priority.HIGH_PRIORITY, _eHandler);
            
            // Writes 1 to Svc_Tool_Save_Nonvolatiles after the data writes; the result of this
            // write is not counted by the handler.
            IntegerDataValue idv = new IntegerDataValue(1);
            getEcu().requestWriteData("Svc_Tool_Save_Nonvolatiles", idv, 
            		Ecu.Priority.HIGHEST_PRIORITY, _eHandler);
        }

        /**
         * Mean of all cell-group baselines, divided by the configured group count rather than by
         * the number of CGInfo objects: baselines 100, 98 and 102 with 3 groups give 100.0. With
         * no cell groups configured the result is NaN (0/0).
         */
        private float _getAvgCap()
        {
        	float sumCap = 0.0f;
            for(LRUInfo lruInfo : _lruInfoList)
            {
                for(CGInfo cgInfo : lruInfo.getCGInfoList())
                {
                	sumCap += cgInfo.getBaselineCapacity();
                }
            }
            return sumCap / _lruConfig.getNumCGs();
        }
        
        /** Helper for creating JButtons */
        private JButton _createJButton(String text, boolean enabled)
        {
            // Every button shares _eHandler, which tells them apart by event source.
            JButton b = new JButton(text);
            b.addActionListener(_eHandler);
            b.setEnabled(enabled);
            return b;
        }
        
        /** Parse the .csv file containing the SOH results */
        private class SOHResults
        {
           /**
            * Taken from the "Cell Groups:" line; stays 0 when the file has no such line.
            */
           private int _numCGs;
           private ArrayList<Float> _cgCapList;
           
           private SOHResults(File file) throws Exception
           {
               // Reads the whole file into lines first, then parses them; any failure propagates
               // to the import handler.
               _cgCapList = _parseTxt(_loadFile(file));
           }
           
           public int getNumCellGroups()
           {  return _numCGs; }
           
           /**
            * Checks against the declared count, not the list length; fewer data lines than
            * declared makes get throw, which the import handler reports as a file error.
            */
           public float getCGCap(int index)
           {
               if(index < _numCGs)
                   return _cgCapList.get(index);
               return 0;
           }
           
           private ArrayList<String> _loadFile(File file) throws Exception
           {
               InputStream is = new FileInputStream(file);
               BufferedReader inputStream = null;
               ArrayList<String> imageList = new ArrayList<String>();

               try
               {
                   inputStream =
                           new BufferedReader(new InputStreamReader(is));
                   // Reads lines for as long as the reader reports ready.
                   while(inputStream.ready())
                       imageList.add(inputStream.readLine());
               }
               catch (Exception ex)
               {
                   // Any read error is rethrown as a plain Exception whose text includes the
                   // cause; the import handler shows it.
                   throw new Exception("Error loading content from page: " +
                           ex);
               }
               finally
               {
                   // Closing the BufferedReader also closes the wrapped FileInputStream.
                   if(inputStream != null)
                       inputStream.close();
               }
               return imageList;
           }
           
           /**
            * Example: "Cell Groups:,2", then "ID,Capacity_cg (Ah)", then "1,100.5" and "2,98.0"
            * sets _numCGs to 2 and returns [100.5, 98.0].
            */
           private ArrayList<Float> _parseTxt(List<String> txtList) throws Exception
           {
               ArrayList<Float> cgCapList = new ArrayList<Float>();
               boolean processData = false;
               
               for(String line : txtList)
               {
                   String[] tokens;
                   // Empty lines are skipped everywhere, including between data rows.
                   if(!line.isEmpty())
                   {
                       // Can be matched at any point in the file, even after data lines have
                       // begun, and overrides any earlier count.
                       if(line.startsWith("Cell Groups:"))
                       {
                           tokens = line.split(",");
                           if(tokens.length >= 2)
                               _numCGs = Integer.parseInt(tokens[1].trim());
                       }
                       else if(line.startsWith("ID,Capacity_cg (Ah)"))
                       {
                           // Only lines after this header are treated as data; the header line
                           // itself is not stored.
                           processData = true;
                       }
                       else if(processData)
                       {
                           // The second column is the capacity; lines with fewer than two fields
                           // are ignored, and a non-numeric value throws.
                           tokens = line.split(",");
                           if(tokens.length >= 2)
                           {
                               cgCapList.add(
                                       Float.parseFloat(tokens[1].trim()));
                           }
                       }   
                   }
               }
               // A file without the data header is rejected, even if it contains data-like lines.
               if(processData)
                   return cgCapList;
               else
                   throw new Exception("Invalid file content");
           }
        }
        
        /** EventHandler for summary panel */
        private class EventHandler implements ActionListener,
                ListSelectionListener, TableModelListener,
                DataWriteListener, DataReadListener
        {   
        	/**
        	 * Counts successful tracked writes; once all three have arrived it confirms and makes
        	 * the current values the new defaults.
        	 */
        	@Override
        	public void writeRequestSucceeded(String dataName)
        	{
        		if(dataName.equals("L_cg_average") ||
        				dataName.equals("L_cg_vector") ||
        				dataName.equals("NV_CLI_cg"))
        			_sohWritesSucceeded++;
        		
        		// Reached only if three tracked successes arrive with no failure in between,
        		// because requestFailed resets this counter.
        		if(_sohWritesSucceeded == _SOH_NUM_WRITE_REQUESTS)
        		{
        			JOptionPane.showMessageDialog(null,
        					"<HTML><CENTER>SOH data has been successfully" + 
        					" saved.<BR>" + "<CENTER></HTML>", "Success",
        					JOptionPane.INFORMATION_MESSAGE);
        			_sohWritesSucceeded = 0;
        			_sohWritesFailed = 0;
        			// Recomputed here; it equals the average used for encoding unless baselines
        			// changed while the writes were pending.
        			float avgCap = _getAvgCap();
        			for(int i = 0; i < _ftm.getRowCount(); i++)
        			{
        				LRUInfo lruInfo = (LRUInfo) _ftm.getRowObject(i);
        				// save re-encodes each baseline against avgCap and stores it as the
        				// default, which clears every modified flag.
        				lruInfo.save(avgCap);
        			}
        			_updateEnables();
        		}    		
        	}
        	
			/**
			 * Only NV_CLI_cg responses are handled; the fetched values become both the current and
			 * default CLI of each cell group.
			 */
			@Override
			public void readRequestSucceeded(String dataName, 
					DataValue value, int fractionDigits)
			{
	            if(dataName.equals("NV_CLI_cg")) 
	            {              
	                // The array is indexed by each cell group's global index, in the same way
	                // _saveResultsToBMS builds it.
	                FloatArrayDataValue fadv = (FloatArrayDataValue)value;
	                for(LRUInfo lruInfo : _lruInfoList)
	                {
	                    for(CGInfo cgInfo : lruInfo.getCGInfoList())
	                    {
	                        int index = cgInfo.getIndex();
	                        cgInfo.updateCapacityLossIndex(
	                                fadv.getElementValue(index));
	                    }
	                }
	                _updateEnables();
	            }
			}
			
			/**
			 * Both counters are reset after each dialog, so _sohWritesFailed is zero on entry.
			 * Only a failure of one of the three tracked writes shows the dialog; a failed read or
			 * a failed Svc_Tool_Save_Nonvolatiles write shows nothing.
			 */
			@Override
			public void requestFailed(Ecu.Activity activity, String dataName, 
					Exception ex)
			{
				// Flag at least one message was not received.
				if(activity == Ecu.Activity.WRITE)
				{
	        		if(dataName.equals("L_cg_average") ||
	        				dataName.equals("L_cg_vector") ||
	        				dataName.equals("NV_CLI_cg"))
	        		{
	        			_sohWritesFailed++;
	        		}
	        		
	        		if(_sohWritesFailed > 0)
	        		{
	        			JOptionPane.showMessageDialog(null,
	        					"An error occured while saving SOH data: " + 
	        					ex.getMessage(), "Failure",
	        					JOptionPane.ERROR_MESSAGE);
	        			// Resetting the success counter as well means successes already counted
	        			// for this save no longer lead to the success dialog.
	        			_sohWritesSucceeded = 0;
	        			_sohWritesFailed = 0;
	        		}
				}
			}

			@Override
			public void actionPerformed(ActionEvent ev)
			{
				// The checks below are separate ifs compared by identity against each button
				// field.
				Object src = ev.getSource();		
				if(src == _refreshBtn)
				{
	                // The result arrives in readRequestSucceeded.
	                getEcu().requestReadData(
	                        "NV_CLI_cg", Ecu.Priority.HIGH_PRIORITY, _eHandler);
				}
				if(src == _revertAllBtn)
				{
                    String title = "Revert Changes";
                    String msg = "<HTML><CENTER>Are you sure that you want to" +
                            " revert<BR>changes made to all LRUs?" +
                            "</CENTER></HTML>";
                    int option = JOptionPane.showConfirmDialog(null, msg,
                            title, JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
                     
                    if(option == JOptionPane.YES_OPTION)
                    {
                          for(int i = 0; i < _ftm.getRowCount(); i++)
                          {
                              LRUInfo lruInfo = (LRUInfo) _ftm.getRowObject(i); 
                              // revert restores each cell group's decoded default baseline and
                              // CLI, and clears its modified flag.
                              lruInfo.revert();
                          }
                          _updateEnables();
                    }
				}
				if(src == _saveAllBtn)
				{
                    String title = "Save Changes";
                    String msg = "<HTML><CENTER>Are you sure that you want to" +
                            " save<BR>all changes made?</CENTER></HTML>";
                    int option = JOptionPane.showConfirmDialog(null, msg,
                            title, JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
                     
                    if(option == JOptionPane.YES_OPTION)
                    {
                        // Only queues the writes; the defaults and modified flags change later, in
                        // writeRequestSucceeded.
                        _saveResultsToBMS();
                    }
				}
				if(src == _resetToNomBtn)
                {
                    String title = "Reset To Nominal";
                    String msg = "<HTML><CENTER>Are you sure that you want to" +
                        " reset<BR>all LRUs to nominal capacity?" + 
                        "</CENTER></HTML>";
                    
                    int option = JOptionPane.showConfirmDialog(null, msg,
                        title, JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
                    
                    if(option == JOptionPane.YES_OPTION)
                    {
                        for(int i = 0; i < _ftm.getRowCount(); i++)
                        {
                            LRUInfo lruInfo = (LRUInfo) _ftm.getRowObject(i);
                            // Sets every group's baseline to nominal capacity times cells per
                            // group (for example 50 times 4 gives 200), which also zeroes its CLI
                            // and marks it modified.
                            lruInfo.setToNominal();
                        }
                        _updateEnables();
                    }
                }
                if(src == _importSOHBtn)
                {
                    File sohFile = _importSOHFile();
                    if(sohFile != null)
                    {
                        try
                        {
                            // Parsing errors, including number format and list index errors, all
                            // go to the catch below.
                            SOHResults results = new SOHResults(sohFile);
                            
                            // The whole file is rejected unless its declared count equals the
                            // configured number of cell groups.
                            if(results.getNumCellGroups() ==
                                        _lruConfig.getNumCGs())
                            {
                                for(LRUInfo lruInfo : _lruInfoList)
                                {
                                    for(CGInfo cgInfo : lruInfo.getCGInfoList())
                                    {
                                        int index = cgInfo.getIndex();
                                        // Each group takes the file value at its global index;
                                        // this zeroes its CLI and marks it modified.
                                        cgInfo.setBaselineCapacity(
                                                 results.getCGCap(index));
                                    }
                                }
                            }
                            else
                            {
                                String title = "Configuration Error";
                                String msg = "<HTML><CENTER>The configuration " +
                                        "of the SOH file<BR>does not match " +
                                        "that of the BMU." +
                                        "</CENTER></HTML>";
                                JOptionPane.showMessageDialog(null, msg,
                                        title, JOptionPane.ERROR_MESSAGE);
                            }
                        }
                        catch(Exception ex)
                        {
                            String title = "File Error";
                            // Adds the exception message to the dialog text.
                            String msg = "<HTML><CENTER>Unable to load the " +
                                    "SOH file.<BR>" + ex.getMessage() +
                                    ".</CENTER></HTML>";
                            JOptionPane.showMessageDialog(null, msg, title,
                                    JOptionPane.ERROR_MESSAGE);
                        }
                        // Runs after a successful import and after a failed one, so Save All
                        // enables whenever something was modified.
                        _updateEnables();
                    }   
                }
                if(src == _sohTestBtn)
                {
                	_startSOHTest();
                }
			}

			@Override
			public void tableChanged(TableModelEvent ev)
			{
				// Any table model change or selection change only recomputes button states.
				_updateEnables();
			}

			@Override
			public void valueChanged(ListSelectionEvent ev)
			{
				_updateEnables();
			}   
        }
        
        /**
         * Shared by every save; _sohWritesSucceeded runs from 0 up to _SOH_NUM_WRITE_REQUESTS.
         */
        private int _sohWritesSucceeded = 0;
        private int _sohWritesFailed = 0;

        private JButton _saveAllBtn;
        private JButton _revertAllBtn;
        private JButton _resetToNomBtn;
        private JButton _refreshBtn;
        private JButton _importSOHBtn;
        private JButton _sohTestBtn;
        private EventHandler _eHandler;
    }
    
    /** LRU Detail panel */
    private class LRUDetail
    {        
        private JPanel _detailP;
        /**
         * Null until the first LRU is selected; used in the Revert All confirmation text.
         */
        private String _title;
        private FilteredJTable _table;
        private FieldTableModel _ftm;
        private JButton _revertBtn;
        private JButton _revertAllBtn;
        private EventHandler _eHandler;
        
        
        /** Constructor */
        private LRUDetail()
        {
            _init();
        }
        
        /** Return the detail panel */
        public JPanel getDetailPanel()
          {  return _detailP; }
        
        /** Return the FieldTableModel */
        public FieldTableModel getFieldTableModel()
          {  return _ftm; }
        
        /** Return the table */
        public FilteredJTable getTable()
          {  return _table; }
        
        /** Update the panel title */
        public void updateTitle(String txt)
        {
            // Keeps the border title and _title in step so the confirmation text names the LRU
            // shown.
            _detailP.setBorder(IdiTitledBorder.createSpacedBorder(txt, 5, 5));
            _title = txt;
        }

        /** Update enabled state of components */
        public void updateEnableConditions()
        {
            // Revert All needs any modified row; Revert needs the selected row to be modified.
            boolean modified = false;
            boolean selected = false;
            for(int i = 0; i < _ftm.getRowCount(); i++)
            {
                if(((CGInfo)_ftm.getRowObject(i)).isModified())
                {
                    modified = true;
                    if(_table.getSelectionModel().isSelectedIndex(i))
                            selected = true;
                }
            }
            _revertBtn.setEnabled(selected);
            _revertAllBtn.setEnabled(modified);
        }

        /** Initialize components */
        private void _init()
        {
            // Created before _createTbl and _createOptionsPanel, which register it.
            _eHandler = new EventHandler();
            LRUDetailRowModel rm = new LRUDetailRowModel();
            
            // Create panel
            BorderLayout bl = new BorderLayout();
            bl.setHgap(10);
            _detailP = new JPanel(bl);
            // No title and no rows until the outer EventHandler loads an LRU.
            _title = null;
            
            _table = _createTbl(rm);
            _table.getSelectionModel().addListSelectionListener(_eHandler);
            _table.getSelectionModel().setSelectionMode(
                    ListSelectionModel.SINGLE_SELECTION); 
            JScrollPane tableSP = new JScrollPane(_table);
            int w_total = _setColumnWidths(rm, _table.getColumnModel());
            tableSP.setPreferredSize(new Dimension(w_total, 200));
            _detailP.add(tableSP, BorderLayout.CENTER);
            
            _detailP.add(_createOptionsPanel(), BorderLayout.EAST);
            _detailP.setBorder(IdiTitledBorder.createSpacedBorder(null, 5, 5));
        }
        
        /** Helper for creating JButtons */
        private JButton _createJButton(String text, boolean enabled)
        {
            JButton b = new JButton(text);
            b.addActionListener(_eHandler);
            b.setEnabled(enabled);
            return b;
        }

        /** Create options panel */
        private JPanel _createOptionsPanel()
        {
            JPanel p = new JPanel(new IdiVerticalFlowLayout());
            
            _revertBtn = _createJButton("Revert", false);
            _revertAllBtn = _createJButton("Revert All", false);
            p.add(_revertBtn);
            p.add(_revertAllBtn);
            return p;
        }
        
        /** Create table */
        private FilteredJTable _createTbl(LRUDetailRowModel rm)
        {
            DefaultTableCellRenderer r = new DefaultTableCellRenderer();
            r.setHorizontalAlignment(SwingConstants.CENTER);

            // Starts empty; the outer EventHandler adds and removes the selected LRU's CGInfo
            // objects.
            _ftm = new FieldTableModel(rm);
            _ftm.addTableModelListener(_eHandler);
            
            FilteredJTable tbl = FilteredJTable.getFilteredJTable(_ftm);
            tbl.setRowHeight(TableRowHeightUtil.getTableRowHeight());

            // Column 0 here is the 1-based cell-group ID; the other renderers match the summary
            // table's.
            tbl.getColumnModel().getColumn(_ID_INDEX).setCellRenderer(r);
            tbl.getColumnModel().getColumn(
                    _BASE_CAP_AH_INDEX).setCellRenderer(
                    new CapacityRenderer());
            tbl.getColumnModel().getColumn(
                    _CAP_FADE_PCT_INDEX).setCellRenderer(
                    new PercentFadeRenderer());
            tbl.getColumnModel().getColumn(
                    _EST_CAP_AH_INDEX).setCellRenderer(
                    new CapacityRenderer());
            tbl.getColumnModel().getColumn(
                    _MODIFIED_INDEX).setCellRenderer(
                    new ModifiedRenderer());
            return tbl;
        }
        
        /** Set column widths and return total width */
        private int _setColumnWidths(RowModel rm, TableColumnModel tcm)    
        {
            JLabel l = new JLabel();
            int w_total = 0;
            
            for(int k=0; k < rm.getFieldCount(); k++)
            {
                String txt = rm.getFieldName(k);
                l.setText(txt);
                Dimension sz = l.getPreferredSize();
                int w = (int) Math.max(sz.width * 1.4, 70.0);
                tcm.getColumn(k).setPreferredWidth(w);     
                w_total += w;
            }
            return w_total;
        } 
        
        /** EventHandler for detail panel */
        private class EventHandler implements ActionListener,
                ListSelectionListener, TableModelListener
        {   
            @Override
            public void actionPerformed(ActionEvent ev)
            {
                Object src = ev.getSource();
                if(src == _revertBtn)
                {
                    CGInfo cgInfoChg = null;
                    
                    // Finds the first selected row that is modified; with single selection that is
                    // the selected row, or none.
                    for(int i = 0; i < _ftm.getRowCount(); i++)
                    {
                        if(_table.getSelectionModel().isSelectedIndex(i))
                        {
                            CGInfo cgInfo = (CGInfo)_ftm.getRowObject(i);
                            if(cgInfo.isModified())
                            {
                                cgInfoChg = cgInfo;
                                break;
                            }
                        }
                    }
                    if(cgInfoChg != null)
                    {
                        String title = "Revert Changes";
                        String msg = "<HTML><CENTER>Are you sure that you want" +
                                " to revert<BR>all changes made to cell " +
                                "group " + (cgInfoChg.getIndex() + 1) + "?";
                          int option = JOptionPane.showConfirmDialog(null, msg,
                                title, JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE);
                         
                        if(option == JOptionPane.YES_OPTION)
                        {
                            cgInfoChg.revert();
                            _updateEnables();
                        }
                     }
                }
                // By the time this button is enabled, the outer EventHandler has loaded rows and
                // set _title, so the message names the LRU.
                if(src == _revertAllBtn)
                {
                    String title = "Revert Changes";
                    String msg = "<HTML><CENTER>Are you sure that you want to" +
                            " revert<BR>changes made to all cell groups in " +
                    _title + "?" + "</CENTER></HTML>";
                    int option = JOptionPane.showConfirmDialog(null, msg,
                            title, JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
                     
                    if(option == JOptionPane.YES_OPTION)
                    {
                          for(int i = 0; i < _ftm.getRowCount(); i++)
                          {
                              CGInfo cgInfo = (CGInfo) _ftm.getRowObject(i);
                              cgInfo.revert();
                          }
                          // Reverting the CGInfo objects here also changes the values the summary
                          // row shows for this LRU.
                          _updateEnables();
                    }
                }
            }        
            
            @Override
            public void tableChanged(TableModelEvent ev)
            {
                _updateEnables();   
            }      
            
            @Override
            public void valueChanged(ListSelectionEvent ev)
            {
                _updateEnables();   
            }      
        }
    }
    
    /** RowModel for summary panel */
    private static class LRUSummaryRowModel implements RowModel
    {
        /**
         * Must be set through setFTM before getField is called; used only to turn a row object
         * into its position.
         */
        private FieldTableModel _ftm;
        
        
        /** Set the FieldTableModel */
        public void setFTM(FieldTableModel ftm)
        {   _ftm = ftm; }
               
        /** Get the number of fields (columns) */
        @Override
        public int getFieldCount()
        {   return 5;   }

        /** Get the name of the field */
        @Override
         public String getFieldName(int fieldIndex)
        {
            switch (fieldIndex)
            {
            case _ID_INDEX:
                return "LRU#";
            case _BASE_CAP_AH_INDEX:
                return "Baseline Capacity";
            case _CAP_FADE_PCT_INDEX:
                return "Capacity Fade";
            case _EST_CAP_AH_INDEX:
                return "Estimated Capacity";
            case _MODIFIED_INDEX:
                return "Modified";
            default:
                return "???";
            }
          }
        
        /** Return field value for the target object */
        @Override
        public Object getField(Object targetObject, int fieldIndex)
        {
            LRUInfo lru = (LRUInfo)targetObject;
            // The row position plus one gives the LRU number, so the first row shows 1.
            int index = _ftm.getRowIndex(lru);
            
             switch(fieldIndex)
             {
             case _LRU_INDEX:
                return index + 1;
             case _BASE_CAP_AH_INDEX:
                return lru.getBaselineCapacity();
             case _CAP_FADE_PCT_INDEX:
                return lru.getPercentFade();
             case _EST_CAP_AH_INDEX:
                return lru.getEstimatedCapacity();
             case _MODIFIED_INDEX:
                return lru.isModified();
             default:
                return "???";
             }
          }
        
        /** Set field value on target object to given value */
        @Override
        public void setField(Object targetObject, int fieldIndex, Object value)
          {
             // No summary column is editable, so setField ignores every value.
             switch(fieldIndex)
             {
             default:
             }
          }
        
        /** isEditable() */
        @Override
        public boolean isEditable(Object targetObject, int fieldIndex)
          {
             switch(fieldIndex)
             {
             default:
                return false;
             }
          }        
        
        /** Get the field type */
        @Override
        public Class getFieldType(int fieldIndex)
          {
             // These types must match what getField returns, because the renderers cast the values
             // to Float and Boolean.
             switch(fieldIndex)
             {
             case _LRU_INDEX:
                return Integer.class;
             case _BASE_CAP_AH_INDEX:
             case _CAP_FADE_PCT_INDEX:
             case _EST_CAP_AH_INDEX:
                return Float.class;
             case _MODIFIED_INDEX:
                return Boolean.class;
             default:
                return null;
             }
          }
    }
    
    /** RowModel for detail panel */
    private class LRUDetailRowModel implements RowModel
    {
        /** Get the number of fields */
        @Override
        public int getFieldCount()
            {   return 5;   }

        /** Get the name of the field */
        @Override
         public String getFieldName(int fieldIndex)
        {
            switch (fieldIndex)
            {
            case _ID_INDEX:
                return "ID";
            case _BASE_CAP_AH_INDEX:
                return "Baseline Capacity";
            case _CAP_FADE_PCT_INDEX:
                return "Capacity Fade";
            case _EST_CAP_AH_INDEX:
                return "Estimated Capacity";
            case _MODIFIED_INDEX:
                return "Modified";
            default:
                return "???";
            }
          }
       
        /** Return field value for the target object */
        @Override
        public Object getField(Object targetObject, int fieldIndex)
        {
            // Every value is read from the CGInfo that the summary row for this LRU also
            // aggregates.
            CGInfo cgInfo = (CGInfo)targetObject;
            
             switch(fieldIndex)
             {
             case _ID_INDEX:
                // The global cell-group index plus one, so IDs run on across LRUs (for example 5
                // to 8 for the second LRU of four).
                return cgInfo.getIndex() + 1;
             case _BASE_CAP_AH_INDEX:
                return cgInfo.getBaselineCapacity();
             case _CAP_FADE_PCT_INDEX:
                return cgInfo.getPercentFade();
             case _EST_CAP_AH_INDEX:
                return cgInfo.getEstimatedCapacity();
             case _MODIFIED_INDEX:
                return cgInfo.isModified();
             default:
                return "???";
             }
          }
        
        /** Set objects field of target object to given value */
        @Override
        @SuppressWarnings("boxing")
        public void setField(Object targetObject, int fieldIndex, Object value)
          {
            // Accepts only a Float value for the baseline column; a cast failure or any other
            // exception is silently ignored, leaving the cell group unchanged.
            switch(fieldIndex)
            {
            case _BASE_CAP_AH_INDEX:
               try
               {
                   float v = (Float)value;
                   
                   CGInfo cgInfo = (CGInfo)targetObject;
                   // An equal value does not mark the group modified or zero its CLI.
                   if(v != cgInfo.getBaselineCapacity())
                   {
                       cgInfo.setBaselineCapacity(v);
                       // Redraws the screen so the summary row, which takes the minimum estimated
                       // capacity, shows the change.
                       updateUI();
                   }
               }
               catch(Exception e)
               {}
            default:
            }
          }
        
        /** isEditable() */
        @Override
        public boolean isEditable(Object targetObject, int fieldIndex)
          {
             switch(fieldIndex)
             {
             // Baseline capacity is the only editable column; fade and estimate are derived from
             // it.
             case _BASE_CAP_AH_INDEX:
                return true;
             default:
                return false;
             }
          }        
        
        /** Get field type */
        @Override
        public Class getFieldType(int fieldIndex)
          {
             switch(fieldIndex)
             {
             case _ID_INDEX:
                return Integer.class;
             case _BASE_CAP_AH_INDEX:
             case _CAP_FADE_PCT_INDEX:
             case _EST_CAP_AH_INDEX:
                return Float.class;
             case _MODIFIED_INDEX:
                return Boolean.class;
             default:
                return null;
             }
          }
    }
    
    /** LRUConfig class */
    private static class LRUConfig
    {
        private int _cgsPerLRU;
        private int _cellsPerCg;
        /**
         * Per-cell nominal capacity; LRUInfo.setToNominal multiplies it by cells per group.
         */
        private int _cgNomCap;
        private int _numCGs;
        private int _numLRUs;
        private int _tempsPerLMU;
        private int _cgsPerLMU;
        
        
        /** Constructor */
        private LRUConfig(Ecu ecu)
        {
            // Each value defaults to 0 if the ECU throws EcuConfigurationException for that name.
            _cgsPerLRU = _getIntConfigVal(ecu, "C_Number_Cell_Groups_per_LRU");
            _cellsPerCg = _getIntConfigVal(ecu, "C_Number_Cells_per_CellGroup");
            _cgNomCap = _getIntConfigVal(ecu, "C_Cell_Capacity_Ah");
            _numCGs = _getIntConfigVal(ecu, "C_Number_of_Cell_Groups");
            _tempsPerLMU = _getIntConfigVal(ecu, "C_Number_of_Temp_Sensors_per_LMU");
            _cgsPerLMU = _getIntConfigVal(ecu, "C_Number_of_Cell_Groups_per_LMU");
            // Computed last, because it needs _numCGs and _cgsPerLRU; a per-LRU count of 0 makes
            // the division throw ArithmeticException.
            _numLRUs = _calcNumLRUs();
        }
        
        public int getNumCGsPerLRU()
          {   return _cgsPerLRU; }
        
        public int getNumCellsPerCG()
          {   return _cellsPerCg; }
        
        public int getNominalCellCapacity()
          {   return _cgNomCap; }
        
        public int getNumCGs()
          {   return _numCGs; }     
        
        public int getNumLRUs()
          {   return _numLRUs;  }
        
        public int getNumTempsPerLMU()
          { return _tempsPerLMU; }
        
        public int getNumCGsPerLMU()
          { return _cgsPerLMU; }
        
        /**
         * Only EcuConfigurationException is caught; a parameter that is not an IntegerDataValue
         * throws ClassCastException to the caller.
         */
        private int _getIntConfigVal(Ecu ecu, String paramName)
        {
            try
            {
                return ((IntegerDataValue)ecu.
                        getConfigParamValue(paramName)).getIntValue();
            }
            catch(EcuConfigurationException ex)
            {   return 0; }
        }
        
        private int _calcNumLRUs()
        {
            // Ceiling division: 10 groups at 4 per LRU give quotient 2 and remainder 2, so 3 LRUs;
            // 8 groups give exactly 2.
            int quotient = _numCGs / _cgsPerLRU;
            int remainder = _numCGs - (quotient * _cgsPerLRU);
            return  remainder == 0 ? quotient : quotient+1; 
        }
    }
    
    /** LRUInfo class. Aggregates CGInfo data. */
    private static class LRUInfo
    {
        /**
         * The same CGInfo objects are shown in the detail table, so edits there change what this
         * LRU reports.
         */
        private List<CGInfo> _cgList;
        private int _index;
        
        /** Constructor */
        private LRUInfo(List<CGInfo> cgList, int index)
        {
            _cgList = cgList;
            _index = index;
        }
          
        /**
         * Modified when any cell group is modified; an empty list counts as unmodified.
         */
        public boolean isModified()
        {
            for(CGInfo cgInfo : _cgList)
            {
                if(cgInfo.isModified())
                    return true;
            }
            return false;
        }
        
        public List<CGInfo> getCGInfoList()
          {   return _cgList; }

        /** Return baseline capacity of the CG with the smallest estimated capacity */
        public float getBaselineCapacity()
        {   return getCGMin().getBaselineCapacity(); }
         
         /** Return capacity fade of the CG with the smallest estimated capacity */
        public float getPercentFade()
          {   return getCGMin().getPercentFade(); }

        /** Return estimated capacity which is the smallest among the CGs */
        public float getEstimatedCapacity()
        {
           // The summary row reports the baseline, fade and estimate of the single weakest group,
           // not an average.
           return getCGMin().getEstimatedCapacity();
        }

        /** Set baseline capacity to nominal value for all cell groups */
        public void setToNominal()
        {
            for(CGInfo cgInfo : _cgList)
            {
                // Goes through setBaselineCapacity, so each group's CLI becomes 0 and it is marked
                // modified even if it already had this value.
                cgInfo.setBaselineCapacity(_lruConfig.getNominalCellCapacity() * 
                                         _lruConfig.getNumCellsPerCG());
            }
        }
         
        /** Revert all cell groups to their default values */
        public void revert()
        {
            // Applied per group; see CGInfo.revert for how the default is rebuilt.
            for(CGInfo cgInfo : _cgList)
                cgInfo.revert();
        }
        
        /** Save to default values */
        public void save(float avgCap)
        {
        	// The same avgCap must be used as for the written L_cg_vector, so that the stored
        	// defaults decode back to what the ECU holds.
        	for(CGInfo cgInfo : _cgList)
        		cgInfo.save(avgCap);
        }      
        
        /** Return the sum of the baseline capacities */
        public float getCapacitySum()
        {
            // Plain sum of the current baselines.
            float sum = 0.0f;
            for(CGInfo cgInfo : _cgList)
                sum += cgInfo.getBaselineCapacity();
            return sum;
        }
        
        /** Return index */
        public int getIndex()
        {   return _index; }
        
        private CGInfo getCGMin()
        {
            // Strict less-than, so on a tie the earlier group wins; an empty list returns null.
            float minCap = Float.MAX_VALUE;
            CGInfo cgi = null;
            
            for(CGInfo cgInfo : _cgList)
            {
                if(cgInfo.getEstimatedCapacity() < minCap)
                {
                    minCap = cgInfo.getEstimatedCapacity();
                    cgi = cgInfo;
                }
            }
            return cgi;
        }   
    }
    
    /** CGInfo */
    private static class CGInfo
    {
        private int _index;
        /**
         * _cli and _cliDef are the current and default capacity loss index; only _cli changes when
         * a baseline is edited.
         */
        private float _cli;
        private float _cliDef;      // default capacity loss index
        private float _baseCap;
        /**
         * An 8-bit code decoded against _avgCap, not an amount in Ah; _baseCap holds the decoded
         * float in use.
         */
        private int _baseCapDef;    // default baseline capacity
        /**
         * Average used for decoding and re-encoding; save updates it together with _avgCapDef, so
         * the two always hold the same value.
         */
        private float _avgCap;
        private float _avgCapDef;

        private boolean _modified;
        
        
        /** Constructor */
        private CGInfo(float cli, float avgCap, int baseCap, int index)
        {
        	_index = index;
            _init(cli, avgCap, baseCap);
        }
        
        public boolean isModified()
        {   return _modified;   }
        
        public float getPercentFade()
        {
        	// A positive CLI becomes a negative percentage: 0.1 gives 0.1 times 0.2 times -100,
        	// which is -2.0; a zero or negative CLI gives 0.
        	return _cli > 0 ? (_cli * 0.2f) * -100.0f : 0.0f;
        }
        
        public float getCapacityLossIndex()
        {
            return _cli;
        }
        
        public void updateCapacityLossIndex(float cli)
        {
            // Setting both means a fetched CLI is never shown as a modification.
            _cliDef = cli;
            _cli = cli;
        }
        
        public float getBaselineCapacity()
        {   return _baseCap;   }
        
        public float getEstimatedCapacity()
        {
        	// Baseline scaled by the fade: 100 Ah with CLI 0.1 gives 100 times 0.98, which is 98
        	// Ah; with CLI 0 the estimate equals the baseline.
        	return _baseCap * (1.0f + getPercentFade() / 100.0f);
        }

        public void setBaselineCapacity(float baseCap)
        {
            // The capacity loss index (CLI) will be reset to zero so
            // avgCap isn't needed for any point in time comparisons.
            _baseCap = baseCap;
            // A new baseline starts at zero loss, so its fade is 0 and its estimate equals the
            // value entered.
            _cli = 0.0f;

            _modified = true;
            _getCGCap(_baseCapDef, _avgCap);
        }

        public void revert()
        {
            // Rebuilt by decoding the stored code, so after a save a reverted value is the
            // quantized one. For example, 105 Ah saved against an average of 100 reverts to
            // 105.078 Ah.
            _baseCap = _getCGCap(_baseCapDef, _avgCap);
            _cli = _cliDef;
            _avgCap = _avgCapDef;
            _modified = false;
        }
        
        public void save(float avgCap)
        {
            // Quantizes the current baseline to the nearest code against the new average; _baseCap
            // keeps the exact float until the next revert.
            _baseCapDef = _encode(_baseCap, avgCap);
            _avgCapDef = avgCap;
            _avgCap = avgCap;
            _cliDef = _cli;
            _modified = false;
        }      
        
        public int getIndex()
        {   return _index; }
        
        public int getEncodedCapacity(float avgCap)
        {
        	// Same encoding as save but without storing it, so _saveResultsToBMS can build the
        	// write array before any write succeeds.
        	return _encode(_baseCap, avgCap);
        }

        private void _init(float cli, float avgCap, int baseCap)
        {
        	_baseCapDef = baseCap;
            // Decodes the ECU's stored code against the ECU's average to get the baseline in Ah.
            _baseCap = _getCGCap(_baseCapDef, avgCap);
            _cliDef = cli;
            _cli = cli;
            _avgCapDef = avgCap;
            _avgCap = avgCap;
            _modified = false;
        }
        
        private int _encode(float L_cg, float L_cg_average)
	    {
	        // v is the fractional offset from the average: 105 Ah against 100 gives 0.05. The
	        // nearest point is 13/256, or 0.05078125, which is code 205.
	        float v = L_cg / L_cg_average - 1.0f;
	        HashMap<Float, Integer> m = _getPoints();
	        
	        float best_err = Float.MAX_VALUE;
	        int best_iValue = 0;
	
	        // Linear search over every decoded point. Strict less-than keeps the first point met
	        // among equal errors, and that order follows HashMap iteration.
	        for(float x : m.keySet())
	        {
	            if(Math.abs(x - v) < best_err)
	            {
	                best_err = Math.abs(x - v);
	                best_iValue = m.get(x);
	            }
	        }
	        return best_iValue;
	    }
	    
	    private float _getCGCap(int encCap, float avgCap)
	    {
	        float y = _decode(encCap);
	        // Example: code 205 decodes to 0.05078125, so with an average of 100 the capacity is
	        // 105.078 Ah.
	        return (1.0f + y) * avgCap;
	    }
	    
	    private float _decode(int encValue)
	    {
	        // Bit 7 set means positive, bits 6 to 4 are a shift count from 0 to 7, and bits 3 to 0
	        // are a mantissa in sixteenths.
	        int pos = (encValue & 0x80) >> 7;
	        int exp = (encValue & 0x70 ) >> 4;
	        int mantissa = (encValue & 0x0F) >> 0;
	        
	        // Code 205 gives sign 1, exponent 4 and mantissa 13, so y = (13/16)/16 = 0.05078125; a
	        // clear sign bit negates y.
	        float y = (mantissa / 16.0f) / (1<<exp);    // 2^exp = (1<<exp)
	        if(pos == 0)
	            y = -y;
	        return y;
	    }
	    
	    private HashMap<Float, Integer> _getPoints()
	    {
	        HashMap<Float, Integer> mXToEncValue = new HashMap<Float, Integer>();
	        
	        // Codes that decode to the same float overwrite one another, keeping the highest code.
	        // -0.0f and 0.0f are distinct Float keys, so codes with mantissa 0 give two zero
	        // entries.
	        for(int iValue = 0; iValue < 256; iValue++)
	        {
	            float x = _decode(iValue);
	            mXToEncValue.put(x, iValue);
	        }
	        return mXToEncValue;
	    }
    }
    
    /**
     * Capacity renderer.
     */
    private class CapacityRenderer extends JPanel implements TableCellRenderer
    {
        private JLabel _label;
        private DefaultTableCellRenderer _capacityRenderer;
        private NumberFormat _nf;
        
        public CapacityRenderer()
        {
            // Number format for capacities, using the fraction digits defined for L_cg_average in
            // the ECU database.
            _nf = NumberFormat.getNumberInstance();
            
            try
            {
                EcuDb ecuDb = getEcu().getEcuDb();
                DataItemDb dataItemDb = ecuDb.getDataItem("L_cg_average");
                int _fraction_digits = dataItemDb.getFractionDigits();
                _nf.setMinimumFractionDigits(_fraction_digits);
                _nf.setMaximumFractionDigits(_fraction_digits);
            }
            catch(Exception ex)
            {
                // If the database lookup fails, values are shown with no decimals.
                _nf.setMinimumFractionDigits(0);
                _nf.setMaximumFractionDigits(0);
            }
            
            _label = new JLabel();
            add(_label);
            setOpaque(true);

            _capacityRenderer = new DefaultTableCellRenderer();
        }
               
        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column)
        {
            // A null cell value returns null instead of a component.
            if(value == null)
               return null;

            // Called only to compute the selection or normal background, which is copied onto this
            // panel.
            _capacityRenderer.getTableCellRendererComponent(table, value,
                     isSelected, hasFocus, row, column);
            
            Float v = (Float )value;
            // Formats the Float with the configured digits and appends " Ah"; a non-Float value
            // would throw on the cast.
            _label.setText(_nf.format(v) + " Ah");
            setBackground(_capacityRenderer.getBackground());
            return this;
        }
    }

    /**
     * PercentFade renderer.
     */
    private class PercentFadeRenderer extends JPanel implements TableCellRenderer
    {
        private JLabel _label;
        private DefaultTableCellRenderer _percentFadeRenderer;
        private NumberFormat _nf;
        
        public PercentFadeRenderer()
        {
            _nf = NumberFormat.getNumberInstance();
            
            try
            {
                EcuDb ecuDb = getEcu().getEcuDb();
                // The fade percentage uses the fraction digits of NV_CLI_cg, not of a separate
                // percent item.
                DataItemDb dataItemDb = ecuDb.getDataItem("NV_CLI_cg");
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

            _percentFadeRenderer = new DefaultTableCellRenderer();
        }
               
        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column)
        {
            if(value == null)
               return null;

            _percentFadeRenderer.getTableCellRendererComponent(table, value,
                     isSelected, hasFocus, row, column);
            
            Float v = (Float )value;
            // Appends " %" to the formatted fade, which is zero or negative.
            _label.setText(_nf.format(v) + " %");
            setBackground(_percentFadeRenderer.getBackground());
            return this;
        }
    }
    
    /**
     * Modified renderer
     */
    public static class ModifiedRenderer extends DefaultTableCellRenderer
    {
         /** Constructor */
         private ModifiedRenderer()
         {
            // Centres the icon in the cell.
            setHorizontalAlignment(SwingConstants.CENTER);
         }

         /**
          * Get the renderer
          */
         @Override
         public Component getTableCellRendererComponent(JTable table,
              Object value, boolean isSelected, boolean hasFocus, int row,
              int col)
         {
            if (value == null)
               return null;

            Boolean state = (Boolean)value;
            // Renders with empty text so only the icon shows, while keeping the default selection
            // colours.
            super.getTableCellRendererComponent(
                   table, "", isSelected, hasFocus, row, col);
 
            // The on icon marks a modified row and the off icon an unmodified one.
            setIcon(state.booleanValue() ? Icons.IO_ON_ICON :
                                           Icons.IO_OFF_ICON);
            
            return this;
         }

    }
         
    /** EventHandler for LRUSummary */
    private class EventHandler implements ListSelectionListener
    {   
        @Override
        public void valueChanged(ListSelectionEvent ev)
        {
            // Uses the selected view row directly as an index into _lruInfoList.
            int row = _lruSummary.getTable().getSelectedRow(); 
            FieldTableModel ftm = _lruDetail.getFieldTableModel();
            
            // Populate the LRU detail panel
            ftm.removeAllRows();
            // With no selection (-1) the detail table is left empty and its title unchanged.
            if(row != -1)
            {
                // Adds the LRU's own CGInfo list, not copies, so edits in the detail table change
                // the summary model.
                List<CGInfo> cgInfoList = _lruInfoList.get(row).getCGInfoList(); 
                ftm.addRows(cgInfoList);
                // Sets the title the detail panel's Revert All confirmation uses, with the LRU
                // number counted from 1.
                _lruDetail.updateTitle("LRU# " + (row + 1));

            }
        }      
    }
}
