package com.bravelia.bms.ui.screens.Logger;

import java.io.File;
import java.text.SimpleDateFormat;

public interface LoggerConstants {
	
	public enum LoggerStatus {
		ON, OFF
	};
	
	public enum LoggerTarget {
	    LOCAL_CSV, LTS_DATABASE
	};
	
	public enum DataType {
		FLOAT, INT, CELL_DATA, FLOAT_ARRAY, INT_ARRAY, INVALID
	};
	
	/**
	 * Shortest logging interval in milliseconds.
	 */
	int MIN_DELAY_MSEC = 100;
	int MAX_NUM_COLUMNS_PER_FILE = 255;
    int NUM_STATIC_COLUMNS_PER_FILE = 2; 
    /**
     * 253 data columns per file: 255 total minus the 2 fixed columns.
     */
    int MAX_NUM_DATA_COLUMNS_PER_FILE = MAX_NUM_COLUMNS_PER_FILE - NUM_STATIC_COLUMNS_PER_FILE;
    /**
     * Data file size limit of 10,000,000 bytes.
     */
    long MAX_DATA_FILE_SIZE_BYTES = 10000000;
	String PROPERTY_PREFIX = "com.bravelia.bms.logger"; //$NON-NLS-1$
	String LOGGING_RATE_PROPERTY = "logging.rate.msec"; //$NON-NLS-1$
	String OUTPUT_TARGET_PROPERTY = "output.target"; //$NON-NLS-1$
	String OUTPUT_FILE_PATH_PROPERTY = "output.file.path"; //$NON-NLS-1$
	String ALLOW_SPLIT_PROPERTY = "allow.split"; //$NON-NLS-1$
	String AUTO_START_PROPERTY = "auto.start"; //$NON-NLS-1$
	String AUTO_RESTART_PROPERTY = "auto.restart"; //$NON-NLS-1$
    String LTS_USER_ID_PROPERTY = "lts.userid"; //$NON-NLS-1$
    String LTS_USER_PW_PROPERTY = "lts.password"; //$NON-NLS-1$
    String LTS_DATASET_PROPERTY = "lts.dataset"; //$NON-NLS-1$

    /**
     * These paths are written with Windows separators, turned into the platform's, and are built
     * once, when the interface is first loaded, from the user's home directory.
     */
    String DATA_DIR = System.getProperty("user.home")  //$NON-NLS-1$
    + "\\altair\\svc\\data\\".replace('\\', File.separatorChar);
    String CONF_DIR = System.getProperty("user.home")  //$NON-NLS-1$
    + "\\altair\\svc\\conf\\".replace('\\', File.separatorChar);
    String LOG_DIR = System.getProperty("user.home")  //$NON-NLS-1$
    + "\\altair\\svc\\log\\".replace('\\', File.separatorChar);
    String ARCHIVE_GOOD_DIR = System.getProperty("user.home")  //$NON-NLS-1$
    + "\\altair\\svc\\archive.good\\".replace('\\', File.separatorChar);
    String ARCHIVE_BAD_DIR = System.getProperty("user.home")  //$NON-NLS-1$
    + "\\altair\\svc\\archive.bad\\".replace('\\', File.separatorChar);

    /**
     * A SimpleDateFormat is not thread safe, and this single shared instance needs outside
     * synchronization if it is used from several threads.
     */
    SimpleDateFormat TIME_STAMP_FORMAT = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
}
