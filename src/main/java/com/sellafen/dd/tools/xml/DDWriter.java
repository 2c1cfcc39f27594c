/*
 * Writes a list of data definitions as an XML document in the data_definitions namespace.
 * writeDataDefns opens the file and writes the root element. It then sorts a copy of the list and
 * hands each entry to a private writer chosen by its runtime type: Parameter, FaultDefn, SVCDefn
 * or FunctionDefn. Each writer opens a named element, raises the XMLWriter indent, prints child
 * name/value elements, lowers the indent and closes the element. Every writer must keep its
 * incr/decr calls balanced, because they share the writer's indent level. Parameter defaults that
 * are tables are written as column-aligned text rows rather than child elements.
 */
package com.sellafen.dd.tools.xml;

import com.sellafen.dd.model.DataDefn;
import com.sellafen.dd.model.FaultDefn;
import com.sellafen.dd.model.FunctionDefn;
import com.sellafen.dd.model.NumElements;
import com.sellafen.dd.model.Parameter;
import com.sellafen.dd.model.SVCDefn;
import com.sellafen.dd.model.types.TableDataType;
import com.sellafen.dd.model.types.XYTable;
import com.sellafen.dd.model.types.XYZTable;
import com.sellafen.util.xml.XMLWriter;
import com.sellafen.util.xml.XsiType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class DDWriter implements DDConstants {

	/**
	 * Opens ddFile without append, so any earlier contents are replaced. Any exception, including
	 * the one for an unsupported entry, propagates to the caller after the finally block has run.
	 */
	public static void writeDataDefns(File ddFile, ArrayList defnList) throws Exception {
		FileOutputStream fos = null;
		XMLWriter xw = null;
		try {
			fos = new FileOutputStream(ddFile);
			xw = new XMLWriter(fos,true);
			xw.addNamespaceURI("dd","idi-software.com/data_definitions");
			xw.startElement(DATA_DEFNS_TYPE,true);
			xw.incrIndentLevel();

			// sort list into class and name sequence
			ArrayList dList = new ArrayList(defnList);
			// Sorting a copy leaves the caller's list in its own order; the output order comes
			// only from DataDefn.CLASS_AND_NAME_SORT_ORDER.
			Collections.sort(dList,DataDefn.CLASS_AND_NAME_SORT_ORDER);

			// write data definitions
			for(int k=0;k<dList.size();k++) {
				Object defn = dList.get(k);
				if (defn instanceof Parameter) {
					_writeParameter(xw,(Parameter)defn);
				}
				else if (defn instanceof FaultDefn) {
					_writeFault(xw,(FaultDefn)defn);
				}
				else if (defn instanceof SVCDefn) {
					_writeSVC(xw,(SVCDefn)defn);
				}
				else if (defn instanceof FunctionDefn) {
					_writeFunction(xw,(FunctionDefn)defn);
				}
				else {
					// An entry of any other class stops the loop, so entries after it are not
					// written.
					throw new IllegalArgumentException("Unsupported data defn type: "+defn);
				}
			}

			xw.decrIndentLevel();
			xw.endElement(DATA_DEFNS_TYPE);
		}
		finally {
			// Each close step is guarded because FileOutputStream or XMLWriter construction may
			// have thrown before assignment. Flushing first pushes buffered XML into the stream
			// before it is closed.
			if (xw != null) xw.flush();
			if (fos != null) fos.close();
		}
	}

	/**
	 * The function name appears twice, once as the element's name attribute and once as a child
	 * element; phase and priority are converted with String.valueOf.
	 */
	private static void _writeFunction(XMLWriter xw, FunctionDefn fd) {
		HashMap attributes = new HashMap();
		attributes.put("name",fd.getName());
		xw.startElement(FUNCTION_TYPE,false,attributes);
		xw.incrIndentLevel();

		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "name", fd.getName());
		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "rate", fd.getRate());
		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "phase", String.valueOf(fd.getPhase()));
		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "priority", String.valueOf(fd.getPriority()));
		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "description", fd.getDescription());

		xw.decrIndentLevel();
		xw.endElement(FUNCTION_TYPE);
	}

	private static void _writeSVC(XMLWriter xw, SVCDefn s) {
		HashMap attributes = new HashMap();
		attributes.put("name",s.getName());
		xw.startElement(SVC_TYPE,false,attributes);
		xw.incrIndentLevel();

		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "mode", s.getMode());
		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "description", s.getDescription());

		xw.decrIndentLevel();
		xw.endElement(SVC_TYPE);
	}

	/**
	 * Children are written in a fixed order. The default-value block is placed between data_type
	 * and service_tool, and only when getHasDefaultValue is true.
	 */
	private static void _writeParameter(XMLWriter xw, Parameter p) {
		HashMap attributes = new HashMap();
		attributes.put("name",p.getName());
		xw.startElement(PARAM_TYPE,false,attributes);
		xw.incrIndentLevel();

		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "description", p.getDescription());
		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "storage", p.getStorageClass().toString());
		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "scale", Float.toString(p.getScale()));
		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "decimal_digits", Integer.toString(p.getDecimalDigits()));
		_writeNumElements(xw,p.getNumElements());
		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "units", p.getUnits());
		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "data_type", p.getDataType().getTypeName());

		if (p.getHasDefaultValue()) _writeDefaultValue(xw,p.getDefaultValue());

		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "service_tool", p.getSVCAccessType().getName());
		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "build_dependancy", p.getBuildDependancyType().getName());

		xw.decrIndentLevel();
		xw.endElement(PARAM_TYPE);
	}

	/**
	 * Uses a compact form when the count is fixed and has no config param: one element whose text
	 * is the count, for example fixed 4 gives text "4". Otherwise it writes a nested block. That
	 * block holds either fixed_number, or the type name plus multiple when the multiplier is not 1
	 * (multiplier 2 gives multiple "2", 1 gives none), followed by config_param when one is set.
	 */
	private static void _writeNumElements(XMLWriter xw, NumElements ne) {
		if ((ne.getType() == NumElements.Type.FIXED) && (ne.getConfigParam() == null)) {
			String n = Integer.toString(ne.getFixedNumElements());
			XsiType t = NUM_ELEM_TYPE;
			xw.printPrefixedNameAndValue(t.getNamespaceURI(), t.getLocalTypeName(), n);
		}
		else {
			xw.startElement(NUM_ELEM_TYPE,false,Collections.EMPTY_MAP);
			xw.incrIndentLevel();

			if (ne.getType() == NumElements.Type.FIXED) {
				xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "fixed_number", Integer.toString(ne.getFixedNumElements()));
			}
			else {
				xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "type", ne.getType().name());
				if (ne.getMultiplier() != 1) xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "multiple", Integer.toString(ne.getMultiplier()));
			}

			if (ne.getConfigParam() != null) xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "config_param", ne.getConfigParam());

			xw.decrIndentLevel();
			xw.endElement(NUM_ELEM_TYPE);
		}
	}

	/**
	 * Number and Boolean values become one default_value element holding their toString text.
	 * XYTable and XYZTable values expand into scale elements plus a text grid. A value of any
	 * other type writes nothing.
	 */
	private static void _writeDefaultValue(XMLWriter xw, Object v) {
		if ((v instanceof Number) || (v instanceof Boolean)) xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "default_value", v.toString());
		else if (v instanceof XYTable) _writeXYTable(xw, (XYTable)v);
		else if (v instanceof XYZTable) _writeXYZTable(xw, (XYZTable)v);
	}
	private static void _writeXYTable(XMLWriter xw,XYTable t) {
		// If reading the table data type throws, FLOATING_POINT is written instead, so the
		// table_data_type element is still present.
		try {
			xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "table_data_type", t.getTableDataType().toString());
		}
		catch (Exception ex) {
			xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "table_data_type", TableDataType.FLOATING_POINT.toString());
		}
		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "axis_scale", Float.toString(t.getAxisScale()));
		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "value_scale", Float.toString(t.getValueScale()));

		// write table using parameter sub-element naming convention.
		xw.startElement("default_value",PARAM_TYPE);
		xw.incrIndentLevel();

		// Two text rows are written: first the axis values, then the values at the same indexes.
		// Each cell is a space followed by an 8-wide right-aligned number, so axis 1.0 becomes six
		// spaces then "1.0".
		for(int k=0;k<t.getElementCount();k++) {
			xw.print(" ");
			xw.print(_pad8(t.getAxisElement(k)));
		}
		xw.println("");
		for(int k=0;k<t.getElementCount();k++) {
			xw.print(" ");
			xw.print(_pad8(t.getValue(k)));
		}
		xw.println("");

		xw.decrIndentLevel();
		xw.endElement("default_value",PARAM_TYPE);
	}

	private static void _writeXYZTable(XMLWriter xw,XYZTable t) {
		try {
			xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "table_data_type", t.getTableDataType().toString());
		}
		catch (Exception ex) {
			xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "table_data_type", TableDataType.FLOATING_POINT.toString());
		}
		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "x_axis_scale", Float.toString(t.getXAxisScale()));
		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "y_axis_scale", Float.toString(t.getYAxisScale()));
		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "value_scale", Float.toString(t.getValueScale()));

		// write table using parameter sub-element naming convention.
		xw.startElement("default_value",PARAM_TYPE);
		xw.incrIndentLevel();

		// blank cell above the y-axis column, then the x-axis header row
		xw.print("        ");
		for(int xIndex=0;xIndex<t.getXAxisElementCount();xIndex++) {
			xw.print(" ");
			xw.print(_pad8(t.getXAxisElement(xIndex)));
		}
		xw.println("");

		// table data
		for(int yIndex=0;yIndex<t.getYAxisElementCount();yIndex++) {
			xw.print(_pad8(t.getYAxisElement(yIndex)));
			for(int xIndex=0;xIndex<t.getXAxisElementCount();xIndex++) {
				xw.print(" ");
				xw.print(_pad8(t.getValue(xIndex,yIndex)));
			}
			xw.println("");
		}

		xw.decrIndentLevel();
		xw.endElement("default_value",PARAM_TYPE);
	}

	/**
	 * Left-pads Float.toString output with spaces to a minimum of 8 characters. Longer text is
	 * kept whole, not cut, so -12345.678f stays "-12345.678" at 10 characters.
	 */
	private static String _pad8(float value) {
		String s = Float.toString(value);
		while (s.length() < 8) s = ' '+s;
		return s;
	}

	/**
	 * The fault's name and its numeric ID become attributes. The mode is written by enum constant
	 * name, and x, y and accommodation level as decimal integers.
	 */
	private static void _writeFault(XMLWriter xw, FaultDefn fault) {
		HashMap attributes = new HashMap();
		attributes.put("name",fault.getName());
		attributes.put("id",Integer.toString(fault.getID()));

		xw.startElement(FAULT_TYPE, false, attributes);
		xw.incrIndentLevel();

		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "param", fault.getParam());
		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "description", fault.getDescription());
		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "mode", fault.getMode().name());
		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "x", Integer.toString(fault.getX()));
		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "y", Integer.toString(fault.getY()));
		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "persistence", fault.getPersistance());
		xw.printPrefixedNameAndValue("idi-software.com/data_definitions", "accommodation", Integer.toString(fault.getAccommodationLevel()));

		xw.decrIndentLevel();
		xw.endElement(FAULT_TYPE);
	}
}
