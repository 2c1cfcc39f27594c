/*
 * Parses calibration text into a map from parameter name to stored value. The text uses lines of
 * the form NAME = value units, with '#' comments, Element[i] lines for arrays and row blocks for
 * XY and XYZ tables, and the parameter list supplies each entry's type, scale and expected size.
 * Values read are divided by the parameter's scale and checked against type ranges, array sizes
 * and table shapes, while scalar and array values written are multiplied back by the scale. With
 * no text given, text is generated from each calibration parameter of the five handled types;
 * repairCalText appends entries the map lacks and reparses, and writeCRCValue rewrites the
 * CORE_Flash_File_CRC value in place. The text and the map are shared state: each parse replaces
 * the map, and the map stays unset until some text has been parsed.
 */
package com.bravelia.bms.cal.model;

import com.sellafen.dd.model.BuildOptions;
import com.sellafen.dd.model.DataType;
import com.sellafen.dd.model.NumElements;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.StorageClass;
import com.sellafen.dd.model.types.BooleanDataType;
import com.sellafen.dd.model.types.FloatDataType;
import com.sellafen.dd.model.types.IntegerDataType;
import com.sellafen.dd.model.types.TableDataType;
import com.sellafen.dd.model.types.XYTable;
import com.sellafen.dd.model.types.XYTableDataType;
import com.sellafen.dd.model.types.XYZTable;
import com.sellafen.dd.model.types.XYZTableDataType;
import com.sellafen.util.misc.Utilities;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the text of a calibration file together with a map from parameter name to its parsed
 * value. It can parse that text, generate new text from the parameter defaults, append parameters
 * the text lacks, and patch the CRC value. Every line this class writes ends in " \n" (a space,
 * then a newline).
 */
public class CalValueMap {

        /**
         * The calibration text as last set, generated, repaired or CRC-patched; each of these
         * replaces it with a whole new string rather than editing it.
         */
        private String _rawCalText;
        /**
         * Parameter definitions, found by exact name in a linear scan; each supplies type, scale,
         * units, description, element count and default or override value for both reading and
         * writing.
         */
        private ArrayList<Parameter> _pList;
        /**
         * Maps parameter name to its parsed value: an Integer or Float for scalars (booleans
         * stored as 1 or 0), an ArrayList of Integer or Float for arrays, or a new XYTable or
         * XYZTable. Null until text has been parsed.
         */
        private HashMap<String, Object> _hMap;
        /**
         * Build options handed to NumElements so that array sizes and size constraints are
         * resolved for the current build.
         */
        private BuildOptions _options;

        /**
         * With text, the text is parsed at once and parse errors propagate out of the constructor;
         * with null, text is generated from the parameter list and the map stays null until
         * repairCalText or setCalText parses it.
         */
        public CalValueMap(ArrayList<Parameter> pList,
                        String rawCalText,
                        BuildOptions options) throws Exception {
                _options = options;
                _pList = pList;
                // Null and empty are handled differently: null generates text, while an empty
                // string reaches setCalText, which ignores it and leaves both text and map unset.
                if (rawCalText != null) {
                        setCalText(rawCalText);
                } else {
                        _rawCalText = _generateNewCalText();
                }
        }

        public String getCalText() {
                return _rawCalText;
        }

        /**
         * Parses first and stores the text only if parsing succeeds; a failed parse throws with
         * the old text kept, but the map already replaced by the entries read before the failing
         * line. An empty string changes nothing.
         */
        public void setCalText(String calText) throws Exception {
                if (!calText.isEmpty()) {
                        _hMap = _readCalText(calText);
                        _rawCalText = calText;
                }
        }

        /**
         * Returns the scaled stored value, not the text shown in the file: a UINT8 written as
         * 100.0 with scale 0.5 comes back as Integer 200. Returns null for a name the text did not
         * contain.
         */
        public Object getCalValue(String paramName) {
                return _hMap.get(paramName);
        }

        /**
         * Appends entries for missing calibration parameters and reparses; exceptions from parsing
         * are swallowed here, so a malformed file leaves a partly filled map rather than an error.
         */
        public void repairCalText() {
                _repairText();
        }

        /**
         * A live view of the current map's keys; a later parse swaps in a new map, so a view taken
         * earlier keeps showing the old names.
         */
        public Collection<String> getCalNames() {
                return _hMap.keySet();
        }

        /**
         * Rewrites only the value after the CRC entry's '=' in the stored text; the map is not
         * reparsed, so getCalValue keeps returning the CRC read at the last parse.
         */
        public void writeCRCValue(int crc) {
                _writeCRCValue(crc);
        }

        private void _writeCRCValue(int crc) {
        String calText = _rawCalText;
        StringBuilder calTextBuffer = new StringBuilder(calText);

        // Trimmed non-comment lines are collected only to decide whether a CRC line exists; the
        // edit itself is located by regex in the untrimmed text, so its indexes match
        // calTextBuffer.
        ArrayList<String> calList = new ArrayList<String>();
        // Splitting on "\n" handles both the " \n" ending this class writes and a bare newline.
        String[] lineText = calText.split("\n");

        // Lines starting with '#' are skipped, but an inline comment after a value stays in the
        // trimmed line.
        for (int i = 0; i < lineText.length; i++) {
                if (!lineText[i].startsWith("#") && !lineText[i].isEmpty()) {
                        calList.add(lineText[i].trim());
                }
        }

        // The loop stops at the first line that names the CRC, whether or not the edit then
        // succeeds.
        for (int i = 0; i < calList.size(); i++) {
                String line = calList.get(i);

                // Both substrings must appear on the same line, which also matches a line where
                // the name sits in an inline comment; the anchored regex below settles which line
                // is edited.
                if (line.contains("CORE_Flash_File_CRC") && line.contains("=")) {
                        // The search looks for a line that starts with exactly this name followed
                        // by '=', so comments and longer names are skipped.
                        Matcher crcMatcher = Pattern.compile("(?m)^[ \\t]*CORE_Flash_File_CRC[ \\t]*=").matcher(calText);
                        // No anchored match means the name only appeared inside a longer name or
                        // after a '#', so the text is left as it is.
                        if (!crcMatcher.find()) {
                                break;
                        }
                        // The match begins at the start of the CRC line, so the '=' found next is
                        // the one that follows the name on that line.
                        int startingIndex = crcMatcher.start();
                        // The +2 skips the '=' and the single space after it, as in "NAME = 123
                        // \n". The replaced span runs up to the " \n" or newline ending that line,
                        // so any units after the value are overwritten too.
                        startingIndex = calText.indexOf("=", startingIndex) + 2;
                        // The line end bounds the edit, so a value followed by a bare newline, or
                        // by a \r\n ending, is replaced without eating the \r or the next line.
                        int lineEnd = calText.indexOf("\n", startingIndex);
                        if (lineEnd == -1) {
                                lineEnd = calText.length();
                        } else if (lineEnd > startingIndex && calText.charAt(lineEnd - 1) == '\r') {
                                lineEnd -= 1;
                        }
                        // Example: for 'CORE_Flash_File_CRC = 1234 \n' the span is '1234', and crc
                        // 987 gives 'CORE_Flash_File_CRC = 987 \n'.
                        int endingIndex = calText.indexOf(" \n", startingIndex);
                        if (endingIndex == -1 || endingIndex > lineEnd) {
                                endingIndex = lineEnd;
                        }

                        // Replacing inside a builder copied from the original text keeps every
                        // character outside the span unchanged.
                        calTextBuffer.replace(startingIndex, endingIndex, String.valueOf(crc));
                        _rawCalText = calTextBuffer.toString();
                        // Only the first qualifying line is edited.
                        break;
                }
        }
        }

        /**
         * Adds text for each calibration parameter whose name is not a key of _hMap, then parses
         * the whole text again so that the map holds the added entries too.
         */
        private void _repairText() {
                // Text generated without a parse has no map yet, so it is parsed first.
                if (_hMap == null) {
                        // _readCalText assigns _hMap itself, so its return value is not needed; if
                        // it throws, _hMap keeps the entries read before the failure and those
                        // parameters count as present.
                        try {
                                _readCalText(_rawCalText);
                        } catch (Exception e) {}
                }
                Iterator<Parameter> paramListItr = _pList.listIterator();
                StringBuilder sb = new StringBuilder(_rawCalText);
                int maxLength = 0;
                // Separates the appended entries from the existing last line, which may lack a
                // trailing newline.
                sb.append(" \n");
                // Widest name across the whole list, calibration or not, so appended scalar names
                // pad to the same column as generated text.
                for (int i = 0; i < _pList.size(); i++) {
                        if (_pList.get(i).getName().length() > maxLength)
                                maxLength = _pList.get(i).getName().length();
                }
                // Walks the list in order, so appended entries keep the parameter list's order.
                while (paramListItr.hasNext()) {
                        Parameter p = paramListItr.next();

                        String units = p.getUnits();
                        // Units of 'n/a' or 'null' are dropped; a null units value throws on
                        // equals and is turned into an empty string by the catch.
                        try {
                                if (units.equals("n/a") || units.equals("null"))
                                        units = "";
                        } catch (Exception ex) {
                                units = "";
                        }
                        // Only calibration parameters missing from the map are written; a
                        // parameter whose type matches none of the branches below is skipped.
                        if (p.getStorageClass() == StorageClass.CALIBRATION && !_hMap.containsKey(p.getName())) {
                                if (p.getDataType() instanceof IntegerDataType) {
                                        sb.append(this._writeIntegerParam(p, units, maxLength));
                                }
                                else if (p.getDataType() == DataType.FLOAT) {
                                        sb.append(this._writeFloatParam(p, units, maxLength));
                                }
                                else if (p.getDataType() == DataType.BOOLEAN) {
                                        sb.append(this._writeBooleanParam(p, units, maxLength));
                                }
                                else if (p.getDataType() == DataType.XY_TABLE) {
                                        sb.append(this._writeXYTable(p));
                                }
                                else if (p.getDataType() == DataType.XYZ_TABLE) {
                                        sb.append(this._writeXYZTable(p));
                                }
                        }
                }
                _rawCalText = sb.toString();
                try {
                        // Reparse so that getCalValue and getCalNames reflect the appended
                        // defaults; failures are swallowed as in the first parse.
                        _readCalText(_rawCalText);
                } catch (Exception e) {}
        }

        /**
         * Works in two passes: the text becomes a list of trimmed non-empty lines with comments
         * removed, then each line containing '=' starts an entry whose type, looked up by name,
         * decides how many following lines belong to it. The loop index is moved past the lines an
         * entry consumes. Throws on an unknown name, a bad XY header, an unhandled type or any
         * value that fails validation.
         */
        private HashMap<String, Object> _readCalText(String calText) throws Exception {
                ArrayList<String> calList = new ArrayList<String>();
                // The map is replaced before parsing, so on an exception it holds only the entries
                // parsed up to that point.
                _hMap = new HashMap<String, Object>();
                // StringTokenizer drops empty tokens, so blank lines vanish here; a \r left by
                // \r\n endings is removed by the trim below.
                StringTokenizer tok = new StringTokenizer(calText, "\n"); 
                while (tok.hasMoreTokens()) {
                        String s = tok.nextToken();
                        // Everything from the first '#' is a comment, whether the line starts with
                        // it or it follows a value.
                        int index = s.indexOf("#");
                        if (index != -1) {
                                s = s.substring(0, index);
                        }
                        s = s.trim();
                        if (s.length() > 0) {
                                calList.add(s);
                        }
                }
                for(int i = 0; i < calList.size(); i++) {
                        StringBuffer sb = new StringBuffer();
                        String line = calList.get(i);
                        // Lines without '=' that no entry consumed are skipped.
                        if (line.contains("=")) {
                                // Only the part before the first '=' names the parameter;
                                // lineArray[1] holds the scalar text such as ' 1.5 V'.
                                String[] lineArray = line.split("=");
                                String parameterName = lineArray[0].trim();
                                // Throws for any name not in the parameter list, so a file with
                                // one extra entry is rejected as a whole.
                                Parameter p = _getParameter(parameterName);
                                // The type decides how many following lines belong to the entry;
                                // the branches compare with DataType constants, except integers,
                                // which match any IntegerDataType.
                                if (p.getDataType() == DataType.XY_TABLE) {
                                        // An XY table needs a header line naming X-Axis right
                                        // after its name line, as _writeXYTable writes; rows start
                                        // after that header.
                                        if (calList.get(i + 1).contains("X-Axis") && !calList.get(i + 1).contains("Z-Axis")) {
                                                sb = new StringBuffer();
                                                // The returned index is the last table row, so the
                                                // loop's increment lands on the next entry line.
                                                i = _appendTableElements(calList, i + 2, sb);
                                                _putXYParameter(p, parameterName, sb.toString());
                                        } else {
                                                throw new Exception("'" + parameterName + "': Invalid XY Table format.");
                                        }
                                } else if (p.getDataType() == DataType.XYZ_TABLE) {
                                        sb = new StringBuffer();                                    
                                        // XYZ tables have no text header; the line after the name
                                        // is the row of X-axis values and is passed on with the
                                        // rest.
                                        i = _appendTableElements(calList, i + 1, sb);
                                        _putXYZParameter(p, parameterName, sb.toString());
                                } else if (p.getDataType() == DataType.BOOLEAN) {
                                        // Array form: consecutive lines containing 'Element' are
                                        // joined with commas, e.g. 'Element[0] : true,Element[1] :
                                        // false,'; without them the text after '=' is the scalar
                                        // value.
                                        if (i + 1 < calList.size() && calList.get(i + 1).contains("Element")) {
                                                i += 1;
                                                while (i < calList.size() && calList.get(i).contains("Element")) {
                                                        sb.append(calList.get(i) + ",");
                                                        i++;
                                                }
                                                // Steps back onto the last element line so the
                                                // for-loop increment reaches the first line after
                                                // the array.
                                                i -= 1;
                                                _putBooleanParameter(p, parameterName, sb.toString());
                                        } else {
                                                // Scalar: only the text between the first and any
                                                // second '=' is passed on.
                                                _putBooleanParameter(p, parameterName, lineArray[1]);
                                        }
                                } else if (p.getDataType() == DataType.FLOAT) {
                                        if (i + 1 < calList.size() && calList.get(i + 1).contains("Element")) {
                                                i += 1;
                                                while (i < calList.size() && calList.get(i).contains("Element")) {
                                                        sb.append(calList.get(i) + ",");
                                                        i++;
                                                }
                                                i -= 1;
                                                _putFloatParameter(p, parameterName, sb.toString());
                                        } else {
                                                _putFloatParameter(p, parameterName, lineArray[1]);
                                        }
                                } else if (p.getDataType() instanceof IntegerDataType) {
                                        if (i + 1 < calList.size() && calList.get(i + 1).contains("Element")) {
                                                i += 1;
                                                while (i < calList.size() && calList.get(i).contains("Element")) {
                                                        sb.append(calList.get(i) + ",");
                                                        i++;
                                                }
                                                i -= 1;
                                                _putIntParameter(p, parameterName, sb.toString());
                                        } else {
                                                _putIntParameter(p, parameterName, lineArray[1]);
                                        }
                                } else {
                                        throw new Exception("'" + parameterName + "': invalid data type(" + p.getDataType().getTypeName() + ").");
                                }
                        }
                }
                return _hMap;
        }

        /**
         * Linear scan by exact, case-sensitive name; the first match wins if names repeat.
         */
        private Parameter _getParameter(String paramName) throws Exception {
                for (Parameter p : _pList) {
                        if (p.getName().equals(paramName)) {
                                return p;
                        }
                }
                throw new Exception("No such parameter: " + paramName);
        }

        private int _appendTableElements(ArrayList<String> calList, int i, StringBuffer sb) {
                // Stops at the first line that contains '=', which is taken to start the next
                // entry.
                while (!calList.get(i).contains("=")) {
                        sb.append(calList.get(i) + "\n");
                        i += 1;
                        if (i >= calList.size()) {
                                break;
                        }
                }
                // Undoes the last step, which either hit a line with '=' or ran one past the end.
                i -= 1;
                return i;
        }

        /**
         * Builds a fresh file: a header comment and blank line, then each calibration parameter of
         * the five handled types in list order, using the same writers as _repairText so generated
         * and appended entries look alike.
         */
        private String _generateNewCalText() {
                StringBuilder sb = new StringBuilder();
                Iterator<Parameter> itr = _pList.listIterator();
                int maxLength = 0;
                // This header line is a comment and is dropped when parsed.
                sb.append("# Comments must be preceded by '#' \n");
                sb.append(" \n");
                // Name width for aligning '=' in scalar lines, computed over every parameter,
                // including ones not written.
                for (int i = 0; i < _pList.size(); i++) {
                        if (_pList.get(i).getName().length() > maxLength)
                                maxLength = _pList.get(i).getName().length();
                }
                while (itr.hasNext()) {
                        Parameter param = itr.next();

                        String units = param.getUnits();
                        try {
                                if (units.equals("n/a") || units.equals("null"))
                                        units = "";
                        } catch (Exception ex) {
                                units = "";
                        }
                        // Non-calibration parameters get no entry, and parameters of other types
                        // match no branch and are left out.
                        if (param.getStorageClass() == StorageClass.CALIBRATION) {
                                if (param.getDataType() instanceof IntegerDataType) {
                                        sb.append(this._writeIntegerParam(param, units, maxLength));
                                }
                                else if (param.getDataType() == DataType.FLOAT) {
                                        sb.append(this._writeFloatParam(param, units, maxLength));
                                }
                                else if (param.getDataType() == DataType.BOOLEAN) {
                                        sb.append(this._writeBooleanParam(param, units, maxLength));
                                }
                                else if (param.getDataType() == DataType.XY_TABLE) {
                                        sb.append(this._writeXYTable(param));
                                }
                                else if (param.getDataType() == DataType.XYZ_TABLE) {
                                        sb.append(this._writeXYZTable(param));
                                }
                        }
                }
                return sb.toString();
        }

        /* ------------------------------------------------------------------- */
        /*                              Put Parameter                          */
        /* ------------------------------------------------------------------- */

        private void _putBooleanParameter(Parameter p, String parameterName, String rawData) throws Exception{
                // Stores 1 or 0 instead of a Boolean: _validateData maps 'true' to '1' and 'false'
                // to '0', and those are parsed as Integer. Array text gives an ArrayList of
                // Integer, scalar text a single Integer.
                if (rawData.startsWith("Element")) {
                        ArrayList<Integer> booleanList = new ArrayList<Integer>();
                        ArrayList<String> dataList = new ArrayList<String>();
                        // Example: 'Element[0] : true,Element[1] : false,' splits into two pieces,
                        // each split on ':' into 'Element[n] ', which is skipped, and ' true',
                        // whose first word is kept, giving ['true', 'false']. The trailing comma
                        // adds no piece because split drops trailing empty strings.
                        String[] data = rawData.split(",");
                        for (int i = 0; i < data.length; i++) {
                                String[] value = data[i].split(":");
                                for (int j = 0; j < value.length; j++) {
                                        if (!value[j].startsWith("Element")){
                                                // Only the first space-separated word is kept,
                                                // dropping any units after the value.
                                                String[] valUnits = value[j].trim().split(" ");
                                                dataList.add(valUnits[0].trim());
                                        }
                                }
                        }
                        // The count must equal the parameter's element count under _options before
                        // any value is converted.
                        _validateArraySize(p, dataList.size());
                        Iterator dataItr = dataList.listIterator();
                        while (dataItr.hasNext()) {
                                booleanList.add(_parseInt(_validateData(p, dataItr.next().toString())));  
                        }
                        // A repeated name later in the text overwrites this entry.
                        _hMap.put(parameterName, booleanList);
                } else {
                        // Scalar text after '=' such as ' true ' keeps its first word; units after
                        // it are ignored.
                        rawData = rawData.trim();
                        String[] data = rawData.split(" ");
                        Integer integerObject = _parseInt(_validateData(p, data[0].trim()));
                        _hMap.put(parameterName, integerObject);
                }
        }

        /**
         * Same parsing as the boolean case; each value is divided by the scale, rounded,
         * range-checked for its integer type by _validateData and stored as Integer.
         */
        private void _putIntParameter(Parameter p, String parameterName, String rawData) throws Exception{
                if (rawData.startsWith("Element")) {
                ArrayList<Integer> integerList = new ArrayList<Integer>();
                ArrayList<String> dataList = new ArrayList<String>();
                String[] data = rawData.split(",");
                for (int i = 0; i < data.length; i++) {
                        String[] value = data[i].split(":");
                        for (int j = 0; j < value.length; j++) {
                                if (!value[j].startsWith("Element")){
                                        String[] valUnits = value[j].trim().split(" ");
                                        dataList.add(valUnits[0].trim());
                                }
                        }
                }
                _validateArraySize(p, dataList.size());
                Iterator dataItr = dataList.listIterator();
                while (dataItr.hasNext()) {
                        // Example: with scale 0.5, text '100.0' becomes round(100.0 / 0.5) = 200,
                        // stored as Integer 200.
                        integerList.add(_parseInt(_validateData(p, dataItr.next().toString())));  
                }
                _hMap.put(parameterName, integerList);
                } else {
                        rawData = rawData.trim();
                        String[] data = rawData.split(" ");
                        Integer integerObject = _parseInt(_validateData(p, data[0].trim()));
                        _hMap.put(parameterName, integerObject);
                }
        }

        /**
         * Same parsing again; each value passes the float text check and is divided by the scale
         * without rounding, then stored as Float.
         */
        private void _putFloatParameter(Parameter p, String parameterName, String rawData) throws Exception{
                if (rawData.startsWith("Element")) {
                ArrayList<Float> floatList = new ArrayList<Float>();
                ArrayList<String> dataList = new ArrayList<String>();
                String[] data = rawData.split(",");
                for (int i = 0; i < data.length; i++) {
                        String[] value = data[i].split(":");
                        for (int j = 0; j < value.length; j++) {
                                if (!value[j].startsWith("Element")){
                                        String[] valUnits = value[j].trim().split(" ");
                                        dataList.add(valUnits[0].trim());
                                }
                        }
                }
                _validateArraySize(p, dataList.size());
                Iterator dataItr = dataList.listIterator();
                while (dataItr.hasNext()) {
                        floatList.add(_parseFloat(_validateData(p, dataItr.next().toString())));  
                }
                _hMap.put(parameterName, floatList);
                } else {
                        rawData = rawData.trim();
                        String[] data = rawData.split(" ");
                        Float floatObject = _parseFloat(_validateData(p, data[0].trim()));
                        _hMap.put(parameterName, floatObject);
                }
        }

        /**
         * Each row must hold exactly two whitespace-separated tokens, an X then a Y; values are
         * validated and divided by the default table's axis and value scales, then the counts are
         * checked against the default's element count, and a new XYTable is stored.
         */
        private void _putXYParameter(Parameter p, String parameterName, String rawData) throws Exception{
                // rawData holds one row per line, each ending in '\n' as built by
                // _appendTableElements.
                String[] data = rawData.split("\n");
                // The default value supplies the scales, table data type and expected size for the
                // parsed table.
                XYTable t = (XYTable) p.getDefaultValue();
                ArrayList<String> xValueList = new ArrayList<String>();
                ArrayList<String> yValueList = new ArrayList<String>();
                
                for (int i = 0; i < data.length; i++) {
                        StringTokenizer rowTokenizer = new StringTokenizer(data[i], " \t\n");
                        // A row with one or three tokens throws here, before any value is checked.
                        if (rowTokenizer.countTokens() != 2) {
                                throw new Exception("Wrong number of elements: '" + data[i] + "'");
                        }
                        xValueList.add(rowTokenizer.nextToken());
                        yValueList.add(rowTokenizer.nextToken());
                }
                // Arrays are sized from the rows read, not from the default table; the size check
                // comes later.
                float[] xAxis = new float[xValueList.size()];
                float[] yAxis = new float[yValueList.size()];
                for (int j = 0; j < xValueList.size(); j++) {
                        this._validateXYTableData(p, xValueList.get(j), t.getAxisScale(), "X-Axis");
                        // Fixed-point tables store rounded counts: '2.5' with axis scale 0.1 gives
                        // round(25.0) = 25; other tables keep the unrounded quotient.
                        if (t.getTableDataType() == TableDataType.FIXED_POINT)
                                xAxis[j] = (float) Math.round(_parseFloat(xValueList.get(j)) / t.getAxisScale());
                        else
                                xAxis[j] = _parseFloat(xValueList.get(j)) / t.getAxisScale();
                }
                for (int j = 0; j < yValueList.size(); j++) {
                        this._validateXYTableData(p, yValueList.get(j), t.getValueScale(), "Y-Axis");
                        if (t.getTableDataType() == TableDataType.FIXED_POINT)
                                yAxis[j] = (float) Math.round(_parseFloat(yValueList.get(j)) / t.getValueScale());
                        else
                                yAxis[j] = _parseFloat(yValueList.get(j)) / t.getValueScale();
                }
                // Sizes are checked after conversion, so a bad value is reported before a wrong
                // row count.
                _validateXYTableSize(p, xValueList.size(), yValueList.size());
                // The new table carries the default's scales and data type with the scaled arrays.
                XYTable xyTable = new XYTable(xAxis, yAxis, t.getAxisScale(), t.getValueScale(), t.getTableDataType());
                _hMap.put(parameterName, xyTable);
        }

        /**
         * The first line lists X-axis values; each later line is a Y-axis value followed by one Z
         * value per X column. Example: lines '0 10 20', '1 5 6 7', '2 8 9 4' give X [0,10,20], Y
         * [1,2] and Z [5,6,7,8,9,4], row by row. Each list is validated and scaled as in the XY
         * case, then the counts are checked against the default table.
         */
        private void _putXYZParameter(Parameter p, String parameterName, String rawData) throws Exception{
                XYZTable t = (XYZTable) p.getDefaultValue();
                ArrayList<String> xValueList = new ArrayList<String>();
                ArrayList<String> yValueList = new ArrayList<String>();
                ArrayList<String> zValueList = new ArrayList<String>();
                // firstLine routes every token of the first line to X; firstToken routes the first
                // token of each later line to Y and is reset for every line.
                Boolean firstLine = true;
                Boolean firstToken = true;
                // Lines come from _appendTableElements, so none is blank.
                StringTokenizer lineTok = new StringTokenizer(rawData, "\n");
                while (lineTok.hasMoreTokens()) {
                        String line = lineTok.nextToken();
                        StringTokenizer st = new StringTokenizer(line, " \t");
                        while (st.hasMoreTokens()) {
                                if (firstLine)
                                    xValueList.add(st.nextToken());
                                else if (firstToken) {
                                        yValueList.add(st.nextToken());
                                        firstToken = false;
                                } else
                                        zValueList.add(st.nextToken());
                        }
                        firstLine = false;
                        firstToken = true;
                 }
                float[] xAxis = new float[xValueList.size()];
                float[] yAxis = new float[yValueList.size()];
                float[] zAxis = new float[zValueList.size()];
                // X values use the X-axis scale, Y values the Y-axis scale and Z values the value
                // scale, each rounded for fixed-point tables.
                for (int j = 0; j < xValueList.size(); j++) {
                        this._validateXYZTableData(p, xValueList.get(j), t.getXAxisScale(), "X-Axis");
                        if (t.getTableDataType() == TableDataType.FIXED_POINT)
                                xAxis[j] = (float) Math.round(_parseFloat(xValueList.get(j)) / t.getXAxisScale());
                        else
                                xAxis[j] = _parseFloat(xValueList.get(j)) / t.getXAxisScale();
                }
                for (int j = 0; j < yValueList.size(); j++) {
                        this._validateXYZTableData(p, yValueList.get(j), t.getYAxisScale(), "Y-Axis");
                        if (t.getTableDataType() == TableDataType.FIXED_POINT)
                                yAxis[j] = (float) Math.round(_parseFloat(yValueList.get(j)) / t.getYAxisScale());
                        else
                                yAxis[j] = _parseFloat(yValueList.get(j)) / t.getYAxisScale();
                }
                for (int j = 0; j < zValueList.size(); j++) {
                        this._validateXYZTableData(p, zValueList.get(j), t.getValueScale(), "Z-Axis");
                        if (t.getTableDataType() == TableDataType.FIXED_POINT)
                                zAxis[j] = (float) Math.round(_parseFloat(zValueList.get(j)) / t.getValueScale());
                        else
                                zAxis[j] = _parseFloat(zValueList.get(j)) / t.getValueScale();
                }
                // Only the total Z count is checked, and it must equal X count times Y count, e.g.
                // 3 and 2 need 6 values.
                _validateXYZTableSize(p, xValueList.size(), yValueList.size(), zValueList.size());
                // The new table keeps the default's three scales and data type, with the scaled
                // arrays.
                XYZTable xyzTable = new XYZTable(xAxis, yAxis, zAxis, t.getXAxisScale(), t.getYAxisScale(), t.getValueScale(), t.getTableDataType());
                _hMap.put(parameterName, xyzTable);
         }

        /* ------------------------------------------------------------------- */
        /*                                Validation                           */
        /* ------------------------------------------------------------------- */
        private void _validateXYTableData(Parameter p, String data, float scale, String axis) throws Exception {
                // Checks one XY table token before conversion, and does nothing unless the
                // parameter's type is an XYTableDataType. The first character may be a digit or
                // '-', and each later non-digit must be '.', 'E' or '-', with at most one '.' and
                // one 'E'. So '-1.5E-3' passes, while '.5', '1e3', '1.2.3' and '0x10' throw.
                DataType dataType = p.getDataType();
                if (dataType instanceof XYTableDataType) {
                        XYTable t = (XYTable) p.getDefaultValue();
                        int length = data.length();
                        int decimalPtCount = 0;
                        int exponentialCount = 0;
                        char ch;
                        String subString = new String();
                        
                        if (data.isEmpty()) {
                            throw new Exception("'" + p.getName() + "': Blank " + axis + " entry. )");
                        }
                    
                        for (int i = 0; i < length; i++) {
                            ch = data.charAt(i);
                            // Digits pass; only non-digit characters are tested against the rules.
                            if (!Character.isDigit(ch)) {
                                subString = data.substring(i, i + 1);
                                if (!subString.contains("-") && i == 0) {
                                    throw new Exception("'" + p.getName()
                                            + "': invalid "+ axis +" value (" + data + ").");
                                } else if (!(subString.contains(".") || subString.contains("E")
                                        || subString.contains("-")) && i != 0) {
                                    throw new Exception("'" + p.getName()
                                            + "': invalid "+ axis +" value (" + data + ").");
                                } else if (i != 0) {
                                    if (subString.contains(".")) {
                                        if (decimalPtCount > 0) {
                                            throw new Exception("'" + p.getName()
                                                    + "': invalid "+ axis +" value (" + data + ").");
                                        }
                                        decimalPtCount++;
                                    }
                                    if (subString.contains("E")) {
                                        if (exponentialCount > 0) {
                                            throw new Exception("'" + p.getName()
                                                    + "': invalid "+ axis +" value (" + data + ").");
                                        }
                                        exponentialCount++;
                                    }
                                }
                            }
                        }
                        
                        // Fixed-point values must fit a signed 16-bit count after scaling: with
                        // scale 0.01, '400' gives 40000 and throws, while '300' gives 30000 and
                        // passes.
                        if (t.getTableDataType() == TableDataType.FIXED_POINT) {
                                if (_parseFloat(data) / scale > 32767 || _parseFloat(data) / scale < -32768)
                                        throw new Exception("'" + p.getName()
                                            + "': " + axis + " value out-of-range (" + data + ").");
                        }
                }
        }

        /**
         * Same checks as _validateXYTableData, applied when the type is an XYZTableDataType, with
         * the range test using the scale of the given axis.
         */
        private void _validateXYZTableData(Parameter p, String data, float scale, String axis) throws Exception {
                DataType dataType = p.getDataType();
                if (dataType instanceof XYZTableDataType) {
                        XYZTable t = (XYZTable) p.getDefaultValue();
                        int length = data.length();
                        int decimalPtCount = 0;
                        int exponentialCount = 0;
                        char ch;
                        String subString = new String();
                        
                        if (data.isEmpty()) {
                            throw new Exception("'" + p.getName() + "': Blank " + axis + " entry. )");
                        }
                    
                        for (int i = 0; i < length; i++) {
                            ch = data.charAt(i);
                            if (!Character.isDigit(ch)) {
                                subString = data.substring(i, i + 1);
                                if (!subString.contains("-") && i == 0) {
                                    throw new Exception("'" + p.getName()
                                            + "': invalid "+ axis +" value (" + data + ").");
                                } else if (!(subString.contains(".") || subString.contains("E")
                                        || subString.contains("-")) && i != 0) {
                                    throw new Exception("'" + p.getName()
                                            + "': invalid "+ axis +" value (" + data + ").");
                                } else if (i != 0) {
                                    if (subString.contains(".")) {
                                        if (decimalPtCount > 0) {
                                            throw new Exception("'" + p.getName()
                                                    + "': invalid "+ axis +" value (" + data + ").");
                                        }
                                        decimalPtCount++;
                                    }
                                    if (subString.contains("E")) {
                                        if (exponentialCount > 0) {
                                            throw new Exception("'" + p.getName()
                                                    + "': invalid "+ axis +" value (" + data + ").");
                                        }
                                        exponentialCount++;
                                    }
                                }
                            }
                        }
                        
                        if (t.getTableDataType() == TableDataType.FIXED_POINT) {
                                if (_parseFloat(data) / scale > 32767 || _parseFloat(data) / scale < -32768)
                                        throw new Exception("'" + p.getName()
                                            + "': " + axis + " value out-of-range (" + data + ").");
                        }
                }
        }

        /**
         * Checks one scalar or element text and converts it to the stored form as a string: '1' or
         * '0' for booleans, a scaled and rounded integer for integer types, the scaled float for
         * floats. The callers then parse that string. Types that match none of the branches return
         * null.
         */
        private String _validateData(Parameter p, String data) throws Exception {
                DataType dataType = p.getDataType();
                if (dataType instanceof BooleanDataType) {
                        // Only the exact lowercase words are accepted; 'True' or '1' throw.
                        if (!data.equals("true") && !data.equals("false")) {
                                throw new Exception("'" + p.getName() + "': value invalid(" + data + ").");
                        }
                        else if (data.equals("true"))
                                return "1";
                        return "0";
                }
                else if (dataType instanceof IntegerDataType) {
                        Integer scaledData;
                        // Each integer branch builds a type of the matching sign and width only to
                        // read its minimum and maximum for the range test.
                        if (dataType == DataType.UINT8) {
                                IntegerDataType intType = new IntegerDataType(p.getName(), false, 8);
                                // Example: '-3.6' with scale 1 rounds to -4, which is then
                                // compared with the type's limits.
                                scaledData = Math.round(_parseFloat(data) / (p.getScale()));
                                if (scaledData >= intType.getMinValue() && scaledData <= intType.getMaxValue()) {
                                        // A value in range is also checked against any array whose
                                        // size it configures.
                                        this._checkIntConstraint(p.getName(), scaledData);
                                        return Integer.toString(scaledData);
                                }
                                else
                                        throw new Exception("'" + p.getName() + "': value out-of-range(" + data + ").");
                        }
                        else if (dataType == DataType.INT8) {
                                IntegerDataType intType = new IntegerDataType(p.getName(), true, 8);
                                scaledData = Math.round(_parseFloat(data) / (p.getScale()));
                                if (scaledData >= intType.getMinValue() && scaledData <= intType.getMaxValue()) {
                                        this._checkIntConstraint(p.getName(), scaledData);
                                        return Integer.toString(scaledData);
                                }
                                else
                                        throw new Exception("'" + p.getName() + "': value out-of-range(" + data + ").");
                        }
                        else if (dataType == DataType.UINT16) {
                                IntegerDataType intType = new IntegerDataType(p.getName(), false, 16);
                                scaledData = Math.round(_parseFloat(data) / (p.getScale()));
                                if (scaledData >= intType.getMinValue() && scaledData <= intType.getMaxValue()) {
                                        this._checkIntConstraint(p.getName(), scaledData);
                                        return Integer.toString(scaledData);
                                }
                                else
                                        throw new Exception("'" + p.getName() + "': value out-of-range(" + data + ").");
                        }
                        else if ((dataType == DataType.INT16) || (dataType == DataType.INT16S)) {
                                // INT16S is range-checked exactly like INT16.
                                IntegerDataType intType = new IntegerDataType(p.getName(), true, 16);
                                scaledData = Math.round(_parseFloat(data) / (p.getScale()));
                                if (scaledData >= intType.getMinValue() && scaledData <= intType.getMaxValue()) {
                                        this._checkIntConstraint(p.getName(), scaledData);
                                        return Integer.toString(scaledData);
                                }
                                else
                                        throw new Exception("'" + p.getName() + "': value out-of-range(" + data + ").");
                        }
                        else if (dataType == DataType.UINT32) {
                                IntegerDataType intType = new IntegerDataType(p.getName(), false, 32);
                                // A float keeps only 24 bits, so 32-bit values go through a double
                                // and a long. A value above the int maximum is stored as its 32-bit
                                // pattern, which is what the image holds.
                                long scaledValue = Math.round(_parseDouble(data) / (p.getScale()));
                                if (scaledValue > intType.getMinValue() && scaledValue < intType.getMaxValue()) {
                                        this._checkIntConstraint(p.getName(), scaledValue);
                                        return Integer.toString((int) scaledValue);
                                }
                                else
                                        throw new Exception("'" + p.getName() + "': value out-of-range(" + data + ").");
                        }
                        else if (dataType == DataType.INT32) {
                                IntegerDataType intType = new IntegerDataType(p.getName(), true, 32);
                                long scaledValue = Math.round(_parseDouble(data) / (p.getScale()));
                                if (scaledValue > intType.getMinValue() && scaledValue < intType.getMaxValue()) {
                                        this._checkIntConstraint(p.getName(), scaledValue);
                                        return Integer.toString((int) scaledValue);
                                }
                                else
                                        throw new Exception("'" + p.getName() + "': value out-of-range(" + data + ").");
                        }
                }
                else if (dataType instanceof FloatDataType){
                        // Float text rules are stricter than for tables: the first character may
                        // be a digit or '-', and the only other non-digit allowed is a single '.',
                        // so '2.5' and '-0.5' pass but '1E3', '.5' and hex text throw.
                        int decimalPtCount = 0;
                        int length = data.length();
                        String subString = new String();
                        char ch;

                        if (data.isEmpty()) {
                                throw new Exception("'" + p.getName() + "': no data. )");
                        }
                    
                        for (int i = 0; i < length; i++) {
                                ch = data.charAt(i);
                                if (!Character.isDigit(ch)) {
                                        subString = data.substring(i, i + 1);
                                        if (!subString.contains("-") && i == 0) {
                                                throw new Exception("'" + p.getName()
                                                        + "': invalid value(" + data + ").");
                                        } else if (!(subString.contains(".")) && i != 0) {
                                                throw new Exception("'" + p.getName()
                                                        + "': invalid value(" + data + ").");
                                        } else if (i != 0) {
                                                if (decimalPtCount > 0) {
                                                        throw new Exception("'" + p.getName()
                                                                + "': invalid value(" + data + ").");
                                                }
                                                decimalPtCount++;
                                        }
                                }
                        }
                        // No rounding or range check: the quotient is returned as text, e.g. '3.0'
                        // with scale 2 gives '1.5'.
                        Float scaledData = _parseFloat(data) / (p.getScale());
                        return Float.toString(scaledData);
                }
                return null;
        }

        /* ------------------------------------------------------------------- */
        /*                              Validation Checking                    */
        /* ------------------------------------------------------------------- */
        private void _validateArraySize(Parameter p, int size) throws Exception {
                // The expected count is resolved through _options and must match exactly; both
                // fewer and more elements throw.
                NumElements ne = p.getNumElements();
                if (ne.getNumberOfElements(_options) != size) {
                        throw new Exception("'" + p.getName() + "': invalid array size (expected "
                                        + ne.getNumberOfElements(_options) + ").");
                }
        }

        private void _validateXYTableSize(Parameter p, int xAxisSize, int yAxisSize) throws Exception {
                XYTable xyTable = (XYTable) p.getDefaultValue();
                // The X and Y counts must each equal the default table's element count.
                if (xyTable.getElementCount() != xAxisSize) {
                        throw new Exception("'" + p.getName()
                                        + "': invalid X-Axis size(" + xAxisSize + ").");
                }
                if (xyTable.getElementCount() != yAxisSize) {
                        throw new Exception("'" + p.getName()
                                        + "': invalid Y-Axis size(" + yAxisSize + ").");
                }
        }

        private void _validateXYZTableSize(Parameter p, int xAxisSize, int yAxisSize, int zAxisSize) throws Exception {
                XYZTable xyzTable = (XYZTable) p.getDefaultValue();
                if (xyzTable.getXAxisElementCount() != xAxisSize) {
                        throw new Exception("'" + p.getName()
                                        + "': invalid X-Axis size(" + xAxisSize + ").");
                }
                if (xyzTable.getYAxisElementCount() != yAxisSize) {
                        throw new Exception("'" + p.getName()
                                        + "': invalid Y-Axis size(" + yAxisSize + ").");
                }
                // The Z count must be the X count times the Y count.
                if ((xyzTable.getXAxisElementCount() * xyzTable.getYAxisElementCount()) != zAxisSize) {
                        throw new Exception("'" + p.getName()
                                        + "': invalid Z-Axis size(" + zAxisSize + ").");
                }
        }

        /* ------------------------------------------------------------------- */
        /*                                Write Parameter                      */
        /* ------------------------------------------------------------------- */

        private String _writeIntegerParam(Parameter param, String units, int maxLength) {
                // Writes an integer scalar or array as text that _readCalText reads back: the
                // stored value is multiplied by the scale and printed with exactly
                // getDecimalDigits fraction digits and no grouping, in the root locale so the
                // decimal point is always '.'.
                NumberFormat nf = NumberFormat.getNumberInstance(Locale.ROOT);
                StringBuilder sb = new StringBuilder();
                Object value = null;
                float scale = param.getScale();
                int digits = param.getDecimalDigits();
                // Equal minimum and maximum fix the number of decimals, e.g. two digits print 5 as
                // '5.00'.
                nf.setMaximumFractionDigits(digits);
                nf.setMinimumFractionDigits(digits);
                nf.setGroupingUsed(false);
                
                // Each description line becomes a '# ' comment line, which parsing discards.
                String[] multiLineDescription = param.getDescription().split("\n");
                for (int i = 0; i < multiLineDescription.length; i++)
                        sb.append("# " + multiLineDescription[i] + " \n");
                        
                NumElements ne = param.getNumElements();
                if (ne.isArray()) {
                        // Array entries put nothing after '='; the values follow on Element lines,
                        // which _readCalText gathers by the word Element.
                        sb.append(param.getName() + " = \n");
                        for (int i = 0; i < ne.getNumberOfElements(_options); i++) {
                                // Every element gets the same single value, the override when
                                // present, else the default.
                                value = (param.getHasOverrideValue()) ? param.getOverrideValue() : param.getDefaultValue();
                                // Example: stored 200, scale 0.5 and one decimal digit print
                                // 'Element[0] : 100.0', followed by the units, which parses back
                                // to 200.
                                sb.append("  Element[" + i + "] : " + nf.format((Integer)value * (double)scale) + " " + units + " \n");
                        }
                        sb.append(" \n");
                } else {
                        value = (param.getHasOverrideValue()) ? param.getOverrideValue() : param.getDefaultValue();
                        // The name is padded to maxLength so the '=' signs line up; parsing trims
                        // the padding away.
                        sb.append(Utilities.padLeftJustified(param.getName(), maxLength) + " = " + nf.format((Integer)value * (double)scale)
                                + " " + units + " \n");
                        // The blank ' \n' line after each entry is dropped when parsed.
                        sb.append(" \n");
                }
                return sb.toString();
        }

        /**
         * Same layout as _writeIntegerParam, with a Float value times the scale.
         */
        private String _writeFloatParam(Parameter param, String units, int maxLength) {
                NumberFormat nf = NumberFormat.getNumberInstance(Locale.ROOT);
                StringBuilder sb = new StringBuilder();
                Object value = null;
                float scale = param.getScale();
                int digits = param.getDecimalDigits();
                nf.setMaximumFractionDigits(digits);
                nf.setMinimumFractionDigits(digits);
                nf.setGroupingUsed(false);

                String[] multiLineDescription = param.getDescription().split("\n");
                for (int i = 0; i < multiLineDescription.length; i++)
                        sb.append("# " + multiLineDescription[i] + " \n");
                        
                NumElements ne = param.getNumElements();
                if (ne.isArray()) {
                        sb.append(param.getName() + " = \n");
                        for (int i = 0; i < ne.getNumberOfElements(_options); i++) {
                                value = (param.getHasOverrideValue()) ? param.getOverrideValue() : param.getDefaultValue();
                                sb.append("  Element[" + i + "] : " + nf.format((Float)value * scale) + " " + units + " \n");
                        }
                        sb.append(" \n");
                } else {
                        value = (param.getHasOverrideValue()) ? param.getOverrideValue() : param.getDefaultValue();
                        sb.append(Utilities.padLeftJustified(param.getName(), maxLength) + " = " + nf.format((Float)value * scale)
                                + " " + units + " \n");
                        sb.append(" \n");
                }
                return sb.toString();
        }

        /**
         * Prints the Boolean as 'true' or 'false', the only words _validateData accepts, with no
         * scaling.
         */
        private String _writeBooleanParam(Parameter param, String units, int maxLength) {
                StringBuilder sb = new StringBuilder();
                Object value = null;

                String[] multiLineDescription = param.getDescription().split("\n");
                for (int i = 0; i < multiLineDescription.length; i++)
                        sb.append("# " + multiLineDescription[i] + " \n");
                        
                NumElements ne = param.getNumElements();
                if (ne.isArray()) {
                        sb.append(param.getName() + " = \n");
                        for (int i = 0; i < ne.getNumberOfElements(_options); i++) {
                                value = (param.getHasOverrideValue()) ? param.getOverrideValue() : param.getDefaultValue();
                                sb.append("  Element[" + i + "] : " + (Boolean) value + " " + units + " \n");
                        }
                        sb.append(" \n");
                } else {
                        value = (param.getHasOverrideValue()) ? param.getOverrideValue() : param.getDefaultValue();
                        sb.append(Utilities.padLeftJustified(param.getName(), maxLength) + " = " + (Boolean) value + " " + units + " \n");
                        sb.append(" \n");
                }
                return sb.toString();
        }

        /**
         * Writes the default table, not an override, in the two-column layout _readCalText
         * expects: a header line containing X-Axis, then one x-and-y row per element.
         */
        private String _writeXYTable(Parameter param) {
                XYTable xyTable = (XYTable) param.getDefaultValue();
                StringBuilder sb = new StringBuilder();

                String[] multiLineDescription = param.getDescription().split("\n");
                for (int i = 0; i < multiLineDescription.length; i++)
                        sb.append("# " + multiLineDescription[i] + " \n");
                        
                sb.append(param.getName() + " = \n");
                // This header is what the X-Axis check in _readCalText requires.
                sb.append("  X-Axis     Y-Axis \n");
                for (int i = 0; i < xyTable.getElementCount(); i++) {
                        // The X text goes through Utilities.padLeftJustified with width 11 before
                        // the Y value; parsing splits rows on spaces and tabs.
                        sb.append("  " + Utilities.padLeftJustified(Float.toString(xyTable.getAxisElement(i)), 11)
                                + xyTable.getValue(i) + " \n");
                }
                // The rows end at the next line containing '=' when parsed; this blank line is
                // removed before that check.
                sb.append(" \n");
                return sb.toString();
        }


        /**
         * Writes the default table as a grid: one line of X values, then one line per Y value
         * holding that row's Z values, matching what _putXYZParameter reads.
         */
        private String _writeXYZTable(Parameter param) {
                XYZTable xyzTable = (XYZTable) param.getDefaultValue();
                StringBuilder sb = new StringBuilder();
                StringBuilder ySpaceSB = new StringBuilder();
                StringBuilder zSpaceSB = new StringBuilder();
                int maxYLength = 0;
                int maxZLength = 0;
                
                String[] multiLineDescription = param.getDescription().split("\n");
                for (int i = 0; i < multiLineDescription.length; i++)
                        sb.append("# " + multiLineDescription[i] + " \n");
                
                // Lengths of the longest Y label text and the longest Z value text, used to build
                // the blank spacers.
                for (int i = 0; i < xyzTable.getYAxisElementCount(); i++) {
                        if (Float.toString(xyzTable.getYAxisElement(i)).length() > maxYLength)
                                maxYLength = Float.toString(xyzTable.getYAxisElement(i)).length();
                }
                for (int x = 0; x < xyzTable.getXAxisElementCount(); x++) {
                        for (int y = 0; y < xyzTable.getYAxisElementCount(); y++) {
                                if (Float.toString(xyzTable.getValue(x, y)).length() > maxZLength)
                                        maxZLength = Float.toString(xyzTable.getValue(x, y)).length();
                        }
                }

                // Spacers are runs of blanks as long as the widest Y label and the widest Z value.
                for (int i = 0; i < maxYLength; i++)
                        ySpaceSB.append(" ");

                for (int i = 0; i < maxZLength; i++)
                        zSpaceSB.append(" ");
                
                sb.append(param.getName() + " = \n");
                // The X line starts with a blank spacer as wide as the longest Y label; parsing
                // trims it off.
                sb.append(ySpaceSB.toString());
                for (int x = 0; x < xyzTable.getXAxisElementCount(); x++) {
                        // Each X value follows a Z-width spacer and goes through the same padding
                        // call as the Z cells below it.
                        sb.append(zSpaceSB.toString() + Utilities.padRightJustified(Float.toString(xyzTable.getXAxisElement(x)), maxZLength));
                }
                sb.append(" \n");
                // One line per Y value, holding Z values for X index 0 upward, the order
                // _putXYZParameter reads them back.
                for (int y = 0; y < xyzTable.getYAxisElementCount(); y++) {
                        sb.append(Utilities.padRightJustified(Float.toString(xyzTable.getYAxisElement(y)), 5));
                        for (int x = 0; x < xyzTable.getXAxisElementCount(); x++) {
                                sb.append(zSpaceSB + Utilities.padRightJustified(Float.toString(xyzTable.getValue(x, y)), maxZLength));
                        }
                        sb.append(" \n");
                }
                sb.append(" \n");
                return sb.toString();
        }

        /* ------------------------------------------------------------------- */
        /*                              Parsing                                */
        /* ------------------------------------------------------------------- */

        private int _parseInt(String s) throws Exception {
                // Rethrows with the bad text in the message; the input here is the string returned
                // by _validateData.
                try {
                        return Integer.parseInt(s);
                } catch (NumberFormatException ex) {
                        throw new NumberFormatException("Not an integer: " + s);
                }
        }

        private float _parseFloat(String s) throws Exception {
                try {
                        // Text starting with lowercase '0x' is read as hexadecimal, e.g. '0x1F'
                        // gives 31.0; other text goes to Float.parseFloat. Both failures become a
                        // NumberFormatException naming the text.
                        if (s.startsWith("0x")) {
                                return Long.parseLong(s.substring(2), 16);
                        } else {
                                return Float.parseFloat(s);
                        }
                } catch (NumberFormatException ex) {
                        throw new NumberFormatException("Not a floating point number: " + s);
                }
        }

        /**
         * As _parseFloat, but through a double, which holds every 32-bit integer exactly.
         */
        private double _parseDouble(String s) throws Exception {
                try {
                        if (s.startsWith("0x")) {
                                // Same hex rule as _parseFloat; other text goes to
                                // Double.parseDouble.
                                return Long.parseLong(s.substring(2), 16);
                        } else {
                                return Double.parseDouble(s);
                        }
                } catch (NumberFormatException ex) {
                        throw new NumberFormatException("Not a floating point number: " + s);
                }
        }

        /* ------------------------------------------------------------------- */
        /*                            Model Constraints                        */
        /* ------------------------------------------------------------------- */

        private void _checkIntConstraint(String paramName, long value) throws Exception {
                // Scans every parameter whose NumElements config param equals paramName and
                // rejects a value above that parameter's element count under _options. Example: if
                // an array's NumElements names this parameter and resolves to 16, a value of 20
                // throws. A parameter that no NumElements names passes unchecked.
                for (Parameter p : _pList) {
                        NumElements ne = p.getNumElements();
                        if (paramName.equals(ne.getConfigParam())) {
                                int max = ne.getNumberOfElements(_options);
                                if (value > max) {
                                        String msg = "'" + paramName + "' must be " + max + " or less";
                                        throw new Exception(msg);
                                }
                        }
                }
        }
}
