/*
 * Builds a MotoHawk MDL model by copying a template MDL file and splicing two things into it. The
 * first is a generated block for every Parameter in the .dd source files, inserted after the line
 * holding ZoomFactor inside the $DD$ subsystem. The second is a build version string that replaces
 * the text inside the quotes following MotoHawkBuildVersion; it is read from the previous output
 * file, incremented and zero padded, so it must be read before that file is reopened for writing.
 * Each block comes from one of four cached text templates, chosen by data type and storage class,
 * with $TAG$ placeholders filled from the parameter and a vertical slot taken from a parameter
 * index that runs across all files. Fault definitions are counted over all files first, because
 * the BuildOptions built from that total is passed to every element-count query.
 */
package com.sellafen.dd.cfg.motohawk;

import com.sellafen.dd.model.BuildConfig;
import com.sellafen.dd.model.BuildOptions;
import com.sellafen.dd.model.DataType;
import com.sellafen.dd.model.FaultDefn;
import com.sellafen.dd.model.NumElements;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.StorageClass;
import com.sellafen.dd.model.types.TableDataType;
import com.sellafen.dd.model.types.XYTable;
import com.sellafen.dd.model.types.XYTableDataType;
import com.sellafen.dd.model.types.XYZTable;
import com.sellafen.dd.model.types.XYZTableDataType;
import com.sellafen.dd.tools.Tools;
import com.sellafen.util.misc.FileLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * This class has a method genModel that will generate a
 * MotoHawk MDL file from the DD files in the source file list.
 */
public class MotoHawkModelGenerator {

    // ****************************************************************************
    //
    // Public Methods
    //
    // ****************************************************************************
    /**
     *
     * Generate a MotoHawk MDL file from the DD files in 'srcFileList'.
     * The MotoHawk model will be written out to 'outMdlFile'.
     *
     * @param cfg the current build configuration.
     * @param templateMdlFile the template MotoHawk MDL file from which to work from.
     * @param outMdlFile file that the resulting MotoHawk MDL file will be written to.
     * @param srcFileList the source files; only the '.dd' files are used.
     * @param ddRoot the top level source directory containing DD files.
     * @return the build version string written to the model.
     */
    public static String genModel(BuildConfig cfg, File templateMdlFile, File outMdlFile, ArrayList srcFileList,
        File ddRoot) throws Exception
    {
        PrintWriter pw = null;
        String buildVerStr = new String();
        try {
            // Must run before the FileOutputStream below is opened, because opening it truncates
            // outMdlFile; read afterwards, the file would hold no version and numbering would
            // restart at 001.
            buildVerStr = _getMotoHawkBuildVersion(outMdlFile);

            // From here on, an exception leaves outMdlFile truncated or partly written; the
            // finally block only closes the writer, which also closes this stream.
            FileOutputStream fos = new FileOutputStream(outMdlFile);
            pw =new PrintWriter(fos);

            // The whole template is held in memory, and both insertion points below are byte
            // offsets into this array.
            byte[] templateMdlBytes = FileLoader.load(templateMdlFile);

            // ddPos is the newline ending the ZoomFactor line of $DD$, and buildVerPos is the
            // first byte after the opening quote of the version; the two branches copy template
            // segments in whichever order these offsets fall, so each insertion lands at its own
            // spot.
            int ddPos = _getDataDefnPos(templateMdlBytes);
            int buildVerPos = _getBuildVerPos(templateMdlBytes);
            if (ddPos < buildVerPos) {
                _writeBytes(pw, templateMdlBytes, 0, ddPos);
                _writeDataDefns(pw, srcFileList, ddRoot, cfg);
                _writeBytes(pw, templateMdlBytes, ddPos, buildVerPos);
                _writeBuildVer(pw, buildVerStr);
                // The closing quote is searched for starting at the first version character, and
                // copying from that quote onward drops the old version text, so
                // MotoHawkBuildVersion "007" becomes MotoHawkBuildVersion "008".
                int endBuildVerPos = _indexOf("\"".getBytes(), templateMdlBytes, buildVerPos);
                _writeBytes(pw, templateMdlBytes, endBuildVerPos, templateMdlBytes.length);
            }
            else {
                _writeBytes(pw, templateMdlBytes, 0, buildVerPos);
                _writeBuildVer(pw, buildVerStr);
                int endBuildVerPos = _indexOf("\"".getBytes(), templateMdlBytes, buildVerPos);
                // Here the version comes first in the template, so the segment between its closing
                // quote and ddPos is copied before the blocks go in.
                _writeBytes(pw, templateMdlBytes, endBuildVerPos, ddPos);
                _writeDataDefns(pw, srcFileList, ddRoot, cfg);
                _writeBytes(pw, templateMdlBytes, ddPos, templateMdlBytes.length);
            }
        }
        finally {
            if (pw != null) {
                pw.close();
            }
        }

        return buildVerStr;

    } // of genModel


    // ****************************************************************************
    //
    // Private Methods
    //
    // ****************************************************************************
    // ----------------------------------------------------------------------------

    private static void _writeBytes(PrintWriter pw, byte[] templateMdlBytes, int start, int end) 
    {
        // Decodes the half-open byte range from start up to end with the platform default charset
        // and writes it; when end equals start nothing is written.
        pw.write(new String(templateMdlBytes, start, (end - start)));    

    } // of _writeBytes

    // ----------------------------------------------------------------------------

    private static int _getDataDefnPos(byte[] templateMdlBytes) throws Exception
    {
        // The first occurrence of the $DD$ text anywhere in the template anchors the search.
        int pos = _indexOf("$DD$".getBytes(), templateMdlBytes, 0);
        if (pos == -1) {
            throw new Exception("The template MDL file must have a subsystem titled '$DD$'");
        }

        // Only the first ZoomFactor after $DD$ is used, which places the insertion at the end of
        // that line.
        pos = _indexOf("ZoomFactor".getBytes(), templateMdlBytes, pos);
        if (pos == -1) {
            throw new Exception("The template MDL file's $DD$ subsystem must have a ZoomFactor");
        }

        // Returns the position of the newline itself, so the caller copies up to but not including
        // it; the blocks are emitted before that newline, and the copied remainder starts with it.
        pos = _indexOf("\n".getBytes(), templateMdlBytes, pos);

        return pos;

    } // of _getDataDefnPos


    // ----------------------------------------------------------------------------

    private static int _getBuildVerPos(byte[] templateMdlBytes) throws Exception
    {
        int pos = 0;

        // Every occurrence of the keyword is tried until one is followed, after only spaces and
        // tabs, by a double quote; an occurrence followed by anything else, such as a longer name
        // or a newline, is skipped and the search resumes from that character.
        byte[] pattern = "MotoHawkBuildVersion".getBytes();
        while (pos < templateMdlBytes.length) {
            pos = _indexOf(pattern, templateMdlBytes, pos);
            if (pos == -1) {
                throw new Exception("The template MDL file does not have a MotoHawkBuildVersion");
            }
            pos += pattern.length;

            do {
                char b = (char)templateMdlBytes[pos];
                if (b == '"') {
                    // Returns the index just past the opening quote, so for MotoHawkBuildVersion
                    // "001" this is the index of the first 0.
                    return pos+1;
                }
                else if ((b != ' ') && (b != '\t')) {
                    // continue with outer loop.
                    break;
                }
                pos++;
            }
            while (pos < templateMdlBytes.length);
        }

        // Reached when the last occurrence runs into the end of the array while blanks are being
        // skipped.
        throw new Exception("The template MDL file does not have a MotoHawkBuildVersion");

    } // of _getBuildVerPos


    // ----------------------------------------------------------------------------

    private static void _writeBuildVer(PrintWriter pw, String buildVerStr) 
    {
        // The version is printed without quotes because the template's own opening and closing
        // quotes are kept around it.
        pw.print(buildVerStr);    

    } // of _writeBuildVer


    // ----------------------------------------------------------------------------

    private static ArrayList _getDefnList(File ddFile) throws Exception
    {
        // Of the loaded definitions, this class only looks for FaultDefn and Parameter instances
        // and ignores any others.
        return Tools.loadDataDefns(ddFile);

    } // of _getDefnList


    // ----------------------------------------------------------------------------

    private static int _getTotNumFaults(ArrayList srcFileList) throws Exception
    {
        // Each .dd file is parsed here and again in _writeDDBlocks, so every file is loaded twice
        // per generation.
        int totNumFaults = 0;

        for (int k=0; k < srcFileList.size(); k++) {
            File srcFile = (File)srcFileList.get(k);

            // Only names ending in .dd are counted, matching the filter used when blocks are
            // written.
            if (!srcFile.getName().endsWith(".dd")) {
                continue;
            }

            ArrayList defnList = _getDefnList(srcFile);

            for (Iterator itr = defnList.iterator(); itr.hasNext(); ) {
                Object obj = itr.next();
                if (obj instanceof FaultDefn) {
                    totNumFaults++;

                } // of if
            } // of for
        } // of for

        return totNumFaults;

    } // of _getTotNumFaults


    // ----------------------------------------------------------------------------

    private static void _writeDataDefns(PrintWriter pw, ArrayList srcFileList, 
        File ddRoot, BuildConfig cfg) throws Exception {

        // The total must be known before any block is written, because the BuildOptions built from
        // it is passed to every element-count query in _toMotoHawkDefaultValue.
        int totNumFaults = _getTotNumFaults(srcFileList);
        BuildOptions options = new BuildOptions(totNumFaults, cfg);

        // The index runs across all files rather than per file, so every parameter in the model
        // gets its own vertical slot and the order of srcFileList decides block placement.
        int paramIndex = 0;
        for (int k=0; k < srcFileList.size(); k++) {
            File srcFile = (File)srcFileList.get(k);

            if (srcFile.getName().endsWith(".dd")) {
                paramIndex = _writeDDBlocks(pw, srcFile, ddRoot, paramIndex, options);

            } // of if
        } // of for

    } // of _writeDataDefns


    // ----------------------------------------------------------------------------

    private static int _writeDDBlocks(PrintWriter pw, File ddFile, File ddRoot,
        int paramIndex, BuildOptions options) throws Exception
    {
        ArrayList defnList = _getDefnList(ddFile);

        // write out all of the parameters.
        for (int k=0; k < defnList.size(); k++) {
            final Object  defn  = defnList.get(k);
            if (defn instanceof Parameter) {
                Parameter p = (Parameter)defn;
                // Post-increment gives the current index to this block and advances it only for
                // Parameters, so other definitions take no slot; the final value is returned to
                // continue numbering in the next file.
                _writeDDBlock(pw, ddFile, ddRoot, p, paramIndex++, options);

            } // of if
        } // of for

        return paramIndex;

    } // of _writeDDBlocks


    // ----------------------------------------------------------------------------

    private static void _writeDDBlock(PrintWriter pw, File ddFile, File ddRoot,
        Parameter p, int paramIndex, BuildOptions options) throws Exception
    {
        // 1. load the template and substitute the parameter name.
        String s = _getTemplate(p.getDataType(), p.getStorageClass());
        // The name is substituted before any other tag, and the remaining tags are filled in the
        // order below.
        s = MotoHawkUtilities.replace("$PARAM_NAME$", p.getName(), s);

        // Determine the inport scopes and block in positions
        int y1 = 25 + (60 * paramIndex);    // top left y of this port/block/goto/scope
        // Each slot is 50 pixels tall with a 60 pixel pitch: index 2 gives y1 = 145 and y2 = 195,
        // and the next block starts at 205.
        int y2 = 75 + (60 * paramIndex);    // bottom right y of this port/block/goto/scope

        // Terminator and ground are inset 15 pixels at top and bottom, so index 2 gives 160 to
        // 180, or 165 to 185 for a 2D table after the shift below.
        int y_aux_1 = y1 + 15;
        int y_aux_2 = y2 - 15;

        // if it's a 2d table, move the terminator and ground down 5 pixels.
        if (p.getDataType() instanceof XYZTableDataType) {
            y_aux_1 += 5;
            y_aux_2 += 5;

        } // of if

        // The check runs before any tag is filled, so one offending description aborts the whole
        // generation with the parameter's name in the message.
        if (!_checkDescriptionOk(p)) {
            throw new Exception("Description of '" + p.getName() + 
                "' contains an illegal character.");
        }

        // 2. compute the template substitution tag/values.
        s = MotoHawkUtilities.replace("$PARAM_LOCATION$", "[ 100, " + y1 + ", 275, " + y2 + "]", s);
        s = MotoHawkUtilities.replace("$PARAM_DEFAULT_VALUE$", _toMotoHawkDefaultValue(p, options), s);
        // The two type tags get different values: the first maps the parameter's DataType name,
        // while the second depends on the table's fixed or floating point kind and is '' for
        // non-tables.
        s = MotoHawkUtilities.replace("$PARAM_DATA_TYPE$", _toMotoHawk(p.getDataType()), s);
        s = MotoHawkUtilities.replace("$TABLE_DATA_TYPE$", _toMotoHawkTableDataType(p), s);
        // A storage class outside the seven handled ones throws here, ending generation.
        s = MotoHawkUtilities.replace("$PARAM_STORAGE$", _toMotoHawk(p.getStorageClass()), s);
        s = MotoHawkUtilities.replace("$PARAM_DESCRIPTION$", p.getDescription(), s);

        // Missing units are written as an empty string.
        String unitsStr = (p.getUnits() != null) ? p.getUnits() : "";
        s = MotoHawkUtilities.replace("$PARAM_UNITS$", unitsStr, s);

        // Float.toString gives forms such as 1.0 or 0.1 for the parameter's scale.
        s = MotoHawkUtilities.replace("$PARAM_SCALE$", Float.toString(p.getScale()), s);
        // For non-table parameters all three axis tags become '', and for a 1D table the Z tag
        // does too.
        s = MotoHawkUtilities.replace("$X_AXIS_SCALE$", _toMotoHawkTableAxisScale(p, "x"), s);
        s = MotoHawkUtilities.replace("$Y_AXIS_SCALE$", _toMotoHawkTableAxisScale(p, "y"), s);
        s = MotoHawkUtilities.replace("$Z_AXIS_SCALE$", _toMotoHawkTableAxisScale(p, "z"), s);
        // Group and window are derived independently: the group from where the .dd file sits under
        // ddRoot, the window from the storage class alone.
        s = MotoHawkUtilities.replace("$MOTO_TUNE_GROUP$", _toMotoTunePath(ddFile, ddRoot), s);
        s = MotoHawkUtilities.replace("$MOTO_TUNE_WINDOW$", _toMotoTuneWindow(p.getStorageClass()), s);
        s = MotoHawkUtilities.replace("$PARAM_DIGITS$", Integer.toString(p.getDecimalDigits()), s);

        // compute the new x and y values...
        s = MotoHawkUtilities.replace("$TERMINATOR_LOCATION$", "[ 325, " + y_aux_1 + ", 350, " + y_aux_2 + "]", s);
        s = MotoHawkUtilities.replace("$GROUND_LOCATION$", "[ 25, " + y_aux_1 + ", 50, " + y_aux_2 + "]", s);

        // Table and breakpoint data are the table default divided by its scales; for non-table
        // parameters each of these tags becomes ''.
        s = MotoHawkUtilities.replace("$TABLE_DATA$", _toMotoHawkTableData(p), s);
        s = MotoHawkUtilities.replace("$X_BREAKPOINT_DATA$", _toMotoHawkXAxisData(p), s);
        s = MotoHawkUtilities.replace("$Y_BREAKPOINT_DATA$", _toMotoHawkYAxisData(p), s);

        // println ends each block with a line separator, so consecutive blocks never run together.
        pw.println(s);

    } // of _writeDDBlock


    // ----------------------------------------------------------------------------
    // The MotoTune path is based upon the directory structure the DataDefn source
    // files exist in.
    // ----------------------------------------------------------------------------

    private static String _toMotoTunePath(File ddFile, File ddRoot) {

        // Backslashes become slashes, so Windows paths compare the same way against the root
        // prefix and split into groups the same way.
        String ddFileStr = ddFile.getAbsolutePath().replace('\\','/');
        String ddRootStr = ddRoot.getAbsolutePath().replace('\\','/');

        // The trailing slash keeps a sibling directory such as /src/ddx from matching the root
        // /src/dd.
        String pattern = ddRootStr + "/";

        // First check that the ddFileStr is a subpath of the ddRoot path.
        if (ddFileStr.startsWith(pattern)) {
            
            // Strip off the ddRootStr portion of the path
            ddFileStr = ddFileStr.substring(pattern.length());

            // Remove the file name. It should be everything up to the last
            // '/' character.
            int index = ddFileStr.lastIndexOf('/');
            // With root /src/dd, the file /src/dd/engine/fuel/a.dd is left as engine/fuel/a.dd,
            // cut to engine/fuel and returned as Altair|engine|fuel.
            if (index != -1) {
                ddFileStr = ddFileStr.substring(0, index);    

            } // of if
            else {
                // The file is directly in ddRoot, so use the root label alone.
                return "Altair";
            } // of else

            // Now, convert all instances of '/' to '|'.
            ddFileStr = ddFileStr.replace('/','|');

            // prefix 'Altair|'
            return "Altair|" + ddFileStr;

        } // of if
        else {
            // The path does NOT start with prefix. Just
            // return 'Altair'
            return "Altair";
        } // of else 

    } // of _toMotoTunePath


    // ----------------------------------------------------------------------------
    // In general:
    //    - Calibration and constants go on the Calibration window (which is actually
    //      a window that pops up when the user chooses "Open Calibration Page" from
    //      the menubar.
    //    - Everything else goes on the Display page.
    // ----------------------------------------------------------------------------

    private static String _toMotoTuneWindow(StorageClass storage) 
    {
        // NV_CALIBRATION is listed here but maps to NonVolatile in _toMotoHawk(StorageClass), so
        // such parameters appear on the Calibration window while being stored as NonVolatile.
        if (storage.equals(StorageClass.CALIBRATION) ||
            storage.equals(StorageClass.NV_CALIBRATION) ||
            storage.equals(StorageClass.CONSTANT)) {
            return "Calibration";
        }
        else {
            return "Display";
        }

    } // of _toMotoTuneWindow


    // ----------------------------------------------------------------------------

    private static String _toMotoHawkDefaultValue(Parameter p, BuildOptions options) 
    {
        NumElements ne = p.getNumElements();
        // The element count depends on the BuildOptions passed in, which is why options are
        // threaded down from _writeDataDefns.
        if (ne.getNumberOfElements(options) > 1) {
            StringBuffer sb = new StringBuffer();
            sb.append("[ ");

            // Every element gets the same default value, separated by semicolons, so three
            // elements with default 0 give [ 0; 0; 0 ].
            for (int k=0; k < ne.getNumberOfElements(options); k++) {
                if (k != 0) {
                    sb.append("; ");
                }
                sb.append(p.getDefaultValue());

            } // of for

            sb.append(" ]");

            return sb.toString();
        }
        else {
            // A count of one or less uses the value's own text, for example 0 rather than [ 0 ]; a
            // null default throws NullPointerException here.
            return p.getDefaultValue().toString();
        }

    } // of _toMotoHawkDefaultValue


    // ----------------------------------------------------------------------------

    private static String _toMotoHawk(StorageClass storage) throws Exception
    {
        // CALIBRATION and CONSTANT share one MotoHawk storage name.
        if (storage.equals(StorageClass.CALIBRATION) ||
            storage.equals(StorageClass.CONSTANT)) {
            return "Calibration";
        }
        else if (storage.equals(StorageClass.VOLATILE)) {
            return "Volatile";
        }
        else if (storage.equals(StorageClass.NON_VOLATILE) || 
                 storage.equals(StorageClass.NV_CALIBRATION) ||
                 storage.equals(StorageClass.NV_SAVE_RESTORE) ||
                 storage.equals(StorageClass.NV_CAL_RESTORE)) {
            return "NonVolatile";
        }
        else {
            // Any other storage class aborts generation with this exception.
            throw new Exception("Unsupported storage class: " + storage);
        }

    } // of _toMotoHawk


    // ----------------------------------------------------------------------------

    private static String _toMotoHawk(DataType dt) 
    {
        // Matches on the DataType's toString text: Float becomes double, int16s becomes int16, and
        // every other name passes through unchanged.
        String s = dt.toString();
        if (s.equals("Float")) {
            return "double";
        }
        else if (s.equals("int16s")) {
            return "int16";
        }
        else {
            return s;
        }

    } // of _toMotoHawk


    // ----------------------------------------------------------------------------

    private static String _toMotoHawkTableAxisScale(Parameter p, String axis) 
    {
        // For a 1D table x is the breakpoint axis scale and y the value scale, while for a 2D
        // table x and y are the two axis scales and z the value scale; the default value is cast
        // to the matching table class, so a table parameter's default must be that table type.
        if (p.getDataType() instanceof XYTableDataType) {
            XYTable t = (XYTable)p.getDefaultValue();

            if (axis.equals("x")) {
                return Float.toString(t.getAxisScale());
            }
            else if (axis.equals("y")) {
                return Float.toString(t.getValueScale());
            }
            else {
                // The literal '' is returned for any axis the parameter's shape does not use,
                // including z on a 1D table.
                return "''";
            }
        }
        else if (p.getDataType() instanceof XYZTableDataType) {
            XYZTable t = (XYZTable)p.getDefaultValue();

            if (axis.equals("x")) {
                return Float.toString(t.getXAxisScale());
            }
            else if (axis.equals("y")) {
                return Float.toString(t.getYAxisScale());
            }
            else if (axis.equals("z")) {
                return Float.toString(t.getValueScale());
            }
            else {
                return "''";
            }
        }
        else {
            return "''";
        }

    } // of _toMotoHawkTableAxisScale


    // ----------------------------------------------------------------------------

    private static String _toMotoHawkTableData(Parameter p) 
    {
        // Each stored value is divided by the value scale: floating point keeps the quotient and
        // fixed point rounds it with Math.round, so 12.5 with scale 0.5 gives 25.0 or 25.
        if (p.getDataType() instanceof XYTableDataType) {
            XYTable t = (XYTable)p.getDefaultValue();

            StringBuffer sb = new StringBuffer();
            sb.append("[ ");

            for (int k=0; k < t.getElementCount(); k++) {
                if (k != 0) {
                    sb.append(", ");
                }

                // A table kind other than these two appends nothing, leaving only the separators.
                if (t.getTableDataType() == TableDataType.FLOATING_POINT) {
                    sb.append(t.getValue(k) / t.getValueScale());
                }
                else if (t.getTableDataType() == TableDataType.FIXED_POINT) {
                    sb.append(Math.round(t.getValue(k) / t.getValueScale()));
                }
            } // of for

            // The closing bracket has no leading space, so a 1D table prints as [ 1.0, 2.0].
            sb.append("]");
            return sb.toString();
        }
        else if (p.getDataType() instanceof XYZTableDataType) {
            XYZTable t = (XYZTable)p.getDefaultValue();

            StringBuffer sb = new StringBuffer();
            sb.append("[ ");

            // Row major order. NOTE: getYAxisElementCount == 1 means that
            // it's actually a 1D array.
            for (int r=0; r < t.getYAxisElementCount(); r++) {
                if (r != 0) {
                    sb.append("; ");
                }

                // The inner loop walks the x columns within one y row, and getValue takes column
                // then row, so a table 3 wide and 2 high prints [ a, b, c; d, e, f].
                for (int c=0; c < t.getXAxisElementCount(); c++) {
                    if (c != 0) {
                        sb.append(", ");
                    }

                    if (t.getTableDataType() == TableDataType.FLOATING_POINT) {
                        sb.append(t.getValue(c, r) / t.getValueScale());
                    }
                    else if (t.getTableDataType() == TableDataType.FIXED_POINT) {
                        sb.append(Math.round(t.getValue(c, r) / t.getValueScale()));
                    }

                } // of for
            } // of for

            sb.append("]");
            return sb.toString();
        }
        else {
            // return empty string.
            return "''";
        }

    } // of _toMotoHawkTableData


    // ----------------------------------------------------------------------------

    private static String _toMotoHawkTableDataType(Parameter  p)
    { 
        // Only the fixed point kind maps to int16; any other table kind, floating point included,
        // is declared double.
        if (p.getDataType() instanceof XYTableDataType) {
            XYTable t = (XYTable)p.getDefaultValue();
            if (t.getTableDataType() == TableDataType.FIXED_POINT) {
                return "int16";
            }
            else {
                return "double";
            }
        }
        else if (p.getDataType() instanceof XYZTableDataType) {
            XYZTable t = (XYZTable)p.getDefaultValue();
            if (t.getTableDataType() == TableDataType.FIXED_POINT) {
                return "int16";
            }
            else {
                return "double";
            }
        }
        else {
            // return empty string.
            return "''";
        }

    } // of _toMotoHawkTableDataType


    // ----------------------------------------------------------------------------

    private static String _toMotoHawkXAxisData(Parameter p) 
    {
        // Breakpoints follow the same fixed or floating point rules as table data, but divide by
        // the axis scale instead of the value scale.
        if (p.getDataType() instanceof XYTableDataType) {
            XYTable t = (XYTable)p.getDefaultValue();

            StringBuffer sb = new StringBuffer();
            sb.append("[ ");
            for (int k=0; k < t.getElementCount(); k++) {
                if (k != 0) {
                    sb.append(", ");
                }

                if (t.getTableDataType() == TableDataType.FLOATING_POINT) {
                    sb.append(t.getAxisElement(k) / t.getAxisScale());
                }
                else if (t.getTableDataType() == TableDataType.FIXED_POINT) {
                    sb.append(Math.round(t.getAxisElement(k) / t.getAxisScale()));
                }
            } // of for
            sb.append("]");
            return sb.toString();
        }
        else if (p.getDataType() instanceof XYZTableDataType) {
            // A 2D table's X breakpoints come from its X axis, matching the columns of the table
            // data.
            XYZTable t = (XYZTable)p.getDefaultValue();

            StringBuffer sb = new StringBuffer();
            sb.append("[ ");
            for (int k=0; k < t.getXAxisElementCount(); k++) {
                if (k != 0) {
                    sb.append(", ");
                }

                if (t.getTableDataType() == TableDataType.FLOATING_POINT) {
                    sb.append(t.getXAxisElement(k) / t.getXAxisScale());
                }
                else if (t.getTableDataType() == TableDataType.FIXED_POINT) {
                    sb.append(Math.round(t.getXAxisElement(k) / t.getXAxisScale()));
                }
            } // of for
            sb.append("]");
            return sb.toString();
        }
        else {
            // return empty string.
            return "''";
        }

    } // of _toMotoHawkXAxisData


    // ----------------------------------------------------------------------------

    private static String _toMotoHawkYAxisData(Parameter p) 
    {
        // Only a 2D table has Y breakpoints, so a 1D table gets '' here even though its
        // Y_AXIS_SCALE tag holds the value scale.
        if (p.getDataType() instanceof XYZTableDataType) {
            XYZTable t = (XYZTable)p.getDefaultValue();

            StringBuffer sb = new StringBuffer();
            sb.append("[ ");
            for (int k=0; k < t.getYAxisElementCount(); k++) {
                if (k != 0) {
                    sb.append(", ");
                }

                if (t.getTableDataType() == TableDataType.FLOATING_POINT) {
                    sb.append(t.getYAxisElement(k) / t.getYAxisScale());
                }
                else if (t.getTableDataType() == TableDataType.FIXED_POINT) {
                    sb.append(Math.round(t.getYAxisElement(k) / t.getYAxisScale()));
                }
            } // of for
            sb.append("]");
            return sb.toString();
        }
        else {
            // return empty string.
            return "''";
        }

    } // of _toMotoHawkYAxisData


    // ----------------------------------------------------------------------------
    // Load the block template based on the data type.
    // ----------------------------------------------------------------------------
    private static String _mhBlockTemplate;

    /**
     * All four templates are loaded together by _init, shared by every call and kept in memory for
     * the life of the class.
     */
    private static String _mhTable1DTemplate;
    private static String _mhTable2DTemplate;
    private static String _mhCalibrationTemplate;

    private static String _getTemplate(DataType dt, StorageClass st) throws Exception
    {
        // load all of the templates into memory.
        _init();

        // Table types take precedence over storage class, so a calibration XY table still uses the
        // 1D table template; only CALIBRATION and CONSTANT select the calibration template, and
        // NV_CALIBRATION falls through to the generic block.
        if (dt.equals(DataType.XY_TABLE)) {
            return _mhTable1DTemplate;
        }
        else if (dt.equals(DataType.XYZ_TABLE)) {
            return _mhTable2DTemplate;
        }
        else if (st.equals(StorageClass.CALIBRATION) || 
                 st.equals(StorageClass.CONSTANT)) {
            return _mhCalibrationTemplate;
        }
        else {
            return _mhBlockTemplate;
        }

    } // of _getTemplate


    // ----------------------------------------------------------------------------
    // Return the index of the start of pattern in src[].
    // ----------------------------------------------------------------------------

    private static int _indexOf(byte[] pattern, byte[] src, int offset) 
    {
        // Byte-by-byte search from offset that returns the first k where every pattern byte equals
        // src[k + i], or -1 if there is none.
        for (int k=offset; (k + pattern.length) < src.length; k++) {

            boolean found = true;
            for (int i=0; i < pattern.length; i++) {
                if (pattern[i] != src[k+i]) {
                    found = false;
                    break;
                }
            } // of for

            if (found) {
                return k;
            }
        }

        return -1;

    } // of _indexOf


    // ----------------------------------------------------------------------------
    // Load the templates into memory as strings.
    // ----------------------------------------------------------------------------

    private static void _init() throws Exception {
        // Only _mhBlockTemplate is tested, and all four templates are loaded together on the first
        // call.
        if (_mhBlockTemplate == null) {
            _mhBlockTemplate = 
                _load("resources/mh_data_def_template.mdl.properties");

            _mhTable1DTemplate = 
                _load("resources/mh_table_1d_def_template.mdl.properties");

            _mhTable2DTemplate = 
                _load("resources/mh_table_2d_def_template.mdl.properties");

            _mhCalibrationTemplate = 
                _load("resources/mh_calibration_def_template.mdl.properties");

        } // of if

    } // of _init


    // ----------------------------------------------------------------------------
    // read in the resource into a string.
    // ----------------------------------------------------------------------------

    private static String _load(String resourceName) throws Exception 
    {
        try {
            // A relative resource name resolves against the package of the MotoHawk class, not of
            // this class.
            final InputStream is =
                MotoHawk.class.getResourceAsStream(resourceName);
            ByteArrayOutputStream  baos = new ByteArrayOutputStream();
            byte[]             buf  = new byte[4000];
    
            while (true) {
                // read returns -1 at the end of the stream; a count of 0 is retried after a 10 ms
                // sleep instead of being treated as the end.
                int cnt = is.read(buf, 0, buf.length);
    
                if (cnt > 0) {
                    baos.write(buf, 0, cnt);
                } 
                else if (cnt == -1) {
                    is.close();
                    // The bytes are decoded with the platform default charset, as the template MDL
                    // bytes are.
                    return new String(baos.toByteArray());
                } 
                else {
                    Thread.sleep(10);
                }
            } // of while loop
        }
        catch(Exception ex) {
            // Any failure, including a missing resource that shows up as a null stream, is
            // reported only by the resource name.
            throw new Exception("Error loading resource: " + resourceName);
        }

    } // of _load


    // ----------------------------------------------------------------------------
    // Get the current MotoHawk BuildVersion string. Assume BuildVesion has
    // the form: xxx where xxx is a 3 digit number. The assumption is that
    // we are using a template MDL file that starts out with
    // 'MotoHawkBuildVersion "001"'
    // ----------------------------------------------------------------------------

    private static String _getMotoHawkBuildVersion(File outputMdlFile)
        throws IOException
    {
        // A missing output file means a first build and yields 001.
        if (outputMdlFile.exists()) {
            final String  oldMdl  = new String(FileLoader.load(outputMdlFile));
            // Quotes are delimiters too, so the token after the keyword is the bare version
            // digits, for example 041 from MotoHawkBuildVersion "041".
            final StringTokenizer tok = new StringTokenizer(oldMdl, " \t\n\r\"");
            while (tok.hasMoreTokens()) {
                final String s = tok.nextToken();
                if (s.equals("MotoHawkBuildVersion")) {
                    final String  oldBuildVerStr = tok.nextToken();
                    // 041 parses to 41 and becomes 42; a non-numeric token throws
                    // NumberFormatException, and a keyword with no following token throws
                    // NoSuchElementException.
                    final int newBuildVer = Integer.parseInt(oldBuildVerStr)+1;
                    String    newBuildVerStr = Integer.toString(newBuildVer);

                    // Format with leading zeros.
                    while (newBuildVerStr.length() < 3) {
                        // Pads only up to three digits, so 42 gives 042 while 999 becomes 1000
                        // without truncation.
                        newBuildVerStr = "0" + newBuildVerStr;
                    }

                    return newBuildVerStr;
                }
            }
        }

        // Also reached when the file exists but has no MotoHawkBuildVersion token, for example an
        // empty file.
        return "001";

    } // of _getMotoHawkBuildVersion


    // ----------------------------------------------------------------------------
    // Check that the description does not have a character that MotoHawk
    // seems to have trouble with.
    // ----------------------------------------------------------------------------

    private static boolean _checkDescriptionOk(Parameter p) 
    {
        // Rejects single and double quotes anywhere in the description; a null description throws
        // NullPointerException at indexOf.
        String[] illegalStrings = {"'", "\""};
        
        for (int k=0; k < illegalStrings.length; k++) {
            if (p.getDescription().indexOf(illegalStrings[k]) != -1) {
                return false;
            }
        } // of for

        return true;

    } // of _checkDescriptionOk


} // of classs
