/*
 * Hosts the main window of a desktop tool that talks to a BMU over CAN, and serves as the data
 * source that its screens read and write through. _start parses the command line, registers the
 * factory classes and CAN driver, then builds the frame: a toolbar, a card panel of screens and a
 * four-column status bar. Connecting and disconnecting go through EcuManager requests whose
 * results come back to EventHandler, which calls _setEcu to rebuild every screen and toolbar
 * button for the new ECU or for none. Reads and writes are forwarded to the current Ecu, and
 * DataSourceListeners are told when the connection comes up or drops. A self-rescheduling 5 ms
 * background task drives the manager, and user Preferences keep the BMU address, tool address,
 * baud rate and CAN channel between runs.
 */
package com.bravelia.bms.ui;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.can.CANDriverImpl;
import com.bravelia.bms.cfg.UNKNOWN_ECU_DB;
import com.bravelia.bms.model.ConfigDbFactory;
import com.bravelia.bms.model.DataReadListener;
import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.DataWriteListener;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.EcuFactory;
import com.bravelia.bms.model.EcuManager;
import com.bravelia.bms.model.EcuManagerListener;
import com.bravelia.bms.model.SysConfig;
import com.bravelia.bms.model.View;
import com.bravelia.bms.model.ViewType;
import com.bravelia.bms.model.db.ConfigDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.types.FlashContext;
import com.bravelia.bms.model.types.IntArrayDataValue;
import com.bravelia.bms.model.types.Tool;
import com.bravelia.bms.uds.flash.FlashLoader;
import com.bravelia.bms.ui.screens.CANMonitorScreen;
import com.bravelia.bms.ui.screens.DebuggingScreen;
import com.bravelia.bms.ui.screens.FactorySettingsScreen;
import com.bravelia.bms.ui.screens.InitializationScreen;
import com.sellafen.dd.tools.ReLaunch32;
import com.sellafen.util.gui.IdiStatusBar;
import com.sellafen.util.gui.WaitFrame;
import com.sellafen.util.misc.JVMUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Top-level frame; screens receive this instance in their constructors and call back into it for
 * ECU access, status text and navigation.
 */
public class Main extends WaitFrame implements DataSource {

	/**
	 * When a JNLP href is present on Windows, force32BitJnlp is called and startup continues;
	 * otherwise a true result from ReLaunch32.launch makes this process return without building
	 * any UI. Any startup exception is only printed.
	 */
	public static void main(String[] args) {
		try {
			String jnlp = System.getProperty("jnlp.application.href");
			if (jnlp != null && JVMUtil.isWindows()) {
				JVMUtil.force32BitJnlp(jnlp);
			} else if (ReLaunch32.launch(Main.class, args))
				return;
			_start(args);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Starts the UI with a fixed argument set (the "pm-hmi" tool with auto-connect) and hands the
	 * frame back to the caller as a DataSource.
	 */
	public static DataSource startPowerModuleHMI() throws Exception {
		String[] args = { "-tool", "pm-hmi", "-connect", "auto" };
		Main m = _start(args);
		return m;
	}

	public static String getBuildTimetstamp() {
		_initBuildProperties();
		return _buildTimestamp;
	}

	/**
	 * The minor version comes from buildinfo.properties; with that resource missing the result is
	 * "2.3.???".
	 */
	public static String getBuildVersion() {
		_initBuildProperties();
		return "2.3." + _buildNumber;
	}

	public static boolean isBuildReleased() {
		_initBuildProperties();
		return _buildReleased;
	}

	/**
	 * Index is the status bar column: 0 is cleared on each screen switch, 1 holds warnings and
	 * auto-connect errors, 2 holds the connection state.
	 */
	public void setStatusText(int index, String txt) {
		_statusBar.setText(index, txt);
	}

	/**
	 * Reads the column back by casting the status bar's child component at that index to JLabel.
	 */
	public String getStatusText(int index) {
		JLabel lbl = (JLabel) _statusBar.getComponent(index);
		return lbl.getText();
	}

	public Ecu getEcu() {
		return _ecu;
	}

	/**
	 * Unlike _setEcu, this does not rebuild screens or change the connection state; it only
	 * retargets the address, rereads LMU_Configuration and refreshes status column 2. A null ecu
	 * throws on the address lookup. The new address is not written to Preferences.
	 */
	public void switchEcu(Ecu ecu) {
		if (_verbose)
			System.out.println("Main.switchEcu = " + (ecu != null ? ecu.getEcuAddress() : null));
		_ecu = ecu;
		_ecuAddress = _ecu.getEcuAddress();
		_requestLmuConfig();
		_updateConnStateStatusBar();
	}

	public ConfigDb getConfigDb() {
		return _configDb;
	}

	public EcuManager getEcuManager() {
		return _ecuManager;
	}

	public boolean getVerbose() {
		return _verbose;
	}

	public boolean getDebug() {
		return _debug;
	}

	/**
	 * Asynchronous: the outcome arrives in EventHandler, which sets wait progress back to 100.
	 * Only an exception thrown while queueing the request ends the wait here.
	 */
	public void connect() {
		try {
			setWaitProgress(0);
			_setConnState(ConnectionState.CONNECTING);
			_ecuManager.requestEcu(Ecu.Activity.INITIALIZE, _ecuAddress, _eHandler);
		} catch (Exception ex) {
			showError(ex);
			setWaitProgress(100);
		}
	}

	/**
	 * Address 0 goes with DISCONNECT_ALL; the state moves on to NOT_CONNECTED when EventHandler
	 * gets either result and calls _setEcu(null).
	 */
	public void disconnect() {
		_setConnState(ConnectionState.DISCONNECTING);
		_ecuManager.requestEcu(Ecu.Activity.DISCONNECT_ALL, 0, _eHandler);
	}

	public SysConfig getSysConfig() {
		return _sysConfig;
	}

	/**
	 * Sets _reconnect so the next _setEcu opens the flash programming screen instead of the home
	 * screen. A null flashContext keeps the stored one.
	 */
	public void reconnect(FlashContext flashContext) {
		_reconnect = true;
		if (flashContext != null)
			_flashContext = flashContext;
		disconnect();
		// disconnect only queues a request, so the state is usually still DISCONNECTING here; the
		// timer then polls until it becomes NOT_CONNECTED.
		if (_connState == ConnectionState.NOT_CONNECTED)
			connect();
		else {
			// Single-shot 200 ms timer that restarts itself while disconnecting; after 50 restarts
			// (about 10 seconds) it stops without connecting.
			Timer t = new Timer(200, new ActionListener() {
				private int _count;

				public void actionPerformed(ActionEvent ev) {
					Timer tt = (Timer) ev.getSource();
					switch (_connState) {
					case DISCONNECTING:
						if (++_count > 50)
							return;
						tt.start();
						break;
					case NOT_CONNECTED:
						connect();
						break;
					}
				}
			});
			t.setRepeats(false);
			t.start();
		}
	}

	public FlashContext getFlashContext() {
		return _flashContext;
	}

	public void clearFlashContext() {
		_flashContext = null;
		_reconnect = false;
	}

	/**
	 * Returns the screens in card order, which matches the order _addScreen added them in _setEcu.
	 */
	public ArrayList getScreens() {
		ArrayList ll = new ArrayList();
		for (int k = 0; k < _cardPanel.getComponentCount(); k++) {
			ScreenView screen = (ScreenView) _cardPanel.getComponent(k);
			ll.add(screen);
		}
		return ll;
	}

	/**
	 * The history holds screen class names. Entries past the current index are dropped before the
	 * new one is appended, and the list is capped at 10. Example: history [A,B,C] at index 0 after
	 * two Back clicks; showing D removes C and B, giving [A,D] at index 1.
	 */
	public void showScreen(String screenClassName) {
		_doShow(screenClassName);
		for (int k = _history.size() - 1; k > _historyIndex; k--)
			_history.remove(k);
		_history.add(screenClassName);
		_historyIndex++;
		if (_history.size() > 10) {
			_history.remove(0);
			_historyIndex--;
		}
		_updateHistoryEnables();
	}

	public String getToolName() {
		return _tool.getDisplayName();
	}

	public boolean hasKeyboard() {
		return _tool.hasKeyboard();
	}

	public Tool getTool() {
		return _tool;
	}

	public boolean getSupportsDevBuilds() {
		return _supportsDevBuilds;
	}

	/**
	 * Field setup order matters: the status bar, card panel, toolbar, history and _eHandler all
	 * have to exist before _setEcu(null) builds the initial screens.
	 */
	private Main(Tool tool,
			File factorySettingsFile,
			boolean autoConnect,
			CANDriver.Settings settings,
			boolean debug,
			boolean verbose,
			int flash_delay)
			throws Exception {
		// Calling getBuildVersion here loads the build properties on first use.
		super(tool.getDisplayName() + " - " + getBuildVersion());
		setIconImage(new ImageIcon(Main.class.getResource("images/altair_16x16.png")).getImage());

		_debug = debug;
		// The packet delay from -flash_delay becomes the default for every FlashLoader.
		FlashLoader.setDefaultPktDelay(flash_delay);

		_verbose = verbose;
		_connState = ConnectionState.NOT_CONNECTED;
		_tool = tool;
		_autoConnect = autoConnect;
		_ecuAddress = _getEcuAddressFromPref();
		// Only the factory settings tool gets a config database that includes dev builds.
		_supportsDevBuilds = (tool == Tool.FACTORY_SETTINGS_TOOL);
		_configDb = ConfigDbFactory.getConfigDb(_supportsDevBuilds);

		// Channel and baud rate from Preferences override the driver defaults only when the chosen
		// driver's settings already have a "channel" key.
		if (settings.containsKey("channel")) {
			settings.put("channel", _getCANChannelFromPref());
			settings.put("baud_rate", _getToolBaudRateFromPref());
		}

		_ecuManager = new EcuManager(
				_configDb,
				_getToolAddressFromPref(),
				settings,
				_debug,
				_verbose);
		_history = new ArrayList();
		_historyIndex = -1;
		_reconnect = false;
		// Creating EventHandler also starts its 5 ms tick, which drives _ecuManager from here on.
		_eHandler = new EventHandler();
		_cardLayout = new CardLayout();
		_cardPanel = new JPanel(_cardLayout);
		_cardPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 5, 15));
		_tb = new JToolBar();
		_tb.setFloatable(false);
		getContentPane().add(_tb, BorderLayout.NORTH);
		getContentPane().add(_cardPanel, BorderLayout.CENTER);
		getContentPane().add(_initStatusBar(), BorderLayout.SOUTH);

		if (_tool.displayFullScreen())
			_setFullScreen();
		else
			setSize(new Dimension(1034, 721));
		ToolTipManager.sharedInstance().setDismissDelay(10000);
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

		// When license checking is on, a failed or cancelled license entry ends the process with
		// status -1 before any screens are built.
		if (tool.doLicenseCheck()) {
			if (!_doLicenseCheck())
				System.exit(-1);
			_factorySettingsScreen = new FactorySettingsScreen(this);
		}

		// Builds the disconnected UI: home and initialization screens, toolbar and history reset.
		_setEcu(null);

		if (factorySettingsFile != null) { // open factory settings file given
											// on the command line
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						if (_factorySettingsScreen != null) {
							_factorySettingsScreen.open(factorySettingsFile);
							_doShow(_factorySettingsScreen.getClass().getName());
						}
					} catch (Exception ex) {
						showError(ex);
					}
				}
			});
		}
		// Queues the first connection attempt one second from now; a failed attempt schedules
		// another.
		if (_autoConnect)
			_doAutoConnect();
	}

	/**
	 * One listener per type: adding a second listener for the same type replaces the first. The
	 * map is created on the first call.
	 */
	public void addDataSourceListener(DataSourceType type, DataSourceListener listener) {
		if (_mDSTypeToListener == null)
			_mDSTypeToListener = new ConcurrentHashMap();
		_mDSTypeToListener.put(type, listener);
	}

	/**
	 * Scans every type and removes the entry for the last type found mapped to this exact listener
	 * instance. An unknown listener leaves the map unchanged.
	 */
	public void removeDataSourceListener(DataSourceListener listener) {
		if (_mDSTypeToListener != null) {
			DataSourceType type = null;
			Set<DataSourceType> typeSet = _mDSTypeToListener.keySet();
			for (DataSourceType dsType : typeSet) {
				if (_mDSTypeToListener.get(dsType) == listener) {
					type = dsType;
				}
			}
			if (type != null)
				_mDSTypeToListener.remove(type);
		}
	}

	/**
	 * Throws when no ECU is current, rather than returning null.
	 */
	public DataValue getConfigParamValue(String paramName) throws Exception {
		if (getEcu() != null)
			return getEcu().getConfigParamValue(paramName);
		else
			throw new Exception("Not connected");
	}

	/**
	 * The read waits delayMsec on the background handler, so whether an ECU is present is checked
	 * when the task runs, not at call time.
	 */
	public void requestReadData(
			final String dataName,
			final int delayMsec,
			final DataReadListener listener) {
		BackgroundTaskHandler.schedule(delayMsec, new BackgroundTaskHandler.SwingTask() {
			public void run() {
				_requestReadData(dataName, Ecu.Priority.HIGH_PRIORITY, listener);
			}
		});
	}

	/**
	 * Unlike reads, writes go out at once on the caller's thread.
	 */
	public void requestWriteData(String dataName, DataValue value, DataWriteListener listener) {
		_requestWriteData(dataName, value, Ecu.Priority.HIGH_PRIORITY, listener);
	}

	public EcuDb getEcuDb() throws Exception {
		Ecu ecu = getEcu();
		if (ecu != null)
			return ecu.getEcuDb();
		else
			throw new Exception("Not connected to ECU");
	}

	/**
	 * True as soon as _setEcu has stored an Ecu; the CONNECTING and DISCONNECTING states report
	 * false.
	 */
	public boolean isConnected() {
		return (_ecu != null);
	}

	/**
	 * Called through EventHandler.writeRequestSucceeded; subclasses can override it to react to
	 * finished writes.
	 */
	protected void dataWriteSucceeded(String dataName) {
	}

	public ConnectionState getConnState() {
		return _connState;
	}

	/**
	 * Throws NullPointerException when no listener has been added yet, because the map is still
	 * null.
	 */
	public DataSourceListener getDataSourceListener(DataSourceType type) throws Exception {
		return _mDSTypeToListener.get(type);
	}

	/**
	 * Options are read in order and each one consumes the next argument, so a trailing option with
	 * no value throws ArrayIndexOutOfBoundsException. Later options override earlier ones: "-open
	 * f -tool x" ends with tool x, while "-tool x -open f" ends with the factory settings tool.
	 * Any unrecognized argument aborts startup.
	 */
	private static Main _start(String[] args) throws Exception {
		String configDbFactoryClassName = "com.bravelia.bms.cfg.HardCodedConfigDbFactory";
		String ecuFactoryClassName = "com.bravelia.bms.uds.UdsOnCanEcuFactory";
		String canDriver = "kvaser";
		Tool tool = Tool.SERVICE_TOOL;
		File factorySettingsFile = null;
		boolean autoConnect = false;
		boolean debug = false;
		boolean verbose = false;
		int flash_delay = 5;

		for (int k = 0; k < args.length; k++) {
			if (args[k].equals("-config_db"))
				configDbFactoryClassName = args[++k];
			else if (args[k].equals("-ecu"))
				ecuFactoryClassName = args[++k];
			else if (args[k].equals("-settings")) {
				boolean doFactorySettings = "true".equals(args[++k]);
				if (doFactorySettings)
					tool = Tool.FACTORY_SETTINGS_TOOL;
			} else if (args[k].equals("-tool"))
				tool = Tool.getToolFromString(args[++k]);
			else if (args[k].equals("-open")) {
				factorySettingsFile = new File(args[++k]);
				tool = Tool.FACTORY_SETTINGS_TOOL;
			} else if (args[k].equals("-connect"))
				autoConnect = args[++k].equals("auto");
			else if (args[k].equals("-debug"))
				debug = Boolean.parseBoolean(args[++k]);
			else if (args[k].equals("-verbose"))
				verbose = Boolean.parseBoolean(args[++k]);
			else if (args[k].equals("-driver"))
				canDriver = args[++k];
			else if (args[k].equals("-flash_delay"))
				flash_delay = Integer.parseInt(args[++k]);
			else
				throw new IllegalArgumentException("Bad command line arg: " + args[k]);
		}
		// Set before any Swing component is created so the chosen look and feel applies to the
		// whole UI, including the ECU type dialog below.
		UIManager.setLookAndFeel(tool.getLookAndFeelClassName());

		// "-ecu choose" asks the user: index 1 picks the simulated ECU factory, and anything else,
		// including closing the dialog, picks the UDS-on-CAN factory.
		if (ecuFactoryClassName.equals("choose")) {
			JComboBox cb = new JComboBox(new String[] { "Real CAN Adapter", "Simulated ECU" });
			JOptionPane.showMessageDialog(null, cb, "Choose ECU Type", JOptionPane.QUESTION_MESSAGE);
			if (cb.getSelectedIndex() == 1)
				ecuFactoryClassName = "com.bravelia.bms.sim.SimEcuFactory";
			else
				ecuFactoryClassName = "com.bravelia.bms.uds.UdsOnCanEcuFactory";
		}
		// Both factory class names have to be registered before the constructor runs, because it
		// asks ConfigDbFactory for the config database.
		ConfigDbFactory.setFactoryClassName(configDbFactoryClassName);
		EcuFactory.setFactoryClassName(ecuFactoryClassName);

		// Selects the CAN driver by name and returns its settings, which the constructor may
		// change before creating EcuManager.
		CANDriver.Settings settings = CANDriverImpl.setDriver(canDriver);

		Main frame = new Main(tool, factorySettingsFile, autoConnect, settings, debug, verbose, flash_delay);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		return frame;
	}

	/**
	 * Falls back to the tool's default address when nothing has been stored.
	 */
	private int _getEcuAddressFromPref() {
		Preferences prefs = Preferences.userNodeForPackage(Main.class);
		return prefs.getInt(ECU_ADDRESS_PROP_NAME, _tool.getDefaultEcuAddress());
	}

	private int _getToolAddressFromPref() {
		Preferences prefs = Preferences.userNodeForPackage(Main.class);
		return prefs.getInt(TOOL_ADDRESS_PROP_NAME, _tool.getDefaultToolAddress());
	}

	/**
	 * The baud rate is stored as the enum constant's name; a stored string that matches no
	 * constant makes valueOf throw IllegalArgumentException.
	 */
	private CANDriver.BaudRate _getToolBaudRateFromPref() {
		Preferences prefs = Preferences.userNodeForPackage(Main.class);
		return CANDriver.BaudRate.valueOf(prefs.get(TOOL_BIT_RATE_PROP_NAME, _tool.getDefaultBaudRate().name()));
	}

	/**
	 * Channel 0 is the default when nothing has been stored.
	 */
	private int _getCANChannelFromPref() {
		Preferences prefs = Preferences.userNodeForPackage(Main.class);
		return prefs.getInt(CAN_CHANNEL_PROP_NAME, 0);
	}

	/**
	 * Keeps asking until the license check passes. The prompt shows the error and the MAC address,
	 * and an empty or cancelled entry returns false. Each key entered is stored through
	 * FSLU.setLicense before the check runs again.
	 */
	private static boolean _doLicenseCheck() {
		while (true) {
			try {
				FSLU.checkLicense();
				return true;
			} catch (Exception ex) {
				String html = "<HTML><TABLE WIDTH=400><TR><TD><B>ERROR: " +
						ex.getMessage() +
						"</B><BR><BR>Enter License Key for MAC Address: " +
						FSLU.getMacAddress() +
						"</TD></TR></TABLE></HTML>";
				String inputStr = JOptionPane.showInputDialog(html);
				if (inputStr == null || inputStr.length() == 0)
					return false;
				FSLU.setLicense(inputStr);
			}
		}
	}

	/**
	 * Removes the window decorations and covers the whole primary screen; setUndecorated has to
	 * run before the frame is first shown.
	 */
	private void _setFullScreen() {
		setUndecorated(true);
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension sz = tk.getScreenSize();
		setBounds(0, 0, sz.width, sz.height);
	}

	/**
	 * Loads once, using a null _buildNumber as the not-yet-loaded marker. A missing or unreadable
	 * resource is ignored and the values become "???", "???" and false.
	 */
	private static void _initBuildProperties() {
		if (_buildNumber == null) {
			Properties props = new Properties();
			try {
				props.load(Main.class.getResourceAsStream("buildinfo.properties"));
			} catch (Exception e) {
			}
			_buildNumber = props.getProperty("build.number", "???");
			_buildTimestamp = props.getProperty("build.timestamp", "???");
			_buildReleased = props.getProperty("build.released", "false").equals("true");
		}
	}

	private final void _requestReadData(
			String dataName,
			Ecu.Priority priority,
			DataReadListener listener) {
		// Reads the field once so a concurrent _setEcu(null) cannot null it between the check and
		// the call.
		Ecu ecu = getEcu(); // grab local reference which can be null
		if (ecu != null) {
			// Locking on the Ecu keeps reads and writes on the same ECU one at a time; writes lock
			// the same object.
			synchronized (ecu) { // prevent concurrent reads
				ecu.requestReadData(dataName, priority, listener);
			}
		} else {
			Exception ex = new Exception("ECU not connected");
			// With no ECU the listener fails at once, on the calling thread, with activity READ.
			listener.requestFailed(Ecu.Activity.READ, dataName, ex);
		}
	}

	private final void _requestWriteData(
			String dataName,
			DataValue value,
			Ecu.Priority priority,
			DataWriteListener listener) {
		Ecu ecu = getEcu(); // grab local reference which can be null
		if (ecu != null) {
			synchronized (ecu) {
				ecu.requestWriteData(dataName, value, priority, listener);
			}
		} else {
			Exception ex = new Exception("ECU not connected");
			listener.requestFailed(Ecu.Activity.WRITE, dataName, ex);
		}
	}

	/**
	 * Brings the named card forward, starts the matching screen and stops all others. Each used
	 * screen is then sent screenSwitchEvent with the new screen. The name has to be a class name
	 * registered through _addScreen.
	 */
	private void _doShow(String screenClassName) {
		_cardLayout.show(_cardPanel, screenClassName);
		setStatusText(0, "");
		for (int k = 0; k < _cardPanel.getComponentCount(); k++) {
			ScreenView screen = (ScreenView) _cardPanel.getComponent(k);
			if (screen.getClass().getName().equals(screenClassName)) {
				screen.start();
				for (ScreenView screenView : _screenViewList) {
					if (screenView.getIsUsed())
						screenView.screenSwitchEvent(screen);
				}
			} else
				screen.stop();
		}
	}

	/**
	 * Moves one step forward through the history without changing its entries; at the newest entry
	 * only the button states refresh.
	 */
	private void _forward() {
		if (_historyIndex < _history.size() - 1) {
			_historyIndex++;
			String screenClassName = (String) _history.get(_historyIndex);
			_doShow(screenClassName);
		}
		_updateHistoryEnables();
	}

	/**
	 * Moves one step back; at index 0 or on an empty history (index -1) nothing is shown.
	 */
	private void _back() {
		if (_historyIndex > 0) {
			_historyIndex--;
			String screenClassName = (String) _history.get(_historyIndex);
			_doShow(screenClassName);
		}
		_updateHistoryEnables();
	}

	private void _updateHistoryEnables() {
		_backBtn.setEnabled(_historyIndex > 0);
		_forwardBtn.setEnabled(_historyIndex < (_history.size() - 1));
	}

	/**
	 * SysConfig is reset first, so screens see default values until the read returns about 100 ms
	 * later. With no ECU, SysConfig is left unchanged.
	 */
	private void _requestLmuConfig() {
		if (_ecu != null) {
			_sysConfig.reset();
			requestReadData(
					"LMU_Configuration",
					100,
					new DataReadListener() {
						public void readRequestSucceeded(String dataName, DataValue value, int fractionDigits) {
							_updateSysConfig((IntArrayDataValue) value);
						}

						public void requestFailed(Ecu.Activity activity, String dataName, Exception ex) {
							_updateSysConfig(null);
						}
					});
		}
	}

	/**
	 * A failed read, or an ECU that disappeared before the reply, leaves SysConfig in its reset
	 * state.
	 */
	private void _updateSysConfig(IntArrayDataValue LMU_Configuration) {
		if (_ecu != null && LMU_Configuration != null)
			_sysConfig.setFromEcuValue(_ecu, LMU_Configuration);
		else
			_sysConfig.reset();
	}

	/**
	 * Rebuilds the whole UI for the given ECU, or for none when it is null. _ecu must be set
	 * before _setConnState, because the CONNECTED notification asks _ecu.isApplication(). The card
	 * panel and toolbar are hidden while their contents are replaced.
	 */
	private void _setEcu(Ecu ecu) {
		if (_verbose)
			System.out.println("Main.setECU = " + (ecu != null ? ecu.getEcuAddress() : null));
		_ecu = ecu;
		// set a warning message if the ecu is not configurable
		if (ecu != null && ecu.getEcuDb() instanceof UNKNOWN_ECU_DB) {
			setStatusText(1, "Unsupported BMU s/w version");
		} else {
			setStatusText(1, "");
		}
		_requestLmuConfig();
		_setConnState((ecu != null) ? ConnectionState.CONNECTED : ConnectionState.NOT_CONNECTED);
		_screenViewList = new ArrayList();
		_history.clear();
		_historyIndex = -1;
		_cardPanel.setVisible(false);
		_tb.setVisible(false);
		_cardPanel.removeAll();
		_tb.removeAll();
		_chooseBmuAddrAction = new ChooseBmuAddressAction();
		_chooseToolAddrAction = new ChooseToolAddressAction();
		_chooseToolBitRateAction = new ChooseToolBitRateAction();
		_chooseCANChannelAction = new ChooseCANChannelAction();

		ArrayList<javax.swing.Action> popUpActionList = new ArrayList<javax.swing.Action>();
		popUpActionList.add(_chooseBmuAddrAction);
		popUpActionList.add(_chooseToolAddrAction);
		// Baud rate and channel choices appear only for the driver class whose name passes this
		// check, the same driver whose settings carry a "channel" key.
		if (CANDriverImpl.getDriverClass().getName().contains("Kvaser")) {
			popUpActionList.add(_chooseToolBitRateAction);
			popUpActionList.add(_chooseCANChannelAction);
			if (!_tool.equals(Tool.FACTORY_SETTINGS_TOOL) && _getCANChannelFromPref() != 0) {
			}
		}

		javax.swing.Action[] popUpActions = new javax.swing.Action[popUpActionList.size()];
		popUpActionList.toArray(popUpActions);
		// The home screen receives the option actions for its pop-up menu, and the autoConnect
		// flag.
		_welcomeScreen = new HomeScreen(this, popUpActions, _autoConnect);
		_initScreen = new InitializationScreen(this);
		_addScreen(_welcomeScreen);
		_addScreen(_initScreen);
		// Relies on _factorySettingsScreen, which the constructor creates only when the tool does
		// a license check.
		if (_tool.equals(Tool.FACTORY_SETTINGS_TOOL)) {
			_addScreen(_factorySettingsScreen);
		}

		// Recreated on every rebuild because _tb.removeAll dropped the old buttons.
		_backBtn = _createBtn("<HTML><H3>Back</H3></HTML>", "images/back.png");
		_forwardBtn = _createBtn("<HTML><H3>Forward</H3></HTML>", "images/forward.png");
		_tb.add(_backBtn);
		_tb.add(_forwardBtn);

		// Each SCREEN view in the ECU database names a UI class. Supported ones are loaded through
		// that database's class loader and need a public constructor that takes Main. A class that
		// fails to load or construct is printed and skipped, so the other screens still appear.
		if (ecu != null) {
			ClassLoader loader = _ecu.getEcuDb().getClassLoader();
			Collection<View> screens = _ecu.getEcuDb().getViews(ViewType.SCREEN_TYPE);
			Iterator<View> itr = screens.iterator();

			while (itr.hasNext()) {
				try {
					String clsName = itr.next().getUIClassName();
					if (_tool.isScreenSupported(clsName)) {
						Class screenClass = loader.loadClass(clsName);
						Constructor ctor = screenClass.getConstructor(Main.class);
						_screenViewList.add((ScreenView) ctor.newInstance(this));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// The debugging and CAN monitor screens are added only for the factory settings tool
			// when the ECU reports an application. A CAN monitor that fails to construct is left
			// out.
			if (ecu.isApplication()) {
				if (_tool.equals(Tool.FACTORY_SETTINGS_TOOL)) {
					_screenViewList.add(new DebuggingScreen(this));
					try {
						_screenViewList.add(new CANMonitorScreen(this));
					} catch (Exception e) {
					}
				}
			}
		}

		// Sorted before the buttons are added so toolbar order follows the display preferences
		// file.
		_sortScreens(_screenViewList);

		for (int i = 0; i < _screenViewList.size(); i++) {
			if (_screenViewList.get(i).getIsUsed())
				_addScreen(_screenViewList.get(i));
		}

		// A 1×0 component placed between the screen buttons and the screens' own toolbar
		// components.
		_tb.add(new JComponent() {
			@Override
			public Dimension getPreferredSize() {
				return new Dimension(1, 0);
			}
		});

		for (int i = 0; i < _screenViewList.size(); i++) {
			if (_screenViewList.get(i).getIsUsed())
				_addToolbarComponents(_screenViewList.get(i));
		}

		if (_tool.displayWindowControl())
			_tb.add(new WindowControl(getRootPane()));

		// Called only after every screen has been added to the card panel.
		_welcomeScreen.updateScreens();

		_cardPanel.setVisible(true);
		// Applies the current look and feel to the newly created toolbar components.
		SwingUtilities.updateComponentTreeUI(_tb);
		_tb.setVisible(true);
		_updateConnStateStatusBar();
		_updateActionEnables();
		// Clearing the history earlier means this showScreen leaves the history as a single entry
		// at index 0.
		if (!_reconnect)
			showScreen(_welcomeScreen.getClass().getName());
		else
			showScreen("com.bravelia.bms.ui.screens.FlashProgrammingScreen");
	}

	/**
	 * Replaces _ecuManager with a new one built from the default driver settings and stored
	 * preferences, then requests INITIALIZE after one second. EventHandler calls this again on
	 * each failed INITIALIZE while auto-connect is on, so attempts repeat about once a second
	 * until one succeeds.
	 */
	private void _doAutoConnect() {
		_setConnState(ConnectionState.NOT_CONNECTED);
		ActionListener autoConnector = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				try {
					_setConnState(ConnectionState.CONNECTING);
					CANDriver.Settings settings = CANDriverImpl.getDefaultSettings();
					if (settings.containsKey("channel")) {
						settings.put("channel", _getCANChannelFromPref());
						settings.put("baud_rate", _getToolBaudRateFromPref());
					}
					_ecuManager = new EcuManager(
							_configDb,
							_getToolAddressFromPref(),
							settings,
							_debug,
							_verbose);
					_ecuManager.requestEcu(Ecu.Activity.INITIALIZE, _ecuAddress, _eHandler);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};
		Timer t = new Timer(1000, autoConnector);
		t.setRepeats(false);
		t.start();
	}

	/**
	 * Ranks screens by the number stored under their class name in the display preferences file,
	 * lowest first; unlisted screens get 1000. Collections.sort is stable, so equal ranks keep
	 * their load order. Any exception while loading or parsing leaves the list in its current
	 * order.
	 */
	private Collection<View> _sortScreens(List list) {
		final Properties props = new Properties();
		try {
			props.load(getClass().getResourceAsStream("screens/display_preferences.properties"));
			Collections.sort(list, new Comparator() {
				public int compare(Object o1, Object o2) {
					String clsName1 = o1.getClass().getName();
					String clsName2 = o2.getClass().getName();
					String priStr1 = props.getProperty(clsName1);
					String priStr2 = props.getProperty(clsName2);
					int pri1 = ((priStr1 != null) ? Integer.parseInt(priStr1) : 1000);
					int pri2 = ((priStr2 != null) ? Integer.parseInt(priStr2) : 1000);
					if (pri1 < pri2)
						return -1;
					if (pri2 < pri1)
						return 1;
					return 0;
				}
			});
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * The button has no action command; EventHandler recognizes it by comparing the event source
	 * with _backBtn and _forwardBtn.
	 */
	private JButton _createBtn(String tipText, String iconResource) {
		ImageIcon icon = new ImageIcon(getClass().getResource(iconResource));
		JButton b = new JButton(icon);
		b.setToolTipText(tipText);
		b.addActionListener(_eHandler);
		return b;
	}

	/**
	 * The card is registered under the screen's class name, and the toolbar button carries the
	 * same name as its action command, so a click reaches showScreen with a key _cardLayout knows.
	 */
	private void _addScreen(ScreenView screen) {
		_cardPanel.add(screen, screen.getClass().getName());
		JButton b = new JButton(screen.getScreenIcon());
		b.setToolTipText(screen.getHtmlName());
		b.setActionCommand(screen.getClass().getName());
		b.addActionListener(_eHandler);
		_tb.add(b);
	}

	/**
	 * A null or empty list adds nothing.
	 */
	private void _addToolbarComponents(ScreenView screen) {
		List<Component> compList = screen.getToolbarComponents();
		if (compList != null && !compList.isEmpty()) {
			Iterator<Component> itr = compList.listIterator();
			while (itr.hasNext()) {
				_tb.add(itr.next());
			}
		}
	}

	/**
	 * Four columns: 0 screen messages, 1 warnings, 2 connection state, 3 unused here. _statusBar
	 * has to be assigned before _updateConnStateStatusBar writes to it.
	 */
	private JComponent _initStatusBar() {
		IdiStatusBar statusBar = new IdiStatusBar(4);
		statusBar.setText(0, " ");
		statusBar.setColumnWidth(0, 100);
		statusBar.setColumnWidth(1, 290);
		statusBar.setColumnWidth(2, 20);
		statusBar.setColumnWidth(3, 10);
		_statusBar = statusBar;
		_updateConnStateStatusBar();
		JPanel s = new JPanel(new BorderLayout());
		s.setBorder(BorderFactory.createEmptyBorder(0, 15, 3, 15));
		s.add(_statusBar);
		return s;
	}

	private void _updateConnStateStatusBar() {
		_statusBar.setText(2, _getConnStateStr());
	}

	private enum WindowAction {
		CLOSE, MINIMIZE, RESTORE
	}
	/**
	 * A label that acts as a button, swapping icons on hover and press and handling its window
	 * action on mouse click.
	 */
	private static class ButtonLabel extends JLabel {

		public ButtonLabel(WindowAction action,
				String toolTip,
				ImageIcon normal, ImageIcon hover, ImageIcon pressed) {

			super(normal);
			_action = action;
			_normalIcon = normal;
			_hoverIcon = hover;
			_pressedIcon = pressed;
			_eHandler = new EventHandler();
			addMouseListener(_eHandler);
			setToolTipText(toolTip);
		}

		private WindowAction _action;
		private ImageIcon _normalIcon;
		private ImageIcon _hoverIcon;
		private ImageIcon _pressedIcon;
		private EventHandler _eHandler;

		private class EventHandler implements MouseListener {
			public void mouseEntered(MouseEvent ev) {
				setIcon(_hoverIcon);
			}

			public void mouseExited(MouseEvent ev) {
				setIcon(_normalIcon);
			}

			public void mousePressed(MouseEvent ev) {
				setIcon(_pressedIcon);
			}

			public void mouseReleased(MouseEvent ev) {
				setIcon(_normalIcon);
			}

			public void mouseClicked(MouseEvent ev) {
				switch (_action) {
				case CLOSE:
					System.exit(0);
					break;
				case MINIMIZE:
					// Iconifies the first frame returned by Frame.getFrames, not necessarily the
					// frame that holds this label.
					Frame[] frames = Frame.getFrames();
					frames[0].setState(Frame.ICONIFIED);
					break;
				case RESTORE:
					break;
				}
			}
		}
	}
	/**
	 * Right-aligned minimize, restore and close controls with no gaps, added to the toolbar when
	 * the tool asks for window controls.
	 */
	private static class WindowControl extends JPanel {

		/**
		 * The icon fields below are set by their initializers before this constructor body runs,
		 * so they are ready for use here.
		 */
		public WindowControl(JRootPane owner) {
			FlowLayout fl = new FlowLayout(FlowLayout.RIGHT);
			fl.setHgap(0);
			setLayout(fl);
			setOpaque(false);
			_closeBtn = new ButtonLabel(WindowAction.CLOSE, "Close", _CLOSE_NO_HOVER, _CLOSE_HOVER, _CLOSE_PRESSED);
			_restoreBtn = new ButtonLabel(WindowAction.RESTORE, "Restore Down", _RESTORE_NO_HOVER, _RESTORE_HOVER,
					_RESTORE_PRESSED);
			_minimizeBtn = new ButtonLabel(WindowAction.MINIMIZE, "Minimize", _MINIMIZE_NO_HOVER, _MINIMIZE_HOVER,
					_MINIMIZE_PRESSED);
			add(_minimizeBtn);
			add(_restoreBtn);
			add(_closeBtn);
		}

		private ButtonLabel _closeBtn;
		private ButtonLabel _restoreBtn;
		private ButtonLabel _minimizeBtn;

		private final ImageIcon _CLOSE_HOVER = new ImageIcon(getClass().getResource("images/netbook/Close_Hover.png"));
		private final ImageIcon _CLOSE_NO_HOVER = new ImageIcon(getClass().getResource(
				"images/netbook/Close_No_Hover.png"));
		private final ImageIcon _CLOSE_PRESSED = new ImageIcon(getClass()
				.getResource("images/netbook/Close_Pressed.png"));
		private final ImageIcon _MINIMIZE_HOVER = new ImageIcon(getClass().getResource(
				"images/netbook/Minimize_Hover.png"));
		private final ImageIcon _MINIMIZE_NO_HOVER = new ImageIcon(getClass().getResource(
				"images/netbook/Minimize_No_Hover.png"));
		private final ImageIcon _MINIMIZE_PRESSED = new ImageIcon(getClass().getResource(
				"images/netbook/Minimize_Pressed.png"));
		private final ImageIcon _RESTORE_HOVER = new ImageIcon(getClass().getResource(
				"images/netbook/Restore_Hover.png"));
		private final ImageIcon _RESTORE_NO_HOVER = new ImageIcon(getClass().getResource(
				"images/netbook/Restore_No_Hover.png"));
		private final ImageIcon _RESTORE_PRESSED = new ImageIcon(getClass().getResource(
				"images/netbook/Restore_Pressed.png"));
	}

	/**
	 * The CONNECTED case reads the application name and address from _ecu, so it needs _ecu to be
	 * set. Example text: "<app name> [0x05]".
	 */
	private String _getConnStateStr() {
		switch (_connState) {
		case DISCONNECTING:
			return "Disconnecting...";
		case CONNECTED:
			String connText = _ecu.getApplicationDb().getApplicationName();
			connText += " [" + _addrString(_ecu.getEcuAddress()) + "]";
			return connText;
		case CONNECTING:
			return "Connecting...";
		default:
			return "Not Connected";
		}
	}

	/**
	 * Address, baud rate and channel can be changed only while disconnected.
	 */
	private void _updateActionEnables() {
		_chooseBmuAddrAction.setEnabled(!isConnected());
		_chooseToolAddrAction.setEnabled(!isConnected());
		_chooseToolBitRateAction.setEnabled(!isConnected());
		_chooseCANChannelAction.setEnabled(!isConnected());
	}

	/**
	 * Updates the status bar and then tells every registered listener on CONNECTED or
	 * NOT_CONNECTED; the in-between states notify nobody.
	 */
	private void _setConnState(ConnectionState connState) {
		_connState = connState;
		_updateConnStateStatusBar();
		if (_connState == ConnectionState.CONNECTED) {
			if (_mDSTypeToListener != null) {
				Collection<DataSourceListener> listeners = _mDSTypeToListener.values();
				for (DataSourceListener l : listeners) {
					l.notifyConnected(_ecu.isApplication());
				}
			}
		} else if (_connState == ConnectionState.NOT_CONNECTED) {
			if (_mDSTypeToListener != null) {
				Collection<DataSourceListener> listeners = _mDSTypeToListener.values();
				for (DataSourceListener l : listeners) {
					l.notifyDisconnected();
				}
			}
		}
	}

	/**
	 * Offers addresses 0 to 6. 0 is labelled as recovery and the tool's default is labelled as
	 * default. On OK the choice goes into _ecuAddress and Preferences and is used on the next
	 * connect; Cancel changes nothing.
	 */
	private void _chooseBmuAddress() {
		Integer[] addr = { 0, 1, 2, 3, 4, 5, 6 };

		Vector v = new Vector(Arrays.asList(addr));
		JComboBox cb = new JComboBox(v);
		cb.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(
					JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

				int addr = ((Integer) value).intValue();
				String s = _addrString(addr);
				if (addr == 0x00)
					s += " (recovery)";
				else if (addr == _tool.getDefaultEcuAddress())
					s += " (default)";
				return super.getListCellRendererComponent(list, s, index, isSelected, cellHasFocus);
			}
		});
		cb.setSelectedItem(_ecuAddress);
		JPanel p = new JPanel();
		p.add(new JLabel("Choose BMU Address:"));
		p.add(cb);
		int option = JOptionPane.showConfirmDialog(this, p, "BMU Address",
				JOptionPane.OK_CANCEL_OPTION);
		if (option != JOptionPane.OK_OPTION)
			return;
		Integer selectedAddr = (Integer) cb.getSelectedItem();
		if (selectedAddr != null)
			_ecuAddress = selectedAddr.intValue();
		Preferences prefs = Preferences.userNodeForPackage(Main.class);
		prefs.putInt(ECU_ADDRESS_PROP_NAME, _ecuAddress);
	}

	/**
	 * Offers 0xF1 to 0xF9. The list index is the address minus 0xF1 (stored 0xF3 gives index 2),
	 * and saving reverses it (index 2 stores 0xF3). A stored value outside the range leaves the
	 * first entry selected. On OK the new address goes straight to the EcuManager.
	 */
	private void _chooseToolAddress() {
		int[] addr = { 0xF1, 0xF2, 0xF3, 0xF4, 0xF5, 0xF6, 0xF7, 0xF8, 0xF9 };
		Vector v = new Vector();
		for (int k = 0; k < addr.length; k++) {
			if (addr[k] == _tool.getDefaultToolAddress())
				v.add(_addrString(addr[k]) + " (default)");
			else
				v.add(_addrString(addr[k]));
		}
		JComboBox cb = new JComboBox(v);
		int index = (_getToolAddressFromPref() - addr[0]);
		if (index >= 0 && index < addr.length)
			cb.setSelectedIndex(index);
		JPanel p = new JPanel();
		p.add(new JLabel("Choose Tool Address:"));
		p.add(cb);
		int option = JOptionPane.showConfirmDialog(this, p, getToolName() + " Address",
				JOptionPane.OK_CANCEL_OPTION);
		if (option != JOptionPane.OK_OPTION)
			return;
		Preferences prefs = Preferences.userNodeForPackage(Main.class);
		prefs.putInt(TOOL_ADDRESS_PROP_NAME, addr[0] + cb.getSelectedIndex());
		_ecuManager.setToolAddress(_getToolAddressFromPref());
	}

	/**
	 * On OK the rate is stored by enum name, pushed into the manager's driver settings, and the
	 * ECU is disconnected so the next connection uses the new rate.
	 */
	private void _chooseToolBitRate() {
		CANDriver.BaudRate[] rate = {
				CANDriver.BaudRate.BITRATE_125K,
				CANDriver.BaudRate.BITRATE_250K,
				CANDriver.BaudRate.BITRATE_500K
		};
		Vector<String> v = new Vector();
		for (int k = 0; k < rate.length; k++) {
			if (rate[k] == _tool.getDefaultBaudRate())
				v.add(rate[k].toString() + " (default)");
			else
				v.add(rate[k].toString());
		}

		JComboBox cb = new JComboBox(v);
		int index = -1;
		for (int i = 0; i < rate.length; i++) {
			if (_getToolBaudRateFromPref() == rate[i])
				index = i;
		}
		if (index >= 0 && index < rate.length)
			cb.setSelectedIndex(index);
		JPanel p = new JPanel();
		p.add(new JLabel("Choose Tool Baud Rate:"));
		p.add(cb);
		int option = JOptionPane.showConfirmDialog(this, p, getToolName() + " Baud Rate",
				JOptionPane.OK_CANCEL_OPTION);
		if (option != JOptionPane.OK_OPTION)
			return;
		Preferences prefs = Preferences.userNodeForPackage(Main.class);
		prefs.put(TOOL_BIT_RATE_PROP_NAME, rate[cb.getSelectedIndex()].name());
		CANDriver.Settings settings = _ecuManager.getSettings();
		settings.put("baud_rate", _getToolBaudRateFromPref());
		_ecuManager.setDriverSettings(settings);
		disconnect();
	}

	/**
	 * Offers channels 0 to 3, with 0 marked as default; on OK it stores the channel, updates the
	 * driver settings and disconnects, like the baud rate dialog.
	 */
	private void _chooseCanChannel() {
		int[] ch = { 0, 1, 2, 3 };
		Vector<String> v = new Vector();
		for (int k = 0; k < ch.length; k++) {
			if (k == 0)
				v.add(ch[k] + " (default)");
			else
				v.add(Integer.toString(ch[k]));
		}

		JComboBox cb = new JComboBox(v);
		int index = -1;
		for (int i = 0; i < ch.length; i++) {
			if (_getCANChannelFromPref() == ch[i])
				index = i;
		}
		if (index >= 0 && index < ch.length)
			cb.setSelectedIndex(index);
		JPanel p = new JPanel();
		p.add(new JLabel("Choose CAN Channel:"));
		p.add(cb);
		int option = JOptionPane.showConfirmDialog(this, p, getToolName() + " CAN Channel",
				JOptionPane.OK_CANCEL_OPTION);
		if (option != JOptionPane.OK_OPTION)
			return;
		Preferences prefs = Preferences.userNodeForPackage(Main.class);
		prefs.putInt(CAN_CHANNEL_PROP_NAME, ch[cb.getSelectedIndex()]);
		CANDriver.Settings settings = _ecuManager.getSettings();
		settings.put("channel", _getCANChannelFromPref());
		_ecuManager.setDriverSettings(settings);
		disconnect();
	}

	/**
	 * Pads to at least two lowercase hex digits: 5 gives "0x05" and 241 gives "0xf1".
	 */
	private static String _addrString(int addr) {
		String s = Integer.toHexString(addr);
		if (s.length() < 2)
			s = '0' + s;
		return "0x" + s;
	}

	private class ChooseBmuAddressAction extends AbstractAction {

		private ChooseBmuAddressAction() {
			super("Choose BMU Address");
		}

		public void actionPerformed(ActionEvent ev) {
			_chooseBmuAddress();
		}
	}

	private class ChooseToolAddressAction extends AbstractAction {

		private ChooseToolAddressAction() {
			super("Choose Tool Address");
		}

		public void actionPerformed(ActionEvent ev) {
			_chooseToolAddress();
		}
	}

	private class ChooseToolBitRateAction extends AbstractAction {

		private ChooseToolBitRateAction() {
			super("Choose Tool Baud Rate");
		}

		public void actionPerformed(ActionEvent ev) {
			_chooseToolBitRate();
		}
	}

	private class ChooseCANChannelAction extends AbstractAction {

		private ChooseCANChannelAction() {
			super("Choose CAN Channel");
		}

		public void actionPerformed(ActionEvent ev) {
			_chooseCanChannel();
		}
	}

	/**
	 * One object handles connection results, toolbar clicks and the periodic manager tick.
	 */
	private class EventHandler implements EcuManagerListener, ActionListener, BackgroundTaskHandler.SwingTask {

		/**
		 * Starts the tick as soon as it exists; each run schedules the next one 5 ms later.
		 */
		private EventHandler() {
			BackgroundTaskHandler.schedule(5, this);
		}

		/**
		 * Both outcomes end the wait indicator; INITIALIZE rebuilds the UI around the new ECU and
		 * DISCONNECT_ALL rebuilds it with none.
		 */
		public void ecuRequestSucceeded(Ecu.Activity activity, Ecu ecu) {
			switch (activity) {
			case INITIALIZE:
				_setEcu(ecu);
				setWaitProgress(100);
				break;
			case DISCONNECT_ALL:
				_setEcu(null);
				setWaitProgress(100);
				break;
			}
		}

		public void ecuRequestFailed(Ecu.Activity activity, int ecuAddress, Exception ex) {
			setWaitProgress(100);
			switch (activity) {
			case INITIALIZE:
				// With auto-connect on, a failed connect puts the message in status column 1 and
				// tries again instead of showing an error dialog.
				if (_autoConnect) {
					setStatusText(1, ex.getMessage());
					_doAutoConnect();
				} else {
					_setEcu(null);
					showError(ex);
				}
				break;
			case DISCONNECT_ALL:
				_setEcu(null);
				showError(ex);
				break;
			}
		}

		/**
		 * Back and forward are matched by identity before the general JButton case, because their
		 * action command is not a screen name.
		 */
		public void actionPerformed(ActionEvent ev) {
			if (ev.getSource() == _backBtn)
				_back();
			else if (ev.getSource() == _forwardBtn)
				_forward();
			else if (ev.getSource() instanceof JButton) {
				String screenClassName = ev.getActionCommand();
				showScreen(screenClassName);
			}
		}

		/**
		 * Called by the background handler; the null check covers a tick that arrives before
		 * _ecuManager is set.
		 */
		public void run() {
			if (_ecuManager != null)
				_ecuManager.update5Msec();
			BackgroundTaskHandler.schedule(5, this);
		}

		public void writeRequestSucceeded(String dataName) {
			dataWriteSucceeded(dataName);
		}
	}

	public enum ConnectionState {
		NOT_CONNECTED, CONNECTING, CONNECTED, DISCONNECTING
	}

	private static final String ECU_ADDRESS_PROP_NAME = "ecu_address";
	private static final String TOOL_ADDRESS_PROP_NAME = "tool_address";
	private static final String TOOL_BIT_RATE_PROP_NAME = "tool_bit_rate";
	private static final String CAN_CHANNEL_PROP_NAME = "can_channel";
	private final CardLayout _cardLayout;
	private final JPanel _cardPanel;
	private final JToolBar _tb;
	private final ConfigDb _configDb;
	/**
	 * Screen class names in visiting order, at most 10; _historyIndex is -1 while it is empty.
	 */
	private final ArrayList _history;
	private final EventHandler _eHandler;
	private final Tool _tool;
	private final boolean _autoConnect;
	/**
	 * Loaded from Preferences, then changed by the BMU address dialog or switchEcu; used by every
	 * INITIALIZE request.
	 */
	private int _ecuAddress;
	private FactorySettingsScreen _factorySettingsScreen;
	private InitializationScreen _initScreen;
	private int _historyIndex;
	private HomeScreen _welcomeScreen;
	private IdiStatusBar _statusBar;
	private Ecu _ecu;
	private ConnectionState _connState;
	private JButton _backBtn;
	private JButton _forwardBtn;
	/**
	 * Rebuilt on every _setEcu; holds all loaded screens, including ones whose getIsUsed is false
	 * and that are never added.
	 */
	private ArrayList<ScreenView> _screenViewList;
	private ChooseBmuAddressAction _chooseBmuAddrAction;
	private ChooseToolAddressAction _chooseToolAddrAction;
	private ChooseToolBitRateAction _chooseToolBitRateAction;
	private ChooseCANChannelAction _chooseCANChannelAction;
	/**
	 * Created on the first addDataSourceListener; a ConcurrentHashMap so listeners can be added
	 * while a notification loop is running.
	 */
	private ConcurrentHashMap<DataSourceType, DataSourceListener> _mDSTypeToListener;
	private final SysConfig _sysConfig = new SysConfig();
	private final boolean _supportsDevBuilds;
	private final boolean _debug;
	private final boolean _verbose;
	private FlashContext _flashContext;
	private static String _buildNumber;
	private static String _buildTimestamp;
	private static boolean _buildReleased;
	/**
	 * Static, and set only by reconnect and cleared only by clearFlashContext; it decides which
	 * screen _setEcu opens.
	 */
	private static boolean _reconnect;
	/**
	 * Not final because each auto-connect attempt replaces it with a fresh manager.
	 */
	private EcuManager _ecuManager;
}
