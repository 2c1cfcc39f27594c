/*
 * Exposes the connected ECU to an embedding program. Reads and writes of named data report back
 * through the listener passed with each request. Configuration values and the ECU database can be
 * looked up directly, and listeners are registered and fetched by their DataSourceType.
 */
package com.bravelia.bms.ui;

import com.bravelia.bms.model.DataReadListener;
import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.DataWriteListener;
import com.bravelia.bms.model.db.EcuDb;

/**
 * The data of the connected ECU, as offered to a program that embeds the tool.
 */
public interface DataSource {

	public void requestReadData(String dataName, int delayMsec, DataReadListener listener);

	public void requestWriteData(String dataName, DataValue value, DataWriteListener listener);

	public DataValue getConfigParamValue(String paramName) throws Exception;

	public EcuDb getEcuDb() throws Exception;

	public boolean isConnected();

	public void addDataSourceListener(DataSourceType type, DataSourceListener listener);

	public void removeDataSourceListener(DataSourceListener listener);

	public DataSourceListener getDataSourceListener(DataSourceType type) throws Exception;
}
