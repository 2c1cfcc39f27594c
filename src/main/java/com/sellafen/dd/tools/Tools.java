/*
 * Static helpers shared by the tools: loading a serialized Project, reading and writing .dd
 * definition lists, mapping the project source tree to component names and file lists, building
 * factory-default and build-configuration parameter lists, and reporting errors. .dd files are
 * read and written as XML first, with Java object serialization as the fallback in each direction.
 * Component names are paths relative to the project source root with forward slashes.
 * getSourceFileList and getConfigParams turn a BuildConfig's component names back into directories
 * under that root.
 */
package com.sellafen.dd.tools;

import com.sellafen.dd.model.BuildConfig;
import com.sellafen.dd.model.BuildDependancy;
import com.sellafen.dd.model.DataDefn;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.Project;
import com.sellafen.dd.model.SVCToolAccess;
import com.sellafen.dd.model.StorageClass;
import com.sellafen.dd.tools.xml.DDBuilderFactory;
import com.sellafen.dd.tools.xml.DDWriter;
import com.sellafen.util.xml.XMLFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

public class Tools {

    /**
     * Deserializes the stored Project and rebuilds it through Project.createCopy with the file it
     * came from. The file stream is closed whether or not reading succeeds.
     */
    public static Project loadProject(File ddPrjFile) throws Exception {
        FileInputStream fis = new FileInputStream(ddPrjFile);
        try {
            ObjectInputStream ois = new ObjectInputStream(fis);
            Project prjTmp = (Project) ois.readObject();
            return Project.createCopy(ddPrjFile, prjTmp);

        }
        finally {
            fis.close();
        }
    }

    public static String getDate() {
        // The formatter is built on first use and then shared. Locale.US keeps day and month names
        // in English whatever the default locale is.
        if (_DF == null)
            _DF = new SimpleDateFormat("E MMM dd HH:mm:ss yyyy", Locale.US);
        return _DF.format(new Date());
    }

    /**
     * The debug system property picks the mode. Unset behaves as stack; show prints the trace and
     * also shows it in a dialog; none reports nothing. Any other value prints a complaint naming
     * the bad value and the original error's text.
     */
    public static void handleError(Throwable th) {
        String mode = System.getProperty("debug");
        if (mode == null)
            mode = "stack";

        if (mode.equals("show")) {
            th.printStackTrace(System.err);

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            th.printStackTrace(pw);
            pw.close();
            String s = sw.toString();
            // Counts newlines and cuts at the 21st, so the dialog shows the first 21 lines
            // followed by a truncation marker.
            int n = 0;
            for (int k = 0; k < s.length(); k++) {
                char ch = s.charAt(k);
                if (ch == '\n') {
                    if (++n > 20) {
                        s = s.substring(0, k) + "...\n(TRUNCATED)";
                        break;
                    }
                }
            }
            JOptionPane.showMessageDialog(null, s, "ERROR", JOptionPane.ERROR_MESSAGE, null);
        }
        else if (mode.equals("none"))
            ;
        else if (mode.equals("stack")) {
            th.printStackTrace(System.err);
        }
        else {
            new Exception("INVALID-VALUE-SYS-PROPERTY: debug - MUST BE show, stack, none [ERROR=" + th + "]")
                    .printStackTrace();
        }
    }

    /**
     * Copies only the fields listed. Anything else on the new Parameter, such as the build
     * dependency, stays as the no-argument constructor leaves it.
     */
    public static Parameter clone(Parameter p) {
        Parameter p2 = new Parameter();
        p2.setName(p.getName());
        p2.setDescription(p.getDescription());
        p2.setStorageClass(p.getStorageClass());
        p2.setDataType(p.getDataType());
        p2.setScale(p.getScale());
        p2.setDefaultValue(p.getDefaultValue());
        p2.setOverrideValue(p.getOverrideValue());
        p2.setNumElements(p.getNumElements());
        p2.setDecimalDigits(p.getDecimalDigits());
        p2.setSVCAccessType(p.getSVCAccessType());
        p2.setUnits(p.getUnits());
        return p2;
    }

    /**
     * Takes the parameters stored as NV_CALIBRATION or NV_CAL_RESTORE and returns a renamed clone
     * of each as a CALIBRATION parameter; for example, X becomes FD_X, described as its factory
     * default. Non-parameters are ignored, and the input list is not modified.
     */
    public static List<Parameter> getFactoryDefaultParameters(ArrayList pList) {
        ArrayList<Parameter> ppList = new ArrayList<Parameter>();
        for (Object obj : pList) {
            if (!(obj instanceof Parameter))
                continue;
            Parameter p = (Parameter) obj;
            StorageClass s = p.getStorageClass();
            if (s == StorageClass.NV_CALIBRATION || s == StorageClass.NV_CAL_RESTORE) {
                Parameter pp = clone(p);
                pp.setName("FD_" + p.getName());
                pp.setDescription("Factory Default value for " + p.getName());
                pp.setStorageClass(StorageClass.CALIBRATION);
                // A non-accessible original stays non-accessible; every other access type is
                // reduced to read-only.
                if (p.getSVCAccessType() == SVCToolAccess.N0N_ACCESSIBLE)
                    pp.setSVCAccessType(SVCToolAccess.N0N_ACCESSIBLE);
                else
                    pp.setSVCAccessType(SVCToolAccess.READ_ONLY);
                ppList.add(pp);
            }
        }
        return ppList;
    }

    public static ArrayList loadDataDefns(File ddFile) throws Exception {
        // Opens the file and hands it to the stream overload, which closes the stream after a
        // successful XML parse or serialization read.
        return loadDataDefns(new FileInputStream(ddFile));
    }

    public static ArrayList loadDataDefns(InputStream is) throws Exception {
        BufferedInputStream bis = new BufferedInputStream(is);
        // Marks the start so that a failed XML parse can rewind and retry as Java serialization.
        // If the parser consumed more than 10000 bytes, the mark is lost, reset throws, and the
        // XML error is rethrown instead.
        bis.mark(10000);
        try {
            XMLFactory factory = new XMLFactory(false);
            factory.register(new DDBuilderFactory());
            factory.setDefaultNamespace("idi-software.com/data_definitions");
            // The parser closes its input, also when it fails; the fallback must still read it.
            XMLFactory.ParseResult pr = factory.parse(new FilterInputStream(bis) { public void close() {} });
            bis.close();
            return (ArrayList) pr.getObjectModel();
        }
        catch (Exception ex) {
            try {
                bis.reset();
                return _loadDataDefnsJavaSerialization(bis);
            }
            catch (Exception exx) {

                // Both formats failed. The serialization error is only printed; the caller sees
                // the original XML error.
                exx.printStackTrace();

                throw ex;
            }
        }
    }

    /**
     * Rules are checked before anything is written, so a rejected list leaves the file untouched.
     * If the XML write fails, the file is rewritten with Java serialization; if that also fails,
     * the XML error is thrown.
     */
    public static void writeDataDefns(File ddFile, ArrayList<DataDefn> defnList) throws Exception {
        RuleChecker.check(defnList);
        try {
            DDWriter.writeDataDefns(ddFile, defnList);
        }
        catch (Exception ex) {
            try {
                _writeDataDefnsJavaSerialization(ddFile, defnList);
            }
            catch (Exception exx) {
                throw ex;
            }
        }
    }

    /**
     * Collects every non-hidden file, recursively, under the directory of each component named in
     * the configuration. The empty component name maps to the source root itself.
     */
    public static ArrayList getSourceFileList(Project ddPrj, BuildConfig cfg) {
        ArrayList srcFileList = new ArrayList();
        for (Iterator itr = cfg.getCompNameList().iterator(); itr.hasNext();) {
            String compName = (String) itr.next();

            File dir = getCompDirFile(ddPrj, compName);

            _appendSrcFiles(srcFileList, dir);

        }
        return srcFileList;
    }

    /**
     * Finds all .dd files under the source root and returns the distinct, sorted names of the
     * directories holding them. For example, engine/ctl/a.dd and engine/ctl/b.dd under the root
     * give the single entry engine/ctl.
     */
    public static ArrayList getCompNameList(Project ddPrj) throws Exception {
        File srcRoot = ddPrj.getSourceRootDir();

        ArrayList ddFileList = new ArrayList();
        _appendDDFiles(srcRoot, ddFileList);

        HashSet s = new HashSet();
        for (Iterator itr = ddFileList.iterator(); itr.hasNext();) {
            File ddFile = (File) itr.next();
            File compDirFile = ddFile.getParentFile();
            s.add(getCompName(ddPrj, compDirFile));
        }

        ArrayList compDirList = new ArrayList(s);
        Collections.sort(compDirList);

        return compDirList;
    }

    public static File getCompDirFile(Project ddPrj, String compName) {
        return new File(ddPrj.getSourceRootDir(), compName);
    }

    /**
     * Compares canonical paths. The root itself gives "", a directory inside it gives the rest of
     * the path after the separator with backslashes turned into slashes (root\engine\ctl gives
     * engine/ctl), and a directory outside it gives its full canonical path.
     */
    public static String getCompName(Project ddPrj, File compDirFile) throws Exception {
        String ddRootStr = ddPrj.getSourceRootDir().getCanonicalPath();
        String compDirStr = compDirFile.getCanonicalPath();
        if (compDirStr.equals(ddRootStr))
            return "";
        if (compDirStr.startsWith(ddRootStr))
            return compDirStr.substring(ddRootStr.length() + 1).replace('\\', '/');
        else
            return compDirStr;
    }

    /**
     * Reloads every .dd file among the configuration's sources and returns the BUILD_DEPENDENT
     * parameters that have a default value. Each returned parameter's override is set to the
     * configuration's value for its name, or to its own default when the configuration has none.
     */
    public static List<Parameter> getConfigParams(Project ddPrj, BuildConfig cfg) throws Exception {
        ArrayList srcFileList = getSourceFileList(ddPrj, cfg);
        ArrayList<Parameter> pList = new ArrayList<Parameter>();
        for (Iterator<File> srcFileListIterator = srcFileList.listIterator(); srcFileListIterator.hasNext();) {
            File file = srcFileListIterator.next();
            String fileName = file.getName();
            if (fileName.endsWith(".dd")) {
                ArrayList defnList = new ArrayList();
                defnList = loadDataDefns(file);
                for (Iterator<Object> defnListIterator = defnList.listIterator(); defnListIterator.hasNext();) {
                    final Object defn = defnListIterator.next();
                    if (defn instanceof Parameter) {
                        Parameter p = (Parameter) defn;

                        // Check BUILD_DEPENDENT connection to get Override vlaue
                        if (p.getBuildDependancyType() == BuildDependancy.BUILD_DEPENDENT
                                && p.getHasDefaultValue()) {
                            pList.add(p);
                            Object configVal = cfg.getConfigParam(p.getName());
                            if (configVal != null) {
                                p.setOverrideValue(configVal);
                            }
                            else {
                                p.setOverrideValue(p.getDefaultValue());
                            }
                        }
                    }
                }
            }
        }
        return pList;
    }

    // ==========================================================================
    // SUPPORT
    // ==========================================================================
    private static ArrayList _loadDataDefnsJavaSerialization(InputStream is) throws Exception {
        try {
            ObjectInputStream ois = new ObjectInputStream(is);
            return (ArrayList) ois.readObject();
        }
        finally {
            if (is != null)
                is.close();
        }
    }

    /**
     * Any entry whose name ends in .dd is taken without checking whether it is a file; other
     * directories are searched recursively. Unlike _appendSrcFiles, this includes hidden entries.
     */
    private static void _appendDDFiles(File dir, ArrayList ddFileList) {
        String[] names = dir.list();
        for (int i = 0; i < names.length; i++) {
            File child = new File(dir, names[i]);
            if (names[i].endsWith(".dd"))
                ddFileList.add(child);
            else if (child.isDirectory())
                _appendDDFiles(child, ddFileList);
        }
    }

    // NOTE: Recursive 'dir tree walk' method (with all its overhead).
    private static void _appendSrcFiles(ArrayList srcFileList, File dir) {
        String[] names = dir.list();

        for (int i = 0; i < names.length; i++) {
            File child = new File(dir, names[i]);
            // Hidden files and hidden directories are skipped, along with everything beneath a
            // hidden directory.
            if (!child.isHidden()) {
                if (child.isFile())
                    srcFileList.add(child);
                else if (child.isDirectory())
                    _appendSrcFiles(srcFileList, child);
            }
        }
    }

    private static void _writeDataDefnsJavaSerialization(File ddFile, ArrayList defnList) throws Exception {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(ddFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(defnList);
            // Flushing pushes the buffered bytes down before the close, because only the file
            // stream is closed afterwards.
            oos.flush();
        }
        finally {
            if (fos != null)
                fos.close();
        }
    }

    /**
     * Created on first use by getDate and shared across calls.
     */
    private static SimpleDateFormat _DF;
}
