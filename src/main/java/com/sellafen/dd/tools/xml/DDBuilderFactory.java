/*
 * Turns SAX events for data-definition XML into model objects. createBuilder picks a builder from
 * the element's xsi type; each builder is fed its child elements through childElementCreated and
 * returns its model object from getElement. DataDefnBuilder gathers the parameter, fault and
 * svc_tool objects into one list. ParamBuilder keeps table scale factors and the table data type
 * in static fields of this factory, which createBuilder resets whenever a parameter starts. They
 * are read only when that parameter's default_value is parsed, so those children, and data_type,
 * must come before default_value in the document.
 */
package com.sellafen.dd.tools.xml;

import com.sellafen.dd.model.BuildDependancy;
import com.sellafen.dd.model.DataType;
import com.sellafen.dd.model.FaultDefn;
import com.sellafen.dd.model.FunctionDefn;
import com.sellafen.dd.model.NumElements;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.SVCDefn;
import com.sellafen.dd.model.SVCToolAccess;
import com.sellafen.dd.model.StorageClass;
import com.sellafen.dd.model.types.BooleanDataType;
import com.sellafen.dd.model.types.FloatDataType;
import com.sellafen.dd.model.types.IntegerDataType;
import com.sellafen.dd.model.types.TableDataType;
import com.sellafen.dd.model.types.XYTable;
import com.sellafen.dd.model.types.XYTableDataType;
import com.sellafen.dd.model.types.XYZTable;
import com.sellafen.dd.model.types.XYZTableDataType;
import com.sellafen.util.xml.Builder;
import com.sellafen.util.xml.BuilderFactory;
import com.sellafen.util.xml.UnknownTypeElement;
import com.sellafen.util.xml.XsiType;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DDBuilderFactory implements BuilderFactory, DDConstants {

    /**
     * Table settings for the parameter being parsed, shared by all builders. _axisScale applies
     * only to XY tables, _xAxisScale and _yAxisScale only to XYZ tables, and _valueScale to both.
     */
    private static float _axisScale;
    private static float _xAxisScale;
    private static float _yAxisScale;
    private static float _valueScale;
    private static TableDataType _tableDataType;

    public String getNamespaceURI() {
        return DD_NAMESPACE_URI;
    }

    /**
     * Compares the incoming type with equals and returns null for any type not listed. Any
     * exception from a builder constructor, such as a missing or non-numeric fault id, is rethrown
     * as a SAXException naming the type.
     */
    public Builder createBuilder(XsiType xsi_type, Attributes attr) throws SAXException {
        try {
            if (xsi_type.equals(DATA_DEFNS_TYPE)) {
                return new DataDefnBuilder(this, attr);
            } else if (xsi_type.equals(PARAM_TYPE)) {
                // Resetting here stops scale factors and the table data type of the previous
                // parameter from reaching a parameter that does not set them.
                _axisScale = 1f;
                _xAxisScale = 1f;
                _yAxisScale = 1f;
                _valueScale = 1f;
                _tableDataType = TableDataType.FLOATING_POINT;
                return new ParamBuilder(this, attr);
            } else if (xsi_type.equals(FAULT_TYPE)) {
                return new FaultBuilder(this, attr);
            } else if (xsi_type.equals(SVC_TYPE)) {
                return new SVCBuilder(this, attr);
            }  else if (xsi_type.equals(FUNCTION_TYPE)) {
                return new FunctionBuilder(this, attr);
            }else {
                return null;
            }
        } catch (Exception ex) {
            throw new SAXException("Could not create element of type " + xsi_type, ex);
        }
    }

    /**
     * Root builder that returns all definitions as one list.
     */
    public static class DataDefnBuilder extends Builder {

        private ArrayList _defnList = new ArrayList();

        public DataDefnBuilder(BuilderFactory factory, Attributes attr) {
            super(factory);
        }

        /**
         * Supplies types for child elements by name, so parameter, fault and svc_tool children get
         * a builder even without an explicit xsi type; any other name yields null.
         */
        public XsiType getDefaultXsiType(String localName) throws SAXException {
            if (localName.equals("parameter")) {
                return PARAM_TYPE;
            } else if (localName.equals("fault")) {
                return FAULT_TYPE;
            } else if (localName.equals("svc_tool")) {
                return SVC_TYPE;
	    } else {
                return null;
            }
        }

        public Object getElement() throws SAXException {
            return _defnList;
        }

        /**
         * Children are appended in document order.
         */
        public void childElementCreated(String localName, Object childElement) throws SAXException {
            _defnList.add(childElement);
        }
    }

    public static class ParamBuilder extends Builder {

        private Parameter _p;

        public ParamBuilder(BuilderFactory factory, Attributes attr) {
            super(factory);
            _p = new Parameter();
            _p.setName(attr.getValue("name"));
        }

        public XsiType getDefaultXsiType(String localName) throws SAXException {
            return null;
        }

        public Object getElement() throws SAXException {
            return _p;
        }

        /**
         * Every child is cast to UnknownTypeElement and its text drives the setter picked by local
         * name; names not listed are ignored. Bad numbers make parseInt or parseFloat throw
         * NumberFormatException.
         */
        public void childElementCreated(String localName, Object childElement) throws SAXException {
            UnknownTypeElement u = (UnknownTypeElement) childElement;
            String strVal = u.getCharacterContent();
            if (localName.equals("description"))
                _p.setDescription(strVal);
            else if (localName.equals("storage"))
                _p.setStorageClass(StorageClass.getByName(strVal));
            else if (localName.equals("scale"))
                _p.setScale(Float.parseFloat(strVal));
            else if (localName.equals("decimal_digits"))
                _p.setDecimalDigits(Integer.parseInt(strVal));
            else if (localName.equals("num_elements")) {
                    // No text means the count is given as child elements. Any child left out keeps
                    // its default: fixed_number 1, multiple 1, type FIXED, no config parameter.
                    if(strVal.trim().isEmpty()) {
                        int fixed_number = 1;
                        int multiple = 1;
                        NumElements.Type type = NumElements.Type.FIXED;
                        String configParam = null;
                        for (int i = 0; i < u.getChildCount(); i++) {
                            String nm = u.getChildLocalName(i);
                            UnknownTypeElement c = (UnknownTypeElement) u.getChild(i);
                            String ss = c.getCharacterContent();
                            if (nm.equals("fixed_number"))
                                fixed_number = Integer.parseInt(ss);
                            if (nm.equals("multiple"))
                                multiple = Integer.parseInt(ss);
                            if (nm.equals("type"))
                                type = NumElements.Type.valueOf(ss);
                            if (nm.equals("config_param"))
                                configParam = ss;
                        }
                        // FIXED uses fixed_number and ignores multiple; every other type uses
                        // multiple. For example, type NUM_FAULTS with multiple 2 gives
                        // NumElements(NUM_FAULTS, 2, configParam).
                        if (type == NumElements.Type.FIXED)
                            _p.setNumElements(new NumElements(fixed_number, configParam));
                        else
                            _p.setNumElements(new NumElements(type, multiple, configParam));
                    }else{
                        // Text form: "8" becomes a fixed count of 8, and an enum name such as
                        // "NUM_FAULTS" becomes that type with multiple 1. The config parameter is
                        // always null here and can be set later by configuration_parameter.
                        String configParam = null;
                        // The following lets us parse both new and old number elements types:
                        // "number_of_faults" is accepted as NUM_FAULTS.
                        if(strVal.equals("number_of_faults"))strVal=NumElements.Type.NUM_FAULTS.name();
                        // Text that is neither an integer nor an enum name makes valueOf throw
                        // IllegalArgumentException.
                        try {
                          _p.setNumElements(new NumElements(Integer.parseInt(strVal),configParam));
                     }catch(NumberFormatException ex){
                         _p.setNumElements(new NumElements(NumElements.Type.valueOf(strVal),1,configParam));
                     }
                }
            } else if (localName.equals("units")) {
                _p.setUnits(strVal);
            } else if (localName.equals("data_type"))
                _p.setDataType(DataType.getByName(strVal));
            else if (localName.equals("table_data_type")){
              // Any text other than exactly "FLOATING_POINT" selects FIXED_POINT.
              if(strVal.equals("FLOATING_POINT"))
                _tableDataType = TableDataType.FLOATING_POINT;
              else
                _tableDataType = TableDataType.FIXED_POINT;
            }
            else if (localName.equals("axis_scale"))
              _axisScale = Float.parseFloat(strVal);
            else if (localName.equals("x_axis_scale"))
              _xAxisScale = Float.parseFloat(strVal);
            else if (localName.equals("y_axis_scale"))
              _yAxisScale = Float.parseFloat(strVal);
            else if (localName.equals("value_scale"))
              _valueScale = Float.parseFloat(strVal);
            else if (localName.equals("default_value"))
                _p.setDefaultValue(_getDefaultValue(strVal));
            else if (localName.equals("service_tool")){
                // Null text falls back to N0N_ACCESSIBLE through its name.
                if(strVal==null)strVal=SVCToolAccess.N0N_ACCESSIBLE.getName();
                _p.setSVCAccessType(SVCToolAccess.getByName(strVal));
            }
            else if (localName.equals("configuration_parameter")){
                        // "n/a" leaves the count as it is. Any other text wraps the NumElements
                        // already set with that parameter name, so num_elements must come earlier
                        // in the parameter.
                        if( ! strVal.equals("n/a")) {
                            NumElements ne = _p.getNumElements();
                            _p.setNumElements(new NumElements(ne,strVal));
                        }
            }
            else if (localName.equals("build_dependancy")){
                // Null text falls back to N0N_BUILD_DEPENDENT through its name.
                if(strVal==null)strVal=BuildDependancy.N0N_BUILD_DEPENDENT.getName();
                _p.setBuildDependancyType(BuildDependancy.getByName(strVal));
            }
        }

        /**
         * Parses the text by the data type set at that moment, so data_type must precede
         * default_value. Scalars use the wrapper constructors and tables use the static scale
         * fields.
         */
        private Object _getDefaultValue(String s) {
            DataType dt = _p.getDataType();
            if (dt instanceof IntegerDataType) {
                return new Integer(s);
            } else if (dt instanceof FloatDataType) {
                return new Float(s);
            } else if (dt instanceof BooleanDataType) {
                return new Boolean(s);
            } else if (dt instanceof XYTableDataType) {
                return _getXYTableValue(s);
            } else if (dt instanceof XYZTableDataType) {
                return _getXYZTableValue(s);
            } else {
                throw new IllegalArgumentException("Unsupported data type: " + dt.getClass());
            }
        }

        /**
         * Line one holds the x values and line two the y values; any further lines are ignored.
         */
        private static XYTable _getXYTableValue(String s) {
          ArrayList[] a = _getFloatArrays(s);
          float[] x = _toFloatArray(a[0]);
          float[] y = _toFloatArray(a[1]);
          // Create the table with the scale factors
          return new XYTable(x, y, _axisScale, _valueScale, _tableDataType);
        }

        /**
         * Line one holds the x axis values. Each later line starts with its y value, followed by
         * one z value per x. For example, "1 2\n10 5 6\n20 7 8" gives x=[1,2], y=[10,20] and
         * z=[5,6,7,8], stored row by row.
         */
        private static XYZTable _getXYZTableValue(String s) {
            
          ArrayList[] a = _getFloatArrays(s);
          float[] x = _toFloatArray(a[0]);
          float[] y = new float[a.length - 1];
          float[] z = new float[x.length * y.length];
          for (int yIndex = 0; yIndex < a.length - 1; yIndex++) {
            y[yIndex] = ((Float) a[yIndex + 1].get(0)).floatValue();
            for (int xIndex = 0; xIndex < x.length; xIndex++) {
              // Row yIndex starts at yIndex * x.length in the flat z array, and each line's first
              // entry is skipped because it is the y value.
              z[yIndex * x.length + xIndex] = ((Float) a[yIndex + 1].get(xIndex + 1)).floatValue();
            }
          }
          return new XYZTable(x, y, z, _xAxisScale, _yAxisScale, _valueScale, _tableDataType);
        }

        private static float[] _toFloatArray(ArrayList a) {
            float[] v = new float[a.size()];
            for (int k = 0; k < a.size(); k++) {
                v[k] = ((Float) a.get(k)).floatValue();
            }
            return v;
        }

        /**
         * Splits on CR and LF; StringTokenizer skips empty tokens, so blank lines, including those
         * from CRLF endings, produce no rows.
         */
        private static ArrayList[] _getFloatArrays(String s) {
            StringTokenizer tok = new StringTokenizer(s.trim(), "\r\n");
            ArrayList ll = new ArrayList();
            while (tok.hasMoreTokens()) {
              ll.add(_getFloatArray(tok.nextToken()));
            }
            ArrayList[] a = new ArrayList[ll.size()];
            ll.toArray(a);
            return a;
        }

        /**
         * Splits one line on spaces and tabs into Floats; a non-numeric token throws
         * NumberFormatException.
         */
        private static ArrayList _getFloatArray(String s) {
            StringTokenizer tok = new StringTokenizer(s.trim(), " \t");
            ArrayList l = new ArrayList();
            while (tok.hasMoreTokens()) {
                l.add(new Float(tok.nextToken()));
            }
            return l;
        }
    }

    /**
     * Takes the name and the integer id from attributes when it is created; children fill in the
     * remaining fields.
     */
    public static class FaultBuilder extends Builder {

        private FaultDefn _f;

        public FaultBuilder(BuilderFactory factory, Attributes attr) {
            super(factory);
            _f = new FaultDefn();
            _f.setName(attr.getValue("name"));
            _f.setID(Integer.parseInt(attr.getValue("id")));
        }

        public XsiType getDefaultXsiType(String localName) throws SAXException {
            return null;
        }

        public Object getElement() throws SAXException {
            return _f;
        }

        public void childElementCreated(String localName, Object childElement) throws SAXException {
            UnknownTypeElement u = (UnknownTypeElement) childElement;
            String strVal = u.getCharacterContent();
            if (localName.equals("description"))
                _f.setDescription(strVal);
            else if (localName.equals("mode")) {
            	//if it is a legacy file, convert the legacy strings to use Java Enum values
	            	for (FaultDefn.Mode mode : FaultDefn.Mode.values())
	            		if (strVal.equals(mode.getLegacyName()))
	            			strVal=mode.name();
                // After the legacy mapping the text must be an exact enum name, otherwise valueOf
                // throws IllegalArgumentException.
                _f.setMode(FaultDefn.Mode.valueOf(strVal));
            } else if (localName.equals("x"))
                _f.setX(Integer.parseInt(strVal));
            else if (localName.equals("y"))
                _f.setY(Integer.parseInt(strVal));
            else if (localName.equals("persistence"))
                _f.setPersistance(strVal);
            else if (localName.equals("accommodation"))
                _f.setAccommodationLevel(Integer.parseInt(strVal));
            else if (localName.equals("param"))
                _f.setParam(strVal);
        }
    }

    /**
     * Stores description and mode as plain strings and ignores other children.
     */
    public static class SVCBuilder extends Builder {

        private SVCDefn _s;

        public SVCBuilder(BuilderFactory factory, Attributes attr) {
            super(factory);
            _s = new SVCDefn();
            _s.setName(attr.getValue("name"));
        }

        public XsiType getDefaultXsiType(String localName) throws SAXException {
            return null;
        }

        public Object getElement() throws SAXException {
            return _s;
        }

        public void childElementCreated(String localName, Object childElement) throws SAXException {
            UnknownTypeElement u = (UnknownTypeElement) childElement;
            String strVal = u.getCharacterContent();
            if (localName.equals("description"))
                _s.setDescription(strVal);
            else if (localName.equals("mode"))
                _s.setMode(strVal);

        }
    }

    public static class FunctionBuilder extends Builder {

        private FunctionDefn _fd;

        public FunctionBuilder(BuilderFactory factory, Attributes attr) {
            super(factory);
            _fd = new FunctionDefn();
            _fd.setName(attr.getValue("name"));
        }

        public XsiType getDefaultXsiType(String localName) throws SAXException {
            return null;
        }

        public Object getElement() throws SAXException {
            return _fd;
        }

        public void childElementCreated(String localName, Object childElement) throws SAXException {
            UnknownTypeElement u = (UnknownTypeElement) childElement;
            String strVal = u.getCharacterContent();
            // A name child replaces the name taken from the attribute in the constructor.
            if (localName.equals("name"))
                _fd.setName(strVal);
            else if (localName.equals("rate"))
                _fd.setRate(strVal);
            else if (localName.equals("phase"))
                _fd.setPhase(Integer.valueOf(strVal));
            else if (localName.equals("priority"))
                _fd.setPriority(Integer.valueOf(strVal));
            else if (localName.equals("description"))
                _fd.setDescription(strVal);
        }
    }

}
