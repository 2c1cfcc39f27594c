/*
 * Defines the namespace and element names of the data-definition XML schema, and pairs each name
 * with that namespace as an XsiType. DDBuilderFactory implements this interface so it can use the
 * constants unqualified, and matches incoming element types against the XsiType values with
 * equals.
 */
package com.sellafen.dd.tools.xml;

import com.sellafen.util.xml.XsiType;

public interface DDConstants {

	// Element names and XML types of the data definition schema
	public static final String DD_NAMESPACE_URI = "idi-software.com/data_definitions";

	public static final String DATA_DEFNS = "data_definitions";
    public static final String PARAM = "parameter";
    public static final String FAULT = "fault";
    public static final String SVC = "svc_tool";
    public static final String FUNCTION = "function";

    public static final String FLOAT = "floating_point";
    public static final String INTEGER = "integer";
    public static final String NUM_ELEM = "num_elements";

    /**
     * Each type joins the shared namespace URI with one of the local names above. DataDefnBuilder
     * returns PARAM_TYPE, FAULT_TYPE and SVC_TYPE for untyped children.
     */
    public static final XsiType DATA_DEFNS_TYPE = new XsiType(DD_NAMESPACE_URI, DATA_DEFNS);
    public static final XsiType PARAM_TYPE = new XsiType(DD_NAMESPACE_URI, PARAM);
    public static final XsiType FAULT_TYPE = new XsiType(DD_NAMESPACE_URI, FAULT);
    public static final XsiType SVC_TYPE = new XsiType(DD_NAMESPACE_URI, SVC);
    public static final XsiType FUNCTION_TYPE = new XsiType(DD_NAMESPACE_URI, FUNCTION);

    public static final XsiType FLOATING_POINT_TYPE = new XsiType(DD_NAMESPACE_URI, FLOAT);
    public static final XsiType INTEGER_TYPE = new XsiType(DD_NAMESPACE_URI, INTEGER);
    public static final XsiType NUM_ELEM_TYPE = new XsiType(DD_NAMESPACE_URI, NUM_ELEM);

}
