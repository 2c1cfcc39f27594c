/*
 * A document position worked out again on each call from an element's current start or end, plus a
 * fixed offset, so it moves with the element as the text around it changes.
 */
package com.sellafen.util.doc;

import javax.swing.text.Position;

public class StructuredPosition implements Position
{
	public static final int OFFSET_FROM_START = 1;
	public static final int OFFSET_FROM_END   = 2;

	private BaseElement _elem             ;
	private int         _relativeOffset   ;
	private int         _offsetType       ;

	public StructuredPosition( BaseElement elem, int relativeOffset, int offsetType )
	{
		_elem           = elem           ;
		_relativeOffset = relativeOffset ;
		_offsetType     = offsetType     ;
	}

	public int getOffset()
	{
		// Example: start 10 with offset 2 gives 12. Any type other than OFFSET_FROM_START counts
		// from the end, so end 20 with offset -1 gives 19.
		if( _offsetType == OFFSET_FROM_START )
			return _elem.getStartOffset() + _relativeOffset ;
		else // end offset
			return _elem.getEndOffset() + _relativeOffset ;
	}
}
