/*
 * Loads configuration once, in the static initializer. Up to three classpath property files are
 * merged into one RequiredProperties object, and definitions named by the pls.deployment system
 * property, plus version entries, are then substituted into every value. The typed getters read
 * that shared object, apply SecurityManager checks, and turn missing or malformed values into
 * ConfigurationException. The initializer also registers IdiConfig, so Config lookups land here,
 * and installs a ProgrammingError handler that logs through Context.
 */
package com.sellafen.util.system;

import com.sellafen.util.misc.Config;
import com.sellafen.util.misc.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * IDI 为IDI公司提供相关的系统层服务
 * 
 */
public class IDI {

    /**
     * 部署定义属性的名字，后缀取自系统属性 pls.deployment<br>
     */
    private static final String _DEFN_PROP_NAME = "com.sellafen.util.system.IDI.defns."
            + System.getProperty("pls.deployment");

    /**
     * 这些配置文件位于类的classPath下面
     */
    private static final String[] _cfgFiles = { "pls_client.properties",
            "pls_server.properties", "idi_config.properties" };

    /**
     * 实际加载成功的配置文件
     */
    private static String[] _usedCfgFiles;

    /**
     * 系统版本
     */
    public static final String VERSION;

    /**
     * 编译者
     */
    public static final String BUILD_USER;

    /**
     * 编译日期
     */
    public static final String BUILD_DATE;

    /**
     * 编译年份
     */
    public static final int BUILD_YEAR;

    /**
     * 系统名称
     */
    public static final String TITLE;

    // server's deployment type
    public static final int VERBOSE_LEVEL = 0;
    public static final int DEV_LEVEL = 1;
    public static final int PREVIEW_LEVEL = 2;
    public static final int ALPHA_LEVEL = 3;
    public static final int BETA_LEVEL = 4;
    public static final int PROD_LEVEL = 5;
    /**
     * Indexed by the level constants above: _TYPES[DEV_LEVEL] is "dev", so getDeploymentLevel
     * returns the matching index directly.
     */
    public static final String[] _TYPES = { "verbose", "dev", "preview",
                                           "alpha", "beta", "prod" };

    /**
     * 从配置文件加载的属性，没有任何属性时为null
     */
    private static RequiredProperties _properties = new RequiredProperties();

    static {
    	/*
    	 * 加载所有的 配置文件
    	 */
        ArrayList loadedFiles = new ArrayList();
        // Each file is loaded into the same object in array order, so a key in a later file
        // overrides that key from an earlier one.
        for (int i = 0; i < _cfgFiles.length; i++) {
            _loadFile(_cfgFiles[i], loadedFiles);
        }
        // Taken before _expandDefinitions, which puts the version into $PLS_VERSION and IDI_VERSION.
        VERSION = Config.VERSION;

        /*
         * 属性列表为空，则属性设置为null
         */
        if (!_properties.propertyNames().hasMoreElements()) {
            // With no keys at all the object is dropped, so getProperty returns null and
            // getRequiredProperty reports the file names.
            _properties = null;
        } else {
        	/*
        	 * 展开版本相关的信息
        	 */
            _expandDefinitions();
            // Only files actually read are recorded.
            _usedCfgFiles = new String[loadedFiles.size()];
            loadedFiles.toArray(_usedCfgFiles);
            for (int i = 0; i < _usedCfgFiles.length; i++) {
                System.err.println("Loaded properties from file '"
                        + _usedCfgFiles[i] + "'.");
            }
        }
        if (System.getProperty("pls.deployment") != null) {
            // A deployment was named but has no definition property, so the process exits with
            // status -1 during class initialisation.
            if (_properties == null
                    || _properties.getProperty(_DEFN_PROP_NAME) == null) {
                System.err.println("No such PLS configuration: "
                        + _DEFN_PROP_NAME + "\nTerminating server.");
                System.exit(-1);
            } else {
                System.err.println("Using PLS configuration: "
                        + System.getProperty("pls.deployment"));
            }
        }

        // Registered only after the properties are expanded, so lookups through IdiConfig see
        // final values; ProgrammingError.register throws IllegalStateException if a handler is
        // already set, which fails this initializer.
        Config.register(new IdiConfig());
        ProgrammingError.register(new ContextLogHandler());

        /*
         * 初始化编译 的版本号
         */
        BUILD_USER = Config.BUILD_USER;
        BUILD_DATE = Config.BUILD_DATE;
        BUILD_YEAR = Config.BUILD_YEAR;
        TITLE = Config.TITLE;
    }

    // ////////////////////////////////////////
    // public static methods
    // ////////////////////////////////////////

    public static void main(String[] args) {
        Config.main(args);
    }

    /**
     * Checks that the compiled version is at least <code>minimumVersion</code>.
     * 
     * @exception Exception thrown if the check fails
     */
    public static void checkMinimumVersion(String minimumVersion)
            throws Exception {
        Utilities.checkMinimumVersion("IDI Utilities", VERSION, minimumVersion);
    }

    private static String _loadResource(String resource) {
        // Returned unchanged when anything fails, including a missing resource.
        String rc = "ERROR";
        try {
            URL url = IDI.class.getResource(resource);
            URLConnection connection = url.openConnection();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[4000];
            int count = 0;
            // Reads in 4000-byte chunks until read returns -1; a zero-length read waits 10 ms and
            // retries. The bytes are decoded with the platform default charset.
            do {
                count = in.read(buffer);
                if (count > 0) {
                    bytes.write(buffer, 0, count);
                } else if (count == -1) {
                    in.close();
                    rc = new String(bytes.toByteArray());
                } else {
                    // nothing read ... try again
                    Thread.sleep(10);
                }
            } while (count >= 0);
        } catch (Exception e) {
        }
        return rc;
    }

    /**
     * 获取部署类型，未指定或无法识别时为 PROD_LEVEL
     * 
     * @return 
     */
    public static int getDeploymentLevel() {
    	// jvm ，jre指定的参数
        String type = System.getProperty("pls.deployment.type");
        // Matching ignores case: "Beta" becomes "beta", found at index 4, which is BETA_LEVEL. A
        // missing or unknown value falls through to PROD_LEVEL.
        if (type != null) {
            type = type.toLowerCase();
        }
        for (int i = 0; i < _TYPES.length; i++) {
            if (_TYPES[i].equals(type)) {
                return i;
            }
        }
        return PROD_LEVEL;
    }

    public static String getVersion() {
        return VERSION;
    }

    public static String getCompanyName() {
        return "Integrated Dynamics, Inc.";
    }

    public static String getLicenseAgreement() {
        return _loadResource("resources/PLS_LICENSE.txt");
    }

    private static void _loadFile(String cfgFile, ArrayList loadedFiles) {
        try {
            ClassLoader loader = IDI.class.getClassLoader();
            // The stream is null when the file is not on the classpath; that file, like one whose
            // load throws, is then neither loaded nor listed.
            InputStream in = loader.getResourceAsStream(cfgFile);
            if (in != null) {
                _properties.load(in);
                loadedFiles.add(cfgFile);
            }
        } catch (Exception e) {
        }
    }

    public static Properties getProperties() {
        // May return null when no configuration was loaded.
        SecurityManager security = System.getSecurityManager();
        if (security != null) {
            security.checkPropertiesAccess();
        }
        return _properties;
    }

    /**
     * Returns the configuration property, or null if not found
     */
    public static String getProperty(String name) {
        String property = null;
        // With no configuration loaded, no access check is made and null is returned.
        if (_properties != null) {
            SecurityManager security = System.getSecurityManager();
            if (security != null) {
                security.checkPropertyAccess(name);
            }
            property = _properties.getProperty(name);
        }
        return property;
    }

    public static int getIntProperty(String name, int defaultValue) {
        String value = getProperty(name);
        int intValue;
        try {
            // Only a present value is parsed: missing gives defaultValue, "12" gives 12, and "abc"
            // raises ConfigurationException.
            if (value == null) {
                intValue = defaultValue;
            } else {
                intValue = Integer.parseInt(value);
            }
        } catch (Exception e) {
            throw new ConfigurationException("Property '" + name
                    + "' must be an integer.");
        }
        return intValue;
    }

    /**
     * Returns the required configuration property as an integer
     */
    public static int getRequiredIntProperty(String name)
            throws ConfigurationException {
        String value = getRequiredProperty(name);
        int intValue;
        try {
            // Absence has already failed inside getRequiredProperty; here a non-integer such as
            // "1.5" fails.
            intValue = Integer.parseInt(value);
        } catch (Exception e) {
            throw new ConfigurationException("Property '" + name
                    + "' must be an integer.");
        }
        return intValue;
    }

    /**
     * Returns the required configuration property as a boolean
     */
    public static boolean getRequiredBooleanProperty(String name)
            throws ConfigurationException {
        String value = getRequiredProperty(name);
        // Lower-cased first, so "TRUE" and "False" pass; anything else, such as "yes", is
        // rejected.
        value = value.toLowerCase();
        boolean boolValue;
        if (value.equals("true")) {
            boolValue = true;
        } else if (value.equals("false")) {
            boolValue = false;
        } else {
            throw new ConfigurationException("Property '" + name
                    + "' must be either 'true' or 'false'.");
        }
        return boolValue;
    }

    /**
     * Returns the PLS property
     */
    public static String getRequiredProperty(String name)
            throws ConfigurationException {
        if (_properties == null) {
            // None of the candidate files yielded a key, so the message lists all of them,
            // comma-separated.
            StringBuffer buffer = new StringBuffer();
            buffer.append("Config files not found: ");
            for (int i = 0; i < _cfgFiles.length; i++) {
                if (i != 0) {
                    buffer.append(", ");
                }
                String test = _cfgFiles[i];
                buffer.append(test);
            }
            throw new ConfigurationException(buffer.toString());
        }
        SecurityManager security = System.getSecurityManager();
        if (security != null) {
            security.checkPropertyAccess(name);
        }
        // RequiredProperties throws ConfigurationException naming the key when it is absent.
        return _properties.getRequiredProperty(name);
    }

    /**
     * Returns the names of the configuration files.
     * 
     * @return names of the configuration files
     */
    public static String[] getConfigurationFileNames() {
        // Hands out a copy, so callers cannot alter the recorded list.
        return _usedCfgFiles.clone();
    }

    /**
     * 展开部署定义（含版本信息），替换各属性值中的定义名
     */
    private static void _expandDefinitions() {
        String defns = getProperty(_DEFN_PROP_NAME);
        if (defns == null) {
            defns = "";
        }
        // The version entries are appended after the deployment's own definitions and separated by
        // ';', so each becomes its own token.
        defns = defns + "; $PLS_VERSION=" + VERSION + ";" + " IDI_VERSION="
                + VERSION + ";";

        if (defns != null) {
            StringTokenizer st = new StringTokenizer(defns, ";");
            while (st.hasMoreTokens()) {
                String defn = st.nextToken();
                // Tokens without '=' are ignored, such as the empty one between adjacent
                // semicolons. Name and value are trimmed, so " $X = a " replaces "$X" with "a".
                // Definitions apply in order, so a replacement containing a later definition's
                // name is expanded by that later pass.
                int equals = defn.indexOf('=');
                if (equals != -1) {
                    String searchString = defn.substring(0, equals).trim();
                    String replacementString = defn.substring(equals + 1)
                            .trim();
                    _replace(searchString, replacementString);
                }
            }
        }
    }

    private static void _replace(String searchString, String replacementString) {
        // An empty search string would match at every position, so it is skipped.
        if (searchString.length() == 0) {
            return;
        }
        Enumeration names = _properties.propertyNames();
        while (names.hasMoreElements()) {
            String name = (String)names.nextElement();
            // The definition property itself is left as loaded.
            if (name.equals(_DEFN_PROP_NAME)) {
                continue;
            }
            String value = _properties.getProperty(name);
            boolean changed = false;
            int i;
            int from = 0;
            do {
                // The search resumes after each inserted replacement, so a replacement
                // containing its own search string is not expanded again.
                i = value.indexOf(searchString, from);
                if (i != -1) {
                    // For example, value "a FOO b FOO" with FOO replaced by BAR: the match at 2
                    // gives "a BAR b FOO" and the search resumes at 5; the match at 8 gives "a BAR
                    // b BAR"; then nothing more matches.
                    value = value.substring(0, i) + replacementString
                            + value.substring(i + searchString.length());
                    from = i + replacementString.length();
                    changed = true;
                }
            } while (i != -1);
            if (changed) {
                // Only values that changed are written back.
                _properties.setProperty(name, value);
            }
        }
    }

    private static class ContextLogHandler implements
            ProgrammingError.LogHandler {

        public void log(Throwable t) {
            try {
                // Logged through the current thread's context log; if that throws anything, the
                // trace goes to standard error instead.
                com.sellafen.util.system.Context.getCurrentLog().println(
                                                                       80,
                                                                       t);
            } catch (Throwable dontCare) {
                System.err.println("PROGRAMMING ERROR:");
                t.printStackTrace(System.err);
            }
        }
    }

    /**
     * Routes Config lookups to IDI's properties, with their access checks and
     * ConfigurationException on missing required keys.
     */
    private static class IdiConfig extends Config {

        @Override
        public final String getProperty(String name) {
            return IDI.getProperty(name);
        }

        @Override
        public final String getRequiredProperty(String name)
                throws ConfigurationException {
            return IDI.getRequiredProperty(name);
        }
    }

}
