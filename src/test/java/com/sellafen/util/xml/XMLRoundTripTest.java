/*
 * Writes a typed document with awkward characters in an attribute and in two child values, then
 * parses the bytes back three ways. With a builder factory registered for the test namespace, the
 * parse rebuilds a map of the title and children equal to what was written, so escaping survives
 * the round trip. With nothing registered, a factory built with true rejects the unknown type,
 * while one built with false returns an unknown-type element and, when tracking is on, lists it
 * among elements with unknown children.
 */
package com.sellafen.util.xml;

import com.sellafen.util.xml.xsd.XsdConstants;
import org.junit.jupiter.api.Test;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.jupiter.api.Assertions.*;

public class XMLRoundTripTest {

	private static final String NS = "urn:test";

	private static final BuilderFactory _FACTORY = new BuilderFactory() {
		public String getNamespaceURI() {
			return NS;
		}

		// Builds only the Doc type and returns null for any other; children default to the string
		// type and are stored in the map under their element names.
		public Builder createBuilder(XsiType type, Attributes attrs) {
			if (!type.getLocalTypeName().equals("Doc"))
				return null;
			Map<String, Object> doc = new TreeMap<>();
			doc.put("title", attrs.getValue("title"));
			return new Builder(this) {
				public Object getElement() {
					return doc;
				}

				public XsiType getDefaultXsiType(String name) {
					return XsdConstants.STRING_TYPE;
				}

				public void childElementCreated(String name, Object element) {
					doc.put(name, element);
				}
			};
		}
	};

	@Test
	public void writtenDocumentParsesBack() throws Exception {
		XMLWritable doc = new XMLWritable() {
			public XsiType getXsiType() {
				return new XsiType(NS, "Doc");
			}

			public Map getAttributeMap() {
				// Quotes, angle brackets, a newline and an ampersand must all be escaped on
				// writing and restored on parsing.
				return Map.of("title", "a \"quoted\" <title>\n& more");
			}

			public void writeXMLContent(XMLWriter xw) {
				xw.printPrefixedNameAndValue(NS, "name", "cell <1> & 'x'");
				xw.printPrefixedNameAndValue(NS, "note", "2");
			}
		};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLWriter xw = new XMLWriter(out, true);
		xw.addNamespaceURI("t", NS);
		xw.addNamespaceURI("xsd", XsdConstants.XSD_NAMESPACE_URI);
		xw.println(NS, "doc", doc);
		// The writer is closed before its bytes are read back.
		xw.close();

		XMLFactory factory = new XMLFactory(true);
		factory.register(_FACTORY);
		Object model = factory.parse(new ByteArrayInputStream(out.toByteArray())).getObjectModel();
		assertEquals(Map.of("title", "a \"quoted\" <title>\n& more", "name", "cell <1> & 'x'", "note", "2"), model);

		XMLFactory strict = new XMLFactory(true);
		// With no factory registered, the Doc type is unknown, and a factory built with true fails
		// the parse.
		assertThrows(SAXException.class, () -> strict.parse(new ByteArrayInputStream(out.toByteArray())));
		XMLFactory lenient = new XMLFactory(false);
		lenient.setTrackElementsWithUnknownChildren(true);
		XMLFactory.ParseResult result = lenient.parse(new ByteArrayInputStream(out.toByteArray()));
		UnknownTypeElement root = (UnknownTypeElement) result.getObjectModel();
		assertEquals("Doc", root.getElementName());
		// Child index 1 is the second child written, note.
		assertEquals("note", root.getChildLocalName(1));
		assertTrue(result.getElementsWithUnknownChildren().contains(root));
	}
}
