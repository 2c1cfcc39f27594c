package com.bravelia.bms.model;

import com.bravelia.bms.cal.model.MemoryImage;
import com.bravelia.bms.can.CANConnectionClosedException;
import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.model.db.ApplicationDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.types.Endianness;

/**
 * EcuManager calls update5Msec on each managed Ecu every tick, and calls disconnect and then close
 * when the Ecu is dropped.
 */
public interface Ecu
{
	/**
	 * EcuManager does not use these priorities for its own queues; they are passed with read and
	 * write requests.
	 */
	public static enum Priority
	{
		NORMAL_PRIORITY,
		HIGH_PRIORITY,
		HIGHEST_PRIORITY
	}

	/**
	 * EcuManager only queues INITIALIZE, DISCONNECT, DISCONNECT_ALL and FLUSH; READ and WRITE go
	 * through requestReadData and requestWriteData.
	 */
	public static enum Activity
	{
		READ,
		WRITE,
		INITIALIZE,
		DISCONNECT,
		DISCONNECT_ALL,
		FLUSH
	}

	/**
	 * Returns a reference to the EcuDb that matches this Ecu.
	 *
	 * @return EcuDb reference matching this ECU
	 */
	public EcuDb getEcuDb();

	/**
	 * Method to allow the caller to get access to the ApplicationDb belonging to this Ecu object.  The contents of this
	 * ApplicationDb can change if the Ecu is running a bootloader, for example.  To be safe, every time you need to use
	 * the ApplicationDb for this Ecu, you should request the current instance using this method.
	 *
	 * @return the ApplicationDb for this object
	 */
	public ApplicationDb getApplicationDb();

	/**
	 * Updates the Ecu state once every 5 milliseconds.
	 */
	public void update5Msec();

	/**
	 * Called when the application exits.  The method can be used to clean up any state of each Ecu instance to avoid
	 * any problems when the JVM exits the main method.
	 */
	public void close();

	/**
	 * Stops each Ecu instance from sending CAN messages and leaves the CAN bus.
	 */
	public void disconnect();

	/**
	 * Indicates whether this Ecu is disconnected or not.
	 * @return true if this Ecu is disconnected from the bus and false if it is not
	 */
	public boolean isDisconnected();

	/**
	 * Returns the value for the requested config param.
	 *
	 * @param configParamName the config param name
	 * @return the value for the config param
	 * @throws EcuConfigurationException if the configuration for this Ecu doesn't match when calibration says it should.
	 */
	public DataValue getConfigParamValue(String configParamName) throws EcuConfigurationException;

	/**
	 * Request read data of the given priority associated with the supplied name from the Ecu component. The ReadListener listener
	 * passed in is called when the data is available to the caller.
	 *
	 * @param dataName the name of the data item to read.
	 * @param rqstPri the priority level to assign to this request
	 * @param listener a listener which is notified of the results of the read
	 */
	public void requestReadData(String dataName, Priority rqstPri, DataReadListener listener);

	/**
	 * Request write data of the given priority. The WriteListener listener
	 * passed in is called when the this is done writing the data.
	 *
	 * @param dataName the name of the value being verified. This is used to identify the write request
	 * @param value the value being written.
	 * @param rqstPri the priority level to assign to this request
	 * @param listener a listener which is notified of the results of the write
	 */
	public void requestWriteData(String dataName, DataValue value, Priority rqstPri, DataWriteListener listener);

	/**
	 * requests to flush static information that resides in the destination
	 * ecu's memory into the source ecu for duplication.
	 *
	 * @param dstEcu      the ecu
	 * @param listener    listener
	 */
	public void requestEcuFlush(Ecu dstEcu, EcuListener listener);

	/**
	 * Gets the CANDriver being used by this Ecu so that it can be used to do other things within the Ecu framework.
	 *
	 * @return the CANDriver being used by the Ecu
	 * @throws CANConnectionClosedException if the CAN driver being used by the Ecu was closed while the method was running
	 */
	public CANDriver getCANDriver() throws CANConnectionClosedException;

	/**
	 * Returns the Ecu address.
	 */
	public int getEcuAddress();

	/**
	 * Returns the Flash File CRC.
	 */
	public Integer getFlashFileCRC();

	/**
	 * Returns the EndiannessType of the device
	 */
	public Endianness.EndiannessType getEndiannessType();

	/**
	 * Indicates if this ECU is running its application code or not
	 *
	 * @return true if the ECU is running application code, false otherwise.
	 */
	public boolean isApplication();

	/**
	 * Listeners receive notifyPrintMsg calls with printed messages from this Ecu.
	 */
	public void addPrintListener(EcuPrintListener listener);

	public void removePrintListener(EcuPrintListener listener);

	/**
	 * Progress, failure and success are reported through the given FlashProgressListener.
	 */
	public void startFlashProgramming(MemoryImage mi, FlashProgressListener fpl) throws Exception;

	public void cancelFlashProgramming();



}
