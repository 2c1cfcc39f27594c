/*
 * Probes the BMS over CAN to find which software it runs: an application, a bootloader or a demo
 * application. It fills a System Information panel with what it learns, then asks the user what to
 * do next. startView reads the addresses and bit rate, opens the CAN driver and UDS transport, and
 * starts two Swing timers that share one EventHandler: a 5 ms repeating timer that steps the
 * driver, and a 75 ms one-shot timer that drives a three-phase probe. Each phase (query for the
 * application, watch for a bootloader broadcast, watch for demo-app broadcasts) lasts up to
 * _MAX_RETRIES ticks, while notifyPacket decodes incoming frames into the text fields and found
 * flags that the timer checks. When a phase succeeds, or the last one times out, REPORT_RESULTS
 * picks a dialog from the phase that ended and the Build Type text, and _uninitialize closes the
 * driver and stops both timers.
 */
package com.bravelia.bms.ui.screens;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.can.CANDriverImpl;
import com.bravelia.bms.cfg.builds.BuildTypes;
import com.bravelia.bms.model.types.Tool;
import com.bravelia.bms.uds.UdsOnCanTransportLayer;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.ScreenView;
import com.sellafen.util.gui.IdiTitledBorder;
import com.sellafen.util.gui.IdiVerticalFlowLayout;
import com.sellafen.util.misc.Utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.Border;

@SuppressWarnings("serial")
public class InitializationScreen extends ScreenView {

    /**
     * Reply type byte that marks a positive response to the identifier reads sent by _queryForBMS;
     * notifyPacket ignores service frames whose second data byte differs from it.
     */
    private static final byte _READ_ID_POS_RSP          = 0x62;
    /**
     * Value a bootloader broadcast must carry in data byte 1, together with 0x00 in byte 0 and
     * 0x55 in byte 2, before notifyPacket accepts it as a bootloader version report.
     */
    private static final int _IM_IN_BOOT_MSG            = 20;
    /**
     * Upper 16 bits of a CAN ID, compared with msgID in notifyPacket; these three constants pick
     * the service-response, demo-app and bootloader branches.
     */
    private static final int _SVC_MSG                   = 0x18DA;
    private static final int _DEMO_APP_MSG              = 0x18FF;
    private static final int _BOOTLOADER_MSG            = 0x19EF;
    /**
     * Data identifiers requested by _queryForBMS and matched against the identifier built from
     * bytes 2 and 3 of each service response.
     */
    private static final int _BUILD_TYPE_DB_ID          = 4;
    private static final int _ECU_DB_ID                 = 2;
    /**
     * Shows the current phase's tick count as a percentage; _init and REPORT_RESULTS reset it to
     * 0.
     */
    private JProgressBar _currentProgressBar;

    /**
     * The first three values are probe phases, run in declaration order; REPORT_RESULTS shows a
     * dialog chosen by the phase that came before it, and IDLE releases the CAN resources.
     */
    private enum State { QUERY_FOR_BMS_APP, MONITOR_FOR_UNSUPPORTED_BOOTLOADER, MONITOR_FOR_DEMO_APP, REPORT_RESULTS, IDLE }


    /**
     * Timer ticks allowed per phase; at 75 ms per tick, a phase that finds nothing lasts about 30
     * × 75 = 2250 ms before handing over.
     */
    private static final int _MAX_RETRIES = 30;
    private static final String[] _CONFIG_ITEM_TABLE;
    private static final int _NUM_CONFIG_ITEMS;
    /**
     * Copy of _CONFIG_ITEM_TABLE made in the static block; its order fixes the row order of the
     * info panel and the indexes returned by _getConfigIndex.
     */
    private static final String[] _CONFIG_ITEM_DISPLAY_NAME;
    private static final String _HTML = "<HTML><H3>BMS Initialization</H3></HTML>";
    /**
     * Found flags set by notifyPacket and read by the message timer to decide when a phase has
     * succeeded; _init clears them at the start of each probe.
     */
    private boolean _buildTypeFound;
    private boolean _ecuIDFound;
    private boolean _biosFound;
    /**
     * Loaded in startView; _ecuAddr also filters service responses by source byte and goes into
     * the force-boot setup frame.
     */
    private int _toolAddr;
    private int _ecuAddr;
    /**
     * Shared by all three phases and reset to 0 whenever a phase hands over to the next.
     */
    private int _retryCounter;
    /**
     * One read-only field per config item, indexed like _CONFIG_ITEM_DISPLAY_NAME; the Build Type
     * field's text is also the input that _getRemoteSoftware classifies.
     */
    private JTextField[] _configInfoTF;
    private JLabel _currentTaskLabel;
    private JLabel _canSettingsLabel;
    private CANDriver.BaudRate _toolBitRate;
    /**
     * A single handler receives both timer ticks and CAN callbacks, so actionPerformed tells the
     * two timers apart by event source.
     */
    private EventHandler _eHandler = new EventHandler();
    /**
     * _msgTimer paces the probe phases; _canTimer steps the CAN driver.
     */
    private Timer _msgTimer;
    private Timer _canTimer;
    /**
     * Current phase; only _init and _updateState change it, and the message timer and notifyPacket
     * read it to decide what to do.
     */
    private State _state;
    /**
     * Null before startView, after a driver set-up that fails before it is assigned, and after
     * _uninitialize; every use of it checks for null first.
     */
    private UdsOnCanTransportLayer _tp;
    private Main _main;
    /**
     * Preference keys in the user node for Main's package, read by the constructor and startView.
     */
    private static final String ECU_ADDRESS_PROP_NAME  = "ecu_address";
    private static final String TOOL_ADDRESS_PROP_NAME = "tool_address";
    private static final String TOOL_BIT_RATE_PROP_NAME = "tool_bit_rate";
    
    /**
     * Reads the stored bit rate, then builds the UI and the timers; nothing talks to CAN until
     * startView runs.
     */
    public InitializationScreen(Main main) {
        super(main, _HTML, "images/bms_init.png");    
        _main = main;

        // Initialize the tool's baud rate property (in case it doesn't exist)
        Preferences prefs = Preferences.userNodeForPackage(Main.class);
        // The stored text must be the name of a BaudRate constant, such as BITRATE_250K; any other
        // stored text makes valueOf throw IllegalArgumentException, and the screen is not built.
        _toolBitRate = CANDriver.BaudRate.valueOf(prefs.get(TOOL_BIT_RATE_PROP_NAME, CANDriver.BaudRate.BITRATE_125K.name()));

        // Runs before any startView call because _init writes into the labels, progress bar and
        // text fields created here.
        _createUI();
        _createTimers();
    }
    /**
     * Starts a fresh probe each time the view starts: reads the addresses, opens the CAN link,
     * resets the display and enters QUERY_FOR_BMS_APP.
     */
    @Override
    protected void startView() {
        // Get the ECU and tool address from the user preferences
        Preferences prefs = Preferences.userNodeForPackage(Main.class);
        // Stored addresses win; the tool's default ECU and tool addresses apply only when no
        // preference exists.
        Tool tool = getTool();
        _ecuAddr  = prefs.getInt(ECU_ADDRESS_PROP_NAME,  tool.getDefaultEcuAddress());
        _toolAddr = prefs.getInt(TOOL_ADDRESS_PROP_NAME, tool.getDefaultToolAddress());

        // Initialize the CAN driver
        final CANDriver canDriver = CANDriverImpl.getInstance();
        try {
            // Initialize the CAN driver based on the default configuration settings and add ourself as a packet listener
            CANDriver.Settings settings = CANDriverImpl.getDefaultSettings();
            // Channel and bit rate are overridden only when the driver's default settings already
            // hold a channel key; otherwise the defaults pass through unchanged.
            if (settings.containsKey("channel")) {
                settings.put("channel", Integer.valueOf(0));
                settings.put("baud_rate", _toolBitRate);
            }
            canDriver.initialize(settings);
            // Both the transport and the raw driver report to _eHandler, but only raw packets are
            // decoded, in notifyPacket; notifyRxTransportMsg does nothing.
            _tp = new UdsOnCanTransportLayer(canDriver, _toolAddr, _ecuAddr, getVerbose());
            _tp.addListener(_eHandler);
            canDriver.addRxListener(_eHandler);

            // The CAN stepping timer starts only when set-up completes without an exception.
            _canTimer.start();
        }
        catch (Exception ex) {
            // If set-up throws, the driver is closed and the trace printed; _tp stays null when
            // the failure comes before its assignment, so the query step sends nothing and the
            // phases advance on timeouts alone.
            canDriver.close();
            ex.printStackTrace();
        }
        // _init must run before _updateState: it resets _state to IDLE, so the move to
        // QUERY_FOR_BMS_APP counts as a real state change.
        _init();
        _msgTimer.start();
        _updateState(State.QUERY_FOR_BMS_APP);
    }

    /**
     * Resets the per-probe flags, counter, bootloader info and display, then writes the CAN
     * settings line from the current addresses and bit rate.
     */
    private void _init() {
        _state                = State.IDLE;
        _retryCounter         = 0;
        _buildTypeFound       = false;
        _ecuIDFound           = false;
        _biosFound            = false;
        _bootLoaderInfo       = null;

        _currentTaskLabel.setText("<HTML><I>Idle</I></HTML>");
        _currentProgressBar.setValue(0);
        for (JTextField tf : _configInfoTF) {
            // Null text empties each field, so _getRemoteSoftware reports UNKNOWN until a new
            // Build Type arrives.
            tf.setText(null);            
        }
        
        // Only the tool address is upper-cased; the ECU address keeps lower-case hex digits.
        String ecuAddrTxt  = Utilities.padRightJustified(Integer.toHexString(_ecuAddr), '0', 2);
        String toolAddrTxt = Utilities.padRightJustified(Integer.toHexString(_toolAddr).toUpperCase(), '0', 2);
        // Example: BITRATE_250K becomes 250K, then 250, which gives "Baud Rate: 250 kbps"; a null
        // bit rate shows "???".
        String baudRateTxt = (_toolBitRate != null) ? _toolBitRate.name().replaceFirst("BITRATE_", "") : "???";
        baudRateTxt = baudRateTxt.replaceFirst("K", ""); // remove the "K" suffix
        _canSettingsLabel.setText("ECU Address: 0x" + ecuAddrTxt + "     Tool Address: 0x" + toolAddrTxt + "     Baud Rate: " + baudRateTxt + " kbps");
    }
    /**
     * Records the new phase and runs its entry action; when the screen is hidden it only releases
     * CAN resources. prevState is set only on a real change, which tells REPORT_RESULTS which
     * phase ended; repeated calls with the same state, as the timer makes on each retry, leave it
     * null.
     */
    private void _updateState(State newState) {
        if (this.isVisible()) {
            State prevState = null;
            if (_state != newState) {
                prevState = _state;
                _state = newState;
            }

            switch(newState) {
                case QUERY_FOR_BMS_APP:
                    try {
                        // Sends the identifier reads still unanswered; it runs on entry and again
                        // on every retry tick, so the reads are resent about every 75 ms until
                        // answered or the phase times out.
                        _queryForBMS();
                    } catch (Exception ex) {
                    }
                    break;
                case MONITOR_FOR_UNSUPPORTED_BOOTLOADER:
                	// The monitor phases send nothing; they only keep the one-shot timer running
                	// while notifyPacket waits for broadcasts.
                	_msgTimer.start();
                	break;
                case MONITOR_FOR_DEMO_APP:
                	_msgTimer.start();
                    break;
                case REPORT_RESULTS:
                    _currentProgressBar.setValue(0);
                    _currentTaskLabel.setText("<HTML><I>IDLE</I></HTML>");
                    // The dialog depends on which phase produced the result: the query phase
                    // covers an application or bootloader build type, the bootloader phase a
                    // bootloader broadcast, and the demo phase a demo app or nothing found.
                    switch(prevState) {
                        case QUERY_FOR_BMS_APP:                        
                            
                        	String connected_msg = "<HTML><CENTER>The BMS is currently connected to a valid " 
                        			+ ((_getRemoteSoftware() == RemoteSoftware.BMS_APP) ? "application" : "bootloader") + ".<BR>" 
                        			+ "No further actions are required.</CENTER></HTML>";
                        	
                        	String valid_msg = "";
                        	// "an unsupported" appears only for a bootloader build type whose
                        	// bootloader info is missing or has a major version below 2.
                        	if (_getRemoteSoftware() == RemoteSoftware.CP_BOOTLOADER) {
                        		valid_msg += (_isVerValid() ? "a valid " : "an unsupported ");
                        	}
                        	else {
                        		valid_msg += "a valid ";
                        	}
                        	
                            String disconnected_msg = "<HTML><CENTER>The BMS is currently executing " + valid_msg 
                            		+ ((_getRemoteSoftware() == RemoteSoftware.BMS_APP) ? "application" : "bootloader") + ".<BR>" 
                                    + ((_getRemoteSoftware() == RemoteSoftware.CP_BOOTLOADER) ? "Please choose one of the following options." 
                                    		: "No further actions are required.")
                                    + "</CENTER></HTML>";	
                            // show a message that indicates the state of the BMS
                            String[] options_disconnected_valid_bootloader = { "Flash Program", "Cancel"  };
                            String[] options_disconnected_invalid_bootloader = { "Cancel" };
                            String[] options_disconnected_app = { "Cancel" };
                            String[] options_connected              = { "Cancel"  };
                            
                            // A session that _main reports as connected gets the connected
                            // wording, whatever software was found.
                            String msg = _main.isConnected() ? connected_msg : disconnected_msg;
                            String title = (_getRemoteSoftware() == RemoteSoftware.BMS_APP) ? "BMS Application Detected" 
                            		: "Bootloader Detected";
                            
                            // Only a disconnected session with a bootloader of major version 2 or
                            // higher gets the "Flash Program" button; every other case offers
                            // "Cancel" alone.
                            String[] options;
                            if (_main.isConnected()) {
                            	options = options_connected;
                            }
                            else if (_getRemoteSoftware() == RemoteSoftware.BMS_APP) {
                            	options = options_disconnected_app;
                            }
                            else if (_isVerValid()){
                            	options = options_disconnected_valid_bootloader;
                            }
                            else {
                            	options = options_disconnected_invalid_bootloader;
                            	title = "Unsupported" + title;
                            }
                                                        
                            // showOptionDialog returns the index of the chosen button, or
                            // CLOSED_OPTION (-1) when the dialog is closed.
                            int option = JOptionPane.showOptionDialog(this, 
                                                                      msg,
                                                                      title,
                                                                      JOptionPane.OK_CANCEL_OPTION,
                                                                      JOptionPane.INFORMATION_MESSAGE,
                                                                      null,
                                                                      options,
                                                                      options[0]);
                            // CAN resources are released before the answer is acted on, so
                            // reconnect starts without this screen's driver or timers.
                            _uninitialize();
                            // YES_OPTION equals 0, so this matches the first button: "Flash
                            // Program" when offered, otherwise "Cancel". Only the first of these
                            // reaches reconnect; the other paths hide the screen.
                            if (option == JOptionPane.YES_OPTION) {
                                if (!_main.isConnected()) {
                                    if (_getRemoteSoftware() == RemoteSoftware.CP_BOOTLOADER) {
                                    	if (_isVerValid()) {
                                            _main.reconnect(null);                                    		
                                    	}
                                    	else {
                                    		this.setVisible(false);
                                    	}
                                    }
                                    else {
                                        this.setVisible(false);
                                    }
                                }
                                else {
                                    this.setVisible(false);
                                }
                            }
                            else {
                                this.setVisible(false);
                            }
                            // Recursive call with IDLE; its _uninitialize finds _tp null and the
                            // timers stopped, so it has no further effect.
                            _updateState(State.IDLE);
                            break;
                        // Reached after a bootloader broadcast set _bootLoaderInfo; a major
                        // version below 2 selects the unsupported message and title, 2 or more the
                        // communication-failure ones.
                        case MONITOR_FOR_UNSUPPORTED_BOOTLOADER:
                            
                            String unsupported_msg = "<HTML><CENTER>An unsupported bootloader is currently being executed on the BMS.</CENTER></HTML>";
                            
                            String comm_error_msg = "<HTML><CENTER>The Service Tool is unable to communicate with the bootloader."
                                    + "<BR>Verify that your CAN settings are correct."
                                    + "Try restarting application and/or CAN adapter" + "</CENTER></HTML>";
                            
                            // show a message that indicates the state of the BMS
                            options = new String[] {"Cancel"};
                            
                            option = JOptionPane.showOptionDialog(this, 
                                                                      _isVerValid() ? comm_error_msg : unsupported_msg,
                                                                      _isVerValid() ? "Communication Failure" : "Unsupported Bootloader Detected",
                                                                      JOptionPane.OK_CANCEL_OPTION,
                                                                      JOptionPane.INFORMATION_MESSAGE,
                                                                      null,
                                                                      options,
                                                                      options[0]);
                            // The only button is "Cancel" at index 0, so picking it releases
                            // resources and hides the screen; closing the dialog leaves the screen
                            // shown, with resources released by the IDLE call below.
                            if (option == JOptionPane.YES_OPTION) {
                                this._uninitialize();
                                this.setVisible(false);
                            }
                            _updateState(State.IDLE);
                            break;
                        // Reached after a demo broadcast pair or after the last phase timed out;
                        // the message stays the generic error unless the Build Type text reads
                        // CP_DEMO_APP.
                        case MONITOR_FOR_DEMO_APP:
                            String demo_error_msg = "<HTML><CENTER>An unsupported demo application is currently being executed on the BMS.</CENTER></HTML>";
                            String demo_valid_msg = "<HTML><CENTER>A demo application is currently being executed on the BMS."
                                    + "<BR>Please choose one of the following options.</CENTER></HTML>";
                            String error_msg = "<HTML><CENTER>Unable to detect any software running on the BMS."
                                    + "<BR>Verify that your CAN settings are correct.</CENTER></HTML>";
                            String[] demo_error_options = { "Cancel" };
                            String[] demo_valid_options = { "Force Boot Mode", "Cancel" };
                            String demo_error_title = "Unsupported Demo App Detected";
                            String demo_valid_title = "Demo Application Detected";
                            String error_title = "Unknown BMS Software";
                            
                            // show a message that indicates the state of the BMS
                            msg = error_msg;
                            options = demo_error_options;
                            title = error_title;
                            
                            if (_getRemoteSoftware() == RemoteSoftware.DEMO_APP) {
                            	msg = _isVerValid() ? demo_valid_msg : demo_error_msg;
                            	options = _isVerValid() ? demo_valid_options : demo_error_options;
                            	title = _isVerValid() ? demo_valid_title : demo_error_title;
                            }
                            option = JOptionPane.showOptionDialog(this, 
                                                                      msg,
                                                                      title,
                                                                      JOptionPane.OK_CANCEL_OPTION,
                                                                      JOptionPane.INFORMATION_MESSAGE,
                                                                      null,
                                                                      options,
                                                                      options[0]);
                            // Force boot runs only when the first button is picked and _isVerValid
                            // holds; for a supported demo app that button is "Force Boot Mode".
                            if (_isVerValid()) {
                                if (option == JOptionPane.YES_OPTION) {
                                    // forcefully boot into Bootloader Mode
                                    int txCanID = 0x18EF0301;

                                    // set the CAN baud rate
                                    byte bitRate = 0;
                                    // Bit-rate code for the setup frame: 125 kbps gives 0, 250
                                    // kbps gives 1, and any other rate gives 2.
                                    if (_toolBitRate == CANDriver.BaudRate.BITRATE_125K) {
                                        bitRate = 0;
                                    }
                                    else if (_toolBitRate == CANDriver.BaudRate.BITRATE_250K) {
                                        bitRate = 1;
                                    }
                                    else {
                                        bitRate = 2;
                                    }

                                    // Setup frame: bytes 0x05, 0x01, the low byte of the ECU
                                    // address, the bit-rate code, then four zero bytes; for ECU
                                    // address 0x17 at 250 kbps it reads 05 01 17 01 00 00 00 00.
                                    byte[] setupMsg = {
                                        (byte) (0x05),
                                        (byte) (0x01),
                                        (byte) (_ecuAddr & 0xFF),
                                        bitRate,
                                        (byte) (0),
                                        (byte) (0),
                                        (byte) (0),
                                        (byte) (0)
                                    };
                                    // Boot frame: the same leading byte, then 0x02 and six zero
                                    // bytes.
                                    byte[] bootMsg = {
                                        (byte) (0x05),
                                        (byte) (0x02),
                                        (byte) (0),
                                        (byte) (0),
                                        (byte) (0),
                                        (byte) (0),
                                        (byte) (0),
                                        (byte) (0)
                                    };
                                    
                                    CANDriver.Packet setupPkt = new CANDriver.Packet(txCanID, true, setupMsg);
                                    CANDriver.Packet bootPkt = new CANDriver.Packet(txCanID, true, bootMsg);
                                    
                                    // Setup goes out before boot; the probe then restarts from the
                                    // query phase with cleared flags, keeping the same driver and
                                    // transport.
                                    if(_tp != null)
                                    {
                                        _tp.getCANDriver().send(setupPkt);
                                        _tp.getCANDriver().send(bootPkt);
                                        _init();
                                        _msgTimer.start();
                                        _updateState(State.QUERY_FOR_BMS_APP);
                                    }
                                    else
                                    {
                                        options = new String[] {
                                            "Cancel"
                                        };
                                        msg = "<HTML><CENTER>Unexpected problem encountered while attempting to use CAN driver." +
                                              "<BR>Try restarting application and/or CAN adapter.</CENTER></HTML>";
                                        // Without a transport there is no driver to send on, so
                                        // the user is warned and the screen shuts down.
                                        JOptionPane.showOptionDialog(this, 
                                                                    msg,
                                                                    "CAN Communication Problem",
                                                                    JOptionPane.OK_CANCEL_OPTION,
                                                                    JOptionPane.WARNING_MESSAGE,
                                                                    null,
                                                                    options,
                                                                    options[0]);
                                        this._uninitialize();
                                        this._updateState(State.IDLE);
                                        this.setVisible(false);
                                        
                                    }
                                    
                                }
                                else {
                                    this._uninitialize();
                                    this._updateState(State.IDLE);
                                    this.setVisible(false);
                                }
                            }
                            else {
                                this._uninitialize();
                                this._updateState(State.IDLE);
                                this.setVisible(false);
                            }
                            break;
                    }
                    break;
                case IDLE:
                    // Entering IDLE releases the driver and stops both timers.
                    _uninitialize();
                    break;
            }
            
        }
        else {
            // make sure all the resources are cleaned
            _uninitialize();
        }
    }
    
    /**
     * Stacks the info panel above the progress panel; it must run before _init, which fills both.
     */
    private void _createUI() {
        JPanel main_p = new JPanel(new IdiVerticalFlowLayout());
        main_p.setBorder(IdiTitledBorder.createSpacedBorder("BMS Initialization", 10, 10));
        main_p.add(_getInfoPanel());
        main_p.add(_getProgressPanel());
        add(main_p);
    }
    /**
     * Classifies the software from the Build Type field text, not from stored state: the
     * bootloader's build name (trimmed, any case) means CP_BOOTLOADER, CP_DEMO_APP means DEMO_APP,
     * "???" or empty text means UNKNOWN, and any other text means BMS_APP.
     */
    private RemoteSoftware _getRemoteSoftware() {
    	int index = _getConfigIndex("Build Type");
    	RemoteSoftware rs = RemoteSoftware.UNKNOWN;
    	if ((index != -1) && (index < _NUM_CONFIG_ITEMS)) {
        	// The bootloader's display name is looked up in BuildTypes on each call and compared
        	// with the field text.
        	BuildTypes.BuildInfo bi = BuildTypes.getBuildInfo(BuildTypes.CP_BOOT_LOADER.getIdValue());
        	if (_configInfoTF[index].getText().trim().equalsIgnoreCase(bi.getBuildName())) {
    			rs = RemoteSoftware.CP_BOOTLOADER;
    		}
    		else if (_configInfoTF[index].getText().trim().equalsIgnoreCase("CP_DEMO_APP")) {
    			rs = RemoteSoftware.DEMO_APP;
    		}
    		else if (_configInfoTF[index].getText().trim().equalsIgnoreCase("???")) {
    			rs = RemoteSoftware.UNKNOWN;
    		}
    		else if (_configInfoTF[index].getText().isEmpty()) {
    			rs = RemoteSoftware.UNKNOWN;
    		}
    		else {
    			rs = RemoteSoftware.BMS_APP;
    		}
    	}
    	return rs;
    }
    /**
     * Closes the driver through the transport, then stops both timers. After the first call _tp is
     * null and the timers are stopped, so the repeated calls from dialogs and from IDLE do nothing
     * more.
     */
    private void _uninitialize() {

        // close the current transport layer (and the underlying CAN driver)
        if (_tp != null) {
	        CANDriver canDriver = _tp.getCANDriver();
	        if (canDriver != null) {
	            canDriver.close();
	        }
	        _tp = null;
        }
        // stop the timer/s
    	if (_msgTimer.isRunning()) {
    		_msgTimer.stop();
    	}
    	if (_canTimer.isRunning()) {
    		_canTimer.stop();
    	}
    }
    /**
     * For each item not yet found, sends a three-byte read: a service byte, then a two-byte
     * identifier with high byte 0. notifyPacket matches the replies. Anything the transport send
     * throws propagates to the QUERY_FOR_BMS_APP entry in _updateState, which catches it and
     * carries on.
     */
    private void _queryForBMS() throws Exception {
        byte[] buildTypeDb  = new byte[] { (byte)0x22, (byte)0x00, (byte) _BUILD_TYPE_DB_ID };
        byte[] ecuDb        = new byte[] { (byte)0x22, (byte)0x00, (byte) _ECU_DB_ID };
        if (!_buildTypeFound && _tp != null) {_tp.send(buildTypeDb);}
        if (!_ecuIDFound && _tp != null) {_tp.send(ecuDb);}
    }
    /**
     * The 75 ms message timer is one-shot, so each tick restarts it to keep a phase going; the 5
     * ms CAN timer repeats by itself.
     */
    private void _createTimers() {
        _msgTimer = new Timer(75, _eHandler);
        _msgTimer.setRepeats(false);
        _canTimer = new Timer(5, _eHandler);
        _canTimer.setRepeats(true);
    }
    private JPanel _getProgressPanel() {
        JPanel currentTop_p         = new JPanel();
        JPanel currentBottom_p      = new JPanel();
        JPanel progress_p           = new JPanel();
        // Progress bar 470 pixels wide, starting at 0.
        _currentProgressBar         = _createJProgressBar(0, 470);
        _currentTaskLabel           = new JLabel();
                
        progress_p.setLayout(new BoxLayout(progress_p, BoxLayout.Y_AXIS));
        progress_p.setOpaque(false);
        currentTop_p.setLayout(new BoxLayout(currentTop_p, BoxLayout.X_AXIS));
        currentTop_p.setOpaque(false);
        currentBottom_p.setLayout(new BoxLayout(currentBottom_p, BoxLayout.X_AXIS));
        currentBottom_p.setOpaque(false);
        
        currentTop_p.add(new JLabel("<HTML>Current Task: </HTML>"));
        currentTop_p.add(Box.createRigidArea(new Dimension(20, 0)));
        currentTop_p.add(_currentProgressBar);
        currentTop_p.add(Box.createRigidArea(new Dimension(10, 0)));
        progress_p.add(currentTop_p);
        currentBottom_p.add(_currentTaskLabel);
        progress_p.add(currentBottom_p);
        progress_p.add(Box.createVerticalStrut(10));
        
        // The wide side margins narrow the titled box to the middle of the screen.
        Border outsideBorder        = BorderFactory.createEmptyBorder(0, 100, 0, 100);
        Border insideBorder         = BorderFactory.createTitledBorder("Status");
        
        progress_p.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
        return progress_p;
    }
    private JPanel _getInfoPanel() {
        int maxConfigLength             = 0;
        _configInfoTF                   = new JTextField[_NUM_CONFIG_ITEMS];
        IdiVerticalFlowLayout vfl       = new IdiVerticalFlowLayout();
        vfl.setVGap(5);
        JPanel configInfoContainerP     = new JPanel(vfl);
        
        // calculate the max length of all the available config items
        for (int k = 0; k < _NUM_CONFIG_ITEMS; k++) {
            if (_CONFIG_ITEM_DISPLAY_NAME[k].length() > maxConfigLength) {
                maxConfigLength = _CONFIG_ITEM_DISPLAY_NAME[k].length();
            }
        }
        // create a list of text fields to store config item info
        for (int i = 0; i < _NUM_CONFIG_ITEMS; i++) {
            _configInfoTF[i] = new JTextField(5);
            _configInfoTF[i].setEditable(false);
            _configInfoTF[i].setOpaque(true);
            _configInfoTF[i].setBackground(Color.WHITE);
            _configInfoTF[i].setHorizontalAlignment(JLabel.CENTER);
            JPanel configInfoContentP = new JPanel(new GridLayout(1, 2));
            configInfoContentP.add(new JLabel(_CONFIG_ITEM_DISPLAY_NAME[i]));
            configInfoContentP.add(_configInfoTF[i]);
            configInfoContainerP.add(configInfoContentP);
        }
        
        // Gray line under the rows; _init fills it with the ECU address, tool address and bit
        // rate.
        _canSettingsLabel = new JLabel();
        _canSettingsLabel.setForeground(Color.GRAY);
        _canSettingsLabel.setOpaque(true);
        configInfoContainerP.add(_canSettingsLabel);
        
        Border outsideBorder            = BorderFactory.createEmptyBorder(0, 100, 0, 100);
        Border insideBorder             = BorderFactory.createTitledBorder("System Information");
        configInfoContainerP.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
        return configInfoContainerP;
    }
    /**
     * Keeps the bar's preferred height and replaces only its width.
     */
    private JProgressBar _createJProgressBar(int initialVal, int widthVal) {
        JProgressBar pb = new JProgressBar();
        pb.setForeground(Color.green.darker());
        pb.setValue(initialVal);
        Dimension sz1 = pb.getPreferredSize();
        sz1.width = widthVal;
        pb.setPreferredSize(sz1);
        pb.setBackground(Color.WHITE);
        return pb;
    }
    /**
     * Linear search by display name; with the current table "BIOS Version" is 0 and "Build Type"
     * is 1, and an unknown name returns -1.
     */
    private int _getConfigIndex(String dispName) {
        for (int k = 0; k < _NUM_CONFIG_ITEMS; k++) {
            if (_CONFIG_ITEM_DISPLAY_NAME[k].equals(dispName)) {
                return k;
            }
        }
        return -1;
    }
    /**
     * Null bootloader info counts as invalid; otherwise only the major version decides, so 2.0
     * passes and 1.9 fails.
     */
    private boolean _isVerValid() {
    	// only major version 2 and newer is supported
    	if (_bootLoaderInfo != null) {
            if(_bootLoaderInfo.getMajorVer() >= 2) {
	    		return true;
    		}
    	}
        return false;
    }
    /**
     * Renders each part in hex, passes it through padRightJustified with '0' and width 2, and
     * joins the three with dots; for example 2, 10 and 3 become the hex strings 2, a and 3 before
     * padding.
     */
    private String _formatVersion(int majVer, int minVer, int buildVer) {
        String majVerStr    = Integer.toHexString(majVer);
        String minVerStr    = Integer.toHexString(minVer);
        String buildVerStr  = Integer.toHexString(buildVer);
        return Utilities.padRightJustified(majVerStr, '0', 2) + "." + Utilities.padRightJustified(minVerStr, '0', 2) + "." + Utilities.padRightJustified(buildVerStr, '0', 2);
    }
    static {
        // Display names are copied from the table, so both arrays hold the same strings in the
        // same order.
        _CONFIG_ITEM_TABLE                          = new String[] { "BIOS Version", "Build Type", "Build ID", "Bootloader Version" };
        _NUM_CONFIG_ITEMS                           = _CONFIG_ITEM_TABLE.length;
        _CONFIG_ITEM_DISPLAY_NAME                   = new String[_NUM_CONFIG_ITEMS];
        System.arraycopy(_CONFIG_ITEM_TABLE, 0, _CONFIG_ITEM_DISPLAY_NAME, 0, _NUM_CONFIG_ITEMS);
    }
    /**
     * Set by the ECU-ID reply, the demo bootloader broadcast or the bootloader broadcast; cleared
     * by _init and by a build-type reply naming an application. _isVerValid and the demo-phase
     * success check read it.
     */
    private BootLoaderInfo _bootLoaderInfo;
    /**
     * Classification returned by _getRemoteSoftware from the Build Type text.
     */
    private enum RemoteSoftware { DEMO_APP, BMS_APP, CP_BOOTLOADER, UNKNOWN }
    /**
     * Version triple that is never changed after construction; notifyPacket reads its fields
     * directly when formatting the version text.
     */
    private class BootLoaderInfo {
        private int _majVer;
        private int _minVer;
        private int _buildVer;
        protected BootLoaderInfo(int majVer, int minVer, int buildVer) {
            _majVer = majVer;
            _minVer = minVer;
            _buildVer = buildVer;
        }
        protected int getMajorVer() {
            return _majVer;
        }
        protected int getMinorVer() {
            return _minVer;
        }
        protected int getBuildVer() {
            return _buildVer;
        }
    }
    /**
     * Receives both timers' ticks and the CAN callbacks, so the timer-driven phase logic and the
     * packet decoding share the outer screen's fields through it.
     */
    private class EventHandler implements ActionListener, UdsOnCanTransportLayer.Listener, 
        CANDriver.Listener {       
        @Override
        public void actionPerformed(ActionEvent ev) {
            Object source = ev.getSource();
            // Each 5 ms tick lets the driver process one step; it is skipped while there is no
            // transport.
            if (source == _canTimer) {
                if(_tp != null)
                {
                    _tp.getCANDriver().runOneTimeStep();
                }
            }
            if (source == _msgTimer) {
                // The counter rises before the check, so ticks 1 to 29 retry and tick 30 hands
                // over.
                _retryCounter++;
                switch(_state) {
                    case QUERY_FOR_BMS_APP:
                        
                        _currentTaskLabel.setText("<HTML><I>Checking for BMS application</I></HTML>");
                        
                        // The application counts as found only once both the build type and the
                        // ECU ID replies have arrived.
                        if (_buildTypeFound && _ecuIDFound) {
                            // BMS app found, manual reconnect
                            _msgTimer.stop();
                            _currentProgressBar.setValue(100);
                            _updateState(State.REPORT_RESULTS);
                        }
                        else {
                            // keep querying
                            if (_retryCounter < _MAX_RETRIES) {                            
                                _msgTimer.restart();
                                // Example: on tick 15, 15 × 100 / 30 = 50 percent.
                                _currentProgressBar.setValue((_retryCounter * 100) / _MAX_RETRIES);
                                _updateState(State.QUERY_FOR_BMS_APP);
                            }
                            else {
                                // Hands over to the bootloader phase with the counter reset and
                                // the timer started again.
                                _msgTimer.stop();
                                _currentProgressBar.setValue(100);
                                _retryCounter = 0;
                                _msgTimer.start();
                                _updateState(State.MONITOR_FOR_UNSUPPORTED_BOOTLOADER);
                            }
                        }
                        break;
                    case MONITOR_FOR_UNSUPPORTED_BOOTLOADER:

                        _currentTaskLabel.setText("<HTML><I>Checking for bootloader</I></HTML>");
                    	// Any bootloader info ends this phase, including info set during the query
                    	// phase by an ECU-ID reply.
                    	if (_bootLoaderInfo != null) {
                            // bootloader found, manual reconnect or flash program
                            _msgTimer.stop();
                            _currentProgressBar.setValue(100);
                            _updateState(State.REPORT_RESULTS);
                    	}
                    	else {
                            // keep monitoring
                            if (_retryCounter < _MAX_RETRIES) { 
                                _msgTimer.restart();
                                _currentProgressBar.setValue((_retryCounter * 100) / _MAX_RETRIES);
                                _updateState(State.MONITOR_FOR_UNSUPPORTED_BOOTLOADER);
                            }
                            else {
                                _msgTimer.stop();
                                _currentProgressBar.setValue(100);
                                _retryCounter = 0;
                                // Hands over to the demo phase; the MONITOR_FOR_DEMO_APP entry in
                                // _updateState starts the timer again.
                                _updateState(State.MONITOR_FOR_DEMO_APP);
                            }
                    	}
                        break;
                    case MONITOR_FOR_DEMO_APP:
                        _currentTaskLabel.setText("<HTML><I>Checking for demo application</I></HTML>");

                    	// A demo app needs both a bootloader version and a BIOS broadcast before
                    	// this phase reports success.
                    	if ((_bootLoaderInfo != null) && _biosFound) {
                            // demo app found, manual reconnect or flash program
                            _msgTimer.stop();
                            _currentProgressBar.setValue(100);
                            _updateState(State.REPORT_RESULTS);
                    	}
                        else if (_retryCounter < _MAX_RETRIES) {
                            // keep monitoring
                            _msgTimer.restart();
                            _currentProgressBar.setValue((_retryCounter * 100) / _MAX_RETRIES);
                            _updateState(State.MONITOR_FOR_DEMO_APP);
                        }
                        else {
                            // When the last phase times out it still reports; the demo-phase
                            // dialog then shows the generic error unless a demo build type was
                            // seen.
                            _msgTimer.stop();
                            _currentProgressBar.setValue(100);
                            _retryCounter = 0;
                            _updateState(State.REPORT_RESULTS);
                        }
                        break;
                }
            }
        }
        @Override
        public void notifyRxTransportMsg(byte[] payload) {}
        @Override
        public void notifyPacket(CANDriver.Packet pkt) {
            if(!isViewStarted()) {
                return;
            }
            // Example: ID 0x18DA0A17 gives msgID 0x18DA, destination 0x0A and source 0x17.
            int msgID           = (pkt.getCanID() & 0xFFFF0000) >> 16;
            int msgDest         = (pkt.getCanID() & 0xFF00) >> 8;
            int msgSrc          = pkt.getCanID() & 0xFF;
            byte[] data         = pkt.getData();
            switch(msgID) {
                case _SVC_MSG:
                    if (_state == State.QUERY_FOR_BMS_APP) {
                        if (msgSrc == _ecuAddr) {
                            
                            // Byte 0 is a length: 4 means a one-byte value in byte 4, 5 a two-byte
                            // value in bytes 4 and 5, and any other length drops the frame.
                            int length = data[0];
                            int msgType = data[1];
                            // Identifier built from byte 2 (high) and byte 3 (low); bytes 0x00 and
                            // 0x04 give 4, which is _BUILD_TYPE_DB_ID.
                            int dataID = ((data[2] << 8) | data[3]);
                            int value;
                            int index;
                            String configText;
                            
                            // Two-byte example: byte 4 = 0x34 and byte 5 = 0x12 give 0x1234, which
                            // is 4660.
                            if(length == 0x04) {
                                // data value is 1 byte
                                value = data[4];
                            }
                            else if(length == 0x05) {
                                // data value is 2 bytes (low byte first)
                                value = ((data[5] << 8) | (data[4] & 0xFF));
                            }
                            else {
                                return;
                            }
                            
                            if (msgType == _READ_ID_POS_RSP) {
                                switch (dataID) {
                                    case _ECU_DB_ID:
                                        index = _getConfigIndex("Build ID");
                                        if (index != -1 && index < _NUM_CONFIG_ITEMS) {
                                            _configInfoTF[index].setBackground(Color.WHITE);
                                            configText = Utilities.padRightJustified(Integer.toString(value), '0', 3);
                                            // After the value is shown, it is also split into
                                            // bootloader info with the high byte as major and the
                                            // low byte as minor; 0x0203 gives major 2, minor 3,
                                            // enough for _isVerValid.
                                            _configInfoTF[index].setText(configText);
                                        
                                            // populate this in case we need to force the demo into boot mode
                                    		_bootLoaderInfo = new BootLoaderInfo(((value >> 8) & 0xFF), (value & 0xFF), 0);
                                            _ecuIDFound = true;
                                        }
                                        else {
                                            _ecuIDFound = false;
                                        }
                                        break;
                                    case _BUILD_TYPE_DB_ID:
                                        index = _getConfigIndex("Build Type");
                                        if (index != -1 && index < _NUM_CONFIG_ITEMS) {
                                            _configInfoTF[index].setBackground(Color.WHITE);
                                            // An unknown value shows "???" and leaves
                                            // _buildTypeFound false, so the query keeps resending
                                            // this read.
                                            BuildTypes.BuildInfo bi = BuildTypes.getBuildInfo(value);
                                            // An application build type clears bootloader info; an
                                            // ECU-ID reply that arrives later sets it again.
                                            if (bi != null && bi.isApplication()) {
                                            	_bootLoaderInfo = null;
                                            }
                                            String text = "???";
                                            if (bi != null) {
                                                _buildTypeFound = true;
                                                text = bi.getBuildName();
                                            }
                                            _configInfoTF[index].setText(text);
                                        }
                                        else {
                                            _buildTypeFound = false;
                                        }
                                        break;
                                }
                            }
                        }
                    }
                    break;
                case _DEMO_APP_MSG:
                    
                    int index;
                    
                    if (_state == State.MONITOR_FOR_DEMO_APP) {
                        // Only frames from source 0x03 count; destination 0x02 fills the
                        // bootloader version and build type, and destination 0x04 fills the BIOS
                        // version.
                        if (msgSrc == 0x03) {
                            if (msgDest == 0x02) {
                                index = _getConfigIndex("Bootloader Version");
                                if (index != -1 && index < _NUM_CONFIG_ITEMS) {
                                    _configInfoTF[index].setBackground(Color.WHITE);
                                    // Byte 0 holds the major version in its high nibble and the
                                    // minor in its low nibble, and byte 1 the build; 0x21, 0x05
                                    // gives 2, 1, 5.
                                    _bootLoaderInfo = new BootLoaderInfo((data[0] >> 4), (data[0] & 0x0F), data[1]);
                                    _configInfoTF[index].setText(_formatVersion(_bootLoaderInfo._majVer, _bootLoaderInfo._minVer, _bootLoaderInfo._buildVer));
                                    index = _getConfigIndex("Build Type");
                                    if (index != -1 && index < _NUM_CONFIG_ITEMS) {
                                    	// This text is what makes _getRemoteSoftware report
                                    	// DEMO_APP.
                                    	_configInfoTF[index].setText("CP_DEMO_APP");
                                    }
                                }
                            }
                            if (msgDest == 0x04) {
                                index = _getConfigIndex("BIOS Version");
                                if (index != -1 && index < _NUM_CONFIG_ITEMS) {
                                    _configInfoTF[index].setBackground(Color.WHITE);
                                    // BIOS version uses the same nibble split on byte 5, with the
                                    // build in byte 6.
                                    _configInfoTF[index].setText(_formatVersion((data[5] >> 4), (data[5] & 0x0F), data[6]));
                                }
                                // Set even when the BIOS row is missing, since the demo-phase
                                // success check needs only the flag.
                                _biosFound = true;
                            }
                        }
                    }
                    break;

                case _BOOTLOADER_MSG:
                    
                    // Accepted only during the bootloader phase and only with the fixed leading
                    // bytes; other frames with this ID are ignored.
                    if ((_state == State.MONITOR_FOR_UNSUPPORTED_BOOTLOADER)
                            && (data[0] == 0x00)
                            && (data[1] == _IM_IN_BOOT_MSG)
                            && (data[2] == 0x55)
                            ) {
                        index = _getConfigIndex("Bootloader Version");
                        if (index != -1 && index < _NUM_CONFIG_ITEMS) {
                            _configInfoTF[index].setBackground(Color.WHITE);
                            // Version parts are taken directly from bytes 4, 5 and 6.
                            _bootLoaderInfo = new BootLoaderInfo(data[4], data[5], data[6]);
                            _configInfoTF[index].setText(_formatVersion(data[4], data[5], data[6]));
                            index = _getConfigIndex("Build Type");
                            if (index != -1 && index < _NUM_CONFIG_ITEMS) {
                            	_configInfoTF[index].setBackground(Color.WHITE);
                            	BuildTypes.BuildInfo bi = BuildTypes.getBuildInfo(BuildTypes.CP_BOOT_LOADER.getIdValue());
                            	// Writes the bootloader's build name so that _getRemoteSoftware
                            	// reports CP_BOOTLOADER.
                            	_configInfoTF[index].setText(bi.getBuildName());
                            }
                        }
                    }
                    break;
                    
            }
            
        }
    }
}
