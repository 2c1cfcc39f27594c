package com.bravelia.bms.can;

import com.bravelia.bms.can.kvaser.KvaserCANDriver;
import com.bravelia.bms.can.peak.PeakCANDriver;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Shared base for concrete CAN drivers, holding the listener lists, the open/closed state and
 * optional packet logging. It also keeps a static choice of which driver class to create.
 * setDriver picks the class by name and stores parsed default settings, and getInstance then
 * builds that class by reflection, falling back to the Kvaser driver when none was chosen.
 * Subclasses call check before opening, setState on open and close, and dispatchRx/dispatchTx to
 * pass packets to listeners in the order they were added.
 */
public abstract class CANDriverImpl implements CANDriver {

	public static enum State {
		INIT,
		OPEN,
		CLOSED;
	}

	private static Class<? extends CANDriverImpl> _driverClass = null;
	private static Settings _defaultSettings = null;
	/**
	 * Logging is on only when the can.logger system property names a logger; the default text
	 * "null" leaves it off.
	 */
	private static String CAN_LOGGER = System.getProperty("can.logger", "null");
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	private State _state;
	private final Logger _logger;
	private ArrayList<Listener> _rxListeners = new ArrayList<Listener>();
	private ArrayList<Listener> _txListeners = new ArrayList<Listener>();

	public CANDriverImpl() {
		_state = State.INIT;
		Logger logger = null;
		try {
			if (!CAN_LOGGER.equals("null")) {
				logger = Logger.getLogger(CAN_LOGGER);
			}
		}
		catch (Exception ex) {
			logger = null;
		}
		_logger = logger;
	}

	@Override
	public final void finalize()
		throws Throwable
	{
		// Runs close when the object is garbage collected, so an open channel is released even
		// without an explicit close.
		close();
		super.finalize();
	}

	@Override
	public final void addRxListener(Listener rxListener) {
		_rxListeners.add(rxListener);
	}

	@Override
	public final void addTxListener(Listener txListener) {
		_txListeners.add(txListener);
	}

	@Override
	public final void removeRxListener(Listener rxListener) {
		_rxListeners.remove(rxListener);
	}

	@Override
	public final void removeTxListener(Listener txListener) {
		_txListeners.remove(txListener);
	}

	public State getState() {
		return _state;
	}

	public static Class<? extends CANDriverImpl> getDriverClass() {
		if (_driverClass == null) {
			_driverClass = KvaserCANDriver.class;
		}
		return _driverClass;
	}

	public static Settings getDefaultSettings() {
		if (_defaultSettings != null) {
			// Hands out a copy so callers can change their settings without altering the stored
			// defaults.
			return new Settings(_defaultSettings);
		} else {
			return getDefaultSettings(getDriverClass());
		}
	}

	public static Settings getDefaultSettings(Class<? extends CANDriver> cls) {
		try {
			// Looks up a public static no-argument getDefaultSettings on the driver class; any
			// lookup or call failure becomes UnsupportedOperationException.
			Method mthd = cls.getMethod("getDefaultSettings");
			return (Settings) mthd.invoke(null);
		}
		catch (Exception ex) {
			throw new UnsupportedOperationException("No getDefaultSettings() in class "
				+ cls.getName());
		}
	}

	public static CANDriver getInstance() {
		if (_driverClass == null) {
			_driverClass = KvaserCANDriver.class;
		}

		try {
			CANDriverImpl d = getDriverClass().newInstance();
			return d;
		}
		catch (Exception ex) {
			throw new IllegalStateException("bad driver class " + _driverClass);
		}
	}

	public static Settings setDriver(String driverName) {

		// Accepts a name with optional brace options, e.g. peak{channel=1}; without a closing
		// brace the whole text is taken as the name and is rejected as unsupported.
		int pos = driverName.indexOf("{");
		String driverOptions = "";
		if ((pos != -1) && driverName.endsWith("}")) {
			driverOptions = driverName.substring(pos + 1, driverName.length() - 1);
			driverName = driverName.substring(0, pos);
		}

		if (driverName.equals("peak")) {
			_driverClass = PeakCANDriver.class;
		} else if (driverName.equals("kvaser")) {
			_driverClass = KvaserCANDriver.class;
		} else {
			throw new IllegalArgumentException("Unsupported driver: " + driverName);
		}
		Settings settings = getDefaultSettings(_driverClass);
		if (! driverOptions.isEmpty()) {
			StringTokenizer tok = new StringTokenizer(driverOptions, ",");
			while (tok.hasMoreTokens()) {
				String t = tok.nextToken();
				pos = t.indexOf("=");
				if (pos == -1) {
					throw new IllegalArgumentException("Bad driver specifier: "
						+ driverName);
				}
				String nm = t.substring(0, pos);
				Object v = t.substring(pos + 1);
				// Text that parses as an integer is stored as Integer, so channel=1 becomes 1, and
				// anything else stays a String. settings.put throws for a key that is not in the
				// driver's defaults.
				try { v = Integer.parseInt((String) v); }
				catch (Exception ex) { }
				settings.put(nm, v);
			}
		}
		// Stored so that later getDefaultSettings and getSettingNames calls see these options.
		_defaultSettings = settings;
		return settings;
	}

	public final List<String> getSettingNames() {
		// Names come from the currently selected driver's defaults and are sorted alphabetically.
		ArrayList<String> names = new ArrayList<String>(getDefaultSettings().keySet());
		Collections.sort(names);
		return names;
	}

	protected void check(Map<String, Object> settings)
		throws Exception
	{
		for (String nm : getSettingNames()) {
			// Fails on the first required name that is missing or null in the given settings.
			if (settings.get(nm) == null) {
				throw new Exception("Missing required setting for " + this.getClass().getSimpleName()
					+ ": " + nm + "\nFound Settings: " + settings.keySet());
			}
		}
	}

	protected final void setState(State state) {
		_state = state;
	}

	protected final void dispatchRx(Packet rxPacket) {
		// Logs with a millisecond timestamp when a logger is set up, then gives the same packet
		// object to every receive listener.
		if (_logger != null) {
			String strDate = DATE_FORMAT.format(new Date()); 
			_logger.log(Level.INFO, "[Rx] " + strDate + " " + rxPacket.toString());
		}
		for (int i = 0; i < _rxListeners.size(); i++) {
			_rxListeners.get(i).notifyPacket(rxPacket);
		}
	}

	protected final void dispatchTx(Packet txPacket) {
		if (_logger != null) {
			String strDate = DATE_FORMAT.format(new Date()); 
			_logger.log(Level.INFO, "[Tx] " + strDate + " " + txPacket.toString());
		}
		for (int i = 0; i < _txListeners.size(); i++) {
			_txListeners.get(i).notifyPacket(txPacket);
		}
	}
}
