package com.sellafen.util.doc;

import java.util.List;
import java.util.Map;

/**
 * A field: portable content or behaviour a Template attaches to elements, either automatically by
 * element class or by name in the element's "field" user attribute.
 */
public abstract class AbstractField
{
	/**
	 * The name an element gives in its "field" user attribute to get this field.
	 */
	public abstract String getName();

	public abstract String getPresentationName();

	/** Reflects a change of the element's content in the field. */
	public abstract void update(BaseElement element);

	/**
	 * False keeps the caret from standing at offset in element.
	 */
	public abstract boolean allowsCaret(ContentElement element, int offset);

	/**
	 * Null when the change is allowed. Levels: 1 change characters, 2 add or remove children,
	 * 3 delete the element, 4 change attributes.
	 */
	public abstract String getLockedReason(BaseElement element, int level);

	public abstract void appendStyleModifiers(BaseElement element, List modifiers);

	/** Style modifier name to style spec, e.g. "FG=[0,0,200];U=1". */
	public abstract Map getDefaultStyleModifiers();

	/** Element classes that get this field without naming it. */
	public abstract Class[] getAutomaticElementClasses();
}
