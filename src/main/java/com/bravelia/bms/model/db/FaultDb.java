/*
 * Holds one fault definition: an ID scoped to an ECU ID, a fault code, a name, a parameter pattern
 * with its scale, and a description, all set in the constructor.
 */
package com.bravelia.bms.model.db;

public class FaultDb {

	public static class ID extends AbstractDbID {

		public ID(EcuDb.ID ctx, int id) {
			super(ctx, id);
		}

		/**
		 * The constructor takes an EcuDb.ID as the context, which this cast relies on.
		 */
		public EcuDb.ID getEcuID() {
			return (EcuDb.ID) ctx;
		}

		@Override
		public String getIdTypeName() {
			return "Fault-ID";
		}
	}
	
	private ID _id;
	private int _faultCode;
	private String _name;
	private String _paramPattern;
	private float _paramScale;
	private String _description;
	
	public FaultDb(ID id, int code, String name, String paramPattern, float paramScale, String description) {
		_id = id;
		_faultCode = code;
		_name = name; 
		_paramPattern = paramPattern;
		_paramScale = paramScale;
		_description = description;
	}
	
	public ID getID() {
		return _id;
	}

	public int getFaultCode() {
		return _faultCode;
	}

	public String getName() {
		return _name;
	}
	
	public String getParamPattern() {
		return _paramPattern;
	}

	public float getParamScale() {
		return _paramScale;
	}
	
	public String getDescription() {
		return _description;
	}
}
