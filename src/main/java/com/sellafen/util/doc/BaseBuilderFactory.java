package com.sellafen.util.doc;

import com.sellafen.util.xml.Builder;
import com.sellafen.util.xml.BuilderFactory;
import com.sellafen.util.xml.XMLWritable;
import com.sellafen.util.xml.XsiType;
import com.sellafen.util.xml.xsd.XsdConstants;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds the elements of the base schema from XML: root, section, paragraph, text and
 * user_attribute.
 */
public class BaseBuilderFactory implements BuilderFactory, BaseDocumentConstants
{
	/**
	 * Revision given to a root read from XML; null gives none.
	 */
	private String _rev;

	/**
	 * The root read becomes a document root of its own with this revision (null: none).
	 */
	public BaseBuilderFactory(String rev)
	{
		_rev = rev;
	}

	/**
	 * The root read only carries the elements into doc's own root, so it needs no revision.
	 */
	public BaseBuilderFactory(StructuredDocument doc)
	{
		this((String)null);
	}

	public String getNamespaceURI()
	{
		return NAMESPACE_URI;
	}

	public Builder createBuilder(XsiType xsiType, Attributes attrs) throws SAXException
	{
		String name = xsiType.getLocalTypeName();
		if (name.equals("root"))
			return new ElementBuilder(this, attrs, new RootElement(_rev, false));
		if (name.equals("section"))
			return new ElementBuilder(this, attrs, new SectionElement());
		if (name.equals("paragraph"))
		{
			ParagraphElement para = new ParagraphElement();
			// Indents are in points; a missing attribute gives 0.
			para.setIndentLeftPts(_getInt(attrs, "ind_left"), false);
			para.setIndentRightPts(_getInt(attrs, "ind_right"), false);
			para.setHangingIndentPts(_getInt(attrs, "ind_hanging"), false);
			return new ElementBuilder(this, attrs, para);
		}
		if (name.equals("text"))
			return new ElementBuilder(this, attrs, new TextElement(""));
		if (name.equals("user_attribute"))
			return new UserAttributeBuilder(this, attrs);
		// Any other type name gets no builder.
		return null;
	}

	/** A missing attribute is 0. */
	private static int _getInt(Attributes attrs, String name) throws SAXException
	{
		String value = attrs.getValue(name);
		try
		{
			// Example: "12" gives 12, a missing attribute 0, and "12pt" a SAXException naming the
			// attribute.
			return value != null ? Integer.parseInt(value) : 0;
		}
		catch (NumberFormatException nfe)
		{
			throw new SAXException("Bad " + name + ": " + value);
		}
	}

	/**
	 * Builds one element: reads its identity, and takes its user attributes, child elements and
	 * (for content) its chars.
	 */
	public static class ElementBuilder extends Builder
	{
		protected BaseElement elem;

		public ElementBuilder(BuilderFactory factory, Attributes attrs, BaseElement elem)
			throws SAXException
		{
			super(factory);
			this.elem = elem;
			String id = attrs.getValue("id");
			try
			{
				// Without an id the element keeps the identity it has; rev is only read along with
				// an id and may be null.
				if (id != null)
					elem.setIdentity(Integer.parseInt(id), attrs.getValue("rev"));
			}
			catch (NumberFormatException nfe)
			{
				throw new SAXException("Bad id: " + id);
			}
		}

		public Object getElement()
		{
			return elem;
		}

		public XsiType getDefaultXsiType(String elementLocalName) throws SAXException
		{
			// Only "chars" is read as a plain string, which childElementCreated turns into the
			// element's characters.
			return elementLocalName.equals("chars") ? XsdConstants.STRING_TYPE : null;
		}

		/**
		 * Children of unknown type are left out.
		 */
		public void childElementCreated(String localName, Object child) throws SAXException
		{
			// A user attribute goes to any element, an element only into a branch, chars only into
			// content; any other child is dropped.
			if (child instanceof UserAttribute)
				elem.setUserAttributePackage((UserAttribute)child, false);
			else if (child instanceof BaseElement && elem instanceof BranchElement)
				((BranchElement)elem).addChild((BaseElement)child, null, false);
			else if (localName.equals("chars") && elem instanceof ContentElement)
				((ContentElement)elem).setChars(((String)child).toCharArray(), false);
			else
				return;
			// Reached only for a child that was taken, so postAdd never sees a dropped child.
			postAdd();
		}

		/** Called after each child taken; subclasses may complete the element here. */
		protected void postAdd()
		{
		}
	}

	/**
	 * A name with either a value attribute or a nested value element.
	 */
	private static class UserAttributeBuilder extends Builder
	{
		private String _name;
		private Object _value;

		private UserAttributeBuilder(BuilderFactory factory, Attributes attrs)
		{
			super(factory);
			_name = attrs.getValue("name");
			// The value attribute is read first; a nested "value" element replaces it.
			_value = attrs.getValue("value");
		}

		public XsiType getDefaultXsiType(String elementLocalName) throws SAXException
		{
			return null;
		}

		public void childElementCreated(String localName, Object child) throws SAXException
		{
			if (localName.equals("value"))
				_value = child;
		}

		public Object getElement() throws SAXException
		{
			// A missing name, or a value that is neither String nor XMLWritable, fails the whole
			// parse.
			if (_name == null || !(_value instanceof String || _value instanceof XMLWritable))
				throw new SAXException("user_attribute " + _name + " has no usable value");
			return new UserAttribute(_name, _value);
		}
	}
}
