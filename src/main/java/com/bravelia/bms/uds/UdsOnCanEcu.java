/*
 * Drives one ECU over a UDS-on-CAN transport layer. Callers queue reads and writes of named data
 * items, and the object sends them one at a time as ReadDataByIdentifier, WriteDataByIdentifier or
 * routine-control requests, then hands the single reply to the listener of the current request.
 * Three priority lists feed _sendNextRequest, which runs on every schedule and from update5Msec;
 * update5Msec also times out the in-flight request and periodically promotes a normal request.
 * retrieveConfiguration reads the configuration parameters that data items and views name,
 * counting replies until all are in. Static state shared by every open instance coordinates a
 * flush: while one is pending, new requests are stored and later failed, and the requestor is
 * acknowledged once no instance has work left.
 */
package com.bravelia.bms.uds;

import com.bravelia.bms.cal.model.MemoryImage;
import com.bravelia.bms.can.CANConnectionClosedException;
import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.model.DataReadListener;
import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.DataWriteListener;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.EcuConfigurationException;
import com.bravelia.bms.model.EcuListener;
import com.bravelia.bms.model.EcuPrintListener;
import com.bravelia.bms.model.FlashProgressListener;
import com.bravelia.bms.model.InterfaceListener;
import com.bravelia.bms.model.View;
import com.bravelia.bms.model.ViewType;
import com.bravelia.bms.model.db.ApplicationDb;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.types.ConversionUtil;
import com.bravelia.bms.model.types.Endianness;
import com.bravelia.bms.uds.flash.FlashLoader;
import com.sellafen.util.misc.Utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Each instance keeps at most one request in flight and treats every received transport payload as
 * the reply to that request.
 */
public class UdsOnCanEcu implements Ecu {
    //---------------------------------------------------------------------------------------------
    //
    public UdsOnCanEcu(
        UdsOnCanTransportLayer tp,
        EcuDb ecuDb,
        ApplicationDb appDb,
        Endianness endianness,
        Integer flashFileCRC,
        boolean isApplication,
        boolean debug
    ) {
        // Registering with the transport and joining the static _allEcus set means this instance
        // receives payloads and takes part in the flush idle check until close() is called.
        _tp = tp;
        _eHandler = new EventHandler();
        _eHandlerOptional = new OptionalEventHandler();
        _tp.addListener(_eHandler);
        _debug = debug;
        _ecuDb = ecuDb;
        _appDb = appDb;
        _endianness = endianness;
        _isApplication = isApplication;
        _flashFileCRC = flashFileCRC;
        _normalPriRqsts = new ArrayList<>();
        _highPriRqsts = new ArrayList<>();
        _highestPriRqsts = new ArrayList<>();
        _currentRqst = null;
        _disconnected = false;
        _five_msec_counter = 0;
        _pendingReadRqstMap = new HashMap<>();
        _pendingWriteRqstMap = new HashMap<>();
        _allEcus.add(this);
    }

    //---------------------------------------------------------------------------------------------
    //
    @Override
    public EcuDb getEcuDb() {
        return _ecuDb;
    }

    //---------------------------------------------------------------------------------------------
    //
    @Override
    public ApplicationDb getApplicationDb() {
        return _appDb;
    }

    //---------------------------------------------------------------------------------------------
    //
    @Override
    public void close() {
        // Unhooks from the transport and leaves _allEcus, so a closed instance no longer receives
        // payloads and no longer holds back a flush; queued requests are not touched here.
        _println("CLOSE", System.out);
        _tp.removeListener(_eHandler);
        _allEcus.remove(this);
    }

  //------------------------------------------------------------------------------------------
  //
  @Override
  public void disconnect() {
    // The same exception object is passed to every listener failed below.
    final Exception ex = new Exception("ECU Connection Closed");

    // Fail any current request
    if (_currentRqst != null) {
        // Cleared before _doFail, so while the failed request's listener runs no request counts as
        // in flight.
        final Request tempRqst = _currentRqst;
        _currentRqst = null;
        _doFail(tempRqst, ex);
    }
    // Fail any remaining requests
    for (Request rqst = _getNextRequest(); rqst != null; rqst = _getNextRequest()) {
      _doFail(rqst, ex);
    }
    close();
    // Set after close(), so from now on reads and writes fail at once and update5Msec stops
    // driving the transport.
    _disconnected = true;
  }

  @Override
  public boolean isDisconnected() {
      return _disconnected;
  }

  //------------------------------------------------------------------------------------------
  //
  // Retrieve configuration information from the ECU that will
  // be used for interpreting data item values and views.
  public void retrieveConfiguration(final UdsOnCanEcuConfigurationListener l) {
    if (l == null) throw new NullPointerException("Config listener is null");
    // The listener is held only until completion or the first mandatory failure, then cleared so
    // it is notified once.
    _configListener = l;

    // Collect names of configuration parameters used to deserialize
    // data item values and dynamic views.
    _mConfgParamNameToValue = new HashMap<String, DataValue>();
    // Sets remove duplicate names, so a parameter used by several items or views is read once per
    // set; a name found in both sets is read twice, once through each handler.
    final HashSet<String> configParams = new HashSet<String>();
    final HashSet<String> optionalConfigParams = new HashSet<String>();
    for (DataItemDb dataItem : _ecuDb.getDataItems()) {
      final String pName = dataItem.getNumUsedElementsParam();
      if (pName != null) configParams.add(pName);
    }
    // View config params
    for (View v : _ecuDb.getViews(ViewType.PANEL_TYPE)) {
      configParams.addAll(_getConfigParamNames(v));
      optionalConfigParams.addAll(_getOptionalConfigParamNames(v));
    }
    for (View v : _ecuDb.getViews(ViewType.SCREEN_TYPE)) {
      configParams.addAll(_getConfigParamNames(v));
      optionalConfigParams.addAll(_getOptionalConfigParamNames(v));
    }

    // Both counters are set before any request goes out, because requestReadData can call a
    // handler synchronously (requestFailed when disconnected) and the handlers count down from
    // these values.
    _outstandingConfigParams = configParams.size();
    _outstandingOptionalConfigParams = optionalConfigParams.size();
    // Mandatory and optional reads go to different handlers that decrement different counters, and
    // completion is reported when both reach zero. Example: two mandatory names and one optional
    // name start the counters at 2 and 1, and the third successful reply, in any order, reports
    // completion.
    if (configParams.size() + optionalConfigParams.size() > 0) {
      if (configParams.size() > 0) {
        for (String paramName : configParams)
          requestReadData(paramName, Priority.NORMAL_PRIORITY, _eHandler);
      }
      if (optionalConfigParams.size() > 0) {
        for (String paramName : optionalConfigParams)
          requestReadData(paramName, Priority.NORMAL_PRIORITY, _eHandlerOptional);
      }
    } else {
      // Nothing to read, so configuration is reported complete at once and the map stays empty.
      _configListener.ecuConfigurationComplete(this);
      _configListener = null;
    }
  }

  //------------------------------------------------------------------------------------------
  //
  @Override
  public void addPrintListener(EcuPrintListener l) {
      if (_tp != null) {
          _tp.addPrintListener(l);
      }
  }

  //------------------------------------------------------------------------------------------
  //
  @Override
  public void removePrintListener(EcuPrintListener l) {
      if (_tp != null) {
          _tp.removePrintListener(l);
      }
  }

  //------------------------------------------------------------------------------------------
  //
  private Collection<String> _getConfigParamNames(View v) {
    // Loads the view's UI class through the ECU database's class loader and calls
    // getConfigParamNamesUsed with a null receiver, so only a static method yields names; an
    // instance method throws, lands in the generic catch and an error is printed. A missing method
    // or a null result gives an empty list.
    try {
      final ClassLoader loader = getEcuDb().getClassLoader();
      final String clsName = v.getUIClassName();
      final Class viewClass = loader.loadClass(clsName);
      final Method method = _getConfigParamNamesMethod(viewClass);
      if (method != null) {
        final String[] paramNames = (String[]) method.invoke(null);
        if (paramNames != null) {
          return Arrays.asList(paramNames);
        }
      }
    } catch (ClassNotFoundException ex) {
      System.err.println("ERROR: " + ex);
    } catch (Exception ex) {
      System.err.println("ERROR: bad list of config params for view: " + v.getUIClassName());
    }
    return Collections.emptyList();
  }

  // Finds the public, no-argument 'getConfigParamNamesUsed' method of a view class.
  //
  private Method _getConfigParamNamesMethod(Class cls) {
    // getMethods returns public methods including inherited ones, so a matching method declared in
    // a superclass is found too; the first zero-argument match wins.
    final Method[] mthds = cls.getMethods();
    for (Method m : mthds) {
      if (m.getName().equals("getConfigParamNamesUsed")) {
        final Class[] argClass = m.getParameterTypes();
        if (argClass.length == 0) return m;
      }
    }
    return null;
  }

  //------------------------------------------------------------------------------------------
  //
  private Collection<String> _getOptionalConfigParamNames(final View v) {
    // Unlike the mandatory lookup, every failure is swallowed without output: a missing class or
    // method, a non-static method, or a null array (Arrays.asList rejects it) all yield an empty
    // list.
    try {
      final ClassLoader loader = getEcuDb().getClassLoader();
      final String clsName = v.getUIClassName();
      final Class viewClass = loader.loadClass(clsName);
      // getMethod throws if the view class has no such method.
      final Method method = viewClass.getMethod("getOptionalConfigParamNamesUsed");
      final String[] paramNames = (String[]) method.invoke(null);
      return Arrays.asList(paramNames);
    } catch (Exception ex) {}
    return Collections.emptyList();
  }

  //------------------------------------------------------------------------------------------
  //
  @Override
  public DataValue getConfigParamValue(String paramName) throws EcuConfigurationException {
    // A name never read, and an optional name whose read failed and was stored as null, both end
    // in the exception.
    final DataValue v = _mConfgParamNameToValue.get(paramName);
    if (v != null) return v;
    throw new EcuConfigurationException("No such configuration parameter: " + paramName);
  }

  //------------------------------------------------------------------------------------------
  //
  @Override
  public void update5Msec() {
    // Expiry stays at Long.MAX_VALUE until a request is actually sent, so only a sent request can
    // time out; _doFail clears _currentRqst, letting _sendNextRequest below start the next one.
    // This check runs even after disconnect.
    if (_currentRqst != null && System.currentTimeMillis() > _currentRqst.getExpireTm()) {
      _doFail(_currentRqst, new Exception("Response timeout: " + _currentRqst.getDataName()));
    }
    
    if (!_disconnected) {
        _tp.update5Msec();
        
        // Promote a request after every 1000 calls (about 5 seconds)
        if (++_five_msec_counter > 1000) {
            // The counter is static, so every instance increments the same count; the promotion
            // happens only in the queue of whichever instance's call takes it past 1000.
            _five_msec_counter = 0;
        
            // Promote a request to prevent starvation
            _promoteRequest();
        }
        
        // Runs on every tick, so the flush acknowledgement and the failing of stored requests are
        // checked even when nothing new is scheduled.
        _sendNextRequest();
    }
  }

  //------------------------------------------------------------------------------------------
  //
  @Override
  public void requestReadData(String dataName, Priority priority, DataReadListener listener) {
      // A disconnected ECU reports failure synchronously, inside this call. During a flush the
      // request is stored by name with its priority ignored; a second request for the same name
      // replaces the first listener, which is then never notified.
      if (_disconnected) {
          final Exception ex = new Exception("ECU connection is closed");
          listener.requestFailed(Activity.READ, dataName, ex);
      } else if (_switchRqst) {
          // Store this Request for later processing (after the pending requests have been satisfied).
          _pendingReadRqstMap.put(dataName, listener);
      } else {
          // Queued, and sent at once by _schedule if nothing is in flight.
          _schedule(priority, new Request(dataName, Activity.READ, null, listener));
      }
  }

  //------------------------------------------------------------------------------------------
  //
  @Override
  public void requestWriteData(String dataName, DataValue value, Priority priority, DataWriteListener listener) {
      // Same three outcomes as requestReadData; a write stored during a flush keeps only its
      // listener, not the value, since stored requests are only ever failed.
      if (_disconnected) {
          final Exception ex = new Exception("ECU connection is closed");
          listener.requestFailed(Activity.WRITE, dataName, ex);
      } else if (_switchRqst) {
          // Store this Request for later processing (after the pending requests have been satisfied).
          _pendingWriteRqstMap.put(dataName, listener);
      } else {
          _schedule(priority, new Request(dataName, Activity.WRITE, value, listener));
      }
  }

  //------------------------------------------------------------------------------------------
  //
  @Override
  public CANDriver getCANDriver() throws CANConnectionClosedException {
      if (!_disconnected) {
          return _tp.getCANDriver();
      }
      
      throw new CANConnectionClosedException("ECU Connection is closed");
  }

  //------------------------------------------------------------------------------------------
  //
  @Override
  public void requestEcuFlush(final Ecu ecu, final EcuListener listener) {
      // When any ECU in the network requests a switch, we stop sending new requests and wait
      // until all current requests have been satisfied.  The most recent requestor then
      // receives its acknowledgement that the switch may take place.
      _flushRqst = new FlushRequest(ecu, listener);
      // _flushRqst and _switchRqst are static, so one call stops scheduling on every instance; a
      // second flush before acknowledgement replaces the first requestor, whose listener is then
      // never called.
      _switchRqst = true;
  }

  //------------------------------------------------------------------------------------------
  //
  @Override
  public int getEcuAddress() {
    return _tp.getEcuAddr();
  }

  //------------------------------------------------------------------------------------------
  //
  @Override
  public Endianness.EndiannessType getEndiannessType() {
    return _endianness.getEndiannessType();
  }
  
  //------------------------------------------------------------------------------------------
  //
  @Override
  public boolean isApplication() {
    return _isApplication;
  }
  
  //------------------------------------------------------------------------------------------
  //
  @Override
  public Integer getFlashFileCRC() {
    return _flashFileCRC;
  }
  
  //------------------------------------------------------------------------------------------
  //
  @Override
  public void startFlashProgramming(MemoryImage memImage, FlashProgressListener listener) throws Exception {
    // The loader is kept so cancelFlashProgramming can reach it; cancelling before any start does
    // nothing.
    _flashLoader = _getFlashLoader(memImage, listener);
    _flashLoader.start();
  }
  
  //------------------------------------------------------------------------------------------
  //
  @Override
  public void cancelFlashProgramming() {
    if (_flashLoader != null) {
      _flashLoader.cancel();
    }
  }
  
  //------------------------------------------------------------------------------------------
  //
  private FlashLoader _getFlashLoader(MemoryImage memImage, FlashProgressListener listener) throws Exception {
    // The loader class is chosen from the ECU database ID text: the second comma-separated field,
    // stripped of ']' and spaces, is parsed as a decimal number, written in hex and padded to four
    // characters with '0'. An ID text with no comma or a non-numeric field throws here, outside
    // the try, so the caller sees that exception rather than the unsupported message.
    String packageName = FlashLoader.class.getPackage().getName();
    String loaderClassName;
    String[] loaderTemp = _ecuDb.getID().toString().split(","); // splitting string for bootloader version
    int loaderTempInt = Integer.parseInt(loaderTemp[1].replace("]", "").trim());
    String loaderVer = Utilities.padRightJustified(Integer.toHexString(loaderTempInt), '0', 4);
    loaderClassName = packageName + ".FlashLoader_" + loaderVer;

    // Every reflective failure (class not found, no public constructor taking MemoryImage,
    // FlashProgressListener and UdsOnCanTransportLayer, or a throwing constructor) becomes the
    // unsupported-version exception, and the cause is dropped.
    try {
      ClassLoader loader = _ecuDb.getClassLoader();
      Class loaderClass = loader.loadClass(loaderClassName);
      Constructor ctor = loaderClass.getConstructor(
          new Class[]{MemoryImage.class, FlashProgressListener.class, UdsOnCanTransportLayer.class});
      FlashLoader flashLoader = (FlashLoader) ctor.newInstance(new Object[]{memImage, listener, _tp});
      return flashLoader;
    } catch (Exception ex) {
      throw new Exception("Bootloader version[" + loaderVer + "] not supported.");
    }
  }
  
  //------------------------------------------------------------------------------------------
  //
  // Transport layer event handler
  //
  private class EventHandler implements UdsOnCanTransportLayer.Listener, DataReadListener {
    // UdsOnCanTransportLayer.Listener interface

    @Override
    public void notifyRxTransportMsg(byte[] payload) {
      _handleRx(payload);
    }

    // ---------------------------------------------------------------------------------------------
    // DataReadListener interface: handles config parameter requests.
    @Override
    public void readRequestSucceeded(String dataName, DataValue value, final int fractionDigits) {
      // Cache the configuration values
      _mConfgParamNameToValue.put(dataName, value);

      // Only successful mandatory reads reach here, so each counts down once; the optional counter
      // must also be zero, which lets whichever handler sees the last reply report completion.
      // After a mandatory failure _configListener is null, so later successes keep counting, below
      // zero, without notifying anyone.
      if ( --_outstandingConfigParams==0
           && _configListener != null
           && _outstandingOptionalConfigParams==0) {
        _configListener.ecuConfigurationComplete(UdsOnCanEcu.this);
        _configListener = null;
      }
    }

    @Override
    public void requestFailed(Activity activity, final String dataName, final Exception ex) {
      // The first mandatory failure ends the retrieval: the listener hears it once and is cleared,
      // so outstanding replies of either kind no longer report anything.
      if (_configListener != null) {
        _outstandingConfigParams = 0;
        _configListener.ecuConfigurationFailed(UdsOnCanEcu.this, ex);
        _configListener = null;
      }
    }
  }

  //------------------------------------------------------------------------------------------
  //
  // Read request handler for "optional" configuration parameters
  private class OptionalEventHandler implements DataReadListener {
    @Override
    public void readRequestSucceeded(String dataName, DataValue value, final int fractionDigits) {
      // Ensure there is an entry, since this is an optional config param!
      _mConfgParamNameToValue.put(dataName, value);
      // Optional successes are cached exactly like mandatory ones and count toward the same
      // completion check.
      if ( --_outstandingOptionalConfigParams == 0
           && _configListener != null
           && _outstandingConfigParams==0) {
          _configListener.ecuConfigurationComplete(UdsOnCanEcu.this);
          _configListener = null;
      }
    }

    @Override
    public void requestFailed(Activity activity, final String dataName, final Exception ex) {
      // Ensure there is a null entry, since this is an optional config param!
      _mConfgParamNameToValue.put(dataName, null);
      // A failed optional read still counts as answered, so optional failures never stop
      // configuration from completing; getConfigParamValue throws for that name because its stored
      // value is null.
      if ( --_outstandingOptionalConfigParams == 0
    	   && _configListener != null
    	   && _outstandingConfigParams == 0 ) {
    	_configListener.ecuConfigurationComplete(UdsOnCanEcu.this);
        _configListener = null;
      }
    }
  }

  //------------------------------------------------------------------------------------------
  //
  private void _sendNextRequest() {
    // A new request is taken only when none is in flight, in strict priority order.
    if (_currentRqst == null && _hasNextRequest()) {
      _currentRqst = _getNextRequest();

      try {
        switch (_currentRqst.getActivity()) {
          case READ: {
            final String dataName = _currentRqst.getDataName();
            // Names beginning with CellInfo[ are not data items; they become a routine-control
            // request carrying the group index from the brackets.
            if (dataName.startsWith("CellInfo[")) {
              _doCellData(dataName);
            } else {
              final DataItemDb dataItem = _ecuDb.getDataItem(dataName);
              _doReadData(dataItem);
            }
            break;
          }

          case WRITE: {
            final String dataName = _currentRqst.getDataName();
            final DataItemDb dataItem = _ecuDb.getDataItem(dataName);
            dataItem.getDataID();

            // Encode the data item into a ByteArrayOutputStream
            final ByteArrayOutputStream rqst = new ByteArrayOutputStream();
            rqst.write(_WRITE_RQST_SID);
            try {
              ConversionUtil.encode(dataItem, _currentRqst.getValueToWrite(), rqst, this);
              final byte[] rqstPdu = rqst.toByteArray();
              _tp.send(rqstPdu);
              // The expiry clock starts only after a successful send; if encoding or sending
              // throws, the request fails at once and the slot is freed.
              _currentRqst.setExpireTime();
            } catch (Exception ex) {
              _doFail(_currentRqst, ex);
            }
            break;
          }
        }

      } catch (Exception ex) {
        // Catches failures outside the inner handlers, such as the data-item lookup; returning
        // here skips the flush checks below until the next call.
        _doFail(_currentRqst, ex);
        return;
      }
    }

    // Runs once no ECU has a queued or in-flight request.
    // The flush requestor is acknowledged, and then the stored requests are failed instead of
    // being replayed.
    if (_switchRqst && _currentRqst == null && !_hasNextRequest() && _allEcusIdle()) {
        // The requestors want to switch.  At this point we have successfully satisfied
        // all of their current requests, and we may notify the requestor ECU that it
        // should prepare for the switch.
        _switchRqst = false;  // Accept new requests again once the switch is acknowledged.
        // Only the instance whose pass first finds every instance idle acknowledges; it clears the
        // static flag before calling the listener, so requests made from inside that callback are
        // scheduled normally.
        _switchCount++;
        final Ecu ecu = _flushRqst.getEcu();
        // The acknowledged ECU is the one passed to requestEcuFlush, not necessarily this
        // instance.
        _flushRqst.getListener().requestSucceeded(ecu);

        // Discard
        _flushRqst = null;
    }

    // Every ECU object, not only the one that acknowledged the switch, fails the requests it
    // stored once it sees the switch count change.
    if (_switchSeen != _switchCount) {
        // Updated before any listener runs, so a call back into this method from a listener does
        // not fail the same batch twice.
        _switchSeen = _switchCount;

        // The stored requests are failed with a generic Exception.
        Exception ex = new Exception("ECU is switching");

        // Collect the pending requests that were stored
        Set dataNameReadSet = _pendingReadRqstMap.keySet();
        Set dataNameWriteSet =  _pendingWriteRqstMap.keySet();
        Iterator<String> readItr = dataNameReadSet.iterator();
        Iterator<String> writeItr = dataNameWriteSet.iterator();

        // Handle the pending read requests that were stored
        while (readItr.hasNext()) {
            String dataName = readItr.next();
            DataReadListener listener = _pendingReadRqstMap.get(dataName);
            listener.requestFailed(Activity.READ, dataName, ex);
        }

        // Handle the pending write requests that were stored
        while (writeItr.hasNext()) {
            String dataName = writeItr.next();
            DataWriteListener listener = _pendingWriteRqstMap.get(dataName);
            listener.requestFailed(Activity.WRITE, dataName, ex);
        }

        // Clear the stored requests
        _pendingReadRqstMap.clear();
        _pendingWriteRqstMap.clear();
    }
  }
  
  //------------------------------------------------------------------------------------------
  //
  private void _schedule(Priority priority, Request rqst) {
      // Requests reach here only from the request methods' non-flush branch; each list is appended
      // to, so it stays oldest first.
      if (!_switchRqst) {
          // The ECU is not awaiting a switch, so add the rqst to the current rqst set
          switch(priority) {
              case NORMAL_PRIORITY:
                    _normalPriRqsts.add(rqst);
                    break;
              case HIGH_PRIORITY:
                    _highPriRqsts.add(rqst);
                    break;
              case HIGHEST_PRIORITY:
                    _highestPriRqsts.add(rqst);
                    break;
          }
      }
      // Called even when nothing was added, so a queued request goes out as soon as nothing is in
      // flight.
      _sendNextRequest();
  }

  //------------------------------------------------------------------------------------------
  //
  // Return true if there are any schedules which should be sent
  private boolean _hasNextRequest() {
    return _normalPriRqsts.size() > 0 || _highPriRqsts.size() > 0 || _highestPriRqsts.size() > 0;
  }

  // Return true if no open ECU has a request queued or in flight
  private static boolean _allEcusIdle() {
    // Includes this instance; a closed instance has left the set and so never blocks a flush.
    for (UdsOnCanEcu e : _allEcus) {
      if (e._currentRqst != null || e._hasNextRequest()) return false;
    }
    return true;
  }
  
  //------------------------------------------------------------------------------------------
  //
  // Promote the highest priority NORMAL request
  private void _promoteRequest() {
      if (_normalPriRqsts.size() > 0) {
        // Moves the oldest normal request to the front of the high list, ahead of high requests
        // already waiting, so it is sent next unless highest requests are queued.
        Request request = _normalPriRqsts.remove(0);
        _highPriRqsts.add(0, request);
      }
  }

  //------------------------------------------------------------------------------------------
  //
  private Request _getNextRequest() {
      // Strict priority: a normal request is taken only when both higher lists are empty, which is
      // why _promoteRequest exists.
      if (_highestPriRqsts.size() > 0) {
          return _highestPriRqsts.remove(0);
      } else if (_highPriRqsts.size() > 0) {
          return _highPriRqsts.remove(0);
      } else if (_normalPriRqsts.size() > 0) {
          return _normalPriRqsts.remove(0);
      }

      return null;
  }

  //------------------------------------------------------------------------------------------
  //
  private void _doFail(Request rqst, Exception ex) {
    // Clears _currentRqst even when rqst was a queued request, as in disconnect; the clear comes
    // after the listener call, so a request that listener schedules is not sent from inside the
    // callback but on the next _sendNextRequest.
    _printResult(rqst, false);
    rqst.getListener().requestFailed(rqst.getActivity(), rqst.getDataName(), ex);
    _currentRqst = null;
  }
  
  //------------------------------------------------------------------------------------------
  //
  private void _doCellData(final String dataName) {
    // -1 marks an unparsable name; the request then fails without anything being sent.
    final int cgIndex = _getCellGroupIndex(dataName);
    if (cgIndex == -1) {
      _doFail(_currentRqst, new Exception("Bad name: " + dataName));
    } else {
      int routineID = _CELL_GROUP_INFO_RID;

      // Routine-control start request: SID, sub-function 0x01, two-byte routine ID and two-byte
      // group index, high byte first. Example: CellInfo[3] gives 31 01 F0 24 00 03.
      byte[] rqstPdu = new byte[3 + 3];
      rqstPdu[0] = _ROUTINE_CTRL_RQST_SID;
      rqstPdu[1] = 0x01;
      rqstPdu[2] = (byte) (routineID >> 8);
      rqstPdu[3] = (byte) (routineID >> 0);
      rqstPdu[4] = (byte) (cgIndex >> 8);
      rqstPdu[5] = (byte) (cgIndex >> 0);

      try {
        _tp.send(rqstPdu);
        _currentRqst.setExpireTime();
      } catch (Exception ex) {
        _doFail(_currentRqst, ex); 
      }
    }
  }
  
  //------------------------------------------------------------------------------------------
  //
  private void _doReadData(final DataItemDb dataItem) {
    final int did = dataItem.getDataID();

    // SID then the two-byte identifier, high byte first, so only the low 16 bits of the ID are
    // used. Example: ID 0x1234 gives 22 12 34.
    byte[] rqstPdu = new byte[1 + 2];
    rqstPdu[0] = _READ_RQST_SID;
    rqstPdu[1] = (byte) (did >> 8);
    rqstPdu[2] = (byte) (did >> 0);
    try {
      _tp.send(rqstPdu);
      _currentRqst.setExpireTime();
    } catch (Exception ex) {
      _doFail(_currentRqst, ex);
    }
  }

  //------------------------------------------------------------------------------------------
  //
  private void _println(final String msg, final PrintStream os) {
    // Prints nothing unless the object was built with debug set.
    if (_debug)
      os.printf("       >> [ECU=%d] %s\n", _tp.getEcuAddr(), msg);
  }

  //------------------------------------------------------------------------------------------
  //
  // For debugging transactions
  private void _printResult(final Request rqst, final boolean success) {
    if (!_debug) return; // Only for debug version
    if (rqst.getActivity() != Activity.READ && rqst.getActivity() != Activity.WRITE) return;

    String dataName = rqst.getDataName();
    // _debug_nm_length only grows, so names are right-aligned to the longest name printed so far;
    // with a longest name of 10 characters, a 3-character name gets 7 leading spaces.
    if (dataName.length() > _debug_nm_length) {
      _debug_nm_length = dataName.length();
    }
    String s;
    for (s = dataName; s.length() < _debug_nm_length; s = " " + s) {
      ;
    }

    if (_debug_nf == null) {
      _debug_nf = NumberFormat.getNumberInstance();
      _debug_nf.setMinimumFractionDigits(3);
      _debug_nf.setMaximumFractionDigits(3);
    }
    final String n;
    // _txTm stays 0 for a request never sent, such as a queued one failed by disconnect; otherwise
    // elapsed milliseconds are shown as seconds, 1234 ms giving 1.234 sec in a locale using a dot.
    if (rqst.getTxTime() == 0) {
      n = "n/a";
    } else {
      n = _debug_nf.format(0.001 * (System.currentTimeMillis() - rqst.getTxTime())) + " sec";
    }
    final PrintStream os = success ? System.out : System.err;
    final String msg = success ? " SUCCESS[" : " FAIL   [";
    _println(rqst.getActivity() + msg + s + "], tm=" + n, os);
  }

  //------------------------------------------------------------------------------------------
  //
  private void _handleRxRead(InputStream payloadStream) {
    try {
      // Positive reply SIDs are the request SID plus 0x40 (0x22 to 0x62, 0x31 to 0x71), and 0x7F
      // marks a negative reply.
      final int service_id = payloadStream.read(); // read the 1st byte
      switch (service_id) {
        case _READ_POS_RESP_SID: {
          // The cast holds because READ requests are created only with a DataReadListener, by
          // requestReadData.
          final DataReadListener readListener = (DataReadListener) _currentRqst.getListener();
          final String dataName = _currentRqst.getDataName();
          try {
            final DataItemDb dataItem = _ecuDb.getDataItem(dataName);
            // decode reads the rest of the stream after the SID; a throw from decode, or from the
            // listener itself, reaches the catch and fails the same request.
            final DataValue value = ConversionUtil.decode(dataItem, payloadStream, this);
            readListener.readRequestSucceeded(dataName, value, dataItem.getFractionDigits());
            _printResult(_currentRqst, true);
            _currentRqst = null;
          } catch (Exception ex) {
            ex.printStackTrace();
            _doFail(_currentRqst, ex);
          }
          break;
        }
            
        // Cell-group requests are READ activities, so their routine-control replies arrive here;
        // unlike data reads, they are not printed by _printResult.
        case _ROUTINE_CTRL_POS_RESP_SID: {
          final DataReadListener readListener = (DataReadListener) _currentRqst.getListener();
          final String dataName = _currentRqst.getDataName();
          try {
            final byte[] b = new byte[3];
            payloadStream.read(b); // read rid, and sub id...

            // decodeCellInfo gets the stream positioned after those three bytes; fraction digits
            // are reported as 0.
            final DataValue value = ConversionUtil.decodeCellInfo(payloadStream);
            readListener.readRequestSucceeded(dataName, value, 0);
            _currentRqst = null;
          } catch (Exception ex) {
            _doFail(_currentRqst, ex);
          }
          break;
        }

        case _NEG_RESP_SID: {
            // A negative reply is 7F, the rejected request SID, then the response code; any code
            // fails the request.
            payloadStream.read(); // Navigate over the request SID
            final int responseCode = payloadStream.read(); // Get NRC
            _doFail(_currentRqst, new Exception("Ecu response code: 0x" + Integer.toHexString(responseCode)));
            break;
        }
        // An unexpected SID is ignored and the request stays in flight until update5Msec times it
        // out.
        default:
            break;
      }
    } catch (IOException ex) {
      _doFail(_currentRqst, ex);
    }
  }

  //------------------------------------------------------------------------------------------
  //
  private void _handleRxWrite(InputStream payloadStream) {
    try {
      final int service_id = payloadStream.read(); // read the 1st byte
      switch (service_id) {
        case _WRITE_POS_RESP_SID: {
          // The cast holds because WRITE requests are created only by requestWriteData with a
          // DataWriteListener; bytes after the SID are not checked.
          final DataWriteListener writeListener = (DataWriteListener) _currentRqst.getListener();
          try {
            writeListener.writeRequestSucceeded(_currentRqst.getDataName());
            _currentRqst = null;
          } catch (Exception ex) {
            _doFail(_currentRqst, ex);
          }
          break;
        }

        case _NEG_RESP_SID: {
            payloadStream.read(); // Navigate over the request SID
            int nrc = payloadStream.read(); // Get NRC
            _doFail(_currentRqst, new Exception("Ecu response code: 0x" + Integer.toHexString(nrc)));
            break;
        }
        
        // As for reads, other SIDs are left for the timeout.
        default:
            break;
      }
    } catch (IOException ex) {
      _doFail(_currentRqst, ex);
    }
  }

  //------------------------------------------------------------------------------------------
  //
  private void _handleRx(byte[] payload) {
    // Empty payloads and payloads arriving while no request is in flight are dropped.
    if (payload.length == 0 || _currentRqst == null) return;

    final ByteArrayInputStream payloadStream = new ByteArrayInputStream(payload);
    switch (_currentRqst.getActivity()) {
      case READ:
        _handleRxRead(payloadStream);
        break;
      case WRITE:
        _handleRxWrite(payloadStream);
        break;
    }
  }

  //------------------------------------------------------------------------------------------
  //
  private int _getCellGroupIndex(final String dataName) {
    try {
      // Takes the text between the first [ and the first ]; CellInfo[12] gives positions 9 and 11
      // and so 12. A missing ] or non-numeric text sends the exception path to -1.
      int start = dataName.indexOf("[") + 1;
      int end = dataName.indexOf("]");
      return Integer.parseInt(dataName.substring(start, end));
    } catch (Exception ex) {}
    return -1;
  }

    //------------------------------------------------------------------------------------------
    //
    private static class Request {

        /**
         * Absolute wall-clock time in milliseconds after which update5Msec fails the request.
         */
        private long _expireTm;
        /**
         * Send time in milliseconds, 0 until setExpireTime; used only for debug timing.
         */
        private long _txTm;
        private final String _dataName;
        private final DataValue _valueToWrite;
        private final Activity _activity;
        /**
         * A DataReadListener for reads and a DataWriteListener for writes; the receive handlers
         * cast it accordingly.
         */
        private final InterfaceListener _listener;

      public Request(String dataName, Activity activity, DataValue valueToWrite, final InterfaceListener listener) {
        _dataName = dataName;
        _activity = activity;
        _listener = listener;
        _valueToWrite = valueToWrite;
        // Long.MAX_VALUE keeps a queued request from timing out before it is sent.
        _expireTm = Long.MAX_VALUE;
      }

      public long getTxTime() {
        return _txTm;
      }

      /**
       * Called right after a successful send, so the timeout measures the wait for the reply.
       */
      public void setExpireTime() {
        final long timeout;
        switch (_activity) {
          case READ:
            timeout = _READ_TIMEOUT;
            break;
          case WRITE:
            timeout = _WRITE_TIMEOUT;
            break;
          default:
            timeout = _DEFAULT_TIMEOUT;
            break;
        }
        _txTm = System.currentTimeMillis();

        // Example: a read sent at time t expires at t + 3500 ms, a write at t + 15000 ms.
        _expireTm = _txTm + timeout;
      }

      public DataValue getValueToWrite() {
        return _valueToWrite;
      }

      public String getDataName() {
        return _dataName;
      }
      
      public InterfaceListener getListener() {
        return _listener;
      }

      public Activity getActivity(){
        return _activity;
      }

      public long getExpireTm() {
        return _expireTm;
      }
    }
    
    /**
     * Pairs the ECU to acknowledge with the listener told once every instance is idle.
     */
    private static class FlushRequest {
        
        private Ecu _ecu;
        private EcuListener _listener;
        
        public FlushRequest(Ecu ecu, EcuListener listener) {
            _ecu = ecu;
            _listener = listener;
        }
        
        public Ecu getEcu() {
            return _ecu;
        }
        
        public EcuListener getListener() {
            return _listener;
        }
    }
    
    /**
     * Static, so a flush requested through any instance pauses scheduling on all of them until
     * acknowledgement.
     */
    private static boolean _switchRqst = false;
    private static FlushRequest _flushRqst;
    // Counts the acknowledged switches; each ECU object compares it with _switchSeen.
    private static int _switchCount;
    // Every ECU object that has not been closed.
    private static final Set<UdsOnCanEcu> _allEcus = new HashSet<>();

  /**
   * Writes get a longer timeout than reads; any other activity uses the read timeout.
   */
  private static final long _WRITE_TIMEOUT = 15000;        // milliseconds
  private static final long _READ_TIMEOUT = 3500;         // milliseconds
  private static final long _DEFAULT_TIMEOUT = _READ_TIMEOUT;     // milliseconds
  /**
   * UDS service IDs and the cell-group routine identifier placed in request PDUs and matched
   * against the first byte of replies.
   */
  private static final byte _READ_RQST_SID = 0x22;
  private static final byte _WRITE_RQST_SID = 0x2E;
  private static final byte _READ_POS_RESP_SID = 0x62;
  private static final byte _WRITE_POS_RESP_SID = 0x6E;
  private static final byte _ROUTINE_CTRL_RQST_SID = 0x31;
  private static final byte _ROUTINE_CTRL_POS_RESP_SID = 0x71;
  private static final int  _CELL_GROUP_INFO_RID = 0xf024;
  private static final byte _NEG_RESP_SID = 0x7F;
  
  /**
   * Both handlers answer configuration reads: _eHandler also receives transport payloads and
   * counts mandatory parameters, _eHandlerOptional counts optional ones.
   */
  private final EventHandler _eHandler;
  private final OptionalEventHandler _eHandlerOptional;
  
  // There are several priority levels of requests. Higher priority requests are
  // serviced before lower priority requests are serviced. At any point in time,
  // only one request can be active.
  private final ArrayList<Request> _normalPriRqsts;
  private final ArrayList<Request> _highPriRqsts;
  private final ArrayList<Request> _highestPriRqsts;
  
  private final boolean _debug;
  private final EcuDb _ecuDb;
  private final ApplicationDb _appDb;
  private final Endianness _endianness;
  private final boolean _isApplication;
  private final Integer _flashFileCRC;

  // If ECU_A wants to switch, then ECU_B must flush all of its current requests before switching.
  // Any new requests for ECU_B will be put away in a reserve map stored locally in ECU_B: 
  private final HashMap<String, DataReadListener> _pendingReadRqstMap;
  private final HashMap<String, DataWriteListener> _pendingWriteRqstMap;
  // The switch count when this ECU object last failed its stored requests.
  private int _switchSeen = _switchCount;
  
  // Managed data members
  private final UdsOnCanTransportLayer _tp;

  // The current request that is being serviced
  private Request _currentRqst;
  
    // Parameters that drive calculation of data items
    private HashMap<String, DataValue> _mConfgParamNameToValue;
    /**
     * Non-null only while a retrieval is in progress; clearing it is what stops further completion
     * or failure reports.
     */
    private UdsOnCanEcuConfigurationListener _configListener;
    /**
     * Counts down per successful mandatory reply and is forced to 0 on the first mandatory
     * failure.
     */
    private int _outstandingConfigParams;
    /**
     * Counts down per optional reply, whether it succeeded or failed.
     */
    private int _outstandingOptionalConfigParams;
    
    // Connection has been closed?
    private boolean _disconnected;
    
    // Flash Loader
    private FlashLoader _flashLoader;

    private static final int _STARVATION_PREVENTION_TIME_MSEC = 5000;
    // Counts update5Msec calls between request promotions
    private static int _five_msec_counter;

  // For aligning and timing debug output.
  private int _debug_nm_length;
  /**
   * Created on the first debug print, fixed to exactly three fraction digits.
   */
  private NumberFormat _debug_nf;
}
