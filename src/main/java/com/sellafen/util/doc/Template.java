package com.sellafen.util.doc;

import com.sellafen.util.doc.ext.ImageElement;
import com.sellafen.util.doc.field.DocumentTitleField;
import com.sellafen.util.doc.field.SectionHeadingField;
import com.sellafen.util.system.ProgrammingError;
import com.sellafen.util.xml.BuilderFactory;
import com.sellafen.util.xml.XMLFactory;
import com.sellafen.util.xml.XsiType;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Defines structured document "templates".  A "template" consists of
 * element definitions and a set of supported "fields".  Fields are
 * "portable" content that can be placed into any document.  If
 * document A allows field F, then any representation that you can view
 * the full content of document A on must be able to fully reflect the
 * content of both the field and surrounding text from the perspective
 * of field F's interpretation of the content.
 * 
 * <blockquote;><pre>
 * Note: the representation presented does not need to utilize the
 * field implementation that created it if equivalent content can be
 * constructed using another implementation.
 * </pre></blockquote;>
 *
 */
public class Template implements BaseDocumentConstants {

	private final HashMap<String, AbstractField> _mFieldNameToField;
	private final HashMap<String, Class> _mNameToElementClass;
	private final HashMap<Class, List<AbstractField>> _mElementClassToFields;
	private final HashMap<String, ViewFactory> _mNamespaceURItoViewFactory;
	private final ArrayList<BuilderFactory> _nonDefaultBuilderFactories;

	/**
	 * Element names come from these class names, so "RootElement" registers as "root" and
	 * "JComponentFieldElement" as "jcomponentfield".
	 */
	private static final Class[] _elementClasses = {
		RootElement.class,
		SectionElement.class,
		ParagraphElement.class,
		TextElement.class,
		ImageElement.class,
		JComponentFieldElement.class,
	};


	/**
	 * Constructs a template with the base element types and the
	 * document title and section heading fields.
	 */
	public Template() {
		_mFieldNameToField = new HashMap<String, AbstractField>();
		_mNameToElementClass = new HashMap<String, Class>();
		_mElementClassToFields = new HashMap<Class, List<AbstractField>>();
		_mNamespaceURItoViewFactory = new HashMap<String, ViewFactory>(1);
		_nonDefaultBuilderFactories = new ArrayList<BuilderFactory>(1);

		_mNamespaceURItoViewFactory.put("http://www.idi-software.com/util/doc/schema", new BaseViewFactory());

		// Each registration calls _extendToSubClasses, so these types pick up fields registered
		// for their superclasses.
		for (int i = 0; i < _elementClasses.length; i++) {
			Class clazz = _elementClasses[i];
			addSupportedElementType(_getElementName(clazz), clazz);
		}

		addSupportedField(new DocumentTitleField());
		addSupportedField(new SectionHeadingField());
	}

	public Collection getNamespaceURIs() {
		ArrayList list = new ArrayList();
		list.add("http://www.idi-software.com/util/doc/schema");
		for (BuilderFactory factory : _nonDefaultBuilderFactories) {
			list.add(factory.getNamespaceURI());
		}
		return list;
	}

	public void addViewFactory(String namespaceURI, javax.swing.text.ViewFactory viewFactory) {
		if (_mNamespaceURItoViewFactory.get(namespaceURI) != null) {
			throw new ProgrammingError("Already have a NamespaceViewFactory for namespace " + namespaceURI);
		}
		_mNamespaceURItoViewFactory.put(namespaceURI, viewFactory);
	}

	/**
	 * Registers a builder factory for an additional namespace.
	 */
	public void addBuilderFactory(BuilderFactory factory) {
		// The default namespace is served by the BaseBuilderFactory built in _createXMLFactory, so
		// it can never be added here as well.
		if (factory.getNamespaceURI().equals("http://www.idi-software.com/util/doc/schema")) {
			throw new ProgrammingError("Already have a BuilderFactory for namespace " + factory.getNamespaceURI());
		}
		for (int i = 0; i < _nonDefaultBuilderFactories.size(); i++) {
			if (_nonDefaultBuilderFactories.get(i).getNamespaceURI().equals(factory.getNamespaceURI())) {
				throw new ProgrammingError("Already have a BuilderFactory for namespace " + factory.getNamespaceURI());
			}
		}
		_nonDefaultBuilderFactories.add(factory);
	}

	/**
	 * A duplicate name throws. After registering, the element type inherits any fields registered
	 * for its superclasses.
	 */
	public void addSupportedElementType(String elementName, Class elementType) {
		if (_mNameToElementClass.get(elementName) != null) {
			throw new IllegalStateException("Already has an element named '"+elementName+"'");
		}
		_mNameToElementClass.put(elementName, elementType);
		_extendToSubClasses();
	}

	/**
	 * The field is added to the list of each of its automatic classes. The name map is keyed by
	 * name, so a later field with the same name replaces the earlier one for name lookup, but both
	 * stay in the class lists.
	 */
	public void addSupportedField(AbstractField field) {
		Class[] elementClasses = field.getAutomaticElementClasses();
		for (int i = 0; i < elementClasses.length; i++) {
			List fields = (List) _mElementClassToFields.get(elementClasses[i]);
			if (fields == null) {
				fields = new ArrayList();
				_mElementClassToFields.put(elementClasses[i], fields);
			}
			fields.add(field);
		}
		_mFieldNameToField.put(field.getName(), field);
		_extendToSubClasses();
	}

	/** Won't remove from existing documents -- that is up to the caller. */
	public void removeSupportedField(AbstractField field) {
		_mFieldNameToField.remove(field.getName());
		// This also reaches the lists copied to subclasses, since each class has its own list.
		Iterator it = _mElementClassToFields.values().iterator();
		while (it.hasNext()) {
			List fields = (List) it.next();
			if (fields.contains(field)) {
				fields.remove(field);
			}
		}
	}

	/**
	 * The view factory is picked by the namespace of the element's xsi type. A namespace with no
	 * factory raises ProgrammingError.
	 */
	public View createView(BaseElement element) {
		XsiType type = element.getXsiType();
		ViewFactory factory = _mNamespaceURItoViewFactory.get(type.getNamespaceURI());
		ProgrammingError.check(factory != null, "No views for namespace: " + type.getNamespaceURI());
		return factory.create(element);
	}

	public XMLFactory createXMLFactory(String encoding) {
		return _createXMLFactory(new BaseBuilderFactory(encoding));
	}

	public XMLFactory createXMLFactory(StructuredDocument doc) {
		return _createXMLFactory(new BaseBuilderFactory(doc));
	}

	/**
	 * The main factory is registered first and its namespace becomes the default for unprefixed
	 * elements.
	 */
	private XMLFactory _createXMLFactory(BaseBuilderFactory mainBuilderFactory) {
		XMLFactory xmlFactory = new XMLFactory(false);
		xmlFactory.register(mainBuilderFactory);
		for (BuilderFactory nonDefaultBuilderFactory : _nonDefaultBuilderFactories) {
			xmlFactory.register(nonDefaultBuilderFactory);
		}
		xmlFactory.setDefaultNamespace(mainBuilderFactory.getNamespaceURI());
		return xmlFactory;
	}

	/**
	 * The caret is allowed only if every field allows it. An element with no fields always allows
	 * it.
	 */
	public boolean allowsCaret(ContentElement element, int offset) {
		List fields = getAllFields(element);
		for (int i = 0; i < fields.size(); i++) {
			if (!((AbstractField) fields.get(i)).allowsCaret(element, offset)) {
				return false;
			}
		}
		return true;
	}

	public boolean isFieldAssociated(BaseElement element, AbstractField field) {
		List fields = getAllFields(element);
		return fields.contains(field);
	}

	/**
	 * After the field inserts itself, its name is added to the "field" attribute of the element at
	 * the offset. Automatic names are stripped because they are implied by the element class. For
	 * example, "a;b" plus field "c" gives "a;b;c".
	 */
	public boolean insertField(int offset, StructuredDocument doc, ContentField field) {
		if (field.insert(offset, doc)) {
			ContentElement element = (ContentElement) doc.getCharacterElement(offset);
			List names = new ArrayList(_getFieldNameList(element));
			if (!names.contains(field.getName())) {
				names.add(field.getName());
			}
			names.removeAll(_getAutomaticFieldNameList(element));
			return doc.setUserAttribute(element, "field", _getFieldUserAttrValue(names), true);

		} else {
			return false;
		}
	}

	public boolean addAttributeField(BaseElement element, AttributeField field) {
		List names = new ArrayList(_getFieldNameList(element));
		if (!names.contains(field.getName())) {
			names.add(field.getName());
		}
		names.removeAll(_getAutomaticFieldNameList(element));

		StructuredDocument doc = element.getStructuredDocument();
		boolean flagTouch = true;
		// With no document, the attribute is set directly on the element and the call always
		// succeeds.
		if (doc == null) {
			element.setUserAttribute(new UserAttribute("field", _getFieldUserAttrValue(names)), flagTouch);
			field.configure(element);
			return true;
		}

		if (doc.setUserAttribute(element, "field", _getFieldUserAttrValue(names), flagTouch)) {
			field.configure(element);
			return true;
		}

		return false;
	}

	public boolean removeAttributeField(BaseElement element, AttributeField field) {
		List fields = _getAutomaticFields(element);
		// An automatic field cannot be dropped from the attribute, so it is only unconfigured.
		if (fields.contains(field)) {
			field.unconfigure(element);
			return true;

		} else {
			List names = new ArrayList(_getFieldNameList(element));
			names.remove(field.getName());
			names.removeAll(_getAutomaticFieldNameList(element));
			StructuredDocument doc = element.getStructuredDocument();
			if (doc == null) {
				element.setUserAttribute(new UserAttribute("field", _getFieldUserAttrValue(names)), true);
				field.unconfigure(element);
				return true;
			}
			if (doc.setUserAttribute(element, "field", _getFieldUserAttrValue(names), true)) {
				field.unconfigure(element);
				return true;
			} else {
				return false;
			}
		}
	}

	//
	// Reflect element content change to fields for updating.
	//
	public void update(BaseElement element) {
		List fields = getAllFields(element);
		for (int i = 0; i < fields.size(); i++) {
			((AbstractField) fields.get(i)).update(element);
		}
	}

	/** Returns an arry of all supported Field instances. */
	public AbstractField[] getSupportedFields() {
		Collection c = _mFieldNameToField.values();
		AbstractField[] fields = new AbstractField[c.size()];
		c.toArray(fields);
		return fields;
	}

	public AbstractField getFieldInstance(String fieldName) {
		return _mFieldNameToField.get(fieldName);
	}

	public String getLockedReason(BaseElement element, int offset) {
		// The first non-null reason wins, in getAllFields order: attribute-named fields come
		// before automatic ones.
		List fields = getAllFields(element);
		for (int i = 0; i < fields.size(); i++) {
			String reason = ((AbstractField) fields.get(i)).getLockedReason(element, offset);
			if (reason != null) {
				return reason;
			}
		}
		return null;
	}

	/**
	 * Constructs the set of style modifiers that the given element has
	 * with respect to the field usage defined by this template.
	 */
	public List getStyleModifiers(BaseElement element) {
		List allFields = getAllFields(element);
		if (! allFields.isEmpty()) {
			ArrayList styleMods = new ArrayList();
			for (int i = 0; i < allFields.size(); i++) {
				AbstractField field = (AbstractField) allFields.get(i);
				field.appendStyleModifiers(element, styleMods);
			}
			return styleMods;

		} else {
			// This is the shared immutable empty list, so callers must not add to it.
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * Constructs the set of style modifiers that the this template
	 * has with respect to the field usage defined by the template.
	 */
	public Map getDefaultStyleModifiers() {
		AbstractField[] fields = getSupportedFields();
		HashMap styleModToStyleSrc = new HashMap();
		// When two fields give the same modifier key, the later one overwrites the earlier. The
		// order of the supported fields follows the hash map and is not defined.
		for (int i = 0; i < fields.length; i++) {
			styleModToStyleSrc.putAll(fields[i].getDefaultStyleModifiers());
		}
		return styleModToStyleSrc;
	}

	/**
	 * Returns field instances that the given element qualifies for.
	 * "Qualifies for" means that it either has the field attribute
	 * present in its user attribute map, or it has the type of
	 * element for which the field is automatic.
	 * The objects in the returned list are instances of AbstractField.
	 */
	public List<AbstractField> getAllFields(BaseElement element) {
		// Attribute-named fields come first, then automatic ones, with duplicates dropped. Names
		// with no registered field are ignored.
		UniqueList fields = new UniqueList();

		// Get fields that the user attribute defines.
		List names = _getFieldNameList(element);

		for (int i = 0; i < names.size(); i++) {
			AbstractField field = getFieldInstance((String) names.get(i));
			if (field != null) {
				fields.addUnique(field);
			}
		}

		// Get any automatic fields.
		fields.addListUnique(_getAutomaticFields(element));

		return fields;
	}

	private static String _getElementName(Class clazz) {
		String name = clazz.getName();
		// For example, "com.x.ParagraphElement" becomes "ParagraphElement", then
		// "paragraphelement", then "paragraph".
		name = name.substring(name.lastIndexOf(".") + 1);
		name = name.toLowerCase();
		if (name.endsWith("element")) {
			name = name.substring(0, name.length() - "element".length());
		}
		return name;
	}

	private static List _getFieldNameList(BaseElement element) {
		// An inherited value is ignored, so only the element's own attribute names fields.
		if (element.isUserAttributeInherited("field")) {
			return Collections.EMPTY_LIST;
		}
		String fieldNames = (String) element.getUserAttribute("field");
		if (fieldNames != null && fieldNames.length() > 0) {
			if (fieldNames.indexOf(';') != -1) {
				// StringTokenizer skips empty tokens, so "a;;b" gives [a, b].
				StringTokenizer tkz = new StringTokenizer(fieldNames, ";");
				ArrayList nameList = new ArrayList();
				while (tkz.hasMoreTokens()) {
					nameList.add(tkz.nextToken());
				}
				return nameList;

			} else {
				return new ListOfOne(fieldNames);
			}

		} else {
			return Collections.EMPTY_LIST;
		}
	}

	/** Returns the automatic fields registered for the element's class. */
	private List<AbstractField> _getAutomaticFields(BaseElement element) {
		// The lookup uses the exact class. Subclass coverage comes only from the entries
		// _extendToSubClasses writes for registered types.
		List fields = (List) _mElementClassToFields.get(element.getClass());
		if (fields != null) {
			return fields;
		} else {
			return Collections.EMPTY_LIST;
		}
	}

	private List<String> _getAutomaticFieldNameList(BaseElement element) {
		List automatic = _getAutomaticFields(element);
		ArrayList nameList = new ArrayList();
		Iterator it = automatic.iterator();
		while (it.hasNext()) {
			AbstractField field = (AbstractField) it.next();
			nameList.add(field.getName());
		}
		return nameList;
	}

	/**
	 * An empty list yields null rather than an empty string. ["a","b"] yields "a;b".
	 */
	private static String _getFieldUserAttrValue(List<String> fieldNames) {
		if (fieldNames.size() > 0) {
			StringBuffer attr = new StringBuffer();
			for (int i = 0; i < fieldNames.size(); i++) {
				if (i != 0) {
					attr.append(';');
				}
				attr.append(fieldNames.get(i));
			}
			if (attr.length() > 0) {
				return attr.toString();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * For each registered element class, this merges the field lists of the class and its
	 * superclasses, stopping before Object. Every class is rebuilt on each call, so registration
	 * order of fields and types does not matter.
	 */
	private void _extendToSubClasses() {
		Iterator it = _mNameToElementClass.values().iterator();
		while (it.hasNext()) {
			Class clazz = (Class) it.next();
			Class c = clazz;
			UniqueList fields = new UniqueList();
			while (true) {
				List fieldsForClass = (List) _mElementClassToFields.get(c);
				if (fieldsForClass != null) {
					fields.addListUnique(fieldsForClass);
				}
				c = c.getSuperclass();
				if (c == Object.class) {
					break;
				}
			}
			_mElementClassToFields.put(clazz, fields);
		}
	}

//
// Inner classes.
//

	private static class UniqueList<T> extends ArrayList<T> {
		/**
		 * Uniqueness is checked with equals in a linear scan.
		 */
		public boolean addUnique(T obj) {
			if (!contains(obj)) {
				return super.add(obj);
			} else {
				return false;
			}
		}
		public void addListUnique(List<T> list) {
			for (int i = 0; i < list.size(); i++) {
				addUnique(list.get(i));
			}
		}
	}

	/** A fixed list holding a single item. */
	private static class ListOfOne extends AbstractList {

		private Object _item;

		public ListOfOne(Object item) {
			_item = item;
		}

		/**
		 * Any index but 0 throws IllegalArgumentException, not IndexOutOfBoundsException.
		 */
		public Object get(int index) {
			if (index == 0) {
				return _item;
			} else {
				throw new IllegalArgumentException("only 1 element in list");
			}
		}

		public int size() {
			return 1;
		}
	}
}
