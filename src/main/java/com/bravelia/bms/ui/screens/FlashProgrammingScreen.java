/*
 * Drives a flash update of the device from a chosen file through phases held in the static
 * _flashActivity. BACKUP reads every restorable parameter, VERIFY_BOOT_MODE asks the device to
 * enter its boot loader until the build-type read reports it, FLASH hands the memory image to the
 * Ecu, and RESTORE writes the saved values back before a summary. Phases advance from the
 * asynchronous read and write callbacks and from three Swing timers that act as inactivity
 * timeouts. Across each reconnect the saved values, phase, image and file name travel in a
 * FlashContext, which the constructor reads back. The screen also shows nine configuration items
 * and polls HVU_state, which can block a flash from starting.
 */
package com.bravelia.bms.ui.screens;

import com.bravelia.bms.cal.model.FactorySettings;
import com.bravelia.bms.cal.model.FlashUtilListener;
import com.bravelia.bms.cal.model.FlashUtilities;
import com.bravelia.bms.cal.model.MemoryImage;
import com.bravelia.bms.cfg.builds.BuildTypes;
import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.FlashProgressListener;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.types.FlashContext;
import com.bravelia.bms.model.types.IntArrayDataValue;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.DataSourceListener;
import com.bravelia.bms.ui.DataSourceType;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;
import com.sellafen.util.gui.IdiFileChooser;
import com.sellafen.util.gui.IdiTitledBorder;
import com.sellafen.util.gui.IdiVerticalFlowLayout;
import com.sellafen.util.misc.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * This screen is responsible for handling flash programing of the BMS.
 */
@SuppressWarnings({"HardcodedLineSeparator", "HardcodedFileSeparator"})
public class FlashProgrammingScreen extends ScreenView implements ActionListener, FlashProgressListener {

	/* button text colors */
	private static final Color _ENABLED_TXT_COLOR  = Color.black;
	private static final Color _DISABLED_TXT_COLOR = Color.gray;

	private static final String _HTML = "<HTML><H3>Flash Programming</H3></HTML>"
	, _IMAGE_NAME = "images/flash_programming.png";

	// The save timeout is measured from the latest parameter reply, because each reply restarts
	// the timer, and the restore timeout likewise restarts on each write result. The store time is
	// the single-shot wait after restoring LMU_Configuration before the change notice is sent.
	private static final int _SAVE_DATA_TIMEOUT_TIME_MSEC     = 3500
	, _RESTORE_DATA_TIMEOUT_TIME_MSEC = 60000
	, _STORE_LMU_CONFIG_TIME_MSEC     = 3000;

	// Short delay the restore timer is switched to once every write has answered, so the finish
	// step runs almost at once instead of waiting out the full restore timeout.
	private static final int _DONE_RESTORE_TIMEOUT_MSEC = 100;

	// Poll period for HVU_state while the screen is idle and shown.
	static private final int _HVU_STATE_INTERVAL = 5000;

	// HVU_state value at which _startStopFlash refuses to begin and shows the connected-to-load
	// warning.
	static private final int _READY_STATE = 4;

	// Held in _hvuState until the first poll answers; since it differs from _READY_STATE, a flash
	// may start before any reading arrives.
	static private final int _UNDETERMINED_STATE = -1;

	// Budget for boot-mode attempts; one counter covers both enter-boot writes and failed
	// build-type reads.
	private static final int _BOOT_MODE_MAX_RETRIES = 10;

	/* flash instance */
	public enum FlashActivity { IDLE, BACKUP, VERIFY_BOOT_MODE, BOOT_MODE, FLASH, RESTORE }

	/* flash result */
	public enum FlashResult { USER_CANCEL, FLASH_FAILURE, FLASH_SUCCESS }

	/* marker for a parameter whose value could not be read */
	private static final DataValue _UNKNOWN = new DataValue() {  };

	// Value written to command items such as SVC_Tool_Enter_Boot, Svc_Tool_Save_Nonvolatiles and
	// SVC_Tool_Notify_LMU_Config_Changed.
	private static final IntegerDataValue _ONE = new IntegerDataValue(1);


	// Pairs of display label and data item name. The position of a pair is the index used by the
	// switch in dataReadSucceeded, so reordering rows means renumbering those cases.
	private static final String _CONFIG_ITEM_TABLE[] = {
		"BIOS Version"                ,"Bios_Version"
	, "Build Type"                    , "C_Service_Tool_BuildTypeDb_ID"
	, "Build ID"                      , "C_Service_Tool_EcuDb_ID"
	, "Configuration ID"              , "CORE_Flash_File_CRC"
	, "Bootloader Version"             , "MCU_Boot_Loader_Version"
	, "MCU Hardware Part Number"      , "MCU_Hardware_Part_Number"
	, "MCU Hardware Version"          , "MCU_Hardware_Version"
	, "MCU Production Date (mm.dd.yyyy)" , "MCU_Production_Date"
	, "MCU Serial Number (batch/serial)" , "MCU_Serial_Number"
	};
	private static final int _NUM_CONFIG_ITEMS = _CONFIG_ITEM_TABLE.length / 2;

	private static final String _CONFIG_ITEM_DISPLAY_NAME[] = new String[_NUM_CONFIG_ITEMS];
	private static final String _CONFIG_ITEM_DATA_NAME[]    = new String[_NUM_CONFIG_ITEMS];

	// Splits the pair table into two parallel arrays; e.g. row 1 gives display name Build Type and
	// data name C_Service_Tool_BuildTypeDb_ID, both at index 1.
	static
	{
		for (int k = 0; k < _NUM_CONFIG_ITEMS; k++)
		{
			_CONFIG_ITEM_DISPLAY_NAME[k] = _CONFIG_ITEM_TABLE[k * 2 + 0];
			_CONFIG_ITEM_DATA_NAME[k]    = _CONFIG_ITEM_TABLE[k * 2 + 1];
		}
	}


	private JButton _startFlashJButton, _selectFileJButton, _enterBootBTN;
	private JProgressBar _overallProgressBar, _currentProgressBar;
	private JLabel _currentTaskLabel, _currentTaskPctCompleteLabel, _overallPctCompleteLabel;
	// The save list holds names still awaiting a backup reply, the remain list holds names whose
	// restore write has not answered, and the fail list collects names that could not be restored
	// for the final summary.
	private ArrayList<String> _parameterSaveList,  _parameterRestoreRemainList, _parameterRestoreFailList;
	private boolean _doSaveLmuConfig;
	// Backed-up values by name; a failed read stores the _UNKNOWN marker. Carried across
	// reconnects in the FlashContext.
	private HashMap<String, DataValue> _mParamToSavedValue;
	private JTextField _flashFileTF, _configInfoTF[];
	// Set in startView when programming begins and cleared in _stopFlash. It turns the start
	// button into a cancel button and stops config-item re-reads after failures.
	private boolean _flashing;
	private Timer _saveDataTimer, _restoreDataTimer, _storeLmuConfigTimer ;
	private Main _main;
	private MemoryImage _memImage;
	// LMU_Configuration element count in the selected file, compared with the connected device's
	// count in _isLmuConfigSizeMatch.
	private int _newLmuConfigSize;
	private int _hvuState;
	private EventHandler _eHandler;
	// Reset to zero when the save timer fires, and raised by each enter-boot attempt and each
	// failed build-type read.
	private int  _bootModeRetryCount;
	// Static, so the phase is shared by every instance. The constructor resets it to IDLE in
	// _initialize and then may overwrite it from the flash context.
	private static FlashActivity _flashActivity;

	// Order matters here. _initialize builds the timers and lists, and the panel builders create
	// the widgets that _setDefaults and _updateEnables touch. Only after that can _restoreContext
	// fill the file field and phase from a context handed over by a reconnect.
	public FlashProgrammingScreen(Main main)
	{
		super(main, _HTML, _IMAGE_NAME);
		_main = main;

		_initialize();
		_createFlashPanel();
		_setDefaults();

		_updateEnables();

		// Restore the flash context
		_restoreContext(_main.getFlashContext());
	}


	// Resumes the phase stored in _flashActivity. IDLE starts HVU_state polling, FLASH begins
	// programming the stored image unless already under way, and RESTORE writes the saved values
	// back. The backup and boot phases wait for callbacks already requested. Every configuration
	// item is read in all cases.
	@Override
	protected void startView()
	{
		switch (_flashActivity)
		{
			case IDLE:
				requestReadData("HVU_state", Ecu.Priority.HIGHEST_PRIORITY);
				break;
			case BACKUP :
			case VERIFY_BOOT_MODE :
			case BOOT_MODE :
				break;
			case FLASH :
				if (!_flashing)
				{
					try
					{
						_startFlashJButton.setText("Cancel Flash");
						_flashing = true;
						// Progress and completion arrive through this screen's
						// FlashProgressListener methods; _flashing blocks a second start if
						// startView runs again.
						_main.getEcu().startFlashProgramming(_memImage, this);
					}
					catch (Exception ex)
					{
						// A start failure puts the button back to a start button and clears
						// _flashing; the finally block refreshes the enables in both outcomes.
						JOptionPane.showMessageDialog(FlashProgrammingScreen.this,
								"<HTML><CENTER>Flash programming cannot be completed: <BR>" + ex.getMessage() + "</CENTER></HTML>",
								"ERROR",
								JOptionPane.ERROR_MESSAGE);
						_startFlashJButton.setText("Start Flash");
						_flashing = false;
					}
					finally
					{
						_updateEnables();
					}
				}
				break;
			case RESTORE :
				_restoreParameters();
				break;
			default:
				_flashActivity = FlashActivity.IDLE;
				break;
		}

		// Read all configuration items
		for (int k = 0; k < _NUM_CONFIG_ITEMS; k++)
		{
			// Replies land in dataReadSucceeded or dataReadFailed, which fill or blank the
			// matching text field.
			requestReadData(_CONFIG_ITEM_DATA_NAME[k]);
		}

	}


	// Routes each successful read. The build-type item steers boot-mode verification, every value
	// is offered to the backup, HVU_state feeds the ready check and its poll, and configuration
	// items are formatted into their text fields.
	@Override
	protected void dataReadSucceeded(String dataName, DataValue value, int fraction_digits)
	{
		if (dataName.equals("C_Service_Tool_BuildTypeDb_ID"))
		{
			// A boot-loader build type moves to FLASH and reconnects with the saved context. Any
			// other known type, or an unknown id, sends another enter-boot write while the count
			// is at most _BOOT_MODE_MAX_RETRIES; that write's success triggers a fresh read in
			// dataWriteSucceeded. Once the budget is spent, the flash fails with the expected and
			// found types.
			if (_flashActivity == FlashActivity.VERIFY_BOOT_MODE)
			{
				int dv = ((IntegerDataValue)value).getIntValue();
				final BuildTypes.BuildInfo actualBI =  BuildTypes.getBuildInfo(dv);

				if (actualBI != null) // IF-1
				{
					if (actualBI.getBuildType() == BuildTypes.CP_BOOT_LOADER)
					{
						_flashActivity = FlashActivity.FLASH;
						_main.reconnect(_saveContext());
					}
					else if (_bootModeRetryCount <= _BOOT_MODE_MAX_RETRIES)
					{
						_bootModeRetryCount++;
						IntegerDataValue _sendDataValue = new IntegerDataValue(1);
						requestWriteData("SVC_Tool_Enter_Boot", _sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
					}
					else
					{
						final BuildTypes.BuildInfo expectedBI =  BuildTypes.getBuildInfo(BuildTypes.CP_BOOT_LOADER.getIdValue());
						notifyFlashFail(new Exception ("<HTML><CENTER>Unable To Enter Boot Mode: Incorrect build type</CENTER><CENTER>Expected " + expectedBI.getBuildName() +
								" but found " + actualBI.getBuildName() + "</CENTER></HTML>"));
					}
				} // IF-1
				else if (_bootModeRetryCount <= _BOOT_MODE_MAX_RETRIES)
				{
					_bootModeRetryCount++;
					IntegerDataValue _sendDataValue = new IntegerDataValue(1);
					requestWriteData("SVC_Tool_Enter_Boot", _sendDataValue, Ecu.Priority.HIGHEST_PRIORITY);
				}
				else
				{
					notifyFlashFail(new Exception ("<HTML><CENTER>Unable To Enter Boot Mode: Incorrect build type</CENTER><CENTER>Expected " + BuildTypes.CP_BOOT_LOADER.getIdValue() +
							" but found " + dv + "</CENTER></HTML>"));
				} // IF-ELSE-1
			}
			else if (_flashActivity == FlashActivity.BOOT_MODE)
			{
				_flashActivity = FlashActivity.FLASH;
				_main.reconnect(_saveContext());
			}
		}
		// Runs for every read, so backup values are captured whichever item they belong to.
		_saveDataResult(dataName, value);
		if (dataName.equals("HVU_state"))
		{
			IntegerDataValue i = (IntegerDataValue) value;
			_hvuState = i.getIntValue();

			// Polling re-arms only while idle and shown, so it stops once a flash begins;
			// _clearPreviousSessionUI starts it again.
			if (isViewStarted() && (_flashActivity == FlashActivity.IDLE))
			{
				requestReadData(dataName, _HVU_STATE_INTERVAL);
			}
		}
		// Config fields are left untouched while the device is being switched to its boot loader.
		if (_isConfigItem(dataName) && !(_flashActivity == FlashActivity.VERIFY_BOOT_MODE || _flashActivity == FlashActivity.BOOT_MODE) )
		{
			int index = _getConfigIndex(dataName);
			switch (index)
			{
				// The hex string is cut into first digit, second digit and last two digits, each
				// padded to two characters and joined with dots; e.g. 0x1203 gives 1203, then 1, 2
				// and 03.
				case 0:
					// Bios Version
				{
					IntegerDataValue i = (IntegerDataValue) value;
					int configValue    = i.getIntValue();

					_configInfoTF[index].setBackground(Color.WHITE);
					String configText  = Utilities.padRightJustified(Integer.toHexString(configValue).trim(), '0', 4);
					_configInfoTF[index].setText(
						Utilities.padRightJustified(configText.substring(0, 1), '0', 2) + "." +
						Utilities.padRightJustified(configText.substring(1, 2), '0', 2) + "." +
						Utilities.padRightJustified(configText.substring(2, 4), '0', 2) );
				}
				break;

				case 1:
					// Build Type
				{
					IntegerDataValue i = (IntegerDataValue) value;
					int configValue    = i.getIntValue();

					_configInfoTF[index].setBackground(Color.WHITE);
					// An id that BuildTypes does not know is shown as ???.
					BuildTypes.BuildInfo bi = BuildTypes.getBuildInfo(configValue);
					String configText  = (bi!=null) ? bi.getBuildName() : "???";
					_configInfoTF[index].setText(configText);
				}
				break;

				case 2:
					// Build ID
				{
					IntegerDataValue i = (IntegerDataValue) value;
					int configValue    = i.getIntValue();

					_configInfoTF[index].setBackground(Color.WHITE);
					String configText = Utilities.padRightJustified(Integer.toString(configValue), '0', 3);
					_configInfoTF[index].setText(configText);
				}
				break;

				case 3:
					// Configuration ID
				{
					IntegerDataValue i = (IntegerDataValue) value;
					int configValue    = i.getIntValue();

					_configInfoTF[index].setBackground(Color.WHITE);
					// Upper-case hex left-padded with zeros to four digits; e.g. 0xAB shows as
					// 00AB.
					String configText =  Integer.toHexString(configValue).toUpperCase();
					while(configText.length() < 4) configText = '0' + configText;
					_configInfoTF[index].setText(configText);
				}
				break;

				case 4:
					// Bootloader Version
				{
					IntegerDataValue i = (IntegerDataValue) value;
					int configValue    = i.getIntValue();

					_configInfoTF[index].setBackground(Color.WHITE);
					// Same layout as the BIOS version: digit, digit, then two digits.
					String configText = Utilities.padRightJustified(Integer.toHexString(configValue).trim(), '0', 4);
					_configInfoTF[index].setText(
						Utilities.padRightJustified(configText.substring(0, 1), '0', 2) + "." +
						Utilities.padRightJustified(configText.substring(1, 2), '0', 2) + "." +
						Utilities.padRightJustified(configText.substring(2, 4), '0', 2) );
				}
				break;

				case 5:
					// MCU Hardware part number
				{
					IntegerDataValue i = (IntegerDataValue) value;
					int configValue    = i.getIntValue();

					_configInfoTF[index].setBackground(Color.WHITE);
					String configText = Integer.toString(configValue);
					_configInfoTF[index].setText(Utilities.padRightJustified(configText, '0', 7));
				}
				break;

				case 6:
					// MCU Hardware version
				{
					IntegerDataValue i = (IntegerDataValue) value;
					int configValue    = i.getIntValue();

					_configInfoTF[index].setBackground(Color.WHITE);
					String configText = Integer.toString(configValue);
					_configInfoTF[index].setText(Utilities.padRightJustified(configText, '0', 4));
				}
				break;

				case 7:
					// MCU production date
				{
					// Element 1 is shown first, then element 0, then element 2 plus 2000, matching
					// the mm.dd.yyyy label; e.g. elements {5, 3, 21} give 3, then 5, then 2021.
					IntArrayDataValue i = (IntArrayDataValue) value;
					String dayValue     = Utilities.padRightJustified( Integer.toString( i.getElementValue(0)), '0', 2 );
					String monthValue   = Utilities.padRightJustified( Integer.toString( i.getElementValue(1)), '0', 2 );
					int yearValue       = 2000 + i.getElementValue(2);

					_configInfoTF[index].setBackground(Color.WHITE);
					String configText = monthValue + "." + dayValue + "." + yearValue;
					_configInfoTF[index].setText(configText);
				}
				break;

				case 8:
					// MCU serial number (batch/serial)
				{
					// Elements 0 to 2 form the batch part and elements 3 and 4 the serial part.
					// Each is padded to two characters, and the two parts are joined around a
					// slash.
					IntArrayDataValue i = (IntArrayDataValue) value;
					String bn1       = Utilities.padRightJustified( Integer.toString( i.getElementValue(0)), '0', 2 );
					String bn2         = Utilities.padRightJustified( Integer.toString( i.getElementValue(1)), '0', 2 );
					String bn3         = Utilities.padRightJustified( Integer.toString( i.getElementValue(2)), '0', 2 );
					String sn1       = Utilities.padRightJustified( Integer.toString( i.getElementValue(3)), '0', 2 );
					String sn2         = Utilities.padRightJustified( Integer.toString( i.getElementValue(4)), '0', 2 );

					_configInfoTF[index].setBackground(Color.WHITE);
					String configText = bn1 + bn2 + bn3 + "/" + sn1 + sn2 ;
					_configInfoTF[index].setText(configText);
				}
				break;
			}
		}
	}


	// Handles a failed read. During verification, build-type failures are retried after 250 ms
	// while the budget lasts. Config items are re-read after 500 ms unless a flash is running, and
	// their fields are blanked. The failure is recorded as _UNKNOWN for any parameter being backed
	// up.
	@Override
	protected void dataReadFailed(String dataName, Exception ex)
	{
		if (dataName.equals("C_Service_Tool_BuildTypeDb_ID"))
		{
			if (_flashActivity == FlashActivity.VERIFY_BOOT_MODE)
			{
				if (_bootModeRetryCount < _BOOT_MODE_MAX_RETRIES)
				{
					_bootModeRetryCount++;
					requestReadData("C_Service_Tool_BuildTypeDb_ID", Ecu.Priority.HIGHEST_PRIORITY, 250);
					// Progress shows the share of the budget used; e.g. the third retry of ten
					// shows 30%.
					notifyProgress(0, (new StringBuilder()).append("Verifying Boot Mode (Retry ").append(_bootModeRetryCount).append("/").append(_BOOT_MODE_MAX_RETRIES).append(")").toString(), Math.round((_bootModeRetryCount / (float) _BOOT_MODE_MAX_RETRIES) * 100));
				}
				else
				{
					notifyFlashFail(new Exception("Unable To Verify Boot Mode: : CAN Timeout"));
				}
			}
		}
		if (_isConfigItem(dataName) && !_flashing)
		{
			requestReadData(dataName, 500);
		}
		if (_isConfigItem(dataName))
		{
			int index = _getConfigIndex(dataName);
			if (index != -1)
			{
				if (index < _NUM_CONFIG_ITEMS)
				{
					_configInfoTF[index].setText(null);
				}
			}
		}
		// A failed poll is asked again while connected; one failed by a disconnect ends the polling.
		if (dataName.equals("HVU_state") && isViewStarted() && (getConnState() == Main.ConnectionState.CONNECTED)
				&& (_flashActivity == FlashActivity.IDLE))
		{
			requestReadData(dataName, _HVU_STATE_INTERVAL);
		}
		// Recording _UNKNOWN still removes the name from the save list, so the backup does not
		// wait for it; _restoreParameters later moves it to the fail list.
		_saveDataResult(dataName, _UNKNOWN);
	}


	// A successful enter-boot write during verification is followed by a new build-type read. A
	// successful restore write removes the name, reports progress and restarts the restore
	// timeout.
	@Override
	protected void dataWriteSucceeded(String dataName)
	{
		_println("DATA WRITE SUCCESS "+ dataName);

		if (dataName.equals("SVC_Tool_Enter_Boot"))
		{
			if (_flashActivity == FlashActivity.VERIFY_BOOT_MODE)
			{
				requestReadData("C_Service_Tool_BuildTypeDb_ID", Ecu.Priority.HIGHEST_PRIORITY);
			}
		}
		else if (_parameterRestoreRemainList.contains(dataName))
		{
			_parameterRestoreRemainList.remove(dataName);

			if (_mParamToSavedValue.size() > 0)
			{
				// The completed count is the saved total less the remaining writes; e.g. 8 saved
				// with 2 remaining shows 6/8 = 75%.
				float completed = _mParamToSavedValue.size() - _parameterRestoreRemainList.size();
				notifyProgress(0, "Restored " + dataName,
						Math.round((completed / _mParamToSavedValue.size()) * 100));

				if (_restoreDataTimer.isRunning())
				{
					_restoreDataTimer.restart();
				}
			}
			// Once every write has answered, the timer is re-armed with the short delay so the
			// finish step runs almost at once.
			if (_parameterRestoreRemainList.isEmpty())
			{
				_restoreDataTimer.stop();
				_restoreDataTimer.setInitialDelay(_DONE_RESTORE_TIMEOUT_MSEC);
				_restoreDataTimer.start();
			}
		}
	}


	// A failed enter-boot write still triggers a build-type read while the budget lasts, and that
	// read's result decides the next attempt. A failed restore write moves the name to the fail
	// list and is otherwise handled like a success for the timeout and completion.
	@Override
	protected void dataWriteFailed(String dataName, Exception ex)
	{
		_println("DATA WRITE FAILED "+ dataName);

		if (dataName.equals("SVC_Tool_Enter_Boot"))
		{
			if (_flashActivity == FlashActivity.VERIFY_BOOT_MODE)
			{
				if (_bootModeRetryCount <= _BOOT_MODE_MAX_RETRIES)
				{
					requestReadData("C_Service_Tool_BuildTypeDb_ID", Ecu.Priority.HIGHEST_PRIORITY);
				}
				else
				{
					notifyFlashFail(new Exception("Unable to enter boot mode: No response from BMS"));
				}
			}
		}


		if (_parameterRestoreRemainList.contains(dataName))
		{
			_parameterRestoreRemainList.remove(dataName);
			_parameterRestoreFailList.add(dataName);

			if (_restoreDataTimer.isRunning())
			{
				_restoreDataTimer.restart();
			}

			if (_parameterRestoreRemainList.isEmpty())
			{
				_restoreDataTimer.stop();
				_restoreDataTimer.setInitialDelay(_DONE_RESTORE_TIMEOUT_MSEC);
				_restoreDataTimer.start();
			}
		}
	}


	// Dispatches the three buttons; the enables are refreshed after any of them.
	public void actionPerformed(ActionEvent ep)
	{
		Object source = ep.getSource();

		if (source ==  _startFlashJButton) _startStopFlash();
		else if (source == _selectFileJButton) _selectFile();
		else if(source == _enterBootBTN)
		{

			// The enter-boot command is queued twice, then the user is told. The wait indicator
			// covers a five-second sleep, and then the connection is dropped.
			requestWriteData("SVC_Tool_Enter_Boot", _ONE, Ecu.Priority.HIGHEST_PRIORITY);
			requestWriteData("SVC_Tool_Enter_Boot", _ONE, Ecu.Priority.HIGHEST_PRIORITY);
			JOptionPane.showMessageDialog(null, "Sent command to jump to BootLoader");
			_main.setWaitProgress(0);
			Utilities.sleep(5000);
			_main.setWaitProgress(100);
			_main.disconnect();
		}
		_updateEnables();
	}


	// Called when programming ends well; _stopFlash moves on to RESTORE.
	public void notifyFlashSuccess()
	{
		_stopFlash(FlashResult.FLASH_SUCCESS, null);
	}


	// Also used by this screen for boot-mode failures, so ex must carry the message to show.
	public void notifyFlashFail(Exception ex)
	{
		_stopFlash(FlashResult.FLASH_FAILURE, ex);
	}


	// Updates both bars and their labels; percentages are padded to three characters so values
	// such as 5 and 100 line up.
	public void notifyProgress(int overallPctComplete, String currentTask, int currentTaskPctComplete)
	{
		String overallPctCompleteString = Integer.toString(overallPctComplete).trim();
		String currentPctCompleteString = Integer.toString(currentTaskPctComplete).trim();
		int padding = 3;

		/* overall percentage label */
		StringBuffer sb = new StringBuffer();
		sb.append(Utilities.padRightJustified(overallPctCompleteString, ' ', padding));
		_overallProgressBar.setValue(overallPctComplete);
		_overallPctCompleteLabel.setText(sb.toString() + "% Complete");

		/* current task percentage label */
		sb = new StringBuffer();
		sb.append(Utilities.padRightJustified(currentPctCompleteString, ' ', padding));
		_currentProgressBar.setValue(currentTaskPctComplete);
		_currentTaskLabel.setText("<HTML><I>"+ currentTask+ "</I></HTML>");
		_currentTaskPctCompleteLabel.setText(sb.toString() + "% Complete");
	}


	// Moves a backed-up name from the pending list to the value map and restarts the save timeout;
	// names not being backed up are ignored. Progress is saved over saved plus pending; e.g. 3
	// saved with 9 pending shows 25%.
	private void _saveDataResult(String dataName, DataValue value)
	{
		if (_parameterSaveList.contains(dataName))
		{
			_parameterSaveList.remove(dataName);
			_mParamToSavedValue.put(dataName, value);

			final float total = _parameterSaveList.size() + _mParamToSavedValue.size();

			if (total > 0)
			{
				notifyProgress(0, "Retrieving Parameters", Math.round((_mParamToSavedValue.size() / total) * 100));
			}

			if (_saveDataTimer.isRunning())
			{
				_saveDataTimer.restart();
			}
		}
	}


	// Debug trace tagged with the ECU address, printed only when the main window is in debug mode.
	private void _println(String msg)
	{
		if (_main.getDebug())
		{
			final Ecu ecu = getEcu();
			System.out.printf("       >> [ECU=%s] %s\n",  (ecu != null) ? ecu.getEcuAddress() : null, msg);
		}
	}

	// Creates the shared lists and the three timers, all handled by _timerEvHandler. Only the LMU
	// store timer is single-shot; the handler stops the other two itself.
	private void _initialize()
	{
		_eHandler = new EventHandler();

		_mParamToSavedValue   = new HashMap<>();
		_parameterSaveList    = new ArrayList<>();
		_parameterRestoreRemainList    = new ArrayList<>();
		_parameterRestoreFailList    = new ArrayList<>();
		_saveDataTimer         = new Timer(_SAVE_DATA_TIMEOUT_TIME_MSEC, _timerEvHandler);
		_restoreDataTimer      = new Timer(_RESTORE_DATA_TIMEOUT_TIME_MSEC, _timerEvHandler);
		_storeLmuConfigTimer   = new Timer(_STORE_LMU_CONFIG_TIME_MSEC, _timerEvHandler);

		_storeLmuConfigTimer.setRepeats(false);

		_flashActivity = FlashActivity.IDLE;
	}


	// Resets the file field, image, start button and HVU state; it must run after the widgets
	// exist.
	private void _setDefaults()
	{
		_flashFileTF.setText(null);
		_memImage = null;
		_startFlashJButton.setEnabled(true);
		_startFlashJButton.setForeground(_startFlashJButton.isEnabled() ? _ENABLED_TXT_COLOR : _DISABLED_TXT_COLOR);
		_hvuState = _UNDETERMINED_STATE;

		notifyProgress(0, "Idle", 0);
	}


	// Stacks the progress, options and system information panels inside a titled, padded border.
	private void _createFlashPanel()
	{
		JPanel main_p = new JPanel(new IdiVerticalFlowLayout());

		main_p.add(_getProgressPanel());
		main_p.add(_getOptionsPanel());
		main_p.add(_getInfoPanel());

		Border insideBorder  = BorderFactory.createEmptyBorder(20, 80, 20, 80);
		Border outsideBorder = BorderFactory.createTitledBorder( "Flash Update" );

		main_p.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
		add(main_p);
	}


	private JPanel _getProgressPanel()
	{
		JPanel currentTop_p    = new JPanel();
		JPanel currentBottom_p = new JPanel();
		JPanel overall_p        = new JPanel();
		JPanel progress_p       = new JPanel();

		_currentProgressBar            = _createJProgressBar(0, 470);
		_currentTaskLabel              = new JLabel();
		_currentTaskPctCompleteLabel   = new JLabel();
		_overallProgressBar                = _createJProgressBar(0, 470);
		_overallPctCompleteLabel   = new JLabel();

		// The labels are sized for the widest text so the layout does not shift as the numbers
		// change.
		_setFixedPrefSize(_overallPctCompleteLabel, "XXX% Complete");
		_setFixedPrefSize(_currentTaskPctCompleteLabel , "XXX% Complete");
		_overallPctCompleteLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		_currentTaskPctCompleteLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		progress_p.setLayout(new BoxLayout(progress_p, BoxLayout.Y_AXIS));
		progress_p.setOpaque(false);

		currentTop_p.setLayout(new BoxLayout(currentTop_p, BoxLayout.X_AXIS));
		currentTop_p.setOpaque(false);

		currentBottom_p.setLayout(new BoxLayout(currentBottom_p, BoxLayout.X_AXIS));
		currentBottom_p.setOpaque(false);

		overall_p.setLayout(new BoxLayout(overall_p, BoxLayout.X_AXIS));
		overall_p.setOpaque(false);

		currentTop_p.add(new JLabel( "<HTML>Current Task: </HTML>"));
		currentTop_p.add(Box.createRigidArea(new Dimension(20, 0)));
		currentTop_p.add(_currentProgressBar);
		currentTop_p.add(Box.createRigidArea(new Dimension(10, 0)));
		currentTop_p.add(_currentTaskPctCompleteLabel);

		progress_p.add(currentTop_p);
		currentBottom_p.add(_currentTaskLabel);  // labels displays current task taskLabel
		progress_p.add(currentBottom_p);

		progress_p.add(Box.createVerticalStrut(10));

		overall_p.add(new JLabel("<HTML>Overall Progress: </HTML>"));
		overall_p.add(Box.createRigidArea(new Dimension(20, 0)));
		overall_p.add(_overallProgressBar);
		overall_p.add(Box.createRigidArea(new Dimension(10, 0)));
		overall_p.add(_overallPctCompleteLabel);

		progress_p.add(overall_p);

		progress_p.setBorder(IdiTitledBorder.createSpacedBorder("Progress", 5, 5));

		return progress_p;
	}


	// Builds the file row and the start button. In verbose mode the panel gains a second row with
	// the Force BootLoader button; otherwise _enterBootBTN stays null and actionPerformed never
	// matches it.
	private JPanel _getOptionsPanel()
	{
		JPanel options_p = new JPanel();
		options_p.setLayout(new BoxLayout(options_p, BoxLayout.X_AXIS));
		options_p.setOpaque(false);

		_startFlashJButton  = new JButton("Flash Device");
		_startFlashJButton.addActionListener(this);
		_selectFileJButton = new JButton("Browse");
		_selectFileJButton.addActionListener(this);

		// Flash File Label
		_flashFileTF  = new JTextField(20);
		_flashFileTF.setBackground(Color.WHITE);
		_flashFileTF.setOpaque(true);
		_flashFileTF.setHorizontalAlignment(JTextField.LEFT);
		_flashFileTF.setEditable(false);

		options_p.add(Box.createRigidArea(new Dimension(5, 0)));
		options_p.add(new JLabel("Flash File"));
		options_p.add(Box.createRigidArea(new Dimension(5, 0)));
		options_p.add(_flashFileTF);
		options_p.add(Box.createRigidArea(new Dimension(5, 0)));
		options_p.add(_selectFileJButton);
		options_p.add(Box.createRigidArea(new Dimension(30, 0)));
		options_p.add(_startFlashJButton);
		options_p.add(Box.createRigidArea(new Dimension(5, 0)));

		Border outsideBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);

		JPanel pp = options_p;

		// Create a panel for down below 'Flash Device' button so the Force boot btn is below it
		if(getVerbose())
		{
			pp = new JPanel(new BorderLayout());
			_enterBootBTN  = new JButton("Force BootLoader");
			_enterBootBTN.addActionListener(this);
			JPanel p2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			p2.add(_enterBootBTN);
			pp.add(options_p, BorderLayout.NORTH);
			pp.add(p2,BorderLayout.SOUTH);


		}
		Border insideBorder  = BorderFactory.createTitledBorder( "Options" );
		pp.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));

		return pp;
	}


	private JPanel _getInfoPanel()
	{
		int maxConfigLength = 0;

		_configInfoTF = new JTextField[_NUM_CONFIG_ITEMS];
		IdiVerticalFlowLayout vfl = new IdiVerticalFlowLayout();
		vfl.setVGap(5);
		JPanel configInfoContainerP = new JPanel(vfl);

		for (int k = 0; k < _NUM_CONFIG_ITEMS; k++)
		{
			if (_CONFIG_ITEM_DISPLAY_NAME[k].length() > maxConfigLength)
			{
				maxConfigLength = _CONFIG_ITEM_DISPLAY_NAME[k].length();
			}
		}

		// Each row pairs a label with a read-only field; field i belongs to config item i and is
		// filled by dataReadSucceeded.
		for (int i = 0; i < _NUM_CONFIG_ITEMS; i++)
		{
			_configInfoTF[i] = new JTextField(5);
			_configInfoTF[i].setEditable(false);
			_configInfoTF[i].setOpaque(true);
			_configInfoTF[i].setBackground(Color.WHITE);
			_configInfoTF[i].setHorizontalAlignment(JTextField.CENTER);


			JPanel configInfoContentP = new JPanel(new GridLayout(1, 2));
			configInfoContentP.add(new JLabel(_CONFIG_ITEM_DISPLAY_NAME[i]));
			configInfoContentP.add(_configInfoTF[i]);
			configInfoContainerP.add(configInfoContentP);
		}

		Border outsideBorder = BorderFactory.createEmptyBorder(60, 100, 5, 100);
		Border insideBorder  = BorderFactory.createTitledBorder( "System Information" );

		configInfoContainerP.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));

		return configInfoContainerP;
	}


	// Only the preferred width is changed; the default height is kept.
	private JProgressBar _createJProgressBar(int initialVal, int widthVal)
	{
		JProgressBar pb = new JProgressBar();

		pb.setForeground(Color.green.darker());
		pb.setValue(initialVal);

		Dimension sz1 = pb.getPreferredSize();
		sz1.width = widthVal;
		pb.setPreferredSize(sz1);

		pb.setBackground(Color.WHITE);

		return pb;
	}


	// Browse is allowed only while idle. The start button is enabled when idle with an image
	// loaded, or during FLASH, where it serves as cancel.
	private void _updateEnables()
	{
		boolean enableFlashBtn = true;

		_selectFileJButton.setEnabled(_flashActivity == FlashActivity.IDLE);
		if ((_flashActivity == FlashActivity.IDLE && _memImage != null) || _flashActivity == FlashActivity.FLASH)
		{
			enableFlashBtn = true;
		}
		else
		{
			enableFlashBtn = false;
		}
		_startFlashJButton.setEnabled(enableFlashBtn);
		_startFlashJButton.setForeground(_startFlashJButton.isEnabled() ? _ENABLED_TXT_COLOR : _DISABLED_TXT_COLOR);
	}


	// While flashing, the button asks the user to confirm a cancel. To start, an active logger
	// data source must first be stopped with the user's consent, and a device in the ready HVU
	// state is refused. Otherwise the phase becomes BACKUP and the parameter backup begins. Any
	// exception from the logger check is ignored and the start goes ahead.
	private void _startStopFlash()
	{
		if (_flashing)
		{
			int abortOption = JOptionPane.showConfirmDialog(this,
					"Are you sure you want to cancel the current flash session?",
					"Cancel Flash",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);

			if (abortOption == JOptionPane.YES_OPTION)
			{
				_cancelFlash();
			}
		}
		else
		{
			int logOption = JOptionPane.YES_OPTION;
			try
			{
				DataSourceListener listener = _main.getDataSourceListener(DataSourceType.SERVICE_TOOL_LOGGER);
				if (listener!=null)
				{
					logOption = JOptionPane.showConfirmDialog(this,
							"<HTML><CENTER>Cannot perform flash programming while data logging is active<BR>" +
							"<CENTER>Do you wish for data logging to be stopped automatically?",
							"Data Logging Active",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
					if (logOption == JOptionPane.YES_OPTION)
					{
						// Stopping the logger is required before flashing; declining it ends the
						// start attempt.
						listener.stopService();
					}
				}
			}
			catch (Exception exception)
			{
				// ignore
			}
			if (logOption == JOptionPane.YES_OPTION)
			{
				if (_hvuState == _READY_STATE)
				{
					JOptionPane.showMessageDialog(this,
							"<HTML><CENTER>The BMS is currently connected to load.</CENTER>" +
							"<CENTER>Take the system offline and then try again.</CENTER></HTML>",
							"Connected To Load",
							JOptionPane.WARNING_MESSAGE);
				}
				else
				{
					_flashActivity = FlashActivity.BACKUP;
					_saveParameters();
				}
			}

			_updateEnables();
		}
	}


	// Tells the Ecu to abandon programming before the screen resets.
	private void _cancelFlash()
	{
		_main.getEcu().cancelFlashProgramming();
		_stopFlash(FlashResult.USER_CANCEL, null);
	}


	// Ignored when already idle, so a late second notification has no effect. Cancel and failure
	// return to IDLE and drop the flash context. Success moves to RESTORE, stores that phase in
	// the context and reconnects with it; when the view starts in RESTORE, startView writes the
	// saved values back.
	private void _stopFlash(FlashResult result, Exception ex)
	{
		if (_flashActivity != FlashActivity.IDLE)
		{
			_startFlashJButton.setText("Flash Device");
			_flashing = false;

			switch (result)
			{
				case USER_CANCEL:
					_flashActivity = FlashActivity.IDLE;
					JOptionPane.showMessageDialog(this,
							"The flash process has been manually stopped.",
							"Flash Ended",
							JOptionPane.INFORMATION_MESSAGE);
					_main.clearFlashContext();
					break;

				case FLASH_FAILURE:
					_flashActivity = FlashActivity.IDLE;
					JOptionPane.showMessageDialog(this,
							ex.getMessage(),
							"Flash Failed",
							JOptionPane.ERROR_MESSAGE);
					_main.clearFlashContext();
					break;

				case FLASH_SUCCESS:
					_flashActivity = FlashActivity.RESTORE;
					final FlashContext context = _main.getFlashContext();
					context.updateFlashActivity(_flashActivity);
					_main.reconnect(context);
					break;

				default:
					_main.clearFlashContext();
					break;
			}

			// Clear UI
			_clearPreviousSessionUI(result);

			_updateEnables();
		}
	}


	// Final step after restore. If the fail list is not empty, it is sorted and shown one name per
	// line; otherwise a success message is shown. The context is then cleared and the screen
	// returns to IDLE with the file cleared.
	private void _flashSummary()
	{
		final StringBuilder missingParamSB = new StringBuilder();

		notifyProgress(0, "", 0);

		_flashActivity = FlashActivity.IDLE;

		// Names still remaining were unanswered at the restore timeout and are counted as failed.
		_parameterRestoreFailList.addAll(_parameterRestoreRemainList);
		_parameterRestoreRemainList.clear();

		if (!_parameterRestoreFailList.isEmpty())
			{
			Collections.sort(_parameterRestoreFailList);
			for (int k = 0; k < _parameterRestoreFailList.size(); k++)
			{
				missingParamSB.append(_parameterRestoreFailList.get(k));
				missingParamSB.append("<BR>");
			}
			_parameterRestoreFailList.clear();

			missingParamSB.append("</HTML>");
			JOptionPane.showMessageDialog(this,
					"<HTML><CENTER>Flash programmer was unable to restore the following parameters:</CENTER><BR>" + missingParamSB.toString(),
					"Upload Complete",
					JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			JOptionPane.showMessageDialog(this,
					"Flash programming successfully completed.",
					"Upload Complete",
					JOptionPane.INFORMATION_MESSAGE);
		}

		_main.clearFlashContext();
		_clearPreviousSessionUI(FlashResult.FLASH_SUCCESS);

		_updateEnables();
	}


	// Unless the main window allows development builds, the file's factory settings are checked
	// first. A development build is rejected through the same error path as other file problems.
	// The image is then requested from FlashUtilities and arrives through EventHandler; the file's
	// LMU_Configuration size is kept for the backup decision.
	private void _selectFile()
	{
		final File file = _getFile();
		if (file != null)
		{
			if (!_main.getSupportsDevBuilds())
			{
				try
				{
					FactorySettings s = new FactorySettings(file);
					if (s.isDevBuild()) throw new Exception("Programming of DEVELOPMENT builds is not permitted");
				}
				catch (final Exception ex)
				{
					_eHandler.requestFailed(FlashUtilListener.FailureType.COMPATIBILITY_ERROR, ex);
					return;
				}
			}
			_flashFileTF.setText(file.getPath());
			final FlashUtilities util =  new FlashUtilities(file, _main, _eHandler);
			util.requestMemoryImage();
			_newLmuConfigSize = util.getParameterSize("LMU_Configuration");
		}
	}


	// Opens a chooser limited to .bms and .bmsr files, starting from the directory remembered in
	// user preferences. On approval it saves the directory left open; on cancel it returns null.
	private File _getFile()
	{
		final Preferences prefs = Preferences.userNodeForPackage(getClass());
		final File defaultDir = new File(prefs.get("flashProgram.defaultDir", "."));
		final FileFilter filter  = new FileNameExtensionFilter("BMS Configuration Files (*.bms, *.bmsr)", "bms", "bmsr");
		final IdiFileChooser fileChooser = new IdiFileChooser();
		final BMSFilePreviewPanel preview = new BMSFilePreviewPanel();
		fileChooser.setAccessory(preview);
		fileChooser.addPropertyChangeListener(preview);
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setCurrentDirectory(defaultDir);
		fileChooser.addChoosableFileFilter(filter);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setDialogTitle("Open");
		int rval = fileChooser.showOpenDialog(FlashProgrammingScreen.this);
		if (rval != JFileChooser.APPROVE_OPTION) return null;
		prefs.put("flashProgram.defaultDir", fileChooser.getCurrentDirectory().toString());
		final File selectedFile = fileChooser.getSelectedFile();
		return selectedFile;
	}


	// Compares the connected device's LMU_Configuration element count with the file's; any
	// exception, such as a missing item, counts as a mismatch.
	private boolean _isLmuConfigSizeMatch()
	{
		try
		{
			final int oldLmuCfgSize = _main.getEcu().getEcuDb().getDataItem("LMU_Configuration").getTotalNumElements();
			return (oldLmuCfgSize == _newLmuConfigSize);
		}
		catch (Exception ex)
		{
			return false;
		}
	}


	// Backs up every item flagged for restore, plus LMU_Configuration when its size differs from
	// the new file's. All reads go out at once. The save timer then fires 3.5 s after the last
	// reply, or at once when nothing needs saving, and starts boot-mode verification. Names still
	// pending when it fires never reach the value map and so are not restored.
	private void _saveParameters()
	{
		final List dataItemList = _main.getEcu().getEcuDb().getDataItems();
		final Iterator<DataItemDb> dataItemListItr = dataItemList.listIterator();
		DataItemDb dataItem;
		_parameterSaveList.clear();
		_mParamToSavedValue.clear();
		while (dataItemListItr.hasNext())
		{
			dataItem = dataItemListItr.next();
			if (dataItem.getRestore())
			{
				_parameterSaveList.add(dataItem.getName());
			}
			else if (dataItem.getName().equals("LMU_Configuration") && !_isLmuConfigSizeMatch())
			{
				_parameterSaveList.add(dataItem.getName());
			}
		}
		for (int i = 0; i < _parameterSaveList.size(); i++)
		{
			requestReadData(_parameterSaveList.get(i),  Ecu.Priority.HIGHEST_PRIORITY);
		}
		if (_parameterSaveList.size() > 0)
		{
			_saveDataTimer.setInitialDelay(_SAVE_DATA_TIMEOUT_TIME_MSEC);
			notifyProgress(0, "Retrieving Parameters", 0);
		}
		else
		{
			_saveDataTimer.setInitialDelay(0);
		}
		_saveDataTimer.start();
	}


	// Drops saved names that no longer exist in the connected device's database and moves names
	// whose backup read failed to the fail list. The rest are written back together, with the
	// restore timer bounding the wait; with nothing to write, it fires at once. Restoring
	// LMU_Configuration sets the flag that adds the extra store step.
	private void _restoreParameters()
	{
		_parameterRestoreFailList.clear();
		for (final Iterator<String> itr = _mParamToSavedValue.keySet().iterator(); itr.hasNext(); )
		{
			final String savedParam = itr.next();
			try
			{
				_main.getEcu().getEcuDb().getDataItem(savedParam);
				final DataValue value = _mParamToSavedValue.get(savedParam);
				// The identity check against _UNKNOWN is what marks a backup read that failed.
				if (value == _UNKNOWN)
				{
					itr.remove();
					_parameterRestoreFailList.add(savedParam);
				}
			}
			catch (Exception ex)
			{
				// The item is absent from the new database; it is dropped without being listed as
				// a failure.
				itr.remove();
			}
		}
		_parameterRestoreRemainList.clear();
		_parameterRestoreRemainList.addAll(_mParamToSavedValue.keySet());
		_doSaveLmuConfig = false;

		for (int i = 0; i < _parameterRestoreRemainList.size(); i++)
		{
			final String paramName = _parameterRestoreRemainList.get(i);
			requestWriteData(paramName, _mParamToSavedValue.get(paramName),
					Ecu.Priority.HIGHEST_PRIORITY);

			if (paramName.equals("LMU_Configuration"))
			{
				_doSaveLmuConfig = true;
			}
		}

		if (_parameterRestoreRemainList.size() > 0)
		{
			_restoreDataTimer.setInitialDelay(_RESTORE_DATA_TIMEOUT_TIME_MSEC);
			notifyProgress(100, "Restoring Parameters", 0);
		}
		else
		{
			_restoreDataTimer.setInitialDelay(0);
			notifyProgress(100, "", 0);
		}

		_restoreDataTimer.start();
	}


	// Fixes the label's preferred size to that of the prototype text, then puts the original text
	// back.
	private void _setFixedPrefSize(JLabel label, String prototypeTxt)
	{
		final String origTxt = label.getText();
		label.setText(prototypeTxt);
		Dimension sz = label.getPreferredSize();
		label.setPreferredSize(sz);
		label.setText(origTxt);
	}


	// Resets the progress widgets and restarts HVU_state polling after 500 ms. On success the
	// image and file name are also cleared, so a file must be chosen again before the next flash.
	private void _clearPreviousSessionUI(FlashResult result)
	{
		_overallProgressBar.setValue(0);
		_overallPctCompleteLabel.setText("  0% Complete");
		_currentProgressBar.setValue(0);
		_currentTaskLabel.setText("<HTML><I>Idle</I></HTML>");
		_currentTaskPctCompleteLabel.setText("  0% Complete");

		requestReadData("HVU_state", 500);

		if (result == FlashResult.FLASH_SUCCESS)
		{
			_memImage = null;
			_flashFileTF.setText(null);
		}
	}


	// A null context leaves the defaults from construction in place.
	private void _restoreContext(FlashContext flashContext)
	{
		if (flashContext != null)
		{
			_mParamToSavedValue 	= flashContext.getRestoreMap();
			_flashActivity 			= flashContext.getFlashActivity();
			_memImage 				= flashContext.getMemoryImage();
			_flashFileTF.setText(flashContext.getFileName());
		}
	}


	private FlashContext _saveContext()
	{
		final FlashContext context =  new FlashContext(_mParamToSavedValue, _flashActivity, _memImage, _flashFileTF.getText());
		return context;
	}

	private boolean _isConfigItem(String dataName)
	{
		boolean rtnValue = false;

		for(int k = 0; k < _NUM_CONFIG_ITEMS; k++)
		{
			if (_CONFIG_ITEM_DATA_NAME[k].equals(dataName))
			{
				rtnValue = true;
			}
		}

		return rtnValue;
	}


	// Returns the last matching index, or -1 when none matches; the data names in the table are
	// distinct, so at most one matches.
	private int _getConfigIndex(String dataName)
	{
		int rtnValue = -1;

		for(int k = 0; k < _NUM_CONFIG_ITEMS; k++)
		{
			if (_CONFIG_ITEM_DATA_NAME[k].equals(dataName))
			{
				rtnValue = k;
			}
		}

		return rtnValue;
	}

	// Receives results from FlashUtilities and from the dev-build check. Success stores the image
	// so the start button can enable; failure reports it and clears the image.
	private class EventHandler implements FlashUtilListener
	{
		public void requestSucceeded(MemoryImage memImage)
		{
			_memImage = memImage;
			_updateEnables();
		}


		/**
		 * @param ex the failure exception
		 * @param type the type of failure
		 */
		public void requestFailed(FailureType type, Exception ex)
		{
			// Any type other than FILE_ERROR is titled as a compatibility error.
			final String titleMsg = (type == FailureType.FILE_ERROR)? "File Error" : "Compatibility Error";
			JOptionPane.showMessageDialog(FlashProgrammingScreen.this,
					"Flash programming cannot be completed:\n\n"+ ex.getMessage() + "\n\n", titleMsg, JOptionPane.ERROR_MESSAGE);
			_memImage = null;
			_updateEnables();
		}
	}


	// Timer callbacks advance the phases. The save timeout starts boot-mode verification with a
	// fresh retry count. The restore timeout asks the device to save its nonvolatiles and either
	// waits the LMU store delay or goes straight to the summary. The LMU store timer sends the
	// change notice and ends with the summary.
	private final ActionListener _timerEvHandler = new ActionListener()
	{
		public void actionPerformed(ActionEvent evt)
		{
			Object source =  evt.getSource();

			if (source == _saveDataTimer)
			{
				_saveDataTimer.stop();
				_flashActivity = FlashActivity.VERIFY_BOOT_MODE;
				_bootModeRetryCount  = 0;
				notifyProgress(0, "Verifying Boot Mode", 0);
				requestReadData("C_Service_Tool_BuildTypeDb_ID", Ecu.Priority.HIGHEST_PRIORITY);
			}

			if (source == _restoreDataTimer)
			{
				_restoreDataTimer.stop();

				// Sent whether or not every write answered; unanswered names are reported as
				// failures by _flashSummary.
				requestWriteData("Svc_Tool_Save_Nonvolatiles", _ONE, Ecu.Priority.HIGHEST_PRIORITY);

				if (_doSaveLmuConfig)
				{
					notifyProgress(100, "Storing LMU Configuration", 0);

					_storeLmuConfigTimer.start();
				}
				else
				{
					_flashSummary();
				}
			}

			if (source == _storeLmuConfigTimer)
			{
				requestWriteData("SVC_Tool_Notify_LMU_Config_Changed", _ONE, Ecu.Priority.HIGHEST_PRIORITY);

				_flashSummary();
			}
		}
	};

}
