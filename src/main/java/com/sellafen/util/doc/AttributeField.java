package com.sellafen.util.doc;

/**
 * A field attached to an existing element through its "field" user attribute.
 */
public abstract class AttributeField extends AbstractField
{
	/**
	 * Called to attach the field to element; unconfigure is its counterpart.
	 */
	public abstract boolean configure(BaseElement element);

	public abstract boolean unconfigure(BaseElement element);
}
