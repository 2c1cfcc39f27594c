package com.bravelia.bms.ui.screens;

import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.ui.Icons;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;
import com.sellafen.util.gui.IdiTitledBorder;
import com.sellafen.util.gui.IdiVerticalFlowLayout;
import com.sellafen.util.gui.table.FieldTableModel;
import com.sellafen.util.gui.table.FilteredJTable;
import com.sellafen.util.gui.table.RowModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The GUI screen for Configuration and LMU setup.
 * The user can choose from the order of serial numbers for the LMUs as well as 
 * for Super-Modules - via UP and DOWN arrows on the right.
 */
public class ConfigurationScreen extends ScreenView implements ListSelectionListener, ActionListener
{
   private static final int _LMU_INDEX          = 0;
   private static final int _SERIAL_NUM_INDEX   = 1;
   private static final int _CELL_GROUPS_INDEX  = 2;
   private static final int _TEMPERATURES_INDEX = 3;

   private JButton lmu_Up_Button;
   private JButton lmu_Down_Button;
   private JButton super_Module_Up_Button;
   private JButton super_Module_Down_Button;
   private JButton _sendToEcuBtn;

   private Icon up_Arrow_Icon;
   private Icon down_Arrow_Icon;

   private JScrollPane lmu_Table_p;
   private JScrollPane _super_Module_Table_p;

   private JPanel configuration_p = new JPanel(new GridLayout(1,2,20,20));

   private FieldTableModel  _lmu_ftm;
   private FieldTableModel  _super_Module_ftm;
   private FilteredJTable _lmuTable;
   private FilteredJTable _superModuleTable;
   private static final String   _HTML = "<HTML><H3>Configuration & LMU Setup</H3></HTML>";

   public ConfigurationScreen(Main main)
   {
      super(main,_HTML,"images/configuration.png");

      //Set up arrows for the table
      up_Arrow_Icon = Icons.UP_ARROW_ICON;
      down_Arrow_Icon = Icons.DOWN_ARROW_ICON;      
      // Order matters here: each table must exist before its pane wraps the scroll pane, and the
      // button enables need every table and button to be created first.
      createLMUTbl();
      createLMUPane();
      createSuperModuleTbl();
      createSuperModulePane();

      JComponent s = _createSendBtnPanel();
      add(configuration_p, BorderLayout.CENTER);
      add(s, BorderLayout.SOUTH);
      // Sets the initial button state; with nothing selected, all four arrows start disabled.
      _updateBtnEnables();
   }

   private void createSuperModulePane()
   {
      //Add table to a pane on the panel driving the arrow buttons as well
      JPanel super_Module_p = new JPanel(new BorderLayout(5, 5));

      IdiVerticalFlowLayout vfl = new IdiVerticalFlowLayout(5);
      // Alignment value 1 is passed to IdiVerticalFlowLayout as-is, to lay out the arrow buttons.
      vfl.setAlignment(1);

      JPanel super_Module_Selection_p = new JPanel(vfl);

      super_Module_Up_Button   = _createBtn(super_Module_Selection_p,null,up_Arrow_Icon,"Move up");
      super_Module_Down_Button = _createBtn(super_Module_Selection_p,null,down_Arrow_Icon,"Move down");

      super_Module_p.add(_super_Module_Table_p, BorderLayout.CENTER);
      super_Module_p.add(super_Module_Selection_p, BorderLayout.EAST);

      String superModuleTerminology = getEcu().getEcuDb().getSuperModuleTerminology();
      // The border title uses the terminology supplied by the ECU database, so the label follows
      // that configuration rather than a fixed word.
      super_Module_p .setBorder(IdiTitledBorder.createSpacedBorder(superModuleTerminology + " Configuration", 20, 10));

      configuration_p.add(super_Module_p);
   }

   private void createLMUTbl()
   {
      //Find out how many LMUs there are
      EcuDb ecuConfig = getEcu().getEcuDb();

      //Establish LMU list
      ArrayList lmuInfoList = new ArrayList();
      // One row is created per LMU, up to the maximum the ECU database allows; a maximum of 0
      // leaves the table empty.
      for (int k =0; k < ecuConfig.getMaxNumberOfLMUs(); k++)
      {
         //Get fake serial numbers (starting at 100)
         String serialNumber = Integer.toHexString(k + 100).toUpperCase();
         while (serialNumber.length() < 8)
         {
            serialNumber = '0' + serialNumber;
         }
         String fakeSerialNumber = serialNumber;

         // Every LMU starts out with 16 cell groups and 4 temperatures.
         lmuInfoList.add(new LMUInfo(fakeSerialNumber, 16, 4));
      }

      //Center-align (some) cells
      DefaultTableCellRenderer r = new DefaultTableCellRenderer();
      r.setHorizontalAlignment(SwingConstants.CENTER);

      //Column=  0: LMU index
      //Column=  1: Serial number
      //Column=  2: Number of cell groups
      //Column=  3: Number of temperatures

      //Set up table for LMUs
      LMUInfoRowModel rm = new  LMUInfoRowModel();
      // The row model and table model reference each other. setFTM must run before any cell is
      // drawn, because getField uses _ftm to compute the index.
      _lmu_ftm = new FieldTableModel(rm, lmuInfoList);
      rm.setFTM(_lmu_ftm);

      _lmuTable = FilteredJTable.getFilteredJTable(_lmu_ftm);
      _lmuTable.setRowHeight(20);

      //*** Set rendering ***
      //Centered for LMU#, Serial#
      //Default for Cell Groups, Temperatures
      _lmuTable.getColumnModel().getColumn(_LMU_INDEX);
      _lmuTable.getColumnModel().getColumn(_LMU_INDEX).setCellRenderer(r);

      _lmuTable.getColumnModel().getColumn(_SERIAL_NUM_INDEX);
      _lmuTable.getColumnModel().getColumn(_SERIAL_NUM_INDEX).setCellRenderer(r);

      //Add table listener (determines when to enable buttons)
      _lmuTable.getSelectionModel().addListSelectionListener(this);

      lmu_Table_p = new JScrollPane(_lmuTable);
   }

   /**
    * Builds a button that reports to this screen's actionPerformed and adds it to the given panel.
    * A null text or icon leaves that part blank.
    */
   private JButton _createBtn(JPanel p, String txt, Icon icon, String tip)
   {
      JButton b = new JButton(txt, icon);
      b.setToolTipText(tip);
      b.addActionListener(this);
      p.add(b);
      return b;
   }

   private void createLMUPane()
   {
      //Add table to a pane on the panel driving the arrow buttons as well
      JPanel lmu_p = new JPanel(new BorderLayout(5, 5));

      IdiVerticalFlowLayout vfl = new IdiVerticalFlowLayout(5);
      vfl.setAlignment(1);
      JPanel lmu_Selection_p = new JPanel(vfl);

      //Create LMU arrow buttons
      lmu_Up_Button   = _createBtn(lmu_Selection_p,null,up_Arrow_Icon,"Move up");
      lmu_Down_Button = _createBtn(lmu_Selection_p,null,down_Arrow_Icon,"Move down");

      lmu_p.add(lmu_Table_p, BorderLayout.CENTER);
      lmu_p.add(lmu_Selection_p, BorderLayout.EAST);

      lmu_p.setBorder(IdiTitledBorder.createSpacedBorder("LMU Configuration", 20, 10));

      configuration_p.add(lmu_p);
   }

   private void createSuperModuleTbl()
   {
      //Find out how many Super-Modules there are
      EcuDb ecuDb = getEcu().getEcuDb();
      int numSuperModules = ecuDb.getNumberOfSuperModules();

      //Establish SerialNumber list
      ArrayList superModuleSNList = new ArrayList();
      // One row is created per super-module reported by the ECU database.
      for (int k =0; k < numSuperModules; k++)
      {
         //Get fake serial numbers
         String serialNumber = Integer.toHexString(k + 93849).toUpperCase();
         while (serialNumber.length() < 8)
         {
            serialNumber = '0' + serialNumber;
         }
         String fakeSerialNumber = serialNumber;

         superModuleSNList.add(new SerialNumberInfo(fakeSerialNumber));
      }
      
      //Center-align cells
      DefaultTableCellRenderer r = new DefaultTableCellRenderer();
      r.setHorizontalAlignment(SwingConstants.CENTER);

      //Column=  0: Super-Modules index
      //Column=  1: Serial number

      //Set up table for Super-Modules
      SerialNumberRowModel rm = new  SerialNumberRowModel();
      _super_Module_ftm = new FieldTableModel(rm, superModuleSNList);
      rm.setFTM(_super_Module_ftm);
      _superModuleTable = FilteredJTable.getFilteredJTable(_super_Module_ftm);

      _superModuleTable.setRowHeight(20);
      _superModuleTable.getColumnModel().getColumn(0);
      _superModuleTable.getColumnModel().getColumn(0).setCellRenderer(r);

      _superModuleTable.getColumnModel().getColumn(1);
      _superModuleTable.getColumnModel().getColumn(1).setCellRenderer(r);

      //Add table listener (determines when to enable buttons)
      _superModuleTable.getSelectionModel().addListSelectionListener(this);
      _super_Module_Table_p = new JScrollPane(_superModuleTable);

   }

   private JComponent _createSendBtnPanel()
   {
      JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      _sendToEcuBtn = _createBtn(p,"<HTML><CENTER><B>Save</B><BR>Write Changes to BMS</CENTER></HTML>",null,null);
      p.add(_sendToEcuBtn);
      return p;
   }

   /**
    * Exchanges the objects held at two rows of the model. Row order is the only thing that
    * changes; the objects themselves are not altered.
    */
   private static void _swapRows(FieldTableModel ftm, int rowIndex1, int rowIndex2)
   {
      Object rowObject1 = ftm.getRowObject(rowIndex1);
      Object rowObject2 = ftm.getRowObject(rowIndex2);
      ftm.setRowObject(rowIndex2, rowObject1);
      ftm.setRowObject(rowIndex1, rowObject2);
   }

   private static void _moveUp(FieldTableModel ftm, JTable table)
   {
      int[] rows = table.getSelectedRows();
      Arrays.sort(rows);

      //If highest selected row is not 0
      if ((rows.length > 0) && (rows[0] >= 1))
      {
         //Move each selected row UP
         for (int k = 0; k < rows.length; k++)
         {
            // Ascending order keeps contiguous blocks intact: with rows 1 and 2 selected, row 1
            // swaps with 0 first, then row 2 swaps with the freed slot 1. Each selected object
            // therefore ends up exactly one row higher.
            _swapRows(ftm, rows[k], rows[k] - 1);
         }

         //Highlight the selected rows
         ListSelectionModel selectionModel = table.getSelectionModel();
         // Rebuilding the selection keeps the same objects highlighted at their new positions. The
         // clear and re-add fire selection events, which in turn refresh the arrow button enables.
         selectionModel.clearSelection();
         for (int k = 0; k < rows.length; k++)
         {
            selectionModel.addSelectionInterval(rows[k] - 1, rows[k] - 1);
         }
      }
   }

   private static void _moveDown(FieldTableModel ftm, JTable table)
   {
      int[] rows = table.getSelectedRows();
      Arrays.sort(rows);

      //If lowest selected row is not (rowCount - 1)
      if ((rows.length > 0) && ((rows[rows.length - 1] + 1) < ftm.getRowCount()))
      {
         //Move each selected row DOWN
         for (int k = rows.length - 1; k >= 0 ; k--)
         {
            // Iterating from the highest selected row down matters: with rows 2 and 3 selected,
            // row 3 swaps with 4 first, then row 2 swaps with 3. Going upward would carry row 2
            // into 3 and then push it on to 4.
            _swapRows(ftm, rows[k] + 1, rows[k]);
         }

         //Highlight the selected rows
         ListSelectionModel selectionModel = table.getSelectionModel();
         selectionModel.clearSelection();
         for (int k = 0; k < rows.length; k++)
         {
            selectionModel.addSelectionInterval(rows[k] + 1, rows[k] + 1);
         }
      }
   }

   /**
    * Up is enabled only when the topmost selected row is above row 0. Down is enabled only when
    * the bottommost selected row has a row below it. These are the same checks _moveUp and
    * _moveDown apply.
    */
   private void _updateBtnEnables()
   {
      int[] lmuIndex = _lmuTable.getSelectedRows();
      int[] smIndex = _superModuleTable.getSelectedRows();
      Arrays.sort(lmuIndex);
      Arrays.sort(smIndex);

      lmu_Up_Button.setEnabled(lmuIndex.length > 0 && lmuIndex[0] > 0);
      lmu_Down_Button.setEnabled(lmuIndex.length > 0 && ((lmuIndex[lmuIndex.length - 1] + 1) < _lmu_ftm.getRowCount()));

      super_Module_Up_Button.setEnabled(smIndex.length > 0 && smIndex[0] > 0);
      super_Module_Down_Button.setEnabled(smIndex.length > 0 && ((smIndex[smIndex.length - 1] + 1) < _super_Module_ftm.getRowCount()));
   }

   //ListSelectionListener
   /**
    * - Determines the enabling of LMU and Super-Module buttons
    */
   public void valueChanged(ListSelectionEvent event)
   {
      //Set arrow buttons based on row selection
      _updateBtnEnables();
   }

   //ActionListener
   /**
    * - Executes LMU and Super-Module buttons
    */
   public void actionPerformed(ActionEvent event)
   {
      // The Save button also reports here but matches none of these sources, so clicking it
      // changes nothing in this method.
      Object source = event.getSource();
      if (source == lmu_Up_Button)
      {
         _moveUp(_lmu_ftm, _lmuTable);
      }
      if (source == lmu_Down_Button)
      {
         _moveDown(_lmu_ftm, _lmuTable);
      }
      if (source == super_Module_Up_Button)
      {
         _moveUp(_super_Module_ftm, _superModuleTable);
      }
      if (source == super_Module_Down_Button)
      {
         _moveDown(_super_Module_ftm, _superModuleTable);
      }
   }

   /**
    * Describes the four LMU columns, using the column index constants shared with the renderer
    * setup.
    */
   private static class LMUInfoRowModel implements RowModel
   {
      private FieldTableModel _ftm;

      public void setFTM(FieldTableModel ftm)
      {
         _ftm = ftm;
      }

      /**
       * The number of fields in the row. The table model will have only these many columns.
       */
      public int getFieldCount()
      {
         return 4;
      }

      /**
       * Returns the name of the specified field.
       */
      public String getFieldName(int fieldIndex)
      {
         switch (fieldIndex)
         {
            case _LMU_INDEX:          return "LMU#";
            case _SERIAL_NUM_INDEX:   return "Serial#";
            case _CELL_GROUPS_INDEX:  return "Cell Groups";
            case _TEMPERATURES_INDEX: return "Temperatures";
         }

         return "???";
      }

      /**
       * Returns the value of the specified field as an object.
       */
      public Object getField(Object targetObject, int fieldIndex)
      {
         LMUInfo lmu = (LMUInfo)targetObject;
         // The LMU# shown is derived from where the object currently sits in the model, not stored
         // in it. Moving a row therefore renumbers it, e.g. model index 0 displays as 1.
         int index = _ftm.getRowIndex(lmu);
         switch (fieldIndex)
         {
            // The value is autoboxed to Integer so it matches the type returned by getFieldType.
            case _LMU_INDEX:          return index + 1;
            case _SERIAL_NUM_INDEX:   return lmu.getSerialNumber();
            case _CELL_GROUPS_INDEX:  return lmu.getNumCellGroups();
            case _TEMPERATURES_INDEX: return lmu.getNumTemperatures();
         }

         return "???";
      }

      /**
       * Sets the value of the specified field as an object.
       */
      public void setField(Object targetObject, int fieldIndex, Object value)
      {
         // Values arrive typed by getFieldType, so the Integer casts on the numeric columns hold.
         // The LMU# column is never written because isEditable refuses it.
         LMUInfo lmu = (LMUInfo)targetObject;
         switch (fieldIndex)
         {
            case _SERIAL_NUM_INDEX:   lmu._sn              = (String)value; break;
            case _CELL_GROUPS_INDEX:  lmu._numCellGroups   = ((Integer)value).intValue(); break;
            case _TEMPERATURES_INDEX: lmu._numTemperatures = ((Integer)value).intValue(); break;
         }
      }

      /**
       * Returns the value type of a field. Use this to set the appropriate renderers/editors in a table.
       */
      public Class getFieldType(int fieldIndex)
      {
         switch (fieldIndex)
         {
            case _LMU_INDEX:          return Integer.class;
            case _SERIAL_NUM_INDEX:   return String.class;
            case _CELL_GROUPS_INDEX:  return Integer.class;
            case _TEMPERATURES_INDEX: return Integer.class;
         }

         return null;
      }

      /**
       * Returns whether the field is editable.
       */
      public boolean isEditable(Object targetObject, int fieldIndex)
      {
         switch (fieldIndex)
         {
            case _LMU_INDEX:          return false;
            case _SERIAL_NUM_INDEX:   return true;
            case _CELL_GROUPS_INDEX:  return true;
            case _TEMPERATURES_INDEX: return true;
         }

         return false;
      }
   }

   /**
    * A two-column, fully read-only model: position number and serial.
    */
   private static class SerialNumberRowModel implements RowModel
   {
      private FieldTableModel _ftm;

      public void setFTM(FieldTableModel ftm)
      {
         _ftm = ftm;
      }

      /**
       * The number of fields in the row. The table model will have only these many columns.
       */
      public int getFieldCount()
      {
         return 2;
      }

      /**
       * Returns the name of the specified field.
       */
      public String getFieldName(int fieldIndex)
      {
         switch (fieldIndex)
         {
            // This header reads "LMU#" even though the column indexes the second table's rows.
            case 0: return "LMU#";
            case 1: return "Serial#";
         }

         return "???";
      }

      /**
       * Returns the value of the specified field as an object.
       */
      public Object getField( Object targetObject, int fieldIndex)
      {
             SerialNumberInfo sn = (SerialNumberInfo)targetObject;
             // Like the LMU table, the displayed number follows the row's current position, so
             // reordering renumbers the rows.
             int index = _ftm.getRowIndex(sn);

        switch (fieldIndex)

         {
            case 0: return new Integer(index+1);
            case 1: return sn.getSerialNumber();
         }

         return "???";
      }


      /**
       * Sets the value of the specified field as an object.
       */
      public void setField(Object targetObject, int fieldIndex, Object value)
      {
      }

      /**
       * Returns the value type of a field. Use this to set the appropriate renderers/editors in a table.
       */
      public Class getFieldType(int fieldIndex)
      {
         switch (fieldIndex)
         {
            case 0: return Integer.class;
            case 1: return String.class;
         }

         return null;
      }

      /**
       * Returns whether the field is editable.
       */
      public boolean isEditable(Object targetObject, int fieldIndex)
      {
         return false;
      }

   }   


   /**
    * Holds one LMU's serial and counts. The row model writes the fields directly when a cell is
    * edited.
    */
   private static class LMUInfo
   {
      private String _sn;
      private int    _numCellGroups;
      private int    _numTemperatures;

      private LMUInfo(String sn, int numCellGroups, int numTemperatures)
      {
         _sn              = sn;
         _numCellGroups   = numCellGroups;
         _numTemperatures = numTemperatures;
      }

      public String getSerialNumber()
      {
         return _sn;

      }

      public int getNumCellGroups()
      {
         return _numCellGroups;
      }

      public int getNumTemperatures()
      {
         return _numTemperatures;
      }

   }

   private static class SerialNumberInfo
   {
      private String _sn;

      private SerialNumberInfo(String serialNumber)
      {
         _sn = serialNumber;
      }

      public String getSerialNumber()
      {
         return _sn;
      }

   }
}
