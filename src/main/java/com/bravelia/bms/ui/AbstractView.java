package com.bravelia.bms.ui;

import com.bravelia.bms.model.DataReadListener;
import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.DataWriteListener;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.EcuManager;
import com.bravelia.bms.model.EcuManagerListener;
import com.bravelia.bms.model.types.Tool;

import javax.swing.JPanel;

/**
 * The base of every screen and panel of the tool. Reads, writes and ECU requests go to the ECU of
 * the Main window; their results come back through the protected hooks, which do nothing unless a
 * subclass overrides them. Results are delivered whether or not the view is started; a view that
 * polls checks isViewStarted before it asks again.
 */
@SuppressWarnings("serial")
public abstract class AbstractView extends JPanel {

	private final Main _main;
	private final EventHandler _eHandler;
	private boolean _viewStarted;

	protected AbstractView(Main main) {
		_main = main;
		_eHandler = new EventHandler();
		_viewStarted = false;
	}

	public void start() {
		// Set before startView so code run there already sees the view as started.
		_viewStarted = true;
		startView();
	}

	public void stop() {
		// Cleared before stopView, so results that arrive during stopView see the view as stopped.
		_viewStarted = false;
		stopView();
	}

	public boolean isViewStarted() {
		return _viewStarted;
	}

	/**
	 * Views that have nothing to show for the connected ECU return false and are left out.
	 */
	public boolean getIsUsed() {
		return true;
	}

	protected void startView() {
	}

	protected void stopView() {
	}

	/**
	 * These hooks are called by EventHandler for every result, and are empty here.
	 */
	protected void dataReadSucceeded(String dataName, DataValue value, int fractionDigits) {
	}

	protected void dataReadFailed(String dataName, Exception ex) {
	}

	protected void dataWriteSucceeded(String dataName) {
	}

	protected void dataWriteFailed(String dataName, Exception ex) {
	}

	protected void requestEcuSucceeded(Ecu.Activity activity, Ecu ecu) {
	}

	protected void requestEcuFailed(Ecu.Activity activity, int ecuAddress, Exception ex) {
	}

	/**
	 * Reads at the default (normal) priority.
	 */
	protected void requestReadData(String dataName) {
		requestReadData(dataName, Ecu.Priority.NORMAL_PRIORITY);
	}

	protected void requestReadData(String dataName, int delayMsec) {
		requestReadData(dataName, Ecu.Priority.NORMAL_PRIORITY, delayMsec);
	}

	protected void requestReadData(String dataName, Ecu.Priority priority) {
		// The field can be swapped to null by a disconnect at any moment, so one read of it is
		// used for both the null test and the call.
		Ecu ecu = getEcu();
		// Without an ECU, the failure goes to the same hooks at once, on the caller's thread.
		if (ecu != null) {
			// Holds the Ecu object's lock for the call, as the write request does too.
			synchronized (ecu) {
				ecu.requestReadData(dataName, priority, _eHandler);
			}
		} else
			_eHandler.requestFailed(Ecu.Activity.READ, dataName, new Exception("ECU not connected"));
	}

	/**
	 * The read is sent after delayMsec, on the Swing event thread.
	 */
	protected void requestReadData(final String dataName, final Ecu.Priority priority, int delayMsec) {
		// The Swing timer sends the read from the event thread; even a delay of 0 runs later, not
		// at once.
		BackgroundTaskHandler.schedule(delayMsec, new BackgroundTaskHandler.SwingTask() {
			public void run() {
				requestReadData(dataName, priority);
			}
		});
	}

	/**
	 * Writes at the default (normal) priority.
	 */
	protected void requestWriteData(String dataName, DataValue value) {
		requestWriteData(dataName, value, Ecu.Priority.NORMAL_PRIORITY);
	}

	protected void requestWriteData(String dataName, DataValue value, Ecu.Priority priority) {
		Ecu ecu = getEcu();
		if (ecu != null) {
			synchronized (ecu) {
				ecu.requestWriteData(dataName, value, priority, _eHandler);
			}
		} else
			_eHandler.requestFailed(Ecu.Activity.WRITE, dataName, new Exception("ECU not connected"));
	}

	/**
	 * INITIALIZE asks for the ECU at ecuAddress; FLUSH switches from the current ECU to the one
	 * at ecuAddress, which is then handed to requestEcuSucceeded.
	 */
	protected void requestEcu(Ecu.Activity activity, int ecuAddress) {
		EcuManager manager = _main.getEcuManager();
		// FLUSH needs the current ECU and the target looked up by address; every other activity
		// passes only the address.
		if (activity == Ecu.Activity.FLUSH)
			manager.requestEcu(activity, getEcu(), manager.getEcuByAddress(ecuAddress), _eHandler);
		else
			manager.requestEcu(activity, ecuAddress, _eHandler);
	}

	protected void requestEcu(final Ecu.Activity activity, final int ecuAddress, int delayMsec) {
		BackgroundTaskHandler.schedule(delayMsec, new BackgroundTaskHandler.SwingTask() {
			public void run() {
				requestEcu(activity, ecuAddress);
			}
		});
	}

	/**
	 * Read from Main on each call; it is null while no ECU is connected.
	 */
	public Ecu getEcu() {
		return _main.getEcu();
	}

	public Tool getTool() {
		return _main.getTool();
	}

	public boolean getVerbose() {
		return _main.getVerbose();
	}

	public boolean hasKeyboard() {
		return _main.hasKeyboard();
	}

	public boolean isConnected() {
		return _main.isConnected();
	}

	public Main.ConnectionState getConnState() {
		return _main.getConnState();
	}

	public void setStatusText(int index, String txt) {
		_main.setStatusText(index, txt);
	}

	private class EventHandler implements DataReadListener, DataWriteListener, EcuManagerListener {

		public void readRequestSucceeded(String dataName, DataValue value, int fractionDigits) {
			dataReadSucceeded(dataName, value, fractionDigits);
		}

		public void writeRequestSucceeded(String dataName) {
			dataWriteSucceeded(dataName);
		}

		public void requestFailed(Ecu.Activity activity, String dataName, Exception ex) {
			// Every activity other than WRITE, READ included, is reported as a read failure.
			if (activity == Ecu.Activity.WRITE)
				dataWriteFailed(dataName, ex);
			else
				dataReadFailed(dataName, ex);
		}

		public void ecuRequestSucceeded(Ecu.Activity activity, Ecu ecu) {
			requestEcuSucceeded(activity, ecu);
		}

		public void ecuRequestFailed(Ecu.Activity activity, int ecuAddress, Exception ex) {
			requestEcuFailed(activity, ecuAddress, ex);
		}
	}
}
