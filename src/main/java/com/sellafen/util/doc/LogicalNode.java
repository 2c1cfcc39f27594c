package com.sellafen.util.doc;

import com.sellafen.util.xml.XMLWriter;
import com.sellafen.util.xml.XsiType;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A node of the logical document tree: elements, and table rows, which are no Swing elements. A
 * node holds user attributes, which its logical children inherit, and an identity (ID and
 * revision). A change is "touched" up the tree to the root.
 */
public abstract class LogicalNode
{
	private LogicalNode _logicalParent;
	private LinkedHashMap<String, UserAttribute> _userAttributes = new LinkedHashMap<String, UserAttribute>();
	/**
	 * -1 marks a node without identity; touch leaves such a node's revision alone.
	 */
	private int _id = -1;
	private String _revision;

	public abstract XsiType getXsiType();

	/**
	 * Passes a change up to the root. With chgRevision the node takes the current revision of its
	 * revision manager.
	 */
	protected void touch(boolean chgRevision)
	{
		// Only a node with an ID takes the new revision. The call climbs to the root either way,
		// so every identified ancestor takes it too.
		if (chgRevision && _id != -1)
		{
			RevisionManager mgr = getRevisionManager();
			if (mgr != null)
				_revision = mgr.getRevision();
		}
		if (_logicalParent != null)
			_logicalParent.touch(chgRevision);
	}

	public LogicalNode getLogicalParent()
	{
		return _logicalParent;
	}

	/**
	 * Both the old and the new parent are touched.
	 */
	public void setLogicalParent(LogicalNode parent, boolean interactive)
	{
		if (_logicalParent != null)
			_logicalParent.touch(interactive);
		_logicalParent = parent;
		touch(interactive);
	}

	public int getLogicalChildCount()
	{
		return 0;
	}

	public LogicalNode getLogicalChild(int idx)
	{
		throw new IndexOutOfBoundsException("No logical child " + idx);
	}

	public void setUserAttribute(UserAttribute attr, boolean interactive)
	{
		_setUserAttribute(attr, interactive);
	}

	/**
	 * Package route that subclasses cannot intercept (see ext.TableRow).
	 */
	void setUserAttributePackage(UserAttribute attr, boolean interactive)
	{
		_setUserAttribute(attr, interactive);
	}

	private void _setUserAttribute(UserAttribute attr, boolean interactive)
	{
		touch(interactive);
		// Names are unique: an attribute with an existing name replaces it and keeps its place in
		// the written order.
		_userAttributes.put(attr.getName(), attr);
	}

	public void removeUserAttribute(String name, boolean interactive)
	{
		touch(interactive);
		_userAttributes.remove(name);
	}

	/**
	 * The node's own value, or else the value inherited from its logical parents; null if none.
	 */
	public Object getUserAttribute(String name)
	{
		UserAttribute attr = _userAttributes.get(name);
		if (attr != null)
			return attr.getValue();
		// An own attribute always wins, even when its value is null; the parent is asked only when
		// the name is not set here.
		return _logicalParent != null ? _logicalParent.getUserAttribute(name) : null;
	}

	public String getUserAttributeString(String name)
	{
		Object value = getUserAttribute(name);
		return value instanceof String ? (String)value : null;
	}

	public boolean isUserAttributeInherited(String name)
	{
		// True only when the name has no own entry and some ancestor gives a non-null value.
		return !_userAttributes.containsKey(name) && getUserAttribute(name) != null;
	}

	/** Names of the node's own user attributes. */
	public Collection getUserAttributeOverrideNames()
	{
		// The live key set, not a copy: later changes show through it.
		return _userAttributes.keySet();
	}

	/** True when both nodes have the same own user attributes. */
	public boolean isUserAttrEqual(LogicalNode other)
	{
		if (_userAttributes.size() != other._userAttributes.size())
			return false;
		for (Iterator<UserAttribute> iter = _userAttributes.values().iterator(); iter.hasNext(); )
		{
			UserAttribute attr = iter.next();
			UserAttribute otherAttr = other._userAttributes.get(attr.getName());
			// Values are compared with equals, so own values must not be null here.
			if (otherAttr == null || !attr.getValue().equals(otherAttr.getValue()))
				return false;
		}
		return true;
	}

	public RevisionManager getRevisionManager()
	{
		return _logicalParent != null ? _logicalParent.getRevisionManager() : null;
	}

	/** -1 until an identity is given. */
	public int getID()
	{
		return _id;
	}

	public String getRevision()
	{
		return _revision;
	}

	public void setIdentity(int id, String revision)
	{
		_id = id;
		_revision = revision;
	}

	/**
	 * Gives this node and its logical children an identity where they have none yet.
	 */
	protected void prepareWriteXML()
	{
		RevisionManager mgr = getRevisionManager();
		// A node keeps an existing ID. Without a revision manager it stays -1 and writes no id
		// attribute.
		if (_id == -1 && mgr != null)
			setIdentity(mgr.getNextID(), mgr.getRevision());
		for (int ii = 0; ii < getLogicalChildCount(); ii++)
			getLogicalChild(ii).prepareWriteXML();
	}

	/**
	 * Writes the element named after the node's type, with its attributes, its own user attributes
	 * and its content. The first element written declares the namespaces.
	 */
	public void writeXML(XMLWriter writer)
	{
		XsiType type = getXsiType();
		writer.print("<");
		writer.printPrefixedName(type.getNamespaceURI(), type.getLocalTypeName());
		// Only the first element printed declares the prefix map; nested calls rely on the
		// writer's flag for that.
		if (!writer.isPrefixMapWritten())
		{
			writer.print(" ");
			writer.printNamespacePrefixMap();
		}
		writeXMLAttributes(writer);
		writer.println(">");
		writer.incrIndentLevel();
		// Own user attributes come before the content; inherited ones are not written.
		for (Iterator<UserAttribute> iter = _userAttributes.values().iterator(); iter.hasNext(); )
			iter.next().writeXML(writer);
		writeXMLContent(writer);
		writer.decrIndentLevel();
		writer.print("</");
		writer.printPrefixedName(type.getNamespaceURI(), type.getLocalTypeName());
		writer.println(">");
	}

	protected void writeXMLAttributes(XMLWriter writer)
	{
		if (_id != -1)
			writer.print(" id=\"" + _id + "\"");
		// The revision is escaped; the ID is a number and needs no escaping.
		if (_revision != null)
			writer.print(" rev=\"" + XMLWriter.convertToXmlString(_revision) + "\"");
	}

	/** Writes the logical children. */
	protected void writeXMLContent(XMLWriter writer)
	{
		for (int ii = 0; ii < getLogicalChildCount(); ii++)
			getLogicalChild(ii).writeXML(writer);
	}
}
