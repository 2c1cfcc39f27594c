package com.bravelia.stubs.ecu;

import com.bravelia.bms.can.CANDriver;
import com.bravelia.bms.can.CANDriverImpl;
import com.bravelia.bms.cfg.BaseEcuDb;
import com.bravelia.bms.cfg.builds.BuildTypes;
import com.bravelia.bms.model.db.DataItemDb;
import com.bravelia.bms.model.db.DbException;
import com.bravelia.bms.model.db.EcuDb;
import com.bravelia.bms.model.db.EmbeddedDataType;
import com.bravelia.bms.model.types.Endianness;
import com.bravelia.bms.uds.UdsOnCanTransportLayer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Stand-in for a battery ECU (a device that cannot be had here): answers the service tool's UDS
 * requests on the CAN bus, through the project's own transport layer, for one build chosen from
 * the project's EcuDbs (com.bravelia.bms.cfg.builds).
 *
 * It holds the raw bytes of every data item of that build (element size and byte order from the
 * build): reads (22) answer what is held, writes (2E) are stored, the cell-info routine
 * (31 01 F024) answers from the held cell-group items. Identification items hold the build's
 * ids; other values start at zero or come from a values file of "name = v1, v2, ..." lines
 * (physical values; the last one repeats to the end of an array). Writing User_command_reset_faults
 * clears the fault-related items; writing SVC_Tool_Enter_Boot enters the boot loader, which then
 * answers as the boot-loader build (-boot) and takes a download (34 RequestDownload, 36
 * TransferData, 37 RequestTransferExit per page), keeping the bytes of each
 * page, until ECUReset (11 01) starts the application build again with the values it held.
 * The application also broadcasts its string messages 0x18FF<msg><address> once a second. A
 * CP_INTERNAL build keeps an LMU table that the internal CAN configuration frames (0x19EFFAFB,
 * answers on 0x19EFFBFA) read and write.
 *
 *   java com.bravelia.stubs.ecu.BatteryEcu -build COMMERCIAL_CP_V3_018 [-app 0] [-addr 3]
 *        [-tool 0xF9] [-boot CP_BOOT_LOADER_0300] [-values FILE]... [-driver SPEC] [-canChannel N]
 *        [-verbose]
 */
public class BatteryEcu implements UdsOnCanTransportLayer.Listener
{
	public static void main(String[] args)
	{
		try {
			String build = null;
			String boot = "CP_BOOT_LOADER_0300";
			ArrayList<String> valuesFiles = new ArrayList<>();
			String driverSpec = "kvaser";
			int appId = 0;
			int ecuAddr = 3;
			int toolAddr = 0xF9;
			int channel = 0;
			boolean verbose = false;
			for (int k = 0; k < args.length; k++) {
				if (args[k].equals("-build")) {
					build = args[++k];
				} else if (args[k].equals("-boot")) {
					boot = args[++k];
				} else if (args[k].equals("-values")) {
					valuesFiles.add(args[++k]);
				} else if (args[k].equals("-driver")) {
					driverSpec = args[++k];
				} else if (args[k].equals("-app")) {
					appId = Integer.decode(args[++k]);
				} else if (args[k].equals("-addr")) {
					ecuAddr = Integer.decode(args[++k]);
				} else if (args[k].equals("-tool")) {
					toolAddr = Integer.decode(args[++k]);
				} else if (args[k].equals("-canChannel")) {
					channel = Integer.decode(args[++k]);
				} else if (args[k].equals("-verbose")) {
					verbose = true;
				} else {
					throw new IllegalArgumentException("Bad command line option: " + args[k]);
				}
			}
			if (build == null) {
				throw new IllegalArgumentException("-build NAME is required (a class of com.bravelia.bms.cfg.builds)");
			}

			CANDriver.Settings settings = CANDriverImpl.setDriver(driverSpec);
			if (settings.containsKey("channel")) {
				settings.put("channel", channel);
				settings.put("baud_rate", CANDriver.BaudRate.BITRATE_125K);
			}
			CANDriver driver = CANDriverImpl.getInstance();
			driver.initialize(settings);

			BatteryEcu ecu = new BatteryEcu(driver, ecuAddr, toolAddr, _getEcuDb(build), appId, _getEcuDb(boot), verbose);
			for (String f : valuesFiles) {
				ecu.loadValues(f);
			}
			System.out.println("ECU " + build + " at address " + ecuAddr + " for tool " + toolAddr);
			ecu.run();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			System.exit(1);
		}
	}

	public BatteryEcu(CANDriver driver, int ecuAddr, int toolAddr, EcuDb ecuDb, int appId, EcuDb bootDb, boolean verbose)
	{
		_driver = driver;
		_appDb = ecuDb;
		_appId = appId;
		_bootDb = bootDb;
		// The ECU's own address goes in the transport layer's tool slot, so its ids mirror the tool's.
		_tp = new UdsOnCanTransportLayer(driver, ecuAddr, toolAddr, verbose);
		_tp.addListener(this);
		_setBuild(ecuDb, appId);
		_lmuTable = new int[ecuDb.getMaxNumberOfLMUs()][5];
		driver.addRxListener(pkt -> {
			if (pkt.getCanID() == _INTERNAL_CFG_RX_ID && _ecuDb.getID().getBuildID().equals(BuildTypes.CP_INTERNAL)) {
				_handleInternalConfig(pkt.getData());
			}
		});
	}

	public void run()
		throws InterruptedException
	{
		long nextBroadcast = 0;
		while (true) {
			Thread.sleep(5L);
			_driver.runOneTimeStep();
			_tp.update5Msec();
			if (System.currentTimeMillis() >= nextBroadcast && _ecuDb != _bootDb) {
				_broadcast();
				nextBroadcast = System.currentTimeMillis() + 1000;
			}
		}
	}

	/**
	 * Lines "name = v1, v2, ..." of physical values; # starts a comment.
	 */
	public void loadValues(String fileName)
		throws Exception
	{
		try (BufferedReader rd = new BufferedReader(new FileReader(fileName))) {
			for (String line = rd.readLine(); line != null; line = rd.readLine()) {
				line = line.trim();
				int pos = line.indexOf('=');
				if (line.isEmpty() || line.startsWith("#") || pos == -1) {
					continue;
				}
				String[] vals = line.substring(pos + 1).split(",");
				float[] values = new float[vals.length];
				for (int k = 0; k < vals.length; k++) {
					values[k] = Float.parseFloat(vals[k].trim());
				}
				setValue(line.substring(0, pos).trim(), values);
			}
		}
	}

	/**
	 * Stores physical values as the item's raw elements; the last value fills the rest.
	 */
	public void setValue(String name, float... values)
		throws Exception
	{
		DataItemDb item = _item(name);
		EmbeddedDataType type = item.getElementType();
		byte[] raw = _values.get(item.getDataID());
		for (int k = 0; k < item.getTotalNumElements(); k++) {
			float v = values[Math.min(k, values.length - 1)];
			long iv = (type == EmbeddedDataType.FLOAT) ? Float.floatToIntBits(v)
				: Math.round((double) v / item.getScaleFactor());
			_putElement(raw, k * type.getDataLength(), type.getDataLength(), iv);
		}
	}

	/**
	 * Physical value of one element of an item, as held.
	 */
	public float getValue(String name, int index)
		throws Exception
	{
		DataItemDb item = _item(name);
		EmbeddedDataType type = item.getElementType();
		int len = type.getDataLength();
		long iv = _getElement(_values.get(item.getDataID()), index * len, len);
		switch (type) {
		case FLOAT:  return Float.intBitsToFloat((int) iv);
		case INT8:   return (byte) iv * item.getScaleFactor();
		case INT16:
		case INT16S: return (short) iv * item.getScaleFactor();
		case INT32:  return (int) iv * item.getScaleFactor();
		default:     return iv * item.getScaleFactor();
		}
	}

	public EcuDb getEcuDb()
	{
		return _ecuDb;
	}

	/**
	 * Pages received by the boot loader, by start address.
	 */
	public Map<Integer, byte[]> getFlashMemory()
	{
		return _flash;
	}

	@Override
	public void notifyRxTransportMsg(byte[] payload)
	{
		if (payload.length == 0) {
			return;
		}
		int sid = payload[0] & 0xFF;
		try {
			switch (sid) {
			case 0x22: _handleRead(payload); break;
			case 0x2E: _handleWrite(payload); break;
			case 0x31: _handleRoutine(payload); break;
			case 0x34: _handleRequestDownload(payload); break;
			case 0x36: _handleTransferData(payload); break;
			case 0x37: _handleTransferExit(payload); break;
			case 0x11: _handleReset(payload); break;
			default:   _tp.send(new byte[] { 0x7F, (byte) sid, _NRC_SERVICE_NOT_SUPPORTED }); break;
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void _handleRead(byte[] payload)
		throws Exception
	{
		int did = _did(payload);
		byte[] raw = _values.get(did);
		if (payload.length != 3 || raw == null) {
			_negative(0x22, payload.length != 3 ? _NRC_BAD_LENGTH : _NRC_OUT_OF_RANGE, did);
			return;
		}
		byte[] response = new byte[3 + raw.length];
		response[0] = 0x62;
		response[1] = payload[1];
		response[2] = payload[2];
		System.arraycopy(raw, 0, response, 3, raw.length);
		System.out.println("READ  " + _items.get(did).getName());
		_tp.send(response);
	}

	private void _handleWrite(byte[] payload)
		throws Exception
	{
		int did = _did(payload);
		byte[] raw = _values.get(did);
		if (raw == null || payload.length != 3 + raw.length) {
			_negative(0x2E, raw == null ? _NRC_OUT_OF_RANGE : _NRC_BAD_LENGTH, did);
			return;
		}
		System.arraycopy(payload, 3, raw, 0, raw.length);
		DataItemDb item = _items.get(did);
		System.out.println("WRITE " + item.getName() + " = " + getValue(item.getName(), 0));
		_tp.send(new byte[] { 0x6E, payload[1], payload[2] });

		if (item.getName().equals("User_command_reset_faults") && getValue(item.getName(), 0) != 0) {
			for (DataItemDb d : _ecuDb.getDataItems()) {
				if (d.getFaultRelated()) {
					Arrays.fill(_values.get(d.getDataID()), (byte) 0);
				}
			}
			System.out.println("FAULTS cleared");
		} else if (item.getName().equals("SVC_Tool_Enter_Boot") && getValue(item.getName(), 0) != 0) {
			_setBuild(_bootDb, _BOOT_LOADER_APP_ID);
			System.out.println("BOOT LOADER " + _bootDb.getID());
		}
	}

	private void _handleRoutine(byte[] payload)
		throws Exception
	{
		int rid = payload.length >= 4 ? _did(new byte[] { 0, payload[2], payload[3] }) : -1;
		if (payload.length != 6 || payload[1] != 0x01 || rid != _CELL_INFO_RID) {
			_negative(0x31, _NRC_OUT_OF_RANGE, rid);
			return;
		}
		int cg = ((payload[4] & 0xFF) << 8) | (payload[5] & 0xFF);
		int temps = Math.max(1, _ecuDb.getMaxNumberOfTemperatures());
		int cgs = Math.max(1, _ecuDb.getMaxNumberOfCellGroups());
		// Cell-info layout: V, T, SOC and capacity as int16 (2^-13 V, 2^-6 degC, 2^-10, 2^-4 Ah),
		// then the balance byte.
		byte[] info = new byte[8];
		_putWords(info, _heldValue("LMU_Volt_cg", cg) * 8192f, _heldValue("LMU_Temp_meas", cg * temps / cgs) * 64f,
			_heldValue("CORE_SOC_cg", cg) * 1024f, _heldValue("C_Cell_Capacity_Ah", 0) * 16f);
		byte[] response = new byte[4 + info.length + 1];
		System.arraycopy(payload, 0, response, 0, 4);
		response[0] = 0x71;
		System.arraycopy(info, 0, response, 4, info.length);
		System.out.println("CELL-INFO[" + cg + "]");
		_tp.send(response);
	}

	private void _handleRequestDownload(byte[] payload)
		throws Exception
	{
		if (_ecuDb != _bootDb) {
			_negative(0x34, _NRC_NOT_IN_SESSION, -1);
			return;
		}
		if (payload.length != 11 || payload[1] != 0x00 || payload[2] != 0x44) {
			_negative(0x34, _NRC_OUT_OF_RANGE, -1);
			return;
		}
		_dlAddress = (int) _bigEndian(payload, 3);
		_dlSize = (int) _bigEndian(payload, 7);
		_dlData = new ByteArrayOutputStream();
		_dlCounter = 1;
		// maxNumberOfBlockLength 0x0102: SID, counter and 256 data bytes per TransferData
		_tp.send(new byte[] { 0x74, 0x20, 0x01, 0x02 });
	}

	private void _handleTransferData(byte[] payload)
		throws Exception
	{
		if (_dlData == null || payload.length < 2) {
			_negative(0x36, _NRC_SEQUENCE_ERROR, -1);
		} else if ((payload[1] & 0xFF) != _dlCounter) {
			_negative(0x36, _NRC_WRONG_BLOCK_COUNTER, payload[1] & 0xFF);
		} else if (_dlData.size() + payload.length - 2 > _dlSize) {
			_negative(0x36, _NRC_TRANSFER_SUSPENDED, _dlAddress);
		} else {
			_dlData.write(payload, 2, payload.length - 2);
			_dlCounter = (_dlCounter + 1) & 0xFF;
			_tp.send(new byte[] { 0x76, payload[1] });
		}
	}

	private void _handleTransferExit(byte[] payload)
		throws Exception
	{
		if (_dlData == null || _dlData.size() != _dlSize) {
			_negative(0x37, _NRC_SEQUENCE_ERROR, -1);
			return;
		}
		_flash.put(_dlAddress, _dlData.toByteArray());
		System.out.printf("FLASH page 0x%05X, %d bytes\n", _dlAddress, _dlSize);
		_dlData = null;
		_tp.send(new byte[] { 0x77 });
	}

	private void _handleReset(byte[] payload)
		throws Exception
	{
		if (payload.length != 2 || payload[1] != 0x01) {
			_negative(0x11, _NRC_OUT_OF_RANGE, -1);
			return;
		}
		_tp.send(new byte[] { 0x51, 0x01 });
		_dlData = null;
		_setBuild(_appDb, _appId);
		System.out.println("RESET, application " + _appDb.getID());
	}

	/**
	 * Read: 00 0A 00 00 00 30 lmu 02, answered by 01 enabled bn bn bn sn sn cgs and 02 temps.
	 * Write: 00 0C 02 00 08 30 lmu 02 selects the LMU, then 01 ... and 02 ... as above set its row.
	 */
	private void _handleInternalConfig(byte[] d)
	{
		if (d[0] == 0x00 && (d[1] == 0x0A || d[1] == 0x0C)) {
			_lmuIndex = d[6] & 0xFF;
			if (d[1] == 0x0A && _lmuIndex < _lmuTable.length) {
				int[] row = _lmuTable[_lmuIndex];
				byte[] bn = { (byte) (row[1] / 10000), (byte) (row[1] / 100 % 100), (byte) (row[1] % 100) };
				_driver.send(new CANDriver.Packet(_INTERNAL_CFG_TX_ID, true,
					new byte[] { 1, (byte) row[0], bn[0], bn[1], bn[2], (byte) (row[2] / 100), (byte) (row[2] % 100), (byte) row[3] }));
				_driver.send(new CANDriver.Packet(_INTERNAL_CFG_TX_ID, true, new byte[] { 2, (byte) row[4], 0, 0, 0, 0, 0, 0 }));
			}
		} else if (d[0] == 0x01 && _lmuIndex < _lmuTable.length) {
			_lmuTable[_lmuIndex] = new int[] { d[1], d[2] * 10000 + d[3] * 100 + d[4], d[5] * 100 + d[6], d[7], _lmuTable[_lmuIndex][4] };
		} else if (d[0] == 0x02 && _lmuIndex < _lmuTable.length) {
			_lmuTable[_lmuIndex][4] = d[1];
			System.out.println("LMU CONFIG[" + _lmuIndex + "] = " + Arrays.toString(_lmuTable[_lmuIndex]));
		}
	}

	private static long _bigEndian(byte[] b, int pos)
	{
		long v = 0;
		for (int k = 0; k < 4; k++) {
			v = (v << 8) | (b[pos + k] & 0xFF);
		}
		return v;
	}

	/**
	 * String messages 0..4: SOC (1/2 %) and accommodation << 5 | BMS state; pack voltage (1/16 V)
	 * and current (1/8 A); Vmin, Vmax (1/8192 V) and their cell ids; Tmin, Tmax (1/64 degC) and
	 * their zone ids in bytes 6, 7; the codes of the active faults.
	 */
	private void _broadcast()
	{
		byte[][] msgs = new byte[5][8];
		msgs[0][0] = (byte) Math.round(_heldValue("CORE_pack_SOC_pct", 0) * 2);
		msgs[0][5] = (byte) (((int) _heldValue("Fault_Accommodation", 0) << 5) | ((int) _heldValue("HVU_state", 0) & 0x1F));
		_putWords(msgs[1], _heldValue("CORE_pack_volt", 0) * 16, _heldValue("CORE_pack_curr_avg", 0) * 8);
		_putWords(msgs[2], _heldValue("CORE_Vmin", 0) * 8192, _heldValue("CORE_Vmax", 0) * 8192,
			_heldValue("Vmin_ID", 0), _heldValue("Vmax_ID", 0));
		_putWords(msgs[3], _heldValue("CORE_Tmin", 0) * 64, _heldValue("CORE_Tmax", 0) * 64);
		msgs[3][6] = (byte) _heldValue("Tmin_ID", 0);
		msgs[3][7] = (byte) _heldValue("Tmax_ID", 0);
		int n = 0;
		for (int k = 0; k < _ecuDb.getFaultDbs().size() && n < 8; k++) {
			if (_heldValue("fault_state", k) != 0) {
				msgs[4][n++] = (byte) _ecuDb.getFaultDbs().get(k).getFaultCode();
			}
		}
		for (int k = 0; k < msgs.length; k++) {
			_driver.send(new CANDriver.Packet(0x18FF0000 | (k << 8) | _tp.getToolAddr(), true, msgs[k]));
		}
	}

	private static void _putWords(byte[] data, float... words)
	{
		for (int k = 0; k < words.length; k++) {
			int v = Math.round(words[k]);
			data[2 * k] = (byte) (v >> 8);
			data[2 * k + 1] = (byte) v;
		}
	}

	private float _heldValue(String name, int index)
	{
		try {
			return getValue(name, index);
		}
		catch (Exception ex) {
			return 0f;
		}
	}

	private void _negative(int sid, byte nrc, int id)
		throws Exception
	{
		System.out.println("REJECT service 0x" + Integer.toHexString(sid) + " id " + id);
		_tp.send(new byte[] { 0x7F, (byte) sid, nrc });
	}

	private void _setBuild(EcuDb ecuDb, int appId)
	{
		_ecuDb = ecuDb;
		_littleEndian = new Endianness(ecuDb.getID().getBuildID()).getEndiannessType()
			== Endianness.EndiannessType.LITTLE_ENDIAN;
		_items.clear();
		// Every build answers the identification items of the base ECU, listed or not.
		for (DataItemDb d : BaseEcuDb.getBaseEcuDb().getDataItems()) {
			_items.put(d.getDataID(), d);
		}
		for (DataItemDb d : ecuDb.getDataItems()) {
			_items.put(d.getDataID(), d);
		}
		// Each build keeps the values it held, as non-volatile memory does across a reset.
		_values = _valuesByDb.get(ecuDb);
		if (_values != null) {
			return;
		}
		_values = new HashMap<>();
		_valuesByDb.put(ecuDb, _values);
		for (DataItemDb d : _items.values()) {
			_values.put(d.getDataID(), new byte[d.getTotalNumElements() * d.getElementType().getDataLength()]);
		}
		for (DataItemDb d : _items.values()) {
			try {
				switch (d.getName()) {
				case "C_Service_Tool_BuildTypeDb_ID": setValue(d.getName(), ecuDb.getID().getBuildID().getIdValue()); break;
				case "C_Service_Tool_EcuDb_ID":       setValue(d.getName(), ecuDb.getID().getIdValue()); break;
				case "C_Service_Tool_AppDb_ID":       setValue(d.getName(), appId); break;
				default: break;
				}
			}
			catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
		}
	}

	private DataItemDb _item(String name)
		throws DbException
	{
		try {
			return _ecuDb.getDataItem(name);
		}
		catch (DbException ex) {
			return BaseEcuDb.getBaseEcuDb().getDataItem(name);
		}
	}

	private void _putElement(byte[] raw, int pos, int len, long v)
	{
		for (int k = 0; k < len; k++) {
			int shift = 8 * (_littleEndian ? k : len - 1 - k);
			raw[pos + k] = (byte) (v >> shift);
		}
	}

	private long _getElement(byte[] raw, int pos, int len)
	{
		long v = 0;
		for (int k = 0; k < len; k++) {
			int shift = 8 * (_littleEndian ? k : len - 1 - k);
			v |= (raw[pos + k] & 0xFFL) << shift;
		}
		return v;
	}

	private static int _did(byte[] payload)
	{
		return payload.length < 3 ? -1 : ((payload[1] & 0xFF) << 8) | (payload[2] & 0xFF);
	}

	private static EcuDb _getEcuDb(String build)
		throws Exception
	{
		Class<?> cls = Class.forName("com.bravelia.bms.cfg.builds." + build);
		return (EcuDb) cls.getMethod("getInstance").invoke(null);
	}

	private static final int  _BOOT_LOADER_APP_ID = 4;
	private static final int  _INTERNAL_CFG_RX_ID = 0x19EFFAFB;
	private static final int  _INTERNAL_CFG_TX_ID = 0x19EFFBFA;
	private static final int  _CELL_INFO_RID = 0xF024;
	private static final byte _NRC_SERVICE_NOT_SUPPORTED = 0x11;
	private static final byte _NRC_BAD_LENGTH = 0x13;
	private static final byte _NRC_OUT_OF_RANGE = 0x31;
	private static final byte _NRC_SEQUENCE_ERROR = 0x24;
	private static final byte _NRC_TRANSFER_SUSPENDED = 0x71;
	private static final byte _NRC_WRONG_BLOCK_COUNTER = 0x73;
	private static final byte _NRC_NOT_IN_SESSION = 0x7F;

	private final CANDriver _driver;
	private final UdsOnCanTransportLayer _tp;
	private final EcuDb _appDb;
	private final int _appId;
	private final EcuDb _bootDb;
	private final HashMap<Integer, DataItemDb> _items = new HashMap<>();
	private final HashMap<EcuDb, HashMap<Integer, byte[]>> _valuesByDb = new HashMap<>();
	private final Map<Integer, byte[]> _flash = new ConcurrentSkipListMap<>();
	private HashMap<Integer, byte[]> _values;
	private EcuDb _ecuDb;
	private boolean _littleEndian;
	private ByteArrayOutputStream _dlData;
	private int _dlAddress;
	private int _dlSize;
	private int _dlCounter;
	private final int[][] _lmuTable;
	private int _lmuIndex;
}
