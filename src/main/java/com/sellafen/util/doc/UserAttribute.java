/*
 * UserAttribute is a named value whose value must be a String or an XMLWritable, and the
 * constructor checks this. writeXML emits a user_attribute element in the document schema
 * namespace. A String value goes into a value attribute on a self-closing tag. Any other value is
 * written as a nested value child element.
 */
package com.sellafen.util.doc;

import com.sellafen.util.system.ProgrammingError;
import com.sellafen.util.xml.XMLWritable;
import com.sellafen.util.xml.XMLWriter;

public class UserAttribute implements BaseDocumentConstants {
	private String _name;
	private Object _value;

	public UserAttribute(String name, Object value) {
		_name = name;
		ProgrammingError.check(_name != null);
		// A null value fails this check because instanceof is false for null.
		ProgrammingError.check(value instanceof String || value instanceof XMLWritable);
		_value = value;
	}

	public String getName() {
		return _name;
	}

	public Object getValue() {
		return _value;
	}

	public final void writeXML(XMLWriter writer) {
		writer.print("<");
		writer.printPrefixedName("http://www.idi-software.com/util/doc/schema", "user_attribute");
		writer.print(" name=\"");
		writer.print(XMLWriter.convertToXmlString(_name));
		writer.print("\"");
		// The constructor check makes the XMLWritable cast in the else branch hold.
		if (_value instanceof String) {
			writer.print(" value=\"");
			writer.print(XMLWriter.convertToXmlString((String) _value));
			writer.println("\"/>");
		} else {
			writer.println(">");
			// The indent is raised for the nested value and restored before the closing tag is
			// printed.
			writer.incrIndentLevel();
			writer.println("http://www.idi-software.com/util/doc/schema", "value", (XMLWritable) _value);
			writer.decrIndentLevel();
			writer.print("</");
			writer.printPrefixedName("http://www.idi-software.com/util/doc/schema", "user_attribute");
			writer.println(">");
		}
	}
}
