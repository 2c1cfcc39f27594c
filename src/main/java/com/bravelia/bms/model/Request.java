package com.bravelia.bms.model;

/**
 * Wrapper class used to associate a data name and an Ecu instance for placing an Ecu data
 * request into a queue.  An instance of this class is immutable.
 */
public class Request
{
	/**
	 * No setters are defined, so the fields are never changed after construction.
	 */
	private Ecu _ecu;

	private int _rqstID;

	private String _dataName;

	public Request(Ecu ecu, String dataName, int rqstID)
	{
		_ecu = ecu;
		_rqstID = rqstID;
		_dataName = dataName;
	}

	public String getDataName()
	{ return _dataName; }

	public Ecu getEcu()
	{ return _ecu; }

	public int getRequestID()
	{ return _rqstID; }
}
