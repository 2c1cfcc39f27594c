/*
 * Reports the build number, timestamp and user, read once from the buildinfo.properties resource,
 * which is resolved relative to Main's package. Each getter triggers the load on first use.
 */
package com.sellafen.dd.tools;

import com.sellafen.dd.ui.Main;

import java.util.Properties;

public class DDTVersion {

	public static String getBuildTimetstamp() {
		_initBuildProperties();
		return _buildTimestamp;
	}
	
	public static String getVersion() {
		_initBuildProperties();
		// Prefixes the fixed major part; for example, build.number 42 gives "1.5.42".
		return _MAJOR_VERSION + _version;
	}

	public static String getBuildUserName() {
		_initBuildProperties();
		return _buildUserName;
	}
	
	/**
	 * A null _version marks the load as not yet done; after it, getProperty's default keeps the
	 * value non-null. A missing resource or a read failure is swallowed, leaving every value
	 * "???".
	 */
	private static void _initBuildProperties() {
		if (_version == null) {
			Properties props = new Properties();
			try {
				props.load(Main.class.getResourceAsStream("buildinfo.properties"));
			}
			catch(Exception ex) {}
			_version = props.getProperty("build.number", "???");
			_buildTimestamp = props.getProperty("build.timestamp", "???");
			_buildUserName = props.getProperty("build.user.name", "???");
		}
	}
	
	private static String _version, _buildTimestamp, _buildUserName;
	
	private static final String _MAJOR_VERSION = "1.5.";
}
