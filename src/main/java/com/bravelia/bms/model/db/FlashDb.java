/*
 * Describes one stored software image: an ID scoped to an application ID, the application ID
 * again, a version number and a display name, all set once in the constructor.
 */
package com.bravelia.bms.model.db;

/**
 * A representation of a software image stored in the database.
 */
public class FlashDb {

	public static class ID extends AbstractDbID {
		public ID(ApplicationDb.ID ctx, int id) {
			super(ctx, id);
			// The null check runs after the superclass constructor, since the super call must come
			// first.
			if (ctx == null)
				throw new NullPointerException("null application");
		}

		public ApplicationDb.ID getAppID() {
			return (ApplicationDb.ID) ctx;
		}

		@Override
		public String getIdTypeName() {
			return "Calibration-ID";
		}
	}

	private ID _id;
	private ApplicationDb.ID _appID;
	private String _verName;
	private int _versionNumber;

	/**
	 * The display name comes last here but is stored as _verName.
	 */
	public FlashDb(ID id, ApplicationDb.ID appID, int versionNumber, String verDisplayName) {
		_id = id;
		_verName = verDisplayName;
		_appID = appID;
		_versionNumber = versionNumber;
	}

	public ID getID() {
		return _id;
	}

	public String getVersionDisplayName() {
		return _verName;
	}

	public ApplicationDb.ID getAppID() {
		return _appID;
	}

	public int getVersionNumber() {
		return _versionNumber;
	}
}
