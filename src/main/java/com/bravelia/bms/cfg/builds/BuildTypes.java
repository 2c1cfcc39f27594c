package com.bravelia.bms.cfg.builds;

import com.bravelia.bms.model.db.BuildTypeDbID;

public class BuildTypes
{
	// WARNING:
	// Each build ID must be unique.
	// Once the build type is assigned, be sure to add it to the build info function so lookups by ID are available.
	public static final BuildTypeDbID AES_ECS_m = new BuildTypeDbID( 1 );
	public static final BuildTypeDbID AES_CP_m = new BuildTypeDbID( 2 );
	public static final BuildTypeDbID CP_INTERNAL = new BuildTypeDbID( 3 );
	public static final BuildTypeDbID COMMERCIAL_CP_hw = new BuildTypeDbID( 4 );
	public static final BuildTypeDbID ALTI_ESS_CP_hw = new BuildTypeDbID( 5 );
	public static final BuildTypeDbID CP_BOOT_LOADER = new BuildTypeDbID( 6 );
	public static final BuildTypeDbID IUPUI_CP_hw = new BuildTypeDbID( 7 );
	public static final BuildTypeDbID COMMERCIAL_CP_V3 = new BuildTypeDbID( 8 );
	public static final BuildTypeDbID ALTI_ESS_CP_V3 = new BuildTypeDbID( 9 );
	public static final BuildTypeDbID COMMERCIAL_NON_CAN_CP_V3 = new BuildTypeDbID( 10 );
	public static final BuildTypeDbID TRAINING_CP_V3 = new BuildTypeDbID( 11 );

	/**
	 * The Development build IDs are the Production build IDs plus this offset, so every Production build ID
	 * must stay below it.
	 */
	private static final int _ID_OFFSET_FOR_DEV = 100;

	/**
	 * Returns the development build for the given production build.
	 */
	static public BuildTypeDbID getDevelopment( BuildTypeDbID id_ )
	{
		// The result is not checked. Passing an ID that is already a development ID adds the
		// offset a second time.
		return new BuildTypeDbID( id_.getIdValue() + _ID_OFFSET_FOR_DEV );
	}

	/**
	 * Returns true if the given build ID is a development build.
	 */
	static public boolean isDevBuild( BuildTypeDbID buildTypeDbID_ )
	{
		// Throws NullPointerException for an ID that getBuildInfo does not recognise.
		return getBuildInfo( buildTypeDbID_.getIdValue() ).isDevelopment();
	}

	/**
	 * @param id_ the ID value for the requested item.  If this value is greater than the _ID_OFFSET_FOR_DEV,
	 *            a development build (i.e. the build ID minus the _ID_OFFSET_FOR_DEV) will be returned.
	 * @return the BuildInfo for the given build or null if not found.
	 */
	static public BuildInfo getBuildInfo( int id_ )
	{
		boolean dev = false;
		// The comparison is strict, so 100 itself is not treated as a development ID. It then
		// matches no case and null is returned. For example, 101 maps to build 1 as a development
		// build.
		if( id_ > _ID_OFFSET_FOR_DEV )
		{
			id_ = id_ - _ID_OFFSET_FOR_DEV;
			dev = true;
		}

		return getBuildInfo( id_, dev );
	}

	/**
	 * @param id_ the ID value for the requested item.
	 * @param dev_ true if this is for a development build.
	 * @return the BuildInfo for the given build or null if not found.
	 */
	static public BuildInfo getBuildInfo( int id_, boolean dev_ )
	{
		// Every ID defined above needs a case here. Without one, both lookups return null for that
		// ID.
		switch( id_ )
		{
			case 1:
				return new BuildInfo( id_, AES_ECS_m, "AES_ECS_m", dev_ );
			case 2:
				return new BuildInfo( id_, AES_CP_m, "AES_CP_m", dev_ );
			case 3:
				return new BuildInfo( id_, CP_INTERNAL, "CP_INTERNAL", dev_ );
			case 4:
				return new BuildInfo( id_, COMMERCIAL_CP_hw, "COMMERCIAL_CP_hw", dev_ );
			case 5:
				return new BuildInfo( id_, ALTI_ESS_CP_hw, "ALTI_ESS_CP_hw", dev_ );
			case 6:
				return new BuildInfo( id_, CP_BOOT_LOADER, "CP_BOOT_LOADER", dev_ );
			case 7:
				return new BuildInfo( id_, IUPUI_CP_hw, "IUPUI_CP_hw", dev_ );
			case 8:
				return new BuildInfo( id_, COMMERCIAL_CP_V3, "COMMERCIAL_CP_V3", dev_ );
			case 9:
				return new BuildInfo( id_, ALTI_ESS_CP_V3, "ALTI_ESS_CP_V3", dev_ );
			case 10:
				return new BuildInfo( id_, COMMERCIAL_NON_CAN_CP_V3, "COMMERCIAL_NON_CAN_CP_V3", dev_ );
			case 11:
				return new BuildInfo( id_, TRAINING_CP_V3, "TRAINING_CP_V3", dev_ );
			default:
				return null;
		}
	}

	public static class BuildInfo
	{
		public BuildInfo( int id_, BuildTypeDbID type_, String name_, boolean dev_ )
		{
			_id = id_;
			_type = type_;
			_name = name_;
			_dev = dev_;
		}

		public int getBuildID()
		{
			return _id;
		}

		public BuildTypeDbID getBuildType()
		{
			return _type;
		}

		public String getBuildName()
		{
			// For example, a development build of AES_ECS_m reports the name "AES_ECS_m(DEV)".
			return _name + ((_dev) ? ("(DEV)") : (""));
		}

		/**
		 * @return true if this is an application build
		 */
		public boolean isApplication()
		{
			// Compared by reference. This only holds if callers pass the CP_BOOT_LOADER constant
			// itself and not a new instance with the same value.
			return _type != CP_BOOT_LOADER;
		}

		/**
		 * @return true if this build is a development build
		 */
		public boolean isDevelopment()
		{
			return _dev;
		}

		private final int _id;
		private final boolean _dev;
		private final BuildTypeDbID _type;
		private final String _name;
	}
}
