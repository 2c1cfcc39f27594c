/*
 * Shows and edits the ECU's LMU configuration as a table with one row per six-element group of the
 * LMU_Configuration integer array. The constructor sizes the table from that parameter. startView
 * or Refresh requests a read, and dataReadSucceeded decodes each group into batch number, serial
 * number, cell-group count, temperature count and enabled flag, then fills the rows. Save encodes
 * the rows back and Clear writes a blank array; each successful configuration write is followed by
 * a write to SVC_Tool_Notify_LMU_Config_Changed. The static _actionStatus records the pending
 * action and is read by the callbacks and the row model.
 */
package com.bravelia.bms.ui.screens;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.types.IntArrayDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.Icons;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;
import com.bravelia.bms.ui.TableRowHeightUtil;
import com.sellafen.util.gui.IdiGridLayout;
import com.sellafen.util.gui.IdiTitledBorder;
import com.sellafen.util.gui.IdiVerticalFlowLayout;
import com.sellafen.util.gui.table.FieldTableModel;
import com.sellafen.util.gui.table.FilteredJTable;
import com.sellafen.util.gui.table.RowModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Registered as the table's ListSelectionListener and as the ActionListener of every button made
 * by _createBtn, so actionPerformed tells the buttons apart by event source.
 */
public class ClaytonPowerExternalCANConfigScreen extends ScreenView
implements ListSelectionListener, ActionListener
{
	//display text at beginning of every screen
	private static final String _HTML = "<HTML><H3>Configuration & LMU Setup</H3></HTML>";

	/**
	 * Column indexes of the table; LMUInfoRowModel switches on these, so they must stay 0..5 in
	 * step with its getFieldCount of 6.
	 */
	private static final int _LMU_INDEX = 0;
	private static final int _ENABLE_INDEX = 1;
	private static final int _BATCH_NUM_INDEX = 2;
	private static final int _SERIAL_NUM_INDEX = 3;
	private static final int _CELL_GROUPS_INDEX = 4;
	private static final int _TEMPERATURES_INDEX = 5;

	/**
	 * Static so the static nested LMUInfoRowModel can read the limits; each new screen overwrites
	 * them for all instances.
	 */
	private static int _maxNumCGsPerLMU;
	private static int _maxNumTempsPerLMU;
	private static int _maxNumLMUs; //set from the size of the LMU configuration parameter
	private enum _LMUInfoStatus {INVALID, UNINITIALIZED, INITIALIZED};

	/**
	 * Pending user action, set before each read or write request. It returns to NO_ACTION when a
	 * read succeeds or when the notify write completes or fails. Only SAVE and CLEAR produce a
	 * result dialog, and only REFRESH makes the batch and serial columns editable.
	 */
	private static _ActionStatus _actionStatus;
	private enum _ActionStatus
	{NO_ACTION, REFRESH, CLEAR, SAVE}

	private JButton lmu_Up_Button;
	private JButton lmu_Down_Button;

	private JButton _readFromEcuBtn;
	private JButton _sendToEcuBtn;
	private JButton _clearConfigBtn;

	private Icon up_Arrow_Icon;
	private Icon down_Arrow_Icon;

	private JScrollPane lmu_Table_p;

	private FieldTableModel _lmu_ftm;
	private FilteredJTable _lmuTable;


	public ClaytonPowerExternalCANConfigScreen(Main wrapper)
	{
		super(wrapper, _HTML, "images/configuration.png");

		//The maximum number of cell groups per LMU comes from the ECU database.
		//The maximum number of temperatures per LMU is the total number of temperatures
		//divided by the number of LMUs implied by the cell-group limits.
		Ecu ecu = wrapper.getEcu();
		EcuDb ecuConfig = getEcu().getEcuDb();
		_maxNumCGsPerLMU = ecuConfig.getMaxNumberOfCGsPerLMU();
		// Integer division throughout, so the CG-per-LMU limit and the resulting LMU count must be
		// non-zero. Example: 64 cell groups at 16 per LMU gives 4 LMUs, so 16 temperatures gives 4
		// per LMU.
		_maxNumTempsPerLMU = ecuConfig.getMaxNumberOfTemperatures() /
				(ecuConfig.getMaxNumberOfCellGroups() / 
						_maxNumCGsPerLMU);

		//default value of _actionStatus start at NO_ACTION
		_actionStatus = _ActionStatus.NO_ACTION;
		
		IntArrayDataValue LMUInfo = null;
		try 
		{
			// The cast requires the parameter to be an int array; a failed cast or missing value
			// lands in the catch before _createUI, leaving the screen without its table and
			// buttons.
			LMUInfo = (IntArrayDataValue)
				ecu.getConfigParamValue("LMU_Configuration");
			//each LMU uses 6 elements of the configuration
			_maxNumLMUs = (LMUInfo.getElementCount()) / 6;	
			
			// Runs after _maxNumLMUs is set because createLMUTbl makes one row per LMU.
			_createUI();
		} 
		
		catch (Exception e) 
		{
			//cant read config
		}
	}

	/**
	 * Lists the configuration parameter this screen reads; the notify parameter written after a
	 * save or clear is not included.
	 */
	public static String[] getConfigParamNamesUsed()
	{
		return new String[] 
			{
				"LMU_Configuration"};
	}


	

	/**
	 * Requests a fresh read each time the view starts, which also puts _actionStatus into REFRESH.
	 */
	protected void startView()
	{
		//getting ready to start the view. At the very least we will want to get config data
		_requestConfig();
	}

	protected void dataReadSucceeded(String dataName, DataValue value, 
			int fraction_digits)
	{
		if (dataName.equals("LMU_Configuration"))
		{
			// Other data names are ignored. Status returns to NO_ACTION after the table is filled,
			// which makes batch and serial cells read-only again.
			_readLMUInfo(value);
			_actionStatus = _ActionStatus.NO_ACTION;
		}
		
	}

	protected void dataReadFailed(String dataName, Exception ex)
	{
		// Retries continue for as long as the view is started and the read keeps failing;
		// _actionStatus is left as it was.
		if (isViewStarted())
		{
			//failed reads will request their data again
			requestReadData(dataName);
		}
	}

	protected void dataWriteSucceeded(String dataName)
	{
		if (dataName.equals("LMU_Configuration"))
		{
			// A successful configuration write is followed by a write of 1 to the notify parameter
			// at the same highest priority; the save or clear result is reported only after that
			// second write.
			IntegerDataValue _sendDataValue = new IntegerDataValue(1);
			requestWriteData("SVC_Tool_Notify_LMU_Config_Changed", _sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
		}
		
		if (dataName.equals("SVC_Tool_Notify_LMU_Config_Changed"))
		{
			// Status is checked so that a notify write finishing under NO_ACTION or REFRESH shows
			// nothing.
			if (_actionStatus == _ActionStatus.SAVE)
			{
				_actionStatus = _ActionStatus.NO_ACTION;
				String msg = "<HTML><CENTER>Configuration has been successfully saved.<BR><CENTER></HTML>";
				JOptionPane.showMessageDialog(null, msg, "Configuration Saved",
						JOptionPane.INFORMATION_MESSAGE);
			}
			else if (_actionStatus == _ActionStatus.CLEAR)
			{
				_actionStatus = _ActionStatus.NO_ACTION;
				String msg = "<HTML><CENTER>Configuration has been successfully cleared.<BR><CENTER></HTML>";
				JOptionPane.showMessageDialog(null, msg, "Configuration Cleared",
						JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	protected void dataWriteFailed(String dataName, Exception ex)
	{
		ex.printStackTrace();
		// A failure of either write in the save sequence ends the pending save or clear and shows
		// the exception message; failures of other names, or under other statuses, are only
		// printed.
		if (dataName.equals("LMU_Configuration")
			|| dataName.equals("SVC_Tool_Notify_LMU_Config_Changed"))
		{
			if (_actionStatus == _ActionStatus.SAVE)
			{
				_actionStatus = _ActionStatus.NO_ACTION;
				String msg = "An error occured while saving the configuration: "
					+ ex.getMessage();
				JOptionPane.showMessageDialog(null, msg, "Error",
						JOptionPane.ERROR_MESSAGE);
			}
			else if (_actionStatus == _ActionStatus.CLEAR)
			{
				_actionStatus = _ActionStatus.NO_ACTION;
				String msg = "An error occured while clearing the configuration: "
					+ ex.getMessage();
				JOptionPane.showMessageDialog(null, msg, "Error",
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}


	///////////////////////////////////////////////////////////////////////////////////////////////
	//----------------------------------LMU CONFIGURATION-------------------------------//
	//----------------------------------------UI----------------------------------------//
	///////////////////////////////////////////////////////////////////////////////////////////////

	private void _createUI()
	{
		// Icons are fetched before _createLMUPanel builds the arrow buttons, and createLMUTbl runs
		// first because that panel adds the scroll pane it creates.
		up_Arrow_Icon = Icons.UP_ARROW_ICON;
		down_Arrow_Icon = Icons.DOWN_ARROW_ICON;

		createLMUTbl();

		setLayout(new BorderLayout(20, 20));
		add(_createLMUPanel(), BorderLayout.CENTER);
		add(_createSendBtnPanel(), BorderLayout.SOUTH);

		updateUI();
	}

	/**
	 * Decodes six elements per LMU: three batch-number parts, two serial-number parts and one
	 * packed element. Example: 12, 34, 56, 0, 42, 107 gives batch 123456, serial 42, 12 cell
	 * groups, 3 temperatures and enabled.
	 */
	private void _readLMUInfo(DataValue value)
	{
		IntArrayDataValue LMUInfo = (IntArrayDataValue)value;

		ArrayList<LMUStatus> LMUCompleteList = new ArrayList<LMUStatus>();
		ArrayList<LMUStatus> LMUDisabledList = new ArrayList<LMUStatus>();

		int LMUIndex = 0;
		int k = LMUIndex*6;
		while (k < LMUInfo.getElementCount())
		{
			// Each part is a base-100 digit pair, so parts must stay below 100 for the value to
			// round-trip through _writeLMUInfo.
			int LMU_bn =  LMUInfo.getElementValue(k++)*10000;
			LMU_bn = LMU_bn +  LMUInfo.getElementValue(k++)*100;
			LMU_bn = LMU_bn +  LMUInfo.getElementValue(k++);

			int LMU_sn =  LMUInfo.getElementValue(k++)*100;
			LMU_sn = LMU_sn +  LMUInfo.getElementValue(k++);

			//Read the last value and parse all the properties from it:
			//bits 0-3 cell groups, bits 4-5 temperatures, bit 6 enabled.
			int LMU_cgs = (LMUInfo.getElementValue(k) & 0xf) + 1;
			// Cell groups and temperatures are stored one less than shown, so the 4-bit field
			// covers 1..16 and the 2-bit field covers 1..4. Example: 107 gives (107 & 15) + 1 = 12
			// and (6 & 3) + 1 = 3.
			int LMU_temps = ((LMUInfo.getElementValue(k) >> 4) & 3) + 1;

			// k advances only here, after the two earlier reads of the same element, so the next
			// LMU starts on the following group.
			int LMU_status = (LMUInfo.getElementValue(k++) >> 6) & 1;
			boolean LMU_status_boolean;

			if (LMU_status == 1)
				LMU_status_boolean = true;
			else
				LMU_status_boolean = false;

			//Adding to the complete LMU list to be presented in UI.
			LMUStatus LMU = new LMUStatus(LMU_bn, LMU_sn, LMU_cgs, LMU_temps, LMU_status_boolean);
			LMUCompleteList.add(LMU);

			// Enabled entries keep their slots; only disabled ones are collected for reordering.
			if(LMU_status_boolean == false)
			{
				LMUDisabledList.add(LMU);
			}

			LMUIndex++;
		}

		//Sorting the deactivated LMUs; batch number 0 sorts last
		Collections.sort(LMUDisabledList, new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				LMUStatus s1 = (LMUStatus)o1;
				LMUStatus s2 = (LMUStatus)o2;

				if (s1.getBatchNumber() < s2.getBatchNumber())
				{
					return -1;
				}
				else if (s1.getBatchNumber() > s2.getBatchNumber())
				{
					if (s2.getBatchNumber() == 0)
					{
						return -1;
					}
					return 1;
				}
				else
				{
					// Equal batch numbers fall back to ascending serial number order.
					if (s1.getSerialNumber() < s2.getSerialNumber())
					{
						return -1;
					}
					else if (s1.getSerialNumber() > s2.getSerialNumber())
					{
						return 1;
					}
					return 0;
				}
			}
		});

		//Putting the sorted deactivated LMUs back into the deactivated slots of the complete list.
		int j = 0;
		// Each pass finds the next disabled slot at or after j and fills it with the smallest
		// remaining sorted disabled entry, so enabled rows keep their positions. Example: slots E,
		// D, E, D receive the two sorted disabled entries at positions 1 and 3. The loop ends
		// because there are exactly as many disabled slots as disabled entries.
		while (!LMUDisabledList.isEmpty())
		{ 
			for (; j < LMUCompleteList.size(); j++)
			{
				if(LMUCompleteList.get(j).getEnabled() == false)
				{
					LMUCompleteList.set(j, LMUDisabledList.remove(0));
					// Skips the slot just filled, since break bypasses the for loop's own
					// increment.
					j++;
					break;
				}
			}
		}

		//Constructing the UI
		for (int i = 0; i < LMUCompleteList.size(); i++)
		{
			// Row i of the table receives entry i; the LMU# column is not set because the row
			// model derives it from the row position.
			_lmu_ftm.setValueAt(LMUCompleteList.get(i).getBatchNumber(), i, _BATCH_NUM_INDEX);
			_lmu_ftm.setValueAt(LMUCompleteList.get(i).getSerialNumber(), i, _SERIAL_NUM_INDEX);
			_lmu_ftm.setValueAt(LMUCompleteList.get(i).getNumCellGroups(), i, _CELL_GROUPS_INDEX);
			_lmu_ftm.setValueAt(LMUCompleteList.get(i).getNumTemperatures(), i, _TEMPERATURES_INDEX);
			_lmu_ftm.setValueAt(LMUCompleteList.get(i).getEnabled(), i, _ENABLE_INDEX);
		}				
		updateUI();
	}

	private void _writeLMUInfo()
	{
		// Six elements per table row, in the same layout _readLMUInfo decodes.
		int lmuInfo[] = new int[(_maxNumLMUs*6)];
		Byte[] snByteArray = new Byte[2];
		Byte[] bnByteArray = new Byte[3];
		int bn, sn;
		
			for (int k = 0; k < _maxNumLMUs; k++)
			{
		//CG
			Object value_cg = _lmu_ftm.getValueAt(k, _CELL_GROUPS_INDEX);// returns an Object
			// Reading each cell through toString accepts either an Integer or a String in the
			// model.
			int cgs = Integer.parseInt(value_cg.toString()); // convert object to integer for assignment
				//The UI shows the CG count as 1 - 16; it is stored as 0 - 15.
				if(cgs > 0)
				{
					// A 0 also stays 0, so 0 and 1 in the table both encode as 0.
					cgs--;
				}



		// TS		
			Object value_ts = _lmu_ftm.getValueAt(k, _TEMPERATURES_INDEX);// returns an Object
			int temps = Integer.parseInt(value_ts.toString()); // convert object to integer for assignment
				// Same one-less storage as cell groups, fitting 1..4 into the two-bit field.
				if(temps > 0)
				{
					temps--;
				}
			
		
		//bn
			Object value_bn = _lmu_ftm.getValueAt(k, _BATCH_NUM_INDEX);// returns an Object
			bn = Integer.parseInt(value_bn.toString()); // convert object to integer for assignment
				// Splits the number into base-100 digit pairs, the inverse of the decoding.
				// Example: 123456 gives 12, 34 and 56.
				bnByteArray[0] = (byte) ((bn)/10000);
				bnByteArray[1] = (byte) ((bn - (bnByteArray[0] * 10000))/100);
				bnByteArray[2] = (byte) ((bn - (bnByteArray[0] * 10000) - (bnByteArray[1] * 100)));


		//sn				
			Object value_sn = _lmu_ftm.getValueAt(k, _SERIAL_NUM_INDEX);// returns an Object
			sn = Integer.parseInt(value_sn.toString()); // convert object to integer for assignment
				
				// Example: 1234 gives 12 and 34.
				snByteArray[0] = (byte) ((sn)/100);
				snByteArray[1] = (byte) (sn - (snByteArray[0] * 100));
			
			
		//enables
			Object value_status = _lmu_ftm.getValueAt(k, _ENABLE_INDEX); // returns an object
			// Any text other than true, ignoring case, counts as disabled.
			boolean status = Boolean.parseBoolean(value_status.toString());// boolean - enabled or not
			int status_int = 0;//enabled or disabled? enabled=1
				if(status == true)
				{
					status_int = 1;
				}

			//writing each byte to integer lmuInfo array
			lmuInfo[k*6 + 0] = bnByteArray[0];
			lmuInfo[k*6 + 1] = bnByteArray[1];
			lmuInfo[k*6 + 2] = bnByteArray[2];
			lmuInfo[k*6 + 3] = snByteArray[0];
			lmuInfo[k*6 + 4] = snByteArray[1];
			// Packs bit 6 as enabled, bits 4-5 as temperatures and bits 0-3 as cell groups.
			// Example: enabled, 3 temperatures and 12 cell groups give 64 + 32 + 11 = 107.
			lmuInfo[k*6 + 5] = ((status_int << 6) +
					(temps << 4) + 
					cgs) ;
		
			}
				
				
				
				IntArrayDataValue lmuInfoArray = new IntArrayDataValue(lmuInfo);
				
				// Completion arrives in dataWriteSucceeded or dataWriteFailed, which act on the
				// status set by _sendConfig.
				requestWriteData("LMU_Configuration", lmuInfoArray, Ecu.Priority.HIGHEST_PRIORITY);
	}

	private void _clearLMUInfo()
	{
		// Builds a full-length array without reading the table; the table keeps its values until a
		// later read.
		int lmuInfo[] = new int[(_maxNumLMUs*6)];
		for(int k = 0; k < _maxNumLMUs; k++)
		{
			//Clearing all the values and making enable as false.
			lmuInfo[k*6 + 0] = 0;
			lmuInfo[k*6 + 1] = 0;
			lmuInfo[k*6 + 2] = 0;
			lmuInfo[k*6 + 3] = 0;
			lmuInfo[k*6 + 4] = 0;
			// Through _readLMUInfo's decoding, 63 reads back as 16 cell groups, 4 temperatures and
			// the enabled bit cleared.
			lmuInfo[k*6 + 5] = 63; 
		}	

		IntArrayDataValue lmuInfoArray = new IntArrayDataValue(lmuInfo);
		
		requestWriteData("LMU_Configuration", lmuInfoArray, Ecu.Priority.HIGHEST_PRIORITY);	
	}

	
	//inner class for single row in table of LMUs
	private static class LMUInfo
	{	

		private int _bn; //batch number
		private int _sn; //serial number
		private boolean _enabled;
		private int _numCellGroups;	
		private int _numTemperatures;

		/**
		 * New rows start disabled; LMUInfoRowModel.setField changes these fields directly, since
		 * the enclosing class can reach the private members.
		 */
		private LMUInfo(int bn, int sn, int numCellGroups, int numTemperatures)
		{
			_bn = bn;
			_sn = sn;
			_enabled = false;
			_numCellGroups = numCellGroups;
			_numTemperatures = numTemperatures;
		}

		public int getBatchNumber()
		{
			return _bn;
		}
		public int getSerialNumber()
		{
			return _sn;
		}
		public boolean getEnabled()
		{
			return _enabled;
		}
		public int getNumCellGroups()
		{
			return _numCellGroups;
		}
		public int getNumTemperatures()
		{
			return _numTemperatures;
		}
	}	//end InnerClass LMUInfo
		
	//LMU entry as read from the ECU configuration
	private class LMUStatus
	{	

		private int _bn; //batch number
		private int _sn; //serial number
		private int _numCellGroups;	
		private int _numTemperatures;
		private boolean _enabled;
		/**
		 * Immutable snapshot of one decoded entry, used only while _readLMUInfo sorts disabled
		 * entries before copying values into the table rows.
		 */
		private LMUStatus(int bn, int sn, int numCellGroups, int numTemperatures, boolean enabled)
		{
			_bn = bn;
			_sn = sn;
			_numCellGroups = numCellGroups;
			_numTemperatures = numTemperatures;
			_enabled = enabled;
		}

		public int getBatchNumber()
		{
			return _bn;
		}
		public int getSerialNumber()
		{
			return _sn;
		}		
		public boolean getEnabled()
		{
			return _enabled;
		}
		public int getNumCellGroups()
		{
			return _numCellGroups;
		}
		public int getNumTemperatures()
		{
			return _numTemperatures;
		}
	}	//end InnerClass LMUStatus
	
	//class used to show the Serial Number zero-padded and centered
	private static class SerialNumberRenderer extends DefaultTableCellRenderer 
	{
		private NumberFormat _nf;
		/**
		 * Equal minimum and maximum integer digits pad with leading zeros and drop higher digits,
		 * with grouping off. Example: with 4 digits, 42 shows as 0042.
		 */
		public SerialNumberRenderer(int integerDigits, int fractionDigits)
		{

			// Set up the alignment
			setHorizontalAlignment(SwingConstants.CENTER);

			// Set up the formatter
			_nf = NumberFormat.getNumberInstance();
			_nf.setGroupingUsed(false);
			_nf.setMaximumIntegerDigits(integerDigits);
			_nf.setMinimumIntegerDigits(integerDigits);
			_nf.setMinimumFractionDigits(fractionDigits);
			_nf.setMaximumFractionDigits(fractionDigits);
		}
		public Component getTableCellRendererComponent(JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column)
		{
			// The cell value must be a Number. It is formatted as a float, which is exact for
			// whole numbers up to 16777216 and so covers six digits.
			Number v = (Number) value;
			String s = _nf.format(v.floatValue());

			return super.getTableCellRendererComponent(table,
					s,
					isSelected,
					hasFocus,
					row,
					column);
		}
	}	
	
	//class used to show the Batch Number zero-padded and centered
		private static class BatchNumberRenderer extends DefaultTableCellRenderer 
		{
			private NumberFormat _nf;
			/**
			 * Same formatting as SerialNumberRenderer; createLMUTbl passes 6 digits, matching the
			 * three two-digit batch parts.
			 */
			public BatchNumberRenderer(int integerDigits, int fractionDigits)
			{

				// Set up the alignment
				setHorizontalAlignment(SwingConstants.CENTER);

				// Set up the formatter
				_nf = NumberFormat.getNumberInstance();
				_nf.setGroupingUsed(false);
				_nf.setMaximumIntegerDigits(integerDigits);
				_nf.setMinimumIntegerDigits(integerDigits);
				_nf.setMinimumFractionDigits(fractionDigits);
				_nf.setMaximumFractionDigits(fractionDigits);
			}
			public Component getTableCellRendererComponent(JTable table,
					Object value,
					boolean isSelected,
					boolean hasFocus,
					int row,
					int column)
			{
				Number v = (Number) value;
				String s = _nf.format(v.floatValue());

				return super.getTableCellRendererComponent(table,
						s,
						isSelected,
						hasFocus,
						row,
						column);
			}
		}	
	


	/**
	 * Maps LMUInfo row objects to the six table columns and applies edit limits. setFTM must be
	 * called before getField, which asks the table model for the row position to build the LMU
	 * number.
	 */
	private static class LMUInfoRowModel implements RowModel
	{
		private FieldTableModel _ftm;

		public void setFTM(FieldTableModel ftm)
		{
			_ftm = ftm;
		}

		public int getFieldCount()
		{
			return 6;
		}

		public String getFieldName(int fieldIndex)
		{
			switch (fieldIndex)
			{
				case _ENABLE_INDEX:
					return "Enabled";

				case _LMU_INDEX:
					return "LMU#";

				case _BATCH_NUM_INDEX: 
					return "Batch#";

				case _SERIAL_NUM_INDEX:
					return "Serial#";

				case _CELL_GROUPS_INDEX:
					return "Cell Groups";

				case _TEMPERATURES_INDEX:
					return "Temperatures";

				default:
					return "???";
			}
		}

		public Object getField(Object targetObject, int fieldIndex)
		{
			LMUInfo lmu = (LMUInfo) targetObject;

			int index = _ftm.getRowIndex(lmu);

			switch (fieldIndex)
			{

				case _ENABLE_INDEX:
					return lmu.getEnabled();

				case _LMU_INDEX: 
					// LMU# is the 1-based row position, so it follows rows as they are moved up or
					// down.
					return index + 1;

				case _BATCH_NUM_INDEX:
					return lmu.getBatchNumber();

				case _SERIAL_NUM_INDEX:
					return lmu.getSerialNumber();

				case _CELL_GROUPS_INDEX:
					return lmu.getNumCellGroups();

				case _TEMPERATURES_INDEX:
					return lmu.getNumTemperatures();

				default:
					return "???";
			}
		}

		public void setField(Object targetObject, int fieldIndex, Object value)
		{
			LMUInfo lmu = (LMUInfo) targetObject;

			switch (fieldIndex)
			{
				case _ENABLE_INDEX:
					// Casts assume values of the types getFieldType declares: Boolean for Enabled
					// and Integer elsewhere.
					lmu._enabled = (Boolean) value;
					break;

				case _LMU_INDEX: // Read Only
					break;

				case _BATCH_NUM_INDEX:
					lmu._bn = (Integer)value;
					break;

				case _SERIAL_NUM_INDEX:
					lmu._sn = (Integer)value;
					break;


				case _CELL_GROUPS_INDEX:
					// An out-of-range entry shows an error and leaves the old value in place; 0 is
					// accepted.
					if ((Integer) value < 0 || ((Integer) value) > _maxNumCGsPerLMU	)
					{
						JOptionPane.showMessageDialog(null, "Please re-enter a number between 0 and " 
								+ _maxNumCGsPerLMU, "Out-of-range",
								JOptionPane.ERROR_MESSAGE);					
					}
					else lmu._numCellGroups = (Integer) value;
					break;

				case _TEMPERATURES_INDEX:
					// The cap of 4 matches the two-bit field, which _readLMUInfo decodes to 1..4.
					if ((Integer) value<0 || ((Integer) value) > Math.min(_maxNumTempsPerLMU, 4))
					{
						JOptionPane.showMessageDialog(null, "Please re-enter a number between 0 and " +
								Math.min(_maxNumTempsPerLMU, 4), "Out-of-range",
								JOptionPane.ERROR_MESSAGE);
					}
					else lmu._numTemperatures = (Integer) value;
					break;
			}			
		}

		public Class getFieldType(int fieldIndex)
		{
			switch (fieldIndex)
			{
				case _ENABLE_INDEX:
					return Boolean.class;

				case _LMU_INDEX: //LMU #
					return Integer.class;

				case _BATCH_NUM_INDEX: // LMU BATCH #
					return Integer.class;

				case _SERIAL_NUM_INDEX: // LMU SERIAL #
					return Integer.class;


				case _CELL_GROUPS_INDEX: // QUANTITY - CELLGROUPS
					return Integer.class;

				case _TEMPERATURES_INDEX:  // QUANTITY - TEMPS
					return Integer.class;

			}

			return null;
		}

		public boolean isEditable(Object targetObject, int fieldIndex)
		{
			switch (fieldIndex)
			{
				case _ENABLE_INDEX:
					return true;

				case _LMU_INDEX:
					return false; // Index is read only

				case _BATCH_NUM_INDEX: 
					// Batch and serial cells are editable only while _actionStatus is REFRESH,
					// that is, from a read request until its successful reply.
					if(_actionStatus == _ActionStatus.REFRESH) return true;
					else return false;

				case _SERIAL_NUM_INDEX: 
					if(_actionStatus == _ActionStatus.REFRESH) return true;
					else return false;

				case _CELL_GROUPS_INDEX:
					return true;

				case _TEMPERATURES_INDEX:
					return true;

				default:
					return false;
			}
		}
	}
	

	private void createLMUTbl()
	{
		//Constructing an ArrayList of LMUInfo based on number of LMUs in the box
		ArrayList lmuInfoList = new ArrayList();
		for (int k = 0; k < _maxNumLMUs; k++)
		{
			// Placeholder rows shown until the first read fills them: disabled, batch and serial
			// 0, 16 cell groups and 4 temperatures.
			lmuInfoList.add(new LMUInfo(0, 0, 16, 4));
		}

		///////////////RENDERERS AND MODELS NEEDED FOR BMS DISPLAY///////////////
		DefaultTableCellRenderer r = new DefaultTableCellRenderer();
		r.setHorizontalAlignment(SwingConstants.CENTER);

		LMUInfoRowModel rm = new LMUInfoRowModel();
		_lmu_ftm = new FieldTableModel(rm, lmuInfoList);
		// Done right after the model is created, since getField calls back into the model for the
		// LMU number.
		rm.setFTM(_lmu_ftm);

		_lmuTable = FilteredJTable.getFilteredJTable(_lmu_ftm);
		_lmuTable.setRowHeight(TableRowHeightUtil.getTableRowHeight());
		TableColumnModel tcm = _lmuTable.getColumnModel();

		tcm.getColumn(_LMU_INDEX);
		tcm.getColumn(_LMU_INDEX).setCellRenderer(r);

		//Setup renderer for batch number field
		tcm.getColumn(_BATCH_NUM_INDEX);
		tcm.getColumn(_BATCH_NUM_INDEX).setCellRenderer(r);
		// Replaces the centered renderer with a six-digit zero-padded one; serial numbers get four
		// digits below.
		tcm.getColumn(_BATCH_NUM_INDEX).setCellRenderer(new BatchNumberRenderer(6,0));
		
		 
		//Setup renderer for serial number field
		tcm.getColumn(_SERIAL_NUM_INDEX);
		tcm.getColumn(_SERIAL_NUM_INDEX).setCellRenderer(r);
		tcm.getColumn(_SERIAL_NUM_INDEX).setCellRenderer(new SerialNumberRenderer(4,0));
		 
		 
		tcm.getColumn(_CELL_GROUPS_INDEX).setCellRenderer(r);
		tcm.getColumn(_TEMPERATURES_INDEX).setCellRenderer(r);
		_lmuTable.getSelectionModel().addListSelectionListener(this);
		lmu_Table_p = new JScrollPane(_lmuTable);
		
		// The scroll pane's preferred width is the sum of the column widths, with a fixed height
		// of 400.
		int w_total = _setColumnWidths(rm, _lmuTable.getColumnModel());
		lmu_Table_p.setPreferredSize(new Dimension(w_total, 400));
		
	}

	private int _setColumnWidths(LMUInfoRowModel rm, TableColumnModel tcm)
	{
		JLabel l = new JLabel();
		int w_total = 0;
		for (int k = 0; k < rm.getFieldCount(); k++)
		{
			String txt = rm.getFieldName(k);
			l.setText(txt);
			Dimension sz = l.getPreferredSize();
			// Header text width widened by 40 percent, with a floor of 70. Example: a 60-pixel
			// label gives 84, and a 40-pixel label gives 70.
			int w = (int) Math.max(1.4 * sz.width, 70);
			tcm.getColumn(k).setPreferredWidth(w);
			w_total = w_total + w;
		}
		
		return w_total;
	}
	

	/**
	 * Every button registers this screen as its listener, so actionPerformed dispatches on the
	 * identity of the event source.
	 */
	private JButton _createBtn(JPanel p, String txt, Icon i, String tip)
	{
		JButton b = new JButton(txt, i);
		b.setToolTipText(tip);
		b.addActionListener(this);
		p.add(b);
		return b;
	}

	private JPanel _createLMUPanel()
	{
		JPanel LMU_table_p = new JPanel(new BorderLayout(5, 5));

		IdiVerticalFlowLayout vfl = new IdiVerticalFlowLayout(5);
		vfl.setAlignment(1);
		JPanel lmu_Selection_p = new JPanel(vfl);
		lmu_Up_Button = _createBtn(lmu_Selection_p, null, up_Arrow_Icon, "Move up");
		lmu_Down_Button = _createBtn(lmu_Selection_p, null, down_Arrow_Icon, "Move down");

		LMU_table_p.add(lmu_Table_p, BorderLayout.CENTER);

		LMU_table_p.setBorder(IdiTitledBorder.createSpacedBorder("LMU Configuration", 5, 5));

		// One row of four cells holding glue, the table panel, the arrow buttons and glue.
		IdiGridLayout igl = new IdiGridLayout(1, 4);
		igl.setColumnStyle(0, 1);
		igl.setColumnStyle(1, 2);
		igl.setColumnStyle(2, 2);
		igl.setColumnStyle(3, 1);

		JPanel p = new JPanel(igl);
		p.add(Box.createGlue());
		p.add(LMU_table_p);
		p.add(lmu_Selection_p);
		p.add(Box.createGlue());

		return p;
	}
	
	
	private JPanel _createSendBtnPanel()
	{
		JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		_readFromEcuBtn = _createBtn(p, "<HTML><CENTER><B>Refresh</B><BR>Read config from BMS</CENTER></HTML>",
				null, null);
		
		_sendToEcuBtn = _createBtn(p, "<HTML><CENTER><B>Save</B><BR>Write Changes to BMS</CENTER></HTML>",
				null, null);
		
		_clearConfigBtn = _createBtn(p, "<HTML><CENTER><B>Clear</B><BR>Erase LMU configuration</CENTER></HTML>",
				null, null);

		// Adding a component that already has a parent moves it, so these calls reorder the
		// buttons to Clear, Refresh, Save.
		p.add(_clearConfigBtn);
		p.add(_readFromEcuBtn);
		p.add(_sendToEcuBtn);

		return p;
	}


	/**
	 * Exchanges whole row objects, so all values of a row move together while the LMU# column is
	 * recomputed from position.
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

		// Moves nothing unless some row is selected and the topmost selected row is not row 0.
		if (rows.length > 0 && rows[0] >= 1)
		{
			// Ascending order lets a selected block shift as a unit. Example: rows 2 and 3 swap
			// with 1 and then 2, ending at 1 and 2.
			for (int k = 0; k < rows.length; k++)
			{
				_swapRows(ftm, rows[k], rows[k] - 1);
			}

			ListSelectionModel s = table.getSelectionModel();
			s.clearSelection();
			// The selection is rebuilt one row higher so it follows the moved rows.
			for (int k = 0; k < rows.length; k++)
			{
				s.addSelectionInterval(rows[k] - 1, rows[k] - 1);
			}
		}
	}

	private static void _moveDown(FieldTableModel ftm, JTable table)
	{
		int[] rows = table.getSelectedRows();
		Arrays.sort(rows);

		// Requires the bottom selected row to have a row below it.
		if (rows.length > 0 && rows[rows.length - 1] + 1 < ftm.getRowCount())
		{
			// Descending order mirrors _moveUp. Example: rows 1 and 2 of 4 swap with 3 and then 2,
			// ending at 2 and 3.
			for (int k = rows.length - 1; k >= 0; k--)
			{
				_swapRows(ftm, rows[k] + 1, rows[k]);
			}

			ListSelectionModel s = table.getSelectionModel();
			s.clearSelection();
			for (int k = 0; k < rows.length; k++)
			{
				s.addSelectionInterval(rows[k] + 1, rows[k] + 1);
			}
		}
	}

	public void valueChanged(ListSelectionEvent event)
	{
	}

	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();

		if (source == lmu_Up_Button)
			_moveUp(_lmu_ftm, _lmuTable);
		if (source == lmu_Down_Button)
			_moveDown(_lmu_ftm, _lmuTable);

		if (source == _readFromEcuBtn)
			_requestConfig();

		if (source == _sendToEcuBtn)
		{
			// Save and Clear act only on OK; Cancel or closing the dialog leaves the configuration
			// and _actionStatus unchanged.
			int option = JOptionPane.showConfirmDialog(this,
					"Are you sure you want to overwrite the current LMU configuration?",
					"Save Config",
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (option == JOptionPane.OK_OPTION)
			{
				_sendConfig();
			}
		}

		if (source == _clearConfigBtn)
		{
			int option = JOptionPane.showConfirmDialog(this,
					"Are you sure you want to clear the current LMU configuration?",
					"Clear Config",
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (option == JOptionPane.OK_OPTION)
			{
				_clearConfig();
			}
		}
	}
	
	
	//request config and send config methods
	private void _requestConfig()
	{
		// The status is set before each request so the callbacks that complete it know which
		// action is in progress.
		_actionStatus = _ActionStatus.REFRESH;
		requestReadData("LMU_Configuration");
	}

	private void _sendConfig()
	{
		_actionStatus = _ActionStatus.SAVE;
		_writeLMUInfo();
	}

	private void _clearConfig()
	{
		_actionStatus = _ActionStatus.CLEAR;
		_clearLMUInfo();
	}
}
