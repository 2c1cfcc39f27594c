package com.bravelia.bms.model.types;

import com.bravelia.bms.can.CANDriver;

/**
 *
 * Specifies a field programming tool supported by the application.
 *
 */
public class Tool
{
    /**
     * Returns the tool associated with the input tool name
     * (case-sensitive).  If the input name does not match any
     * tool names, the default SERVICE_TOOL is returned.
     *
     * @param stringName the String name of the tool to return
     * @return the tool associated with the input name
     */
    public static Tool getToolFromString(String stringName)
    {
        // Loop through all supported tools looking for one whose string
        // name matches the one passed in.

        for (Tool tool : _TOOLS)
        {
            // Throws NullPointerException on a null name, since equals is called on the argument.
            if (stringName.equals(tool.getStringName()))
                return tool;
        }

        // Any unknown name, including an empty one, falls back to the service tool rather than
        // failing.
        return SERVICE_TOOL;
    }



    public String getDisplayName()
    {
        return _displayName;
    }

    public String getStringName()
    {
        return _stringName;
    }

    /**
     * Returns the default address for the tool's connected ECU.
     *
     * @return the default address for the tool's connected ECU
     */
    public int getDefaultEcuAddress()
    {
        return _defaultEcuAddress;
    }

    /**
     * Returns the default CAN baud rate for the tool.
     *
     * @return the default CAN baud rate for the tool
     */
    public CANDriver.BaudRate getDefaultBaudRate()
    {
        return _defaultBaudRate;
    }

    /**
     * Returns the default CAN address for the tool.
     *
     * @return the default CAN address for the tool
     */
    public int getDefaultToolAddress()
    {
        return _defaultToolAddress;
    }

    /**
     *
     * Returns true if the application for this tool should display
     * a full-screen view of its interface (as opposed to a
     * windowed view).
     *
     * @return true if the application for this tool should display
     * a full-screen view of its interface
     */
    public boolean displayFullScreen()
    {
        return _fullScreen;
    }

    /**
     *
     * Returns true if the application for this tool should display
     * its window control buttons (minimize, maximize and close).
     *
     * @return true if the application for this tool should display
     * its window control buttons
     */
    public boolean displayWindowControl()
    {
        return _windowControl;
    }

    /**
     *
     * Specifies if the application for this tool should run the
     * license check prior to running the application.
     *
     * @return true if the license check should be run prior to
     * running the application
     */
    public boolean doLicenseCheck()
    {
        return _licenseCheck;
    }

    /**
     * Returns true if the tool has a keyboard and false otherwise.
     *
     * @return true if the tool has a keyboard and false otherwise
     */
    public boolean hasKeyboard()
    {
        return _hasKeyboard;
    }

    /**
     * Returns the class name of the look-and-feel class to use
     * when running the application for the tool type.
     *
     * @return the look-and-feel class name for the tool type
     */
    public String getLookAndFeelClassName()
    {
        return _lookAndFeelClsName;
    }

    /**
     * Specifies if the screen (supplied as a class name) should / can
     * be displayed for the tool.
     */
    public boolean isScreenSupported(String clsName)
    {
        // Loop through all excluded screens looking for one whose
        // class name matches the excluded one.

        for (String excClsName : _excludedScreenClsNames)
        {
            // A null class name throws NullPointerException as long as any screen is excluded.
            if (clsName.equals(excClsName))
                return false;
        }

        // An empty exclusion list makes every screen supported.
        return true;
    }



    /**
     * Constructor.
     *
     */
    private Tool(String dispName, String stringName,
                 boolean fullScreen, boolean windowControl, boolean licCheck,
                 boolean hasKB, String laf,
                 String[] excludedScrns)
    {
        // Every tool built without explicit addresses gets ECU address 3, tool address 249 and 125
        // kbit/s.
        this(dispName, stringName, 3, CANDriver.BaudRate.BITRATE_125K, 249,      // UDS-compliant BMS user tools default setting
             fullScreen, windowControl, licCheck, hasKB, laf, excludedScrns);
    }

    /**
     * Constructor.
     *
     */
    private Tool(String dispName, String stringName,
                 boolean fullScreen, boolean windowControl, boolean licCheck,
                 boolean hasKB, String laf)
    {
        // Tools that pass no exclusion list still have the wiring diagram screen hidden, so only
        // an explicit list can show it.
        this(dispName, stringName, 3, CANDriver.BaudRate.BITRATE_125K, 249,      // UDS-compliant BMS user tools default setting
             fullScreen, windowControl, licCheck, hasKB, laf, new String[] {"com.bravelia.bms.ui.screens.WiringDiagramScreen",});
    }

    /**
     * Constructor.
     *
     */
    private Tool(String dispName, String stringName,
                 int defEcuAdd, CANDriver.BaudRate defBaud, int defToolAdd,
                 boolean fullScreen, boolean windowControl, boolean licCheck,
                 boolean hasKB, String laf,
                 String[] excludedScrns)
    {
        // The excluded-screens array is stored as passed, so it is shared with the caller.
        _displayName = dispName;
        _stringName = stringName;
        _defaultEcuAddress = defEcuAdd;
        _defaultBaudRate = defBaud;
        _defaultToolAddress = defToolAdd;
        _fullScreen = fullScreen;
        _windowControl = windowControl;
        _licenseCheck = licCheck;
        _hasKeyboard = hasKB;
        _lookAndFeelClsName = laf;
        _excludedScreenClsNames = excludedScrns;
    }



    /**
     * Also the fallback for unmatched names in getToolFromString.
     */
    public static final Tool SERVICE_TOOL =                                  // tool configured for in-use BMS modules (ESS)
        new Tool("Bravelia BMS Service Tool", "service",
                 false, false, false, true, "com.sellafen.util.plaf.IdiLookAndFeel2");

    /**
     * Differs from SERVICE_TOOL only in running full screen with window controls shown.
     */
    public static final Tool SERVICE_TOOL_NET_BOOK =                         // same as SERVICE_TOOL, but with tool display mode optimized for NetBook
        new Tool("Bravelia BMS Service Tool", "service-netbook",
                 true, true, false, true, "com.sellafen.util.plaf.IdiLookAndFeel2");
    
    /**
     * Differs from the netbook variant in having no keyboard and its own look-and-feel.
     */
    public static final Tool SERVICE_TOOL_TOUCH_SCREEN =                     // same as SERVICE_TOOL, but with tool display mode optimized for touch-screen laptops
            new Tool("Bravelia BMS Service Tool", "service-touch",
                     true, true, false, false, "com.bravelia.bms.ui.lookandfeel.touch.SvcToolTouchLookAndFeel");

    /**
     * The only tool here that runs the license check before starting.
     */
    public static final Tool FACTORY_SETTINGS_TOOL =                         // factory settings tool (ESS)
        new Tool("Bravelia BMS Configuration Tool", "factory",
                 false, false, true, true, "com.sellafen.util.plaf.IdiLookAndFeel2");

    /**
     * Hides both logging screens as well as the wiring diagram.
     */
    public static final Tool POWER_MODULE_HMI =                              // tool for Power Module HMI system (special displays)
        new Tool("ALTI-ESS Power Module HMI", "pm-hmi",
                 true, true, false, false, "com.bravelia.bms.ui.lookandfeel.pm.PowerModuleHMILookAndFeel",
                 new String[] {"com.bravelia.bms.ui.screens.LoggingScreen",
                               "com.bravelia.bms.ui.screens.LoggingScreen2",
                               "com.bravelia.bms.ui.screens.WiringDiagramScreen"});

    /**
     * Must follow the constants above, because static fields initialize in source order and an
     * earlier reference would put nulls in this array. A tool missing from this list can never be
     * chosen by name.
     */
    private static final Tool[] _TOOLS = {SERVICE_TOOL,
                                          SERVICE_TOOL_TOUCH_SCREEN,
                                          FACTORY_SETTINGS_TOOL,
                                          POWER_MODULE_HMI,
                                          SERVICE_TOOL_NET_BOOK};

    private String _displayName;
    private String _stringName;
    private int _defaultEcuAddress;
    private CANDriver.BaudRate _defaultBaudRate;
    private int _defaultToolAddress;
    private boolean _fullScreen;
    private boolean _windowControl;
    private boolean _licenseCheck;
    private boolean _hasKeyboard;
    private String _lookAndFeelClsName;
    private String[] _excludedScreenClsNames;
}
