/*
 * Carries the settings of one logging run: CG and LMU counts, rate in milliseconds, start time,
 * the data items to log, whether output may be split, and the output target. All of them are set
 * together in the constructor and exposed only through getters. The item list is handed back as
 * the same Vector that was passed in.
 */
package com.bravelia.bms.ui.screens.Logger;

import com.bravelia.bms.model.db.DataItemDb;

import java.util.Vector;

public class LoggerConfiguration implements LoggerConstants {

	private int _numCGs;
    private int _numLMUs;
	private int _loggingRateMsec;
	private long _startTime;
	private Vector<DataItemDb> _dataItemList;
	private boolean _doSplit;
	private LoggerTarget _target;
	
	public LoggerConfiguration(int numCGs, int numLMUs, int loggingRateMsec,
			long startTime, Vector<DataItemDb> dataItemList, boolean doSplit, LoggerTarget target) {

		_numCGs = numCGs;
        _numLMUs = numLMUs;
		_loggingRateMsec = loggingRateMsec;
		_startTime = startTime;
		_dataItemList = dataItemList;
		_doSplit = doSplit;
		_target = target;
	}

	public int getNumCGs() {
		return _numCGs;
	}

    /**
     * Zero means the LMU count is not fixed by the configuration; any other value, negative
     * included, counts as fixed.
     */
    public boolean isNumLMUsFixedByConfig() {
        return(_numLMUs != 0); 
    }

	public int getNumLMUs() {
		return _numLMUs;
	}

	public int getLoggingRateMsec() {
		return _loggingRateMsec;
	}
	
	public long getStartTime() {
		return _startTime;
	}

	public Vector<DataItemDb> getDataItemList() {
		return _dataItemList;
	}

	public boolean getDoSplit() {
		return _doSplit;
	}

	public LoggerTarget getLoggerTarget() {
		return _target;
	}
}
