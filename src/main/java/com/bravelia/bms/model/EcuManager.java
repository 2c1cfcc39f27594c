package com.bravelia.bms.model;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.can.CANDriverImpl;
import com.bravelia.bms.model.db.ConfigDb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * loads and manages the creation of various ecu objects. 
 */
public class EcuManager
{
	private final boolean _verbose;

	private final boolean _debug;

	/**
	 * normal listener request queue
	 */
	private final ArrayList<Request> _normalPriRqstQueue;

	/**
	 * high priority listener request queue
	 */
	private final ArrayList<Request> _highPriRqstQueue;

	/**
	 * event handler
	 */
	private final EventHandler _eHandler = new EventHandler();

	/**
	 * Holds each Ecu at most once, because _doSuccess checks _isEcuContained before adding.
	 */
	private final ArrayList<Ecu> _ecuList;

	private final ConfigDb _configDb;

	/**
	 * the CAN driver shared by the managed ecus; created on the first initialize request.
	 */
	private CANDriver _canDriver;

	/**
	 * the current request being serviced by the manager
	 */
	private Request _currentRqst;

	/**
	 * the CAN driver settings applied by this manager.
	 */
	private CANDriver.Settings _driverSettings;
	
	/**
	 * the tool address
	 */
	private int _toolAddress;

	/**
	 * Sets up a new EcuManager with empty request queues and no ecus
	 */
	public EcuManager(ConfigDb configDb, int toolAddr, CANDriver.Settings driverSettings, boolean debug, boolean verbose)
	{
		_normalPriRqstQueue = new ArrayList<Request>();
		_highPriRqstQueue = new ArrayList<Request>();

		_toolAddress = toolAddr;
		_ecuList = new ArrayList<Ecu>();
		_configDb = configDb;

		// While _currentRqst is non-null, no new request is taken from the queues; it is cleared
		// only by _doSuccess or _doFail.
		_currentRqst = null;
		_canDriver = null;

		_driverSettings = driverSettings;
		
		_verbose = verbose;
		_debug = debug;
	}

	/**
	 * set tool address, this will affect any new ECUs instanced.
	 * @param addr the new tool address address
	 */
	public void setToolAddress(int addr)
	{
		_toolAddress = addr;
	}

	/**
	 * set CAN driver settings, this will affect any new ECUs / driver instances
	 * 
	 * @param driverSettings the new CAN settings; a copy is stored.
	 */
	public void setDriverSettings(CANDriver.Settings driverSettings)
	{
    	// The settings are copied, so later changes by the caller do not affect this manager. The
    	// constructor stores its argument without copying.
    	_driverSettings = new CANDriver.Settings(driverSettings);
	}

	/**
	 * @return CAN driver settings currently being used.
	 */
	public CANDriver.Settings getSettings()
	{
		return _driverSettings;
	}

	/**
	 * @return tool address currently being used.
	 */
	public int getToolAddress()
	{
		return _toolAddress;
	}

	/**
	 * update to keep the ecus responding to their requests
	 */
	public void update5Msec()
	{

		// The driver is stepped before the Ecus so that they see this tick's CAN traffic.
		if (_canDriver != null)
		{
			_canDriver.runOneTimeStep();
		}
		
		for(ListIterator<Ecu> ecuItr = _ecuList.listIterator(); ecuItr.hasNext(); )
		{
			ecuItr.next().update5Msec();
		}
		
		// Only one request runs at a time. INITIALIZE and FLUSH may complete on a later tick
		// through _eHandler.
		if (_currentRqst == null)
		{
			_currentRqst = _getNextRequest();
		
			if (_currentRqst != null)
			{
				switch (_currentRqst.getActivityType())
				{
					case INITIALIZE:
						_getEcu(_currentRqst);
						break;
					case DISCONNECT:
						_disconnectEcu(_currentRqst);
						break;
					case DISCONNECT_ALL:
						_disconnectAllECUs(_currentRqst);
						break;
					case FLUSH:
						_flushEcu(_currentRqst);
						break;
					default:
						//this shouldn't happen in any way... hence failing
						_doFail(_currentRqst, new Exception());
						break;
				}
			}
		}
	}
	
	/**
	 * add request process that once initialized or disconnected will broadcast that activity.
	 * INITIALIZE, DISCONNECT 
	 * 		- queued with normal priority and processed in order.
	 * DISCONNECT_ALL 
	 * 		- queued with high priority.
	 * 
	 * @param activity request type
	 * @param ecuAddr the address of the ecu
	 * @param listener a listener responding to the request
	 */
	public void requestEcu(Ecu.Activity activity, int ecuAddr, EcuManagerListener listener)
	{
		switch (activity)
		{
			case INITIALIZE:
			case DISCONNECT:
				// These requests are handled in FIFO order, but only after all queued
				// high-priority requests.
				_normalPriRqstQueue.add(new Request(activity, ecuAddr, null, null, listener));
				break;
			case DISCONNECT_ALL:
				_highPriRqstQueue.add(new Request(activity, ecuAddr, null, null, listener));
				break;
			default:
				listener.ecuRequestFailed(activity, ecuAddr, new Exception("Invalid Ecu Request"));
				break;
		}
	}

	/**
	 * adds a request that involves a source and a destination ecu.
	 * FLUSH 
	 * 		- queued with high priority; flushes the destination ecu's data into the source ecu.
	 * @param activity the request activity
	 * @param eSrc the ecu source
	 * @param eDst the ecu destination
	 * @param listener a listener responding to the request
	 */
	public void requestEcu(Ecu.Activity activity, Ecu eSrc, Ecu eDst, EcuManagerListener listener)
	{
		switch (activity)
		{
			case FLUSH:
				// If either Ecu is null, the listener fails right away with address 0 and nothing
				// is queued.
				if ((eSrc != null) && (eDst != null))
					_highPriRqstQueue.add(new Request(activity, null, eSrc, eDst, listener));
				else
					listener.ecuRequestFailed(activity, 0, new Exception("Cannot switch strings - Source/destination string invalid"));
				break;
			default:
				listener.ecuRequestFailed(activity, 0, new Exception("Invalid Ecu Request"));
				break;
		}
	}

	/**
	 * get an ecu object by its address
	 *
	 * @param ecuAddress address
	 * @return the ecu
	 */
	public Ecu getEcuByAddress(int ecuAddress)
	{
		for (ListIterator<Ecu> ecuListItr = _ecuList.listIterator(); ecuListItr.hasNext();)
		{
			Ecu ecu = ecuListItr.next();

			// Returns the first Ecu found with this address, or null if there is none.
			if (ecu.getEcuAddress() == ecuAddress)
				return ecu;
		}

		return null;
	}

	/**
	 * creates the "initialize" step of any request in the queue. What this does is fetches or creates an ecu and
	 * sends it to the success algorithm
	 * 		- currently only one channel can be instanced at any one time, so in any "initialize", if no channel is running it runs it.
	 * 		- reports a failure if the ecu cannot be requested.
	 *
	 */
	private void _getEcu(Request rqst)
	{
		Ecu ecu = getEcuByAddress(rqst.getEcuRqstAddress());
		if (ecu == null)
		{
			//add the ecu from scratch
			try
			{
				if (_verbose)
					System.out.printf("*********************** EcuManager.getEcu()... BMU addr = 0x%02X\n", rqst.getEcuRqstAddress());

				// One CAN driver is shared by all Ecus. It is created with the current settings
				// the first time an Ecu must be made, and dropped when the last Ecu disconnects.
				if (_canDriver == null)
				{
					CANDriver driver = CANDriverImpl.getInstance();
					System.out.println("INIT CAN channel " + _driverSettings.get("channel"));
					driver.initialize(_driverSettings);
					_canDriver = driver;
				}

				// On success, _eHandler.requestSucceeded completes this request later.
				EcuFactory.requestEcuInstance(_canDriver, _configDb, _eHandler, _toolAddress, rqst.getEcuRqstAddress(), _debug, _verbose);
			}
			catch (Exception ex)
			{
				_doFail(rqst, ex);	
			}
		}
		else
		{
			_doSuccess(rqst, ecu);
		}
	}

	private boolean _isEcuContained(Ecu ecu)
	{
		for (Iterator<Ecu> ecuItr = _ecuList.iterator(); ecuItr.hasNext();)
		{
			// Checks identity, not equals.
			if (ecuItr.next() == ecu)
			{
				return true;
			}
		}
		return false;
	}

	private void _disconnectEcu(Request rqst)
	{
		Ecu ecu = getEcuByAddress(rqst.getEcuRqstAddress());
			
		if (ecu != null)
		{
			ecu.disconnect();
			_doSuccess(rqst, ecu);
		}
		else
		{
			_doFail(rqst, new Exception("Cannot disconnect ecu - Ecu is null"));
		}
	}
	
	/**
	 * Disconnects all ecus
	 *
	 * @param rqst the disconnect-all request
	 */
	private void _disconnectAllECUs(Request rqst)
	{
		// scan the rqst for nulls
		Iterator<Ecu> ecuItr;
		Iterator<Request> ecuRqstItr;
		Ecu ecu;
		// If the list holds a null, nothing is disconnected and only this request fails.
		boolean allOK = true;

		// perform initial check, if any ecus are null, then don't do anything
		for (ecuItr = _ecuList.iterator(); ecuItr.hasNext();)
		{
			ecu = ecuItr.next();

			if (ecu == null)
			{
				allOK = false;
			}
		}

		if (allOK)
		{
			//disconnect available Ecus
			for (ecuItr = _ecuList.iterator(); ecuItr.hasNext();)
			{
				ecu = ecuItr.next();
				ecu.disconnect();
			}

			// cancel all normal requests
			for (ecuRqstItr = _normalPriRqstQueue.iterator(); ecuRqstItr.hasNext();)
			{
				Request ecuRqst = ecuRqstItr.next();
				_doFail(ecuRqst, new Exception("disconnected"));
			}
			_normalPriRqstQueue.clear();

			// cancel all high priority requests
			for (ecuRqstItr = _highPriRqstQueue.iterator(); ecuRqstItr.hasNext();)
			{
				Request ecuRqst = ecuRqstItr.next();
				_doFail(ecuRqst, new Exception("disconnected"));
			}
			_highPriRqstQueue.clear();

			_doSuccess(rqst, null);
		}
		else
		{
			_doFail(rqst, new Exception("Cannot disconnect ecu - Ecu is null"));
		}
	}
	
	private void _flushEcu(Request rqst)
	{
		try
		{
			Integer srcEcuCRC = rqst.getSrcEcu().getFlashFileCRC();
			Integer destEcuCRC = rqst.getDestEcu().getFlashFileCRC();

			// The flush goes ahead only when both CRCs are null, or both are present and equal. If
			// exactly one is null, the request fails.
			if ((srcEcuCRC == null) && (destEcuCRC == null))
			{
				rqst.getSrcEcu().requestEcuFlush(rqst.getDestEcu(), _eHandler);	
			}
			else if ((srcEcuCRC != null) && (destEcuCRC != null))
			{
				if (srcEcuCRC.intValue() == destEcuCRC.intValue())
					rqst.getSrcEcu().requestEcuFlush(rqst.getDestEcu(), _eHandler);
				else
					_doFail(rqst, new Exception("Cannot switch strings - Source/destination flash CRCs do not match"));
			}
			else
			{
				_doFail(rqst, new Exception("Cannot switch strings - Source/destination flash CRCs do not match"));
			}
		}
		catch (Exception ex)
		{
			// Any exception thrown here, such as a null from getSrcEcu, is reported as this
			// generic message and the original cause is not kept.
			_doFail(rqst, new Exception("Unable To Process Switch Request"));
		}
	}

	/**
	 * gets the next request that is 1st in the high priority buffer, and then from the normal priority one
	 * if the high priority buffer is empty
	 * 
	 * @return the next request to be processed
	 */
	private Request _getNextRequest()
	{
		// High-priority requests always go first. Normal requests can wait as long as
		// high-priority ones keep arriving.
		if (_highPriRqstQueue.size() > 0)
			return _highPriRqstQueue.remove(0);
		else if (_normalPriRqstQueue.size() > 0)
			return _normalPriRqstQueue.remove(0);

		return null;
	}

	/**
	 * operations to respond to a failed attempt at doing a request
	 * 
	 * @param rqst the request
	 * @param ex the exception passed to the request's listener. 
	 */
	private void _doFail(Request rqst, Exception ex)
	{
		// A null request is tolerated because _eHandler may call this after _currentRqst has
		// already been cleared. In that case no listener is told.
		if (rqst != null)
		{
			switch (rqst.getActivityType())
			{
				case INITIALIZE:
				case DISCONNECT:
					int ecuAddress = rqst.getEcuRqstAddress();
					rqst.getListener().ecuRequestFailed(rqst.getActivityType(), ecuAddress, ex);
					break;
				case DISCONNECT_ALL:
				case FLUSH:
					// Requests that have no single Ecu address report address 0.
					rqst.getListener().ecuRequestFailed(rqst.getActivityType(), 0, ex);
					break;
			}
		}

		// With no Ecu left the CAN driver is closed, as after the last DISCONNECT, so a failed
		// INITIALIZE does not keep the driver's port or channel open.
		if (_ecuList.isEmpty() && _canDriver != null)
		{
			_canDriver.close();
			_canDriver = null;
		}

		_currentRqst = null;
	}

	/*
	 * runs a successful request based on the request sent to it. 
	 * 
	 */
	private void _doSuccess(Request rqst, Ecu ecu)
	{
		switch (rqst.getActivityType())
		{
			case INITIALIZE:
				{
					// A second INITIALIZE for an address that is already listed reaches here
					// through getEcuByAddress and is not added twice.
					if (!_isEcuContained(ecu))
						_ecuList.add(ecu);
				}
				break;
			case DISCONNECT:
				{
					if (_isEcuContained(ecu))
					{
						_ecuList.remove(ecu);
						ecu.close();
						
						// Closing the last Ecu also closes the CAN driver, so the next INITIALIZE
						// creates and initializes a new one.
						if (_ecuList.isEmpty())
						{
							// close canDriver too if it is opened
							if (_canDriver != null)
							{
								_canDriver.close();
							}
							
							_canDriver = null;
						}
					}
				}
				break;
			case DISCONNECT_ALL:
				{
					while (_ecuList.isEmpty() == false)
					{
						Ecu removeEcu = _ecuList.remove(0);
						removeEcu.close();
					}					

					// close canDriver too if it is opened
					if (_canDriver != null)
					{
						_canDriver.close();
					}
					
					_canDriver = null;
				}
				break;
			default:
				break;
		}
		// Runs for every activity; the ecu is null for DISCONNECT_ALL. The listener is called
		// before _currentRqst is cleared.
		rqst.getListener().ecuRequestSucceeded(rqst.getActivityType(), ecu);

		_currentRqst = null;
	}

	/**
	 * Easier interface to catch events
	 */
	private class EventHandler implements EcuListener
	{
		public void requestFailed(Ecu.Activity activity, String dataName, Exception ex)
		{
			// Failures of other activities are ignored here.
			if (activity.equals(Ecu.Activity.INITIALIZE) || activity.equals(Ecu.Activity.FLUSH))
			{
				_doFail(_currentRqst, ex);
			}
		}

		public void requestSucceeded(Ecu ecu)
		{
			// A null _currentRqst here would throw, because _doSuccess reads the request's
			// activity type.
			_doSuccess(_currentRqst, ecu);
		}

	}

	// queued ecu manager request
	private static class Request
	{
		private Ecu.Activity _activity;

		private EcuManagerListener _listener;

		/**
		 * An Integer that is null for FLUSH requests, so getEcuRqstAddress must not be unboxed for
		 * them.
		 */
		private Integer _ecuRqstAddress;

		private Ecu _ecuSrc;

		private Ecu _ecuDest;

		/**
		 *  constructor
		 */
		public Request(Ecu.Activity activity, Integer ecuRqstAddress, Ecu eSrc, Ecu eDst, EcuManagerListener listener)
		{
			_activity = activity;
			_ecuRqstAddress = ecuRqstAddress;
			_ecuSrc = eSrc;
			_ecuDest = eDst;
			_listener = listener;
		}

		public Ecu.Activity getActivityType()
		{
			return _activity;
		}

		public Integer getEcuRqstAddress()
		{
			return _ecuRqstAddress;
		}

		public Ecu getSrcEcu()
		{
			return _ecuSrc;
		}

		public Ecu getDestEcu()
		{
			return _ecuDest;
		}

		public EcuManagerListener getListener()
		{
			return _listener;
		}

	}

}
