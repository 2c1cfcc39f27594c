package com.sellafen.util.doc;

import com.sellafen.util.xml.XsiType;

/**
 * Namespace and element types of the base document schema. The names must not repeat those of
 * ext.ExtConstants, because the ext classes implement both interfaces.
 */
public interface BaseDocumentConstants
{
	/**
	 * BaseBuilderFactory.getNamespaceURI returns this value.
	 */
	public static final String NAMESPACE_URI = "http://www.idi-software.com/util/doc/schema";

	/**
	 * These local names are the ones BaseBuilderFactory.createBuilder checks for.
	 */
	public static final XsiType ROOT_TYPE    = new XsiType(NAMESPACE_URI, "root");
	public static final XsiType SECTION_TYPE = new XsiType(NAMESPACE_URI, "section");
	public static final XsiType TEXT_TYPE    = new XsiType(NAMESPACE_URI, "text");
}
