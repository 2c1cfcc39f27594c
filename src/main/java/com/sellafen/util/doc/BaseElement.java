package com.sellafen.util.doc;

import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;

/**
 * An element of a StructuredDocument. Offsets are not stored: they follow from the lengths of the
 * elements before this one in the tree. The element parent is the logical parent when that is a
 * branch element; a root's parent is null.
 */
public abstract class BaseElement extends LogicalNode implements Element, BaseDocumentConstants
{
	/**
	 * Asks the branch parent in turn; an element with no branch parent yields null here, and so
	 * does everything below it.
	 */
	public Document getDocument()
	{
		BaseElement parent = (BaseElement)getParentElement();
		return parent != null ? parent.getDocument() : null;
	}

	public StructuredDocument getStructuredDocument()
	{
		return (StructuredDocument)getDocument();
	}

	/** Null while the element belongs to no document. */
	public Template getTemplate()
	{
		StructuredDocument doc = getStructuredDocument();
		return doc != null ? doc.getTemplate() : null;
	}

	public Element getParentElement()
	{
		LogicalNode parent = getLogicalParent();
		// A logical parent that is not a BranchElement yields null, so the element counts as a
		// root for offsets and documents.
		return parent instanceof BranchElement ? (Element)parent : null;
	}

	public String getName()
	{
		return getXsiType().getLocalTypeName();
	}

	/**
	 * The style of the element's style map key in the document's style map.
	 */
	public AttributeSet getAttributes()
	{
		StructuredDocument doc = getStructuredDocument();
		// Without a document or a style map the element has no style attributes at all.
		if (doc == null || doc.getStyleMap() == null)
			return SimpleAttributeSet.EMPTY;
		return doc.getStyleMap().getStyle(getStyleMapKey());
	}

	/**
	 * "heading" plus the section level inside a section's heading paragraph ("heading0" for the
	 * title), "body" in other paragraphs, "default" above paragraphs; then the modifiers the
	 * template's fields give the element.
	 */
	public StyleMap.Key getStyleMapKey()
	{
		String name = StyleMap.DEFAULT_STYLE;
		BaseElement elem = this;
		// Climbs to the nearest enclosing paragraph, which may be this element itself.
		while (elem != null && !(elem instanceof ParagraphElement))
			elem = (BaseElement)elem.getParentElement();
		if (elem != null)
		{
			// A paragraph's branch parent must be a SectionElement or null; any other branch fails
			// this cast.
			SectionElement section = (SectionElement)elem.getParentElement();
			if (section != null && section.getHeadingParagraph() == elem)
				name = "heading" + section.getHeadingLevel();
			else
				name = "body";
		}
		StyleMap.Key key = new StyleMap.Key(name);
		Template template = getTemplate();
		if (template != null)
			key.addModifiers(template.getStyleModifiers(this));
		return key;
	}

	public int getStartOffset()
	{
		BranchElement parent = (BranchElement)getParentElement();
		if (parent == null)
			return 0;
		int offset = parent.getStartOffset();
		// Adds the lengths of earlier siblings to the parent's start: parent at 10 with siblings
		// of length 3 and 5 before this one gives 18. Each call repeats the walk up the tree.
		for (int ii = 0; parent.getBaseElement(ii) != this; ii++)
			offset += parent.getBaseElement(ii).getLength();
		return offset;
	}

	public int getEndOffset()
	{
		return getStartOffset() + getLength();
	}

	public abstract int getLength();

	public int getElementIndex(int offset)
	{
		// A leaf has no children, so no index.
		return -1;
	}

	public int getElementCount()
	{
		return 0;
	}

	public Element getElement(int index)
	{
		return null;
	}

	public BaseElement getBaseElement(int index)
	{
		return (BaseElement)getElement(index);
	}

	public boolean isLeaf()
	{
		return true;
	}

	/**
	 * Null when the change of the given level is allowed (see AbstractField.getLockedReason).
	 */
	public String getLockedReason(int level)
	{
		// No template means no lock: null allows the change.
		Template template = getTemplate();
		return template != null ? template.getLockedReason(this, level) : null;
	}

	protected String getContentDescription()
	{
		return "";
	}

	public String toString()
	{
		return getName() + "[" + getStartOffset() + "," + getEndOffset() + "]" + getContentDescription();
	}
}
