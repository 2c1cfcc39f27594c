/*
 * Builds a UdsOnCanEcu for one tool/ECU address pair by probing the ECU over a single shared
 * transport in a background task. requestEcuInstanceImpl schedules EcuDbIdHandler, which then
 * reschedules itself every 5 ms and drives a chain of data reads: the build type, the application
 * database ID, the ECU database ID and, when the ECU database defines it, the flash file CRC. Each
 * read callback closes the current probing ECU, builds the next one from what it has learned and
 * requests the next item. The final ECU then retrieves its configuration, and the EcuListener is
 * told of success or failure, after which rescheduling stops.
 */
package com.bravelia.bms.uds;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.cfg.builds.BuildTypes;
import com.bravelia.bms.model.DataReadListener;
import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.EcuFactory;
import com.bravelia.bms.model.EcuListener;
import com.bravelia.bms.model.db.ApplicationDb;
import com.bravelia.bms.model.db.BuildTypeDbID;
import com.bravelia.bms.model.db.ConfigDb;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.types.Endianness;
import com.bravelia.bms.model.types.IntegerDataValue;
import com.bravelia.bms.ui.BackgroundTaskHandler;

public class UdsOnCanEcuFactory extends EcuFactory
{
	
	
	@Override
	public void requestEcuInstanceImpl(CANDriver canDriver, 
			                              ConfigDb configDb, 
			                              EcuListener ecuListener, 
			                              int toolAddress, 
			                              int ecuAddress,
			                              boolean debug,
			                              boolean verbose)
	{
		// The first run comes after 10 ms; from then on the handler reschedules itself.
		BackgroundTaskHandler.schedule(10, new EcuDbIdHandler(canDriver, 
				                                              configDb, 
				                                              ecuListener, 
				                                              toolAddress,
				                                              ecuAddress,
				                                              debug,
				                                              verbose));
	}
	
	
	
	/**
	 * Serves both as the periodic task and as the DataReadListener of every probing ECU it
	 * creates, so its fields carry the discovery state from one read to the next.
	 */
	private static class EcuDbIdHandler implements BackgroundTaskHandler.SwingTask, DataReadListener
	{
		
		private final ConfigDb              _configDb;
		private final EcuListener           _ecuListener;
		private final CANDriver           _canDriver;
		private final int                   _toolAddress;
		private final int                   _ecuAddress;
		private final boolean               _debug;
		/**
		 * One transport is created per handler and shared by every probing ECU and by the final
		 * ECU; it is closed only on failure, so after success it stays with _ecu.
		 */
		private final UdsOnCanTransportLayer  _tp;
		
		/**
		 * Filled in by the read callbacks in this order: build type, then application DB ID, then
		 * ECU DB ID.
		 */
		private ApplicationDb.ID            _appDbID;
		private BuildTypeDbID               _buildTypeDbID;
		private EcuDb.ID                    _ecuDbID;
		/**
		 * _baseEcu is the current probing ECU and is replaced after each read; _ecu is the final
		 * ECU built by _doApplication.
		 */
		private UdsOnCanEcu                   _baseEcu;
		/**
		 * Null when the ECU database lacks the CRC item or the CRC read failed; it is passed as is
		 * to the final ECU.
		 */
		private Integer                     _flashFileCRC;
		/**
		 * Set once the listener has been notified; it stops both ticking and rescheduling.
		 */
		private boolean                     _done;
		private UdsOnCanEcu                   _ecu;

		public EcuDbIdHandler(CANDriver canDriver, 
				              ConfigDb configDb, 
				              EcuListener ecuListener, 
				              int toolAddress, 
				              int ecuAddress,
				              boolean debug,
				              boolean verbose)
		{
			_configDb       = configDb;
			_ecuListener    = ecuListener;
			_toolAddress    = toolAddress;
			_ecuAddress     = ecuAddress;
			_canDriver       = canDriver;
			_debug          = debug;
			
			_tp = new UdsOnCanTransportLayer(_canDriver, 
					                          _toolAddress, 
					                          _ecuAddress, 
					                          verbose);
		}
		

		@Override
		public void run()
		{
			if (!_done) {
				// First run: the probe uses the base database and a fixed big-endian order,
				// because the build type, which decides endianness, is not known yet.
				if (_baseEcu == null) {
					try {
						_baseEcu = new UdsOnCanEcu(_tp, 
								_configDb.getBaseEcuDb(), 
								null, 
								new Endianness(Endianness.EndiannessType.BIG_ENDIAN),
								null, 
								false,
								_debug);
						
						_baseEcu.requestReadData("C_Service_Tool_BuildTypeDb_ID", 
								                 Ecu.Priority.NORMAL_PRIORITY,
								                 this);
					}
					catch(Exception ex) {
						// If the constructor threw, _baseEcu is still null and requestFailed
						// reports an initialization failure; otherwise the null item name leads to
						// its final else-branch.
						requestFailed(null, null, ex);
					}
				}
				else {
					// Later runs tick the probing ECU so that its pending read can progress and
					// call back here.
					_baseEcu.update5Msec();
				}
				
				// The final ECU is also ticked while its configuration retrieval runs.
				if (_ecu != null) {
					_ecu.update5Msec();
				}
			}
			
			if (!_done) {
				BackgroundTaskHandler.schedule(5, this);
			}
		}


		/**
		 * The item name picks the next step, forming the chain BuildTypeDb_ID, AppDb_ID, EcuDb_ID,
		 * CORE_Flash_File_CRC; every value is cast to IntegerDataValue, so each item must decode
		 * as an integer.
		 */
		@Override
		public void readRequestSucceeded(String dataName, DataValue value, int fractionDigits)
		{
			if (dataName.equals("C_Service_Tool_AppDb_ID")) {
				_appDbID = new ApplicationDb.ID(((IntegerDataValue)value).getIntValue());
				_baseEcu.requestReadData("C_Service_Tool_EcuDb_ID", Ecu.Priority.HIGHEST_PRIORITY, this);
			}
			else if (dataName.equals("C_Service_Tool_BuildTypeDb_ID")) {
				final int tempBuildID = ((IntegerDataValue)value).getIntValue();
				        // IDs of 0x100 or more carry the build type above the low byte: 0x0305
				        // gives 3, while 0x42 stays 0x42.
				        _buildTypeDbID = new BuildTypeDbID((tempBuildID >= 0x100) ? (tempBuildID / 0x100) : tempBuildID);
				        
				// The probe is rebuilt because endianness and application mode depend on the build
				// type just learned.
				_baseEcu.close();
				_baseEcu = new UdsOnCanEcu(_tp, 
				                        _configDb.getBaseEcuDb(), 
                                        null,
                                        new Endianness(_buildTypeDbID),
                                        null, 
                                        BuildTypes.getBuildInfo(_buildTypeDbID.getIdValue()).isApplication(),
                                        _debug);
				
				_baseEcu.requestReadData("C_Service_Tool_AppDb_ID", Ecu.Priority.HIGHEST_PRIORITY, this);                                        
			}
			else if (dataName.equals("C_Service_Tool_EcuDb_ID")) {
				// The ECU DB ID is qualified by the build type, so this branch relies on the
				// build-type branch, or its fallback in requestFailed, having run first.
				_ecuDbID = new EcuDb.ID(_buildTypeDbID, ((IntegerDataValue)value).getIntValue());
				_baseEcu.close();
				// Only read the flash CRC when the ECU database defines it
				try { _configDb.getEcuDb(_ecuDbID).getDataItem("CORE_Flash_File_CRC");
				}
				catch(Exception ex) {
					    // Any exception from that lookup skips the CRC read and goes straight to
					    // building the final ECU.
					    _flashFileCRC = null;
					_doApplication(_appDbID, _ecuDbID);
					return;
				}
				try {
					// Unlike the earlier probes, this one uses the specific ECU and application
					// databases, because the CRC item was found in that ECU database.
					_baseEcu = new UdsOnCanEcu(_tp, 
						_configDb.getEcuDb(_ecuDbID),
						_configDb.getApplicationDb(_appDbID),
						new Endianness(_buildTypeDbID),
						null, 
						BuildTypes.getBuildInfo(_buildTypeDbID.getIdValue()).isApplication(),
						_debug);
					_baseEcu.requestReadData("CORE_Flash_File_CRC", Ecu.Priority.HIGHEST_PRIORITY, this);
				} catch (Exception ex) {
					_doInitializeFailed(ex);
				}	
			}
			else if (dataName.equals("CORE_Flash_File_CRC")) {
				_flashFileCRC = ((IntegerDataValue)value).getIntValue();
				_baseEcu.close();
				_doApplication(_appDbID, _ecuDbID);
			}
		}

		/**
		 * Failures are told apart by item name: a failed build-type read falls back to a default
		 * build type and continues, a failed CRC read continues without a CRC, and any other
		 * failure ends initialization.
		 */
		@Override
		public void requestFailed(Ecu.Activity activity, String dataName, Exception ex)
		{
			// No probe exists yet, so constructing it in run() threw.
			if (_baseEcu == null) {
				_doInitializeFailed(ex);
			}
			else if (dataName != null && dataName.equals("C_Service_Tool_BuildTypeDb_ID")) {
				// Fallback build type used when the ECU does not answer the build-type read; the
				// chain then continues with the application DB ID, as on the success path.
				_buildTypeDbID =  BuildTypes.AES_ECS_m;
				_baseEcu.close();
				_baseEcu = new UdsOnCanEcu(_tp, 
                        _configDb.getBaseEcuDb(), 
                        null,
                        new Endianness(_buildTypeDbID),
                        null, 
                        BuildTypes.getBuildInfo(_buildTypeDbID.getIdValue()).isApplication(),
                        _debug);

		        _baseEcu.requestReadData("C_Service_Tool_AppDb_ID", Ecu.Priority.HIGHEST_PRIORITY, this);           
			}
			else if ("CORE_Flash_File_CRC".equals(dataName)) {
				_flashFileCRC = null;
				_baseEcu.close();
				_doApplication(_appDbID, _ecuDbID);
			}
			else {
				// Also reached when the application or ECU DB ID read fails, since those reads
				// have no recovery path.
				_doInitializeFailed(new Exception("Failure to connect at address 0x0" + _ecuAddress));
			}
		}

		/**
		 * Builds the final ECU from every discovered ID and the CRC, then asks it to retrieve its
		 * configuration; the anonymous listener reports either outcome, and both end the task.
		 */
		private void _doApplication(ApplicationDb.ID appDbID, EcuDb.ID ecuDbID)
		{
			_baseEcu.close();
			try { _ecu = new UdsOnCanEcu(_tp, 
						                  _configDb.getEcuDb(ecuDbID),
						                  _configDb.getApplicationDb(appDbID),
										  new Endianness(_buildTypeDbID),
										  _flashFileCRC, 
										  BuildTypes.getBuildInfo(_buildTypeDbID.getIdValue()).isApplication(),
										  _debug);

				_ecu.retrieveConfiguration(new UdsOnCanEcuConfigurationListener() {
					@Override
					public void ecuConfigurationComplete(UdsOnCanEcu ecu)
					{
						_doInitalizeSucceeded();
					}

					@Override
					public void ecuConfigurationFailed(UdsOnCanEcu ecu, Exception ex)
					{
						_doInitializeFailed(ex);					
					}
				});
			}
			catch(Exception ex) {
				_doInitializeFailed(ex);
			}
		}
		
		/**
		 * On success _ecu and the transport stay open for the listener to use.
		 */
		private void _doInitalizeSucceeded()
		{
			_ecuListener.requestSucceeded(_ecu);			
			_done = true;
		}
		
		/**
		 * Closes the final ECU, if one was built, and the shared transport, then reports the
		 * failure as an INITIALIZE activity with no item name.
		 */
		private void _doInitializeFailed(Exception ex)
		{
			if (_ecu != null) {
				_ecu.close();
			}
			
			_tp.close();
			_ecuListener.requestFailed(Ecu.Activity.INITIALIZE, null, ex);
			_done = true;
		}
		
	}

}
